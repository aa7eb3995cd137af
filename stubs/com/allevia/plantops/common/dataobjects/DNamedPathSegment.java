// Stand-in for the plant operations application server's API (host stand-in): data object DNamedPathSegment.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DNamedPathSegment extends DKeyed implements Serializable {
	private long connectionKey;
	private long destinationPortKey;
	private long sourcePortKey;
	private int index;

	public long getConnectionKey() {
		return connectionKey;
	}
	public void setConnectionKey(long connectionKey) {
		this.connectionKey = connectionKey;
	}
	public long getDestinationPortKey() {
		return destinationPortKey;
	}
	public void setDestinationPortKey(long destinationPortKey) {
		this.destinationPortKey = destinationPortKey;
	}
	public long getSourcePortKey() {
		return sourcePortKey;
	}
	public void setSourcePortKey(long sourcePortKey) {
		this.sourcePortKey = sourcePortKey;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
}
