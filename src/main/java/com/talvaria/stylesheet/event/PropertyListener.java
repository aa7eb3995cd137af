package com.talvaria.stylesheet.event;

import java.util.EventListener;

/**
 * Told of each style property that a style manager sets on a component.
 */
public interface PropertyListener extends EventListener {

	/**
	 * Called once for each property that is set.
	 */
	public void onPropertyChanged(PropertyEvent event);
}
