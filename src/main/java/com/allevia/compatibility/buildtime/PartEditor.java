/*
 * Edits the alternates of one Part as a tree whose nodes are built only when first asked for. The
 * root wraps the Part. Its one child, when any alternates exist, is an array of them. Groups
 * expand into their alternate parts, and each alternate part expands into its resolved Part or a
 * text label. setObject swaps listeners and replaces the model. Nodes listen to their own client
 * objects and drop their children on changes, so the tree rebuilds on next access. Toolbar
 * buttons, double-click, selection and drag-and-drop call add or remove methods on the Part or a
 * group, then reselect the result by searching the model.
 */
package com.allevia.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.AlternatePart;
import com.allevia.compatibility.client.AlternatePartGroup;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Part;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;

import java.awt.Component;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.util.EventListener;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class PartEditor
	extends javax.swing.JPanel
	implements com.allevia.core.IEditor
	, IEditEvent
	, com.allevia.core.ISelectEvent
	, com.allevia.client.event.ClientObjectListener
	, com.allevia.client.event.KeyedStatusListener
{
	/**
	 * The Part being shown, or null. setObject is the only place that assigns it, moving the
	 * editor's listener registrations from the old object to the new one.
	 */
	private Part m_object = null;
	/**
	 * One list holds both edit and select listeners, each keyed by its listener interface so the
	 * two invoke methods fetch only their own kind.
	 */
	private javax.swing.event.EventListenerList m_listeners = new javax.swing.event.EventListenerList();

	javax.swing.JToolBar toolBar = new javax.swing.JToolBar();
	javax.swing.JButton tbNewAltPart = new ToolBarButton(AlternatePart.class);
	javax.swing.JButton tbNewAltPartGroup = new ToolBarButton(AlternatePartGroup.class);
	javax.swing.JButton tbDelete = new ToolBarButton("images/btnDelete.gif");
	javax.swing.JButton tbClose = new ToolBarButton("Close", "images/btnClose.gif");

	javax.swing.JTree tree = new javax.swing.JTree();

public PartEditor()
{
	initForm();
}

// -------------------------------------------------------------------------
// ClientObjectListener
// -------------------------------------------------------------------------
public void dispatch(ClientObjectEvent event)
{
	// Re-applying the current object tears down every node and builds a fresh model, so any change
	// to the Part shows up in full, at the cost of losing expansion and selection.
	setObject(getObject());
}

// -------------------------------------------------------------------------
// KeyedStatusListener
// -------------------------------------------------------------------------
public void objectSaved(com.allevia.client.event.KeyedStatusEvent event)
{
	setObject(getObject());
}

public void objectRefreshed(com.allevia.client.event.KeyedStatusEvent event)
{
	setObject(getObject());
}

public void objectDeleted(com.allevia.client.event.KeyedStatusEvent event)
{
	// A deleted Part empties the editor: the tree model becomes null and no listeners stay
	// registered.
	setObject(null);
}

// -------------------------------------------------------------------------
// IEditEvent implementation
// -------------------------------------------------------------------------
public void addEventListener(IEditEventListener listener)
{
	m_listeners.add(IEditEventListener.class, listener);
}

public void removeEventListener(IEditEventListener listener)
{
	m_listeners.remove(IEditEventListener.class, listener);
}

private void invoke(EditEvent event)
{
	EventListener listeners[] = m_listeners.getListeners(IEditEventListener.class);
	// Walks the array from the end, so the most recently added listener is told first.
	for (int i = listeners.length - 1; i >= 0; i--)
		((IEditEventListener)listeners[i]).onEditEvent(event);
}

// -------------------------------------------------------------------------
// ISelectEvent implementation
// -------------------------------------------------------------------------
public void addEventListener(ISelectEventListener listener)
{
	m_listeners.add(ISelectEventListener.class, listener);
}

public void removeEventListener(ISelectEventListener listener)
{
	m_listeners.remove(ISelectEventListener.class, listener);
}

private void invoke(SelectEvent event)
{
	EventListener listeners[] = m_listeners.getListeners(ISelectEventListener.class);
	for (int i = listeners.length - 1; i >= 0; i--)
		((ISelectEventListener)listeners[i]).onSelectEvent(event);
}

// -------------------------------------------------------------------------
// IEditor implementation
// -------------------------------------------------------------------------
public Object getObject() { return m_object; }
public void setObject(Object object)
{
	// Also works as a null check, since m_object is always a Part or null.
	if (m_object instanceof Part)
	{
		m_object.removeClientObjectListener(this);
		m_object.removeKeyedStatusListener(this);
	}

	// Clearing the old root first detaches every expanded node from its client object, so the old
	// nodes stop reacting to events once the model is replaced.
	Object root = (tree.getModel() != null) ? tree.getModel().getRoot() : null;
	if (root instanceof TreeNodeAdapter)
		((TreeNodeAdapter)root).clear();

	// The argument must be a Part or null. Any other type throws ClassCastException here, after
	// the old tree has already been cleared.
	m_object = (Part)object;
	tree.setModel((m_object != null) ? new TreeModelAdapter(new TreeNodeAdapter(m_object)) : null);

	if (m_object instanceof Part)
	{
		m_object.addKeyedStatusListener(this);
		m_object.addClientObjectListener(this);
	}
}

// -------------------------------------------------------------------------
// D&D
// -------------------------------------------------------------------------
public void drop(java.awt.dnd.DropTargetDropEvent event)
{
	try
	{
		// Get the dropped data and the drop location node
		Object data = TransferableAdapter.toObject(event.getTransferable());
		// getPathForLocation gives null over empty space, so the target stays null and doDrop then
		// adds to the edited Part.
		Object dropObject = tree.getPathForLocation(event.getLocation().x, event.getLocation().y);
		if (dropObject instanceof javax.swing.tree.TreePath)
			dropObject = ((javax.swing.tree.TreePath)dropObject).getLastPathComponent();
		// The drop target is unwrapped from path to node to user object, so canDrop and doDrop see
		// domain objects.
		if (dropObject instanceof TreeNodeAdapter)
			dropObject = ((TreeNodeAdapter)dropObject).getUserObject();

		// Check if drop allowed
		if (canDrop(dropObject, data))
		{
			event.acceptDrop(java.awt.dnd.DnDConstants.ACTION_COPY_OR_MOVE);
			doDrop(dropObject, data);
			event.dropComplete(true);
		}
		else
		{
			event.rejectDrop();
		}
	}
	catch (Exception ex)
	{
		com.allevia.core.eventlog.EventLog.dispatchException(ex, this, "drop(...)");
	}
}

/**
 * Only the dropped data decides the answer; the target is ignored apart from being passed into
 * recursive calls.
 */
protected boolean canDrop(Object target, Object data)
{
	if (m_object == null)
		return false;

	if (data instanceof List)
	{
		boolean result = true;
		// A list is accepted only if every element is. For example, [Part with key 5, Part with
		// key 0] stops at the second element and returns false. Nested lists recurse.
		for (java.util.ListIterator it = ((List)data).listIterator(); it.hasNext() && result; )
			result = result & canDrop(target, it.next());
		return result;
	}

	// Keyed objects with a key of zero or less are refused before the Part check.
	if (data instanceof Keyed && ((Keyed)data).getKey() <= 0)
		return false;

	if (data instanceof Part)
		return true;

	return false;
}

/**
 * Adds each dropped Part as an alternate. Drops on a group add to that group; drops on any other
 * node, or on empty space, add to the edited Part. Selection moves to each new alternate in turn,
 * ending on the last.
 */
protected void doDrop(Object target, Object data) throws Exception
{
	if (data instanceof List)
	{
		for (java.util.ListIterator it = ((List)data).listIterator(); it.hasNext(); )
			doDrop(target, it.next());
	}
	else if (data instanceof Part)
	{
		Part part = (Part)data;
		if (target instanceof AlternatePartGroup)
			setSelected(((AlternatePartGroup)target).addAlternatePart(part));
		else if (m_object != null)
			setSelected(m_object.addAlternatePart(part));
	}
}

// -------------------------------------------------------------------------
// Private stuff
// -------------------------------------------------------------------------
class TreeCellRenderer extends DefaultTreeCellRenderer
{
	/**
	 * The returned component is this renderer, so calling setIcon after super still changes what
	 * is painted. Only AbstractClient user objects get a class-specific icon when the factory
	 * gives one; others keep the default folder or leaf icon.
	 */
	public Component getTreeCellRendererComponent(javax.swing.JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean f)
	{
		Component c = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, f);

		if (value instanceof TreeNodeAdapter)
			value = ((TreeNodeAdapter)value).getUserObject();

		Icon icon = (value instanceof com.allevia.compatibility.client.AbstractClient)	? IconFactory.getDefaultImage(value.getClass()) : null;
		if (icon != null)
			setIcon(icon);

		return c;
	}
}

/**
 * A node that builds its children from its user object on first demand, and listens to that object
 * when it is an AbstractClient.
 */
class TreeNodeAdapter extends DefaultMutableTreeNode
	implements com.allevia.client.event.ClientObjectListener
	, java.beans.PropertyChangeListener
{
	TreeNodeAdapter(Object userObject)
	{
		setUserObject(userObject);
	}

	/**
	 * Moves both listener registrations from the previous user object to the new one. clear()
	 * relies on this, passing null to detach.
	 */
	public void setUserObject(Object userObject)
	{
		// Remove listener
		Object object = getUserObject();
		if (object instanceof AbstractClient)
		{
			((AbstractClient)object).removeClientObjectListener(this);
			((AbstractClient)object).removePropertyChangeListener(this);
		}

		super.setUserObject(userObject);

		// Add listener
		object = getUserObject();
		if (object instanceof AbstractClient)
		{
			((AbstractClient)object).addClientObjectListener(this);
			((AbstractClient)object).addPropertyChangeListener(this);
		}
	}

    public void propertyChange(java.beans.PropertyChangeEvent event)
    {
		// A name change only repaints this node. Number or revision changes on a Part rebuild its
		// children, because an alternate part's label depends on those values.
		if ("name".equals(event.getPropertyName()))
			((TreeModelAdapter)tree.getModel()).nodeChanged(this);
		else if (("partNumber".equals(event.getPropertyName()) || "partRevision".equals(event.getPropertyName())) && event.getSource() instanceof Part)
		{
			clearAllChildren();
			((TreeModelAdapter)tree.getModel()).nodeStructureChanged(this);
		}
    }

	public void dispatch(ClientObjectEvent event)
	{
		// Any client object event discards this node's subtree and reports a structure change, so
		// the children are rebuilt from current data on next access.
		clearAllChildren();
		((TreeModelAdapter)tree.getModel()).nodeStructureChanged(this);
	}

	/**
	 * Runs only while children is null. The identity test against m_object marks the root. Values
	 * that match no branch, such as the label strings, get an empty child list.
	 */
	private void init(Object object)
	{
		if (children == null)
		{
			List nodes = new Vector();
			if (m_object == object)
			{
				// getAlternateParts must return a Vector here.
				Vector v = (Vector)m_object.getAlternateParts();
				if (!v.isEmpty())
					nodes.add(v.toArray());
			}
			else if (object instanceof AlternatePartGroup)
			{
				for (AlternatePart alt : ((AlternatePartGroup)object).getAlternateParts())
					nodes.add(alt);
			}
			else if (object instanceof AlternatePart)
			{
				AlternatePart ap = (AlternatePart)object;
				Part part = ap.getPart();
				if (part != null)
					nodes.add(part);
				else if (ap.getPartNumber() != null)
				{
					// Without a resolved Part the label is built from number and revision. For
					// example, "A100" with revision "B" gives "A100.B", and with no revision just
					// "A100". With no number at all the label is "N/A".
					String number = ap.getPartNumber();
					String revision = ap.getPartRevision();
					if (revision != null)
						nodes.add(number + "." + revision);
					else
						nodes.add(number);
				}
				else
					nodes.add("N/A");
			}
			else if (object instanceof Object[])
				for (int i = 0; i < ((Object[])object).length; i++)
					nodes.add(((Object[])object)[i]);

			// children becomes non-null even when empty, which stops init from running again until
			// clearAllChildren resets it to null.
			children = new Vector(nodes.size());
			for (java.util.ListIterator it = nodes.listIterator(); it.hasNext(); )
			{
				TreeNodeAdapter node = new TreeNodeAdapter(it.next());
				node.setParent(this);
				children.addElement(node);
			}
		}
	}

	/**
	 * Descendants are cleared before removeAllChildren so each one detaches its listeners while
	 * still reachable. Setting children to null afterwards makes the next count or child access
	 * rebuild the subtree.
	 */
	protected void clearAllChildren()
	{
		if (children == null)
			return;

		for (java.util.ListIterator it = children.listIterator(); it.hasNext(); )
			((TreeNodeAdapter)it.next()).clear();
		removeAllChildren();

		children = null;
	}

	protected void clear()
	{
		clearAllChildren();
		setUserObject(null);
	}

    /**
     * Overridden so JTree's first query about this node triggers the lazy build.
     */
    public int getChildCount()
    {
		if (children == null)
			init(getUserObject());
        return super.getChildCount();
    }

    public javax.swing.tree.TreeNode getChildAt(int index)
    {
		if (children == null)
			init(getUserObject());
        return super.getChildAt(index);
    }

	/**
	 * Groups show their text plus a member count, such as " (3)". An alternate part inside a group
	 * shows "<part number> of <group name>". The array child of a Part shows "Alternates for <part
	 * number> (n)", and other arrays show a collection label for their element type.
	 */
	public String toString()
	{
		Object object = getUserObject();
		if (object instanceof AlternatePartGroup)
			return super.toString() + " (" + ((AlternatePartGroup)object).getAlternateParts().size() + ")";
		if (object instanceof AlternatePart)
		{
			Keyed parent = ((AlternatePart)object).getParent();
			if (parent instanceof AlternatePartGroup)
				return ((AlternatePart)object).getPartNumber() + " of " + parent.getName();
		}
		else if (object != null && object.getClass().isArray())
		{
 			Object[] array = (Object[])object;
 			Object parent = (getParent() instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode)getParent()).getUserObject() : null;
 			if (parent instanceof Part)
  				return "Alternates for " + ((Part)parent).getPartNumber() + " (" + array.length + ")";
			return ClassUtility.getCollectionString(object.getClass().getComponentType()) + " (" + array.length + ")";
		}
		return super.toString();
	}
}

class TreeModelAdapter extends javax.swing.tree.DefaultTreeModel
{
	TreeModelAdapter(TreeNodeAdapter rootNode)
	{
		super(rootNode);
	}

	/**
	 * Depth-first search comparing user objects by identity, scanning children from last to first
	 * and returning the first match. getChildCount forces the lazy build, so a search can expand
	 * the whole tree.
	 */
	Object find(Object object, Object target)
	{
		if (object instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode)object).getUserObject() == target)
			return object;
		for (int child = getChildCount(object); --child >= 0; )
		{
			Object found = find(getChild(object, child), target);
			if (found != null)
				return found;
		}
		return null;
	}

	TreePath getTreePath(Object object)
	{
		TreeNode node = (TreeNode)find(getRoot(), object);
		// Returns null when the object has no node, which setSelected treats as "leave the
		// selection alone".
		return (node != null) ? new TreePath(getPathToRoot(node)) : null;
	}
}

private void _mouseClicked(java.awt.event.MouseEvent event)
{
	// Edit?
	if (event.getClickCount() > 1)
	{
		Object selected = tree.getLastSelectedPathComponent();
		Object object = (selected instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode)selected).getUserObject() : null;
		if (object instanceof Part)
			invoke(new EditEvent(object, 0));
	}
}
		
private void _valueChanged(javax.swing.event.TreeSelectionEvent event)
{
	Object selected = tree.getLastSelectedPathComponent();
	Object object = (selected instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode)selected).getUserObject() : null;
	// Delete is enabled only for nodes doDelete can act on: alternate parts, groups and the array
	// node.
	tbDelete.setEnabled((object instanceof AlternatePart) || (object instanceof AlternatePartGroup) || (object instanceof Object[]));
	if (object instanceof AbstractClient)
		invoke(new com.allevia.core.SelectEvent(object));
}

/**
 * Gives the selected node's user object, or null when nothing is selected.
 */
private Object getSelected()
{
	Object selected = tree.getLastSelectedPathComponent();
	if (selected instanceof TreeNodeAdapter)
		selected = ((TreeNodeAdapter)selected).getUserObject();
	return selected;
}

private void setSelected(Object object)
{
	javax.swing.tree.TreePath path = ((TreeModelAdapter)tree.getModel()).getTreePath(object);
	if (path != null)
		tree.setSelectionPath(path);
}

private void doNewAlternatePart()
{
	if (m_object == null)
		return;

	SelectorPanel selector = new SelectorPanel(m_object.getServerImpl(), Part.class);
	Object[] objects = new Object[] { selector };
	// With DEFAULT_OPTION and no custom options the dialog shows a single OK button, and only that
	// answer proceeds.
	if (JOptionPane.showOptionDialog(this, objects, "New " + ClassUtility.getDisplayName(AlternatePart.class), JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null) == JOptionPane.OK_OPTION)
	{
		try
		{
			// A null or non-Part result fails inside the try, and the error is sent to the event
			// log.
			Part part = (Part)selector.getResult();
			Object selected = getSelected();
			// The new alternate goes into the selected group when there is one, otherwise onto the
			// edited Part.
			if (selected instanceof AlternatePartGroup)
				setSelected(((AlternatePartGroup)selected).addAlternatePart(part));
			else
				setSelected(m_object.addAlternatePart(part));
		}
		catch (Throwable ex)
		{
			com.allevia.core.eventlog.EventLog.dispatchException(ex, this, "doNewAlternatePart()");
		}
	}
}

private void doNewAlternatePartGroup()
{
	if (m_object == null)
		return;

	try
	{
		setSelected(m_object.addAlternatePartGroup());
	}
	catch (Throwable ex)
	{
		com.allevia.core.eventlog.EventLog.dispatchException(ex, this, "doNewAlternatePartGroup()");
	}
}

private void doDelete()
{
	if (m_object == null)
		return;

	Object selected = getSelected();
	if (selected instanceof AlternatePart)
	{
		// An alternate inside a group is removed from that group and the group is reselected.
		// Otherwise it is removed from the Part itself.
		Keyed parent = ((AlternatePart)selected).getParent();
		if (parent instanceof AlternatePartGroup)
		{
			((AlternatePartGroup)parent).removeAlternatePart((AlternatePart)selected);
			setSelected(parent);
		}
		else
		{
			m_object.removeAlternate((AlternatePart)selected);
			setSelected(m_object);
		}
	}
	else if (selected instanceof AlternatePartGroup)
	{
		m_object.removeAlternate((AlternatePartGroup)selected);
		setSelected(m_object);
	}
	else if (selected instanceof Object[])
	{
		Object[] array = (Object[])selected;
		// The array node removes every alternate and group directly from the Part. Elements of
		// other types are skipped.
		for (int i = 0; i < array.length; i++)
		{
			if (array[i] instanceof AlternatePart)
				m_object.removeAlternate((AlternatePart)array[i]);
			else if (array[i] instanceof AlternatePartGroup)
				m_object.removeAlternate((AlternatePartGroup)array[i]);
		}
		setSelected(m_object);
	}
}

private void doClose()
{
	// Asks listeners to close the editor by sending an edit event with code 16 for the current
	// object.
	invoke(new EditEvent(getObject(), 16));
}

private void initForm()
{
	//
	// Actions
	//
	tbNewAltPart.setToolTipText("New " + ClassUtility.getDisplayName(AlternatePart.class) + "...");
	tbNewAltPart.addActionListener(new java.awt.event.ActionListener()
	{
		public void actionPerformed(java.awt.event.ActionEvent event) { doNewAlternatePart(); }
	});

	tbNewAltPartGroup.setToolTipText("New " + ClassUtility.getDisplayName(AlternatePartGroup.class));
	tbNewAltPartGroup.addActionListener(new java.awt.event.ActionListener()
	{
		public void actionPerformed(java.awt.event.ActionEvent event) { doNewAlternatePartGroup(); }
	});

	// Starts disabled because nothing is selected yet; _valueChanged turns it on.
	tbDelete.setEnabled(false);
	tbDelete.setToolTipText("Delete");
	tbDelete.addActionListener(new java.awt.event.ActionListener()
	{
		public void actionPerformed(java.awt.event.ActionEvent event) { doDelete(); }
	});

	tbClose.addActionListener(new java.awt.event.ActionListener()
	{
		public void actionPerformed(java.awt.event.ActionEvent event) { doClose(); }
	});

	//
	// Toolbar
	//
	toolBar.setFloatable(false);
	toolBar.add(tbNewAltPart);
	toolBar.add(tbNewAltPartGroup);
	toolBar.addSeparator();
	toolBar.add(tbDelete);
	toolBar.addSeparator();
	toolBar.add(tbClose);

	//
	// Tree
	//
	tree.setCellRenderer(new TreeCellRenderer());

	// Only drop is handled. The adapter's drag-enter and drag-over methods do nothing, so
	// acceptance is decided at drop time by canDrop.
	DropTarget dt = new DropTarget(tree, new DropTargetAdapter()
	{
		public void drop(DropTargetDropEvent event) { PartEditor.this.drop(event); }
	});
	tree.setDropTarget(dt);

	// Single selection keeps getLastSelectedPathComponent equal to the one selected node that the
	// toolbar actions act on.
	tree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
	tree.setShowsRootHandles(true);
	tree.addMouseListener(new java.awt.event.MouseAdapter()
	{
		public void mouseClicked(java.awt.event.MouseEvent event) { _mouseClicked(event); }
	});
	tree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener()
	{
		public void valueChanged(javax.swing.event.TreeSelectionEvent event) { _valueChanged(event); }
	});

	//
	// Lay'em out
	//
	setLayout(new java.awt.BorderLayout());
    add(toolBar, java.awt.BorderLayout.NORTH);
	add(new javax.swing.JScrollPane(tree), java.awt.BorderLayout.CENTER);
}
}
