/*
 * Provides a Swing panel for editing the items of a UDA definition. A toolbar adds typed items or
 * deletes the selected one, and a table shows each item's bean properties through the inner
 * TableModelAdapter. setObject swaps in a definition, rebuilds the table model and registers the
 * panel as client-object and keyed-status listener. Change, save and refresh events then call
 * setObject again to redraw, while a delete event clears the editor. UDAEditorTable picks a
 * type-specific editor for each default value, including dialog-driven list editors. Whether the
 * definition already holds data (m_hasData) decides if existing items may still be deleted or
 * edited.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.DlgArrayInput;
import com.allevia.compatibility.client.DlgKeyedSelector;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.MeasuredValueControl;
import com.allevia.compatibility.client.RTUdaSupport;
import com.allevia.compatibility.client.TestInstance;
import com.allevia.compatibility.client.UDADefinition;
import com.allevia.compatibility.client.UDADefinitionItem;
import com.allevia.compatibility.client.UnitOfMeasure;
import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.manager.TestDefinitionManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.IEditor;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.IObjectTypes;
import com.allevia.plantops.common.utility.ATRowTypeHelper;
import com.allevia.plantops.common.utility.DataObjectUtility;
import com.allevia.plantops.property.PropertyTableModel;
import com.allevia.plantops.property.util.DescriptorComparator;
import com.allevia.plantops.swing.JDateChooser;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * Acts as both the editor and its own listener: it listens to the definition it shows, and it
 * reports Close to IEditEventListeners registered through addEventListener.
 */
class UDAEditor extends javax.swing.JPanel implements IEditor, IEditEvent, ClientObjectListener, KeyedStatusListener {
    /**
     * Maps each display name to its Short object type code, for the Object type chooser. It is
     * static and filled once by the static block below, and AT Row types are left out. doNewItem
     * works on a clone, so per-call AT Row entries never reach this shared table.
     */
    private static Hashtable namedTypes = new Hashtable();
    /**
     * The definition being edited; null leaves the table with no rows. The Keyed field object
     * holds the same reference, and fetch uses it for server access.
     */
    private UDADefinition m_object = null;
    private EventListenerList m_listeners = new EventListenerList();
    /**
     * Set only in setObject, and only when a definition is given. When true, items that are not
     * new can no longer be deleted and most of their cells are locked.
     */
    private boolean m_hasData = false;
    /**
     * Prepended to a definition's name to form its label in the Object type chooser, so
     * stand-alone and parent AT Rows show as separate, grouped entries.
     */
    private final String ATROW_PREFIX = "ATRow-StandAlone: ";
    private final String PARENTATROW_PREFIX = "ATRow-Parent: ";
    /**
     * Maps a prefixed AT Row label to its definition key as a Long. addATRow fills it on every
     * doNewItem call and never removes entries; a repeated label overwrites its key.
     */
    private final HashMap m_atRowMap = new HashMap();

    static {
        //Fill the hashtable with all of the valid named types
        short[] dataTypes = DataObjectUtility.getValidNamedUDAObjectTypes();
        // A failure for one type code is logged with its enum name, and the loop goes on with the
        // next code, so one bad type does not empty the table.
        for (int i=0; i<dataTypes.length; i++){
            try {
                //if the object type is an AT Row we will handle it special later so we don't add it here
                if (!ATRowTypeHelper.isAnyATRowObjectType(dataTypes[i]))
                {
                    // Keyed by display name, so two codes with the same display name keep only the
                    // later one.
                    Class type = ClassUtility.toClass(dataTypes[i]);
                    namedTypes.put(ClassUtility.getDisplayName(type), new Short(dataTypes[i]));
                }
            } catch (Exception e) {
                EventLog.dispatchException(e, UDAEditor.class, "static(" + Utility.getEnum(IObjectTypes.class, dataTypes[i]) + ")");
            }
        }
    }


    public UDAEditor() {
        initForm();
    }

    /**
     * The same object as m_object, typed as Keyed; fetch and fetchFromDB call getServerImpl on it,
     * so they need a definition to have been set.
     */
    Keyed object = null;
    JToolBar toolBar = new JToolBar();
    /**
     * Each button is wired in initForm to a doNewItem type code, to doDelete or to doClose.
     */
    JButton tbString = new ToolBarButton("String", "images/btnString.gif");
    JButton tbLong = new ToolBarButton("Long", "images/btnInteger.gif");
    JButton tbFloat = new ToolBarButton("Float", "images/btnFloat.gif");
    JButton tbDateTime = new ToolBarButton("DateTime", "images/btnDateTime.gif");
    JButton tbMeasuredValue = new ToolBarButton("MeasuredValue", "images/btnMeasuredValue.gif");
    JButton tbObject = new ToolBarButton("Object", "images/btnObject.gif");
    JButton tbDelete = new ToolBarButton("Delete", "images/btnDelete.gif");
    JButton tbClose = new ToolBarButton("Close", "images/btnClose.gif");
    /**
     * A UDAEditorTable, so default-value cells get the custom editors defined below.
     */
    JTable table = new UDAEditorTable();


    /**
     * Filters out the objects that should not be displayed.
     *
     * @param p_list the unfiltered list
     * @return the filtered list
     */
    private List filter(List p_list) {
        // Always returns a new Vector; a null input gives an empty list, never null.
        List list = new Vector();
        if (p_list != null) {
            ListIterator itr = p_list.listIterator();
            while (itr.hasNext()) {
                Object object = itr.next();
                if (isValid(object)) {
                    list.add(object);
                }
            }
        }
        return list;
    }

    /**
     * Test whether an object is valid and it should display.
     * new object should not display.
     *
     * @param object the object to test
     * @return boolean true if it is valid and should display.
     */
    private boolean isValid(Object object) {
        // Objects that are not AbstractClient always pass; only unsaved clients are hidden, so a
        // reference can point only at stored objects.
        if (object instanceof AbstractClient) {
            if (((AbstractClient) object).isNew()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the combo-box choices: fetched objects, with new ones dropped, sorted by
     * Utility.sort, then a leading null so the user can clear the reference. For example, fetched
     * [B, A(new), C] becomes [null, B, C] if Utility.sort keeps that order.
     */
    protected Object[] getAvailable(Class type) {
        Object[] results = Utility.toArray(filter(fetch(type)));
        results = Utility.sort(results);
        return Utility.add(new Object[]{null}, results);
    }

    /**
     * Test instances always come from TestDefinitionManager.getTestInstances, capped at 100 rows.
     * Other types use the manager cache, and go to the server with a 100-row filter only when the
     * cache is empty or the type is UnitOfMeasure. Any exception is logged and an empty Vector is
     * returned.
     */
    private List fetch(Class type) {
        try {
            ObjectManager mgr = object.getServerImpl().getObjectManager(type);
            List list = null;
            if (type == TestInstance.class) {
                Filter filter = FilterSupport.createFilter(type, object.getServerImpl());
                filter.setMaxRows(100);

                return ((TestDefinitionManager) mgr).getTestInstances(filter);
            } else {
                list = mgr.getCachedObjects();
                if (list.isEmpty() || type == UnitOfMeasure.class) {
                    Filter filter = FilterSupport.createFilter(type, object.getServerImpl());
                    filter.setMaxRows(100);
                    list = mgr.getObjects(filter);
                }
            }
            return list;
        } catch (Exception e) {
            EventLog.logException(e, this, "fetch(" + type.getName() + ")");
        }
        return new Vector();
    }


    /*
     * Fetches the objects directly from the database, bypassing the cache.
     * AT definitions are restricted to AT Rows.
     */
    private List fetchFromDB(Class type) {
        // Same as fetch for test instances; for every other type the cache is skipped and a
        // 100-row filtered query always runs.
        try {
            ObjectManager mgr = object.getServerImpl().getObjectManager(type);
            List list = null;
            if (type == TestInstance.class) {
                Filter filter = FilterSupport.createFilter(type, object.getServerImpl());
                filter.setMaxRows(100);

                return ((TestDefinitionManager) mgr).getTestInstances(filter);
            } else {
                //Always get from the database.
                Filter filter = FilterSupport.createFilter(type, object.getServerImpl());
                if (type == ATDefinition.class){
                    filter.addSearchBy((short) 9, (short) 3, 1);
                }
                filter.setMaxRows(100);
                list = mgr.getObjects(filter);
            }
            return list;
        } catch (Exception e) {
            EventLog.logException(e, this, "fetch(" + type.getName() + ")");
        }
        return new Vector();
    }

    //
    // ClientObjectListener
    //

    public void dispatch(ClientObjectEvent e) {
        // Passing the current definition back into setObject rebuilds the table model, so any
        // change to the definition's items is redrawn.
        setObject(getObject());
    }

    //
    // KeyedStatusListener
    //

    public void objectSaved(KeyedStatusEvent e) {
        setObject(getObject());
    }

    public void objectRefreshed(KeyedStatusEvent e) {
        setObject(getObject());
    }

    public void objectDeleted(KeyedStatusEvent e) {
        // setObject(null) detaches the listeners from the deleted definition and leaves an empty
        // table.
        setObject(null);
    }

    //
    // IEditor
    //

    public void addEventListener(IEditEventListener l) {
        m_listeners.add(IEditEventListener.class, l);
    }

    public void removeEventListener(IEditEventListener l) {
        m_listeners.remove(IEditEventListener.class, l);
    }

    //
    // private methods
    //

    private void invoke(EditEvent e) {
        // getListeners returns listeners in the order they were added; walking backwards notifies
        // the most recently added listener first.
        EventListener l[] = m_listeners.getListeners(IEditEventListener.class);
        for (int i = l.length - 1; i >= 0; i--) {
            ((IEditEventListener) l[i]).onEditEvent(e);
        }
    }

    //
    // IEditor
    //

    public Object getObject() {
        return m_object;
    }

    public void setObject(Object oNew) {
        // The argument is cast to Keyed and then to UDADefinition, so anything else throws
        // ClassCastException. Null is accepted and clears the editor.
        object = (Keyed) oNew;
        // Detaching from the old definition first means its later events cannot reload this editor
        // after it shows another object. instanceof is false for null, so the first call skips
        // this.
        if (m_object instanceof UDADefinition) {
            m_object.removeClientObjectListener(this);
            m_object.removeKeyedStatusListener(this);
        }
        m_object = (UDADefinition) oNew;
        // A new model makes the table read the new definition's descriptors and items; column
        // widths are then recomputed.
        table.setModel(new TableModelAdapter());
        UIUtilities.resizeColumnsToFit(table, 5);
        if (m_object instanceof UDADefinition) {
            m_object.addKeyedStatusListener(this);
            m_object.addClientObjectListener(this);
            try {
                // If hasData throws, the error is logged and m_hasData keeps its previous value.
                m_hasData = m_object.hasData();
            } catch (Exception e) {
                EventLog.logException(e, this, "setObject(" + m_object.toString() + ")");
            }
        }
    }

    /**
     * Enables Delete only when a row is selected and its item is new or the definition has no
     * data, the same rule doDelete applies.
     */
    private void rowSelected(int row) {
        boolean bEnabled = false;
        if (row != -1) {
            // Column -1 makes the adapter's getValueAt return the row's UDADefinitionItem itself
            // instead of a cell value.
            UDADefinitionItem item = (UDADefinitionItem) table.getModel().getValueAt(row, -1);
            bEnabled = item.isNew() || !m_hasData;
        }
        tbDelete.setEnabled(bEnabled);
    }

    /*
     * Gets any AT Rows from the database and adds them to the types Hashtable
     */
    private void addATRow(Hashtable types){
        // Queries the database on every call. Stand-alone definitions are added under ATROW_PREFIX
        // with type 64, parent definitions under PARENTATROW_PREFIX with type 168, and those that
        // are neither are skipped. For example, a stand-alone definition "Mix" with key 12 adds
        // "ATRow-StandAlone: Mix" → 64 to types and → 12L to m_atRowMap.
        List results = fetchFromDB(ATDefinition.class);
        for (int i=0; i<results.size(); i++){
            ATDefinition def = (ATDefinition)results.get(i);
            if (def.isStandAlone()){//standalone AT Row
                types.put(ATROW_PREFIX+def.getName(), new Short((short) 64));
                m_atRowMap.put(ATROW_PREFIX+def.getName(), new Long(def.getKey()));
            }else if (def.isParent()){//parent AT Row
                types.put(PARENTATROW_PREFIX+def.getName(), new Short((short) 168));
                m_atRowMap.put(PARENTATROW_PREFIX+def.getName(), new Long(def.getKey()));
            }
        }
    }

    /**
     * type is the item data type code (4 String, 2 Long, 3 Float, 6 DateTime, 8 Object, 10
     * MeasuredValue, as toTypeString renders them). Only 8 asks for a referred object type; other
     * types keep objectType 0 and objectId -1.
     */
    private void doNewItem(short type) {
        short objectType = 0;
        long objectId = -1;
        // Works on a copy, so the AT Rows added for this call stay out of the static namedTypes.
        Hashtable types = (Hashtable)namedTypes.clone();
        addATRow(types);
        if (m_object == null) {
            return;
        }
        if (type == 8) {
            Object[] choices = types.keySet().toArray();
            // The labels are sorted as strings, which groups the prefixed AT Row entries together
            // in the list.
            java.util.Arrays.sort(choices);  //Sort the strings before adding them to the combo box

            JComboBox list = new JComboBox(choices);
            int result = JOptionPane.showOptionDialog(
                    this,
                    new Object[]{"Type:", list},
                    "Input",
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    null,
                    null);
            if (result != JOptionPane.OK_OPTION) {
                return;
            } else {
                // AT Row labels take their code from the per-call copy, where addATRow put it.
                // Every other label comes from namedTypes.
                if (m_atRowMap.containsKey(list.getSelectedItem())) {
                    objectType = ((Short)types.get(list.getSelectedItem())).shortValue();
                } else {
                    objectType = ((Number) namedTypes.get(list.getSelectedItem())).shortValue();
                }
                // Only AT Row types carry a definition key. For example, choosing "ATRow-Parent:
                // X" with key 7 gives objectType 168 and objectId 7.
                if (ATRowTypeHelper.isAnyATRowObjectType(objectType)) {
                    objectId = ((Long) m_atRowMap.get(list.getSelectedItem())).longValue();
                }
            }

        }
        // The adapter reads items live from getNamedItems, so the row count the table sees
        // includes the new item.
        UDADefinitionItem item = m_object.addItem(type, objectType);
        item.setReferredObjectId(objectId);
        // New String items start with a text length of 80, and MeasuredValue items with 64; other
        // types keep whatever addItem set.
        if (type == 4) {
            item.setTextLength(80);
        } else if (type == 10) {
            item.setTextLength(64);
        }
    }

    private void doDelete() {
        if (m_object == null) {
            return;
        }
        // The new-or-no-data rule is checked again here before removing, rather than relying on
        // the button state alone.
        int row = table.getSelectedRow();
        if (row != -1) {
            UDADefinitionItem item = (UDADefinitionItem) table.getModel().getValueAt(row, -1);
            if (item.isNew() || !m_hasData) {
                m_object.removeItem(item);
            }
        }
    }

    private void doClose() {
        // Sends an EditEvent with the current definition and code 16 to every registered
        // IEditEventListener.
        invoke(new EditEvent(getObject(), 16));
    }

    private void initForm() {

        // Each add button passes its type code to doNewItem; toTypeString renders these same codes
        // as the button names.
        tbString.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                doNewItem((short) 4);
            }
        });
        tbLong.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                doNewItem((short) 2);
            }
        });
        tbFloat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                doNewItem((short) 3);
            }
        });
        tbDateTime.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                doNewItem((short) 6);
            }
        });
        tbMeasuredValue.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                doNewItem((short) 10);
            }
        });
        tbObject.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                doNewItem((short) 8);
            }
        });
        // Delete stays disabled until rowSelected finds an eligible row.
        tbDelete.setEnabled(false);
        tbDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                doDelete();
            }
        });
        tbClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                doClose();
            }
        });
        toolBar.setFloatable(false);
        toolBar.add(tbString);
        toolBar.add(tbLong);
        toolBar.add(tbFloat);
        toolBar.add(tbDateTime);
        toolBar.add(tbMeasuredValue);
        toolBar.add(tbObject);
        toolBar.addSeparator();
        toolBar.add(tbDelete);
        toolBar.addSeparator();
        toolBar.add(tbClose);

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Waiting until the selection settles means rowSelected runs once per change, not
                // on every drag step.
                if (!e.getValueIsAdjusting()) {
                    rowSelected(table.getSelectedRow());
                }
            }
        });

        setLayout(new BorderLayout());
        add(toolBar, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }


    /**
     * Columns are UDADefinitionItem's bean properties, as filtered by PropertyTableModel and
     * sorted with DescriptorComparator. Rows are the definition's named items, fetched again on
     * every call rather than cached, so the model always reflects the definition's current items.
     */
    class TableModelAdapter extends PropertyTableModel {
        TableModelAdapter() {
            init(UDADefinitionItem.class);
            filter(true, true, true);
            if (descriptors != null) {
                Arrays.sort(descriptors, new DescriptorComparator());
            }
        }

        private List getItems() {
            // With no definition there are zero rows, so the table is simply empty.
            return (m_object != null) ? m_object.getNamedItems() : new Vector();
        }

        protected Object getObject(int row, int col) {
            // The column is ignored; a row past the end gives null.
            return (row < getRowCount()) ? getItems().get(row) : null;
        }

        protected PropertyDescriptor getPropertyDescriptor(int row, int col) {
            return descriptors[col];
        }

        /**
         * Drops the brackets of List.toString: [a, b] becomes "a, b", an empty list "[]" becomes
         * "", and a null list gives null.
         */
        private String toString(List list) {
            String text = null;
            if (list != null) {
                text = list.toString();
                text = text.substring(1, text.toString().length() - 1);
            }
            return text;
        }

        public Object getValueAt(int row, int col) {

            Object object = getObject(row, col);
            // A negative column is the convention rowSelected, doDelete and getCellEditor's
            // callers rely on to get the whole item.
            if (col < 0) {
                return object;
            }
            Object value = null;
            if ("defaultValue".equals(getPropertyDescriptor(row, col).getName())) {
                // A list default value is shown as comma-joined text through toString above.
                value = ((UDADefinitionItem) object).getDefaultValue();
                if (value instanceof List) {
                    value = toString((List) value);
                }
            } else if ("definitionName".equals(getPropertyDescriptor(row, col).getName())) {
                // Appending "" turns a null definition name into the text "null".
                value = ((UDADefinitionItem) object).getDefinitionName() + "";
            } else {
                PropertyDescriptor descriptor = getPropertyDescriptor(row, col);
                value = super.getValueAt(row, col);
                // Type codes are shown as names and object types as class display names.
                // textLength is blanked for non-String items.
                if (isTypeProperty(descriptor)) {
                    if (value instanceof Number) {
                        value = toTypeString(((Number) value).shortValue());
                    }
                } else if (isObjectTypeProperty(descriptor)) {
                    if (value instanceof Number) {
                        value = toObjectTypeString(((Number) value).shortValue());
                    }
                } else if (isTextProperty(descriptor) && !isTextType((UDADefinitionItem) object)) {
                    value = null;
                }
            }
            return value;
        }

        public int getColumnCount() {
            return descriptors.length;
        }

        public Class getColumnClass(int columnIndex) {
            return descriptors[columnIndex].getPropertyType();
        }

        public Class getCellClass(int rowIndex, int columnIndex) {
            // Gives each row its own cell class from the item's type code, via Utility.getClass.
            return Utility.getClass(((UDADefinitionItem) getObject(rowIndex, columnIndex)).getType());
        }

        public String getColumnName(int columnIndex) {
            return descriptors[columnIndex].getDisplayName();
        }

        public int getRowCount() {
            return getItems().size();
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Order matters here. defaultValue is checked first, so it stays editable even once
            // the definition has data, unless the item's objectType is an RT object. After that
            // come the null guards, then type and objectType, which are never editable. textLength
            // is editable only for String items, and existing items are locked once data exists.
            boolean cellEditable;
            Object object = getObject(rowIndex, columnIndex);
            PropertyDescriptor descriptor = getPropertyDescriptor(rowIndex, columnIndex);
            if ("defaultValue".equals(descriptor.getName())) {
                UDADefinitionItem item = (UDADefinitionItem) object;
                if (RTUdaSupport.isRTObject(item.getObjectType())) {
                    cellEditable = false;
                } else {
                    cellEditable = true;
                }

            } else if (object == null || descriptor == null) {
                cellEditable = false;
            } else if (isTextProperty(descriptor) && !isTextType((UDADefinitionItem) object)) {
                cellEditable = false;
            } else if (isTypeProperty(descriptor)) {
                cellEditable = false;
            } else if (isObjectTypeProperty(descriptor)) {
                cellEditable = false;
            } else if (m_hasData && !((UDADefinitionItem) object).isNew()) {
                cellEditable = false;
            } else {
                cellEditable = super.isCellEditable(rowIndex, columnIndex);
            }
            return cellEditable;
        }

        //
        // private methods
        //

        private boolean isTextType(UDADefinitionItem item) {
            // 4 is the String code, as toTypeString shows.
            return (4 == item.getType());
        }

        private boolean isTextProperty(PropertyDescriptor descriptor) {
            return "textLength".equals(descriptor.getName());
        }

        private boolean isTypeProperty(PropertyDescriptor descriptor) {
            return "type".equals(descriptor.getName());
        }

        private boolean isDefinitionNameProperty(PropertyDescriptor descriptor) {
            return "definitionName".equals(descriptor.getName());
        }

        private boolean isListSupportProperty(PropertyDescriptor descriptor) {
            return "listSupport".equals(descriptor.getName());
        }

        private boolean isObjectTypeProperty(PropertyDescriptor descriptor) {
            return "objectType".equals(descriptor.getName());
        }

        /**
         * Codes outside the six known ones are shown as plain numbers, e.g. 5 → "5".
         */
        private String toTypeString(short value) {
            String type;
            switch (value) {
                case 4: {
                    type = "String";
                    break;
                }
                case 2: {
                    type = "Long";
                    break;
                }
                case 3: {
                    type = "Float";
                    break;
                }
                case 6: {
                    type = "DateTime";
                    break;
                }
                case 8: {
                    type = "Object";
                    break;
                }
                case 10: {
                    type = "MeasuredValue";
                    break;
                }
                default: {
                    type = Short.toString(value);
                }
            }
            return type;
        }

        /**
         * A code with no known class is shown as its number only when positive. Zero or negative
         * gives null, so non-Object items, which doNewItem creates with objectType 0, show a blank
         * cell.
         */
        private String toObjectTypeString(short value) {
            String type = null;
            Class clazz = ClassUtility.toClass(value);
            if (clazz != null) {
                type = ClassUtility.getDisplayName(clazz);
            } else if (value > 0) {
                type = Short.toString(value);
            }
            return type;
        }

        public void setValueAt(Object object, int rowIndex, int columnIndex) {
            UDADefinitionItem item = (UDADefinitionItem) getObject(rowIndex, columnIndex);
            if ("defaultValue".equals(getPropertyDescriptor(rowIndex, columnIndex).getName())) {
                try {
                    // The default value goes straight to the item; a rejected value is logged
                    // rather than thrown, so the cell keeps its old value.
                    item.setDefaultValue(object);
                } catch (Exception e) {
                    EventLog.logException(e, this, "setValueAt(..., " + rowIndex + ", " + columnIndex + ")");
                }
            } else {
                // Other columns go through PropertyTableModel's property-based setter.
                super.setValueAt(object, rowIndex, columnIndex);
            }
        }
    }

    /**
     * Each custom editor is created on first use and then reused for every cell that needs it.
     */
    class UDAEditorTable extends PropertyTable {
        CalendarCellEditor edCalendar;
        DefaultCellEditor edObject;
        JComboBox cbObjects;
        MeasuredValueCellEditor edMeasuredValue;
        ArrayValueCellEditor edArrayValue;

        private TableCellEditor getCalendarEditor() {
            if (edCalendar == null) {
                edCalendar = new CalendarCellEditor();
            }
            return edCalendar;
        }

        private MeasuredValueCellEditor getMeasuredValueCellEditor() {
            if (edMeasuredValue == null) {
                edMeasuredValue = new MeasuredValueCellEditor();
            }
            return edMeasuredValue;
        }

        /**
         * The single list editor is reconfigured with the element class and current default before
         * each use.
         */
        private ArrayValueCellEditor getArrayValueCellEditor(Class type, Object defValue) {
            if (edArrayValue == null) {
                edArrayValue = new ArrayValueCellEditor();
            }
            edArrayValue.setType(type);
            edArrayValue.setDefValue(defValue);
            return edArrayValue;
        }

        public TableCellEditor getCellEditor(int row, int column) {
            TableCellEditor editor = null;
            TableModel model = getModel();
            // Only defaultValue cells get a custom editor, chosen by the item's type class and by
            // whether list support is on. Other columns fall back to PropertyTable.
            if ((model instanceof TableModelAdapter) && "defaultValue".equals(((TableModelAdapter) model).getPropertyDescriptor(row, column).getName())) {
                UDADefinitionItem item = (UDADefinitionItem) ((TableModelAdapter) model).getObject(row, column);
                Object defValue = item.getDefaultValue();
                if (!item.isListSupport()) {
                    if (Utility.getClass(item.getType()) == Calendar.class) {
                        editor = getCalendarEditor();
                    } else if (Utility.getClass(item.getType()) == MeasuredValue.class) {
                        editor = getMeasuredValueCellEditor();
                    } else if (Utility.getClass(item.getType()) == Object.class) {
                        // Object items edit through a combo box of stored instances of the client
                        // class for the item's objectType.
                        editor = getObjectEditor((item != null) ? AbstractClient.getClientClass(item.getObjectType()) : null);
                    } else {
                        // Scalar codes: 2 uses the int editor, 5 and 3 the BigDecimal editor, 9
                        // the Boolean editor, and any other code the String editor.
                        if(item.getType() == 2){
                            editor = getDefaultEditor(int.class);
                        }else if(item.getType() == 5){
                            editor = getDefaultEditor(BigDecimal.class);
                        }else if(item.getType() == 9){
                            editor = getDefaultEditor(Boolean.class);
                        }else if (item.getType() == 3){
                            editor = getDefaultEditor(BigDecimal.class);
                        }else{
                            editor = getDefaultEditor(String.class);    
                        }
                    }
                } else {
                    // With list support, ArrayValueCellEditor edits the whole list; Long, Float,
                    // Calendar, MeasuredValue and String elements go to DlgArrayInput, and client
                    // classes go to the keyed selector.
                    if (Utility.getClass(item.getType()) == Calendar.class) {
                        editor = getArrayValueCellEditor(Calendar.class, defValue);
                    } else if (Utility.getClass(item.getType()) == MeasuredValue.class) {
                        editor = getArrayValueCellEditor(MeasuredValue.class, defValue);
                    } else if (Utility.getClass(item.getType()) == Object.class) {
                        editor = getArrayValueCellEditor((item != null) ? AbstractClient.getClientClass(item.getObjectType()) : null, defValue);
                    } else {
                        if (item.getType() == 2) {
                            editor = getArrayValueCellEditor(Long.class, defValue);
                        } else if (item.getType() == 3) {
                            editor = getArrayValueCellEditor(Float.class, defValue);
                        } else if (item.getType() == 4) {
                            editor = getArrayValueCellEditor(String.class, defValue);
                        } else {
                            editor = getArrayValueCellEditor(String.class, defValue);
                        }
                    }
                }
            } else {
                editor = super.getCellEditor(row, column);
            }
            return editor;
        }

        /**
         * One combo box is shared, but its model is replaced on each call with a new getAvailable
         * result. Every edit therefore runs fetch again and shows the current objects, with null
         * first.
         */
        private TableCellEditor getObjectEditor(Class type) {
            if (edObject == null) {
                cbObjects = new JComboBox();
                edObject = new DefaultCellEditor(cbObjects);
            }
            cbObjects.setModel(new DefaultComboBoxModel(getAvailable(type)));
            return edObject;
        }
    }

    /**
     * Shows the current value as a label beside a "..." button. The button opens a dialog, and a
     * confirmed result becomes the editor value and ends editing.
     */
    class ArrayValueCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

        Object value = null;
        private Class type = null;
        private Object defValue = null;
        private javax.swing.JPanel panel;
        private javax.swing.JLabel label;
        private javax.swing.JButton button;

        ArrayValueCellEditor() {
            initForm();
        }

        private void initForm() {
            label = new javax.swing.JLabel();
            button = new javax.swing.JButton("...");
            button.setMargin(new java.awt.Insets(0, 0, 0, 0));
            button.addActionListener(this);
            panel = new javax.swing.JPanel();
            panel.setLayout(new java.awt.BorderLayout());
            panel.add(this.label, BorderLayout.CENTER);
            panel.add(this.button, BorderLayout.EAST);
        }

        public void setDefValue(Object defValue) {
            this.defValue = defValue;
        }

        private void setType(Class type) {
            this.type = type;
        }

        private void setValue(Object value) {
            this.value = value;
            label.setText((value != null) ? value.toString() : "");
        }

        public Object getValue() {
            return value;
        }

        public Component getTableCellEditorComponent(JTable aTable, Object value, boolean isSelected, int r, int c) {
            // instanceof Object is false only for null, so this passes the value through
            // unchanged.
            setValue((value instanceof Object) ? value : null);
            return this.panel;
        }

        public Object getCellEditorValue() {
            return value;
        }

        public void actionPerformed(ActionEvent e) {
            Object object = e.getSource();
            if (object instanceof JButton) {
                // Scalar element classes use DlgArrayInput; any other class, such as a client
                // class from the item's objectType, uses a multi-select DlgKeyedSelector.
                if (type == String.class || type == Float.class || type == Long.class || type == Calendar.class || type == MeasuredValue.class) {
                    DlgArrayInput dlg = new DlgArrayInput((JButton) object, type, defValue);
                    // Editing stops only when the dialog is confirmed. On cancel the cell stays in
                    // edit mode with its old value, and the dialog is disposed either way.
                    if (dlg.showDialog()) {
                        setValue(dlg.getResultList());
                        stopCellEditing();
                    }
                    dlg.dispose();

                } else {
                    DlgKeyedSelector dlg = new DlgKeyedSelector((JButton) object, type, defValue);
                    dlg.setMultiSelect(true);
                    if (dlg.showDialog()) {
                        setValue(Utility.toList(dlg.getResults()));
                        stopCellEditing();
                    }
                    dlg.dispose();
                }
            }
        }
    }

    /**
     * Wraps one MeasuredValueControl that is reused for every MeasuredValue default cell.
     */
    class MeasuredValueCellEditor extends AbstractCellEditor
            implements TableCellEditor {

        private MeasuredValueControl pMeasuredValue =
                new MeasuredValueControl();

        public Component getTableCellEditorComponent(JTable table, Object value,
                                                     boolean isSelected, int row, int column) {
            Component component = null;
            // Null clears the control, and a MeasuredValue is loaded into it. Any other value type
            // leaves the control showing what it last held.
            if (value == null) {
                pMeasuredValue.setValue(null);
            } else if (value instanceof MeasuredValue) {
                pMeasuredValue.setValue((MeasuredValue) value);
            }
            component = pMeasuredValue;
            return component;
        }

        public Object getCellEditorValue() {
            // The edited value is read back from the control, so it is whatever the control holds
            // when editing stops.
            return pMeasuredValue.getValue();
        }

        public void actionPerformed(java.awt.event.ActionEvent e) {
            fireEditingStopped();
        }

    }

    /**
     * Edits DateTime default values with a single JDateChooser that allows choosing no date.
     */
    class CalendarCellEditor extends AbstractCellEditor implements TableCellEditor {
        private JDateChooser dateChooser = new JDateChooser();

        CalendarCellEditor() {
            dateChooser.setShowNone(true);
            dateChooser.setStyle(1);
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // Null clears the chooser, a Date is shown as is, and a Time is converted through its
            // Calendar. Any other type leaves the previous date in place.
            if (null == value) {
                dateChooser.setDate((Date) null);
            } else if (value instanceof Date) {
                dateChooser.setDate((Date) value);
            } else if (value instanceof Time) {
                Date temp = ((Time) value).getCalendar().getTime();
                dateChooser.setDate(temp);
            }
            return dateChooser;
        }

        public Object getCellEditorValue() {
            // Returns a Date, or whatever the chooser holds when no date is chosen, not a
            // Calendar, even though this editor is picked for Calendar-typed items.
            return dateChooser.getDate();
        }
    }
}
