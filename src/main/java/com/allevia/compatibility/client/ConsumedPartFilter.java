package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IConsumedPartFilterAttributes;

/**
 * Used for searching ConsumedParts
 */
public class ConsumedPartFilter extends Filter
	implements IConsumedPartFilterAttributes
{
	/**
	 * Constructor
	 * @param server The server used to search the filter
	 */
	public ConsumedPartFilter(Server server)
	{
		// The type code passed to the base identifies consumed parts for every search and order
		// term added below.
		super((short) 7,server);
	}
	protected boolean isSubFilterOnly()
	{
		// This filter is only used inside another filter and is not run as a standalone query.
		return true;
	}
	/**
	 * Add PartBatch to searchBy list with Operator Contains
	 * @param partBatch
	 * @return ConsumedPartFilter
	 */
	public ConsumedPartFilter forBatchContaining(String partBatch)
	{
		// Each method appends a term and returns this, so calls can be chained. Terms added
		// together all apply to the search.
		addSearchBy((short) 11, (short) 10, partBatch);
		return this;
	}
	/**
	 * Add PartInvoice to searchBy list with Operator Equal
	 * @param partInvoice
	 * @return ConsumedPartFilter
	 */
	public ConsumedPartFilter forInvoiceEqualTo(String partInvoice)
	{
		addSearchBy((short) 12, (short) 1, partInvoice);
		return this;
	}
	/**
	 * Add PartInvoice to searchBy list with Operator Like
	 * @param partInvoice
	 * @return ConsumedPartFilter
	 */
	public ConsumedPartFilter forInvoiceStartingWith(String partInvoice)
	{
		// The "starting with" variant uses a different operator code on the same invoice attribute
		// as the equal and contains variants.
		addSearchBy((short) 12, (short) 8, partInvoice);
		return this;
	}
	/**
	 * Add PartInvoice to searchBy list with Operator Contains
	 * @param partInvoice
	 * @return ConsumedPartFilter
	 */
	public ConsumedPartFilter forInvoiceContaining(String partInvoice)
	{
		addSearchBy((short) 12, (short) 10, partInvoice);
		return this;
	}

	/**
	 * Add PartNumber to searchBy list with Operator Equal
	 * @param partNumber
	 * @return ConsumedPartFilter
	 */
	public ConsumedPartFilter forPartNumberEqualTo(String partNumber)
	{
		addSearchBy((short) 13, (short) 1, partNumber);
		return this;
	}
	
	/**
	 * Add PartNumber to searchBy lsit with Operator Like
	 * @param partNumber
	 * @return ConsumedPartFilter
	 */
	public ConsumedPartFilter forPartNumberStartingWith(String partNumber)
	{
		addSearchBy((short) 13, (short) 8, partNumber);
		return this;
	}
	/**
	 * 
	 * @param partNumber
	 * @return ConsumedPartFilter
	 * 
	 * Add PartNumber to searchBy list with Operator Contains
	 */
	public ConsumedPartFilter forPartNumberContaining(String partNumber)
	{
		addSearchBy((short) 13, (short) 10, partNumber);
		return this;
	}
	/**
	 * Add PartRevision to searchBy list with Operator Equal
	 * @param partRevision
	 * @return ConsumedPartFilter
	 */
	public ConsumedPartFilter forPartRevisionEqualTo(String partRevision)
	{
		addSearchBy((short) 14, (short) 1, partRevision);
		return this;
	}
	/**
	 * Add MesuaredValuePartQuantity to searchBy list with Operator GreaterEq
	 * @param partQuantity
	 * @return ConsumedPartFilter
	 */
	public ConsumedPartFilter forQuantityGreaterThanOrEqualTo(double partQuantity)
	{
		// The bounds are doubles, so a search for quantity 2.5 up to 5 chains the greater-or-equal
		// and less-than methods, which gives a half-open range.
		addSearchBy((short) 15, (short) 6, partQuantity);
		return this;
	}
	/**
	 * Add MesuaredValuePartQuantity to searchBy list with Operator Less
	 * @param partQuantity
	 * @return ConsumedPartFilter
	 */
	public ConsumedPartFilter forQuantityLessThan(double partQuantity)
	{
		addSearchBy((short) 15, (short) 5, partQuantity);
		return this;
	}
	/**
	 * Add Placement to searchBy list with Operator Equal
	 * @param placement
	 * @return ConsumedPartFilter
	 */
	public ConsumedPartFilter forPlacementEqualTo(String placement)
	{
		addSearchBy((short) 16, (short) 1, placement);
		return this;
	}
	
	/**
	 * Add ConsumptionStatus to searchBy list with Operator Equal
	 * @param status
	 * @return ConsumedPartFilter
	 */
	ConsumedPartFilter forStatusEqualTo(String status)
	{
		// This one is package-private, so status searches are only built inside this package.
		addSearchBy((short) 17, (short) 1, status);
		return this;
	}
	/**
	 * Add PartSerial to orderBy list
	 * @param ascending true if ascending, false descending
	 * @return ConsumedPartFilter
	 */
	public ConsumedPartFilter orderByPartSerial(boolean ascending)
	{
		// true maps to order code 1 and false to 2. Each call adds one more sort key after the
		// earlier ones, so call order sets sort priority.
		addOrderBy((short) 10, (short)( ascending ? 1 : 2));
		return this;
	}
	/**
	 * Add PartBatch to orderBy list
	 * @param ascending true if ascending, false descending
	 * @return ConsumedPartFilter
	 */
	public ConsumedPartFilter orderByPartBatch(boolean ascending)
	{
		addOrderBy((short) 11, (short)( ascending ? 1 : 2));
		return this;
	}
	/**
	 * Add PartInvoice to orderBy list
	 * @param ascending true if ascending, false descending
	 * @return ConsumedPartFilter
	 */
	public ConsumedPartFilter orderByPartInvoice(boolean ascending)
	{
		addOrderBy((short) 12, (short)( ascending ? 1 : 2));
		return this;
	}

	/**
	 * Add partNumber to orderBy list
	 */
	public ConsumedPartFilter orderByPartNumber(boolean ascending)
	{
		addOrderBy((short) 13, (short)( ascending ? 1 : 2));
		return this;
	}

	/**
	 * Add PartRevision to orderBy list
	 */
	public ConsumedPartFilter orderByPartRevision(boolean ascending)
	{
		addOrderBy((short) 14, (short)( ascending ? 1 : 2));
		return this;
	}
	/**
	 * Add MesuaredValuePartQuantity to orderBy list
	 * @param ascending true if ascending, false descending
	 * @return ConsumedPartFilter
	 */
	public ConsumedPartFilter orderByQuantity(boolean ascending)
	{
		addOrderBy((short) 15, (short)( ascending ? 1 : 2));
		return this;
	}

	/**
	 * Add Placement to orderBy list
	 */
	public ConsumedPartFilter orderByPartPlacement(boolean ascending)
	{
		addOrderBy((short) 16, (short)( ascending ? 1 : 2));
		return this;
	}
}
