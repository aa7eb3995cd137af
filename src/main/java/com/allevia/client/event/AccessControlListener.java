/*
 * Callback interface taking each AccessControlEvent through its single method, accessChanged.
 */
package com.allevia.client.event;

import java.util.EventListener;

public interface AccessControlListener extends EventListener {
	public void accessChanged(AccessControlEvent event);
}
