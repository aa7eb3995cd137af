/*
 * Builds search and sort criteria for persistent object queries through chained calls. Each method
 * records one criterion on the inherited Filter state and returns this filter, so calls can be
 * strung together before the filter is run. Search methods pass a field code, a comparison code
 * and the value; order methods pass a field code and a direction code. The codes are literals, and
 * each field keeps the same code across its search and order methods, so a changed code must be
 * changed in all of them.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IPersistentObjectFilterAttributes;

/**
 * This class is used to create and execute a filter involving
 * <code>DsPersistentObject</code> objects in Genesis.  Filters are
 * "where" clauses in the database.
 */
public class DsPersistentObjectFilter
    extends Filter
    implements IPersistentObjectFilterAttributes
{
    public DsPersistentObjectFilter (Server server)
    {
        // Every instance passes the same fixed code to the Filter superclass together with the
        // server.
        super ((short) 22, server);
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // public method: forSiteIdEqualTo
    ///////////////////////////////////////////////////////////////////////////
    public DsPersistentObjectFilter forSiteIdEqualTo (String siteId)
    {
        // Site-id methods share field code 8 and differ only in the comparison code: 1 here, 8 for
        // StartingWith and 10 for Containing. The class-name and object-name methods use the same
        // three comparison codes, and the siteId string is passed on unchanged.
        addSearchBy ((short) 8, (short) 1, siteId);
        return this;
    }

    ///////////////////////////////////////////////////////////////////////////
    // public method: forSiteIdStartingWith
    ///////////////////////////////////////////////////////////////////////////
    public DsPersistentObjectFilter forSiteIdStartingWith (String siteId)
    {
        addSearchBy ((short) 8, (short) 8, siteId);
        return this;
    }

    ///////////////////////////////////////////////////////////////////////////
    // public method: forSiteIdContaining
    ///////////////////////////////////////////////////////////////////////////
    public DsPersistentObjectFilter forSiteIdContaining (String siteId)
    {
        addSearchBy ((short) 8, (short) 10, siteId);
        return this;
    }    

    ///////////////////////////////////////////////////////////////////////////
    // public method: forCreationTimeGreaterThanOrEqualTo
    ///////////////////////////////////////////////////////////////////////////
    public DsPersistentObjectFilter forCreationTimeGreaterThanOrEqualTo (Time time)
    {
        // Creation-time methods share field code 5. This method passes comparison code 6,
        // forCreationTimeLessThan passes 5, and the time-of-day variants pass 15 and 14; all four
        // hand on the Time object unchanged.
        addSearchBy ((short) 5, (short) 6, time);
        return this;
    }

    ///////////////////////////////////////////////////////////////////////////
    // public method: forCreationTimeOfDayGreaterThanOrEqualTo
    ///////////////////////////////////////////////////////////////////////////
    public DsPersistentObjectFilter forCreationTimeOfDayGreaterThanOrEqualTo (Time time)
    {
        addSearchBy ((short) 5, (short) 15, time);
        return this;
    }

    ///////////////////////////////////////////////////////////////////////////
    // public method: forCreationTimeLessThan
    ///////////////////////////////////////////////////////////////////////////
    public DsPersistentObjectFilter forCreationTimeLessThan (Time time)
    {
        addSearchBy ((short) 5, (short) 5, time);
        return this;
    }

    ///////////////////////////////////////////////////////////////////////////
    // public method: forCreationTimeOfDayLessThan
    ///////////////////////////////////////////////////////////////////////////
    public DsPersistentObjectFilter forCreationTimeOfDayLessThan (Time time)
    {
        addSearchBy ((short) 5, (short) 14, time);
        return this;
    }    

    ///////////////////////////////////////////////////////////////////////////
    // public method: forClassNameEqualTo
    ///////////////////////////////////////////////////////////////////////////
    public DsPersistentObjectFilter forClassNameEqualTo (String className)
    {
        // Class-name methods use field code 7, which orderByClassName also uses, with the same 1,
        // 8 and 10 comparison codes as the site-id methods.
        addSearchBy ((short) 7, (short) 1, className);
        return this;
    }

    ///////////////////////////////////////////////////////////////////////////
    // public method: forClassNameStartingWith
    ///////////////////////////////////////////////////////////////////////////
    public DsPersistentObjectFilter forClassNameStartingWith (String className)
    {
        addSearchBy ((short) 7, (short) 8, className);
        return this;
    }

    ///////////////////////////////////////////////////////////////////////////
    // public method: forClassNameContaining
    ///////////////////////////////////////////////////////////////////////////
    public DsPersistentObjectFilter forClassNameContaining (String className)
    {
        addSearchBy ((short) 7, (short) 10, className);
        return this;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // public method: forObjectNameEqualTo
    ///////////////////////////////////////////////////////////////////////////
    public DsPersistentObjectFilter forObjectNameEqualTo (String objectName)
    {
        // Object-name methods use field code 3, shared with orderByObjectName.
        addSearchBy ((short) 3, (short) 1, objectName);
        return this;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // public method: forObjectNameStartingWith
    ///////////////////////////////////////////////////////////////////////////
    public DsPersistentObjectFilter forObjectNameStartingWith (String objectName)
    {
        addSearchBy ((short) 3, (short) 8, objectName);
        return this;
    }

    ///////////////////////////////////////////////////////////////////////////
    // public method: forObjectNameContaining
    ///////////////////////////////////////////////////////////////////////////
    public DsPersistentObjectFilter forObjectNameContaining (String objectName)
    {
        addSearchBy ((short) 3, (short) 10, objectName);
        return this;
   }

    ///////////////////////////////////////////////////////////////////////////
    // public method: orderByClassName
    ///////////////////////////////////////////////////////////////////////////
    public DsPersistentObjectFilter orderByClassName (boolean ascending)
    {
        // Direction is 1 when ascending is true and 2 otherwise; for example,
        // orderByClassName(false) records field 7 with direction 2.
        addOrderBy ((short) 7,
                    ascending ? (short) 1 : (short) 2);
        return this;
    }

    ///////////////////////////////////////////////////////////////////////////
    // public method: orderByCreationTime
    ///////////////////////////////////////////////////////////////////////////
    public DsPersistentObjectFilter orderByCreationTime (boolean ascending)
    {
        addOrderBy ((short) 5,
                    ascending ? (short) 1 : (short) 2);
        return this;
    }

    ///////////////////////////////////////////////////////////////////////////
    // public method: orderByObjectName
    ///////////////////////////////////////////////////////////////////////////
    public DsPersistentObjectFilter orderByObjectName (boolean ascending)
    {
        // Same direction rule as the other order methods: orderByObjectName(true) records field 3
        // with direction 1.
        addOrderBy ((short) 3, ascending ? (short) 1 : (short) 2);
        return this;
    }

    ///////////////////////////////////////////////////////////////////////////
    // public method: orderBySiteId
    ///////////////////////////////////////////////////////////////////////////
    public DsPersistentObjectFilter orderBySiteId (boolean ascending)
    {
        // Field code 8 here matches the site-id search methods.
        addOrderBy ((short) 8, ascending ? (short) 1 : (short) 2);
        return this;
    }   
}
