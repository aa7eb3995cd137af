package com.allevia.compatibility.pnuts;

import java.util.EventListener;

/**
 * Told when a FunctionThread has finished.
 */
public interface FunctionThreadEventListener extends EventListener
{
	void onCompletion(FunctionThreadEvent event);
}
