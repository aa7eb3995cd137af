// Stand-in for the plant operations application server's API (host stand-in): UnitHandling calls, done on the stored objects.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;

import java.math.BigDecimal;
import java.util.List;

public class UnitHandlingProxy extends ProxySupport
{
	public UnitHandlingProxy(ProxyFactory factory)
	{
		super(factory);
	}

	public DUnit addToQueue(long a0, String name, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "addToQueue", new String[] {"a0", "name", "a2", "comment", "a4", "a5"}, new Object[] {a0, name, a2, comment, a4, a5}));
	}

	public DECODelta[] applyECOFromBom(long a0, String ecoNumber, String ecoRevision, short sequenceNumber, DTimestamp a4, String comment, DTrxInfo a6)
	{
		return (DECODelta[]) as(DECODelta[].class, handle(DUnit.class, "applyECOFromBom", new String[] {"a0", "ecoNumber", "ecoRevision", "sequenceNumber", "a4", "comment", "a6"}, new Object[] {a0, ecoNumber, ecoRevision, sequenceNumber, a4, comment, a6}));
	}

	public void applyECOFromBomItem(long a0, long ecoKey, long a2, DBomItem newDBomItem, boolean bomItemViewMode, boolean itemQuantityMode, DTimestamp a6, String comment, DTrxInfo a8)
	{
		handle(DUnit.class, "applyECOFromBomItem", new String[] {"a0", "ecoKey", "a2", "newDBomItem", "bomItemViewMode", "itemQuantityMode", "a6", "comment", "a8"}, new Object[] {a0, ecoKey, a2, newDBomItem, bomItemViewMode, itemQuantityMode, a6, comment, a8});
	}

	public void applyECOFromECODelta(long a0, DECODelta[] ecoDeltasD, String ecoNumber, String ecoRevision, short bomEffectivitySeq, boolean isFinal, DTimestamp a6, String comment, DTrxInfo a8)
	{
		handle(DUnit.class, "applyECOFromECODelta", new String[] {"a0", "ecoDeltasD", "ecoNumber", "ecoRevision", "bomEffectivitySeq", "isFinal", "a6", "comment", "a8"}, new Object[] {a0, ecoDeltasD, ecoNumber, ecoRevision, bomEffectivitySeq, isFinal, a6, comment, a8});
	}

	public DECODelta[] applyECOFromPart(long a0, String ecoNumber, String ecoRevision, short sequenceNumber, DTimestamp a4, String comment, DTrxInfo a6)
	{
		return (DECODelta[]) as(DECODelta[].class, handle(DUnit.class, "applyECOFromPart", new String[] {"a0", "ecoNumber", "ecoRevision", "sequenceNumber", "a4", "comment", "a6"}, new Object[] {a0, ecoNumber, ecoRevision, sequenceNumber, a4, comment, a6}));
	}

	public void applyECOFromTemplateBom(long a0, long templateHandleKey, long[] newBomItemKeys, long[] oldBomItemKeys, boolean isFinal, boolean isRationalized, DTimestamp a6, String comment, DTrxInfo a8)
	{
		handle(DUnit.class, "applyECOFromTemplateBom", new String[] {"a0", "templateHandleKey", "newBomItemKeys", "oldBomItemKeys", "isFinal", "isRationalized", "a6", "comment", "a8"}, new Object[] {a0, templateHandleKey, newBomItemKeys, oldBomItemKeys, isFinal, isRationalized, a6, comment, a8});
	}

	public DUnit cancelAllHoldReservations(long a0, DTimestamp a1, String comment, short a3, DTrxInfo a4)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "cancelAllHoldReservations", new String[] {"a0", "a1", "comment", "a3", "a4"}, new Object[] {a0, a1, comment, a3, a4}));
	}

	public DUnit cancelAllHoldReservationsAtQueue(long a0, String routeName, String targetQueueName, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "cancelAllHoldReservationsAtQueue", new String[] {"a0", "routeName", "targetQueueName", "a3", "comment", "a5", "a6"}, new Object[] {a0, routeName, targetQueueName, a3, comment, a5, a6}));
	}

	public DUnit cancelAllHoldReservationsAtQueueWithRouteKey(long a0, long routeKey, String targetQueueName, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "cancelAllHoldReservationsAtQueueWithRouteKey", new String[] {"a0", "routeKey", "targetQueueName", "a3", "comment", "a5", "a6"}, new Object[] {a0, routeKey, targetQueueName, a3, comment, a5, a6}));
	}

	public void cancelHoldAtQueue(long[] unitKeys, String routeName, String targetQueueName, String stepName, DTimestamp a4, String comment, short a6, DTrxInfo a7)
	{
		handle(DUnit.class, "cancelHoldAtQueue", new String[] {"unitKeys", "routeName", "targetQueueName", "stepName", "a4", "comment", "a6", "a7"}, new Object[] {unitKeys, routeName, targetQueueName, stepName, a4, comment, a6, a7});
	}

	public void cancelHoldAtQueueWithRouteKey(long[] unitKeys, long routeKey, String targetQueueName, String stepName, DTimestamp a4, String comment, short a6, DTrxInfo a7)
	{
		handle(DUnit.class, "cancelHoldAtQueueWithRouteKey", new String[] {"unitKeys", "routeKey", "targetQueueName", "stepName", "a4", "comment", "a6", "a7"}, new Object[] {unitKeys, routeKey, targetQueueName, stepName, a4, comment, a6, a7});
	}

	public DUnit changeBom(long a0, String partNumber, String partRevision, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "changeBom", new String[] {"a0", "partNumber", "partRevision", "a3", "comment", "a5", "a6"}, new Object[] {a0, partNumber, partRevision, a3, comment, a5, a6}));
	}

	public DUnit changeBomFromPart(long a0, String partNumberFrom, String partRevisionFrom, DBom a3, DTimestamp a4, String comment, short a6, DTrxInfo a7)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "changeBomFromPart", new String[] {"a0", "partNumberFrom", "partRevisionFrom", "a3", "a4", "comment", "a6", "a7"}, new Object[] {a0, partNumberFrom, partRevisionFrom, a3, a4, comment, a6, a7}));
	}

	public DUnit changeExpirationTime(long a0, DTimestamp a1, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "changeExpirationTime", new String[] {"a0", "a1", "a2", "comment", "a4", "a5"}, new Object[] {a0, a1, a2, comment, a4, a5}));
	}

	public DUnit changeLot(long a0, long newLotKey, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "changeLot", new String[] {"a0", "newLotKey", "a2", "comment", "a4", "a5"}, new Object[] {a0, newLotKey, a2, comment, a4, a5}));
	}

	public DUnit changeOnHandStatus(long a0, short flag, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "changeOnHandStatus", new String[] {"a0", "flag", "a2", "comment", "a4", "a5"}, new Object[] {a0, flag, a2, comment, a4, a5}));
	}

	public DUnit changePart(long a0, String partNumber, String partRevision, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "changePart", new String[] {"a0", "partNumber", "partRevision", "a3", "comment", "a5", "a6"}, new Object[] {a0, partNumber, partRevision, a3, comment, a5, a6}));
	}

	public DUnit changePartOnly(long a0, String partNumber, String partRevision, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "changePartOnly", new String[] {"a0", "partNumber", "partRevision", "a3", "comment", "a5", "a6"}, new Object[] {a0, partNumber, partRevision, a3, comment, a5, a6}));
	}

	public DUnit changePriority(long a0, int priority, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "changePriority", new String[] {"a0", "priority", "a2", "comment", "a4", "a5"}, new Object[] {a0, priority, a2, comment, a4, a5}));
	}

	public DUnit changeProductionLine(long a0, String lineName, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "changeProductionLine", new String[] {"a0", "lineName", "a2", "comment", "a4", "a5"}, new Object[] {a0, lineName, a2, comment, a4, a5}));
	}

	public DUnit changeRoute(long a0, String routeName, boolean rework, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "changeRoute", new String[] {"a0", "routeName", "rework", "a3", "comment", "a5", "a6"}, new Object[] {a0, routeName, rework, a3, comment, a5, a6}));
	}

	public DUnit changeRouteWithRouteKey(long a0, long routeKey, boolean rework, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "changeRouteWithRouteKey", new String[] {"a0", "routeKey", "rework", "a3", "comment", "a5", "a6"}, new Object[] {a0, routeKey, rework, a3, comment, a5, a6}));
	}

	public DUnit changeSerialNumber(long a0, String serialNum, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "changeSerialNumber", new String[] {"a0", "serialNum", "a2", "comment", "a4", "a5"}, new Object[] {a0, serialNum, a2, comment, a4, a5}));
	}

	public DUnit changeToRIP(long a0, DTimestamp a1, String comment, short a3, DTrxInfo a4)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "changeToRIP", new String[] {"a0", "a1", "comment", "a3", "a4"}, new Object[] {a0, a1, comment, a3, a4}));
	}

	public DUnit changeToWIP(long a0, DTimestamp a1, String comment, short a3, DTrxInfo a4)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "changeToWIP", new String[] {"a0", "a1", "comment", "a3", "a4"}, new Object[] {a0, a1, comment, a3, a4}));
	}

	public DECODelta[] checkECOFromBom(long a0, String ecoNumber, String ecoRevision, DTrxInfo a3)
	{
		return (DECODelta[]) as(DECODelta[].class, handle(DUnit.class, "checkECOFromBom", new String[] {"a0", "ecoNumber", "ecoRevision", "a3"}, new Object[] {a0, ecoNumber, ecoRevision, a3}));
	}

	public DECODelta[] checkECOFromPart(long a0, String ecoNumber, String ecoRevision, DTrxInfo a3)
	{
		return (DECODelta[]) as(DECODelta[].class, handle(DUnit.class, "checkECOFromPart", new String[] {"a0", "ecoNumber", "ecoRevision", "a3"}, new Object[] {a0, ecoNumber, ecoRevision, a3}));
	}

	public DUnit close(long a0, String routeName, Object a2, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "close", new String[] {"a0", "routeName", "a2", "a3", "comment", "a5", "a6"}, new Object[] {a0, routeName, a2, a3, comment, a5, a6}));
	}

	public DUnit completeAtRouteStep(long a0, String routeName, String routeStepName, Object a3, DTimestamp a4, String comment, short a6, DTrxInfo a7)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "completeAtRouteStep", new String[] {"a0", "routeName", "routeStepName", "a3", "a4", "comment", "a6", "a7"}, new Object[] {a0, routeName, routeStepName, a3, a4, comment, a6, a7}));
	}

	public DUnit completeAtStepAtWorkCenter(long a0, String operationName, String routeName, long[] dcollateralKeys, String workCenter, String queueName, Object a6, DTimestamp a7, String comment, short a9, DTrxInfo a10)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "completeAtStepAtWorkCenter", new String[] {"a0", "operationName", "routeName", "dcollateralKeys", "workCenter", "queueName", "a6", "a7", "comment", "a9", "a10"}, new Object[] {a0, operationName, routeName, dcollateralKeys, workCenter, queueName, a6, a7, comment, a9, a10}));
	}

	public DUnit completeRoute(long a0, String routeName, Object a2, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "completeRoute", new String[] {"a0", "routeName", "a2", "a3", "comment", "a5", "a6"}, new Object[] {a0, routeName, a2, a3, comment, a5, a6}));
	}

	public DUnit createOneStandAloneUnit(String serialNumber, String partNumber, String partRevision, String lotNumber, String orderNumber, String routeName, int quantityOnhand, DTimestamp a7, DTimestamp a8, String comment, short a10, DTrxInfo a11)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "createOneStandAloneUnit", new String[] {"serialNumber", "partNumber", "partRevision", "lotNumber", "orderNumber", "routeName", "quantityOnhand", "a7", "a8", "comment", "a10", "a11"}, new Object[] {serialNumber, partNumber, partRevision, lotNumber, orderNumber, routeName, quantityOnhand, a7, a8, comment, a10, a11}));
	}

	public DUnit createOneStandAloneUnitWithBOM(String serialNumber, String partNumber, String partRevision, DBom a3, String lotNumber, int quantityOnhand, DTimestamp a6, DTimestamp a7, String comment, short a9, DTrxInfo a10)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "createOneStandAloneUnitWithBOM", new String[] {"serialNumber", "partNumber", "partRevision", "a3", "lotNumber", "quantityOnhand", "a6", "a7", "comment", "a9", "a10"}, new Object[] {serialNumber, partNumber, partRevision, a3, lotNumber, quantityOnhand, a6, a7, comment, a9, a10}));
	}

	public DUnit createOneStandAloneUnitWithBOMWithRouteKey(String serialNumber, String partNumber, String partRevision, DBom a3, long routeKey, int quantityOnhand, DTimestamp a6, DTimestamp a7, String comment, short a9, DTrxInfo a10)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "createOneStandAloneUnitWithBOMWithRouteKey", new String[] {"serialNumber", "partNumber", "partRevision", "a3", "routeKey", "quantityOnhand", "a6", "a7", "comment", "a9", "a10"}, new Object[] {serialNumber, partNumber, partRevision, a3, routeKey, quantityOnhand, a6, a7, comment, a9, a10}));
	}

	public DUnit createOneStandAloneUnitWithRouteKey(String serialNumber, String partNumber, String partRevision, String lotNumber, String orderNumber, long routeKey, int quantityOnhand, DTimestamp a7, DTimestamp a8, String comment, short a10, DTrxInfo a11)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "createOneStandAloneUnitWithRouteKey", new String[] {"serialNumber", "partNumber", "partRevision", "lotNumber", "orderNumber", "routeKey", "quantityOnhand", "a7", "a8", "comment", "a10", "a11"}, new Object[] {serialNumber, partNumber, partRevision, lotNumber, orderNumber, routeKey, quantityOnhand, a7, a8, comment, a10, a11}));
	}

	public DUnit createOneStandAloneUnitWithTemplateSubBOM(String serialNumber, long a1, long[] dsubBomUnitKeys, String routeName, int quantityOnhand, DTimestamp a5, DTimestamp a6, String comment, short a8, DTrxInfo a9)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "createOneStandAloneUnitWithTemplateSubBOM", new String[] {"serialNumber", "a1", "dsubBomUnitKeys", "routeName", "quantityOnhand", "a5", "a6", "comment", "a8", "a9"}, new Object[] {serialNumber, a1, dsubBomUnitKeys, routeName, quantityOnhand, a5, a6, comment, a8, a9}));
	}

	public DUnit createOneStandAloneUnitWithTemplateSubBOMWithRouteKey(String serialNumber, long a1, long[] dsubBomUnitKeys, long routeKey, int quantityOnhand, DTimestamp a5, DTimestamp a6, String comment, short a8, DTrxInfo a9)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "createOneStandAloneUnitWithTemplateSubBOMWithRouteKey", new String[] {"serialNumber", "a1", "dsubBomUnitKeys", "routeKey", "quantityOnhand", "a5", "a6", "comment", "a8", "a9"}, new Object[] {serialNumber, a1, dsubBomUnitKeys, routeKey, quantityOnhand, a5, a6, comment, a8, a9}));
	}

	public DUnit[] createStandAloneUnits(int quantity, String partNumber, String partRevision, String lotNumber, String orderNumber, String routeName, int quantityOnhand, DTimestamp a7, DTimestamp a8, String comment, short a10, DTrxInfo a11)
	{
		return (DUnit[]) as(DUnit[].class, handle(DUnit.class, "createStandAloneUnits", new String[] {"quantity", "partNumber", "partRevision", "lotNumber", "orderNumber", "routeName", "quantityOnhand", "a7", "a8", "comment", "a10", "a11"}, new Object[] {quantity, partNumber, partRevision, lotNumber, orderNumber, routeName, quantityOnhand, a7, a8, comment, a10, a11}));
	}

	public Object[] createStandAloneUnitsWithRouteKey(int quantity, String partNumber, String partRevision, String lotNumber, String orderNumber, long routeKey, int quantityOnhand, DTimestamp a7, DTimestamp a8, String comment, short a10, DTrxInfo a11)
	{
		return (Object[]) as(Object[].class, handle(DUnit.class, "createStandAloneUnitsWithRouteKey", new String[] {"quantity", "partNumber", "partRevision", "lotNumber", "orderNumber", "routeKey", "quantityOnhand", "a7", "a8", "comment", "a10", "a11"}, new Object[] {quantity, partNumber, partRevision, lotNumber, orderNumber, routeKey, quantityOnhand, a7, a8, comment, a10, a11}));
	}

	public DUnit destructiveSample(long a0, String routeName, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "destructiveSample", new String[] {"a0", "routeName", "a2", "comment", "a4", "a5"}, new Object[] {a0, routeName, a2, comment, a4, a5}));
	}

	public DUnit finish(long a0, String routeName, Object a2, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "finish", new String[] {"a0", "routeName", "a2", "a3", "comment", "a5", "a6"}, new Object[] {a0, routeName, a2, a3, comment, a5, a6}));
	}

	public DUnit hold(long a0, String routeName, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "hold", new String[] {"a0", "routeName", "a2", "comment", "a4", "a5"}, new Object[] {a0, routeName, a2, comment, a4, a5}));
	}

	public DUnit[] holdAtQueue(long[] unitKeys, String routeName, String queueName, String stepName, DTimestamp a4, String comment, short a6, DTrxInfo a7)
	{
		return (DUnit[]) as(DUnit[].class, handle(DUnit.class, "holdAtQueue", new String[] {"unitKeys", "routeName", "queueName", "stepName", "a4", "comment", "a6", "a7"}, new Object[] {unitKeys, routeName, queueName, stepName, a4, comment, a6, a7}));
	}

	public DUnit[] holdAtQueueWithRouteKey(long[] unitKeys, long routeKey, String queueName, String stepName, DTimestamp a4, String comment, short a6, DTrxInfo a7)
	{
		return (DUnit[]) as(DUnit[].class, handle(DUnit.class, "holdAtQueueWithRouteKey", new String[] {"unitKeys", "routeKey", "queueName", "stepName", "a4", "comment", "a6", "a7"}, new Object[] {unitKeys, routeKey, queueName, stepName, a4, comment, a6, a7}));
	}

	public DUnit pause(long a0, String routeName, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "pause", new String[] {"a0", "routeName", "a2", "comment", "a4", "a5"}, new Object[] {a0, routeName, a2, comment, a4, a5}));
	}

	public DUnit quarantine(long a0, String routeName, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "quarantine", new String[] {"a0", "routeName", "a2", "comment", "a4", "a5"}, new Object[] {a0, routeName, a2, comment, a4, a5}));
	}

	public DUnit receiveUnitWithRouteKey(String serialNumber, String a1, String a2, boolean isLotStart, long a4, String a5, DTimestamp a6, String comment, short a8, DTrxInfo a9)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "receiveUnitWithRouteKey", new String[] {"serialNumber", "a1", "a2", "isLotStart", "a4", "a5", "a6", "comment", "a8", "a9"}, new Object[] {serialNumber, a1, a2, isLotStart, a4, a5, a6, comment, a8, a9}));
	}

	public DUnit release(long a0, String routeName, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "release", new String[] {"a0", "routeName", "a2", "comment", "a4", "a5"}, new Object[] {a0, routeName, a2, comment, a4, a5}));
	}

	public DUnit restart(long a0, DTimestamp a1, String comment, short a3, DTrxInfo a4)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "restart", new String[] {"a0", "a1", "comment", "a3", "a4"}, new Object[] {a0, a1, comment, a3, a4}));
	}

	public DUnit revive(Object a0, String reason, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "revive", new String[] {"a0", "reason", "a2", "comment", "a4", "a5"}, new Object[] {a0, reason, a2, comment, a4, a5}));
	}

	public DUnit save(DUnit dunit, DTimestamp a1, String comment, short a3, DTrxInfo a4)
	{
		return (DUnit) as(DUnit.class, saved(dunit));
	}

	public DUnit scrap(long a0, String reason, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "scrap", new String[] {"a0", "reason", "a2", "comment", "a4", "a5"}, new Object[] {a0, reason, a2, comment, a4, a5}));
	}

	public DUnit ship(long a0, String routeName, Object a2, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "ship", new String[] {"a0", "routeName", "a2", "a3", "comment", "a5", "a6"}, new Object[] {a0, routeName, a2, a3, comment, a5, a6}));
	}

	public DUnit startAtRouteStep(long a0, String routeName, Object a2, DTimestamp a3, String routeStepName, short a5, DTrxInfo a6)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "startAtRouteStep", new String[] {"a0", "routeName", "a2", "a3", "routeStepName", "a5", "a6"}, new Object[] {a0, routeName, a2, a3, routeStepName, a5, a6}));
	}

	public DUnit startAtRouteStepAndGetUnit(String serialNumber, String partNumber, String stepName, Object a3, Object a4, Object a5, short a6, DTrxInfo a7)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "startAtRouteStepAndGetUnit", new String[] {"serialNumber", "partNumber", "stepName", "a3", "a4", "a5", "a6", "a7"}, new Object[] {serialNumber, partNumber, stepName, a3, a4, a5, a6, a7}));
	}

	public DUnit startAtStepAtWorkCenter(long a0, String operationName, String routeName, Object a3, DTimestamp a4, String workCenter, short a6, DTrxInfo a7)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "startAtStepAtWorkCenter", new String[] {"a0", "operationName", "routeName", "a3", "a4", "workCenter", "a6", "a7"}, new Object[] {a0, operationName, routeName, a3, a4, workCenter, a6, a7}));
	}

	public DUnit startRouteWithRouteKey(long a0, long a1, Object a2, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "startRouteWithRouteKey", new String[] {"a0", "a1", "a2", "a3", "comment", "a5", "a6"}, new Object[] {a0, a1, a2, a3, comment, a5, a6}));
	}

	public DUnit[] substitute(long a0, long a1, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DUnit[]) as(DUnit[].class, handle(DUnit.class, "substitute", new String[] {"a0", "a1", "a2", "comment", "a4", "a5"}, new Object[] {a0, a1, a2, comment, a4, a5}));
	}

	public DUnit undoClose(long a0, String routeName, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "undoClose", new String[] {"a0", "routeName", "a2", "comment", "a4", "a5"}, new Object[] {a0, routeName, a2, comment, a4, a5}));
	}

	public DUnit undoDestructiveSample(long a0, String routeName, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "undoDestructiveSample", new String[] {"a0", "routeName", "a2", "comment", "a4", "a5"}, new Object[] {a0, routeName, a2, comment, a4, a5}));
	}

	public DUnit undoFinish(long a0, String routeName, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "undoFinish", new String[] {"a0", "routeName", "a2", "comment", "a4", "a5"}, new Object[] {a0, routeName, a2, comment, a4, a5}));
	}

	public DUnit undoRevive(long a0, Object a1, Object a2, short a3, DTrxInfo a4)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "undoRevive", new String[] {"a0", "a1", "a2", "a3", "a4"}, new Object[] {a0, a1, a2, a3, a4}));
	}

	public DUnit undoScrap(long a0, String routeName, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "undoScrap", new String[] {"a0", "routeName", "a2", "comment", "a4", "a5"}, new Object[] {a0, routeName, a2, comment, a4, a5}));
	}

	public DUnit undoShip(long a0, String routeName, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "undoShip", new String[] {"a0", "routeName", "a2", "comment", "a4", "a5"}, new Object[] {a0, routeName, a2, comment, a4, a5}));
	}

}
