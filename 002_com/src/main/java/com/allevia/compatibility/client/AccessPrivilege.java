/*
 * Wraps a DAccessPrivilege data object as a client-side access privilege. The privilege keeps
 * performer and verifier user-group keys, an effectivity window, performer/verifier e-signatures,
 * user-defined attributes and update/delete privilege keys. Group edits go through the inner
 * AccessPrivilegeGrouptSupport, which rewrites the key arrays on the shared data object and sets
 * its changed flag; the outer setters then fire property events from that flag. Persistence,
 * refresh, delete and cross-reference calls are all delegated to the server's access privilege
 * manager. Replacing the data object through setInnerData rebuilds the group support and UDA
 * helper so they track the new data.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.ISystemDefinedAccessPrivileges;
import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DPerformerESigDefinition;
import com.allevia.plantops.common.dataobjects.DVerifierESigDefinition;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
* A logical unit used to identify and control
* access privileges to system resources.
*/
public class AccessPrivilege extends Categorical implements INamedUDA, ILinkObject, IUpdateDeleteAccessControlled
{
	/**
	 * Backing data object; the inner group-support class reads and writes this field directly, so
	 * it always works on whichever data object is current.
	 */
	private DAccessPrivilege dAccessPrivilege;

	/**
	 * Created in initialize and replaced whenever the data object is replaced.
	 */
	private AccessPrivilegeGrouptSupport accessPrivilegeGroupSupport;
	private UDAInstance udaSupport;
	/**
	 * Cached signature wrapper; the getter rebuilds it from the data object on every call, so this
	 * field does not persist edits on its own.
	 */
	private PerformerESigDefinition eSigPerformer;

	private VerifierESigDefinition eSigVerifier;

	//String UDA index support methods
	public static final int TOTAL_UDA_COLUMN = 5;
	//Time dataobject UDT index support methods
	public static final int TOTAL_UDT_COLUMN = 3;

	/**
	 * Starts from an empty data object and marks the instance as new, i.e. not yet stored by the
	 * manager.
	 */
	protected AccessPrivilege(Server server)
	{
		this(new DAccessPrivilege(), server);
		markNew();
	}

	protected AccessPrivilege(DAccessPrivilege dData, Server server)
	{
		super(dData, server);
		dAccessPrivilege = dData;
		// Must run after the data field is set so the UDA helper is built over this data object's
		// attributes.
		initialize(dAccessPrivilege);
	}

	public void setPerformerGroup(List v)
	{
		// The old keys are captured before the change so the event can carry before/after values.
		long[] keyOld = dAccessPrivilege.getPerformerKeys();
		// A null list is ignored and no event fires.
		accessPrivilegeGroupSupport.setPerformerGroup(v);

		//Notify listeners of the changes
		if (dAccessPrivilege.isPerformerOrVerifierKeysChanged()){
			// The event depends on the data object's changed flag, which the support sets only
			// when the key array actually differs; nothing in this class clears that flag, so once
			// set, later calls also fire.
			firePropertyChange("performerKeys", keyOld, dAccessPrivilege.getPerformerKeys());
		}

	}

	public void setVerifierGroup(List v)
	{
		long[] keyOld = dAccessPrivilege.getVerifierKeys();
		// A null list leaves the keys untouched; a list whose keys match the current ones in any
		// order also counts as unchanged.
		accessPrivilegeGroupSupport.setVerifierGroup(v);

		//Notify listeners of the changes
		if (dAccessPrivilege.isPerformerOrVerifierKeysChanged()){
			firePropertyChange("verifierKeys", keyOld, dAccessPrivilege.getVerifierKeys());
		}

	}

	/**
	 * Adds the performer group.
	 * @param g com.allevia.compatibility.client.UserGroup
	 */
	public void addPerformerGroup(UserGroup g)
	{

		long[] keyOld = dAccessPrivilege.getPerformerKeys();
		// A key already present is not added again, so adding the same group twice changes
		// nothing.
		accessPrivilegeGroupSupport.addPerformerGroup(g);

		//Notify listeners of the changes
		if (dAccessPrivilege.isPerformerOrVerifierKeysChanged()){
			firePropertyChange("performerKeys", keyOld, dAccessPrivilege.getPerformerKeys());
		}
	}

	/**
	 * Removes the performer group.
	 * @param g com.allevia.compatibility.client.UserGroup
	 */
	public void removePerformerGroup(UserGroup g)
	{

		long[] keyOld = dAccessPrivilege.getPerformerKeys();
		// Does nothing when the group's key is not among the performer keys.
		accessPrivilegeGroupSupport.removePerfromerGroup(g);

		//Notify listeners of the changes
		if (dAccessPrivilege.isPerformerOrVerifierKeysChanged()){
			firePropertyChange("performerKeys", keyOld, dAccessPrivilege.getPerformerKeys());
		}
	}

	/**
	 * Gets the performer groups in a Vector.
	 */
	public Vector getPerformerGroups()
	{
		// Resolves each stored key through the user group manager; keys whose lookup returns null
		// or throws are skipped, so the result can be shorter than the key array.
		Vector v = new Vector();
		long[] groupKeys = dAccessPrivilege.getPerformerKeys();
		// Null or empty keys give an empty Vector, never null.
		if (groupKeys == null || groupKeys.length < 1) return v;

		for (int i = 0; i < groupKeys.length; i ++)
		{
			try
			{
				Keyed g = getServerImpl().getUserGroupManager().getObject(groupKeys[i]);
				if (g != null)
				{
					v.add((UserGroup)g);
				}
			}
			catch (com.allevia.compatibility.client.AlleviaException de)
			{
				// A failed lookup is logged and the loop goes on with the next key.
				EventLog.logException(de, this, "getPerformerGroups()");
			}
		}
		return v;
	}

	/**
	 * Adds the verifier group to the verifier group collection
	 * @param g com.allevia.compatibility.client.UserGroup
	 */
	public void addVerifierGroup(UserGroup g)
	{

		long[] keyOld = dAccessPrivilege.getVerifierKeys();
		accessPrivilegeGroupSupport.addVerifierGroup(g);

		//Notify listeners of the changes
		if (dAccessPrivilege.isPerformerOrVerifierKeysChanged()){
			firePropertyChange("verifierKeys", keyOld, dAccessPrivilege.getVerifierKeys());
		}
	}

	/**
	 * Removes the verifier group from the verifier group collection
	 * @param g com.allevia.compatibility.client.UserGroup
	 */
	public void removeVerifierGroup(UserGroup g)
	{

		long[] keyOld = dAccessPrivilege.getVerifierKeys();
		accessPrivilegeGroupSupport.removeVerifierGroup(g);

		//Notify listeners of the changes
		if (dAccessPrivilege.isPerformerOrVerifierKeysChanged()){
			firePropertyChange("verifierKeys", keyOld, dAccessPrivilege.getVerifierKeys());
		}
	}

	/**
	 * Gets the verifier groups stored in a Vector.
	 */
	public Vector getVerifierGroups()
	{
		// Same resolution as getPerformerGroups, over the verifier keys.
		Vector v = new Vector();
		long[] groupKeys = dAccessPrivilege.getVerifierKeys();

		if (groupKeys == null || groupKeys.length < 1) return v;

		for (int i = 0; i < groupKeys.length; i ++)
		{
			try
			{
				Keyed g = getServerImpl().getUserGroupManager().getObject(groupKeys[i]);
				if (g != null)
				{
					v.add((UserGroup)g);
				}
			}
			catch (com.allevia.compatibility.client.AlleviaException de)
			{
				EventLog.logException(de, this, "getPerformerGroups()");
			}
		}

		return v;

	}

	/**
	 * Deletes this access privilege, returning any error in the Response.
	 */
	public Response delete(Time effectiveTime, String comment)
	{
		return delete(effectiveTime, comment, null);
	}

	public Response delete(Time effectiveTime, String comment, AccessPrivilege accessPrivilege)
	{
		// An empty Response means success; on failure the exception's own Response is returned
		// instead of being thrown.
		Response resp = new Response();

		try
		{
			Delete(effectiveTime, comment, accessPrivilege);

		}
		catch (AlleviaException se)
		{
			resp = se.getResponse();
		}

		return resp;

	}

	public void Delete(Time effectiveTime, String comment)throws AlleviaException
	{
		Delete(effectiveTime, comment, null);
	}

    public void DeleteWithCUDSupport(Time effectiveTime, String comment) throws AlleviaException
    {
        // Passes the privilege returned by getDeletePrivilegeWithCUDSupport as the one governing
        // this deletion.
        Delete(effectiveTime, comment, getDeletePrivilegeWithCUDSupport());
    }

    public void Delete(Time effectiveTime, String comment, AccessPrivilege accessPrivilege)throws AlleviaException
	{
        delete_(effectiveTime, comment, accessPrivilege);
        // Listeners are told of the deletion only when the manager call returned without an
        // exception.
        fireDeleted();
	}


    protected void delete_(Time effectiveTime, String comment, AccessPrivilege accessPrivilege) throws AlleviaException
    {
        getServerImpl().getAccessPrivilegeManager().delete(this,effectiveTime, comment, accessPrivilege);

    }

    public boolean equals(Object obj)
	{
		boolean result = false;

		if (obj instanceof AccessPrivilege)
		{
			// Unsaved objects (key zero or below) are equal only to themselves; stored ones
			// compare by key, so two distinct instances loaded for the same key are equal.
			if (getKey() <= 0)
			{
				//If the key is not assigned ,simply compare the
				//reference
				result = (this == (AccessPrivilege)obj);
			}
			else
			{
				result = (getKey() == ((AccessPrivilege)obj).getKey());
			}
		}
		return result;
	}


	/**
	 * Refresh this privilege from database
	 */
	protected void refresh_() throws AlleviaException
	{
		getServerImpl().getAccessPrivilegeManager().refresh(this);
	}

	protected void save_(Time effectiveTime, String comment, AccessPrivilege accessPrivilege) throws AlleviaException
	{
		getServerImpl().getAccessPrivilegeManager().save(this,effectiveTime, comment, accessPrivilege);

        // The refresh runs only when the save did not throw.
        refresh();
	}



	/**
	 * Gets the key of AccessPrivilege
	 */
	public long getAccessPrivilegeKey()
	{
		return getKey();
	}

	/**
	 * Gets the class type
	 * @return java.lang.String
	 */
	public String getClassType()
	{
		return "AccessPrivilege";
	}

	/**
	 * Gets the inner data obejct.  For internal use.
	 */
	protected Object getInnerData()
	{
		super.getInnerData();
		// Pushes the current UDA values into the data object first, so every caller of
		// getInnerData sees pending UDA edits.
		dAccessPrivilege.setUserDefinedAttributes(udaSupport.getInnerData());
		return dAccessPrivilege;
	}

	protected void setInnerData(DAccessPrivilege newData)
	{
		super.setInnerData(newData);

		if (dAccessPrivilege != null)
		{
			// The old UDA helper is released before the reference moves to the new data object.
			udaSupport.cleanup();
			udaSupport = null;
		}
		dAccessPrivilege = newData;
		if (dAccessPrivilege != null)
		{
			initialize(dAccessPrivilege);
			// Listeners are told of a refresh only when a non-null data object was installed.
			fireRefreshed();
		}
	}

	/**
	 * Is this access priviledge effective?
	 */
	public boolean isEffective()
	{
		try
	    {
			// Any exception from the proxy is logged and reported as not effective.
			return getServerImpl().getProxyFactory().getAccessControlProxy().isPrivilegeEffective(dAccessPrivilege.getKey(), null);
	    }
	    catch(Exception e)
	    {
	        EventLog.logException(e, this, "isEffective(" + toString () + ")");
	    }
		return false;
	}


	/**
	 * Returns false if this is a predefined (system) access privilege.
	 */
	public boolean isNotSystemDefined()
	{
		try
		{
			// Reads every declared field of the constant interface; interface fields are static,
			// so get(null) works. A name equal to any constant's value marks the privilege as
			// system-defined.
			Field[] arr = ISystemDefinedAccessPrivileges.class.getDeclaredFields();
			for (int i = 0; i < arr.length; i++)
			{
				if (arr[i].get(null).equals(getName()))
				{
					return false;
				}
			}
			return true;
		}
		catch (Exception e)
		{
			// Any reflection failure treats the privilege as user-defined.
			return true;
		}
	}

	private void initialize(DAccessPrivilege dAccessPrivilege)
	{
		accessPrivilegeGroupSupport = new AccessPrivilegeGrouptSupport();
		// The UDA helper wraps the attributes carried by the given data object.
		udaSupport = new UDAInstance(this, dAccessPrivilege.getUserDefinedAttributes());
	}

	/**
	 * Returns whether the user belongs to at least one of the performer groups.
	 */
	public boolean isPerformer(User u)
	{
		// Stops at the first of the user's groups found among the performer groups; performer keys
		// are resolved once before the loop.
		boolean ret = false;
		List grps = u.getUserGroups();
		List privilegeGroup = getPerformerGroups();
		for (Iterator iter = grps.iterator(); !ret && iter.hasNext();)
		{
			ret = privilegeGroup.contains((UserGroup)iter.next());
		}
		return ret;
	}

	/**
	 * Returns whether the user belongs to at least one of the verifier groups.
	 */

	public boolean isVerifier(User u)
	{
		boolean ret = false;
		List grps = u.getUserGroups();
		List privilegeGroup = getVerifierGroups();
		for (Iterator iter = grps.iterator(); !ret && iter.hasNext();)
		{
			ret = privilegeGroup.contains((UserGroup)iter.next());
		}
		return ret;
	}

	protected UDAInstance getUDA()
	{
		return udaSupport;
	}

	public Object getUDA(String property) throws AlleviaException
	{

		return udaSupport.getUDA(property);
	}

	public void setUDA(Object ob, String property) throws AlleviaException
	{

		udaSupport.setUDA(ob,property);
	}

	// String UDA support methods

	public String getUDA(int index)
	{
		// The index is turned into a UDA key by UDADefinition, using the five string columns.
		return udaSupport.getUDAString(
					UDADefinition.getUDAKeyFromIndex(
						TOTAL_UDA_COLUMN,
						index));
	}

	/**
	 * @param value java.lang.String
	 * @param index int
	 */
	public void setUDA(String value, int index)
	{
		udaSupport.setUDAString(
			UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index),
			value);

	}


	/**
	 * total points defined for user definable strings
	 * @return int
	 */
	public int getUDACount()
	{
		return TOTAL_UDA_COLUMN;
	}

	// Time data object UDT support methods

	public Time getUDT(int index)
	{
		// The index is turned into a UDT key by UDADefinition, using the three time columns.
		return udaSupport.getUDATime(
					UDADefinition.getUDTKeyFromIndex(
						TOTAL_UDT_COLUMN,
						index));
	}


	/**
	 * total points defined for user definable Times
	 * @return int
	 */
	public int getUDTCount()
	{
		return TOTAL_UDT_COLUMN;
	}

	/**
	 * @param value com.allevia.compatibility.ui.Time
	 * @param index int
	 */
	public void setUDT(Time value, int index)
	{
		udaSupport.setUDATime(
			UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index),
			value);

	}
  public String toString()
  {
  	return getName();
  }

	public com.allevia.compatibility.ui.Time getEffectivityStart()
	{
		// When no start is stored, a new Time is returned instead of null.
		Time timeApril = toTime(dAccessPrivilege.getEffectivityStart());
		return timeApril != null ? timeApril : new Time();
	}


	public void setEffectivityStart(Time effectivityStart)
	{
		// The old value is read through the getter, so it reflects the defaults used for unset
		// values.
		Time timeApril = getEffectivityStart();
		dAccessPrivilege.setEffectivityStart(toTimestamp(effectivityStart));
		firePropertyChange("effectivityStart", timeApril, getEffectivityStart());
	}

	public Time getEffectivityEnd()
	{
		Time timeApril = toTime(dAccessPrivilege.getEffectivityEnd());
		// When no end is stored, a fixed far-future Time stands in for an open end.
		return timeApril != null ? timeApril : new Time(9999, 12, 30);
	}

	public void setEffectivityEnd(Time effectivityEnd)
	{
		Time timeApril = getEffectivityEnd();
		dAccessPrivilege.setEffectivityEnd(toTimestamp(effectivityEnd));
		firePropertyChange("effectivityEnd", timeApril, getEffectivityEnd());
	}

	@SuppressWarnings("deprecation")
	public PerformerESigDefinition getPerformedBySignature()
	{
		// Returns null only when there is neither a stored performer signature nor any verifier
		// key.
		if (dAccessPrivilege.getPerformedBy() == null && (dAccessPrivilege.getVerifierKeys() == null || dAccessPrivilege.getVerifierKeys().length == 0))
		{
			return null;
		}

		// A new wrapper is built from the stored data on every call.
		eSigPerformer = ManagerSupport.createPerformerESignature(dAccessPrivilege.getPerformedBy(), getServer());
		// modification flag 3 marks a deleted verifier signature
		if (getVerifiedBySignature() != null && getVerifiedBySignature().getModificationFlag() != 3)
		{
			// The performer is flagged as having a verifier when a verifier signature exists whose
			// modification flag is not 3, or when verifier keys exist.
			eSigPerformer.setHasVerifier(true);
		}
		else if (dAccessPrivilege.getVerifierKeys() != null && dAccessPrivilege.getVerifierKeys().length > 0)
		{
			eSigPerformer.setHasVerifier(true);
		}
		else
		{
			eSigPerformer.setHasVerifier(false);
		}

		return eSigPerformer;
	}
	/**
	 * @param signature
	 */
	public void setPerformedBySignature(PerformerESigDefinition signature)
	{
		PerformerESigDefinition oldESig = getPerformedBySignature();
		if (signature != null)
		{
			// A new signature that replaces a different existing one is marked changed.
			if (oldESig != signature && oldESig != null)
			{
				signature.markChanged();
			}
			// A null signature only clears the cached field; the stored performer signature on the
			// data object stays as it was.
			dAccessPrivilege.setPerformedBy((DPerformerESigDefinition)signature.getInnerData());
		}
		eSigPerformer = signature;
		// The new value in the event is rebuilt from the data object, not the argument itself.
		firePropertyChange("performedBySignature", oldESig, getPerformedBySignature());
	}


	public VerifierESigDefinition getVerifiedBySignature()
	{
		// Returns null only when there is neither a stored verifier signature nor any verifier
		// key.
		if (dAccessPrivilege.getVerifiedBy() == null && (dAccessPrivilege.getVerifierKeys() == null || dAccessPrivilege.getVerifierKeys().length == 0))
		{
			return null;
		}
		eSigVerifier = ManagerSupport.createVerifierESignature(dAccessPrivilege.getVerifiedBy(), getServer());
		if (dAccessPrivilege.getVerifierKeys() != null && dAccessPrivilege.getVerifierKeys().length > 0)
		{
			// The flag is set only when verifier keys exist; otherwise the wrapper keeps whatever
			// value it was created with.
			eSigVerifier.setHasVerifier(true);
		}
		return eSigVerifier;
	}



	/**
	 * @param signature
	 */
	public void setVerifiedBySignature(VerifierESigDefinition signature)
	{
		VerifierESigDefinition oldESig = getVerifiedBySignature();
		if (signature != null)
		{
			if (oldESig != signature && oldESig != null)
			{
				signature.markChanged();
			}
			// As with the performer signature, a null argument leaves the stored verifier
			// signature in place.
			dAccessPrivilege.setVerifiedBy((DVerifierESigDefinition)signature.getInnerData());
		}
		eSigVerifier = signature;
		firePropertyChange("verifiedBySignature", oldESig, getVerifiedBySignature());
	}

	/**
	 * Returns whether verifier groups exist and the performer e-signature has been defined.
	 */
	public boolean hasPerformer()
	{
		// Without at least one resolvable verifier group the answer is false, whatever the
		// performer signature.
		if (!canSetVerifiedBySignature()) {
			return false;
		}

		boolean has = false;
		if (getPerformedBySignature() != null) {
			has = true;
		}

		return has;
	}

	public void removePerformedBySignature()
	{
		// Expects a performer signature to exist; the getter returns null when there is no
		// signature data and no verifier keys.
		getPerformedBySignature().markDeleted();
	}

	public void removeVerifiedBySignature()
	{
		getVerifiedBySignature().markDeleted();
	}


	/**
	 * Edits the performer and verifier key arrays of the enclosing object's data object and sets
	 * its changed flag when they really change.
	 */
	class AccessPrivilegeGrouptSupport
	{
		public AccessPrivilegeGrouptSupport()
		{
		}

		public void setPerformerGroup(List c)
		{
			if (c != null)
			{
				// Converts the list to keys in list order; each element must be a UserGroup.
				long[] nKey = new long[c.size()];
				int i = 0;
				for (Iterator iter = c.iterator(); iter.hasNext();)
				{
					nKey[i++] = ((UserGroup)iter.next()).getKey();
				}
				if(isChanged(dAccessPrivilege.getPerformerKeys(), nKey))
				{
					dAccessPrivilege.setPerformerKeys(nKey);
					dAccessPrivilege.setPerformerOrVerifierKeysChanged(true);
				}
			}
		}

		/**
		 * Order-insensitive comparison: for example {5, 3} against {3, 5} sorts both to {3, 5} and
		 * reports no change, while {3, 5} against {3} differs by length.
		 */
		private boolean isChanged(long[] keyOld, long[] keyNew)
		{
			if ((null == keyOld && null != keyNew) || (null != keyOld && null == keyNew)
				||(keyOld.length != keyNew.length))
			{
				return true;
			}
			else
			{
				// Both arrays are sorted in place.
				Arrays.sort(keyOld);
				Arrays.sort(keyNew);
				for(int i=0; i< keyOld.length; i++)
				{
					if (keyOld[i] != keyNew[i])
					{
						return true;
					}
				}

				return false;
			}

		}
		public void setVerifierGroup(List c)
		{


			if (c != null)
			{
				long[] nKey = new long[c.size()];
				int i = 0;
				for (Iterator iter = c.iterator(); iter.hasNext();)
				{
					nKey[i++] = ((UserGroup)iter.next()).getKey();
				}
				if(isChanged(dAccessPrivilege.getVerifierKeys(), nKey))
				{
					dAccessPrivilege.setVerifierKeys(nKey);
					dAccessPrivilege.setPerformerOrVerifierKeysChanged(true);
				}
			}
		}

		public void addPerformerGroup(Keyed obj) throws IllegalArgumentException
		{
			if (obj instanceof UserGroup)
			{
				// A null key array is treated as empty so the first group can be added.
				long[] newPerformerVec = (dAccessPrivilege.getPerformerKeys() == null) ? new long[0]:
																						  dAccessPrivilege.getPerformerKeys();
				long nKey = ((UserGroup)obj).getKey();
				int index = search(nKey, newPerformerVec);
				if (index < 0)
				{
					dAccessPrivilege.setPerformerKeys(addItem(newPerformerVec, nKey));
					dAccessPrivilege.setPerformerOrVerifierKeysChanged(true);
				}
			}
		}

		public void addVerifierGroup(Keyed obj) throws IllegalArgumentException
		{
			if (obj instanceof UserGroup)
			{
				long[] newVerifierVec = (dAccessPrivilege.getVerifierKeys() == null) ? new long[0] : dAccessPrivilege.getVerifierKeys();
				long nKey = ((UserGroup)obj).getKey();
				int index = search(nKey, newVerifierVec);
				if (index < 0)
				{
					dAccessPrivilege.setVerifierKeys(addItem(newVerifierVec,nKey));
					dAccessPrivilege.setPerformerOrVerifierKeysChanged(true);
				}
			}
		}

		/**
		 * Copies the old keys, appends the new one and sorts; for example {3, 9} plus 5 gives {3,
		 * 5, 9}.
		 */
		private long[] addItem(long[] oldVec, long newItem)
		{
			long[] newVec = new long[oldVec.length + 1];
			int i, j = 0;
			for (i = 0; i < oldVec.length; i++)
			{
				newVec[j++] = oldVec[i];
			}
			newVec[j] = newItem;
			Arrays.sort(newVec);

			return newVec;
		}

		private long[] removeItem(long[] oldVec, long item)
		{
			// Callers only get here after search found the key; the result is one slot shorter and
			// sorted.
			long[] newVec = new long[oldVec.length - 1];
			int i =0;
			for (int j = 0; j < oldVec.length; j++)
			{
				if (item != oldVec[j])
				{
					newVec[i++] = oldVec[j];
				}
			}
			Arrays.sort(newVec);
			return newVec;
		}
		/**
		 * Linear scan that returns the first index of the key, or -1 for a null or non-matching
		 * array.
		 */
		private int search(long nKey, long[] c)
		{
			if (c == null)
			{
				return -1;
			}

			for (int i = 0; i < c.length; i++)
			{
				if (c[i] == nKey)
				{
					return i;
				}
			}

			return -1;
		}
		public void removePerfromerGroup(Keyed obj)
		{
			if (obj instanceof UserGroup)
			{
				long nKey = ((UserGroup)obj).getKey();
				long[] performerKeys = dAccessPrivilege.getPerformerKeys();
				int index = search(nKey, performerKeys);
				if (index >= 0)
				{
					dAccessPrivilege.setPerformerKeys(removeItem(performerKeys, nKey));
					dAccessPrivilege.setPerformerOrVerifierKeysChanged(true);
				}
			}
		}

		public void removeVerifierGroup(Keyed obj)
		{
			if (obj instanceof UserGroup)
			{
				long nKey = ((UserGroup)obj).getKey();
				long[] verifierKeys = dAccessPrivilege.getVerifierKeys();
				int index = search(nKey, verifierKeys);
				if (index >= 0)
				{
					dAccessPrivilege.setVerifierKeys(removeItem(verifierKeys, nKey));
					dAccessPrivilege.setPerformerOrVerifierKeysChanged(true);
				}
			}
		}
	}

	class AccessPrivilegeSupport
	{
		public AccessPrivilegeSupport()
		{
		}


	}

	/**
	 * @see com.allevia.compatibility.client.IUpdateDeleteAccessControlled#setUpdatePrivilege(com.allevia.compatibility.client.AccessPrivilege)
	 */
	public void setUpdatePrivilege(AccessPrivilege update)
	{
		long oldValue = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as key -1.
		long newValue = update == null ? -1: update.getKey();
		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(newValue);
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldValue, newValue);
	}

	/**
	 * @see com.allevia.compatibility.client.IUpdateDeleteAccessControlled#setDeletePrivilege(com.allevia.compatibility.client.AccessPrivilege)
	 */
	public void setDeletePrivilege(AccessPrivilege delete)
	{
		long oldValue = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
		long newValue = delete == null ? -1: delete.getKey();
		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(newValue);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldValue, newValue);
	}

    /**
     * @see com.allevia.compatibility.client.IUpdateDeleteAccessControlled#getUpdatePrivilege()
     */
    @Override
    public AccessPrivilege getUpdatePrivilege()
    {
	AccessPrivilege updateAccess = null;
	try
	{
	    // Looks up the privilege for the stored key; lookup errors are logged and give null.
	    updateAccess = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
	}
	catch(AlleviaException e)
	{
	    EventLog.logException(e, this, "getUpdatePrivilege()");
	}

	return updateAccess;
    }

    /**
     * @see com.allevia.compatibility.client.IUpdateDeleteAccessControlled#getDeletePrivilege()
     */
    @Override
    public AccessPrivilege getDeletePrivilege()
    {
	AccessPrivilege deleteAccess = null;
	try
	{
	    // Same lookup as getUpdatePrivilege, for the delete key.
	    deleteAccess = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
	}
	catch(AlleviaException e)
	{
	    EventLog.logException(e, this, "getDeletePrivilege()");
	}

	return deleteAccess;
    }

    /**
     * @see com.allevia.compatibility.client.ILinkObject#getLinkedObject(java.util.List)
     */
    @Override
    public void getLinkedObject(List links)
    {
    	// Links are the resolved performer and verifier groups, then the message packs of each
    	// present signature.
    	appendLinks(links, getPerformerGroups());
		appendLinks(links, getVerifierGroups());

		ESignatureDefinition[] esigs = new ESignatureDefinition[]{getPerformedBySignature(), getVerifiedBySignature()};
		for(int i = 0; i < esigs.length; i++)
		{
		    if(esigs[i] != null)
		    {
			// Each signature contributes its comment pack key and its local message pack key; only
			// positive keys are looked up.
			long[] messageKeys = new long[]{esigs[i].getCommentPackKey(), esigs[i].getLocalMessagePack()};
			for(int j = 0; j < messageKeys.length; j++)
			{
		            if(messageKeys[j] > 0)
		            {
		        	try
						{
							// A failure for one key is logged and the remaining keys are still
							// processed.
							appendLinks(links, _getDsMessages(messageKeys[j]));
						}
						catch(Exception e)
						{
							EventLog.logException(e, this, "getLinkedObject(" + messageKeys[j] + ")");
						}
		            }
			}
		    }
    	}
      }

    /**
     * Unload this object from memory.
     */
    public boolean unload()
    {
		// Returns the manager's result for removing this object from memory.
		return getServerImpl().getAccessPrivilegeManager().unloadObject(this);
    }

    public Response xref()
    {
  	    Response response = new Response();

  	    try
  	    {
  	        // On success the cross-reference results go into the Response; on failure the
  	        // exception's Response is returned.
  	        response.setResult(xref_());
  	    }
  	    catch(AlleviaException e)
  	    {
  	        response = e.getResponse();
  	    }

  	    return response;
    }

    protected XRefResults xref_() throws AlleviaException
    {
        return getServerImpl().getAccessPrivilegeManager().xref(this);
    }

	/**
	 * Check if there is verifier group of this access privilege
	 */
	public boolean canSetVerifiedBySignature(){
		// True only when at least one verifier key resolves to a user group; the groups are
		// resolved on each call.
		if(getVerifierGroups() != null &&  0 <getVerifierGroups().size()){
			return true;
		}

		return false;
	}
}
