package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DStorageUnitClass;

/**
 * A kind of storage unit, with the attributes its storage units share.
 */
public class StorageUnitClass extends Keyed {

	private DStorageUnitClass data;

	protected StorageUnitClass(Server server) {
		this(new DStorageUnitClass(), server);
		markNew();
	}

	protected StorageUnitClass(DStorageUnitClass data, Server server) {
		super(data, server);
		this.data = data;
	}

	public String getClassType() {
		return "StorageUnitClass";
	}

	protected Object getInnerData() {
		super.getInnerData();
		return data;
	}

	protected void setInnerData(DStorageUnitClass data) {
		super.setInnerData(data);
		this.data = data;
		fireRefreshed();
	}

	/**
	 * Removes the StorageUnitClass at the host.
	 */
	public void Delete(com.allevia.compatibility.ui.Time time, String comment, AccessPrivilege privilege) throws AlleviaException {
		getServerImpl().getObjectManager(getClass()).delete(this, time, comment, privilege);
	}

	// ---- generated accessors
}
