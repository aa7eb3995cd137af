/*
 * Builds unit searches that can also be narrowed by BOM and BOM item criteria. Each public
 * criterion or sort call is passed on to one of two sub-filters and returns this, so calls can be
 * chained. A sub-filter is built lazily the first time one of its methods is called, takes this
 * filter's server and object source, and is registered once with addSearchBy. duplicate copies the
 * parent's state and then deep-copies the data inside each existing sub-filter. reset drops both
 * sub-filters so the next call starts a fresh one.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.utility.DataObjectCopier;

/**
 * Extends UnitFilter, so the inherited unit criteria and the BOM criteria added here belong to one
 * filter object and are run as one search.
 */
public class UnitBomFilter
	extends UnitFilter
{
	/**
	 * Built on first use by getBomFilter and kept until reset. While it is null no BOM criterion
	 * or BOM sort has been asked for, and duplicate then copies nothing for it.
	 */
	BomFilter bomFilter = null;
	/**
	 * Same lifecycle as bomFilter, but holds BOM item and consumed part criteria and is built by
	 * getBomItemFilter.
	 */
	BomItemFilter bomItemFilter = null;


	/**
	 * No sub-filter is created here. The server goes to the parent and is read back through
	 * getServer when a sub-filter is first needed.
	 */
	public UnitBomFilter (Server server)
	{
		super(server);
	}


	public Filter duplicate ()
		throws AlleviaException
	{
		// The parent copies the unit criteria and returns the copy. This method only carries the
		// BOM and BOM item data across to it.
		UnitBomFilter filter = (UnitBomFilter)super.duplicate();

		try
		{
			// getBomFilter on the copy returns its existing sub-filter or builds and registers a
			// new one. Its inner DFilter is then replaced by a deep copy, so a later
			// forBomNameEqualTo on either filter does not show up in the other.
			if (this.bomFilter != null)
				filter.getBomFilter().setInnerData((DFilter)DataObjectCopier.deepCopy(this.bomFilter.getInnerData()));
			// Skipped when this filter never built a BOM item sub-filter, so the copy gets none
			// from this step either.
			if (this.bomItemFilter != null)
				filter.getBomItemFilter().setInnerData((DFilter)DataObjectCopier.deepCopy(this.bomItemFilter.getInnerData()));
			return filter;
		}
		catch (Exception e)
		{
			// Any failure in copying, including the cast or the getters, reaches the caller as a
			// AlleviaException.
			throw ErrorHandling.createAlleviaException(this, e);
		}
	}


	/**
	 * After reset the filter behaves as if no BOM or BOM item method had been called. The parent's
	 * own reset runs first.
	 */
	public void reset ()
	{
		super.reset();

		// With the references cleared, the next BOM call builds a new sub-filter and calls
		// addSearchBy again, instead of adding criteria to the discarded one.
		this.bomFilter = null;
		this.bomItemFilter = null;
	}


	/**
	 * Lazily creates the BOM sub-filter that every BOM criterion and BOM sort method writes into.
	 */
	protected BomFilter getBomFilter ()
	{
		if (this.bomFilter == null)
		{
			this.bomFilter = new BomFilter(getServer());
			// Gives the sub-filter the same object source as this filter, before it is registered.
			this.bomFilter.setObjectSource(getObjectSource());

			// Runs only inside the null check, so each sub-filter instance is registered once. For
			// example, forBomNameEqualTo followed by forBomRevisionEqualTo makes one addSearchBy
			// call and puts two criteria on the same BomFilter.
			addSearchBy((short)2,
						(short)2,
						(short)12,
						this.bomFilter);
		}

		return this.bomFilter;
	}


	/**
	 * BOM item counterpart of getBomFilter. It registers with the same first two arguments but
	 * passes 16 instead of 12 as the third.
	 */
	protected BomItemFilter getBomItemFilter ()
	{
		if (this.bomItemFilter == null)
		{
			this.bomItemFilter = new BomItemFilter(getServer());
			this.bomItemFilter.setObjectSource(getObjectSource());

			addSearchBy((short)2,
						(short)2,
						(short)16,
						this.bomItemFilter);
		}

		return this.bomItemFilter;
	}


	// BomFilter methods

	public UnitBomFilter forBomNameEqualTo (String value)
	{ getBomFilter().forBomNameEqualTo(value); return this; }

	/**
	 * Like the other BOM criteria, the first such call builds and registers the BOM sub-filter.
	 * Later calls reuse it.
	 */
	public UnitBomFilter forBomNameStartingWith (String value)
	{ getBomFilter().forBomNameStartingWith(value); return this; }

	public UnitBomFilter forBomNameContaining (String value)
	{ getBomFilter().forBomNameContaining(value); return this; }

	public UnitBomFilter forBomRevisionEqualTo (String value)
	{ getBomFilter().forBomRevisionEqualTo(value); return this; }

	/**
	 * The Bom prefix is dropped when forwarding, so this calls forUda0EqualTo on BomFilter. The
	 * prefixed public names keep BOM UDAs apart from the BOM item UDAs below, which go to a
	 * different sub-filter.
	 */
	public UnitBomFilter forBomUda0EqualTo (String value)
	{ getBomFilter().forUda0EqualTo(value); return this; }

	public UnitBomFilter forBomUda1EqualTo (String value)
	{ getBomFilter().forUda1EqualTo(value); return this; }

	public UnitBomFilter forBomUda2EqualTo (String value)
	{ getBomFilter().forUda2EqualTo(value); return this; }

	public UnitBomFilter forBomUda3EqualTo (String value)
	{ getBomFilter().forUda3EqualTo(value); return this; }

	public UnitBomFilter forBomUda4EqualTo (String value)
	{ getBomFilter().forUda4EqualTo(value); return this; }

	public UnitBomFilter forBomUda0Containing (String value)
	{ getBomFilter().forUda0Containing(value); return this; }

	public UnitBomFilter forBomUda1Containing (String value)
	{ getBomFilter().forUda1Containing(value); return this; }

	public UnitBomFilter forBomUda2Containing (String value)
	{ getBomFilter().forUda2Containing(value); return this; }

	public UnitBomFilter forBomUda3Containing (String value)
	{ getBomFilter().forUda3Containing(value); return this; }

	public UnitBomFilter forBomUda4Containing (String value)
	{ getBomFilter().forUda4Containing(value); return this; }

	/**
	 * Named-UDA form. Both the name and the value are passed on unchanged.
	 */
	public UnitBomFilter forBomUdaEqualTo (String name, String value)
	{ getBomFilter().forUdaEqualTo(name, value); return this; }

	public UnitBomFilter forBomUdaContaining (String name, String value)
	{ getBomFilter().forUdaContaining(name, value); return this; }

	/**
	 * The overloads from here on are chosen by the compile-time type of value. int, float and Time
	 * each reach the matching BomFilter overload.
	 */
	public UnitBomFilter forBomUdaEqualTo (String name, int value)
	{ getBomFilter().forUdaEqualTo(name, value); return this; }

	public UnitBomFilter forBomUdaNotEqualTo (String name, int value)
	{ getBomFilter().forUdaNotEqualTo(name, value); return this; }

	public UnitBomFilter forBomUdaGreaterThanOrEqualTo (String name, int value)
	{ getBomFilter().forUdaGreaterThanOrEqualTo(name, value); return this; }

	public UnitBomFilter forBomUdaLessThan (String name, int value)
	{ getBomFilter().forUdaLessThan(name, value); return this; }

	public UnitBomFilter forBomUdaGreaterThanOrEqualTo (String name, float value)
	{ getBomFilter().forUdaGreaterThanOrEqualTo(name, value); return this; }

	public UnitBomFilter forBomUdaLessThan (String name, float value)
	{ getBomFilter().forUdaLessThan(name, value); return this; }

	public UnitBomFilter forBomUdaGreaterThanOrEqualTo (String name, Time value)
	{ getBomFilter().forUdaGreaterThanOrEqualTo(name, value); return this; }

	public UnitBomFilter forBomUdaLessThan (String name, Time value)
	{ getBomFilter().forUdaLessThan(name, value); return this; }

	/**
	 * The TimeOfDay variants forward to separately named BomFilter methods rather than to the Time
	 * overloads above.
	 */
	public UnitBomFilter forBomUdaTimeOfDayGreaterThanOrEqualTo (String name, Time value)
	{ getBomFilter().forUdaTimeOfDayGreaterThanOrEqualTo(name, value); return this; }

	public UnitBomFilter forBomUdaTimeOfDayLessThan (String name, Time value)
	{ getBomFilter().forUdaTimeOfDayLessThan(name, value); return this; }


	// BomItemFilter methods

	public UnitBomFilter forBomItemNameEqualTo (String value)
	{ getBomItemFilter().forBomItemNameEqualTo(value); return this; }

	/**
	 * BOM item criteria from here on all go to getBomItemFilter, which builds and registers that
	 * sub-filter on first use.
	 */
	public UnitBomFilter forBomItemNameStartingWith (String value)
	{ getBomItemFilter().forBomItemNameStartingWith(value); return this; }

	public UnitBomFilter forBomItemNameContaining (String value)
	{ getBomItemFilter().forBomItemNameContaining(value); return this; }

	/**
	 * The BomItem prefix is dropped when forwarding, so this calls forPartNumberEqualTo on
	 * BomItemFilter.
	 */
	public UnitBomFilter forBomItemPartNumberEqualTo (String value)
	{ getBomItemFilter().forPartNumberEqualTo(value); return this; }

	public UnitBomFilter forBomItemPartNumberStartingWith (String value)
	{ getBomItemFilter().forPartNumberStartingWith(value); return this; }

	public UnitBomFilter forBomItemPartNumberContaining (String value)
	{ getBomItemFilter().forPartNumberContaining(value); return this; }

	public UnitBomFilter forBomItemPartRevisionEqualTo (String value)
	{ getBomItemFilter().forPartRevisionEqualTo(value); return this; }

	/**
	 * The quantity is passed through as a double, with no rounding or range check here.
	 */
	public UnitBomFilter forBomItemQuantityGreaterThanOrEqualTo (double quantity)
	{ getBomItemFilter().forQuantityGreaterThanOrEqualTo(quantity); return this; }

	public UnitBomFilter forBomItemQuantityLessThan (double quantity)
	{ getBomItemFilter().forQuantityLessThan(quantity); return this; }

	public UnitBomFilter forBomItemQuantityConsumedGreaterThanOrEqualTo (double quantity)
	{ getBomItemFilter().forQuantityConsumedGreaterThanOrEqualTo(quantity); return this; }

	public UnitBomFilter forBomItemQuantityConsumedLessThan (double quantity)
	{ getBomItemFilter().forQuantityConsumedLessThan(quantity); return this; }

	/**
	 * Both true and false are forwarded as a criterion. Neither value clears the criterion.
	 */
	public UnitBomFilter forBomItemRecordConsumptionEqualTo (boolean recordConsumption)
	{ getBomItemFilter().forRecordConsumptionEqualTo(recordConsumption); return this; }

	public UnitBomFilter forBomItemStatusEqualTo (String value)
	{ getBomItemFilter().forStatusEqualTo(value); return this; }

	public UnitBomFilter forBomItemStatusNotEqualTo (String value)
	{ getBomItemFilter().forStatusNotEqualTo(value); return this; }

	/**
	 * BOM item UDA methods mirror the BOM UDA methods above but write into BomItemFilter.
	 */
	public UnitBomFilter forBomItemUda0EqualTo (String value)
	{ getBomItemFilter().forUda0EqualTo(value); return this; }

	public UnitBomFilter forBomItemUda1EqualTo (String value)
	{ getBomItemFilter().forUda1EqualTo(value); return this; }

	public UnitBomFilter forBomItemUda2EqualTo (String value)
	{ getBomItemFilter().forUda2EqualTo(value); return this; }

	public UnitBomFilter forBomItemUda3EqualTo (String value)
	{ getBomItemFilter().forUda3EqualTo(value); return this; }

	public UnitBomFilter forBomItemUda4EqualTo (String value)
	{ getBomItemFilter().forUda4EqualTo(value); return this; }

	public UnitBomFilter forBomItemUda0Containing (String value)
	{ getBomItemFilter().forUda0Containing(value); return this; }

	public UnitBomFilter forBomItemUda1Containing (String value)
	{ getBomItemFilter().forUda1Containing(value); return this; }

	public UnitBomFilter forBomItemUda2Containing (String value)
	{ getBomItemFilter().forUda2Containing(value); return this; }

	public UnitBomFilter forBomItemUda3Containing (String value)
	{ getBomItemFilter().forUda3Containing(value); return this; }

	public UnitBomFilter forBomItemUda4Containing (String value)
	{ getBomItemFilter().forUda4Containing(value); return this; }

	public UnitBomFilter forBomItemUdaEqualTo (String name, String value)
	{ getBomItemFilter().forUdaEqualTo(name, value); return this; }

	public UnitBomFilter forBomItemUdaContaining (String name, String value)
	{ getBomItemFilter().forUdaContaining(name, value); return this; }

	/**
	 * As with the BOM UDAs, int, float and Time values select the matching BomItemFilter overload.
	 */
	public UnitBomFilter forBomItemUdaEqualTo (String name, int value)
	{ getBomItemFilter().forUdaEqualTo(name, value); return this; }

	public UnitBomFilter forBomItemUdaNotEqualTo (String name, int value)
	{ getBomItemFilter().forUdaNotEqualTo(name, value); return this; }

	public UnitBomFilter forBomItemUdaGreaterThanOrEqualTo (String name, int value)
	{ getBomItemFilter().forUdaGreaterThanOrEqualTo(name, value); return this; }

	public UnitBomFilter forBomItemUdaLessThan (String name, int value)
	{ getBomItemFilter().forUdaLessThan(name, value); return this; }

	public UnitBomFilter forBomItemUdaGreaterThanOrEqualTo (String name, float value)
	{ getBomItemFilter().forUdaGreaterThanOrEqualTo(name, value); return this; }

	public UnitBomFilter forBomItemUdaLessThan (String name, float value)
	{ getBomItemFilter().forUdaLessThan(name, value); return this; }

	public UnitBomFilter forBomItemUdaGreaterThanOrEqualTo (String name, Time value)
	{ getBomItemFilter().forUdaGreaterThanOrEqualTo(name, value); return this; }

	public UnitBomFilter forBomItemUdaLessThan (String name, Time value)
	{ getBomItemFilter().forUdaLessThan(name, value); return this; }

	public UnitBomFilter forBomItemUdaTimeOfDayGreaterThanOrEqualTo (String name, Time value)
	{ getBomItemFilter().forUdaTimeOfDayGreaterThanOrEqualTo(name, value); return this; }

	public UnitBomFilter forBomItemUdaTimeOfDayLessThan (String name, Time value)
	{ getBomItemFilter().forUdaTimeOfDayLessThan(name, value); return this; }

	/**
	 * Consumed part methods have no BomItem prefix in their public names, but they write into the
	 * same BomItemFilter as the BOM item criteria above.
	 */
	public UnitBomFilter forConsumedPartSerialEqualTo (String value)
	{ getBomItemFilter().forConsumedPartSerialEqualTo(value); return this; }

	public UnitBomFilter forConsumedPartSerialStartingWith (String value)
	{ getBomItemFilter().forConsumedPartSerialStartingWith(value); return this; }

	public UnitBomFilter forConsumedPartSerialContaining (String value)
	{ getBomItemFilter().forConsumedPartSerialContaining(value); return this; }

	public UnitBomFilter forConsumedPartBatchEqualTo (String value)
	{ getBomItemFilter().forConsumedPartBatchEqualTo(value); return this; }

	public UnitBomFilter forConsumedPartBatchStartingWith (String value)
	{ getBomItemFilter().forConsumedPartBatchStartingWith(value); return this; }

	public UnitBomFilter forConsumedPartBatchContaining (String value)
	{ getBomItemFilter().forConsumedPartBatchContaining(value); return this; }

	public UnitBomFilter forConsumedPartInvoiceEqualTo (String value)
	{ getBomItemFilter().forConsumedPartInvoiceEqualTo(value); return this; }

	public UnitBomFilter forConsumedPartInvoiceStartingWith (String value)
	{ getBomItemFilter().forConsumedPartInvoiceStartingWith(value); return this; }

	public UnitBomFilter forConsumedPartInvoiceContaining (String value)
	{ getBomItemFilter().forConsumedPartInvoiceContaining(value); return this; }

	public UnitBomFilter forConsumedPartNumberEqualTo (String value)
	{ getBomItemFilter().forConsumedPartNumberEqualTo(value); return this; }

	public UnitBomFilter forConsumedPartNumberStartingWith (String value)
	{ getBomItemFilter().forConsumedPartNumberStartingWith(value); return this; }

	public UnitBomFilter forConsumedPartNumberContaining (String value)
	{ getBomItemFilter().forConsumedPartNumberContaining(value); return this; }

	public UnitBomFilter forConsumedPartRevisionEqualTo (String value)
	{ getBomItemFilter().forConsumedPartRevisionEqualTo(value); return this ; }

	/**
	 * Consumed part quantity ranges take doubles, like the BOM item quantity ranges.
	 */
	public UnitBomFilter forConsumedPartQuantityGreaterThanOrEqualTo (double value)
	{ getBomItemFilter().forConsumedPartQuantityGreaterThanOrEqualTo(value); return this; }

	public UnitBomFilter forConsumedPartQuantityLessThan (double value)
	{ getBomItemFilter().forConsumedPartQuantityLessThan(value); return this; }

	/**
	 * Placement supports only an equality match here, with no starting-with or containing form.
	 */
	public UnitBomFilter forConsumedPartPlacementEqualTo (String value)
	{ getBomItemFilter().forConsumedPartPlacementEqualTo(value); return this; }


	// sort-related BomFilter methods

	public UnitBomFilter orderByBomName (boolean ascending)
	{ getBomFilter().orderByBomName(ascending); return this; }

	/**
	 * A sort call also builds and registers the BOM sub-filter, even when no BOM criterion has
	 * been set.
	 */
	public UnitBomFilter orderByBomRevision (boolean ascending)
	{ getBomFilter().orderByBomRevision(ascending); return this; }

	/**
	 * Sorts by a UDA chosen by position. The index is passed to BomFilter unchecked.
	 */
	public UnitBomFilter orderByBomUda (int index, boolean ascending)
	{ getBomFilter().orderByUda(index, ascending); return this; }

	public UnitBomFilter orderByBomUda (String name, boolean ascending)
	{ getBomFilter().orderByUda(name, ascending); return this; }

	/**
	 * Name plus retrievalNum form. All three arguments reach BomFilter.orderByUda unchanged.
	 */
	public UnitBomFilter orderByBomUda (String name, int retrievalNum, boolean ascending)
	{ getBomFilter().orderByUda(name, retrievalNum, ascending); return this; }


	// sort-related BomItemFilter methods

	public UnitBomFilter orderByBomItemPartNumber (boolean ascending)
	{ return this; }

	public UnitBomFilter orderByBomItemPartRevision (boolean ascending)
	{ return this; }

	public UnitBomFilter orderByBomItemUda (int index, boolean ascending)
	{ return this; }

	public UnitBomFilter orderByBomItemUda (String name, boolean ascending)
	{ return this; }

	public UnitBomFilter orderByBomItemUda (String name, int retrievalNum, boolean ascending)
	{ return this; }

	public UnitBomFilter orderByConsumedPartSerial (boolean ascending)
	{ return this; }

	public UnitBomFilter orderByConsumedPartBatch (boolean ascending)
	{ return this; }

	public UnitBomFilter orderByConsumedPartInvoice (boolean ascending)
	{ return this; }

	public UnitBomFilter orderByConsumedPartNumber (boolean ascending)
	{ return this; }

	public UnitBomFilter orderByConsumedPartRevision (boolean ascending)
	{ return this; }

	public UnitBomFilter orderByConsumedPartQuantity (boolean ascending)
	{ return this; }

	public UnitBomFilter orderByConsumedPartPlacement (boolean ascending)
	{ return this; }
}
