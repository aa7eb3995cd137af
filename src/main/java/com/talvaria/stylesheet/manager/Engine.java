package com.talvaria.stylesheet.manager;

import com.talvaria.stylesheet.event.PropertyEvent;

/**
 * Knows one kind of component tree: how to walk it, how to name its components and how to set a
 * style property on one of them.
 */
public interface Engine {

	/** Registers the engine's own property names and value patterns with the Validator. */
	public void specifyCustomProperties();

	/**
	 * GStyleManager passes this ID, together with the node's class, to each rule's selectors.
	 */
	public String getComponentID(Object node);

	public boolean isContainer(Object node);

	public boolean isComponent(Object node);

	/**
	 * GStyleManager visits the returned objects in array order and treats a null result as empty.
	 */
	public Object[] listComponentsOfContainer(Object node);

	public void onPropertyChanged(PropertyEvent event);
}
