/*
 * Wraps a DDCSInstance data object, which holds the values captured for one data collection set
 * against some object, and exposes its fields and named data items as bean properties. New
 * instances are built from a DDCSDefinition, which fixes their data items. Loaded instances wrap
 * an existing DDCSInstance. Reads convert each item's stored string by its type code. Writes go
 * through setObjectValue, which checks the value's Java type, stores it and flags the item;
 * setValue then fires a property change and recomputes the finished flag. The owning
 * DataCollectionSet is fetched lazily from the server's DCS manager, from the historical store
 * when the instance is historical.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.common.dataobjects.DDCSDefinition;
import com.allevia.plantops.common.dataobjects.DDCSDefinitionItem;
import com.allevia.plantops.common.dataobjects.DDCSInstance;
import com.allevia.plantops.common.dataobjects.DDCSInstanceItem;
import com.allevia.plantops.common.utility.DataConverter;
import com.allevia.plantops.common.utility.DataTypeMapper;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

/**
* DCInstance - Contains an instance of data which has been captured for some
* DCS for some object (such as a Resource, Product, etc)
*/
public class DCInstance extends Keyed implements Serializable,
		IBoundObject {
	/* The datamodel DDCSInstance object handled by this domain object */
	private DDCSInstance ddcsInstance;
	/* The DCS object which defines the data collected by this DCS Instance */
	private DataCollectionSet m_dcs = null;

	/**
	 * Kept out of serialization, so a deserialized instance has no unsaved owner; only the
	 * package-private accessors at the end read or set it.
	 */
	private transient Keyed m_unsavedOwner = null;

	/**
	 * Builds a new, unsaved instance for the given definition; m_dcs must be assigned before
	 * initDDCSInstance, which reads its key and definition data to create the data items.
	 */
	protected DCInstance(DDCSDefinition ddcsDefinition, Server server) {
		this(new DDCSInstance(), server);
		markNew();
		m_dcs = ManagerSupport.createDCS(ddcsDefinition, server);
		initDDCSInstance();
	}

	/**
	 * Wraps an instance that already exists as a data object; m_dcs stays null until getDCS or
	 * getDCSName fetches it.
	 */
	protected DCInstance(DDCSInstance ddcsInstance, Server server) {
		super(ddcsInstance, server);
		this.ddcsInstance = ddcsInstance;

		initialize(ddcsInstance);
	}

	public String getClassType() {
		return "DCInstance";
	}

	public String getName() {
		return getDCSName();
	}

	/**
	 * Calls the superclass first, but returns this class's DDCSInstance and ignores the superclass
	 * result.
	 */
	protected java.lang.Object getInnerData() {
		super.getInnerData();
		return ddcsInstance;
	}

	/**
	 * Swaps in a new data object and, when it is non-null, tells listeners through fireRefreshed;
	 * passing null clears the reference without firing.
	 */
	protected void setInnerData(DDCSInstance obj) {
		super.setInnerData(obj);

		if (ddcsInstance != null) {
		}

		ddcsInstance = obj;

		if (ddcsInstance != null) {
			initialize(ddcsInstance);
			fireRefreshed();
		}
	}

	/*
	 * Initialize the object
	 */
	private void initialize(DDCSInstance ddcsInstance) {
	}

	/*
	 * Initialize the DataObject for this DCS Instance
	 */
	private void initDDCSInstance() {
		// Links the instance to its definition by key; the item array below is built only when
		// ManagerSupport returns definition data, otherwise no data items are set.
		ddcsInstance.setDcsDefinitionKey(m_dcs.getKey());

		DDCSDefinition ddcsDef = ManagerSupport
				.getData(m_dcs);

		if (ddcsDef != null) {
			DDCSDefinitionItem[] ddcsItemDefs = ddcsDef.getDefinitionItems();
			DDCSInstanceItem[] dataItems = new DDCSInstanceItem[ddcsItemDefs.length];

			// Items mirror the definition order one to one, copying name and type but setting no
			// value; for a definition with 3 items, dataItems[2] matches the third definition
			// item.
			for (int i = 0; i < ddcsItemDefs.length; i++) {
				DDCSDefinitionItem ddcsItemDef = ddcsItemDefs[i];
				dataItems[i] = new DDCSInstanceItem();
				dataItems[i].setName(ddcsItemDef.getName());
				dataItems[i].setType(ddcsItemDef.getType());
			}
			ddcsInstance.setDataItems(dataItems);
		}
	}

	/**
	 * Finished means every item has a non-null value: with values "5", null, "x" the loop stops at
	 * index 1 and stores false. An empty item array passes the loop and stores true, while a null
	 * array stores false.
	 */
	private void computeIfFinished() {
		if (ddcsInstance.getDataItems() != null) {
			for (int i = 0; i < ddcsInstance.getDataItems().length; i++) {
				// If any data item's value is null, the instance is not
				// finished.
				if (ddcsInstance.getDataItems()[i].getValue() == null) {
					ddcsInstance.setFinished(false);
					return;
				}
			}
			ddcsInstance.setFinished(true);
		} else
			ddcsInstance.setFinished(false);
	}

	public void delete() {
		markDeleted();
	}

	/**
	 * Override equals to work correctly with unsaved objects.
	 */
	public boolean equals(Object obj) {

		boolean result = false;

		if (obj instanceof DCInstance) {
			// Example: two separately loaded copies with key 17 compare equal, while two new
			// copies with key 0 are equal only if they are the same object.
			if (getKey() <= 0) {
				// If its an unsaved object, use object identity
				result = (this == (DCInstance) obj);
			} else {
				// Else, if its a saved object, use key equality
				result = (getKey() == ((DCInstance) obj).getKey());
			}
		}
		return result;
	}

	/**
	 * Resolves m_dcs from the definition key stored on the data object. Historical instances query
	 * with a historical filter and take the first match, others ask the DCS manager directly. Any
	 * exception is logged and leaves m_dcs as it was, so callers can still see null.
	 */
	protected void fetchDCS() {
		try {
			long dcsDefKey = ddcsInstance.getDcsDefinitionKey();

			// DCS may come from Historical database.
			if (isHistorical()) {
				Filter filter = new DataCollectionSetFilter(getServer())
						.forDataCollectionSetKeyEqualTo(dcsDefKey);
				filter.setHistorical(true);
				Iterator it = getServerImpl().getDcsManager()
						.getObjects(filter).iterator();
				if (it.hasNext()) {
					m_dcs = (DataCollectionSet) it.next();
				}
			} else {
				m_dcs = (DataCollectionSet) getServerImpl().getDcsManager()
						.getObject(dcsDefKey);
			}

		} catch (Exception original) {
			EventLog.logException(original, this, "fetchDCS()");
		}
	}

	// ** Wrapper methods
	public String getComment() {
		return ddcsInstance.getComment();
	}

	public Time getLastModifiedTime() {
		return toTime(ddcsInstance.getLastModifiedTime());
	}

	/**
	 * Looks the user up by the stored user name on each call; any lookup failure is logged and
	 * yields null.
	 */
	public User getLastModifier() {
		try {
			return (User) getServerImpl().getUserManager().getObject(
					getUserName());
		} catch (Exception e) {
			EventLog.logException(e, this, "getLastModifier()");
			return null;
		}
	}

	public Time getCreationTime() {
		return toTime(ddcsInstance.getCreationTime());
	}

	public long getDCInstanceKey() {
		return getKey();
	}

	/**
	 * The first call fetches the set; if fetching fails m_dcs stays null and each later call tries
	 * again.
	 */
	public DataCollectionSet getDCS() {
		if (m_dcs == null)
			fetchDCS();
		return m_dcs;
	}

	public String getDCSName() {
		if (m_dcs == null)
			fetchDCS();
		// Null when the set could not be fetched, so getName also returns null in that case.
		return (m_dcs != null ? m_dcs.getName() : null);
	}

	/**
	 * Returns values in item order, each converted by getObjectValue, so reading blob items here
	 * may fetch their bytes from the server; returns null, not an empty array, when there is no
	 * item array.
	 */
	public Object[] getData() {
		Object[] dataObjects = null;
		DDCSInstanceItem[] dataItems = ddcsInstance.getDataItems();

		if (dataItems != null) {
			dataObjects = new Object[dataItems.length];

			for (int i = 0; i < dataItems.length; i++) {
				dataObjects[i] = getObjectValue(dataItems[i]);
			}
		}
		return dataObjects;
	}

	/**
	 * Linear search by exact, case-sensitive name; the first match wins and -1 means not found,
	 * which getTypedValue and setValue turn into IllegalArgumentException.
	 */
	protected int getIndex(String name) {
		DDCSInstanceItem[] dataItems = ddcsInstance.getDataItems();

		if (dataItems != null) {
			for (int i = 0; i < dataItems.length; i++) {
				if (dataItems[i].getName().equals(name)) {
					return i;
				}
			}
		}
		return -1;
	}

	public String getLocation() {
		return ddcsInstance.getLocation();
	}

	/**
	 * Uses the same order and null rule as getData, so names[i] labels getData()[i].
	 */
	public String[] getNames() {
		DDCSInstanceItem[] dataItems = ddcsInstance.getDataItems();
		String[] names = null;

		if (dataItems != null) {
			names = new String[dataItems.length];

			for (int i = 0; i < dataItems.length; i++) {
				names[i] = dataItems[i].getName();
			}
		}
		return names;
	}

	public long getObjectKey() {
		return ddcsInstance.getObjectKey();
	}

	public String getObjectName() {
		return ddcsInstance.getObjectName();
	}

	public String getObjectType() {
		return ddcsInstance.getObjectType();
	}

	public String getOperationName() {
		return ddcsInstance.getOperationName();
	}

	public String getRouteName() {
		return ddcsInstance.getRouteName();
	}

	public String getRouteStepName() {
		return ddcsInstance.getRouteStepName();
	}

	public Object getTypedValue(String name) throws IllegalArgumentException {
		int ndex = getIndex(name);

		if (ndex < 0) {
			throw new IllegalArgumentException("No such parameter name : "
					+ name);
		}
		return getObjectValue(ddcsInstance.getDataItems()[ndex]);
	}

	/**
	 * Converts the stored string by the item's type code: longs and floats via DataConverter, code
	 * 4 as the string itself, datetimes via toTime with an unparseable value giving null, and
	 * measured values via ManagerSupport. A type code matched by no case gives null.
	 */
	private Object getObjectValue(DDCSInstanceItem dataItem) {
		Object value = null;

		switch (dataItem.getType()) {
		case IDataTypes.TYPE_LONG: {
			value = (dataItem.getValue() != null ? new Long(DataConverter
					.toLong(dataItem.getValue())) : null);
			break;
		}
		case IDataTypes.TYPE_FLOAT: {
			value = (dataItem.getValue() != null ? new Float(DataConverter
					.toFloat(dataItem.getValue())) : null);
			break;
		}
		case 4: {
			value = (dataItem.getValue() != null ? dataItem.getValue()
					: null);
			break;
		}
		case IDataTypes.TYPE_DATETIME: {
			try {
				value = (dataItem.getValue() != null ? toTime(dataItem
						.getValue()) : null);
			} catch (ParseException cause) {
				value = null;
			}
			break;
		}
		case IDataTypes.TYPE_MEASUREDVALUE: {
			try {
				value = ManagerSupport.createMeasuredValue(DataConverter
						.toMeasuredValue(dataItem.getValue()), getServer());
				break;
			} catch (java.lang.Exception originalEx) {
				originalEx.printStackTrace();
			}
			// A failed conversion continues with the binary handling below
		}
		// For TYPE_MEASUREDVALUE the break sits inside the try, so only a failed conversion reaches here and
		// treats the raw value as a blob key.
		case 7: {
			// The stored value is a key to the blob; the bytes are fetched once and cached on the
			// item, so later reads skip the server.
			if (dataItem.getValue() != null) {
				// Check if blob data is loaded into memory.
				if (dataItem.getBlobData() == null) {
					dataItem.setBlobData(fetchReferencedBlob(DataConverter
							.toLong(dataItem.getValue())));
				}
				value = dataItem.getBlobData();
			} else
				value = null;
			break;
		}
		}
		return value;
	}

	/**
	 * Each type code is first turned into an item type string by DataTypeMapper, then into a UI
	 * label by mapType.
	 */
	public String[] getTypes() {
		DDCSInstanceItem[] dataItems = ddcsInstance.getDataItems();
		String[] types = new String[dataItems.length];

		for (int i = 0; i < dataItems.length; i++) {
			types[i] = mapType(DataTypeMapper
					.convertToItemTypeString(dataItems[i].getType()));
		}
		return types;
	}

	public String getUserName() {
		return ddcsInstance.getUserName();
	}

	/**
	 * Strings, byte arrays and null pass through unchanged; other typed values become their
	 * toString form, e.g. a Long 42 becomes "42".
	 */
	public Object getValue(String name) throws IllegalArgumentException {
		Object value = getTypedValue(name);

		if ((value instanceof String) || value == null
				|| value instanceof byte[]) {
			return value;
		} else {
			return value.toString();
		}
	}

	public boolean isFinished() {
		return ddcsInstance.isFinished();
	}

	/**
	 * Matches case-insensitively; e.g. "integer" gives "Integer", and any unlisted string such as
	 * "LONGTEXT" falls back to "Text".
	 */
	protected String mapType(String archiveType) {
		String dcsUIType = null;

		if (archiveType.equalsIgnoreCase("STRING")) {
			dcsUIType = ("Text");
		} else if (archiveType.equalsIgnoreCase("INTEGER")) {
			dcsUIType = ("Integer");
		} else if (archiveType.equalsIgnoreCase("FLOAT")) {
			dcsUIType = ("Numeric");
		} else if (archiveType.equalsIgnoreCase("BINARY")) {
			dcsUIType = ("Binary");
		} else if (archiveType.equalsIgnoreCase("DATETIME")) {
			dcsUIType = ("Datetime");
		} else {
			dcsUIType = ("Text");
		}

		return dcsUIType;
	}

	/**
	 * Like the other property setters, reads the old value, updates the data object, then fires a
	 * change with both values read back through the getters.
	 */
	public void setComment(java.lang.String comment) {
		String value = getComment();

		ddcsInstance.setComment(comment);

		firePropertyChange("comment", value, getComment());
	}

	protected void setLocation(String location) {
		String value = getLocation();

		ddcsInstance.setLocation(location);

		firePropertyChange("location", value, getLocation());
	}

	protected void setObjectKey(long objectKey) {
		long value = getObjectKey();

		ddcsInstance.setObjectKey(objectKey);

		firePropertyChange("objectKey", value, getObjectKey());
	}

	protected void setObjectName(String objectName) {
		String value = getObjectName();

		ddcsInstance.setObjectName(objectName);

		firePropertyChange("objectName", value, getObjectName());
	}

	protected void setObjectType(Class cls) {
		setObjectType(com.allevia.core.utility.Utility.stripClassName(cls.getName()));
	}

	protected void setObjectType(String objectType) {
		String value = getObjectType();

		ddcsInstance.setObjectType(objectType);

		firePropertyChange("objectType", value, getObjectType());
	}

	protected void setOperationName(String operationName) {
		String value = getOperationName();

		ddcsInstance.setOperationName(operationName);

		firePropertyChange("operationName", value, getOperationName());
	}

	/**
	 * The route key is reset only for a non-null name that differs from the old one: "A" to "B"
	 * sets it to -1, while "A" to null or "A" to "A" keeps it.
	 */
	protected void setRouteName(String routeName) {
		String value = getRouteName();

		ddcsInstance.setRouteName(routeName);

		// Set routeKey to -1, if route name has changed
		if (routeName != null && !routeName.equals(value)) {
			ddcsInstance.setRouteKey(-1);
		}
		firePropertyChange("routeName", value, getRouteName());
	}

	/*
	 * Set the route key and route name from the given route.
	 */
	protected void setRoute(Route route) {
		long value = getRouteKey();

		ddcsInstance.setRouteKey(route.getRouteKey());
		ddcsInstance.setRouteName(route.getName());

		// Fires only a routeKey change; the route name is replaced without a routeName event.
		firePropertyChange("routeKey", value, getRouteKey());
	}

	/*
	 * Get Route key.
	 */
	protected long getRouteKey() {
		return ddcsInstance.getRouteKey();
	}

	/*
	 * Set the Route Key of the object to which the DCS is recorded.
	 */
	protected void setRouteKey(long key) {
		// Updates the key without firing a property change, unlike setRoute.
		ddcsInstance.setRouteKey(key);
	}

	protected void setRouteStepName(String routeStepName) {
		String value = getRouteStepName();

		ddcsInstance.setRouteStepName(routeStepName);

		firePropertyChange("routeStepName", value, getRouteStepName());
	}

	protected void setUserName(String userName) {
		String value = getUserName();

		ddcsInstance.setUserName(userName);

		firePropertyChange("userName", value, getUserName());
	}

	/*
	 * Set the value for the parameter item by matching the supplied name with
	 * existing instance items.
	 */
	public void setValue(String name, Object value)
			throws IllegalArgumentException {
		// Reading the old value first also rejects an unknown name, because getTypedValue throws
		// IllegalArgumentException before the index check below is reached.
		Object oldValue = getValue(name);
		int ndex = getIndex(name);

		if (ndex < 0) {
			throw new IllegalArgumentException("No such parameter name : "
					+ name);
		}
		setObjectValue(ddcsInstance.getDataItems()[ndex], value);

		firePropertyChange(name, oldValue, getValue(name));
		// Runs after each accepted write so the finished flag tracks whether all items now hold
		// values; a rejected value throws before reaching it.
		computeIfFinished();
	}

	/**
	 * Sets the data object's modification flag to 2, the same value setObjectValue puts on each
	 * item it writes.
	 */
	public void undoDelete() {
		ddcsInstance.setModificationFlag((short) 2);
	}

	/*
	 * Fetch the referenced blob from the DCS manager.
	 */
	private byte[] fetchReferencedBlob(long blobKey) {
		// Historical instances read the blob through getHdbDataBlob, which also takes the site id.
		if (isHistorical()) {
			return getServerImpl().getDcsManager().getHdbDataBlob(blobKey,
					getSiteId());
		} else {
			return getServerImpl().getDcsManager().getDataBlob(blobKey);
		}

	}

	/*
	 * Update value in data item. Do Type validation.
	 */
	private void setObjectValue(DDCSInstanceItem dataItem, Object value) {
		// Validates the Java type against the item's type code and stores the value as a string; a
		// mismatch throws IllegalArgumentException before the item changes. Each accepted write
		// sets the item's modification flag to 2, and an unmatched type code changes nothing.
		switch (dataItem.getType()) {
		case IDataTypes.TYPE_LONG: {
			if (value == null) {
				dataItem.setValue(null);
			} else if (value instanceof Number || value instanceof String) {
				try {
					// Parsing only checks the text and the text itself is stored: Integer 12 or
					// "12" store "12", while "1.5" is rejected.
					new Long(value.toString());
					dataItem.setValue(value.toString());
				} catch (java.lang.NumberFormatException cause) {
					throw new IllegalArgumentException(
							"Value type mismatch - Long value required for this parameter");
				}
			} else {
				throw new IllegalArgumentException(
						"Value type mismatch - Long value required for this parameter");
			}
			dataItem.setModificationFlag((short) 2);
			break;
		}
		case IDataTypes.TYPE_FLOAT: {
			if (value == null) {
				dataItem.setValue(null);
			} else if (value instanceof Number || value instanceof String) {
				try {
					// Integer 3 is stored as "3"; "abc" fails parsing and is rejected.
					new Float(value.toString());
					dataItem.setValue(value.toString());
				} catch (java.lang.NumberFormatException cause) {
					throw new IllegalArgumentException(
							"Value type mismatch - Float value required for this parameter");
				}
			} else {
				throw new IllegalArgumentException(
						"Value type mismatch - Float value required for this parameter");
			}
			dataItem.setModificationFlag((short) 2);
			break;
		}
		case 4: {
			if (value == null) {
				dataItem.setValue(null);
			} else if (value instanceof String) {
				dataItem.setValue((String) value);
			} else {
				throw new IllegalArgumentException(
						"Value type mismatch - String value required for this parameter");
			}
			dataItem.setModificationFlag((short) 2);
			break;
		}
		case IDataTypes.TYPE_DATETIME: {
			if (value == null) {
				dataItem.setValue(null);
			} else {
				// Strings are parsed into a Time first, then stored like any other Time through
				// its Calendar.
				if (value instanceof String) {
					value = new Time((String) value);
				}
				if (value instanceof Calendar) {
					dataItem.setValue(DataConverter
							.fromCalendar((Calendar) value));
				} else if (value instanceof Time) {
					dataItem.setValue(DataConverter
							.fromCalendar(((Time) value)
									.getCalendar()));
				} else if (value instanceof Date) {
					dataItem.setValue(DataConverter
							.fromDate((Date) value));
				} else {
					throw new IllegalArgumentException(
							"Value type mismatch - Calendar value required for this parameter");
				}
			}
			dataItem.setModificationFlag((short) 2);
			break;
		}
		case IDataTypes.TYPE_MEASUREDVALUE: {
			if (value == null) {
				dataItem.setValue(null);
			} else {
				if (value instanceof MeasuredValue) {
					// Value, scale and symbol are packed into one string by DataConverter, which
					// getObjectValue later unpacks through DataConverter.toMeasuredValue.
					dataItem.setValue(DataConverter.fromMeasuredValue(
							((MeasuredValue) value).getValue(),
							((MeasuredValue) value).getScale(),
							((MeasuredValue) value).getSymbol()));
				} else
					throw new IllegalArgumentException(
							"Value type mismatch - MeasuredValue required for this parameter.");
			}
			dataItem.setModificationFlag((short) 2);
			break;
		}
		case 7: {
			// Null replaces the cached bytes with an empty array but keeps the stored blob key.
			if (value == null) {
				dataItem.setBlobData(new byte[0]);
			} else if (value instanceof byte[]) {
				// If there is no blob reference yet, set an invalid ID.
				if (dataItem.getValue() == null)
					dataItem.setValue(DataConverter.fromLong(-1));
				dataItem.setBlobData((byte[]) value);
			} else {
				throw new IllegalArgumentException(
						"Value type mismatch - byte[] value required for this parameter");
			}
			dataItem.setModificationFlag((short) 2);
			break;
		}
		}
	}

	Keyed _getUnsavedOwner() {
		return m_unsavedOwner;
	}

	void _setUnsavedOwner(Keyed ownerObj) {
		m_unsavedOwner = ownerObj;
	}
}
