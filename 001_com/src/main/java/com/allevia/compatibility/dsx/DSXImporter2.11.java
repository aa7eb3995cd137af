package com.allevia.compatibility.dsx;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DAccount;
import com.allevia.plantops.common.dataobjects.DActivitySet;
import com.allevia.plantops.common.dataobjects.DAddOn;
import com.allevia.plantops.common.dataobjects.DApplication;
import com.allevia.plantops.common.dataobjects.DArea;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DCarrier;
import com.allevia.plantops.common.dataobjects.DCarrierClass;
import com.allevia.plantops.common.dataobjects.DChecklistDefinition;
import com.allevia.plantops.common.dataobjects.DDCSDefinition;
import com.allevia.plantops.common.dataobjects.DDataDictionary;
import com.allevia.plantops.common.dataobjects.DDataDictionaryClass;
import com.allevia.plantops.common.dataobjects.DEquipment;
import com.allevia.plantops.common.dataobjects.DEquipmentClass;
import com.allevia.plantops.common.dataobjects.DFSMConfiguration;
import com.allevia.plantops.common.dataobjects.DFlexibleStateModel;
import com.allevia.plantops.common.dataobjects.DForm;
import com.allevia.plantops.common.dataobjects.DGeneric;
import com.allevia.plantops.common.dataobjects.DHierarchy;
import com.allevia.plantops.common.dataobjects.DKeySet;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLDTagSetDefinition;
import com.allevia.plantops.common.dataobjects.DLDTemplate;
import com.allevia.plantops.common.dataobjects.DLabelDataDefinition;
import com.allevia.plantops.common.dataobjects.DLabelDesign;
import com.allevia.plantops.common.dataobjects.DLibrary;
import com.allevia.plantops.common.dataobjects.DList;
import com.allevia.plantops.common.dataobjects.DLocale;
import com.allevia.plantops.common.dataobjects.DLocation;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DMessagePack;
import com.allevia.plantops.common.dataobjects.DNamedFilter;
import com.allevia.plantops.common.dataobjects.DNamedPath;
import com.allevia.plantops.common.dataobjects.DPart;
import com.allevia.plantops.common.dataobjects.DPartClass;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DProductionLine;
import com.allevia.plantops.common.dataobjects.DProductionQueue;
import com.allevia.plantops.common.dataobjects.DReportDataDefinition;
import com.allevia.plantops.common.dataobjects.DReportDesign;
import com.allevia.plantops.common.dataobjects.DResourceCondition;
import com.allevia.plantops.common.dataobjects.DResourceRoute;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DRouteOperation;
import com.allevia.plantops.common.dataobjects.DSemanticProperty;
import com.allevia.plantops.common.dataobjects.DSemanticPropertySet;
import com.allevia.plantops.common.dataobjects.DShift;
import com.allevia.plantops.common.dataobjects.DSite;
import com.allevia.plantops.common.dataobjects.DStation;
import com.allevia.plantops.common.dataobjects.DStorageUnit;
import com.allevia.plantops.common.dataobjects.DStorageUnitClass;
import com.allevia.plantops.common.dataobjects.DStorageZone;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DTaskGroup;
import com.allevia.plantops.common.dataobjects.DTemplateRecipe;
import com.allevia.plantops.common.dataobjects.DTestDefinition;
import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.dataobjects.DTrxInfo;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUnitOfMeasure;
import com.allevia.plantops.common.dataobjects.DUoMConversion;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserGroup;
import com.allevia.plantops.common.dataobjects.DVPVersionConfiguration;
import com.allevia.plantops.common.dataobjects.DWorkCenter;
import com.allevia.plantops.common.dataobjects.DWorkCenterClass;
import com.allevia.plantops.common.dataobjects.DWorkInstruction;
import com.allevia.plantops.common.dataobjects.DWorkSchedule;

public class DSXImporter2
{
    private ImportLogCallback         logCallback;
    private ImportESignatureCallback  esignatureCallback;
    private ImportActivityCallback    activityCallback;

    private DTimestamp nullTrxTime = new DTimestamp();

    // ---------------------------------------------------------------------------
    // private helpers

    /**
     * Removes the referenced objects of each of the given objects.
     */
    private void removeReferencedObjects(DKeyed[] objs)
    {
        // A null array is accepted and does nothing; each element goes to the single-object
        // overload.
        if (objs != null)
        {
            for (int i=0; i<objs.length; i++)
                removeReferencedObjects(objs[i]);
        }
    }

    /**
     * Saves the object with the storage call matching its type and returns its key.
     */
    private long save(DKeyed obj, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo) throws Exception
    {
        // Most branches assign the key from a storage call. Branches whose call returns a DKeySet
        // or a saved object map a null result to -1 instead of throwing, while branches that call
        // getObjectKey() or getKey() straight on the result throw a NullPointerException on a null
        // result.
        long key = 0;
        if (obj instanceof DAccessPrivilege)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveAccessPrivilege((DAccessPrivilege)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DApplication)
        {
            key = getObjectStorage2Proxy().saveApplication((DApplication)obj, transactionTimestamp, transactionReason, trxInfo).getObjectKey();
        }
        else if (obj instanceof DAccount)
        {
            key = getObjectStorageProxy().saveAccount((DAccount)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DActivitySet)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveActivitySet((DActivitySet)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DAddOn)
        {
            // DAddOn is the only type that writes the new key back into the object and returns
            // early, so that the activity callback sees the keyed object.
            key = getObjectStorage2Proxy().saveAddOn((DAddOn)obj, transactionTimestamp, transactionReason, trxInfo);
            obj.setKey(key);
            if (activityCallback != null)
            {
                // A modification flag of 0 is reported as an add and any other value as an update,
                // matching the 1 = created, 2 = updated code logged by saveIntermediateObjectToDB.
                if (obj.getModificationFlag() == 0)
                    activityCallback.add((DAddOn)obj);
                else
                    activityCallback.update((DAddOn)obj);
            }
            return key;
        }
        else if (obj instanceof DATDefinition)
        {
            key = getObjectStorageProxy().saveATDefinition((DATDefinition)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DATRow)
        {
            // Rows are saved through the batch call as a one-element array under the fixed label
            // "import"; only the first returned key is used, and a null array yields -1.
            DATRow[] objs = new DATRow[1];
            objs[0] = (DATRow)obj;
            long[] keys = getObjectStorageProxy().saveATRows(objs, "import", transactionTimestamp, transactionReason, trxInfo);
            key = (keys == null ? -1 : keys[0]);
        }
        else if (obj instanceof DBom)
        {
            DKeySet keyset = getObjectStorageProxy().saveBOM((DBom)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DCarrier)
        {
            key = getObjectStorageProxy().saveCarrier((DCarrier)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DCarrierClass)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveCarrierClass((DCarrierClass)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DChecklistDefinition)
        {
            key = getObjectStorageProxy().saveChecklistDefinition((DChecklistDefinition)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DForm)
        {
            key = getObjectStorageProxy().saveForm((DForm)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DDataDictionary)
        {
            // A data dictionary has no storage call of its own. Each of its classes is saved
            // recursively through the DDataDictionaryClass branch, and a null class array saves
            // nothing.
            DDataDictionaryClass[] classes = ((DDataDictionary)obj).getClasses();

            if (classes != null)
            {
                for (int i=0; i<classes.length; i++)
                    save(classes[i], transactionTimestamp, transactionReason, trxInfo);
            }

            // The dictionary's key is derived from its name and is not assigned by storage.
            // Math.abs of Integer.MIN_VALUE stays negative, so a name with that hash code gives a
            // negative key.
            key = Math.abs(obj.getName().hashCode());
        }
        else if (obj instanceof DDataDictionaryClass)
        {
            key = getObjectStorage2Proxy().saveDataDictionaryClass((DDataDictionaryClass)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DDCSDefinition)
        {
            key = getObjectStorageProxy().saveDCSDefinition((DDCSDefinition)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DEquipment)
        {
            key = getObjectStorageProxy().saveEquipment((DEquipment)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DEquipmentClass)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveEquipmentClass((DEquipmentClass)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DHierarchy)
        {
            key = getObjectStorageProxy().saveHierarchy((DHierarchy)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DGeneric)
        {
            key = getObjectStorageProxy().saveGeneric((DGeneric)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DLibrary)
        {
            key = getObjectStorageProxy().saveLibrary((DLibrary)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DLabelDataDefinition)
        {
            // The second argument is passed as null; the label data definition is saved with only
            // the object and the transaction data.
            DKeySet keyset = getObjectStorage2Proxy().saveLabelDataDefinition((DLabelDataDefinition)obj, null, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DList)
        {
            key = getObjectStorageProxy().saveList((DList)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DLabelDesign)
        {
            key = getObjectStorage2Proxy().saveLabelDesign((DLabelDesign)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DLocale)
        {
            key = getObjectStorage2Proxy().saveLocale((DLocale)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DLocation)
        {
            key = getObjectStorageProxy().saveLocation((DLocation)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DMasterRecipe)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveMasterRecipe((DMasterRecipe)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DMessagePack)
        {
            DKeySet keyset = getObjectStorageProxy().saveMessagePack((DMessagePack)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DNamedFilter)
        {
            key = getObjectStorageProxy().saveNamedFilter((DNamedFilter)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DNamedPath)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveNamedPath((DNamedPath)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DPart)
        {
            key = getObjectStorageProxy().savePart((DPart)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DPartClass)
        {
            DKeySet keyset = getObjectStorage2Proxy().savePartClass((DPartClass)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DProcessBom)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveProcessBom((DProcessBom)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DProductionLine)
        {
            key = getObjectStorageProxy().saveProductionLine((DProductionLine)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DProductionQueue)
        {
            key = getObjectStorageProxy().saveProductionQueue((DProductionQueue)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DReportDataDefinition)
        {
            key = getObjectStorage2Proxy().saveReportDataDefinition((DReportDataDefinition)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DReportDesign)
        {
            key = getObjectStorage2Proxy().saveReportDesign((DReportDesign)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DResourceCondition)
        {
            key = getObjectStorageProxy().saveResourceCondition((DResourceCondition)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DResourceRoute)
        {
            DKeySet keyset = getObjectStorageProxy().saveResourceRoute((DResourceRoute)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DRoute)
        {
            DKeySet keyset = getObjectStorageProxy().saveRoute((DRoute)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DRouteOperation)
        {
            key = getObjectStorageProxy().saveRouteOperation((DRouteOperation)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DStation)
        {
            key = getObjectStorageProxy().saveStation((DStation)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DStorageUnit)
        {
            // These storage calls return the saved object rather than a key set, so the key is
            // read from the returned instance; a null result gives -1.
            DStorageUnit storageUnit = (DStorageUnit)obj;
            storageUnit = getObjectStorage2Proxy().saveStorageUnit(storageUnit, transactionTimestamp, transactionReason, trxInfo);
            key = (storageUnit != null ? storageUnit.getKey() : -1);
        }
        else if (obj instanceof DStorageUnitClass)
        {
            DStorageUnitClass storageUnitClass = (DStorageUnitClass)obj;
            storageUnitClass = getObjectStorage2Proxy().saveStorageUnitClass(storageUnitClass, transactionTimestamp, transactionReason, trxInfo);
            key = (storageUnitClass != null ? storageUnitClass.getKey() : -1);
        }
        else if (obj instanceof DStorageZone)
        {
            DStorageZone storageZone = (DStorageZone)obj;
            storageZone = getObjectStorage2Proxy().saveStorageZone(storageZone, transactionTimestamp, transactionReason, trxInfo);
            key = (storageZone != null ? storageZone.getKey() : -1);
        }
        else if (obj instanceof DTestDefinition)
        {
            key = getObjectStorageProxy().saveTestDefinition((DTestDefinition)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DUser)
        {
            // Users are the only type saved through the security proxy from the default server
            // instead of the object storage proxies.
            key = ServerImpl.getDefaultServer().getProxyFactory().getSecurityProxy().saveUser((DUser)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DUserGroup)
        {
            key = getObjectStorage2Proxy().saveUserGroup((DUserGroup)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DUDADefinition)
        {
            // The return value of this call is not used; the key is read from the object
            // afterwards, so it is whatever key the object holds after the save.
            getObjectStorageProxy().saveUDADefinition((DUDADefinition)obj, transactionTimestamp, transactionReason, trxInfo);
            key = obj.getKey();
        }
        else if (obj instanceof DWorkCenter)
        {
            key = getObjectStorageProxy().saveWorkCenter((DWorkCenter)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DWorkCenterClass)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveWorkCenterClass((DWorkCenterClass)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DWorkInstruction)
        {
            key = getObjectStorageProxy().saveWorkInstruction((DWorkInstruction)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DFlexibleStateModel)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveFlexibleStateModel((DFlexibleStateModel)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DSemanticPropertySet)
        {
            key = getObjectStorage2Proxy().saveSemanticPropertySet((DSemanticPropertySet)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DSemanticProperty)
        {
            key = getObjectStorage2Proxy().saveSemanticProperty((DSemanticProperty)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DFSMConfiguration)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveFSMConfiguration((DFSMConfiguration)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DVPVersionConfiguration)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveVPVersionConfiguration((DVPVersionConfiguration)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DTaskGroup)
        {
            key = getObjectStorage2Proxy().saveTaskGroup((DTaskGroup)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DTask)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveTask((DTask)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DLDTemplate)
        {
            key = getObjectStorage2Proxy().saveLDTemplate((DLDTemplate)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DLDTagSetDefinition)
        {
            DKeySet keyset = getObjectStorage2Proxy().saveLDTagSetDefinition((DLDTagSetDefinition)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DArea)
        {
            key = getObjectStorage2Proxy().saveArea((DArea)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DSite)
        {
            key = getObjectStorage2Proxy().saveSite((DSite)obj, transactionTimestamp, transactionReason, trxInfo);
        }
        else if (obj instanceof DShift)
        {
            // Shifts and work schedules pass a fixed short value of 1 and read the key from the
            // returned object, which must not be null here.
            key = getObjectStorage2Proxy().saveShift((DShift)obj, transactionTimestamp, transactionReason, (short) 1, trxInfo).getKey();
        }
        else if (obj instanceof DWorkSchedule)
        {
            key = getObjectStorage2Proxy().saveWorkSchedule((DWorkSchedule)obj, transactionTimestamp, transactionReason, (short) 1, trxInfo).getKey();
        }
        else if (obj instanceof DTemplateRecipe)
        {

            // Template recipes follow the key set pattern: a null key set gives -1.
            DKeySet keyset = getObjectStorage2Proxy().saveTemplateRecipe((DTemplateRecipe)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (keyset == null ? -1 : keyset.getObjectKey());
        }
        else if (obj instanceof DUnitOfMeasure)
        {
            // units of measure are not saved on their own
            key = -1;
        }
        else if (obj instanceof DUoMConversion)
        {
            // The saved conversion is returned by the call, and its key is used; a null result
            // gives -1.
            DUoMConversion conversion = getObjectStorage2Proxy().saveUoMConversion((DUoMConversion)obj, transactionTimestamp, transactionReason, trxInfo);
            key = (conversion == null ? -1 : conversion.getKey());
        }
        else
        {
            // Any type without a branch stops the import with an unchecked exception that names
            // the class. Because the checks are instanceof tests run in order, a subtype is
            // handled by the first branch that matches it.
            throw new RuntimeException("Unsupported object type : " + obj.getClass().getName());
        }

        return (key);
    }

    private void saveIntermediateObjectToDB(DKeyed obj) throws Exception
    {
        // Reads the key before markNew runs, as the existing note requires; the returned value is
        // discarded, so only the side effect of the read matters here.
        obj.getKey();    // called before markNew
        markNew(obj);
        // Stamps the local database site number onto the imported object, replacing whatever site
        // it carried in the export, so the saved row belongs to this installation.
        obj.setSiteNumber(ServerImpl.getDefaultServer().getDBInfo().getSiteNumber());

        if (obj instanceof DATRow)
        {
            DATRow[] refATRows = ((DATRow)obj).getDependentATRows();

            for(int i=0; refATRows != null && i < refATRows.length; i++)
                refATRows[i].setSiteNumber(((DATRow)obj).getSiteNumber());
        }
        else if (obj instanceof DATDefinition)
        {
            DATDefinition[] refATs = ((DATDefinition)obj).getDependentATDefinitions();

            for(int i=0; refATs != null && i < refATs.length; i++)
                refATs[i].setSiteNumber(((DATDefinition)obj).getSiteNumber());
        }
        else if (obj instanceof DUoMConversion)
        {
            DUnitOfMeasure source = ((DUoMConversion)obj).getSourceDUnitOfMeasure();
            DUnitOfMeasure target = ((DUoMConversion)obj).getTargetDUnitOfMeasure();

            if (source != null)
                source.setSiteNumber(obj.getSiteNumber());
            if (target != null)
                target.setSiteNumber(obj.getSiteNumber());
        }

        // Referenced objects are detached only after the site numbers are copied, because the
        // dependent rows, definitions and units above are reached through the object before this
        // call.
        removeReferencedObjects(obj);

        // The create or update privilege decides whether a signature is needed; a null privilege
        // means no signature prompt and is also what getCurrentTrxInfo receives.
        AccessPrivilege privWithSig = getCreateOrUpdatePrivilege(obj);

        // The signature callback is used only when the privilege carries a performed-by or
        // verified-by signature. esignatureCallback is not null-checked, so it must be set before
        // importing any object whose privilege needs a signature.
        if (privWithSig != null && (privWithSig.getPerformedBySignature() != null || privWithSig.getVerifiedBySignature() != null))
            esignatureCallback.inputESignature(privWithSig);

        // Every imported object is saved with the shared empty timestamp nullTrxTime, and the
        // transaction reason is this class's name without its package. The key that save() returns
        // is dropped; the log below relies only on the modification flag.
        save(obj, nullTrxTime, Utility.stripClassName(getClass().getName()), getCurrentTrxInfo(privWithSig));

        // 1 = created, 2 = updated
        if (logCallback != null)
            logCallback.log(obj, (short) (obj.getModificationFlag() == 0 ? 1 : 2));
    }

}
