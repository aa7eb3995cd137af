/*
 * Implements a Swing MutableTreeNode that keeps its children in a Vector and shows display text
 * taken from a user object. It reaches a JTree through the TreeView held by the root node.
 * Structural and text changes call forceRepaint, which tells the tree's DefaultTreeModel that this
 * node's structure changed. Expand, collapse, edit and selection checks find the JTree through
 * getTreeView and build a TreePath with the model's getPathToRoot. These operations need the node
 * to sit under a root whose tree view supplies a JTree with a DefaultTreeModel. When that view
 * reports sorted, add and insert re-sort the children by user object text.
 */
package com.allevia.compatibility.ui;

import java.awt.Rectangle;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class TreeNode implements MutableTreeNode
{
	/**
	 * Holds the child nodes in display order; every lookup, sibling walk and count in this class
	 * reads this Vector directly.
	 */
	private Vector mChildren = new Vector();
    private javax.swing.tree.TreeNode mParent = null;
	private Object mUserObject = null;
	/**
	 * A separate payload that, unlike mUserObject, never changes the display text.
	 */
	private Object mNodeObject = null;
	/**
	 * Returned by toString, so it is the label a JTree shows for this node by default.
	 */
	private String mNodeText = "";
	private TreeView mTreeView = null;

	public static final int SINGLE_SELECTION = 1;
	public static final int DIG_IN_SELECTION = 4;
	private boolean mChecked;
	private boolean mSelected;
	private int mSelectionMode = SINGLE_SELECTION;

	public TreeNode()
	{
	}

	/**
	 * The view stored here is used directly by add and insert for the sorted check, but
	 * getTreeView reads it only from the root node.
	 */
	public TreeNode( TreeView treeView )
	{
		this();
		mTreeView = treeView;
	}
	
	/**
	 * Goes through setUserObject, so the display text becomes the object's toString, or "null" for
	 * a null object.
	 */
	public TreeNode( Object userObject )
	{
		setUserObject( userObject );
	}

	public TreeNode( String text, TreeNode[] nodes )
	{
		// Resolves to the Object constructor, so the text becomes both the user object and the
		// label.
		this( text );
		setNodes( nodes );
	}

	public TreeNode( String text, int imageIndex, int selectedImageIndex )
	{
		this( text );
	}

	public TreeNode( String text, int imageIndex, int selectedImageIndex, TreeNode[] nodes )
	{
		this( text, nodes );
	}

	public void add( MutableTreeNode newChild )
	{
		if( newChild == null )
			throw new IllegalArgumentException( "Cannot add null child to a tree" );
		
		if( !getAllowsChildren() )
			throw new IllegalStateException( "Cannot add any child to this node" +
			  " - the node does not accept children" );
		
		// Duplicates are detected with equals through contains and are silently skipped, so adding
		// the same child twice keeps one entry and triggers no repaint.
		if( !mChildren.contains( newChild ) )
		{
			mChildren.addElement( newChild );
			newChild.setParent( this );
			
			// Sorting runs only when this node itself holds a tree view; a node created without
			// one keeps insertion order.
			if( mTreeView != null )
				if( mTreeView.getSorted() )
					compareList( mChildren );
			
            forceRepaint();
		}
	}


		private void compareList(List list) {
			// Orders children by their user objects' toString values in natural String order, so
			// "Beta" sorts before "alpha" because uppercase letters compare lower.
			Collections.sort(list, new Comparator() {
				public int compare(Object lph, Object rph) {
					TreeNode dsTreeNode1 = (TreeNode) lph;
					TreeNode dsTreeNode2 = (TreeNode) rph;
					return dsTreeNode1.getUserObject().toString().compareTo(dsTreeNode2.getUserObject().toString());
				}
			});
		}

		public int getSelectionMode() {
			return mSelectionMode;
		}

		public String toString() {
			return getText();
		}
		public Enumeration children() {
			return this.mChildren.elements();
		}
		public boolean getAllowsChildren() {
			return true;
		}
		public javax.swing.tree.TreeNode getChildAt(int i) {
			return (javax.swing.tree.TreeNode) this.mChildren.elementAt(i);
		}
		public int getChildCount() {
			return this.mChildren.size();
		}
		public int getIndex(javax.swing.tree.TreeNode o) {
			// Returns -1 when the node is not a child, following the javax.swing.tree.TreeNode
			// contract.
			int idx = -1;
	        if (this.mChildren.contains(o)){
	        	idx = this.mChildren.indexOf(o);
	        }
			return idx;
		}
		public javax.swing.tree.TreeNode getParent() {
			return mParent;
		}
		public boolean isLeaf() {
			return (this.mChildren.size() == 0);
		}
		public void insert(MutableTreeNode newChild, int childIndex) {
			mChildren.insertElementAt(newChild,childIndex);
			newChild.setParent(this);
			
			// The child lands at childIndex first, but a sorted view then reorders the whole list,
			// so the requested position may not hold.
			if( mTreeView != null )
				if( mTreeView.getSorted() )
					compareList( mChildren );      
			
			forceRepaint();
		}
		public void remove(int childIndex) {
			((MutableTreeNode)mChildren.elementAt(childIndex)).setParent(null);
			mChildren.remove(childIndex);
            forceRepaint();
		}
		public void remove(MutableTreeNode node) {
			if (mChildren.contains(node)){
				mChildren.remove(node);
                node.setParent( null );
				forceRepaint();
			}
		}
		public void removeFromParent() {
			// Calling parent.remove(this) already clears mParent through setParent; the explicit
			// reset below also covers a node with no parent.
			MutableTreeNode parent = (MutableTreeNode) getParent();
			if (parent != null) {
				parent.remove(this);
			}
			mParent = null;
		}
		public void setParent(MutableTreeNode parent) {
			mParent = parent;
		}
		public void setUserObject(Object object) {
			mUserObject = object;
			// Keeps the label in step with the user object; a null object shows the text "null".
			if( mUserObject != null )
				setText( mUserObject.toString() );
			else
				setText( "null" );
		}
		public Object getUserObject() {
			return mUserObject;
		}
		public Object getNodeObject() {
			return mNodeObject;
		}
		public void setNodeObject(Object o) {
			this.mNodeObject = o;
		}
		public TreeNode addNode(String text) {
			TreeNode newNode = new TreeNode(text);
			// The new child inherits this node's tree view, so its own add calls follow the same
			// sorted setting.
			newNode.setTreeView(mTreeView);
			this.add(newNode);
			
			return newNode;
		}

	public void addNode( javax.swing.tree.TreeNode node )
	{
		// Unlike add, this appends directly: there is no duplicate check, no sorting, and the
		// parent is set only for MutableTreeNode instances.
		mChildren.add( node );

		if( node instanceof MutableTreeNode )
			((MutableTreeNode)node).setParent( this );

		forceRepaint();
	}

	public void beginEdit()
	{
		JTree tree = getJTree();
		tree.startEditingAtPath(getPath());
	}
	public Object clone() {
		// The clone gets its own Vector holding the same child objects, and those children keep
		// this node as their parent; the tree view, checked flag and selection mode are not
		// copied.
		TreeNode myClone = new TreeNode();
		myClone.mChildren = (Vector)mChildren.clone();
		myClone.mParent = this.mParent;
		myClone.mUserObject = this.mUserObject;
		myClone.mNodeObject = this.mNodeObject;
		myClone.mNodeText = this.mNodeText;
		return myClone;
	}

	public void collapse()
	{
		JTree tree = getJTree();
		tree.collapsePath(getPath());
	}

	public void endEdit(boolean cancelChanges) {
		JTree tree = getJTree();
		if (cancelChanges)
			tree.cancelEditing();
		else
			tree.stopEditing();
	}

	public void ensureVisible()
	{
		JTree tree = getJTree();
		tree.scrollPathToVisible(getPath());
	}

	public void expand()
	{
		JTree tree = getJTree();
		tree.expandPath(getPath());
	}

	/**
	* Always returns null.
	*/
	public Rectangle getBounds()
	{
		return null;
	}

	public boolean getChecked()
	{
		return mChecked;
	}

	/**
	* Always returns 0.
	*/
	public int getHandle()
	{
		return 0;
	}

	public javax.swing.tree.TreeNode getFirstNode()
	{
		return (javax.swing.tree.TreeNode)mChildren.firstElement();
	}
	public String getFullPath() {
		javax.swing.tree.TreeNode parent;
		// Builds the path from the leaf upward by prepending; for root "A", child "B" and this
		// node "C" the result is "A", separator, "B", separator, "C". Each ancestor contributes
		// its toString, which for a TreeNode is its text.
		StringBuffer pathName = new StringBuffer(getText());
		for (parent = getParent(); parent != null; parent = parent.getParent()) {
			pathName.insert(0, java.io.File.separator);
			pathName.insert(0, parent.toString());
		}
		return pathName.toString();
    }

	/**
	* Always returns 0.
	*/
	public int getImageIndex()
	{
		return 0;
	}

	public int getIndex()
	{
        // Returns 0 when there is no parent or the parent is not a TreeNode, and -1 if the
        // parent's Vector does not contain this node.
        int idx = 0;
		if (mParent != null)
            if ( mParent instanceof TreeNode ){
                TreeNode pTreeNode = (TreeNode)mParent;
                idx = pTreeNode.mChildren.indexOf( this );
            }
            
		return idx;
	}

	public javax.swing.tree.TreeNode getLastNode()
	{
		return (javax.swing.tree.TreeNode)mChildren.lastElement();
	}

	public TreeNode getNextNode()
	{
		TreeNode nextNode = null;
        // Finds the sibling by this node's position in the parent's Vector; the last child, or a
        // node whose parent is not a TreeNode, gets null.
        if (mParent != null && mParent instanceof TreeNode )
            {
            TreeNode pTreeNode = (TreeNode)mParent;
            Vector vChildren = pTreeNode.mChildren;
            int idx = vChildren.indexOf( this );
            ++idx;
            if( idx < vChildren.size() )
                nextNode = (TreeNode)vChildren.elementAt( idx );
            }
        return nextNode;
	}

	/**
	* Always returns null.
	*/
	public TreeNode getNextVisibleNode()
	{
		return null;
	}

	public javax.swing.tree.TreeNode getNode(int index)
	{
		return (javax.swing.tree.TreeNode)mChildren.elementAt(index);
	}

	public int getNodeCount()
	{
		return mChildren.size();
	}

	public int getNodeCount(boolean getRecursiveCount)
	{
		// With recursion each level adds its direct child count; two children, one of which has
		// three children, give 2 + 3 = 5. Children that are not TreeNode instances count once, and
		// their descendants are not counted.
		int count = getNodeCount();
		
		if( getRecursiveCount )
		{
			Enumeration nodes = mChildren.elements();
			while (nodes.hasMoreElements()) {
				Object childNode = nodes.nextElement();
				if (( childNode != null) && (childNode instanceof TreeNode))
					count += ((TreeNode)childNode).getNodeCount(getRecursiveCount);
			}
		}
		
		return count;
	}

	public javax.swing.tree.TreeNode[] getNodes()
	{
		javax.swing.tree.TreeNode[] nodes = new javax.swing.tree.TreeNode[mChildren.size()];
		for( int i = 0; i < mChildren.size(); i++ )
			nodes[i] = (javax.swing.tree.TreeNode)mChildren.elementAt( i );
		
		return nodes;
	}

	public TreeNode getPrevNode()
	{
		TreeNode prevNode = null;
        if (mParent != null && mParent instanceof TreeNode )
            {
            TreeNode pTreeNode = (TreeNode)mParent;
            Vector vChildren = pTreeNode.mChildren;
            int idx = vChildren.indexOf( this );
            --idx;
            // Index 0 becomes -1 here, so the first child has no previous node.
            if( idx >= 0 )
                prevNode = (TreeNode)vChildren.elementAt( idx );
            }
        return prevNode;
	}

	/**
	* Always returns null.
	*/
	public TreeNode getPrevVisibleNode()
	{
		return null;
	}

	/**
	* Always returns 0.
	*/
	public int getSelectedImageIndex()
	{
		return 0;
	}

	public String getText()
	{
		return mNodeText;
	}

	/**
	* Returns the tree view of the root node, or this node's own tree view
	* if the root is not a TreeNode.
	*/
	public TreeView getTreeView()
	{
		// getRoot returns this node when it has no parent, so a detached node reports its own
		// view.
		TreeNode root = getRoot();
		if (root != null )
			return root.mTreeView;
		else
			return mTreeView;
	}

	public void setTreeView(TreeView treeView)
	{
		mTreeView = treeView;
	}    

	public void insertNode(int idx, TreeNode node)
	{
		// Places the node by index with no duplicate check, no sorting and no parent update.
		mChildren.insertElementAt((javax.swing.tree.TreeNode)node, idx);
		forceRepaint();
	}

	public boolean isEditing()
	{
		JTree tree = getJTree();
		TreePath editPath = tree.getEditingPath();
		// Compares against the tree's editing path, so this is true only when this exact node is
		// the one being edited.
		if( editPath == null )
			return false;
		else
			return editPath.equals( getPath() );
	}

	public boolean isExpanded()
	{
		JTree tree = getJTree();
		return tree.isExpanded(getPath());
	}

	public boolean isSelected()
	{
		JTree tree = getJTree();
		if( tree.getSelectionPath() == null )
			return false;
		else
			return tree.getSelectionPath().equals( getPath() );
	}
	/**
     * Returns the root-visible property of the tree.
     */
	public boolean isVisible()
	{
		return getJTree().isRootVisible();
	}

	public void remove()
	{
		removeFromParent();
	}

	public void removeAll() {
		mChildren.clear();
		forceRepaint();
	}

	public void removeNode(int index)
	{
		remove( index );
	}
	public void setChecked(boolean checked) {
		mChecked = checked;
		forceRepaint();
	}
	/**
	* Does nothing.
	*/
	public void setImageIndex( int index )
	{
	}

	public void setNode(int index, TreeNode node)
	{
		// The valid range is 0 to size-1; with three children, indexes 0 through 2 are accepted
		// and anything else throws.
		if( index >= 0 && index < mChildren.size() )
		{
			mChildren.setElementAt((javax.swing.tree.TreeNode)node, index);
			node.setParent(this);
			
			forceRepaint();
		}
		else
			throw new IllegalArgumentException( "index out of bounds in setNode( int, DsTreeNode ):  index must be in the range (0," + (mChildren.size() - 1) + ") inclusive" );
	}

	public void setNodes(TreeNode[] newNodes) {
		// Replaces all children; each new node's parent is set to this node.
		mChildren.clear();
		for (int i = 0; i < newNodes.length; i++) {
			TreeNode childNode = newNodes[i];
			mChildren.add(childNode);
			childNode.setParent(this);
		}
		forceRepaint();

	}
	/**
	* Does nothing.
	*/
	public void setSelectedImageIndex(int index)
	{
	}
	public void setText(String nodeText) {
		mNodeText = nodeText;
		forceRepaint();
	}

	public void toggle()
	{
		// Leaves toggle nodes without children unchanged, so leaves are never expanded or
		// collapsed.
		if( getChildCount() > 0 )
			if( isExpanded() )
				collapse();
			else
				expand();
	}

		/**
		* Returns the root node of this tree, or null if the root is not a TreeNode.
		*/
	private TreeNode getRoot() {
		javax.swing.tree.TreeNode root = this;
		// Climbs parent links while they are MutableTreeNodes; the walk stops at the first node
		// with no parent.
		while ((root instanceof MutableTreeNode)
			&& (((MutableTreeNode)root).getParent() != null)) {
			root = ((MutableTreeNode)root).getParent();
		}
		return (root instanceof TreeNode) ? (TreeNode)root : null;
	}

	private JTree getJTree() {
		TreeView obcTree = getTreeView();
		// Returns null when no tree view is reachable, which forceRepaint treats as nothing to
		// repaint.
		return (obcTree != null) ? obcTree.getJTree() : null;
	}

  /**
   * Internal use.
   */
  private TreePath getPath()
  {
    // The cast requires the JTree's model to be a DefaultTreeModel; getPathToRoot follows
    // getParent links up to the model's root.
    DefaultTreeModel model = (DefaultTreeModel)getJTree().getModel();
    return new TreePath( model.getPathToRoot( this ) );
  }
  /**
   * Force a repaint of the current tree.
   */
  private void forceRepaint()
  {
    JTree jtree = getJTree();
    if( jtree != null )
      ( (DefaultTreeModel)jtree.getModel() ).nodeStructureChanged( this );
  }

}
