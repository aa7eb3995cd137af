/*
 * Shows an event sheet as a Swing tree and keeps the tree in step with the sheet. The inner model
 * reads the sheet's structure on each query: the sheet is the root, containers have children, and
 * everything else is a leaf. setRoot moves the container listener from the old sheet to the new
 * one and re-attaches the model. Each add, remove or rename notice fires a structure change on
 * that container's path, then restores the earlier selection if its node is still in the sheet.
 */
package com.allevia.compatibility.formdesigner;

import com.talvaria.eventmanager.sheet.EventComponent;
import com.talvaria.eventmanager.sheet.EventContainer;
import com.talvaria.eventmanager.sheet.EventContainerEvent;
import com.talvaria.eventmanager.sheet.EventContainerListener;
import com.talvaria.eventmanager.sheet.EventSheet;

import java.awt.BorderLayout;
import java.util.LinkedList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree of an event sheet in the event sheet editor: the sheet, its event containers and their
 * event definitions. It follows the sheet as containers and definitions are added, removed or
 * renamed.
 */
class EventTreePanel extends JPanel implements EventContainerListener {
    private final JTree tree = new JTree();
    private final EventTreeModel model = new EventTreeModel();
    /**
     * The root the model returns; while it is null the tree shows nothing and pathOf finds no
     * path.
     */
    private EventSheet sheet;

    EventTreePanel() {
        super(new BorderLayout());
        tree.setModel(model);
        // setSelectedItem and containerChanged work with a single selection path, so only one node
        // may be selected.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    JTree getTree() {
        return tree;
    }

    void setRoot(EventSheet newSheet) {
        // Unhooks the old sheet so its changes no longer fire paths into a tree that shows another
        // sheet.
        if (sheet != null)
            sheet.removeEventContainerListener(this);
        sheet = newSheet;
        if (sheet != null)
            sheet.addEventContainerListener(this);
        // a new root: the tree reloads the model
        tree.setModel(null);
        // JTree ignores a model that equals its current one, so setting null first forces the
        // reload.
        tree.setModel(model);
    }

    /** Selects and shows the node of a component of the sheet. */
    void setSelectedItem(Object item) {
        TreePath path = pathOf(item);
        // A null item, a non-component or a component outside this sheet clears the selection.
        if (path == null) {
            tree.clearSelection();
            return;
        }
        // The tree only scrolls when the selection actually changes.
        if (!path.equals(tree.getSelectionPath())) {
            tree.setSelectionPath(path);
            tree.scrollPathToVisible(path);
        }
    }

    private TreePath pathOf(Object item) {
        if (sheet == null || !(item instanceof EventComponent))
            return null;
        // Walks the parents upward, adding each at the front so the path runs root first. For
        // definition d in container k of sheet s: [d], then [k, d], stop at s, then [s, k, d].
        LinkedList path = new LinkedList();
        EventComponent c = (EventComponent) item;
        while (c != null && c != sheet) {
            path.addFirst(c);
            c = c.getParent();
        }
        // The walk reached null without meeting the sheet, so the item belongs to no shown sheet.
        if (c != sheet)
            return null;
        path.addFirst(sheet);
        return new TreePath(path.toArray());
    }

    public void eventComponentAdded(EventContainerEvent e) {
        containerChanged(e.getContainer());
    }

    public void eventComponentRemoved(EventContainerEvent e) {
        containerChanged(e.getContainer());
    }

    public void eventComponentRenamed(EventContainerEvent e) {
        containerChanged(e.getContainer());
    }

    private void containerChanged(EventContainer container) {
        // Read before firing, because a structure change drops the selection below the changed
        // path.
        TreePath selected = tree.getSelectionPath();
        TreePath path = pathOf(container);
        // A container no longer reachable from the sheet gets the whole tree refreshed from the
        // root.
        if (path == null)
            path = pathOf(sheet);
        if (path != null)
            model.fireTreeStructureChanged(model, path.getPath(), null, null);
        if (selected != null) {
            // The path is rebuilt from the node itself, since the node may have moved; a removed
            // node stays unselected.
            TreePath again = pathOf(selected.getLastPathComponent());
            if (again != null)
                tree.setSelectionPath(again);
        }
    }

    private class EventTreeModel extends TreeModelSupport {
        public Object getRoot() {
            return sheet;
        }

        public Object getChild(Object parent, int index) {
            return ((EventContainer) parent).getChildAt(index);
        }

        public int getChildCount(Object parent) {
            return parent instanceof EventContainer ? ((EventContainer) parent).getChildCount() : 0;
        }

        public boolean isLeaf(Object node) {
            // Containers are never leaves, so an empty one still shows as expandable.
            return !(node instanceof EventContainer);
        }

        /**
         * Children are matched by identity, not equals.
         */
        public int getIndexOfChild(Object parent, Object child) {
            if (!(parent instanceof EventContainer))
                return -1;
            EventContainer c = (EventContainer) parent;
            for (int i = 0; i < c.getChildCount(); i++)
                if (c.getChildAt(i) == child)
                    return i;
            return -1;
        }

        public void valueForPathChanged(TreePath path, Object newValue) {
        }
    }
}
