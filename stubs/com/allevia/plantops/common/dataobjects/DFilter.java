// Stand-in for the plant operations application server's API (host stand-in): a search request (object type,
// search/sort constraints, or-filters, parameters, maximum result count) that the in-memory store evaluates.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DFilter extends DDataObject implements Serializable
{
	private short objectType;
	private short objectSource = 1;
	private String objectIdentifier;
	private int maxResultCount;
	private boolean distinctOnly;
	private boolean withContainedOjbect = true;
	private DFilterSearchConstraint[] searchConstraints;
	private DFilterSortConstraint[] sortConstraints;
	private DFilter[] orFilters;
	private DFilterParameter[] parameters;

	public short getObjectType() { return objectType; }
	public void setObjectType(short objectType) { this.objectType = objectType; }
	public short getObjectSource() { return objectSource; }
	public void setObjectSource(short objectSource) { this.objectSource = objectSource; }
	public String getObjectIdentifier() { return objectIdentifier; }
	public void setObjectIdentifier(String objectIdentifier) { this.objectIdentifier = objectIdentifier; }
	public int getMaxResultCount() { return maxResultCount; }
	public void setMaxResultCount(int maxResultCount) { this.maxResultCount = maxResultCount; }
	public boolean isDistinctOnly() { return distinctOnly; }
	public void setDistinctOnly(boolean distinctOnly) { this.distinctOnly = distinctOnly; }
	public boolean isWithContainedOjbect() { return withContainedOjbect; }
	public void setWithContainedOjbect(boolean withContainedOjbect) { this.withContainedOjbect = withContainedOjbect; }
	public DFilterSearchConstraint[] getSearchConstraints() { return searchConstraints; }
	public void setSearchConstraints(DFilterSearchConstraint[] searchConstraints) { this.searchConstraints = searchConstraints; }
	public DFilterSortConstraint[] getSortConstraints() { return sortConstraints; }
	public void setSortConstraints(DFilterSortConstraint[] sortConstraints) { this.sortConstraints = sortConstraints; }
	public DFilter[] getOrFilters() { return orFilters; }
	public void setOrFilters(DFilter[] orFilters) { this.orFilters = orFilters; }
	public DFilterParameter[] getParameters() { return parameters; }
	public void setParameters(DFilterParameter[] parameters) { this.parameters = parameters; }
}
