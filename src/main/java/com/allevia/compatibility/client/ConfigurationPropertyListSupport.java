/*
 * Keeps an owner's configuration properties as ConfigurationProperty wrappers around
 * DConfigurationProperty records, using the objects list and owner inherited from
 * KeyedDependentListSupport. Adding checks the name against entries not yet removed, resets the
 * record's modification flag to 0, appends it, stamps the owner key, marks the owner changed and
 * derives the property and value sources. Removing only sets the flag to 3; isDeleted reads that
 * flag, so lookups and getConfigurationProperties skip removed entries while they stay in the
 * list.
 */
package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.plantops.common.dataobjects.DConfigurationProperty;
import com.allevia.plantops.common.utility.DataConverter;
import com.allevia.plantops.common.utility.DataTypeMapper;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/** Holds the 1:n collection of configuration properties of an owner. */
class ConfigurationPropertyListSupport extends KeyedDependentListSupport {

  ConfigurationPropertyListSupport(
      AbstractClient parent, DConfigurationProperty[] configurationProperties) {
    super(parent, configurationProperties);
  }

  protected Class getInnerType() {
    return DConfigurationProperty.class;
  }

  /**
   * Wraps a fresh record through fromInnerData so it gets the list's owner, then registers it
   * through the two-argument form; a null name leaves the record's name unset.
   */
  public ConfigurationProperty addConfigurationProperty(String name, Keyed owner) {
    DConfigurationProperty dProperty = new DConfigurationProperty();
    if (name != null) dProperty.setName(name);
    ConfigurationProperty property = (ConfigurationProperty) fromInnerData(dProperty);
    addConfigurationProperty(property, owner);
    return property;
  }

  public ConfigurationProperty addConfigurationProperty(
      ConfigurationProperty property, Keyed owner) {
    // if the property name is already being used, throw an exception
    if (objects != null) {
      // Removed entries are skipped, so a name can be reused once its property is flagged 3; for
      // example, with "speed" removed, adding a new "speed" succeeds.
      ListIterator i = objects.listIterator();
      String propertyName = property.getName();
      while (i.hasNext()) {
        ConfigurationProperty other = (ConfigurationProperty) i.next();
        if (!isDeleted(other) && propertyName.equals(other.getName()))
          throw new IllegalArgumentException(
              "Cannot create a duplicate property named " + propertyName + ".");
      }
    }

    DConfigurationProperty dProperty = (DConfigurationProperty) property.getInnerData();
    dProperty.setModificationFlag((short) 0);
    super.addObject(property);
    dProperty.setOwnerKey(owner.getKey());
    if (owner != null) {
      owner.markChanged();
    }

    // Derive the property and value sources from the owner.
    property.setSource(owner);
    return property;
  }

  /** Adds a property linking to the given object unless one already exists. */
  protected ConfigurationProperty addObject(Keyed keyed) {
    ConfigurationProperty property =
        findConfigurationPropertyByKey(
            DataTypeMapper.getObjectTypeByClassName(keyed.getClassType()),
            keyed.getKey(),
            false);

    if (property == null) {
      DConfigurationProperty dConfigurationProperty = new DConfigurationProperty();
      dConfigurationProperty.setModificationFlag((short) 0);
      dConfigurationProperty.setName(keyed.getName());
      dConfigurationProperty.setValue(DataConverter.fromLong(keyed.getKey()));
      dConfigurationProperty.setObjectType(
          DataTypeMapper.getObjectTypeByClassName(keyed.getClassType()));
      property = (ConfigurationProperty) fromInnerData(dConfigurationProperty);

      super.addObject(property);
    }

    return property;
  }

  protected boolean removeItem(ConfigurationProperty property) {
    if (property != null) {
      DConfigurationProperty configurationProperty = (DConfigurationProperty) property.getInnerData();
      // Removal only marks the property deleted (flag 3) and keeps it in the list so the deletion
      // can be saved. The owner is marked changed and a CHILD_REMOVED event is fired.
      configurationProperty.setModificationFlag((short) 3);
      owner.markChanged();
      owner.fireClientObjectEvent(ClientObjectEvent.CHILD_REMOVED, property);
      setChanged(true);
      return true;
    }
    return false;
  }

  protected Object toInnerData(Object innerObject) {
    return (DConfigurationProperty) ((ConfigurationProperty) innerObject).getInnerData();
  }

  protected Object fromInnerData(Object innerData_) {
    // The ConfigurationProperty(AbstractClient, DConfigurationProperty) constructor records the
    // list's owner and writes its key and owner type into the record.
    ConfigurationProperty property = new ConfigurationProperty(owner, (DConfigurationProperty) innerData_);
    return property;
  }

  /**
   * Returns the first entry whose record has the given object type; with includeDeleted false,
   * removed matches are passed over and the search goes on, and null comes back when nothing
   * matches.
   */
  public ConfigurationProperty findConfigurationPropertyByClass(
      short objectType, boolean includeDeleted) {
    ConfigurationProperty property = null;
    if (objects != null) {
      for (int i = 0; i < objects.size(); i++) {
        ConfigurationProperty candidate = (ConfigurationProperty) objects.get(i);
        if (((DConfigurationProperty) candidate.getInnerData()).getObjectType() == objectType) {
          if (includeDeleted == true) {
            return candidate;
          }

          if (isDeleted(candidate) == false) {
            return candidate;
          }
        }
      }
    }

    return property;
  }

  /**
   * Matches on both object type and the stored value text, since link properties keep the linked
   * object's key as their value; search order and includeDeleted handling mirror
   * findConfigurationPropertyByClass.
   */
  private ConfigurationProperty findConfigurationPropertyByKey(
      short objectType, long key, boolean includeDeleted) {
    if (objects != null) {
      String strKey = DataConverter.fromLong(key);
      for (int i = 0; i < objects.size(); i++) {
        ConfigurationProperty property = (ConfigurationProperty) objects.get(i);
        DConfigurationProperty dProperty = (DConfigurationProperty) property.getInnerData();

        // Match link properties by object type and stored key.
        if ((dProperty.getObjectType() == objectType)
            && (strKey.equals(dProperty.getValue()))) {
          if (includeDeleted == true) {
            return property;
          }

          if (isDeleted(property) == false) {
            return property;
          }
        }
      }
    }

    return null;
  }

  // A property counts as deleted when its modification flag marks it removed.
  private boolean isDeleted(ConfigurationProperty property) {
    // A null entry counts as deleted, so callers skip it rather than reading its record.
    if (property == null) {
      return true;
    }

    DConfigurationProperty dp = (DConfigurationProperty) property.getInnerData();
    if (dp.getModificationFlag() == 3) return true;

    return false;
  }

  protected Vector getConfigurationProperties() {
    // Builds a new Vector of the live entries, so adding to or removing from the result leaves
    // this list untouched.
    Vector list = new Vector();
    List allObjects = super.getAllObjects();
    int size = 0;
    if (allObjects != null) {
      size = allObjects.size();
      for (int i = 0; i < size; ++i) {
        ConfigurationProperty cfgProperty = (ConfigurationProperty) allObjects.get(i);
        if (!this.isDeleted(cfgProperty)) {
          list.add(cfgProperty);
        }
      }
    }
    return list;
  }
}
