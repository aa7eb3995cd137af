// Stand-in for the plant operations application server's API (host stand-in): BoxHandling calls, done on the stored objects.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;

import java.math.BigDecimal;
import java.util.List;

public class BoxHandlingProxy extends ProxySupport
{
	public BoxHandlingProxy(ProxyFactory factory)
	{
		super(factory);
	}

	public DBox addBoxToBox(long a0, long a1, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "addBoxToBox", new String[] {"a0", "a1", "a2", "comment", "a4", "a5"}, new Object[] {a0, a1, a2, comment, a4, a5}));
	}

	public DBox addLotQuantityToBox(long a0, DLiteLot dLot, BigDecimal qty, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "addLotQuantityToBox", new String[] {"a0", "dLot", "qty", "a3", "comment", "a5", "a6"}, new Object[] {a0, dLot, qty, a3, comment, a5, a6}));
	}

	public DBox addLotToBox2(long a0, DLiteLot dLot, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "addLotToBox2", new String[] {"a0", "dLot", "a2", "comment", "a4", "a5"}, new Object[] {a0, dLot, a2, comment, a4, a5}));
	}

	public DBox addToQueue(long a0, String name, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "addToQueue", new String[] {"a0", "name", "a2", "comment", "a4", "a5"}, new Object[] {a0, name, a2, comment, a4, a5}));
	}

	public DBox addUnitToBox(long a0, long a1, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "addUnitToBox", new String[] {"a0", "a1", "a2", "comment", "a4", "a5"}, new Object[] {a0, a1, a2, comment, a4, a5}));
	}

	public DBox changeProductionLine(long a0, String productionLine, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "changeProductionLine", new String[] {"a0", "productionLine", "a2", "comment", "a4", "a5"}, new Object[] {a0, productionLine, a2, comment, a4, a5}));
	}

	public DBox changeRoute(long a0, String routeName, boolean notify, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "changeRoute", new String[] {"a0", "routeName", "notify", "a3", "comment", "a5", "a6"}, new Object[] {a0, routeName, notify, a3, comment, a5, a6}));
	}

	public DBox changeRouteWithRouteKey(long a0, long routeKey, boolean notify, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "changeRouteWithRouteKey", new String[] {"a0", "routeKey", "notify", "a3", "comment", "a5", "a6"}, new Object[] {a0, routeKey, notify, a3, comment, a5, a6}));
	}

	public DBox close(long a0, String holdCode, Object a2, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "close", new String[] {"a0", "holdCode", "a2", "a3", "comment", "a5", "a6"}, new Object[] {a0, holdCode, a2, a3, comment, a5, a6}));
	}

	public DBox completeAtRouteStep(long a0, String routeName, String routeStepName, Object a3, DTimestamp a4, String comment, short a6, DTrxInfo a7)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "completeAtRouteStep", new String[] {"a0", "routeName", "routeStepName", "a3", "a4", "comment", "a6", "a7"}, new Object[] {a0, routeName, routeStepName, a3, a4, comment, a6, a7}));
	}

	public DBox completeAtStepAtWorkCenter(long a0, String operationName, String workCenterName, long[] unitKeys, String routeStepName, String routeName, Object a6, DTimestamp a7, String comment, short a9, DTrxInfo a10)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "completeAtStepAtWorkCenter", new String[] {"a0", "operationName", "workCenterName", "unitKeys", "routeStepName", "routeName", "a6", "a7", "comment", "a9", "a10"}, new Object[] {a0, operationName, workCenterName, unitKeys, routeStepName, routeName, a6, a7, comment, a9, a10}));
	}

	public DBox completeRoute(long a0, String routeName, Object a2, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "completeRoute", new String[] {"a0", "routeName", "a2", "a3", "comment", "a5", "a6"}, new Object[] {a0, routeName, a2, a3, comment, a5, a6}));
	}

	public DBox finish(long a0, String reason, Object a2, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "finish", new String[] {"a0", "reason", "a2", "a3", "comment", "a5", "a6"}, new Object[] {a0, reason, a2, a3, comment, a5, a6}));
	}

	public DBox hold(long a0, String holdCode, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "hold", new String[] {"a0", "holdCode", "a2", "comment", "a4", "a5"}, new Object[] {a0, holdCode, a2, comment, a4, a5}));
	}

	public DBox open(long a0, String reason, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "open", new String[] {"a0", "reason", "a2", "comment", "a4", "a5"}, new Object[] {a0, reason, a2, comment, a4, a5}));
	}

	public DBox pause(long a0, String reason, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "pause", new String[] {"a0", "reason", "a2", "comment", "a4", "a5"}, new Object[] {a0, reason, a2, comment, a4, a5}));
	}

	public DBox quarantine(long a0, String description, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "quarantine", new String[] {"a0", "description", "a2", "comment", "a4", "a5"}, new Object[] {a0, description, a2, comment, a4, a5}));
	}

	public DBox release(long a0, String description, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "release", new String[] {"a0", "description", "a2", "comment", "a4", "a5"}, new Object[] {a0, description, a2, comment, a4, a5}));
	}

	public DBox removeAll(long a0, DTimestamp a1, String comment, short a3, DTrxInfo a4)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "removeAll", new String[] {"a0", "a1", "comment", "a3", "a4"}, new Object[] {a0, a1, comment, a3, a4}));
	}

	public void removeBox(long a0, DTimestamp a1, String comment, DTrxInfo a3)
	{
		removed(DBox.class, a0);
	}

	public DBox removeBoxFromBox(long a0, long a1, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "removeBoxFromBox", new String[] {"a0", "a1", "a2", "comment", "a4", "a5"}, new Object[] {a0, a1, a2, comment, a4, a5}));
	}

	public DBox removeLotFromBox2(long a0, DLiteLot dLot, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "removeLotFromBox2", new String[] {"a0", "dLot", "a2", "comment", "a4", "a5"}, new Object[] {a0, dLot, a2, comment, a4, a5}));
	}

	public DBox removeLotQuantityFromBox(long a0, DLiteLot dLot, BigDecimal qty, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "removeLotQuantityFromBox", new String[] {"a0", "dLot", "qty", "a3", "comment", "a5", "a6"}, new Object[] {a0, dLot, qty, a3, comment, a5, a6}));
	}

	public DBox removeUnitFromBox(long a0, long a1, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "removeUnitFromBox", new String[] {"a0", "a1", "a2", "comment", "a4", "a5"}, new Object[] {a0, a1, a2, comment, a4, a5}));
	}

	public DBox restart(long a0, DTimestamp a1, String comment, short a3, DTrxInfo a4)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "restart", new String[] {"a0", "a1", "comment", "a3", "a4"}, new Object[] {a0, a1, comment, a3, a4}));
	}

	public long saveBox(DBox dbox, DTimestamp a1, String comment, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(dbox))).longValue();
	}

	public DBox scrap(long a0, String description, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "scrap", new String[] {"a0", "description", "a2", "comment", "a4", "a5"}, new Object[] {a0, description, a2, comment, a4, a5}));
	}

	public DBox ship(long a0, String address, Object a2, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "ship", new String[] {"a0", "address", "a2", "a3", "comment", "a5", "a6"}, new Object[] {a0, address, a2, a3, comment, a5, a6}));
	}

	public DBox startAtRouteStep(long a0, String routeName, Object a2, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "startAtRouteStep", new String[] {"a0", "routeName", "a2", "a3", "comment", "a5", "a6"}, new Object[] {a0, routeName, a2, a3, comment, a5, a6}));
	}

	public DBox startAtStepAtWorkCenter(long a0, String operationName, String workCenterName, Object a3, DTimestamp a4, String comment, short a6, DTrxInfo a7)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "startAtStepAtWorkCenter", new String[] {"a0", "operationName", "workCenterName", "a3", "a4", "comment", "a6", "a7"}, new Object[] {a0, operationName, workCenterName, a3, a4, comment, a6, a7}));
	}

	public DBox startRoute(long a0, Object a1, Object a2, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "startRoute", new String[] {"a0", "a1", "a2", "a3", "comment", "a5", "a6"}, new Object[] {a0, a1, a2, a3, comment, a5, a6}));
	}

	public DBox undoClose(long a0, boolean reopen, String hold, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "undoClose", new String[] {"a0", "reopen", "hold", "a3", "comment", "a5", "a6"}, new Object[] {a0, reopen, hold, a3, comment, a5, a6}));
	}

	public DBox undoFinish(long a0, String hold, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "undoFinish", new String[] {"a0", "hold", "a2", "comment", "a4", "a5"}, new Object[] {a0, hold, a2, comment, a4, a5}));
	}

	public DBox undoScrap(long a0, String reason, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "undoScrap", new String[] {"a0", "reason", "a2", "comment", "a4", "a5"}, new Object[] {a0, reason, a2, comment, a4, a5}));
	}

	public DBox undoShip(long a0, String address, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "undoShip", new String[] {"a0", "address", "a2", "comment", "a4", "a5"}, new Object[] {a0, address, a2, comment, a4, a5}));
	}

}
