package com.allevia.compatibility.client;

/**
 * A client object whose user defined attributes are reached by name.
 */
public interface INamedUDA {

	Object getUDA(String name) throws AlleviaException;

	/**
	 * Mind the argument order: the value comes first, then the attribute name.
	 */
	void setUDA(Object value, String name) throws AlleviaException;
}
