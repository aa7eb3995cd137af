/*
 * Fetches parameters from the server's object retrieval proxies without a cache, so each
 * getObjects call goes straight to the server. getParametersForParent chooses one of three queries
 * from the parent's state (audit, historical or current) and returns raw DParameter arrays instead
 * of client objects. Failures are logged and converted through ExceptionHandling.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.Categorical;
import com.allevia.compatibility.client.ClassUtility;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Dependent;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.Parameter;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DParameter;

import java.util.List;
import java.util.Vector;

public class ParameterManager
{
    private ServerImpl server;

    public ParameterManager(ServerImpl server)
    {
        this.server = server;
    }

    public ServerImpl getServer()
    {
        return server;
    }

    /**
     * Any argument that is not a DParameter, including null, becomes null instead of raising an
     * exception.
     */
    protected Parameter createObject(Object object)
    {
        if (object instanceof DParameter)
        {
            return ManagerSupport.createParameter((DParameter)object, getServer());
        }
        else
            return null;
    }

    protected final Vector createObjects(Object[] containers)
    {
        // Null entries are kept in place, so the Vector always has as many elements as the array;
        // a null array gives an empty Vector.
        Vector result = new Vector(containers != null? containers.length : 0);
        if (containers != null)
        {
            for (int i=0; i<containers.length; i++)
            {
                result.add(createObject(containers[i]));
            }
        }
        return result;
    }

    public long getCount(Filter filter)
            throws AlleviaException
    {
        long count = 0;
        try
        {
            // The filter's object type is not checked here, so any type goes to the count query.
            // This uses the first retrieval proxy, whereas the other queries use the second.
            return getServer().getProxyFactory().getObjectRetrievalProxy().getObjectCount(FilterSupport.getData(filter), null);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "getCount(...)");
            throw toAlleviaException(ex, filter);
        }
    }

    protected Vector retrieveObjectsFromDB(Filter filter)
            throws AlleviaException
    {
        try
        {
            // Only a null filter or object type 70 is accepted; other types are thrown and
            // rethrown below as AlleviaException.
            if (filter == null || filter.getObjectType() == 70)
            {
                return createObjects(getServer().getProxyFactory().getObjectRetrieval2Proxy().getParameters(FilterSupport.getData(filter), null));
            }
            else
                throw new IllegalArgumentException("Invalid type: "+filter.getObjectType());
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(ex, filter);
        }
    }

    public final List getObjects(Filter filter)
            throws AlleviaException
    {
        return retrieveObjectsFromDB(filter);
    }

    public DParameter[] getParametersForParent(Keyed parent)
            throws AlleviaException
    {
        DParameter[] result = new DParameter[0];

        try
        {
            short parentType = ClassUtility.toObjectType(parent);

            // Audit is tested first, so a parent that is both audit and historical takes the audit
            // query.
            if (parent.isAudit())
            {
                String versionTag = null;
                // The version tag is the parent's own audit transaction id when it is Categorical,
                // or its parent's when it is Dependent. Otherwise it stays null and null is still
                // added as a search value.
                if (parent instanceof Categorical)
                {
                    versionTag = ((Categorical)parent).getAuditTrxId();
                }
                else if (parent instanceof Dependent)
                {
                    versionTag = ((Dependent)parent).getParent().getAuditTrxId();
                }

                Filter filter = FilterSupport.createFilter((short) 70, getServer());
                filter.setObjectSource((short) 2);
                filter.addSearchBy((short) 9, (short) 1, parent.getKey());
                filter.addSearchBy((short) 10, (short) 1, parentType);
                filter.addSearchBy((short) 23, (short) 1, versionTag);

                result = getServer().getProxyFactory().getObjectRetrieval2Proxy().getParameters(FilterSupport.getData(filter), null);
            }
            else if (parent.isHistorical())
            {
                // Historical queries add the parent's site number to the parent key and type
                // criteria and set a different object source.
                Filter filter = FilterSupport.createFilter((short) 70, getServer());
                filter.setObjectSource((short) 3);
                filter.addSearchBy((short) 4, (short) 1, parent.getSiteNumber());
                filter.addSearchBy((short) 9, (short) 1, parent.getKey());
                filter.addSearchBy((short) 10, (short) 1, parentType);

                result = getServer().getProxyFactory().getObjectRetrieval2Proxy().getParameters(FilterSupport.getData(filter), null);
            }
            else
            {
                // A current parent uses the dedicated by-parent query, with no filter built.
                result = getServer().getProxyFactory().getObjectRetrieval2Proxy().getParametersForParent(parent.getKey(), parentType, null);
            }
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "getParametersForParent("+parent.toString()+")");
            throw toAlleviaException(ex, parent);
        }
        return  result;
    }

    // Exceptions

    protected AlleviaException toAlleviaException(Throwable ex,
                                                      Filter filter)
    {
        return ExceptionHandling.toAlleviaException(ex, filter);
    }

    /**
     * Both overloads delegate to ExceptionHandling, and the one chosen depends on the second
     * argument's static type, so getParametersForParent uses the Keyed form with the parent.
     */
    protected AlleviaException toAlleviaException(Throwable ex,
                                                      Keyed object)
    {
        return ExceptionHandling.toAlleviaException(ex, object);
    }
}
