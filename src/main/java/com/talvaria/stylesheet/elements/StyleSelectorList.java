package com.talvaria.stylesheet.elements;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.css.sac.AttributeCondition;
import org.w3c.css.sac.Condition;
import org.w3c.css.sac.ConditionalSelector;
import org.w3c.css.sac.ElementSelector;
import org.w3c.css.sac.Selector;
import org.w3c.css.sac.SelectorList;

/**
 * The selectors of a rule that the style engines can match: a component type ("Button", or "*" for
 * any), a component name ("#okButton"), or both ("Button#okButton"). Other selectors are dropped.
 */
public class StyleSelectorList implements Serializable {

	/** Each entry is {type or null for any, name or null for any}. */
	private Vector selectors = new Vector();

	/**
	 * A null list adds nothing. Repeated calls append, so entries from earlier lists stay.
	 */
	public void addValidSelectors(SelectorList list) {
		for (int i = 0; list != null && i < list.getLength(); i++) {
			Selector s = list.item(i);
			if (s.getSelectorType() == Selector.SAC_ELEMENT_NODE_SELECTOR) {
				// A bare type selector matches any component name.
				selectors.add(new String[] {((ElementSelector) s).getLocalName(), null});
			} else if (s.getSelectorType() == Selector.SAC_CONDITIONAL_SELECTOR) {
				ConditionalSelector cs = (ConditionalSelector) s;
				// Only "type#name" survives; class, attribute and descendant selectors are dropped
				// without notice.
				if (cs.getCondition().getConditionType() == Condition.SAC_ID_CONDITION
						&& cs.getSimpleSelector().getSelectorType() == Selector.SAC_ELEMENT_NODE_SELECTOR) {
					selectors.add(new String[] {((ElementSelector) cs.getSimpleSelector()).getLocalName(),
							((AttributeCondition) cs.getCondition()).getValue()});
				}
			}
		}
	}

	public boolean hasValidSelectors() {
		return !selectors.isEmpty();
	}

	/**
	 * Whether a selector matches a component of the given class (or one of its superclasses, by
	 * simple name, ignoring case) and name.
	 */
	public boolean matches(Class type, String name) {
		for (int i = 0; i < selectors.size(); i++) {
			String[] s = (String[]) selectors.get(i);
			// The name is checked first, so a selector with a name never matches a null name.
			if (s[1] != null && !s[1].equals(name)) continue;
			if (s[0] == null || "*".equals(s[0])) return true;
			// Walks superclasses, so "Component" also matches every subclass of
			// java.awt.Component.
			for (Class c = type; c != null; c = c.getSuperclass()) {
				// For a nested class this keeps the '$', e.g. "Outer$Inner", so a selector must be
				// written that way.
				String simple = c.getName().substring(c.getName().lastIndexOf('.') + 1);
				if (simple.equalsIgnoreCase(s[0])) return true;
			}
		}
		return false;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < selectors.size(); i++) {
			String[] s = (String[]) selectors.get(i);
			if (i > 0) sb.append(", ");
			sb.append(s[0] == null ? "*" : s[0]);
			if (s[1] != null) sb.append('#').append(s[1]);
		}
		return sb.toString();
	}
}
