/*
 * Modal dialog that edits a security mask string, one character per class type, through a table of
 * checkboxes. The table model lists the classes from ISecurityMask.CLASS_MAP, leaving out
 * DataDictionaryClass, sorts them by display name and maps each one to the character index stored
 * with it. Reads and writes go straight to the shared result string. The characters 'W', 'R' and
 * '-' show as the Read/Write, Read and No Access columns, and checking a box rewrites that
 * character. OK and Cancel only set rc through close; getResult returns the current result
 * whatever rc holds.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.ClassUtility;
import com.allevia.compatibility.client.DataDictionaryClass;
import com.allevia.compatibility.client.ISecurityMask;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;
import com.talvaria.operationalreporting.I18NUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class DlgSecurityMask extends JBaseDialog {

    boolean rc = false;

    /**
     * Mask being edited; the table model reads it and replaces it character by character, at the
     * index each class maps to.
     */
    String result;
    private ServerImpl serverImpl;

    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();
    /**
     * Field initializers run after super but before the constructor body, so this model is built
     * before serverImpl is assigned, and its constructor sets serverImpl itself.
     */
    JTable table = new JTable(new TableModelAdapter());

public DlgSecurityMask(Component component, String mask, ServerImpl server) {
    this(component instanceof Frame
        ? (Frame)component
        : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, component)
        , true, server);
    setLocationRelativeTo(component);

    // A null mask falls back to the first default mask. It is assigned after initForm, which works
    // because the table reads result only when it renders, and the dialog is not visible until
    // showDialog.
    result = mask != null ? mask : ISecurityMask.DEFAULT_MASK[0];
}

private DlgSecurityMask(Frame owner, boolean modal, ServerImpl server) {
    super(owner, modal);

    // Replaces the default server that the table model stored while the table field was
    // initialised. The button and title labels therefore use the caller's server, while the column
    // headers were already built with the default one.
    this.serverImpl = server;
    initForm();

    UIUtilities.setMaximumWidthToMaximumPreferredWidth(
        new JComponent[] { btnOK, btnCancel });
}

/**
 * Returns result as it stands, even after Cancel, since each edit changes it immediately.
 */
public String[] getResult() {
    return new String[] { result };
}

public boolean showDialog() {
    show();
    return rc;
}

private void close(boolean rc) {
    this.rc = rc;
    DlgSecurityMask_windowClosing();
}

private void DlgSecurityMask_windowClosing() {
    setVisible(false);
}

private void initForm() {
    /*-------------------------------- Buttons --------------------------------*/
    btnOK.setText(I18NUtility.getUILabel(serverImpl,
            "OK", UIConstants.okButtonText));
    btnOK.setMnemonic(UIConstants.okButtonMnemonic);
    btnOK.addActionListener(
        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(true);
            }
        }
    );

    btnCancel.setText(I18NUtility.getUILabel(serverImpl,
            "CANCEL", UIConstants.cancelButtonText));
    btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
    btnCancel.addActionListener(
        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(false);
            }
        }
    );

    /*-------------------------------- Layout --------------------------------*/
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.add(new JScrollPane(table));

    JPanel pButton = new JPanel();
    pButton.setLayout(new BoxLayout(pButton, BoxLayout.Y_AXIS));
    pButton.add(btnOK);
    pButton.add(Box.createRigidArea(new Dimension(0, 8)));
    pButton.add(btnCancel);
    pButton.add(Box.createVerticalGlue());

    /*-------------------------------- Panel --------------------------------*/
    JPanel panel1 = new JPanel();
    panel1.setLayout(new BorderLayout(11, 0));
    panel1.add(panel, BorderLayout.CENTER);
    panel1.add(pButton, BorderLayout.EAST);
    panel1.setBorder(UIConstants.dialogBorder);

    /*-------------------------------- Form --------------------------------*/
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panel1, BorderLayout.CENTER);
    getRootPane().setDefaultButton(btnOK);

    setTitle(I18NUtility.getUILabel(serverImpl,
            "SECURITY_MASK", UIConstants.Security_Mask));

    setVisible(false);
    setSize(525, 325);

    addWindowListener(
        new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                DlgSecurityMask_windowClosing();
            }
        }
    );

}

    protected void closeDialog() {
        close(false);
    }

class TableModelAdapter extends AbstractTableModel implements TableModel {

    String[]   columns;
    /**
     * Maps each class to its mask index, taken from CLASS_MAP; a class listed twice keeps the
     * index of its later entry.
     */
    Hashtable  map = new Hashtable();
    /**
     * Keys of map sorted by display name; row i of the table is types.get(i).
     */
    List       types;

TableModelAdapter() {
    serverImpl = com.allevia.compatibility.manager.ServerImpl.getDefaultServer();
    columns = new String[] {

        I18NUtility.getUILabel(serverImpl, 
                "TYPE", UIConstants.Type),
        I18NUtility.getUILabel(serverImpl, 
                "READ_OR_WRITE", UIConstants.Read_OR_Write),
        I18NUtility.getUILabel(serverImpl, 
                "READ", UIConstants.Read),
        I18NUtility.getUILabel(serverImpl, 
                "NO_ACCESS", UIConstants.No_Access),

    };

    /* Remove DataDictionary from list */
    for (int i = 0; i < ISecurityMask.CLASS_MAP.length; i++) {

        Object[] entry = ISecurityMask.CLASS_MAP[i];

        // Identity comparison of Class objects; only the DataDictionaryClass entry is skipped, so
        // its mask character is never shown or changed here.
        if (entry[0] != DataDictionaryClass.class) {

            map.put(entry[0], entry[1]);
        }
    }

    types = Utility.toList(map.keys());

    Collections.sort(types,
        new Comparator() {
            public int compare(Object o1, Object o2) {
                // Case-insensitive, so display names "alarm" and "Batch" sort as alarm before
                // Batch.
                return String.CASE_INSENSITIVE_ORDER.compare(
                    getClassName((Class)o1), getClassName((Class)o2));
            }
        });

}

private String getClassName(Class clazz) {
    return (ClassUtility.getDisplayName(clazz));
}

public boolean isCellEditable(int row, int column) {
    // Only the type name column is read-only; the three access columns can be edited.
    return column != 0 ? true : false;
}

public Class getColumnClass(int column) {
    // With a Boolean column class, JTable renders and edits columns 1 to 3 as checkboxes.
    return column != 0 ? Boolean.class : String.class;
}

public int getColumnCount() {
    return columns.length;
}

public String getColumnName(int column) {
    return columns[column];
}

public int getRowCount() {
    return types.size();
}

public Object getValueAt(int row, int column) {
    Class  clazz = (Class)types.get(row);
    // Example: if the row's class maps to 2 and result is "-RW", c is 'W', so column 1 shows
    // checked and columns 2 and 3 unchecked. result must be longer than every index in map, or
    // charAt throws StringIndexOutOfBoundsException.
    int    ndx = ((Number)map.get(clazz)).intValue();
    char   c = result.charAt(ndx);

    switch (column) {

        case 0  : return getClassName(clazz);
        case 1  : return new Boolean(c == 'W');
        case 2  : return new Boolean(c == 'R');
        case 3  : return new Boolean(c == '-');
        // Not reached for this four-column model.
        default : return null;
    }
}


/**
 * Only a checked cell changes the mask; the access columns act like radio buttons.
 */
public void setValueAt(Object aValue, int row, int column) {
    Class  clazz = (Class)types.get(row);
    int    ndx = ((Number)map.get(clazz)).intValue();

    // Unchecking a box changes nothing, so a checked column is cleared only by checking another
    // column in the same row.
    if (((Boolean)aValue).booleanValue()) {

        // Strings are immutable, so the character is replaced in a copy and result is reassigned.
        char[]  buffer = result.toCharArray();

        switch (column) {

            case 1  : buffer[ndx] = 'W'; break;
            case 2  : buffer[ndx] = 'R'; break;
            case 3  : buffer[ndx] = '-'; break;
        }

        result = String.valueOf(buffer);
        // Repaints the whole row so the other two checkboxes follow the new character and clear.
        fireTableRowsUpdated(row, row);
    }
}

}

}
