// Stand-in for the plant operations application server's API (host stand-in): BatchHandling calls, done on the stored objects.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;

import java.math.BigDecimal;
import java.util.List;

public class BatchHandlingProxy extends ProxySupport
{
	public BatchHandlingProxy(ProxyFactory factory)
	{
		super(factory);
	}

	/**
	 * In this stub the batch operations are not carried out. The call name and arguments go to
	 * handle(), and its result is cast to the return type.
	 */
	public DBatch changeBatchName(long a0, String newBatchName, DTimestamp a2, String remarks, short a4, DTrxInfo a5)
	{
		return (DBatch) as(DBatch.class, handle(DBatch.class, "changeBatchName", new String[] {"a0", "newBatchName", "a2", "remarks", "a4", "a5"}, new Object[] {a0, newBatchName, a2, remarks, a4, a5}));
	}

	public DBatch changeExpirationTime(long a0, DTimestamp a1, DTimestamp a2, String remarks, short a4, DTrxInfo a5)
	{
		return (DBatch) as(DBatch.class, handle(DBatch.class, "changeExpirationTime", new String[] {"a0", "a1", "a2", "remarks", "a4", "a5"}, new Object[] {a0, a1, a2, remarks, a4, a5}));
	}

	public DInventoryBatch changeInventoryBatchExpirationTime(long a0, DTimestamp a1, DTimestamp a2, String ipAddress, short a4, DTrxInfo a5)
	{
		return (DInventoryBatch) as(DInventoryBatch.class, handle(DInventoryBatch.class, "changeInventoryBatchExpirationTime", new String[] {"a0", "a1", "a2", "ipAddress", "a4", "a5"}, new Object[] {a0, a1, a2, ipAddress, a4, a5}));
	}

	public DInventoryBatch changeInventoryBatchName(long a0, String newName, DTimestamp a2, String ipAddress, short a4, DTrxInfo a5)
	{
		return (DInventoryBatch) as(DInventoryBatch.class, handle(DInventoryBatch.class, "changeInventoryBatchName", new String[] {"a0", "newName", "a2", "ipAddress", "a4", "a5"}, new Object[] {a0, newName, a2, ipAddress, a4, a5}));
	}

	public DInventoryBatchReturnData changeInventoryBatchQuantity(long a0, DMeasuredValue a1, DTimestamp a2, String ipAddress, short eventType, DTrxInfo a5)
	{
		return (DInventoryBatchReturnData) as(DInventoryBatchReturnData.class, handle(DInventoryBatch.class, "changeInventoryBatchQuantity", new String[] {"a0", "a1", "a2", "ipAddress", "eventType", "a5"}, new Object[] {a0, a1, a2, ipAddress, eventType, a5}));
	}

	public DInventoryBatchReturnData completeReceive(long a0, long a1, DMeasuredValue a2, DTimestamp a3, String ipAddress, short eventType, DTrxInfo a6)
	{
		return (DInventoryBatchReturnData) as(DInventoryBatchReturnData.class, handle(DInventoryBatch.class, "completeReceive", new String[] {"a0", "a1", "a2", "a3", "ipAddress", "eventType", "a6"}, new Object[] {a0, a1, a2, a3, ipAddress, eventType, a6}));
	}

	public DInventoryBatchReturnData completeShip(long a0, long a1, DMeasuredValue a2, DMeasuredValue a3, DTimestamp a4, String ipAddress, short eventType, DTrxInfo a7)
	{
		return (DInventoryBatchReturnData) as(DInventoryBatchReturnData.class, handle(DInventoryBatch.class, "completeShip", new String[] {"a0", "a1", "a2", "a3", "a4", "ipAddress", "eventType", "a7"}, new Object[] {a0, a1, a2, a3, a4, ipAddress, eventType, a7}));
	}

	public DInventoryBatchReturnData completeTransfer(long a0, long a1, DMeasuredValue a2, DMeasuredValue a3, DTimestamp a4, String ipAddress, short eventType, DTrxInfo a7)
	{
		return (DInventoryBatchReturnData) as(DInventoryBatchReturnData.class, handle(DInventoryBatch.class, "completeTransfer", new String[] {"a0", "a1", "a2", "a3", "a4", "ipAddress", "eventType", "a7"}, new Object[] {a0, a1, a2, a3, a4, ipAddress, eventType, a7}));
	}

	public DInventoryBatchReturnData completeTransform(long a0, long a1, DMeasuredValue a2, DMeasuredValue a3, DMeasuredValue a4, DTimestamp a5, String ipAddress, short eventType, DTrxInfo a8)
	{
		return (DInventoryBatchReturnData) as(DInventoryBatchReturnData.class, handle(DInventoryBatch.class, "completeTransform", new String[] {"a0", "a1", "a2", "a3", "a4", "a5", "ipAddress", "eventType", "a8"}, new Object[] {a0, a1, a2, a3, a4, a5, ipAddress, eventType, a8}));
	}

	public DBatchReturnData createSublots(Object a0, DCreationSublotInfo[] a1, DTimestamp a2, String remarks, short a4, DTrxInfo a5)
	{
		return (DBatchReturnData) as(DBatchReturnData.class, handle(DInventoryBatch.class, "createSublots", new String[] {"a0", "a1", "a2", "remarks", "a4", "a5"}, new Object[] {a0, a1, a2, remarks, a4, a5}));
	}

	public DInventoryBatchOperation[] getInventoryBatchOperations(DFilter a0, Object a1)
	{
		return (DInventoryBatchOperation[]) as(DInventoryBatchOperation[].class, find(DInventoryBatchOperation.class, a0));
	}

	public int[] getNextSublotSequenceValues(long a0, int numberOfValues, Object a2, String a3, DTrxInfo a4)
	{
		// numberOfValues is ignored here. This stub returns the lookup of batch a0 cast to int[],
		// not a run of that many sequence values.
		return (int[]) as(int[].class, byKey(DInventoryBatch.class, a0));
	}

	public DInventoryBatchReturnData receive(long a0, long a1, DMeasuredValue a2, String comment, DTimestamp a4, String ipAddress, short eventType, DTrxInfo a7)
	{
		return (DInventoryBatchReturnData) as(DInventoryBatchReturnData.class, handle(DInventoryBatch.class, "receive", new String[] {"a0", "a1", "a2", "comment", "a4", "ipAddress", "eventType", "a7"}, new Object[] {a0, a1, a2, comment, a4, ipAddress, eventType, a7}));
	}

	public DInventoryBatchReturnData receiveMaterial(long a0, long a1, String workOrderKey, DMeasuredValue a3, String reason, DTimestamp a5, String ipAddress, short eventType, DTrxInfo a8)
	{
		return (DInventoryBatchReturnData) as(DInventoryBatchReturnData.class, handle(DInventoryBatch.class, "receiveMaterial", new String[] {"a0", "a1", "workOrderKey", "a3", "reason", "a5", "ipAddress", "eventType", "a8"}, new Object[] {a0, a1, workOrderKey, a3, reason, a5, ipAddress, eventType, a8}));
	}

	public DInventoryBatchReturnData removeInventoryBatchFromContainer(long a0, short objectType, String reason, String comment, DTimestamp a4, String ipAddress, short eventType, DTrxInfo a7)
	{
		return (DInventoryBatchReturnData) as(DInventoryBatchReturnData.class, handle(DInventoryBatch.class, "removeInventoryBatchFromContainer", new String[] {"a0", "objectType", "reason", "comment", "a4", "ipAddress", "eventType", "a7"}, new Object[] {a0, objectType, reason, comment, a4, ipAddress, eventType, a7}));
	}

	/**
	 * This stub passes only the object to saved(). The remarks, event type and transaction info
	 * are dropped, as are the ip address and arguments in saveInventoryBatch.
	 */
	public DBatch saveBatch(DBatch a0, DTimestamp a1, String remarks, short a3, DTrxInfo a4)
	{
		return (DBatch) as(DBatch.class, saved(a0));
	}

	public DInventoryBatch saveInventoryBatch(DInventoryBatch dIB, DTimestamp a1, String ipAddress, short a3, DTrxInfo a4)
	{
		return (DInventoryBatch) as(DInventoryBatch.class, saved(dIB));
	}

	public DInventoryBatchReturnData ship(long a0, String operationName, String sublotName, DMeasuredValue a3, DMeasuredValue a4, DTimestamp a5, String ipAddress, short eventType, DTrxInfo a8)
	{
		return (DInventoryBatchReturnData) as(DInventoryBatchReturnData.class, handle(DInventoryBatch.class, "ship", new String[] {"a0", "operationName", "sublotName", "a3", "a4", "a5", "ipAddress", "eventType", "a8"}, new Object[] {a0, operationName, sublotName, a3, a4, a5, ipAddress, eventType, a8}));
	}

	public DInventoryBatchReturnData startReceive(long a0, long a1, DMeasuredValue a2, DTimestamp a3, String ipAddress, short eventType, DTrxInfo a6)
	{
		return (DInventoryBatchReturnData) as(DInventoryBatchReturnData.class, handle(DInventoryBatch.class, "startReceive", new String[] {"a0", "a1", "a2", "a3", "ipAddress", "eventType", "a6"}, new Object[] {a0, a1, a2, a3, ipAddress, eventType, a6}));
	}

	public DInventoryBatchReturnData startReceiveMaterial(long a0, long a1, String workOrderKey, DMeasuredValue a3, DTimestamp a4, String ipAddress, short eventType, DTrxInfo a7)
	{
		return (DInventoryBatchReturnData) as(DInventoryBatchReturnData.class, handle(DInventoryBatch.class, "startReceiveMaterial", new String[] {"a0", "a1", "workOrderKey", "a3", "a4", "ipAddress", "eventType", "a7"}, new Object[] {a0, a1, workOrderKey, a3, a4, ipAddress, eventType, a7}));
	}

	public DInventoryBatchReturnData startShip(long a0, String operationName, String sublotName, DMeasuredValue a3, DTimestamp a4, String ipAddress, short eventType, DTrxInfo a7)
	{
		return (DInventoryBatchReturnData) as(DInventoryBatchReturnData.class, handle(DInventoryBatch.class, "startShip", new String[] {"a0", "operationName", "sublotName", "a3", "a4", "ipAddress", "eventType", "a7"}, new Object[] {a0, operationName, sublotName, a3, a4, ipAddress, eventType, a7}));
	}

	public DInventoryBatchReturnData startTransfer(long a0, long a1, DMeasuredValue a2, String reason, String comment, long pathKey, DTimestamp a6, String ipAddress, short eventType, DTrxInfo a9)
	{
		return (DInventoryBatchReturnData) as(DInventoryBatchReturnData.class, handle(DInventoryBatch.class, "startTransfer", new String[] {"a0", "a1", "a2", "reason", "comment", "pathKey", "a6", "ipAddress", "eventType", "a9"}, new Object[] {a0, a1, a2, reason, comment, pathKey, a6, ipAddress, eventType, a9}));
	}

	public DInventoryBatchReturnData startTransform(long a0, long a1, DMeasuredValue a2, DMeasuredValue a3, String reason, String comment, long a6, long pathKey, DTimestamp a8, String ipAddress, short eventType, DTrxInfo a11)
	{
		return (DInventoryBatchReturnData) as(DInventoryBatchReturnData.class, handle(DInventoryBatch.class, "startTransform", new String[] {"a0", "a1", "a2", "a3", "reason", "comment", "a6", "pathKey", "a8", "ipAddress", "eventType", "a11"}, new Object[] {a0, a1, a2, a3, reason, comment, a6, pathKey, a8, ipAddress, eventType, a11}));
	}

	public DInventoryBatchReturnData transfer(long a0, long a1, DMeasuredValue a2, DMeasuredValue a3, String reason, String comment, String numberOfMovesExceededReason, long pathKey, DTimestamp a8, String ipAddress, short eventType, DTrxInfo a11)
	{
		return (DInventoryBatchReturnData) as(DInventoryBatchReturnData.class, handle(DInventoryBatch.class, "transfer", new String[] {"a0", "a1", "a2", "a3", "reason", "comment", "numberOfMovesExceededReason", "pathKey", "a8", "ipAddress", "eventType", "a11"}, new Object[] {a0, a1, a2, a3, reason, comment, numberOfMovesExceededReason, pathKey, a8, ipAddress, eventType, a11}));
	}

	public DBatchReturnData transferSublots(Object a0, DTransferSublotInfo[] a1, String remarks, DMeasuredValue a3, long newCarrierKey, DTimestamp a5, String carrierRemarks, short a7, DTrxInfo a8)
	{
		return (DBatchReturnData) as(DBatchReturnData.class, handle(DInventoryBatch.class, "transferSublots", new String[] {"a0", "a1", "remarks", "a3", "newCarrierKey", "a5", "carrierRemarks", "a7", "a8"}, new Object[] {a0, a1, remarks, a3, newCarrierKey, a5, carrierRemarks, a7, a8}));
	}

	public DInventoryBatchReturnData transform(long a0, long a1, DMeasuredValue a2, DMeasuredValue a3, DMeasuredValue a4, String reason, String comment, String numberOfMovesExceededReason, long a8, long pathKey, DTimestamp a10, String ipAddress, short eventType, DTrxInfo a13)
	{
		return (DInventoryBatchReturnData) as(DInventoryBatchReturnData.class, handle(DInventoryBatch.class, "transform", new String[] {"a0", "a1", "a2", "a3", "a4", "reason", "comment", "numberOfMovesExceededReason", "a8", "pathKey", "a10", "ipAddress", "eventType", "a13"}, new Object[] {a0, a1, a2, a3, a4, reason, comment, numberOfMovesExceededReason, a8, pathKey, a10, ipAddress, eventType, a13}));
	}

	public DInventoryBatchReturnData withdraw(long a0, String operationName, String sublotName, DMeasuredValue a3, DMeasuredValue a4, DTimestamp a5, String ipAddress, short eventType, DTrxInfo a8)
	{
		return (DInventoryBatchReturnData) as(DInventoryBatchReturnData.class, handle(DInventoryBatch.class, "withdraw", new String[] {"a0", "operationName", "sublotName", "a3", "a4", "a5", "ipAddress", "eventType", "a8"}, new Object[] {a0, operationName, sublotName, a3, a4, a5, ipAddress, eventType, a8}));
	}

}
