package com.talvaria.converter;

/**
 * Converts values of one type to and from their text. toObject throws IllegalArgumentException
 * for a text it cannot read.
 */
public interface StringConverter
{
	public Object toObject(String text);

	/**
	 * The number converters write null as an empty string, which toObject rejects.
	 */
	public String toString(Object value);
}
