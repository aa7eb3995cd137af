/*
 * Builds an inline CSS declaration string from property/value pairs held in two parallel lists,
 * where one index holds a name and its value. Re-adding a name overwrites its value in place, so
 * the first insertion order is kept; getValue, equals and toString all use the same rendering.
 */
package com.allevia.compatibility.web;

import java.util.ArrayList;

public class StyleAttribute {

	protected ArrayList elements;
	protected ArrayList keys = new ArrayList();

	public StyleAttribute() {
		this.elements = new ArrayList();
	}

	public StyleAttribute addElement(String key, int newValue) {
		addElement(key, String.valueOf(newValue));
		return this;
	}

	/**
	 * For example, adding "width","10px" then "width","20px" leaves one entry, rendered
	 * "width:20px;".
	 */
	public StyleAttribute addElement(String key, String value) {
		int idx = keys.indexOf(key);
		if (idx >= 0) {
			elements.set(idx, value);
		} else {
			keys.add(key);
			elements.add(value);
		}
		return this;
	}

	public Object clone() throws CloneNotSupportedException {
		StyleAttribute attr = new StyleAttribute();
		attr.keys = (ArrayList) this.keys.clone();
		attr.elements = (ArrayList) this.elements.clone();
		return attr;
	}

	/**
	 * Compares rendered text, so the same pairs added in another order are unequal.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof StyleAttribute) {
			StyleAttribute attr = (StyleAttribute) obj;
			return this.getValue().equals(attr.getValue());
		} else {
			return false;
		}
	}

	public String getValue() {
		return renderStyle();
	}

	public boolean hasStyles() {
		return keys.size() > 0;
	}

	/**
	 * Removes from both lists at one index to keep them aligned; an unknown name is ignored.
	 */
	public void removeElement(String key) {
		int idx = keys.indexOf(key);
		if (idx >= 0) {
			keys.remove(idx);
			elements.remove(idx);
		}
	}

	private String renderStyle() {
		StringBuffer sb = new StringBuffer();
		for (int n = 0; n < keys.size(); n++) {
			sb.append((String) keys.get(n));
			sb.append(":");
			sb.append((String) elements.get(n));
			sb.append(";");
		}
		return sb.toString();
	}

	public String toString() {
		return "style=" + getValue();
	}
}
