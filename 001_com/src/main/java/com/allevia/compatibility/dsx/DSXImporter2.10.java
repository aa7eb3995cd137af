package com.allevia.compatibility.dsx;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DATCell;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DActivitySet;
import com.allevia.plantops.common.dataobjects.DActivitySetStep;
import com.allevia.plantops.common.dataobjects.DAddOn;
import com.allevia.plantops.common.dataobjects.DApplication;
import com.allevia.plantops.common.dataobjects.DArea;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DBomItem;
import com.allevia.plantops.common.dataobjects.DCarrierClass;
import com.allevia.plantops.common.dataobjects.DConsumptionPlan;
import com.allevia.plantops.common.dataobjects.DDCSDefinition;
import com.allevia.plantops.common.dataobjects.DDataDictionary;
import com.allevia.plantops.common.dataobjects.DDataDictionaryClass;
import com.allevia.plantops.common.dataobjects.DDisplayItem;
import com.allevia.plantops.common.dataobjects.DESignatureDefinition;
import com.allevia.plantops.common.dataobjects.DEquipment;
import com.allevia.plantops.common.dataobjects.DEquipmentClass;
import com.allevia.plantops.common.dataobjects.DFSMConfiguration;
import com.allevia.plantops.common.dataobjects.DFSMConfigurationItem;
import com.allevia.plantops.common.dataobjects.DFlexibleStateModel;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLabelDataDefinition;
import com.allevia.plantops.common.dataobjects.DLabelDesign;
import com.allevia.plantops.common.dataobjects.DLabelVariable;
import com.allevia.plantops.common.dataobjects.DList;
import com.allevia.plantops.common.dataobjects.DLocation;
import com.allevia.plantops.common.dataobjects.DMFC;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DPart;
import com.allevia.plantops.common.dataobjects.DPartClass;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DProcessBomItem;
import com.allevia.plantops.common.dataobjects.DProductionLine;
import com.allevia.plantops.common.dataobjects.DProductionPlan;
import com.allevia.plantops.common.dataobjects.DProductionQueue;
import com.allevia.plantops.common.dataobjects.DReportDataDefinition;
import com.allevia.plantops.common.dataobjects.DReportDesign;
import com.allevia.plantops.common.dataobjects.DResourceCondition;
import com.allevia.plantops.common.dataobjects.DResourceRoute;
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
import com.allevia.plantops.common.dataobjects.DStorageUnitClass;
import com.allevia.plantops.common.dataobjects.DStorageZone;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DTaskGroup;
import com.allevia.plantops.common.dataobjects.DTaskItem;
import com.allevia.plantops.common.dataobjects.DTemplateMFC;
import com.allevia.plantops.common.dataobjects.DTemplateRecipe;
import com.allevia.plantops.common.dataobjects.DTestDefinition;
import com.allevia.plantops.common.dataobjects.DTransitionInstance;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUDADefinitionItem;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserGroup;
import com.allevia.plantops.common.dataobjects.DUserGroupUser;
import com.allevia.plantops.common.dataobjects.DWorkCenter;
import com.allevia.plantops.common.dataobjects.DWorkCenterClass;
import com.allevia.plantops.common.dataobjects.DWorkDay;
import com.allevia.plantops.common.dataobjects.DWorkEvent;
import com.allevia.plantops.common.dataobjects.DWorkSchedule;
import com.allevia.plantops.common.dataobjects.IDConnectable;
import com.allevia.plantops.common.dataobjects.IExtendable;
import com.allevia.plantops.common.dataobjects.IHasWorkInstructions;
import com.allevia.plantops.common.utility.ATRowTypeHelper;

/**
 * Prepares data objects for import by clearing references to other objects' keys. Keys are reset
 * to 0, key arrays and child collections are reset to null, and composite objects are cleared
 * recursively. The server field is used only to look up the operator user group.
 */
public class DSXImporter2
{
  //------------------------------------------------------------------------
  // Member Variables
  //------------------------------------------------------------------------
  private ServerImpl server;
  
  
  //------------------------------------------------------------------------
  /**
   * Clears the references that a data object holds to other data objects.
   * @param keyed database object whose references to other objects need
   * to be cleared.
   */
  //------------------------------------------------------------------------
  private void removeReferencedObjects(DKeyed keyed)
  {
    // Parameters are cleared for every non-null object. The instanceof checks below are false for
    // null, so a null argument falls through every branch and does nothing.
    if (keyed != null)
      keyed.setParameters(null);
    
    // These interface checks are independent ifs, so an object can have several of them applied.
    // They run before the concrete-type chain below.
    if (keyed instanceof IExtendable)
      ((IExtendable)keyed).setUserDefinedAttributes(null);
    
    if (keyed instanceof IHasWorkInstructions)
      ((IHasWorkInstructions)keyed).setWorkInstructionKeys(null);

    if (keyed instanceof IDConnectable)
    {
      ((IDConnectable)keyed).setConnections(null);
      ((IDConnectable)keyed).setGraphInfos(null);
    }
    
    // From here on it is an else-if chain, so only the first matching class runs. A subclass
    // placed after one of its superclasses would never reach its own branch, so keep subclasses
    // ahead of their superclasses.
    if (keyed instanceof DAccessPrivilege)
    {
      DAccessPrivilege accessPrivilege = (DAccessPrivilege)keyed;
      accessPrivilege.setVerifierKeys(null);
      accessPrivilege.setPerformedBy(null);
      accessPrivilege.setVerifiedBy(null);
      try
      {
        // Performers are not cleared but replaced with the operator group's key, looked up by name
        // in the target database. This leaves the privilege with a single performer group.
        long operatorGroupKey = DSXUtilities.getUserGroupKeyFromDBByName(
            server, 
            "PlantOpsOperator");
        accessPrivilege.setPerformerKeys(new long[] { operatorGroupKey });
      }
      catch (Throwable t)
      {
        // Any failure in the lookup is logged, not thrown, so the rest of the import continues.
        EventLog.writeError(t.toString(),
                            this,
                            "removeReferencedObjects(" + getDisplayName(keyed) + ")");
        // The fallback leaves the privilege with no performers at all.
        accessPrivilege.setPerformerKeys(null);
      }
    }
    else if (keyed instanceof DActivitySet)
    {
      DActivitySet activitySet = (DActivitySet)keyed;      
      // Child collections are passed back to removeReferencedObjects. This only compiles if an
      // overload accepting these collection types exists elsewhere in the class.
      removeReferencedObjects(activitySet.getSteps());    
      removeReferencedObjects(activitySet.getLinks());
      removeReferencedObjects(activitySet.getVariables());
      removeReferencedObjects(activitySet.getTransitions());
      // Reset to 0L here, as everywhere in this method, so the object no longer points at a
      // particular stored object.
      activitySet.setMessagePackKey(0L);
      activitySet.setTagSetDefinitionKey(0L);
      activitySet.setRwTagSetDefinitionKey(0L);
    }
    else if (keyed instanceof DActivitySetStep)
    {
      DActivitySetStep activityStep = (DActivitySetStep)keyed;
      // type 3 refers to an add-on, type 4 to an activity set
      if (activityStep.getType() == 3)
        activityStep.setAddonKey(0L);
      else if (activityStep.getType() == 4)
        activityStep.setActivitySetKey(0L);
      // The image key is cleared whatever the step type is.
      activityStep.setImageKey(0L);
    }
    else if (keyed instanceof DAddOn)
    {
      DAddOn addon = (DAddOn)keyed;
      addon.setMessagePackKey(0L);
    }
    else if (keyed instanceof DApplication)
    {
      DApplication application = (DApplication)keyed;
      application.setDConfigurationProperties(null);
      application.setDApplicationItems(null);
    }
    else if (keyed instanceof DArea)
    {
      DArea area = (DArea)keyed;
      area.setAreaKeys(null);
      area.setLocationKey(0L);
      area.setProductionLineKeys(null);
      area.setStorageZoneKeys(null);
      area.setWorkScheduleKey(0L);
    }
    else if (keyed instanceof DATDefinition)
    {
      DATDefinition atdefn = (DATDefinition)keyed;
      atdefn.setAtColumnDefinitions(null);
      atdefn.setAtIndexDefinitions(null);
      atdefn.setDependentATDefinitions(null);
    }
    else if (keyed instanceof DATRow)
    {
      // Only cells of data type 8 are blanked. Their value is stored as a string, so the zero key
      // is written as "0". Cells of other types keep their values.
      DATRow atrow = (DATRow)keyed;
      // A null cell array is skipped. A null element inside the array would throw.
      DATCell[] cells = atrow.getDataCells();
      if (cells != null)
      {
        for (int i = 0; i < cells.length; i++)
        {
          // data type 8 holds a key of another object
          if (cells[i].getDataType() == 8)
            cells[i].setValue(Long.toString(0L));
        }
      }
      // Dependent rows are cleared recursively in the same way.
      removeReferencedObjects(atrow.getDependentATRows());
    }
    else if (keyed instanceof DBom)
    {
      DBom bom = (DBom)keyed;
      // Each nested level is cleared through the same method, so DBomItem's branch handles every
      // item.
      removeReferencedObjects(bom.getBomItems());
    }
    else if (keyed instanceof DBomItem)
    {
      DBomItem bomItem = (DBomItem)keyed;
      removeReferencedObjects(bomItem.getAlternateBomItems());
      removeReferencedObjects(bomItem.getConsumptionPlans());
      removeReferencedObjects(bomItem.getProductionPlans());
    }
    else if (keyed instanceof DCarrierClass)
    {
      DCarrierClass carrierClass = (DCarrierClass)keyed;
      carrierClass.setCarrierClassCarriers(null);
    }
    else if (keyed instanceof DConsumptionPlan)
    {
      DConsumptionPlan consumptionPlan = (DConsumptionPlan)keyed;
      consumptionPlan.setRouteStepKey(0L);
    }
    else if (keyed instanceof DDataDictionary)
    {
      DDataDictionary dataDictionary = (DDataDictionary)keyed;
      removeReferencedObjects(dataDictionary.getClasses());
    }
    else if (keyed instanceof DDataDictionaryClass)
    {
      DDataDictionaryClass dataDictionaryClass = (DDataDictionaryClass)keyed;
      dataDictionaryClass.setMessagePackKey(0L);
    }
    else if (keyed instanceof DDCSDefinition)
    {
      DDCSDefinition dcsDef = (DDCSDefinition)keyed;
      removeReferencedObjects(dcsDef.getDefinitionItems());
    }
    else if (keyed instanceof DDisplayItem)
    {
      DDisplayItem displayItem = (DDisplayItem)keyed;
      displayItem.setImageKey(0L);
    }
    else if (keyed instanceof DEquipment)
    {
      DEquipment equipment = (DEquipment)keyed;
      equipment.setLocationKey(0L);
      equipment.setEquipmentKeys(null);
      equipment.setWorkScheduleKey(0L);
    }
    else if (keyed instanceof DEquipmentClass)
    {
      DEquipmentClass equipmentClass = (DEquipmentClass)keyed;
      equipmentClass.setEquipmentClassEquipment(null);
    }
    else if (keyed instanceof DESignatureDefinition)
    {
      DESignatureDefinition esigDef = (DESignatureDefinition)keyed;
      esigDef.setCommentPackKey(0L);
      esigDef.setLocalMessagePack(0L);
    }
    else if (keyed instanceof DFlexibleStateModel)
    {
      DFlexibleStateModel fsm = (DFlexibleStateModel)keyed;
      fsm.setMessagePackKey(0L);
      fsm.setSemanticPropertySetKeys(null);
      removeReferencedObjects(fsm.getStates());
      removeReferencedObjects(fsm.getTransitionInstances());
    }
    else if (keyed instanceof DFSMConfiguration)
    {
      DFSMConfiguration fsmConfig = (DFSMConfiguration)keyed;
      removeReferencedObjects(fsmConfig.getFSMConfigurationItems());
    }
    else if (keyed instanceof DFSMConfigurationItem)
    {
      DFSMConfigurationItem fsmConfigItem = (DFSMConfigurationItem)keyed;
      fsmConfigItem.setFSMKey(0L);
    }
    else if (keyed instanceof DLabelDataDefinition)
    {
      DLabelDataDefinition labelDef = (DLabelDataDefinition)keyed;
      removeReferencedObjects(labelDef.getDLabelVariables());
    }
    else if (keyed instanceof DLabelVariable)
    {
      DLabelVariable labelVar = (DLabelVariable)keyed;
      labelVar.setLocaleKey(0L);
    }
    else if (keyed instanceof DLabelDesign)
    {
      DLabelDesign labelDesign = (DLabelDesign)keyed;
      labelDesign.setLocaleKey(0L);
    }
    else if (keyed instanceof DList)
    {
      DList list = (DList)keyed;
      // List items are dropped only for type 8. Lists of other types keep their items.
      if (list.getType() == 8)
        list.setListItems(null);
    }
    else if (keyed instanceof DLocation)
    {
      DLocation location = (DLocation)keyed;
      location.setChildLocationKeys(null);
    }
    else if (keyed instanceof DMasterRecipe)
    {
      DMasterRecipe masterRecipe = (DMasterRecipe)keyed;
      // The embedded MFC is cleared through its own branch, which resets its carrier class and
      // part keys.
      removeReferencedObjects(masterRecipe.getMfc());
      masterRecipe.setStepCapacities(null);
      masterRecipe.setProcessBOMKey(0L);
      masterRecipe.setRouteKey(0L);
    }
    else if (keyed instanceof DMFC)
    {
      DMFC mfc = (DMFC)keyed;
      mfc.setCarrierClassKey(0L);
      mfc.setPartKey(0L);
    }
    else if (keyed instanceof DPart)
    {
      DPart part = (DPart)keyed;
      part.setBillAccountKey(0L);
      part.setBuildAccountKey(0L);
      part.setShipAccountKey(0L);
      part.setUserAccountKeys(null);
      part.setCarrierClassKey(0L);
      removeReferencedObjects(part.getAlternateParts());
      removeReferencedObjects(part.getAlternatePartGroups());
    }
    else if (keyed instanceof DPartClass)
    {
      DPartClass partClass = (DPartClass)keyed;
      partClass.setPartClassParts(null);
    }
    else if (keyed instanceof DProcessBom)
    {
      DProcessBom processBom = (DProcessBom)keyed;
      processBom.setPartProducedKey(0L);
      removeReferencedObjects(processBom.getBomItems());
    }
    else if (keyed instanceof DProcessBomItem)
    {
      DProcessBomItem processBomItem = (DProcessBomItem)keyed;
      removeReferencedObjects(processBomItem.getAlternateParts());
      removeReferencedObjects(processBomItem.getAlternatePartGroups());
    }
    else if (keyed instanceof DProductionLine)
    {
      DProductionLine productionLine = (DProductionLine)keyed;
      productionLine.setCarrierKeys(null);
      productionLine.setLocationKey(0L);
      productionLine.setProductionQueueKeys(null);
      productionLine.setStorageUnitKeys(null);
      productionLine.setWorkCenterKeys(null);
      productionLine.setWorkScheduleKey(0L);
    }
    else if (keyed instanceof DProductionPlan)
    {
      DProductionPlan productionPlan = (DProductionPlan)keyed;
      productionPlan.setRouteStepKey(0L);
    }
    else if (keyed instanceof DProductionQueue)
    {
      DProductionQueue productionQueue = (DProductionQueue)keyed;
      productionQueue.setLocationKey(0L);
    }
    else if (keyed instanceof DReportDataDefinition)
    {
      DReportDataDefinition reportDef = (DReportDataDefinition)keyed;
      reportDef.setMessagePackKey(0L);
    }
    else if (keyed instanceof DReportDesign)
    {
      DReportDesign reportDes = (DReportDesign)keyed;
      reportDes.setReportDataDefKey(0L);
      reportDes.setLocaleKey(0L);
    }
    else if (keyed instanceof DResourceCondition)
    {
      DResourceCondition resourceCondition = (DResourceCondition)keyed;
      resourceCondition.setInitialFormKey(0L);
      resourceCondition.setDcsKeys(null);
      resourceCondition.setImageKey(0L);
    }
    else if (keyed instanceof DResourceRoute)
    {
      DResourceRoute resourceRoute = (DResourceRoute)keyed;
      resourceRoute.setInitialFormKey(0L);
      resourceRoute.setResourceSteps(null);
      resourceRoute.setResourceArcs(null);
    }
    else if (keyed instanceof DRoute)
    {
      DRoute route = (DRoute)keyed;
      route.setInitialFormKey(0L);
      route.setProductionLineKeys(null);
      removeReferencedObjects(route.getRouteSteps());
      removeReferencedObjects(route.getRouteQueues());
      removeReferencedObjects(route.getRouteArcs());
    }
    else if (keyed instanceof DRouteOperation)
    {
      DRouteOperation routeOperation = (DRouteOperation)keyed;
      routeOperation.setChecklistKey(0L);
      routeOperation.setInitialFormKey(0L);
      routeOperation.setDcsKeys(null);
      routeOperation.setImageKey(0L);
    }
    else if (keyed instanceof DRouteQueue)
    {
      DRouteQueue routeQueue = (DRouteQueue)keyed;
      routeQueue.setProductionQueueKeys(null);
    }
    else if (keyed instanceof DRouteStep)
    {
      DRouteStep routeStep = (DRouteStep)keyed;
      routeStep.setChecklistKey(0L);
      routeStep.setInitialFormKey(0L);
      routeStep.setOperationKey(0L);
      routeStep.setWorkCenterKeys(null);
      routeStep.setDcsKeys(null);
      routeStep.setEmbeddedRouteKeys(null);
    }
    else if (keyed instanceof DSemanticProperty)
    {
      DSemanticProperty sp = (DSemanticProperty)keyed;
      // The default value is dropped only when the data type is 8. Other defaults are kept.
      if (sp.getDataType() == 8)
        sp.setDefaultDataValue(null);
    }
    else if (keyed instanceof DSemanticPropertyOverride)
    {
      DSemanticPropertyOverride spo = (DSemanticPropertyOverride)keyed;
      spo.setSemanticPropertyKey(0L);
      // The override value is dropped unconditionally, whatever the data type of the referenced
      // property.
      spo.setOverrideDataValue(null);
    }
    else if (keyed instanceof DSemanticPropertySet)
    {
      DSemanticPropertySet  sps = (DSemanticPropertySet)keyed;
      sps.setSemanticPropertyKeys(null);
    }
    else if (keyed instanceof DSite)
    {
      DSite site = (DSite)keyed;
      site.setLocationKey(0L);
      site.setAreaKeys(null);
      site.setWorkScheduleKey(0L);
    }
    else if (keyed instanceof DState)
    {
      DState state = (DState)keyed;
      // Override values of each state are cleared through their own branch. DTransitionInstance
      // does the same.
      removeReferencedObjects(state.getOverrideValues());
    }
    else if (keyed instanceof DStation)
    {
      DStation station = (DStation)keyed;
      station.setInitialFormKey(0L);
      station.setLocationKey(0L);
      station.setWorkCenterKey(0L);
    }
    else if (keyed instanceof DStorageZone)
    {
      DStorageZone storageZone = (DStorageZone)keyed;
      storageZone.setCarrierKeys(null);
      storageZone.setLocationKey(0L);
      storageZone.setStorageUnitKeys(null);
    }
    else if (keyed instanceof DStorageUnitClass)
    {
      DStorageUnitClass unitClass = (DStorageUnitClass)keyed;
      unitClass.setStorageUnitClassStorageUnits(null);
    }
    else if (keyed instanceof DTask)
    {
      DTask task = (DTask)keyed;
      task.setMessagePackKey(0L);
      task.setLargeImageKey(0L);
      task.setSmallImageKey(0L);
      task.setTaskPermittedPrivilegeKey(0L);
      removeReferencedObjects(task.getTaskItems());
      removeReferencedObjects(task.getDisplayItems());
    }
    else if (keyed instanceof DTaskGroup)
    {
      DTaskGroup taskGroup = (DTaskGroup)keyed;
      taskGroup.setMessagePackKey(0L);
      taskGroup.setLargeImageKey(0L);
      taskGroup.setSmallImageKey(0L);
      taskGroup.setTaskGroupTaskRelationships(null);
    }
    else if (keyed instanceof DTaskItem)
    {
      DTaskItem taskItem = (DTaskItem)keyed;
      taskItem.setFilterKey(0L);
      taskItem.setFormKey(0L);
      taskItem.setActivitySetKey(0L);
      taskItem.setSmallImageKey(0L);
      taskItem.setLargeImageKey(0L);
      taskItem.setAccessPrivilege1Key(0L);
      taskItem.setAccessPrivilege2Key(0L);
      taskItem.setAccessPrivilege3Key(0L);
    }
    else if (keyed instanceof DTemplateRecipe)
    {
      DTemplateRecipe recipe = (DTemplateRecipe)keyed;
      // The template MFC is cleared through its own branch, which resets its carrier class and
      // part class keys.
      removeReferencedObjects(recipe.getTemplateMfc());
      recipe.setStepCapacities(null);
      recipe.setRouteKey(0L);
    }
    else if (keyed instanceof DTemplateMFC)
    {
      DTemplateMFC mfc = (DTemplateMFC)keyed;
      mfc.setCarrierClassKey(0L);
      mfc.setPartClassKey(0L);
    }
    else if (keyed instanceof DTestDefinition)
    {
      DTestDefinition test = (DTestDefinition)keyed;
      test.setTestResultCodeListKey(0L);
      test.setDefectCodeListKey(0L);
      test.setRepairCodeListKey(0L);
    }
    else if (keyed instanceof DTransitionInstance)
    {
      DTransitionInstance transition = (DTransitionInstance)keyed;
      removeReferencedObjects(transition.getOverrideValues());
    }
    else if (keyed instanceof DWorkCenter)
    {
      DWorkCenter workCenter = (DWorkCenter)keyed;
      workCenter.setCarrierKeys(null);
      workCenter.setEquipmentKeys(null);
      workCenter.setLocationKey(0L);
      workCenter.setStorageUnitKeys(null);
      workCenter.setWorkScheduleKey(0L);
    }
    else if (keyed instanceof DWorkCenterClass)
    {
      DWorkCenterClass workCenterClass = (DWorkCenterClass)keyed;
      workCenterClass.setWorkCenterClassWorkCenters(null);
    }
    else if (keyed instanceof DWorkDay)
    {
      DWorkDay workDay = (DWorkDay)keyed;
      removeReferencedObjects(workDay.getWorkEvents());
    }
    else if (keyed instanceof DWorkEvent)
    {
      DWorkEvent event = (DWorkEvent)keyed;
      event.setSemanticPropertyKeys(null);
      event.setSemanticPropertyKeysForShifts(null);
    }
    else if (keyed instanceof DWorkSchedule)
    {
      DWorkSchedule workSchedule = (DWorkSchedule)keyed;
      removeReferencedObjects(workSchedule.getWorkDays());
      removeReferencedObjects(workSchedule.getExceptionDays());
      workSchedule.setShiftKeys(null);
    }
    else if (keyed instanceof DUDADefinition)
    {
      DUDADefinition uda = (DUDADefinition)keyed;
      // A null item array skips the loop, because the null check is in the loop condition. A null
      // element inside the array would throw.
      DUDADefinitionItem items[] = uda.getItems();
      for (int i = 0; items != null && i < items.length; i++)
      {
        // Only items of type 8 are changed. For them the default is cleared in whichever form,
        // list or single value, the item uses.
        if (items[i].getType() == 8)
        {
          if (items[i].isListSupport())
            items[i].setDefaultListValue(null);
          else
            items[i].setDefaultValue(null);
          // The referred object id is reset only when the object type is an AT row type and the id
          // is non-zero.
          if (ATRowTypeHelper.isAnyATRowObjectType(items[i].getObjectType()) &&
              items[i].getReferredObjectId() != 0L)
          { 
            items[i].setReferredObjectId(0L);
          }
        }
      }
    }
    else if (keyed instanceof DUser)
    {
      // The initial form and shift keys are cleared. Group membership is then rebuilt instead of
      // cleared.
      DUser user = (DUser)keyed;
      user.setInitialFormKey(0L);
      user.setShiftKey(0L);
      // The user ends up in the single operator group, found by name in the target database. Any
      // memberships the user had before are replaced.
      try 
      {
        // build a new user-to-user-group relationship
        DUserGroupUser userGroupUser = new DUserGroupUser();
        // obtain the 'PlantOpsOperator' group key value.
        long operatorGroupKey = DSXUtilities.getUserGroupKeyFromDBByName(server, 
                                                                         "PlantOpsOperator");
        // setup the group key parameter
        userGroupUser.setGroupKey(operatorGroupKey);
        // setup the user key parameter
        userGroupUser.setUserKey(user.getKey());
        // use the privilege level of the 'PlantOpsOperator' privilege as role
        userGroupUser.setRole(User.BackwardSupport7xUser.getPrivilegeLevel("PlantOpsOperator"));
        // furthermore, attach the user to the user group via the user's 
        // 'userGroupUsers' array field.
        user.setUserGroupUsers(new DUserGroupUser[] { userGroupUser } );
      } 
      catch (Throwable t) 
      {
        // Any failure is logged and the import of this user continues.
        EventLog.writeError(t.toString(), 
                            this, 
                            "removeReferencedObjects(" + getDisplayName(keyed) + ")");
        
        // On failure the user is left with no group memberships rather than the ones it had
        // before.
        user.setUserGroupUsers(null);
      }
    }
    else if (keyed instanceof DUserGroup)
    {
      DUserGroup userGroup = (DUserGroup)keyed;
      // Only the shift key is cleared. The group's other fields are kept.
      userGroup.setShiftKey(0L);
    }
  } 
  
}
