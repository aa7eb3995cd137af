// Stand-in for the plant operations application server's API (host stand-in): WorkOrderHandling calls, done on the stored objects.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;

import java.math.BigDecimal;
import java.util.List;

public class WorkOrderHandlingProxy extends ProxySupport
{
	public WorkOrderHandlingProxy(ProxyFactory factory)
	{
		super(factory);
	}

	public DWorkOrder addWorkOrderItem(long a0, DWorkOrderItem itemData, DTimestamp a2, String validFromTrxId, short a4, DTrxInfo a5)
	{
		return (DWorkOrder) as(DWorkOrder.class, handle(DWorkOrder.class, "addWorkOrderItem", new String[] {"a0", "itemData", "a2", "validFromTrxId", "a4", "a5"}, new Object[] {a0, itemData, a2, validFromTrxId, a4, a5}));
	}

	public DWorkOrder changePriority(long a0, int priority, DTimestamp a2, String validFromTrxId, short a4, DTrxInfo a5)
	{
		return (DWorkOrder) as(DWorkOrder.class, handle(DWorkOrder.class, "changePriority", new String[] {"a0", "priority", "a2", "validFromTrxId", "a4", "a5"}, new Object[] {a0, priority, a2, validFromTrxId, a4, a5}));
	}

	public DWorkOrder close(long a0, String now, Object a2, DTimestamp a3, String validFromTrxId, short a5, DTrxInfo a6)
	{
		return (DWorkOrder) as(DWorkOrder.class, handle(DWorkOrder.class, "close", new String[] {"a0", "now", "a2", "a3", "validFromTrxId", "a5", "a6"}, new Object[] {a0, now, a2, a3, validFromTrxId, a5, a6}));
	}

	public DWorkOrder completeAtRouteStep(long a0, String now, String routeStepName, Object a3, DTimestamp a4, String validFromTrxId, short a6, DTrxInfo a7)
	{
		return (DWorkOrder) as(DWorkOrder.class, handle(DWorkOrder.class, "completeAtRouteStep", new String[] {"a0", "now", "routeStepName", "a3", "a4", "validFromTrxId", "a6", "a7"}, new Object[] {a0, now, routeStepName, a3, a4, validFromTrxId, a6, a7}));
	}

	public DWorkOrder finish(long a0, String now, Object a2, DTimestamp a3, String validFromTrxId, short a5, DTrxInfo a6)
	{
		return (DWorkOrder) as(DWorkOrder.class, handle(DWorkOrder.class, "finish", new String[] {"a0", "now", "a2", "a3", "validFromTrxId", "a5", "a6"}, new Object[] {a0, now, a2, a3, validFromTrxId, a5, a6}));
	}

	public DWorkOrder hold(long a0, String now, DTimestamp a2, String validFromTrxId, short a4, DTrxInfo a5)
	{
		return (DWorkOrder) as(DWorkOrder.class, handle(DWorkOrder.class, "hold", new String[] {"a0", "now", "a2", "validFromTrxId", "a4", "a5"}, new Object[] {a0, now, a2, validFromTrxId, a4, a5}));
	}

	public DWorkOrder open(long a0, String now, DTimestamp a2, String validFromTrxId, short a4, DTrxInfo a5)
	{
		return (DWorkOrder) as(DWorkOrder.class, handle(DWorkOrder.class, "open", new String[] {"a0", "now", "a2", "validFromTrxId", "a4", "a5"}, new Object[] {a0, now, a2, validFromTrxId, a4, a5}));
	}

	public DWorkOrder quarantine(long a0, String now, DTimestamp a2, String validFromTrxId, short a4, DTrxInfo a5)
	{
		return (DWorkOrder) as(DWorkOrder.class, handle(DWorkOrder.class, "quarantine", new String[] {"a0", "now", "a2", "validFromTrxId", "a4", "a5"}, new Object[] {a0, now, a2, validFromTrxId, a4, a5}));
	}

	public DWorkOrder release(long a0, String now, DTimestamp a2, String validFromTrxId, short a4, DTrxInfo a5)
	{
		return (DWorkOrder) as(DWorkOrder.class, handle(DWorkOrder.class, "release", new String[] {"a0", "now", "a2", "validFromTrxId", "a4", "a5"}, new Object[] {a0, now, a2, validFromTrxId, a4, a5}));
	}

	public void removeWorkOrder(long a0, DTimestamp a1, String validFromTrxId, DTrxInfo a3)
	{
		removed(DWorkOrder.class, a0);
	}

	public void removeWorkOrderItem(long a0, long a1, DTimestamp a2, String validFromTrxId, DTrxInfo a4)
	{
		removed(DWorkOrderItem.class, a0);
	}

	public DWorkOrder saveWorkOrder(DWorkOrder a0, DTimestamp a1, String validFromTrxId, short a3, DTrxInfo a4)
	{
		return (DWorkOrder) as(DWorkOrder.class, saved(a0));
	}

	public DWorkOrder ship(long a0, String now, Object a2, DTimestamp a3, String validFromTrxId, short a5, DTrxInfo a6)
	{
		return (DWorkOrder) as(DWorkOrder.class, handle(DWorkOrder.class, "ship", new String[] {"a0", "now", "a2", "a3", "validFromTrxId", "a5", "a6"}, new Object[] {a0, now, a2, a3, validFromTrxId, a5, a6}));
	}

	public DWorkOrder startAtRouteStep(long a0, String now, Object a2, DTimestamp a3, String validFromTrxId, short a5, DTrxInfo a6)
	{
		return (DWorkOrder) as(DWorkOrder.class, handle(DWorkOrder.class, "startAtRouteStep", new String[] {"a0", "now", "a2", "a3", "validFromTrxId", "a5", "a6"}, new Object[] {a0, now, a2, a3, validFromTrxId, a5, a6}));
	}

	public DWorkOrder[] substituteUnits(long a0, long a1, DTimestamp a2, String validFromTrxId, short a4, DTrxInfo a5)
	{
		return (DWorkOrder[]) as(DWorkOrder[].class, handle(DWorkOrder.class, "substituteUnits", new String[] {"a0", "a1", "a2", "validFromTrxId", "a4", "a5"}, new Object[] {a0, a1, a2, validFromTrxId, a4, a5}));
	}

	public DWorkOrder undoClose(long a0, String now, DTimestamp a2, String validFromTrxId, short a4, DTrxInfo a5)
	{
		return (DWorkOrder) as(DWorkOrder.class, handle(DWorkOrder.class, "undoClose", new String[] {"a0", "now", "a2", "validFromTrxId", "a4", "a5"}, new Object[] {a0, now, a2, validFromTrxId, a4, a5}));
	}

}
