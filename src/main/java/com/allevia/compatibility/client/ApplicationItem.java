package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DApplication;
import com.allevia.plantops.common.dataobjects.DApplicationItem;
import com.allevia.plantops.common.dataobjects.DConfigurationProperty;
import com.allevia.plantops.common.utility.DataTypeMapper;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class physically loads from a qualified {@link ApplicationItem} data
 * object.
 */

public class ApplicationItem extends Keyed implements
        java.beans.PropertyChangeListener, ILinkObject {

    // inner reference
    private DApplicationItem dApplicationItem;
    private String fullPath;

    // the referenced object
    private Keyed referencedObject;

    // list of this object's nested application items
    private ApplicationItemListSupport instanceItemListSupport;

    // list of this object's configuration properties
    private ConfigurationPropertyListSupport propertyListSupport;

    // property hashtable of this object's inherent properties (null if not
    // initialized)
    private java.util.Hashtable propertyHash = null;

    // reference to the owning object
    private Keyed owner;

    /**
     * Key of the referenced object last looked up by getReferencedObject; a lookup is not retried
     * for the same key even when it failed, and the field is not serialized.
     */
    transient long fetched;

    /**
     * Constructor used to add a new object. A new inner object wrapper is
     * created and initialized.
     * 
     * @param server
     */

    protected ApplicationItem(Server server) {
        this(new DApplicationItem(), server);
        markNew();
    }

    /**
     * Constructor of ApplicationItem used to load from a physical object.
     * 
     * @param dApplicationItem
     *            DApplicationItem object passed through Data Access API
     * @param server
     */

    protected ApplicationItem(DApplicationItem dApplicationItem, Server server) {
        super(dApplicationItem, server);
        this.dApplicationItem = dApplicationItem;
        initialize();
    }

    protected ApplicationItem(AbstractClient owner,
            DApplicationItem dApplicationItem, Server server) {
        super(dApplicationItem, server);
        this.dApplicationItem = dApplicationItem;
        // This constructor skips initialize(), so the nested item and property list supports stay
        // null until setInnerData supplies data.
        assignOwner((Keyed) owner);
    }

    protected ApplicationItem(AbstractClient owner,
            DApplicationItem dApplicationItem) {
        // A null owner leaves the item without a server; the owner is then assigned after the
        // nested lists are built.
        this(dApplicationItem, (owner != null) ? owner.getServer() : null);
        assignOwner((Keyed) owner);
    }

    /**
     * assignOwner
     * 
     * @param owningObject
     *            Keyed
     */

    protected void assignOwner(Keyed owningObject) {
        this.owner = owningObject;
        // Any owner other than an Application or ApplicationItem is written to the inner data as
        // owner type -1.
        short ownerType = -1;
        if (owningObject instanceof Application)
            ownerType = (short) 93;
        else if (owningObject instanceof ApplicationItem)
            ownerType = (short) 94;
        dApplicationItem.setOwnerType(ownerType);
    }

    /**
     * markUnchanged
     * 
     */

    protected void markUnchanged() {
        // Clearing the flags cascades through nested items and owned properties so that the whole
        // subtree reads as saved after one call.
        super.markUnchanged();
        java.util.Vector items = getApplicationItems();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++)
                ((ApplicationItem) items.get(i)).markUnchanged();
        }
        items = getOwnedConfigurationProperties();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++)
                ((ConfigurationProperty) items.get(i)).markUnchanged();
        }
    }

    /**
     * markChanged
     * 
     */

    protected void markChanged() {
        // The change propagates up the owner chain so that the top-level object knows it has to be
        // saved.
        super.markChanged();
        if (owner != null)
            owner.markChanged();
    }

    /**
     * getOwner
     * 
     * @return Keyed
     */

    public Keyed getOwner() {
        return this.owner;
    }

    /**
     * initialize
     * 
     */

    private void initialize() {
        this.instanceItemListSupport = new ApplicationItemListSupport(this,
                this.dApplicationItem
                        .getDApplicationItems());
        this.propertyListSupport = new ConfigurationPropertyListSupport(this,
                this.dApplicationItem
                        .getDConfigurationProperties());
    }

    /**
     * addObject
     * 
     * @param keyedObject
     *            Keyed
     * 
     * @return ApplicationItem
     */

    public ApplicationItem addObject(Keyed keyedObject) {
        ApplicationItem item = null;
        // only add when there is an owner and the object is not the owner
        if (getOwner() != null && getOwner().getKey() != keyedObject.getKey()) {
            item = instanceItemListSupport
                    .addObject(keyedObject);
            if (this.owner != null)
                this.owner.markChanged();
        }
        return item;
    }

    /**
     * propertyChange
     * 
     * @param evt
     *            PropertyChangeEvent
     */

    public void propertyChange(java.beans.PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("value")) {
            ConfigurationProperty property = (ConfigurationProperty) evt
                    .getSource();
            // Only a shadow copy made by getMergedConfigurationProperties is cloned. Once its
            // value changes it becomes an owned property of this item, which drops the cached
            // merge.
            if (property.getCloned()) {
                resetPropertyHash();
                addConfigurationProperty(property);
            }
            // Children merge this item's properties into their own, so their caches are stale
            // after any value change.
            Vector itemList = getApplicationItems();
            for (int i = 0; i < itemList.size(); i++) {
                ApplicationItem item = (ApplicationItem) itemList.get(i);
                item.resetPropertyHash();
            }
        }
    }

    /**
     * includeConfigurationProperty
     * 
     * @param configProperty
     *            ConfigurationProperty
     * 
     * @return ConfigurationProperty
     */

    private ConfigurationProperty includeConfigurationProperty(
            ConfigurationProperty configProperty) {
        // reset the property to no longer being cloned
        configProperty.setCloned(false);
        // need to recreate the hash
        resetPropertyHash();
        // add itself as a listener of value changes
        configProperty.addPropertyChangeListener(this);
        return configProperty;
    }

    /**
     * addConfigurationProperty
     * 
     * @param property
     *            ConfigurationProperty
     */

    public void addConfigurationProperty(ConfigurationProperty property) {
        propertyListSupport.addConfigurationProperty(property, this);
        includeConfigurationProperty(property);
    }

    /**
     * checkInstanceProperty
     * 
     * @param propertyName
     *            String
     * 
     * @exception Exception
     *                upon caught property exception.
     */

    protected void checkInstanceProperty(String propertyName) throws Exception {
        // Only a class-level item checks its instance children. A name that an instance already
        // owns is rejected, so a class property cannot shadow it.
        if (isClassLevel()) {
            java.util.Vector appItemList = getApplicationItems();
            for (int i = 0; i < appItemList.size(); i++) {
                ApplicationItem item = (ApplicationItem) appItemList.get(i);
                java.util.Vector propList = item
                        .getOwnedConfigurationProperties();
                for (int j = 0; j < propList.size(); j++) {
                    ConfigurationProperty property = (ConfigurationProperty) propList
                            .get(j);
                    if (propertyName.equals(property.getName())) {
                        String message = "The property named '" + propertyName
                                + "' is already defined for object "
                                + item.getReferencedObject();
                        throw new IllegalArgumentException(message);
                    }
                }
            }
        }
    }

    /**
     * addConfigurationProperty
     * 
     * @param propertyName
     *            String
     * 
     * @return ConfigurationProperty
     * 
     * @exception Exception
     *                upon caught property exception.
     */

    public ConfigurationProperty addConfigurationProperty(String propertyName)
            throws Exception {
        ConfigurationProperty property = propertyListSupport
                .addConfigurationProperty(propertyName, this);
        includeConfigurationProperty(property);
        return property;
    }

    /**
     * getItemCount
     * 
     * @return int
     */

    public int getItemCount() {
        return getApplicationItems().size();
    }

    /**
     * getApplicationItemSupport
     * 
     * @return ApplicationItemListSupport
     */

    public ApplicationItemListSupport getApplicationItemSupport() {
        return instanceItemListSupport;
    }

    /**
     * getClassType
     * 
     * @return String
     */

    public String getClassType() {
        return "ApplicationItem";
    }

    /**
     * getInnerData
     * 
     * @return Object
     */

    public Object getInnerData() {
        // make sure the base class's data gets put in
        super.getInnerData();
        dApplicationItem
                .setDApplicationItems((com.allevia.plantops.common.dataobjects.DApplicationItem[]) instanceItemListSupport
                        .getInnerData());
        dApplicationItem
                .setDConfigurationProperties((com.allevia.plantops.common.dataobjects.DConfigurationProperty[]) propertyListSupport
                        .getInnerData());
        // The items-changed flag is set when either nested list changed, even if this item's own
        // fields did not.
        boolean itemsChanged = false;
        if (instanceItemListSupport.isChanged()
                || propertyListSupport.isChanged())
            itemsChanged = true;
        dApplicationItem.setItemsChanged(itemsChanged);
        return dApplicationItem;
    }

    /**
     * setInnerData
     * 
     * @param value
     *            DApplicationItem
     */

    protected void setInnerData(DApplicationItem value) {
        // make sure the base class's data gets set
        super.setInnerData(value);
        // A null value clears the inner data but keeps the old list supports and fires no refresh.
        dApplicationItem = value;
        if (dApplicationItem != null) {
            initialize();
            fireRefreshed();
        }
    }

    /**
     * getApplicationItems
     * 
     * @return Vector
     */

    public Vector getApplicationItems() {
        return instanceItemListSupport.getApplicationItems();
    }

    /**
     * The application log items of this item.
     */
    public Object[] getApplicationLogItems() {
        return ApplicationLogItem.toLogItems(dApplicationItem.getDApplicationLogItems(), getServer());
    }

    /**
     * The path of the item from its application, as set by the tree that shows it; null if unset.
     */
    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    /**
     * getOwnedConfigurationProperties
     * 
     * @return Vector
     */

    public Vector getOwnedConfigurationProperties() {
        return this.propertyListSupport.getConfigurationProperties();
    }

    /**
     * getConfigurationProperties
     * 
     * @return ConfigurationProperty[]
     */

    public ConfigurationProperty[] getConfigurationProperties() {
        ConfigurationProperty[] array = null;
        if (isClassLevel()) {
            Vector properties = getOwnedConfigurationProperties();
            if (properties.size() > 0)
                array = (ConfigurationProperty[]) AbstractClient.Utility
                        .toArray(ConfigurationProperty.class, properties);
        } else {
            // An instance-level item returns its merged view, including shadow copies of inherited
            // properties. Null is returned rather than an empty array when there is nothing.
            Hashtable hashTable = getMergedConfigurationProperties();
            if (hashTable != null && hashTable.size() > 0) {
                array = new ConfigurationProperty[hashTable.size()];
                int position = 0;
                Iterator keys = hashTable.keySet().iterator();
                while (keys.hasNext()) {
                    // getMergedConfigurationProperties returns propertyHash itself, so reading
                    // propertyHash here reads the same table.
                    array[position++] = (ConfigurationProperty) propertyHash
                            .get(keys.next());
                }
            }
        }
        return array;
    }

    /**
     * getConfigurationProperties
     * 
     * @param instance
     *            Keyed
     * 
     * @return ConfigurationProperty[]
     */

    public ConfigurationProperty[] getConfigurationProperties(Keyed instance) {
        ConfigurationProperty[] array = null;
        if (isClassLevel()) {
            Vector items = getApplicationItems();
            ApplicationItem reference = null;
            for (int i = 0; i < items.size(); i++) {
                ApplicationItem item = (ApplicationItem) items.get(i);
                // The referenced object of a class-level child or of an unresolved child is null,
                // so such a child is skipped.
                Keyed referenced = item.getReferencedObject();
                if (referenced != null && referenced.getKey() == instance.getKey()) {
                    reference = item;
                    break;
                }
            }
            if (reference != null)
                array = reference.getConfigurationProperties();
        }
        return array;
    }

    /**
     * getConfigurationProperty
     * 
     * @param name
     *            String
     * 
     * @return ConfigurationProperty
     */

    public ConfigurationProperty getConfigurationProperty(String name) {
        ConfigurationProperty retValue = null;
        // An instance-level item always returns null here, even for properties it owns.
        if (isClassLevel()) {
            Vector properties = getOwnedConfigurationProperties();
            for (int i = 0; i < properties.size(); i++) {
                ConfigurationProperty property = (ConfigurationProperty) properties
                        .get(i);
                if (property.getName().equals(name)) {
                    retValue = property;
                    break;
                }
            }
        }
        return retValue;
    }

    /**
     * getConfigurationProperty
     * 
     * @param referenceObject
     *            Keyed
     * @param propertyName
     *            String
     * 
     * @return ConfigurationProperty
     */

    public ConfigurationProperty getConfigurationProperty(
            Keyed referenceObject, String propertyName) {
        ConfigurationProperty retValue = null;
        if (isClassLevel()) {
            ConfigurationProperty[] properties = getConfigurationProperties(referenceObject);
            if (properties != null) {
                for (int i = 0; i < properties.length; i++) {
                    if (properties[i].getName().equals(propertyName)) {
                        retValue = properties[i];
                        break;
                    }
                }
            }
        }
        return retValue;
    }

    /**
     * getMergedConfigurationProperties
     * 
     * @return Hashtable
     */

    public java.util.Hashtable getMergedConfigurationProperties() {
        java.util.Hashtable hashTable = null;
        Keyed ownerObject = getOwner();
        // Inherited properties come only from an ApplicationItem owner. An Application owner
        // contributes nothing.
        if (ownerObject != null && ownerObject instanceof ApplicationItem) {
            hashTable = ((ApplicationItem) ownerObject)
                    .getMergedConfigurationProperties();
        }
        // The cache is reused only when there is no parent table; with a parent the table is
        // rebuilt on every call so that parent changes show up.
        if (propertyHash != null && hashTable == null) {
            return propertyHash;
        } else {
            propertyHash = new java.util.Hashtable();
            Vector properties = propertyListSupport.getConfigurationProperties();
            for (int i = 0; i < properties.size(); i++) {
                ConfigurationProperty property = (ConfigurationProperty) properties
                        .get(i);
                // Owned properties go in first, so for the same name an owned property hides the
                // inherited one.
                propertyHash.put(property.getName(), property);
            }
            if (hashTable != null) {
                Iterator keys = hashTable.keySet().iterator();
                while (keys.hasNext()) {
                    String propertyName = (String) keys.next();
                    ConfigurationProperty current = (ConfigurationProperty) propertyHash
                            .get(propertyName);
                    if (current == null) {
                        ConfigurationProperty property = (ConfigurationProperty) hashTable
                                .get(propertyName);
                        // create a shadow property in order to capture instance
                        // values
                        property = property.copy(this);
                        property.addPropertyChangeListener(this);
                        propertyHash.put(property.getName(), property);
                    }
                }
            }
        }
        return propertyHash;
    }

    /**
     * getOwningApplication
     * 
     * @return Application
     */

    private Application getOwningApplication() {
        Application app = null;
        if (this.owner != null && this.owner instanceof Application)
            app = (Application) this.owner;
        else if (this.owner != null && this.owner instanceof ApplicationItem)
            app = (Application) ((ApplicationItem) owner).getOwner();
        return app;
    }

    /**
     * Returns the name of the referenced object.
     * 
     * @return Object name, or null if there is no referenced object.
     */

    public String getName() {
        Keyed refObject = getReferencedObject();
        return (refObject != null) ? refObject.getName() : null;
    }

    /**
     * Provides a definition of this object to enhance the information
     * associated with the name.
     * 
     * @return Object description.
     */

    public String getDescription() {
        String retVal = null;
        Keyed refObject = getReferencedObject();
        if (refObject != null && refObject instanceof Categorical) {
            retVal = ((Categorical) refObject).getDescription();
        }
        return retVal;
    }

    public String getObjectTypeName() {
        return DataTypeMapper.getClassNameByType(getObjectType());
    }

    /**
     * Returns the type of the referenced object.
     * 
     * @return Object type.
     */

    public short getObjectType() {
        return dApplicationItem.getObjectType();
    }

    /**
     * Returns the key of the referenced object.
     * 
     * @return Object key.
     */

    public long getObjectKey() {
        return dApplicationItem.getObjectKey();
    }

    /**
     * property hash table.
     * 
     * @return the hashtable of contained properties
     */

    public Hashtable getPropertyHash() {
        return propertyHash;
    }

    /**
     * resetPropertyHash
     * 
     */

    protected void resetPropertyHash() {
        propertyHash = null;
    }

    /**
     * Returns the Object that this instance is linked to
     * 
     * @return the referenced object
     */

    public Keyed getReferencedObject() {
        // The lookup runs only for instance-level items and once per object key; the key is
        // recorded before the call, so a failed lookup is logged and not repeated.
        if (this.referencedObject == null && isClassLevel() == false
                && fetched != this.getObjectKey()) {
            fetched = this.getObjectKey();
            // get the appropriate object manager
            try {
                referencedObject = getServerImpl().getObjectManager(
                        getObjectType()).getObject(getObjectKey());
            } catch (AlleviaException exception) {
                EventLog.logException(exception, this,
                        "getReferencedObject(" + getObjectTypeName() + ", "
                                + getObjectKey() + ")");
            }
        }
        return this.referencedObject;
    }

    /**
     * Determines if this class or object has a particular configuration
     * property defined for it.
     * 
     * @param property
     *            Configuration property whose name is searched for.
     * 
     * @return True if the name exists
     */

    public boolean hasConfigurationProperty(ConfigurationProperty property) {
        boolean retVal = false;
        Vector properties = getOwnedConfigurationProperties();
        for (int i = 0; i < properties.size(); i++) {
            ConfigurationProperty item = (ConfigurationProperty) properties
                    .get(i);
            if (property.getName().equals(item.getName())) {
                retVal = true;
                break;
            }
        }
        return retVal;
    }

    /**
     * Determines if this object is defined as a class or instance.
     * 
     * @return boolean true if this object is a class
     */

    public boolean isClassLevel() {
        boolean value = true;
        // A positive object key means the item stands for an instance; a key of zero or below
        // means a whole class.
        if (getObjectKey() > 0)
            value = false;
        return value;
    }

    /**
     * Determines if this object is defined as a class or instance.
     * 
     * @return boolean true if this object is an instance
     */

    public boolean isInstanceLevel() {
        return (!isClassLevel());
    }

    /**
     * Deletes the item from the items list
     * 
     * @param item
     *            the item to delete
     */

    public void removeApplicationItem(ApplicationItem item) {
        // The child's properties are removed before the child itself is flagged, so listeners and
        // merged caches are released.
        Vector properties = item.getOwnedConfigurationProperties();
        for (int i = 0; i < properties.size(); i++) {
            // Removing a property while walking this list by index can skip entries if the
            // returned Vector is the live backing list.
            item.removeConfigurationProperty((ConfigurationProperty) properties
                    .get(i));
        }
        this.instanceItemListSupport.removeObject(item);
        if (this.owner != null)
            this.owner.markChanged();
    }

    /**
     * Removes the given configuration property.
     * 
     * @param propertyReference
     *            Configuration property reference to be removed from this class
     *            or instance
     */

    public void removeConfigurationProperty(
            ConfigurationProperty propertyReference) {
        // check the list support to remove - if it's not in there, just fail
        if (!this.propertyListSupport.removeObject(propertyReference))
            return;
        // tag the owner as changed
        if (this.owner != null)
            this.owner.markChanged();
        // The own cache is always dropped; only class-level items have children that inherit from
        // it.
        resetPropertyHash();
        // only reset the hash for our children if we're a class
        if (isClassLevel()) {
            Vector items = getApplicationItems();
            for (int i = 0; i < items.size(); i++) {
                ((ApplicationItem) items.get(i)).resetPropertyHash();
            }
        }
    }

    /**
     * Assigns the owner key and type of this item's inner data.
     * 
     * @param owningObject
     *            Object assigned to own this item.
     */

    public void setOwner(Keyed owningObject) {
        // For any other owner type nothing changes. Note that getInnerData() on this item also
        // pushes the nested lists into its inner data.
        if (owningObject instanceof Application) {
            DApplication dOwner = (DApplication) owningObject.getInnerData();
            DApplicationItem dMine = (DApplicationItem) getInnerData();
            dMine.setOwnerKey(dOwner.getKey());
            // The owner type codes 93 and 94 match those written by assignOwner.
            dMine.setOwnerType((short) 93);
        } else if (owningObject instanceof ApplicationItem) {
            DApplicationItem dOwner = (DApplicationItem) owningObject
                    .getInnerData();
            DApplicationItem dMine = (DApplicationItem) getInnerData();
            dMine.setOwnerKey(dOwner.getKey());
            dMine.setOwnerType((short) 94);
        }
    }

    /**
     * Creates text representation of the object.
     * 
     * @return String representing the object
     */

    public String toString() {
        // A class-level item shows its type name; an instance shows the referenced name plus "
        // [description]" when the description is not empty. An unresolved reference gives "".
        String name = "";
        if (isClassLevel())
            name = getObjectTypeName();
        else {
            Keyed object = getReferencedObject();
            if (object instanceof Categorical) {
                String description = ((Categorical) object).getDescription();
                if (description != null && description.length() > 0)
                    name = object.getName() + " [" + description + "]";
                else
                    name = object.getName();
            } else if (object != null)
                name = object.getName();
        }
        return name;
    }

    /**
     * getLinkedObject
     */

    public void getLinkedObject(java.util.List linkList) {
        appendLinks(linkList, getConfigurationProperties());
        appendLinks(linkList, getReferencedObject());
        appendLinks(linkList, getApplicationItems());
    }

}
