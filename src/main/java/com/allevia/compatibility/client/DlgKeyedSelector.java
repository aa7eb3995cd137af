/*
 * Shows a modal dialog for picking one or several keyed objects of a given class. The table first
 * lists the object manager's cached objects, and after a search it lists the rows returned by a
 * filter. Table selection, double-click and typing in the name field all feed either a single
 * current result or, in multi-select mode, a results vector, and refresh writes that selection
 * back to the name field. The caller builds the dialog, calls showDialog, which blocks until OK,
 * Cancel or the window is closed, and then reads getResult or getResults, which resolve names or
 * objects to keyed objects through the object manager. Filters accepted in the search dialog are
 * stored per class name in a static map and reused by every later dialog for that class.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Listens to its own name field's document so that typing replaces the single-select result with
 * the typed text.
 */
public class DlgKeyedSelector extends JBaseDialog implements DocumentListener {

    /**
     * Static, so it is shared by every instance in the process; it maps a class name to the filter
     * data saved by the last accepted search for that class.
     */
    static Hashtable map = new Hashtable();
    ServerImpl server = ServerImpl.getDefaultServer();
    ObjectManager manager = null;

    Class type;
    /**
     * Built lazily by getFilter and kept for the life of this dialog, so repeated searches edit
     * the same filter.
     */
    Filter filter;
    /**
     * Set only by close, so closing the window with its close box leaves the previous value, which
     * is false on a new dialog.
     */
    boolean rc = false;
    /**
     * Holds the selected object, a String from a filter row if loading by key failed, or the text
     * typed in the name field.
     */
    Object result;
    /**
     * Used only in multi-select mode; the selection listener clears it before re-adding the
     * selected rows.
     */
    Vector results = new Vector();

    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();
    JButton btnSearch = new JButton();
    JTextField edName = new JTextField();
    JTable tObjects = new JTable();

    /**
     * Each row holds three values (object or name, description, key), but only two columns are
     * reported, so the key stays hidden in the JTable while doSelect can still read it from the
     * model at column 2.
     */
    class TableModelAdapter extends AbstractTableModel {

        String[] columns = { "Name", "Description" };
        Object[][] data;

        TableModelAdapter(Object[][] data) { this.data = data; }
        public boolean isCellEditable(int rowIndex, int columnIndex) { return false; }
        public int getColumnCount() { return columns.length; }
        public String getColumnName(int column) { return columns[column]; }
        /**
         * A null data array shows as an empty table instead of failing.
         */
        public int getRowCount() { return (data != null) ? data.length : 0; }

        public Object getValueAt(int rowIndex, int columnIndex) {
            return (data != null) ? data[rowIndex][columnIndex]: null;
        }
    }

    /**
     * Multi-select has to be switched on before select runs, otherwise a List value would be
     * stored whole as the single result rather than spread into results.
     */
    public DlgKeyedSelector(Component parent, Class type, Object value) {
        this(parent, type);
        if (value instanceof List) { setMultiSelect(true); }
        select(value);
    }

    public DlgKeyedSelector(Component parent, Class type) {
        // Uses the parent itself if it is a Frame, otherwise its nearest Frame ancestor; if there
        // is none the owner is null, and the dialog is always modal.
        this((parent instanceof Frame)
            ? (Frame)parent
            : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent), true);

            // Runs after initForm, so the table and search button already exist when setType fills
            // the model and toTableData may disable searching.
            setType(type);
            setLocationRelativeTo(parent);
            setTitle(ClassUtility.getDisplayName(type) + " Selector");
        }

        /**
         * Builds the widgets only; type, manager and table contents come from setType in the
         * public constructor.
         */
        private DlgKeyedSelector(Frame parent, boolean modal) {
            super(parent, modal);
            initForm();
            // Gives the three buttons the same width, that of the widest preferred size.
            UIUtilities.setMaximumWidthToMaximumPreferredWidth(
                new JComponent[] { btnOK, btnCancel, btnSearch });
        }

        /**
         * Each edit stores the field's whole current text, so a picked object becomes a String
         * that toKeyed later resolves by name.
         */
        public void insertUpdate(DocumentEvent e) { result = edName.getText(); }
        public void removeUpdate(DocumentEvent e) { result = edName.getText(); }
        public void changedUpdate(DocumentEvent e) { result = edName.getText(); }

        /**
         * Loads the table from the manager's cached objects only; the server is not queried until
         * a search is accepted.
         */
        private void setType(Class type) {
            this.type = type;
            manager = server.getObjectManager(type);
            List list = Utility.sort(manager.getCachedObjects());

            // For ATDefinition the cached list is rebuilt without dependent definitions before
            // sorting, so those never appear in the initial table.
            if (type == ATDefinition.class) {
                List result = new ArrayList();
                for (int i = 0;i < manager.getCachedObjects().size();i++) {
                    ATDefinition attr = (ATDefinition)manager.getCachedObjects().get(i);
                    if(attr.isDependent()){
                        continue;
                    }
                    result.add(attr);
                }
                list = Utility.sort(result);

                Object object = null;
            }

            // One row per cached object, with the object itself in column 0, so doSelect can use
            // it directly without a key lookup.
            Object[][] data = new Object[list.size()][];
            for (int i = 0;i < data.length;i++) {
                data[i] = toTableData((Keyed)list.get(i));
            }
            tObjects.setModel(new TableModelAdapter(data));
        }

        /**
         * Mirrors the current selection into the name field: a formatted list in multi-select
         * mode, otherwise the result's text.
         */
        private void refresh() {
            // Detached first so that setText does not fire the listener and replace result with
            // its own string form.
            edName.getDocument().removeDocumentListener(this);
            if (getMultiSelect()) {
                edName.setText(format(results));
            }
            else if (result != null) {
                edName.setText((result instanceof String)
                    ? (String)result
                    : result.toString());
                }
                // Reattached in every case, including when the single result is null and the text
                // is left unchanged.
                edName.getDocument().addDocumentListener(this);
            }

            /**
             * Column 0 holds the object, whose toString the table shows as its name, and column 2
             * holds its key boxed as a Long.
             */
            private Object[] toTableData(Keyed object) {
                String description = null;
                if (object instanceof Hierarchy) {
                    description = ((Hierarchy)object).getDescription();
                }
                else if (object instanceof Label) {
                    description = ((Label)object).getName();
                }
                else if (object instanceof UDADefinition) {
                    description = "UDA Definition for " + ((UDADefinition)object).getName();
                    // A UDADefinition row disables searching for the whole dialog as a side effect
                    // of building the row.
                    btnSearch.setEnabled(false);
                }
                else if (object instanceof Categorical) {
                    description = ((Categorical)object).getDescription();
                }
                return new Object[] {
                    object,
                    description,
                    new Long(object.getKey())
                };
            }

            /**
             * An empty or null vector gives "", one value gives its plain text, and several give a
             * bracketed list, e.g. values A and B fill the buffer as "A, B, ", the trailing ", "
             * is cut, and the result is "[A, B]".
             */
            private String format(Vector values) {
                if ((values == null) || values.isEmpty()) { return ""; }
                if (values.size() == 1) {
                    Object value = values.get(0);
                    return (value != null) ? value.toString() : "";
                }

                StringBuffer buffer = new StringBuffer();
                for (int i = 0;i < values.size();i++) {
                    Object value = values.get(i);
                    buffer.append((value != null) ? value.toString():"");
                    buffer.append(", ");
                }
                return "[" + buffer.substring(0, buffer.length() - 2) + "]";
            }

            private String format(String name, String revision) {
                // A NOT_VERSIONED revision shows the bare name; any other revision is combined
                // with the name by the client utility.
                if ("NOT_VERSIONED".equals(revision)) { return name; }
                return AbstractClient.Utility.format(name, revision);
            }

            /**
             * Uses the filter data saved for this class name if any, otherwise a fresh filter
             * limited to 100 rows with an ordering picked by class.
             */
            private Filter getFilter() {
                if (this.filter == null) {

                    DFilter data = (DFilter)map.get(type.getName());
                    if (data != null) {
                        filter = FilterSupport.createFilter(data, server);
                    }
                    else {
                        filter = FilterSupport.createFilter(type, server);
                        // The row cap applies only to new filters; a restored filter keeps
                        // whatever settings were saved with it.
                        filter.setMaxRows(100);
                        if (type == BillOfMaterials.class) {
                            filter.addOrderBy((short) 9, (short) 1);
                            }
                            else if (type == Part.class) {
                                filter.addOrderBy((short) 9, (short) 1);
                            }
                            else if (type == ProcessBillOfMaterials.class) {
                                filter.addOrderBy((short) 9, (short) 1);
                            }
                            else if (type == ProcessBillOfMaterials.class) {
                                filter.addOrderBy((short) 9, (short) 1);
                            }
                            else if (type == LabelDesign.class) {
                                filter.addOrderBy((short) 9, (short) 1);
                            }
                            else if (type == ReportDataDefinition.class) {
                                filter.addOrderBy((short) 9, (short) 1);
                            }
                            else if (type == ReportDesign.class) {
                                filter.addOrderBy((short) 9, (short) 1);
                            }
                            else {
                                // Every class not matched above gets this fallback ordering.
                                filter.addOrderBy((short) 3, (short) 1);
                            }
                        }
                    }
                    return filter;
                }

                /**
                 * Runs the filter and turns each returned row into the same three-value row layout
                 * that setType uses.
                 */
                protected Object[][] getObjectAttributes() {
                    Object[][] data = null;
                    try {
                        Filter filter = getFilter();
                        String[] columns = FilterUtility.getDisplayColumns(type);
                        // With display columns defined the filter returns String arrays, otherwise
                        // whole objects.
                        List list = (columns != null) ? filter.getArrayData(columns) : filter.exec();
                        data = new Object[list.size()][];
                        for (int i = 0;i < data.length;i++) {
                            Object object = list.get(i);
                            if (object instanceof Keyed) {
                                data[i] = toTableData((Keyed)object);
                            }
                            else if (object instanceof String[]) {
                                String[] s = (String[])object;
                                // Two fields are name and key, so the name doubles as description;
                                // three are name, description and key; four add a revision after
                                // the name, which format(name, revision) merges. Rows of any other
                                // length stay null.
                                if (s.length == 2) {
                                    data[i] = new Object[] { s[0], s[0], Long.valueOf(s[1]) };
                                }
                                else if (s.length == 3) {
                                    data[i] = new Object[] { s[0], s[1], Long.valueOf(s[2]) };
                                }
                                else if (s.length == 4) {
                                    data[i] = new Object[] { format(s[0], s[1]), s[2], Long.valueOf(s[3]) };
                                }
                            }
                        }
                    }
                    catch(Exception ex) {
                        // Failures are logged, not thrown; an exception after allocation returns
                        // the partly filled array.
                        EventLog.dispatchException(ex, this, "getObjectAttributes("  + Utility.stripClassName(type.getName()) + ")");
                    }
                    // If no data was built, an empty array is returned so the table model is never
                    // left without rows.
                    return (data != null) ? data : new Object[0][0];
                }

                /**
                 * More than three display columns means rows carry a revision, which matches the
                 * four-field case in getObjectAttributes.
                 */
                private boolean isVersioned(Class classType) {
                    String[] columns = FilterUtility.getDisplayColumns(classType);
                    return (columns != null) && (columns.length > 3);
                }

                /**
                 * Returns null for null, for an empty String, for any other type, or when the
                 * manager lookup fails.
                 */
                private Keyed toKeyed(Object result) {
                    Keyed keyed = null;
                    if (result instanceof Keyed) {
                        keyed = (Keyed)result;

                    }
                    else if (result instanceof String) {
                        String text = (String)result;
                        if (text.length() != 0) {

                            // For versioned classes typed text is split at its last dot into name
                            // and revision, e.g. "PUMP.B" becomes concat("PUMP", "B") before the
                            // lookup.
                            if (isVersioned(type)) {
                                String DELIMITER = ".";
                                int i = text.lastIndexOf(DELIMITER);
                                if (i != -1) {
                                    text = AbstractClient.Utility.concat(text.substring(0, i), text.substring(i + DELIMITER.length()));
                                }
                            }
                            try {
                                keyed = manager.getObject(text);
                            }
                            catch(Exception ex) {
                                EventLog.dispatchException(ex, this, "toKeyed(" + text + ")");
                            }
                        }
                    }
                    return keyed;
                }

                public Keyed getResult() {
                    return toKeyed(result);
                }

                /**
                 * Entries that cannot be resolved come back as nulls in the array, so its length
                 * always equals the number of selected values.
                 */
                public Keyed[] getResults() {
                    Keyed[] data = new Keyed[results.size()];
                    for (int i = 0;i < results.size();i++) {
                        data[i] = toKeyed(results.get(i));
                    }
                    return data;
                }

                /**
                 * show blocks until the modal dialog is hidden, so rc already reflects OK or
                 * Cancel when it is returned.
                 */
                public boolean showDialog() {
                    show();
                    return rc;
                }

                /**
                 * rc is stored before hiding, because hiding releases the blocked showDialog call.
                 */
                private void close(boolean ok) {
                    rc = ok;
                    DlgKeyedSelector_windowClosing();
                }

                private void DlgKeyedSelector_windowClosing() {
                    setVisible(false);
                }

                /**
                 * Rows from filter arrays hold a String name in column 0, so the real object is
                 * loaded by the key in column 2; if that fails the String itself is selected.
                 */
                private void doSelect(int row) {
                    Object value = tObjects.getModel().getValueAt(row, 0);
                    if (value instanceof String) {
                        try {
                            long key = ((Number)tObjects.getModel().getValueAt(row, 2)).longValue();
                            value = manager.getObject(key);
                        }
                        catch(Exception ex) {
                            EventLog.logException(ex, this, "doSelect(" + value + ")");
                        }
                    }
                    select(value);
                }

                /**
                 * In single mode the value replaces result; in multi mode values are appended
                 * without duplicates, then the name field is refreshed.
                 */
                private void select(Object value) {
                    if (!getMultiSelect()) {
                        result = value;
                    }
                    else if (value instanceof List) {
                        for (ListIterator i = ((List)value).listIterator();i.hasNext();) {
                            Object object = i.next();
                            if ((value != null) && !results.contains(object)) {
                                results.add(object);
                            }
                        }
                    }
                    else if ((value != null) && !results.contains(value)) {
                        results.add(value);
                    }
                    refresh();
                }

                /**
                 * The table and saved filter change only when the editor is accepted; the editor
                 * is disposed either way.
                 */
                private void doSearch() {
                    DlgFilterEditor dlg = new DlgFilterEditor(this, getFilter());
                    if (dlg.showDialog()) {
                        tObjects.setModel(new TableModelAdapter(getObjectAttributes()));
                        // Saving under the class name makes later dialogs for this class start
                        // from the same filter.
                        map.put(type.getName(), FilterSupport.getData(getFilter()));
                    }
                    dlg.dispose();
                }

                private boolean getMultiSelect() {
                    // Zero is SINGLE_SELECTION, so both interval modes count as multi-select.
                    return tObjects.getSelectionModel().getSelectionMode() != 0;
                }

                public void setMultiSelect(boolean multi) {
                    tObjects.setSelectionMode(multi ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
                    // The name field is disabled in multi-select mode, since typed text only ever
                    // feeds the single result.
                    edName.setEnabled(!multi);
                }

                private void initForm() {
                    tObjects.setRowHeight(22);
                    tObjects.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                    // Acts only once the selection stops adjusting, then rebuilds the selection
                    // from every selected index between the lowest and highest.
                    tObjects.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                        public void valueChanged(ListSelectionEvent e) {
                            if (!e.getValueIsAdjusting()) {
                                ListSelectionModel lsm = (ListSelectionModel)e.getSource();

                                if (!lsm.isSelectionEmpty()) {
                                    int min = lsm.getMinSelectionIndex();
                                    int max = lsm.getMaxSelectionIndex();

                                    // Cleared first so that deselected rows drop out of results;
                                    // in single mode doSelect just replaces result.
                                    results.removeAllElements();
                                    for (int i = min;i <= max;i++) {
                                        if (lsm.isSelectedIndex(i)) {
                                            doSelect(i);
                                        }
                                    }
                                }
                            }
                        }
                    });

                    // Double-clicking a row selects it and closes the dialog as if OK had been
                    // pressed.
                    tObjects.addMouseListener(new MouseAdapter() {
                        public void mouseClicked(final MouseEvent event) {
                            if (event.getClickCount() > 1) {
                                int row = tObjects.rowAtPoint(new Point(event.getX(), event.getY()));
                                if (row >= 0) {
                                    doSelect(row);
                                    close(true);
                                }
                            }
                        }
                    });
                    // Attached once here; afterwards only refresh removes and restores it around
                    // its own setText.
                    edName.getDocument().addDocumentListener(this);

                    JPanel p1 = new JPanel();
                    p1.setLayout(new BoxLayout(p1, BoxLayout.X_AXIS));
                    p1.add(new JLabel("Name:"));
                    p1.add(Box.createRigidArea(new Dimension(8, 0)));
                    p1.add(edName);

                    JPanel p2 = new JPanel();
                    p2.setLayout(new BorderLayout(0, 11));
                    p2.add(p1, BorderLayout.NORTH);
                    p2.add(new JScrollPane(tObjects), BorderLayout.CENTER);

                    btnOK.setText(UIConstants.okButtonText);
                    btnOK.setMnemonic(UIConstants.okButtonMnemonic);
                    btnOK.addActionListener(new ActionListener() { public void actionPerformed(final ActionEvent event) {
                        close(true);
                    }
                });
                btnCancel.setText(UIConstants.cancelButtonText);
                btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
                btnCancel.addActionListener(new ActionListener() { public void actionPerformed(final ActionEvent event) {
                    close(false);
                }
            });
            btnSearch.setText("Search...");
            btnSearch.addActionListener(new ActionListener() { public void actionPerformed(final ActionEvent event) {
                doSearch();
            }
        });

        JPanel p3 = new JPanel();
        p3.setLayout(new BoxLayout(p3, BoxLayout.Y_AXIS));
        p3.add(btnOK);
        p3.add(Box.createRigidArea(new Dimension(0, 8)));
        p3.add(btnCancel);
        // Glue above and below the search button keeps it apart from OK and Cancel as the dialog
        // grows.
        p3.add(Box.createVerticalGlue());
        p3.add(btnSearch);
        p3.add(Box.createVerticalGlue());

        JPanel p4 = new JPanel();
        p4.setLayout(new BorderLayout(11, 0));
        p4.add(p2, BorderLayout.CENTER);
        p4.add(p3, BorderLayout.EAST);
        p4.setBorder(UIConstants.dialogBorder);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(p4, BorderLayout.CENTER);

        // Enter in the dialog presses OK, which closes it with rc true.
        getRootPane().setDefaultButton(btnOK);
        setTitle("Object Selector");
        setVisible(false);
        setSize(485, 300);

        addWindowListener(new WindowAdapter() {
            // The close box hides the dialog without touching rc.
            public void windowClosing(final WindowEvent e) { DlgKeyedSelector_windowClosing(); }
        });
    }

    /**
     * Treated as a cancel, so rc becomes false.
     */
    protected void closeDialog()
    {
        close(false);
    }
}
