/*
 * Manages process orders for the ObjectManager base class: createObject builds orders or order
 * items from their data objects, retrieval goes through the retrieval proxy by key, name or
 * filter, and saves and deletes go through the order-handling proxy. Orders from createOrder get a
 * new key and enter the cache at once. getOrderIfLoaded looks only at cached orders, and
 * refreshIfLoaded reloads a cached order while discarding any failure. Failures elsewhere are
 * logged to EventLog and rethrown through toAlleviaException.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.ProcessOrder;
import com.allevia.compatibility.client.ProcessOrderFilter;
import com.allevia.compatibility.client.ProcessOrderItem;
import com.allevia.compatibility.client.ProcessOrderItemFilter;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DProcessOrder;
import com.allevia.plantops.common.dataobjects.DProcessOrderItem;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProcessOrderManager extends ObjectManager{
	public ProcessOrderManager(ServerImpl server) {
		super(server, server.getSiteCache().getProcessOrderCache());
	}

	/**
	 * Accepts item data objects as well as orders, so item results can be wrapped too; null
	 * returns null, and any other type throws with its class name.
	 */
	protected Keyed createObject(Object obj) {
		Keyed proc = null;
		if (obj instanceof DProcessOrder) {
			proc = ManagerSupport.createProcessOrder((DProcessOrder)obj, getServer());
		} else if (obj instanceof DProcessOrderItem) {
			proc = ManagerSupport.createProcessOrderItem((DProcessOrderItem)obj, getServer());
		} else if (obj != null) {
			throw new IllegalArgumentException( obj.getClass().getName());
		}
		return proc;
	}
	
	/**
	 * The part number is the only condition set on the filter; the result is whatever
	 * getOrderItems returns for it.
	 */
	public Vector getIncompleteOrderItems(String partNumber) throws AlleviaException {
		ProcessOrderItemFilter filter = new ProcessOrderItemFilter(getServer());
		filter.forPartNumberEqualTo(partNumber);
		return getOrderItems(filter);
	}

	/**
	 * Copies obj2's data into obj1 only when both are ProcessOrder instances; otherwise nothing
	 * changes and no error is raised.
	 */
	protected void updateObject(Keyed obj1, Keyed obj2){
		if(obj1 instanceof ProcessOrder && obj2 instanceof ProcessOrder){
			DProcessOrder recData = ManagerSupport.getData((ProcessOrder)obj2);
			ManagerSupport.setData((ProcessOrder)obj1,recData);
		}
	}

	protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
		try {
			return createObject(getServer().getProxyFactory().getObjectRetrieval2Proxy().getProcessOrderByKey(key, (short) 2,  null));
		} catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectFromDB("+key+")");
			throw toAlleviaException(e);
		}
	}
	protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
		try {
			return createObject(getServer().getProxyFactory().getObjectRetrieval2Proxy().getProcessOrderByName(name, (short) 2, null));
		} catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectFromDB("+name+")");
			throw toAlleviaException(e);
		}
	}
	/**
	 * A null or empty list returns an empty Vector with no server call; otherwise all names form
	 * one filter for the filter overload.
	 */
	protected Vector retrieveObjectsFromDB(List names) throws AlleviaException {
		Vector result = null;
		if (names == null || names.isEmpty()) {
			result = new Vector();
		} else {
			ProcessOrderFilter filter = new ProcessOrderFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, names);
			result = retrieveObjectsFromDB(filter);
		}
		return result;
	}

	/**
	 * Orders use object type code 111 here, while getOrderItems requires 112 for item filters.
	 */
	protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
		try {
			if (filter != null && filter.getObjectType() != 111) {
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
			}
			return createObjects(
				getServer().getProxyFactory().getObjectRetrieval2Proxy(
					).getProcessOrders(FilterSupport.getData(filter), (short) 2, null));
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toAlleviaException(ex, filter);
		}
	}	

	/**
	 * The server returns a complete data object, which replaces the order's data wholesale, so
	 * keys it assigns arrive with it. A null reply fails at rec.getKey() inside the try and is
	 * logged and converted.
	 */
	protected long saveToDB(Keyed obj, Calendar effTime, String changeNote, AccessPrivilege privilege) throws AlleviaException {
		try {
			DProcessOrder bomData = ManagerSupport.getData((ProcessOrder)obj);

			DProcessOrder rec = getServer().getProxyFactory().getProcessOrderHandlingProxy(
					).saveProcessOrder( bomData, this.toTimestamp(effTime), changeNote, (short) 2, getCurrentTrxInfo(privilege));
			ManagerSupport.setData((ProcessOrder)obj,rec);
			return rec.getKey();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "saveToDB("+obj.toString()+")");
			throw toAlleviaException(ex, obj);
		}
	}

	protected void deleteFromDB(Keyed obj, Calendar effTime, String changeNote, AccessPrivilege privilege) throws AlleviaException {
		try {
			getServer().getProxyFactory().getProcessOrderHandlingProxy(
				).removeProcessOrder(obj.getKey(), this.toTimestamp(effTime), changeNote, getCurrentTrxInfo(privilege));
		} catch (Exception ex) {
			EventLog.logException(ex, this, "deleteFromDB("+obj.getKey()+")");
			throw toAlleviaException(ex, obj);
		}
	}

	/**
	 * The order gets a key from getNextNewKey and is cached before any save, so getOrderIfLoaded
	 * can find it by name.
	 */
	public ProcessOrder createOrder(String name) {
		ProcessOrder order = ManagerSupport.createProcessOrder(null, getServer());
		DProcessOrder data = ManagerSupport.getData(order);
		data.setKey(getNextNewKey());
		data.setName(name);
		data.setName(name);
		addObjectToCache(order);
		return order;
	}
	/**
	 * Keys of zero or less return null without scanning; otherwise the first cached order with an
	 * equal key is returned.
	 */
	public ProcessOrder getOrderIfLoaded(long key){
		if(key>0){
			List orders = getCachedObjects();
			for(Iterator iter = orders.iterator();iter.hasNext();){
				ProcessOrder po=(ProcessOrder) iter.next();
				if(po.getKey() == key){
					return po;
				}
			}
		}
		return null;
	}
	public ProcessOrder getOrderIfLoaded(String name){
		if(name!=null){
			List orders = getCachedObjects();
			for(Iterator iter = orders.iterator();iter.hasNext();){
				ProcessOrder po=(ProcessOrder) iter.next();
				if(name.equals(po.getName())){
					return po;
				}
			}
		}
		return null;
	}

	/**
	 * Asks for orders holding an item with this key, wraps only the first result, and caches that
	 * order before reading the item from it. Null is returned when no order matches or the order
	 * lacks the item.
	 */
	public ProcessOrderItem getOrderItem(long itemKey) throws AlleviaException {
		DProcessOrder[] result = null;
		ProcessOrderItem item = null;
		try {
			ProcessOrderItemFilter filter = new ProcessOrderItemFilter(getServer());
			filter.addSearchBy((short) 2, (short) 1, itemKey);

			ProcessOrderFilter poFilter = new ProcessOrderFilter(getServer());
			poFilter.addSearchBy((short) 2, (short) 2, (short) 9, filter);
			result = getServer().getProxyFactory().getObjectRetrieval2Proxy().getProcessOrders(FilterSupport.getData(poFilter), (short) 2, null);
			if (result != null && result.length > 0) {
				ProcessOrder order = (ProcessOrder)addObjectToCache(createObject(result[0]));
				item = order.getOrderItem(itemKey);
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "getOrderItem("+itemKey+")");
			throw toAlleviaException(e);
		}
		return item;
	}
	public Vector getOrderItems(Filter filter) throws AlleviaException {
		try {
			if (filter != null && filter.getObjectType() != 112){
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
			}
			return createObjects( 
				getServer().getProxyFactory().getObjectRetrieval2Proxy()
				.getProcessOrderItems(FilterSupport.getData(filter), null));
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getOrderItems(...)");
			throw toAlleviaException(ex, filter);
		}
	}
	/**
	 * Any exception from the refresh is swallowed, so the caller gets no sign that reloading
	 * failed.
	 */
	public void refreshIfLoaded(long key){
		try{ 
			ProcessOrder po=getOrderIfLoaded(key); 
			if(po!=null) refresh(po);
		}catch (Exception e) {}
	}
	public void refreshIfLoaded(String name){
		try{ 
			ProcessOrder po=getOrderIfLoaded(name); 
			if(po!=null) refresh(po);
		}catch (Exception e) {}
	}

	/**
	 * Returns true only when the order was cached and has been removed.
	 */
	public boolean unloadObject(ProcessOrder order) {
		return getAndRemoveObjectFromCache(order) != null;
	}
}
