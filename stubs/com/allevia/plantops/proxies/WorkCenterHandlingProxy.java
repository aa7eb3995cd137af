// Stand-in for the plant operations application server's API (host stand-in): WorkCenterHandling calls, done on the stored objects.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;

import java.math.BigDecimal;
import java.util.List;

public class WorkCenterHandlingProxy extends ProxySupport
{
	public WorkCenterHandlingProxy(ProxyFactory factory)
	{
		super(factory);
	}

	public DWorkCenter addTools(long a0, long[] keys, boolean beingCreated, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DWorkCenter) as(DWorkCenter.class, handle(DWorkCenter.class, "addTools", new String[] {"a0", "keys", "beingCreated", "a3", "comment", "a5", "a6"}, new Object[] {a0, keys, beingCreated, a3, comment, a5, a6}));
	}

	public DWorkCenter changePriority(long a0, int priority, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DWorkCenter) as(DWorkCenter.class, handle(DWorkCenter.class, "changePriority", new String[] {"a0", "priority", "a2", "comment", "a4", "a5"}, new Object[] {a0, priority, a2, comment, a4, a5}));
	}

	public DWorkCenter changeResourceCondition(long a0, String conditionCode, String conditionName, String conditionDescription, Object a4, DTimestamp a5, String comment, short a7, DTrxInfo a8)
	{
		return (DWorkCenter) as(DWorkCenter.class, handle(DWorkCenter.class, "changeResourceCondition", new String[] {"a0", "conditionCode", "conditionName", "conditionDescription", "a4", "a5", "comment", "a7", "a8"}, new Object[] {a0, conditionCode, conditionName, conditionDescription, a4, a5, comment, a7, a8}));
	}

	public DWorkCenter pause(long a0, String disturbance, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DWorkCenter) as(DWorkCenter.class, handle(DWorkCenter.class, "pause", new String[] {"a0", "disturbance", "a2", "comment", "a4", "a5"}, new Object[] {a0, disturbance, a2, comment, a4, a5}));
	}

	public DWorkCenter removeTools(long a0, long[] keys, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DWorkCenter) as(DWorkCenter.class, handle(DWorkCenter.class, "removeTools", new String[] {"a0", "keys", "a2", "comment", "a4", "a5"}, new Object[] {a0, keys, a2, comment, a4, a5}));
	}

	public DWorkCenter restart(long a0, DTimestamp a1, String comment, short a3, DTrxInfo a4)
	{
		return (DWorkCenter) as(DWorkCenter.class, handle(DWorkCenter.class, "restart", new String[] {"a0", "a1", "comment", "a3", "a4"}, new Object[] {a0, a1, comment, a3, a4}));
	}

}
