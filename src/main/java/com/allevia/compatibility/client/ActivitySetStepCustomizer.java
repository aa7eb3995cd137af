/*
 * Property editor for an ActivitySetStep, laid out as tabs for configuration items, input and
 * output item mappings, an image reference and UDAs. setObject fills the configuration tab,
 * reference table and UDA control at once, while the input and output panels are filled only when
 * their tab is selected. Those panels list the step's item descriptors and, through onModify, open
 * a dialog that maps an item to ActivitySetVariable objects of the parent ActivitySet, with
 * createVariable and generateName adding a new variable on request. The References table edits row
 * 0, Image, through ReferenceCellEditor, getEditor and the isValid check.
 */
package com.allevia.compatibility.client;

import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.UIConstants;
import com.talvaria.activity.IActivityConfiguration;
import com.talvaria.activity.ItemDescriptor;
import com.talvaria.activity.editor.ItemPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ActivitySetStepCustomizer extends AbstractCustomizer {
    ItemPane configs = new ItemPane();
    ItemDescriptorPanel inputs = new InputItemDescriptorPanel();
    ItemDescriptorPanel outputs = new OutputItemDescriptorPanel();
    JTable table = new JTable();
    UDAControl udas = new UDAControl();

    /**
     * Created on first use by getEditor and reused for every later edit.
     */
    ReferenceObjectEditor objectEditor;

    /**
     * Constructs an initializes this customizer.
     */
    public ActivitySetStepCustomizer() {
        this.table.setTableHeader(null);
        this.table.setRowHeight(22);
        // JTable reads this client property and stops cell editing when focus leaves the table.
        this.table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        this.tabPane.add("Configuration Items", this.configs);
        this.tabPane.add("Input Items", this.inputs);
        this.tabPane.add("Output Items", this.outputs);
        this.tabPane.add("References", new JScrollPane(this.table));
        this.tabPane.add("UDAs", this.udas);

        // The input and output panels are refreshed each time their tab is selected, so they
        // reflect the object last given to setObject; the cast requires that object to be an
        // IActivityConfiguration.
        this.tabPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
                Component tab = ((JTabbedPane) event.getSource()).getSelectedComponent();

                if (tab == ActivitySetStepCustomizer.this.inputs)
                    ActivitySetStepCustomizer.this.inputs.setObject((IActivityConfiguration) ActivitySetStepCustomizer.this.object);
                else if (tab == ActivitySetStepCustomizer.this.outputs)
                    ActivitySetStepCustomizer.this.outputs.setObject((IActivityConfiguration) ActivitySetStepCustomizer.this.object);
            }
        });
    }

    /**
     * Sets the object for this customizer.
     *
     * @see AbstractCustomizer#setObject(Object)
     */
    public void setObject(Object object) {
        super.setObject(object);

        if (object instanceof ActivitySetStep) {
            this.configs.setSelectedActivity((IActivityConfiguration) object, 1);
            this.table.setModel(new TableModelAdapter((ActivitySetStep) object));
            // Installed after setModel because JTable rebuilds its columns from a new model by
            // default, which would drop an editor set earlier; column 1 holds the reference value.
            this.table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
            this.udas.setObject(object);
        }
    }

    /**
     * Returns the ActivitySetStep or null.
     */
    private ActivitySetStep getActivitySetStep() {
        return (ActivitySetStep) this.object;
    }

    /**
     * Returns the parent ActivitySet.
     */
    private ActivitySet getActivitySet() {
        // New variables are added to, and names checked against, this parent, so the step's parent
        // must be an ActivitySet.
        return (ActivitySet) getActivitySetStep().getParent();
    }

    /**
     * Returns null when the dialog is cancelled, the name is empty, or the parent set already has
     * a variable of that name; the output panel drops such a null and the input panel keeps its
     * old mapping.
     */
    private ActivitySetVariable createVariable(ItemDescriptor descriptor) {
        ActivitySetVariable variable = null;
        JTextField name = new JTextField();
        Class clazz = descriptor.getPropertyType();

        // The dialog opens with an unused name generated from the type's prefix.
        name.setText(generateName(ClassUtility.getPrefix(clazz)));

        // OK_CANCEL_OPTION with null options gives the standard OK and Cancel buttons, and only OK
        // continues.
        if (JOptionPane.OK_OPTION == JOptionPane.showOptionDialog(
            this, // Parent
            new Object[]{"Name: ", name}, // Message
            "Add " + Utility.stripClassName(clazz.getName()) + " Variable", // Title
            JOptionPane.OK_CANCEL_OPTION, // Option type
            JOptionPane.QUESTION_MESSAGE, // message type
            null, // icon
            null, // options
            null // initialValue
         )) {
            String varName = name.getText();

            if (varName != null && varName.length() > 0) {
                ActivitySet set = getActivitySet();

                // The duplicate check is by name; on a match an error dialog is shown and null is
                // returned.
                if (set.getVariableByName(varName) != null) {
                    JOptionPane.showMessageDialog(this, // parent
                        "ActivitySetVariable '" + varName + "' already exist!", // message
                        "Error", // title
                        JOptionPane.ERROR_MESSAGE);
                }
                else {
                    // The new variable takes the descriptor's property type and copies its short
                    // description.
                    variable = getActivitySet().addVariable(descriptor.getPropertyType());
                    variable.setName(varName);
                    variable.setDescription(descriptor.getShortDescription());
                }
            }
        }

        return variable;
    }

    /**
     * Appends 1, 2, 3 and so on to the prefix until no existing variable's toString() equals the
     * candidate; with prefix "v" and variables v1 and v2 it tries v1, then v2, and returns v3.
     */
    private String generateName(String prefix) {
        boolean exist;
        Vector set = getActivitySet().getVariables();
        int i = 0;
        int inc = 1;
        String name;

        do {
            name = prefix + (inc++);
            exist = false;

            Enumeration e = set.elements();

            while (e.hasMoreElements()) {
                if (name.equals(e.nextElement().toString())) {
                    exist = true;
                    break;
                }
            }
        } while (exist);

        return name;
    }

    /**
     * Collects the parent set's variables into a Vector and returns them, ordered by Utility.sort,
     * as an ActivitySetVariable array.
     */
    private ActivitySetVariable[] getVariables(Class clazz) {
        Vector result = new Vector();
        ListIterator li = getActivitySet().getVariables().listIterator();

        while (li.hasNext())
            result.add((ActivitySetVariable) li.next());

        return (ActivitySetVariable[]) Utility.toArray(ActivitySetVariable.class, Utility.sort(result));
    }

    /**
     * @see AbstractCustomizer#getEditor(int)
     */
    protected EditorSupport getEditor(int column) {
        EditorSupport editor = null;

        // Index 0 is the Image row, the only one with an editor; any other index returns null.
        switch (column) {
            case 0:
                if (this.objectEditor == null)
                    this.objectEditor = new ReferenceObjectEditor();

                // The choices are reloaded on every call, so images added since the last edit are
                // offered.
                this.objectEditor.init(getAvailable(DsImage.class));
                editor = this.objectEditor;
                break;
        }

        return editor;
    }

    /**
     * @see AbstractCustomizer#isValid(Object)
     */
    protected boolean isValid(Object target) {
        if (!super.isValid(target))
            return false;

        try {
            // canSetImage signals rejection by throwing, so any exception marks the candidate
            // invalid.
            if (target instanceof DsImage)
                ((ActivitySetStep) this.object).canSetImage((DsImage) target);
        } catch (Exception e) {
            return false;
        }

        // The edited object itself is not a valid reference.
        return this.object != target;
    }

    /**
     * ReferenceTableModel implementation for the References tab. This model has 1 reference: Image. See
     * Also: [ReferenceTableModel]
     */
    class TableModelAdapter extends ReferenceTableModel {
        ActivitySetStep object;

        /**
         * Constructs and initializes this model.
         * 
         * @param object
         * the ActivitySetStep instance to view
         */
        TableModelAdapter(ActivitySetStep object) {
            // One reference row, labelled Image, which is row 0 in getValueAt and setValueAt.
            super(new String[]{"Image"});
            this.object = object;
        }

        /**
         * Returns an attribute value for the specified column and row index.
         *
         * @param row
         * the row whose value is to be queried
         * @param col
         * the column whose value is to be queried
         * @return the value of for the specified column and row index
         */
        public Object getValueAt(int row, int col) {
            // Column 0 holds the row's label from the inherited keys, and column 1 holds the
            // referenced value.
            if (col == 0)
                return keys[row];

            switch (row) {
                //
                // Standard reference attributes
                //
                case 0:
                    return this.object.getImage();
            }

            return null;
        }

        /**
         * Sets an attribute value for the specified column and row index.
         *
         * @param value
         * the value to assign
         * @param row
         * the row whose value is to be changed
         * @param col
         * the column whose value is to be changed
         */
        public void setValueAt(Object value, int row, int col) {
            if (isCellEditable(row, col))
                switch (row) {
                    case 0:
                        try {
                            // A value that is not a DsImage, such as null, clears the image; an
                            // exception from setImage ends the call and the table is not told of
                            // any change.
                            this.object.setImage((value instanceof DsImage) ? (DsImage) value : null);
                            break;
                        } catch (Exception e) {
                            break;
                        }
                }
        }
    }

    /**
     * Customized TableCellEditor for the table associated with the References tab. See Also:
     * ReferenceObjectEditor
     */
    class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {
        /**
         * The selection modal editor.
         */
        protected EditorSupport editor = null;

        /**
         * This is invoked just before a cell is made editable by the JTable. The returned component
         * is used to edit the cell.
         * 
         * @see TableCellEditor#getTableCellEditorComponent(JTable,Object,boolean,int,int)
         * @return the component of the editor
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // The row index chooses the editor, so row 0 gets the shared ReferenceObjectEditor
            // loaded with the available images.
            this.editor = getEditor(row);
            this.editor.setValue(value);
            return this.editor instanceof EditorSupport ? this.editor.getComponent() : null;
        }

        /**
         * Returns the current value of the cell editor.
         * 
         * @see TableCellEditor#getCellEditorValue()
         */
        public Object getCellEditorValue() {
            // The instanceof test also gives null when no cell has been edited yet and editor is
            // still null.
            return this.editor instanceof EditorSupport ? this.editor.getValue() : null;
        }
    }

    /**
     * Table model for the Output Items tab, with one row per output descriptor and, in column 3,
     * the step's current output mapping for that descriptor.
     */
    class OutputTableModelAdapter extends AbstractTableModel {
        ItemDescriptor[] objects;
        String[] columns = {"Name", "Type", "Description", "Output Mappings"};

        OutputTableModelAdapter(ItemDescriptor[] objects) {
            this.objects = objects;
        }

        public int getRowCount() {
            // A null descriptor array gives an empty table.
            return (this.objects != null) ? this.objects.length : 0;
        }

        public int getColumnCount() {
            return this.columns.length;
        }

        public String getColumnName(int column) {
            return this.columns[column];
        }

        public Object getValueAt(int row, int col) {
            ItemDescriptor descriptor = this.objects[row];

            switch (col) {
                case 0:
                    return descriptor.getDisplayName();

                case 1:
                    Class clazz = descriptor.getPropertyType();
                    // Shows the type name passed through Utility.stripClassName, or an empty cell
                    // when the descriptor has no type.
                    return (clazz != null) ? Utility.stripClassName(clazz.getName()) : null;

                case 2:
                    return descriptor.getShortDescription();

                case 3:
                    return getActivitySetStep().getOutputMapping(descriptor);
            }

            // Any other column, such as the -1 used by ItemDescriptorPanel, returns the row's
            // descriptor itself.
            return descriptor;
        }
    }

    /**
     * Same layout as the output model, but column 3 shows the step's input mapping.
     */
    class InputTableModelAdapter extends AbstractTableModel {
        ItemDescriptor[] objects;
        String[] columns = {"Name", "Type", "Description", "Input Mappings"};

        InputTableModelAdapter(ItemDescriptor[] objects) {
            this.objects = objects;
        }

        public int getRowCount() {
            return (this.objects != null) ? this.objects.length : 0;
        }

        public int getColumnCount() {
            return this.columns.length;
        }

        public String getColumnName(int column) {
            return this.columns[column];
        }

        public Object getValueAt(int row, int col) {
            ItemDescriptor descriptor = this.objects[row];

            switch (col) {
                case 0:
                    return descriptor.getDisplayName();

                case 1:
                    Class clazz = descriptor.getPropertyType();
                    return (clazz != null) ? Utility.stripClassName(clazz.getName()) : null;

                case 2:
                    return descriptor.getShortDescription();

                case 3:
                    return getActivitySetStep().getInputMapping(descriptor);
            }

            // Column -1 from ItemDescriptorPanel falls through to here and gets the row's
            // descriptor.
            return descriptor;
        }
    }

    /**
     * Renders mapping lists: an empty list shows a blank cell, a single element shows as itself,
     * and longer lists as one bracketed string.
     */
    class ItemDescriptorCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (value instanceof java.util.List) {
                java.util.List list = (java.util.List) value;

                if (list.size() == 0)
                    value = null;
                else if (list.size() == 1)
                    value = list.get(0);
                else
                    value = format(list);
            }

            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

        /**
         * Reached only with two or more elements; for elements a and b the buffer holds "a, b, ",
         * the last two characters are cut, and "[a, b]" is returned.
         */
        private String format(java.util.List list) {
            StringBuffer text = new StringBuffer();
            ListIterator li = list.listIterator();

            while (li.hasNext())
                text.append(li.next().toString()).append(", ");
            return "[" + text.substring(0, text.length() - 2) + "]";
        }
    }

    class ItemDescriptorTable extends JTable {
        DefaultTableCellRenderer renderer = new ItemDescriptorCellRenderer();

        public ItemDescriptorTable() {
            setRowHeight(22);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }

        /**
         * Only column 3, the mapping column, uses the list renderer.
         */
        public TableCellRenderer getCellRenderer(int row, int column) {
            if (column == 3)
                return this.renderer;
            return super.getCellRenderer(row, column);
        }
    }

    class OutputItemDescriptorPanel extends ItemDescriptorPanel {
        OutputItemDescriptorPanel() {
            super();
        }

        protected void setObject(IActivityConfiguration object) {
            // The model is rebuilt from outputDescriptors on every call, so the table shows the
            // step's current descriptors.
            this.table.setModel(new OutputTableModelAdapter(object.outputDescriptors()));
        }

        /**
         * This overrides abstract behavior to implement functional Modifying mechanics via a JList
         * selection model.
         */
        protected void onModify(ItemDescriptor descriptor) {
            Class clazz = descriptor.getPropertyType();
            Object[] options = null;

            // Index 0 of the options is a placeholder string that stands for creating a new
            // variable; the set's variables follow it.
            options = new Object[]{"<New " + Utility.stripClassName(clazz.getName()) + " Variable...>"};
            options = Utility.add(options, getVariables(clazz));

            JList list = new JList(options);
            list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            Vector selection = new Vector();
            // Preselects the current mappings by identity, recording for each mapped variable the
            // index of that same object among the options.
            ListIterator li = getActivitySetStep().getOutputMapping(descriptor).listIterator();

            while (li.hasNext()) {
                ActivitySetVariable var = (ActivitySetVariable) li.next();

                for (int i = 0; i < options.length; i++) {
                    if (var == options[i]) {
                        selection.add(new Integer(i));
                    }
                }
            }

            if (!selection.isEmpty()) {
                int[] indices = new int[selection.size()];

                for (int i = 0; i < indices.length; i++)
                    indices[i] = ((Number) selection.get(i)).intValue();

                list.setSelectedIndices(indices);
            }

            // DEFAULT_OPTION shows a single OK button; closing the dialog returns another value
            // and leaves the mapping untouched.
            if (JOptionPane.showOptionDialog(this, // Parent
                new Object[]{new JScrollPane(list)}, // Message
                Utility.stripClassName(clazz.getName()) + " Outputs", // Title
                JOptionPane.DEFAULT_OPTION, // Option type
                JOptionPane.PLAIN_MESSAGE, // message type (no icon)
                null, // icon
                null, // options
                null // initialValue
             ) == JOptionPane.OK_OPTION) {
                Object[] sel = list.getSelectedValues();

                selection = new Vector();

                if (sel != null) {
                    for (int i = 0; i < sel.length; i++) {
                        // The placeholder string becomes a newly created variable; if creation
                        // returns null, the next test leaves it out.
                        if (sel[i] instanceof String)
                            sel[i] = createVariable(descriptor);

                        if (sel[i] instanceof ActivitySetVariable)
                            selection.add(sel[i]);
                    }
                }

                // The whole mapping is replaced, so confirming with nothing selected clears it.
                getActivitySetStep().setOutputMapping(descriptor, selection);
            }
        }
    }

    class InputItemDescriptorPanel extends ItemDescriptorPanel {
        InputItemDescriptorPanel() {
            super();
        }

        protected void setObject(IActivityConfiguration object) {
            this.table.setModel(new InputTableModelAdapter(object.inputDescriptors()));
        }

        protected void onModify(ItemDescriptor descriptor) {
            Class clazz = descriptor.getPropertyType();
            Object[] options = null;

            options = new Object[]{"<New " + Utility.stripClassName(clazz.getName()) + " Variable...>"};
            options = Utility.add(options, getVariables(clazz));

            JList list = new JList(options);
            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Preselects the currently mapped variable when it appears among the options.
            list.setSelectedValue(getActivitySetStep().getInputMapping(descriptor), true);

            if (JOptionPane.showOptionDialog(this, // Parent
                new Object[]{new JScrollPane(list)}, // Message
                Utility.stripClassName(clazz.getName()) + " Inputs", // Title
                JOptionPane.DEFAULT_OPTION, // Option type
                JOptionPane.PLAIN_MESSAGE, // message type (no icon)
                null, // icon
                null, // options
                null // initialValue
             ) == JOptionPane.OK_OPTION) {
                Object sel = list.getSelectedValue();

                // Choosing the placeholder creates a variable; if that is cancelled or fails, the
                // method returns and the mapping is kept.
                if (sel instanceof String) {
                    sel = createVariable(descriptor);

                    if (sel == null)
                        return;
                }

                // With nothing selected, sel is null and null is passed as the mapping.
                getActivitySetStep().setInputMapping(descriptor, (ActivitySetVariable) sel);
            }
        }
    }

    /**
     * Shared layout for the input and output tabs: a table and a Modify Mappings button, with
     * subclasses supplying the table model through setObject and the mapping dialog through
     * onModify.
     */
    abstract class ItemDescriptorPanel extends JPanel {
        JButton btnModify = new JButton();
        JTable table = new ItemDescriptorTable();

        /**
         * Constructs and initializes this panel.
         */
        ItemDescriptorPanel() {
            initForm();
        }

        /**
         * Sets the object for this panel.
         */
        protected abstract void setObject(IActivityConfiguration object);

        protected abstract void onModify(ItemDescriptor item);

        /**
         * Initializes this form.
         */
        private void initForm() {
            // Stays disabled until a row is selected, so the action always has a row to work on.
            this.btnModify.setEnabled(false);
            this.btnModify.setText("Modify Mappings...");
            this.btnModify.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    int row = ItemDescriptorPanel.this.table.getSelectedRow();

                    if (row != -1) {
                        // Column -1 falls through to the model's default case, which returns the
                        // row's ItemDescriptor; after onModify the row is redrawn so its mapping
                        // cell shows the change.
                        onModify((ItemDescriptor) ItemDescriptorPanel.this.table.getModel().getValueAt(row, -1));

                        ((AbstractTableModel) ItemDescriptorPanel.this.table.getModel()).fireTableRowsUpdated(row, row);
                    }
                }
            });

            this.table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent event) {
                    // Skips intermediate events while a selection is still being adjusted,
                    // updating the button only once it settles.
                    if (!event.getValueIsAdjusting())
                        ItemDescriptorPanel.this.btnModify.setEnabled(ItemDescriptorPanel.this.table.getSelectedRowCount() != 0);
                }
            });

            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            panel.add(this.btnModify);

            // Leaves an 11-pixel horizontal gap between the table and the button column.
            setLayout(new BorderLayout(11, 0));
            add(new JScrollPane(this.table), BorderLayout.CENTER);
            add(panel, BorderLayout.EAST);
            setBorder(UIConstants.dialogBorder);
        }
    }
}
