package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DProducedSublotInfo;

import java.util.Vector;

public class ProducedSublotInfo  extends AbstractClient {

	 /*
	  * The standard definition for inner data.
	  */
	private DProducedSublotInfo innerData = null;
	
	private Vector cachedSublots = new Vector();

	protected ProducedSublotInfo(Server server) {
		// Only objects built through this constructor are marked new.
		this(new DProducedSublotInfo(),server);
		markNew();
	}

	protected ProducedSublotInfo(DProducedSublotInfo innerData, Server server) {
		super(innerData,server);
		this.innerData = innerData;
		// Stamps object type 197 on every instance, overwriting the type of any inner data passed
		// in.
		this.innerData.setObjectType((short) 197);
	}

	/**
	 * returns the class type as a string.
	 * @return a string describing the class type.
	 */
	public String getClassType() { return "ProducedSublotInfo"; }

	/**
	 * The inner data will get swapped out with fully populated
	 * data on occassion so this will make sure to get
	 * the latest.
	 * @return The inner data.
	 */
	protected Object getInnerData() { return innerData; }

	/**
	 * Sets the inner data.
	 * @param innerData the inner data.
	 *
	 */
	protected void setInnerData(DProducedSublotInfo innerData) { 
		this.innerData = innerData; 
		// Drop sublots cached for the previous inner data so they are reloaded from the new keys.
		cachedSublots.clear();
	}
	
	/**
	 * This object has no unique name; always returns null.
	 */
	public String getName() {
		return null;
	}
	
	/**
	 * Needed when the sublot keys change without setInnerData, since getSublots() otherwise
	 * returns the stale list.
	 */
	public void clearSublotsCache() { cachedSublots.clear(); }
	
	/**
	 * Sublots are loaded lazily and cached until cleared. An empty cache always reloads, so no
	 * keys means a lookup on every call. A failed lookup logs and returns whatever was added
	 * before it.
	 */
	public Vector getSublots() {
	   try {
	   if (cachedSublots != null && cachedSublots.isEmpty()) {
			long[] sublotKeys = innerData.getSublotKeys();
			for (int i=0;i<sublotKeys.length;i++) {
				Sublot object = (Sublot) getServerImpl().getSublotManager().getObject(sublotKeys[i]);
				cachedSublots.add(object);
			}
	   }
	   } catch (AlleviaException ex) {
		   EventLog.logException(ex,this,"getSublots()");
	   }
		return cachedSublots;
	}
	
	/**
	 * Returns null when the key matches no batch or the lookup fails; errors are only logged.
	 */
	public Batch getBatch() {
		Batch batch = null;
		try {
			Keyed object = getServerImpl().getBatchManager().getObject(innerData.getBatchKey());
			if (null != object)
				batch = (Batch)object;
		} catch (AlleviaException ex) {
			EventLog.logException(ex, this, "getBatch()");
		}
		return batch;
	}
	
	/**
	 * Uses the control recipe manager, unlike the process step variant, which reads the same key.
	 */
	public ControlRecipe getControlRecipe() {
		ControlRecipe controlRecipe = null;
		try {
			Keyed object = getServerImpl().getControlRecipeManager().getObject(innerData.getControlRecipeKey());
			if (null != object)
				controlRecipe = (ControlRecipe)object;
		} catch (AlleviaException ex) {
			EventLog.logException(ex, this, "getControlRecipe()");
		}
		return controlRecipe;
	}
	
	public ProcessOrderItem getProcessOrderItem() {
		ProcessOrderItem po = null;
		try {
			ProcessOrderItem object = getServerImpl().getProcessOrderManager().getOrderItem(innerData.getProcessOrderItemKey());
			if (null != object)
				po = object;
		} catch (AlleviaException ex) {
			EventLog.logException(ex, this, "getProcessOrderItem()");
		}
		return po;
	}
	
	public User getUser() {
		User user = null;
		try {
			Keyed object = getServerImpl().getUserManager().getObject(innerData.getUserKey());
			if (null != object)
				user = (User)object;
		} catch (AlleviaException ex) {
			EventLog.logException(ex, this, "getUser()");
		}
		return user;
	}
	
	/**
	 * The cast to Time fails if toTime returns another type.
	 */
	public Time getTrxTime() {
		return toTime(innerData.getTrxTime());	
	}
	
	public String getComment() {
		return innerData.getComment();
	}
	
	public boolean isAudit() {
		return false;
	}
	
	public boolean isHistorical() {
		return false;
	}
}
