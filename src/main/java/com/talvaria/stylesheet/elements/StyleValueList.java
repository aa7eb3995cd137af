package com.talvaria.stylesheet.elements;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.css.sac.LexicalUnit;

/**
 * A value made of several lexical units, e.g. "100, 20" or a list of font families. Commas separate
 * the items and are not items themselves; getNext() walks the items in order.
 */
public class StyleValueList implements Value, Serializable {

	private Vector items = new Vector();
	/**
	 * The cursor is kept between calls and shared by every reader of this list.
	 */
	private int next = 0;

	public StyleValueList(LexicalUnit unit) {
		for (LexicalUnit u = unit; u != null; u = u.getNextLexicalUnit()) {
			if (u.getLexicalUnitType() == LexicalUnit.SAC_OPERATOR_COMMA) continue;
			// Only rgb() units become ColorValue; colour names in a list stay StyleValue.
			items.add(u.getLexicalUnitType() == LexicalUnit.SAC_RGBCOLOR ? (Value) new ColorValue(u) : new StyleValue(u));
		}
	}

	public short getType() {
		return VALUE_LIST;
	}

	public int getLength() {
		return items.size();
	}

	public Value item(int index) {
		return (Value) items.get(index);
	}

	/** The next item, starting again at the first after the last; null for an empty list. */
	public Value getNext() {
		if (items.isEmpty()) return null;
		// With items A and B, calls return A, B, A, B...
		if (next >= items.size()) next = 0;
		return (Value) items.get(next++);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < items.size(); i++) {
			// No space after the comma, e.g. "100,20".
			if (i > 0) sb.append(',');
			sb.append(items.get(i));
		}
		return sb.toString();
	}
}
