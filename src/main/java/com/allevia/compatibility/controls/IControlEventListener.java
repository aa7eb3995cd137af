/*
 * Callback that receives each ControlEvent from a source it is registered with.
 */
package com.allevia.compatibility.controls;

import java.util.EventListener;

public interface IControlEventListener extends EventListener {

	public void onControlEvent(ControlEvent event);
}
