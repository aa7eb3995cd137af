/*
 * Serves user-defined attribute definitions (DUDADefinition) to ObjectManager, fetched from the
 * object retrieval proxy by short keys. Bulk retrieval always asks for the full array in
 * ALL_TYPES, and getCount reports that array's length instead of querying. Saving goes through the
 * storage proxy. The manager also builds empty DUDAInstance templates from a definition's items
 * and reports whether a definition has stored data. Audit revisions are served with the same
 * active-revision swap used for subroutines.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.UDADefinition;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUDADefinitionItem;
import com.allevia.plantops.common.dataobjects.DUDAInstance;
import com.allevia.plantops.common.dataobjects.DUDAInstanceItem;
import com.allevia.plantops.common.utility.DataObjectUtility;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class UDAManager extends ObjectManager  implements IAuditManager
{
    // Constants
    private static final short[] ALL_TYPES = DataObjectUtility.getValidNamedUDADefinitionTypes();
    
    // Construction
    public UDAManager(ServerImpl server)
    {
        super(server, server.getSiteCache().getUDADefinitionCache());
    }
 
    
    // ObjectManager methods 
    public Class getType()
    {
        return UDADefinition.class;
    }

    protected Keyed createObject(Object dataObject)
    {
        // Wraps a DUDADefinition as a UDADefinition. Null returns null, and any other type is
        // rejected with its class name.
        if( dataObject instanceof DUDADefinition )
            return ManagerSupport.createUDADefinition((DUDADefinition)dataObject, getServer());
        
        if( dataObject != null )
            throw new IllegalArgumentException(dataObject.getClass().getName());
        
        return null;
     }

    protected void updateObject(Keyed target, Keyed source)
    {
        if( (target instanceof UDADefinition) &&
            (source instanceof UDADefinition) )
        {
            DUDADefinition dUDADefinition = ManagerSupport.getData((UDADefinition)source);
            ManagerSupport.setData((UDADefinition)target, dUDADefinition);
        } // if
    } // updateObject()
    
    protected Keyed retrieveObjectFromDB(long key) throws AlleviaException
    {
        try
        {
            // The proxy takes short keys, so the long key is cast to short and sent as a
            // one-element array.
            short[] keys = new short[1];
            keys[0] = (short)key;
            DUDADefinition[] uDADefinitions = getServer().getProxyFactory().getObjectRetrievalProxy().getUDADefinitions(keys, null);
            if( uDADefinitions != null )
            {
               // Anything other than exactly one result, including a null or empty array, yields
               // null.
               if( uDADefinitions.length == 1 )
                   return createObject(uDADefinitions[0]);
               else
                   return null;
            } // if
            else
                return null;
        }
        catch(Exception e)
        {
            EventLog.logException(e, this, "retrieveObjectFromDB("+key+")");
            throw toAlleviaException(e);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws AlleviaException
    {
        throw new RuntimeException("NotImplemented");
    }

    protected Vector retrieveObjectsFromDB(List nameList) throws AlleviaException
    {
        try
        {
            // A non-empty list fetches through the filter overload with a null filter, which
            // queries every type in ALL_TYPES; the names in the list do not narrow that query. A
            // null or empty list gets an empty Vector.
            if( (nameList != null) && !nameList.isEmpty() )
                return retrieveObjectsFromDB((Filter)null);
            else
                return new Vector();
        }
        catch(Exception e)
        {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(e);
        }
    }
    
    protected long saveToDB(Keyed object, Calendar transactionTime, String comment, AccessPrivilege accessPrivilege) throws AlleviaException 
    {
        try
        {
            DUDADefinition uDADefinition = ManagerSupport.getData((UDADefinition)object);     
            getServer().getProxyFactory().getObjectStorageProxy().saveUDADefinition(uDADefinition, toTimestamp(transactionTime), comment,
                                                                                   getCurrentTrxInfo(accessPrivilege));
            // The object's own key is returned after the save, whereas subroutine saves take a new
            // version key from the proxy.
            return object.getKey();
        }
        catch(Exception e)
        {
            EventLog.logException(e, this, "saveToDB("+object.getName()+")");
            throw toAlleviaException(e, object);
        }
    } // saveToDB()
    
    protected void deleteFromDB(Keyed object, Calendar transactionTime, String comment,AccessPrivilege accessPrivilege) throws AlleviaException
    {
        throw new RuntimeException("NotImplemented");
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException 
    {
        try
        {
            // The filter argument is not consulted; the query always covers ALL_TYPES.
            DUDADefinition[] uDADefinitions = getServer().getProxyFactory().getObjectRetrievalProxy().getUDADefinitions(ALL_TYPES, null);                            
            return createObjects(uDADefinitions); 
        }
        catch(Exception e)
        {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(e);
        }
    }
    
    public long getCount(Filter filter) throws AlleviaException 
    {
        // No query is made; the count is the length of ALL_TYPES whatever filter is passed.
        return ALL_TYPES.length;
    }
    
    /**
     * Builds an empty attribute instance shaped like the definition, with one instance item per
     * definition item carrying its name and type. Any failure, including an empty result array
     * reaching index 0, is logged and answered with null instead of an exception.
     */
    public DUDAInstance getUserDefinedAttributes(short definitionKey)
    {
        try
        {
            short[] keys = new short[] {definitionKey};
            DUDADefinition uDADefinition = getServer().getProxyFactory().getObjectRetrievalProxy().getUDADefinitions(keys, null)[0];
            DUDADefinitionItem[] items = uDADefinition.getItems();
            DUDAInstanceItem[] instItems = new DUDAInstanceItem[items.length];
            for(int i=0; i<items.length; i++)
            {
                instItems[i] = new DUDAInstanceItem();
                instItems[i].setName(items[i].getName());
                instItems[i].setType(items[i].getType());
                
                // if data type is object, save object type
                if( items[i].getType() == 8 )
                    instItems[i].setObjectType(items[i].getObjectType());	
            }
            
            DUDAInstance udaInstance = new DUDAInstance();
            udaInstance.setDataItems(instItems);
            
            return udaInstance;
        }
        catch(Exception e)
        {
            EventLog.logException(e, this, "getUserDefinedAttributes("+definitionKey+")");
            return null;
        }
    } // getUserDefinedAttributes()

    // IAuditManager methods
    public long getAuditRevisionCount(long key) throws AlleviaException 
    {
        // Revision counts for definitions use object type code 46.
        return getObjectRevisionCount(key, (short)46);
    }
    
    public List getAuditRevisions(long key, int maxCount) throws AlleviaException 
    {
        try
        {
            // As with subroutines, the first active revision is replaced by the current object
            // from getObject(key), and the list is returned immediately.
            List list = createObjects(getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getUDADefinitionRevisions(key, (short)1, maxCount, null));
            for(int i=0; i<list.size(); i++)
            {
                Keyed keyed = (Keyed)list.get(i);
                if( keyed.isActive() )
                {
                    list.set(i, getObject(key));
                    return list;
                }
            }
            
            return list;
        }
        catch(Exception e)
        {
            throw toAlleviaException(e);
        }
    }
    
    public boolean hasData(Keyed object) throws AlleviaException
    {
        try
        {
            // The definition key is narrowed to short to match the proxy's key type. A null result
            // array reads as no data; otherwise the first flag is the answer.
            short[] uDADefinitionKeys = new short[]{ (short)object.getKey() };
            boolean results[] = getServer().getProxyFactory().getObjectRetrievalProxy().hasUDAData(uDADefinitionKeys, null);
            return (results != null) ? results[0] : false;
        }
        catch(Exception e)
        {
            throw toAlleviaException(e);
        } // try...catch
    } // hasData()

} // UDAManager
