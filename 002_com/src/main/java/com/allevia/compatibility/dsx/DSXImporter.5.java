package com.allevia.compatibility.dsx;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DBomItem;
import com.allevia.plantops.common.dataobjects.DConsumptionPlan;
import com.allevia.plantops.common.dataobjects.DFlexibleStateModel;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLDTagSetDefinition;
import com.allevia.plantops.common.dataobjects.DMFC;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DProcessBomItem;
import com.allevia.plantops.common.dataobjects.DProductionPlan;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DRouteStep;
import com.allevia.plantops.common.dataobjects.DStepCapacity;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DTaskItem;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUDADefinitionItem;
import com.allevia.plantops.common.utility.ATRowTypeHelper;
import java.util.Hashtable;

public class DSXImporter {
    private ObjectMap objectMap;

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
                        DKeyed originalObject = (DKeyed)objectMap.getOriginalObject(deObj.getKey(), referringObjectType);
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


}
