// Stand-in for the plant operations application server's API (host stand-in): data object DSubFilter.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DSubFilter extends DFilter implements Serializable {
	private short attribute;
	private String attributeIdentifier;

	public short getAttribute() {
		return attribute;
	}
	public void setAttribute(short attribute) {
		this.attribute = attribute;
	}
	public String getAttributeIdentifier() {
		return attributeIdentifier;
	}
	public void setAttributeIdentifier(String attributeIdentifier) {
		this.attributeIdentifier = attributeIdentifier;
	}
}
