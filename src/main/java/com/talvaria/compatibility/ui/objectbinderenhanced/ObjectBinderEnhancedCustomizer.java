package com.talvaria.compatibility.ui.objectbinderenhanced;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.manager.UDAManager;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.Form;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DUDAInstanceItem;
import com.talvaria.datadictionary.ExtendedPropertyDescriptor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

/**
 * <p>Description: Customizer for ObjectBinderEnhanced bean.
 * <ul>
 * <li>Dynamically provides the property list based on the type of control
 * the binding is for.
 * <li>Allows the user to select the object property from a list of the object's
 * properties.
 * <li>Dynamically provides the property list based on the type of object the binding is for.
 * </ul>
 */
public class ObjectBinderEnhancedCustomizer extends JPanel implements Customizer {
    private static final String TABLE_HEADER_CONTROL_NAME    = "controlName";
    private static final String TABLE_HEADER_CONTROL_PROPERTY= "controlProperty";
    private static final String TABLE_HEADER_PROPERTY_NAME   = "propertyName";
    private static final String TABLE_HEADER_PROPERTY_ARGUMENT  = "propertyArgument";
    private static final String TABLE_HEADER_PROPERTY_VALUE  = "propertyValue";
	private static final String DD_PROPERTY_DEFAULT = "Value"; //$NON-NLS-1$

    private static final String[] COLUMN_HEADERS =
        {TABLE_HEADER_CONTROL_NAME, TABLE_HEADER_CONTROL_PROPERTY,
         TABLE_HEADER_PROPERTY_NAME, TABLE_HEADER_PROPERTY_ARGUMENT};
    private static final String[] COLUMN_HEADERS_WITH_DD =
        {TABLE_HEADER_CONTROL_NAME, TABLE_HEADER_CONTROL_PROPERTY,
         TABLE_HEADER_PROPERTY_NAME, TABLE_HEADER_PROPERTY_ARGUMENT,
         TABLE_HEADER_PROPERTY_VALUE};

    private static final String[] VIEW_CHOICES = new String[] {"All", "Standard", "Advanced"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    public static final int VIEW_ALL = 0;
    public static final int VIEW_STANDARD = 1;
    public static final int VIEW_ADVANCED = 2;
    private int currentView = 0;

    private Hashtable controlNameToReservedProperties;
    private Hashtable controlNameToControlHash;

    private ObjectBinderEnhanced binder;
    private JComboBox viewCombo;
    private ObjectBindingTableModel objectBindingTableModel;
    private ObjectBindingTable bindingTable;

    public ObjectBinderEnhancedCustomizer() {
        this.setLayout(new BorderLayout());

        bindingTable = new ObjectBindingTable();
        bindingTable.setRowHeight(25);
        objectBindingTableModel = new ObjectBindingTableModel();
        objectBindingTableModel.setColumnIdentifiers(COLUMN_HEADERS);
        bindingTable.setModel(objectBindingTableModel);
        JTextField field = new JTextField();
        field.getDocument().addDocumentListener(
           new DocumentListener() {
               public void insertUpdate(DocumentEvent e) {
                   // The whole document text is written to column 3 (property argument) of the
                   // selected row on every keystroke. Failures, such as having no selected row,
                   // are swallowed.
                   try {
                       int row = bindingTable.getSelectedRow();
                       bindingTable.setValueAt(
                           e.getDocument().getText(0, e.getDocument().getLength()),
                           row, 3);
                   }
                   catch (Exception ex) {
                   }
               }
               public void changedUpdate(DocumentEvent e) {
               }
               public void removeUpdate(DocumentEvent e) {
                   // Any deletion writes the remaining document text to the argument, as an
                   // insert does.
                   insertUpdate(e);
               }
           });
        DefaultCellEditor textEditor = new DefaultCellEditor(field);
        bindingTable.setDefaultEditor(String.class, textEditor);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(new JButton(new AbstractAction("add") { //$NON-NLS-1$
            public void actionPerformed(ActionEvent e) {
                objectBindingTableModel.addRow(new ObjectBindingEnhanced());
            }
        }
        ));
        buttonPanel.add(new JButton(new AbstractAction("remove") { //$NON-NLS-1$
            public void actionPerformed(ActionEvent ae) {
                int[] selectedRows = bindingTable.getSelectedRows();
                if (selectedRows.length > 1) {
                    int n = JOptionPane.showConfirmDialog(ObjectBinderEnhancedCustomizer.this,
                        "Are you sure you want to delete all selected rows?","Confirm Delete", //$NON-NLS-1$ //$NON-NLS-2$
                        JOptionPane.YES_NO_OPTION);
                    int j = 0;
                    if (n == JOptionPane.YES_OPTION) {
                        for (int i = 0; i < selectedRows.length; i++) {
                            // each removal shifts the following rows up by one
                            objectBindingTableModel.removeRow(selectedRows[i] - j);
                            j++;
                        }
                    }
                }
                else {
                    // A single selection, or no selection at all, takes this branch without a
                    // confirmation. With no selection the row is -1, and removeRow ignores it.
                    objectBindingTableModel.removeRow(bindingTable.getSelectedRow());
                }
            }
        }
        ));
        buttonPanel.add(new JButton(new AbstractAction("copy") { //$NON-NLS-1$
            public void actionPerformed(ActionEvent ae) {
                objectBindingTableModel.copyRow(bindingTable.getSelectedRow());
            }
        }
        ));
        viewCombo= new JComboBox(VIEW_CHOICES);
        viewCombo.setSelectedItem(VIEW_CHOICES[currentView]);
        viewCombo.setPreferredSize(new Dimension(100, 30));
        viewCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (viewCombo.getSelectedIndex()!=currentView) {
                    currentView = viewCombo.getSelectedIndex();
                    // The test is > 0, so row 0 is never re-edited here. When a property column is
                    // being edited, the editor is reopened so its choice list is rebuilt for the
                    // new view.
                    if (bindingTable.getSelectedRow()>0 &&
                        (bindingTable.getSelectedColumn()==1 || bindingTable.getSelectedColumn()==2)) {
                        bindingTable.changeSelection(bindingTable.getSelectedRow(),
                                                     bindingTable.getSelectedColumn(), true, true);
                        bindingTable.editCellAt(bindingTable.getSelectedRow(), bindingTable.getSelectedColumn());
                        bindingTable.repaint();
                    }
                }
            }
        }
        );
        JPanel viewPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        viewPanel.add(viewCombo);
        this.add(viewPanel, BorderLayout.NORTH);
        this.add(buttonPanel, BorderLayout.SOUTH);
        this.add(new JScrollPane(bindingTable), BorderLayout.CENTER);
        controlNameToReservedProperties = new Hashtable();
    }

    /** Sets the instance of ObjectBinderEnhanced (the one being Customized)
     * for this Customizer.
     * @param obj  The ObjectBinderEnhanced object that will be customized by this Customizer.
     */
    public void setObject(Object obj) {
        if (obj instanceof ObjectBinderEnhanced) {
            binder = (ObjectBinderEnhanced)obj;
            // Binding checks run first. Then any binding whose control is no longer found is
            // cleared, and each surviving control property is recorded as reserved, so the same
            // control property is not offered twice.
            binder.checkAllBindings();
            ObjectBindingEnhanced[] oba = binder.getObjectBindings();
            for (int i = 0; i < oba.length; i++) {
                ObjectBindingEnhanced ob = oba[i];
                if (binder.getComponent(ob.getControlName()) != null) {
                    ob.setComponent(binder.getComponent(ob.getControlName()));
                    Vector props = new Vector();
                    if (controlNameToReservedProperties.containsKey(ob.getControlName())) {
                        props = (Vector) controlNameToReservedProperties.get(ob.getControlName());
                    }
                    props.add(ob.getControlProperty());
                    controlNameToReservedProperties.put(ob.getControlName(), props);
                }
                else {
                    ob.setControlName(null);
                    ob.setControlProperty(null);
                }
            }
            objectBindingTableModel.setObjectBindings(oba);
            // The fifth column is only added when the binder uses the data dictionary. Until then
            // the model has four column identifiers.
            if (binder.isUseDataDictionary()) {
                objectBindingTableModel.setColumnIdentifiers(COLUMN_HEADERS_WITH_DD);
            }
        }
    }

    /**
     * Sort the specified List
     * @param list List
     */
    private void sortList(List list) {
        if (list == null) {
            return;
        }
        // Items are compared by toString, ignoring case, so any object type in the list can be
        // sorted.
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
            return String.CASE_INSENSITIVE_ORDER.compare(o1.toString(),o2.toString());
            }
        });

    }


    class ObjectBindingTableModel extends DefaultTableModel {
        private Vector objectBindings = new Vector();

        private ObjectBindingTableModel() {
        }

        public void setObjectBindings(ObjectBindingEnhanced[] oba) {
            objectBindings.removeAllElements();
            for (int i = 0; i < oba.length; i++) {
                objectBindings.add(oba[i]);
            }
            // The row count is set to match the number of bindings. Cell values are not stored in
            // the model but are read from the binding objects through getValueAt.
            this.setRowCount(oba.length);
            this.setColumnCount(binder.isUseDataDictionary() ?
                                COLUMN_HEADERS_WITH_DD.length : COLUMN_HEADERS.length);
        }

        public boolean isCellEditable(int row, int column) {
            ObjectBindingEnhanced ob = getRowObject(row);
            // Column names are compared with == rather than equals; this works because
            // getColumnName returns the identifier objects set from the static header arrays, so
            // the comparison is against the same String constants.
            if (TABLE_HEADER_CONTROL_PROPERTY == getColumnName(column)) {
                if (ob == null || ob.getControlName() == null) {
                    return false;
                }
            }
            else if (TABLE_HEADER_PROPERTY_ARGUMENT == getColumnName(column) ||
                     TABLE_HEADER_PROPERTY_VALUE    == getColumnName(column)) {
                if (ob == null || ob.getPropertyName() == null) {
                    return false;
                }
            }
            return true;
        }

        public void addRow(ObjectBindingEnhanced ob) {
            objectBindings.add(ob);
            refreshObjectBinder();
            // A null row vector is enough here, because values come from the binding object
            // through getValueAt and not from the model's own storage.
            super.addRow((Vector)null);
        }

        public void removeRow(int row) {
            if (row < 0) {
                return;
            }
            // When the removed row has no control name, or no reserved list exists for it, the
            // NullPointerException below is ignored and the row is still removed.
            ObjectBindingEnhanced ob = getRowObject(row);
            try {
                Vector props = (Vector) controlNameToReservedProperties.get(ob.getControlName());
                props.remove(ob.getControlProperty());
                controlNameToReservedProperties.put(ob.getControlName(), props);
            }
            catch (NullPointerException e) {

            }
            // The binding list is updated first and pushed to the binder, and only then is the
            // table row removed, so both stay in step index for index.
            objectBindings.remove(row);
            refreshObjectBinder();
            super.removeRow(row);
        }

        public void copyRow(int row) {
            if (row >= 0) {
                ObjectBindingEnhanced obe = (ObjectBindingEnhanced)this.objectBindings.get(row);
                // The copy is appended at the end. The new row is then selected and put into edit
                // on the control-property column.
                ObjectBindingEnhanced newObe = obe.deepCopy();
                this.objectBindings.add(newObe);
                refreshObjectBinder();
                Object[] newRow = null;
                if (binder.isUseDataDictionary()) {
                    newRow = new Object[]{obe.getControlName(), obe.getControlProperty(),
                        obe.getPropertyName(), obe.getPropertyArgument(), obe.getPropertyValue()};
                }
                else {
                    newRow = new Object[]{obe.getControlName(), obe.getControlProperty(),
                        obe.getPropertyName(), obe.getPropertyArgument()};
                }
                super.addRow(newRow);
                bindingTable.changeSelection(this.getRowCount()-1, 0, true, true);
                bindingTable.editCellAt(this.getRowCount()-1, 1);
            }
        }

        private void refreshObjectBinder(){
            ObjectBindingEnhanced[] obeArray = new ObjectBindingEnhanced[objectBindings.size()];
            objectBindings.copyInto(obeArray);
            // Every edit rebuilds the full array and hands it to the binder, so the binder always
            // mirrors the current table order.
            binder.setObjectBindings(obeArray);
        }

        private Method getWriteMethod(Class objClass, String propname, Class propertyType) {
            Method method = null;
            try {
                // The setter name is built by capitalizing the first letter, for example
                // "controlName" gives setControlName. The parameter type must match exactly,
                // otherwise null is returned.
                method = objClass.getMethod("set" + propname.substring(0, 1).toUpperCase() + propname.substring(1),
                                            new Class[]{propertyType});
            }
            catch (Exception e) {
                method = null;
            }
            return method;
        }

        private Method getReadMethod(Class objClass, String propname) {
            Method m = null;
            m = getMethod(objClass, "get", propname);
            if (m == null) {
                m = getMethod(objClass, "is", propname);
            }
            return(m);
        }

        private Method getMethod(Class objClass, String prefix, String propname) {
            Method method = null;
            // Names of length 0 or 1 are rejected, so a one-letter property never resolves to a
            // getter.
            if (propname != null && propname.length() > 1) {
                String suffix = propname.substring(0, 1).toUpperCase() + propname.substring(1);
                try {
                    method = objClass.getMethod(prefix+suffix, null);
                }
                catch (NoSuchMethodException nsme) {
                }
            }
            return method;
        }

        public Object getValueAt(int row, int column) {
            ObjectBindingEnhanced ob = getRowObject(row);
            String columnName = getColumnName(column);
            try {
                // The column identifier doubles as the bean property name, for example
                // "propertyArgument" is read through getPropertyArgument. Any failure, including a
                // row out of range, gives null.
                Method m = getReadMethod(ob.getClass(), columnName);
                return m.invoke(ob, (Object[])null);
            }
            catch (Exception e) {
            }
            return null;
        }


        public ObjectBindingEnhanced getRowObject(int row) {
            if ((objectBindings.size()) > row && row > -1)
                return(ObjectBindingEnhanced)objectBindings.get(row);
            return null;
        }


        public void setValueAt(Object value, int row, int column) {
            // Writing a value equal to the current one does nothing. This also ends the recursive
            // setValueAt calls made from the control-name branch.
            Object oldVal = getValueAt(row, column);
            //Check if the values are the same
            if (oldVal == null && value == null) {
                return;
            }
            else {
                if (oldVal != null) {
                    if (oldVal.equals(value)) {
                        return;
                    }
                }
            }
            ObjectBindingEnhanced ob = getRowObject(row);
            String columnName = getColumnName(column);
            try {
                //Set the new value using the appropriate setter method.
                Method readmethod = getReadMethod(ob.getClass(), columnName);
                // The setter's parameter type is taken from the getter's return type, so a column
                // with no getter cannot be written. The exception is silently ignored, but the
                // follow-up adjustments below still run.
                Method m = getWriteMethod(ob.getClass(), columnName,
                                          readmethod.getReturnType());
                m.invoke(ob, new Object[] {value});
            }
            catch (Exception e) {
            }
            //Make adjustments to the associated columns, if any.
            if (columnName.equals(TABLE_HEADER_CONTROL_NAME)) {
                /**
                 * The control name of the row had changed. Need to adjust the ControlProperty
                 * columnValue.
                 * The ControlProperty should be either:
                 * 1. The default control property
                 * 2. NULL forcing the developer to select.
                 *
                 * 1.
                 * We assign the default control property of the control's class
                 * to the control-property column if the default is not selected
                 * by another row.
                 * 2.
                 * Otherwise we null the control-property so that the developer will HAVE
                 * to select something for this binding
                 */
                 if (oldVal != null) {
                     Vector props = new Vector();
                     if (controlNameToReservedProperties.containsKey(oldVal)) {
                         props = (Vector)controlNameToReservedProperties.get(oldVal);
                     }
                     // The old control property is read back from column 1 before the row moves to
                     // the new control, so the old control gives up its reserved property. It must
                     // run before the control-property column is overwritten below.
                     props.remove(getValueAt(row, 1));
                 }
                 if (value != null) {
                     // controlNameToControlHash is only filled in getListControls, which runs when
                     // a control-name editor is built. A value set on this column before any
                     // editor has been opened finds no hash here.
                     CComponent comp = (CComponent)controlNameToControlHash.get(value);
                     ob.setComponent(comp);
                     Class cls = comp.getClass();
                     // This walks up the superclass chain to the nearest class that has a
                     // preferred property. For example, a subclass of a mapped control inherits
                     // its parent's default. The walk reaches null when no ancestor is mapped.
                     while (cls != null && !ObjectBinderEnhanced.preferedCCompProps.containsKey(cls)) {
                         cls = cls.getSuperclass();
                     }
                     Vector props = new Vector();
                     if (controlNameToReservedProperties.containsKey(value)) {
                         props = (Vector)controlNameToReservedProperties.get(value);
                     }
                     /**
                      * if there is an association for the kind of control, and the default property
                      * of that control is not selected by another row of this
                      * object-binder.
                      */
                     if (cls != null &&
                         ObjectBinderEnhanced.preferedCCompProps.containsKey(cls) &&
                         !props.contains(ObjectBinderEnhanced.preferedCCompProps.get(cls))) {
                         //make sure that the default for this controlName-controlProperty is selected.
                         props.add(ObjectBinderEnhanced.preferedCCompProps.get(cls));
                         // This recursive call to column 1 takes the control-property branch.
                         // Because the default has already been added to props just above, that
                         // branch sees it as present and does not add it a second time.
                         setValueAt(ObjectBinderEnhanced.preferedCCompProps.get(cls), row, 1);
                     }
                     else {
                         //no default association for that control or the default
                         //association is already selected in a previous row. Force
                         //developer to select an association.
                         setValueAt(null, row, 1);
                     }
                     ObjectBinderEnhancedCustomizer.this.repaint();
                     controlNameToReservedProperties.put(value, props);
                 }
            }
            else if (columnName.equals(TABLE_HEADER_CONTROL_PROPERTY)) {
                ob = getRowObject(row);
                Vector props = new Vector();
                if (controlNameToReservedProperties.containsKey(ob.getControlName())) {
                    props = (Vector)controlNameToReservedProperties.get(ob.getControlName());
                }
                /**
                 * if a valid control property is selected remove the oldValue from the
                 * properties reserved for this controlname and add the control-property
                 * that was selected for this row to the reserved list so that it is not
                 * used again.
                 */
                if (value != null) {
                    // The new property replaces the old one in the control's reserved list. A null
                    // value leaves the list unchanged, so clearing a property keeps its old
                    // reservation.
                    props.remove(oldVal);
                    if (!props.contains(value)) {
                         props.add(value);
                    }
                }
                controlNameToReservedProperties.put(ob.getControlName(), props);
            }
            else if (columnName.equals(TABLE_HEADER_PROPERTY_NAME)) {
                if (binder.isUseDataDictionary()) {
                    // The property-value column is always the last entry of COLUMN_HEADERS_WITH_DD
                    // (index 4); changing the property name resets it to "Value". This recursive
                    // setValueAt goes through the same equality check, so it stops when the value
                    // is already "Value".
                    setValueAt(DD_PROPERTY_DEFAULT, row, COLUMN_HEADERS_WITH_DD.length-1);
                    ObjectBinderEnhancedCustomizer.this.repaint();
                }
            }
            refreshObjectBinder();
        }

        public Class getColumnClass(int column) {
            // The class is taken from row 0's value. An empty table, or a null in row 0, falls
            // back to String, which selects the shared text editor installed in the constructor.
            Object value = getValueAt(0, column);
            if (value != null) {
                return value.getClass();
            }
            else {
                return String.class;
            }
        }
    }

    class ObjectBindingTable extends JTable {
        public TableCellEditor getCellEditor(int row, int column) {
            ObjectBindingTableModel model = (ObjectBindingTableModel) getModel();
            ObjectBindingEnhanced rowObject = model.getRowObject(row);
            // Column names are always looked up in COLUMN_HEADERS_WITH_DD, even when the table
            // shows only four columns; this works because its first four entries match
            // COLUMN_HEADERS in the same order.
            TableCellEditor tce = getCellEditor(rowObject, COLUMN_HEADERS_WITH_DD[column]);
            if (tce != null) {
                return tce;
            }
            return super.getCellEditor(row, column);
        }


        private TableCellEditor getCellEditor(ObjectBindingEnhanced rowObject,
                                              String columnName) {
            Vector choices = null;
            if (TABLE_HEADER_CONTROL_NAME.equals(columnName)) {
                choices = getListControls(binder.getTopParent());
            }
            else if (TABLE_HEADER_CONTROL_PROPERTY.equals(columnName)) {
                // A control property can only be offered once the row knows its component.
                // Returning null falls back to the default editor.
                if (rowObject.getComponent() == null) {
                    return null;
                }
                choices = getControlPropertiesList(rowObject.getComponent().getClass(), rowObject);
            }
            else if (TABLE_HEADER_PROPERTY_NAME.equals(columnName)) {
                try {
                    // When the bound class cannot be loaded, the failure is logged and choices
                    // stays null, so the default editor is used.
                    Class boundClass = Class.forName(binder.getBoundClass());
                    choices = getBeanPropertiesList(boundClass);
                    // The row's current property name is kept in the list even if the current view
                    // hides it, so the combo can still show the existing value.
                    if (rowObject != null && rowObject.getPropertyName() != null &&
                        !choices.contains(rowObject.getPropertyName())) {
                        choices.add(rowObject.getPropertyName());
                    }
                }
                catch (ClassNotFoundException classNotFoundException) {
                    EventLog.logException(classNotFoundException, ObjectBinderEnhancedCustomizer.this,
                                          "ObjectBindingTable.getCellEditor"); //$NON-NLS-1$
                }
            }
            else if (TABLE_HEADER_PROPERTY_VALUE.equals(columnName)) {
				choices = getListFromDD();
            }
            if (choices != null) {
                sortList(choices);
                return new DefaultCellEditor(new JComboBox(choices));
            }
            else {
                return null;
            }
        }


		/**
		 * Returns the choices for the property-value column based on DD attributes
		 * @return Vector of choice names
		 */
		private Vector getListFromDD() {
			Vector choices = new Vector();
			// "Value" is always the first choice. The bean properties and data items are then
			// added, and any failure leaves only the entries gathered so far.
			choices.add(DD_PROPERTY_DEFAULT);
			try {
				//get all ExtendedPropertyDescriptors
				BeanInfo ddInfo = Introspector.getBeanInfo(ExtendedPropertyDescriptor.class,
					Introspector.IGNORE_ALL_BEANINFO);
				PropertyDescriptor[] epds = ddInfo.getPropertyDescriptors();

				//validate each ExtendedPropertyDescriptor
				for (int i=0; i<epds.length; i++) {
					if (epds[i].getReadMethod()!=null) {
						choices.add(epds[i].getName());
					}
				}

				//get the names of the dataitems
				UDAManager mgr = new UDAManager(
					ServerImpl.getDefaultServer());
				DUDAInstanceItem diitems[] = mgr.getUserDefinedAttributes(
					(short) 142).getDataItems();
				for (int i = 0; i<diitems.length; i++) {
					choices.add(diitems[i].getName());
				}
			}
			catch(Exception e) {
			}
			return choices;
		}


        /**
         * Gets a vector of property names from the specifed BeanInfo.  It relies
         * on want ever-isHidden() and ever-isExpert() filters.
         *
         * @param boundClass - the Class for which the properties are to be retrieved
         *
         * @return - a Vector that contains just the property names derived
         *      from the class.
         **/
        private Vector getBeanPropertiesList(Class boundClass) {
            Vector choices = new Vector();
            PropertyDescriptor[] pda = null;
            pda = getPropertyDescriptors(boundClass);
            for (int i = 0; i < pda.length; i++) {
                choices.add(pda[i].getName());
            }

            // EXTRA_PROPERTIES are offered in the All and Advanced views, but not in Standard.
            if (currentView != VIEW_STANDARD) {
                for (int i = 0; i < ObjectBinderEnhanced.EXTRA_PROPERTIES.length; i++) {
                    if (!choices.contains(ObjectBinderEnhanced.EXTRA_PROPERTIES[i])) {
                        choices.add(ObjectBinderEnhanced.EXTRA_PROPERTIES[i]);
                    }
                }
            }
            return choices;
        }

        /**
         * Get a vector of property names from a PropertyDescriptors array.  It
         * relies on want ever-isHidden() and ever-isExpert() filters.
         *
         * @param boundClass - the class for which the properties are to be retrieved
         * @param rowObject - the selected ObjectBindingEnhanced.
         *
         * @return - a Vector that contains  just the property names derived
         *      from the class.
         **/
        private Vector getControlPropertiesList(Class boundClass, ObjectBindingEnhanced rowObject) {
            Vector choices = new Vector();
            PropertyDescriptor[] pda = null;
            pda = getPropertyDescriptors(boundClass);
            // Properties already reserved for this control by other rows are left out. The row's
            // own current property is added back at the end so that it stays selectable.
            Object reservedPropObj = controlNameToReservedProperties.get(rowObject.getControlName());
            Vector reservedProperties = new Vector();
            if (reservedPropObj != null) {
                reservedProperties = (Vector)reservedPropObj;
            }
            for (int i = 0; i < pda.length; i++) {
                if (!reservedProperties.contains(pda[i].getName())) {
                    choices.add(pda[i].getName());
                }
            }
            Object defProp = getDefaultProperty(boundClass);
            if (defProp != null && !reservedProperties.contains(defProp) && !choices.contains(defProp)) {
                choices.add(defProp);
            }
            if (rowObject != null && rowObject.getControlProperty() != null) {
                if (!choices.contains(rowObject.getControlProperty())) {
                    choices.add(rowObject.getControlProperty());
                }
            }
            return choices;
        }

        /**
         * Gets the set of PropertyDescriptors with respect to want ever
         * mode expert properties should be queried.
         *
         * @param boundClass the Class whose properties are required
         * @return the PropertyDescriptors of the associated Class
         */
        private PropertyDescriptor[] getPropertyDescriptors(Class boundClass) {
            try {
                BeanInfo info = null;
                // The All view bypasses any BeanInfo classes and shows every introspected
                // property. The other views use the BeanInfo and then drop hidden properties, and
                // also drop expert ones unless the view is Advanced.
                if (currentView == VIEW_ALL) {
                    info = Introspector.getBeanInfo(boundClass,
                        Introspector.IGNORE_ALL_BEANINFO);
                }
                else {
                    info = Introspector.getBeanInfo(boundClass);
                }
                PropertyDescriptor[] pda_ = info.getPropertyDescriptors();
                if (currentView != VIEW_ALL) {
                    boolean includeExpert = currentView == VIEW_ADVANCED;
                    // Read-only and write-only properties are excluded in the filtered views,
                    // because both accessors are required there.
                    pda_ = filter(pda_, true, includeExpert, false, false);
                }
                /**
                 * Also check for get/is method(s) for the property
                 */
                for (int i = 0; i < pda_.length; i++) {
                    Method m = objectBindingTableModel.getReadMethod(boundClass, pda_[i].getName());
                    Class propType = Object.class;
                    if (m != null) {
                        propType = m.getReturnType();
                    }
                    Method writeMethod = objectBindingTableModel.getWriteMethod(boundClass, pda_[i].getName(), propType);
                    // A descriptor is kept when a get/is getter or a matching setter exists, with
                    // names built the same way as in the model. Entries failing the check are
                    // nulled out here and compacted below.
                    if (writeMethod == null && m == null) {
                        pda_[i] = null;
                    }
                }
                Vector v = new Vector();
                /**
                 * add the valid PropertyDescriptors to a vector and return an
                 * array with only valid PropertyDescriptors
                 */
                for (int i = 0; i < pda_.length; i++) {
                    if (pda_[i] != null) {
                        v.add(pda_[i]);
                    }
                }
                pda_ = new PropertyDescriptor[v.size()];
                for (int i = 0; i < pda_.length; i++) {
                    pda_[i] = (PropertyDescriptor)v.elementAt(i);
                }
                return(pda_);
            }
            catch (IntrospectionException ex) {
                EventLog.logException(ex, ObjectBinderEnhancedCustomizer.this,
                						"ObjectBindingTable?getListByClass"); //$NON-NLS-1$
                // When introspection fails this returns null, and the list builders that loop over
                // the result would then throw.
                return null;
            }
        }

        /**
         * A vector of CComponents from a Form.
         *
         * @param form - the form with all its controls (including nested)
         *
         * @return the component names derived by walking all the controls.
         */
        private Vector getListControls(Form form) {
            List controls = form.getAllControls();
            Vector result = new Vector();
            /**
             * Rebuild the name-to-control lookup from the form's controls.
             */
            controlNameToControlHash = new Hashtable();
            for (int i = 0; i < controls.size(); i++) {
                CComponent obj = (CComponent)controls.get(i);
                result.add(obj.getName());
                controlNameToControlHash.put(obj.getName(),obj);
            }
            return result;
        }

        /**
         * Filters a list of PropertyDescriptors by isHidden and isExpert.
         *
         * @param descArray a list of PropertyDescriptors, possibly empty or null
         * @param includeHidden true if the hidden properties should be included
         * @param includeAdvanced true if the advanced properties should be included
         * @param includeReadonly true if the readonly properties should be included
         * @param includeWriteOnly true if the writeonly properties should be included
         * @return a new array filtered per the above criteria, or descArray
         *      itself if it is null
         */
        private PropertyDescriptor[] filter(PropertyDescriptor[] descArray, boolean includeHidden,
                                            boolean includeAdvanced, boolean includeReadonly,
                                            boolean includeWriteOnly) {
            if (descArray != null) {
                ArrayList available = new ArrayList(descArray.length);
                for (int i = 0; i < descArray.length; i++) {
                    PropertyDescriptor desc = descArray[i];
                    if ( (includeWriteOnly || desc.getWriteMethod() != null) &&
                        (includeReadonly || desc.getReadMethod() != null)) {
                        if ( (includeHidden || !desc.isHidden()) &&
                            (includeAdvanced || !desc.isExpert())) {
                            available.add(desc);
                        }
                    }
                }
                return(PropertyDescriptor[])
                    available.toArray(new PropertyDescriptor[available.size()]);
            }
            return descArray;
        }

        /**
         * Get the Default Property Attribute Name for any Class.
         *
         * @param objClass Class
         * @return The default property name.
         */
        private Object getDefaultProperty(Class objClass) {
            Class cls = objClass;
            while (cls != null && !ObjectBinderEnhanced.preferedCCompProps.containsKey(cls)) {
                cls = cls.getSuperclass();
            }
            if (cls != null) {
                return ObjectBinderEnhanced.preferedCCompProps.get(cls);
            }
            else {
                return null;
            }
        }
    }

}
