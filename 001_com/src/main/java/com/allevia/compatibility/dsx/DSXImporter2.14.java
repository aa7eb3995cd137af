package com.allevia.compatibility.dsx;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DActivitySet;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DBomItem;
import com.allevia.plantops.common.dataobjects.DConnection;
import com.allevia.plantops.common.dataobjects.DFlexibleStateModel;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLDTagSetDefinition;
import com.allevia.plantops.common.dataobjects.DMFC;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DParameter;
import com.allevia.plantops.common.dataobjects.DPort;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DProcessBomItem;
import com.allevia.plantops.common.dataobjects.DResourceRoute;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DRouteStep;
import com.allevia.plantops.common.dataobjects.DTemplateRecipe;
import com.allevia.plantops.common.dataobjects.DUDAInstanceItem;
import com.allevia.plantops.common.dataobjects.IDConnectable;
import com.allevia.plantops.common.dataobjects.IExtendable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

public class DSXImporter2 {

	private ServerImpl server;
	private ObjectMap objectMap;
	/**
	 * Maps old port and connection keys to their new keys, filled by updateKeysInReferences.
	 */
	private HashMap connectableMap = new HashMap();

	/**
	 * Pairs stored and source UDA items by index. Nothing is done when either array is null, or
	 * when the stored array is longer than the source.
	 */
	private void updateKeysInNamedUDAReferences(DUDAInstanceItem[] dbItems,
			DUDAInstanceItem[] srcItems, String udaItemName, long replaceKey,
			long replacementKey) throws Exception {
		if (dbItems == null || srcItems == null
				|| dbItems.length > srcItems.length) {
			return;
		}

		for (int i = 0; i < dbItems.length; i++) {
			updateKeysInNamedUDAReferences(dbItems[i], srcItems[i], udaItemName, replaceKey, replacementKey);
		}
	}

	private void updateKeysInNamedUDAReferences(IExtendable dbEntity,
			IExtendable srcEntity, String udaItemName, long replaceKey,
			long replacementKey) throws Exception {
		// Objects without a counterpart, or without user-defined attributes on both copies, are
		// left unchanged.
		if (dbEntity == null || srcEntity == null) {
			return;
		}

		if (dbEntity.getUserDefinedAttributes() != null
				&& srcEntity.getUserDefinedAttributes() != null) {
			updateKeysInNamedUDAReferences(dbEntity.getUserDefinedAttributes()
					.getDataItems(), srcEntity.getUserDefinedAttributes()
					.getDataItems(), udaItemName, replaceKey, replacementKey);
		}
	}

	private void updateKeysInNamedUDAReferences(IExtendable[] dbEntities,
			IExtendable[] srcEntities, String udaItemName, long replaceKey,
			long replacementKey) throws Exception {
		if (dbEntities == null || srcEntities == null
				|| dbEntities.length > srcEntities.length) {
			return;
		}

		for (int j = 0; j < dbEntities.length; j++) {
			updateKeysInNamedUDAReferences(dbEntities[j], srcEntities[j], udaItemName,
					replaceKey, replacementKey);
		}
	}

	/**
	 * Looks up which object types and UDA item names can refer to objectType, then fixes each of
	 * them; a null set means no UDA refers to this type.
	 */
	private void updateKeysInNamedUDAReferences(short objectType,
			long replacedKey, long replacementKey) throws Exception {

		HashSet namedUdaEntries = NamedUDAReferenceMappings
				.getReferringEntrySet(objectType);

		if (namedUdaEntries == null) {
			return;
		}

		Iterator i = namedUdaEntries.iterator();
		while (i.hasNext()) {
			NamedUDAReferenceMappings.NamedUDAReferringEntry entry = (NamedUDAReferenceMappings.NamedUDAReferringEntry) i.next();

			updateKeysInNamedUDAReferences(entry.referringObjectType,
					entry.udaItemName, replacedKey, replacementKey);

		}

	}

	/**
	 * Fixes named UDA items called udaItemName on objects of objectType. When objectType is a
	 * child type, the parent type is the one stored in the map.
	 */
	private void updateKeysInNamedUDAReferences(short objectType,
			String udaItemName, long replacedKey, long replacementKey)
			throws Exception {

		short parentType = getParentReferringObjectType(objectType);

		Object[] dbObjects = objectMap.getObjectsByType(parentType);

		for (int i = 0; i < dbObjects.length; i++) {
			DKeyed dbObject = (DKeyed) dbObjects[i];

			DKeyed srcObject = objectMap.getOriginalObject(dbObject.getKey(),
					parentType);

			if (srcObject == null) {
				continue;
			}

			// the referring object is the stored object itself
			if (parentType == objectType) {
				updateKeysInNamedUDAReferences((IExtendable) dbObject,
						(IExtendable) srcObject, udaItemName,
						replacedKey, replacementKey);
				continue;
			}

			// otherwise the referring objects are children of the stored object
			switch (objectType) {
			case 3:
				updateKeysInNamedUDAReferences((IExtendable[]) (Object) ((DBom) dbObject).getBomItems(),
						(IExtendable[]) (Object) ((DBom) srcObject).getBomItems(), udaItemName,
						replacedKey, replacementKey);
				break;
			case 29:
				updateKeysInNamedUDAReferences((IExtendable[]) (Object) ((DResourceRoute) dbObject)
						.getResourceSteps(), (IExtendable[]) (Object) ((DResourceRoute) srcObject)
						.getResourceSteps(), udaItemName, replacedKey,
						replacementKey);
				break;
			case 34:
				updateKeysInNamedUDAReferences((IExtendable[]) (Object) ((DRoute) dbObject)
						.getRouteSteps(), (IExtendable[]) (Object) ((DRoute) srcObject).getRouteSteps(),
						udaItemName, replacedKey, replacementKey);
				break;
			// Alternate bom items, consumption plans and production plans sit two levels down,
			// under each bom item, so the walk goes through the bom items first.
			case 72:
				{
					DBomItem[] dbItems = ((DBom) dbObject).getBomItems();
					DBomItem[] srcItems = ((DBom) srcObject).getBomItems();

					// A stored bom with more items than its source cannot be paired, so this bom
					// is skipped.
					if (dbItems == null || srcItems == null
							|| dbItems.length > srcItems.length) {
						break;
					}

					for (int j = 0; j < dbItems.length; j++) {
						updateKeysInNamedUDAReferences((IExtendable[]) (Object) dbItems[j].getAlternateBomItems(),
								(IExtendable[]) (Object) srcItems[j].getAlternateBomItems(), udaItemName,
								replacedKey, replacementKey);
					}

				}
				break;
			case 75:
				{
					DBomItem[] dbItems = ((DBom) dbObject).getBomItems();
					DBomItem[] srcItems = ((DBom) srcObject).getBomItems();

					if (dbItems == null || srcItems == null
							|| dbItems.length > srcItems.length) {
						break;
					}

					for (int j = 0; j < dbItems.length; j++) {
						updateKeysInNamedUDAReferences((IExtendable[]) (Object) dbItems[j].getConsumptionPlans(),
								(IExtendable[]) (Object) srcItems[j].getConsumptionPlans(), udaItemName,
								replacedKey, replacementKey);
					}

				}
				break;
			case 78:
				{
					DBomItem[] dbItems = ((DBom) dbObject).getBomItems();
					DBomItem[] srcItems = ((DBom) srcObject).getBomItems();

					if (dbItems == null || srcItems == null
							|| dbItems.length > srcItems.length) {
						break;
					}

					for (int j = 0; j < dbItems.length; j++) {
						updateKeysInNamedUDAReferences((IExtendable[]) (Object) dbItems[j].getProductionPlans(),
								(IExtendable[]) (Object) srcItems[j].getProductionPlans(), udaItemName,
								replacedKey, replacementKey);
					}

				}
				break;
			case 108:
				updateKeysInNamedUDAReferences((IExtendable[]) (Object) ((DMasterRecipe) dbObject).getMfc(),
						(IExtendable[]) (Object) ((DMasterRecipe) srcObject).getMfc(), udaItemName,
						replacedKey, replacementKey);
				break;
			case 110:
				updateKeysInNamedUDAReferences((IExtendable[]) (Object) ((DProcessBom) dbObject)
						.getBomItems(), (IExtendable[]) (Object) ((DProcessBom) srcObject)
						.getBomItems(), udaItemName, replacedKey,
						replacementKey);
				break;
			case 124:
				updateKeysInNamedUDAReferences((IExtendable[]) (Object) ((DActivitySet) dbObject).getSteps(),
						(IExtendable[]) (Object) ((DActivitySet) srcObject).getSteps(), udaItemName,
						replacedKey, replacementKey);
				break;
			case 125:
				updateKeysInNamedUDAReferences((IExtendable[]) (Object) ((DActivitySet) dbObject).getTransitions(),
						(IExtendable[]) (Object) ((DActivitySet) srcObject).getTransitions(), udaItemName,
						replacedKey, replacementKey);
				break;
			case 126:
				updateKeysInNamedUDAReferences((IExtendable[]) (Object) ((DActivitySet) dbObject).getLinks(),
						(IExtendable[]) (Object) ((DActivitySet) srcObject).getLinks(), udaItemName,
						replacedKey, replacementKey);
				break;
			case 127:
				updateKeysInNamedUDAReferences((IExtendable[]) (Object) ((DActivitySet) dbObject).getVariables(),
						(IExtendable[]) (Object) ((DActivitySet) srcObject).getVariables(), udaItemName,
						replacedKey, replacementKey);
				break;
			case 220:
				updateKeysInNamedUDAReferences((IExtendable[]) (Object) ((DTemplateRecipe) dbObject)
						.getTemplateMfc(), (IExtendable[]) (Object) ((DTemplateRecipe) srcObject)
						.getTemplateMfc(), udaItemName, replacedKey,
						replacementKey);
				break;
			default:
			}

		}

	}

	/**
	 * Walks the parameter-bearing children of a stored object together with its source copy.
	 * Children are paired by array index, so both copies must keep the same order.
	 */
	private void updateKeysInParameterReferences(DKeyed dbParent, DKeyed srcParent, 
			short deletedObjectType, long replacedKey, long replacementKey) throws Exception {

		if (dbParent == null || srcParent == null) {
			return;
		}

		updateKeysInParameterReferences(dbParent.getParameters(),
				srcParent.getParameters(), deletedObjectType,
				replacedKey, replacementKey);

		if (dbParent instanceof IDConnectable) {
			updateKeysInParameterReferences(((IDConnectable) dbParent).getPorts(),
					((IDConnectable) srcParent).getPorts(), deletedObjectType, replacedKey,
					replacementKey);
			updateKeysInParameterReferences(((IDConnectable) dbParent).getConnections(),
					((IDConnectable) srcParent).getConnections(), deletedObjectType,
					replacedKey, replacementKey);
		}

		if (dbParent instanceof DActivitySet) {
			updateKeysInParameterReferences(((DActivitySet) dbParent).getSteps(),
					((DActivitySet) srcParent).getSteps(), deletedObjectType, replacedKey,
					replacementKey);
			updateKeysInParameterReferences(((DActivitySet) dbParent).getLinks(),
					((DActivitySet) srcParent).getLinks(), deletedObjectType, replacedKey,
					replacementKey);
			updateKeysInParameterReferences(((DActivitySet) dbParent).getTransitions(),
					((DActivitySet) srcParent).getTransitions(), deletedObjectType,
					replacedKey, replacementKey);
			updateKeysInParameterReferences(((DActivitySet) dbParent).getVariables(),
					((DActivitySet) srcParent).getVariables(), deletedObjectType,
					replacedKey, replacementKey);

		} else if (dbParent instanceof DBom) {
			updateKeysInParameterReferences(((DBom) dbParent).getBomItems(),
					((DBom) srcParent).getBomItems(), deletedObjectType, replacedKey,
					replacementKey);
		}

		else if (dbParent instanceof DBomItem) {
			updateKeysInParameterReferences(((DBomItem) dbParent).getAlternateBomItems(),
					((DBomItem) srcParent).getAlternateBomItems(), deletedObjectType,
					replacedKey, replacementKey);
			updateKeysInParameterReferences(((DBomItem) dbParent).getConsumptionPlans(),
					((DBomItem) srcParent).getConsumptionPlans(), deletedObjectType,
					replacedKey, replacementKey);
			updateKeysInParameterReferences(((DBomItem) dbParent).getProductionPlans(),
					((DBomItem) srcParent).getProductionPlans(), deletedObjectType,
					replacedKey, replacementKey);

		} else if (dbParent instanceof DMasterRecipe) {
			updateKeysInParameterReferences(((DMasterRecipe) dbParent).getMfc(),
					((DMasterRecipe) srcParent).getMfc(), deletedObjectType, replacedKey,
					replacementKey);
		} else if (dbParent instanceof DProcessBom) {
			updateKeysInParameterReferences(((DProcessBom) dbParent).getBomItems(),
					((DProcessBom) srcParent).getBomItems(), deletedObjectType,
					replacedKey, replacementKey);
		} else if (dbParent instanceof DResourceRoute) {
			updateKeysInParameterReferences(((DResourceRoute) dbParent).getResourceSteps(),
					((DResourceRoute) srcParent).getResourceSteps(), deletedObjectType,
					replacedKey, replacementKey);
		} else if (dbParent instanceof DRoute) {
			updateKeysInParameterReferences(((DRoute) dbParent).getRouteSteps(),
					((DRoute) srcParent).getRouteSteps(), deletedObjectType, replacedKey,
					replacementKey);
		} else if (dbParent instanceof DTemplateRecipe) {
			updateKeysInParameterReferences(((DTemplateRecipe) dbParent).getTemplateMfc(),
					((DTemplateRecipe) srcParent).getTemplateMfc(), deletedObjectType,
					replacedKey, replacementKey);
		}
	}

	/**
	 * The stored array must not be longer than the source array, or the index pairing would
	 * overrun the source; in that case nothing is changed.
	 */
	private void updateKeysInParameterReferences(DKeyed[] dbEntities, DKeyed[] srcEntities, 
			short objectType, long replaceKey, long replacementKey) throws Exception {
		if (dbEntities == null || srcEntities == null
				|| dbEntities.length > srcEntities.length) {
			return;
		}

		for (int j = 0; j < dbEntities.length; j++) {
			updateKeysInParameterReferences(dbEntities[j], srcEntities[j], objectType,
					replaceKey, replacementKey);
		}
	}

	/**
	 * Rewrites one parameter whose source copy referenced the replaced key. The condition is read
	 * from the source copy, since the stored copy may already hold new values.
	 */
	private void updateKeysInParameterReferences(DParameter dbEntity,
			DParameter srcEntity, short deletedObjectType,
			long replacedKey, long replacementKey) throws Exception {

		if (dbEntity == null || srcEntity == null) {
			return;
		}

		// The value is stored as text, so the replacement key is written back as a decimal string.
		if (srcEntity.getObjectType() == deletedObjectType
				&& equals(srcEntity.getValue(), replacedKey)) {
			dbEntity.setValue(Long.toString(replacementKey));
		}

		// For route replacement, each step key owned by the old route is mapped to the step with
		// the same name in the recreated route. The array returned by the getter is changed in
		// place.
		if (deletedObjectType == 30) {
			long[] stepKeys = dbEntity.getRouteStepKeys();

			DRoute deletedRoute = null;

			if (stepKeys != null) {
				for (int k = 0; k < stepKeys.length; k++) {
					long deletedRouteKey = objectMap
							.getRouteKeyByStepKey(stepKeys[k]);

					if (replacedKey == deletedRouteKey) {
						// The recreated route is fetched once per parameter and then reused for
						// the remaining step keys.
						if (deletedRoute == null) {
							// the route was recreated under the new replacement
							// key
							deletedRoute = getObjectRetrievalProxy()
									.getRouteByKey(replacementKey, null);
						}
						DRouteStep step = (DRouteStep) find(objectMap.getStepNameByStepKey(stepKeys[k]),
								deletedRoute.getRouteSteps());
						// set new step key
						if (step != null) {
							stepKeys[k] = step.getKey();
						}
					}
				}
			}
		} else if (deletedObjectType == 60) {
			if ((srcEntity.getObjectType() == 64 || srcEntity
					.getObjectType() == 168)
					&& srcEntity.getDefinitionKey() == replacedKey) {
				// repoint the parameter's definition to the replacement key
				dbEntity.setDefinitionKey(replacementKey);
			}
		}
	}

	private void updateKeysInParameterReferences(DParameter[] dbEntities,
			DParameter[] srcEntities, short objectType, long replaceKey,
			long replacementKey) throws Exception {
		if (dbEntities == null || srcEntities == null
				|| dbEntities.length > srcEntities.length) {
			return;
		}

		for (int j = 0; j < dbEntities.length; j++) {
			updateKeysInParameterReferences(dbEntities[j], srcEntities[j],
					objectType, replaceKey, replacementKey);
		}
	}

	/**
	 * Visits every stored object that has a source copy and fixes its parameters, including
	 * parameters nested in child collections.
	 */
	private void updateKeysInParameterReferences(short objectType,
			long replacedKey, long replacementKey) throws Exception {

		Iterator it = objectMap.objectsByKey.values().iterator();
		while (it.hasNext()) {
			HashMap objMap = (HashMap) it.next();

			Iterator it1 = objMap.values().iterator();

			while (it1.hasNext()) {
				DKeyed obj = (DKeyed) it1.next();
				DKeyed srcObj = objectMap.getOriginalObject(obj.getKey(),
						getType(obj));
				if (srcObj == null) {
					continue;
				}
				updateKeysInParameterReferences(obj, srcObj, objectType,
						replacedKey, replacementKey);
			}
		}
	}

	/**
	 * Rewrites MFC process-bom-item keys in master recipes that use the replacement process bom.
	 * Items are matched by name, from old item key to name to new item key.
	 */
	private void updateKeysInProcessBomItemReferences(DKeyed bom,
			long deletedProcessBomItemKey, long replacementProcessBomItemKey)
			throws Exception {
		// For a given Process Bom -> Get the dbEntity
		long srcBomKey = deletedProcessBomItemKey;

		DProcessBom srcBom = (DProcessBom) objectMap.getOriginalObject(
				srcBomKey, (short) 109);

		DProcessBom dbBom = (DProcessBom) getObjectFromDB(bom);
		// Iterate through all recipes
		// If a recipe has a reference to the deleted process bom item
		// Update it with the replacement process bom item key
		DProcessBomItem[] srcBomItems = (srcBom != null ? srcBom.getBomItems()
				: null);
		DProcessBomItem[] dbBomItems = (dbBom != null ? dbBom.getBomItems()
				: null);

		// One table holds both directions: Long old key to name, and name to Long new key. If a
		// name repeats, the last item wins. Key 5 named "A" and a new item "A" with key 9 turn an
		// MFC reference 5 into 9.
		Hashtable map = new Hashtable();

		if (srcBomItems != null) {
			for (int i = 0; i < srcBomItems.length; i++) {
				map.put(new Long(srcBomItems[i].getKey()),
						srcBomItems[i].getName());
			}
		}

		if (dbBomItems != null) {
			for (int i = 0; i < dbBomItems.length; i++) {
				map.put(dbBomItems[i].getName(), new Long(dbBomItems[i]
						.getKey()));
			}
		}

		// Get all DB recipes
		short recipeType = 107;

		Object[] dbRecipes = objectMap.getObjectsByType(recipeType);

		for (int i = 0; i < dbRecipes.length; i++) {
			DMasterRecipe recipe = (DMasterRecipe) dbRecipes[i];

			// Only recipes already pointing at the replacement bom are touched; recipes whose
			// process bom key is something else are skipped.
			if (recipe.getProcessBOMKey() == replacementProcessBomItemKey) {
				DMFC[] mfcs = recipe.getMfc();
				if (mfcs != null) {
					for (int j = 0; j < mfcs.length; j++) {
						// Zero or negative means the MFC references no bom item, so it is left
						// unchanged.
						if (mfcs[j].getProcessBomItemKey() > 0) {
							String bomItemName = (String) map.get(new Long(
									mfcs[j].getProcessBomItemKey()));
							Object bomItemKey = bomItemName != null ? map
									.get(bomItemName) : null;
							
							// A name missing from the new bom yields null here, and the MFC keeps
							// its old key.
							if (bomItemKey instanceof Number)
							mfcs[j].setProcessBomItemKey(((Number) bomItemKey)
									.longValue());
						}
					}
				}
			}
		}
	}

	/**
	 * Repoints every stored reference from deletedEntityKey to replacementEntityKey after an
	 * object was replaced. Port and connection keys are always remapped by name first, even when
	 * both keys are equal, because a recreated connectable gets new child keys even if its own key
	 * is kept.
	 */
	private void updateKeysInReferences(DKeyed object, long deletedEntityKey,
			long replacementEntityKey) throws Exception {
		// 1. Remap the keys of ports and connections by name
		// 2. Update references to the replaced key

		if (object instanceof IDConnectable) {
			short objectType = getType(object);
			IDConnectable src = (IDConnectable) objectMap.getOriginalObject(deletedEntityKey, objectType);
			IDConnectable db = (IDConnectable) DSXUtilities.getObjectFromDB(server, replacementEntityKey, objectType);

			Hashtable portMap = new Hashtable();

			// The table mixes two key kinds: port name to new key, and new key to the new port.
			// The lookup by a source name then yields a key, and that key yields the port for the
			// recursive remap.
			DPort ports[] = db.getPorts();

			if (ports != null) {
				for (int i = 0; i < ports.length; i++) {
					portMap.put(ports[i].getName(), ports[i].getKey());
					portMap.put(ports[i].getKey(), ports[i]);
				}
			}

			ports = src.getPorts();

			if (ports != null) {
				for (int i = 0; i < ports.length; i++) {
					Number portKey = (Number) portMap.get(ports[i].getName());

					if (portKey != null) {
						// Records old child key to new child key so later connectable references
						// can be rewritten. A source port whose name is absent from the stored
						// object gets no mapping and keeps its old key.
						connectableMap.put(ports[i].getKey(), portKey.longValue());
						updateKeysInReferences((DKeyed) portMap.get(portKey), ports[i].getKey(), 
								portKey.longValue());
					}
				}
			}

			Hashtable connectionMap = new Hashtable();

			DConnection connections[] = db.getConnections();

			if (connections != null) {
				for (int i = 0; i < connections.length; i++) {
					connectionMap.put(connections[i].getName(),
							connections[i].getKey());
					connectionMap.put(connections[i].getKey(), connections[i]);
				}
			}

			connections = src.getConnections();

			if (connections != null) {
				for (int i = 0; i < connections.length; i++) {
					Number connectionKey = (Number) connectionMap.get(connections[i].getName());

					if (connectionKey != null) {
						connectableMap.put(connections[i].getKey(), connectionKey.longValue());
						updateKeysInReferences((DKeyed) connectionMap.get(connectionKey),
								connections[i].getKey(), connectionKey.longValue());
					}
				}
			}
		}

		// Only the child remap above applies when the key did not change; no other reference can
		// point at a different key.
		if (deletedEntityKey == replacementEntityKey) {
			return;
		}

		// get object type from DKeyed

		short objectType = getType(object);

		updateKeysInSTADefinitionItemReferences(objectType,
				deletedEntityKey, replacementEntityKey);

		updateKeysInUDADefaultValueReferences(objectType,
				deletedEntityKey, replacementEntityKey);

		updateKeysInNamedUDAReferences(objectType, deletedEntityKey,
				replacementEntityKey);

		updateKeysInListItemReferences(objectType,
				deletedEntityKey, replacementEntityKey);

		updateKeysInParameterReferences(objectType,
				deletedEntityKey, replacementEntityKey);

		updateKeysInCrossReferences(object,
				deletedEntityKey, replacementEntityKey);

		updateKeysInApplicationReferences(objectType,
				deletedEntityKey, replacementEntityKey);

		updateKeysInSemanticPropertyReferences(objectType,
				deletedEntityKey, replacementEntityKey);
		
		updateKeysInSemanticPropertyOverride(object,
				deletedEntityKey, replacementEntityKey);
		

		updateKeysInATRowReferences(objectType,
				deletedEntityKey, replacementEntityKey);

		if (object instanceof IDConnectable) {
			updateKeysInConnectableReferences(object,
					deletedEntityKey, replacementEntityKey);
		}

		// The type-specific handlers below run after the shared updates and return early, so an
		// object matches at most one of them; put new cases in this order.
		if (object instanceof DRoute) {
			updateKeysInStepReferences(object, deletedEntityKey,
					replacementEntityKey);
			return;
		}

		if (object instanceof DProcessBom) {
			updateKeysInProcessBomItemReferences(object,
					deletedEntityKey, replacementEntityKey);
			return;
		}

		if (object instanceof DATDefinition) {
			updateKeysATDefinitionReferences(object,
					deletedEntityKey, replacementEntityKey);

			updateKeysInATDefinitionReferences(object,
					deletedEntityKey, replacementEntityKey);

			return;
		}

		if (object instanceof DFlexibleStateModel) {
			objectMap.updateNewFSMKey(deletedEntityKey,
					replacementEntityKey);

			return;
		}

		// The tag set definition is reread from the store unless the given instance already
		// carries the replacement key.
		if (object instanceof DLDTagSetDefinition) {
			DKeyed keyed = object;

			if (keyed.getKey() != replacementEntityKey) {
				keyed = getObjectFromDB(object);
			}

			DLDTagSetDefinition asDef = (DLDTagSetDefinition) keyed;
			updateKeysInActivitySetReferences(asDef,
					deletedEntityKey, replacementEntityKey);

			return;
		}

		// Access privileges are referenced from three task item types, and each one is updated
		// separately.
		if (object instanceof DAccessPrivilege) {
			DAccessPrivilege ap = ((DAccessPrivilege) object);

			updateKeysInTaskItemReferences((short) 158,
					ap, deletedEntityKey, replacementEntityKey);
			updateKeysInTaskItemReferences((short) 159,
					ap, deletedEntityKey, replacementEntityKey);
			updateKeysInTaskItemReferences(
					(short) 160, ap,
					deletedEntityKey, replacementEntityKey);
			return;
		}
	}

}
