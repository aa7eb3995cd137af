package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ReportDataDefinitionManager;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DReportDataDefinition;
import com.allevia.plantops.common.dataobjects.DReportDataDefinitionVariable;
import com.allevia.plantops.common.dataobjects.DUDAInstance;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.common.utility.DataTypeMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/*
 * Contains the details of a report data source.
 */
public class ReportDataDefinition extends Categorical implements IBoundObject, ILinkObject, INamedUDA, IAccessControl, IUpdateDeleteAccessControlled {

    /**
     * Wrapped data object; getInnerData writes the support objects' state back into it before it
     * is returned.
     */
    private DReportDataDefinition dReportDataDefinition;
    private AccessControlSupport accessCtrlSupport;
    private ReportDataDefinitionVariableSupport reportDataDefinitionVariableSupport;

    private UDAInstance udaSupport;
    private DUDAInstance userDefinedAttributes;

    /**
     * A freshly built object starts with an empty data object and is marked new, so insertMode
     * reports true until it is first saved.
     */
    protected ReportDataDefinition(Server server) {
        this( new DReportDataDefinition(), server ) ;
        markNew() ;
    }

    /**
     * The field is set before initialize runs because initialize reads the variables from the
     * field, not from its parameter.
     */
    protected ReportDataDefinition(DReportDataDefinition xReportDataDefinition, Server server) {
        super(xReportDataDefinition, server);
        this.dReportDataDefinition = xReportDataDefinition;
        initialize(xReportDataDefinition);
    }

    public String getClassType() {
        return "ReportDataDefinition";
    }

    /**
     * Copies access control, UDAs, variables and the variables-changed flag into the data object,
     * so the manager always receives current state.
     */
    protected Object getInnerData() {
        super.getInnerData();
        dReportDataDefinition.setAccessControlInfo(accessCtrlSupport.getInnerData());
        dReportDataDefinition.setUserDefinedAttributes(udaSupport.getInnerData());
        dReportDataDefinition.setDReportDataDefinitionVariables((DReportDataDefinitionVariable[])reportDataDefinitionVariableSupport.getInnerData());
        dReportDataDefinition.setVariablesChanged(reportDataDefinitionVariableSupport.isChanged());

        return dReportDataDefinition;
    }

    /**
     * Replacing the data object drops the old UDA and access-control helpers and builds new ones;
     * the variable helper is kept and refreshed instead.
     */
    protected void setInnerData(DReportDataDefinition xReportDataDefinition) {
        super.setInnerData(xReportDataDefinition);
        // Skipped during the first load, when no helpers exist yet to clean up.
        if (this.dReportDataDefinition!=null) {
            udaSupport.cleanup();
            udaSupport = null;
            accessCtrlSupport =null;
        }
        this.dReportDataDefinition = xReportDataDefinition;
        // A null argument leaves every helper null, so later access-control or UDA calls would
        // throw until new data is set.
        if (this.dReportDataDefinition!=null) {
            initialize(this.dReportDataDefinition);

            // Inform any bound controls.
            fireRefreshed();
        }
    }

    /**
     * Helpers for access control and UDAs are always rebuilt, while the variable helper is reused
     * so anything holding it keeps a live reference.
     */
    private void initialize(DReportDataDefinition xReportDataDefinition) {
        accessCtrlSupport = new AccessControlSupport(this, xReportDataDefinition.getAccessControlInfo() );
        udaSupport = new UDAInstance(this, xReportDataDefinition.getUserDefinedAttributes());
        if ( null == reportDataDefinitionVariableSupport)
            reportDataDefinitionVariableSupport = new ReportDataDefinitionVariableSupport( this, dReportDataDefinition.getDReportDataDefinitionVariables() );
        else
            reportDataDefinitionVariableSupport.refresh( dReportDataDefinition.getDReportDataDefinitionVariables() );
    }

    // true while the object is new (for insert/update operations)
    public boolean insertMode() {
        return super.isNew();
    }
    
    /*
     * Delete this object from persistent storage.
     * <p>
     *
     * @see com.allevia.compatibility.client.Response
     * @return Response object, check the return code in this object to see the results.
     * The return code may be warnings, errors, or success depending on the success of
     * the operation.
     */
    public Response delete(Time time, String reason, AccessPrivilege privilege) {
         // Starts as an empty response; a failure replaces it with the exception's response, so
         // callers inspect the return code rather than catching.
         Response response = new Response();
         try {
             Delete(time, reason, privilege);
         } catch (AlleviaException e) {
             response = e.getResponse();
         }
         return response;
     }

    
/*
 * Delete this object from persistent storage.
 * <p>
 * This will delete the data for this object from the
 * database.
 * @throws AlleviaException containing information about this error.
 */
    public void Delete( Time time, String reason, AccessPrivilege privilege) throws AlleviaException  {
        // Listeners are told of the deletion only if the manager call did not throw.
        delete_(time, reason, privilege);
        fireDeleted();
    	}

	protected void delete_(Time time, String reason, AccessPrivilege privilege) throws AlleviaException {
        ReportDataDefinitionManager manager = this.getServerImpl().getReportDataDefinitionManager();
        manager.delete(this, time, reason, privilege);
	}

    protected void refresh_()  throws AlleviaException {
        ReportDataDefinitionManager manager = this.getServerImpl().getReportDataDefinitionManager();
        manager.refresh(this);
    }
    
    protected void save_(Time time, String reason, AccessPrivilege privilege) throws AlleviaException {
        ReportDataDefinitionManager manager = this.getServerImpl().getReportDataDefinitionManager();
        manager.save(this,time, reason, privilege);
    }

    /*
    * Save this object persistently. If this is a new ReportDataDefinition then a new persistent version of
    * it is created, otherwise the old one is saved.
    * <p>
    * @see Response
    * @return Response object - check the return code to see the results.
    * The result of the save call is stored in the result of the Response object.
    */
    public Response save() {
        // Saves with no reason and no privilege.
        return save(null, null);
    }

    /**
    * Returns the cross reference information for the ReportDataDefinition object
    * <p>
    * @see com.allevia.compatibility.client.Response
    * @return Response object, the result is a XRefResults object
    */
    public Response xref() {
    	Response response = new Response();
        try {
            response.setResult(xref_());
        } catch (AlleviaException e) {
            response = e.getResponse();
      }
      return response;
    }

	/**
   * Returns the cross reference information for the ReportDataDefinition object
   * <p>
   * @see com.allevia.compatibility.client.XRefResults
   * @return the resulting XRefResults object
   */
    protected XRefResults xref_() throws AlleviaException {
        ReportDataDefinitionManager manager = this.getServerImpl().getReportDataDefinitionManager();
        return manager.xref(this);
    }	

    /**
    * For ILinkObject interface.
    * The message pack is a linked object.
    */
	public void getLinkedObject(List aLinkedObjectList) {
		appendLinks(aLinkedObjectList, this.getMessagePack());
	}
	
    /**
     * Unsaved objects (key zero or below) equal only themselves; saved ones are equal when their
     * keys match. hashCode is not overridden here.
     */
    public boolean equals(Object obj) {
        boolean eq = false;
        if (obj instanceof ReportDataDefinition) {
            if (this.getKey() <=0)
                eq = ( (this == (ReportDataDefinition) obj) );
            else
                eq = ( this.getKey() == (((ReportDataDefinition)obj).getKey()) );
        }
        return eq;
    }

    // access control    
    public void setAccessLevel(short accessLevel, AccessPrivilege privilege) throws Exception {
        // The local access level and the event change only after the manager call succeeds, so a
        // refusal leaves this object unchanged.
        ReportDataDefinitionManager manager = this.getServerImpl().getReportDataDefinitionManager();
        manager.changeAccessLevel(this,accessLevel, privilege);
        accessCtrlSupport.setAccessLevel(accessLevel);
        fireAccessChanged(accessLevel);
     }
     
     /*
      * Change the access level of the object.
      * <p>
      * @param accessLevel the new access level
      * @throws an exception if the access level could not be changed.
      */
     public void setAccessLevel(short accessLevel) throws Exception {
         setAccessLevel(accessLevel, null);
     }

     public short getAccessLevel() {
        return accessCtrlSupport.getAccessLevel();
     }

     /*
      * Check this object into persistence. 
      * <p>
      *@param saveCurrent form Instance when check in
      *@param privilege access privilege
      *@exception If the check in operation fails.
      */
     public void checkIn(boolean saveCurrent, AccessPrivilege privilege) throws Exception {
         // A successful check-in clears the checked-out user (key 0) and fires access event code 2
         // with the saveCurrent flag.
         ReportDataDefinitionManager manager = this.getServerImpl().getReportDataDefinitionManager();
         manager.checkIn(this, saveCurrent, privilege);
         accessCtrlSupport.setCheckedOutUserKey(0);
         fireAccessChanged(2, saveCurrent );
      }

     public void checkIn(boolean saveCurrent) throws Exception {
         checkIn(saveCurrent, null);
     }

     /*
      * Check this object out from persistence so it can be used. 
      * <p>
      *@param bRestore restore the instance from database when check out
      *@param privilege access privilege
      *@exception If the check out operation fails.
      */
     public void checkOut(boolean bRestore, AccessPrivilege privilege) throws Exception {
         // After a successful check-out the logged-in user is recorded as holder, and access event
         // code 4 is fired.
         ReportDataDefinitionManager manager = this.getServerImpl().getReportDataDefinitionManager();
         manager.checkOut(this, bRestore, privilege);
         accessCtrlSupport.setCheckedOutUserKey(((Server)this.getServerImpl()).getLoggedUser().getKey());
         fireAccessChanged(4, bRestore );
    }

     public void checkOut(boolean bRestore) throws Exception {
         checkOut(bRestore, null);
     }

   public void undoCheckOut(AccessPrivilege privilege) throws Exception {
       // Clears the checked-out user and fires access event code 8, but only once the manager
       // succeeds.
       ReportDataDefinitionManager manager = this.getServerImpl().getReportDataDefinitionManager();
       manager.undoCheckOut(this, privilege);
       accessCtrlSupport.setCheckedOutUserKey(0);
       fireAccessChanged(8);
   }

   public void undoCheckOut() throws Exception {
       undoCheckOut(null);
   }

    public boolean isCheckedOut() {
        return accessCtrlSupport.isCheckedOut();
     }

     public User getCheckedOutBy() {
         return accessCtrlSupport.getCheckedOutUser();
     }
     
     public void setVersion(int version) {
        accessCtrlSupport.setVersion(version);
     }

    public int getVersion() {
        return accessCtrlSupport.getVersion();
    }

   public void setUpdatePrivilege(AccessPrivilege aUpdate) {
        // The old key is read first so the change event carries both values; a null privilege is
        // stored as -1.
        long priv = ((IUDAccessControlled)this.getInnerData()).getUpdatePrivilegeKey();
        long newpriv = aUpdate==null?-1:aUpdate.getKey();                
	    ((IUDAccessControlled)this.getInnerData()).setUpdatePrivilegeKey(newpriv);
        this.fireAccessPrivilegeChanged("updatePrivilegeKey", priv, newpriv);         
    }

    public void setDeletePrivilege(AccessPrivilege aDelete) {
        long priv = ((IUDAccessControlled)this.getInnerData()).getDeletePrivilegeKey();
        long newpriv = aDelete==null?-1:aDelete.getKey();          
        ((IUDAccessControlled)this.getInnerData()).setDeletePrivilegeKey(newpriv);
        this.fireAccessPrivilegeChanged("deletePrivilegeKey", priv, newpriv);          
    }

    /**
     * A lookup failure is logged and yields null, so callers cannot tell it from an unset
     * privilege.
     */
    public AccessPrivilege getUpdatePrivilege() {
     AccessPrivilege aUpdate=null;
    	 try {
    	     aUpdate = (AccessPrivilege)((Server)this.getServerImpl()).getAccessPrivilegeManager().getObject(((IUDAccessControlled)this.getInnerData()).getUpdatePrivilegeKey());
    	 } catch (AlleviaException e) {
    	     EventLog.logException(e, this, "getUpdatePrivilege()");
    	 }     
    return aUpdate;
}

 public AccessPrivilege getDeletePrivilege() {
        AccessPrivilege aDelete=null;
       	 try {
       	     aDelete = (AccessPrivilege)((Server)this.getServerImpl()).getAccessPrivilegeManager().getObject(((IUDAccessControlled)this.getInnerData()).getDeletePrivilegeKey());
       	 } catch (AlleviaException e) {
       	     EventLog.logException(e, this, "getDeletePrivilege()");
       	 }     
    return aDelete;
}
    
    
    /**
         * Used to fire a property changed event for refreshing the Bean/UI components only.
    */ 
    protected void firePropertyChanged() {
       // The dummy old and new values differ so listeners always receive the event.
       this.firePropertyChange("property", "old", "new");
   }	  

    /*
     * Returns the full name (name and revision) of the data source.
     * For filtering and display purposes.
     * @return the full ReportDataDefinition name including revision.
     */
    public String getName() {
        // getName and toString build their text from name and revision with different helpers, so
        // their output can differ.
        return AbstractClient.Utility.concat( getReportDataDefinitionName(), getReportDataDefinitionRevision() );
    }

    /*
     * Returns the full name (name and revision) of the data source.
     * @return the full ReportDataDefinition name including revision.
     */
    public String toString() {
        return AbstractClient.Utility.format( getReportDataDefinitionName(), getReportDataDefinitionRevision() );
    }

    public String getReportDataDefinitionName() {
        return dReportDataDefinition.getReportDataDefinitionName();
    }  

    public String getReportDataDefinitionRevision() {
        return dReportDataDefinition.getReportDataDefinitionRevision();
    }  

    /*
     * Sets the full name.
     * @param name must not contain '/' character
     */
    public void setName(String name) {
        // The slash is refused because the full name combines name and revision; a null name
        // throws NullPointerException here.
        if (name.indexOf("/") >= 0)
            throw new IllegalArgumentException("Invalid name");
        	
        super.setName(name);
    }

    /*
     * Sets the real name.
     * @param name The new name
     */
    public void setReportDataDefinitionName(String name) {
        String oldV = getReportDataDefinitionName();

        dReportDataDefinition.setReportDataDefinitionName(name);
        firePropertyChange("reportDataDefinitionName", oldV, name);
    }

    /*
     * Sets the revision.
     * @param revision The alphanumeric revision string
     */
    public void setReportDataDefinitionRevision(String revision) {
        String oldV = getReportDataDefinitionRevision();

        dReportDataDefinition.setReportDataDefinitionRevision(revision);
        firePropertyChange("reportDataDefinitionRevision", oldV, revision);
    }

    public int getCount() {
      // Zero when the definition has no variables, which is what hasData checks.
      return getReportDataDefinitionVariables().size();
    }
    
    /*
     * Return the i-th variable
     */
    public ReportDataDefinitionVariable getReportDataDefinitionVariable(int i) {
        return (ReportDataDefinitionVariable)getReportDataDefinitionVariables().get(i);
    }

    /*
     * Return the variable corresponding to a specific key
     */
    public ReportDataDefinitionVariable getReportDataDefinitionVariable(String key) {
        return (ReportDataDefinitionVariable)getReportDataDefinitionVariablesSet().get(key);
    }

	public Vector getReportDataDefinitionVariables() {
		return this.reportDataDefinitionVariableSupport.getReportDataDefinitionVariables();
	}

	public HashMap getReportDataDefinitionVariablesSet() {
		return reportDataDefinitionVariableSupport.getReportDataDefinitionVariablesSet();
	}
    
   /**
    * Adds the object's name as the default value of a new object-typed variable (type 8).
    */
   public void addObject(Keyed aObject) {
	   String className = aObject.getClassType();
	   short objClassType;
	   // Reference comparison, so only the interned literal "DsImage" gets type 14; an equal
	   // string built at runtime falls through to the mapper.
	   if (className == "DsImage")
		   objClassType = (short) 14;
	   else
		   objClassType = DataTypeMapper.getObjectTypeByClassName(className);
	   
	   // add as an object-typed variable
	   addReportDataDefinitionVariable((short) 8, objClassType, aObject.getName());
	}
   
   /**
    * Returns the lowest free VARIABLE_n starting at 1, e.g. with VARIABLE_1 and VARIABLE_2 taken
    * it returns VARIABLE_3.
    */
   private String generateName() {
	   int i = 1;
	   while (getReportDataDefinitionVariablebyName("VARIABLE_"+i) != null)
		   i++;
	   return "VARIABLE_"+i;
   }
   
   public ReportDataDefinitionVariable getReportDataDefinitionVariablebyName(String aName) {
	   return (ReportDataDefinitionVariable)reportDataDefinitionVariableSupport.getObject(aName);
   }
   
   public ReportDataDefinitionVariable addReportDataDefinitionVariable(short type, short objType, String defValue) {
	   ReportDataDefinitionVariable var = new ReportDataDefinitionVariable(this);
	   var.setName(generateName());
	   var.setType(type);
	   var.setDefaultValue(defValue);
	   // the object type only applies to object-typed variables
	   if (type == 8)
		   var.setObjectType(objType);
	   // The helper's returned variable is handed back to the caller, not the local var.
	   return reportDataDefinitionVariableSupport.addObject(var);
   }

   public void removeReportDataDefinitionVariable(int idx) {
	   // The index is looked up in the current variable list; an out-of-range index throws from
	   // the Vector.
	   reportDataDefinitionVariableSupport.removeObject(this.getReportDataDefinitionVariable(idx));
   }
       
   public boolean hasData() {
       return (getCount() > 0);
   }
    
	/**
     * Return a user defined value.
     * @return the user defined value of the given key.
     * 
     * @param key of the requested UDA
     */
    public Object getUDA(String key) throws AlleviaException {
        return udaSupport.getUDA(key);
    }
    
    /**
     * Set a user defined attribute.
     * @param value of UDA
     * @param key name of UDA
     */
    public void setUDA(Object value, String key) throws AlleviaException {
    	udaSupport.setUDA(value, key);
    }

    /**
     * Get the UDA support of this object.
     * @return the UDA instance support object
     */
    protected UDAInstance getUDA() {
        return udaSupport;
    }

    public DsMessages getMessagePack() {
    	DsMessages message = null;
		try {
			// On lookup failure the stack trace is printed and null is returned.
			message = (DsMessages)this.getServerImpl().getMessagesManager().getObject(dReportDataDefinition.getMessagePackKey());
		} catch (AlleviaException e) {
			e.printStackTrace();
	    }
        return message;
    }
    
    public void setMessagePack(DsMessages newMessagePack) {
        DsMessages oldI = this.getMessagePack();
        // A missing message pack is stored and reported as key -1.
        long oldkey =  null != oldI ? oldI.getKey() : -1;
        long newKey = null != newMessagePack ? newMessagePack.getKey() : -1;
        dReportDataDefinition.setMessagePackKey(newKey);
        this.firePropertyChange("messagePack", oldkey, newKey);
    }

}
