/*
 * Builds search criteria for production queues through chained for… and orderBy… calls, each of
 * which adds an entry to the inherited filter state and returns this. Location and production-line
 * criteria are kept in two child filters. Each child is created on first request and registered as
 * a subfilter search entry. setInnerData breaks incoming data back into those children, and reset
 * and duplicate keep the two child fields in step with the parent's data.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.constants.filtering.IProductionQueueFilterAttributes;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DFilterSearchConstraint;
import com.allevia.plantops.common.dataobjects.DSubFilter;
import com.allevia.plantops.common.utility.DataObjectCopier;

public class ProductionQueueFilter extends ResourceObjectFilter implements IProductionQueueFilterAttributes
{
	/**
	 * Null means no location child is registered for the current data; getLocationFilter fills it
	 * on first use.
	 */
	private LocationFilter mLocationFilter = null;
	private ProductionLineProductionQueueFilter
					mProductionLineProductionQueueFilter = null;

	public ProductionQueueFilter(Server server)
	{
		super((short) 24, server);
  }

	/**
	 * Each non-null child's data is deep-copied into the child returned by the copy's own getter.
	 * That getter builds and registers a child on the copy if the copy has none, so copied
	 * criteria land in the copy's subfilters.
	 */
	public Filter duplicate() throws AlleviaException
	{
		ProductionQueueFilter f = (ProductionQueueFilter)super.duplicate();

		if (mLocationFilter != null)
		{
			try
			{
				f.getLocationFilter().setInnerData((
						(DFilter)DataObjectCopier.deepCopy(
						mLocationFilter.getInnerData())));
			}
			catch (Exception ex)
			{
				// Any failure while copying is rethrown as a AlleviaException.
				throw ErrorHandling.createAlleviaException(this, ex);
			}
		}

		if (mProductionLineProductionQueueFilter != null)
		{
			try
			{
				f.getProductionLineProductionQueueFilter().setInnerData((
						(DFilter)DataObjectCopier.deepCopy(
						mProductionLineProductionQueueFilter.getInnerData())));
			}
			catch (Exception ex)
			{
				throw ErrorHandling.createAlleviaException(this, ex);
			}
		}
	
		return (f);
	}

	/**
	 * Constraints stored under attribute 10 are pulled out before the superclass stores the data.
	 * They are re-added to the production-line child at the end, under its attribute 2, keeping
	 * their original operators and values.
	 */
	protected void setInnerData(DFilter innerData)
	{
		// Removing extra relationship constraints
		DFilterSearchConstraint[] constraints = FilterSupport.getSearchConstraints(innerData, (short) 10); 
		// An empty array leaves innerData unchanged, and the loop at the end then adds nothing.
		if(constraints.length > 0)
		{	innerData = removeSearchConstraint(innerData, (short) 10);}
      
      
		super.setInnerData(innerData);
		// Children built for the old data are registered with its constraints, not with these.
		mLocationFilter = null;
		mProductionLineProductionQueueFilter = null;

		// Each subfilter's data is read before its entry is removed, then copied into the child
		// filter. The getter builds and registers a new child, so the child ends up as the only
		// holder of those criteria.
		FilterSearchConstraint ssb = getSearchBySubFilter((short) 9, (short) 2,
				(short) 2, (short) 18);

		// Null when the data holds no matching location subfilter, in which case the location
		// child stays null.
		if (ssb != null)
		{
			DSubFilter f = (DSubFilter)ssb.getSubFilter().getInnerData();
			removeSearchBy(ssb);
			getLocationFilter().copyFrom(f);
		}

		ssb = getSearchBySubFilter((short) 2, (short) 2, (short) 3,
				(short) 180);

		if (ssb != null)
		{
			DSubFilter f = (DSubFilter)ssb.getSubFilter().getInnerData();
			removeSearchBy(ssb);
			getProductionLineProductionQueueFilter().copyFrom(f);
		}

		// Putting extra relationship constraints back in the subfilter
		for(int i=0;i<constraints.length;i++)
		{
			// Calling the getter here creates and registers the production-line child even when no
			// production-line subfilter was found above, but only when at least one constraint was
			// saved.
			getProductionLineProductionQueueFilter().addSearchBy((short) 2, constraints[i].getComparisonOperator(), constraints[i].getValues());
		}
	}

	/**
	 * Dropping the children makes the next getter call build and register fresh ones against the
	 * reset data, instead of reusing children tied to the old entries.
	 */
	public void reset()
	{
		super.reset();

    mLocationFilter = null;
    mProductionLineProductionQueueFilter = null;
	}

	/**
	 * The child shares this filter's server and object source and is registered under (9, 2, 2).
	 * Later calls return the same instance, so every location criterion collects in one subfilter.
	 */
	protected LocationFilter getLocationFilter()
	{
		if (mLocationFilter == null)
		{
			mLocationFilter = new LocationFilter(getServer());
			mLocationFilter.setObjectSource(getObjectSource());
			addSearchBy((short) 9, (short) 2, (short) 2, mLocationFilter);
		}

		return (mLocationFilter);
	}

	/**
	 * Lazily built like getLocationFilter, but registered under (2, 2, 3).
	 */
	private ProductionLineProductionQueueFilter
			getProductionLineProductionQueueFilter()
	{
		if (mProductionLineProductionQueueFilter == null)
		{
			mProductionLineProductionQueueFilter =
                  new ProductionLineProductionQueueFilter(getServer());
			mProductionLineProductionQueueFilter.setObjectSource(
					getObjectSource());
			addSearchBy((short) 2, (short) 2, (short) 3,
					mProductionLineProductionQueueFilter);
		}

		return (mProductionLineProductionQueueFilter);
	}

	/**
	 * Delegates to the location child's name criterion, so the first call also registers that
	 * child.
	 */
	public ProductionQueueFilter forLocationEqualTo(String value)
	{
		getLocationFilter().forNameEqualTo(value);
		return(this);
	}

	/**
	 * forNameStartingWith and forNameContaining both use attribute 3 and differ only in the
	 * operator code, 8 versus 10.
	 */
	public ProductionQueueFilter forNameStartingWith(String value)
	{
		addSearchBy((short) 3, (short) 8, value);
		return(this);
	}

	public ProductionQueueFilter forNameContaining(String value)
	{
		addSearchBy((short) 3, (short) 10, value);
		return(this);
	}

	public ProductionQueueFilter forProductionLineKeyEqualTo(long value)
	{
		getProductionLineProductionQueueFilter().forProductionLineKeyEqualTo(value);
		return(this);
	}

	/**
	 * The four creation-time methods all use attribute 7 and differ only in the operator code (6,
	 * 15, 5, 14).
	 */
	public ProductionQueueFilter forCreationTimeGreaterThanOrEqualTo(Time value)
	{
		addSearchBy((short) 7, (short) 6, value);
		return(this);
	}

	public ProductionQueueFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time value)
	{
		addSearchBy((short) 7, (short) 15, value);
		return(this);
	}

	public ProductionQueueFilter forCreationTimeLessThan(Time value)
	{
		addSearchBy((short) 7, (short) 5, value);
		return(this);
	}

	public ProductionQueueFilter forCreationTimeOfDayLessThan(Time value)
	{
		addSearchBy((short) 7, (short) 14, value);
		return(this);
	}

	/**
	 * An ascending value of true passes order code 1; false passes 2.
	 */
	public ProductionQueueFilter orderByCreationTime(boolean ascending)
	{
		addOrderBy((short) 7, ascending ? (short) 1 : (short) 2);
		return(this);
	}

	public ProductionQueueFilter orderByLocation(boolean ascending)
	{
		// Always throws through cantDo, so the return below is never reached.
		cantDo("order by a subfilter criterion", "filter = ProductionQueueFilter, subfilter = LocationFilter");
		return(this);
	}

	public ProductionQueueFilter orderByName(boolean ascending)
	{
		addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
		return(this);
	}

	/**
	 * Always throws a RuntimeException whose message joins both arguments as "Cannot a:  b".
	 */
	private static void cantDo(String a, String b)
	{
		throw(new RuntimeException("Cannot " + a + ":  " + b));
	}

	/**
	 * Each current-state method forwards to the superclass helper with 2 and 24 around its
	 * arguments. The overloads without stateType pass only the value or values.
	 */
	public ProductionQueueFilter forCurrentStateStartingWith(String stateType, String value)
	{ super._forCurrentStateStartingWith((short) 2, stateType, value, (short) 24); return(this); }

	public ProductionQueueFilter forCurrentStateEqualTo(String stateType, String value)
	{ super._forCurrentStateEqualTo((short) 2, stateType, value, (short) 24); return(this); }

	public ProductionQueueFilter forCurrentStateContaining(String stateType, String value)
	{ super._forCurrentStateContaining((short) 2, stateType, value, (short) 24); return(this); }

	public ProductionQueueFilter forCurrentStateNotEqualTo(String stateType, String value)
	{ super._forCurrentStateNotEqualTo((short) 2, stateType, value, (short) 24); return(this); }

	public ProductionQueueFilter forCurrentStateIn(String stateType, String[] values)
	{ super._forCurrentStateIn((short) 2, stateType, values, (short) 24); return(this); }

	public ProductionQueueFilter forCurrentStateNotEqualTo(String value)
	{ super._forCurrentStateNotEqualTo((short) 2, value, (short) 24); return(this); }

	public ProductionQueueFilter forCurrentStateIn(String[] values)
	{ super._forCurrentStateIn((short) 2, values, (short) 24); return(this); }

	public ProductionQueueFilter forCurrentStateStartingWith(String value)
	{ super._forCurrentStateStartingWith((short) 2, value, (short) 24); return(this); }

	public ProductionQueueFilter forCurrentStateEqualTo(String value)
	{ super._forCurrentStateEqualTo((short) 2, value, (short) 24); return(this); }

	public ProductionQueueFilter forCurrentStateContaining(String value)
	{ super._forCurrentStateContaining((short) 2, value, (short) 24); return(this); }
}
