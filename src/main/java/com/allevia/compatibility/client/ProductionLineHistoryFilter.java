/*
 * Filters production line history records. Criteria on the history itself are added directly. UDA
 * and UDT criteria are placed on a lazily created ProductionLineFilter, which is attached as a
 * single subfilter search-by. setInnerData, duplicate and reset keep the cached subfilter field in
 * step with the constraint list. Loading inner data lifts a stored subfilter constraint back into
 * the field, duplicating deep-copies its data, and reset drops it. Ordering by UDA or UDT is
 * refused.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ResourceManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DSubFilter;
import com.allevia.plantops.common.utility.DataObjectCopier;

public class ProductionLineHistoryFilter extends ResourceHistoryFilter {

    /**
     * Stays null until the first UDA or UDT criterion, or until setInnerData finds a stored
     * subfilter. Once set, it is the filter registered by getProductionLineFilter.
     */
    private ProductionLineFilter mProductionLineFilter = null;

    public ProductionLineHistoryFilter(Server server) {
        super(ProductionLine.class, server);
    }

    protected ResourceManager getResourceManager() {
        // Supplies the server's production line manager as this filter's resource manager.
        return getServer().getProductionLineManager();
    }


    /**
     * The superclass copy does not carry the line subfilter, so its DFilter is deep-copied here.
     * Requesting it on the copy also registers the copy's own search-by. Any failure is wrapped as
     * a AlleviaException.
     */
    public Filter duplicate() throws AlleviaException
    {
        ProductionLineHistoryFilter filter = (ProductionLineHistoryFilter) super.duplicate();

        try
        {
            // Skipped when there is no subfilter, since asking the copy for one would register an
            // empty subfilter constraint on it.
            if (mProductionLineFilter != null)
            {
                ProductionLineFilter pqf = filter.getProductionLineFilter();
                pqf.setInnerData((DFilter) DataObjectCopier.deepCopy(mProductionLineFilter.getInnerData()));
            }
        }
        catch (Exception e)
        {
            throw ErrorHandling.createAlleviaException(this, e);
        }

        return filter;
    }
    
    protected void setInnerData(DFilter innerData) {
    	super.setInnerData(innerData);
        // Looks for a stored constraint with the same attribute and operator codes that
        // getProductionLineFilter registers, plus the 23 used by ProductionLineFilter.
        FilterSearchConstraint fsc = getSearchBySubFilter((short) 5, 
	            (short) 2, (short) 2, (short) 23);
        if (fsc != null) {
	        DSubFilter dSubFilter = (DSubFilter) fsc.getSubFilter().getInnerData();
	        // The old constraint is removed and the field is cleared before
	        // getProductionLineFilter runs. That call then registers exactly one fresh subfilter,
	        // and copyFrom loads the stored criteria into it.
	        removeSearchBy(fsc);
	        mProductionLineFilter = null;
	        getProductionLineFilter().copyFrom(dSubFilter);
        }
    }

    public void reset() 
    {
    	super.reset();
        // The field is cleared so that the next UDA or UDT criterion builds and registers a new
        // subfilter.
        mProductionLineFilter = null;
    }

    protected ProductionLineFilter getProductionLineFilter() 
    {
        if (mProductionLineFilter == null) 
        {
            mProductionLineFilter = new ProductionLineFilter(getServer());
            // The subfilter shares this filter's object source.
            mProductionLineFilter.setObjectSource(getObjectSource());

            // The subfilter is registered only once, when it is created. Later criteria go into
            // the same object, so every UDA and UDT condition ends up in one subfilter constraint.
            addSearchBy((short) 5, 
            		(short) 2, 
            		(short) 2,  
            		mProductionLineFilter);
        }
        return mProductionLineFilter;
    }


	public ProductionLineHistoryFilter forProductionLineKeyEqualTo(long value) {
        // Attribute 5 is also used by the subfilter constraint. Here it is matched with operator 1
        // and a key value directly on the history filter.
        addSearchBy((short) 5, 
                    (short) 1, 
                    value);
		return this;
	}

	public ProductionLineHistoryFilter forUda0EqualTo(String value) {
		forUda((short) 1,          value, 0);
		return this;
	}

	public ProductionLineHistoryFilter forUda1EqualTo(String value) {
		forUda((short) 1,          value, 1);
		return this;
	}

	public ProductionLineHistoryFilter forUda2EqualTo(String value) {
		forUda((short) 1,          value, 2);
		return this;
	}

	public ProductionLineHistoryFilter forUda3EqualTo(String value) {
		forUda((short) 1,          value, 3);
		return this;
	}

	public ProductionLineHistoryFilter forUda4EqualTo(String value) {
		forUda((short) 1,          value, 4);
		return this;
	}

	public ProductionLineHistoryFilter forUda0Containing(String value) {
		forUda((short) 10,       value, 0);
		return this;
	}

	public ProductionLineHistoryFilter forUda1Containing(String value) {
		forUda((short) 10,       value, 1);
		return this;
	}

	public ProductionLineHistoryFilter forUda2Containing(String value) {
		forUda((short) 10,       value, 2);
		return this;
	}

	public ProductionLineHistoryFilter forUda3Containing(String value) {
		forUda((short) 10,       value, 3);
		return this;
	}

	public ProductionLineHistoryFilter forUda4Containing(String value) {
		forUda((short) 10,       value, 4);
		return this;
	}

	public ProductionLineHistoryFilter forUdt0GreaterThanOrEqualTo(Time value) {
		forUdt((short) 6,      
				value, 0);
		return this;
	}

	public ProductionLineHistoryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time value) {
		forUdt((short) 15,
				value, 0);
		return this;
	}

	public ProductionLineHistoryFilter forUdt0LessThan(Time value) {
		forUdt((short) 5,      
				value, 0);
		return this;
	}

	public ProductionLineHistoryFilter forUdt0TimeOfDayLessThan(Time value) {
		forUdt((short) 14,          
				value, 0);
		return this;
	}

	public ProductionLineHistoryFilter forUdt1GreaterThanOrEqualTo(Time value) {
		forUdt((short) 6,      
				value, 1);
		return this;
	}

	public ProductionLineHistoryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time value) {
		forUdt((short) 15, 
				value, 1);
		return this;
	}

	public ProductionLineHistoryFilter forUdt1LessThan(Time value) {
		forUdt((short) 5,      
				value, 1);
		return this;
	}

	public ProductionLineHistoryFilter forUdt1TimeOfDayLessThan(Time value) {
		forUdt((short) 14,          
				value, 1);
		return this;
	}

	public ProductionLineHistoryFilter forUdt2GreaterThanOrEqualTo(Time value) {
		forUdt((short) 6,      
				value, 2);
		return this;
	}

	public ProductionLineHistoryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time value) {
		forUdt((short) 15, 
				value, 2);
		return this;
	}

	public ProductionLineHistoryFilter forUdt2LessThan(Time value) {
		forUdt((short) 5,      
				value, 2);
		return this;
	}

	public ProductionLineHistoryFilter forUdt2TimeOfDayLessThan(Time value) {
		forUdt((short) 14,          
				value, 2);
		return this;
	}

	/**
	 * Ordering by a subfilter criterion is not supported;
	 * this method always throws a <code>RuntimeException</code>.
	 */
	public ProductionLineHistoryFilter orderByUda(int index, boolean ascending) {
		cantDo("order by a subfilter criterion", 
		"filter = ResourceHistoryFilter, " +
		"subfilter = ProductionLineFilter");
		// cantDo always throws, so this return is never reached. It keeps the chaining signature.
		return this;
	}

	/**
	 * Ordering by a subfilter criterion is not supported;
	 * this method always throws a <code>RuntimeException</code>.
	 */
	public ProductionLineHistoryFilter orderByUdt(int index, boolean ascending) {
		cantDo("order by a subfilter criterion", 
		"filter = ResourceHistoryFilter, " +
		"subfilter = ProductionLineFilter");
		return this;
	}

	//////////////////////
	// Private Stuff
	//////////////////////
	private void forUda(short operator, String uda, int udaIndex)
	{
		// Routes the criterion to the subfilter, creating and registering it on first use. So
		// forUda2EqualTo("x") adds operator 1 at index 2 inside the ProductionLineFilter.
		getProductionLineFilter().forUda(operator, uda, udaIndex);
	}

	private void forUdt(short operator, Time udt, int udtIndex)
	{
		getProductionLineFilter().forUdt(operator, udt, udtIndex);
	}

	private static void cantDo(String what, String why) {
		// The same unchecked exception serves both orderByUda and orderByUdt, with the reason
		// built into the message.
		throw new RuntimeException("Cannot " + what + ":  " + why);
	}
}
