/*
 * Client-side wrapper around a DResourceCondition data object that adds access control,
 * user-defined attributes, a form and image reference, and lists of data collection sets and work
 * instructions, with one helper object for each. The helpers are built from the data object's keys
 * in initialize and write their state back into it whenever getInnerData is called, so that call
 * is the point where the two are brought in line. Saving, deleting, cross-reference lookups,
 * check-in and check-out, and access-level changes go to the server's resource condition manager
 * first. Local state is updated and listeners are notified only after that call returns without an
 * exception.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DResourceCondition;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class ResourceCondition
    extends Categorical
    implements IAccessControl, IBoundObject, IDataCollection,
        ILinkObject, INamedUDA, IWorkInstruction,
        IUpdateDeleteAccessControlled {

    /**
     * Number of UDA columns, used both to turn an index into a UDA key and as the count that
     * getUDACount reports.
     */
    protected final static int TOTAL_UDA_COLUMN = 5;

    /**
     * The data object holding this condition's fields; setInnerData replaces it and may set it to
     * null.
     */
    private DResourceCondition dResourceCondition;
    /**
     * Helpers created by initialize from the current data object; all of them are rebuilt whenever
     * the data object is replaced.
     */
    private AccessControlSupport accessCtrlSupport;
    private UDAInstance udaSupport;
    private FormSupport formSupport;
    private ImageSupport imageSupport;
    private DCSDefinitionListSupport dcsSupport;
    private WorkInstructionListSupport wiSupport;

    /**
     * Wraps an empty data object and only then marks the wrapper new, after the helpers already
     * exist.
     */
    protected ResourceCondition(Server appServer) {
        this(new DResourceCondition(), appServer);
        markNew();
    }

    protected ResourceCondition(DResourceCondition inner, Server appServer) {
        super(inner, appServer);
        
        dResourceCondition = inner;
        // The helpers must exist before use because nearly every accessor below delegates to one
        // of them.
        initialize(inner);
    }

    public String getClassType() { return "ResourceCondition"; }
    
    protected Object getInnerData() {
        // Lets the superclass write its own state first, then copies each helper's current value
        // into the data object; the two changed flags record whether the data collection and work
        // instruction lists were modified.
        super.getInnerData();
        dResourceCondition.setAccessControlInfo(accessCtrlSupport.getInnerData());
        dResourceCondition.setUserDefinedAttributes(udaSupport.getInnerData());
        dResourceCondition.setInitialFormKey(formSupport.getInnerData());
        dResourceCondition.setImageKey(imageSupport.getInnerData());
        dResourceCondition.setDcsKeys(dcsSupport.getInnerData());
        dResourceCondition.setDcsKeysChanged(dcsSupport.isChanged());
        dResourceCondition.setWorkInstructionKeys(wiSupport.getInnerData());
        dResourceCondition.setWorkInstructionKeysChanged(wiSupport.isChanged());
        return dResourceCondition;
    }

    // May be null
    protected void setInnerData(DResourceCondition newData) {
        super.setInnerData(newData);
        // Helpers are torn down only when a previous data object existed; the three list-based
        // helpers are cleaned up before all six helper references are dropped.
        if (dResourceCondition != null) {
            udaSupport.cleanup();
            dcsSupport.cleanup();
            wiSupport.cleanup();
            accessCtrlSupport = null;
            udaSupport = null;
            formSupport = null;
            imageSupport = null;
            dcsSupport = null;
            wiSupport = null;
        }
        dResourceCondition = newData;
        // With null data the helper fields stay null and no refresh event fires; otherwise new
        // helpers are built from the new data before listeners are told of the refresh.
        if (dResourceCondition != null) {
            initialize(dResourceCondition);
            fireRefreshed();
        }
    }
    
    private void initialize(DResourceCondition inner) {
        accessCtrlSupport = new AccessControlSupport(this, inner.getAccessControlInfo());
        udaSupport = new UDAInstance(this, inner.getUserDefinedAttributes());
        formSupport = new FormSupport(this, inner.getInitialFormKey());
        imageSupport = new ImageSupport(this, inner.getImageKey());
        dcsSupport = new DCSDefinitionListSupport(this, inner.getDcsKeys());
        wiSupport = new WorkInstructionListSupport(this, inner.getWorkInstructionKeys());
    }
    
    /**
     * Response-style delete: on success it returns a new default Response, and an AlleviaException
     * becomes the Response it carries instead of propagating.
     */
    public Response delete(Time t, String comment) {
        return delete(t, comment, null);
    }
    public Response delete(Time t, String comment, AccessPrivilege privilege) {
        Response rsp = new Response();
        try {
            Delete(t, comment, privilege);
        }
        catch (AlleviaException e) {
            rsp = e.getResponse();
        }
        return rsp;
    }
    public void Delete(Time t, String comment) throws AlleviaException {
        Delete(t, comment, null);
    }
    
    /**
     * Deletes with the privilege returned by getDeletePrivilegeWithCUDSupport instead of passing
     * none.
     */
    public void DeleteWithCUDSupport(Time t, String comment) throws AlleviaException {
    	Delete(t, comment, getDeletePrivilegeWithCUDSupport());
    }

    /**
     * fireDeleted runs only when the manager's delete returns without throwing.
     */
    public void Delete(Time t, String comment, AccessPrivilege privilege) throws AlleviaException {
        delete_(t, comment, privilege);
        fireDeleted();
    }

    protected void delete_(Time t, String comment, AccessPrivilege privilege) throws AlleviaException {
        getServerImpl().getResourceConditionManager().delete(this, t, comment, privilege);
    }

    @Override
    protected void refresh_() throws AlleviaException {
        getServerImpl().getResourceConditionManager().refresh(this);
    }

    protected void save_(Time t, String comment, AccessPrivilege privilege) throws AlleviaException {
        getServerImpl().getResourceConditionManager().save(this, t, comment, privilege);
    }
    
    /**
     * Same pattern as delete: the manager's cross-reference results become the Response's result,
     * and a failure becomes the exception's Response.
     */
    public Response xref() {
        Response rsp = new Response();
        try {
            rsp.setResult(xref_());
         } catch(AlleviaException e) {
            rsp = e.getResponse();
        }
        return rsp;
    }
    
    protected XRefResults xref_() throws AlleviaException {
        return getServerImpl().getResourceConditionManager().xref(this);            
     }

    // UDA methods handled by UDAInstance helper class 
    protected UDAInstance getUDA() { return udaSupport; }
    public Object getUDA(String id) throws AlleviaException { return udaSupport.getUDA(id); }
    public void setUDA(Object val, String id) throws AlleviaException { udaSupport.setUDA(val, id); }
    /**
     * Turns the index into a UDA key using the column count, then reads the value as a string;
     * setUDA with an int index uses the same conversion.
     */
    public String getUDA(int index) {
        return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
    }
    public void  setUDA(String val, int index) {
        udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), val);
    }
    public int  getUDACount() { return TOTAL_UDA_COLUMN ; }

    /**
     * Drops a reference to an object being removed, chosen by type: a form clears the form, and a
     * data collection set or work instruction is removed from its list. Other types are ignored.
     */
    protected void removeObject(Keyed oldRef) {
        if (oldRef instanceof DeAnzaForm) { setForm(null); }
        else if (oldRef instanceof DataCollectionSet) { dcsSupport.removeObject(oldRef); }
        else if (oldRef instanceof WorkInstruction) { wiSupport.removeObject(oldRef); }
    }

    // IDataCollection
    public void addDataCollection(DataCollectionSet entity) { dcsSupport.addObject(entity); }
    public void removeDataCollection(DataCollectionSet entity) { dcsSupport.removeObject(entity); }
    public Vector getDataCollections() { return (Vector) dcsSupport.getAllObjects(); }
    protected void setDataCollections(List newList) { dcsSupport.setObjects(newList); }

    // IWorkInstruction
    public void addWorkInstruction(WorkInstruction entity) { wiSupport.addObject(entity); }
    public void removeWorkInstruction(WorkInstruction entity) { wiSupport.removeObject(entity); }

    public final void setWorkInstructions(List WIEntities) {wiSupport.setObjects(WIEntities);}

    // ILinkObject
    public void getLinkedObject(List l) {
        // Appends the linked objects to the caller's list in this order: form, image, work
        // instructions, data collections.
        appendLinks(l, getForm());
        appendLinks(l, getImage());
        appendLinks(l, getWorkInstructions());
        appendLinks(l, getDataCollections());
    }
    
    public boolean equals(Object obj) {
        boolean ret = false;
        if (obj instanceof ResourceCondition) {
            // A key of zero or below counts as not yet assigned, so equality falls back to
            // identity. Two unsaved instances with key 0 are unequal unless they are the same
            // object, while two instances with key 17 are equal.
            if (getKey() <= 0) {
                ret = (this == (ResourceCondition) obj);
            } else {
                ret = getKey() == ((ResourceCondition) obj).getKey();
            }
        }
        return ret;
    }
    public void checkIn(boolean propagate) throws Exception {
        checkIn(propagate, null);
    }
    /**
     * The privilege argument is passed on to the manager. The stored checked-out user is then
     * cleared to 0, and listeners get access code 2.
     */
    public void checkIn(boolean propagate, AccessPrivilege privilege) throws Exception {
        getServerImpl().getResourceConditionManager().checkIn(this, propagate, privilege);
        accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged(2, propagate);
    }
    public void checkOut(boolean propagate) throws Exception {
        checkOut(propagate, null);
    }
    public void checkOut(boolean propagate, AccessPrivilege privilege) throws Exception {
        // The manager is called first, so the checked-out user key is set to the logged-in user's
        // key only if the server check-out succeeds; listeners then get access code 4.
        getServerImpl().getResourceConditionManager().checkOut(this, propagate, privilege);
        accessCtrlSupport.setCheckedOutUserKey((getServerImpl().getLoggedUser()).getKey());
        fireAccessChanged(4, propagate);
    }
    public short getAccessLevel() { return accessCtrlSupport.getAccessLevel(); }
    public User getCheckedOutBy() { return accessCtrlSupport.getCheckedOutUser(); }
    public int getVersion() { return accessCtrlSupport.getVersion(); }
    public boolean isCheckedOut() { return accessCtrlSupport.isCheckedOut(); }
    public void setAccessLevel(short level) throws Exception {
        setAccessLevel(level,null);
    }
    public void setAccessLevel(short level, AccessPrivilege privilege) throws Exception {
        // The local level is updated, and listeners are notified with the level itself, only after
        // the manager accepts the change.
        getServerImpl().getResourceConditionManager().changeAccessLevel(this, level, privilege);
        accessCtrlSupport.setAccessLevel(level);
        fireAccessChanged(level);
    }
    public void setVersion(int ver) { accessCtrlSupport.setVersion(ver); }
    public void undoCheckOut() throws Exception {
        undoCheckOut(null);
    }
    public void undoCheckOut(AccessPrivilege privilege) throws Exception {
        // Clears the checked-out user key as checkIn does, but notifies with access code 8.
        getServerImpl().getResourceConditionManager().undoCheckOut(this, privilege);
        accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged(8);
    }

    public boolean getAllowProcessing() { return dResourceCondition.isAllowProcessing(); }  
    public Vector getCollections() { return (Vector) dcsSupport.getAllObjects(); }          
    public boolean getFailure() { return dResourceCondition.isFailure(); }           
    public DeAnzaForm getForm() { return (DeAnzaForm) formSupport.getObject(); }          
    public DsImage getImage() { return (DsImage) imageSupport.getObject(); }
    public boolean getRepair() { return dResourceCondition.isRepair(); }             
    public Vector getWorkInstructions() { return (Vector) wiSupport.getAllObjects(); }     

    public void setAllowProcessing(boolean b) {
        // Reads the old value first so the property change event carries both the old and new
        // values read back from the data object; setFailure and setRepair follow the same pattern.
        boolean old = getAllowProcessing();
        dResourceCondition.setAllowProcessing(b);
        firePropertyChange("allowProcessing", old, getAllowProcessing());
    }
    public void setFailure(boolean f) {
        boolean old = getFailure();
        dResourceCondition.setFailure(f);
        firePropertyChange("failure", old, getFailure());
    }
    public void setForm(DeAnzaForm deAnzaForm) { formSupport.setObject(deAnzaForm); }
    
    protected void canSetImage(DsImage image) throws Exception {
         // A null image, or one without an image holder, yields no icon and passes the check.
         ImageIcon icon = (image != null && image.getImageHolder() != null ? image.getImageHolder().getImageIcon() : null);
         // Icons larger than 32 pixels in either direction are rejected: a 32x32 icon passes, but
         // a 48x16 icon throws because its width exceeds 32.
         if (icon != null && (icon.getIconHeight() > 32 || icon.getIconWidth() > 32)) {
              throw new IllegalArgumentException("Image '" + image.toString() + "' too big.");
         }
    }
    public void setImage(DsImage img) throws Exception {
         // The size check runs before the reference changes, so a rejected image leaves the
         // current image in place.
         canSetImage(img);
         imageSupport.setObject(img); 
    }
    public void setRepair(boolean b) {
        boolean old = getRepair();
        dResourceCondition.setRepair(b);
        firePropertyChange("repair", old, getRepair());
    }

    /**
     * Reference helper bound to the DsImage type, holding the data object's image key.
     */
    class ImageSupport extends ReferenceObjectSupport {
        ImageSupport(AbstractClient client, long key) { super(DsImage.class, client, key); }
    }    
    
    public void setUpdatePrivilege(AccessPrivilege privilege) {
        // getInnerData also pushes every helper's state into the data object before the old key is
        // read.
        long oldKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1, here and in setDeletePrivilege.
        long key = (privilege == null) ? -1 : privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(key);
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldKey, key);
    }
    
    public void setDeletePrivilege(AccessPrivilege privilege) {
        long oldKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
        long key = (privilege == null) ? -1 : privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(key);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldKey, key);
    }
    
    public AccessPrivilege getUpdatePrivilege() {
    	AccessPrivilege privilege = null;
    	try {
    		// Looks up the stored key through the access privilege manager; an AlleviaException is
    		// logged and null is returned instead of being thrown.
    		privilege = (AccessPrivilege)getServerImpl()
			.getAccessPrivilegeManager()
			.getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
    	} catch(AlleviaException e) {
    		EventLog.logException(e, this, "getUpdatePrivilege()");
    	}
    	return privilege;
    }
    
    public AccessPrivilege getDeletePrivilege() {
    	AccessPrivilege privilege = null;
    	try {
    		privilege = (AccessPrivilege)getServerImpl()
			.getAccessPrivilegeManager()
			.getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
    	} catch(AlleviaException e) {
    		EventLog.logException(e, this, "getDeletePrivilege()");
    	}
    	return privilege;
    }
}
