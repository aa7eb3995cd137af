// Stand-in for the plant operations application server's API (host stand-in): data object DTemplateBom.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DTemplateBom extends DAbstractBom implements Serializable, IHasWorkInstructions, IExtendable, IUDAccessControlled {
	private DTemplateBomItem[] bomItems;
	private long handleKey;

	public DTemplateBomItem[] getBomItems() {
		return bomItems;
	}
	public void setBomItems(DTemplateBomItem[] bomItems) {
		this.bomItems = bomItems;
	}
	public long getHandleKey() {
		return handleKey;
	}
	public void setHandleKey(long handleKey) {
		this.handleKey = handleKey;
	}
}
