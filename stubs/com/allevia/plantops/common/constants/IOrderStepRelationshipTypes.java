// Stand-in for the plant operations application server's API (host stand-in): relationship types between order steps.
package com.allevia.plantops.common.constants;

public interface IOrderStepRelationshipTypes
{
	public static final short RELATIONSHIP_FINISH_TO_START = (short) 1;
	public static final short RELATIONSHIP_START_TO_START = (short) 2;
	public static final short RELATIONSHIP_FINISH_TO_FINISH = (short) 3;
}
