package com.allevia.core;

import java.util.EventObject;

/**
 * Fired when an object is selected; the source is the selected object.
 */
public class SelectEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	/**
	 * The selected object must not be null, because EventObject rejects a null source.
	 */
	public SelectEvent(Object selected) {
		super(selected);
	}

	public Object getSelected() {
		return getSource();
	}
}
