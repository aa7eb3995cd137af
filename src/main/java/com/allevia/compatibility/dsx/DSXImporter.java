package com.allevia.compatibility.dsx;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.LocaleVariant;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DATCell;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DAddOn;
import com.allevia.plantops.common.dataobjects.DCarrier;
import com.allevia.plantops.common.dataobjects.DESignatureDefinition;
import com.allevia.plantops.common.dataobjects.DEquipment;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLocale;
import com.allevia.plantops.common.dataobjects.DLocaleMessage;
import com.allevia.plantops.common.dataobjects.DLocalePack;
import com.allevia.plantops.common.dataobjects.DMessageID;
import com.allevia.plantops.common.dataobjects.DMessagePack;
import com.allevia.plantops.common.dataobjects.DPart;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.dataobjects.DTrxInfo;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUDADefinitionItem;
import com.allevia.plantops.common.dataobjects.DUserGroup;
import com.allevia.plantops.common.dataobjects.DVPVersionConfigItem;
import com.allevia.plantops.common.dataobjects.DVPVersionConfiguration;
import com.allevia.plantops.common.dataobjects.DWorkCenter;
import com.allevia.plantops.controls.LocaleSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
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
import com.allevia.plantops.common.dataobjects.DCarrierClass;
import com.allevia.plantops.common.dataobjects.DChecklistDefinition;
import com.allevia.plantops.common.dataobjects.DDCSDefinition;
import com.allevia.plantops.common.dataobjects.DDataDictionary;
import com.allevia.plantops.common.dataobjects.DDataDictionaryClass;
import com.allevia.plantops.common.dataobjects.DEquipmentClass;
import com.allevia.plantops.common.dataobjects.DFlexibleStateModel;
import com.allevia.plantops.common.dataobjects.DLDTagSet;
import com.allevia.plantops.common.dataobjects.DLDTagSetDefinition;
import com.allevia.plantops.common.dataobjects.DLabelDataDefinition;
import com.allevia.plantops.common.dataobjects.DLocaleVariant;
import com.allevia.plantops.common.dataobjects.DMFC;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DPartClass;
import com.allevia.plantops.common.dataobjects.DProcessBomItem;
import com.allevia.plantops.common.dataobjects.DReportDataDefinition;
import com.allevia.plantops.common.dataobjects.DReportDesign;
import com.allevia.plantops.common.dataobjects.DResourceRoute;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DSTADefinition;
import com.allevia.plantops.common.dataobjects.DState;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DTaskGroup;
import com.allevia.plantops.common.dataobjects.DTransitionInstance;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DWorkCenterClass;
import com.allevia.plantops.common.dataobjects.DWorkDay;
import com.allevia.plantops.common.dataobjects.DWorkSchedule;
import com.allevia.plantops.common.dataobjects.IAccessControlled;
import com.allevia.plantops.common.dataobjects.IStateful;
import com.allevia.plantops.common.exceptions.AlleviaServerException;
import com.allevia.plantops.common.utility.ISO8601CalendarFormat;
import java.rmi.RemoteException;
import java.util.Hashtable;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.common.constants.IObjectTypes;
import com.allevia.plantops.common.dataobjects.DATColumnDefinition;
import com.allevia.plantops.common.dataobjects.DATIndexDefinition;
import com.allevia.plantops.common.dataobjects.DAlternateBomItem;
import com.allevia.plantops.common.dataobjects.DAlternatePart;
import com.allevia.plantops.common.dataobjects.DChecklistDefinitionItem;
import com.allevia.plantops.common.dataobjects.DConsumptionPlan;
import com.allevia.plantops.common.dataobjects.DDCSDefinitionItem;
import com.allevia.plantops.common.dataobjects.DList;
import com.allevia.plantops.common.dataobjects.DListItem;
import com.allevia.plantops.common.dataobjects.DProductionPlan;
import com.allevia.plantops.common.dataobjects.DResourceArc;
import com.allevia.plantops.common.dataobjects.DResourceStep;
import com.allevia.plantops.common.dataobjects.DRouteArc;
import com.allevia.plantops.common.dataobjects.DRouteQueue;
import com.allevia.plantops.common.dataobjects.DRouteStep;
import com.allevia.plantops.common.dataobjects.DSTADefinitionIndex;
import com.allevia.plantops.common.dataobjects.DSTADefinitionItem;
import com.allevia.plantops.common.dataobjects.DStepCapacity;
import com.allevia.plantops.common.dataobjects.DUDAInstance;
import com.allevia.plantops.common.dataobjects.DUDAInstanceItem;
import com.allevia.plantops.common.dataobjects.DUserGroupUser;
import com.allevia.plantops.common.dataobjects.IExtendable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import com.allevia.plantops.common.dataobjects.DActivitySetVariable;
import com.allevia.plantops.common.dataobjects.DConfigurationProperty;
import com.allevia.plantops.common.dataobjects.DLDTagDefinition;
import com.allevia.plantops.common.dataobjects.DParameter;
import com.allevia.plantops.common.utility.ATRowTypeHelper;
import com.allevia.plantops.common.utility.DataObjectUtility;
import java.util.Arrays;
import java.util.Comparator;
import com.allevia.plantops.common.dataobjects.DTaskItem;
import com.allevia.compatibility.client.RTUdaSupport;
import com.allevia.plantops.common.dataobjects.DActivitySetStep;
import com.allevia.plantops.common.dataobjects.DArea;
import com.allevia.plantops.common.dataobjects.DCarrierClassCarrier;
import com.allevia.plantops.common.dataobjects.DDataObject;
import com.allevia.plantops.common.dataobjects.DDisplayItem;
import com.allevia.plantops.common.dataobjects.DEquipmentClassEquipment;
import com.allevia.plantops.common.dataobjects.DFSMConfiguration;
import com.allevia.plantops.common.dataobjects.DFSMConfigurationItem;
import com.allevia.plantops.common.dataobjects.DLabelDesign;
import com.allevia.plantops.common.dataobjects.DLabelVariable;
import com.allevia.plantops.common.dataobjects.DLocation;
import com.allevia.plantops.common.dataobjects.DObjectState;
import com.allevia.plantops.common.dataobjects.DPartClassPart;
import com.allevia.plantops.common.dataobjects.DProductionLine;
import com.allevia.plantops.common.dataobjects.DProductionQueue;
import com.allevia.plantops.common.dataobjects.DResourceCondition;
import com.allevia.plantops.common.dataobjects.DRouteOperation;
import com.allevia.plantops.common.dataobjects.DSemanticProperty;
import com.allevia.plantops.common.dataobjects.DSemanticPropertyOverride;
import com.allevia.plantops.common.dataobjects.DSemanticPropertySet;
import com.allevia.plantops.common.dataobjects.DSite;
import com.allevia.plantops.common.dataobjects.DStation;
import com.allevia.plantops.common.dataobjects.DTaskGroupTaskRelationship;
import com.allevia.plantops.common.dataobjects.DTestDefinition;
import com.allevia.plantops.common.dataobjects.DWorkCenterClassWorkCenter;
import com.allevia.plantops.common.dataobjects.DWorkEvent;
import com.allevia.plantops.common.dataobjects.IHasWorkInstructions;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.common.dataobjects.DAccount;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DFilterSearchConstraint;
import com.allevia.plantops.common.dataobjects.DForm;
import com.allevia.plantops.common.dataobjects.DGeneric;
import com.allevia.plantops.common.dataobjects.DHierarchy;
import com.allevia.plantops.common.dataobjects.DLDTemplate;
import com.allevia.plantops.common.dataobjects.DLibrary;
import com.allevia.plantops.common.dataobjects.DNamedFilter;
import com.allevia.plantops.common.dataobjects.DShift;
import com.allevia.plantops.common.dataobjects.DUnitOfMeasure;
import com.allevia.plantops.common.dataobjects.DWorkInstruction;
import com.allevia.plantops.common.dataobjects.IVPVersion;
import com.allevia.plantops.common.dataobjects.DAbstractResource;
import com.allevia.plantops.common.dataobjects.DActivitySetLink;
import com.allevia.plantops.common.dataobjects.DActivitySetTransition;
import com.allevia.plantops.common.dataobjects.DDataDictionaryElement;
import com.allevia.plantops.common.dataobjects.DExceptionDay;
import com.allevia.plantops.common.dataobjects.DLDTag;
import com.allevia.plantops.common.dataobjects.DPerformerESigDefinition;
import com.allevia.plantops.common.dataobjects.DReportDataDefinitionVariable;
import com.allevia.plantops.common.dataobjects.DStateReturnData;
import com.allevia.plantops.common.dataobjects.DTransition;
import com.allevia.plantops.common.dataobjects.DVerifierESigDefinition;
import com.allevia.plantops.common.utility.DataTypeMapper;
import com.allevia.plantops.common.utility.VersioningRulesCheckingUtil;
import com.allevia.plantops.common.dataobjects.DSpecification;
import com.allevia.compatibility.client.AddOn;
import com.allevia.plantops.common.dataobjects.DKeySet;
import com.talvaria.activity.ActivityList;
import com.allevia.plantops.common.dataobjects.DPropagationDefinition;
import java.util.Locale;
import com.allevia.plantops.common.dataobjects.DCUDSupport;
import com.allevia.plantops.common.dataobjects.DCrewTicket;
import com.allevia.plantops.common.dataobjects.DUserTicket;
import com.allevia.plantops.common.services.AccessControl;
import com.allevia.plantops.common.services.ObjectRetrieval;
import com.allevia.plantops.common.services.ObjectRetrieval2;
import com.allevia.plantops.common.services.ObjectStorage;
import com.allevia.plantops.common.services.ObjectStorage2;
import com.allevia.plantops.common.utility.DataObjectCopier;



/**
 * This class provides an API to import a dsx file into Allevia applications
 * database
 * 
 */
public class DSXImporter {

    private DMessagePack systemDefinedMsgPack = null;

    /**
     * Server object implementing client API
     */
    private ServerImpl server = null;

    /**
     * Objects already saved/dealt with for saving to db
     */
    private ObjectMap objectMap;

    /**
     * Callback which handles security access for saving objects
     */
    private ImportSecurityCallback securityCallback;

    /**
     * Callback which handles overwrite question when object alread exists in db
     */
    private ImportOverWriteCallback overWriteCallback;

    /**
     * Callback which handles access control for objects
     */
    private ImportAccessControlCallback accessControlCallback;

    /**
     * Status callback which listens to import starta nd finish of each object
     */
    private ImportStatusCallback statusCallback;

    /**
     * Exception handler callback which decides whether to continue on import
     * errors
     */
    private ImportExceptionHandlerCallback exceptionHandlerCallback;

    /** Callback that prompt an E-Signature dialog */
    private ImportESignatureCallback esignatureCallback;

    /**
     * callback to perform logging functions during import */
    private ImportLogCallback logCallback;

    /**
     * Null time stamp
     */
    private DTimestamp nullTrxTime = new DTimestamp();

    /** The information of the current transaction */
    private DTrxInfo currentInfo = new DTrxInfo();

    /**
     * Private boolean that returns if true if the library object has already been imported.
     */
    private boolean libraryImported = false;

    /**
     * Reads the objects and the header of a dsx file.
     */
    public static DSExport readObjectsFromFile(File file) throws Exception {
        return DSXUtilities.readObjectsFromFile(file);
    }

    /**
     * Import whole dsx file and callback implementations which do default
     * actions
     * 
     * @param fileName -
     *            dsx path
     * @throws Exception -
     *             exception
     */
    public static void importObjects(String fileName) throws Exception {

        importObjects(fileName, new ImportSelectionCallback() {

            public DKeyed[] select(DKeyed[] objects, DSExportMetaData metaData) {
                return objects;
            }

        }, new ImportSecurityCallback() {

            public boolean canSave(DKeyed object) {
                return true;
            }

            public void displayError(DKeyed object) {
            }

        }, new ImportOverWriteCallback() {

            public short overWrite(DKeyed object) {
                return 2;
            }

        }, new ImportAccessControlCallback() {

            public boolean verboseReadOnly(DKeyed object) {
                return true;
            }
        }, new ImportStatusCallback() {

            public void beforeImporting(DKeyed object) {

            }

            public void afterImporting(DKeyed object) {

            }

        }, new ImportExceptionHandlerCallback() {

            public boolean handleException(DKeyed object, Exception exception) {
                exception.printStackTrace();
                return true;
            }
        }, null, null);
    }

    /**
     * Import whole dsx file and callback implementations
     * 
     * @param fileName -
     *            dsx path
     * @param selectionCallback -
     *            pick objects to import
     * @param securityCallback -
     *            verify for save
     * @param overWriteCallback -
     *            if to overwrite existing
     * @param accessControlCallback -
     *            read only check
     * @param statusCallback -
     *            before and after save notification
     * @param exceptionHandlerCallback -
     *            exception
     * @param esignatureCallback -
     * @param logCallback -
     * @throws Exception -
     *             exception
     */
    public static void importObjects(String fileName,
            ImportSelectionCallback selectionCallback,
            ImportSecurityCallback securityCallback,
            ImportOverWriteCallback overWriteCallback,
            ImportAccessControlCallback accessControlCallback,
            ImportStatusCallback statusCallback,
            ImportExceptionHandlerCallback exceptionHandlerCallback,
            ImportESignatureCallback esignatureCallback,
            ImportLogCallback logCallback) throws Exception {

        if ((!(fileName.trim().toUpperCase().endsWith(".DSX")))) {
            throw new IllegalArgumentException(
                    "Invalid file extension for dsx file");
        }

        DSExport export = DSXUtilities.readObjectsFromFile(new File(fileName));
        // first invoke selection callback
        DKeyed[] objectsToImport = selectionCallback.select(export
                .getObjects(), export.getMetaData());
        importObjects(export.getObjects(), objectsToImport, securityCallback,
                overWriteCallback, accessControlCallback, statusCallback,
                exceptionHandlerCallback, esignatureCallback, logCallback);

    }

    /**
     * Import all objects referenced by objectsToImport
     * 
     * @param allObjects -
     *            objects read from the file
     * @param objectsToImport -
     *            top level objects whose references need to be imported
     * @param securityCallback -
     *            verify for save
     * @param overWriteCallback -
     *            if to overwrite existing
     * @param accessControlCallback -
     *            read only check
     * @param statusCallback -
     *            before and after save notification
     * @param exceptionHandlerCallback -
     *            exception
     * @param esignatureCallback -
     * @param logCallback -
     * @throws Exception -
     *             exception
     */
    public static void importObjects(DKeyed[] allObjects,
            DKeyed[] objectsToImport, ImportSecurityCallback securityCallback,
            ImportOverWriteCallback overWriteCallback,
            ImportAccessControlCallback accessControlCallback,
            ImportStatusCallback statusCallback,
            ImportExceptionHandlerCallback exceptionHandlerCallback,
            ImportESignatureCallback esignatureCallback,
            ImportLogCallback logCallback) throws Exception {

        DSXImporter importer = new DSXImporter(ServerImpl.getDefaultServer(),
                allObjects, securityCallback, overWriteCallback,
                accessControlCallback, statusCallback, exceptionHandlerCallback,
                esignatureCallback, logCallback);
        importer.importObjects(objectsToImport);

    }

    private DSXImporter(ServerImpl server, DKeyed[] allObjects,
            ImportSecurityCallback securityCallback,
            ImportOverWriteCallback overWriteCallback,
            ImportAccessControlCallback accessControlCallback,
            ImportStatusCallback statusCallback,
            ImportExceptionHandlerCallback exceptionHandlerCallback,
            ImportESignatureCallback esignatureCallback,
            ImportLogCallback logCallback) throws Exception {
        this.server = server;
        objectMap = new ObjectMap(allObjects);
        buildNamedUDACrossReferences();
        nullTrxTime.setTimezone(TimeZone.getDefault().getID());
        this.securityCallback = securityCallback;
        this.overWriteCallback = overWriteCallback;
        this.accessControlCallback = accessControlCallback;
        this.statusCallback = statusCallback;
        this.exceptionHandlerCallback = exceptionHandlerCallback;
        this.esignatureCallback = esignatureCallback;
        this.logCallback = logCallback;
    }

    /**
     * Builds cross reference class for named type UDA objects to get the
     * references to the correct key values.
     */
    private void buildNamedUDACrossReferences() {
        Object[] udaDefinitions = objectMap
                .getObjectsByType((short) 46);
        for (int i = 0; i < udaDefinitions.length; i++) {
            DUDADefinition definition = (DUDADefinition) udaDefinitions[i];
            DUDADefinitionItem[] items = definition.getItems();
            if (items != null) {
                for (int k = 0; k < items.length; k++) {
                    if (items[k].getType() == 8) {
                        NamedUDAReferenceMappings
                                .createNamedUDAReference(
                                        items[k].getObjectType(),
                                        (short) definition.getKey(), items[k]
                                                .getName());
                    }
                }
            }
        }
    }

    private void importObjects(DKeyed[] objects) {

        boolean cancelled = false;
        List objectsToImport = new ArrayList();
        // import dependencies of objects first
        for (int i = 0; i < objects.length && !cancelled; i++) {
            try {
                if (objects[i] instanceof DPart) {
                    DPart part = (DPart) objects[i];
                    importReferencedBom(part.getBomName(), part
                            .getBomRevision());
                }
                if (objects[i] instanceof DVPVersionConfiguration) {
                    importObject(objects[i]);
                } else {
                    objectsToImport.add(objects[i]);
                }
            } catch (ImportCancelledException ice) {
                break;
            } catch (Exception e) {
                cancelled = exceptionHandlerCallback.handleException(
                        objects[i], e);
            }
        }

        // nothing left to import besides version configurations
        if (objectsToImport.size() == 0) {
            return;
        }
        DKeyed[] uniqueObjectsToImport = (DKeyed[]) objectsToImport
                .toArray(new DKeyed[0]);
        statusCallback
                .setTotalCount(uniqueObjectsToImport == null ? 0
                        : uniqueObjectsToImport.length);
        for (int i = 0; i < uniqueObjectsToImport.length && !cancelled; i++) {
            try {

                importObject(uniqueObjectsToImport[i]);

            } catch (ImportCancelledException ice) {
                break;
            } catch (Exception e) {
                cancelled = exceptionHandlerCallback.handleException(
                        uniqueObjectsToImport[i], e);
            }
        }

        objectMap.removeAllLocaleItems();
    }

    private void importDVPConfig(DVPVersionConfiguration obj,
            DVPVersionConfiguration objectFromDB, DTrxInfo trxInfo) throws Exception {
        if (objectFromDB.getDescription() != null
                && !objectFromDB.getDescription().equals(obj.getDescription())) {
            objectFromDB.setDescription(obj.getDescription());
        }

        if (objectFromDB.getCategory() != null
                && !objectFromDB.getCategory().equals(obj.getCategory())) {
            objectFromDB.setCategory(obj.getCategory());
        }

        List allItems = new ArrayList();
        // mark existing ones for delete
        DVPVersionConfigItem[] items = objectFromDB
                .getVPVersionConfigurationItems();
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                items[i].setModificationFlag((short) 3);
                allItems.add(items[i]);
            }
        }
        items = obj.getVPVersionConfigurationItems();
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                items[i].setModificationFlag((short) 0);
                items[i].setVPVersionConfigurationKey(objectFromDB.getKey());
                allItems.add(items[i]);
            }
        }
        if (allItems.size() > 0) {
            objectFromDB.setVPVersionConfigurationItemsChanged(true);
            objectFromDB
                    .setVPVersionConfigurationItems((DVPVersionConfigItem[]) allItems
                            .toArray(new DVPVersionConfigItem[] {}));
        }

        getObjectStorage2Proxy().saveVPVersionConfiguration(objectFromDB,
                toTimestamp(Calendar.getInstance()), null, trxInfo);
    }

    private long importObject(DKeyed obj) throws Exception {
        if (obj == null) {
            return 0;
        }
        // if object has already been dealt with
        if (objectMap.get(obj) == null) {
            return 0;
        }

        if (obj instanceof DMessagePack) {
            HashMap saveObjects = objectMap
                    .getSavedObjectsByKeyTable((short) 20);
            if (saveObjects != null) {
                Object objectFromDB = saveObjects
                        .get(new Long(obj.getKey()));
                if (objectFromDB != null
                        && ((DMessagePack) objectFromDB)
                                .getName()
                                .equalsIgnoreCase(((DMessagePack) obj).getName())) {
                    return 0;
                }
            }
        }
        // For DATRow, we don't want to add children, because if there are row groups, the children are in a drill below,
        // so will be added with the actual drill.
        else if (obj instanceof DATRow) {
            ((DATRow) obj).setDetailRows(null);
        }

        // dealt with before?
        if (objectMap.checkIfImportInProgress(obj)) {
            return 0;
        } else {
            objectMap.putImportInProgress(obj);
        }

        // zap user group users
        if (obj instanceof DUserGroup) {
            DUserGroup userGroup = (DUserGroup) obj;
            userGroup.setUserGroupUsers(null);
        }

        // when import work centers, if tool is selected, ignore it
        if (obj instanceof DWorkCenter) {
            DWorkCenter wc = (DWorkCenter) obj;
            DWorkCenter origWc = (DWorkCenter) objectMap.getOriginalObject(wc
                    .getKey(), (short) 51);
            long[] eqKeys = wc.getEquipmentKeys();
            long[] origEqKeys = origWc.getEquipmentKeys();
            if (origEqKeys != null && origEqKeys.length == eqKeys.length) {
                List nonToolEqKeys = new ArrayList();
                for (int j = 0; j < origEqKeys.length; j++) {
                    DEquipment equipment = (DEquipment) objectMap
                            .getOriginalObject(origEqKeys[j],
                                    (short) 12);
                    if (!equipment.isTool()) {
                        nonToolEqKeys.add(new Long(eqKeys[j]));
                    }
                }
                long[] nonToolEqKeysArray = new long[nonToolEqKeys.size()];
                for (int j = 0; j < nonToolEqKeysArray.length; j++) {
                    nonToolEqKeysArray[j] = ((Long) nonToolEqKeys.get(j))
                            .longValue();
                }
                wc.setEquipmentKeys(nonToolEqKeysArray);
            }
        }

        importReferencedObjects(obj);

        statusCallback.beforeImporting(obj);

        DKeyed objectFromDB = getObjectFromDB(obj);

        long oldKey = obj.getKey();
        long newKey;
        if (objectFromDB == null) { // make new object
            if (!securityCallback.canSave(obj)) {
                securityCallback.displayError(obj);
                throw new ImportCancelledException();
            }
            markNew(obj);
            newKey = saveObjectToDB(obj, null, oldKey);
            obj = getObjectFromDB(obj);
            if (obj != null) {
                updateKeysInReferences(obj, oldKey, newKey);
                obj.setKey(newKey);
            }
            if (!(obj instanceof DATRow)) {
                statusCallback.afterImporting(obj);
            }
        } else {
            // check if we can save. if not, skip save but update keys in
            // references
            if (!securityCallback.canSave(obj)) {
                updateKeysInReferences(obj, oldKey, objectFromDB.getKey());
            }

            // check if read only which can't be overridden
            else if (isReadOnly(objectFromDB)) {
                if (accessControlCallback.verboseReadOnly(obj)) {
                    updateKeysInReferences(obj, oldKey, objectFromDB.getKey());
                } else { // cancel
                    throw new ImportCancelledException();
                }
            } else {
                newKey = objectFromDB.getKey();
                short answer = overWriteCallback.overWrite(obj);
                if (answer == 1) {

                    // for add ons - if name is same make sure guid is same
                    if (obj instanceof DAddOn) {
                        DAddOn addOnObj = (DAddOn) objectFromDB;
                        DAddOn addOn = (DAddOn) obj;
                        if (!addOnObj.getGuid().equals(addOn.getGuid())) {

                            throw new Exception(
                                    "System encounters two add-ons with the same name '"
                                            + obj.getName()
                                            + "' but different GUIDs.");

                        }
                    }

                    // carrier counts are kept from the database
                    else if (obj instanceof DCarrier) {
                        DCarrier carrier = (DCarrier) obj;
                        DCarrier carrierFromDB = (DCarrier) objectFromDB;
                        carrier.setBoxCount(carrierFromDB.getBoxCount());
                        carrier.setCarrierCount(carrierFromDB.getCarrierCount());
                        carrier.setLotCount(carrierFromDB.getLotCount());
                        carrier
                                .setPartialLotCount(carrierFromDB
                                        .getPartialLotCount());
                        carrier.setUnitCount(carrierFromDB.getUnitCount());
                        carrier.setQuantity(carrierFromDB.getQuantity());
                        carrier.setParentKey(carrierFromDB.getParentKey());
                        carrier.setParentName(carrierFromDB.getParentName());
                    } else if (obj instanceof DMessagePack) {
                        DMessagePack msgPackFDB = (DMessagePack) objectFromDB;
                        DMessagePack msgPack = (DMessagePack) obj;
                        boolean systemDefined = msgPack.isSystemDefined();
                        // remember the system defined message pack
                        if (systemDefined) {
                            systemDefinedMsgPack = msgPack;
                        }

                        msgPack
                                .setModificationFlag((short) 2);
                        msgPack.setLocalePacks(merge(msgPack.getLocalePacks(),
                                msgPackFDB.getLocalePacks()));
                        msgPack.setMessageIds(merge(msgPack.getMessageIds(),
                                msgPackFDB.getMessageIds(), systemDefined));
                        // Cleaning up local packs from the messages that are not reference in Message Ids for system defined message packs
                        if (systemDefined) {
                            DMessageID[] messageIdArr = msgPackFDB
                                    .getMessageIds();
                            List messageIdList = new ArrayList(
                                    messageIdArr.length);
                            for (int a = 0; a < messageIdArr.length; a++) {
                                messageIdList
                                        .add(messageIdArr[a].getMessageId());
                            }
                            DLocalePack[] localPackArr = msgPack.getLocalePacks();
                            for (int i = 0; i < localPackArr.length; i++) {
                                if (localPackArr[i].getModificationFlag() == 0) {
                                    DLocaleMessage[] messages = localPackArr[i].getMessages();
                                    List<DLocaleMessage> msgList = new ArrayList<DLocaleMessage>();
                                    if (messages != null) {
                                        for (int j = 0; j < messages.length; j++) {
                                            if (messageIdList.contains(messages[j].getMessageId())) {
                                                msgList.add(messages[j]);
                                            }
                                        }
                                    }
                                    localPackArr[i].setMessages(msgList
                                            .toArray(new DLocaleMessage[1]));

                                }
                            }
                        }
                    } else {
                        if (obj instanceof DProcessBom) {
                            DProcessBom proBom = (DProcessBom) obj;
                            DProcessBom procBomFromDB = (DProcessBom) objectFromDB;
                            if (proBom.getEffectivityEnd() == null
                                    && procBomFromDB.getEffectivityEnd() != null) {
                                proBom.setEffectivityEnd(procBomFromDB
                                        .getEffectivityEnd());
                            }
                        }

                        if (obj instanceof DATRow) {
                            DATRow atRow = (DATRow) obj;
                            DATRow[] dependantRows = atRow.getDependentATRows();

                            //Loop through all outer Row Data Cells and check to see if it contains a Detail Row Cell, 
                            //if so it needs to be updated
                            if (dependantRows != null) {
                                for (int a = 0; a < dependantRows.length; a++) {
                                    DATCell cells[] = dependantRows[a]
                                            .getDataCells();
                                    for (int b = 0; b < cells.length; b++) {
                                        if (cells[b].getDataType() == 7) {
                                            cells[b]
                                                    .setModificationFlag((short) 2);
                                        }
                                    }
                                }
                            }

                            DATCell[] dataCells = atRow.getDataCells();
                            if (dataCells != null) {
                                for (int i = 0; i < dataCells.length; i++) {
                                    if (dataCells[i].getDataType() == 7) {
                                        dataCells[i]
                                                .setModificationFlag((short) 2);
                                    }
                                }
                            }
                        }

                        obj.setModificationFlag((short) 2);
                    }
                    obj.setKey(newKey);
                    saveObjectToDB(obj, objectFromDB, oldKey);
                    updateKeysInReferences(obj, oldKey, newKey);
                    if (!(obj instanceof DATRow)) {
                        statusCallback.afterImporting(obj);
                    }
                } else if (answer == 2) {
                    updateKeysInReferences(obj, oldKey, newKey);
                    if (obj instanceof DATDefinition) {
                        obj = objectFromDB; // for continuing to change keys
                    }
                }

                // user clicked cancel
                else if (answer == 3) {
                    throw new ImportCancelledException();
                }
            }
        }

        objectMap.removeImportInProgress(obj);
        long key = obj.getKey();
        objectMap.putSavedObject(obj);
        objectMap.remove(oldKey, obj);
        statusCallback
                .setImportedCount(statusCallback.getImportedCount() + 1);
        return key;
    }

    /**
     * Used for merging the DESignature Definition objects
     * 
     * @param objectFromFile -
     *            the object from file
     * @param existingObject -
     *            object from database
     */
    private DESignatureDefinition merge(DESignatureDefinition objectFromFile,
            DESignatureDefinition existingObject) {
        if(objectFromFile != null){
            if (existingObject != null) {
                objectFromFile
                        .setModificationFlag((short) 2);
                objectFromFile.setKey(existingObject.getKey());
            } else {
                objectFromFile.setModificationFlag((short) 0);
            }
            return objectFromFile;
        } else {
            if(existingObject != null) {
                existingObject.setModificationFlag((short) 3);
                return existingObject;
            } else return null;
        }
    }

    private void importReferencedLocales(DLocalePack[] localePacks)
            throws Exception {
        if (localePacks != null) {
            for (int i = 0; i < localePacks.length; i++) {
                if (!localePacks[i].isSystemDefined()) {
                    importLocale(localePacks[i]);
                }
            }
        }
    }

    private void importLocale(DLocalePack localePack) throws Exception {
        boolean createLocale = false;
        long localeKey = -1;
        String languageCode = null;
        String countryCode = null;
        String variant = null;
        String category = "";
        String description = "";
        boolean localeExists = true;

        try {
            //fetches locale key.
            localeKey = localePack.getLocaleKey();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // fetches language, country, variant details, when locale key is not positive
        if (localeKey <= 0) {
            languageCode = localePack.getLocaleLanguageCode();
            countryCode = localePack.getLocaleCountryCode();
            variant = localePack.getLocaleVariantCode();
            if (languageCode == null || languageCode.length() == 0) {
                throw new Exception("DLocalePack " + localePack.getKey()
                        + " contains null or empty Locale language code");
            }
        }

        //refreshes the locale items map
        updateLocaleItemsMap();
        //fetches locale from the map, using language, country, variant
        DLocale locale = null;
        DLocale tempLocale = null;
        try {
            if (localeKey <= 0) {
                String localeName = toString(toLocale(languageCode,
                        countryCode, variant));//creates locale using details
                locale = objectMap.getLocaleItem(localeName);
            } else { // fetches locale object from objectmap, using key
                tempLocale = (DLocale) objectMap.getOriginalObject(localeKey,
                        (short) 88);
                if (tempLocale != null) {
                    languageCode = tempLocale.getLocaleLanguageCode();
                    countryCode = tempLocale.getLocaleCountryCode();
                    variant = tempLocale.getLocaleVariant();
                    category = tempLocale.getCategory();
                    description = tempLocale.getDescription();
                }
                String localeName = toString(toLocale(languageCode,
                        countryCode, variant));
                locale = objectMap.getLocaleItem(localeName);
                //getLocaleByName() gets locale, (if exists) from, DB using Locale object.
                String englishName = LocaleSupport.toUsEnglishString(toLocale(
                        languageCode, countryCode, variant));
                getObjectRetrievalProxy().getLocaleByName(englishName, null);
            }

            //if locale is null or locale key is zero, a new locale must be created
            if (locale == null || locale.getKey() == 0) {
                localeExists = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!localeExists) { //means creates new locale
            createLocale = true;
        }

        if (createLocale) { // means creates new locale
            locale = new DLocale();
            locale.setLocaleLanguageCode(languageCode);
            locale.setLocaleCountryCode(countryCode);
            locale.setLocaleVariant(variant);
            locale.setCategory(category);
            locale.setDescription(description);
            locale.setName(toString(toLocale(languageCode, countryCode,
                    variant)));
            AccessPrivilege priv = getCreateOrUpdatePrivilege(locale);
            if (priv != null
                    && (priv.getPerformedBySignature() != null || priv
                            .getVerifiedBySignature() != null)) {
                esignatureCallback.inputESignature(priv);
            }
            localePack
                    .setLocaleKey(getObjectStorage2Proxy().saveLocale(
                            locale,
                            nullTrxTime, Utility
                                    .stripClassName(getClass().getName()),
                            getCurrentTrxInfo(priv)));

            if (variant != null && variant.length() != 0
                    && !isLocaleVariantAlreadyExist(variant)) {
                LocaleVariant var = ManagerSupport
                        .createLocaleVariant(null, server);
                var.setLocaleVariant(variant);
                server
                        .getProxyFactory()
                        .getObjectStorage2Proxy()
                        .saveLocaleVariant(
                                ManagerSupport.getData(var),
                                toTimestamp(Calendar.getInstance()),
                                "Locale Variant created when importing message pack",
                                server.getTrxInfo().getCurrentTrxInfo());
            }
        } else {
            // replace the pack's locale key with the existing locale's key
            if (locale != null) {
                localePack.setLocaleKey(locale.getKey());
            }
        }
    }

	// ---- members moved from DSXImporter.2.java ----


  

    /**
     * Converts a Calendar to a DTimestamp that carries its time zone ID alongside the ISO 8601
     * text.
     */
    private DTimestamp toTimestamp(Calendar cal) {
        DTimestamp timestamp = new DTimestamp();
        // A null calendar produces a timestamp with no timestamp value set, stamped only with the
        // server's time zone.
        if (cal == null) {
            timestamp.setTimezone(server.getTimeZone().getID());
        } else {
            timestamp.setTimestamp(ISO8601CalendarFormat.format(cal));
            timestamp.setTimezone(cal.getTimeZone().getID());
        }
        return timestamp;
    }
    
    private boolean isLocaleVariantAlreadyExist(String localeVaraint)
            throws AlleviaServerException, RemoteException, Exception {
        // Fetches every locale variant on each call, since null is passed as the filter.
        DLocaleVariant[] localeVariants = getObjectRetrieval2Proxy()
                .getLocaleVariants(null);
        // A null or empty list means the variant is reported as absent.
        if (localeVariants != null && localeVariants.length != 0) {
            for (int i = 0; i < localeVariants.length; i++) {
                // The comparison ignores case, so "en_US" and "EN_us" count as the same variant. A
                // null argument never matches.
                if (localeVariants[i].getLocaleVariant().equalsIgnoreCase(
                        localeVaraint)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only access level 1 is treated as read-only. Objects that are not access-controlled, or that
     * have no access control info, are writable.
     */
    private boolean isReadOnly(DKeyed object) {
        if (object instanceof IAccessControlled) {
            DAccessControlInfo aci = ((IAccessControlled) object)
                    .getAccessControlInfo();
            if (aci != null) {
                return aci.getAccessLevel() == 1;
            }
        }

        return false;
    }
    
    /**
     * Marks each element new. A null array is ignored.
     */
    private void markNew(DKeyed[] objects) {
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                markNew(objects[i]);
            }
        }
    }

    /*
     * special case of making an array (with references to successors) new
     */
    private void markNew(DMFC[] objects) {
        if (objects != null) {
            // This maps each old key to its object, so that after renumbering a successor key can
            // be turned into that object's new key. If two items share an old key, the later one
            // wins.
            Hashtable objectsTable = new Hashtable();
            for (int i = 0; i < objects.length; i++) {
                objectsTable.put(new Long(objects[i].getKey()), objects[i]);
                // An item whose modification flag is 3 stops the whole method at that point. Items
                // before it are already renumbered, and no successor key is remapped.
                if (objects[i].getModificationFlag() == 3) {
                    return;
                }
                objects[i].setKey(-i - 1);
                objects[i].setModificationFlag((short) 0);
            }
            // This second pass must run after every key has been renumbered. Otherwise, a
            // successor looked up earlier would still carry its old key.
            for (int i = 0; i < objects.length; i++) {
                DMFC mfc = (DMFC) objectsTable.get(new Long(objects[i]
                        .getSuccessorKey()));
                // A successor key that matches no item in this array is left unchanged.
                if (mfc != null) {
                    objects[i].setSuccessorKey(mfc.getKey());
                }
            }
        }
    }

    /*
     * special case of marking class items new
     */
    private void markNew(DAbstractClassItem[] objects) {
        // A null array is ignored.
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                markNew(objects[i]);
            }
        }
    }

    /*
     * special case of making an array (with references to parents) new
     */
    private void markNew(DATDefinition[] objects) {
        // A null array is ignored.
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                // The parent key is reset before the item is marked new, so the definition is no
                // longer tied to its old parent's key.
                objects[i].setParentKey(-1);
                markNew(objects[i]);
            }
        }
    }

    /*
     * special case of making an array (with references to parents) new
     */
    private void markNew(DATRow[] objects) {
        // A null array is ignored.
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                // The parent key is reset before the row is marked new, so the row is no longer
                // tied to its old parent's key.
                objects[i].setParentKey(-1);
                markNew(objects[i]);
            }
        }
    }

    private void markNew(DAbstractClassItem object) {
        // Class items with modification flag 3 keep their key and flag. Unlike the DKeyed
        // overload, this one does not recurse into children.
        if (object.getModificationFlag() == 3) {
            return;
        }
        object.setKey(-1);
        object.setModificationFlag((short) 0);
    }

    private void markNew(DKeyed object) {
        // A null object or one with modification flag 3 is left untouched, and its children are
        // not visited either.
        if (object == null
                || object.getModificationFlag() == 3) {
            return;
        }
        // Every new object gets key -1. Children are then reset through the type-specific branches
        // below.
        object.setKey(-1);
        object.setModificationFlag((short) 0);
        removeDeleted(object);

        // Only the first matching type in this chain is handled, so a subclass must be tested
        // before its supertype if it needs its own branch.
        if (object instanceof DAlternatePartGroup) {
            markNew(((DAlternatePartGroup) object).getAlternateParts());

        } else if (object instanceof DApplication) {
            markNew(((DApplication) object).getDApplicationItems());
            markNew(((DApplication) object).getDConfigurationProperties());
            markNew(((DApplication) object).getDApplicationLogItems());

        } else if (object instanceof DApplicationItem) {
            markNew(((DApplicationItem) object).getDApplicationItems());
            markNew(((DApplicationItem) object).getDConfigurationProperties());

        } else if (object instanceof DApplicationLogItem) {
            markNew(((DApplicationLogItem) object).getDApplicationLogItems());

        } else if (object instanceof DATDefinition) {
            markNew(((DATDefinition) object).getDependentATDefinitions());
            markNew(((DATDefinition) object).getAtColumnDefinitions());
            markNew(((DATDefinition) object).getAtIndexDefinitions());
            
        } else if (object instanceof DATRow) {
            markNew(((DATRow) object).getDependentATRows());

        } else if (object instanceof DBom) {
            markNew(((DBom) object).getBomItems());

        } else if (object instanceof DBomItem) {
            markNew(((DBomItem) object).getAlternateBomItems());
            markNew(((DBomItem) object).getConsumptionPlans());
            markNew(((DBomItem) object).getProductionPlans());

        } else if (object instanceof DCarrier) {
            ((DCarrier) object).setBoxCount(0);
            ((DCarrier) object).setCarrierCount(0);
            ((DCarrier) object).setLotCount(0);
            ((DCarrier) object).setPartialLotCount(0);
            ((DCarrier) object).setUnitCount(0);
            ((DCarrier) object).setQuantity(0);
            ((DCarrier) object).setParentKey(0);
            ((DCarrier) object).setParentName(null);

        } else if (object instanceof DCarrierClass) {
            markNew(((DCarrierClass) object).getCarrierClassCarriers());

        } else if (object instanceof DChecklistDefinition) {
            // The result is cast to DKeyed[] at run time. If the checklist items array is not a
            // DKeyed array type, this throws ClassCastException.
            markNew((DKeyed[]) (Object) ((DChecklistDefinition) object).getChecklistItems());

        } else if (object instanceof DDataDictionary) {
            markNew(((DDataDictionary) object).getClasses());

        } else if (object instanceof DDataDictionaryClass) {
            ((DDataDictionaryClass) object).setElementsChanged(true);

        } else if (object instanceof DDCSDefinition) {
            markNew(((DDCSDefinition) object).getDefinitionItems());
            
        } else if (object instanceof DLabelDataDefinition) {
            markNew(((DLabelDataDefinition) object).getDLabelVariables());

        } else if (object instanceof DEquipmentClass) {
            markNew(((DEquipmentClass) object).getEquipmentClassEquipment());

        } else if (object instanceof DMasterRecipe) {
            markNew(((DMasterRecipe) object).getMfc());
            markNew(((DMasterRecipe) object).getStepCapacities());

        } else if (object instanceof DPart) {
            markNew(((DPart) object).getAlternateParts());
            markNew(((DPart) object).getAlternatePartGroups());

        } else if (object instanceof DPartClass) {
            markNew(((DPartClass) object).getPartClassParts());

        } else if (object instanceof DProcessBom) {
            markNew(((DProcessBom) object).getBomItems());

        } else if (object instanceof DProcessBomItem) {
            markNew(((DProcessBomItem) object).getAlternateParts());
            markNew(((DProcessBomItem) object).getAlternatePartGroups());

        } else if (object instanceof DReportDataDefinition) {
            ((DReportDataDefinition) object).setVariablesChanged(true);

        } else if (object instanceof DReportDesign) {
            // report designs have no dependent objects to mark new

        } else if (object instanceof DResourceRoute) {
            markNew(((DResourceRoute) object).getResourceSteps());
            markNew(((DResourceRoute) object).getResourceArcs());

        } else if (object instanceof DRoute) {
            markNew(((DRoute) object).getRouteSteps());
            markNew(((DRoute) object).getRouteQueues());
            markNew(((DRoute) object).getRouteArcs());

        } else if (object instanceof DUser) {
            markNew(((DUser) object).getUserGroupUsers());

        } else if (object instanceof DAccessPrivilege) {
            // The performer and verifier are null-checked here, although the DKeyed overload would
            // also return early on null.
            if (((DAccessPrivilege)object).getPerformedBy() != null) {
                markNew(((DAccessPrivilege)object).getPerformedBy());
            }
            
            if (((DAccessPrivilege)object).getVerifiedBy() != null) {
                markNew(((DAccessPrivilege)object).getVerifiedBy());
            }            
        } else if (object instanceof DFlexibleStateModel) {
            markNew(((DFlexibleStateModel) object).getStates());
            markNew(((DFlexibleStateModel) object).getTransitions());
            markNew(((DFlexibleStateModel) object).getTransitionInstances());
            markNew(((DFlexibleStateModel) object).getSTADefinition());

        } else if (object instanceof DSTADefinition) {
            markNew(((DSTADefinition) object).getSTADefinitionItems());
            markNew(((DSTADefinition) object).getSTADefinitionIndexes());

        } else if (object instanceof DState) {
            markNew(((DState) object).getOverrideValues());
            // A state without an exit expression skips this call.
            if (((DState) object).getStateExitExpression() != null) {
                markNew(((DState) object).getStateExitExpression());
            }            
        } else if (object instanceof DTransitionInstance) {
            markNew(((DTransitionInstance) object).getOverrideValues());
            markNew(((DTransitionInstance) object).getPropagationDefinitions());

        } else if (object instanceof DActivitySet) {
            markNew(((DActivitySet) object).getSteps());
            markNew(((DActivitySet) object).getTransitions());
            markNew(((DActivitySet) object).getVariables());
            markNew(((DActivitySet) object).getLinks());

        } else if (object instanceof DTask) {
            markNew(((DTask) object).getTaskItems());
            markNew(((DTask) object).getDisplayItems());

        } else if (object instanceof DTaskGroup) {
            markNew(((DTaskGroup) object).getTaskGroupTaskRelationships());

        } else if (object instanceof DWorkCenterClass) {
            markNew(((DWorkCenterClass) object).getWorkCenterClassWorkCenters());

        } else if (object instanceof DWorkDay) {
            markNew(((DWorkDay) object).getWorkEvents());

        } else if (object instanceof DWorkSchedule) {
            markNew(((DWorkSchedule) object).getExceptionDays());
            markNew(((DWorkSchedule) object).getWorkDays());
        }

        // This is a separate chain from the type branches above, so stateful objects have their
        // current states reset in addition to their own children. DLDTagSetDefinition is only
        // reached when the object is not IStateful.
        if (object instanceof IStateful) {
            markNew(((IStateful) object).getCurrentStates());

        } else if (object instanceof DLDTagSetDefinition) {
            markNew(((DLDTagSetDefinition) object).getTagDefinitions());
            DLDTagSet[] tagSets = ((DLDTagSetDefinition) object).getTagSets();
            // The tag sets themselves are marked new first. Their tags are then reset one set at a
            // time below.
            markNew(tagSets);
            if (tagSets != null && tagSets.length > 0) {
                for (int i = 0; i < tagSets.length; i++) {
                    // This assumes no element of the tag set array is null, because each element
                    // is dereferenced directly.
                    markNew(tagSets[i].getLdTags());
                }
            }
        }
    }

    private DKeyed[] removeDeleted(DKeyed[] array) {
        DKeyed[] result = array;
        if (result != null) {
            // The loop walks backwards so that removing index i does not shift any element that
            // has not been checked yet.
            for (int i = result.length - 1; i >= 0; i--) {
                if (result[i].getModificationFlag() == 3) {
                    // Utility.remove returns an array, and the result is reassigned here, so
                    // callers must use the returned array rather than the one they passed in.
                    result = (DKeyed[]) Utility.remove(result, i);
                }
            }
        }
        // A null input is returned as null. If nothing has flag 3, the same array instance is
        // returned.
        return result;
    }


	// ---- members moved from DSXImporter.3.java ----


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



	// ---- members moved from DSXImporter.4.java ----

	/** Map which keeps info about original objects through the import process. */

	/**
	 * Update parameters dataobjects.
	 *
	 * @param parameter the parameter
	 * @param originalParameter the original parameter
	 * @param objectType the object type
	 * @param oldKey the old key
	 * @param newKey the new key
	 * @throws Exception the exception
	 */
	private void updateKeysInParameterReferences(DParameter parameter, DParameter originalParameter, short objectType, long oldKey, long newKey) throws Exception {
		if (parameter == null || originalParameter == null) {
			return;
		}
		// The match is made on the original parameter, never on the one being changed. This keeps
		// a value that was already rewritten by an earlier key swap from being matched again.
		if (originalParameter.getObjectType() == objectType) {
			if (equals(originalParameter.getValue(), oldKey)) {
				parameter.setValue(String.valueOf(newKey));
			}
		}

		// For type 30, route step keys cannot be compared directly. Each step key is resolved to
		// its original route through the object map, then to the step of the same name in the new
		// route.
		if (objectType == 30) {
			long[] routeStepKeys = parameter.getRouteStepKeys();
			DRoute route = null;
			if (routeStepKeys != null) {
				for (int i = 0; i < routeStepKeys.length; i++) {
					if (oldKey == objectMap.getRouteKeyByStepKey(routeStepKeys[i])) {
						// The new route is loaded at most once per parameter, and only when one of
						// its step keys belongs to the old route.
						if (route == null) {
							route = getObjectRetrievalProxy().getRouteByKey(newKey, null);
						}
						// A step name that is missing from the new route leaves that key
						// unchanged.
						DRouteStep newStep = (DRouteStep) find(objectMap.getStepNameByStepKey(routeStepKeys[i]), route.getRouteSteps());
						if (newStep != null) {
							routeStepKeys[i] = newStep.getKey();
						}
					}
				}
			}
		} else if (objectType == 60) {
			// For type 60, parameters that refer to AT rows (types 64 or 168) carry the AT
			// definition key separately from the row value, so it has to be remapped here as well.
			if (((originalParameter.getObjectType() == 64)
				|| (originalParameter.getObjectType() == 168))
				&& (originalParameter.getDefinitionKey() == oldKey)) {
				parameter.setDefinitionKey(newKey);
			}
		}
	}

	/**
	 * Update the tag definition keys of the activity set variables.
	 *
	 * @param originalActivitySet the original activity set
	 * @param activitySet the activity set to update
	 * @param oldTagSetDefinition the old tag set definition
	 * @param newTagSetDefinition the new tag set definition
	 * @throws Exception the exception
	 */
	private void updateKeysInActivitySetTagDefVariablesReferences(DActivitySet originalActivitySet, DActivitySet activitySet, DLDTagSetDefinition oldTagSetDefinition, DLDTagSetDefinition newTagSetDefinition) throws Exception {
		// Variables are matched to their originals by name, and tag definitions are matched
		// between the old and new tag set definitions by name, because their keys change on
		// import.
		DActivitySetVariable[] originalActivitySetVariables = originalActivitySet.getVariables();
		DActivitySetVariable[] activitySetVariables  = activitySet.getVariables();
		if (originalActivitySetVariables == null || originalActivitySetVariables.length == 0) {
			return;
		}

		DLDTagDefinition[] tagDefinitionsList = oldTagSetDefinition.getTagDefinitions();
		DLDTagDefinition[] newTagDefinitionsList = newTagSetDefinition.getTagDefinitions();
		// If either tag set definition has no tag definitions, the variables keep their current
		// tag definition keys.
		if (tagDefinitionsList == null || tagDefinitionsList.length == 0 || newTagDefinitionsList == null || newTagDefinitionsList.length == 0) {
			return;
		}

		for (DActivitySetVariable originalActSetVar : originalActivitySetVariables) {

			for (DLDTagDefinition dldTagDef : tagDefinitionsList) {
				if (dldTagDef.getKey() == originalActSetVar.getTagDefinitionKey()) {
					//find the matching variable of the activity set to update
					DActivitySetVariable actSetVar = (DActivitySetVariable) DataObjectUtility.findObject(activitySetVariables, "getName", originalActSetVar.getName());
					//and the old tag definition name can be used to find the new Tag Definition
					DLDTagDefinition newDldTagDef = (DLDTagDefinition) DataObjectUtility.findObject(newTagDefinitionsList, "getName", dldTagDef.getName());
					if (actSetVar != null) {
						if (newDldTagDef != null) {
							actSetVar.setTagDefinitionKey(newDldTagDef.getKey());
							// A modification flag of 0 is left alone, and any other value is set
							// to 2. The same rule applies to the activity set in
							// updateKeysInActivitySetReferences.
							if (actSetVar.getModificationFlag() !=
								0) {
								actSetVar.setModificationFlag((short) 2);
							}

						} else {
							// When the old tag definition has no namesake in the new set, the
							// variable's link is cleared to -1 instead of keeping a stale key.
							actSetVar.setTagDefinitionKey(-1L);
						}
					}
				}
			}
		}
	}

	/**
	 * Update is in activity Set dataobjects.
	 *
	 * @param newTagSetDefinition the new tag set definition
	 * @param oldKey the old key
	 * @param newKey the new key
	 * @throws Exception the exception
	 */
	private void updateKeysInActivitySetReferences(DLDTagSetDefinition newTagSetDefinition, long oldKey, long newKey) throws Exception {
		Object[] activitySets = objectMap.getObjectsByType((short) 123);
		// The old tag set definition comes from the original snapshot, because its tag definitions
		// carry the old keys that the variables still hold.
		DLDTagSetDefinition oldTagSetDefinition = (DLDTagSetDefinition) objectMap.getOriginalObject(oldKey, (short) 173);
		for (int i = 0; i < activitySets.length; i++) {
			DActivitySet activitySet = (DActivitySet) activitySets[i];
			DActivitySet originalActivitySet = (DActivitySet) objectMap.getOriginalObject(activitySet.getKey(), (short) 123);
			if(originalActivitySet != null) {
				if (originalActivitySet.getTagSetDefinitionKey() == oldKey) {
					activitySet.setTagSetDefinitionKey(newKey);
					if (activitySet.getModificationFlag() != 0) {
						activitySet.setModificationFlag((short) 2);
					}
						// Variables are only remapped when the main tag set definition changed.
						// Changing only the rw tag set definition key leaves them alone.
						updateKeysInActivitySetTagDefVariablesReferences(originalActivitySet, activitySet, oldTagSetDefinition, newTagSetDefinition);
				}
				if(originalActivitySet.getRwTagSetDefinitionKey() == oldKey){
					activitySet.setRwTagSetDefinitionKey(newKey);
					if (activitySet.getModificationFlag() != 0) {
						activitySet.setModificationFlag((short) 2);
					}
				}
			}
		}
	}

	/**
	 * Update the AT definition keys of AT rows and their dependent rows.
	 *
	 * @param dataObject  the data object
	 * @param oldKey the old key
	 * @param newKey the new key
	 * @throws Exception the exception
	 */
	private void updateKeysATDefinitionReferences(DKeyed dataObject, long oldKey, long newKey) throws Exception {
		// Dependent definitions of the old and new AT definitions are paired by their position
		// after a case-insensitive sort by name, so both lists must hold the same names for the
		// pairing to be right. A definition whose original is not in the map yields no dependents,
		// and then only the top-level row keys are changed.
		DATDefinition oldDefinition = (DATDefinition) objectMap.getOriginalObject(oldKey, (short) 60);
		DATDefinition newDefinition = getObjectRetrievalProxy().getATDefinitionByKey(newKey, null);

		DATDefinition[] oldDependents = oldDefinition != null ? oldDefinition.getDependentATDefinitions() : null;
		DATDefinition[] newDependents = newDefinition != null ? newDefinition.getDependentATDefinitions() : null;

		// dependent definitions are matched by their position after sorting by name
		Comparator compDefName = new Comparator() {
			private String toString(Object object) {
				if (object instanceof DATDefinition) {
					return ((DATDefinition)object).getName();
				}
				return "";
			}
			public int compare(Object o1, Object o2) {
				return String.CASE_INSENSITIVE_ORDER.compare(toString(o1), toString(o2));
			}
		};
		if (oldDependents != null) {
			Arrays.sort(oldDependents, compDefName);
		}
		if (newDependents != null) {
			Arrays.sort(newDependents, compDefName);
		}

		// change old reference to new AT definition with new key
		Object[] atRows = objectMap.getObjectsByType((short) 64);

		for (int i = 0; i < atRows.length; i++) {
			DATRow atRow = (DATRow) atRows[i];
			DATRow originalAtRow = (DATRow) objectMap.getOriginalObject(atRow.getKey(), (short) 64);
			if(originalAtRow == null)
			{
				continue;
			}

			if (oldKey == originalAtRow.getAtDefinitionKey()) {
				atRow.setAtDefinitionKey(newKey);
				DATRow[] deps = atRow.getDependentATRows();
				DATRow[] originalDeps = originalAtRow.getDependentATRows();
				// Dependent rows are matched to their originals by index, so any difference in
				// count skips remapping the dependents of this row. The row's own definition key
				// has already been changed at this point.
				if (deps == null || originalDeps == null || deps.length != originalDeps.length) {
					continue;
				}
				// The positional pairing of old and new dependent definitions only holds when both
				// sorted lists have the same length; otherwise the dependent rows keep their old
				// definition keys.
				if (oldDependents == null || newDependents == null || oldDependents.length != newDependents.length) {
					continue;
				}
				// For each original dependent row, find the old dependent definition it pointed to
				// and take the definition at the same sorted position in the new list. For
				// example, if the sorted old dependents hold keys 11 and 12 and the new ones hold
				// 21 and 22, a dependent row that pointed to 12 now points to 22.
				for (int j = 0; j < originalDeps.length; j++) {
					for (int t = 0; t < oldDependents.length; t++) {
						if (originalDeps[j].getAtDefinitionKey() == oldDependents[t].getKey()) {
							deps[j].setAtDefinitionKey(newDependents[t].getKey());
						}
					}
				}
			}
		}

		// Rows of type 168 are handled exactly like the type 64 rows above, so the two loops must
		// be kept in step.
		Object[] depRows = objectMap.getObjectsByType((short) 168);

		for (int i = 0; i < depRows.length; i++) {
			DATRow atRow = (DATRow) depRows[i];
			DATRow originalAtRow = (DATRow) objectMap.getOriginalObject(atRow.getKey(), (short) 168);
			if(originalAtRow == null) {
				continue;
			}

			if (oldKey == originalAtRow.getAtDefinitionKey()) {
				atRow.setAtDefinitionKey(newKey);
				DATRow[] deps = atRow.getDependentATRows();
				DATRow[] originalDeps = originalAtRow.getDependentATRows();
				if (deps == null || originalDeps == null || deps.length != originalDeps.length) {
					continue;
				}
				if (oldDependents == null || newDependents == null || oldDependents.length != newDependents.length) {
					continue;
				}
				for (int j = 0; j < originalDeps.length; j++) {
					for (int t = 0; t < oldDependents.length; t++) {
						if (originalDeps[j].getAtDefinitionKey() == oldDependents[t].getKey()) {
							deps[j].setAtDefinitionKey(newDependents[t].getKey());
						}
					}
				}
			}
		}
	}

	/**
	 * Update the AT row references: update all keys to it.
	 *
	 * @param objectType the object type
	 * @param oldKey the old key
	 * @param newKey the new key
	 * @throws Exception the exception
	 */
	private void updateKeysInATRowReferences(short objectType, long oldKey, long newKey) throws Exception {
		// change old reference in AT rows to the new key
		Object[] atRows = objectMap.getObjectsByType((short) 64);
		for (int i = 0; i < atRows.length; i++) {
			DATRow atRow = (DATRow) atRows[i];
			DATRow originalAtRow = (DATRow) objectMap.getOriginalObject(atRow.getKey(), (short) 64);
			if(originalAtRow == null)
			{
				continue;
			}
			// The top-level row is always processed. Its dependent rows are only processed when
			// their count matches the original, since they are paired by index.
			updateKeysInATRowReferences(atRow, originalAtRow, objectType, oldKey, newKey);

			// and for all dependent rows in AT Row
			DATRow[] atRows1 = atRow.getDependentATRows();
			DATRow[] originalAtRows1 = originalAtRow.getDependentATRows();
			if (atRows1 == null || originalAtRows1 == null || atRows1.length != originalAtRows1.length) {
				continue;
			}
			for (int j = 0; j < atRows1.length; j++) {
				updateKeysInATRowReferences(atRows1[j], originalAtRows1[j], objectType, oldKey, newKey);
			}
		}
		Object[] depRows = objectMap.getObjectsByType((short) 168);
		for (int i = 0; i < depRows.length; i++) {
			DATRow atRow = (DATRow) depRows[i];
			DATRow originalAtRow = (DATRow) objectMap.getOriginalObject(atRow.getKey(), (short) 168);
			if(originalAtRow == null){
				continue;
			}
			updateKeysInATRowReferences(atRow, originalAtRow, objectType, oldKey, newKey);

			// and for all dependent rows in AT Row
			DATRow[] atRows1 = atRow.getDependentATRows();
			DATRow[] originalAtRows1 = originalAtRow.getDependentATRows();
			if (atRows1 == null || originalAtRows1 == null || atRows1.length != originalAtRows1.length) {
				continue;
			}
			for (int j = 0; j < atRows1.length; j++) {
				updateKeysInATRowReferences(atRows1[j], originalAtRows1[j], objectType, oldKey, newKey);
			}
		}
	}

	/**
	 * Update the references held in the cells of an AT row.
	 *
	 * @param dataRow the data row
	 * @param originalDataRow the original data row
	 * @param objectType the object type
	 * @param oldKey the old key
	 * @param newKey the new key
	 * @throws Exception the exception
	 */
	private void updateKeysInATRowReferences(DATRow dataRow, DATRow originalDataRow, short objectType, long oldKey, long newKey) throws Exception {
		if (dataRow == null || originalDataRow == null) {
			return;
		}
		// The original cells decide which cells match, and the current row's cell at the same
		// index is the one written. Both rows are expected to have the same cell layout.
		DATCell[] dataCells = originalDataRow.getDataCells();
		if (dataCells != null) {
			for (int i = 0; i < dataCells.length; i++) {
				// Only cells with data type TYPE_OBJECT and the given referenced type hold object keys.
				if ((dataCells[i].getDataType() == IDataTypes.TYPE_OBJECT)
					&& (dataCells[i].getReferencedType() == objectType)) {
					if (equals(dataCells[i].getValue(), oldKey)) {
						dataRow.getDataCells()[i].setValue(String.valueOf(newKey));
					}
				}
			}
		}
	}

	/**
	 * Update parameters dataobjects.
	 *
	 * @param parameters the parameters
	 * @param originalParameters the original parameters
	 * @param objectType the object type
	 * @param oldKey the old key
	 * @param newKey the new key
	 * @throws Exception the exception
	 */
	private void updateKeysInParameterReferences(DParameter[] parameters, DParameter[] originalParameters, short objectType, long oldKey, long newKey) throws Exception {
		// Items are paired with their originals by index. A current array longer than the original
		// skips the whole set, while a shorter one only updates the leading pairs.
		if (parameters == null || originalParameters == null
			|| parameters.length > originalParameters.length) {
			return;
		}
		for (int i = 0; i < parameters.length; i++) {
			updateKeysInParameterReferences(parameters[i], originalParameters[i], objectType, oldKey, newKey);
		}
	}

	/**
	 * Update parameters dataobjects.
	 *
	 * @param dataObjects the data objects
	 * @param originalDataObjects the original data objects
	 * @param objectType the object type
	 * @param oldKey the old key
	 * @param newKey the new key
	 * @throws Exception the exception
	 */
	private void updateKeysInParameterReferences(DKeyed[] dataObjects, DKeyed[] originalDataObjects, short objectType, long oldKey, long newKey) throws Exception {
		// This follows the same index pairing and length rule as the parameter array overload.
		if (dataObjects == null || originalDataObjects == null
			|| dataObjects.length > originalDataObjects.length) {
			return;
		}
		for (int i = 0; i < dataObjects.length; i++) {
			updateKeysInParameterReferences(dataObjects[i], originalDataObjects[i], objectType, oldKey, newKey);
		}

	}

	/**
	 * Update parameters dataobjects.
	 *
	 * @param objectForUpdate the data object
	 * @param originalDataObject the original data object
	 * @param objectType the object type
	 * @param oldKey the old key
	 * @param newKey the new key
	 * @throws Exception the exception
	 */
	private void updateKeysInParameterReferences(DKeyed objectForUpdate, DKeyed originalDataObject,
												 short objectType, long oldKey, long newKey) throws Exception {
		if (objectForUpdate == null || originalDataObject == null) {
			return;
		}

		//update references at top level.
		updateKeysInParameterReferences(objectForUpdate.getParameters(), originalDataObject.getParameters(),
			objectType, oldKey, newKey);

		//update references for inner objects
		if (objectForUpdate instanceof DActivitySet) {
			updateKeysInParameterReferences(((DActivitySet) objectForUpdate).getSteps(), ((DActivitySet) originalDataObject).getSteps(), objectType, oldKey, newKey);
			updateKeysInParameterReferences(((DActivitySet) objectForUpdate).getLinks(), ((DActivitySet) originalDataObject).getLinks(), objectType, oldKey, newKey);
			updateKeysInParameterReferences(((DActivitySet) objectForUpdate).getTransitions(), ((DActivitySet) originalDataObject).getTransitions(), objectType, oldKey, newKey);
			updateKeysInParameterReferences(((DActivitySet) objectForUpdate).getVariables(), ((DActivitySet) originalDataObject).getVariables(), objectType, oldKey, newKey);
		} else if (objectForUpdate instanceof DBom) {
			updateKeysInParameterReferences(((DBom) objectForUpdate).getBomItems(), ((DBom) originalDataObject).getBomItems(),
				objectType, oldKey, newKey);
		} else if (objectForUpdate instanceof DBomItem) {
			updateKeysInParameterReferences(((DBomItem) objectForUpdate).getAlternateBomItems(), ((DBomItem) originalDataObject).getAlternateBomItems(),
				objectType, oldKey, newKey);
			updateKeysInParameterReferences(((DBomItem) objectForUpdate).getConsumptionPlans(), ((DBomItem) originalDataObject).getConsumptionPlans(), objectType, oldKey, newKey);
			updateKeysInParameterReferences(((DBomItem) objectForUpdate).getProductionPlans(), ((DBomItem) originalDataObject).getProductionPlans(), objectType, oldKey, newKey);
		} else if (objectForUpdate instanceof DMasterRecipe) {
			updateKeysInParameterReferences(((DMasterRecipe) objectForUpdate).getMfc(), ((DMasterRecipe) originalDataObject).getMfc(),
				objectType, oldKey, newKey);
		} else if (objectForUpdate instanceof DProcessBom) {
			updateKeysInParameterReferences(((DProcessBom) objectForUpdate).getBomItems(), ((DProcessBom) originalDataObject).getBomItems(), objectType, oldKey, newKey);
		} else if (objectForUpdate instanceof DResourceRoute) {
			updateKeysInParameterReferences(((DResourceRoute) objectForUpdate).getResourceSteps(), ((DResourceRoute) originalDataObject).getResourceSteps(), objectType, oldKey, newKey);
		} else if (objectForUpdate instanceof DRoute) {
			updateKeysInParameterReferences(((DRoute) objectForUpdate).getRouteSteps(), ((DRoute) originalDataObject).getRouteSteps(), objectType, oldKey, newKey);
		}
	}

	/**
	 * Update Parameters for all objects.
	 *
	 * @param objectType the object type
	 * @param oldKey the old key
	 * @param newKey the new key
	 * @throws Exception the exception
	 */
	private void updateKeysInParameterReferences(short objectType, long oldKey, long newKey) throws Exception {
		// This walks every imported object of every type, since any keyed object may carry
		// parameters that refer to the changed key.
		Iterator objects = objectMap.objectsByKey.values().iterator();
		while (objects.hasNext()) {
			HashMap<Long, DKeyed> map = (HashMap<Long, DKeyed>) objects.next();
			for(DKeyed dataObject : map.values()) {
				// Objects with no recorded original were not imported from the file and are
				// skipped.
				DKeyed originalDataObject = objectMap.getOriginalObject(dataObject.getKey(),
					ObjectReferenceMappings.objectToObjectType(dataObject));
				if(originalDataObject == null){
					continue;
				}
				updateKeysInParameterReferences(dataObject, originalDataObject, objectType, oldKey, newKey);
			}
		}
	}

	/**
	 * Update applications for all objects.
	 *
	 * @param objectType the object type
	 * @param oldKey the old key
	 * @param newKey the new key
	 * @throws Exception the exception
	 */
	private void updateKeysInApplicationReferences(short objectType, long oldKey, long newKey) throws Exception {
		// change old reference to new reference with new key
		Object[] appObjects = objectMap.getObjectsByType((short) 93);
		for (int i = 0; i < appObjects.length; i++) {
			DApplication application = (DApplication) appObjects[i];
			DApplication originalApplication = (DApplication) objectMap.getOriginalObject(application.getKey(), (short) 93);
			if(originalApplication == null) {
				continue;
			}
			updateKeysInConfigurationPropertyReferences(application.getDConfigurationProperties(), originalApplication.getDConfigurationProperties(), objectType, oldKey, newKey);
			updateKeysInApplicationItemReferences(application.getDApplicationItems(), originalApplication.getDApplicationItems(), objectType, oldKey, newKey);
			updateKeysInApplicationLogItemReferences(application.getDApplicationLogItems(), originalApplication.getDApplicationLogItems(), objectType, oldKey, newKey);
		}
	}

	/**
	 * Update configuration properties.
	 *
	 * @param configurationProperty the configuration property
	 * @param originalConfigurationProperty the original configuration property
	 * @param objectType the object type
	 * @param oldKey the old key
	 * @param newKey the new key
	 * @throws Exception the exception
	 */
	private void updateKeysInConfigurationPropertyReferences(DConfigurationProperty configurationProperty, DConfigurationProperty originalConfigurationProperty, short objectType, long oldKey, long newKey) throws Exception {
		if(configurationProperty == null || originalConfigurationProperty == null) {
			return;
		}
		if (originalConfigurationProperty.getObjectType() != objectType) {
			return;
		}
		if (equals(originalConfigurationProperty.getValue(), oldKey)) {
			configurationProperty.setValue(String.valueOf(newKey));
		}
	}

	/**
	 * Update configuration properties.
	 *
	 * @param configurationProperties the configuration properties
	 * @param originalConfigurationProperties the original configuration properties
	 * @param objectType the object type
	 * @param oldKey the old key
	 * @param newKey the new key
	 * @throws Exception the exception
	 */
	private void updateKeysInConfigurationPropertyReferences(DConfigurationProperty[] configurationProperties, DConfigurationProperty[] originalConfigurationProperties, short objectType, long oldKey, long newKey) throws Exception {
		if(configurationProperties == null || originalConfigurationProperties == null || configurationProperties.length > originalConfigurationProperties.length) return;
		for (int i = 0; i < configurationProperties.length; i++) {
			updateKeysInConfigurationPropertyReferences(configurationProperties[i], originalConfigurationProperties[i], objectType, oldKey, newKey);
		}
	}

	/**
	 * Update application item.
	 *
	 * @param applicationItem the application item
	 * @param originalApplicationItem the original application item
	 * @param objectType the object type
	 * @param oldKey the old key
	 * @param newKey the new key
	 * @throws Exception the exception
	 */
	private void updateKeysInApplicationItemReferences(DApplicationItem applicationItem, DApplicationItem originalApplicationItem, short objectType, long oldKey, long newKey) throws Exception {
		if (applicationItem == null || originalApplicationItem == null) return;
		if (originalApplicationItem.getObjectKey() == oldKey && originalApplicationItem.getObjectType() == objectType) {
			applicationItem.setObjectKey(newKey);
		}
		updateKeysInConfigurationPropertyReferences(applicationItem.getDConfigurationProperties(), originalApplicationItem.getDConfigurationProperties(), objectType, oldKey, newKey);
		// Application items nest, so this recursion descends to every level of the item tree.
		updateKeysInApplicationItemReferences(applicationItem.getDApplicationItems(), originalApplicationItem.getDApplicationItems(), objectType, oldKey, newKey);
	}

	/**
	 * Update application log item.
	 *
	 * @param applicationLogItem the application log item
	 * @param originalApplicationLogItem the original application log item
	 * @param objectType the object type
	 * @param oldKey the old key
	 * @param newKey the new key
	 * @throws Exception the exception
	 */
	private void updateKeysInApplicationLogItemReferences(DApplicationLogItem applicationLogItem, DApplicationLogItem originalApplicationLogItem, short objectType, long oldKey, long newKey) throws Exception {
		if(applicationLogItem == null || originalApplicationLogItem == null) return;
		// Log items are matched by their own key, and only when the changed type is 222. The
		// item's key itself is replaced.
		if (originalApplicationLogItem.getKey() == oldKey && 222 == objectType) {
			applicationLogItem.setKey(newKey);
		}
		updateKeysInApplicationLogItemReferences(applicationLogItem.getDApplicationLogItems(), originalApplicationLogItem.getDApplicationLogItems(), objectType, oldKey, newKey);
	}

	/**
	 * Update application items.
	 *
	 * @param applicationItems the application items
	 * @param originalApplicationItems the original application items
	 * @param objectType the object type
	 * @param oldKey the old key
	 * @param newKey the new key
	 * @throws Exception the exception
	 */
	private void updateKeysInApplicationItemReferences(DApplicationItem[] applicationItems, DApplicationItem[] originalApplicationItems, short objectType, long oldKey, long newKey) throws Exception {
		if(applicationItems == null || originalApplicationItems == null || applicationItems.length > originalApplicationItems.length) return;
		for (int i = 0; i < applicationItems.length; i++) {
			updateKeysInApplicationItemReferences(applicationItems[i], originalApplicationItems[i], objectType, oldKey, newKey);
		}
	}

	/**
	 * Update application log items.
	 *
	 * @param applicationLogItems the application log items
	 * @param originalApplicationLogItems the original application log items
	 * @param objectType the object type
	 * @param oldKey the old key
	 * @param newKey the new key
	 * @throws Exception the exception
	 */
	private void updateKeysInApplicationLogItemReferences(DApplicationLogItem[] applicationLogItems, DApplicationLogItem[] originalApplicationLogItems, short objectType, long oldKey, long newKey) throws Exception {
		if(applicationLogItems == null || originalApplicationLogItems == null || applicationLogItems.length > originalApplicationLogItems.length) return;
		for (int i = 0; i < applicationLogItems.length; i++) {
			updateKeysInApplicationLogItemReferences(applicationLogItems[i], originalApplicationLogItems[i], objectType, oldKey, newKey);
		}
	}

	/**
	 * Update the default value references of all UDA definitions.
	 *
	 * @param objectType the object type
	 * @param oldKey the old key
	 * @param newKey the new key
	 * @throws Exception the exception
	 */
	private void updateKeysInUDADefaultValueReferences(short objectType, long oldKey, long newKey) throws Exception {
		Object[]  userAssociationDefinitions = objectMap.getObjectsByType((short) 46);

		for (int i = 0; i < userAssociationDefinitions.length; i++) {
			DUDADefinition udaDefinition = (DUDADefinition) userAssociationDefinitions[i];
			DUDADefinition originalUdaDefinition = (DUDADefinition) objectMap.getOriginalObject(udaDefinition.getKey(), (short) 46);
			if(originalUdaDefinition == null) {
				continue;
			}

			updateKeysInUDADefaultValueReferences(udaDefinition.getItems(), originalUdaDefinition.getItems(), objectType, oldKey, newKey);
		}
	}

	/**
	 * Update the default value references of UDA definition items.
	 *
	 * @param userAssociationItems the UDA definition items
	 * @param originalUserAssociationItems the original UDA definition items
	 * @param objectType the object type
	 * @param oldKey the old key
	 * @param newKey the new key
	 * @throws Exception the exception
	 */
	private void updateKeysInUDADefaultValueReferences(DUDADefinitionItem[] userAssociationItems, DUDADefinitionItem[] originalUserAssociationItems, short objectType, long oldKey, long newKey) throws Exception {
		if(userAssociationItems == null || originalUserAssociationItems == null || userAssociationItems.length > originalUserAssociationItems.length) return;
		for (int i = 0; i < userAssociationItems.length; i++) {
			updateKeysInUDADefaultValueReferences(userAssociationItems[i], originalUserAssociationItems[i], objectType, oldKey, newKey);
		}
	}

	/**
	 * Update the default value references of a UDA definition item.
	 *
	 * @param userAssociationItem the UDA definition item
	 * @param originalUserAssociationItem the original UDA definition item
	 * @param objectType the object type
	 * @param oldKey the old key
	 * @param newKey the new key
	 * @throws Exception the exception
	 */
	private void updateKeysInUDADefaultValueReferences(DUDADefinitionItem userAssociationItem, DUDADefinitionItem originalUserAssociationItem, short objectType, long oldKey, long newKey) throws Exception {
		if(userAssociationItem == null || originalUserAssociationItem == null) return;
		// Only items of type 8 hold object keys. When the changed type is 60, an item referring to
		// any AT row type also matches, because those rows carry the AT definition key.
		if (userAssociationItem.getType() != 8 || (userAssociationItem.getObjectType() != objectType &&
			!(objectType == 60 && ATRowTypeHelper.isAnyATRowObjectType(userAssociationItem.getObjectType()))))
			return;

		// A single default value and a list of defaults are checked separately. In the list, each
		// entry is matched by index against the original list.
		if (!userAssociationItem.isListSupport()) {
			if (equals(originalUserAssociationItem.getDefaultValue(), oldKey)) {
				userAssociationItem.setDefaultValue(String.valueOf(newKey));
			}
		} else {
			String[] defaultListValuesOriginal = originalUserAssociationItem.getDefaultListValue();
			String[] defaultListValues = userAssociationItem.getDefaultListValue();
			for (int j = 0; defaultListValuesOriginal != null && j < defaultListValuesOriginal.length; j++) {
				if (equals(defaultListValuesOriginal[j], oldKey)) {
					defaultListValues[j] = String.valueOf(newKey);
				}
			}
		}

		// For AT definitions, the referred object id is remapped regardless of whether the default
		// value matched.
		if (originalUserAssociationItem.getReferredObjectId() == oldKey
			&& objectType == 60) {
			userAssociationItem.setReferredObjectId(newKey);
		}
	}


	// ---- members moved from DSXImporter.5.java ----


    private void updateKeysInReferences(DKeyed keyed, long oldKey, long newKey) throws Exception {
        // An unchanged key needs no rewriting, and every update below would be a no-op.
        if (oldKey == newKey) return;
        // Most updaters work from the object type code. Those that need the object itself take it
        // directly.
        short deObjectType = ObjectReferenceMappings.objectToObjectType(keyed);
        updateKeysInSTADefinitionItemReferences(deObjectType, oldKey, newKey);
        updateKeysInUDADefaultValueReferences(deObjectType, oldKey, newKey);
        updateKeysInNamedUDAReferences(deObjectType, oldKey, newKey);
        updateKeysInListItemReferences(deObjectType, oldKey, newKey);
        updateKeysInParameterReferences(deObjectType, oldKey, newKey);
        updateKeysInCrossReferences(keyed, oldKey, newKey);
        updateKeysInApplicationReferences(deObjectType, oldKey, newKey);
        updateKeysInSemanticPropertyReferences(deObjectType, oldKey, newKey);
        updateKeysInSemanticPropertyOverride(keyed, oldKey, newKey);
        updateKeysInATRowReferences(deObjectType, oldKey, newKey);
        // After the generic reference updates, type-specific references are handled for routes,
        // process BOMs, AT definitions, state models, tag set definitions and access privileges.
        if (keyed instanceof DRoute) {
            updateKeysInStepReferences(keyed, oldKey, newKey);
        }
        else if (keyed instanceof DProcessBom) {
            updateKeysInProcessBomItemReferences(keyed, oldKey, newKey);
        }
        else if (keyed instanceof DATDefinition) {
            updateKeysATDefinitionReferences(keyed, oldKey, newKey);
            updateKeysInATDefinitionReferences(keyed, oldKey, newKey);
        }
        else if (keyed instanceof DFlexibleStateModel) {
            objectMap.updateNewFSMKey(oldKey, newKey);
        }
        else if (keyed instanceof DLDTagSetDefinition) {
            updateKeysInActivitySetReferences((DLDTagSetDefinition)keyed, oldKey, newKey);
        }
        else if (keyed instanceof DAccessPrivilege) {
            updateKeysInTaskItemReferences((DAccessPrivilege)keyed, oldKey, newKey);
        }
    }

    /*
    Updates the access privilege keys referenced by the task items of imported tasks.
    */
    private void updateKeysInTaskItemReferences(DAccessPrivilege accessPrivilege,
                                                long oldKey, long newKey) {
        //Iterates over the tasks, checks whether any task item uses the given privilege
        //and replaces its key, marking the item and the task as modified.
        Object[] tasks = objectMap.getObjectsByType((short) 163);
        for (int i = 0; i < tasks.length; i++) {
            DTask aTask = (DTask)tasks[i];
            DTask originalTask = (DTask)objectMap.getOriginalObject(aTask.getKey(),
                                                                    (short) 163);
            // Tasks with no original object are not rewritten.
            if (originalTask == null)
                continue;
            DTaskItem[] items = aTask.getTaskItems();
            if (items != null) {
                for (int k = 0; k < items.length; k++) {
                    DTaskItem anItem = items[k];
                    // Each of the three privilege slots is checked separately, so one item may
                    // have several slots changed by one key change.
                    if (anItem.getAccessPrivilege1Key() == oldKey) {
                        anItem.setAccessPrivilege1Key(newKey);
                        // A modification flag of 0 is left as is. Any other value on the item or
                        // its task is set to 2 once a key is replaced.
                        if (anItem.getModificationFlag() != 0) {
                            anItem.setModificationFlag((short) 2);
                        }
                        if (aTask.getModificationFlag() != 0) {
                            aTask.setModificationFlag((short) 2);
                        }
                    }
                    if (anItem.getAccessPrivilege2Key() == oldKey) {
                        anItem.setAccessPrivilege2Key(newKey);
                        if (anItem.getModificationFlag() != 0) {
                            anItem.setModificationFlag((short) 2);
                        }
                        if (aTask.getModificationFlag() != 0) {
                            aTask.setModificationFlag((short) 2);
                        }
                    }
                    if (anItem.getAccessPrivilege3Key() == oldKey) {
                        anItem.setAccessPrivilege3Key(newKey);
                        if (anItem.getModificationFlag() != 0) {
                            anItem.setModificationFlag((short) 2);
                        }
                        if (aTask.getModificationFlag() != 0) {
                            aTask.setModificationFlag((short) 2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Points AT row items of UDA definitions that refer to the old key at the new key.
     */
    private void updateKeysInATDefinitionReferences(DKeyed deObject, long oldKey, long newKey) {
        Object[] atDefObjects = objectMap.getObjectsByType((short) 46);
        for (int i = 0; i < atDefObjects.length; i++) {
            DUDADefinition atDef = (DUDADefinition)atDefObjects[i];
            DUDADefinitionItem[] items = atDef.getItems();
            if (items != null) {
                for (int j = 0; j < items.length; j++) {
                    // Only items of type 8 whose object type is an AT row type carry a referred
                    // object id that is rewritten here.
                    if (items[j].getType() == 8 
                    		&& ATRowTypeHelper.isAnyATRowObjectType(items[j].getObjectType())) {
                    	if (oldKey == items[j].getReferredObjectId()) {
	                        items[j].setReferredObjectId(newKey);
                    	}
                    }
                }
            }
        }
    }
    
    private void updateKeysInProcessBomItemReferences(DKeyed deObject, long oldKey, long newKey) throws Exception {
        DProcessBom originalBom = (DProcessBom)objectMap.getOriginalObject(oldKey, (short) 109);
        DProcessBom dbBom = (DProcessBom)getObjectFromDB(deObject);
        DProcessBomItem[] originalItems = originalBom != null ? originalBom.getBomItems() : null;
        DProcessBomItem[] dbItems = dbBom != null ? dbBom.getBomItems() : null;
        // This one table holds two mappings at once: Long original item key to item name, and item
        // name to Long database item key. The different key types keep them apart. For example, an
        // original item with key 12 named "Mix" and a database item "Mix" with key 40 yield 12 ->
        // "Mix" -> 40, so an MFC pointing at 12 is moved to 40. If two items share a name, the
        // later put wins.
        Hashtable keys = new Hashtable();
        if (originalItems != null) {
            for (int i = 0; i < originalItems.length; i++) {
                keys.put(new Long(originalItems[i].getKey()), originalItems[i].getName());
            }
        }
        if (dbItems != null) {
            for (int i = 0; i < dbItems.length; i++) {
                keys.put(dbItems[i].getName(), new Long(dbItems[i].getKey()));
            }
        }
        Object[] recipes = objectMap.getObjectsByType((short) 107);
        for (int i = 0; i < recipes.length; i++) {
            DMasterRecipe recipe = (DMasterRecipe)recipes[i];
            // Recipes are matched on the new key, so this expects their process BOM key to have
            // been rewritten already.
            if (recipe.getProcessBOMKey() == newKey) {
                DMFC[] mfcs = recipe.getMfc(); 
                if (mfcs != null) {
                    for (int m = 0; m < mfcs.length; m++) {
                        // Only positive item keys are looked up. Keys with no original name or no
                        // database item of that name are left unchanged.
                        if (mfcs[m].getProcessBomItemKey() > 0) {
                            String name = (String)keys.get(new Long(mfcs[m].getProcessBomItemKey()));
                            Number key = name != null ? (Number)keys.get(name) : null; 
                            if (key instanceof Number) {
                                mfcs[m].setProcessBomItemKey(key.longValue());
                            }
                        }
                    }
                }
            }
        }
    }
    
    private void updateKeysInStepReferences(DKeyed deObject, long oldKey, long newKey) throws Exception {
        DRoute originalRoute = (DRoute)objectMap.getOriginalObject(oldKey, (short) 30);
        // The route is reloaded under its new key to obtain the database step keys.
        DRoute dbRoute = getObjectRetrievalProxy().getRouteByKey(newKey, null);
        DRouteStep[] dbSteps = dbRoute != null ? dbRoute.getRouteSteps() : null;
        Object[] bomObjects = objectMap.getObjectsByType((short) 2);
        for (int i = 0; i < bomObjects.length; i++) {
            DBom bom = (DBom)bomObjects[i];
            DBomItem[] bomItems = bom.getBomItems();
            if (bomItems != null) {
                for (int j = 0; j < bomItems.length; j++) {
                    DConsumptionPlan[] consumptionPlans = bomItems[j].getConsumptionPlans();
                    if (consumptionPlans != null) {
                        for (int k = 0; k < consumptionPlans.length; k++) {
                            long oldStepKey = consumptionPlans[k].getRouteStepKey();
                            // A step reference is touched only when its step belonged to the route
                            // being rekeyed. The step is then matched by name among the route's
                            // steps as reloaded by its new key. Steps with no match in the
                            // database route keep their old key.
                            long routeKey = objectMap.getRouteKeyByStepKey(oldStepKey);
                            if (oldKey == routeKey) {
                                String stepName = objectMap.getStepNameByStepKey(oldStepKey);
                                DRouteStep newStep = (DRouteStep)find(stepName, dbSteps);
                                if (newStep != null) {
                                    consumptionPlans[k].setRouteStepKey(newStep.getKey());
                                }
                            }
                        }
                    }
                    DProductionPlan[] productionPlans = bomItems[j].getProductionPlans();
                    if (productionPlans != null) {
                        for (int k = 0; k < productionPlans.length; k++) {
                            long oldStepKey = productionPlans[k].getRouteStepKey();
                            long routeKey = objectMap.getRouteKeyByStepKey(oldStepKey);
                            if (oldKey == routeKey) {
                                String stepName = objectMap.getStepNameByStepKey(oldStepKey);
                                DRouteStep newStep = (DRouteStep)find(stepName, dbSteps);
                                if (newStep != null) {
                                    productionPlans[k].setRouteStepKey(newStep.getKey());
                                }
                            }
                        }
                    }
                }
            }
        }
        Object[] recipeObjects = objectMap.getObjectsByType((short) 107);
        for (int i = 0; i < recipeObjects.length; i++) {
            DMasterRecipe recipe = (DMasterRecipe)recipeObjects[i];
            DMFC[] mfcs = recipe.getMfc();
            if (mfcs != null) {
                for (int j = 0; j < mfcs.length; j++) {
                    long oldInStepKey = mfcs[j].getInStepKey();
                    long routeKey = objectMap.getRouteKeyByStepKey(oldInStepKey);
                    if (oldKey == routeKey) {
                        String stepName = objectMap.getStepNameByStepKey(oldInStepKey);
                        DRouteStep newStep = (DRouteStep)find(stepName, dbSteps);
                        if (newStep != null) {
                            mfcs[j].setInStepKey(newStep.getKey());
                        }
                    }
                    long oldOutStepKey = mfcs[j].getOutStepKey();
                    routeKey = objectMap.getRouteKeyByStepKey(oldOutStepKey);
                    if (oldKey == routeKey) {
                        String stepName = objectMap.getStepNameByStepKey(oldOutStepKey);
                        DRouteStep newStep = (DRouteStep)find(stepName, dbSteps);
                        if (newStep != null) {
                            mfcs[j].setOutStepKey(newStep.getKey());
                        }
                    }
                }
            }
            DStepCapacity[] stepCapacities = recipe.getStepCapacities();
            if (stepCapacities != null) {
                for (int j = 0; j < stepCapacities.length; j++) {
                    long oldStepKey = stepCapacities[j].getStepKey();
                    long routeKey = objectMap.getRouteKeyByStepKey(oldStepKey);
                    if (oldKey == routeKey) {
                        String stepName = objectMap.getStepNameByStepKey(oldStepKey);
                        DRouteStep newStep = (DRouteStep)find(stepName, dbSteps);
                        if (newStep != null) {
                            stepCapacities[j].setStepKey(newStep.getKey());
                        }
                    }
                }
            }
        }
        /* update AT row references to the steps of the route */
        if ( originalRoute != null ) {
        	DRouteStep[] steps = originalRoute.getRouteSteps();
        	if ( steps != null ) {
        		for ( int i=0; i<steps.length; i++ ) {
        			DRouteStep step = steps[i];
        			DRouteStep newStep = (DRouteStep)find(step.getName(), dbSteps);
        			if ( newStep != null ) {
                        // Each original step is paired with the database step of the same name,
                        // and AT row references of type 34 are moved from the old step key to the
                        // new one.
                        updateKeysInATRowReferences((short) 34, step.getKey(), newStep.getKey());
        			}
        		}
        	}
        }
    } 

    // handle cross references whose fields are specified in the cross reference table
    private void updateKeysInCrossReferences(DKeyed deObject, long oldKey, long newKey) throws Exception {
        ObjectReferenceMappings.CrossReference[] xrefs = 
            (ObjectReferenceMappings.CrossReference[])ObjectReferenceMappings.getCrossReferenceTable().get(new Short(ObjectReferenceMappings.objectToObjectType(deObject)));
        if (xrefs != null) {
            for (int i = 0; i < xrefs.length; i++) {
                if (!xrefs[i].refersByName) {
                    short referringObjectType = xrefs[i].objectType;
                    String[] referenceFields = xrefs[i].referenceFields;
                    Object[] deObjects = objectMap.getObjectsByType(referringObjectType);
                    Class deObjectClass = ObjectReferenceMappings.objectTypeToClass(referringObjectType);
                    for (int j = 0; j < deObjects.length; j++) {
                        DKeyed deObj = (DKeyed)deObjects[j];
                        // Only imported objects that have an original counterpart are updated,
                        // since the original values decide what is replaced.
                        DKeyed originalObject = objectMap.getOriginalObject(deObj.getKey(), referringObjectType);
                        if (originalObject != null) {
                            // The object being rekeyed is skipped, so its own fields are never
                            // treated as references to itself.
                            if (deObj != deObject) {
                                for (int k = 0; k < referenceFields.length; k++) {
                                	updateKeysInCrossReferences(deObjectClass, 
                                			referenceFields[k].split("\\."), deObj, originalObject, oldKey, newKey);
                                }
                            }
                        }
                               
                    }
                }
            }
        }
    }
    
    private void updateKeysInCrossReferences(Class deObjectClass, String[] fieldName, 
    			Object deObject, Object originalObject, long oldKey, long newKey) throws Exception {
    	// A null anywhere along the path, on either side, ends the walk for that branch without
    	// error.
    	if (deObject == null || originalObject == null) {
    		return;
    	}
    	
    	// A path of one segment is the actual key field. Longer paths are walked one getter at a
    	// time. An empty path does nothing.
    	if (fieldName.length == 1){
            updateKeysInCrossReferences(deObjectClass, fieldName[0], deObject, originalObject, oldKey, newKey);
        }
        else {
        	if (fieldName.length > 1) {
        		// Each segment of a dotted path such as "a.b" is turned into a no-arg getter with
        		// its first letter capitalised ("getA"). The getter is called on both the imported
        		// and the original object, and the walk continues into the returned type. An array
        		// return type fans out over its elements.
        		String field = fieldName[0].substring(0, 1).toUpperCase()+fieldName[0].substring(1);
        		java.lang.reflect.Method method = deObjectClass.getMethod("get"+field, null);
        		Class returnType = method.getReturnType();
        		Object ret = method.invoke(deObject, null);
        		Object orig = method.invoke(originalObject, null);
        		
        		String[] remaining = new String[fieldName.length - 1];
				System.arraycopy(fieldName, 1, remaining, 0, fieldName.length - 1);
	        	
	        	if (returnType.isArray()) {
	        		updateKeysInCrossReferences(returnType.getComponentType(), remaining, (Object[])ret, (Object[])orig, oldKey, newKey);
	        	}
	        	else {
	        		updateKeysInCrossReferences(returnType, remaining, ret, orig, oldKey, newKey);
	        	}
        	}
        }
    	
    }
    
    private void updateKeysInCrossReferences(Class deObjectClass, String[] fieldName, 
			Object[] deObjects, Object[] originalObjects, long oldKey, long newKey) throws Exception {
    	// The arrays are paired with their originals by index, so element i of the imported array
    	// is taken to correspond to element i of the original. If the imported array is longer
    	// than the original, the whole array is skipped rather than risk matching the wrong
    	// elements.
    	if (deObjects == null || originalObjects == null || deObjects.length > originalObjects.length) {
    		return;
    	}
    	for (int i = 0; i < deObjects.length; i++) {
    		updateKeysInCrossReferences(deObjectClass, fieldName, deObjects[i], originalObjects[i],
    				oldKey, newKey);
    	}
    }

    private void updateKeysInCrossReferences(Class deObjectClass, String fieldName, 
            Object deObject, Object originalObject, long oldKey, long newKey) throws Exception {
        if (originalObject == null || deObject == null) {
        	return;
        }
        String field = fieldName.substring(0, 1).toUpperCase()+fieldName.substring(1);
        java.lang.reflect.Method method = deObjectClass.getMethod("get"+field, null);
        Class returnType = method.getReturnType();
        if (long[].class.equals(returnType)) {
            // The old key is looked for in the original object's array, but the new key is written
            // into the imported object's array at the same index. Because the comparison is always
            // against the original values, a slot already rewritten by an earlier key change is
            // not matched again, even if its current value happens to equal another old key.
            long[] array = (long[])method.invoke(originalObject, null);
            long[] destination = (long[])method.invoke(deObject, null);
            if (array != null) {
                for (int i = 0; i < array.length; i++) {
                    if (array[i] == oldKey) {
                        destination[i] = newKey;
                    }
                }
            }
        }
        else if (long.class.equals(returnType)) {
            // As with arrays, the original object decides whether the field referred to the old
            // key, and only the imported object is changed.
            long key = ((Number)method.invoke(originalObject, null)).longValue();
            if (key == oldKey) {
                // The setter must take a primitive long. The new key is passed boxed and unboxed
                // by reflection.
                java.lang.reflect.Method setMethod = deObjectClass.getMethod("set"+field, new Class[] {java.lang.Long.TYPE});
                setMethod.invoke(deObject, new Long[] {new Long(newKey)});
            }
        }
    }




	// ---- members moved from DSXImporter.6.java ----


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
            // Data type TYPE_OBJECT marks an object reference; for it the value string holds the key of an
            // object of the property's object type. Other data types carry plain values and are
            // not followed.
            if (property.getDataType() == IDataTypes.TYPE_OBJECT)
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
            if (columnDefinition.getDataType() == IDataTypes.TYPE_OBJECT && ATRowTypeHelper.isAnyATRowObjectType(columnDefinition.getReferencedType()))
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
                    if (cells[i].getDataType() == IDataTypes.TYPE_OBJECT)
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
            // As with configuration properties, only data type TYPE_OBJECT values are followed as object
            // keys.
            if (parameter.getDataType() == IDataTypes.TYPE_OBJECT)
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

            if (sp != null && sp.getDataType() == IDataTypes.TYPE_OBJECT)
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
            if (semanticProperty.getDataType() == IDataTypes.TYPE_OBJECT)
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


	// ---- members moved from DSXImporter.7.java ----



	/**
	 * Looks up the object in the database that matches the given keyed object,
	 * choosing the query by the object's type. Returns null when none is found.
	 */
	private DKeyed getObjectFromDB(DKeyed obj) throws Exception
	{
		DKeyed ret = null;

		if(obj instanceof DApplication)
		{
			ret = getObjectRetrieval2Proxy().getApplicationByName(obj.getName(), null);
		}
		else if(obj instanceof DAccessPrivilege)
		{
			ret = getObjectRetrieval2Proxy().getAccessPrivilegeByName(obj.getName(), null);
		}
		else if(obj instanceof DAccount)
		{
			ret = getObjectRetrievalProxy().getAccountByName(obj.getName(), null);
		}
		else if(obj instanceof DActivitySet)
		{
			DFilter f = new DFilter();

			DFilterSearchConstraint constraint1 = new DFilterSearchConstraint();
			constraint1.setAttribute((short)3);
			constraint1.setComparisonOperator((short)1);
			constraint1.setValues(new String[]{obj.getName()});

			DFilterSearchConstraint constraint2 = new DFilterSearchConstraint();
			constraint2.setAttribute((short) 11);
			constraint2.setComparisonOperator((short) 1);
			// An object with no revision is searched for under the literal revision
			// "NOT_VERSIONED", so unversioned objects match only stored objects carrying that
			// marker, not ones with a null revision.
			if (((IVPVersion) obj).getRevision() == null) {
				constraint2.setValues(new String[]{"NOT_VERSIONED"});
			} else {
				constraint2.setValues(new String[]{((IVPVersion) obj).getRevision()});
			}

			f.setObjectType((short)123);
			f.setObjectSource((short)1);
			f.setSearchConstraints(new DFilterSearchConstraint[]{constraint1, constraint2});

			// When several activity sets match, only the first element returned is used; the order
			// is whatever the retrieval call gives.
			DActivitySet[] objarray = getObjectRetrieval2Proxy().getActivitySets(f, null);
			if(objarray != null && objarray.length != 0)
			{
				ret = objarray[0];
			}
		}
		else if(obj instanceof DATDefinition)
		{
			ret = getObjectRetrievalProxy().getATDefinitionByName(obj.getName(), null);
		}
		else if(obj instanceof DATRow)
		{
			DATRow atRow = (DATRow)obj;

			// The row's definition is found only among definitions already saved in this import,
			// keyed by the row's definition key; if that definition has not been saved yet, no
			// query runs and the row is reported as not found.
			DATDefinition objat = (DATDefinition)objectMap.getSavedObjectsByKeyTable((short)60).get(atRow.getAtDefinitionKey());
			if(objat != null)
			{
				DFilter f = new DFilter();

				DFilterSearchConstraint constraint1 = new DFilterSearchConstraint();
				constraint1.setAttribute((short)3);
				constraint1.setComparisonOperator((short)1);
				constraint1.setValues(new String[]{obj.getName()});

				// Rows are queried within the table of their saved definition, so rows with equal
				// names under different definitions never match each other.
				f.setObjectIdentifier(objat.getName());
				// The object type of the filter follows the definition's type rather than a fixed
				// value, unlike the other filtered lookups here.
				f.setObjectType(ATRowTypeHelper.getATRowObjectType(objat.getType()));
				f.setObjectSource((short)1);
				f.setSearchConstraints(new DFilterSearchConstraint[]{constraint1});

				DATRow[] objarray = getObjectRetrievalProxy().getATRows(f, false, null);
				if(objarray != null && objarray.length > 0)
				{
					ret = objarray[0];
				}
			}
		}
		else if(obj instanceof DAddOn)
		{
			ret = getObjectRetrieval2Proxy().getAddOnByName(obj.getName(), null);
		}
		else if(obj instanceof DBom)
		{
			DFilter f = new DFilter();

			DFilterSearchConstraint constraint1 = new DFilterSearchConstraint();
			constraint1.setAttribute((short)9);
			constraint1.setComparisonOperator((short)1);
			// BOMs are matched on BOM name plus revision rather than on the generic name, so each
			// revision is a separate object.
			constraint1.setValues(new String[]{((DBom)obj).getBomName()});

			DFilterSearchConstraint constraint2 = new DFilterSearchConstraint();
			constraint2.setAttribute((short)10);
			constraint2.setComparisonOperator((short)1);
			// Unlike the versioned lookups above, a null BOM revision is passed through as is,
			// with no "NOT_VERSIONED" substitution.
			constraint2.setValues(new String[]{((DBom)obj).getRevision()});

			f.setObjectType((short)2);
			f.setObjectSource((short)1);
			f.setSearchConstraints(new DFilterSearchConstraint[]{constraint1, constraint2});

			DBom[] objarray = getObjectRetrievalProxy().getBOMs(f, null);
			if(objarray != null && objarray.length != 0)
			{
				ret = objarray[0];
			}
		}
		else if(obj instanceof DCarrier)
		{
			ret = getObjectRetrievalProxy().getCarrierByName(obj.getName(), null);
		}
		else if(obj instanceof DCarrierClass)
		{
			ret = getObjectRetrieval2Proxy().getCarrierClassByName(obj.getName(), null);
		}
		else if(obj instanceof DChecklistDefinition)
		{
			ret = getObjectRetrievalProxy().getChecklistDefinitionByName(obj.getName(), null);
		}
		else if(obj instanceof DForm)
		{
			// Forms are matched by name and type together, so two forms sharing a name but
			// differing in type are distinct.
			ret = getObjectRetrievalProxy().getFormByName(obj.getName(), ((DForm)obj).getType(), null);
		}
		else if(obj instanceof DDataDictionary)
		{
			DFilter f = new DFilter();

			// Search on namespace
			DFilterSearchConstraint constraint1 = new DFilterSearchConstraint();
			constraint1.setAttribute((short)11);
			constraint1.setComparisonOperator((short)1);
			constraint1.setValues(new String[]{obj.getName()});

			f.setObjectType((short) 141);
			f.setObjectSource((short)1);
			f.setSearchConstraints(new DFilterSearchConstraint[]{constraint1});

			DDataDictionaryClass[] objarray = getObjectRetrieval2Proxy().getDataDictionaryClasses(f, null);
			// A data dictionary has no single stored record here; it counts as found as soon as at
			// least one class exists in its namespace, and an empty result leaves it null.
			if(objarray != null && objarray.length > 0)
			{
				String nameSpace = obj.getName();
				DDataDictionary dd = new DDataDictionary();
				dd.setName(nameSpace);
				// The key is derived from the namespace text, so the same namespace always yields
				// the same key. For example "Aa" hashes to 65*31+97 = 2112. Math.abs of
				// Integer.MIN_VALUE stays negative, so a key can still be negative for that one
				// hash.
				dd.setKey(Math.abs(nameSpace.hashCode()));
				// Every class found in the namespace is attached, not just the first, so the
				// rebuilt dictionary reflects all stored classes.
				dd.setClasses(objarray);
				// The synthesized dictionary is flagged with modification flag 1 before being
				// returned, because it was built in memory rather than read as one record.
				dd.setModificationFlag((short)1);
				ret = dd;
			}
		}
		else if(obj instanceof DDataDictionaryClass)
		{
			DFilter f = new DFilter();

			// Search on namespace
			DFilterSearchConstraint constraint1 = new DFilterSearchConstraint();
			constraint1.setAttribute((short)11);
			constraint1.setComparisonOperator((short)1);
			// A class is matched by namespace and class name together, so equal class names in
			// different namespaces stay distinct.
			constraint1.setValues(new String[]{((DDataDictionaryClass) obj).getNameSpace()});

			// Search on class name
			DFilterSearchConstraint constraint2 = new DFilterSearchConstraint();
			constraint2.setAttribute((short)3);
			constraint2.setComparisonOperator((short)1);
			constraint2.setValues(new String[]{obj.getName()});

			f.setObjectType((short) 141);
			f.setObjectSource((short)1);
			f.setSearchConstraints(new DFilterSearchConstraint[]{constraint1, constraint2});

			DDataDictionaryClass[] objarray = getObjectRetrieval2Proxy().getDataDictionaryClasses(f, null);
			if(objarray != null && objarray.length != 0)
			{
				ret = objarray[0];
			}
		}
		else if(obj instanceof DDCSDefinition)
		{
			ret = getObjectRetrievalProxy().getDCSDefinitionByName(obj.getName(), null);
		}
		else if(obj instanceof DEquipment)
		{
			ret = getObjectRetrievalProxy().getEquipmentByName(obj.getName(), null);
		}
		else if(obj instanceof DEquipmentClass)
		{
			ret = getObjectRetrieval2Proxy().getEquipmentClassByName(obj.getName(), null);
		}
		else if(obj instanceof DHierarchy)
		{
			ret = getObjectRetrievalProxy().getHierarchyByName(obj.getName(), null);
		}
		else if(obj instanceof DGeneric)
		{
			ret = getObjectRetrievalProxy().getGenericByName(obj.getName(), null);
		}
		// Labels
		else if(obj instanceof DLabelDataDefinition)
		{
			ret = getObjectRetrieval2Proxy().getLabelDataDefinitionByName(obj.getName(), null);
		}
		else if(obj instanceof DLabelDesign)
		{
			DFilter f = new DFilter();

			DFilterSearchConstraint constraint1 = new DFilterSearchConstraint();
			constraint1.setAttribute((short)9);
			constraint1.setComparisonOperator((short)1);
			// Label designs are matched on design name plus design revision.
			constraint1.setValues(new String[]{((DLabelDesign) obj).getLabelDesignName()});

			DFilterSearchConstraint constraint2 = new DFilterSearchConstraint();
			constraint2.setAttribute((short)10);
			constraint2.setComparisonOperator((short)1);
			constraint2.setValues(new String[]{((DLabelDesign) obj).getLabelDesignRevision()});

			f.setObjectType((short)101);
			f.setObjectSource((short)1);
			f.setSearchConstraints(new DFilterSearchConstraint[]{constraint1, constraint2});

			DLabelDesign[] objarray = getObjectRetrieval2Proxy().getLabelDesigns(f, null);
			if(objarray != null && objarray.length != 0)
			{
				ret = objarray[0];
			}
		}
		else if(obj instanceof DLibrary)
		{
			// Libraries, like forms, are matched by name and type together.
			ret = getObjectRetrievalProxy().getLibraryByName(obj.getName(), ((DLibrary)obj).getType(), null);
		}
		else if(obj instanceof DList)
		{
			ret = getObjectRetrievalProxy().getListByName(obj.getName(), null);
		}
		else if(obj instanceof DLocale)
		{
			ret = getObjectRetrievalProxy().getLocaleByName(obj.getName(), null);
		}
		else if(obj instanceof DLocation)
		{
			ret = getObjectRetrievalProxy().getLocationByName(obj.getName(), null);
		}
		else if(obj instanceof DMessagePack)
		{
			ret = getObjectRetrievalProxy().getMessagePackByName(obj.getName(), null);
		}
		else if(obj instanceof DNamedFilter)
		{
			ret = getObjectRetrievalProxy().getNamedFilterByName(obj.getName(), null);
		}
		else if(obj instanceof DMasterRecipe)
		{
			DFilter f = new DFilter();

			DFilterSearchConstraint constraint1 = new DFilterSearchConstraint();
			constraint1.setAttribute((short)3);
			constraint1.setComparisonOperator((short)1);
			constraint1.setValues(new String[]{obj.getName()});

			DFilterSearchConstraint constraint2 = new DFilterSearchConstraint();
			constraint2.setAttribute((short) 12);
			constraint2.setComparisonOperator((short) 1);
			// Master recipes use the same null-revision rule as activity sets: a missing revision
			// becomes "NOT_VERSIONED".
			if (((IVPVersion) obj).getRevision() == null) {
				constraint2.setValues(new String[]{"NOT_VERSIONED"});
			} else {
				constraint2.setValues(new String[]{((IVPVersion) obj).getRevision()});
			}

			f.setObjectType((short)107);
			f.setObjectSource((short)1);
			f.setSearchConstraints(new DFilterSearchConstraint[]{constraint1, constraint2});

			DMasterRecipe[] objarray = getObjectRetrieval2Proxy().getMasterRecipes(f, null);
			if(objarray != null && objarray.length != 0)
			{
				ret = objarray[0];
			}
		}
		else if(obj instanceof DPart)
		{
			DFilter f = new DFilter();

			DFilterSearchConstraint constraint1 = new DFilterSearchConstraint();
			constraint1.setAttribute((short)9);
			constraint1.setComparisonOperator((short)1);
			// Parts are matched on part number plus part revision, not on the generic name.
			constraint1.setValues(new String[]{((DPart)obj).getPartNumber()});

			DFilterSearchConstraint constraint2 = new DFilterSearchConstraint();
			constraint2.setAttribute((short)10);
			constraint2.setComparisonOperator((short)1);
			constraint2.setValues(new String[]{((DPart)obj).getPartRevision()});

			f.setObjectType((short)21);
			f.setObjectSource((short)1);
			f.setSearchConstraints(new DFilterSearchConstraint[]{constraint1, constraint2});

			DPart[] objarray = getObjectRetrievalProxy().getParts(f, null);
			if(objarray != null && objarray.length != 0)
			{
				ret = objarray[0];
			}
		}
		else if(obj instanceof DProcessBom)
		{
			DFilter f = new DFilter();

			DFilterSearchConstraint constraint1 = new DFilterSearchConstraint();
			constraint1.setAttribute((short)9);
			constraint1.setComparisonOperator((short)1);
			// Process BOMs are matched on BOM name plus revision, with a null revision passed
			// through unchanged.
			constraint1.setValues(new String[]{((DProcessBom)obj).getBomName()});

			DFilterSearchConstraint constraint2 = new DFilterSearchConstraint();
			constraint2.setAttribute((short)10);
			constraint2.setComparisonOperator((short)1);
			constraint2.setValues(new String[]{((DProcessBom)obj).getRevision()});

			f.setObjectType((short)109);
			f.setObjectSource((short)1);
			f.setSearchConstraints(new DFilterSearchConstraint[]{constraint1, constraint2});

			DProcessBom[] objarray = getObjectRetrieval2Proxy().getProcessBoms(f, null);
			if(objarray != null && objarray.length != 0)
			{
				ret = objarray[0];
			}
		}
		else if(obj instanceof DPartClass)
		{
			ret = getObjectRetrieval2Proxy().getPartClassByName(obj.getName(), null);
		}
		else if(obj instanceof DProductionLine)
		{
			ret = getObjectRetrievalProxy().getProductionLineByName(obj.getName(), null);
		}
		else if(obj instanceof DProductionQueue)
		{
			ret = getObjectRetrievalProxy().getProductionQueueByName(obj.getName(), null);
		}
		else if(obj instanceof DResourceCondition)
		{
			ret = getObjectRetrievalProxy().getResourceConditionByName(obj.getName(), null);
		}
		else if(obj instanceof DResourceRoute)
		{
			ret = getObjectRetrievalProxy().getResourceRouteByName(obj.getName(), null);
		}
		else if(obj instanceof DRoute)
		{
			DFilter f = new DFilter();

			DFilterSearchConstraint constraint1 = new DFilterSearchConstraint();
			constraint1.setAttribute((short)3);
			constraint1.setComparisonOperator((short)1);
			constraint1.setValues(new String[]{obj.getName()});

			DFilterSearchConstraint constraint2 = new DFilterSearchConstraint();
			constraint2.setAttribute((short) 12);
			constraint2.setComparisonOperator((short) 1);
			// Routes follow the same null-revision rule as master recipes.
			if (((IVPVersion) obj).getRevision() == null) {
				constraint2.setValues(new String[]{"NOT_VERSIONED"});
			} else {
				constraint2.setValues(new String[]{((IVPVersion) obj).getRevision()});
			}

			f.setObjectType((short)30);
			f.setObjectSource((short)1);
			f.setSearchConstraints(new DFilterSearchConstraint[]{constraint1, constraint2});

			DRoute[] objarray = getObjectRetrievalProxy().getRoutes(f, null);
			if(objarray != null && objarray.length != 0)
			{
				ret = objarray[0];
			}
		}
		else if(obj instanceof DRouteOperation)
		{
			ret = getObjectRetrievalProxy().getRouteOperationByName(obj.getName(), null);
		}
		else if(obj instanceof DStation)
		{
			ret = getObjectRetrievalProxy().getStationByName(obj.getName(), null);
		}
		else if(obj instanceof DTestDefinition)
		{
			ret = getObjectRetrievalProxy().getTestDefinitionByName(obj.getName(), null);
		}
		else if(obj instanceof DUDADefinition)
		{
			// UDA definitions are looked up by key rather than by name, and the key is narrowed to
			// a short, so only its low 16 bits reach the query.
			DUDADefinition[] objarray = 
				getObjectRetrievalProxy().getUDADefinitions(new short[]{(short)obj.getKey()}, null);	
			if(objarray != null && objarray.length > 0)
			{
				ret = objarray[0];
			}	
		}
		// Reports!
		else if(obj instanceof DReportDataDefinition)
		{
			DReportDataDefinition rptObj = (DReportDataDefinition) obj;

			DFilter f = new DFilter();

			DFilterSearchConstraint nameConstraint = new DFilterSearchConstraint();
			nameConstraint.setAttribute((short)9);
			nameConstraint.setComparisonOperator((short)1);
			// Report data definitions are matched on their own name and revision fields.
			nameConstraint.setValues(new String[]{rptObj.getReportDataDefinitionName()});

			DFilterSearchConstraint revisionConstraint = new DFilterSearchConstraint();
			revisionConstraint.setAttribute((short)10);
			revisionConstraint.setComparisonOperator((short)1);
			revisionConstraint.setValues(new String[]{rptObj.getReportDataDefinitionRevision()});

			f.setObjectType((short)115);
			f.setObjectSource((short)1);
			f.setSearchConstraints(new DFilterSearchConstraint[]{nameConstraint, revisionConstraint});

			DReportDataDefinition[] objarray = getObjectRetrieval2Proxy().getReportDataDefinitions(f, null);
			if(objarray != null && objarray.length != 0)
			{
				ret = objarray[0];
			}
		}
		else if(obj instanceof DReportDesign)
		{
			DFilter f = new DFilter();

			DFilterSearchConstraint constraint1 = new DFilterSearchConstraint();
			constraint1.setAttribute((short)9);
			constraint1.setComparisonOperator((short)1);
			// Report designs are matched on design name plus design revision.
			constraint1.setValues(new String[]{((DReportDesign) obj).getReportDesignName()});

			DFilterSearchConstraint constraint2 = new DFilterSearchConstraint();
			constraint2.setAttribute((short)10);
			constraint2.setComparisonOperator((short)1);
			constraint2.setValues(new String[]{((DReportDesign) obj).getReportDesignRevision()});

			f.setObjectType((short)117);
			f.setObjectSource((short)1);
			f.setSearchConstraints(new DFilterSearchConstraint[]{constraint1, constraint2});

			DReportDesign[] objarray = getObjectRetrieval2Proxy().getReportDesigns(f, null);
			if(objarray != null && objarray.length != 0)
			{
				ret = objarray[0];
			}
		}
		else if(obj instanceof DUser)
		{
			ret = getObjectRetrievalProxy().getUserByName(obj.getName(), null);
		}
		else if(obj instanceof DUserGroup)
		{
			ret = getObjectRetrieval2Proxy().getUserGroupByName(obj.getName(), null);
		}
		else if(obj instanceof DWorkCenter)
		{
			ret = getObjectRetrievalProxy().getWorkCenterByName(obj.getName(), null);
		}
		else if(obj instanceof DWorkCenterClass)
		{
			ret = getObjectRetrieval2Proxy().getWorkCenterClassByName(obj.getName(), null);
		}
		else if(obj instanceof DWorkInstruction)
		{
			ret = getObjectRetrievalProxy().getWorkInstructionByName(obj.getName(), null);
		}
		// FSM stuff
		else if(obj instanceof DFlexibleStateModel)
		{
			ret = getObjectRetrieval2Proxy().getFlexibleStateModelByName(obj.getName(), null);
		}
		else if(obj instanceof DSemanticPropertySet)
		{
			ret = getObjectRetrieval2Proxy().getSemanticPropertySetByName(obj.getName(), null);
		}
		else if(obj instanceof DSemanticProperty)
		{
			ret = getObjectRetrieval2Proxy().getSemanticPropertyByName(obj.getName(), null);
		}
		else if(obj instanceof DFSMConfiguration)
		{
			ret = getObjectRetrieval2Proxy().getFSMConfigurationByName(obj.getName(), null);
		}
		else if(obj instanceof DVPVersionConfiguration)
		{
			ret = getObjectRetrieval2Proxy().getVPVersionConfigurationByName(obj.getName(), null);
		}
		else if(obj instanceof DUnitOfMeasure)
		{
			DUnitOfMeasure uom = (DUnitOfMeasure) obj;
			// Units of measure are matched by symbol, not by name.
			ret = getObjectRetrieval2Proxy().getUnitOfMeasureBySymbol(uom.getSymbol(), null);
		}
		else if(obj instanceof DTaskGroup)
		{
			ret = getObjectRetrieval2Proxy().getTaskGroupByName(obj.getName(), null);
		}
		else if(obj instanceof DTask)
		{
			ret = getObjectRetrieval2Proxy().getTaskByName(obj.getName(), null);
		}
		else if(obj instanceof DLDTemplate)
		{
			ret = getObjectRetrieval2Proxy().getLDTemplateByName(obj.getName(), null);
		}
		else if(obj instanceof DLDTagSetDefinition)
		{
			ret = getObjectRetrieval2Proxy().getLDTagSetDefinitionByName(obj.getName(), null);
		}
		// Area
		else if(obj instanceof DArea)
		{
			ret = getObjectRetrieval2Proxy().getAreaByName(obj.getName(), null);
		}
		// Site
		else if(obj instanceof DSite)
		{
			ret = getObjectRetrieval2Proxy().getSiteByName(obj.getName(), null);
		}
		//Shift
		else if(obj instanceof DShift)
		{
			ret = getObjectRetrieval2Proxy().getShiftByName(obj.getName(), null);
		}
		else if(obj instanceof DWorkSchedule)
		{
			ret = getObjectRetrieval2Proxy().getWorkScheduleByName(obj.getName(), null);
		}
		else
		{
			// Unknown types fail loudly instead of returning null, so they are never treated as
			// "not found" and imported as new objects.
			throw new RuntimeException("Unsupported object type : " + obj.getClass().getName());
		}

		return ret;
	}



	// ---- members moved from DSXImporter.8.java ----




    /**
     * Saves one imported object after preparing it. For updates (flag 2), its child collections
     * are merged with those of the existing object. It returns the new key, or -1 when the object
     * is skipped or the save fails with an ignored error.
     */
    private long saveObjectToDB(DKeyed newObject, DKeyed existingObject, long originalKey) throws Exception {

        // For objects being updated (flag 2), the changed markers for child collections are set so
        // the save writes those collections back out.
        if (newObject.getModificationFlag() == 2) {
            if (newObject instanceof IHasWorkInstructions) {
                ((IHasWorkInstructions) newObject).setWorkInstructionKeysChanged(true);
            }
            if (newObject instanceof DAccessPrivilege) {
                ((DAccessPrivilege) newObject).setPerformerOrVerifierKeysChanged(true);
            } else if (newObject instanceof DApplication) {
                ((DApplication) newObject).setItemsChanged(true);
            } else if (newObject instanceof DBom) {
                ((DBom) newObject).setBomItemsChanged(true);
            } else if (newObject instanceof DCarrierClass) {
                ((DCarrierClass) newObject).setCarrierClassCarriersChanged(true);
            } else if (newObject instanceof DChecklistDefinition) {
                ((DChecklistDefinition) newObject).setChecklistItemsChanged(true);
            } else if (newObject instanceof DDCSDefinition) {
                ((DDCSDefinition) newObject).setDefinitionItemsChanged(true);
            } else if (newObject instanceof DEquipmentClass) {
                ((DEquipmentClass) newObject).setEquipmentClassEquipmentChanged(true);
            } else if (newObject instanceof DList) {
                ((DList) newObject).setListItemsChanged(true);
            } else if (newObject instanceof DPartClass) {
                ((DPartClass) newObject).setPartClassPartsChanged(true);
            } else if (newObject instanceof DProcessBom) {
                ((DProcessBom) newObject).setBomItemsChanged(true);
            } else if (newObject instanceof DResourceCondition) {
                ((DResourceCondition) newObject).setDcsKeysChanged(true);
            } else if (newObject instanceof DRouteOperation) {
                ((DRouteOperation) newObject).setDcsKeysChanged(true);
            } else if (newObject instanceof DUser) {
                ((DUser) newObject).setUserGroupUsersChanged(true);
            } else if (newObject instanceof DFlexibleStateModel) {
                ((DFlexibleStateModel) newObject).setSemanticPropertySetKeysChanged(true);
                // The states, transition instances and STA definition of a state model each keep
                // their own changed markers, so each one must be flagged separately.
                DState[] states = ((DFlexibleStateModel) newObject).getStates();
                for (int i = 0; states != null && i < states.length; i++) {
                    states[i].setSemanticPropertyKeysChanged(true);
                }
                DTransitionInstance[] transitionInstances = ((DFlexibleStateModel) newObject)
                        .getTransitionInstances();
                for (int i = 0; transitionInstances != null && i < transitionInstances.length; i++) {
                    transitionInstances[i].setSemanticPropertyKeysChanged(true);
                }

                DSTADefinition staDefinition = ((DFlexibleStateModel) newObject).getSTADefinition();
                if (staDefinition != null) {
                    staDefinition.setSTADefinitionItemsChanged(true);
                    staDefinition.setSTADefinitionIndexesChanged(true);
                }

            } else if (newObject instanceof DSemanticPropertySet) {
                ((DSemanticPropertySet) newObject).setSemanticPropertyKeysChanged(true);
            } else if (newObject instanceof DFSMConfiguration) {
                ((DFSMConfiguration) newObject).setFSMConfigurationItemsChanged(true);
            } else if (newObject instanceof DTaskGroup) {
                ((DTaskGroup) newObject).setTaskGroupTaskRelationshipsChanged(true);
            } else if (newObject instanceof DWorkCenterClass) {
                ((DWorkCenterClass) newObject).setWorkCenterClassWorkCentersChanged(true);
            }
        }
        // Work instructions are always marked changed, and their list key is reset to -1, whether
        // the object is new or updated.
        if (newObject instanceof IHasWorkInstructions) {
            ((IHasWorkInstructions) newObject).setWorkInstructionKeysChanged(true);
            ((IHasWorkInstructions) newObject).setWorkInstructionListKey(-1);
        }
        // Use the site number of the destination database
        newObject
                .setSiteNumber(ServerImpl.getDefaultServer().getDBInfo().getSiteNumber());

        // If the AT row has dependent AT rows, set their site numbers
        if (newObject instanceof DATRow) {
            // Dependents take on the parent's site number, which has just been set to the
            // destination database's site number.
            DATRow[] dependentATRows = ((DATRow) newObject).getDependentATRows();
            for (int i = 0; dependentATRows != null && i < dependentATRows.length; i++) {
                dependentATRows[i].setSiteNumber(((DATRow) newObject).getSiteNumber());
            }
        }
        // If the AT definition has dependent AT definitions, set their site numbers
        else if (newObject instanceof DATDefinition) {
            DATDefinition[] dependentATDefinitions = ((DATDefinition) newObject).getDependentATDefinitions();
            for (int i = 0; dependentATDefinitions != null && i < dependentATDefinitions.length; i++) {
                dependentATDefinitions[i].setSiteNumber(((DATDefinition) newObject).getSiteNumber());
            }
        }

        // UDA instances are checked before the merges below.
        checkAllUDAInstances(newObject, existingObject);

        if (newObject instanceof DApplication) {
            DApplication dapp = (DApplication) newObject;
            if (dapp.getModificationFlag() == 2) {
                dapp.setDApplicationItems(merge(dapp.getDApplicationItems(),
                        ((DApplication) existingObject).getDApplicationItems()));
                dapp.setDApplicationLogItems(merge(dapp.getDApplicationLogItems(),
                        ((DApplication) existingObject).getDApplicationLogItems()));
            }
        } else if (newObject instanceof DActivitySet) {
            DActivitySet dappSet = (DActivitySet) newObject;
            if (dappSet.getModificationFlag() == 2) {
                dappSet.setLinks((DActivitySetLink[]) merge(dappSet.getLinks(),
                        ((DActivitySet) existingObject).getLinks(), false));
                DActivitySetStep[] newSteps = (DActivitySetStep[]) merge(dappSet.getSteps(),
                        ((DActivitySet) existingObject).getSteps(), false);
                // The steps are walked backwards after the merge. For every step not flagged 3,
                // each blob gets key -1 and flag 0, so the blobs are stored as new rows instead of
                // pointing at the existing ones.
                for (int i = newSteps.length - 1; i >= 0; i--) {
                    if (newSteps[i].getModificationFlag() != 3) {
                        if (newSteps[i].getActivityBlob() != null) {
                            newSteps[i].getActivityBlob().setKey(-1);
                            newSteps[i].getActivityBlob().setModificationFlag((short) 0);
                        }
                        if (newSteps[i].getInputMappingBlob() != null) {
                            newSteps[i].getInputMappingBlob().setKey(-1);
                            newSteps[i].getInputMappingBlob().setModificationFlag((short) 0);
                        }
                        if (newSteps[i].getOutputMappingBlob() != null) {
                            newSteps[i].getOutputMappingBlob().setKey(-1);
                            newSteps[i].getOutputMappingBlob().setModificationFlag((short) 0);
                        }
                    }
                }

                dappSet.setSteps(newSteps);
                dappSet.setTransitions((DActivitySetTransition[]) merge(dappSet.getTransitions(),
                        ((DActivitySet) existingObject).getTransitions(), false));
                dappSet.setVariables((DActivitySetVariable[]) merge(dappSet.getVariables(),
                        ((DActivitySet) existingObject).getVariables(), false));
            }
        } else if (newObject instanceof DATRow) {
            DATRow dat = (DATRow) newObject;
            if (dat.getModificationFlag() == 2) {
                dat.setDependentATRows((DATRow[]) merge(dat.getDependentATRows(),
                        ((DATRow) existingObject).getDependentATRows(), true));
            }

            // Dependent rows are checked whenever any are present after the merge, for new objects
            // as well as updates.
            if (((DATRow) newObject).getDependentATRows() != null) {
                checkAllDepentATRow(newObject);
            }
        }

        else if (newObject instanceof DATDefinition) {
            DATDefinition dat = (DATDefinition) newObject;
            // Whether AT rows already exist for this definition name is looked up before merging
            // and passed into the column merge. The lookup runs even when the definition is not
            // being updated.
            Boolean hasData = server.getProxyFactory().getObjectRetrievalProxy().hasATRowData(dat.getName(), null);
            if (dat.getModificationFlag() == 2) {
                dat.setAtColumnDefinitions((DATColumnDefinition[]) merge(dat.getAtColumnDefinitions(),
                        ((DATDefinition) existingObject).getAtColumnDefinitions(), true, hasData.booleanValue()));
                dat.setAtIndexDefinitions((DATIndexDefinition[]) merge(dat.getAtIndexDefinitions(),
                        ((DATDefinition) existingObject).getAtIndexDefinitions(), true));

                // Dependent AT definitions are merged with the new definition's key passed along,
                // and each one then inherits the parent's auto-name setting and data management
                // type, so parent and dependents always save with matching settings.
                DATDefinition[] depATDefs = merge(dat.getDependentATDefinitions(),
                        ((DATDefinition) existingObject).getDependentATDefinitions(), newObject.getKey(), true);
                for (int i = 0; (depATDefs != null) && (i < depATDefs.length); i++) {
                    depATDefs[i].setAutoNameCreation(dat.isAutoNameCreation());
                    depATDefs[i].setDataManagementType(dat.getDataManagementType());
                }
                dat.setDependentATDefinitions(depATDefs);

                // Type 3 becomes type 2 once the merged definition has dependent definitions, so
                // the stored type agrees with the presence of dependents.
                if (dat.getType() == 3) {
                    if (dat.getDependentATDefinitions() != null) {
                        dat.setType((short) 2);
                    }
                }

            }

            // Static-data definitions are always forced to data management type 1, after the merge
            // has copied the previous type onto the dependents.
            if (((DATDefinition) newObject).isStaticData()) {
                ((DATDefinition) newObject).setDataManagementType((short) 1);
            }

            ((DATDefinition) newObject).setAtIndexDefinitionsChanged(true);
            ((DATDefinition) newObject).setAtColumnDefinitionsChanged(true);
            ((DATDefinition) newObject).setDependentATDefinitionsChanged(true);

            if (((DATDefinition) newObject).getDependentATDefinitions() != null) {
                checkAllDepentATDefinition(newObject);
            }
        }

        else if (newObject instanceof DBom) {
            DBom bom = (DBom) newObject;
            if (bom.getModificationFlag() == 2) {
                bom.setBomItems(merge(bom.getBomItems(), ((DBom) existingObject).getBomItems()));
            }
        } else if (newObject instanceof DCarrierClass) {
            DCarrierClass dcc = (DCarrierClass) newObject;
            if (dcc.getModificationFlag() == 2) {
                dcc.setCarrierClassCarriers((DCarrierClassCarrier[]) merge(dcc.getCarrierClassCarriers(),
                        ((DCarrierClass) existingObject).getCarrierClassCarriers(), true));
            }
        } else if (newObject instanceof DChecklistDefinition) {
            DChecklistDefinition dcd = (DChecklistDefinition) newObject;
            if (dcd.getModificationFlag() == 2) {
                dcd.setChecklistItems((DChecklistDefinitionItem[]) merge((DKeyed[]) (Object) dcd.getChecklistItems(),
                        (DKeyed[]) (Object) ((DChecklistDefinition) existingObject).getChecklistItems(), false));
            }
        } else if (newObject instanceof DDataDictionary) {
            DDataDictionary data = (DDataDictionary) newObject;
            if (data.getModificationFlag() == 2) {
                data.setClasses((DDataDictionaryClass[]) merge(data.getClasses(),
                        ((DDataDictionary) existingObject).getClasses(), true));
            }
        } else if (newObject instanceof DDataDictionaryClass) {
            DDataDictionaryClass dataDict = (DDataDictionaryClass) newObject;
            if (dataDict.getModificationFlag() == 2) {
                DDataDictionaryElement[] newElements = dataDict.getDataDictionaryElements();
                DDataDictionaryElement[] existingElements = ((DDataDictionaryClass) existingObject)
                        .getDataDictionaryElements();
                Boolean globalPullDown = new Boolean(false);
                dataDict.setDataDictionaryElements(merge(newElements, existingElements));
                dataDict.setElementsChanged(true);
            }
        } else if (newObject instanceof DDCSDefinition) {
            DDCSDefinition ddcs = (DDCSDefinition) newObject;
            if (ddcs.getModificationFlag() == 2) {
                ddcs.setDefinitionItems((DDCSDefinitionItem[]) merge(ddcs.getDefinitionItems(),
                        ((DDCSDefinition) existingObject).getDefinitionItems(), true));
            }
        } else if (newObject instanceof DEquipmentClass) {
            DEquipmentClass dec = (DEquipmentClass) newObject;
            if (dec.getModificationFlag() == 2) {
                dec.setEquipmentClassEquipment((DEquipmentClassEquipment[]) merge(dec.getEquipmentClassEquipment(),
                        ((DEquipmentClass) existingObject).getEquipmentClassEquipment(), true));
            }
        } else if (newObject instanceof DLabelDataDefinition) {
            DLabelDataDefinition labelDataDef = (DLabelDataDefinition) newObject;
            if (labelDataDef.getModificationFlag() == 2) {
                labelDataDef.setDLabelVariables(merge(labelDataDef.getDLabelVariables(),
                        ((DLabelDataDefinition) existingObject).getDLabelVariables()));
            }
        } else if (newObject instanceof DLocation) {
            DLocation dloc = (DLocation) newObject;
            // The parent link is always cleared before saving, whether or not the location has
            // children.
            dloc.setParentLocationKey(-1);
            if (dloc.getChildLocationKeys() != null) {

                // keep only the child locations that are part of the import (18 = location object type)
                long[] newLocKeys = dloc.getChildLocationKeys();
                // Only children whose original keys appear in the object map are kept. This relies
                // on the new and original child key arrays being index-aligned, so newLocKeys[i]
                // corresponds to existingLocKeys[i]; if the arrays differ in length the loop
                // fails.
                long[] existingLocKeys = ((DLocation) objectMap.getOriginalObject(originalKey, (short) 18))
                        .getChildLocationKeys();

                ArrayList locs = new ArrayList();
                for (int i = 0; i < existingLocKeys.length; i++) {
                    if (objectMap.getOriginalObject(existingLocKeys[i], (short) 18) != null) {
                        locs.add(new Long(newLocKeys[i]));
                    }
                }
                long[] newCLKs = new long[locs.size()];
                for (int i = 0; i < newCLKs.length; i++) {
                    newCLKs[i] = ((Long) locs.get(i)).longValue();
                }

                dloc.setChildLocationKeys(newCLKs);
            }
        } else if (newObject instanceof DMasterRecipe) {
            DMasterRecipe dmr = (DMasterRecipe) newObject;
            DMFC[] mfcs = dmr.getMfc();
            // Derive the MFC type and reference type where they are not set
            if (mfcs != null) {
                for (int i = 0; i < mfcs.length; i++) {
                    long instepkey = mfcs[i].getInStepKey();
                    long outstepkey = mfcs[i].getOutStepKey();
                    long pbiKey = mfcs[i].getProcessBomItemKey();
                    // An MFC type of 0 is derived from which step keys are set. A positive item
                    // key, a positive in-step and no out-step gives 1. No in-step with a positive
                    // out-step gives 3. Both steps positive gives 2. Anything else also falls back
                    // to 2, and that fallback is logged as an error.
                    if (mfcs[i].getType() == 0) {
                        if (pbiKey > 0 && instepkey > 0 && outstepkey <= 0) {
                            mfcs[i].setType((short) 1);
                        } else if (instepkey <= 0 && outstepkey > 0) {
                            mfcs[i].setType((short) 3);
                        } else if (instepkey > 0 && outstepkey > 0) {
                            mfcs[i].setType((short) 2);
                        } else {
                            mfcs[i].setType((short) 2);
                            EventLog.writeError(mfcs[i].getName() + " MFC type arbitrarily set to TRANSFER_MFC ");
                        }
                    }
                    // The reference type is filled in only when it is 0, and only after the type
                    // has been derived, so type 1 maps to 110 and every other type maps to 21.
                    if (mfcs[i].getReferenceType() == 0) {
                        if (mfcs[i].getType() == 1) {
                            mfcs[i].setReferenceType((short) 110);
                        } else {
                            mfcs[i].setReferenceType((short) 21);
                        }
                    }

                }
            }

            if (dmr.getModificationFlag() == 2) {
                dmr.setMfc(merge(dmr.getMfc(), ((DMasterRecipe) existingObject).getMfc()));
                dmr.setStepCapacities((DStepCapacity[]) merge(dmr.getStepCapacities(),
                        ((DMasterRecipe) existingObject).getStepCapacities(), true));
            }
        } else if (newObject instanceof DPart) {
            DPart part = (DPart) newObject;
            if (part.getModificationFlag() == 2) {
                part.setAlternateParts((DAlternatePart[]) merge(part.getAlternateParts(),
                        ((DPart) existingObject).getAlternateParts(), true));
                part.setAlternatePartGroups(merge(part.getAlternatePartGroups(),
                        ((DPart) existingObject).getAlternatePartGroups()));
            }
        } else if (newObject instanceof DPartClass) {
            DPartClass dpc = (DPartClass) newObject;
            if (dpc.getModificationFlag() == 2) {
                dpc.setPartClassParts((DPartClassPart[]) merge(dpc.getPartClassParts(),
                        ((DPartClass) existingObject).getPartClassParts(), true));
            }
        } else if (newObject instanceof DProcessBom) {
            DProcessBom newProcessBom = (DProcessBom) newObject;
            if (newProcessBom.getModificationFlag() == 2) {
                newProcessBom.setBomItems(merge(newProcessBom.getBomItems(),
                        ((DProcessBom) existingObject).getBomItems()));
            }
        } 
        else if (newObject instanceof DReportDataDefinition) {
            DReportDataDefinition labelDataDef = (DReportDataDefinition) newObject;
            if (labelDataDef.getModificationFlag() == 2) {
                DReportDataDefinitionVariable[] newVarables = labelDataDef.getDReportDataDefinitionVariables();
                DReportDataDefinitionVariable[] existingVariables = ((DReportDataDefinition) existingObject)
                    .getDReportDataDefinitionVariables();
                Boolean globalPullDown = new Boolean(false);
                labelDataDef.setDReportDataDefinitionVariables(merge(newVarables, existingVariables));
                labelDataDef.setVariablesChanged(true);
            }
        } 
        else if (newObject instanceof DReportDesign) {
            DReportDesign drd = (DReportDesign)newObject;
            if(drd.getModificationFlag() == 2){
            	
            }
        }
        else if (newObject instanceof DResourceRoute) {
            DResourceRoute drr = (DResourceRoute) newObject;
            if (drr.getModificationFlag() == 2) {
                drr.setResourceSteps((DResourceStep[]) merge(drr.getResourceSteps(),
                        ((DResourceRoute) existingObject).getResourceSteps(), true));
                drr.setResourceArcs((DResourceArc[]) merge(drr.getResourceArcs(),
                        ((DResourceRoute) existingObject).getResourceArcs(), true));
            }
        } else if (newObject instanceof DRoute) {
            DRoute droute = (DRoute) newObject;
            if (droute.getModificationFlag() == 2) {
                droute.setRouteSteps((DRouteStep[]) merge(droute.getRouteSteps(),
                        ((DRoute) existingObject).getRouteSteps(), true));
                droute.setRouteQueues((DRouteQueue[]) merge(droute.getRouteQueues(),
                        ((DRoute) existingObject).getRouteQueues(), true));
                droute.setRouteArcs((DRouteArc[]) merge(droute.getRouteArcs(),
                        ((DRoute) existingObject).getRouteArcs(), true));
            }
        } else if (newObject instanceof DUser) {
            DUser dus = (DUser) newObject;
            if (dus.getModificationFlag() == 2) {
                dus.setUserGroupUsers((DUserGroupUser[]) merge(dus.getUserGroupUsers(),
                        ((DUser) existingObject).getUserGroupUsers(), true));
            }
        } else if (newObject instanceof DFlexibleStateModel) {
            DFlexibleStateModel dfsm = (DFlexibleStateModel) newObject;
            if (dfsm.getModificationFlag() == 2) {
                dfsm.setStates(
                        merge(dfsm.getStates(), ((DFlexibleStateModel) existingObject).getStates()));
                dfsm.setTransitions((DTransition[]) merge(dfsm.getTransitions(),
                        ((DFlexibleStateModel) existingObject).getTransitions(), true));
                dfsm.setTransitionInstances(merge(dfsm.getTransitionInstances(),
                        ((DFlexibleStateModel) existingObject).getTransitionInstances()));

                DSTADefinition staDefinition = dfsm.getSTADefinition();
                if (staDefinition != null) {
                    DSTADefinition staDefinitionExisting = ((DFlexibleStateModel) existingObject)
                            .getSTADefinition();
                    // When an STA definition already exists, its key and instance table name are
                    // reused and its items and indexes are merged, and the definition is flagged
                    // 2. Otherwise it is flagged 0 and saved as a new definition. Either way it is
                    // linked to this state model's key.
                    if (staDefinitionExisting != null) {
                        // take over the key and table name of the existing definition
                        staDefinition.setKey(staDefinitionExisting.getKey());
                        staDefinition
                                .setSTAInstanceTableName(staDefinitionExisting.getSTAInstanceTableName());
                        staDefinition.setSTADefinitionItems((DSTADefinitionItem[]) merge(
                                staDefinition.getSTADefinitionItems(),
                                staDefinitionExisting.getSTADefinitionItems(), staDefinitionExisting.getKey(), true));
                        staDefinition.setSTADefinitionIndexes((DSTADefinitionIndex[]) merge(
                                staDefinition.getSTADefinitionIndexes(),
                                staDefinitionExisting.getSTADefinitionIndexes(), staDefinitionExisting.getKey(), true));
                        staDefinition.setModificationFlag((short) 2);
                    } else {
                        staDefinition.setModificationFlag((short) 0);
                    }

                    staDefinition.setFSMKey(dfsm.getKey());
                    dfsm.setSTADefinition(staDefinition);
                }
            }

            // Semantic property keys may be negative on import, and here they are flipped
            // positive. For example, -42 becomes 42. This runs on every save, not only on updates.
            DState[] states = dfsm.getStates();
            if (states != null) {
                for (int i = 0; i < states.length; i++) {

                    // make negative semantic property keys positive again
                    DState state = states[i];
                    long[] allSemanticProperties = state.getSemanticPropertyKeys();
                    for (int j = 0; allSemanticProperties != null && j < allSemanticProperties.length; j++) {
                        if (allSemanticProperties[j] < 0) {
                            allSemanticProperties[j] = allSemanticProperties[j] * -1;
                        }
                    }

                    DSemanticPropertyOverride[] solList = state.getOverrideValues();
                    for (int k = 0; solList != null && k < solList.length; k++) {
                        if (solList[k].getSemanticPropertyKey() < 0) {
                            solList[k].setSemanticPropertyKey(solList[k].getSemanticPropertyKey() * -1);
                        }
                    }
                }
            }

            DTransitionInstance[] transInst = dfsm.getTransitionInstances();
            if (transInst != null) {
                for (int j = 0; j < transInst.length; j++) {
                    // make negative semantic property keys positive again
                    DTransitionInstance tran = transInst[j];
                    long[] allSemanticProperties = tran.getSemanticPropertyKeys();
                    for (int l = 0; allSemanticProperties != null && l < allSemanticProperties.length; l++) {
                        if (allSemanticProperties[l] < 0) {
                            allSemanticProperties[l] = allSemanticProperties[l] * -1;
                        }
                    }

                    DSemanticPropertyOverride[] solList = tran.getOverrideValues();
                    for (int k = 0; solList != null && k < solList.length; k++) {
                        if (solList[k].getSemanticPropertyKey() < 0) {
                            solList[k].setSemanticPropertyKey(solList[k].getSemanticPropertyKey() * -1);
                        }
                    }

                }
            }
        } else if (newObject instanceof DFSMConfiguration) {
            DFSMConfiguration dfsmConfiguration = (DFSMConfiguration) newObject;
            if (dfsmConfiguration.getModificationFlag() == 2) {
                dfsmConfiguration.setFSMConfigurationItems((DFSMConfigurationItem[]) merge(
                        dfsmConfiguration.getFSMConfigurationItems(),
                        ((DFSMConfiguration) existingObject).getFSMConfigurationItems(), true));
            }
        } else if (newObject instanceof DTask) {
            DTask dtask = (DTask) newObject;
            if (dtask.getModificationFlag() == 2) {
                dtask.setTaskItems(
                        (DTaskItem[]) merge(dtask.getTaskItems(), ((DTask) existingObject).getTaskItems(), true));
                dtask.setDisplayItems((DDisplayItem[]) merge(dtask.getDisplayItems(),
                        ((DTask) existingObject).getDisplayItems(), true));

                dtask.setTaskItemChanged(true);
                dtask.setDisplayItemsChanged(true);
            }
        } else if (newObject instanceof DTaskGroup) {
            DTaskGroup groupTask = (DTaskGroup) newObject;
            if (groupTask.getModificationFlag() == 2) {
                groupTask.setTaskGroupTaskRelationships((DTaskGroupTaskRelationship[]) merge(
                        groupTask.getTaskGroupTaskRelationships(),
                        ((DTaskGroup) existingObject).getTaskGroupTaskRelationships(), false));
            }
        } else if (newObject instanceof DLDTagSetDefinition) {
            DLDTagSetDefinition tsd = (DLDTagSetDefinition) newObject;
            if (tsd.getModificationFlag() == 2) {
                tsd.setTagDefinitions((DLDTagDefinition[]) merge(tsd.getTagDefinitions(),
                        ((DLDTagSetDefinition) existingObject).getTagDefinitions(), true));
                DLDTagSet[] newTagSets = tsd.getTagSets();
                DLDTagSet[] existingTagSets = ((DLDTagSetDefinition) existingObject).getTagSets();
                List matchingTs = new ArrayList();
                // append / replace matching tag set names
                if (newTagSets != null) {
                    // The tag sets are walked backwards so that Utility.remove at index i leaves
                    // the lower indices that have not been visited yet unchanged.
                    for (int i = newTagSets.length - 1; i >= 0; i--) {
                        DLDTagSet nts = newTagSets[i];
                        if (existingTagSets != null) {
                            for (int j = 0; j < existingTagSets.length; j++) {
                                DLDTagSet ets = existingTagSets[j];
                                if (ets.getName().equals(nts.getName())) {
                                    // A new tag set whose name matches an existing one has its
                                    // tags merged with that existing set. It is then moved out of
                                    // newTagSets into matchingTs.
                                    nts.setLdTags((DLDTag[]) merge(nts.getLdTags(), ets.getLdTags(), true));
                                    newTagSets = (DLDTagSet[]) Utility.remove(newTagSets, i);
                                    matchingTs.add(nts);
                                    break;
                                }
                            }
                        }
                    }
                    // Tag sets with no name match are merged against null and then added as well.
                    if (newTagSets.length > 0) {
                        for (int i = 0; i < newTagSets.length; i++) {
                            newTagSets[i].setLdTags((DLDTag[]) merge(newTagSets[i].getLdTags(), null, true));
                            matchingTs.add(newTagSets[i]);
                        }
                    }
                }
                // add remaining existing tag sets;
                tsd.setTagSets((DLDTagSet[]) merge((DKeyed[]) matchingTs.toArray(new DLDTagSet[0]), existingTagSets,
                        true));
            }
        }

        else if (newObject instanceof DSemanticProperty) {
            // System-defined semantic properties are skipped and return -1 without being saved.
            // Units of measure are always skipped the same way.
            if (((DSemanticProperty) newObject).isSystemDefined()) {
                // do nothing.
                return -1;
            }
        }
        
        else if (newObject instanceof DUnitOfMeasure) {
        		return -1;
        }

        else if (newObject instanceof DTransitionInstance) {
            // transition instances are not merged here
        }

        else if (newObject instanceof DUDADefinition) {
            DUDADefinition newUDAs = (DUDADefinition) newObject;
            DUDADefinition oldUDAs = (DUDADefinition) existingObject;

            // UDA items are merged using the existing definition's count of predefined string and
            // date items. For example, 3 plus 2 gives an offset of 5.
            newUDAs.setItems(merge(newUDAs.getItems(), oldUDAs.getItems(),
                    (oldUDAs.getPredefinedStringItemCount() + oldUDAs.getPredefinedDateItemCount())));
        }

        else if (newObject instanceof DWorkCenterClass) {
            DWorkCenterClass dwcc = (DWorkCenterClass) newObject;
            if (dwcc.getModificationFlag() == 2) {
                dwcc.setWorkCenterClassWorkCenters((DWorkCenterClassWorkCenter[]) merge(
                        dwcc.getWorkCenterClassWorkCenters(),
                        ((DWorkCenterClass) existingObject).getWorkCenterClassWorkCenters(), true));
            }
        }

        else if (newObject instanceof DAccessPrivilege) {

            DAccessPrivilege newDAP = (DAccessPrivilege) newObject;
            DAccessPrivilege existingDAP = (DAccessPrivilege) existingObject;
            if (newDAP.getModificationFlag() == 2) {
                newDAP.setPerformedBy((DPerformerESigDefinition) merge(newDAP.getPerformedBy(),
                        existingDAP.getPerformedBy()));
                newDAP.setVerifiedBy((DVerifierESigDefinition) merge(newDAP.getVerifiedBy(),
                        existingDAP.getVerifiedBy()));
            }
        } else if (newObject instanceof DWorkSchedule) {
            DWorkSchedule ds = (DWorkSchedule) newObject;
            if (ds.getModificationFlag() == 2) {
                ds.setWorkDays(merge(ds.getWorkDays(), ((DWorkSchedule) existingObject).getWorkDays()));
                ds.setExceptionDays((DExceptionDay[]) merge(ds.getExceptionDays(),
                        ((DWorkSchedule) existingObject).getExceptionDays()));
            }
        }
        
        // Check the parameters of this object
        checkAllParameters(newObject);

        if (newObject instanceof DApplication) {
            checkAllConfigurationProperty(newObject, true);
        } else if (newObject instanceof DApplicationItem) {
            checkAllConfigurationProperty(newObject, false);
        }

        // read-only objects get access level 0
        if (isReadOnly(newObject)) {
            ((IAccessControlled) newObject).getAccessControlInfo()
                    .setAccessLevel((short) 0);
        }

        long newKey = -1;

        try {
        	// An e-signature is requested before saving only when the create/update privilege has
        	// a performer or verifier signature.
        	AccessPrivilege ap = getCreateOrUpdatePrivilege(newObject);
        	if (ap!= null) {
        		if ((ap.getPerformedBySignature()!= null) || (ap.getVerifiedBySignature() != null)) {
        			esignatureCallback.inputESignature(ap);                		
        		}
        	}
            // Version configurations are imported in their own way and return the existing
            // object's key instead of a new one.
            if (newObject instanceof DVPVersionConfiguration) {
                importDVPConfig((DVPVersionConfiguration)newObject, (DVPVersionConfiguration)existingObject, getCurrentTrxInfo(ap));
                return existingObject.getKey();
            }
            newKey =
             save(newObject, nullTrxTime,
                             Utility.stripClassName(this.getClass().getName()), getCurrentTrxInfo(ap));

            if(logCallback != null){
         	// Log code 1 is used when the saved object has flag 0, and code 2 otherwise.
         	logCallback.log(newObject, (newObject.getModificationFlag() == 0) ? (short) 1 : (short) 2);
            }
            
            // After saving, each current state is reapplied under the new key. The state name is
            // looked up through the original FSM key and the state key, and the FSM is mapped to
            // its new key.
            if (newObject instanceof IStateful) {
                long objectKey = newKey;
                short objectType = DataTypeMapper.getObjectTypeByDObject(newObject);
                // SAVE STATE
                DObjectState[] dState = ((IStateful) newObject).getCurrentStates();
                for (int i = 0; dState != null && i < dState.length; i++) {
                    String relName = dState[i].getFSMRelationshipName();
                    String stateName = null;
                    long fsmKey = dState[i].getFSMKey();
                    long stateKey = dState[i].getStateKey();
                    stateName = objectMap.getStateNameFromFSM(fsmKey, stateKey);
                    long newFsmKey = objectMap.getNewFSMKey(fsmKey);

                    // if the object is IVPVersion and the relationship is
                    // versioning then handle versioning state changes
                    // otherwise handle normal state changes.
                    if (newObject instanceof IVPVersion
                            && VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME.equals(relName)) {
                        // add fsm/relationship to the table for versioning
                        // relationship
                       server.getProxyFactory().getFlexibleStateModelProxy()
                                .addToVersioningFSM(((IVPVersion) newObject).getRevision(),
                                ((IVPVersion) newObject).getExtendedRevision(),
                                ((IVPVersion) newObject).getEffectivityStart(),
                                ((IVPVersion) newObject).getEffectivityEnd(), objectKey, objectType, newFsmKey,
                                nullTrxTime, Utility.stripClassName(this.getClass().getName()),
                                (short) 1, getCurrentTrxInfo(ap));

                        DStateReturnData retDat = server.getProxyFactory()
                                .getFlexibleStateModelProxy().changeVersioningState(objectKey, objectType,
                                        stateName, nullTrxTime,
                                        Utility.stripClassName(this.getClass().getName()),
                                        (short) 1, getCurrentTrxInfo(ap));
                        // update the state data for the next loop in case
                        // there are more states.
                        ((IStateful) newObject).setCurrentStates(retDat.getCurrentStates());

                    } else { // not versioning relationship...
                        server.getProxyFactory().getFlexibleStateModelProxy().changeFSM(
                                objectKey, objectType, relName, newFsmKey, nullTrxTime,
                                Utility.stripClassName(this.getClass().getName()),
                                (short) 1, getCurrentTrxInfo(ap));

                        DStateReturnData retDat = server.getProxyFactory()
                                .getFlexibleStateModelProxy().changeState(objectKey, objectType, relName, stateName,
                                        nullTrxTime, Utility.stripClassName(this.getClass().getName()),
                                        (short) 1, getCurrentTrxInfo(ap));
                        // update the state data for the next loop in case
                        // there are more states.
                        ((IStateful) newObject).setCurrentStates(retDat.getCurrentStates());
                    }

                }
            } else if (newObject instanceof DATDefinition) {
                // check in the AT definition if the existing one is checked out
                if ( (existingObject!=null) && 
                		((DATDefinition) existingObject).getAccessControlInfo() != null && (((DATDefinition) existingObject).getAccessControlInfo().getCheckoutUserKey() > 0)) {
                    // If the existing AT definition was checked out (checkout user key > 0), the
                    // saved definition is checked back in.
                    getAccessControlProxy().checkinATDefinition(newKey, nullTrxTime, getCurrentTrxInfo(ap));
                }
            }
        } catch (AlleviaServerException dse) {

            String msg = dse.getLocalizedMessage();
            String msgID = dse.getDError().getMessageId();

            // For message IDs 8014, 8015, 8017 and 8018, the callback decides what happens. If it
            // returns false, the whole import is cancelled.
            if (msgID.equals("8014") || msgID.equals("8015")
                    || msgID.equals("8017")
                    || msgID.equals("8018")) {
                if (!exceptionHandlerCallback.handleException(newObject, dse)) {
                    throw new ImportCancelledException();
                }
            } else if (msgID.equals("0102") && newObject instanceof DAbstractResource) {
                String name = newObject.getName();
                String type = Utility.stripClassName(newObject.getClass().getName());
                String uda = null;
                String value = "unknown";
                DUDAInstanceItem[] udai = ((DAbstractResource)newObject).getUserDefinedAttributes().getDataItems();
                int i = 0;
        		for(i = 0; i < udai.length; i++) {
        	    	uda = udai[i].getName();
        	        String stringVal = udai[i].getValue();
        	        short objectType= udai[i].getObjectType();
        	        if (objectType > 0 && msg.indexOf(stringVal) != -1) {
        	        	DKeyed circObj = objectMap.getObject(Long.parseLong(stringVal), objectType);
        	        	if (circObj != null)
        	        		value = circObj.getName();
        	        	break;
        	        }
        	    }
        	        
        		String errMsg = "The " +
                	type.substring(1) + " object named " +
                	name + " cannot be imported.  " +
                	"There is a circular reference for the named UDA '" +
                	uda + "'" +
                	" with value '" +
                	value + "'.  " +
                	"This circular reference must be removed before exporting the objects.  " +
                	"You can check all references to '" +
                	value + "' using the Process Designer cross reference tool.";
            	throw new Exception(errMsg);
            } else if (!msgID.equals("8163")) {
                throw new Exception(msg);
            }
        }

        return newKey;
    }
    
   
    

	// ---- members moved from DSXImporter.9.java ----


    private void checkAllDepentATDefinition(DKeyed self)
    {
        DATDefinition dAtDefinition = (DATDefinition)self;
        // The length is read with no null check, so getDependentATDefinitions must return an
        // array, even if empty.
        DATDefinition dependentDefinitions[] = dAtDefinition.getDependentATDefinitions();
        for(int i = 0; i < dependentDefinitions.length; i++)
        {
	    // Only the definition itself is changed here, and only once at least one dependent exists;
	    // a definition with no dependents keeps its data management type.
	    if (dAtDefinition.isStaticData()){
	        dAtDefinition.setDataManagementType((short)1);	    
	    }
            dependentDefinitions[i].setAtIndexDefinitionsChanged(true);
            dependentDefinitions[i].setAtColumnDefinitionsChanged(true);
            // Each dependent is given the default server's site number, and both index and column
            // definitions are flagged as changed.
            dependentDefinitions[i].setSiteNumber(ServerImpl.getDefaultServer().getDBInfo().getSiteNumber());
        }

    }

    private void checkAllDepentATRow(DKeyed self)
    {
        DATRow dAtRow = (DATRow)self;
        DATRow dependentDATRow[] = dAtRow.getDependentATRows();
        // Unlike the definition case, a null dependent-row array is allowed and skipped.
        if(dependentDATRow != null)
        {
            for(int i = 0; i < dependentDATRow.length; i++)
                dependentDATRow[i].setSiteNumber(ServerImpl.getDefaultServer().getDBInfo().getSiteNumber());

        }
    }

    private void checkAllUDAInstances(DKeyed src, DKeyed dest)
        throws Exception
    {
        if(src instanceof IExtendable)
        {
            DUDAInstance udaInstance = ((IExtendable)src).getUserDefinedAttributes();
            // dest is cast without a type check, so a non-null dest is assumed to be of the same
            // kind as src.
            DUDAInstance udaInstanceDest = dest != null ? ((IExtendable)dest).getUserDefinedAttributes() : null;
            markUDAInstance(udaInstance, udaInstanceDest);
        }
        // These checks are not an else-chain: an IExtendable that is also a DActivitySet has both
        // its own attributes and its children marked.
        if(src instanceof DActivitySet)
        {
            // Links, steps, variables and transitions have no counterpart passed in, so each of
            // their instances is treated as having an empty target.
            checkAllUDAInstances(((DActivitySet)src).getLinks(), null);
            checkAllUDAInstances(((DActivitySet)src).getSteps(), null);
            checkAllUDAInstances(((DActivitySet)src).getVariables(), null);
            checkAllUDAInstances(((DActivitySet)src).getTransitions(), null);
        }
        if(src instanceof DBom)
            checkAllUDAInstances(((DBom)src).getBomItems(), dest != null ? ((DBom)dest).getBomItems() : null);
        else
        if(src instanceof DBomItem)
        {
            checkAllUDAInstances(((DBomItem)src).getAlternateBomItems(), null);
            checkAllUDAInstances(((DBomItem)src).getConsumptionPlans(), null);
            checkAllUDAInstances(((DBomItem)src).getProductionPlans(), null);
        } else
        if(src instanceof DLabelDataDefinition)
        {
            checkAllUDAInstances(((DLabelDataDefinition)src).getDLabelVariables(), null);
        } else
        {
            // The early returns end the method once one owner type matches, so later types in this
            // block are never checked for it.
            if(src instanceof DRoute)
            {
                checkAllUDAInstances(((DRoute)src).getRouteSteps(), dest != null ? ((DRoute)dest).getRouteSteps() : null);
                return;
            }
            if(src instanceof DMasterRecipe)
            {
                checkAllUDAInstances(((DMasterRecipe)src).getMfc(), dest != null ? ((DMasterRecipe)dest).getMfc() : null);
                return;
            }
            if(src instanceof DProcessBom)
            {
                checkAllUDAInstances(((DProcessBom)src).getBomItems(), dest != null ? ((DProcessBom)dest).getBomItems() : null);
                return;
            }
            if(src instanceof DResourceRoute)
            {
                checkAllUDAInstances(((DResourceRoute)src).getResourceSteps(), dest != null ? ((DResourceRoute)dest).getResourceSteps() : null);
                return;
            }
        }
    }

    /**
     * Each child is paired with its counterpart in dest by find; a null src array does nothing.
     */
    private void checkAllUDAInstances(DKeyed src[], DKeyed dest[])
        throws Exception
    {
        if(src != null)
        {
            for(int i = 0; i < src.length; i++)
                checkAllUDAInstances(src[i], find(src[i], dest));

        }
    }

    // True when the instance holds no value in any of its data items.
    private boolean isNull(DUDAInstance uda)
    {
        if(uda != null)
        {
            DUDAInstanceItem dataItems[] = uda.getDataItems();
            if(dataItems != null)
            {
                for(int i = 0; i < dataItems.length; i++)
                    if(dataItems[i] != null)
                    {
                        // For an item with list support only a non-empty list counts as a value;
                        // for other items any non-null value counts.
                        if(dataItems[i].isListSupport())
                        {
                            if(dataItems[i].getListValue() != null && dataItems[i].getListValue().length > 0)
                                return false;
                        } else
                        if(dataItems[i].getValue() != null)
                            return false;
                    }

            }
        }
        // A null instance, a null item array, or items that all lack values all count as empty.
        return true;
    }

    private void markUDAInstance(DUDAInstance uda, DUDAInstance udaDest)
    {
        if(uda == null)
            return;
        // Flags are reset only when the matching target instance is missing or holds no values; a
        // target with data leaves the imported flags as they are.
        if(isNull(udaDest))
        {
            uda.setModificationFlag((short)0);
            DUDAInstanceItem dataItems[] = uda.getDataItems();
            if(dataItems != null)
            {
                // items whose name starts with "#" get flag 1, all others flag 0
                for(int i = 0; i < dataItems.length; i++)
                    if(dataItems[i].getName().startsWith("#"))
                        dataItems[i].setModificationFlag((short)1);
                    else
                        dataItems[i].setModificationFlag((short)0);

            }
        }
    }

    private void checkAllParameters(DKeyed self)
        throws Exception
    {
        DParameter parameters[] = self.getParameters();
        if(self.getModificationFlag() == 0)
        {
            if(parameters != null)
            {
                // parameters flagged 3 are dropped, the rest are reset with key -1
                for(int i = parameters.length - 1; i >= 0; i--)
                    if(parameters[i].getModificationFlag() != 3)
                    {
                        parameters[i].setKey(-1L);
                        parameters[i].setModificationFlag((short)0);
                        DSpecification spec = parameters[i].getSpecifiction();
                        if(spec != null)
                            if(spec.getModificationFlag() != 3)
                            {
                                spec.setKey(-1L);
                                spec.setModificationFlag((short)0);
                            } else
                            {
                                parameters[i].setSpecifiction(null);
                            }
                    } else
                    {
                        // Utility.remove returns a new, shorter array, so the loop walks
                        // backwards: removing index i leaves the indexes below i, which are still
                        // to be visited, in place.
                        parameters = (DParameter[])Utility.remove(parameters, i);
                    }

                // An array left empty after removals is stored as null rather than as a
                // zero-length array.
                self.setParameters(parameters.length <= 0 ? null : parameters);
            }
        } else
        {
            // For an owner with a nonzero flag, the parameters already stored under its key are
            // fetched and merged with the imported ones; a DTask is looked up by its task type,
            // any other owner by the type from ObjectReferenceMappings.
            DParameter parametersArr[] = null;
            if(self instanceof DTask)
            {
                DTask task = (DTask)self;
                parametersArr = getObjectRetrieval2Proxy().getParametersForParent(self.getKey(), task.getTaskType(), null);
            } else
            {
                parametersArr = getObjectRetrieval2Proxy().getParametersForParent(self.getKey(), ObjectReferenceMappings.objectToObjectType(self), null);
            }
            self.setParameters(merge(parameters, parametersArr));
        }
        // Read back from self because either branch may have replaced the array; the owner key is
        // set after the reset so that it matches the owner's current key.
        parameters = self.getParameters();
        if(parameters != null)
        {
            for(int i = 0; i < parameters.length; i++)
            {
                parameters[i].setOwnerKey(self.getKey());
                parameters[i].setSiteNumber(ServerImpl.getDefaultServer().getDBInfo().getSiteNumber());
            }

        }
        // Only the first matching type is followed, so a type further down this chain is never
        // reached for an object that also matches an earlier type.
        if(self instanceof DActivitySet)
        {
            checkAllParameters(((DActivitySet)self).getSteps());
            checkAllParameters(((DActivitySet)self).getLinks());
            checkAllParameters(((DActivitySet)self).getTransitions());
            checkAllParameters(((DActivitySet)self).getVariables());
        } else
        if(self instanceof DBom)
            checkAllParameters(((DBom)self).getBomItems());
        else
        if(self instanceof DBomItem)
        {
            checkAllParameters(((DBomItem)self).getAlternateBomItems());
            checkAllParameters(((DBomItem)self).getConsumptionPlans());
            checkAllParameters(((DBomItem)self).getProductionPlans());
        } else
        if(self instanceof DMasterRecipe)
            checkAllParameters(((DMasterRecipe)self).getMfc());
        else
        if(self instanceof DProcessBom)
            checkAllParameters(((DProcessBom)self).getBomItems());
        else
        if(self instanceof DResourceRoute)
            checkAllParameters(((DResourceRoute)self).getResourceSteps());
        else
        if(self instanceof DRoute)
            checkAllParameters(((DRoute)self).getRouteSteps());
    }

    private void checkAllConfigurationProperty(DKeyed self, boolean isApplication)
        throws Exception
    {
        DConfigurationProperty configProperties[] = null;
        if(isApplication)
            configProperties = ((DApplication)self).getDConfigurationProperties();
        else
            configProperties = ((DApplicationItem)self).getDConfigurationProperties();
        if(self.getModificationFlag() == 0)
        {
            if(configProperties != null)
            {
                // Same backward walk as for parameters: Utility.remove shifts later entries, so
                // removing from the end keeps the remaining indexes valid.
                for(int i = configProperties.length - 1; i >= 0; i--)
                    if(configProperties[i].getModificationFlag() != 3)
                    {
                        configProperties[i].setKey(-1L);
                        configProperties[i].setModificationFlag((short)0);
                    } else
                    {
                        configProperties = (DConfigurationProperty[])Utility.remove(configProperties, i);
                    }

                if(isApplication)
                    ((DApplication)self).setDConfigurationProperties(configProperties.length <= 0 ? null : configProperties);
                else
                    ((DApplicationItem)self).setDConfigurationProperties(configProperties.length <= 0 ? null : configProperties);
            }
        } else
        if(isApplication)
        {
            DApplication parent = getObjectRetrieval2Proxy().getApplicationByKey(self.getKey(), null);
            DConfigurationProperty parentConfigProperties[] = parent.getDConfigurationProperties();
            ((DApplication)self).setDConfigurationProperties(merge(configProperties, parentConfigProperties));
        } else
        {
            ((DApplicationItem)self).setDConfigurationProperties(configProperties == null || configProperties.length <= 0 ? null : configProperties);
        }
    }

    private void checkAllParameters(DKeyed self[])
        throws Exception
    {
        if(self != null)
        {
            for(int i = 0; i < self.length; i++)
                checkAllParameters(self[i]);

        }
    }



	// ---- members moved from DSXImporter.10.java ----

   /**
    * Shared empty timestamp passed as the transaction time for saves made from updateNamedUDA.
    */
                                                 
   /**
    * Dispatches a keyed object to the storage call for its concrete type and returns the resulting
    * object key. The order of the instanceof checks matters if any of these types extend one
    * another, because the first matching branch wins. Any type not listed throws a
    * RuntimeException.
    */
   private long save(DKeyed obj, DTimestamp transactionTime, String importedFromSystem, DTrxInfo trxInfo) throws Exception
   {
      
      if(obj instanceof DAccessPrivilege)
      {
         // Saves that return a DKeySet report a missing key set as -1.
         DKeySet objectKey = getObjectStorage2Proxy().saveAccessPrivilege((DAccessPrivilege)obj, transactionTime, importedFromSystem, trxInfo);
         return objectKey == null ? -1 : objectKey.getObjectKey();
      }
      else if(obj instanceof DApplication)
      {
         return getObjectStorage2Proxy().saveApplication((DApplication)obj, transactionTime, importedFromSystem, trxInfo).getObjectKey();
      }
      else if(obj instanceof DAccount)
         return getObjectStorageProxy().saveAccount((DAccount)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DActivitySet)
      {
         DKeySet objectKey = getObjectStorage2Proxy().saveActivitySet((DActivitySet)obj, transactionTime, importedFromSystem, trxInfo);
         return objectKey == null ? -1 : objectKey.getObjectKey();
      }
      else if(obj instanceof DAddOn)
      {
         // An AddOn is saved first, given its new key, and only then wrapped for the activity
         // list. Whether the wrapper is new decides between add and update.
         long objectKey = getObjectStorage2Proxy().saveAddOn((DAddOn)obj, transactionTime, importedFromSystem, trxInfo);
         obj.setKey(objectKey);
         AddOn addOn = ManagerSupport.createAddOn((DAddOn)obj, server);
         if(addOn.isNew())
            ActivityList.add(addOn, server);
         else
            ActivityList.update(addOn, server);
         return objectKey;
      }
      else if(obj instanceof DATDefinition)
         return getObjectStorageProxy().saveATDefinition((DATDefinition)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DATRow)
      {
         // Rows are stored through the batch API, so a single row is wrapped in a one-element
         // array and the first returned key is used.
         DATRow atRows[] = new DATRow[1];
         atRows[0] = (DATRow)obj;
         // Rows are saved with the fixed label "import".
         long plongKeys[] = getObjectStorageProxy().saveATRows(atRows, "import", transactionTime, importedFromSystem, trxInfo);
         return plongKeys == null ? null : plongKeys[0];
      }
      else if(obj instanceof DBom)
      {
         DKeySet objectKey = getObjectStorageProxy().saveBOM((DBom)obj, transactionTime, importedFromSystem, trxInfo);
         return objectKey == null ? -1 : objectKey.getObjectKey();
      }
      else if(obj instanceof DCarrier)
         return getObjectStorageProxy().saveCarrier((DCarrier)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DCarrierClass)
      {
         DKeySet objectKey = getObjectStorage2Proxy().saveCarrierClass((DCarrierClass)obj, transactionTime, importedFromSystem, trxInfo);
         return objectKey == null ? -1 : objectKey.getObjectKey();
      }
      else if(obj instanceof DChecklistDefinition)
         return getObjectStorageProxy().saveChecklistDefinition((DChecklistDefinition)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DForm)
         return getObjectStorageProxy().saveForm((DForm)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DDataDictionary)
      {
         // the dictionary itself is not stored; its classes are saved one by one
         DDataDictionaryClass clazzes[] = ((DDataDictionary)obj).getClasses();
         // A dictionary with no classes stores nothing but still returns a key.
         if(clazzes != null)
            for(int i = 0; i < clazzes.length; i++)
               save(clazzes[i], transactionTime, importedFromSystem, trxInfo);

         // There is no stored key for the dictionary itself, so a key is derived from its name's
         // hash. For example, a name hashing to -42 yields 42. Two dictionaries whose names hash
         // alike get the same key.
         return (long)Math.abs(obj.getName().hashCode());
      }
      else if(obj instanceof DDataDictionaryClass)
         return getObjectStorage2Proxy().saveDataDictionaryClass((DDataDictionaryClass)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DDCSDefinition)
         return getObjectStorageProxy().saveDCSDefinition((DDCSDefinition)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DEquipment)
         return getObjectStorageProxy().saveEquipment((DEquipment)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DEquipmentClass)
      {
         DKeySet objectKey = getObjectStorage2Proxy().saveEquipmentClass((DEquipmentClass)obj, transactionTime, importedFromSystem, trxInfo);
         return objectKey == null ? -1 : objectKey.getObjectKey();
      }
      else if(obj instanceof DHierarchy)
         return getObjectStorageProxy().saveHierarchy((DHierarchy)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DGeneric)
         return getObjectStorageProxy().saveGeneric((DGeneric)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DLibrary)
         return getObjectStorageProxy().saveLibrary((DLibrary)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DLabelDataDefinition)
      {
         // The second argument of this save is passed as null.
         DKeySet objectKey = getObjectStorage2Proxy().saveLabelDataDefinition((DLabelDataDefinition)obj, null, transactionTime, importedFromSystem, trxInfo);
         return objectKey == null ? -1 : objectKey.getObjectKey();
      }
      else if(obj instanceof DList)
         return getObjectStorageProxy().saveList((DList)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DLabelDesign)
         return getObjectStorage2Proxy().saveLabelDesign((DLabelDesign)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DLocale)
         return getObjectStorage2Proxy().saveLocale((DLocale)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DLocation)
         return getObjectStorageProxy().saveLocation((DLocation)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DMasterRecipe)
      {
         DKeySet objectKey = getObjectStorage2Proxy().saveMasterRecipe((DMasterRecipe)obj, transactionTime, importedFromSystem, trxInfo);
         return objectKey == null ? -1 : objectKey.getObjectKey();
      }
      else if(obj instanceof DMessagePack)
      {
         DKeySet objectKey = getObjectStorageProxy().saveMessagePack((DMessagePack)obj, transactionTime, importedFromSystem, trxInfo);
         return objectKey == null ? -1 : objectKey.getObjectKey();
      }
      else if(obj instanceof DNamedFilter)
         return getObjectStorageProxy().saveNamedFilter((DNamedFilter)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DPart)
         return getObjectStorageProxy().savePart((DPart)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DPartClass)
      {
         DKeySet objectKey = getObjectStorage2Proxy().savePartClass((DPartClass)obj, transactionTime, importedFromSystem, trxInfo);
         return objectKey == null ? -1 : objectKey.getObjectKey();
      }
      else if(obj instanceof DProcessBom)
      {
         DKeySet objectKey = getObjectStorage2Proxy().saveProcessBom((DProcessBom)obj, transactionTime, importedFromSystem, trxInfo);
         return objectKey == null ? -1 : objectKey.getObjectKey();
      }
      else if(obj instanceof DProductionLine)
         return getObjectStorageProxy().saveProductionLine((DProductionLine)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DProductionQueue)
         return getObjectStorageProxy().saveProductionQueue((DProductionQueue)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DReportDataDefinition)
         return getObjectStorage2Proxy().saveReportDataDefinition((DReportDataDefinition)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DReportDesign)
         return getObjectStorage2Proxy().saveReportDesign((DReportDesign)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DResourceCondition)
         return getObjectStorageProxy().saveResourceCondition((DResourceCondition)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DResourceRoute)
      {
         DKeySet objectKey = getObjectStorageProxy().saveResourceRoute((DResourceRoute)obj, transactionTime, importedFromSystem, trxInfo);
         return objectKey == null ? -1 : objectKey.getObjectKey();
      }
      else if(obj instanceof DRoute)
      {
         DKeySet objectKey = getObjectStorageProxy().saveRoute((DRoute)obj, transactionTime, importedFromSystem, trxInfo);
         return objectKey == null ? -1 : objectKey.getObjectKey();
      }
      else if(obj instanceof DRouteOperation)
         return getObjectStorageProxy().saveRouteOperation((DRouteOperation)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DStation)
         return getObjectStorageProxy().saveStation((DStation)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DTestDefinition)
         return getObjectStorageProxy().saveTestDefinition((DTestDefinition)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DUser)
         return ServerImpl.getDefaultServer().getProxyFactory().getSecurityProxy().saveUser((DUser)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DUserGroup)
         return getObjectStorage2Proxy().saveUserGroup((DUserGroup)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DUDADefinition)
      {
         // The save result is ignored, and the key already held by the object is returned.
         getObjectStorageProxy().saveUDADefinition((DUDADefinition)obj, transactionTime, importedFromSystem, trxInfo);
         return obj.getKey();
      }
      else if(obj instanceof DWorkCenter)
         return getObjectStorageProxy().saveWorkCenter((DWorkCenter)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DWorkCenterClass)
      {
         DKeySet objectKey = getObjectStorage2Proxy().saveWorkCenterClass((DWorkCenterClass)obj, transactionTime, importedFromSystem, trxInfo);
         return objectKey == null ? -1 : objectKey.getObjectKey();
      }
      else if(obj instanceof DWorkInstruction)
         return getObjectStorageProxy().saveWorkInstruction((DWorkInstruction)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DFlexibleStateModel)
      {
         DKeySet objectKey = getObjectStorage2Proxy().saveFlexibleStateModel((DFlexibleStateModel)obj, transactionTime, importedFromSystem, trxInfo);
         return objectKey == null ? -1 : objectKey.getObjectKey();
      }
      else if(obj instanceof DSemanticPropertySet)
         return getObjectStorage2Proxy().saveSemanticPropertySet((DSemanticPropertySet)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DSemanticProperty)
         return getObjectStorage2Proxy().saveSemanticProperty((DSemanticProperty)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DFSMConfiguration)
      {
         DKeySet objectKey = getObjectStorage2Proxy().saveFSMConfiguration((DFSMConfiguration)obj, transactionTime, importedFromSystem, trxInfo);
         return objectKey == null ? -1 : objectKey.getObjectKey();
      }
      else if(obj instanceof DVPVersionConfiguration)
      {
         DKeySet objectKey = getObjectStorage2Proxy().saveVPVersionConfiguration((DVPVersionConfiguration)obj, transactionTime, importedFromSystem, trxInfo);
         return objectKey == null ? -1 : objectKey.getObjectKey();
      }
      else if(obj instanceof DTaskGroup)
         return getObjectStorage2Proxy().saveTaskGroup((DTaskGroup)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DTask)
      {
         DKeySet objectKey = getObjectStorage2Proxy().saveTask((DTask)obj, transactionTime, importedFromSystem, trxInfo);
         return objectKey == null ? -1 : objectKey.getObjectKey();
      }
      else if(obj instanceof DLDTemplate)
         return getObjectStorage2Proxy().saveLDTemplate((DLDTemplate)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DLDTagSetDefinition)
      {
         DKeySet objectKey = getObjectStorage2Proxy().saveLDTagSetDefinition((DLDTagSetDefinition)obj, transactionTime, importedFromSystem, trxInfo);
         return objectKey == null ? -1 : objectKey.getObjectKey();
      }
      else if(obj instanceof DArea)
         return getObjectStorage2Proxy().saveArea((DArea)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DSite)
         return getObjectStorage2Proxy().saveSite((DSite)obj, transactionTime, importedFromSystem, trxInfo);
      else if(obj instanceof DShift)
         return getObjectStorage2Proxy().saveShift((DShift)obj, transactionTime, importedFromSystem, (short) 1, trxInfo).getKey();
      else if(obj instanceof DWorkSchedule)
         return getObjectStorage2Proxy().saveWorkSchedule((DWorkSchedule)obj, transactionTime, importedFromSystem, (short) 1, trxInfo).getKey();
      else
      {
         // The message carries the runtime class name so that an unsupported entry in an import
         // can be identified.
         throw new RuntimeException("Unsupported object type : " + obj.getClass().getName());
      }
   }

   /**
    * Saves an extendable object on its own, as an import. Objects that are not IExtendable are
    * ignored.
    */
   private void updateNamedUDA(DKeyed obj) throws Exception
   {
      if(!(obj instanceof IExtendable))
         return;
      AccessPrivilege privilege = getCreateOrUpdatePrivilege(obj);
      // An e-signature is requested only when the create or update privilege requires a performer
      // or verifier signature. The callback must be set in that case.
      if(privilege != null && (privilege.getPerformedBySignature() != null || privilege.getVerifiedBySignature() != null))
         esignatureCallback.inputESignature(privilege);
      // Uses the shared empty timestamp and the simple class name of this importer as the source
      // system. The transaction info is built from the same privilege that was just signed.
      save(obj, nullTrxTime, Utility.stripClassName(getClass().getName()), getCurrentTrxInfo(privilege));
      // Logging is optional. Flag 0 is logged as 1 and any other flag as 2. The flag is read after
      // the save.
      if(logCallback != null)
         logCallback.log(obj, obj.getModificationFlag() == 0 ? (short) 1 : (short) 2);
   }

   /**
    * Returns the first entry in params with the same name, data type and route step keys. For data
    * type 8 the object type must also match. Returns null when params is null or nothing matches.
    * An entry that matches on name and type but not on object type does not end the search.
    */
   private DParameter find(DParameter parameter, DParameter params[])
   {
      if(params == null)
         return null;
      // When data type is TYPE_OBJECT and the object types differ, the loop moves on to the next entry
      // instead of returning.
      for(int i = 0; i < params.length; i++)
         if(parameter.getName().equals(params[i].getName()) && parameter.getDataType() == params[i].getDataType() && equals(parameter.getRouteStepKeys(), params[i].getRouteStepKeys()))
            if(parameter.getDataType() != IDataTypes.TYPE_OBJECT)
               return params[i];
            else
            if(parameter.getObjectType() == params[i].getObjectType())
               return params[i];
      return null;
   }

   /**
    * Same matching rule as the DParameter overload, without the route step key check.
    */
   private DConfigurationProperty find(DConfigurationProperty parameter, DConfigurationProperty params[])
   {
      if(params == null)
         return null;
      for(int i = 0; i < params.length; i++)
         if(parameter.getName().equals(params[i].getName()) && parameter.getDataType() == params[i].getDataType())
            if(parameter.getDataType() != IDataTypes.TYPE_OBJECT)
               return params[i];
            else
            if(parameter.getObjectType() == params[i].getObjectType())
               return params[i];
      return null;
   }

   /**
    * Merges an existing property array with an incoming one. Kept entries come back with key -1
    * and flag 0, and entries flagged 3 are dropped. An incoming entry that matches a kept one
    * passes its key to that kept entry, which is then flagged 2. Incoming entries with no match
    * are flagged 3. The result lists the unmatched incoming entries first, then the kept ones. It
    * is null only when both sides end up empty.
    */
   private DConfigurationProperty[] merge(DConfigurationProperty params[], DConfigurationProperty newparams[])
   {
      if(params != null)
      {
         // Walks backwards so that Utility.remove, which returns a shorter array, does not shift
         // the indexes still to be visited.
         for(int i = params.length - 1; i >= 0; i--)
            if(params[i].getModificationFlag() != 3)
            {
               // Every surviving old entry loses its key here. Only a match found further down
               // gives it a key back.
               params[i].setKey(-1L);
               params[i].setModificationFlag((short) 0);
            }
            else
            {
               params = (DConfigurationProperty[]) Utility.remove(params, i);
            }

         // An empty array becomes null so that find() and the final null checks treat "nothing
         // left" one way.
         if(params.length == 0)
            params = null;
      }
      if(newparams != null)
      {
         // Also runs backwards because matched incoming entries are removed while iterating.
         // Matching runs against the already trimmed old array, so an old entry flagged 3 can
         // never be matched.
         for(int i = newparams.length - 1; i >= 0; i--)
         {
            DConfigurationProperty old = find(newparams[i], params);
            if(old != null)
            {
               // The matched old entry takes over the incoming key. The incoming copy is then
               // discarded, so each property appears once in the result.
               old.setKey(newparams[i].getKey());
               old.setModificationFlag((short) 2);
               newparams = (DConfigurationProperty[]) Utility.remove(newparams, i);
            } else
            {
               // An unmatched incoming entry stays in the result with flag 3.
               newparams[i].setModificationFlag((short) 3);
            }
         }

         if(newparams.length == 0)
            newparams = null;
      }
      // When one side is null the other array is returned as it is, without copying.
      if(newparams == null)
         return params;
      if(params == null)
         return newparams;
      else
         return (DConfigurationProperty[]) Utility.add(newparams, params);
   }


	// ---- members moved from DSXImporter.11.java ----



    private DParameter[] merge(DParameter[] currents, DParameter[] news) {

        if (currents != null) {
            // The loop runs from the end because Utility.remove replaces the array. Walking
            // backwards keeps the indexes of the entries not yet visited valid after each removal.
            for (int i = currents.length - 1; i >= 0; i--) {
                if (currents[i].getModificationFlag() == 3) {
                    currents = (DParameter[]) Utility.remove(currents, i);
                } else {
                    // A surviving existing parameter loses its key here. It gets one back only if
                    // a new parameter matches it below; otherwise it stays at key -1 with flag 0.
                    currents[i].setKey(-1L);
                    currents[i].setModificationFlag((short) 0);
                    DSpecification spec = currents[i].getSpecifiction();
                    if (spec != null) {
                        if (spec.getModificationFlag() == 3) {
                            // A specification flagged 3 is detached rather than reset, so the
                            // matching step below sees a null and takes the new specification.
                            currents[i].setSpecifiction(null);
                        } else {
                            spec.setKey(-1L);
                            spec.setModificationFlag((short) 0);
                        }
                    }
                }
            }
            // An empty result is turned into null so that the three-way choice at the end can tell
            // "nothing left" from "something left".
            if (currents.length == 0) currents = null;
        }

        if (news != null) {
            // Backwards again because matched entries are removed from news inside the loop.
            for (int i = news.length - 1; i >= 0; i--) {
                DParameter dest = find(news[i], currents);
                if (dest != null) {
                    // The matched existing object is kept, but it takes the key of the incoming
                    // object and is flagged 2. The incoming duplicate is then dropped.
                    dest.setKey(news[i].getKey());
                    dest.setModificationFlag((short) 2);
                    dest.setSpecifiction(merge(dest.getSpecifiction(), news[i].getSpecifiction()));
                    news = (DParameter[]) Utility.remove(news, i);
                } else {
                    // An incoming parameter with no existing counterpart stays in the result,
                    // flagged 3.
                    news[i].setModificationFlag((short) 3);
                }
            }
            if (news.length == 0) news = null;
        }

        if (news == null) {
            return currents;
        } else if (currents == null) {
            return news;
        } else {
            // In the combined result the unmatched new entries come first, followed by the
            // existing ones.
            return (DParameter[]) Utility.add(news, currents);
        }

    }


    /**
     * Combines an existing specification (spec1) with an incoming one (spec2). If there is no
     * incoming one, the existing one is returned untouched. If there is no existing one, the
     * incoming one is returned flagged 3. If both exist, the existing object is kept with the
     * incoming key and flag 2.
     */
    private DSpecification merge(DSpecification spec1, DSpecification spec2) {
        if (spec2 == null) {
            return spec1;
        } else if (spec1 == null) {
            spec2.setModificationFlag((short) 3);
            return spec2;
        } else {
            spec1.setKey(spec2.getKey());
            spec1.setModificationFlag((short) 2);
            return spec1;
        }
    }


    /**
     * Flags both sets of locale packs without matching them against each other. Packs that count
     * as system defined get flags that depend on the name of systemDefinedMsgPack. Every other new
     * pack is flagged 3, and every other existing pack is flagged 0 and passed to importLocale.
     */
    private DLocalePack[] merge(DLocalePack[] currents, DLocalePack[] news) throws Exception {
        Locale locale;
        locale = Locale.US;
        // The reference locale is always Locale.US, whatever the default locale is. Packs using
        // its key count as system defined, but only when that locale has no variant.
        String localeName = toString(locale);
        updateLocaleItemsMap();
        DLocale localeGlobal = objectMap.getLocaleItem(localeName);
        if (news != null) {
            for (int i = 0; i < news.length; i++) {
                // A pack is treated like a system-defined one either when isSystemDefined is set
                // or when it belongs to the reference locale found above.
                if (news[i].isSystemDefined() || (news[i].getLocaleKey() == localeGlobal.getKey() &&
                        localeGlobal.getLocaleVariant() == null)) {
                    if (systemDefinedMsgPack != null &&
                            systemDefinedMsgPack.getName().equals("PlantOperationsErrorMessage")) {
                        news[i].setModificationFlag((short) 1);
                    } else if (systemDefinedMsgPack != null &&
                            (systemDefinedMsgPack.getName().equals("PlantOperationsTrxMessage") ||
                                    systemDefinedMsgPack.getName().equals("PlantOperationsUIMessage"))) {
                        news[i].setModificationFlag((short) 3);
                    } else {
                        news[i].setModificationFlag((short) 1);
                    }
                } else {
                    news[i].setModificationFlag((short) 3);
                }
            }
        }
        if (currents != null) {
            for (int i = 0; i < currents.length; i++) {
                if (currents[i].isSystemDefined() || (currents[i].getLocaleKey() == localeGlobal.getKey() &&
                        localeGlobal.getLocaleVariant() == null)) {
                    if (systemDefinedMsgPack != null &&
                            systemDefinedMsgPack.getName().equals("PlantOperationsErrorMessage")) {
                        currents[i].setModificationFlag((short) 1);
                    } else if (systemDefinedMsgPack != null &&
                            (systemDefinedMsgPack.getName().equals("PlantOperationsTrxMessage") ||
                                    systemDefinedMsgPack.getName().equals("PlantOperationsUIMessage"))) {
                        // For these two pack names, existing system packs are only flagged 0;
                        // their messages keep whatever flags they had.
                        currents[i].setModificationFlag((short) 0);
                    } else {
                        currents[i].setModificationFlag((short) 0);
                        // In the remaining case each message of the existing pack is also reset to
                        // flag 0, not only the pack itself.
                        DLocaleMessage[] localeMsgs = currents[i].getMessages();
                        if (localeMsgs != null && localeMsgs.length > 0) {
                            for (int k = 0; k < localeMsgs.length; k++) {
                                localeMsgs[k].setModificationFlag((short) 0);
                            }
                        }
                    }
                } else {
                    currents[i].setModificationFlag((short) 0);
                    importLocale(currents[i]);
                }
            }
        }
        if (currents == null) {
            return news;
        } else if (news == null) {
            return currents;
        } else {
            // New packs come first in the combined result, followed by the existing ones.
            List all = new ArrayList(Arrays.asList(news));
            all.addAll(Arrays.asList(currents));
            return (DLocalePack[]) all.toArray(new DLocalePack[1]);
        }

    }

    /**
     * When isMessages is true, the new array is returned unchanged and currents is discarded
     * entirely, with no flags set.
     */
    private DMessageID[] merge(DMessageID[] currents, DMessageID[] news, boolean isMessages) {
        if (isMessages) {
            return news;
        }
        // Otherwise nothing is matched: every new ID is flagged 3 and every existing ID is flagged
        // 0. Both lists are concatenated, new ones first.
        List all = new ArrayList();
        if (news != null) {
            for (int i = 0; i < news.length; i++) {
                news[i].setModificationFlag((short) 3);
            }

            all.addAll(Arrays.asList(news));

        }
        if (currents != null) {
            for (int i = 0; i < currents.length; i++) {
                currents[i].setModificationFlag((short) 0);
            }
            all.addAll(Arrays.asList(currents));
        }
        return (DMessageID[]) all.toArray(new DMessageID[1]);

    }


    /**
     * Returns the first element whose name equals the given name, or null when the name or the
     * array is null.
     */
    private DKeyed find(String name, DKeyed[] keyeds) {
        if (keyeds == null || name == null) return null;

        for (int i = 0; i < keyeds.length; i++) {
            if (name.equals(keyeds[i].getName())) {
                return keyeds[i];
            }
        }
        return null;

    }


    /**
     * Replaces every element whose name equals that of keyed, not just the first. keyed must have
     * a non-null name.
     */
    private void setValueforArray(DKeyed keyed, DKeyed[] keyeds) {
        for (int i = 0; i < keyeds.length; i++) {
            if (keyed.getName().equals(keyeds[i].getName())) {
                keyeds[i] = keyed;
            }
        }
    }

    /**
     * Finds the counterpart of keyed among keyeds using a rule that depends on its type. Most
     * types fall back to a plain name match when their own rule finds nothing. Route arcs and
     * route steps with a differing type do not fall back.
     */
    private DKeyed find(DKeyed keyed, DKeyed[] keyeds) {
        if (keyed instanceof DRouteArc) {
            DRouteArc arc = (DRouteArc) keyed;
            String from = arc.getFromNodeName();
            String to = arc.getToNodeName();
            if (keyeds != null) {
                for (int i = 0; i < keyeds.length; i++) {
                    DRouteArc routeArc = (DRouteArc) keyeds[i];
                    // Two route arcs are the same only if both endpoint types, both endpoint names
                    // and the arc name all agree. If none agrees, null is returned without trying
                    // a name match.
                    if (arc.getFromNodeType() == routeArc.getFromNodeType() &&
                            from.equals(routeArc.getFromNodeName())
                            && arc.getToNodeType() == routeArc.getToNodeType()
                            && to.equals(routeArc.getToNodeName()) &&
                            arc.getName().equals(routeArc.getName())) {
                        return keyeds[i];
                    }
                }
                return null;
            } else
                return null;

        } else if (keyed instanceof DResourceArc) {
            DResourceArc arc = (DResourceArc) keyed;
            String from = arc.getFromStepName();
            String to = arc.getToStepName();
            if (keyeds != null) {
                for (int i = 0; i < keyeds.length; i++) {
                    DResourceArc resourceArc = (DResourceArc) keyeds[i];
                    // Resource arcs are matched by their from and to step names only; the arc's
                    // own name is ignored unless the name fallback below applies.
                    if (from.equals(resourceArc.getFromStepName())
                            && to.equals(resourceArc.getToStepName())) {
                        return keyeds[i];
                    }
                }
            }
        } else if (keyed instanceof DStepCapacity) {
            DStepCapacity stepCapacity = (DStepCapacity) keyed;
            if (keyeds != null) {
                for (int i = 0; i < keyeds.length; i++) {
                    DStepCapacity dstepCapacity = (DStepCapacity) keyeds[i];
                    // Step capacities are matched by step key, not by name.
                    if (stepCapacity.getStepKey() == dstepCapacity.getStepKey()) {
                        return keyeds[i];
                    }
                }
            }
        } else if (keyed instanceof DFSMConfigurationItem) {
            DFSMConfigurationItem item1 = (DFSMConfigurationItem) keyed;
            if (keyeds != null) {
                for (int i = 0; i < keyeds.length; i++) {
                    DFSMConfigurationItem item2 = (DFSMConfigurationItem) keyeds[i];
                    // A configuration item matches only when the relationship name, the
                    // relationship type and the FSM key all agree.
                    if (item1.getFSMRelationshipName().equals(item2.getFSMRelationshipName())
                            && item1.getFSMRelationshipType() == item2.getFSMRelationshipType()
                            && item1.getFSMKey() == item2.getFSMKey()) {
                        return keyeds[i];
                    }
                }
            }
        } else if (keyed instanceof DSTADefinitionItem) {
            DSTADefinitionItem definitionItem1 = (DSTADefinitionItem) keyed;
            if (keyeds != null) {
                for (int i = 0; i < keyeds.length; i++) {
                    DSTADefinitionItem definitionItem2 = (DSTADefinitionItem) keyeds[i];
                    if (definitionItem1.getName().equals(definitionItem2.getName())) {
                        // An item with the same name but a different data type is an error, and
                        // the whole import is aborted with a RuntimeException.
                        if (definitionItem1.getDataType() != definitionItem2.getDataType()) {
                            throw new RuntimeException("Error data type for item " + definitionItem1.getName() + ": " + definitionItem1.getDataType());
                        } else if (definitionItem1.getDataType() == IDataTypes.TYPE_OBJECT &&
                                definitionItem2.getDataType() == IDataTypes.TYPE_OBJECT) {
                            if (definitionItem1.getObjectType() != definitionItem2.getObjectType()) {
                                throw new RuntimeException("Error object type for item " + definitionItem1.getName() + ": " + definitionItem1.getObjectType());
                            } else {
                                return definitionItem2;
                            }
                        } else if (definitionItem1.getTextLength() > definitionItem2.getTextLength()) {
                            // Matching has a side effect here: the existing item is widened to the
                            // larger text length. For example, an existing length of 20 and an
                            // incoming length of 40 leave the existing item at 40. A shorter
                            // incoming length never shrinks it.
                            definitionItem2.setTextLength(definitionItem1.getTextLength());
                        }
                        return definitionItem2;
                    }
                }
            }
        } else if (keyed instanceof DRouteStep) {
            if (keyeds != null) {
                for (int i = 0; i < keyeds.length; i++) {
                    DRouteStep step = (DRouteStep) keyeds[i];
                    if (step.getName().equals(keyed.getName())) {
                        // A step with the same name but a different type stops the search with
                        // null, so the new step is handled as unmatched.
                        if (step.getType() != ((DRouteStep) keyed).getType()) {
                            return null;
                        }
                        return step;
                    }
                }
            }
        }
        // no type-specific match: fall back to matching by name
        return (keyed == null) ? null : find(keyed.getName(), keyeds);
    }

    /**
     * Uses the same pattern as the parameter merge. Existing entries are cleaned and reset first.
     * Each matched incoming group is folded into its existing counterpart, which takes the
     * incoming key and flag 2. Unmatched incoming groups are flagged 3 and placed ahead of the
     * existing ones.
     */
    private DAlternatePartGroup[] merge(DAlternatePartGroup[] currents, DAlternatePartGroup[] news) {
        if (currents != null) {

            currents = (DAlternatePartGroup[]) removeDeleted(currents);
            markNew(currents);
            if (currents.length == 0)
                currents = null;
        }

        if (news != null) {
            for (int i = news.length - 1; i >= 0; i--) {
                DAlternatePartGroup dest = (DAlternatePartGroup) find(news[i], currents);
                if (dest != null) {
                    dest.setKey(news[i].getKey());
                    dest.setModificationFlag((short) 2);
                    DAlternatePart[] currentParts = dest.getAlternateParts();
                    DAlternatePart[] newParts = news[i].getAlternateParts();
                    // The alternate parts of a matched group go through the three-argument merge
                    // with true. The other nested lists below pass false.
                    currentParts = (DAlternatePart[]) merge(currentParts, newParts, true);
                    dest.setAlternateParts(currentParts);
                    news = (DAlternatePartGroup[]) Utility.remove(news, i);
                } else {
                    news[i].setModificationFlag((short) 3);
                }
            }
            if (news.length == 0) news = null;
        }

        if (news == null) {
            return currents;
        } else if (currents == null) {
            return news;
        } else {
            return (DAlternatePartGroup[]) Utility.add(news, currents);
        }
    }

    /**
     * Uses the same matching pattern; the nested application items of a matched pair are merged as
     * well.
     */
    private DApplicationItem[] merge(DApplicationItem[] currents, DApplicationItem[] news) {
        if (currents != null) {

            currents = (DApplicationItem[]) removeDeleted(currents);
            markNew(currents);
            if (currents.length == 0)
                currents = null;
        }

        if (news != null) {
            for (int i = news.length - 1; i >= 0; i--) {
                DApplicationItem dest = (DApplicationItem) find(news[i], currents);
                if (dest != null) {
                    dest.setKey(news[i].getKey());
                    dest.setModificationFlag((short) 2);
                    DApplicationItem[] currentParts = dest.getDApplicationItems();
                    DApplicationItem[] newParts = news[i].getDApplicationItems();
                    currentParts = (DApplicationItem[]) merge(currentParts, newParts, false);
                    dest.setDApplicationItems(currentParts);
                    news = (DApplicationItem[]) Utility.remove(news, i);
                } else {
                    news[i].setModificationFlag((short) 3);
                }
            }
            if (news.length == 0) news = null;
        }

        if (news == null) {
            return currents;
        } else if (currents == null) {
            return news;
        } else {
            return (DApplicationItem[]) Utility.add(news, currents);
        }
    }


    private DApplicationLogItem[] merge(DApplicationLogItem[] currents, DApplicationLogItem[] news) {
        if (currents != null) {

            currents = (DApplicationLogItem[]) removeDeleted(currents);
            markNew(currents);
            if (currents.length == 0)
                currents = null;
        }

        if (news != null) {
            for (int i = news.length - 1; i >= 0; i--) {
                DApplicationLogItem dest = (DApplicationLogItem) find(news[i], currents);
                if (dest != null) {
                    dest.setKey(news[i].getKey());
                    dest.setModificationFlag((short) 2);
                    DApplicationLogItem[] currentParts = dest.getDApplicationLogItems();
                    DApplicationLogItem[] newParts = news[i].getDApplicationLogItems();
                    currentParts = (DApplicationLogItem[]) merge(currentParts, newParts, false);
                    dest.setDApplicationLogItems(currentParts);
                    news = (DApplicationLogItem[]) Utility.remove(news, i);
                } else {
                    news[i].setModificationFlag((short) 3);
                }
            }
            if (news.length == 0) news = null;
        }

        if (news == null) {
            return currents;
        } else if (currents == null) {
            return news;
        } else {
            return (DApplicationLogItem[]) Utility.add(news, currents);
        }

    }

    /**
     * States follow the same pattern; the semantic property overrides of a matched pair are merged
     * as well.
     */
    private DState[] merge(DState[] currents, DState[] news) {
        if (currents != null) {

            currents = (DState[]) removeDeleted(currents);
            markNew(currents);
            if (currents.length == 0)
                currents = null;
        }

        if (news != null) {
            for (int i = news.length - 1; i >= 0; i--) {
                DState dest = (DState) find(news[i], currents);
                if (dest != null) {
                    dest.setKey(news[i].getKey());
                    dest.setModificationFlag((short) 2);
                    DSemanticPropertyOverride[] currentParts = dest.getOverrideValues();
                    DSemanticPropertyOverride[] newParts = news[i].getOverrideValues();
                    currentParts = (DSemanticPropertyOverride[]) merge(currentParts, newParts, false);
                    dest.setOverrideValues(currentParts);
                    news = (DState[]) Utility.remove(news, i);
                } else {
                    news[i].setModificationFlag((short) 3);
                }
            }
            if (news.length == 0) news = null;
        }

        if (news == null) {
            return currents;
        } else if (currents == null) {
            return news;
        } else {
            return (DState[]) Utility.add(news, currents);
        }

    }

    /**
     * For transition instances, both the property overrides and the propagation definitions of a
     * matched pair are merged.
     */
    private DTransitionInstance[] merge(DTransitionInstance[] currents, DTransitionInstance[] news) {

        if (currents != null) {

            currents = (DTransitionInstance[]) removeDeleted(currents);
            markNew(currents);
            if (currents.length == 0)
                currents = null;
        }

        if (news != null) {
            for (int i = news.length - 1; i >= 0; i--) {
                DTransitionInstance dest = (DTransitionInstance) find(news[i], currents);
                if (dest != null) {
                    dest.setKey(news[i].getKey());
                    dest.setModificationFlag((short) 2);
                    DSemanticPropertyOverride[] currentParts = dest.getOverrideValues();
                    DSemanticPropertyOverride[] newParts = news[i].getOverrideValues();
                    currentParts = (DSemanticPropertyOverride[]) merge(currentParts, newParts, false);
                    dest.setOverrideValues(currentParts);
                    DPropagationDefinition[] currentProps = dest.getPropagationDefinitions();
                    DPropagationDefinition[] newProps = news[i].getPropagationDefinitions();
                    currentProps = (DPropagationDefinition[]) merge(currentProps, newProps, false);
                    dest.setPropagationDefinitions(currentProps);
                    news = (DTransitionInstance[]) Utility.remove(news, i);
                } else {
                    news[i].setModificationFlag((short) 3);
                }
            }
            if (news.length == 0) news = null;
        }

        if (news == null) {
            return currents;
        } else if (currents == null) {
            return news;
        } else {
            return (DTransitionInstance[]) Utility.add(news, currents);
        }

    }


    /**
     * A matched BOM item has its alternate BOM items, consumption plans and production plans
     * merged, each separately.
     */
    private DBomItem[] merge(DBomItem[] currents, DBomItem[] news) {
        if (currents != null) {

            currents = (DBomItem[]) removeDeleted(currents);
            markNew(currents);
            if (currents.length == 0)
                currents = null;
        }

        if (news != null) {
            for (int i = news.length - 1; i >= 0; i--) {
                DBomItem dest = (DBomItem) find(news[i], currents);
                if (dest != null) {
                    dest.setKey(news[i].getKey());
                    dest.setModificationFlag((short) 2);
                    DAlternateBomItem[] currentAlternateBoms = dest.getAlternateBomItems();
                    DAlternateBomItem[] newAlternateBoms = news[i].getAlternateBomItems();
                    currentAlternateBoms = (DAlternateBomItem[]) merge(currentAlternateBoms, newAlternateBoms, false);
                    dest.setAlternateBomItems(currentAlternateBoms);

                    DConsumptionPlan[] currentConsumptions = dest.getConsumptionPlans();
                    DConsumptionPlan[] newConsumptions = news[i].getConsumptionPlans();
                    currentConsumptions = (DConsumptionPlan[]) merge(currentConsumptions, newConsumptions, false);
                    dest.setConsumptionPlans(currentConsumptions);

                    DProductionPlan[] currentProductions = dest.getProductionPlans();
                    DProductionPlan[] newProductions = news[i].getProductionPlans();
                    currentProductions = (DProductionPlan[]) merge(currentProductions, newProductions, false);
                    dest.setProductionPlans(currentProductions);

                    news = (DBomItem[]) Utility.remove(news, i);
                } else {
                    news[i].setModificationFlag((short) 3);
                }
            }
            if (news.length == 0) news = null;
        }

        if (news == null) {
            return currents;
        } else if (currents == null) {
            return news;
        } else {
            return (DBomItem[]) Utility.add(news, currents);
        }

    }

    /**
     * Label variables are matched and flagged like the other types, but they have no nested lists
     * to merge.
     */
    private DLabelVariable[] merge(DLabelVariable[] currents, DLabelVariable[] news) {
        if (currents != null) {

            currents = (DLabelVariable[]) removeDeleted(currents);
            markNew(currents);
            if (currents.length == 0)
                currents = null;
        }

        if (news != null) {
            for (int i = news.length - 1; i >= 0; i--) {
                DLabelVariable dest = (DLabelVariable) find(news[i], currents);
                if (dest != null) {
                    dest.setKey(news[i].getKey());
                    dest.setModificationFlag((short) 2);
                    news = (DLabelVariable[]) Utility.remove(news, i);
                } else {
                    news[i].setModificationFlag((short) 3);
                }
            }
            if (news.length == 0) news = null;
        }

        if (news == null) {
            return currents;
        } else if (currents == null) {
            return news;
        } else {
            return (DLabelVariable[]) Utility.add(news, currents);
        }

    }

    /**
     * Data dictionary elements follow the same pattern, also without nested lists.
     */
    private DDataDictionaryElement[] merge(DDataDictionaryElement[] currents, DDataDictionaryElement[] news) {
        if (currents != null) {

            currents = (DDataDictionaryElement[]) removeDeleted(currents);
            markNew(currents);
            if (currents.length == 0)
                currents = null;
        }

        if (news != null) {
            for (int i = news.length - 1; i >= 0; i--) {
                DDataDictionaryElement dest = (DDataDictionaryElement) find(news[i], currents);
                if (dest != null) {
                    dest.setKey(news[i].getKey());
                    dest.setModificationFlag((short) 2);
                    news = (DDataDictionaryElement[]) Utility.remove(news, i);
                } else {
                    news[i].setModificationFlag((short) 3);
                }
            }
            if (news.length == 0) news = null;
        }

        if (news == null) {
            return currents;
        } else if (currents == null) {
            return news;
        } else {
            return (DDataDictionaryElement[]) Utility.add(news, currents);
        }

    }


	// ---- members moved from DSXImporter.12.java ----


    /**
     * Dest is cleaned and marked before matching, so a match overrides that state with flag 2 and
     * the source key.
     */
    private DReportDataDefinitionVariable[] merge(DReportDataDefinitionVariable[] dest, DReportDataDefinitionVariable[] source) {
        if (dest != null) {
            dest = (DReportDataDefinitionVariable[]) removeDeleted(dest);
            markNew(dest);
            if (dest.length == 0)
                dest = null;
        }
        if (source != null)
            for (int i = source.length - 1; i >= 0; i--) {
                DReportDataDefinitionVariable dReportDataDefinitionVariable = (DReportDataDefinitionVariable) find(source[i], dest);
                if (dReportDataDefinitionVariable != null) {
                    dReportDataDefinitionVariable.setKey(source[i].getKey());
                    dReportDataDefinitionVariable.setModificationFlag((short) 2);
                    source = (DReportDataDefinitionVariable[]) Utility.remove(source, i);
                } else {
                    source[i].setModificationFlag((short) 3);
                }
            }
        if (source != null && source.length == 0)
            source = null;
        if (source == null)
            return dest;
        if (dest == null)
            return source;
        return (DReportDataDefinitionVariable[]) Utility.add(source, dest);
    }

    /**
     * A matched BOM item also merges its alternate parts, carrying keys over, and its alternate
     * part groups.
     */
    private DProcessBomItem[] merge(DProcessBomItem[] dest, DProcessBomItem[] source) {
        if (dest != null) {
            dest = (DProcessBomItem[]) removeDeleted(dest);
            markNew(dest);
            if (dest.length == 0)
                dest = null;
        }
        if (source != null)
            for (int i = source.length - 1; i >= 0; i--) {
                DProcessBomItem dProcessBomItem = (DProcessBomItem) find(source[i], dest);
                if (dProcessBomItem != null) {
                    dProcessBomItem.setKey(source[i].getKey());
                    dProcessBomItem.setModificationFlag((short) 2);
                    dProcessBomItem.setAlternateParts((DAlternatePart[]) merge(dProcessBomItem.getAlternateParts(), source[i].getAlternateParts(), true));
                    dProcessBomItem.setAlternatePartGroups(merge(dProcessBomItem.getAlternatePartGroups(), source[i].getAlternatePartGroups()));
                    source = (DProcessBomItem[]) Utility.remove(source, i);
                } else {
                    source[i].setModificationFlag((short) 3);
                }
            }
        if (source != null && source.length == 0)
            source = null;
        if (source == null)
            return dest;
        if (dest == null)
            return source;
        return (DProcessBomItem[]) Utility.add(source, dest);
    }

    /**
     * The resource step key and the plain key are both reset on kept dest entries, and both are
     * copied from a matching source entry.
     */
    private DKeyed[] merge(DResourceStep[] dest, DResourceStep[] source, boolean updateSourceWithKey) {
        if (dest != null) {
            for (int i = dest.length - 1; i >= 0; i--) {
                if (dest[i].getModificationFlag() != 3) {
                    dest[i].setResourceStepKey(-1L);
                    dest[i].setKey(-1L);
                    dest[i].setModificationFlag((short) 0);
                    continue;
                }
                dest = (DResourceStep[]) Utility.remove(dest, i);
            }
            if (dest.length == 0)
                dest = null;
        }
        if (source != null) {
            // When keys are not carried over, no matching happens: every source entry is flagged 3
            // and returned together with the reset dest entries.
            if (updateSourceWithKey) {
                for (int i = source.length - 1; i >= 0; i--) {
                    DResourceStep dResourceStep = (DResourceStep) find(source[i], dest);
                    if (dResourceStep != null) {
                        dResourceStep.setResourceStepKey(source[i].getResourceStepKey());
                        dResourceStep.setKey(source[i].getKey());
                        dResourceStep.setModificationFlag((short) 2);
                        source = (DResourceStep[]) Utility.remove(source, i);
                    } else {
                        source[i].setModificationFlag((short) 3);
                    }
                }
            } else {
                for (int i = source.length - 1; i >= 0; i--)
                    source[i].setModificationFlag((short) 3);
            }
            if (source != null && source.length == 0)
                source = null;
        }
        if (source == null)
            return dest;
        if (dest == null)
            return source;
        return (DKeyed[]) Utility.add(source, dest);
    }

    /**
     * Entries in dest not flagged 3 are reset to key -1 and flag 0 and re-parented to siteKey.
     * Entries flagged 3 are dropped. When a source entry matches, its key is carried over and its
     * columns and indexes are merged recursively. Source entries with no match keep their flag
     * unchanged here, unlike in most other overloads.
     */
    private DATDefinition[] merge(DATDefinition[] dest, DATDefinition[] source, long siteKey, boolean updateSourceWithKey) throws Exception {
        if (dest != null) {
            for (int i = dest.length - 1; i >= 0; i--) {
                if (dest[i].getModificationFlag() != 3) {
                    dest[i].setKey(-1L);
                    dest[i].setParentKey(siteKey);
                    dest[i].setModificationFlag((short) 0);
                    continue;
                }
                dest = (DATDefinition[]) Utility.remove(dest, i);
            }
            if (dest.length == 0)
                dest = null;
        }
        if (source != null) {
            if (updateSourceWithKey) {
                for (int i = source.length - 1; i >= 0; i--) {
                    DATDefinition dATDefinition = (DATDefinition) find(source[i], dest);
                    if (dATDefinition != null) {
                        // Row data presence is looked up before merging columns because it is
                        // passed on as importAtDef, which decides whether nullability is taken
                        // from the source column.
                        Boolean hasATRowData = server.getProxyFactory().getObjectRetrievalProxy().hasATRowData(dATDefinition.getName(), null);
                        dATDefinition.setKey(source[i].getKey());
                        dATDefinition.setModificationFlag((short) 2);
                        dATDefinition.setAtColumnDefinitions((DATColumnDefinition[]) merge(dATDefinition.getAtColumnDefinitions(), source[i].getAtColumnDefinitions(), true, hasATRowData.booleanValue()));
                        dATDefinition.setAtIndexDefinitions((DATIndexDefinition[]) merge(dATDefinition.getAtIndexDefinitions(), source[i].getAtIndexDefinitions(), true));
                        // A matched source entry is removed so it is not returned a second time
                        // alongside its dest twin.
                        source = (DATDefinition[]) Utility.remove(source, i);
                    }
                }
            } else {
                for (int i = source.length - 1; i >= 0; i--)
                    source[i].setModificationFlag((short) 3);
            }
            if (source != null && source.length == 0)
                source = null;
        }
        if (source == null)
            return dest;
        if (dest == null)
            return source;
        return (DATDefinition[]) Utility.add(source, dest);
    }

    /**
     * Same pattern as the other overloads, but the STA definition key is set to siteKey. Unmatched
     * source entries keep their flag when keys are being carried over.
     */
    private DKeyed[] merge(DSTADefinitionItem[] dest, DSTADefinitionItem[] source, long siteKey, boolean updateSourceWithKey) {
        if (dest != null) {
            for (int i = dest.length - 1; i >= 0; i--) {
                if (dest[i].getModificationFlag() != 3) {
                    dest[i].setKey(-1L);
                    dest[i].setSTADefinitionKey(siteKey);
                    dest[i].setModificationFlag((short) 0);
                    continue;
                }
                dest = (DSTADefinitionItem[]) Utility.remove(dest, i);
            }
            if (dest.length == 0)
                dest = null;
        }
        if (source != null) {
            if (updateSourceWithKey) {
                for (int i = source.length - 1; i >= 0; i--) {
                    DKeyed dKeyed = find(source[i], dest);
                    if (dKeyed != null) {
                        dKeyed.setKey(source[i].getKey());
                        dKeyed.setModificationFlag((short) 2);
                        // The updated item is handed back into dest after its key and flag change.
                        setValueforArray(dKeyed, dest);
                        source = (DSTADefinitionItem[]) Utility.remove(source, i);
                    }
                }
            } else {
                for (int i = source.length - 1; i >= 0; i--)
                    source[i].setModificationFlag((short) 3);
            }
            if (source != null && source.length == 0)
                source = null;
        }
        if (source == null)
            return dest;
        if (dest == null)
            return source;
        return (DKeyed[]) Utility.add(source, dest);
    }

    private DKeyed[] merge(DSTADefinitionIndex[] dest, DSTADefinitionIndex[] source, long siteKey, boolean updateSourceWithKey) {
        if (dest != null) {
            for (int i = dest.length - 1; i >= 0; i--) {
                if (dest[i].getModificationFlag() != 3) {
                    dest[i].setKey(-1L);
                    dest[i].setSTADefinitionKey(siteKey);
                    dest[i].setModificationFlag((short) 0);
                    continue;
                }
                dest = (DSTADefinitionIndex[]) Utility.remove(dest, i);
            }
            if (dest.length == 0)
                dest = null;
        }
        if (source != null) {
            if (updateSourceWithKey) {
                for (int i = source.length - 1; i >= 0; i--) {
                    DKeyed dKeyed = find(source[i], dest);
                    if (dKeyed != null) {
                        dKeyed.setKey(source[i].getKey());
                        dKeyed.setModificationFlag((short) 2);
                        source = (DSTADefinitionIndex[]) Utility.remove(source, i);
                    } else {
                        source[i].setModificationFlag((short) 3);
                    }
                }
            } else {
                for (int i = source.length - 1; i >= 0; i--)
                    source[i].setModificationFlag((short) 3);
            }
            if (source != null && source.length == 0)
                source = null;
        }
        if (source == null)
            return dest;
        if (dest == null)
            return source;
        return (DKeyed[]) Utility.add(source, dest);
    }

    private DKeyed[] merge(DATColumnDefinition[] dest, DATColumnDefinition[] source, boolean updateSourceWithKey, boolean importAtDef) {
        if (dest != null) {
            for (int i = dest.length - 1; i >= 0; i--) {
                if (dest[i].getModificationFlag() != 3) {
                    dest[i].setKey(-1L);
                    dest[i].setModificationFlag((short) 0);
                    continue;
                }
                dest = (DATColumnDefinition[]) Utility.remove(dest, i);
            }
            if (dest.length == 0)
                dest = null;
        }
        if (source != null) {
            if (updateSourceWithKey) {
                for (int i = source.length - 1; i >= 0; i--) {
                    DATColumnDefinition dATColumnDefinition = find(source[i], dest, importAtDef);
                    if (dATColumnDefinition != null) {
                        dATColumnDefinition.setKey(source[i].getKey());
                        dATColumnDefinition.setModificationFlag((short) 2);
                        // The widened column is written back into dest after its key and flag
                        // change.
                        setValueforArray(dATColumnDefinition, dest);
                        source = (DATColumnDefinition[]) Utility.remove(source, i);
                    }
                }
            } else {
                for (int i = source.length - 1; i >= 0; i--)
                    source[i].setModificationFlag((short) 3);
            }
            if (source != null && source.length == 0)
                source = null;
        }
        if (source == null)
            return dest;
        if (dest == null)
            return source;
        return (DKeyed[]) Utility.add(source, dest);
    }

    /**
     * Matches a column by name only. A data type mismatch on a same-named column throws instead of
     * merging. The stored text length only ever grows: an incoming 50 against a stored 30 becomes
     * 50, while an incoming 20 leaves 50 untouched. Nullability is copied over only when
     * importAtDef is true.
     */
    private DATColumnDefinition find(DATColumnDefinition dest, DATColumnDefinition[] before, boolean importAtDef) {
        if (before != null && before.length > 0)
            for (int i = 0; i < before.length; i++) {
                DATColumnDefinition dATColumnDefinition = before[i];
                if (dest.getName().equals(dATColumnDefinition.getName())) {
                    if (dest.getDataType() != dATColumnDefinition.getDataType())
                        throw new RuntimeException("Error object type : " + dest.getDataType());
                    if (dest.getTextLength() > dATColumnDefinition.getTextLength())
                        dATColumnDefinition.setTextLength(dest.getTextLength());
                    if (importAtDef)
                        dATColumnDefinition.setNullable(dest.isNullable());
                    return dATColumnDefinition;
                }
            }
        return null;
    }

    /**
     * Generic form of the merge. Surviving dest entries lose their keys (-1) and get flag 0. A
     * source entry that matches takes over its key into the dest entry, which is flagged 2, and
     * the source entry itself is removed. Unmatched source entries are flagged 3.
     */
    private DKeyed[] merge(DKeyed[] dest, DKeyed[] source, boolean updateSourceWithKey) {
        if (dest != null) {
            for (int i = dest.length - 1; i >= 0; i--) {
                if (dest[i].getModificationFlag() != 3) {
                    dest[i].setKey(-1L);
                    dest[i].setModificationFlag((short) 0);
                    continue;
                }
                dest = (DKeyed[]) Utility.remove(dest, i);
            }
            if (dest.length == 0)
                dest = null;
        }
        if (source != null) {
            if (updateSourceWithKey) {
                // Walking backwards keeps the remaining indices valid after Utility.remove shrinks
                // source.
                for (int i = source.length - 1; i >= 0; i--) {
                    DKeyed dKeyed = find(source[i], dest);
                    if (dKeyed != null) {
                        dKeyed.setKey(source[i].getKey());
                        dKeyed.setModificationFlag((short) 2);
                        source = (DKeyed[]) Utility.remove(source, i);
                    } else {
                        source[i].setModificationFlag((short) 3);
                    }
                }
            } else {
                for (int i = source.length - 1; i >= 0; i--)
                    source[i].setModificationFlag((short) 3);
            }
            // An empty array is turned into null so the null checks below can return the other
            // array directly.
            if (source != null && source.length == 0)
                source = null;
        }
        // If either side is empty only the other is returned. Otherwise both are combined into a
        // single array.
        if (source == null)
            return dest;
        if (dest == null)
            return source;
        return (DKeyed[]) Utility.add(source, dest);
    }

    /**
     * MFC entries point at each other through successor keys, so the old keys must be remembered
     * before they are replaced. Otherwise the links between kept entries would be lost.
     */
    private DMFC[] merge(DMFC[] dest, DMFC[] source) {
        // old key -> MFC, used afterwards to remap successor keys to the temporary keys
        Hashtable<Long, DMFC> hashtable = new Hashtable<>();
        if (dest != null) {
            for (int i = dest.length - 1; i >= 0; i--) {
                if (dest[i].getModificationFlag() != 3) {
                    hashtable.put(new Long(dest[i].getKey()), dest[i]);
                    // Each kept entry gets a distinct negative placeholder key derived from its
                    // position: index 0 becomes -1 and index 2 becomes -3. Successor links can
                    // then be told apart before real keys exist.
                    dest[i].setKey((-i - 1));
                    dest[i].setModificationFlag((short) 0);
                    continue;
                }
                // Removing at index i only shifts higher indices, which this reverse loop has
                // already visited.
                dest = (DMFC[]) Utility.remove(dest, i);
            }
            if (dest != null && dest.length == 0)
                dest = null;
        }
        if (source != null)
            for (int i = source.length - 1; i >= 0; i--) {
                DKeyed dKeyed = find(source[i], dest);
                if (dKeyed != null) {
                    dKeyed.setKey(source[i].getKey());
                    dKeyed.setModificationFlag((short) 2);
                    source = (DMFC[]) Utility.remove(source, i);
                } else {
                    source[i].setModificationFlag((short) 3);
                }
            }
        if (source != null && source.length == 0)
            source = null;
        // This runs after the source loop on purpose. By now matched entries carry the source key,
        // so successors are rewritten to whatever key their target ended up with, either a
        // placeholder or a source key. Successor keys not found among the old keys are left
        // unchanged.
        if (dest != null)
            for (int i = dest.length - 1; i >= 0; i--) {
                DMFC dMFC = hashtable.get(new Long(dest[i].getSuccessorKey()));
                if (dMFC != null)
                    dest[i].setSuccessorKey(dMFC.getKey());
            }
        if (source == null)
            return dest;
        if (dest == null)
            return source;
        return (DMFC[]) Utility.add(source, dest);
    }

    /**
     * Source entries are always flagged 3 whatever updateSourceWithKey is, and no matching against
     * dest is done.
     */
    private DAbstractClassItem[] merge(DAbstractClassItem[] dest, DAbstractClassItem[] source, boolean updateSourceWithKey) {
        if (dest != null) {
            for (int i = dest.length - 1; i >= 0; i--) {
                if (dest[i].getModificationFlag() != 3) {
                    dest[i].setKey(-1L);
                    dest[i].setModificationFlag((short) 0);
                    continue;
                }
                dest = (DAbstractClassItem[]) Utility.remove(dest, i);
            }
            if (dest.length == 0)
                dest = null;
        }
        if (source != null)
            if (updateSourceWithKey) {
                for (int i = source.length - 1; i >= 0; i--)
                    source[i].setModificationFlag((short) 3);
                if (source != null && source.length == 0)
                    source = null;
            } else {
                for (int i = source.length - 1; i >= 0; i--)
                    source[i].setModificationFlag((short) 3);
                if (source != null && source.length == 0)
                    source = null;
            }
        if (source == null)
            return dest;
        if (dest == null)
            return source;
        return (DAbstractClassItem[]) Utility.add(source, dest);
    }

    /**
     * The search starts at importUDAStartIndex, so earlier entries in before are never matched. A
     * null before or a null source yields null.
     */
    private DUDADefinitionItem find(DUDADefinitionItem source, DUDADefinitionItem[] before, int importUDAStartIndex) {
        if (before != null && source != null)
            for (int i = importUDAStartIndex; i < before.length; i++) {
                if (source.getName().equals(before[i].getName()))
                    return before[i];
            }
        return null;
    }

    /**
     * The first importUDAStartIndex source items are taken unchecked, so a positive start index
     * requires source to be non-null and at least that long. From the start index on, each source
     * item is matched by name against dest. A match must have the same type, or the whole merge
     * fails. Existing dest items not already picked up are appended at the end.
     */
    private DUDADefinitionItem[] merge(DUDADefinitionItem[] dest, DUDADefinitionItem[] source, int importUDAStartIndex) throws Exception {
        ArrayList<DUDADefinitionItem> result = new ArrayList<>();
        int i;
        // These leading items are copied as they are, without any lookup in dest.
        for (i = 0; i < importUDAStartIndex; i++)
            result.add(source[i]);
        if (source != null)
            for (i = importUDAStartIndex; i < source.length; i++) {
                DUDADefinitionItem dUDADefinitionItem1 = source[i];
                DUDADefinitionItem dUDADefinitionItem2 = find(dUDADefinitionItem1, dest, importUDAStartIndex);
                if (dUDADefinitionItem2 == null) {
                    result.add(dUDADefinitionItem1);
                    continue;
                }
                if (dUDADefinitionItem1.getType() != dUDADefinitionItem2.getType())
                    throw new Exception("A UDA with the same name (" + dUDADefinitionItem1.getName() + ") but different data type already exists in the database.");
                // For type 4 the larger text length wins: 20 against 40 keeps 40.
                if (dUDADefinitionItem1.getType() == 4)
                    dUDADefinitionItem2.setTextLength(Math.max(dUDADefinitionItem1.getTextLength(), dUDADefinitionItem2.getTextLength()));
                // The dest item, not the source item, goes into the result, which is why the later
                // contains check skips it.
                result.add(dUDADefinitionItem2);
            }
        if (dest != null)
            for (i = importUDAStartIndex; i < dest.length; i++) {
                // Existing items are compared by contains, so an item already added through a name
                // match is not added twice.
                if (!result.contains(dest[i]))
                    result.add(dest[i]);
            }
        return result.<DUDADefinitionItem>toArray(
                new DUDADefinitionItem[result
                        .size()]);
    }

    /**
     * A matched work day also merges its work events, carrying keys over.
     */
    private DWorkDay[] merge(DWorkDay[] dest, DWorkDay[] source) {
        if (dest != null) {
            dest = (DWorkDay[]) removeDeleted(dest);
            markNew(dest);
            if (dest.length == 0)
                dest = null;
        }
        if (source != null)
            for (int i = source.length - 1; i >= 0; i--) {
                DWorkDay dWorkDay = (DWorkDay) find(source[i], dest);
                if (dWorkDay != null) {
                    dWorkDay.setKey(source[i].getKey());
                    dWorkDay.setModificationFlag((short) 2);
                    dWorkDay.setWorkEvents((DWorkEvent[]) merge(dWorkDay.getWorkEvents(), source[i].getWorkEvents(), true));
                    source = (DWorkDay[]) Utility.remove(source, i);
                } else {
                    source[i].setModificationFlag((short) 3);
                }
            }
        if (source != null && source.length == 0)
            source = null;
        if (source == null)
            return dest;
        if (dest == null)
            return source;
        return (DWorkDay[]) Utility.add(source, dest);
    }

    private DTrxInfo getCurrentTrxInfo() {
        return this.server.getTrxInfo().getCurrentTrxInfo();
    }


	// ---- members moved from DSXImporter.13.java ----

	
	
	/**
	 * Returns a detached copy of the current transaction info with the given access privilege
	 * applied. Each ticket is deep-copied into the copy and then cleared on the server's own
	 * instance, so after this call the tickets exist only on the returned copy.
	 */
	private DTrxInfo getCurrentTrxInfo(AccessPrivilege ap) throws Exception {
		DTrxInfo dti = server.getTrxInfo().getCurrentTrxInfo();
		DTrxInfo copy = new DTrxInfo();
		DataObjectCopier.copy(dti, copy);
		
		if (dti.getSignatureUserTicket() != null) {
			DUserTicket ut = new DUserTicket();
			DataObjectCopier.copy(dti.getSignatureUserTicket(), ut);
			copy.setSignatureUserTicket(ut);
			dti.setSignatureUserTicket(null);
		}
		if (dti.getApprovingUserTicket() != null) {
			DUserTicket ut = new DUserTicket();
			DataObjectCopier.copy(dti.getApprovingUserTicket(), ut);
			copy.setApprovingUserTicket(ut);
			dti.setApprovingUserTicket(null);
		}
		if (dti.getCrewTicket() != null) {
			DCrewTicket ct = new DCrewTicket();
			DataObjectCopier.copy(dti.getCrewTicket(), ct);
			copy.setCrewTicket(ct);
			dti.setCrewTicket(null);
		}

		// Apply the given access privilege, or -1 when there is none
		copy.setAccessPrivilegeKey( (ap == null ? -1 : ap.getKey()) );
		
		return copy;
	}
	
	private AccessControl getAccessControlProxy() throws Exception {
		return server.getProxyFactory().getAccessControlProxy();
	}

	private ObjectStorage getObjectStorageProxy() throws Exception {
		return server.getProxyFactory().getObjectStorageProxy();
	}
	
	private ObjectStorage2 getObjectStorage2Proxy() throws Exception {
		return server.getProxyFactory().getObjectStorage2Proxy();
	}
	
	private ObjectRetrieval getObjectRetrievalProxy() throws Exception {
		return server.getProxyFactory().getObjectRetrievalProxy();
	}
	
	private ObjectRetrieval2 getObjectRetrieval2Proxy() throws Exception {
		return server.getProxyFactory().getObjectRetrieval2Proxy();
	}

	/**
	 * Two nulls count as equal, one null does not, and otherwise the arrays are compared element
	 * by element.
	 */
	private boolean equals(long[] value1, long[] value2) {
		if (value1 == null && value2 == null)
			return true;

		if (value1 == null || value2 == null)
			return false;
		
		if (value1.length != value2.length)
			return false;

		for (int i = 0;i < value1.length;i++) {
			if (value1[i] != value2[i])
				return false;
		}
		return true;
	}

	private AccessPrivilege getCreateOrUpdatePrivilege(final DKeyed o) throws Exception {
		AccessPrivilege createPriv = null;
		if (o instanceof DUDADefinition) {
			DAccessPrivilege apTemp = getObjectRetrieval2Proxy().getAccessPrivilegeByName("PDUDADesigner",null);
			createPriv = ManagerSupport.createAccessPrivilege(apTemp,server);
		} else if (o instanceof DFSMConfiguration) {
			DAccessPrivilege apTemp = getObjectRetrieval2Proxy().getAccessPrivilegeByName("FSMConfigurationDesigner",null);
			createPriv = ManagerSupport.createAccessPrivilege(apTemp,server);
		} else if (o instanceof DVPVersionConfiguration) {
			DAccessPrivilege apTemp = getObjectRetrieval2Proxy().getAccessPrivilegeByName("VersioningPlatformDesigner",null);
			createPriv = ManagerSupport.createAccessPrivilege(apTemp,server);
		} else if (o instanceof IUDAccessControlled) {
			// Flag 0 is treated as a new object and flag 2 as an update. For any other flag the
			// key stays -1 and is still passed to the key lookup.
			long objectPrivKey = -1;
			// new object: use the type's create privilege
			if (o.getModificationFlag() == 0) {
				DCUDSupport cudSupport = getObjectRetrieval2Proxy().getCUDSupportByType(ObjectReferenceMappings.objectToObjectType(o),null);
				objectPrivKey = null != cudSupport ? cudSupport.getCreatePrivilegeKey() : -1;
			}
			// updated object: use its own update privilege, else the type's
			else if (o.getModificationFlag() == 2) {
				// A negative update key is treated as absent. A key of 0 also falls through to the
				// type's default because the test is below 1.
				objectPrivKey = ((IUDAccessControlled)o).getUpdatePrivilegeKey() < 0 ?
						-1L : ((IUDAccessControlled)o).getUpdatePrivilegeKey();
				if (objectPrivKey < 1) {
					DCUDSupport cudSupport = getObjectRetrieval2Proxy().getCUDSupportByType(ObjectReferenceMappings.objectToObjectType(o),null);
					objectPrivKey = null != cudSupport ? cudSupport.getUpdatePrivilegeKey() : -1;
				}
			}
			DAccessPrivilege apTemp = getObjectRetrieval2Proxy().getAccessPrivilegeByKey(objectPrivKey,null);
			AccessPrivilege ap = null;
			// Only a DAccessPrivilege is wrapped; a null lookup result yields a null privilege
			// rather than an error.
			if (apTemp instanceof DAccessPrivilege) {
				ap = ManagerSupport.createAccessPrivilege(apTemp,server);
			} else if (apTemp != null) {
				throw new IllegalArgumentException(apTemp.getClass().getName());
			}
			createPriv = null != ap ? ap : null;
		}
		return createPriv;
	}

	private void updateKeysInSemanticPropertyReferences(short objectType, long oldKey, long newKey) throws Exception {

		// Compares against the original copy's default value, not the live one. A value that was
		// already rewritten to a new key cannot then match a later old key by accident.
		Object[] semProps = objectMap.getObjectsByType((short) 129);

		for (int i = 0; i < semProps.length; i++) {
			DSemanticProperty semProp = (DSemanticProperty)semProps[i];
			DSemanticProperty origSemProp = (DSemanticProperty)objectMap.getOriginalObject(semProp.getKey(), (short) 129);

			// Only data type TYPE_OBJECT properties are rewritten. Their default value is a decimal key
			// string, for example "42" becomes "1007" when 42 is remapped to 1007.
			if (origSemProp == null || semProp.getDataType() != IDataTypes.TYPE_OBJECT)
				continue;

			if (semProp.getObjectType() == objectType && equals(origSemProp.getDefaultDataValue(), oldKey)) {
				semProp.setDefaultDataValue(String.valueOf(newKey));
			}
		}
	}

	private void updateKeysInSTADefinitionItemReferences(short objectType, long oldKey, long newKey) throws Exception {

		Object[] FSMs = objectMap.getObjectsByType((short) 128);

		for (int i = 0; FSMs != null && i < FSMs.length; i++) {
			DFlexibleStateModel ofsm = (DFlexibleStateModel)FSMs[i];
			DSTADefinition osta = ofsm.getSTADefinition();

			if (osta == null)
				continue;

			DSTADefinitionItem[] staItems = osta.getSTADefinitionItems();

			if (staItems == null)
				continue;

			for (int j = 0; j < staItems.length; j++) {

				// convert to positive for easier comparison
				long staOwnerKey = java.lang.Math.abs(staItems[j].getObjectDefinitionKey());
				short staOwnerType = staItems[j].getObjectType();

				// Only type 60 remaps touch items whose owner type is 64 or 168; every other
				// combination is left as it was.
				if (objectType == 60 &&
					(staOwnerType == 64 || staOwnerType == 168) &&
					staOwnerKey == oldKey)
					staItems[j].setObjectDefinitionKey(newKey);
			}
		}
	}

	private void updateKeysInSemanticPropertyOverride(DKeyed o, long oldKey, long newKey) throws Exception {

		// The saved table is checked first, so an override resolves against the property as it was
		// saved. The live map is the fallback when the property has not been saved yet.
		HashMap objectsByKeyTable = objectMap.getSavedObjectsByKeyTable((short) 129);

		Object[] FSMs = objectMap.getObjectsByType((short) 128);

		for (int i = 0; i < FSMs.length; i++) {
			DFlexibleStateModel FSM = (DFlexibleStateModel)FSMs[i];
			DState[] states = FSM.getStates();

			if (states != null) {

				for (int j = 0; j < states.length; j++) {
					DSemanticPropertyOverride[] soverrides = states[j].getOverrideValues();

					for (int k = 0; soverrides != null && k < soverrides.length; k++) {
						// Same sign rule as the definition items: a negative reference key is
						// looked up by its absolute value.
						long sKey = java.lang.Math.abs(soverrides[k].getSemanticPropertyKey());
						DSemanticProperty sprop = (DSemanticProperty)objectsByKeyTable.get(new Long(sKey));

						if (sprop == null)
							sprop = (DSemanticProperty)objectMap.getObject(sKey, (short) 129);

						if (sprop != null && sprop.getDataType() == IDataTypes.TYPE_OBJECT) {
							// equals(String,long) parses the override as a long. A non-numeric
							// value of a type 8 property throws NumberFormatException and aborts
							// the pass.
							if (equals(soverrides[k].getOverrideDataValue(), oldKey)) {
								soverrides[k].setOverrideDataValue(String.valueOf(newKey));
							}
						}
					}
				}
			}

			// Transition overrides follow the same rules as state overrides, so both loops must
			// change together.
			DTransitionInstance[] titems = FSM.getTransitionInstances();

			if (titems != null) {

				for (int j = 0; j < titems.length; j++) {
					DSemanticPropertyOverride[] soverrides = titems[j].getOverrideValues();

					for (int k = 0; soverrides != null && k < soverrides.length; k++) {
						long sKey = java.lang.Math.abs(soverrides[k].getSemanticPropertyKey());
						DSemanticProperty sprop = (DSemanticProperty)objectsByKeyTable.get(new Long(sKey));

						if (sprop == null)
							sprop = (DSemanticProperty)objectMap.getObject(sKey, (short) 129);

						if (sprop != null && sprop.getDataType() == IDataTypes.TYPE_OBJECT) {
							if (equals(soverrides[k].getOverrideDataValue(), oldKey)) {
								soverrides[k].setOverrideDataValue(String.valueOf(newKey));
							}
						}
					}
				}
			}					
		}
	}

	/**
	 * The most specific constructor is chosen by which parts are non-null. A null language still
	 * reaches the Locale constructor.
	 */
	private Locale toLocale(String language, String country, String variant) {
		if (variant != null)
			return new Locale(language, country, variant);
		if (country != null)
			return new Locale(language, country);
		return new Locale(language);
	}

	private String toString(Locale locale) {
		return LocaleSupport.toString(locale);
	}
	
	private void importLibraries() throws Exception {
		// import all add ons
		Object[] addOns = objectMap.getObjectsByType((short) 147);

		for (int i = 0; i < addOns.length; i++) {
			importObject((DAddOn)addOns[i]);
		}
	}

	/**
	 * Null or empty never matches. Any other text must parse as a long or the call throws.
	 */
	private boolean equals(String value1, long value2) {
		if (value1 == null || value1.length() <= 0)
			return false;
		
		return Long.parseLong(value1) == value2;
	}
			
	/**
	 * Seeds the locale map from the server so later lookups by locale string find existing locale
	 * rows.
	 */
	private void updateLocaleItemsMap() throws Exception {
		DLocale[] emptyLocaleItems = getObjectRetrieval2Proxy().getLocales(null);
		objectMap.updateAllLocaleItems(emptyLocaleItems);
	}
	
	class ObjectMap {
		HashMap originalObjectsByKey = new HashMap();
		HashMap objectsByKey = new HashMap();
		HashMap objectsByName = new HashMap();
		HashSet importInProgressBoms = new HashSet();
		HashSet importInProgressParts = new HashSet();
		HashSet importInProgressLocations = new HashSet();
		HashMap importInProgressObjects = new HashMap();
		HashMap savedObjectsByKey = new HashMap();
		HashMap stepKeyToRouteKey = new HashMap();
		HashMap stepKeyToStepName = new HashMap();
		HashMap fsmStateKeyToName = new HashMap();
		HashMap fsmKeyMap = new HashMap();
		HashMap localeItemsMap = new HashMap();

		/**
		 * Loads every object twice: the live copy into the key and name tables, and a deep copy
		 * into the original tables. The deep copy is what the key-rewrite passes compare against,
		 * so it keeps the imported values even after the live copy has been edited.
		 */
		ObjectMap(DKeyed[] os) throws Exception {
			for (int i = 0; i < os.length; i++) {
				put(os[i]);
				getOriginalObjectsByKeyTable(ObjectReferenceMappings.objectToObjectType(os[i])).put(new Long(os[i].getKey()), DataObjectCopier.deepCopy(os[i]));
			}
			// Type 30 tables hold routes here. Each step key is indexed to its route and its name
			// so steps can be resolved after their keys change.
			Iterator stepitr = getObjectsByKeyTable((short) 30).values().iterator();
			for (;stepitr.hasNext();) {
				DRoute route = (DRoute)stepitr.next();
				DRouteStep[] steps = route.getRouteSteps();

				if (steps == null)
					continue;

				for (int i = 0; i < steps.length; i++) {
					stepKeyToRouteKey.put(new Long(steps[i].getKey()), new Long(route.getKey()));
					stepKeyToStepName.put(new Long(steps[i].getKey()), steps[i].getName());
				}
			}
			
			Iterator fsmitr = getObjectsByKeyTable((short) 128).values().iterator();
			for (;fsmitr.hasNext();) {
				DFlexibleStateModel fsm = (DFlexibleStateModel)fsmitr.next();
				DState[] states = fsm.getStates();

				if (states == null)
					continue;

				for (int i = 0; i < states.length; i++) {
					// The state key is made unique per FSM as "fsmKey:stateKey", for example
					// "12:3".
					fsmStateKeyToName.put(new String(fsm.getKey() + ":" + states[i].getKey()), states[i].getName());
					// Every FSM starts mapped to its own key until updateNewFSMKey records the
					// saved key.
					fsmKeyMap.put(new Long(fsm.getKey()), new Long(fsm.getKey()));
				}
			}
		}

		String getStateNameFromFSM(long fkey, long stateKey) {
			return (String)fsmStateKeyToName.get(new String(fkey + ":" + stateKey));
		}

		long getNewFSMKey(long oldKey) {
			// Unboxes without a null check. A key absent from fsmKeyMap, which includes FSMs with
			// null states, throws NullPointerException.
			return ((Long)fsmKeyMap.get(new Long(oldKey))).longValue();
		}

		void updateNewFSMKey(long oldKey, long newKey) {
			fsmKeyMap.put(new Long(oldKey), new Long(newKey));
		}
		
		void updateAllLocaleItems(DLocale[] items) {
			for (int i = 0; items != null && i < items.length; i++) {
				addLocaleItem(items[i]);
			}
		}

		void addLocaleItem(DLocale emptyLocale) {
			if (emptyLocale == null)
				return;
			Locale l = toLocale(emptyLocale.getLocaleLanguageCode(),
								emptyLocale.getLocaleCountryCode(),
								emptyLocale.getLocaleVariant());
			String ls = DSXImporter.this.toString(l);
			localeItemsMap.put(ls, emptyLocale);
		}
		
		void removeAllLocaleItems() {
			localeItemsMap.clear();
		}
		
		DLocale getLocaleItem(String locale) {
			return (DLocale)localeItemsMap.get(locale);
		}
		
		/**
		 * BOMs, parts and locations use their own name sets. Other types are grouped by object
		 * type, so the same name under different types does not collide.
		 */
		boolean checkIfImportInProgress(DKeyed o) {
			if (o instanceof DBom) {
				return importInProgressBoms.contains(getObjectName(o));
			}
			if (o instanceof DPart) {
				return importInProgressParts.contains(getObjectName(o));
			}
			if (o instanceof DLocation) {
				return importInProgressLocations.contains(getObjectName(o));
			}

			short type = ObjectReferenceMappings.objectToObjectType(o);
			HashSet names = (HashSet)importInProgressObjects.get(new Short(type));
			if (names != null && names.contains(getObjectName(o))) {
				return true;
			}
			
			return false;
		}
		
		Object[] getObjectsByType(short type) {
			HashMap objectsByKeyTable = getObjectsByKeyTable(type);
			Object[] retval = objectsByKeyTable != null ? objectsByKeyTable.values().toArray() :
				new Object[0];
			return retval;
		}

		DKeyed getObject(long key, short type) {
			HashMap objectsByKeyTable = getObjectsByKeyTable(type);
			return objectsByKeyTable != null ? (DKeyed)objectsByKeyTable.get(new Long(key)) : null;
		}
		
		DKeyed getOriginalObject(long key, short type) {
			HashMap originalObjectsByKeyTable = getOriginalObjectsByKeyTable(type);
			return originalObjectsByKeyTable != null ? (DKeyed)originalObjectsByKeyTable.get(new Long(key)) : null;
		}
		
		HashMap getObjectsByKeyTable(short type) {
			return getObjectTable(type, objectsByKey);
		}
		
		HashMap getObjectsByNameTable(short type) {
			return getObjectTable(type, objectsByName);
		}

		HashMap getOriginalObjectsByKeyTable(short type) {
			return getObjectTable(type, originalObjectsByKey);
		}
		
		HashMap getSavedObjectsByKeyTable(short type) {
			return getObjectTable(type, savedObjectsByKey);
		}

		long getRouteKeyByStepKey(long stepKey) {
			Long pkey = (Long)stepKeyToRouteKey.get(new Long(stepKey));
			// Returns -1 when the step belongs to no loaded route.
			return pkey != null ? pkey.longValue() : -1;
		}
		
		String getStepNameByStepKey(long stepKey) {
			return (String)stepKeyToStepName.get(new Long(stepKey));
		}
		
		/**
		 * Creates and stores an empty table on first access. Callers therefore never get null, and
		 * a lookup on an unseen type registers that type.
		 */
		private HashMap getObjectTable(short type, HashMap map) {
			HashMap objects = (HashMap)map.get(new Short(type));
				if (objects == null) {
					objects = new HashMap();
					map.put(new Short(type), objects);
				}
				return objects;
			}
	
		/**
		 * BOMs and parts are identified by name plus revision, and dictionary classes by name plus
		 * namespace. All other types use the plain name.
		 */
		private String getObjectName(DKeyed o) {
			if (o instanceof DBom)
				return ((DBom)o).getBomName() + "." + ((DBom)o).getRevision();
			if (o instanceof DPart)
				return ((DPart)o).getPartNumber() + "." + ((DPart)o).getPartRevision();
			if (o instanceof DDataDictionaryClass)
				return ((DDataDictionaryClass)o).getName() + "[" + ((DDataDictionaryClass)o).getNameSpace() + "]";
			return o.getName();
		}
		
		void put(DKeyed o) {
			HashMap objectsByKeyTable = getObjectsByKeyTable(ObjectReferenceMappings.objectToObjectType(o));
			if (objectsByKeyTable != null)
				objectsByKeyTable.put(new Long(o.getKey()), o);

			// Only BOMs, parts and resource routes are indexed by name; remove must use the same
			// three cases.
			if (o instanceof DBom) {
				getObjectsByNameTable((short) 2).put(getObjectName(o), o);
			} else if (o instanceof DPart) {
				getObjectsByNameTable((short) 21).put(getObjectName(o), o);
			} else if (o instanceof DResourceRoute) {
				getObjectsByNameTable((short) 28).put(getObjectName(o), o);
			}
		}
		
		void putImportInProgress(DKeyed o) {
			if (o instanceof DBom) {
				importInProgressBoms.add(getObjectName(o));
			} else if (o instanceof DPart) {
				importInProgressParts.add(getObjectName(o));
			} else if (o instanceof DLocation) {
				importInProgressLocations.add(getObjectName(o));
			} else {
				HashSet names = null;
				short type = ObjectReferenceMappings.objectToObjectType(o);
				names = (HashSet)importInProgressObjects.get(new Short(type));
				if (names == null) {
					names = new HashSet();
					importInProgressObjects.put(new Short(type), names);
				}
				names.add(getObjectName(o));
			}
		}
		
		void removeImportInProgress(DKeyed o) {
			if (o instanceof DBom) {
				importInProgressBoms.remove(getObjectName(o));
			} else if (o instanceof DPart) {
				importInProgressParts.remove(getObjectName(o));
			} else if (o instanceof DLocation) {
				importInProgressLocations.remove(getObjectName(o));
			} else {
				short type = ObjectReferenceMappings.objectToObjectType(o);
				HashSet names = (HashSet)importInProgressObjects.get(new Short(type));
				// Assumes putImportInProgress ran first for this type, otherwise names is null and
				// the call throws.
				names.remove(getObjectName(o));
			}
		}
		
		/**
		 * The key is removed by the caller's oldKey rather than o.getKey(). This lets an object
		 * whose key was already replaced be dropped from its old slot.
		 */
		void remove(long oldKey, DKeyed o) {
			HashMap objectsByKeyTable = getObjectsByKeyTable(ObjectReferenceMappings.objectToObjectType(o));
			if (objectsByKeyTable != null)
				objectsByKeyTable.remove(new Long(oldKey));

			if (o instanceof DBom) {
				getObjectsByNameTable((short) 2).remove(getObjectName(o));
			} else if (o instanceof DPart) {
				getObjectsByNameTable((short) 21).remove(getObjectName(o));
			} else if (o instanceof DResourceRoute) {
				getObjectsByNameTable((short) 28).remove(getObjectName(o));
			}
		}
		
		DKeyed get(DKeyed o) {
			return getObject(o.getKey(), ObjectReferenceMappings.objectToObjectType(o));
		}

		void putSavedObject(DKeyed o) {
			HashMap objectsByKeyTable = getSavedObjectsByKeyTable(ObjectReferenceMappings.objectToObjectType(o));
			if (objectsByKeyTable != null)
				objectsByKeyTable.put(new Long(o.getKey()), o);
		}
	}

}
