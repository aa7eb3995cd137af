package com.allevia.compatibility.ui.chart;

import java.util.EventListener;

/**
 * Told when the user clicks a chart.
 */
public interface HitEventListener extends EventListener
{
	/**
	 * Receives the click and the points under it; the hit list may be empty.
	 */
	void dispatch(HitEvent event);
}
