package com.allevia.core;

/**
 * A view that fires a SelectEvent when the user selects an object in it.
 */
public interface ISelectEvent {
	public void addEventListener(ISelectEventListener listener);

	public void removeEventListener(ISelectEventListener listener);
}
