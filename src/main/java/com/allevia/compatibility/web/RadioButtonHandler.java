/*
 * Renders a FlatRadioButton as a radio input followed by its text inside a nobr element, wrapped
 * in a styled div, and reads the checked state back from the posted form. Buttons whose parent is
 * a GroupBox share one input name derived from that parent, so the browser keeps only one of them
 * checked. Buttons outside a GroupBox use their own id as name and value. On update, only enabled
 * buttons are touched, and the changes are bracketed by beginUpdating and endUpdating.
 */
package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.FlatRadioButton;
import com.allevia.compatibility.ui.GroupBox;
import com.allevia.compatibility.ui.ScriptArgument;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.NOBR;

public class RadioButtonHandler
	extends ControlHandler {

	/**
	 * Disabled buttons get a text colour one shade darker than their back colour, added after the
	 * inherited styles.
	 */
	public void applyProperties(FlatRadioButton component, ElementAttributes element, StyleAttribute writer) {
		super.applyProperties(component, element, writer);

		// disabled styles
		if(!isEnabled(component))
			writer.addElement("color", color2RGB(component.getBackColor().darker()));
	}

	public ScriptArgument[] createEventArguments(CComponent component, String name, String[] parameters) {
		return null;
	}

	public ElementAttributes render(CComponent component, boolean secure, boolean prettyPrint) {
		FlatRadioButton control = (FlatRadioButton) component;

		String id = createName(control);
		
		Input node = new Input("radio");
		node.setPrettyPrint(prettyPrint);
		node.setNeedClosingTag(true);
		node.setID(id);
		node.setValue(id);
		node.setTabindex(computeTabIndex(control));
        
		// check if checked
		if(control.getChecked()) {
			node.setChecked(true);
		}
		
		// disable if not enabled
		node.setDisabled(!isEnabled(control));

		// give name as group
		String group = id;
		// Buttons inside a GroupBox are named createName(parent) plus "_radio", so all radios of
		// one group box form a single browser group.
		if(control.getParent() != null && control.getParent() instanceof GroupBox) {
			group = createName(control.getParent()) + "_radio";
		}
		node.setName(group);
		
		// check for client side events
		if(hasEvent(control, "click") && isEnabled(control)) {
			node.setOnClick("submitTrigger('" + id + "', '"
					+ "click" + "');");
		}

		NOBR nobr = new NOBR();
		nobr.setPrettyPrint(prettyPrint);			
		nobr.setNeedClosingTag(true);
		nobr.addElement(node);
		nobr.addElement(getText(control));
		
		Div child = new Div();
		child.setPrettyPrint(prettyPrint);			
		child.setNeedClosingTag(true);
		child.addElement(nobr);

		StyleAttribute writer = new StyleAttribute();
		applyProperties(control, child, writer);
		// Overflow is hidden after the other styles, so text wider than the bounds is clipped.
		writer.addElement("overflow", "hidden");                
		if(writer.hasStyles())
			child.setStyle(writer.getValue());

		if(hasEvent(control, "doubleClick") && isEnabled(control)) {
			child.setOnDblClick("submitTrigger('" + id + "', '"
					+ "doubleClick" + "');");
		}

		return child;
	}

	public void update(CComponent component, MultipartParameterParser parser, boolean secure) {

		component.beginUpdating();
		
		FlatRadioButton control = (FlatRadioButton) component;
		if(isEnabled(control)) {
			String id = createName(control);
			// radio buttons inside a group box are not checked from their own parameter
			if(!(control.getParent() instanceof GroupBox)) {
				// A browser posts a radio only when it is checked, so a parameter under the
				// button's own id means checked and its absence means unchecked.
				control.setChecked(parser.getStringParameter(id, null) != null);
			}

	        // The button also takes selection when its id matches the posted selected id and it
	        // can take focus.
	        if ((getSelectedId() != null) && id.equals(getSelectedId()) && control.canFocus()) {
	            control.select();
	        }
		}
		
		component.endUpdating();
	}
}
