package com.allevia.compatibility.dsx;
import com.allevia.plantops.common.dataobjects.DATCell;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DActivitySet;
import com.allevia.plantops.common.dataobjects.DActivitySetVariable;
import com.allevia.plantops.common.dataobjects.DApplication;
import com.allevia.plantops.common.dataobjects.DApplicationItem;
import com.allevia.plantops.common.dataobjects.DApplicationLogItem;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DBomItem;
import com.allevia.plantops.common.dataobjects.DConfigurationProperty;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLDTagDefinition;
import com.allevia.plantops.common.dataobjects.DLDTagSetDefinition;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DParameter;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DResourceRoute;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DRouteStep;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUDADefinitionItem;
import com.allevia.plantops.common.utility.ATRowTypeHelper;
import com.allevia.plantops.common.utility.DataObjectUtility;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class DSXImporter {
	/** Map which keeps info about original objects through the import process. */
	private ObjectMap objectMap;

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
						DRouteStep tmp = (DRouteStep) find(objectMap.getStepNameByStepKey(routeStepKeys[i]), route.getRouteSteps());
						if (tmp != null) {
							routeStepKeys[i] = tmp.getKey();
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
		DATDefinition tmp = (DATDefinition) objectMap.getOriginalObject(oldKey, (short) 60);
		DATDefinition newTmp = getObjectRetrievalProxy().getATDefinitionByKey(newKey, null);

		DATDefinition[] tmpDep = tmp != null ? tmp.getDependentATDefinitions() : null;
		DATDefinition[] newTmpDep = newTmp != null ? newTmp.getDependentATDefinitions() : null;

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
		if (tmpDep != null) {
			Arrays.sort(tmpDep, compDefName);
		}
		if (newTmpDep != null) {
			Arrays.sort(newTmpDep, compDefName);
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
				if (tmpDep == null || newTmpDep == null || tmpDep.length != newTmpDep.length) {
					continue;
				}
				// For each original dependent row, find the old dependent definition it pointed to
				// and take the definition at the same sorted position in the new list. For
				// example, if the sorted old dependents hold keys 11 and 12 and the new ones hold
				// 21 and 22, a dependent row that pointed to 12 now points to 22.
				for (int j = 0; j < originalDeps.length; j++) {
					for (int t = 0; t < tmpDep.length; t++) {
						if (originalDeps[j].getAtDefinitionKey() == tmpDep[t].getKey()) {
							deps[j].setAtDefinitionKey(newTmpDep[t].getKey());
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
				if (tmpDep == null || newTmpDep == null || tmpDep.length != newTmpDep.length) {
					continue;
				}
				for (int j = 0; j < originalDeps.length; j++) {
					for (int t = 0; t < tmpDep.length; t++) {
						if (originalDeps[j].getAtDefinitionKey() == tmpDep[t].getKey()) {
							deps[j].setAtDefinitionKey(newTmpDep[t].getKey());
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
				// Only cells with data type 8 and the given referenced type hold object keys.
				if ((dataCells[i].getDataType() == 8)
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
}
