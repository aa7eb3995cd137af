/*
 * Lets the user tick which of a fixed set of client object types to act on, and hands the chosen
 * types back as Class objects. A static initializer builds the shared row strings and a map from
 * each string back to its class. Each dialog instance wraps those strings in its own
 * TableModelAdapter, which holds that instance's check state. Callers construct the dialog, call
 * showDialog, which blocks because the dialog is modal, and read getResult only if it returned
 * true.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Account;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetTask;
import com.allevia.compatibility.client.AddOn;
import com.allevia.compatibility.client.Application;
import com.allevia.compatibility.client.Area;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.Carrier;
import com.allevia.compatibility.client.CarrierClass;
import com.allevia.compatibility.client.ChecklistDefinition;
import com.allevia.compatibility.client.DataCollectionSet;
import com.allevia.compatibility.client.DataDictionary;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.EditorTask;
import com.allevia.compatibility.client.Equipment;
import com.allevia.compatibility.client.EquipmentClass;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.FSMConfiguration;
import com.allevia.compatibility.client.FlexibleStateModel;
import com.allevia.compatibility.client.FormTask;
import com.allevia.compatibility.client.Hierarchy;
import com.allevia.compatibility.client.LDTagSetDefinition;
import com.allevia.compatibility.client.LDTemplate;
import com.allevia.compatibility.client.LabelDataDefinition;
import com.allevia.compatibility.client.LabelDesign;
import com.allevia.compatibility.client.LibraryHolder;
import com.allevia.compatibility.client.Locale;
import com.allevia.compatibility.client.Location;
import com.allevia.compatibility.client.MasterRecipe;
import com.allevia.compatibility.client.NamedFilter;
import com.allevia.compatibility.client.Operation;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.PartClass;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.ProductionLine;
import com.allevia.compatibility.client.ProductionQueue;
import com.allevia.compatibility.client.ReportDataDefinition;
import com.allevia.compatibility.client.ReportDesign;
import com.allevia.compatibility.client.ResourceCondition;
import com.allevia.compatibility.client.ResourceRoute;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.SemanticProperty;
import com.allevia.compatibility.client.SemanticPropertySet;
import com.allevia.compatibility.client.Site;
import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.client.TaskGroup;
import com.allevia.compatibility.client.TestDefinition;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.UserGroup;
import com.allevia.compatibility.client.VPVersionConfiguration;
import com.allevia.compatibility.client.WorkCenter;
import com.allevia.compatibility.client.WorkCenterClass;
import com.allevia.compatibility.client.WorkInstruction;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

class DlgClearCache extends JBaseDialog {
    /**
     * Outcome reported by showDialog; it is true only when OK closed the dialog. The close box
     * hides the dialog without touching it, so a fresh dialog closed that way reports false.
     */
    boolean rc = false;
    /**
     * Shared by every instance: it maps each row string to its client Class. It is filled once in
     * the static initializer and read by getResult.
     */
    static Hashtable map = new Hashtable();
    /**
     * Row strings in table order, built once in the static initializer; every instance's model
     * refers to this same array.
     */
    static String[] available = null;
    JTable table = new JTable();
    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();
    JButton btnSelectAll = new JButton();
    JButton btnInvertSelection = new JButton();

    /**
     * Resolves the owning Frame: the component itself if it is one, otherwise its nearest Frame
     * ancestor, which is null when there is none.
     */
    DlgClearCache(Component component) {
        this(component instanceof Frame ? (Frame) component
                : ((Frame) SwingUtilities.getAncestorOfClass(Frame.class, component)), true);
        // Runs after the private constructor has laid out and sized the dialog in initForm, so
        // centering uses the final size.
        setLocationRelativeTo(component);
        table.setModel(new TableModelAdapter(available));
        // Keeps the check-box column narrow, between one and two row heights wide; for a 16-pixel
        // row that is 16 to 32 pixels.
        table.getColumnModel().getColumn(0).setMinWidth(table.getRowHeight());
        table.getColumnModel().getColumn(0).setMaxWidth(table.getRowHeight() * 2);
    }

    /**
     * Builds the components and layout in initForm before the public constructor installs the
     * table model.
     */
    private DlgClearCache(Frame frame, boolean modal) {
        super(frame, modal);
        initForm();
        // Done after initForm, so the button texts that decide the preferred widths are already in
        // place.
        UIUtilities.setMaximumWidthToMaximumPreferredWidth(
                new JComponent[]{btnOK, btnCancel, btnSelectAll, btnInvertSelection});
    }

    /**
     * Looks up each checked row's string in map, keeping row order; a string absent from map would
     * give a null entry, and with nothing checked the array is empty.
     */
    public Class[] getResult() {
        List selected = ((TableModelAdapter) table.getModel()).getSelected();
        Class[] result = new Class[selected.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (Class) map.get(selected.get(i));
        }
        return result;
    }

    /**
     * show blocks until close or the close box hides the modal dialog, so rc is read only after
     * the user has finished.
     */
    public boolean showDialog() {
        show();
        return rc;
    }

    /**
     * rc has to be set before hiding, because hiding is what lets showDialog return.
     */
    protected void close(boolean ok) {
        rc = ok;
        DlgClearCache_windowClosing();
    }

    /**
     * Checks every row; setValueAt fires an update only for rows that were not already checked.
     */
    private void btnSelectAll_actionPerformed() {
        TableModelAdapter model = (TableModelAdapter) table.getModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            model.setValueAt(new Boolean(true), i, 0);
        }
    }

    /**
     * Reads each row's check through getValueAt and writes back its negation, so every row changes
     * and fires one update.
     */
    private void btnInvertSelection_actionPerformed() {
        TableModelAdapter model = (TableModelAdapter) table.getModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            boolean selected = !((Boolean) model.getValueAt(i, 0)).booleanValue();
            model.setValueAt(new Boolean(selected), i, 0);
        }
    }

    /**
     * Only hides the dialog; the instance and its check state remain usable afterwards.
     */
    private void DlgClearCache_windowClosing() {
        setVisible(false);
    }

    private void initForm() {
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setShowGrid(false);
        // With the header removed, the column names in TableModelAdapter are never shown.
        table.setTableHeader(null);

        btnOK.setText(UIConstants.okButtonText);
        btnOK.setMnemonic(UIConstants.okButtonMnemonic);
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(true);
            }
        });

        btnCancel.setText(UIConstants.cancelButtonText);
        btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(false);
            }
        });

        btnSelectAll.setText("Select All");
        btnSelectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnSelectAll_actionPerformed();
            }
        });

        btnInvertSelection.setText("Invert Selection");
        btnInvertSelection.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnInvertSelection_actionPerformed();
            }
        });

        JPanel panelEast = new JPanel();
        panelEast.setLayout(new BoxLayout(panelEast, BoxLayout.Y_AXIS));
        panelEast.add(btnOK);
        panelEast.add(Box.createRigidArea(new Dimension(0, 8)));
        panelEast.add(btnCancel);
        // The glue takes the spare height, which keeps OK and Cancel at the top of the column and
        // Select All and Invert Selection at the bottom.
        panelEast.add(Box.createVerticalGlue());
        panelEast.add(btnSelectAll);
        panelEast.add(Box.createRigidArea(new Dimension(0, 8)));
        panelEast.add(btnInvertSelection);

        JPanel panelCenter = new JPanel();
        panelCenter.setLayout(new BorderLayout(11, 0));
        panelCenter.add(new JScrollPane(table), BorderLayout.CENTER);
        panelCenter.add(panelEast, BorderLayout.EAST);
        panelCenter.setBorder(UIConstants.dialogBorder);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panelCenter, BorderLayout.CENTER);
        // Pressing Enter in the dialog triggers OK, which calls close(true).
        getRootPane().setDefaultButton(btnOK);

        setTitle("Clear Cache");
        setVisible(false);
        setSize(436, 270);
        // The close box only hides the dialog and leaves rc unchanged.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                DlgClearCache_windowClosing();
            }
        });
    }

    /**
     * Sends this close path through close(false), so it reports the same outcome as Cancel.
     */
    protected void closeDialog() {
        close(false);
    }

    static {
        // Both the rows and map are built from this array, so adding a type here makes it
        // selectable and returnable by getResult.
        Class[] objects = new Class[]{
                AccessPrivilege.class,
                Account.class,
                ActivitySet.class,
                ActivitySetTask.class,
                AddOn.class,
                Application.class,
                Area.class,
                ATDefinition.class,
                BillOfMaterials.class,
                Carrier.class,
                CarrierClass.class,
                ChecklistDefinition.class,
                DataCollectionSet.class,
                DataDictionary.class,
                EditorTask.class,
                Site.class,
                Equipment.class,
                EquipmentClass.class,
                EventSheetHolder.class,
                FlexibleStateModel.class,
                FSMConfiguration.class,
                NamedFilter.class,
                DeAnzaForm.class,
                FormTask.class,
                Hierarchy.class,
                DsImage.class,
                LabelDataDefinition.class,
                LabelDesign.class,
                LibraryHolder.class,
                LDTemplate.class,
                LDTagSetDefinition.class,
                DsList.class,
                Locale.class,
                Location.class,
                MasterRecipe.class,
                DsMessages.class,
                Part.class,
                PartClass.class,
                ProcessBillOfMaterials.class,
                ProductionLine.class,
                ProductionQueue.class,
                ReportDataDefinition.class,
                ReportDesign.class,
                ResourceCondition.class,
                ResourceRoute.class,
                Route.class,
                Operation.class,
                SemanticProperty.class,
                SemanticPropertySet.class,
                Station.class,
                Subroutine.class,
                TaskGroup.class,
                TestDefinition.class,
                User.class,
                UserGroup.class,
                VPVersionConfiguration.class,
                WorkCenter.class,
                WorkCenterClass.class,
                WorkInstruction.class,
        };
        available = new String[objects.length];
        for (int i = 0; i < objects.length; i++) {
            // Each class's string from ClassUtility.getCollectionString serves as both its row
            // label and its key in map.
            available[i] = ClassUtility.getCollectionString(objects[i]);
            // If two classes gave the same string, the later put would replace the earlier one,
            // and both rows would return the later class.
            map.put(available[i], objects[i]);
        }
        // Utility.sort runs on available only after map is filled; map is keyed by string rather
        // than by index, so reordering the rows leaves the lookups intact.
        Utility.sort(available);
    }

    /**
     * Two-column model over a string array: column 0 is a per-row Boolean check held in selected,
     * and column 1 is the string; only the check column is editable.
     */
    class TableModelAdapter extends AbstractTableModel implements TableModel {

        /**
         * getColumnName reports these names, although initForm removes the table header.
         */
        String[] columns = {"Save", "Type"};
        String[] objects;
        boolean[] selected;

        TableModelAdapter(String[] objects) {
            this.objects = objects;
            // One flag per row, all starting false; a null array gives zero flags.
            selected = new boolean[objects != null ? objects.length : 0];
            for (int i = 0; i < selected.length; i++) {
                selected[i] = false;
            }
        }

        /**
         * Collects the strings of the checked rows in row order; getResult then turns them into
         * classes.
         */
        List getSelected() {
            Vector v = new Vector();
            for (int i = 0; i < selected.length; i++) {
                if (selected[i]) {
                    v.addElement(objects[i]);
                }
            }
            return v;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return columnIndex == 0;
        }

        /**
         * Reporting Boolean for column 0 makes JTable draw and edit that column as check boxes.
         */
        public Class getColumnClass(int columnIndex) {
            return columnIndex == 0 ? Boolean.class : String.class;
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int column) {
            return columns[column];
        }

        public int getRowCount() {
            return objects.length;
        }

        /**
         * Column 0 wraps the row's flag, column 1 returns the string, and any other column returns
         * null.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            String object = objects[rowIndex];
            switch (columnIndex) {
                case 0:
                    return new Boolean(selected[rowIndex]);
                case 1:
                    return object.toString();
                default:
                    return null;
            }
        }

        /**
         * Expects a Boolean. Only column 0 holds state, and an event fires only on a real change,
         * so setting a value equal to the current one is silent.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            boolean value = ((Boolean) aValue).booleanValue();
            if (columnIndex == 0 && selected[rowIndex] != value) {
                selected[rowIndex] = value;
                fireTableRowsUpdated(rowIndex, rowIndex);
            }
        }
    }
}
