/*
 * Swing panel that shows the label variables of one LabelDataDefinition as rows of an editable
 * table and lets the user add, delete and edit them. setObject is the single entry point: it swaps
 * listener registrations to the new object, chooses between the table and a placeholder text pane,
 * and queues type-list seeding and validation on the event thread. Every change notification from
 * the edited object re-runs setObject on the same object, so the view is rebuilt from the object.
 * The inner table model reads and writes cells by reflection over LabelVariable bean properties,
 * followed by extra columns for user-defined attributes. The inner table picks a cell editor or
 * renderer per model column and accepts dropped Locale objects onto rows.
 */
package com.allevia.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.allevia.client.event.AccessControlEvent;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.buildtime.tablehelper.CalendarCellEditor;
import com.allevia.compatibility.buildtime.tablehelper.CalendarCellRenderer;
import com.allevia.compatibility.buildtime.tablehelper.IntegerCellEditor;
import com.allevia.compatibility.buildtime.tablehelper.KeyedCellEditor;
import com.allevia.compatibility.buildtime.tablehelper.LocaleCellEditor;
import com.allevia.compatibility.buildtime.tablehelper.LocaleCellRenderer;
import com.allevia.compatibility.buildtime.tablehelper.MultipleStringCellEditor;
import com.allevia.compatibility.client.Categorical;
import com.allevia.compatibility.client.ClientUtility;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Dependent;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.LabelDataDefinition;
import com.allevia.compatibility.client.LabelVariable;
import com.allevia.compatibility.client.Locale;
import com.allevia.compatibility.client.UDADefinition;
import com.allevia.compatibility.client.UDADefinitionItem;
import com.allevia.core.IEditor;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.property.util.BeanInfoFactory;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Listens to the edited definition for status, client-object and property events, to its own table
 * selection for the delete button, and fires edit events to registered IEditEventListener
 * instances.
 */
public class LabelDataDefinitionEditor
        extends JPanel
        implements IEditor, KeyedStatusListener, ClientObjectListener,
        PropertyChangeListener, IEditEvent, ListSelectionListener {

    /**
     * Null until setObject is called, and again after objectDeleted; the table model reads rows
     * straight from this field, so it returns 0 rows while it is null.
     */
    private LabelDataDefinition labelDataDefinition = null; //Keeps the LabelDataDefinition passed by the setObject(...)-method
    /**
     * Holds only IEditEventListener entries, added and removed through addEventListener and
     * removeEventListener and notified by invoke.
     */
    private EventListenerList m_listeners = new EventListenerList();

    private JToolBar toolBar = new JToolBar();

    /**
     * Built once for LabelVariable, so the column set is fixed for the life of the editor; rows
     * are read from labelDataDefinition on each call.
     */
    final AbstractTableModel model = new LabelVariableTableModel();

    /**
     * Add label uda item.
     */
    private JButton tbAdd = new ToolBarButton("New variable", "images/btnItem.gif");
    /**
     * Delete the label uda item.
     */
    private JButton tbDelete = new ToolBarButton("Delete variable", "images/btnDelete.gif");

    /**
     * validation message
     */
    private JLabel lblErrorMessage = new JLabel("");

    /**
     * Close the dialog.
     */
    private JButton tbClose = new ToolBarButton("Close", "images/btnClose.gif");

    /**
     * Shows all variables of this dataDefinition in a table.
     */
    private LabelVariableTable tblAllVariablesOfDataDefinition = new LabelVariableTable();
    /**
     * Will be added to scpForTable, if tblAllVariablesOfDataDefinition doesn't work (if defined labelDataDefinition
     * does not contain any variable).
     */
    private JEditorPane edpNoVariableLoaded = new JEditorPane();
    /**
     * Scrollpane holding the table.
     */
    private JScrollPane scpForTable = new JScrollPane(edpNoVariableLoaded);

    /**
     * The selected LabelVariable.
     */
    private LabelVariable selectedVariable;

    /**
     * Creates a new LabelDataDefinitionEditor object.
     */
    public LabelDataDefinitionEditor() {
        super();
        // Builds the toolbar, layout, table settings and button actions before the panel is shown.
        initForm();
    }

    /**
     * Respond to access control changes. Action: object refreshed
     *
     * @param event The access control event.
     */
    public void accessChanged(AccessControlEvent event) {
        // Initialize the editor on a refresh if able.
        switch (event.getAction()) {
            // Actions 2 and 4 reload only when the event carries the refresh flag; otherwise break
            // stops them from falling into case 8.
            case 2:
            case 4:
                if (!event.getRefresh()) {
                    break;
                }
            // Case 8 always reloads, and cases 2 and 4 fall through to it when refresh is set; any
            // other action code is ignored.
            case 8:
                objectRefreshed(null);
        }
    }

    public LabelDataDefinition getLabelDataDefinition() {
        return labelDataDefinition;
    }

    /**
     * Return the object this editor is editing.
     *
     * @return The object this editor is editing (null if none).
     */
    public Object getObject() {
        return labelDataDefinition;
    }

    /**
     * Set the object for this editor.
     *
     * @param object The LabelDataDefinition to be edited.
     */
    public void setObject(Object object) {
        // Detach from the previous object first, so the same editor is never registered twice on
        // it when setObject is called again with the same object from an event handler.
        if (labelDataDefinition instanceof LabelDataDefinition) {
            labelDataDefinition.removePropertyChangeListener(this);
            labelDataDefinition.removeClientObjectListener(this);
            labelDataDefinition.removeKeyedStatusListener(this);
        }
        // Any non-null argument that is not a LabelDataDefinition throws ClassCastException here,
        // after the old listeners have already been removed.
        labelDataDefinition = (LabelDataDefinition) object;

        if (labelDataDefinition != null && labelDataDefinition.getLabelVariableCount() > 0) {

            labelDataDefinition.getAllLabelVariables();

            // Repainting is deferred to the event thread so it runs after the viewport has been
            // swapped below.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    tblAllVariablesOfDataDefinition.updateUI();
                }
            });

            // Seeds the Type column editor with every type used by the current variables, then
            // validates; the null check covers the object being cleared before this deferred task
            // runs.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (labelDataDefinition != null) {
                        Iterator it = labelDataDefinition.getAllLabelVariables().iterator();
                        while (it.hasNext()) {
                            tblAllVariablesOfDataDefinition.typeAdded(((LabelVariable) it.next()).getType());
                        }
                    }
                    validateVariables();
                }
            });

            // The viewport holds one child, initially the placeholder pane; the table is put back
            // only when it is not already shown, which avoids needless removal on repeated
            // reloads.
            if (scpForTable.getViewport().getComponent(0) != tblAllVariablesOfDataDefinition) {
                scpForTable.getViewport().removeAll();
                scpForTable.getViewport().add(tblAllVariablesOfDataDefinition);
            }
        } else if (labelDataDefinition != null && labelDataDefinition.getLabelVariableCount() == 0) {
            scpForTable.getViewport().removeAll();

            // The placeholder names the definition, so an empty definition still identifies which
            // object is open.
            edpNoVariableLoaded.setText("Actually no variables defined for \"" + labelDataDefinition.getName() + "\".");
            scpForTable.getViewport().add(edpNoVariableLoaded);
        }

        //Re-register the listeners on the object again.
        if (labelDataDefinition instanceof LabelDataDefinition) {
            // Listeners are re-attached only to a non-null object, which keeps exactly one
            // registration per object across repeated reloads.
            labelDataDefinition.addKeyedStatusListener(this);
            labelDataDefinition.addClientObjectListener(this);
            labelDataDefinition.addPropertyChangeListener(this);
        }
    }

    /**
     * Add another edit listener.
     *
     * @param Listener Event listener
     */
    public void addEventListener(IEditEventListener Listener) {
        m_listeners.add(IEditEventListener.class, Listener);
    }

    /**
     * Remove an edit listener.
     *
     * @param Listener Event listener
     */
    public void removeEventListener(IEditEventListener Listener) {
        m_listeners.remove(IEditEventListener.class, Listener);
    }

    /**
     * A property has changed.
     *
     * @param pce A PropertyChangeEvent object describing the event source
     *            and the property that has changed.
     * @see PropertyChangeEvent
     */

    public void propertyChange(PropertyChangeEvent pce) {
        // Ignore changes of the "values" property.
        if (!"values".equals(pce.getPropertyName())) {
            // The kind of object we are set to has likely changed.
            setObject(getObject());
        }
    }

    /**
     * Used to dispatch client object events to the handler method, instead of having
     * a uniquely named method target for every type of callback event.
     *
     * @param event The event to be dispatched.
     */
    public void dispatch(ClientObjectEvent event) {
        // Any client object event reloads the edited object.
        setObject(getObject());
    }

    /**
     * Notifies listeners from the last array entry to the first; EventListenerList returns them in
     * the order they were added, so the most recently added listener hears the event first.
     */
    private void invoke(EditEvent Event) {
        EventListener[] listeners = m_listeners.getListeners(
                IEditEventListener.class);
        int i = listeners.length - 1;
        for (; i >= 0; i--) {
            ((IEditEventListener) listeners[i]).onEditEvent(Event);
        }
    }

    private void doClose() {
        // Close is only announced through an edit event with code 16; this class does not hide or
        // dispose itself.
        invoke(new EditEvent(getObject(), 16));
    }

    private void initForm() {
        toolBar.add(tbAdd);
        toolBar.add(tbDelete);
        toolBar.add(tbClose);

        toolBar.setFloatable(false);

        setLayout(new BorderLayout());

        add(toolBar, BorderLayout.NORTH);
        add(scpForTable, BorderLayout.CENTER);
        add(lblErrorMessage, BorderLayout.SOUTH);

        tblAllVariablesOfDataDefinition.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblAllVariablesOfDataDefinition.setRowHeight(22);
        // Makes a cell edit commit when the table loses focus, so a value typed in a cell is
        // written through setValueAt even if the user clicks a toolbar button next.
        tblAllVariablesOfDataDefinition.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // The mode is set again on the selection model below; the later SINGLE_SELECTION call
        // wins, so at most one row is selected.
        tblAllVariablesOfDataDefinition.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        ListSelectionModel selectModel = tblAllVariablesOfDataDefinition.getSelectionModel();
        // This listener keeps selectedVariable and the delete button's state in step with the
        // selected row.
        selectModel.addListSelectionListener(this);
        tblAllVariablesOfDataDefinition.setSelectionModel(selectModel);
        selectModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblAllVariablesOfDataDefinition.setModel(model);
        edpNoVariableLoaded.setText("Actually no variables defined for current LabelDataDefinition.");
        edpNoVariableLoaded.setEditable(false);
        // The placeholder is read-only and disabled, so it only shows text and cannot take focus
        // or edits.
        edpNoVariableLoaded.setEnabled(false);

        /* Register the enabled and disabled tooltips for the delete button. */
        UIUtilities.registerTTTComponent(tbDelete,
                "Deletes the selected variable.",
                "Please select a variable for deletion first.");
        /* Disable the delete button by default. */
        UIUtilities.disableComponent(tbDelete);

        tbDelete.setActionCommand("delete");
        tbDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doDelete();
            }
        });

        tbAdd.setToolTipText("Create a new variable for this definition.");

        tbAdd.setActionCommand("create");

        tbAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doNewItem();
            }
        });

        tbClose.setToolTipText("Close this dialog.");

        tbClose.setActionCommand("close");

        tbClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doClose();
            }
        });
    }

    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events during a mouse drag are skipped; only the final selection updates
        // the state.
        if (!e.getValueIsAdjusting()) {
            // getMinSelectionIndex returns -1 when nothing is selected, which takes the else
            // branch and disables delete.
            int row = ((DefaultListSelectionModel) e.getSource()).getMinSelectionIndex();
            if (row >= 0) {
                // The table row index is used directly as an index into getAllLabelVariables.
                selectedVariable = (LabelVariable) getLabelDataDefinition().getAllLabelVariables()
                        .get(row);
                UIUtilities.enableComponent(tbDelete);
            } else {
                selectedVariable = null;
                UIUtilities.disableComponent(tbDelete);
            }
        }

    }

    /**
     * Validate all label variables of LabelDataDefinition.
     */
    private void validateVariables() {
        // Clears the previous message first, so an empty or fully valid definition leaves the
        // label blank.
        lblErrorMessage.setText("");

        Enumeration dataDefinitionVars = labelDataDefinition.getAllLabelVariables()
                .elements();

        if (!dataDefinitionVars.hasMoreElements()) {
            return;
        }

        Vector labelVariableNames = new Vector();
        int i = 0;

        // Line numbers are 1-based; the first variable that fails its checks is reported and
        // validation stops there, so later faults and duplicate names are not reported until it is
        // corrected.
        for (; dataDefinitionVars.hasMoreElements(); ) {
            i++;
            LabelVariable labelVariable = (LabelVariable) dataDefinitionVars
                    .nextElement();
            labelVariableNames.add(labelVariable.getName());
            String message = getVariableValidationMessage(labelVariable);

            if (message != null) {
                lblErrorMessage.setText("<html> <font color=red> Line " + i + ": " + message + "</font></html>");
                return;
            }
        }
        Object dropTarget = null;
        Object firstNode = null;
        for (i = 0; i < labelVariableNames.size(); i++) {
            String actName = (String) labelVariableNames.get(i);
            for (int j = 0; j < i; j++) {
                if (actName.equals((String) labelVariableNames.get(j))) {
                    lblErrorMessage.setText("<html> <font color=red>Line " + (i + 1) + " and " + (j + 1)
                            + ": Label with name \"" + actName + "\" exits twice.</font></html>");
                }
            }
        }
    }

    /**
     * Validate one specific LabelVariable.
     */
    private String getVariableValidationMessage(LabelVariable labelVariable) {
        // Returns null when the variable passes, otherwise the first failing rule in this order:
        // missing variable, empty name, name over 64 characters, description over 255 characters.
        if (labelVariable == null) {
            return "Variable not defined";
        }
        if (labelVariable.getName() == null || labelVariable.getName().length() == 0) {
            return "Name of Variable could not be empty";
        }
        if (labelVariable.getName().length() > 64) {
            return "Name of Variable too long (max. 64 chars).";
        }
        // A null description is allowed; only a non-null one is length checked.
        if (labelVariable.getDescription() != null) {
            if (labelVariable.getDescription().length() > 255) {
                return "Description too long (max. 255 chars).";
            }
        }
        return null;
    }

    /**
     * Delete currently selected Variable.
     */
    private void doDelete() {
        // Uses selectedVariable as set by valueChanged; the delete button is disabled while it is
        // null.
        labelDataDefinition.removeLabelVariable(selectedVariable);
        tblAllVariablesOfDataDefinition.updateUI();
        // After removal the table may still report the old row index, which now points to the next
        // variable or past the end.
        int selectedRow = tblAllVariablesOfDataDefinition.getSelectedRow();
        try {
            // The catch covers the case where the selected row no longer maps to a variable: the
            // selection and selectedVariable are then cleared.
            selectedVariable = labelDataDefinition.getLabelVariable(selectedRow);
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            selectedVariable = null;
            tblAllVariablesOfDataDefinition.clearSelection();
        }
    }

    /**
     * Create a new Variable.
     */
    private void doNewItem() {
        // Ignored while no definition is loaded; the new variable comes from the definition itself
        // and the table is only repainted to show the extra row.
        if (labelDataDefinition == null) {
            return;
        }
        labelDataDefinition.createNewLabelVariable();
        tblAllVariablesOfDataDefinition.updateUI();
    }

    /**
     * objectSaved: Object was modified and the change was saved.
     *
     * @param Event KeyedStatusEvent
     */
    public void objectSaved(KeyedStatusEvent Event) {
        // Refresh our local view of the object to get the latest.
        setObject(getObject());
    }

    /**
     * objectRefreshed: Object was just refreshed to keep this client
     * up-to-date with changes made elsewhere.
     *
     * @param Event KeyedStatusEvent
     */
    public void objectRefreshed(KeyedStatusEvent Event) {
        // Refresh our local view of the object to get the latest.
        setObject(getObject());
    }

    /**
     * objectDeleted: Object was deleted and is no longer available.
     *
     * @param Event KeyedStatusEvent
     */
    public void objectDeleted(KeyedStatusEvent Event) {
        // The editor is now invalid, set the object to null.
        setObject(null);
    }

// -----------------------------------------------------------------------------------------------------------

    class LabelVariableTable extends JTable {

        private final MultipleStringCellEditor typeCellEditor;

        /**
         * Private, so only the enclosing editor creates its table.
         */
        private LabelVariableTable() {
            super();
            // Registers drop and drag-over handlers on the table so dragged Locale objects can be
            // applied to a row.
            setDropTarget(new DropTarget(this, new DropTargetAdapter() {
                public void drop(DropTargetDropEvent event) {
                    doDrop(event);
                }

                public void dragOver(DropTargetDragEvent event) {
                    doDragOver(event);
                }
            }));
            // Starting choices for the Type column; typeAdded extends them with types found on
            // loaded variables.
            String[] initialTypes = {"String", "Long", "Boolean", "DateTime"};

            // One shared editor instance for the Type column, so values added through typeAdded
            // persist across edits.
            typeCellEditor =
                    new MultipleStringCellEditor(LabelDataDefinitionEditor.this, "Type", initialTypes);
        }

        private void typeAdded(String type) {
            typeCellEditor.newValueAdded(type);
        }

        public TableCellRenderer getCellRenderer(int row, int column) {
            // Views may reorder columns, so the view index is mapped to the model index before
            // picking a renderer.
            int modelColumn = columnModel.getColumn(column).getModelIndex();

            // Model columns 12 to 14 get a calendar renderer and column 4, the locale slot set by
            // sortDescriptors, a locale renderer; a new renderer is built on each call.
            if (modelColumn > 11 && modelColumn < 15) {
                TableCellRenderer calendarCellRenderer = new CalendarCellRenderer();
                return calendarCellRenderer;
            } else if (modelColumn == 4) { //Locale change
                TableCellRenderer localeCellRenderer = new LocaleCellRenderer();
                return localeCellRenderer;
            }
            return super.getCellRenderer(row, column);
        }

        public TableCellEditor getCellEditor(int row, int column) {
            int modelColumn = columnModel.getColumn(column).getModelIndex();

            // Editors follow the fixed column order from sortDescriptors: 0 is type, 3 is
            // maximumSize and 4 is locale.
            if (modelColumn == 0) {
                return typeCellEditor;
            } else if (modelColumn == 4) {
                // The locale editor is primed with the current locale of the variable in this row.
                TableCellEditor localeCellEditor = new LocaleCellEditor(this, labelDataDefinition.getLabelVariable(row).getLocale(), true);
                return localeCellEditor;
            } else if (modelColumn == 3) {
                TableCellEditor integerCellEditor = new IntegerCellEditor();
                return integerCellEditor;
            } else if (modelColumn > 11 && modelColumn < 15) {
                TableCellEditor calendarCellEditor = new CalendarCellEditor();
                return calendarCellEditor;
            } else if (labelDataDefinition.getLabelVariableCount() > 0) {
                LabelVariable labelVariable = labelDataDefinition.getLabelVariable(0);
                Class udaClazz = null;
                try {
                    udaClazz = labelVariable.getUDASubType(getModel().getColumnName(modelColumn));
                    if (udaClazz != null) {
                        // Only a class whose direct superclass is Keyed, Categorical or Dependent
                        // gets a KeyedCellEditor; deeper subclasses and every exception fall back
                        // to the default editor.
                        if (udaClazz.getSuperclass() == Keyed.class ||
                                udaClazz.getSuperclass() == Categorical.class ||
                                udaClazz.getSuperclass() == Dependent.class) {
                            return new KeyedCellEditor(udaClazz);
                        }
                    }
                } catch (Exception e) {
                    // Fall back to the default editor.
                }
            }
            return super.getCellEditor(row, column);
        }

        /**
         * Handles drop-notifications.
         *
         * @param dtde The drop event.
         */
        public void doDrop(DropTargetDropEvent dtde) {
            try {
                // Only Locale payloads are handled; for any other payload the method returns
                // before the drop is accepted.
                Object data = TransferableAdapter.toObject(dtde.getTransferable());

                if (!(data instanceof Locale)) {
                    return;
                }

                Locale locale = (Locale) data;

                dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

                Point location = dtde.getLocation();
                Component c = getComponentAt(location.x, location.y);
                // The locale is applied only when the point lies on the table itself; otherwise
                // the drop still completes without changing a variable.
                if (c.equals(this)) {
                    JTable table = (JTable) c;
                    int row = rowAtPoint(dtde.getLocation());
                    // rowAtPoint returns -1 below the last row, which rejects the drop.
                    if (row < 0 || row > getRowCount()) {
                        dtde.rejectDrop();
                        return;
                    }
                    labelDataDefinition.getLabelVariable(row)
                            .setLocale(locale);
                }
                dtde.dropComplete(true);
            } catch (Exception e) {
                // Any failure, including a transfer error, is reported to the event log rather
                // than thrown back into the drag-and-drop system.
                com.allevia.core.eventlog.EventLog.dispatchException(e, this, "drop(...)");
            }
        } // end doDrop method

        /**
         * doDragOver
         *
         * @param dtde DropTargetDragEvent
         */
        private void doDragOver(DropTargetDragEvent dtde) {
            // Same row range check as doDrop; outside it the selection is left unchanged.
            int row = rowAtPoint(dtde.getLocation());
            if (row < 0 || row > getRowCount()) {
                return;
            }

            // Selecting the row under the cursor also fires valueChanged, so selectedVariable and
            // the delete button follow the drag.
            setRowSelectionInterval(row, row);
        } // end doDragOver method

    }

    /**
     * LabelVariableTableModel class. A table model to display the properties of a Label Variables plant hierarchy
     * object.
     */
    class LabelVariableTableModel extends AbstractTableModel
            implements TableModel {

        //
        // INTERNAL VARIABLES(Private data Members)
        //
        protected PropertyDescriptor[] columns;
        /**
         * Names of user-defined attributes for LabelVariable; they form the columns after the bean
         * property columns.
         */
        protected String[] udas;

        /**
         * Constructs a Table Model to display the properties of
         * LabelVariable objects.
         */
        private LabelVariableTableModel() {
            // All columns describe LabelVariable, whatever definition is loaded.
            this(LabelVariable.class);
        }

        private LabelVariableTableModel(Class beanClass) {
            // Save information about the array the array of PropertyDescriptor
            // objects associated with the columns.
            PropertyDescriptor[] pds = BeanInfoFactory.getBeanInfo(beanClass).getPropertyDescriptors();
            if (pds != null) {
                // Read-only, hidden, expert, debugExtra-flagged and password properties are
                // dropped before ordering, so every remaining column has a setter.
                columns = filter(pds, true, true, true);
                columns = sortDescriptors(columns);
            } else {
                // With no bean info the model shows only attribute columns.
                columns = new PropertyDescriptor[0];
            }

            // Attribute column names come from each item's toString, in the definition's item
            // order.
            UDADefinition def = ClientUtility.getUDADefinition(beanClass);

            Vector udaNames = new Vector();
            if (def != null) {
                ListIterator iter = def.getItems().listIterator();
                while (iter.hasNext()) {
                    udaNames.add(((UDADefinitionItem) iter.next()).toString());
                }
            }
            udas = (String[]) Utility.toArray(String.class, udaNames);
        }

        /**
         * Every cell is reported editable; read-only bean properties were already removed by
         * filter.
         */
        public boolean isCellEditable(int row, int column) {
            // Check that the column value can be edited.
            return true;
        }

        public void setValueAt(Object value, int row, int column) {
            if (isCellEditable(row, column)) {
                LabelVariable labelVariable = labelDataDefinition.getLabelVariable(row);
                // Column indexes below columns.length are bean properties set through their
                // setter; higher ones are attributes keyed by the column name, for example index
                // columns.length + 1 is udas[1].
                if (column < columns.length) {
                    setProperty(labelVariable, columns[column], value);
                } else {
                    try {
                        labelVariable.setUDA(value, getColumnName(column));
                    } catch (AlleviaException e) {
                        // An attribute rejected by setUDA is reported in a dialog and the cell
                        // keeps its old value.
                        JOptionPane.showMessageDialog(null,
                                e.getClass().getName() + "IllegalArgumentException: setting uda " +
                                        getColumnName(column) + " to " + value,
                                "UDA Error", JOptionPane.ERROR_MESSAGE);
                        e.printStackTrace();
                    }
                }
            }
        }

        private PropertyDescriptor[] sortDescriptors(PropertyDescriptor[] pds) {
            PropertyDescriptor[] xpds = new PropertyDescriptor[pds.length];
            // Properties with known names go to fixed slots 0 to 6, which fixes the column order
            // used by the cell editors; any other property is placed by a counter that starts at
            // 1.
            int position = 1;

            for (int i = 0; i < pds.length; i++) {
                if (pds[i].getName().equals("type")) {
                    xpds[0] = pds[i];
                } else if (pds[i].getName().equals("name")) {
                    xpds[1] = pds[i];
                } else if (pds[i].getName().equals("defaultValue")) {
                    xpds[2] = pds[i];
                } else if (pds[i].getName().equals("maximumSize")) {
                    xpds[3] = pds[i];
                } else if (pds[i].getName().equals("locale")) {
                    xpds[4] = pds[i];
                } else if (pds[i].getName().equals("description")) {
                    xpds[5] = pds[i];
                } else if (pds[i].getName().equals("category")) {
                    xpds[6] = pds[i];
                } else {
                    xpds[position] = pds[i];
                    position++;
                }
            }
            return xpds;
        }

        /**
         * Returns true when the setter ran, false for a read-only property or when the setter
         * threw, in which case a dialog names the property and the formatted value.
         */
        protected boolean setProperty(Object obj, PropertyDescriptor pd, Object value) {
            Method setter = pd.getWriteMethod();
            if (setter != null) {
                try {
                    setter.invoke(obj, value);
                    return true;
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(null,
                            ex.getClass().getName() + "IllegalArgumentException: setting property " +
                                    pd.getName() + " to " + formatValue(value),
                            "Property Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            } else {
                // Read Only
                return false;
            }
        }

        /**
         * Shows null values as "<null>" in error dialogs instead of the string "null".
         */
        private String formatValue(Object value) {
            if (value == null) {
                return "<null>";
            }
            return value.toString();
        }

        /**
         * Joins array properties for display; null entries become empty text. Example: ["x", null]
         * builds "x, , ", drops the last two characters and yields "[x, ]".
         */
        private String format(String[] values) {
            if (values == null || values.length == 0) {
                return "";
            }
            StringBuffer result = new StringBuffer();
            for (int i = 0; i < values.length; i++) {
                result.append(values[i] != null ? values[i] : "");
                result.append(", ");
            }
            // Remove last ", ".
            result = new StringBuffer(result.substring(0, result.length() - 2));
            result.insert(0, "[");
            result.append("]");
            return result.toString();
        }

        public Object getValueAt(int row, int column) {
            // The row is looked up before the column check, so the row header case also needs a
            // valid row.
            LabelVariable labelVariable = labelDataDefinition.getLabelVariable(row);

            // A negative column asks for the variable itself, used as the row header.
            if (column < 0) {
                return labelVariable; // Row Header
            }
            Object value = getValue(labelVariable, column);

            // Calendar values are shown in the default locale's date-time format rather than as
            // raw Calendar objects.
            if (value instanceof Calendar) {
                DateFormat formatter = DateFormat.getDateTimeInstance();
                value = formatter.format(((Calendar) value).getTime());
            }
            return value;
        }

        public int getColumnCount() {
            // columns is always set by the constructor, so the count is descriptor columns plus
            // attribute columns.
            return columns != null ?
                    columns.length + udas.length :
                    0;
        }

        public String getColumnName(int column) {
            // Same split as setValueAt: display names for bean properties, then attribute names.
            return (columns == null) ? null :
                    column < columns.length ? columns[column].getDisplayName() :
                            udas[column - columns.length];
        }

        public int getRowCount() {
            // Zero rows while no definition is loaded, so the table never reads from a null
            // definition.
            return labelDataDefinition == null ? 0 : labelDataDefinition.getLabelVariableCount();
        }

        protected Object getValue(Object obj, int col) {
            if (col < columns.length) // register
            {
                Object value = getProperty(obj, columns[col]);
                // String arrays are flattened with format so the cell shows one bracketed string.
                if (value instanceof String[]) {
                    value = format((String[]) value);
                }
                return value;
            } else {
                return getUDA(obj, udas[col - columns.length]);
            }
        }

        /**
         * Returns null for a property without getter; on failure the exception text itself becomes
         * the cell value, so the table still renders.
         */
        private Object getProperty(Object obj, PropertyDescriptor pd) {
            Method getter = pd.getReadMethod();
            if (getter != null) {
                Object result = null;
                try {
                    // Get the array of parameter types in order to determine
                    // the number of parameters.
                    Class[] parameterTypes = getter.getParameterTypes();

                    // Pass a NULL for each parameter.
                    Object[] nullParameters = new Object[parameterTypes.length];

                    // Invoke the method with the NULL parameters.
                    result = getter.invoke(obj, nullParameters);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    com.allevia.core.eventlog.EventLog.dispatchException(ex,
                            this,
                            "getProperty(" + obj.toString() + ", " +
                                    pd.getDisplayName() + ")");
                    result = ex.toString();
                }
                return result;
            } else {
                return null;
            }
        }

        private Object getUDA(Object o, String name) {
            try {
                // Looked up on the runtime class, so any object with a public getUDA(String)
                // works; on failure the error is logged and the cell shows null.
                java.lang.reflect.Method method = o.getClass().getMethod("getUDA", new Class[]{String.class});
                return method.invoke(o, new Object[]{name});
            } catch (Exception e) {
                e.printStackTrace();
                EventLog.logException(e, this, o.toString() + ".getUDA(" + name + ")");
                return null;
            }
        }

        // Remove unwanted property descriptors, as
        // defined by the flags passed in.
        private PropertyDescriptor[] filter(PropertyDescriptor[] list,
                                            boolean removeIfReadOnly,
                                            boolean removeIfHidden,
                                            boolean removeIfExpert) {
            ArrayList temp = new ArrayList(list.length);
            for (int i = 0; i < list.length; i++) {
                if (removeIfReadOnly && list[i].getWriteMethod() == null) {
                    continue;
                }
                if (removeIfHidden && list[i].isHidden()) {
                    continue;
                }
                if (removeIfExpert && list[i].isExpert()) {
                    continue;
                }
                // Descriptors flagged with a true "debugExtra" value are always removed, whatever
                // the other flags say.
                if ((isTrue(list[i], "debugExtra"))) {
                    continue;
                }
                // The password property is always left out of the table.
                if ("password".equals(list[i].getName())) {
                    continue;
                }

                temp.add(list[i]);
            }
            return (PropertyDescriptor[]) temp
                    .toArray(new PropertyDescriptor[temp.size()]);
        }

        private boolean isTrue(PropertyDescriptor pd, String key) {
            // A missing or non-Boolean value counts as false.
            Object value = pd.getValue(key);
            return (value instanceof Boolean ?
                    ((Boolean) value).booleanValue() :
                    false);
        }

    }

}
