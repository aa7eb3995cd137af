/*
 * Wraps a version-configuration data object as a client-side categorical object and keeps its
 * configuration items in a dependent list. The constructors bind the data object and build the
 * list from its item array. getInnerData writes the list back into the data object, and
 * setInnerData swaps the data object and refreshes the list. Adding or removing items goes through
 * configurationItemModified, which flags the list, the data object and this object as changed so
 * the next save carries them. Save, refresh and delete are handed to the server's
 * version-configuration manager.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DVPVersionConfigItem;
import com.allevia.plantops.common.dataobjects.DVPVersionConfiguration;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.util.List;
import java.util.Vector;

/**
 * this class represents the version configuration object
 */
public class VPVersionConfiguration extends Categorical
        implements ILinkObject, IUpdateDeleteAccessControlled {

    /**
     * The backing data object, the same instance handed to the superclass; getInnerData rewrites
     * its item array from configItemListSupport.
     */
    private DVPVersionConfiguration dConfiguration;

    private VPConfigItemListSupport configItemListSupport;

    /**
     * Creates a configuration over a fresh, empty data object and marks it new, so it is not yet
     * tied to a stored record.
     */
    protected VPVersionConfiguration(Server server_) {
        this(new DVPVersionConfiguration(), server_);
        markNew();
    }

    protected VPVersionConfiguration(DVPVersionConfiguration dConfiguration_, Server server_) {
        super(dConfiguration_, server_);
        dConfiguration = dConfiguration_;
        initialize();
    }

    /**
     * The first call, from the constructor, builds the item list. Later calls, from setInnerData,
     * keep the same list object and refresh it with the new data object's items, so anyone holding
     * the list sees the new contents.
     */
    private void initialize() {
        if (this.configItemListSupport == null) {
            this.configItemListSupport = new VPConfigItemListSupport(this, dConfiguration.getVPVersionConfigurationItems());
        } else {
            this.configItemListSupport.refresh(dConfiguration.getVPVersionConfigurationItems());
        }
    }

    public String getClassType() {
        return "VPVersionConfiguration";
    }

    public boolean isNameEditable() {
        return false;
    }

    protected Object getInnerData() {
        super.getInnerData();
        // Rebuilds the data object's item array from the current client items, so edits made
        // through VPVersionConfigItem objects are carried when the data object is saved.
        dConfiguration.setVPVersionConfigurationItems((DVPVersionConfigItem[]) configItemListSupport.getInnerData());
        return dConfiguration;
    }

    protected void setInnerData(DVPVersionConfiguration newInnerData_) {
        super.setInnerData(newInnerData_);
        if (dConfiguration != null) {

        }
        this.dConfiguration = newInnerData_;
        // Only a non-null replacement refreshes the item list and fires a refresh event; a null
        // replacement leaves the list as it was.
        if (dConfiguration != null) {
            initialize();
            fireRefreshed();
        }
    }

    protected void delete_(Time modTime_, String comments_, AccessPrivilege privilege_)
            throws AlleviaException {
        getServerImpl().getVPVersionConfigurationManager().delete(this, modTime_, comments_,
                privilege_);
    }

    protected void refresh_() throws AlleviaException {
        getServerImpl().getVPVersionConfigurationManager().refresh(this);
    }

    protected void save_(Time effectiveDate_, String comments_, AccessPrivilege privilege_)
            throws AlleviaException {
        getServerImpl().getVPVersionConfigurationManager().save(this, effectiveDate_, comments_,
                privilege_);
        // Listeners hear of the save only after the manager call returns; an exception from save
        // skips the event.
        fireSaved();
    }

    /**
     * adds a new configuration item to the version configuration. the item
     * should be updated with new values. When updated, you should call
     * configurationItemModified() in order for the item to be saved.
     * 
     * 
     * @return VPVersionConfigItem newly added configuration item
     */
    public VPVersionConfigItem addConfigurationItem() {
        // The item is created with no data object and this configuration as owner. It is then
        // added and the configuration marked changed, so even an item left unedited is part of the
        // next save.
        VPVersionConfigItem configItem = ManagerSupport.createVPVersionConfigItem(null, this);
        this.configItemListSupport.addObject(configItem);
        configurationItemModified();
        return configItem;
    }

    /**
     * removes a configuration item from the version configurations..
     * 
     * 
     * @param item_
     *            VPVersionConfigItem configuration item to be removed
     * @return boolean if the removal was successful
     */
    public boolean removeConfigurationItem(VPVersionConfigItem item_) {
        boolean succ = configItemListSupport.removeObject(item_);
        // The configuration is marked changed whether or not the removal succeeded.
        configurationItemModified();
        return succ;
    }

    /**
     * call this method after making modifications to one or more
     * VPVersionConfigItem objects owned by this configuration object.
     */
    public void configurationItemModified() {
        // All three flags are set together: the list's, the data object's item-changed flag and
        // this object's own change state.
        configItemListSupport.setChanged(true);
        dConfiguration.setVPVersionConfigurationItemsChanged(true);
        markChanged();
    }

    /**
     * gets the versioned objects in this configuration object. objects will be
     * VPVersionConfigItem objects
     * 
     * 
     * @return Vector versioned objects
     */
    public Vector getConfigurationItems() {
        // The cast relies on the list support returning a Vector of VPVersionConfigItem objects.
        return (Vector) configItemListSupport.getAllObjects();
    }

    public short getObjectType() {
        return dConfiguration.getObjectType();
    }

    public void getLinkedObject(List linkedObjects_) {
        Vector items = getConfigurationItems();
        appendLinks(linkedObjects_, items);
    }

    public void setUpdatePrivilege(AccessPrivilege privilege_) {
        long old = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1. The old and new keys are then sent to listeners
        // under the property name.
        long key = (privilege_ != null) ? privilege_.getKey() : -1;
        ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(key);
        this.fireAccessPrivilegeChanged("updatePrivilegeKey", old, key);
    }

    public void setDeletePrivilege(AccessPrivilege privilege_) {
        long old = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
        long key = (privilege_ != null) ? privilege_.getKey() : -1;
        ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(key);
        this.fireAccessPrivilegeChanged("deletePrivilegeKey", old, key);
    }

    public AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege privilege = null;
        try {
            // Looks up the privilege by its stored key through the access-privilege manager; a
            // lookup failure is logged and null is returned.
            privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
                    ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
        } catch (AlleviaException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }
        return privilege;
    }

    public AccessPrivilege getDeletePrivilege() {
        AccessPrivilege privilege = null;
        try {
            privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
                    ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
        } catch (AlleviaException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }
        return privilege;
    }

    public VPVersionConfigItem addActivitySetConfigurationItem() {
        // Each typed add method adds an item as addConfigurationItem does and then sets its type
        // code. The codes match the type list in ViolationDetail: 123 activity set, 21 part, 30
        // route, 109 process BOM, 107 master recipe.
        VPVersionConfigItem item = addConfigurationItem();
        item.setObjectType((short) 123);
        return item;
    }

    public VPVersionConfigItem addPartConfigurationItem() {
        VPVersionConfigItem item = addConfigurationItem();
        item.setObjectType((short) 21);
        return item;
    }

    public VPVersionConfigItem addRouteConfigurationItem() {
        VPVersionConfigItem item = addConfigurationItem();
        item.setObjectType((short) 30);
        return item;
    }

    public VPVersionConfigItem addProcessBOMConfigurationItem() {
        VPVersionConfigItem item = addConfigurationItem();
        item.setObjectType((short) 109);
        return item;
    }

    public VPVersionConfigItem addMasterRecipeConfigurationItem() {
        VPVersionConfigItem item = addConfigurationItem();
        item.setObjectType((short) 107);
        return item;
    }

    /**
     * Converts between client VPVersionConfigItem objects and DVPVersionConfigItem data objects
     * for the dependent list. Each wrapped item gets the list's owner as its Categorical owner.
     */
    class VPConfigItemListSupport extends DependentListSupport {
        VPConfigItemListSupport(AbstractClient owner, DVPVersionConfigItem[] dataObjects) {
            super(owner, dataObjects);
        }

        protected Class getInnerType() {
            return DVPVersionConfigItem.class;
        }

        protected Object toInnerData(Object object) {
            return ((VPVersionConfigItem) object).getInnerData();
        }

        protected Object fromInnerData(Object innerData) {
            return new VPVersionConfigItem((DVPVersionConfigItem) innerData,
                    (Categorical) owner);
        }

    }
}
