package com.allevia.compatibility.client;

import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DList;
import com.allevia.plantops.common.dataobjects.DListItem;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.common.utility.DataConverter;
import com.allevia.plantops.common.utility.DataTypeMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * The DsList class represents a list of primitive or object values.
 */
public class DsList extends Categorical implements IAccessControl, ILinkObject, IUpdateDeleteAccessControlled
{
	private DList mInnerData = null;
	private ListValueSupport valueSupport = null;
	private AccessControlSupport accessCtrlSupport = null;
	/** An int value indicating the list type is Object. */
	public static final short	TYPE_OBJECT			= 8;
	/** An int value indicating the list type is String. */
	public static final short	TYPE_STRING			= 4;
	
	private static final short OFFSET = 1000;
	
	/** An int value indicating the list object type is Account. */
	public static final short	OBJECT_TYPE_ACCOUNT					= 1;
	/** An int value indicating the list object type is Bill of Material. */
	public static final short	OBJECT_TYPE_BOM						= 2;
	/** An int value indicating the list object type is Carrier. */
	public static final short	OBJECT_TYPE_CARRIER					= 5;
	/** An int value indicating the list object type is Checklist. */
	public static final short	OBJECT_TYPE_CHECKLIST				= 6;
	/** An int value indicating the list object type is User Defined class. */
	public static final short	OBJECT_TYPE_DATADICTCLASS			= 141;
	/** An int value indicating the list object type is DCSDefinition. */
	public static final short	OBJECT_TYPE_DCSDEFINITION			= 8;
	/** An int value indicating the list object type is Equipment. */
	public static final short	OBJECT_TYPE_EQUIPMENT				= 12;
	/** An int value indicating the list object type is Form. */
	public static final short	OBJECT_TYPE_FORM					= 13;
	/** An int value indicating the list object type is Image. */
	public static final short	OBJECT_TYPE_IMAGE					= 14;
	/** An int value indicating the list object type is Hierarchy. */
	public static final short	OBJECT_TYPE_HIERARCHY				= 15;
	/** An int value indicating the list object type is List. */
	public static final short	OBJECT_TYPE_LIST					= 17;
	/** An int value indicating the list object type is Location. */
	public static final short	OBJECT_TYPE_LOCATION				= 18;
	/** An int value indicating the list object type is Master Recipe. */
	public static final short	OBJECT_TYPE_MASTERRECIPE			= 107;
	/** An int value indicating the list object type is Message Pack. */
	public static final short	OBJECT_TYPE_MESSAGEPACK				= 20;
	/** An int value indicating the list object type is Named Filter. */
	public static final short	OBJECT_TYPE_NAMEDFILTER				= 66;
	/** An int value indicating the list object type is Part. */
	public static final short	OBJECT_TYPE_PART					= 21;
	/** An int value indicating the list object type is Process BOM. */
	public static final short	OBJECT_TYPE_PROCESSBOM				= 109;
	/** An int value indicating the list object type is Production Line. */
	public static final short	OBJECT_TYPE_PRODUCTIONLINE			= 23;
	/** An int value indicating the list object type is Production Queue. */
	public static final short	OBJECT_TYPE_PRODUCTIONQUEUE			= 24;
	/** An int value indicating the list object type is Resource Condition. */
	public static final short	OBJECT_TYPE_RESOURCECONDITION		= 26;
	/** An int value indicating the list object type is Data Definition. */
	public static final short	OBJECT_TYPE_REPORTDATADEFINITION	= 115;
	/** An int value indicating the list object type is Report Design. */
	public static final short	OBJECT_TYPE_REPORTDESIGN			= 117;
	/** An int value indicating the list object type is Resource Route. */
	public static final short	OBJECT_TYPE_RESOURCEROUTE			= 28;
	/** An int value indicating the list object type is Route. */
	public static final short	OBJECT_TYPE_ROUTE					= 30;
	/** An int value indicating the list object type is Route Operation. */
	public static final short	OBJECT_TYPE_ROUTEOPERATION			= 32;
	/** An int value indicating the list object type is Station. */
	public static final short	OBJECT_TYPE_STATION					= 38;
	/** An int value indicating the list object type is Subroutine. */
	public static final short	OBJECT_TYPE_SUBROUTINE				= 16;
	/** An int value indicating the list object type is Test Definition. */
	public static final short	OBJECT_TYPE_TESTDEFINITION			= 41;
	/** An int value indicating the list object type is User. */
	public static final short	OBJECT_TYPE_USER					= 48;
	/** An int value indicating the list object type is Workcenter. */
	public static final short	OBJECT_TYPE_WORKCENTER				= 51;
	/** An int value indicating the list object type is WorkInstruction. */
	public static final short	OBJECT_TYPE_WORKINSTRUCTION			= 53;
	
	/**
	 * Creates a new string list that allows duplicates.
	 * 
	 * @param server Server object
	 * 
	 */
	protected DsList(Server server)
	{
		// Delegating first creates the support objects from an empty DList. The type and duplicate
		// flag set below must follow that, because they write straight into mInnerData.
		this(new DList(), server);
		// Marks the object as not yet saved, so it has no key yet and equals() compares it by
		// identity only.
		markNew();
		// A list built this way is always a string list that allows duplicates, until setListType
		// or setType changes it.
		mInnerData.setType(TYPE_STRING);
		mInnerData.setAllowDuplicates(true);
	}

	/**
	 * Creates a new Client DsList object given the inner data object.
	 * @param innerData an inner data object
	 * @param server the Server associated with the client handle
	 */
	protected DsList(DList innerData, Server server)
	{
		// The superclass receives the same DList, so both levels share one inner object.
		super(innerData, server);
		mInnerData = innerData;
		// Builds the value and access-control helpers from the items and access info the DList
		// carries now.
		initialize(mInnerData);
	}

	/**
	 * Gets the class type.
	 * @return String
	 */
	public String getClassType()
	{
		return "DsList";
	}
	
	/**
	 * {@inheritDoc}
	 * <br>Override to return inner data object.
	 * @return the inner data list
	 */
	protected Object getInnerData()
	{
		// The superclass result is discarded. Only its side effects on the shared inner object
		// matter here.
		super.getInnerData();
		
		// Copies the edited values back into the DList before it is handed out, so a save sends
		// the current items and not the ones loaded at construction.
		mInnerData.setListItems(valueSupport.getInnerData());
		// Passing the changed flag along tells the receiver whether the item rows need rewriting
		// at all.
		mInnerData.setListItemsChanged(valueSupport.isChanged());
		mInnerData.setAccessControlInfo(accessCtrlSupport.getInnerData());
		
		return mInnerData;
	}
	
	/**
	 * {@inheritDoc}
	 * <br>Override to initialize list specific fields.
	 * @param list the inner data list
	 */
	protected void setInnerData(DList list)
	{
		super.setInnerData(list);
		
		// On replacement the old helper must stop listening for save events. Otherwise a save
		// would still clear the changed flag of a discarded helper.
		if (mInnerData != null)
		{
			valueSupport.cleanup();
			valueSupport = null;
			accessCtrlSupport = null;
		}
		mInnerData = list;
		// With a null list the helpers stay null. Later calls that use valueSupport or
		// accessCtrlSupport would then fail until a list is set again.
		if (mInnerData != null)
		{
			initialize(mInnerData);
			// Listeners are told only after the new helpers exist, so their reads see the new
			// data.
			fireRefreshed();
		}
	}
	
	/**
	 * The helper objects always mirror the given DList. Call this again whenever the inner object
	 * changes.
	 */
	private void initialize(DList list) {
		valueSupport = new ListValueSupport(this, list.getListItems());
		accessCtrlSupport = new AccessControlSupport(this, list.getAccessControlInfo());
	}

	/**
	 * {@inheritDoc}
	 * <br>Override to pass <code>null</code> as the <code>DeleteAccessPrivilege</code> object.
	 * @param auditTime the audit time to use
	 * @param auditNote the audit note to use
	 * @return <code>Response</code> object with standard details
	 * @see #Delete(Time, String, AccessPrivilege)
	 */
	public Response delete(Time auditTime, String auditNote)
	{
		return delete(auditTime, auditNote, null);
	}

	/**
	 * Deletes the list and returns a response with details about the deletion.
	 * <p>
	 * If an exception is thrown,
	 * the operation is a failure and the response of the exception is returned.
	 * No exceptions are thrown.
	 * <p>
	 * @param auditTime the audit time to use
	 * @param auditNote the audit note to use
	 * @param privilege the privilege to use to delete the object
	 * @return <code>Response</code> object with standard details
	 * @see #Delete(Time, String, AccessPrivilege)
	 */
	public Response delete(Time auditTime, String auditNote, AccessPrivilege privilege)
	{
		// A fresh Response stands for success. It is replaced only if the delete throws.
		Response response = new Response();
		try
		{
			Delete(auditTime, auditNote, privilege);
		}
		catch (AlleviaException e)
		{
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * {@inheritDoc}
	 * <br>Override to pass <code>null</code> as the <code>DeleteAccessPrivilege</code> object.
	 * @param time the audit time to use
	 * @param note the audit note to use
	 * @throws com.allevia.compatibility.client.AlleviaException if a Allevia Error occurs
	 * @see #Delete(Time, String, AccessPrivilege)
	 */
	public void Delete(Time time, String note) throws AlleviaException
	{
		Delete(time, note, null);
	}

	/**
	 * {@inheritDoc}
	 * <br>
	 * @param time the audit time to use
	 * @param note the audit note to use
	 * @throws com.allevia.compatibility.client.AlleviaException if a Allevia Error occurs
	 * @see #Delete(Time, String, AccessPrivilege)
	 */
	public void DeleteWithCUDSupport(Time time, String note) throws AlleviaException
	{
		Delete(time, note, getDeletePrivilegeWithCUDSupport());
	}

	/**
	 * {@inheritDoc}
	 * <br>Override to pass <code>DeleteAccessPrivilege</code> to manager object.  Fires
	 * <code>delete</code> event if no exceptions occur.
	 * @param time the audit time to use
	 * @param note the audit note to use
	 * @param privilege the privilege to use to delete the object
	 * @throws com.allevia.compatibility.client.AlleviaException if a Allevia Error occurs
	 */
	public void Delete(Time time, String note, AccessPrivilege privilege) throws AlleviaException
	{
		// fireDeleted runs only when the manager call returns normally. A thrown exception skips
		// the event.
		delete_(time, note, privilege);
		fireDeleted();
	}

	/**
	 * Deletes the database entity.  Calls manager to handle entity.
	 * @param time the audit time to use
	 * @param note the audit note to use
	 * @param privilege the privilege to use to delete the object
	 * @throws com.allevia.compatibility.client.AlleviaException if a Allevia Error occurs
	 */
	protected void delete_(Time time, String note, AccessPrivilege privilege) throws AlleviaException
	{
		getServerImpl().getListManager().delete(this, time, note, privilege);
	}

	/**
	 * Refreshes the database entity.  Calls manager to handle entity.
	 * @throws com.allevia.compatibility.client.AlleviaException if a Allevia Error occurs
	 */
	protected void refresh_() throws AlleviaException
	{
		getServerImpl().getListManager().refresh(this);
	}

	/**
	 * Saves without audit time, audit note or privilege.
	 * <p>
	 * If an exception is thrown, the operation is a failure and a response is
	 * returned with details of the failure.  No exceptions are thrown.
	 * <p>
	 * @return <code>Response object</code> with standard details
	 */
	public Response save()
	{
		return save(null, null, null);
	}

	/**
	 * Saves the database entity.  Calls manager to handle entity.
	 * @param auditTime the audit time to use
	 * @param auditNote the audit note to use
	 * @param privilege the privilege to use when saved using Add
	 * @throws com.allevia.compatibility.client.AlleviaException if a Allevia Error occurs
	 */
	protected void save_(Time auditTime, String auditNote, AccessPrivilege privilege) throws AlleviaException
	{
		getServerImpl().getListManager().save(this, auditTime, auditNote, privilege);
	}	

	/**
	 * Returns a Response object containing the XRefResults for this Categorical.
	 * @see XRefResults
	 * @return the list entity XRef results
	 */
	public Response xref()
	{
		// On failure the result is the exception's response, so callers must check the response
		// rather than expect a result.
		Response response = new Response();
		try
		{
			response.setResult(xref_());
		}
		catch (AlleviaException e)
		{
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Returns the XRefResults for this Categorical.
	 * @return the list entity XRef results
	 * @throws com.allevia.compatibility.client.AlleviaException if a Allevia Error occurs
	 */
	protected XRefResults xref_() throws AlleviaException
	{
		return getServerImpl().getListManager().xref(this);
	}

	/**
	 *	Appends the linked objects to the given List.
	 *	@param links a List to populate; unchanged if no links
	 */
	public void getLinkedObject(List links)
	{
		if (getType() == TYPE_OBJECT)
			appendLinks(links, getItems());
	}

	/**
	 * Tests if obj is a DsList with the same key as this DsList.
	 * Unsaved lists are only equal to themselves.
	 * @param obj for test
	 * @return true if they are equal, else false
	 */
	public boolean equals(Object obj)
	{
		boolean retVal = false;
		if(obj instanceof DsList)
		{
			// A key of zero or less means the list is unsaved, so only the same instance counts as
			// equal. Saved lists are equal when their keys match, whatever their content.
			if(getKey() <= 0)
				retVal = (this == (DsList) obj);
			else
			  retVal = (getKey() == ((DsList) obj).getKey());
		}
		return retVal;
	}
	
	public void checkIn(boolean saved) throws Exception {
	  checkIn(saved, null);
	}
	public void checkIn(boolean saved, AccessPrivilege accessPrivilege) throws Exception {
	  getServerImpl().getListManager().checkIn(this, saved, accessPrivilege);
	  // Clears the local checked-out user only after the server call succeeded. A key of 0 stands
	  // for "not checked out".
	  accessCtrlSupport.setCheckedOutUserKey(0L);
	  fireAccessChanged(2, saved);
	}
	public void checkOut(boolean force) throws Exception {
	  checkOut(force, null);
	}
	public void checkOut(boolean force, AccessPrivilege accessPrivilege) throws Exception {
	  getServerImpl().getListManager().checkOut(this, force, accessPrivilege);
	  // The logged-in user becomes the local checkout owner, again only after the server accepted
	  // the checkout.
	  accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
	  fireAccessChanged(4, force);
	}
	public short getAccessLevel() {
	  return accessCtrlSupport.getAccessLevel();
	}
	public User getCheckedOutBy() {
	  return accessCtrlSupport.getCheckedOutUser();
	}
	public int getVersion() {
	  return accessCtrlSupport.getVersion();
	}
	public boolean isCheckedOut() {
	  return accessCtrlSupport.isCheckedOut();
	}
	public void setAccessLevel(short v) throws Exception {
	  setAccessLevel(v, null);
	}
	public void setAccessLevel(short v, AccessPrivilege accessPrivilege) throws Exception {
	  getServerImpl().getListManager().changeAccessLevel(this, v, accessPrivilege);
	  // The local level is updated only after the server change returns without an exception.
	  accessCtrlSupport.setAccessLevel(v);
	  fireAccessChanged(v);
	}
	public void setVersion(int v) {
	  accessCtrlSupport.setVersion(v);
	}
	public void undoCheckOut()  throws Exception {
	  undoCheckOut(null);
	}
	public void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception {
	  getServerImpl().getListManager().undoCheckOut(this, accessPrivilege);
	  // As in checkIn, a key of 0 marks the list as no longer checked out.
	  accessCtrlSupport.setCheckedOutUserKey(0L);
	  fireAccessChanged(8);
	}
	
  /**
   * Retrieves the values in the list
   * @return the values in the list
   */
	public java.util.List getItems()
	{
	  java.util.List list = valueSupport.getObjectValues();
	  // Returns a new Vector each time, so changing the result does not change the list. An empty
	  // list is returned as an empty Vector, never null.
	  return list != null ? new Vector(list) : new Vector();
	}

	public Vector getValues()
	{
	  String []array = valueSupport.getValues();
	  // For object lists these strings come from each object's toString, not from the stored keys.
	  return array != null ? new Vector(Arrays.asList(array)) : new Vector();
	}
	
	/**
	 * Sets the values in the list.  Only applies to lists of type
	 * <code>TYPE_STRING</code>.
	 * @param v the values to put in the list
	 */
	public void setValues(Vector v)
	{
		// Calls on object lists are silently ignored.
		if (getType() == TYPE_STRING)
		{
			String [] newList = null;
			if (v != null && v.size() > 0)
			{
				// An empty or null Vector is stored as null values, which leaves the item list
				// null as well.
				newList = (String []) v.toArray(new String[v.size()]);
			}
			// The old value must be read before the change, or the event would report identical
			// old and new values.
			Vector old = getValues();
			valueSupport.setValues(newList);
			firePropertyChange("values", old, getValues());
		}
	}
	
	/**
	 * Sets the values in the list.
	 * @param items the values to put in the list
	 */
	public void setItems(List items) {
	  if (items != null) {
	    // Validation runs on every item before anything changes. One bad item throws and leaves
	    // the list as it was.
	    validateItems(items);
	    List oldItems = getItems();
	    // The given list itself becomes the item store. Later changes the caller makes to it alter
	    // this list without any event.
	    valueSupport.setObjectValues(items);
	    firePropertyChange("items", oldItems, getItems());
	  }
	}
	
	public void addItem(Object item) {
		if (item != null) {
			validateItem(item);
			List oldItems = getItems();
			valueSupport.add(item);
			firePropertyChange("items", oldItems, getItems());
		}
	}

	public void addItems(List items) {
		if (items != null) {
			validateItems(items);
			List oldItems = getItems();
			valueSupport.addAll(items);
			firePropertyChange("items", oldItems, getItems());
		}
	}

	public void removeItem(int idx) {
    List oldItems = getItems();
    // An index outside the list is ignored, but a property change event is still fired.
    valueSupport.remove(idx);
    firePropertyChange("items", oldItems, getItems());
	}
	public void removeItem(Object item) {
	  if (item != null) {
	    List oldItems = getItems();
	    valueSupport.remove(item);
	    firePropertyChange("items", oldItems, getItems());
	  }
	}
	public void removeItems(List items, boolean removeAllOccurrences) {
		if (items != null) {
			List oldItems = getItems();
			// When duplicates are not allowed each value occurs at most once, so removing every
			// occurrence is the same as removing one.
			if (removeAllOccurrences || !isAllowDuplicates())
				valueSupport.removeAll(items);
			else
				valueSupport.removeOccurences(items);
			firePropertyChange("items", oldItems, getItems());
		}
	}
	
	public Object getItem(int idx) {
		return valueSupport.getObjectValue(idx);
	}

  /**
   * {@inheritDoc}
   * <br>Override to return the list name
   * @return the list name
   */  
  public String toString()
  {
  	return getName();
  }

  /**
   * tests if list allows duplicates
   * @return if list allows duplicates
   */
  public boolean isAllowDuplicates() {
  	return mInnerData.isAllowDuplicates();
  }

  /**
   * changes if list allows duplicates
   * @param allowDuplicates the new allowDuplicates boolean
   */
  public void setAllowDuplicates(boolean allowDuplicates) {
    boolean od = isAllowDuplicates();
    mInnerData.setAllowDuplicates(allowDuplicates);
    firePropertyChange("allowDuplicates", od, isAllowDuplicates());
  }
  
  /**
   * Retrieves the type of objects in the list
   * @return the type of objects in the list
   */
  public short getObjectType() {
    return mInnerData.getObjectType();
  }

  /**
   * Retrieves the type of objects in the list as a String
   * @return the type of objects in the list as a String
   */
  public String getListObjectTypeString() {
    return DataTypeMapper.getClassNameByType(getObjectType());
  }

  /**
   * Retrieves the element type of the list
   * @return either TYPE_STRING or TYPE_OBJECT
   */
  public short getType() {
    return mInnerData.getType();
  }
  
  /**
   * Retrieves the type of the list as a String.
   * @return the type of the list as a String
   */
  public String getListTypeString() {
    return DataTypeMapper.convertToItemTypeString(getType());
  }

  
  /**
   * Gets the list type.
   * @return the object type for object lists, otherwise 1000 + TYPE_STRING
   */
  public short getListType() {
    // Encodes element type and object type in one short. Object lists report their object type,
    // and string lists report 1000 + 4 = 1004.
    if (getType() == TYPE_OBJECT)
      return getObjectType();
    else
      return (short) (OFFSET + TYPE_STRING);
  }

  /**
   * Determines whether the list type can be set.  The is controlled by checking
   * if the list contains items.  Only empty lists will be allowed to set type.
   * @return true if empty
   */
  public boolean canSetListType() {
    java.util.List items = getItems();
    // A list whose items are null counts as empty, so its type may be changed.
    return items == null || items.size() == 0;
  }
  
  /**
   * Sets the list type.  This must be a unique constant for each class and primitive.
   * <ul>
   * <li>Primitive(1000 + <i>DataDictionary.TYPE_XXXX</i>).
   * <li>Class(<i>IObjectTypes.OBJECT_TYPE_XXXX</i>)
   * </ul>
   * @param type the list type
   */
  public void setListType(short type) {
    short old = getListType();
    // Values above 1000 are primitive types. For example 1004 becomes type 1004 - 1000 = 4
    // (TYPE_STRING) with object type -1. Any other value makes an object list of that object type.
    if (type > 1000) {
      mInnerData.setType((short) (type - 1000));
      mInnerData.setObjectType((short) -1);
    } else {
      mInnerData.setType(TYPE_OBJECT);
      mInnerData.setObjectType(type);
    }
    // Existing values are dropped because they may not fit the new type. This marks the list as
    // changed.
    valueSupport.setValues(null);
    firePropertyChange("listType", old, getListType());
  }
  
  /**
   * Sets the type of objects in the list
   * @param objectType the type of objects in the list
   */
  public void setObjectType(short objectType) {
    short old = getObjectType();
    mInnerData.setObjectType(objectType);
    firePropertyChange("objectType", old, getObjectType());
  }

  /**
   * Sets the element type of the list
   * @param type either TYPE_STRING or TYPE_OBJECT
   */
  public void setType(short type) {
    short old = getType();
    mInnerData.setType(type);
    firePropertyChange("type", old, getType());
  }
  
  /* 
   * Validates each item of the list to add
   * @param coll the items to be added
   */
  protected void validateItems(List coll) {
  	for (Iterator it = coll.iterator(); it.hasNext();) {
  		Object o = it.next();
  		validateItem(o);
  	}
	}

	/**
	 * Checks that the item fits the list type and duplicate rules.
	 * @param o the item to check
	 * @throws IllegalArgumentException if the item is not allowed in the list
	 */
	protected void validateItem(Object o) {
		// see if list type conflicts
			if (getType() == TYPE_OBJECT)
			{
				Class clazz = getClientClass(getObjectType());
				// Objects must be exactly the client class for the object type. Only for carrier
				// lists is a direct subclass of that class accepted too.
				if (!(clazz.equals(o.getClass()) || (getObjectType() == OBJECT_TYPE_CARRIER && clazz.equals(o.getClass().getSuperclass()))))
					throw new IllegalArgumentException("List only allows "+com.allevia.core.utility.Utility.stripClassName(clazz.getName())+" objects.");
			}
				
			// List does not allow duplicate data
			java.util.List values = getItems();
			// The duplicate check uses equals, so for keyed objects two instances with the same
			// key count as duplicates.
			if (!isAllowDuplicates() && values != null && values.contains(o))
				throw new IllegalArgumentException("List doesn't allow duplicate elements");
	}
	
  ////////////////////////////////////////////////////////////////////////////////
  /**
   * Sets the update privilege key for this list.
   * The privilege referenced by this key is used when update administration privilege
   * is requested for this object.
   * 
   * @param updateAccessPrivilege the update acess privilege object
   */
  public void setUpdatePrivilege(AccessPrivilege updateAccessPrivilege)
	{
	  long oldVal = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
	  // Null is stored as key -1, which clears the privilege.
	  long newVal = (updateAccessPrivilege == null ? -1 : updateAccessPrivilege.getKey());
		((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(newVal);
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldVal, newVal);
	}

	/**
	 * Sets the delete privilege key for this list.
	 * The privilege referenced by this key is used when delete administration privilege
	 * is requested for this object.
	 * 
	 * @param deleteAccessPrivilege the delete acess privilege object
	 */
	public void setDeletePrivilege(AccessPrivilege deleteAccessPrivilege)
	{
	  long oldVal = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
	  long newVal = (deleteAccessPrivilege == null ? -1 : deleteAccessPrivilege.getKey());
		((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(newVal);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldVal, newVal);
	}


	/**
	 * Gets the update privilege object for this list that is used 
	 * when update administration privilege is requested for this object.
	 * @return the update privilege object
	 */
	public AccessPrivilege getUpdatePrivilege()
	{
	  AccessPrivilege accessPrivilege = null;
		try {
			// A lookup failure is logged and not thrown, so callers get null on error as well as
			// when no privilege is set.
			accessPrivilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
		}
		catch (AlleviaException e) {
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}
		return accessPrivilege;
	}

	/**
	 * Gets the delete privilege object for this list that is used 
	 * when delete administration privilege is requested for this object.
	 * @return the delete privilege object
	 */
	public AccessPrivilege getDeletePrivilege()
	{
	  AccessPrivilege accessPrivilege = null;
		try {
			accessPrivilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
		}
		catch (AlleviaException e) {
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
		return accessPrivilege;
	}

	/**
	 * Keeps the items in two parallel forms: raw strings (keys for object lists) and client
	 * objects. Every change to one form must rebuild the other and set the changed flag.
	 */
	class ListValueSupport implements KeyedStatusListener
	{
	  protected AbstractClient owner;
	  protected String [] values;
	  protected java.util.List objectValues;
	  protected boolean changed = false;
	  
	  ListValueSupport(AbstractClient owner, DListItem[] items)
	  {
	    this.owner = owner;
	    setInnerData(items);
	    // Registers for the owner's save events so the changed flag resets after each save.
	    // cleanup() must undo this.
	    if (owner instanceof Keyed) ((Keyed) owner).addKeyedStatusListener(this);
	  }
	  
	  final protected void cleanup()
	  {
	    if (owner instanceof Keyed) ((Keyed) owner).removeKeyedStatusListener(this);
	  }
	  
	  public void objectSaved(KeyedStatusEvent event)
	  {
	    // A successful save means the stored items now match the local ones.
	    setChanged(false);
	  }
	  
	  public void objectRefreshed(KeyedStatusEvent event)
	  {
	    
	  }
	  
	  public void objectDeleted(KeyedStatusEvent event)
	  {
	    
	  }
	  
	  protected boolean isChanged()
	  {
	    return changed;
	  }
	  
	  protected void setChanged(boolean value)
	  {
	    // The flag is only stored. No event is fired when it changes.
	    if (changed  != value)
      {
        changed = value;
      }
	  }
	  
	  DListItem[] getInnerData()
	  {
	    if (values != null) {
		    // Item order is written as the array index, 0 to n-1, so a round trip keeps the
		    // sequence.
		    DListItem []listValues = new DListItem[values.length];
		    for (int i = 0; i < values.length; i++)
		    {
		      listValues[i] = new DListItem();
		      listValues[i].setItemOrder(i);
		      listValues[i].setItemValue(values[i]);
		    }
		    return listValues;
	    }
	    else return null;
	  }
	  
	  private void setInnerData(Object[] listValues)
	  {
	    // Null items yield an empty array, not null.
	    values = new String[listValues != null ? listValues.length : 0];
		  for (int i = 0; i < values.length; i++)
		  {
		    DListItem item = (DListItem) listValues[i];
		    // Each item goes into the slot given by its order, not by its position. Orders must be
		    // unique and lie in 0..n-1, or a slot stays null or the index is out of range.
		    values[item.getItemOrder()] = item.getItemValue();
		 }
		  populateObjectValues();
	  }

	  String[] getValues()
	  {
	    if (getType() == TYPE_OBJECT && objectValues != null) {
	      String[] result = new String[objectValues.size()];
	      for (int i = 0; i < result.length; i++) {
	        result[i] = objectValues.get(i).toString();
	      }
	      return result;
	    }
	    else return values;
	  }
  	  
	  void setValues(String[] vals)
    {
      values = vals;
      populateObjectValues();
      setChanged(true);
    }
	  
    java.util.List getObjectValues()
    {
      return objectValues;
    }
    
    Object getObjectValue(int idx)
    {
      if (objectValues != null && 0 <= idx && idx < objectValues.size())
        return objectValues.get(idx);
      else
        return null;
    }
	  
    private void populateObjectValues()
    {
      if (values != null) {
        if (getType() == TYPE_OBJECT) {
          try {
            // Stored strings of object lists must parse as numeric keys. If parsing or loading
            // fails, the error is dispatched and objectValues keeps its previous contents.
            long []keys = DataConverter.toLongArray(values);
            objectValues = _getObjects(getClientClass(getObjectType()), keys);
          }
          catch (Exception e) {
            EventLog.dispatchException(e, this, "populateObjectValues()");
          }
        }
        else objectValues = new ArrayList(Arrays.asList(values));
      }
      else
        objectValues = null;
    }
    private void populateValues()
	  {
	    if (objectValues != null) {
	      if (getType() == TYPE_OBJECT) {
	        values = new String[objectValues.size()];
          for (int i = 0; i < objectValues.size(); i++)
            values[i] = String.valueOf(((Keyed) objectValues.get(i)).getKey());
	      }
	      else values = (String[]) objectValues.toArray(new String[objectValues.size()]);
	    }
	    else values = null;
	  }
    
    void setObjectValues(List objectVals)
    {
      objectValues = objectVals;
      populateValues();
      setChanged(true);
    }
    
    void add(Object obj)
    {
      // The store is created on demand, so adding to a null list starts an empty one.
      if (objectValues == null) objectValues = new ArrayList();
      objectValues.add(obj);
      populateValues();
      setChanged(true);
    }
    
    void addAll(Collection col)
    {
      if (objectValues == null) objectValues = new ArrayList();
      objectValues.addAll(col);
      populateValues();
      setChanged(true);
    }
    
    void remove(Object obj)
    {
      // Only a value actually present marks the list as changed.
      if (objectValues != null && objectValues.contains(obj))
      {
        objectValues.remove(obj);
        populateValues();
        setChanged(true);
      }
    }
    
    void removeAll(Collection col)
    {
      if (objectValues != null) {
        objectValues.removeAll(col);
        populateValues();
        setChanged(true);
      }
    }
    
    // removes the last occurrence of each given element
    void removeOccurences(Collection col)
    {
      if (objectValues != null) {
        int i = -1;
        for (Iterator it = col.iterator(); it.hasNext();) {
          // Removes just the last occurrence of each given element. A value listed twice in col
          // removes two occurrences.
          if ((i = objectValues.lastIndexOf(it.next())) != -1)
            objectValues.remove(i);
        }
        populateValues();
        setChanged(true);
      }
    }
    
    void remove(int idx)
    {
      if (objectValues != null && 0 <= idx && idx < objectValues.size()) {
        objectValues.remove(idx);
        populateValues();
        setChanged(true);
      }
    }
    
    void removeDuplicates()
    {
      if (objectValues != null) {
        // LinkedHashSet keeps the first occurrence of each value, in its original order.
        Set set = new LinkedHashSet();
        for (int i = 0; i < objectValues.size(); i++)
          set.add(objectValues.get(i));
        objectValues.clear();
        objectValues.addAll(set);
        populateValues();
        setChanged(true);
      }
    }
	}
}
