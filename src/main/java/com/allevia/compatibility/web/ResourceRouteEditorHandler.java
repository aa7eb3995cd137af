package com.allevia.compatibility.web;

import com.allevia.compatibility.client.ResourceStep;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.compatibility.ui.controls.ResourceRouteEditor;

import javax.swing.ImageIcon;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

public class ResourceRouteEditorHandler extends ControlHandler {

	/** Applies resource route editor properties to specified html control. */
	public void applyProperties(ResourceRouteEditor component, Div div, StyleAttribute style) {
		super.applyProperties(component, div, style);

		style.addElement("overflow", "auto");
	}

	/** Creates script arguments for the specified resource route editor event. */
	public ScriptArgument[] createEventArguments(CComponent component, String name, String[] parameters) {
		try {
			// The two parameters are parsed as integer x and y coordinates of the click; a missing
			// or non-numeric parameter throws and ends in the catch, so the event gets no
			// arguments.
			ResourceStep step = ((ResourceRouteEditor) component).selectResourceStepAt(Integer.parseInt(parameters[0]), Integer.parseInt(parameters[1]));
			// Also rejects a null step, since instanceof is false for null, so a click outside any
			// step yields no arguments.
			if (!(step instanceof ResourceStep)) {
				return null;
			}
			
			ScriptArgument[] args = new ScriptArgument[1];
			args[0] = new ScriptArgument("ResourceStep", step);
			return args;
		} catch (Exception ex) {
		}

		// Reached after any exception, so a malformed event and a click on empty space both return
		// null.
		return null;
	}

	/** Renders resource route editor into html control. */
	public ElementAttributes render(CComponent component, boolean callOnServer, boolean prettyPrint) {
		ResourceRouteEditor control = (ResourceRouteEditor) component;
		
		// Creates html control and control name.
		Div div = new Div();
		String name = createName(component);
		
		// Initializes basic html control properties.
		div.setPrettyPrint(prettyPrint);
		div.setNeedClosingTag(true);
		div.setID(name);

		// Applies resource route editor properties to html control.
		StyleAttribute style = new StyleAttribute();
		applyProperties(control, div, style);
		if (style.hasStyles()) 
			div.setStyle(style.getValue());

		// Sets onclick event code for resource route editor.
		if (hasEvent(control, "resourceStepSelected") && isEnabled(control)) {
			// The server-side form passes no browser event object; the other form passes the click
			// event so the script can read its coordinates.
			if (callOnServer)
				div.setOnClick("submitXYTrigger('" + name + "', '" + "resourceStepSelected" + "');");
			else
				div.setOnClick("submitXYTrigger(event, '" + name + "', '" + "resourceStepSelected" + "');");
		}

		// Without a route image the div still gets a non-breaking space, so it renders with
		// content rather than as an empty element.
		ImageIcon icon = control.createResourceRouteImage();
		if (icon != null)
		{
			Div imgDiv = new Div();
			String imgUrl = getImageURL(control, icon.getImage());

			StyleAttribute imgStyle = new StyleAttribute();
			// The inner div is sized to the image's own pixel size, so a larger outer div centers
			// it and a smaller one scrolls through the overflow set in applyProperties.
			imgStyle.addElement("width", String.valueOf(icon.getIconWidth()) + "px");
			imgStyle.addElement("height", String.valueOf(icon.getIconHeight()) + "px");
			imgStyle.addElement("background-image", imgUrl);
			imgStyle.addElement("background-repeat", "no-repeat");
			imgStyle.addElement("background-position", "center center");

			imgDiv.setStyle(imgStyle.getValue());
			div.addElement(imgDiv);
		}
		else
		{
			div.addElement("&nbsp;");
		}

		return div;
	}

	/** Overridden here to avoid updating resource route editor contents. */
	public void update(CComponent component, MultipartParameterParser input, boolean callOnServer) {
	}
}
