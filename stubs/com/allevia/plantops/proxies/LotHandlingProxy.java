// Stand-in for the plant operations application server's API (host stand-in): LotHandling calls, done on the stored objects.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;

import java.math.BigDecimal;
import java.util.List;

public class LotHandlingProxy extends ProxySupport
{
	public LotHandlingProxy(ProxyFactory factory)
	{
		super(factory);
	}

	public DLotReturnData addOneUnit(long a0, String serialNumber, DTimestamp a2, String comment, short a4, short a5, DTrxInfo a6)
	{
		return (DLotReturnData) as(DLotReturnData.class, handle(DLot.class, "addOneUnit", new String[] {"a0", "serialNumber", "a2", "comment", "a4", "a5", "a6"}, new Object[] {a0, serialNumber, a2, comment, a4, a5, a6}));
	}

	public DTrackable addToQueue(long a0, String name, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "addToQueue", new String[] {"a0", "name", "a2", "comment", "a4", "a5"}, new Object[] {a0, name, a2, comment, a4, a5}));
	}

	public DLotReturnData addUnit(long a0, BigDecimal qtyToAdd, DTimestamp a2, String comment, short a4, short a5, DTrxInfo a6)
	{
		return (DLotReturnData) as(DLotReturnData.class, handle(DLot.class, "addUnit", new String[] {"a0", "qtyToAdd", "a2", "comment", "a4", "a5", "a6"}, new Object[] {a0, qtyToAdd, a2, comment, a4, a5, a6}));
	}

	public DECODelta[] applyECOFromBom(long a0, String ecoNumber, String ecoName, short propagate, DTimestamp a4, String comment, DTrxInfo a6)
	{
		return (DECODelta[]) as(DECODelta[].class, handle(DLot.class, "applyECOFromBom", new String[] {"a0", "ecoNumber", "ecoName", "propagate", "a4", "comment", "a6"}, new Object[] {a0, ecoNumber, ecoName, propagate, a4, comment, a6}));
	}

	public void applyECOFromECODelta(long a0, DECODelta[] ecoDeltasConverted, String ecoNumber, String ecoName, short propagate, boolean removeApplied, DTimestamp a6, String memo, DTrxInfo a8)
	{
		handle(DLot.class, "applyECOFromECODelta", new String[] {"a0", "ecoDeltasConverted", "ecoNumber", "ecoName", "propagate", "removeApplied", "a6", "memo", "a8"}, new Object[] {a0, ecoDeltasConverted, ecoNumber, ecoName, propagate, removeApplied, a6, memo, a8});
	}

	public DECODelta[] applyECOFromPart(long a0, String ecoNumber, String ecoName, short propagate, DTimestamp a4, String comment, DTrxInfo a6)
	{
		return (DECODelta[]) as(DECODelta[].class, handle(DLot.class, "applyECOFromPart", new String[] {"a0", "ecoNumber", "ecoName", "propagate", "a4", "comment", "a6"}, new Object[] {a0, ecoNumber, ecoName, propagate, a4, comment, a6}));
	}

	public DTrackable changeBom(long a0, String name, String revision, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changeBom", new String[] {"a0", "name", "revision", "a3", "comment", "a5", "a6"}, new Object[] {a0, name, revision, a3, comment, a5, a6}));
	}

	public DTrackable changeBomFromPart(long a0, String ecoNumber, String ecoName, DBom dbom, boolean propagate, DTimestamp a5, String memo, short a7, DTrxInfo a8)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changeBomFromPart", new String[] {"a0", "ecoNumber", "ecoName", "dbom", "propagate", "a5", "memo", "a7", "a8"}, new Object[] {a0, ecoNumber, ecoName, dbom, propagate, a5, memo, a7, a8}));
	}

	public DTrackable changeBulkLotQuantity(long a0, BigDecimal quantity, BigDecimal lotQuantity, DRuntimeBomItem[] dbomItems, DTimestamp a4, String comment, short a6, DTrxInfo a7)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changeBulkLotQuantity", new String[] {"a0", "quantity", "lotQuantity", "dbomItems", "a4", "comment", "a6", "a7"}, new Object[] {a0, quantity, lotQuantity, dbomItems, a4, comment, a6, a7}));
	}

	public DTrackable changeExpirationTime(long a0, DTimestamp a1, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changeExpirationTime", new String[] {"a0", "a1", "a2", "comment", "a4", "a5"}, new Object[] {a0, a1, a2, comment, a4, a5}));
	}

	public DTrackable changeOnHandStatus(long a0, short onHand, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changeOnHandStatus", new String[] {"a0", "onHand", "a2", "comment", "a4", "a5"}, new Object[] {a0, onHand, a2, comment, a4, a5}));
	}

	public DTrackable changeOrderItem(long a0, long a1, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changeOrderItem", new String[] {"a0", "a1", "a2", "comment", "a4", "a5"}, new Object[] {a0, a1, a2, comment, a4, a5}));
	}

	public DTrackable changePart(long a0, String partNumber, String partRevision, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changePart", new String[] {"a0", "partNumber", "partRevision", "a3", "comment", "a5", "a6"}, new Object[] {a0, partNumber, partRevision, a3, comment, a5, a6}));
	}

	public DTrackable changePartOnly(long a0, String partNumber, String partRevision, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changePartOnly", new String[] {"a0", "partNumber", "partRevision", "a3", "comment", "a5", "a6"}, new Object[] {a0, partNumber, partRevision, a3, comment, a5, a6}));
	}

	public DTrackable changePriority(long a0, int priority, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changePriority", new String[] {"a0", "priority", "a2", "comment", "a4", "a5"}, new Object[] {a0, priority, a2, comment, a4, a5}));
	}

	public DTrackable changeProductionLine(long a0, String productionLine, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changeProductionLine", new String[] {"a0", "productionLine", "a2", "comment", "a4", "a5"}, new Object[] {a0, productionLine, a2, comment, a4, a5}));
	}

	public DTrackable changeQuantity(long a0, BigDecimal quantity, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changeQuantity", new String[] {"a0", "quantity", "a2", "comment", "a4", "a5"}, new Object[] {a0, quantity, a2, comment, a4, a5}));
	}

	public DTrackable changeRoute(long a0, String route, boolean keepCurrentPosition, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changeRoute", new String[] {"a0", "route", "keepCurrentPosition", "a3", "comment", "a5", "a6"}, new Object[] {a0, route, keepCurrentPosition, a3, comment, a5, a6}));
	}

	public DTrackable changeRouteWithRouteKey(long a0, long a1, boolean keepCurrentPosition, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changeRouteWithRouteKey", new String[] {"a0", "a1", "keepCurrentPosition", "a3", "comment", "a5", "a6"}, new Object[] {a0, a1, keepCurrentPosition, a3, comment, a5, a6}));
	}

	public DTrackable changeToRIP(long a0, DTimestamp a1, String comment, short a3, DTrxInfo a4)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changeToRIP", new String[] {"a0", "a1", "comment", "a3", "a4"}, new Object[] {a0, a1, comment, a3, a4}));
	}

	public DTrackable changeToWIP(long a0, DTimestamp a1, String comment, short a3, DTrxInfo a4)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changeToWIP", new String[] {"a0", "a1", "comment", "a3", "a4"}, new Object[] {a0, a1, comment, a3, a4}));
	}

	public DTrackable changeYieldFinishedQuantity(long a0, DTimestamp a1, BigDecimal finishedQuantity, String comment, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changeYieldFinishedQuantity", new String[] {"a0", "a1", "finishedQuantity", "comment", "a4", "a5"}, new Object[] {a0, a1, finishedQuantity, comment, a4, a5}));
	}

	public DTrackable changeYieldInitialQuantity(long a0, DTimestamp a1, BigDecimal initialQuantity, String comment, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "changeYieldInitialQuantity", new String[] {"a0", "a1", "initialQuantity", "comment", "a4", "a5"}, new Object[] {a0, a1, initialQuantity, comment, a4, a5}));
	}

	public DECODelta[] checkECOFromBom(long a0, String ecoNumber, String ecoName, DTrxInfo a3)
	{
		return (DECODelta[]) as(DECODelta[].class, handle(DLot.class, "checkECOFromBom", new String[] {"a0", "ecoNumber", "ecoName", "a3"}, new Object[] {a0, ecoNumber, ecoName, a3}));
	}

	public DECODelta[] checkECOFromPart(long a0, String ecoNumber, String ecoName, DTrxInfo a3)
	{
		return (DECODelta[]) as(DECODelta[].class, handle(DLot.class, "checkECOFromPart", new String[] {"a0", "ecoNumber", "ecoName", "a3"}, new Object[] {a0, ecoNumber, ecoName, a3}));
	}

	public DTrackable close(long a0, String toOperation, Object a2, DTimestamp a3, String toStep, short a5, DTrxInfo a6)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "close", new String[] {"a0", "toOperation", "a2", "a3", "toStep", "a5", "a6"}, new Object[] {a0, toOperation, a2, a3, toStep, a5, a6}));
	}

	public DTrackable completeAtRouteStep(long a0, String toOperation, String toStep, Object a3, DTimestamp a4, String memo, short a6, DTrxInfo a7)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "completeAtRouteStep", new String[] {"a0", "toOperation", "toStep", "a3", "a4", "memo", "a6", "a7"}, new Object[] {a0, toOperation, toStep, a3, a4, memo, a6, a7}));
	}

	public DTrackable completeAtStepAtWorkCenter(long a0, String toOperation, String toStep, long[] keyList, String resolveNullWorkCenter, String memo, Object a6, DTimestamp a7, String notOnHandReason, short a9, DTrxInfo a10)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "completeAtStepAtWorkCenter", new String[] {"a0", "toOperation", "toStep", "keyList", "resolveNullWorkCenter", "memo", "a6", "a7", "notOnHandReason", "a9", "a10"}, new Object[] {a0, toOperation, toStep, keyList, resolveNullWorkCenter, memo, a6, a7, notOnHandReason, a9, a10}));
	}

	public DTrackable completeRoute(long a0, String memo, Object a2, DTimestamp a3, String notOnHandReason, short a5, DTrxInfo a6)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "completeRoute", new String[] {"a0", "memo", "a2", "a3", "notOnHandReason", "a5", "a6"}, new Object[] {a0, memo, a2, a3, notOnHandReason, a5, a6}));
	}

	public DLot[] createOutputLots(long a0, DOutputLotInfo[] dOutputLotsInfo, BigDecimal qtyToProcess, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DLot[]) as(DLot[].class, handle(DLot.class, "createOutputLots", new String[] {"a0", "dOutputLotsInfo", "qtyToProcess", "a3", "comment", "a5", "a6"}, new Object[] {a0, dOutputLotsInfo, qtyToProcess, a3, comment, a5, a6}));
	}

	public DLotReturnData createStandAloneLot(String name, Object a1, String partNumber, String partRevision, String location, String ownder, String carrier, boolean onHand, int lotType, DTimestamp a9, DTimestamp a10, String comment, short a12, short a13, DTrxInfo a14)
	{
		return (DLotReturnData) as(DLotReturnData.class, handle(DLot.class, "createStandAloneLot", new String[] {"name", "a1", "partNumber", "partRevision", "location", "ownder", "carrier", "onHand", "lotType", "a9", "a10", "comment", "a12", "a13", "a14"}, new Object[] {name, a1, partNumber, partRevision, location, ownder, carrier, onHand, lotType, a9, a10, comment, a12, a13, a14}));
	}

	public DLot createStandAloneUnserializedLot(String name, Object a1, String partNumber, String partRevision, DBom dbill, boolean onHand, String comment, int lotType, DTimestamp a8, DTimestamp a9, String operation, short a11, DTrxInfo a12)
	{
		return (DLot) as(DLot.class, handle(DLot.class, "createStandAloneUnserializedLot", new String[] {"name", "a1", "partNumber", "partRevision", "dbill", "onHand", "comment", "lotType", "a8", "a9", "operation", "a11", "a12"}, new Object[] {name, a1, partNumber, partRevision, dbill, onHand, comment, lotType, a8, a9, operation, a11, a12}));
	}

	public DTrackable decrementQuantityConsumed(long a0, BigDecimal quantity, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "decrementQuantityConsumed", new String[] {"a0", "quantity", "a2", "comment", "a4", "a5"}, new Object[] {a0, quantity, a2, comment, a4, a5}));
	}

	public DTrackable destructiveSample(long a0, String nextOperation, DTimestamp a2, String memo, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "destructiveSample", new String[] {"a0", "nextOperation", "a2", "memo", "a4", "a5"}, new Object[] {a0, nextOperation, a2, memo, a4, a5}));
	}

	public DTrackable finish(long a0, String memo, Object a2, DTimestamp a3, String notOnHandReason, short a5, DTrxInfo a6)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "finish", new String[] {"a0", "memo", "a2", "a3", "notOnHandReason", "a5", "a6"}, new Object[] {a0, memo, a2, a3, notOnHandReason, a5, a6}));
	}

	public DTrackable hold(long a0, String nextOperation, DTimestamp a2, String memo, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "hold", new String[] {"a0", "nextOperation", "a2", "memo", "a4", "a5"}, new Object[] {a0, nextOperation, a2, memo, a4, a5}));
	}

	public DTrackable incrementQuantityConsumed(long a0, BigDecimal quantity, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "incrementQuantityConsumed", new String[] {"a0", "quantity", "a2", "comment", "a4", "a5"}, new Object[] {a0, quantity, a2, comment, a4, a5}));
	}

	public DTrackable[] mergeLot(long a0, long a1, DTimestamp a2, String memo, short a4, DTrxInfo a5)
	{
		return (DTrackable[]) as(DTrackable[].class, handle(DTrackable.class, "mergeLot", new String[] {"a0", "a1", "a2", "memo", "a4", "a5"}, new Object[] {a0, a1, a2, memo, a4, a5}));
	}

	public DTrackable mergeUnit(long a0, long a1, DTimestamp a2, String memo, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "mergeUnit", new String[] {"a0", "a1", "a2", "memo", "a4", "a5"}, new Object[] {a0, a1, a2, memo, a4, a5}));
	}

	public DTrackable open(long a0, String toOperation, DTimestamp a2, String memo, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "open", new String[] {"a0", "toOperation", "a2", "memo", "a4", "a5"}, new Object[] {a0, toOperation, a2, memo, a4, a5}));
	}

	public DTrackable pause(long a0, String nextOperation, DTimestamp a2, String memo, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "pause", new String[] {"a0", "nextOperation", "a2", "memo", "a4", "a5"}, new Object[] {a0, nextOperation, a2, memo, a4, a5}));
	}

	public DTrackable quarantine(long a0, String nextOperation, DTimestamp a2, String memo, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "quarantine", new String[] {"a0", "nextOperation", "a2", "memo", "a4", "a5"}, new Object[] {a0, nextOperation, a2, memo, a4, a5}));
	}

	public DLot receiveBulkLot(String targetObjectName, BigDecimal quantity, String partNumber, String partRevision, boolean secondary, String routeName, String carrierName, DTimestamp a7, String comment, short a9, DTrxInfo a10)
	{
		return (DLot) as(DLot.class, handle(DLot.class, "receiveBulkLot", new String[] {"targetObjectName", "quantity", "partNumber", "partRevision", "secondary", "routeName", "carrierName", "a7", "comment", "a9", "a10"}, new Object[] {targetObjectName, quantity, partNumber, partRevision, secondary, routeName, carrierName, a7, comment, a9, a10}));
	}

	public DLot receiveLot(String targetObjectName, BigDecimal quantity, String partNumber, String partRevision, boolean secondary, String routeName, String carrierName, DTimestamp a7, String comment, short a9, DTrxInfo a10)
	{
		return (DLot) as(DLot.class, handle(DLot.class, "receiveLot", new String[] {"targetObjectName", "quantity", "partNumber", "partRevision", "secondary", "routeName", "carrierName", "a7", "comment", "a9", "a10"}, new Object[] {targetObjectName, quantity, partNumber, partRevision, secondary, routeName, carrierName, a7, comment, a9, a10}));
	}

	public DTrackable release(long a0, String nextOperation, DTimestamp a2, String memo, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "release", new String[] {"a0", "nextOperation", "a2", "memo", "a4", "a5"}, new Object[] {a0, nextOperation, a2, memo, a4, a5}));
	}

	public DTrackable restart(long a0, DTimestamp a1, String memo, short a3, DTrxInfo a4)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "restart", new String[] {"a0", "a1", "memo", "a3", "a4"}, new Object[] {a0, a1, memo, a3, a4}));
	}

	/**
	 * Unlike the other calls, this one does not go through handle: it only stores the given lot,
	 * and the timestamp, reason code, the two short flags and the transaction info are ignored
	 * here, while the server API receives all of them.
	 */
	public DLotReturnData saveLot(DLot dtrackable, DTimestamp a1, String reasonCode, short a3, short a4, DTrxInfo a5)
	{
		return (DLotReturnData) as(DLotReturnData.class, saved(dtrackable));
	}

	public DTrackable scrap(long a0, String memo, DTimestamp a2, String notOnHandReason, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "scrap", new String[] {"a0", "memo", "a2", "notOnHandReason", "a4", "a5"}, new Object[] {a0, memo, a2, notOnHandReason, a4, a5}));
	}

	public DTrackable serialize(long a0, boolean useSequence, DTimestamp a2, String toOperation, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "serialize", new String[] {"a0", "useSequence", "a2", "toOperation", "a4", "a5"}, new Object[] {a0, useSequence, a2, toOperation, a4, a5}));
	}

	public DLotReturnData serializeOneUnit(long a0, String toOperation, boolean useSymbolicNumber, DTimestamp a3, String newSerialNumber, short a5, short a6, DTrxInfo a7)
	{
		return (DLotReturnData) as(DLotReturnData.class, handle(DLot.class, "serializeOneUnit", new String[] {"a0", "toOperation", "useSymbolicNumber", "a3", "newSerialNumber", "a5", "a6", "a7"}, new Object[] {a0, toOperation, useSymbolicNumber, a3, newSerialNumber, a5, a6, a7}));
	}

	public DTrackable serializeWithSerialNumbers(long a0, boolean useSequence, String[] newSerialNumbersArray, boolean useSymbolic, DTimestamp a4, String toOperation, short a6, DTrxInfo a7)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "serializeWithSerialNumbers", new String[] {"a0", "useSequence", "newSerialNumbersArray", "useSymbolic", "a4", "toOperation", "a6", "a7"}, new Object[] {a0, useSequence, newSerialNumbersArray, useSymbolic, a4, toOperation, a6, a7}));
	}

	public DTrackable ship(long a0, String memo, Object a2, DTimestamp a3, String notOnHandReason, short a5, DTrxInfo a6)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "ship", new String[] {"a0", "memo", "a2", "a3", "notOnHandReason", "a5", "a6"}, new Object[] {a0, memo, a2, a3, notOnHandReason, a5, a6}));
	}

	public DTrackable[] splitLot(long a0, String newName, BigDecimal newQuantity, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DTrackable[]) as(DTrackable[].class, handle(DTrackable.class, "splitLot", new String[] {"a0", "newName", "newQuantity", "a3", "comment", "a5", "a6"}, new Object[] {a0, newName, newQuantity, a3, comment, a5, a6}));
	}

	public DLotReturnData splitUnit(long a0, long a1, DTimestamp a2, String comment, short a4, short a5, DTrxInfo a6)
	{
		return (DLotReturnData) as(DLotReturnData.class, handle(DLot.class, "splitUnit", new String[] {"a0", "a1", "a2", "comment", "a4", "a5", "a6"}, new Object[] {a0, a1, a2, comment, a4, a5, a6}));
	}

	public DTrackable startAtRouteStep(long a0, String toOperation, Object a2, DTimestamp a3, String operationStep, short a5, DTrxInfo a6)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "startAtRouteStep", new String[] {"a0", "toOperation", "a2", "a3", "operationStep", "a5", "a6"}, new Object[] {a0, toOperation, a2, a3, operationStep, a5, a6}));
	}

	public DTrackable startAtStepAtWorkCenter(long a0, String toOperation, String toStep, Object a3, DTimestamp a4, String toWorkCenter, short a6, DTrxInfo a7)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "startAtStepAtWorkCenter", new String[] {"a0", "toOperation", "toStep", "a3", "a4", "toWorkCenter", "a6", "a7"}, new Object[] {a0, toOperation, toStep, a3, a4, toWorkCenter, a6, a7}));
	}

	public DTrackable startRoute(long a0, String routeName, Object a2, DTimestamp a3, String memo, short a5, DTrxInfo a6)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "startRoute", new String[] {"a0", "routeName", "a2", "a3", "memo", "a5", "a6"}, new Object[] {a0, routeName, a2, a3, memo, a5, a6}));
	}

	public DTrackable undoClose(long a0, String memo, DTimestamp a2, String notOnHandReason, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "undoClose", new String[] {"a0", "memo", "a2", "notOnHandReason", "a4", "a5"}, new Object[] {a0, memo, a2, notOnHandReason, a4, a5}));
	}

	public DTrackable undoDestructiveSample(long a0, String memo, DTimestamp a2, String notOnHandReason, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "undoDestructiveSample", new String[] {"a0", "memo", "a2", "notOnHandReason", "a4", "a5"}, new Object[] {a0, memo, a2, notOnHandReason, a4, a5}));
	}

	public DTrackable undoFinish(long a0, String memo, DTimestamp a2, String notOnHandReason, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "undoFinish", new String[] {"a0", "memo", "a2", "notOnHandReason", "a4", "a5"}, new Object[] {a0, memo, a2, notOnHandReason, a4, a5}));
	}

	public DTrackable undoScrap(long a0, String memo, DTimestamp a2, String notOnHandReason, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "undoScrap", new String[] {"a0", "memo", "a2", "notOnHandReason", "a4", "a5"}, new Object[] {a0, memo, a2, notOnHandReason, a4, a5}));
	}

	public DTrackable undoSerialize(long a0, String memo, DTimestamp a2, String notOnhandReason, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "undoSerialize", new String[] {"a0", "memo", "a2", "notOnhandReason", "a4", "a5"}, new Object[] {a0, memo, a2, notOnhandReason, a4, a5}));
	}

	public DTrackable undoSerializeOneUnit(long a0, long a1, String memo, DTimestamp a3, String notOnHandReason, short a5, DTrxInfo a6)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "undoSerializeOneUnit", new String[] {"a0", "a1", "memo", "a3", "notOnHandReason", "a5", "a6"}, new Object[] {a0, a1, memo, a3, notOnHandReason, a5, a6}));
	}

	public DTrackable undoShip(long a0, String memo, DTimestamp a2, String notOnHandReason, short a4, DTrxInfo a5)
	{
		return (DTrackable) as(DTrackable.class, handle(DTrackable.class, "undoShip", new String[] {"a0", "memo", "a2", "notOnHandReason", "a4", "a5"}, new Object[] {a0, memo, a2, notOnHandReason, a4, a5}));
	}

}
