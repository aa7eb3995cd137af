/*
 * Edits a NamedFilter in a Swing panel made of a toolbar, a tree of the filter's sub-filter
 * constraints and or-filter groups, and a FilterControl showing the filter picked in the tree.
 * setObject is the single place where the view is rebuilt: it moves the listeners to the new
 * object and replaces the tree model, table model and control contents. Property-change, save and
 * refresh events call it again so the view keeps up with the object. Each toolbar action turns the
 * tree selection into a Filter through getFilter, changes the filter model, and then selects the
 * affected node by searching the tree model. Tree nodes load their children from the filter only
 * when first asked, and the current-state dialog fills its choices from queries run through the
 * filter's server.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.FSMConfiguration;
import com.allevia.compatibility.client.FSMConfigurationItemFilter;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterParameter;
import com.allevia.compatibility.client.FilterSearchConstraint;
import com.allevia.compatibility.client.IStatefulObject;
import com.allevia.compatibility.client.NamedFilter;
import com.allevia.compatibility.client.ObjectStateFilter;
import com.allevia.compatibility.client.StateFilter;
import com.allevia.compatibility.client.SubFilter;
import com.allevia.core.IEditor;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.filtering.IFilterComparisonOperators;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Acts as its own listener for property changes, keyed status events and tree selection, so every
 * one of those events comes back to this instance.
 */
public class FilterEditor extends JPanel implements IEditor, IEditEvent, PropertyChangeListener, KeyedStatusListener, TreeSelectionListener {
    /**
     * The object being edited; null means nothing is loaded, and in that case the toolbar actions
     * other than Close are disabled.
     */
    NamedFilter m_object = null;
    /**
     * Holds IEditEventListener instances only; invoke reads them back under that same key.
     */
    EventListenerList m_listeners = new EventListenerList();

    JToolBar toolBar = new JToolBar();
    JButton tbAddQuery = new ToolBarButton(NamedFilter.class);
    JButton tbAddOrQuery = new ToolBarButton(NamedFilter.class);
    JButton tbAddQueryCurrentState = new ToolBarButton(FSMConfiguration.class);
    JButton tbRemoveQuery = new ToolBarButton("images/btnDelete.gif");
    JButton tbTest = new ToolBarButton("images/btnView.gif");
    JButton tbClose  = new ToolBarButton("images/btnClose.gif");

    /**
     * Edits whichever filter getFilter resolves from the tree selection; valueChanged keeps it in
     * step with the selection.
     */
    FilterControl filterControl = new FilterControl();
    JTree tree = new JTree();
    JTable table = new JTable();

    public FilterEditor() {
        initForm();
    }

    public Object getObject() {
        return m_object;
    }

    /**
     * Listeners are removed from the old object before the field is replaced, because afterwards
     * nothing refers to the old object and it would keep calling back into this panel. A null
     * object gives a null tree model, an empty table and disabled buttons; the Close button stays
     * enabled.
     */
    public void setObject(Object object) {
        if (m_object instanceof NamedFilter) {
            m_object.removePropertyChangeListener(this);
            m_object.removeKeyedStatusListener(this);
        } // if
        m_object = (NamedFilter) object;
        filterControl.setObject((m_object != null) ? m_object.getFilter() : null);
        // A new root node is built on every call, which throws away every child list cached by the
        // previous tree; this rebuild is how later filter changes become visible in the tree.
        tree.setModel((m_object != null) ? new TreeModelAdapter(new TreeNodeAdapter(m_object.getFilter())) : null);
        table.setModel(new TableModelAdapter((m_object != null) ? m_object.getFilter() : null));
        boolean filter = (m_object instanceof NamedFilter);
        tbAddQuery.setEnabled(filter);
        tbAddOrQuery.setEnabled(filter);
        tbAddQueryCurrentState.setEnabled(filter);
        tbRemoveQuery.setEnabled(filter);
        tbTest.setEnabled(filter);

        // Listeners are attached only after the models are in place, so an event fired back at
        // once finds a consistent view.
        if (m_object instanceof NamedFilter) {
            m_object.addKeyedStatusListener(this);
            m_object.addPropertyChangeListener(this);
        } // if
    }

    public void addEventListener(IEditEventListener listener) {
        m_listeners.add(IEditEventListener.class, listener);
    }

    public void removeEventListener(IEditEventListener listener) {
        m_listeners.remove(IEditEventListener.class, listener);
    }

    /**
     * Goes through the array from the end, so the listener added last is notified first.
     */
    private void invoke(EditEvent event) {
        EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);

        for (int i = listeners.length - 1; i >= 0; i--) {
            ((IEditEventListener) listeners[i]).onEditEvent(event);
        } // for
    }

    /**
     * Remembers the user object of the selected node, rebuilds everything, and then looks that
     * same instance up again in the new tree. If the object is no longer in the filter, the path
     * is null and the tree is left with nothing selected.
     */
    public void propertyChange(PropertyChangeEvent event) {
        Object child = tree.getLastSelectedPathComponent();

        child = (child instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) child).getUserObject() : null;
        setObject(getObject());
        TreePath path = (child != null) ? ((TreeModelAdapter) tree.getModel()).getTreePath(child) : null;

        if (path instanceof TreePath) {
            tree.setSelectionPath(path);
        } // if
    }

    public void objectSaved(KeyedStatusEvent event) {
        setObject(getObject());
    }

    public void objectRefreshed(KeyedStatusEvent event) {
        setObject(getObject());
    }

    public void objectDeleted(KeyedStatusEvent event) {
        setObject(null);
    }

    /**
     * Resolves the current selection to the Filter that actions should act on. An OR node, whose
     * user object is a List, is replaced by its parent's user object. A constraint is then
     * replaced by its sub-filter, so this List step must come first. For example, an OR node under
     * a constraint resolves to that constraint's sub-filter. With no selection, or a selection
     * that does not resolve to a Filter, the result is the root filter of m_object, or null if
     * nothing is loaded.
     */
    private Filter getFilter() {
        Object userObject, object = tree.getLastSelectedPathComponent();

        userObject = (object instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) object).getUserObject() : null;

        if ((userObject instanceof List) && (object instanceof DefaultMutableTreeNode) && (((DefaultMutableTreeNode) object).getParent() instanceof DefaultMutableTreeNode)) {
            userObject = ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) object).getParent()).getUserObject();
        } // if

        if (userObject instanceof FilterSearchConstraint) {
            userObject = ((FilterSearchConstraint) userObject).getSubFilter().getFilter();
        } // if

        return (userObject instanceof Filter) ? (Filter) userObject : ((m_object != null) ? m_object.getFilter() : null);
    }

    /**
     * The dialog result is read before dispose, and the new constraint is selected only if the
     * dialog returns one and the tree model contains a node for it.
     */
    private void doAddQuery() {
        DlgSubFilterType dlg = new DlgSubFilterType(this, getFilter());
        FilterSearchConstraint subFilter = dlg.showDialog() ? dlg.getResult() : null;

        dlg.dispose();

        if (subFilter != null) {
            TreePath path = ((TreeModelAdapter) tree.getModel()).getTreePath(subFilter);

            if (path != null) {
                tree.setSelectionPath(path);
            } // if
        } // if
    }

    /**
     * getFilter is called twice; both calls resolve the same node because the selection does not
     * change in between. The copied filter is reset and then appended as an or-branch. Any
     * exception is logged and the tree is left as it was.
     */
    private void doAddOrQuery() {
        try {
            // The new branch is a reset copy of the selected filter, so it keeps the selected
            // filter's concrete type.
            Filter orFilter = getFilter().duplicate();
            orFilter.reset();
            getFilter().addOr(orFilter);

            TreePath path = ((TreeModelAdapter) tree.getModel()).getTreePath(orFilter);

            if (path != null) {
                tree.setSelectionPath(path);
            } // if
        } catch (Exception ex) {
            EventLog.logException(ex, this, "doAddOrQuery()");
        } // try
    }

    /**
     * Adds a sub-filter chain that limits the selected filter to objects whose current state has a
     * chosen name. It is refused with a message for types that do not implement IStatefulObject.
     */
    private void doAddQueryCurrentState() {
        Filter filter = getFilter();
        Class type = ClassUtility.toClass(filter.getObjectType());

        if (!(IStatefulObject.class.isAssignableFrom(type))) {
            JOptionPane.showMessageDialog(this,"Current state filtering for '" + ClassUtility.getDisplayName(type) + "' type not supported!",tbAddQueryCurrentState.getToolTipText(), JOptionPane.INFORMATION_MESSAGE);
            return;
        } // if

        CurrentStatePanel dlgCS = new CurrentStatePanel();

        // With option type -1 (DEFAULT_OPTION) the dialog shows a single OK button. Closing the
        // window returns CLOSED_OPTION, in which case nothing is added.
        if (JOptionPane.showOptionDialog(this, new Object[]{dlgCS}, "Current State", -1, JOptionPane.PLAIN_MESSAGE, null, null, null) == JOptionPane.OK_OPTION) {
            Object[] result = dlgCS.getResult();
            // The relationship entry can be null, which is the blank first choice, or free text,
            // because the combo box is editable.
            String fsmRelationshipName = (String) result[0];
            String stateName = (String) result[1];
            // The chain is built from the inside out. stateFilter matches the state name and may
            // be narrowed to one FSM configuration item. ObjectStateFilter limits it to this
            // filter's object type and wraps it. Finally the ObjectStateFilter is attached to the
            // selected filter as a sub-filter. The short codes are passed through unchanged.
            StateFilter stateFilter = new StateFilter(filter.getServer());
            FSMConfigurationItemFilter fsmConfigItemFilter = null;
            stateFilter.forNameEqualTo(stateName);

            // optionally narrow the states to the FSM configured under the given relationship name
            if (fsmRelationshipName != null && fsmRelationshipName.trim().length() > 0) {
                fsmConfigItemFilter = new FSMConfigurationItemFilter(filter.getServer());
                fsmConfigItemFilter.addSearchBy((short) 10, (short) 1, fsmRelationshipName);
                stateFilter.addSearchBy((short) 9, (short) 2, (short) 2, fsmConfigItemFilter);
            } // if

            ObjectStateFilter stateObjFilter = new ObjectStateFilter(filter.getServer());
            stateObjFilter.forObjectTypeEqualTo(filter.getObjectType());
            stateObjFilter.addSearchBy((short) 10, (short) 2, (short) 2, stateFilter);

            filter.addSearchForSubFilter((short) 2, (short) 2, (short) 11, stateObjFilter);
            // getFilterPath matches constraint nodes by their sub-filter, which is the only way
            // these new filters appear in the tree. Expanding the parent of the deepest new node
            // opens the whole chain before the outer node is selected.
            TreePath path = ((TreeModelAdapter) tree.getModel()).getFilterPath((fsmConfigItemFilter != null) ? fsmConfigItemFilter : stateFilter);

            if (path != null) {
                tree.expandPath(path.getParentPath());
            } // if
            path = ((TreeModelAdapter) tree.getModel()).getFilterPath(stateObjFilter);

            if (path != null) {
                tree.setSelectionPath(path);
            } // if
        } // if
    }

    /**
     * Handles three kinds of selection. A constraint is removed from its owner, which is either a
     * Filter or the sub-filter of a parent constraint. An OR node clears every or-filter of its
     * owner. An or-filter is removed from the owner two levels up. The root filter itself is never
     * removed.
     */
    private void doRemoveQuery() {
        TreePath path = tree.getSelectionPath();
        Object userObject, object = tree.getLastSelectedPathComponent();

        userObject = (object instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) object).getUserObject() : null;

        if ((userObject instanceof FilterSearchConstraint) && (path != null)) {
            object = path.getParentPath().getLastPathComponent();
            Object parent = (object instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) object).getUserObject() : null;

            if (parent instanceof Filter) {
                ((Filter) parent).removeSearchBy((FilterSearchConstraint) userObject);
            } else if (parent instanceof FilterSearchConstraint) {
                ((FilterSearchConstraint) parent).getSubFilter().getFilter().removeSearchBy((FilterSearchConstraint) userObject);
            } // if

            // Afterwards the owner is selected and expanded, so the selection does not point at a
            // node that no longer exists.
            TreePath pathNext = ((TreeModelAdapter) tree.getModel()).getTreePath(parent);
            
            if (pathNext != null) {
                tree.setSelectionPath(pathNext);
                tree.expandPath(pathNext);
            }
        } else if ((userObject instanceof List) && (path != null)) {
            // The parent of an OR node holds either the owning Filter or a constraint whose
            // sub-filter owns the or-filters.
            object = path.getParentPath().getLastPathComponent();
            userObject = (object instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) object).getUserObject() : null;

            if (userObject instanceof Filter) {
                Filter filter = (Filter) userObject;

                for (ListIterator iter = filter.getOrFilters().listIterator(); iter.hasNext();) {
                    filter.removeOr((Filter) iter.next());
                } // for
            } else if (userObject instanceof FilterSearchConstraint) {
                Filter filter = ((FilterSearchConstraint) userObject).getSubFilter().getFilter();

                for (ListIterator iter = filter.getOrFilters().listIterator(); iter.hasNext();) {
                    filter.removeOr((Filter) iter.next());
                } // for
            } // if

            TreePath pathNext = ((TreeModelAdapter) tree.getModel()).getTreePath(userObject);

            if (pathNext != null) {
                tree.setSelectionPath(pathNext);
                tree.expandPath(pathNext);
            }
        } else if ((userObject instanceof Filter) && (userObject != m_object.getFilter()) && (path != null)) {
            // an or-filter sits below the "OR" list node, so its owner is two levels up
            object = path.getParentPath().getParentPath().getLastPathComponent();
            // The owner can be a Filter or a constraint; for a constraint, the or-filter is
            // removed from its sub-filter.
            Object parent = (object instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) object).getUserObject() : null;

            if (parent instanceof Filter) {
                ((Filter) parent).removeOr((Filter) userObject);
            } else if (parent instanceof FilterSearchConstraint) {
                ((FilterSearchConstraint) parent).getSubFilter().getFilter().removeOr((Filter) userObject);
            } // if

            TreePath pathNext = ((TreeModelAdapter) tree.getModel()).getTreePath(parent);

            if (pathNext != null) {
                // If the owner still has an OR child, meaning other or-filters remain, that OR
                // node is selected instead of the owner. Otherwise the owner stays selected.
                userObject = pathNext.getLastPathComponent();

                if (userObject instanceof DefaultMutableTreeNode) {
                    for (Enumeration enumeration = ((DefaultMutableTreeNode) userObject).children(); enumeration.hasMoreElements();) {
                        object = (DefaultMutableTreeNode) enumeration.nextElement();

                        if (((DefaultMutableTreeNode) object).getUserObject() instanceof List) {
                            pathNext = ((TreeModelAdapter) tree.getModel()).getTreePath(((DefaultMutableTreeNode) object).getUserObject());
                            break;
                        } // if
                    } // for
                } // if

                tree.setSelectionPath(pathNext);
                tree.expandPath(pathNext);
            } // if
        } // if
    }

    /**
     * Runs the whole filter through a test dialog and displays whichever of three result shapes
     * comes back. A Number is shown as a count. A List is shown as a row count plus a viewer typed
     * by the class of the first item. An Object[] is shown as a table. Cancel, or any other
     * result, shows nothing.
     */
    private void doTest() {
        DlgTestFilter dlg = new DlgTestFilter(this, m_object.getFilter());
        Object result = dlg.showDialog() ? dlg.getResult() : null;

        dlg.dispose();
        if (result instanceof Number) {
            JOptionPane.showMessageDialog(this, "Total " + ((Number) result).longValue() + " row(s) found.", "Test getCount()", JOptionPane.INFORMATION_MESSAGE);
        } else if (result instanceof List) {
            List items = new Vector(), list = (List) result;

            items.add(new JLabel("Total " + list.size() + " row(s) found."));

            if (list.size() > 0) {
                FilterResultView viewer = new FilterResultView();

                viewer.init(list.get(0).getClass(), list);
                items.add(viewer);
            } // if
            JOptionPane.showMessageDialog(this, Utility.toArray(items), "Test exec()", JOptionPane.INFORMATION_MESSAGE);
        } else if (result instanceof Object[]) {
            List items = new Vector();
            // Element 0 holds the row data and element 1 holds the column names; the table is
            // built from them directly.
            String[][] data = (String[][]) ((Object[]) result)[0];
            String[] columnNames = (String[]) ((Object[]) result)[1];

            items.add(new JLabel("Total " + data.length + " row(s) found."));

            if (data.length > 0) {
                // This local table shadows the field; it exists only inside the result dialog.
                JTable table = new JTable(data, columnNames);
                table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                table.setRowHeight(22);
                UIUtilities.resizeColumnsToFit(table, 4);
                items.add(new JScrollPane(table));
            } // if
            JOptionPane.showMessageDialog(this, Utility.toArray(items), "Test getArrayData()", JOptionPane.INFORMATION_MESSAGE);
        } // if
    }

    /**
     * The panel does not close itself. It passes the current object to the registered edit
     * listeners, which decide what happens.
     */
    private void doClose() {
        invoke(new EditEvent(getObject(), 16));
    }

    /**
     * Passes setSubFilter true for every non-root node, including OR nodes. It passes false for
     * the root, or when nothing is selected.
     */
    public void valueChanged(TreeSelectionEvent event) {
        Object object = tree.getLastSelectedPathComponent();

        filterControl.setObject(getFilter());
        filterControl.setSubFilter((object instanceof DefaultMutableTreeNode) ? !((DefaultMutableTreeNode) object).isRoot() : false);
    }

    /**
     * Finds the name of a public field whose numeric value equals the given value. owner may be a
     * Class, or an object whose class is searched. Each field is read with get(null), so only
     * static fields can match; a non-static public field makes get(null) throw, which ends the
     * scan and falls back to the number. If two constants share a value, the name returned depends
     * on getFields order, which Java leaves unspecified. When no field matches, the value is
     * returned as decimal text, so 7 gives "7".
     */
    private String getEnumText(Object owner, short value) {
        if (owner != null) {
            Class type = (owner instanceof Class) ? (Class) owner : owner.getClass();
            Field[] fields = null;

            try {
                fields = type.getFields();
                Object object = null;

                for (int i = 0; i < fields.length; i++) {
                    object = fields[i].get(null);

                    if ((object instanceof Number) && ((Number) object).shortValue() == value) {
                        return fields[i].getName();
                    } // if
                } // for
            } catch (Exception ex) {
                EventLog.dispatchException(ex, this, "getEnumText(" + type.getName() + ", " + value + ")");
            } // try
        } // if
        return Short.toString(value);
    }

    /**
     * Runs a query through the selected filter's server and keeps the first column of each row,
     * sorted. A null result gives an empty array. If a failure occurs, it is logged and whatever
     * was collected before it is returned.
     */
    private String[] getColumnValues(String queryString) {
        List list = new Vector();

        try {
            Vector vec = getFilter().getServer().getUtilityManager().getArrayDataFromActive(queryString, 0);

            if (vec != null) {
                for (int i = 0; i < vec.size(); i++) {
                    list.add(((String[]) vec.get(i))[0]);
                } // for
            } // if
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getColumnValues(" + queryString + ")");
        } // try 
        return (String[]) Utility.sort(Utility.toArray(String.class, list));
    }

    /**
     * A null entry is placed first so the combo box offers a blank choice; doAddQueryCurrentState
     * reads that blank as no relationship narrowing.
     */
    private String[] getAvailableFSMRelationshipNames(short objectType) {
        String[] result = getColumnValues("select fsm_relationship_name from FSM_CONFIG_ITEM join FSM_CONFIG on FSM_CONFIG_ITEM.fsm_config_key=FSM_CONFIG.fsm_config_key where FSM_CONFIG.object_type=" + objectType);

        return (String[]) Utility.add(new String[]{null}, result);
    }

    /**
     * Lists state names across every FSM, and is used as the initial choice before any
     * relationship is chosen.
     */
    private String[] getAvailableStates() {
        return getColumnValues("select distinct state_name from STATE");
    }

    private String[] getAvailableStatesByRelationshipName(String fsmRelationshipName) {
        // quotes are doubled so the typed name stays a single SQL literal
        String name = (fsmRelationshipName != null) ? fsmRelationshipName.replace("'", "''") : null;

        // Limits the state names to those of the FSMs that appear under the given relationship
        // name in FSM_CONFIG_ITEM.
        return getColumnValues("select distinct state_name from STATE join FSM_CONFIG_ITEM on FSM_CONFIG_ITEM.fsm_key=STATE.fsm_key where fsm_relationship_name='" + name + "'");
    }

    /**
     * Wires each toolbar button to its action. Test checks m_object itself, while the other
     * buttons rely on setObject having disabled them when no object is loaded.
     */
    private void initForm() {
        tbAddQuery.setToolTipText(UIConstants.addButtonText + " Query");
        tbAddQuery.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                doAddQuery();
            }
        });

        tbAddOrQuery.setToolTipText(UIConstants.addButtonText + " Or Query");
        tbAddOrQuery.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                doAddOrQuery();
            }
        });

        tbAddQueryCurrentState.setToolTipText(UIConstants.addButtonText + " Query for Current State");
        tbAddQueryCurrentState.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                doAddQueryCurrentState();
            }
        });

        tbRemoveQuery.setToolTipText(UIConstants.removeButtonText + " Query");
        tbRemoveQuery.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                doRemoveQuery();
            }
        });

        tbTest.setToolTipText("Test");
        tbTest.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (m_object != null) {
                    doTest();
                } // if
            }
        });

        tbClose.setToolTipText("Close");
        tbClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                doClose();
            }
        });

        toolBar.setFloatable(false);
        toolBar.add(tbAddQuery);
        toolBar.add(tbAddOrQuery);
        toolBar.add(tbAddQueryCurrentState);
        toolBar.addSeparator();
        toolBar.add(tbRemoveQuery);
        toolBar.addSeparator();
        toolBar.addSeparator();
        toolBar.add(tbTest);
        toolBar.addSeparator();
        toolBar.add(tbClose);

        // Single selection is required because getFilter and doRemoveQuery read only the last
        // selected path. JTree shows the renderer's tooltips only after it is registered with
        // ToolTipManager.
        tree.setCellRenderer(new TreeCellRenderer());
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);
        tree.addTreeSelectionListener(this);
        ToolTipManager.sharedInstance().registerComponent(tree);

        table.setRowHeight(22);
        table.setColumnSelectionAllowed(false);
        // Commits a cell edit when the table loses focus, so a typed parameter value is not lost.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // A zero preferred size lets the split pane shrink the control freely. The divider starts
        // at 38.2% of the height, and the tree receives the same share of any extra space on
        // resize.
        filterControl.setPreferredSize(new Dimension(0, 0));

        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(tree), filterControl);
        splitPane.setDividerLocation(0.382);
        splitPane.setResizeWeight(0.382);
        splitPane.setOneTouchExpandable(true);

        setLayout(new BorderLayout());
        add(toolBar, BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }

    /**
     * Shows the filter's parameters as name and default-value rows. Every cell is editable, and
     * edits are written straight into the FilterParameter objects. A null filter gives zero rows.
     */
    class TableModelAdapter extends AbstractTableModel implements TableModel {
        String[] columns = {"Parameter", "Default Value"};
        Filter filter;

        public TableModelAdapter(Filter filter) {
            this.filter = filter;
        }

        /**
         * Out-of-range rows give null rather than an exception, so callers only need a null check.
         */
        protected FilterParameter getObject(int row) {
            return ((0 <= row) && (row < getRowCount())) ? (FilterParameter) filter.getParameters().get(row) : null;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return true;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            FilterParameter param = getObject(rowIndex);

            if (param != null) {
                if (columnIndex == 0) {
                    return param.getName();
                } else if (columnIndex == 1) {
                    return param.getDefaultValue();
                } // if
            } // if
            return param;
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int column) {
            return columns[column];
        }

        public int getRowCount() {
            return (filter != null) ? filter.getParameters().size() : 0;
        }

        /**
         * Values are cast to String, so an editor must supply strings for both columns.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            FilterParameter param = getObject(rowIndex);

            if (param != null) {
                if (columnIndex == 0) {
                    param.setName((String) aValue);
                } else if (columnIndex == 1) {
                    param.setDefaultValue((String) aValue);
                } // if
            } // if
        }
    }

    /**
     * A tree node that builds its children from the filter model the first time they are
     * requested. The cached list is then kept, so later filter changes are seen only after
     * setObject builds a new root.
     */
    class TreeNodeAdapter extends DefaultMutableTreeNode {

        TreeNodeAdapter(Object userObject) {
            super(userObject);
        }

        /**
         * A constraint node shows the contents of its sub-filter. A Filter node gets its
         * constraints that carry a sub-filter, then one OR node holding the or-filter list if that
         * list is non-empty. An OR node gets one child per or-filter. For example, constraints A
         * (with a sub-filter) and B (without one) plus or-filters F1 and F2 give the children A
         * and OR, and OR gets the children F1 and F2. Any other object gets no children.
         */
        private void init(Object object) {
            if (children == null) {
                Object userObject = null;
                List list = new Vector();

                if (object instanceof FilterSearchConstraint) {
                    object = ((FilterSearchConstraint) object).getSubFilter().getFilter();
                } // if

                if (object instanceof Filter) {
                    Filter filter = (Filter) object;
                    List orFilters = filter.getOrFilters();

                    list = getConstraintsWithSubFilter(filter);

                    if (!(orFilters.isEmpty())) {
                        list.add(orFilters);
                    } // if
                } else if (object instanceof List) {
                    list = (List) object;
                } // if

                // children is set even when the list is empty, so this method's guard lets the
                // list be built only once per node.
                children = new Vector(list.size());

                for (ListIterator iter = list.listIterator(); iter.hasNext();) {
                    userObject = iter.next();

                    TreeNodeAdapter adapter = new TreeNodeAdapter(userObject);
                    adapter.setParent(this);
                    children.addElement(adapter);
                } // for
            } // if
        }

        /**
         * Constraints without a sub-filter are left out, so plain value comparisons never appear
         * as tree nodes.
         */
        private List getConstraintsWithSubFilter(Filter filter) {
            List list = new Vector();

            for (ListIterator iter = filter.getSearchBy().listIterator(); iter.hasNext();) {
                FilterSearchConstraint constraint = (FilterSearchConstraint) iter.next();

                if (constraint.getSubFilter() != null) {
                    list.add(constraint);
                } // if
            } // for
            return list;
        }

        /**
         * Both overrides load the children on first access. Because the model and JTree reach
         * children through these two methods, any walk of the tree loads it.
         */
        public int getChildCount() {
            if (children == null) {
                init(getUserObject());
            } // if
            return super.getChildCount();
        }

        public TreeNode getChildAt(int index) {
            if (children == null) {
                init(getUserObject());
            } // if
            return super.getChildAt(index);
        }

        /**
         * Builds tooltip text in the form "Owner.attribute OPERATOR SubFilter.attribute". Each
         * attribute uses its identifier if one is set, and otherwise the name of the constant on
         * the filter class whose value is the attribute code. The operator is always looked up
         * among the IFilterComparisonOperators constants. A constraint node is always a child of a
         * Filter or constraint node, so the parent cast holds for nodes built by init.
         */
        private String getDescription(FilterSearchConstraint constraint) {
            StringBuffer descr = new StringBuffer();
            short prop = constraint.getAttribute();
            String name = constraint.getAttributeIdentifier();
            Object object = null;

            object = ((TreeNodeAdapter) getParent()).getUserObject();

            if (object instanceof FilterSearchConstraint) {
                object = ((FilterSearchConstraint) object).getSubFilter().getFilter();
            } // if

            if (object instanceof Filter) {
                descr.append(Utility.stripClassName(object.getClass().getName()));
                descr.append('.');
                descr.append((name != null) ? name : getEnumText(object, prop));
            } // if
            descr.append(' ');
            descr.append(getEnumText(IFilterComparisonOperators.class, constraint.getRelation()));
            descr.append(' ');
            SubFilter subFilterBy = constraint.getSubFilter();
            prop = subFilterBy.getAttribute();
            name = subFilterBy.getAttributeIdentifier();
            descr.append(Utility.stripClassName((object = subFilterBy.getFilter()).getClass().getName()));
            descr.append('.');
            descr.append((name != null) ? name : getEnumText(object, prop));
            return descr.toString();
        }

        /**
         * OR nodes return null, so they show no tooltip. Filter nodes show their class name
         * without the package.
         */
        protected String getDescription() {
            Object object = getUserObject();

            if (object instanceof FilterSearchConstraint) {
                object = getDescription((FilterSearchConstraint) object);
            } else if (object instanceof List) {
                object = null;
            } else {
                object = Utility.stripClassName(object.getClass().getName());
            } // if
            return (String) object;
        }

        /**
         * Returns the filter a node stands for, or null for OR nodes. The renderer uses it to
         * choose an icon, and getFilterPath uses it to match nodes.
         */
        protected Filter getFilter() {
            Object object = getUserObject();

            if (object instanceof FilterSearchConstraint) {
                object = ((FilterSearchConstraint) object).getSubFilter().getFilter();
            } // if
            return (object instanceof Filter) ? (Filter) object : null;
        }

        /**
         * The label of a filter or constraint node is the short class name of the filter, with the
         * object identifier in brackets when one is set.
         */
        public String toString() {
            Object object = getUserObject();

            if (object instanceof List) {
                return "OR";
            } // if

            String oid = "";
            
            if (object instanceof FilterSearchConstraint) {
                object = ((FilterSearchConstraint) object).getSubFilter().getFilter();
            } // if
            if ((object instanceof Filter) && (((Filter) object).getObjectIdentifier() != null)) {
                oid = " [" + ((Filter) object).getObjectIdentifier() + "]";
            } // if
            return Utility.stripClassName(object.getClass().getName()) + oid;
        }
    }

    /**
     * Adds two searches. getTreePath passes an Object, so Java binds it to the overload that
     * compares user objects by identity. getFilterPath passes a Filter and gets the overload that
     * compares each node's resolved filter. Both search depth first, from the last child
     * backwards, so the last match wins. Every node they visit loads its children.
     */
    class TreeModelAdapter extends DefaultTreeModel {

        TreeModelAdapter(TreeNodeAdapter root) {
            super(root);
        }

        Object find(Object parent, Object query) {
            if ((parent instanceof DefaultMutableTreeNode) && (((DefaultMutableTreeNode) parent).getUserObject() == query)) {
                return parent;
            } // if

            Object object;

            for (int i = getChildCount(parent) - 1; i >= 0; i--) {
                if ((object = find(getChild(parent, i), query)) != null) {
                    return object;
                } // if
            } // for
            return null;
        }

        /**
         * Returns a full path from the root, ready for setSelectionPath, or null if no node holds
         * exactly this instance.
         */
        TreePath getTreePath(Object query) {
            TreeNode node = (TreeNode) find(getRoot(), query);

            return (node != null) ? new TreePath(getPathToRoot(node)) : null;
        }

        TreeNode find(Object parent, Filter query) {
            if ((parent instanceof TreeNodeAdapter) && (((TreeNodeAdapter) parent).getFilter() == query)) {
                return (TreeNode) parent;
            } // if

            TreeNode node;

            for (int i = getChildCount(parent) - 1; i >= 0; i--) {
                if ((node = find(getChild(parent, i), query)) != null) {
                    return node;
                } // if
            } // for
            return null;
        }

        /**
         * Unlike getTreePath, this also finds a filter that appears only as the sub-filter of a
         * constraint node.
         */
        TreePath getFilterPath(Filter query) {
            TreeNode node = find(getRoot(), query);

            return (node != null) ? new TreePath(getPathToRoot(node)) : null;
        }
    }

    /**
     * Filter and constraint nodes get the default NamedFilter image and OR nodes get the folder
     * image. If the factory returns null, the default icon is kept.
     */
    class TreeCellRenderer extends DefaultTreeCellRenderer {

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            Component component = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

            if (value instanceof TreeNodeAdapter) {
                setToolTipText(((TreeNodeAdapter) value).getDescription());
                ((TreeNodeAdapter) value).getUserObject();
                Icon icon = (((TreeNodeAdapter) value).getFilter() != null) ? IconFactory.getDefaultImage(NamedFilter.class) : IconFactory.getFolderImage(NamedFilter.class);

                if (icon != null) {
                    setIcon(icon);
                } // if
            } // if
            return component;
        }
    }

    /**
     * The field initializers run three database queries and read the tree selection through
     * getFilter while the panel is being built, which is why it must be created while the same
     * selection is in place that doAddQueryCurrentState acted on.
     */
    class CurrentStatePanel extends JPanel implements ItemListener {
        String[] values = getAvailableStates();
        JComboBox cbFSMRelationshipName = new JComboBox(getAvailableFSMRelationshipNames(getFilter().getObjectType()));
        JComboBox cbValue = new JComboBox(values);

        CurrentStatePanel() {
            initForm();
        }

        public Object[] getResult() {
            return new Object[]{cbFSMRelationshipName.getSelectedItem(), cbValue.getSelectedItem()};
        }

        private void initForm() {
            // Both combo boxes are editable, so getResult can return text that is not in any list.
            cbFSMRelationshipName.setEditable(true);
            cbFSMRelationshipName.addItemListener(this);
            cbValue.setEditable(true);

            setLayout(new GridLayout(2, 2, 8, 11));
            add(new JLabel("FSM Relationship Name:"));
            add(cbFSMRelationshipName);
            add(new JLabel("Value:"));
            add(cbValue);
        }

        /**
         * Reacts only to SELECTED events, so the deselect event that comes with each change does
         * not trigger a second query. The state choices are then refilled for the chosen
         * relationship.
         */
        public void itemStateChanged(ItemEvent event) {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                String fsmRelationshipName = (String) cbFSMRelationshipName.getSelectedItem();
                values = getAvailableStatesByRelationshipName(fsmRelationshipName);
                cbValue.removeAllItems();

                for (int i = 0; (values != null) && (i < values.length); i++) {
                    cbValue.addItem(values[i]);
                } // for
                cbValue.repaint();
            } // if
        }
    }
}
