package com.allevia.compatibility.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 *  A control that shows a hierarchical list of items.
 *
 *  Events from TreeView.  Additional events from CControl.
 *  <div class="field">
 *      <b> Event name &nbsp</b>
 *      <i> Description&nbsp</i>
 *  </div>
 *  <div class="field">
 *      <b> checked </b>
 *      <i> Occurs when a node's check box, which appears only if the <i> CheckBoxes </i>
 *          property is set to true, has been clicked.
 *      </i>
 *  </div>
 *  <div class="field">
 *      <b> click </b>
 *      <i> Occurs when the user clicks the left mouse button on a node in the control.
 *      </i>
 *  </div>
 *  <div class="field">
 *      <b> collapsed </b>
 *      <i> Occurs when a tree node of the treeview is collapsed.  This event can
 *          result from user action or a programmatic change.
 *      </i>
 *  </div>
 *  <div class="field">
 *      <b> doubleClick </b>
 *      <i> Occurs when the user double clicks the left mouse button on a node of the
 *          TreeView control
 *      </i>
 *  </div>
 *  <div class="field">
 *      <b> expanded </b>
 *      <i> Occurs when a node of the treeview is expanded. This event can
 *          result from user action or a programmatic change.
 *      </i>
 *  </div>
 *  <div class="field">
 *      <b> labelEdited </b>
 *      <i> Occurs when the user finishes editing the label of a node in a TreeView control.
 *          The event carries the node whose label was edited and its text.
 *      </i>
 *  </div>
 *  <div class="field">
 *      <b> selected </b>
 *      <i> Occurs when a tree node of the treeview is selected
 *      </i>
 *  </div>
 *  Bugs/Limitations
 *  <br>
 *  The properties <i>indent</i>, <i>hideSelection</i>, <i>hotTracking</i> and
 *  <i>visibleCount</i> are not implemented.
 */

public class TreeView extends CControl implements TreeExpansionListener, TreeSelectionListener, CellEditorListener {
    // Events ..............................................................................................................
    /**
     *  Event property setter/getter: Occurs when a node's check box, which appears only if the <i>CheckBoxes</i> property
     *  is set to true, has been clicked.
     */
    public static final String CHECKED = "checked";

    /**
     *  Event property setter/getter: Occurs when the user clicks the left mouse button on a node in the control.
     */
    public static final String CLICK = "click";

    /**
     *  Event property setter/getter: Occurs when a tree node of the treeview is collapsed. This event can result
     *  from user action or a programmatic change.
     */
    public static final String COLLAPSED = "collapsed";

    /**
     *  Event property setter/getter: Occurs when the user double clicks the left mouse button on a node of the TreeView
     *  control
     */
    public static final String DOUBLE_CLICK = "doubleClick";

    /**
     *  Event property setter/getter: Occurs when a node of the treeview is expanded. This event can result from
     *  user action or a programmatic change.
     */
    public static final String EXPANDED = "expanded";

    /**
     *  Event property setter/getter: Occurs when the user finishes editing the label of a node in a TreeView control
     */
    public static final String LABEL_EDITED = "labelEdited";

    /**
     *  Event property setter/getter: Occurs when a tree node of the treeview is selected
     */
    public static final String SELECTED = "selected";

    // Fields ..............................................................................................................
    private static final String[] events = {
            CHECKED, CLICK, COLLAPSED, DOUBLE_CLICK, EXPANDED, "formPropertyChanged", "globalPropertyChanged",
            LABEL_EDITED, SELECTED
    };
    /**
     * The scroll pane is what the host lays out and what getNativeComponent returns; the tree is
     * only its view, so most visual setters must touch both.
     */
    private JScrollPane mScrollPane;
    private JTree mTree;
    /**
     * Invisible root (setRootVisible(false)) that holds every top-level node; node counts,
     * indexing and insertion all go through it, so its own children are what the user sees as
     * roots.
     */
    private TreeNode mHiddenRoot;
    private DsTreeCellRenderer mRenderer;
    private DefaultTreeCellEditor mEditor;
    /**
     * The node whose label the editor was last started on.
     */
    private TreeNode mEditedNode;
    /**
     * Static, so setPathSeparator on any one tree view changes the separator seen by every
     * instance; it starts as the platform file separator.
     */
    private static String mPathSeparator = File.separator;
    private boolean mEnableCheckboxes = false;
    private boolean mShowLines        = true;
    private boolean mShowRootLines    = true;
    private boolean mSorted           = false;
    private boolean mScrollable       = true;
    /**
     * Only the value last asked for by setEnabled_; the widgets may still be disabled when the
     * parent is disabled, so this can be true while the tree is greyed out.
     */
    private boolean enabled           = true;
    private boolean mShowPlusMinus    = true;

    /**
     * Easy comparator for sorting tree views.
     */
    public static final Comparator NODE_SORTER = new Comparator() {
        // Orders by toString with case ignored, so "apple" and "Apple" compare equal (0) and keep
        // their input order under a stable sort; a null element throws here.
        public int compare(Object obj1, Object obj2) {
            String key1 = obj1.toString();
            String key2 = obj2.toString();
            return key1.compareToIgnoreCase(key2);
        }
    };

    ///////////////////////////////////////////////////////////////////
    // Inner Class Definitions
    ///////////////////////////////////////////////////////////////////
    /**
     * Mouse listener for node clicks.
     */
    class NodeSelectionListener extends MouseAdapter {
        /**
         * The tree this listener hit-tests; it must be the same tree that uses a
         * DsTreeCellRenderer, or clicks are ignored.
         */
        JTree tree;

        /**
         * @param tree
         */
        NodeSelectionListener(JTree tree) {
            this.tree = tree;
        }

        public void mouseClicked(MouseEvent e) {
            int x =  e.getX();
            int y = e.getY();
            // Returns -1 off any row, and getPathForRow(-1) gives null, which the next check turns
            // into an early return.
            int row = tree.getRowForLocation(x, y);
            TreePath  path = tree.getPathForRow(row);
            if (path == null) {
                // If it is not over any row
                return;
            }
            // Nodes of another class can reach the model through setNode, setNodes or insert;
            // clicks on them fire nothing.
            if (!(path.getLastPathComponent() instanceof TreeNode)) {
                return;
            }
            TreeNode selectedNode = (TreeNode)path.getLastPathComponent();
            TreeCellRenderer cellRenderer = tree.getCellRenderer();
            // Hit-testing needs the custom renderer's layout; with any other renderer clicks fire
            // no script and do not refresh the node.
            if (cellRenderer instanceof DsTreeCellRenderer) {
                Rectangle rowBounds = tree.getRowBounds(row);
                DsTreeCellRenderer nodeRenderer = (DsTreeCellRenderer)cellRenderer;
                // x is made relative to the row's left edge because the renderer measures from its
                // own origin; 1 means the check box and 2 the label, other values are ignored
                // below.
                int hitTestPosition = nodeRenderer.hitTest(x - rowBounds.x, y);
                // Only left-button clicks fire events; other buttons return before the refresh at
                // the bottom.
                if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != InputEvent.BUTTON1_MASK) {
                    return;
                }
                // A double click also arrives earlier as a click count of 1, so a double click on
                // a label fires click and then doubleClick.
                switch (e.getClickCount()) {
                    case 1:
                        switch (hitTestPosition) {
                            case 1:
                                // Handle click on check box
                                selectedNode.setChecked( !selectedNode.getChecked());
                                TreeViewEvent treeViewEvent = new TreeViewEvent(selectedNode);
                                ScriptArgument[] arguments = new ScriptArgument[1];
                                arguments[0] = new ScriptArgument("TreeViewEvent", treeViewEvent);
                                if (!isWeb())
                                    fireEvaluateScript(CHECKED, arguments);
                                break;
                            case 2:
                                // Handle click on the node
                                if (!isWeb())
                                    fireEvaluateScript(CLICK, null);
                                break;
                        }
                        break;
                    case 2:
                        switch (hitTestPosition) {
                            case 2:
                                // Handle double-click on the node
                                if (!isWeb())
                                    fireEvaluateScript(DOUBLE_CLICK, null);
                                break;
                        }
                        break;
                }

                // This call forces the tree to refresh.
                ((DefaultTreeModel) tree.getModel()).nodeChanged(selectedNode);
            }
        }
    }

    public TreeView() {
        mHiddenRoot = new TreeNode(this);
        // The model is a DefaultTreeModel built from the hidden root; setSelectedNode and
        // forceCorrectRedraw cast to it and would fail with another model.
        mTree = new JTree(mHiddenRoot);
        mScrollPane = new JScrollPane(mTree);
        mScrollPane.setFocusable(false);

        // Adding to the viewport replaces its view, so the tree stays the scrolled component.
        mScrollPane.getViewport().add(mTree);
        mTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        mTree.setShowsRootHandles(true);
        // With the root hidden, row 0 is the first top-level node.
        mTree.setRootVisible(false);
        mTree.setEditable(false);

        // Custom cell rendering
        mRenderer  = new DsTreeCellRenderer(this);
        mTree.setCellRenderer(mRenderer);

        // Node label editor
        mEditor = new DefaultTreeCellEditor(mTree, new DefaultTreeCellRenderer()) {
            public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected,
                                                        boolean expanded, boolean leaf, int row) {
                mEditedNode = (value instanceof TreeNode) ? (TreeNode)value : null;
                return super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
            }
        };
        mTree.setCellEditor(mEditor);
        mEditor.addCellEditorListener(this);

        // Mouse listener for checkbox hit test.
        mTree.addMouseListener(new NodeSelectionListener(mTree));
        mTree.addTreeExpansionListener(this);
        mTree.addTreeSelectionListener(this);

        // This second scroll pane replaces the first one, which is dropped; listeners are on the
        // tree, so nothing is lost. The line border matches borderStyle 1.
        mScrollPane = new JScrollPane(mTree);
        mScrollPane.setFocusable(false);
        Border b2 = BorderFactory.createLineBorder(Color.black);
        mScrollPane.setBorder(b2);

        // When the tree gets focus with nothing selected, row 0 is selected; this fires a selected
        // event, part of the focus noise noted on valueChanged. On an empty tree it selects
        // nothing.
        mTree.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                if (mTree.getSelectionPath() == null) {
                    mTree.setSelectionRow(0);
                }
            }
            public void focusLost(FocusEvent e) {
            }
        });

        setPreferredSize(new Dimension(50, 50));
    }

    /**
     * Event handler:  Processes a collapsed event by dispatching it.
     * @param e
     */
    public void treeCollapsed(TreeExpansionEvent e) {
        TreePath path = e.getPath();
        TreeNode node = null;
        if (path != null) {
            // The cast assumes the expanded or collapsed node is a TreeNode; a foreign node class
            // in the model throws ClassCastException.
            node = (TreeNode)path.getLastPathComponent();
        }
        // A null path still fires the event, with a null node.
        TreeViewEvent treeViewEvent = new TreeViewEvent(node);
        ScriptArgument[] arguments = new ScriptArgument[1];
        arguments[0] = new ScriptArgument("TreeViewEvent", treeViewEvent);
        // Unlike click and label events, expansion and selection scripts are also fired on the
        // web.
        fireEvaluateScript(TreeView.COLLAPSED, arguments);
    }

    /**
     * Event handler:  Processes an expanded event by dispatching it.
     * @param e
     */
    public void treeExpanded(TreeExpansionEvent e) {
        TreePath path = e.getPath();
        TreeNode node = null;
        if (path != null) {
            node = (TreeNode)path.getLastPathComponent();
        }
        TreeViewEvent treeViewEvent = new TreeViewEvent(node);
        ScriptArgument[] arguments = new ScriptArgument[1];
        arguments[0] = new ScriptArgument("TreeViewEvent", treeViewEvent);
        fireEvaluateScript(TreeView.EXPANDED, arguments);
    }

    /**
     * Event handler: Processes a selected event by dispatching it.
     * Code should always cull out unwanted initial/intermediate/focus "noise" from these events!
     * @param e
     */
    public void valueChanged(TreeSelectionEvent e) {
        // Fires for additions and removals alike, and e.getPath() is only the first changed path,
        // so clearing a selection reports the node that was deselected.
        TreePath path = e.getPath();
        TreeNode node = (TreeNode)path.getLastPathComponent();
        TreeViewEvent treeViewEvent = new TreeViewEvent(node);
        ScriptArgument[] arguments = new ScriptArgument[1];
        arguments[0] = new ScriptArgument("TreeViewEvent", treeViewEvent);
        fireEvaluateScript(TreeView.SELECTED, arguments);
    }

    /**
     * Swing Cell Edit Event handler: Update the label of the edited node if it has changed.
     * @param e
     */
    public void editingCanceled(ChangeEvent e) {
        // Both an edited node and an editor value are needed; the edit applies to the node the
        // editor was started on.
        if (mEditedNode == null || mEditor.getCellEditorValue() == null) {
            return;
        }
        TreeNode selectedNode = mEditedNode;
        // Compares the text with the user object itself, so a user object that is not a String
        // always counts as changed.
        if (!mEditor.getCellEditorValue().toString().equals(selectedNode.getUserObject())) {
            selectedNode.setUserObject(mEditor.getCellEditorValue());
            // Read after setUserObject, so oldValue holds the new label unless getText uses
            // something other than the user object.
            String oldValue = selectedNode.getText();

            NodeLabelEditEvent nodeEvent = new NodeLabelEditEvent(selectedNode, oldValue);
            ScriptArgument[] arguments = new ScriptArgument[1];
            arguments[0] = new ScriptArgument("NodeLabelEditEvent", nodeEvent);
            if (!isWeb())
                fireEvaluateScript(LABEL_EDITED, arguments);
        }
    }

    /**
     * Swing Cell Edit Event handler: Fires the labelEdited event with the selected node's text.
     * @param e
     */
    public void editingStopped(ChangeEvent e) {
        // Fires on every stop, even when the text did not change, and the node may be null when
        // nothing is selected.
        String oldValue = null;
        TreeNode selectedNode = getSelectedNode();
        if (selectedNode != null) {
            oldValue = selectedNode.getText();
        }

        NodeLabelEditEvent nodeEvent = new NodeLabelEditEvent(selectedNode, oldValue);
        ScriptArgument[] arguments = new ScriptArgument[1];
        arguments[0] = new ScriptArgument("NodeLabelEditEvent", nodeEvent);
        if (!isWeb())
            fireEvaluateScript(LABEL_EDITED, arguments);
    }


    /**
     *  Records whether the control runs on the web.
     */
    protected void start_(boolean isWeb) {
        setWeb(isWeb);
    }

    /**
     * Does nothing.
     */
    protected void stop_() {
    }

    /**
     * Key events go to the focused tree, not to this control, so listeners are registered on both
     * and must be removed from both.
     */
    public void addKeyListener(KeyListener listener) {
        super.addKeyListener(listener);
        mTree.addKeyListener(listener);
    }
    public void removeKeyListener(KeyListener listener) {
        super.removeKeyListener(listener);
        mTree.removeKeyListener(listener);
    }
    public String getBaseName() { return "treeview"; }
    public String[] getEvents() { return events; }
    public String getCheckedScript() {
        return retrieve(CHECKED);
    }
    public void setCheckedScript(String scriptBody) {
        put(CHECKED,scriptBody);
    }
    public String getClickScript() {
        return retrieve(CLICK);
    }
    public void setClickScript(String scriptBody) {
        put(CLICK,scriptBody);
    }
    public String getCollapsedScript() {
        return retrieve(COLLAPSED);
    }
    public void setCollapsedScript(String scriptBody) {
        put(COLLAPSED,scriptBody);
    }
    public String getDoubleClickScript() {
        return retrieve(DOUBLE_CLICK);
    }
    public void setDoubleClickScript(String scriptBody) {
        put(DOUBLE_CLICK,scriptBody);
    }
    public String getExpandedScript() {
        return retrieve(EXPANDED);
    }
    public void setExpandedScript(String scriptBody) {
        put(EXPANDED,scriptBody);
    }
    public String getLabelEditedScript() {
        return retrieve(LABEL_EDITED);
    }
    public void setLabelEditedScript(String scriptBody) {
        put(LABEL_EDITED,scriptBody);
    }
    public String getSelectedScript() {
        return retrieve(SELECTED);
    }
    public void setSelectedScript(String scriptBody) {
        put(SELECTED,scriptBody);
    }
    protected boolean getEnabled_() { return enabled; }

    protected boolean getFocused_()     { return mTree.hasFocus(); }
    protected String getText_() {return null;}

    /**
     * requestFocus is asynchronous, so this can return false even when focus arrives soon after.
     */
    protected boolean focus_(){
        mTree.requestFocus();
        return mTree.hasFocus();
    }

    protected void repaint_()           { mTree.repaint(); }

    protected void select_() {
        mTree.requestFocus();
    }

    /**
     * Set background color of tree view.
     *
     * @param backColor New background color.
     */
    protected void setBackColor_(Color backColor) {
        mScrollPane.setBackground(backColor);
        mTree.setBackground(backColor);
        if (mRenderer != null) {
            mRenderer.setBackground(backColor);
        }
        mTree.repaint();
    }

    protected void setEnabled_(boolean enabled) {
        this.enabled = enabled;
        // A disabled parent forces the widgets off, but the requested value is still kept for
        // getEnabled_.
        if (isParentEnabled()) {
            mScrollPane.setEnabled(enabled);
            mTree.setEnabled(enabled);
        } else {
            mScrollPane.setEnabled(false);
            mTree.setEnabled(false);
        }
    }

    /**
     * Turns the widgets on without changing the stored enabled flag or checking the parent.
     */
    protected void enable() {
        mScrollPane.setEnabled(true);
        mTree.setEnabled(true);
    }

    protected void disable() {
        mScrollPane.setEnabled(false);
        mTree.setEnabled(false);
    }

    /**
     * Set font of tree view.
     *
     * @param textFont New font
     */
    protected void setFont_(Font textFont) {
        mScrollPane.setFont(textFont);
        if (mRenderer != null) {
            mRenderer.setFont(textFont);
        }
        mTree.setFont(textFont);
    }

    /**
     * Set the fore color in the new tree view
     *
     * @param foreColor
     */
    protected void setForeColor_(Color foreColor)   {
        mScrollPane.setForeground(foreColor);
        mTree.setForeground(foreColor);
        // Not null-checked as the other setters are; the constructor always creates the renderer,
        // so it is set by the time this runs.
        mRenderer.setForeground(foreColor);
    }

    /** Does nothing */
    protected void setText_(String text)            {}

    /**
     * Set the tool tip text of the tree view
     *
     * @param text
     */
    protected void setToolTipText_(String text) {
        mScrollPane.setToolTipText(text);
        mTree.setToolTipText(text);
    }

    protected void setVisible_(boolean visible) {
        mScrollPane.setVisible(visible);
        mTree.setVisible(visible);
    }

    public Object getNativeComponent() { return mScrollPane; }

    /**
     * Adds a top-level node with the given text to the TreeView control.
     * @param text
     * @return access to newly added tree node.
     */
    public TreeNode addNode(String text) {
        TreeNode treeNode= new TreeNode(text);
        treeNode.setTreeView(this);
        addNode(treeNode);
        return treeNode;
    }

    public void addNode(TreeNode newNode) {
        // Appends after the current last child; reload then redraws the whole tree and collapses
        // expanded nodes.
        mHiddenRoot.insert(newNode, mHiddenRoot.getChildCount());
        forceCorrectRedraw();
    }

    public void collapseAll() {
        // getRowCount is read each pass because collapsing changes the row count; only rows
        // visible at each step are collapsed.
        for(int i = 0; i < mTree.getRowCount(); ++i) {
            mTree.collapseRow(i);
        }
    }

    public synchronized void dispose() {
    }

    public void expandAll() {
        // Expanding adds rows that are then reached later in the loop, so every node becomes
        // expanded; on a large tree this visits every row.
        for(int i = 0; i < mTree.getRowCount(); ++i) {
            mTree.expandRow(i);
        }
    }

    public int getBorderStyle() {
        // A border of an unknown kind, or a bevel of another type, reads as 0, the same as no
        // border.
        int border = 0;
        Border b = mScrollPane.getBorder();
        if (b instanceof EmptyBorder) {
            border = 0;
        }
        else if (b instanceof LineBorder) {
            border = 1;
        }
        else if (b instanceof BevelBorder) {
            BevelBorder bb = (BevelBorder)b;
            if (bb.getBevelType() == BevelBorder.LOWERED) {
                border = 2;
            }
            else if (bb.getBevelType() == BevelBorder.RAISED) {
                border = 3;
            }
        }
        return border;
    }

    /**
     * Returns the number of nodes in a CTreeView control.
     * @return
     */
    public int getNodeCount() { return getNodeCount(false); }

    /**
     * Returns the number of nodes in a CTreeView control.
     * @param visible
     * @return
     */
    public int getNodeCount(boolean visible) {
        return mHiddenRoot.getNodeCount(visible);
    }

    /**
     * Determines whether the node remains highlighted when the tree view loses the focus
     *
     * @unimplemented
     */
    public boolean getHideSelection()       {return false;}

    /**
     * not implemented
     *
     * @unimplemented
     */
    public int getIndent()                  {return 0;}

    /**
     * Returns a TreeNode object from the Nodes collection by its index
     * @param index
     * @return the nodes
     */
    public TreeNode getNode(int index) {
        TreeNode treeNode = null;
        // Index is on the top-level nodes only; an out-of-range index throws from getChildAt.
        javax.swing.tree.TreeNode node = mHiddenRoot.getChildAt(index);
        if(node instanceof TreeNode){
            treeNode = (TreeNode)node;
        }
        else{
            // A foreign node is wrapped in a new TreeNode each time, so repeated calls do not
            // return the same object.
            treeNode = new TreeNode(node);
        }
        return treeNode;
    }

    public TreeNode[] getNodes() {
        // Sized from getNodeCount(false); the loop index is then passed to getNode, which only
        // reaches top-level children.
        TreeNode[] nodes = new TreeNode[getNodeCount()];
        for (int i = 0; i < getNodeCount(); i++) {
            nodes[i] = getNode(i);
        }
        return nodes;
    }

    public String getPathSeparator() {
        return mPathSeparator;
    }

    public boolean getShowPlusMinus() {
        return mShowPlusMinus;
    }

    public boolean getCheckBoxes() { return mEnableCheckboxes; }
    public boolean getShowLines() { return mShowLines; }
    public boolean getShowRootLines() { return mShowRootLines; }
    public boolean getSorted() { return mSorted; }
    public boolean getLabelEdit() { return mTree.isEditable(); }
    public boolean getScrollable() { return mScrollable; }

    public TreeNode getSelectedNode() {
        TreeNode node = null;
        TreePath path = mTree.getSelectionPath();
        if (path != null) {
            // The cast assumes every selected node is a TreeNode.
            node = (TreeNode)path.getLastPathComponent();
        }
        return node;
    }

    public TreeNode getTopNode() {
        return (TreeNode)mHiddenRoot.getFirstNode();
    }

    /**
     *  The <b> hotTracking </b> property is not implemented.
     */
    public boolean getHotTracking(){ return false; }

    /**
     * Not implemented; always returns 0.
     * @return
     */
    public int getVisibleCount() {return 0;}

    public void insertNode(int index, TreeNode treeNode) {
        // Index is counted among top-level nodes, from 0 up to the current count.
        mHiddenRoot.insert(treeNode, index);
        forceCorrectRedraw();
    }

    public void removeAll() {
        mHiddenRoot.removeAll();
        forceCorrectRedraw();
    }

    /**
     * Not implemented
     */
    public void resetIndent(){}

    public void setBorderStyle(int newBorderStyle) {
        // Rejects values outside the defined styles before the old value is read, so no change
        // event fires for bad input.
        BorderStyle.checkValid(newBorderStyle);
        int oldBorderStyle = getBorderStyle();
        // The cases match getBorderStyle: 0 empty, 1 line, 2 lowered bevel, 3 raised bevel.
        switch (newBorderStyle) {
            case 2:
                mScrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                break;
            case 1: {
                Border b = BorderFactory.createLineBorder(Color.black);
                mScrollPane.setBorder(b);
                break;
            }
                case 0: {
                mScrollPane.setBorder(BorderFactory.createEmptyBorder());
                    break;
            }
            case 3:
                mScrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
                break;
        }
        firePropertyChange("borderStyle", oldBorderStyle, newBorderStyle);
    }

    public void setHideSelection(boolean hideSelect) {
        boolean oldSelect = getHideSelection();
        // Only reports a change event; the value is not stored, so getHideSelection still returns
        // false.
        firePropertyChange("hideSelectioni", oldSelect, hideSelect);
    }


    public void setIndent(int indent) {
        // Only fires an event; getIndent stays 0.
        int oldIndent = getIndent();
        firePropertyChange("indent", oldIndent, indent);
    }

       public void setNode(int index, TreeNode newNode) {
        // Replacement goes to the hidden root directly, with no reload, so the view may not show
        // the change until a later redraw.
        mHiddenRoot.setNode(index, newNode);
    }

    public void setNodes(TreeNode[] nodes) {
        mHiddenRoot.setNodes(nodes);
    }

    public void setPathSeparator(String pathSeparator) {
        String oldValue = getPathSeparator();
        mPathSeparator = pathSeparator;

        firePropertyChange("pathSeparator", oldValue, pathSeparator);
    }

    public void setShowPlusMinus(boolean plusMinus) {
        boolean oldValue = getShowPlusMinus();
        mShowPlusMinus = plusMinus;
        firePropertyChange("showPlusMinus", oldValue, plusMinus);
    }

    public void setCheckBoxes(boolean enableCheckboxes) {
        boolean oldValue = getCheckBoxes();
        mEnableCheckboxes = enableCheckboxes;
        // A repaint, not a reload, is enough because only how rows are drawn changes.
        mTree.repaint();
        firePropertyChange("checkBoxes", oldValue, enableCheckboxes);
    }

    public void setShowLines(boolean showLines) {
        boolean oldValue = mShowLines;
        mShowLines = showLines;

        // Default value
        String hierarchyLineStyle = "Angled";

        if (!mShowLines) {
            // No hierarchy lines
            hierarchyLineStyle = "None";
        }

        // "Angled" and "None" are the client-property values this tree uses for its line style.
        mTree.putClientProperty( "JTree.lineStyle", hierarchyLineStyle);

        forceCorrectRedraw();
        firePropertyChange("showLines", oldValue, showLines);
    }

    public void setShowRootLines(boolean showRootLines) {
        boolean oldValue = mShowRootLines;
        mShowRootLines = showRootLines;

        // Only stores the flag; the tree keeps showing root handles as set in the constructor.
        firePropertyChange("showRootLines", oldValue, showRootLines);
    }

    public void setSorted(boolean sorted) {
        boolean oldValue = getSorted();
        // Set flag indicating whether to sort or not
        mSorted = sorted;

        firePropertyChange("sorted", oldValue, sorted);
    }

    public void setLabelEdit(boolean labelEdit) {
        boolean oldValue = getLabelEdit();
        mTree.setEditable(labelEdit);
        // Turning editing off leaves the editor in place; the tree's editable flag alone stops
        // edits.
        if (labelEdit) {
            mTree.setCellEditor(mEditor);
        }

        // Notify listeners of the new label editing setting
        firePropertyChange("labelEdit", oldValue, labelEdit);
    }

    public void setScrollable(boolean scrollable) {
        boolean oldValue = getScrollable();
        mScrollable = scrollable;

        if (scrollable) {
            mScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            mScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        } else {
            mScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
            mScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        }

        // Notify listeners of the new state of scrollability
        firePropertyChange("scrollable", oldValue, scrollable);
    }

    /**
     * Set the selection to a new node
     *       removes the current selection (if any)
     *       inserts a node into the selection
     *
     * If the given node is null, clears the
     *  current selection.
     *
     * @param  node
     */
    public void setSelectedNode(TreeNode node) {
        if (node == null) {
            mTree.clearSelection();
        } else {
            DefaultTreeModel model = (DefaultTreeModel)mTree.getModel();
            // Builds the path from the model root down, so the node must already be in this tree
            // or the selection will not match a row.
            TreePath path = new TreePath(model.getPathToRoot(node));
            mTree.setSelectionPath(path);
        }
    }

    /**
     * Determines whether the node label color changes when the mouse
     * pointer is over it.
     * @param hTrack
     *
     *  Not implemented
     *
     */
    public void setHotTracking(boolean hTrack){}

    public JTree getJTree() { return mTree; }

    // Legacy compatibility methods
    public void beginUpdate(){}
    public void endUpdate(){}
    public TreeNode getNodeAt(int x, int y) {
        TreeNode node = null;
        int row = mTree.getRowForLocation(x, y);
        if (row >= 0) {
            // The row came from the same point, so its path is not null here.
            node = (TreeNode)mTree.getPathForRow(row).getLastPathComponent();
        }
        return node;
    }

    public TreeNode getNodeAt(Point point) {
        return getNodeAt(point.x, point.y);
    }

    /**
     * This forces the tree view to repaint. It does this by refreshing the
     * tree of nodes, because just repainting does not force an adjustment of
     * the node positions.  Reloading forces any node positions to be
     * recalculated and for nodes left in any collapsed state to be updated.
     */
    private void forceCorrectRedraw() {
        DefaultTreeModel defModel = (DefaultTreeModel)mTree.getModel();
        // reload rebuilds the view from the hidden root, collapsing open nodes and firing events
        // the model's listeners handle.
        defModel.reload();
    }
}
