// Stand-in for the plant operations application server's API (host stand-in): value data type codes of parameters, UDAs, AT cells and properties.
package com.allevia.plantops.common.constants;

public interface IDataTypes
{
	public static final short TYPE_INTEGER = (short) 1;
	public static final short TYPE_LONG = (short) 2;
	public static final short TYPE_FLOAT = (short) 3;
	public static final short TYPE_STRING = (short) 4;
	public static final short TYPE_DECIMAL = (short) 5;
	public static final short TYPE_DATETIME = (short) 6;
	public static final short TYPE_BLOB = (short) 7;
	public static final short TYPE_OBJECT = (short) 8;
	public static final short TYPE_BOOLEAN = (short) 9;
	public static final short TYPE_MEASUREDVALUE = (short) 10;
	public static final short TYPE_UOMCONVERSION = (short) 13;
}
