/*
 * Client-side model of an application record that wraps a DApplication and exposes its fields,
 * items, configuration properties, access control and user-defined attributes. The constructors
 * store the data object, and initialize() builds four helper objects over its sub-parts.
 * getInnerData() writes the helpers' state back into that same data object, and save_ then passes
 * this object to the server's application manager. Application items group member objects by
 * object type, and most lookup methods find the first item whose type matches, then ask that item
 * for properties. Check-in, check-out and access-level calls go to the server first, and only then
 * update the local access state and fire events.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DApplication;
import com.allevia.plantops.common.dataobjects.DApplicationItem;
import com.allevia.plantops.common.dataobjects.DConfigurationProperty;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.common.utility.DataTypeMapper;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class Application extends Categorical
    implements
    ILinkObject,
    IAccessControl,
    IUpdateDeleteAccessControlled,
    INamedUDA
{

    /**
     * The data object that all getters and setters read and write directly; setInnerData replaces
     * it as a whole.
     */
    private DApplication dApplication;
    /**
     * Holds the application items, created per object type through addClass; it is built from the
     * data object's item array and written back to it.
     */
    private ApplicationItemListSupport classItemListSupport;
    /**
     * Configuration properties owned by the application itself, as opposed to those held by its
     * items.
     */
    private ConfigurationPropertyListSupport propertyListSupport;
    private AccessControlSupport accessCtrlSupport;
    private UDAInstance udaSupport;

    private final static String VERSION_DELIM = ".";

    /**
     * Builds a blank record: the new data object comes first so the helpers have something to
     * wrap, and then the object is flagged as new.
     */
    protected Application(Server server) {
        this(new DApplication(), server);
        markNew();
    }

    protected Application(DApplication dApplication, Server server) {
        super(dApplication, server);
        this.dApplication = dApplication;
        initialize();
    }

    /**
     * Each helper is built over the matching part of the current data object, so this must run
     * again whenever dApplication is replaced.
     */
    private void initialize() {
        this.accessCtrlSupport = new AccessControlSupport(this, this.dApplication.getAccessControlInfo());
        this.udaSupport = new UDAInstance(this, this.dApplication.getUserDefinedAttributes());
        this.classItemListSupport = new ApplicationItemListSupport(this, this.dApplication.getDApplicationItems());
        this.propertyListSupport = new ConfigurationPropertyListSupport(this, this.dApplication.getDConfigurationProperties());
    }

    /**
     * Throwing variant; the deleted event fires only when the manager call returns without an
     * exception.
     */
    public void Delete(Time time, String comment, AccessPrivilege priv) throws AlleviaException {
        delete_(time, comment, priv);
        fireDeleted();
    }

    private void delete_(Time requestedTime, String comment, AccessPrivilege priv) throws AlleviaException {
        getServerImpl().getApplicationManager().delete(this, requestedTime, comment, priv);
    }
    

    protected void refresh_() throws AlleviaException {
        getServerImpl().getApplicationManager().refresh(this);
    }

    protected void save_(Time time, String comment, AccessPrivilege priv) throws AlleviaException {
        getServerImpl().getApplicationManager().save(this, time, comment, priv);
    }

    public Response save() {
        return save(null, null);
    }

    /**
     * Non-throwing variant: a fresh Response is returned on success, and the exception's Response
     * is returned on failure.
     */
    public Response delete(Time time, String comment, AccessPrivilege priv) {
        Response response = new Response();
        try {
            Delete(time, comment, priv);
        }catch (AlleviaException de) {
            response = de.getResponse();
        }
        return response;
    }

    public String getClassType() {
        return "Application";
    }

    /**
     * Copies helper state back into dApplication in this order: base fields, access control,
     * attributes, the item array, each item's own data, then owned properties. The items-changed
     * flag is true when either the item list or the owned property list reports a change, and is
     * set to false otherwise, so every call rewrites it.
     */
    protected Object getInnerData() {
        super.getInnerData();
        this.dApplication.setAccessControlInfo(this.accessCtrlSupport.getInnerData());
        this.dApplication.setUserDefinedAttributes(this.udaSupport.getInnerData());
        this.dApplication.setDApplicationItems((DApplicationItem[]) this.classItemListSupport.getInnerData());
        Vector appItems = getApplicationItems();
        // The return values are discarded; each item's getInnerData is called so that it runs its
        // own write-back.
        for (int i = 0; i < appItems.size(); i++) {
            ((ApplicationItem) appItems.elementAt(i)).getInnerData();
        }
        this.dApplication.setDConfigurationProperties((DConfigurationProperty[]) this.propertyListSupport.getInnerData());
        boolean itemsChanged = false;
        if (this.classItemListSupport.isChanged() || this.propertyListSupport.isChanged()) itemsChanged = true;
        this.dApplication.setItemsChanged(itemsChanged);
        return this.dApplication;
    }

    /**
     * Drops the old helpers, cleaning up the UDA helper, before swapping data objects. A null
     * argument leaves the helpers unbuilt and fires no refresh event.
     */
    protected void setInnerData(DApplication dApplication) {
        super.setInnerData(dApplication);
        if (this.dApplication != null) {
            this.accessCtrlSupport = null;
            this.udaSupport.cleanup();
            this.udaSupport = null;
        }
        this.dApplication = dApplication;
        if (this.dApplication != null) {
            initialize();
            fireRefreshed();
        }
    }

    public int getItemCount() {
        return getApplicationItems().size();
    }

    public Vector getApplicationItems() {
        return this.classItemListSupport.getApplicationItems();
    }

    /**
     * The application log items of the application.
     */
    public Object[] getApplicationLogItems() {
        return ApplicationLogItem.toLogItems(dApplication.getDApplicationLogItems(), getServer());
    }

    public Vector getOwnedConfigurationProperties() {
        return this.propertyListSupport.getConfigurationProperties();
    }

    /**
     * Returns null rather than an empty array when the application owns no properties, so callers
     * must check for null.
     */
    public ConfigurationProperty[] getConfigurationProperties() {
        ConfigurationProperty[] prop = null;
        if (this.propertyListSupport.getConfigurationProperties().size() > 0) {
            prop = (ConfigurationProperty[]) AbstractClient.Utility.toArray(ConfigurationProperty.class, this.propertyListSupport.getConfigurationProperties());
        }
        return prop;
    }

    public String getVersionMajor() {
        return this.dApplication.getMajorVersion();
    }

    public void setVersionMajor(String versionMajor) {
        String old = getVersionMajor();
        this.dApplication.setMajorVersion(versionMajor);
        firePropertyChange("versionMajor", old, versionMajor);
    }

    public String getVersionMinor() {
        return this.dApplication.getMinorVersion();
    }

    public void setVersionMinor(String versionMinor) {
        String old = getVersionMinor();
        this.dApplication.setMinorVersion(versionMinor);
        firePropertyChange("versionMinor", old, versionMinor);
    }

    public String getVersionPatch() {
        return this.dApplication.getPatchVersion();
    }

    public void setVersionPatch(String versionPatch) {
        String old = getVersionPatch();
        this.dApplication.setPatchVersion(versionPatch);
        firePropertyChange("versionPatch", old, versionPatch);
    }

    public String getOriginator() {
        return this.dApplication.getOriginator();
    }

    public void setOriginator(String originator) {
        String old = getOriginator();
        this.dApplication.setOriginator(originator);
        firePropertyChange("originator", old, originator);
    }

    public String getCopyright() {
        return this.dApplication.getCopyright();
    }

    public void setCopyright(String copyright) {
        String old = getCopyright();
        this.dApplication.setCopyright(copyright);
        firePropertyChange("copyright", old, copyright);
    }

    /**
     * Joins the three parts with dots, using "" for any null or empty part, and returns "" only
     * when all three are missing; for example, major "2", minor null and patch "" give "2..".
     */
    public String getPublishedVersion() {
        String result = "";
        String major, minor, patch;
        boolean flag = false;
        major = getVersionMajor();
        if (major != null && major.length() > 0) {
            flag = true;
        }
        else {
            major = "";
        }
        minor = getVersionMinor();
        if (minor != null && minor.length() > 0) {
            flag = true;
        }
        else {
            minor = "";
        }
        patch = getVersionPatch();
        if (patch != null && patch.length() > 0) {
            flag = true;
        }
        else {
            patch = "";
        }
        if (flag) {
            result = major + VERSION_DELIM + minor + VERSION_DELIM + patch;
        }
        return result;
    }

    public void setPublishedVersion(String version) {
        if (version == null || version.length() == 0) return;
        int index1 = version.indexOf(VERSION_DELIM);
        int index2 = version.lastIndexOf(VERSION_DELIM);
        if (index1 == index2) return;
        String major, minor, patch;
        major = version.substring(0, index1);
        minor = version.substring(index1 + 1, index2);
        patch = version.substring(index2 + 1);
        setVersionMajor(major);
        setVersionMinor(minor);
        setVersionPatch(patch);
    }

    /**
     * Returns the properties of the first item whose object type equals objType, or null when no
     * item matches.
     */
    public ConfigurationProperty[] getConfigurationProperties(short objType) {
        ConfigurationProperty[] properties = null;
        Vector applicationItems = getApplicationItems();
        ApplicationItem applicationItem = null;
        for (int i=0; i<applicationItems.size(); i++) {
            ApplicationItem appItem = (ApplicationItem)applicationItems.get(i);
            if (appItem.getObjectType() == objType) {
                applicationItem = appItem;
                break;
            }
        }
        if (applicationItem != null && applicationItem.getConfigurationProperties() != null) {
            properties = applicationItem.getConfigurationProperties();
        }
        return properties;
    }

    /**
     * A null name returns null at once; otherwise the first property in that item with an equal
     * name wins.
     */
    public ConfigurationProperty getConfigurationProperty(short objType, String name) {
        ConfigurationProperty theProp = null; 
        if (name == null) {
            return theProp;
        }
        ConfigurationProperty[] properties = getConfigurationProperties(objType);
        if (properties != null) {
            for (int i=0; i<properties.length; i++) {
                String appName = properties[i].getName();
                if (appName.equals(name)) {
                    theProp = properties[i];
                    break;
                }
            }
        }
        return theProp;
    }

    /**
     * Searches only the properties the application owns, not those of its items.
     */
    public ConfigurationProperty getConfigurationProperty(String name) {
        ConfigurationProperty theProp = null; 
        ConfigurationProperty[] properties = getConfigurationProperties();
        if (properties != null) {
            for (int i=0; i<properties.length; i++) {
                String appName = properties[i].getName();
                if (appName.equals(name)) {
                    theProp = properties[i];
                    break;
                }
            }
        }
        return theProp;
    }

    /**
     * A Form is reduced to its categorical object, and any other value that is not Keyed gives
     * null.
     */
    private Keyed getKeyedObject(Object iObj) {
        Keyed keyed = null;
        if (iObj != null) {
            if (iObj instanceof Form) {
                keyed = (Keyed)((Form)iObj).getFormCategorical(); 
            } else if (iObj instanceof Keyed) {
                keyed = (Keyed)iObj;
            }
        }
        return keyed;
    }

    /**
     * Chooses the item by the object type that ClassUtility maps from the object's runtime class,
     * then lets that item resolve properties for this specific object. Returns null when the
     * object cannot be reduced to a Keyed or when no item has its type.
     */
    public ConfigurationProperty[] getConfigurationProperties(Object iObj) {
        ConfigurationProperty[] properties = null;
        Keyed keyed = getKeyedObject(iObj);
        if (keyed == null) {
            return properties;
        }
        Vector applicationItems = getApplicationItems();
        ApplicationItem appItem = null;
        short objType = ClassUtility.toObjectType(keyed.getClass());
        for (int i=0; i<applicationItems.size(); i++) {
            ApplicationItem appItemUt = (ApplicationItem)applicationItems.get(i);
            if (appItemUt.getObjectType() == objType) {
                appItem = appItemUt;
                break;
            }
        }
        if (appItem == null) {
            return properties;
        }
        properties = appItem.getConfigurationProperties(keyed);
        return properties;
    }

    /**
     * Uses the same item lookup as the array overload, then asks that item for the named property
     * of this object.
     */
    public ConfigurationProperty getConfigurationProperty(Object iObj, String name) {
        ConfigurationProperty theProp = null; 
        Keyed keyed = getKeyedObject(iObj);
        if (keyed == null || name == null) {
            return theProp;
        }
        Vector applicationItems = getApplicationItems();
        ApplicationItem appItem = null;
        short objType = ClassUtility.toObjectType(keyed.getClass());
        for (int i=0; i<applicationItems.size(); i++) {
            ApplicationItem appItemUt = (ApplicationItem)applicationItems.get(i);
            if (appItemUt.getObjectType() == objType) {
                appItem = appItemUt;
                break;
            }
        }
        if (appItem == null) {
            return theProp;
        }
        theProp = appItem.getConfigurationProperty(keyed, name);
        return theProp;
    }

    /**
     * Rejects objects with a key below 1, and rejects an object of type 93 whose key equals this
     * application's key. The object is added under the class item for its object type, and the new
     * item's owner is set to that class item rather than to the application.
     */
    public ApplicationItem addObject(Keyed obj) {
        if (obj == null) {
            return null;
        }
        if (obj.getKey() < 1) {
            String message = "Object '" + obj.getName() +
                "' must be saved to the database before adding it to the application.";
            throw new IllegalArgumentException(message);
        }
        short objType = DataTypeMapper.getObjectTypeByDObject((DKeyed)obj.getInnerData());
        // 93 is the application object type
        if (objType == 93 && obj.getKey() == getKey()) {
            String message = "Application " + obj.getName() + " cannot be added to itself.";
            throw new IllegalArgumentException(message);
        }
        ApplicationItem appClass = addClass(objType);
        ApplicationItem appItem = appClass.addObject(obj);
        appItem.setOwner(appClass);
        return appItem;
    }

    /**
     * The returned class item is always re-owned by this application.
     */
    public ApplicationItem addClass(short objectType) {
        ApplicationItem appItem = classItemListSupport.addClass(objectType);
        appItem.setOwner(this);
        return appItem;
    }

    public ConfigurationProperty addConfigurationProperty(String name) {
        return propertyListSupport.addConfigurationProperty(name, this);
    }

    public void removeConfigurationProperty(ConfigurationProperty config) {
        propertyListSupport.removeObject(config);
    }

    /**
     * Removes the item's owned configuration properties one by one through the item, and only then
     * drops the item from the list.
     */
    public void removeApplicationItem(ApplicationItem appItem) {
        Vector configs = appItem.getOwnedConfigurationProperties();
        for (int i = 0; i < configs.size(); i++) {
            appItem.removeConfigurationProperty((ConfigurationProperty)configs.get(i));
        }
        classItemListSupport.removeObject(appItem);
    }

    /**
     * The server check-in happens first; only if it succeeds is the checked-out user key cleared
     * to 0 locally.
     */
    public void checkIn(boolean lock, AccessPrivilege priv) throws Exception {
        getServerImpl().getApplicationManager().checkIn(this, lock, priv);
        this.accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged(2, lock);
    }

    public void checkIn(boolean lock) throws Exception {
        checkIn(lock, null);
    }

    /**
     * Once the server call succeeds, the local checked-out key becomes the logged-in user's key.
     */
    public void checkOut(boolean lock, AccessPrivilege priv) throws Exception {
        getServerImpl().getApplicationManager().checkOut(this, lock, priv);
        this.accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
        fireAccessChanged(4, lock);
    }

    public void checkOut(boolean overwrite) throws Exception {
        checkOut(overwrite, null);
    }

    /**
     * As in checkIn, the checked-out key is cleared only after the server call succeeds.
     */
    public void undoCheckOut(AccessPrivilege priv) throws Exception {
        getServerImpl().getApplicationManager().undoCheckOut(this, priv);
        this.accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged(8);
    }

    public void undoCheckOut() throws Exception {
        undoCheckOut(null);
    }

    public User getCheckedOutBy() {
        return this.accessCtrlSupport.getCheckedOutUser();
    }

    public boolean isCheckedOut() {
        return this.accessCtrlSupport.isCheckedOut();
    }

    public short getAccessLevel() {
        return this.accessCtrlSupport.getAccessLevel();
    }

    /**
     * The server change must succeed before the cached level is updated and the event fired.
     */
    public void setAccessLevel(short level, AccessPrivilege priv) throws Exception {
        getServerImpl().getApplicationManager().changeAccessLevel(this, level, priv);
        this.accessCtrlSupport.setAccessLevel(level);
        fireAccessChanged(level);
    }

    public void setAccessLevel(short level) throws Exception {
        setAccessLevel(level, null);
    }

    public int getVersion() {
        return this.accessCtrlSupport.getVersion();
    }

    public void setVersion(int version) {
        this.accessCtrlSupport.setVersion(version);
    }

    UDAInstance getUDA() {
        return this.udaSupport;
    }

    public Object getUDA(String key) throws AlleviaException {
        return this.udaSupport.getUDA(key);
    }

    public void setUDA(Object value, String key) throws AlleviaException {
        this.udaSupport.setUDA(value, key);
    }

    /**
     * Returns the merged configuration properties of the application item
     * for the specified object type.
     * 
     * @param objectType - the object type.
     * @return the merged properties, or null if no item has that object type.
     */
    public Hashtable getClassProperties(short objectType) {
        Vector applicationItems = getApplicationItems();
        Hashtable classProperties = null;
        ApplicationItem appItem = null;
        for (int i=0; i<applicationItems.size(); i++) {
            appItem = (ApplicationItem)applicationItems.get(i);
            if (objectType == appItem.getObjectType()) {
                classProperties = appItem.getMergedConfigurationProperties();
                break;
            }
        }
        return classProperties;
    }

    /**
     * Adds the items first, then the owned properties, to the target list.
     */
    public void getLinkedObject(List target) {
        appendLinks(target, getApplicationItems());
        appendLinks(target, getConfigurationProperties());
    }
    
    /**
     * A null privilege is stored as key -1; the event carries both the old and the new key.
     */
    public void setUpdatePrivilege(AccessPrivilege privilege) {
        long oldKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();    
        long newKey = (privilege == null) ? -1L : privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(newKey);
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldKey, newKey);
    }

    public void setDeletePrivilege(AccessPrivilege privilege) {
        long oldKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();    
        long newKey = (privilege == null) ? -1L : privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(newKey);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldKey, newKey);
    }

    /**
     * A lookup failure is logged and gives null instead of an exception.
     */
    public AccessPrivilege getUpdatePrivilege() {
    	AccessPrivilege value = null;
    	try {
    		value = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
    	} catch(AlleviaException de) {
    		EventLog.logException(de, this, "getUpdatePrivilege()");
    	}
    	return value;
    }
    
    public AccessPrivilege getDeletePrivilege() {
    	AccessPrivilege value = null;
    	try {
    		value = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
    	} catch(AlleviaException de) {
    		EventLog.logException(de, this, "getDeletePrivilege()");
    	}
    	return value;
    }

}
