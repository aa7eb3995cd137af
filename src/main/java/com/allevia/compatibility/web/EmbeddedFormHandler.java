/*
 * Renders an embedded form as an outer div, placed by the inherited properties, whose overflow
 * follows the scrollable flag. Inside it sits an inner div with the hosted form's size, border,
 * color, font and rendered children. Without a visible hosted form the outer div holds only a
 * non-breaking space. Posted values go straight to the hosted form's children through the
 * inherited updateChildren.
 */
package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.EmbeddedForm;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.ScriptArgument;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;

import org.apache.ecs.Element;
import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

/**
 * Renders an EmbeddedForm as a div at its bounds holding the embedded form's controls, which keep
 * the embedded form's name in their ids; posted values are passed on to those controls.
 */
public class EmbeddedFormHandler extends ContainerHandler {

	public ElementAttributes render(CComponent component, boolean ie, boolean pretty) {
		EmbeddedForm embedded = (EmbeddedForm) component;

		Div div = new Div();
		div.setPrettyPrint(pretty);
		div.setNeedClosingTag(true);
		div.setID(createName(embedded));

		StyleAttribute style = new StyleAttribute();
		applyProperties(embedded, div, style);
		// a scrollable embedded form scrolls a form larger than its bounds
		style.addElement("overflow", embedded.getScrollable() ? "auto" : "hidden");
		div.setStyle(style.getValue());

		Form form = embedded.getDsForm();
		if (form != null && form.getVisible()) {
			Div inner = new Div();
			inner.setPrettyPrint(pretty);
			inner.setNeedClosingTag(true);
			// The inner div takes the form's own name as its id, not an id built by createName.
			inner.setID(form.getName());

			StyleAttribute formStyle = new StyleAttribute();
			Rectangle bounds = form.getBounds();
			// Border styles 1 to 3 take 1px per side, so a 300x200 form with style 2 gets a
			// 298x198 box; other styles give 0.
			int inset = getFormInset(form);
			formStyle.addElement("position", "absolute");
			formStyle.addElement("top", "0px");
			formStyle.addElement("left", "0px");
			formStyle.addElement("width", String.valueOf(bounds.width - 2 * inset) + "px");
			formStyle.addElement("height", String.valueOf(bounds.height - 2 * inset) + "px");
			setBorderStyle(form.getBorderStyle(), formStyle);
			Color back = form.getBackColor();
			if (back != null)
				formStyle.addElement("background-color", color2RGB(back));
			setFontStyles(getFont(form), formStyle);
			// The inner box clips its children; only the outer div may scroll.
			formStyle.addElement("overflow", "hidden");
			inner.setStyle(formStyle.getValue());

			ArrayList children = renderChildren(form, ie, pretty);
			for (int i = 0; i < children.size(); i++)
				inner.addElement((Element) children.get(i));
			div.addElement(inner);
		}
		else
			div.addElement("&nbsp;");
		return div;
	}

	private int getFormInset(Form form) {
		switch (form.getBorderStyle()) {
			case 1:
			case 2:
			case 3:
				return 1;
		}
		return 0;
	}

	public void update(CComponent component, MultipartParameterParser parser, boolean ie) {
		Form form = ((EmbeddedForm) component).getDsForm();
		// With no hosted form nothing is updated.
		if (form != null)
			updateChildren(form, parser, ie);
	}

	public ScriptArgument[] createEventArguments(CComponent component, String event, String[] pieces) {
		// Returns no event arguments for any event.
		return null;
	}
}
