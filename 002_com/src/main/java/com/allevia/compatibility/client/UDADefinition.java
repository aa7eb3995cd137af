package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.dataobjects.DUDADefinition;
import com.allevia.plantops.common.dataobjects.DUDADefinitionItem;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Used to maintain definition of udt and uda fields for
 * named UDA or fixed UDT.
 */

public class UDADefinition extends Keyed implements IAuditInfo {

	/**
	 * The item wrapper list is rebuilt from data whenever data changes, so the two must be
	 * replaced together.
	 */
	private DUDADefinition data;
	private UDADefinitionItemSupport itemSupport;
    private Vector m_columns =new Vector();

	/**
	 * Creates an 'empty' instance.
	 */
	protected UDADefinition(Server server) {
		this(new DUDADefinition(), server);
		markNew();
	}

	/**
	 * Creates an instance around an inner data object.
	 */
	protected UDADefinition(DUDADefinition innerData, Server server) {
		super(innerData, server);
		data = innerData;
		initialize(data);
	}

	/**
	 * @see Keyed#getClassType()
	 */
	public String getClassType() {
		return "NamedUDADefinition";
	}

	/**
	 * Copies the current wrapped items back into the data object before returning it, so edits
	 * made through the items are included.
	 */
	protected Object getInnerData() {
		super.getInnerData();
		data.setItems((DUDADefinitionItem[])itemSupport.getInnerData());
		return data;
	}

	/**
	 * The old item support is cleaned up before the new one is created; a null innerData leaves
	 * itemSupport null and fires no refresh.
	 */
	protected void setInnerData(DUDADefinition innerData) {
		super.setInnerData(innerData);
		if (this.data != null) {
			itemSupport.cleanup();
			itemSupport = null;
		}

		this.data = innerData;
		if (this.data != null) {
			initialize(this.data);
			fireRefreshed();
		}
	}

	private void initialize(DUDADefinition innerData) {
		itemSupport = new UDADefinitionItemSupport(this, innerData.getItems());
	}

	/**
	 * refresh (from database)
	 *
	 * @throws AlleviaException
	 */
	public final void refresh() throws AlleviaException {
		// New and historical definitions are never reloaded from the database.
		if (isNew())
			return;
		if (isHistorical())
			return;
		refresh_();
		fireRefreshed();
     }

	protected void refresh_() throws AlleviaException {
		getServerImpl().getUDAManager().refresh(this);
    }

	/**
	 * save (to database)
	 * @return response (exceptions)
	 */
	public final Response save(Time effectiveTime, String comment) {
		return save(effectiveTime, comment, null);
	}

   /**
	 * save (to database) using certain method and journalizing information
	 * @return response (exceptions)
	 */
	public final Response save(Time effectiveTime, String comment, AccessPrivilege accessPrivilege) {
		// Non-throwing variant: a AlleviaException becomes the returned Response; success
		// returns an empty Response.
		Response response = new Response();

		try {
			Save(effectiveTime, comment, accessPrivilege);
		} catch(AlleviaException ex) {
			response = ex.getResponse();
		}

		return response;
	}

   /**
	 * save (to database)
	 * @throws AlleviaException
	 */
	public final void Save(Time effectiveTime, String comment) throws AlleviaException {
		Save(effectiveTime, comment, null);
	}

   /**
	 * save (to database) with *Or* method defined
	 * @throws AlleviaException
	 */
	public final void SaveWithCUDSupport(Time effectiveTime, String comment) throws AlleviaException {
        Save(effectiveTime, comment, getCreateOrUpdatePrivilegeWithCUDSupport());
	}

	/**
	 * Save object changes. If object is historical or in audit, does not save.
	 *
	 * @param effectiveDate - effective date for savind data
	 * @param comment - Event Journal comment
	 * @param accessPrivilege - object access privilege (ADD or MODIFY)
	 * @throws AlleviaException
	 */
	public final void Save(Time effectiveDate, String comment, AccessPrivilege accessPrivilege) throws AlleviaException {
		if (isAudit())
			return;  // audit data cannot be changed
		if (isHistorical())
			return;  // historical data cannot be changed
		save_(effectiveDate, comment, accessPrivilege);
		// Marked unchanged and the saved event fired only after save_ returns; a thrown exception
		// leaves the object dirty. Audit and historical objects return without saving or firing.
		markUnchanged();
		fireSaved();
	}

   /**
	 * save (to database)
	 * @throws AlleviaException
	 */
	protected void save_(Time effectiveTime, String comment, AccessPrivilege accessPrivilege) throws AlleviaException {
        disallowTransactionIfHistorical();
        getServerImpl().getUDAManager().save(this, effectiveTime, comment, accessPrivilege);
	}

	/**
	* returns audit time
	*/
   public final Time getAuditTime() {
	   return (data.getAuditInfo() != null) ? toTime(data.getAuditInfo().getAuditTime()) : null;
	}

   /**
   * returns audit transaction ID
   */
   public final String getAuditTrxId() {
	   return (data.getAuditInfo() != null) ? data.getAuditInfo().getAuditTrxId() : null;
	}

	// generate unique (within this udadefinition)
	private String generateName() {
		int index = 1;
		while (true) {
			if (getItem("Item_" + index) == null) {
				break;
			}
			index++;
		}

		return "Item_" + index;
	}

	/**
	 * Adds a new item to the named UDA Definition.
	 */
	public UDADefinitionItem addItem(short type, short objectType) {
		UDADefinitionItem item = new UDADefinitionItem(this);
		item.setName(generateName());
		item.setType(type);
		// object type only applies to object items
		if (type == 8) {
			item.setObjectType(objectType);
		}
		itemSupport.addObject(item);
		return item;
	}

	/**
	 * Removes an item from the named UDA Definition.
	 */
	public void removeItem(UDADefinitionItem item) {
		itemSupport.removeObject(item);
	}

	/**
	 * Read-only object - no SetName
	 */
	public boolean canSetName() {
		return false;
	}

	/**
	 * always returns null
	 */
	public String getDBValue(int dbcType) {
		return null;
	}

	/**
	 * @return null if item does not exist
	 */
	public UDADefinitionItem getItem(String name) {
		return (UDADefinitionItem) itemSupport.getObject(name);
	}

	/**
	 * Gets the items.
	 */
	public List getItems() {
		return itemSupport.getAllObjects();
	}

	/**
	 * Gets the items that have 'user-defined' names [do not start with '#'].
	 */
	public List getNamedItems() {
		// Names starting with '#' are system keys such as "#uda0" or "#udt2" (see
		// getUDAKeyFromIndex) and are left out.
		List newlist = new Vector();

		for (ListIterator it = getItems().listIterator(); it.hasNext();) {
			UDADefinitionItem item = (UDADefinitionItem) it.next();
			if (!item.getName().startsWith("#")) {
				newlist.add(item);
			}
		}

		return newlist;
	}

	/**
	 * get db column value as string at 0-based index
	 */
	public String getString(int index) {
		Object value = getValue(index);
		return (value != null) ? value.toString() : null;
	}

	/**
	 * get db column value at 0-based index (valid type must be set)
	 */
	public Object getValue(int index) {
		if (isValidIndex(index)) {
			return ((DBColumn) m_columns.elementAt(index)).getValue();
		}
		return null;
	}

    /**
	 * is index valid
	 */
	public boolean isValidIndex(int index)
    {
	    return (0<=index && index < m_columns.size());
    }
	
    /**
	 * set db column value at 0-based index (valid type must be set)
	 * we are accepting null values
	 */
	public void setValue(Object value, int index) {
		if (isValidIndex(index)){
			((DBColumn) m_columns.elementAt(index)).setValue(value);
		}
	}

     /**
     * check if UDA has rows in DB
     */
    public boolean hasData() throws Exception
    {
	    return getServerImpl().getUDAManager().hasData(this);
    }

    /**
	 * get udt key name from index
	 * @param count  total number of udt columns
	 * @param index  index
	 */
	public static String getUDTKeyFromIndex(int count, int index){
		// Valid range is 0 to count-1; for example, count 5 and index 2 gives "#udt2". A count of
		// 0 rejects every index.
		if (index >=0 && index < count)
			return "#udt" + index;
		else
			throw new java.lang.IllegalArgumentException("The UDT index is not valid.  Valid range is: "
			+ "0" + "-" + (count-1));
	}

	/**
	 * get uda key name from index
	 * @param count  total number of uda columns
	 * @param index  index
	 */
	public static String getUDAKeyFromIndex(int count, int index){
		if (index >=0 && index < count)
			return "#uda" + index;
		else
			throw new java.lang.IllegalArgumentException("The UDA index is not valid.  Valid range is: "
			+ "0" + "-" + (count-1));
	}

	/**
	 * Converts between UDADefinitionItem wrappers and DUDADefinitionItem data for the owning
	 * definition.
	 */
	class UDADefinitionItemSupport extends AbstractClientListSupport {
		UDADefinitionItemSupport(Keyed owner, DUDADefinitionItem[] data) {
			super(owner, data);
		}

		protected Class getInnerType() {
			return DUDADefinitionItem.class;
		}

		protected Object toInnerData(Object wrappedObject) {
			return ((UDADefinitionItem)wrappedObject).getInnerData();
		}

		protected Object fromInnerData(Object innerObject) {
			return new UDADefinitionItem((UDADefinition)owner, (DUDADefinitionItem)innerObject);
		}
	}
}
