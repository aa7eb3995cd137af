/*
 * Edits one BillOfMaterials in a panel with a toolbar above a scroll pane that shows either a
 * lazily built tree or a table of the bill's BomItems. setObject attaches the bill, rebuilds both
 * models and subscribes to the bill's change events; each such event rebuilds the models again,
 * and deletion detaches the bill. Toolbar actions, drops and double-clicks change the bill through
 * its own add and remove methods, then select the new or parent node. Selections and edit requests
 * go out to registered listeners as SelectEvent and EditEvent objects.
 */
package com.allevia.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.AlternateBomItem;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.BomItem;
import com.allevia.compatibility.client.ConsumptionPlan;
import com.allevia.compatibility.client.DlgStepSelector;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.ProductionPlan;
import com.allevia.compatibility.client.WorkInstruction;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.property.PropertyTableModel;
import com.allevia.plantops.property.util.DescriptorComparator;
import com.allevia.plantops.swing.util.UIUtilities;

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
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Serves as its own listener on the edited bill, so every client-object, save or refresh event
 * from it rebuilds the view models.
 */
class BOMEditor extends JPanel implements IEditor, IEditEvent, ISelectEvent, ClientObjectListener, KeyedStatusListener {
    /**
     * Null or the bill being edited; setObject is the only writer and keeps the listener
     * registrations on it in step.
     */
    private BillOfMaterials m_object = null;
    /**
     * Holds both edit and select listeners, keyed by listener class, so the two invoke overloads
     * each see only their own kind.
     */
    private EventListenerList m_listeners = new EventListenerList();

    JToolBar toolBar = new JToolBar();
    JButton tbNewBomItem = new ToolBarButton(BomItem.class);
    JButton tbNewAlternateBomItem = new ToolBarButton(AlternateBomItem.class);
    JButton tbNewConsumptionPlan = new ToolBarButton(ConsumptionPlan.class);
    JButton tbNewProductionPlan = new ToolBarButton(ProductionPlan.class);
    JButton tbDelete = new ToolBarButton("images/btnDelete.gif");
    JButton tbView = new ToolBarButton("images/btnView.gif");
    JButton tbClose = new ToolBarButton("images/btnClose.gif");

    //view components
    JTree tree = new JTree();
    /**
     * The tree and table are never shown together; doView swaps which one is the scroll pane's
     * viewport view.
     */
    JTable table = new PropertyTable();
    JScrollPane pane = new JScrollPane();

    /**
     * The pane starts empty, so isTreeView is false and the first doView call puts the tree in the
     * viewport; the editor therefore opens in tree view.
     */
    public BOMEditor() {
        initForm();
        doView();
    }

    /**
     * Any change event from the bill re-runs setObject on the same bill, throwing away and
     * rebuilding both models rather than patching them.
     */
    public void dispatch(ClientObjectEvent evt) {
        setObject(getObject());
    }

    public void objectSaved(KeyedStatusEvent evt) {
        setObject(getObject());
    }

    public void objectRefreshed(KeyedStatusEvent evt) {
        setObject(getObject());
    }

    /**
     * Detaches the deleted bill and leaves the tree without a model and the table with no rows.
     */
    public void objectDeleted(KeyedStatusEvent evt) {
        setObject(null);
    }

    public void addEventListener(IEditEventListener listener) {
        m_listeners.add(IEditEventListener.class, listener);
    }

    public void removeEventListener(IEditEventListener listener) {
        m_listeners.remove(IEditEventListener.class, listener);
    }

    /**
     * Walks the listener array from the end, so the most recently added listener is notified
     * first.
     */
    private void invoke(EditEvent evt) {
        EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
        for (int i = listeners.length - 1; i >= 0; --i)
            ((IEditEventListener) listeners[i]).onEditEvent(evt);
    }

    public void addEventListener(ISelectEventListener listener) {
        m_listeners.add(ISelectEventListener.class, listener);
    }

    public void removeEventListener(ISelectEventListener listener) {
        m_listeners.remove(ISelectEventListener.class, listener);
    }

    private void invoke(SelectEvent evt) {
        EventListener[] listeners = m_listeners.getListeners(ISelectEventListener.class);
        for (int i = listeners.length - 1; i >= 0; --i)
            ((ISelectEventListener) listeners[i]).onSelectEvent(evt);
    }

    public Object getObject() {
        return m_object;
    }

    /**
     * The value must be null or a BillOfMaterials, because it is cast without a check. Listeners
     * are removed from the old bill before the old tree is cleared, and added to the new one only
     * after the new models exist.
     */
    public void setObject(Object value) {
        if (m_object instanceof BillOfMaterials) {
            //remove previous listeners
            m_object.removeClientObjectListener(this);
            m_object.removeKeyedStatusListener(this);
        }

        //clear previous references
        Object oldRoot = tree.getModel() != null ? tree.getModel().getRoot() : null;
        // Clearing the old root recursively drops every node's listeners on its domain object, so
        // stale nodes stop reacting to changes.
        if (oldRoot instanceof TreeNodeAdapter) {
            ((TreeNodeAdapter) oldRoot).clear();
        }

        //set model
        m_object = (BillOfMaterials) value;
        // A null bill gives the tree a null model, which the later tree code that casts
        // tree.getModel() to TreeModelAdapter does not guard against.
        tree.setModel(m_object != null ? new TreeModelAdapter(new TreeNodeAdapter(m_object)) : null);
        // A fresh table model is built even for a null bill; its getRowCount then returns 0.
        table.setModel(new TableModelAdapter());

        //update views
        UIUtilities.resizeColumnsToFit(table, 4);

        // Subscribes only after both models are built, so a change event raised during model setup
        // does not re-enter setObject.
        if (m_object instanceof BillOfMaterials) {
            //add listeners
            m_object.addKeyedStatusListener(this);
            m_object.addClientObjectListener(this);
        }
    }

    /**
     * Shared by the tree, the table and the scroll pane. A drop on the table never finds a tree
     * path, because only drops on the tree are located, so the target stays null and Parts become
     * new top-level BomItems. Exceptions are logged rather than thrown, which can leave the drop
     * neither accepted nor rejected.
     */
    public void drop(DropTargetDropEvent dte) {
        try {
            // The transferable is converted to a domain object or a List of them before any check
            // is made.
            Object dropped = TransferableAdapter.toObject(dte.getTransferable());

            // Only a drop on the tree is hit-tested; getPathForLocation returns null over empty
            // space, which also leaves the target null.
            Object target = (dte.getDropTargetContext().getComponent() == tree) ? tree.getPathForLocation(dte.getLocation().x, dte.getLocation().y) : null;
            if (target instanceof TreePath)
                target = ((TreePath) target).getLastPathComponent();
            if (target instanceof TreeNodeAdapter)
                target = ((TreeNodeAdapter) target).getUserObject();

            // The drop is accepted only after canDrop passes, and dropComplete is reported only if
            // doDrop returns without throwing.
            if (canDrop(target, dropped)) {
                dte.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                doDrop(target, dropped);
                dte.dropComplete(true);
            } else
                dte.rejectDrop();
        } catch (Exception ex) {
            EventLog.dispatchException(ex, this, "drop(...)");
        }
    }

    /**
     * A List passes only if every element passes; the loop stops at the first failure, and an
     * empty list passes. A Keyed object with a key of 0 or less is refused before its type is
     * checked.
     */
    protected boolean canDrop(Object target, Object dropped) {
        //conditions
        if (m_object == null)
            return false;

        //dispatches
        if (dropped instanceof List) {
            boolean ret = true;
            ListIterator iter = ((List) dropped).listIterator();
            while (iter.hasNext() && ret)    //exits immediately if 1 is not supported
                ret &= canDrop(target, iter.next());
            return ret;
        }

        //errors
        if (dropped instanceof Keyed) {
            Keyed _dropped = (Keyed) dropped;
            if (_dropped.getKey() <= 0L)
                return false;
        }

        //business logics
        return (dropped instanceof Part) ||
               (dropped instanceof WorkInstruction);
    }

    /**
     * Each element of a List is handled on its own against the same target. A Part dropped on a
     * BomItem node becomes an alternate of that item; on any other node, such as the Part node
     * under a BomItem, it becomes a new top-level BomItem. A WorkInstruction is attached as a
     * reference to the whole bill, whatever the target.
     */
    protected void doDrop(Object target, Object dropped) {
        if (dropped instanceof List) {
            ListIterator iter = ((List) dropped).listIterator();
            while (iter.hasNext())
                //all will be added
                doDrop(target, iter.next());
        } else if (dropped instanceof Part) {
            if (target instanceof BomItem)
                doNewAlternateBomItem((BomItem) target, (Part) dropped);
            else
                doNewBomItem((Part) dropped);
        } else if (dropped instanceof WorkInstruction)
            ReferenceSupport.get(m_object).addReference(dropped);
    }

    /**
     * Only double or higher clicks count; a single click is left to the selection listener.
     */
    private void _mouseClicked(MouseEvent evt) {
        if (evt.getClickCount() > 1) {
            Object sel = tree.getLastSelectedPathComponent();
            // Nodes are unwrapped to their domain object, so string label nodes such as "N/A"
            // never fire an edit event.
            sel = (sel instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) sel).getUserObject() : null;
            //fires only for BillOfMaterials and Part
            if ((sel instanceof BillOfMaterials) ||
                (sel instanceof Part))
                invoke(new EditEvent(sel, 0));
        }
    }

    /**
     * A SelectEvent is fired for domain objects and for the three group arrays, but not for the
     * string label nodes.
     */
    private void _valueChanged(TreeSelectionEvent evt) {
        Object sel = tree.getLastSelectedPathComponent();
        sel = (sel instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) sel).getUserObject() : null;
        if ((sel instanceof AbstractClient) ||
            (sel instanceof ProductionPlan[]) ||
            (sel instanceof ConsumptionPlan[]) ||
            (sel instanceof AlternateBomItem[]))
            invoke(new SelectEvent(sel));

        // Runs on every tree selection change, including a cleared selection, so the
        // child-creation buttons track the current node.
        enableToolBarButtons();
    }

    /**
     * Skips the events where getValueIsAdjusting is true, so listeners hear a row change only once
     * the selection settles.
     */
    private void _valueChanged(ListSelectionEvent evt) {
        //fired twice, skips first one
        if (evt.getValueIsAdjusting())
            return;

        ListSelectionModel lsm = (ListSelectionModel) evt.getSource();
        if (!lsm.isSelectionEmpty()) {
            int idx = lsm.getMinSelectionIndex();

            // Column -1 is the table model's convention for returning the row's BomItem itself
            // rather than a property value.
            Object sel = table.getModel().getValueAt(idx, -1);
            invoke(new SelectEvent(sel));
        }
    }

    /**
     * Returns the node's domain object in tree view, or the selected row's BomItem in table view;
     * it returns null if nothing is selected.
     */
    private Object getSelected() {
        Object selected = null;
        if (isTreeView()) {
            selected = tree.getLastSelectedPathComponent();
            if (selected instanceof TreeNodeAdapter)
                selected = ((TreeNodeAdapter) selected).getUserObject();
        } else {
            int idx = table.getSelectedRow();
            if (idx != -1)
                selected = table.getModel().getValueAt(idx, -1);
        }
        return selected;
    }

    /**
     * Returns null when the selection is a plan, an alternate, a group array or a label, which is
     * what disables the child-creation buttons.
     */
    private BomItem getSelectedBomItem() {
        Object sel = getSelected();
        return (sel instanceof BomItem) ? (BomItem) sel : null;
    }

    /**
     * The New BomItem button passes null here, so the item is added with no part; drops pass the
     * dropped Part.
     */
    private void doNewBomItem(Part part) {
        //conditions
        if (m_object == null)
            return;

        //logics
        BomItem item = m_object.addBomItem(part);

        //focus
        if (isTreeView()) {
            // getTreePath searches the whole tree and builds lazy children on the way; if the new
            // item is not found, the selection stays as it was.
            TreePath path = ((TreeModelAdapter) tree.getModel()).getTreePath(item);
            if (path != null)
                tree.setSelectionPath(path);
        } else {
            int idx = ((TableModelAdapter) table.getModel()).getRowIndex(item);
            if (idx != -1)
                table.setRowSelectionInterval(idx, idx);
        }
    }

    /**
     * Only top-level items of the edited bill are accepted, so an item whose parent is some other
     * bill is ignored. Without a source Part, the alternate gets a null part number and revision.
     */
    private void doNewAlternateBomItem(BomItem bi, Part src) {
        //conditions
        if (m_object == null)
            return;
        // Guards against the BomItem of a nested bill shown under a Part node, which
        // getSelectedBomItem can also return.
        if (bi == null || bi.getParent() != m_object)
            return;

        //business logics
        AlternateBomItem item = bi.addAlternateBomItem(src != null ? src.getPartNumber() : null, src != null ? src.getPartRevision() : null);

        //focus
        if (isTreeView()) {
            TreePath path = ((TreeModelAdapter) tree.getModel()).getTreePath(item);
            if (path != null)
                tree.setSelectionPath(path);
        }
    }

    /**
     * The dialog's result goes into the new plan only if showDialog returns true; otherwise
     * nothing is added.
     */
    private void doNewConsumptionPlan(BomItem bi) {
        //conditions
        if (m_object == null)
            return;
        if (bi == null || bi.getParent() != m_object)
            return;

        //business logics
        DlgStepSelector ds = new DlgStepSelector(this, null);
        if (ds.showDialog()) {
            ConsumptionPlan item = bi.addConsumptionPlan(ds.getResult());
            //focus
            if (isTreeView()) {
                TreePath path = ((TreeModelAdapter) tree.getModel()).getTreePath(item);
                if (path != null)
                    tree.setSelectionPath(path);
            }
        }
        // Disposed on both paths, accepted or cancelled, so each call creates and releases its own
        // dialog.
        ds.dispose();
    }

    /**
     * Mirrors doNewConsumptionPlan, but for a production plan, with the same guards and dialog
     * handling.
     */
    private void doNewProductionPlan(BomItem bi) {
        //conditions
        if (m_object == null)
            return;
        if (bi == null || bi.getParent() != m_object)
            return;

        //business logics
        DlgStepSelector ds = new DlgStepSelector(this, null);
        if (ds.showDialog()) {
            ProductionPlan item = bi.addProductionPlan(ds.getResult());
            //focus
            if (isTreeView()) {
                TreePath path = ((TreeModelAdapter) tree.getModel()).getTreePath(item);
                if (path != null)
                    tree.setSelectionPath(path);
            }
        }
        ds.dispose();
    }

    /**
     * Each removal is skipped unless the owner chain reaches the edited bill, so objects from a
     * nested bill under a Part node are left alone. Deleting a single object records its parent
     * for refocusing; deleting a group array removes each member and leaves the focus alone.
     */
    private void doDelete() {
        //conditions
        if (m_object == null)
            return;

        Object sel = getSelected();
        Object parent = null;
        if (sel instanceof BomItem) {
            BomItem item = (BomItem) sel;
            // A top-level BomItem is removed from the edited bill itself, and its recorded parent
            // is the bill, which is the tree root.
            if (item.getParent() == m_object)
                m_object.removeBomItem(item);
            parent = item.getParent();
        } else if (sel instanceof AlternateBomItem) {
            AlternateBomItem item = (AlternateBomItem) sel;
            BomItem bi = item.getParent();
            if (bi.getParent() == m_object)
                bi.removeAlternateBomItem(item);
            parent = item.getParent();
        } else if (sel instanceof ConsumptionPlan) {
            ConsumptionPlan item = (ConsumptionPlan) sel;
            BomItem bi = item.getParent();
            if (bi.getParent() == m_object)
                bi.removeConsumptionPlan(item);
            parent = item.getParent();
        } else if (sel instanceof ProductionPlan) {
            ProductionPlan item = (ProductionPlan) sel;
            BomItem bi = item.getParent();
            if (bi.getParent() == m_object)
                bi.removeProductionPlan(item);
            parent = item.getParent();
        } else if (sel instanceof AlternateBomItem[]) {
            AlternateBomItem[] items = (AlternateBomItem[]) sel;
            for (int i = 0; i < items.length; ++i) {
                AlternateBomItem item = items[i];
                BomItem bi = item.getParent();
                if (bi.getParent() == m_object)
                    bi.removeAlternateBomItem(item);
            }
        } else if (sel instanceof ConsumptionPlan[]) {
            ConsumptionPlan[] items = (ConsumptionPlan[]) sel;
            for (int i = 0; i < items.length; ++i) {
                ConsumptionPlan item = items[i];
                BomItem bi = item.getParent();
                if (bi.getParent() == m_object)
                    bi.removeConsumptionPlan(item);
            }
        } else if (sel instanceof ProductionPlan[]) {
            ProductionPlan[] items = (ProductionPlan[]) sel;
            for (int i = 0; i < items.length; ++i) {
                ProductionPlan item = items[i];
                BomItem bi = item.getParent();
                if (bi.getParent() == m_object)
                    bi.removeProductionPlan(item);
            }
        }

        //focus
        if (isTreeView() && parent != null) {
            // Refocuses on the parent of a single deleted object, such as the BomItem after one of
            // its plans is removed; it is skipped in table view.
            TreePath path = ((TreeModelAdapter) tree.getModel()).getTreePath(parent);
            if (path != null)
                tree.setSelectionPath(path);
        }
    }

    /**
     * Toggles the view; each tooltip names the view the next click switches to. Tree view shows
     * "Table View", and table view shows "Tree View".
     */
    private void doView() {
        if (isTreeView()) {
            pane.setViewportView(table);
            tbView.setToolTipText("Tree View");
        } else {
            pane.setViewportView(tree);
            tbView.setToolTipText("Table View");
        }
        // Called after the swap, so the toolbar matches the view now on screen.
        setupButton(isTreeView());
    }

    /**
     * Fires an EditEvent with code 16 for the current bill; closing the panel is left to the
     * listeners.
     */
    private void doClose() {
        invoke(new EditEvent(getObject(), 16));
    }

    private boolean isTreeView() {
        return (pane.getViewport().getView() == tree);
    }

    /**
     * Rebuilds the toolbar from scratch. The alternate and plan buttons appear only in tree view,
     * since table rows are BomItems only.
     */
    private void setupButton(boolean tree) {
        toolBar.removeAll();
        toolBar.add(tbNewBomItem);
        toolBar.addSeparator();
        if (tree) {
            toolBar.add(tbNewAlternateBomItem);
            toolBar.add(tbNewConsumptionPlan);
            toolBar.add(tbNewProductionPlan);
            toolBar.addSeparator();
        }
        toolBar.add(tbDelete);
        toolBar.addSeparator();
        toolBar.add(tbView);
        toolBar.addSeparator();
        toolBar.add(tbClose);

        toolBar.validate();
    }

    /**
     * These three buttons act on the selected BomItem, so they are enabled only while one is
     * selected.
     */
    private void enableToolBarButtons() {
        boolean enabled = getSelectedBomItem() != null;

        tbNewAlternateBomItem.setEnabled(enabled);
        tbNewConsumptionPlan.setEnabled(enabled);
        tbNewProductionPlan.setEnabled(enabled);
    }

    /**
     * The constructor calls doView right after this method, so the toolbar layout built here is
     * replaced at once by setupButton.
     */
    private void initForm() {
        //tool bar
        tbNewBomItem.setToolTipText("New BomItem");
        tbNewBomItem.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    doNewBomItem(null);
                }
            }
        );

        tbNewAlternateBomItem.setToolTipText("New AlternateBomItem");
        tbNewAlternateBomItem.setEnabled(false);
        tbNewAlternateBomItem.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    doNewAlternateBomItem(getSelectedBomItem(), null);
                }
            }
        );

        tbNewConsumptionPlan.setToolTipText("New ConsumptionPlan");
        tbNewConsumptionPlan.setEnabled(false);
        tbNewConsumptionPlan.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    doNewConsumptionPlan(getSelectedBomItem());
                }
            }
        );

        tbNewProductionPlan.setToolTipText("New ProductionPlan");
        tbNewProductionPlan.setEnabled(false);
        tbNewProductionPlan.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    doNewProductionPlan(getSelectedBomItem());
                }
            }
        );

        tbDelete.setToolTipText("Delete");
        tbDelete.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    doDelete();
                }
            }
        );

        tbView.setToolTipText("View");
        tbView.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    doView();
                }
            }
        );

        tbClose.setToolTipText("Close");
        tbClose.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    doClose();
                }
            }
        );
        toolBar.setFloatable(false);
        toolBar.add(tbNewBomItem);
        toolBar.addSeparator();
        toolBar.add(tbNewAlternateBomItem);
        toolBar.add(tbNewConsumptionPlan);
        toolBar.add(tbNewProductionPlan);
        toolBar.addSeparator();
        toolBar.add(tbDelete);
        toolBar.addSeparator();
        toolBar.add(tbView);
        toolBar.addSeparator();
        toolBar.add(tbClose);

        //view
        tree.setCellRenderer(new TreeCellRenderer());
        // The scroll pane also gets a drop target of its own, so a drop on the
        // empty area around the tree is still handled.
        tree.setDropTarget(new DropTarget(tree,
            new DropTargetAdapter() {
                public void drop(DropTargetDropEvent event) {
                    BOMEditor.this.drop(event);
                }
            }
        ));
        // Single selection keeps getLastSelectedPathComponent equal to the one selected node that
        // the actions work on.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Shows handles at the top level, so the bill's BomItems can be expanded right away.
        tree.setShowsRootHandles(true);
        tree.addMouseListener(
            new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    BOMEditor.this._mouseClicked(evt);
                }
            }
        );
        tree.addTreeSelectionListener(
            new TreeSelectionListener() {
                public void valueChanged(TreeSelectionEvent evt) {
                    BOMEditor.this._valueChanged(evt);
                }
            }
        );

        // Single selection matches getSelected and _valueChanged, which read only one row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setDropTarget(new DropTarget(table,
            new DropTargetAdapter() {
                public void drop(DropTargetDropEvent event) {
                    BOMEditor.this.drop(event);
                }
            }
        ));
        table.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent evt) {
                    BOMEditor.this._valueChanged(evt);
                }
            }
        );

        pane.setDropTarget(new DropTarget(pane,
            new DropTargetAdapter() {
                public void drop(DropTargetDropEvent event) {
                    BOMEditor.this.drop(event);
                }
            }
        ));

        //form
        this.setLayout(new BorderLayout());
        this.add(toolBar, BorderLayout.NORTH);
        this.add(pane, BorderLayout.CENTER);
    }

    /**
     * Rows are the bill's BomItems in list order, and columns are BomItem property descriptors
     * that are filtered and then sorted with DescriptorComparator. Reading any row or column goes
     * through m_object of the enclosing editor, so a later setObject changes what this model
     * shows.
     */
    class TableModelAdapter extends PropertyTableModel {
        TableModelAdapter() {
            // Loads descriptors for BomItem; the sort is skipped when filtering leaves the
            // descriptors array null.
            init(BomItem.class);
            filter(true, true, true);
            if (descriptors != null)
                Arrays.sort(descriptors, new DescriptorComparator());
        }

        /**
         * Scans from the last row up, comparing by identity, and returns -1 when the object is not
         * a row.
         */
        int getRowIndex(Object o) {
            int idx;
            for (idx = getRowCount() - 1; idx >= 0 && getValueAt(idx, -1) != o; --idx)
                ;

            return idx;
        }

        /**
         * The column index is ignored; every cell in a row belongs to the same BomItem.
         */
        protected Object getObject(int rowIndex, int columnIndex) {
            return (m_object != null) ? m_object.getBomItems().get(rowIndex) : null;
        }

        protected PropertyDescriptor getPropertyDescriptor(int rowIndex, int columnIndex) {
            return descriptors[columnIndex];
        }

        /**
         * A negative column returns the row's BomItem itself; columns 0 and above go to the
         * superclass for the property value.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            return (columnIndex < 0) ? getObject(rowIndex, columnIndex) : super.getValueAt(rowIndex, columnIndex);
        }

        public Class getColumnClass(int columnIndex) {
            return descriptors[columnIndex].getPropertyType();
        }

        public int getColumnCount() {
            return descriptors.length;
        }

        public String getColumnName(int columnIndex) {
            return descriptors[columnIndex].getDisplayName();
        }

        public int getRowCount() {
            return (m_object != null) ? m_object.getBomItems().size() : 0;
        }
    }

    /**
     * Keeps the default look, but replaces the icon with the class's default image for nodes that
     * hold an AbstractClient. Labels and group arrays keep the standard icon.
     */
    class TreeCellRenderer extends DefaultTreeCellRenderer {
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            Component comp = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            if (value instanceof TreeNodeAdapter)
                value = ((TreeNodeAdapter) value).getUserObject();

            // A null image from IconFactory leaves the superclass's leaf or folder icon in place.
            Icon icon = (value instanceof AbstractClient) ? IconFactory.getDefaultImage(value.getClass()) : null;
            if (icon != null)
                setIcon(icon);

            return comp;
        }
    }

    /**
     * Wraps one domain object and builds its children only on first access. A null children field
     * means not yet built, while an empty one means built with none. The node listens to its own
     * object and throws its children away when that object changes, so they are rebuilt on the
     * next access.
     */
    class TreeNodeAdapter extends DefaultMutableTreeNode implements ClientObjectListener, PropertyChangeListener {
        TreeNodeAdapter(Object value) {
            setUserObject(value);
        }

        /**
         * Moves the listeners from the old user object to the new one, so a node never stays
         * subscribed to an object it no longer shows.
         */
        public void setUserObject(Object value) {
            //remove previous listeners
            Object prev = getUserObject();
            if (prev instanceof AbstractClient) {
                ((AbstractClient) prev).removeClientObjectListener(this);
                ((AbstractClient) prev).removePropertyChangeListener(this);
            }

            //set value
            super.setUserObject(value);

            //add new listeners
            Object newObj = getUserObject();
            if (newObj instanceof AbstractClient) {
                ((AbstractClient) newObj).addClientObjectListener(this);
                ((AbstractClient) newObj).addPropertyChangeListener(this);
            }
        }

        /**
         * A name change only redraws this node. A part number or revision change on an item
         * rebuilds its children, because its first child, the label, is derived from those values.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            if ("name".equals(evt.getPropertyName()))
                ((TreeModelAdapter) tree.getModel()).nodeChanged(this);
            else if ("partNumber".equals(evt.getPropertyName()) ||
                     "partRevision".equals(evt.getPropertyName())) {
                Object source = evt.getSource();
                if ((source instanceof BomItem) ||
                    (source instanceof AlternateBomItem)) {
                    //clear previous references
                    clearAllChildren();

                    //update tree
                    ((TreeModelAdapter) tree.getModel()).nodeStructureChanged(this);
                }
            }
        }

        /**
         * Any client-object event from the wrapped object drops all children and tells the tree to
         * reload this node's structure.
         */
        public void dispatch(ClientObjectEvent evt) {
            //clear previous references
            clearAllChildren();

            //update tree
            ((TreeModelAdapter) tree.getModel()).nodeStructureChanged(this);
        }

        /**
         * Derives the child list from the object's type. A bill lists its BomItems. A BomItem
         * lists its Part or a label, then any non-empty alternate, consumption and production
         * arrays, each as one group node. An alternate lists its Part or a label, a Part lists its
         * own bill if it has one, and an array lists its elements. Strings and other objects get
         * no children.
         */
        private void init(Object o) {
            if (children == null) {
                // Starts empty, so a type not matched below yields a node with no children.
                List v = new Vector();
                if (o instanceof BillOfMaterials) {
                    v = ((BillOfMaterials) o).getBomItems();
                } else if (o instanceof BomItem) {
                    BomItem bi = (BomItem) o;
                    //children
                    Part p = bi.getPart();
                    if (p != null)
                        v.add(p);
                    else {
                        // The label is the part number, with a dot and the revision when one
                        // exists; for example, "A100" with revision "B" gives "A100.B". Without a
                        // part number the label is "N/A".
                        if (bi.getPartNumber() != null) {
                            String pn = bi.getPartNumber();
                            String pr = bi.getPartRevision();
                            if (pr != null)
                                v.add(pn + '.' + pr);
                            else
                                v.add(pn);
                        } else
                            v.add("N/A");
                    }

                    //alternates and plans
                    AlternateBomItem[] abis = bi.getAlternateBomItems();
                    // Empty arrays are skipped, so no group node ever shows a count of 0.
                    if (abis != null && abis.length > 0)
                        v.add(abis);

                    ConsumptionPlan[] cons = bi.getConsumptionPlans();
                    if (cons != null && cons.length > 0)
                        v.add(cons);

                    ProductionPlan[] pros = bi.getProductionPlans();
                    if (pros != null && pros.length > 0)
                        v.add(pros);
                } else if (o instanceof AlternateBomItem) {
                    AlternateBomItem abi = (AlternateBomItem) o;
                    Part p = abi.getPart();
                    //children
                    if (p != null)
                        v.add(p);
                    else {
                        if (abi.getPartNumber() != null) {
                            String pn = abi.getPartNumber();
                            String pr = abi.getPartRevision();
                            if (pr != null)
                                v.add(pn + '.' + pr);
                            else
                                v.add(pn);
                        } else
                            v.add("N/A");
                    }
                } else if (o instanceof Part) {
                    // Shows a Part's own bill as its child, which lets the tree descend into
                    // nested bills.
                    BillOfMaterials bom = ((Part) o).getBillOfMaterials();
                    if (bom != null)
                        v.add(bom);
                } else if (o instanceof Object[]) {
                    Object[] objs = (Object[]) o;
                    for (int i = 0; i < objs.length; ++i)
                        v.add(objs[i]);
                }

                //init children
                children = new Vector(v.size());
                // Sets each child's parent directly and appends it to the children vector, rather
                // than calling add.
                ListIterator iter = v.listIterator();
                while (iter.hasNext()) {
                    TreeNodeAdapter node = new TreeNodeAdapter(iter.next());
                    node.setParent(this);
                    children.addElement(node);
                }
            }
        }

        /**
         * Clears each child first, recursively, so all their listeners are removed. Resetting
         * children to null then marks the node as unbuilt, so the next access rebuilds it.
         */
        protected void clearAllChildren() {
            if (children == null)
                return;

            ListIterator iter = children.listIterator();
            while (iter.hasNext())
                ((TreeNodeAdapter) iter.next()).clear();

            removeAllChildren();
            children = null;
        }

        /**
         * Used when a whole subtree is discarded; it also drops this node's own listeners by
         * setting the user object to null.
         */
        protected void clear() {
            clearAllChildren();
            setUserObject(null);
        }

        /**
         * Both child accessors build the children on first use, so the tree never sees a node
         * before its children exist.
         */
        public int getChildCount() {
            if (children == null)
                init(getUserObject());
            return super.getChildCount();
        }

        public TreeNode getChildAt(int i) {
            if (children == null)
                init(getUserObject());
            return super.getChildAt(i);
        }

        /**
         * A BomItem always shows an expand handle. Every other node checks its child count, which
         * builds its children.
         */
        public boolean isLeaf() {
            return (getUserObject() instanceof BomItem) ? false : super.isLeaf();
        }

        /**
         * A group array is labelled with the collection name for its element type and the element
         * count, for example three ConsumptionPlans followed by " (3)". Other nodes use the user
         * object's toString.
         */
        public String toString() {
            Object o = getUserObject();
            if (o != null && o.getClass().isArray()) {
                Object[] os = (Object[]) o;
                return ClassUtility.getCollectionString(o.getClass().getComponentType()) + " (" + os.length + ')';
            } else
                return super.toString();
        }
    }

    /**
     * Adds lookup by domain object on top of DefaultTreeModel, so actions can select the node for
     * an object they just created or changed.
     */
    class TreeModelAdapter extends DefaultTreeModel {
        TreeModelAdapter(TreeNodeAdapter root) {
            super(root);
        }

        /**
         * Searches depth-first and matches the user object by identity, scanning children from
         * last to first; it returns the first match found, or null.
         */
        Object find(Object node, Object o) {
            if ((node instanceof DefaultMutableTreeNode) && (((DefaultMutableTreeNode) node).getUserObject() == o))
                return node;

            // getChildCount builds lazy children, so a search reaches every node and builds the
            // whole tree below the root.
            int c = getChildCount(node);
            for (int i = c - 1; i >= 0; --i) {
                Object check = find(getChild(node, i), o);
                if (check != null)
                    return check;
            }
            return null;
        }

        /**
         * Returns null when the object is not in the tree; each caller then leaves the selection
         * unchanged.
         */
        TreePath getTreePath(Object o) {
            TreeNode node = (TreeNode) find(getRoot(), o);
            return (node != null) ? new TreePath(getPathToRoot(node)) : null;
        }
    }

}
