// Stand-in for the plant operations application server's API (host stand-in): stores and removes data objects in the in-memory store (second service).
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;
import com.allevia.plantops.common.services.ObjectStorage2;

import java.math.BigDecimal;
import java.util.List;

public class ObjectStorage2Proxy extends ProxySupport implements ObjectStorage2
{
	public ObjectStorage2Proxy(ProxyFactory factory)
	{
		super(factory);
	}

	public void generateVersioningReport(DTimestamp timestamp, String comment, DTrxInfo trxInfo)
	{
		handle(DReport.class, "generateVersioningReport", new String[] {"timestamp", "comment", "trxInfo"}, new Object[] {timestamp, comment, trxInfo});
	}

	public void removeAccessPrivilege(long a0, DTimestamp a1, String comment, DTrxInfo a3)
	{
		removed(DAccessPrivilege.class, a0);
	}

	public void removeActivitySet(long a0, DTimestamp a1, String author_note, DTrxInfo a3)
	{
		removed(DActivitySet.class, a0);
	}

	public void removeAddOn(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DAddOn.class, a0);
	}

	public void removeApplication(long a0, DTimestamp a1, String changeReason, DTrxInfo a3)
	{
		removed(DApplication.class, a0);
	}

	public void removeArea(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DArea.class, a0);
	}

	public void removeCarrierClass(long a0, DTimestamp a1, String cmt, DTrxInfo a3)
	{
		removed(DCarrierClass.class, a0);
	}

	public void removeConnection(long a0, DTimestamp timestamp, Object a2, Object a3) throws AlleviaProxyException, AlleviaServerException
	{
		removed(DConnection.class, a0);
	}

	public void removeDataDictionaryClass(long a0, DTimestamp a1, String remark, DTrxInfo a3)
	{
		removed(DDataDictionaryClass.class, a0);
	}

	public void removeEquipmentClass(long a0, DTimestamp a1, String comment, DTrxInfo a3)
	{
		removed(DEquipmentClass.class, a0);
	}

	public void removeFlexibleStateModel(long a0, DTimestamp a1, String comment, DTrxInfo a3)
	{
		removed(DFlexibleStateModel.class, a0);
	}

	public void removeLDTagSetDefinition(long a0, DTimestamp a1, String deleteComment, DTrxInfo a3)
	{
		removed(DLDTagSetDefinition.class, a0);
	}

	public void removeLabelDesign(long a0, DTimestamp a1, String deleteComment, DTrxInfo a3)
	{
		removed(DLabelDesign.class, a0);
	}

	public void removeLocale(long a0, DTimestamp a1, String pReason, DTrxInfo currentTrxInfo)
	{
		removed(DLocale.class, a0);
	}

	public void removeLocaleVariant(long a0, DTimestamp a1, String pReason, DTrxInfo currentTrxInfo)
	{
		removed(DLocaleVariant.class, a0);
	}

	public void removeMasterRecipe(long a0, DTimestamp a1, String note, DTrxInfo a3)
	{
		removed(DMasterRecipe.class, a0);
	}

	public void removeNamedPath(long a0, DTimestamp a1, String remarks, DTrxInfo a3)
	{
		removed(DNamedPath.class, a0);
	}

	public void removePartClass(long a0, DTimestamp a1, String trxNote, DTrxInfo a3)
	{
		removed(DPartClass.class, a0);
	}

	public void removeProcessBom(long a0, DTimestamp a1, String changeNote, DTrxInfo a3)
	{
		removed(DProcessBom.class, a0);
	}

	public void removeReport(long a0, DTimestamp a1, String comment, DTrxInfo a3)
	{
		removed(DReport.class, a0);
	}

	public void removeReportDataDefinition(long a0, DTimestamp a1, String comments, DTrxInfo a3)
	{
		removed(DReportDataDefinition.class, a0);
	}

	public void removeReportDesign(long a0, DTimestamp a1, String comment, DTrxInfo a3)
	{
		removed(DReportDesign.class, a0);
	}

	public void removeRuntimeActivitySet(long a0, DTimestamp a1, String transXId, DTrxInfo a3)
	{
		removed(DRuntimeActivitySet.class, a0);
	}

	public void removeSite(long a0, DTimestamp a1, String transXId, DTrxInfo a3)
	{
		removed(DSite.class, a0);
	}

	public void removeUserGroup(long a0, DTimestamp a1, String comment, DTrxInfo a3)
	{
		removed(DUserGroup.class, a0);
	}

	public void removeWorkCenterClass(long a0, DTimestamp a1, String msg, DTrxInfo a3)
	{
		removed(DWorkCenterClass.class, a0);
	}

	public DKeySet saveAccessPrivilege(DAccessPrivilege priv, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return keySet(saved(priv), new String[] {"performedBy", "verifiedBy"});
	}

	public DKeySet saveActivitySet(DActivitySet a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		DActivitySet stored = (DActivitySet) saved(a0);
		DKeySet keySet = keySet(stored, new String[] {"links", "steps", "variables", "transitions"});
		// item keys 4 + i: the blob keys of step i (input mapping, output mapping, activity)
		DActivitySetStep[] steps = stored.getSteps() == null ? new DActivitySetStep[0] : stored.getSteps();
		DLongArray[] itemKeys = new DLongArray[4 + steps.length];
		System.arraycopy(keySet.getItemKeys(), 0, itemKeys, 0, 4);
		for (int i = 0; i < steps.length; i++)
		{
			itemKeys[4 + i] = new DLongArray();
			itemKeys[4 + i].setLongArray(new long[] {ObjectStore.keyOf(steps[i].getInputMappingBlob()), ObjectStore.keyOf(steps[i].getOutputMappingBlob()), ObjectStore.keyOf(steps[i].getActivityBlob())});
		}
		keySet.setItemKeys(itemKeys);
		return keySet;
	}

	public long saveAddOn(DAddOn a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public DKeySet saveApplication(DApplication a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return (DKeySet) as(DKeySet.class, saved(a0));
	}

	public long saveArea(DArea areaData, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(areaData))).longValue();
	}

	public DKeySet saveCarrierClass(DCarrierClass a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return keySet(saved(a0), new String[] {"carrierClassCarriers"});
	}

	public long saveDataDictionaryClass(DDataDictionaryClass dataToSave, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(dataToSave))).longValue();
	}

	public DKeySet saveEquipmentClass(DEquipmentClass ec, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return (DKeySet) as(DKeySet.class, saved(ec));
	}

	public DKeySet saveFSMConfiguration(DFSMConfiguration a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return (DKeySet) as(DKeySet.class, saved(a0));
	}

	public DKeySet saveFlexibleStateModel(DFlexibleStateModel a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return (DKeySet) as(DKeySet.class, saved(a0));
	}

	public DFlexibleStateModel saveFlexibleStateModel2(DFlexibleStateModel a0, DTimestamp a1, String comment, short a3, DTrxInfo a4)
	{
		return (DFlexibleStateModel) as(DFlexibleStateModel.class, saved(a0));
	}

	public DKeySet saveLDTagSetDefinition(DLDTagSetDefinition a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return (DKeySet) as(DKeySet.class, saved(a0));
	}

	public long saveLDTemplate(DLDTemplate a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public DKeySet saveLabelDataDefinition(DLabelDataDefinition a0, Object a1, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return (DKeySet) as(DKeySet.class, saved(a0));
	}

	public long saveLabelDesign(DLabelDesign a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveLocale(DLocale newLocale, DTimestamp nullTrxTime, String pReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(newLocale))).longValue();
	}

	public long saveLocaleVariant(DLocaleVariant dlocvariant, DTimestamp a1, String pReason, DTrxInfo currentTrxInfo)
	{
		return ((Long) as(long.class, saved(dlocvariant))).longValue();
	}

	public DKeySet saveMasterRecipe(DMasterRecipe a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return keySet(saved(a0), new String[] {"mfc", "stepCapacities"});
	}

	public DKeySet saveNamedPath(DNamedPath a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return (DKeySet) as(DKeySet.class, saved(a0));
	}

	public DKeySet savePartClass(DPartClass a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return (DKeySet) as(DKeySet.class, saved(a0));
	}

	public DKeySet saveProcessBom(DProcessBom bomData, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return keySet(saved(bomData), new String[] {"bomItems"});
	}

	public long saveReport(DReport reportDesign, DTimestamp a1, String comment, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(reportDesign))).longValue();
	}

	public long saveReportDataDefinition(DReportDataDefinition base, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(base))).longValue();
	}

	public long saveReportDesign(DReportDesign reportDesign, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(reportDesign))).longValue();
	}

	public long saveSemanticProperty(DSemanticProperty a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveSemanticPropertySet(DSemanticPropertySet a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public DShift saveShift(DShift a0, DTimestamp transactionTimestamp, String transactionReason, short a3, DTrxInfo trxInfo)
	{
		return (DShift) as(DShift.class, saved(a0));
	}

	public long saveSite(DSite a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public DStorageUnit saveStorageUnit(DStorageUnit storageUnit, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return (DStorageUnit) as(DStorageUnit.class, saved(storageUnit));
	}

	public DStorageUnitClass saveStorageUnitClass(DStorageUnitClass storageUnitClass, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return (DStorageUnitClass) as(DStorageUnitClass.class, saved(storageUnitClass));
	}

	public DStorageZone saveStorageZone(DStorageZone storageZone, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return (DStorageZone) as(DStorageZone.class, saved(storageZone));
	}

	public DKeySet saveTask(DTask a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return (DKeySet) as(DKeySet.class, saved(a0));
	}

	public long saveTaskGroup(DTaskGroup a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public DKeySet saveTemplateRecipe(DTemplateRecipe a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return (DKeySet) as(DKeySet.class, saved(a0));
	}

	public DUoMConversion saveUoMConversion(DUoMConversion a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return (DUoMConversion) as(DUoMConversion.class, saved(a0));
	}

	public long saveUserGroup(DUserGroup dObject, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return ((Long) as(long.class, savedMembers(dObject, true))).longValue();
	}

	public DKeySet saveVPVersionConfiguration(DVPVersionConfiguration existing, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return (DKeySet) as(DKeySet.class, saved(existing));
	}

	public DKeySet saveWorkCenterClass(DWorkCenterClass dwcc, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		return keySet(saved(dwcc), new String[] {"workCenterClassWorkCenters"});
	}

	public DWorkSchedule saveWorkSchedule(DWorkSchedule a0, DTimestamp transactionTimestamp, String transactionReason, short a3, DTrxInfo trxInfo)
	{
		return (DWorkSchedule) as(DWorkSchedule.class, saved(a0));
	}

}
