// Stand-in for the plant operations application server's API (host stand-in): data object DStorageUnit.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DStorageUnit extends DCategorical implements IDConnectable, Serializable {
	private DPort[] ports;
	private DConnection[] connections;
	private long locationKey;
	private long partClassKey;

	public DPort[] getPorts() {
		return ports;
	}
	public void setPorts(DPort[] ports) {
		this.ports = ports;
	}
	public DConnection[] getConnections() {
		return connections;
	}
	public void setConnections(DConnection[] connections) {
		this.connections = connections;
	}
	public long getLocationKey() {
		return locationKey;
	}
	public void setLocationKey(long locationKey) {
		this.locationKey = locationKey;
	}
	public long getPartClassKey() {
		return partClassKey;
	}
	public void setPartClassKey(long partClassKey) {
		this.partClassKey = partClassKey;
	}

	// where the ports and connection bends are drawn (IDConnectable)
	private DGraphInfo[] graphInfos;
	private boolean graphInfosChanged;

	public DGraphInfo[] getGraphInfos() { return graphInfos; }
	public void setGraphInfos(DGraphInfo[] graphInfos) { this.graphInfos = graphInfos; }
	public boolean isGraphInfosChanged() { return graphInfosChanged; }
	public void setGraphInfosChanged(boolean graphInfosChanged) { this.graphInfosChanged = graphInfosChanged; }
}
