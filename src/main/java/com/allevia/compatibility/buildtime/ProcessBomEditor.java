/*
 * Shows a process bill of materials as a lazily built Swing tree and lets the user edit it from a
 * toolbar, by drag and drop and by double-click. setObject swaps the edited bill: it detaches from
 * the old one, clears every node built so far and installs a fresh TreeModelAdapter rooted on a
 * TreeNodeAdapter. Each node builds its children only when the tree first asks for them, and drops
 * them again when its client object reports a change, so the display refreshes on demand. User
 * actions call add and remove methods on the model objects, then reselect the result by searching
 * the tree for that object. Edit and select events go out through one shared EventListenerList,
 * newest listener first.
 */
package com.allevia.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.AlternatePart;
import com.allevia.compatibility.client.AlternatePartGroup;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.ProcessBomItem;
import com.allevia.compatibility.client.WorkInstruction;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.core.eventlog.EventLog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Listens to the edited bill both as a client object and for keyed status, so that any change,
 * save, refresh or delete of the bill rebuilds or empties the tree.
 */
class ProcessBomEditor extends JPanel implements IEditor, IEditEvent, ISelectEvent, ClientObjectListener, KeyedStatusListener
{
  /**
   * The bill being edited, or null when nothing is loaded; only setObject reassigns it, and while
   * it is non-null this panel is registered on it as both kinds of listener.
   */
  private ProcessBillOfMaterials  m_object    = null;
  /**
   * Holds edit and select listeners together, kept apart by the listener class used as the key.
   */
  private EventListenerList       m_listeners = new EventListenerList();

  /**
   * tbNewAltPart, tbNewAltPartGroup and tbDelete start disabled in initForm and are switched by
   * _valueChanged to match the selected node; tbPart is switched by setObject.
   */
  JToolBar toolBar          = new JToolBar();
  JButton  tbNewBomItem     = new ToolBarButton(ProcessBomItem.class);
  JButton  tbNewAltPart     = new ToolBarButton(AlternatePart.class);
  JButton  tbNewAltPartGroup= new ToolBarButton(AlternatePartGroup.class);
  JButton  tbDelete         = new ToolBarButton("images/btnDelete.gif");
  JButton  tbPart           = new ToolBarButton(Part.class);
  JButton  tbClose          = new ToolBarButton("images/btnClose.gif");

  JTree    tree             = new JTree();

  public ProcessBomEditor()
  {
    initForm();
  }

  /**
   * Re-setting the same object clears the old root and builds a brand new model, so the whole tree
   * is rebuilt from the bill's current state.
   */
  public void dispatch(ClientObjectEvent event)
  {
    setObject(getObject());
  }
  public void objectSaved(KeyedStatusEvent event)
  {
    setObject(getObject());
  }
  public void objectRefreshed(KeyedStatusEvent event)
  {
    setObject(getObject());
  }
  /**
   * Detaches from the deleted bill and leaves the tree with no model.
   */
  public void objectDeleted(KeyedStatusEvent event)
  {
    setObject(null);
  }

  public void addEventListener(IEditEventListener listener)
  {
    m_listeners.add(IEditEventListener.class, listener);
  }
  public void removeEventListener(IEditEventListener listener)
  {
    m_listeners.remove(IEditEventListener.class, listener);
  }
  /**
   * Walks the array from last to first, so the most recently added edit listener hears the event
   * first.
   */
  private void invoke(EditEvent event)
  {
    EventListener[] list = m_listeners.getListeners(IEditEventListener.class);
    for (int i=list.length-1; i>=0; i--)
    {
      ((IEditEventListener)list[i]).onEditEvent(event);
    }
  }

  public void addEventListener(ISelectEventListener listener)
  {
    m_listeners.add(ISelectEventListener.class, listener);
  }
  public void removeEventListener(ISelectEventListener listener)
  {
    m_listeners.remove(ISelectEventListener.class, listener);
  }
  /**
   * Same reverse order as the edit-event loop, but over the select listeners only.
   */
  private void invoke(SelectEvent event)
  {
    EventListener[] list = m_listeners.getListeners(ISelectEventListener.class);
    for (int i=list.length-1; i>=0; i--)
    {
      ((ISelectEventListener)list[i]).onSelectEvent(event);
    }
  }

  public Object getObject()
  {
    return m_object;
  }
  /**
   * Accepts null or a ProcessBillOfMaterials; any other type fails the cast below. Detaching runs
   * first, while m_object still points at the old bill.
   */
  public void setObject(Object object)
  {
    // Remove ourselves from existing object (if any).
    if (m_object instanceof ProcessBillOfMaterials)
    {
      m_object.removeClientObjectListener(this);
      m_object.removeKeyedStatusListener(this);
      tbPart.setToolTipText("Open");
      tbPart.setEnabled(false);
    }

    // Reset the old root node.
    Object root = (tree.getModel() != null) ? tree.getModel().getRoot() : null;
    // Clearing the old root recursively unregisters every node built so far from its client
    // object; without it, stale nodes would keep reacting to changes and call into the new model.
    if (root instanceof TreeNodeAdapter)
    {
      ((TreeNodeAdapter)root).clear();
    }

    // (Re-)Initialize.
    m_object = (ProcessBillOfMaterials)object;
    // A null object leaves the tree with no model at all.
    tree.setModel((m_object != null) ? new TreeModelAdapter(new TreeNodeAdapter(m_object)) : null);

    // Add ourselves to new object.
    if (m_object instanceof ProcessBillOfMaterials)
    {
      m_object.addKeyedStatusListener(this);
      m_object.addClientObjectListener(this);
      // Open is enabled only when the bill has a produced part; otherwise it stays disabled from
      // the detach step above.
      Part part = m_object.getPartProduced();
      if (part != null)
      {
        tbPart.setToolTipText("Open "+part.toString());
        tbPart.setEnabled(true);
      }
    }
  }

  /**
   * Resolves the drop point to a model object: tree path, then node, then its user object. A point
   * outside every row gives no path, so dropped stays null, and doDrop treats that like a drop on
   * the bill itself.
   */
  public void drop(DropTargetDropEvent event)
  {
    try
    {
      Object dragged = TransferableAdapter.toObject(event.getTransferable());
      Object dropped = tree.getPathForLocation(event.getLocation().x, event.getLocation().y);
      if (dropped instanceof TreePath)
      {
        dropped = ((TreePath)dropped).getLastPathComponent();
      }
      // The Object[] user object is the alternates node that init adds under a BOM item.
      if (dropped instanceof TreeNodeAdapter && ((TreeNodeAdapter)dropped).getUserObject() instanceof Object[])
      {
        // A drop on the alternates node goes to the owning process bom item.
        dropped = ((TreeNodeAdapter)dropped).getParent();
      }
      if (dropped instanceof TreeNodeAdapter)
      {
        dropped = ((TreeNodeAdapter)dropped).getUserObject();
      }
      if (canDrop(dropped, dragged))
      {
        event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
        doDrop(dropped, dragged);
        event.dropComplete(true);
      }
      else
      {
        event.rejectDrop();
      }
    }
    catch (Exception exception)
    {
      EventLog.dispatchException(exception, this, "drop(...)");
    }
  }
  /**
   * The target is not inspected here, only the dragged content; where a valid item lands is
   * decided in doDrop. Example: a list of a Part with key 5 and a Part with key 0 fails on the
   * second element and the whole drop is rejected; an empty list passes and then adds nothing.
   */
  protected boolean canDrop(Object dropped, Object dragged)
  {
    if (m_object == null)
    {
      return false;
    }
    else
    if (dragged instanceof List)
    {
      boolean result = true;
      // The loop body is empty: each element is checked in the update clause, and the condition
      // stops at the first false.
      for (ListIterator i = ((List)dragged).listIterator(); i.hasNext() && result; result &= canDrop(dropped, i.next()));
      return result;
    }
    else
    if (dragged instanceof Keyed && ((Keyed)dragged).getKey() <= 0)
    {
      return false;
    }
    else
    if (dragged instanceof Part)
    {
      return true;
    }
    else
    if (dragged instanceof WorkInstruction)
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  /**
   * A Part dropped on a BOM item or an alternate group becomes an alternate there. On anything
   * else (the root, a part node, a text node or empty space) it becomes a new BOM item of the
   * bill. Each result is selected, so a dropped list ends with its last added object selected. A
   * WorkInstruction is added as a reference of the bill whatever the target.
   */
  protected void doDrop(Object dropped, Object dragged) throws Exception
  {
    if (dragged instanceof List)
    {
      for (ListIterator i = ((List)dragged).listIterator(); i.hasNext(); doDrop(dropped, i.next()));
    }
    else
    if (dragged instanceof Part)
    {
      Part part = (Part)dragged;
      if (dropped instanceof ProcessBomItem)
      {
        setSelected(((ProcessBomItem)dropped).addAlternatePart(part));
      }
      else
      if (dropped instanceof AlternatePartGroup)
      {
        setSelected(((AlternatePartGroup)dropped).addAlternatePart(part));
      }
      else
      if (m_object != null)
      {
        setSelected(m_object.addBomItem(part));
      }
    }
    else
    if (dragged instanceof WorkInstruction)
    {
      ReferenceSupport.get(m_object).addReference(dragged);
    }
  }

  /**
   * A double-click on the bill or on a Part node sends an edit event with the same code that
   * doOpen uses; other nodes ignore it.
   */
  private void _mouseClicked(MouseEvent event)
  {
    if (event.getClickCount() > 1)
    {
      Object userObject = tree.getLastSelectedPathComponent();
      // Nothing selected, or a node that is not a DefaultMutableTreeNode, yields null and no
      // event.
      userObject = (userObject instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode)userObject).getUserObject() : null;
      if (userObject instanceof ProcessBillOfMaterials || userObject instanceof Part)
      {
        invoke(new EditEvent(userObject, 0));
      }
    }
  }
  /**
   * Example: selecting an alternate part enables only Delete; selecting a group enables New
   * Alternate Part and Delete but not New Group, so the toolbar cannot create a group inside a
   * group. Text and array nodes fire no select event, because only AbstractClient user objects do.
   */
  private void _valueChanged(TreeSelectionEvent event)
  {
    Object userObject = tree.getLastSelectedPathComponent();
    userObject = (userObject instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode)userObject).getUserObject() : null;
    // Adding an alternate part or group to an Object[] is ok, because the Object[] is of ALTERNATE PARTS
    // to a Process BOM Item.
    tbNewAltPart.setEnabled(userObject instanceof ProcessBomItem || userObject instanceof AlternatePartGroup || userObject instanceof Object[]);
    tbNewAltPartGroup.setEnabled(userObject instanceof ProcessBomItem || userObject instanceof Object[]);
    tbDelete.setEnabled(userObject instanceof ProcessBomItem || userObject instanceof AlternatePart || userObject instanceof AlternatePartGroup || userObject instanceof Object[]);
    if (userObject instanceof AbstractClient)
    {
      invoke(new SelectEvent(userObject));
    }
  }
  /**
   * Returns the selected node's user object, the raw selected component if it is not a
   * TreeNodeAdapter, or null when nothing is selected.
   */
  private Object getSelected()
  {
    Object object = tree.getLastSelectedPathComponent();
    if (object instanceof TreeNodeAdapter)
    {
      object = ((TreeNodeAdapter)object).getUserObject();
    }
    return object;
  }
  /**
   * Leaves the selection unchanged when the object is not found in the tree. Assumes a
   * TreeModelAdapter is installed, which holds whenever m_object is non-null.
   */
  private void setSelected(Object object)
  {
    TreePath path = ((TreeModelAdapter)tree.getModel()).getTreePath(object);
    if (path != null)
    {
      tree.setSelectionPath(path);
    }
  }
  /**
   * Opens a modal part chooser; only the OK button returns OK_OPTION, so closing the dialog adds
   * nothing.
   */
  private void doNewBomItem()
  {
    if (m_object == null)
    {
      return;
    }
    SelectorPanel panel = new SelectorPanel(m_object.getServerImpl(), Part.class);
    if (JOptionPane.showOptionDialog(this, new Object[]{ panel }, "New "+ClassUtility.getDisplayName(ProcessBomItem.class), JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null) == JOptionPane.OK_OPTION)
    {
      Part part = (Part)panel.getResult();
      setSelected(m_object.addBomItem(part));
    }
  }
  /**
   * Target resolution follows drop: a selected alternates node is replaced by its owning BOM item.
   * Any failure while adding is logged, not rethrown.
   */
  private void doNewAlternatePart()
  {
    if (m_object == null)
    {
      return;
    }
    SelectorPanel panel = new SelectorPanel(m_object.getServerImpl(), Part.class);
    if (JOptionPane.showOptionDialog(this, new Object[]{ panel }, "New "+ClassUtility.getDisplayName(AlternatePart.class), JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null) == JOptionPane.OK_OPTION)
    {
      try
      {
        Part part = (Part)panel.getResult();
        Object parent = getSelected();
        if (parent instanceof Object[])
        {
          // The Object[] is an array of alternate parts or groups of the parent process bom item.
          // The parent of the organizer is the process bom item.
          parent = tree.getLastSelectedPathComponent();
          if (parent instanceof TreeNodeAdapter)
          {
            parent = ((TreeNodeAdapter)parent).getParent();
          }
          if (parent instanceof TreeNodeAdapter)
          {
            parent = ((TreeNodeAdapter)parent).getUserObject();
          }
        }
        // Any other selection, such as the root or a part node, adds nothing, even after the
        // dialog was confirmed.
        if (parent instanceof ProcessBomItem)
        {
          setSelected(((ProcessBomItem)parent).addAlternatePart(part));
        }
        else
        if (parent instanceof AlternatePartGroup)
        {
          setSelected(((AlternatePartGroup)parent).addAlternatePart(part));
        }
      }
      catch (Throwable exception)
      {
        EventLog.dispatchException(exception, this, "doNewAlternatePart()");
      }
    }
  }
  /**
   * No dialog is shown; only a BOM item, selected directly or through its alternates node,
   * receives the new empty group, so a selected group adds nothing.
   */
  private void doNewAlternatePartGroup()
  {
    if (m_object == null)
    {
      return;
    }
    try
    {
      Object parent = getSelected();
      if (parent instanceof Object[])
      {
        // The Object[] is an array of alternate parts or groups of the parent process bom item.
        // The parent of the organizer is the process bom item.
        parent = tree.getLastSelectedPathComponent();
        if (parent instanceof TreeNodeAdapter)
        {
          parent = ((TreeNodeAdapter)parent).getParent();
        }
        if (parent instanceof TreeNodeAdapter)
        {
          parent = ((TreeNodeAdapter)parent).getUserObject();
        }
      }
      if (parent instanceof ProcessBomItem)
      {
        setSelected(((ProcessBomItem)parent).addAlternatePartGroup());
      }
    }
    catch (Throwable exception)
    {
      EventLog.dispatchException(exception, this, "doNewAlternatePartGroup()");
    }
  }
  /**
   * Removes the selected object from its owner and then selects that owner. A BOM item is removed
   * only if this bill is its parent.
   */
  private void doDelete()
  {
    if (m_object == null)
    {
      return;
    }
    Object object = getSelected();
    if (object instanceof ProcessBomItem)
    {
      // Only items owned by this bill of materials are removed.
      ProcessBomItem bomItem = (ProcessBomItem)object;
      if (bomItem.getParent() == m_object)
      {
        m_object.removeBomItem(bomItem);
        setSelected(m_object);
      }
    }
    else
    if (object instanceof AlternatePart)
    {
      Keyed parent = ((AlternatePart)object).getParent();
      if (parent instanceof ProcessBomItem)
      {
        ((ProcessBomItem)parent).removeAlternate((AlternatePart)object);
        setSelected(parent);
      }
      else
      if (parent instanceof AlternatePartGroup)
      {
        ((AlternatePartGroup)parent).removeAlternatePart((AlternatePart)object);
        setSelected(parent);
      }
    }
    else
    if (object instanceof AlternatePartGroup)
    {
      Keyed parent = ((AlternatePartGroup)object).getParent();
      if (parent instanceof ProcessBomItem)
      {
        ((ProcessBomItem)parent).removeAlternate((AlternatePartGroup)object);
        setSelected(parent);
      }
    }
    else
    if (object instanceof Object[])
    {
      // Elements may be a mix of alternate parts and groups; each element whose parent is a BOM
      // item is removed from that item.
      Object[] groups = (Object[])object;
      Keyed parent = null;
      for (int i=0; i < groups.length; i++)
      {
        if (groups[i] instanceof AlternatePart)
        {
          parent = ((AlternatePart)groups[i]).getParent();
          if (parent instanceof ProcessBomItem)
          {
            ((ProcessBomItem)parent).removeAlternate((AlternatePart)groups[i]);
          }
        }
        else
        if (groups[i] instanceof AlternatePartGroup)
        {
          parent = ((AlternatePartGroup)groups[i]).getParent();
          if (parent instanceof ProcessBomItem)
          {
            ((ProcessBomItem)parent).removeAlternate((AlternatePartGroup)groups[i]);
          }
        }
      }
      // Selects the parent of the last element examined. Example: an alternates node holding part
      // A and group G, both under item I, removes both and selects I.
      setSelected(parent);
    }
  }

  /**
   * Sends the edit event with code 0, the same code a double-click uses.
   */
  private void doOpen(Keyed object)
  {
    invoke(new EditEvent(object, 0));
  }
  /**
   * Sends the edited bill with code 16 to the edit listeners.
   */
  private void doClose()
  {
    invoke(new EditEvent(getObject(), 16));
  }

  /**
   * Wires each toolbar button to its action and the tree to the drop, click and selection
   * handlers. tbPart is not disabled here, so its listener checks m_object itself.
   */
  private void initForm()
  {
    tbNewBomItem.setToolTipText("New "+ClassUtility.getDisplayName(ProcessBomItem.class)+"...");
    tbNewBomItem.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        doNewBomItem();
      }
    });
    tbNewAltPart.setEnabled(false);
    tbNewAltPart.setToolTipText("New "+ClassUtility.getDisplayName(AlternatePart.class)+"...");
    tbNewAltPart.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        doNewAlternatePart();
      }
    });
    tbNewAltPartGroup.setEnabled(false);
    tbNewAltPartGroup.setToolTipText("New "+ClassUtility.getDisplayName(AlternatePartGroup.class));
    tbNewAltPartGroup.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        doNewAlternatePartGroup();
      }
    });
    tbDelete.setEnabled(false);
    tbDelete.setToolTipText("Delete");
    tbDelete.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        doDelete();
      }
    });
    tbPart.setToolTipText("Open");
    tbPart.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        if (m_object != null)
        {
          doOpen(m_object.getPartProduced());
        }
      }
    });
    tbClose.setToolTipText("Close");
    tbClose.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        doClose();
      }
    });

    toolBar.setFloatable(false);
    toolBar.add(tbNewBomItem);    toolBar.addSeparator();
    toolBar.add(tbNewAltPart);
    toolBar.add(tbNewAltPartGroup);   toolBar.addSeparator();
    toolBar.add(tbDelete);            toolBar.addSeparator();
    toolBar.add(tbPart);              toolBar.addSeparator();
    toolBar.add(tbClose);

    tree.setCellRenderer(new TreeCellRenderer());
    // Only drop is overridden; whether to accept is decided by canDrop when the drop happens.
    tree.setDropTarget(new DropTarget(tree, new DropTargetAdapter()
    {
      public void drop(DropTargetDropEvent event)
      {
        ProcessBomEditor.this.drop(event);
      }
    }));
    // Single selection means getLastSelectedPathComponent is the one node that every toolbar
    // action and handler works on.
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.setShowsRootHandles(true);
    tree.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent event)
      {
        ProcessBomEditor.this._mouseClicked(event);
      }
    });
    tree.addTreeSelectionListener(new TreeSelectionListener()
    {
      public void valueChanged(TreeSelectionEvent event)
      {
        ProcessBomEditor.this._valueChanged(event);
      }
    });

    setLayout(new BorderLayout());
    add(toolBar, BorderLayout.NORTH);
    add(new JScrollPane(tree), BorderLayout.CENTER);
  }

  /**
   * Label text comes from each node's toString; the icon is replaced only for AbstractClient user
   * objects that IconFactory has an image for, otherwise the default folder or leaf icon stays.
   */
  class TreeCellRenderer extends DefaultTreeCellRenderer
  {
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
      Component component = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
      value = (value instanceof TreeNodeAdapter) ? ((TreeNodeAdapter)value).getUserObject() : value;
      Icon icon = (value instanceof AbstractClient) ? IconFactory.getDefaultImage(value.getClass()) : null;
      if (icon != null) setIcon(icon);
      return component;
    }
  }

  /**
   * A null children field means not yet built; getChildCount and getChildAt build it on demand,
   * and change notifications reset it to null.
   */
  class TreeNodeAdapter extends DefaultMutableTreeNode implements ClientObjectListener, PropertyChangeListener
  {
    TreeNodeAdapter(Object userObject)
    {
      setUserObject(userObject);
    }

    /**
     * Moves both listeners from the old user object to the new one, so a node is only ever
     * registered on its current object; clear sets null to unregister completely. The constructor
     * goes through here too.
     */
    public void setUserObject(Object userObject)
    {
      Object prev = getUserObject();
      if (prev instanceof AbstractClient)
      {
        ((AbstractClient)prev).removeClientObjectListener(this);
        ((AbstractClient)prev).removePropertyChangeListener(this);
      }
      super.setUserObject(userObject);
      Object next = getUserObject();
      if (next instanceof AbstractClient)
      {
        ((AbstractClient)next).addClientObjectListener(this);
        ((AbstractClient)next).addPropertyChangeListener(this);
      }
    }

    /**
     * A name change only repaints this node. A part number or revision change on a BOM item throws
     * the children away, because the first child's text comes from those values;
     * nodeStructureChanged makes the tree ask again, which rebuilds them.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
      if ("name".equals(event.getPropertyName()))
      {
        ((TreeModelAdapter)tree.getModel()).nodeChanged(this);
      }
      else
      if (("partNumber".equals(event.getPropertyName()) || "partRevision".equals(event.getPropertyName())) && event.getSource() instanceof ProcessBomItem)
      {
        clearAllChildren();
        ((TreeModelAdapter)tree.getModel()).nodeStructureChanged(this);
      }
    }
    /**
     * Any client event on this node's object discards and rebuilds its subtree, leaving the rest
     * of the tree untouched.
     */
    public void dispatch(ClientObjectEvent event)
    {
      clearAllChildren();
      ((TreeModelAdapter)tree.getModel()).nodeStructureChanged(this);
    }

    /**
     * Builds child nodes from the user object. A bill gives its BOM items. A BOM item gives a part
     * node, or its number as text, e.g. "1234" with revision "B" gives "1234.B", or "N/A", plus
     * one alternates array node when it has any. A group gives its alternates, an alternate part
     * the same part or text rule, and an array its elements. Any other user object gets an empty
     * child list, which still counts as built.
     */
    private void init(Object userObject)
    {
      if (children == null)
      {
        List list = new Vector();
        if (userObject instanceof ProcessBillOfMaterials)
        {
          list = ((ProcessBillOfMaterials)userObject).getBomItems();
        }
        else
        if (userObject instanceof ProcessBomItem)
        {
          ProcessBomItem item = (ProcessBomItem)userObject;
          Part part = item.getPart();
          if (part != null)
          {
            list.add(part);
          }
          else
          if (item.getPartNumber() != null)
          {
            String partNumber   = item.getPartNumber();
            String partRevision = item.getPartRevision();
            if (partRevision != null)
            {
              list.add(partNumber+"."+partRevision);
            }
            else
            {
              list.add(partNumber);
            }
          }
          else
          {
            list.add("N/A");
          }
          // toArray takes a snapshot at build time, so the alternates node reflects later changes
          // only once the item's node is rebuilt.
          Vector altParts = (Vector)item.getAlternateParts();
          if (!altParts.isEmpty())
          {
            // We'll add an array of alternate parts / groups as a single node.
            list.add(altParts.toArray());
          }
        }
        else
        if (userObject instanceof AlternatePartGroup)
        {
          for (Object altPart : ((AlternatePartGroup)userObject).getAlternateParts())
          {
            list.add(altPart);
          }
        }
        else
        if (userObject instanceof AlternatePart)
        {
          AlternatePart altPart = (AlternatePart)userObject;
          Part part = altPart.getPart();
          if (part != null)
          {
            list.add(part);
          }
          else
          if (altPart.getPartNumber() != null)
          {
            String partNumber   = altPart.getPartNumber();
            String partRevision = altPart.getPartRevision();
            if (partRevision != null)
            {
              list.add(partNumber+"."+partRevision);
            }
            else
            {
              list.add(partNumber);
            }
          }
          else
          {
            list.add("N/A");
          }
        }
        else
        if (userObject instanceof Object[])
        {
          Object[] objects = (Object[])userObject;
          for (int i=0; i<objects.length; i++)
          {
            list.add(objects[i]);
          }
        }

        // Sets parent and children directly instead of calling add; from here on a non-null vector
        // marks the node as built.
        children = new Vector(list.size());
        for (ListIterator i = list.listIterator(); i.hasNext(); )
        {
          TreeNodeAdapter node = new TreeNodeAdapter(i.next());
          node.setParent(this);
          children.addElement(node);
        }
      }
    }
    /**
     * Clears each built descendant first so it unregisters its listeners, then resets children to
     * null so the next query rebuilds them. A node never built returns at once.
     */
    protected void clearAllChildren()
    {
      if (children == null) return;
      for (ListIterator i = children.listIterator(); i.hasNext(); )
      {
        ((TreeNodeAdapter)i.next()).clear();
      }
      removeAllChildren();
      children = null;
    }
    protected void clear()
    {
      clearAllChildren();
      setUserObject(null);
    }

    public int getChildCount()
    {
      if (children == null) init(getUserObject());
      return super.getChildCount();
    }
    public javax.swing.tree.TreeNode getChildAt(int index)
    {
      if (children == null) init(getUserObject());
      return super.getChildAt(index);
    }
    /**
     * BOM items always show an expand handle. For other nodes the inherited check counts the
     * children, which goes through getChildCount and so builds them.
     */
    public boolean isLeaf()
    {
      if (getUserObject() instanceof ProcessBomItem) return false;
      return super.isLeaf();
    }
    /**
     * Example: a group with three alternates reads as its own text plus " (3)"; an alternate
     * inside a group reads as "<partNumber> of <groupName>"; an alternate directly under an item
     * falls through to the default text.
     */
    public String toString()
    {
      Object userObject = getUserObject();
      if (userObject instanceof AlternatePartGroup)
      {
        return super.toString()+" ("+((AlternatePartGroup)userObject).getAlternateParts().size()+")";
      }
      else
      if (userObject instanceof AlternatePart)
      {
        Keyed parent = ((AlternatePart)userObject).getParent();
        if (parent instanceof AlternatePartGroup)
        {
          return ((AlternatePart)userObject).getPartNumber()+" of "+parent.getName();
        }
      }
      else
      if (userObject != null && userObject.getClass().isArray())
      {
        Object[] list = (Object[])userObject;
        // The owning node's user object decides the label; a node with no parent gets the fallback
        // text.
        Object parent = getParent() instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)getParent()).getUserObject() : null;

        if (parent instanceof ProcessBomItem)
        {
          return "Alternates for "+((ProcessBomItem)parent).toString()+" ("+list.length+")";
        }
        else
        {
          // Arrays built by init come from Vector.toArray, so their component type is Object.
          return ClassUtility.getCollectionString(userObject.getClass().getComponentType())+" ("+list.length+")";
        }
      }
      return super.toString();
    }
  }
  class TreeModelAdapter extends DefaultTreeModel
  {
    TreeModelAdapter(TreeNodeAdapter root)
    {
      super(root);
    }
    /**
     * Searches depth-first, checking the node itself and then its children from last to first, and
     * matches by identity, so an equal but distinct object does not match. getChildCount builds
     * unbuilt nodes, so a search that finds nothing builds the whole tree.
     */
    Object find(Object node, Object userObject)
    {
      // Recurse tree to find matching user object.
      Object matched = (node instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode)node).getUserObject() == userObject) ? node : null;
      if (matched == null)
      {
        for (int i=getChildCount(node)-1; i>=0 && matched == null; i--)
        {
          matched = find(getChild(node, i), userObject);
        }
      }
      return matched;
    }
    /**
     * Returns null when the object is not in the tree, which setSelected treats as nothing to
     * select.
     */
    TreePath getTreePath(Object object)
    {
      TreeNode node = (TreeNode)find(getRoot(), object);
      return (node != null) ? new TreePath(getPathToRoot(node)) : null;
    }
  }
}
