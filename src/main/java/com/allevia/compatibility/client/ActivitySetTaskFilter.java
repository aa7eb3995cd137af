/*
 * Queries only activity-set tasks (type 158) by forcing a constraint on search field 9 whenever
 * the filter's data is read, and stripping it again when data is stored.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.dataobjects.DFilter;

import java.util.Vector;

public class ActivitySetTaskFilter extends TaskFilter
{

    public ActivitySetTaskFilter(Server server)
    {
        super(server);
    }

    public Vector exec() throws AlleviaException
    {
        // A filter marked sub-filter-only can't be run by itself, so exec rejects it with a
        // wrapped NotSupportedException.
        if (isSubFilterOnly()) throw ErrorHandling.createAlleviaException(this, new NotSupportedException(this, "exec()"));
        return (Vector)this.getServer().getObjectManager((short) 158).getObjects(this);
    }


    protected Object getInnerData()
    {
    	DFilter data = (DFilter)super.getInnerData();
    	// Any existing field-9 constraint is removed first, so the result holds exactly one,
    	// always pinned to 158.
    	data = removeSearchConstraint(data, (short) 9);
    	// enforce that only tasks of the activity set type are retrieved
    	FilterSearchConstraint workTypeConstraint = new FilterSearchConstraint((short) 9, (short) 1, new Short((short) 158));
    	return addSearchConstraint(data, workTypeConstraint);
    }

    /*
     * the task type constraint is dropped before the filter is stored
     */
    protected void setInnerData(DFilter data)
    {
    	// The stored filter never keeps the constraint, and getInnerData adds it back on each
    	// read.
    	DFilter forStorage = removeSearchConstraint(data, (short) 9);
    	super.setInnerData(forStorage);
    }
}
