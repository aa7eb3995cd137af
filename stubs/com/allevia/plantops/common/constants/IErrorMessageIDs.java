// Stand-in for the plant operations application server's API (host stand-in): message ids (in the error message pack) of the errors the server and client report for Java exceptions.
package com.allevia.plantops.common.constants;

public interface IErrorMessageIDs
{
	public static final String ARITHMETIC_EXCEPTION = "0003";
	public static final String ARRAY_INDEX_OUT_OF_BOUNDS_EXCEPTION = "0004";
	public static final String ARRAY_STORE_EXCEPTION = "0005";
	public static final String CLASS_CAST_EXCEPTION = "0006";
	public static final String CLASS_NOT_FOUND_EXCEPTION = "0007";
	public static final String CLONE_NOT_SUPPORTED_EXCEPTION = "0008";
	public static final String ILLEGAL_ACCESS_EXCEPTION = "0009";
	public static final String ILLEGAL_ARGUMENT_EXCEPTION = "0010";
	public static final String ILLEGAL_MONITOR_STATE_EXCEPTION = "0011";
	public static final String ILLEGAL_STATE_EXCEPTION = "0012";
	public static final String ILLEGAL_THREAD_STATE_EXCEPTION = "0013";
	public static final String INDEX_OUT_OF_BOUNDS_EXCEPTION = "0014";
	public static final String INSTANTIATION_EXCEPTION = "0015";
	public static final String INTERRUPTED_EXCEPTION = "0016";
	public static final String NEGATIVE_ARRAY_SIZE_EXCEPTION = "0017";
	public static final String NO_SUCH_FIELD_EXCEPTION = "0018";
	public static final String NO_SUCH_METHOD_EXCEPTION = "0019";
	public static final String NULL_POINTER_EXCEPTION = "0020";
	public static final String NUMBER_FORMAT_EXCEPTION = "0021";
	public static final String RUNTIME_EXCEPTION = "0022";
	public static final String SECURITY_EXCEPTION = "0023";
	public static final String STRING_INDEX_OUT_OF_BOUNDS_EXCEPTION = "0024";
	public static final String SQL_EXCEPTION = "0026";
	public static final String SQL_WARNING = "0027";
	public static final String GENERIC_EXCEPTION = "0050";
}
