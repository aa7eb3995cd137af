// Stand-in for the plant operations application server's API (host stand-in): data object DAccessControlInfo.

package com.allevia.plantops.common.dataobjects;

public class DAccessControlInfo extends DDataObject {
	private short accessLevel;
	private long checkoutUserKey;
	private int version;

	public short getAccessLevel() { return accessLevel; }
	public void setAccessLevel(short accessLevel) { this.accessLevel = accessLevel; }
	public long getCheckoutUserKey() { return checkoutUserKey; }
	public void setCheckoutUserKey(long checkoutUserKey) { this.checkoutUserKey = checkoutUserKey; }
	public int getVersion() { return version; }
	public void setVersion(int version) { this.version = version; }
}
