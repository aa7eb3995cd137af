/*
 * Renders a ReportViewerControl as an empty div that carries only its id and the styles from
 * applyProperties. update reads nothing from the posted parameters, and createEventArguments
 * returns null.
 */
package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.compatibility.ui.controls.ReportViewerControl;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

public class ReportViewerControlHandler
	extends ControlHandler {

	public ScriptArgument[] createEventArguments(CComponent component, String name, String[] parameters) {
		return null;
	}

	public ElementAttributes render(CComponent component, boolean secure, boolean prettyPrint) {
		ReportViewerControl control = (ReportViewerControl) component;

		Div child = new Div();
		String id = createName(component);
		child.setPrettyPrint(prettyPrint);
		child.setNeedClosingTag(true);
		child.setID(id);

		StyleAttribute writer = new StyleAttribute();
		applyProperties(control, child, writer);
		// The style attribute is set only when some style was written, so an unstyled control gets
		// none.
		if(writer.hasStyles())
			child.setStyle(writer.getValue());

		return child;
	}

	public void update(CComponent component, MultipartParameterParser parser, boolean secure) {
	}
}
