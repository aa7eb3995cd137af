// Stand-in for the plant operations application server's API (host stand-in): persistence types of an activity set.
package com.allevia.plantops.common.constants;

public interface IActivitySetPersistenceType
{
	public static final int PERSISTENCE_TYPE_MEMORY = 1;
	public static final int PERSISTENCE_TYPE_DATABASE = 2;
}
