/*
 * Swing panel that shows the form's container/component hierarchy as a fully expanded JTree, under
 * a toolbar with move-up and move-down buttons. setRoot builds a ContainerTreeModel over a
 * CContainer and installs BeanCellRenderer, which labels each node with its simple class name and
 * component name and caches a per-class icon from BeanInfoFactory. setSelectedItem records the
 * selected CComponent, selects its path in the tree and enables the buttons from canMoveUp and
 * canMoveDown. A button click moves the selected component within its parent, reports the move to
 * the model through componentMoved and selects the component again. setRoot must run before
 * anything is selected or moved, because treeModel is created there.
 */
package com.allevia.compatibility.formdesigner;

import com.allevia.compatibility.formdesigner.action.CfcEditorActionManager;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.CContainer;
import com.allevia.compatibility.ui.Form;
import com.allevia.plantops.property.util.BeanInfoFactory;
import com.allevia.plantops.swing.util.CommonUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.BeanInfo;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * This panel displays the container/component tree in the form designer.
 * 
 */

public class TreePanel extends JPanel implements ActionListener {
    /**
     * A copy of the shared CommonUI size, so each panel holds its own Dimension; configureButton
     * uses it as the minimum, preferred and maximum size.
     */
    private Dimension buttonSize = new Dimension(CommonUI.buttconPrefSize);

    private Insets buttonInsets = new Insets(0, 0, 0, 0);

    private JTree tree;

    private JScrollPane scrollPane;

    private JButton upBtn;

    private JButton downBtn;

    private CfcEditorActionManager manager;

    /**
     * The component currently chosen in the tree, or null; it is set only through setSelectedItem
     * and read by the move handlers and setButtonState.
     */
    private CComponent selected;

    /**
     * Null until setRoot receives a CContainer; the move handlers, setSelectedItem and getModel
     * all depend on it.
     */
    private ContainerTreeModel treeModel;

    public TreePanel(CfcEditorActionManager manager) {
        super();

        // manager must be assigned before createControlPanel runs, because that call looks up the
        // move actions on it.
        this.manager = manager;

        tree = new JTree();
        // Not focusable, so clicking the tree leaves keyboard focus where it was.
        tree.setFocusable(false);

        scrollPane = new JScrollPane(tree);
        selected = null;

        // Register for Tool Tips
        ToolTipManager.sharedInstance().registerComponent(tree);

        this.setLayout(new BorderLayout());
        // The toolbar is built while selected is still null, so setButtonState starts both buttons
        // disabled.
        this.add(createControlPanel(), BorderLayout.NORTH);
        this.add(scrollPane, BorderLayout.CENTER);
    }

    private JToolBar createControlPanel() {
        // Create the buttons
        upBtn = new JButton();
        // The Action is looked up on the manager by this name; configureButton then takes the
        // Action's NAME value as the button's component name.
        configureButton(upBtn, manager.getAction("Move Component Up"));

        downBtn = new JButton();
        configureButton(downBtn, manager.getAction("Move Component Down"));

        // Set up the toolbar area
        JToolBar toolbar = new JToolBar();
        // This stops the toolbar from moving around in the "ToolBar area" depending
        // on where the mouse is dragged. Also stops the toolbar from being floated outside
        // the "tool bar area".
        toolbar.setFloatable(false);
        toolbar.add(upBtn);
        toolbar.add(downBtn);
        setButtonState();
        return toolbar;
    }

    private void configureButton(JButton button, Action action) {
        button.setAction(action);
        button.setName((String) action.getValue(Action.NAME));
        // Clearing the text after setAction keeps the Action's name from appearing as a label on
        // the toolbar button.
        button.setText("");
        button.setAlignmentY(0.5f);
        button.setMargin(buttonInsets);
        // Fixing the minimum, preferred and maximum size to the same value keeps the toolbar from
        // stretching or shrinking the buttons.
        button.setSize(buttonSize);
        // Every click runs both the Action installed above and this panel's actionPerformed, which
        // updates the tree side of the move.
        button.addActionListener(this);
        button.setPreferredSize(buttonSize);
        button.setMinimumSize(buttonSize);
        button.setMaximumSize(buttonSize);
        button.addMouseListener(this.manager);
    }

    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();

        // Only the two move buttons are acted on; any other source is ignored.
        if (!(source instanceof JButton)) {
            return;
        }

        if (source == upBtn) {
            handleUpAction();
        } else if (source == downBtn) {
            handleDownAction();
        }
    }

    /**
     * Moves the selected component one step up inside its parent; a null result from moveUp skips
     * the tree update entirely.
     */
    private void handleUpAction() {
        if (selected == null)
            return;

        CComponent result = selected.moveUp();
        if (result != null) {
            CContainer parent = selected.getParent();
            // The model fires a changed event and a structure-changed event for both the old and
            // the new position, so the JTree re-reads the parent's children.
            treeModel.componentMoved(parent, selected, result);
            tree.repaint();
            // Selecting the component again after those events puts the tree highlight back on it
            // and recomputes which buttons are enabled at its new position.
            setSelectedItem(selected);
        }
    }

    /**
     * Same steps as handleUpAction, but using moveDown.
     */
    private void handleDownAction() {
        if (selected == null)
            return;

        CComponent result = selected.moveDown();
        if (result != null) {
            CContainer parent = selected.getParent();
            treeModel.componentMoved(parent, selected, result);
            tree.repaint();
            setSelectedItem(selected);
        }
    }

    /**
     * The buttons follow the selected component's own canMoveUp and canMoveDown; with no
     * selection, both are off.
     */
    private void setButtonState() {
        if (selected == null) {
            upBtn.setEnabled(false);
            downBtn.setEnabled(false);
        } else {
            upBtn.setEnabled(selected.canMoveUp());
            downBtn.setEnabled(selected.canMoveDown());
        }
    }

    public void setRoot(Object rootElement) {
        // Anything other than a CContainer is ignored, and the current model stays in place.
        if (rootElement instanceof CContainer == false)
            return;

        CContainer container = (CContainer) rootElement;

        treeModel = new ContainerTreeModel(container);

        tree.setModel(treeModel);
        tree.setCellRenderer(new BeanCellRenderer());

        // Expand all rows of the tree
        for (int i = 0; i < tree.getRowCount(); i++) {
            // getRowCount grows as rows expand, so the loop also reaches the children it has just
            // revealed, and every level ends up expanded.
            tree.expandRow(i);
        }
    }

    public void setSelectedItem(Object selectedItem) {
        if (selectedItem instanceof CComponent) {
            // Builds the path from the model's root down to the item, so setRoot must have run
            // first. Anything that is not a CComponent, null included, clears the selection
            // instead.
            Object[] path = treeModel.getPathToRoot((CComponent) selectedItem);
            tree.setSelectionPath(new TreePath(path));
            selected = (CComponent) selectedItem;
        } else
            selected = null;

        setButtonState();
    }

    public Dimension getPreferredSize() {
        // Fixed at 200 by 200 whatever the tree holds; the scroll pane handles larger content.
        return new Dimension(200, 200);
    }

    public JTree getTree() {
        return tree;
    }

    public ContainerTreeModel getModel() {
        return treeModel;
    }

    /**
     * Tree model over the controls of a container.
     */
    public class ContainerTreeModel extends TreeModelSupport implements ContainerListener {
        private CContainer root;

        public ContainerTreeModel(CContainer root) {
            super();
            setRoot(root);
        }

        /**
         * A non-CContainer argument is ignored, and the previous root is kept.
         */
        public void setRoot(Object root) {
            if (root instanceof CContainer == false)
                return;

            this.root = (CContainer) root;
        }

        public Object getRoot() {
            return root;
        }

        /**
         * Children are the container's controls by index; a node that is not a CContainer has
         * none.
         */
        public Object getChild(Object parent, int index) {
            if (parent instanceof CContainer == false)
                return null;

            return ((CContainer) parent).getControl(index);
        }

        public int getChildCount(Object parent) {
            if (parent instanceof CContainer == false)
                return 0;

            return ((CContainer) parent).getControlCount();
        }

        /**
         * Linear search using equals; returns -1 when the parent is not a CContainer or the child
         * is not among its controls.
         */
        public int getIndexOfChild(Object parent, Object child) {
            if (parent instanceof CContainer == false)
                return -1;

            CComponent[] components = ((CContainer) parent).getControls();
            for (int i = 0; i < components.length; i++) {
                if (components[i].equals(child))
                    return i;
            }
            return -1;
        }

        /**
         * Check to see if this component is a container.
         */
        public boolean isContainer(Object obj) {
            // An isContainer value in the class's bean descriptor takes precedence over the
            // instanceof test below, so a bean class can declare for itself whether it counts as a
            // container.
            BeanInfo bi = BeanInfoFactory.getBeanInfo(obj.getClass());
            if(bi != null) {
                Boolean bool = (Boolean) bi.getBeanDescriptor()
                    .getValue("isContainer");
                if(bool != null)
                    return bool.booleanValue();
            }
            if (obj instanceof CContainer)
                return true;
            return false;
        }
        
        public boolean isLeaf(Object node) {
        	// A container counts as a leaf only while it holds no controls; every other node is a
        	// leaf.
        	if(isContainer(node)) {
        		if(((CContainer) node).getControlCount() == 0) {
        			return true;
        		}
        		else {
        			return false;
        		}
        	}
        	else {
        		return true;
        	}
        }
        
        public Object[] getPathToRoot(CComponent selectedItem) {
            return getPathToRoot(selectedItem, 0);
        }

        /**
         * depth counts the nodes collected so far. Example with root R, its child C and C's child
         * G: starting from G, depth becomes 1, then 2 at C and 3 at R, where a 3-slot array is
         * made. Unwinding fills slot 3-3=0 with R, 3-2=1 with C and 3-1=2 with G, giving [R, C,
         * G].
         */
        protected Object[] getPathToRoot(CComponent aNode, int depth) {
            Object[] retNodes;
            // This method recurses, traversing towards the root in order
            // size the array. On the way back, it fills in the nodes,
            // starting from the root and working back to the original node.
            /*
             * Check for null, in case someone passed in a null node, or they passed in an element
             * that isn't rooted at root.
             */
            if (aNode == null) {
                // A null passed in directly returns null. A null reached by walking up the parents
                // means the chain ended without meeting root; the array is then sized from the
                // nodes collected and starts at the topmost ancestor found.
                if (depth == 0)
                    return null;
                else
                    retNodes = new Object[depth];
            } else {
                depth++;
                if (aNode.equals(getRoot()))
                    retNodes = new Object[depth];
                else
                    retNodes = getPathToRoot(aNode.getParent(), depth);
                retNodes[retNodes.length - depth] = aNode;
            }
            return retNodes;
        }

        /**
         * Edits made through the tree are ignored.
         */
        public void valueForPathChanged(javax.swing.tree.TreePath path, java.lang.Object newValue) {
        }

        public void componentAdded(ContainerEvent event) {
            CContainer parent = null;
            CComponent child = null;

            // Only a CContainerEvent carries the parent and child used for the insert
            // notification.
            if (event instanceof CContainerEvent) {
                parent = (CContainer) ((CContainerEvent) event).getDSource();
                child = ((CContainerEvent) event).getDChild();
            }

            int[] childIndices = { getIndexOfChild(parent, child) };

            fireTreeNodesInserted(this, getPathToRoot(parent), childIndices, new Object[] { child });
        }

        public void componentRenamed(CComponent component) {
            // We don't really want to fire an event on the Form
            if (component instanceof Form)
                return;

            // Reports a change at the component's index under its parent, so the renderer redraws
            // that node's label.
            CContainer parent = component.getParent();
            int[] childIndices = { getIndexOfChild(parent, component) };

            fireTreeNodesChanged(this, getPathToRoot(parent), childIndices, new Object[] { component });
        }

        /**
         * Called by the panel after a move with both components; for each position, a
         * nodes-changed event is followed by a structure-changed event on the parent's path.
         */
        protected void componentMoved(CContainer parent, CComponent oldComponent, CComponent newComponent) {
            int[] oldChildIndices = { getIndexOfChild(parent, oldComponent) };
            int[] newChildIndices = { getIndexOfChild(parent, newComponent) };

            fireTreeNodesChanged(this, getPathToRoot(parent), oldChildIndices, new Object[] { oldComponent });
            fireTreeStructureChanged(this, getPathToRoot(parent), oldChildIndices, new Object[] { oldComponent });

            fireTreeNodesChanged(this, getPathToRoot(parent), newChildIndices, new Object[] { newComponent });
            fireTreeStructureChanged(this, getPathToRoot(parent), newChildIndices, new Object[] { newComponent });
        }

        public void componentRemoved(ContainerEvent event) {
            CContainer parent = null;

            if (event instanceof CContainerEvent) {
                parent = (CContainer) ((CContainerEvent) event).getDSource();
                ((CContainerEvent) event).getDChild();
            }

            Object[] pathToRoot = getPathToRoot(parent);

            // Only the parent's path is sent, without child indices or child objects.
            fireTreeNodesRemoved(new TreeModelEvent(this, pathToRoot));
        }
    }

    public class BeanCellRenderer extends DefaultTreeCellRenderer {
        /**
         * Icons keyed by component class. A class with no icon is never stored, so its lookup
         * repeats on every render and the superclass's default icon stays in place.
         */
        Hashtable icons = new Hashtable();

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // Called first so the selection colours and default icon are set before the text and
            // icon are replaced below.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            if (value instanceof CComponent) {
                Class valueClass = value.getClass();
                Icon icon = (Icon) icons.get(valueClass);
                if (icon == null) {
                    Icon classIcon = BeanInfoFactory.getIcon(valueClass);
                    if (classIcon != null) {
                        icons.put(valueClass, classIcon);
                        setIcon(classIcon);
                    }
                } else
                    setIcon(icon);

                // Label is the simple class name followed by the component name
                String name = ((CComponent) value).getName();
                if (name == null)
                    name = "";

                String fqcn = valueClass.getName();
                // Keeps whatever follows the last dot; a class with no package keeps its full
                // name, because lastIndexOf returns -1.
                fqcn = fqcn.substring(fqcn.lastIndexOf(".") + 1);

                // Example: a class named a.b.Label whose component name is title gets the text
                // "Label  [title]"; a null name gives "Label  []".
                setText(fqcn + "  [" + name + "]");
            }

            return this;
        }
    }
}
