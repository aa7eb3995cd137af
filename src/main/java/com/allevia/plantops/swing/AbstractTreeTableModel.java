package com.allevia.plantops.swing;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Base of tree table models: keeps the root and the listeners and fires the tree model events.
 * Only the tree column is editable by default (so that it can take the clicks that expand nodes).
 */
public abstract class AbstractTreeTableModel implements TreeTableModel {
	/**
	 * Stays null after the no-argument constructor. fireTreeStructureChanged() then sends nothing
	 * until a root is set.
	 */
	protected Object root;
	protected EventListenerList listenerList = new EventListenerList();

	public AbstractTreeTableModel() {
	}

	public AbstractTreeTableModel(Object root) {
		this.root = root;
	}

	public Object getRoot() {
		return root;
	}

	/**
	 * A node is a leaf exactly when it has no children, so a subclass only needs getChildCount and
	 * getChild.
	 */
	public boolean isLeaf(Object node) {
		return getChildCount(node) == 0;
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	/**
	 * Children are matched with equals, so the first equal child wins even if it is a different
	 * object. The result is -1 when none matches.
	 */
	public int getIndexOfChild(Object parent, Object child) {
		for (int i = 0; i < getChildCount(parent); i++)
			if (getChild(parent, i).equals(child))
				return i;
		return -1;
	}

	public void addTreeModelListener(TreeModelListener l) {
		listenerList.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listenerList.remove(TreeModelListener.class, l);
	}

	public Class getColumnClass(int column) {
		return Object.class;
	}

	/**
	 * A subclass marks its tree column by returning TreeTableModel.class from getColumnClass. That
	 * column is then the only one editable here.
	 */
	public boolean isCellEditable(Object node, int column) {
		return getColumnClass(column) == TreeTableModel.class;
	}

	public void setValueAt(Object value, Object node, int column) {
	}

	protected void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
		fire(0, source, path, childIndices, children);
	}

	protected void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices, Object[] children) {
		fire(1, source, path, childIndices, children);
	}

	protected void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices, Object[] children) {
		fire(2, source, path, childIndices, children);
	}

	protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
		fire(3, source, path, childIndices, children);
	}

	/** Tells the listeners that the whole tree changed. */
	protected void fireTreeStructureChanged() {
		if (root != null)
			fireTreeStructureChanged(this, new Object[] { root }, null, null);
	}

	/**
	 * The list holds class/listener pairs, so the loop steps by 2 and walks from the end: the
	 * listener added last is told first. One event is built lazily and shared by all listeners,
	 * and none is built when nobody listens. kind 0, 1 and 2 mean changed, inserted and removed.
	 * Any other value is sent as a structure change.
	 */
	private void fire(int kind, Object source, Object[] path, int[] childIndices, Object[] children) {
		Object[] listeners = listenerList.getListenerList();
		TreeModelEvent e = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] != TreeModelListener.class)
				continue;
			if (e == null)
				e = new TreeModelEvent(source, path, childIndices, children);
			TreeModelListener l = (TreeModelListener) listeners[i + 1];
			switch (kind) {
			case 0:
				l.treeNodesChanged(e);
				break;
			case 1:
				l.treeNodesInserted(e);
				break;
			case 2:
				l.treeNodesRemoved(e);
				break;
			default:
				l.treeStructureChanged(e);
			}
		}
	}
}
