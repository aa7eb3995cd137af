/*
 * Keeps one lazily created ClientCache per kind of client object for a single site, plus a map of
 * extra caches keyed by a factory id. Each getter builds its cache on the first call, applies any
 * one-time setting such as setMaximumSize(500) or setCacheEnabled(false), and returns that same
 * instance on every later call. getObjectCache turns a Class into the matching cache by exact
 * identity and throws IllegalArgumentException for any class it does not list; several caches are
 * reachable only through their own getter. clearAllCaches empties every cache that exists but
 * keeps the field references, so callers holding a cache keep the same, now empty, object.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRow;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Account;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetTask;
import com.allevia.compatibility.client.AddOn;
import com.allevia.compatibility.client.Application;
import com.allevia.compatibility.client.Area;
import com.allevia.compatibility.client.Batch;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.Box;
import com.allevia.compatibility.client.Carrier;
import com.allevia.compatibility.client.CarrierClass;
import com.allevia.compatibility.client.Checklist;
import com.allevia.compatibility.client.ChecklistDefinition;
import com.allevia.compatibility.client.ControlRecipe;
import com.allevia.compatibility.client.DataCollectionSet;
import com.allevia.compatibility.client.DataDictionary;
import com.allevia.compatibility.client.DataDictionaryClass;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.DsPersistentObject;
import com.allevia.compatibility.client.EditorTask;
import com.allevia.compatibility.client.Equipment;
import com.allevia.compatibility.client.EquipmentClass;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.FSMConfiguration;
import com.allevia.compatibility.client.FlexibleStateModel;
import com.allevia.compatibility.client.FormTask;
import com.allevia.compatibility.client.Hierarchy;
import com.allevia.compatibility.client.LDTagSetDefinition;
import com.allevia.compatibility.client.LDTemplate;
import com.allevia.compatibility.client.TemplateRecipe;
import com.allevia.compatibility.client.Label;
import com.allevia.compatibility.client.LabelDataDefinition;
import com.allevia.compatibility.client.LabelDesign;
import com.allevia.compatibility.client.LabelHistory;
import com.allevia.compatibility.client.LibraryHolder;
import com.allevia.compatibility.client.Locale;
import com.allevia.compatibility.client.Location;
import com.allevia.compatibility.client.Lot;
import com.allevia.compatibility.client.MasterRecipe;
import com.allevia.compatibility.client.NamedFilter;
import com.allevia.compatibility.client.Operation;
import com.allevia.compatibility.client.Order;
import com.allevia.compatibility.client.OrderStep;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.PartClass;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.ProcessOrder;
import com.allevia.compatibility.client.ProductionLine;
import com.allevia.compatibility.client.ProductionQueue;
import com.allevia.compatibility.client.Report;
import com.allevia.compatibility.client.ReportDataDefinition;
import com.allevia.compatibility.client.ReportDesign;
import com.allevia.compatibility.client.ResourceCondition;
import com.allevia.compatibility.client.ResourceRoute;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.STADefinition;
import com.allevia.compatibility.client.STAInstance;
import com.allevia.compatibility.client.SemanticProperty;
import com.allevia.compatibility.client.SemanticPropertySet;
import com.allevia.compatibility.client.Site;
import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.client.Sublot;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.client.TaskGroup;
import com.allevia.compatibility.client.TestDefinition;
import com.allevia.compatibility.client.UDADefinition;
import com.allevia.compatibility.client.Unit;
import com.allevia.compatibility.client.UnitOfMeasure;
import com.allevia.compatibility.client.UoMConversion;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.UserGroup;
import com.allevia.compatibility.client.VPVersionConfiguration;
import com.allevia.compatibility.client.WorkCenter;
import com.allevia.compatibility.client.WorkCenterClass;
import com.allevia.compatibility.client.WorkFlow;
import com.allevia.compatibility.client.WorkInstruction;
import com.allevia.manager.ClientCache;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Every cache field starts null and is filled only by its own getter, so an instance holds
 * ClientCache objects only for the kinds of object that have actually been requested at this site.
 */
public class SiteCache {

    /**
     * Site number given to the constructor; there is no setter for it.
     */
    private int siteNumber;
    
    /**
     * Raw map from a Long factory id to the ClientCache for that id. It stays null until
     * getATFactoryCache or getATFactoryMap first runs, and clearATRowCache casts every value to
     * ClientCache.
     */
    private Map atFactoryMap;
    
    /**
     * Each of these fields is assigned only inside its getter. clearAllCaches reads them directly
     * through clearCache rather than through the getters, which is why a null field is a normal
     * state and not an error.
     */
    private ClientCache accessPrivilegeCache;
    private ClientCache accountCache;
    private ClientCache activitySetCache;
    private ClientCache addOnCache;
    private ClientCache applicationCache;
    private ClientCache areaCache;    
    private ClientCache atDefinitionCache;    
    private ClientCache batchCache;
    private ClientCache bomCache;
    private ClientCache boxCache;
    private ClientCache carrierCache;
    private ClientCache carrierClassCache;
    private ClientCache checklistCache;
    private ClientCache controlRecipeCache;
    /**
     * Filled by getProcessStepControlRecipeCache with caching switched off; no class passed to
     * getObjectCache leads here.
     */
    private ClientCache processStepControlRecipeCache;
    
    private ClientCache dataDictionaryCache;
    private ClientCache dataDictionaryClassCache;
    private ClientCache dcsDefinitionCache;
    /**
     * Holds cached Site objects and is what getObjectCache returns for Site.class.
     */
    private ClientCache siteCache;
    private ClientCache equipmentCache;
    private ClientCache equipmentClassCache;
    private ClientCache eventSheetCache;
    /**
     * Backs getNamedFilterCache, which NamedFilter.class routes to.
     */
    private ClientCache filterCache;
    /**
     * Backs getNamedPathCache; no class in getObjectCache maps to it, so only direct callers of
     * that getter reach it.
     */
    private ClientCache namedPathCache;
    private ClientCache flexibleStateModelCache;
    private ClientCache formCache;
    private ClientCache fsmConfigurationCache;
    private ClientCache hierarchyCache;
    private ClientCache imageCache;
    private ClientCache labelCache;
    private ClientCache templateRecipeCache;
    private ClientCache taskCache;
    /**
     * This field and the storage, pallet, schedule, connection and inventory batch fields after it
     * have getters, but getObjectCache maps no class to them.
     */
    private ClientCache shiftCache;
    private ClientCache palletCache;
    private ClientCache storageUnitClassCache;
    private ClientCache storageZoneCache;
    private ClientCache workScheduleCache;
    private ClientCache connectionCache;
    private ClientCache storageUnitCache;
    private ClientCache inventoryBatchCache;
    /**
     * Backs getLabelDataDefinitionCache and is cleared with the other label caches in
     * clearAllCaches.
     */
    private ClientCache labelDataDefinition;
    private ClientCache labelDesignCache;
    private ClientCache labelHistoryCache;
    /**
     * Backs getLibraryHolderCache, the cache that LibraryHolder.class routes to; it is capped with
     * setMaximumSize(500) when created.
     */
    private ClientCache libraHolderCache;
    private ClientCache listCache;
    private ClientCache localeCache;
    private ClientCache locationCache;
    private ClientCache lotCache;
    private ClientCache masterRecipeCache;
    private ClientCache messagesCache;
    private ClientCache operationCache;
    private ClientCache orderCache;
    private ClientCache orderStepCache;
    private ClientCache processStepCache;
    private ClientCache partCache;
    private ClientCache partClassCache;
    private ClientCache persistentObjectCache;
    private ClientCache processBomCache;
    private ClientCache processOrderCache;
    private ClientCache productionLineCache;
    private ClientCache productionQueueCache;
    private ClientCache reportCache;
    private ClientCache reportDataDefinitionCache;
    private ClientCache reportDesignCache;
    private ClientCache resourceConditionCache;
    private ClientCache resourceRouteCache;
    private ClientCache routeCache;
    private ClientCache semanticPropertyCache;
    private ClientCache semanticPropertySetCache;
    private ClientCache staDefinitionCache;
    private ClientCache staInstanceCache;
    private ClientCache stationCache;
    private ClientCache sublotCache;
    private ClientCache subroutineCache;
    private ClientCache testDefinitionCache;
    private ClientCache udaDefinitionCache;
    private ClientCache unitCache;
    private ClientCache unitOfMeasureCache;
    private ClientCache uoMConversionCache;
    private ClientCache userCache;
    private ClientCache userGroupCache;
    private ClientCache vpVersionConfigurationCache;
    private ClientCache workCenterCache;
    private ClientCache workCenterClassCache;
    private ClientCache workFlowCache;
    private ClientCache workInstructionCache;
    
    /**
     * The four task caches below are separate from taskCache; each has its own class in
     * getObjectCache, while taskCache has none.
     */
    private ClientCache activitySetTaskCache;
    private ClientCache editorTaskCache;
    private ClientCache formTaskCache;
  	private ClientCache taskGroupCache;
    
    /**
     * The two LD caches are the last ones cleared in clearAllCaches and the last ones checked in
     * getObjectCache.
     */
    private ClientCache ldTemplateCache;
    private ClientCache ldTagSetDefinitionCache;
    
    /**
     * Only records the site number; no cache or factory map is built here, so a new instance holds
     * no caches until a getter is called.
     */
    public SiteCache(int siteNumber) {
        this.siteNumber = siteNumber;
    }
    
    /**
     * Empties each per-factory cache but removes no keys, so a factory id seen before keeps its
     * entry and getATFactoryCache later returns the same, now empty, instance. With no factory
     * cache ever requested the map is null and nothing happens.
     */
    public void clearATRowCache() {
        if(atFactoryMap != null) {
            
            // values() is a live view of the map, so each cache is cleared in place rather than
            // copied first.
            Collection caches = atFactoryMap.values();
            Iterator itr = caches.iterator();
            while(itr.hasNext()) {
                // The cast throws ClassCastException if a caller has put a value that is not a
                // ClientCache into the map returned by getATFactoryMap.
                ClientCache cache = (ClientCache)itr.next();
                cache.clear();
            }
        }
    }
    
    /**
     * Uses clearCache on the fields instead of the getters, so a kind of object never requested
     * stays null rather than being created just to be emptied. No field is set back to null, so
     * any ClientCache a caller already holds remains the one the getters return afterwards. Each
     * call is independent of the others, so the order here carries no meaning.
     */
    public void clearAllCaches() {
        clearCache(accessPrivilegeCache);
        clearCache(activitySetCache);
        clearCache(accountCache);
        clearCache(applicationCache);
        clearCache(areaCache);
        clearCache(addOnCache);
        clearCache(libraHolderCache);
        // The per-factory caches live in atFactoryMap rather than in a field, so they need their
        // own pass over the map; the ATDefinition cache is cleared on the next line as a separate
        // cache.
        clearATRowCache();
        clearCache(atDefinitionCache);
        clearCache(bomCache);
        clearCache(boxCache);
        clearCache(carrierCache);
        clearCache(carrierClassCache);
        clearCache(checklistCache);
        
        clearCache(dataDictionaryCache);
        clearCache(dataDictionaryClassCache);
        clearCache(dcsDefinitionCache);
        // Clears the cache of Site objects, not this object.
        clearCache(siteCache);
        clearCache(equipmentCache);
        clearCache(equipmentClassCache);
        clearCache(batchCache);
        clearCache(eventSheetCache);
        clearCache(filterCache);
        clearCache(namedPathCache);
        clearCache(formCache);
        clearCache(flexibleStateModelCache);
        clearCache(semanticPropertyCache);
        clearCache(semanticPropertySetCache);
        clearCache(fsmConfigurationCache);
        clearCache(hierarchyCache);
        clearCache(imageCache);
        clearCache(subroutineCache);
        clearCache(labelCache);
        clearCache(templateRecipeCache);
        clearCache(taskCache);
        clearCache(shiftCache);
        clearCache(palletCache);
        clearCache(storageUnitClassCache);
        clearCache(storageZoneCache);
        clearCache(workScheduleCache);
        clearCache(connectionCache);
        clearCache(storageUnitCache);
        clearCache(inventoryBatchCache);
        // This field has no Cache suffix but is a ClientCache like the rest.
        clearCache(labelDataDefinition);
        clearCache(labelDesignCache);
        clearCache(labelHistoryCache);
        clearCache(listCache);
        clearCache(localeCache);
        clearCache(locationCache);
        clearCache(lotCache);
        clearCache(masterRecipeCache);
        clearCache(messagesCache);
        clearCache(operationCache);
        clearCache(orderCache);
        clearCache(partCache);
        clearCache(partClassCache);
        clearCache(persistentObjectCache);
        clearCache(processBomCache);
        clearCache(productionLineCache);
        clearCache(productionQueueCache);
        clearCache(reportDataDefinitionCache);
        clearCache(reportDesignCache);
        clearCache(reportCache);
        clearCache(resourceConditionCache);
        clearCache(resourceRouteCache);
        clearCache(routeCache);
        clearCache(staDefinitionCache);
        clearCache(staInstanceCache);
        clearCache(stationCache);
        clearCache(sublotCache);
        clearCache(testDefinitionCache);
        clearCache(udaDefinitionCache);
        clearCache(unitCache);
        clearCache(userCache);
        clearCache(userGroupCache);
        clearCache(workCenterCache);
        clearCache(workCenterClassCache);
        clearCache(workFlowCache);
        clearCache(workInstructionCache);
        clearCache(unitOfMeasureCache);
        clearCache(uoMConversionCache);
        // From here to the end the process order, recipe, step, version, task and LD caches are
        // cleared.
        clearCache(processOrderCache);
        clearCache(controlRecipeCache);
        clearCache(processStepControlRecipeCache);
        clearCache(orderStepCache);
        clearCache(processStepCache);
        clearCache(vpVersionConfigurationCache);
        clearCache(activitySetTaskCache);
        clearCache(editorTaskCache);
        clearCache(formTaskCache);
        clearCache(taskGroupCache);
        clearCache(ldTemplateCache);
        clearCache(ldTagSetDefinitionCache);
    }

    /**
     * The null check is what lets clearAllCaches run before any getter has been called without a
     * NullPointerException; it is protected so a subclass can reuse it for its own caches.
     */
    protected void clearCache(ClientCache cache) {
        if(cache != null) {
            cache.clear();
        }
    }
    
    /**
     * Each test compares Class objects with ==, so only the exact classes listed match; an
     * instance of a subclass of, say, DsPersistentObject does not fall back to the persistent
     * object cache. The match goes through the getter, so asking for a type the first time creates
     * its cache with any size or enable setting that getter applies. The method is final, so a
     * subclass cannot change this mapping. With a null argument no test matches and the method
     * ends in the exception.
     */
    public final ClientCache getObjectCache(Class objectClass) {
        
        if(objectClass == AccessPrivilege.class) {
            return getAccessPrivilegeCache();    
        }
        
        if(objectClass == Account.class) {
            return getAccountCache();    
        }
        
        if(objectClass == ActivitySet.class) {
            return getActivitySetCache();    
        }
        
        if(objectClass == Application.class) {
            return getApplicationCache();    
        }
        
        if(objectClass == Area.class) {
            return getAreaCache();    
        }
        
        if(objectClass == AddOn.class) {
            return getAddOnCache();    
        }
        
        if(objectClass == ATDefinition.class) {
            return getATDefinitionCache();    
        }
        
        // ATRow objects share the ATDefinition cache here; the per-factory caches from
        // getATFactoryCache are never returned by this method.
        if(objectClass == ATRow.class) {
            return getATDefinitionCache();    
        }
        
        if(objectClass == BillOfMaterials.class) {
            return getBomCache();    
        }

        if(objectClass == Box.class) {
            return getBoxCache();    
        }
        
        if(objectClass == Carrier.class) {
            return getCarrierCache();    
        }
        
        if(objectClass == CarrierClass.class) {
            return getCarrierClassCache();    
        }
        
        if(objectClass == Checklist.class) {
            return getChecklistCache();    
        }
        
        // ChecklistDefinition shares the checklist cache, so both kinds of object end up in one
        // ClientCache and clearing it drops both.
        if(objectClass == ChecklistDefinition.class) {
            return getChecklistCache();    
        }
        
        if(objectClass == DataDictionary.class) {
            return getDataDictionaryCache();
        }
        
        if(objectClass == DataDictionaryClass.class) {
            return getDataDictionaryClassCache();
        }
        
        // DataCollectionSet maps to the DCS definition cache.
        if(objectClass == DataCollectionSet.class) {
            return getDCSDefinitionCache();
        }
        
        if(objectClass == Site.class) {
            return getSiteCache();
        }
        
        if(objectClass == Equipment.class) {
            return getEquipmentCache();
        }
        
        if(objectClass == EquipmentClass.class) {
            return getEquipmentClassCache();
        }
        
        if(objectClass == Batch.class) {
            return getBatchCache();
        }
        
        if(objectClass == EventSheetHolder.class) {
            return getEventSheetCache();
        }
        
        // DeAnzaForm maps to the form cache, which its getter caps with setMaximumSize(500).
        if(objectClass == DeAnzaForm.class) {
            return getFormCache();
        }
        
        if(objectClass == Hierarchy.class) {
            return getHierarchyCache();
        }
        
        // DsImage maps to the image cache, and the other Ds-prefixed classes below follow the same
        // pattern to their list, messages and persistent object caches.
        if(objectClass == DsImage.class) {
            return getImageCache();
        }
        
        if(objectClass == Subroutine.class) {
            return getSubroutineCache();
        }
        
        if(objectClass == Label.class) {
            return getLabelCache();
        }
        
        if(objectClass == LabelDataDefinition.class) {
            return getLabelDataDefinitionCache();
        }
        
        if(objectClass == LabelDesign.class) {
            return getLabelDesignCache();
        }
        
        if(objectClass == LabelHistory.class) {
            return getLabelHistoryCache();
        }
        
        if(objectClass == LibraryHolder.class) {
            return getLibraryHolderCache();
        }
        
        if(objectClass == DsList.class) {
            return getListCache();
        }
        
        // Locale here is the imported client Locale, not java.util.Locale, so passing
        // java.util.Locale.class matches nothing and ends in the exception.
        if(objectClass == Locale.class) {
            return getLocaleCache();
        }
        
        if(objectClass == Location.class) {
            return getLocationCache();
        }
        
        if(objectClass == Lot.class) {
            return getLotCache();
        }
        
        if(objectClass == MasterRecipe.class) {
            return getMasterRecipeCache();
        }
        
        if(objectClass == DsMessages.class) {
            return getMessagesCache();
        }
        
        // NamedFilter uses the filterCache field through getNamedFilterCache; the namedPathCache
        // field has no class entry at all.
        if(objectClass == NamedFilter.class) {
            return getNamedFilterCache();
        }
        
        if(objectClass == Operation.class) {
            return getOperationCache();
        }
        
        if(objectClass == Part.class) {
            return getPartCache();
        }
        
        if(objectClass == PartClass.class) {
            return getPartClassCache();
        }
        
        // Matches only DsPersistentObject.class itself, because of the identity test above.
        if(objectClass == DsPersistentObject.class) {
            return getPersistentObjectCache();
        }
        
        if(objectClass == ProcessBillOfMaterials.class) {
            return getProcessBomCache();
        }
        
        
        if(objectClass == ProductionLine.class) {
            return getProductionLineCache();
        }
        
        if(objectClass == ProductionQueue.class) {
            return getProductionQueueCache();
        }
        
        if(objectClass == ResourceCondition.class) {
            return getResourceConditionCache();
        }
        
        if(objectClass == ReportDataDefinition.class) {
           return getReportDataDefinitionCache();
        }
        
        if(objectClass == ReportDesign.class) {
            return getReportDesignCache();
         }
        
        if(objectClass == Report.class) {
            return getReportCache();
         }
        
        if(objectClass == ResourceRoute.class) {
            return getResourceRouteCache();
        }
        
        if(objectClass == Route.class) {
            return getRouteCache();
        }
        
        if(objectClass == STADefinition.class) {
            return getSTADefinitionCache();
        }
        
        if(objectClass == STAInstance.class) {
            return getSTAInstanceCache();
        }
        
        if(objectClass == Station.class) {
            return getStationCache();
        }
        
        if(objectClass == Sublot.class) {
            return getSublotCache();
        }
                
        if(objectClass == TestDefinition.class) {
            return getTestDefinitionCache();
        }
        
        if(objectClass == UDADefinition.class) {
            return getUDADefinitionCache();
        }
        
        if(objectClass == Unit.class) {
            return getUnitCache();
        }
        
        if(objectClass == User.class) {
            return getUserCache();
        }
        
        if(objectClass == UserGroup.class) {
            return getUserGroupCache();
        }
        
        if(objectClass == WorkCenter.class) {
            return getWorkCenterCache();
        }
        
        if(objectClass == WorkCenterClass.class) {
            return getWorkCenterClassCache();
        }
        
        if(objectClass == WorkFlow.class) {
            return getWorkFlowCache();
        }
        
        if(objectClass == WorkInstruction.class) {
            return getWorkInstructionCache();
        }
        
        // Order, ProcessOrder, ControlRecipe and OrderStep all map to caches whose getters call
        // setCacheEnabled(false) on creation.
        if(objectClass == Order.class) {
            return getOrderCache();
        }
        
        if(objectClass == UnitOfMeasure.class) {
            return getUnitOfMeasureCache();
        }
        
        if(objectClass == UoMConversion.class) {
            return getUoMConversionCache();
        }
        
        if(objectClass == ProcessOrder.class) {
            return getProcessOrderCache();
        }
        
        if(objectClass == ControlRecipe.class) {
            return getControlRecipeCache();
        }
        
        if(objectClass == OrderStep.class) {
            return getOrderStepCache();
        }
        
        if(objectClass == FlexibleStateModel.class) {
            return getFlexibleStateModelCache();
        }
        
        if(objectClass == SemanticProperty.class) {
            return getSemanticPropertyCache();
        }
        
        if(objectClass == SemanticPropertySet.class) {
            return getSemanticPropertySetCache();
        }
        
        if(objectClass == FSMConfiguration.class) {
            return getFSMConfigurationCache();
        }
        
        if(objectClass == VPVersionConfiguration.class) {
            return getVPVersionConfigurationCache();
        }
        
        if(objectClass == ActivitySetTask.class) {
            return getActivitySetTaskCache();
        }
        
        if(objectClass == EditorTask.class) {
            return getEditorTaskCache();
        }
        
        if(objectClass == FormTask.class) {
            return getFormTaskCache();
        }
        
        if(objectClass == TaskGroup.class) {
            return getTaskGroupCache();
        }
        
        if(objectClass == TemplateRecipe.class) {
            return getTemplateRecipeCache();
        }
        
        if(objectClass == LDTemplate.class) {
            return getLdTemplateCache();
        }
        
        if(objectClass == LDTagSetDefinition.class) {
            return getLdTagSetDefinitionCache();
        }
        
        // Reached for null, for any class not listed, and for classes whose objects are kept in
        // caches with no entry here, such as the shift, pallet, storage, schedule, connection,
        // task, named path, process step and inventory batch caches, which are reachable only
        // through their own getters.
        throw new IllegalArgumentException("Invalid class : " + objectClass);
       
    }
    
    
    
    /**
     * Follows the pattern of every getter below: create on first call when the field is null, then
     * return the same object; a second call never builds a new one.
     */
    public ClientCache getAccessPrivilegeCache() {
        if(accessPrivilegeCache == null) {
            accessPrivilegeCache = new ClientCache();
        }
        
        return accessPrivilegeCache;
    }
    
    
    /**
     * Storage zones.
     */
    public ClientCache getStorageZoneCache() {
        // No class in getObjectCache leads here, so callers must use this getter directly.
        if(storageZoneCache == null) {
            storageZoneCache = new ClientCache();
        }
        
        return storageZoneCache;
    }
    
    /**
     * Storage unit classes.
     */
    public ClientCache getStorageUnitClassCache() {
        // Created lazily like the other storage caches and cleared by clearAllCaches only once it
        // exists.
        if(storageUnitClassCache == null) {
            storageUnitClassCache = new ClientCache();
        }
        
        return storageUnitClassCache;
    }
    
    /**
     * Pallets.
     */
    public ClientCache getPalletCache() {
        // Reachable only through this getter; getObjectCache has no class that maps to it.
        if(palletCache == null) {
            palletCache = new ClientCache();
        }
        
        return palletCache;
    }
    
    /**
     * Shifts of work schedules.
     */
    public ClientCache getShiftCache() {
        // Reachable only through this getter; clearAllCaches empties it along with the other
        // scheduling caches.
        if(shiftCache == null) {
            shiftCache = new ClientCache();
        }
        
        return shiftCache;
    }
    
    /**
     * Storage units.
     */
    public ClientCache getStorageUnitCache() {
        // Reachable only through this getter, like the storage zone and storage unit class caches.
        if(storageUnitCache == null) {
            storageUnitCache = new ClientCache();
        }
        
        return storageUnitCache;
    }
    
    /**
     * Connections between ports.
     */
    public ClientCache getConnectionCache() {
        // Reachable only through this getter; no class in getObjectCache maps to it.
        if(connectionCache == null) {
            connectionCache = new ClientCache();
        }
        
        return connectionCache;
    }
    
    /**
     * Work schedules.
     */
    public ClientCache getWorkScheduleCache() {
        // Reachable only through this getter and kept apart from the shift cache.
        if(workScheduleCache == null) {
            workScheduleCache = new ClientCache();
        }
        
        return workScheduleCache;
    }
    
    /**
     * Inventory batches read through the inventory batch manager.
     */
    public ClientCache getInventoryBatchCache() {
        // Reachable only through this getter; the batch cache, not this one, is what Batch.class
        // routes to.
        if(inventoryBatchCache == null) {
            inventoryBatchCache = new ClientCache();
        }
        
        return inventoryBatchCache;
    }
    
    /**
     * Tasks of every kind read through the task manager.
     */
    public ClientCache getTaskCache() {
        // This single cache is separate from the activity set task, editor task, form task and
        // task group caches, which each have their own field.
        if(taskCache == null) {
            taskCache = new ClientCache();
        }
        
        return taskCache;
    }
    
    /**
     * Returned by getObjectCache for TemplateRecipe.class.
     */
    public ClientCache getTemplateRecipeCache() {
        if(templateRecipeCache == null) {
            templateRecipeCache = new ClientCache();
        }
        
        return templateRecipeCache;
    }
    
    /**
     * Returned by getObjectCache for Label.class; the label design, history and data definition
     * caches are separate instances.
     */
    public ClientCache getLabelCache() {
        if(labelCache == null) {
            labelCache = new ClientCache();
        }
        
        return labelCache;
    }
    
    /**
     * Returned by getObjectCache for Account.class.
     */
    public ClientCache getAccountCache() {
        if(accountCache == null) {
            accountCache = new ClientCache();
        }
        
        return accountCache;
    }

    /**
     * Returned for ActivitySet.class; activity set tasks go to a separate cache.
     */
    public ClientCache getActivitySetCache() {
        if(activitySetCache == null) {
            activitySetCache = new ClientCache();
        }
        
        return activitySetCache;
    }

    /**
     * Returned by getObjectCache for Application.class.
     */
    public ClientCache getApplicationCache() {
        if(applicationCache == null) {
            applicationCache = new ClientCache();
        }
        
        return applicationCache;
    }

    /**
     * Returned by getObjectCache for Area.class.
     */
    public ClientCache getAreaCache() {
        if(areaCache == null) {
            areaCache = new ClientCache();
        }
        
        return areaCache;
    }
    
    public ClientCache getAddOnCache() {
        if(addOnCache == null) {
            // setMaximumSize(500) runs only when the cache is first built; later calls return it
            // without reapplying the limit, and clearAllCaches keeps the same instance.
            addOnCache = new ClientCache();
            addOnCache.setMaximumSize(500);
        }
        
        return addOnCache;
    }

    public ClientCache getLibraryHolderCache() {
        if(libraHolderCache == null) {
            // The field is named libraHolderCache but this is the getter LibraryHolder.class
            // routes to; it gets the same 500 limit as the add-on cache.
            libraHolderCache = new ClientCache();
            libraHolderCache.setMaximumSize(500);
        }
        
        return libraHolderCache;
    }

   
    /**
     * Serves both ATDefinition.class and ATRow.class in getObjectCache.
     */
    public ClientCache getATDefinitionCache() {
        if(atDefinitionCache == null) {
            atDefinitionCache = new ClientCache();
        }
        
        return atDefinitionCache;
    }

    /**
     * Returns the cache for one factory id, creating the map and the cache when needed. For
     * example, a first call with 7 builds the map and stores a new cache under 7; a second call
     * with 7 finds and returns that same cache; a later call with 9 adds a second entry, leaving
     * two in the map.
     */
    public ClientCache getATFactoryCache(long factoryId) {
        
        ClientCache cache = null;
        // When the map does not exist yet, no id can be in it, so the lookup is skipped and the
        // new cache is stored at once.
        if(atFactoryMap == null) {
            atFactoryMap = new HashMap();
            cache = new ClientCache();
            atFactoryMap.put(new Long(factoryId), cache);
            
        }else {
            // The id is boxed into a Long for the lookup; HashMap compares keys with equals, so a
            // separately boxed Long with the same value finds the stored entry.
            cache = (ClientCache)atFactoryMap.get(new Long(factoryId));
            
            // An id not yet in the map gets a fresh cache that stays in the map until removed
            // through getATFactoryMap.
            if(cache == null) {
                
                cache = new ClientCache();
                atFactoryMap.put(new Long(factoryId), cache);
            }
            
        }
        return cache;
    }

    /**
     * Returns the map itself, not a copy, so entries put or removed through it change what
     * getATFactoryCache and clearATRowCache see. Creating an empty map here means a later
     * getATFactoryCache call takes the lookup branch.
     */
    public Map getATFactoryMap() {
        if(atFactoryMap == null) {
            atFactoryMap = new HashMap();
        }
        
        return atFactoryMap;
    }
    
    public ClientCache getBatchCache() {
        if(batchCache == null) {
            batchCache = new ClientCache();
            // setCacheEnabled(false) runs once, when the cache is created; the object still
            // exists, is returned for Batch.class, and is emptied by clearAllCaches.
            batchCache.setCacheEnabled(false);
        }
        
        return batchCache;
    }

    /**
     * Returned for BillOfMaterials.class; ProcessBillOfMaterials has its own cache.
     */
    public ClientCache getBomCache() {
        if(bomCache == null) {
            bomCache = new ClientCache();
        }
        
        return bomCache;
    }

    public ClientCache getBoxCache() {
        if(boxCache == null) {
            boxCache = new ClientCache();
            // Like the batch cache, it is created with setCacheEnabled(false) and that call is not
            // repeated on later gets.
            boxCache.setCacheEnabled(false);
        }
        
        return boxCache;
    }

    /**
     * Returned for Carrier.class; carrier classes are kept in the next cache.
     */
    public ClientCache getCarrierCache() {
        if(carrierCache == null) {
            carrierCache = new ClientCache();
        }
        
        return carrierCache;
    }
    
    /**
     * Returned by getObjectCache for CarrierClass.class.
     */
    public ClientCache getCarrierClassCache() {
        if(carrierClassCache == null) {
            carrierClassCache = new ClientCache();
        }
        
        return carrierClassCache;
    }
    
    /**
     * Shared by Checklist.class and ChecklistDefinition.class in getObjectCache.
     */
    public ClientCache getChecklistCache() {
        if(checklistCache == null) {
            checklistCache = new ClientCache();
        }
        
        return checklistCache;
    }

    /**
     * Returned for DataDictionary.class; dictionary classes are kept in the next cache.
     */
    public ClientCache getDataDictionaryCache() {
        if(dataDictionaryCache == null) {
            dataDictionaryCache = new ClientCache();
        }
        
        return dataDictionaryCache;
    }
    
    /**
     * Returned by getObjectCache for DataDictionaryClass.class.
     */
    public ClientCache getDataDictionaryClassCache() {
        if(dataDictionaryClassCache == null) {
            dataDictionaryClassCache = new ClientCache();
        }
        
        return dataDictionaryClassCache;
    }
    
    /**
     * Returned by getObjectCache for DataCollectionSet.class.
     */
    public ClientCache getDCSDefinitionCache() {
        if(dcsDefinitionCache == null) {
            dcsDefinitionCache = new ClientCache();
        }
        
        return dcsDefinitionCache;
    }
    
    /**
     * Holds Site objects; returned for Site.class.
     */
    public ClientCache getSiteCache() {
        if(siteCache == null) {
            siteCache = new ClientCache();
        }
        
        return siteCache;
    }
    
    /**
     * Returned for Equipment.class; equipment classes use the next cache.
     */
    public ClientCache getEquipmentCache() {
        if(equipmentCache == null) {
            equipmentCache = new ClientCache();
        }
        
        return equipmentCache;
    }
    
    /**
     * Returned by getObjectCache for EquipmentClass.class.
     */
    public ClientCache getEquipmentClassCache() {
        if(equipmentClassCache == null) {
            equipmentClassCache = new ClientCache();
        }
        
        return equipmentClassCache;
    }

    /**
     * Returned by getObjectCache for EventSheetHolder.class.
     */
    public ClientCache getEventSheetCache() {
        if(eventSheetCache == null) {
            eventSheetCache = new ClientCache();
        }
        
        return eventSheetCache;
    }
    
    
    public ClientCache getFormCache() {
        if(formCache == null) {
            formCache = new ClientCache();
            // The 500 limit is applied only at creation, as in the add-on, library holder and
            // subroutine caches.
            formCache.setMaximumSize(500);
        }
        
        return formCache;
    }
    
    /**
     * Returned by getObjectCache for Hierarchy.class.
     */
    public ClientCache getHierarchyCache() {
        if(hierarchyCache == null) {
            hierarchyCache = new ClientCache();
        }
        
        return hierarchyCache;
    }

    /**
     * Returned by getObjectCache for DsImage.class.
     */
    public ClientCache getImageCache() {
        if(imageCache == null) {
            imageCache = new ClientCache();
        }
        
        return imageCache;
    }
    
    
    public ClientCache getSubroutineCache() {
        if(subroutineCache == null) {
            subroutineCache = new ClientCache();
            // Gets the same one-time setMaximumSize(500) as the form cache; Subroutine.class
            // routes here.
            subroutineCache.setMaximumSize(500);
        }
        
        return subroutineCache;
    }
    
    
    
    /**
     * Returned by getObjectCache for LabelDesign.class.
     */
    public ClientCache getLabelDesignCache() {
        if(labelDesignCache == null) {
            labelDesignCache = new ClientCache();
        }
        
        return labelDesignCache;
    }
    
    /**
     * Returned by getObjectCache for LabelHistory.class.
     */
    public ClientCache getLabelHistoryCache() {
        if(labelHistoryCache == null) {
            labelHistoryCache = new ClientCache();
        }
        
        return labelHistoryCache;
    }
    
    /**
     * Returned for LabelDataDefinition.class and stored in the field named labelDataDefinition.
     */
    public ClientCache getLabelDataDefinitionCache() {
        if(labelDataDefinition == null) {
            labelDataDefinition = new ClientCache();
        }
        
        return labelDataDefinition;
    }
    
    /**
     * Returned by getObjectCache for DsList.class.
     */
    public ClientCache getListCache() {
        if(listCache == null) {
            listCache = new ClientCache();
        }
        
        return listCache;
    }
    
    /**
     * Returned for the client Locale class imported above.
     */
    public ClientCache getLocaleCache() {
        if(localeCache == null) {
            localeCache = new ClientCache();
        }
        
        return localeCache;
    }
    
    /**
     * Returned by getObjectCache for Location.class.
     */
    public ClientCache getLocationCache() {
        if(locationCache == null) {
            locationCache = new ClientCache();
        }
        
        return locationCache;
    }
    
    public ClientCache getLotCache() {
        if(lotCache == null) {
            lotCache = new ClientCache();
            // Lots, like sublots, are created with setCacheEnabled(false) on the first call only.
            lotCache.setCacheEnabled(false);
        }
        
        return lotCache;
    }
    
    /**
     * Returned by getObjectCache for MasterRecipe.class.
     */
    public ClientCache getMasterRecipeCache() {
        if(masterRecipeCache == null) {
            masterRecipeCache = new ClientCache();
            
        }
        
        return masterRecipeCache;
    }
    
    
    /**
     * Returned by getObjectCache for DsMessages.class.
     */
    public ClientCache getMessagesCache() {
        if(messagesCache == null) {
            messagesCache = new ClientCache();
        }
        
        return messagesCache;
    }
    
    /**
     * The only way to reach this cache; getObjectCache has no class for named paths.
     */
    public ClientCache getNamedPathCache() {
        if(namedPathCache == null) {
            namedPathCache = new ClientCache();
        }

        return namedPathCache;
    }

    /**
     * Backed by the filterCache field and returned for NamedFilter.class.
     */
    public ClientCache getNamedFilterCache() {
        if(filterCache == null) {
            filterCache = new ClientCache();
        }
        
        return filterCache;
    }
    
    /**
     * Returned by getObjectCache for Operation.class.
     */
    public ClientCache getOperationCache() {
        if(operationCache == null) {
            operationCache = new ClientCache();
        }
        
        return operationCache;
    }
    
    /**
     * Returned for Part.class; part classes use the next cache.
     */
    public ClientCache getPartCache() {
        if(partCache == null) {
            partCache = new ClientCache();
        }
        
        return partCache;
    }
    
    /**
     * Returned by getObjectCache for PartClass.class.
     */
    public ClientCache getPartClassCache() {
        if(partClassCache == null) {
            partClassCache = new ClientCache();
        }
        
        return partClassCache;
    }
    
    /**
     * Returned only for DsPersistentObject.class exactly, since getObjectCache compares classes by
     * identity.
     */
    public ClientCache getPersistentObjectCache() {
        if(persistentObjectCache == null) {
            persistentObjectCache = new ClientCache();
        }
        
        return persistentObjectCache;
    }
    
    /**
     * Returned for ProcessBillOfMaterials.class, apart from the plain bill of materials cache.
     */
    public ClientCache getProcessBomCache() {
        if(processBomCache == null) {
            processBomCache = new ClientCache();
        }
        
        return processBomCache;
    }
    
    /**
     * Returned by getObjectCache for ProductionLine.class.
     */
    public ClientCache getProductionLineCache() {
        if(productionLineCache == null) {
            productionLineCache = new ClientCache();
        }
        
        return productionLineCache;
    }
    
    /**
     * Returned by getObjectCache for ProductionQueue.class.
     */
    public ClientCache getProductionQueueCache() {
        if(productionQueueCache == null) {
            productionQueueCache = new ClientCache();
        }
        
        return productionQueueCache;
    }

    /**
     * Returned for ReportDataDefinition.class; the report design and report caches are separate
     * instances.
     */
    public ClientCache getReportDataDefinitionCache() {
        if(reportDataDefinitionCache == null) {
            reportDataDefinitionCache = new ClientCache();
        }
        
        return reportDataDefinitionCache;
    }

    /**
     * Returned by getObjectCache for ReportDesign.class.
     */
    public ClientCache getReportDesignCache() {
        if(reportDesignCache == null) {
            reportDesignCache = new ClientCache();
        }
        
        return reportDesignCache;
    }

    
    /**
     * Returned by getObjectCache for Report.class.
     */
    public ClientCache getReportCache() {
        if(reportCache == null) {
            reportCache = new ClientCache();
        }
        
        return reportCache;
    }

    /**
     * Returned by getObjectCache for ResourceCondition.class.
     */
    public ClientCache getResourceConditionCache() {
        if(resourceConditionCache == null) {
            resourceConditionCache = new ClientCache();
        }
        
        return resourceConditionCache;
    }
    
    /**
     * Returned for ResourceRoute.class, apart from the plain route cache below.
     */
    public ClientCache getResourceRouteCache() {
        if(resourceRouteCache == null) {
            resourceRouteCache = new ClientCache();
        }
        
        return resourceRouteCache;
    }
    
    /**
     * Returned by getObjectCache for Route.class.
     */
    public ClientCache getRouteCache() {
        if(routeCache == null) {
            routeCache = new ClientCache();
        }
        
        return routeCache;
    }
    
    /**
     * Returned for STADefinition.class; instances go to the next cache.
     */
    public ClientCache getSTADefinitionCache() {
        if(staDefinitionCache == null) {
            staDefinitionCache = new ClientCache();
        }
        
        return staDefinitionCache;
    }
    
    /**
     * Returned by getObjectCache for STAInstance.class.
     */
    public ClientCache getSTAInstanceCache() {
        if(staInstanceCache == null) {
            staInstanceCache = new ClientCache();
        }
        
        return staInstanceCache;
    }
    
    /**
     * Returned by getObjectCache for Station.class.
     */
    public ClientCache getStationCache() {
        if(stationCache == null) {
            stationCache = new ClientCache();
        }
        
        return stationCache;
    }
    
    public ClientCache getSublotCache() {
        if(sublotCache == null) {
            sublotCache = new ClientCache();
            // Sublots share the lot cache's one-time setCacheEnabled(false) setting but use their
            // own instance.
            sublotCache.setCacheEnabled(false);
        }
        
        return sublotCache;
    }
    
    /**
     * Returned by getObjectCache for TestDefinition.class.
     */
    public ClientCache getTestDefinitionCache() {
        if(testDefinitionCache == null) {
            testDefinitionCache = new ClientCache();
            
        }
        
        return testDefinitionCache;
    }
    
    /**
     * Returned by getObjectCache for UDADefinition.class.
     */
    public ClientCache getUDADefinitionCache() {
        if(udaDefinitionCache == null) {
            udaDefinitionCache = new ClientCache();
            
        }
        
        return udaDefinitionCache;
    }
    
    
    public ClientCache getUnitCache() {
        if(unitCache == null) {
            unitCache = new ClientCache();
            // Created with setCacheEnabled(false), which, like the other such calls, is not
            // repeated after the first get.
            unitCache.setCacheEnabled(false);
        }
        
        return unitCache;
    }

    /**
     * Returned for User.class; user groups have their own cache.
     */
    public ClientCache getUserCache() {
        if(userCache == null) {
            userCache = new ClientCache();
        }
        
        return userCache;
    }

    /**
     * Returned by getObjectCache for UserGroup.class.
     */
    public ClientCache getUserGroupCache() {
        if(userGroupCache == null) {
            userGroupCache = new ClientCache();
        }
        
        return userGroupCache;
    }
    
    /**
     * Returned for WorkCenter.class; work center classes use the next cache.
     */
    public ClientCache getWorkCenterCache() {
        if(workCenterCache == null) {
            workCenterCache = new ClientCache();
        }
        
        return workCenterCache;
    }
    
    /**
     * Returned by getObjectCache for WorkCenterClass.class.
     */
    public ClientCache getWorkCenterClassCache() {
        if(workCenterClassCache == null) {
            workCenterClassCache = new ClientCache();
        }
        
        return workCenterClassCache;
    }
    
    public ClientCache getWorkFlowCache() {
        if(workFlowCache == null) {
            workFlowCache = new ClientCache();
            // WorkFlow.class routes here, and the cache is created with setCacheEnabled(false).
            workFlowCache.setCacheEnabled(false);

        }
        
        return workFlowCache;
    }
    
    /**
     * Returned by getObjectCache for WorkInstruction.class.
     */
    public ClientCache getWorkInstructionCache() {
        if(workInstructionCache == null) {
            workInstructionCache = new ClientCache();
        }
        
        return workInstructionCache;
    }
    
    public ClientCache getOrderCache() {
        if(orderCache == null) {
            orderCache = new ClientCache();
            // Order.class routes here; the setCacheEnabled(false) call happens once, at creation.
            orderCache.setCacheEnabled(false);
        }
        
        return orderCache;
    }
    
    public ClientCache getProcessOrderCache() {
        if(processOrderCache == null) {
            processOrderCache = new ClientCache();
            // ProcessOrder.class routes here, with the same one-time setting as the order cache.
            processOrderCache.setCacheEnabled(false);
        }
        
        return processOrderCache;
    }
     
    /**
     * Returned for UnitOfMeasure.class; conversions have their own cache.
     */
    public ClientCache getUnitOfMeasureCache() {
        if(unitOfMeasureCache == null) {
            unitOfMeasureCache = new ClientCache();
        }
        
        return unitOfMeasureCache;
    }
    
    /**
     * Returned by getObjectCache for UoMConversion.class.
     */
    public ClientCache getUoMConversionCache() {
        if(uoMConversionCache == null) {
            uoMConversionCache = new ClientCache();
        }
        
        return uoMConversionCache;
    }
        
    public ClientCache getControlRecipeCache() {
        if(controlRecipeCache == null) {
            controlRecipeCache = new ClientCache();
            // ControlRecipe.class routes here; the process step control recipe cache below is a
            // separate instance with the same setting.
            controlRecipeCache.setCacheEnabled(false);
        }
        
        return controlRecipeCache;
    }
    
    public ClientCache getProcessStepControlRecipeCache() {
        if(processStepControlRecipeCache == null) {
            processStepControlRecipeCache = new ClientCache();
            // No class in getObjectCache leads here, so this getter is the only way in.
            processStepControlRecipeCache.setCacheEnabled(false);
        }
        
        return processStepControlRecipeCache;
    }
         
    public ClientCache getOrderStepCache() {
        if(orderStepCache == null) {
            orderStepCache = new ClientCache();
            // OrderStep.class routes here, and the cache is created with setCacheEnabled(false).
            orderStepCache.setCacheEnabled(false);
        }
        
        return orderStepCache;
    }
    
    public ClientCache getProcessStepCache() {
        if(processStepCache == null) {
            processStepCache = new ClientCache();
            // Reachable only through this getter, unlike the order step cache, which has a class
            // entry.
            processStepCache.setCacheEnabled(false);
        }
        
        return processStepCache;
    }
    
    /**
     * Returned by getObjectCache for FlexibleStateModel.class.
     */
    public ClientCache getFlexibleStateModelCache() {
        if(flexibleStateModelCache == null) {
            flexibleStateModelCache = new ClientCache();
        }
         
        return flexibleStateModelCache;
    }
    
    /**
     * Returned for SemanticProperty.class; property sets use the next cache.
     */
    public ClientCache getSemanticPropertyCache() {
        if(semanticPropertyCache == null) {
            semanticPropertyCache = new ClientCache();
        }
         
        return semanticPropertyCache;
    }
    
    /**
     * Returned by getObjectCache for SemanticPropertySet.class.
     */
    public ClientCache getSemanticPropertySetCache() {
        if(semanticPropertySetCache == null) {
            semanticPropertySetCache = new ClientCache();
        }
         
        return semanticPropertySetCache;
    }
    
    /**
     * Returned by getObjectCache for FSMConfiguration.class.
     */
    public ClientCache getFSMConfigurationCache() {
        if(fsmConfigurationCache == null) {
            fsmConfigurationCache = new ClientCache();
        }
        
        return fsmConfigurationCache;
    }
    
    /**
     * Returned by getObjectCache for VPVersionConfiguration.class.
     */
    public ClientCache getVPVersionConfigurationCache() {
        if(vpVersionConfigurationCache == null) {
            vpVersionConfigurationCache = new ClientCache();
        }
        
        return vpVersionConfigurationCache;
    }
    
    /**
     * Returned for ActivitySetTask.class, apart from the general task cache.
     */
    public ClientCache getActivitySetTaskCache() {
       if(activitySetTaskCache == null) {
            activitySetTaskCache = new ClientCache();
        }
       
       return activitySetTaskCache;
    }
    
    /**
     * Returned by getObjectCache for EditorTask.class.
     */
    public ClientCache getEditorTaskCache() {
        if(editorTaskCache == null) {
            editorTaskCache = new ClientCache();
        }
        
        return editorTaskCache;
    }
    
    /**
     * Returned for FormTask.class; forms themselves use the size-limited form cache.
     */
    public ClientCache getFormTaskCache() {
        if(formTaskCache == null) {
            formTaskCache = new ClientCache();
        }
        
        return formTaskCache;
    }
    
    /**
     * Returned by getObjectCache for TaskGroup.class.
     */
    public ClientCache getTaskGroupCache() {
    	 if(taskGroupCache == null) {
    		 taskGroupCache = new ClientCache();
    	 }
    	 
    	 return taskGroupCache;
    }

	/**
	 * Returned for LDTemplate.class, the second-to-last class getObjectCache checks.
	 */
	public ClientCache getLdTemplateCache() {
		 if(ldTemplateCache == null) {
			 ldTemplateCache = new ClientCache();
		 }
		 
		 return ldTemplateCache;
	}

	/**
	 * Returned for LDTagSetDefinition.class, the last class getObjectCache checks before throwing.
	 */
	public ClientCache getLdTagSetDefinitionCache() {
		 if(ldTagSetDefinitionCache == null) {
			 ldTagSetDefinitionCache = new ClientCache();
		 }
		 
		 return ldTagSetDefinitionCache;
	}

}
