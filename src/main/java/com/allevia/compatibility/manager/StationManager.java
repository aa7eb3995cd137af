/*
 * Maps stations between the server's DStation data objects and client Station objects, and keeps
 * them in the site's station cache. Reads go through the object retrieval proxy, and writes and
 * deletes go through the object storage proxy. Each of these calls is wrapped so that any failure
 * is logged to the event log and rethrown as an AlleviaException. The key-list lookup builds a
 * StationFilter and reuses the filter lookup. The audit and cross-reference methods pass the fixed
 * object type 38, the same type the filter lookup requires.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.client.StationFilter;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DStation;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class StationManager extends ObjectManager 
		implements IAuditManager {
	public StationManager(ServerImpl server) {
		super(server, server.getSiteCache().getStationCache());
	}

	/**
	 * Null data gives null, so when the proxy answers a lookup with null the caller gets null
	 * rather than an exception. Any type other than DStation is rejected with its class name in
	 * the message.
	 */
	protected Keyed createObject(Object data) {
		if (data instanceof DStation) {
			return ManagerSupport.createStation((DStation) data, getServer());
		}
		else if (data == null) {
			return null;
		}
		else {
			throw new IllegalArgumentException(data.getClass().getName());
		}		
	}

	/**
	 * Moves the data of copy into obj so the existing instance keeps its identity. If either
	 * argument is not a Station, nothing happens.
	 */
	protected void updateObject(Keyed obj, Keyed copy) {	
		if (obj instanceof Station && copy instanceof Station) {
			DStation object = ManagerSupport.getData((Station) copy);
			ManagerSupport.setData((Station) obj, object);
		}		
	}

	protected Keyed retrieveObjectFromDB(long key) 
			throws AlleviaException {
		try {
			return createObject(getServer().getProxyFactory().getObjectRetrievalProxy().getStationByKey(key, null));
		}
		catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
			throw toAlleviaException(e);
		}
	}
	
	protected Keyed retrieveObjectFromDB(String name) 
			throws AlleviaException {
		try {
			return createObject(getServer().getProxyFactory().getObjectRetrievalProxy().getStationByName(name, null));
		}
		catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
			throw toAlleviaException(e);
		}
	}

	protected Vector retrieveObjectsFromDB(List keys) 
			throws AlleviaException {
		// A null or empty key list returns an empty Vector without calling the server.
		if (keys == null || keys.isEmpty()) {
			return new Vector();
		}
		else {
			Filter filter = new StationFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, 
					keys);
			return retrieveObjectsFromDB(filter);				
		}
	}

	protected long saveToDB(Keyed obj, Calendar time, 
			String comment, AccessPrivilege userPrivilege)
			throws AlleviaException {
		try {
			DStation object = ManagerSupport.getData((Station) obj); 
			long key = getServer().getProxyFactory().getObjectStorageProxy().saveStation(object, 
					toTimestamp(time), comment, 
					getCurrentTrxInfo(userPrivilege));
			// The server's key is written back into the data. For example, data holding key 5 with
			// a returned key of 17 ends up holding 17, and 17 is returned.
			if (object.getKey() != key) {
				object.setKey(key);
			}
			return key;
		}
		catch (Exception e) {
			EventLog.logException(e, this, "saveToDB(" + obj.getName() + ")");
			throw toAlleviaException(e, obj);
		}		
	}

	protected void deleteFromDB(Keyed obj, Calendar time, 
			String comment, AccessPrivilege userPrivilege) 
			throws AlleviaException {
		try {
			getServer().getProxyFactory().getObjectStorageProxy().removeStation(obj.getKey(), toTimestamp(time), comment, 
					getCurrentTrxInfo(userPrivilege));
		}
		catch (Exception e) {
			EventLog.logException(e, this, "deleteFromDB(" + obj.getKey() + ")");
			throw toAlleviaException(e, obj);
		}
	}
	
	protected Vector retrieveObjectsFromDB(Filter filter) 
			throws AlleviaException {
		try {
			// A null filter passes this check. A filter of any other object type throws inside the
			// try, so it is logged and reaches the caller as an AlleviaException.
			if (filter == null || 
					filter.getObjectType() == 38) {
				return createObjects(getServer().getProxyFactory().
						getObjectRetrievalProxy().getStations(FilterSupport.getData(filter), null));
			}
			else {
				throw new IllegalArgumentException("Invalid type: " 
					+ filter.getObjectType());
			}
		}
		catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
			throw toAlleviaException(e, filter);
		}
	}

	public Station createStation(String name) {
		Station station = ManagerSupport.createStation(null, getServer());
		station.setName(name);					
		// The key comes from getNextNewKey and the station is only added to the cache; nothing is
		// written to the database here.
		ManagerSupport.getData(station).setKey(getNextNewKey());
		addObjectToCache(station);							
		
		return station;
	}
	
	public Class getType() {
		return Station.class;
	}

	public long getAuditRevisionCount(long key) throws AlleviaException {
		return getObjectRevisionCount(key, (short) 38);
	}
	
	public List getAuditRevisions(long stationKey, 
			int numberOfChanges) throws AlleviaException {
		try {
			List stations = createObjects(getServer().getProxyFactory().
					getObjectRevisionRetrievalProxy().getStationRevisions(
					stationKey, 
					(short) 1, 
					numberOfChanges, null));
			int index;

			// Replace the first active revision with the current object
			for (index = 0; index < stations.size(); index++) {
				if (((Keyed) stations.get(index)).isActive()) {
					stations.set(index, getObject(stationKey));
					break;
				}
			}
			return stations;
		}
		catch (Exception e) {
			throw toAlleviaException(e);
		}
	}
	
	public XRefResults xref(Keyed object) throws AlleviaException {
		return getCrossReferences(object.getKey(), (short) 38);
	}
}
