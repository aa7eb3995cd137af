package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLabel;
import com.allevia.plantops.common.utility.GUID;

import java.util.Vector;

/**
 * This class represents a Label which is printed from a Label Design. All printed
 * labels are represented by a Label object.
 */
public class Label
    extends Keyed
    implements IBoundObject, INamedUDA
{
    /**
     *  Stores the static number of columns in the protocol for UDA.
     */
    public final static int TOTAL_UDA_COLUMN = 5;  
    
    /**
     *  Stores the static number of columns in the protocol for UDT.
     */    
    public final static int TOTAL_UDT_COLUMN = 3;  

    /**
     *  Stores an instance of UDAInstance that contains data
     *  related to user-defined attributes.
     */        
    private UDAInstance udaSupport = null;  
    
    /**
     *  Stores the label data.
     */        
    private DLabel dLabel = null;

    /**  
     * Constructor.  
     * @param   data    DKeyed object
     * @param   server  Server object
     * @see DLabel
     */
    protected Label(DKeyed data, Server server)
    {
        super(data, server);

        // Keeps a typed reference to the same data object the superclass holds, so label fields
        // can be read without casting on every call.
        dLabel = (DLabel)data;
        // Builds the UDA support from the attributes already stored in the data object; getUDA and
        // setUDA would throw a NullPointerException without it.
        initialize();
    }


    /**  
     * Constructor.  
     * @param   server a Server object
     */
    protected Label(Server server)
    {
        // A fresh, empty data object backs a label that does not yet exist in the database.
        this(new DLabel(), server);
        // Flags the object as new so a later save treats it as an insert rather than an update.
        markNew();
    }


    /**
     * Returns the name of this class as a String.
     * @return String
     */		
    public String getClassType()
    {
        return "Label";
    }


    /**
     * Returns a user-defined attribute of unknown type.
     * @param    name    Name of user-defined attribute
     * @exception    AlleviaException
     * @return Object
     */		
    public Object getUDA(String name)
	throws AlleviaException
    {
        return udaSupport.getUDA(name);                                  
    }


    /**
     * Sets an unknown object type user-defined attribute.
     * @param    uda   The information about the user-defined attribute
     * @param    name    The name of the user-defined attribute
     * @exception   AlleviaException
     */		
    public void setUDA(Object uda, String name)
	throws AlleviaException
    {
        udaSupport.setUDA(uda, name);                               
    }


    /**
     * @return the UDAInstance object associated with this Label.
     */
    protected UDAInstance getUDA()
    {
        return udaSupport;
    }


    /**
     * @param usupport A UDAInstance
     */
    protected void getUDA(UDAInstance usupport)
    {
        udaSupport = usupport;
    }


    /**
     * @return The internal data object
     */
    protected Object getInnerData()
    {
        // Lets the superclass refresh its own state first; the label-specific data object is then
        // completed below.
        super.getInnerData();
        // Copies the current user-defined attributes back into the data object, so edits made
        // through setUDA are included in what gets saved.
        dLabel.setUserDefinedAttributes(udaSupport.getInnerData());
        return (Object)dLabel;
    }


    /**
     * Swaps in a new data object. When it is null, the old UDA support is kept and no
     * reinitialization happens.
     */
    protected void setInnerData(DLabel data)
    {
        super.setInnerData(data);
        dLabel = data;
        if (dLabel != null)
            initialize();
    }

    /**
     * Guarantees a non-null data object and a UDA support bound to this label. Any attributes held
     * in the previous UDA support are discarded.
     */
    private void initialize()
    {
        if (dLabel == null)
            dLabel = new DLabel();
        udaSupport = new UDAInstance(this, dLabel.getUserDefinedAttributes());
    }
    /**
     * Updates data in this Label.
     * @param   time    The Time
     * @param   comment	Comment for transaction in history
     * @param   privilege   An AccessPrivilege
     * @return Response
     */
    public Response save(Time time, String comment, AccessPrivilege privilege)
    {
        // An empty response means success; it is only replaced when a AlleviaException is
        // caught.
        Response ret = new Response();
        try {
            save_(time, comment, privilege);
            // Runs only when save_ did not throw, so a failed save leaves the object marked as
            // changed and raises no saved event.
            markUnchanged();

            fireSaved();
        } catch (AlleviaException ex) {
            ret = ex.getResponse();
        }

        return ret;
    }


    /**
     * AlleviaException is passed on to the caller. Any other exception is logged and
     * rethrown as a AlleviaException, so save returns it as an error response.
     */
    private void save_(Time time, String comment, AccessPrivilege privilege)
	throws AlleviaException
    {
        try {
            // Rejects a save while the object is being viewed at a historical point in time.
            disallowTransactionIfHistorical();

            // The time argument is not passed on; the manager receives null for it.
            getServerImpl().getLabelManager().saveToDB(this, null, comment, privilege);
        } catch (AlleviaException ex) {
            throw ex;
        } catch (Exception e) {
            EventLog.logException(e, this, "save_(...)");
            throw ErrorHandling.createAlleviaException(this, e);
        }
    }

    /**
     * Marks a label object as changed by creating an additional transaction
     * in History
     * @param	tranTime	Time
     * @param	transType	The type of transaction
     * @param	dataStr1	The data string
     * @param	dataStr2	The data string
     * @param	dataStr3	The data string
     * @param	dataStr4	The data string
     * @param	dataStr5	The data string
     * @param	dataData	An optional field of data
     * @param   privilege   An AccessPrivilege
     * @see Time
     * @return Response
     */
    protected Response doLabelHistory(Time tranTime,	String transType, String dataStr1, String dataStr2, String dataStr3, String dataStr4,	String dataStr5, byte[] dataData, AccessPrivilege privilege)
    {
	
        // Same pattern as save: an empty response means success, and any AlleviaException is
        // turned into the returned response.
        Response ret = new Response();
        try {
            doLabelHistory_(tranTime, transType, dataStr1,
                dataStr2, dataStr3, dataStr4, dataStr5, dataData, privilege
                );
        } catch (AlleviaException ex) {
            ret = ex.getResponse();
        }


        return ret;
	
    }


    /**
     * AlleviaException is passed on to the caller; other exceptions are logged and rethrown as a AlleviaException.
     */
    private void doLabelHistory_(Time tranTime,	String transType, String dataStr1, String dataStr2, String dataStr3, String dataStr4,	String dataStr5, byte[] dataData, 
                                  AccessPrivilege privilege
        )
    	throws AlleviaException
    {
        try {
            disallowTransactionIfHistorical();

            // Both tranTime and the transaction time handed to the manager are ignored; null is
            // always passed.
            getServerImpl().getLabelHistoryManager().doLabelHistory(this, null, transType,
                dataStr1, dataStr2, dataStr3, dataStr4, dataStr5,
                dataData, privilege
            );

        } catch (AlleviaException ex) {
            throw ex;
        } catch (Exception e) {
            EventLog.logException(e, this, "doLabelHistory_(...)");
            throw ErrorHandling.createAlleviaException(this, e);
        }
    }


     /**
     * Returns the name of this Label.
     * @return The name of this label.
     */	
    public String getName()
    {
        return dLabel.getName();
    }


    /**
     * Returns the description of this Label.
     * @return The description of this label.
     */
    public String getDescription()
    {
        return dLabel.getDescription();
    }


    /**
     * Sets the description.
     * @param   tStr    a String description of the Label
     */
    public void setDescription(String tStr)
    {
        String oldValue = getDescription();
        dLabel.setDescription(tStr);

        firePropertyChange("description", oldValue, getDescription());
    }


    /**
     * Returns the LabelData
     * @return label data binary data  
     */
    public byte[] getLabelData()
    {
        return dLabel.getLabelData();
    }


    /**
     * Sets the LabelData
     * @param labelData byte[] 
     */
    protected void setLabelData(byte[] labelData)
    {
        byte[] oldValue = dLabel.getLabelData();
        dLabel.setLabelData(labelData);

        firePropertyChange("labelData", oldValue, getLabelData());
    }

	
    /**
     * Returns the name of the Label Design
     * @return label design name
     */
    public String getLabelDesignName()
    {
        return dLabel.getLabelDesignName();
    }


    /**
     * Sets the Label Design Name
     * @param labelDesignName   The label design name
     */
    public void setLabelDesignName(String labelDesignName)
    {
        String oldValue = getLabelDesignName();
        dLabel.setLabelDesignName(labelDesignName);

        firePropertyChange("labelDesignName", oldValue, getLabelDesignName());
    }


    /**
     * Returns the Revision of the Label Design
     * @return label design revision
     */
    public String getLabelDesignRevision()
    {
        return dLabel.getLabelDesignRevision();
    }


    /**
     * Sets the Label Design Revision.
     * @param labelDesignRevision   The label design revision
     */
    public void setLabelDesignRevision(String labelDesignRevision)
    {
        String oldValue = getLabelDesignRevision();
        dLabel.setLabelDesignRevision(labelDesignRevision);

        firePropertyChange("labelDesignRevision", oldValue,
            getLabelDesignRevision());
    }


    /**
     * Returns the Reprint Counter of this Label.
     * @return the reprint counter
     */
    public Integer getReprintCounter()
    {
        return dLabel.getReprintCounter();
    }


    /**
     * Returns a boolean indicating if the Label has been scrapped
     * @return a boolean indicating if the Label has been scrapped
     */
    public Boolean getScrapped()
    {
        return dLabel.getScrapped();
    }


    /**
     * Returns the object key of the related object
     * @return key of an unknown object
     */
    public long getObjectKey()
    {
        return dLabel.getObjectKey();
    }


    /**
     * Returns the type of the object binded to this label
     * @return  The object type
     */
    public String getObjectType()
    {
        return dLabel.getObjectType();
    }


    /**
     * Binds Label to the specified object.
     * @param    objectType  The type of reference
     * @param    objectKey The ID
     */		
    public void setObject(String objectType, long objectKey)
    {
        // The key and the type are changed and announced as two separate property-change events.
        // Listeners can therefore see the new key while the old type is still set.
        long  oldKey = getObjectKey();
        dLabel.setObjectKey(objectKey);

        firePropertyChange("objectKey", oldKey, getObjectKey());

    	String oldType = getObjectType();
        dLabel.setObjectType(objectType);

        firePropertyChange("objectType", oldType, getObjectType());
    }


    /**
     * Logs creation of label in the Label History.
     * @return Response
     * @param   privilege an AccessPrivilege object
     */
    public Response created(AccessPrivilege privilege)
    {
        // Every history entry built by these methods passes null as its time; only the type string
        // and data fields differ.
        return doLabelHistory(null, "created", null, null, null, null, null, null, privilege);
    }


    /**
     * Logs previewing of label in the Label History.
     * @param presentationDevice the name of a Presentation Device
     * @param conversationHandle the name of a conversation between hosts
     * @return Response
     */
    public Response previewed(String presentationDevice, String conversationHandle, String amount, AccessPrivilege privilege)
    {
        // Stored data fields, in order: device, conversation handle, amount.
        return doLabelHistory(null, "previewed", presentationDevice, conversationHandle, amount, null, null, null, privilege);
    }


    /**
     * Logs printing of label in the Label History.
     * @param presentationDevice the name of a Presentation Device
     * @param conversationHandle the name of a conversation between hosts
     * @param amount the amount of labels being printed
     * @return Response
     */
    public Response printed(String presentationDevice, String conversationHandle, String amount, AccessPrivilege privilege)
    {
        return doLabelHistory(null, "printed", presentationDevice, conversationHandle, amount, null, null, null, privilege);
    }


    /**
     * Logs reprinting of label in the Label History.
     * @param presentationDevice the name of a Presentation Device
     * @param conversationHandle the name of a conversation between hosts
     * @param amount the amount of labels being printed
     * @param text the new text data
     * @param reason the reason for reprinting
     * @see #getLabelData
     * @return Response
     */
    public Response reprinted(String presentationDevice, String conversationHandle, String amount, byte[] text, String reason, AccessPrivilege privilege)
    {
	Integer p = getReprintCounter();
        // Stored fields: device, conversation handle, amount, reason. The new text goes into the
        // binary data field.
        Response ret = doLabelHistory(null, "reprinted", presentationDevice, conversationHandle, amount, reason, null, text, privilege);
	// The counter is read before and after the history call. A change event fires only if the
	// counter on this object actually changed between the two reads.
	firePropertyChange("reprintCounter", p, getReprintCounter());
	return ret;
    }


    /**
     * Logs scrapping of label in the Label History.
     * @return Response
     */
    public Response scrapped(AccessPrivilege privilege)
    {
	
	Boolean p = getScrapped();
        // The scrapped flag is never set here directly. The change event reflects whatever value
        // the label holds once the history call returns.
        Response ret = doLabelHistory(null, "scrapped", null, null, null, null, null, null, privilege);
	firePropertyChange("scrapped", p, getScrapped());
	return ret;
    }


    /**
     * Access the Transaction History for this Label.
     * @exception   AlleviaException
     * @return Vector of label history objects
     */
    public Vector getLabelHistory()
	throws AlleviaException
    {
        Filter filter = new LabelHistoryFilter(getServer());
        // Limits the history search to entries belonging to this label's key.
        filter.addSearchBy((short)5, (short)0x02, getKey());
	return getServerImpl().getLabelHistoryManager().retrieveObjectsFromDB(filter);
    }


    /**
     * This is not alowed  
     */    
    public void setName(String name){  };


	/*
	 * Gets the GUID for this Label, generating one if none is set yet
	 * @return GUID
	 */
	public String getGuid(){
		// The GUID is created lazily the first time it is read. It stays null if generation
		// throws, because that exception is only logged.
		if(null==dLabel.getGuid()){
			try{
				dLabel.setGuid(new GUID().toString());
			}catch(Exception eee){
				EventLog.logException(eee, this ,"getGuid(...) generate GUID for new Label");
			}
		}
		return dLabel.getGuid();
	}


	/*
	 * Sets the GUID for this Label
	 * @param GUID
	 */
	public void setGuid(String guid)
	throws Exception
	{
		// The GUID can never be set from outside; this setter always throws.
		throw new Exception("The GUID is generated by the system and could not be overwritten.");
	}


     /**
     * This is usually not alowed and should be done by the system automatically  
     * @param scrapped
     * @throws Exception
     */    
    public void setScrapped(boolean scrapped) 
	throws Exception
	{ 
		// Always throws; use scrapped(AccessPrivilege) to scrap a label.
		throw new Exception("A Label could only be scrapped by the server. Use the scrapped Method instead.");
	};


	
}
