// Stand-in for the plant operations application server's API (host stand-in): data management types of an application table.
package com.allevia.plantops.common.constants;

public interface IATDefinitionDataManagementTypes
{
	public static final short DATA_MANAGEMENT_PURGEABLE = (short) 0;
	public static final short DATA_MANAGEMENT_STATIC = (short) 1;
	public static final short DATA_MANAGEMENT_EXPORTABLE = (short) 2;
}
