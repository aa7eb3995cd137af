// Stand-in for the plant operations application server's API (host stand-in): FlowLotHandling calls, done on the stored objects.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;

import java.math.BigDecimal;
import java.util.List;

public class FlowLotHandlingProxy extends ProxySupport
{
	public FlowLotHandlingProxy(ProxyFactory factory)
	{
		super(factory);
	}

	public DTrackable addToQueue(long a0, long tObjStatusKey, BigDecimal qty, String name, DTimestamp a4, String comment, short a6, DTrxInfo a7)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "addToQueue", new String[] {"a0", "tObjStatusKey", "qty", "name", "a4", "comment", "a6", "a7"}, new Object[] {a0, tObjStatusKey, qty, name, a4, comment, a6, a7}));
	}

	public DTrackable addUnit(long a0, long tObjStatusKey, BigDecimal qtyToAdd, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "addUnit", new String[] {"a0", "tObjStatusKey", "qtyToAdd", "a3", "comment", "a5", "a6"}, new Object[] {a0, tObjStatusKey, qtyToAdd, a3, comment, a5, a6}));
	}

	public DECODelta[] applyECOFromBom(long a0, long tObjStatusKey, String ecoNumber, String ecoName, short propagate, DTimestamp a5, String comment, DTrxInfo a7)
	{
		return (DECODelta[]) as(DECODelta[].class, handle(DFlowLot.class, "applyECOFromBom", new String[] {"a0", "tObjStatusKey", "ecoNumber", "ecoName", "propagate", "a5", "comment", "a7"}, new Object[] {a0, tObjStatusKey, ecoNumber, ecoName, propagate, a5, comment, a7}));
	}

	public void applyECOFromECODelta(long a0, long tObjStatusKey, DECODelta[] ecoDeltasConverted, String ecoNumber, String ecoName, short propagate, boolean removeApplied, DTimestamp a7, String memo, DTrxInfo a9)
	{
		handle(DFlowLot.class, "applyECOFromECODelta", new String[] {"a0", "tObjStatusKey", "ecoDeltasConverted", "ecoNumber", "ecoName", "propagate", "removeApplied", "a7", "memo", "a9"}, new Object[] {a0, tObjStatusKey, ecoDeltasConverted, ecoNumber, ecoName, propagate, removeApplied, a7, memo, a9});
	}

	public DECODelta[] applyECOFromPart(long a0, long tObjStatusKey, String ecoNumber, String ecoName, short propagate, DTimestamp a5, String comment, DTrxInfo a7)
	{
		return (DECODelta[]) as(DECODelta[].class, handle(DFlowLot.class, "applyECOFromPart", new String[] {"a0", "tObjStatusKey", "ecoNumber", "ecoName", "propagate", "a5", "comment", "a7"}, new Object[] {a0, tObjStatusKey, ecoNumber, ecoName, propagate, a5, comment, a7}));
	}

	public DTrackable changeBom(long a0, long tObjStatusKey, String name, String revision, DTimestamp a4, String comment, short a6, DTrxInfo a7)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changeBom", new String[] {"a0", "tObjStatusKey", "name", "revision", "a4", "comment", "a6", "a7"}, new Object[] {a0, tObjStatusKey, name, revision, a4, comment, a6, a7}));
	}

	public DTrackable changeBomFromPart(long a0, long tObjStatusKey, String ecoNumber, String ecoName, DBom dbom, boolean propagate, DTimestamp a6, String memo, short a8, DTrxInfo a9)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changeBomFromPart", new String[] {"a0", "tObjStatusKey", "ecoNumber", "ecoName", "dbom", "propagate", "a6", "memo", "a8", "a9"}, new Object[] {a0, tObjStatusKey, ecoNumber, ecoName, dbom, propagate, a6, memo, a8, a9}));
	}

	public DTrackable changeBulkLotQuantity(long a0, long tObjStatusKey, BigDecimal quantity, BigDecimal lotQuantity, DRuntimeBomItem[] dbomItems, DTimestamp a5, String comment, short a7, DTrxInfo a8)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changeBulkLotQuantity", new String[] {"a0", "tObjStatusKey", "quantity", "lotQuantity", "dbomItems", "a5", "comment", "a7", "a8"}, new Object[] {a0, tObjStatusKey, quantity, lotQuantity, dbomItems, a5, comment, a7, a8}));
	}

	public DTrackable changeExpirationTime(long a0, long tObjStatusKey, DTimestamp a2, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changeExpirationTime", new String[] {"a0", "tObjStatusKey", "a2", "a3", "comment", "a5", "a6"}, new Object[] {a0, tObjStatusKey, a2, a3, comment, a5, a6}));
	}

	public DTrackable changeOnHandStatus(long a0, long tObjStatusKey, short onHand, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changeOnHandStatus", new String[] {"a0", "tObjStatusKey", "onHand", "a3", "comment", "a5", "a6"}, new Object[] {a0, tObjStatusKey, onHand, a3, comment, a5, a6}));
	}

	public DTrackable changeOrderItem(long a0, long tObjStatusKey, long a2, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changeOrderItem", new String[] {"a0", "tObjStatusKey", "a2", "a3", "comment", "a5", "a6"}, new Object[] {a0, tObjStatusKey, a2, a3, comment, a5, a6}));
	}

	public DTrackable changePart(long a0, long tObjStatusKey, String partNumber, String partRevision, DTimestamp a4, String comment, short a6, DTrxInfo a7)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changePart", new String[] {"a0", "tObjStatusKey", "partNumber", "partRevision", "a4", "comment", "a6", "a7"}, new Object[] {a0, tObjStatusKey, partNumber, partRevision, a4, comment, a6, a7}));
	}

	public DTrackable changePartOnly(long a0, long tObjStatusKey, String partNumber, String partRevision, DTimestamp a4, String comment, short a6, DTrxInfo a7)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changePartOnly", new String[] {"a0", "tObjStatusKey", "partNumber", "partRevision", "a4", "comment", "a6", "a7"}, new Object[] {a0, tObjStatusKey, partNumber, partRevision, a4, comment, a6, a7}));
	}

	public DTrackable changePriority(long a0, long tObjStatusKey, int priority, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changePriority", new String[] {"a0", "tObjStatusKey", "priority", "a3", "comment", "a5", "a6"}, new Object[] {a0, tObjStatusKey, priority, a3, comment, a5, a6}));
	}

	public DTrackable changeProductionLine(long a0, long tObjStatusKey, String productionLine, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changeProductionLine", new String[] {"a0", "tObjStatusKey", "productionLine", "a3", "comment", "a5", "a6"}, new Object[] {a0, tObjStatusKey, productionLine, a3, comment, a5, a6}));
	}

	public DTrackable changeRoute(long a0, long tObjStatusKey, String route, boolean keepCurrentPosition, DTimestamp a4, String comment, short a6, DTrxInfo a7)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changeRoute", new String[] {"a0", "tObjStatusKey", "route", "keepCurrentPosition", "a4", "comment", "a6", "a7"}, new Object[] {a0, tObjStatusKey, route, keepCurrentPosition, a4, comment, a6, a7}));
	}

	public DTrackable changeRouteWithRouteKey(long a0, long tObjStatusKey, long a2, boolean keepCurrentPosition, DTimestamp a4, String comment, short a6, DTrxInfo a7)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changeRouteWithRouteKey", new String[] {"a0", "tObjStatusKey", "a2", "keepCurrentPosition", "a4", "comment", "a6", "a7"}, new Object[] {a0, tObjStatusKey, a2, keepCurrentPosition, a4, comment, a6, a7}));
	}

	public DECODelta[] checkECOFromBom(long a0, long tObjStatusKey, String ecoNumber, String ecoName, DTrxInfo a4)
	{
		return (DECODelta[]) as(DECODelta[].class, handle(DFlowLot.class, "checkECOFromBom", new String[] {"a0", "tObjStatusKey", "ecoNumber", "ecoName", "a4"}, new Object[] {a0, tObjStatusKey, ecoNumber, ecoName, a4}));
	}

	public DECODelta[] checkECOFromPart(long a0, long tObjStatusKey, String ecoNumber, String ecoName, DTrxInfo a4)
	{
		return (DECODelta[]) as(DECODelta[].class, handle(DFlowLot.class, "checkECOFromPart", new String[] {"a0", "tObjStatusKey", "ecoNumber", "ecoName", "a4"}, new Object[] {a0, tObjStatusKey, ecoNumber, ecoName, a4}));
	}

	public DTrackable close(long a0, long tObjStatusKey, BigDecimal qty, String toOperation, Object a4, DTimestamp a5, String toStep, short a7, DTrxInfo a8)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "close", new String[] {"a0", "tObjStatusKey", "qty", "toOperation", "a4", "a5", "toStep", "a7", "a8"}, new Object[] {a0, tObjStatusKey, qty, toOperation, a4, a5, toStep, a7, a8}));
	}

	public DTrackable completeAtRouteStep(long a0, long tObjStatusKey, BigDecimal qty, String toOperation, String toStep, Object a5, DTimestamp a6, String memo, short a8, DTrxInfo a9)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "completeAtRouteStep", new String[] {"a0", "tObjStatusKey", "qty", "toOperation", "toStep", "a5", "a6", "memo", "a8", "a9"}, new Object[] {a0, tObjStatusKey, qty, toOperation, toStep, a5, a6, memo, a8, a9}));
	}

	public DTrackable completeAtStepAtWorkCenter(long a0, long tObjStatusKey, BigDecimal qty, String toOperation, String toStep, long[] keyList, String resolveNullWorkCenter, String memo, Object a8, DTimestamp a9, String notOnHandReason, short a11, DTrxInfo a12)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "completeAtStepAtWorkCenter", new String[] {"a0", "tObjStatusKey", "qty", "toOperation", "toStep", "keyList", "resolveNullWorkCenter", "memo", "a8", "a9", "notOnHandReason", "a11", "a12"}, new Object[] {a0, tObjStatusKey, qty, toOperation, toStep, keyList, resolveNullWorkCenter, memo, a8, a9, notOnHandReason, a11, a12}));
	}

	public DTrackable completeRoute(long a0, long tObjStatusKey, BigDecimal qty, String memo, Object a4, DTimestamp a5, String notOnHandReason, short a7, DTrxInfo a8)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "completeRoute", new String[] {"a0", "tObjStatusKey", "qty", "memo", "a4", "a5", "notOnHandReason", "a7", "a8"}, new Object[] {a0, tObjStatusKey, qty, memo, a4, a5, notOnHandReason, a7, a8}));
	}

	public DLot[] createOutputLots(long a0, long tObjStatusKey, DOutputLotInfo[] dOutputLotsInfo, BigDecimal qtyToProcess, DTimestamp a4, String comment, short a6, DTrxInfo a7)
	{
		return (DLot[]) as(DLot[].class, handle(DLot.class, "createOutputLots", new String[] {"a0", "tObjStatusKey", "dOutputLotsInfo", "qtyToProcess", "a4", "comment", "a6", "a7"}, new Object[] {a0, tObjStatusKey, dOutputLotsInfo, qtyToProcess, a4, comment, a6, a7}));
	}

	public DTrackable decrementQuantityConsumed(long a0, long tObjStatusKey, BigDecimal quantity, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "decrementQuantityConsumed", new String[] {"a0", "tObjStatusKey", "quantity", "a3", "comment", "a5", "a6"}, new Object[] {a0, tObjStatusKey, quantity, a3, comment, a5, a6}));
	}

	public DTrackable finish(long a0, long tObjStatusKey, BigDecimal qty, String memo, Object a4, DTimestamp a5, String notOnHandReason, short a7, DTrxInfo a8)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "finish", new String[] {"a0", "tObjStatusKey", "qty", "memo", "a4", "a5", "notOnHandReason", "a7", "a8"}, new Object[] {a0, tObjStatusKey, qty, memo, a4, a5, notOnHandReason, a7, a8}));
	}

	public DTrackable hold(long a0, long tObjStatusKey, String nextOperation, DTimestamp a3, String memo, short a5, DTrxInfo a6)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "hold", new String[] {"a0", "tObjStatusKey", "nextOperation", "a3", "memo", "a5", "a6"}, new Object[] {a0, tObjStatusKey, nextOperation, a3, memo, a5, a6}));
	}

	public DTrackable incrementQuantityConsumed(long a0, long tObjStatusKey, BigDecimal quantity, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "incrementQuantityConsumed", new String[] {"a0", "tObjStatusKey", "quantity", "a3", "comment", "a5", "a6"}, new Object[] {a0, tObjStatusKey, quantity, a3, comment, a5, a6}));
	}

	public DTrackable[] mergeLot(long a0, long tObjStatusKey, long a2, long a3, DTimestamp a4, String memo, short a6, DTrxInfo a7)
	{
		return (DTrackable[]) as(DTrackable[].class, handle(DTrackable.class, "mergeLot", new String[] {"a0", "tObjStatusKey", "a2", "a3", "a4", "memo", "a6", "a7"}, new Object[] {a0, tObjStatusKey, a2, a3, a4, memo, a6, a7}));
	}

	public DTrackable quarantine(long a0, long tObjStatusKey, String nextOperation, DTimestamp a3, String memo, short a5, DTrxInfo a6)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "quarantine", new String[] {"a0", "tObjStatusKey", "nextOperation", "a3", "memo", "a5", "a6"}, new Object[] {a0, tObjStatusKey, nextOperation, a3, memo, a5, a6}));
	}

	public DTrackable release(long a0, long tObjStatusKey, String nextOperation, DTimestamp a3, String memo, short a5, DTrxInfo a6)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "release", new String[] {"a0", "tObjStatusKey", "nextOperation", "a3", "memo", "a5", "a6"}, new Object[] {a0, tObjStatusKey, nextOperation, a3, memo, a5, a6}));
	}

	public DFlowLot saveFlowLot(DFlowLot dtrackable, DTimestamp a1, String reasonCode, short a3, DTrxInfo a4)
	{
		return (DFlowLot) as(DFlowLot.class, saved(dtrackable));
	}

	public DFlowLotReturnData serializeOneUnit(long a0, long tObjStatusKey, String toOperation, boolean useSymbolicNumber, DTimestamp a4, String newSerialNumber, short a6, short a7, DTrxInfo a8)
	{
		return (DFlowLotReturnData) as(DFlowLotReturnData.class, handle(DFlowLot.class, "serializeOneUnit", new String[] {"a0", "tObjStatusKey", "toOperation", "useSymbolicNumber", "a4", "newSerialNumber", "a6", "a7", "a8"}, new Object[] {a0, tObjStatusKey, toOperation, useSymbolicNumber, a4, newSerialNumber, a6, a7, a8}));
	}

	public DTrackable ship(long a0, long tObjStatusKey, BigDecimal qty, String memo, Object a4, DTimestamp a5, String notOnHandReason, short a7, DTrxInfo a8)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "ship", new String[] {"a0", "tObjStatusKey", "qty", "memo", "a4", "a5", "notOnHandReason", "a7", "a8"}, new Object[] {a0, tObjStatusKey, qty, memo, a4, a5, notOnHandReason, a7, a8}));
	}

	public DTrackable[] splitLot(long a0, long tObjStatusKey, String newName, BigDecimal newQuantity, DTimestamp a4, String comment, short a6, DTrxInfo a7)
	{
		return (DTrackable[]) as(DTrackable[].class, handle(DTrackable.class, "splitLot", new String[] {"a0", "tObjStatusKey", "newName", "newQuantity", "a4", "comment", "a6", "a7"}, new Object[] {a0, tObjStatusKey, newName, newQuantity, a4, comment, a6, a7}));
	}

	public DTrackable startAtRouteStep(long a0, long tObjStatusKey, BigDecimal qty, String toOperation, Object a4, DTimestamp a5, String operationStep, short a7, DTrxInfo a8)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "startAtRouteStep", new String[] {"a0", "tObjStatusKey", "qty", "toOperation", "a4", "a5", "operationStep", "a7", "a8"}, new Object[] {a0, tObjStatusKey, qty, toOperation, a4, a5, operationStep, a7, a8}));
	}

	public DTrackable startAtStepAtWorkCenter(long a0, long tObjStatusKey, BigDecimal qty, String toOperation, String toStep, Object a5, DTimestamp a6, String toWorkCenter, short a8, DTrxInfo a9)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "startAtStepAtWorkCenter", new String[] {"a0", "tObjStatusKey", "qty", "toOperation", "toStep", "a5", "a6", "toWorkCenter", "a8", "a9"}, new Object[] {a0, tObjStatusKey, qty, toOperation, toStep, a5, a6, toWorkCenter, a8, a9}));
	}

	public DTrackable startRoute(long a0, long tObjStatusKey, BigDecimal qty, String routeName, Object a4, DTimestamp a5, String memo, short a7, DTrxInfo a8)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "startRoute", new String[] {"a0", "tObjStatusKey", "qty", "routeName", "a4", "a5", "memo", "a7", "a8"}, new Object[] {a0, tObjStatusKey, qty, routeName, a4, a5, memo, a7, a8}));
	}

	public DTrackable undoClose(long a0, long tObjStatusKey, BigDecimal qty, String memo, DTimestamp a4, String notOnHandReason, short a6, DTrxInfo a7)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "undoClose", new String[] {"a0", "tObjStatusKey", "qty", "memo", "a4", "notOnHandReason", "a6", "a7"}, new Object[] {a0, tObjStatusKey, qty, memo, a4, notOnHandReason, a6, a7}));
	}

	public DTrackable undoFinish(long a0, long tObjStatusKey, BigDecimal qty, String memo, DTimestamp a4, String notOnHandReason, short a6, DTrxInfo a7)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "undoFinish", new String[] {"a0", "tObjStatusKey", "qty", "memo", "a4", "notOnHandReason", "a6", "a7"}, new Object[] {a0, tObjStatusKey, qty, memo, a4, notOnHandReason, a6, a7}));
	}

	public DTrackable undoSerializeOneUnit(long a0, long tObjStatusKey, long a2, String memo, DTimestamp a4, String notOnHandReason, short a6, DTrxInfo a7)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "undoSerializeOneUnit", new String[] {"a0", "tObjStatusKey", "a2", "memo", "a4", "notOnHandReason", "a6", "a7"}, new Object[] {a0, tObjStatusKey, a2, memo, a4, notOnHandReason, a6, a7}));
	}

	public DTrackable undoShip(long a0, long tObjStatusKey, BigDecimal qty, String memo, DTimestamp a4, String notOnHandReason, short a6, DTrxInfo a7)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "undoShip", new String[] {"a0", "tObjStatusKey", "qty", "memo", "a4", "notOnHandReason", "a6", "a7"}, new Object[] {a0, tObjStatusKey, qty, memo, a4, notOnHandReason, a6, a7}));
	}

}
