package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DHierarchyNode;

import java.util.Enumeration;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Client side representation of a DHierarchyNode object.
 * A HierarchyNode accesses the Hierarchy to which it belongs and saves data
 * through it.
 */

public class HierarchyNode extends AbstractClient {
	
	/**
	 * A node refers to its parent only by key, kept in a lazy holder that is resolved through the
	 * owning hierarchy.
	 */
	private DHierarchyNode dHierarchyNode;   // wrapped core HierarchyNode object
	
	private HierarchyNodeSupport parentNode;
	
  private Hierarchy parent;                 // hierarchy to which this node belongs

  /** Constructs a new HierarchyNode for the Hierarchy specified. */
  protected HierarchyNode(Hierarchy hierarchy) {
    this(new DHierarchyNode(), hierarchy);
    markNew();
    // New nodes get a key below every existing key and below zero, so unsaved nodes never collide
    // with saved ones.
    dHierarchyNode.setKey(getNewKey());
  }

  /** Constructs a new HierarchyNode with the DHierarchyNode and Hierarchy specified. */
  protected HierarchyNode(DHierarchyNode dtype, Hierarchy aHierarchy) {
    super(dtype, aHierarchy != null ? aHierarchy.getServer() : null);
    dHierarchyNode = dtype;
    parent         = aHierarchy;
    initialize();
  }

  private long getNewKey() {
    // For example, with hierarchy key 40 and node keys 5, -1 and -3, the minimum is -3 and the new
    // key is -4.
    long key = Math.min(0, parent.getKey());
    ListIterator iter =  parent.getNodes().listIterator();
    // get the min key
    while (iter.hasNext()) {
      HierarchyNode hnode = (HierarchyNode) iter.next();
      key = Math.min(key, hnode.getKey());
    }
    return (key - 1);     // return key lesser than min key.
  }
  
  /**
   * Adds a child node.
   * @param name name of the child node to be added.
   * @return The child node added.
   */
  public HierarchyNode addChildNode(String name) {
    HierarchyNode hnode = null;
    if (this.getHierarchy() != null) {
      hnode = new HierarchyNode(this.getHierarchy());
      hnode.setName(name);
      hnode.setParentNode(this);
      // The child is added to the hierarchy's flat node list; parent and child are linked only
      // through setParentNode.
      this.getHierarchy().addNode(hnode);     //anonymous addition
    }
    return hnode;
    
  }
  
  /**
   * Adds a specified account as a child node.
   * @param account a hierarchy node base on an account.
   * @return HierarchyNode added based on account name
   */
  public HierarchyNode addChildNode(Account account) {
    HierarchyNode hnode = null;
    // Account children are added only when the hierarchy type is 2; for any other type the method
    // returns null.
    if (this.getHierarchy().getType() == 2 ) {
      hnode = addChildNode(account.toString());
    }
    return (hnode);
  }

  /** Marks this node changed and propagates the change to the owning hierarchy. */
  protected void markChanged() {
    super.markChanged();
    // A change to a node marks its owning hierarchy as changed too, because nodes are saved
    // through the hierarchy.
    if (parent != null) {
      parent.markChanged();
    }
  }

  /**
   * Accessor for the Name property.
   *
   * @return the HierarchyNode Name
   */
   public String getName() {
     return dHierarchyNode.getName();
   }

  /**
   * return the audit status of this hierarchy.
   * @return boolean true if audit.
   */
  
  public boolean isAudit() {
  	return parent.isAudit();
  }

  public boolean isHistorical() {
    return parent.isHistorical();
  }

  public String getClassType() {
    return "HierarchyNode";
  }

  protected Object getInnerData() {
    // The node's depth is used as an index into the hierarchy's level names, so a node deeper than
    // the defined levels throws here.
    String levelName = (String) parent.getLevels().get(getLevel());
    dHierarchyNode.setLevelName(levelName);
    HierarchyNode parNode = getParentNode();
    // Root nodes are stored with parent key 0 and a null parent name.
    dHierarchyNode.setParentNodeKey( (parNode != null) ? parNode.getKey() : 0);
    dHierarchyNode.setParentNodeName( (parNode != null) ? parNode.getName() : null);
    return dHierarchyNode;
  }

  /** @see com.allevia.compatibility.client.AbstractClient#setInnerData(Object) */
  protected void setInnerData(DHierarchyNode dtype) {
    super.setInnerData(dtype);
    this.dHierarchyNode = dtype;
    initialize();
  }

  private void initialize() {
    parentNode = new HierarchyNodeSupport(parent, dHierarchyNode.getParentNodeKey());
  }
  
  /** 
   * Adds a location as a child node.
   * @return The child node added.
   */  
  public HierarchyNode addChildNode(Location location) {
    HierarchyNode hnode = null;
    if (this.getHierarchy().getType() == 3 ) {
      hnode = addChildNode(location.toString());
    }
    return (hnode); 
  }
  /**
   * Adds a Parts as child node.
   * @param part part to be added as a child node
   * @return a hierarchy node based on parts.
   */
  public HierarchyNode addChildNode(Part part) {
    HierarchyNode hnode = null;
    if (this.getHierarchy().getType() == 1 ) {
      hnode = addChildNode(part.toString());
    }
    return (hnode); 
  }
  /**
   *    Adds a specified production line  as a child node.
   * @param prductionLine a production line to be added as a child node
   * @return  a hierarchy node based on ProductionLine
   */
  public HierarchyNode addChildNode(ProductionLine prductionLine ) {
    HierarchyNode hnode = null;
    if (this.getHierarchy().getType() == 0 ) {
      hnode = addChildNode(prductionLine.toString());
    }
    return (hnode); 
  } 

   /**
   * Get the children for this hierarchy node.
   * @return
   */
  public Vector getChildren() {
	return parent.getChildren(this);
  }

  private void getDescendants(Vector hnodes, Vector allDesc) {
    if (hnodes == null )
      return;
    Enumeration enums = hnodes.elements();
    while (enums.hasMoreElements() ) {
      getDescendants( (HierarchyNode) enums.nextElement(), allDesc);
    }
  }
  
    private void getDescendants(HierarchyNode hnode, Vector descendants) {
      // The contains check stops cycles and duplicates from being visited twice.
      if (!descendants.contains(hnode)) {
        descendants.addElement(hnode);
        getDescendants(hnode.getChildren(), descendants);
      }
    }

    /**
     * Get all the descendants for this hierarchy node.
     * @return
     */
    public Vector getDescendants() {
      Vector descendants = new Vector();
      getDescendants(this.getChildren(), descendants);
      return(descendants);
    }
  
  /**
     * Get the descendants of this hierarchy node at the specified level.
     * @param level level of nodes to get
     * @return hierarchy nodes at given level.
     */
  public Vector getDescendants(int level) {
    Vector descends = new Vector();
    Vector allDescends = getDescendants();
    Enumeration enums = allDescends.elements();
    while (enums.hasMoreElements()) {
      HierarchyNode h = (HierarchyNode) enums.nextElement();
      if (h.getLevel() == level) {
        descends.addElement(h);
      }
    }
    return(descends);
  }
  
  /**
     * Returns the Hierarchy this node belongs to.
     * @return the Hierarchy.
     */
  public Hierarchy getHierarchy() {
    return (parent);
  }

  /**
   * Return the key of this node.
   * @return key of the node
   */
  public long getKey() {
    return dHierarchyNode.getKey();
  }

  /**
   * Return the level of this hierarchy node.
   * @return
   */
  public int getLevel() {
    int lev = 0;
    HierarchyNode phNode = this.getParentNode();
    // The depth is the number of parent links up to a root, so roots are at level 0.
    while (phNode != null) {                // keep getting parents till you the top parent.
      lev++;
      phNode = phNode.getParentNode();
    }
    return lev;       // return the counted level.
  }

  /**
   * Return the parent for this node.
   * @return
   */
  public HierarchyNode getParentNode() {
    return (parentNode != null ? (HierarchyNode) parentNode.getObject() : null);
  }

  /**
   * Check if the hierarchy node is the last in the levels of its hierarchy.
   * @return boolean.
   */
  public boolean isLeaf() {
    // A node is a leaf when it sits at the last defined level; for example, with three levels a
    // leaf has level 2.
    return (this.getLevel() == parent.getLevelCount() - 1);
  }

public boolean isValid() {
  if( this.getChildren() == null || this.getChildren().size() == 0) {
  	// A childless node is valid only if it reaches the last level, so a branch that stops early
  	// makes the whole tree invalid.
  	return(this.getLevel() == this.getHierarchy().getLevelCount() - 1);
  }
  else {
    Enumeration enums = this.getChildren().elements();
    boolean valid = true;
    while (enums.hasMoreElements()){
    	valid = ((HierarchyNode)enums.nextElement()).isValid();
        if (!valid)
          return(false);
    }
  }
  return true;        // all children are valid
}



  /**
   * Remove the node and corresponding descendants if any.
   * @param node to be removed
   * @return boolean  true if remove is successful.
   */

  public boolean remove(HierarchyNode node) {
    boolean deleted = false;
    Hierarchy hierarchy = node.getHierarchy();
    Vector children = node.getChildren(); // this guy has some children? kill-them.
    if (children != null) {
      Enumeration enums = children.elements();
      while (enums.hasMoreElements()) {
        HierarchyNode temp = (HierarchyNode) enums.nextElement();
        node.remove(temp);                      // recursively keep killing children
        if (hierarchy != null)
          hierarchy.removeNode(temp);             // remove from the hierarchy.
      }
    }
    if (removeNode(node)) {
      node.setParentNode(null);
      if (hierarchy != null)
        hierarchy.removeNode(node);
      deleted = true;
    }
    return deleted;
  }
  /**
   * Remove the node   from children.
   * @param node node to be removed
   * @return boolean  true if remove is successful.
   */

  public boolean removeNode(HierarchyNode node) {
    boolean removed = false;
    if (this.getChildren() != null) {

      // getChildren builds a new Vector on each call, so this removal changes only that temporary
      // copy; what is actually kept is the markChanged call on success.
      if (this.getChildren().removeElement(node)) {
        removed = true;
        markChanged();
      }
    }
    return (removed);
  }

	public void setKey(long key)
	{
		dHierarchyNode.setKey(key);
	  markChanged();
	}

  public void setName(String name){
    String oldVal = dHierarchyNode.getName();
    dHierarchyNode.setName(name);
    firePropertyChange("name", oldVal, name);
  }

  public void setParentNode(HierarchyNode parent) {
    // The parent is stored as an object reference, and the key given at construction is no longer
    // used once this is set.
    parentNode.setObject(parent);
    markChanged();
  }

  public String toString() {
    return getName();
  }

  class HierarchyNodeSupport {
      long key;
      Hierarchy hierarchy;
      AbstractClient hnode;
    
      HierarchyNodeSupport (Hierarchy hierarchy, long key)  {
        this.hierarchy = hierarchy;
        this.key = key;
      }
    
      AbstractClient getObject() {
        // A key of 0 means no parent, so no lookup is done and the method returns null.
        if (hnode == null && key != 0)
        	hnode = hierarchy.getNode(key);
        return hnode;
      }
    
      void setObject(HierarchyNode hnode) {
        this.hnode = hnode; 
      }
    }
  
  
}
