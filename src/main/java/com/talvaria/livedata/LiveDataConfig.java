/*
 * A Swing panel for editing a hierarchy of LiveData servers, their groups and their items, shown
 * as a tree with item properties in table columns. setObject wraps the root object in a
 * TreeNodeAdapter, whose children are built from the data model the first time they are asked for,
 * and wraps that in a TreeTableModelAdapter that supplies seven columns. The buttons call the add,
 * edit and remove handlers, which change the data model and the tree nodes together and then fire
 * model events so the view repaints. Selection changes enable buttons by the selected node's type.
 * setObject must run before any button action, the details toggle or cleanup, since all of them
 * read treeTable.
 */
package com.talvaria.livedata;

import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.AbstractTreeTableModel;
import com.allevia.plantops.swing.JTreeTable;
import com.allevia.plantops.swing.TreeTableModel;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;
import com.talvaria.compatibility.ui.livedata.DlgAddGroup;
import com.talvaria.compatibility.ui.livedata.DlgAddItems;
import com.talvaria.compatibility.ui.livedata.DlgAddServer;
import com.talvaria.compatibility.ui.livedata.DlgEditItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class LiveDataConfig extends JPanel {

	/**
	 * The four detail columns (model indices 3 to 6), held here so doShowDetails can put the same
	 * TableColumn objects back after removing them from the view.
	 */
	TableColumn[] tcDetails = null;

	// components related to tree
	JButton btnAddServer = new JButton("Add Server...");
	JButton btnAddGroup = new JButton("Add Group...");
	JButton btnAddItems = new JButton("Add Item(s)...");
	JButton btnEdit = new JButton("Edit ...");
	JButton btnRemove = new JButton("Remove");
	JCheckBox cbDetails = new JCheckBox("Show Details");
	TreeTable treeTable = null;
	JScrollPane treeTablePane = new JScrollPane();

public LiveDataConfig() {
  initForm();
  UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] {btnAddServer, btnAddGroup, btnAddItems, btnEdit, btnRemove});

  addAncestorListener(new AncestorListener() {
  	public void ancestorAdded(AncestorEvent e) {
  	}

  	// Runs when the panel or one of its ancestors leaves its parent, and calls cleanup on the
  	// servers; any Throwable is swallowed, including one raised when setObject was never called.
  	public void ancestorRemoved(AncestorEvent e) {
  		try {
  			cleanup();
  		}
  		catch (Throwable t) {
  		}
  	}

  	public void ancestorMoved(AncestorEvent e) {
  	}
	});
}

  

/**
 * obj must be a LiveData, because doAddServer and cleanup cast the root's user object to LiveData;
 * each call builds a fresh table, listeners and tooltips, and replaces the previous view in the
 * scroll pane.
 */
public void setObject(Object obj) {
	// initialize the tree/table of the controller configuration
	treeTable = new TreeTable(new TreeTableModelAdapter(new TreeNodeAdapter(obj)));
	treeTablePane.setViewportView(treeTable);
			
	// set default selection mode for tree/table
	treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	// update the button state whenever the selection changes
	treeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			setButtonState(getSelectedNode());
		}
	});
	// tool tips support via column header rendering
	JTableHeader th = treeTable.getTableHeader();
	// Each column's tooltip is its own header text, so a header too narrow to read in full can be
	// read by hovering.
	ColumnHeaderToolTips tips = new ColumnHeaderToolTips();

	// Now we'll put a tooltip on each of the columns
	for (int c = 0; c < treeTable.getColumnCount(); c++) {
		TableColumn col = treeTable.getColumnModel().getColumn(c);
		tips.setToolTip(col, treeTable.getColumnModel().getColumn(c).getHeaderValue().toString());
	}

 	// The listener goes on the header, because mouseMoved takes the header from the event source.
 	th.addMouseMotionListener(tips);

	// detail columns, hidden until "Show Details" is checked
	tcDetails = new TableColumn[] {
		treeTable.getColumnModel().getColumn(3), // Canonical Type
		treeTable.getColumnModel().getColumn(4), // Access Rights
		treeTable.getColumnModel().getColumn(5), // Default Value
		treeTable.getColumnModel().getColumn(6)  // Validity Time
	};
	// Hides the detail columns, matching the unchecked box; tcDetails was filled first, because
	// removing columns shifts the positions that getColumn(3..6) would return.
	doShowDetails(false);
}


/**
 * Probes getGroup with group1, group2, ... and returns the first free name; with group1 and group2
 * taken, the loop stops at i = 3 and returns group3.
 */
private String generateGroupName(LiveDataGroups groups) {
	int i;
	String name = "group";
	for (i = 1; groups.getGroup(name + i) != null; i++);

	return name + i;
}


/**
 * Column -1 is the model's convention for returning the row's node rather than a cell value (see
 * getValueAt), so this yields the selected TreeNodeAdapter, or null when no row is selected.
 */
private TreeNodeAdapter getSelectedNode() {
	int row = treeTable.getSelectedRow();

	if (row != -1)
		return (TreeNodeAdapter)(treeTable.getModel().getValueAt(row, -1));
	return null;
}


private void doAddServer() {
	TreeTableModelAdapter model = (TreeTableModelAdapter)treeTable.getTreeTableModel();
	TreeNodeAdapter root = (TreeNodeAdapter)model.getRoot();
	LiveData liveData = (LiveData)root.getUserObject();
	LiveDataServer server;
	TreeNodeAdapter value;
	DlgAddServer dlg;
	String name = null;

	try {
		dlg = new DlgAddServer(LiveDataConfig.this, "RNA://", liveData.getFTSecurityContext());
		if (dlg.showDialog()) // user didn't press 'Cancel' button
			name = dlg.getResult();
		// The result is read before dispose, and name stays null when the dialog was cancelled.
		dlg.dispose();

		if (name != null) {
			if (liveData.getServer(name) != null)
				JOptionPane.showMessageDialog(LiveDataConfig.this, "Server '" + name + "' already exist.", "Error", JOptionPane.ERROR_MESSAGE);
			else {
				server = liveData.addServer(name);
				value = new TreeNodeAdapter(server);
				root.add(value);
				// Fired after root.add, because the insertion event looks up the node's index in
				// its parent.
				model.nodeWereInserted(treeTable, value);

				// The root row is hidden, so a collapsed root would keep the new server out of
				// view.
				if (!treeTable.getTree().isExpanded(root.getTreePath()))
					treeTable.getTree().expandPath(root.getTreePath());
				treeTable.setSelectionPath(value);
			}
		}
	}
	catch(Exception e) {
		EventLog.dispatchException(e, LiveDataConfig.this, "doAddServer(" + liveData + ")");
	}
}


/**
 * Reachable only with a server selected (see setButtonState), which is what makes the
 * LiveDataServer cast hold.
 */
private void doAddGroup() {
	TreeTableModelAdapter model = (TreeTableModelAdapter)treeTable.getTreeTableModel();
	TreeNodeAdapter serverNode = getSelectedNode();
	LiveDataGroups groups = ((LiveDataServer)serverNode.getUserObject()).getGroups();
	TreeNodeAdapter value;
	LiveDataGroup group;
	DlgAddGroup dlg;

	try {
		dlg = new DlgAddGroup(LiveDataConfig.this, "Add Group", generateGroupName(groups), 250, true);
		if (dlg.showDialog()) { // user didn't press 'Cancel' button
			String name = dlg.getName();
			if (groups.getGroup(name) != null)
				JOptionPane.showMessageDialog(LiveDataConfig.this, "Group '" + name + "' already exist.", "Error", JOptionPane.ERROR_MESSAGE);
			else {
				group = groups.addGroup(name);
				// The group is created under the chosen name first, then the dialog copies its
				// other settings into it.
				dlg.getResult(group);
				value = new TreeNodeAdapter(group);
				serverNode.add(value);
				model.nodeWereInserted(treeTable, value);

				// SelectTreePath expands the server before selecting, so the new group shows even
				// if the server was collapsed.
				treeTable.setSelectionPath(value);
			}
		}
		dlg.dispose();
	}
	catch(Exception e) {
		EventLog.dispatchException(e, LiveDataConfig.this, "doAddGroup()");
	}
}


/**
 * Replaces the group's whole item set with the dialog's result: the dialog gets the current items,
 * and on OK every old item is removed from the data and the tree before each result row is added
 * as a new item.
 */
private void doAddItems() {
	TreeTableModelAdapter model = (TreeTableModelAdapter)treeTable.getTreeTableModel();
	TreeNodeAdapter groupNode = getSelectedNode();
	LiveDataItems parent = ((LiveDataGroup)groupNode.getUserObject()).getItems();
	TreeNodeAdapter value;
	LiveDataItem item;
	DlgAddItems dlg;
	boolean expanded;

	try {
		LiveDataItem[] savedItems = parent.getItems();
		dlg = new DlgAddItems(LiveDataConfig.this, (LiveDataServer)parent.getParent(LiveDataServer.class), savedItems);

		// user didn't press 'Cancel' button
		Object[] result = dlg.showDialog() ? dlg.getResult() : null;
		dlg.dispose();

		if (result != null) {
			// Captured before the children are removed, since the group becomes a leaf then; a
			// group with no items counts as expanded so it opens to show the new ones. isLeaf
			// calls the overridden getChildCount, which builds the child nodes from the old items
			// if that hadn't happened yet.
			expanded = groupNode.isLeaf() || treeTable.getTree().isExpanded(groupNode.getTreePath());

			// cleanup
			int i;
			// Removes by walking the snapshot taken before the dialog, not the live item list.
			for (i = savedItems.length - 1; i >= 0; i--)
				parent.removeItem(savedItems[i]);
			// remove all children from group node
			TreeNodeAdapter[] nodes = new TreeNodeAdapter[groupNode.getChildCount()];
			for (i = 0; i < nodes.length; i++)
				nodes[i] = (TreeNodeAdapter)groupNode.getChildAt(i);
			model.removeNodesFromParent(treeTable, groupNode, nodes);

			// add selection of items
			Object[] pair;
			for (i = 0; i < result.length; i++) {
				// Each row is {name String, active Boolean, type String, default value, validity
				// time}; a row such as {"T1", TRUE, "NATIVE", null, null} gets validity time 0
				// because its fifth entry isn't a Number.
				pair = (Object[])result[i];
				item = parent.addItem((String)(pair[0]));
				item.setActive((Boolean)(pair[1]));
				item.setType((String)(pair[2]));
				item.setDefaultValue(pair[3]);
				if (pair[4] instanceof Number)
					item.setValidityTime(((Number)(pair[4])).intValue());
				else
					item.setValidityTime(0);
				value = new TreeNodeAdapter(item);
				groupNode.add(value);
				model.nodeWereInserted(treeTable, value);
			}

			// set selection to group node
			treeTable.setSelectionPath(groupNode);
			if (expanded)
				treeTable.getTree().expandPath(groupNode.getTreePath());
		}
	}
	catch(Exception e) {
		EventLog.dispatchException(e, LiveDataConfig.this, "doAddItems()");
	}
}


/**
 * Only groups and items are edited; a server row leaves the button disabled, and a selected server
 * matches neither branch here.
 */
private void doEdit() {
	TreeTableModelAdapter model = (TreeTableModelAdapter)treeTable.getTreeTableModel();
	TreeNodeAdapter node = getSelectedNode();
	Object userData = node.getUserObject();
	DlgAddGroup dlgGroup;
	DlgEditItem dlgItem;

	try {
		if (userData instanceof LiveDataGroup) {
			LiveDataGroup group = (LiveDataGroup)userData;
			dlgGroup = new DlgAddGroup(LiveDataConfig.this, "Edit Group", group);
			if (dlgGroup.showDialog()) { // user didn't press 'Cancel' button
				String name = dlgGroup.getName();
				// Keeping the same name always passes; a new name is refused only if a sibling
				// group already has it, e.g. renaming group1 to group2 while group2 exists.
				if (!group.getName().equals(name) && group.getParent().getGroup(name) != null)
					JOptionPane.showMessageDialog(LiveDataConfig.this, "Group '" + name + "' already exist.", "Error", JOptionPane.ERROR_MESSAGE);
				else {
					dlgGroup.getResult(group);
					model.refreshNode(treeTable, node);
				}
			}
			// Disposed on both outcomes, after the result has been copied into the group.
			dlgGroup.dispose();
		}
		else if (userData instanceof LiveDataItem) {
			LiveDataItem item = (LiveDataItem)userData;
			dlgItem = new DlgEditItem(LiveDataConfig.this, item);

			// user didn't press 'Cancel' button
			Object[] result = dlgItem.showDialog() ? dlgItem.getResult() : null;
			dlgItem.dispose();

			if (result != null) {
				// This dialog's result order differs from the add dialog's: name, type, active,
				// default value, validity time.
				item.setName((String)result[0]);
				item.setType((String)result[1]);
				item.setActive((Boolean)result[2]);
				item.setDefaultValue(result[3]);
				if (result[4] instanceof Number)
					item.setValidityTime(((Number)result[4]).intValue());
				else
					item.setValidityTime(0);
				model.refreshNode(treeTable, node);
			}
		}
	}
	catch(Exception e) {
		EventLog.dispatchException(e, LiveDataConfig.this, "doEdit()");
	}
}


/**
 * The tree node is detached before the data is changed, so if the data removal throws, the row is
 * already gone from view and the error is only logged.
 */
private void doRemove() {
	TreeTableModelAdapter model = (TreeTableModelAdapter)treeTable.getTreeTableModel();
	TreeNodeAdapter node = getSelectedNode();
	// Read before removal, since removeFromParent clears the node's parent link.
	Object parent = ((TreeNodeAdapter)(node.getParent())).getUserObject();
	Object current = node.getUserObject();

	model.removeNodesFromParent(treeTable, (DefaultMutableTreeNode)node.getParent(), new DefaultMutableTreeNode[] {node});

	try {
		if (current instanceof LiveDataServer) {
			// remove server
			((LiveData)parent).removeServer((LiveDataServer)current);
		}
		else if (current instanceof LiveDataGroup) {
			// remove group
			((LiveDataServer)parent).getGroups().removeGroup((LiveDataGroup)current);
		}
		else if (current instanceof LiveDataItem)
			// remove item
			((LiveDataGroup)parent).getItems().removeItem((LiveDataItem)current);
	}
	catch(Exception e) {
		EventLog.dispatchException(e, LiveDataConfig.this, "doRemove()");
	}
}


/**
 * Releases each server of the root LiveData, and tolerates a null server array.
 */
private void cleanup() throws FTException {
	TreeTableModelAdapter tm = (TreeTableModelAdapter)treeTable.getTreeTableModel();
	TreeNodeAdapter root = (TreeNodeAdapter)tm.getRoot();
	LiveData liveData = (LiveData)root.getUserObject();
	LiveDataServer[] servers = liveData.getServers();

	if (servers != null)
		for (int i = 0; i < servers.length; i++)
			servers[i].cleanup();
}


/**
 * Added columns go to the end of the view in tcDetails order, so they come back after Requested
 * Type unless the user has moved columns.
 */
private void doShowDetails(boolean show) {
	if (show) {
		// add columns
		for (int i = 0; i < tcDetails.length; i++)
			treeTable.addColumn(tcDetails[i]);
	}
	else {
		// remove columns
		for (int i = 0; i < tcDetails.length; i++)
			treeTable.removeColumn(tcDetails[i]);
	}
}


/**
 * Called with null when the selection is cleared, which leaves only Add Server enabled; Remove is
 * enabled for any selected server, group or item.
 */
private void setButtonState(Object node) {
	Object userData = null;
	if (node instanceof DefaultMutableTreeNode)
		userData = ((DefaultMutableTreeNode)node).getUserObject();

	btnAddGroup.setEnabled(userData instanceof LiveDataServer);
	btnAddItems.setEnabled(userData instanceof LiveDataGroup);
	btnEdit.setEnabled((userData instanceof LiveDataGroup) || (userData instanceof LiveDataItem));
	btnRemove.setEnabled(userData != null);
}


/**
 * This method is called from within the constructor to initialize the form.
 */
private void initForm() {
	btnAddServer.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			doAddServer();
		}
	});

	btnAddServer.setToolTipText("Add a server");

	// Only Add Server starts enabled, because nothing is selected before setObject and the first
	// selection event.
	btnAddGroup.setEnabled(false);
	btnAddGroup.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			doAddGroup();
		}
	});

	btnAddGroup.setToolTipText("Add a group");

	btnAddItems.setEnabled(false);
	btnAddItems.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			doAddItems();
		}
	});

	btnAddItems.setToolTipText("Add items");
	btnEdit.setEnabled(false);
	btnEdit.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			doEdit();
		}
	});

	btnEdit.setToolTipText("Edit");

	btnRemove.setEnabled(false);
	btnRemove.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			doRemove();
		}
	});

	btnRemove.setToolTipText("Remove");

	cbDetails.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent evt) {
			doShowDetails(cbDetails.isSelected());
		}
	});

	JPanel pnAction = new JPanel();
	pnAction.setLayout(new BoxLayout(pnAction, BoxLayout.Y_AXIS));
	pnAction.add(btnAddServer);
	pnAction.add(Box.createRigidArea(new Dimension(0, 8)));
	pnAction.add(btnAddGroup);
	pnAction.add(Box.createRigidArea(new Dimension(0, 8)));
	pnAction.add(btnAddItems);
	// Glue takes up the spare height, so the lower buttons spread out while the add buttons stay 8
	// pixels apart.
	pnAction.add(Box.createVerticalGlue());
	pnAction.add(btnEdit);
	pnAction.add(Box.createVerticalGlue());
	pnAction.add(btnRemove);
	pnAction.add(Box.createVerticalGlue());
	pnAction.add(cbDetails);
	pnAction.add(Box.createVerticalGlue());

	// The viewport takes the tree's background, so the area below the last row matches the rows.
	treeTablePane.getViewport().setBackground(UIManager.getColor("Tree.background"));

	JPanel pnBody = new JPanel();
	pnBody.setLayout(new BorderLayout(11, 0));
        pnBody.add(treeTablePane, BorderLayout.CENTER);
	pnBody.add(pnAction, BorderLayout.EAST);
	pnBody.setBorder(UIConstants.dialogBorder);

	setLayout(new BorderLayout(11, 0));
	add(pnBody, BorderLayout.CENTER);

	setPreferredSize(new Dimension(660, 349));
}


/**
 * Tooltips are keyed by TableColumn object rather than by index, so they follow columns that are
 * moved, hidden or shown again.
 */
class ColumnHeaderToolTips extends MouseMotionAdapter {
	// Current column whose tooltip is being displayed.
	// This variable is used to minimize the calls to setToolTipText().
	TableColumn curCol;
	// Map from table columns to tool tip strings
	Map tips;

	public ColumnHeaderToolTips() {
		tips = new HashMap();
	}

	// If tooltip is null, removes any tooltip text.
	public void setToolTip(TableColumn column, String tooltip) {
		if (tooltip == null)
			tips.remove(column);
		else
			tips.put(column, tooltip);
	}

	public void mouseMoved(MouseEvent evt) {
		JTableHeader th = (JTableHeader)evt.getSource();
		TreeTable tt = (TreeTable)th.getTable();
		TableColumnModel columnModel = tt.getColumnModel();
		// This is a view index, or -1 past the last column; then tc stays null, and the HashMap
		// lookup of null returns null, which clears the tooltip.
		int vc = columnModel.getColumnIndexAtX(evt.getX());

		TableColumn tc = null;

		if (vc >= 0)
			tc = columnModel.getColumn(vc);

		// Sets the text only when the pointer enters a different column, not on every move.
		if (tc != curCol) {
			th.setToolTipText((String)tips.get(tc));
			curCol = tc;
		}
	}
}


/**
 * Tree/table node wrapping a LiveData, LiveDataServer, LiveDataGroup or LiveDataItem.
 * Its children are created lazily on first access.
 */
class TreeNodeAdapter extends DefaultMutableTreeNode {
  TreeNodeAdapter(Object userObject) {
  	super(userObject);
  }

  /**
   * children is set before any add because DefaultMutableTreeNode.add calls the overridden
   * getChildCount, which would re-enter init while children was still null; item nodes end up with
   * an empty vector and are leaves.
   */
  private void init() {
		if (children != null)
			return;
		children = new Vector();

		if (getUserObject() instanceof LiveData) {
			// The wait cursor covers the fetch from the data model, which may be slow.
			LiveDataConfig.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			LiveDataServer[] servers = ((LiveData)getUserObject()).getServers();

			for (int i = 0; i < servers.length; i++)
				add(new TreeNodeAdapter(servers[i]));

			LiveDataConfig.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		else if (getUserObject() instanceof LiveDataServer) {
			LiveDataConfig.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			LiveDataGroup[] groups = ((LiveDataServer)getUserObject()).getGroups().getGroups();

			for (int i = 0; i < groups.length; i++)
				add(new TreeNodeAdapter(groups[i]));

			LiveDataConfig.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		else if (getUserObject() instanceof LiveDataGroup) {
			LiveDataConfig.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			LiveDataItem[] items = ((LiveDataGroup)getUserObject()).getItems().getItems();

			for (int i = 0; i < items.length; i++)
				add(new TreeNodeAdapter(items[i]));

			LiveDataConfig.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
  }

  public int getChildCount() {
    if (children == null)
	  init();
    return super.getChildCount();
  }

  public TreeNode getChildAt(int index) {
    if (children == null)
	  init();
    return super.getChildAt(index);
  }

  /**
   * Path from the root to this node, used to expand and select it in the JTree.
   */
  public TreePath getTreePath() {
	return new TreePath(getPath());
  }
}


/**
 * A <code>TreeTableModel</code> is used with the JTreeTable.
 */
class TreeTableModelAdapter extends AbstractTreeTableModel {
	/**
	 * Column 0's type TreeTableModel.class marks it as the tree column; the other types pick each
	 * cell's default renderer.
	 */
	String[] columns = new String[] {"Name", "Active", "Requested Type", "Canonical Type", "Access Rights", "Default Value", "Validity Time"};
	Class[] types = new Class[] {TreeTableModel.class, Boolean.class, String.class, String.class, String.class, String.class, Number.class};

	TreeTableModelAdapter(Object rootItem) {
		super(rootItem);
	}

	public Object getChild(Object parent, int index) {
		if (parent instanceof TreeNodeAdapter)
			return ((TreeNodeAdapter)parent).getChildAt(index);
		return null;
	}

	public int getChildCount(Object parent) {
		if (parent instanceof TreeNodeAdapter)
			return ((TreeNodeAdapter)parent).getChildCount();
		return 0;
	}

	public Class getColumnClass(int column) {
		return types[column];
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	/**
	 * Only item rows fill every column; server and group rows give just their user object in
	 * column 0 and null elsewhere, and a negative column returns the node itself.
	 */
	public Object getValueAt(Object node, int column) {
		Object result = null;

		if (column < 0) // Workaround for (column == -1)
			result = node;
		else if (node instanceof TreeNodeAdapter) {
			Object r = ((TreeNodeAdapter)node).getUserObject();

			if (r instanceof LiveDataItem) {
				LiveDataItem item = (LiveDataItem)r;
				switch(column) {
					case 0: result = item.getName(); break;
					// Inactive gives null rather than FALSE, so TreeTable.getCellRenderer draws a
					// blank cell instead of an unchecked box.
					case 1: result = item.isActive() ? Boolean.TRUE : null; break;
					case 2: {
						// An empty type shows as NATIVE, like an explicit NATIVE; any other type
						// is passed through stripClassName.
						if ("NATIVE".equals(item.getType()) || item.getType().length() == 0)
							result = "NATIVE";
						else
							result = Utility.stripClassName(item.getType());
						break;
					}
					case 3: {
						try {
							result = item.getCanonicalType();
							if (result != null && ((String)result).length() > 0)
								result = Utility.stripClassName((String)result);
						}
						catch(Throwable t) {
							// Failure is printed and the cell stays blank, so one bad item doesn't
							// stop the table from painting.
							t.printStackTrace();
						}
						break;
					}
					case 4: {
						try {
							boolean read = item.isReadable();
							boolean write = item.isWritable();
							// An item that is neither readable nor writable leaves the cell null.
							if (read && write)
								result = "R/W";
							else if (read)
								result = "Readable";
							else if (write)
								result = "Writable";
						}
						catch(Throwable t) {
							t.printStackTrace();
						}
						break;
					}
					case 5: {
						result = item.getDefaultValue();
						if (result != null)
							result = result.toString();
						break;
					}
					// Boxed as Integer to fit the column's Number type.
					case 6: result = new Integer(item.getValidityTime()); break;
					default: result = item;
				}
			}
			else if (column == 0)
				result = r;
		}
		return result;
	}

	// events delivery
	void refreshNode(Object treeTable, DefaultMutableTreeNode node) {
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
		// Fires a change for this one node at its index under its parent; the node must still be
		// attached.
		super.fireTreeNodesChanged(treeTable, parent.getPath(), new int[] {parent.getIndex(node)}, new DefaultMutableTreeNode[] {node});
	}

	void nodeWereInserted(Object treeTable, DefaultMutableTreeNode node) {
		nodesWereInserted(treeTable, (DefaultMutableTreeNode)node.getParent(), new DefaultMutableTreeNode[] {node});
	}

	/**
	 * Indices are found by looking each node up in its parent, so the nodes must already be added.
	 */
	void nodesWereInserted(Object treeTable, DefaultMutableTreeNode parent, DefaultMutableTreeNode[] nodes) {
		int[] indices = new int[nodes != null ? nodes.length : 0];
		for (int i = 0; i < indices.length; i++)
			indices[i] = this.getIndexOfChild(parent, nodes[i]);
		super.fireTreeNodesInserted(treeTable, parent.getPath(), indices, nodes);
	}

	/**
	 * All indices are taken before any node is detached, because each removal shifts later
	 * siblings; removing children 0 and 1 records {0, 1}, whereas after the first removal the
	 * second would sit at 0.
	 */
	void removeNodesFromParent(Object treeTable, DefaultMutableTreeNode parent, DefaultMutableTreeNode[] nodes) {
		int[] indices = new int[nodes != null ? nodes.length : 0];
		for (int i = 0; i < indices.length; i++)
			indices[i] = parent.getIndex(nodes[i]);
		for (int i = 0; i < indices.length; i++)
			nodes[i].removeFromParent();
		super.fireTreeNodesRemoved(treeTable, parent.getPath(), indices, nodes);
	}

}


/**
 * TreeTable is extension of JTreeTable with a number of addons.
 */
class TreeTable extends JTreeTable {
  /**
   * Kept so getTreeTableModel can return the tree model as given, without casting the table model.
   */
  TreeTableModel model;

  TreeTable(TreeTableModel tm) {
	super(tm);
	model = tm;

	setIntercellSpacing(new Dimension(1, 1));
	setShowGrid(true);

    getColumnModel().getColumn(0).setCellRenderer(new TableCellRenderer() {
	  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	    // always render as JTree to show the selection in the entire row
	    Component c = treeTable.getDefaultRenderer(TreeTableModel.class).getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// if tree node is being selected we change the selection color for tree to the color of selected row
		if (isSelected) {
			// The tree's own selection colour is replaced with the table's, so the tree cell
			// matches the rest of the selected row.
			c.setBackground(UIManager.getColor("Table.selectionBackground"));
			if (c instanceof JTree) {
				TreeCellRenderer r = ((JTree)c).getCellRenderer();
				if (r instanceof DefaultTreeCellRenderer)
					((DefaultTreeCellRenderer)r).setBackgroundSelectionColor(c.getBackground());
			}
		}
        return c;
	  }
    });

   	JTree tree = this.getTree();
	if (tree != null) {
	  	((DefaultTreeCellRenderer)tree.getCellRenderer()).setOpenIcon(null);
		((DefaultTreeCellRenderer)tree.getCellRenderer()).setClosedIcon(null);
		((DefaultTreeCellRenderer)tree.getCellRenderer()).setLeafIcon(null);
		// The LiveData root is hidden and root handles shown, so the servers appear as top-level
		// expandable rows.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);

		tree.setRowHeight(22);
	}
  }

  /**
   * Overriden to set different renderers for boolean/null values.
   */
  public TableCellRenderer getCellRenderer(int row, int column) {
	// A null Boolean cell, from an inactive item or a server or group row, is drawn with the
	// String renderer, giving an empty cell.
	if (getColumnClass(column) == Boolean.class && getModel().getValueAt(row, column) == null)
		return getDefaultRenderer(String.class);
	else
		return super.getCellRenderer(row, column);
  }

  public TreeTableModel getTreeTableModel() {
  	return model;
  }

  /**
   * Deferred with invokeLater so selecting happens after the current event handler, including the
   * insertion events it fired, has finished.
   */
  public void setSelectionPath(TreeNodeAdapter value) {
	SwingUtilities.invokeLater(new SelectTreePath(value.getTreePath(), getTree()));
  }

}


class SelectTreePath implements Runnable {
  TreePath selected;
  JTree tree;
  SelectTreePath(TreePath path, JTree t) {
    selected = path;
    tree = t;
  }

  /**
   * The parent is expanded first so the node has a visible row to select.
   */
  public void run() {
    tree.expandPath(selected.getParentPath());
    tree.setSelectionPath(selected);
  }
}


}
