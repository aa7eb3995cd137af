package com.allevia.compatibility.dsx;

import com.allevia.compatibility.client.RTUdaSupport;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.IObjectTypes;
import com.allevia.plantops.common.dataobjects.DATCell;
import com.allevia.plantops.common.dataobjects.DATColumnDefinition;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DActivitySet;
import com.allevia.plantops.common.dataobjects.DActivitySetStep;
import com.allevia.plantops.common.dataobjects.DAddOn;
import com.allevia.plantops.common.dataobjects.DAlternateBomItem;
import com.allevia.plantops.common.dataobjects.DAlternatePart;
import com.allevia.plantops.common.dataobjects.DAlternatePartGroup;
import com.allevia.plantops.common.dataobjects.DApplication;
import com.allevia.plantops.common.dataobjects.DApplicationItem;
import com.allevia.plantops.common.dataobjects.DApplicationLogItem;
import com.allevia.plantops.common.dataobjects.DArea;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DBomItem;
import com.allevia.plantops.common.dataobjects.DCarrierClass;
import com.allevia.plantops.common.dataobjects.DCarrierClassCarrier;
import com.allevia.plantops.common.dataobjects.DChecklistDefinition;
import com.allevia.plantops.common.dataobjects.DConfigurationProperty;
import com.allevia.plantops.common.dataobjects.DConsumptionPlan;
import com.allevia.plantops.common.dataobjects.DDCSDefinition;
import com.allevia.plantops.common.dataobjects.DDataDictionary;
import com.allevia.plantops.common.dataobjects.DDataDictionaryClass;
import com.allevia.plantops.common.dataobjects.DDataObject;
import com.allevia.plantops.common.dataobjects.DDisplayItem;
import com.allevia.plantops.common.dataobjects.DESignatureDefinition;
import com.allevia.plantops.common.dataobjects.DEquipment;
import com.allevia.plantops.common.dataobjects.DEquipmentClass;
import com.allevia.plantops.common.dataobjects.DEquipmentClassEquipment;
import com.allevia.plantops.common.dataobjects.DFSMConfiguration;
import com.allevia.plantops.common.dataobjects.DFSMConfigurationItem;
import com.allevia.plantops.common.dataobjects.DFlexibleStateModel;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLabelDataDefinition;
import com.allevia.plantops.common.dataobjects.DLabelDesign;
import com.allevia.plantops.common.dataobjects.DLabelVariable;
import com.allevia.plantops.common.dataobjects.DList;
import com.allevia.plantops.common.dataobjects.DListItem;
import com.allevia.plantops.common.dataobjects.DLocation;
import com.allevia.plantops.common.dataobjects.DMFC;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DMessagePack;
import com.allevia.plantops.common.dataobjects.DObjectState;
import com.allevia.plantops.common.dataobjects.DParameter;
import com.allevia.plantops.common.dataobjects.DPart;
import com.allevia.plantops.common.dataobjects.DPartClass;
import com.allevia.plantops.common.dataobjects.DPartClassPart;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DProcessBomItem;
import com.allevia.plantops.common.dataobjects.DProductionLine;
import com.allevia.plantops.common.dataobjects.DProductionPlan;
import com.allevia.plantops.common.dataobjects.DProductionQueue;
import com.allevia.plantops.common.dataobjects.DReportDataDefinition;
import com.allevia.plantops.common.dataobjects.DReportDesign;
import com.allevia.plantops.common.dataobjects.DResourceCondition;
import com.allevia.plantops.common.dataobjects.DResourceRoute;
import com.allevia.plantops.common.dataobjects.DResourceStep;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DRouteOperation;
import com.allevia.plantops.common.dataobjects.DRouteQueue;
import com.allevia.plantops.common.dataobjects.DRouteStep;
import com.allevia.plantops.common.dataobjects.DSemanticProperty;
import com.allevia.plantops.common.dataobjects.DSemanticPropertyOverride;
import com.allevia.plantops.common.dataobjects.DSemanticPropertySet;
import com.allevia.plantops.common.dataobjects.DSite;
import com.allevia.plantops.common.dataobjects.DState;
import com.allevia.plantops.common.dataobjects.DStation;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DTaskGroup;
import com.allevia.plantops.common.dataobjects.DTaskGroupTaskRelationship;
import com.allevia.plantops.common.dataobjects.DTaskItem;
import com.allevia.plantops.common.dataobjects.DTestDefinition;
import com.allevia.plantops.common.dataobjects.DTransitionInstance;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUDADefinitionItem;
import com.allevia.plantops.common.dataobjects.DUDAInstance;
import com.allevia.plantops.common.dataobjects.DUDAInstanceItem;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserGroup;
import com.allevia.plantops.common.dataobjects.DUserGroupUser;
import com.allevia.plantops.common.dataobjects.DWorkCenter;
import com.allevia.plantops.common.dataobjects.DWorkCenterClass;
import com.allevia.plantops.common.dataobjects.DWorkCenterClassWorkCenter;
import com.allevia.plantops.common.dataobjects.DWorkDay;
import com.allevia.plantops.common.dataobjects.DWorkEvent;
import com.allevia.plantops.common.dataobjects.DWorkSchedule;
import com.allevia.plantops.common.dataobjects.IExtendable;
import com.allevia.plantops.common.dataobjects.IHasWorkInstructions;
import com.allevia.plantops.common.dataobjects.IStateful;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.common.utility.ATRowTypeHelper;
import java.util.ArrayList;
import java.util.List;

public class DSXImporter
{
    private ObjectMap objectMap;
    private boolean libraryImported = false;

    /**
     * Walks the references of one object and imports each object it points to, so an import
     * carries along what it depends on. A null referrer does nothing. Type checks run in a fixed
     * order: the interface checks (stateful, access controlled, work instructions, extendable,
     * keyed) all apply, then exactly one class branch of the else-if chain applies.
     */
    private void importReferencedObjects(DDataObject referrer) throws Exception
    {
        if (null == referrer) return;

        // objects with modification flag 3 are skipped
        if (referrer.getModificationFlag() == 3)
            return;

        // The library import happens at most once per importer, on the first add-on seen. The flag
        // is set before the type check, so a first add-on of type 3 also stops libraries from
        // being imported for every later add-on.
        if (referrer instanceof DAddOn && !libraryImported)
        {
            libraryImported = true;
            DAddOn addOn = (DAddOn)referrer;
            if (addOn.getType() != 3)
                importLibraries();
        }

        // if the object implements IStateful, then the FSM configurations holding its current states need to be imported
        if (referrer instanceof IStateful)
        {
            // A null state array skips the loop. For each current state, every configuration of
            // type 131 in the map is scanned, so the cost grows with states times configurations
            // times items.
            DObjectState[] objState = ((IStateful) referrer).getCurrentStates();
            for (int j = 0; objState != null && j < objState.length; j++)
            {
                long key = objState[j].getFSMConfigItemKey();
                Object[] configs = objectMap.getObjectsByType((short) 131);
                for (int i = 0; i < configs.length; i++)
                {
                    DFSMConfiguration config = (DFSMConfiguration)configs[i];
                    DFSMConfigurationItem[] items = config.getFSMConfigurationItems();
                    for (int k = 0; items != null && k < items.length; k++)
                    {
                        // A configuration holding several matching items is imported once per
                        // match; repeated imports of the same key rely on importObject handling
                        // duplicates.
                        if (key == items[k].getKey())
                            importReferencedObjects(config.getKey(), (short) 131);
                    }
                }
            }
        }

        // if the object implements IUDAccessControlled, then privilege keys need to be imported
        if (referrer instanceof IUDAccessControlled)
        {
            IUDAccessControlled udaControlled = (IUDAccessControlled)referrer;
            // Both privilege keys go through the keyed-array import, which skips a zero key, so an
            // object without an update or delete privilege imports nothing for that slot.
            long[] accessKeys = new long[2];
            accessKeys[0] = udaControlled.getUpdatePrivilegeKey();
            accessKeys[1] = udaControlled.getDeletePrivilegeKey();
            importReferencedObjects(accessKeys, (short) 98);
        }

        // if the object implements IHasWorkInstructions, then instructions need to be imported
        if (referrer instanceof IHasWorkInstructions)
        {
            long instructionKeys[] = ((IHasWorkInstructions) referrer).getWorkInstructionKeys();
            importReferencedObjects(instructionKeys, (short) 53);
        }

        // if the object is extendable, then uda definitions and instances need to be imported
        if (referrer instanceof IExtendable)
        {
            // The UDA definition is looked up by the referrer's own type code, so it is shared by
            // every object of that type rather than tied to this instance.
            short extendableTypeCode = ObjectReferenceMappings.objectToObjectType(referrer);
            DKeyed uda = objectMap.getObject(extendableTypeCode, (short) 46);
            importObject(uda);
            DUDAInstance instance = ((IExtendable) referrer).getUserDefinedAttributes();
            if (instance != null)
            {
                // The data items are cast through Object to a data object array; this cast fails
                // at run time if the item array type is not a data object array.
                importReferencedObjects((DDataObject[]) (Object) instance.getDataItems());
            }
        }

        // parameters of keyed objects are imported as well
        if (referrer instanceof DKeyed)
        {
            // Runs for every keyed object, before the class branch, so parameter references are
            // imported even for types with no branch below.
            importReferencedObjects(((DKeyed) referrer).getParameters());
        }

        // import referenced objects from object type-specific reference properties,
        // as well as from values stored in list and variable cells (which may store
        // data of varying data types; therefore, object type information must
        // also be available).
        if (referrer instanceof DActivitySet)
        {
            DActivitySet activitySet = (DActivitySet) referrer;
            importReferencedObjects(activitySet.getSteps());
            importReferencedObjects(activitySet.getLinks());
            importReferencedObjects(activitySet.getVariables());
            importReferencedObjects(activitySet.getTransitions());
            importReferencedObjects(activitySet.getMessagePackKey(), (short) 20);
            importReferencedObjects(activitySet.getTagSetDefinitionKey(), (short) 173);
            importReferencedObjects(activitySet.getRwTagSetDefinitionKey(), (short) 173);
        }
        else if (referrer instanceof DActivitySetStep)
        {
            DActivitySetStep activitySetStep = (DActivitySetStep) referrer;
            // Only type 3 steps point to an add-on and only type 4 steps point to an activity set;
            // the image reference is followed for every step type.
            if (activitySetStep.getType() == 3)
            {
                importReferencedObjects(activitySetStep.getAddonKey(), (short) 96);
            }
            else if (activitySetStep.getType() == 4)
            {
                importReferencedObjects(activitySetStep.getActivitySetKey(), (short) 123);
            }
            importReferencedObjects(activitySetStep.getImageKey(), (short) 14);
        }
        else if (referrer instanceof DAddOn)
        {
            importReferencedObjects(((DAddOn) referrer).getMessagePackKey(), (short) 20);
        }
        else if (referrer instanceof DApplication)
        {
            DApplication application = (DApplication) referrer;
            importReferencedObjects(application.getDConfigurationProperties());
            importReferencedObjects(application.getDApplicationItems());
            importReferencedObjects(application.getDApplicationLogItems());
        }
        else if (referrer instanceof DApplicationItem)
        {
            DApplicationItem item = (DApplicationItem) referrer;
            // The item carries its own object type, so the referenced object can be of any type.
            importReferencedObjects(item.getObjectKey(), item.getObjectType());
            importReferencedObjects(item.getDConfigurationProperties());
            importReferencedObjects(item.getDApplicationItems());
            importReferencedObjects(item.getDApplicationLogItems());
        }
        else if (referrer instanceof DApplicationLogItem)
        {
            DApplicationLogItem item = (DApplicationLogItem) referrer;
            // The log item's own key is imported as type 222, not a separate reference field.
            importReferencedObjects(item.getKey(), (short) 222);
            importReferencedObjects(item.getDApplicationLogItems());
        }
        else if (referrer instanceof DConfigurationProperty)
        {
            DConfigurationProperty property = (DConfigurationProperty) referrer;
            // Data type 8 marks an object reference; for it the value string holds the key of an
            // object of the property's object type. Other data types carry plain values and are
            // not followed.
            if (property.getDataType() == 8)
                importReferencedObjects(property.getValue(), property.getObjectType());
        }
        else if (referrer instanceof DAlternateBomItem)
        {
            DAlternateBomItem alternateBomItem = (DAlternateBomItem) referrer;
            importReferencedPartsByPartNumber(alternateBomItem.getPartNumber());
        }
        else if (referrer instanceof DArea)
        {
            DArea area = (DArea) referrer;
            importReferencedObjects(area.getLocationKey(), (short) 18);
            importReferencedObjects(area.getProductionLineKeys(), (short) 23);
            importReferencedObjects(area.getWorkScheduleKey(), (short) 199);
        }
        else if (referrer instanceof DAlternatePart)
        {
            DAlternatePart part = (DAlternatePart) referrer;
            importReferencedPartsByPartNumber(part.getPartNumber());
        }
        else if (referrer instanceof DAlternatePartGroup)
        {
            DAlternatePartGroup group = (DAlternatePartGroup) referrer;
            importReferencedObjects(group.getAlternateParts());
        }
        else if (referrer instanceof DATDefinition)
        {
            DATDefinition atDefinition = (DATDefinition) referrer;
            importReferencedObjects(atDefinition.getDependentATDefinitions());
            importReferencedObjects(atDefinition.getAtColumnDefinitions());
        }
        else if (referrer instanceof DATColumnDefinition)
        {
            DATColumnDefinition columnDefinition = (DATColumnDefinition) referrer;
            // Only object-reference columns whose referenced type is an AT row type point to an AT
            // definition; the referenced key is imported as type 60.
            if (columnDefinition.getDataType() == 8 && ATRowTypeHelper.isAnyATRowObjectType(columnDefinition.getReferencedType()))
                importReferencedObjects(columnDefinition.getReferencedKey(), (short) 60);
        }
        else if (referrer instanceof DATRow)
        {
            DATRow atRow = (DATRow) referrer;
            DATDefinition parent = null;
            // A parent key of 0 marks a top-level row: its definition is imported first, then read
            // back from the saved table, so the lookup only finds it once that import has saved
            // it. A dependent row instead takes its definition from the dependent definitions of
            // its parent row's definition.
            if (atRow.getParentKey() == 0l)
            {
                importReferencedATDefinition(atRow.getAtDefinitionKey());
                parent = (DATDefinition) objectMap.getSavedObjectsByKeyTable((short) 60).get(atRow.getAtDefinitionKey());
            }
            else
            {
                // Assumes the parent row is in the map; a missing parent row gives a null here and
                // fails on the next line.
                DATRow parentRow = (DATRow) objectMap.getObject(atRow.getParentKey(), (short) 168);
                DATDefinition parentDef = getObjectRetrievalProxy().getATDefinitionByKey(parentRow.getAtDefinitionKey(), null);
                if (null != parentDef)
                {
                    for (int i = 0; i < parentDef.getDependentATDefinitions().length; i++)
                    {
                        if (parentDef.getDependentATDefinitions()[i].getKey() == atRow.getAtDefinitionKey()) {
                            parent = parentDef.getDependentATDefinitions()[i];
                            break;
                        }
                    }
                }
            }
            // With no definition found, cell references are not followed, but dependent rows below
            // still are.
            if (null != parent)
            {
                DATColumnDefinition[] defs = parent.getAtColumnDefinitions();
                DATCell[] cells = atRow.getDataCells();
                for (int i = 0; null != cells && i < cells.length; i++)
                {
                    // Cells and columns are matched by name; a name shared by several columns
                    // imports the cell's value once per matching column, each time as that
                    // column's referenced type.
                    if (cells[i].getDataType() == 8)
                    {
                        for (int k = 0; k < defs.length; k++)
                            if (defs[k].getName().equals(cells[i].getName()))
                                importReferencedObjects(cells[i].getValue(), defs[k].getReferencedType());
                    }
                }
            }
            importReferencedObjects(atRow.getDependentATRows());
        }
        else if (referrer instanceof DBom)
        {
            DBom bom = (DBom) referrer;
            importReferencedObjects(bom.getBomItems());
        }
        else if (referrer instanceof DBomItem)
        {
            DBomItem bomItem = (DBomItem) referrer;
            importReferencedPartsByPartNumber(bomItem.getPartNumber());
            importReferencedObjects(bomItem.getAlternateBomItems());
            importReferencedObjects(bomItem.getConsumptionPlans());
            importReferencedObjects(bomItem.getProductionPlans());
        }
        else if (referrer instanceof DConsumptionPlan)
        {
            DConsumptionPlan consumptionPlan = (DConsumptionPlan) referrer;
            // A consumption plan points to a route step; the step key is turned into its route
            // key, so the whole route of type 30 is imported.
            importReferencedObjects(objectMap.getRouteKeyByStepKey(consumptionPlan.getRouteStepKey()), (short) 30);
        }
        else if (referrer instanceof DCarrierClass)
        {
            long [] carrierKeys = null;
            DCarrierClass carrierClass = (DCarrierClass) referrer;
            DCarrierClassCarrier[] mappings = carrierClass.getCarrierClassCarriers();
            // An empty or null mapping list imports nothing. The class holds only mappings, so
            // their object keys are gathered into one array before the import.
            if (null != mappings && mappings.length > 0)
            {
                carrierKeys = new long[mappings.length];
                for (int i = 0; i < carrierKeys.length; i++)
                    carrierKeys[i] = mappings[i].getObjectKey();
                importReferencedObjects(carrierKeys, (short) 5);
            }
        }
        else if (referrer instanceof DChecklistDefinition)
        {
            DChecklistDefinition def = (DChecklistDefinition)referrer;
            importReferencedObjects((DDataObject[]) (Object) def.getChecklistItems());
        }
        else if (referrer instanceof DDataDictionary)
        {
            DDataDictionary dd = (DDataDictionary)referrer;
            importReferencedObjects(dd.getClasses());
        }
        else if (referrer instanceof DDataDictionaryClass)
        {
            DDataDictionaryClass ddc = (DDataDictionaryClass)referrer;
            importReferencedObjects(ddc.getDataDictionaryElements());
            importReferencedObjects(ddc.getMessagePackKey(), (short) 20);
        }
        else if (referrer instanceof DDCSDefinition)
        {
            DDCSDefinition dcsDefinition = (DDCSDefinition)referrer;
            importReferencedObjects(dcsDefinition.getDefinitionItems());
        }
        else if (referrer instanceof DEquipment)
        {
            DEquipment equipment = (DEquipment) referrer;
            importReferencedResourceRoute(equipment.getResourceRouteName());
            importReferencedObjects(equipment.getLocationKey(), (short) 18);
            importReferencedObjects(equipment.getEquipmentKeys(), (short) 12);
            importReferencedObjects(equipment.getWorkScheduleKey(), (short) 199);
        }
        else if (referrer instanceof DEquipmentClass)
        {
            long [] equipmentKeys = null;
            DEquipmentClass equipmentClass = (DEquipmentClass) referrer;
            DEquipmentClassEquipment[] mappings = equipmentClass.getEquipmentClassEquipment();
            if (null != mappings && mappings.length > 0)
            {
                equipmentKeys = new long[mappings.length];
                for (int i = 0; i < equipmentKeys.length; i++)
                    equipmentKeys[i] = mappings[i].getObjectKey();
                importReferencedObjects(equipmentKeys, (short) 12);
            }
        }
        else if (referrer instanceof DLabelDataDefinition)
        {
            DLabelDataDefinition dldf = (DLabelDataDefinition)referrer;
            DLabelVariable[] vars = dldf.getDLabelVariables();
            importReferencedObjects(vars);
        }
        else if (referrer instanceof DLabelVariable)
        {
            DLabelVariable dlv = (DLabelVariable)referrer;
            importReferencedObjects(dlv.getLocaleKey(), (short) 88);
        }
        else if (referrer instanceof DLabelDesign)
        {
            DLabelDesign dld = (DLabelDesign)referrer;
            importReferencedObjects(dld.getLocaleKey(), (short) 88);
        }
        else if (referrer instanceof DList)
        {
            DList list = (DList) referrer;
            // Type 8 lists hold object keys as item values. Each item must parse as a long, or a
            // NumberFormatException leaves this method; a zero key is skipped later.
            if (list.getType() == 8) {
                DListItem[] listItems = list.getListItems();
                if (listItems != null) {
                    long[] keys = new long[listItems.length];
                    for (int i = 0; i < listItems.length; i++) {
                        keys[i] = Long.parseLong(listItems[i].getItemValue());
                    }
                    importReferencedObjects(keys, list.getObjectType());
                }
            } else {
                // Every other list is rewritten on the referrer itself as type 4 with object type
                // -1 and duplicates allowed, so this walk changes non-object lists as well as
                // reading them.
                list.setType((short) 4);
                list.setObjectType((short) -1);
                list.setAllowDuplicates(true);
            }
        }
        else if (referrer instanceof DLocation)
        {
            DLocation location = (DLocation) referrer;
            importReferencedObjects(location.getChildLocationKeys(), (short) 18);
        }
        else if (referrer instanceof DMasterRecipe)
        {
            DMasterRecipe masterRecipe = (DMasterRecipe) referrer;
            importReferencedObjects(masterRecipe.getProcessBOMKey(), (short) 109);
            importReferencedObjects(masterRecipe.getRouteKey(), (short) 30);
            importReferencedObjects(masterRecipe.getMfc());
        }
        else if (referrer instanceof DMFC)
        {
            DMFC mfc = (DMFC) referrer;
            importReferencedObjects(mfc.getCarrierClassKey(), (short) 67);
            importReferencedObjects(mfc.getPartKey(), (short) 21);
        }
        else if (referrer instanceof DMessagePack)
        {
            DMessagePack messagePack = (DMessagePack) referrer;
            importReferencedLocales(messagePack.getLocalePacks());
        }
        else if (referrer instanceof DParameter)
        {
            DParameter parameter = (DParameter) referrer;
            long[] stepKeys = parameter.getRouteStepKeys();
            if (stepKeys != null && stepKeys.length > 0)
            {
                List<Long> routeKeys = new ArrayList<Long>();
                for (int i = 0; i < stepKeys.length; i++)
                {
                    // Each step key is turned into its route key, and duplicate or non-positive
                    // route keys are dropped. For steps 11, 12 and 13 where 11 and 12 lie on route
                    // 5 and 13 has no route (0), only route 5 is imported.
                    Long routeKey = new Long(objectMap.getRouteKeyByStepKey(stepKeys[i]));
                    if (!routeKeys.contains(routeKey) && routeKey > 0L)
                    {
                        routeKeys.add(routeKey);
                    }
                }
                long[] referencedRoutes = new long[routeKeys.size()];
                for (int i = 0; i < routeKeys.size(); i++)
                {
                    referencedRoutes[i] = (routeKeys.get(i)).longValue();
                }
                importReferencedObjects(referencedRoutes, (short) 30);
            }
            // As with configuration properties, only data type 8 values are followed as object
            // keys.
            if (parameter.getDataType() == 8)
                importReferencedObjects(parameter.getValue(), parameter.getObjectType());
        }
        else if (referrer instanceof DPart)
        {
            DPart part = (DPart) referrer;
            importReferencedBom(part.getBomName(), part.getBomRevision());
            // Bill, build and ship accounts go in one array; any of them at 0 is skipped.
            importReferencedObjects(new long []{part.getBillAccountKey(), part.getBuildAccountKey(), part.getShipAccountKey()},
                                    (short) 1);
            importReferencedObjects(part.getUserAccountKeys(), (short) 1);
            importReferencedObjects(part.getCarrierClassKey(), (short) 67);
            importReferencedObjects(part.getAlternateParts());
            importReferencedObjects(part.getAlternatePartGroups());
        }
        else if (referrer instanceof DPartClass)
        {
            long [] partKeys = null;
            DPartClass partClass = (DPartClass) referrer;
            DPartClassPart[] mappings = partClass.getPartClassParts();
            if (null != mappings && mappings.length > 0)
            {
                partKeys = new long[mappings.length];
                for (int i = 0; i < partKeys.length; i++)
                    partKeys[i] = mappings[i].getObjectKey();
                importReferencedObjects(partKeys, (short) 21);
            }
        }
        else if (referrer instanceof DProcessBom)
        {
            DProcessBom processBom = (DProcessBom) referrer;
            importReferencedObjects(processBom.getPartProducedKey(), (short) 21);
            importReferencedObjects(processBom.getBomItems());
        }
        else if (referrer instanceof DProcessBomItem)
        {
            DProcessBomItem processBomItem = (DProcessBomItem) referrer;
            importReferencedPartsByPartNumber(processBomItem.getPartNumber());
            importReferencedObjects(processBomItem.getAlternateParts());
            importReferencedObjects(processBomItem.getAlternatePartGroups());
        }
        else if (referrer instanceof DProductionLine)
        {
            DProductionLine productionLine = (DProductionLine) referrer;
            importReferencedResourceRoute(productionLine.getResourceRouteName());
            importReferencedObjects(productionLine.getLocationKey(), (short) 18);
            importReferencedObjects(productionLine.getWorkCenterKeys(), (short) 51);
            importReferencedObjects(productionLine.getProductionQueueKeys(), (short) 24);
            importReferencedObjects(productionLine.getWorkScheduleKey(), (short) 199);
        }
        else if (referrer instanceof DProductionPlan)
        {
            DProductionPlan productionPlan = (DProductionPlan) referrer;
            importReferencedObjects(objectMap.getRouteKeyByStepKey(productionPlan.getRouteStepKey()), (short) 30);
        }
        else if (referrer instanceof DProductionQueue)
        {
            DProductionQueue productionQueue = (DProductionQueue) referrer;
            importReferencedObjects(productionQueue.getLocationKey(), (short) 18);
        }
        else if (referrer instanceof DReportDataDefinition)
        {
            DReportDataDefinition drdd = (DReportDataDefinition)referrer;
            importReferencedObjects(drdd.getMessagePackKey(), (short) 20);
        }
        else if (referrer instanceof DReportDesign)
        {
            DReportDesign drd = (DReportDesign)referrer;
            importReferencedObjects(drd.getReportDataDefKey(), (short) 115);
            importReferencedObjects(drd.getLocaleKey(), (short) 88);
        }
        else if (referrer instanceof DResourceCondition)
        {
            DResourceCondition resourceCondition = (DResourceCondition) referrer;
            importReferencedObjects(resourceCondition.getInitialFormKey(), (short) 13);
            importReferencedObjects(resourceCondition.getDcsKeys(), (short) 8);
            importReferencedObjects(resourceCondition.getImageKey(), (short) 14);
        }
        else if (referrer instanceof DResourceRoute)
        {
            DResourceRoute resourceRoute = (DResourceRoute) referrer;
            importReferencedObjects(resourceRoute.getInitialFormKey(), (short) 13);
            importReferencedObjects(resourceRoute.getResourceSteps());
            importReferencedObjects(resourceRoute.getResourceArcs());
        }
        else if (referrer instanceof DResourceStep)
        {
            DResourceStep resourceStep = (DResourceStep) referrer;
            importReferencedObjects(resourceStep.getInitialFormKey(), (short) 13);
            importReferencedObjects(resourceStep.getResourceConditionKey(), (short) 26);
            importReferencedObjects(resourceStep.getDcsKeys(), (short) 8);
        }
        else if (referrer instanceof DRoute)
        {
            DRoute route = (DRoute) referrer;
            importReferencedObjects(route.getInitialFormKey(), (short) 13);
            importReferencedObjects(route.getProductionLineKeys(), (short) 23);
            importReferencedObjects(route.getRouteSteps());
            importReferencedObjects(route.getRouteQueues());
            importReferencedObjects(route.getRouteArcs());
        }
        else if (referrer instanceof DRouteOperation)
        {
            DRouteOperation operation = (DRouteOperation) referrer;
            importReferencedObjects(operation.getChecklistKey(), (short) 6);
            importReferencedObjects(operation.getInitialFormKey(), (short) 13);
            importReferencedObjects(operation.getDcsKeys(), (short) 8);
            importReferencedObjects(operation.getImageKey(), (short) 14);
        }
        else if (referrer instanceof DRouteQueue)
        {
            DRouteQueue routeQueue = (DRouteQueue) referrer;
            importReferencedObjects(routeQueue.getProductionQueueKeys(), (short) 24);
        }
        else if (referrer instanceof DRouteStep)
        {
            DRouteStep routeStep = (DRouteStep) referrer;
            importReferencedObjects(routeStep.getChecklistKey(), (short) 6);
            importReferencedObjects(routeStep.getInitialFormKey(), (short) 13);
            importReferencedObjects(routeStep.getOperationKey(), (short) 32);
            importReferencedObjects(routeStep.getWorkCenterKeys(), (short) 51);
            importReferencedObjects(routeStep.getDcsKeys(), (short) 8);
            importReferencedObjects(routeStep.getEmbeddedRouteKeys(), (short) 30);
        }
        else if (referrer instanceof DSite)
        {
            DSite site = (DSite) referrer;
            importReferencedObjects(site.getLocationKey(), (short) 18);
            importReferencedObjects(site.getAreaKeys(), (short) 171);
            importReferencedObjects(site.getWorkScheduleKey(), (short) 199);
        }
        else if (referrer instanceof DStation)
        {
            DStation station = (DStation) referrer;
            importReferencedObjects(station.getInitialFormKey(), (short) 13);
            importReferencedObjects(station.getLocationKey(), (short) 18);
            importReferencedObjects(station.getWorkCenterKey(), (short) 51);
        }
        else if (referrer instanceof DTestDefinition)
        {
            DTestDefinition def = (DTestDefinition)referrer;
            // The three code list keys share type 17; an unset list key of 0 is skipped.
            importReferencedObjects(new long []{def.getTestResultCodeListKey(),
                    def.getDefectCodeListKey(), def.getRepairCodeListKey()},
                    (short) 17);
        }
        else if (referrer instanceof DWorkCenter)
        {
            DWorkCenter workCenter = (DWorkCenter) referrer;
            importReferencedResourceRoute(workCenter.getResourceRouteName());
            importReferencedObjects(workCenter.getLocationKey(), (short) 18);
            importReferencedObjects(workCenter.getEquipmentKeys(), (short) 12);
            importReferencedObjects(workCenter.getWorkScheduleKey(), (short) 199);
        }
        else if (referrer instanceof DWorkCenterClass)
        {
            long [] workCenterKeys = null;
            DWorkCenterClass workCenterClass = (DWorkCenterClass) referrer;
            DWorkCenterClassWorkCenter[] mappings = workCenterClass.getWorkCenterClassWorkCenters();
            if (null != mappings && mappings.length > 0)
            {
                workCenterKeys = new long[mappings.length];
                for (int i = 0; i < workCenterKeys.length; i++)
                    workCenterKeys[i] = mappings[i].getObjectKey();
                importReferencedObjects(workCenterKeys, (short) 51);
            }
        }
        else if (referrer instanceof DWorkDay)
        {
            DWorkDay workDay = (DWorkDay) referrer;
            importReferencedObjects(workDay.getWorkEvents());
        }
        else if (referrer instanceof DWorkEvent)
        {
            DWorkEvent workEvent = (DWorkEvent) referrer;
            importReferencedObjects(workEvent.getSemanticPropertyKeys(), (short) 129);
            importReferencedObjects(workEvent.getSemanticPropertyKeysForShifts(), (short) 129);
        }
        else if (referrer instanceof DWorkSchedule)
        {
            DWorkSchedule workSchedule = (DWorkSchedule) referrer;
            importReferencedObjects(workSchedule.getWorkDays());
            importReferencedObjects(workSchedule.getExceptionDays());
            importReferencedObjects(workSchedule.getShiftKeys(), (short) 198);
        }
        else if (referrer instanceof DUDADefinition)
        {
            DUDADefinition udaDefinition = (DUDADefinition) referrer;
            DUDADefinitionItem[] udaDefItems = udaDefinition.getItems();
            for (int i = 0; null != udaDefItems && i < udaDefItems.length; i++)
            {
                if (udaDefItems[i].getType() == 8)
                {
                    // UDA items whose object type is in the TR set have their default value
                    // cleared on the definition rather than followed, so the default is lost
                    // rather than imported.
                    if (RTUdaSupport.TR_UDA_TYPE.contains(new Short(udaDefItems[i].getObjectType()))) {
                        // TR udas are cleared instead of imported
                        if (udaDefItems[i].isListSupport())
                            udaDefItems[i].setDefaultListValue(null);
                        else
                            udaDefItems[i].setDefaultValue(null);
                    }
                    else {
                        if (udaDefItems[i].isListSupport())
                        {
                            String [] listItems = udaDefItems[i].getDefaultListValue();
                            if (null != listItems)
                                for (int j = 0; j < listItems.length; j++)
                                    importReferencedObjects(listItems[j], udaDefItems[i].getObjectType());
                        }
                        else
                            importReferencedObjects(udaDefItems[i].getDefaultValue(), udaDefItems[i].getObjectType());
                    }
                    // An AT row reference imports the referred AT definition. When that import
                    // returns a new key, the item is pointed at it; a result of 0 leaves the old
                    // id in place.
                    if (ATRowTypeHelper.isAnyATRowObjectType(udaDefItems[i].getObjectType()) && 0 != udaDefItems[i].getReferredObjectId()) {
                        long nKey = importReferencedATs(udaDefItems[i].getReferredObjectId(), (short) 60);
                        if (nKey != 0) {
                            udaDefItems[i].setReferredObjectId(nKey);
                        }
                    }
                }
            }
        }
        else if ((Object) referrer instanceof DUDAInstanceItem)
        {
            DUDAInstanceItem instanceItem = (DUDAInstanceItem) (Object) referrer;
            if (instanceItem.getType() == 8)
            {
                // TR udas are cleared instead of imported
                if (RTUdaSupport.TR_UDA_TYPE.contains(new Short(instanceItem.getObjectType()))) {
                    if (instanceItem.isListSupport())
                    {
                        instanceItem.setListValue(null);
                        instanceItem.setListKey(-1l);
                    }
                    else
                        instanceItem.setValue(null);
                }
                else
                {
                    if (instanceItem.isListSupport())
                    {
                        String [] listItems = instanceItem.getListValue();
                        if (null != listItems)
                            for (int i = 0; i < listItems.length; i++)
                                importReferencedObjects(listItems[i], instanceItem.getObjectType());
                    }
                    else
                        importReferencedObjects(instanceItem.getValue(), instanceItem.getObjectType());
                }
            }
        }
        else if (referrer instanceof DUser)
        {
            DUser user = (DUser) referrer;
            importReferencedObjects(user.getInitialFormKey(), (short) 13);
            importReferencedObjects(user.getShiftKey(), (short) 198);
            importReferencedObjects(user.getUserGroupUsers());
        }
        else if (referrer instanceof DUserGroup)
        {
            DUserGroup userGroup = (DUserGroup) referrer;
            importReferencedObjects(userGroup.getShiftKey(), (short) 198);
        }
        else if (referrer instanceof DUserGroupUser)
        {
            DUserGroupUser userGroupUser = (DUserGroupUser) referrer;
            importReferencedObjects(userGroupUser.getGroupKey(), (short) 49);
        }
        else if (referrer instanceof DAccessPrivilege)
        {
            DAccessPrivilege accessPrivilege = (DAccessPrivilege) referrer;
            importReferencedObjects(accessPrivilege.getPerformerKeys(), (short) 49);
            importReferencedObjects(accessPrivilege.getVerifierKeys(), (short) 49);
            DESignatureDefinition dESD = accessPrivilege.getPerformedBy();
            DESignatureDefinition dESV = accessPrivilege.getVerifiedBy();
            // Either signature definition may be null; the array import passes each on, and a null
            // one does nothing.
            DESignatureDefinition [] esigs = new DESignatureDefinition[2];
            esigs[0] = dESD; esigs[1] = dESV;
            importReferencedObjects(esigs);
        }
        else if (referrer instanceof DESignatureDefinition)
        {
            DESignatureDefinition eSignatureDefinition = (DESignatureDefinition) referrer;
            // Both the comment pack and the local pack are message packs of type 20; a zero key is
            // skipped.
            long[] packKeys = new long[]{eSignatureDefinition.getCommentPackKey(),
                    eSignatureDefinition.getLocalMessagePack()};
            importReferencedObjects(packKeys, (short) 20);
        }
        else if (referrer instanceof DFlexibleStateModel)
        {
            DFlexibleStateModel model = (DFlexibleStateModel) referrer;
            importReferencedObjects(model.getMessagePackKey(), (short) 20);
            importReferencedObjects(model.getSemanticPropertySetKeys(), (short) 130);
            importReferencedObjects(model.getStates());
            importReferencedObjects(model.getTransitionInstances());
        }
        else if (referrer instanceof DState)
        {
            DState state = (DState) referrer;
            importReferencedObjects(state.getOverrideValues());
        }
        else if (referrer instanceof DTransitionInstance)
        {
            DTransitionInstance transition = (DTransitionInstance) referrer;
            importReferencedObjects(transition.getOverrideValues());
        }
        else if (referrer instanceof DSemanticPropertyOverride)
        {
            DSemanticPropertyOverride override = (DSemanticPropertyOverride) referrer;
            long spKey = override.getSemanticPropertyKey();
            // A negative key is made positive before the lookup, so -42 and 42 find the same
            // property. The override value is only followed when the property is found and holds
            // an object reference (data type 8).
            if (spKey < 0L)
                spKey *= -1L;
            DSemanticProperty sp = null;
            sp = getObjectRetrieval2Proxy().getSemanticPropertyByKey(spKey, null);

            if (sp != null && sp.getDataType() == 8)
            {
                importReferencedObjects(override.getOverrideDataValue(), sp.getObjectType());
            }
        }
        else if (referrer instanceof DSemanticPropertySet)
        {
            DSemanticPropertySet spSet = (DSemanticPropertySet) referrer;
            importReferencedObjects(spSet.getSemanticPropertyKeys(), (short) 129);
        }
        else if (referrer instanceof DSemanticProperty)
        {
            DSemanticProperty semanticProperty = (DSemanticProperty) referrer;
            if (semanticProperty.getDataType() == 8)
                importReferencedObjects(semanticProperty.getDefaultDataValue(), semanticProperty.getObjectType());
        }
        else if (referrer instanceof DFSMConfiguration)
        {
            DFSMConfiguration configuration = (DFSMConfiguration) referrer;
            importReferencedObjects(configuration.getFSMConfigurationItems());
        }
        else if (referrer instanceof DFSMConfigurationItem)
        {
            DFSMConfigurationItem item = (DFSMConfigurationItem) referrer;
            importReferencedObjects(item.getFSMKey(), (short) 128);
        }
        else if (referrer instanceof DTaskGroup)
        {
            DTaskGroup taskGroup = (DTaskGroup) referrer;
            importReferencedObjects(taskGroup.getMessagePackKey(), (short) 20);
            // Both images share type 14; a missing image of key 0 is skipped.
            long[] imageKeys = new long[]{taskGroup.getLargeImageKey(),
                    taskGroup.getSmallImageKey()};
            importReferencedObjects(imageKeys, (short) 14);
            importReferencedObjects(taskGroup.getTaskGroupTaskRelationships());
        }
        else if (referrer instanceof DTaskGroupTaskRelationship)
        {
            DTaskGroupTaskRelationship taskGroupTaskRelationship = (DTaskGroupTaskRelationship) referrer;
            importReferencedObjects(taskGroupTaskRelationship.getTaskKey(), (short) 163);
        }
        else if (referrer instanceof DTask)
        {
            DTask task = (DTask) referrer;
            importReferencedObjects(task.getMessagePackKey(), (short) 20);
            long[] imageKeys = new long[]{task.getLargeImageKey(),
                    task.getSmallImageKey()};
            importReferencedObjects(imageKeys, (short) 14);
            importReferencedObjects(task.getTaskPermittedPrivilegeKey(), (short) 98);
            importReferencedObjects(task.getTaskItems());
            importReferencedObjects(task.getDisplayItems());
        }
        else if (referrer instanceof DTaskItem)
        {
            DTaskItem taskItem = (DTaskItem) referrer;
            importReferencedObjects(taskItem.getFilterKey(), (short) 66);
            importReferencedObjects(taskItem.getFormKey(), (short) 13);
            importReferencedObjects(taskItem.getActivitySetKey(), (short) 123);
            long[] imageKeys = new long[]{taskItem.getSmallImageKey(),
                    taskItem.getLargeImageKey()};
            importReferencedObjects(imageKeys, (short) 14);
            importReferencedObjects(new long[]{taskItem.getAccessPrivilege1Key(),
                    taskItem.getAccessPrivilege2Key(),
                    taskItem.getAccessPrivilege3Key()}, (short) 98);
        }
        else if (referrer instanceof DDisplayItem)
        {
            DDisplayItem displayItem = (DDisplayItem) referrer;
            importReferencedObjects(displayItem.getImageKey(), (short) 14);
        }
    }

    /**
     * Imports the references of each element in turn; a null array does nothing, and null elements
     * are passed on and skipped by the single-object method.
     */
    private void importReferencedObjects(DDataObject[] references) throws Exception
    {
        if (null == references) return;

        for (int i = 0; i < references.length; i++)
        {
            DDataObject object = references[i];
            importReferencedObjects(object);
        }
    }

    /**
     * Looks each key up by the given type and imports it. A null array does nothing, and a key of
     * 0 stands for no reference and is skipped.
     */
    private void importReferencedObjects(long[] references, short objectType) throws Exception
    {
        if (null == references) return;

        for (int i = 0; i < references.length; i++)
        {
            if (0 == references[i]) continue;         // null reference?
            DKeyed object = objectMap.getObject(references[i], objectType);
            importObject(object);
        }
    }

    /**
     * Imports one AT object and returns its key. If the import returns 0, the key of an object
     * already in the saved table is used instead, and 0 means neither was found. A key of 0
     * returns 0 without any lookup.
     */
    private long importReferencedATs(long key, short objectType) throws Exception
    {
        if (0 != key)
        {
            long k = importObject(objectMap.getObject(key, objectType));
            if (0 == k) {
                // fall back to the key of an already saved object
                Object object = objectMap.getSavedObjectsByKeyTable(objectType).get(key);
                if (null != object && object instanceof DKeyed)
                    k = ((DKeyed)object).getKey();
            }
            return k;
        }
        else return 0;
    }

    /**
     * A reference of type 34 names a route step; it is turned into its route key and imported as
     * type 30, so steps are never imported on their own. A key of 0, given or from a step with no
     * route, imports nothing.
     */
    private void importReferencedObjects(long reference, short objectType) throws Exception
    {
        // step references are resolved to their route
        if (objectType == 34) {
            reference = objectMap.getRouteKeyByStepKey(reference);
            objectType = 30;
        }

        if (0 != reference)
        {
            DKeyed object = objectMap.getObject(reference, objectType);
            importObject(object);
        }
    }

    /**
     * String references hold numeric keys. Null or empty strings do nothing, and a value that does
     * not parse is logged with the type name and skipped, so one bad value does not stop the
     * import.
     */
    private void importReferencedObjects(String reference, short objectType) throws Exception
    {
        if (null != reference && reference.length() > 0)
        {
            try
            {
                long keyReference = Long.parseLong(reference);
                importReferencedObjects(keyReference, objectType);
            }
            catch (NumberFormatException nfe)
            {
                EventLog.logException(nfe, this, "importReferencedObjects(" + reference + ", " + Utility.getEnum(IObjectTypes.class, objectType) + ")");
            }
        }
    }

    private void importReferencedBom(String bomName, String bomRevision) throws Exception
    {
        // BOMs are found in the type 2 name table under the key name + "." + revision, for example
        // "B100.A". A name not in the table yields null, which is passed to importObject.
        Object object = objectMap.getObjectsByNameTable((short) 2).get(bomName + "." + bomRevision);
        importObject((DKeyed)object);
    }

    private void importReferencedATDefinition(long atDefinitionKey) throws Exception
    {
        DKeyed object = objectMap.getObject(atDefinitionKey, (short) 60);
        importObject(object);
    }

    /**
     * Parts are matched on part number, not table key, so every part sharing the number is
     * imported, for example each revision held under its own entry. Matches are gathered first and
     * imported after the scan, so the imports never run during the walk over the table. A part
     * with a null part number fails the comparison.
     */
    private void importReferencedPartsByPartNumber(String partNumber) throws Exception
    {
        ArrayList partList = new ArrayList();
        for (Object partObj : objectMap.getObjectsByNameTable((short) 21).values())
        {
            DPart part = (DPart) partObj;
            if (part.getPartNumber().equals(partNumber))
                partList.add(part);
        }

        for (int i = 0; i < partList.size(); i++)
        {
            DPart part = (DPart) partList.get(i);
            importObject(part);
        }
    }

    /**
     * Resource routes are found by name in the type 28 table; an unknown name passes null on to
     * importObject.
     */
    private void importReferencedResourceRoute(String routeName) throws Exception
    {
        Object route = objectMap.getObjectsByNameTable((short) 28).get(routeName);
        importObject((DKeyed)route);
    }
}
