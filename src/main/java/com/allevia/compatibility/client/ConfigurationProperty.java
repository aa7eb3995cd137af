package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.common.dataobjects.DConfigurationProperty;
import com.allevia.plantops.common.utility.DataConverter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/** ConfigurationProperty is a typed value owned by an Application or ApplicationItem. */
public class ConfigurationProperty extends Keyed implements ILinkObject, PropertyChangeListener {
  public static final String CLASS_LEVEL = "CLASS";
  public static final String INSTANCE_LEVEL = "OBJECT";
  private DConfigurationProperty dProperty;
  private Keyed owner;

  private String propertySource = null;
  private String valueSource = null;
  private boolean cloned = false;

  /** This constructor is used to create a property belonging to an Application or ApplicationItem. */
  protected ConfigurationProperty(Keyed owner) {
    // A null owner gives a null server here, but setOwner then calls owner.getKey(), so a null
    // owner still fails with a NullPointerException.
    this(((owner != null) ? owner.getServer() : null));
    setOwner(owner);
  }

  /** This constructor is used to create a property belonging to an Application or ApplicationItem. */
  protected ConfigurationProperty(AbstractClient client, DConfigurationProperty data) {
    this(data, (client != null ? client.getServer() : null));
    // The client is cast to Keyed; a client that is not Keyed fails with a ClassCastException
    // after the data is already wrapped.
    setOwner((Keyed) client);
  }

  /**
   * Create a new configuration property. This constructor is used when we know nothing about the
   * Application.
   */
  protected ConfigurationProperty(Server server) {
    this(new DConfigurationProperty(), server);
    // New properties start as data type 4, which getValue returns as the stored string unchanged,
    // with the widest decimal scale of 9.
    this.dProperty.setDataType((short) 4);
    this.dProperty.setDecimalScale(9);
    markNew();
  }

  /**
   * This creates a server object with a reference to the inner data. Do not use this to create
   * completely new ConfigurationProperty's.
   */
  protected ConfigurationProperty(DConfigurationProperty data, Server server) {
    super(data, server);
    this.dProperty = data;
    initialize(this.dProperty);
  }

  protected void markChanged() {
    super.markChanged();
    // A change to a property also marks its owner changed, so saving the owner picks up edits made
    // only to the property.
    if (owner != null) owner.markChanged();
  }

  public Keyed getOwner() {
    return owner;
  }

  private void setOwner(Keyed owner) {
    this.owner = owner;
    this.dProperty.setOwnerKey(owner.getKey());
    // Owners that are neither Application nor ApplicationItem are stored with owner type -1.
    int ownerType = -1;
    if (owner instanceof Application) {
      ownerType = 93;
    } else if (owner instanceof ApplicationItem) {
      ownerType = 94;
    }

    this.dProperty.setOwnerType((short) ownerType);
  }

  /** Nothing to refresh for this object. */
  protected void refresh_() throws AlleviaException {}

  /** Returns the type of the concrete class. */
  public String getClassType() {
    return "ConfigurationProperty";
  }

  /** Gets the inner data of this Object. For core use only. */
  protected Object getInnerData() {
    return this.dProperty;
  }

  /** Sets the inner data of this Object. For core use only. */
  protected void setInnerData(DConfigurationProperty data) {
    super.setInnerData(data);
    this.dProperty = data;
    if (this.dProperty != null) {
      initialize(this.dProperty);
      fireRefreshed();
    }
  }

  private void initialize(DConfigurationProperty data) {}

  public void getLinkedObject(List linksList) {
    try {
      // Only link properties (TYPE_OBJECT) contribute a link; a failure is logged and the list is left
      // as built so far.
      if (getType() == IDataTypes.TYPE_OBJECT)
        appendLinks(linksList, getValue());
    } catch (Exception ex) {
      EventLog.logException(ex, this, "getLinkedObject()");
    }
  }

  /** Are they equal. */
  public boolean equals(Object obj) {
    boolean same = false;
    if (obj instanceof ConfigurationProperty) {
      // If the key is set, then compare keys, otherwise compare identity.
      if (this.dProperty.getKey() <= 0)
        same = (this == (ConfigurationProperty) obj);
      else same = (this.dProperty.getKey() == ((ConfigurationProperty) obj).getKey());
    }
    return same;
  }

  /** For core use only. */
  public void propertyChange(PropertyChangeEvent evt) {
    // The event is re-fired under "SourceClass.property", so listeners of this property can tell
    // which source object changed.
    firePropertyChange(
        com.allevia.core.utility.Utility.stripClassName(evt.getSource().getClass().getName())
            + "."
            + evt.getPropertyName(),
        evt.getOldValue(),
        evt.getNewValue());
  }

  /** Get the decimal scale, decimal places within the range 0 to 9 inclusive. */
  public int getDecimalScale() {
    return this.dProperty.getDecimalScale();
  }

  /** Get the string key of the help text in the message pack. This may be null. */
  public String getHelpId() {
    return this.dProperty.getHelpId();
  }

  /** Get the string key of the DisplayName text in the message pack. This may be null. */
  public String getDisplayNameId() {
    return this.dProperty.getDisplayNameId();
  }

  /** Gets the length of the String returned by getValue(). */
  public int getStringLength() {
    int length = this.dProperty.getStringLength();
    // A negative stored length means no limit was set and is reported as the maximum of 1024.
    if (length < 0) length = 1024;
    return length;
  }

  /** Gets the object type of the property, used when the property links to an object. */
  public short getObjectType() {
    return this.dProperty.getObjectType();
  }

  /** Gets the type of data object for the value of the property. */
  public short getType() {
    return this.dProperty.getDataType();
  }

  /** Gets the key of the messages used for localization. */
  public long getMessagePackKey() {
    return this.dProperty.getMessagePackKey();
  }

  /** Gets the name of the messages used for localization, or null if there are none. */
  public String getMessagePack() {
    String messagePack = null;
    DsMessages dsMessages = getLocalizationPack();
    if (dsMessages != null) messagePack = dsMessages.getName();

    return messagePack;
  }

  /** Gets the Messages object used for localization, or null if there is none. */
  public DsMessages getLocalizationPack() {
    DsMessages messages = null;
    try {
      long key = this.dProperty.getMessagePackKey();
      // Keys of 0 or below mean no message pack, so the lookup is skipped and null is returned.
      if (key > 0) {
        messages = (DsMessages) getServerImpl().getMessagesManager().getObject(key);
      }

    } catch (Exception ex) {
      EventLog.logException(ex, this, "getMessagePack()");
    }

    return messages;
  }

  /** Gets the value. The actual type returned is based on the property data type. */
  public Object getValue() {
    String oValue = this.dProperty.getValue();
    Object value = null;

    // A stored null is returned as null for every type and is never converted.
    if (oValue == null) return null;

    try {
      switch (getType()) {
        case 9:
          value = DataConverter.toBoolean(oValue);
          break;

        case 4:
          value = oValue;
          break;

        case IDataTypes.TYPE_DECIMAL:
          BigDecimal decimal = DataConverter.toDecimal(oValue, getDecimalScale());
          value = decimal;
          break;

        case IDataTypes.TYPE_LONG:
          value = new Long(DataConverter.toLong(oValue));
          break;

        case IDataTypes.TYPE_MEASUREDVALUE:
          MeasuredValueFormat mvf =
              new MeasuredValueFormat(java.util.Locale.ENGLISH, this.getServer());
          value = mvf.parse(oValue.trim());
          break;

        case IDataTypes.TYPE_DATETIME:
          // The TYPE_DATETIME case wraps the date in a Time so callers can use it as a Date, a TimeField or a
          // Calendar.
          Date date = DataConverter.toDate(oValue);

          // Return a Time object, which will look like
          // a Date if needed, but can be put into a TimeField or Calendar.
          Time time = new Time(date);
          value = time;
          break;

        // Any type without its own case is read as a link: the stored text is the key of the
        // object, and a key of 0 or below gives null.
        default:
          {
            // The stored value is the key of the linked object.
            long key = DataConverter.toLong(oValue);
            if (key > 0) {
              Class clientClass =
                  AbstractClient.getClientClass(this.dProperty.getObjectType());

              value = _getObject(clientClass, key);
            } else {
              value = null;
            }
          }
          break;
      }

    } catch (Exception ex) {
      // Conversion failures are dispatched rather than thrown, so the caller gets null or a partly
      // built value.
      EventLog.dispatchException(ex, this, "getValue()");
    }

    return value;
  }

  /**
   * Set the decimal scale.
   *
   * @param decimalScale Decimal scale, decimal places within the range 0 to 9 inclusive.
   */
  public void setDecimalScale(int decimalScale) throws Exception {
    if ((decimalScale < 0) || (decimalScale > 9)) {
      throw new IllegalArgumentException(
          "Decimal Scale value " + decimalScale + " is out of range 0 to 9.");
    }

    // For decimal properties, the current value is checked against the new scale before the scale
    // is stored, so an invalid rescale leaves the old scale in place.
    if (getType() == IDataTypes.TYPE_DECIMAL) {
      AbstractClient.Utility.validateDecimalRescaling(
          this, "setDecimalScale", (java.math.BigDecimal) getValue(), decimalScale);
    }

    int oldScale = getDecimalScale();
    this.dProperty.setDecimalScale(decimalScale);
    firePropertyChange("decimalScale", oldScale, decimalScale);
  }

  /**
   * Allows the MessagePack to be set based solely on key. If the user does not know the keys, it is
   * better to use the other method which will use the name.
   */
  public void setMessagePackKey(long key) {
    long oMessagePackKey = getMessagePackKey();
    this.dProperty.setMessagePackKey(key);
    firePropertyChange("messagePackKey", oMessagePackKey, key);
  }

  /**
   * Allows the MessagePack to be set based upon a name. If the name is invalid, then the key will
   * just be set to -1.
   */
  public void setMessagePack(String name) {
    long oMessagePackKey = this.dProperty.getMessagePackKey();
    // A null or empty name, an unknown name, or a failed lookup all end with key -1. The lookup
    // uses the default server, not the server of this property.
    long key = -1;
    if (name != null && name.length() > 0) {
      try {
        key =
            ((DsMessages) ServerImpl.getDefaultServer().getMessagesManager().getObject(name))
                .getKey();
      } catch (Exception ex) {
        EventLog.logException(ex, this, "setMessagePack()");
      }
    }
    this.dProperty.setMessagePackKey(key);
    firePropertyChange("messagePack", oMessagePackKey, key);
  }

  public void setHelpId(String id) {
    String oOId = getHelpId();
    this.dProperty.setHelpId(id);
    firePropertyChange("helpId", oOId, id);
  }

  public void setDisplayNameId(String id) {
    String oOId = getDisplayNameId();
    this.dProperty.setDisplayNameId(id);
    firePropertyChange("displayNameId", oOId, id);
  }

  /**
   * Sets the length of the String returned by getValue(). The valid range for the length is 0 -
   * 1024.
   */
  public void setStringLength(int length) {
    // getValue is called twice here; the check runs before the range check, so a too-short length
    // is reported against the current value first.
    if (getValue() instanceof String) {
      int currentLength = ((String) getValue()).length();
      // For example, a current value of 10 characters rejects a new length of 8, while an empty
      // current value accepts any length.
      if (currentLength > 0 && currentLength > length) {
        throw new IllegalArgumentException(
            "The current string length of "
                + currentLength
                + " is greater than the new length of "
                + length
                + ".");
      }
    }
    if (length > 1024 || length < 0) {
      throw new IllegalArgumentException(
          "The string length of " + length + " must be between 0 and 1024.");
    }
    int oldStringLength = getStringLength();
    this.dProperty.setStringLength(length);
    firePropertyChange("stringLength", oldStringLength, length);
  }

  /**
   * Sets the object type of the property. If the property is not yet a link, its type is changed
   * to a link; otherwise changing the object type clears the value.
   */
  public void setObjectType(short objectType) throws Exception {
    short oldObjectType = getObjectType();
    // A property that is not yet a link is switched to type 8, and setType clears its value. An
    // existing link keeps its value unless the object type really changes.
    if (getType() != IDataTypes.TYPE_OBJECT) {
      setType((short) 8);
    } else if (oldObjectType != objectType) {
      // Problems setting the value to null are ignored.
      try {
        setValue(null);
      } catch (Exception e) {
        // Ignored.
      }
    }
    this.dProperty.setObjectType(objectType);
    firePropertyChange("objectType", oldObjectType, objectType);
  }

  /**
   * Set the type of the Property. The types 1, 3 and 7 are not allowed. Changing the type clears
   * the value.
   */
  public void setType(short type) throws Exception {
    short oldType = getType();
    // Types 7, TYPE_FLOAT and 1 are rejected before anything changes. Setting the type it already has keeps
    // the value.
    if ((type != 7)
        && (type != IDataTypes.TYPE_FLOAT)
        && (type != 1)) {
      if (oldType != type) {
        // Problems setting the value to null are ignored.
        try {
          setValue(null);
        } catch (Exception e) {
          // Ignored.
        }
      }
      this.dProperty.setDataType(type);
      firePropertyChange("type", oldType, type);
    } else {
      throw new Exception("value " + type + " is not allowed here.");
    }
  }

  /** For core use only. To determine the source of properties and values. */
  protected void setSource(Keyed owner) {
    String propertySource = CLASS_LEVEL;
    String valueSource = CLASS_LEVEL;

    if (owner instanceof ApplicationItem) {
      ApplicationItem applicationItem = (ApplicationItem) owner;
      // Class-level items keep both sources at CLASS. For an instance item, the property comes
      // from the object when its owning class item does not have it, and the value comes from the
      // object when the instance item has it.
      if (!applicationItem.isClassLevel()) {
        ApplicationItem owningItem = (ApplicationItem) applicationItem.getOwner();
        // The owner of an instance item is cast to ApplicationItem, so any other owner fails with
        // a ClassCastException.
        if (!owningItem.hasConfigurationProperty(this)) propertySource = INSTANCE_LEVEL;

        if (applicationItem.hasConfigurationProperty(this)) valueSource = INSTANCE_LEVEL;
      }
    } else if (owner instanceof Application) {
      propertySource = INSTANCE_LEVEL;
      valueSource = INSTANCE_LEVEL;
    }

    this.setPropertySource(propertySource);
    this.setValueSource(valueSource);
  }

  /**
   * Sets the property name. For a class level ApplicationItem owner, the name is first checked
   * against its instance properties.
   */
  public void setPropertyName(String name) throws Exception {
    Keyed owner = getOwner();

    if (owner != null && owner instanceof ApplicationItem) {
      ApplicationItem applicationItem = (ApplicationItem) owner;

      // Only class-level items check the name against their instance properties, and any failure
      // there is rethrown unchanged before the name is set.
      if (applicationItem.isClassLevel()) {
        try {
          applicationItem.checkInstanceProperty(name);
        } catch (Exception ex) {
          throw ex;
        }
      }
    }

    setName(name);
  }

  public String getPropertyName() {
    return getName();
  }

  /**
   * Set the value of the Property. For link types the value must be an instance of the client
   * class of the object type. Afterwards the property and value sources are recomputed from the
   * owner.
   */
  public void setValue(Object value) throws Exception {
    // The old value is read before the store so the change event carries the old and new converted
    // values.
    Object oldValue = getValue();

    if (value == null) {
      this.dProperty.setValue(null);
    } else {
      switch (this.dProperty.getDataType()) {
        case 4:
          // If the value is a string, make sure the length of the string does not
          // exceed the string length of the property.
          if (value instanceof String) {
            int stringLength = getStringLength();
            int valueLength = ((String) value).length();
            // For example, a string length of 20 rejects a 21-character value. With no limit
            // stored, the limit is 1024.
            if (valueLength > stringLength) {
              throw new IllegalArgumentException(
                  "The string length of "
                      + valueLength
                      + " is greater than the allowed length of "
                      + stringLength);
            }
            this.dProperty.setValue((String) value);
          } else {
            throw new IllegalArgumentException(this.toString());
          }
          break;

        case IDataTypes.TYPE_DECIMAL:
          if (value instanceof BigDecimal) {
            // For the set value we need only validate its given scale, not its
            // dynamic scale.
            AbstractClient.Utility.validateDecimalRescaling(
                this, "setValue", (java.math.BigDecimal) value, ((BigDecimal) value).scale());
            this.dProperty.setValue(DataConverter.fromDecimal((BigDecimal) value));
          } else {
            throw new IllegalArgumentException(this.toString());
          }
          break;

        case IDataTypes.TYPE_LONG:
          if (value instanceof Number) {
            this.dProperty.setValue(DataConverter.fromLong(((Number) value).longValue()));
          } else {
            throw new IllegalArgumentException(this.toString());
          }
          break;

        case IDataTypes.TYPE_MEASUREDVALUE:
          if (value instanceof String) {
            // Strings are parsed as measured values.
            MeasuredValueFormat mvf = new MeasuredValueFormat(this.getServer());
            value = mvf.parse(((String) value).trim());
          }
          if (value instanceof MeasuredValue) {
            this.dProperty.setValue(
                DataConverter.fromMeasuredValue(
                    ((MeasuredValue) value).getValue(),
                    ((MeasuredValue) value).getScale(),
                    ((MeasuredValue) value).getSymbol()));
          } else {
            throw new IllegalArgumentException(this.toString());
          }
          break;

        case 9:
          if (value instanceof Boolean) {
            this.dProperty.setValue(DataConverter.fromBoolean(((Boolean) value).booleanValue()));
          } else {
            throw new IllegalArgumentException(this.toString());
          }
          break;

        case IDataTypes.TYPE_DATETIME:
          if (value instanceof Time) {
            Calendar cal = ((Time) value).getCalendar();
            this.dProperty.setValue(DataConverter.fromCalendar(cal));
          } else if (value instanceof Calendar) {
            Calendar cal = (Calendar) value;
            this.dProperty.setValue(DataConverter.fromCalendar(cal));
          } else if (value instanceof java.util.Date) {
            Date date = (java.util.Date) value;
            this.dProperty.setValue(DataConverter.fromDate(date));
          } else {
            throw new IllegalArgumentException(this.toString());
          }
          break;

        default:
          // Linked objects are stored by their key.
          Class clientClass = AbstractClient.getClientClass(this.dProperty.getObjectType());
          // clientClass comes from the stored object type; the value must be an instance of that
          // class and is stored as its key in decimal text.
          if (clientClass.isInstance(value)) {
            this.dProperty.setValue(Long.toString(((Keyed) value).getKey()));
          } else {
            throw new IllegalArgumentException(this.toString());
          }
          break;
      }
    }

    // Every successful set recomputes both sources from the current owner.
    setSource(this.owner);

    firePropertyChange("value", oldValue, getValue());
  }

  // Convenience methods.
  public void setValue(boolean value) throws Exception {
    setValue(new Boolean(value));
  }

  public void setValue(long value) throws Exception {
    setValue(new Long(value));
  }

  public void setValue(int value) throws Exception {
    setValue(new Long(value));
  }

  public void setValue(short value) throws Exception {
    setValue(new Long(value));
  }

  public void setValue(double value) throws Exception {
    // Going through Double.toString keeps the short decimal form, so 0.1 becomes 0.1 instead of
    // its full binary expansion.
    setValue(new BigDecimal(Double.toString(value)));
  }

  public void setPropertySource(String level) {
    this.propertySource = level;
  }

  public String getPropertySource() {
    // Sources are computed on first read when nothing has set them.
    if (propertySource == null) setSource(this.owner);

    return this.propertySource;
  }

  public void setValueSource(String level) {
    this.valueSource = level;
  }

  public String getValueSource() {
    if (valueSource == null) setSource(this.owner);

    return this.valueSource;
  }

  public boolean getCloned() {
    return cloned;
  }

  public void setCloned(boolean isChanged) {
    this.cloned = isChanged;
  }

  // Rejects a name already used by another property of the owner.
  public void setName(String name) {
    // Setting the same name again returns early, so the duplicate check does not reject the
    // property's own name.
    if (getName() != null && getName().equals(name)) return;

    Vector configurationProperties = null;

    if (getOwner() != null && getOwner() instanceof Application) {
      configurationProperties = ((Application) getOwner()).getOwnedConfigurationProperties();
    } else if (getOwner() != null && getOwner() instanceof ApplicationItem) {
      ApplicationItem applicationItem = ((ApplicationItem) getOwner());
      configurationProperties = applicationItem.getOwnedConfigurationProperties();
      // The property hash of the item is reset before the name changes, because it may be keyed by
      // name.
      applicationItem.resetPropertyHash();
    }
    if (configurationProperties != null) {
      for (int i = 0; i < configurationProperties.size(); i++) {
        // A sibling with a null name throws a NullPointerException here.
        if (((ConfigurationProperty) (configurationProperties.get(i))).getName().equals(name))
          throw new IllegalArgumentException("A property named " + name + " already exists.");
      }
    }
    super.setName(name);
  }

  /** This allows the ConfigurationProperty to copy itself for the given owner. */
  public ConfigurationProperty copy(Keyed owner) {
    DConfigurationProperty dcp = new DConfigurationProperty();
    // The copy is created with modification flag 0 and no key, and its owner key is taken from the
    // new owner. The stored value text is copied as it is.
    dcp.setModificationFlag((short) 0);
    dcp.setName(this.dProperty.getName());
    dcp.setValue(this.dProperty.getValue());
    dcp.setDataType(this.dProperty.getDataType());
    dcp.setDecimalScale(this.dProperty.getDecimalScale());
    dcp.setDisplayNameId(this.dProperty.getDisplayNameId());
    dcp.setHelpId(this.dProperty.getHelpId());
    dcp.setMessagePackKey(this.dProperty.getMessagePackKey());
    dcp.setObjectType(this.dProperty.getObjectType());
    dcp.setStringLength(this.dProperty.getStringLength());
    ConfigurationProperty configurationProperty = new ConfigurationProperty(owner, dcp);
    configurationProperty.setCloned(true);
    return configurationProperty;
  }

  /**
   * This gets a text value for a specific id belonging to a Messages object, returning the text for
   * the specified Locale. If it does not exist or cannot be found, a null is returned.
   *
   * @throws Exception A exception is thrown if any problem is encountered getting the Messages
   *     specified by this Property.
   */
  private String getTextForLocale(long messagePackKey, String id, Locale locale) throws Exception {
    String localizedText = null;

    // A null id returns null
    if (messagePackKey < 1 || id == null) return localizedText;

    try {
      DsMessages messages =
          (DsMessages) getServerImpl().getMessagesManager().getObject(messagePackKey);

      if (messages != null) {
        Locale useLocale = locale;
        if (locale == null) {
          // Fall back to the test locale, then the browser locale.
          useLocale = messages.getTestLocale();
          if (useLocale == null) useLocale = messages.getBrowserLocale();
          // Defaulting to the locale of the server if none is set.
          if (useLocale == null) useLocale = Locale.getDefault();
        }

        localizedText = messages.getValue(id, useLocale);
      }
    } catch (Exception ex) {
      // Lookup failures are rethrown to the caller, unlike getLocalizationPack, which logs them
      // and returns null.
      throw ex;
    }

    return localizedText;
  }

  /**
   * This gets the HelpText for the locale passed parameter. If there is no HelpText, a null is
   * returned. The locale may be null; then the test locale, the browser locale or the default
   * locale is used.
   *
   * @throws Exception A exception is thrown if any problem is encountered getting the Messages
   *     specified by this Property.
   */
  public String getLocalizedHelpText(Locale locale) throws Exception {
    return getTextForLocale(getMessagePackKey(), getHelpId(), locale);
  }

  /**
   * This gets the DisplayName for the locale passed parameter. If there is no DisplayName, a null
   * is returned. The locale may be null; then the test locale, the browser locale or the default
   * locale is used.
   *
   * @throws Exception A exception is thrown if any problem is encountered getting the Messages
   *     specified by this Property.
   */
  public String getLocalizedDisplayName(Locale locale) throws Exception {
    return getTextForLocale(getMessagePackKey(), getDisplayNameId(), locale);
  }

  /** toString is overriden. */
  public String toString() {
    String name = getName();
    return name;
  }
}
