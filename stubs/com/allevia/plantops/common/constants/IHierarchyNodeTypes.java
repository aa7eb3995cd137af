// Stand-in for the plant operations application server's API (host stand-in): node types of a hierarchy.
package com.allevia.plantops.common.constants;

public interface IHierarchyNodeTypes
{
	public static final int NODE_TYPE_ENTERPRISE = 0;
	public static final int NODE_TYPE_SITE = 1;
	public static final int NODE_TYPE_AREA = 2;
	public static final int NODE_TYPE_PRODUCTION_LINE = 3;
	public static final int NODE_TYPE_WORK_CENTER = 4;
	public static final int NODE_TYPE_EQUIPMENT = 5;
}
