package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.common.dataobjects.DATCell;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DUoMConversion;
import com.allevia.plantops.common.utility.ATRowTypeHelper;
import com.allevia.plantops.common.utility.DataConverter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Used for storage and retrieval of data tied to an ATDefinition.
 */
public class ATRowBase extends Keyed {

	/**
	 * Maps each supported column value class to its column data type code; isValidObjectType looks
	 * object classes up here, and a class not in the map is never a valid type.
	 */
	protected static Hashtable classToObjectTypeMap = new Hashtable();
	protected ATDefinition atDefinition;

	/**
	 * Transient, so it is not written with the row; readObject calls initialize, which rebuilds it
	 * for ParentATRow instances.
	 */
	protected transient DependentATRowSupport dependentATRowSupport;
	protected DATRow datRow;
	

	/**
	 * Detail rows grouped by their ATDefinition key; initialize rebuilds this from
	 * datRow.getDetailRows().
	 */
	protected HashMap detailRowMap;

	static {
		// Built once at class load from ATColumnDefinition.SUPPORTED_TYPES; if two type codes gave
		// the same class, the later code would replace the earlier one.
		int i;
		short[] typeArray = ATColumnDefinition.SUPPORTED_TYPES;
		for (i = 0; i < typeArray.length; i++)
			classToObjectTypeMap.put(ClassUtility.toClass(typeArray[i]), new Short(typeArray[i]));
	}

	/**
	 * Creates a new ATRowBase, based on the DATRow.
	 */
	protected ATRowBase(DATRow datRow, Server server) {
		// The super constructor runs before datRow is assigned, so initialize must come after this
		// assignment; it reads the definition key, detail rows and dependent rows from datRow.
		super(datRow, server);
		this.datRow = datRow;
		initialize();

		// When the row comes from a DATRow, the type is copied only if the definition could be
		// fetched; the other constructors set atDefinition themselves.
		if (this.atDefinition != null)
			this.datRow.setType(this.atDefinition.getType());
	}

	/**
	 * Creates a new ATRowBase, based on an ATDefinition.
	 */
	protected ATRowBase(ATDefinition atDefinition, Server server) {
		// The delegated constructor runs initialize on an empty DATRow, so the definition lookup
		// there has no key set yet; the definition is assigned only after it returns.
		this(new DATRow(), server);
		markNew();
		this.atDefinition = atDefinition;

		// Builds one empty cell per column, so the type must be set after the cells exist and
		// after atDefinition is assigned.
		initDATRow();
		this.datRow.setType(this.atDefinition.getType());
	}

	/**
	 * Creates a new ATRowBase, based on a DATDefinition.
	 */
	protected ATRowBase(DATDefinition datDefinition, Server server) {
		this(new DATRow(), server);
		markNew();
		// Unlike the ATDefinition constructor, this one builds the client definition from the
		// data-object definition before the cells are laid out from it.
		this.atDefinition = ManagerSupport.createATDefinition(datDefinition, server);

		initDATRow();
		this.datRow.setType(this.atDefinition.getType());
	}

	public void markUnchanged() {
		super.markUnchanged();

		DATCell[] datCells = this.datRow.getDataCells();
		DATCell datCell;

		// Reset the modification flag of every DATCell
		for (int i = 0; i < datCells.length; i++) {
			datCell = datCells[i];
			
			// Flag 1 is the unchanged state for a cell; setObjectValue sets blob cells to 2 when
			// their value changes.
			datCell.setModificationFlag((short) 1);

			// For blob cells (type 7), a key of zero or less is a placeholder, such as the -1 that
			// setObjectValue writes on a new row, so it is cleared instead of being kept as a real
			// key.
			if (datCell.getDataType() == 7) {
				if (datCell.getValue() != null && DataConverter.toLong(datCell.getValue()) <= 0)
					// Set the blob data key to null
					datCell.setValue(null);
			}

		}
	}

	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
		ois.defaultReadObject();
		// Rebuilds the transient dependent-row support and the detail-row map after the default
		// fields are read.
		initialize();
	}

	private void writeObject(ObjectOutputStream oos) throws IOException {
		// Flushes the detail and dependent row objects back into datRow first, so the serialized
		// datRow holds the current child rows.
		getInnerData();
		oos.defaultWriteObject();
	}

	/*	
	 *	The following methods are overridden from Object.
	 */

	public boolean equals(Object o) {
		boolean equal = false;

		// An unsaved row with a negative key is equal only to itself; saved rows are equal when
		// their keys match. hashCode is not overridden here.
		if (o instanceof ATRowBase)
			equal = (this.getKey() < 0) ? (this == (ATRowBase) o) : (this.getKey() == 
																		 ((ATRowBase) o).getKey());

		return equal;
	}

	/**
	 * Assigns the atDefinition field as a side effect and returns it; on failure the exception is
	 * logged and the field keeps its earlier value, which may be null.
	 */
	private ATDefinition fetchATDefinition(long atDefinitionKey) {
		try {
			if (isHistorical()) {
				ATDefinitionFilter atDefinitionFilter = new ATDefinitionFilter(getServer());
				atDefinitionFilter = atDefinitionFilter.forATDefinitionKeyEqualTo(atDefinitionKey);
				atDefinitionFilter.setHistorical(true);
				Iterator it = getServerImpl().getATDefinitionManager().getObjects(atDefinitionFilter).iterator();
				
				// A historical lookup that finds no match leaves atDefinition unchanged.
				if (it.hasNext())
					atDefinition = (ATDefinition) it.next();
			}
			else {
				atDefinition = (ATDefinition) getServerImpl().getATDefinitionManager().getObject(atDefinitionKey);
			}
		}
		catch (Exception e) {
			EventLog.logException(e, this, "fetchATDefinition()");
		}

		return atDefinition;
	}

	private byte[] fetchRefrencedBlob(long blobKey) {
		try {
			if (isHistorical())
				return getServerImpl().getATManager(this.atDefinition).getHdbDataBlob(blobKey, getSiteId());
			else
				return getServerImpl().getATManager(this.atDefinition).getDataBlob(blobKey, getSiteId());
		}
		catch (AlleviaException e) {
			// A failed blob fetch returns null, so the caller caches null blob data and returns
			// null for that cell.
			return null;
		}
	}

	/**
	 * 	Returns Objects representing the values for all of the parameters in the 
	 * 	ATRowBase.  They are returned in the order that the parameters exist in 
	 * 	the Application Table definition.
	 * 	@return	An array of objects representing the parameter values.
	 */
	public Object[] getAllValues() throws Exception {
		DATCell[] datCells = this.datRow.getDataCells();
		// A row with no cells gives an empty array rather than an exception.
		int count = (datCells != null) ? datCells.length : 0;
		Object[] values = new Object[count];
		for (int i = 0; i < count; i++)
			values[i] = getObjectValue(datCells[i]);

		return values;
	}

	/**
	 * Returns the ATDefinition associated with the object.
	 * @return	The ATDefinition.
	 */
	public ATDefinition getATDefinition() {
		if (this.atDefinition == null)
			this.atDefinition = fetchATDefinition(this.datRow.getAtDefinitionKey());
		return this.atDefinition;
	}

	/**
	 * Returns the time stamp of the transaction which last modified this object.
	 */
	public Time getAuditTime() {
		return (this.datRow.getAuditInfo() != null) ? this.toTime(this.datRow.getAuditInfo().getAuditTime()) 
														: null;
	}

	/**
	 * Returns the trx_id of the transaction which last modified this object.
	 */
	public String getAuditTrxId() {
		return (this.datRow.getAuditInfo() != null) ? this.datRow.getAuditInfo().getAuditTrxId() 
														: null;
	}

	/**
	 * Returns a String representation of the object type of an object of this class.
	 * @return	The String representing the class type.
	 */
	public String getClassType() {
		return "ATRow";
	}

	/**
	 * Returns the time that the ATRowBase was persisted into the system.
	 */
	public Time getCreationTime() {
		return this.toTime(this.datRow.getCreationTime());
	}

	protected DetailRowSupport getDetailRowSupport(long key) {
		DetailRowSupport detailRowSupport = null;

		// Creates the map lazily, then keeps exactly one support object per detail-definition key.
		if (this.detailRowMap == null)
			this.detailRowMap = new HashMap();
		else
			detailRowSupport = (DetailRowSupport) detailRowMap.get(new Long(key));

		if (detailRowSupport == null) {
			detailRowSupport = new DetailRowSupport(this, null);
			this.detailRowMap.put(new Long(key), detailRowSupport);
		}

		return detailRowSupport;
	}

	/**
	 * Used internally to get the index of a parameter with the supplied name.
	 */
	private int getIndex(String columnName) {
		DATCell[] datCells = this.datRow.getDataCells();
		int index = -1;
		boolean found = false;

		// Column names are matched exactly and case-sensitively; the first match wins, and -1
		// means the column is not present.
		for (int i = 0; (! found) && (i < datCells.length); i++)
			if (datCells[i].getName().equals(columnName)) {
				found = true;
				index = i;
			}

		return index;
	}

	protected Object getInnerData() {
		super.getInnerData();

		Vector detailRowVector = new Vector();
		// Assumes detailRowMap is non-null, which initialize guarantees.
		Collection detailRowSupportCollection = detailRowMap.values();
		DATRow[] detailRows;
		DetailRowSupport detailRowSupport;

		for (Iterator i = detailRowSupportCollection.iterator(); i.hasNext(); ) {
			detailRowSupport = (DetailRowSupport) i.next();
			detailRows = (DATRow[]) detailRowSupport.getInnerData();
			for (int j = 0; j < detailRows.length; j++)
				detailRowVector.add(detailRows[j]);
		}
		// With no detail rows, the DATRow's earlier detail array is left as it was and is not
		// cleared.
		if (detailRowVector.size() > 0)
			this.datRow.setDetailRows((DATRow[]) (detailRowVector.toArray(new DATRow[] {})));
		// Only parent definitions carry dependent rows; dependentATRowSupport is created in
		// initialize only for ParentATRow instances.
		if (this.getATDefinition().isParent())
			this.datRow.setDependentATRows((DATRow[]) this.dependentATRowSupport.getInnerData());

		return this.datRow;
	}

	/**
	 * Gets an object that is referenced by the object in a specified column.
	 * This method is useful when accessing an object reference from a particular column.
	 * @param	columnDefinition	The column definition which contains the object key.
	 * @param	objectKey	The key of the object that is to be accessed.
	 * @return	A Response holding the keyed object.
	 * @exception	IllegalArgumentException	The supplied ATColumnDefinition is not
	 * acceptable.
	 */
	public Response getKeyed(ATColumnDefinition columnDefinition, long objectKey) 
		throws IllegalArgumentException {	 
		// TYPE_OBJECT is the object-reference column type, the same code setObjectValue uses for Keyed
		// values and keys.
		if (columnDefinition.getDataType() != IDataTypes.TYPE_OBJECT)
			throw new IllegalArgumentException("This method is only valid for columns that refer to Objects.");

		ObjectManager objectManager;
		if (ATRowTypeHelper.isAnyATRowObjectType(columnDefinition.getReferencedType()))
			// Get the manager for the ATRow's Application Table.
			objectManager = getServerImpl().getATManager(columnDefinition.getApplicationTable());
		else
			// Get the manager for the non-ATRow class.
			objectManager = getServerImpl().getObjectManager(columnDefinition.getReferencedType());

		Response response = new Response();
		try {
			response.setResult(objectManager.getObject(objectKey, columnDefinition.getReferencedType()));
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}

		return response;
	}

	/**
	 * Gets an object that is referenced by the object in a specified column.
	 * This method is useful when accessing an object reference from a particular column.
	 * @param	columnName	The column definition name which contains the object key.
	 * @return	A Response holding the keyed object.
	 * @exception	IllegalArgumentException	The supplied column name does not
	 * conform to the column name in this context.
	 */
	public Response getKeyed(String columnName) throws IllegalArgumentException {
		int index = getIndex(columnName);
		if (index < 0)
			throw new IllegalArgumentException("No such column name : " + columnName);

		// Reference cells decode to Long, and an empty cell yields an empty Response instead of a
		// lookup.
		Long objectKey = (Long) getObjectValue(this.datRow.getDataCells()[index]);

		return (objectKey != null) ? getKeyed(this.atDefinition.getATColumnDefinition(columnName), 
												objectKey.longValue()) : new Response();
	}

	/**
	 * Returns the time that this ATRowBase was last modified.
	 */
	public Time getLastModifiedTime() {
		return this.toTime(this.datRow.getLastModifiedTime());
	}

	/**
	 * 	Returns the name of the ATRow.
	 * 	@return	The name of the ATRow.
	 */
	public String getName() {
		return this.datRow.getName();
	}

	private Object getObjectValue(DATCell datCell) {
		Object returnObject;
	
		// Get the type from the cell.		
		int type = datCell.getDataType();
		try {
			switch (type) {
				case 7:
					// Blob bytes that are already loaded win; otherwise a positive key is read
					// from the server once and cached in the cell.
					if (datCell.getBlobData() != null && datCell.getBlobData().length > 0)
						// If the blob data is populated, then return it.
						returnObject = datCell.getBlobData();
					else if (datCell.getValue() == null 
								|| DataConverter.toLong(datCell.getValue()) <= 0) {
						// If the cell value is null or the blob data key is not positive.
						returnObject = null;
					}
					else {
						// Get the referenced blob.
						datCell.setBlobData(fetchRefrencedBlob(DataConverter.toLong(datCell.getValue())));
						returnObject = datCell.getBlobData();
					}
					break;
				case 9:
					returnObject = (datCell.getValue() != null) ? DataConverter.toBoolean(datCell.getValue()) 
																: null;
					break;
				case IDataTypes.TYPE_DECIMAL:
					// The decimal scale is taken from the stored text, so "1.50" keeps scale 2.
					returnObject = (datCell.getValue() != null) ? DataConverter.toDecimal(datCell.getValue(), 
								DataConverter.getScaleFromString(datCell.getValue())) : null;
					break;
				case IDataTypes.TYPE_FLOAT:
					returnObject = (datCell.getValue() != null) ? new Float(DataConverter.toFloat(datCell.getValue())) 
																: null;
					break;
				case IDataTypes.TYPE_LONG:
				case IDataTypes.TYPE_OBJECT:
					returnObject = (datCell.getValue() != null) ? new Long(DataConverter.toLong(datCell.getValue())) 
																: null;
					break;
				case 4:
					returnObject = datCell.getValue();
					break;
				case IDataTypes.TYPE_DATETIME:
					try {
						returnObject = toTime(datCell.getValue());
					}
					catch (ParseException e) {
						returnObject = null;
					}
					break;
                // A measured value that does not parse gives null rather than an error.
                case IDataTypes.TYPE_MEASUREDVALUE:
                    try {
		                returnObject = ManagerSupport.createMeasuredValue(DataConverter.toMeasuredValue(datCell.getValue()), this.getServer());
					}
					catch (Exception e) {
		                returnObject = null;
					}
					break;
				case 13:
					returnObject = (datCell.getValue() != null) ? new UoMConversionFormat(this.getServer()).formatUoMConversion(
                        DataConverter.toUoMConversion(datCell.getValue())) : null;
					break;
				default:
					returnObject = null;
					break;
			}
		}
		catch (Exception e) {
			// Any conversion failure is reported and the cell reads as null, so callers cannot
			// tell a bad value from an empty one.
			EventLog.dispatchException(e, this, "getObjectValue()");
			returnObject = null;
		}
		return returnObject;
	}

	/**
	 * 	Gets the value of the parameter indicated by the provided name.  The 
	 * 	appropriate type of object is chosen based on the type of the parameter.
	 * 	@param	columnName	The name of the parameter whose object value should 
	 * 	be returned.
	 */
	public Object getValue(String columnName) throws IllegalArgumentException {
		int index = getIndex(columnName);
		if (index < 0)
			throw new IllegalArgumentException("No such column name : " + columnName);
		return getObjectValue(datRow.getDataCells()[index]);
	}

	private void initDATRow() {
		this.datRow.setAtDefinitionKey(this.atDefinition.getKey());
		List columnDefinitionList = this.atDefinition.getATColumnDefinitions();
		DATCell[] datCells = new DATCell[columnDefinitionList.size()];
		ATColumnDefinition columnDefinition;
		DATCell datCell;

		for (int i = 0; i < columnDefinitionList.size(); i++) {
			columnDefinition = (ATColumnDefinition) columnDefinitionList.get(i);
			datCell = new DATCell();

			datCell.setName(columnDefinition.getName());
			datCell.setDataType(columnDefinition.getDataType());
			datCell.setReferencedType(columnDefinition.getReferencedType());

			datCells[i] = datCell;
		}

		this.datRow.setDataCells(datCells);
	}

	private void initialize() {
		// Populates atDefinition.
		fetchATDefinition(this.datRow.getAtDefinitionKey());
		// Always starts a fresh map, so detail rows from an earlier inner state are dropped before
		// they are reloaded.
		this.detailRowMap = new HashMap();

		DATRow[] detailRows = this.datRow.getDetailRows();
		if (detailRows != null && detailRows.length > 0) {
			DetailRowSupport detailRowSupport;
			for (int i = 0; i < detailRows.length; i++) {
				detailRowSupport = getDetailRowSupport(detailRows[i].getAtDefinitionKey());
				detailRowSupport.addFromInnerData(detailRows[i]);
			}

			// Everything from the DATRow is now a member of the DetailRowSupport map
			// structure.
			if (this.datRow.getModificationFlag() == 2)
				this.markUnchanged();
		}
		
		// A refresh reuses the existing support object so existing references to it stay valid.
		if (this.dependentATRowSupport != null)
			this.dependentATRowSupport.refresh(this.datRow.getDependentATRows());
		else {
			if (this instanceof ParentATRow)
				this.dependentATRowSupport = new DependentATRowSupport(this, this.datRow.getDependentATRows());
		}
	}

	/**
	 * Determines whether the class of the supplied object maps to the given type.
	 */
	private boolean isValidObjectType(short type, Object object) {
		Number typeObject = (Number) classToObjectTypeMap.get(object.getClass());
		short objectType = (typeObject != null) ? typeObject.shortValue() : (short) -1;

		// A class with no entry in the map gives -1, which never matches a type.
		return ((objectType != -1) && (type == objectType));
	}

	/**
	 * Marks the ATRowBase to be deleted.
	 */
	public void markAsDeleted() {
		this.datRow.setModificationFlag((short) 3);
	}

	/**
	 * 	Allows setting of the values of all parameters at one time.
	 * 	@param	values	The objects representing the parameter values.
	 * 	@exception	IllegalArgumentException	The array of values is not of the 
	 * size of the number of parameters in the application table.
	 */
	public void setAllValues(Object[] values) throws IllegalArgumentException {
		// The argument count is checked before any cell is written, but a later bad value can
		// still leave the earlier cells already set.
		int columnCount = this.datRow.getDataCells().length;

		if (values == null || values.length != columnCount)
			throw new IllegalArgumentException("Size of value array must match number "
				+ "of columns in the Application Table.");
		else {
			for (int i = 0; i < columnCount; i++)
				setObjectValue(this.datRow.getDataCells()[i], values[i]);
		}
	}

	protected void setATDefinition(ATDefinition atDefinition) {
		this.atDefinition = atDefinition;
	}

	protected void setInnerData(DATRow datRow) {
		super.setInnerData(datRow);
		this.datRow = datRow;
		if (this.datRow != null) {
			initialize();

			fireRefreshed();
		}
	}

	protected void setKey(long key) {
		this.datRow.setKey(key);
	}

	private void setObjectValue(DATCell datCell, Object value) throws IllegalArgumentException {
		switch (datCell.getDataType()) {
			case 7:
				datCell.setModificationFlag((short) 2);

				// Flag 0 on the row means it is new and has no blob key yet, so -1 marks the key
				// as not yet assigned.
				if (this.datRow.getModificationFlag() == 0)
					// Set the cell value to an invalid blob data key
					datCell.setValue(DataConverter.fromLong(-1));
				else if (datCell.getValue() == null || DataConverter.toLong(datCell.getValue()) <= 0) 
					// Set the blob data key to null
					datCell.setValue(null);

				// A null blob is stored as an empty array, which reads back as null through
				// getObjectValue.
				if (value == null)
					// Set the blob data to an empty byte array
					datCell.setBlobData(new byte[] {});
				else if (value instanceof byte[])
					datCell.setBlobData((byte[]) value);
				else
					throw new IllegalArgumentException("Value type mismatch - "
						+ "byte[] value required for this parameter.");
				break;
			case IDataTypes.TYPE_DECIMAL:
				if (value == null)
					datCell.setValue(null);
				else if (value instanceof BigDecimal) 
					datCell.setValue(DataConverter.fromDecimal((BigDecimal) value));
				else if (value instanceof Number || value instanceof String) {
					// Parsing is done only to validate; the original text is stored as given, so
					// "1.0" stays "1.0".
					try {
						new BigDecimal(value.toString());
						datCell.setValue(value.toString());
					} catch (NumberFormatException e) {
						throw new IllegalArgumentException("Value type mismatch - BigDecimal value required for this parameter");
					}
				}
				else
					throw new IllegalArgumentException("Value type mismatch - BigDecimal "
						+ "value required for this parameter.");
				break;
			case 9:
				if (value == null)
					datCell.setValue(null);
				else if (value instanceof Boolean)
					datCell.setValue(DataConverter.fromBoolean((Boolean) value));
				else
					throw new IllegalArgumentException("Value type mismatch - Boolean "
						+ "value required for this parameter.");
				break;
			case IDataTypes.TYPE_DATETIME:
				if (value == null) {
					datCell.setValue(null);
					break;
				}
				if (value instanceof String)
					value = new Time((String) value);
				if (value instanceof Calendar)
					datCell.setValue(DataConverter.fromCalendar((Calendar) value));
				else if (value instanceof Time)
					datCell.setValue(DataConverter.fromCalendar(((Time) value).getCalendar()));
				else if (value instanceof Date)
					datCell.setValue(DataConverter.fromDate((Date) value));
				else
					throw new IllegalArgumentException("Value type mismatch - Calendar "
						+ "value required for this parameter.");
				break;
			case 4:
				if (value == null)
					datCell.setValue(null);
				else if (value instanceof String) {
					// Backspace and form-feed characters are refused in string values.
					if (!value.toString().contains("\b") && !value.toString().contains("\f"))
						datCell.setValue((String) value);
					else
						throw new IllegalArgumentException("Value include illegal characters.");
				} else
					throw new IllegalArgumentException("Value type mismatch - String value required for this parameter.");
				break;
			case IDataTypes.TYPE_LONG:
				if (value == null)
					datCell.setValue(null);
				else if (value instanceof Number || value instanceof String) {
					try {
						new Long(value.toString());
						datCell.setValue(value.toString());
					} catch (NumberFormatException e) {
						throw new IllegalArgumentException("Value type mismatch - Long value required for this parameter");
					}
				}
				else
					throw new IllegalArgumentException("Value type mismatch - Long "
						+ "value required for this parameter.");
				break;
			case IDataTypes.TYPE_FLOAT:
				if (value == null)
					datCell.setValue(null);
				else if (value instanceof Number || value instanceof String) {
					try {
						new Float(value.toString());
						datCell.setValue(value.toString());
					} catch (NumberFormatException e) {
						throw new IllegalArgumentException("Value type mismatch - Float value required for this parameter");
					}
				}
				else
					throw new IllegalArgumentException("Value type mismatch - Float "
						+ "value required for this parameter.");
				break;
			case IDataTypes.TYPE_OBJECT:
				if (value == null)
					datCell.setValue(null);
				else if (value instanceof Number || value instanceof String) {
					try {
						new Long(value.toString());
						datCell.setValue(value.toString());
					} catch (NumberFormatException e) {
						throw new IllegalArgumentException("Value type mismatch - object (Keyed) or object key (Long) required for this parameter.");
					}
				}
				else if (value instanceof Keyed)
					datCell.setValue(DataConverter.fromLong(((Keyed) value).getKey()));
				else
					throw new IllegalArgumentException("Value type mismatch - object (Keyed) "
						+ "or object key (Long) required for this parameter.");
				break;
			case IDataTypes.TYPE_MEASUREDVALUE:
				if (value == null)
					datCell.setValue(null);
				else if (value instanceof MeasuredValue)
					datCell.setValue(DataConverter.fromMeasuredValue(((MeasuredValue) value).getValue(), 
							((MeasuredValue) value).getScale(), ((MeasuredValue) value).getSymbol()));
				else
					throw new IllegalArgumentException("Value type mismatch - String "
						+ "value required for this parameter.");
				break;
			case 13:
				if (value == null)
					datCell.setValue(null);
				else if (value instanceof UoMConversion)
					datCell.setValue(DataConverter.fromUoMConversion((DUoMConversion) ((UoMConversion) value).getInnerData()));
				else
					throw new IllegalArgumentException("Value type mismatch - String "
						+ "value required for this parameter.");
		}
	}

	/**
	 * 	Sets the value of the parameter indicated by the name.  The object type must be
	 * 	compatible with the type of the parameter.
	 * 	@param	columnDefinition	The parameter whose value will be updated.
	 * 	@param	value	The object corresponding to the parameter's new value.
	 * 	@exception	IllegalArgumentException	The object type is not compatible
	 * with the parameter.
	 */
	public void setValue(ATColumnDefinition columnDefinition, Object value) throws IllegalArgumentException {
		setValue(columnDefinition.getName(), value);
	}
	/**
	 * 	Sets the value of the parameter indicated by the name.  The object type must
	 * 	be compatible with the type of the parameter.
	 * 	@param	columnName	The parameter whose value will be updated.
	 * 	@param	value	The object corresponding to the parameter's new value.
	 * 	@exception	IllegalArgumentException	The object type is not compatible
	 * with the parameter.
	 */
	public void setValue(String columnName, Object value) throws IllegalArgumentException {
		// A new row has no stable key to store in the cell.
		if (value instanceof ATRowBase && ((Keyed) value).isNew())
			throw new IllegalArgumentException("The object must be saved before it can be added to a row.");

		// The old value is read before the column check, so an unknown name throws from getValue
		// with its own message.
		Object oldValue = getValue(columnName);

		int index = getIndex(columnName);
		if (index < 0)
			throw new IllegalArgumentException("No such parameter name : " + columnName);

		// Now let's set the value
		DATCell datCell = this.datRow.getDataCells()[index];
		// References to table rows must point into the exact referenced table, so only rows from
		// the matching definition are accepted.
		if (datCell.getDataType() == IDataTypes.TYPE_OBJECT && value instanceof Keyed) {
			ATColumnDefinition columnDefinition = getATDefinition().getATColumnDefinition(columnName);
			// Make sure that we are using a valid Object for the datatype.
			if (ATRowTypeHelper.isAnyATRowObjectType(columnDefinition.getReferencedType())) {
				if (value instanceof ATRowBase && 
						((ATRowBase) value).getATDefinition().getKey() == 
							columnDefinition.getReferencedKey()) {
					// It's ok, do nothing
				}
				else {
					String tableName = "";
					
					try {
						tableName = ((ATDefinition) getServerImpl().getATDefinitionManager()
							.getObject(columnDefinition.getReferencedKey())).getName();
					}
					catch (AlleviaException de) { }
					throw new IllegalArgumentException("Invalid object type.  The value "
						+ "must be an ATRow from the table: " + tableName);
				}
			}
			else {
				// A column of referenced type 60 that holds an ATDefinition may not reference a
				// dependent definition.
				if (columnDefinition.getReferencedType() == 60 
							&& value instanceof ATDefinition
						&& ((ATDefinition) value).isDependent()) {
					throw new IllegalArgumentException(MessageFormat.format("The dependent ATDefinition (name={0}) cannot be referenced.", 
							((ATDefinition) value).getName()));
				}
				else if (! isValidObjectType(columnDefinition.getReferencedType(), value))
					throw new IllegalArgumentException("Invalid object type: "
					+ com.allevia.core.utility.Utility.stripClassName(value.getClass().getName()));
			}
		}

		setObjectValue(datCell, value);

		// The new value is read back after conversion, so listeners see the stored form, such as a
		// Long for a key column.
		firePropertyChange(columnName, oldValue, getValue(columnName));
	}

	class DetailRowSupport extends OwnerListSupport {
		DetailRowSupport(ATRowBase atRowBase, DATRow[] detailRows) {
			super(atRowBase, detailRows);
		}

		protected void addFromInnerData(Object detailRow) {
			addObject((ATRowBase) fromInnerData((DATRow) detailRow));
		}

		protected Object fromInnerData(Object innerData) {
			// Type 2 marks a parent row, so parent detail rows are built as ParentATRow and get
			// dependent-row support.
			return (2 == ((DATRow) innerData).getType()) ? 
				(new ParentATRow((DATRow) innerData, ATRowBase.this.getServer())) : (new ATRowBase((DATRow) innerData, ATRowBase.this.getServer()));
		}

		protected Class getInnerType() {
			return DATRow.class;
		}

		protected Object toInnerData(Object outerData) {
			return ((ATRowBase) outerData).getInnerData();
		}
	}

	class DependentATRowSupport extends DependentListSupportForKeyedObject {
		
		/**
		 * An index from the dependent definition key to its rows; it is kept in step through
		 * addObject, removeObject and refresh.
		 */
		HashMap dependentATRowVectorMap = new HashMap();		

		DependentATRowSupport(AbstractClient owner, DATRow[] dependentATRows) {
			super(owner, dependentATRows);
			
			populateHashMap(getAllObjects());
		}

		protected boolean addObject(Object obj) {
			addToHashMap(obj);
			return super.addObject(obj);
		}

		protected Object fromInnerData(Object innerData) {
			return new DependentATRow((DATRow) innerData, (ParentATRow) owner);
		}

		protected Vector getDependentATRows(ATDefinition dependentATDefViewDef) {
			Vector dependentATRows = (Vector) dependentATRowVectorMap.get(new Long(dependentATDefViewDef.getKey()));
			// Returns a copy, so callers cannot change the index.
			return (dependentATRows != null) ? (Vector) dependentATRows.clone() : new Vector();
		}

		protected Class getInnerType() {
			return DATRow.class;
		}

		protected void refresh(Object[] innerData) {
			// Clears each old list before the map, so any list handed out earlier and still held
			// is also emptied.
			for (Iterator i = dependentATRowVectorMap.values().iterator(); i.hasNext(); )
				((Vector) i.next()).removeAllElements();
			dependentATRowVectorMap.clear();
			
			super.refresh(innerData);

			populateHashMap(getAllObjects());
		}
		
		protected boolean removeObject(Object obj) {
			removeFromHashMap(obj);
			return super.removeObject(obj);
		}

		protected Object toInnerData(Object outerData) {
			return ((DependentATRow) outerData).getInnerData();
		}
		
		private void addToHashMap(Object obj) {
			DependentATRow dependentATRow = (DependentATRow) obj;

			Long key = new Long(dependentATRow.getATDefinition().getKey());

			Vector dependentATRows = (Vector) dependentATRowVectorMap.get(key);
			if (dependentATRows == null) {
				dependentATRows = new Vector();
				dependentATRowVectorMap.put(key, dependentATRows);
			}
			
			dependentATRows.add(obj);
		}


		private void populateHashMap(List list) {
			for (int i = 0; i < list.size(); i++) {
				addToHashMap(list.get(i));
			}
		}
		
		private void removeFromHashMap(Object obj) {
			DependentATRow dependentATRow = (DependentATRow) obj;

			Long key = new Long(dependentATRow.getATDefinition().getKey());

			Vector dependentATRows = (Vector) dependentATRowVectorMap.get(key);
			if (dependentATRows != null) 
				dependentATRows.remove(obj);
		}
	}
}
