// Stand-in for the plant operations application server's API (host stand-in): finds stored data objects by key, by name and through filters (second service).
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;
import com.allevia.plantops.common.services.ObjectRetrieval2;

import java.math.BigDecimal;
import java.util.List;

public class ObjectRetrieval2Proxy extends ProxySupport implements ObjectRetrieval2
{
	public ObjectRetrieval2Proxy(ProxyFactory factory)
	{
		super(factory);
	}

	public DAccessPrivilege getAccessPrivilegeByKey(long privilegeKey, Object a1)
	{
		return (DAccessPrivilege) as(DAccessPrivilege.class, byKey(DAccessPrivilege.class, privilegeKey));
	}

	public DAccessPrivilege getAccessPrivilegeByName(String name, Object a1)
	{
		return (DAccessPrivilege) as(DAccessPrivilege.class, byName(DAccessPrivilege.class, name));
	}

	public DAccessPrivilege[] getAccessPrivileges(DFilter a0, Object a1)
	{
		return (DAccessPrivilege[]) as(DAccessPrivilege[].class, find(DAccessPrivilege.class, a0));
	}

	public DActivitySet getActivitySetByKey(long a0, Object a1)
	{
		return (DActivitySet) as(DActivitySet.class, byKey(DActivitySet.class, a0));
	}

	public DActivitySet getActivitySetByName(String name, Object a1)
	{
		return (DActivitySet) as(DActivitySet.class, byName(DActivitySet.class, name));
	}

	public DActivitySet[] getActivitySets(DFilter filter, Object a1)
	{
		return (DActivitySet[]) as(DActivitySet[].class, find(DActivitySet.class, filter));
	}

	public DAddOn getAddOnByKey(long a0, Object a1)
	{
		return (DAddOn) as(DAddOn.class, byKey(DAddOn.class, a0));
	}

	public DAddOn getAddOnByName(String name, Object a1)
	{
		return (DAddOn) as(DAddOn.class, byName(DAddOn.class, name));
	}

	public DAddOn[] getAddOns(DFilter a0, Object a1)
	{
		return (DAddOn[]) as(DAddOn[].class, find(DAddOn.class, a0));
	}

	public DUoMConversion[] getAllUoMConversions(Object a0)
	{
		return (DUoMConversion[]) as(DUoMConversion[].class, find(DUoMConversion.class, a0));
	}

	public DApplication getApplicationByKey(long a0, Object a1)
	{
		return (DApplication) as(DApplication.class, byKey(DApplication.class, a0));
	}

	public DApplication getApplicationByName(String name, Object a1)
	{
		return (DApplication) as(DApplication.class, byName(DApplication.class, name));
	}

	public DApplication[] getApplications(DFilter a0, Object a1)
	{
		return (DApplication[]) as(DApplication[].class, find(DApplication.class, a0));
	}

	public DArea getAreaByKey(long ownerKey, Object a1)
	{
		return (DArea) as(DArea.class, byKey(DArea.class, ownerKey));
	}

	public DArea getAreaByName(String name, Object a1)
	{
		return (DArea) as(DArea.class, byName(DArea.class, name));
	}

	public DArea[] getAreas(DFilter a0, Object a1)
	{
		return (DArea[]) as(DArea[].class, find(DArea.class, a0));
	}

	public DBatch getBatchByKey(long a0, Object a1)
	{
		return (DBatch) as(DBatch.class, byKey(DBatch.class, a0));
	}

	public DBatch getBatchByName(String a0, Object a1)
	{
		return (DBatch) as(DBatch.class, byName(DBatch.class, a0));
	}

	public DBatch[] getBatches(DFilter a0, Object a1)
	{
		return (DBatch[]) as(DBatch[].class, find(DBatch.class, a0));
	}

	public DRuntimeConsumptionPlan[] getBomItemConsumptionPlans(DFilter filter, Object a1)
	{
		return (DRuntimeConsumptionPlan[]) as(DRuntimeConsumptionPlan[].class, find(DConsumptionPlan.class, filter));
	}

	public DRuntimeProductionPlan[] getBomItemProductionPlans(DFilter filter, Object a1)
	{
		return (DRuntimeProductionPlan[]) as(DRuntimeProductionPlan[].class, find(DProductionPlan.class, filter));
	}

	/**
	 * Only the first key is used in this stub; the second long is ignored, while the server API
	 * receives it.
	 */
	public DRuntimeBomItem[] getBomItemsWithConsumptionPlans(long bomKey, long a1, Object a2)
	{
		return (DRuntimeBomItem[]) as(DRuntimeBomItem[].class, byKey(DConsumptionPlan.class, bomKey));
	}

	/**
	 * Only the first key is used in this stub; the second long is ignored, while the server API
	 * receives it.
	 */
	public DRuntimeBomItem[] getBomItemsWithProductionPlans(long bomKey, long a1, Object a2)
	{
		return (DRuntimeBomItem[]) as(DRuntimeBomItem[].class, byKey(DProductionPlan.class, bomKey));
	}

	public DCUDSupport getCUDSupportByType(Object a0, Object a1)
	{
		Short type = typeCode(a0);
		return type == null ? null : factory.getObjectRetrievalProxy().getCUDSupportByType(type.shortValue(), a1);
	}

	public DCarrierClass getCarrierClassByKey(long a0, Object a1)
	{
		return (DCarrierClass) as(DCarrierClass.class, byKey(DCarrierClass.class, a0));
	}

	public DCarrierClass getCarrierClassByName(String name, Object a1)
	{
		return (DCarrierClass) as(DCarrierClass.class, byName(DCarrierClass.class, name));
	}

	public DCarrierClass[] getCarrierClasses(DFilter a0, Object a1)
	{
		return (DCarrierClass[]) as(DCarrierClass[].class, find(DCarrierClass.class, a0));
	}

	public DActivitySet getCheckoutActivitySetByKey(long a0, Object a1)
	{
		return (DActivitySet) as(DActivitySet.class, store().getCheckout(a0));
	}

	public DApplication getCheckoutApplicationByKey(long a0, Object a1)
	{
		return (DApplication) as(DApplication.class, store().getCheckout(a0));
	}

	public DDataDictionaryClass getCheckoutDataDictionaryClassByKey(long a0, Object a1)
	{
		return (DDataDictionaryClass) as(DDataDictionaryClass.class, store().getCheckout(a0));
	}

	public DLabelDesign getCheckoutLabelDesignByKey(long a0, Object a1)
	{
		return (DLabelDesign) as(DLabelDesign.class, store().getCheckout(a0));
	}

	public DMasterRecipe getCheckoutMasterRecipeByKey(long a0, Object a1)
	{
		return (DMasterRecipe) as(DMasterRecipe.class, store().getCheckout(a0));
	}

	public DReportDataDefinition getCheckoutReportDataDefinitionByKey(long a0, Object a1)
	{
		return (DReportDataDefinition) as(DReportDataDefinition.class, store().getCheckout(a0));
	}

	public DReportDesign getCheckoutReportDesignByKey(long a0, Object a1)
	{
		return (DReportDesign) as(DReportDesign.class, store().getCheckout(a0));
	}

	public DConnection[] getConnections(DFilter connectionsFilter, Object a1)
	{
		return (DConnection[]) as(DConnection[].class, find(DConnection.class, connectionsFilter));
	}

	public DConnection[] getConnectionsByKeys(long[] conKeys) throws AlleviaProxyException, AlleviaServerException
	{
		return (DConnection[]) as(DConnection[].class, byKeys(DConnection.class, conKeys));
	}

	public DControlRecipe getControlRecipeByKey(long a0, Object a1)
	{
		return (DControlRecipe) as(DControlRecipe.class, byKey(DControlRecipe.class, a0));
	}

	public DControlRecipe getControlRecipeByName(String aName, Object a1)
	{
		return (DControlRecipe) as(DControlRecipe.class, byName(DControlRecipe.class, aName));
	}

	public DControlRecipe[] getControlRecipes(DFilter a0, Object a1)
	{
		return (DControlRecipe[]) as(DControlRecipe[].class, find(DControlRecipe.class, a0));
	}

	public DProcessBom getCurrentProcessBom(String name, Object a1)
	{
		return (DProcessBom) as(DProcessBom.class, byName(DProcessBom.class, name));
	}

	public DDataDictionaryClass getDataDictionaryClassByKey(long a0, Object a1)
	{
		return (DDataDictionaryClass) as(DDataDictionaryClass.class, byKey(DDataDictionaryClass.class, a0));
	}

	public DDataDictionaryClass getDataDictionaryClassByName(String name, Object a1)
	{
		return (DDataDictionaryClass) as(DDataDictionaryClass.class, byName(DDataDictionaryClass.class, name));
	}

	public DDataDictionaryClass[] getDataDictionaryClasses(DFilter filter, Object a1)
	{
		return (DDataDictionaryClass[]) as(DDataDictionaryClass[].class, find(DDataDictionaryClass.class, filter));
	}

	public DEquipmentClass getEquipmentClassByKey(long a0, Object a1)
	{
		return (DEquipmentClass) as(DEquipmentClass.class, byKey(DEquipmentClass.class, a0));
	}

	public DEquipmentClass getEquipmentClassByName(String name, Object a1)
	{
		return (DEquipmentClass) as(DEquipmentClass.class, byName(DEquipmentClass.class, name));
	}

	public DEquipmentClass[] getEquipmentClasses(DFilter a0, Object a1)
	{
		return (DEquipmentClass[]) as(DEquipmentClass[].class, find(DEquipmentClass.class, a0));
	}

	public DFSMConfiguration getFSMConfigurationByName(String name, Object a1)
	{
		return (DFSMConfiguration) as(DFSMConfiguration.class, byName(DFSMConfiguration.class, name));
	}

	public DFlexibleStateModel getFlexibleStateModelByKey(long a0, Object a1)
	{
		return (DFlexibleStateModel) as(DFlexibleStateModel.class, byKey(DFlexibleStateModel.class, a0));
	}

	public DFlexibleStateModel getFlexibleStateModelByName(String name, Object a1)
	{
		return (DFlexibleStateModel) as(DFlexibleStateModel.class, byName(DFlexibleStateModel.class, name));
	}

	public DFlexibleStateModel[] getFlexibleStateModels(DFilter a0, Object a1)
	{
		return (DFlexibleStateModel[]) as(DFlexibleStateModel[].class, find(DFlexibleStateModel.class, a0));
	}

	public DInventoryBatchRelation[] getInProgressInventoryBatchRelations(long a0, Object a1)
	{
		return (DInventoryBatchRelation[]) as(DInventoryBatchRelation[].class, byKey(DInventoryBatchRelation.class, a0));
	}

	public DInventoryBatch getInventoryBatchByKey(long a0, Object a1)
	{
		return (DInventoryBatch) as(DInventoryBatch.class, byKey(DInventoryBatch.class, a0));
	}

	public DInventoryBatch getInventoryBatchByName(String name, Object a1)
	{
		return (DInventoryBatch) as(DInventoryBatch.class, byName(DInventoryBatch.class, name));
	}

	public DInventoryBatch[] getInventoryBatches(DFilter a0, Object a1)
	{
		return (DInventoryBatch[]) as(DInventoryBatch[].class, find(DInventoryBatch.class, a0));
	}

	public DLDTagSetDefinition getLDTagSetDefinitionByKey(long objectKey, Object a1)
	{
		return (DLDTagSetDefinition) as(DLDTagSetDefinition.class, byKey(DLDTagSetDefinition.class, objectKey));
	}

	public DLDTagSetDefinition getLDTagSetDefinitionByName(String name, Object a1)
	{
		return (DLDTagSetDefinition) as(DLDTagSetDefinition.class, byName(DLDTagSetDefinition.class, name));
	}

	public DLDTagSetDefinition[] getLDTagSetDefinitions(DFilter a0, Object a1)
	{
		return (DLDTagSetDefinition[]) as(DLDTagSetDefinition[].class, find(DLDTagSetDefinition.class, a0));
	}

	public DLDTemplate getLDTemplateByName(String name, Object a1)
	{
		return (DLDTemplate) as(DLDTemplate.class, byName(DLDTemplate.class, name));
	}

	public DLabelDataDefinition getLabelDataDefinitionByName(String name, Object a1)
	{
		return (DLabelDataDefinition) as(DLabelDataDefinition.class, byName(DLabelDataDefinition.class, name));
	}

	public DLabelDesign getLabelDesignByKey(long objectKey, Object a1)
	{
		return (DLabelDesign) as(DLabelDesign.class, byKey(DLabelDesign.class, objectKey));
	}

	public DLabelDesign[] getLabelDesigns(DFilter filter, Object a1)
	{
		return (DLabelDesign[]) as(DLabelDesign[].class, find(DLabelDesign.class, filter));
	}

	public DLabelHistory[] getLabelHistory(DFilter a0, Object a1)
	{
		return (DLabelHistory[]) as(DLabelHistory[].class, find(DLabelHistory.class, a0));
	}

	public DLabelHistory getLabelHistoryByKey(long pKey, Object a1)
	{
		return (DLabelHistory) as(DLabelHistory.class, byKey(DLabelHistory.class, pKey));
	}

	public DLocaleVariant[] getLocaleVariants(Object a0)
	{
		return (DLocaleVariant[]) as(DLocaleVariant[].class, find(DLocaleVariant.class, a0));
	}

	public DLocale[] getLocales(Object a0)
	{
		return (DLocale[]) as(DLocale[].class, find(DLocale.class, a0));
	}

	public DMasterRecipe getMasterRecipeByKey(long a0, Object a1)
	{
		return (DMasterRecipe) as(DMasterRecipe.class, byKey(DMasterRecipe.class, a0));
	}

	public DMasterRecipe getMasterRecipeByName(String name, Object a1)
	{
		return (DMasterRecipe) as(DMasterRecipe.class, byName(DMasterRecipe.class, name));
	}

	public DMasterRecipe[] getMasterRecipes(DFilter filter, Object a1)
	{
		return (DMasterRecipe[]) as(DMasterRecipe[].class, find(DMasterRecipe.class, filter));
	}

	public DNamedPath[] getNamedPathByConnectionKeys(long[] connectionKeys)
	{
		return (DNamedPath[]) as(DNamedPath[].class, byKeys(DNamedPath.class, connectionKeys));
	}

	public DNamedPath[] getNamedPaths(DFilter filter, Object a1)
	{
		return (DNamedPath[]) as(DNamedPath[].class, find(DNamedPath.class, filter));
	}

	public DObjectStateHistory[] getObjectStateHistories(DFilter a0, Object a1)
	{
		return (DObjectStateHistory[]) as(DObjectStateHistory[].class, find(DObjectStateHistory.class, a0));
	}

	public DOrderStep getOrderStepByKey(long a0, Object a1)
	{
		return (DOrderStep) as(DOrderStep.class, byKey(DOrderStep.class, a0));
	}

	public DOrderStep getOrderStepByName(String name, Object a1)
	{
		return (DOrderStep) as(DOrderStep.class, byName(DOrderStep.class, name));
	}

	public DOrderStepInput[] getOrderStepInputs(DFilter a0, Object a1)
	{
		return (DOrderStepInput[]) as(DOrderStepInput[].class, find(DOrderStepInput.class, a0));
	}

	public DOrderStepOutput[] getOrderStepOutputs(DFilter a0, Object a1)
	{
		return (DOrderStepOutput[]) as(DOrderStepOutput[].class, find(DOrderStepOutput.class, a0));
	}

	public DOrderStep[] getOrderSteps(DFilter a0, Object a1)
	{
		return (DOrderStep[]) as(DOrderStep[].class, find(DOrderStep.class, a0));
	}

	/**
	 * Both timestamps are ignored in this stub, which returns every relation stored under the key,
	 * while the server API receives the two times with the call.
	 */
	public DInventoryBatchRelation[] getOutgoingInventoryBatchRelations(long a0, DTimestamp activeAfter, DTimestamp inactiveAfter)
	{
		return (DInventoryBatchRelation[]) as(DInventoryBatchRelation[].class, byKey(DInventoryBatchRelation.class, a0));
	}

	public DParameter[] getParameters(DFilter a0, Object a1)
	{
		return (DParameter[]) as(DParameter[].class, find(DParameter.class, a0));
	}

	/**
	 * The task type is ignored in this stub, which looks up by the parent key alone, while the
	 * server API receives it.
	 */
	public DParameter[] getParametersForParent(long a0, Object taskType, Object a2)
	{
		return (DParameter[]) as(DParameter[].class, byKey(DParameter.class, a0));
	}

	public DPartClass getPartClassByKey(long a0, Object a1)
	{
		return (DPartClass) as(DPartClass.class, byKey(DPartClass.class, a0));
	}

	public DPartClass getPartClassByName(String name, Object a1)
	{
		return (DPartClass) as(DPartClass.class, byName(DPartClass.class, name));
	}

	public DPartClass[] getPartClasses(DFilter a0, Object a1)
	{
		return (DPartClass[]) as(DPartClass[].class, find(DPartClass.class, a0));
	}

	public DPort[] getPorts(DFilter portsFilter, Object a1)
	{
		return (DPort[]) as(DPort[].class, find(DPort.class, portsFilter));
	}

	public DPort[] getPortsByKeys(long[] ports)
	{
		return (DPort[]) as(DPort[].class, byKeys(DPort.class, ports));
	}

	public DProcessBom getProcessBomByKey(long a0, Object a1)
	{
		return (DProcessBom) as(DProcessBom.class, byKey(DProcessBom.class, a0));
	}

	public DProcessBom[] getProcessBoms(DFilter filter, Object a1)
	{
		return (DProcessBom[]) as(DProcessBom[].class, find(DProcessBom.class, filter));
	}

	/**
	 * The short argument is ignored in this stub, as in the by-name and filter lookups below,
	 * while the server API receives it.
	 */
	public DProcessOrder getProcessOrderByKey(long a0, short a1, Object a2)
	{
		return (DProcessOrder) as(DProcessOrder.class, byKey(DProcessOrder.class, a0));
	}

	public DProcessOrder getProcessOrderByName(String name, short a1, Object a2)
	{
		return (DProcessOrder) as(DProcessOrder.class, byName(DProcessOrder.class, name));
	}

	public DProcessOrderItem[] getProcessOrderItems(DFilter a0, Object a1)
	{
		return (DProcessOrderItem[]) as(DProcessOrderItem[].class, find(DProcessOrderItem.class, a0));
	}

	public DProcessOrder[] getProcessOrders(DFilter a0, short a1, Object a2)
	{
		return (DProcessOrder[]) as(DProcessOrder[].class, find(DProcessOrder.class, a0));
	}

	public DProducedSublotInfo[] getProducedSublotInfos(DFilter a0, Object a1)
	{
		return (DProducedSublotInfo[]) as(DProducedSublotInfo[].class, find(DProducedSublotInfo.class, a0));
	}

	public DReport getReportByKey(long a0, Object a1)
	{
		return (DReport) as(DReport.class, byKey(DReport.class, a0));
	}

	public DReportDataDefinition getReportDataDefinitionByKey(long a0, Object a1)
	{
		return (DReportDataDefinition) as(DReportDataDefinition.class, byKey(DReportDataDefinition.class, a0));
	}

	public DReportDataDefinition[] getReportDataDefinitions(DFilter filter, Object a1)
	{
		return (DReportDataDefinition[]) as(DReportDataDefinition[].class, find(DReportDataDefinition.class, filter));
	}

	public DReportDesign getReportDesignByKey(long a0, Object a1)
	{
		return (DReportDesign) as(DReportDesign.class, byKey(DReportDesign.class, a0));
	}

	public DReportDesign[] getReportDesigns(DFilter filter, Object a1)
	{
		return (DReportDesign[]) as(DReportDesign[].class, find(DReportDesign.class, filter));
	}

	public DReport[] getReports(DFilter a0, Object a1)
	{
		return (DReport[]) as(DReport[].class, find(DReport.class, a0));
	}

	public DRuntimeActivitySet getRuntimeActivitySetByKey(long id, Object a1)
	{
		return (DRuntimeActivitySet) as(DRuntimeActivitySet.class, byKey(DRuntimeActivitySet.class, id));
	}

	public DRuntimeActivitySet getRuntimeActivitySetByName(String name, Object a1)
	{
		return (DRuntimeActivitySet) as(DRuntimeActivitySet.class, byName(DRuntimeActivitySet.class, name));
	}

	public DRuntimeActivitySet[] getRuntimeActivitySets(DFilter a0, Object a1)
	{
		return (DRuntimeActivitySet[]) as(DRuntimeActivitySet[].class, find(DRuntimeActivitySet.class, a0));
	}

	public long getSTAInstanceCount(DFilter a0, Object a1)
	{
		return ((Long) as(long.class, new Long(count(DSTAInstance.class, a0)))).longValue();
	}

	public DSTAInstance[] getSTAInstances(DFilter a0, Object a1)
	{
		return (DSTAInstance[]) as(DSTAInstance[].class, find(DSTAInstance.class, a0));
	}

	public DSemanticProperty getSemanticPropertyByKey(long spKey, Object a1)
	{
		return (DSemanticProperty) as(DSemanticProperty.class, byKey(DSemanticProperty.class, spKey));
	}

	public DSemanticProperty getSemanticPropertyByName(String name, Object a1)
	{
		return (DSemanticProperty) as(DSemanticProperty.class, byName(DSemanticProperty.class, name));
	}

	public DSemanticPropertySet getSemanticPropertySetByName(String name, Object a1)
	{
		return (DSemanticPropertySet) as(DSemanticPropertySet.class, byName(DSemanticPropertySet.class, name));
	}

	public DShift getShiftByName(String name, Object a1)
	{
		return (DShift) as(DShift.class, byName(DShift.class, name));
	}

	public DSite getSiteByKey(long ownerKey, Object a1)
	{
		return (DSite) as(DSite.class, byKey(DSite.class, ownerKey));
	}

	public DSite getSiteByName(String name, Object a1)
	{
		return (DSite) as(DSite.class, byName(DSite.class, name));
	}

	public DSite[] getSites(DFilter a0, Object a1)
	{
		return (DSite[]) as(DSite[].class, find(DSite.class, a0));
	}

	public DStorageUnit getStorageUnitByKey(long ownerKey, Object a1)
	{
		return (DStorageUnit) as(DStorageUnit.class, byKey(DStorageUnit.class, ownerKey));
	}

	public DStorageUnit getStorageUnitByName(String name, Object a1)
	{
		return (DStorageUnit) as(DStorageUnit.class, byName(DStorageUnit.class, name));
	}

	public DStorageUnitClass getStorageUnitClassByName(String name, Object a1)
	{
		return (DStorageUnitClass) as(DStorageUnitClass.class, byName(DStorageUnitClass.class, name));
	}

	public DStorageZone getStorageZoneByKey(long ownerKey, Object a1)
	{
		return (DStorageZone) as(DStorageZone.class, byKey(DStorageZone.class, ownerKey));
	}

	public DStorageZone getStorageZoneByName(String name, Object a1)
	{
		return (DStorageZone) as(DStorageZone.class, byName(DStorageZone.class, name));
	}

	public DSublot getSublotByKey(long a0, Object a1)
	{
		return (DSublot) as(DSublot.class, byKey(DSublot.class, a0));
	}

	public DSublot[] getSublots(DFilter a0, Object a1)
	{
		return (DSublot[]) as(DSublot[].class, find(DSublot.class, a0));
	}

	public DTask getTaskByName(String name, Object a1)
	{
		return (DTask) as(DTask.class, byName(DTask.class, name));
	}

	public DTaskGroup getTaskGroupByName(String name, Object a1)
	{
		return (DTaskGroup) as(DTaskGroup.class, byName(DTaskGroup.class, name));
	}

	public DTemplateRecipe getTemplateRecipeByName(String name, Object a1)
	{
		return (DTemplateRecipe) as(DTemplateRecipe.class, byName(DTemplateRecipe.class, name));
	}

	public DUnitOfMeasure getUnitOfMeasureByKey(long a0, Object a1)
	{
		return (DUnitOfMeasure) as(DUnitOfMeasure.class, byKey(DUnitOfMeasure.class, a0));
	}

	public DUnitOfMeasure getUnitOfMeasureBySymbol(String symbol, Object a1)
	{
		return (DUnitOfMeasure) as(DUnitOfMeasure.class, first(where(DUnitOfMeasure.class, "symbol", symbol)));
	}

	public DUnitOfMeasure[] getUnitOfMeasures(DFilter a0, Object a1)
	{
		return (DUnitOfMeasure[]) as(DUnitOfMeasure[].class, find(DUnitOfMeasure.class, a0));
	}

	public DUoMConversion getUoMConversionBySourceSymbol(String symbol, Object a1)
	{
		return (DUoMConversion) as(DUoMConversion.class, first(where(DUoMConversion.class, "sourceSymbol", symbol)));
	}

	public DUserGroup getUserGroupByKey(long a0, Object a1)
	{
		return (DUserGroup) as(DUserGroup.class, byKey(DUserGroup.class, a0));
	}

	public DUserGroup getUserGroupByName(String name, Object a1)
	{
		return (DUserGroup) as(DUserGroup.class, byName(DUserGroup.class, name));
	}

	public DUserGroup[] getUserGroups(DFilter a0, Object a1)
	{
		return (DUserGroup[]) as(DUserGroup[].class, find(DUserGroup.class, a0));
	}

	/**
	 * The base type id is ignored in this stub, which looks up by key alone, while the server API
	 * receives it.
	 */
	public DVersionedObject getVPHierarchy(long baseKey, short baseTypeId)
	{
		return (DVersionedObject) as(DVersionedObject.class, byKey(DHierarchy.class, baseKey));
	}

	public DVPVersionConfiguration getVPVersionConfigurationByName(String name, Object a1)
	{
		return (DVPVersionConfiguration) as(DVPVersionConfiguration.class, byName(DVPVersionConfiguration.class, name));
	}

	public DVersioningViolation[] getVersioningReport(Object a0)
	{
		return (DVersioningViolation[]) as(DVersioningViolation[].class, find(DReport.class, a0));
	}

	public DWorkCenterClass getWorkCenterClassByKey(long a0, Object a1)
	{
		return (DWorkCenterClass) as(DWorkCenterClass.class, byKey(DWorkCenterClass.class, a0));
	}

	public DWorkCenterClass getWorkCenterClassByName(String name, Object a1)
	{
		return (DWorkCenterClass) as(DWorkCenterClass.class, byName(DWorkCenterClass.class, name));
	}

	public DWorkCenterClass[] getWorkCenterClasses(DFilter a0, Object a1)
	{
		return (DWorkCenterClass[]) as(DWorkCenterClass[].class, find(DWorkCenterClass.class, a0));
	}

	public DWorkSchedule getWorkScheduleByName(String name, Object a1)
	{
		return (DWorkSchedule) as(DWorkSchedule.class, byName(DWorkSchedule.class, name));
	}

	public boolean hasSTAInstanceData(String a0, Object a1)
	{
		return ((Boolean) as(boolean.class, Boolean.valueOf(exists(DSTAInstance.class, a0)))).booleanValue();
	}

}
