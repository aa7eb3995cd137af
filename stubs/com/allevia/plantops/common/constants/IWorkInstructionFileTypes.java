// Stand-in for the plant operations application server's API (host stand-in): file types of a work instruction.
package com.allevia.plantops.common.constants;

public interface IWorkInstructionFileTypes
{
	public static final int FILE_TYPE_URL = 0;
	public static final int FILE_TYPE_TEXT = 1;
	public static final int FILE_TYPE_HTML = 2;
	public static final int FILE_TYPE_PDF = 3;
	public static final int FILE_TYPE_IMAGE = 4;
}
