package com.allevia.compatibility.formdesigner;

import com.allevia.plantops.swing.AbstractTreeTableModel;
import com.allevia.plantops.swing.TreeTableModel;

import pnuts.lang.Context;

/**
 * The <code>VariableModel</code> is a class that is used to convert a
 * Context object into a tree table model of its variables.
 * 
 * 
 */

public class VariableModel extends AbstractTreeTableModel implements TreeTableModel {
    protected static String cNames[] = { " Name", " Value" };

    protected static Class cTypes[] = { TreeTableModel.class, String.class, };

    /**
     * Create a new <code>VariableModel</code> that will show the local
     * variables contained with in <code>ctx</code>. <code>showExtra</code>
     * determines whether getters marked debugExtra should be shown in the list.
     * 
     * @param ctx Context that contains the local variables
     * @param showExtra Flag indicating whether properties marked debugExtra should be shown
     */
    public VariableModel(Context ctx, boolean showExtra) {
        // We can handle a null Context
        super(ctx == null ? null : new VariableNode(ctx, "this", showExtra));
    }

    /**
     * Get the object that this <code>VariableNode</code> is wrapping.
     */
    protected Object getObject(Object node) {
        VariableNode vn = (VariableNode) node;
        if (vn == null)
            return null;
        return vn.getObject();
    }

    /**
     * Get the children of <code>node</code>.
     */
    protected Object[] getChildren(Object node) {
        // Assumes node is a non-null VariableNode; a null node throws.
        return ((VariableNode) node).getChildren();
    }

    /**
     * Get the number of children of <code>node</code>
     */
    public int getChildCount(Object node) {
        Object[] children = getChildren(node);
        return (children == null) ? 0 : children.length;
    }

    /**
     * Get the child of <code>parent</code> at <code>index</code>
     */
    public Object getChild(Object parent, int index) {
        // No range check; an index outside the children throws.
        return getChildren(parent)[index];
    }

    /**
     * Return true if this node should be displayed as a leaf
     */
    public boolean isLeaf(Object node) {
        if (node == null)
            return true;
        return ((VariableNode) node).isLeaf();
    }

    /**
     * Returns true only for the first column.
     */
    public boolean isCellEditable(Object node, int column) {
        // For now, you must edit only the first column, we have to determine
        // if it is safe (and the proper way) to edit the second column.
        return (column == 0);
    }

    /**
     * Return number of columns in the table model.
     */
    public int getColumnCount() {
        return cNames.length;
    }

    /**
     * Return the name of a particular column.
     */
    public String getColumnName(int column) {
        return cNames[column];
    }

    /**
     * Return the class of objects in the particular column.
     */
    public Class getColumnClass(int column) {
        return cTypes[column];
    }

    /**
     * Return value for particular node and column.
     */
    public Object getValueAt(Object node, int column) {
        getObject(node);
        VariableNode vn = (VariableNode) node;
        switch (column) {
        case 0: // Variable Name
            // Names are returned as they are; nodes made with an index and no name show as "[i]".
            String val = "";
            if (vn.name != null)
                return val + vn.name;
            else
                return val + "[" + vn.index + "]";
        case 1: // Current Value
            return vn.getValue();
        default:
            return null;
        }
    }

    /**
     * Change the root context. The root node is kept, but its children are read again from the
     * new context.
     */
    public void setRoot(Context ctx) {
        ((VariableNode) root).obj = ctx;
        ((VariableNode) root).children = null;
        fireTreeStructureChanged();
    }
}
