package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.ISystemDefinedAccessPrivileges;
import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DPerformerESigDefinition;
import com.allevia.plantops.common.dataobjects.DVerifierESigDefinition;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AccessPrivilege extends Categorical implements INamedUDA, ILinkObject, IUpdateDeleteAccessControlled, Serializable 
{

	private DAccessPrivilege dAccessPrivilege;
	private transient AccessPrivilegeGrouptSupport accessPrivilegeGroupSupport;
	private transient UDAInstance udaSupport;
	private PerformerESigDefinition eSigPerformer;
	private VerifierESigDefinition eSigVerifier;
	
    public static final int TOTAL_UDA_COLUMN = 5;
    public static final int TOTAL_UDT_COLUMN = 3;

    /** Creates a new access privilege backed by an empty DAccessPrivilege and marks it as new */
    protected AccessPrivilege(Server server)
    {
		this(new DAccessPrivilege(), server);
		markNew();	    	
    }
    
	/** @param dAccessPrivilege is a DAccessPrivilege type object with every attributes */
	protected AccessPrivilege(DAccessPrivilege dAccessPrivilege, Server server)
	{
		super(dAccessPrivilege, server);
		this.dAccessPrivilege = dAccessPrivilege;	
		initialize(this.dAccessPrivilege);
	}
	
	/**
	 * udaSupport and accessPrivilegeGroupSupport are transient, so they must be rebuilt from the
	 * deserialized data object. Otherwise every UDA or group call would throw
	 * NullPointerException.
	 */
	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException
	{
		in.defaultReadObject();
		initialize(dAccessPrivilege);	
		//add this object to the access privilege manager's cache
		ServerImpl.getDefaultServer().getAccessPrivilegeManager().addObjectToCache(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException 
	{
		// The live UDA values are pushed into dAccessPrivilege before default serialization.
		// Without this, unsaved UDA edits would not be written.
		getInnerData();
		out.defaultWriteObject();
	}
	
	/**
	 * This method is used to set this AccessPrivilege's performer group
	 * @param performerList the user groups that are to be set as performer
	 */
	public synchronized void setPerformerGroup(List performerList)
	{
		// The old keys are captured before the support object changes them, so the change event
		// can carry both the old and the new arrays. The event only fires when the support object
		// raised the changed flag.
		long[] oldKeys = dAccessPrivilege.getPerformerKeys();
		this.accessPrivilegeGroupSupport.setPerformerGroup(performerList);
		//only fires property change event if different
		if (this.dAccessPrivilege.isPerformerOrVerifierKeysChanged()) 
			firePropertyChange("performerKeys", oldKeys, this.dAccessPrivilege.getPerformerKeys());
	}

	/**
	 * This method is used to set this AccessPrivilege's verifier group
	 * @param verifierList the user groups that are to be set as verifier
	 */		
	public synchronized void setVerifierGroup(List verifierList)
	{
		long[] oldKeys = dAccessPrivilege.getVerifierKeys();
		this.accessPrivilegeGroupSupport.setVerifierGroup(verifierList);
		//only fires property change event if different
		if (this.dAccessPrivilege.isPerformerOrVerifierKeysChanged())
			firePropertyChange("verifierKeys", oldKeys, this.dAccessPrivilege.getVerifierKeys());
	}


	/**
	 * This method is used to add additional performer group for this AccessPrivilege.
	 * if the group is already _a performer, nothing will be done.
	 * @param group is to be added as a performer group
	 */
	public synchronized void addPerformerGroup(UserGroup group)
	{
		long[] oldKeys = dAccessPrivilege.getPerformerKeys();
		this.accessPrivilegeGroupSupport.addPerformerGroup(group);
		//only fires property change event if different
		if (this.dAccessPrivilege.isPerformerOrVerifierKeysChanged())
			firePropertyChange("performerKeys", oldKeys, this.dAccessPrivilege.getPerformerKeys());
	}

	/**
	 * This method is used to remove a previously set performer group from this AccessPrivilege.
	 * if the group is not a performer, then nothing will be done.
	 * @param group is to be removed from the performer groups
	 */	
	public synchronized void removePerformerGroup(UserGroup group)
	{
		long[] oldKeys = dAccessPrivilege.getPerformerKeys();
		this.accessPrivilegeGroupSupport.removePerfromerGroup(group);
		//only fires property change event if different
		if (this.dAccessPrivilege.isPerformerOrVerifierKeysChanged())
			firePropertyChange("performerKeys", oldKeys, this.dAccessPrivilege.getPerformerKeys());
	}

	/**
	 * This method is to get all performer groups from this AccessPrivilege.
	 * @return Vector is a set of performer groups of this AccessPrivilege.
	 */		
	public Vector getPerformerGroups()
	{
		Vector performerGroups = new Vector();
		
		long[] performerKeys = dAccessPrivilege.getPerformerKeys();
		
		if (performerKeys == null || performerKeys.length < 1){
			return performerGroups;
		}			
		for (int i = 0 ; i < performerKeys.length ; i++) {
			try {
				// Keys that resolve to null, or whose lookup fails, are skipped. The result can be
				// shorter than the key array, and lookup errors are only logged.
				Keyed temp = getServerImpl().getUserGroupManager().getObject(performerKeys[i]);
				if (temp != null) {
					performerGroups.add((UserGroup)temp);
				}
			}
			catch (AlleviaException de) {
				EventLog.logException(de, this, "getPerformerGroups()");
			}
		}
		return performerGroups;	
	}

	/**
	 * This method is to add additional verifier group for this AccessPrivilege.
	 * if the group is already _a verifier, nothing will be done.
	 * @param group is to be added as a verifier group
	 */	
	public synchronized void addVerifierGroup(UserGroup group)
	{
		long[] oldKeys = dAccessPrivilege.getVerifierKeys();
		this.accessPrivilegeGroupSupport.addVerifierGroup(group);
		//only fires property change event if different
		if (this.dAccessPrivilege.isPerformerOrVerifierKeysChanged())
			firePropertyChange("verifierKeys", oldKeys, this.dAccessPrivilege.getVerifierKeys());
	}

	/**
	 * This method is to remove a previously set verifier group from this AccessPrivilege.
	 * if the group is not a verifier group, then nothing will be done.
	 * @param group is to be removed from this verifier groups
	 */		
	public synchronized void removeVerifierGroup(UserGroup group)
	{
		long[] oldKeys = dAccessPrivilege.getVerifierKeys();
		this.accessPrivilegeGroupSupport.removeVerifierGroup(group);
		//only fires property change event if different
		if (this.dAccessPrivilege.isPerformerOrVerifierKeysChanged())
			firePropertyChange("verifierKeys", oldKeys, this.dAccessPrivilege.getVerifierKeys());
	}

	/**
	 * This method is to get all verifier groups from this AccessPrivilege.
	 * @return Vector is a set of verifier groups of this AccessPrivilege.
	 */		
	public Vector getVerifierGroups()
	{
		Vector verifierGroups = new Vector();
		
		long[] verifierKeys = dAccessPrivilege.getVerifierKeys();
		
		if (verifierKeys == null || verifierKeys.length < 1) {
			return verifierGroups;
		}		
		for (int i = 0 ; i < verifierKeys.length ; i++) {
			try {
				Keyed temp = getServerImpl().getUserGroupManager().getObject(verifierKeys[i]);
				if (temp != null) {
					verifierGroups.add((UserGroup)temp);
				}
			}
			catch (AlleviaException de) {
				EventLog.logException(de, this, "getVerifierGroups()");
			}
		}
		return verifierGroups;				
	}

	/**
	 * Deletes the access privilege from the database.
	 * @param time the time the Delete occurs
	 * @param reason the reason for Deleting
	 * @return the response of the delete operation
	 */
	public Response delete(Time time, String reason)
	{
		return delete(time, reason, null);
	}

	/**
	 * Deletes the access priviledge from the database.
	 * @param time the time the Delete occurs
	 * @param reason the reason for Deleting
	 * @param privilege the delete access privilege for this object
	 * @return the response of the delete operation
	 */
	public synchronized Response delete(Time time, String reason, AccessPrivilege privilege)
	{
		Response duplicateResponse = new Response();
			// Failures are turned into the Response taken from the exception instead of being
			// thrown. A new empty Response means success.
			try{
				Delete(time, reason, privilege);
			}catch(AlleviaException ex){
				duplicateResponse = ex.getResponse();
			} 
		return duplicateResponse;		
	}

	/**
	 * Deletes the object from the database.
	 * @param time the time the Delete occurs
	 * @param reason the reason for Deleting
	 * @throws AlleviaException if item fails validation check or server could not be reached
	 */		
	public void Delete(Time time, String reason) throws AlleviaException
	{
		Delete(time, reason, null);
	}

	/**
	 * deletes the object from the database, giving CUD access to User Defined
	 * Access Privileges.
	 * 
	 * @param time time stamp for change
	 * @param reason reason for delete
	 * @throws AlleviaException on error
	 */
	public void DeleteWithCUDSupport(Time time, String reason) throws AlleviaException
	{
		Delete(time, reason, getDeletePrivilegeWithCUDSupport());
	}

	/**
	 * Deletes the object from the database.
	 * @param time the time the Delete occurs
	 * @param reason the reason for Deleting
	 * @param privilege the delete access privilege for this object
	 * @throws AlleviaException if item fails validation check or server could not be reached
	 */		
	public synchronized void Delete(Time time, String reason, AccessPrivilege privilege) throws AlleviaException
	{
		// The deleted event fires only if the manager delete did not throw.
		delete_(time, reason, privilege);
		fireDeleted();
	}

	/**
	 * Deletes the object from the database.
	 * @param time the time the Delete occurs
	 * @param reason the reason for Deleting
	 * @param privilege the delete access privilege for this object
	 * @throws AlleviaException if database fails validation check or server could not be reached
	 */		
	protected synchronized void delete_(Time time, String reason, AccessPrivilege privilege) throws AlleviaException
	{
		getServerImpl().getAccessPrivilegeManager().delete(this, time, reason, privilege);
	}
	
	/** Compares by key, or by identity when this object has no key yet **/
	public synchronized boolean equals(Object object)
	{
		boolean result = false;
		if (object instanceof AccessPrivilege)
		{
			// A key of zero or less means the object is not yet stored, so only the same instance
			// counts as equal. hashCode is not overridden alongside this.
			if (getKey() <= 0)
				result = (this == (AccessPrivilege)object); // perform identity equality checking
			else
				result = (getKey() == (((AccessPrivilege)object).getKey()));
		}
		return result;
	}


	/**
	 * Gets a new copy of the object from the database.
	 * @throws AlleviaException if unable to contact the server.
	 */
	protected synchronized void refresh_() throws AlleviaException
	{
		getServerImpl().getAccessPrivilegeManager().refresh(this);
	}
	
	
	/**
	 * Commits the object to the database.
	 * @param time time the object's changes occur
	 * @param reason reason the object is changed
	 * @param privilege of Update privilege
	 * @throws AlleviaException if item fails validation check or server could not be reached
	 */
	protected synchronized void save_(Time time, String reason, AccessPrivilege privilege) throws AlleviaException
	{
		getServerImpl().getAccessPrivilegeManager().save(this, time, reason, privilege);
		// The object is reloaded from the server after saving, so its state reflects what was
		// stored.
		refresh();
	}


	//inner class that support the Access Privilege groups operations 
	class AccessPrivilegeGrouptSupport
	{
		public void setPerformerGroup(List performerList)
		{
			// A null list is silently ignored, and the keys stay as they were.
			if (performerList != null)
			{
				long[] performerGroupKeys = new long[performerList.size()];
				int index = 0;
				for (Iterator iter = performerList.iterator(); iter.hasNext(); )
					performerGroupKeys[index++] = ((UserGroup)iter.next()).getKey();
				if (isChanged(dAccessPrivilege.getPerformerKeys(), performerGroupKeys))
				{
					dAccessPrivilege.setPerformerKeys(performerGroupKeys);					
					dAccessPrivilege.setPerformerOrVerifierKeysChanged(true);
				}
			}
		}

		private boolean isChanged(long[] oldKeys, long[] newKeys)
		{
			//if either one of the old/new keys is null and the other not, then there are changes
			if (null == oldKeys && null != newKeys || 
				null != oldKeys && null == newKeys)
				return true;
			
			// Reached with both arrays null, this line throws NullPointerException, since the null
			// check above only returns when exactly one side is null.
			if (oldKeys.length != newKeys.length)
				return true;
				
			// Both arrays are sorted in place, so the caller's old key array (the one held by
			// dAccessPrivilege) is reordered too. The sort lets lists holding the same keys in a
			// different order compare as unchanged, e.g. {7,3} against {3,7}.
			Arrays.sort(oldKeys);
			Arrays.sort(newKeys);			
			for (int counter = 0; counter < oldKeys.length; counter++)
			{
				if (oldKeys[counter] != newKeys[counter])
					return true;
				else
					continue;				
			}
			return false;
		}

		public void setVerifierGroup(List verifierList)
		{
			if (verifierList != null)
			{
				long[] verifierGroupKeys = new long[verifierList.size()];
				int index = 0;
				for (Iterator iter = verifierList.iterator(); iter.hasNext(); )
					verifierGroupKeys[index++] = ((UserGroup)iter.next()).getKey();
				if (isChanged(dAccessPrivilege.getVerifierKeys(), verifierGroupKeys))
				{
					dAccessPrivilege.setVerifierKeys(verifierGroupKeys);
					dAccessPrivilege.setPerformerOrVerifierKeysChanged(true);
				}	
			}
		}

		/**
		 * This method is used to add additional performer group for this AccessPrivilege.
		 * if the group is already _a performer, nothing will be done.
		 * @param group is to be added as a performer group
		 */
		public void addPerformerGroup(Keyed group) throws IllegalArgumentException
		{
			// Anything that is not a UserGroup, null included, is ignored without an error.
			if (group instanceof UserGroup)
			{
				long[] oldPerformerKeys = dAccessPrivilege.getPerformerKeys() == null ? new long[0] : dAccessPrivilege.getPerformerKeys();
				long groupKey = ((UserGroup)group).getKey();
				// The group is added only when its key is absent, so duplicates are never added
				// through this method.
				if (search(groupKey, oldPerformerKeys) < 0)
				{
					long[] newPerformerKeys = addItem(oldPerformerKeys, groupKey);
					dAccessPrivilege.setPerformerKeys(newPerformerKeys);
					dAccessPrivilege.setPerformerOrVerifierKeysChanged(true);
				}
			}
		}

		/**
		 * This method is used to add additional verifier group for this AccessPrivilege.
		 * if the group is already _a verifier, nothing will be done.
		 * @param group is to be added as a verifier group
		 */
		public void addVerifierGroup(Keyed group) throws IllegalArgumentException
		{
			if (group instanceof UserGroup)
			{
				long[] oldVerifierKeys = dAccessPrivilege.getVerifierKeys() == null ? new long[0] : dAccessPrivilege.getVerifierKeys();
				long groupKey = ((UserGroup)group).getKey();
				if (search(groupKey, oldVerifierKeys) < 0)
				{
					long[] newVerifierKeys = addItem(oldVerifierKeys, groupKey);
					dAccessPrivilege.setVerifierKeys(newVerifierKeys);
					dAccessPrivilege.setPerformerOrVerifierKeysChanged(true);
				}
			}
		}

		private long[] addItem(long[] toArray, long addItem)
		{
			long[] newArray = new long[toArray.length + 1];
			int index = 0;			
			for (index = 0; index < toArray.length; index++)
			{
				newArray[index] = toArray[index]; 
			}			
			newArray[index] = addItem;
			// The result is kept sorted, e.g. adding 5 to {2,9} gives {2,5,9}. Then later
			// comparisons in isChanged see a stable order.
			Arrays.sort(newArray);
			return newArray;
		}

		/**
		 * This method is used to remove a previously set performer group from this AccessPrivilege.
		 * if the group is not a performer, then nothing will be done.
		 * @param group is to be removed from the performer groups
		 */
		public void removePerfromerGroup(Keyed group)
		{
			if (group instanceof UserGroup)
			{
				long groupKey = ((UserGroup)group).getKey();
				long[] oldPerformerKeys = dAccessPrivilege.getPerformerKeys();
				// search treats a null array as not found, so removal does nothing when no keys
				// are set.
				if (search(groupKey, oldPerformerKeys) >= 0)
				{
					long[] newPerformerKeys = removeItem(oldPerformerKeys, groupKey);				
					dAccessPrivilege.setPerformerKeys(newPerformerKeys);
					dAccessPrivilege.setPerformerOrVerifierKeysChanged(true);
				}
			}
		}

		/**
		 * This method is to remove a previously set verifier group from this AccessPrivilege.
		 * if the group is not a verifier group, then nothing will be done.
		 * @param group is to be removed from this verifier groups
		 */
		public void removeVerifierGroup(Keyed group)
		{
			if (group instanceof UserGroup)
			{
				long groupKey = ((UserGroup)group).getKey();
				long[] oldVerifierKeys = dAccessPrivilege.getVerifierKeys();
				if (search(groupKey, oldVerifierKeys) >= 0)
				{
					long[] newVerifierKeys = removeItem(oldVerifierKeys, groupKey);				
					dAccessPrivilege.setVerifierKeys(newVerifierKeys);
					dAccessPrivilege.setPerformerOrVerifierKeysChanged(true);
				}
			}
		}

		private long[] removeItem(long[] fromArray, long removeItem)
		{
			// The new array is one shorter, so this assumes removeItem occurs exactly once. A
			// duplicate key would leave too few slots and throw ArrayIndexOutOfBoundsException
			// when the copy runs.
			long[] newArray = new long[fromArray.length - 1];
			int index = 0;
			for (int i = 0; i < fromArray.length; i++)
			{
				if (removeItem != fromArray[i])	newArray[index++] = fromArray[i];
			}
			Arrays.sort(newArray);
			return newArray;
		}

		private int search(long target, long[] array)
		{
			if (null == array) return -1;
			
			for (int i = 0; i < array.length; i++)
			{
				if (array[i] == target)
					return i;
			}
			return -1;
		}
	}

	class AccessPrivilegeSupport
	{
		public AccessPrivilegeSupport()
		{
		}
	}

	/**
	 * Gets the Access Privilege key that identifie this object
	 * @return long key that uniquely identifies the Access Privilege
	 */
	public long getAccessPrivilegeKey()
	{
		return getKey();
	}

	/** This method returns the class name. Those data object types, provides for
	 * display, event listenning, linked item inspection and such non compile time
	 * objects is expected to use this*/
    public String getClassType()
    {
        return "AccessPrivilege";
    }


	protected synchronized Object getInnerData()
	{
		super.getInnerData();
		dAccessPrivilege.setUserDefinedAttributes(udaSupport.getInnerData());
		return dAccessPrivilege;
	}

	protected synchronized void setInnerData(DAccessPrivilege dAccessPrivilege)
	{
		super.setInnerData(dAccessPrivilege);
		// The old UDA support is cleaned up before the data object is replaced, so it stops
		// working on stale attributes. A null argument leaves the object with no UDA support and
		// fires no refresh.
		if (null != this.dAccessPrivilege)
		{
			udaSupport.cleanup();
			udaSupport = null;
		}
		this.dAccessPrivilege = dAccessPrivilege;
		if (null != this.dAccessPrivilege)
		{
			initialize(this.dAccessPrivilege);
			fireRefreshed();
		}
	}
	
	/**
	 * Determines if the Access Priviledge is currently effective by asking the server.
	 * @return boolean true if the Access Priviledge is currently effective, false if not or on error.
	 */	
	public synchronized boolean isEffective()
	{
		try
		{
			// Any failure, including an unreachable server, is logged and reported as not
			// effective.
			return getServerImpl().getProxyFactory().getAccessControlProxy().isPrivilegeEffective(dAccessPrivilege.getKey(), null);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "isEffective(" + this.toString() + ")");
			return false;
		}
	}

	/**
	 * Determines if the Access Priviledge is not system defined.
	 * @return boolean false if the name of this Access Privilege matches one of the values
	 * declared in ISystemDefinedAccessPrivileges, true otherwise
	 */	
	 public synchronized boolean isNotSystemDefined() {
		try {
			Field[] fields;
			// Every declared field of the constants interface is compared with this object's name.
			// Any reflection failure counts as not system defined.
			fields = ISystemDefinedAccessPrivileges.class.getDeclaredFields();
			for (int index = 0; index < fields.length; index++) {
				// A field whose value is null would throw here, and the catch then returns true at
				// once.
				if( fields[index].get(null).equals(this.getName()) ) {
					return false;
				}
			}
		} catch (Exception ignore) {
			return true;
		}
		return true;
	 }

	 /**
	  * Used to initialize this object and also used to reset the data object 
	  * @param dAccessPrivilege the data object used in the initalization.
	  */
	 private void initialize(DAccessPrivilege dAccessPrivilege)
	 {
		accessPrivilegeGroupSupport = new AccessPrivilegeGrouptSupport();
		udaSupport = new UDAInstance(this, dAccessPrivilege.getUserDefinedAttributes());
	 }
	
	/**
	 * Determines if the user belongs to the performer group.  
	 * This method will determine whether or not a user is a performer based on his/her role in UserGroup.
	 * @param user a User object to whom performer qualification is to be granted.
	 * @return boolean result of this determination.
	 */
	public synchronized boolean isPerformer(User user)
	{
		boolean result = false;
		List groups = user.getUserGroups();
		List performerGroups = getPerformerGroups();
		// The loop stops at the first user group found among the performer groups. It relies on
		// UserGroup equality within contains.
		for (Iterator iter = groups.iterator(); !result && iter.hasNext(); )
			result = performerGroups.contains((UserGroup)iter.next());
		return result;
	}

	/**
	 * Determines if the user belongs to the verifier group.  
	 * This method will determine whether or not a user is a verifier based on his/her role in UserGroup.
	 * @param user a User object to whom verifier qualification is to be granted.
	 * @return boolean result of this determination.
	 */	
	public synchronized boolean isVerifier(User user)
	{
		boolean result = false;
		List groups = user.getUserGroups();
		List verifierGroups = getVerifierGroups();
		for (Iterator iter = groups.iterator(); !result && iter.hasNext(); )
			result = verifierGroups.contains((UserGroup)iter.next());
		return result;
	}

	protected synchronized UDAInstance getUDA()
	{
		return udaSupport;
	}

	public synchronized Object getUDA(String key) throws AlleviaException
	{
		return udaSupport.getUDA(key);
	}

	public synchronized void setUDA(Object uda, String key) throws AlleviaException
	{
		udaSupport.setUDA(uda, key);
	}

    /**
     * Returns the user defined attribute at given index.
     */
    public synchronized String getUDA(int index)
    {
		// Index-to-key mapping is bounded by the 5 UDA columns. The UDT methods below use 3
		// columns.
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
    }

    /**
     * Allows the user defined attribute at the given index to be set.
     * @param uda the attribute to set.
     * @param index the index of the attribute to set. 
     */
    public synchronized void setUDA(String uda, int index)
    {
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), uda);
    }

    /**
     * Returns the number of user defined attribute in this object.
     */
    public int getUDACount()
    {
        return TOTAL_UDA_COLUMN;              
    }

    /**
     * Returns the user defined time at given index.
     */
    public synchronized com.allevia.compatibility.ui.Time getUDT(int index)
    {   
		return udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index));
    }
    
    /**
     * Returns the number of user defined time in this object.
     */
    public int getUDTCount()
    {
    	return TOTAL_UDT_COLUMN;              
    }    

    /**
     * Allows the user defined time at the given index to be set.
     * @param time the attribute to set.
     * @param index the index of the attribute to set. 
     */    
	public synchronized void setUDT(com.allevia.compatibility.ui.Time time, int index)
    {
		udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index), time);
    }
    
	/**
	 * This method returns the name that is used as the representation of this UDA
	 */
	 public String toString()
	 {
		return getName();
	 }
	 
	/**
	 * Retrieves the inclusive beginning time of the effectivity period
	 * @return Time is a com.allevia.compatibility.ui.Time object.
	 */
	public synchronized com.allevia.compatibility.ui.Time getEffectivityStart()
	{
		com.allevia.compatibility.ui.Time effectivityStart = toTime(dAccessPrivilege.getEffectivityStart());
		// A missing start falls back to a new Time(). A missing end below falls back to
		// 9999-12-30, so an unset period reads as open-ended.
		return (effectivityStart != null ? effectivityStart : new com.allevia.compatibility.ui.Time());
	}

	/**
	 * Sets the beginning date of the effectivity period.
	 * @param effectivityStart is a com.allevia.compatibility.ui.Time object.
	 */
	public synchronized void setEffectivityStart(com.allevia.compatibility.ui.Time effectivityStart)
	{
		com.allevia.compatibility.ui.Time oldTime = getEffectivityStart();
		dAccessPrivilege.setEffectivityStart(toTimestamp(effectivityStart));
		// The values are re-read through the getter, so the event carries the same defaulted form
		// that callers see.
		firePropertyChange("effectivityStart", oldTime, getEffectivityStart());
	}

	/**
	 * Retrieves the inclusive ending time of the effectivity period
	 * @return Time is a com.allevia.compatibility.ui.Time object.
	 */
	public synchronized com.allevia.compatibility.ui.Time getEffectivityEnd()
	{
		com.allevia.compatibility.ui.Time effectivityEnd = toTime(dAccessPrivilege.getEffectivityEnd());
		return (effectivityEnd != null ? effectivityEnd : new com.allevia.compatibility.ui.Time(9999, 12, 30));
	}

	/**
	 * Sets the ending date of the effectivity period
	 * @param effectivityEnd is a com.allevia.compatibility.ui.Time object.
	 */	
	public synchronized void setEffectivityEnd(com.allevia.compatibility.ui.Time effectivityEnd)
	{
		com.allevia.compatibility.ui.Time oldTime = getEffectivityEnd();
		dAccessPrivilege.setEffectivityEnd(toTimestamp(effectivityEnd));
		firePropertyChange("effectivityEnd", oldTime, getEffectivityEnd());
	}

	/**
	 * This method returns the performer signature if the performedBy field is not null
	 * or if verifier groups are set, Returns null otherwise
	 * 
	 */
	public synchronized PerformerESigDefinition getPerformedBySignature() {
		
		/** return null if there is no performer signature and no verifier group **/
		if (dAccessPrivilege.getPerformedBy() == null && (dAccessPrivilege.getVerifierKeys() == null || dAccessPrivilege.getVerifierKeys().length == 0))
			return null;
		// A new performer signature wrapper is created on every call, so repeated calls return
		// distinct objects. Identity checks such as the old != newPerformer test in the setter
		// compare against a fresh instance each time.
		eSigPerformer = ManagerSupport.createPerformerESignature(dAccessPrivilege.getPerformedBy(), getServer());		
		// A verifier signature marked with modification flag 3 does not count toward hasVerifier.
		// Verifier groups alone still set it.
		if ((getVerifiedBySignature() != null) && (getVerifiedBySignature().getModificationFlag() != 3))
			eSigPerformer.setHasVerifier(true);		
		else if ((dAccessPrivilege.getVerifierKeys() != null) && (dAccessPrivilege.getVerifierKeys().length > 0))
			eSigPerformer.setHasVerifier(true);
		else
			eSigPerformer.setHasVerifier(false);
		return eSigPerformer;
	}

	/**
	 * This method is used to set the performer signature which is dAccessPrivilege.performedBy field that's needed during signing process
	 * 
	 */
	public synchronized void setPerformedBySignature(PerformerESigDefinition newPerformer)
	{
		PerformerESigDefinition old = getPerformedBySignature();
		if(newPerformer != null)
		{
			if(old != newPerformer && old != null)
				newPerformer.markChanged();
			// A null argument leaves the stored performedBy as it is; only the cached field is
			// cleared.
			dAccessPrivilege.setPerformedBy((DPerformerESigDefinition)newPerformer.getInnerData());
		}
		eSigPerformer = newPerformer;
		firePropertyChange("performedBySignature", old, getPerformedBySignature());
	}

	/**
	 * This method returns the verifier signature if the verifiedBy field is not null
	 * or if verifier groups are set, Returns null otherwise
	 * 
	 */
	public synchronized VerifierESigDefinition getVerifiedBySignature() {
		/** return null if there is no verifier signature and no verifier group **/
		if (dAccessPrivilege.getVerifiedBy() == null && (dAccessPrivilege.getVerifierKeys() == null || dAccessPrivilege.getVerifierKeys().length == 0))
			return null;
		eSigVerifier = ManagerSupport.createVerifierESignature(dAccessPrivilege.getVerifiedBy(), getServer());		
		if ((dAccessPrivilege.getVerifierKeys() != null) && (dAccessPrivilege.getVerifierKeys().length > 0))
			eSigVerifier.setHasVerifier(true);
		return eSigVerifier;
	}

	/**
	 * This method is used to set the verifier signature which is AccessPrivilege.verifiedBy field that's needed during signing process
	 * 
	 */
	public synchronized void setVerifiedBySignature(VerifierESigDefinition newVerifier)	{
		VerifierESigDefinition old = getVerifiedBySignature();
		if(newVerifier != null)
		{
			if(old != newVerifier && old != null)
				newVerifier.markChanged();
			dAccessPrivilege.setVerifiedBy((DVerifierESigDefinition)newVerifier.getInnerData());
		}		
		eSigVerifier = newVerifier;
		firePropertyChange("verifiedBySignature", old, getVerifiedBySignature());
	}

	/**
	 * Checks whether or not this object has verifier groups and a performer signature
	 * @return True if verifier groups are set and a performer signature exists, False otherwise
	 */		
	public synchronized boolean hasPerformer()
	{
		if (!this.canSetVerifiedBySignature())
			return false;
		boolean result = false;
		if (getPerformedBySignature() != null)
			result = true;
		return result;
	}

	public synchronized void removePerformedBySignature()
	{
		// This throws NullPointerException when there is no signature and no verifier group,
		// because the getter then returns null.
		getPerformedBySignature().markDeleted();
	}
	
	public synchronized void removeVerifiedBySignature()
	{
		getVerifiedBySignature().markDeleted();
	}

    
	public synchronized void setUpdatePrivilege(AccessPrivilege value)
	{
		long oldPrivilege = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as key -1.
		long newPrivilege = value == null ? -1 : value.getKey();
		((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(newPrivilege);
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldPrivilege, newPrivilege);
	}

	public synchronized void setDeletePrivilege(AccessPrivilege value)
	{
		long oldPrivilege = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
		long newPrivilege = value == null ? -1 : value.getKey();
		((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(newPrivilege);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldPrivilege, newPrivilege);
	}

	public synchronized AccessPrivilege getUpdatePrivilege()
	{
		AccessPrivilege privilege = null;
		try
		{
			// Lookup failures are logged and give null, so a null result can mean either no
			// privilege or an error.
			privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
		}
		catch (AlleviaException de)
		{
			EventLog.logException(de, this, "getUpdatePrivilege()");
		}
		return privilege;		
	}

	public synchronized AccessPrivilege getDeletePrivilege()
	{
		AccessPrivilege privilege = null;
		try
		{
			privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
		}
		catch (AlleviaException de)
		{
			EventLog.logException(de, this, "getDeletePrivilege()");
		}
		return privilege;		
	}
	
	public void getLinkedObject(java.util.List linkList)
	{
		appendLinks(linkList, getPerformerGroups());
		appendLinks(linkList, getVerifierGroups());
		ESignatureDefinition[] eSig = {getPerformedBySignature(), getVerifiedBySignature()};

		for (int i = 0; i < eSig.length; i++)
		{
			if (null != eSig[i])
			{
				// Only positive pack keys are followed. A failure for one pack is logged and the
				// remaining packs are still processed.
				long[] packKeys = {eSig[i].getCommentPackKey(), eSig[i].getLocalMessagePack()};

				for (int mPackIndex = 0; mPackIndex < packKeys.length; mPackIndex++)
				{
					if (packKeys[mPackIndex] > 0)
					{
						try
						{
							appendLinks(linkList, _getDsMessages(packKeys[mPackIndex]));
						}
						catch (Exception e)
						{
							EventLog.logException(e, this, "getLinkedObject(" + packKeys[mPackIndex] + ")");
						}
					}
				}

			}
		}
	}
	
	public synchronized boolean unload()
	{
		return getServerImpl().getAccessPrivilegeManager().unloadObject(this);
	}

	public Response xref()
	{
		Response response = new Response();
		try{
			response.setResult(xref_());
		}
		catch (AlleviaException ex)
		{
			response = ex.getResponse();
		}
		
	    return response;		
	}
	
	/**
	 * Gets the XRef results for this object from the server.
	 * @return XRefResults  an object containing the cross reference results.
	 * @throws AlleviaException  if unable to reach server
	 */
	protected synchronized XRefResults xref_() throws AlleviaException
	{
		return getServerImpl().getAccessPrivilegeManager().xref(this);
	}
	
	/**
	 * Checks whether a verifier signature can be set, i.e. whether verifier groups are set
	 * @return true if at least one verifier group is set, false otherwise
	 */
	public synchronized boolean canSetVerifiedBySignature()
	{
		// Verifier groups are resolved twice here, and only groups that resolve count. A key whose
		// group cannot be loaded does not enable the signature.
		if ( this.getVerifierGroups() != null && this.getVerifierGroups().size() > 0 )
		{
			return true;
		}
		return false;
	}	
}
