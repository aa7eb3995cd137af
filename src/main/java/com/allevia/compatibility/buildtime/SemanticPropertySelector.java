/*
 * Shows a modal dialog with a tree of semantic property sets and properties, from which the user
 * picks several nodes. Sets become branch nodes, filled with their properties when children are
 * allowed. Properties become leaves only if their usage code matches the dialog's, with 3 matching
 * any usage. OK passes the selected tree paths to the component that opened the dialog, handled
 * only for three known caller types; OK and Cancel both close the dialog.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.SemanticProperty;
import com.allevia.compatibility.client.SemanticPropertySet;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.CommonUI;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class SemanticPropertySelector extends JBaseDialog implements ActionListener{
	
	/**
	 * Component that opened the dialog; actionPerformed checks its type to decide how the
	 * selection is handed back.
	 */
	private  Object caller;
	private  JButton btnOK, btnCancel;
	private JTree selectorTree;
	/**
	 * Usage code matched against each property's; 3 accepts every property.
	 */
	private  short usedFor;
	
	/**
	 * The owner frame is the nearest Frame around c, and the root node is labelled with the
	 * editor's property-sets constant.
	 */
	SemanticPropertySelector(JComponent c, Vector items, String rootName, boolean allowsChildren, short usedFor){
		super((Frame)SwingUtilities.getAncestorOfClass(Frame.class, c),rootName,true);
		caller = c;
		this.usedFor = usedFor;
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		

		// buttons for panel
		btnOK = CommonUI.createButton(UIConstants.okButtonText, this, UIConstants.okButtonMnemonic);
		btnCancel = CommonUI.createButton(UIConstants.cancelButtonText, this, UIConstants.cancelButtonMnemonic);

//		 panel to hold buttons
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.add(btnOK);
		panel.add(btnCancel);
		
		// tree for the semantic property selection
		selectorTree = new JTree();
		//allow selecting multiple nodes
		selectorTree.getSelectionModel().setSelectionMode( TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION );

		DefaultMutableTreeNode node = new DefaultMutableTreeNode(FlexibleStateModelEditor_v2.SEMANTIC_PROPERTY_SETS);
		// The model is built to ask each node's allowsChildren, so a set added without children
		// still draws as a folder rather than a leaf.
		DefaultTreeModel dtm = new DefaultTreeModel( node,true );
		selectorTree.setModel( dtm );
		populateNode(node,items,allowsChildren);
		selectorTree.expandPath(new TreePath(node));
		
		Container content = getContentPane();
		content.add(new JScrollPane(selectorTree), BorderLayout.CENTER);
		content.add(panel, BorderLayout.SOUTH);
			
		getRootPane().setDefaultButton(btnOK);
		// show all elements of the list
		pack();
		setLocationRelativeTo(CommonUI.getParentFrame(c));
	}

	/**
	 * Variant that accepts every usage and always nests each set's properties under it.
	 */
	SemanticPropertySelector(JComponent c, Vector items, String rootName){
		super((Frame)SwingUtilities.getAncestorOfClass(Frame.class, c),rootName,true);
		caller = c;
		// 3: usable for both purposes
		usedFor = 3;
		// buttons for panel
		btnOK = CommonUI.createButton(UIConstants.okButtonText, this, UIConstants.okButtonMnemonic);
		btnCancel = CommonUI.createButton(UIConstants.cancelButtonText, this, UIConstants.cancelButtonMnemonic);

//		 panel to hold buttons
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.add(btnOK);
		panel.add(btnCancel);
		
		// tree for the semantic property selection
		selectorTree = new JTree();
		//allow selecting multiple nodes
		selectorTree.getSelectionModel().setSelectionMode( TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION );

		DefaultMutableTreeNode node = new DefaultMutableTreeNode("Semantic Property");
		DefaultTreeModel dtm = new DefaultTreeModel( node,true );
		selectorTree.setModel( dtm );
		populateNode(node,items,true);
		selectorTree.expandPath(new TreePath(node));
		
		Container content = getContentPane();
		content.add(new JScrollPane(selectorTree), BorderLayout.CENTER);
		content.add(panel, BorderLayout.SOUTH);
			
		getRootPane().setDefaultButton(btnOK);
		// show all elements of the list
		pack();
		setLocationRelativeTo(CommonUI.getParentFrame(c));
	}
	/**
	 * Builds the children of node from items, recursing into each set's properties when allowed;
	 * items that are neither sets nor properties are skipped.
	 */
	private void populateNode(DefaultMutableTreeNode node,Vector items,boolean allowsChildren){
		Utility.sort(items);
		for(int t=0;t<items.size();t++){
			Object            o = items.get(t);
			DefaultMutableTreeNode newNode = null;
			
			if (o instanceof SemanticPropertySet){
				newNode = new DefaultMutableTreeNode(o,allowsChildren);
				if(allowsChildren)
					populateNode(newNode,((SemanticPropertySet)o).getSemanticProperties( ),allowsChildren);
			}else if (o instanceof SemanticProperty ){
				// Example: with usedFor 1, a property used for 2 is left out, while one used for 1
				// or 3 is shown.
				SemanticProperty prop = (SemanticProperty)o;
				
				// 3 matches any usage
				if( (usedFor==3) || (usedFor==prop.getUsedFor( )) || (prop.getUsedFor( )==3) )
					newNode = new DefaultMutableTreeNode(o,false);
			}
			// Inserting through the model at the current child count keeps item order and notifies
			// the tree of the change.
			if(newNode!=null)
				((DefaultTreeModel)selectorTree.getModel( )).insertNodeInto(newNode,node,node.getChildCount());
		}
	}
	// >>> ActionListener
	public void actionPerformed(ActionEvent e){
		// Both buttons come here; only OK hands on a selection, and the dialog is disposed in
		// either case.
		if ( e.getSource( ).equals( btnOK ) )
			
		{
			// getSelectionPaths returns null when nothing is selected, so nothing is handed on.
			TreePath[] paths = selectorTree.getSelectionPaths( );
			
			if( (paths!=null) && (paths.length>0) ){
				// A caller of any other type receives nothing.
				if( caller instanceof FlexibleStateModelEditor_v2.Cell )
					((FlexibleStateModelEditor_v2.Cell)caller).addSemanticProperties( paths );
				else if( caller instanceof FlexibleStateModelEditor_v2 )
					((FlexibleStateModelEditor_v2)caller).addSemPropSets( paths );	
				else if( caller instanceof SemanticPropertySetEditor )
					((SemanticPropertySetEditor)caller).addSemanticProperties( paths );	
				
			}
				
			
		}
		dispose( );
		return;
			
	}
	/**
	 * Closing the dialog discards any selection.
	 */
	protected void closeDialog(){
		dispose( );
		return;
	}
}
