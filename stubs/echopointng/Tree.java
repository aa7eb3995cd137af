// Stand-in for EchoPointNG (not served by any registry): Tree, shown as an indented list of its
// nodes; built on the served Echo2 Column: each node is the renderer's component (or its label),
// with an expand/collapse button before nodes that have children.
package echopointng;

import echopointng.tree.DefaultTreeCellRenderer;
import echopointng.tree.TreeCellRenderer;

import java.util.EventListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.tree.TreeNode;

import nextapp.echo2.app.Button;
import nextapp.echo2.app.Column;
import nextapp.echo2.app.Component;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.Insets;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.Row;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;

public class Tree extends Column {
	private TreeNode root;
	private TreeCellRenderer cellRenderer = new DefaultTreeCellRenderer();
	private Set expanded = new HashSet();
	private boolean rootVisible = true;

	public Tree() {
	}

	public Tree(TreeNode root) {
		setRoot(root);
	}

	public TreeNode getRoot() { return root; }

	public void setRoot(TreeNode root) {
		this.root = root;
		if (root != null) {
			expanded.add(root);
		}
		refresh();
	}

	public TreeCellRenderer getCellRenderer() { return cellRenderer; }

	public void setCellRenderer(TreeCellRenderer r) {
		cellRenderer = r;
		refresh();
	}

	public boolean isRootVisible() { return rootVisible; }

	public void setRootVisible(boolean b) {
		rootVisible = b;
		refresh();
	}

	public boolean isExpanded(TreeNode node) {
		return expanded.contains(node);
	}

	public void setExpanded(TreeNode node, boolean b) {
		if (b) {
			expanded.add(node);
		} else {
			expanded.remove(node);
		}
		refresh();
	}

	public void addActionListener(ActionListener l) {
		getEventListenerList().addListener(ActionListener.class, l);
	}

	public void removeActionListener(ActionListener l) {
		getEventListenerList().removeListener(ActionListener.class, l);
	}

	public void fireActionPerformed(ActionEvent e) {
		EventListener[] listeners = getEventListenerList().getListeners(ActionListener.class);
		for (int i = 0; i < listeners.length; i++) {
			((ActionListener) listeners[i]).actionPerformed(e);
		}
	}

	/** Rebuilds the rows from the nodes. A node's component is added to the tree itself, so it can find the tree as its parent. */
	public void refresh() {
		removeAll();
		if (root != null) {
			addNode(root, rootVisible ? 0 : -1);
		}
	}

	private void addNode(final TreeNode node, int depth) {
		boolean leaf = node.getChildCount() == 0;
		boolean open = expanded.contains(node);
		if (depth >= 0) {
			// Nodes are always drawn unselected, since this stub keeps no selection, unlike
			// EchoPointNG's Tree, which has a selection model.
			Component c = cellRenderer.getTreeCellRendererComponent(this, node, false, open, leaf);
			if (c == null) {
				c = cellRenderer.getTreeCellRendererText(this, node, false, open, leaf);
			}
			Row handle = new Row();
			handle.setInsets(new Insets(new Extent(depth * 16), new Extent(0), new Extent(0), new Extent(0)));
			if (!leaf) {
				Button toggle = new Button(open ? "-" : "+");
				toggle.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						setExpanded(node, !isExpanded(node));
					}
				});
				handle.add(toggle);
			} else {
				handle.add(new Label(" "));
			}
			add(handle);
			if (c != null) {
				add(c);
			}
		}
		if (open || depth < 0) {
			for (int i = 0; i < node.getChildCount(); i++) {
				addNode(node.getChildAt(i), depth + 1);
			}
		}
	}
}
