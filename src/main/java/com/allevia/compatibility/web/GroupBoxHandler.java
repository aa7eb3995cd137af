/*
 * Renders a group box as a positioned div holding an absolutely placed frame div, an optional
 * escaped title span and the rendered children. The frame is pushed down by about half the font
 * height, so the title sits across its top edge. On update the group reads one posted radio value
 * and checks only the enabled radio whose id matches it. It then passes all children to
 * updateChildren.
 */
package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.FlatRadioButton;
import com.allevia.compatibility.ui.GroupBox;
import com.allevia.compatibility.ui.ScriptArgument;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;

import org.apache.ecs.Element;
import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Span;

/**
 * Renders a GroupBox as a div holding a grooved frame, its title on the frame and its controls.
 * Its radio buttons share one input name (see RadioButtonHandler), so the posted value is the id
 * of the one checked.
 */
public class GroupBoxHandler extends ContainerHandler {

	public ElementAttributes render(CComponent component, boolean ie, boolean pretty) {
		GroupBox group = (GroupBox) component;
		String id = createName(group);

		Div div = new Div();
		div.setPrettyPrint(pretty);
		div.setNeedClosingTag(true);
		div.setID(id);
		StyleAttribute style = new StyleAttribute();
		applyProperties(group, div, style);
		div.setStyle(style.getValue());

		// the frame runs through the middle of the title line
		Font font = getFont(group);
		// Half the font size plus one, using 12 when no font is set: size 12 gives 7, so the frame
		// starts 7px down.
		int half = ((font != null) ? font.getSize() : 12) / 2 + 1;
		Rectangle bounds = group.getBounds();
		Div frame = new Div();
		frame.setPrettyPrint(pretty);
		frame.setNeedClosingTag(true);
		StyleAttribute frameStyle = new StyleAttribute();
		frameStyle.addElement("position", "absolute");
		frameStyle.addElement("top", String.valueOf(half) + "px");
		frameStyle.addElement("left", "0px");
		// Subtracting 4 leaves room for the 2px groove on each side; with half 7, a 200x100 box
		// gives a 196x89 frame, and tiny boxes clamp to 0 instead of going negative.
		frameStyle.addElement("width", String.valueOf(Math.max(0, bounds.width - 4)) + "px");
		frameStyle.addElement("height", String.valueOf(Math.max(0, bounds.height - half - 4)) + "px");
		frameStyle.addElement("border-style", "groove");
		frameStyle.addElement("border-width", "2px");
		frame.setStyle(frameStyle.getValue());
		frame.addElement("&nbsp;");
		div.addElement(frame);

		String text = group.getText();
		if (text != null && text.length() > 0) {
			Span title = new Span();
			title.setPrettyPrint(pretty);
			title.setNeedClosingTag(true);
			title.setClass("gtitl");
			StyleAttribute titleStyle = new StyleAttribute();
			titleStyle.addElement("top", "0px");
			titleStyle.addElement("padding", "0px 2px");
			titleStyle.addElement("white-space", "nowrap");
			// With the group's background behind it, the title hides the frame line where they
			// cross.
			Color back = group.getBackColor();
			if (back != null)
				titleStyle.addElement("background-color", color2RGB(back));
			title.setStyle(titleStyle.getValue());
			title.addElement(escapeHtml(text));
			div.addElement(title);
		}

		ArrayList children = renderChildren(group, ie, pretty);
		for (int i = 0; i < children.size(); i++)
			div.addElement((Element) children.get(i));
		return div;
	}

	public void update(CComponent component, MultipartParameterParser parser, boolean ie) {
		GroupBox group = (GroupBox) component;
		if (isEnabled(group)) {
			// All radios of the group post under this one name; with none checked the value is
			// null and every enabled radio is unchecked.
			String checked = parser.getStringParameter(createName(group) + "_radio", null);
			CComponent[] controls = group.getControls();
			for (int i = 0; i < controls.length; i++) {
				if (controls[i] instanceof FlatRadioButton) {
					FlatRadioButton radio = (FlatRadioButton) controls[i];
					// Disabled radios are skipped and keep their state.
					if (isEnabled(radio)) {
						radio.beginUpdating();
						radio.setChecked(createName(radio).equals(checked));
						radio.endUpdating();
					}
				}
			}
		}
		// Runs even when the group is disabled, after the radio pass.
		updateChildren(group, parser, ie);
	}

	public ScriptArgument[] createEventArguments(CComponent component, String event, String[] pieces) {
		return null;
	}

	/**
	 * Escapes &, < and > for text placed as element content; quotes pass unchanged.
	 */
	private static String escapeHtml(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				default: sb.append(c); break;
			}
		}
		return sb.toString();
	}
}
