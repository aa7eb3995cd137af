// Stand-in for the plant operations application server's API (host stand-in): one sort constraint of a DFilter.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DFilterSortConstraint extends DDataObject implements Serializable
{
	private short attribute;
	private String attributeIdentifier;
	private short sortOrder = 1;

	public short getAttribute() { return attribute; }
	public void setAttribute(short attribute) { this.attribute = attribute; }
	public String getAttributeIdentifier() { return attributeIdentifier; }
	public void setAttributeIdentifier(String attributeIdentifier) { this.attributeIdentifier = attributeIdentifier; }
	public short getSortOrder() { return sortOrder; }
	public void setSortOrder(short sortOrder) { this.sortOrder = sortOrder; }
}
