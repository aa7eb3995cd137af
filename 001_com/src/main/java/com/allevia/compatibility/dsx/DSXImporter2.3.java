package com.allevia.compatibility.dsx;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.LocaleVariant;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.QualityRecipeHandler;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DATCell;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DAddOn;
import com.allevia.plantops.common.dataobjects.DCarrier;
import com.allevia.plantops.common.dataobjects.DEquipment;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLocale;
import com.allevia.plantops.common.dataobjects.DLocaleMessage;
import com.allevia.plantops.common.dataobjects.DLocalePack;
import com.allevia.plantops.common.dataobjects.DMeasuredValue;
import com.allevia.plantops.common.dataobjects.DMessageID;
import com.allevia.plantops.common.dataobjects.DMessagePack;
import com.allevia.plantops.common.dataobjects.DNamedPath;
import com.allevia.plantops.common.dataobjects.DNamedPathSegment;
import com.allevia.plantops.common.dataobjects.DPart;
import com.allevia.plantops.common.dataobjects.DPort;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DSemanticProperty;
import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.dataobjects.DUserGroup;
import com.allevia.plantops.common.dataobjects.DVPVersionConfiguration;
import com.allevia.plantops.common.dataobjects.DWorkCenter;
import com.allevia.plantops.common.utility.DataObjectCopier;
import com.allevia.plantops.controls.LocaleSupport;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class DSXImporter2 {
   private ServerImpl server;
   private ObjectMap objectMap;
   private HashMap connectableMap = new HashMap();
   private ImportSecurityCallback securityCallback;
   private ImportAccessControlCallback accessControlCallback;
   private ImportStatusCallback statusCallback;
   private ImportExceptionHandlerCallback exceptionHandlerCallback;
   private ImportESignatureCallback esignatureCallback;
   private DTimestamp nullTrxTime = new DTimestamp();

   private void importLocale(DLocalePack localePack) throws Exception {
      // Key -1 is kept if reading the key fails. Any key that is 0 or less means the locale is
      // identified by its language, country and variant codes, and the language code is then
      // required.
      long localeKey = -1;
      String localeLanguageCode = null;
      String localeCountryCode = null;
      String localeVariant = null;
      String category = "";
      String description = "";
      boolean isNewLocale = false;

      try {
         localeKey = localePack.getLocaleKey();
      } catch (Exception e) {
         e.printStackTrace();
      }

      if (localeKey <= 0) {
         localeLanguageCode = localePack.getLocaleLanguageCode();
         localeCountryCode = localePack.getLocaleCountryCode();
         localeVariant = localePack.getLocaleVariantCode();

         if (localeLanguageCode == null || localeLanguageCode.length() == 0) {
            throw new Exception("DLocalePack " + localePack.getKey() +
                  " contains null or empty Locale language code");
         }
      }


      // The locale cache is refreshed before existing locales are looked up by name.
      updateLocaleItemsMap();

      DLocale existingLocale = null;
      try {
         if (localeKey <= 0) {
            String theName = toString(toLocale(localeLanguageCode, localeCountryCode, localeVariant));
            existingLocale = objectMap.getLocaleItem(theName);
         } else {
            // For a positive key, the codes, category and description are taken from the original
            // locale entry when one exists.
            DLocale imported = (DLocale)objectMap.getOriginalObject(localeKey, (short) 88);
            if (imported != null) {
               localeLanguageCode = imported.getLocaleLanguageCode();
               localeCountryCode = imported.getLocaleCountryCode();
               localeVariant = imported.getLocaleVariant();
               category = imported.getCategory();
               description = imported.getDescription();
            }

            String theName = toString(toLocale(localeLanguageCode, localeCountryCode, localeVariant));
            existingLocale = objectMap.getLocaleItem(theName);

            String theUEName = LocaleSupport.toUsEnglishString(toLocale(localeLanguageCode, localeCountryCode, localeVariant));
            getObjectRetrievalProxy().getLocaleByName(theUEName, null);
         }
         // A locale that is not found, or that has key 0, is created new. If the lookup throws,
         // the exception is printed, isNewLocale stays false, and localePack is left unchanged.
         if (existingLocale == null || existingLocale.getKey() == 0) {
            isNewLocale = true;
         }
      } catch (Exception ignore) {
          ignore.printStackTrace();
      }

      if (isNewLocale) {
         // Create a new locale named after its language, country and variant.
         DLocale newLocale = new DLocale();
         newLocale.setLocaleLanguageCode(localeLanguageCode);
         newLocale.setLocaleCountryCode(localeCountryCode);
         newLocale.setLocaleVariant(localeVariant);
         newLocale.setCategory(category);
         newLocale.setDescription(description);

         newLocale.setName(toString(toLocale(localeLanguageCode, localeCountryCode, localeVariant)));

         AccessPrivilege createOrUpdatePrivilege = getCreateOrUpdatePrivilege(newLocale);

         // Input signature
         if (null != createOrUpdatePrivilege &&
               (null != createOrUpdatePrivilege.getPerformedBySignature() ||
               null != createOrUpdatePrivilege.getVerifiedBySignature())) {
            // An electronic signature is requested only when the privilege requires a performed-by
            // or verified-by signature.
            esignatureCallback.inputESignature(createOrUpdatePrivilege);
         }

         long key = getObjectStorage2Proxy().saveLocale(newLocale,
               nullTrxTime, Utility.stripClassName(getClass().getName()),
               getCurrentTrxInfo(createOrUpdatePrivilege));
         // The pack is pointed at the new locale's key.
         localePack.setLocaleKey(key);

         // A non-empty variant that does not exist yet is also saved as a locale variant.
         if (localeVariant != null && localeVariant.length() != 0 &&
               !isLocaleVariantAlreadyExist(localeVariant)) {
            LocaleVariant localeVar = ManagerSupport.createLocaleVariant(null, server);
            localeVar.setLocaleVariant(localeVariant);

            server.getProxyFactory().getObjectStorage2Proxy().saveLocaleVariant(
               ManagerSupport.getData(localeVar),
               toTimestamp(Calendar.getInstance()),
               "Locale Variant created when importing message pack",
               server.getTrxInfo().getCurrentTrxInfo());
         }

      } else {
         if (existingLocale != null) {
            localePack.setLocaleKey(existingLocale.getKey());
         }
      }
   }


   private long importObject(DKeyed object) throws Exception {
      if (object == null) {
         return 0;
      }

      // Objects that the object map does not hold are not imported here and yield key 0.
      if (objectMap.get(object) == null) {
         return 0;
      }

      // Skip a message pack already saved under the same key and name.
      if (object instanceof DMessagePack) {
         HashMap messagePackMap = objectMap.getSavedObjectsByKeyTable((short) 20);
         if (messagePackMap != null) {
            Object savedDVST = messagePackMap.get(new Long(object.getKey()));
            if (savedDVST != null) {
               if (((DMessagePack) savedDVST).getName().equalsIgnoreCase(
                     ((DMessagePack) object).getName())) {
                  return 0;
               }
            }
         }
      } else if (object instanceof DATRow) {
         ((DATRow) object).setDetailRows(null);
      }

      // The object is referenced again while its own import is still running (circular dependency):
      // save an intermediate copy so that references to it can be resolved.
      if (objectMap.checkIfImportInProgress(object)) {
         DKeyed obj = getObjectFromDB(object);
         if (obj == null) {
            if (!securityCallback.canSave(object)) {
               return 0;
            }
            try {
               // Save a deep copy so the intermediate save cannot alter the object that the outer,
               // in-progress import is still filling in.
               DKeyed objCopyToSave = (DKeyed)DataObjectCopier.deepCopy(object);
               saveIntermediateObjectToDB(objCopyToSave);
               DKeyed savedObj = getObjectFromDB(object);
               if (savedObj != null) {
                  // References are redirected from the import key to the key the intermediate save
                  // assigned.
                  updateKeysInReferences(object, object.getKey(), savedObj.getKey());
                  objectMap.putIntermediate(object);
               }
            } catch (Throwable t) {
               EventLog.logException(t, this, "importObject(" + getDisplayName(object) + ")");
               return 0;
            }
            return 0;
         }
         return 0;
      }
      // Mark the object before its references are imported, so a cycle back to it takes the
      // intermediate branch above instead of recursing forever.
      objectMap.putImportInProgress(object);

      DKeyed obj = getObjectFromDB(object);
      // An object that already exists is matched by getObjectFromDB, and references are pointed at
      // its key before dependents are imported.
      if (obj != null) {
         updateKeysInReferences(object, object.getKey(), obj.getKey());
      }

      if (object instanceof DUserGroup) {
         ((DUserGroup)object).setUserGroupUsers(null);
      }

      if (object instanceof DWorkCenter) {
         // The equipment keys of the work center and of the original map entry are walked by the
         // same index, so this step only runs when both arrays are the same length. The original
         // entry is dereferenced without a null check, so it must exist for every work center.
         // Entries whose original equipment is missing or is a tool are dropped, so the result can
         // be shorter. For example, keys [7, 8, 9] where 8 is a tool become [7, 9].
         DWorkCenter workCenter = (DWorkCenter)object;
         DWorkCenter importedWorkCenter = (DWorkCenter)objectMap.getOriginalObject(
            workCenter.getKey(), (short) 51);
         long[] importingElements = workCenter.getEquipmentKeys();
         long[] importedElements = importedWorkCenter.getEquipmentKeys();
         if (importedElements != null && importedElements.length == importingElements.length) {
            long[] newElements;
            ArrayList elementsToBeUpdated = new ArrayList();
            for (int i = 0; i < importedElements.length; i++) {
               DEquipment importedEquip = (DEquipment)objectMap.getOriginalObject(
                  importedElements[i], (short) 12);
               // Only equipments, not tools, should be added to the work center.
               if (importedEquip != null && !importedEquip.isTool()) {
                  Long newKey = new Long(importingElements[i]);
                  elementsToBeUpdated.add(newKey);
               }
            }
            newElements = new long[elementsToBeUpdated.size()];
            for (int i = 0; i < newElements.length; i++){
                  newElements[i] =
                        ((Long)elementsToBeUpdated.get(i)).longValue();
            }
            workCenter.setEquipmentKeys(newElements);
         }
      }

      // Referenced objects are imported before the named path segments are remapped, so that
      // connectableMap already holds the new port and connection keys.
      importReferencedObjects(object);

      if (object instanceof DNamedPath) {
         DNamedPath namedPath = (DNamedPath)object;
         DNamedPathSegment[] segments = namedPath.getNamedPathSegments();
         // Each segment key is replaced by its mapped value from connectableMap. The source of the
         // path is the owner of the first segment's source port, and the destination is the owner
         // of the last segment's destination port. For example, with three segments the
         // destination comes from segments[2].
         if (null != segments && segments.length > 0) {
            for (int i = 0; i < segments.length; i++) {
               DNamedPathSegment nps = segments[i];
               nps.setConnectionKey((Long)connectableMap.get(nps.getConnectionKey()));
               nps.setDestinationPortKey((Long)connectableMap.get(nps.getDestinationPortKey()));
               nps.setIndex(nps.getIndex());
               nps.setSourcePortKey((Long)connectableMap.get(nps.getSourcePortKey()));
            }

            namedPath.setNamedPathSegments(segments);

            // set the source and destination keys.
            long[] sourceKey = new long[1];
            sourceKey[0] = segments[0].getSourcePortKey();
            long[] destKey = new long[1];
            destKey[0] = segments[segments.length - 1].getDestinationPortKey();

            DPort sourcePort = getObjectRetrieval2Proxy().getPortsByKeys(sourceKey)[0];
            DPort destPort = getObjectRetrieval2Proxy().getPortsByKeys(destKey)[0];

            // The port owner type selects the retrieval call. A type not listed in
            // getConnectableObjectFromDB raises IllegalArgumentException.
            namedPath.setSourceKey(getConnectableObjectFromDB(sourcePort.getOwnerType(), sourcePort.getOwnerKey()).getKey());
            namedPath.setDestinationKey(getConnectableObjectFromDB(destPort.getOwnerType(), destPort.getOwnerKey()).getKey());
         }
      }

      statusCallback.beforeImporting(object);
      // The database is queried again because importing referenced objects may already have saved
      // this object, for example through the intermediate path.
      obj = getObjectFromDB(object);
      long oldKey = object.getKey();

      if (obj == null) {
         // A new object the caller may not save stops the whole import, not just this object.
         if (!securityCallback.canSave(object)) {
            securityCallback.displayError(object);
            throw new ImportCancelledException();
         }

         markNew(object);
         // The object is read back after the save so that the saved state is what is recorded and
         // passed to the status callback.
         long newKey = saveObjectToDB(object, null, oldKey);
         DKeyed savedObject = getObjectFromDB(object);
         if (null == savedObject) {
            EventLog.writeError(ImportUtility.getType(object) + " '" + ImportUtility.getDisplayName(object) + "' not found after save");
         } else {
            object = savedObject;
            if (object != null) {
               updateKeysInReferences(object, oldKey, newKey);
               object.setKey(newKey);
            }
            if (!(object instanceof DATRow)) {
               statusCallback.afterImporting(object);
            }
         }
      } else {

         // An existing object that may not be saved is not written. Its key is still remapped so
         // that referrers point to the existing record.
         if (!securityCallback.canSave(object)) {
            updateKeysInReferences(object, oldKey, obj.getKey());
         } else if (isReadOnly(obj)) {
            // A read-only target stops the import unless the access-control callback agrees to
            // continue. If it does, the object is left unchanged and only the keys are remapped.
            if (!accessControlCallback.verboseReadOnly(object)) {
               throw new ImportCancelledException();
            }
            updateKeysInReferences(object, oldKey, obj.getKey());
         } else {
            long existingKey = obj.getKey();
            // overwrite decides the action: 1 writes over the existing record, 2 keeps the
            // existing record and only remaps keys, and 3 cancels the import.
            short action = overwrite(object, obj);
            if (action == 1) {
               if (object instanceof DAddOn) {
                  // An add-on with a matching name but a different GUID is rejected rather than
                  // overwritten.
                  if (!((DAddOn)obj).getGuid().equals(((DAddOn)object).getGuid())) {
                     throw new Exception("System encounters two add-ons with the same name '"
                           + object.getName() + "' but different GUIDs.");
                  }
               } else if (object instanceof DCarrier) {
                  // Keep the counts, quantity and parent of the existing carrier.
                  DCarrier uiObj = ((DCarrier)object);
                  DCarrier existObj = (DCarrier)obj;
                  uiObj.setBoxCount(existObj.getBoxCount());
                  uiObj.setCarrierCount(existObj.getCarrierCount());
                  uiObj.setLotCount(existObj.getLotCount());
                  uiObj.setPartialLotCount(existObj.getPartialLotCount());
                  uiObj.setUnitCount(existObj.getUnitCount());
                  uiObj.setQuantity(existObj.getQuantity());
                  uiObj.setParentKey(existObj.getParentKey());
                  uiObj.setParentName(existObj.getParentName());

                  uiObj.setModificationFlag((short) 2);
               } else if (object instanceof DMessagePack) {
                  DMessagePack messagePack = (DMessagePack)object;
                  DMessagePack existMessagePack = (DMessagePack)obj;
                  messagePack.setModificationFlag((short) 2);

                  // Need to merge locale packs
                  mergeLocalePacks(existMessagePack, messagePack);


                  // Message IDs are merged with the existing ones, and the system-defined flag is
                  // passed through to the merge.
                  messagePack.setMessageIds(merge(messagePack.getMessageIds(),
                        existMessagePack.getMessageIds(), messagePack.isSystemDefined()));

                  // For a system-defined pack, locale packs with modification flag 0 keep only
                  // messages whose IDs already exist in the stored pack. Packs with any other flag
                  // are left as they are.
                  if (messagePack.isSystemDefined()) {

                     DMessageID[] existMessageIDs = existMessagePack.getMessageIds();
                     List existIdList = new ArrayList(existMessageIDs.length);
                     for (int i = 0; i < existMessageIDs.length; i++) {
                        existIdList.add(existMessageIDs[i].getMessageId());
                     }

                     DLocalePack[] locPacks = messagePack.getLocalePacks();
                     for (int i = 0; i < locPacks.length; i++) {
                        if (locPacks[i].getModificationFlag() != 0) {
                           continue;
                        }
                        DLocaleMessage[] msgs =
                              locPacks[i].getMessages();

                        List newMsgIDs = new ArrayList();
                        if (msgs != null) {
                           for (int j = 0; j < msgs.length; j++) {
                              if (existIdList.contains(
                                    msgs[j].getMessageId())) {
                                 newMsgIDs.add(msgs[j]);
                              }
                           }
                        }
                        locPacks[i].setMessages((DLocaleMessage[]) newMsgIDs.
                              toArray(new DLocaleMessage[1]));
                     }
                  }

               } else {
                  if (object instanceof DProcessBom) {
                     DProcessBom processBom = (DProcessBom)object;
                     DProcessBom existingProcessBom = (DProcessBom)obj;
                     // An imported process BOM with no effectivity end keeps the end of the
                     // existing BOM instead of clearing it.
                     if (null == processBom.getEffectivityEnd() &&
                           existingProcessBom.getEffectivityEnd() != null) {
                        processBom.setEffectivityEnd(existingProcessBom.getEffectivityEnd());
                     }
                  }
                  // Cells of data type 7 in the row and in its dependent rows are flagged as
                  // modified. Only the row's own type-7 cells have their value cleared.
                  if (object instanceof DATRow){
                     DATRow atRow = (DATRow) object;
                     DATRow[] dependentRows = atRow.getDependentATRows();
                     if(dependentRows != null){
                       for (int j = 0; j < dependentRows.length; j++) {
                           DATCell[] dataCells = dependentRows[j].getDataCells();
                           // Unlike the row's own cells, the data cells of dependent rows are not
                           // checked for null.
                           for(int z=0;z<dataCells.length;z++){
                                 if(dataCells[z].getDataType() == 7){
                                       dataCells[z].setModificationFlag((short) 2);
                                 }
                           }
                       }
                     }
                     DATCell[] dataCells = atRow.getDataCells();
                     if(dataCells != null){
                           for(int j=0;j<dataCells.length;j++){
                                 if(dataCells[j].getDataType() == 7){
                                       dataCells[j].setModificationFlag((short) 2);
                                       dataCells[j].setValue(null);
                                 }
                           }
                     }
                  }
                  object.setModificationFlag((short) 2);
               }
               // The existing key is set before the save so that the save updates the stored
               // record instead of inserting a new one.
               object.setKey(existingKey);
               saveObjectToDB(object, obj, oldKey);
               updateKeysInReferences(object, oldKey, existingKey);
               if (!(object instanceof DATRow)) {
                  statusCallback.afterImporting(object);
               }
            } else if (action == 2) {
               updateKeysInReferences(object, oldKey, existingKey);
               if (object instanceof DSemanticProperty) {
                  // Only semantic properties take the existing key in this branch. An AT
                  // definition is replaced outright by the stored object.
                  object.setKey(existingKey);
               }
               if (object instanceof DATDefinition) {
                  object = obj;
               }
            } else if (action == 3) {
               throw new ImportCancelledException();
            }
         }
      }

      if (object instanceof DATRow) {
         DATRow importObject = (DATRow)object;
         // Each AT row goes through at most one of these quality-recipe handlers, checked in this
         // order.
         if (QualityRecipeHandler.isQualityRecipeATRow(server, importObject)) {
            QualityRecipeHandler.changeQualityRecipeState(server, importObject);
         } else if (QualityRecipeHandler.isQualityRecipeItemATRow(server, importObject)) {
            QualityRecipeHandler.associateQualityRecipeItemProxyMember(server, importObject);
         } else if (QualityRecipeHandler.isRecipePlanATRow(server, importObject)) {
            QualityRecipeHandler.associateRecipePlanProxyMember(server, importObject);
         }
      }

      // The object stops being in progress and is recorded as saved under its final key. It is
      // then removed from the pending map by its import key.
      objectMap.removeImportInProgress(object);
      long returnedKey = object.getKey();
      objectMap.putSavedObject(object);
      objectMap.remove(oldKey, object);
      statusCallback.setImportedCount(statusCallback.getImportedCount() + 1);
      return returnedKey;
   }

  private DKeyed getConnectableObjectFromDB(short ownerType, long ownerKey) throws Exception {

    DKeyed object;
    switch (ownerType) {
      // Owner type codes are mapped to the retrieval call for each connectable kind. Any other
      // code is rejected.
      case 23:
        object = getObjectRetrievalProxy().getProductionLineByKey(ownerKey, null);
        break;
      case 171:
        object = getObjectRetrieval2Proxy().getAreaByKey(ownerKey, null);
        break;
      case 211:
        object = getObjectRetrieval2Proxy().getStorageZoneByKey(ownerKey, null);
        break;
      case 51:
        object = getObjectRetrievalProxy().getWorkCenterByKey(ownerKey, null);
        break;
      case 5:
        object = getObjectRetrievalProxy().getCarrierByKey(ownerKey, null);
        break;
      case 208:
        object = getObjectRetrieval2Proxy().getStorageUnitByKey(ownerKey, null);
        break;
      case 12:
        object = getObjectRetrievalProxy().getEquipmentByKey(ownerKey, null);
        break;
      default:
        throw new IllegalArgumentException("Invalid Connectable Class!");
    }
    return object;
  }



   private void importObjects(DKeyed[] objects) {
      DKeyed[] topObjectsToSave;
      int i;
      boolean mustTerminate = false;
      ArrayList topObjectsList = new ArrayList();
      // First pass: a part's BOM is imported ahead of the part, and version configurations are
      // imported immediately. Everything else is queued for the second pass.
      for (i = 0; (i < objects.length) && !mustTerminate; i++) {
         try {
            // A part import might need to import its BOM
            if (objects[i] instanceof DPart) {
               DPart part = (DPart)objects[i];
               String bomName = part.getBomName();
               String bomRevision = part.getBomRevision();
               importReferencedBom(bomName, bomRevision);
            }
            // Version configurations are imported right away; all other objects in the second pass.
            if (objects[i] instanceof DVPVersionConfiguration) {
              importObject(objects[i]);
            } else {
              topObjectsList.add(objects[i]);
            }
         } catch (ImportCancelledException e) {
            break;
         } catch (Exception e) {
            // Other failures go to the exception handler, which decides whether to stop both
            // passes.
            mustTerminate = exceptionHandlerCallback.handleException(objects[i], e);
         }
      }

      if(topObjectsList.size() == 0){
        return;
      }
      topObjectsToSave = new DKeyed[0];
      topObjectsToSave = (DKeyed[])topObjectsList.toArray(topObjectsToSave);
      statusCallback.setTotalCount(topObjectsToSave == null ? 0 : topObjectsToSave.length);
      for (i = 0; (i < topObjectsToSave.length) && !mustTerminate; i++) {
         try {
            importObject(topObjectsToSave[i]);
         } catch (ImportCancelledException e) {
            break;
         } catch (Exception e) {
            mustTerminate = exceptionHandlerCallback.handleException(topObjectsToSave[i], e);
         }
      }
      // The locale cache is cleared only after a second pass has run. An empty queue returns
      // early, before this line.
      objectMap.removeAllLocaleItems();
   }

   private long importReferencedATs(long key, short type)
         throws Exception {
      if (key != 0) {
         long importedKey = importObject(objectMap.getObject(key, type));
         // Key 0 means importObject skipped the object. In that case the key of an object already
         // saved for the same import key is used instead, which can also be 0.
         if (importedKey == 0) {
            HashMap table = objectMap.getSavedObjectsByKeyTable(type);
            Object obj = table.get(key);
            if (obj instanceof DKeyed) {
               importedKey = ((DKeyed)obj).getKey();
            }
         }
         return importedKey;
      } else {
         return 0;
      }
   }

   private void importReferencedBom(String bomName, String bomRevision) throws Exception {
      // BOMs are looked up by name and revision joined with a dot. For example, name "B1" with
      // revision "2" gives "B1.2".
      String key = bomName + "." + bomRevision;
      importObject((DKeyed)objectMap.getObjectsByNameTable((short) 2).get(key));
   }

   private void importReferencedLocales(DLocalePack[] localePacks) throws Exception {
      if (localePacks != null) {
         for (int i = 0; i < localePacks.length; i++) {
            // Only locale packs that are not system-defined have their locale imported.
            if (!localePacks[i].isSystemDefined()) {
            importLocale(localePacks[i]);
            }
         }
      }
   }

   private void importReferencedMeasuredValue(DMeasuredValue measuredValue) throws Exception {
      if (measuredValue != null) {
         importReferencedUoMConversion(measuredValue.getUnitOfMeasure());
      }
   }
}
