package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DConnection;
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

	/**
	 * The server is taken from the parent.
	 */
	protected Port(IConnectable parent) {
		this(new DPort(), parent);
		markNew();
	}

	protected Port(DPort data, Server server) {
		super(data, server);
		this.data = data;
	}

	/**
	 * The owner key is taken from the parent only when the data has none (0). An existing owner
	 * key is kept even if it names another object.
	 */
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

	/**
	 * The resource owning this port: its parent, else the object its owner key and type name.
	 */
	public Keyed getOwner() {
		// A Keyed parent is returned directly, even if the stored owner key points elsewhere.
		if (parent instanceof Keyed)
			return (Keyed) parent;
		// Owner keys of 0 or below give null without a server lookup.
		if (data.getOwnerKey() <= 0)
			return null;
		try {
			// The owner type selects which object manager handles the lookup.
			return getServerImpl().getObjectManager(data.getOwnerType()).getObject(data.getOwnerKey());
		} catch (AlleviaException e) {
			com.allevia.core.eventlog.EventLog.logException(e, this, "getOwner()");
			return null;
		}
	}

	/**
	 * The connections that end at this port.
	 */
	public java.util.Vector getIncomingConnections() {
		return toConnections(data.getInComingConnections());
	}

	/**
	 * The connections that start at this port.
	 */
	public java.util.Vector getOutgoingConnections() {
		return toConnections(data.getOutGoingConnections());
	}

	/**
	 * The data objects of the given connections (client objects or data objects).
	 */
	public DConnection[] transformInToDConnection(java.util.List connections) {
		// A null list gives an empty array. Any element that is neither a Connection nor a
		// DConnection fails the cast with ClassCastException.
		DConnection[] result = new DConnection[connections != null ? connections.size() : 0];
		for (int i = 0; i < result.length; i++) {
			Object o = connections.get(i);
			result[i] = (DConnection) (o instanceof Connection ? ((Connection) o).getInnerData() : o);
		}
		return result;
	}

	private java.util.Vector toConnections(DConnection[] connections) {
		// With a parent, the connections are built against that parent; without one, they are
		// built against the server.
		return parent != null ? KeyedReferences.connections(parent, connections) : KeyedReferences.connections(getServer(), connections);
	}

	/**
	 * The port type: 1 input, 2 output, 3 bidirectional, 4 internal, 5 internal bidirectional.
	 */
	public short getType() {
		return data.getType();
	}

	public boolean isInternal() {
		return data.getType() == 4;
	}

	public boolean isInternalBidirectional() {
		return data.getType() == 5;
	}

	/**
	 * The edge of the resource's drawing the port sits on.
	 */
	public short getEdgeAssociation() {
		return data.getEdgeAssociation();
	}

	public void setEdgeAssociation(short edge) {
		// markChanged runs only when the edge actually changes.
		if (edge != data.getEdgeAssociation()) {
			data.setEdgeAssociation(edge);
			markChanged();
		}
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
