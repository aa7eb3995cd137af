package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DInventoryBatch;

/**
 * A batch of material held in inventory: its part, quantity and the container (storage unit, carrier, equipment ...) holding it.
 */
public class InventoryBatch extends Keyed {

	private DInventoryBatch data;

	protected InventoryBatch(Server server) {
		this(new DInventoryBatch(), server);
		// A batch built on a fresh data object is marked new, so it counts as not yet stored.
		markNew();
	}

	protected InventoryBatch(DInventoryBatch data, Server server) {
		super(data, server);
		this.data = data;
	}

	public String getClassType() {
		return "InventoryBatch";
	}

	protected Object getInnerData() {
		super.getInnerData();
		return data;
	}

	/**
	 * Listeners are told about the refresh only after the new data is in place.
	 */
	protected void setInnerData(DInventoryBatch data) {
		super.setInnerData(data);
		this.data = data;
		fireRefreshed();
	}

	// ---- generated accessors

	/**
	 * When the batch was taken out of its container; null while it is still there.
	 */
	public Time getRemovedTime() {
		return toTime(data.getRemovedTime());
	}

	/**
	 * The container (carrier, storage unit, equipment ...) holding this batch; null when the
	 * batch has none or it can't be read.
	 */
	public ISublotContainer getContainer() {
		// A key of zero or less, or a missing container type, means the batch has no container.
		if (data.getContainerKey() <= 0 || data.getContainerType() == null)
			return null;
		try {
			// The container type is the class type of the container's client class.
			Class type = Class.forName(InventoryBatch.class.getPackage().getName() + "." + data.getContainerType());
			return (ISublotContainer) getServerImpl().getObjectManager(type).getObject(data.getContainerKey());
		} catch (Exception e) {
			// Any failure is logged and turned into null, including a type name with no matching
			// class.
			EventLog.logException(e, this, "getContainer()");
			return null;
		}
	}

	/**
	 * Stores the batch; the host's answer is in the response.
	 */
	public Response save(Time time, String ipAddress, AccessPrivilege privilege) {
		Response response = new Response();
		try {
			getServerImpl().getInventoryBatchManager().save(this, time, ipAddress, privilege);
			// The batch is marked unchanged and saved listeners are told only when the manager
			// returns without throwing. After a failure the object keeps its changes.
			markUnchanged();
			fireSaved();
		} catch (AlleviaException e) {
			// The error Response takes the place of the empty one, and no exception reaches the
			// caller.
			response = e.getResponse();
		}
		return response;
	}
}
