/*
 * Shows one DataDictionaryClass and its elements as a tree table with Name, Editable and Hidden
 * columns, with a toolbar to add an element, remove the selected element and open the class's
 * message pack. setObject drops the previous object's listeners and tree nodes, then builds a new
 * model, table and listeners; a client-object event, save or refresh on the object rebuilds the
 * whole view through setObject again, and a delete clears it. Row selection and toolbar actions
 * reach registered select and edit listeners through one shared EventListenerList. Tree nodes
 * build their children on first query and repaint the table when a property named like a column
 * changes.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.DataDictionaryClass;
import com.allevia.compatibility.client.DataDictionaryElement;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.Keyed;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.plantops.swing.AbstractTreeTableModel;
import com.allevia.plantops.swing.JTreeTable;
import com.allevia.plantops.swing.TreeTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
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
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * Acts as editor, edit-event source, select-event source and listener on the edited object all at
 * once, so the same instance is both notified by and notifying about the DataDictionaryClass.
 */
class DataDictionaryClassControl extends JPanel implements IEditor, IEditEvent, 
	ISelectEvent, ClientObjectListener, KeyedStatusListener
{
	//|////////////////////////////////////////////////////// Member Data /////////////////////////////////////////////////////

	private DataDictionaryClass m_object = null;
	/**
	 * Holds both IEditEventListener and ISelectEventListener entries, kept apart by the class key
	 * passed on add, remove and lookup.
	 */
	private EventListenerList m_listeners = new EventListenerList();

	//|//////////////////////////////////////////////////////// Components ///////////////////////////////////////////////////

	JToolBar toolBar = new JToolBar();
	JButton tbAddElement = new ToolBarButton(DataDictionaryElement.class);
	JButton tbRemove = new ToolBarButton("images/delete.gif");
	JButton tbMessages = new ToolBarButton(DsMessages.class);

	/**
	 * Null until the first non-null setObject, then replaced with a fresh table on each later one.
	 */
	TreeTable treeTable;
	JScrollPane pane = new JScrollPane();

	//|////////////////////////////////////////////// Construction and Initialization /////////////////////////////////////

	public DataDictionaryClassControl()
		{ initForm(); }

	//| IEditor implementation

	public Object getObject()
		{ return m_object; }

	/**
	 * The first block releases the previous object before the field is overwritten; without it the
	 * old object would keep calling back into this panel.
	 */
	public void setObject(Object object)
	{
		// Also false when the field is null, so the first call skips the teardown.
		if (m_object instanceof DataDictionaryClass)
		{
			m_object.removeClientObjectListener(this);
			m_object.removeKeyedStatusListener(this);
			if (treeTable != null)
				((TreeNodeAdapter) treeTable.getTreeTableModel().getRoot()).detach();
			pane.setViewportView(null);
			toolBar.setVisible(false);
			tbMessages.setToolTipText("Open");
			tbMessages.setEnabled(false);
		}

		// A non-null argument that is not a DataDictionaryClass throws ClassCastException here,
		// after the old object is already released.
		m_object = (DataDictionaryClass) object;

		if (m_object instanceof DataDictionaryClass)
		{
			// Only the root node is built here; element nodes are created when the tree first asks
			// for children.
			TreeTableModel m = new TreeTableModelAdapter(new TreeNodeAdapter(m_object));
			treeTable = new TreeTable(m);
			treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			treeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					// Adjusting events are skipped so a mouse drag across rows fires one select
					// event, not one per row.
					if (!e.getValueIsAdjusting())
					{
						int row = treeTable.getSelectedRow();
						rowSelected(row);
					}
				}
			});

			pane.setViewportView(treeTable);
			toolBar.setVisible(true);

			// The messages button stays disabled, as set in the teardown or initForm, when the
			// class has no message pack.
			if (m_object.getMessagePack() != null)
			{
				tbMessages.setToolTipText("Open " + m_object.getMessagePack().getName());
				tbMessages.setEnabled(true);
			}

			// Listeners are added last, after the view exists, so an event cannot arrive before
			// treeTable is built.
			m_object.addKeyedStatusListener(this);
			m_object.addClientObjectListener(this);
		}
	}

	//| ClientObjectListener Implementation

	public void dispatch(ClientObjectEvent e)
		{ setObject(getObject()); }

	//| KeyedStatusListener implementation

	public void objectSaved(KeyedStatusEvent e)
		{ setObject(getObject()); }

	public void objectRefreshed(KeyedStatusEvent e)
		{ setObject(getObject()); }

	/**
	 * setObject(null) runs only the teardown branch, leaving the panel with no table and a hidden
	 * toolbar.
	 */
	public void objectDeleted(KeyedStatusEvent e)
		{ setObject(null); }

	//| IEditEvent Implementation

	public void addEventListener(IEditEventListener l)
		{ m_listeners.add(IEditEventListener.class, l); }

	public void removeEventListener(IEditEventListener l)
		{ m_listeners.remove(IEditEventListener.class, l); }

	private void invoke(EditEvent e)
	{
		Object[] l = m_listeners.getListeners(IEditEventListener.class);
		// Walks the array backwards, so the listener added last is notified first; the same order
		// holds for select events.
		for (int i = l.length - 1; i >= 0; i--)
			((IEditEventListener) l[i]).onEditEvent(e);
	}

	//| ISelectEvent Implementation

	public void addEventListener(ISelectEventListener l)
		{ m_listeners.add(ISelectEventListener.class, l); }

	public void removeEventListener(ISelectEventListener l)
		{ m_listeners.remove(ISelectEventListener.class, l); }

	private void invoke(SelectEvent e)
	{
		Object[] l = m_listeners.getListeners(ISelectEventListener.class);
		for (int i = l.length - 1; i >= 0; i--)
			((ISelectEventListener) l[i]).onSelectEvent(e);
	}

	//|////////////////////////////////////////////////////// Implementation ///////////////////////////////////////////////

	private void doAddElement()
	{
		// showInputDialog returns null on cancel; both cancel and an empty name add nothing.
		String s = JOptionPane.showInputDialog(this, "Name:");
		if (s != null && s.length() > 0)
			setSelection(m_object.addDataDictionaryElement(s));
	}

	private void doRemove()
	{
		int i = treeTable.getSelectedRow();

		if (i != -1 && m_object != null)
		{
			// Column -1 falls into the column <= 0 branch of TreeTableModelAdapter.getValueAt,
			// which returns the row's model object rather than a cell value.
			Object o = treeTable.getModel().getValueAt(i, -1);
			// The class's own row holds a DataDictionaryClass, so only element rows can be
			// removed.
			if (o instanceof DataDictionaryElement)
			{
				DataDictionaryElement elem = (DataDictionaryElement) o;
				m_object.removeDataDictionaryElement(elem);
				// After a removal the selection is reported as the class itself, as when no row is
				// selected.
				invoke(new SelectEvent(m_object));
			}
		}
	}

	private void doOpen(Keyed object)
		{ invoke(new EditEvent(object, 0)); }

	/**
	 * Row -1 means the selection was cleared; listeners are then told the class is selected, or
	 * nothing is sent when no object is set.
	 */
	private void rowSelected(int i)
	{
		if (i != -1)
		{
			Object o = treeTable.getModel().getValueAt(i, -1);
			invoke(new SelectEvent(o));
		}
		else if (m_object != null)
			invoke(new SelectEvent(m_object));
	}

	/**
	 * Scans only rows the table currently shows and compares by identity; if no row holds the
	 * object the selection is left as it was.
	 */
	private void setSelection(Object o)
	{
		for (int i = 0; i < treeTable.getModel().getRowCount(); i++)
		{
			if (treeTable.getModel().getValueAt(i, -1) == o)
			{
				treeTable.setRowSelectionInterval(i, i);
				treeTable.scrollRectToVisible(treeTable.getCellRect(i, 0, true));
				break;
			}
		}
	}

	/**
	 * The toolbar starts hidden and becomes visible only once setObject receives a
	 * DataDictionaryClass.
	 */
	private void initForm()
	{
		tbAddElement.setToolTipText("Add element");
		tbAddElement.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
				{ doAddElement(); }
		});

		tbRemove.setToolTipText("Remove");
		tbRemove.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
				{ doRemove(); }
		});

		tbMessages.setEnabled(false);
		tbMessages.setToolTipText("Open");
		tbMessages.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
				{ if (m_object != null) doOpen(m_object.getMessagePack()); }
		});

		toolBar.setFloatable(false);
		toolBar.setVisible(false);
		toolBar.add(tbAddElement);
		toolBar.addSeparator();
		toolBar.add(tbRemove);
		toolBar.addSeparator();
		toolBar.add(tbMessages);

		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);
		add(pane, BorderLayout.CENTER);
	}

	//|////////////////////////////////////////////////////// TreeCellRenderer ///////////////////////////////////////////

	class TreeCellRenderer extends DefaultTreeCellRenderer 
	{
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, 
			boolean leaf, int row, boolean hasFocus)
		{
			Component ret = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

			// Tree values arrive as TreeNodeAdapter nodes, so the wrapped model object is
			// unwrapped before choosing an icon.
			if (value instanceof TreeNodeAdapter)
				value = ((TreeNodeAdapter) value).getUserObject();

 			Icon icon = null;
 			if (value instanceof AbstractClient)
 				icon = IconFactory.getDefaultImage(value.getClass());

			// When IconFactory has no image, the default icon from the superclass renderer is
			// kept.
			if (icon != null) setIcon(icon);
			return ret;
		}
	}

	//|///////////////////////////////////////////////////////// TreeNode ///////////////////////////////////////////////

	class TreeNodeAdapter extends DefaultMutableTreeNode implements PropertyChangeListener
	{
		TreeNodeAdapter(Object userObject)
			{ setUserObject(userObject); }

		/**
		 * Recurses only into children already built; nodes never expanded have a null children
		 * vector and stop here.
		 */
		private void detach()
		{
			if (children != null)
				for (int i = 0; i < children.size(); i++)
					((TreeNodeAdapter) children.elementAt(i)).detach();
			setUserObject(null);
		}

		/**
		 * Moves the property listener from the old user object to the new one, so each node
		 * listens to exactly the object it wraps; detach relies on this through
		 * setUserObject(null).
		 */
		public void setUserObject(Object userObject)
		{
			Object oldObject = getUserObject();
			if (oldObject instanceof AbstractClient)
				((AbstractClient) oldObject).removePropertyChangeListener(this);

			super.setUserObject(userObject);

			Object newObject = getUserObject();
			if (newObject instanceof AbstractClient)
				((AbstractClient) newObject).addPropertyChangeListener(this);
		}

		//| PropertyChangeListener Implementation

		public void propertyChange(PropertyChangeEvent e)
		{
			// A name match ignoring case, e.g. property "editable" against column "Editable",
			// repaints the whole table; other property changes are ignored.
			TreeTableModelAdapter a = (TreeTableModelAdapter) treeTable.getTreeTableModel();
			if (a != null)
			{
				String[] s = a.columns;
				for (int i = 0; i < s.length; i++)
					if (s[i].compareToIgnoreCase(e.getPropertyName()) == 0)
					{
						treeTable.repaint();
						break;
					}
			}
		}

		/**
		 * Runs once per node; anything other than a DataDictionaryClass gets an empty child
		 * vector, which makes element nodes leaves.
		 */
		private void init(Object o)
		{
			if (children == null)
			{
				List l = new Vector();
				if (o instanceof DataDictionaryClass)
					l = ((DataDictionaryClass) o).getDataDictionaryElements();
	
				children = new Vector(l.size());
				ListIterator li = l.listIterator();
				while (li.hasNext())
				{
					TreeNodeAdapter elem = new TreeNodeAdapter(li.next());
					// Parent and children are wired directly instead of through add, filling the
					// superclass's own children vector.
					elem.setParent(this);
					children.addElement(elem);
				}
			}
		}

		public int getChildCount()
		{
			if (children == null)
				init(getUserObject());
			return super.getChildCount();
		}

		public TreeNode getChildAt(int idx)
		{
			if (children == null)
				init(getUserObject());
			return super.getChildAt(idx);
		}

		/**
		 * The root row shows the class's bean name; element rows fall back to
		 * DefaultMutableTreeNode.toString of their user object.
		 */
		public String toString()
		{
			if (getUserObject() instanceof DataDictionaryClass)
				return ((DataDictionaryClass) getUserObject()).getBeanName();
			return super.toString();
		}
	}

	//|///////////////////////////////////////////////////// TreeTableModel /////////////////////////////////////////////

	class TreeTableModelAdapter extends AbstractTreeTableModel
	{
		String[] columns = new String[] { "Name", "Editable", "Hidden" };
		/**
		 * The first column's type TreeTableModel marks it as the tree column; the other two render
		 * as booleans.
		 */
		Class[] types = new Class[] { TreeTableModel.class, Boolean.class, Boolean.class };

		TreeTableModelAdapter(Object root)
			{ super(root); }

		public Object getChild(Object parent, int i)
		{
		     return ((parent instanceof TreeNodeAdapter) ? ((TreeNodeAdapter) parent).getChildAt(i) : null);
		}

		public int getChildCount(Object parent)
		{
		     return ((parent instanceof TreeNodeAdapter) ? ((TreeNodeAdapter) parent).getChildCount() : 0);
		}
	
		public Class getColumnClass(int i)
			{ return types[i]; }

		public int getColumnCount()
			{ return columns.length; }

		public String getColumnName(int i)
			{ return columns[i]; }

		/**
		 * Boolean cells are Boolean.TRUE or null, never FALSE; a false flag becomes null so
		 * TreeTable.getCellRenderer draws an empty cell instead of an unchecked box.
		 */
		public Object getValueAt(Object node, int column)
		{
			Object o = node instanceof TreeNodeAdapter ? ((TreeNodeAdapter) node).getUserObject() : null;
			if (column <= 0)
				return o;

			if (o instanceof DataDictionaryClass)
				switch (column)
				{
					// The class case has no column 2, so a class's Hidden cell falls through to
					// the final null.
					case 1: return ((DataDictionaryClass) o).getEditable() ? Boolean.TRUE : null;
				}
			else if (o instanceof DataDictionaryElement)
				switch (column)
				{
					case 1: return ((DataDictionaryElement) o).getEditable() ? Boolean.TRUE : null;
					case 2: return ((DataDictionaryElement) o).getHidden() ? Boolean.TRUE : null;
				}
			return null;
		}

		//| Event Support

		void nodeChanged(Object source, DefaultMutableTreeNode node)
			{ nodeChanged(source, (DefaultMutableTreeNode) node.getParent(), new DefaultMutableTreeNode[] { node } ); }

		void nodeChanged(Object source, DefaultMutableTreeNode parent, DefaultMutableTreeNode[] children)
		{
			// Each child's position is found under the given parent, e.g. the second element of
			// the root gets index 1.
			int[] idx = new int[children != null ? children.length : 0];
			for (int i = 0; i < idx.length; i++)
				idx[i] = getIndexOfChild(parent, children[i]);
			if (parent != null) fireTreeNodesChanged(source, parent.getPath(), idx, children);
		}
	}

	//|///////////////////////////////////////////////////////// TreeTable //////////////////////////////////////////////

	class TreeTable extends JTreeTable
	{
		/**
		 * Keeps its own reference so getTreeTableModel can return the TreeTableModelAdapter that
		 * propertyChange and setObject cast to.
		 */
		TreeTableModel model;

		TreeTable(TreeTableModel model)
		{
			super(model);
			this.model = model;

			setIntercellSpacing(new Dimension(1, 1));
			setShowGrid(true);
			// Table and tree use the same row height so each tree row lines up with its table row.
			setRowHeight(22);

			JTree tree = getTree();
			if (tree != null)
			{
				tree.setRowHeight(22);
				tree.setCellRenderer(new TreeCellRenderer());
			}
		}

		public TreeTableModel getTreeTableModel()
			{ return model; }

		//| JTreeTable Overrides

		public TableCellRenderer getCellRenderer(int row, int column)
		{
			// A null value in a Boolean column is drawn with the String renderer, giving a blank
			// cell.
			if (getColumnClass(column) == Boolean.class)
				if (getModel().getValueAt(row, column) == null)
					return getDefaultRenderer(String.class);
			return super.getCellRenderer(row, column);
		}
	}
}
