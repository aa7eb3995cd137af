/*
 * Wraps a DPath data object and turns the connectables it lists into client ports and connections.
 * For each connectable in order, a helper picks the first resource it holds and reads that
 * resource's ports or connections. The results are concatenated in path order and are bound to the
 * server, not to their owning resource.
 */
package com.allevia.compatibility.client;

import java.util.Vector;

import com.allevia.plantops.common.dataobjects.DConnectable;
import com.allevia.plantops.common.dataobjects.DConnection;
import com.allevia.plantops.common.dataobjects.DPath;
import com.allevia.plantops.common.dataobjects.DPort;

/**
 * A path between two connectable objects along their connections.
 */
public class Path extends Keyed {

	private DPath data;

	protected Path(Server server) {
		this(new DPath(), server);
		markNew();
	}

	protected Path(DPath data, Server server) {
		super(data, server);
		this.data = data;
	}

	public String getClassType() {
		return "Path";
	}

	protected Object getInnerData() {
		super.getInnerData();
		return data;
	}

	protected void setInnerData(DPath data) {
		super.setInnerData(data);
		this.data = data;
		fireRefreshed();
	}

	/**
	 * The ports of the objects along the path, in path order.
	 */
	public Vector getPorts() {
		// Ports are built with the server rather than a parent, so their getParent is null and
		// getOwner looks the owner up by key.
		Vector result = new Vector();
		DConnectable[] items = data.getConnectables();
		for (int i = 0; items != null && i < items.length; i++) {
			// A connectable holding no known resource gives null, which the inner loop treats as
			// having no ports.
			DPort[] ports = getPorts(items[i]);
			for (int j = 0; ports != null && j < ports.length; j++)
				result.add(new Port(ports[j], getServer()));
		}
		return result;
	}

	/**
	 * The connections of the objects along the path, in path order.
	 */
	public Vector getConnections() throws AlleviaException {
		Vector result = new Vector();
		DConnectable[] items = data.getConnectables();
		for (int i = 0; items != null && i < items.length; i++) {
			DConnection[] connections = getConnections(items[i]);
			// A failing Connection constructor ends the whole call with the exception, unlike the
			// KeyedReferences helpers, which log and skip.
			for (int j = 0; connections != null && j < connections.length; j++)
				result.add(new Connection(connections[j], getServer()));
		}
		return result;
	}

	/**
	 * Checks run in a fixed order, so a connectable with more than one resource set yields the
	 * first one's ports.
	 */
	private static DPort[] getPorts(DConnectable c) {
		if (c.getArea() != null) return c.getArea().getPorts();
		if (c.getCarrier() != null) return c.getCarrier().getPorts();
		if (c.getEquipment() != null) return c.getEquipment().getPorts();
		if (c.getProductionLine() != null) return c.getProductionLine().getPorts();
		if (c.getStorageUnit() != null) return c.getStorageUnit().getPorts();
		if (c.getStorageZone() != null) return c.getStorageZone().getPorts();
		if (c.getWorkCenter() != null) return c.getWorkCenter().getPorts();
		return null;
	}

	private static DConnection[] getConnections(DConnectable c) {
		if (c.getArea() != null) return c.getArea().getConnections();
		if (c.getCarrier() != null) return c.getCarrier().getConnections();
		if (c.getEquipment() != null) return c.getEquipment().getConnections();
		if (c.getProductionLine() != null) return c.getProductionLine().getConnections();
		if (c.getStorageUnit() != null) return c.getStorageUnit().getConnections();
		if (c.getStorageZone() != null) return c.getStorageZone().getConnections();
		if (c.getWorkCenter() != null) return c.getWorkCenter().getConnections();
		return null;
	}
}
