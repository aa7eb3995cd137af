// Stand-in for the plant operations application server's API (host stand-in): data object DStorageZone.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DStorageZone extends DCategorical implements IDConnectable, Serializable {
	private long[] carrierKeys;
	private long locationKey;
	private long[] storageUnitKeys;
	private DPort[] ports;
	private DConnection[] connections;

	public long[] getCarrierKeys() {
		return carrierKeys;
	}
	public void setCarrierKeys(long[] carrierKeys) {
		this.carrierKeys = carrierKeys;
	}
	public long getLocationKey() {
		return locationKey;
	}
	public void setLocationKey(long locationKey) {
		this.locationKey = locationKey;
	}
	public long[] getStorageUnitKeys() {
		return storageUnitKeys;
	}
	public void setStorageUnitKeys(long[] storageUnitKeys) {
		this.storageUnitKeys = storageUnitKeys;
	}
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

	// where the ports and connection bends are drawn (IDConnectable)
	private DGraphInfo[] graphInfos;
	private boolean graphInfosChanged;

	public DGraphInfo[] getGraphInfos() { return graphInfos; }
	public void setGraphInfos(DGraphInfo[] graphInfos) { this.graphInfos = graphInfos; }
	public boolean isGraphInfosChanged() { return graphInfosChanged; }
	public void setGraphInfosChanged(boolean graphInfosChanged) { this.graphInfosChanged = graphInfosChanged; }
}
