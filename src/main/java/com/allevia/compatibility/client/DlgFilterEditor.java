/*
 * Lets the user edit a Filter in a modal dialog with two tables: search constraints (column,
 * relation, value) on the "Search" tab and sort constraints (column, order) on the "Order" tab,
 * plus an optional row limit. Both table models read and write the filter's own search and order
 * lists directly, so every edit lands in the filter at once, and showDialog only reports whether
 * OK closed the dialog. Column names come from the filter class's public constants and, for object
 * types that have named UDA definitions, from the server's UDA definition items.
 * SearchConstraintTable then picks a value editor and renderer per row from the row's data type
 * and relation.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.common.constants.filtering.IFilterComparisonOperators;
import com.allevia.plantops.common.constants.filtering.IFilterSortOrders;
import com.allevia.plantops.common.utility.DataConverter;
import com.allevia.plantops.common.utility.DataObjectUtility;
import com.allevia.plantops.common.utility.FilterAttributeMapFactory;
import com.allevia.plantops.common.utility.ISO8601CalendarFormat;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.JDateChooser;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Modal editor for one Filter. Callers create it with the constructor that takes a component, call
 * showDialog, and read the result from the filter they passed in.
 */
class DlgFilterEditor extends JBaseDialog
{
    // valid relation operators per data type
    private static final Hashtable MAP;
    // columns hidden from the user per object type
    private static final Hashtable CLOAKED;
    /**
     * Column names that getColumns removes for every object type, so they never appear in either
     * table's Add list.
     */
    private static final String[] EXCLUDE_COLUMNS = {
        "ABSTRACTBOM_ATTRIBUTE_COUNT", 
        "BASE_ATTRIBUTE_COUNT", 
        "CATEGORICAL_ATTRIBUTE_COUNT", 
        "KEYED_ATTRIBUTE_COUNT", 
        "RESOURCE_ATTRIBUTE_COUNT", 
        "SITE_NUMBER", 
        "MAX_ROWS", 
        "UDA"
    };
    /**
     * Set by close before the dialog hides; showDialog returns it. It stays false when the window
     * is closed from its title bar.
     */
    boolean rc;
    /**
     * The filter being edited in place; both table models and the max-rows listeners read and
     * change it directly.
     */
    Filter filter;
    /**
     * Relation name to code, read by reflection from IFilterComparisonOperators; used both ways,
     * by name lookup and by getKey.
     */
    Hashtable mapRelation;
    /**
     * Sort-order name to code, read by reflection from IFilterSortOrders; its sorted keys fill
     * cbOrder.
     */
    Hashtable mapSortOrder;
    /**
     * Column name to either a Short attribute code from the filter class's constants or a
     * UDADefinitionItem. The Add handlers and the editors tell the two kinds apart with
     * instanceof.
     */
    Hashtable mapColumn;
    ServerImpl server;
    /**
     * Shared editor for every relation cell; SearchConstraintTable.getCellEditor reloads its model
     * with the row's valid relations before each edit.
     */
    JComboBox cbRelation;
    JComboBox cbOrder;
    JTable tSearch;
    JTable tOrder;
    JTabbedPane tabbedPane;
    JCheckBox cbMaxRows;
    JFormattedTextField edMaxRows;
    JButton btnAdd;
    JButton btnRemove;
    JButton btnOK;
    JButton btnCancel;

    static 
    {
        MAP = new Hashtable();
        CLOAKED = new Hashtable();
        MAP.put(new Short((short)1), (new short[] {
            1, 2, 3, 4, 5, 6, 7
        }));
        MAP.put(new Short((short)2), (new short[] {
            1, 2, 3, 4, 5, 6, 7
        }));
        MAP.put(new Short((short)3), (new short[] {
            1, 2, 3, 4, 5, 6, 7
        }));
        MAP.put(new Short((short)4), (new short[] {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 17
        }));
        MAP.put(new Short((short)5), (new short[] {
            1, 2, 3, 4, 5, 6, 7
        }));
        MAP.put(new Short((short)6), (new short[] {
            1, 3, 4, 5, 6, 7, 11, 13, 15, 14, 16, 12
        }));
        MAP.put(new Short((short)7), new short[0]);
        MAP.put(new Short((short)8), (new short[] {
            1, 3
        }));
        MAP.put(new Short((short)9), (new short[] {
            1, 3
        }));
        CLOAKED.put(new Short((short)2), (new String[] {
            "NAME"
        }));
        CLOAKED.put(new Short((short)109), (new String[] {
            "NAME"
        }));
        CLOAKED.put(new Short((short)21), (new String[] {
            "NAME"
        }));
        CLOAKED.put(new Short((short)101), (new String[] {
            "NAME"
        }));
        CLOAKED.put(new Short((short)115), (new String[] {
            "NAME"
        }));
        CLOAKED.put(new Short((short)117), (new String[] {
            "NAME"
        }));
        CLOAKED.put(new Short((short)14), (new String[] {
            "TYPE"
        }));
        CLOAKED.put(new Short((short)87), (new String[] {
            "TYPE"
        }));
        CLOAKED.put(new Short((short)13), (new String[] {
            "TYPE"
        }));
        CLOAKED.put(new Short((short)16), (new String[] {
            "TYPE"
        }));
        CLOAKED.put(new Short((short)48), (new String[] {
            "PASSWORD"
        }));
    }

    /**
     * Finds the owning Frame, either the component itself or its nearest Frame ancestor, and opens
     * the dialog as modal. server must be set before setObject, because getColumns uses it to load
     * UDA definitions.
     */
    DlgFilterEditor(Component comp, Filter filter)
    {
        this(comp instanceof Frame ? (Frame)comp : (Frame)SwingUtilities.getAncestorOfClass(java.awt.Frame.class, comp), true);
        setLocationRelativeTo(comp);
        server = ServerImpl.getDefaultServer();
        setObject(filter);
    }

    /**
     * mapRelation and mapSortOrder are built before initForm, which fills cbOrder from
     * mapSortOrder's keys.
     */
    private DlgFilterEditor(Frame owner, boolean modal)
    {
        super(owner, modal);
        mapRelation = getEnumConstants(IFilterComparisonOperators.class);
        mapSortOrder = getEnumConstants(IFilterSortOrders.class);
        mapColumn = null;
        server = null;
        cbRelation = new JComboBox();
        cbOrder = new JComboBox();
        tSearch = new SearchConstraintTable();
        tOrder = new JTable();
        tabbedPane = new JTabbedPane();
        cbMaxRows = new JCheckBox("Maximum number of objects to fetch");
        edMaxRows = new JFormattedTextField(NumberFormat.getNumberInstance());
        btnAdd = new JButton();
        btnRemove = new JButton();
        btnOK = new JButton();
        btnCancel = new JButton();
        initForm();
    }

    /**
     * The dialog is modal, so show() blocks until close or the window listener hides it. rc is
     * therefore read only after the user has finished.
     */
    public boolean showDialog()
    {
        show();
        return rc;
    }

    /**
     * this.filter is assigned first because setValue and setSelected below can fire the max-rows
     * listeners, and those write to filter. The relation and order combo editors are installed
     * only after the models are set, because setModel rebuilds the column model.
     */
    private void setObject(Filter filter)
    {
        this.filter = filter;
        if(filter != null)
        {
            int rows = filter.getMaxRows();
            edMaxRows.setValue(new Integer(rows));
            // A stored limit of 0 or less leaves the checkbox unticked. For example, getMaxRows
            // returning 0 shows 0 with the box clear.
            cbMaxRows.setSelected(rows > 0);
            mapColumn = getColumns(filter.getClass(), filter.getObjectType());
            tSearch.setModel(new SearchTableModelAdapter());
            tSearch.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbRelation));
            tOrder.setModel(new SortTableModelAdapter());
            tOrder.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbOrder));
        } else
        {
            // With no filter, both tables get a null model and mapColumn is cleared.
            mapColumn = null;
            tSearch.setModel(null);
            tOrder.setModel(null);
        }
    }

    /**
     * Turns an enumeration of keys into an alphabetically sorted String array for combo boxes and
     * choice lists.
     */
    private String[] toSortedStringArray(Enumeration enumeration)
    {
        return (String[])Utility.sort((String[])Utility.toArray(java.lang.String.class, Utility.toList(enumeration)));
    }

    /**
     * Joins the values as "[a, b]", printing null entries as empty text. For example {"a", null,
     * "b"} gives "[a, , b]", and a null or empty array gives "".
     */
    private String format(String values[])
    {
        if(values == null || values.length == 0)
            return "";
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < values.length; i++)
        {
            sb.append(values[i] != null ? values[i] : "");
            sb.append(", ");
        }

        // Drops the last ", " added by the loop before wrapping the text in brackets.
        return (new StringBuilder()).append("[").append(sb.substring(0, sb.length() - 2)).append("]").toString();
    }

    /**
     * Maps each public field's name to its static value, read with field.get(null). Any reflection
     * failure is logged, and an empty table is returned in place of a partial map.
     */
    private Hashtable getEnumConstants(Class clazz)
    {
        try
        {
            Field fields[] = clazz.getFields();
            Hashtable map = new Hashtable();
            for(int i = 0; i < fields.length; i++)
            {
                Field field = fields[i];
                Object o = field.get(null);
                map.put(field.getName(), o);
            }

            return map;
        }
        catch(Exception e)
        {
            EventLog.dispatchException(e, this, (new StringBuilder()).append("getEnumConstants(").append(clazz.getName()).append(")").toString());
        }
        return new Hashtable();
    }

    /**
     * True when the object type is in the list of types that have named UDA definitions. Each
     * short entry is widened for the comparison with the long argument.
     */
    private boolean hasUDA(long objecttype)
    {
        short list[] = DataObjectUtility.getValidNamedUDADefinitionTypes();
        for(int i = 0; i < list.length; i++)
            if(list[i] == objecttype)
                return true;

        return false;
    }

    /**
     * Builds mapColumn. It starts from the filter class's public constants as name-to-code pairs,
     * removes EXCLUDE_COLUMNS and the object type's CLOAKED names, then adds UDA items by name. A
     * UDA item whose name equals a constant's name replaces that constant's entry.
     */
    private Hashtable getColumns(Class clazz, short objecttype)
    {
        Hashtable ht = getEnumConstants(clazz);
        for(int i = 0; i < EXCLUDE_COLUMNS.length; i++)
            ht.remove(EXCLUDE_COLUMNS[i]);

        String cloaked[] = (String[])CLOAKED.get(new Short(objecttype));
        if(cloaked != null)
        {
            for(int i = 0; i < cloaked.length; i++)
                ht.remove(cloaked[i]);

        }
        if(hasUDA(objecttype))
            try
            {
                // A failed UDA lookup is only logged, so the dialog still opens with the built-in
                // columns.
                UDADefinition ud = (UDADefinition)server.getUDAManager().getObject(objecttype);
                if(ud != null)
                {
                    for(ListIterator li = ud.getItems().listIterator(); li.hasNext();)
                    {
                        UDADefinitionItem item = (UDADefinitionItem)li.next();
                        ht.put(item.getName(), item);
                    }

                }
            }
            catch(Exception e)
            {
                EventLog.logException(e, this, (new StringBuilder()).append("getColumns(").append(clazz).append(", ").append(objecttype).append(")").toString());
            }
        return ht;
    }

    /**
     * Reverse lookup: returns the first key whose Number value equals the code, or null if none
     * matches. Non-numeric values such as UDADefinitionItem are skipped. The scan is linear, and
     * when two keys share a code the enumeration order decides which one wins.
     */
    private String getKey(Hashtable ht, short value)
    {
        Enumeration keys = ht.keys();
        while(keys.hasMoreElements())
        {
            Object key = keys.nextElement();
            Object val = ht.get(key);
            if((val instanceof Number) && value == ((Number)val).shortValue())
                return (String)key;
        }

        return null;
    }

    /**
     * Names offered when adding a sort row: every column except those already in the filter's
     * order-by list, so each column can be sorted on at most once. Search rows are not limited
     * this way.
     */
    private String[] getValidColumns()
    {
        List list = Utility.toList(mapColumn.keys());
        for(ListIterator li = filter.getOrderBy().listIterator(); li.hasNext();)
        {
            FilterSortConstraint constraint = (FilterSortConstraint)li.next();
            // attribute 1 marks a UDA column, which is identified by name
            String key = constraint.getAttribute() != 1 ? getKey(mapColumn, constraint.getAttribute()) : constraint.getAttributeIdentifier();
            if(key != null)
                list.remove(key);
        }

        return (String[])Utility.sort((String[])Utility.toArray(java.lang.String.class, list));
    }

    /**
     * Sorted relation names allowed for a data type, found through MAP and then getKey. A type
     * missing from MAP gives an empty array.
     */
    private String[] getValidRelation(short dataType)
    {
        short validRelationOperations[] = (short[])MAP.get(new Short(dataType));
        String sa[] = new String[validRelationOperations != null ? validRelationOperations.length : 0];
        for(int i = 0; i < sa.length; i++)
            sa[i] = getKey(mapRelation, validRelationOperations[i]);

        return (String[])Utility.sort(sa);
    }

    /**
     * Tab 0 is "Search" and tab 1 is "Order", in the order initForm adds them, so the selected tab
     * picks which model gets the new row.
     */
    private void btnAdd_actionPerformed()
    {
        TableModelAdapter model = (TableModelAdapter)(tabbedPane.getSelectedIndex() == 0 ? tSearch : tOrder).getModel();
        model.addRow();
    }

    private void btnRemove_actionPerformed()
    {
        JTable table = tabbedPane.getSelectedIndex() == 0 ? tSearch : tOrder;
        int row = table.getSelectedRow();
        if(row != -1)
        {
            // Commits any cell edit in progress before the row is deleted, so the editor's value
            // is written to the row it was opened on and not to a shifted or missing index.
            TableCellEditor editor = table.getCellEditor();
            if(editor != null)
                editor.stopCellEditing();
            TableModelAdapter model = (TableModelAdapter)table.getModel();
            model.deleteRow(row);
        }
    }

    /**
     * Runs when the checkbox changes. Ticking it keeps a positive limit or else sets 100; clearing
     * it sets 0. For example, ticking with a limit of 0 stores 100, shows 100 and enables the
     * field, and unticking stores 0 and disables it.
     */
    private void checkChanged()
    {
        if(cbMaxRows.isSelected())
            filter.setMaxRows(filter.getMaxRows() > 0 ? filter.getMaxRows() : 100);
        else
            filter.setMaxRows(0);
        edMaxRows.setValue(new Integer(filter.getMaxRows()));
        edMaxRows.setEnabled(filter.getMaxRows() > 0);
    }

    /**
     * rc is set before hiding because hiding releases the blocked show() in showDialog.
     */
    private void close(boolean ok)
    {
        rc = ok;
        DlgFilterEditor_windowClosing();
    }

  private void DlgFilterEditor_windowClosing()
    {
        setVisible(false);
    }

    private void initForm()
    {
        rc = false;
        // The sort-order editor offers the same names in every row, so its model is filled once
        // here, unlike cbRelation.
        cbOrder.setModel(new DefaultComboBoxModel(toSortedStringArray(mapSortOrder.keys())));
        cbMaxRows.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e)
            {
                checkChanged();
            }
        });
        // 1 is JFormattedTextField.COMMIT_OR_REVERT: losing focus commits a valid number and
        // reverts invalid text.
        edMaxRows.setFocusLostBehavior(1);
        // Every committed number is written straight to the filter. setValue calls in setObject
        // and checkChanged also pass through here, storing the same value again.
        edMaxRows.addPropertyChangeListener("value", new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent pce)
            {
                filter.setMaxRows(((Number)edMaxRows.getValue()).intValue());
            }
        });
        tSearch.setRowHeight(22);
        tSearch.setColumnSelectionAllowed(false);
        // Ends an open cell edit when the table loses focus, so clicking a button such as OK does
        // not leave a half-typed value unstored.
        tSearch.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        tOrder.setRowHeight(22);
        tOrder.setColumnSelectionAllowed(false);
        tOrder.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // 3 is SwingConstants.BOTTOM, which puts the tabs below the tables.
        tabbedPane.setTabPlacement(3);
        tabbedPane.addTab("Search", new JScrollPane(tSearch));
        tabbedPane.addTab("Order", new JScrollPane(tOrder));
        btnAdd.setText(UIConstants.addButtonText);
        btnAdd.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                btnAdd_actionPerformed();
            }
        });
        btnRemove.setText(UIConstants.removeButtonText);
        btnRemove.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                btnRemove_actionPerformed();
            }
        });
        btnOK.setText(UIConstants.doneButtonText);
        btnOK.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                close(true);
            }
        });
        btnCancel.setText(UIConstants.cancelButtonText);
        btnCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                close(false);
            }
        });
        JPanel pLeft = new JPanel();
        pLeft.setLayout(new BoxLayout(pLeft, 0));
        pLeft.add(cbMaxRows);
        pLeft.add(Box.createRigidArea(new Dimension(8, 0)));
        pLeft.add(edMaxRows);
        JPanel p1 = new JPanel();
        p1.setLayout(new BorderLayout(0, 11));
        p1.add(tabbedPane, "Center");
        p1.add(pLeft, "South");
        JPanel p2 = new JPanel();
        p2.setLayout(new BoxLayout(p2, 0));
        p2.add(btnAdd);
        p2.add(Box.createRigidArea(new Dimension(4, 0)));
        p2.add(btnRemove);
        p2.add(Box.createHorizontalGlue());
        p2.add(btnOK);
        p2.add(Box.createRigidArea(new Dimension(4, 0)));
        p2.add(btnCancel);
        JPanel contentPane = new JPanel();
        contentPane.setLayout(new BorderLayout(0, 11));
        contentPane.add(p1, "Center");
        contentPane.add(p2, "South");
        contentPane.setBorder(UIConstants.dialogBorder);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(contentPane, "Center");
        // Enter presses the Done button, which closes the dialog with rc true.
        getRootPane().setDefaultButton(btnOK);
        setTitle("Search");
        setVisible(false);
        setSize(510, 315);
        // Closing from the title bar only hides the dialog and leaves rc unchanged, so showDialog
        // reports it as not confirmed.
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e)
            {
                DlgFilterEditor_windowClosing();
            }
        });
    }

    /**
     * Treated as Cancel: rc becomes false and the dialog hides.
     */
    protected void closeDialog()
    {
        close(false);
    }

    /**
     * Rows are the filter's order-by constraints, read live on every call, so the table always
     * reflects filter.getOrderBy().
     */
    class SortTableModelAdapter extends TableModelAdapter
    {
        SortTableModelAdapter()
        {
            super();
            columns = new String[] {
                "Column", "Order"
            };
        }

        /**
         * Lets the user pick one unused column name from a list dialog, then appends a sort
         * constraint with order code 1. A UDA item is added by name with attribute 1; a constant
         * is added by its code.
         */
        public void addRow()
        {
            String names[] = getValidColumns();
            // With every column already sorted on, nothing is offered and no dialog opens.
            if(names.length == 0)
                return;
            Object selected = JOptionPane.showInputDialog(DlgFilterEditor.this, "", btnAdd.getText(), JOptionPane.WARNING_MESSAGE, null, names, null);
            if(selected != null)
            {
                Object column = mapColumn.get(selected);
                // The count is taken before adding, so the insert notice names the index one past
                // the old last row. For example, with 2 rows the new row is announced at index 2.
                int rowCount = getRowCount();
                if(column instanceof Short)
                    filter.addOrderBy(((Short)column).shortValue(), (short)1);
                else
                if(column instanceof UDADefinitionItem)
                    filter.addOrderBy(((UDADefinitionItem)column).getName(), (short)1, (short)1);
                fireTableRowsInserted(rowCount, rowCount);
            }
        }

        public void deleteRow(int rowIndex)
        {
            FilterSortConstraint row = getRow(rowIndex);
            filter.removeOrderBy(row);
            fireTableRowsDeleted(rowIndex, rowIndex);
        }

        private FilterSortConstraint getRow(int rowIndex)
        {
            if(rowIndex < getRowCount())
                return (FilterSortConstraint)getRows().get(rowIndex);
            else
                return null;
        }

        private List getRows()
        {
            return filter.getOrderBy();
        }

        public int getRowCount()
        {
            return getRows().size();
        }

        /**
         * Column 0 shows the UDA name, or the constant name found through getKey, or the raw code
         * if neither exists. Column 1 shows the order name, or its raw code.
         */
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            FilterSortConstraint row = getRow(rowIndex);
            switch(columnIndex)
            {
            case 0:
                String column = row.getAttributeIdentifier() != null ? row.getAttributeIdentifier() : getKey(mapColumn, row.getAttribute());
                if(column != null)
                    return column;
                return new Short(row.getAttribute());

            case 1:
                String order = getKey(mapSortOrder, row.getSortOrder());
                if(order != null)
                    return order;
                return new Short(row.getSortOrder());

            default:
                return row;
            }
        }

        /**
         * Only column 1 is editable; the name chosen in cbOrder is turned back into its code
         * through mapSortOrder.
         */
        public void setValueAt(Object value, int rowIndex, int columnIndex)
        {
            FilterSortConstraint row = getRow(rowIndex);
            switch(columnIndex)
            {
            case 1:
                row.setSortOrder((Short)mapSortOrder.get(value));
                break;

            default:
                break;
            }
        }
    }

    /**
     * Rows are the filter's search constraints, read live from filter.getSearchBy(). Column 2
     * holds each constraint's value in the form that getType and the relation call for.
     */
    class SearchTableModelAdapter extends TableModelAdapter
    {
        SearchTableModelAdapter()
        {
            super();
            columns = new String[] {
                "Column", "Relation", "Value"
            };
        }

        /**
         * Every column name is offered, even ones already used, so one column can carry several
         * search constraints. New rows start with relation code 3 and a type-based default from
         * getDefaultValue.
         */
        public void addRow()
        {
            String names[] = toSortedStringArray(mapColumn.keys());
            if(names.length == 0)
                return;
            Object selected = JOptionPane.showInputDialog(DlgFilterEditor.this, "", btnAdd.getText(), JOptionPane.WARNING_MESSAGE, null, names, null);
            if(selected != null)
            {
                Object column = mapColumn.get(selected);
                int rowCount = getRowCount();
                if(column instanceof Short)
                {
                    short attribute = (Short)column;
                    // A built-in column's data type comes from FilterAttributeMapFactory, keyed by
                    // the filter's object type and the attribute code.
                    short dataType = FilterAttributeMapFactory.getDataType(filter.getObjectType(), attribute);
                    filter.addSearchBy(attribute, (short)3, getDefaultValue(dataType));
                } else
                if(column instanceof UDADefinitionItem)
                {
                    UDADefinitionItem item = (UDADefinitionItem)column;
                    filter.addSearchBy(item.getName(), (short)1, (short)3, getDefaultValue(item.getType()));
                }
                fireTableRowsInserted(rowCount, rowCount);
            }
        }

        public void deleteRow(int rowIndex)
        {
            FilterSearchConstraint row = getRow(rowIndex);
            filter.removeSearchBy(row);
            fireTableRowsDeleted(rowIndex, rowIndex);
        }

        /**
         * Data type of a row's value. Rows with an attribute identifier and attribute 1 take the
         * type of the matching UDA item. Identifier rows with any other attribute, or with no
         * matching item, fall back to 4. Rows without an identifier ask FilterAttributeMapFactory.
         */
        public short getType(int rowIndex)
        {
            FilterSearchConstraint row = getRow(rowIndex);
            if(row.getAttributeIdentifier() != null)
            {
                switch(row.getAttribute())
                {
                case 1:
                    UDADefinitionItem item = (UDADefinitionItem)mapColumn.get(row.getAttributeIdentifier());
                    if(item != null)
                        return item.getType();
                    break;

                default:
                    break;
                }
                return 4;
            }
            return FilterAttributeMapFactory.getDataType(filter.getObjectType(), row.getAttribute());
        }

        private FilterSearchConstraint getRow(int rowIndex)
        {
            if(rowIndex < getRowCount())
                return (FilterSearchConstraint)getRows().get(rowIndex);
            else
                return null;
        }

        /**
         * Value stored in a newly added constraint, chosen only by data type.
         */
        private String getDefaultValue(short dataType)
        {
            switch(dataType)
            {
            // Defaults by data type: 1 and TYPE_LONG give "0", TYPE_FLOAT and TYPE_DECIMAL give "0.0", TYPE_DATETIME gives the current
            // time, 4 and TYPE_OBJECT give an empty string, and any other type gives null.
            case 1:
            case IDataTypes.TYPE_LONG:
                return "0";

            case IDataTypes.TYPE_FLOAT:
            case IDataTypes.TYPE_DECIMAL:
                return "0.0";

            case 4:
                return "";

            case IDataTypes.TYPE_DATETIME:
                return DataConverter.fromCalendar(new GregorianCalendar());

            case IDataTypes.TYPE_OBJECT:
                return "";

            default:
                return null;
            }
        }

        private List getRows()
        {
            return filter.getSearchBy();
        }

        public int getRowCount()
        {
            return getRows().size();
        }

        /**
         * Column 2 returns the stored value unchanged except for type 8 rows, where it returns the
         * resolved object, as the branch below shows.
         */
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            FilterSearchConstraint row = getRow(rowIndex);
            switch(columnIndex)
            {
            case 0:
                String column = row.getAttributeIdentifier() != null ? row.getAttributeIdentifier() : getKey(mapColumn, row.getAttribute());
                if(column != null)
                    return column;
                return new Short(row.getAttribute());

            case 1:
                String relation = getKey(mapRelation, row.getRelation());
                if(relation != null)
                    return relation;
                return new Short(row.getRelation());

            case 2:
                Object value = row.getValue();
                // keyed values are stored as keys; resolve them to objects
                if(getType(rowIndex) == 8)
                {
                    // -1 is the sentinel for "no key". For example, "42" is looked up as key 42,
                    // "" or "0" gives null, and text that fails parsing lands in the empty catch
                    // and is returned unchanged.
                    long key = -1L;
                    try
                    {
                        if(value != null && value.toString().length() > 0)
                            key = Long.parseLong(value.toString());
                        if(key > 0L)
                        {
                            UDADefinitionItem item = (UDADefinitionItem)mapColumn.get(row.getAttributeIdentifier());
                            // The lookup uses the object manager for the UDA item's object type,
                            // looked up by the row's identifier.
                            value = server.getObjectManager(item.getObjectType()).getObject(key);
                        } else
                        {
                            value = null;
                        }
                    }
                    catch(Exception e) { }
                }
                return value;

            default:
                return row;
            }
        }

        public void setValueAt(Object value, int rowIndex, int columnIndex)
        {
            FilterSearchConstraint row = getRow(rowIndex);
            switch(columnIndex)
            {
            case 1:
                short oldRelation = row.getRelation();
                // The chosen relation name is turned back into its code. cbRelation offered only
                // names valid for this row's type, as loaded by getCellEditor.
                row.setRelation((Short)mapRelation.get(value));
                // the value column changes editor when switching to or from relation 2
                if(oldRelation == 2 && row.getRelation() != 2 || oldRelation != 2 && row.getRelation() == 2)
                    fireTableCellUpdated(rowIndex, 2);
                break;

            case 2:
                // Objects chosen in ObjectCellEditor are stored by their key as a Long, the form
                // that getValueAt resolves back into an object. Strings, arrays and other values
                // are stored as they are.
                row.setValue(value instanceof Keyed ? new Long(((Keyed)value).getKey()) : value);
                break;

            default:
                break;
            }
        }
    }

    /**
     * Shared base for both tables. Subclasses set columns in their constructors and provide addRow
     * and deleteRow for the Add and Remove buttons.
     */
    abstract class TableModelAdapter extends AbstractTableModel
        implements TableModel
    {
        String columns[];

        public abstract void addRow();

        public abstract void deleteRow(int rowIndex);

        /**
         * Column 0 is read-only; a row's column is fixed when addRow creates it.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            return columnIndex != 0;
        }

        public int getColumnCount()
        {
            return columns.length;
        }

        public String getColumnName(int columnIndex)
        {
            return columns[columnIndex];
        }
    }

    /**
     * Shows String[] values, used for relation 2 rows, as bracketed comma-separated text through
     * format. Any other value is rendered normally.
     */
    class ListCellRenderer extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            if(value instanceof String[])
                value = format((String[])value);
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }

    /**
     * Editor for relation 2 values: a label showing the current list and a "..." button that opens
     * DlgStringList. The String[] it returns is stored by setValueAt as it is.
     */
    class ListCellEditor extends AbstractCellEditor
        implements TableCellEditor
    {
        private JLabel label;
        private JButton button;
        private JPanel panel;
        private String values[];

        ListCellEditor()
        {
            label = new JLabel();
            button = new JButton("...");
            button.setMargin(new Insets(0, 2, 0, 2));
            button.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e)
                {
                    // Replaces values only when the list dialog confirms. The list dialog is
                    // disposed either way.
                    DlgStringList dlg = new DlgStringList(button, values);
                    if(dlg.showDialog())
                    {
                        values = dlg.getResult();
                        label.setText(format(values));
                    }
                    dlg.dispose();
                }
            });
            panel = new JPanel();
            panel.setLayout(new BorderLayout());
            panel.add(label, "Center");
            panel.add(button, "East");
        }

        /**
         * One instance serves every row, so values is reset from the cell each time; anything
         * other than a String[] starts as an empty list.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            values = value instanceof String[] ? (String[])value : null;
            label.setText(format(values));
            return panel;
        }

        public Object getCellEditorValue()
        {
            return values;
        }
    }

    /**
     * Combo-box editor for type 8 values, listing objects of the UDA item's object type.
     */
    class ObjectCellEditor extends DefaultCellEditor
    {
        ObjectCellEditor()
        {
            super(new JComboBox());
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            JComboBox combo = (JComboBox)getComponent();
            // The UDA item is found by the column name shown in the row's first cell. When no item
            // matches, the combo keeps its previous model.
            UDADefinitionItem item = (UDADefinitionItem)mapColumn.get(table.getValueAt(row, 0));
            if(item != null)
                combo.setModel(new DefaultComboBoxModel(getAvailable(item.getObjectType())));
            combo.setSelectedItem(value);
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        /**
         * Uses the manager's cached objects when there are any, and otherwise fetches at most 100
         * through a fresh filter for the type. Any failure is logged and gives an empty list.
         */
        private List fetch(short objecttype)
        {
            try
            {
                ObjectManager manager = server.getObjectManager(objecttype);
                List objects = manager.getCachedObjects();
                if(objects.isEmpty())
                {
                    Filter objectFilter = FilterSupport.createFilter(objecttype, server);
                    objectFilter.setMaxRows(100);
                    objects = manager.getObjects(objectFilter);
                }
                return objects;
            }
            catch(Exception e)
            {
                EventLog.logException(e, this, (new StringBuilder()).append("fetch(").append(objecttype).append(")").toString());
            }
            return new Vector();
        }

        private List filter(List list)
        {
            List result = new Vector();
            if(list != null)
            {
                for(ListIterator li = list.listIterator(); li.hasNext();)
                {
                    Object o = li.next();
                    if(isValid(o))
                        result.add(o);
                }

            }
            return result;
        }

        /**
         * Keyed objects that report isNew are left out. Objects that are not Keyed are always
         * kept.
         */
        private boolean isValid(Object o)
        {
            return !(o instanceof Keyed) || !((Keyed)o).isNew();
        }

        /**
         * The leading "" entry lets the user clear the value. Stored as "", it reads back through
         * getValueAt as null because the empty string gives no key.
         */
        private Object[] getAvailable(short objecttype)
        {
            return Utility.add(new Object[] {
                ""
            }, Utility.toArray(Utility.sort(filter(fetch(objecttype)))));
        }
    }

    /**
     * Stored ISO 8601 text is parsed for display. Text that fails to parse is shown as it is, and
     * a Calendar is shown wrapped in Time.
     */
    class CalendarCellRenderer extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            if(value instanceof String)
                try
                {
                    value = ISO8601CalendarFormat.parse((String)value);
                }
                catch(Exception e) { }
            if(value instanceof Calendar)
                value = new Time((Calendar)value);
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }

    class CalendarCellEditor extends AbstractCellEditor
        implements TableCellEditor
    {
        private JDateChooser dateChooser;

        CalendarCellEditor()
        {
            dateChooser = new JDateChooser();
            dateChooser.setShowNone(true);
            dateChooser.setStyle(1);
        }

        /**
         * A non-empty string is converted to a Calendar for the chooser. Any other value,
         * including "", clears the chooser. A conversion failure is only logged.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            if((value instanceof String) && ((String)value).length() > 0)
                try
                {
                    dateChooser.setValue(DataConverter.toCalendar((String)value));
                }
                catch(Exception e)
                {
                    EventLog.logException(e, this, (new StringBuilder()).append("getTableCellEditorComponent(..., ").append((String)value).append(", ...)").toString());
                }
            else
                dateChooser.setValue(null);
            return dateChooser;
        }

        /**
         * The chooser's value is handed to SearchTableModelAdapter.setValueAt, which stores it
         * unchanged.
         */
        public Object getCellEditorValue()
        {
            return dateChooser.getValue();
        }
    }

    /**
     * Search table that switches editors and renderers per row. Each special editor and renderer
     * is created on first use and then shared by every row.
     */
    class SearchConstraintTable extends JTable
    {
        CalendarCellEditor ceditor;
        CalendarCellRenderer crenderer;
        ObjectCellEditor oeditor;
        ListCellEditor leditor;
        ListCellRenderer lrenderer;

        private TableCellEditor getCalendarEditor()
        {
            if(ceditor == null)
                ceditor = new CalendarCellEditor();
            return ceditor;
        }

        private TableCellRenderer getCalendarRenderer()
        {
            if(crenderer == null)
                crenderer = new CalendarCellRenderer();
            return crenderer;
        }

        private TableCellEditor getObjectEditor()
        {
            if(oeditor == null)
                oeditor = new ObjectCellEditor();
            return oeditor;
        }

        private TableCellEditor getListEditor()
        {
            if(leditor == null)
                leditor = new ListCellEditor();
            return leditor;
        }

        private TableCellRenderer getListRenderer()
        {
            if(lrenderer == null)
                lrenderer = new ListCellRenderer();
            return lrenderer;
        }

        /**
         * For the value column, relation 2 takes precedence and gives the list editor whatever the
         * type. Otherwise type 6 gives the calendar editor, type 8 the object editor, and anything
         * else the default. For the relation column, cbRelation is reloaded with this row's valid
         * relations before the DefaultCellEditor from setObject shows it.
         */
        public TableCellEditor getCellEditor(int row, int column)
        {
            TableModel model = getModel();
            if(model instanceof SearchTableModelAdapter)
            {
                short type = ((SearchTableModelAdapter)model).getType(row);
                if(column == 2)
                {
                    if(((SearchTableModelAdapter)model).getRow(row).getRelation() == 2)
                        return getListEditor();
                    if(type == 6)
                        return getCalendarEditor();
                    if(type == 8)
                        return getObjectEditor();
                } else
                if(column == 1)
                    cbRelation.setModel(new DefaultComboBoxModel(getValidRelation(type)));
            }
            return super.getCellEditor(row, column);
        }

        /**
         * Mirrors getCellEditor for display: relation 2 rows render as a list, type 6 rows as
         * dates, and all other cells use the table's default renderer.
         */
        public TableCellRenderer getCellRenderer(int row, int column)
        {
            TableModel model = getModel();
            if(column == 2 && (model instanceof SearchTableModelAdapter))
            {
                if(((SearchTableModelAdapter)model).getRow(row).getRelation() == 2)
                    return getListRenderer();
                switch(((SearchTableModelAdapter)model).getType(row))
                {
                case 6:
                    return getCalendarRenderer();

                default:
                    break;
                }
            }
            return super.getCellRenderer(row, column);
        }
    }

}
