// Stand-in for the plant operations application server's API (host stand-in): CarrierHandling calls, done on the stored objects.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;

import java.math.BigDecimal;
import java.util.List;

public class CarrierHandlingProxy extends ProxySupport
{
	public CarrierHandlingProxy(ProxyFactory factory)
	{
		super(factory);
	}

	public DCarrier addBoxToCarrier(long a0, long a1, DTimestamp a2, String notes, short a4, DTrxInfo a5)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "addBoxToCarrier", new String[] {"a0", "a1", "a2", "notes", "a4", "a5"}, new Object[] {a0, a1, a2, notes, a4, a5}));
	}

	public DCarrier addCarrierToCarrier(long a0, long a1, String a2, DTimestamp a3, String notes, short a5, DTrxInfo a6)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "addCarrierToCarrier", new String[] {"a0", "a1", "a2", "a3", "notes", "a5", "a6"}, new Object[] {a0, a1, a2, a3, notes, a5, a6}));
	}

	public DCarrier addLotQuantityToCarrier(long a0, DLiteLot hack, BigDecimal quantity, DTimestamp a3, String notes, short a5, DTrxInfo a6)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "addLotQuantityToCarrier", new String[] {"a0", "hack", "quantity", "a3", "notes", "a5", "a6"}, new Object[] {a0, hack, quantity, a3, notes, a5, a6}));
	}

	public DCarrier addLotToCarrier2(long a0, DLiteLot hack, DTimestamp a2, String notes, short a4, DTrxInfo a5)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "addLotToCarrier2", new String[] {"a0", "hack", "a2", "notes", "a4", "a5"}, new Object[] {a0, hack, a2, notes, a4, a5}));
	}

	public DCarrier addSublotsToCarrier(long a0, long[] a1, DTimestamp a2, String notes, short a4, DTrxInfo a5)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "addSublotsToCarrier", new String[] {"a0", "a1", "a2", "notes", "a4", "a5"}, new Object[] {a0, a1, a2, notes, a4, a5}));
	}

	public DCarrier addToQueue(long a0, String name, DTimestamp a2, String notes, short a4, DTrxInfo a5)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "addToQueue", new String[] {"a0", "name", "a2", "notes", "a4", "a5"}, new Object[] {a0, name, a2, notes, a4, a5}));
	}

	public DCarrier addUnitToCarrier(long a0, long a1, DTimestamp a2, String notes, short a4, DTrxInfo a5)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "addUnitToCarrier", new String[] {"a0", "a1", "a2", "notes", "a4", "a5"}, new Object[] {a0, a1, a2, notes, a4, a5}));
	}

	public DCarrier changeLocation(long a0, String a1, DTimestamp a2, String notes, short a4, DTrxInfo a5)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "changeLocation", new String[] {"a0", "a1", "a2", "notes", "a4", "a5"}, new Object[] {a0, a1, a2, notes, a4, a5}));
	}

	public DCarrier changeProductionLine(long a0, String productionLine, DTimestamp a2, String notes, short a4, DTrxInfo a5)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "changeProductionLine", new String[] {"a0", "productionLine", "a2", "notes", "a4", "a5"}, new Object[] {a0, productionLine, a2, notes, a4, a5}));
	}

	public DCarrier changeRoute(long a0, String routeName, boolean ignoreWarnings, DTimestamp a3, String notes, short a5, DTrxInfo a6)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "changeRoute", new String[] {"a0", "routeName", "ignoreWarnings", "a3", "notes", "a5", "a6"}, new Object[] {a0, routeName, ignoreWarnings, a3, notes, a5, a6}));
	}

	public DCarrier changeRouteWithRouteKey(long a0, long routeKey, boolean ignoreWarnings, DTimestamp a3, String notes, short a5, DTrxInfo a6)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "changeRouteWithRouteKey", new String[] {"a0", "routeKey", "ignoreWarnings", "a3", "notes", "a5", "a6"}, new Object[] {a0, routeKey, ignoreWarnings, a3, notes, a5, a6}));
	}

	public DCarrier completeAtRouteStep(long a0, String routeName, String stepName, Object a3, DTimestamp a4, String notes, short a6, DTrxInfo a7)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "completeAtRouteStep", new String[] {"a0", "routeName", "stepName", "a3", "a4", "notes", "a6", "a7"}, new Object[] {a0, routeName, stepName, a3, a4, notes, a6, a7}));
	}

	public DCarrier completeAtStepAtWorkCenter(long a0, String routeName, String routeStepName, long[] unitKeys, String stepName, String workCenterName, Object a6, DTimestamp a7, String notes, short a9, DTrxInfo a10)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "completeAtStepAtWorkCenter", new String[] {"a0", "routeName", "routeStepName", "unitKeys", "stepName", "workCenterName", "a6", "a7", "notes", "a9", "a10"}, new Object[] {a0, routeName, routeStepName, unitKeys, stepName, workCenterName, a6, a7, notes, a9, a10}));
	}

	public DCarrier completeRoute(long a0, String routeName, Object a2, DTimestamp a3, String notes, short a5, DTrxInfo a6)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "completeRoute", new String[] {"a0", "routeName", "a2", "a3", "notes", "a5", "a6"}, new Object[] {a0, routeName, a2, a3, notes, a5, a6}));
	}

	public DCarrier hold(long a0, String reason, DTimestamp a2, String notes, short a4, DTrxInfo a5)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "hold", new String[] {"a0", "reason", "a2", "notes", "a4", "a5"}, new Object[] {a0, reason, a2, notes, a4, a5}));
	}

	public DCarrier pause(long a0, String reason, DTimestamp a2, String notes, short a4, DTrxInfo a5)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "pause", new String[] {"a0", "reason", "a2", "notes", "a4", "a5"}, new Object[] {a0, reason, a2, notes, a4, a5}));
	}

	public DCarrier quarantine(long a0, String reason, DTimestamp a2, String notes, short a4, DTrxInfo a5)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "quarantine", new String[] {"a0", "reason", "a2", "notes", "a4", "a5"}, new Object[] {a0, reason, a2, notes, a4, a5}));
	}

	public DCarrier release(long a0, String reason, DTimestamp a2, String notes, short a4, DTrxInfo a5)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "release", new String[] {"a0", "reason", "a2", "notes", "a4", "a5"}, new Object[] {a0, reason, a2, notes, a4, a5}));
	}

	public DCarrier removeAll(long a0, DTimestamp a1, String notes, short a3, DTrxInfo a4)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "removeAll", new String[] {"a0", "a1", "notes", "a3", "a4"}, new Object[] {a0, a1, notes, a3, a4}));
	}

	public DCarrier removeBoxFromCarrier(long a0, long a1, DTimestamp a2, String notes, short a4, DTrxInfo a5)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "removeBoxFromCarrier", new String[] {"a0", "a1", "a2", "notes", "a4", "a5"}, new Object[] {a0, a1, a2, notes, a4, a5}));
	}

	public DCarrier removeCarrierFromCarrier(long a0, long a1, DTimestamp a2, String notes, short a4, DTrxInfo a5)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "removeCarrierFromCarrier", new String[] {"a0", "a1", "a2", "notes", "a4", "a5"}, new Object[] {a0, a1, a2, notes, a4, a5}));
	}

	public DCarrier removeLotFromCarrier2(long a0, DLiteLot hack, DTimestamp a2, String notes, short a4, DTrxInfo a5)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "removeLotFromCarrier2", new String[] {"a0", "hack", "a2", "notes", "a4", "a5"}, new Object[] {a0, hack, a2, notes, a4, a5}));
	}

	public DCarrier removeLotQuantityFromCarrier(long a0, DLiteLot hack, BigDecimal quantity, DTimestamp a3, String notes, short a5, DTrxInfo a6)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "removeLotQuantityFromCarrier", new String[] {"a0", "hack", "quantity", "a3", "notes", "a5", "a6"}, new Object[] {a0, hack, quantity, a3, notes, a5, a6}));
	}

	public DCarrier removeSublotsFromCarrier(long a0, long[] a1, DTimestamp a2, String notes, short a4, DTrxInfo a5)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "removeSublotsFromCarrier", new String[] {"a0", "a1", "a2", "notes", "a4", "a5"}, new Object[] {a0, a1, a2, notes, a4, a5}));
	}

	public DCarrier removeUnitFromCarrier(long a0, long a1, DTimestamp a2, String notes, short a4, DTrxInfo a5)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "removeUnitFromCarrier", new String[] {"a0", "a1", "a2", "notes", "a4", "a5"}, new Object[] {a0, a1, a2, notes, a4, a5}));
	}

	public DCarrier restart(long a0, DTimestamp a1, String notes, short a3, DTrxInfo a4)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "restart", new String[] {"a0", "a1", "notes", "a3", "a4"}, new Object[] {a0, a1, notes, a3, a4}));
	}

	public DCarrier startAtRouteStep(long a0, String routeStepName, Object a2, DTimestamp a3, String notes, short a5, DTrxInfo a6)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "startAtRouteStep", new String[] {"a0", "routeStepName", "a2", "a3", "notes", "a5", "a6"}, new Object[] {a0, routeStepName, a2, a3, notes, a5, a6}));
	}

	public DCarrier startAtStepAtWorkCenter(long a0, String stepName, String workCenterName, Object a3, DTimestamp a4, String notes, short a6, DTrxInfo a7)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "startAtStepAtWorkCenter", new String[] {"a0", "stepName", "workCenterName", "a3", "a4", "notes", "a6", "a7"}, new Object[] {a0, stepName, workCenterName, a3, a4, notes, a6, a7}));
	}

	public DCarrier startRoute(long a0, String a1, Object a2, DTimestamp a3, String notes, short a5, DTrxInfo a6)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "startRoute", new String[] {"a0", "a1", "a2", "a3", "notes", "a5", "a6"}, new Object[] {a0, a1, a2, a3, notes, a5, a6}));
	}

	public DCarrier transferLotQuantity(long a0, DLiteLot hack, BigDecimal quantity, DTimestamp a3, String notes, short a5, DTrxInfo a6)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "transferLotQuantity", new String[] {"a0", "hack", "quantity", "a3", "notes", "a5", "a6"}, new Object[] {a0, hack, quantity, a3, notes, a5, a6}));
	}

	public DCarrier transferLots2(long a0, DLiteLot[] hack, DTimestamp a2, String notes, short a4, DTrxInfo a5)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "transferLots2", new String[] {"a0", "hack", "a2", "notes", "a4", "a5"}, new Object[] {a0, hack, a2, notes, a4, a5}));
	}

	public DCarrier transferSublots(long a0, long[] a1, DTimestamp a2, String notes, short a4, DTrxInfo a5)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "transferSublots", new String[] {"a0", "a1", "a2", "notes", "a4", "a5"}, new Object[] {a0, a1, a2, notes, a4, a5}));
	}

	public DCarrier transferUnits(long a0, long[] unitKeys, DTimestamp a2, String notes, short a4, DTrxInfo a5)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "transferUnits", new String[] {"a0", "unitKeys", "a2", "notes", "a4", "a5"}, new Object[] {a0, unitKeys, a2, notes, a4, a5}));
	}

}
