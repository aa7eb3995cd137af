package com.allevia.core;

/**
 * An editor of one object: the designer hands it the object to show and asks it for the object back.
 */
public interface IEditor {
	public Object getObject();

	public void setObject(Object object);
}
