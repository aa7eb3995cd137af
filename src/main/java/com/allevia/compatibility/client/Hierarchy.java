package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DHierarchy;
import com.allevia.plantops.common.dataobjects.DHierarchyNode;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.util.Enumeration;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Class representing an abstraction of a Hierarchy on the PlantOps Server.
 */
public class Hierarchy extends Keyed implements IAccessControl, IUpdateDeleteAccessControlled {

  private DHierarchy       dHierarchy;     // private inner object
  private HierarchyNodeSupport nodeSupport;
  private AccessControlSupport    accessCtrlSupport;

  /**
   * Construct a Hierarchy.
   */
  protected Hierarchy(Server server) {
    // The server-side constructor runs first and builds the support objects, so markNew is applied
    // only after initialization is complete.
    this(new DHierarchy(), server);
    markNew();
  }

  protected Hierarchy(DHierarchy dHierarchy, Server server) {
    super(dHierarchy, server);
    this.dHierarchy = dHierarchy;
    // The support objects must exist before any accessor runs, because getNodes, getAccessLevel
    // and the others dereference them without null checks.
    initialize(dHierarchy);
  }

  public String getClassType() {
    return "Hierarchy";
  }

	/**
	* @see com.allevia.compatibility.client.AbstractClient#getInnerData()
	*/ 
  protected Object getInnerData() {
    // The node array and access-control info are copied back into dHierarchy here, so client-side
    // node edits reach the inner object only when this method is called.
    super.getInnerData();
    dHierarchy.setNodes((DHierarchyNode[]) nodeSupport.getInnerData());
    dHierarchy.setAccessControlInfo(accessCtrlSupport.getInnerData());
    return dHierarchy;
  }

  protected void setInnerData(DHierarchy dHierarchy)
  {
    super.setInnerData(dHierarchy);

    // The old node support is cleaned up only when an earlier inner object existed; on the first
    // call the support fields may not be set yet.
    if (this.dHierarchy != null)
    {
      nodeSupport.cleanup();
      nodeSupport = null;
      accessCtrlSupport   = null;
    }

    // If a null inner object is passed, the support fields stay null and no refresh event fires,
    // so later node or access calls would throw.
    this.dHierarchy = dHierarchy;
    if (this.dHierarchy != null)
    {
      initialize(this.dHierarchy);

      // Listeners are told about the refresh only after the new support objects are built, so they
      // see the new nodes.
      fireRefreshed();
    }
  }

  private void initialize(DHierarchy dhierarchy) {
    nodeSupport = new HierarchyNodeSupport(this, dhierarchy.getNodes());
    accessCtrlSupport = new AccessControlSupport(this, dhierarchy.getAccessControlInfo());
  }


  /**
   * Delete this Hierarchy, ignores update/delete privilege.
   * @see #delete(Time, String, AccessPrivilege)
   */
  public Response delete(Time astOfTime, String txnID) {
    return delete(astOfTime, txnID, null);
  }

  /**
   * Delete this Hierarchy.
   *
   * @return A Response object specifying any exceptions encountered during
   *         the execution of this operation
   * @param astOfTime The Time of this operation. If not null, this operation
   *                  is performed at the specified Time
   * @param txnID The tag for this transaction
   * @param updatePrivilege An AccessPrivilege with delete rights. This privilege
   *                        may be null if the current user possesses sufficient access rights.
   */
  public Response delete(Time astOfTime, String txnID, AccessPrivilege updatePrivilege) {
    Response response = new Response();
    try {
      Delete(astOfTime, txnID, updatePrivilege);
    }
    catch (AlleviaException dse) {
      response = dse.getResponse();
    }
    return response;
  }

  /**
   * Delete this Hierarchy, ignores update/delete privilege.
   * @see #Delete(Time, String, AccessPrivilege)
   */
  public void Delete(Time astOfTime, String txnID) throws AlleviaException {
    Delete(astOfTime, txnID, null);
  }

  /**
   * Delete this Hierarchy using the delete privilege supplied by the CUD support.
   * @see #Delete(Time, String, AccessPrivilege)
   */
  public void DeleteWithCUDSupport(Time astOfTime, String txnID) throws AlleviaException {
    Delete(astOfTime, txnID, getDeletePrivilegeWithCUDSupport());
  }

  /**
   * Delete this Hierarchy.
   *
   * @param astOfTime The Time of this operation. If not null, this operation
   *                  is performed at the specified Time
   * @param txnID The tag for this transaction
   * @param updatePrivilege An AccessPrivilege with delete rights. This privilege
   *                        may be null if the current user possesses sufficient access rights.
   */
  public void Delete(Time astOfTime, String txnID, AccessPrivilege updatePrivilege) throws AlleviaException {
    // The delete event fires only if the manager call returns without throwing; a failed delete
    // leaves listeners unaware of it.
    delete_(astOfTime, txnID, updatePrivilege);
    fireDeleted();
  }

  /**
   * Delete this Hierarchy.
   * <p>(Subclass Extension Point)
   */
  protected void delete_(Time astOfTime, String txnID, AccessPrivilege updatePrivilege) throws AlleviaException {
    getServerImpl().getHierarchyManager().delete(this, astOfTime, txnID, updatePrivilege);
  }

  /**
   * Refresh this Hierarchy.
   */
  public final void refresh()
    throws AlleviaException
  {
    // New objects have nothing on the server to reload, and historical ones are fixed, so both are
    // returned unchanged without firing an event.
    if (isNew() || isHistorical())
      return;

    refresh_();
    fireRefreshed();
  }

  /**
   * Refresh this Hierarchy.
   * <p>(Subclass Extension Point)
   */
  protected void refresh_()
    throws AlleviaException
  {
    getServerImpl().getHierarchyManager().refresh(this);
  }

  public Response save() {
    return save(null, null, null);
  }

  /**
   * Save this Hierarchy, ignores CreateOrUpdate access.
   */
  public final Response save(Time astOfTime, String changeReason) {
    return save(astOfTime, changeReason, null);
  }

  /**
   * Save this Hierarchy.
   *
   * @return A Response object specifying any exceptions encountered during
   *         the execution of this operation
   * @param astOfTime The Time of this operation. If not null, this operation
   *                  is performed at the specified Time
   * @param changeReason The reason for this change to the Hierarchy
   * @param createOrUpdatePrivilege An AccessPrivilege with create or update rights. This privilege
   *                        may be null if the current user has full create update rights.
   */
  public final Response save(Time astOfTime, String changeReason, AccessPrivilege createOrUpdatePrivilege) {
    Response response = new Response();
    try {
      Save(astOfTime, changeReason, createOrUpdatePrivilege);
    }
    catch (AlleviaException dse) {
      response = dse.getResponse();
    }
    return response;
  }

  /**
   * Save this Hierarchy. Ignores CreateOrUpdate access.
   * @see #Save(Time, String, AccessPrivilege)
   */
  public final void Save(Time astOfTime, String changeReason)
    throws AlleviaException
  {
    Save(astOfTime, changeReason, null);
  }

  /**
   * Save this Hierarchy using the create/update privilege supplied by the CUD support.
   * @see #Save(Time, String, AccessPrivilege)
   */
  public final void SaveWithCUDSupport(Time astOfTime, String changeReason)
    throws AlleviaException
  {
    Save(astOfTime, changeReason, getCreateOrUpdatePrivilegeWithCUDSupport());
  }

  /**
   * Save this Hierarchy.
   *
   * @param astOfTime The Time of this operation. If not null, this operation
   *                  is performed at the specified Time
   * @param changeReason The reason for this change to the Hierarchy
   * @param createOrUpdatePrivilege An AccessPrivilege with create or update rights. This privilege
   *                        may be null if the current user has full create update rights.
   */
  public final void Save(Time astOfTime, String changeReason, AccessPrivilege createOrUpdatePrivilege)
    throws AlleviaException
  {
    // Audit and historical copies are never saved, and the save returns silently with no exception
    // and no saved event.
    if (isAudit())
      return;
    if (isHistorical())
      return;

    save_(astOfTime, changeReason, createOrUpdatePrivilege);
    // The object is marked unchanged only after save_ succeeds; if the server call throws, the
    // dirty state is kept.
    markUnchanged();
    fireSaved();
  }

  /**
   * Save this Hierarchy.
   * <p>(Subclass Extension Point)
   */
  protected void save_(Time astOfTime, String changeReason, AccessPrivilege createOrUpdatePrivilege)
    throws AlleviaException
  {
    // This historical check only takes effect when save_ is called directly or overridden, since
    // Save already returns early for historical objects.
    disallowTransactionIfHistorical();
    getServerImpl().getHierarchyManager().save(this, astOfTime, changeReason, createOrUpdatePrivilege);
  }

  public Response xref() {
    Response response = new Response();
    try {
      response.setResult(xref_());
    }
    catch (AlleviaException dse) {
      response = dse.getResponse();
    }
    return response;
  }

  /**
   * Return the cross reference of this Hierarchy
   * <p>(Subclass Extension Point)
   */
  protected XRefResults xref_()
    throws AlleviaException
  {
    return getServerImpl().getHierarchyManager().xref(this);
  }

  /**
   * Overrides java.lang.Object#equals().
   */
  public boolean equals(Object anObject) {
    boolean result = false;
    if (anObject instanceof Hierarchy) {
      // Keys of zero or below mean the object is unsaved, so two unsaved hierarchies are equal
      // only when they are the same instance.
      if (getKey() <= 0) {
        // New object of same class only equal if same key object.
        result = (this == (Hierarchy) anObject);
      }
      else {
        // Key is valid, we compare based on key objects.
        long aKey = getKey();
        if (aKey == ((Hierarchy) anObject).getKey())
          result = true;
        else
          result = false;
      }
     }
     return result;
  }
	
	/**
	 * @see com.allevia.compatibility.client.IAccessControl#checkIn(boolean)
	 */
	public void checkIn(boolean force) throws Exception
	{
		checkIn(force, null);
	}
		
	/**
	 * @see com.allevia.compatibility.client.IAccessControl#checkIn(boolean, AccessPrivilege)
	 */
	public void checkIn(boolean force, AccessPrivilege updatePrivilege) throws Exception
	{
		getServerImpl().getHierarchyManager().checkIn(this, force, updatePrivilege);
		// A checked-out user key of 0 means nobody holds the checkout; the local state is cleared
		// only after the server call succeeds.
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(2, force);
	}

	/**
	 * @see com.allevia.compatibility.client.IAccessControl#checkOut(boolean)
	 */
	public void checkOut(boolean force) throws Exception
	{
		checkOut(force, null);
	}

	/**
	 * @see com.allevia.compatibility.client.IAccessControl#checkOut(boolean, AccessPrivilege)
	 */
	public void checkOut(boolean force, AccessPrivilege updatePrivilege) throws Exception
	{
		getServerImpl().getHierarchyManager().checkOut(this, force, updatePrivilege);
		// The logged-in user is recorded locally as the holder, matching what the server has just
		// accepted.
		accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
		fireAccessChanged(4, force);
	}
	
	/**
	 * @see com.allevia.compatibility.client.IAccessControl#getAccessLevel()
	 */
	public short getAccessLevel()
	{
		return accessCtrlSupport.getAccessLevel();
	}

	/**
	 * @see com.allevia.compatibility.client.IAccessControl#getCheckedOutBy()
	 */
	public User getCheckedOutBy()
	{
		return accessCtrlSupport.getCheckedOutUser();
	}

	/**
	 * @see com.allevia.compatibility.client.IAccessControl#getVersion()
	 */
	public int getVersion()
	{
		return accessCtrlSupport.getVersion();
	}
		
	/**
	 * @see com.allevia.compatibility.client.IAccessControl#isCheckedOut()
	 */
	public boolean isCheckedOut()
	{
		return accessCtrlSupport.isCheckedOut();
	}

	/**
	 * @see com.allevia.compatibility.client.IAccessControl#setAccessLevel(short)
	 */
	public void setAccessLevel(short accessLevel) throws Exception
	{
		setAccessLevel(accessLevel, null);
	}
	
	/**
	 * @see com.allevia.compatibility.client.IAccessControl#setAccessLevel(short, AccessPrivilege)
	 */
	public void setAccessLevel(short accessLevel, AccessPrivilege updatePrivilege) throws Exception
	{
		getServerImpl().getHierarchyManager().changeAccessLevel(this, accessLevel, updatePrivilege);
		// The local access level is updated only after the server accepts the change, so a failure
		// leaves it untouched.
		accessCtrlSupport.setAccessLevel(accessLevel);
		fireAccessChanged(accessLevel);		
	}

	/**
	 * @see com.allevia.compatibility.client.IAccessControl#setVersion(int)
	 */
	public void setVersion(int version)
	{
		accessCtrlSupport.setVersion(version);
	}
	
	/**
	 * @see com.allevia.compatibility.client.IAccessControl#undoCheckOut()
	 */
	public void undoCheckOut() throws Exception
	{
		undoCheckOut(null);
	}

	/**
	 * @see com.allevia.compatibility.client.IAccessControl#undoCheckOut(AccessPrivilege)
	 */
	public void undoCheckOut(AccessPrivilege updatePrivilege) throws Exception
	{
		getServerImpl().getHierarchyManager().undoCheckOut(this, updatePrivilege);
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(8);
	}

  /**
   * Accessor for the Name property.
   *
   * @return the Hierarchy Name
   */
   public String getName() {
     return dHierarchy.getName();
   }
   
  /**
   * Accessor for the Category property.
   *
   * @return the Hierarchy category
   */
  public final String getCategory() {
    return dHierarchy.getCategory();
  }
   /**
   * Accessor for the description.
   *
   * @return the Hierarchy description
   */
  public final String getDescription() {
    return dHierarchy.getDescription();
  }
  /**
   * Add a root node to this hierarchy.
   * @param name name of the new hierarchy node.
   */
  public HierarchyNode addRootNode(String name) {
    // The node's constructor asks this hierarchy for its node list to pick a temporary negative
    // key, so the node support must already exist.
    HierarchyNode hnode = new HierarchyNode(this);
    hnode.setName(name); 
    addNode(hnode);    
    return(hnode);
  }
  
  /**
   * Add nodes to this hierarchy
   * @param hnode
   */
  public void addNode(HierarchyNode hnode) {
    nodeSupport.addObject(hnode);    
  }

  /**
   * Return all children for this hierachy at given level.
   * @param level level of children.
   * @return children for the node.
   */
  public Vector getChildren(int level) {
    // Level 0 holds the root nodes; level counts parent links, so this scans every node each call.
    Vector children = new Vector();
    ListIterator iter = this.getNodes().listIterator();
    while (iter.hasNext()) {
      HierarchyNode hnode = (HierarchyNode) iter.next();
      if (hnode.getLevel() == level)
        children.add(hnode);
    }
    return children;
  }

  /**
   * Return all children for this hierarchy at first level.
   * @return children as a vector.
   */
  public Vector getChildren() {
    return (this.getChildren(0));
  }
  
  protected Vector getChildren(HierarchyNode hnode) {
    Vector children = new Vector();
    ListIterator iter = this.getNodes().listIterator();
    
    while (iter.hasNext()) {
      HierarchyNode hn = (HierarchyNode) iter.next();
      // Matching uses HierarchyNode equality against each node's parent, so root nodes (null
      // parent) are never returned here.
      if (hnode.equals(hn.getParentNode())) {
        children.add(hn);
      }
    }
    return children;
      
  }
  
  public String getHierarchy() {
    return(getName());
  }

  /**
   * Returns the levels (parent, child, grand child etc).
   * @return levels as an array.
   */
  public String[] getLevel() {
    return dHierarchy.getLevels();
  }

  public Vector getLevels()
  {
    return AbstractClient.Utility.toVector(dHierarchy.getLevels());
  }

  public int getLevelCount() {
    if (this.getLevels() == null) {
      return 0;
    }
    else
      return(this.getLevels().size());
  }

  protected HierarchyNode getNode(long key)
  {
    return (HierarchyNode) nodeSupport.getObject(key);
  }
  
  public Vector getNodes() {
  	return (Vector) nodeSupport.getAllObjects();
  }

  public int getType() {
    return dHierarchy.getType();
  }
  
  /**
   * Remove the node and corresponding descendants if any.
   * @param node to be removed
   * @return boolean  true if remove is successful.
   */
  public boolean remove(HierarchyNode node) {
    boolean deleted = false;
    
    // Only root nodes are removed by this method; a node that has a parent makes it return false
    // without any change.
    if (node.getParentNode() == null) {
      Vector children = node.getChildren();
      if (children != null) {
        Enumeration enums = children.elements();
        while (enums.hasMoreElements()) {
          node.remove( (HierarchyNode) enums.nextElement());
        }
      }
      if (removeNode(node)) {
        node.setParentNode(null);
        deleted = true;
      }
    }
    return deleted;
  }
  
  
  /**
   * Remove the node from nodes list and corresponding descendants if any.
   * @param node to be removed
   * @return boolean  true if remove is successful.
   */
  public boolean removeNode(HierarchyNode node) {
    boolean deleted = false;
    // The child list is taken before the node is removed, because getChildren searches the
    // hierarchy's node list for nodes whose parent is this node.
    List children = node.getChildren();
    deleted = nodeSupport.removeObject(node);
    if (deleted) {
       // Children are removed in reverse order; each recursive call removes a whole subtree from
       // the node list.
       for (int i = children.size() - 1; i >= 0; i--) {
        this.removeNode((HierarchyNode) children.get(i));
      }
    }
    return deleted;
  }
  
  /**
  * Set the Hierarchy name.
  * @param hierarchy
  */
  public void setHierarchy(String hierarchy) {
    this.setName(hierarchy);
  }

   /**
    * Set the Hierarchy Category.
    * @param category
    */
  public final void setCategory(String category)
  {
    String oldVal = this.getCategory();
    dHierarchy.setCategory(category);
    firePropertyChange("category", oldVal, getCategory());
  }
  
   /**
    * Set the Hierarchy Description.
    * @param description
    */
  public final void setDescription(String description)
  {
    String oldVal = this.getDescription();
    dHierarchy.setDescription(description);
    firePropertyChange("description", oldVal,getDescription());
  }
  
 /**
  * The old array reference is passed to the event as it was, with no copy made.
  */
 public void setLevel(String[] levels) {
  String[] oldVal = dHierarchy.getLevels();
  dHierarchy.setLevels(levels);
  firePropertyChange("levels", oldVal , levels);
  
 }
 
  public void setLevels(Vector levels)
  {
    this.setLevel((String[]) AbstractClient.Utility.toArray(String.class, levels));
  }


	public boolean canSetName()
	{
    //A hierarchies name is un-modifiable once it has been persisted
		return isNew();
	}

  public void setName(String name)
  {
  	// Name and type may be set only before the first save, because canSetName and canSetType
  	// return isNew().
  	if (!canSetName())
  		throw new IllegalStateException("setName("+((name != null) ? name : "null")+")");
    String oldVal = this.getName();
    dHierarchy.setName(name);
   firePropertyChange("name", oldVal, getName());
  }
  
	public boolean canSetType()
	{
    //A hierarchies type is un-modifiable once it has been persisted
		return isNew();
	}

  public void setType(int type) {
  	if (!canSetType())
  		throw new IllegalStateException("setType("+type+")");

    int oldType = getType();
    dHierarchy.setType(type);
    firePropertyChange("type", oldType, getType());
  }
  
	/**
	 * Set the UPDATE AccessPrivilege.
	 *
	 * @param aPrivilege The new update AccessPrivilege. (By specifying a null argument, the
	 * 						update privilege is set to undefined (-1)).
	 */
	public void setUpdatePrivilege(AccessPrivilege aPrivilege)
	{
    	// With a null privilege the key becomes -1, which marks the privilege as undefined.
    	long anOldKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
    	long aNewKey = ((aPrivilege == null) ? -1 : aPrivilege.getKey());

    	( (IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(aNewKey);
    	fireAccessPrivilegeChanged("updatePrivilegeKey", anOldKey, aNewKey);
	}

	/**
	* Set the DELETE AccessPrivilege.
	*
	* @param aPrivilege The new delete AccessPrivilege. (By specifying a null argument, the
	*						delete privilege is set to undefined (-1)).
	*/
	public void setDeletePrivilege(AccessPrivilege aPrivilege)
	{
    	long anOldKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
    	long aNewKey = ((aPrivilege == null) ? -1 : aPrivilege.getKey());

    	( (IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(aNewKey);
    	fireAccessPrivilegeChanged("deletePrivilegeKey", anOldKey, aNewKey);
	}

	/**
	 * Get this Hierarchy's UPDATE AccessPrivilege key.
	 * (Or null if undefined).
	 *
	 * @return this Hierarchy update AccessPrivilege
	 */
	public AccessPrivilege getUpdatePrivilege()
	{
    	AccessPrivilege aPrivilege = null;
    	try
    	{
      	// A server error is logged and null is returned, so a caller cannot tell a failed lookup
      	// from an undefined privilege.
      	aPrivilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
        ( (IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey()
      		);
    	}
    catch (AlleviaException e)
    {
      EventLog.logException(e, this, "getUpdatePrivilege()");
    }
    return aPrivilege;
	}

	/**
	* Get this Hierarchy's DELETE AccessPrivilege key.
	* (Or null if undefined).
	*
	* @return this Hierarchy delete AccessPrivilege
	*/
	public AccessPrivilege getDeletePrivilege()
	{
    	AccessPrivilege aPrivilege = null;
    	try
    	{
      	aPrivilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
        ( (IUDAccessControlled) getInnerData()).getDeletePrivilegeKey()
      	);
    	}
    	catch (AlleviaException e)
    	{
      	EventLog.logException(e, this, "getDeletePrivilege()");
    	}
    	return aPrivilege;
	}

/**
 * This list support converts DHierarchyNode entries to HierarchyNode wrappers and back, and it
 * finds nodes by key with a linear scan.
 */
class HierarchyNodeSupport extends AbstractClientListSupport {
    
    HierarchyNodeSupport(Hierarchy hierarchy, DHierarchyNode[] nodes)  {
      super(hierarchy, nodes);
    }
    
	protected Object getObject(long key) {      
	  // Returns null when the list is empty or when no node has the key, including unsaved
	  // negative keys that are not present.
	  if (objects != null)
	  {
		for (int i = 0; i < objects.size(); i++)
		{
		  HierarchyNode hnode = (HierarchyNode) objects.get(i);
		  if (key == hnode.getKey())
		  {
			return hnode;
		  }
		}
	  }
	  return null;
	}
    
    protected Class getInnerType() {
      return (DHierarchyNode.class);
    }
    
    protected Object fromInnerData(Object obj)   {
      return (new HierarchyNode((DHierarchyNode)obj, (Hierarchy) owner));
    }
    
    protected Object toInnerData(Object obj) {
      return (((HierarchyNode) obj).getInnerData());
    }
    
  }
  
}
