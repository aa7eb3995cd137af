// Stand-in for the plant operations application server's API (host stand-in): data object DPath.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DPath extends DKeyed implements Serializable {
	private DConnectable[] connectables;

	public DConnectable[] getConnectables() {
		return connectables;
	}
	public void setConnectables(DConnectable[] connectables) {
		this.connectables = connectables;
	}
}
