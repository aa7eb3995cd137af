package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.MessagesManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * DataDictionaryClass is a client-side object that represents a particular data dictionary class object. The object
 * is instantiated from&nbsp;<tt>DDataDictionaryClass</tt>.
 * <p>
 * Data dictionary classes are containers that group particular data dictionary elements.
 * </p>
 * 
 * @see com.allevia.compatibility.client.Categorical
 * @see com.allevia.plantops.common.dataobjects.DDataDictionaryClass
 * @see com.allevia.compatibility.client.DataDictionaryClassBeanInfo
 * @see com.allevia.compatibility.client.DataDictionaryClassCustomizer
 */
public class DataDictionaryClass extends Categorical implements INamedUDA, IAccessControl,
		IUpdateDeleteAccessControlled, IBoundObject, ILinkObject {
	/**
	 * The inner transfer object; it is replaced by setInnerData and written back from the support
	 * objects by getInnerData before it is sent to the server.
	 */
	private com.allevia.plantops.common.dataobjects.DDataDictionaryClass dDataDictionaryClass;
	/**
	 * Created once and afterwards only refreshed, so element listeners and references held by
	 * callers survive a setInnerData.
	 */
	private DataDictionaryElementSupport dataDictionaryElementSupport;
	private UDAInstance udaSupport;
	private AccessControlSupport accessCtrlSupport;

	/**
	 * A class built here has no server row yet, so it is marked new; saving it goes through the
	 * manager's insert path instead of an update.
	 */
	protected DataDictionaryClass(Server server) {
		this(new com.allevia.plantops.common.dataobjects.DDataDictionaryClass(), server);
		markNew();
	}

	protected DataDictionaryClass(com.allevia.plantops.common.dataobjects.DDataDictionaryClass inner, Server server) {
		super(inner, server);
		dDataDictionaryClass = inner;
		// Must run after super so the base class already holds the inner object when the support
		// objects register against this instance.
		initialize(inner);
	}

	/**
	 * Returns the class type name of this object.
	 * 
	 * @return the class type name
	 */
	public String getClassType() {
		return "DataDictionaryClass";
	}

	/**
	 * Returns this data dictionary class' inner object.
	 * 
	 * @return the data dictionary class' inner object
	 */
	protected Object getInnerData() {
		// The support objects own the live copies of access control, UDAs and elements; this
		// copies them back into the inner object so a save sends the current edits.
		super.getInnerData();
		dDataDictionaryClass.setAccessControlInfo(accessCtrlSupport.getInnerData());
		dDataDictionaryClass.setUserDefinedAttributes(udaSupport.getInnerData());
		dDataDictionaryClass.setDataDictionaryElements((com.allevia.plantops.common.dataobjects.DDataDictionaryElement[]) dataDictionaryElementSupport
				.getInnerData());
		// Lets the server skip rewriting the element rows when none were added, removed or edited.
		dDataDictionaryClass.setElementsChanged(dataDictionaryElementSupport.isChanged());
		return dDataDictionaryClass;
	}

	/**
	 * Replaces the data dictionary class' inner data object and reinitializes the supporting objects.
	 * 
	 * @param data
	 *            The inner data dictionary class object
	 * @see #getInnerData()
	 */
	protected void setInnerData(com.allevia.plantops.common.dataobjects.DDataDictionaryClass data) {
		super.setInnerData(data);
		// Only when an old inner object exists are there support objects to release; on the first
		// call from a constructor-free path the fields are still null.
		if (dDataDictionaryClass != null) {
			// The old UDA instance is cleaned up before it is dropped so it stops acting on the
			// discarded inner data.
			udaSupport.cleanup();
			udaSupport = null;
			accessCtrlSupport = null;
		}
		dDataDictionaryClass = data;
		// A null argument leaves the object detached with null support fields; getters that use
		// them would then fail until new data is set.
		if (dDataDictionaryClass != null) {
			initialize(dDataDictionaryClass);
			// Fired only after initialize, so listeners see the refreshed support objects and not
			// the old ones.
			fireRefreshed();
		}
	}

	private void initialize(com.allevia.plantops.common.dataobjects.DDataDictionaryClass dDataDictionaryClass) {
		accessCtrlSupport = new AccessControlSupport(this, dDataDictionaryClass.getAccessControlInfo());
		udaSupport = new UDAInstance(this, dDataDictionaryClass.getUserDefinedAttributes());
		if (dataDictionaryElementSupport == null) {
			dataDictionaryElementSupport = new DataDictionaryElementSupport(this, dDataDictionaryClass
					.getDataDictionaryElements());
		} else {
			dataDictionaryElementSupport.refresh(dDataDictionaryClass.getDataDictionaryElements());
		}
	}

	/**
	 * Deletes this data dictionary class from the server's database.
	 * 
	 * @return the response; on failure it holds the error
	 */
	public Response delete(Time goodNoUntil, String comment, AccessPrivilege privilege) {
		Response response = new Response();
		try {
			// Errors from the server come back in the returned response instead of being thrown; a
			// plain new Response means success.
			Delete(goodNoUntil, comment, privilege);
		} catch (AlleviaException ex) {
			response = ex.getResponse();
		}
		return response;
	}

	/**
	 * Refreshes this data dictionary class and its contained data dictionary elements inner object(s) with changes done
	 * by the server.
	 */
	protected void refresh_() throws AlleviaException {
		getServerImpl().getDataDictionaryClassManager().refresh(this);
	}

	protected void delete_(Time goodNoUntil, String comment, AccessPrivilege privilege) throws AlleviaException {
		getServerImpl().getDataDictionaryClassManager().delete(this, goodNoUntil, comment, privilege);
	}

	/**
	 * Deletes this data dictionary class from the server's database and fires a deleted event.
	 */
	public void Delete(Time goodNoUntil, String comment, AccessPrivilege privilege) throws AlleviaException {
		// The deleted event is fired only after the server call returns, so a failed delete
		// notifies no listener.
		delete_(goodNoUntil, comment, privilege);
		fireDeleted();
	}

	/**
	 * Saves this data dictionary class and its contained data dictionary elements inner objects into the database
	 * associated with this server.
	 */
	protected void save_(Time goodNoUntil, String comment, AccessPrivilege privilege) throws AlleviaException {
		getServerImpl().getDataDictionaryClassManager().save(this, goodNoUntil, comment, privilege);
	}

	/**
	 * Saves changes to this data dictionary class' inner object on the server's database.
	 */
	public Response save() {
		// Saves with no expiry time and no comment.
		return save(null, null);
	}

	/**
	 * Performs a cross-reference on this data dictionary class object.
	 * 
	 * @return If successful, the response object contains a reference to an&nbsp;<tt>XRefResults</tt>&nbsp;object
	 */
	public Response xref() {
		Response response = new Response();
		try {
			response.setResult(xref_());
		} catch (AlleviaException ex) {
			response = ex.getResponse();
		}
		return response;
	}

	protected XRefResults xref_() throws AlleviaException {
		return getServerImpl().getDataDictionaryClassManager().xref(this);
	}

	/**
	 * Checks if the given object is referencing the same data dictionary class as this server object. That is, a data
	 * dictionary class equals another if their keys are equals. In case the keys are not initialized, the comparison is
	 * done on the object references.
	 * 
	 * @param other
	 *            The data dictionary class to verify this data dictionary class equality
	 * @return <tt>true</tt> if both data dictionary classes equals; <tt>false</tt> otherwise.
	 */
	public boolean equals(Object other) {
		boolean result = false;
		if (other instanceof DataDictionaryClass) {
			// A key of zero or less means the object was never stored, so two unsaved objects are
			// equal only when they are the same instance.
			if (getKey() <= 0) {
				result = (this == (DataDictionaryClass) other);
			} else {
				// Two stored objects with the same key are equal even when they are different
				// client instances, such as copies loaded twice.
				result = (getKey() == ((DataDictionaryClass) other).getKey());
			}
		}
		return result;
	}

	/**
	 * Changes the access level of this data dictionary class.
	 * 
	 * @param level
	 *            The new access level to be applied
	 * @param privilege
	 *            The user's access privilege
	 */
	public void setAccessLevel(short level, AccessPrivilege privilege) throws Exception {
		// The server change comes first; if it throws, the local level and listeners are left
		// untouched.
		getServerImpl().getDataDictionaryClassManager().changeAccessLevel(this, level, privilege);
		accessCtrlSupport.setAccessLevel(level);
		fireAccessChanged(level);
	}

	public void setAccessLevel(short level) throws Exception {
		setAccessLevel(level, null);
	}

	/**
	 * Returns the access level of this data dictionary class.
	 * 
	 * @return The data dictionary class\u2019s access level
	 * @see com.allevia.compatibility.client.AccessPrivilege
	 * @see com.allevia.compatibility.client.User
	 */
	public short getAccessLevel() {
		return accessCtrlSupport.getAccessLevel();
	}

	/**
	 * Checks if the object revisioning level of the database allows this data dictionary class to be checked in and
	 * out.
	 * 
	 * @return <tt>true</tt> if check-in/check-out is available; otherwise <tt>false</tt> is returned
	 */
	public boolean canCheckInOut() {
		// Check-in and check-out need an object revisioning level of at least 2 in the database.
		return getDBInfo().getObjectRevisioningLevel() >= 2;
	}

	/**
	 * Checks-in this data dictionary class to the engine.
	 * 
	 * @param forceIt
	 *            Flag that indicates if this operation should be forced
	 * @param privilege
	 *            The user\u2019s access privilege
	 */
	public void checkIn(boolean forceIt, AccessPrivilege privilege) throws Exception {
		getServerImpl().getDataDictionaryClassManager().checkIn(this, forceIt, privilege);
		// A checked-out user key of 0 marks the object as not checked out.
		accessCtrlSupport.setCheckedOutUserKey(0);
		// The numbers passed to fireAccessChanged tell listeners which operation happened: 2 for
		// check-in, 4 for check-out, 8 for undo check-out.
		fireAccessChanged(2, forceIt);
	}

	public void checkIn(boolean forceIt) throws Exception {
		checkIn(forceIt, null);
	}

	/**
	 * Checks-out this data dictionary class from the engine to the logged user.
	 * 
	 * @param forceIt
	 *            Flag that indicates if this operation should be forced
	 * @param privilege
	 *            The user\u2019s access privilege
	 */
	public void checkOut(boolean forceIt, AccessPrivilege privilege) throws Exception {
		// The privilege argument is passed on to the server call, as for check-in and undo.
		getServerImpl().getDataDictionaryClassManager().checkOut(this, forceIt, privilege);
		// The local record shows the logged-in user as holder, matching what the server now
		// stores.
		accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
		fireAccessChanged(4, forceIt);
	}

	public void checkOut(boolean forceIt) throws Exception {
		checkOut(forceIt, null);
	}

	/**
	 * Undo check-out operation for this data dictionary class.
	 * 
	 * @param privilege
	 *            The user\u2019s access privilege
	 */
	public void undoCheckOut(AccessPrivilege privilege) throws Exception {
		getServerImpl().getDataDictionaryClassManager().undoCheckOut(this, privilege);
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

	public void setUpdatePrivilege(AccessPrivilege aPriv) {
		long oldPrivilege = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as key -1, which clears the update privilege.
		long newPrivilege = (aPriv == null) ? -1 : aPriv.getKey();
		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(newPrivilege);
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldPrivilege, newPrivilege);
	}

	public void setDeletePrivilege(AccessPrivilege aPriv) {
		long oldPrivilege = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
		// A null privilege is stored as key -1, which clears the delete privilege.
		long newPrivilege = (aPriv == null) ? -1 : aPriv.getKey();
		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(newPrivilege);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldPrivilege, newPrivilege);
	}

	public AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege ap = null;
		// Lookup failures are logged and reported as null, so callers cannot tell a failed lookup
		// from an unset privilege.
		try {
			ap = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
					((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
		} catch (AlleviaException ex) {
			EventLog.logException(ex, this, "getUpdatePrivilege()");
		}
		return ap;
	}

	public AccessPrivilege getDeletePrivilege() {
		AccessPrivilege ap = null;
		try {
			ap = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
					((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
		} catch (AlleviaException ex) {
			EventLog.logException(ex, this, "getDeletePrivilege()");
		}
		return ap;
	}

	/**
	 * Fires a generic property changed event for this data dictionary class.
	 */
	protected void firePropertyChanged() {
		// A catch-all change with fixed dummy values; the values differ so the event is not
		// suppressed as a no-op.
		firePropertyChange("property", "old", "new");
	}

	/**
	 * Returns the bean name and the name space of this data dictionary class.
	 * 
	 * @return the bean name and the name space of this data dictionary class
	 */
	public String toString() {
		return getBeanName() + " [" + getNameSpace() + ']';
	}

	/**
	 * Returns this data dictionary class' bean name.
	 * 
	 * @return the bean name
	 */
	public String getBeanName() {
		return dDataDictionaryClass.getBeanName();
	}

	/**
	 * Sets this data dictionary class' name to the given qualified class name and its bean name to the short class
	 * name.
	 * 
	 * @param value
	 *            The qualified class name
	 * @throws IllegalArgumentException
	 *             If the given class cannot be found
	 */
	public void setName(String value) {
		try {
			// The name must resolve to a loadable class before anything changes, so an unknown
			// name leaves both name and bean name untouched.
			findClassId(value);
		} catch (ClassNotFoundException ex) {
			EventLog.logException(ex, this, "setName(" + value + ")");
			throw new IllegalArgumentException("Class " + value + " not found");
		}

		super.setName(value);

		// The bean name follows the name: for "prod.specLib.Products" it becomes "Products".
		value = getShortClassName(value);
		String oldValue = getBeanName();
		dDataDictionaryClass.setBeanName(value);
		firePropertyChange("beanName", oldValue, getBeanName());
	}

	/**
	 * Returns this data dictionary class' name space.
	 * 
	 * @return this object\u2019s name space
	 */
	public String getNameSpace() {
		return dDataDictionaryClass.getNameSpace();
	}

	/**
	 * Sets this object\u2019s name space.
	 * 
	 * @param namespace
	 *            The data dictionary class name space
	 */
	private void setNameSpace(String namespace) {
		String oldVal = getNameSpace();
		dDataDictionaryClass.setNameSpace(namespace);
		firePropertyChange("nameSpace", oldVal, getNameSpace());
	}

	/**
	 * Returns this data dictionary class\u2019 category id.
	 * 
	 * @return data dictionary class' category id
	 */
	public String getCategoryId() {
		return dDataDictionaryClass.getCategoryId();
	}

	/**
	 * Sets this data dictionary class\u2019 category id.
	 * 
	 * @param id
	 *            The category id
	 */
	public void setCategoryId(String id) {
		String oldVal = getCategoryId();
		dDataDictionaryClass.setCategoryId(id);
		firePropertyChange("categoryId", oldVal, getCategoryId());
	}

	public Object getDefaultObject() {
		// Returns null in every case; the stored default object key is never resolved.
		if (0 < dDataDictionaryClass.getDefaultObjectKey()) {

		}
		return null;
	}

	public void setDefaultObject(Keyed value) {
		// Throws NullPointerException on null; there is no way to clear the default object through
		// this setter.
		dDataDictionaryClass.setDefaultObjectKey(value.getKey());
	}

	public DsMessages getMessagePack() {
		long key = dDataDictionaryClass.getMessagePackKey();
		// A key of zero or less means no message pack is linked.
		if (0 < key) {
			MessagesManager messages = getServerImpl().getMessagesManager();
			try {
				return (DsMessages) messages.getObject(key);
			} catch (AlleviaException ex) {
				// A failed lookup is only printed, and the method then returns null as if no pack
				// were linked.
				ex.printStackTrace();
			}
		}
		return null;
	}

	public void setMessagePack(DsMessages value) {
		DsMessages oldValue = getMessagePack();
		// Throws NullPointerException on null; the customizer passes null when the chosen value is
		// not a DsMessages.
		dDataDictionaryClass.setMessagePackKey(value.getKey());
		// The new value is read back through the server so listeners get the resolved pack, or
		// null if the key does not load.
		firePropertyChange("messagePack", oldValue, getMessagePack());
	}

	public boolean getEditable() {
		return dDataDictionaryClass.isEditable();
	}

	public void setEditable(boolean value) {
		boolean oldValue = dDataDictionaryClass.isEditable();
		dDataDictionaryClass.setEditable(value);
		firePropertyChange("editable", oldValue, value);
	}

	public String getCustomizerClassName() {
		return dDataDictionaryClass.getCustomizerClassName();
	}

	/**
	 * Sets this object's Customizer class
	 * 
	 * @param customizerClassName
	 *            Complete customizer class name
	 */
	public void setCustomizerClassName(String customizerClassName) {
		String oldVal = getCustomizerClassName();
		dDataDictionaryClass.setCustomizerClassName(customizerClassName);
		firePropertyChange("customizerClassName", oldVal, getCustomizerClassName());
	}

	// Data dictionary element methods

	/**
	 * Returns the amount of data dictionary element contained in this data dictionary class.
	 * 
	 * @return the amount of data dictionary elements
	 */
	public int getCount() {
		return getDataDictionaryElements().size();
	}

	/**
	 * Returns a data dictionary element using its index.
	 * 
	 * @param index
	 *            The data dictionary element's index to be returned
	 * @return the data dictionary element
	 */
	public DataDictionaryElement getDataDictionaryElement(int index) {
		// Throws ArrayIndexOutOfBoundsException when the index is outside 0 to getCount() - 1.
		return (DataDictionaryElement) getDataDictionaryElements().get(index);
	}

	/**
	 * Returns a data dictionary element containing the specified name.
	 * 
	 * @param name
	 *            The data dictionary element's name to be returned
	 * @return the data dictionary element or null if not found
	 */
	public DataDictionaryElement getDataDictionaryElement(String name) {
		// Returns null when no element has this name; the lookup is an exact, case-sensitive key
		// match.
		return (DataDictionaryElement) getDataDictionaryElementsSet().get(name);
	}

	public Vector getDataDictionaryElements() {
		return dataDictionaryElementSupport.getDataDictionaryElements();
	}

	/**
	 * Returns the data dictionary elements of this data dictionary class keyed by name.
	 * 
	 * @return the data dictionary element set
	 */
	public HashMap getDataDictionaryElementsSet() {
		return dataDictionaryElementSupport.getDataDictionaryElementsSet();
	}

	/**
	 * Creates a new data dictionary element with the specified name and adds it to the internal data dictionary
	 * elements collection.
	 * 
	 * @param dataDictionaryElementName
	 *            The new data dictionary element\u2019s name
	 * @return the new data dictionary element
	 */
	public DataDictionaryElement addDataDictionaryElement(String dataDictionaryElementName) {
		// The element is named before it is added so the support object can key it by name.
		DataDictionaryElement de = createDataDictionaryElement();
		de.setName(dataDictionaryElementName);
		return addDataDictionaryElement(de);
	}

	public DataDictionaryElement addDataDictionaryElement(DataDictionaryElement dataDictionaryElement) {
		return dataDictionaryElementSupport.addObject(dataDictionaryElement);
	}

	public void removeDataDictionaryElement(int index) {
		dataDictionaryElementSupport.removeObject(getDataDictionaryElement(index));
	}

	public void removeDataDictionaryElement(DataDictionaryElement dataDictionaryElement) {
		dataDictionaryElementSupport.removeObject(dataDictionaryElement);
	}

	/**
	 * Checks if this data dictionary class has any data dictionary element associated to it or not.
	 * 
	 * @return <tt>true</tt> if it contains at least one data dictionary element; otherwise <tt>false</tt>
	 */
	public boolean hasData() {
		return (getCount() > 0);
	}

	// INamedUDA implementation
	protected UDAInstance getUDA() {
		return udaSupport;
	}

	/**
	 * Returns this object's associated user-defined attribute(s).
	 * 
	 * @param key
	 *            The keyword that identifies the UDA
	 * @return the object that represents the User defined attribute
	 * @throws AlleviaException
	 * @see com.allevia.compatibility.client.UDAInstance
	 */
	public Object getUDA(String key) throws AlleviaException {
		return udaSupport.getUDA(key);
	}

	/**
	 * Sets the this object's associated user-defined attribute(s).
	 * 
	 * @param value
	 *            The data object that contains the <tt>UDA</tt> value
	 * @param key
	 *            The keyword that identifies the <tt>UDA</tt>
	 * @throws AlleviaException
	 * @see com.allevia.compatibility.client.UDAInstance
	 */
	public void setUDA(Object value, String key) throws AlleviaException {
		udaSupport.setUDA(value, key);
	}

	/**
	 * Returns the complete class name. The parameter <tt>clazz</tt> must not be <tt>null</tt>.
	 * 
	 * @param clazz
	 *            The class in question
	 * @return The complete class name of this class
	 */
	public static String getCompleteClassName(Class clazz) {
		return clazz.getName();
	}

	/**
	 * Returns the short class name.
	 * 
	 * @param clazz
	 *            The class in question
	 * @return the short class name of this class
	 */
	public static String getShortClassName(Class clazz) {
		return getShortClassName(getCompleteClassName(clazz));
	}

	/**
	 * Returns the short component of the given qualified class name.
	 * 
	 * @param qualifiedClassName
	 *            The qualified class name to be used
	 * @return the short class name from a particular class path
	 */
	public static String getShortClassName(String qualifiedClassName) {
		// A name without a dot is returned whole, since lastIndexOf gives -1 and the substring
		// starts at 0.
		return qualifiedClassName.substring(qualifiedClassName.lastIndexOf('.') + 1);
	}

	/**
	 * Returns a class using its qualified name. The qualified name will be used based on the following approach:
	 * <ol>
	 * <li>If a class loader exists for the current class (i.e. DataDictionaryClass), then the class will be requested
	 * from that loader; if not found a <tt>ClassNotFoundException</tt> is thrown.</li>
	 * <li>Otherwise the class is looked up with <tt>Class.forName</tt>; if not found a
	 * <tt>ClassNotFoundException</tt> is thrown.</li>
	 * </ol>
	 */
	public static Class findClassId(String qualifiedClassName) throws ClassNotFoundException {
		Class cls = null;
		// A null loader means this class came from the bootstrap loader, so Class.forName is used
		// instead.
		ClassLoader clsLoader = DataDictionaryClass.class.getClassLoader();
		cls = (clsLoader == null) ? Class.forName(qualifiedClassName) : clsLoader.loadClass(qualifiedClassName);
		return cls;
	}

	/**
	 * Returns a class using it's qualified name. This method is similar to {@link #findClassId(String)} except that
	 * <tt>null</tt> is returned if not found.
	 * 
	 * @see #findClassId(String)
	 */
	public static Class getClassId(String qualifiedClassName) {
		Class cls = null;
		try {
			cls = findClassId(qualifiedClassName);
		} catch (ClassNotFoundException ex) {
			// A missing class is logged and turned into null, which the factory and lookup methods
			// below pass on to their callers.
			EventLog.logException(ex, DataDictionaryClass.class, "getClassId(" + qualifiedClassName + ")");
		}
		return cls;
	}

	/**
	 * Creates a new data dictionary class for the given qualified class name and name space.
	 * 
	 * @param server
	 *            The <tt>ServerImpl</tt> object to be used
	 * @param qualifiedClassName
	 *            The qualified class name (e.g. prod.specLib.Products)
	 * @param nameSpace
	 *            The name space to be associated to this data dictionary class
	 * @return the newly created data dictionary class, or null if the class cannot be found
	 */
	public static DataDictionaryClass createDataDictionaryClass(ServerImpl server, String qualifiedClassName,
			String nameSpace) {
		Class cls = getClassId(qualifiedClassName);
		if (cls != null) {
			return createDataDictionaryClass(server, cls, nameSpace);
		} else {
			return null;
		}
	}

	/**
	 * Creates a new data dictionary class for the given class and name space.
	 * 
	 * @param server
	 *            The <tt>ServerImpl</tt> object to be used
	 * @param cls
	 *            The class to be used to create the new data dictionary class object
	 * @param nameSpace
	 *            The name space to be applied to the new data dictionary class object
	 * @return the newly created data dictionary class
	 * @see #createDataDictionaryElement()
	 */
	public static DataDictionaryClass createDataDictionaryClass(ServerImpl server, Class cls, String nameSpace) {
		String className = getCompleteClassName(cls);
		// The manager creates the object; the name space is then set on it locally and is stored
		// only on a later save.
		DataDictionaryClass beanClass = server.getDataDictionaryClassManager().createDataDictionaryClass(className);
		beanClass.setNameSpace(nameSpace);
		return beanClass;
	}

	/**
	 * Creates an empty data dictionary element for this object. Note that if the user wishes to add the newly created
	 * data dictionary element, he or she must explicitly add it using the {@link
	 * #addDataDictionaryElement(DataDictionaryElement)} method.
	 */
	public DataDictionaryElement createDataDictionaryElement() {
		return new DataDictionaryElement(this);
	}

	/**
	 * Returns a data dictionary class using the given qualified class name and name space.
	 * 
	 * @param server
	 *            The <tt>ServerImpl</tt> object to be used
	 * @param qualifiedClassName
	 *            The qualified class name (e.g. prod.specLib.Products)
	 * @param nameSpace
	 *            The name space to be applied to the search
	 * @return the data dictionary class with the specified name and name space, or null if the class cannot be found
	 * @see #createDataDictionaryClass(ServerImpl, String, String)
	 */
	public static DataDictionaryClass getDataDictionaryClass(ServerImpl server, String qualifiedClassName,
			String nameSpace) throws AlleviaException {
		Class cls = getClassId(qualifiedClassName);
		if (cls != null) {
			return getDataDictionaryClass(server, cls, nameSpace);
		} else {
			return null;
		}
	}

	/**
	 * Returns the data dictionary class that matches the given class and name space.
	 * 
	 * @param server
	 *            The <tt>ServerImpl</tt> object to be used
	 * @param cls
	 *            The class to be matched
	 * @param nameSpace
	 *            The name space applied to further refine the class name matching
	 * @see #createDataDictionaryClass(ServerImpl, String, String)
	 */
	public static DataDictionaryClass getDataDictionaryClass(ServerImpl server, Class cls, String nameSpace)
			throws AlleviaException {
		String className = getCompleteClassName(cls);
		return server.getDataDictionaryClassManager().getObject(className, nameSpace);
	}

	/**
	 * Retrieves the data dictionary class that contains the specified unique identifier (i.e. <tt>key</tt>).
	 * 
	 * @param server
	 *            The <tt>ServerImpl</tt> object to be used
	 * @param key
	 *            The data dictionary class' unique identifier
	 * @return the data dictionary class that matches the search
	 */
	public static DataDictionaryClass getDataDictionaryClass(ServerImpl server, long key) throws AlleviaException {
		return (DataDictionaryClass) server.getDataDictionaryClassManager().getObject(key);
	}

	/**
	 * Returns a list containing the data dictionary class objects that match the search filter.
	 * 
	 * @param server
	 *            The <tt>ServerImpl</tt> object to be used
	 * @param filterObj
	 *            The search criteria to be used; a string is resolved as the name of a named filter, and a
	 *            <tt>NamedFilter</tt> is replaced by its inner filter; otherwise a <tt>Filter</tt> is expected
	 * @return list of data dictionary class objects matching the criteria
	 * @see com.allevia.compatibility.manager.DataDictionaryClassManager#getObjects(Filter)
	 */
	public static List getFilteredDataDictionaryClasses(ServerImpl server, Object filterObj) throws AlleviaException {
		if (filterObj instanceof String) {
			// A string names a named filter; if none has that name the null result reaches the
			// final cast and is passed to getObjects.
			filterObj = server.getNamedFilterManager().getObject((String) filterObj);
		}
		if (filterObj instanceof NamedFilter) {
			filterObj = ((NamedFilter) filterObj).getFilter();
		}

		// Any other argument type fails here with ClassCastException.
		return server.getDataDictionaryClassManager().getObjects((Filter) filterObj);
	}

	/**
	 * Clears the site cache of data dictionary classes.
	 * 
	 * @param server
	 *            The <tt>ServerImpl</tt> object to be used
	 */
	public static void clearCache(ServerImpl server) {
		server.getSiteCache().getDataDictionaryClassCache().clear();
	}

	/**
	 * Appends the message pack, the data dictionary elements and, if it has named items, the UDA definition of the
	 * described class to the given list.
	 */
	public void getLinkedObject(List targetList) {
		appendLinks(targetList, getMessagePack());
		appendLinks(targetList, getDataDictionaryElements());
		// UDA definition with named items of the described class
		try {
			// The name is the qualified class this entry describes, so it is resolved again to
			// find that class's UDA definition.
			Class cls = findClassId(getName());
			if (INamedUDA.class.isAssignableFrom(cls)) {
				UDADefinition definition = (UDADefinition) getServerImpl().getUDAManager().getObject(
						ClassUtility.toObjectType(cls));
				// A definition with no named items adds nothing worth linking, so it is left out.
				if (definition != null && (!definition.getNamedItems().isEmpty())) {
					appendLinks(targetList, definition);
				}
			}
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getLinkedObject(" + getName() + ')');
		}
	}
}
