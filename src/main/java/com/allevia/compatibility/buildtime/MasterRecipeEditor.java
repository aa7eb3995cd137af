/*
 * Swing panel that edits one MasterRecipe: a tree table of its MFCs on top and a table of its step
 * capacities below. setObject binds a recipe, rebuilds the tree table from a root node that wraps
 * the recipe, and registers for the recipe's change and status events; each such event calls
 * setObject again, so the whole view is rebuilt from the recipe after every change. Toolbar
 * actions open option dialogs built from the nested panels, read each panel's getArgs array and
 * call the recipe's add or remove methods. Row selections go out to listeners as SelectEvent, and
 * open and close requests go out as EditEvent. The tree table's columns come from MFC's writable
 * Keyed bean properties, which are read and written by reflection and edited through a combo box
 * that getAvailable fills.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.EmbeddedStep;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.FilterUtility;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.MFC;
import com.allevia.compatibility.client.MasterRecipe;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.MeasuredValueControl;
import com.allevia.compatibility.client.Operation;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.ProcessBomItem;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.Step;
import com.allevia.compatibility.client.StepCapacity;
import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.property.util.BeanInfoFactory;
import com.allevia.plantops.property.util.DescriptorComparator;
import com.allevia.plantops.swing.AbstractTreeTableModel;
import com.allevia.plantops.swing.JTreeTable;
import com.allevia.plantops.swing.TreeTableModel;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * Plays two roles at once: it is the IEditor and event source for one recipe, and it also listens
 * to that recipe, so any change made through it comes back as an event that rebuilds the view.
 */
class MasterRecipeEditor extends JPanel implements IEditor, IEditEvent, ISelectEvent, ClientObjectListener, KeyedStatusListener {
    /**
     * Null before the first setObject and after objectDeleted; the nested panels and models read
     * it directly rather than taking their own copy.
     */
    private MasterRecipe m_object = null;
    /**
     * One list holds both IEditEventListener and ISelectEventListener entries, told apart by the
     * class key each was added under, so the two invoke overloads never reach each other's
     * listeners.
     */
    private EventListenerList m_listeners = new EventListenerList();

    //
    // General
    //
    JButton tbNewInputMFC = new ToolBarButton("images/inputMFC.gif");
    /**
     * The icons of the five new-MFC buttons are reused by TreeCellRenderer as the tree icons for
     * MFC types 1 to 5, so changing an image here also changes the tree.
     */
    JButton tbNewTransferMFC = new ToolBarButton("images/transferMFC.gif");
    JButton tbNewOutputMFC = new ToolBarButton("images/outputMFC.gif");
    JButton tbNewCoProductMFC = new ToolBarButton("images/coproductMFC.gif");
    JButton tbNewByProductMFC = new ToolBarButton("images/byproductMFC.gif");
    JButton tbDelete = new ToolBarButton("images/btnDelete.gif");
    /**
     * Built from the class rather than from an image path; it starts disabled after each setObject
     * and is enabled only when the recipe has a process BOM, and likewise tbRoute with the route.
     */
    JButton tbProcessBom = new ToolBarButton(ProcessBillOfMaterials.class);
    JButton tbRoute = new ToolBarButton(Route.class);
    JButton tbClose = new ToolBarButton("images/btnClose.gif");
    /**
     * Null until setObject runs, then replaced by a new instance on every setObject; the toolbar
     * actions that touch it assume a recipe has been bound.
     */
    MFCTreeTable mfcTable = null;
    /**
     * Stays in the layout for the panel's lifetime; setObject only swaps its viewport view to the
     * freshly built tree table.
     */
    JScrollPane mfcScrollPane = new JScrollPane();

    //
    // Step Capacities
    //
    JButton tbAddStepCapacity = new ToolBarButton("images/stepCapacity.gif");
    JButton tbRemoveStepCapacity = new ToolBarButton("images/btnDelete.gif");
    /**
     * Its model is replaced in setObject; the model reads the current recipe on every call, so a
     * new adapter is enough to show another recipe.
     */
    JTable stepCapacityTable = new StepCapacityTable();

    /**
     * Builds only the layout and button wiring; the tables have no recipe data until setObject is
     * called.
     */
    public MasterRecipeEditor() {
        initForm();
    }

    //
    // implement IEditor
    //

    public Object getObject() {
        return m_object;
    }

    /**
     * Rebinds the editor: it detaches from the old recipe, builds a new tree table and capacity
     * model, and attaches to the new recipe. Event handlers pass the current object back in, and
     * because the listeners are removed first and added again last, a recipe never ends up
     * registered more than once.
     */
    public void setObject(Object object) {
        // The instanceof test amounts to a null check here; with no previous recipe there is
        // nothing to detach, but the two open buttons are still reset further down by the new
        // recipe's state.
        if (m_object instanceof MasterRecipe) {
            m_object.removeClientObjectListener(this);
            m_object.removeKeyedStatusListener(this);
            tbProcessBom.setToolTipText("Open");
            tbProcessBom.setEnabled(false);
            tbRoute.setToolTipText("Open");
            tbRoute.setEnabled(false);
        }

        // Any non-null object that is not a MasterRecipe throws ClassCastException here, after the
        // old recipe has already been detached; null is accepted and yields an empty editor.
        m_object = (MasterRecipe) object;
        // A fresh table, model and root node are built on every call, so the old selection and
        // tree expansion are lost and rowSelected fires for the new table only.
        mfcTable = new MFCTreeTable(new MFCTreeTableModelAdapter(new TreeNodeAdapter(m_object)));
        mfcTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ListSelectionListener listener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                // Waits for the final selection event of a drag or keyboard change, so listeners
                // get one SelectEvent per settled selection instead of one per intermediate row.
                if (!event.getValueIsAdjusting())
                    rowSelected(mfcTable.getSelectedRow());
            }
        };
        mfcTable.getSelectionModel().addListSelectionListener(listener);
        mfcScrollPane.setViewportView(mfcTable);

        stepCapacityTable.setModel(new StepCapacityTableModelAdapter());

        // Column 0 then gets 12 pixels more minimum width than the fitting gave it; for example a
        // fitted minimum of 40 becomes 52, leaving room for the tree's expand handle and icon.
        UIUtilities.resizeColumnsToFit(mfcTable, 4);
        TableColumn column = mfcTable.getColumnModel().getColumn(0);
        column.setMinWidth(column.getMinWidth() + 12);

        // Must run after m_object is assigned, because the enabled state of tbAddStepCapacity is
        // computed from the new recipe's capacities and route.
        setupButton();

        // Listeners are attached only after the UI is built; otherwise an event fired during
        // construction would call setObject again halfway through.
        if (m_object instanceof MasterRecipe) {
            m_object.addKeyedStatusListener(this);
            m_object.addClientObjectListener(this);

            ProcessBillOfMaterials processBom = m_object.getProcessBOM();

            // A recipe without a process BOM or route leaves the matching button disabled with the
            // plain "Open" tooltip set at the start of this method.
            if (processBom != null) {
                tbProcessBom.setToolTipText("Open " + processBom.toString());
                tbProcessBom.setEnabled(true);
            }
            Route route = m_object.getRoute();

            if (route != null) {
                tbRoute.setToolTipText("Open " + route.toString());
                tbRoute.setEnabled(true);
            }
        }
    }

    public void addEventListener(IEditEventListener listener) {
        m_listeners.add(IEditEventListener.class, listener);
    }

    public void removeEventListener(IEditEventListener listener) {
        m_listeners.remove(IEditEventListener.class, listener);
    }

    /**
     * Listeners are called from the last registered to the first, the usual EventListenerList
     * order, so the most recently added listener hears the event first.
     */
    private void invoke(EditEvent event) {
        EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);

        for (int i = listeners.length - 1; i >= 0; --i) {
            ((IEditEventListener) listeners[i]).onEditEvent(event);
        }
    }

    //
    // implement ISelectEvent
    //
    public void addEventListener(ISelectEventListener listener) {
        m_listeners.add(ISelectEventListener.class, listener);
    }

    public void removeEventListener(ISelectEventListener listener) {
        m_listeners.remove(ISelectEventListener.class, listener);
    }

    private void invoke(SelectEvent event) {
        EventListener[] listeners = m_listeners.getListeners(ISelectEventListener.class);

        for (int i = listeners.length - 1; i >= 0; --i) {
            ((ISelectEventListener) listeners[i]).onSelectEvent(event);
        }
    }

    //
    // implement ClientObjectListener
    //
    public void dispatch(ClientObjectEvent event) {
        // Any change on the recipe rebuilds the whole editor by rebinding the same object; this is
        // how new or removed MFCs and capacities show up after the do* actions.
        setObject(getObject());
    }

    //
    // implement KeyedStatusListener
    //
    public void objectSaved(KeyedStatusEvent event) {
        setObject(getObject());
    }

    public void objectRefreshed(KeyedStatusEvent event) {
        setObject(getObject());
    }

    public void objectDeleted(KeyedStatusEvent event) {
        // Binding null detaches from the deleted recipe and leaves empty tables; the toolbar
        // actions then have no recipe to work on.
        setObject(null);
    }

    /**
     * Looks up the object manager for the type through the recipe's server and returns its cached
     * objects. Only when the cache is empty does it query the server, capped at 100 rows, so a
     * cache with 3 objects returns those 3 even if the server holds more.
     */
    private List fetch(Class type) {
        try {
            com.allevia.compatibility.manager.ObjectManager manager =
                    ((com.allevia.compatibility.manager.ServerImpl) m_object.getServer()).getObjectManager(type);
            List list = manager.getCachedObjects();
            if (list.isEmpty()) {
                com.allevia.compatibility.client.Filter filter = com.allevia.compatibility.client.FilterSupport.createFilter(type, m_object.getServer());
                filter.setMaxRows(100);
                list = manager.getObjects(filter);
            }
            return list;
        } catch (Exception cause) {
            // Failures are logged rather than shown, and an empty Vector is returned, so a combo
            // box fed from here simply shows no choices.
            com.allevia.core.eventlog.EventLog.logException(cause, this, "fetch(" + type.getName() + ")");
            return new java.util.Vector();
        }
    }

    /**
     * Copies only the elements that pass isValid into a new Vector; a null input gives an empty
     * list, and the input list is not changed.
     */
    private List filter(List list) {
        List result = new java.util.Vector();

        if (list != null) {
            java.util.ListIterator iterator = list.listIterator();

            while (iterator.hasNext()) {
                Object elem = iterator.next();

                if (isValid(elem)) {
                    result.add(elem);
                }
            }
        }

        return result;
    }

    /**
     * Objects that isNew reports as not yet saved are dropped; anything that is not an
     * AbstractClient, including null, passes.
     */
    private boolean isValid(Object object) {
        if ((object instanceof AbstractClient) && ((AbstractClient) object).isNew()) {
            return false;
        }

        return true;
    }

    /**
     * Supplies the choices for a Keyed column's combo box. Choices of type MFC come from this
     * recipe's own MFCs, kept only when MFC.canBeSuccessor allows it; every other type is fetched
     * from the server cache and stripped of unsaved objects. Both paths end sorted by
     * Utility.sort.
     */
    protected Object[] getAvailable(Class type) {
        Object[] array;

        if (type == MFC.class) {
            List list = new Vector();
            ListIterator iterator = m_object.getMFCs().listIterator();

            while (iterator.hasNext()) {
                MFC mfc = (MFC) iterator.next();

                if (MFC.canBeSuccessor(mfc)) {
                    list.add(mfc);
                }
            }

            array = Utility.toArray(list);
        } else {
            array = Utility.toArray(filter(fetch(type)));
        }

        return Utility.sort(array);
    }

    /**
     * Sorted items of the recipe's process BOM, or an empty array when there is no BOM;
     * ProcessBomItemTableModelAdapter takes its rows from here.
     */
    protected Object[] getProcessBomItems() {
        ProcessBillOfMaterials processBom = m_object.getProcessBOM();

        if (processBom == null) {
            return new Object[0];
        }

        return Utility.sort(Utility.toArray(processBom.getBomItems()));
    }

    /**
     * Sorted route steps that fill the step combo boxes of the new-MFC dialogs; a recipe without a
     * route gives an empty array and empty combo boxes.
     */
    protected Object[] getSteps() {
        return Utility.sort(Utility.toArray(getRouteSteps()));
    }

    /** The steps of the recipe's route; a recipe with no route has none. */
    private List getRouteSteps() {
        Route route = m_object.getRoute();
        // The non-null branch hands back the list the route returns, while the null branch makes a
        // new empty Vector.
        return (route != null) ? route.getSteps() : new Vector();
    }

    /**
     * Asks for a reference, either a process BOM item or a part, together with an in step, and
     * adds an input MFC to the recipe. The dialog has no cancel choice, so only the OK result
     * proceeds.
     */
    private void doNewInputMFC() {
        ReferenceTypeInStepsPanel panel = new ReferenceTypeInStepsPanel();
        int result = JOptionPane.showOptionDialog(this, new Object[]{panel}, "New Input Material Flow Control", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);

        if (result == JOptionPane.OK_OPTION) {
            Object[] args = panel.getArgs();

            // getArgs always returns two elements, but either one may be null: no BOM row
            // selected, no part resolved, or a route with no steps.
            if ((args != null) && (args.length == 2)) {
                try {
                    MFC mfc = null;

                    // The reference's runtime type picks the overload; a null reference matches
                    // neither branch, so mfc stays null and nothing is added or selected.
                    if (args[0] instanceof ProcessBomItem) {
                        mfc = m_object.addInputMFC((ProcessBomItem) args[0], (Step) args[1]);
                    } else if (args[0] instanceof Part) {
                        mfc = m_object.addInputMFC((Part) args[0], (Step) args[1]);
                    }

                    if (mfc != null) {
                        // The row to select is the MFC count; if the recipe is shown as row 0 with
                        // its MFCs below, that is the last MFC. The range check skips selection
                        // whenever the table has no such row.
                        int i = m_object.getMFCs().size();

                        if ((0 <= i) && (i < mfcTable.getModel().getRowCount())) {
                            mfcTable.getSelectionModel().setSelectionInterval(i, i);
                        }
                    }
                } catch (Exception cause) {
                    // dispatchException reports the failure of the add, which can happen when the
                    // recipe rejects the reference or step, and leaves the recipe unchanged from
                    // this method's side.
                    com.allevia.core.eventlog.EventLog.dispatchException(cause, this, "doNewInputMFC()");
                }
            }
        }
    }

    /**
     * Same flow as doNewInputMFC, but the panel returns three values: the reference, then the out
     * step, then the in step, and they reach addTransferMFC in that order.
     */
    private void doNewTransferMFC() {
        ReferenceTypeOutStepsInStepsPanel panel = new ReferenceTypeOutStepsInStepsPanel();
        int result = JOptionPane.showOptionDialog(this, new Object[]{panel}, "New Transfer Material Flow Control", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);

        if (result == JOptionPane.OK_OPTION) {
            Object[] args = panel.getArgs();

            if ((args != null) && (args.length == 3)) {
                try {
                    MFC mfc = null;

                    if (args[0] instanceof ProcessBomItem) {
                        mfc = m_object.addTransferMFC((ProcessBomItem) args[0], (Step) args[1], (Step) args[2]);
                    } else if (args[0] instanceof Part) {
                        mfc = m_object.addTransferMFC((Part) args[0], (Step) args[1], (Step) args[2]);
                    }

                    if (mfc != null) {
                        int i = m_object.getMFCs().size();

                        if ((0 <= i) && (i < mfcTable.getModel().getRowCount())) {
                            mfcTable.getSelectionModel().setSelectionInterval(i, i);
                        }
                    }
                } catch (Exception cause) {
                    com.allevia.core.eventlog.EventLog.dispatchException(cause, this, "doNewTransferMFC()");
                }
            }
        }
    }

    /**
     * Output, co-product and by-product MFCs share ReferenceTypeOutStepsPanel, which starts with
     * Part selected; only the recipe method called and the dialog title differ between the three.
     */
    private void doNewOutputMFC() {
        ReferenceTypeOutStepsPanel panel = new ReferenceTypeOutStepsPanel();
        int result = JOptionPane.showOptionDialog(this, new Object[]{panel}, "New Output Material Flow Control", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);

        if (result == JOptionPane.OK_OPTION) {
            Object[] args = panel.getArgs();

            if ((args != null) && (args.length == 2)) {
                try {
                    MFC mfc = null;

                    if (args[0] instanceof ProcessBomItem) {
                        mfc = m_object.addOutputMFC((ProcessBomItem) args[0], (Step) args[1]);
                    } else if (args[0] instanceof Part) {
                        mfc = m_object.addOutputMFC((Part) args[0], (Step) args[1]);
                    }

                    if (mfc != null) {
                        int i = m_object.getMFCs().size();

                        if ((0 <= i) && (i < mfcTable.getModel().getRowCount())) {
                            mfcTable.getSelectionModel().setSelectionInterval(i, i);
                        }
                    }
                } catch (Exception cause) {
                    com.allevia.core.eventlog.EventLog.dispatchException(cause, this, "doNewOutputMFC()");
                }
            }
        }
    }

    /**
     * Identical to doNewOutputMFC except that it calls addCoProductMFC.
     */
    private void doNewCoProductMFC() {
        ReferenceTypeOutStepsPanel panel = new ReferenceTypeOutStepsPanel();
        int result = JOptionPane.showOptionDialog(this, new Object[]{panel}, "New Co-Product Material Flow Control", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);

        if (result == JOptionPane.OK_OPTION) {
            Object[] args = panel.getArgs();

            if ((args != null) && (args.length == 2)) {
                try {
                    MFC mfc = null;

                    if (args[0] instanceof ProcessBomItem) {
                        mfc = m_object.addCoProductMFC((ProcessBomItem) args[0], (Step) args[1]);
                    } else if (args[0] instanceof Part) {
                        mfc = m_object.addCoProductMFC((Part) args[0], (Step) args[1]);
                    }

                    if (mfc != null) {
                        int i = m_object.getMFCs().size();

                        if ((0 <= i) && (i < mfcTable.getModel().getRowCount())) {
                            mfcTable.getSelectionModel().setSelectionInterval(i, i);
                        }
                    }
                } catch (Exception cause) {
                    com.allevia.core.eventlog.EventLog.dispatchException(cause, this, "doNewCoProductMFC()");
                }
            }
        }
    }

    /**
     * Identical to doNewOutputMFC except that it calls addByProductMFC.
     */
    private void doNewByProductMFC() {
        ReferenceTypeOutStepsPanel panel = new ReferenceTypeOutStepsPanel();
        int result = JOptionPane.showOptionDialog(this, new Object[]{panel}, "New By-Product Material Flow Control", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);

        if (result == JOptionPane.OK_OPTION) {
            Object[] args = panel.getArgs();

            if ((args != null) && (args.length == 2)) {
                try {
                    MFC mfc = null;

                    if (args[0] instanceof ProcessBomItem) {
                        mfc = m_object.addByProductMFC((ProcessBomItem) args[0], (Step) args[1]);
                    } else if (args[0] instanceof Part) {
                        mfc = m_object.addByProductMFC((Part) args[0], (Step) args[1]);
                    }

                    if (mfc != null) {
                        int i = m_object.getMFCs().size();

                        if ((0 <= i) && (i < mfcTable.getModel().getRowCount())) {
                            mfcTable.getSelectionModel().setSelectionInterval(i, i);
                        }
                    }
                } catch (Exception cause) {
                    com.allevia.core.eventlog.EventLog.dispatchException(cause, this, "doNewByProductMFC()");
                }
            }
        }
    }

    /**
     * Removes the MFC on the selected row. With no selection, or with the recipe's own row
     * selected, the instanceof test fails and nothing happens.
     */
    private void doDelete() {
        int i = mfcTable.getSelectedRow();
        // Column -1 is this file's convention for the object behind a row;
        // MFCTreeTableModelAdapter answers it with the node's user object.
        Object o = (i != -1) ? mfcTable.getModel().getValueAt(i, -1) : null;

        if (o instanceof MFC) {
            m_object.removeMFC((MFC) o);
        }
    }

    /**
     * Offers only route steps that have no capacity yet. For route steps A, B and C with a
     * capacity on B, the dialog lists A and C.
     */
    private void doAddStepCapacity() {
        List list = getRouteSteps();
        ListIterator iterator = m_object.getStepCapacities().listIterator();

        while (iterator.hasNext()) {
            // Steps are matched by the list's own equality test; a capacity whose step is no
            // longer on the route removes nothing.
            list.remove(((StepCapacity) iterator.next()).getStep());
        }

        Object[] options = Utility.toArray(Step.class, Utility.sort(list));

        // With every step already covered there is nothing to add, so no dialog appears;
        // setupButton normally has the button disabled in that case.
        if (options.length == 0) {
            return;
        }

        StepCapacityPanel panel = new StepCapacityPanel(options);
        int result = JOptionPane.showOptionDialog(this, new Object[]{panel}, "Add Step Capacity", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);

        if (result == JOptionPane.OK_OPTION) {
            Object[] args = panel.getArgs();

            if ((args != null) && (args.length == 1)) {
                try {
                    // The new capacity reaches the table through the recipe's change event, which
                    // rebuilds the view through setObject.
                    m_object.addStepCapacity((Step) args[0]);
                } catch (Exception cause) {
                    com.allevia.core.eventlog.EventLog.dispatchException(cause, this, "doAddStepCapacity()");
                }
            }
        }
    }

    /**
     * Removes the capacity on the selected row; with no selection, -1 leaves the recipe untouched.
     */
    private void doRemoveStepCapacity() {
        StepCapacity capacity = null;
        int i = stepCapacityTable.getSelectedRow();

        if (i != -1) {
            // Column -1 makes StepCapacityTableModelAdapter return the StepCapacity itself instead
            // of one of its cells.
            capacity = (StepCapacity) stepCapacityTable.getModel().getValueAt(i, -1);
            m_object.removeStepCapacity(capacity);
        }
    }

    /**
     * Passes the process BOM or route to the edit listeners with code 0. A null object, when the
     * recipe has none, is passed through as is; the buttons are normally disabled then.
     */
    private void doOpen(Keyed object) {
        invoke(new EditEvent(object, 0));
    }

    /**
     * Sends the current recipe to the edit listeners with code 16; this panel itself does nothing
     * further on close.
     */
    private void doClose() {
        invoke(new EditEvent(getObject(), 16));
    }

    /**
     * A real row sends its object, an MFC or the recipe, as the selection. An empty selection
     * falls back to the recipe itself, and with no recipe nothing is sent.
     */
    private void rowSelected(int row) {
        if (row != -1) {
            Object o = mfcTable.getModel().getValueAt(row, -1);
            invoke(new SelectEvent(o));
        } else {
            if (m_object != null) {
                invoke(new SelectEvent(m_object));
            }
        }
    }

    /**
     * Renders a step as "step:operation". Embedded steps and steps with no operation show "???"
     * after the colon, for example "S10:???".
     */
    private String format(Step step) {
        Operation operation = (step instanceof EmbeddedStep) ? null : step.getOperation();
        return step.toString() + ":" + ((operation != null) ? operation.toString() : "???");
    }

    /**
     * The capacity button is enabled only while the recipe has fewer capacities than route steps:
     * 2 capacities on a 3-step route enable it, 3 disable it. It is called only from setObject, so
     * the state is refreshed on each rebind.
     */
    private void setupButton() {
        if (m_object != null) {
            // The button is enabled only while fewer capacities than route steps exist.
            tbAddStepCapacity.setEnabled(m_object.getStepCapacities().size() < getRouteSteps().size());
        }
    }

    /**
     * Wires every toolbar button to its do* method and lays out the MFC area above the capacity
     * area. It runs once, from the constructor, before any recipe exists.
     */
    private void initForm() {
        //
        // General
        //
        tbNewInputMFC.setToolTipText("New Input MFC");
        tbNewInputMFC.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doNewInputMFC();
            }
        });

        tbNewTransferMFC.setToolTipText("New Transfer MFC");
        tbNewTransferMFC.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doNewTransferMFC();
            }
        });

        tbNewOutputMFC.setToolTipText("New Output MFC");
        tbNewOutputMFC.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doNewOutputMFC();
            }
        });

        tbNewCoProductMFC.setToolTipText("New Co-Product MFC");
        tbNewCoProductMFC.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doNewCoProductMFC();
            }
        });

        tbNewByProductMFC.setToolTipText("New By-Product MFC");
        tbNewByProductMFC.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doNewByProductMFC();
            }
        });

        tbDelete.setToolTipText("Delete");
        tbDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doDelete();
            }
        });

        // The generic tooltip is replaced by setObject with "Open " plus the BOM's name once a
        // recipe with a BOM is bound.
        tbProcessBom.setToolTipText("Open");
        tbProcessBom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The BOM and route are read when the button is clicked rather than at bind time,
                // so the object opened is the one the recipe holds at that moment.
                if (m_object != null) {
                    doOpen(m_object.getProcessBOM());
                }
            }
        });

        tbRoute.setToolTipText("Open");
        tbRoute.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (m_object != null) {
                    doOpen(m_object.getRoute());
                }
            }
        });

        tbClose.setToolTipText("Close");
        tbClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doClose();
            }
        });

        // A fixed toolbar: the five new-MFC buttons, delete, the two open buttons and close,
        // grouped by separators.
        JToolBar tb = new JToolBar();
        tb.setFloatable(false);
        tb.add(tbNewInputMFC);
        tb.add(tbNewTransferMFC);
        tb.add(tbNewOutputMFC);
        tb.add(tbNewCoProductMFC);
        tb.add(tbNewByProductMFC);
        tb.addSeparator();
        tb.add(tbDelete);
        tb.addSeparator();
        tb.add(tbProcessBom);
        tb.add(tbRoute);
        tb.addSeparator();
        tb.add(tbClose);

        JPanel pGeneral = new JPanel();
        pGeneral.setLayout(new BorderLayout());
        pGeneral.add(tb, BorderLayout.NORTH);
        pGeneral.add(mfcScrollPane, BorderLayout.CENTER);

        //
        // Step Capacities
        //
        tbAddStepCapacity.setToolTipText("Add Step Capacity");
        tbAddStepCapacity.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doAddStepCapacity();
            }
        });

        tbRemoveStepCapacity.setToolTipText("Remove Step Capacity");
        tbRemoveStepCapacity.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doRemoveStepCapacity();
            }
        });

        JToolBar tbStepCapacity = new JToolBar();
        tbStepCapacity.setFloatable(false);
        tbStepCapacity.add(tbAddStepCapacity);
        tbStepCapacity.addSeparator();
        tbStepCapacity.add(tbRemoveStepCapacity);

        JPanel pCapacities = new JPanel();
        pCapacities.setLayout(new BorderLayout());
        pCapacities.add(tbStepCapacity, BorderLayout.NORTH);
        pCapacities.add(new JScrollPane(stepCapacityTable), BorderLayout.CENTER);

        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        split.setTopComponent(pGeneral);
        split.setBottomComponent(pCapacities);
        // The divider starts at about 62% of the height, and the resize weight gives the MFC area
        // that same share of any later change in height.
        split.setDividerLocation(0.618);
        split.setResizeWeight(0.618);
        split.setOneTouchExpandable(true);

        setLayout(new BorderLayout());
        add(split, BorderLayout.CENTER);
    }

    /**
     * Lets the user pick an MFC reference either as a row of the process BOM table or as a part
     * from PartPanel; the radio buttons decide which of the two is shown and which getSelection
     * returns.
     */
    class ReferenceTypePanel extends JPanel {
        JLabel lReferenceType = new JLabel("Reference Type:");
        JRadioButton rbBomItem = new JRadioButton(ClassUtility.getDisplayName(ProcessBomItem.class));
        JRadioButton rbPart = new JRadioButton(ClassUtility.getDisplayName(Part.class));
        JLabel lPadding = new JLabel();
        JTable table = new JTable();
        JScrollPane scrollPane = new JScrollPane(table);
        PartPanel pPart = new PartPanel();

        ReferenceTypePanel(short type) {
            initForm();

            // The table lists the BOM items in the order getProcessBomItems returns; the model
            // takes its own array of them when the panel is built.
            table.setModel(new ProcessBomItemTableModelAdapter());

            // The first BOM item is preselected so that OK with the BOM choice returns an item
            // rather than null, unless the BOM is empty.
            if (table.getRowCount() > 0) {
                table.getSelectionModel().setSelectionInterval(0, 0);
            }

            UIUtilities.resizeColumnsToFit(table, 5);

            // 110 starts with the BOM item choice and 21 with the part choice; any other value
            // leaves both radio buttons off, and getSelection then reads the table.
            if (type == 110) {
                rbBomItem.setSelected(true);
            } else if (type == 21) {
                rbPart.setSelected(true);
            }

            setEnabled();

            // JOptionPane builds its dialog only after this panel is constructed, so the lookup of
            // the enclosing JDialog is deferred to the event queue, by which time the panel sits
            // inside it.
            SwingUtilities.invokeLater(
                    new Runnable() {
                        public void run() {
                            JDialog dialog = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, ReferenceTypePanel.this);

                            if (dialog != null) {
                                dialog.setResizable(true);
                            }
                        }
                    }
            );
        }

        /**
         * The part choice returns whatever PartPanel resolves, possibly null; any other state
         * returns the selected BOM item, or null with no selection.
         */
        public Object getSelection() {
            if (rbPart.isSelected()) {
                return pPart.getResult();
            } else {
                int i = table.getSelectedRow();
                return (i != -1) ? table.getValueAt(i, -1) : null;
            }
        }

        /**
         * Only one input is visible at a time: the BOM table for the BOM choice, the part panel
         * for the part choice.
         */
        private void setEnabled() {
            scrollPane.setVisible(rbBomItem.isSelected());
            pPart.setVisible(rbPart.isSelected());
        }

        private void initForm() {
            rbBomItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setEnabled();
                }
            });

            rbPart.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setEnabled();
                }
            });

            // The group makes the two radio buttons exclusive, so selecting one clears the other
            // and fires its listener.
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(rbBomItem);
            buttonGroup.add(rbPart);

            JPanel p1 = new JPanel();
            p1.setLayout(new BoxLayout(p1, BoxLayout.X_AXIS));
            p1.add(lReferenceType);
            p1.add(Box.createRigidArea(new Dimension(8, 0)));
            p1.add(rbBomItem);
            p1.add(Box.createRigidArea(new Dimension(8, 0)));
            p1.add(rbPart);
            p1.add(Box.createHorizontalGlue());

            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            table.setRowHeight(22);

            JPanel p2 = new JPanel();
            p2.setLayout(new BoxLayout(p2, BoxLayout.X_AXIS));
            p2.add(lPadding);
            p2.add(Box.createRigidArea(new Dimension(8, 0)));
            p2.add(scrollPane);
            p2.add(pPart);

            setLayout(new BorderLayout(0, 2));
            add(p1, BorderLayout.NORTH);
            add(p2, BorderLayout.CENTER);
        }
    }

    /**
     * Dialog body for new input MFCs: the reference chooser with the BOM choice preselected, plus
     * one in-step combo box.
     */
    class ReferenceTypeInStepsPanel extends JPanel {
        ReferenceTypePanel pReferenceType = new ReferenceTypePanel((short) 110);
        JLabel lInStep = new JLabel("In Step:", JLabel.RIGHT);
        JComboBox cbInSteps = new JComboBox();

        ReferenceTypeInStepsPanel() {
            initForm();

            // Step choices are taken from the route when the dialog opens; the combo box
            // preselects the first step, and a route with no steps leaves it null.
            cbInSteps.setModel(new DefaultComboBoxModel(MasterRecipeEditor.this.getSteps()));
            cbInSteps.setRenderer(new KeyedListRenderer());

            JComponent[] components = {pReferenceType.lReferenceType, pReferenceType.lPadding, lInStep};
            UIUtilities.setPreferredWidthToMaximumPreferredWidth(components);
        }

        /**
         * Returns exactly two entries, reference then in step, which matches the length check in
         * doNewInputMFC.
         */
        public Object[] getArgs() {
            return new Object[]{pReferenceType.getSelection(), cbInSteps.getSelectedItem()};
        }

        private void initForm() {
            JPanel p1 = new JPanel();
            p1.setLayout(new BoxLayout(p1, BoxLayout.X_AXIS));
            p1.add(lInStep);
            p1.add(Box.createRigidArea(new Dimension(8, 0)));
            p1.add(cbInSteps);

            setLayout(new BorderLayout(0, 11));
            add(pReferenceType, BorderLayout.CENTER);
            add(p1, BorderLayout.SOUTH);
        }
    }

    class ReferenceTypeOutStepsPanel extends JPanel {
        /**
         * 21 preselects the part choice in ReferenceTypePanel, with PartPanel starting on the
         * recipe's own part.
         */
        ReferenceTypePanel pReferenceType = new ReferenceTypePanel((short) 21);
        JLabel lOutStep = new JLabel("Out Step:", JLabel.RIGHT);
        JComboBox cbOutSteps = new JComboBox();

        ReferenceTypeOutStepsPanel() {
            initForm();

            cbOutSteps.setModel(new DefaultComboBoxModel(MasterRecipeEditor.this.getSteps()));
            cbOutSteps.setRenderer(new KeyedListRenderer());

            JComponent[] components = {pReferenceType.lReferenceType, pReferenceType.lPadding, lOutStep};
            UIUtilities.setPreferredWidthToMaximumPreferredWidth(components);
        }

        public Object[] getArgs() {
            return new Object[]{pReferenceType.getSelection(), cbOutSteps.getSelectedItem()};
        }

        private void initForm() {
            JPanel p1 = new JPanel();
            p1.setLayout(new BoxLayout(p1, BoxLayout.X_AXIS));
            p1.add(lOutStep);
            p1.add(Box.createRigidArea(new Dimension(8, 0)));
            p1.add(cbOutSteps);

            setLayout(new BorderLayout(0, 11));
            add(pReferenceType, BorderLayout.CENTER);
            add(p1, BorderLayout.SOUTH);
        }
    }

    /**
     * Dialog body for transfer MFCs, with one combo box for the out step and one for the in step,
     * both filled from the same route steps.
     */
    class ReferenceTypeOutStepsInStepsPanel extends JPanel {
        ReferenceTypePanel pReferenceType = new ReferenceTypePanel((short) 21);
        JLabel lOutStep = new JLabel("Out Step:", JLabel.RIGHT);
        JComboBox cbOutSteps = new JComboBox();
        JLabel lInStep = new JLabel("In Step:", JLabel.RIGHT);
        JComboBox cbInSteps = new JComboBox();

        ReferenceTypeOutStepsInStepsPanel() {
            initForm();

            cbOutSteps.setModel(new DefaultComboBoxModel(MasterRecipeEditor.this.getSteps()));
            cbOutSteps.setRenderer(new KeyedListRenderer());

            cbInSteps.setModel(new DefaultComboBoxModel(MasterRecipeEditor.this.getSteps()));
            cbInSteps.setRenderer(new KeyedListRenderer());

            JComponent[] components = {pReferenceType.lReferenceType, pReferenceType.lPadding, lOutStep, lInStep};
            UIUtilities.setPreferredWidthToMaximumPreferredWidth(components);
        }

        /**
         * Order is reference, out step, in step; doNewTransferMFC passes args[1] and args[2] to
         * addTransferMFC in that order.
         */
        public Object[] getArgs() {
            return new Object[]{pReferenceType.getSelection(), cbOutSteps.getSelectedItem(), cbInSteps.getSelectedItem()};
        }

        private void initForm() {
            JPanel p1 = new JPanel();
            p1.setLayout(new BoxLayout(p1, BoxLayout.X_AXIS));
            p1.add(lOutStep);
            p1.add(Box.createRigidArea(new Dimension(8, 0)));
            p1.add(cbOutSteps);

            JPanel p2 = new JPanel();
            p2.setLayout(new BoxLayout(p2, BoxLayout.X_AXIS));
            p2.add(lInStep);
            p2.add(Box.createRigidArea(new Dimension(8, 0)));
            p2.add(cbInSteps);

            JPanel p3 = new JPanel();
            p3.setLayout(new BoxLayout(p3, BoxLayout.Y_AXIS));
            p3.add(p1);
            p3.add(Box.createRigidArea(new Dimension(0, 11)));
            p3.add(p2);

            setLayout(new BorderLayout(0, 11));
            add(pReferenceType, BorderLayout.CENTER);
            add(p3, BorderLayout.SOUTH);
        }
    }

    /**
     * Dialog body for adding a step capacity: one combo box of the steps left to cover, already
     * filtered by doAddStepCapacity.
     */
    class StepCapacityPanel extends JPanel {
        JLabel label1 = new JLabel("Steps:", JLabel.RIGHT);
        JComboBox cbArg1 = new JComboBox();

        StepCapacityPanel(Object[] args) {
            initForm();
            cbArg1.setModel(new DefaultComboBoxModel(args));
            cbArg1.setRenderer(new KeyedListRenderer());
        }

        public Object[] getArgs() {
            return new Object[]{cbArg1.getSelectedItem()};
        }

        private void initForm() {
            // A one-row, two-column grid: column 1 takes all extra width through its weight, and
            // column 0, the label, gets 11 pixels above and below and 8 to its right.
            GridBagConstraints[][] gridBagConstraints = new GridBagConstraints[1][2];
            int row, column;

            for (row = 0; row < gridBagConstraints.length; ++row) {
                for (column = 0; column < gridBagConstraints[row].length; ++column) {
                    gridBagConstraints[row][column] = new GridBagConstraints();

                    gridBagConstraints[row][column].fill = GridBagConstraints.HORIZONTAL;
                    gridBagConstraints[row][column].gridx = column;
                    gridBagConstraints[row][column].gridy = row;

                    if (column == 1) {
                        gridBagConstraints[row][column].weightx = 100.0;
                    } else {
                        gridBagConstraints[row][column].insets = new Insets(11, 0, 11, 8);
                    }

                    gridBagConstraints[row][column].weighty = 100.0;
                }
            }

            setLayout(new GridBagLayout());
            add(label1, gridBagConstraints[0][0]);
            add(cbArg1, gridBagConstraints[0][1]);
        }
    }

    /**
     * Resolves a part for an MFC reference from three sources: the referenced-parts list, a
     * filtered server search, or a name typed into the text field. Every source funnels into the
     * result field, and getResult turns whatever is there into a Part.
     */
    class PartPanel extends JPanel implements DocumentListener {
        /**
         * Holds a Part, a ListItem from the search list, a String typed by the user, or null;
         * getResult replaces it with the looked-up object.
         */
        Object result = null;
        JList lReferenced = new JList();
        JList lFiltered = new JList();
        FilterControl filterControl = new FilterControl();
        JTabbedPane tabbedPane = new JTabbedPane();
        JButton btnRefresh = new JButton("Refresh");
        JLabel lType = new JLabel(ClassUtility.getDisplayName(Part.class) + ":");
        JTextField edName = new JTextField();

        PartPanel() {
            initForm();

            // Sets up a Part filter with a 100-row limit for the search tab; no search runs until
            // Refresh is pressed.
            filterControl.setObject(FilterFactory.createFilter(m_object.getServerImpl(), Part.class, 100));
            showList(lReferenced, getReferencedParts());
            showList(lFiltered, new java.util.Vector());

            // Starts from the recipe's own part, so pressing OK straight away reuses it as the
            // reference.
            setResult(m_object.getPart());
        }

        private void setResult(Object result) {
            this.result = result;

            // The document listener is detached while the text is set programmatically; otherwise
            // insertUpdate would replace the Part just stored with its display text.
            edName.getDocument().removeDocumentListener(this);
            edName.setText((result != null) ? result.toString() : null);
            edName.getDocument().addDocumentListener(this);
        }

        /**
         * Turns the stored result into a Part through the part manager. A String is looked up by
         * name and a ListItem by its key; a Part or null passes through as is. On failure the
         * error is reported and null is returned.
         */
        public Object getResult() {
            try {
                ObjectManager partManager = m_object.getServerImpl().getPartManager();

                if (result instanceof String) {
                    String name = (String) result;
                    String delim = ".";
                    int i = (name != null) ? name.lastIndexOf(delim) : -1;

                    if (i != -1) {
                        // The last dot is replaced by a tab followed by a dot before the lookup,
                        // so "P100.A" becomes "P100\t.A"; a name without a dot is looked up
                        // unchanged.
                        name = name.substring(0, i) + "\t." + name.substring(i + delim.length());
                    }

                    // The looked-up object overwrites result, so a second call returns the same
                    // object without another lookup.
                    result = partManager.getObject(name);
                } else if (result instanceof PartPanel.ListItem) {
                    result = partManager.getObject(((ListItem) result).getKey());
                }
            } catch (Exception cause) {
                com.allevia.core.eventlog.EventLog.dispatchException(cause, this, "getResult(" + result + ")");
                result = null;
            }

            return result;
        }

        /**
         * Collects the recipe's part, then the part of each BOM item, then the part of each MFC,
         * skipping nulls and duplicates. If anything throws, the error is reported and the parts
         * gathered so far are still returned, sorted.
         */
        private List getReferencedParts() {
            List list = new Vector();

            try {
                Part part = m_object.getPart();

                if ((part != null) && !list.contains(part)) {
                    list.add(part);
                }

                Iterator iterator = Arrays.asList(getProcessBomItems()).iterator();

                while (iterator.hasNext()) {
                    part = ((ProcessBomItem) iterator.next()).getPart();

                    if ((part != null) && !list.contains(part)) {
                        list.add(part);
                    }
                }

                iterator = m_object.getMFCs().iterator();

                while (iterator.hasNext()) {
                    part = ((MFC) iterator.next()).getPart();

                    if ((part != null) && !list.contains(part)) {
                        list.add(part);
                    }
                }
            } catch (Throwable cause) {
                com.allevia.core.eventlog.EventLog.dispatchException(cause, this, "getReferencedParts()");
            }

            return com.allevia.core.utility.Utility.sort(list);
        }

        protected void showList(JList list, List objects) {
            list.setListData(Utility.toArray(objects));
        }

        /**
         * Each return to tab 0 recollects the referenced parts, so MFCs added since the dialog
         * opened are included; tab 1 keeps its last search results.
         */
        private void tabbedPane_stateChanged() {
            switch (tabbedPane.getSelectedIndex()) {
                case 0:
                    showList(lReferenced, getReferencedParts());
                    break;
                case 1:
                    break;
            }
        }

        /**
         * The wait cursor is reset on both success and failure; failures are reported, and the
         * search list keeps its previous contents.
         */
        private void onRefresh() {
            try {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                showList(lFiltered, fetch((Filter) filterControl.getObject()));

                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            } catch (Exception cause) {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                com.allevia.core.eventlog.EventLog.dispatchException(cause, this, "onRefresh()");
            }
        }

        /**
         * With display columns defined for Part, each row is read as name, revision, description
         * and key at indexes 0 to 3, and turned into a ListItem without loading the part. Without
         * them, the filter's full objects are returned.
         */
        private List fetch(Filter filter) throws Exception {
            String[] columns = FilterUtility.getDisplayColumns(Part.class);

            if (columns != null) {
                List list = filter.getArrayData(columns);
                List result = new Vector(list.size());

                for (int i = 0; i < list.size(); ++i) {
                    String[] array = (String[]) list.get(i);
                    // The key text is parsed with Long.valueOf, so a non-numeric key throws and
                    // onRefresh reports the error.
                    result.add(new ListItem(format(array[0], array[1]), array[2], Long.valueOf(array[3])));
                }

                return result;
            }

            return filter.exec();
        }

        /**
         * Adds the revision after a dot when it is non-empty and not "NOT_VERSIONED": ("Bolt",
         * "B") gives "Bolt.B", ("Bolt", "NOT_VERSIONED") gives "Bolt", and a null name without a
         * revision gives "".
         */
        private String format(String name, String revision) {
            return ((revision != null) && (revision.length() != 0) && !"NOT_VERSIONED".equals(revision)) ?
                    (name + "." + revision) : ((name != null) ? name : "");
        }

        /**
         * Typing stores the raw text; it is resolved to a part only when getResult is called.
         */
        public void insertUpdate(DocumentEvent e) {
            result = edName.getText();
        }

        public void removeUpdate(DocumentEvent e) {
            result = edName.getText();
        }

        public void changedUpdate(DocumentEvent e) {
            result = edName.getText();
        }

        private void initForm() {
            //
            // Referenced
            //
            lReferenced.setLayoutOrientation(JList.VERTICAL_WRAP);
            // With VERTICAL_WRAP, a visible row count of 0 lets the list fill the available height
            // and wrap into further columns instead of showing a fixed number of rows.
            lReferenced.setVisibleRowCount(0);
            lReferenced.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            lReferenced.getSelectionModel().addListSelectionListener(
                    new ListSelectionListener() {
                        public void valueChanged(ListSelectionEvent event) {
                            // Selecting a referenced part stores it as the result and shows its
                            // name in the text field.
                            if (!event.getValueIsAdjusting())
                                setResult(lReferenced.getSelectedValue());
                        }
                    }
            );

            //
            // Filtered
            //
            lFiltered.setLayoutOrientation(JList.VERTICAL_WRAP);
            lFiltered.setVisibleRowCount(0);
            lFiltered.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            lFiltered.getSelectionModel().addListSelectionListener(
                    new ListSelectionListener() {
                        public void valueChanged(ListSelectionEvent event) {
                            if (!event.getValueIsAdjusting())
                                setResult(lFiltered.getSelectedValue());
                        }
                    }
            );

            //
            // Criteria
            //
            filterControl.setPreferredSize(new java.awt.Dimension(0, 0));
            // A zero preferred size with a 284-pixel minimum width lets the split pane size the
            // filter criteria while never squeezing them below 284 pixels.
            filterControl.setMinimumSize(new java.awt.Dimension(284, 0));

            btnRefresh.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    onRefresh();
                }
            });

            JPanel btnPanel = new JPanel();
            btnPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));
            btnPanel.add(btnRefresh);

            JPanel panel1 = new JPanel();
            panel1.setLayout(new java.awt.BorderLayout(0, 11));
            panel1.add(filterControl, BorderLayout.CENTER);
            panel1.add(btnPanel, BorderLayout.SOUTH);

            JSplitPane splitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            splitPanel.setLeftComponent(new JScrollPane(lFiltered));
            splitPanel.setRightComponent(panel1);
            splitPanel.setDividerLocation(0.618);
            splitPanel.setResizeWeight(0.618);
            splitPanel.setOneTouchExpandable(true);

            //
            // Tabs
            //
            tabbedPane.addTab("Parts referenced by ProcessBomItems, MFCs", new JScrollPane(lReferenced));
            // Tab index 0 is the referenced list and index 1 the search; tabbedPane_stateChanged
            // depends on that order.
            tabbedPane.addTab("Search", splitPanel);
            tabbedPane.addChangeListener(
                    new ChangeListener() {
                        public void stateChanged(ChangeEvent event) {
                            tabbedPane_stateChanged();
                        }
                    }
            );

            //
            // Name
            //
            edName.getDocument().addDocumentListener(this);

            JPanel namePanel = new JPanel();
            namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
            namePanel.add(lType);
            namePanel.add(Box.createRigidArea(new Dimension(8, 0)));
            namePanel.add(edName);

            //
            // the whole PartPanel
            //
            setLayout(new BorderLayout(0, 11));
            add(tabbedPane, BorderLayout.CENTER);
            add(namePanel, BorderLayout.SOUTH);
            // Fixes the panel at 485 by 300 pixels, so the dialog opens at that size whatever the
            // list contents.
            setSize(485, 300);
            setPreferredSize(new java.awt.Dimension(485, 300));
        }

        /**
         * A search hit that carries only display data and the key; getResult loads the real Part
         * by key.
         */
        class ListItem {
            String name;
            String description;
            long key;

            ListItem(String name, String description, Number key) {
                this.name = name;
                this.description = description;
                // The key is unboxed here, so a null key throws NullPointerException.
                this.key = key.longValue();
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public long getKey() {
                return key;
            }

            /**
             * The JLists show the formatted name, which is also the text placed in the name field
             * on selection.
             */
            public String toString() {
                return name;
            }
        }
    }

    /**
     * Read-only table of the recipe's process BOM items, taken once when the model is built; later
     * BOM changes do not appear until a new dialog is opened.
     */
    class ProcessBomItemTableModelAdapter extends AbstractTableModel {
        String[] columns = {"Name", "Type", "Part Number", "Part Revision"};
        Object[] objects;

        ProcessBomItemTableModelAdapter() {
            objects = getProcessBomItems();
        }

        /**
         * Processing types 0 to 5 map to labels; any other value shows an empty cell.
         */
        private String getDisplayName(short type) {
            switch (type) {
                case 0:
                    return "INPUT";
                case 1:
                    return "OUTPUT";
                case 2:
                    return "CO-PRODUCT";
                case 3:
                    return "BY-PRODUCT";
                case 4:
                    return "INTERMEDIATE";
                case 5:
                    return "OPTIONAL";
            }

            return null;
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int index) {
            return columns[index];
        }

        public int getRowCount() {
            return (objects != null) ? objects.length : 0;
        }

        public Object getValueAt(int row, int column) {
            Object object = objects[row];

            if (object instanceof ProcessBomItem) {
                ProcessBomItem item = (ProcessBomItem) object;

                switch (column) {
                    // Column -1 returns the item itself for ReferenceTypePanel.getSelection; rows
                    // that are not ProcessBomItem give null in every column.
                    case -1:
                        return item;
                    case 0:
                        return item.getBomItemName();
                    case 1:
                        return getDisplayName(item.getProcessingType());
                    case 2:
                        return item.getPartNumber();
                    case 3:
                        return item.getPartRevision();
                }
            }

            return null;
        }
    }

    /**
     * Shows steps in combo boxes as "step:operation" through format, and any other value by
     * toString, with an empty label for null.
     */
    class KeyedListRenderer extends JLabel implements ListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setFont(list.getFont());

            if (value instanceof Step) {
                setText(MasterRecipeEditor.this.format((Step) value));
            } else {
                setText((value != null) ? value.toString() : "");
            }

            return this;
        }
    }

    /**
     * Table counterpart of KeyedListRenderer: only Step values are reformatted, everything else is
     * drawn by the default renderer.
     */
    class KeyedCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (value instanceof Step) {
                value = MasterRecipeEditor.this.format((Step) value);
            }

            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }

    /**
     * Edits a capacity cell with a MeasuredValueControl; the value it returns is whatever the
     * control holds when editing stops.
     */
    class MeasuredValueCellEditor extends AbstractCellEditor implements TableCellEditor {
        private MeasuredValueControl pMeasuredValue = new MeasuredValueControl();

        public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int column) {
            // Null clears the control, while a value that is neither null nor a MeasuredValue
            // leaves it showing whatever the previous edit left.
            if (value == null) {
                pMeasuredValue.setValue(null);
            } else if (value instanceof MeasuredValue) {
                pMeasuredValue.setValue((MeasuredValue) value);
            }

            return pMeasuredValue;
        }

        public Object getCellEditorValue() {
            return pMeasuredValue.getValue();
        }
    }

    /**
     * Live view of the recipe's step capacities: each call reads the recipe's list, so no refresh
     * is needed while the list object stays the same.
     */
    class StepCapacityTableModelAdapter extends AbstractTableModel {
        String[] columns = {"Step", "Capacity"};

        private Object getObject(int row) {
            return (MasterRecipeEditor.this.m_object != null) ? MasterRecipeEditor.this.m_object.getStepCapacities().get(row) : null;
        }

        /**
         * The step column is fixed and only the capacity column can be edited; StepCapacityTable
         * chooses its editor by the column class returned here.
         */
        public boolean isCellEditable(int row, int column) {
            return (column != 0);
        }

        public Class getColumnClass(int column) {
            return (column == 0) ? Step.class : MeasuredValue.class;
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int column) {
            return columns[column];
        }

        public int getRowCount() {
            return (MasterRecipeEditor.this.m_object != null) ? MasterRecipeEditor.this.m_object.getStepCapacities().size() : 0;
        }

        /**
         * Column -1 returns the StepCapacity itself, for doRemoveStepCapacity.
         */
        public Object getValueAt(int row, int column) {
            StepCapacity stepCapacity = (StepCapacity) getObject(row);

            switch (column) {
                case -1:
                    return stepCapacity;
                case 0:
                    return stepCapacity.getStep();
                case 1:
                    return stepCapacity.getCapacity();
            }

            return null;
        }

        /**
         * Writes to column 1 go straight to the capacity object; other columns are ignored even if
         * asked.
         */
        public void setValueAt(Object object, int row, int column) {
            StepCapacity stepCapacity = (StepCapacity) getObject(row);

            switch (column) {
                case 1:
                    stepCapacity.setCapacity((MeasuredValue) object);
                    break;
            }
        }
    }

    class StepCapacityTable extends JTable {
        DefaultTableCellRenderer tcrKeyed = new KeyedCellRenderer();
        MeasuredValueCellEditor tceMeasuredValue;

        public StepCapacityTable() {
            setRowHeight(22);
            // This client property makes the table end an active edit when focus leaves it, so a
            // typed capacity is not lost when the user moves to another control.
            putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        }

        /**
         * One editor instance is created on first use and shared by every capacity cell.
         */
        private TableCellEditor getMeasuredValueEditor() {
            if (tceMeasuredValue == null) {
                tceMeasuredValue = new MeasuredValueCellEditor();
            }

            return tceMeasuredValue;
        }

        /**
         * Editor and renderer are chosen by the model's column class: MeasuredValue columns get
         * the measured-value editor, Step columns the step renderer, and all others the JTable
         * defaults.
         */
        public TableCellEditor getCellEditor(int row, int column) {
            if (getModel().getColumnClass(column) == MeasuredValue.class)
                return getMeasuredValueEditor();

            return super.getCellEditor(row, column);
        }

        public TableCellRenderer getCellRenderer(int row, int column) {
            if (getModel().getColumnClass(column) == Step.class)
                return tcrKeyed;

            return super.getCellRenderer(row, column);
        }
    }

    /**
     * Tree-table model whose first column is the tree of recipe and MFC nodes and whose other
     * columns are MFC bean properties. Property values are read and written by reflection through
     * the descriptors that remain after filtering.
     */
    class MFCTreeTableModelAdapter extends AbstractTreeTableModel {
        BeanDescriptor beanDescriptor;
        BeanInfo beanInfo;
        PropertyDescriptor[] descriptors;

        /**
         * Columns are fixed when the model is built: the descriptors are loaded, filtered, sorted,
         * and then inStep and outStep trade places.
         */
        MFCTreeTableModelAdapter(Object root) {
            super(root);

            init(MFC.class);

            // Keeps properties that are writable, not hidden, not expert and not marked
            // activityHidden, while debugExtra ones are allowed; the other filter adds the
            // Keyed-type rule.
            filter(true, true, true, false, true);

            if (descriptors != null) {
                Arrays.sort(descriptors, new DescriptorComparator());

                int inStepIdx = -1;
                int outStepIdx = -1;

                // Matching uses display names, not property names. If sorting leaves inStep at
                // index 1 and outStep at index 2, the swap below moves outStep to 1 and inStep to
                // 2.
                for (int i = 0; i < descriptors.length; i++) {
                    if ("inStep".equals(descriptors[i].getDisplayName())) {
                        inStepIdx = i;
                    } else if ("outStep".equals(descriptors[i].getDisplayName())) {
                        outStepIdx = i;
                    }
                }

                //
                // swap inStep with outStep column
                //
                if (inStepIdx != -1 && outStepIdx != -1) {
                    PropertyDescriptor inStepPD = descriptors[inStepIdx];
                    descriptors[inStepIdx] = descriptors[outStepIdx];
                    descriptors[outStepIdx] = inStepPD;
                }
            }
        }

        /**
         * Without BeanInfo for the class, descriptors stays null and the model ends up with no
         * property columns to describe.
         */
        private void init(Class clazz) {
            beanInfo = BeanInfoFactory.getBeanInfo(clazz);
            if (beanInfo != null) {
                descriptors = beanInfo.getPropertyDescriptors();
                beanDescriptor = beanInfo.getBeanDescriptor();
            }
        }

        /**
         * Reloads the full descriptor list from the BeanInfo before filtering, so the result does
         * not depend on any earlier filtering.
         */
        private void filter(boolean writableOnly, boolean excludeHidden, boolean excludeExpert, boolean excludeDebugExtra, boolean excludeActivityHidden) {
            if (beanInfo != null) {
                descriptors = beanInfo.getPropertyDescriptors();
            }

            descriptors = filter(descriptors, writableOnly, excludeHidden, excludeExpert, excludeDebugExtra, excludeActivityHidden);
        }

        // Keeps only Keyed-typed properties that pass the requested exclusions.
        private PropertyDescriptor[] filter(PropertyDescriptor[] descriptors, boolean writableOnly, boolean excludeHidden, boolean excludeExpert, boolean excludeDebugExtra, boolean excludeActivityHidden) {
            if (descriptors != null) {
                ArrayList properties = new ArrayList(descriptors.length);

                for (int i = 0; i < descriptors.length; ++i) {
                    // Tests run from the cheapest exclusion to the type test; a descriptor must
                    // pass every enabled test to be kept.
                    if (excludeActivityHidden && isTrue(descriptors[i], "activityHidden")) {
                        continue;
                    }

                    if (writableOnly && (descriptors[i].getWriteMethod() == null)) {
                        continue;
                    }

                    if (excludeHidden && descriptors[i].isHidden()) {
                        continue;
                    }

                    if (excludeExpert && descriptors[i].isExpert()) {
                        continue;
                    }

                    if (excludeDebugExtra && isTrue(descriptors[i], "debugExtra"))
                        continue;

                    // Properties whose type is not Keyed are dropped, so every property column
                    // holds a reference to another object and is drawn and edited as one.
                    if (!Keyed.class.isAssignableFrom(descriptors[i].getPropertyType()))
                        continue;

                    properties.add(descriptors[i]);
                }

                return (PropertyDescriptor[]) properties.toArray(new PropertyDescriptor[properties.size()]);
            }

            return descriptors;
        }

        /**
         * Only a Boolean true counts; a missing attribute or one of another type reads as false.
         */
        private boolean isTrue(PropertyDescriptor descriptor, String key) {
            Object object = descriptor.getValue(key);
            return (object instanceof Boolean) ? ((Boolean) object).booleanValue() : false;
        }

        /**
         * Only TreeNodeAdapter nodes have children, built lazily on first access; anything else
         * counts as a leaf.
         */
        public Object getChild(Object parent, int index) {
            if (parent instanceof TreeNodeAdapter) {
                return ((TreeNodeAdapter) parent).getChildAt(index);
            }

            return null;
        }

        public int getChildCount(Object parent) {
            if (parent instanceof TreeNodeAdapter) {
                return ((TreeNodeAdapter) parent).getChildCount();
            }

            return 0;
        }

        public Class getColumnClass(int column) {
            // Column 0 reports TreeTableModel.class, which JTreeTable uses to draw the tree there;
            // other columns report their property's type.
            return (column == 0) ? TreeTableModel.class : getPropertyDescriptor(column).getPropertyType();
        }

        public int getColumnCount() {
            // One tree column plus one per descriptor: with 4 kept properties the table has 5
            // columns.
            return descriptors.length + 1;
        }

        public String getColumnName(int column) {
            return (column == 0) ? "Material Flow Control" : getPropertyDescriptor(column).getDisplayName();
        }

        /**
         * Columns -1 and 0 give the node's user object, the recipe or an MFC. Property columns are
         * read only for MFC nodes, so the recipe's row shows empty property cells.
         */
        public Object getValueAt(Object object, int column) {
            Object o = null;

            if (column < 0) {
                o = ((TreeNodeAdapter) object).getUserObject();
            } else if (column == 0) {
                o = ((TreeNodeAdapter) object).getUserObject();
            } else if (object instanceof TreeNodeAdapter) {
                Object bean = ((TreeNodeAdapter) object).getUserObject();

                if (bean instanceof MFC) {
                    MFC mfc = (MFC) bean;
                    PropertyDescriptor desc = getPropertyDescriptor(column);
                    return (bean != null && desc != null) ? getProperty(bean, desc) : null;
                }
            }

            return o;
        }

        /**
         * Calls the getter by reflection. A getter that takes parameters is passed fresh instances
         * of each parameter type, and any reflection failure is printed and yields null.
         */
        protected Object getProperty(Object bean, PropertyDescriptor desc) {
            Method method = desc.getReadMethod();
            Object value = null;

            if (method != null) {
                Class[] args = method.getParameterTypes();
                Object[] params = new Object[args.length];

                try {
                    for (int i = 0; i < args.length; ++i) {
                        System.out.println("\tShouldn't happen! getValueAt getter = " + method + " parameter = " + args[i]);
                        params[i] = args[i].newInstance();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    value = method.invoke(bean, params);
                } catch (IllegalArgumentException iae) {
                    iae.printStackTrace();
                } catch (IllegalAccessException iae) {
                    iae.printStackTrace();
                } catch (java.lang.reflect.InvocationTargetException ite) {
                    ite.printStackTrace();
                } catch (java.lang.NoSuchMethodError nsme) {
                    System.out.println("NoSuchMethodError for method invocation");
                    System.out.println("Bean: " + bean.toString());
                    System.out.println("Getter: " + method.getName());
                    System.out.println("Getter args: ");

                    for (int i = 0; i < params.length; i++) {
                        System.out.println("\ttype: " + args[i] + " value: " + params[i]);
                    }

                    nsme.printStackTrace();
                }
            }

            return value;
        }

        /**
         * Maps table column n to descriptors[n-1]; column 0 and negative columns have no property
         * and give null.
         */
        protected PropertyDescriptor getPropertyDescriptor(int columnNdx) {
            return (columnNdx > 0) ? descriptors[columnNdx - 1] : null;
        }

        /**
         * The tree column is always editable. For MFC nodes only carrierClass and successor can be
         * edited, each when the MFC's own canSet method allows; every other cell is read-only.
         */
        public boolean isCellEditable(Object object, int column) {
            if (getColumnClass(column) == TreeTableModel.class) {
                return true;
            } else {
                Object o = ((TreeNodeAdapter) object).getUserObject();

                if (o instanceof MFC) {
                    PropertyDescriptor propDesc = getPropertyDescriptor(column);

                    if (o == null || propDesc == null) {
                        return false;
                    }

                    // Matched by property name, while the inStep and outStep swap in the
                    // constructor matches display names.
                    if ("carrierClass".equals(propDesc.getName())) {
                        return ((MFC) o).canSetCarrierClass();
                    }

                    if ("successor".equals(propDesc.getName())) {
                        return ((MFC) o).canSetSuccessor();
                    }
                }

                return false;
            }
        }

        /**
         * Writes are refused for cells that are not editable. Property columns go through
         * setProperty, and the tree column goes to the superclass.
         */
        public void setValueAt(Object value, Object object, int column) {
            if (isCellEditable(object, column)) {
                if (column > 0) {
                    setProperty(((TreeNodeAdapter) object).getUserObject(), getPropertyDescriptor(column), value);
                } else {
                    super.setValueAt(value, object, column);
                }
            }
        }

        /**
         * Invokes the setter with the edited value and returns true on success. Reflection
         * failures show an error dialog, printing the underlying exception when the setter itself
         * threw, and return false.
         */
        protected boolean setProperty(Object bean, PropertyDescriptor desc, Object value) {
            Method method = desc.getWriteMethod();

            if (method != null) {
                try {
                    method.invoke(bean, new Object[]{value});
                    return true;
                } catch (IllegalArgumentException iae) {
                    showError("IllegalArgumentException: setting property " + desc.getName() + " to " + formatValue(value));
                } catch (IllegalAccessException iae) {
                    showError("IllegalAccessException: setting property " + desc.getName() + " to " + formatValue(value));
                } catch (InvocationTargetException ite) {
                    //
                    // Print the stack trace of the underlying cause.
                    //
                    if (ite.getTargetException() != null)
                        ite.getTargetException().printStackTrace();

                    showError("InvocationTargetException: setting property " + desc.getName() + " to " + formatValue(value));
                }
            }

            return false;
        }

        private String formatValue(Object value) {
            return (value == null) ? "<null>" : value.toString();
        }

        protected void showError(Component parent, String message) {
            JOptionPane.showMessageDialog(parent, message, "Property Error", JOptionPane.ERROR_MESSAGE);
        }

        protected void showError(String message) {
            showError(null, message);
        }

        /**
         * Reports a single node as changed by looking up its parent and treating it as a
         * one-element child array.
         */
        void nodeChanged(Object source, DefaultTreeNode node) {
            nodeChanged(source, (DefaultTreeNode) node.getParent(), new DefaultTreeNode[]{node});
        }

        /**
         * Each child's index is computed with getIndexOfChild. With no parent, which is the root's
         * case, no event is fired.
         */
        void nodeChanged(Object source, DefaultTreeNode parent, DefaultTreeNode[] children) {
            int[] array = new int[(children != null) ? children.length : 0];

            for (int i = 0; i < array.length; ++i) {
                array[i] = getIndexOfChild(parent, children[i]);
            }

            if (parent != null) {
                super.fireTreeNodesChanged(source, parent.getPath(), array, children);
            }
        }
    }

    /**
     * Tree table that draws and edits Keyed property columns with combo-box choices, and keeps its
     * own reference to the model for getTreeTableModel.
     */
    class MFCTreeTable extends com.allevia.plantops.swing.JTreeTable {
        TreeTableModel model;
        DefaultTableCellRenderer tcrKeyed = new KeyedCellRenderer();
        DefaultCellEditor tceKeyed;
        JComboBox cbObjects;

        MFCTreeTable(TreeTableModel treeTableModel) {
            super(treeTableModel);
            this.model = treeTableModel;

            setIntercellSpacing(new Dimension(1, 1));
            setShowGrid(true);
            setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            setRowHeight(22);

            // Ends an active cell edit when focus leaves, so a value picked in the combo box is
            // committed.
            putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
            JTree tree = getTree();

            if (tree != null) {
                tree.setRowHeight(22);
                tree.setCellRenderer(new TreeCellRenderer());
            }
        }

        /**
         * One combo-box editor is shared by every Keyed column, but its choices are rebuilt for
         * the requested type each time an edit starts.
         */
        private TableCellEditor getObjectEditor(Class clazz) {
            if (tceKeyed == null) {
                cbObjects = new JComboBox();
                tceKeyed = new DefaultCellEditor(cbObjects);
            }

            // A leading null entry lets the user clear the reference; after it come the sorted
            // choices from getAvailable for the column's property type.
            cbObjects.setModel(new DefaultComboBoxModel(Utility.add(new Object[]{null}, MasterRecipeEditor.this.getAvailable(clazz))));
            return tceKeyed;
        }

        /**
         * Keyed-typed property columns use KeyedCellRenderer, which shows steps as
         * "step:operation"; the tree column and any other column use the JTreeTable defaults.
         */
        public TableCellRenderer getCellRenderer(int row, int column) {
            if (getTreeTableModel() instanceof MFCTreeTableModelAdapter) {
                PropertyDescriptor desc = ((MFCTreeTableModelAdapter) getTreeTableModel()).getPropertyDescriptor(column);

                if (desc != null && Keyed.class.isAssignableFrom(desc.getPropertyType()))
                    return tcrKeyed;
            }

            return super.getCellRenderer(row, column);
        }

        /**
         * Only Keyed property columns get the combo editor; whether a cell may be edited at all is
         * still decided by isCellEditable.
         */
        public TableCellEditor getCellEditor(int row, int column) {
            if (getTreeTableModel() instanceof MFCTreeTableModelAdapter) {
                PropertyDescriptor desc = ((MFCTreeTableModelAdapter) getTreeTableModel()).getPropertyDescriptor(column);

                if (desc != null && Keyed.class.isAssignableFrom(desc.getPropertyType()))
                    return getObjectEditor(desc.getPropertyType());
            }

            return super.getCellEditor(row, column);
        }

        public TreeTableModel getTreeTableModel() {
            return model;
        }
    }

    /**
     * Starts from the default tree rendering and only swaps the icon: an MFC uses its matching
     * toolbar icon and any other AbstractClient the IconFactory default.
     */
    class TreeCellRenderer extends DefaultTreeCellRenderer {
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            Component component = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

            if (value instanceof TreeNodeAdapter) {
                value = ((TreeNodeAdapter) value).getUserObject();
            }

            Icon icon = null;

            // MFC types 1 to 5 map to the input, transfer, output, co-product and by-product
            // button icons; any other type keeps the default icon.
            if (value instanceof MFC) {
                switch (((MFC) value).getType()) {
                    case 1:
                        icon = tbNewInputMFC.getIcon();
                        break;
                    case 2:
                        icon = tbNewTransferMFC.getIcon();
                        break;
                    case 3:
                        icon = tbNewOutputMFC.getIcon();
                        break;
                    case 4:
                        icon = tbNewCoProductMFC.getIcon();
                        break;
                    case 5:
                        icon = tbNewByProductMFC.getIcon();
                        break;
                }
            } else if (value instanceof AbstractClient) {
                icon = IconFactory.getDefaultImage(value.getClass());
            }

            if (icon != null) {
                setIcon(icon);
            }

            return component;
        }
    }

    /**
     * Tree node wrapping the recipe or one MFC. It listens for property changes on its object and
     * builds its children from the recipe's MFCs on first access.
     */
    class TreeNodeAdapter extends DefaultTreeNode implements PropertyChangeListener {
        TreeNodeAdapter(Object object) {
            super(object);
        }

        /**
         * The property-change listener is moved from the old object to the new one, so a node
         * never listens to an object it no longer holds.
         */
        public void setUserObject(Object object) {
            Object old = getUserObject();

            if (old instanceof AbstractClient) {
                ((AbstractClient) old).removePropertyChangeListener(this);
            }

            super.setUserObject(object);

            object = getUserObject();

            if (object instanceof AbstractClient) {
                ((AbstractClient) object).addPropertyChangeListener(this);
            }
        }

        /**
         * Runs only while children is null, so the child list is built once. A recipe node gets
         * one child per MFC in list order, and any other node gets an empty list and stays a leaf.
         */
        private void init() {
            if (children == null) {
                children = new Vector();

                if (getUserObject() instanceof MasterRecipe) {
                    List mfcs = ((MasterRecipe) getUserObject()).getMFCs();

                    for (int i = 0; i < mfcs.size(); ++i) {
                        add(new TreeNodeAdapter(mfcs.get(i)));
                    }
                }
            }
        }

        /**
         * Both accessors build the children before delegating, because the model asks for counts
         * and children directly rather than going through init.
         */
        public int getChildCount() {
            if (children == null) {
                init();
            }

            return super.getChildCount();
        }

        public TreeNode getChildAt(int index) {
            if (children == null) {
                init();
            }

            return super.getChildAt(index);
        }

        /**
         * A name change redraws this node's row. The selected row index is saved before the change
         * is reported and applied again afterwards on the event queue, so the same row index stays
         * selected.
         */
        public void propertyChange(PropertyChangeEvent event) {
            if ("name".equals(event.getPropertyName())) {
                int row = mfcTable.getSelectedRow();
                ((MFCTreeTableModelAdapter) mfcTable.getTreeTableModel()).nodeChanged(event.getSource(), this);

                if (row != -1) {
                    SwingUtilities.invokeLater(new SelectRow(row));
                }
            }
        }

        /**
         * Although it extends Thread, it is only ever given to invokeLater here, so run executes
         * on the event dispatch thread and reselects the saved row.
         */
        class SelectRow extends Thread {
            int index;

            SelectRow(int index) {
                this.index = index;
            }

            public void run() {
                mfcTable.getSelectionModel().setSelectionInterval(index, index);
            }
        }
    }
}
