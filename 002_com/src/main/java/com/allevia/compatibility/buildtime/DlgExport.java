/*
 * Shows a modal dialog in which the user chooses a .dsx file path, a description and the objects
 * to export from several collections, and returns those choices through showDialog and getResult.
 * Each collection is wrapped in an ObjectCollectionAdapter that loads its children on first use
 * and keeps one boolean flag per child. The left tree shows one node per adapter, and the right
 * table edits the same flags array as the selected node. A collection of ATRow type whose children
 * are ATDefinition objects is expanded on demand into one child node per definition, each backed
 * by a collection from the ObjectFactory. getResult gathers the flagged objects of the top-level
 * nodes and of their direct children.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRow;
import com.allevia.compatibility.dsx.DSXFileChooser;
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
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Registers itself as the tree's selection listener in initForm, so each tree click runs
 * valueChanged, which rebuilds the right-hand table.
 */
class DlgExport extends JBaseDialog implements TreeSelectionListener {
    /**
     * Set only by close: true after OK is accepted, false after Cancel or closeDialog. Hiding
     * through the window's close box leaves it unchanged.
     */
    boolean rc = false;
    /**
     * Used only by findChildren, to fetch the ATRow collection for each ATDefinition name.
     */
    private ObjectFactory m_objectFactory;
    /**
     * Attached as a tooltip to the "AT Rows" node by the renderer. With the HELP prefix, it is
     * also shown above the table when that node is selected.
     */
    private static String TIPS_MESSAGE = "Double click to view exportable AT Rows";
    private static String HELP_MESSAGE = "HELP:  " + TIPS_MESSAGE;

    JLabel label1 = new JLabel();
    JLabel label2 = new JLabel();
    JTextField edPath = new JTextField();
    JTextField edDescription = new JTextField();
    JTable right = new JTable();
    ExportTree tleft = new ExportTree();
    JScrollPane rightPane = new JScrollPane(right);
    JPanel rightPanel = new JPanel();
    JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    JButton btnBrowse = new JButton();
    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();
    JButton btnSelectAll = new JButton();
    JButton btnInvertSelection = new JButton();
    JLabel helpMessages = new JLabel();

    /** Constructor */
    DlgExport(ObjectFactory objectFactory, Component parent, IObjectCollection[] ocs) {
        // The owner is the parent itself when it is a Frame; otherwise it is the nearest Frame
        // ancestor, which SwingUtilities returns as null when there is none.
        this((parent instanceof Frame) ? (Frame) parent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent), true);
        setLocationRelativeTo(parent);
        this.m_objectFactory = objectFactory;
        // One adapter per collection, in the given order, which becomes the order of the tree's
        // top-level nodes.
        ObjectCollectionAdapter[] ocas = new ObjectCollectionAdapter[ocs.length];
        for (int i = 0; i < ocs.length; i++) ocas[i] = new ObjectCollectionAdapter(ocs[i]);
        tleft.setModel(new TreeModelAdapter(ocas));
    }

    private DlgExport(Frame frame, boolean modal) {
        super(frame, modal);
        // The form is built first so that the buttons and labels have their texts before their
        // preferred widths are compared and equalized.
        initForm();
        UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[]{btnBrowse,
            btnOK, btnCancel, btnSelectAll, btnInvertSelection
        });
        UIUtilities.setPreferredWidthToMaximumPreferredWidth(new JComponent[]{label1, label2});
    }

    /** Get the result collection */
    public Object[] getResult() {
        Vector v = new Vector();
        // Walks only the top-level nodes and their direct children. These are the only two levels
        // that findChildren ever creates.
        for (int i = 0; i < tleft.getModel().getChildCount(tleft.getModel().getRoot()); i++) {
            DefaultTreeNode dmtn = (DefaultTreeNode) tleft.getModel().getChild(tleft.getModel().getRoot(), i);
            if (dmtn.getChildCount() > 0) {
                for (int j = 0; j < dmtn.getChildCount(); j++) {
                    // Child nodes exist only for expanded AT Rows collections; each holds a
                    // per-definition collection.
                    List l = ((ObjectCollectionAdapter) ((DefaultTreeNode) dmtn.getChildAt(j)).getUserObject()).getSelectedObjects();
                    for (int k = 0; k < l.size(); k++)
                        v.addElement(l.get(k));
                }
            }
            // The node's own flags are also read. getSelectedObjects gives an empty list when the
            // flags were never created, meaning the collection was never shown or bulk-selected.
            List l = ((ObjectCollectionAdapter) dmtn.getUserObject()).getSelectedObjects();
            for (int j = 0; j < l.size(); j++)
                v.addElement(l.get(j));
        }
        // Element 0 is the path field's text as typed, element 1 is the description, and element 2
        // is a Vector of all flagged objects.
        return new Object[]{edPath.getText(), edDescription.getText(), v};
    }

    /** Show the dialog */
    public boolean showDialog() {
        // rc is read after show() returns. It is true only if the OK handler reached close(true).
        show();
        return rc;
    }

    private void btnBrowse_actionPerformed() {
        DSXFileChooser c = new DSXFileChooser();
        // Writing the chosen path into edPath fires its document listener, which enables OK.
        if (c.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
            edPath.setText(c.getSelectedFile().getAbsolutePath());
    }

    private void btnSelectAll_actionPerformed() {
    	selectAction(true);
    }
    
    private void btnInvertSelection_actionPerformed() {
    	selectAction(false);
    }
    
    /**
     * Drives both buttons: true sets every flag, false flips every flag. The scope is the whole
     * tree when nothing is selected, the shown table when a plain collection is selected, or the
     * child collections of a selected AT Rows node.
     */
    private void selectAction(boolean selected)
    {
         if (tleft.getSelectionPath() == null) { // nothing selected in the tree: apply to every collection
            TreeModelAdapter tma = (TreeModelAdapter) tleft.getModel();
            // The whole tree is reloaded after the loop so that every node label shows its new
            // "(selected/total)" count.
            for (int k = 0; k < tma.getChildCount(tma.getRoot()); k++) {
                DefaultTreeNode dmtn = (DefaultTreeNode) tma.getChild(tma.getRoot(), k);
                ObjectCollectionAdapter ocp = (ObjectCollectionAdapter) dmtn.getUserObject();
                // An unexpanded AT Rows collection is expanded first, so that its flags land on
                // the per-definition child collections. The childCount test keeps nodes from being
                // added twice.
                if (ocp.collection.getType().equals(ATRow.class) && dmtn.getChildCount() == 0) {
                    List objs = ocp.getObjects();
                    if (objs != null && objs.size() != 0 && objs.get(0) instanceof ATDefinition)
                        findChildren(dmtn, objs);
                }
                if (dmtn.getChildCount() > 0) {
                    for (int i = 0; i < dmtn.getChildCount(); i++) {
                        ocp = (ObjectCollectionAdapter) ((DefaultTreeNode) dmtn.getChildAt(i)).getUserObject();
                        // getSelected loads the collection's objects if they are not loaded yet.
                        // This branch therefore fetches every collection in the tree.
                        boolean[] selected1 = ocp.getSelected();
                        // "selected || !flag" gives true for Select All and the negation for
                        // Invert. For example, flags [true, false] become [true, true] or [false,
                        // true].
                        for (int j = 0; j < selected1.length; j++)
                            selected1[j] = selected || !selected1[j];
                    }
                } else {
                    // Only a node without children has its own flags set here; a node with
                    // children leaves its own flags untouched.
                    boolean[] selected1 = ocp.getSelected();
                    for (int j = 0; j < selected1.length; j++)
                        selected1[j] = selected || !selected1[j];
                }
            }
            ((TreeModelAdapter) tleft.getModel()).reload();
        } else if (right.getModel() instanceof TableModelAdapter) { // objects of the selected collection are listed on the right
            // The table model wraps the same flags array as the selected adapter, so setValueAt
            // changes what getResult collects.
            TableModelAdapter tma = (TableModelAdapter) right.getModel();
            for (int i = 0; i < tma.getRowCount(); i++) {
                boolean value = ((Boolean) tma.getValueAt(i, 0)).booleanValue();
                if (selected) {
                    // Select All writes only rows that are still unset, while Invert writes every
                    // row. Each write also reloads the selected tree node through setValueAt.
                    if (!value) tma.setValueAt(new Boolean(selected), i, 0);
                } else
                    tma.setValueAt(value ? new Boolean(false) : new Boolean(true), i, 0);
            }
            ((TreeModelAdapter) tleft.getModel()).reload((TreeNode) tleft.getSelectionPath().getLastPathComponent());
        } else { // selected node has child collections: apply to each of them
            // When the selected node has no children, no flags change. This covers an AT Rows node
            // with no definitions, whose table is left empty.
            if (((DefaultTreeNode) tleft.getSelectionPath().getLastPathComponent()).getChildCount() > 0) {
                DefaultTreeNode dmtn = (DefaultTreeNode) tleft.getSelectionPath().getLastPathComponent();

                ObjectCollectionAdapter tmp = null;
                for (int i = 0; i < dmtn.getChildCount(); i++) {
                    tmp = (ObjectCollectionAdapter) ((DefaultTreeNode) dmtn.getChildAt(i)).getUserObject();
                    boolean[] selected1 = tmp.getSelected();
                    for (int j = 0; j < selected1.length; j++)
                        selected1[j] = selected || !selected1[j];
                    ((TreeModelAdapter) tleft.getModel()).reload((DefaultTreeNode) dmtn.getChildAt(i));
                }

            }
        }

    }
    

    private void btnOK_actionPerformed() {
        // path is a local copy. edPath is not changed, so getResult still returns the text as
        // typed.
        String path = edPath.getText();
        // The check is case-insensitive and ignores surrounding spaces. For example, "report"
        // becomes "report.dsx", while "a.Dsx" is kept as it is.
        if (!path.trim().toUpperCase().endsWith(".DSX"))
            path += ".dsx";
        // The existence test uses the path with the extension added, but the prompt quotes the
        // field's original text.
        if (new File(path).exists()) {
            int choice = JOptionPane.showConfirmDialog(this, edPath.getText() +
                                                       " already exists.\nDo you want to replace it?", "Export Objects", JOptionPane.YES_NO_OPTION);
            // JOptionPane.OK_OPTION and YES_OPTION share the value 0. Answering No, or closing the
            // prompt, returns another value and keeps the dialog open.
            if (choice != JOptionPane.OK_OPTION)
                return;
        }
        close(true);
    }

    public void valueChanged(TreeSelectionEvent e) {
        if (tleft.getSelectionPath() != null) {
            // The table is reset to an empty two-column model first. This is what the AT Rows
            // branch leaves showing, and it is what makes selectAction skip its table branch.
            right.setModel(new DefaultTableModel(new String[]{"Export", "Name"}, 0));
            helpMessages.setText(null);
            TreePath leftTp = tleft.getSelectionPath();
            ObjectCollectionAdapter oca = (ObjectCollectionAdapter) ((DefaultTreeNode) leftTp.getLastPathComponent()).getUserObject();
            // getObjects may load the collection here, showing the wait cursor.
            List objs = oca.getObjects();
            // check if is "AT Rows" collection
            if (objs != null && objs.size() != 0 && objs.get(0) instanceof ATDefinition && oca.collection.getType().equals(ATRow.class)) {
                // The help label is made visible only here. Other selections clear its text but do
                // not hide it.
                helpMessages.setText(HELP_MESSAGE);
                helpMessages.setVisible(true);   
                // An already expanded AT Rows node keeps its existing children, and the table
                // stays empty.
                if (((DefaultTreeNode) leftTp.getLastPathComponent()).getChildCount() != 0)
                    return;
                findChildren(leftTp, objs);
                ((TreeModelAdapter) tleft.getModel()).reload((DefaultTreeNode) leftTp.getLastPathComponent());
                return;
            }
            // The new adapter's flags are created here if needed, so the node label gains its
            // "(k/n)" count on the reload below.
            right.setModel(new TableModelAdapter(new String[]{"Export", "Name"},
                                                 oca.getObjects(), oca.getSelected()));
            // Column 0 holds the Boolean check box. Its width is kept between one and two row
            // heights so the name column gets the rest.
            UIUtilities.resizeColumnsToFit(right, 4);
            right.getColumnModel().getColumn(0).setMinWidth(right.getRowHeight());
            right.getColumnModel().getColumn(0).setMaxWidth(right.getRowHeight() * 2);
            ((TreeModelAdapter) tleft.getModel()).reload((DefaultTreeNode) leftTp.getLastPathComponent());
        }
    }

    /** Search the children of AT Rows */
    private void findChildren(Object parent, List list) {
        // Every element is cast to ATDefinition. Callers pass a list only after checking that its
        // first element is one.
        for (int i = 0; i < list.size(); i++) {
            ATDefinition atdef = (ATDefinition) list.get(i);
            // Each definition gets its own collection, labelled with the definition name. The
            // display name also makes toString use the "(selected/total)" form.
            ObjectCollection oc = m_objectFactory.getATRowViewbyATDefinitionName(atdef.getName());
            ObjectCollectionAdapter oca = new ObjectCollectionAdapter(oc);
            oca.setDisplayName(atdef.getName());
            // parent is a TreePath when called from valueChanged and a tree node when called from
            // selectAction.
            if (parent instanceof TreePath)
                ((DefaultTreeNode) ((TreePath) parent).getLastPathComponent()).add(new DefaultTreeNode(oca));
            else
                ((DefaultTreeNode) parent).add(new DefaultTreeNode(oca));
        }
    }

    /** Set the result and hide the dialog */
    private void close(boolean result) {
        // rc must be set before hiding, because hiding lets the pending show() in showDialog
        // return.
        rc = result;
        DlgExport_windowClosing();
    }

    private void DlgExport_windowClosing() {
        setVisible(false);
    }

    private void initForm() {

        label1.setText("File Path:");
        label2.setText("Description:");
        // All three document events enable OK only while the path field holds at least one
        // character.
        edPath.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                btnOK.setEnabled(edPath.getText().length() > 0);
            }

            public void removeUpdate(DocumentEvent e) {
                btnOK.setEnabled(edPath.getText().length() > 0);
            }

            public void changedUpdate(DocumentEvent e) {
                btnOK.setEnabled(edPath.getText().length() > 0);
            }
        });
        edPath.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnOK.setEnabled(edPath.getText().length() > 0);
            }
        });

        // Hidden until an AT Rows collection is selected.
        helpMessages.setVisible(false);

        // Single selection keeps getSelectionPath to at most one node, and every handler relies on
        // that.
        tleft.getSelectionModel().addTreeSelectionListener(this);
        tleft.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // The synthetic "root" node is hidden, so the collections appear as the top level.
        tleft.setRootVisible(false);
        tleft.setCellRenderer(new TreeCellRenderer());
        // Registration with the shared ToolTipManager is what makes Swing ask
        // ExportTree.getToolTipText for tooltips.
        ToolTipManager.sharedInstance().registerComponent(tleft);

        right.setShowGrid(false);
        // With no header, the table shows only check boxes and names.
        right.setTableHeader(null);
        right.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        rightPane.setBorder(BorderFactory.createEmptyBorder());
        rightPanel.setLayout(new BorderLayout());
        rightPanel.add(helpMessages, BorderLayout.NORTH);
        rightPanel.add(rightPane, BorderLayout.CENTER);

        hSplitPane.setLeftComponent(new JScrollPane(tleft));
        hSplitPane.setRightComponent(rightPanel);
        hSplitPane.setDividerLocation(.382);
        // A weight just under one half shares extra width almost evenly, with slightly more going
        // to the table side.
        hSplitPane.setResizeWeight(0.495);
        hSplitPane.setOneTouchExpandable(true);

        btnBrowse.setText("Browse...");
        btnBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnBrowse_actionPerformed();
            }
        });
        // OK stays disabled until the path field has text, as tracked by the listeners above.
        btnOK.setEnabled(false);
        btnOK.setText(UIConstants.okButtonText);
        btnOK.setMnemonic(UIConstants.okButtonMnemonic);
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnOK_actionPerformed();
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

        JPanel jPanel1 = new JPanel();
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.X_AXIS));
        jPanel1.add(label1);
        jPanel1.add(Box.createRigidArea(new Dimension(8, 0)));
        jPanel1.add(edPath);

        JPanel jPanel2 = new JPanel();
        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.X_AXIS));
        jPanel2.add(label2);
        jPanel2.add(Box.createRigidArea(new Dimension(8, 0)));
        jPanel2.add(edDescription);

        JPanel jPanel3 = new JPanel();
        jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));
        jPanel3.add(jPanel1);
        jPanel3.add(Box.createRigidArea(new Dimension(0, 11)));
        jPanel3.add(jPanel2);

        JPanel jPanel4 = new JPanel();
        jPanel4.setLayout(new BorderLayout(0, 11));
        jPanel4.add(jPanel3, BorderLayout.NORTH);
        jPanel4.add(hSplitPane, BorderLayout.CENTER);

        JPanel jPanel5 = new JPanel();
        jPanel5.setLayout(new BoxLayout(jPanel5, BoxLayout.Y_AXIS));
        jPanel5.add(btnBrowse);
        jPanel5.add(Box.createRigidArea(new Dimension(0, 8)));
        jPanel5.add(btnOK);
        jPanel5.add(Box.createRigidArea(new Dimension(0, 8)));
        jPanel5.add(btnCancel);
        jPanel5.add(Box.createVerticalGlue());
        jPanel5.add(btnSelectAll);
        jPanel5.add(Box.createRigidArea(new Dimension(0, 8)));
        jPanel5.add(btnInvertSelection);
        jPanel5.add(Box.createVerticalGlue());

        JPanel jPanel6 = new JPanel();
        jPanel6.setLayout(new BorderLayout(11, 0));
        jPanel6.add(jPanel4, BorderLayout.CENTER);
        jPanel6.add(jPanel5, BorderLayout.EAST);

        jPanel6.setBorder(UIConstants.dialogBorder);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(jPanel6, BorderLayout.CENTER);
        // Pressing Enter activates OK, but only while OK is enabled.
        getRootPane().setDefaultButton(btnOK);

        setTitle("Export Objects");
        setVisible(false);
        setSize(544, 336);
        // The close box only hides the dialog. It does not call close, so rc is not reset.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                DlgExport_windowClosing();
            }
        });
    }

    /**
     * Treated as a cancel: rc becomes false before the dialog hides.
     */
    protected void closeDialog() {
        close(false);
    }

    class ExportTree extends JTree {
        public String getToolTipText(MouseEvent e) {
            // Returns null off any row, so no tooltip appears over empty tree space.
            if (getRowForLocation(e.getX(), e.getY()) == -1) return null;
            // Shows whatever tooltip text the node holds. That text is null unless the renderer
            // has set it.
            return ((DefaultTreeNode) getPathForLocation(e.getX(), e.getY()).getLastPathComponent()).getTooltips();
        }
    }

    /**
     * Custom tree cell renderer for AT Rows node.
     */
    class TreeCellRenderer extends DefaultTreeCellRenderer {
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
                                                      boolean hasFocus) {
            Component ret = super.getTreeCellRendererComponent(tree, value, sel, expanded,
                                                               leaf, row, hasFocus);
            // The hint is attached once, on the first paint of a node whose text is exactly "AT
            // Rows". The null test stops later paints from setting it again.
            if (value.toString().equals("AT Rows")
                && ((DefaultTreeNode) value).getTooltips() == null) {
                ((DefaultTreeNode) value).setTooltips(TIPS_MESSAGE);
            }
            // Every cell gets an ImageIcon with no image, replacing the renderer's default folder
            // and leaf icons.
            ImageIcon tempIcon = new ImageIcon();
            if (tempIcon != null) {
                setIcon(tempIcon);
            }
            return ret;
        }
    }

    class TreeModelAdapter extends DefaultTreeModel {
        /** Root node of the tree */
        DefaultTreeNode root = new DefaultTreeNode("root");

        /**
         * Constructor for the TreeModelAdapter object
         *
         * @param array Array with children for the root node
         */
        TreeModelAdapter(Object[] array) {
            // The model is created with no root, and the field node is then installed. Children
            // are added directly to the node, before any view is attached.
            super(null);
            setRoot(root);
            if (array == null) return;
            for (int i = 0; i < array.length; i++)
                root.add(new DefaultTreeNode(array[i]));
        }

        /** Add a child to a specified root child entry */
        void addChild(int index, Object userObject) {
            ((DefaultTreeNode) root.getChildAt(index)).add(new DefaultTreeNode(userObject));
        }

        /** Search the tree for a specific user object */
        Object find(Object parent, Object userObject) {
            // Depth-first search comparing user objects by identity, not equals. It returns the
            // first match found while scanning children from last to first, or null.
            if (parent instanceof DefaultMutableTreeNode &&
                ((DefaultMutableTreeNode) parent).getUserObject() == userObject)
                return parent;
            for (int i = getChildCount(parent) - 1; i >= 0; i--) {
                Object result = find(getChild(parent, i), userObject);
                if (result != null)
                    return result;
            }
            return null;
        }

        /** Get the tree path to a specific user object */
        TreePath getTreePath(Object userObject) {
            // Gives the full path from the root to the matching node, or null when no node holds
            // that object.
            TreeNode tn = (TreeNode) find(getRoot(), userObject);
            return (tn != null) ? new TreePath(getPathToRoot(tn)) : null;
        }
    }

    class TableModelAdapter extends AbstractTableModel implements TableModel {
        String[] columns;
        List objects;
        /**
         * Shared with the ObjectCollectionAdapter that supplied it, so edits made here are its
         * flags.
         */
        boolean[] selected;

        TableModelAdapter(String[] columns, List objects, boolean[] selected) {
            this.columns = columns;
            this.objects = objects;
            this.selected = selected;
        }

        /**
         * Lists the objects whose flags are true, in row order.
         */
        List getSelected() {
            Vector v = new Vector();
            for (int i = 0; i < selected.length; i++)
                if (selected[i])
                    v.addElement(objects.get(i));
            return v;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only the check-box column can be edited; names are read-only.
            return (columnIndex == 0);
        }

        public Class getColumnClass(int column) {
            return (column == 0) ? Boolean.class : String.class;
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int column) {
            return columns[column];
        }

        public int getRowCount() {
            return objects.size();
        }

        /**
         * Column 0 is the row's flag and column 1 is the object's toString. Any other column gives
         * null.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object o = objects.get(rowIndex);
            switch (columnIndex) {
                case 0:
                    return new Boolean(selected[rowIndex]);
                case 1:
                    return o.toString();
            }
            return null;
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Writes the flag, repaints the row, then reloads the selected tree node so its
            // "(k/n)" label updates. A tree selection must exist, which holds whenever this model
            // is installed.
            if (columnIndex == 0) {
                selected[rowIndex] = ((Boolean) aValue).booleanValue();
                fireTableRowsUpdated(rowIndex, rowIndex);
                TreePath tp = tleft.getSelectionPath();
                DefaultTreeNode dtn = (DefaultTreeNode) tp.getLastPathComponent();
                dtn = (DefaultTreeNode) tp.getLastPathComponent();
                ((TreeModelAdapter) tleft.getModel()).reload(dtn);
            }
        }
    }

    class ListModelAdapter extends AbstractListModel {
        /**
         * A fixed array exposed as a list model. refresh tells listeners that every entry may have
         * changed.
         */
        Object[] listData;

        ListModelAdapter(Object[] listData) {
            this.listData = listData;
        }

        public int getSize() {
            return listData.length;
        }

        public Object getElementAt(int index) {
            return listData[index];
        }

        public void refresh() {
            fireContentsChanged(this, 0, listData.length);
        }
    }

    class ObjectCollectionAdapter {
        /**
         * The wrapped collection supplies the children and type. objects, selected and displayName
         * start empty and are filled lazily or by findChildren.
         */
        IObjectCollection collection;
        List objects;
        boolean[] selected;
        String displayName = null;

        ObjectCollectionAdapter(IObjectCollection collection) {
            this.collection = collection;
        }

        List getObjects() {
            // The first call fetches the children under a wait cursor on the dialog and sorts them
            // with Utility.sort. Later calls return the same list, which keeps row indexes aligned
            // with the flags.
            if (objects == null) {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                objects = collection.getChildren();
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                Utility.sort(objects);
            }
            return objects;
        }

        boolean[] getSelected() {
            if (selected == null) {
                // The array is sized to the loaded objects, so index i of the flags always refers
                // to object i.
                selected = new boolean[getObjects().size()];
                for (int i = 0; i < selected.length; i++) {
                    selected[i] = false;
                }
            }
            return selected;
        }

        private int getSelectedCount() {
            int count = 0;
            // Gives 0 when the flags were never created.
            if (selected != null) {
                for (int i = 0; i < selected.length; i++)
                    if (selected[i])
                        count++;
            }
            return count;
        }

        List getSelectedObjects() {
            Vector v = new Vector();
            // Objects whose flags were never created are not exported, since an uncreated array
            // counts as nothing selected.
            if (selected != null) {
                for (int i = 0; i < selected.length; i++)
                    if (selected[i])
                        v.addElement(getObjects().get(i));
            }
            return v;
        }

        public String toString() {
            // The display name, when set, replaces the type-based name. An ATRow collection
            // without a display name shows its child count once loaded, for example "AT Rows (4)".
            // Any other collection shows "(selected/total)" once its flags exist, for example
            // "Name (3/10)".
            String collName = ClassUtility.getCollectionString(collection.getType());
            if (displayName != null)
                collName = displayName;
            if (collection.getType().equals(ATRow.class) && displayName == null)
                return objects == null ? collName :
                       collName + " (" + collection.getChildCount() + ")";
            return selected == null ? collName :
                   collName + " (" + getSelectedCount() + "/" + selected.length + ")";

        }

        String getDisplayName() {
            return displayName;
        }

        void setDisplayName(String name) {
            this.displayName = name;
        }
    }
}
