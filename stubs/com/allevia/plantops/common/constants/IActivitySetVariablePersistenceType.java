// Stand-in for the plant operations application server's API (host stand-in): persistence types of an activity set variable.
package com.allevia.plantops.common.constants;

public interface IActivitySetVariablePersistenceType
{
	public static final int PERSISTENCE_TYPE_MEMORY = 1;
	public static final int PERSISTENCE_TYPE_DATABASE = 2;
	public static final int PERSISTENCE_TYPE_CUSTOM = 3;
}
