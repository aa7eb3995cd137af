// Stand-in for the plant operations application server's API (host stand-in): data object DPerformerESigDefinition.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DPerformerESigDefinition extends DESignatureDefinition implements Serializable {
	private boolean twoTocken;

	public boolean isTwoTocken() {
		return twoTocken;
	}
	public void setTwoTocken(boolean twoTocken) {
		this.twoTocken = twoTocken;
	}
}
