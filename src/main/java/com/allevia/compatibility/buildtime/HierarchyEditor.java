package com.allevia.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.allevia.client.event.AccessControlEvent;
import com.allevia.client.event.AccessControlListener;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.core.IEditor;
import com.allevia.core.eventlog.EventLog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * HierarchyEditor is used to edit the properties of a hierarchy.
 * <P>
 * Select a node in the tree and use the toolbar buttons to perform
 * operations on it.
 * <P>
 * The IEditEvent interface provides an event model for clients to handle
 * operations performed by the editor itself.
 *
 * @see IEditor
 */
class HierarchyEditor extends JPanel 
    implements IEditor, IEditEvent, ClientObjectListener, 
        KeyedStatusListener, AccessControlListener
{
/**
 * The hierarchy being edited.
 */
private com.allevia.compatibility.client.Hierarchy m_object = null;

//---- IEditEvent Members ---------------------------------------------------

/**
 * The collection of listeners registered with this event.
 */
private EventListenerList m_listeners = new EventListenerList();

//---- Control Members ------------------------------------------------------

/**
 * The toolbar for this control.
 */
JToolBar toolBar = new JToolBar();

/**
 * The button on the toolbar for creating a new root node.
 */
JButton tbNewRoot = new ToolBarButton("New Root", "images/new.gif");

/**
 * The button on the toolbar for creating a new node.
 */
JButton tbNewNode = new ToolBarButton("New Node", "images/new.gif");

/**
 * The button on the toolbar for deleting a node.
 */
JButton tbDelete = new ToolBarButton("Delete Node", "images/delete.gif");

/**
 * The button on the toolbar for closing this editor instance.
 */
JButton tbClose = new ToolBarButton("Close", "images/btnClose.gif");

/**
 * The tree that shows the hierarchy.
 */
JTree tree = new JTree();

//===========================================================================
// CONSTRUCTORS
//===========================================================================

/**
 * Create a new instance of HierarchyEditor.
 */
public HierarchyEditor() 
{
  initForm();
}

//===========================================================================
// METHODS
//===========================================================================

//---- ClientObjectListener Members -----------------------------------------

/**
 * Handle ClientObjectEvents fired when the user object changes.
 *
 * @param e Information about the event.
 */
public void dispatch(ClientObjectEvent e)
{
  // Rebuild the tree model.
  setObject(getObject());
}

//---- KeyedStatusListener Members ------------------------------------------

/**
 * Handle KeyedStatusEvents fired when the object is saved.
 *
 * @param e Information about the event.
 */
public void objectSaved(KeyedStatusEvent e)
{
  // Rebuild the tree model.
  setObject(getObject());
}

/**
 * Handle KeyedStatusEvents fired when the object is refreshed.
 *
 * @param e Information about the event.
 */
public void objectRefreshed(KeyedStatusEvent e)
{
  // Rebuild the tree model.
  setObject(getObject());
}

/**
 * Handle KeyedStatusEvents fired when the object is deleted.
 *
 * @param e Information about the event.
 */
public void objectDeleted(KeyedStatusEvent e)
{
  setObject(null);
}

//---- AccessControlListener Members ----------------------------------------

/**
 * Handle AccessControlEvents fired when the user object's 
 * access control list changes.
 *
 * @param e Information about the event.
 */
public void accessChanged(AccessControlEvent e)
{
  // Action codes 2 and 4 rebuild only when the event asks for a refresh. Code 8 always rebuilds,
  // and all other codes are ignored.
  switch (e.getAction())
    {
    case 2:
    case 4:
      // Only rebuild when a refresh is requested; otherwise fall through.
      if (!e.getRefresh())
        break;

    // Cases 2 and 4 reach this label by falling through when getRefresh() is true, so no break may
    // be placed above it.
    case 8:
      // Rebuild the tree model.
      setObject(getObject());
      break;
    }
}

//---- IEditEvent Members ---------------------------------------------------

/**
 * Associate an IEditEventListener with this object.
 *
 * @param l The listener to add.
 */
public void addEventListener(IEditEventListener l)
{
  m_listeners.add(IEditEventListener.class, l);
}

/**
 * Remove an IEditEventListener that was previously registered.
 *
 * @param l The listener to remove.
 */
public void removeEventListener(IEditEventListener l)
{
  m_listeners.remove(IEditEventListener.class, l);
}

/**
 * Invoke any registered IEditEventListeners.
 *
 * @param e Information about the event.
 */
private void invoke(EditEvent e)
{
  EventListener[] listeners = 
    m_listeners.getListeners(IEditEventListener.class);

  // Listeners are notified in reverse order of registration, matching the usual Swing
  // EventListenerList convention.
  for (int i = listeners.length - 1; i >= 0; --i)
    ((IEditEventListener)listeners[i]).onEditEvent(e);
}

//---- IEditor Members ------------------------------------------------------

/**
 * Get the object currently being edited.
 */
public Object getObject()
{
  return m_object;
}

/**
 * Set the object currently being edited.
 *
 * @param value The new object.
 */
public void setObject(Object value)
{
  if (m_object instanceof com.allevia.compatibility.client.Hierarchy)
    {
    // Listeners come off the old hierarchy before the model is replaced, because the cast here
    // needs the model that was registered with it. Swapping these steps would unregister the wrong
    // adapter and leave the old one receiving events.
    m_object.removeClientObjectListener((TreeModelAdapter)tree.getModel());
    m_object.removeClientObjectListener(this);
    m_object.removeKeyedStatusListener(this);
    m_object.removeAccessControlListener(this);
    }

  // The cast throws ClassCastException for any non-null value that is not a Hierarchy, after the
  // old listeners have already been removed; null is accepted and clears the editor.
  m_object = (com.allevia.compatibility.client.Hierarchy)value;
  
  // A fresh model is built on every call, so each setObject(getObject()) call in the listener
  // methods discards every cached child node and rebuilds the tree lazily from the hierarchy.
  tree.setModel((m_object != null) 
                ? new TreeModelAdapter(new TreeNodeAdapter(m_object))
                : null);

  // After the assignment this is false only when value was null, so a cleared editor registers no
  // listeners.
  if (m_object instanceof com.allevia.compatibility.client.Hierarchy)
    {
    m_object.addAccessControlListener(this);
    m_object.addKeyedStatusListener(this);
    m_object.addClientObjectListener(this);
    // The model adapter is registered after the new model is installed, so it is the same instance
    // that the next setObject call removes.
    m_object.addClientObjectListener((TreeModelAdapter)tree.getModel());
    }
}

//---- Drag and Drop --------------------------------------------------------

/**
 * The user has dropped something onto the target.
 *
 * @param e Information about the event.
 */
public void drop(DropTargetDropEvent e)
{
  try
    {
    // Get the object that was dropped.
    Object object = TransferableAdapter.toObject(e.getTransferable());
    Object component = tree.getPathForLocation(e.getLocation().x, 
                                               e.getLocation().y);

    // Get the target node.
    if (component instanceof TreePath)
      component = ((TreePath)component).getLastPathComponent();

    // Convert the target into a hierarchy node.
    if (component instanceof TreeNodeAdapter)
      component = ((TreeNodeAdapter)component).getUserObject();

    // Drop the object?
    if (canDrop(component, object))
      {
      // acceptDrop must come before the transfer, and dropComplete must come after it, as the DnD
      // protocol requires.
      e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
      doDrop(component, object);
      e.dropComplete(true);

      // Expand the target.
      TreePath path = ((TreeModelAdapter)tree.getModel()).
          getTreePath(component);

      if (path != null)
        tree.expandPath(path);
      }
    else
      e.rejectDrop();
    }

  catch (Exception ex)
    {
    // Any failure, including a rejected or malformed transfer, is logged rather than thrown back
    // into the AWT drop machinery.
    EventLog.dispatchException(ex, this, "drop(...)");
    }
}

/**
 * Check if the specified object can be dropped into the specified 
 * component.
 *
 * @param component The component that the object is being dropped into.
 * @param object The object to drop.
 * @return True if the object can be dropped into the component; 
 * otherwise, false.
 */
protected boolean canDrop(Object component, Object object)
{
  boolean result = false;

  if (m_object != null)
    {
    // Drops are allowed only onto non-leaf hierarchy nodes while a hierarchy is loaded. Every
    // other target is refused.
    if ((component instanceof com.allevia.compatibility.client.HierarchyNode) &&
        !((com.allevia.compatibility.client.HierarchyNode)component).isLeaf())
      {
      if (object instanceof java.util.List)
        {
        // A list is accepted only if every element is accepted. An empty list is accepted but adds
        // nothing.
        result = true;
        java.util.ListIterator iterator = ((java.util.List)object).listIterator();

        while (iterator.hasNext() && result)
          result &= canDrop(component, iterator.next());
        }

      else if (object instanceof com.allevia.compatibility.client.Account)
        result = (m_object.getType() == 2);

      else if (object instanceof com.allevia.compatibility.client.Location)
        result = (m_object.getType() == 3);

      else if (object instanceof com.allevia.compatibility.client.Part)
        result = (m_object.getType() == 1);

      else if (object instanceof com.allevia.compatibility.client.ProductionLine)
        result = (m_object.getType() == 0);
      }
    }

  return result;
}

/**
 * Do the actual drop, copy the specified object into the 
 * specified component.
 *
 * @param component The component that the object is being dropped into.
 * @param object The object to drop.
 */
protected void doDrop(Object component, Object object)
{
  if (object instanceof java.util.List)
    {
    java.util.ListIterator iterator = ((java.util.List)object).listIterator();

    while (iterator.hasNext())
      doDrop(component, iterator.next());
    }

  else if (object instanceof com.allevia.compatibility.client.Categorical)
    ((com.allevia.compatibility.client.HierarchyNode)component).
        addChildNode(object.toString());
}

//---- Command Handlers -----------------------------------------------------

/**
 * Create a new root node in the hierarchy.
 */
private void doNewRoot()
{
  if (m_object != null)
    {
    if (m_object.getLevelCount() == 0)
      {
      JOptionPane.showMessageDialog(this, "No levels defined.",
                                    tbNewRoot.getText(),
                                    JOptionPane.INFORMATION_MESSAGE);
      }
    else
      {
      com.allevia.compatibility.client.HierarchyNode node = 
          m_object.addRootNode(generateName(0));

      // The path is looked up after the hierarchy has fired its change event, so the model has
      // already rebuilt the node's parent. A null path means the node was not found, and editing
      // is skipped.
      TreePath path = ((TreeModelAdapter)tree.getModel()).
          getTreePath(node);

      if (path != null)
        {
        // Selecting the path first lets the new node be renamed in place straight away.
        // valueForPathChanged stores the typed name.
        tree.setSelectionPath(path);
        tree.startEditingAtPath(path);
        }
      }
    }
}

/**
 * Create a new child node beneath the currently selected node.
 */
private void doNewNode()
{
  if (m_object != null)
    {
    Object object = tree.getLastSelectedPathComponent();

    if (object instanceof TreeNodeAdapter)
      object = ((TreeNodeAdapter)object).getUserObject();

    if (object instanceof com.allevia.compatibility.client.HierarchyNode)
      {
      if (!((com.allevia.compatibility.client.HierarchyNode)object).isLeaf())
        {
        com.allevia.compatibility.client.HierarchyNode child = 
            ((com.allevia.compatibility.client.HierarchyNode)object).
            addChildNode(generateName(((com.allevia.compatibility.client.HierarchyNode)object).
                                     getLevel() + 1));

        TreePath path = ((TreeModelAdapter)tree.getModel()).
            getTreePath(child);

        if (path != null)
          {
          tree.setSelectionPath(path);
          tree.startEditingAtPath(path);
          }
        }
      }
    }
}

/**
 * Delete the currently selected node in the hierarchy.
 */
private void doDelete()
{
  if (m_object != null)
    {
    Object object = tree.getLastSelectedPathComponent();

    if (object instanceof TreeNodeAdapter)
      object = ((TreeNodeAdapter)object).getUserObject();

    if (object instanceof com.allevia.compatibility.client.HierarchyNode)
      {
      com.allevia.compatibility.client.HierarchyNode parent = 
          ((com.allevia.compatibility.client.HierarchyNode)object).
          getParentNode();

      // The parent is read before removal, because the removed node can no longer report it. The
      // tree itself is refreshed by the model's ClientObjectListener.
      m_object.removeNode((com.allevia.compatibility.client.HierarchyNode)object);
      
      TreePath path = null;

      // A root node has no parent, so nothing is expanded after deleting one.
      if (parent != null)
        path = ((TreeModelAdapter)tree.getModel()).
            getTreePath(parent);

      if (path != null)
        tree.expandPath(path);
      }
    }
}

/**
 * Fire an edit event to notify any listeners.
 */
private void doClose()
{
  // Closing only fires event code 16 with the current object. Listeners decide what closing means.
  invoke(new EditEvent(getObject(), 16));
}

/**
 * Generate a default name for new nodes at the specified level.
 *
 * @param level The level.
 * @return The default name.
 */
private String generateName(int level)
{
  /* Get a list of children at the specified level. */

  java.util.List children = m_object.getChildren(level);
  // The level index must lie within getLevels(). doNewRoot checks that at least one level exists
  // before asking for level 0.
  String base = (String)m_object.getLevels().get(level);
  String name = base;
  int counter = 0;
  boolean collision = false;

  /* Generate a unique name. */

  do
    {
    collision = false;
    java.util.ListIterator iterator = children.listIterator();

    // After each change of name the whole sibling list is scanned again, because a later candidate
    // may collide with an entry that was already passed.
    while (iterator.hasNext())
      {
      if (name.equals(iterator.next().toString()))
        {
        /* Ensure uniqueness on next iteration. */

        collision = true;
        // The counter only grows, so the loop ends once no sibling carries the current name. For
        // example, with base "Area" and siblings "Area" and "Area1", the candidates are "Area",
        // then "Area1", then "Area2", and "Area2" is returned.
        name = base + ++counter;
        break;
        }
      }
    }
  while (collision);

  return name;
}

/**
 * Initialize and layout the controls.
 */
private void initForm()
{
  tbNewRoot.addActionListener(new ActionListener()
    {
    public void actionPerformed(ActionEvent e) 
      {
      HierarchyEditor.this.doNewRoot();
      }
    });

  tbNewNode.addActionListener(new ActionListener()
    {
    public void actionPerformed(ActionEvent e) 
      {
      HierarchyEditor.this.doNewNode();
      }
    });

  tbDelete.addActionListener(new ActionListener()
    {
    public void actionPerformed(ActionEvent e) 
      {
      HierarchyEditor.this.doDelete();
      }
    });

  tbClose.addActionListener(new ActionListener() 
    {
    public void actionPerformed(ActionEvent e) 
      {
      HierarchyEditor.this.doClose();
      }
    });

  toolBar.setFloatable(false);
  toolBar.add(tbNewRoot);
  toolBar.add(tbNewNode);
  toolBar.addSeparator();
  toolBar.add(tbDelete);
  toolBar.addSeparator();
  toolBar.add(tbClose);

  tree.setEditable(true);
  // The root stands for the hierarchy itself and is hidden. The root handles let the top-level
  // nodes still be expanded.
  tree.setRootVisible(false);
  // Single selection is assumed by the command handlers, which act only on the last selected node.
  tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
  tree.setShowsRootHandles(true);
  tree.setCellRenderer(new TreeCellRenderer());

  tree.setDropTarget(new DropTarget(tree, new DropTargetAdapter() 
    {
    public void drop(DropTargetDropEvent e)
      {
      HierarchyEditor.this.drop(e);
      }
    }));

  setLayout(new BorderLayout());
  add(toolBar, BorderLayout.NORTH);
  add(new JScrollPane(tree), BorderLayout.CENTER);
}

//===========================================================================
// HELPER CLASSES
//===========================================================================

/**
 * Custom TreeCellRenderer that displays validation status.
 */
class TreeCellRenderer extends DefaultTreeCellRenderer
{
ImageIcon[] m_images = null;

/**
 * Create a new instance of TreeCellRenderer
 */
TreeCellRenderer()
{
  try
    {
    // If any image fails to load, m_images stays null and the failure is only logged.
    m_images = new ImageIcon[] 
      {
      new ImageIcon(TreeCellRenderer.class.getResource("images/green.jpg")),
      new ImageIcon(TreeCellRenderer.class.getResource("images/yellow.jpg")),
      new ImageIcon(TreeCellRenderer.class.getResource("images/red.jpg"))
      };
    }

  catch (Exception e)
    {
    EventLog.dispatchException(e, this, "TreeCellRenderer()");
    }
}

/**
 * Get information about how to draw the tree node.
 *
 * @param tree The tree.
 * @param value The value to be rendered.
 * @param sel Is the node selected.
 * @param expanded Is the node expanded.
 * @param leaf Is the node a leaf node.
 * @param row Which row is the node.
 * @param focus Does the node have focus.
 */
public java.awt.Component getTreeCellRendererComponent(JTree tree, Object value, 
                                                       boolean sel, boolean expanded,
                                                       boolean leaf, int row,
                                                       boolean focus)
{
  Component result = super.getTreeCellRendererComponent(tree, value, sel,
                                                        expanded, leaf, row, focus);

  if (((DefaultMutableTreeNode)value).getUserObject() instanceof com.allevia.compatibility.client.HierarchyNode)
    {
    com.allevia.compatibility.client.HierarchyNode node = (com.allevia.compatibility.client.HierarchyNode)
        ((TreeNodeAdapter)value).getUserObject();

    ImageIcon icon = null;
    
    // A valid node shows the first image. An invalid node that still has descendants at the
    // deepest level shows the second image, and any other node shows the third.
    if (node.isValid())
      icon = m_images[0];
    else if (node.getDescendants(node.getHierarchy().getLevelCount() - 1).size() > 0)
      icon = m_images[1];
    else
      icon = m_images[2];

    // The icon from the superclass call is replaced only for hierarchy nodes. Other rows keep the
    // default icon.
    if (icon != null)
      setIcon(icon);
    }

  return result;
}
} /* end of class */

/**
 * Custom DefaultMutableTreeNode implementation that can support the client API.
 */
class TreeNodeAdapter extends DefaultTreeNode
{
//===========================================================================
// CONSTRUCTORS
//===========================================================================

/**
 * Create a new instance of TreeNodeAdapter
 *
 * @param userObject The user object for this tree node.
 */
TreeNodeAdapter(Object userObject)
{
  super(userObject);
}

//===========================================================================
// METHODS
//===========================================================================

//---------------------------------------------------------------------------
/**
 * Discard the cached child nodes so they are rebuilt on next access.
 */
private void reset()
{
  // Setting children to null marks this node as unloaded. getChildCount and getChildAt rebuild the
  // list from the user object on next access.
  children = null;
}

//---------------------------------------------------------------------------
/**
 * Find an object in the tree.
 *
 * @param value The object to search for.
 * @return The TreeNodeAdapter containing the value (or null if 
 * it is not found).
 */
private TreeNodeAdapter find(Object value)
{
  TreeNodeAdapter result = null;

  // Matching is by identity, not equals, so only the exact client object is found.
  if (getUserObject() == value)
    result = this;

  else if (children != null)
    {
    java.util.ListIterator iterator = children.listIterator();
    
    // Only children that are already loaded are searched. A node whose children were never loaded
    // hides its subtree from this search.
    for (result = null; iterator.hasNext() && (result == null);)
      result = ((TreeNodeAdapter)iterator.next()).find(value);
    }

  return result;
}

//---------------------------------------------------------------------------
/**
 * Build the child nodes from the children of the user object.
 */
private void init(Object node)
{
  java.util.List children = null;

  if (node instanceof com.allevia.compatibility.client.HierarchyNode)
    children = ((com.allevia.compatibility.client.HierarchyNode)node).getChildren();
  else if (node instanceof com.allevia.compatibility.client.Hierarchy)
    children = ((com.allevia.compatibility.client.Hierarchy)node).getChildren();

  if (children != null)
    {
    // Each child's parent is set so that getPathToRoot can walk back to the root.
    this.children = new Vector(children.size());
    java.util.ListIterator iterator = children.listIterator();

    while (iterator.hasNext())
      {
      TreeNodeAdapter child = new TreeNodeAdapter(iterator.next());
      child.setParent(this);
      this.children.addElement(child);
      }
    }
}

//---------------------------------------------------------------------------
/**
 * Returns the number of children TreeNodes the receiver contains.
 *
 * @return The number of children.
 */
public int getChildCount() 
{
  // Children are built lazily, the first time Swing asks for them.
  if (children == null)
    init(getUserObject());

  return super.getChildCount();
}

//---------------------------------------------------------------------------
/**
 * Returns the child TreeNode at index childIndex.
 *
 * @param childIndex The index of the child.
 */
public TreeNode getChildAt(int childIndex) 
{
  if (children == null)
    init(getUserObject());

  return super.getChildAt(childIndex);
}

} /* end of class */

/**
 * Custom DefaultTreeModel implementation that provides support 
 * for the client API.
 */
class TreeModelAdapter extends DefaultTreeModel implements ClientObjectListener
{
//===========================================================================
// CONSTRUCTORS
//===========================================================================

/**
 * Create a new instance of TreeModelAdapter
 */
TreeModelAdapter(TreeNodeAdapter root)
{
  super(root);
}

//===========================================================================
// METHODS
//===========================================================================

//---------------------------------------------------------------------------
/**
 * Find an object in the tree model.
 *
 * @param node The root node to start the search from.
 * @param value The object to search for.
 * @return The user object's containing TreeNode (or null if 
 * it is not found).
 */
Object find(Object node, Object value)
{
  /* If this node is the value, return it. */

  if ((node instanceof javax.swing.tree.DefaultMutableTreeNode) &&
      (((javax.swing.tree.DefaultMutableTreeNode)node).getUserObject() == value))
    return node;

  else /* Recurse. */
    {
    Object parent = node;
    // Unlike TreeNodeAdapter.find, this search goes through getChildCount, so it loads children as
    // it goes and reaches nodes that were never shown.
    int size = getChildCount(parent);
    node = null;

    // Children are searched last to first, and the search stops at the first match.
    for (int i = size - 1; (node == null) && (i >= 0); --i)
      node = find(getChild(parent, i), value);
    }

  return node;
}

//---------------------------------------------------------------------------
/**
 * Get a TreePath that contains the user object.
 *
 * @param value The object to search for.
 * @return The TreePath (or null if it is not found).
 */
TreePath getTreePath(Object value)
{
  javax.swing.tree.TreeNode node = (javax.swing.tree.TreeNode)find(getRoot(), value);
  return (node != null) ? new TreePath(getPathToRoot(node)) : null;
}

//---------------------------------------------------------------------------
/**
 * Handle ClientObjectEvents fired when an object changes.
 *
 * @param e Information about the event.
 */
public void dispatch(ClientObjectEvent e)
{
  if (e.getChild() instanceof com.allevia.compatibility.client.HierarchyNode)
    {
    Object parent = ((com.allevia.compatibility.client.HierarchyNode)e.getChild()).
        getParentNode();

    /* If the node has no parent, it's a root node. */

    if (parent == null)
      parent = e.getSource();

    TreeNodeAdapter node = ((TreeNodeAdapter)getRoot()).find(parent);

    switch (e.getID())
      {
      // For event IDs 11000 and 11001 the parent's children are dropped and reloaded, so the
      // visible subtree matches the hierarchy. Other IDs are ignored.
      case 11000:
      case 11001:

        // If the parent was never loaded it has no adapter yet, and it will read fresh children
        // when first expanded.
        if (node != null)
          {
          node.reset();
          nodeStructureChanged(node);
          }

        break;
      }
    }
}

//---------------------------------------------------------------------------
/**
 * Message sent to the model by node in the case of user object editing.
 * This only needs to be implemented if you allow editing in a tree.
 *
 * @param path The path to the node.
 * @param newValue The new value.
 */
public void valueForPathChanged(TreePath path, Object newValue)
{
  // A null path is tolerated and results in no rename.
  Object component = (path != null) 
      ? path.getLastPathComponent() : (Object)null;

  if (component instanceof TreeNodeAdapter)
    component = ((TreeNodeAdapter)component).getUserObject();

  // Rename the object.
  if (component instanceof com.allevia.compatibility.client.HierarchyNode)
    ((com.allevia.compatibility.client.HierarchyNode)component).setName((String)newValue);
    }

} /* end of class */
} /* end of class */
