// Stand-in for the plant operations application server's API (host stand-in): ProcessExecution calls, done on the stored objects.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;

import java.math.BigDecimal;
import java.util.List;

/**
 * Maps each ProcessExecution call onto inherited ProxySupport helpers. Most mutating calls pass
 * handle the DOrderStep class, the call name and two parallel arrays: one of parameter names and
 * one of argument values in the same order, so both arrays must be edited together when a
 * signature changes. Lookups go to where, byKey or exists, while save and remove calls go to saved
 * and removed with only the record or key, and their timestamp, comment and transaction arguments
 * are not passed on. Each returning method hands its raw result to as with the declared return
 * type before casting, and the two void methods that call handle discard its result.
 */
public class ProcessExecutionProxy extends ProxySupport
{
	public ProcessExecutionProxy(ProxyFactory factory)
	{
		super(factory);
	}

	public DOrderStep adjustConsumptionQuantity(long a0, long a1, DMeasuredValue a2, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DOrderStep) as(DOrderStep.class, handle(DOrderStep.class, "adjustConsumptionQuantity", new String[] {"a0", "a1", "a2", "a3", "comment", "a5", "a6"}, new Object[] {a0, a1, a2, a3, comment, a5, a6}));
	}

	public DOrderStep adjustMaterialConsumption(long a0, long a1, long a2, String materialCode, DMeasuredValue a4, DTimestamp a5, String comment, short a7, DTrxInfo a8)
	{
		return (DOrderStep) as(DOrderStep.class, handle(DOrderStep.class, "adjustMaterialConsumption", new String[] {"a0", "a1", "a2", "materialCode", "a4", "a5", "comment", "a7", "a8"}, new Object[] {a0, a1, a2, materialCode, a4, a5, comment, a7, a8}));
	}

	public DOrderStep adjustProductionQuantity(long a0, long a1, DMeasuredValue a2, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DOrderStep) as(DOrderStep.class, handle(DOrderStep.class, "adjustProductionQuantity", new String[] {"a0", "a1", "a2", "a3", "comment", "a5", "a6"}, new Object[] {a0, a1, a2, a3, comment, a5, a6}));
	}

	public DOrderStep attachSublotToOrderStepInput(long a0, long a1, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DOrderStep) as(DOrderStep.class, handle(DOrderStep.class, "attachSublotToOrderStepInput", new String[] {"a0", "a1", "a2", "comment", "a4", "a5"}, new Object[] {a0, a1, a2, comment, a4, a5}));
	}

	public DOrderStep changeActualQuantityForOrderStepInput(long a0, DMeasuredValue a1, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DOrderStep) as(DOrderStep.class, handle(DOrderStep.class, "changeActualQuantityForOrderStepInput", new String[] {"a0", "a1", "a2", "comment", "a4", "a5"}, new Object[] {a0, a1, a2, comment, a4, a5}));
	}

	public DOrderStepReturnData completeConsume(long a0, long a1, DMeasuredValue a2, DMeasuredValue a3, DTimestamp a4, String comment, short xferType, DTrxInfo a7)
	{
		return (DOrderStepReturnData) as(DOrderStepReturnData.class, handle(DOrderStep.class, "completeConsume", new String[] {"a0", "a1", "a2", "a3", "a4", "comment", "xferType", "a7"}, new Object[] {a0, a1, a2, a3, a4, comment, xferType, a7}));
	}

	public DOrderStepReturnData completeProduce(long a0, long a1, short objectType, DMeasuredValue a3, DTimestamp a4, String comment, short xferType, DTrxInfo a7)
	{
		return (DOrderStepReturnData) as(DOrderStepReturnData.class, handle(DOrderStep.class, "completeProduce", new String[] {"a0", "a1", "objectType", "a3", "a4", "comment", "xferType", "a7"}, new Object[] {a0, a1, objectType, a3, a4, comment, xferType, a7}));
	}

	public DOrderStepReturnData consume(long a0, long a1, DMeasuredValue a2, DMeasuredValue a3, String recipeStep, String procedureReference, long resourceKey, short resourceType, long namedPathKey, DTimestamp a9, String comment, short xferType, DTrxInfo a12)
	{
		return (DOrderStepReturnData) as(DOrderStepReturnData.class, handle(DOrderStep.class, "consume", new String[] {"a0", "a1", "a2", "a3", "recipeStep", "procedureReference", "resourceKey", "resourceType", "namedPathKey", "a9", "comment", "xferType", "a12"}, new Object[] {a0, a1, a2, a3, recipeStep, procedureReference, resourceKey, resourceType, namedPathKey, a9, comment, xferType, a12}));
	}

	public DOrderStepReturnData consumeMaterial(long a0, long a1, String materialCode, DMeasuredValue a3, DTimestamp a4, String comment, short a6, DTrxInfo a7)
	{
		return (DOrderStepReturnData) as(DOrderStepReturnData.class, handle(DOrderStep.class, "consumeMaterial", new String[] {"a0", "a1", "materialCode", "a3", "a4", "comment", "a6", "a7"}, new Object[] {a0, a1, materialCode, a3, a4, comment, a6, a7}));
	}

	public DOrderStepReturnData consumeSublot(long a0, long a1, DMeasuredValue a2, DTimestamp a3, String comment, short a5, DTrxInfo a6)
	{
		return (DOrderStepReturnData) as(DOrderStepReturnData.class, handle(DOrderStep.class, "consumeSublot", new String[] {"a0", "a1", "a2", "a3", "comment", "a5", "a6"}, new Object[] {a0, a1, a2, a3, comment, a5, a6}));
	}

	public DOrderStep[] createProcessStepSequence(long a0, DOrderStep[] results, DTimestamp a2, String user, short a4, DTrxInfo a5)
	{
		return (DOrderStep[]) as(DOrderStep[].class, handle(DOrderStep.class, "createProcessStepSequence", new String[] {"a0", "results", "a2", "user", "a4", "a5"}, new Object[] {a0, results, a2, user, a4, a5}));
	}

	public DOrderStep detachSublotFromOrderStepInput(long a0, DTimestamp a1, String comment, short a3, DTrxInfo a4)
	{
		return (DOrderStep) as(DOrderStep.class, handle(DOrderStep.class, "detachSublotFromOrderStepInput", new String[] {"a0", "a1", "comment", "a3", "a4"}, new Object[] {a0, a1, comment, a3, a4}));
	}

	public DProducedSublotInfo[] getProducedSublotInfoItemsByOrderStepOutputKey(long a0, Object a1)
	{
		return (DProducedSublotInfo[]) as(DProducedSublotInfo[].class, where(DProducedSublotInfo.class, "orderStepOutputKey", new Long(a0)));
	}

	public DOrderStep[] getRelatedOrderStepsForOrderStepInput(long a0, short relationshipType, Object a2)
	{
		return (DOrderStep[]) as(DOrderStep[].class, byKey(DOrderStepInput.class, a0));
	}

	public DOrderStep[] getRelatedOrderStepsForOrderStepOutput(long a0, short relationshipType, Object a2)
	{
		return (DOrderStep[]) as(DOrderStep[].class, byKey(DOrderStepOutput.class, a0));
	}

	public boolean hasProductionOccurred(long orderStepKey, long sublotKey, Object a2)
	{
		return ((Boolean) as(boolean.class, Boolean.valueOf(exists(DOrderStep.class, orderStepKey)))).booleanValue();
	}

	public DOrderStepReturnData produce(DTransactionProduceParam param)
	{
		return (DOrderStepReturnData) as(DOrderStepReturnData.class, handle(DOrderStep.class, "produce", new String[] {"param"}, new Object[] {param}));
	}

	public DOrderStep produceCoproductSublotsForOrderStepOutput(long a0, String code, DCreationSublotInfo[] creationSublotInfoArray, DSourceSublotInfo[] sourceInfoArray, DTimestamp a4, String comment, short a6, DTrxInfo a7)
	{
		return (DOrderStep) as(DOrderStep.class, handle(DOrderStep.class, "produceCoproductSublotsForOrderStepOutput", new String[] {"a0", "code", "creationSublotInfoArray", "sourceInfoArray", "a4", "comment", "a6", "a7"}, new Object[] {a0, code, creationSublotInfoArray, sourceInfoArray, a4, comment, a6, a7}));
	}

	public DOrderStepReturnData produceSublotVersion2(long a0, String batchName, String sublotName, DMeasuredValue a3, long holdingEntityKey, short holdingEntityType, long a6, int undoRedoStatus, DOrderStepInput[] orderStepInputs, DTimestamp a9, String comment, short a11, DTrxInfo a12)
	{
		return (DOrderStepReturnData) as(DOrderStepReturnData.class, handle(DOrderStep.class, "produceSublotVersion2", new String[] {"a0", "batchName", "sublotName", "a3", "holdingEntityKey", "holdingEntityType", "a6", "undoRedoStatus", "orderStepInputs", "a9", "comment", "a11", "a12"}, new Object[] {a0, batchName, sublotName, a3, holdingEntityKey, holdingEntityType, a6, undoRedoStatus, orderStepInputs, a9, comment, a11, a12}));
	}

	public DOrderStep produceSublotsForOrderStepOutput(long a0, String code, DCreationSublotInfo[] creationSublotInfoArray, DSourceSublotInfo[] sourceInfoArray, DTimestamp a4, String comment, short a6, DTrxInfo a7)
	{
		return (DOrderStep) as(DOrderStep.class, handle(DOrderStep.class, "produceSublotsForOrderStepOutput", new String[] {"a0", "code", "creationSublotInfoArray", "sourceInfoArray", "a4", "comment", "a6", "a7"}, new Object[] {a0, code, creationSublotInfoArray, sourceInfoArray, a4, comment, a6, a7}));
	}

	public void produceSublotsForProcessStep(long a0, String batchName, DCreationSublotInfo[] creationSublotInfos, long a3, int undoRedoStatus, DOrderStepInput[] orderStepInputs, DTimestamp a6, String comment, short a8, DTrxInfo a9)
	{
		handle(DOrderStep.class, "produceSublotsForProcessStep", new String[] {"a0", "batchName", "creationSublotInfos", "a3", "undoRedoStatus", "orderStepInputs", "a6", "comment", "a8", "a9"}, new Object[] {a0, batchName, creationSublotInfos, a3, undoRedoStatus, orderStepInputs, a6, comment, a8, a9});
	}

	public void removeControlRecipe(long a0, DTimestamp a1, String remark, short a3, DTrxInfo a4)
	{
		removed(DControlRecipe.class, a0);
	}

	public void removeOrderStep(long a0, DTimestamp a1, String comment, short a3, DTrxInfo a4)
	{
		removed(DOrderStep.class, a0);
	}

	public void removeProcessStepSequence(long a0, int seqNum, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		handle(DOrderStep.class, "removeProcessStepSequence", new String[] {"a0", "seqNum", "a2", "comment", "a4", "a5"}, new Object[] {a0, seqNum, a2, comment, a4, a5});
	}

	public DOrderStep[] replicate(long a0, int replicates, DTimestamp a2, String user, short a4, DTrxInfo a5)
	{
		return (DOrderStep[]) as(DOrderStep[].class, handle(DOrderStep.class, "replicate", new String[] {"a0", "replicates", "a2", "user", "a4", "a5"}, new Object[] {a0, replicates, a2, user, a4, a5}));
	}

	public DControlRecipe saveControlRecipe(DControlRecipe dControlRecipe, DTimestamp a1, String remark, short a3, DTrxInfo a4)
	{
		return (DControlRecipe) as(DControlRecipe.class, saved(dControlRecipe));
	}

	public DOrderStep saveOrderStep(DOrderStep record, DTimestamp a1, String comment, short a3, DTrxInfo a4)
	{
		return (DOrderStep) as(DOrderStep.class, saved(record));
	}

	public DOrderStepReturnData startConsume(long a0, long a1, DMeasuredValue a2, String recipeStep, String procedureReference, long resourceKey, short resourceType, long namedPathKey, DTimestamp a8, String comment, short xferType, DTrxInfo a11)
	{
		return (DOrderStepReturnData) as(DOrderStepReturnData.class, handle(DOrderStep.class, "startConsume", new String[] {"a0", "a1", "a2", "recipeStep", "procedureReference", "resourceKey", "resourceType", "namedPathKey", "a8", "comment", "xferType", "a11"}, new Object[] {a0, a1, a2, recipeStep, procedureReference, resourceKey, resourceType, namedPathKey, a8, comment, xferType, a11}));
	}

	public DOrderStepReturnData startProduce(DTransactionProduceParam param)
	{
		return (DOrderStepReturnData) as(DOrderStepReturnData.class, handle(DOrderStep.class, "startProduce", new String[] {"param"}, new Object[] {param}));
	}

	public DOrderStep undoConsumeSublot(long a0, long a1, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DOrderStep) as(DOrderStep.class, handle(DOrderStep.class, "undoConsumeSublot", new String[] {"a0", "a1", "a2", "comment", "a4", "a5"}, new Object[] {a0, a1, a2, comment, a4, a5}));
	}

	public DOrderStep undoProduceSublot(long a0, long a1, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DOrderStep) as(DOrderStep.class, handle(DOrderStep.class, "undoProduceSublot", new String[] {"a0", "a1", "a2", "comment", "a4", "a5"}, new Object[] {a0, a1, a2, comment, a4, a5}));
	}

}
