package com.allevia.compatibility.web;

import com.allevia.compatibility.client.Step;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.compatibility.ui.controls.RouteEditor;

import javax.swing.ImageIcon;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

public class RouteEditorHandler extends ControlHandler {

	/** Applies route editor properties to specified html control. */
	public void applyProperties(RouteEditor component, Div div, StyleAttribute style) {
		super.applyProperties(component, div, style);

		style.addElement("overflow", "auto");
	}

	/** Creates script arguments for the specified route editor event. */
	public ScriptArgument[] createEventArguments(CComponent component, String name, String[] parameters) {
		try {
			// The two parameters are parsed as integer x and y coordinates of the click; a missing
			// or non-numeric parameter throws and ends in the catch, so the event gets no
			// arguments.
			Step step = ((RouteEditor) component).selectRouteStepAt(Integer.parseInt(parameters[0]), Integer.parseInt(parameters[1]));
			// Also rejects a null step, since instanceof is false for null, so a click outside any
			// step yields no arguments.
			if (!(step instanceof Step)) {
				return null;
			}
			
			ScriptArgument[] args = new ScriptArgument[1];
			args[0] = new ScriptArgument("RouteStep", step);
			return args;
		} catch (Exception ex) {
		}

		return null;
	}

	/** Renders route editor into html control. */
	public ElementAttributes render(CComponent component, boolean callOnServer, boolean prettyPrint) {
		RouteEditor control = (RouteEditor) component;
		
		// Creates html control and control name.
		Div div = new Div();
		String name = createName(component);
		
		// Initializes basic html control properties.
		div.setPrettyPrint(prettyPrint);
		div.setNeedClosingTag(true);
		div.setID(name);

		// Applies route editor properties to html control.
		StyleAttribute style = new StyleAttribute();
		applyProperties(control, div, style);
		if (style.hasStyles()) 
			div.setStyle(style.getValue());

		// Sets onclick event code for route editor.
		if (hasEvent(control, "routeStepSelected") && isEnabled(control)) {
			// The server-side form passes no browser event object; the other form passes the click
			// event for its coordinates.
			if (callOnServer)
				div.setOnClick("submitXYTrigger('" + name + "', '" + "routeStepSelected" + "');");
			else
				div.setOnClick("submitXYTrigger(event, '" + name + "', '" + "routeStepSelected" + "');");
		}

		// Without a route image the div gets a non-breaking space instead of an empty body.
		ImageIcon icon = control.createRouteImage();
		if (icon != null)
		{
			Div imgDiv = new Div();
			String imgUrl = getImageURL(control, icon.getImage());

			StyleAttribute imgStyle = new StyleAttribute();
			// The inner div takes the image's pixel size; the outer div's overflow setting scrolls
			// when it is larger.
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

	/** Overridden here to avoid updating route editor contents. */
	public void update(CComponent component, MultipartParameterParser input, boolean callOnServer) {
	}
}
