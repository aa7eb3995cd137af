package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.Panel;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.compatibility.ui.TabPage;

import java.util.ArrayList;

import org.apache.ecs.Element;
import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

public class PanelHandler
	extends ContainerHandler {

	/**
	 * Panel specific properties
	 * 
	 * @param component
	 *            The Panel who is taking the property values.
	 * @param element
	 *            The element on which the properties have to be set (via
	 *            styles)
	 * @param writer
	 *            The style attribute receiving the styles
	 */
	public void applyProperties(Panel component, Div element, StyleAttribute writer) {
	    // don't apply border on a TabPage
		if(!(component instanceof TabPage)) {
		    setBorderStyle(component.getBorderStyle(), writer);
	    }

		super.applyProperties(component, element, writer);
	}

	/**
	 * @param component
	 *            The Component whose inset is requested
	 * @return The inset of the client area
	 */
	protected int getInset(CComponent component) {
		// Border styles 1 to 3 give an inset of 1; TabPages and unbordered panels fall back to the
		// parent inset.
		if((component instanceof Panel) && !(component instanceof TabPage)) {
			// bordered panels have an inset of one
			switch(((Panel) component).getBorderStyle()) {
				case 1 :
				case 2 :
				case 3 :
					return 1;
				default :
					break;
			}
		}
		return super.getInset(component);
	}

	/**
	 * Renders the panel as a div and nests each rendered child element inside it in order.
	 */
	public ElementAttributes render(CComponent component, boolean secure, boolean prettyPrint) {
		Panel panel = (Panel) component;

        // create the div
        Div child = new Div();
        String id = createName(component);
        child.setPrettyPrint(prettyPrint);
        child.setNeedClosingTag(true);
        child.setID(id);

        StyleAttribute writer = new StyleAttribute();
        applyProperties(panel, child, writer);
        if(writer.hasStyles())
            child.setStyle(writer.getValue());

        // add the children
        ArrayList childElements = renderChildren(panel, secure, prettyPrint);
        for(int i = 0; i < childElements.size(); i++) {
        	child.addElement((Element) childElements.get(i));
        }
        return child;
	}

	public void update(CComponent component, MultipartParameterParser parser, boolean secure) {
        // update the children
        Panel panel = (Panel) component;        
        // The panel has no value of its own; only its children read request parameters.
        updateChildren(panel, parser, secure);
	}

	public ScriptArgument[] createEventArguments(CComponent component, String name, String[] parameters) {
		return null;
	}
}
