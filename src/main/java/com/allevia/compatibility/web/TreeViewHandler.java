package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.compatibility.ui.TreeNode;
import com.allevia.compatibility.ui.TreeView;
import com.allevia.compatibility.ui.TreeViewEvent;

import java.awt.Color;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.ecs.html.UL;

/**
 * A <code>TreeViewHandler</code> handles a {@link TreeView TreeView's} HTML
 * representation. Here a <code>TreeView</code> is translated into collapsable
 * list nodes.
 * <p>
 * The root node is not displayed as HTML, because it is just a container to
 * store all nodes displayed.
 */
public class TreeViewHandler extends ControlHandler {
    /*
     * Apply the <code>TreeView's</code> properties to the
     * <code>TreeView</code> object and the associated style.
     */
    public void applyProperties(TreeView treeview, Div div,
                                   StyleAttribute style) {
        super.applyProperties(treeview, div, style);
        
        /* The border style. */
        setBorderStyle(treeview.getBorderStyle(), style);
        
        /*
         * Make sure we get a scrollbar so that if the node list is to long it
         * is possible to view all nodes.
         */
        style.addElement("overflow", "auto");
    }
    
    /**
     * Create the arguments for the specified event handler. When a user
     * interacts with a <code>TreeView</code> an event is triggered.
     * 
     * @param component
     *            this handler's component.
     * @param event
     *            the event the <code>TreeView</code> was clicked on.
     * @param information
     *            the node indexes identifying the affected node.
     * @return an array of arguments to apply to the event handler of an event.
     */
    public ScriptArgument[] createEventArguments(CComponent component,
                                                 String event,
                                                 String[] information) {
        ScriptArgument[] arguments = null;
        
        /* Verify the type of event is applicable to this component. */
        if ("checked".equals(event) ||
                "collapsed".equals(event) ||
                "expanded".equals(event) ||
                "selected".equals(event)) {
            /*
             * Get the selected TreeNode and construct the related
             * TreeViewEvent object.
             */
            TreeNode treeNode = getTreeNode((TreeView)component, information);
            TreeViewEvent action = new TreeViewEvent(treeNode);
            
            /* Assign the action as first argument. */
            arguments = new ScriptArgument[1];
            arguments[0] = new ScriptArgument(
                    "TreeViewEvent", action);
        }
        
        return arguments;
    }
    
	/*
	 * Returns the inset to render. This is the thickness of the border drawn
	 * on the TreeView. This value will influence the size calculations.
	 */
    protected int getInset(CComponent component) {
    	if (!(component instanceof TreeView))
    		return super.getInset(component);
    	TreeView tv = (TreeView)component;
    	// Border styles 1, 2 and 3 each draw a one-pixel border, so the inset is 1; any other
    	// style falls back to the inherited inset.
    	switch (tv.getBorderStyle()) {
	    case 1:
	    case 2:
	    case 3:
	    	return 1;
    	}
    	return super.getInset(component);
    }
    
    /*
     * Get the TreeNode which is specified by the passed array of information.
     * The passed array of information contains the treeview's node indexes,
     * which go through one after another, to select a treenode, which is
     * a child of the previous treenode.
     * 
     * @param control the control to search via the indexes.
     * @param information which specify the treeview's node hierachy.
     */
    private TreeNode getTreeNode(TreeView control, String[] information) {
    	// With no indexes there is no node to resolve, so the event argument will carry a null
    	// node.
    	if (information == null || information.length == 0) {
    		return null;
    	}
    		
    	// Convert all string objects in the passed array to integer objects.
    	int[] indexes = getIndexes(information);
    	
    	// From the 1st index select the specified root node.
    	TreeNode selectedNode = control.getNode(indexes[0]);
    	
    	// From each index in the array select the next sub node.
    	for (int iLoop = 1; iLoop < indexes.length; iLoop++) {
    		// Each further index selects a child of the node reached so far, so the indexes run
    		// from the root level down to the target node.
    		selectedNode = (TreeNode) selectedNode.getNode(indexes[iLoop]);
    	}
    	
    	return selectedNode;
    }

    /*
     * Read the intergers from the arguments. If it is not a value, for any
     * reason, then the current index will be 0.
     * 
     * @param strings the treeview's node indexes in string format.
     */
    private int[] getIndexes(String[] strings) {
        int[] indexes = new int[strings.length];
        for (int iLoop = 0; iLoop < strings.length; iLoop++) {
            try {
                indexes[iLoop] = Integer.parseInt(strings[iLoop]);
            } catch (Exception e) {
                // An unparsable entry becomes 0, which selects the first node at that level
                // instead of failing the whole lookup.
                indexes[iLoop] = 0;
            }
        }
        return indexes;
    }
    
    /*
     * Create a HTML node paragraph. It holds an image which acts as trigger
     * for expanding or collapsing the node (a leaf gets no trigger), an
     * optional checkbox and the node's text.
     */
    private P createNode(TreeNode node, String parent, Input information,
    				int index, boolean enabled, boolean showcb, boolean pretty) {
    	TreeView tv = node.getTreeView();
        String id = "";
        
        P listItem = new P();
        listItem.setPrettyPrint(pretty);
        listItem.setNeedClosingTag(true);
        
        // Set the 'ID' in the following format servername:12.
        id = parent + ":" + index;
        listItem.setID(id);
        listItem.setClass("tnode");
        
        /* Set the appropiate style attributes. */
        StyleAttribute style = new StyleAttribute();
        Color colour = tv.getForeColor();
        
        /* Set a color. */
        if (null != colour)
            style.addElement("color", color2RGB(colour));
        colour = tv.getBackColor();
        
        /* Set the background color. */
        if (null != colour)
            style.addElement("background-color", color2RGB(colour));
        
        /* Set the font style. */
        setFontStyles(getFont(tv), style);
        
        listItem.setStyle(style.getValue());
        
        // Create the ID for the expand/collapse
        String idE = id + ":exp";
        
        // Add another hidden input to determine when the node was expanded
        // or collapsed
        Input expand = new Input("hidden");
        expand.setPrettyPrint(pretty);
        expand.setNeedClosingTag(true);
        expand.setID(idE);
        expand.setName(idE);
        expand.setPrettyPrint(pretty);
        expand.setNeedClosingTag(true);
        
        // Create the ID for the image
        String idI = id + ":img";
        
        // Add the IMG object with/without JavaScript
        IMG image = new IMG();
        image.setPrettyPrint(pretty);
        image.setNeedClosingTag(true);
        image.setID(idI);
        image.setClass("vmid");
        
        // A leaf gets no expand input, which is why the update pass reads the ":exp" parameter
        // only for nodes that are not leaves.
        if (node.isLeaf()) {
            image.setSrc(ImageManager.getManager().getHtmlImageSrc(ImageManager.TREE_LEAF));
        } else if (false == node.isExpanded()) {
            image.setSrc(ImageManager.getManager().getHtmlImageSrc(ImageManager.TREE_CLOSED));
            // The hidden value "0" or "1" reflects the current expanded state; a later submit
            // reads it back to expand or collapse the node.
            expand.setValue("0");
            listItem.addElement(expand);
        } else {
            image.setSrc(ImageManager.getManager().getHtmlImageSrc(ImageManager.TREE_OPEN));
            expand.setValue("1");
            listItem.addElement(expand);
        }
        listItem.addElement(image);
        
        // Add a input of type checkbox
        if (showcb) {
	        idE = id + ":check";
	        Input checkbox = new Input("checkbox", idE);
	        checkbox.setPrettyPrint(pretty);
	        checkbox.setNeedClosingTag(true);
	        checkbox.setID(idE);
	        checkbox.setName(idE);
	        if (node.getChecked()) {
	            checkbox.setChecked(true);
	        }
	        // The checkbox only submits immediately when the tree is enabled and has a "checked"
	        // handler; otherwise its state is only read on the next submit.
	        if (hasEvent(tv, "checked") && enabled) {
	            checkbox.setOnClick("submitTrigger(\'" + id + "\', " +
	                                "\'" + "checked" + "\');");
	        }
	        listItem.addElement(checkbox);
        }
        
        // Create the ID for the text
        String idT = id + ":txt";
        
        // Add the span tag with/without JavaScript
        Span span = new Span();
        span.setPrettyPrint(pretty);
        span.setNeedClosingTag(true);
        span.addElement(node.getText());
        
        node.getTreeView();
        if (node.isSelected()) {
        		// The selected node writes its text id into the shared hidden input, so that input
        		// ends up holding the id of the last selected node rendered.
        		information.setValue(idT);
        		span.setStyle("background-color: lightblue;");
        }
        span.setID(idT);
        listItem.addElement(span);
        
        
        // Add JavaScript to show the level list
        if (enabled) {
        	String treeIdName = createName(node.getTreeView());
        	String backColor = color2RGB(node.getTreeView().getBackColor());
        	String selected=String.valueOf(hasEvent(tv, "selected"));
        	String click=String.valueOf(hasEvent(tv, "click"));
        	
        	// The client script receives the tree's name and background colour, along with flags
        	// saying whether "selected" and "click" handlers exist.
        	span.setOnClick("setTreeSelection(\'" + treeIdName + 
        			"\', \'" + idT + "\', \'"+backColor+"\', "+selected+", "+click+");");
        	
        	if (hasEvent(tv, "doubleClick")) {
        		span.setOnDblClick("submitTrigger(\'" + createName(tv) + "\', " +
        				"\'" + "doubleClick" + "\');");
        	}
        	
        	if (!node.isLeaf()) {
        		// The expand image only gets a click handler on nodes that can expand; the flags
        		// tell the script whether expanding or collapsing should submit.
        		image.setOnClick("showLevel(\'" + id + "\', " +
        				"\'" + idI + "\', " +
        				String.valueOf(hasEvent(tv, "expanded")) + ", " +
        				String.valueOf(hasEvent(tv, "collapsed")) + ");");
        	}
        }
        
        return listItem;
    }
    
    /*
     * Create an unnumbered list, this is the implementation of the HTML which
     * makes it possible to collapse or expand a hierchy of nodes.
     */
    private UL createNodeList(TreeNode node, Input information, String parent,
    		boolean enabled, boolean showcb, boolean pretty) {
        // Set the 'ID' in the following format: servername:12:nodes
        String id = parent + ":nodes";
        
        // create an unordered list <UL>
        UL list = new UL();
        list.setPrettyPrint(pretty);
        list.setNeedClosingTag(true);
        list.setID(id);
        list.setClass("tlist");
        
        // Set the style so that the child nodes which are not expanded will not
        // be visible.
        StyleAttribute style = new StyleAttribute();
        // A collapsed node's child list is rendered but hidden, so expanding on the client needs
        // no server round trip.
        if (!node.isExpanded()) {
            style.addElement("display", "none");
        }
        list.setStyle(style.getValue());
        
        // create a placeholder for each list item
        LI[] items = new LI[node.getChildCount()];
        
        // loop through and create the nodes...
        for (int iLoop = 0; iLoop < node.getChildCount(); iLoop++) {
            // get the node
            TreeNode item = (TreeNode) node.getNode(iLoop);
            
            // create the list item
            items[iLoop] = new LI();
            items[iLoop].setPrettyPrint(pretty);
            items[iLoop].setNeedClosingTag(true);
            
            // create the node
            P elNode = createNode(item, parent, information, iLoop, enabled, showcb, pretty);
            items[iLoop].addElement(elNode);
            
            // If the sub node is not a leaf create a new UL object as sub
            // element of this UL object.
            if (!node.isLeaf()) {
                // The recursion extends the prefix with this child's index, which matches the
                // prefix updateNodeList uses when it reads the values back.
                UL elUL = createNodeList(item, information, parent + ":"
                        + iLoop, enabled, showcb, pretty);
                items[iLoop].addElement(elUL);
            }
        }
        
        // add all of the list items to the list
        list.addElement(items);
        
        // return the UL object
        return list;
    }
    
    /*
     * Create the HTML representation.
     * 
     * @param component the component for which the HTML representation needs to
     *            be created.
     * @param full whether the full web page is rendered.
     * @param pretty whether the output HTML should be indented and formatted or
     *            must be compressed (for real use).
     */
    public ElementAttributes render(CComponent component,
                                    boolean full,
                                    boolean pretty) {
        // get the tree view we are going to render.
        TreeView treeView = (TreeView) component;
        // get if enabled
        boolean enabled = isEnabled(treeView);
        // get value if show check box is true
        boolean showcb = treeView.getCheckBoxes();
        
        String name = createName(treeView);
        
        Div div = new Div();
        div.setPrettyPrint(pretty);
        div.setNeedClosingTag(true);
        div.setID(name);
        
        StyleAttribute tvStyle = new StyleAttribute();
        applyProperties(treeView, div, tvStyle);
        if (tvStyle.hasStyles()) {
            div.setStyle(tvStyle.getValue());
        }
        
        // Create the hidden input to identify the selected text.
        String idSELECTED = name + ':' + "selected";
        Input IS_SELECTED_TEXT = new Input("hidden");
        IS_SELECTED_TEXT.setPrettyPrint(pretty);
        IS_SELECTED_TEXT.setNeedClosingTag(true);
        IS_SELECTED_TEXT.setID(idSELECTED);
        IS_SELECTED_TEXT.setName(idSELECTED);
        IS_SELECTED_TEXT.setNeedClosingTag(true);
        div.addElement(IS_SELECTED_TEXT);
        
        Table table = new Table();
        table.setPrettyPrint(pretty);
        table.setNeedClosingTag(true);

        // The table is three times the width of the tree view.
        table.setWidth(treeView.getWidth()*3);
        
        TR tr = new TR();
        tr.setPrettyPrint(pretty);
        tr.setNeedClosingTag(true);
        table.addElement(tr);
        
        TD td = new TD();
        td.setPrettyPrint(pretty);
        td.setNeedClosingTag(true);
        tr.addElement(td);
        
        // loop through all of the items in the tree
        for (int iLoop = 0; iLoop < treeView.getNodeCount(); iLoop++) {
            // get the item
            TreeNode treeNode = treeView.getNode(iLoop);
            
            // create the node
            P elNode = createNode( treeNode, name, IS_SELECTED_TEXT, iLoop, enabled, showcb, pretty);
            td.addElement(elNode);
            
			// Root nodes follow the same id scheme as their children, with the tree's name as the
			// prefix, for example "tree:1".
			if (!treeNode.isLeaf()) {
				UL elUL = createNodeList(treeNode, IS_SELECTED_TEXT, name + ":" + iLoop, enabled, showcb, pretty);
				td.addElement(elUL);
			}
        }
        
        div.addElement(table);
        
         // return the HTML
        return div;
    }
    
    /*
     * Update the TreeView object from the information send by the HTML
     * counterpart. Which means that it will update the structure of the
     * TreeView based on the information of the data structure.
     */
    public void update(CComponent component,MultipartParameterParser parser,
                       boolean full) {
    	// beginUpdating and endUpdating wrap all node changes, including the case where the tree
    	// is disabled and nothing changes.
    	component.beginUpdating();
        TreeView treeview = (TreeView) component;

        // check if value is enabled
        if (isEnabled(treeview)) {
	        String name = createName(treeview);
	        
	        // get the id to determine when the text was selected
	        String selected = parser.getStringParameter(name + ":selected", "");
	        
	        // determine if showing check boxes or not
	        boolean showcb = treeview.getCheckBoxes();
	
	        // Loop through all the roots/nodes in the treeview. This is to update
	        // the treeview information, so nodes will be expanded or collapsed.
	        for (int iLoop = 0; iLoop < treeview.getNodeCount(); iLoop++) {
	            TreeNode treeNode = treeview.getNode(iLoop);
	            
	            // if node is not leaf then loop through all sub nodes to read
	            // the information. Once all sub nodes are update then update
	            // the root node.
	            if (!treeNode.isLeaf()) {
	            	// Children are updated before their root node, so each node's own expand state
	            	// is applied after its subtree.
	            	updateNodeList(parser, treeNode, name + ":" + iLoop, selected, showcb);
	                
	            }
	            
	            updateNode(parser, treeNode, name, selected, iLoop, showcb);
	        }
        }
        component.endUpdating();
    }
    
    /*
     * Update all nodes in the node. The treenode refers to one of the root nodes.
     * Each treenode which is within the current treenode will be visited. And
     * the update the node information will be done when leaving the current
     * treenode.
     */
    private void updateNodeList(MultipartParameterParser parser, TreeNode treenode, 
                                String parent, String selected, boolean showcb) {
        for (int iLoop = 0; iLoop < treenode.getChildCount(); iLoop++) {
            // get the item
            TreeNode node = (TreeNode) treenode.getNode(iLoop);
            
            // This tests the parent, which always has children inside this loop, so the recursion
            // reaches every child; leaf children simply have no children to loop over.
            if (!treenode.isLeaf()) {
            		updateNodeList(parser, node, parent + ":" + iLoop, selected, showcb);
            }
            updateNode(parser, node, parent, selected, iLoop, showcb);
        }
    }
    
     /*
      * Update current node information: expanded or collapsed, checked and
      * selected.
      */
    private void updateNode(MultipartParameterParser parser, TreeNode node, 
    						String parent, String selected, int index, boolean showcb) {
    	
    		TreeView tv = node.getTreeView();
        String id = parent + ":" + index;
        boolean value;
        
        // Notify the treenode only when it is not a leaf. If the treenode is
        // a leaf then the node can not be expanded or collapsed.
        if (!node.isLeaf()) {
            // A missing ":exp" parameter counts as false, so a non-leaf node that sent no value is
            // collapsed.
            value = parser.getBooleanParameter(id + ":exp", false);
            if (value) {
            	node.expand();
            } else {
            	node.collapse();
            }
        }
        
        // see if we have to determine checked or not
        if (showcb) {
	        // An unchecked checkbox is not submitted, so a missing parameter must mean unchecked.
	        value = parser.getBooleanParameter(id + ":check", false);
	        node.setChecked(value);
        }
        
        // The selected value holds the ":txt" id written during render, so only the node whose
        // rebuilt id matches it becomes selected.
        if ((id + ":txt").equals(selected)) {
        	tv.setSelectedNode(node);
        }
        
    }
}
