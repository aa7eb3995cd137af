/*
 * Client-side wrapper around a DDCSDefinition data object. It keeps the definition and three
 * helpers built from it: one for the DataCollectionItem children, one for access-control info and
 * one for work-instruction keys. Server operations such as save, refresh, delete, cross-reference,
 * check-in/out and access level are handed to the server's DCS manager, and local helper state
 * changes or an event fires only after that call returns without throwing. getInnerData copies the
 * helpers' current state back into the definition, so edits to items, work instructions or access
 * control reach the data object only then. The per-item getters look an item up by name and throw
 * IllegalArgumentException when no item has that name.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DDCSDefinition;
import com.allevia.plantops.common.dataobjects.DDCSDefinitionItem;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class DataCollectionSet extends Categorical implements IAccessControl, IChildren, ILinkObject, IWorkInstruction, IUpdateDeleteAccessControlled {

    ////////////
    // Utilities
    ///////////////////////////////////////////////////////////////////
    class DCSDefinitionItemSupport extends DependentListSupport {
        /**
         * The nested support class converts between DDCSDefinitionItem data and DataCollectionItem
         * wrappers: toInnerData unwraps an item to its data, and fromInnerData wraps a data item
         * in a new DataCollectionItem.
         */
        DCSDefinitionItemSupport (DataCollectionSet owner, DDCSDefinitionItem[] items) {
            super (owner, items);
        }

        protected Class getInnerType() {
            return DDCSDefinitionItem.class;
        }

        protected Object toInnerData(Object obj) {
            return ((DataCollectionItem)obj).getInnerData();
        }

        protected Object fromInnerData(Object obj) {
            // The owner given to the constructor is cast back to DataCollectionSet, so each
            // wrapped item is tied to this set.
            return new DataCollectionItem((DDCSDefinitionItem)obj, (DataCollectionSet)owner);
        }
    }

    ////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////


    protected DataCollectionSet(Server server) {
        this(new DDCSDefinition(), server);
        // Marking the object new is what makes canSetName return true, so only a set created this
        // way can be renamed.
        markNew();
    }

    protected DataCollectionSet(DDCSDefinition data, Server server) {
        super(data, server);
        // The property getters and getInnerData read this field, so it must hold the same
        // definition that initialize builds the helpers from.
        ddcsDefinition = data;
        // initialize creates itemSupport when it is still null and otherwise refreshes the
        // existing one with the new definition items.
        initialize(data);
    }

	////////////
	// Overrides
	///////////////////////////////////////////////////////////////////
	public String getClassType(){
		return "DataCollectionSet";
	}

    protected Object getInnerData() {
        // The superclass fills its part of the data first, then the lists and access info are
        // copied in, along with flags recording whether the item and work-instruction lists were
        // changed.
        super.getInnerData();
        ddcsDefinition.setDefinitionItems( (DDCSDefinitionItem[]) itemSupport.getInnerData() );
        ddcsDefinition.setDefinitionItemsChanged( itemSupport.isChanged() );
        ddcsDefinition.setAccessControlInfo( accessCtrlSupport.getInnerData() );
        ddcsDefinition.setWorkInstructionKeys( wiSupport.getInnerData() );
        ddcsDefinition.setWorkInstructionKeysChanged( wiSupport.isChanged() );
        return ddcsDefinition;
    }

    protected void setInnerData(DDCSDefinition data) {
        super.setInnerData(data);
        // When existing data is replaced, the old work-instruction support is cleaned up and both
        // helpers are dropped. itemSupport is kept so that initialize refreshes it in place.
        if (ddcsDefinition != null) {
            wiSupport.cleanup();
            accessCtrlSupport = null;
            wiSupport = null;
        }
        ddcsDefinition = data;
        // With null data no helpers are rebuilt and no refresh event is fired.
        if (ddcsDefinition != null) {
            initialize(ddcsDefinition);
            fireRefreshed();
        }
    }



    /*
    * Delete the object on the server.
    */

    public Response delete(Time effStart, String comment) {
        return delete(effStart, comment, null);
    }

    /**
     * Wraps the throwing Delete. A successful delete returns an empty Response, and a failure
     * returns the Response carried by the AlleviaException.
     */
    public Response delete(Time effStart, String comment, AccessPrivilege accessPriv) {
        Response resp = new Response();

        try {
            Delete(effStart, comment, accessPriv);
        } catch(AlleviaException e) {
            resp = e.getResponse();
        }
        return resp;
    }

    public void Delete(Time effStart, String comment) throws AlleviaException {
        Delete(effStart, comment, null);
    }
    public void DeleteWithCUDSupport(Time effStart, String comment) throws AlleviaException{
        // Uses the privilege from getDeletePrivilegeWithCUDSupport instead of passing null.
        Delete(effStart, comment, getDeletePrivilegeWithCUDSupport());
    }

    public void Delete(Time effStart, String comment, AccessPrivilege accessPriv) throws AlleviaException {
        // fireDeleted is reached only when the manager's delete does not throw, so listeners never
        // hear of a failed delete.
        delete_(effStart, comment, accessPriv);
        fireDeleted();
    }

    /**
     * Each underscore hook passes this whole object to the server's DCS manager, which performs
     * the delete, refresh or save.
     */
    protected void delete_(Time effStart, String comment, AccessPrivilege accessPriv) throws AlleviaException {
        getServerImpl().getDcsManager().delete(this, effStart, comment, accessPriv);
    }

    protected void refresh_() throws AlleviaException {
        getServerImpl().getDcsManager().refresh(this);
    }

    protected void save_(Time effectiveStart, String comment, AccessPrivilege accessPriv) throws AlleviaException {
        getServerImpl().getDcsManager().save(this, effectiveStart, comment, accessPriv);
    }

    /**
     * Get the DataCollectionSet Cross reference information.
     */

    public Response xref() {
        // Same pattern as delete: on success the XRefResults become the Response result, and on
        // failure the exception's Response is returned.
        Response resp = new Response();

        try {
            XRefResults xr = xref_();
            resp.setResult(xr);
        } catch (AlleviaException e) {
            resp = e.getResponse();
        }

        return resp;
    }

    /**
    * Get the DataCollectionSet Cross reference information from the DCS manager.
    */

    protected XRefResults xref_() throws AlleviaException {
        return getServerImpl().getDcsManager().xref(this);
    }

    public boolean hasData() throws Exception {
        // Unlike delete and xref, any exception here goes to the caller instead of being turned
        // into a Response.
        return getServerImpl().getDcsManager().hasData(this);
    }

/////////////////////////////////////////////////////////////////////////////////////////////
// Static children
/////////////////////////////////////////////////////////////////////////////////////////////
    private String generateName() {
        // Probes Item_1, Item_2 and so on, and returns the first name no existing item uses. With
        // Item_1 and Item_3 present, the result is Item_2.
        int i = 1;
        while (getDataCollectionItem("Item_"+i) != null) i++;
        return "Item_"+i;
    }

    public DataCollectionItem addDataCollectionItem() {
        // The new item gets a generated name before it is added, so it does not clash with an
        // existing item's name.
        DataCollectionItem item = new DataCollectionItem(this);
        item.setName(generateName());
        itemSupport.addObject(item);
        return item;
    }

    /**
     * Adds the item as given, with no generated name.
     */
    protected void addDataCollectionItem(DataCollectionItem item) {
        itemSupport.addObject(item);
    }

	public void removeDataCollectionItem(DataCollectionItem item) {
        itemSupport.removeObject(item);
	}

	public void addWorkInstruction(WorkInstruction wi){
		wiSupport.addObject(wi);
	}

	public void removeWorkInstruction(WorkInstruction wi){
		wiSupport.removeObject(wi);
	}

    /**
     * Replaces the whole work-instruction list. The customizer passes null here when the edited
     * value is not a List.
     */
    public final void setWorkInstructions(List instructions) {
        wiSupport.setObjects(instructions);
    }

	public boolean equals(Object obj){
		// A set whose key is zero or less is equal only to the same instance. Sets with a positive
		// key compare by key alone.
		if(obj instanceof DataCollectionSet){
			if (getKey() <= 0)
				return this == (DataCollectionSet)obj;
			else
			   return getKey() == ((DataCollectionSet)obj).getKey();
      	}
		return false;
	}

    ////////////
    // IChildren
    ///////////////////////////////////////////////////////////////////
	public List getChildren(){
		// The result holds a single element, the Vector of items itself, not each item separately.
		List children = new Vector();
		children.add(getDataCollectionItems());
		return children;
    }

  /////////////////////
  // ILinkable
  //////////////////////////////////////////

    public void getLinkedObject(List links) {
        // Work instructions are appended before the data collection items.
        appendLinks(links, getWorkInstructions());
        appendLinks(links, getDataCollectionItems());
    }

  /////////////////////
  // IAccessControl
  //////////////////////////////////////////
    public void checkIn(boolean recursive) throws Exception {
        checkIn(recursive, null);
    }
    public void checkIn(boolean recursive, AccessPrivilege accessPriv) throws Exception {
        // The local checked-out key is reset to 0 only after the manager call returns. A failed
        // check-in therefore leaves the local state unchanged.
        getServerImpl().getDcsManager().checkIn(this, recursive, accessPriv);
        accessCtrlSupport.setCheckedOutUserKey(0L);
        fireAccessChanged(2, recursive);
    }

    public void checkOut(boolean recursive) throws Exception {
           checkOut(recursive, null);
    }
    public void checkOut(boolean recursive, AccessPrivilege accessPriv) throws Exception {
        // After the server checkout succeeds, the logged-in user's key is recorded locally as the
        // holder of the checkout.
        getServerImpl().getDcsManager().checkOut(this, recursive, accessPriv);
        accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
        fireAccessChanged(4, recursive);
    }

    public short getAccessLevel() {
        return accessCtrlSupport.getAccessLevel();
    }

    public User getCheckedOutBy() {
        return accessCtrlSupport.getCheckedOutUser();
    }

    public int getVersion() {
        return accessCtrlSupport.getVersion();
    }

    public boolean isCheckedOut() {
        return accessCtrlSupport.isCheckedOut();
    }

    public void setAccessLevel(short accessLevel) throws Exception {
        setAccessLevel(accessLevel, null);
    }
    public void setAccessLevel(short accessLevel, AccessPrivilege accessPriv) throws Exception {
        // The server is updated first, and the local level changes only if that call succeeds.
        // Listeners then receive the new level.
        getServerImpl().getDcsManager().changeAccessLevel(this, accessLevel, accessPriv);
        accessCtrlSupport.setAccessLevel(accessLevel);
        fireAccessChanged(accessLevel);
    }

    /**
     * Changes only the local access-control info; no server call is made.
     */
    public void setVersion(int version) {
        accessCtrlSupport.setVersion(version);
    }

    public void undoCheckOut() throws Exception {
        undoCheckOut(null);
    }
    public void undoCheckOut(AccessPrivilege accessPriv) throws Exception {
        getServerImpl().getDcsManager().undoCheckOut(this, accessPriv);
        accessCtrlSupport.setCheckedOutUserKey(0L);
        fireAccessChanged(8);
    }

  /////////////////////
  // IUDAccessControlled
  //////////////////////////////////////////
  public void    setUpdatePrivilege(AccessPrivilege accessPrivilege)
  {
                  // The keys are read and written on the definition returned by getInnerData,
                  // which also copies the helper state into it. A null privilege is stored as key
                  // -1.
                  long oldUpdatePrivKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
      long newUpdatePrivKey = accessPrivilege == null ? -1:accessPrivilege.getKey();
      ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(newUpdatePrivKey);
      fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivKey, newUpdatePrivKey);

  }

  public AccessPrivilege getUpdatePrivilege()
  {
      AccessPrivilege accessPrivilege = null;
      try{
    // A failed lookup is logged and null is returned instead of throwing, so callers must handle a
    // null result.
    accessPrivilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().
          getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
      } catch (AlleviaException ex) {
      EventLog.logException(ex, this, "getUpdatePrivilege()");
      }
      return accessPrivilege;
  }

  public void    setDeletePrivilege(AccessPrivilege accessPrivilege)
  {
                  long oldDeletePrivKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
      long newDeletePrivKey = accessPrivilege == null ? -1:accessPrivilege.getKey();
      ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(newDeletePrivKey);
      fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivKey, newDeletePrivKey);

  }

  public AccessPrivilege getDeletePrivilege()
  {
      AccessPrivilege accessPrivilege = null;
      try{
    // Same lookup as getUpdatePrivilege, but using the delete privilege key.
    accessPrivilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().
          getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
      } catch (AlleviaException ex) {
      EventLog.logException(ex, this, "getDeletePrivilege()");
      }
      return accessPrivilege;
  }

   /////////////
    // Properties
    ///////////////////////////////////////////////////////////////////
    public String getAuthor() {
        return ddcsDefinition.getAuthor();
    }

    public DataCollectionItem getDataCollectionItem(String name) {
        return (DataCollectionItem)itemSupport.getObject(name);
    }

    public Vector getDataCollectionItems() {
        return (Vector) itemSupport.getAllObjects();
    }

    private DataCollectionItem getDCItem(String name) throws IllegalArgumentException{
        // Shared by the per-item getters below. It turns an unknown name into an
        // IllegalArgumentException instead of a null result.
        DataCollectionItem item = getDataCollectionItem(name);
        if (item == null) throw new IllegalArgumentException("No item with name: " + name);
        return item;
    }

    public Vector getItemNames() {
        // Names come back in the same order as the item list.
        Vector items = getDataCollectionItems();
        Vector names = new Vector(items.size());
        ListIterator li = items.listIterator();
        while(li.hasNext()) names.addElement(((DataCollectionItem)li.next()).getName());
        return names;
    }

    public double getLowerBoundary(String name) throws IllegalArgumentException {
        return getDCItem(name).getLowerBoundary();
    }

    public double getLowerControl(String name) throws IllegalArgumentException {
        return getDCItem(name).getLowerControl();
    }

    public double getLowerSpec(String name) throws IllegalArgumentException {
        return getDCItem(name).getLowerSpec();
    }

    public boolean getMandatory(String name) throws IllegalArgumentException {
        return getDCItem(name).getMandatory();
    }

    public String getPrompt(String name) throws IllegalArgumentException {
        return getDCItem(name).getPrompt();
    }

    public boolean getStatic() {
        return ddcsDefinition.isStaticData();
    }

    public double getTarget(String name) throws IllegalArgumentException {
        return getDCItem(name).getTarget();
    }

    public int getTextLength(String name) throws IllegalArgumentException {
        return getDCItem(name).getTextLength();
    }

    public String getTextMask(String name) throws IllegalArgumentException {
        return getDCItem(name).getTextMask();
    }

    public String getType(String name) throws IllegalArgumentException {
        return getDCItem(name).getType();
    }

    public double getUpperBoundary(String name) throws IllegalArgumentException {
        return getDCItem(name).getUpperBoundary();
    }

    public double getUpperControl(String name) throws IllegalArgumentException {
        return getDCItem(name).getUpperControl();
    }

    public double getUpperSpec(String name) throws IllegalArgumentException {
        return getDCItem(name).getUpperSpec();
    }

    /**
     * Returns the named item's own work instructions, unlike the overload below, which returns the
     * set-level list.
     */
    public Vector getWorkInstructions(String name) throws IllegalArgumentException {
        return getDCItem(name).getWorkInstructions();
    }

    public Vector getWorkInstructions() {
        return (Vector) wiSupport.getAllObjects();
    }
    ////////////
    // Utils
    ///////////////////////////////////////////////////////////////////
    private boolean isValidName(String name) {
        // Rejects DCS in any letter case and any name containing a space. A null name passes this
        // check.
        if ("DCS".equalsIgnoreCase(name)) return false;
        if (name != null && name.indexOf(' ') != -1) return false;
        return true;
    }

    ////////////
    // Mutators
    ///////////////////////////////////////////////////////////////////
    public void setAuthor(String author) {
        String old = getAuthor();
        ddcsDefinition.setAuthor(author);
        // The new value is read back through the getter, so the event reports what the definition
        // actually holds.
        firePropertyChange("author", old, getAuthor());
    }

    public boolean canSetName() {
        // Only a set that is still new may be renamed. The bean info names this method as the
        // editability test for the name property.
        return isNew();
    }

    public void setName(String name) {
        // The state check runs before the name check, so renaming a set that is not new throws
        // IllegalStateException even when the name is also invalid.
        if (!canSetName()) throw new IllegalStateException("setName("+(name!=null?name:"null")+")");
        if (!isValidName(name)) throw new IllegalArgumentException("setName("+(name!=null?name:"null")+")");
        String old = getName();
        ddcsDefinition.setName(name);
        firePropertyChange("name", old, getName());
    }

    public void setStatic(boolean b) {
        boolean old = getStatic();
        ddcsDefinition.setStaticData(b);
        firePropertyChange("static", old, getStatic());
    }

    ////////////
    // Data
    ///////////////////////////////////////////////////////////////////
    private DDCSDefinition ddcsDefinition;
    /**
     * These helpers are built from the definition by initialize, and getInnerData copies their
     * state back into it.
     */
    private AccessControlSupport accessCtrlSupport;
    private WorkInstructionListSupport wiSupport;
    private DCSDefinitionItemSupport itemSupport;

    private void initialize(DDCSDefinition data) {
        // itemSupport is created once and refreshed on later loads, while the access-control and
        // work-instruction helpers are recreated on every call.
        if (itemSupport == null) {
            itemSupport = new DCSDefinitionItemSupport(this, data.getDefinitionItems());
        } else {
            itemSupport.refresh(data.getDefinitionItems());
        }

        accessCtrlSupport = new AccessControlSupport(this, data.getAccessControlInfo());
        wiSupport = new WorkInstructionListSupport(this, data.getWorkInstructionKeys());
    }
}
