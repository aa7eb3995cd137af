/*
 * Keeps a colour both as an AWT Color and as the text it prints as, built from an rgb() lexical
 * unit or from a name in the Validator's colour table.
 */
package com.talvaria.stylesheet.elements;

import com.talvaria.stylesheet.manager.Validator;

import java.awt.Color;
import java.io.Serializable;

import org.w3c.css.sac.LexicalUnit;

/**
 * A colour value: either rgb(r, g, b) or one of the colour names registered with the Validator.
 */
public class ColorValue implements Value, Serializable {

	private Color color;
	private String text;

	public ColorValue(LexicalUnit rgb) {
		int[] c = new int[3];
		LexicalUnit p = rgb.getParameters();
		// Commas are skipped without advancing i; percentages scale to 0–255, e.g. 50% gives
		// round(127.5) = 128, and absent parameters stay 0.
		for (int i = 0; i < 3 && p != null; p = p.getNextLexicalUnit()) {
			if (p.getLexicalUnitType() == LexicalUnit.SAC_OPERATOR_COMMA) continue;
			c[i++] = p.getLexicalUnitType() == LexicalUnit.SAC_PERCENTAGE
					? Math.round(p.getFloatValue() * 255 / 100) : p.getIntegerValue();
		}
		color = new Color(c[0], c[1], c[2]);
		text = "rgb(" + c[0] + ", " + c[1] + ", " + c[2] + ")";
	}

	public ColorValue(String name) {
		color = (Color) Validator.getColorNames().get(name);
		text = name;
	}

	public Color getColor() {
		return color;
	}

	public short getType() {
		return SINGLE_VALUE;
	}

	public String toString() {
		return text;
	}
}
