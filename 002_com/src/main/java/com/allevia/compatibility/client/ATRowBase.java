/*
 * Wraps a DATRow so its cells can be read and written by column name as typed Java values while
 * the cells themselves hold text produced by DataConverter. Both constructors end up in
 * initialize, which loads the table definition and rebuilds the detail-row and dependent-row lists
 * from the arrays nested in the DATRow. Reads run getValue, then getIndex, then getObjectValue,
 * which switches on the cell's numeric data type. Writes run setValue, then the reference checks,
 * then setObjectValue, then a property change event. getInnerData folds both lists back into the
 * DATRow before it is handed on.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DATCell;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.utility.ATRowTypeHelper;
import com.allevia.plantops.common.utility.DataConverter;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A class that represents a row in an Application Table (ATDefinition).
 *
 */
public class ATRowBase extends Keyed {

    /**
     * Maps a Java class to its short column type code and is filled once by the static block
     * below; isValidObjectType looks values up here by their exact runtime class.
     */
    protected static Hashtable classToObjectTypeMap = new Hashtable();

    static {
        // Each supported type code is turned into its class; if two codes yield the same class,
        // the later code overwrites the earlier one, because Hashtable.put replaces the value.
        short[] types = ATColumnDefinition.SUPPORTED_TYPES;
        for (int i=0; i<types.length; i++)
            classToObjectTypeMap.put(ClassUtility.toClass(types[i]), new Short(types[i]));
    }


    /**
     * Created on the first initialize call and only refreshed on later calls, so the same support
     * object survives setInnerData.
     */
    protected DependentATRowSupport dependentATRowSupport;
    /**
     * The same DATRow that is passed to the Keyed constructor; every getter and setter here reads
     * or writes its cells directly.
     */
    protected DATRow datRow;
    protected ATDefinition atDefinition;
    /**
     * Holds one DetailRowSupport per detail table, keyed by that table's definition key as a Long;
     * initialize replaces the whole map.
     */
    protected HashMap detailRowMap;

    /**
     * Creates an unsaved row: it first wraps an empty DATRow, then replaces the definition with
     * one built from the DATDefinition. initDATRow must run after that assignment because it
     * builds one cell per column of the definition.
     */
    protected ATRowBase(DATDefinition atDefinition, Server server) {
        this(new DATRow(), server);
        markNew();
        this.atDefinition = ManagerSupport.createATDefinition(atDefinition, server);
        initDATRow();
        datRow.setType(this.atDefinition.getType());
    }

    /**
     * initialize must run after the field is assigned because it reads the detail and dependent
     * arrays from it; the row type is copied only when the definition lookup found one.
     */
    protected ATRowBase(DATRow datRow, Server server) {
        super(datRow, server);
        this.datRow = datRow;
        initialize();
        if (this.atDefinition != null) {
            datRow.setType(this.atDefinition.getType());
        }
    }

    /**
     * Assigns the field as a side effect and returns it. Historical rows go through a filter with
     * the historical flag set and take the first match; other rows use a direct lookup by key. Any
     * exception is logged and leaves the field unchanged, possibly null.
     */
    private ATDefinition fetchATDefinition(long atDefKey) {
        try {
            if (isHistorical()) {
                ATDefinitionFilter atDefinitionFilter = new ATDefinitionFilter(getServer()).forATDefinitionKeyEqualTo(atDefKey);
                atDefinitionFilter.setHistorical(true);
                Iterator it = getServerImpl().getATDefinitionManager().getObjects(atDefinitionFilter).iterator();
                if (it.hasNext()) {
                    atDefinition = (ATDefinition) it.next();
                }
            }
            else {
                atDefinition = (ATDefinition) getServerImpl().getATDefinitionManager().getObject(atDefKey);
            }
        }
        catch (Exception x) {
            EventLog.logException(x, this, "fetchATDefinition()");
        }
        return atDefinition;
    }

    /**
     * The key passed in is the one stored in a blob cell. An AlleviaException yields null, so the
     * cell keeps no data and a later read tries the fetch again.
     */
    private byte[] fetchRefrencedBlob(long rowKey) {
        try {
            if (isHistorical()) {
                return getServerImpl().getATManager(atDefinition).getHdbDataBlob(rowKey,getSiteId());                    
            }
            else {
                    return getServerImpl().getATManager(atDefinition).getDataBlob(rowKey,getSiteId());                                    
            }                             
        } catch (AlleviaException d) {
            return null;
        }
    }

    /**
     * Returns all the columns' values
     * @return the array of all columns' values.
     */
    public Object[] getAllValues() throws Exception{
        // Values come back in cell order, converted as by getValue; a row with no cells gives an
        // empty array.
        DATCell[] dataCells = datRow.getDataCells();
        int size = dataCells == null ? 0 : dataCells.length;
        Object[] values = new Object[size];
        for (int i=0;i<size;i++) {
            values[i] = getObjectValue(dataCells[i]);
        }
        return values;
    }

    /**
     * Gets the ATDefinition that defines the columns for this ATRow.
     * @return the ATDefinition.
     */
    public ATDefinition getATDefinition() {
        // Loaded lazily, so a row whose definition failed to load retries the lookup on each call.
        if (atDefinition == null)
            atDefinition = fetchATDefinition(datRow.getAtDefinitionKey());
        return atDefinition;
    }

    /**
     * Returns the time on which the last modification was made to this row
     * @return Time of last modification
     */
    public Time getAuditTime() {
        return datRow.getAuditInfo() != null ?
            toTime(datRow.getAuditInfo().getAuditTime()) :
            null;
    }

    /**
     * Returns the key of the transaction frame in which the last modification
     * was made to this row
     * @return Transaction Key of last modification
     */
    public String getAuditTrxId() {
        return datRow.getAuditInfo() != null ?
            datRow.getAuditInfo().getAuditTrxId() :
            null;
    }

    public String getClassType() {
        return "ATRow";
    }

    /**
     * Returns the time on which this row was created
     * @return Creation time
     */
    public Time getCreationTime() {
        return toTime(datRow.getCreationTime());
    }

    /**
     * Always returns a support object: an unseen key gets a new empty one, which is stored first.
     * For example, a first call with key 7 registers a support under Long 7, and a second call
     * returns that same object.
     */
    protected DetailRowSupport getDetailRowSupport(long atDefKey) {
        DetailRowSupport detailRowSupport = null;
        if (detailRowMap == null) {
            detailRowMap = new HashMap();
        }
        else {
            detailRowSupport = (DetailRowSupport)detailRowMap.get(new Long(atDefKey));
        }
        if (detailRowSupport == null) {
            detailRowSupport = new DetailRowSupport(this,null);
            detailRowMap.put(new Long(atDefKey),detailRowSupport);
        }
        return detailRowSupport;
    }

    /**
     * Linear, case-sensitive scan in which the first matching name wins and -1 means not found; it
     * expects the cell array to be set.
     */
    private int getIndex(String columnName) {
        DATCell[] dataCells = datRow.getDataCells();
        for (int i = 0; i < dataCells.length; i++) {
            if (dataCells[i].getName().equals(columnName))
                return i;
        }
        return -1;
    }

    /**
     * Flattens the detail rows of every table into one array. Each support's getInnerData in turn
     * calls getInnerData on its rows, so nested details are included.
     */
    protected Object getInnerData() {
        super.getInnerData();
        Vector vector = new Vector();
        Iterator it = detailRowMap.values().iterator();
        while (it.hasNext()) {
            DetailRowSupport detailRowSupport = (DetailRowSupport)it.next();
            DATRow[] detailRows = (DATRow[])detailRowSupport.getInnerData();
            for (int i=0;i< detailRows.length;i++) {
                vector.add(detailRows[i]);
            }
        }
        // An empty list leaves whatever detail array the DATRow already holds.
        if (vector.size() > 0) {
            datRow.setDetailRows((DATRow[])vector.toArray(new DATRow[1]));
        }
        // Dependent rows are written back only for parent tables.
        if (this.getATDefinition().isParent()) {
            DATRow[] dependentATRows = (DATRow[])dependentATRowSupport.getInnerData();
            datRow.setDependentATRows(dependentATRows);
        }
        return datRow;
    }

    /**
     * Returns the Keyed object that this key refers to. This is typically used
     * to retrieve objects whose keys are stored in an ATRow column.
     * @return The Keyed Object.
     */
    public Response getKeyed(ATColumnDefinition columnDef, long key) throws IllegalArgumentException {
        // Type 8 is the object-reference type, which getObjectValue returns as a Long key. Lookup
        // failures come back as the exception's Response rather than being thrown.
        if (columnDef.getDataType() != 8)
            throw new IllegalArgumentException("This method is only valid for columns that refer to Objects.");

        ObjectManager manager;
        // References to AT rows need the manager of the referenced table; every other referenced
        // type goes through the generic object manager for that type.
        if (ATRowTypeHelper.isAnyATRowObjectType(columnDef.getReferencedType()))
            manager = getServerImpl().getATManager(columnDef.getApplicationTable());
        else
            manager = getServerImpl().getObjectManager(columnDef.getReferencedType());
        Response response = new Response();
        try {
            response.setResult(manager.getObject(key));
        } catch (AlleviaException d) {
            response = d.getResponse();
        }

        return response;
    }

    /**
     * Returns the Keyed object that this key refers to. This is typically used
     * to retrieve objects whose keys are stored in an ATRow column.
     * @return The Keyed Object.
     */
    public Response getKeyed(String columnName) throws IllegalArgumentException {
        // A null key yields an empty Response. The column definition is taken from the
        // atDefinition field rather than through getATDefinition.
        int index = getIndex(columnName);
        if (index < 0)
            throw new IllegalArgumentException("No such column name : " + columnName);
        // Only types 2 and 8 are converted to Long by getObjectValue.
        Long key = (Long)getObjectValue(datRow.getDataCells()[index]);
        if (key != null) {
            return getKeyed(atDefinition.getATColumnDefinition(columnName), key.longValue());
        }
        else {
            return new Response();  
        }
    }

    /**
     * Returns the time on which this row was last modified
     * @return Time of last modification
     */
    public Time getLastModifiedTime() {
        return toTime(datRow.getLastModifiedTime());
    }

    /**
     * Returns the name of this row
     * @return Row Name
     */
    public String getName() {
        return datRow.getName();
    }

    /**
     * Converts the stored text by type code: 3 gives Float, 4 gives the raw String, 9 gives
     * Boolean, 5 gives BigDecimal, 6 gives Time, 2 and 8 give Long, and 10 gives a MeasuredValue.
     * A null value gives null, and so does an unknown code.
     */
    private Object getObjectValue(DATCell column) {

        // Numeric type codes are used directly; type 7 (blob) falls through to the blob handling
        // below the switch.
        switch (column.getDataType()) {
        case 3:
            return column.getValue() != null ?
                new Float(DataConverter.toFloat(column.getValue())) :
                null;
        case 4:
            return column.getValue();
        case 9:
            return column.getValue() != null ?
                DataConverter.toBoolean(column.getValue()) :
                null;
        // The scale comes from the stored text itself rather than from a fixed column setting.
        case 5:
            return column.getValue() != null ?
                DataConverter.toDecimal(column.getValue(),
                    DataConverter.getScaleFromString(column.getValue())) :
                null;
        // Text that cannot be parsed as a time reads as null instead of failing.
        case 6:
            try {
                return toTime(column.getValue());
            } catch (ParseException p) {
                return null;
            }
        case 7:
            break;
        case 2:
        case 8:
            return column.getValue() != null ?
                new Long(DataConverter.toLong(column.getValue())) :
                null;
        case 10:
            try {
                // The converted value is wrapped through ManagerSupport so that the result is
                // bound to this row's server.
                return ManagerSupport.createMeasuredValue(DataConverter.toMeasuredValue(column.getValue()), getServer());
            } catch(Exception x) {
                // Only printed; a value that cannot be converted reads as null.
                x.printStackTrace();
                return null;
            }
        default:
            return null;
        }
        // Blob data is fetched once from the referenced key and cached in the cell
        if (column.getValue() != null) {
             // The cell value holds the key of the stored blob. Any non-null cached array,
             // including the empty one set by setObjectValue, counts as already fetched.
             if ( column.getBlobData() == null ) {
                  column.setBlobData(fetchRefrencedBlob(DataConverter.toLong(column.getValue())));
             }
            return column.getBlobData();
        }
        return null;
    }

    /**
     * Returns the value of the column specified by <code>columnName</code>
     * @param columnName The name of the column.
     * @return the value of the column in the appropriate Object.
     */
    public Object getValue(String columnName) throws IllegalArgumentException {
        int index = getIndex(columnName);
        if (index < 0)
            throw new IllegalArgumentException("No such column name : " + columnName);
        DATCell[] dataCells = datRow.getDataCells();
        return getObjectValue(dataCells[index]);
    }

    /**
     * Builds one empty cell per column definition, in definition order, copying the name, data
     * type and referenced type; atDefinition must already be set.
     */
    private void initDATRow() {
        datRow.setAtDefinitionKey(atDefinition.getKey());
        List columnList = atDefinition.getATColumnDefinitions();
        DATCell[] columns = new DATCell[columnList.size()];
        for (int i = 0; i < columnList.size(); i++) {
            ATColumnDefinition columnDefinition = (ATColumnDefinition)columnList.get(i);
            columns[i] = new DATCell();
            columns[i].setName(columnDefinition.getName());
            columns[i].setDataType(columnDefinition.getDataType());
            columns[i].setReferencedType(columnDefinition.getReferencedType());
        }
        datRow.setDataCells(columns);
    }

    /**
     * Also runs from setInnerData, so it must cope with being called again on a live object.
     */
    private void initialize() {
        fetchATDefinition(datRow.getAtDefinitionKey());
        // A fresh map discards any detail supports from the previous DATRow; it is then refilled
        // through getDetailRowSupport, one group per detail table key.
        detailRowMap = new HashMap();
        DATRow[] detailATRows = datRow.getDetailRows();
        if (detailATRows != null) {
            for (int i=0;i<detailATRows.length;i++) {
                DATRow detailRow = detailATRows[i];
                DetailRowSupport detailRowSupport = getDetailRowSupport(detailRow.getAtDefinitionKey());
                detailRowSupport.addFromInnerData(detailRow);
            }
        }
        // Reusing the support on later calls keeps listeners attached to it, while its contents
        // follow the new DATRow.
        if (dependentATRowSupport == null)
            dependentATRowSupport = new DependentATRowSupport(this,datRow.getDependentATRows());
        else
        	dependentATRowSupport.refresh(datRow.getDependentATRows());
    }

    /**
     * Because the match is on the exact class, a subclass that is not in the map gives -1 and is
     * rejected. For example, a value whose class maps to code 60 passes only when referencedType
     * is 60.
     */
    private boolean isValidObjectType(short referencedType,Object value) {
        Number numberType = (Number) classToObjectTypeMap.get(value.getClass());
        short valueType = (numberType != null) ? numberType.shortValue() : (short) -1;

        return ((valueType != (short) -1) && (referencedType == valueType));
    }

    /**
     * Marks this row for deletion.
     */
    public void markAsDeleted() {
        // Only flags the row; nothing is removed until the row is saved through its manager.
        datRow.setModificationFlag((short) 3);
    }

    /**
     * Sets the values for all the columns of the target table.
     * @param values The array of values.
     */
    public void setAllValues(Object[] values) throws IllegalArgumentException {
        // Writes cells in order through setObjectValue directly, so it skips setValue's reference
        // checks and fires no property change events; a type error partway through leaves the
        // earlier cells already changed.
        int numColumns = datRow.getDataCells().length;
        if (values == null || values.length != numColumns)
            throw new IllegalArgumentException("Size of value array must match number of columns in the Application Table.");
        for (int i=0;i<numColumns;i++) {
            setObjectValue(datRow.getDataCells()[i],values[i]);
        }
    }

    /**
     * Sets the ATDefinition of this row.
     * @param atDefinition
     */
    protected void setATDefinition(ATDefinition atDefinition) {
        this.atDefinition = atDefinition;
    }

    /**
     * The new DATRow must be assigned before initialize, which rebuilds the definition and the
     * child lists from it.
     */
    protected void setInnerData(DATRow innerData) {
        super.setInnerData(innerData);
        this.datRow = innerData;
        initialize();
    }

    protected void setKey(long key) {
        datRow.setKey(key);
    }

    /**
     * Every type is stored as text. Numeric input is validated by parsing its toString, so an
     * Integer 42 for type 2 is stored as "42", while the String "4.5" fails to parse as a Long and
     * becomes an IllegalArgumentException.
     */
    private void setObjectValue(DATCell parameter, Object value) throws IllegalArgumentException {
        switch (parameter.getDataType()) {
        case 2:
            if (value == null)
                parameter.setValue(null);
            else {
                if (!(value instanceof Number) && !(value instanceof String))
                    throw new IllegalArgumentException("Value type mismatch - Long value required for this parameter.");
                // The parsed Long is discarded; it serves only as a format check before the text
                // is stored.
                try {
                    new Long(value.toString());
                    parameter.setValue(value.toString());
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Value type mismatch - Long value required for this parameter");
                }
            }
            break;
        case 8:
            if (value == null)
                parameter.setValue(null);
            else {
                if (value instanceof Number || value instanceof String) {
                    try {
                        new Long(value.toString());
                        parameter.setValue(value.toString());
                    } catch (NumberFormatException e) {
                        throw new IllegalArgumentException("Value type mismatch - object (Keyed) or object key (Long) required for this parameter.");
                    }
                }
                else if (value instanceof Keyed) {
                    // A Keyed object is stored by its key, so reading the column back gives a Long
                    // rather than the object.
                    parameter.setValue(DataConverter.fromLong(((Keyed) value).getKey()));
                }
                else
                    throw new IllegalArgumentException("Value type mismatch - object (Keyed) or object key (Long) required for this parameter.");
            }
            break;
        case 3:
            if (value == null)
                parameter.setValue(null);
            else {
                if (!(value instanceof Number) && !(value instanceof String))
                    throw new IllegalArgumentException("Value type mismatch - Float value required for this parameter.");
                try {
                    new Float(value.toString());
                    parameter.setValue(value.toString());
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Value type mismatch - Float value required for this parameter");
                }
            }
            break;
        case 4:
            if (value == null)
                parameter.setValue(null);
            else if (value instanceof String)
                parameter.setValue((String)value);
            else
                throw new IllegalArgumentException("Value type mismatch - String value required for this parameter.");
            break;
        case 9:
            if (value == null)
                parameter.setValue(null);
            else if (value instanceof Boolean)
                parameter.setValue(DataConverter.fromBoolean((Boolean)value));
            else
                throw new IllegalArgumentException("Value type mismatch - Boolean value required for this parameter.");
            break;
        case 5:
            if (value == null)
                parameter.setValue(null);
            else {
                if (!(value instanceof Number) && !(value instanceof String))
                    throw new IllegalArgumentException("Value type mismatch - BigDecimal value required for this parameter.");
                // A BigDecimal goes through fromDecimal, while other numbers and strings are
                // checked and stored as their toString; a Double 1.5, for example, is stored as
                // "1.5".
                if (value instanceof java.math.BigDecimal)
                    parameter.setValue(DataConverter.fromDecimal((BigDecimal)value));
                else if (value instanceof Number || value instanceof String) {
                    try {
                        new BigDecimal(value.toString());
                        parameter.setValue(value.toString());
                    } catch (NumberFormatException e) {
                        throw new IllegalArgumentException("Value type mismatch - BigDecimal value required for this parameter");
                    }
                }
            }
            break;
        case 6:
            if (value == null)
                parameter.setValue(null);
            else {
                // A String is first parsed into a Time, so it then takes the Time branch below.
                if (value instanceof String)
                    value = new Time((String)value);
                if (value instanceof Calendar)
                    parameter.setValue(DataConverter.fromCalendar((Calendar)value));
                else if (value instanceof Time)
                    parameter.setValue(DataConverter.fromCalendar(((Time)value).getCalendar()));
                else if (value instanceof java.util.Date)
                    parameter.setValue(DataConverter.fromDate((java.util.Date)value));
                else
                    throw new IllegalArgumentException("Value type mismatch - Calendar value required for this parameter.");
            }
            break;
        case 7:
            // The cell is flagged as modified even when the value is null, in which case it is
            // cleared to an empty array.
            parameter.setModificationFlag((short) 2);
            if (value == null)
                parameter.setBlobData(new byte[0]);                    
            else if (value instanceof byte[]) {
                // A new blob cell gets the placeholder key -1, so the non-null check in
                // getObjectValue passes and the cached bytes are returned without a fetch.
                if (parameter.getValue() == null) {
                    parameter.setValue(DataConverter.fromLong(-1L));
                }
                parameter.setBlobData((byte[])value);
            }
            else
                throw new IllegalArgumentException("Value type mismatch - byte[] value required for this parameter.");
            break;
        case 10:
            if (value == null)
                parameter.setValue(null);
            else if (value instanceof MeasuredValue)
                parameter.setValue(DataConverter.fromMeasuredValue(((MeasuredValue)value).getValue(), ((MeasuredValue) value).getScale(), ((MeasuredValue) value).getSymbol()));
            else
                throw new IllegalArgumentException("Value type mismatch - String value required for this parameter.");
            break;
        // Unknown type codes leave the cell untouched and raise no error.
        default:
            break;
        }
    }

    /**
     * Sets the value for column specified by <code>columnDef</code> to <code>value</code>
     * @param columnDef The column.
     * @param value The value.
     * @throws IllegalArgumentException
     */
    public void setValue(ATColumnDefinition columnDef, Object value)
        throws IllegalArgumentException {
        setValue(columnDef.getName(), value);
    }

    /**
     * Sets the value for column specified by <code>columnName</code> to <code>value</code>
     * @param columnName The name of the column.
     * @param value The value.
     * @throws IllegalArgumentException
     */
    public void setValue(String columnName, Object value)
        throws IllegalArgumentException {
        // A reference to an unsaved row would have no key yet to store in the cell.
        if (value instanceof ATRowBase && ((Keyed) value).isNew())
            throw new IllegalArgumentException("The object must be saved before it can be added to a row.");

        // The old value is read first so the change event can carry it; for an unknown name
        // getValue throws its own exception before the index check below runs.
        Object oldValue = getValue(columnName);
        int index = getIndex(columnName);
        if (index < 0)
            throw new IllegalArgumentException("No such parameter name : " + columnName);
        DATCell parameter = datRow.getDataCells()[index];
        // Referential integrity validation of object references
        if (parameter.getDataType() == 8 && value instanceof Keyed) {
            ATColumnDefinition columnDefinition = getATDefinition().getATColumnDefinition(columnName);
            if (ATRowTypeHelper.isAnyATRowObjectType(columnDefinition.getReferencedType())) {
                // An AT row reference must be a row whose definition key equals the column's
                // referenced key.
                if (!(value instanceof ATRowBase) || (((ATRowBase) value).getATDefinition().getKey() != columnDefinition.getReferencedKey())) {
                    String expectedTableName = "";
                    try {
                        // If the table name cannot be looked up, the message is sent with an empty
                        // name.
                        expectedTableName = ((ATDefinition) getServerImpl().getATDefinitionManager().getObject(columnDefinition.getReferencedKey())).getName();
                    } catch (AlleviaException d) {
                    }
                    throw new IllegalArgumentException("Invalid object type.  The value must be an ATRow from the table: " + expectedTableName);
                }
            }
            else if (columnDefinition.getReferencedType() == 60 && value instanceof ATDefinition && ((ATDefinition) value).isDependent() ) {
                    // Only dependent definitions are rejected here; a non-dependent ATDefinition
                    // for type 60 goes on to the class check.
                    throw new IllegalArgumentException(MessageFormat.format("The dependent ATDefinition (name={0}) cannot be referenced.", new Object[] {((ATDefinition) value).getName()}));
            }
            else if (!isValidObjectType(columnDefinition.getReferencedType(), value)) {
                throw new IllegalArgumentException("Invalid object type: " + com.allevia.core.utility.Utility.stripClassName(value.getClass().getName()));
            }
        }
        setObjectValue(parameter,value);
        // The new value is read back after conversion, so listeners receive the stored form, such
        // as a Long key rather than the Keyed object.
        firePropertyChange(columnName, oldValue, getValue(columnName));
    }

    /**
     * Used to manipulate relation between this ATRow and 
     * Detail Rows of the Table specified by tableDefKey.
     * 
     *
     */
    class DetailRowSupport extends OwnerListSupport {
        /**
         * Converts between detail rows as ATRowBase objects and their DATRow form for the
         * owner-list base class.
         */
        DetailRowSupport(ATRowBase ownerKeyed, DATRow[] initialData) {
            super(ownerKeyed, initialData);
        }


        protected void addFromInnerData(Object innerObject) {
            addObject((ATRowBase)fromInnerData(innerObject));
        }

        protected Object fromInnerData(Object innerObject) {
            // Each detail row is wrapped as a plain ATRowBase on the outer row's server.
            return new ATRowBase ((DATRow)innerObject, ATRowBase.this.getServer());
        }

        protected Class getInnerType() {
            return DATRow.class;
        }

        protected Object toInnerData(Object outerObject) {
            // Calling getInnerData on the detail row also folds that row's own children into its
            // DATRow.
            return ((ATRowBase)outerObject).getInnerData();
        }
    }


    /*
     * Conceptually similar to the DependentListSupport found in the abstract client.
     * However, in this specific case, this list supports multiple ATDefinition parentage.
     * That is, each HashMap entry represents a list of Dependents per unique parent ATDefinition.
     */
    class DependentATRowSupport extends DependentListSupportForKeyedObject {
    	
        /*
         * Used to support multiple parent per list of Dependent Children.
         */
    	HashMap<Long, Vector> dependentATRowVectorMap = new HashMap<Long, Vector>();
    	
        /*
         * Populate the structure.
         */
    	DependentATRowSupport(AbstractClient owner, DATRow[] atRows) {
    		// Groups dependent rows by definition key in dependentATRowVectorMap. The map is
    		// filled only after the base constructor returns, using the objects that constructor
    		// holds.
    		super(owner, atRows);
			populateHashMap(getAllObjects());    		
    	}
        
    	/**
    	 * The index is updated before the base list, which keeps the two in step for lookups by
    	 * definition.
    	 */
    	protected boolean addObject(Object object) {
    		addToHashMap(object);
    		return super.addObject(object);
    	}
    	
    	protected Object fromInnerData(Object object) {
    		// Each DATRow is wrapped as a DependentATRow whose owner is this support's owner.
    		return new DependentATRow((DATRow)object, (ParentATRow)owner);
    	}
    	
        protected Vector getDependentATRows(ATDefinition parentAtDefinition) {
        	// Looks the group up by the key of the given definition and returns a copy, so callers
        	// cannot change the index; a key with no rows gives a new empty Vector.
        	Vector<ATRow> result = (Vector<ATRow>)dependentATRowVectorMap.get(new Long(parentAtDefinition.getKey()));
        	return (result != null) ? (Vector<ATRow>)result.clone() : new Vector<ATRow>();
        }
    	
        protected Class getInnerType() {
            return DATRow.class;
        }

    	/**
    	 * Removes the row from its group before removing it from the base list.
    	 */
    	protected boolean removeObject(Object object) {
    		removeFromHashMap(object);
    		return super.removeObject(object);
    	}
    	
        protected Object toInnerData(Object object) {
            return ((DependentATRow)object).getInnerData();
        }
    	
        /*
         * Private methods.
         */
        private void addToHashMap(Object object) {
            // Rows are grouped by the key of their own definition; the first row for a key creates
            // its Vector, so two rows of definition 5 end up in one group.
            DependentATRow addedRow = (DependentATRow) object;
        	Long atDefKey = new Long(addedRow.getATDefinition().getKey());
        	Vector dependentATRows = (Vector)dependentATRowVectorMap.get(atDefKey);
			if (dependentATRows == null) {
				dependentATRows = new Vector<DependentATRow>();
				dependentATRowVectorMap.put(atDefKey, dependentATRows);
			}
			dependentATRows.add(object);
        }
           
        /**
         * Used once, at construction, to index the rows already held by the base list.
         */
        private void populateHashMap(List objs) {
        	for (int i = 0; i < objs.size(); i++)
        		addToHashMap(objs.get(i));
        }
        
        /**
         * A row whose group does not exist is ignored.
         */
        private void removeFromHashMap(Object object) {
            DependentATRow removedRow = (DependentATRow) object;
        	Long atDefKey = new Long(removedRow.getATDefinition().getKey());
        	Vector dependentATRows = (Vector)dependentATRowVectorMap.get(atDefKey);
			if (dependentATRows != null) {
				dependentATRows.remove(object);
			}
        }
    }

}
