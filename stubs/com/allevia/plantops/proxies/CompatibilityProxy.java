// Stand-in for the plant operations application server's API (host stand-in): Compatibility calls, done on the stored objects.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;

import java.math.BigDecimal;
import java.util.List;

public class CompatibilityProxy extends ProxySupport
{
	public CompatibilityProxy(ProxyFactory factory)
	{
		super(factory);
	}

	public DCompatibilityLot changeLocationForLot(long a0, long tObjStatusKey, String locationlName, DTimestamp a3, String memo, short a5, DTrxInfo a6)
	{
		return (DCompatibilityLot) as(DCompatibilityLot.class, handle(DCompatibilityLot.class, "changeLocationForLot", new String[] {"a0", "tObjStatusKey", "locationlName", "a3", "memo", "a5", "a6"}, new Object[] {a0, tObjStatusKey, locationlName, a3, memo, a5, a6}));
	}

	public DBox completeAtOperationForBox(long a0, String operationName, String workCenterName, Object a3, DTimestamp a4, String comment, short a6, DTrxInfo a7)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "completeAtOperationForBox", new String[] {"a0", "operationName", "workCenterName", "a3", "a4", "comment", "a6", "a7"}, new Object[] {a0, operationName, workCenterName, a3, a4, comment, a6, a7}));
	}

	public DCarrier completeAtOperationForCarrier(long a0, String operation, String routeName, boolean ignoreWarnings, DTimestamp a4, String notes, short a6, DTrxInfo a7)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "completeAtOperationForCarrier", new String[] {"a0", "operation", "routeName", "ignoreWarnings", "a4", "notes", "a6", "a7"}, new Object[] {a0, operation, routeName, ignoreWarnings, a4, notes, a6, a7}));
	}

	public DCompatibilityLot completeAtOperationForLot(long a0, long tObjStatusKey, BigDecimal a2, String toOperation, String toStep, Object a5, DTimestamp a6, String memo, short a8, DTrxInfo a9)
	{
		return (DCompatibilityLot) as(DCompatibilityLot.class, handle(DCompatibilityLot.class, "completeAtOperationForLot", new String[] {"a0", "tObjStatusKey", "a2", "toOperation", "toStep", "a5", "a6", "memo", "a8", "a9"}, new Object[] {a0, tObjStatusKey, a2, toOperation, toStep, a5, a6, memo, a8, a9}));
	}

	public DWorkOrder completeAtOperationForOrder(long a0, String now, String operationName, Object a3, DTimestamp a4, String validFromTrxId, short a6, DTrxInfo a7)
	{
		return (DWorkOrder) as(DWorkOrder.class, handle(DWorkOrder.class, "completeAtOperationForOrder", new String[] {"a0", "now", "operationName", "a3", "a4", "validFromTrxId", "a6", "a7"}, new Object[] {a0, now, operationName, a3, a4, validFromTrxId, a6, a7}));
	}

	public DUnit completeAtOperationForUnit(long a0, String operationName, String routeName, Object a3, DTimestamp a4, String comment, short a6, DTrxInfo a7)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "completeAtOperationForUnit", new String[] {"a0", "operationName", "routeName", "a3", "a4", "comment", "a6", "a7"}, new Object[] {a0, operationName, routeName, a3, a4, comment, a6, a7}));
	}

	public DLot getLotByKey(long a0, short a1, Object a2)
	{
		return (DLot) as(DLot.class, byKey(DLot.class, a0));
	}

	public DLot getLotByName(String name, short a1, Object a2)
	{
		return (DLot) as(DLot.class, byName(DLot.class, name));
	}

	public DLot[] getLots(DFilter a0, short a1, Object a2)
	{
		return (DLot[]) as(DLot[].class, find(DLot.class, a0));
	}

	public Object getUnitAndStartAtOperation(String serialNumber, String partNumber, String stepName, Object a3, Object a4, Object a5, short a6, DTrxInfo a7)
	{
		return as(Object.class, byName(DUnit.class, serialNumber));
	}

	public DBox startAtOperationForBox(long a0, String operationName, Object a2, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DBox) as(DBox.class, handle(DBox.class, "startAtOperationForBox", new String[] {"a0", "operationName", "a2", "a3", "comment", "a5", "a6"}, new Object[] {a0, operationName, a2, a3, comment, a5, a6}));
	}

	public DCarrier startAtOperationForCarrier(long a0, String operation, boolean ignoreWarnings, DTimestamp a3, String notes, short a5, DTrxInfo a6)
	{
		return (DCarrier) as(DCarrier.class, handle(DCarrier.class, "startAtOperationForCarrier", new String[] {"a0", "operation", "ignoreWarnings", "a3", "notes", "a5", "a6"}, new Object[] {a0, operation, ignoreWarnings, a3, notes, a5, a6}));
	}

	public DCompatibilityLot startAtOperationForLot(long a0, long tObjStatusKey, BigDecimal a2, String toOperation, Object a4, DTimestamp a5, String operationStep, short a7, DTrxInfo a8)
	{
		return (DCompatibilityLot) as(DCompatibilityLot.class, handle(DCompatibilityLot.class, "startAtOperationForLot", new String[] {"a0", "tObjStatusKey", "a2", "toOperation", "a4", "a5", "operationStep", "a7", "a8"}, new Object[] {a0, tObjStatusKey, a2, toOperation, a4, a5, operationStep, a7, a8}));
	}

	public DWorkOrder startAtOperationForOrder(long a0, String now, Object a2, DTimestamp a3, String validFromTrxId, short a5, DTrxInfo a6)
	{
		return (DWorkOrder) as(DWorkOrder.class, handle(DWorkOrder.class, "startAtOperationForOrder", new String[] {"a0", "now", "a2", "a3", "validFromTrxId", "a5", "a6"}, new Object[] {a0, now, a2, a3, validFromTrxId, a5, a6}));
	}

	public DUnit startAtOperationForUnit(long a0, String operationName, Object a2, DTimestamp a3, String routeName, short a5, DTrxInfo a6)
	{
		return (DUnit) as(DUnit.class, handle(DUnit.class, "startAtOperationForUnit", new String[] {"a0", "operationName", "a2", "a3", "routeName", "a5", "a6"}, new Object[] {a0, operationName, a2, a3, routeName, a5, a6}));
	}

}
