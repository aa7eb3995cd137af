package com.allevia.compatibility.dsx;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AddOn;
import com.allevia.compatibility.client.ManagerSupport;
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
import com.allevia.plantops.common.dataobjects.DConfigurationProperty;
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
import com.allevia.plantops.common.dataobjects.DParameter;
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
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DTaskGroup;
import com.allevia.plantops.common.dataobjects.DTestDefinition;
import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.dataobjects.DTrxInfo;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserGroup;
import com.allevia.plantops.common.dataobjects.DVPVersionConfiguration;
import com.allevia.plantops.common.dataobjects.DWorkCenter;
import com.allevia.plantops.common.dataobjects.DWorkCenterClass;
import com.allevia.plantops.common.dataobjects.DWorkInstruction;
import com.allevia.plantops.common.dataobjects.DWorkSchedule;
import com.allevia.plantops.common.dataobjects.IExtendable;
import com.talvaria.activity.ActivityList;

public class DSXImporter
{
   private ServerImpl server = null;
   private ImportESignatureCallback esignatureCallback = null;
   private ImportLogCallback logCallback = null;
   /**
    * Shared empty timestamp passed as the transaction time for saves made from updateNamedUDA.
    */
   private DTimestamp nullTrxTime = new DTimestamp();
                                                 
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
      // When data type is 8 and the object types differ, the loop moves on to the next entry
      // instead of returning.
      for(int i = 0; i < params.length; i++)
         if(parameter.getName().equals(params[i].getName()) && parameter.getDataType() == params[i].getDataType() && equals(parameter.getRouteStepKeys(), params[i].getRouteStepKeys()))
            if(parameter.getDataType() != 8)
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
            if(parameter.getDataType() != 8)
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
}
