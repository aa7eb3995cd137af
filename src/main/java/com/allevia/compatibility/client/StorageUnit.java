/*
 * Wraps a DStorageUnit for the client and lets it take part in port-and-connection layouts. Scalar
 * setters follow one order: read the old value, write the data object, markChanged, then
 * firePropertyChange with old and new. Location and part class are kept as keys in the data and
 * looked up through the server's managers on each read; ports and connections are held in the data
 * and handled by KeyedReferences. Delete, refresh and save go to the object manager for this
 * class.
 */
package com.allevia.compatibility.client;

import java.util.Vector;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DConnection;
import com.allevia.plantops.common.dataobjects.DPort;
import com.allevia.plantops.common.dataobjects.DStorageUnit;

/**
 * A place (rack, bin, silo ...) of a storage unit class where inventory is kept.
 */
public class StorageUnit extends Categorical implements Connectable {

	private DStorageUnit data;

	/**
	 * Starts from an empty DStorageUnit marked new; markNew can only run after this(...), which
	 * Java requires first.
	 */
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

	protected void refresh_() throws AlleviaException {
		getServerImpl().getObjectManager(getClass()).refresh(this);
	}

	protected void save_(com.allevia.compatibility.ui.Time time, String comment, AccessPrivilege privilege) throws AlleviaException {
		getServerImpl().getObjectManager(getClass()).save(this, time, comment, privilege);
	}

	// ---- generated accessors

	public Location getLocation() {
		// A key of 0 or less means no location and gives null without asking the manager; a failed
		// lookup is logged and also gives null, so callers cannot tell the two cases apart.
		long key = data.getLocationKey();
		try {
			return key > 0 ? (Location) getServerImpl().getLocationManager().getObject(key) : null;
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "getLocation()");
			return null;
		}
	}

	public void setLocation(Location value) {
		// The old location is fetched before the key changes so the property event carries both
		// values; null stores key 0, which getLocation reads back as null.
		Location old = getLocation();
		data.setLocationKey(value != null ? value.getKey() : 0L);
		markChanged();
		firePropertyChange("location", old, value);
	}

	/**
	 * Same rule as getLocation: no key or a failed lookup both give null.
	 */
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

	public short getDurabilityType() {
		return data.getDurabilityType();
	}

	public void setDurabilityType(short value) {
		short old = getDurabilityType();
		data.setDurabilityType(value);
		markChanged();
		firePropertyChange("durabilityType", old, value);
	}

	public MeasuredValue getLogicallyEmptyQuantity() {
		// The same helper name serves both reading the stored quantity here and preparing a
		// MeasuredValue for storage in setLogicallyEmptyQuantity.
		return toMeasuredValue(data.getLogicallyEmptyQuantity());
	}

	public void setLogicallyEmptyQuantity(MeasuredValue value) {
		MeasuredValue old = getLogicallyEmptyQuantity();
		data.setLogicallyEmptyQuantity(toMeasuredValue(value));
		markChanged();
		firePropertyChange("logicallyEmptyQuantity", old, value);
	}

	public int getMinimumStorageDuration() {
		return data.getMinimumStorageDuration();
	}

	public void setMinimumStorageDuration(int value) {
		int old = getMinimumStorageDuration();
		data.setMinimumStorageDuration(value);
		markChanged();
		firePropertyChange("minimumStorageDuration", old, value);
	}

	public int getMaximumStorageDuration() {
		return data.getMaximumStorageDuration();
	}

	public void setMaximumStorageDuration(int value) {
		int old = getMaximumStorageDuration();
		data.setMaximumStorageDuration(value);
		markChanged();
		firePropertyChange("maximumStorageDuration", old, value);
	}

	public short getMobilityType() {
		return data.getMobilityType();
	}

	public void setMobilityType(short value) {
		short old = getMobilityType();
		data.setMobilityType(value);
		markChanged();
		firePropertyChange("mobilityType", old, value);
	}

	public short getSublotAccessType() {
		return data.getSublotAccessType();
	}

	public void setSublotAccessType(short value) {
		short old = getSublotAccessType();
		data.setSublotAccessType(value);
		markChanged();
		firePropertyChange("sublotAccessType", old, value);
	}

	public MeasuredValue getSublotCapacity() {
		return toMeasuredValue(data.getSublotCapacity());
	}

	public void setSublotCapacity(MeasuredValue value) {
		MeasuredValue old = getSublotCapacity();
		data.setSublotCapacity(toMeasuredValue(value));
		markChanged();
		firePropertyChange("sublotCapacity", old, value);
	}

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
	 * Removes a port of this resource, with the connections from or to it.
	 */
	public void removePort(Port port) {
		// The port goes first; connections are then checked only when the port is non-null with a
		// non-zero key, since links matches by that key.
		data.setPorts((com.allevia.plantops.common.dataobjects.DPort[]) KeyedReferences.removeData(this, data.getPorts(), port));
		com.allevia.plantops.common.dataobjects.DConnection[] connections = data.getConnections();
		// The loop walks the array read before any removal, while each removal starts from the
		// array the data object holds at that moment, so a second linked connection is still
		// removed from the array left by the first.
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
		// The data object is cast to IDConnectable so KeyedReferences can add the port to it; the
		// same cast serves the other port, connection and coordinate helpers.
		return KeyedReferences.addPort(this, (com.allevia.plantops.common.dataobjects.IDConnectable) data, name, type);
	}

	/**
	 * Adds a new connection from one port to another.
	 */
	public Connection addConnection_(String name, Port from, Port to) throws AlleviaException {
		return KeyedReferences.addConnection(this, (com.allevia.plantops.common.dataobjects.IDConnectable) data, name, from, to);
	}

	/**
	 * Reads and sets layout positions through the same connectable data, for ports here and any
	 * keyed object in setCoordinate.
	 */
	public java.awt.Point getCoordinate(Port port) {
		return KeyedReferences.getCoordinate((com.allevia.plantops.common.dataobjects.IDConnectable) data, port);
	}

	public void setCoordinate(Keyed object, java.awt.Point point) {
		KeyedReferences.setCoordinate(this, (com.allevia.plantops.common.dataobjects.IDConnectable) data, object, point);
	}
}
