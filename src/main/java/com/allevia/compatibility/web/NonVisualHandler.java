/*
 * Handles components that produce no HTML: render returns null, update ignores posted parameters,
 * and createEventArguments builds no arguments.
 */
package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.ScriptArgument;

import org.apache.ecs.ElementAttributes;

public class NonVisualHandler
	extends ComponentHandler {

	public ElementAttributes render(CComponent component, boolean secure, boolean prettyPrint) {
		return null;
	}

	public void update(CComponent component, MultipartParameterParser parser, boolean secure) {
	}

	public ScriptArgument[] createEventArguments(CComponent component, String name, String[] parameters) {
		return null;
	}
}
