package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DConnection;

/**
 * A connection between two ports of connectable objects, along which material can move.
 */
public class Connection extends Keyed {

	private DConnection data;
	private IConnectable parent;
	private Port fromPort;
	private Port toPort;

	protected Connection(Port fromPort, Port toPort, Server server) throws AlleviaException {
		this(new DConnection(), server);
		markNew();
		this.fromPort = fromPort;
		this.toPort = toPort;
	}

	protected Connection(Port fromPort, Port toPort, IConnectable parent) throws AlleviaException {
		this(new DConnection(), parent);
		markNew();
		this.fromPort = fromPort;
		this.toPort = toPort;
	}

	protected Connection(DConnection data, Server server) throws AlleviaException {
		super(data, server);
		this.data = data;
	}

	protected Connection(DConnection data, IConnectable parent) throws AlleviaException {
		super(data, parent.getServer());
		this.data = data;
		this.parent = parent;
		// An owner key already in the data is kept; only a key of 0 takes the parent's key.
		if (data.getOwnerKey() == 0)
			data.setOwnerKey(parent.getKey());
	}

	/**
	 * The object owning this connection, null when the connection was read on its own.
	 */
	public IConnectable getParent() {
		return parent;
	}

	public Port getFromPort() {
		return fromPort;
	}

	public Port getToPort() {
		return toPort;
	}

	/**
	 * The resource owning this connection: its parent, else the object its owner key and type name.
	 */
	public Keyed getOwner() {
		// A parent that is not Keyed falls through to the lookup by owner key and type.
		if (parent instanceof Keyed)
			return (Keyed) parent;
		// An owner key of zero or below means none was stored, so no lookup is tried.
		if (data.getOwnerKey() <= 0)
			return null;
		// A failed lookup is logged and gives null, the same result as having no owner.
		try {
			return getServerImpl().getObjectManager(data.getOwnerType()).getObject(data.getOwnerKey());
		} catch (AlleviaException e) {
			com.allevia.core.eventlog.EventLog.logException(e, this, "getOwner()");
			return null;
		}
	}

	public long getOwnerKey() {
		return data.getOwnerKey();
	}

	public short getOwnerType() {
		return data.getOwnerType();
	}

	public String getClassType() {
		return "Connection";
	}

	protected Object getInnerData() {
		super.getInnerData();
		return data;
	}

	protected void setInnerData(DConnection data) {
		super.setInnerData(data);
		this.data = data;
		fireRefreshed();
	}

	// ---- generated accessors
}
