/*
 * Holds the tree model listeners and delivers model events to them, leaving the nodes to
 * subclasses. Each public fire method builds a TreeModelEvent, or takes a ready one, and passes it
 * to fire with a kind code of 0 to 3, which picks the listener method to call.
 */
package com.allevia.compatibility.formdesigner;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;

/**
 * Base of the designer's tree models: keeps the tree model listeners and fires the model events to
 * them; subclasses supply the nodes.
 */
public abstract class TreeModelSupport implements TreeModel {
    protected EventListenerList listenerList = new EventListenerList();

    public void addTreeModelListener(TreeModelListener l) {
        listenerList.add(TreeModelListener.class, l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove(TreeModelListener.class, l);
    }

    public void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
        fire(0, new TreeModelEvent(source, path, childIndices, children));
    }

    public void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices, Object[] children) {
        fire(1, new TreeModelEvent(source, path, childIndices, children));
    }

    public void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices, Object[] children) {
        fire(2, new TreeModelEvent(source, path, childIndices, children));
    }

    public void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
        fire(3, new TreeModelEvent(source, path, childIndices, children));
    }

    public void fireTreeNodesRemoved(TreeModelEvent e) {
        fire(2, e);
    }

    private void fire(int kind, TreeModelEvent e) {
        Object[] listeners = listenerList.getListenerList();
        // The list holds pairs of class and listener, walked from the end so the last added hears
        // first; with two listeners the length is 4 and i takes 2, then 0.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // Entries registered under another class are skipped.
            if (listeners[i] != TreeModelListener.class)
                continue;
            TreeModelListener l = (TreeModelListener) listeners[i + 1];
            switch (kind) {
            case 0: l.treeNodesChanged(e); break;
            case 1: l.treeNodesInserted(e); break;
            case 2: l.treeNodesRemoved(e); break;
            // Any code other than 0 to 2 means a structure change.
            default: l.treeStructureChanged(e); break;
            }
        }
    }
}
