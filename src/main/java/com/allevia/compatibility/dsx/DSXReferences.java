/*
 * Computes the set of keyed plant data objects that a chosen subset depends on, drawn from a full
 * set, so the subset can be carried together with everything it refers to. The full set is indexed
 * once into an ObjectMap by type code and key, with side indexes for part numbers, route steps,
 * FSM configuration items, ports and connections. A walk then starts from the chosen objects and,
 * through the long type switch in the DDataObject overload of addReferences, follows the keys, key
 * arrays, nested objects and encoded values each branch reads. Each object it finds in the full
 * index goes into a second, result ObjectMap, and that result map is also the visited set that
 * ends recursion. The callback and libraryAdded fields belong to a single walk, and getReferences
 * resets them before each one.
 */
package com.allevia.compatibility.dsx;

import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.IDataTypes;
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
import com.allevia.plantops.common.dataobjects.DConfigurationProperty;
import com.allevia.plantops.common.dataobjects.DConnection;
import com.allevia.plantops.common.dataobjects.DConnectionDirection;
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
import com.allevia.plantops.common.dataobjects.DGeneric;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLabelDataDefinition;
import com.allevia.plantops.common.dataobjects.DLabelDesign;
import com.allevia.plantops.common.dataobjects.DLabelVariable;
import com.allevia.plantops.common.dataobjects.DList;
import com.allevia.plantops.common.dataobjects.DListItem;
import com.allevia.plantops.common.dataobjects.DLocalePack;
import com.allevia.plantops.common.dataobjects.DLocation;
import com.allevia.plantops.common.dataobjects.DMFC;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DMeasuredValue;
import com.allevia.plantops.common.dataobjects.DMessagePack;
import com.allevia.plantops.common.dataobjects.DObjectState;
import com.allevia.plantops.common.dataobjects.DParameter;
import com.allevia.plantops.common.dataobjects.DPart;
import com.allevia.plantops.common.dataobjects.DPartClass;
import com.allevia.plantops.common.dataobjects.DPartClassPart;
import com.allevia.plantops.common.dataobjects.DPort;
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
import com.allevia.plantops.common.dataobjects.DStepCapacity;
import com.allevia.plantops.common.dataobjects.DStorageUnitClass;
import com.allevia.plantops.common.dataobjects.DStorageUnitClassStorageUnit;
import com.allevia.plantops.common.dataobjects.DStorageZone;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DTaskGroup;
import com.allevia.plantops.common.dataobjects.DTaskGroupTaskRelationship;
import com.allevia.plantops.common.dataobjects.DTaskItem;
import com.allevia.plantops.common.dataobjects.DTemplateMFC;
import com.allevia.plantops.common.dataobjects.DTemplateRecipe;
import com.allevia.plantops.common.dataobjects.DTestDefinition;
import com.allevia.plantops.common.dataobjects.DTransitionInstance;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUDADefinitionItem;
import com.allevia.plantops.common.dataobjects.DUDAInstance;
import com.allevia.plantops.common.dataobjects.DUDAInstanceItem;
import com.allevia.plantops.common.dataobjects.DUnitOfMeasure;
import com.allevia.plantops.common.dataobjects.DUoMConversion;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserGroup;
import com.allevia.plantops.common.dataobjects.DUserGroupUser;
import com.allevia.plantops.common.dataobjects.DWorkCenter;
import com.allevia.plantops.common.dataobjects.DWorkCenterClass;
import com.allevia.plantops.common.dataobjects.DWorkCenterClassWorkCenter;
import com.allevia.plantops.common.dataobjects.DWorkDay;
import com.allevia.plantops.common.dataobjects.DWorkEvent;
import com.allevia.plantops.common.dataobjects.DWorkSchedule;
import com.allevia.plantops.common.dataobjects.IDConnectable;
import com.allevia.plantops.common.dataobjects.IExtendable;
import com.allevia.plantops.common.dataobjects.IHasWorkInstructions;
import com.allevia.plantops.common.dataobjects.IStateful;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.common.utility.ATRowTypeHelper;
import com.allevia.plantops.common.utility.DataConverter;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Resolving DSX data references by populating dependent data recursively.
 */
class DSXReferences {
    /**
     * Index of the complete object set given to the constructor. Every lookup by type code and key
     * resolves here, and an object is added to a result only if it is present in this index.
     */
    ObjectMap mapAll;
    /**
     * Set when the first DAddOn is reached in a walk, so that everything indexed under code 147 is
     * added once per walk and not once per add-on. getReferences clears it before each walk.
     */
    boolean libraryAdded;
    /**
     * Progress receiver for the current walk. It may be null, in which case nothing is reported.
     */
    ImportProgressCallback callback;

    /**
     * Entry point. It returns an empty array when either array is null. It returns the full array
     * unchanged when both arrays have the same length, treating the subset as the whole set
     * without walking it. Otherwise it indexes all and returns the subset plus everything
     * reachable from it, in no defined order. Example: with 2 chosen objects out of 10, the 10 are
     * indexed, the walk starts from the 2, and the result holds those 2 (if present in the 10)
     * plus their dependencies.
     */
    static DKeyed[] getReferences(DKeyed[] part, DKeyed[] all, ImportProgressCallback call) {
        if (part == null || all == null)
            return new DKeyed[0];
        if (part.length == all.length)
            return all;

        return new DSXReferences(all).getReferences(part, call);
    }

    /**
     * Builds the full index and its side indexes once, so several walks can reuse it.
     */
    DSXReferences(DKeyed[] all) {
        mapAll = new ObjectMap(all);
    }

    /**
     * Runs one walk. The callback and libraryAdded are reset first because they belong to this
     * walk, and a fresh result map is used so that earlier calls leave nothing behind. The
     * returned array includes the starting objects themselves whenever they exist in the full
     * index.
     */
    DKeyed[] getReferences(DKeyed[] parts, ImportProgressCallback call) {
        callback = call;
        ObjectMap map = new ObjectMap();
        libraryAdded = false;
        addReferences(parts, map);
        return map.getAll();
    }

    /**
     * Single-object variant that returns only the dependencies. The walk includes the object
     * itself, so entries with the same key and class are removed afterwards. The loop runs
     * backwards so that removing index i cannot shift entries that are still to be checked. No
     * callback is passed, so this walk reports no progress.
     */
    DKeyed[] getReferences(DKeyed part) {
        DKeyed[] dkeyed = getReferences(new DKeyed[]{part},null);
        for (int i = dkeyed.length - 1; i >= 0; i--) {
            if (part.getKey() == dkeyed[i].getKey() && part.getClass() == dkeyed[i].getClass())
                dkeyed = (DKeyed[])Utility.remove(dkeyed, i);
        }
        return dkeyed;
    }

    /**
     * Gives the code under which an object is indexed. All DGeneric objects share one fixed code,
     * and tasks use their own task type, so different task kinds sit in separate tables. Every
     * other object is mapped by ObjectReferenceMappings. Both ObjectMap instances partition by
     * this code, so a lookup must use the same code or the object is not found.
     */
    private short getType(Object o) {
        if (o instanceof DGeneric)
            return 104;
        if (o instanceof DTask)
            return ((DTask)o).getTaskType();
        return ObjectReferenceMappings.objectToObjectType(o);
    }

    /**
     * String keys are parsed as decimal longs. Null or empty text is skipped. Text that is not a
     * number makes Long.parseLong throw NumberFormatException, which propagates out of the whole
     * walk.
     */
    private void addReferences(short type, String key, ObjectMap map) {
        if (key != null && key.length() > 0)
            addReferences(type, Long.parseLong(key), map);
    }

    /**
     * Applies the string-key rule to each element. A null array adds nothing.
     */
    private void addReferences(short type, String[] keys, ObjectMap map) {
        if (keys != null)
            for (int i = 0; i < keys.length; i++)
                addReferences(type, keys[i], map);
    }

    /**
     * Resolves one type code and key in the full index and walks the object found. An unknown key
     * yields null, which the object overload ignores. For the codes redirected in ObjectMap.get,
     * the owning object is walked instead of the item itself.
     */
    private void addReferences(short type, long key, ObjectMap map) {
        addReferences(mapAll.get(type, key), map);
    }

    /**
     * Numeric counterpart of the string-array overload. A null array adds nothing.
     */
    private void addReferences(short type, long[] keys, ObjectMap map) {
        if (keys != null)
            for (int i = 0; i < keys.length; i++)
                addReferences(type, keys[i], map);
    }

    /**
     * Several parts can carry one part number, so every part with that number is walked. getParts
     * returns null when none match, and the array overload ignores that.
     */
    private void addPartReferences(String pn, ObjectMap map) {
        addReferences(mapAll.getParts(pn), map);
    }

    /**
     * A measured value names its unit only by symbol, so the unit object is found through the
     * symbol. A null value adds nothing.
     */
    private void addUoMReferences(DMeasuredValue mv, ObjectMap map) {
        if (mv != null)
            addUoMReferences(mv.getUnitOfMeasure(), map);
    }

    /**
     * The symbol is matched by a linear scan of the full index. A null or unknown symbol adds
     * nothing.
     */
    private void addUoMReferences(String symbol, ObjectMap map) {
        addReferences(mapAll.getUnitOfMeasure(symbol), map);
    }

    /**
     * Walks each element in order. A null array or null element adds nothing.
     */
    private void addReferences(DDataObject[] references, ObjectMap map) {
        if (references != null)
            for (int i = 0; i < references.length; i++)
                addReferences(references[i], map);
    }

    /**
     * Core of the walk. A keyed object already in the result map returns at once, which avoids
     * repeated work and ends cycles. An object found in the full index is added before its
     * references are walked, so if A refers to B and B refers back to A, the second visit to A
     * stops at the first check. Objects absent from the full index, such as nested items, are not
     * added but are still walked, so their references are found. The interface checks below each
     * apply independently; after them, only the first matching class branch of the else-if chain
     * runs.
     */
    private void addReferences(DDataObject reference, ObjectMap map) {
        if (reference == null)
            return;
        // if it's already exists, skipped
        if (reference instanceof DKeyed && map.exist((DKeyed)reference))
            return;
        // add it when it belongs to the full set of objects
        if (reference instanceof DKeyed && mapAll.exist((DKeyed)reference)) {
            // The object is stored before any recursion; this ordering is what the visited check
            // depends on.
            map.put((DKeyed)reference);
            // Progress is reported only for objects actually added, not for nested items that are
            // merely walked.
            if (callback != null)
                callback.show("Analyzing", (DKeyed)reference);
        }
        //Always process parameters first
        if (reference instanceof DKeyed)
            addReferences(((DKeyed)reference).getParameters(), map);

        // An extendable object pulls in the entry stored under code 46 whose key equals the
        // object's own type code. Its user-defined attribute instances are then walked through the
        // DUDAInstance branches.
        if (reference instanceof IExtendable) {
            addReferences((short) 46, getType(reference), map);
            addReferences(((IExtendable)reference).getUserDefinedAttributes(), map);
        }

        // Current states lead on to their FSM configuration items through the DObjectState branch.
        if (reference instanceof IStateful)
            addReferences(((IStateful)reference).getCurrentStates(), map);

        // Update and delete privilege keys are resolved under code 98, the same code task items
        // use for their privilege keys.
        if (reference instanceof IUDAccessControlled) {
            IUDAccessControlled privilege = (IUDAccessControlled)reference;
            addReferences((short) 98, privilege.getUpdatePrivilegeKey(), map);
            addReferences((short) 98, privilege.getDeletePrivilegeKey(), map);
        }

        // Ports and connections are nested objects. Walking them reaches each owner, and through
        // the directions of each connection, the owners of the ports at both ends.
        if (reference instanceof IDConnectable) {
            IDConnectable connectable = (IDConnectable)reference;
            addReferences(connectable.getPorts(), map);
            addReferences(connectable.getConnections(), map);
        }

        // Work instruction keys are resolved under one code, whatever kind of object holds them.
        if (reference instanceof IHasWorkInstructions)
            addReferences((short) 53, ((IHasWorkInstructions)reference).getWorkInstructionKeys(), map);

        // From here the class branches are mutually exclusive. An object matching two of the
        // listed classes is handled only by the earlier test. Performer and verifier keys resolve
        // under code 49, the same code DUserGroupUser uses for its group key, while performedBy
        // and verifiedBy are walked as objects.
        if (reference instanceof DAccessPrivilege) {
            DAccessPrivilege privilege = (DAccessPrivilege)reference;
            addReferences((short) 49, privilege.getPerformerKeys(), map);
            addReferences((short) 49, privilege.getVerifierKeys(), map);
            addReferences(privilege.getPerformedBy(), map);
            addReferences(privilege.getVerifiedBy(), map);
        }
        else if (reference instanceof DActivitySet) {
            // Steps, links, variables and transitions are nested and walked directly. The message
            // pack key and both tag set definition keys are resolved by code.
            DActivitySet set = (DActivitySet)reference;
            addReferences(set.getSteps(), map);
            addReferences(set.getLinks(), map);
            addReferences(set.getVariables(), map);
            addReferences(set.getTransitions(), map);
            addReferences((short) 20, set.getMessagePackKey(), map);
            addReferences((short) 173, set.getTagSetDefinitionKey(), map);
            addReferences((short) 173, set.getRwTagSetDefinitionKey(), map);
        }
        else if (reference instanceof DActivitySetStep) {
            DActivitySetStep step = (DActivitySetStep)reference;
            // A step of type 3 refers to an add-on and a step of type 4 to another activity set.
            // Any other type follows neither reference, while the image key is followed for every
            // step.
            if (step.getType() == 3)
                addReferences((short) 96, step.getAddonKey(), map);
            else if (step.getType() == 4)
                addReferences((short) 123, step.getActivitySetKey(), map);
            addReferences((short) 104, step.getImageKey(), map);
        }
        else if (reference instanceof DAddOn) {
            // The first add-on reached in a walk adds every object under code 147 in the full
            // index. Later add-ons skip this because the flag stays set until the next
            // getReferences call.
            if (!libraryAdded) {
                libraryAdded = true;
                addReferences(mapAll.getAll((short) 147), map);
            }
            addReferences((short) 20, ((DAddOn)reference).getMessagePackKey(), map);
        }
        else if (reference instanceof DAlternateBomItem)
            addPartReferences(((DAlternateBomItem)reference).getPartNumber(), map);
        else if (reference instanceof DAlternatePart)
            addPartReferences(((DAlternatePart)reference).getPartNumber(), map);
        else if (reference instanceof DAlternatePartGroup)
            addReferences(((DAlternatePartGroup)reference).getAlternateParts(), map);
        else if (reference instanceof DApplication) {
            // An application's configuration properties, items and log items are nested and walked
            // through their own branches.
            DApplication obj = (DApplication)reference;
            addReferences(obj.getDConfigurationProperties(), map);
            addReferences(obj.getDApplicationItems(), map);
            addReferences(obj.getDApplicationLogItems(), map);
        }
        else if (reference instanceof DApplicationItem) {
            DApplicationItem obj = (DApplicationItem)reference;
            // An item names its target by a type code and key it carries itself, so it can point
            // at any indexed kind of object. Its nested properties and items are then walked
            // recursively.
            addReferences(obj.getObjectType(), obj.getObjectKey(), map);
            addReferences(obj.getDConfigurationProperties(), map);
            addReferences(obj.getDApplicationItems(), map);
            addReferences(obj.getDApplicationLogItems(), map);
        }
        else if (reference instanceof DApplicationLogItem) {
            DApplicationLogItem obj = (DApplicationLogItem)reference;
            // Looks up this log item's own key under code 222 in the full index and walks what it
            // finds, then walks its nested log items.
            addReferences((short) 222, obj.getKey(), map);
            addReferences(obj.getDApplicationLogItems(), map);
        }
        else if (reference instanceof DArea) {
            // Child areas, the location, production lines, storage zones and the work schedule are
            // resolved by code. Child areas recurse through this same branch.
            DArea area = (DArea)reference;
            addReferences((short) 171, area.getAreaKeys(), map);
            addReferences((short) 18, area.getLocationKey(), map);
            addReferences((short) 23, area.getProductionLineKeys(), map);
            addReferences((short) 211, area.getStorageZoneKeys(), map);
            addReferences((short) 199, area.getWorkScheduleKey(), map);
        }
        else if ((Object)reference instanceof DATCell) {
            // Cell values arrive as strings, so DataConverter turns them into a measured value or
            // a conversion before they are followed.
            DATCell cell = (DATCell)(Object)reference;
            // Data type TYPE_OBJECT holds an object reference, with its type given separately. 10 holds a
            // measured value that refers to a unit by symbol. 13 holds a UoM conversion. Other
            // data types carry no references. The same coding is used again for columns,
            // parameters, properties and UDA items below.
            if (cell.getDataType() == IDataTypes.TYPE_OBJECT)
                addReferences(cell.getReferencedType(), cell.getValue(), map);
            else if (cell.getDataType() == 10)
                addUoMReferences(DataConverter.toMeasuredValue(cell.getValue()), map);
            else if (cell.getDataType() == 13)
                addReferences(DataConverter.toUoMConversion(cell.getValue()), map);
        }
        else if (reference instanceof DATColumnDefinition) {
            DATColumnDefinition column = (DATColumnDefinition)reference;
            // An object column refers to a definition only when its referenced type is an AT row
            // type. In that case the definition key is resolved under code 60, the code DATRow
            // uses for its own definition key. Measured-value and conversion columns follow their
            // default value instead.
            if (column.getDataType() == IDataTypes.TYPE_OBJECT &&
                ATRowTypeHelper.isAnyATRowObjectType(column.getReferencedType()))
                addReferences((short) 60, column.getReferencedKey(), map);
            else if (column.getDataType() == 10)
                addUoMReferences(DataConverter.toMeasuredValue(column.getDefaultValue()), map);
            else if (column.getDataType() == 13)
                addReferences(DataConverter.toUoMConversion(column.getDefaultValue()), map);
        }
        else if (reference instanceof DATDefinition) {
            // A definition's column definitions and dependent definitions are nested and walked
            // directly.
            DATDefinition atDef = (DATDefinition)reference;
            addReferences(atDef.getAtColumnDefinitions(), map);
            addReferences(atDef.getDependentATDefinitions(), map);
        }
        else if (reference instanceof DATRow) {
            // A row pulls in its definition, then each cell through the DATCell branch, then each
            // dependent row recursively.
            DATRow atRow = (DATRow)reference;
            addReferences((short) 60, atRow.getAtDefinitionKey(), map);
            addReferences((DDataObject[])(Object)atRow.getDataCells(), map);
            addReferences(atRow.getDependentATRows(), map);
        }
        else if (reference instanceof DBom)
            addReferences(((DBom)reference).getBomItems(), map);
        else if (reference instanceof DBomItem) {
            // The part number is resolved through the part-number index, so every part sharing it
            // is added. Alternates and both plan kinds are nested. The plans' route step keys lead
            // to whole routes through ObjectMap.get.
            DBomItem item = (DBomItem)reference;
            addPartReferences(item.getPartNumber(), map);
            addReferences(item.getAlternateBomItems(), map);
            addReferences(item.getConsumptionPlans(), map);
            addReferences(item.getProductionPlans(), map);
        }
        else if (reference instanceof DCarrierClass)
            addReferences((DDataObject[])(Object)((DCarrierClass)reference).getCarrierClassCarriers(), map);
        else if ((Object)reference instanceof DCarrierClassCarrier)
            addReferences((short) 5, ((DCarrierClassCarrier)(Object)reference).getObjectKey(), map);
        else if (reference instanceof DConfigurationProperty) {
            // A property uses the same coding as a cell, except that the referenced type comes
            // from getObjectType and the value string is parsed as the key.
            DConfigurationProperty property = (DConfigurationProperty)reference;
            if (property.getDataType() == IDataTypes.TYPE_OBJECT)
                addReferences(property.getObjectType(), property.getValue(), map);
            else if (property.getDataType() == 10)
                addUoMReferences(DataConverter.toMeasuredValue(property.getValue()), map);
            else if (property.getDataType() == 13)
                addReferences(DataConverter.toUoMConversion(property.getValue()), map);
        }
        else if (reference instanceof DConnection) {
            // Following the owner of a connection adds the object it belongs to, by the
            // connection's own owner type and key.
            DConnection connection = (DConnection)reference;
            addReferences(connection.getOwnerType(), connection.getOwnerKey(), map);
            addReferences(connection.getDirections(), map);
        }
        else if (reference instanceof DConnectionDirection) {
            // Both port keys are looked up under code 214, which ObjectMap.get redirects to the
            // owning connectable. The objects at each end are therefore added, not just the ports.
            DConnectionDirection direction = (DConnectionDirection)reference;
            addReferences((short) 214, direction.getSourcePortKey(), map);
            addReferences((short) 214, direction.getDestinationPortKey(), map);
        }
        else if (reference instanceof DConsumptionPlan)
            addReferences((short) 34, ((DConsumptionPlan)reference).getRouteStepKey(), map);
        else if (reference instanceof DDataDictionary)
            addReferences(((DDataDictionary)reference).getClasses(), map);
        else if (reference instanceof DDataDictionaryClass)
            addReferences((short) 20, ((DDataDictionaryClass)reference).getMessagePackKey(), map);
        else if (reference instanceof DDCSDefinition)
            addReferences(((DDCSDefinition)reference).getDefinitionItems(), map);
        else if (reference instanceof DDisplayItem)
            addReferences((short) 104, ((DDisplayItem)reference).getImageKey(), map);
        else if (reference instanceof DEquipment) {
            // The location, contained equipment and work schedule are resolved by code. Contained
            // equipment recurses through this same branch.
            DEquipment equipment = (DEquipment)reference;
            addReferences((short) 18, equipment.getLocationKey(), map);
            addReferences((short) 12, equipment.getEquipmentKeys(), map);
            addReferences((short) 199, equipment.getWorkScheduleKey(), map);
        }
        else if (reference instanceof DEquipmentClass)
            addReferences((DDataObject[])(Object)((DEquipmentClass)reference).getEquipmentClassEquipment(), map);
        else if ((Object)reference instanceof DEquipmentClassEquipment)
            addReferences((short) 12, ((DEquipmentClassEquipment)(Object)reference).getObjectKey(), map);
        else if (reference instanceof DESignatureDefinition) {
            // Both the comment pack key and the local message pack key resolve under code 20, the
            // code other branches use for message pack keys.
            DESignatureDefinition signature = (DESignatureDefinition)reference;
            addReferences((short) 20, signature.getCommentPackKey(), map);
            addReferences((short) 20, signature.getLocalMessagePack(), map);
        }
        else if (reference instanceof DFlexibleStateModel) {
            // The message pack and semantic property sets are resolved by code. States and
            // transition instances are nested, and their override values are walked in turn.
            DFlexibleStateModel model = (DFlexibleStateModel)reference;
            addReferences((short) 20, model.getMessagePackKey(), map);
            addReferences((short) 130, model.getSemanticPropertySetKeys(), map);
            addReferences(model.getStates(), map);
            addReferences(model.getTransitionInstances(), map);
        }
        else if (reference instanceof DFSMConfiguration)
            addReferences(((DFSMConfiguration)reference).getFSMConfigurationItems(), map);
        else if (reference instanceof DFSMConfigurationItem)
            addReferences((short) 128, ((DFSMConfigurationItem)reference).getFSMKey(), map);
        else if (reference instanceof DLabelDataDefinition)
            addReferences(((DLabelDataDefinition)reference).getDLabelVariables(), map);
        else if (reference instanceof DLabelVariable)
            addReferences((short) 88, ((DLabelVariable)reference).getLocaleKey(), map);
        else if (reference instanceof DLabelDesign)
            addReferences((short) 88, ((DLabelDesign)reference).getLocaleKey(), map);
        else if (reference instanceof DList) {
            DList list = (DList)reference;
            // Only lists of type 8 hold references. Each item value is parsed as a key of the
            // list's object type, so every listed object is added. Lists of any other type add
            // nothing.
            if (list.getType() == 8) {
                // A null item array skips the loop; each item value itself goes through the string
                // rule, so an empty value is ignored.
                DListItem[] listItems = list.getListItems();
                if (listItems != null)
                    for (int i = 0; i < listItems.length; i++)
                        addReferences(list.getObjectType(), listItems[i].getItemValue(), map);
            }
        }
        else if (reference instanceof DLocalePack)
            addReferences((short) 88, ((DLocalePack)reference).getLocaleKey(), map);
        else if (reference instanceof DLocation)
            addReferences((short) 18, ((DLocation)reference).getChildLocationKeys(), map);
        else if (reference instanceof DMasterRecipe) {
            // The MFC and step capacities are nested. Step capacity keys reach whole routes
            // through the route-step index. The process BOM and route keys are resolved by code.
            DMasterRecipe recipe = (DMasterRecipe)reference;
            addReferences(recipe.getMfc(), map);
            addReferences(recipe.getStepCapacities(), map);
            addReferences((short) 109, recipe.getProcessBOMKey(), map);
            addReferences((short) 30, recipe.getRouteKey(), map);
        }
        else if (reference instanceof DMessagePack)
            addReferences(((DMessagePack)reference).getLocalePacks(), map);
        else if (reference instanceof DMFC) {
            // An MFC pulls in its carrier class and its part by key.
            DMFC mfc = (DMFC)reference;
            addReferences((short) 67, mfc.getCarrierClassKey(), map);
            addReferences((short) 21, mfc.getPartKey(), map);
        }
        else if (reference instanceof DObjectState)
            addReferences((short) 136, ((DObjectState)reference).getFSMConfigItemKey(), map);
        else if (reference instanceof DParameter) {
            // A parameter's route step keys resolve to the routes owning those steps, not the
            // steps alone.
            DParameter parameter = (DParameter)reference;
            addReferences((short) 34, parameter.getRouteStepKeys(), map);
            // For object parameters whose object type is 64 or 168, the definition key is also
            // resolved under code 60 before the value itself is followed as a key of that type.
            // Measured-value and conversion parameters follow the same coding as cells.
            if (parameter.getDataType() == IDataTypes.TYPE_OBJECT) {
                if ((parameter.getObjectType() == 64)
                    || (parameter.getObjectType() == 168))
                    addReferences((short) 60, parameter.getDefinitionKey(), map);
                addReferences(parameter.getObjectType(), parameter.getValue(), map);
            }
            else if (parameter.getDataType() == 10)
                addUoMReferences(DataConverter.toMeasuredValue(parameter.getValue()), map);
            else if (parameter.getDataType() == 13)
                addReferences(DataConverter.toUoMConversion(parameter.getValue()), map);
        }
        else if (reference instanceof DPart) {
            // All account keys of a part resolve under code 1. The carrier class is resolved by
            // code, and alternate parts and groups are nested.
            DPart part = (DPart)reference;
            addReferences((short) 1, part.getBillAccountKey(), map);
            addReferences((short) 1, part.getBuildAccountKey(), map);
            addReferences((short) 1, part.getShipAccountKey(), map);
            addReferences((short) 1, part.getUserAccountKeys(), map);
            addReferences((short) 67, part.getCarrierClassKey(), map);
            addReferences(part.getAlternateParts(), map);
            addReferences(part.getAlternatePartGroups(), map);
        }
        else if (reference instanceof DPartClass)
            addReferences((DDataObject[])(Object)((DPartClass)reference).getPartClassParts(), map);
        else if ((Object)reference instanceof DPartClassPart)
            addReferences((short) 21, ((DPartClassPart)(Object)reference).getObjectKey(), map);
        else if (reference instanceof DPort) {
            // A port pulls in its owner by the owner type and key stored on the port.
            DPort port = (DPort)reference;
            addReferences(port.getOwnerType(), port.getOwnerKey(), map);
        }
        else if (reference instanceof DProcessBom) {
            // A process BOM adds the produced part by key, then walks its nested items.
            DProcessBom pbom = (DProcessBom)reference;
            addReferences((short) 21, pbom.getPartProducedKey(), map);
            addReferences(pbom.getBomItems(), map);
        }
        else if (reference instanceof DProcessBomItem) {
            // Items name their part by number, so every part with that number is added, along with
            // nested alternates and alternate groups.
            DProcessBomItem pbomItem = (DProcessBomItem)reference;
            addPartReferences(pbomItem.getPartNumber(), map);
            addReferences(pbomItem.getAlternateParts(), map);
            addReferences(pbomItem.getAlternatePartGroups(), map);
        }
        else if (reference instanceof DProductionLine) {
            // Carriers, location, queues, storage units, work centers and work schedule are all
            // resolved by code from keys held on the line.
            DProductionLine line = (DProductionLine)reference;
            addReferences((short) 5, line.getCarrierKeys(), map);
            addReferences((short) 18, line.getLocationKey(), map);
            addReferences((short) 24, line.getProductionQueueKeys(), map);
            addReferences((short) 208, line.getStorageUnitKeys(), map);
            addReferences((short) 51, line.getWorkCenterKeys(), map);
            addReferences((short) 199, line.getWorkScheduleKey(), map);
        }
        else if (reference instanceof DProductionPlan)
            addReferences((short) 34, ((DProductionPlan)reference).getRouteStepKey(), map);
        else if (reference instanceof DProductionQueue)
            addReferences((short) 18, ((DProductionQueue)reference).getLocationKey(), map);
        else if (reference instanceof DReportDataDefinition)
            addReferences((short) 20, ((DReportDataDefinition)reference).getMessagePackKey(), map);
        else if (reference instanceof DReportDesign) {
            // A report design pulls in its data definition under code 115 and its locale under
            // code 88.
            DReportDesign design = (DReportDesign)reference;
            addReferences((short) 115, design.getReportDataDefKey(), map);
            addReferences((short) 88, design.getLocaleKey(), map);
        }
        else if (reference instanceof DResourceCondition) {
            // The initial form, the DCS keys and the image are resolved by code.
            DResourceCondition condition = (DResourceCondition)reference;
            addReferences((short) 13, condition.getInitialFormKey(), map);
            addReferences((short) 8, condition.getDcsKeys(), map);
            addReferences((short) 104, condition.getImageKey(), map);
        }
        else if (reference instanceof DResourceRoute) {
            // Resource steps and arcs are nested and walked directly. Each step then adds its
            // condition and DCS keys.
            DResourceRoute route = (DResourceRoute)reference;
            addReferences((short) 13, route.getInitialFormKey(), map);
            addReferences(route.getResourceSteps(), map);
            addReferences(route.getResourceArcs(), map);
        }
        else if (reference instanceof DResourceStep) {
            // The condition key under code 26 leads into the DResourceCondition branch when that
            // object is in the full index.
            DResourceStep step = (DResourceStep)reference;
            addReferences((short) 13, step.getInitialFormKey(), map);
            addReferences((short) 26, step.getResourceConditionKey(), map);
            addReferences((short) 8, step.getDcsKeys(), map);
        }
        else if (reference instanceof DRoute) {
            // Steps, queues and arcs are nested. Through the steps, the walk reaches operations,
            // work centers, checklists and embedded routes.
            DRoute route = (DRoute)reference;
            addReferences((short) 13, route.getInitialFormKey(), map);
            addReferences((short) 23, route.getProductionLineKeys(), map);
            addReferences(route.getRouteSteps(), map);
            addReferences(route.getRouteQueues(), map);
            addReferences(route.getRouteArcs(), map);
        }
        else if (reference instanceof DRouteOperation) {
            // An operation pulls in its checklist, initial form, DCS keys and image by code.
            DRouteOperation routeOp = (DRouteOperation)reference;
            addReferences((short) 6, routeOp.getChecklistKey(), map);
            addReferences((short) 13, routeOp.getInitialFormKey(), map);
            addReferences((short) 8, routeOp.getDcsKeys(), map);
            addReferences((short) 104, routeOp.getImageKey(), map);
        }
        else if (reference instanceof DRouteQueue)
            addReferences((short) 24, ((DRouteQueue)reference).getProductionQueueKeys(), map);
        else if (reference instanceof DRouteStep) {
            // Embedded route keys under code 30 can pull in further routes. A route that embeds
            // itself stops at the visited check, because it was added before its steps were
            // walked.
            DRouteStep routeStep = (DRouteStep)reference;
            addReferences((short) 6, routeStep.getChecklistKey(), map);
            addReferences((short) 13, routeStep.getInitialFormKey(), map);
            addReferences((short) 32, routeStep.getOperationKey(), map);
            addReferences((short) 51, routeStep.getWorkCenterKeys(), map);
            addReferences((short) 8, routeStep.getDcsKeys(), map);
            addReferences((short) 30, routeStep.getEmbeddedRouteKeys(), map);
        }
        else if (reference instanceof DSemanticProperty) {
            // Only an object-typed property refers to anything; its default value string is then
            // parsed as a key of the property's object type.
            DSemanticProperty property = (DSemanticProperty)reference;
            if (property.getDataType() == IDataTypes.TYPE_OBJECT)
                addReferences(property.getObjectType(), property.getDefaultDataValue(), map);
        }
        else if (reference instanceof DSemanticPropertyOverride) {
            DSemanticPropertyOverride override = (DSemanticPropertyOverride)reference;
            // An override carries no data type, so the property it overrides is fetched from the
            // full index to decide whether the override value is an object key. If the property is
            // not in the full index, the value is not followed.
            DSemanticProperty property = (DSemanticProperty)mapAll.get((short) 129, override.getSemanticPropertyKey());
            addReferences((short) 129, override.getSemanticPropertyKey(), map);
            if ((property != null) && (property.getDataType() == IDataTypes.TYPE_OBJECT))
                addReferences(property.getObjectType(), override.getOverrideDataValue(), map);
        }
        else if (reference instanceof DSemanticPropertySet)
            addReferences((short) 129, ((DSemanticPropertySet)reference).getSemanticPropertyKeys(), map);
        else if (reference instanceof DSite) {
            // A site pulls in its location, areas and work schedule. The areas then recurse
            // through the DArea branch.
            DSite site = (DSite)reference;
            addReferences((short) 18, site.getLocationKey(), map);
            addReferences((short) 171, site.getAreaKeys(), map);
            addReferences((short) 199, site.getWorkScheduleKey(), map);
        }
        else if (reference instanceof DState)
            addReferences(((DState)reference).getOverrideValues(), map);
        else if (reference instanceof DStation) {
            // A station pulls in its initial form, location and single work center by code.
            DStation station = (DStation)reference;
            addReferences((short) 13, station.getInitialFormKey(), map);
            addReferences((short) 18, station.getLocationKey(), map);
            addReferences((short) 51, station.getWorkCenterKey(), map);
        }
        else if (reference instanceof DStepCapacity)
            addReferences((short) 34, ((DStepCapacity)reference).getStepKey(), map);
        else if (reference instanceof DStorageZone) {
            // A storage zone pulls in its carriers and storage units by code.
            DStorageZone zone = (DStorageZone)reference;
            addReferences((short) 5, zone.getCarrierKeys(), map);
            addReferences((short) 208, zone.getStorageUnitKeys(), map);
        }
        else if (reference instanceof DStorageUnitClass)
            addReferences((DDataObject[])(Object)((DStorageUnitClass)reference).getStorageUnitClassStorageUnits(), map);
        else if ((Object)reference instanceof DStorageUnitClassStorageUnit)
            addReferences((short) 208, ((DStorageUnitClassStorageUnit)(Object)reference).getObjectKey(), map);
        else if (reference instanceof DTask) {
            // A task pulls in its message pack, both images and its permitted privilege by code.
            // Its task items and display items are nested.
            DTask task = (DTask)reference;
            addReferences((short) 20, task.getMessagePackKey(), map);
            addReferences((short) 104, task.getLargeImageKey(), map);
            addReferences((short) 104, task.getSmallImageKey(), map);
            addReferences((short) 98, task.getTaskPermittedPrivilegeKey(), map);
            addReferences(task.getTaskItems(), map);
            addReferences(task.getDisplayItems(), map);
        }
        else if (reference instanceof DTaskGroup) {
            // A task group pulls in its message pack and both images by code. Its relationships
            // then lead to the member tasks.
            DTaskGroup group = (DTaskGroup)reference;
            addReferences((short) 20, group.getMessagePackKey(), map);
            addReferences((short) 104, group.getLargeImageKey(), map);
            addReferences((short) 104, group.getSmallImageKey(), map);
            addReferences(group.getTaskGroupTaskRelationships(), map);
        }
        else if (reference instanceof DTaskGroupTaskRelationship) {
            DTaskGroupTaskRelationship relationship = (DTaskGroupTaskRelationship)reference;
            // The task type doubles as the lookup code. This matches getType, which indexes tasks
            // by task type, so the member task is found in the right table.
            addReferences(relationship.getTaskType(), relationship.getTaskKey(), map);
        }
        else if (reference instanceof DTaskItem) {
            // A task item's filter, form, activity set, images and all three privilege keys are
            // resolved by code.
            DTaskItem taskItem = (DTaskItem)reference;
            addReferences((short) 66, taskItem.getFilterKey(), map);
            addReferences((short) 13, taskItem.getFormKey(), map);
            addReferences((short) 123, taskItem.getActivitySetKey(), map);
            addReferences((short) 104, taskItem.getSmallImageKey(), map);
            addReferences((short) 104, taskItem.getLargeImageKey(), map);
            addReferences((short) 98, taskItem.getAccessPrivilege1Key(), map);
            addReferences((short) 98, taskItem.getAccessPrivilege2Key(), map);
            addReferences((short) 98, taskItem.getAccessPrivilege3Key(), map);
        }
        else if (reference instanceof DTestDefinition) {
            // All three code lists of a test definition resolve under code 17.
            DTestDefinition test = (DTestDefinition)reference;
            addReferences((short) 17, test.getTestResultCodeListKey(), map);
            addReferences((short) 17, test.getDefectCodeListKey(), map);
            addReferences((short) 17, test.getRepairCodeListKey(), map);
        }
        else if (reference instanceof DTemplateRecipe) {
            // A template MFC and step capacities are nested; the route key is resolved by code.
            DTemplateRecipe recipe = (DTemplateRecipe)reference;
            addReferences(recipe.getTemplateMfc(), map);
            addReferences(recipe.getStepCapacities(), map);
            addReferences((short) 30, recipe.getRouteKey(), map);
        }
        else if (reference instanceof DTemplateMFC) {
            // A template MFC refers to a part class, not a single part, alongside its carrier
            // class.
            DTemplateMFC mfc = (DTemplateMFC)reference;
            addReferences((short) 67, mfc.getCarrierClassKey(), map);
            addReferences((short) 69, mfc.getPartClassKey(), map);
        }
        else if (reference instanceof DTransitionInstance)
            addReferences(((DTransitionInstance)reference).getOverrideValues(), map);
        else if (reference instanceof DWorkCenter) {
            // Carriers, equipment, location, storage units and the work schedule are resolved by
            // code.
            DWorkCenter workCenter = (DWorkCenter)reference;
            addReferences((short) 5, workCenter.getCarrierKeys(), map);
            addReferences((short) 12, workCenter.getEquipmentKeys(), map);
            addReferences((short) 18, workCenter.getLocationKey(), map);
            addReferences((short) 208, workCenter.getStorageUnitKeys(), map);
            addReferences((short) 199, workCenter.getWorkScheduleKey(), map);
        }
        else if (reference instanceof DWorkCenterClass)
            addReferences((DDataObject[])(Object)((DWorkCenterClass)reference).getWorkCenterClassWorkCenters(), map);
        else if ((Object)reference instanceof DWorkCenterClassWorkCenter)
            addReferences((short) 51, ((DWorkCenterClassWorkCenter)(Object)reference).getObjectKey(), map);
        else if (reference instanceof DWorkDay)
            addReferences(((DWorkDay)reference).getWorkEvents(), map);
        else if (reference instanceof DWorkEvent) {
            // Both the general and the shift-specific semantic property keys resolve under code
            // 129.
            DWorkEvent workEvent = (DWorkEvent)reference;
            addReferences((short) 129, workEvent.getSemanticPropertyKeys(), map);
            addReferences((short) 129, workEvent.getSemanticPropertyKeysForShifts(), map);
        }
        else if (reference instanceof DWorkSchedule) {
            // Work days and exception days are nested and reach semantic properties through their
            // events. Shift keys are resolved under code 198.
            DWorkSchedule schedule = (DWorkSchedule)reference;
            addReferences(schedule.getWorkDays(), map);
            addReferences(schedule.getExceptionDays(), map);
            addReferences((short) 198, schedule.getShiftKeys(), map);
        }
        else if (reference instanceof DUDADefinition)
            addReferences(((DUDADefinition)reference).getItems(), map);
        else if (reference instanceof DUDADefinitionItem) {
            DUDADefinitionItem item = (DUDADefinitionItem)reference;
            // Type 8 items hold object references. An AT row object type also pulls in its
            // definition under code 60, and list-supporting items follow the list default instead
            // of the single default. Types 10 and 13 follow a measured value or a conversion in
            // the same way as cells.
            if (item.getType() == 8) {
                if (ATRowTypeHelper.isAnyATRowObjectType(item.getObjectType()))
                    addReferences((short) 60, item.getReferredObjectId(), map);
                if (item.isListSupport())
                    addReferences(item.getObjectType(), item.getDefaultListValue(), map);
                else
                    addReferences(item.getObjectType(), item.getDefaultValue(), map);
            }
            else if (item.getType() == 10)
                addUoMReferences(DataConverter.toMeasuredValue(item.getDefaultValue()), map);
            else if (item.getType() == 13)
                addReferences(DataConverter.toUoMConversion(item.getDefaultValue()), map);
        }
        else if (reference instanceof DUDAInstance)
            addReferences((DDataObject[])(Object)((DUDAInstance)reference).getDataItems(), map);
        else if ((Object)reference instanceof DUDAInstanceItem) {
            // Mirrors the definition item branch, but reads the instance's current value or list
            // value instead of a default.
            DUDAInstanceItem item = (DUDAInstanceItem)(Object)reference;
            if (item.getType() == 8) {
                if (item.isListSupport())
                    addReferences(item.getObjectType(), item.getListValue(), map);
                else
                    addReferences(item.getObjectType(), item.getValue(), map);
            }
            else if (item.getType() == 10)
                addUoMReferences(DataConverter.toMeasuredValue(item.getValue()), map);
            else if (item.getType() == 13)
                addReferences(DataConverter.toUoMConversion(item.getValue()), map);
        }
        else if (reference instanceof DUnitOfMeasure)
            addUoMReferences(((DUnitOfMeasure)reference).getSymbol(), map);
        else if (reference instanceof DUoMConversion) {
            // The source and target units of a conversion are nested objects and are walked
            // directly.
            DUoMConversion uomc = (DUoMConversion)reference;
            addReferences(uomc.getSourceDUnitOfMeasure(), map);
            addReferences(uomc.getTargetDUnitOfMeasure(), map);
        }
        else if (reference instanceof DUser) {
            // A user pulls in the initial form and shift by code. Group memberships are nested and
            // lead to the groups under code 49.
            DUser user = (DUser)reference;
            addReferences((short) 13, user.getInitialFormKey(), map);
            addReferences((short) 198, user.getShiftKey(), map);
            addReferences(user.getUserGroupUsers(), map);
        }
        else if (reference instanceof DUserGroup)
            addReferences((short) 198, ((DUserGroup)reference).getShiftKey(), map);
        else if (reference instanceof DUserGroupUser)
            addReferences((short) 49, ((DUserGroupUser)reference).getGroupKey(), map);
    }

    /**
     * Two-level index from type code to key to object, with side indexes that only the array
     * constructor fills. The field mapAll here shadows the outer field of the same name, so inside
     * this class the name means this map's own table. Type codes come from the enclosing
     * instance's getType.
     */
    class ObjectMap {
        /**
         * Each per-type table holds at most one object per key. A later put with the same type
         * code and key replaces the earlier object.
         */
        Hashtable<Short, Hashtable<Long, DKeyed>> mapAll = new Hashtable<Short, Hashtable<Long, DKeyed>>();
        /**
         * Maps each FSM configuration item key to the configuration that contains it, so item
         * references resolve to the whole configuration.
         */
        Hashtable<Long, DFSMConfiguration> mapFSMItemConfig = new Hashtable<Long, DFSMConfiguration>();
        /**
         * Part number to every part carrying it, in input order. A null part number is not
         * accepted as a Hashtable key, so put throws NullPointerException.
         */
        Hashtable<String, List<DPart>> mapPartNumber = new Hashtable<String, List<DPart>>();
        /**
         * Maps each route step key to its owning route, so step references add whole routes.
         */
        Hashtable<Long, DRoute> mapStepRoute = new Hashtable<Long, DRoute>();
        /**
         * Ports and connections share this one table. When a port and a connection have equal
         * keys, the entry stored later wins.
         */
        Hashtable<Long, IDConnectable> mapPortConnectionConnectable = new Hashtable<Long, IDConnectable>();

        /**
         * Empty map used for walk results. Its side indexes stay empty, so get with a redirected
         * code finds nothing here.
         */
        ObjectMap() {
        }

        /**
         * Puts each object into the main table, then fills the side indexes according to its
         * class. The connectable check stands outside the else-if chain, so an object of any class
         * that has ports is indexed by them too.
         */
        ObjectMap(DKeyed[] al) {
            if (al != null)
                for(int i=0; i<al.length; i++) {
                    put(al[i]);
                    if (al[i] instanceof DFSMConfiguration) {
                        DFSMConfigurationItem[] items = ((DFSMConfiguration)al[i]).getFSMConfigurationItems();
                        if (items != null)
                            for(int j=0; j<items.length; j++)
                                mapFSMItemConfig.put(new Long(items[j].getKey()), (DFSMConfiguration)al[i]);
                    }
                    else if (al[i] instanceof DPart) {
                        String partNumber = ((DPart)al[i]).getPartNumber();
                        // The list for a part number is created on first use, then later parts
                        // with the same number are appended.
                        List<DPart> list = mapPartNumber.get(partNumber);
                        if (list == null) {
                            list = new Vector<DPart>();
                            mapPartNumber.put(partNumber, list);
                        }
                        list.add((DPart)al[i]);
                    }
                    else if (al[i] instanceof DRoute) {
                        // Only steps held by a route in the input are indexed; a step key shared
                        // by two routes maps to the route indexed later.
                        DRouteStep[] steps = ((DRoute)al[i]).getRouteSteps();
                        if (steps != null)
                            for(int j=0; j<steps.length; j++)
                                mapStepRoute.put(new Long(steps[j].getKey()), (DRoute)al[i]);
                    }

                    // Both the ports and the connections of the object are indexed here, and both
                    // point back to the same owner.
                    if (al[i] instanceof IDConnectable) {
                        DPort[] ports = ((IDConnectable)al[i]).getPorts();
                        if (ports != null)
                            for(int j=0; j<ports.length; j++)
                                mapPortConnectionConnectable.put(new Long(ports[j].getKey()),(IDConnectable)al[i]);

                        DConnection[] connections = ((IDConnectable)al[i]).getConnections();
                        if (connections != null)
                            for(int j=0; j<connections.length; j++)
                                mapPortConnectionConnectable.put(new Long(connections[j].getKey()),(IDConnectable)al[i]);
                    }
                }
        }

        /**
         * Presence is judged by type code and key, not by identity, so a different instance with
         * the same code and key counts as present. A null object, and any exception while
         * computing the code or key, count as absent.
         */
        boolean exist(DKeyed o) {
            if (o != null) {
                try {
                    Short type = new Short(getType(o));
                    Hashtable map = mapAll.get(type);
                    if (map == null)
                        return false;
                    return map.containsKey(new Long(o.getKey()));
                }
                catch (Throwable e) {
                }
            }
            return false;
        }

        /**
         * The redirected codes return the owning object, not the item with that key. For example,
         * get(34, 7) returns the route whose steps include key 7, so a walk that follows a step
         * reference adds the whole route.
         */
        DKeyed get(short objectType, long key) {
            // route steps, FSM configuration items, ports and connections resolve to their owning object
            if (objectType == 34)
                return mapStepRoute.get(new Long(key));
            else if (objectType == 136)
                return mapFSMItemConfig.get(new Long(key));
            else if (objectType == 214 || objectType == 206)
                return (DKeyed)mapPortConnectionConnectable.get(new Long(key));

            // Any other code uses the main table. An unknown code or key returns null.
            Hashtable map = mapAll.get(new Short(objectType));
            return map == null ? null : (DKeyed)map.get(new Long(key));
        }

        /**
         * Flattens every per-type table into one array. The order follows Hashtable enumeration
         * and is not defined.
         */
        DKeyed[] getAll() {
            List<Object> v = new Vector<Object>();
            Enumeration e = mapAll.elements();
            while(e.hasMoreElements()) {
                Enumeration e2 = ((Hashtable)e.nextElement()).elements();
                while(e2.hasMoreElements())
                    v.add(e2.nextElement());
            }
            return (DKeyed[])Utility.toArray(DKeyed.class, v);
        }

        /**
         * Returns an empty array, not null, when nothing is stored under the code.
         */
        DKeyed[] getAll(short objectType) {
            List<Object> v = new Vector<Object>();
            Hashtable map = mapAll.get(new Short(objectType));
            if (map != null) {
                Enumeration e = map.elements();
                while(e.hasMoreElements())
                    v.add(e.nextElement());
            }
            return (DKeyed[])Utility.toArray(DKeyed.class, v);
        }

        /**
         * Returns null, not an empty array, when no part carries the number. Callers pass the
         * result to an overload that accepts null.
         */
        DPart[] getParts(String partNumber) {
            List<DPart> list = mapPartNumber.get(partNumber);
            return (list == null) ? null : (DPart[])Utility.toArray(DPart.class, list);
        }

        /**
         * Scans the table under code 91 and casts each entry to DUnitOfMeasure. The first entry
         * whose symbol equals the argument is returned in enumeration order, so when several units
         * share a symbol, which one is returned is not defined.
         */
        DUnitOfMeasure getUnitOfMeasure(String uom) {
            if (uom != null) {
                Hashtable<Long, DKeyed> mapUOM = mapAll.get(new Short((short) 91));
                if (mapUOM != null) {
                    Enumeration<DKeyed> e = mapUOM.elements();
                    while(e.hasMoreElements()) {
                        DUnitOfMeasure o = (DUnitOfMeasure)e.nextElement();
                        if (uom.equals(o.getSymbol()))
                            return o;
                    }
                }
            }

            return null;
        }

        /**
         * Ignores null. Otherwise it files the object under its type code, creating that code's
         * table on first use.
         */
        void put(DKeyed dk) {
            if (dk == null)
                return;

            Short type = new Short(getType(dk));
            Hashtable map = mapAll.get(type);
            if (map == null) {
                map = new Hashtable();
                mapAll.put(type, map);
            }
            map.put(new Long(dk.getKey()), dk);
        }

    }
}
