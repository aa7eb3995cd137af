/*
 * Holds a rule's properties in a Vector in append order; index access follows that order and
 * duplicates are kept.
 */
package com.talvaria.stylesheet.elements;

import java.io.Serializable;
import java.util.Vector;

/**
 * The declaration block of a style rule: its properties in the order they were read.
 */
public class StyleDeclaration implements Serializable {

	private Vector properties = new Vector();

	public void append(StyleProperty property) {
		properties.add(property);
	}

	public int getLength() {
		return properties.size();
	}

	public StyleProperty getProperty(int index) {
		return (StyleProperty) properties.get(index);
	}

	public StyleProperty getLastProperty() {
		// Returns null for an empty block instead of letting lastElement throw.
		return properties.isEmpty() ? null : (StyleProperty) properties.lastElement();
	}

	/**
	 * Prints e.g. { color: red; } and just { } when empty.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("{");
		for (int i = 0; i < properties.size(); i++) {
			sb.append(' ').append(properties.get(i)).append(';');
		}
		return sb.append(" }").toString();
	}
}
