/*
 * Builds each edit's HTML element and reads its posted value back, both keyed by the name
 * createName gives the edit, so the parameter update reads is the one render wrote. render picks a
 * textarea or an input, wires script events only for enabled edits, gathers CSS in one
 * StyleAttribute and writes it to the element at the end. update brackets its change with
 * beginUpdating and endUpdating. Password text passes through encrypt on the way out and decrypt
 * on the way back, both built on the same shift over the pair table.
 */
package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.Edit;
import com.allevia.compatibility.ui.ScriptArgument;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.TextArea;

/**
 * Renders an Edit as a text or password input, or as a textarea when it is multiline, and reads
 * the posted text back. Password values travel encrypted with the field id as key, the same way
 * the page script's encrypt/decrypt functions do it.
 */
public class EditHandler extends ControlHandler {

	// The page script's alphabet: each pair is a character and its shifted partner.
	private static final String[] ALPHABET = { "0@", "1#", "2$", "3%", "4^", "5&", "6*", "7 = ", "8-", "9+",
		"Aa", "Bb", "Cc", "Dd", "Ee", "Ff", "Gg", "Hh", "Ii", "Jj", "Kk", "Ll", "Mm", "Nn", "Oo", "Pp", "Qq",
		"Rr", "Ss", "Tt", "Uu", "Vv", "Ww", "Xx", "Yy", "Zz" };

	public ElementAttributes render(CComponent component, boolean ie, boolean pretty) {
		Edit edit = (Edit) component;
		String id = createName(edit);
		boolean enabled = isEnabled(edit);
		String text = edit.getText();
		// Null text is rendered as empty, so escapeHtml, which needs a non-null string, never sees
		// null.
		if (text == null)
			text = "";

		StyleAttribute style = new StyleAttribute();
		ElementAttributes field;
		if (edit.getMultiline()) {
			TextArea area = new TextArea();
			area.setPrettyPrint(pretty);
			area.setNeedClosingTag(true);
			area.setID(id);
			area.setName(id);
			area.setTabindex(computeTabIndex(edit));
			area.setDisabled(!enabled);
			area.setReadOnly(edit.getReadOnly());
			if (!edit.getWordWrap())
				area.setWrap(TextArea.OFF);
			area.addElement(escapeHtml(text));
			// A textarea gets its limit through the page script's taMaxLength on key up and on
			// change, not through a maxlength attribute as the single-line input below does.
			if (edit.getMaxLength() > 0) {
				String limit = "taMaxLength(this, " + edit.getMaxLength() + ");";
				area.setOnKeyUp(limit);
				area.setOnChange(limit);
			}
			// 0 none, 1 horizontal, 2 vertical, 3 both, 4 as needed
			switch (edit.getScrollBars()) {
				case 0: style.addElement("overflow", "hidden"); break;
				case 1: style.addElement("overflow-x", "scroll"); style.addElement("overflow-y", "hidden"); break;
				case 2: style.addElement("overflow-x", "hidden"); style.addElement("overflow-y", "scroll"); break;
				case 3: style.addElement("overflow", "scroll"); break;
				default: style.addElement("overflow", "auto"); break;
			}
			addEvents(edit, id, enabled, area);
			// setOnChange replaces the handler set above, so the taMaxLength call is repeated in
			// front of the submit to keep the length limit.
			if (hasEvent(edit, Edit.TEXT_CHANGED) && enabled)
				area.setOnChange((edit.getMaxLength() > 0 ? "taMaxLength(this, " + edit.getMaxLength() + ");" : "")
					+ "submitTrigger('" + id + "', '" + Edit.TEXT_CHANGED + "');");
			field = area;
		} else {
			boolean password = isPassword(edit);
			Input input = new Input(password ? "password" : "text");
			input.setPrettyPrint(pretty);
			input.setNeedClosingTag(true);
			input.setID(id);
			input.setName(id);
			input.setTabindex(computeTabIndex(edit));
			input.setDisabled(!enabled);
			input.setReadOnly(edit.getReadOnly());
			// the page script decrypts password fields when it starts
			input.setValue(escapeHtml(password ? encrypt(text, id) : text));
			if (edit.getMaxLength() > 0)
				input.setMaxlength(edit.getMaxLength());
			// Enter submits the RETURN_PRESSED event when the edit handles it and is enabled;
			// otherwise, under IE, keypresses are routed through the page script's noenter().
			if (hasEvent(edit, Edit.RETURN_PRESSED) && enabled)
				input.setOnKeyPress("return submitOnReturn(event, '" + id + "', '" + Edit.RETURN_PRESSED + "');");
			else if (ie)
				input.setOnKeyPress("return noenter();");
			addEvents(edit, id, enabled, input);
			if (hasEvent(edit, Edit.TEXT_CHANGED) && enabled)
				input.setOnChange("submitTrigger('" + id + "', '" + Edit.TEXT_CHANGED + "');");
			field = input;
		}

		// Base properties, border, alignment and casing all add to the same StyleAttribute, so
		// setStyle must come after the last of them or later entries would be lost.
		applyProperties(edit, field, style);
		switch (edit.getTextAlign()) {
			case 1: style.addElement("text-align", "right"); break;
			case 2: style.addElement("text-align", "center"); break;
		}
		switch (edit.getCharacterCasing()) {
			case 1: style.addElement("text-transform", "uppercase"); break;
			case 2: style.addElement("text-transform", "lowercase"); break;
		}
		field.setStyle(style.getValue());
		return field;
	}

	private void addEvents(Edit edit, String id, boolean enabled, ElementAttributes field) {
		if (!enabled)
			return;
		if (hasEvent(edit, Edit.LEAVE))
			field.addAttribute("onblur", "submitTrigger('" + id + "', '" + Edit.LEAVE + "');");
		if (hasEvent(edit, Edit.DOUBLE_CLICK))
			field.addAttribute("ondblclick", "submitTrigger('" + id + "', '" + Edit.DOUBLE_CLICK + "');");
	}

	public void applyProperties(Edit edit, ElementAttributes field, StyleAttribute style) {
		super.applyProperties(edit, field, style);
		setBorderStyle(edit.getBorderStyle(), style);
		style.addElement("margin", "0px");
		style.addElement("padding", "0px");
	}

	protected int getInset(CComponent component) {
		// bordered edits lose one pixel on each side
		if (component instanceof Edit) {
			// Border styles 1 to 3 give an inset of one pixel; any other style falls back to the
			// base handler's inset.
			switch (((Edit) component).getBorderStyle()) {
				case 1:
				case 2:
				case 3:
					return 1;
			}
		}
		return super.getInset(component);
	}

	public void update(CComponent component, MultipartParameterParser parser, boolean ie) {
		component.beginUpdating();
		Edit edit = (Edit) component;
		// disabled fields are not posted and read-only ones cannot change
		if (isEnabled(edit) && !edit.getReadOnly()) {
			String id = createName(edit);
			String value = parser.getStringParameter(id, "");
			// Only single-line password edits were encrypted by render, so only they are
			// decrypted; multiline posts have CRLF turned into LF, so a posted "a\r\nb" compares
			// equal to a stored "a\nb".
			if (isPassword(edit) && !edit.getMultiline())
				value = decrypt(value, id);
			else if (edit.getMultiline())
				value = value.replaceAll("\r\n", "\n");
			// The text is set only when it differs, so an unchanged post leaves the edit
			// untouched.
			if (!value.equals(edit.getText()))
				edit.setText(value);
			// If the posted selected id names this edit and it can take focus, the edit is
			// selected again.
			if (getSelectedId() != null && id.equals(getSelectedId()) && edit.canFocus())
				edit.select();
		}
		component.endUpdating();
	}

	public ScriptArgument[] createEventArguments(CComponent component, String event, String[] pieces) {
		return null;
	}

	private static boolean isPassword(Edit edit) {
		String c = edit.getPasswordChar();
		return c != null && c.length() > 0;
	}

	static String escapeHtml(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c); break;
			}
		}
		return sb.toString();
	}

	/** URL-encodes the value and shifts it with the key, as the page script's encrypt() does. */
	static String encrypt(String value, String key) {
		// Null or empty values come back as they are; if encoding fails the unshifted value is
		// returned.
		if (value == null || value.length() == 0)
			return value;
		try {
			return shift(URLEncoder.encode(value, "UTF-8"), key, false);
		} catch (Exception e) {
			return value;
		}
	}

	/** Reverses encrypt(), as the page script's decrypt() does. */
	static String decrypt(String value, String key) {
		if (value == null || value.length() == 0)
			return value;
		String plain = shift(value, key, true);
		try {
			return URLDecoder.decode(plain, "UTF-8");
		} catch (Exception e) {
			return plain;
		}
	}

	/**
	 * Each character found in the table moves forward by the pair index of the key character at
	 * the same position (cycling through the key), or, going back, by 36 minus that index, and
	 * keeps its first-or-second place in its pair. Example: 'B' (pair 11, first) with key
	 * character '1' (pair 1) gives pair 12, first, 'C'; going back gives (12 + 35) % 36 = 11, 'B'.
	 */
	private static String shift(String value, String key, boolean back) {
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			int orig = find(value.charAt(i));
			if (orig < 0) {
				sb.append(value.charAt(i));
				continue;
			}
			// Characters outside the table still use up a key position, since the key index
			// follows i; a key character outside the table, or an empty key, gives no shift.
			int k = key.length() > 0 ? find(key.charAt(i % key.length())) : -1;
			int shift = (k < 0) ? 0 : (back ? 36 - k / 2 : k / 2);
			sb.append(ALPHABET[(orig / 2 + shift) % 36].charAt(orig % 2));
		}
		return sb.toString();
	}

	// position in the alphabet times two, plus one for the second character of a pair; -1 if absent
	private static int find(char c) {
		// The search stops at the first pair holding the character, checking its first character
		// before its second.
		for (int i = 0; i < ALPHABET.length; i++) {
			if (ALPHABET[i].charAt(0) == c)
				return i * 2;
			if (ALPHABET[i].charAt(1) == c)
				return i * 2 + 1;
		}
		return -1;
	}
}
