/*
 * Renders a ProgressBar as an empty div styled by the ControlHandler properties plus its border
 * style. getInset reports a client inset of one pixel for border styles 1 to 3 and otherwise
 * defers to the superclass. update ignores posted parameters, and no event arguments are built.
 */
package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.ProgressBar;
import com.allevia.compatibility.ui.ScriptArgument;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

public class ProgressBarHandler
	extends ControlHandler {

	public void applyProperties(ProgressBar component, Div element, StyleAttribute writer) {
		// apply properties from ControlHandler
		super.applyProperties(component, element, writer);
		// The border styles are written after the inherited ones, so they follow them in the same
		// style attribute.
		setBorderStyle(component.getBorderStyle(), writer);
	}

	/**
	 * @param component
	 *            The Component whose inset is requested
	 * @return The inset of the client area
	 */
	protected int getInset(CComponent component) {
	    // Components that are not progress bars skip the border check and get the superclass
	    // inset.
	    if(component instanceof ProgressBar) {
	        // bordered progress bars have an inset of one
	        switch(((ProgressBar) component).getBorderStyle()) {
	            case 1 :
	            case 2 :
	            case 3 :
	                // Border styles 1, 2 and 3 give an inset of 1; style 0 or any other value
	                // falls through to the superclass.
	                return 1;
	            default :
	                break;
	        }
	    }
	    return super.getInset(component);
	}

	public ScriptArgument[] createEventArguments(CComponent component, String eventName, String[] parameters) {
		return null;
	}

	public ElementAttributes render(CComponent component, boolean secure, boolean prettyPrint) {
		ProgressBar control = (ProgressBar) component;

		Div child = new Div();
		String id = createName(component);
		child.setPrettyPrint(prettyPrint);
		child.setNeedClosingTag(true);
		child.setID(id);

		StyleAttribute writer = new StyleAttribute();
		applyProperties(control, child, writer);
		if(writer.hasStyles())
			child.setStyle(writer.getValue());

		return child;
	}

	public void update(CComponent component, MultipartParameterParser parser, boolean secure) {
	    // do nothing
	}	
}
