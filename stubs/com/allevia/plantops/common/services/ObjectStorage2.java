// Stand-in for the plant operations application server's API (host stand-in): the ObjectStorage2 service interface; ProxyFactory hands out its in-memory implementation.
package com.allevia.plantops.common.services;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;

import java.math.BigDecimal;
import java.util.List;

public interface ObjectStorage2
{
	public void generateVersioningReport(DTimestamp timestamp, String comment, DTrxInfo trxInfo);
	public void removeAccessPrivilege(long a0, DTimestamp a1, String comment, DTrxInfo a3);
	public void removeActivitySet(long a0, DTimestamp a1, String author_note, DTrxInfo a3);
	public void removeAddOn(long a0, DTimestamp a1, String remarks, DTrxInfo a3);
	public void removeApplication(long a0, DTimestamp a1, String changeReason, DTrxInfo a3);
	public void removeArea(long a0, DTimestamp a1, String remarks, DTrxInfo a3);
	public void removeCarrierClass(long a0, DTimestamp a1, String cmt, DTrxInfo a3);
	public void removeConnection(long a0, DTimestamp timestamp, Object a2, Object a3) throws AlleviaProxyException, AlleviaServerException;
	public void removeDataDictionaryClass(long a0, DTimestamp a1, String remark, DTrxInfo a3);
	public void removeEquipmentClass(long a0, DTimestamp a1, String comment, DTrxInfo a3);
	public void removeFlexibleStateModel(long a0, DTimestamp a1, String comment, DTrxInfo a3);
	public void removeLDTagSetDefinition(long a0, DTimestamp a1, String deleteComment, DTrxInfo a3);
	public void removeLabelDesign(long a0, DTimestamp a1, String deleteComment, DTrxInfo a3);
	public void removeLocale(long a0, DTimestamp a1, String pReason, DTrxInfo currentTrxInfo);
	public void removeLocaleVariant(long a0, DTimestamp a1, String pReason, DTrxInfo currentTrxInfo);
	public void removeMasterRecipe(long a0, DTimestamp a1, String note, DTrxInfo a3);
	public void removeNamedPath(long a0, DTimestamp a1, String remarks, DTrxInfo a3);
	public void removePartClass(long a0, DTimestamp a1, String trxNote, DTrxInfo a3);
	public void removeProcessBom(long a0, DTimestamp a1, String changeNote, DTrxInfo a3);
	public void removeReport(long a0, DTimestamp a1, String comment, DTrxInfo a3);
	public void removeReportDataDefinition(long a0, DTimestamp a1, String comments, DTrxInfo a3);
	public void removeReportDesign(long a0, DTimestamp a1, String comment, DTrxInfo a3);
	public void removeRuntimeActivitySet(long a0, DTimestamp a1, String transXId, DTrxInfo a3);
	public void removeSite(long a0, DTimestamp a1, String transXId, DTrxInfo a3);
	public void removeUserGroup(long a0, DTimestamp a1, String comment, DTrxInfo a3);
	public void removeWorkCenterClass(long a0, DTimestamp a1, String msg, DTrxInfo a3);
	public DKeySet saveAccessPrivilege(DAccessPrivilege priv, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public DKeySet saveActivitySet(DActivitySet a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public long saveAddOn(DAddOn a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public DKeySet saveApplication(DApplication a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public long saveArea(DArea areaData, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public DKeySet saveCarrierClass(DCarrierClass a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public long saveDataDictionaryClass(DDataDictionaryClass dataToSave, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public DKeySet saveEquipmentClass(DEquipmentClass ec, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public DKeySet saveFSMConfiguration(DFSMConfiguration a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public DKeySet saveFlexibleStateModel(DFlexibleStateModel a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public DFlexibleStateModel saveFlexibleStateModel2(DFlexibleStateModel a0, DTimestamp a1, String comment, short a3, DTrxInfo a4);
	public DKeySet saveLDTagSetDefinition(DLDTagSetDefinition a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public long saveLDTemplate(DLDTemplate a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public DKeySet saveLabelDataDefinition(DLabelDataDefinition a0, Object a1, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public long saveLabelDesign(DLabelDesign a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public long saveLocale(DLocale newLocale, DTimestamp nullTrxTime, String pReason, DTrxInfo trxInfo);
	public long saveLocaleVariant(DLocaleVariant dlocvariant, DTimestamp a1, String pReason, DTrxInfo currentTrxInfo);
	public DKeySet saveMasterRecipe(DMasterRecipe a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public DKeySet saveNamedPath(DNamedPath a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public DKeySet savePartClass(DPartClass a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public DKeySet saveProcessBom(DProcessBom bomData, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public long saveReport(DReport reportDesign, DTimestamp a1, String comment, DTrxInfo a3);
	public long saveReportDataDefinition(DReportDataDefinition base, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public long saveReportDesign(DReportDesign reportDesign, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public long saveSemanticProperty(DSemanticProperty a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public long saveSemanticPropertySet(DSemanticPropertySet a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public DShift saveShift(DShift a0, DTimestamp transactionTimestamp, String transactionReason, short a3, DTrxInfo trxInfo);
	public long saveSite(DSite a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public DStorageUnit saveStorageUnit(DStorageUnit storageUnit, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public DStorageUnitClass saveStorageUnitClass(DStorageUnitClass storageUnitClass, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public DStorageZone saveStorageZone(DStorageZone storageZone, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public DKeySet saveTask(DTask a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public long saveTaskGroup(DTaskGroup a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public DKeySet saveTemplateRecipe(DTemplateRecipe a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public DUoMConversion saveUoMConversion(DUoMConversion a0, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public long saveUserGroup(DUserGroup dObject, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public DKeySet saveVPVersionConfiguration(DVPVersionConfiguration existing, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public DKeySet saveWorkCenterClass(DWorkCenterClass dwcc, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo);
	public DWorkSchedule saveWorkSchedule(DWorkSchedule a0, DTimestamp transactionTimestamp, String transactionReason, short a3, DTrxInfo trxInfo);
}
