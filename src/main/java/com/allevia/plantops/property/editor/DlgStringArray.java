/*
 * Modal dialog that edits an array of values in a single-column table, one row per element. The
 * table model keeps the array passed to the constructor and writes each cell edit straight into
 * it. getResult returns that same array, so the caller's array already holds the edits whether OK
 * or Cancel was chosen. OK and Cancel differ only in the rc value that showDialog returns.
 */
package com.allevia.plantops.property.editor;

import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

class DlgStringArray extends JBaseDialog {

    boolean rc = false;

    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();
    JTable table = new JTable();
    JPanel pButton = new JPanel();
    JPanel panel = new JPanel();

DlgStringArray(Component owner, Object[] values) {
    // If owner is not a Frame, its nearest Frame ancestor is used, which may be null.
    this(owner instanceof Frame ? (Frame)owner : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, owner), true);
    setLocationRelativeTo(owner);
    // Replaces the empty default model the table was created with; the table settings made in
    // initForm are kept.
    table.setModel(new TableModelAdapter(values));
}

private DlgStringArray(Frame owner, boolean modal) {
    super(owner, modal);

    initForm();
}

public Object[] getResult() {
    // The same array object that was passed in, or null when null was passed.
    return ((TableModelAdapter)table.getModel()).values;
}

public boolean showDialog() {
    show();
    return rc;
}

private void close(boolean rc) {
    this.rc = rc;
    DlgStringArray_windowClosing();
}

private void DlgStringArray_windowClosing() {
    setVisible(false);
}

private void initForm() {
    /*-------------------------------- Buttons --------------------------------*/
    btnOK.setText(UIConstants.okButtonText);
    btnOK.setMnemonic(UIConstants.okButtonMnemonic);
    btnOK.addActionListener(
        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(true);
            }
        }
    );

    btnCancel.setText(UIConstants.cancelButtonText);
    btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
    btnCancel.addActionListener(
        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(false);
            }
        }
    );

    /*-------------------------------- Layout --------------------------------*/
    table.setTableHeader(null);
    table.setRowHeight(22);
    // Swing client property that ends a cell edit in progress when the table loses focus, so text
    // still being typed reaches the model when OK is clicked.
    table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

    pButton.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
    pButton.add(btnOK);
    pButton.add(btnCancel);

    /*-------------------------------- Panel --------------------------------*/
    panel.setLayout(new BorderLayout(0, 11));
    panel.add(new JScrollPane(table), BorderLayout.CENTER);
    panel.add(pButton, BorderLayout.SOUTH);
    panel.setBorder(UIConstants.dialogBorder);

    /*-------------------------------- Form --------------------------------*/
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panel, BorderLayout.CENTER);
    getRootPane().setDefaultButton(btnOK);

    setTitle("String[]");

    setVisible(false);
    setSize(250, 405);

    addWindowListener(
        new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                DlgStringArray_windowClosing();
            }
        }
    );

}

    protected void closeDialog() {
        // Treated as Cancel: rc becomes false before the dialog hides.
        close(false);
    }

class TableModelAdapter extends AbstractTableModel {

    String[] columns = { "Property" };

    /**
     * Shared with the caller. The row count is fixed at the array's length, because rows cannot be
     * added or removed.
     */
    Object[] values;

    TableModelAdapter(Object[] values) {
        this.values = values;
    }

    /**
     * A null array yields zero rows, and these null checks keep the model empty instead of
     * failing.
     */
    public Object getValueAt(int row, int column) { return values != null ? values[row] : null; }
    public int getColumnCount() { return columns.length; }
    public String getColumnName(int column) { return columns[column]; }
    public int getRowCount() { return values != null ? values.length : 0; }
    public boolean isCellEditable(int row, int column) { return true; }
    /**
     * Writes the edited value into the caller's array at that row's index.
     */
    public void setValueAt(Object aValue, int row, int column) { if (values != null) values[row] = aValue; }
}

}
