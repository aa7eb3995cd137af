package com.allevia.compatibility.pnuts;

import java.util.EventListener;

/**
 * Listens for changes of the environment's current objects.
 */
public interface CurrentObjectListener extends EventListener
{
	/**
	 * Environment calls its listeners from the last registered to the first.
	 */
	void currentObjectChanged(CurrentObjectEvent event);
}
