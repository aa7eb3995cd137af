// Stand-in for the plant operations application server's API (host stand-in): data object DConnectionDirection.

package com.allevia.plantops.common.dataobjects;

public class DConnectionDirection extends DKeyed {
	private long connectionKey;
	private long destinationPortKey;
	private long sourcePortKey;

	public long getConnectionKey() { return connectionKey; }
	public void setConnectionKey(long connectionKey) { this.connectionKey = connectionKey; }
	public long getDestinationPortKey() { return destinationPortKey; }
	public void setDestinationPortKey(long destinationPortKey) { this.destinationPortKey = destinationPortKey; }
	public long getSourcePortKey() { return sourcePortKey; }
	public void setSourcePortKey(long sourcePortKey) { this.sourcePortKey = sourcePortKey; }
}
