package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DConnection;
import com.allevia.plantops.common.dataobjects.DPort;
import com.allevia.plantops.common.dataobjects.DStorageZone;

/**
 * A zone of a storage unit where material is put away.
 */
public class StorageZone extends Keyed {

	private DStorageZone data;

	protected StorageZone(Server server) {
		this(new DStorageZone(), server);
		markNew();
	}

	protected StorageZone(DStorageZone data, Server server) {
		super(data, server);
		this.data = data;
	}

	public String getClassType() {
		return "StorageZone";
	}

	protected Object getInnerData() {
		super.getInnerData();
		return data;
	}

	protected void setInnerData(DStorageZone data) {
		super.setInnerData(data);
		this.data = data;
		fireRefreshed();
	}

	/**
	 * Removes the StorageZone at the host.
	 */
	public void Delete(com.allevia.compatibility.ui.Time time, String comment, AccessPrivilege privilege) throws AlleviaException {
		getServerImpl().getObjectManager(getClass()).delete(this, time, comment, privilege);
	}

	// ---- generated accessors

	public DConnection[] getConnections() {
		return data.getConnections();
	}

	public DPort[] getPorts() {
		return data.getPorts();
	}
}
