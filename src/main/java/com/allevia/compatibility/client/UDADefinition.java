package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUDADefinitionItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * User Defined Attribute Definition.
 */
public class UDADefinition extends Keyed implements IAuditInfo, ILinkObject, Serializable {
	/** The inner data for this object */
	private DUDADefinition data;

	/** Support for collection of columns. */
	private Vector m_columns = new Vector();

	/**
	 * @see com.allevia.compatibility.client.AbstractClientListSupport
	 */
	private transient UDADefinitionItemSupport itemSupport;

	/**
	 * Constructs a new UDADefinition.
	 */
	protected UDADefinition(Server server) {
		this(new DUDADefinition(), server);
		// Only objects built from scratch are marked new; those created from existing data are
		// not.
		markNew();
	}

	/**
	 * Constructs a new UDADefinition with the specified data.
	 * 
	 * @param data the data for the new object
	 */
	protected UDADefinition(DUDADefinition data, Server server) {
		super(data, server);
		this.data = data;
		initialize(data);
	}

	/**
	 * Used by serialization to read this object from an ObjectInputStream.
	 * 
	 * @param in the ObjectInputStream to read from
	 */
	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
		in.defaultReadObject();
		// itemSupport is transient, so after deserialization it has to be rebuilt from the
		// restored data.
		initialize(data);
	}

	/**
	 * Ensures that the latest inner data is copied into the inner data object prior to
	 * serialization
	 * 
	 * @param out the ObjectOutputStream to write to
	 * @throws IOException if the object cannot be serialized
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// Copies the current items into data before the default write; otherwise changes held only
		// in itemSupport would be lost, as itemSupport is not serialized.
		getInnerData();
		out.defaultWriteObject();
	}

	/**
	 * Returns the user-friendly class name for this object
	 * 
	 * @return the display name.
	 */
	public String getClassType() {
		return "NamedUDADefinition";
	}

	/**
	 * Returns the inner data for this object
	 * 
	 * @return the inner data
	 */
	protected synchronized Object getInnerData() {
		super.getInnerData();
		// The item array is always replaced by the client-side item list, so data reflects added
		// and removed items.
		data.setItems((DUDADefinitionItem[]) itemSupport.getInnerData());
		return data;
	}

	/**
	 * Replaces the current inner data for this object
	 * 
	 * @param data the new inner data
	 */
	protected synchronized void setInnerData(DUDADefinition data) {
		super.setInnerData(data);
		// The old item support is cleaned up before the new data replaces it, so it no longer
		// refers to the discarded data.
		if (this.data != null) {
			itemSupport.cleanup();
			itemSupport = null;
		}
		this.data = data;
		// Null data leaves itemSupport null, and any later item access throws
		// NullPointerException.
		if (this.data != null) {
			initialize(this.data);
			fireRefreshed();
		}
	}

	/**
	 * Initializes this object with the specified inner data
	 * 
	 * @param data the data to use for this object
	 */
	private void initialize(DUDADefinition data) {
		itemSupport = new UDADefinitionItemSupport(this, data.getItems());
	}

	/**
	 * Reloads this object by invoking a remote call to the server manager. If this object is
	 * historical or if the object is marked as new, this method performs no action.
	 * 
	 * @see #refresh_
	 */
	public final synchronized void refresh() throws AlleviaException {
		// New objects have nothing on the server yet, and historical objects are read-only, so
		// refresh does nothing for either.
		if (!isNew() && !isHistorical()) {
			refresh_();
			fireRefreshed();
		}
	}

	/**
	 * Core implementation of the refresh method. Reloads this object by invoking a remote call to
	 * the server manager. This method is protected so that subclasses can override this method
	 * while concealing the method from other (client) objects.
	 * 
	 * @see #refresh
	 */
	protected synchronized void refresh_() throws AlleviaException {
		getServerImpl().getUDAManager().refresh(this);
	}

	/**
	 * Most common way to save an object. Saves the changes to this object by invoking a remote call
	 * to the server manager. If the object is an audit or historical object, nothing is saved.
	 * 
	 * @param time the time which indicates when the changes occurred
	 * @param comment a comment that describes the changes
	 * @return a response indicating whether the save completed successful.
	 * @see #save_
	 */
	public final Response save(Time time, String comment) {
		return save(time, comment, null);
	}

	/**
	 * Save operation that takes a privilege that can be specified for insertion or update of data.
	 * This method is used internally by other save-based commands to provide more granularity
	 * regarding save capabilities.
	 * 
	 * @param time the time which indicates when the changes occurred
	 * @param comment a comment that describes the changes
	 * @param access an override privilege for the save operation (usually an elevated access
	 *        privilege)
	 * @return a response indicating whether the save completed successful.
	 * @see #save_
	 */
	public final Response save(Time time, String comment, AccessPrivilege access) {
		Response response = new Response();
		try {
			// Failures become the returned Response instead of an exception; an audit or
			// historical object gives an empty successful Response.
			Save(time, comment, access);
		} catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Most common way to save an object. It is strongly recommended that clients invoke the
	 * {@linkSave(Time, String, AccessPrivilege) save(Time, String, AccessPrivilege)} method with
	 * the appropriate privilege level.
	 */
	public final void Save(Time time, String comment) throws AlleviaException {
		Save(time, comment, null);
	}

	/**
	 * Saves this object using the create-or-update privilege with CUD support.
	 * 
	 * @param time the time which indicates when the changes occurred
	 * @param comment a comment that describes the changes
	 */
	public final void SaveWithCUDSupport(Time time, String comment) throws AlleviaException {
		Save(time, comment, getCreateOrUpdatePrivilegeWithCUDSupport());
	}

	/**
	 * Saves this object by invoking a remote call to the server manager. The given privilege
	 * indicates the level of access requested by the user or by the system for this save operation.
	 * After completing the save, invokes fireSaved() to notify all listeners that the object has
	 * been saved.
	 * 
	 * @param time the time which indicates when the changes occurred
	 * @param comment a comment that describes the changes
	 * @param access an descriptor indicated the level of access requested for this save operation
	 * @see #save_
	 * @see #fireSaved
	 */
	public final synchronized void Save(Time time, String comment, AccessPrivilege access)
	                                                                                      throws AlleviaException {
		// Audit and historical objects are skipped without any error, and no saved event is fired.
		if (isAudit() || isHistorical()) {
			return;
		} else {
			save_(time, comment, access);
			// Marked unchanged only after save_ returns; if it throws, the object stays dirty and
			// listeners are not told.
			markUnchanged();
			fireSaved();
			return;
		}
	}

	/**
	 * Saves this object by invoking a remote call to the server manager. This method is invoked
	 * each time {@linkSave() save()} is called, as long as the object is not an audit or
	 * historical object. It is not recommended that anyone using the dataobjects API invoke this
	 * method.
	 * 
	 * @param time the time which indicates when the changes occurred
	 * @param comment a comment that describes the changes
	 * @param access an descriptor indicated the level of access requested for this save operation
	 * @see #Save
	 */
	protected synchronized void save_(Time time, String comment, AccessPrivilege access)
	                                                                                    throws AlleviaException {
		// Checked again here because save_ is protected and may be called without going through
		// Save.
		disallowTransactionIfHistorical();
		getServerImpl().getUDAManager().save(this, time, comment, access);
	}


	/**
	 * Returns the time the audit for this object occurred.
	 * 
	 * @return the audit time, or null if there is no audit information
	 */
	public final synchronized Time getAuditTime() {
		return data.getAuditInfo() != null ? toTime(data.getAuditInfo().getAuditTime()) : null;
	}

	/**
	 * Returns the audit trail transaction id.
	 * 
	 * @return the audit trail transaction id.
	 */
	public final synchronized String getAuditTrxId() {
		return data.getAuditInfo() != null ? data.getAuditInfo().getAuditTrxId() : null;
	}

	/**
	 * Returns all linked objects that this object is dependent on. Any linked objects will be
	 * appended to the list specified.
	 * 
	 * @param links the list to append linked objects to
	 */
	public void getLinkedObject(List links) {
		Iterator it = this.getItems().iterator();

		while (it.hasNext()) {
			UDADefinitionItem item = (UDADefinitionItem) it.next();
			// Type 8 items are object references; the object type decides whether the definition,
			// the default value or nothing is linked.
			if (item.getType() == 8) {
				switch (item.getObjectType()) {
				case 64:
				case 168:
					// Link the item's definition rather than its default value
					appendLinks(links, item.getDefinition());
					break;
				case 144:
					break;
				default:
					appendLinks(links, item.getDefaultValue());
				}
			} else if (item.getType() == 10) {
				appendLinks(links, item.getDefaultValue());
			} else if (item.getType() == 13) {
				Object defaultValue = item.getDefaultValue();
				// Type 13 items hold a UoMConversion, which adds its own links; a missing default
				// adds nothing.
				if (defaultValue != null) {
					((UoMConversion) defaultValue).getLinkedObject(links);
				}
			}
		}
	}

	/** Generates a unique name */
	private String generateName() {
		// Increment the index until you find an unique name.
		int index = 1;
		// Takes the lowest free number, so after Item_2 is removed the next new item is Item_2
		// again. With Item_1 and Item_3 present the loop returns Item_2.
		while (getItem("Item_" + index) != null)
			index++;
		return "Item_" + index;
	}

	/**
	 * Helper method to add a column.
	 * 
	 * @param type the new item's type.
	 * @param objectType the object type, used only when type is 8
	 */
	public synchronized UDADefinitionItem addItem(short type, short objectType) {
		UDADefinitionItem item = new UDADefinitionItem(this);
		item.setName(generateName());
		item.setType(type);
		// The object type is stored only for object-reference items; for other types the argument
		// is ignored.
		if (type == 8) {
			item.setObjectType(objectType);
		}
		itemSupport.addObject(item);
		return item;
	}

	/**
	 * Helper method to remove a column.
	 * 
	 * @param item the item to remove.
	 */
	public synchronized void removeItem(UDADefinitionItem item) {
		itemSupport.removeObject(item);
	}

	/**
	 * Determines whether this object can be named.
	 * 
	 * @return <code>false</code>
	 */
	public boolean canSetName() {
		return false;
	}

	public String getDBValue(int index) {
		return null;
	}


	/**
	 * Returns the UDADefinitionItem for the specified property. Returns null if the UDADefinition
	 * does not implement the requested propertyName.
	 * 
	 * @param propertyName is the name of the property to check.
	 * @return the UDADefinitionItem for the specified property.
	 */
	public synchronized UDADefinitionItem getItem(String propertyName) {
		return (UDADefinitionItem) itemSupport.getObject(propertyName);
	}

	/**
	 * Returns a list of client UDADefinitionItem objects associated with this UDADefinition.
	 * 
	 * @return a list of client UDADefinitionItem objects associated with this UDADefinition.
	 */
	public synchronized List getItems() {
		return itemSupport.getAllObjects();
	}

	/**
	 * Returns the filtered list of items for this UDADefinition. Any item that startes with a
	 * hashmark will be filtered (i.e. not returned in the list).
	 * 
	 * @return the filtered list of items.
	 */
	public synchronized List getNamedItems() {
		List namedItems = new Vector();
		ListIterator i = getItems().listIterator();
		while (i.hasNext()) {
			UDADefinitionItem item = (UDADefinitionItem) i.next();
			// Names starting with "#" are the index-based keys produced by getUDTKeyFromIndex and
			// getUDAKeyFromIndex, so only user-named items remain.
			if (!item.getName().startsWith("#")) {
				namedItems.add(item);
			}
		}
		return namedItems;
	}

	/**
	 * Returns the string representation of the data stored in the column identified by the specified
	 * index.
	 * 
	 * @param col the column to return the string representation for
	 * @return the string representation of the column.
	 */
	public synchronized String getString(int col) {
		Object value = getValue(col);
		return value != null ? value.toString() : null;
	}

	/**
	 * Returns the data stored in the column identified by the specified index.
	 * 
	 * @param col the column to return the data for.
	 * @return the data stored in the column for the specified index.
	 */
	public synchronized Object getValue(int col) {
		if (isValidIndex(col)) {
			return ((DBColumn) m_columns.elementAt(col)).getValue();
		} else {
			return null;
		}
	}

	/**
	 * Verifies that the specified index is valid.
	 * 
	 * @param index the index to validate
	 */
	public synchronized boolean isValidIndex(int index) {
		return 0 <= index && index < m_columns.size();
	}

	/**
	 * Assigns new data to the column identified by the specified index.
	 * 
	 * @param data the data for the column
	 * @param col the column to assign the data to
	 */
	public synchronized void setValue(Object data, int col) {
		// An index out of range is ignored without any error.
		if (isValidIndex(col)) {
			((DBColumn) m_columns.elementAt(col)).setValue(data);
		}
	}

	/**
	 * @see com.allevia.compatibility.client.Keyed#hasData
	 */
	public synchronized boolean hasData() throws Exception {
		return getServerImpl().getUDAManager().hasData(this);
	}

	/**
	 * Given a UDT index, return a UDT item key.
	 * 
	 * @param maxUDTs the number of UDTs
	 * @param oldIndex The UDT index
	 * @return the key corresponding to the UDT item at that index
	 * @throws IllegalArgumentException if the index is invalid
	 */
	public static String getUDTKeyFromIndex(int maxUDTs, int oldIndex) {
		// Accepts 0 through maxUDTs - 1. For example maxUDTs 5 and index 2 gives "#udt2"; index 5
		// throws.
		if (oldIndex < 0 || oldIndex >= maxUDTs) {
			throw new IllegalArgumentException("The UDT index is not valid.  Valid range is: 0-"
			                                   + (maxUDTs - 1));
		}
		return "#udt" + oldIndex;
	}

	/**
	 * Given a UDA global key index, return a UDA key.
	 * 
	 * @param maxUDAs the number of UDAs
	 * @param oldIndex The UDA index
	 * @return the key corresponding to the UDA item at that index
	 * @throws IllegalArgumentException if the index is invalid
	 */
	public static String getUDAKeyFromIndex(int maxUDAs, int oldIndex) {
		// Accepts 0 through maxUDAs - 1. For example maxUDAs 10 and index 3 gives "#uda3".
		if (oldIndex < 0 || oldIndex >= maxUDAs) {
			throw new IllegalArgumentException("The UDA index is not valid.  Valid range is: 0-"
			                                   + (maxUDAs - 1));
		}
		return "#uda" + oldIndex;
	}

	/**
	 * To manage a listof items.
	 */
	class UDADefinitionItemSupport extends AbstractClientListSupport {
		/**
		 * Constructs a new support object for the specified items.
		 */
		UDADefinitionItemSupport(Keyed owner, DUDADefinitionItem[] items) {
			super(owner, items);
		}

		/**
		 * Returns the base class of all items.
		 */
		protected Class getInnerType() {
			return DUDADefinitionItem.class;
		}

		/**
		 * Convert client object to the inner data object.
		 */
		protected Object toInnerData(Object object) {
			return ((UDADefinitionItem) object).getInnerData();
		}

		/**
		 * Initialize the client object with the the specified inner data object.
		 */
		protected Object fromInnerData(Object innerData) {
			// Each inner item is wrapped in a client item owned by this definition, so items can
			// find their definition.
			return new UDADefinitionItem((UDADefinition) owner, (DUDADefinitionItem) innerData);
		}
	}
}
