package com.allevia.compatibility.pnuts;

import com.allevia.compatibility.ui.CComponent;
import com.talvaria.eventmanager.sheet.EventDefinition;

import java.util.ArrayList;

/**
 * What the designer offers the script environments and editors while debugging: breakpoints per
 * script, exception display and method help.
 */
public interface IDebugSupport
{
	/**
	 * Breakpoints are keyed by component event, subroutine name or event definition; each getter
	 * pairs with the setter for the same key.
	 */
	ArrayList getBreakpoints(CComponent component, String event);

	ArrayList getBreakpoints(String subroutineName);

	ArrayList getBreakpoints(EventDefinition eventDefinition);

	void setBreakpoints(CComponent component, String event, ArrayList breakpoints);

	void setBreakpoints(EventDefinition eventDefinition, ArrayList breakpoints);

	void setBreakpoints(String subroutineName, ArrayList breakpoints);

	void showException(Exception e);

	void showMethodHelp(Class cls, String method);
}
