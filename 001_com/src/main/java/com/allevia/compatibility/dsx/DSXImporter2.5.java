package com.allevia.compatibility.dsx;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.IObjectTypes;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DAbstractClassItem;
import com.allevia.plantops.common.dataobjects.DAccessControlInfo;
import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DActivitySet;
import com.allevia.plantops.common.dataobjects.DAlternatePartGroup;
import com.allevia.plantops.common.dataobjects.DApplication;
import com.allevia.plantops.common.dataobjects.DApplicationItem;
import com.allevia.plantops.common.dataobjects.DApplicationLogItem;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DBomItem;
import com.allevia.plantops.common.dataobjects.DCarrier;
import com.allevia.plantops.common.dataobjects.DCarrierClass;
import com.allevia.plantops.common.dataobjects.DChecklistDefinition;
import com.allevia.plantops.common.dataobjects.DConnection;
import com.allevia.plantops.common.dataobjects.DConnectionDirection;
import com.allevia.plantops.common.dataobjects.DDCSDefinition;
import com.allevia.plantops.common.dataobjects.DDataDictionary;
import com.allevia.plantops.common.dataobjects.DDataDictionaryClass;
import com.allevia.plantops.common.dataobjects.DDataObject;
import com.allevia.plantops.common.dataobjects.DEquipmentClass;
import com.allevia.plantops.common.dataobjects.DFlexibleStateModel;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLDTagSet;
import com.allevia.plantops.common.dataobjects.DLDTagSetDefinition;
import com.allevia.plantops.common.dataobjects.DLabelDataDefinition;
import com.allevia.plantops.common.dataobjects.DLocaleVariant;
import com.allevia.plantops.common.dataobjects.DMFC;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DMessagePack;
import com.allevia.plantops.common.dataobjects.DPart;
import com.allevia.plantops.common.dataobjects.DPartClass;
import com.allevia.plantops.common.dataobjects.DPort;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DProcessBomItem;
import com.allevia.plantops.common.dataobjects.DReportDataDefinition;
import com.allevia.plantops.common.dataobjects.DReportDesign;
import com.allevia.plantops.common.dataobjects.DResourceRoute;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DSTADefinition;
import com.allevia.plantops.common.dataobjects.DState;
import com.allevia.plantops.common.dataobjects.DStorageUnitClass;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DTaskGroup;
import com.allevia.plantops.common.dataobjects.DTemplateRecipe;
import com.allevia.plantops.common.dataobjects.DTransitionInstance;
import com.allevia.plantops.common.dataobjects.DUDAInstance;
import com.allevia.plantops.common.dataobjects.DUDAInstanceItem;
import com.allevia.plantops.common.dataobjects.DUoMConversion;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DWorkCenterClass;
import com.allevia.plantops.common.dataobjects.DWorkDay;
import com.allevia.plantops.common.dataobjects.DWorkSchedule;
import com.allevia.plantops.common.dataobjects.IAccessControlled;
import com.allevia.plantops.common.dataobjects.IDConnectable;
import com.allevia.plantops.common.dataobjects.IStateful;
import com.allevia.plantops.common.exceptions.AlleviaServerException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

public class DSXImporter2 {
    private ObjectMap objectMap;

    private void importReferencedObjects(DDataObject dataobjects[])
            throws Exception {
        if (dataobjects != null)
            for (int i = 0; i < dataobjects.length; i++)
                importReferencedObjects(dataobjects[i]);
    }

    private void importReferencedObjects(long key, short type)
            throws Exception {
        // steps resolve to their route, ports and connections to their connectable
        if (type == 34) {
            key = objectMap.getRouteKeyByStepKey(key);
            type = 30;
        } else if (type == 214 || type == 206) {
            // Ports and connections are imported through the object that owns them. The owner's
            // type is read from the map, not taken from the caller.
            key = objectMap.getConnectableKeyByPortKeyOrConnectionKey(key);
            type = objectMap.getTypeByConnectableKey(key);
        }
        // A key of 0 means nothing was resolved, and nothing is imported.
        if (key != 0L)
            importObject(objectMap.getObject(key, type));
    }

    private void importReferencedObjects(long keys[], short type) throws Exception {
        if (keys != null)
            for (int i = 0; i < keys.length; i++)
                if (keys[i] != 0L)
                    importReferencedObjects(keys[i], type);
    }

    private void importReferencedObjects(String keyString, short type) throws Exception {
        if (keyString != null && keyString.length() > 0) {
            try {
                // A key string that is not a number is logged and skipped, and the import goes on.
                importReferencedObjects(Long.parseLong(keyString), type);
            } catch (NumberFormatException nfx) {
                EventLog.logException(nfx, this, "importReferencedObjects(" + keyString + ", " + Utility.getEnum(
                        IObjectTypes.class,
                        type) + ")");
            }
        }
    }

    private void importReferencedPartsByPartNumber(String partNumber) throws Exception {
        // Matches are collected first and imported afterwards, so the name table is not being
        // iterated while importObject runs.
        ArrayList partArrayList = new ArrayList();
        for (DPart part : (Collection<DPart>) objectMap.getObjectsByNameTable(
                (short) 21).values()) {
            // A null part number matches no part.
            if (part
                    .getPartNumber()
                    .equals(partNumber))
                partArrayList.add(part);
        }
        for (int i = 0; i < partArrayList.size(); i++)
            importObject((DKeyed) partArrayList.get(i));
    }

    private void importReferencedResourceRoute(String name) throws Exception {
        importObject((DKeyed) objectMap.getObjectsByNameTable(
                (short) 28).get(
                name));
    }

    private void importReferencedUoMConversion(String sourceSymbol) throws Exception {
        // A null symbol imports nothing.
        if (sourceSymbol != null) {
            ArrayList uomConversionArrayList = new ArrayList();
            for (DUoMConversion uomConversion : (Collection<DUoMConversion>) objectMap.getObjectsByNameTable(
                    (short) 92).values()) {
                if (uomConversion
                        .getSourceDUnitOfMeasure()
                        .getSymbol()
                        .equals(sourceSymbol))
                    uomConversionArrayList.add(uomConversion);
            }
            for (int i = 0; i < uomConversionArrayList.size(); i++)
                importObject((DKeyed) uomConversionArrayList.get(i));
        }
    }

    private boolean isLocaleVariantAlreadyExist(String varientName) throws AlleviaServerException, RemoteException, Exception {
        // All locale variants are fetched on every call, and the names are compared ignoring case.
        DLocaleVariant[] duplicateVariants = this.getObjectRetrieval2Proxy().getLocaleVariants(null);
        if (duplicateVariants != null && duplicateVariants.length != 0) {
            for (int i = 0; i < duplicateVariants.length; i++) {
                if (duplicateVariants[i]
                        .getLocaleVariant()
                        .equalsIgnoreCase(varientName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when the instance is null, has no items, or every item is empty. A list item
     * counts as empty when its list is null or has length 0. Any other item counts as empty when
     * its value is null.
     */
    private boolean isNull(DUDAInstance inst) {
        if (inst != null) {
            DUDAInstanceItem[] items = inst.getDataItems();
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    if (items[i] != null) {
                        if (items[i].isListSupport()) {
                            if (items[i].getListValue() != null && items[i].getListValue().length > 0)
                                return false;
                        } else if (items[i].getValue() != null)
                            return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Only access level 1 counts as read-only. Objects without access control info never do.
     */
    private boolean isReadOnly(DKeyed object) {
        if (object instanceof IAccessControlled) {
            DAccessControlInfo dACI = ((IAccessControlled) object).getAccessControlInfo();
            if (dACI != null)
                return dACI.getAccessLevel() == 1;
        }
        return false;
    }

    private boolean isSameType(short sourceType, short targetType) {
        // types 14 and 104 are treated as interchangeable
        if (sourceType == 14 || sourceType == 104)
            return targetType == 14 || targetType == 104;
        else
            return sourceType == targetType;
    }

    private void markNew(DAbstractClassItem[] dacis) {
        if (dacis != null)
            for (int i = 0; i < dacis.length; i++)
                markNew(dacis[i]);
    }

    private void markNew(DAbstractClassItem daci) {
        // Items flagged 3 are left untouched.
        if (daci.getModificationFlag() == 3)
            return;
        // A key of -1 with flag 0 marks the item to be stored as new.
        daci.setKey(-1L);
        daci.setModificationFlag((short) 0);
    }

    private void markNew(DATDefinition[] datds) {
        if (datds != null)
            for (int i = 0; i < datds.length; i++) {
                // The parent link is cleared as well, because the parent is being given a new key
                // too.
                datds[i].setParentKey(-1L);
                markNew(datds[i]);
            }
    }

    private void markNew(DATRow[] rows) {
        if (rows != null)
            for (int i = 0; i < rows.length; i++) {
                rows[i].setParentKey(-1L);
                markNew(rows[i]);
            }
    }

    private void markNew(DKeyed key) {
        // Skipping here also skips all of the object's children.
        if (key == null || key.getModificationFlag() == 3)
            return;
        key.setKey(-1L);
        key.setModificationFlag((short) 0);
        // Deleted children are removed before the remaining ones are rekeyed.
        removeDeleted(key);
        // Connectables get their ports and connections rekeyed in addition to the type branch
        // below.
        if (key instanceof IDConnectable)
            markNew((IDConnectable) key);
        // Only the first matching branch of this chain runs, so for related classes the order of
        // the branches decides which children are visited.
        if (key instanceof DAlternatePartGroup)
            markNew(((DAlternatePartGroup) key).getAlternateParts());
        else if (key instanceof DApplication) {
            markNew(((DApplication) key).getDApplicationItems());
            markNew(((DApplication) key).getDApplicationLogItems());
            markNew(((DApplication) key).getDConfigurationProperties());
        } else if (key instanceof DApplicationItem) {
            markNew(((DApplicationItem) key).getDApplicationItems());
            markNew(((DApplicationItem) key).getDConfigurationProperties());
        } else if (key instanceof DApplicationLogItem) markNew(((DApplicationLogItem) key).getDApplicationLogItems());
        else if (key instanceof DATDefinition) {
            markNew(((DATDefinition) key).getDependentATDefinitions());
            markNew(((DATDefinition) key).getAtColumnDefinitions());
            markNew(((DATDefinition) key).getAtIndexDefinitions());
        } else if (key instanceof DATRow) markNew(((DATRow) key).getDependentATRows());
        else if (key instanceof DBom) markNew(((DBom) key).getBomItems());
        else if (key instanceof DBomItem) {
            markNew(((DBomItem) key).getAlternateBomItems());
            markNew(((DBomItem) key).getConsumptionPlans());
            markNew(((DBomItem) key).getProductionPlans());
        } else if (key instanceof DCarrier) {
            ((DCarrier) key).setBoxCount(0);
            ((DCarrier) key).setCarrierCount(0);
            ((DCarrier) key).setLotCount(0);
            ((DCarrier) key).setPartialLotCount(0);
            ((DCarrier) key).setUnitCount(0);
            ((DCarrier) key).setQuantity(0);
            ((DCarrier) key).setParentKey(0L);
            ((DCarrier) key).setParentName(null);
        } else if (key instanceof DCarrierClass) markNew(((DCarrierClass) key).getCarrierClassCarriers());
        else if (key instanceof DChecklistDefinition) markNew((DKeyed[]) (Object) ((DChecklistDefinition) key).getChecklistItems());
        else if (key instanceof DDataDictionary) markNew(((DDataDictionary) key).getClasses());
        else if (key instanceof DDataDictionaryClass) ((DDataDictionaryClass) key).setElementsChanged(true);
        else if (key instanceof DDCSDefinition) markNew(((DDCSDefinition) key).getDefinitionItems());
        else if (key instanceof DLabelDataDefinition) markNew(((DLabelDataDefinition) key).getDLabelVariables());
        else if (key instanceof DEquipmentClass) markNew(((DEquipmentClass) key).getEquipmentClassEquipment());
        else if (key instanceof DMasterRecipe) {
            markNew(((DMasterRecipe) key).getMfc());
            markNew(((DMasterRecipe) key).getStepCapacities());
        } else if (key instanceof DMessagePack) markNew((DKeyed[]) (Object) ((DMessagePack) key).getLocalePacks());
        else if (key instanceof DPart) {
            markNew(((DPart) key).getAlternateParts());
            markNew(((DPart) key).getAlternatePartGroups());
        } else if (key instanceof DPartClass) markNew(((DPartClass) key).getPartClassParts());
        else if (key instanceof DProcessBom) markNew(((DProcessBom) key).getBomItems());
        else if (key instanceof DProcessBomItem) {
            markNew(((DProcessBomItem) key).getAlternateParts());
            markNew(((DProcessBomItem) key).getAlternatePartGroups());
        } else if (key instanceof DReportDataDefinition) ((DReportDataDefinition) key).setVariablesChanged(true);
        else if (key instanceof DReportDesign) ;
        else if (key instanceof DResourceRoute) {
            markNew(((DResourceRoute) key).getResourceSteps());
            markNew(((DResourceRoute) key).getResourceArcs());
        } else if (key instanceof DRoute) {
            markNew(((DRoute) key).getRouteSteps());
            markNew(((DRoute) key).getRouteQueues());
            markNew(((DRoute) key).getRouteArcs());
        } else if (key instanceof DStorageUnitClass) markNew(((DStorageUnitClass) key).getStorageUnitClassStorageUnits());
        else if (key instanceof DTemplateRecipe) {
            markNew(((DTemplateRecipe) key).getTemplateMfc());
            markNew(((DTemplateRecipe) key).getStepCapacities());
        } else if (key instanceof DUser) markNew(((DUser) key).getUserGroupUsers());
        else if (key instanceof DAccessPrivilege) {
            if (((DAccessPrivilege) key).getPerformedBy() != null)
                markNew(((DAccessPrivilege) key).getPerformedBy());
            if (((DAccessPrivilege) key).getVerifiedBy() != null)
                markNew(((DAccessPrivilege) key).getVerifiedBy());
        } else if (key instanceof DFlexibleStateModel) {
            markNew(((DFlexibleStateModel) key).getStates());
            markNew(((DFlexibleStateModel) key).getTransitions());
            markNew(((DFlexibleStateModel) key).getTransitionInstances());
            markNew(((DFlexibleStateModel) key).getSTADefinition());
        } else if (key instanceof DSTADefinition) {
            markNew(((DSTADefinition) key).getSTADefinitionItems());
            markNew(((DSTADefinition) key).getSTADefinitionIndexes());
        } else if (key instanceof DState) {
            markNew(((DState) key).getOverrideValues());
            if (((DState) key).getStateExitExpression() != null)
                markNew(((DState) key).getStateExitExpression());
        } else if (key instanceof DTransitionInstance) {
            markNew(((DTransitionInstance) key).getOverrideValues());
            markNew(((DTransitionInstance) key).getPropagationDefinitions());
        } else if (key instanceof DActivitySet) {
            markNew(((DActivitySet) key).getSteps());
            markNew(((DActivitySet) key).getTransitions());
            markNew(((DActivitySet) key).getVariables());
            markNew(((DActivitySet) key).getLinks());
        } else if (key instanceof DTask) {
            markNew(((DTask) key).getTaskItems());
            markNew(((DTask) key).getDisplayItems());
        } else if (key instanceof DTaskGroup) markNew(((DTaskGroup) key).getTaskGroupTaskRelationships());
        else if (key instanceof DWorkCenterClass) markNew(((DWorkCenterClass) key).getWorkCenterClassWorkCenters());
        else if (key instanceof DWorkDay) markNew(((DWorkDay) key).getWorkEvents());
        else if (key instanceof DWorkSchedule) {
            markNew(((DWorkSchedule) key).getExceptionDays());
            markNew(((DWorkSchedule) key).getWorkDays());
        } else if (key instanceof DLDTagSetDefinition) {
            markNew(((DLDTagSetDefinition) key).getTagDefinitions());
            DLDTagSet[] dtss = ((DLDTagSetDefinition) key).getTagSets();
            markNew(dtss);
            // Tags are reached through each tag set, after the sets themselves are rekeyed.
            if (dtss != null && dtss.length > 0) {
                for (int i = 0; i < dtss.length; i++)
                    markNew(dtss[i].getLdTags());
            }
        } else if (key instanceof DUoMConversion) {
            markNew(((DUoMConversion) key).getSourceDUnitOfMeasure());
            markNew(((DUoMConversion) key).getTargetDUnitOfMeasure());
        }
        // This applies after, and in addition to, any type branch above.
        if (key instanceof IStateful)
            markNew(((IStateful) key).getCurrentStates());
    }

    private void markNew(DKeyed[] keyeds) {
        if (keyeds != null)
            for (int i = 0; i < keyeds.length; i++)
                markNew(keyeds[i]);
    }

    private void markNew(DMFC mfcs[]) {
        if (mfcs != null) {
            // The table is keyed by each MFC's original key and is filled before that key is
            // overwritten. This lets the second pass find a successor by the old key it still
            // stores.
            Hashtable mfcTable = new Hashtable();
            for (int i = 0; i < mfcs.length; i++) {
                mfcTable.put(new Long(mfcs[i].getKey()), mfcs[i]);
                // A flag of 3 ends the whole method here. MFCs after this one keep their keys, and
                // no successor key is rewritten.
                if (mfcs[i].getModificationFlag() == 3)
                    return;
                // Each MFC gets its own temporary key, counting down from -1. For example, three
                // MFCs get -1, -2 and -3, so successor links can still tell them apart.
                mfcs[i].setKey(-i - 1);
                mfcs[i].setModificationFlag((short) 0);
            }
            // point each successor key at the successor's new temporary key
            for (int i = 0; i < mfcs.length; i++) {
                // The successor key still holds an original key at this point. A successor outside
                // this array is not found and its key is left as it was.
                DMFC nextDMFC = (DMFC) mfcTable.get(new Long(mfcs[i].getSuccessorKey()));
                if (nextDMFC != null)
                    mfcs[i].setSuccessorKey(nextDMFC.getKey());
            }
        }
    }

    private void markNew(IDConnectable connectable) {
        // The original object is read from the map before any keys change, so its ports still
        // carry their old keys.
        IDConnectable existingConnectable = (IDConnectable) objectMap.getOriginalObject((DKeyed) connectable, getType(connectable));
        Hashtable newPorts = new Hashtable();
        DPort[] ports = connectable.getPorts();
        if (ports != null) {
            // Port keys are negative and distinct, counting up from Long.MIN_VALUE: the first port
            // gets -9223372036854775808, the next one more. Ports flagged 3 take no key from the
            // sequence.
            long newKey = Long.MIN_VALUE;
            for (int i = 0; i < ports.length; i++)
                if (ports[i].getModificationFlag() != 3) {
                    ports[i].setKey(newKey++);
                    ports[i].setModificationFlag((short) 0);
                    // Ports are remembered by name. If two ports share a name, the later one wins.
                    newPorts.put(ports[i].getName(), ports[i].getKey());
                }
        }
        // map the original port keys to the new ones by port name
        Hashtable portKeyMap = new Hashtable();
        // Original ports are matched to new ones by name. An original port with no same-named new
        // port gets no entry in the key map.
        ports = existingConnectable.getPorts();
        if (ports != null) {
            for (int i = 0; i < ports.length; i++) {
                Long newKey = (Long) newPorts.get(ports[i].getName());
                if (newKey != null)
                    portKeyMap.put(ports[i].getKey(), newKey);
            }
        }
        DConnection[] dCs = connectable.getConnections();
        if (dCs != null)
            for (int i = 0; i < dCs.length; i++)
                if (dCs[i].getModificationFlag() != 3) {
                    // Every new connection and direction gets the same key, -1. Connections
                    // flagged 3 keep their key and their directions are not visited.
                    dCs[i].setKey(-1L);
                    dCs[i].setModificationFlag((short) 0);
                    DConnectionDirection[] dCDs = dCs[i].getDirections();
                    if (dCDs != null)
                        for (int j = 0; j < dCDs.length; j++) {
                            dCDs[j].setKey(-1L);
                            dCDs[j].setModificationFlag((short) 0);
                        }
                }
        // This runs after the ports are rekeyed, so references can be moved from old port keys to
        // the new ones.
        updateKeysInConnectableReferences(connectable, existingConnectable, portKeyMap);
    }

    private void markUDAInstance(DUDAInstance inst, DUDAInstance existing_inst) {
        if (inst == null)
            return;
        // The new instance is only marked when the existing one holds no values. Otherwise it is
        // left as it is.
        if (isNull(existing_inst)) {
            inst.setModificationFlag((short) 0);
            DUDAInstanceItem items[] = inst.getDataItems();
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    // Items whose names start with "#" get flag 1, and all others get flag 0.
                    if (items[i].getName().startsWith("#"))
                        items[i].setModificationFlag((short) 1);
                    else
                        items[i].setModificationFlag((short) 0);
                }
            }
        }
    }

}
