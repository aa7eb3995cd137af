// Stand-in for the plant operations application server's API (host stand-in): data object DRuntimeAlternateBomItem.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DRuntimeAlternateBomItem extends DAbstractAlternateBomItem implements Serializable, IExtendable {
	private long partKey;
	private short partAssociationType;

	public long getPartKey() {
		return partKey;
	}
	public void setPartKey(long partKey) {
		this.partKey = partKey;
	}
	public short getPartAssociationType() {
		return partAssociationType;
	}
	public void setPartAssociationType(short partAssociationType) {
		this.partAssociationType = partAssociationType;
	}
}
