// Stand-in for the plant operations application server's API (host stand-in): data object interface IDConnectable.

package com.allevia.plantops.common.dataobjects;

public interface IDConnectable {
	DPort[] getPorts();
	void setPorts(DPort[] value);
	DConnection[] getConnections();
	void setConnections(DConnection[] value);
	DGraphInfo[] getGraphInfos();
	void setGraphInfos(DGraphInfo[] value);
	void setGraphInfosChanged(boolean value);
}
