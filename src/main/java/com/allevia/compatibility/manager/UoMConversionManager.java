/*
 * Looks up unit conversions by source symbol for measured-value code. When caching is enabled,
 * this manager's cache is checked first, with the second retrieval proxy as the fallback.
 * getUoMConversions reads every conversion straight from the proxy without using the cache. The
 * ObjectManager hooks at the end return null or 0 or do nothing; the source-symbol lookup and
 * getUoMConversions do the real work.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.UoMConversion;
import com.allevia.plantops.common.dataobjects.DUoMConversion;
import com.allevia.plantops.common.measuredvalue.IUoMConversion;
import com.allevia.plantops.common.measuredvalue.IUoMConversionManager;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class UoMConversionManager extends ObjectManager implements
        IUoMConversionManager {
    // Construction
    public UoMConversionManager(ServerImpl server) {
        super(server, server.getSiteCache().getUoMConversionCache());
    } // UoMConversionManager()

    // IUoMConversionManager methods
    public IUoMConversion getUoMConversionBySourceSymbol(String symbol)
            throws Exception {
        IUoMConversion object = null;
        // The cache is searched with the symbol itself. A symbol with no conversion returns null
        // and is never cached, so each later request for it goes to the proxy again.
        // getHubUnitOfMeasures in UnitOfMeasureManager uses that null to pick out hub units.
        if (isCacheEnabled())
            object = (IUoMConversion) getObjectFromCache(symbol);
        if (object == null) {
            object = retrieveUoMConversionBySourceSymbolFromDB(symbol);
            if ((object != null) && isCacheEnabled())
                addObjectToCache((Keyed) object);
        } // if
        return object;
    } // getUoMConversionBySourceSymbol()

    public IUoMConversion retrieveUoMConversionBySourceSymbolFromDB(String symbol)
            throws Exception {
        try {
            DUoMConversion dObj = getServer().getProxyFactory()
                    .getObjectRetrieval2Proxy()
                    .getUoMConversionBySourceSymbol(symbol, null);
            // A missing record gives null rather than an exception. Proxy failures are rethrown as
            // AlleviaException without logging.
            return dObj == null ? null : new UoMConversion(dObj, getServer(), true);
        } // try
        catch (Exception e) {
            throw toAlleviaException(e);
        } // try...catch
    } // retrieveUoMConversionBySourceSymbol()

    public IUoMConversion[] getUoMConversions() throws Exception {
        try {
            DUoMConversion[] uoms = getServer().getProxyFactory()
                    .getObjectRetrieval2Proxy().getAllUoMConversions(null);
            // A null array from the proxy yields an empty array, never null.
            Vector v = new Vector();
            if (uoms != null) {
                for (int i = 0; i < uoms.length; i++) {
                    v.addElement(new UoMConversion(uoms[i], getServer(), true));
                } // for
            } // if

            return (IUoMConversion[]) v.toArray(new IUoMConversion[v.size()]);
        } // try
        catch (Exception e) {
            throw toAlleviaException(e);
        } // try...catch
    } // getUoMConversions()

    // ObjectManager methods

    protected Keyed createObject(Object dataObject) {
        return null;
    } // createObject()

    protected long saveToDB(Keyed object, Calendar transactionTime,
            String comment, AccessPrivilege accessPrivilege)
            throws AlleviaException {
        return 0L;
    } // saveToDB()

    protected void deleteFromDB(Keyed object, Calendar transactionTime,
            String comment, AccessPrivilege accessPrivilege)
            throws AlleviaException {
    } // deleteFromDB()

    protected void updateObject(Keyed target, Keyed source) {
    } // updateObject()

    protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
        return null;
    } // retrieveObjectFromDB()

    protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
        return null;
    } // retrieveObjectFromDB()

    protected Vector retrieveObjectsFromDB(Filter filter)
            throws AlleviaException {
        return null;
    } // retrieveObjectsFromDB()

    protected Vector retrieveObjectsFromDB(List nameList)
            throws AlleviaException {
        return null;
    } // retrieveObjectsFromDB()

} // UoMConversionManager
