// Stand-in for the plant operations application server's API (host stand-in): one search constraint of a
// DFilter (attribute, comparison operator, values as strings, or-constraints, sub filter).
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DFilterSearchConstraint extends DDataObject implements Serializable
{
	private short attribute;
	private String attributeIdentifier;
	private short comparisonOperator = 1;
	private short otherAttribute;
	private String[] values;
	private DFilterSearchConstraint[] orSearchConstraints;
	private DSubFilter subFilter;

	public short getAttribute() { return attribute; }
	public void setAttribute(short attribute) { this.attribute = attribute; }
	public String getAttributeIdentifier() { return attributeIdentifier; }
	public void setAttributeIdentifier(String attributeIdentifier) { this.attributeIdentifier = attributeIdentifier; }
	public short getComparisonOperator() { return comparisonOperator; }
	public void setComparisonOperator(short comparisonOperator) { this.comparisonOperator = comparisonOperator; }
	public short getOtherAttribute() { return otherAttribute; }
	public void setOtherAttribute(short otherAttribute) { this.otherAttribute = otherAttribute; }
	public String[] getValues() { return values; }
	public void setValues(String[] values) { this.values = values; }
	public DFilterSearchConstraint[] getOrSearchConstraints() { return orSearchConstraints; }
	public void setOrSearchConstraints(DFilterSearchConstraint[] orSearchConstraints) { this.orSearchConstraints = orSearchConstraints; }
	public DSubFilter getSubFilter() { return subFilter; }
	public void setSubFilter(DSubFilter subFilter) { this.subFilter = subFilter; }
}
