/*
 * Client wrapper for a persistent object record: a keyed, named entry whose payload is a byte
 * array, plus a class name and an auto-delete flag. Callers work either with the raw bytes or with
 * the deserialized object; getObject and setObject convert through Converter and keep the result
 * in a transient cache that every byte change clears. Refresh, save and delete go to the server's
 * persistent object manager, and the public save and delete methods turn failures into a Response
 * instead of throwing. Setters fire property-change events with the value read before and after
 * the change.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.Converter;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DPersistentObject;

/**
 * An instance of this class provides information about the persistent state
 * of an object.  Persistent objects provide a mechanism to preserve
 * information from one session to another.
 */
public class DsPersistentObject extends Keyed
{
    private static final String SALT = "Ds";    
    private static final String NEW_SALT = "D1";
    /**
     * The wrapped data record; accessors read and write it directly, and setInnerData swaps it for
     * another record.
     */
    private DPersistentObject dPersistentObject;
    /**
     * Cache of the deserialized payload. Being transient, it is not serialized with this wrapper
     * and comes back null after deserialization, so getObject rebuilds it on demand.
     */
    private transient Object m_object;
   
    ///////////////////////////////////////////////////////////////////////////   
    // protected method: DsPersistentObject
    ///////////////////////////////////////////////////////////////////////////    
    protected DsPersistentObject (Server server)
    {
        // Starts from an empty data record; markNew runs after the whole delegated constructor,
        // because the this(...) call must come first.
        this (new DPersistentObject (), server);
        markNew();        
    }
    
    ///////////////////////////////////////////////////////////////////////////   
    // protected method: DsPersistentObject
    ///////////////////////////////////////////////////////////////////////////    
    protected DsPersistentObject (DPersistentObject dPersistentObject,
                                  Server server)        
    {       
        super (dPersistentObject, server);
        
        this.dPersistentObject = dPersistentObject;
        initialize (this.dPersistentObject);
    }

    ///////////////////////////////////////////////////////////////////////////   
    // public method: getClassType
    ///////////////////////////////////////////////////////////////////////////    
    public String getClassType ()
    {
        return "DsPersistentObject";
    }
    
    ///////////////////////////////////////////////////////////////////////////   
    // protected method: getInnerData
    ///////////////////////////////////////////////////////////////////////////        
    protected Object getInnerData ()
    {
        // The superclass result is discarded, and the caller always gets this wrapper's own
        // record.
        super.getInnerData ();
        return dPersistentObject;
    }
    
    ///////////////////////////////////////////////////////////////////////////   
    // protected method: setInnerData
    ///////////////////////////////////////////////////////////////////////////        
    protected void setInnerData (DPersistentObject oldData)
    {
        super.setInnerData (oldData);
        if (dPersistentObject != null)
        {
        }
        
        // The cached object was built from the old record's bytes, so it is dropped here and
        // getObject rebuilds it from the new record when asked.
        dPersistentObject = oldData;
        m_object = null;
        // A null record leaves the wrapper empty with no refresh event; a non-null one is
        // initialized and listeners are told the data was refreshed.
        if (dPersistentObject != null)
        {
            initialize (dPersistentObject);
            fireRefreshed ();
        }
    }
    
    ///////////////////////////////////////////////////////////////////////////   
    // private method: initialize
    ///////////////////////////////////////////////////////////////////////////            
    private void initialize (DPersistentObject oldData)
    {
    }

    ///////////////////////////////////////////////////////////////////////////   
    // protected method: refresh_
    ///////////////////////////////////////////////////////////////////////////            
    protected void refresh_ () throws AlleviaException
    {
        // The manager is handed this wrapper to reload; any failure is thrown to the caller rather
        // than returned as a Response.
        getServerImpl ().getPersistentObjectManager ().refresh (this);
    }
    
    ///////////////////////////////////////////////////////////////////////////   
    // protected method: save_
    ///////////////////////////////////////////////////////////////////////////            
    protected void save_ (Time time, String userId) 
        throws AlleviaException
    {       
        // Both the time and the user id are ignored. Saving always goes through saveLocal_ with no
        // privilege code, and any error is thrown to the caller.
        saveLocal_(null);
        // Reached only when saveLocal_ returned normally; on failure the exception leaves before
        // the parameter support is cleared.
        clearParametersSupport();
    }

    ///////////////////////////////////////////////////////////////////////////   
    // public method: deleteLocal
    ///////////////////////////////////////////////////////////////////////////            
    public Response deleteLocal ()
    { 
        return deleteLocal (null);
    }
    
    ///////////////////////////////////////////////////////////////////////////   
    // public method: deleteLocal
    ///////////////////////////////////////////////////////////////////////////            
    public Response deleteLocal (AccessPrivilege privCode)           
    {
        // An empty Response means success. A AlleviaException is turned into its Response rather
        // than propagated.
        Response response = new Response (); 
        
        try
        {
            deleteLocal_ (privCode);
        } 
        catch (AlleviaException dse)
        {
            response = dse.getResponse();
        }
        
        return response;
    }
    
    ///////////////////////////////////////////////////////////////////////////   
    // private method: deleteLocal_
    ///////////////////////////////////////////////////////////////////////////            
    private void deleteLocal_ (AccessPrivilege privCode) 
        throws AlleviaException
    {
        // Only this wrapper and the privilege code are passed; the two middle arguments are always
        // null, as in saveLocal_.
        getServerImpl ().getPersistentObjectManager ().delete (this, 
                                                               null, 
                                                               null, 
                                                               privCode);                                                                                                        
    }
       
    ///////////////////////////////////////////////////////////////////////////   
    // public method: getAutoDelete
    ///////////////////////////////////////////////////////////////////////////            
    public boolean getAutoDelete ()
    {
        return dPersistentObject.isAutoDelete();
    }
        
    ///////////////////////////////////////////////////////////////////////////   
    // public method: getByteArray
    ///////////////////////////////////////////////////////////////////////////            
    public byte[] getByteArray ()
    {
      return dPersistentObject.getBlobData();
    }
    
    ///////////////////////////////////////////////////////////////////////////   
    // public method: getClassName
    ///////////////////////////////////////////////////////////////////////////            
    public String getClassName ()
    {
      return dPersistentObject.getClassName();
    }
    
    ///////////////////////////////////////////////////////////////////////////   
    // public method: getObject
    //////////////////////////////////////////////////////////////////////////     
    public Object getObject()
    {
        try
        {
            // The blob is deserialized only once. Changing the bytes through setByteArray or
            // setInnerData clears this cache, so the next call deserializes the new bytes.
            if (m_object == null) 
            {
                m_object = Converter.fromByteArray(getByteArray());
            }
        }                     
        catch (Exception e)
        {
            // A failed deserialization is logged and yields null; the cache stays empty, so the
            // next call tries again on the same bytes.
            EventLog.dispatchException (e, this, "getObject()");
            m_object = null;
        }
        
        return m_object;
    }

    ///////////////////////////////////////////////////////////////////////////   
    // public method: getObjectKey
    ///////////////////////////////////////////////////////////////////////////            
    public long getObjectKey ()
    {
        // Key and name are exposed again under the persistent-object property names, with no
        // separate storage.
        return getKey ();
    }
    
    ///////////////////////////////////////////////////////////////////////////   
    // public method: getObjectName
    ///////////////////////////////////////////////////////////////////////////            
    public String getObjectName ()
    {
        return getName ();
    }
    
    ///////////////////////////////////////////////////////////////////////////   
    // public method: saveLocal
    ///////////////////////////////////////////////////////////////////////////            
    public Response saveLocal ()
    {
        return saveLocal (null);
    }

    ///////////////////////////////////////////////////////////////////////////   
    // public method: saveLocal
    ///////////////////////////////////////////////////////////////////////////            
    public Response saveLocal (AccessPrivilege privCode)
    {       
        Response response = new Response ();
        
        try
        {        
            // Parameter support is cleared only after a successful save; if saveLocal_ throws, the
            // catch swaps the empty Response for the exception's Response and the parameters stay
            // as they were.
            saveLocal_ (privCode);      
            clearParametersSupport();            
        } 
        catch (AlleviaException dse)
        {
            response = dse.getResponse();
        }
            
        return response;
    }
    
    ///////////////////////////////////////////////////////////////////////////   
    // private method: saveLocal_
    ///////////////////////////////////////////////////////////////////////////            
    private void saveLocal_ (AccessPrivilege privCode) 
        throws AlleviaException
    {
        // save_ and both saveLocal overloads all end in this single manager call.
        getServerImpl ().getPersistentObjectManager ().save (this,                  
                                                             null,                    
                                                             null, 
                                                             privCode);                                                             
    }
    
    ///////////////////////////////////////////////////////////////////////////   
    // public method: setAutoDelete
    ///////////////////////////////////////////////////////////////////////////            
    public void setAutoDelete (boolean autoDelete)
    {
        // The old value is read before the change, and the new value is read back through the
        // getter, so the event carries what the record actually holds rather than the argument.
        boolean oldAutoDelete = getAutoDelete();
        
        dPersistentObject.setAutoDelete (autoDelete);
        firePropertyChange ("autoDelete", oldAutoDelete, getAutoDelete());
    }   
    
    ///////////////////////////////////////////////////////////////////////////   
    // public method: setByteArray
    ///////////////////////////////////////////////////////////////////////////            
    public void setByteArray (byte[] bytes)
    {
        byte[] oldBytes = getByteArray ();
        
        // The cache is cleared before the new bytes are stored, so getObject cannot return an
        // object built from the previous payload; setObject refills it only after this method
        // returns.
        m_object = null;
        dPersistentObject.setBlobData (bytes);
        firePropertyChange ("byteArray", oldBytes, getByteArray());
    }
    
    ///////////////////////////////////////////////////////////////////////////   
    // public method: setClassName
    ///////////////////////////////////////////////////////////////////////////            
    public void setClassName (String className)
    {
        String oldClassName = getClassName ();
        
        dPersistentObject.setClassName (className);
        firePropertyChange ("className", oldClassName, getClassName());
    }
    
    ///////////////////////////////////////////////////////////////////////////   
    // public method: setObject
    //////////////////////////////////////////////////////////////////////////// 
    public Response setObject(Object object)
    {   
        Response response = new Response (); 
        
        try
        {
            // The cache is set after serialization, so it holds the new object only once the bytes
            // have been stored.
            setByteArray(Converter.toByteArray(object));
            m_object = object;
        }
        catch (Exception e)
        {
            // If serialization fails, setByteArray is never reached, so the bytes and the cache
            // keep their previous values and the failure is reported only in the returned
            // Response.
            response = ErrorHandling.createResponse (this, e);
        }
                
        return response;
    }

    ///////////////////////////////////////////////////////////////////////////   
    // public method: setObjectName
    ///////////////////////////////////////////////////////////////////////////            
    public void setObjectName (String objectName)
    {
        String oldObjectName = getObjectName ();
        
        // Null is stored as an empty string. For example, setObjectName(null) stores "" and fires
        // objectName with the old name and the value then returned by getObjectName.
        setName (objectName == null ? "" : objectName);
        firePropertyChange ("objectName", oldObjectName, getObjectName());
    }
    
    ///////////////////////////////////////////////////////////////////////////   
    // public method: setSiteId
    ///////////////////////////////////////////////////////////////////////////            
    public void setSiteId(String value)
    {
    }
}
