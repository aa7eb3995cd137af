/*
 * Shows the configuration properties of one Keyed object, either an ApplicationItem or an
 * Application, as rows of a Swing table, and lets the user add and delete them. setConfiguredItem
 * stores the object and installs a new ConfigurationTableModelAdapter. That model re-reads its
 * rows from the object on every row count or cell request, so added and removed properties show up
 * once the matching row events are fired. The Add button opens a PropertyType dialog, builds a
 * prefixed and numbered name, has the owner create the property and then sets its type code. The
 * Delete button removes the selected row's property from its owner, and the current row selection
 * decides whether Delete is enabled.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.compatibility.client.Application;
import com.allevia.compatibility.client.ApplicationItem;
import com.allevia.compatibility.client.ConfigurationProperty;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.property.PropertyTableModel;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.FeatureDescriptor;
import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

public class ConfigurationPanel extends JPanel {

    /**
     * Object type codes offered for Object properties. The static block turns each code into a
     * class for the dialog's combo box, and toObjectType searches the codes in this order to map a
     * chosen class back to its code, so the first code whose class matches wins.
     */
    static final short[] validPropertyObjectType = {98, 1, 123, 96, 93, 171, 60, 2, 5, 67, 6, 8, 170, 12, 87, 68, 13,
            128, 66, 15, 14, 100, 101, 172, 173, 147, 17, 88, 18, 107, 20, 21, 69, 109, 23, 24, 115, 117, 26, 28, 30,
            32, 38, 129, 130, 16, 41, 48, 49, 51, 166, 53};

    /**
     * Maps display name to class for every code whose lookup does not throw. If two codes share a
     * display name, only the later class is kept.
     */
    static Hashtable map = new Hashtable();
    static {
        for (int i = 0; i < validPropertyObjectType.length; i++) {
            // Each code is converted in its own try block, so a failing code is logged and dropped
            // while the rest still load.
            try {
                Class c = ClassUtility.toClass(validPropertyObjectType[i]);
                String s = ClassUtility.getDisplayName(c);
                map.put(s, c);
            } catch (Exception ex) {
                EventLog.logException(ex,
                        com.allevia.compatibility.buildtime.ConfigurationPanel.class,
                        "static(" + validPropertyObjectType[i] + ")");
            }
        }
    }

    /**
     * The object whose properties are listed. Null means nothing is configured: Add stays disabled
     * and the model reports zero rows.
     */
    Keyed configuredObject = null;

    /**
     * These radio buttons and cbTypes are fields of the outer panel, so every PropertyType dialog
     * lays out and reads the same button objects.
     */
    JRadioButton rbString = new JRadioButton("String");
    JRadioButton rbLong = new JRadioButton("Long");
    JRadioButton rbDecimal = new JRadioButton("Decimal");
    JRadioButton rbDateTime = new JRadioButton("DateTime");
    JRadioButton rbBoolean = new JRadioButton("Boolean");
    JRadioButton rbMeasuredValue = new JRadioButton("Measured Value");
    JRadioButton rbObject = new JRadioButton("Object");
    /**
     * Rebuilt by each PropertyType.initForm from the sorted keys of map, and enabled only while
     * rbObject is selected.
     */
    JComboBox cbTypes;

    /**
     * Declared as JTable but created as ConfigurationTable, which getTable relies on when it
     * casts.
     */
    JTable table = new ConfigurationTable();

    JToolBar toolBar = new JToolBar();

    JButton btnAdd = new ToolBarButton("Add Property",
            "images/btnNewProperty.gif");
    JButton btnRemove = new ToolBarButton("Delete Property",
            "images/btnDelete.gif");

    /**
     * Shown when no object is configured; setConfiguredItem restores it when it is given null.
     */
    private static final String DEFAULT_CONFIG_TEXT =
            "Configuration Properties";
    JLabel lblConfiguredObject = new JLabel(DEFAULT_CONFIG_TEXT);

    /**
     * Constructs a new <code>ConfigurationPanel</code>.
     */
    public ConfigurationPanel() {
        initForm();
    }

    ConfigurationTable getTable() {
        return (ConfigurationTable) table;
    }

    /**
     * Swaps in a whole new model rather than firing a change, so the new adapter starts with
     * freshly sorted columns and no cached editability. Add is enabled only when an object is
     * given, and Delete starts disabled until a row selection turns it on.
     */
    public void setConfiguredItem(Keyed configuredObject) {

        String title = DEFAULT_CONFIG_TEXT;
        if (configuredObject != null)
            title = "Configuration properties for " + configuredObject;
        lblConfiguredObject.setText(title);

        this.configuredObject = configuredObject;
        table.setModel(new ConfigurationTableModelAdapter());
        UIUtilities.resizeColumnsToFit(table, 4);
        if (configuredObject != null) {
            btnAdd.setEnabled(true);
            btnRemove.setEnabled(false);
        } else {
            btnAdd.setEnabled(false);
            btnRemove.setEnabled(false);
        }
    }

    /**
     * Finds the highest integer that directly follows text in any property name, so generateName
     * can choose the next suffix. For text "long" and names a_long1, a_long3 and a_longX, the
     * suffixes are 1, 3 and X; X fails to parse and is skipped, so the result is 3. Returns 0 for
     * an empty vector or when no name contains text.
     */
    private int getLargestCount(Vector v, String text) {

        int max = 0;

        for (int i = 0; i < v.size(); i++) {
            ConfigurationProperty cp = (ConfigurationProperty) v.get(i);
            String name = cp.getPropertyName();
            // indexOf finds the first occurrence, so everything after it must be digits for the
            // name to count.
            int index = name.indexOf(text);
            if (index != -1) {
                String s = name.substring(index + text.length());
                try {
                    int number = Integer.parseInt(s);
                    if (number > max)
                        max = number;
                } catch (NumberFormatException ex) {
                }
            }
        }

        return max;
    }

    /**
     * Same scan as the Vector overload, run over the values of a table of properties; the keys are
     * not used.
     */
    private int getLargestCount(Hashtable t, String text) {

        int max = 0;

        Enumeration e = t.elements();
        while (e.hasMoreElements()) {
            ConfigurationProperty cp = (ConfigurationProperty) e.nextElement();
            String name = cp.getPropertyName();
            int index = name.indexOf(text);
            if (index != -1) {
                String s = name.substring(index + text.length());
                try {
                    int number = Integer.parseInt(s);
                    if (number > max)
                        max = number;
                } catch (NumberFormatException ex) {
                }
            }
        }

        return max;
    }

    /**
     * Builds a default name as prefix + text + (largest existing suffix + 1). If an Application
     * has no name containing "string", text "string" gives a_string1. The scan matches text
     * anywhere in a name, whatever its prefix, so a c_string5 in an instance-level item's merged
     * set makes its next name i_string6. With no configured object, or one of neither kind, the
     * bare text comes back with no prefix or number.
     */
    private String generateName(String text) throws Exception {
        // add-on is replaced by activity before both the suffix search and the name are built.
        if (text.equalsIgnoreCase("add-on"))
            text = "activity";

        String name = text;
        if (configuredObject == null)
            return name;

        int instanceCount = 0;

        String prefix = "";
        if (configuredObject instanceof ApplicationItem) {

            // The merged set is scanned, not just the item's own properties, so the new number is
            // also higher than any matching name in that set.
            Hashtable ownedItems = ((ApplicationItem) configuredObject).getMergedConfigurationProperties();
            instanceCount = getLargestCount(ownedItems, text);
            if (((ApplicationItem)configuredObject).isClassLevel())
                prefix = "c_";
            else
                prefix = "i_";
        }
        else if (configuredObject instanceof Application) {
            Vector ownedItems  =
                ((Application) configuredObject).getOwnedConfigurationProperties();
            instanceCount = getLargestCount(ownedItems, text);                
            prefix = "a_";
        } else {
            return name;
        }

        name = prefix + name + (instanceCount + 1);

        return name;
    }

    /**
     * Reverse lookup that converts each code in turn. When no code's class is the given class, it
     * returns -1, and that -1 is what gets stored as the object type.
     */
    private short toObjectType(Class type) {
        for (int i = 0; i < validPropertyObjectType.length; i++)
            if (ClassUtility.toClass(validPropertyObjectType[i]) == type)
                return validPropertyObjectType[i];
        return -1;
    }

    /**
     * Handles the actionPerformed event of the add button.
     */

    private void btnAdd_actionPerformed() throws Exception {

        // No property can be added without an owner; the button is disabled in that state as well.
        if (configuredObject == null)
            return;

        // The PropertyType panel is the dialog's only message. Closing the dialog or choosing
        // Cancel returns without any change.
        PropertyType pt = new PropertyType();
        Object[] message = new Object[1];
        message[0] = pt;
        int response = JOptionPane.showOptionDialog(this, message,
                "New Property", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE, null, null, null);

        if (response != JOptionPane.OK_OPTION)
            return;

        // A null class means no type was resolved, and nothing is added.
        Class c = pt.getSelected();

        if (c != null) {

            ConfigurationProperty cp;
            // Read before the owner gets the new property, so it holds the old row count, which is
            // used as the inserted row index.
            int indexAdded = table.getModel().getRowCount();
            String name = generateName(Utility.stripClassName(c.getName())
                    .toLowerCase());

            Object value = null;
            // The owner creates and holds the property; its type is set only afterward by the
            // branches below.
            if (configuredObject instanceof ApplicationItem) {

                cp = ((ApplicationItem) configuredObject)
                        .addConfigurationProperty(name);
            } else if (configuredObject instanceof Application) {

                cp = ((Application) configuredObject)
                        .addConfigurationProperty(name);
            } else
                return;

            // These type codes must match the cases in toTypeString; every other class is stored
            // as Object (TYPE_OBJECT), with its object type code taken from validPropertyObjectType.
            if (c == String.class) {
                cp.setType((short) 4);
            } else if (c == Long.class) {
                cp.setType(IDataTypes.TYPE_LONG);
            } else if (c == BigDecimal.class) {
                cp.setType(IDataTypes.TYPE_DECIMAL);
            } else if (c == Time.class) {
                cp.setType(IDataTypes.TYPE_DATETIME);
            } else if (c == Boolean.class) {
                cp.setType((short) 9);
            } else if (c == MeasuredValue.class) {
                cp.setType(IDataTypes.TYPE_MEASUREDVALUE);
            } else {
                cp.setType(IDataTypes.TYPE_OBJECT);
                cp.setObjectType(toObjectType(c));
            }
            UIUtilities.resizeColumnsToFit(table, 4);

            ((ConfigurationTableModelAdapter) table.getModel())
                    .fireTableRowsInserted(indexAdded, indexAdded);
        }
    }

    /**
     * Handles the actionPerformed event of the remove button.
     */

    private void btnRemove_actionPerformed() throws Exception {

        if (configuredObject == null)
            return;

        // initForm allows only single selection, so this is the one property to remove, or -1 if
        // nothing is selected.
        int index = table.getSelectedRow();

        if (index != -1) {
            // Column -1 makes the adapter return the row's ConfigurationProperty itself instead of
            // a column value.
            Object o = ((ConfigurationTableModelAdapter) 
                    getTable().getModel()).getValueAt(index, -1);
            ConfigurationProperty cp = (ConfigurationProperty) o;

            if (configuredObject instanceof ApplicationItem) {
                ((ApplicationItem) configuredObject)
                        .removeConfigurationProperty(cp);
            }
            else if (configuredObject instanceof Application) {
                ((Application) configuredObject)
                        .removeConfigurationProperty(cp);
            }
            else 
                return;

            ((ConfigurationTableModelAdapter) table.getModel())
                    .fireTableRowsDeleted(index, index);
            // Delete is turned off after a removal and comes back only when the selection listener
            // checks a new row.
            btnRemove.setEnabled(false);
        }
    }

    /**
     * Enables Delete for the newly selected row depending on where its property comes from. On an
     * instance-level ApplicationItem, a property whose value source is CLASS cannot be removed.
     * Any other property of an ApplicationItem or an Application can. An empty selection, or an
     * owner of neither kind, leaves the button unchanged.
     */
    private void _valueChanged(ListSelectionEvent e) {

        ListSelectionModel lsm = (ListSelectionModel) e.getSource();

        if (lsm.isSelectionEmpty()) {
        } else {

            int index = lsm.getMinSelectionIndex();

            Object o = table.getModel().getValueAt(index, -1);
            ConfigurationProperty cp = (ConfigurationProperty) o;

            Keyed owner = cp.getOwner();
            
            if (owner != null
                    && owner instanceof ApplicationItem) {
                
                if (!((ApplicationItem)owner).isClassLevel()) {
                    //Instance level panel
                    String valueSource = cp.getValueSource();
                    // valueSource is dereferenced directly, so it must not be null for an
                    // instance-level owner.
                    if (valueSource.equals("CLASS")) {
                        btnRemove.setEnabled(false);
                    }
                    else {
                        btnRemove.setEnabled(true);
                    }
                }
                else {
                    btnRemove.setEnabled(true);
                }
            }
            else if (owner != null
                    && owner instanceof Application) {
                
                btnRemove.setEnabled(true);
            }
        }
    }

    /**
     * Initializes the form and its bindings.
     */
    private void initForm() {

        // Columns stay in the order chosen by the model's comparator.
        table.getTableHeader().setReorderingAllowed(false);

        // Single selection keeps Delete and the selection listener working on exactly one
        // property.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // This JTable client property ends an active cell edit when the table loses focus, so an
        // unfinished value is not left open when the user clicks Add or Delete.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        
        table.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        _valueChanged(e);
                    }
                });

        btnAdd.setToolTipText("Add a configuration property.");
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    btnAdd_actionPerformed();
                } catch (Exception exc) {
                }
            }
        });
        // Both buttons start disabled; setConfiguredItem and the selection listener turn them on.
        btnAdd.setEnabled(false);

        btnRemove.setToolTipText("Remove a configuration property.");
        btnRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    btnRemove_actionPerformed();
                } catch (Exception exc) {
                }
            }
        });
        btnRemove.setEnabled(false);

        table.getTableHeader().addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                _headerClicked(e);
            }
        });

        toolBar.setFloatable(false);
        toolBar.add(btnAdd);
        toolBar.add(btnRemove);

        // The toolbar sits above the scrolled table in one container, and the title label goes
        // above both on the panel itself.
        JPanel tableContainer = new JPanel();
        tableContainer.setLayout(new BorderLayout());
        tableContainer.add(toolBar, BorderLayout.NORTH);
        tableContainer.add(new JScrollPane(table), BorderLayout.CENTER);

        setLayout(new BorderLayout(0, 2));
        add(lblConfiguredObject, BorderLayout.NORTH);
        add(tableContainer, BorderLayout.CENTER);

        setBorder(UIConstants.dialogBorder);
    }

    private void _headerClicked(MouseEvent e) {
    }

    private void reorder() {
    }

    public void objectRefreshed(KeyedStatusEvent event) {
        reorder();
    }

    static Hashtable columnMap = new Hashtable();

    /**
     * Table model whose rows are the configured object's properties and whose columns are the bean
     * properties of ConfigurationProperty. It keeps no row list: getItems asks the owner on every
     * call, so inserts and deletes need only the matching events. It also caches the editability
     * of one row between table change events.
     */
    class ConfigurationTableModelAdapter extends PropertyTableModel {

        /**
         * The row whose editability canEdit currently holds; -1 means nothing is cached.
         */
        private int lastRowIndex = -1;
        
//        Property used to determine if cell is editable
        boolean canEdit = true;
        Vector sortedProperties = null;

        ConfigurationTableModelAdapter() {

            // The descriptors array read here and by every column method comes from the inherited
            // model after these calls; if it is null, the sort is skipped.
            super.init(ConfigurationProperty.class);
            super.filter(true, true, true);
            
            if (descriptors != null)
                Arrays.sort(descriptors, new Comparator() {

                    public int compare(Object propertyDescriptor1, 
                            Object propertyDescriptor2) {
                        FeatureDescriptor p1 = 
                            (FeatureDescriptor) propertyDescriptor1;
                        FeatureDescriptor p2 = 
                            (FeatureDescriptor) propertyDescriptor2;

                        int weight1 = getWeight(p1.getDisplayName());
                        int weight2 = getWeight(p2.getDisplayName());
                        
                        if (weight1 >= 0 && weight2 >= 0) {
                            return String.CASE_INSENSITIVE_ORDER.compare(
                                    p1.getDisplayName(), p2.getDisplayName());
                        }
                        else {
                            // The weights are small, so the subtraction cannot overflow. Two equal
                            // negative weights occur only for the same display name and give 0.
                            return weight1 - weight2;
                        }
                    }
                    
                    // Matching is exact and case-sensitive on display names, so any other spelling
                    // is sorted as an ordinary column.
                    private int getWeight(String displayName) {
                        if ("name".equals(displayName)) {
                            return -7;
                        }
                        if ("value".equals(displayName)) {
                            return -6;
                        }
                        if ("type".equals(displayName)) {
                            return -5;
                        }
                        if ("objectType".equals(displayName)) {
                            return -4;
                        }
                        if ("propertySource".equals(displayName)) {
                            return -3;
                        }
                        if ("valueSource".equals(displayName)) {
                            return -2;
                        }
                        
                        return 0;
                    }
                });
        }

        /**
         * Builds a new array of the owner's properties on each call: the merged table's values for
         * an ApplicationItem and the owned vector for an Application. A null owner or one of
         * neither kind gives an empty array. An exception is dispatched to the event log and also
         * gives an empty array.
         */
        private Object[] getItems() {
            Object []items = new Object[0];
            
            if (configuredObject == null)
                return items;
            
            try {
                if (configuredObject instanceof ApplicationItem) {
                    items = ((ApplicationItem) configuredObject)
                            .getMergedConfigurationProperties().values().toArray();
                } else if (configuredObject instanceof Application) {
                    Vector v = ((Application) configuredObject)
                            .getOwnedConfigurationProperties();
                    items = v.toArray();
                }
            }
            catch (Exception ex) {
                EventLog.dispatchException(ex, this, "getItems()");
            }
            
            return items;
        }
        
        void clearSortedProperties() {
            sortedProperties = null;
        }

        /**
         * Every change event, including the insert and delete events the panel fires, drops the
         * cached row so editability is worked out again for the current rows.
         */
        public void fireTableChanged(TableModelEvent e) {
            lastRowIndex = -1;
            super.fireTableChanged(e);
        }
        
        Vector getSortedProperties() {
            return sortedProperties;
        }
        
        /**
         * The column is ignored. Each call lists the owner's properties again and picks the row by
         * index.
         */
        protected Object getObject(int rowIndex, int columnIndex) {
            
            //Rows beyond the model return null
            if (rowIndex < getRowCount()) {
                return getItems()[rowIndex];
            }
            else
                return null;
        }

        /**
         * The row index is not used; one descriptor serves every row, which lets ColumnComparator
         * pass -1.
         */
        protected PropertyDescriptor getPropertyDescriptor(int rowIndex,
                int columnIndex) {
            if (0 <= columnIndex && columnIndex < descriptors.length)
                return descriptors[columnIndex];
            return null;
        }

        public Object getPropertyValue(Object object, PropertyDescriptor pd) {
            return super.getProperty(object, pd);
        }

        /**
         * Column -1 returns the whole ConfigurationProperty, as the selection listener and Delete
         * expect. For the type and objectType columns, numeric values are turned into text: a type
         * of 4 reads String, and a code with no case in toTypeString reads as its digits. Other
         * valid columns pass the inherited value through; all other columns give null.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object object = getObject(rowIndex, columnIndex);
            if (columnIndex < 0)
                return object;
            if (0 <= columnIndex && columnIndex < descriptors.length) {
                PropertyDescriptor pd = getPropertyDescriptor(rowIndex,
                        columnIndex);
                Object value = super.getValueAt(rowIndex, columnIndex);
                if (isTypeProperty(pd)) {
                    if (value instanceof Number)
                        value = toTypeString(((Number) value).shortValue());
                } else if (isObjectTypeProperty(pd)) {
                    if (value instanceof Number)
                        value = toObjectTypeString(((Number) value)
                                .shortValue());
                }
                return value;
            }
            return null;           
        }

        public int getColumnCount() {
            return descriptors.length;
        }

        public Class getColumnClass(int columnIndex) {
            if (0 <= columnIndex && columnIndex < descriptors.length)
                return descriptors[columnIndex].getPropertyType();
            return null;
        }

        /**
         * The sort column gets » appended when ascending or « when descending. m_sortCol starts at
         * -1, so no column is marked until it is set.
         */
        public String getColumnName(int columnIndex) {
            String name = null;

            if (descriptors == null)
                return name;

            if (0 <= columnIndex && columnIndex < descriptors.length)
                name = descriptors[columnIndex].getDisplayName();

            if (columnIndex == m_sortCol)
                name += " " + (m_sortAsc ? '\u00bb' : '\u00ab');

            return name;
        }

        /**
         * Counts a freshly built item array, so the count follows the owner directly.
         */
        public int getRowCount() {
            return getItems().length;
        }

        /**
         * Editability is cached per row in lastRowIndex/canEdit, so only the first call for a row
         * reads the sources; later calls for other columns of the same row reuse the cached flag
         * until the next table change event clears it.
         * Reads cp before any column check, so a row index at or past getRowCount() gets a null cp
         * and throws when it reaches getPropertySource().
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            
            ConfigurationProperty cp = (ConfigurationProperty)
                    getObject(rowIndex, columnIndex);
//        Editable only when property and value come from the same source;
//        the result is cached per row.
            if (rowIndex != lastRowIndex) {
                // propertySource is dereferenced directly, so it must be non-null for every row
                // the table asks about.
                String propertySource = cp.getPropertySource();                
                if (propertySource.equals(cp.getValueSource())) {
                    
                    canEdit = true;
                }
                else
                    canEdit = false;
                lastRowIndex = rowIndex;
            }
            
            if (columnIndex < 0)
                return false;
            if (0 <= columnIndex && columnIndex < descriptors.length) {
                PropertyDescriptor pd = getPropertyDescriptor(rowIndex,
                        columnIndex);
                if (pd == null)
                    return false;
                // Whatever the cached flag says, the type, objectType, propertySource and
                // valueSource columns are read-only and value is always editable; only the
                // remaining columns follow the same-source rule.
                if (isTypeProperty(pd))
                    return false;
                if (isObjectTypeProperty(pd))
                    return false;
                if (isPropertySourceProperty(pd))
                    return false;
                if (isValueSourceProperty(pd))
                    return false;
                if (isValueProperty(pd)) return true;
                
                return canEdit;
            }
            // Columns past the descriptors fall back to the inherited rule.
            return super.isCellEditable(rowIndex, columnIndex);
        }

        private boolean isTypeProperty(PropertyDescriptor pd) {
            return "type".equals(pd.getName());
        }

        private boolean isObjectTypeProperty(PropertyDescriptor pd) {
            return "objectType".equals(pd.getName());
        }

        private boolean isPropertySourceProperty(PropertyDescriptor pd) {
            return "propertySource".equals(pd.getName());
        }

        private boolean isValueSourceProperty(PropertyDescriptor pd) {
            return "valueSource".equals(pd.getName());
        }

        private boolean isValueProperty(PropertyDescriptor pd) {
            return "value".equals(pd.getName());
        }
        
        /**
         * Writing messagePack first blanks helpId and displayNameId in the same row. After the
         * write, column widths are refitted, the selection is cleared and Delete is disabled. A
         * data-changed event then makes the table re-read every row and also resets the cached
         * editability.
         */
        public void setValueAt(Object o, int rowIndex, int columnIndex) {
            
            if (descriptors[columnIndex].getName().equals("messagePack")) {
                for (int i = 0; i < descriptors.length; i++) {
                    String name = descriptors[i].getName();
                    if (name.equals("helpId")
                            || name.equals("displayNameId")) {
                        super.setValueAt("", rowIndex, i);
                    }
                }
            }

            if (0 <= columnIndex && columnIndex < descriptors.length)
                super.setValueAt(o, rowIndex, columnIndex);
            UIUtilities.resizeColumnsToFit(table, 4);
            table.clearSelection();
            
            btnRemove.setEnabled(false);
            
            ((ConfigurationTableModelAdapter) table.getModel())
                    .fireTableDataChanged();
        }
        
        /**
         * Turns a stored type code into the label shown in the type column; codes with no case
         * fall back to their decimal text, so 12 would read "12".
         */
        private String toTypeString(short type) {
            String typeString = null;
            switch (type) {
            case IDataTypes.TYPE_LONG:
                typeString = "Long";
                break;
            case 4:
                typeString = "String";
                break;
            case IDataTypes.TYPE_DECIMAL:
                typeString = "BigDecimal";
                break;
            case IDataTypes.TYPE_DATETIME:
                typeString = "DateTime";
                break;
            case 9:
                typeString = "Boolean";
                break;
            case IDataTypes.TYPE_MEASUREDVALUE:
                typeString = "MeasuredValue";
                break;
            case IDataTypes.TYPE_OBJECT:
                typeString = "Object";
                break;
            default:
                typeString = Short.toString(type);
            }
            return typeString;
        }

        /**
         * Shows the display name of the class for a code. When the lookup gives null, positive
         * codes show as digits, and zero or negative codes, including the -1 that toObjectType can
         * store, show as null.
         */
        private String toObjectTypeString(short type) {
            String typeString = null;            
            Class c = ClassUtility.toClass(type);
            if (c != null) {
                typeString = ClassUtility.getDisplayName(c);
            } else if (type > 0) {
                typeString = Short.toString(type);
            }
            return typeString;
        }
    }
    

//////////////////////////////////////////////////////////////////////
// Inner Classes
//////////////////////////////////////////////////////////////////////
    class PropertyType extends JPanel {
        /**
         * Dialog body for choosing the type of a new property, built around the outer panel's
         * shared radio buttons and a new combo box.
         */
        PropertyType() {
            initForm();
        }

        /**
         * Checks the buttons in a fixed order and returns the class for the first one selected.
         * For Object, the combo box's display name is resolved through map. Returns null only when
         * no button is selected.
         */
        public Class getSelected() {
            if (rbString.isSelected())
                return String.class;
            else if (rbLong.isSelected())
                return Long.class;
            else if (rbDecimal.isSelected())
                return BigDecimal.class;
            else if (rbDateTime.isSelected())
                return Time.class;
            else if (rbBoolean.isSelected())
                return Boolean.class;
            else if (rbMeasuredValue.isSelected())
                return MeasuredValue.class;
            else if (rbObject.isSelected())
                return (Class) map.get(cbTypes.getSelectedItem());
            return null;
        }

        private void initForm() {
            
            // Keys are sorted so the combo box lists display names alphabetically.
            Object[] keys = map.keySet().toArray();
            Arrays.sort(keys);

            
            cbTypes = new JComboBox(keys);           
            cbTypes.setMaximumRowCount(16);
            // The combo box starts disabled; the listener below enables it only while Object is
            // selected.
            cbTypes.setEnabled(false);
            
            // String is selected each time the dialog is built, so pressing OK straight away gives
            // String.class.
            rbString.setSelected(true);
            rbString.setAlignmentX(Component.LEFT_ALIGNMENT);
            rbLong.setAlignmentX(Component.LEFT_ALIGNMENT);
            rbDecimal.setAlignmentX(Component.LEFT_ALIGNMENT);
            rbDateTime.setAlignmentX(Component.LEFT_ALIGNMENT);
            rbBoolean.setAlignmentX(Component.LEFT_ALIGNMENT);
            rbMeasuredValue.setAlignmentX(Component.LEFT_ALIGNMENT);

            rbObject.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    cbTypes.setEnabled(rbObject.isSelected());
                }
            });
            
            // Object and its combo box share one horizontal row with a 16-pixel gap, inside the
            // vertical list of the other buttons.
            JPanel object_cbTypes_panel = new JPanel();
            object_cbTypes_panel.setAlignmentX(Component.LEFT_ALIGNMENT);
            object_cbTypes_panel.setLayout(new BoxLayout(object_cbTypes_panel,
                    BoxLayout.X_AXIS));
            object_cbTypes_panel.add(rbObject);
            object_cbTypes_panel.add(Box.createRigidArea(new Dimension(16, 0)));
            object_cbTypes_panel.add(cbTypes);

            // One ButtonGroup keeps the seven choices mutually exclusive.
            ButtonGroup bg = new ButtonGroup();
            bg.add(rbString);
            bg.add(rbLong);
            bg.add(rbDecimal);
            bg.add(rbDateTime);
            bg.add(rbBoolean);
            bg.add(rbMeasuredValue);
            bg.add(rbObject);

            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            add(new JLabel("Property Type:"));
            add(Box.createRigidArea(new Dimension(0, 2)));
            add(rbString);
            add(rbLong);
            add(rbDecimal);
            add(rbDateTime);
            add(rbBoolean);
            add(rbMeasuredValue);
            add(object_cbTypes_panel);
        }
    }

    /**
     * Sort state read by getColumnName and ColumnComparator: the column being sorted, or -1 for
     * none, and its direction.
     */
    int m_sortCol = -1;
    boolean m_sortAsc = true;
    Class m_type = null;

    /**
     * Orders two ConfigurationProperty rows by their values in column m_sortCol and flips the sign
     * for descending order.
     */
    class ColumnComparator implements Comparator {

        Class type = null;

        boolean comparable = false;

        /**
         * Replaces a primitive type with its wrapper and marks it comparable when Comparable is
         * among the interfaces the class itself declares; getInterfaces does not report interfaces
         * inherited from superclasses.
         */
        ColumnComparator() {
            type = String.class;
            if (type != null) {
                if (type == Integer.TYPE)
                    type = Integer.class;
                else if (type == Long.TYPE)
                    type = Long.class;
                else if (type == Short.TYPE)
                    type = Short.class;
                else if (type == Byte.TYPE)
                    type = Byte.class;
                else if (type == Float.TYPE)
                    type = Float.class;
                else if (type == Double.TYPE)
                    type = Double.class;
                else if (type == Character.TYPE)
                    type = Character.class;
                else if (type == Boolean.TYPE)
                    type = Boolean.class;

                Class[] ai = type.getInterfaces();
                for (int i = 0; i < ai.length; i++) {
                    if (ai[i] == Comparable.class) {
                        comparable = true;
                        break;
                    }
                }
            }
        }

        /**
         * Both values are read through the descriptor of m_sortCol. When the first value is Keyed,
         * both sides are replaced by their names before comparing.
         */
        public int compare(Object o1, Object o2) {

            ConfigurationTableModelAdapter 
                    cdm = ((ConfigurationTableModelAdapter) getTable()
                    .getModel());

            PropertyDescriptor pd = cdm
                    .getPropertyDescriptor(-1, m_sortCol);
            
            Object o1_val = cdm.getPropertyValue(o1, pd);
            Object o2_val = cdm.getPropertyValue(o2, pd);
            
            if (o1_val instanceof Keyed) {
                o1_val = ((Keyed)o1_val).getName();
                o2_val = ((Keyed)o2_val).getName();
            }

            int result = _compare(o1_val, o2_val);

            return (m_sortAsc) ? result : -result;

        }

        /**
         * Null sorts before any value, and two nulls are equal. With type String, the values are
         * cast to String and compared ignoring case, so apple sorts before Banana, whereas plain
         * compareTo would put Banana first because B comes before a. Calendar values compare by
         * their times, Comparable types use compareTo, and anything else compares toString results
         * ignoring case.
         */
        private int _compare(Object o1, Object o2) {
            if (o1 == null && o2 == null)
                return 0;
            else if (o1 == null && o2 != null)
                return -1;
            else if (o1 != null && o2 == null)
                return 1;
            else if (type == String.class) {
                return String.CASE_INSENSITIVE_ORDER.compare(
                        (String) o1, (String) o2);
            } else if (type == Calendar.class) {
                Calendar c1 = (Calendar) o1;
                Calendar c2 = (Calendar) o2;
                return c1.getTime().compareTo(c2.getTime());
            } else if (comparable) {
                return ((Comparable) o1).compareTo(o2);
            } else {
                String s1 = o1.toString();
                String s2 = o2.toString();
                return String.CASE_INSENSITIVE_ORDER.compare(s1, s2);
            }
        }
    }
}
