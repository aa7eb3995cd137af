package com.allevia.plantops.swing;

import java.util.EventListener;

public interface DieEventListener extends EventListener {
	/**
	 * Called with the column and row of the die that was clicked.
	 */
	public void dieSelected(DieEvent event);
}
