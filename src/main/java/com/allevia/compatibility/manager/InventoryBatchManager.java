package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Batch;
import com.allevia.compatibility.client.Carrier;
import com.allevia.compatibility.client.Connection;
import com.allevia.compatibility.client.CreationSublotInfo;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Equipment;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.ISublotContainer;
import com.allevia.compatibility.client.InventoryBatch;
import com.allevia.compatibility.client.InventoryBatchFilter;
import com.allevia.compatibility.client.InventoryBatchOperation;
import com.allevia.compatibility.client.InventoryBatchOperationFilter;
import com.allevia.compatibility.client.InventoryBatchRelation;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.NamedPath;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.ProductionLine;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.SourceSublotInfo;
import com.allevia.compatibility.client.StorageUnit;
import com.allevia.compatibility.client.Sublot;
import com.allevia.compatibility.client.SublotRelation;
import com.allevia.compatibility.client.TransferSublotInfo;
import com.allevia.compatibility.client.WorkCenter;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DBatch;
import com.allevia.plantops.common.dataobjects.DISublotContainer;
import com.allevia.plantops.common.dataobjects.DInventoryBatch;
import com.allevia.plantops.common.dataobjects.DInventoryBatchOperation;
import com.allevia.plantops.common.dataobjects.DInventoryBatchRelation;
import com.allevia.plantops.common.dataobjects.DInventoryBatchReturnData;
import com.allevia.plantops.common.dataobjects.DSublot;
import com.allevia.plantops.common.dataobjects.DSublotRelation;
import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.utility.DataObjectUtility;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/*
   This class implements the behavior specific to inventory batch objects

*/

public class InventoryBatchManager extends ObjectManager {
   /**
    * Maps a container ID, built as the container key, an underscore and its class type (for
    * example key 42 gives "42_" plus the class type), to the Long key of that container's current
    * inventory batch. Only putInContainerMap and removeFromContainerMap change it, and both are
    * synchronized.
    */
   private Hashtable containerMap = new Hashtable();

   /**
    * Hands the site cache's inventory batch cache to the base manager, so getObject,
    * getCachedObjects and addObjectToCache in this class all work on that cache.
    */
   public InventoryBatchManager(ServerImpl server) {
      super(server, server.getSiteCache().getInventoryBatchCache());
   }

   /**
    * Builds a client object only from a DInventoryBatch. A null input returns null, so a lookup
    * that finds nothing yields null, and any other type throws IllegalArgumentException naming its
    * class.
    */
   protected Keyed createObject(Object dataObject) {
      if (dataObject instanceof DInventoryBatch) {
         return ManagerSupport.createInventoryBatch((DInventoryBatch) dataObject, getServer());
      } else if (dataObject != null) {
         throw new IllegalArgumentException(dataObject.getClass().getName());
      }
      return null;
   }
   
   /**
    * Sublot creation is handed to the sublot manager, so sublots built here land in that manager's
    * handling rather than in this batch cache.
    */
   protected List createSublots(DSublot[] dataObjects) {
      return getServer().getSublotManager().createSublots(dataObjects);
   }


   /**
    * Copies the update's data object into the existing instance instead of replacing it, so
    * references already held to the cached object see the new values; pairs that are not both
    * InventoryBatch are left unchanged.
    */
   protected void updateObject(Keyed object, Keyed update) {
      if (object instanceof InventoryBatch && update instanceof InventoryBatch) {
         DInventoryBatch data = ManagerSupport.getData((InventoryBatch) update);
         ManagerSupport.setData((InventoryBatch) object, data);
      }
   }

   /**
    * Reads one batch by key through the retrieval proxy; a missing row becomes null through
    * createObject, and any exception, including a proxy failure, is logged with the key and
    * converted.
    */
   protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
      try {
         DInventoryBatch dataObject = getServer().getProxyFactory().getObjectRetrieval2Proxy().getInventoryBatchByKey(key, null);
         return createObject(dataObject);
      } catch (Exception exception) {
         EventLog.logException(exception, this, "retrieveObjectFromDB(" + key + ")");
         throw toAlleviaException(exception);
      }

   }

   /**
    * Same as the key lookup but by name; the name goes into the log text so a failed lookup can be
    * traced.
    */
   protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
      try {
         DInventoryBatch dataObject = getServer().getProxyFactory().getObjectRetrieval2Proxy().getInventoryBatchByName(name, null);
         return createObject(dataObject);
      } catch (Exception exception) {
         EventLog.logException(exception, this, "retrieveObjectFromDB(" + name + ")");
         throw toAlleviaException(exception);
      }
   }

   /**
    * A null or empty key list returns a new empty Vector without a proxy call; otherwise a filter
    * over the part keys is built and passed to the filter overload below.
    */
   protected Vector retrieveObjectsFromDB(List partKeys) throws AlleviaException {
      if (partKeys == null || partKeys.isEmpty()) {
         return new Vector();
      } else {
         Filter filter = new InventoryBatchFilter(getServer());
         // The two short arguments select the search criterion for this filter; the part key list
         // is the value set that criterion matches against.
         filter.addSearchBy((short) 2, (short) 2, partKeys);
         return retrieveObjectsFromDB(filter);
      }
   }

   /**
    * The cast, the save call and the write-back are in one try, so a wrong object type or a proxy
    * failure is logged with the object's name and converted with the object as context.
    */
   public long saveToDB(Keyed object, Calendar time, String ipAddress, AccessPrivilege accessPrivilege) throws AlleviaException {
      try {
         InventoryBatch inventoryBatch = (InventoryBatch) object;
         DInventoryBatch dIB = ManagerSupport.getData(inventoryBatch);
         // The proxy returns the saved data object, which can differ from what was sent, for
         // example by carrying a key assigned on save.
         dIB = getServer().getProxyFactory().getBatchHandlingProxy().saveInventoryBatch(dIB, toTimestamp(time), ipAddress, (short) 2, getCurrentTrxInfo(accessPrivilege));
         // Writing the returned data back before reading the key means a newly saved batch returns
         // the key held in the saved data, not its pre-save key.
         ManagerSupport.setData(inventoryBatch, dIB);
         return inventoryBatch.getKey();

      } catch (Exception exception) {
         EventLog.logException(exception, this, "saveToDB(" + object.getName() + ")");
         throw toAlleviaException(exception, object);
      }
   }

   protected void deleteFromDB(Keyed object, Calendar time, String ipAddress, AccessPrivilege accessPrivilege) throws AlleviaException {

   }

   /**
    * Queries batches through the retrieval proxy with the filter's data and wraps every returned
    * data object with createObjects.
    */
   protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
      try {
         // A null filter passes this check and goes to the proxy as is; a non-null filter of any
         // object type other than 233 is rejected, and because the throw is inside the try it is
         // also logged and converted.
         if (filter != null && filter.getObjectType() != 233) {
            throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
         }
         DInventoryBatch[] dataObjects = getServer().getProxyFactory().getObjectRetrieval2Proxy().getInventoryBatches(FilterSupport.getData(filter), null);
         return createObjects(dataObjects);
      } catch (Exception exception) {
         EventLog.logException(exception, this, "retrieveObjectsFromDB(...)");
         throw toAlleviaException(exception, filter);
      }
   }

   /**
    * The name must be non-blank and at most 128 characters. A null or all-space name raises error
    * 9104, and a name of 129 characters raises 0432 with the name and the limit as arguments.
    */
   protected void validateObjectNameLength(Keyed object) throws AlleviaException {
      String name = getObjectName(object);
      // Blankness is judged after trimming, but the length check below counts the untrimmed name,
      // so leading and trailing spaces count toward the 128 limit.
      if (name == null || (name != null && name.trim().length() == 0)) {
         throw ErrorHandling.createAlleviaException(object, "9104", null);
      }

      int maxLength = 128;
      if (name.length() > maxLength) {
         throw ErrorHandling.createAlleviaException(object, "0432", new String[] { name, maxLength + "" });
      }
   }

   /**
    * Creates and saves a new batch for a container that has none yet, then records it in the
    * container map. The container must implement Keyed, because its key and class type are read
    * through that cast. Only AlleviaException is caught and logged; other runtime exceptions pass
    * out without a log entry.
    */
   public InventoryBatch createInventoryBatch(Time valueTime, ISublotContainer container, String name, Part part, short managementStyle, boolean refresh, String ipAddress,
         AccessPrivilege accessPrivilege) throws AlleviaException {
      try {
         InventoryBatch inventoryBatch = null;
         // check that one does not already exist for this container
         if (container.getInventoryBatch() != null) {
            // Error 9304 carries the container's key and class type so the message can name the
            // container that already holds a batch.
            throw ErrorHandling.createAlleviaException("9304", new String[] { String.valueOf(((Keyed) container).getKey()), ((Keyed) container).getClassType() }, getServer());
         }

         // create new empty inventory Batch
         DInventoryBatch iData = new DInventoryBatch();
         iData.setName(name);
         // Part is optional; without one the part key on the data object stays at its default.
         if (part != null) {
            iData.setPartKey(part.getKey());
         }

         // set metadata on inventory
         iData.setContainerKey(((Keyed) container).getKey());
         // Container key and class type together identify the container, matching the pair used in
         // the container map and in getTransformedInventoryBatch.
         iData.setContainerType(((Keyed) container).getClassType());
         iData.setManagementStyle(managementStyle);
         inventoryBatch = ManagerSupport.createInventoryBatch(iData, getServer());
         // Saving goes through the batch's own save, which returns a Response rather than
         // throwing, so an error response is turned into an exception here.
         Response resp = inventoryBatch.save(valueTime, ipAddress, accessPrivilege);
         if (resp.isError()) {
            throw new AlleviaException(resp);
         }

         // add batch to container->batch map
         putInContainerMap(container, inventoryBatch);
         return inventoryBatch;
      } catch (AlleviaException dsex) {
         EventLog.logException(dsex, this, "createInventoryBatch");
         throw dsex;
      }
   }

   /**
    * Starts from an empty info object (null data) and fills in only quantity and sublot name.
    */
   public CreationSublotInfo createCreationSublotInfo(String sublotName, MeasuredValue quantity) throws AlleviaException {
      CreationSublotInfo sublotInfo = ManagerSupport.createCreationSublotInfo(null, getServer());
      sublotInfo.setQuantity(quantity);
      sublotInfo.setSublotName(sublotName);
      return sublotInfo;
   }

   /**
    * Resolves the sublot by its name within the named batch, then builds the info with the Sublot
    * overload.
    */
   public TransferSublotInfo createTransferSublotInfo(String sublotName, String batchName, MeasuredValue quantity) throws AlleviaException {
      Sublot sublot = getServer().getSublotManager().getSublotByName(sublotName, batchName);
      return createTransferSublotInfo(sublot, quantity);
   }

   /**
    * A null sublot leaves the sublot key unset on the info; only the quantity is then filled in.
    */
   public TransferSublotInfo createTransferSublotInfo(Sublot sublot, MeasuredValue quantity) throws AlleviaException {
      TransferSublotInfo sublotInfo = ManagerSupport.createTransferSublotInfo(null, getServer());
      if (sublot != null) {
         sublotInfo.setSublotKey(sublot.getKey());
      }
      sublotInfo.setQuantity(quantity);
      return sublotInfo;
   }

   /**
    * Resolves the sublot by name within the named batch, then uses the Sublot overload below.
    */
   public SourceSublotInfo createSourceSublotInfo(String sublotName, String batchName, MeasuredValue quantity) throws AlleviaException {
      Sublot sublot = getServer().getSublotManager().getSublotByName(sublotName, batchName);
      return createSourceSublotInfo(sublot, quantity);

   }

   /**
    * Unlike the transfer info, this stores the Sublot object itself, and a null sublot is stored
    * as is.
    */
   public SourceSublotInfo createSourceSublotInfo(Sublot sublot, MeasuredValue quantity) throws AlleviaException {
      SourceSublotInfo sublotInfo = ManagerSupport.createSourceSublotInfo(null, getServer());
      sublotInfo.setSublot(sublot);
      sublotInfo.setQuantity(quantity);
      return sublotInfo;
   }

   /**
    * Base-class lookup by key, cast to InventoryBatch.
    */
   public InventoryBatch getInventoryBatch(long key) throws AlleviaException {
      return (InventoryBatch) getObject(key);
   }

   /**
    * Base-class lookup by name, cast to InventoryBatch.
    */
   public InventoryBatch getInventoryBatch(String name) throws AlleviaException {
      return (InventoryBatch) getObject(name);
   }

   public Class getType() {
      return InventoryBatch.class;
   }

   /**
    * Returns true only if the batch was actually in the cache when it was removed.
    */
   public boolean unloadObject(InventoryBatch object) {
      return getAndRemoveObjectFromCache(object) != null;
   }

   /**
    * The server renames the batch and returns its new data, which replaces the object's data so
    * the local copy matches the stored name.
    */
   public void changeInventoryBatchName(Time valueTime, InventoryBatch object, String newName, String ipAddress, AccessPrivilege access) throws AlleviaException {
      try {
         DInventoryBatch dataObject = getServer().getProxyFactory().getBatchHandlingProxy().changeInventoryBatchName(object.getKey(), newName, toTimestamp(valueTime), ipAddress, (short) 2,
               getCurrentTrxInfo(access));
         ManagerSupport.setData(object, dataObject);
      } catch (Exception ex) {
         EventLog.logException(ex, this, "changeInventoryBatchName(" + object.getKey() + ")");
         throw toAlleviaException(ex, object);
      }
   }

   /**
    * Both the new expiry and the value time are converted to timestamps; the returned data then
    * replaces the object's data.
    */
   public void changeExpirationTime(Time valueTime, InventoryBatch object, Time expirationTime, String ipAddress, AccessPrivilege access) throws AlleviaException {
      try {
         DInventoryBatch dataObject = getServer().getProxyFactory().getBatchHandlingProxy().changeInventoryBatchExpirationTime(object.getKey(), toTimestamp(expirationTime),
               toTimestamp(valueTime), ipAddress, (short) 2, getCurrentTrxInfo(access));
         ManagerSupport.setData(object, dataObject);
      } catch (Exception ex) {
         EventLog.logException(ex, this, "changeExpirationTime(" + object.getKey() + ")");
         throw toAlleviaException(ex, object);
      }
   }

   /**
    * Changes the quantity on the server. The local batch is updated only when refresh is true, and
    * then only from the returned bundle.
    */
   public void changeQuantity(Time valueTime, InventoryBatch object, MeasuredValue quantity, boolean refresh, String ipAddress, AccessPrivilege access) throws AlleviaException {
      try {
         // A null quantity is rejected with error 0127 before any proxy call; being inside the
         // try, it is also logged and converted with the object as context.
         if (quantity == null) {
            throw ErrorHandling.createAlleviaException("0127", new String[] { "quantity" }, getServer());
         }
         // The event type sent is 2 when refresh is requested and 0 otherwise; every operation
         // below uses the same rule.
         int eventType = 0;
         if (refresh) {
            eventType = 2;
         }
         DInventoryBatchReturnData batchRetData = getServer().getProxyFactory().getBatchHandlingProxy().changeInventoryBatchQuantity(object.getKey(), toMeasuredValue(quantity),
               toTimestamp(valueTime), ipAddress, (short) eventType, getCurrentTrxInfo(access));

         if (refresh) {
            // No sublots are passed, so only this batch, the cached batches, sublots and the
            // container receive the returned data.
            refreshObjects(batchRetData, new InventoryBatch[] { object }, null);
         }
         return;
      } catch (Exception ex) {
         EventLog.logException(ex, this, "changeQuantity(" + object.getKey() + ")");
         throw toAlleviaException(ex, object);
      }
   }

   /**
    * Refreshes a batch only if it is already cached, so it never loads a batch just to refresh it;
    * any exception during the refresh is ignored.
    */
   public void refreshIfLoaded(long key) {
      try {
         InventoryBatch batch = getInventoryBatchIfLoaded(key);
         if (batch != null) {
            refresh(batch);
         }
      } catch (Exception ex) {}
   }

   /**
    * Scans the cached batches in order and returns the first whose key matches; keys of zero or
    * less return null without scanning.
    */
   public InventoryBatch getInventoryBatchIfLoaded(long key) {
      if (key > 0) {
         List objects = getCachedObjects();
         for (int i = 0; i < objects.size(); i++) {
            InventoryBatch inventoryBatch = (InventoryBatch) objects.get(i);
            if (inventoryBatch.getKey() == key) {
               return inventoryBatch;
            }
         }
      }
      return null;
   }

   /*
    * Get InventoryBatchOperation by key
    * 
    */
   public InventoryBatchOperation getInventoryBatchOperationByKey(long key) {
      // The filter is declared outside the try so every failure, including building the filter,
      // ends in the same log-and-return-null path.
      InventoryBatchOperationFilter filter = null;
      try {
         filter = new InventoryBatchOperationFilter(getServer());
         filter.forKeyEqualTo(key);
         Vector resultVector = getInventoryBatchOperations(filter);
         // A key filter matches at most one operation in practice; this returns the first result
         // or null when there is none.
         if (resultVector.isEmpty()) {
            return null;
         } else {
            return (InventoryBatchOperation) resultVector.get(0);
         }
      } catch (Exception ex) {
         EventLog.logException(ex, this, "getInventoryBatchOperationByKey()");
         return null;
      }
   }

   /*
    * Get InventoryBatchOperations by Filter
    * 
    */
   public Vector getInventoryBatchOperations(InventoryBatchOperationFilter filter) {
      Vector resultVector = new Vector();
      try {
         DInventoryBatchOperation[] data = getServer().getProxyFactory().getBatchHandlingProxy().getInventoryBatchOperations(FilterSupport.getData(filter), null);
         for (int i = 0; data != null && i < data.length; i++) {
            resultVector.add(new InventoryBatchOperation(data[i], getServer()));
         }
      } catch (Exception ex) {
         EventLog.logException(ex, this, "getInventoryBatchOperations()");
      }
      return resultVector;
   }

   /*
    * Get the next sequence values for sublot names
    */
   public Response getNextSublotSequenceValues(InventoryBatch object, int numberOfValues, AccessPrivilege access) {
      Response response = new Response();
      try {
         int[] sequenceNumbers = null;
         // A new batch has no stored row yet, so the numbers are drawn locally from the counter on
         // its data object.
         if (object.isNew()) {
            sequenceNumbers = new int[numberOfValues];
            DInventoryBatch data = ManagerSupport.getData(object);
            int nextNumber = data.getSublotSequenceNumber();
            // Each value is the counter plus one in turn: a counter of 5 and three values give 6,
            // 7 and 8, and the counter is left at 8 for the next call.
            for (int i = 0; i < numberOfValues; i++) {
               nextNumber++;
               sequenceNumbers[i] = nextNumber;
            }
            data.setSublotSequenceNumber(nextNumber);
         } else {
            // For a stored batch the server hands out the numbers, so separate callers do not get
            // the same values.
            sequenceNumbers = getServer().getProxyFactory().getBatchHandlingProxy().getNextSublotSequenceValues(object.getKey(), numberOfValues, null, "", getCurrentTrxInfo(access));
         }

         response.setResult(sequenceNumbers);
      } catch (Exception ex) {
         EventLog.logException(ex, this, "getNextSublotSequenceValues(" + numberOfValues + ")");
         // A failure, for example a negative count causing NegativeArraySizeException on the local
         // path, becomes an error Response instead of an exception.
         response = toResponse(ex);
      }

      return response;
   }

   /**
    * The key and site number filter the query, with object source 3. At most one row is
    * returned, and null means none was found.
    */
   public InventoryBatch getHdbBatch(long key, int siteNumber) throws AlleviaException {
      // The search goes through getObjects, so the result is handled like any other filtered query
      // of this manager.
      InventoryBatchFilter filter = new InventoryBatchFilter(getServer());
      filter.setObjectSource((short) 3);
      filter.forSiteNumberEqualTo(siteNumber);
      filter.forKeyEqualTo(key);
      filter.setMaxRows(1);
      List results = getObjects(filter);
      // A null result list or any count other than exactly one returns null.
      if (results != null && results.size() == 1) {
         return (InventoryBatch) results.get(0);
      }
      return null;
   }

   /**
    * Brings one batch data object into the batch manager's cache: it finds the cached batch by
    * key, creates and adds it when missing, or copies the data into it when present.
    */
   protected Batch refreshBatch(DBatch dataObject) throws Exception {
      if (dataObject == null) {
         return null;
      }

      // findObject compares the result of getKey with the key in string form, so the key is passed
      // as a string.
      Batch batch = (Batch) DataObjectUtility.findObject(getServer().getBatchManager().getCachedObjects(), "getKey", String.valueOf(dataObject.getKey()));

      if (batch == null) {
         // batch is not in cache
         batch = (Batch) getServer().getBatchManager().createKeyedObject(dataObject);
         // This adds to the batch manager's cache that was searched above.
         getServer().getBatchManager().addObjectToCache(batch);
      } else {
         // update cache with dataObject
         ManagerSupport.setData(batch, dataObject);
      }

      // mark as unchanged
      ManagerSupport.markUnchanged(batch);
      return batch;
   }

   /**
    * Does for inventory batches what refreshBatch does for batches: it looks the batch up by key,
    * creates and adds it or updates it in place, then marks it unchanged.
    */
   protected InventoryBatch refreshInventoryBatch(DInventoryBatch dataObject) throws Exception {
      if (dataObject == null) {
         return null;
      }

      InventoryBatch inventoryBatch = (InventoryBatch) DataObjectUtility.findObject(getServer().getInventoryBatchManager().getCachedObjects(), "getKey", String.valueOf(dataObject.getKey()));

      if (inventoryBatch == null) {
         // inventory batch is not in cache
         inventoryBatch = (InventoryBatch) getServer().getInventoryBatchManager().createKeyedObject(dataObject);
         // The new batch is added to this manager's cache.
         addObjectToCache(inventoryBatch);
      } else {
         // update cache with dataObject
         ManagerSupport.setData(inventoryBatch, dataObject);
      }

      // mark as unchanged
      ManagerSupport.markUnchanged(inventoryBatch);
      return inventoryBatch;
   }

   /**
    * Does for sublots what refreshBatch does for batches, using the sublot manager's cache both to
    * look up and to add.
    */
   protected Sublot refreshSublot(DSublot dataObject) throws Exception {
      if (dataObject == null) {
         return null;
      }

      Sublot sublot = (Sublot) DataObjectUtility.findObject(getServer().getSublotManager().getCachedObjects(), "getKey", String.valueOf(dataObject.getKey()));

      if (sublot == null) {
         // sublot is not in cache
         sublot = (Sublot) getServer().getSublotManager().createKeyedObject(dataObject);
         // Like refreshBatch, the search and the add both use the sublot manager's cache.
         getServer().getSublotManager().addObjectToCache(sublot);
      } else {
         // update cache with dataObject
         ManagerSupport.setData(sublot, dataObject);
      }

      // mark as unchanged
      ManagerSupport.markUnchanged(sublot);
      return sublot;
   }
   
   /**
    * Picks the sublot data with the given name from the array and refreshes it; no match passes
    * null, which returns null.
    */
   protected Sublot refreshSublot(DSublot[] dSublots, String name) throws Exception {
      DSublot dataObject= (DSublot)DataObjectUtility.findObject(dSublots, "getName", name);
      return refreshSublot(dataObject);
   }

   /**
    * Applies one operation's returned bundle in a fixed order: the passed batches, then every
    * returned batch, then every returned sublot, then the container. The bundle must not be null;
    * a null one throws, and callers convert that to AlleviaException.
    */
   protected void refreshObjects(DInventoryBatchReturnData retData, InventoryBatch[] batches, Sublot[] sublots) throws Exception {
      DInventoryBatch dataObject = null;
      // need to refresh object cache
      if (batches != null && batches.length > 0) {
         // Passed batches are updated in place only when a batch with the same key is in the
         // bundle; others keep their old data, and these instances are not added to the cache or
         // marked unchanged here.
         for (int i = 0; i < batches.length; i++) {
            if (batches[i] != null) {
               // find the corresponding dataObject using the given batches
               dataObject = (DInventoryBatch) DataObjectUtility.findObject(retData.getInventoryBatches(), "getKey", String.valueOf(batches[i].getKey()));
               if (dataObject != null) {
                  ManagerSupport.setData(batches[i], dataObject);
               }
            }
         }
      }

      // update/add all of the lots
      DBatch dataBatches[] = retData.getBatches();
      if (dataBatches != null && dataBatches.length > 0) {
         // Every returned batch goes into the batch manager's cache, whether or not the caller
         // passed it in.
         for (int i = 0; i < dataBatches.length; i++) {
            if (dataBatches[i] != null) {
               refreshBatch(dataBatches[i]);

            }
         }
      }

      // update/add all of the sublots
      DSublot dataSublots[] = retData.getSublots();
      if (dataSublots != null && dataSublots.length > 0) {
         for (int i = 0; i < dataSublots.length; i++) {
            if (dataSublots[i] != null) {
               // Every returned sublot is first applied to the cached instance; the caller's own
               // instance, which may be a separate object, is then updated too when its key
               // matches.
               refreshSublot(dataSublots[i]);
               if (sublots != null) { // only update objects that were passed in
                  Sublot sublot = (Sublot) DataObjectUtility.findObject(sublots, "getKey", String.valueOf(dataSublots[i].getKey()));
                  if (sublot != null) {
                     ManagerSupport.setData(sublot, dataSublots[i]);
                  }
               }
            }
         }
      }

      // refresh container
      refreshContainer(retData.getContainer());
   }

   /**
    * Refreshes the container through only the first kind present, checked in the order carrier,
    * connection, equipment, production line, storage unit, work center. If both carrier and
    * equipment are set, only the carrier is refreshed. It returns that manager's result, or null
    * when no kind is set.
    */
   protected Keyed refreshContainer(DISublotContainer dataObject) throws Exception {
      if (dataObject == null) {
         return null;
      }

      if (dataObject.getCarrier() != null) {
         return getServer().getCarrierManager().refreshCarrier(dataObject.getCarrier());
      } else if (dataObject.getConnection() != null) {
         return getServer().getConnectionManager().refreshConnection(dataObject.getConnection());
      } else if (dataObject.getEquipment() != null) {
         return getServer().getEquipmentManager().refreshEquipment(dataObject.getEquipment());
      } else if (dataObject.getProductionLine() != null) {
         return getServer().getProductionLineManager().refreshProductionLine(dataObject.getProductionLine());
      } else if (dataObject.getStorageUnit() != null) {
         return getServer().getStorageUnitManager().refreshStorageUnit(dataObject.getStorageUnit());
      } else if (dataObject.getWorkCenter() != null) {
         return getServer().getWorkCenterManager().refreshWorkCenter(dataObject.getWorkCenter());
      }

      return null;
   }

   /**
    * Copies each kind of container data into the given container only when its kind matches.
    * Unlike the other overload, it checks all six kinds, touches no cache and does not check for
    * null data.
    */
   protected void refreshContainer(ISublotContainer container, DISublotContainer dataObject) throws Exception {
      if (dataObject.getCarrier() != null && container instanceof Carrier) {
         ManagerSupport.setData((Carrier) container, dataObject.getCarrier());
      }
      if (dataObject.getConnection() != null && container instanceof Connection) {
         ManagerSupport.setData((Connection) container, dataObject.getConnection());
      }
      if (dataObject.getEquipment() != null && container instanceof Equipment) {
         ManagerSupport.setData((Equipment) container, dataObject.getEquipment());
      }
      if (dataObject.getProductionLine() != null && container instanceof ProductionLine) {
         ManagerSupport.setData((ProductionLine) container, dataObject.getProductionLine());
      }
      if (dataObject.getStorageUnit() != null && container instanceof StorageUnit) {
         ManagerSupport.setData((StorageUnit) container, dataObject.getStorageUnit());
      }
      if (dataObject.getWorkCenter() != null && container instanceof WorkCenter) {
         ManagerSupport.setData((WorkCenter) container, dataObject.getWorkCenter());
      }
   }

   /**
    * Receives material from a source sublot into the batch. With refresh on, the caller's source
    * sublot instance also gets the returned data.
    */
   public void receive(Time valueTime, InventoryBatch object, Sublot sourceSublot, MeasuredValue quantity, String comment, boolean refresh, String ipAddress, AccessPrivilege access)
         throws AlleviaException {
      try {
         if (sourceSublot == null) {
            // A null source sublot raises error 0127 before the proxy call, and the error is
            // logged and converted like any other failure.
            throw ErrorHandling.createAlleviaException("0127", new String[] { "source Sublot" }, getServer());
         }
         int eventType = 0;
         if (refresh) {
            eventType = 2;
         }
         DInventoryBatchReturnData batchRetData = getServer().getProxyFactory().getBatchHandlingProxy().receive(object.getKey(), sourceSublot.getKey(), toMeasuredValue(quantity), comment,
               toTimestamp(valueTime), ipAddress, (short) eventType, getCurrentTrxInfo(access));

         if (refresh) {
            refreshObjects(batchRetData, new InventoryBatch[] { object }, new Sublot[] { sourceSublot });
         }
         return;
      } catch (Exception ex) {
         EventLog.logException(ex, this, "receive(" + object.getKey() + ")");
         throw toAlleviaException(ex, object);
      }
   }

   /**
    * Receives material for a part and work order into the batch. The part must be non-null; a null
    * part throws when its key is read, and that exception is logged and converted.
    */
   public void receiveMaterial(Time valueTime, InventoryBatch object, Part part, String workOrderKey, MeasuredValue quantity, String reason, boolean refresh, String ipAddress,
         AccessPrivilege access) throws AlleviaException {
      try {
         int eventType = 0;
         if (refresh) {
            eventType = 2;
         }
         DInventoryBatchReturnData batchRetData = getServer().getProxyFactory().getBatchHandlingProxy().receiveMaterial(object.getKey(), part.getKey(), workOrderKey,
               toMeasuredValue(quantity), reason, toTimestamp(valueTime), ipAddress, (short) eventType, getCurrentTrxInfo(access));

         if (refresh) {
            refreshObjects(batchRetData, new InventoryBatch[] { object }, null);
         }
         return;
      } catch (Exception ex) {
         EventLog.logException(ex, this, "receiveMaterial(" + object.getKey() + ")");
         throw toAlleviaException(ex, object);
      }
   }

   /**
    * Starts a receive from a source sublot and returns the first non-null sublot relation in the
    * bundle. The relation is read whether or not refresh is on, and null is returned when there is
    * none.
    */
   public SublotRelation startReceive(Time valueTime, InventoryBatch object, Sublot sourceSublot, MeasuredValue quantity, boolean refresh, String ipAddress, AccessPrivilege access)
         throws AlleviaException {
      try {
         if (sourceSublot == null) {
            throw ErrorHandling.createAlleviaException("0127", new String[] { "Sublot" }, getServer());
         }
         int eventType = 0;
         if (refresh) {
            eventType = 2;
         }
         DInventoryBatchReturnData batchRetData = getServer().getProxyFactory().getBatchHandlingProxy().startReceive(object.getKey(), sourceSublot.getKey(), toMeasuredValue(quantity),
               toTimestamp(valueTime), ipAddress, (short) eventType, getCurrentTrxInfo(access));

         SublotRelation sublotRelation = null;
         if (refresh) {
            refreshObjects(batchRetData, new InventoryBatch[] { object }, new Sublot[] { sourceSublot });
         }
         DSublotRelation[] sublotRelations = batchRetData.getSublotRelations();
         if (sublotRelations != null && sublotRelations.length > 0) {
            // Null entries are skipped, so a relation array holding only nulls also gives null.
            for (int i = 0; i < sublotRelations.length; i++) {
               if (sublotRelations[i] != null) {
                  sublotRelation = new SublotRelation(sublotRelations[i], getServer());
                  return sublotRelation;
               }
            }
         }
         return sublotRelation;
      } catch (Exception ex) {
         EventLog.logException(ex, this, "startReceive(" + object.getKey() + ")");
         throw toAlleviaException(ex, object);
      }
   }

   /**
    * Same as startReceive, but the source is a part and work order, and no sublot is passed to the
    * refresh.
    */
   public SublotRelation startReceiveMaterial(Time valueTime, InventoryBatch object, Part part, String workOrderKey, MeasuredValue quantity, boolean refresh, String ipAddress, AccessPrivilege access)
         throws AlleviaException {
      try {
         int eventType = 0;
         if (refresh) {
            eventType = 2;
         }
         DInventoryBatchReturnData batchRetData = getServer().getProxyFactory().getBatchHandlingProxy().startReceiveMaterial(object.getKey(), part.getKey(), workOrderKey,
               toMeasuredValue(quantity), toTimestamp(valueTime), ipAddress, (short) eventType, getCurrentTrxInfo(access));

         SublotRelation sublotRelation = null;
         if (refresh) {
            refreshObjects(batchRetData, new InventoryBatch[] { object }, null);
         }
         DSublotRelation[] sublotRelations = batchRetData.getSublotRelations();
         if (sublotRelations != null && sublotRelations.length > 0) {
            for (int i = 0; i < sublotRelations.length; i++) {
               if (sublotRelations[i] != null) {
                  sublotRelation = new SublotRelation(sublotRelations[i], getServer());
                  return sublotRelation;
               }
            }
         }
         return sublotRelation;
      } catch (Exception ex) {
         EventLog.logException(ex, this, "startReceiveMaterial(" + object.getKey() + ")");
         throw toAlleviaException(ex, object);
      }
   }

   /**
    * Completes a receive begun with startReceive or startReceiveMaterial; the relation returned
    * there must be passed back here, and a null one raises error 0127.
    */
   public void completeReceive(Time valueTime, InventoryBatch object, SublotRelation sublotRelation, MeasuredValue quantity, boolean refresh, String ipAddress, AccessPrivilege access)
         throws AlleviaException {
      try {
         if (sublotRelation == null) {
            throw ErrorHandling.createAlleviaException("0127", new String[] { "SublotRelation" }, getServer());
         }
         int eventType = 0;
         if (refresh) {
            eventType = 2;
         }
         DInventoryBatchReturnData batchRetData = getServer().getProxyFactory().getBatchHandlingProxy().completeReceive(object.getKey(), sublotRelation.getKey(), toMeasuredValue(quantity),
               toTimestamp(valueTime), ipAddress, (short) eventType, getCurrentTrxInfo(access));

         if (refresh) {
            refreshObjects(batchRetData, new InventoryBatch[] { object }, null);
         }
         return;
      } catch (Exception ex) {
         EventLog.logException(ex, this, "completeReceive(" + object.getKey() + ")");
         throw toAlleviaException(ex, object);
      }
   }

   /**
    * Starts a shipment under the given operation and sublot names. The returned sublot is picked
    * by sublotName from the bundle and put into the sublot cache even when refresh is off; it is
    * null if no sublot of that name comes back.
    */
   public Sublot startShip(Time valueTime, InventoryBatch object, String operationName, String sublotName, MeasuredValue quantity, boolean refresh, String ipAddress, AccessPrivilege access)
         throws AlleviaException {
      try {
         int eventType = 0;
         if (refresh) {
            eventType = 2;
         }
         DInventoryBatchReturnData batchRetData = getServer().getProxyFactory().getBatchHandlingProxy().startShip(object.getKey(), operationName, sublotName, toMeasuredValue(quantity),
               toTimestamp(valueTime), ipAddress, (short) eventType, getCurrentTrxInfo(access));

         if (refresh) {
            refreshObjects(batchRetData, new InventoryBatch[] { object }, null);
         }

         return refreshSublot(batchRetData.getSublots(), sublotName);
      } catch (Exception ex) {
         EventLog.logException(ex, this, "startShip(" + object.getKey() + ")");
         throw toAlleviaException(ex, object);
      }
   }

   /**
    * Completes a shipment for the sublot from startShip, sending both quantity and loss. The
    * sublot must be non-null, and with refresh on its own instance is updated too.
    */
   public void completeShip(Time valueTime, InventoryBatch object, Sublot sublot, MeasuredValue quantity, MeasuredValue loss, boolean refresh, String ipAddress, AccessPrivilege access)
         throws AlleviaException {
      try {
         int eventType = 0;
         if (refresh) {
            eventType = 2;
         }
         DInventoryBatchReturnData batchRetData = getServer().getProxyFactory().getBatchHandlingProxy().completeShip(object.getKey(), sublot.getKey(), toMeasuredValue(quantity), toMeasuredValue(loss),
               toTimestamp(valueTime), ipAddress, (short) eventType, getCurrentTrxInfo(access));

         if (refresh) {
            refreshObjects(batchRetData, new InventoryBatch[] { object }, new Sublot[] { sublot });
         }
         return;
      } catch (Exception ex) {
         EventLog.logException(ex, this, "completeShip(" + object.getKey() + ")");
         throw toAlleviaException(ex, object);
      }
   }

   /**
    * Ships in one call instead of startShip plus completeShip; with refresh on, only the batch,
    * the caches and the container are refreshed, and no sublot is returned.
    */
   public void ship(Time valueTime, InventoryBatch object, String operationName, String sublotName, MeasuredValue quantity, MeasuredValue loss, boolean refresh, String ipAddress,
         AccessPrivilege access) throws AlleviaException {
      try {
         int eventType = 0;
         if (refresh) {
            eventType = 2;
         }
         DInventoryBatchReturnData batchRetData = getServer().getProxyFactory().getBatchHandlingProxy().ship(object.getKey(), operationName, sublotName, toMeasuredValue(quantity),
               toMeasuredValue(loss), toTimestamp(valueTime), ipAddress, (short) eventType, getCurrentTrxInfo(access));

         if (refresh) {
            refreshObjects(batchRetData, new InventoryBatch[] { object }, null);
         }
         return;
      } catch (Exception ex) {
         EventLog.logException(ex, this, "ship(" + object.getKey() + ")");
         throw toAlleviaException(ex, object);
      }
   }

   /**
    * Starts moving material from the source batch into this batch. Both batches are refreshed when
    * refresh is on, because the operation changes both.
    */
   public void startTransfer(Time valueTime, InventoryBatch object, InventoryBatch sourceInventoryBatch, MeasuredValue quantity, String reason, String comment, boolean refresh,
         NamedPath propagationPath, String ipAddress, AccessPrivilege access) throws AlleviaException {
      try {
         if (sourceInventoryBatch == null) {
            throw ErrorHandling.createAlleviaException("0127", new String[] { "source InventoryBatch" }, getServer());
         }
         int eventType = 0;
         if (refresh) {
            eventType = 2;
         }
         // Without a propagation path the key sent is -1.
         long pathKey = -1;
         if (propagationPath != null) {
            pathKey = propagationPath.getKey();
         }

         DInventoryBatchReturnData batchRetData = getServer().getProxyFactory().getBatchHandlingProxy().startTransfer(object.getKey(), sourceInventoryBatch.getKey(), toMeasuredValue(quantity),
               reason, comment, pathKey, toTimestamp(valueTime), ipAddress, (short) eventType, getCurrentTrxInfo(access));

         if (refresh) {
            refreshObjects(batchRetData, new InventoryBatch[] { object, sourceInventoryBatch }, null);
         }
         return;
      } catch (Exception ex) {
         EventLog.logException(ex, this, "startTransfer(" + object.getKey() + ")");
         throw toAlleviaException(ex, object);
      }
   }

   /**
    * Completes a transfer begun with startTransfer, sending quantity and loss; both batches are
    * refreshed when requested.
    */
   public void completeTransfer(Time valueTime, InventoryBatch object, InventoryBatch sourceInventoryBatch, MeasuredValue quantity, MeasuredValue loss, boolean refresh, String ipAddress,
         AccessPrivilege access) throws AlleviaException {
      try {
         if (sourceInventoryBatch == null) {
            throw ErrorHandling.createAlleviaException("0127", new String[] { "source InventoryBatch" }, getServer());
         }
         int eventType = 0;
         if (refresh) {
            eventType = 2;
         }
         DInventoryBatchReturnData batchRetData = getServer().getProxyFactory().getBatchHandlingProxy().completeTransfer(object.getKey(), sourceInventoryBatch.getKey(), toMeasuredValue(quantity),
               toMeasuredValue(loss), toTimestamp(valueTime), ipAddress, (short) eventType, getCurrentTrxInfo(access));

         if (refresh) {
            refreshObjects(batchRetData, new InventoryBatch[] { object, sourceInventoryBatch }, null);
         }
         return;
      } catch (Exception ex) {
         EventLog.logException(ex, this, "completeTransfer(" + object.getKey() + ")");
         throw toAlleviaException(ex, object);
      }
   }

   /**
    * Transfers in a single call and also passes a reason for exceeding the number of moves; the
    * path key is -1 when no path is given.
    */
   public void transfer(Time valueTime, InventoryBatch object, InventoryBatch sourceInventoryBatch, MeasuredValue quantity, MeasuredValue loss, String reason, String comment,
         String numberOfMovesExceededReason, boolean refresh, NamedPath propagationPath, String ipAddress, AccessPrivilege access) throws AlleviaException {
      try {
         if (sourceInventoryBatch == null) {
            throw ErrorHandling.createAlleviaException("0127", new String[] { "source InventoryBatch" }, getServer());
         }
         int eventType = 0;
         if (refresh) {
            eventType = 2;
         }

         long pathKey = -1;
         if (propagationPath != null) {
            pathKey = propagationPath.getKey();
         }

         DInventoryBatchReturnData batchRetData = getServer().getProxyFactory().getBatchHandlingProxy().transfer(object.getKey(), sourceInventoryBatch.getKey(), toMeasuredValue(quantity),
               toMeasuredValue(loss), reason, comment, numberOfMovesExceededReason, pathKey, toTimestamp(valueTime), ipAddress, (short) eventType, getCurrentTrxInfo(access));

         if (refresh) {
            refreshObjects(batchRetData, new InventoryBatch[] { object, sourceInventoryBatch }, null);
         }
         return;
      } catch (Exception ex) {
         EventLog.logException(ex, this, "transfer(" + object.getKey() + ")");
         throw toAlleviaException(ex, object);
      }
   }

   /**
    * Starts turning source material into the destination part. It returns the batch in the bundle
    * that now sits in the destination's container and is not removed, or null if there is none.
    * The destination batch and part must be non-null.
    */
   public InventoryBatch startTransform(Time valueTime, InventoryBatch destinationInventoryBatch, InventoryBatch sourceInventoryBatch, MeasuredValue sourceQuantity, MeasuredValue destinationQuantity,
         String reason, String comment, Part destinationPart, boolean refresh, NamedPath propagationPath, String ipAddress, AccessPrivilege access) throws AlleviaException {
      try {
         if (sourceInventoryBatch == null) {
            throw ErrorHandling.createAlleviaException("0127", new String[] { "source InventoryBatch" }, getServer());
         }
         int eventType = 0;
         if (refresh) {
            eventType = 2;
         }

         long pathKey = -1;
         if (propagationPath != null) {
            pathKey = propagationPath.getKey();
         }

         DInventoryBatchReturnData batchRetData = getServer().getProxyFactory().getBatchHandlingProxy().startTransform(destinationInventoryBatch.getKey(), sourceInventoryBatch.getKey(),
               toMeasuredValue(sourceQuantity), toMeasuredValue(destinationQuantity), reason, comment, destinationPart.getKey(), pathKey, toTimestamp(valueTime), ipAddress, (short) eventType,
               getCurrentTrxInfo(access));
         if (refresh) {
            refreshObjects(batchRetData, new InventoryBatch[] { destinationInventoryBatch, sourceInventoryBatch }, null);
         }
         // The result is found by container rather than by key, and it is added to or updated in
         // this cache even when refresh is off.
         return getTransformedInventoryBatch(batchRetData, destinationInventoryBatch.getContainer());
      } catch (Exception ex) {
         EventLog.logException(ex, this, "startTransform(" + destinationInventoryBatch.getKey() + ")");
         throw toAlleviaException(ex, destinationInventoryBatch);
      }
   }

   /**
    * Completes a transform begun with startTransform, sending the quantity and separate losses for
    * source and destination.
    */
   public void completeTransform(Time valueTime, InventoryBatch destinationInventoryBatch, InventoryBatch sourceInventoryBatch, MeasuredValue quantity, MeasuredValue sourceLoss,
         MeasuredValue destinationLoss, boolean refresh, String ipAddress, AccessPrivilege access) throws AlleviaException {
      try {
         if (sourceInventoryBatch == null) {
            throw ErrorHandling.createAlleviaException("0127", new String[] { "source InventoryBatch" }, getServer());
         }
         int eventType = 0;
         if (refresh) {
            eventType = 2;
         }
         DInventoryBatchReturnData batchRetData = getServer().getProxyFactory().getBatchHandlingProxy().completeTransform(destinationInventoryBatch.getKey(), sourceInventoryBatch.getKey(),
               toMeasuredValue(quantity), toMeasuredValue(sourceLoss), toMeasuredValue(destinationLoss), toTimestamp(valueTime), ipAddress, (short) eventType, getCurrentTrxInfo(access));

         if (refresh) {
            refreshObjects(batchRetData, new InventoryBatch[] { destinationInventoryBatch, sourceInventoryBatch }, null);
         }
         return;
      } catch (Exception ex) {
         EventLog.logException(ex, this, "completeTransform(" + destinationInventoryBatch.getKey() + ")");
         throw toAlleviaException(ex, destinationInventoryBatch);
      }
   }

   /**
    * Transforms in a single call; like startTransform, it returns the live batch now in the
    * destination's container.
    */
   public InventoryBatch transform(Time valueTime, InventoryBatch destinationInventoryBatch, InventoryBatch sourceInventoryBatch, MeasuredValue sourceQuantity, MeasuredValue sourceLoss,
         MeasuredValue destinationQuantity, String reason, String comment, String numberOfMovesExceededReason, Part destinationPart, boolean refresh, NamedPath propagationPath, String ipAddress,
         AccessPrivilege access) throws AlleviaException {
      try {
         if (sourceInventoryBatch == null) {
            throw ErrorHandling.createAlleviaException("0127", new String[] { "source InventoryBatch" }, getServer());
         }
         int eventType = 0;
         if (refresh) {
            eventType = 2;
         }

         long pathKey = -1;
         if (propagationPath != null) {
            pathKey = propagationPath.getKey();
         }

         DInventoryBatchReturnData batchRetData = getServer().getProxyFactory().getBatchHandlingProxy().transform(destinationInventoryBatch.getKey(), sourceInventoryBatch.getKey(),
               toMeasuredValue(sourceQuantity), toMeasuredValue(sourceLoss), toMeasuredValue(destinationQuantity), reason, comment, numberOfMovesExceededReason, destinationPart.getKey(), pathKey,
               toTimestamp(valueTime), ipAddress, (short) eventType, getCurrentTrxInfo(access));

         if (refresh) {
            refreshObjects(batchRetData, new InventoryBatch[] { destinationInventoryBatch, sourceInventoryBatch }, null);
         }
         return getTransformedInventoryBatch(batchRetData, destinationInventoryBatch.getContainer());
      } catch (Exception ex) {
         EventLog.logException(ex, this, "transform(" + destinationInventoryBatch.getKey() + ")");
         throw toAlleviaException(ex, destinationInventoryBatch);
      }
   }

   /**
    * Finds the container's current batch, using the container map first. On a map miss it queries
    * for a batch in that container that has no removed time and returns the first match, without
    * mapping it.
    */
   public InventoryBatch getInventoryBatchByContainer(ISublotContainer container) throws AlleviaException {
      String containerID = String.valueOf(((Keyed) container).getKey()) + "_" + container.getClassType();
      Long inventoryBatchKey = (Long) containerMap.get(containerID);
      if (inventoryBatchKey == null) {
         InventoryBatchFilter filter = new InventoryBatchFilter(container, getServer());
         filter.forRemovedTimeIsNull(true);
         Vector inventoryBatches = (Vector) getObjects(filter);
         return inventoryBatches.isEmpty() ? null : (InventoryBatch) inventoryBatches.get(0);
      } else {
         // The mapped key is resolved through the cache or the database; if nothing is found, null
         // is returned and the map entry is left in place.
         InventoryBatch inventoryBatch = (InventoryBatch) getObject(inventoryBatchKey.longValue());
         if (inventoryBatch == null) {
            return null;
         } else {
            // got an explicit match
            if (inventoryBatch.getRemovedTime() != null) {
               // mapped batch was removed; look up the current one
               removeFromContainerMap(container);
               // After the stale entry is removed, the recursive call misses the map and falls
               // back to the query, so it recurses only once.
               inventoryBatch = getInventoryBatchByContainer(container);
            }
         }

         // Remaps the container; putInContainerMap ignores a null or removed batch, so a fallback
         // that finds nothing leaves no entry.
         putInContainerMap(container, inventoryBatch);
         return inventoryBatch;
      }
   }

   /**
    * Stores only a non-null batch with no removed time, so the map never points at a batch already
    * known to be removed.
    */
   protected synchronized void putInContainerMap(ISublotContainer container, InventoryBatch inventoryBatch) {
      if (inventoryBatch != null && inventoryBatch.getRemovedTime() == null) {
         String containerID = String.valueOf(((Keyed) container).getKey()) + "_" + container.getClassType();
         containerMap.put(containerID, inventoryBatch.getKey());
      }
   }

   /**
    * Removes the container's entry using the same key-and-class-type ID as putInContainerMap.
    */
   protected synchronized void removeFromContainerMap(ISublotContainer container) {
      String containerID = String.valueOf(((Keyed) container).getKey()) + "_" + container.getClassType();
      containerMap.remove(containerID);
   }

   /**
    * Wraps every in-progress relation returned for the batch key. On an error it logs and returns
    * whatever was collected, possibly nothing.
    */
   public Vector<InventoryBatchRelation> getInProgressInventoryBatchRelations(long key) {
      Vector<InventoryBatchRelation> resultVector = new Vector<InventoryBatchRelation>();
      try {
         DInventoryBatchRelation[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getInProgressInventoryBatchRelations(key, null);
         for (int i = 0; data != null && i < data.length; i++) {
            resultVector.add(new InventoryBatchRelation(data[i], getServer()));
         }
      } catch (Exception ex) {
         EventLog.logException(ex, this, "getInProgressInventoryBatchRelations(" + key + ")");
      }
      return resultVector;
   }

   /**
    * Returns the outgoing relations for the key, with the two time bounds passed to the proxy
    * unchanged. Errors are logged and leave a partial or empty Vector.
    */
   public Vector<InventoryBatchRelation> getOutgoingInventoryBatchRelations(long key, DTimestamp activeAfter, DTimestamp inactiveAfter) {
      Vector<InventoryBatchRelation> resultVector = new Vector<InventoryBatchRelation>();
      try {
         DInventoryBatchRelation[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getOutgoingInventoryBatchRelations(key, activeAfter, inactiveAfter);
         for (int i = 0; data != null && i < data.length; i++) {
            resultVector.add(new InventoryBatchRelation(data[i], getServer()));
         }
      } catch (Exception ex) {
         EventLog.logException(ex, this, "getInProgressInventoryBatchRelations(" + key + ")");
      }
      return resultVector;
   }

   /**
    * Returns the first sublot in the bundle whose batch type equals the given value, or null when
    * the bundle has no sublots or none match.
    */
   private DSublot getSublotByBatchType(DInventoryBatchReturnData batchRetData, short batchType) {
      DSublot sublot = null;

      DSublot dataObjects[] = batchRetData.getSublots();
      if (dataObjects != null && dataObjects.length > 0) {
         for (int i = 0; i < dataObjects.length; i++) {
            if (dataObjects[i].getBatchType() == batchType) {
               return dataObjects[i];
            }
         }
      }
      return sublot;
   }

   /**
    * Returns the first batch in the bundle whose container key and class type match the given
    * container and whose removed time is null, after refreshing it into the cache. Otherwise it
    * returns null. A removed batch left behind in the same container is skipped.
    */
   private InventoryBatch getTransformedInventoryBatch(DInventoryBatchReturnData batchRetData, ISublotContainer container) throws Exception {
      InventoryBatch inventoryBatch = null;

      DInventoryBatch dataObjects[] = batchRetData.getInventoryBatches();
      if (dataObjects != null && dataObjects.length > 0) {
         for (int i = 0; i < dataObjects.length; i++) {
            if (dataObjects[i].getContainerKey() == ((Keyed) container).getKey() && dataObjects[i].getContainerType().equals(container.getClassType()) && dataObjects[i].getRemovedTime() == null) {
               return refreshInventoryBatch(dataObjects[i]);
            }
         }
      }
      return inventoryBatch;
   }

   /**
    * Withdraws material into a sublot. The sublot is looked up by sublotName in the bundle,
    * refreshed into the sublot cache whether or not refresh is on, and returned.
    */
   public Sublot withdraw(Time valueTime, InventoryBatch object, String operationName, String sublotName, MeasuredValue quantity, MeasuredValue loss, boolean refresh, String ipAddress,
         AccessPrivilege access) throws AlleviaException {
      try {
         int eventType = 0;
         if (refresh) {
            eventType = 2;
         }

         DInventoryBatchReturnData batchRetData = getServer().getProxyFactory().getBatchHandlingProxy().withdraw(object.getKey(), operationName, sublotName, toMeasuredValue(quantity),
               toMeasuredValue(loss), toTimestamp(valueTime), ipAddress, (short) eventType, getCurrentTrxInfo(access));

         if (refresh) {
            refreshObjects(batchRetData, new InventoryBatch[] { object }, null);
         }

         DSublot dBatch = (DSublot) DataObjectUtility.findObject(batchRetData.getSublots(), "getName", sublotName);
         if (dBatch == null) {
            // If no sublot has the requested name, the first sublot with batch type 105 is used
            // instead; if neither exists, null is refreshed and returned.
            dBatch = getSublotByBatchType(batchRetData, (short) 105);
         }
         return refreshSublot(dBatch);
      } catch (Exception ex) {
         EventLog.logException(ex, this, "withdraw(" + object.getKey() + ")");
         throw toAlleviaException(ex, object);
      }
   }

   public void removeInventoryBatchFromContainer(Time valueTime, ISublotContainer container, InventoryBatch inventoryBatch, String reason, String comment, boolean refresh, String ipAddress,
         AccessPrivilege access) throws AlleviaException {
      try {
         int eventType = 0;
         if (refresh) {
            eventType = 2;
         }

         // The container is identified by its key and its object type, not the class type that the
         // container map uses.
         DInventoryBatchReturnData batchRetData = getServer().getProxyFactory().getBatchHandlingProxy().removeInventoryBatchFromContainer(((Keyed) container).getKey(),
               container.getObjectType(), reason, comment, toTimestamp(valueTime), ipAddress, (short) eventType, getCurrentTrxInfo(access));

         if (refresh) {
            refreshObjects(batchRetData, new InventoryBatch[] { inventoryBatch }, null);
         }

         // The map entry is dropped only after the proxy call succeeds, so a failed removal keeps
         // the existing mapping.
         removeFromContainerMap(container);
         return;
      } catch (Exception ex) {
         EventLog.logException(ex, this, "removeInventoryBatchFromContainer()");
         // The exception is converted with the container, not the batch, as its context.
         throw toAlleviaException(ex, (Keyed) container);
      }
   }
}
