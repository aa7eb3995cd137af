/*
 * Wraps one DUDADefinitionItem data object, which describes a single user-defined attribute of a
 * UDADefinition (name, type, category, text length, list support, referred object and default
 * value), for client code. Each property setter writes into the data object and then fires a
 * property-change event whose old and new values are read back through the getters. The default
 * value is stored as text: setDefaultValue encodes a typed value according to getType(), and
 * getDefaultValue decodes it again. The list-support flag decides whether the scalar slot or the
 * string-array slot is used, so it should be set before the default. Conversion failures are
 * reported through EventLog rather than thrown to the caller.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.common.dataobjects.DMeasuredValue;
import com.allevia.plantops.common.dataobjects.DUDADefinitionItem;
import com.allevia.plantops.common.dataobjects.DUoMConversion;
import com.allevia.plantops.common.utility.DataConverter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implementing IDataTypes gives the class the TYPE_ constants that the default-value switch
 * statements compare getType() against.
 */
public class UDADefinitionItem extends AbstractClient implements IDataTypes, java.io.Serializable {
    /**
     * Backing data object that holds every persisted attribute; the getters and setters read and
     * write it directly, and setInnerData replaces it together with the superclass copy.
     */
    private DUDADefinitionItem data;
    /**
     * Owning definition, used for the server reference at construction, for the audit and
     * historical flags, and as the target of change propagation in markChanged.
     */
    private UDADefinition parent;
    private ArrayList udaValueLists;

    /**
     * Creates an item for a new attribute by wrapping a freshly built, empty data object.
     */
    protected UDADefinitionItem(UDADefinition parent) {
        this(parent, new DUDADefinitionItem());
        // markNew runs only after the delegated constructor has finished, so the item is flagged
        // as new only on this path; items built around existing data are not.
        markNew();
    }

    /**
     * A null parent is allowed here and gives the superclass a null server; in that case isAudit,
     * isHistorical and the server-based conversions cannot be used.
     */
    protected UDADefinitionItem(UDADefinition parent, DUDADefinitionItem data) {
        super(data, (parent == null) ? null : parent.getServer());
        this.parent = parent;
        this.data = data;
    }

    private void readObject(java.io.ObjectInputStream s)
            throws ClassNotFoundException, java.io.IOException {
        s.defaultReadObject();
    }

    /**
     * Calling the synchronized getInnerData first means serialization waits until any synchronized
     * setter running on another thread has released the lock; the returned value is discarded.
     */
    private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException {
        this.getInnerData();
        s.defaultWriteObject();
    }

    protected synchronized Object getInnerData() {
        return this.data;
    }

    /**
     * Both the superclass and this field must be updated together, because the getters here read
     * only the local field.
     */
    protected synchronized void setInnerData(DUDADefinitionItem data) {
        super.setInnerData(data);
        this.data = data;
    }

    /**
     * Forwards the change flag to the owning definition, so editing one item also marks its parent
     * as changed.
     */
    protected void markChanged() {
        super.markChanged();
        if (this.parent != null)
            this.parent.markChanged();
    }

    public String getClassType() {
        return Utility.stripClassName(this.getClass().getName());
    }

    /**
     * Audit and historical state belong to the parent definition; both methods require a non-null
     * parent.
     */
    public boolean isAudit() {
        return this.parent.isAudit();
    }

    public boolean isHistorical() {
        return this.parent.isHistorical();
    }

    public synchronized boolean isListSupport() {
        return this.data.isListSupport();
    }

    public synchronized String getCategory() {
        return this.data.getCategory();
    }

    public synchronized String getDescription() {
        return this.data.getDescription();
    }

    public String getName() {
        return this.data.getName();
    }

    public synchronized short getObjectType() {
        return this.data.getObjectType();
    }

    public synchronized UDADefinition getParent() {
        return this.parent;
    }

    public synchronized int getTextLength() {
        return this.data.getTextLength();
    }

    public synchronized short getType() {
        return this.data.getType();
    }

    /**
     * Every property setter follows the same pattern: capture the old value through the getter,
     * write the data object, and fire an event whose new value is read back, so listeners see what
     * the data object actually holds.
     */
    public synchronized void setCategory(String category) {
        String oldValue = this.getCategory();

        this.data.setCategory(category);

        this.firePropertyChange("category", oldValue, this.getCategory());
    }

    public synchronized void setDescription(String description) {
        String oldValue = this.getDescription();

        this.data.setDescription(description);

        this.firePropertyChange("description", oldValue, this.getDescription());
    }

    /**
     * Rejects names that contain a space, start with '#' or a digit, or are empty. For example,
     * "Batch Size", "#id" and "2nd" are refused while "BatchSize" is accepted. A null name throws
     * at indexOf before any check completes.
     */
    public void setName(String name) {
        // The empty-name test runs before charAt(0) in the same short-circuit expression, so an
        // empty string never reaches charAt.
        if (name.indexOf(' ') != -1 || name.startsWith("#")
                || name.length() == 0 || Character.isDigit(name.charAt(0))) {
            // Invalid names are logged and ignored rather than thrown, so the caller gets no
            // signal and the stored name stays unchanged.
            EventLog.dispatchException(
                    new IllegalArgumentException("Invalid column name '" + name + "'."),
                    this,
                    "setName");

            return;
        }

        String oldValue = this.getName();

        this.data.setName(name);

        this.firePropertyChange("name", oldValue, this.getName());
    }

    public void setObjectType(short objectType) {
        short oldValue = this.getObjectType();

        this.data.setObjectType(objectType);

        this.firePropertyChange("objectType", oldValue, this.getObjectType());
    }

    /**
     * Only the reference is replaced; the server handed to the superclass by the constructor still
     * comes from the parent it was built with.
     */
    public synchronized void setParent(UDADefinition parent) {
        this.parent = parent;
    }

    public synchronized void setTextLength(int textLength) {
        int oldValue = this.getTextLength();

        this.data.setTextLength(textLength);

        this.firePropertyChange("textLength", oldValue, this.getTextLength());
    }

    public void setType(short type) {
        short oldValue = this.getType();

        this.data.setType(type);

        this.firePropertyChange("type", oldValue, this.getType());
    }

    public String toString() {
        return this.getName();
    }

    /**
     * Encodes a typed default into text storage according to getType(). When list support is off,
     * a single string is stored; when it is on, a List is turned into a string array of the same
     * length.
     */
    public synchronized void setDefaultValue(Object value) {
        // Scalar mode: the value is written through setDefaultValue on the data object, never to
        // the list slot.
        if (!this.isListSupport()) {
            // type 8 refers to keyed objects, where null is handled in the switch
            if (value == null && this.getType() != 8) {
                Object oldValue = getDefaultValue();

                data.setDefaultValue(null);

                this.firePropertyChange("defaultValue", oldValue, (String) null);
            } else {
                try {
                    // The old value comes from getDefaultValue, so the event carries the decoded
                    // object (for example a Long or a Time) rather than the raw stored string.
                    Object oldValue = getDefaultValue();

                    switch (getType()) {
                        case IDataTypes.TYPE_LONG: // long
                            // LONG requires object input, if a string is passed in,
                            // it must be a valid number, otherwise we throw an exception
                            if (value instanceof String) {
                                // Parsing happens before anything is stored. A string such as "12"
                                // is saved as "12" and the event carries Long 12, while "abc"
                                // throws here, leaves the stored default untouched and ends up in
                                // the catch block.
                                Long convertedValue = new Long((String) value);

                                this.data.setDefaultValue((String) value);

                                this.firePropertyChange("defaultValue", oldValue, convertedValue);
                            } else {
                                // Non-string input is stored through toString without validation,
                                // so a Long 5 is stored as "5".
                                this.data.setDefaultValue(value.toString());

                                this.firePropertyChange("defaultValue", oldValue, value);
                            }

                            break;
                        case 4: // string
                            // Any object is accepted for string items; its toString result is
                            // stored. A null value cannot reach this point because of the earlier
                            // null branch.
                            this.data.setDefaultValue(value.toString());

                            this.firePropertyChange(
                                    "defaultValue", oldValue, value.toString());

                            break;
                        case IDataTypes.TYPE_DATETIME: // date/time
                            // The cast requires a java.util.Date. Any other object throws
                            // ClassCastException before storing and is logged by the catch block.
                            this.data.setDefaultValue(
                                    DataConverter.fromDate((java.util.Date) value));

                            this.firePropertyChange(
                                    "defaultValue", oldValue, (java.util.Date) value);

                            break;
                        case 9: // boolean
                            // The cast requires a Boolean; DataConverter turns it into the stored
                            // text form.
                            this.data.setDefaultValue(
                                    DataConverter.fromBoolean((Boolean) value));

                            this.firePropertyChange("defaultValue", oldValue, value);

                            break;
                        case IDataTypes.TYPE_DECIMAL: // decimal
                            // DECIMAL requires object input, if a string is passed in,
                            // it must be a valid number, otherwise we throw an exception
                            if (value instanceof String) {
                                // Validates a string through BigDecimal, then stores the original
                                // string: "1.50" is kept as "1.50" and the event carries
                                // BigDecimal 1.50.
                                BigDecimal convertedValue = new BigDecimal((String) value);

                                this.data.setDefaultValue((String) value);

                                this.firePropertyChange("defaultValue", oldValue, convertedValue);
                            } else {
                                this.data.setDefaultValue(value.toString());

                                this.firePropertyChange("defaultValue", oldValue, value);
                            }

                            break;
                        case IDataTypes.TYPE_FLOAT: // float
                            // FLOAT requires object input, if a string is passed in,
                            // it must be a valid number, otherwise we throw an exception
                            if (value instanceof String) {
                                // Float strings are validated with BigDecimal as well, so any text
                                // BigDecimal accepts is stored unchanged.
                                BigDecimal convertedValue = new BigDecimal((String) value);

                                this.data.setDefaultValue((String) value);

                                this.firePropertyChange("defaultValue", oldValue, convertedValue);
                            } else {
                                this.data.setDefaultValue(value.toString());

                                this.firePropertyChange("defaultValue", oldValue, value);
                            }

                            break;
                        case IDataTypes.TYPE_OBJECT: // keyed object
                            // A null value reaches this point only for keyed objects, because the
                            // outer null check excludes that type.
                            if (value == null) {
                                this.data.setDefaultValue(null);
                            } else {
                                // Only the key is stored, as decimal text; an object whose key is
                                // 42 is saved as "42", and getDefaultValue later looks the object
                                // up again by that id.
                                this.data.setDefaultValue("" + ((Keyed) value).getKey());
                            }

                            this.firePropertyChange("defaultValue", oldValue, value);

                            break;
                        case IDataTypes.TYPE_MEASUREDVALUE: // measured value
                            // The measured value is stored from its numeric value, scale and
                            // symbol; a value of any other class throws ClassCastException and is
                            // logged.
                            this.data.setDefaultValue(
                                    DataConverter.fromMeasuredValue(
                                            ((MeasuredValue) value).getValue(),
                                            ((MeasuredValue) value).getScale(),
                                            ((MeasuredValue) value).getSymbol()));

                            this.firePropertyChange(
                                    "defaultValue", oldValue, (MeasuredValue) value);

                            break;
                        case 13: // UoM conversion
                            // The stored text is built from the conversion's inner data object
                            // rather than from the client wrapper.
                            this.data.setDefaultValue(
                                    DataConverter.fromUoMConversion(
                                            (DUoMConversion) ((UoMConversion) value)
                                                    .getInnerData()));

                            this.firePropertyChange(
                                    "defaultValue", oldValue, (UoMConversion) value);

                            break;
                        default:
                            // For anything not specifically covered in the
                            // above cases, the default value is defaulted to
                            // null
                            this.data.setDefaultValue(null);
                            break;
                    }
                } catch (Exception e) {
                    EventLog.dispatchException(e, this, "getDefaultValue()");
                }
            }
        } else {
            // List mode with a null value clears the stored array; no event is fired.
            if (value == null) {
                data.setDefaultListValue(null);
            } else {
                try {
                    // The old value here is the raw stored string array, not decoded objects as in
                    // scalar mode.
                    String[] oldValue = data.getDefaultListValue();

                    switch (getType()) {
                        case IDataTypes.TYPE_LONG: // long

                            // A single string is not accepted in list mode; the method returns
                            // immediately and leaves the stored list as it was.
                            if (value instanceof String) {
                                return;
                            } else if (value instanceof List) {
                                List tempListValue = (List) value;

                                // The array always matches the list size; an element of an
                                // unrecognised class leaves its slot null.
                                String[] convertedValue = new String[tempListValue
                                        .size()];

                                for (int i = 0; i < tempListValue.size(); i++) {
                                    Object currEntry = tempListValue.get(i);

                                    if (currEntry instanceof String) {
                                        // forces an exception if the string does
                                        //  not translate to a long
                                        DataConverter.toLong((String) currEntry);

                                        // A mixed list such as ["5", 7L] is stored as {"5", "7"}.
                                        convertedValue[i] = (String) tempListValue
                                                .get(i);
                                    } else if (currEntry instanceof Long) {
                                        convertedValue[i] = currEntry.toString();
                                    }
                                }

                                // If any element failed validation, the exception was thrown
                                // before this point, so the stored list is replaced only when
                                // every element passed.
                                this.data.setDefaultListValue(convertedValue);

                                this.firePropertyChange(
                                        "defaultValue", oldValue, value);
                            } else {
                                // all other types have not been handled
                                data.setDefaultListValue(null);
                            }

                            break;

                        case 4: // string
                            if (value instanceof String) {
                                return;
                            } else if (value instanceof List) {
                                List tempListValue = (List) value;

                                String[] convertedValue = new String[
                                        tempListValue.size()];

                                for (int i = 0; i < tempListValue.size(); i++) {
                                    // Each element is cast to String; a non-string element throws
                                    // ClassCastException and the whole update is logged and
                                    // abandoned.
                                    convertedValue[i] = (String) tempListValue.get(i);
                                }

                                this.data.setDefaultListValue(convertedValue);

                                this.firePropertyChange(
                                        "defaultValue", oldValue, value);
                            } else {
                                // all other types have not been handled
                                data.setDefaultListValue(null);
                            }

                            break;

                        case IDataTypes.TYPE_DATETIME: // date/time
                            if (value instanceof String) {
                                return;
                            } else if (value instanceof List) {
                                List tempListValue = (List) value;

                                String[] convertedValue = new String[
                                        tempListValue.size()];

                                for (int i = 0; i < tempListValue.size(); i++) {
                                    Object currObj = tempListValue.get(i);

                                    // Time elements are stored through their Calendar, so they are
                                    // saved in the same text format as parsed strings.
                                    if (currObj instanceof Time) {
                                        convertedValue[i] = DataConverter
                                                .fromCalendar(((Time) currObj)
                                                        .getCalendar());
                                    } else if (currObj instanceof String) {
                                        // String elements are first parsed by the Time
                                        // constructor, so an unparsable date fails the whole list.
                                        convertedValue[i] = DataConverter
                                                .fromCalendar((new Time(
                                                        (String) currObj)).getCalendar());
                                    }
                                }

                                this.data.setDefaultListValue(convertedValue);

                                this.firePropertyChange(
                                        "defaultValue", oldValue, value);
                            } else {
                                // all other types have not been handled
                                data.setDefaultListValue(null);
                            }

                            break;

                        case IDataTypes.TYPE_OBJECT: // keyed objects
                            if (value instanceof String) {
                                return;
                            } else if (value instanceof List) {
                                List tempListValue = (List) value;

                                // An empty list clears the stored default and returns without
                                // firing an event.
                                if (tempListValue.size() == 0) {
                                    data.setDefaultListValue(null);
                                    return;
                                }

                                String[] convertedValue = new String[
                                        tempListValue.size()];

                                for (int i = 0; i < tempListValue.size(); i++) {
                                    // Each element must be Keyed; only its key is stored, for
                                    // example {"42", "57"}.
                                    convertedValue[i] = "" + ((Keyed) tempListValue.get(i)).getKey();
                                }

                                this.data.setDefaultListValue(convertedValue);

                                // Unlike the other list cases, this event's new value is the
                                // converted string array rather than the list that was passed in.
                                this.firePropertyChange(
                                        "defaultValue", (Object) oldValue, (Object) convertedValue);
                            }

                            break;

                        case IDataTypes.TYPE_FLOAT: // float
                            if (value instanceof String) {
                                return;
                            } else if (value instanceof List) {
                                List tempListValue = (List) value;

                                String[] convertedValue = new String[
                                        tempListValue.size()];

                                for (int i = 0; i < tempListValue.size(); i++) {
                                    Object currFloat = tempListValue.get(i);

                                    if (currFloat instanceof String) {
                                        // forces an exception if the string does
                                        //  not translate to a float
                                        DataConverter.toFloat((String) currFloat);

                                        convertedValue[i] = (String) tempListValue
                                                .get(i);
                                    } else if (currFloat instanceof Float) {
                                        convertedValue[i] = currFloat.toString();
                                    }
                                }

                                this.data.setDefaultListValue(convertedValue);

                                this.firePropertyChange(
                                        "defaultValue", oldValue, value);
                            } else {
                                // all other types have not been handled
                                data.setDefaultListValue(null);
                            }

                            break;

                        case IDataTypes.TYPE_MEASUREDVALUE: // measured values
                            if (value instanceof String) {
                                return;
                            } else if (value instanceof List) {
                                List tempListValue = (List) value;

                                String[] convertedValue = new String[
                                        tempListValue.size()];

                                for (int i = 0; i < tempListValue.size(); i++) {
                                    Object currMV = tempListValue.get(i);

                                    if (currMV instanceof MeasuredValue) {
                                        convertedValue[i] = DataConverter
                                                .fromMeasuredValue(
                                                        ((MeasuredValue) currMV)
                                                                .getValue(),
                                                        ((MeasuredValue) currMV)
                                                                .getScale(),
                                                        ((MeasuredValue) currMV)
                                                                .getSymbol());
                                    } else if (currMV instanceof String) {
                                        // String elements are stored as given without being
                                        // parsed, so they are checked only when getDefaultValue
                                        // decodes them.
                                        convertedValue[i] = currMV.toString();
                                    }
                                }

                                this.data.setDefaultListValue(convertedValue);

                                this.firePropertyChange(
                                        "defaultValue", oldValue, value);
                            } else {
                                // all other types have not been handled
                                data.setDefaultListValue(null);
                            }

                            break;

                        case 13: // UoM conversions
                            if (value instanceof String) {
                                return;
                            } else if (value instanceof List) {
                                List tempListValue = (List) value;

                                String[] convertedValue = new String[
                                        tempListValue.size()];

                                for (int i = 0; i < tempListValue.size(); i++) {
                                    Object currMV = tempListValue.get(i);

                                    if (currMV instanceof UoMConversion) {
                                        // Conversions are stored from their inner data object,
                                        // exactly as in scalar mode.
                                        convertedValue[i] = DataConverter
                                                .fromUoMConversion(
                                                        (com.allevia.plantops.common.dataobjects.DUoMConversion) ((UoMConversion) currMV)
                                                                .getInnerData());
                                    } else if (currMV instanceof String) {
                                        // As with measured values, strings are stored without
                                        // validation.
                                        convertedValue[i] = currMV.toString();
                                    }
                                }

                                this.data.setDefaultListValue(convertedValue);

                                this.firePropertyChange(
                                        "defaultValue", oldValue, value);
                            } else {
                                // all other types have not been handled
                                data.setDefaultListValue(null);
                            }

                            break;

                        default:
                            // all other types have not been handled
                            data.setDefaultListValue(null);

                            break;
                    }
                } catch (Exception e) {
                    // As in scalar mode, a failure in any element discards the whole update and
                    // leaves the previous list in place.
                    EventLog.dispatchException(e, this, "getDefaultValue()");
                }
            }
        }
    }

    /**
     * Decodes the stored text into a typed object for the current getType(): a single object in
     * scalar mode, or a new List in list mode. It returns null for an absent value, an unsupported
     * type or any decoding failure, so callers cannot tell these cases apart.
     */
    public synchronized Object getDefaultValue() {
        if (!this.isListSupport()) {
            String defaultValue = this.data.getDefaultValue();

            // A null stored default returns null before any type-specific parsing.
            if (defaultValue == null) {
                return null;
            }

            try {
                switch (this.getType()) {
                    case 9: // boolean
                        return DataConverter.toBoolean(defaultValue);

                    case IDataTypes.TYPE_DATETIME: // date/time
                        return new Time(DataConverter.toDate(defaultValue));

                    case IDataTypes.TYPE_DECIMAL: // decimal
                        return DataConverter.toDecimal(defaultValue);

                    case IDataTypes.TYPE_FLOAT: // float
                        // The stored text goes straight to the Float constructor, so a value saved
                        // as "1.50" comes back as Float 1.5.
                        return new Float(defaultValue);

                    case IDataTypes.TYPE_LONG: // long
                        return new Long(DataConverter.toLong(defaultValue));

                    case 4: // string
                        return defaultValue;

                    case IDataTypes.TYPE_MEASUREDVALUE: // measured value
                        // Parsing uses the English locale and the item's server, and leading or
                        // trailing spaces are trimmed first.
                        return new MeasuredValueFormat(Locale.ENGLISH, this
                                .getServer()).parse(defaultValue.trim());

                    case 13: // UoM conversion
                        // The stored text is turned into a conversion object and then passed
                        // through UoMConversionFormat, whose result is returned.
                        return new UoMConversionFormat(
                                this.getServer()).formatUoMConversion(
                                DataConverter.toUoMConversion(defaultValue));

                    case IDataTypes.TYPE_OBJECT: // keyed object
                        // The stored key is parsed back into an id; a non-positive id such as 0
                        // gives null, and a positive id is looked up using the client class mapped
                        // from getObjectType().
                        long id = DataConverter.toLong(defaultValue);

                        return (id > 0) ? (Keyed) _getObject(
                                getClientClass(this.getObjectType()), id) : null;

                    default:
                        return null;
                }
            } catch (Exception e) {
                // Decoding errors are logged under this method's name and turned into a null
                // result.
                EventLog.dispatchException(e, this, "getDefaultValue()");
                return null;
            }
        } else {
            String[] defaultListValue = data.getDefaultListValue();

            // A missing or empty stored array both give null rather than an empty list.
            if (defaultListValue == null || defaultListValue.length == 0) {
                return null;
            } else {
                List tempListHolder = new ArrayList();

                try {
                    switch (this.getType()) {
                        case IDataTypes.TYPE_LONG: // long
                            for (int i = 0; i < defaultListValue.length; i++) {
                                try {
                                    // Each id is parsed separately; a bad element is rethrown as
                                    // IllegalArgumentException with this item's name as its
                                    // message, and the outer catch then logs it and returns null.
                                    tempListHolder.add(new Long(DataConverter
                                            .toLong(defaultListValue[i])));
                                } catch (Exception e) {
                                    throw new IllegalArgumentException(
                                            this.toString());
                                }
                            }

                            return tempListHolder;

                        case 4: // string
                            for (int i = 0; i < defaultListValue.length; i++) {
                                tempListHolder.add(defaultListValue[i]);
                            }

                            return tempListHolder;

                        case IDataTypes.TYPE_DATETIME: // date/time
                            for (int i = 0; i < defaultListValue.length; i++) {
                                // Dates are rebuilt as Time objects in the same order as the
                                // stored array.
                                tempListHolder.add(new Time(DataConverter
                                        .toDate(defaultListValue[i])));
                            }

                            return tempListHolder;

                        case IDataTypes.TYPE_FLOAT: // float
                            for (int i = 0; i < defaultListValue.length; i++) {
                                tempListHolder.add(new Float(DataConverter
                                        .toFloat(defaultListValue[i])));
                            }

                            return tempListHolder;

                        case IDataTypes.TYPE_MEASUREDVALUE: // measured values
                            for (int i = 0; i < defaultListValue.length; i++) {
                                DMeasuredValue storageMV = DataConverter
                                        .toMeasuredValue(defaultListValue[i]);

                                // The scale comes from the parsed BigDecimal, so a stored value of
                                // 1.50 keeps scale 2.
                                tempListHolder.add(new MeasuredValue(
                                        storageMV.getValue(),
                                        storageMV.getUnitOfMeasure(),
                                        storageMV.getValue().scale(),
                                        this.getServer()));
                            }

                            return tempListHolder;

                        case 13: // UoM conversions
                            for (int i = 0; i < defaultListValue.length; i++) {
                                // A new formatter is created for each element, using this item's
                                // server.
                                tempListHolder.add(
                                        new UoMConversionFormat(
                                                this.getServer()).formatUoMConversion(
                                                DataConverter.toUoMConversion(defaultListValue[i])));
                            }

                            return tempListHolder;

                        case IDataTypes.TYPE_OBJECT: // keyed objects
                            for (int i = 0; i < defaultListValue.length; i++) {
                                long id = DataConverter.toLong(defaultListValue[i]);

                                // Non-positive ids are skipped, so the returned list can be
                                // shorter than the stored array.
                                if (id > 0) {
                                    tempListHolder.add((Keyed) _getObject(
                                            getClientClass(this.getObjectType()),
                                            id));
                                }
                            }

                            return tempListHolder;

                        default:
                            return null;
                    }
                } catch (Exception e) {
                    EventLog.dispatchException(e, this, "getDefaultValue()");
                    return null;
                }
            }
        }
    }

    /**
     * Looks up the referred definition only when the id is positive; a zero id or any failure
     * during the lookup gives null.
     */
    public synchronized Keyed getDefinition() {
        try {
            return getReferredObjectId()>0 ? (ATDefinition) getServerImpl().getATDefinitionManager().getObject(this.data.getReferredObjectId()) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Falls back to the raw id when the lookup fails or finds no name: id 17 with no found
     * definition gives "17", and id 0 or below gives an empty string.
     */
    public synchronized String getDefinitionName() {
    	String objName=null;
    	try {
    		// Any exception from the manager or the cast is swallowed, which leaves objName null
    		// and sends control to the fallback.
    		objName =  getReferredObjectId()>0 ? ((ATDefinition) getServerImpl().getATDefinitionManager().getObject(this.data.getReferredObjectId())).getName() : null; 
    	}catch(Exception e) {}
    	if(objName!=null){
    		return objName;
    	}else {
    		return (this.data.getReferredObjectId()<=0L)?"":(this.data.getReferredObjectId()+"");
    	}
    	
    }

    public void setDefinitionName(String definitionName){
    	
    }
    
    public synchronized long getReferredObjectId() {
        return this.data.getReferredObjectId();
    }

    public synchronized void setReferredObjectId(long referredObjectId) {
        this.data.setReferredObjectId(referredObjectId);
    }

    /**
     * Changing the flag does not convert the existing default; getDefaultValue then reads the
     * other slot, either scalar or list, so a default stored in the previous mode is no longer
     * returned.
     */
    public synchronized void setListSupport(boolean isListSupport) {
        boolean oldValue = this.isListSupport();

        this.data.setListSupport(isListSupport);

        this.firePropertyChange("listSupport", oldValue, this.isListSupport());
    }
}
