// Stand-in for the plant operations application server's API (host stand-in): the saved states (revisions) of stored objects.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;

import java.math.BigDecimal;
import java.util.List;

public class ObjectRevisionRetrievalProxy extends ProxySupport
{
	public ObjectRevisionRetrievalProxy(ProxyFactory factory)
	{
		super(factory);
	}

	public DATDefinition[] getATDefinitionRevisions(long atDefKey, short a1, int topDocs, Object a3)
	{
		return (DATDefinition[]) as(DATDefinition[].class, revisions(DATDefinition.class, atDefKey, topDocs));
	}

	public long getATRowRevisionCount(long a0, long atRowKey, short historyType, Object a3)
	{
		return ((Long) as(long.class, new Long(java.lang.reflect.Array.getLength(revisions(DATRow.class, a0, 0))))).longValue();
	}

	public DATRow[] getATRowRevisions(long a0, long atRowKey, short historyType, int count, boolean withDetails, Object a5)
	{
		return (DATRow[]) as(DATRow[].class, revisions(DATRow.class, a0, count));
	}

	public DAccessPrivilege[] getAccessPrivilegeRevisions(long a0, short a1, int limit, Object a3)
	{
		return (DAccessPrivilege[]) as(DAccessPrivilege[].class, revisions(DAccessPrivilege.class, a0, limit));
	}

	public DAccount[] getAccountRevisions(long objectKey, short a1, int rowCount, Object a3)
	{
		return (DAccount[]) as(DAccount[].class, revisions(DAccount.class, objectKey, rowCount));
	}

	public DActivitySet[] getActivitySetRevisions(long objectKey, short a1, int rowCount, Object a3)
	{
		return (DActivitySet[]) as(DActivitySet[].class, revisions(DActivitySet.class, objectKey, rowCount));
	}

	public DAddOn[] getAddOnRevisions(long objectKey, short a1, int maxRevisions, Object a3)
	{
		return (DAddOn[]) as(DAddOn[].class, revisions(DAddOn.class, objectKey, maxRevisions));
	}

	public DApplication[] getApplicationRevisions(long objectKey, short a1, int offset, Object a3)
	{
		return (DApplication[]) as(DApplication[].class, revisions(DApplication.class, objectKey, offset));
	}

	public DArea[] getAreaRevisions(long objectKey, short a1, int numCount, Object a3)
	{
		return (DArea[]) as(DArea[].class, revisions(DArea.class, objectKey, numCount));
	}

	public DBom[] getBOMRevisions(long objectKey, short a1, int maxRevisions, Object a3)
	{
		return (DBom[]) as(DBom[].class, revisions(DBom.class, objectKey, maxRevisions));
	}

	public DCarrierClass[] getCarrierClassRevisions(long a0, short a1, int revisionNbr, Object a3)
	{
		return (DCarrierClass[]) as(DCarrierClass[].class, revisions(DCarrierClass.class, a0, revisionNbr));
	}

	public DCarrier[] getCarrierRevisions(long a0, short a1, int maxCount, Object a3)
	{
		return (DCarrier[]) as(DCarrier[].class, revisions(DCarrier.class, a0, maxCount));
	}

	public DChecklistDefinition[] getChecklistDefinitionRevisions(long a0, short a1, int revisionNbr, Object a3)
	{
		return (DChecklistDefinition[]) as(DChecklistDefinition[].class, revisions(DChecklistDefinition.class, a0, revisionNbr));
	}

	public DDCSDefinition[] getDCSDefinitionRevisions(long objectKey, short a1, int maxNumberToReturn, Object a3)
	{
		return (DDCSDefinition[]) as(DDCSDefinition[].class, revisions(DDCSDefinition.class, objectKey, maxNumberToReturn));
	}

	public DDCSInstance[] getDCSInstanceRevisions(DFilter a0, Object a1)
	{
		return (DDCSInstance[]) as(DDCSInstance[].class, find(DDCSInstance.class, a0));
	}

	public DDataDictionaryClass[] getDataDictionaryClassRevisions(long a0, short a1, int maxCount, Object a3)
	{
		return (DDataDictionaryClass[]) as(DDataDictionaryClass[].class, revisions(DDataDictionaryClass.class, a0, maxCount));
	}

	public DEquipmentClass[] getEquipmentClassRevisions(long objectKey, short a1, int maxNumberToReturn, Object a3)
	{
		return (DEquipmentClass[]) as(DEquipmentClass[].class, revisions(DEquipmentClass.class, objectKey, maxNumberToReturn));
	}

	public DEquipment[] getEquipmentRevisions(long objKey, short a1, int days, Object a3)
	{
		return (DEquipment[]) as(DEquipment[].class, revisions(DEquipment.class, objKey, days));
	}

	public DFSMConfiguration[] getFSMConfigurationRevisions(long objectKey, short a1, int maxRevisions, Object a3)
	{
		return (DFSMConfiguration[]) as(DFSMConfiguration[].class, revisions(DFSMConfiguration.class, objectKey, maxRevisions));
	}

	public DFlexibleStateModel[] getFlexibleStateModelRevisions(long a0, short a1, int maxRevisions, Object a3)
	{
		return (DFlexibleStateModel[]) as(DFlexibleStateModel[].class, revisions(DFlexibleStateModel.class, a0, maxRevisions));
	}

	public DForm[] getFormRevisions(long objKey, short a1, int maxRevisions, Object a3)
	{
		return (DForm[]) as(DForm[].class, revisions(DForm.class, objKey, maxRevisions));
	}

	public DGeneric[] getGenericRevisions(long a0, short a1, int maxRevisions, Object a3)
	{
		return (DGeneric[]) as(DGeneric[].class, revisions(DGeneric.class, a0, maxRevisions));
	}

	public DLDTagSetDefinition[] getLDTagSetDefinitionRevisions(long objectKey, short a1, int maximum, Object a3)
	{
		return (DLDTagSetDefinition[]) as(DLDTagSetDefinition[].class, revisions(DLDTagSetDefinition.class, objectKey, maximum));
	}

	public DLabelDataDefinition[] getLabelDataDefinitionRevisions(long objectKey, short a1, int maxRevisions, Object a3)
	{
		return (DLabelDataDefinition[]) as(DLabelDataDefinition[].class, revisions(DLabelDataDefinition.class, objectKey, maxRevisions));
	}

	public DLabelDesign[] getLabelDesignRevisions(long objectKey, short a1, int maximum, Object a3)
	{
		return (DLabelDesign[]) as(DLabelDesign[].class, revisions(DLabelDesign.class, objectKey, maximum));
	}

	public DLibrary[] getLibraryRevisions(long a0, short a1, int maxCount, Object a3)
	{
		return (DLibrary[]) as(DLibrary[].class, revisions(DLibrary.class, a0, maxCount));
	}

	public DList[] getListRevisions(long pKey, short a1, int pRange, Object a3)
	{
		return (DList[]) as(DList[].class, revisions(DList.class, pKey, pRange));
	}

	public DLocation[] getLocationRevisions(long a0, short a1, int maxFetch, Object a3)
	{
		return (DLocation[]) as(DLocation[].class, revisions(DLocation.class, a0, maxFetch));
	}

	public DMasterRecipe[] getMasterRecipeRevisions(long a0, short a1, int maxFetch, Object a3)
	{
		return (DMasterRecipe[]) as(DMasterRecipe[].class, revisions(DMasterRecipe.class, a0, maxFetch));
	}

	public DMessagePack[] getMessagePackRevisions(long objKey, short a1, int revisionCount, Object a3)
	{
		return (DMessagePack[]) as(DMessagePack[].class, revisions(DMessagePack.class, objKey, revisionCount));
	}

	public DNamedFilter[] getNamedFilterRevisions(long objKey, short a1, int revisionCount, Object a3)
	{
		return (DNamedFilter[]) as(DNamedFilter[].class, revisions(DNamedFilter.class, objKey, revisionCount));
	}

	public long getObjectCount(DFilter dfilter, Object a1)
	{
		return ((Long) as(long.class, new Long(count(null, dfilter)))).longValue();
	}

	public long getObjectRevisionCount(long atDefKey, short revType, short a2, Object a3)
	{
		return ((Long) as(long.class, new Long(java.lang.reflect.Array.getLength(revisions(null, atDefKey, 0))))).longValue();
	}

	public DRow[] getObjectSummaries(DFilter dfilter, Object a1)
	{
		return (DRow[]) as(DRow[].class, find(null, dfilter));
	}

	public List getPartClassRevisions(long objectKey, short a1, int maxRevisions, Object a3)
	{
		return (List) as(List.class, revisions(DPartClass.class, objectKey, maxRevisions));
	}

	public List getPartRevisions(long objectKey, short a1, int maxRevisions, Object a3)
	{
		return (List) as(List.class, revisions(DPart.class, objectKey, maxRevisions));
	}

	public DProcessBom[] getProcessBomRevisions(long a0, short a1, int direction, Object a3)
	{
		return (DProcessBom[]) as(DProcessBom[].class, revisions(DProcessBom.class, a0, direction));
	}

	public DProductionLine[] getProductionLineRevisions(long objKey, short a1, int max, Object a3)
	{
		return (DProductionLine[]) as(DProductionLine[].class, revisions(DProductionLine.class, objKey, max));
	}

	public DProductionQueue[] getProductionQueueRevisions(long a0, short a1, int maxRevisions, Object a3)
	{
		return (DProductionQueue[]) as(DProductionQueue[].class, revisions(DProductionQueue.class, a0, maxRevisions));
	}

	public DReportDataDefinition[] getReportDataDefinitionRevisions(long a0, short a1, int maxRevisions, Object a3)
	{
		return (DReportDataDefinition[]) as(DReportDataDefinition[].class, revisions(DReportDataDefinition.class, a0, maxRevisions));
	}

	public DReportDesign[] getReportDesignRevisions(long a0, short a1, int maxCount, Object a3)
	{
		return (DReportDesign[]) as(DReportDesign[].class, revisions(DReportDesign.class, a0, maxCount));
	}

	public DResourceCondition[] getResourceConditionRevisions(long objectKey, short a1, int maxRevisions, Object a3)
	{
		return (DResourceCondition[]) as(DResourceCondition[].class, revisions(DResourceCondition.class, objectKey, maxRevisions));
	}

	public DResourceRoute[] getResourceRouteRevisions(long objectKey, short a1, int maxRevisions, Object a3)
	{
		return (DResourceRoute[]) as(DResourceRoute[].class, revisions(DResourceRoute.class, objectKey, maxRevisions));
	}

	public DRouteOperation[] getRouteOperationRevisions(long a0, short a1, int a2, Object a3)
	{
		return (DRouteOperation[]) as(DRouteOperation[].class, revisions(DRouteOperation.class, a0, a2));
	}

	public DRoute[] getRouteRevisions(long a0, short a1, int maxObjects, Object a3)
	{
		return (DRoute[]) as(DRoute[].class, revisions(DRoute.class, a0, maxObjects));
	}

	public DSemanticProperty[] getSemanticPropertyRevisions(long objectKey, short a1, int maxRevisions, Object a3)
	{
		return (DSemanticProperty[]) as(DSemanticProperty[].class, revisions(DSemanticProperty.class, objectKey, maxRevisions));
	}

	public DSemanticPropertySet[] getSemanticPropertySetRevisions(long objectKey, short a1, int maxRevisions, Object a3)
	{
		return (DSemanticPropertySet[]) as(DSemanticPropertySet[].class, revisions(DSemanticPropertySet.class, objectKey, maxRevisions));
	}

	public DSite[] getSiteRevisions(long a0, short a1, int maxRevisions, Object a3)
	{
		return (DSite[]) as(DSite[].class, revisions(DSite.class, a0, maxRevisions));
	}

	public DStation[] getStationRevisions(long stationKey, short a1, int numberOfChanges, Object a3)
	{
		return (DStation[]) as(DStation[].class, revisions(DStation.class, stationKey, numberOfChanges));
	}

	public DTemplateRecipe[] getTemplateRecipeRevisions(long objectKey, short a1, int maxRevisions, Object a3)
	{
		return (DTemplateRecipe[]) as(DTemplateRecipe[].class, revisions(DTemplateRecipe.class, objectKey, maxRevisions));
	}

	public DTestDefinition[] getTestDefinitionRevisions(long a0, short a1, int count, Object a3)
	{
		return (DTestDefinition[]) as(DTestDefinition[].class, revisions(DTestDefinition.class, a0, count));
	}

	public DUDADefinition[] getUDADefinitionRevisions(long a0, short a1, int maxCount, Object a3)
	{
		return (DUDADefinition[]) as(DUDADefinition[].class, revisions(DUDADefinition.class, a0, maxCount));
	}

	public DUserGroup[] getUserGroupRevisions(long objectKey, short a1, int maxRevisions, Object a3)
	{
		return (DUserGroup[]) as(DUserGroup[].class, revisions(DUserGroup.class, objectKey, maxRevisions));
	}

	public DUser[] getUserRevisions(long objectKey, short a1, int maxRevisions, Object a3)
	{
		return (DUser[]) as(DUser[].class, revisions(DUser.class, objectKey, maxRevisions));
	}

	public DWorkCenterClass[] getWorkCenterClassRevisions(long a0, short a1, int index, Object a3)
	{
		return (DWorkCenterClass[]) as(DWorkCenterClass[].class, revisions(DWorkCenterClass.class, a0, index));
	}

	public DWorkCenter[] getWorkCenterRevisions(long a0, short a1, int maxCount, Object a3)
	{
		return (DWorkCenter[]) as(DWorkCenter[].class, revisions(DWorkCenter.class, a0, maxCount));
	}

	public DWorkInstruction[] getWorkInstructionRevisions(long objectKey, short a1, int maxRevisionCount, Object a3)
	{
		return (DWorkInstruction[]) as(DWorkInstruction[].class, revisions(DWorkInstruction.class, objectKey, maxRevisionCount));
	}

}
