package com.allevia.compatibility.client;

import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.dataobjects.DFilter;

import java.util.Vector;

/**
 * This class is used to create and execute a filter involving
 * <code>EditorTask</code> objects in Genesis.  Filters are
 * "where" clauses in the database.
 */
public class EditorTaskFilter
    extends TaskFilter
{
    public EditorTaskFilter (Server server)
    {
        super (server);
    }

    /**
     * Executes this filter and returns a vector containing the server
     * objects that meet the filtering and ordering criteria.
     * @return A vector containing the server objects that meet
     * the filter criteria.
     */
    public Vector exec ()
        throws AlleviaException
    {
        // A filter used only as a subfilter cannot be run on its own.
        if (isSubFilterOnly ())
        {
            throw ErrorHandling.createAlleviaException (this,
                new NotSupportedException (this, "exec()"));
        }

        // Object manager 159 is the one for the editor task type.
        return (Vector) getServer ().getObjectManager (
                       (short) 159).getObjects (this);
    }

    protected Object getInnerData ()
    {
        DFilter dFilter = (DFilter) super.getInnerData ();

        // restrict the search to editor tasks
        dFilter = removeSearchConstraint (dFilter, (short) 9);
        // Attribute 9 is the task type, pinned to 159 with operation 1. Removing it first keeps
        // the constraint from being duplicated.
        dFilter = addSearchConstraint (dFilter,
            new FilterSearchConstraint ((short) 9, (short) 1, new Short ((short) 159)));

        return dFilter;
    }

    protected void setInnerData (DFilter dFilter)
    {
        // The pinned constraint is removed here and added back by getInnerData, so it never shows
        // up in the user-visible criteria.
        dFilter = removeSearchConstraint (dFilter, (short) 9);

        super.setInnerData (dFilter);
    }
}
