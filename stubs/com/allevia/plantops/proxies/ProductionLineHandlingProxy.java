// Stand-in for the plant operations application server's API (host stand-in): ProductionLineHandling calls, done on the stored objects.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;

import java.math.BigDecimal;
import java.util.List;

/**
 * Each call passes the DProductionLine class, the call name and parallel name and value arrays to
 * the inherited handle, then converts the result with as before the cast.
 */
public class ProductionLineHandlingProxy extends ProxySupport
{
	public ProductionLineHandlingProxy(ProxyFactory factory)
	{
		super(factory);
	}

	public DProductionLine changePriority(long a0, int priority, DTimestamp a2, String equipState, short a4, DTrxInfo a5)
	{
		return (DProductionLine) as(DProductionLine.class, handle(DProductionLine.class, "changePriority", new String[] {"a0", "priority", "a2", "equipState", "a4", "a5"}, new Object[] {a0, priority, a2, equipState, a4, a5}));
	}

	public DProductionLine changeResourceCondition(long a0, String resourceConditionKey, String groupCode, String comment, Object a4, DTimestamp a5, String equipState, short a7, DTrxInfo a8)
	{
		return (DProductionLine) as(DProductionLine.class, handle(DProductionLine.class, "changeResourceCondition", new String[] {"a0", "resourceConditionKey", "groupCode", "comment", "a4", "a5", "equipState", "a7", "a8"}, new Object[] {a0, resourceConditionKey, groupCode, comment, a4, a5, equipState, a7, a8}));
	}

	public DProductionLine pause(long a0, String resumeTime, DTimestamp a2, String equipState, short a4, DTrxInfo a5)
	{
		return (DProductionLine) as(DProductionLine.class, handle(DProductionLine.class, "pause", new String[] {"a0", "resumeTime", "a2", "equipState", "a4", "a5"}, new Object[] {a0, resumeTime, a2, equipState, a4, a5}));
	}

	public DProductionLine restart(long a0, DTimestamp a1, String equipState, short a3, DTrxInfo a4)
	{
		return (DProductionLine) as(DProductionLine.class, handle(DProductionLine.class, "restart", new String[] {"a0", "a1", "equipState", "a3", "a4"}, new Object[] {a0, a1, equipState, a3, a4}));
	}

}
