/*
 * Wraps a DStorageZone for the client and lets it take part in port-and-connection layouts.
 * Location, carriers and storage units are held in the data as keys; reads turn them into objects,
 * and writes store the key or key array KeyedReferences returns. Ports and connections live in the
 * data object too and are handled by the same helpers. Delete, refresh and save go to the object
 * manager for this class.
 */
package com.allevia.compatibility.client;

import java.util.Vector;

import com.allevia.plantops.common.dataobjects.DConnection;
import com.allevia.plantops.common.dataobjects.DPort;
import com.allevia.plantops.common.dataobjects.DStorageZone;

/**
 * A zone of a storage unit where material is put away.
 */
public class StorageZone extends Categorical implements Connectable {

	private DStorageZone data;

	/**
	 * An empty DStorageZone marked new; the delegating call has to come first, so markNew follows
	 * it.
	 */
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

	protected void refresh_() throws AlleviaException {
		getServerImpl().getObjectManager(getClass()).refresh(this);
	}

	protected void save_(com.allevia.compatibility.ui.Time time, String comment, AccessPrivilege privilege) throws AlleviaException {
		getServerImpl().getObjectManager(getClass()).save(this, time, comment, privilege);
	}

	// ---- generated accessors

	/**
	 * The ports of this resource.
	 */
	public Vector getPorts() {
		return KeyedReferences.ports(this, data.getPorts());
	}

	/**
	 * The connections between the ports of this resource.
	 */
	public Vector getConnections() {
		return KeyedReferences.connections(this, data.getConnections());
	}

	/**
	 * The location of this resource, null if none.
	 */
	public Location getLocation() {
		// Unlike StorageUnit, lookup and its error handling are left to KeyedReferences.get, given
		// the class and the stored key.
		return (Location) KeyedReferences.get(this, Location.class, data.getLocationKey());
	}

	public void setLocation(Location location) {
		// The current key is passed in with the new location, and whatever key set returns becomes
		// the stored one.
		data.setLocationKey(KeyedReferences.set(this, data.getLocationKey(), location));
	}

	public Vector getCarriers() {
		return KeyedReferences.getAll(this, Carrier.class, data.getCarrierKeys());
	}

	public void addCarrier(Carrier object) {
		// Each add or remove replaces the whole key array with the one KeyedReferences returns, so
		// the data object changes only through a single setter call.
		data.setCarrierKeys(KeyedReferences.add(this, data.getCarrierKeys(), object));
	}

	public void removeCarrier(Carrier object) {
		data.setCarrierKeys(KeyedReferences.remove(this, data.getCarrierKeys(), object));
	}

	public Vector getStorageUnits() {
		// Objects come from the stored storage unit keys, the same array addStorageUnit and
		// removeStorageUnit rewrite.
		return KeyedReferences.getAll(this, StorageUnit.class, data.getStorageUnitKeys());
	}

	public void addStorageUnit(StorageUnit object) {
		data.setStorageUnitKeys(KeyedReferences.add(this, data.getStorageUnitKeys(), object));
	}

	public void removeStorageUnit(StorageUnit object) {
		data.setStorageUnitKeys(KeyedReferences.remove(this, data.getStorageUnitKeys(), object));
	}

	/**
	 * Removes a port of this resource, with the connections from or to it.
	 */
	public void removePort(Port port) {
		// Drops the port first, then, only for a non-null port with a non-zero key, each
		// connection that links to it.
		data.setPorts((com.allevia.plantops.common.dataobjects.DPort[]) KeyedReferences.removeData(this, data.getPorts(), port));
		com.allevia.plantops.common.dataobjects.DConnection[] connections = data.getConnections();
		// Iterates over the array read before removals while each removal works on the data's
		// current array, so a later linked connection is still removed after an earlier one shrank
		// the stored array.
		for (int i = 0; port != null && port.getKey() != 0 && connections != null && i < connections.length; i++)
			if (KeyedReferences.links(connections[i], port.getKey()))
				data.setConnections((com.allevia.plantops.common.dataobjects.DConnection[]) KeyedReferences.removeData(this, data.getConnections(), connections[i]));
	}

	/**
	 * Removes a connection of this resource.
	 */
	public void removeConnection(Connection connection) {
		data.setConnections((com.allevia.plantops.common.dataobjects.DConnection[]) KeyedReferences.removeData(this, data.getConnections(), connection));
	}

	/**
	 * Adds a new port of the given type (1 input, 2 output, 3 bidirectional, 4 internal, 5 internal
	 * bidirectional).
	 */
	public Port addPort_(String name, short type) throws AlleviaException {
		// Casting to IDConnectable gives KeyedReferences the data object's port and connection
		// lists to extend.
		return KeyedReferences.addPort(this, (com.allevia.plantops.common.dataobjects.IDConnectable) data, name, type);
	}

	/**
	 * Adds a new connection from one port to another.
	 */
	public Connection addConnection_(String name, Port from, Port to) throws AlleviaException {
		return KeyedReferences.addConnection(this, (com.allevia.plantops.common.dataobjects.IDConnectable) data, name, from, to);
	}

	public java.awt.Point getCoordinate(Port port) {
		return KeyedReferences.getCoordinate((com.allevia.plantops.common.dataobjects.IDConnectable) data, port);
	}

	public void setCoordinate(Keyed object, java.awt.Point point) {
		KeyedReferences.setCoordinate(this, (com.allevia.plantops.common.dataobjects.IDConnectable) data, object, point);
	}
}
