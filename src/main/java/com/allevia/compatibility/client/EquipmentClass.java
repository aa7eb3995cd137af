package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.EquipmentClassManager;
import com.allevia.compatibility.manager.EquipmentManager;
import com.allevia.compatibility.manager.ServerImpl;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DEquipmentClass;
import com.allevia.plantops.common.dataobjects.DEquipmentClassEquipment;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * A named and categorized collection of {@link Equipment} items that share a common set
 * of {@link UDADefinition}s.
 * <br><br>
 * An EquipmentClass can be given text name, category and description.
 * An EquipmentClass can also have zero or more {@link Equipment} items assigned to
 * it.
 * <br><br>
 * An EquipmentClass can also be assigned up to five {@link UDADefinition}s.
 *
 * @see Categorical
 *
 * @serial include
 */
public class EquipmentClass extends Categorical
implements IBoundObject, INamedUDA, Serializable, ILinkObject, IUpdateDeleteAccessControlled

{
	/**
	 * The number of UDAs (types DOUBLE, LONG, and STRING combined) allowed per EquipmentClass.
	 */
	public static final int TOTAL_UDA_COLUMN = 5;

	private DEquipmentClass dequipmentClass;
	private UDAInstance udaSupport;
	private EquipmentItemSupport equipmentSupport;

	// whether or not to load relationship objects data upon an EquipmentClass fetch
	private boolean lazyFetch=false;

	/**
	 * Constructs an EquipmentClass, for internal (package) use only.
	 * <br>
	 */
	protected EquipmentClass(Server server)
	{
		// The wrapped data object starts empty and the instance is marked new, so a later save
		// inserts rather than updates.
		this(new DEquipmentClass(),server);
		markNew();
	}

	protected EquipmentClass(DEquipmentClass dequipmentClass, Server server)
	{
		super(dequipmentClass, server);
		this.dequipmentClass = dequipmentClass;
		// The UDA support must exist before any getter runs; equipment support is built here only
		// during a lazy fetch and otherwise on first use.
		initialize();
	}

	/**
	 * Wraps the throwing Delete so failures come back inside the returned Response instead of as
	 * an exception.
	 */
	public Response delete(Time asAsOfTime, String userDefinedTransactionID)
	{
		return delete(asAsOfTime, userDefinedTransactionID,null);
	}

	public Response delete(Time asAsOfTime, String userDefinedTransactionID, AccessPrivilege delPriv)
	{
		Response response=new Response();

		try
		{
			Delete(asAsOfTime, userDefinedTransactionID, delPriv);
		}
		catch(AlleviaException e)
		{
			response=e.getResponse();
		}

		return response;
	}

	public void Delete(Time asAsOfTime, String userDefinedTransactionID) throws AlleviaException
	{
		Delete(asAsOfTime, userDefinedTransactionID,null);
	}

	public void DeleteWithCUDSupport(Time asAsOfTime, String userDefinedTransactionID) throws AlleviaException
	{
		Delete(asAsOfTime, userDefinedTransactionID,getDeletePrivilegeWithCUDSupport());
	}

	/**
	 * The deleted event fires only after the manager call returns without throwing, so listeners
	 * never see a failed delete.
	 */
	public void Delete(Time asAsOfTime, String userDefinedTransactionID, AccessPrivilege delPriv) throws AlleviaException
	{
		delete_ (asAsOfTime, userDefinedTransactionID, delPriv);
		fireDeleted();
	}

	protected void delete_ (Time asAsOfTime, String userDefinedTransactionID, AccessPrivilege delPriv) throws AlleviaException
	{
		ServerImpl serverImpl=getServerImpl();
		EquipmentClassManager equipmentClassManager=serverImpl.getEquipmentClassManager();
		equipmentClassManager.delete(this, asAsOfTime, userDefinedTransactionID, delPriv);
	}

	/*
	 * (non-Javadoc)
	 * @see com.allevia.compatibility.client.ILinkObject#getLinkedObject(java.util.List)
	 */
	public void getLinkedObject(List list)
	{
		appendLinks(list, getEquipment());
	}

	/**
	 * Tests for equality of this EquipmentClass with another class.
	 * <br><br>
	 * Two EquipmentClasses are considered equal if their unique keys are equal.  If a key has not yet been
	 * assigned, as would be the case for an instance that was constructed and has not been saved, then
	 * the two references must reference the same object.
	 * <br><br>
	 * @param obj The other EquipmentClass to compare this one to.
	 * @return true if the 2 EquipmentClass instances are equal, as defined above; false otherwise.
	 */
	public boolean equals(Object obj)
	{
		boolean ret=false;

		if (obj instanceof EquipmentClass)
		{
			// An unsaved instance has no key yet (zero or negative), so only the same reference
			// counts as equal.
			if(getKey() <= 0)
			{
				ret = (this == (EquipmentClass) obj);
			}
			else
			{
				// Once a key exists, two separate instances with the same key are equal.
				ret = (getKey() == ((EquipmentClass) obj).getKey());
			}
		}
		return ret;
	}

	public String getClassType()
	{
		return "EquipmentClass";
	}

	/**
	 * Pushes the UDA values and the equipment assignments back into the data object before it is
	 * handed to the manager.
	 */
	protected Object getInnerData()
	{
		super.getInnerData();
		// Builds the equipment support on demand so the assignment array is written back even if
		// no equipment method was called.
		if(equipmentSupport==null) equipmentSupport=new EquipmentItemSupport(this,dequipmentClass.getEquipmentClassEquipment());
		dequipmentClass.setUserDefinedAttributes(udaSupport.getInnerData());
		dequipmentClass.setEquipmentClassEquipment((DEquipmentClassEquipment[])equipmentSupport.getInnerData());
		// The changed flag tells the receiver whether the assignment list must be rewritten.
		dequipmentClass.setEquipmentClassEquipmentChanged(equipmentSupport.isChanged());
		return dequipmentClass;
	}

	/**
	 * Replaces the wrapped data, for example after a fetch or refresh, and rebuilds the helpers
	 * from it.
	 */
	protected void setInnerData(DEquipmentClass equipmentClass)
	{

		super.setInnerData(equipmentClass);
		if(this.dequipmentClass!=null)
		{
			// The old UDA support is cleaned up before the new data replaces the data it was built
			// from.
			udaSupport.cleanup(); //removes data object belonging to previous instance
			udaSupport=null; //invalidate existing instance
		}
		this.dequipmentClass=equipmentClass;
		if(this.dequipmentClass!=null)
		{
			// Lazy fetch is on only for this initialize call so equipment support is rebuilt from
			// the fetched assignments; it is reset below whether or not data was given.
			setLazyFetch(true);//Load relationship objects data from the fetched data while lazy fetch is true
			initialize();    //Extract user extended attributes
			this.fireRefreshed();
		}
		setLazyFetch(false);
	}

	private void initialize()
	{
		udaSupport=new UDAInstance(this,dequipmentClass.getUserDefinedAttributes());
		if(isLazyFetch()) equipmentSupport=new EquipmentItemSupport(this,dequipmentClass.getEquipmentClassEquipment());
	}

	private void setLazyFetch(boolean lazyfetch)
	{
		this.lazyFetch=lazyfetch;
	}

	private boolean isLazyFetch()
	{
		return this.lazyFetch;
	}

	protected void refresh_() throws AlleviaException
	{
		ServerImpl serverImpl=getServerImpl();
		EquipmentClassManager equipmentClassManager=serverImpl.getEquipmentClassManager();
		equipmentClassManager.refresh(this);
	}

	protected void save_(Time asAsOfTime, String userDefinedTransactionID, AccessPrivilege accessPriv) throws AlleviaException
	{
		ServerImpl serverImpl=getServerImpl();
		EquipmentClassManager equipmentClassManager=serverImpl.getEquipmentClassManager();
		equipmentClassManager.save(this, asAsOfTime, userDefinedTransactionID, accessPriv);
	}

	public Response save()
	{
		return save(null, null, null);
	}

	/**
	 * Delegates to the manager, whose result tells whether the object was unloaded.
	 */
	public boolean unload()
	{
		return getServerImpl().getEquipmentClassManager().unloadObject(this);
	}

	/**
	 * Like delete, errors are returned in the Response instead of being thrown.
	 */
	public Response xref()
	{
		Response response=new Response();

		try
		{
			response.setResult(xref_());
		}
		catch(AlleviaException e)
		{
			response=e.getResponse();
		}

		return response;
	}

	protected XRefResults xref_() throws AlleviaException
	{
		ServerImpl serverImpl=getServerImpl();
		EquipmentClassManager equipmentClassManager=serverImpl.getEquipmentClassManager();
		return equipmentClassManager.xref(this);
	}

	/**
	 * Returns the user defined attribute support for this object.  This may return null if no UDA's are available or populated.
	 *
	 * @exclude
	 * @return The support instance containing the UDA's
	 */
	UDAInstance getUDA()
	{
		return udaSupport;
	}

	/**
	 * Gets the value of the user-defined attribute with the specified name.
	 *
	 * @param udaName The name of the UDA to return a value for.
	 * @return The associated value; may be a String of Double
	 * @throws AlleviaException If the name is not one of this EquipmentClass's UDAs.
	 */
	public Object getUDA(String udaName) throws AlleviaException
	{
		return udaSupport.getUDA(udaName);
	}

	/**
	 * Sets the value of the user-defined attribute with the specified name.
	 *
	 * @param value The value to set; may be a String of Double
	 * @param udaName The name of the UDA to set a value for.
	 * @throws AlleviaException If the name is not one of this EquipmentClass's UDAs,
	 * an invalid name was specified, or the type does not match the UDA type.
	 */
	public void setUDA(Object value, String udaName) throws AlleviaException
	{
		udaSupport.setUDA(value, udaName);
	}

	/**
	 * Gets the i'th user-defined attribute value.
	 *
	 * @param udaIndex Associated with the i-th value to return.
	 * @return The value, as a String, for the i'th user-defined attribute of this {@link EquipmentClass}
	 */

	public String getUDA(int udaIndex)
	{
		// The index is mapped to a UDA key using the five-column layout of this class.
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, udaIndex));
	}

	/**
	 * Sets the value of the i'th user-defined attribute.
	 *
	 * @param value The value to set.
	 * @param udaIndex Associated with the i-th value to return.
	 */

	public void setUDA(String value, int udaIndex)
	{
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, udaIndex), value);
	}

	/**
	 * Gets the maximum number of UDAs available to this object.
	 *
	 * @return The total number of UDA values (type DOUBLE, LONG, and
	 * STRING combined) allowed for objects of this class. This method allows clients
	 * to loop through the UDAs without interrogating the UDAValue type.
	 */
	public int getUDACount()
	{
		return TOTAL_UDA_COLUMN;
	}

	/**
	 * Adds an Equipment item to this {@link EquipmentClass}.
	 *
	 * <br><br>
	 * @param equipment An valid ({@link Equipment#isNew()} == false), non-null item.
	 * @throws AlleviaException If the Equipment is null or is new.
	 */

	public void addEquipment(Equipment equipment) throws AlleviaException
	{
		// Null and unsaved equipment are rejected because an assignment needs a stored equipment
		// key.
		if(equipment==null)
		{
			throw ErrorHandling.createAlleviaException(this, "0127", new String[]{"Equipment"});

		}
		else if (equipment.isNew())
		{
			throw ErrorHandling.createAlleviaException(this, "0415", new String[]{equipment.toString()});
		}
		if(equipmentSupport==null) equipmentSupport=new EquipmentItemSupport(this,dequipmentClass.getEquipmentClassEquipment());
		equipmentSupport.addObject(equipment);
	}

	/**
	 * Gets the keys for the list of Equipment items assigned to this
	 * {@link EquipmentClass}.
	 *
	 * @return An arrary of keys for the list of Equipment items assigned to this
	 * {@link EquipmentClass}.
	 */
	public long[] getEquipmentKeys()
	{
		if(equipmentSupport==null) equipmentSupport=new EquipmentItemSupport(this,dequipmentClass.getEquipmentClassEquipment());
		return listToLongArray(equipmentSupport.extractObjectKeys());
	}

	/**
	 * Gets a list of the names for the Equipment items assigned to this {@link EquipmentClass}.
	 *
	 * @return A list of strings of the equipment items.
	 */
	public Vector getEquipmentNames()
	{
		if(equipmentSupport==null) equipmentSupport=new EquipmentItemSupport(this,dequipmentClass.getEquipmentClassEquipment());
		Vector names=equipmentSupport.extractObjectNames();
		return names;

	}

	/**
	 * Gets all the Equipment items assigned to this {@link EquipmentClass}.
	 *
	 * @return A list of the {@link Equipment} items assigned to this {@link EquipmentClass}.
	 */
	public Vector getEquipment()
	{
		if(equipmentSupport==null) equipmentSupport=new EquipmentItemSupport(this, dequipmentClass.getEquipmentClassEquipment());
		return equipmentSupport.extractObjects();
	}

	/**
	 * Removes the specified Equipment from this {@link EquipmentClass}.
	 *
	 * @param equipment The object to remove.
	 */
	public void removeEquipment(Equipment equipment)
	{
		if(equipmentSupport==null) equipmentSupport=new EquipmentItemSupport(this,dequipmentClass.getEquipmentClassEquipment());
		equipmentSupport.removeObject(equipment);

	}

	/**
	 * Removes the specified Equipment from this equipment class.
	 *
	 * @param keySimple The key of the object
	 * to remove.
	 */
	public void removeEquipment(long keySimple)
	{
		if(equipmentSupport==null) equipmentSupport=new EquipmentItemSupport(this,dequipmentClass.getEquipmentClassEquipment());
		equipmentSupport.removeObject(keySimple);
	}

	/**
	 * Removes the specified Equipment from this equipment class.
	 *
	 * @param name The name of the equipment
	 * to remove.
	 */
	public void removeEquipment(String name)
	{
		if(equipmentSupport==null) equipmentSupport=new EquipmentItemSupport(this,dequipmentClass.getEquipmentClassEquipment());
		equipmentSupport.removeObject(name);
	}

	/**
	 * Sets the {@link AccessPrivilege} necessary to update this object.
	 *
	 */
	public void setUpdatePrivilege(AccessPrivilege updPriv)
	{
		long oldPriv=((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as -1.
		long newPriv=updPriv==null?-1:updPriv.getKey();
		((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(newPriv);
		// Listeners receive both the old and new privilege keys.
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldPriv, newPriv);
	}

	/**
	 * Sets the {@link AccessPrivilege} necessary to delete this object.
	 *
	 */
	public void setDeletePrivilege(AccessPrivilege delPriv)
	{
		long oldPriv=((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
		long newPriv=delPriv==null?-1:delPriv.getKey();
		((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(newPriv);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldPriv, newPriv);
	}

	/**
	 * Gets the {@link AccessPrivilege} necessary to update thsi object.
	 *
	 * @return The AccessPrivilege required to update this object, or null if unset or not retrievable.
	 */
	public AccessPrivilege getUpdatePrivilege()
	{
		// Lookup failures are logged and reported as null, not thrown.
		AccessPrivilege ret = null;
		try
		{
			ret = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
		}
		catch(AlleviaException de)
		{
			EventLog.logException(de, this, "getUpdatePrivilege()");
		}
		return(ret);
	}

	/**
	 * Gets the {@link AccessPrivilege} necessary to delete this object.
	 *
	 * @return The AccessPrivilege required to delete this object, or null if unset or not retrievable.
	 */
	public AccessPrivilege getDeletePrivilege()
	{
		AccessPrivilege ret = null;
		try
		{
			ret = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
		}
		catch(AlleviaException de)
		{
			EventLog.logException(de, this, "getDeletePrivilege()");
		}
		return(ret);
	}

	/**
	 * Resolves the Equipment objects for the assignments: from the server when the data object
	 * carries a nonzero modification flag, otherwise from the local support. Returns null when the
	 * class has no name.
	 */
	private Vector getInnerEquipments()
	{
		Vector equipments=null;
		if(this.getName()!=null)
		{
			if(dequipmentClass.getModificationFlag()!=0)
			{
				try
				{
					ServerImpl serverImpl=getServerImpl();
					EquipmentManager equipmentManager=serverImpl.getEquipmentManager();
					equipments=equipmentManager.getEquipmentsByEquipmentClassKey(this.getKey());
				}
				catch(AlleviaException de)
				{
					// A failed lookup leaves the result null.
					de.printStackTrace();
				}
			}
			else
			{
				if(equipmentSupport==null) equipmentSupport=new EquipmentItemSupport(this,dequipmentClass.getEquipmentClassEquipment());
				equipments=(Vector)equipmentSupport.getAllObjects();
			}
		}

		return equipments;
	}

	/**
	 * Keeps the equipment assignments of this class as ClassItems wrapping
	 * DEquipmentClassEquipment records.
	 */
	class EquipmentItemSupport extends ClassItemSupport
	{
		EquipmentItemSupport(AbstractClient owner, DEquipmentClassEquipment[] items)
		{
			super(owner, items);
		}

		protected Class getInnerType()
		{
			return DEquipmentClassEquipment.class;
		}

		protected Object toInnerData(Object o)
		{
			DEquipmentClassEquipment ret = (DEquipmentClassEquipment)(((ClassItem)o).getInnerData());
			return ret;
		}

		protected Object fromInnerData(Object o)

		{
			ClassItem ret = new ClassItem((DEquipmentClassEquipment)o);
			populateItemObject(ret);
			return ret;
		}

		protected void setInnerData(Object[] innerData)
		{
			// A null array leaves the current list untouched.
			if(innerData == null)
			{
				return;
			}
			objects = new Vector(innerData.length);
			// Resolved once for the whole loop rather than per item.
			Vector equipments=EquipmentClass.this.getInnerEquipments();
			for(int i=0; i<innerData.length; i++)
			{
				ClassItem element=new ClassItem((DEquipmentClassEquipment)innerData[i]);
				if(element.getItemObject()==null)
				{
					Object equipment=getEquipment(equipments,(DEquipmentClassEquipment)innerData[i]);
					if(equipment!=null) element.setItemObject(equipment);
				}
				// A null record is skipped, so the list can be shorter than the array.
				if(innerData[i] != null)
				{
					objects.add(element);
				}
			}
		}

		/**
		 * Looks in the given list by key first; if absent, the first audit revision fetched for
		 * that key is used, and null if there is none or the lookup fails.
		 */
		private Object getEquipment(Vector equipments, DEquipmentClassEquipment data)
		{
			for(int i=0;i<equipments.size();i++)
			{
				Equipment equipment=(Equipment)equipments.get(i);
				if(data.getObjectKey()==equipment.getKey()) return equipment;
			}
			try{
				ServerImpl serverImpl=EquipmentClass.this.getServerImpl();
				EquipmentManager equipmentManager=serverImpl.getEquipmentManager();
				List rev=equipmentManager.getAuditRevisions(data.getObjectKey(), Integer.MAX_VALUE);
				return rev.isEmpty() ? null: rev.get(0);
			}
			catch(AlleviaException de)
			{
			}
			return null;
		}

		protected ClassItem addObject(Keyed o)
		{
			// Each new assignment gets a fresh empty record, which the base class fills from the
			// added object.
			return super.addObject(o,new DEquipmentClassEquipment());
		}
	}
}
