/*
 * Serves units of measure to measured-value code through IUnitOfMeasureManager, fetching
 * DUnitOfMeasure records from the second retrieval proxy by key, by symbol or by filter. Symbols
 * take the place that names have in the other managers: both string lookups and list searches use
 * them. Hub units are found by combining this manager's full unit list with the server's
 * UoMConversionManager. Units created here carry a provisional key and go into the cache.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.UnitOfMeasure;
import com.allevia.compatibility.client.UnitOfMeasureFilter;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DUnitOfMeasure;
import com.allevia.plantops.common.measuredvalue.IUnitOfMeasure;
import com.allevia.plantops.common.measuredvalue.IUnitOfMeasureManager;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class UnitOfMeasureManager extends ObjectManager implements IUnitOfMeasureManager
{
    // Construction
    public UnitOfMeasureManager(ServerImpl server)
    {
        super(server, server.getSiteCache().getUnitOfMeasureCache());
    } // construction

    // IUnitOfMeasureManager methods
    public IUnitOfMeasure getUnitOfMeasureBySymbol(String symbol) throws Exception
    {
        // A null or empty symbol returns null without touching the cache or the proxy; any other
        // symbol goes through getObject's string lookup.
        return (symbol == null) || symbol.isEmpty() ? null : (IUnitOfMeasure) getObject(symbol);
    } // getUnitOfMeasureBySymbol()

    public IUnitOfMeasure[] getAllUnitOfMeasures() throws Exception
    {
        // A fresh unit filter with no criteria added is passed to getObjects, and the resulting
        // collection is turned into an IUnitOfMeasure array.
        return (IUnitOfMeasure[]) Utility.toArray(IUnitOfMeasure.class, getObjects(new UnitOfMeasureFilter(getServer())));
    } // getAllUnitOfMeasures()

    /**
     * The hub units of a type: the units of that type that have no base conversion of their own,
     * so that the other units of the type convert to them.
     */
    public IUnitOfMeasure[] getHubUnitOfMeasures(String type) throws Exception
    {
        // Every call reloads the full unit list. For example, with units m, cm and km of type
        // Length, where only cm and km have a conversion by source symbol, the result is just m. A
        // null type matches nothing and gives an empty array.
        IUnitOfMeasure[] all = getAllUnitOfMeasures();
        java.util.List hubs = new java.util.ArrayList();
        for (int i = 0; all != null && i < all.length; i++)
        {
            // Because of the && order, the conversion lookup runs only for units whose type
            // matches, compared ignoring case.
            if (type != null && type.equalsIgnoreCase(all[i].getType())
                    && getServer().getUoMConversionManager().getUoMConversionBySourceSymbol(all[i].getSymbol()) == null)
                hubs.add(all[i]);
        }
        return (IUnitOfMeasure[]) hubs.toArray(new IUnitOfMeasure[hubs.size()]);
    } // getHubUnitOfMeasures()

    /**
     * A new unit of measure with the given symbol; it stays in the cache only, since units of
     * measure are not saved through this manager.
     */
    public UnitOfMeasure createUnitOfMeasure(String symbol)
    {
        UnitOfMeasure unit = ManagerSupport.createUnitOfMeasure(null, getServer());
        DUnitOfMeasure data = ManagerSupport.getData(unit);
        // The symbol is stored as both symbol and name, and the key is a provisional one from
        // getNextNewKey.
        data.setSymbol(symbol);
        data.setName(symbol);
        data.setKey(getNextNewKey());
        addObjectToCache(unit);
        return unit;
    } // createUnitOfMeasure()

    // ObjectManager methods

    protected Keyed createObject(Object dataObject)
    {
        if( dataObject instanceof DUnitOfMeasure )
            return ManagerSupport.createUnitOfMeasure((DUnitOfMeasure) dataObject, getServer());

        if( dataObject != null )
            throw new IllegalArgumentException(dataObject.getClass().getName());

        return null;
    } // createObject()

    protected void updateObject(Keyed target, Keyed source)
    {
        if( (target instanceof UnitOfMeasure) &&
            (source instanceof UnitOfMeasure) )
        {
            DUnitOfMeasure sourceUnitOfMeasure = ManagerSupport.getData((UnitOfMeasure) source);
            ManagerSupport.setData((UnitOfMeasure) target, sourceUnitOfMeasure);
        } // if
    } // updateObject()

    protected Keyed retrieveObjectFromDB(long key) throws AlleviaException
    {
        try
        {
            // When the proxy finds nothing, its null passes through createObject as null.
            return createObject(getServer().getProxyFactory().getObjectRetrieval2Proxy().getUnitOfMeasureByKey(key, null));
        } // try
        catch( Exception e )
        {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
            throw toAlleviaException(e);
        } // try...catch
    } // retrieveObjectFromDB()

    protected Keyed retrieveObjectFromDB(String symbol) throws AlleviaException
    {
        try
        {
            return createObject(getServer().getProxyFactory().getObjectRetrieval2Proxy().getUnitOfMeasureBySymbol(symbol, null));
        } // try
        catch( Exception e )
        {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + symbol + ")");
            throw toAlleviaException(e);
        } // try...catch
    } // retrieveObjectFromDB()

    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException
    {
        try
        {
            // A supplied filter must have object type 91, while a null filter goes straight to
            // FilterSupport.getData and the proxy.
            if( (filter != null) && (filter.getObjectType() != 91) )
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());

            return createObjects(getServer().getProxyFactory().getObjectRetrieval2Proxy().getUnitOfMeasures(FilterSupport.getData(filter), null));
        } // try
        catch( Exception e )
        {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(e, filter);
        } // try...catch
    } // retrieveObjectsFromDB()

    protected Vector retrieveObjectsFromDB(List symbolList) throws AlleviaException
    {
        // Matches the subroutine name search: the symbols become one search criterion, and a null
        // or empty list returns an empty Vector without a query.
        if( (symbolList != null) && !symbolList.isEmpty() )
        {
            Filter filter = new UnitOfMeasureFilter(getServer());
            filter.addSearchBy((short) 2, (short) 2, symbolList);
            return retrieveObjectsFromDB(filter);
        } // if
        else
            return new Vector();
    } // retrieveObjectsFromDB()

    protected long saveToDB(Keyed object, Calendar transactionTime, String comment, AccessPrivilege accessPrivilege) throws AlleviaException
    {
        throw new RuntimeException("NotImplemented");
    } // saveToDB()

    protected void deleteFromDB(Keyed object, Calendar transactionTime, String comment, AccessPrivilege accessPrivilege) throws AlleviaException
    {
        throw new RuntimeException("NotImplemented");
    } // deleteFromDB()

} // UnitOfMeasureManager
