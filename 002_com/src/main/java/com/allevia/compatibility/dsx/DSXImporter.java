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
}
