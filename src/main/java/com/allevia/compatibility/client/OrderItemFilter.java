/*
 * Builds search conditions for order items on top of the generic Filter. Each for* method adds one
 * condition with an attribute id, a comparison code and a value, then returns the same filter so
 * calls can be chained. isSubFilterOnly marks this filter type for Filter's own handling.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IWorkOrderItemFilterAttributes;

/**
 * Filter for order items.
 * Attribute ids and comparison codes are passed as raw short values;
 * comparison 1 tests for equality, 3 for inequality.
 */
public class OrderItemFilter extends Filter implements IWorkOrderItemFilterAttributes {

	/**
	 * Hands a fixed type code and the server to Filter.
	 */
	public OrderItemFilter(Server server) {
		super((short) 55, server);
	}

    /**
     * Always true for every instance.
     */
    @Override
    protected boolean isSubFilterOnly() {
        return true;
	}

	/**
	 * Returns this for chaining, for example new
	 * OrderItemFilter(server).forOrderKeyEqualTo(k).forStatusNotEqualTo(s).
	 */
	public OrderItemFilter forBomNameEqualTo(String bomName) {
		addSearchBy((short) 5, (short) 1, bomName);
		return this;
	}

	public OrderItemFilter forBomRevisionEqualTo(String revision) {
		addSearchBy((short) 6, (short) 1, revision);
		return this;
	}

	public OrderItemFilter forOrderKeyEqualTo(long orderKey) {
		addSearchBy((short) 11, (short) 1, orderKey);
		return this;
	}

	public OrderItemFilter forPartNumberEqualTo(String partNumber) {
		addSearchBy((short) 13, (short) 1, partNumber);
		return this;
	}

	public OrderItemFilter forPartRevisionEqualTo(String partRevision) {
		addSearchBy((short) 14, (short) 1, partRevision);
		return this;
	}

	/**
	 * The integer quantity conditions take an int, not a BigDecimal, as their value.
	 */
	public OrderItemFilter forQuantityClosedEqualTo(int value) {
		addSearchBy((short) 19, (short) 1, value);
		return this;
	}

	public OrderItemFilter forQuantityFinishedEqualTo(int value) {
		addSearchBy((short) 20, (short) 1, value);
		return this;
	}

	public OrderItemFilter forQuantityInProgressEqualTo(int value) {
		addSearchBy((short) 21, (short) 1, value);
		return this;
	}

	public OrderItemFilter forQuantityOrderedEqualTo(int value) {
		addSearchBy((short) 22, (short) 1, value);
		return this;
	}

	public OrderItemFilter forQuantityShippedEqualTo(int value) {
		addSearchBy((short) 23, (short) 1, value);
		return this;
	}

	/**
	 * Site id goes through addSearchSiteIdBy, which takes only the comparison code and no
	 * attribute id.
	 */
	public OrderItemFilter forSiteIdEqualTo(String siteId) {
		addSearchSiteIdBy((short) 1, siteId);
		return this;
	}

	public OrderItemFilter forSiteNumberEqualTo(int siteNumber) {
		addSearchBy((short) 4, (short) 1, siteNumber);
		return this;
	}

	public OrderItemFilter forStatusEqualTo(String status) {
		addSearchBy((short) 26, (short) 1, status);
		return this;
	}

	/**
	 * Shares attribute 26 with forStatusEqualTo and differs only in comparison code, 3 instead of
	 * 1.
	 */
	public OrderItemFilter forStatusNotEqualTo(String status) {
		addSearchBy((short) 26, (short) 3, status);
		return this;
	}

	public OrderItemFilter forStateEqualTo(String state) {
		addSearchBy((short) 25, (short) 1, state);
		return this;
	}

	/**
	 * Same pairing as status, using attribute 25 with code 3 for inequality.
	 */
	public OrderItemFilter forStateNotEqualTo(String state) {
		
		addSearchBy((short) 25, (short) 3, state);
		return this;
	}
}
