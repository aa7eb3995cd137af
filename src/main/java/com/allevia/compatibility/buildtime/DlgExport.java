/*
 * Modal dialog that lets the user pick server objects, grouped by type, plus a target file path
 * and description for an export. Each type is a top-level tree node holding an
 * ObjectCollectionAdapter. The adapter loads its objects lazily and keeps a parallel array of
 * export flags. Choosing a node binds the right-hand table to that same list and array, so
 * checking a box writes straight into the adapter. An ATRow-typed collection that loads
 * ATDefinitions instead gets one child node per definition, each wrapping an AT-row collection
 * filtered by that definition's name. Callers run showDialog, which blocks until the dialog hides
 * and returns true only after OK, then read getResult, which walks the tree and gathers every
 * flagged object.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRow;
import com.allevia.compatibility.client.ATRowFilter;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.DataDictionary;
import com.allevia.compatibility.client.DataDictionaryClass;
import com.allevia.compatibility.client.FSMConfiguration;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.NamedPath;
import com.allevia.compatibility.client.UDADefinition;
import com.allevia.compatibility.client.VPVersionConfiguration;
import com.allevia.compatibility.dsx.DSXFileChooser;
import com.allevia.compatibility.manager.ServerImpl;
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
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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

public class DlgExport extends JBaseDialog implements TreeSelectionListener {
	/**
	 * Shown as the tooltip of the node labelled "AT Rows" and, with a prefix, in the help label
	 * above the table.
	 */
	static String TIPS_MESSAGE = "Double click to view exportable AT Rows";
	static String HELP_MESSAGE = "HELP:  " + TIPS_MESSAGE;

	/**
	 * Tree model whose root is a hidden String node "root"; each top-level child wraps one item
	 * from the constructor array, in array order.
	 */
	class TreeModelAdapter extends DefaultTreeModel {
	    DefaultTreeNode root;

	    /**
	     * super(null) is needed because DefaultTreeModel takes a root argument, and the real root
	     * is built and installed right after; a null items array leaves the root childless.
	     */
	    TreeModelAdapter(Object[] items) {
	        super(null);
	        root = new DefaultTreeNode("root");
	        setRoot(root);
	        if (items != null) {
	            for (int i = 0; i < items.length; ++i) {
	                root.add(new DefaultTreeNode(items[i]));
	            }
	        }
	    }

	    /**
	     * Adds under the root's child at index, not under the root itself; an index past the child
	     * count throws from getChildAt.
	     */
	    void addChild(int index, Object user) {
	        DefaultTreeNode item = new DefaultTreeNode(user);
	        ((DefaultTreeNode)root.getChildAt(index)).add(item);
	    }

	    /**
	     * Depth-first search that compares each node's user object to key by identity (==), not
	     * equals, starting with top itself. Children are scanned from last to first, so if the
	     * same object sits in two branches the later branch's node is returned; null when nothing
	     * matches.
	     */
	    Object find(Object top, Object key) {
	        if (top instanceof DefaultMutableTreeNode) {
	            Object o = ((DefaultMutableTreeNode)top).getUserObject();
	            if (o == key) return top;
	        }

	        for (int i = getChildCount(top) - 1; i >= 0; --i) {
	            Object o = find(getChild(top, i), key);
	            if (o != null) return o;
	        }
	        return null;
	    }

	    /**
	     * Returns null rather than throwing when no node holds the object.
	     */
	    TreePath getTreePath(Object node) {
	        TreeNode n = (TreeNode)find(getRoot(), node);
	        return n != null ? new TreePath(getPathToRoot(n)) : null;
	    }
	}

	/**
	 * Wraps one collection for the tree; objects and flags are created on first use and then kept,
	 * so flag i always refers to the i-th object of the sorted list.
	 */
	class ObjectCollectionAdapter {
	    IObjectCollection collection;
	    List objects;
	    boolean[] selected;
	    String displayName=null;
	    ObjectCollectionAdapter(IObjectCollection collection) {
	        this.collection = collection;
	    }

	    /**
	     * The first call fetches the children under a wait cursor (setCursor is the dialog's own
	     * method) and sorts them; once a list is held, later calls reuse it without asking the
	     * collection again.
	     */
	    List getObjects() {
	        if (objects == null) {
	            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	            objects = collection.getChildren();
	            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	            Utility.sort(objects);
	        }
	        return objects;
	    }

	    /**
	     * Built on demand with one false flag per object, which also forces the objects to load;
	     * the same array is shared by reference with any TableModelAdapter built from it.
	     */
	    boolean[] getSelected() {
	        if (selected == null) {
	            // initially nothing is selected
	            selected = new boolean[getObjects().size()];
	            for (int i = 0; i < selected.length; ++i) selected[i] = false;
	        }
	        return selected;
	    }

	    /**
	     * Counts flags without creating the array, so an adapter whose table was never shown
	     * counts zero.
	     */
	    private int getSelectedCount() {
	        int selectedCount = 0;
	        if (selected != null) {
	            for (int i = 0; i < selected.length; ++i) {
	                if (selected[i]) ++selectedCount;
	            }
	        }
	        return selectedCount;
	    }

	    /**
	     * Like getSelectedCount, returns an empty list when the flag array was never created;
	     * flagged objects keep their sorted order.
	     */
	    List getSelectedObjects() {
	        Vector selected = new Vector();
	        if (this.selected != null) {
	            for (int i = 0; i < this.selected.length; ++i) {
	                if (this.selected[i]) selected.addElement(getObjects().get(i));
	            }
	        }
	        return selected;
	    }

	    /**
	     * Builds the tree label. Example: a non-ATRow collection labelled "Name" with 5 objects, 2
	     * checked, shows "Name (2/5)", and just "Name" before its table is first shown. An ATRow
	     * collection without a display name shows its collection's child count once loaded, e.g.
	     * "AT Rows (12)".
	     */
	    public String toString() {
	        String s = ClassUtility.getCollectionString(collection.getType());
	        // A display name, set on per-definition nodes by findChildren, overrides the type
	        // label and also puts those nodes on the selected/total form.
	        if (displayName != null) s = displayName;

	        if (collection.getType() == ATRow.class && displayName == null) {
	            return objects == null ? s : s + " (" + collection.getChildCount() + ")";
	        } else {
	            return selected == null ?
	            	s :
	            	s + " (" +
	            		getSelectedCount() + "/" +
	            		selected.length       + ")";
	        }
	    }
	    String getDisplayName() { return displayName; }
        void setDisplayName(String newVal) { displayName = newVal; }
	}

	/**
	 * Plain list model over a fixed array; refresh tells listeners every entry may have changed.
	 */
	class ListModelAdapter extends AbstractListModel {
	    Object[] listData;
	    ListModelAdapter(Object[] items) { listData = items; }
	    public int getSize() { return listData.length; }
	    public Object getElementAt(int index) { return listData[index]; }
	    public void refresh() {
	        fireContentsChanged(this, 0, listData.length);
	    }
	}

	/**
	 * Two-column table over a collection's objects: column 0 is a check box backed by the shared
	 * flag array, column 1 the object's toString text.
	 */
	class TableModelAdapter extends AbstractTableModel implements TableModel {
	    String[] columns;
	    List objects;
	    boolean[] selected;
	    TableModelAdapter(String[] columns, List objects, boolean[] selected) {
	        this.columns = columns;
	        this.objects = objects;
	        this.selected = selected;
	    }
	    /**
	     * Collects flagged objects in list order; expects selected and objects to have the same
	     * length.
	     */
	    List getSelected() {
	        Vector v = new Vector();
	        for (int i = 0; i < selected.length; ++i) {
	            if (selected[i]) v.addElement(objects.get(i));
	        }
	        return v;
	    }
        /**
         * Only the check box column is editable; names are read-only.
         */
        public boolean isCellEditable(int row, int column) {
            return column == 0;
        }
        /**
         * Boolean for column 0 makes JTable render and edit it as a check box.
         */
        public Class getColumnClass(int column) {
            return column == 0 ? Boolean.class : String.class;
        }
	    public int getColumnCount() { return columns.length; }
	    public String getColumnName(int i) { return columns[i]; }
	    public int getRowCount() { return objects.size(); }
	    public Object getValueAt(int rowIndex, int columnIndex) {
	        Object val = objects.get(rowIndex);
	        switch (columnIndex) {
	            case 0: return new Boolean(selected[rowIndex]);
	            case 1: return val.toString();
	            default: return null;
	        }
	    }
        /**
         * Writes the flag into the array shared with the ObjectCollectionAdapter, then reloads the
         * selected tree node so its label updates, e.g. from (2/5) to (3/5). Needs a selected tree
         * node, which holds while this model is installed because valueChanged installs it only
         * for a selected node.
         */
        public void setValueAt(Object aValue, int row, int column) {
            if (column == 0) {
                selected[row] = ((Boolean)aValue).booleanValue();
                fireTableRowsUpdated(row, row);

                TreePath path = DlgExport.this.tleft.getSelectionPath();
                path.getLastPathComponent();
                DefaultTreeNode doc = (DefaultTreeNode)path.getLastPathComponent();
                TreeModelAdapter model = (TreeModelAdapter)tleft.getModel();
	        	model.reload(doc);
            }
        }
	}

	/**
	 * Dialog outcome: written only by close, true only when OK is accepted.
	 */
	boolean rc = false;
	ServerImpl server;
	JLabel label1 = new JLabel();
	JLabel label2 = new JLabel();
    JTextField edPath = new JTextField();
    JTextField edDescription = new JTextField();
    JTable right = new JTable();
    /**
     * Left tree of collections; its subclass supplies per-node tooltips.
     */
    ExportTree tleft = new ExportTree();
    JScrollPane rightPane = new JScrollPane(right);
    JPanel rightPanel = new JPanel();
    JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    JButton btnBrowse = new JButton();
    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();
    JButton btnSelectAll = new JButton();
    JButton btnInvertSelection = new JButton();
    JCheckBox cbShowLog = new JCheckBox();
    /**
     * Hidden until an AT-definition parent node is chosen.
     */
    JLabel helpMessages = new JLabel();


    /**
     * The owner frame is parent itself when it is a Frame, otherwise its nearest Frame ancestor,
     * which may be null.
     */
    public DlgExport(
        Component parent,
        ServerImpl server
    ) {
        this(
            (Frame)(parent instanceof Frame ? parent
            	: SwingUtilities.getAncestorOfClass(Frame.class, parent)),
            true
        );
        setLocationRelativeTo(parent);

        // server must be set before getCollections runs, because createFilter and each collection
        // constructor there take it.
        this.server = server;
        // One collection per class from the combined arrays, plus NamedPath; ATRow falls to the
        // default branch of getCollection.
        setCollections(
            getCollections(
                (Class[])Utility.add(
                    ObjectFactory.ACTIVE_VIEW_CLASSES,
                    ObjectFactory.CONFIGURATION_VIEW_CLASSES,
                    ObjectFactory.FSM_CONFIGURATION_VIEW_CLASSES,
            		ObjectFactory.VPVERSION_CONFIGURATION_VIEW_CLASSES,
                    ObjectFactory.ATROW,
            		new Class[] { NamedPath.class }
                )
            )
        );
    }

    /**
     * Variant for callers that supply their own collections instead of the default set; server is
     * set before setCollections for the same reason.
     */
    DlgExport(
        Component parent,
        ServerImpl server,
        IObjectCollection[] collections
    ) {
        this(
            (Frame)(parent instanceof Frame ? parent
            	: SwingUtilities.getAncestorOfClass(Frame.class, parent)),
            true
        );
        setLocationRelativeTo(parent);
        this.server = server;
        setCollections(collections);
    }

    /**
     * Shared setup: builds the components, then gives the side buttons and check box one common
     * width and the two labels another, so fields and buttons line up. modal true makes show()
     * block in showDialog.
     */
    private DlgExport(
        Frame parent,
        boolean modal
    ) {
        super(parent, modal);
        initForm();
        UIUtilities.setMaximumWidthToMaximumPreferredWidth(
            new JComponent[] {
                btnBrowse, btnOK, btnCancel,
                btnSelectAll, btnInvertSelection, cbShowLog
            }
        );
        UIUtilities.setPreferredWidthToMaximumPreferredWidth(
            new JComponent[] { label1, label2 }
        );
    }

    // Construct/return filtered object collections.

    private Filter createFilter(Class type) {
        // Starts from the factory filter for the type, then adds type-specific settings.
        Filter result = FilterFactory.createFilter(server, type);
    	if (type == ActivitySet.class) {
    		// ActivitySet filters also include contained objects.
    		result.setWithContainedOjbect(true);
    	} else if (type == ATDefinition.class) {
    		// ATDefinition filters get one extra search criterion, with its codes passed as given.
    		result.addSearchBy((short) 9, (short) 3, 1);
        }

        // Specify unlimited rows to fetch.
        result.setMaxRows(0);
        return result;
    }

    /**
     * Picks the collection class per type; the filter is built for the same type except for
     * DataDictionary.
     */
    private IObjectCollection getCollection(Class type) {
    	if (type == UDADefinition.class) {
			return
				new FilteredCollection(
					server,
					type,
					createFilter(type));
    	} else if (type == FSMConfiguration.class) {
    		return
    			new FSMConfigurationCollection(
    				server,
    				type,
    				createFilter(type));
    	} else if (type == VPVersionConfiguration.class) {
    		return
				new VPConfigurationCollection(
					server,
					type,
					createFilter(type));
    	} else if (type == DataDictionary.class) {
			// A data dictionary is exported through its classes.
			return new ObjectCollection(
    			server,
    			DataDictionaryClass.class,
    			createFilter(DataDictionaryClass.class));
		}
    	// Every type not returned above gets an ObjectCollection whose refresh runs the filter and
    	// passes the result through filter(); if the filter is null, filter(null) receives null.
    	return
    		new ObjectCollection(server, type, createFilter(type)) {
    			// Exceptions from running the filter are logged through EventLog and not rethrown;
    			// setObject is then skipped, so the collection keeps what it held before.
    			protected void refresh() {
    				try {
    					Vector result = null;
    					if (m_filter != null) {
    						result = m_filter.exec();
    					}
	    				setObject(filter(result));
				    } catch (Exception e) {
				    	EventLog.dispatchException(e, this, "refresh()");
				    }
    			}
    		};
    }

    /**
     * A null array yields an empty result instead of an exception.
     */
    private IObjectCollection[] getCollections(Class[] classes) {
        IObjectCollection[] result =
            new IObjectCollection[classes != null ? classes.length : 0];
        for (int i = 0; i < result.length; ++i) {
            result[i] = getCollection(classes[i]);
        }
        return result;
    }

    /**
     * Pre-order walk: a node's flagged objects are appended before its children's, children in
     * index order; the root's String user object fails the instanceof test and adds nothing.
     */
    private void getSelected(DefaultTreeNode doc, Vector selected) {
        Object o = doc.getUserObject();
        if (o instanceof ObjectCollectionAdapter) {
            ObjectCollectionAdapter objs = (ObjectCollectionAdapter)o;
            selected.addAll(objs.getSelectedObjects());
        }
        for (int i = 0; i < doc.getChildCount(); ++i) {
            getSelected((DefaultTreeNode)doc.getChildAt(i), selected);
        }
    }

    /**
     * Returns [path text, description text, Vector of selected objects, Boolean show-log]. The
     * path is edPath's text as typed; the ".dsx" suffix in btnOK_actionPerformed is used only for
     * its existence check and not written back.
     */
    public Object[] getResult() {
        // Path, Description, selected objects, ShowLog
        Vector selected = new Vector();
        getSelected((DefaultTreeNode)tleft.getModel().getRoot(), selected);
        return new Object[] {
            edPath.getText(),
            edDescription.getText(),
            selected,
            cbShowLog.isSelected() ? Boolean.TRUE : Boolean.FALSE
        };
    }

    /**
     * Adapters are sorted case-insensitively by toString; none has loaded objects or flags yet, so
     * the sort uses the bare collection labels. A new model drops any earlier tree and its flags.
     */
    private void setCollections(IObjectCollection[] objects) {
        ObjectCollectionAdapter[] data = new ObjectCollectionAdapter[objects.length];
        for (int i = 0; i < objects.length; ++i) {
            data[i] = new ObjectCollectionAdapter(objects[i]);
        }
        Arrays.sort(
            data,
            new Comparator() {
                public int compare(Object o1, Object o2) {
                    return
                        String.CASE_INSENSITIVE_ORDER.compare(
                            o1.toString(),
                            o2.toString()
                        );
                }
            }
        );
        tleft.setModel(new TreeModelAdapter(data));
    }

    /**
     * show() blocks for this modal dialog until it hides, so rc already holds the outcome when
     * read.
     */
    public boolean showDialog() {
    	show();
    	return rc;
    }

    /**
     * Only an approved choice changes the path field, which then enables OK through its document
     * listener.
     */
    private void btnBrowse_actionPerformed() {
        DSXFileChooser f = new DSXFileChooser();
        if (f.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            edPath.setText(f.getSelectedFile().getAbsolutePath());
        }
    }

    private void btnSelectAll_actionPerformed() {
        selectAction(true);
    }

    private void btnInvertSelection_actionPerformed() {
        selectAction(false);
    }

    /**
     * s true selects everything; s false inverts each flag rather than clearing it.
     */
    private void selectAction(boolean s){

        TreeModelAdapter model = (TreeModelAdapter)tleft.getModel();

    	// With no tree node selected the action covers every top-level collection; otherwise it
    	// covers only the selected node.
    	if (tleft.getSelectionPath() == null) {
	    	for (int i = 0; i < model.getChildCount(model.getRoot()); i++) {

                DefaultTreeNode child = (DefaultTreeNode)model.getChild(model.getRoot(), i);
                ObjectCollectionAdapter oca = (ObjectCollectionAdapter)child.getUserObject();


	    		// An AT-row node not yet expanded gets its per-definition children first, so
	    		// Select All also reaches definitions the user never opened; each child then loads
	    		// its rows when getSelected is called below.
	    		if (oca.collection.getType() == ATRow.class && child.getChildCount() == 0) {
	    			List atds = oca.getObjects();
	    			if (atds != null && atds.size() != 0 && atds.get(0) instanceof ATDefinition) {
		    			findChildren(child,atds);
	    			}
	    		}
                if (child.getChildCount() > 0) {
	                for (int c = 0; c < child.getChildCount(); c++) {
		                oca = (ObjectCollectionAdapter)((DefaultTreeNode)child.getChildAt(c)).getUserObject();
			            boolean[] selected = oca.getSelected();
				        for (int i1 = 0; i1 < selected.length; ++i1) {
	    			        // Example for invert: [true, false, false] becomes [false, true,
	    			        // true]; with s true every flag becomes true.
	    			        selected[i1] = s || !selected[i1];
	    		        }
	                }
                } else {
                    // Only a node without children has its own array set; a node with children
                    // leaves its own array unchanged.
                    boolean[] selected = oca.getSelected();
                    for (int c = 0; c < selected.length; ++c) {
	    			    selected[c] = s || !selected[c];
	    		    }
                }

	    	}
	    	// One full reload refreshes all labels, since flags of many nodes changed.
	    	model.reload();
    	} else {
    		// A TableModelAdapter on the table means the selected node is an ordinary collection;
    		// each change goes through setValueAt so the table row and the node label both update.
    		if (right.getModel() instanceof TableModelAdapter) {
    			TableModelAdapter atr = (TableModelAdapter)right.getModel();
    			for (int i = 0; i < atr.getRowCount(); i++) {
    				boolean isChecked = ((Boolean)atr.getValueAt(i,0)).booleanValue();
    				if (s) {
    					// Select All touches only unchecked rows, so checked rows fire no update.
    					if (!isChecked) atr.setValueAt(new Boolean(s),i,0);
    				} else {
    					atr.setValueAt(isChecked ? new Boolean(false) : new Boolean(true),i,0);
    				}
				}
				model.reload((TreeNode)tleft.getSelectionPath().getLastPathComponent());
    		} else {
				// Otherwise the table holds the empty placeholder model, which valueChanged leaves
				// for an AT-row parent; its per-definition children are set directly and reloaded
				// one by one. A selected node with no children and no adapter table is left as it
				// is.
				if (((DefaultTreeNode)tleft.getSelectionPath().getLastPathComponent()).getChildCount() > 0) {
				   DefaultTreeNode n = (DefaultTreeNode)tleft.getSelectionPath().getLastPathComponent();
	               for (int c = 0; c < n.getChildCount(); c++) {
		              boolean[] selected = ((ObjectCollectionAdapter)((DefaultTreeNode)n.getChildAt(c)).getUserObject()).getSelected();
				      for (int i = 0; i < selected.length; ++i){
	    			        selected[i] = s || !selected[i];
	    		      }
	    		      model.reload((DefaultTreeNode)n.getChildAt(c));
	               }
				}
    		}
    	}
    }

    private void btnOK_actionPerformed() {
        String path = edPath.getText();
        // Example: "out" becomes "out.dsx"; " OUT.DSX " passes the trimmed, upper-cased test and
        // stays unchanged.
        if (!path.trim().toUpperCase().endsWith(".DSX")) {
            path += ".dsx";
        }
        // ask for overwrite
        File file = new File(path);
        // Declining the replace prompt returns without closing, leaving the dialog open to edit
        // the path.
        if (file.exists()) {
            if (JOptionPane.showConfirmDialog(
                    this,
                    edPath.getText() + " already exists.\nDo you want to replace it?",
                    "Export Objects",
                    JOptionPane.YES_NO_OPTION
            ) != JOptionPane.YES_OPTION) {
                return;
            }
        }
        // rc is set to true before hiding, so showDialog returns true.
        close(true);
    }

    /**
     * Rebuilds the right side for the newly selected node; a cleared selection leaves the table as
     * it was.
     */
    public void valueChanged(TreeSelectionEvent e) {
    	TreeModelAdapter model = (TreeModelAdapter)tleft.getModel();
        if (tleft.getSelectionPath() != null) {
            // Clears the table first so no stale adapter model remains when the AT-definition
            // branch returns early.
            right.setModel(new DefaultTableModel(new String[] { "Export", "Name" }, 0));
        	helpMessages.setText(null);
        	TreePath path = tleft.getSelectionPath();
	        ObjectCollectionAdapter oca = (ObjectCollectionAdapter)((DefaultTreeNode)path.getLastPathComponent()).getUserObject();
	        List atds = oca.getObjects();
	        // An ATRow-typed node whose loaded objects are ATDefinitions is treated as a parent:
	        // it gets child nodes instead of a table.
	        if (atds != null && atds.size() != 0 && atds.get(0) instanceof ATDefinition
	        		&& oca.collection.getType() == ATRow.class) {
	        	helpMessages.setText(HELP_MESSAGE);
	        	helpMessages.setVisible(true);
	            // Children are added only once; selecting an already filled parent again stops
	            // here.
	            if (((DefaultTreeNode)path.getLastPathComponent()).getChildCount() != 0) return;
		        findChildren(path,atds);
	            // The reload makes the new children appear under the node.
	            model.reload((DefaultTreeNode)path.getLastPathComponent());
            } else {
	        	// The table shares the adapter's list and flag array, so checks made here survive
	        	// switching to another node and are what getResult collects.
	        	right.setModel(
	            new TableModelAdapter(
	                new String[] { "Export", "Name" },
	                oca.getObjects(),
	                oca.getSelected()
	            )
	            );
	            UIUtilities.resizeColumnsToFit(right, 4);
                // Keeps the check box column narrow, between one and two row heights wide.
                right.getColumnModel().getColumn(0).setMinWidth(right.getRowHeight());
                right.getColumnModel().getColumn(0).setMaxWidth(right.getRowHeight() * 2);
                // getSelected may have just created the flag array, changing the label from "Name"
                // to "Name (0/n)"; the reload repaints it.
                model.reload((DefaultTreeNode)path.getLastPathComponent());
            }
        }
    }

   /**
    * Populate the tree with IObjectCollections whose type is ATRow
    * per ATD
    * @param t Either a TreePath or a DefaultTreeNode
    * @param atds The List of available ATDs on the server
    */
    private void findChildren(Object t, List atds) {
    	// Each definition gets a freshly built AT-row collection, labelled with the definition's
    	// name and added in list order under the given node. Nothing is cached, so calling this
    	// twice on one node adds duplicate children.
    	for (int i = 0; i < atds.size(); ++i) {
    		ATDefinition atd = (ATDefinition)atds.get(i);
    		ObjectCollection atr = getATRowViewbyATDefinitionName(atd.getName());
    		ObjectCollectionAdapter x = new ObjectCollectionAdapter(atr);
    		x.setDisplayName(atd.getName());

    		if (t instanceof TreePath) {
    		  ((DefaultTreeNode)((TreePath)t).getLastPathComponent()).add(
    			new DefaultTreeNode(x));
    	    } else {
    			((DefaultTreeNode)t).add(new DefaultTreeNode(x));
    		}
    	}
	}

    // Collection of the AT rows belonging to the named AT definition
    ObjectCollection getATRowViewbyATDefinitionName(String s){
    	// The filter limits the rows to those of the named definition.
    	return new ObjectCollection(server,ATRow.class,new ATRowFilter(s,server));
    }

    /**
     * The outcome is recorded before hiding, because hiding releases the blocked showDialog call.
     */
    private void close(boolean rc) {
        this.rc = rc;
        DlgExport_windowClosing();
    }

    /**
     * Hides without touching rc, so closing the window from its frame keeps the last recorded
     * outcome.
     */
    private void DlgExport_windowClosing() {
        setVisible(false);
    }

    /**
     * Override of the base dialog's close hook; it always ends with rc false.
     */
    protected void closeDialog() {
        close(false);
    }

    private void initForm() {
        label1.setText("File Path:");
        label2.setText("Description:");
        // OK stays enabled only while the path field is non-empty, whatever kind of edit changed
        // it.
        edPath.getDocument().addDocumentListener(
            new DocumentListener(){
                public void insertUpdate(DocumentEvent e) {
                    btnOK.setEnabled(edPath.getText().length() > 0);
                }
                public void removeUpdate(DocumentEvent e) {
                    btnOK.setEnabled(edPath.getText().length() > 0);
                }
                public void changedUpdate(DocumentEvent e) {
                    btnOK.setEnabled(edPath.getText().length() > 0);
                }
            }
        );
        edPath.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnOK.setEnabled(edPath.getText().length() > 0);
                }
            }
        );
        helpMessages.setVisible(false);
        // Single selection keeps valueChanged and selectAction working on one node at a time.
        tleft.getSelectionModel().addTreeSelectionListener(this);
        tleft.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // With the root hidden, the collections appear as the top level.
        tleft.setRootVisible(false);
        tleft.setCellRenderer(new TreeCellRenderer());
        // Registration is needed for ExportTree.getToolTipText to be consulted at all.
        ToolTipManager.sharedInstance().registerComponent(tleft);

        right.setShowGrid(false);
        // Without a header the table shows only check boxes and names.
        right.setTableHeader(null);
        right.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        rightPane.setBorder(BorderFactory.createEmptyBorder());

        rightPanel.setLayout(new BorderLayout());
        rightPanel.add(helpMessages,"North");
        rightPanel.add(rightPane,"Center");

        hSplitPane.setLeftComponent(new JScrollPane(tleft));
        hSplitPane.setRightComponent(rightPanel);
        hSplitPane.setDividerLocation(0.382D);
        // A resize weight near one half splits extra width almost evenly between tree and table.
        hSplitPane.setResizeWeight(0.495D);
        hSplitPane.setOneTouchExpandable(true);

        btnBrowse.setText("Browse...");
        btnBrowse.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnBrowse_actionPerformed();
                }
            }
        );

        // Disabled until the path field has text.
        btnOK.setEnabled(false);
        btnOK.setText(UIConstants.okButtonText);
        btnOK.setMnemonic(UIConstants.okButtonMnemonic);
        btnOK.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnOK_actionPerformed();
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

        cbShowLog.setText("Show Log");
        // Checked by default; returned as the fourth element of getResult.
        cbShowLog.setSelected(true);

        // top
        javax.swing.JPanel pnl0 = new javax.swing.JPanel();
        pnl0.setLayout(new javax.swing.BoxLayout(pnl0, javax.swing.BoxLayout.X_AXIS));
        pnl0.add(label1);
        pnl0.add(Box.createRigidArea(new Dimension(8, 0)));
        pnl0.add(edPath);
        javax.swing.JPanel pnl1 = new javax.swing.JPanel();
        pnl1.setLayout(new javax.swing.BoxLayout(pnl1, javax.swing.BoxLayout.X_AXIS));
        pnl1.add(label2);
        pnl1.add(Box.createRigidArea(new Dimension(8, 0)));
        pnl1.add(edDescription);
        javax.swing.JPanel pnl2 = new javax.swing.JPanel();
        pnl2.setLayout(new javax.swing.BoxLayout(pnl2, javax.swing.BoxLayout.Y_AXIS));
        pnl2.add(pnl0);
        pnl2.add(Box.createRigidArea(new Dimension(0, 11)));
        pnl2.add(pnl1);
        javax.swing.JPanel pnl4 = new JPanel();
        pnl4.setLayout(new BorderLayout(0, 11));
        pnl4.add(pnl2, BorderLayout.NORTH);
        pnl4.add(hSplitPane, BorderLayout.CENTER);
        javax.swing.JPanel pnl5 = new JPanel();
        pnl5.setLayout(new javax.swing.BoxLayout(pnl5, javax.swing.BoxLayout.Y_AXIS));
        pnl5.add(btnBrowse);
        pnl5.add(Box.createRigidArea(new Dimension(0, 8)));
        pnl5.add(btnOK);
        pnl5.add(Box.createRigidArea(new Dimension(0, 8)));
        pnl5.add(btnCancel);
        // Vertical glue pushes the selection buttons and Show Log away from Browse, OK and Cancel
        // as the dialog grows.
        pnl5.add(Box.createVerticalGlue());
        pnl5.add(btnSelectAll);
        pnl5.add(Box.createRigidArea(new Dimension(0, 8)));
        pnl5.add(btnInvertSelection);
        pnl5.add(Box.createVerticalGlue());
        pnl5.add(cbShowLog);
        JPanel pnl6 = new JPanel();
        pnl6.setLayout(new BorderLayout(11, 0));
        pnl6.add(pnl4, BorderLayout.CENTER);
        pnl6.add(pnl5, BorderLayout.EAST);
        pnl6.setBorder(UIConstants.dialogBorder);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pnl6, BorderLayout.CENTER);
        // Enter triggers OK while it is enabled.
        getRootPane().setDefaultButton(btnOK);
        setTitle("Export Objects");
        setVisible(false);
        setSize(544, 336);
        // The close box only hides the dialog; rc keeps its value.
        addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent evt) {
                    DlgExport_windowClosing();
                }
            }
        );
    }

    /**
     * Draws tree nodes without icons and attaches the help tooltip to the AT rows node.
     */
    class TreeCellRenderer extends DefaultTreeCellRenderer {
        public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean selected,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus
        ) {
            Component c = super.getTreeCellRendererComponent(
                tree, value, selected, expanded, leaf, row, hasFocus);
            // The match is on exact text, so it holds only while the label has no count suffix;
            // once it reads "AT Rows (12)" it no longer matches, but a tooltip set earlier stays,
            // since it is assigned only when null.
            if ("AT Rows".equals(value.toString()) && ((DefaultTreeNode)value).getTooltips() == null) {
            	((DefaultTreeNode)value).setTooltips(TIPS_MESSAGE);
            }

            // An ImageIcon holding no image replaces the default folder and leaf icons.
            javax.swing.ImageIcon icon = new javax.swing.ImageIcon();
            if (icon != null) setIcon(icon);
            return c;
        }
    }

    /**
     * Tree whose tooltip text comes from the node under the mouse.
     */
    class ExportTree extends JTree {
        public String getToolTipText(MouseEvent e) {
            // Off any row there is no tooltip; returning null suppresses it.
            if (getRowForLocation(e.getX(), e.getY()) == -1) return null;
            DefaultTreeNode n = (DefaultTreeNode)getPathForLocation(e.getX(), e.getY()).getLastPathComponent();
            return (n).getTooltips();
        }
    }

}
