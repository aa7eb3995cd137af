package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DLDTemplate;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

/**
 * Client-side LiveData template. It holds a template definition built from the
 * tags below and has update and delete privilege attributes.
 */
public class LDTemplate extends Categorical 
        implements IUpdateDeleteAccessControlled {

    /** Area tag */
    public static final String AREA = "<AREA>";
    /** PLC tag */
    public static final String PLC = "<PLC>";
    /** Production Line tag */
    public static final String PRODUCTION_LINE = "<PRODUCTION_LINE>";
    /** Object tag */
    public static final String OBJECT = "<OBJECT>";
    /** Function tag */
    public static final String FUNCTION = "<FUNCTION>";
    /** Item Name tag */
    public static final String ITEM_NAME = "<ITEM>";

    /**
     * Used for new templates and returned by getDefinition whenever the stored definition is null
     * or blank.
     */
    public static final String DEFAULT_TEMPLATE="<PLC>.<ITEM>";
    
    private DLDTemplate dLDTemplate;

    /**
     * This constructor built the inner data object and initializes it with newly
     * created data.
     */
    protected LDTemplate(Server server) {
        this(new DLDTemplate(), server);
        // The default is set before markNew, so a new template never starts with an empty
        // definition.
        dLDTemplate.setDefinition(DEFAULT_TEMPLATE);
        markNew();
    }
    
    protected LDTemplate(DLDTemplate tpt, Server server) {
        super(tpt, server);
        dLDTemplate = tpt;
    }

    public String getClassType() {
        return "LDTemplate";
    }
    
    /**
     * The superclass call comes first, as it does in the other client classes, and then the held
     * data object is returned.
     */
    protected Object getInnerData() {
        super.getInnerData();
        return dLDTemplate;
    }
    
    protected void setInnerData(DLDTemplate obj) {
        super.setInnerData(obj);
        // This block is empty and does nothing.
        if (dLDTemplate != null) {
        }
        dLDTemplate = obj;
        // A null data object is stored without firing a refresh event.
        if (dLDTemplate != null) {
            fireRefreshed();
        }
    }
        
    protected void delete_(Time timeStamp, String userName, AccessPrivilege reason) throws AlleviaException {
        getServerImpl().getLDTemplateManager().delete(this, timeStamp, userName, reason);
    }
    protected void refresh_() throws AlleviaException {
        getServerImpl().getLDTemplateManager().refresh(this);
    }
    protected void save_(Time timeStamp, String userName, AccessPrivilege reason) throws AlleviaException {
        getServerImpl().getLDTemplateManager().save(this, timeStamp, userName, reason);
    }
    
    /**
     * Delete this LDTemplate object through the LDTemplateManager and fire a
     * deleted event.
     */
    public void Delete(Time timeStamp, String userName, AccessPrivilege reason) 
            throws AlleviaException { 
        delete_(timeStamp, userName, reason); 
        fireDeleted();
    }
    
    /**
     * Set update security privilege of this LDTemplate 
     */
    public void setUpdatePrivilege(AccessPrivilege p) { 
        long old = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1.
        long pKey = p==null ? -1: p.getKey();
        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(pKey); 
        fireAccessPrivilegeChanged("updatePrivilegeKey", old, pKey);
    }
    /**
     * Set delete security privilege of this LDTemplate 
     */
    public void setDeletePrivilege(AccessPrivilege p) { 
        long old = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
        long pKey = p==null ? -1: p.getKey();
        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(pKey); 
        fireAccessPrivilegeChanged("deletePrivilegeKey", old, pKey);
    }
    /**
     * Return update security privilege of this LDTemplate 
     */
    public AccessPrivilege getUpdatePrivilege() { 
        AccessPrivilege rv = null;
        try {
            // A lookup failure is logged and yields null, so callers cannot tell a missing
            // privilege from an error.
            rv = 
                (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
                        ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
        } catch (AlleviaException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }
        return rv;
    }
    /**
     * Return delete security privilege of this LDTemplate 
     */
    public AccessPrivilege getDeletePrivilege() { 
        AccessPrivilege rv = null;
        try {
            rv = 
                (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
                        ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey()); 
        } catch (AlleviaException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }
        return rv;
    }
    

    /**
     * If the given name is not empty string,
     * set the name of this LDTemplate with the given name. Otherwise this call 
     * will do nothing without any exception thrown. In addition, a property changed event
     * will be fired out to notify you that this name is changed.
     */
    public void setName(String newName) {
        // Null and whitespace-only names are ignored silently. The accepted name is stored
        // untrimmed.
        if (newName != null && newName.trim().length() > 0) {
            String oldName = getName();
            dLDTemplate.setName(newName);
            firePropertyChange("name", oldName,
                               this.getName());
        }
    }
 
    /**
     * Return the current definition of this LDTemplate.
     * If the current definition is empty, this call will return the default template("<PLC>.<ITEM>").
     */
    public String getDefinition() {
        String descp = dLDTemplate.getDefinition();
        // A blank stored value reads back as the default, so callers never get null or empty here.
        if ( descp == null || descp.trim().length() == 0){
            descp = DEFAULT_TEMPLATE;
        }
        return descp;
    }

     /**
      * If the new definition is not empty string, set it as the definition of
      * this LDTemplate object and fire a property changed event. Otherwise this will not change anything.
      */
    public void setDefinition(String newDescp) {
        // Blank input is ignored, so the definition can never be cleared through this setter. The
        // old value in the event may be the default rather than the stored blank.
        if (newDescp != null && newDescp.trim().length() > 0) {
            String oldDescp = getDefinition();
            dLDTemplate.setDefinition(newDescp);
            firePropertyChange("definition", oldDescp,
                               this.getDefinition());
        }
    }
    
    /**
     * Delete this LDTemplate object through the LDTemplateManager, returning the
     * error response instead of throwing.
     */
    public Response delete(Time timeStamp, String userName, AccessPrivilege reason) { 
        Response ret = new Response(); 
        try {
            // Success returns a fresh empty Response. A AlleviaException is turned into its own
            // Response.
            Delete(timeStamp, userName, reason);
        } catch (AlleviaException e) {
            ret = e.getResponse();
        }
        return ret;     
    }
}
