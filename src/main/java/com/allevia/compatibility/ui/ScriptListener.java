package com.allevia.compatibility.ui;

import pnuts.lang.Context;

/**
 * Runs the scripts of a form's components (the script environment of the form).
 */
public interface ScriptListener
{
	Object evaluateScript(Form form, ScriptEvent event, Context eventContext);

	/**
	 * Declared to throw any Exception, so callers must handle setup failures.
	 */
	void initializeForm(Form form) throws Exception;
}
