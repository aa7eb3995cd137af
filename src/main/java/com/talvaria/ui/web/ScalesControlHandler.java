package com.talvaria.ui.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.compatibility.web.ControlHandler;
import com.allevia.compatibility.web.MultipartParameterParser;
import com.allevia.compatibility.web.StyleAttribute;
import com.talvaria.compatibility.ui.scales.ScalesControl;
import com.talvaria.scales.Scales;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

/**
 * Renders a scales control in the web client as a div showing the scales' display (the current
 * weight), or the control's initial text while there is no scales or no reading. Read only.
 */
public class ScalesControlHandler extends ControlHandler
{
	public ScriptArgument[] createEventArguments(CComponent component, String event, String[] allArguments)
	{
		// The display raises no client events, so there are never any script arguments.
		return null;
	}

	public ElementAttributes render(CComponent component, boolean isSubmitMethodGet, boolean prettyPrintOutput)
	{
		ScalesControl control = (ScalesControl) component;
		Div div = new Div();
		div.setPrettyPrint(prettyPrintOutput);
		div.setNeedClosingTag(true);
		div.setID(createName(component));

		Scales scales = control.getScales();
		// Fallback order: the scales' display text, then the control's initial text, then an empty
		// string.
		String text = scales != null ? scales.getDisplayString() : null;
		if (text == null || text.length() == 0)
			text = control.getInitialText();
		// The text is escaped because it becomes HTML element content.
		div.addElement(escape(text == null ? "" : text));

		StyleAttribute style = new StyleAttribute();
		applyProperties(control, div, style);
		// The style attribute is set only when the properties produced a style, so no empty
		// attribute is written.
		if (style.hasStyles())
			div.setStyle(style.getValue());
		return div;
	}

	/**
	 * Replaces the four HTML-special characters; for example a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot;. Other characters, including the single quote, pass through. The argument must
	 * not be null.
	 */
	static String escape(String s)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public void update(CComponent component, MultipartParameterParser paramParser, boolean isSubmitMethodGet)
	{
		// the display is read only
	}
}
