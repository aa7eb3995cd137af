/*
 * Source that registers and unregisters IControlEventListener instances for its control events.
 */
package com.allevia.compatibility.controls;

public interface IControlEvent {

	public void addEventListener(IControlEventListener listener);
	public void removeEventListener(IControlEventListener listener);
}
