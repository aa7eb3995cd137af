package com.talvaria.stylesheet.event;

import com.talvaria.stylesheet.elements.StyleProperty;

import java.util.EventObject;

/**
 * A style property to be set on a component (the event's source).
 */
public class PropertyEvent extends EventObject {

	private StyleProperty property;

	/**
	 * The source is the target component; EventObject rejects a null source.
	 */
	public PropertyEvent(Object source, StyleProperty property) {
		super(source);
		this.property = property;
	}

	public StyleProperty getProperty() {
		return property;
	}
}
