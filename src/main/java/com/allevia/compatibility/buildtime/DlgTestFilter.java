/*
 * A modal Swing dialog for trying out a Filter. The user types column names in a text area and
 * edits parameter values in a table, then runs getCount, exec or getArrayData against the filter.
 * A successful action stores its output in result, sets rc to true and hides the dialog, so
 * showDialog, which blocks while the dialog is shown, returns true. A failing action reports the
 * exception to EventLog and leaves the dialog open. Column text that worked for getArrayData is
 * kept per filter class in a static map and restored the next time a dialog opens for that class.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterParameter;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class DlgTestFilter extends JBaseDialog {
    /**
     * Keyed by the filter's Class; the value is the column text from the last successful
     * getArrayData. It is shared by every instance of this dialog.
     */
    private static Hashtable map = new Hashtable();

    Filter filter = null;
    /**
     * Becomes true only through a successful test action. Cancel and closeDialog set it false, and
     * the window close button hides the dialog without changing it.
     */
    boolean rc = false;
    /**
     * Holds a Long from getCount, whatever exec returns, or Object[] {String[][] rows, String[]
     * columns} from getArrayData.
     */
    Object result = null;

    JTextArea textArea = new JTextArea();
    JTable table = new JTable();
    JTabbedPane tabbedPane = new JTabbedPane();

    JButton btnGetCount = new JButton();
    JButton btnExec = new JButton();
    JButton btnGetArrayData = new JButton();
    JButton btnCancel = new JButton();

    DlgTestFilter(Component parent, Filter filter) {
        // Uses parent as the owner if it is a Frame, otherwise its nearest Frame ancestor, which
        // is null when there is none.
        this((parent instanceof Frame ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent)),
                        true);

        this.filter = filter;
        setLocationRelativeTo(parent);

        // The model reads the filter's parameters on each call, so table edits go straight into
        // the filter's FilterParameter objects.
        table.setModel(new TableModelAdapter(filter));

        // With a null filter, nothing is restored and the text area starts empty.
        String s = filter != null ? (String)map.get(filter.getClass()) : null;
        if(s != null)
            textArea.setText(s);
    }

    private DlgTestFilter(Frame parent, boolean modal) {
        super(parent, modal);
        initForm();
        UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] {
                        btnGetCount, btnExec, btnGetArrayData, btnCancel
        });
    }

    public Object getResult() {
        return result;
    }

    public boolean showDialog() {
        // show() on a modal dialog returns only after setVisible(false), so rc already reflects
        // how the user left the dialog.
        show();
        return rc;
    }

    private void close(boolean rc) {
        this.rc = rc;
        DlgTestFilter_windowClosing();
    }

    private void DlgTestFilter_windowClosing() {
        setVisible(false);
    }

    /**
     * Runs only if the user answers Yes; any other answer, including closing the prompt, returns
     * without calling exec.
     */
    private void doExec() {
        if(JOptionPane.showConfirmDialog(this,
                        "Your unsaved changes might be lost by testing exec.\nAre you sure you want to proceed?",
                        "Continue?", JOptionPane.YES_NO_OPTION) != 0) {
            return;
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            result = filter.exec();
            close(true);
        } catch(Exception e) {
            EventLog.dispatchException(e, this, "doExec()");
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private void doGetArrayData() {
        // The text is split on newlines, spaces, tabs and commas, so "NAME, ID\nQTY" yields
        // {"NAME", "ID", "QTY"}.
        String columns[] = toArray(textArea.getText());
        if(columns == null || columns.length == 0) {
            JOptionPane.showMessageDialog(this, "No column(s) specified.", "Test GetArrayData",
                            JOptionPane.ERROR_MESSAGE);
            // Selects the Column(s) tab so the user lands where the missing input goes.
            tabbedPane.setSelectedIndex(0);
            return;
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            List list = filter.getArrayData(columns);
            // Turns each list element into one row: null becomes {""}, a String becomes a one-cell
            // row, and a String[] is used as is. For example, ["a", null, {"x","y"}] gives [["a"],
            // [""], ["x","y"]]. Any other element type leaves that row null, and a null list gives
            // zero rows.
            String rows[][] = new String[list != null ? list.size() : 0][];
            for(int i = 0; i < rows.length; i++) {
                Object obj = list.get(i);
                if(obj == null)
                    obj = new String();
                if(obj instanceof String)
                    rows[i] = new String[] {
                            (String)obj
                    };
                else if(obj instanceof String[])
                    rows[i] = (String[])obj;
            }

            result = new Object[] {
                    rows, columns
            };
            // The text is remembered only after getArrayData has succeeded, so column lists that
            // failed are not restored next time.
            map.put(filter.getClass(), textArea.getText());
            close(true);
        } catch(Exception e) {
            EventLog.dispatchException(e, this, "doGetArrayData()");
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private void doGetCount() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            // Boxes the count so that result always holds an Object.
            result = new Long(filter.getCount());
            close(true);
        } catch(Exception e) {
            EventLog.dispatchException(e, this, "doGetCount()");
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private String[] toArray(String s) {
        Vector v = new Vector();

        // StringTokenizer skips runs of delimiters, so input like "A,,  B" gives only "A" and "B"
        // and no empty tokens.
        for(StringTokenizer st = new StringTokenizer(s, "\n \t,"); st.hasMoreTokens();) {
            String token = (String)st.nextElement();
            if(token != null) {
                token.trim();
            }
            if(token.length() > 0)
                v.addElement(token);
        }

        return (String[]) Utility.toArray(String.class, v);
    }

    private void initForm() {
        table.setRowHeight(22);
        table.setColumnSelectionAllowed(false);
        // This Swing property commits a pending cell edit when the table loses focus, for example
        // when a button is clicked, so the typed value reaches the FilterParameter before the
        // action runs.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        tabbedPane.addTab("Column(s)", new JScrollPane(textArea));
        tabbedPane.addTab("Parameter(s)", new JScrollPane(table));
        tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);

        btnGetCount.setText("GetCount");
        btnGetCount.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DlgTestFilter.this.doGetCount();
            }
        });

        btnExec.setText("Exec");
        btnExec.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DlgTestFilter.this.doExec();
            }
        });

        btnGetArrayData.setText("GetArrayData");
        btnGetArrayData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DlgTestFilter.this.doGetArrayData();
            }
        });

        btnCancel.setText(UIConstants.cancelButtonText);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DlgTestFilter.this.close(false);
            }
        });

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(btnGetCount);
        panel.add(Box.createRigidArea(new Dimension(0, 8)));
        panel.add(btnExec);
        panel.add(Box.createRigidArea(new Dimension(0, 8)));
        panel.add(btnGetArrayData);
        panel.add(Box.createRigidArea(new Dimension(0, 8)));
        panel.add(btnCancel);
        panel.add(Box.createVerticalGlue());

        JPanel panel1 = new JPanel();
        panel1.setLayout(new BorderLayout(11, 0));
        panel1.add(tabbedPane, "Center");
        panel1.add(panel, "East");
        panel1.setBorder(UIConstants.dialogBorder);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel1, "Center");
        // Pressing Enter triggers Cancel, which closes the dialog with rc false instead of running
        // a filter call.
        getRootPane().setDefaultButton(btnCancel);
        setTitle("Test Filter");
        setVisible(false);
        setSize(544, 336);
        // The close box only hides the dialog and does not set rc, so showDialog returns the
        // current value of rc.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                DlgTestFilter.this.DlgTestFilter_windowClosing();
            }
        });
    }

    /**
     * Makes the base dialog's close hook end the dialog the same way as Cancel.
     */
    protected void closeDialog() {
        close(false);
    }

    /**
     * Shows one row per filter parameter, with the name in column 0 (read-only) and the value in
     * column 1 (editable).
     */
    class TableModelAdapter extends AbstractTableModel implements TableModel {
        String columns[] = {
                        "Parameter", "Value"
        };
        Filter filter;

        public TableModelAdapter(Filter filter1) {
            filter = filter1;
        }

        protected FilterParameter getObject(int i) {
            // Returns null for an out-of-range row instead of indexing the parameter list.
            return 0 <= i && i < getRowCount() ? (FilterParameter)filter.getParameters().get(i) : null;
        }

        public boolean isCellEditable(int i, int j) {
            return j != 0;
        }

        /**
         * The value column falls back to the parameter's default when no value has been set, so an
         * untouched row shows its default.
         */
        public Object getValueAt(int i, int j) {
            FilterParameter column = getObject(i);
            if(column != null)
                if(j == 0)
                    return column.getName();
                else if(j == 1)
                    return column.getValue() != null ? column.getValue() : column.getDefaultValue();
            return column;
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int i) {
            return columns[i];
        }

        public int getRowCount() {
            // Queried on each call rather than cached; a null filter gives an empty table.
            return filter != null ? filter.getParameters().size() : 0;
        }

        /**
         * Only column 1 is editable, so edits from the table reach setValue. Each edit is cast to
         * String and written straight into the parameter.
         */
        public void setValueAt(Object aobj, int i, int j) {
            FilterParameter column = getObject(i);
            if(column != null)
                if(j == 0)
                    column.setName((String)aobj);
                else if(j == 1)
                    column.setValue((String)aobj);
        }
    }
}
