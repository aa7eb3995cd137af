package com.allevia.compatibility.dsx;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DAddOn;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DCUDSupport;
import com.allevia.plantops.common.dataobjects.DCrewTicket;
import com.allevia.plantops.common.dataobjects.DDataDictionaryClass;
import com.allevia.plantops.common.dataobjects.DFSMConfiguration;
import com.allevia.plantops.common.dataobjects.DFlexibleStateModel;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLocale;
import com.allevia.plantops.common.dataobjects.DLocation;
import com.allevia.plantops.common.dataobjects.DPart;
import com.allevia.plantops.common.dataobjects.DResourceRoute;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DRouteStep;
import com.allevia.plantops.common.dataobjects.DSTADefinition;
import com.allevia.plantops.common.dataobjects.DSTADefinitionItem;
import com.allevia.plantops.common.dataobjects.DSemanticProperty;
import com.allevia.plantops.common.dataobjects.DSemanticPropertyOverride;
import com.allevia.plantops.common.dataobjects.DState;
import com.allevia.plantops.common.dataobjects.DTransitionInstance;
import com.allevia.plantops.common.dataobjects.DTrxInfo;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUserTicket;
import com.allevia.plantops.common.dataobjects.DVPVersionConfiguration;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.common.services.AccessControl;
import com.allevia.plantops.common.services.ObjectRetrieval;
import com.allevia.plantops.common.services.ObjectRetrieval2;
import com.allevia.plantops.common.services.ObjectStorage;
import com.allevia.plantops.common.services.ObjectStorage2;
import com.allevia.plantops.common.utility.DataObjectCopier;
import com.allevia.plantops.controls.LocaleSupport;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public class DSXImporter {
	
	private ServerImpl server;
	private ObjectMap objectMap;
	
	/**
	 * Returns a detached copy of the current transaction info with the given access privilege
	 * applied. Each ticket is deep-copied into the copy and then cleared on the server's own
	 * instance, so after this call the tickets exist only on the returned copy.
	 */
	private DTrxInfo getCurrentTrxInfo(AccessPrivilege ap) throws Exception {
		DTrxInfo dti = server.getTrxInfo().getCurrentTrxInfo();
		DTrxInfo copy = new DTrxInfo();
		DataObjectCopier.copy(dti, copy);
		
		if (dti.getSignatureUserTicket() != null) {
			DUserTicket ut = new DUserTicket();
			DataObjectCopier.copy(dti.getSignatureUserTicket(), ut);
			copy.setSignatureUserTicket(ut);
			dti.setSignatureUserTicket(null);
		}
		if (dti.getApprovingUserTicket() != null) {
			DUserTicket ut = new DUserTicket();
			DataObjectCopier.copy(dti.getApprovingUserTicket(), ut);
			copy.setApprovingUserTicket(ut);
			dti.setApprovingUserTicket(null);
		}
		if (dti.getCrewTicket() != null) {
			DCrewTicket ct = new DCrewTicket();
			DataObjectCopier.copy(dti.getCrewTicket(), ct);
			copy.setCrewTicket(ct);
			dti.setCrewTicket(null);
		}

		// Apply the given access privilege, or -1 when there is none
		copy.setAccessPrivilegeKey( (ap == null ? -1 : ap.getKey()) );
		
		return copy;
	}
	
	private AccessControl getAccessControlProxy() throws Exception {
		return server.getProxyFactory().getAccessControlProxy();
	}

	private ObjectStorage getObjectStorageProxy() throws Exception {
		return server.getProxyFactory().getObjectStorageProxy();
	}
	
	private ObjectStorage2 getObjectStorage2Proxy() throws Exception {
		return server.getProxyFactory().getObjectStorage2Proxy();
	}
	
	private ObjectRetrieval getObjectRetrievalProxy() throws Exception {
		return server.getProxyFactory().getObjectRetrievalProxy();
	}
	
	private ObjectRetrieval2 getObjectRetrieval2Proxy() throws Exception {
		return server.getProxyFactory().getObjectRetrieval2Proxy();
	}

	/**
	 * Two nulls count as equal, one null does not, and otherwise the arrays are compared element
	 * by element.
	 */
	private boolean equals(long[] value1, long[] value2) {
		if (value1 == null && value2 == null)
			return true;

		if (value1 == null || value2 == null)
			return false;
		
		if (value1.length != value2.length)
			return false;

		for (int i = 0;i < value1.length;i++) {
			if (value1[i] != value2[i])
				return false;
		}
		return true;
	}

	private AccessPrivilege getCreateOrUpdatePrivilege(final DKeyed o) throws Exception {
		AccessPrivilege createPriv = null;
		if (o instanceof DUDADefinition) {
			DAccessPrivilege apTemp = getObjectRetrieval2Proxy().getAccessPrivilegeByName("PDUDADesigner",null);
			createPriv = (AccessPrivilege)ManagerSupport.createAccessPrivilege(apTemp,server);
		} else if (o instanceof DFSMConfiguration) {
			DAccessPrivilege apTemp = getObjectRetrieval2Proxy().getAccessPrivilegeByName("FSMConfigurationDesigner",null);
			createPriv = (AccessPrivilege)ManagerSupport.createAccessPrivilege(apTemp,server);
		} else if (o instanceof DVPVersionConfiguration) {
			DAccessPrivilege apTemp = getObjectRetrieval2Proxy().getAccessPrivilegeByName("VersioningPlatformDesigner",null);
			createPriv = (AccessPrivilege)ManagerSupport.createAccessPrivilege(apTemp,server);
		} else if (o instanceof IUDAccessControlled) {
			// Flag 0 is treated as a new object and flag 2 as an update. For any other flag the
			// key stays -1 and is still passed to the key lookup.
			long objectPrivKey = -1;
			// new object: use the type's create privilege
			if (o.getModificationFlag() == 0) {
				DCUDSupport cudSupport = getObjectRetrieval2Proxy().getCUDSupportByType(ObjectReferenceMappings.objectToObjectType(o),null);
				objectPrivKey = null != cudSupport ? cudSupport.getCreatePrivilegeKey() : -1;
			}
			// updated object: use its own update privilege, else the type's
			else if (o.getModificationFlag() == 2) {
				// A negative update key is treated as absent. A key of 0 also falls through to the
				// type's default because the test is below 1.
				objectPrivKey = ((IUDAccessControlled)o).getUpdatePrivilegeKey() < 0 ?
						-1L : ((IUDAccessControlled)o).getUpdatePrivilegeKey();
				if (objectPrivKey < 1) {
					DCUDSupport cudSupport = getObjectRetrieval2Proxy().getCUDSupportByType(ObjectReferenceMappings.objectToObjectType(o),null);
					objectPrivKey = null != cudSupport ? cudSupport.getUpdatePrivilegeKey() : -1;
				}
			}
			DAccessPrivilege apTemp = getObjectRetrieval2Proxy().getAccessPrivilegeByKey(objectPrivKey,null);
			AccessPrivilege ap = null;
			// Only a DAccessPrivilege is wrapped; a null lookup result yields a null privilege
			// rather than an error.
			if (apTemp instanceof DAccessPrivilege) {
				ap = ManagerSupport.createAccessPrivilege(apTemp,server);
			} else if (apTemp != null) {
				throw new IllegalArgumentException(apTemp.getClass().getName());
			}
			createPriv = null != ap ? (AccessPrivilege)ap : null;
		}
		return createPriv;
	}

	private void updateKeysInSemanticPropertyReferences(short objectType, long oldKey, long newKey) throws Exception {

		// Compares against the original copy's default value, not the live one. A value that was
		// already rewritten to a new key cannot then match a later old key by accident.
		Object[] semProps = objectMap.getObjectsByType((short) 129);

		for (int i = 0; i < semProps.length; i++) {
			DSemanticProperty semProp = (DSemanticProperty)semProps[i];
			DSemanticProperty origSemProp = (DSemanticProperty)objectMap.getOriginalObject(semProp.getKey(), (short) 129);

			// Only data type 8 properties are rewritten. Their default value is a decimal key
			// string, for example "42" becomes "1007" when 42 is remapped to 1007.
			if (origSemProp == null || semProp.getDataType() != 8)
				continue;

			if (semProp.getObjectType() == objectType && equals(origSemProp.getDefaultDataValue(), oldKey)) {
				semProp.setDefaultDataValue(String.valueOf(newKey));
			}
		}
	}

	private void updateKeysInSTADefinitionItemReferences(short objectType, long oldKey, long newKey) throws Exception {

		Object[] FSMs = objectMap.getObjectsByType((short) 128);

		for (int i = 0; FSMs != null && i < FSMs.length; i++) {
			DFlexibleStateModel ofsm = (DFlexibleStateModel)FSMs[i];
			DSTADefinition osta = ofsm.getSTADefinition();

			if (osta == null)
				continue;

			DSTADefinitionItem[] staItems = osta.getSTADefinitionItems();

			if (staItems == null)
				continue;

			for (int j = 0; j < staItems.length; j++) {

				// convert to positive for easier comparison
				long staOwnerKey = java.lang.Math.abs(staItems[j].getObjectDefinitionKey());
				short staOwnerType = staItems[j].getObjectType();

				// Only type 60 remaps touch items whose owner type is 64 or 168; every other
				// combination is left as it was.
				if (objectType == 60 &&
					(staOwnerType == 64 || staOwnerType == 168) &&
					staOwnerKey == oldKey)
					staItems[j].setObjectDefinitionKey(newKey);
			}
		}
	}

	private void updateKeysInSemanticPropertyOverride(DKeyed o, long oldKey, long newKey) throws Exception {

		// The saved table is checked first, so an override resolves against the property as it was
		// saved. The live map is the fallback when the property has not been saved yet.
		HashMap objectsByKeyTable = objectMap.getSavedObjectsByKeyTable((short) 129);

		Object[] FSMs = objectMap.getObjectsByType((short) 128);

		for (int i = 0; i < FSMs.length; i++) {
			DFlexibleStateModel FSM = (DFlexibleStateModel)FSMs[i];
			DState[] states = FSM.getStates();

			if (states != null) {

				for (int j = 0; j < states.length; j++) {
					DSemanticPropertyOverride[] soverrides = states[j].getOverrideValues();

					for (int k = 0; soverrides != null && k < soverrides.length; k++) {
						// Same sign rule as the definition items: a negative reference key is
						// looked up by its absolute value.
						long sKey = java.lang.Math.abs(soverrides[k].getSemanticPropertyKey());
						DSemanticProperty sprop = (DSemanticProperty)objectsByKeyTable.get(new Long(sKey));

						if (sprop == null)
							sprop = (DSemanticProperty)objectMap.getObject(sKey, (short) 129);

						if (sprop != null && sprop.getDataType() == 8) {
							// equals(String,long) parses the override as a long. A non-numeric
							// value of a type 8 property throws NumberFormatException and aborts
							// the pass.
							if (equals(soverrides[k].getOverrideDataValue(), oldKey)) {
								soverrides[k].setOverrideDataValue(String.valueOf(newKey));
							}
						}
					}
				}
			}

			// Transition overrides follow the same rules as state overrides, so both loops must
			// change together.
			DTransitionInstance[] titems = FSM.getTransitionInstances();

			if (titems != null) {

				for (int j = 0; j < titems.length; j++) {
					DSemanticPropertyOverride[] soverrides = titems[j].getOverrideValues();

					for (int k = 0; soverrides != null && k < soverrides.length; k++) {
						long sKey = java.lang.Math.abs(soverrides[k].getSemanticPropertyKey());
						DSemanticProperty sprop = (DSemanticProperty)objectsByKeyTable.get(new Long(sKey));

						if (sprop == null)
							sprop = (DSemanticProperty)objectMap.getObject(sKey, (short) 129);

						if (sprop != null && sprop.getDataType() == 8) {
							if (equals(soverrides[k].getOverrideDataValue(), oldKey)) {
								soverrides[k].setOverrideDataValue(String.valueOf(newKey));
							}
						}
					}
				}
			}					
		}
	}

	/**
	 * The most specific constructor is chosen by which parts are non-null. A null language still
	 * reaches the Locale constructor.
	 */
	private Locale toLocale(String language, String country, String variant) {
		if (variant != null)
			return new Locale(language, country, variant);
		if (country != null)
			return new Locale(language, country);
		return new Locale(language);
	}

	private String toString(Locale locale) {
		return LocaleSupport.toString(locale);
	}
	
	private void importLibraries() throws Exception {
		// import all add ons
		Object[] addOns = objectMap.getObjectsByType((short) 147);

		for (int i = 0; i < addOns.length; i++) {
			importObject((DAddOn)addOns[i]);
		}
	}

	/**
	 * Null or empty never matches. Any other text must parse as a long or the call throws.
	 */
	private boolean equals(String value1, long value2) {
		if (value1 == null || value1.length() <= 0)
			return false;
		
		return Long.parseLong(value1) == value2;
	}
			
	/**
	 * Seeds the locale map from the server so later lookups by locale string find existing locale
	 * rows.
	 */
	private void updateLocaleItemsMap() throws Exception {
		DLocale[] emptyLocaleItems = getObjectRetrieval2Proxy().getLocales(null);
		objectMap.updateAllLocaleItems(emptyLocaleItems);
	}
	
	class ObjectMap {
		HashMap originalObjectsByKey = new HashMap();
		HashMap objectsByKey = new HashMap();
		HashMap objectsByName = new HashMap();
		HashSet importInProgressBoms = new HashSet();
		HashSet importInProgressParts = new HashSet();
		HashSet importInProgressLocations = new HashSet();
		HashMap importInProgressObjects = new HashMap();
		HashMap savedObjectsByKey = new HashMap();
		HashMap stepKeyToRouteKey = new HashMap();
		HashMap stepKeyToStepName = new HashMap();
		HashMap fsmStateKeyToName = new HashMap();
		HashMap fsmKeyMap = new HashMap();
		HashMap localeItemsMap = new HashMap();

		/**
		 * Loads every object twice: the live copy into the key and name tables, and a deep copy
		 * into the original tables. The deep copy is what the key-rewrite passes compare against,
		 * so it keeps the imported values even after the live copy has been edited.
		 */
		ObjectMap(DKeyed[] os) throws Exception {
			for (int i = 0; i < os.length; i++) {
				put(os[i]);
				getOriginalObjectsByKeyTable(ObjectReferenceMappings.objectToObjectType(os[i])).put(new Long(os[i].getKey()), DataObjectCopier.deepCopy(os[i]));
			}
			// Type 30 tables hold routes here. Each step key is indexed to its route and its name
			// so steps can be resolved after their keys change.
			Iterator stepitr = getObjectsByKeyTable((short) 30).values().iterator();
			for (;stepitr.hasNext();) {
				DRoute route = (DRoute)stepitr.next();
				DRouteStep[] steps = route.getRouteSteps();

				if (steps == null)
					continue;

				for (int i = 0; i < steps.length; i++) {
					stepKeyToRouteKey.put(new Long(steps[i].getKey()), new Long(route.getKey()));
					stepKeyToStepName.put(new Long(steps[i].getKey()), steps[i].getName());
				}
			}
			
			Iterator fsmitr = getObjectsByKeyTable((short) 128).values().iterator();
			for (;fsmitr.hasNext();) {
				DFlexibleStateModel fsm = (DFlexibleStateModel)fsmitr.next();
				DState[] states = fsm.getStates();

				if (states == null)
					continue;

				for (int i = 0; i < states.length; i++) {
					// The state key is made unique per FSM as "fsmKey:stateKey", for example
					// "12:3".
					fsmStateKeyToName.put(new String(fsm.getKey() + ":" + states[i].getKey()), states[i].getName());
					// Every FSM starts mapped to its own key until updateNewFSMKey records the
					// saved key.
					fsmKeyMap.put(new Long(fsm.getKey()), new Long(fsm.getKey()));
				}
			}
		}

		String getStateNameFromFSM(long fkey, long stateKey) {
			return (String)fsmStateKeyToName.get(new String(fkey + ":" + stateKey));
		}

		long getNewFSMKey(long oldKey) {
			// Unboxes without a null check. A key absent from fsmKeyMap, which includes FSMs with
			// null states, throws NullPointerException.
			return ((Long)fsmKeyMap.get(new Long(oldKey))).longValue();
		}

		void updateNewFSMKey(long oldKey, long newKey) {
			fsmKeyMap.put(new Long(oldKey), new Long(newKey));
		}
		
		void updateAllLocaleItems(DLocale[] items) {
			for (int i = 0; items != null && i < items.length; i++) {
				addLocaleItem(items[i]);
			}
		}

		void addLocaleItem(DLocale emptyLocale) {
			if (emptyLocale == null)
				return;
			Locale l = toLocale(emptyLocale.getLocaleLanguageCode(),
								emptyLocale.getLocaleCountryCode(),
								emptyLocale.getLocaleVariant());
			String ls = DSXImporter.this.toString(l);
			localeItemsMap.put(ls, emptyLocale);
		}
		
		void removeAllLocaleItems() {
			localeItemsMap.clear();
		}
		
		DLocale getLocaleItem(String locale) {
			return (DLocale)localeItemsMap.get(locale);
		}
		
		/**
		 * BOMs, parts and locations use their own name sets. Other types are grouped by object
		 * type, so the same name under different types does not collide.
		 */
		boolean checkIfImportInProgress(DKeyed o) {
			if (o instanceof DBom) {
				return importInProgressBoms.contains(getObjectName(o));
			}
			if (o instanceof DPart) {
				return importInProgressParts.contains(getObjectName(o));
			}
			if (o instanceof DLocation) {
				return importInProgressLocations.contains(getObjectName(o));
			}

			short type = ObjectReferenceMappings.objectToObjectType(o);
			HashSet names = (HashSet)importInProgressObjects.get(new Short(type));
			if (names != null && names.contains(getObjectName(o))) {
				return true;
			}
			
			return false;
		}
		
		Object[] getObjectsByType(short type) {
			HashMap objectsByKeyTable = getObjectsByKeyTable(type);
			Object[] retval = objectsByKeyTable != null ? objectsByKeyTable.values().toArray() :
				new Object[0];
			return retval;
		}

		DKeyed getObject(long key, short type) {
			HashMap objectsByKeyTable = getObjectsByKeyTable(type);
			DKeyed o = objectsByKeyTable != null ? (DKeyed)objectsByKeyTable.get(new Long(key)) : null;
			return o;
		}
		
		DKeyed getOriginalObject(long key, short type) {
			HashMap originalObjectsByKeyTable = getOriginalObjectsByKeyTable(type);
			DKeyed o = originalObjectsByKeyTable != null ? (DKeyed)originalObjectsByKeyTable.get(new Long(key)) : null;
			return o;
		}
		
		HashMap getObjectsByKeyTable(short type) {
			return getObjectTable(type, objectsByKey);
		}
		
		HashMap getObjectsByNameTable(short type) {
			return getObjectTable(type, objectsByName);
		}

		HashMap getOriginalObjectsByKeyTable(short type) {
			return getObjectTable(type, originalObjectsByKey);
		}
		
		HashMap getSavedObjectsByKeyTable(short type) {
			return getObjectTable(type, savedObjectsByKey);
		}

		long getRouteKeyByStepKey(long stepKey) {
			Long pkey = (Long)stepKeyToRouteKey.get(new Long(stepKey));
			// Returns -1 when the step belongs to no loaded route.
			return pkey != null ? ((Long)pkey).longValue() : -1;
		}
		
		String getStepNameByStepKey(long stepKey) {
			return (String)stepKeyToStepName.get(new Long(stepKey));
		}
		
		/**
		 * Creates and stores an empty table on first access. Callers therefore never get null, and
		 * a lookup on an unseen type registers that type.
		 */
		private HashMap getObjectTable(short type, HashMap map) {
			HashMap objects = (HashMap)map.get(new Short(type));
				if (objects == null) {
					objects = new HashMap();
					map.put(new Short(type), objects);
				}
				return objects;
			}
	
		/**
		 * BOMs and parts are identified by name plus revision, and dictionary classes by name plus
		 * namespace. All other types use the plain name.
		 */
		private String getObjectName(DKeyed o) {
			if (o instanceof DBom)
				return ((DBom)o).getBomName() + "." + ((DBom)o).getRevision();
			if (o instanceof DPart)
				return ((DPart)o).getPartNumber() + "." + ((DPart)o).getPartRevision();
			if (o instanceof DDataDictionaryClass)
				return ((DDataDictionaryClass)o).getName() + "[" + ((DDataDictionaryClass)o).getNameSpace() + "]";
			return o.getName();
		}
		
		void put(DKeyed o) {
			HashMap objectsByKeyTable = getObjectsByKeyTable(ObjectReferenceMappings.objectToObjectType(o));
			if (objectsByKeyTable != null)
				objectsByKeyTable.put(new Long(o.getKey()), o);

			// Only BOMs, parts and resource routes are indexed by name; remove must use the same
			// three cases.
			if (o instanceof DBom) {
				getObjectsByNameTable((short) 2).put(getObjectName(o), o);
			} else if (o instanceof DPart) {
				getObjectsByNameTable((short) 21).put(getObjectName(o), o);
			} else if (o instanceof DResourceRoute) {
				getObjectsByNameTable((short) 28).put(getObjectName(o), o);
			}
		}
		
		void putImportInProgress(DKeyed o) {
			if (o instanceof DBom) {
				importInProgressBoms.add(getObjectName(o));
			} else if (o instanceof DPart) {
				importInProgressParts.add(getObjectName(o));
			} else if (o instanceof DLocation) {
				importInProgressLocations.add(getObjectName(o));
			} else {
				HashSet names = null;
				short type = ObjectReferenceMappings.objectToObjectType(o);
				names = (HashSet)importInProgressObjects.get(new Short(type));
				if (names == null) {
					names = new HashSet();
					importInProgressObjects.put(new Short(type), names);
				}
				names.add(getObjectName(o));
			}
		}
		
		void removeImportInProgress(DKeyed o) {
			if (o instanceof DBom) {
				importInProgressBoms.remove(getObjectName(o));
			} else if (o instanceof DPart) {
				importInProgressParts.remove(getObjectName(o));
			} else if (o instanceof DLocation) {
				importInProgressLocations.remove(getObjectName(o));
			} else {
				short type = ObjectReferenceMappings.objectToObjectType(o);
				HashSet names = (HashSet)importInProgressObjects.get(new Short(type));
				// Assumes putImportInProgress ran first for this type, otherwise names is null and
				// the call throws.
				names.remove(getObjectName(o));
			}
		}
		
		/**
		 * The key is removed by the caller's oldKey rather than o.getKey(). This lets an object
		 * whose key was already replaced be dropped from its old slot.
		 */
		void remove(long oldKey, DKeyed o) {
			HashMap objectsByKeyTable = getObjectsByKeyTable(ObjectReferenceMappings.objectToObjectType(o));
			if (objectsByKeyTable != null)
				objectsByKeyTable.remove(new Long(oldKey));

			if (o instanceof DBom) {
				getObjectsByNameTable((short) 2).remove(getObjectName(o));
			} else if (o instanceof DPart) {
				getObjectsByNameTable((short) 21).remove(getObjectName(o));
			} else if (o instanceof DResourceRoute) {
				getObjectsByNameTable((short) 28).remove(getObjectName(o));
			}
		}
		
		DKeyed get(DKeyed o) {
			return getObject(o.getKey(), ObjectReferenceMappings.objectToObjectType(o));
		}

		void putSavedObject(DKeyed o) {
			HashMap objectsByKeyTable = getSavedObjectsByKeyTable(ObjectReferenceMappings.objectToObjectType(o));
			if (objectsByKeyTable != null)
				objectsByKeyTable.put(new Long(o.getKey()), o);
		}
	}
}
