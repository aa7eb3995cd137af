/*
 * Shows a LiveData client as a tree table whose hidden root holds the LiveData object, whose
 * second level holds its servers, and whose leaves are the items of each server's first group.
 * setObject must run first, because it builds the TreeTable, its TreeTableModelAdapter and the
 * root TreeNodeAdapter that every button handler reads back through treeTable. Each handler opens
 * a dialog or acts on the selection, then changes both the LiveData objects and the tree nodes,
 * and fires model events so the view follows. Node children are fetched lazily on first query, and
 * each server is cleaned up when the panel leaves its ancestor hierarchy.
 */
package com.allevia.compatibility.ui.livedata;

import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.AbstractTreeTableModel;
import com.allevia.plantops.swing.JTreeTable;
import com.allevia.plantops.swing.TreeTableModel;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;
import com.talvaria.compatibility.ui.livedata.DlgAddItems;
import com.talvaria.compatibility.ui.livedata.DlgAddServer;
import com.talvaria.livedata.FTException;
import com.talvaria.livedata.LiveData;
import com.talvaria.livedata.LiveDataGroups;
import com.talvaria.livedata.LiveDataItem;
import com.talvaria.livedata.LiveDataItems;
import com.talvaria.livedata.LiveDataServer;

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

/**
 * Implements the main panel for selecting LiveData server(s) and LiveData tag item(s).
 */

class LiveDataBrowserPanel extends JPanel {

	//=================== Instance variables ================================================
	TableColumn[] tcDetails = null;
	JButton btnAddServer = new JButton("Select Server...");
	JButton btnAddItems = new JButton("Select Item(s)...");
	JButton btnRemove = new JButton("Remove");
	JCheckBox cbDetails = new JCheckBox("Show Details");
	/**
	 * Stays null until setObject; getSelectedNode and setEnabled check for null, but the button
	 * handlers and doShowDetails assume it is set.
	 */
	TreeTable treeTable = null;
	/**
	 * Created up front so the layout in initForm works before any object is shown; setObject later
	 * swaps in the table as its viewport view.
	 */
	JScrollPane treeTablePane = new JScrollPane();

	//=================== Constructors ======================================================
	/**
	 * Creates a new browser panel.
	 */
	LiveDataBrowserPanel() {
		super();
		initForm();
		UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] { btnAddServer, btnAddItems, btnRemove });
		// Only removal from the ancestor hierarchy matters: cleanup then releases every server.
		// Any Throwable is ignored, including one raised when setObject never built treeTable, so
		// detaching the panel never fails.
		addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {
			}

			public void ancestorMoved(AncestorEvent event) {
			}

			public void ancestorRemoved(AncestorEvent event) {
				try {
					cleanup();
				}
				catch (Throwable t) {
				}
			}
		});
	}

	//=================== Methods ===========================================================
	public void setObject(Object object) {
		// Each call builds a new table, model and root node; the root's user object must be a
		// LiveData, since doAddServer and cleanup cast it.
		treeTable = new TreeTable(new TreeTableModelAdapter(new TreeNodeAdapter(object)));
		treeTablePane.setViewportView(treeTable);
		treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Re-derives the enabled state of Add Items and Remove from the new selection, so the
		// buttons always track the selected row.
		treeTable.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent evt) {
					setButtonState(getSelectedNode());
				}
			}
		);
		JTableHeader tableHeader = treeTable.getTableHeader();
		// Each column's tooltip is its own header text, such as "Canonical Type", keyed by the
		// TableColumn object.
		ColumnHeaderToolTips tips = new ColumnHeaderToolTips();
		for (int i = 0; i < treeTable.getColumnCount(); i++)
			tips.setToolTip(treeTable.getColumnModel().getColumn(i), treeTable.getColumnModel().getColumn(i).getHeaderValue().toString());
		tableHeader.addMouseMotionListener(tips);
		// Columns 1 and 2 are captured before they are removed, so that doShowDetails can add the
		// same TableColumn objects back later.
		tcDetails = new TableColumn[] { treeTable.getColumnModel().getColumn(1), treeTable.getColumnModel().getColumn(2) };
		doShowDetails(false);
	}

	/**
	 * Resets the enabled state of this component to specified value.
	 * Additionally, if this component is enabled, the state of buttons is
	 * updated based on the actual selected node. Otherwise, disables all buttons.
	 *
	 * @param enabled true to enable this component; false to disable it.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// A null node disables Add Items and Remove, whatever is selected.
		setButtonState(enabled ? getSelectedNode() : null);
		btnAddServer.setEnabled(enabled);
		cbDetails.setEnabled(enabled);
		if (treeTable != null) treeTable.setEnabled(enabled);
	}

	/**
	 * Tries names in order until getGroup returns null: with "group1" and "group2" taken, the loop
	 * stops at count 3 and returns "group3".
	 */
	private String generateGroupName(LiveDataGroups liveDataGroups) {
		String groupName = "group";
		int count = 1;
		while (liveDataGroups.getGroup(groupName + count) != null)
			count++;
		return groupName + count;
	}
	
	/**
	 * Returns the selected tree node, or null if no row is selected.
	 */
	private TreeNodeAdapter getSelectedNode() {
		// -1 means either no table yet or no selected row.
		int row = (treeTable != null) ? treeTable.getSelectedRow() : -1;
		if (row != -1) {
			// Column -1 is the case in TreeTableModelAdapter.getValueAt that returns the row's
			// node itself rather than a cell value.
			return (TreeNodeAdapter)treeTable.getModel().getValueAt(row, -1);
		}
		return null;
	}

	/**
	 * Adds a server to tree using the result dialog.
	 */
	private void doAddServer() {
		TreeTableModelAdapter model = (TreeTableModelAdapter)treeTable.getTreeTableModel();
		TreeNodeAdapter rootNode = (TreeNodeAdapter)model.getRoot();
		// The root's user object is the LiveData client that setObject wrapped.
		LiveData LiveData = (LiveData)rootNode.getUserObject();
		try {
			// The dialog gets a fixed starting text and the client's security context.
			DlgAddServer dialog = new DlgAddServer(LiveDataBrowserPanel.this, "RNA://", LiveData.getFTSecurityContext());
			// A cancelled dialog gives null, and nothing further happens.
			String newServerName = dialog.showDialog() ? dialog.getResult() : null;
			dialog.dispose();
			if (newServerName != null) {
				// Server names must be unique: a name already known to the client only shows an
				// error, and no server or node is added.
				LiveDataServer oldServer = LiveData.getServer(newServerName);
				if (oldServer != null)
					JOptionPane.showMessageDialog(LiveDataBrowserPanel.this, "Server '" + newServerName+ "' already exist.", "Error", JOptionPane.ERROR_MESSAGE);
				else {
					LiveDataServer newServer = LiveData.addServer(newServerName);
					LiveDataGroups liveDataGroups = newServer.getGroups();
					// Every new server starts with one generated group, because doAddItems,
					// doRemove and TreeNodeAdapter.init all work on the group at index 0.
					liveDataGroups.addGroup(generateGroupName(liveDataGroups)); 
					TreeNodeAdapter lastNode = new TreeNodeAdapter(newServer);
					// The node is attached before the event fires, because nodeWereInserted finds
					// its index through the parent.
					rootNode.add(lastNode);
					model.nodeWereInserted(treeTable, lastNode);
					// The root is hidden, so it is expanded to make the new server row visible
					// before selecting it.
					if (!treeTable.getTree().isExpanded(rootNode.getTreePath())) treeTable.getTree().expandPath(rootNode.getTreePath());
					treeTable.setSelectionPath(lastNode);
				}
			}
		}
		catch (Exception ex) {
			EventLog.dispatchException(ex, LiveDataBrowserPanel.this, "doAddServer(" + LiveData+ ")");
		}
	}

	/**
	 * Adds LiveData tag item(s)  using the result dialog.
	 * @precondition A server node is selected.
	 */
	private void doAddItems() {
		TreeTableModelAdapter model = (TreeTableModelAdapter)treeTable.getTreeTableModel();
		TreeNodeAdapter selectedNode = getSelectedNode();
		LiveDataServer liveDataServer = (LiveDataServer)selectedNode.getUserObject();
		// The selected node must hold a LiveDataServer, as setButtonState ensures by enabling this
		// button only then; its items come from the first group.
		LiveDataItems liveDataItems = liveDataServer.getGroups().getGroups()[0].getItems();
		try {

			// The current items go to the dialog, and a confirmed result replaces them all rather
			// than merging with them.
			LiveDataItem[] oldLiveDataItems = liveDataItems.getItems();
			DlgAddItems dialog = new DlgAddItems(LiveDataBrowserPanel.this, liveDataServer, oldLiveDataItems);
			Object[] itemsInfo = dialog.showDialog() ? dialog.getResult() : null;
			dialog.dispose();
			if (itemsInfo != null) {
				// Read before the children are removed. A leaf counts as expanded, so a server
				// that had no items is opened to show the new ones.
				boolean isExpanded = selectedNode.isLeaf() || treeTable.getTree().isExpanded(selectedNode.getTreePath());
				// Every old item is removed from the group before the dialog's list is added back.
				for (int index = oldLiveDataItems.length - 1; index >= 0; index--)
					liveDataItems.removeItem(oldLiveDataItems[index]);
				// The children are copied into an array first, so removeNodesFromParent can record
				// their indices before they are detached.
				TreeNodeAdapter[] childNodes = new TreeNodeAdapter[selectedNode.getChildCount()];
				for (int index = 0; index < childNodes.length; index++) {
					childNodes[index] = (TreeNodeAdapter)selectedNode.getChildAt(index);
				}
				model.removeNodesFromParent(treeTable, selectedNode, childNodes);
				for (int index = 0; index < itemsInfo.length; index++) {
					// Each entry is an array: [0] name, [1] active flag, [2] type, [3] default
					// value, [4] validity time.
					Object[] itemInfo = (Object[])itemsInfo[index];
					LiveDataItem liveDataItem = liveDataItems.addItem((String)itemInfo[0]);
					liveDataItem.setActive(((Boolean)itemInfo[1]).booleanValue());
					liveDataItem.setType((String)itemInfo[2]);
					liveDataItem.setDefaultValue(itemInfo[3]);
					// Any non-Number validity, null included, is stored as 0.
					if (itemInfo[4] instanceof java.lang.Number) {
						liveDataItem.setValidityTime(((Number)itemInfo[4]).intValue());
					}
					else {
						liveDataItem.setValidityTime(0);
					}
					TreeNodeAdapter newNode = new TreeNodeAdapter(liveDataItem);
					selectedNode.add(newNode);
					// Fired after each add, so the inserted index is the node's final position
					// among its siblings.
					model.nodeWereInserted(treeTable, newNode);
				}
				treeTable.setSelectionPath(selectedNode);
				if (isExpanded) treeTable.getTree().expandPath(selectedNode.getTreePath());
			}
		}
		catch (Exception ex) {
			EventLog.dispatchException(ex, LiveDataBrowserPanel.this, "doAddItems()");
		}
	}

	/**
	 * Removes the selected item or server.
	 * @precondition The user selected an item or server.
	 */
	private void doRemove() {
		TreeTableModelAdapter model = (TreeTableModelAdapter)treeTable.getTreeTableModel();
		TreeNodeAdapter selectedNode = getSelectedNode();
		// The parent's user object is the LiveData client for a server row, or the owning
		// LiveDataServer for an item row.
		Object parentObj = ((TreeNodeAdapter)selectedNode.getParent()).getUserObject();
		Object userObj = selectedNode.getUserObject();
		// The node leaves the tree first; the LiveData change below then runs, and any failure in
		// it is only logged.
		model.removeNodesFromParent(
			treeTable,
			(DefaultMutableTreeNode)selectedNode.getParent(),
			new DefaultMutableTreeNode[] { selectedNode }
		);
		try {
			// A node that holds neither a server nor an item changes only the tree.
			if (userObj instanceof LiveDataServer)
				((LiveData)parentObj).removeServer((LiveDataServer)userObj);
			else if (userObj instanceof LiveDataItem) {
				LiveDataServer liveDataServer = ((LiveDataServer)parentObj);
				LiveDataGroups groups = liveDataServer.getGroups();
				LiveDataItems items = groups.getGroups()[0].getItems();
				items.removeItem((LiveDataItem)userObj);
			}
		}
		catch (Exception ex) {
			EventLog.dispatchException(ex, LiveDataBrowserPanel.this, "doRemove()");
		}
	}

	private void cleanup() throws FTException {
		TreeTableModelAdapter model = (TreeTableModelAdapter)treeTable.getTreeTableModel();
		TreeNodeAdapter rootNode = (TreeNodeAdapter)model.getRoot();
		LiveData liveDataClient = (LiveData)rootNode.getUserObject();
		// A null server array is skipped; each server's own cleanup runs in array order.
		LiveDataServer[] liveDataServers = liveDataClient.getServers();
		if (liveDataServers != null) {
			for (int i = 0; i < liveDataServers.length; i++) {
				liveDataServers[i].cleanup();
			}
		}
	}
	
	/**
	 * Adds/removes the details columns.
	 * @precondition Valid treeTable.
	 */
	private void doShowDetails(boolean isShow) {
		// addColumn appends at the end, so the detail columns return after Name in their captured
		// order. Removal hides them only from the column model, and the model still serves their
		// values.
		if (isShow) {
			for (int i = 0; i < tcDetails.length; i++) treeTable.addColumn(tcDetails[i]);
		}
		else {
			for (int i = 0; i < tcDetails.length; i++) treeTable.removeColumn(tcDetails[i]);
		}
	}

	/**
	 * Enables/disables the appropriate buttons depending on currently selected user item.
	 * @param node Currently selected tree node
	 */
	private void setButtonState(Object node) {
		// Any node with a user object enables Remove, while only a server node enables Add Items.
		Object selectedObj = (node instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode)node).getUserObject() : null;

		// Update Add Item and Remove buttons
		btnAddItems.setEnabled(selectedObj instanceof LiveDataServer);
		btnRemove.setEnabled(selectedObj != null);
	}

	//=================== UI Definitions ====================================================
	/**
	 * Initializes the UI controls and lays out the containing sub-panels.
	 */
	private void initForm(){
		// Buttons panel
		btnAddServer.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					doAddServer();
				}
			}
		);
		btnAddServer.setToolTipText("Select a server");

		// Disabled until a server row is selected.
		btnAddItems.setEnabled(false);
		btnAddItems.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doAddItems();
			}
		});
		btnAddItems.setToolTipText("Select item(s)");

		// Disabled until any row is selected.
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
		
		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));
		buttonsPanel.add(btnAddServer);
		// An 8-pixel gap separates the two adding buttons; the glue spreads the remaining controls
		// down the column.
		buttonsPanel.add(Box.createRigidArea(new Dimension(0,8)));
		buttonsPanel.add(btnAddItems);
		buttonsPanel.add(Box.createVerticalGlue());
		buttonsPanel.add(btnRemove);
		buttonsPanel.add(Box.createVerticalGlue());
		buttonsPanel.add(cbDetails);
		buttonsPanel.add(Box.createVerticalGlue());

		// Tree table pane; the tree table itself is set from setObject()
		treeTablePane.getViewport().setBackground(UIManager.getColor("Tree.background"));

		JPanel treeTablePanel = new JPanel();
		treeTablePanel.setLayout(new BorderLayout(11, 0));
		treeTablePanel.add(treeTablePane, BorderLayout.CENTER);
		treeTablePanel.add(buttonsPanel, BorderLayout.EAST);
		treeTablePanel.setBorder(UIConstants.dialogBorder);

		// Main panel
		setLayout(new BorderLayout(11, 0));
		add(treeTablePanel, BorderLayout.CENTER);
	}

	//=================== Inner classes =====================================================
	/**
	 * Simple inner class to generate tooltips for tree table columns.
	 */
	class ColumnHeaderToolTips extends MouseMotionAdapter {
		/**
		 * The column last under the pointer; the header tooltip is reset only when the pointer
		 * crosses into another column.
		 */
		TableColumn curCol;
		/**
		 * Keys are TableColumn objects rather than indices, so tooltips stay right after columns
		 * are moved, removed or added back.
		 */
		Map tips = new HashMap();

		public void setToolTip(TableColumn col, String tooltip) {
			if (tooltip == null) {
				tips.remove(col);
			}
			else {
				tips.put(col, tooltip);
			}
		}

		public void mouseMoved(MouseEvent evt) {
			JTableHeader header = (JTableHeader)evt.getSource();
			TreeTable table = (TreeTable)header.getTable();
			TableColumnModel colModel = table.getColumnModel();
			int vColIndex = colModel.getColumnIndexAtX(evt.getX());
			TableColumn col = null;

			// getColumnIndexAtX returns -1 outside all columns; col then stays null, and the map
			// lookup on null clears the tooltip.
			if (vColIndex >= 0) col = colModel.getColumn(vColIndex);
			if (col != curCol) {
				header.setToolTipText((String)tips.get(col));
				curCol = col;
			}
		}
	}

	/**
	 * Defines a map between Tree node and LiveData real clients/items,
	 * to allow adding nodes to a remote clients/items.
	 */
	class TreeNodeAdapter extends DefaultMutableTreeNode {

		/**
		 * Constructs a tree node for the specified user object.
		 * @param userObject Will determine the retrieved information.
		 */
		TreeNodeAdapter(Object userObject) {
			super(userObject);
		}

		/**
		 * Retrieves the LiveData real items information and construct the tree with real nodes.
		 * Only LiveData and LiveDataServer user objects get children.
		 */
		private void init() {
			// A null children vector marks a node not yet loaded. It is set before any add,
			// because add asks getChildCount for the insert position, which would otherwise call
			// init again. After this the vector is never null, even when empty, so loading happens
			// once.
			if (children == null) {  // The first time only!
				children = new Vector();
				if (getUserObject() instanceof LiveData) {
					// setCursor is the panel's own, so the whole panel shows a wait cursor while
					// servers are fetched.
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					LiveDataServer[] liveDataServers = ((LiveData)getUserObject()).getServers();
					for (int index = 0; index < liveDataServers.length; index++) {
						add(new LiveDataBrowserPanel.TreeNodeAdapter(liveDataServers[index]));
					}
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				else if (getUserObject() instanceof LiveDataServer) {
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// As elsewhere, only the items of the first group become children.
					LiveDataItem[] liveDataItems = ((LiveDataServer)getUserObject()).getGroups().getGroups()[0].getItems().getItems();
					for (int index = 0; index < liveDataItems.length; index++)
						add(new TreeNodeAdapter(liveDataItems[index]));
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}

		/**
			* Overrides the DefaultMutableTreeNode's method to lazily retrieve the real LiveData tag because we don't know how many children to create.
			*/
		public int getChildCount() {
			// A node loads its children the first time its count is asked for, as when the tree
			// expands it or add appends to it.
			if (children == null)
				init();
			return super.getChildCount();
		}

		/**
			* Overrides the DefaultMutableTreeNode's method to lazily retrieve the real LiveData items it they are not yet available.
			*/
		public TreeNode getChildAt(int index) {
			if (children == null)
				init();
			return super.getChildAt(index);
		}

		/**
			* Returns a new TreePath for this node instance.
			*/
		public TreePath getTreePath() {
			// A new path from the root to this node, built on each call.
			return new TreePath(getPath());
		}

	}

	/**
	 * This class implements the TreeTableModel interface for use with a JTreeTable.
	 */
	class TreeTableModelAdapter extends AbstractTreeTableModel {
		 /**
		  * Column 0's class is TreeTableModel, which marks it as the tree column of the
		  * JTreeTable.
		  */
		 String[] columns = { "Name", "Canonical Type", "Access Rights" };
		 Class[] types = { TreeTableModel.class, String.class, String.class };

		TreeTableModelAdapter(Object root) {
			super(root);
		}

		// TreeModel methods
		public Object getChild(Object parent, int index) {
			// Only TreeNodeAdapter parents have children; any other object yields none.
			if (parent instanceof TreeNodeAdapter)
				return ((TreeNodeAdapter)parent).getChildAt(index);
			else
				return null;
		}

		public int getChildCount(Object parent) {
			if (parent instanceof TreeNodeAdapter)
				return ((TreeNodeAdapter)parent).getChildCount();
			else
				return 0;
		}

		// TreeTableModel methods
		public Class getColumnClass(int column) {
			return types[column];
		}

		public int getColumnCount() {
			return columns.length;
		}

		public String getColumnName(int column) {
			return columns[column];
		}

		public Object getValueAt(Object obj, int column) {
			Object result = null;
			// A negative column returns the node itself, which is how getSelectedNode reads a
			// row's node.
			if (column < 0)
				result = obj;
			else if (obj instanceof TreeNodeAdapter) {
				Object userObj = ((TreeNodeAdapter)obj).getUserObject();
				// Only item rows fill the detail columns; root and server rows show only their
				// user object in column 0.
				if (userObj instanceof LiveDataItem) {
					boolean isReadable = false;
					boolean isWritable = false;

					// Define the properties columns
					LiveDataItem liveDataItem = (LiveDataItem)userObj;
					switch (column) {
						case 0:
							result = (liveDataItem).getName();
							break;
						case 1: // Canonical Type
							try {
								Object oCanonicalType = (liveDataItem).getCanonicalType();
								// A null or empty type is shown unchanged; any other type string
								// goes through Utility.stripClassName.
								result = (oCanonicalType != null && ((String)oCanonicalType).length() > 0) ? Utility.stripClassName((String)oCanonicalType) : oCanonicalType;
							}
							catch (Throwable t) {
								// On failure the stack trace is printed and the cell stays empty.
								t.printStackTrace();
							}
							break;
						case 2: // Access Rights
							try {
								isReadable = liveDataItem.isReadable();
								isWritable = liveDataItem.isWritable();
								// Readable and writable gives "R/W", readable only gives
								// "Readable", writable only gives "Writable", and neither leaves
								// the cell empty.
								result = (isReadable && isWritable) ? "R/W" : isReadable? "Readable" : isWritable ? "Writable" : null;
							}
							catch (Throwable t) {
								t.printStackTrace();
							}
							break;
						default :
							// A column beyond 2 returns the item object itself.
							result = liveDataItem;
							break;
					}
				}
				else if (column == 0) {
					// The real name columns
					result = userObj;
				}
			}
			return result;
		}

		/**
		 * The node must have a parent; the event reports it under the parent's path at its current
		 * index.
		 */
		void refreshNode(Object source, DefaultMutableTreeNode node) {
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
			super.fireTreeNodesChanged(source, parent.getPath(), new int[] { parent.getIndex(node) }, new DefaultMutableTreeNode[] { node });
		}

		/**
		 * The node must already be attached to its parent, so that its index can be found.
		 */
		void nodeWereInserted(Object source, DefaultMutableTreeNode node) {
			nodesWereInserted(source, (DefaultMutableTreeNode)node.getParent(), new DefaultMutableTreeNode[] { node });
		}

		void nodesWereInserted(
			Object source,
			DefaultMutableTreeNode parent,
			DefaultMutableTreeNode children[]
		) {
			int[] indecies = new int[children != null ? children.length : 0];
			for (int i = 0; i < indecies.length; i++) {
				// getIndexOfChild runs after the children are attached, so each index is a final
				// position.
				indecies[i] = getIndexOfChild(parent, children[i]);
			}
			super.fireTreeNodesInserted(source, parent.getPath(), indecies, children);
		}

		void removeNodesFromParent(
			Object source,
			DefaultMutableTreeNode parent,
			DefaultMutableTreeNode children[]
		) {
			// Indices are taken before any removal, because removeFromParent shifts later
			// siblings: removing children at 0 and 1 records [0, 1], which the event then reports
			// as the original positions.
			int[] indecies = new int[children != null ? children.length : 0];
			for (int i = 0; i < indecies.length; i++) {
				indecies[i] = parent.getIndex(children[i]);
			}
			for (int i = 0; i < indecies.length; i++)
				children[i].removeFromParent();
			super.fireTreeNodesRemoved(source, parent.getPath(), indecies, children);
		}
	}

	/**
	 * Runs later on the event thread. It expands the parent so the target row exists, then selects
	 * it.
	 */
	class SelectTreePath implements Runnable {
		TreePath selected;
		JTree tree;

		SelectTreePath(TreePath selected, JTree tree) {
			this.selected = selected;
			this.tree = tree;
		}

		public void run() {
			this.tree.expandPath(this.selected.getParentPath());
			this.tree.setSelectionPath(this.selected);
		}
	}

	/**
	 * Creates a tree table view for a specified TreeTableModel.
	 */
	class TreeTable extends JTreeTable {
		/**
		 * Keeps the given model so getTreeTableModel can return it with its own type.
		 */
		TreeTableModel model; 

		TreeTable(TreeTableModel treeTableModel) {
			super(treeTableModel);
			model = treeTableModel;
			setIntercellSpacing(new Dimension(1, 1));
			setShowGrid(true);

			// Renderer for the tree column
			getColumnModel().getColumn(0).setCellRenderer(
				new TableCellRenderer() {
					public Component getTableCellRendererComponent(
						JTable table,
						Object value,
						boolean selected,
						boolean hasFocus,
						int row,
						int column
					) {
						// The default tree-column renderer draws the cell; when the row is
						// selected, the tree renderer's selection colour is then set to the
						// table's, so tree and table selections match.
						Component renderer =
							treeTable.getDefaultRenderer(TreeTableModel.class).getTableCellRendererComponent(table, value, selected, hasFocus, row, column);

						// Force selection colors to maintain
						if (selected) {
							renderer.setBackground(UIManager.getColor("Table.selectionBackground"));
							if (renderer instanceof JTree) {
								TreeCellRenderer treeCellRenderer = ((JTree)renderer).getCellRenderer();
								if (treeCellRenderer instanceof DefaultTreeCellRenderer)
									((DefaultTreeCellRenderer)treeCellRenderer).setBackgroundSelectionColor(renderer.getBackground());
							}
						}
						return renderer;
					}
				}
			);

			// Icons are removed and the root is hidden, so servers show as top-level rows with
			// their own expand handles.
			JTree tree = getTree();
			if (tree != null) {
				((DefaultTreeCellRenderer)tree.getCellRenderer()).setOpenIcon(null);
				((DefaultTreeCellRenderer)tree.getCellRenderer()).setClosedIcon(null);
				((DefaultTreeCellRenderer)tree.getCellRenderer()).setLeafIcon(null);
				tree.setRootVisible(false);
				tree.setShowsRootHandles(true);
				tree.setRowHeight(22);
			}
		}

		/**
		 * Returns the appropriate renderer for the cell specified by this row and column.
		 * If the column is a Boolean column and the value is null, the String renderer is used.
		 */
		public TableCellRenderer getCellRenderer(int row, int column) {
			// A Boolean column whose value is null is drawn by the String renderer; every other
			// cell uses the usual lookup.
			return (getColumnClass(column) == Boolean.class) && (getModel().getValueAt(row, column) == null)
				? getDefaultRenderer(String.class)
				: super.getCellRenderer(row, column);
		}

		public TreeTableModel getTreeTableModel() {
			return model;
		}

		public void setSelectionPath(LiveDataBrowserPanel.TreeNodeAdapter node) {
			// The selection is queued with invokeLater, so it runs after the model events fired
			// just before it have been handled.
			SwingUtilities.invokeLater(new SelectTreePath(node.getTreePath(), getTree()));
		}
	}
}
