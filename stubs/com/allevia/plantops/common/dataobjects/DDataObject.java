// Stand-in for the plant operations application server's API (host stand-in): data object DDataObject.

package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DDataObject implements Serializable {
	private short modificationFlag;

	public short getModificationFlag() { return modificationFlag; }
	public void setModificationFlag(short modificationFlag) { this.modificationFlag = modificationFlag; }
}
