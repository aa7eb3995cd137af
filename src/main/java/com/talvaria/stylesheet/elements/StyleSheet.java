package com.talvaria.stylesheet.elements;

import java.io.Serializable;
import java.util.Vector;

/**
 * The rules of a style sheet, in the order they were read; a later rule overrides an earlier one.
 */
public class StyleSheet implements Serializable {

	private Vector rules = new Vector();

	public void addRule(StyleRule rule) {
		rules.add(rule);
	}

	/** Removes the rule added last. */
	public void removeRule() {
		// Does nothing on an empty sheet.
		if (!rules.isEmpty()) rules.removeElementAt(rules.size() - 1);
	}

	public int getRulesCount() {
		return rules.size();
	}

	public StyleRule getRule(int index) {
		// Throws ArrayIndexOutOfBoundsException for an index outside 0..getRulesCount()-1.
		return (StyleRule) rules.get(index);
	}
}
