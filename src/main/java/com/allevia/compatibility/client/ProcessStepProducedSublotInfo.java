package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DProducedSublotInfo;

import java.util.Vector;

public class ProcessStepProducedSublotInfo  extends AbstractClient {

	 /*
	  * The standard definition for inner data.
	  */
	private DProducedSublotInfo innerData = null;
	
	private Vector cachedSublots = new Vector();

	private OrderStepOutput owner;

	protected ProcessStepProducedSublotInfo(Server server) {
		// Only objects built through this constructor are marked new; the other constructor wraps
		// existing data without marking it.
		this(new DProducedSublotInfo(),server);
		markNew();
	}

	protected ProcessStepProducedSublotInfo(DProducedSublotInfo innerData, Server server) {
		super(innerData,server);
		this.innerData = innerData;
		// Every instance stamps its inner data with object type 190, including data passed in from
		// outside, which overwrites any type it already carried.
		this.innerData.setObjectType((short) 190);
	}

	/**
	 * Produced sublot information of an order step output.
	 */
	protected ProcessStepProducedSublotInfo(OrderStepOutput owner, Server server) {
		this(server);
		this.owner = owner;
	}

	protected ProcessStepProducedSublotInfo(OrderStepOutput owner, DProducedSublotInfo innerData, Server server) {
		this(innerData, server);
		this.owner = owner;
	}

	/**
	 * The order step output that produced the sublots, null when not known.
	 */
	public OrderStepOutput getOwner() { return owner; }

	public long getKey() { return innerData.getKey(); }

	/**
	 * The part produced: the part of the batch the sublots were produced into.
	 */
	public Part getPart() {
		Batch batch = getBatch();
		return batch != null ? batch.getPart() : null;
	}

	/**
	 * The quantity produced into a sublot (its initial quantity); null for no sublot.
	 */
	public MeasuredValue getProducedQuantity(Sublot sublot) {
		return sublot != null ? sublot.getInitialQuantity() : null;
	}

	/**
	 * returns the class type as a string.
	 * @return a string describing the class type.
	 */
	public String getClassType() { return "ProcessStepProducedSublotInfo"; }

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
		// The cached sublots belong to the old inner data, so they are dropped here; the next
		// getSublots() rebuilds them from the new keys.
		cachedSublots.clear();
	}
	
	/**
	 * This object has no unique name; always returns null.
	 */
	public String getName() {
		return null;
	}
	
	/**
	 * Call this after the sublot keys change without a call to setInnerData, or getSublots() keeps
	 * returning the old list.
	 */
	public void clearSublotsCache() { cachedSublots.clear(); }
	
	/**
	 * Sublots are loaded lazily from the keys in the inner data and kept until the cache is
	 * cleared. An empty cache always triggers a reload, so an info object with no sublot keys
	 * queries again on every call. If a lookup throws, the sublots fetched before the failure stay
	 * cached and the partial vector is returned.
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
	 * Returns null when no batch is found for the key or the lookup fails; failures are logged,
	 * not thrown.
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
	 * Looks up a process step control recipe, not a plain control recipe, using the same control
	 * recipe key.
	 */
	public ProcessStepControlRecipe getProcessStepControlRecipe() {
		ProcessStepControlRecipe controlRecipe = null;
		try {
			Keyed object = getServerImpl().getProcessStepControlRecipeManager().getObject(innerData.getControlRecipeKey());
			if (null != object)
				controlRecipe = (ProcessStepControlRecipe)object;
		} catch (AlleviaException ex) {
			EventLog.logException(ex, this, "getProcessStepControlRecipe()");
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
	 * The cast to Time fails if toTime returns any other type.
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
