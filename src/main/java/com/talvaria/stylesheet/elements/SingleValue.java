package com.talvaria.stylesheet.elements;

import com.allevia.compatibility.pnuts.NotImplementedException;

/**
 * A value made of one lexical unit, read as the typed field that fits its unit type.
 */
public interface SingleValue extends Value {

	public int getIntegerValue();

	public float getFloatValue();

	public String getStringValue();

	public boolean getBooleanValue();

	public short getSingleValueType();

	public String getDimension();

	/**
	 * Callers must handle NotImplementedException; not every value gives a pixel size.
	 */
	public float getPixelDimension() throws NotImplementedException;
}
