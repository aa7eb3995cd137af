package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DConnection;
import com.allevia.plantops.common.dataobjects.DPort;
import com.allevia.plantops.common.dataobjects.DStorageUnit;

/**
 * A place (rack, bin, silo ...) of a storage unit class where inventory is kept.
 */
public class StorageUnit extends Keyed {

	private DStorageUnit data;

	protected StorageUnit(Server server) {
		this(new DStorageUnit(), server);
		markNew();
	}

	protected StorageUnit(DStorageUnit data, Server server) {
		super(data, server);
		this.data = data;
	}

	public String getClassType() {
		return "StorageUnit";
	}

	protected Object getInnerData() {
		super.getInnerData();
		return data;
	}

	protected void setInnerData(DStorageUnit data) {
		super.setInnerData(data);
		this.data = data;
		fireRefreshed();
	}

	/**
	 * Removes the StorageUnit at the host.
	 */
	public void Delete(com.allevia.compatibility.ui.Time time, String comment, AccessPrivilege privilege) throws AlleviaException {
		getServerImpl().getObjectManager(getClass()).delete(this, time, comment, privilege);
	}

	// ---- generated accessors

	public Location getLocation() {
		long key = data.getLocationKey();
		try {
			return key > 0 ? (Location) getServerImpl().getLocationManager().getObject(key) : null;
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "getLocation()");
			return null;
		}
	}

	public void setLocation(Location value) {
		Location old = getLocation();
		data.setLocationKey(value != null ? value.getKey() : 0L);
		markChanged();
		firePropertyChange("location", old, value);
	}

	public PartClass getPartClass() {
		long key = data.getPartClassKey();
		try {
			return key > 0 ? (PartClass) getServerImpl().getPartClassManager().getObject(key) : null;
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "getPartClass()");
			return null;
		}
	}

	public void setPartClass(PartClass value) {
		PartClass old = getPartClass();
		data.setPartClassKey(value != null ? value.getKey() : 0L);
		markChanged();
		firePropertyChange("partClass", old, value);
	}

	public DConnection[] getConnections() {
		return data.getConnections();
	}

	public DPort[] getPorts() {
		return data.getPorts();
	}
}
