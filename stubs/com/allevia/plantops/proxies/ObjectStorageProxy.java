// Stand-in for the plant operations application server's API (host stand-in): stores and removes data objects in the in-memory store.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;
import com.allevia.plantops.common.services.ObjectStorage;

import com.allevia.plantops.common.utility.DataTypeMapper;

import java.math.BigDecimal;
import java.util.List;

public class ObjectStorageProxy extends ProxySupport implements ObjectStorage
{
	public ObjectStorageProxy(ProxyFactory factory)
	{
		super(factory);
	}

	public void changeUserSequenceTag(Object a0, String aNewTag, Object a2, DTrxInfo a3)
	{
		handle(null, "changeUserSequenceTag", new String[] {"a0", "aNewTag", "a2", "a3"}, new Object[] {a0, aNewTag, a2, a3});
	}

	public DTemplateBom createOrGetTemplateBomByBomKey(long bomKey, BigDecimal revision, DTrxInfo a2)
	{
		return (DTemplateBom) as(DTemplateBom.class, handle(DTemplateBom.class, "createOrGetTemplateBomByBomKey", new String[] {"bomKey", "revision", "a2"}, new Object[] {bomKey, revision, a2}));
	}

	public DTemplateBom createOrGetTemplateBomByBomName(String bomName, String bomRevision, BigDecimal revision, DTrxInfo a3)
	{
		return (DTemplateBom) as(DTemplateBom.class, handle(DTemplateBom.class, "createOrGetTemplateBomByBomName", new String[] {"bomName", "bomRevision", "revision", "a3"}, new Object[] {bomName, bomRevision, revision, a3}));
	}

	public DTemplateBom createOrGetTemplateBomByPartNumber(String partNumber, String partRevision, BigDecimal revision, DTrxInfo a3)
	{
		return (DTemplateBom) as(DTemplateBom.class, handle(DTemplateBom.class, "createOrGetTemplateBomByPartNumber", new String[] {"partNumber", "partRevision", "revision", "a3"}, new Object[] {partNumber, partRevision, revision, a3}));
	}

	public void removeATDefinition(long a0, DTimestamp a1, String comment, DTrxInfo a3)
	{
		removed(DATDefinition.class, a0);
	}

	public void removeAccount(long a0, DTimestamp a1, String author_note, DTrxInfo a3)
	{
		removed(DAccount.class, a0);
	}

	public void removeActivitySetTask(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DActivitySetTask.class, a0);
	}

	public void removeBOM(long a0, DTimestamp a1, String userName, DTrxInfo a3)
	{
		removed(DBom.class, a0);
	}

	public void removeCarrier(long a0, DTimestamp a1, String notes, DTrxInfo a3)
	{
		removed(DCarrier.class, a0);
	}

	public void removeChecklistDefinition(long a0, DTimestamp a1, String cmt, DTrxInfo a3)
	{
		removed(DChecklistDefinition.class, a0);
	}

	public void removeConnection(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DConnection.class, a0);
	}

	public void removeDCSDefinition(long a0, DTimestamp a1, String comment, DTrxInfo a3)
	{
		removed(DDCSDefinition.class, a0);
	}

	public void removeEditorTask(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DEditorTask.class, a0);
	}

	public void removeEquipment(long a0, DTimestamp a1, String comment, DTrxInfo a3)
	{
		removed(DEquipment.class, a0);
	}

	public void removeFSMConfiguration(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DFSMConfiguration.class, a0);
	}

	public void removeForm(long a0, DTimestamp a1, String name, DTrxInfo a3)
	{
		removed(DForm.class, a0);
	}

	public void removeFormTask(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DFormTask.class, a0);
	}

	public void removeGeneric(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DGeneric.class, a0);
	}

	public void removeHierarchy(long a0, DTimestamp a1, String name, DTrxInfo a3)
	{
		removed(DHierarchy.class, a0);
	}

	public void removeLDTemplate(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DLDTemplate.class, a0);
	}

	public void removeLabel(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DLabel.class, a0);
	}

	public void removeLabelDataDefinition(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DLabelDataDefinition.class, a0);
	}

	public void removeLibrary(long a0, DTimestamp a1, String comment, DTrxInfo a3)
	{
		removed(DLibrary.class, a0);
	}

	public void removeList(long a0, DTimestamp a1, String pReason, DTrxInfo a3)
	{
		removed(DList.class, a0);
	}

	public void removeLocation(long a0, DTimestamp a1, String note, DTrxInfo a3)
	{
		removed(DLocation.class, a0);
	}

	public void removeMessagePack(long a0, DTimestamp a1, String trxString, DTrxInfo a3)
	{
		removed(DMessagePack.class, a0);
	}

	public void removeNamedFilter(long a0, DTimestamp a1, String trxString, DTrxInfo a3)
	{
		removed(DNamedFilter.class, a0);
	}

	public void removePallet(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DPallet.class, a0);
	}

	public void removePart(long a0, DTimestamp a1, String trxNote, DTrxInfo a3)
	{
		removed(DPart.class, a0);
	}

	public void removePersistentObject(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DPersistentObject.class, a0);
	}

	public void removeProductionLine(long a0, DTimestamp a1, String user, DTrxInfo a3)
	{
		removed(DProductionLine.class, a0);
	}

	public void removeProductionQueue(long a0, DTimestamp a1, String comments, DTrxInfo a3)
	{
		removed(DProductionQueue.class, a0);
	}

	public void removeResourceCondition(long a0, DTimestamp a1, String comment, DTrxInfo a3)
	{
		removed(DResourceCondition.class, a0);
	}

	public void removeResourceRoute(long a0, DTimestamp a1, String comment, DTrxInfo a3)
	{
		removed(DResourceRoute.class, a0);
	}

	public void removeRoute(long a0, DTimestamp a1, String comment, DTrxInfo a3)
	{
		removed(DRoute.class, a0);
	}

	public void removeRouteOperation(long a0, DTimestamp a1, String a2, DTrxInfo a3)
	{
		removed(DRouteOperation.class, a0);
	}

	public void removeSemanticProperty(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DSemanticProperty.class, a0);
	}

	public void removeSemanticPropertySet(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DSemanticPropertySet.class, a0);
	}

	public void removeShift(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DShift.class, a0);
	}

	public void removeStation(long a0, DTimestamp a1, String comment, DTrxInfo a3)
	{
		removed(DStation.class, a0);
	}

	public void removeStorageUnit(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DStorageUnit.class, a0);
	}

	public void removeStorageUnitClass(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DStorageUnitClass.class, a0);
	}

	public void removeStorageZone(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DStorageZone.class, a0);
	}

	public void removeTask(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DTask.class, a0);
	}

	public void removeTaskGroup(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DTaskGroup.class, a0);
	}

	public void removeTemplateRecipe(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DTemplateRecipe.class, a0);
	}

	public void removeTestDefinition(long a0, DTimestamp a1, String userCode, DTrxInfo a3)
	{
		removed(DTestDefinition.class, a0);
	}

	public void removeUserSequence(long a0, DTimestamp a1, String aBusinessTransaction, DTrxInfo a3)
	{
		removed(DUserSequence.class, a0);
	}

	public void removeVPVersionConfiguration(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DVPVersionConfiguration.class, a0);
	}

	public void removeWorkCenter(long a0, DTimestamp a1, String msg, DTrxInfo a3)
	{
		removed(DWorkCenter.class, a0);
	}

	public void removeWorkFlow(long a0, DTimestamp a1, String reason, DTrxInfo a3)
	{
		removed(DWorkFlow.class, a0);
	}

	public void removeWorkInstruction(long a0, DTimestamp a1, String desc, DTrxInfo a3)
	{
		removed(DWorkInstruction.class, a0);
	}

	public void removeWorkSchedule(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DWorkSchedule.class, a0);
	}

	public void resetUserSequence(Object a0, String aSeedValue, Object a2, DTrxInfo a3)
	{
		handle(DUserSequence.class, "resetUserSequence", new String[] {"a0", "aSeedValue", "a2", "a3"}, new Object[] {a0, aSeedValue, a2, a3});
	}

	public long saveATDefinition(DATDefinition atDef, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(atDef))).longValue();
	}

	public long[] saveATRows(DATRow[] objs, String a1, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return (long[]) as(long[].class, withStateProxies((DATRow[]) saved(objs), false));
	}

	public DKeySet saveATRows2(DATRow[] rows, String user, DTimestamp a2, String comment, DTrxInfo a4, short a5)
	{
		return keySet(withStateProxies((DATRow[]) saved(rows), false), null);
	}

	public DKeySet saveATRows3(DATRow[] rows, String user, DTimestamp a2, String comment, DTrxInfo a4, short a5)
	{
		return keySet(withStateProxies((DATRow[]) saved(rows), true), null);
	}

	/**
	 * Rows of definitions that support the state proxy (always when supportStateProxy) each get a state
	 * proxy owned by the row, unless a state proxy holds the row already.
	 */
	private static DATRow[] withStateProxies(DATRow[] stored, boolean supportStateProxy)
	{
		for (int i = 0; stored != null && i < stored.length; i++)
		{
			if (stored[i] == null || stored[i].getModificationFlag() == 3 || stateProxyOf(stored[i].getKey()) != null)
			{
				continue;
			}
			DATDefinition definition = (DATDefinition) store().get(DATDefinition.class, stored[i].getAtDefinitionKey());
			if (supportStateProxy || (definition != null && definition.isSupportStateProxy()))
			{
				DStateProxy proxy = new DStateProxy();
				proxy.setName("StateProxy" + stored[i].getKey());
				proxy.setObjectKey(stored[i].getKey());
				proxy.setObjectType(DataTypeMapper.getObjectTypeByDObject(stored[i]));
				proxy.setMemberKeys(new long[] {stored[i].getKey()});
				store().save(proxy);
			}
		}
		return stored;
	}

	public DATRow[] saveATRows4(DATRow[] rows, String user, DTimestamp a2, String comment, DTrxInfo a4, short a5, boolean support43)
	{
		return (DATRow[]) as(DATRow[].class, withStateProxies((DATRow[]) saved(rows), support43));
	}

	public long saveAccount(DAccount a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveActivitySetTask(DActivitySetTask a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public DKeySet saveBOM(DBom dataObj, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return (DKeySet) as(DKeySet.class, saved(dataObj));
	}

	public long saveCUDSupport(DCUDSupport support, DTimestamp time, String remarks, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(support))).longValue();
	}

	public long saveCarrier(DCarrier a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveChecklistDefinition(DChecklistDefinition a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public DKeySet saveChecklistInstance(DChecklistInstance checklist, Object a1, DTimestamp a2, String cmt, DTrxInfo a4)
	{
		return (DKeySet) as(DKeySet.class, saved(checklist));
	}

	public long saveConnection(DConnection a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public DConsumptionSetReturnData saveConsumptionSet(DConsumptionSet consumptionSet, DTimestamp a1, String reason, short a3, DTrxInfo a4)
	{
		return (DConsumptionSetReturnData) as(DConsumptionSetReturnData.class, saved(consumptionSet));
	}

	public long saveDCSDefinition(DDCSDefinition dcs, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(dcs))).longValue();
	}

	public long[] saveDCSInstances(DDCSInstance[] incoming, String userName, DTimestamp a2, String comment, DTrxInfo a4)
	{
		return (long[]) as(long[].class, saved(incoming));
	}

	public long saveEditorTask(DEditorTask a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveEquipment(DEquipment a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveFSMConfiguration(DFSMConfiguration a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveForm(DForm a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveFormTask(DFormTask a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveGeneric(DGeneric a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveHierarchy(DHierarchy a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveLDTemplate(DLDTemplate a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveLabel(DLabel a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveLabelDataDefinition(DLabelDataDefinition a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveLibrary(DLibrary library, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(library))).longValue();
	}

	public long saveList(DList listdata, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(listdata))).longValue();
	}

	public long saveLocation(DLocation a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public DKeySet saveMessagePack(DMessagePack dPack, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return keySet(saved(dPack), new String[] {"localePacks"});
	}

	public long saveNamedFilter(DNamedFilter dfilter, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(dfilter))).longValue();
	}

	public long savePallet(DPallet a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long savePart(DPart dObj, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(dObj))).longValue();
	}

	public long savePersistentObject(DPersistentObject a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveProductionLine(DProductionLine a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveProductionQueue(DProductionQueue base, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(base))).longValue();
	}

	public long saveResourceCondition(DResourceCondition a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public DKeySet saveResourceRoute(DResourceRoute a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return (DKeySet) as(DKeySet.class, saved(a0));
	}

	public DKeySet saveRoute(DRoute a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return keySet(saved(a0), new String[] {"routeArcs", "routeQueues", "routeSteps"});
	}

	public long saveRouteOperation(DRouteOperation operation, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(operation))).longValue();
	}

	public long saveRuntimeBom(DRuntimeBom a0, DTimestamp a1, String reason, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveSemanticProperty(DSemanticProperty a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveSemanticPropertySet(DSemanticPropertySet a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveShift(DShift a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveStation(DStation a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveStorageUnit(DStorageUnit a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveStorageUnitClass(DStorageUnitClass a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveStorageZone(DStorageZone a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveTask(DTask a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveTaskGroup(DTaskGroup a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveTemplateRecipe(DTemplateRecipe a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveTestDefinition(DTestDefinition tdef, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(tdef))).longValue();
	}

	public DKeySet saveTestInstance(DTestInstance dtinstance, DTimestamp a1, String userCode, DTrxInfo a3)
	{
		return keySet(saved(dtinstance), new String[] {"defectRepairEntries", "testResults"});
	}

	public DKeySet[] saveTestInstances(DTestInstance[] dtinstances, DTimestamp a1, DTrxInfo a2)
	{
		DTestInstance[] stored = (DTestInstance[]) saved(dtinstances);
		DKeySet[] keySets = new DKeySet[stored == null ? 0 : stored.length];
		for (int i = 0; i < keySets.length; i++)
		{
			keySets[i] = keySet(stored[i], new String[] {"defectRepairEntries", "testResults"});
		}
		return keySets;
	}

	public long saveUDADefinition(DUDADefinition uDADefinition, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(uDADefinition))).longValue();
	}

	public long saveUserSequence(DUserSequence a0, DTimestamp a1, String aBusinessTransaction, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveVPVersionConfiguration(DVPVersionConfiguration a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveWorkCenter(DWorkCenter woCtr, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(woCtr))).longValue();
	}

	public long saveWorkFlow(DWorkFlow dataObject, DTimestamp a1, String reason, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(dataObject))).longValue();
	}

	public long saveWorkInstruction(DWorkInstruction dataObject, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(dataObject))).longValue();
	}

	public long saveWorkSchedule(DWorkSchedule a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public void setGlobalProperty(Object a0, DTrxInfo a1)
	{
		handle(null, "setGlobalProperty", new String[] {"a0", "a1"}, new Object[] {a0, a1});
	}

}
