package com.allevia.plantops.swing;

import javax.swing.tree.TreeModel;

/**
 * A tree model whose nodes have column values, shown by a JTreeTable. The column whose class is
 * TreeTableModel.class shows the tree.
 */
public interface TreeTableModel extends TreeModel {
	public int getColumnCount();

	public String getColumnName(int column);

	/**
	 * Returning TreeTableModel.class marks the column that draws the tree.
	 */
	public Class getColumnClass(int column);

	/**
	 * The node is one of this model's tree nodes.
	 */
	public Object getValueAt(Object node, int column);

	public boolean isCellEditable(Object node, int column);

	public void setValueAt(Object value, Object node, int column);
}
