/*
 * Pairs a property name with its parsed Value; toString gives "name: value", the form
 * StyleDeclaration joins into its block.
 */
package com.talvaria.stylesheet.elements;

import java.io.Serializable;

/**
 * One "name: value" pair of a style rule.
 */
public class StyleProperty implements Serializable {

	private String name;
	private Value value;

	public StyleProperty(String name, Value value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Value getValue() {
		return value;
	}

	public String toString() {
		return name + ": " + value;
	}
}
