package com.talvaria.stylesheet.manager;

import com.talvaria.stylesheet.elements.SingleValue;
import com.talvaria.stylesheet.elements.StyleValueList;
import com.talvaria.stylesheet.elements.Value;
import com.talvaria.stylesheet.event.PropertyListener;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.List;

import org.w3c.css.sac.LexicalUnit;

/**
 * Base of the style engines; an engine can also listen to another engine's style manager.
 */
public abstract class AbstractEngine implements Engine, PropertyListener {

	public AbstractEngine() {
	}

	/**
	 * The font with the first family of the value that is installed (a single name or a list);
	 * the font unchanged when none is.
	 */
	protected Font deriveFontFromFontFamily(Font font, Value value) {
		// A null font starts as Dialog, plain, 12 point. The method therefore never returns null,
		// even when no family in the value is installed.
		if (font == null) font = new Font("Dialog", Font.PLAIN, 12);
		// Family names are compared exactly, including case, with the installed families. The five
		// logical names are accepted even when they are not listed.
		List installed = Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		int count = value instanceof StyleValueList ? ((StyleValueList) value).getLength() : 1;
		for (int i = 0; i < count; i++) {
			Value v = value instanceof StyleValueList ? ((StyleValueList) value).item(i) : value;
			// A single value with no string, or any other kind of value, is compared by its
			// toString() text.
			String family = v instanceof SingleValue && ((SingleValue) v).getStringValue() != null
					? ((SingleValue) v).getStringValue() : v.toString();
			// The first family found wins, so later names in a list are fallbacks. For example,
			// "Foo,Serif" gives Serif when Foo is not installed.
			if (installed.contains(family) || Font.DIALOG.equals(family) || Font.SERIF.equals(family)
					|| Font.SANS_SERIF.equals(family) || Font.MONOSPACED.equals(family)) {
				return new Font(family, font.getStyle(), font.getSize());
			}
		}
		return font;
	}

	/**
	 * The font with the size ("12pt", "150%") or the style ("plain", "bold", "italic",
	 * "bold-italic") that the value gives.
	 */
	protected Font deriveFontFromValue(Font font, Value value) {
		if (font == null) font = new Font("Dialog", Font.PLAIN, 12);
		// A list value or any value that is not a single value leaves the font unchanged.
		if (!(value instanceof SingleValue)) return font;
		SingleValue v = (SingleValue) value;
		switch (v.getSingleValueType()) {
		case LexicalUnit.SAC_PERCENTAGE:
			// The size is a percentage of the current size. For example, 150% of a 12 point font
			// gives 18 point.
			return font.deriveFont(font.getSize2D() * v.getFloatValue() / 100);
		case LexicalUnit.SAC_INTEGER:
			// The cast picks the float overload, which sets the size. deriveFont(int) would set
			// the style instead.
			return font.deriveFont((float) v.getIntegerValue());
		case LexicalUnit.SAC_POINT:
		case LexicalUnit.SAC_PIXEL:
		case LexicalUnit.SAC_REAL:
			return font.deriveFont(v.getFloatValue());
		default:
			// String.valueOf turns a null string into "null", which matches no style name, so the
			// font comes back unchanged.
			String style = String.valueOf(v.getStringValue()).toLowerCase();
			if (style.equals("plain")) return font.deriveFont(Font.PLAIN);
			if (style.equals("bold")) return font.deriveFont(Font.BOLD);
			if (style.equals("italic")) return font.deriveFont(Font.ITALIC);
			// The style replaces the current one rather than adding to it. For example, "bold" on
			// an italic font gives bold only.
			if (style.equals("bold-italic")) return font.deriveFont(Font.BOLD | Font.ITALIC);
			return font;
		}
	}
}
