package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DLabelDataDefinition;
import com.allevia.plantops.common.dataobjects.DLabelVariable;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * This class is an abstraction of the Label Data Definition entity. A label data definition
 * specifies the list of variables that will be included in a barcode. A barcode can have
 * one or more such variables defined.
 */
public class LabelDataDefinition
    extends Categorical
    implements INamedUDA, IAccessControl, IUpdateDeleteAccessControlled, IBoundObject, ILinkObject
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
	 * Stores the data of the current LabelDataDefinition object.
	 */
	private DLabelDataDefinition dLabelDataDefinition;
    
	/**
	 * Stores an instance of UDAInstance that contains data
	 * related to user-defined attributes.
	 */
	private UDAInstance udaSupport;
    
	/**
	 * Stores an instance of LabelVariableSupport that 
	 * encapsulates all labelvariables that are part of this LabelDataDefinition.
	 */    
	private LabelVariableSupport lblVarSupport;
    
	/**
	 * Stores an instance of AccessControlSupport that contains data
	 * related to access control.
	 */
	private AccessControlSupport accessCtrlSupport;


	/**
	 * Holds the LabelVariables of a LabelDataDefinition.
	 */
	class LabelVariableSupport
	    extends DependentListSupport
	{
	
		/**
		 * Wraps the variable data objects so they can be exposed as LabelVariable instances owned
		 * by this definition.
		 */
		LabelVariableSupport(LabelDataDefinition owner, DLabelVariable[] vars)
		{
		    super(owner, vars);
		}
	
	
	    protected Class getInnerType()
	    { 
			return DLabelVariable.class;
		}
	
		
	    protected Object toInnerData(Object obj)
	    {
			// Only LabelVariable instances can be converted to data objects; anything else throws
			// IllegalArgumentException, and a null argument throws NullPointerException.
			if (obj instanceof LabelVariable)
	    	    return (DLabelVariable)((LabelVariable)obj).getInnerData();
			else
	    	    throw new IllegalArgumentException("[LabelDataDefinition.LabelVariableSupport:toInnerData] " +
	    		"Can't create inner object of type DLabelVariable from recieved class " + obj.getClass() + ".");	
		}
	
		
	    protected Object fromInnerData(Object obj)
	    {
	        if (obj instanceof DLabelVariable)
		    return new LabelVariable((DLabelVariable)obj, (Categorical)owner);
		else
		    throw new IllegalArgumentException("[LabelDataDefinition.LabelVariableSupport:fromInnerData] " +
		        "Can't create inner object of type DLabelVariable from recieved class " + obj.getClass() + ".");                        
	    }
	
		
		/**
		 * Returns a vector of all LabelVariables
		 * @return vector of all LabelVariables
		 */
		private Vector getLabelVariables()
		{		
			Vector vLabelVariables = new Vector();
			// Includes variables that are marked for deletion; those are filtered out below.
			List lst = super.getAllObjects();
			if(lst!=null)
			{
				for(int i=0,n=lst.size();i<n;i++)
				{
					LabelVariable lV = (LabelVariable)(lst.get(i));
					if(lV!=null && !isDeleted(lV))
						vLabelVariables.add(lV);        
				}
			}
			return vLabelVariables;
		}
	
		
		/**
		 * Returns LabelVariable
		 * @param index  The index
		 * @return LabelVariable specified by index 
		 * @throws IndexOutOfBoundsException
		 */    
		private LabelVariable getLabelVariable(int index)
	    	throws IndexOutOfBoundsException
		{
			// Indexes the raw list, so variables marked for deletion are counted here, unlike in
			// getLabelVariables.
			return (LabelVariable)objects.get(index);
		}
	
		
		/**
		 * Returns true if the LabelVariable has been deleted
		 * @param lV LabelVariable to check
		 * @return true if the LabelVariable has been deleted
		 */
		private boolean isDeleted(LabelVariable lV)
		{
			if(lV==null)
				return true;
	        
			// modification flag 3 marks the variable for deletion
			if(((DLabelVariable)lV.getInnerData()).getModificationFlag()==3)
				return true;
			else 
				return false;
		}
	
	
		/**
		 * Returns the number of LabelVariables 
		 * @return number of LabelVariables
		 */
		private int getLabelCount()
		{
			// Counts every entry, including those marked for deletion. The result can therefore
			// differ from getLabelVariables().size().
			if(objects==null)
				return 0;
			else 
				return objects.size();        
		}
	
	}
	

    /**
     * Constructor.
     * @param server a Server object
     */
    protected LabelDataDefinition(Server server)
    {
        this(new DLabelDataDefinition(), server);
    }
    

    /**
     * Constructor.
     * @param lddData A DLabelDataDefinition object
     * @param server A Server object
     */
    protected LabelDataDefinition(DLabelDataDefinition lddData, Server server)
    {
        super(lddData, server);
        initialize(lddData);
    }
    

    protected Object getInnerData()
    {
        super.getInnerData();
        // Writes the current variables, access control data and UDAs back into the data object
        // before it is returned for persistence.
        dLabelDataDefinition.setDLabelVariables((DLabelVariable[]) lblVarSupport.getInnerData());
        dLabelDataDefinition.setAccessControlInfo(accessCtrlSupport.getInnerData());
        dLabelDataDefinition.setUserDefinedAttributes(udaSupport.getInnerData());
        return (Object) dLabelDataDefinition;
    }
    
    protected void setInnerData(DLabelDataDefinition data)
    {
        super.setInnerData(data);
        // Drops the old access-control and UDA supports. If the new data is null, they stay null
        // and later calls to them will fail.
        if (dLabelDataDefinition != null)
        {
            accessCtrlSupport = null;
            udaSupport = null;
        }
        dLabelDataDefinition = data;
        if (dLabelDataDefinition != null)
        {
            initialize(dLabelDataDefinition);
            // Listeners are only notified when real data was installed.
            fireRefreshed();
        }
    }
    

    /**
     * Initializes internal structure. 
     * @param lddData A DLabelDataDefinition object
     */
    private void initialize(DLabelDataDefinition lddData)
    {
        dLabelDataDefinition = lddData;
        // The existing variable support is refreshed rather than replaced, so any outside
        // references obtained from getLabelVariableSupport stay valid.
        if( lblVarSupport == null )
            this.lblVarSupport = new LabelVariableSupport( this, lddData.getDLabelVariables() );
        else
            this.lblVarSupport.refresh( lddData.getDLabelVariables() );
        accessCtrlSupport = new AccessControlSupport(this, dLabelDataDefinition.getAccessControlInfo());
        udaSupport = new UDAInstance(this, lddData.getUserDefinedAttributes());
    }

    
    protected void refresh_()
    	throws AlleviaException
    {
	getServerImpl().getLabelDataDefinitionManager().refresh(this);
    }

    
    protected void save_(Time asof, String comment, AccessPrivilege privilege)
    	throws AlleviaException
    {
    	disallowTransactionIfHistorical();
        getServerImpl().getLabelDataDefinitionManager().save(this, asof, comment, privilege);
    }
    

    /**
     * Returns the class type of this object
     * @return string containing a class type
     */
	public String getClassType()
	{
		return "LabelDataDefinition";
	}


    /**
     * Deletes this LabelDataDefinition.
     * @param time 
     * @param comment 
     * @return Response
     */
    public Response delete(Time time, String comment)
    {
        // Passing a null privilege means no specific access privilege is supplied for the delete.
        return delete(time, comment, null);
    }
    

    /**
     * Saves this LabelDataDefinition.
     * @return Response
     */
	public Response save()
    {
        return save(null, null);
    }
    

    /**
     * Deletes this LabelDataDefinition.
     * @param time The time
     * @param comment A String comment
     * @param privilege An AccessPrivilege
     * @return A Response
     */
     public Response delete(Time time, String comment, AccessPrivilege privilege)
     {
         Response response = new Response();
	
         try {
             // The deleted event fires inside Delete, and only after the manager call succeeds.
             Delete(time, comment, privilege);
         } catch (AlleviaException ex) {
             response = ex.getResponse();
         }
	
         return response;
     }
    

    /**
     * Deletes this LabelDataDefinition.
     * @param time a Time object
     * @param comment A String comment
     * @param privilege An AccessPrivilege
     */
    public void Delete(Time time, String comment, AccessPrivilege privilege)
    	throws AlleviaException
    {
	delete_(time, comment, privilege);
	fireDeleted();
    }

    
    protected void delete_(Time time, String comment, AccessPrivilege privilege)
    	throws AlleviaException
    {
	getServerImpl().getLabelDataDefinitionManager().delete(this, time, comment, privilege);
    }
    

    /**
     * Obtains a LabelVariableSupport object
     * @return LabelVariableSupport object for this LDD
     */
    public LabelVariableSupport getLabelVariableSupport()
    {
        return lblVarSupport;
    }
    

    /**
     * Returns the LabelVariable specified by index
     * @param index LabelVariable index  
     * @return LabelVariable specified by its index 
     * @throws IndexOutOfBoundsException
     */
    public LabelVariable getLabelVariable(int index)
        throws IndexOutOfBoundsException
    {
        return this.lblVarSupport.getLabelVariable(index);
    }

    
    /**
     * Returns the total number of LabelVariables
     * @return the number of LabelVariables
     */
    public int getLabelVariableCount()
    {
        return getLabelVariableSupport().getLabelCount();
    }

    
    /**
     * Returns all the LabelVariables for this LDD
     * @return vector listing LabelVariables  
     */
    public Vector getAllLabelVariables()
    {
        return getLabelVariableSupport().getLabelVariables();
    }

    
    /**
     * Adds LabelVariable to the collection of Label variables for this LDD.
     * @param lblVar - LabelVariable object to add
     */
    public void addLabelVariable(LabelVariable lblVar)
    {
        getLabelVariableSupport().addObject(lblVar);
        // Sets the parent after adding the variable. A null argument fails inside addObject or
        // here.
        lblVar.setParent(this);
    }
    
    
    /**
     * Creates a new LabelVariable for this LDD with a generated name
     * that is not yet used by another LabelVariable.
     * @return LabelVariable 
     * @see LabelVariable
     */
    public LabelVariable createNewLabelVariable()
    {
        // Candidate names are Label_Variable_0, _1, and so on. For example, if _0 and _1 are
        // already taken, the result is Label_Variable_2.
        LabelVariable newLabelVariable = new LabelVariable(this);                
        Vector vLabelVariables = getAllLabelVariables();
        String strLabelName = null;
	  	boolean diffName = false;
       
        int i = 0;
        strLabelName = "Label_Variable_"+i;
        
        // The loop stops after 255 passes. If all those names are taken, the last candidate is
        // used even if it clashes with an existing name.
        int count = 0;
        do {
          diffName = true;
          // On a clash the candidate is advanced and the scan starts again from the first
          // variable, because an earlier variable might already hold the new name.
          for(int j=0;j<vLabelVariables.size();j++)
          {
              LabelVariable lV = (LabelVariable)(vLabelVariables.get(j));
              if(lV.getName().equals( strLabelName ))
              	{
                    i++;
                    strLabelName = "Label_Variable_"+i;
                    diffName = false;
                    break;
                }
          }
          count++;
        }while( count < 255 && !diffName );
      
        newLabelVariable.setName(strLabelName );
     
     
     
        lblVarSupport.addObject(newLabelVariable);
     
        return newLabelVariable;
    }

    /**
     * Creates a new LabelVariable for this LDD.
     * @param name String name of the Label Variable to create
     * @return LabelVariable 
     * @see LabelVariable
     */
    public LabelVariable createNewLabelVariable(String name)
    {
        LabelVariable newLabelVariable = new LabelVariable(this);                
        
        
        int i = this.lblVarSupport.getInnerData().length;
        
        // No uniqueness check is made, so a duplicate of an existing name is accepted.
        String strLabelName = name;
        newLabelVariable.setName(strLabelName );
         
        lblVarSupport.addObject(newLabelVariable);
     
        return newLabelVariable;
    }


    
    /**
     * Removes a LabelVariable from this LDD and marks it for deletion.
     * @param lblVar LabelVariable to remove
     */
    public void removeLabelVariable(LabelVariable lblVar)
    {
        // The variable is also flagged with modification flag 3 so a later save deletes it instead
        // of simply forgetting it.
        lblVarSupport.removeObject(lblVar);
        ((DLabelVariable)lblVar.getInnerData()).setModificationFlag((short)3);
    }
    
    
    /**
     * Marks all LabelVariables of this LabelDataDefinition for deletion.  
     * @return List - a List of removed LabelVariables
     */
    public List removeAllLabelVariables()
    {
        // Every entry is returned, including ones already marked for deletion, and each one is
        // marked again.
        List removedLabels=lblVarSupport.getAllObjects();
        Iterator iter=removedLabels.iterator();
        while(iter.hasNext())
        {
            LabelVariable labelVariable=(LabelVariable)iter.next();
            removeLabelVariable(labelVariable);
        }
        return removedLabels;
    }

	
	/**
	 * Returns the value of a User-Defined Attribute which is a String by index.
	 * @param index Index of UDA
	 * @return value of User-Defined Attribute
	 */
	public String getUDA(int index)
	{
		// Translates the index into a UDA key, based on TOTAL_UDA_COLUMN columns.
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN,index));
	}


  	/**
	 * Sets the value of a User-Defined Attribute which is a String by index.
	 * @param index Index of UDA
	 * @param val Field value
	 */
	public void setUDA(String val, int index){
            udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN,index), val);
	}


  	/**
	 * Returns the total number of user defined Attributes.
	 * @return number of user defined Attributes 
	 */
	public int getUDACount(){
		return TOTAL_UDA_COLUMN;
	}


	/**
	 * Returns the value of a User-Defined Time by index.
	 * @param index Index of UDT
	 */
	final public Time getUDT(int index)
	{
		return udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(getUDTCount(),index));
	}


	/**
	 * Sets the value of a User-Defined Time by index.
	 * @param index Index of UDT
	 * @param val Field value
	 */
	final public void setUDT(Time val, int index)
	{
		udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(getUDTCount(),index), val);
	}


     /**
     * Returns the total number of user defined Times.
     * @return number of user defined Times 
     */
	public int getUDTCount(){
		return TOTAL_UDT_COLUMN;
	}


    /**
     * Gets the UDAInstance of this LabelDataDefinition internally.
     * @return An UDAInstance
     */
    UDAInstance getUDA()
    {
        return udaSupport;
    }

    /**
     * Returns user-defined attribute of unknown type.
     * @param name The name of the User-defined attribute
     * @return Object
     */
    public Object getUDA(String name) throws AlleviaException
    {
        return udaSupport.getUDA(name);
    }
    
    /**
     * Sets an unknown object type user-defined attribute.
     * @param uda   The UDA to set
     * @param name  the name given to the UDA
     */
    public void setUDA(Object uda, String name) throws AlleviaException
    {
        udaSupport.setUDA(uda, name);
    }


    /**
     * Sets Update Privilege access level key.
     * @param ap AccessPrivilege
     */
    public void setUpdatePrivilege(AccessPrivilege ap ) {
        long oldVal = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1.
        long key = (ap == null) ? -1 : ap.getKey();
        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey( key );
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldVal, key);
    }


    /**
     * Sets AccessPrivilege level for delete access level key.
     * @param ap AccessPrivilege
     */
    public void setDeletePrivilege(AccessPrivilege ap) {
        long oldVal = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
        long key = (ap == null) ? -1 : ap.getKey();
        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey( key );
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldVal, key);
    }

    /**
     * Returns the update AccessPrivilege for this entity. 
     * @return AccessPrivilege
     */
    public AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege ap = null;
        try {
            ap = (AccessPrivilege)(getServerImpl().getAccessPrivilegeManager().getObject(
                ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey()));
        } catch (AlleviaException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }
        return ap;
    }

    /**
     * Returns the delete AccessPrivilege for this entity. 
     * @return AccessPrivilege
     */
    public AccessPrivilege getDeletePrivilege() {
        AccessPrivilege ap = null;
        try {
            ap = (AccessPrivilege)(getServerImpl().getAccessPrivilegeManager().getObject(
                ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey()));
        } catch (AlleviaException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }
        return ap;
    }
    
    /**
     * Checks in a DBO object that was previously checked out by the current user.
     * @param includeRelations Indicates whether to recursively check in all associated objects
     * @throws Exception
     */
    public void checkIn(boolean includeRelations) 
	throws Exception
    {
		checkIn( includeRelations, null );
    }

    /**
     * Checks out a DBO object for this user.
     * @param h Indicates whether to include related (owned) objects on check-out.
     * @throws Exception
     */
    public void checkOut(boolean h)
	throws Exception
    {
		checkOut(h, null);
    }


    /**
     * Undoes a check-out of this DBO object.
     * @throws Exception
     */
    public void undoCheckOut() 
	throws Exception
    {
		undoCheckOut(null);
    }

    /**
     * Sets access level of the object.
     * @param accessLevel short
     * @throws Exception
     */
    public void setAccessLevel(short accessLevel) 
	throws Exception
    {
		setAccessLevel(accessLevel, null);      
    }
    
    
    /**
     * Checks in a DBO object that was previously checked out by the current user.
     * @param h Indicates whether to include related (owned) objects on check-in.
     * @param privilege an AccessPrivilege
     * @throws Exception
     */
    public void checkIn(boolean h, AccessPrivilege privilege)
        throws Exception {
        getServerImpl().getLabelDataDefinitionManager().checkIn(this, h, privilege);
        // After a successful check-in, key 0 records that nobody holds the checkout. Event code 2
        // announces a check-in.
        this.accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged( 2, h );
    }


    /**
     * Checks out a DBO object for this user.
     * @param h Indicates whether to include related (owned) objects on check-out.
     * @param privilege an AccessPrivilege
     * @throws Exception
     */
    public void checkOut(boolean h, AccessPrivilege privilege)
        throws Exception {
        getServerImpl().getLabelDataDefinitionManager().checkOut(this, h, privilege);
        // Records the logged-in user as the one holding the checkout; event code 4 announces a
        // check-out.
        this.accessCtrlSupport.setCheckedOutUserKey( this.getServerImpl().getLoggedUser().getKey() );
        fireAccessChanged( 4, h );
    }

    /**
     * Returns the User that has checked out this entity. 
     * @return User
     */
    public User getCheckedOutBy( ) {
        return this.accessCtrlSupport.getCheckedOutUser();
    }

    /**
     * Undoes a check-out of this DBO object, relinquishing control of the object.
     * @param privilege an AccessPrivilege
     * @throws Exception
     */
    public void undoCheckOut(AccessPrivilege privilege)
        throws Exception {
        getServerImpl().getLabelDataDefinitionManager().undoCheckOut(this, privilege);
        // Clears the holder locally; event code 8 announces an undone check-out.
        this.accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged( 8 );
    }

    /**
     * Determines whether this DBO object is checked out or not
     * @return boolean
     */
    public boolean isCheckedOut(){
        return this.accessCtrlSupport.isCheckedOut();
    }

    /**
     * Set the version count
     * @param version int 
     */
    public void setVersion(int version) {
        this.accessCtrlSupport.setVersion(version);    
    }

    /**
     * Returns the version count
     * @return int
     */    
    public int getVersion() {
        return this.accessCtrlSupport.getVersion();    
    }

     /**
     * Returns the access level of this DBO object
     * @return short
     */
    public short getAccessLevel()
    {
        return accessCtrlSupport.getAccessLevel();
    }

    /**
     * Changes the access level of this DBO object.
     * @param accessLevel short
     * @param privilege an AccessPrivilege
     * @throws Exception
     */
    public void setAccessLevel(short accessLevel, AccessPrivilege privilege)
        throws Exception {
        // The local level is only updated after the server call succeeds; a failure throws before
        // any local change.
        getServerImpl().getLabelDataDefinitionManager().changeAccessLevel(this, accessLevel, privilege);
        this.accessCtrlSupport.setAccessLevel(accessLevel);
        fireAccessChanged( accessLevel );
    }

    /** 
     * This method implements ILinkObject ability to return all linked Locales and links on them. 
     */    
    
	public void getLinkedObject(List links)
	{
		List externalLinks = new LinkedList();
		LabelVariable lblVar = null;
		java.util.Locale lcl = null;
		// Walks the raw variable list, so variables marked for deletion also contribute locales.
		for(int i=0,j=getLabelVariableCount();i<j;i++)
		{
			lblVar = getLabelVariable(i);
			lcl = lblVar.getLocale();
			// Each locale is linked once, even when several variables share it.
			if( (lcl != null) && (!externalLinks.contains(lcl)) )
			{
				externalLinks.add(lcl);
				try {
                    appendLinks(links, _getLocale(lcl));
				} catch (AlleviaException e) {
					// A lookup failure for one locale is logged, and the loop moves on to the
					// remaining variables.
					EventLog.logException(e, this, "getLinkedObject()");;
				}
			}
		}
	}

}
