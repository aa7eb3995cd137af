package com.allevia.compatibility.dsx;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.IObjectTypes;
import com.allevia.plantops.common.dataobjects.DATColumnDefinition;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATIndexDefinition;
import com.allevia.plantops.common.dataobjects.DActivitySet;
import com.allevia.plantops.common.dataobjects.DAlternateBomItem;
import com.allevia.plantops.common.dataobjects.DAlternatePart;
import com.allevia.plantops.common.dataobjects.DAlternatePartGroup;
import com.allevia.plantops.common.dataobjects.DApplication;
import com.allevia.plantops.common.dataobjects.DApplicationItem;
import com.allevia.plantops.common.dataobjects.DApplicationLogItem;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DBomItem;
import com.allevia.plantops.common.dataobjects.DChecklistDefinition;
import com.allevia.plantops.common.dataobjects.DChecklistDefinitionItem;
import com.allevia.plantops.common.dataobjects.DConsumptionPlan;
import com.allevia.plantops.common.dataobjects.DDCSDefinition;
import com.allevia.plantops.common.dataobjects.DDCSDefinitionItem;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DList;
import com.allevia.plantops.common.dataobjects.DListItem;
import com.allevia.plantops.common.dataobjects.DMFC;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DPart;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DProcessBomItem;
import com.allevia.plantops.common.dataobjects.DProductionPlan;
import com.allevia.plantops.common.dataobjects.DReportDataDefinition;
import com.allevia.plantops.common.dataobjects.DReportDesign;
import com.allevia.plantops.common.dataobjects.DResourceArc;
import com.allevia.plantops.common.dataobjects.DResourceRoute;
import com.allevia.plantops.common.dataobjects.DResourceStep;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DRouteArc;
import com.allevia.plantops.common.dataobjects.DRouteQueue;
import com.allevia.plantops.common.dataobjects.DRouteStep;
import com.allevia.plantops.common.dataobjects.DSTADefinition;
import com.allevia.plantops.common.dataobjects.DSTADefinitionIndex;
import com.allevia.plantops.common.dataobjects.DSTADefinitionItem;
import com.allevia.plantops.common.dataobjects.DStepCapacity;
import com.allevia.plantops.common.dataobjects.DUDAInstance;
import com.allevia.plantops.common.dataobjects.DUDAInstanceItem;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserGroupUser;
import com.allevia.plantops.common.dataobjects.IExtendable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 *  Importer of DSX files.
 */
public class DSXImporter {
    private ObjectMap objectMap;

    /**
     * For each parent type, sets every child array to the result of removeDeleted on that array.
     * This strips children marked as deleted before import. The application and application-log
     * branches are a separate chain, so a key can also go through the second chain.
     */
    private void removeDeleted(DKeyed key) {
        if (key instanceof DApplication) {
            ((DApplication)key).setDApplicationItems((DApplicationItem[])removeDeleted(((DApplication)key).getDApplicationItems()));
        }
        else if (key instanceof DApplicationItem) {
            ((DApplicationItem)key).setDApplicationItems((DApplicationItem[])removeDeleted(((DApplicationItem)key).getDApplicationItems()));
        }
        else if (key instanceof DApplicationLogItem) {
            ((DApplicationLogItem)key).setDApplicationLogItems((DApplicationLogItem[])removeDeleted(((DApplicationLogItem)key).getDApplicationLogItems()));
        }

        if (key instanceof DATDefinition) {
            ((DATDefinition)key).setAtColumnDefinitions((DATColumnDefinition[])removeDeleted(((DATDefinition)key).getAtColumnDefinitions()));
            ((DATDefinition)key).setAtIndexDefinitions((DATIndexDefinition[])removeDeleted(((DATDefinition)key).getAtIndexDefinitions()));
        }
        else if (key instanceof DSTADefinition) {
            ((DSTADefinition)key).setSTADefinitionItems((DSTADefinitionItem[])removeDeleted(((DSTADefinition)key).getSTADefinitionItems()));
            ((DSTADefinition)key).setSTADefinitionIndexes((DSTADefinitionIndex[])removeDeleted(((DSTADefinition)key).getSTADefinitionIndexes()));
        }
        else if (key instanceof DBom) {
            ((DBom)key).setBomItems((DBomItem[])removeDeleted(((DBom)key).getBomItems()));
        }
        else if (key instanceof DBomItem) {
            ((DBomItem)key).setAlternateBomItems((DAlternateBomItem[])removeDeleted(((DBomItem)key).getAlternateBomItems()));
            ((DBomItem)key).setConsumptionPlans((DConsumptionPlan[])removeDeleted(((DBomItem)key).getConsumptionPlans()));
            ((DBomItem)key).setProductionPlans((DProductionPlan[])removeDeleted(((DBomItem)key).getProductionPlans()));
        }
        else if (key instanceof DChecklistDefinition) {
            ((DChecklistDefinition)key).setChecklistItems((DChecklistDefinitionItem[])removeDeleted((DKeyed[])((DChecklistDefinition)key).getChecklistItems()));
        }
        else if (key instanceof DDCSDefinition) {
            ((DDCSDefinition)key).setDefinitionItems((DDCSDefinitionItem[])removeDeleted(((DDCSDefinition)key).getDefinitionItems()));
        }
        else if (key instanceof DResourceRoute) {
            ((DResourceRoute)key).setResourceSteps((DResourceStep[])removeDeleted(((DResourceRoute)key).getResourceSteps()));
            ((DResourceRoute)key).setResourceArcs((DResourceArc[])removeDeleted(((DResourceRoute)key).getResourceArcs()));
        }
        else if (key instanceof DRoute) {
            ((DRoute)key).setRouteSteps((DRouteStep[])removeDeleted(((DRoute)key).getRouteSteps()));
            ((DRoute)key).setRouteQueues((DRouteQueue[])removeDeleted(((DRoute)key).getRouteQueues()));
            ((DRoute)key).setRouteArcs((DRouteArc[])removeDeleted(((DRoute)key).getRouteArcs()));
        }
        else if (key instanceof DUser) {
            ((DUser)key).setUserGroupUsers((DUserGroupUser[])removeDeleted(((DUser)key).getUserGroupUsers()));
        }
        else if (key instanceof DReportDataDefinition) {
            // No children are filtered for report data definitions or report designs.
            DReportDataDefinition rdd = (DReportDataDefinition)key;
        }
        else if (key instanceof DReportDesign) {
            DReportDesign rd = (DReportDesign)key;
        }
        else if (key instanceof DMasterRecipe) {
            ((DMasterRecipe) key).setMfc((DMFC[]) removeDeleted(((DMasterRecipe) key).getMfc()));
            ((DMasterRecipe) key).setStepCapacities((DStepCapacity[]) removeDeleted(((DMasterRecipe) key).getStepCapacities()));
        }
        else if (key instanceof DProcessBom) {
            ((DProcessBom) key).setBomItems((DProcessBomItem[]) removeDeleted(((DProcessBom) key).getBomItems()));
        }
        else if (key instanceof DProcessBomItem) {
            ((DProcessBomItem) key).setAlternateParts((DAlternatePart[]) removeDeleted(((DProcessBomItem) key).getAlternateParts()));
            ((DProcessBomItem) key).setAlternatePartGroups((DAlternatePartGroup[]) removeDeleted(((DProcessBomItem) key).getAlternatePartGroups()));
        }
        else if (key instanceof DPart) {
            ((DPart) key).setAlternateParts((DAlternatePart[]) removeDeleted(((DPart) key).getAlternateParts()));
            ((DPart) key).setAlternatePartGroups((DAlternatePartGroup[]) removeDeleted(((DPart) key).getAlternatePartGroups()));
        }
        else if (key instanceof DAlternatePartGroup) {
            ((DAlternatePartGroup) key).setAlternateParts((DAlternatePart[]) removeDeleted(((DAlternatePartGroup) key).getAlternateParts()));
        }
    }

    /**
     * Called after an object of objectType is saved under a new key. Every UDA item that refers to
     * that type and still holds originalKey is rewritten to newKey. Both passes run for each
     * referring entry: the first rewrites objects that are still to be imported, the second
     * rewrites objects that were already saved.
     */
    private void updateKeysInNamedUDAReferences(short objectType, long originalKey, long newKey) throws Exception {
        HashSet referringEntrySet = NamedUDAReferenceMappings.getReferringEntrySet(objectType);
        // A type that no named UDA refers to has no entry set, so there is nothing to rewrite.
        if (referringEntrySet != null) {
            for (Iterator iter = referringEntrySet.iterator(); iter.hasNext(); ) {
                NamedUDAReferenceMappings.NamedUDAReferringEntry referringEntry = (NamedUDAReferenceMappings.NamedUDAReferringEntry)iter.next();
                updateKeysInNamedUDAReferences(referringEntry.referringObjectType, referringEntry.udaItemName, originalKey, newKey);
                updateKeysInNamedUDACircularReferences(referringEntry.referringObjectType, referringEntry.udaItemName, originalKey, newKey);
            }
        }
    }

    /**
     * Sub-objects are not kept in the object map on their own, so a referring sub-object type is
     * mapped to the type of the object that holds it. For example, type 72 maps to 2, and its
     * items are then reached through DBom.getBomItems(). Any other type maps to itself, which is
     * the test used in the caller to tell top-level objects from sub-objects.
     */
    private short getParentReferringObjectType(short objectType) {
        switch (objectType) {
            case 3:                                                  // sub objects of BOM
            case 72:
            case 75:
            case 78:
                return 2;

            case 29:                                                 // sub objects of RESOURCE ROUTE
                return 28;

            case 34:                                                 // sub objects of ROUTE
                return 30;

            case 108:                                                // sub objects of MASTER RECIPE
                return 107;

            case 110:                                                // sub objects of PROCESS BOM
                return 109;

            case 124:                                                // sub objects of ACTIVITY SET
            case 125:
            case 126:
            case 127:
                return 123;

            default:
                return objectType;
        }
    }

    private void updateKeysInNamedUDAReferences(short referringObjectType, String udaItemName, long originalKey, long newKey) throws Exception {
        short parentReferringObjectType = getParentReferringObjectType(referringObjectType);

        Object[] objects = objectMap.getObjectsByType(parentReferringObjectType);
        for (int index = 0; index < objects.length; index++) {
            DKeyed imported = (DKeyed)objects[index];
            DKeyed original = objectMap.getOriginalObject(imported.getKey(), parentReferringObjectType);
            if (original != null) {
                // A top-level referring type carries its UDAs directly; otherwise the parent's
                // child arrays have to be walked.
                if (parentReferringObjectType == referringObjectType) {
                    updateKeysInNamedUDAReferences((IExtendable)imported, (IExtendable)original, udaItemName, originalKey, newKey);
                }
                else {
                    // Only the sub-object types mapped in getParentReferringObjectType are
                    // handled; a type mapped there but missing here is silently ignored.
                    switch (referringObjectType) {
                        case 3:
                            updateKeysInNamedUDAReferences(((DBom)imported).getBomItems(), ((DBom)original).getBomItems(), udaItemName, originalKey, newKey);
                            break;
                        case 72:
                            DBomItem[] importedBomItems = ((DBom)imported).getBomItems();
                            DBomItem[] originalBomItems = ((DBom)original).getBomItems();
                            // Bom items are paired by position between the imported and original
                            // BOM, the same length rule as for the child arrays; a longer imported
                            // array skips the whole BOM.
                            if (importedBomItems != null && originalBomItems != null && importedBomItems.length <= originalBomItems.length) {
                                for (int i = 0; i < importedBomItems.length; i++)
                                    updateKeysInNamedUDAReferences(importedBomItems[i].getAlternateBomItems(), originalBomItems[i].getAlternateBomItems(), udaItemName, originalKey, newKey);
                            }
                            break;
                        case 75:
                            importedBomItems = ((DBom)imported).getBomItems();
                            originalBomItems = ((DBom)original).getBomItems();
                            if (importedBomItems != null && originalBomItems != null && importedBomItems.length <= originalBomItems.length) {
                                for (int i = 0; i < importedBomItems.length; i++)
                                    updateKeysInNamedUDAReferences(importedBomItems[i].getConsumptionPlans(), originalBomItems[i].getConsumptionPlans(), udaItemName, originalKey, newKey);
                            }
                            break;
                        case 78:
                            importedBomItems = ((DBom)imported).getBomItems();
                            originalBomItems = ((DBom)original).getBomItems();
                            if (importedBomItems != null && originalBomItems != null && importedBomItems.length <= originalBomItems.length) {
                                for (int i = 0; i < importedBomItems.length; i++)
                                    updateKeysInNamedUDAReferences(importedBomItems[i].getProductionPlans(), originalBomItems[i].getProductionPlans(), udaItemName, originalKey, newKey);
                            }
                            break;
                        case 34:
                            updateKeysInNamedUDAReferences(((DRoute)imported).getRouteSteps(), ((DRoute)original).getRouteSteps(), udaItemName, originalKey, newKey);
                            break;
                        case 29:
                            updateKeysInNamedUDAReferences(((DResourceRoute)imported).getResourceSteps(), ((DResourceRoute)original).getResourceSteps(), udaItemName, originalKey, newKey);
                            break;
                        case 110:
                            updateKeysInNamedUDAReferences(((DProcessBom)imported).getBomItems(), ((DProcessBom)original).getBomItems(), udaItemName, originalKey, newKey);
                            break;
                        case 108:
                            updateKeysInNamedUDAReferences(((DMasterRecipe)imported).getMfc(), ((DMasterRecipe)original).getMfc(), udaItemName, originalKey, newKey);
                            break;
                        case 124:
                            updateKeysInNamedUDAReferences(((DActivitySet)imported).getSteps(), ((DActivitySet)original).getSteps(), udaItemName, originalKey, newKey);
                            break;
                        case 125:
                            updateKeysInNamedUDAReferences(((DActivitySet)imported).getTransitions(), ((DActivitySet)original).getTransitions(), udaItemName, originalKey, newKey);
                            break;
                        case 126:
                            updateKeysInNamedUDAReferences(((DActivitySet)imported).getLinks(), ((DActivitySet)original).getLinks(), udaItemName, originalKey, newKey);
                            break;
                        case 127:
                            updateKeysInNamedUDAReferences(((DActivitySet)imported).getVariables(), ((DActivitySet)original).getVariables(), udaItemName, originalKey, newKey);
                            break;
                    }
                }
            }
        }
    }

    private void updateKeysInNamedUDAReferences(IExtendable[] importedChildren, IExtendable[] originalChildren, String udaItemName, long originalKey, long newKey) throws Exception {
        // Children are matched by array index, not by key, so this relies on the imported and
        // original arrays keeping the same order. A longer imported array, or a null on either
        // side, skips every child.
        if (importedChildren != null && originalChildren != null && importedChildren.length <= originalChildren.length) {
            for (int i = 0; i < importedChildren.length; i++) {
                updateKeysInNamedUDAReferences(importedChildren[i], originalChildren[i], udaItemName, originalKey, newKey);
            }
        }
    }

    private void updateKeysInNamedUDAReferences(IExtendable imported, IExtendable original, String udaItemName, long originalKey, long newKey) throws Exception {
        if (imported != null && original != null) {
            if (imported.getUserDefinedAttributes() != null && original.getUserDefinedAttributes() != null) {
                updateKeysInNamedUDAReferences(imported.getUserDefinedAttributes().getDataItems(), original.getUserDefinedAttributes().getDataItems(), udaItemName, originalKey, newKey);
            }
        }
    }

    private void updateKeysInNamedUDAReferences(DUDAInstanceItem[] importedUDAItems, DUDAInstanceItem[] originalUDAItems, String udaItemName, long originalKey, long newKey) throws Exception {
        // Same index pairing as for child objects: UDA data items must appear in the same order in
        // the imported and original instance.
        if (importedUDAItems != null && originalUDAItems != null && importedUDAItems.length <= originalUDAItems.length) {
            for (int i = 0; i < importedUDAItems.length; i++)
                updateKeysInNamedUDAReferences(importedUDAItems[i], originalUDAItems[i], udaItemName, originalKey, newKey);
        }
    }

    /**
     * Only items whose name matches udaItemName are touched; a null udaItemName would throw here.
     * The comparison uses the original item's value, not the imported one, so an imported value
     * that was already rewritten is still matched by its position in the original.
     */
    private void updateKeysInNamedUDAReferences(DUDAInstanceItem importedUDAItem, DUDAInstanceItem originalUDAItem, String udaItemName, long originalKey, long newKey) throws Exception {
        if (importedUDAItem == null || originalUDAItem == null || ! udaItemName.equals(importedUDAItem.getName()))
            return;

        if (! importedUDAItem.isListSupport()) {
            if (equals(originalUDAItem.getValue(), originalKey))
                importedUDAItem.setValue(String.valueOf(newKey));
        }
        else {
            String[] importedValues = importedUDAItem.getListValue();
            String[] originalValues = originalUDAItem.getListValue();
            // Imported and original lists are paired by index, so the imported list may not be
            // longer than the original; if it is, or either is null, nothing is rewritten. The
            // imported array is changed in place, so no setter call is needed.
            if (importedValues != null && originalValues != null && importedValues.length <= originalValues.length) {
                for (int i = 0; i < importedValues.length; i++)
                    if (equals(originalValues[i], originalKey))
                        importedValues[i] = String.valueOf(newKey);
            }
        }
    }

    /**
     * Handles referrers that were saved before the referenced object got its new key, as happens
     * with circular references. These are changed in place, flagged as modified, and saved again
     * through updateNamedUDA.
     */
    private void updateKeysInNamedUDACircularReferences(short referringObjectType, String udaItemName, long originalKey, long newKey) throws Exception {
        Map savedObjects = objectMap.getSavedObjectsByKeyTable(referringObjectType);
        for (Iterator iter = savedObjects.entrySet().iterator(); iter.hasNext(); ) {
            boolean needUpdating = false;
            IExtendable referringObject = (IExtendable)((Map.Entry)iter.next()).getValue();
            // No null check on udai: every saved referring object is assumed to carry a UDA
            // instance.
            DUDAInstance udai = referringObject.getUserDefinedAttributes();
            DUDAInstanceItem[] udaItems = udai.getDataItems();
            if (udaItems != null) {
                for (int i = 0; i < udaItems.length; i++) {
                    // A data item with a null name throws here.
                    if (udaItems[i].getName().equals(udaItemName)) {
                        if (! udaItems[i].isListSupport()) {
                            if (equals(udaItems[i].getValue(), originalKey)) {
                                udaItems[i].setValue(String.valueOf(newKey));
                                // Modification flag 2 is set on the item, its UDA instance and the
                                // owning object, so that updateNamedUDA writes the change.
                                udaItems[i].setModificationFlag((short) 2);
                                udai.setModificationFlag((short) 2);
                                ((DKeyed)referringObject).setModificationFlag((short) 2);
                                needUpdating = true;
                            }
                        }
                        else {
                            String[] values = udaItems[i].getListValue();
                            if (values != null) {
                                for (int j = 0; j < values.length; j++) {
                                    if (equals(values[j], originalKey)) {
                                        values[j] = String.valueOf(newKey);
                                        needUpdating = true;
                                    }
                                }
                            }
                            // needUpdating is not reset between items, so once one item has
                            // changed, any later list item with the same name also gets flagged,
                            // even if none of its values matched.
                            if (needUpdating) {
                                udaItems[i].setModificationFlag((short) 2);
                                udai.setModificationFlag((short) 2);
                                ((DKeyed)referringObject).setModificationFlag((short) 2);
                            }
                        }
                    }
                }
            }

            // Saved once per object, even when several values in it changed.
            if (needUpdating) {
                try {
                    updateNamedUDA((DKeyed)referringObject);
                }
                catch (Exception e) {
                    EventLog.writeError(e.getMessage(), this, "updateKeysInNamedUDACircularReferences("
                                                              + Utility.getEnum(IObjectTypes.class, referringObjectType) + ", "
                                                              + udaItemName + ", " + originalKey + ", " + newKey + ") - updateNamedUDA("
                                                              + ImportUtility.getDisplayName((DKeyed)referringObject)
                                                              + ")");
                    // The error is logged with the full context and then rethrown, so the whole
                    // import stops on the first failed save.
                    throw e;
                }
            }
        }
    }

    /**
     * Rewrites oldKey to newKey in list items of lists of type 8 whose element object type is
     * objectType. As with UDAs, the imported list's items are paired by index with the original
     * list's items.
     */
    private void updateKeysInListItemReferences(short objectType, long oldKey, long newKey) throws Exception {
        // Object type 17 is the type used for DList in the object map.
        Object[] lists = objectMap.getObjectsByType((short) 17);
        for (int index = 0; index < lists.length; index++) {
            DList list = (DList)lists[index];
            DList originalListWithListItems = (DList)objectMap.getOriginalObject(list.getKey(), (short) 17);
            if (originalListWithListItems != null) {
                if (list.getType() == 8 && list.getObjectType() == objectType) {
                    updateKeysInListItemReferences(list.getListItems(), originalListWithListItems.getListItems(), oldKey, newKey);
                }
            }
        }
    }

    private void updateKeysInListItemReferences(DListItem[] importedListItems, DListItem[] originalListItems, long oldKey, long newKey) throws Exception {
        if (importedListItems != null && originalListItems != null && importedListItems.length <= originalListItems.length) {
            for (int i = 0; i < importedListItems.length; i++) {
                updateKeysInListItemReferences(importedListItems[i], originalListItems[i], oldKey, newKey);
            }
        }
    }

    private void updateKeysInListItemReferences(DListItem importedListItem, DListItem originalListItem, long oldKey, long newKey) throws Exception {
        if (importedListItem != null && originalListItem != null) {
            // As with UDAs, the match is tested on the original item's value and the new key is
            // written into the imported item.
            if (equals(originalListItem.getItemValue(), oldKey))
                importedListItem.setItemValue(String.valueOf(newKey));
        }
    }

}
