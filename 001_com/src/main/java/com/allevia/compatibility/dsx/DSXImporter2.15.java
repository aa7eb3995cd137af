package com.allevia.compatibility.dsx;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DBomItem;
import com.allevia.plantops.common.dataobjects.DConnection;
import com.allevia.plantops.common.dataobjects.DConnectionDirection;
import com.allevia.plantops.common.dataobjects.DConsumptionPlan;
import com.allevia.plantops.common.dataobjects.DFlexibleStateModel;
import com.allevia.plantops.common.dataobjects.DGraphInfo;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLocale;
import com.allevia.plantops.common.dataobjects.DMFC;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DPort;
import com.allevia.plantops.common.dataobjects.DProductionPlan;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DRouteStep;
import com.allevia.plantops.common.dataobjects.DSTADefinition;
import com.allevia.plantops.common.dataobjects.DSTADefinitionItem;
import com.allevia.plantops.common.dataobjects.DSemanticProperty;
import com.allevia.plantops.common.dataobjects.DSemanticPropertyOverride;
import com.allevia.plantops.common.dataobjects.DState;
import com.allevia.plantops.common.dataobjects.DStepCapacity;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DTaskItem;
import com.allevia.plantops.common.dataobjects.DTemplateMFC;
import com.allevia.plantops.common.dataobjects.DTemplateRecipe;
import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.dataobjects.DTransitionInstance;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUDADefinitionItem;
import com.allevia.plantops.common.dataobjects.IDConnectable;
import com.allevia.plantops.common.dataobjects.IExtendable;
import com.allevia.plantops.common.utility.ATRowTypeHelper;
import java.util.HashMap;
import java.util.Hashtable;

public class DSXImporter2
{
   private ServerImpl server;

   private ObjectMap objectMap;
   
   private ImportESignatureCallback esignatureCallback;
   private ImportLogCallback logCallback;
   
   
   // null Trx Start and Commit Time
   private DTimestamp nullTrxTime = new DTimestamp ();
   
   
   
   /**
    * After a connectable object is saved under a new key, its ports get new keys too. This
    * rewrites every port key held by the imported connectables' connections and graph infos from
    * the original key to the saved one.
    */
   private void updateKeysInConnectableReferences (DKeyed obj, long oldKey, long newKey) throws Exception
   {
      // Keys are remapped by type: oldKey is looked up among the original (pre-import) objects,
      // newKey among the objects already stored in the database.
      final short type = getType (obj);
      
      IDConnectable originalObj = 
         (IDConnectable) objectMap.getOriginalObject (oldKey, type);
      
      IDConnectable newObj = (IDConnectable) DSXUtilities.getObjectFromDB (server, newKey, type);
      
      // Maps an original port key (Long) to the new port key (Long). Ports are matched by name, so
      // an original port whose name has no counterpart in the saved object is left out, and
      // references to it keep their old key.
      Hashtable keysMap = new Hashtable ();
      
      // connectable object types whose connections and graph infos are updated
      final short types[] = new short[] {
            171,
            5,
            12,
            23,
            170,
            208,
            211,
            51
            };
      
      //
      // build old port key -> new port key map
      //
      Hashtable portNameKeys = new Hashtable ();
      
      DPort[] newPorts = newObj.getPorts ();
      if (newPorts != null)
      {
         for (int i=0; i < newPorts.length; i++)
         {
            // If two new ports share a name, the later one wins, so the map holds only the last
            // key for that name.
            portNameKeys.put (newPorts[i].getName(), newPorts[i].getKey ());
         }
      }
      
      DPort[] originalPorts = originalObj.getPorts();
      if (originalPorts != null)
      {
         for (int i=0; i < originalPorts.length; i++)
         {
            Long newPortKey = (Long) portNameKeys.get (originalPorts[i].getName());
            if (newPortKey != null)
            {
               keysMap.put (originalPorts[i].getKey(), newPortKey);
            }
         }
      }
      
      //
      // update all imported objects
      //
      for (int i=0; i < types.length; i++)
      {
         Object [] array = objectMap.getObjectsByType (types[i]);
         if (array != null)
         {
            for (int j=0; j < array.length; j++)
            {
               IDConnectable nextNew = (IDConnectable) array[j];
               // The original copy is what holds the old port keys. The new copy is what gets
               // updated, so both are fetched for each object.
               IDConnectable nextOriginal = (IDConnectable) 
                  objectMap.getOriginalObject ((DKeyed) array[j], types[i]);
                  
               updateKeysInConnectableReferences (nextNew, nextOriginal, keysMap);
            }
         }
      }
   }
      
   
   
   /**
    * Walks the original and new connections and graph infos side by side by index and writes the
    * mapped key into the new copy. The arrays are matched by position, so both copies must keep
    * the same order.
    */
   private void updateKeysInConnectableReferences (IDConnectable newObj, IDConnectable originalObj, Hashtable map)
   {
      //
      // connection
      //
      DConnection [] originalConns = originalObj.getConnections ();
      DConnection [] newConns = newObj.getConnections();
      
      // If either array is null, or the lengths differ, the index pairing can't be trusted, and
      // that whole section is left untouched.
      if (originalConns != null &&
          newConns != null &&
          originalConns.length == newConns.length)
      {
         for (int i=0; i < originalConns.length; i++)
         {
            DConnectionDirection [] originalDirs = originalConns[i].getDirections();
            DConnectionDirection [] newDirs = newConns[i].getDirections();
            if (originalDirs != null && newDirs != null &&
                originalDirs.length == newDirs.length)
            {
               for (int j=0; j < originalDirs.length; j++)
               {
                  // The lookup uses the original's key, not the new object's current key. A
                  // direction already rewritten by an earlier call therefore still resolves
                  // through its original value.
                  Long portKey = (Long) map.get (originalDirs[j].getSourcePortKey());
                  // A key missing from the map is not a port of the remapped object, so it is kept
                  // as it is.
                  if (portKey != null)
                  {
                     newDirs[j].setSourcePortKey (portKey);
                  }                
                  
                  portKey = (Long) map.get (originalDirs[j].getDestinationPortKey());
                  if (portKey != null)
                  {                     
                     newDirs[j].setDestinationPortKey (portKey);
                  }
               }
            }
         }
      }
      
      DGraphInfo [] originalGIs = originalObj.getGraphInfos();
      DGraphInfo [] newGIs = newObj.getGraphInfos();
      if (originalGIs != null &&
          newGIs != null &&
          originalGIs.length == newGIs.length)
      {
         for (int i=0; i < originalGIs.length; i++)
         {
            // Graph infos are remapped through the same port-key map as connection directions.
            Long key = (Long) map.get (originalGIs[i].getObjectKey());
            if (key != null)
            {
               newGIs[i].setObjectKey (key);
            }
         }
      }
   }
   
   

   /**
    * After an object gets a new key, any state or transition override on an imported flexible
    * state model that stores the old key as its value is rewritten to the new key. Only overrides
    * whose semantic property has data type 8 are checked.
    */
   private void updateKeysInSemanticPropertyOverride (DKeyed newObj, long oldObjKey, long newObjKey) 
      throws Exception
   {
      // Semantic properties that were saved this run are looked up first. Otherwise the import map
      // is used, so a property that was saved and one only read from the file both resolve.
      HashMap semanticPropertyKeys = 
         objectMap.getSavedObjectsByKeyTable ((short) 129);
      
      Object [] forecastStateModels = 
         objectMap.getObjectsByType ((short) 128);
      // getObjectsByType is not null-checked here, unlike in
      // updateKeysInSTADefinitionItemReferences.
      for (int i=0; i < forecastStateModels.length; i++)
      {
         DFlexibleStateModel fsm = (DFlexibleStateModel) forecastStateModels[i];
         
         //
         // update override semantic property of states
         //
         DState [] states = fsm.getStates();
         
         if (states != null)
         {
            for (int j=0; j < states.length; j++)
            {
               DSemanticPropertyOverride [] overrides =
                  states[j].getOverrideValues ();
               
               for (int k=0; overrides != null && k < overrides.length; k++)
               {
                  // The stored property key may be negative. The absolute value is used so that
                  // both signs find the same property.
                  long spKey = Math.abs (overrides[k].getSemanticPropertyKey());
                  DSemanticProperty sp = 
                     (DSemanticProperty) semanticPropertyKeys.get (new Long (spKey)); 
                  if (sp == null)
                  {
                     sp = 
                        (DSemanticProperty) objectMap.getObject (spKey, (short) 129);
                  }
                  
                  if (sp != null)
                  {
                     if (sp.getDataType() == 8)
                     {
                        // The override value is a string holding a key. It is compared through
                        // equals(String, long), and only a match is replaced, with the new key
                        // written in decimal.
                        if (equals (overrides[k].getOverrideDataValue(), oldObjKey))
                        {
                           overrides[k].setOverrideDataValue (String.valueOf (newObjKey));
                        }
                     }
                  }
               }
            }
         }
         
         //
         // update override semantic property of transitions
         //
         DTransitionInstance [] transitions = fsm.getTransitionInstances();
         if (transitions != null)
         {
            for (int j=0; j < transitions.length; j++)
            {
               DSemanticPropertyOverride [] overrides =
                  transitions[j].getOverrideValues() ;
               
               for (int k=0; overrides != null && k < overrides.length; k++)
               {
                  long spKey = Math.abs (overrides[k].getSemanticPropertyKey());
                  DSemanticProperty sp = 
                     (DSemanticProperty) semanticPropertyKeys.get (new Long (spKey)); 
                  if (sp == null)
                  {
                     sp = 
                        (DSemanticProperty) objectMap.getObject (spKey, (short) 129);
                  }
                  
                  if (sp != null)
                  {
                     if (sp.getDataType() == 8)
                     {
                        if (equals (overrides[k].getOverrideDataValue(), oldObjKey))
                        {
                           overrides[k].setOverrideDataValue (String.valueOf (newObjKey));
                        }
                     }
                  }
               }
            }
         }
      }   
   }
   
   

   /**
    * Rewrites the default value of imported semantic properties of data type 8 whose object type
    * is objType. The match is made against the original default, so a default already changed in
    * the new copy is still found.
    */
   private void updateKeysInSemanticPropertyReferences (short objType, long oldKey, long newKey) throws Exception
   {
      Object [] newObjs = objectMap.getObjectsByType ((short) 129);
      for (int i=0; i < newObjs.length; i++)
      {
         DSemanticProperty newObj = (DSemanticProperty) newObjs[i];
         DSemanticProperty originalObj = (DSemanticProperty)
            objectMap.getOriginalObject (newObj.getKey(), (short) 129);
         
         // A property with no original copy was not taken from the import file, and it is skipped.
         if (originalObj != null)
         {
            if (newObj.getDataType() == 8 &&
                newObj.getObjectType() == objType)
            {
               if (equals (originalObj.getDefaultDataValue(), oldKey))
               {
                  newObj.setDefaultDataValue (String.valueOf (newKey));
               }
            }
         }
      }      
   }   
   
   
   /**
    * When an object of type 60 gets a new key, STA definition items of type 64 or 168 that point
    * at the old key are repointed. Other combinations are left alone.
    */
   private void updateKeysInSTADefinitionItemReferences (short objType, long oldKey, long newKey) throws Exception
   {
      final Object [] flexibleSTModels = objectMap.getObjectsByType ((short) 128);
      
      for (int i=0; flexibleSTModels != null && i < flexibleSTModels.length; i++)
      {
         DFlexibleStateModel flexibleSTModel = (DFlexibleStateModel) flexibleSTModels[i];
         
         final DSTADefinition staDefinition = flexibleSTModel.getSTADefinition();
         if (staDefinition != null)
         {
            final DSTADefinitionItem [] items = staDefinition.getSTADefinitionItems();
            
            if (items != null)
            {
               for (int j=0 ; j < items.length; j++)
               {
                  // The definition key may be stored negated. After Math.abs it matches oldKey
                  // either way, but the write stores newKey as a positive value.
                  long key = Math.abs (items[j].getObjectDefinitionKey());
                  final short type = items[j].getObjectType();
                  
                  if (objType == 60 &&
                      (type == 64 ||
                       type == 168))
                  {
                     if (key == oldKey)
                     {
                        items[j].setObjectDefinitionKey (newKey);
                     }
                  }
               }               
            }
         }
      }      
   }      
   
   
   
   /**
    * When a route is saved with a new key, its steps get new keys too. Every BOM plan, recipe MFC,
    * step capacity and AT row that pointed at a step of the old route is repointed to the new step
    * with the same name.
    */
   private void updateKeysInStepReferences (DKeyed ob, long oldRouteKey, long newRouteKey) throws Exception
   {
      DRoute oldRoute = (DRoute) objectMap.getOriginalObject (oldRouteKey, 
         (short) 30); 
      
      // newRouteSteps stays null if the route can't be reloaded. find is then given null, and any
      // lookup falls through without changes.
      DRoute newRoute = getObjectRetrievalProxy ().getRouteByKey (newRouteKey, null);
      DRouteStep [] newRouteSteps = null;
      if (newRoute != null)
      {
         newRouteSteps = newRoute.getRouteSteps(); 
      }
            
      //
      // update BOM
      //
      Object [] boms = objectMap.getObjectsByType ((short) 2);
      for (int i=0; i < boms.length; i++)
      {
         DBom bom = (DBom) boms[i];
         DBomItem [] bomItems = bom.getBomItems ();
         
         if (bomItems != null)
         {
            for (int j=0; j < bomItems.length; j++)
            {
               //
               // update consumption plan
               //
               DConsumptionPlan [] consumptionPlans = bomItems[j].getConsumptionPlans();
               if (consumptionPlans != null)
               {
                  for (int k=0; k < consumptionPlans.length; k++)
                  {
                     long oldStepKey = consumptionPlans[k].getRouteStepKey();
                     // Only step keys that belonged to the old route are touched. Steps of other
                     // routes map to a different route key.
                     long tmpRouteKey = objectMap.getRouteKeyByStepKey (oldStepKey);
                     if (oldRouteKey == tmpRouteKey)
                     {
                        // Steps are matched across the old and new route by name. A step renamed
                        // or dropped in the saved route is left with its old key.
                        String stepName = objectMap.getStepNameByStepKey (oldStepKey);
                        
                        DRouteStep newRouteStep = null;
                        newRouteStep = (DRouteStep) find (stepName, newRouteSteps);
                        if (newRouteStep != null)
                        {
                           consumptionPlans[k].setRouteStepKey (newRouteStep.getKey());
                        }
                     }
                  }
               }
               
               // 
               // update production plan
               //
               DProductionPlan [] productionPlans = bomItems[j].getProductionPlans();
               if (productionPlans != null)
               {
                  for (int k=0; k < productionPlans.length; k++)
                  {
                     long oldStepKey = productionPlans[k].getRouteStepKey();
                     long tmpRouteKey = objectMap.getRouteKeyByStepKey (oldStepKey);
                     if (oldRouteKey == tmpRouteKey)
                     {
                        String stepName = objectMap.getStepNameByStepKey (oldStepKey);
                        
                        DRouteStep newRouteStep = null;
                        newRouteStep = (DRouteStep) find (stepName, newRouteSteps);
                        if (newRouteStep != null)
                        {
                           productionPlans[k].setRouteStepKey (newRouteStep.getKey());
                        }
                     }                     
                  }                  
               }               
            }
         }
      }
      
      //
      // update Master Recipe
      //
      Object[] recipes = objectMap.getObjectsByType ((short) 107);
      for (int i=0; i < recipes.length; i++)
      {
         DMasterRecipe recipe = (DMasterRecipe) recipes[i];
         DMFC [] mfcs = recipe.getMfc();
         
         if (mfcs != null)
         {
            for (int j=0; j < mfcs.length; j++)
            {
               // update In Step Key
               long oldStepKey = mfcs[j].getInStepKey();
               long routeKey = objectMap.getRouteKeyByStepKey (oldStepKey);
               if (oldRouteKey == routeKey)
               {
                  String stepName = objectMap.getStepNameByStepKey (oldStepKey);
                  DRouteStep newRouteStep = null;
                  newRouteStep = (DRouteStep) find (stepName, newRouteSteps);
                  if (newRouteStep != null)
                  {
                     mfcs[j].setInStepKey (newRouteStep.getKey());
                  }
               }               
               
               // update Out Step Key
               oldStepKey = mfcs[j].getOutStepKey();
               routeKey = objectMap.getRouteKeyByStepKey (oldStepKey);
               if (oldRouteKey == routeKey)
               {
                  String stepName = objectMap.getStepNameByStepKey (oldStepKey);
                  DRouteStep newRouteStep = null;
                  newRouteStep = (DRouteStep) find (stepName, newRouteSteps);
                  if (newRouteStep != null)
                  {
                     mfcs[j].setOutStepKey (newRouteStep.getKey());
                  }
               }           
            }
         }
         
         //
         // update step capacity
         //
         DStepCapacity [] capacities = recipe.getStepCapacities ();
         if (capacities != null)
         {
            for (int j=0; j < capacities.length; j++)
            {
               long oldStepKey = capacities[j].getStepKey();
               long routeKey = objectMap.getRouteKeyByStepKey (oldStepKey);
               if (oldRouteKey == routeKey)
               {
                  String stepName = objectMap.getStepNameByStepKey (oldStepKey);
                  DRouteStep newRouteStep = null;
                  newRouteStep = (DRouteStep) find (stepName, newRouteSteps);
                  if (newRouteStep != null)
                  {
                     capacities[j].setStepKey (newRouteStep.getKey());
                  }
               }                  
            }  
         }
      }
      
      //
      // update Master Recipe Template
      //
      Object [] recipeTemplates = objectMap.getObjectsByType ((short) 221);
      for (int i=0; i < recipeTemplates.length; i++)
      {
         DTemplateRecipe recipeTemplate = (DTemplateRecipe) recipeTemplates[i];
         
         DTemplateMFC [] mfcTemplates = recipeTemplate.getTemplateMfc();
         
         if (mfcTemplates != null)
         {
            for (int j=0; j < mfcTemplates.length; j++)
            {
               // update In Step Key
               long oldStepKey = mfcTemplates[j].getInStepKey();
               long routeKey = objectMap.getRouteKeyByStepKey (oldStepKey);
               if (oldRouteKey == routeKey)
               {
                  String stepName = objectMap.getStepNameByStepKey (oldStepKey);
                  DRouteStep newRouteStep = null;
                  newRouteStep = (DRouteStep) find (stepName, newRouteSteps);
                  if (newRouteStep != null)
                  {
                     mfcTemplates[j].setInStepKey (newRouteStep.getKey());
                  }
               }               
               
               // update Out Step Key
               oldStepKey = mfcTemplates[j].getOutStepKey();
               routeKey = objectMap.getRouteKeyByStepKey (oldStepKey);
               if (oldRouteKey == routeKey)
               {
                  String stepName = objectMap.getStepNameByStepKey (oldStepKey);
                  DRouteStep newRouteStep = null;
                  newRouteStep = (DRouteStep) find (stepName, newRouteSteps);
                  if (newRouteStep != null)
                  {
                     mfcTemplates[j].setOutStepKey (newRouteStep.getKey());
                  }
               }                  
            }            
         }
         
         // update Step Capacity
         DStepCapacity [] stepCapacities = recipeTemplate.getStepCapacities ();
         if (stepCapacities != null)
         {
            for (int j=0; j < stepCapacities.length; j++)
            {
               long oldStepKey = stepCapacities[j].getStepKey();
               long routeKey = objectMap.getRouteKeyByStepKey (oldStepKey);
               if (oldRouteKey == routeKey)
               {
                  String stepName = objectMap.getStepNameByStepKey (oldStepKey);
                  DRouteStep newRouteStep = null;
                  newRouteStep = (DRouteStep) find (stepName, newRouteSteps);
                  if (newRouteStep != null)
                  {
                     stepCapacities[j].setStepKey (newRouteStep.getKey());
                  }
               }                                       
            }
         }
      }
      
      //
      // update AT row tables
      //
      if (oldRoute != null)
      {
         DRouteStep [] oldRouteSteps = oldRoute.getRouteSteps();
         if (oldRouteSteps != null)
         {
            for (int i=0; i < oldRouteSteps.length; i++)
            {
               DRouteStep oldStep = oldRouteSteps[i];
               String oldStepName = oldStep.getName();
               
               DRouteStep newStep = (DRouteStep) find (oldStepName, newRouteSteps);
               if (newStep != null)
               {
                  updateKeysInATRowReferences ((short) 34, 
                     oldStep.getKey(), newStep.getKey());
               }
            }
         }
      }
   }
   

   /**
    * Repoints access-privilege keys in task items after a privilege gets a new key. Items of the
    * new and original task are paired by index.
    */
   private void updateKeysInTaskItemReferences (short taskType, DAccessPrivilege ob, 
         long oldKey, long newKey) 
   {
      Object [] objs = objectMap.getObjectsByType (taskType);
      for (int i=0; i < objs.length; i++)
      {
         DTask task = (DTask) objs[i];
         DTask originalTask = (DTask) objectMap.getOriginalObject (task.getKey(), taskType);
         if (originalTask != null)
         {
            DTaskItem [] taskItems = task.getTaskItems();
            DTaskItem [] originalTaskItems = originalTask.getTaskItems();
            // If the arrays can't be paired by index, this returns from the whole method, not just
            // this task, so the remaining tasks are not processed.
            if (taskItems == null || originalTaskItems == null ||
                taskItems.length > originalTaskItems.length)
            {
               return;
            }
            
            for (int j=0; j < taskItems.length; j++)
            {
               updateKeysInTaskItemReferences (task, taskItems[j], originalTaskItems[j], oldKey, newKey);
            }
         }
      }
   }

 
   /**
    * Each of the three privilege slots is checked separately against the original item, so one
    * privilege used in several slots is replaced in all of them.
    */
   private void updateKeysInTaskItemReferences (DTask task, DTaskItem taskItem, 
         DTaskItem originalTaskItem, long oldPrivilegeKey, long newPrivilegeKey)
   {
      if (originalTaskItem.getAccessPrivilege1Key() == oldPrivilegeKey)
      {
         taskItem.setAccessPrivilege1Key (newPrivilegeKey);
         // A flag of 0 is left at 0. Only a nonzero flag is forced to 2, which marks the item, and
         // its task, as updated.
         if (taskItem.getModificationFlag() != 0)
         {
            taskItem.setModificationFlag ((short) 2);
         }
         if (task.getModificationFlag() != 0)
         {
            task.setModificationFlag ((short) 2);
         }
      }
      
      if (originalTaskItem.getAccessPrivilege2Key() == oldPrivilegeKey)
      {
         taskItem.setAccessPrivilege2Key (newPrivilegeKey);
         if (taskItem.getModificationFlag() != 0)
         {
            taskItem.setModificationFlag ((short) 2);
         }
         if (task.getModificationFlag() != 0)
         {
            task.setModificationFlag ((short) 2);
         }
      }
      
      if (originalTaskItem.getAccessPrivilege3Key() == oldPrivilegeKey)
      {
         taskItem.setAccessPrivilege3Key (newPrivilegeKey);
         if (taskItem.getModificationFlag() != 0)
         {
            taskItem.setModificationFlag ((short) 2);
         }
         if (task.getModificationFlag() != 0)
         {
            task.setModificationFlag ((short) 2);
         }
      }      
   }

   
   /**
    * Rewrites a UDA definition item's default value when it refers to an object of objType with
    * the old key. For type 60, items referring to any AT row object type are included as well.
    */
   private void updateKeysInUDADefaultValueReferences (DUDADefinitionItem newItem, 
         DUDADefinitionItem originalItem, short objType, long oldKey, long newKey) throws Exception
   {
      if (newItem == null || originalItem == null)
      {
         return;
      }
      
      boolean traverse = false;
      if (newItem.getType() == 8)
      {
         if (newItem.getObjectType() == objType)
         {
            traverse = true;
         }
         else if (objType == 60)
         {
            // also include AT row object references
            traverse = ATRowTypeHelper.isAnyATRowObjectType (newItem.getObjectType());
         }
      }
      
      if (traverse)
      {
         // A single-valued item keeps one key string. A list item keeps an array, and each entry
         // is compared by position against the original list.
         if (!newItem.isListSupport())
         {
            String valueKey = originalItem.getDefaultValue ();
            
            if (equals (valueKey, oldKey))
            {
               newItem.setDefaultValue (String.valueOf (newKey));         
            }
         }
         else
         {               
            String [] originalValueKeys = originalItem.getDefaultListValue ();
            // Writes go straight into the array returned by the new item. This assumes the new
            // list is at least as long as the original one.
            String [] newValueKeys = newItem.getDefaultListValue();
            
            for (int i=0; originalValueKeys != null && i < originalValueKeys.length; i++)
            {
               if (equals (originalValueKeys[i], oldKey))
               {
                  newValueKeys[i] = String.valueOf (newKey);
               }
            }
         }

         // The referred-object id is remapped only for type 60. Other types change just the
         // default values.
         if (originalItem.getReferredObjectId() == oldKey &&
             objType == 60)
         {
            newItem.setReferredObjectId (newKey);
         }
      }
   }   

   
   private void updateKeysInUDADefaultValueReferences (DUDADefinitionItem [] newItems,
         DUDADefinitionItem [] originalItems, short objType, long oldKey, long newKey) throws Exception
   {
      // The new items are paired with the originals by index. When there are more new items than
      // originals, or either array is null, nothing is updated.
      if (newItems == null || originalItems == null ||
          newItems.length > originalItems.length)
      {
         return;
      }
      
      for (int i=0; i < newItems.length; i++)
      {
         updateKeysInUDADefaultValueReferences (newItems[i], originalItems[i], objType, oldKey, newKey);         
      }
   }
   
   
   private void updateKeysInUDADefaultValueReferences (short objType, long oldKey, long newKey) throws Exception
   {
      //
      // update default value reference objects
      //
      Object [] udaDefinitions = objectMap.getObjectsByType ((short) 46);
      for (int i=0; i < udaDefinitions.length; i++)
      {
         DUDADefinition newObj = (DUDADefinition) udaDefinitions[i];
         DUDADefinition originalObj = (DUDADefinition)
            objectMap.getOriginalObject (newObj.getKey(), (short) 46);
         
         if (originalObj != null)
         {
            updateKeysInUDADefaultValueReferences (newObj.getItems(), originalObj.getItems(), 
               objType, oldKey, newKey);
         }
      }
   }

   
   /**
    * Reloads every locale from the server, so the map reflects keys assigned by saves done during
    * the import.
    */
   private void updateLocaleItemsMap () throws Exception
   {
      final DLocale [] localeItems = getObjectRetrieval2Proxy().getLocales (null);
      objectMap.updateAllLocaleItems (localeItems);
   }

   
   /**
    * Only extendable objects are saved. When the create or update privilege demands a performer or
    * verifier signature, the signature is gathered before the save.
    */
   private void updateNamedUDA (DKeyed obj) throws Exception
   {
      if (obj instanceof IExtendable)
      {
         AccessPrivilege ap = getCreateOrUpdatePrivilege (obj);      
         if (ap != null &&
             (ap.getPerformedBySignature() != null ||
              ap.getVerifiedBySignature() != null))
         {
            esignatureCallback.inputESignature (ap);
         }
   
         // Saves use a zeroed timestamp for the transaction start and commit time.
         save (obj, nullTrxTime, Utility.stripClassName (getClass().getName()), getCurrentTrxInfo (ap));
         if (logCallback != null)
         {
            // 1 for a new object, 2 for an updated one
            logCallback.log (obj, (obj.getModificationFlag () == 0) 
               ? (short) 1 : (short) 2);
         }
      }
   }
   
   
   /**
    * Per-import lookup tables. Each is keyed first by object type (Short) unless noted. The
    * original maps keep the objects as read from the import, and the saved maps keep them as
    * stored.
    */
   class ObjectMap 
   {
      // <object type (Short), <key (Long), DKeyed>>
      HashMap originalObjects;
      
      // <object type (Short), <key (Long), DKeyed>>
      HashMap objectsByKey;
      
      // <object type (Short), <name (String), DKeyed>>
      HashMap objectsByName;
      
      // <object type (Short), <DKeyed []>>
      HashMap importInProgressObjects;
      
      // <object type (Short), <original object name (String), current object>>
      HashMap importIntermediateObjects;
      
      // <object type (Short), <key (Long), DKeyed>>
      HashMap savedObjectsByKey;
      
      // <step key (Long), route key (Long)>
      HashMap stepKeyToRouteKey;
      
      // <step key (Long), step name (String)>
      HashMap stepKeyToStepName;
      
      HashMap fsmStateKeyToName;
      
      // <fsm model key (Long), DFlexibleStateModel>
      HashMap fsmKeyMap;
      
      HashMap localeItemsMap;
      
      // <locale key (Long), locale>
      HashMap<Long, DLocale> localeItemsMapByKey;
      
      // <port key or connection key (Long), connectable key (Long)>
      HashMap portKeyOrConnectionKeyToConnectableKey;
      
      // <connectable key (Long), connectable type (Short)>
      HashMap connectableKeyToType;
      
      ObjectMap ()
      {
         originalObjects = new HashMap ();
         objectsByKey = new HashMap ();
         objectsByName = new HashMap ();
         importInProgressObjects = new HashMap ();
         importIntermediateObjects = new HashMap ();
         savedObjectsByKey = new HashMap ();
         stepKeyToRouteKey = new HashMap ();
         stepKeyToStepName = new HashMap ();
         fsmStateKeyToName = new HashMap ();
         fsmKeyMap = new HashMap ();
         localeItemsMap = new HashMap ();
         localeItemsMapByKey = new HashMap<Long, DLocale>();
         portKeyOrConnectionKeyToConnectableKey = new HashMap ();
         connectableKeyToType = new HashMap ();
      }
   }
}
