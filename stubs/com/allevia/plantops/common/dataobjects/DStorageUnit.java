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

	// how the unit is kept and used: the short constants of IStorageUnit{Durability,Mobility,SublotAccess}Types,
	// quantities and storage durations
	private short durabilityType;
	private short mobilityType;
	private short sublotAccessType;
	private DMeasuredValue logicallyEmptyQuantity;
	private DMeasuredValue sublotCapacity;
	private int minimumStorageDuration;
	private int maximumStorageDuration;

	public short getDurabilityType() { return durabilityType; }
	public void setDurabilityType(short durabilityType) { this.durabilityType = durabilityType; }
	public short getMobilityType() { return mobilityType; }
	public void setMobilityType(short mobilityType) { this.mobilityType = mobilityType; }
	public short getSublotAccessType() { return sublotAccessType; }
	public void setSublotAccessType(short sublotAccessType) { this.sublotAccessType = sublotAccessType; }
	public DMeasuredValue getLogicallyEmptyQuantity() { return logicallyEmptyQuantity; }
	public void setLogicallyEmptyQuantity(DMeasuredValue logicallyEmptyQuantity) { this.logicallyEmptyQuantity = logicallyEmptyQuantity; }
	public DMeasuredValue getSublotCapacity() { return sublotCapacity; }
	public void setSublotCapacity(DMeasuredValue sublotCapacity) { this.sublotCapacity = sublotCapacity; }
	public int getMinimumStorageDuration() { return minimumStorageDuration; }
	public void setMinimumStorageDuration(int minimumStorageDuration) { this.minimumStorageDuration = minimumStorageDuration; }
	public int getMaximumStorageDuration() { return maximumStorageDuration; }
	public void setMaximumStorageDuration(int maximumStorageDuration) { this.maximumStorageDuration = maximumStorageDuration; }

	// where the ports and connection bends are drawn (IDConnectable)
	private DGraphInfo[] graphInfos;
	private boolean graphInfosChanged;

	public DGraphInfo[] getGraphInfos() { return graphInfos; }
	public void setGraphInfos(DGraphInfo[] graphInfos) { this.graphInfos = graphInfos; }
	public boolean isGraphInfosChanged() { return graphInfosChanged; }
	public void setGraphInfosChanged(boolean graphInfosChanged) { this.graphInfosChanged = graphInfosChanged; }
}
