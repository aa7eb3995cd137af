/*
 * Client-side wrapper around a DLDTagSetDefinition data object that keeps two editable lists: the
 * tag definitions and the tag sets built from them. Each list sits in a DependentListSupport
 * subclass that turns data objects into client objects and back. getInnerData copies both lists
 * back into the data object before handing it out. Creating, removing or renaming a tag definition
 * also changes the matching tag, found by name, in every existing tag set. Delete, refresh and
 * save go through the server's LDTagSetDefinitionManager.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DLDTagDefinition;
import com.allevia.plantops.common.dataobjects.DLDTagSet;
import com.allevia.plantops.common.dataobjects.DLDTagSetDefinition;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.util.Vector;

/**
 * Client-side LiveData tag set definition. It holds the tag definitions and the
 * tag sets built from them, and has update and delete privilege attributes.
 */
public class LDTagSetDefinition extends Categorical 
        implements IUpdateDeleteAccessControlled {

    /**
     * The same data object handed to the superclass, kept here under its own type so its tag and
     * tag set arrays can be read and written.
     */
    private DLDTagSetDefinition tagSetDefinition;
    
    /**
     * Built on the first initialize call and refreshed on later ones, so the same support objects
     * last for the life of this client object.
     */
    private LDTagDefinitionDependentListSupport tagDefinitionListSupport;
    private LDTagSetDependentListSupport tagSetListSupport;

    /**
     * This constructor built the inner data object and initializes it with newly
     * created data.
     */
    protected LDTagSetDefinition(Server server) {
        // Creating the data object here lets initialize build both lists from its arrays before
        // markNew flags the object as new.
        this(new DLDTagSetDefinition(), server);
        markNew();
    }
    
    protected LDTagSetDefinition(DLDTagSetDefinition innerData, Server server) {
        super(innerData, server);
        // This must be assigned before initialize runs, because initialize reads both arrays from
        // this field.
        tagSetDefinition = innerData;
        initialize();
    }
    
    private void initialize() {
        // On the first call both supports are null and get built. A later call from setInnerData
        // reloads the existing supports from the new arrays.
        if (tagDefinitionListSupport == null) {
            tagDefinitionListSupport = 
                new LDTagDefinitionDependentListSupport(this, 
                        tagSetDefinition.getTagDefinitions());
        } else {
            tagDefinitionListSupport.refresh(tagSetDefinition.getTagDefinitions());
        }
        
        if (tagSetListSupport == null) {
            tagSetListSupport = 
                new LDTagSetDependentListSupport(this, 
                        tagSetDefinition.getTagSets());
        } else {
            tagSetListSupport.refresh(tagSetDefinition.getTagSets());
        }
    }

    public String getClassType() {
        return "LDTagSetDefinition";
    }
    
    protected Object getInnerData() {
        // The superclass result is dropped. The call is still made before the lists are written
        // back, so the superclass runs its own step first.
        super.getInnerData();

        // Writes the current client-side lists back into the data object, so changes made through
        // this class are in it when it is saved. The casts expect each support to return an array
        // of its getInnerType class.
        tagSetDefinition.setTagDefinitions((DLDTagDefinition[])tagDefinitionListSupport.getInnerData());
        tagSetDefinition.setTagSets((DLDTagSet[])tagSetListSupport.getInnerData());
        
        return tagSetDefinition;
    }
    
    protected void setInnerData(DLDTagSetDefinition innerData) {
        super.setInnerData(innerData);
        if (tagSetDefinition != null) {
        }
        // A null data object is stored as given. The lists are then left as they were and no
        // refresh event fires.
        tagSetDefinition = innerData;
        if (tagSetDefinition != null) {
            // Reloads both lists from the new data object before listeners hear of the refresh, so
            // they see the new tags and tag sets.
            initialize();
            fireRefreshed();
        }
    }
        
    protected void delete_(Time timeStamp, String userName, AccessPrivilege reason) throws AlleviaException {
        getServerImpl().getLDTagSetDefinitionManager().delete(this, timeStamp, userName, reason);
    }
    protected void refresh_() throws AlleviaException {
        getServerImpl().getLDTagSetDefinitionManager().refresh(this);
    }
    protected void save_(Time timeStamp, String userName, AccessPrivilege reason) throws AlleviaException {
        getServerImpl().getLDTagSetDefinitionManager().save(this, timeStamp, userName, reason);
    }
    
    /**
     * Delete this LDTagSetDefinition object through the LDTagSetDefinitionManager
     * and fire a deleted event.
     */
    public void Delete(Time timeStamp, String userName, AccessPrivilege reason) 
            throws AlleviaException { 
        delete_(timeStamp, userName, reason); 
        // Reached only when delete_ returns without throwing, so a failed delete fires no deleted
        // event.
        fireDeleted();
    }
    /**
     * Delete this LDTagSetDefinition object through the LDTagSetDefinitionManager,
     * returning the error response instead of throwing.
     */
    public Response delete(Time timeStamp, String userName, AccessPrivilege reason) { 
        Response ret = new Response(); 
        try {
            // A successful delete returns a fresh empty Response. A AlleviaException is turned
            // into its own Response.
            Delete(timeStamp, userName, reason);
        } catch (AlleviaException e) {
            ret = e.getResponse();
        }
        return ret;     
    }
    
    /**
     * Set update security privilege of this LDTagSetDefinition 
     */
    public void setUpdatePrivilege(AccessPrivilege p) { 
        long old = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1. The event carries the old and new keys.
        long pKey = p==null ? -1: p.getKey();
        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(pKey); 
        fireAccessPrivilegeChanged("updatePrivilegeKey", old, pKey);
    }
    /**
     * Set delete security privilege of this LDTagSetDefinition 
     */
    public void setDeletePrivilege(AccessPrivilege p) { 
        long old = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
        long pKey = p==null ? -1: p.getKey();
        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(pKey); 
        fireAccessPrivilegeChanged("deletePrivilegeKey", old, pKey);
    }
    /**
     * Return update security privilege of this LDTagSetDefinition 
     */
    public AccessPrivilege getUpdatePrivilege() { 
        AccessPrivilege rv = null;
        try {
            // The stored key is resolved through the access privilege manager. A AlleviaException
            // is logged and the method returns null instead of throwing.
            rv = 
                (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
                        ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
        } catch (AlleviaException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }
        return rv;
    }
    /**
     * Return delete security privilege of this LDTagSetDefinition 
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
     * set the name of this LDTagSetDefinition with the given name. Otherwise this call 
     * will do nothing without any exception thrown. In addition, a property changed event
     * will be fired out to notify you that this name is changed.
     */
    public void setName(String theValue) {
        // Null, empty and whitespace-only names are ignored. Any other value is stored as given,
        // without trimming.
        if (theValue != null && theValue.trim().length() > 0) {
            // Read before the change so the event carries both the old and the new name.
            String oldValue = getName();
            tagSetDefinition.setName(theValue);
            firePropertyChange("name", oldValue,
                               this.getName());
        }
    }
 
    /**
     * Return a vector of LDTagDefinition objects.
     */
    public Vector getTagDefinitions() {
        return (Vector)tagDefinitionListSupport.getAllObjects();
    }

    /**
     * Return the LDTagDefinition object whose name matches the given name,
     * ignoring case, or null if there is none.
     */
    public LDTagDefinition getTagDefinitionByName(String name) {
        LDTagDefinition theValue = null;
        Vector v = getTagDefinitions();
        for (int i=0;i<v.size();i++) {
            LDTagDefinition entry = (LDTagDefinition)v.get(i);
            // A null name never matches, so the method then returns null. If two names differ only
            // in case, the first one in list order is returned.
            if ( entry.getName().equalsIgnoreCase(name)){
                theValue = entry;
                break;
            }
        }
        return theValue;
    }

    public LDTagDefinition createLDTagDefinition(String name,short dataType) {
        // Each existing tag set gets a tag for the new definition before the definition joins the
        // list. Every set then holds one tag for each definition, the new one included.
        LDTagDefinition theValue = 
            ManagerSupport.createLDTagDefinition(null, this);
        theValue.setName(name);
        theValue.setDataType(dataType);
        // add this tag definition to all existing tag set
        Vector tagSets=getTagSets();
        for (int i=0;i<tagSets.size();i++){
            ((LDTagSet)tagSets.get(i)).addTag(theValue);
        }
        tagDefinitionListSupport.addObject(theValue);
        return theValue;
    }

    public boolean removeLDTagDefinition(LDTagDefinition innerValue) {
        // remove tag in all existing tag set
        Vector tagSets=getTagSets();
        for (int i=0;i<tagSets.size();i++){
            LDTagSet ldTagSet=(LDTagSet)tagSets.get(i);
            // Tags are matched to definitions by name. A set without the tag is logged and
            // skipped, and the definition is still removed.
            LDTag innerTag=ldTagSet.getTagByName(innerValue.getName());
            if (innerTag==null){
                EventLog.writeError("LDTagSetDefinition observed an error: "+innerValue.getName()+" does not exist in tagSet "+ldTagSet.getName());
            } else {
                ldTagSet.removeTag(innerTag);
            } 
        }

        // Returns whatever the list support reports for the removal, after the tags have already
        // been taken out of the tag sets.
        return tagDefinitionListSupport.removeObject(innerValue);
    }

    public void renameLDTagDefinition(LDTagDefinition innerValue,String newName) {
        Vector tagSets=getTagSets();
        for (int i=0;i<tagSets.size();i++){
            LDTagSet ldTagSet=(LDTagSet)tagSets.get(i);
            // The lookup uses the definition's current name, so the definition is renamed only
            // after this loop. Renaming it first would make every lookup search for the new name
            // and miss.
            LDTag innerTag=ldTagSet.getTagByName(innerValue.getName());
            if (innerTag==null){
                EventLog.writeError("LDTagSetDefinition observed an error: "+innerValue.getName()+" does not exist in tagSet "+ldTagSet.getName());
            } else {
                innerTag.setName(newName);
            } 
        }
        innerValue.setName(newName);
    }

    /**
     * Points each tag with this definition's name at the given data object. Unlike remove and
     * rename, a set without that tag is skipped silently.
     */
    protected void resetLDTagDefinitionForTag(DLDTagDefinition innerTagDef) {
        Vector tagSets=getTagSets();
        for (int i=0;i<tagSets.size();i++){
            LDTagSet ldTagSet=(LDTagSet)tagSets.get(i);
            LDTag innerTag=ldTagSet.getTagByName(innerTagDef.getName());
            if (innerTag!=null){
                innerTag.setLDTagDefinition(innerTagDef);
            } 
        }
    }

    /**
     * Return a vector of LDTagSet objects.
     */ 
    public Vector getTagSets() {
        return (Vector)tagSetListSupport.getAllObjects();
    }

    public LDTagSet getTagSetByName(String name) {
        LDTagSet theValue = null;
        Vector v = getTagSets();
        for (int i=0;i<v.size();i++) {
            LDTagSet entry = (LDTagSet)v.get(i);
            // Uses the same rule as getTagDefinitionByName: case-insensitive, first match wins,
            // and null when nothing matches.
            if ( entry.getName().equalsIgnoreCase(name)){
                theValue = entry;
                break;
            }
        }
        return theValue;
    }

    public LDTagSet createLDTagSet(String name) {
        LDTagSet theValue = 
            ManagerSupport.createLDTagSet(null, this);
        theValue.setName(name);
        tagSetListSupport.addObject(theValue);
        return theValue;
    }
   
    public boolean removeLDTagSet(LDTagSet innerValue) {
        // Returns the list support's result. No tags or definitions are changed.
        return tagSetListSupport.removeObject(innerValue);
    }

    /**
     * Converts between DLDTagSet data objects and LDTagSet client objects for the tag set list.
     * The owner is the enclosing definition, passed in by initialize.
     */
    class LDTagSetDependentListSupport 
            extends DependentListSupport {

        LDTagSetDependentListSupport(AbstractClient owner, 
                                            DLDTagSet[] cd) {
            super(owner, cd);
        }

        protected Class getInnerType() {
            return DLDTagSet.class; 
        }

        protected Object toInnerData(Object o) {
            // Each client tag set supplies its own data object, so its unsaved edits go into the
            // array.
            return ((LDTagSet)o).getInnerData();
        }

        protected Object fromInnerData(Object innerData) {
            // New client tag sets are attached to the owning definition, cast to Categorical.
            return new LDTagSet((DLDTagSet)innerData,
                                   (Categorical)this.owner);
        }
   }

    /**
     * Does the same work as the tag set support, for DLDTagDefinition and LDTagDefinition.
     */
    class LDTagDefinitionDependentListSupport 
            extends DependentListSupport {

        LDTagDefinitionDependentListSupport(AbstractClient owner, 
                                            DLDTagDefinition[] cd) {
            super(owner, cd);
        }

        protected Class getInnerType() {
            return DLDTagDefinition.class; 
        }

        protected Object toInnerData(Object o) {
            return ((LDTagDefinition)o).getInnerData();
        }

        protected Object fromInnerData(Object innerData) {
            return new LDTagDefinition((DLDTagDefinition)innerData,
                                   (Categorical)this.owner);
        }
   }
    
}
