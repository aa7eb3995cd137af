package com.allevia.compatibility.dsx;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DConnection;
import com.allevia.plantops.common.dataobjects.DDataDictionaryClass;
import com.allevia.plantops.common.dataobjects.DFlexibleStateModel;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLocale;
import com.allevia.plantops.common.dataobjects.DPart;
import com.allevia.plantops.common.dataobjects.DPort;
import com.allevia.plantops.common.dataobjects.DResourceRoute;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DRouteStep;
import com.allevia.plantops.common.dataobjects.DState;
import com.allevia.plantops.common.dataobjects.DUoMConversion;
import com.allevia.plantops.common.dataobjects.IDConnectable;
import com.allevia.plantops.common.utility.DataObjectCopier;
import com.allevia.plantops.controls.LocaleSupport;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class DSXImporter2 {

  class ObjectMap {
    HashMap originalObjects = new HashMap();
    HashMap objectsByKey = new HashMap();
    HashMap objectsByName = new HashMap();
    HashMap importInProgressObjects = new HashMap();
    HashMap importIntermediateObjects = new HashMap();
    HashMap savedObjectsByKey = new HashMap();
    HashMap stepKeyToRouteKey = new HashMap();
    HashMap stepKeyToStepName = new HashMap();
    HashMap fsmStateKeyToName = new HashMap();
    HashMap fsmKeyMap = new HashMap();
    HashMap localeItemsMap = new HashMap();
    HashMap<Long,DLocale> localeItemsMapByKey = new HashMap<Long,DLocale>();
    HashMap portKeyOrConnectionKeyToConnectableKey = new HashMap();
    HashMap connectableKeyToType = new HashMap();
    HashMap<DATRow,String> mapATRowtoATDefinitionName = new HashMap<DATRow,String>();

    ObjectMap(DKeyed[] objects) throws Exception {
      // Definition names are gathered in a first pass so that a row can find its definition
      // whatever order the array is in.
      HashMap atDefKeyToATDefName = new HashMap();
      for(DKeyed o : objects)
        if(o instanceof DATDefinition)
          atDefKeyToATDefName.put(o.getKey(), o.getName());
      // Each object is indexed by key, and a deep copy is also kept in the original-objects table
      // for its type, so later changes to the live object leave the snapshot unchanged.
      for (int i = 0; i < objects.length; i++) {
        put(objects[i]);

        HashMap originalTable = getOriginalObjectsTable(getType(objects[i]));
        if(objects[i] instanceof DATRow)
          System.out.println(originalTable.size());
        originalTable.put(objects[i].getKey(), DataObjectCopier.deepCopy(objects[i]));
        if(objects[i] instanceof IDConnectable) {
          DPort[] ports = ((IDConnectable)objects[i]).getPorts();
          if(ports!=null) {
            for(int i1=0; i1<ports.length; i1++) {
              portKeyOrConnectionKeyToConnectableKey.put(ports[i1].getKey(), objects[i].getKey());
            }
            DConnection[] connections = ((IDConnectable)objects[i]).getConnections();
            if(connections!=null) {
              for(int i1=0; i1<connections.length; i1++) {
                portKeyOrConnectionKeyToConnectableKey.put(connections[i1].getKey(), objects[i].getKey());
              }
            }
            // The type is recorded only when the connectable has a non-null ports array, so
            // getTypeByConnectableKey returns 0 for connectables without ports.
            connectableKeyToType.put(objects[i].getKey(), getType(objects[i]));
          }
          // Connectables also get a name-to-key entry in the same original table that holds
          // key-to-copy entries, so getOriginalObject(DKeyed, short) can resolve a name to a key
          // and then the key to the copy.
          originalTable.put(getObjectName(objects[i]), objects[i].getKey());
        }
        else if(objects[i] instanceof DATRow) {
          // A row whose definition key matches no definition is logged, and its name later carries
          // no "@" suffix.
          String atDefName = (String)atDefKeyToATDefName.get(((DATRow)objects[i]).getAtDefinitionKey());
          if(atDefName!=null)
            mapATRowtoATDefinitionName.put((DATRow) objects[i], atDefName);
          else
            EventLog.writeError("ATDefinition name for "+((DATRow)objects[i]).getName()+" not found", this, "ObjectMap("+((DATRow) objects[i]).getName()+")");
        }
      }
      // These loops must run after every object has been put, because they read the by-key tables
      // that put fills.
      for (DRoute route : (Collection<DRoute>) getObjectsByKeyTable((short) 30).values()) {
        DRouteStep[] steps = route.getRouteSteps();
        if (steps != null) {
          for (int j = 0; j < steps.length; j++) {
            stepKeyToRouteKey.put(new Long(steps[j].getKey()), new Long(route.getKey()));
            stepKeyToStepName.put(new Long(steps[j].getKey()), steps[j].getName());
          }
        }
      }
      for (DFlexibleStateModel fsm : (Collection<DFlexibleStateModel>) getObjectsByKeyTable((short) 128).values()) {
        DState[] states = fsm.getStates();
        if (states != null) {
          for (int j = 0; j < states.length; j++) {
            // State keys are combined with their model key, for example "12:7", so equal state
            // keys in different models do not collide.
            fsmStateKeyToName.put(fsm.getKey() + ":" + states[j].getKey(), states[j].getName());
            // The old model key first maps to itself, and updateNewFSMKey later replaces the value
            // with the saved key.
            fsmKeyMap.put(fsm.getKey(), fsm.getKey());
          }
        }
      }
    }

    void add(DATRow atRow, String afDefName) {
      mapATRowtoATDefinitionName.put(atRow, afDefName);
    }

    /**
     * Locales are indexed both by their language-country-variant string and by key, and a later
     * locale with the same string or key replaces the earlier one.
     */
    void addLocaleItem(DLocale locale) {
      if(locale==null)
        return;
      String keyStr = LocaleSupport.toString(toLocale(locale.getLocaleLanguageCode(), locale.getLocaleCountryCode(), locale.getLocaleVariant()));
      localeItemsMap.put(keyStr, locale);
      localeItemsMapByKey.put(locale.getKey(), locale);
    }

    /**
     * Matches on the derived object name, not the key, so a different object with the same name
     * and type counts as in progress.
     */
    boolean checkIfImportInProgress(DKeyed object) {
      Short type = new Short(getType(object));
      HashSet objectKeys = (HashSet)importInProgressObjects.get(type);
      return objectKeys != null ? objectKeys.contains(getObjectName(object)) : false;
    }

    DKeyed get(DKeyed object) {
      return getObject(object.getKey(), getType(object));
    }

    DLocale getLocaleItem(String key) {
      return (DLocale)localeItemsMap.get(key);
    }

    DLocale getLocaleItem(long key) {
      return (DLocale)localeItemsMapByKey.get(key);
    }

    /**
     * Returns 0 when the old key is not recorded.
     */
    long getNewFSMKey(long oldStateModelKey) {
      Object newKey = fsmKeyMap.get(oldStateModelKey);
      return newKey == null ? 0 : ((Long)newKey).longValue();
    }

    DKeyed getObject(long key, short type) {
      HashMap objectsByKeyTable = getObjectsByKeyTable(type);
      return (DKeyed)(objectsByKeyTable!=null ? objectsByKeyTable.get(new Long(key)) : null);
    }

    /**
     * Builds the identity used by the name tables and the in-progress and intermediate sets, for
     * example part number "P1" revision "A" gives "P1.A", and a row "r" of definition "d" gives
     * "r@d".
     */
    private String getObjectName(DKeyed object) {
      if (object instanceof DBom)
        return ((DBom)object).getBomName()+"."+((DBom)object).getRevision();
      else if (object instanceof DPart)
        return ((DPart)object).getPartNumber()+"."+((DPart)object).getPartRevision();
      else if (object instanceof DDataDictionaryClass)
        return ((DDataDictionaryClass)object).getName()+"["+((DDataDictionaryClass)object).getNameSpace()+"]";
      else if (object instanceof DUoMConversion)
        return ((DUoMConversion)object).getSourceDUnitOfMeasure().getSymbol();
      else if(object instanceof DATRow) {
        String atRowName = ((DATRow) object).getName();
        String atDefName = (String)mapATRowtoATDefinitionName.get(object);
        if(atDefName == null)
          EventLog.writeError("ATDefinition name for "+atRowName+" not found", this, "getObjectName("+atRowName+")");
        return atRowName + (atDefName != null ? "@" + atDefName : "");
      }
      else
        return object.getName();
    }

    HashMap getObjectsByKeyTable(short type) {
      return getObjectTable(type, objectsByKey);
    }

    HashMap getObjectsByNameTable(short type) {
      return getObjectTable(type, objectsByName);
    }

    Object[] getObjectsByType(short type) {
      HashMap objectsByKeyTable = getObjectsByKeyTable(type);
      return objectsByKeyTable!=null ? objectsByKeyTable.values().toArray() : new Object[0];
    }

    /**
     * Creates the per-type table on first request, so callers never receive null here and the null
     * checks after this call never fail.
     */
    private HashMap getObjectTable(short type, HashMap objectTables) {
      HashMap table = (HashMap)objectTables.get(new Short(type));
      if (table == null) {
        table = new HashMap();
        objectTables.put(new Short(type), table);
        // types 104 and 14 share one table
        if (type == 104) {
          // Registering the same table under both type 104 and type 14 makes later lookups for
          // either type return the one shared map, so a put under one type is visible under the
          // other.
          objectTables.put(new Short((short) 14), table);
        } else if (type == 14) {
          objectTables.put(new Short((short) 104), table);
        }
      }
      return table;
    }

    DKeyed getOriginalObject(long key, short type) {
      HashMap originalObjectsTable = getOriginalObjectsTable(type);
      return (DKeyed)(originalObjectsTable!=null ? originalObjectsTable.get(new Long(key)) : null);
    }

    DKeyed getOriginalObject(DKeyed object, short type) {
      HashMap originalObjectsTable = getOriginalObjectsTable(type);
      // Throws NullPointerException only if the type's table is null, which getObjectTable never
      // returns.
      Object key = object!=null ? originalObjectsTable.get(getObjectName(object)) : null;
      return key!=null ? (DKeyed)originalObjectsTable.get(key) : null;
    }

    HashMap getOriginalObjectsTable(short type) {
      return getObjectTable(type, originalObjects);
    }

    /**
     * Returns -1 when the step belongs to no known route.
     */
    long getRouteKeyByStepKey(long stepKey) {
      Long result = (Long)stepKeyToRouteKey.get(new Long(stepKey));
      return result!=null ? result.longValue() : -1;
    }

    /**
     * Returns -1 when no connectable owns the port or connection.
     */
    long getConnectableKeyByPortKeyOrConnectionKey(long key) {
      Long result = (Long)portKeyOrConnectionKeyToConnectableKey.get(new Long(key));
      return result!=null ? result.longValue() : -1;
    }

    short getTypeByConnectableKey(long key) {
      Number result = (Number)connectableKeyToType.get(new Long(key));
      return result!=null ? result.shortValue() : 0;
    }

    HashMap getSavedObjectsByKeyTable(short type) {
      return getObjectTable(type, savedObjectsByKey);
    }

    String getStateNameFromFSM(long keyFSM, long keyState) {
      return (String)fsmStateKeyToName.get(keyFSM + ":" + keyState);
    }

    String getStepNameByStepKey(long stepKey) {
      return (String)stepKeyToStepName.get(new Long(stepKey));
    }

    boolean isIntermediate(DKeyed object) {
      Short type = new Short(getType(object));
      HashSet objectKeys = (HashSet)importIntermediateObjects.get(type);
      return objectKeys != null ? objectKeys.contains(getObjectName(object)) : false;
    }

    /**
     * Besides the key index, only BOMs, parts, resource routes and UoM conversions are indexed by
     * name, under the types 2, 21, 28 and 92.
     */
    void put(DKeyed object) {
      HashMap objectsByKeyTable = getObjectsByKeyTable(getType(object));
      if (objectsByKeyTable != null) {
        objectsByKeyTable.put(new Long(object.getKey()), object);
      }
      if (object instanceof DBom) {
        getObjectsByNameTable((short) 2).put(getObjectName(object), object);
      } else if (object instanceof DPart) {
        getObjectsByNameTable((short) 21).put(getObjectName(object), object);
      } else if (object instanceof DResourceRoute) {
        getObjectsByNameTable((short) 28).put(getObjectName(object), object);
      } else if (object instanceof DUoMConversion) {
        getObjectsByNameTable((short) 92).put(getObjectName(object), object);
      }
    }

    void putImportInProgress(DKeyed object) {
      Short type = new Short(getType(object));
      HashSet objectKeys = (HashSet)importInProgressObjects.get(type);
      if (objectKeys == null) {
        objectKeys = new HashSet();
        importInProgressObjects.put(type, objectKeys);
      }
      objectKeys.add(getObjectName(object));
    }

    void putIntermediate(DKeyed object) {
      Short type = new Short(getType(object));
      HashSet objectKeys = (HashSet)importIntermediateObjects.get(type);
      if (objectKeys == null) {
        objectKeys = new HashSet();
        importIntermediateObjects.put(type, objectKeys);
      }
      objectKeys.add(getObjectName(object));
    }

    void putSavedObject(DKeyed object) {
      HashMap objectsByKeyTable = getSavedObjectsByKeyTable(getType(object));
      if (objectsByKeyTable != null) {
        objectsByKeyTable.put(new Long(object.getKey()), object);
      }
    }

    /**
     * The key is passed separately so that an entry can be dropped under a key other than the
     * object's current one. UoM conversions are not removed from the name table here, unlike in
     * put.
     */
    void remove(long objectKey, DKeyed object) {
      HashMap oldObjectsByKeyTable = getObjectsByKeyTable(getType(object));
      if (oldObjectsByKeyTable != null) {
        oldObjectsByKeyTable.remove(new Long(objectKey));
      }
      if (object instanceof DBom) {
        getObjectsByNameTable((short) 2).remove(getObjectName(object));
      } else if (object instanceof DPart) {
        getObjectsByNameTable((short) 21).remove(getObjectName(object));
      } else if (object instanceof DResourceRoute) {
        getObjectsByNameTable((short) 28).remove(getObjectName(object));
      }
    }

    void removeAllLocaleItems() {
      localeItemsMap.clear();
      localeItemsMapByKey.clear();
    }

    void removeImportInProgress(DKeyed object) {
      Short type = new Short(getType(object));
      HashSet objectKeys = (HashSet)importInProgressObjects.get(type);
      if (objectKeys != null) {
        objectKeys.remove(getObjectName(object));
      }
    }

    void removeIntermediate(DKeyed object) {
      Short type = new Short(getType(object));
      HashSet objectKeys = (HashSet)importIntermediateObjects.get(type);
      if (objectKeys != null) {
        objectKeys.remove(getObjectName(object));
      }
    }

    /**
     * A null list adds nothing, and existing items are kept, not cleared.
     */
    void updateAllLocaleItems(DLocale[] localeList) {
      for(int i=0; localeList!=null && i<localeList.length; i++)
        addLocaleItem(localeList[i]);
    }

    void updateNewFSMKey(long oldFSMKey, long newFSMKey) {
      fsmKeyMap.put(oldFSMKey, newFSMKey);
    }
  }
}
