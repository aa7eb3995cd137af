package com.talvaria.stylesheet.elements;

/**
 * A style property value read from a style sheet: a single value, a colour or a list of values.
 */
public interface Value {

	/** getType() of a value that holds one lexical unit. */
	public static final short SINGLE_VALUE = 1;
	/** getType() of a list of values. */
	public static final short VALUE_LIST = 2;

	/**
	 * ColorValue reports SINGLE_VALUE too, so test with instanceof to tell it apart.
	 */
	public short getType();
}
