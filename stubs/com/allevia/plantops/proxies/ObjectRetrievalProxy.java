// Stand-in for the plant operations application server's API (host stand-in): finds stored data objects by key, by name and through filters.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;
import com.allevia.plantops.common.services.ObjectRetrieval;

import java.math.BigDecimal;
import java.util.List;

public class ObjectRetrievalProxy extends ObjectRetrievalSupport implements ObjectRetrieval
{
	public ObjectRetrievalProxy(ProxyFactory factory)
	{
		super(factory);
	}

	public DATDefinition getATDefinitionByKey(long newKey, Object a1)
	{
		return (DATDefinition) as(DATDefinition.class, byKey(DATDefinition.class, newKey));
	}

	public DATDefinition getATDefinitionByName(String name, Object a1)
	{
		return (DATDefinition) as(DATDefinition.class, byName(DATDefinition.class, name));
	}

	public DATDefinition[] getATDefinitions(DFilter filter, Object a1)
	{
		return (DATDefinition[]) as(DATDefinition[].class, find(DATDefinition.class, filter));
	}

	public DBlobData[] getATRowBlobs(long[] a0, short a1, boolean a2, Object a3)
	{
		return (DBlobData[]) as(DBlobData[].class, blobs(DBlobData.class, a0));
	}

	public long getATRowCount(DFilter a0, Object a1)
	{
		return ((Long) as(long.class, new Long(count(DATRow.class, a0)))).longValue();
	}

	public DATRow[] getATRows(DFilter filter, boolean withDetails, Object a2)
	{
		return (DATRow[]) as(DATRow[].class, find(DATRow.class, filter));
	}

	public DAccount getAccountByKey(long a0, Object a1)
	{
		return (DAccount) as(DAccount.class, byKey(DAccount.class, a0));
	}

	public DAccount getAccountByName(String name, Object a1)
	{
		return (DAccount) as(DAccount.class, byName(DAccount.class, name));
	}

	public DAccount[] getAccounts(DFilter a0, Object a1)
	{
		return (DAccount[]) as(DAccount[].class, find(DAccount.class, a0));
	}

	public DActivitySetTask getActivitySetTaskByKey(long a0, Object a1)
	{
		return (DActivitySetTask) as(DActivitySetTask.class, byKey(DActivitySetTask.class, a0));
	}

	public DActivitySetTask getActivitySetTaskByName(String name, Object a1)
	{
		return (DActivitySetTask) as(DActivitySetTask.class, byName(DActivitySetTask.class, name));
	}

	public DActivitySetTask[] getActivitySetTasks(DFilter a0, Object a1)
	{
		return (DActivitySetTask[]) as(DActivitySetTask[].class, find(DActivitySetTask.class, a0));
	}

	public DBom getBOMByKey(long a0, Object a1)
	{
		return (DBom) as(DBom.class, byKey(DBom.class, a0));
	}

	public DBom[] getBOMs(DFilter filter, Object a1)
	{
		return (DBom[]) as(DBom[].class, find(DBom.class, filter));
	}

	public DBox getBoxByKey(long a0, short a1, Object a2)
	{
		return (DBox) as(DBox.class, byKey(DBox.class, a0));
	}

	public DBox getBoxByName(String name, short a1, Object a2)
	{
		return (DBox) as(DBox.class, byName(DBox.class, name));
	}

	public DBox[] getBoxes(DFilter a0, short a1, Object a2)
	{
		return (DBox[]) as(DBox[].class, find(DBox.class, a0));
	}

	public DCUDSupport getCUDSupportByType(short objectType, Object a1)
	{
		DCUDSupport support = (DCUDSupport) as(DCUDSupport.class, last(where(DCUDSupport.class, "objectType", typeCode(objectType))));
		if (support == null)
		{
			// a type with no setting yet has one that names no privileges, for the client to edit and save
			support = new DCUDSupport();
			support.setObjectType(objectType);
			support.setCreatePrivilegeKey(-1);
			support.setUpdatePrivilegeKey(-1);
			support.setDeletePrivilegeKey(-1);
		}
		return support;
	}

	public DCarrier getCarrierByKey(long ownerKey, Object a1)
	{
		return (DCarrier) as(DCarrier.class, byKey(DCarrier.class, ownerKey));
	}

	public DCarrier getCarrierByName(String name, Object a1)
	{
		return (DCarrier) as(DCarrier.class, byName(DCarrier.class, name));
	}

	public DCarrier[] getCarriers(DFilter a0, Object a1)
	{
		return (DCarrier[]) as(DCarrier[].class, find(DCarrier.class, a0));
	}

	public DCarrier[] getCarriersAtLocation(long a0, boolean includeChild, Object a2)
	{
		return (DCarrier[]) as(DCarrier[].class, where(DCarrier.class, "locationKey", new Long(a0)));
	}

	public DCarrier[] getCarriersByCarrierClassKey(long a0, Object a1)
	{
		return (DCarrier[]) as(DCarrier[].class, where(DCarrier.class, "carrierClassKey", new Long(a0)));
	}

	public DChecklistDefinition getChecklistDefinitionByKey(long checklist_template_key, Object a1)
	{
		return (DChecklistDefinition) as(DChecklistDefinition.class, byKey(DChecklistDefinition.class, checklist_template_key));
	}

	public DChecklistDefinition getChecklistDefinitionByName(String name, Object a1)
	{
		return (DChecklistDefinition) as(DChecklistDefinition.class, byName(DChecklistDefinition.class, name));
	}

	public DChecklistDefinition[] getChecklistDefinitions(DFilter a0, Object a1)
	{
		return (DChecklistDefinition[]) as(DChecklistDefinition[].class, find(DChecklistDefinition.class, a0));
	}

	public DChecklistInstance[] getChecklistInstances(DFilter a0, Object a1)
	{
		return (DChecklistInstance[]) as(DChecklistInstance[].class, find(DChecklistInstance.class, a0));
	}

	public DATDefinition getCheckoutATDefinitionByKey(long a0, Object a1)
	{
		return (DATDefinition) as(DATDefinition.class, store().getCheckout(a0));
	}

	public DChecklistDefinition getCheckoutChecklistDefinitionByKey(long a0, Object a1)
	{
		return (DChecklistDefinition) as(DChecklistDefinition.class, store().getCheckout(a0));
	}

	public DDCSDefinition getCheckoutDCSDefinitionByKey(long a0, Object a1)
	{
		return (DDCSDefinition) as(DDCSDefinition.class, store().getCheckout(a0));
	}

	public DForm getCheckoutFormByKey(long a0, Object a1)
	{
		return (DForm) as(DForm.class, store().getCheckout(a0));
	}

	public DHierarchy getCheckoutHierarchyByKey(long a0, Object a1)
	{
		return (DHierarchy) as(DHierarchy.class, store().getCheckout(a0));
	}

	public DLibrary getCheckoutLibraryByKey(long a0, Object a1)
	{
		return (DLibrary) as(DLibrary.class, store().getCheckout(a0));
	}

	public DList getCheckoutListByKey(long a0, Object a1)
	{
		return (DList) as(DList.class, store().getCheckout(a0));
	}

	public DNamedFilter getCheckoutNamedFilterByKey(long a0, Object a1)
	{
		return (DNamedFilter) as(DNamedFilter.class, store().getCheckout(a0));
	}

	public DResourceCondition getCheckoutResourceConditionByKey(long a0, Object a1)
	{
		return (DResourceCondition) as(DResourceCondition.class, store().getCheckout(a0));
	}

	public DResourceRoute getCheckoutResourceRouteByKey(long a0, Object a1)
	{
		return (DResourceRoute) as(DResourceRoute.class, store().getCheckout(a0));
	}

	public DRoute getCheckoutRouteByKey(long a0, Object a1)
	{
		return (DRoute) as(DRoute.class, store().getCheckout(a0));
	}

	public DRouteOperation getCheckoutRouteOperationByKey(long a0, Object a1)
	{
		return (DRouteOperation) as(DRouteOperation.class, store().getCheckout(a0));
	}

	public DTestDefinition getCheckoutTestDefinitionByKey(long a0, Object a1)
	{
		return (DTestDefinition) as(DTestDefinition.class, store().getCheckout(a0));
	}

	public DLocation[] getChildLocations(long parentKey, Object a1)
	{
		return (DLocation[]) as(DLocation[].class, byKey(DLocation.class, parentKey));
	}

	public DConnection getConnectionByKey(long a0, Object a1)
	{
		return (DConnection) as(DConnection.class, byKey(DConnection.class, a0));
	}

	public DConnection getConnectionByName(String name, Object a1)
	{
		return (DConnection) as(DConnection.class, byName(DConnection.class, name));
	}

	public DConnection[] getConnections(DFilter a0, Object a1)
	{
		return (DConnection[]) as(DConnection[].class, find(DConnection.class, a0));
	}

	public Object[] getContainerBoxHistory(long itemType, String itemName, Object a2)
	{
		return (Object[]) as(Object[].class, byKey(null, itemType));
	}

	public DBox[] getContainerBoxes(long itemType, String itemName, Object a2)
	{
		return (DBox[]) as(DBox[].class, byKey(DBox.class, itemType));
	}

	/** The part of that number (whatever its revision) stored last. */
	public DPart getCurrentPart(String partNumber, Object a1)
	{
		return (DPart) as(DPart.class, last(where(DPart.class, "partNumber", partNumber)));
	}

	public DDCSDefinition getDCSDefinitionByKey(long a0, Object a1)
	{
		return (DDCSDefinition) as(DDCSDefinition.class, byKey(DDCSDefinition.class, a0));
	}

	public DDCSDefinition getDCSDefinitionByName(String name, Object a1)
	{
		return (DDCSDefinition) as(DDCSDefinition.class, byName(DDCSDefinition.class, name));
	}

	public DDCSDefinition[] getDCSDefinitions(DFilter a0, Object a1)
	{
		return (DDCSDefinition[]) as(DDCSDefinition[].class, find(DDCSDefinition.class, a0));
	}

	public DBlobData[] getDCSInstanceBlobs(long[] a0, short a1, boolean a2, Object a3)
	{
		return (DBlobData[]) as(DBlobData[].class, blobs(DBlobData.class, a0));
	}

	public long getDCSInstanceCount(DFilter a0, Object a1)
	{
		return ((Long) as(long.class, new Long(count(DDCSInstance.class, a0)))).longValue();
	}

	public DDCSInstance[] getDCSInstances(DFilter a0, Object a1)
	{
		return (DDCSInstance[]) as(DDCSInstance[].class, find(DDCSInstance.class, a0));
	}

	public DDefectRepairEntry[] getDefectRepairEntries(DFilter a0, Object a1)
	{
		return (DDefectRepairEntry[]) as(DDefectRepairEntry[].class, find(DDefectRepairEntry.class, a0));
	}

	public DDefectRepairEntry[] getDefectRepairEntriesByTestInstanceKey(long testInstanceKey, Object a1)
	{
		return (DDefectRepairEntry[]) as(DDefectRepairEntry[].class, where(DDefectRepairEntry.class, "testInstanceKey", new Long(testInstanceKey)));
	}

	public DEditorTask getEditorTaskByKey(long a0, Object a1)
	{
		return (DEditorTask) as(DEditorTask.class, byKey(DEditorTask.class, a0));
	}

	public DEditorTask getEditorTaskByName(String name, Object a1)
	{
		return (DEditorTask) as(DEditorTask.class, byName(DEditorTask.class, name));
	}

	public DEditorTask[] getEditorTasks(DFilter a0, Object a1)
	{
		return (DEditorTask[]) as(DEditorTask[].class, find(DEditorTask.class, a0));
	}

	public DEquipment[] getEquipment(DFilter a0, Object a1)
	{
		return (DEquipment[]) as(DEquipment[].class, find(DEquipment.class, a0));
	}

	public DEquipment getEquipmentByKey(long ownerKey, Object a1)
	{
		return (DEquipment) as(DEquipment.class, byKey(DEquipment.class, ownerKey));
	}

	public DEquipment getEquipmentByName(String name, Object a1)
	{
		return (DEquipment) as(DEquipment.class, byName(DEquipment.class, name));
	}

	public DEquipment[] getEquipmentsAtLocation(long locationKey, boolean includeChilds, Object a2)
	{
		return (DEquipment[]) as(DEquipment[].class, where(DEquipment.class, "locationKey", new Long(locationKey)));
	}

	public DEquipment[] getEquipmentsByEquipmentClassKey(long equipmentClassKey, Object a1)
	{
		return (DEquipment[]) as(DEquipment[].class, where(DEquipment.class, "equipmentClassKey", new Long(equipmentClassKey)));
	}

	public DFSMConfiguration getFSMConfigurationByKey(long a0, Object a1)
	{
		return (DFSMConfiguration) as(DFSMConfiguration.class, byKey(DFSMConfiguration.class, a0));
	}

	public DFSMConfiguration getFSMConfigurationByName(String name, Object a1)
	{
		return (DFSMConfiguration) as(DFSMConfiguration.class, byName(DFSMConfiguration.class, name));
	}

	public DFSMConfiguration[] getFSMConfigurations(DFilter a0, Object a1)
	{
		return (DFSMConfiguration[]) as(DFSMConfiguration[].class, find(DFSMConfiguration.class, a0));
	}

	public DForm getFormByKey(long a0, Object a1)
	{
		return (DForm) as(DForm.class, byKey(DForm.class, a0));
	}

	public DForm getFormByName(String name, Object a1, Object a2)
	{
		return (DForm) as(DForm.class, byName(DForm.class, name));
	}

	public DFormTask getFormTaskByKey(long a0, Object a1)
	{
		return (DFormTask) as(DFormTask.class, byKey(DFormTask.class, a0));
	}

	public DFormTask getFormTaskByName(String name, Object a1)
	{
		return (DFormTask) as(DFormTask.class, byName(DFormTask.class, name));
	}

	public DFormTask[] getFormTasks(DFilter a0, Object a1)
	{
		return (DFormTask[]) as(DFormTask[].class, find(DFormTask.class, a0));
	}

	public DForm[] getForms(DFilter filter, Object a1)
	{
		return (DForm[]) as(DForm[].class, find(DForm.class, filter));
	}

	public DGeneric getGenericByKey(long a0, Object a1)
	{
		return (DGeneric) as(DGeneric.class, byKey(DGeneric.class, a0));
	}

	public DGeneric getGenericByName(String name, Object a1)
	{
		return (DGeneric) as(DGeneric.class, byName(DGeneric.class, name));
	}

	public DGeneric[] getGenerics(DFilter a0, Object a1)
	{
		return (DGeneric[]) as(DGeneric[].class, find(DGeneric.class, a0));
	}

	public DGlobalPropertyConfig[] getGlobalProperties(String[] names, Object a1)
	{
		return (DGlobalPropertyConfig[]) as(DGlobalPropertyConfig[].class, byNames(DGlobalPropertyConfig.class, names));
	}

	public DHierarchy[] getHierarchies(DFilter a0, Object a1)
	{
		return (DHierarchy[]) as(DHierarchy[].class, find(DHierarchy.class, a0));
	}

	public DHierarchy getHierarchyByKey(long a0, Object a1)
	{
		return (DHierarchy) as(DHierarchy.class, byKey(DHierarchy.class, a0));
	}

	public DHierarchy getHierarchyByName(String name, Object a1)
	{
		return (DHierarchy) as(DHierarchy.class, byName(DHierarchy.class, name));
	}

	public DLDTemplate getLDTemplateByKey(long a0, Object a1)
	{
		return (DLDTemplate) as(DLDTemplate.class, byKey(DLDTemplate.class, a0));
	}

	public DLDTemplate getLDTemplateByName(String name, Object a1)
	{
		return (DLDTemplate) as(DLDTemplate.class, byName(DLDTemplate.class, name));
	}

	public DLDTemplate[] getLDTemplates(DFilter a0, Object a1)
	{
		return (DLDTemplate[]) as(DLDTemplate[].class, find(DLDTemplate.class, a0));
	}

	public DLabel getLabelByKey(long a0, Object a1)
	{
		return (DLabel) as(DLabel.class, byKey(DLabel.class, a0));
	}

	public DLabel getLabelByName(String name, Object a1)
	{
		return (DLabel) as(DLabel.class, byName(DLabel.class, name));
	}

	public DLabelDataDefinition getLabelDataDefinitionByKey(long a0, Object a1)
	{
		return (DLabelDataDefinition) as(DLabelDataDefinition.class, byKey(DLabelDataDefinition.class, a0));
	}

	public DLabelDataDefinition getLabelDataDefinitionByName(String name, Object a1)
	{
		return (DLabelDataDefinition) as(DLabelDataDefinition.class, byName(DLabelDataDefinition.class, name));
	}

	public DLabelDataDefinition[] getLabelDataDefinitions(DFilter a0, Object a1)
	{
		return (DLabelDataDefinition[]) as(DLabelDataDefinition[].class, find(DLabelDataDefinition.class, a0));
	}

	public DLabel[] getLabels(DFilter a0, Object a1)
	{
		return (DLabel[]) as(DLabel[].class, find(DLabel.class, a0));
	}

	public DLibrary[] getLibraries(DFilter a0, Object a1)
	{
		return (DLibrary[]) as(DLibrary[].class, find(DLibrary.class, a0));
	}

	public DLibrary getLibraryByKey(long a0, Object a1)
	{
		return (DLibrary) as(DLibrary.class, byKey(DLibrary.class, a0));
	}

	public DLibrary getLibraryByName(String name, Object a1, Object a2)
	{
		return (DLibrary) as(DLibrary.class, byName(DLibrary.class, name));
	}

	public DList getListByKey(long a0, Object a1)
	{
		return (DList) as(DList.class, byKey(DList.class, a0));
	}

	public DList getListByName(String name, Object a1)
	{
		return (DList) as(DList.class, byName(DList.class, name));
	}

	public DList[] getLists(DFilter a0, Object a1)
	{
		return (DList[]) as(DList[].class, find(DList.class, a0));
	}

	public DLocale getLocaleByName(String name, Object a1)
	{
		DLocale locale = (DLocale) as(DLocale.class, byName(DLocale.class, name));
		if (locale == null && name != null)
		{
			// also found by its code alone ("en_US") or by a name that ends in the code in brackets
			String code = name.endsWith("]") && name.lastIndexOf('[') >= 0 ? name.substring(name.lastIndexOf('[') + 1, name.length() - 1) : name;
			DLocale[] all = (DLocale[]) as(DLocale[].class, store().all(DLocale.class));
			for (int i = 0; locale == null && i < all.length; i++)
			{
				String c = all[i].getLocaleLanguageCode() + (all[i].getLocaleCountryCode() != null ? "_" + all[i].getLocaleCountryCode() : "")
					+ (all[i].getLocaleVariant() != null && all[i].getLocaleVariant().length() > 0 ? "_" + all[i].getLocaleVariant() : "");
				if (c.equalsIgnoreCase(code))
				{
					locale = all[i];
				}
			}
		}
		return locale;
	}

	public DLocation getLocationByKey(long a0, Object a1)
	{
		return (DLocation) as(DLocation.class, byKey(DLocation.class, a0));
	}

	public DLocation getLocationByName(String name, Object a1)
	{
		return (DLocation) as(DLocation.class, byName(DLocation.class, name));
	}

	public DLocation[] getLocations(DFilter a0, Object a1)
	{
		return (DLocation[]) as(DLocation[].class, find(DLocation.class, a0));
	}

	public DMessagePack getMessagePackByKey(long objectID, Object a1)
	{
		return (DMessagePack) as(DMessagePack.class, byKey(DMessagePack.class, objectID));
	}

	public DMessagePack getMessagePackByName(String name, Object a1)
	{
		return (DMessagePack) as(DMessagePack.class, byName(DMessagePack.class, name));
	}

	public DMessagePack[] getMessagePacks(DFilter a0, Object a1)
	{
		return (DMessagePack[]) as(DMessagePack[].class, find(DMessagePack.class, a0));
	}

	public DNamedFilter getNamedFilterByKey(long objectID, Object a1)
	{
		return (DNamedFilter) as(DNamedFilter.class, byKey(DNamedFilter.class, objectID));
	}

	public DNamedFilter getNamedFilterByName(String name, Object a1)
	{
		return (DNamedFilter) as(DNamedFilter.class, byName(DNamedFilter.class, name));
	}

	public DNamedFilter[] getNamedFilters(DFilter a0, Object a1)
	{
		return (DNamedFilter[]) as(DNamedFilter[].class, find(DNamedFilter.class, a0));
	}

	public DUserSequenceValue getNextUserSequenceValues(long a0, int aCount, Object a2)
	{
		return (DUserSequenceValue) as(DUserSequenceValue.class, byKey(DUserSequenceValue.class, a0));
	}

	public long getObjectCount(DFilter dfilter, Object a1)
	{
		return ((Long) as(long.class, new Long(count(null, dfilter)))).longValue();
	}

	public DPallet getPalletByKey(long a0, Object a1)
	{
		return (DPallet) as(DPallet.class, byKey(DPallet.class, a0));
	}

	public DPallet getPalletByName(String name, Object a1)
	{
		return (DPallet) as(DPallet.class, byName(DPallet.class, name));
	}

	public DPallet[] getPallets(DFilter a0, Object a1)
	{
		return (DPallet[]) as(DPallet[].class, find(DPallet.class, a0));
	}

	public DPart getPartByKey(long a0, Object a1)
	{
		return (DPart) as(DPart.class, byKey(DPart.class, a0));
	}

	public DPartQuantityOnHand[] getPartQuantityOnHandAtLocation(long locationKey, String partNumber, String partRevision, Object a3)
	{
		return (DPartQuantityOnHand[]) as(DPartQuantityOnHand[].class, where(DPartQuantityOnHand.class, "locationKey", new Long(locationKey)));
	}

	public DPart[] getParts(DFilter filter, Object a1)
	{
		return (DPart[]) as(DPart[].class, find(DPart.class, filter));
	}

	public DPart[] getPartsByPartClassKey(long a0, Object a1)
	{
		return (DPart[]) as(DPart[].class, where(DPart.class, "partClassKey", new Long(a0)));
	}

	public DPersistentObject getPersistentObjectByKey(long a0, Object a1)
	{
		return (DPersistentObject) as(DPersistentObject.class, byKey(DPersistentObject.class, a0));
	}

	public DPersistentObject getPersistentObjectByName(String name, Object a1)
	{
		return (DPersistentObject) as(DPersistentObject.class, byName(DPersistentObject.class, name));
	}

	public DPersistentObject[] getPersistentObjects(DFilter a0, Object a1)
	{
		return (DPersistentObject[]) as(DPersistentObject[].class, find(DPersistentObject.class, a0));
	}

	public DProductionLine getProductionLineByKey(long ownerKey, Object a1)
	{
		return (DProductionLine) as(DProductionLine.class, byKey(DProductionLine.class, ownerKey));
	}

	public DProductionLine getProductionLineByName(String name, Object a1)
	{
		return (DProductionLine) as(DProductionLine.class, byName(DProductionLine.class, name));
	}

	public DProductionLine[] getProductionLines(DFilter a0, Object a1)
	{
		return (DProductionLine[]) as(DProductionLine[].class, find(DProductionLine.class, a0));
	}

	public DProductionQueue getProductionQueueByKey(long a0, Object a1)
	{
		return (DProductionQueue) as(DProductionQueue.class, byKey(DProductionQueue.class, a0));
	}

	public DProductionQueue getProductionQueueByName(String name, Object a1)
	{
		return (DProductionQueue) as(DProductionQueue.class, byName(DProductionQueue.class, name));
	}

	public DProductionQueue[] getProductionQueues(DFilter a0, Object a1)
	{
		return (DProductionQueue[]) as(DProductionQueue[].class, find(DProductionQueue.class, a0));
	}

	public DResourceCondition getResourceConditionByKey(long a0, Object a1)
	{
		return (DResourceCondition) as(DResourceCondition.class, byKey(DResourceCondition.class, a0));
	}

	public DResourceCondition getResourceConditionByName(String name, Object a1)
	{
		return (DResourceCondition) as(DResourceCondition.class, byName(DResourceCondition.class, name));
	}

	public DResourceCondition[] getResourceConditions(DFilter a0, Object a1)
	{
		return (DResourceCondition[]) as(DResourceCondition[].class, find(DResourceCondition.class, a0));
	}

	public DResourceObjectHistory[] getResourceObjectHistories(DFilter a0, Object a1)
	{
		return (DResourceObjectHistory[]) as(DResourceObjectHistory[].class, find(DResourceObjectHistory.class, a0));
	}

	public DResourceRoute getResourceRouteByKey(long a0, Object a1)
	{
		return (DResourceRoute) as(DResourceRoute.class, byKey(DResourceRoute.class, a0));
	}

	public DResourceRoute getResourceRouteByName(String name, Object a1)
	{
		return (DResourceRoute) as(DResourceRoute.class, byName(DResourceRoute.class, name));
	}

	public DResourceRoute[] getResourceRoutes(DFilter a0, Object a1)
	{
		return (DResourceRoute[]) as(DResourceRoute[].class, find(DResourceRoute.class, a0));
	}

	public DRoute getRouteByKey(long newKey, Object a1)
	{
		return (DRoute) as(DRoute.class, byKey(DRoute.class, newKey));
	}

	public DRoute getRouteByName(String name, Object a1)
	{
		return (DRoute) as(DRoute.class, byName(DRoute.class, name));
	}

	public DRouteOperation getRouteOperationByKey(long a0, Object a1)
	{
		return (DRouteOperation) as(DRouteOperation.class, byKey(DRouteOperation.class, a0));
	}

	public DRouteOperation getRouteOperationByName(String name, Object a1)
	{
		return (DRouteOperation) as(DRouteOperation.class, byName(DRouteOperation.class, name));
	}

	public DRouteOperation[] getRouteOperations(DFilter a0, Object a1)
	{
		return (DRouteOperation[]) as(DRouteOperation[].class, find(DRouteOperation.class, a0));
	}

	public DRoute[] getRoutes(DFilter filter, Object a1)
	{
		return (DRoute[]) as(DRoute[].class, find(DRoute.class, filter));
	}

	public DRuntimeBom getRuntimeBomByKey(long a0, Object a1)
	{
		return (DRuntimeBom) as(DRuntimeBom.class, byKey(DRuntimeBom.class, a0));
	}

	public long getRuntimeBomCount(DFilter a0, Object a1)
	{
		return ((Long) as(long.class, new Long(count(DRuntimeBom.class, a0)))).longValue();
	}

	public DRuntimeBomItem[] getRuntimeBomItems(DFilter a0, Object a1)
	{
		return (DRuntimeBomItem[]) as(DRuntimeBomItem[].class, find(DRuntimeBomItem.class, a0));
	}

	public DRuntimeBom[] getRuntimeBoms(DFilter a0, Object a1)
	{
		return (DRuntimeBom[]) as(DRuntimeBom[].class, find(DRuntimeBom.class, a0));
	}

	public DSemanticProperty[] getSemanticProperties(DFilter a0, Object a1)
	{
		return (DSemanticProperty[]) as(DSemanticProperty[].class, find(DSemanticProperty.class, a0));
	}

	public DSemanticProperty getSemanticPropertyByKey(long a0, Object a1)
	{
		return (DSemanticProperty) as(DSemanticProperty.class, byKey(DSemanticProperty.class, a0));
	}

	public DSemanticProperty getSemanticPropertyByName(String name, Object a1)
	{
		return (DSemanticProperty) as(DSemanticProperty.class, byName(DSemanticProperty.class, name));
	}

	public DSemanticPropertySet getSemanticPropertySetByKey(long a0, Object a1)
	{
		return (DSemanticPropertySet) as(DSemanticPropertySet.class, byKey(DSemanticPropertySet.class, a0));
	}

	public DSemanticPropertySet getSemanticPropertySetByName(String name, Object a1)
	{
		return (DSemanticPropertySet) as(DSemanticPropertySet.class, byName(DSemanticPropertySet.class, name));
	}

	public DSemanticPropertySet[] getSemanticPropertySets(DFilter a0, Object a1)
	{
		return (DSemanticPropertySet[]) as(DSemanticPropertySet[].class, find(DSemanticPropertySet.class, a0));
	}

	public DShift getShiftByKey(long a0, Object a1)
	{
		return (DShift) as(DShift.class, byKey(DShift.class, a0));
	}

	public DShift getShiftByName(String name, Object a1)
	{
		return (DShift) as(DShift.class, byName(DShift.class, name));
	}

	public DShift[] getShifts(DFilter a0, Object a1)
	{
		return (DShift[]) as(DShift[].class, find(DShift.class, a0));
	}

	public DStation getStationByKey(long a0, Object a1)
	{
		return (DStation) as(DStation.class, byKey(DStation.class, a0));
	}

	public DStation getStationByName(String name, Object a1)
	{
		return (DStation) as(DStation.class, byName(DStation.class, name));
	}

	public DStation[] getStations(DFilter filter, Object a1)
	{
		return (DStation[]) as(DStation[].class, find(DStation.class, filter));
	}

	public DStorageUnit getStorageUnitByKey(long a0, Object a1)
	{
		return (DStorageUnit) as(DStorageUnit.class, byKey(DStorageUnit.class, a0));
	}

	public DStorageUnit getStorageUnitByName(String name, Object a1)
	{
		return (DStorageUnit) as(DStorageUnit.class, byName(DStorageUnit.class, name));
	}

	public DStorageUnitClass getStorageUnitClassByKey(long a0, Object a1)
	{
		return (DStorageUnitClass) as(DStorageUnitClass.class, byKey(DStorageUnitClass.class, a0));
	}

	public DStorageUnitClass getStorageUnitClassByName(String name, Object a1)
	{
		return (DStorageUnitClass) as(DStorageUnitClass.class, byName(DStorageUnitClass.class, name));
	}

	public DStorageUnitClass[] getStorageUnitClasses(DFilter a0, Object a1)
	{
		return (DStorageUnitClass[]) as(DStorageUnitClass[].class, find(DStorageUnitClass.class, a0));
	}

	public DStorageUnit[] getStorageUnits(DFilter a0, Object a1)
	{
		return (DStorageUnit[]) as(DStorageUnit[].class, find(DStorageUnit.class, a0));
	}

	public DStorageZone getStorageZoneByKey(long a0, Object a1)
	{
		return (DStorageZone) as(DStorageZone.class, byKey(DStorageZone.class, a0));
	}

	public DStorageZone getStorageZoneByName(String name, Object a1)
	{
		return (DStorageZone) as(DStorageZone.class, byName(DStorageZone.class, name));
	}

	public DStorageZone[] getStorageZones(DFilter a0, Object a1)
	{
		return (DStorageZone[]) as(DStorageZone[].class, find(DStorageZone.class, a0));
	}

	public DTask getTaskByKey(long a0, Object a1)
	{
		return (DTask) as(DTask.class, byKey(DTask.class, a0));
	}

	public DTask getTaskByName(String name, Object a1)
	{
		return (DTask) as(DTask.class, byName(DTask.class, name));
	}

	public DTaskGroup getTaskGroupByKey(long a0, Object a1)
	{
		return (DTaskGroup) as(DTaskGroup.class, byKey(DTaskGroup.class, a0));
	}

	public DTaskGroup getTaskGroupByName(String name, Object a1)
	{
		return (DTaskGroup) as(DTaskGroup.class, byName(DTaskGroup.class, name));
	}

	public DTaskGroup[] getTaskGroups(DFilter a0, Object a1)
	{
		return (DTaskGroup[]) as(DTaskGroup[].class, find(DTaskGroup.class, a0));
	}

	public DTask[] getTasks(DFilter a0, Object a1)
	{
		return (DTask[]) as(DTask[].class, find(DTask.class, a0));
	}

	public DTemplateRecipe getTemplateRecipeByKey(long a0, Object a1)
	{
		return (DTemplateRecipe) as(DTemplateRecipe.class, byKey(DTemplateRecipe.class, a0));
	}

	public DTemplateRecipe getTemplateRecipeByName(String name, Object a1)
	{
		return (DTemplateRecipe) as(DTemplateRecipe.class, byName(DTemplateRecipe.class, name));
	}

	public DTemplateRecipe[] getTemplateRecipes(DFilter a0, Object a1)
	{
		return (DTemplateRecipe[]) as(DTemplateRecipe[].class, find(DTemplateRecipe.class, a0));
	}

	public DTestDefinition getTestDefinitionByKey(long a0, Object a1)
	{
		return (DTestDefinition) as(DTestDefinition.class, byKey(DTestDefinition.class, a0));
	}

	public DTestDefinition getTestDefinitionByName(String name, Object a1)
	{
		return (DTestDefinition) as(DTestDefinition.class, byName(DTestDefinition.class, name));
	}

	public DTestDefinition[] getTestDefinitions(DFilter a0, Object a1)
	{
		return (DTestDefinition[]) as(DTestDefinition[].class, find(DTestDefinition.class, a0));
	}

	public DTestInstance getTestInstanceByKey(long a0, Object a1)
	{
		return (DTestInstance) as(DTestInstance.class, byKey(DTestInstance.class, a0));
	}

	public long getTestInstanceCount(DFilter a0, Object a1)
	{
		return ((Long) as(long.class, new Long(count(DTestInstance.class, a0)))).longValue();
	}

	public DTestInstance[] getTestInstances(DFilter a0, Object a1)
	{
		return (DTestInstance[]) as(DTestInstance[].class, find(DTestInstance.class, a0));
	}

	public DTestResult[] getTestResultsByFilter(DFilter a0, Object a1)
	{
		return (DTestResult[]) as(DTestResult[].class, find(DTestResult.class, a0));
	}

	public DTestResult[] getTestResultsByTestInstanceKey(long testInstanceKey, Object a1)
	{
		return (DTestResult[]) as(DTestResult[].class, where(DTestResult.class, "testInstanceKey", new Long(testInstanceKey)));
	}

	public DTrackedObjectStepHistory[] getTotalHistory(long aKey, String aType, Object a2)
	{
		return (DTrackedObjectStepHistory[]) as(DTrackedObjectStepHistory[].class, byKey(DTrackedObjectStepHistory.class, aKey));
	}

	public DTrackedObjectQueueHistory[] getTrackedObjectQueueHistories(DFilter a0, Object a1)
	{
		return (DTrackedObjectQueueHistory[]) as(DTrackedObjectQueueHistory[].class, find(DTrackedObjectQueueHistory.class, a0));
	}

	public DTrackedObjectStepHistory[] getTrackedObjectStepHistories(DFilter a0, Object a1)
	{
		return (DTrackedObjectStepHistory[]) as(DTrackedObjectStepHistory[].class, find(DTrackedObjectStepHistory.class, a0));
	}

	public DUDADefinition[] getUDADefinitions(short[] keys, Object a1)
	{
		return (DUDADefinition[]) as(DUDADefinition[].class, handle(DUDADefinition.class, "getUDADefinitions", new String[] {"keys", "a1"}, new Object[] {keys, a1}));
	}

	public DUnit getUnitByKey(long a0, short a1, Object a2)
	{
		return (DUnit) as(DUnit.class, byKey(DUnit.class, a0));
	}

	public DUnit[] getUnits(DFilter a0, short a1, Object a2)
	{
		return (DUnit[]) as(DUnit[].class, find(DUnit.class, a0));
	}

	public DUser getUserByKey(long objectKey, Object a1)
	{
		return (DUser) as(DUser.class, byKey(DUser.class, objectKey));
	}

	public DUser getUserByName(String name, Object a1)
	{
		return (DUser) as(DUser.class, byName(DUser.class, name));
	}

	public DUserSequence getUserSequenceByKey(long aKey, Object a1)
	{
		return (DUserSequence) as(DUserSequence.class, byKey(DUserSequence.class, aKey));
	}

	public DUserSequence getUserSequenceByName(String aName, Object a1)
	{
		return (DUserSequence) as(DUserSequence.class, byName(DUserSequence.class, aName));
	}

	public DUserSequence[] getUserSequences(DFilter a0, Object a1)
	{
		return (DUserSequence[]) as(DUserSequence[].class, find(DUserSequence.class, a0));
	}

	public DUser[] getUsers(DFilter a0, Object a1)
	{
		return (DUser[]) as(DUser[].class, find(DUser.class, a0));
	}

	public DVPVersionConfiguration getVPVersionConfigurationByKey(long a0, Object a1)
	{
		return (DVPVersionConfiguration) as(DVPVersionConfiguration.class, byKey(DVPVersionConfiguration.class, a0));
	}

	public DVPVersionConfiguration getVPVersionConfigurationByName(String name, Object a1)
	{
		return (DVPVersionConfiguration) as(DVPVersionConfiguration.class, byName(DVPVersionConfiguration.class, name));
	}

	public DVPVersionConfiguration[] getVPVersionConfigurations(DFilter a0, Object a1)
	{
		return (DVPVersionConfiguration[]) as(DVPVersionConfiguration[].class, find(DVPVersionConfiguration.class, a0));
	}

	public DWorkCenter getWorkCenterByKey(long ownerKey, Object a1)
	{
		return (DWorkCenter) as(DWorkCenter.class, byKey(DWorkCenter.class, ownerKey));
	}

	public DWorkCenter getWorkCenterByName(String name, Object a1)
	{
		return (DWorkCenter) as(DWorkCenter.class, byName(DWorkCenter.class, name));
	}

	public DWorkCenter[] getWorkCenters(DFilter a0, Object a1)
	{
		return (DWorkCenter[]) as(DWorkCenter[].class, find(DWorkCenter.class, a0));
	}

	public Object[] getWorkCentersByWorkCenterClassKey(long a0, Object a1)
	{
		return (Object[]) as(Object[].class, where(DWorkCenter.class, "workCenterClassKey", new Long(a0)));
	}

	public DWorkFlow getWorkFlowByKey(long a0, Object a1)
	{
		return (DWorkFlow) as(DWorkFlow.class, byKey(DWorkFlow.class, a0));
	}

	public DWorkFlow getWorkFlowByName(String name, Object a1)
	{
		return (DWorkFlow) as(DWorkFlow.class, byName(DWorkFlow.class, name));
	}

	public DWorkFlow[] getWorkFlows(DFilter a0, Object a1)
	{
		return (DWorkFlow[]) as(DWorkFlow[].class, find(DWorkFlow.class, a0));
	}

	public DWorkInstruction getWorkInstructionByKey(long a0, Object a1)
	{
		return (DWorkInstruction) as(DWorkInstruction.class, byKey(DWorkInstruction.class, a0));
	}

	public DWorkInstruction getWorkInstructionByName(String name, Object a1)
	{
		return (DWorkInstruction) as(DWorkInstruction.class, byName(DWorkInstruction.class, name));
	}

	public DWorkInstruction[] getWorkInstructions(DFilter a0, Object a1)
	{
		return (DWorkInstruction[]) as(DWorkInstruction[].class, find(DWorkInstruction.class, a0));
	}

	public DWorkOrder getWorkOrderByKey(long a0, short a1, Object a2)
	{
		return (DWorkOrder) as(DWorkOrder.class, byKey(DWorkOrder.class, a0));
	}

	public DWorkOrder getWorkOrderByName(String name, short a1, Object a2)
	{
		return (DWorkOrder) as(DWorkOrder.class, byName(DWorkOrder.class, name));
	}

	public DWorkOrderItem[] getWorkOrderItems(DFilter a0, Object a1)
	{
		return (DWorkOrderItem[]) as(DWorkOrderItem[].class, find(DWorkOrderItem.class, a0));
	}

	public DWorkOrder[] getWorkOrders(DFilter a0, short a1, Object a2)
	{
		return (DWorkOrder[]) as(DWorkOrder[].class, find(DWorkOrder.class, a0));
	}

	public DWorkSchedule getWorkScheduleByKey(long a0, Object a1)
	{
		return (DWorkSchedule) as(DWorkSchedule.class, byKey(DWorkSchedule.class, a0));
	}

	public DWorkSchedule getWorkScheduleByName(String name, Object a1)
	{
		return (DWorkSchedule) as(DWorkSchedule.class, byName(DWorkSchedule.class, name));
	}

	public DWorkSchedule[] getWorkSchedules(DFilter a0, Object a1)
	{
		return (DWorkSchedule[]) as(DWorkSchedule[].class, find(DWorkSchedule.class, a0));
	}

	public boolean hasATRowData(String name, Object a1)
	{
		return ((Boolean) as(boolean.class, Boolean.valueOf(exists(DATRow.class, name)))).booleanValue();
	}

	public boolean hasDCSInstanceData(String name, Object a1)
	{
		return ((Boolean) as(boolean.class, Boolean.valueOf(exists(DDCSInstance.class, name)))).booleanValue();
	}

	public boolean[] hasUDAData(short[] uDADefinitionKeys, Object a1)
	{
		return (boolean[]) as(boolean[].class, Boolean.valueOf(exists(null, uDADefinitionKeys)));
	}

	public boolean isContainerBoxHistoryPresent(long itemType, Object a1)
	{
		return ((Boolean) as(boolean.class, Boolean.valueOf(exists(null, itemType)))).booleanValue();
	}

	public boolean isPartCurrent(String partNumber, String partRevision, Object a2)
	{
		return ((Boolean) as(boolean.class, Boolean.valueOf(exists(null, partNumber)))).booleanValue();
	}

	public boolean isPartEffective(String partNumber, String partRevision, Object a2)
	{
		return ((Boolean) as(boolean.class, Boolean.valueOf(exists(null, partNumber)))).booleanValue();
	}

}
