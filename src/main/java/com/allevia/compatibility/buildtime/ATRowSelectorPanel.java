package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.ATColumnDefinition;
import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRow;
import com.allevia.compatibility.client.ATRowFilter;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * A dialog view for selecting array table rows.
 * Select rows from the specified array table.
 */
public class ATRowSelectorPanel extends JPanel {
    /**
     * The array table whose rows are shown; it is set by selecting a name in the list.
     */
    ATDefinition selected = null;
    ServerImpl server = null;
    ObjectManager manager = null;
    Object result = null;

    /**
     * One filter per array table, so criteria edited for a table are kept when the user switches
     * tables and comes back.
     */
    Hashtable mapFilter = new Hashtable(); // map ATDefinition to filter
    JList lAvailables = new JList(); // available object list
    JTable table = new JTable(); // search result list
    FilterControl filterControl = new FilterControl(); // filter editor
    JButton btnRefresh = new JButton("Refresh"); // 'Refresh' button

    /**
     * View the object exploring view.
     *
     * @param parent the parent UI component
     * @param title  the title to be shown on a dialog
     * @param server the server
     * @param rows   a List object for selected rows
     * @param multi  true allow multiple selection, false otherwise
     * @return the selected object or null
     */
    public static Object showDialog(Component parent, String title, ServerImpl server, List<ATRow> rows, boolean multi) {
        // get all available types
        Vector objectList = new Vector();
        // If the table names cannot be fetched, the dialog still opens with an empty list.
        try {
            Filter filter = FilterFactory.createFilter(server, ATDefinition.class);
            objectList = filter.getArrayData(new String[]{"APP_TABLE.at_name"});
        } catch (Throwable e) {
            EventLog.logException(e, ATRowSelectorPanel.class, "showDialog(...)");
        }

        return showDialog(parent, title, new ATRowSelectorPanel(server, objectList, rows, multi));
    }

    /**
     * View the object exploring view.
     *
     * @param parent    the parent UI component
     * @param title     the title to be shown on a dialog
     * @param server    the server
     * @param atname    the array table name
     * @param rows      a List object for selected objects
     * @param multiBool allow multiple selection
     * @return the selected object or null
     */
    public static Object showDialog(Component parent, String title, ServerImpl server, String atname, List<ATRow> rows, boolean multiBool) {

        return showDialog(parent, title, new ATRowSelectorPanel(server, atname, rows, multiBool));
    }


    /**
     * View the object exploring view.
     *
     * @param parent the parent UI component
     * @param title  the title to be shown on a dialog
     * @param server the server
     * @param rows   a List object for selected objects
     * @return the selected object or null
     */
    public static Object showDialog(Component parent, String title, ServerImpl server, List<ATRow> rows) {
        return showDialog(parent, title, server, rows, false);
    }

    /**
     * View the object exploring view.
     *
     * @param parent    the parent UI component
     * @param title     the title to be shown on a dialog
     * @param server    the server
     * @param atName    the array table name
     * @param rows      a List object for selected objects
     * @return the selected object or null
     */
    public static Object showDialog(Component parent, String title, ServerImpl server, String atName, List<ATRow> rows) {
        return showDialog(parent, title, server, atName, rows, false);
    }

    /**
     * Show the given selector panel in a dialog.
     */
    private static Object showDialog(Component parent, String title, final ATRowSelectorPanel panel) {
        // The width and height are the initial size only; the listener below makes the dialog
        // resizable.
        panel.setPreferredSize(new Dimension(647, 400));

        // make the dialog be resizable
        panel.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent event) {
                // Deferred because the ancestor JDialog is not yet reachable when the panel is
                // first added to the option pane.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        final JDialog dlg = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, panel);
                        if (dlg != null) {
                            dlg.setResizable(true);
                        }
                    }
                });
            }

            public void ancestorMoved(AncestorEvent event) {
            }

            public void ancestorRemoved(AncestorEvent event) {
            }
        });

        // This statement makes the JOptionPane closed if double-click an object
        // in the list view.
        if (panel.table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
            panel.table.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    if (evt.getClickCount() > 1) {
                        JDialog dlg = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, panel);
                        JButton btn = (dlg != null ? dlg.getRootPane().getDefaultButton() : null);
                        if (btn != null) {
                            btn.doClick();
                        }
                    }
                }
            });
        }

        // show the selection dialog
        if (JOptionPane.showOptionDialog(parent, panel, title,
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null) ==
                JOptionPane.OK_OPTION)
            return panel.getResult();
        else
            return null;
    }

    /**
     * Constructor #2
     *
     * @param server a server object
     * @param rows   all selected rows which defaulting selection
     * @param multi  true allow multiple selection
     */
    private ATRowSelectorPanel(ServerImpl server, Vector objectList, List<ATRow> rows, boolean multi) {
        // Runs initForm first, so the selection listener is in place when the initial selection
        // below calls setSelected.
        this();
        this.server = server;

        if (multi) {
            this.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }

        this.lAvailables.setListData(objectList);
        if (rows != null && !rows.isEmpty()) {

            // The first row's table is selected, which sets selected before show builds the column
            // model from it.
            String name = rows.get(0).getATDefinition().getName();
            this.lAvailables.setSelectedValue(name, true); // initial selection

            // show initial rows
            show(rows);
            // Selects every initial row; in single-selection mode this leaves only the last row
            // selected.
            table.getSelectionModel().setSelectionInterval(0, rows.size() - 1);

        }
    }

    /**
     * Constructor #3
     *
     * @param server a server object
     * @param atName the array table name
     * @param rows   all selected rows which defaulting selection
     * @param multi  true allow multiple selection
     */
    private ATRowSelectorPanel(ServerImpl server, String atName, List<ATRow> rows, boolean multi) {
        this();
        this.server = server;

        if (multi) {
            this.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }

        // The list holds only this table, so the user cannot switch to another one.
        this.lAvailables.setListData(new String[]{atName});
        this.lAvailables.setSelectedValue(atName, true); // initial selection

        // show initial rows
        if (rows != null && !rows.isEmpty()) {
            show(rows);
            table.getSelectionModel().setSelectionInterval(0, rows.size() - 1);

        }
    }


    /**
     * Constructor
     */
    private ATRowSelectorPanel() {
        initForm();
    }

    /**
     * Set a selected object for search.
     *
     * @param obj a selected object (ATDefinition object or array table name (String))
     */
    private void setSelected(Object obj) {
        // A name that cannot be resolved is logged; selected and the filter editor then keep their
        // previous state.
        if (obj instanceof String) {
            try {
                obj = server.getATDefinitionManager().getObject((String) obj);
            } catch (Throwable e) {
                EventLog.logException(e, this, "setSelected(" + obj + ")");
            }
        }
        if (obj instanceof ATDefinition) {
            this.selected = (ATDefinition) obj;
            this.filterControl.setObject(getFilter());
        }
    }

    /**
     * Set the search result
     *
     * @param result the search result
     */
    public void setResult(Object result) {
        this.result = result;
    }

    /**
     * Get the search result
     *
     * @return the selected ATRow, a List of selected ATRows, or null
     */
    public Object getResult() {
        // get the selected rows
        if (table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
            // Column -1 is handled by TableModelAdapter and returns the whole ATRow instead of a
            // cell value.
            int nrow = table.getSelectedRow();
            if (nrow != -1)
                return table.getModel().getValueAt(nrow, -1);
        } else {
            int[] nrows = table.getSelectedRows();
            if (nrows != null && nrows.length > 0) {
                List vec = new Vector(nrows.length);
                for (int i = 0; i < nrows.length; i++)
                    vec.add(table.getModel().getValueAt(nrows[i], -1));
                return vec;
            }
        }

        return null;
    }

    /**
     * Get array table filter for the currently selected object.
     *
     * @return a filter object
     */
    private Filter getFilter() {
        // search cached filter for the result
        Filter filter = (Filter) mapFilter.get(selected);
        // Filters are created lazily and cached; a null selected would fail here, so this is only
        // reached after an ATDefinition has been set.
        if (filter == null) {
            filter = new ATRowFilter(server, selected.getName());
            mapFilter.put(selected, filter);
        }
        return filter;
    }

    /**
     * Show search result in the table
     */
    protected void show(List rows) {
        table.setModel(new TableModelAdapter(selected, rows));
    }

    /**
     * Execute search
     */
    private void onRefresh() {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            Filter filter = (Filter) filterControl.getObject(); // get filter object
            // Any other filter type is ignored, so the table keeps its previous rows.
            if (filter instanceof ATRowFilter) {
                show(((ATRowFilter) filter).exec(false));
            }
        } catch (Exception e) {
            EventLog.dispatchException(e, this, "onRefresh()");
        } finally {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * initialize UI components
     */
    private void initForm() {
        // Initialize the available object list component
        lAvailables.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lAvailables.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips intermediate events while the selection is still changing, so the
                // definition lookup runs once per change.
                if (!e.getValueIsAdjusting())
                    setSelected(lAvailables.getSelectedValue());
            }
        });

        // initialize the displaying table component
        table.setRowHeight(22);
        // default selection mode is single
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // initialize the refresh button
        btnRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onRefresh();
            }
        });

        // borderpanel
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(btnRefresh);

        JPanel filterPanel = new JPanel();
        filterPanel.setLayout(new BorderLayout(0, 11));
        filterControl.setObject(null); // initialize filter
        filterPanel.add(filterControl, "Center");
        filterPanel.add(buttonPanel, "South");

        JSplitPane splitUpDown = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitUpDown.setLeftComponent(new JScrollPane(lAvailables));
        splitUpDown.setRightComponent(filterPanel);
        // The proportional divider only takes effect once the split pane is laid out; the resize
        // weight keeps the same ratio when the pane is resized.
        splitUpDown.setDividerLocation(0.382);
        splitUpDown.setResizeWeight(0.382);
        splitUpDown.setOneTouchExpandable(true);

        // top window
        JSplitPane splitLeftRight = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitLeftRight.setTopComponent(splitUpDown);
        splitLeftRight.setBottomComponent(new JScrollPane(table));
        splitLeftRight.setDividerLocation(0.618);
        splitLeftRight.setResizeWeight(0.618);
        splitLeftRight.setOneTouchExpandable(true);

        // the dialog panel
        this.setLayout(new BorderLayout());
        this.add(splitLeftRight, "Center");
    }

    /**
     * Adapt to the table model interface for displaying in the table
     */
    class TableModelAdapter extends AbstractTableModel {
        /**
         * Fixed leading columns come before the table's own columns; index 0 is the row name.
         */
        String[] properties = new String[]{"name"}; // standard properties
        String[] columns; // column names
        List data; // data collection

        /**
         * Constructor
         *
         * @param atdefn an object to be adapted
         * @param rows   rows to add
         */
        TableModelAdapter(ATDefinition atdefn, List rows) {
            this.data = rows;
            // With no definition, only the name column is shown.
            if (atdefn != null) {
                // get the column names
                Vector cols = new Vector();
                for (ATColumnDefinition atcolumn : (List<ATColumnDefinition>) atdefn.getATColumnDefinitions()) {
                    cols.add(atcolumn.getName());
                }
                this.columns = (String[]) Utility.toArray(String.class, cols);
            }
        }

        /**
         * Get the column count
         *
         * @return count of columns
         */
        public int getColumnCount() {
            // For example, a table with 3 defined columns gives 1 + 3 = 4 columns.
            return properties.length + (columns != null ? columns.length : 0);
        }

        /**
         * Get the column name
         *
         * @param index the column ordinal
         * @return a string for the column name
         */
        public String getColumnName(int index) {
            // properties
            if (index < properties.length)
                return properties[index];

            // user defined columns
            return columns[index - properties.length];
        }

        /**
         * Get the row count
         *
         * @return the row count
         */
        public int getRowCount() {
            return (data != null ? data.size() : 0);
        }

        /**
         * Get the value at the specified row and column
         *
         * @param row    the row ordinal
         * @param column the column ordinal, -1 for the row object itself
         * @return an object value
         */
        public Object getValueAt(int row, int column) {
            // Column -1 is not a real column; it returns the row object itself for getResult.
            ATRow atrow = (ATRow) data.get(row);
            if (column == -1)
                return atrow;

            // The value of a defined column is looked up by its header name, so index and name
            // must stay in step with getColumnName.
            if (column < properties.length) {
                switch (column) {
                    case 0:
                        return atrow.getName(); // name property
                }
            } else
                return atrow.getValue(getColumnName(column));
            return null;
        }
    }
}
