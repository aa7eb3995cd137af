package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DPort;

/**
 * A port of a connectable object, where connections start or end.
 */
public class Port extends Keyed {

	private DPort data;
	private IConnectable parent;

	protected Port(Server server) {
		this(new DPort(), server);
		markNew();
	}

	protected Port(IConnectable parent) {
		this(new DPort(), parent);
		markNew();
	}

	protected Port(DPort data, Server server) {
		super(data, server);
		this.data = data;
	}

	protected Port(DPort data, IConnectable parent) {
		super(data, parent.getServer());
		this.data = data;
		this.parent = parent;
		if (data.getOwnerKey() == 0)
			data.setOwnerKey(parent.getKey());
	}

	/**
	 * The object owning this port, null when the port was read on its own.
	 */
	public IConnectable getParent() {
		return parent;
	}

	public long getOwnerKey() {
		return data.getOwnerKey();
	}

	public short getOwnerType() {
		return data.getOwnerType();
	}

	public String getClassType() {
		return "Port";
	}

	protected Object getInnerData() {
		super.getInnerData();
		return data;
	}

	protected void setInnerData(DPort data) {
		super.setInnerData(data);
		this.data = data;
		fireRefreshed();
	}

	// ---- generated accessors
}
