/*
 * Shows a two-column tree table where each target object gets an overwrite choice of Yes, Prompt
 * or No, kept per object in a shared DSXOverwriteOptions. setData groups the targets by type code
 * through ObjectMap, wraps each group in a Collection and builds TreeTableNodeAdapter nodes from
 * them, with AT rows nested one level deeper by AT definition. Column 1 is drawn and edited with
 * an OverwriteOptionsPanel. That panel shows radio buttons for single objects and Yes/Prompt/No
 * buttons for group rows. Group buttons and the side "to All" buttons write into the settings
 * through doAll, then fire change events down the tree so painted cells show the new values.
 */
package com.allevia.compatibility.dsx;

import com.allevia.compatibility.buildtime.ClassUtility;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.MutableTreeTableNode;
import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * The inner classes are non-static, so they read targets, mapName and settings of the enclosing
 * panel directly.
 */
class DSXOverwriteOptionsPanel extends JPanel
{
	/**
	 * Last array given to setData; doAll(Boolean) walks this array, not the tree.
	 */
	DKeyed[] targets;
	/**
	 * AT definition key as a Long mapped to its name, filled only from DATDefinition targets;
	 * Collection.toString reads it to label AT row groups.
	 */
	Hashtable mapName = new Hashtable();
	/**
	 * Holds the choice per object: TRUE is Yes, FALSE is No and null is Prompt, the same encoding
	 * OverwriteOptionsPanel.getValue uses.
	 */
	DSXOverwriteOptions settings = new DSXOverwriteOptions();

	OptionsTreeTable treeTable = new OptionsTreeTable();
	JButton btnYesAll = new JButton();		
	JButton btnNoAll = new JButton();		
	JButton btnExpandAll = new JButton();		
	JButton btnCollapseAll = new JButton();		
	
	/**
	 * The private constructor runs first so treeTable and the buttons exist before setData
	 * installs a model.
	 */
	DSXOverwriteOptionsPanel(DKeyed[] targets)
	{
		this();
		setData(targets);
	}
	
	private DSXOverwriteOptionsPanel()
	{
		initForm();
	
		UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] {btnYesAll,btnNoAll,btnExpandAll,btnCollapseAll});
	}
	
	/**
	 * Records names of AT definitions, groups the targets, and replaces the whole tree model; a
	 * null array gives a tree with an empty root.
	 */
	public void setData(DKeyed[] targets)	
	{
		this.targets = targets;

		/// Map AT definition keys to their names
		if (targets != null)
		{
			for (int i=0; i < targets.length; i++)
			{
				if (targets[i] instanceof DATDefinition)
					mapName.put(new Long(targets[i].getKey()),targets[i].getName());		
			}
		}
	
		/// Group target objects into collections by type
		ObjectMap map = new ObjectMap(targets);
			
		/// Update Tree Table
		treeTable.setTreeTableModel(new TreeTableModelAdapter(new TreeTableNodeAdapter(map.getAll())));
	}
	
	/**
	 * Sets every target, AT definitions included, then fires change events for every row under the
	 * root so all Overwrite cells repaint.
	 */
	private void doAll(Boolean value)
	{
		if (targets != null)
		{
			for (int i=0; i < targets.length; i++)
				settings.setValue(targets[i],value);	
		}		
		
    	refreshChildren((TreeTableNodeAdapter)treeTable.getTreeTableModel().getRoot());
	}

	/**
	 * Applies the value to every object in this node's subtree, then refreshes the rows below it;
	 * called by the group buttons with the node the editor is showing.
	 */
	private void doAll(TreeTableNodeAdapter parent,Boolean value)
	{
		Object o = parent.getUserObject();
		if (o instanceof AbstractMutableTreeTableNode)
			o = ((AbstractMutableTreeTableNode)o).getUserObject();
		
		// Only group nodes hold a Collection; leaf nodes hold a DKeyed, set nothing here and have
		// no children to visit.
		if (o instanceof Collection)
		{
			Collection c = (Collection)o;
			Iterator it = c.values.iterator();
			while (it.hasNext())
			{
				o = it.next();
				if (o instanceof DKeyed)
					settings.setValue((DKeyed)o,value);
			}
		}
		
		// The recursion also reaches the AT rows node, whose Object[] user object sets nothing
		// itself but whose children are per-definition Collections.
		Enumeration children = parent.children();
		while (children.hasMoreElements())
		{ 
			Object child = children.nextElement();
			if (child instanceof TreeTableNodeAdapter)
			  doAll((TreeTableNodeAdapter)child,value);
		}
		
		// Each level refreshes its own descendants, so deep rows may get several change events;
		// each repaints the same stored value.
		refreshChildren(parent);
	}	
	    
	private String getATDefinitionName(long atDefKey)
	{
		return (String)mapName.get(new Long(atDefKey));
	}
	
    /**
     * Fires a path-changed event for each descendant, depth first, but not for node itself.
     */
    private void refreshChildren(MutableTreeTableNode node)
    {
    	TreeTableModelAdapter model = (TreeTableModelAdapter)treeTable.getTreeTableModel();
    	MutableTreeTableNode child = null;
                    
    	Enumeration children = node.children();
    	while (children.hasMoreElements())
    	{
	    	child = (MutableTreeTableNode)children.nextElement();
	        model.fireNodeChanged(child);
	        refreshChildren(child);
        }
    }
	
	/**
	 * Builds the tree table in the center and a column of four buttons on the east.
	 */
	private void initForm()
	{
		// Icons are cleared so the Name column shows text only.
		treeTable.setRowHeight(22);
		treeTable.setOpenIcon(null);
		treeTable.setClosedIcon(null);
		treeTable.setLeafIcon(null);
		
		btnYesAll.setText("Yes to All");
		btnYesAll.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
					{ doAll(Boolean.TRUE); }
			});

		btnNoAll.setText("No to All");
		btnNoAll.addActionListener(new ActionListener()
			{ public void actionPerformed(ActionEvent e) { doAll(Boolean.FALSE); } });

		btnExpandAll.setText("Expand All");
		btnExpandAll.addActionListener(new ActionListener()
			{ public void actionPerformed(ActionEvent e) { treeTable.expandAll(); } });

		btnCollapseAll.setText("Collapse All");		
		btnCollapseAll.addActionListener(new ActionListener()
			{ public void actionPerformed(ActionEvent e) { treeTable.collapseAll(); } });
				
		JPanel buttons = new JPanel();
		buttons.setLayout(new BoxLayout(buttons,BoxLayout.Y_AXIS));
		buttons.add(btnYesAll);
		buttons.add(Box.createRigidArea(new Dimension(0,11)));
		buttons.add(btnNoAll);
		// The glue pushes the expand and collapse pair to the bottom, apart from the Yes/No pair.
		buttons.add(Box.createVerticalGlue());
		buttons.add(btnExpandAll);
		buttons.add(Box.createRigidArea(new Dimension(0,11)));
		buttons.add(btnCollapseAll);

		setLayout(new BorderLayout(11,0));		
		add(new JScrollPane(treeTable),BorderLayout.CENTER);
		add(buttons, BorderLayout.EAST);
	}
	
	/**
	 * Buckets targets by type code: a flat Vector per type, except AT rows, which get a Hashtable
	 * from AT definition key to a Vector.
	 */
	class ObjectMap
	{
		Hashtable mapAll = new Hashtable();
		
		ObjectMap(DKeyed[] targets)
		{
			if (targets != null)
			{
				for (int i=0; i < targets.length; i++)
					put(targets[i]);
			}
		}

		/**
		 * DATRow takes a fixed code so all AT rows share one bucket, whatever their definition;
		 * tasks use their own task type.
		 */
		short getType(Object obj)
		{
			// AT rows share one type code
			if (obj instanceof DATRow)
				return 64;

			if (obj instanceof DTask)
				return ((DTask)obj).getTaskType();

			return ObjectReferenceMappings.objectToObjectType(obj);
		}
		
		/**
		 * Turns each bucket into tree input: a Vector becomes one Collection, a Hashtable becomes
		 * an Object[] of Collections, one per AT definition. Hashtable order is not kept, since
		 * the tree sorts its children.
		 */
		Object[] getAll()
		{
	 		List all = new Vector();
			
			Enumeration keys = mapAll.keys();
			while (keys.hasMoreElements())
			{
				Short type = (Short)keys.nextElement();
				
				Object value = mapAll.get(type);
				if (value instanceof List)
				{
					all.add(new Collection(type.shortValue(),(List)value));
				}
				else if (value instanceof Hashtable)
				{
					Hashtable types = (Hashtable)value;
					List keyed = new Vector();
					
					Enumeration ids = types.keys();
					while (ids.hasMoreElements())
					{
						List list = (List)types.get((Long)ids.nextElement());
						keyed.add(new Collection(type.shortValue(),list));
					}
										
					// For example, AT rows from two definitions give an Object[] of two
					// Collections, shown as a node labelled "AT Rows (2)".
					all.add(keyed.toArray());
				}
			}
			
			return all.toArray();
		}

		/**
		 * Null entries are skipped.
		 */
		void put(DKeyed obj)
		{
			if (obj == null)
				return;

			Short type = new Short(getType(obj));
			
			Object value = mapAll.get(type);
			if (value == null)
			{
				// The first object of a type picks the bucket kind: a DATRow starts a Hashtable,
				// anything else a Vector.
				if (obj instanceof DATRow)
				  value = new Hashtable();
				else
  				  value = new Vector();
				  
				mapAll.put(type,value);
			}
			
			if (value instanceof List)
			{	
				((List)value).add(obj);
			}
			else if (value instanceof Hashtable && obj instanceof DATRow)
			{
				Hashtable types = (Hashtable)value;				
				Long id = new Long(((DATRow)obj).getAtDefinitionKey());	
				
				List list = (List)types.get(id);
				if (list == null)
				{
					list = new Vector();
					types.put(id,list);
				}
				
				list.add(obj);
			}
		}
	}	

	/**
	 * One group node's data: a type code and the objects in it, shared by reference with
	 * ObjectMap.
	 */
	class Collection
	{
		short type;
		List values;
		
		Collection(short type,List values)
		{ 
			this.type = type; 
			this.values = values; 
		}
		
		/**
		 * The label comes from the first element. Three rows of a definition named "Pumps" give
		 * "Pumps (3)", or "AT Row (3)" if the name is unknown. An empty list falls back to the
		 * type code, such as "5 (0)".
		 */
		public String toString() 
		{ 
			if (values.isEmpty() == false)
			{
				Object obj = values.get(0);
				if (obj instanceof DATRow)
				{
					long atdKey = ((DATRow)obj).getAtDefinitionKey();
					
					String atdName = getATDefinitionName(atdKey);
					if (atdName == null)
						atdName = "AT Row";
					
					return atdName  + " (" + values.size() + ")";					
				}
				else if (obj instanceof DKeyed)
				{
					Class t = ImportUtility.getType((DKeyed)obj);
					return ClassUtility.getCollectionString(t) + " (" + values.size() + ")";
				}
			}
				
			return String.valueOf(type) + " (" + values.size() + ")"; 
		}
	}
	
	/**
	 * Uses the custom renderer and editor only for column 1 cells that the model reports editable;
	 * other cells keep the defaults.
	 */
	class OptionsTreeTable extends JXTreeTable
	{
		TableCellEditor editor = new OverwriteOptionsEditor();
		TableCellRenderer renderer = new OverwriteOptionsRenderer();
			
		public TableCellRenderer getCellRenderer(int r,int c)
			{ return (c == 1 && getModel().isCellEditable(r,c)) ? renderer : super.getCellRenderer(r,c); }
		
		public TableCellEditor getCellEditor(int r,int c)
			{ return (c == 1 && getModel().isCellEditable(r,c)) ? editor : super.getCellEditor(r,c); }
	}
	
		
	/**
	 * Edits the Overwrite cell with an OverwriteOptionsPanel and ends the edit as soon as a radio
	 * button is picked.
	 */
	class OverwriteOptionsEditor extends DefaultCellEditor implements ItemListener
	{
		OverwriteOptionsPanel options = new OverwriteOptionsPanel();
		
		public OverwriteOptionsEditor()
		{
			// DefaultCellEditor needs a component, but the check box is never shown:
			// getTableCellEditorComponent returns the options panel.
			super(new JCheckBox());
			
			JRadioButton[] rbs = new JRadioButton[] { options.rbYes, options.rbPrompt, options.rbNo };			
			for (int i=0; i < rbs.length; i++)
				rbs[i].addItemListener(this);
		}

		/**
		 * The table passes this value to the node's setValueAt, so the selected radio button
		 * becomes the stored choice.
		 */
		public Object getCellEditorValue()
			{ return options.getValue(); }
	
		/**
		 * A node value means a group row, as TreeTableNodeAdapter.getValueAt returns the node
		 * itself there. That case shows the button card and records the node for doAll. A Boolean
		 * or null is a leaf's stored choice and shows the radio card.
		 */
		public Component getTableCellEditorComponent(JTable t, Object v, boolean s, int r, int c)
		  {
		  	CardLayout layout = (CardLayout)options.getLayout();
			if (v instanceof TreeTableNodeAdapter)
			  {
			  	layout.last(options);
				options.showButtons(true);
				options.setSelected((TreeTableNodeAdapter)v);
			  }
			else
			  {
				layout.first(options);
			  	options.setSelected(null);
			  }
			  
		  	if (v instanceof Boolean)
		  		options.setValue((Boolean)v);
		  	else if (v == null)
			    options.setValue(null);
			
			return options;
		  }
		  
		/**
		 * Only the newly selected button counts, so deselect events from the button group don't
		 * stop editing twice.
		 */
		public void itemStateChanged(ItemEvent e)
		{		
			if (e.getItem() instanceof JRadioButton &&
				((JRadioButton)e.getItem()).isSelected())
				super.fireEditingStopped();
		}
	}
	
	/**
	 * Paints the same panel as the editor; for group rows the buttons are drawn only while the row
	 * is selected.
	 */
	class OverwriteOptionsRenderer extends OverwriteOptionsPanel implements TableCellRenderer
	{
		OverwriteOptionsRenderer()
			{ super(); }

		public Component getTableCellRendererComponent(JTable t, Object v, boolean s, boolean f, int r, int c)
		  {		  		  									  
		  	CardLayout layout = (CardLayout)getLayout();					  				
			if (v instanceof TreeTableNodeAdapter)
			  {
				layout.last(this);
				showButtons(s);
			  }
			else
			  {
				layout.first(this);
			  }
			  
		  	if (v instanceof Boolean)
		  		setValue((Boolean)v);
		  	else if (v == null)
			    setValue(null);
				
			return this;
		  }
	}
	
	/**
	 * Two cards: card "1" with Yes/Prompt/No radio buttons for single objects, card "2" with
	 * Yes/Prompt/No buttons for group rows.
	 */
	class OverwriteOptionsPanel extends JPanel
	{
		/**
		 * Group node the buttons act on; set by the editor before the panel is shown.
		 */
		TreeTableNodeAdapter selected;
	
		JRadioButton rbYes = new JRadioButton("Yes");
		JRadioButton rbPrompt = new JRadioButton("Prompt");
		JRadioButton rbNo = new JRadioButton("No");
		
		JButton btnYes = new JButton("Yes");
		JButton btnPrompt = new JButton("Prompt");
		JButton btnNo = new JButton("No");
		
		OverwriteOptionsPanel()
			{ initForm(); }
		
		/**
		 * Prompt selected, or nothing selected, both read as null.
		 */
		Boolean getValue()
		{
			if (rbYes.isSelected())
				return Boolean.TRUE;
			else if (rbNo.isSelected())
				return Boolean.FALSE;
				
			return null;
		}
		
		void setSelected(TreeTableNodeAdapter adapter)
			{ selected = adapter; }
		
		/**
		 * A value other than TRUE, FALSE or null leaves the radio buttons as they are.
		 */
		void setValue(Boolean value)
		{
			if (Boolean.TRUE.equals(value))
				rbYes.setSelected(true);	
			else if (Boolean.FALSE.equals(value))
				rbNo.setSelected(true);	
			else if (value == null)
				rbPrompt.setSelected(true);	
		}
		
		/**
		 * Changes visibility only on buttons whose state differs.
		 */
		void showButtons(boolean show)
		{
			JButton[] buttons = new JButton[] { btnYes, btnPrompt, btnNo };			
			for (int i=0; i < buttons.length; i++)
			{
				if (buttons[i].isVisible() != show)
					buttons[i].setVisible(show);	
			}
		}
		
		private void initForm()
		{
			// The button group keeps at most one of the three radio buttons selected.
			JRadioButton[] rbs = new JRadioButton[] { rbYes, rbPrompt, rbNo };
			
			ButtonGroup buttonGroup = new ButtonGroup();
			for (int i=0; i < rbs.length; i++)
			{
				// A null background makes the radio buttons show the cell's background, so
				// selection colour comes through.
				rbs[i].setBackground(null);
				rbs[i].setFocusPainted(false);
				buttonGroup.add(rbs[i]);
			}
			
			JPanel p1 = new JPanel();
			p1.setLayout(new BoxLayout(p1,BoxLayout.X_AXIS));
			p1.add(Box.createRigidArea(new Dimension(8,0)));
			p1.add(rbYes);
			p1.add(Box.createHorizontalGlue());
			p1.add(rbPrompt);
			p1.add(Box.createHorizontalGlue());
			p1.add(rbNo);
			p1.add(Box.createRigidArea(new Dimension(8,0)));
			p1.setBackground(null);
			
			btnYes.setVisible(false);
			btnYes.addActionListener(new ActionListener()
					{ public void actionPerformed(ActionEvent e) { doAll(selected,Boolean.TRUE); } });

			btnPrompt.setVisible(false);
			btnPrompt.addActionListener(new ActionListener()
					{ public void actionPerformed(ActionEvent e) { doAll(selected,null); } });

			btnNo.setVisible(false);
			btnNo.addActionListener(new ActionListener()
					{ public void actionPerformed(ActionEvent e) { doAll(selected,Boolean.FALSE); } });
					
			JPanel p2 = new JPanel();
			p2.setLayout(new BoxLayout(p2,BoxLayout.X_AXIS));
			p2.add(Box.createRigidArea(new Dimension(8,0)));
			p2.add(btnYes);
			p2.add(Box.createHorizontalGlue());
			p2.add(btnPrompt);
			p2.add(Box.createHorizontalGlue());
			p2.add(btnNo);
			p2.add(Box.createRigidArea(new Dimension(8,0)));
			p2.setBackground(null);
			
			// Cards are added in order, so CardLayout.first shows the radio buttons and last shows
			// the group buttons.
			setLayout(new CardLayout());
			add(p1,"1");
			add(p2,"2");
			setBackground(null);
		}
	}
		
	/**
	 * Gives the tree table a Name and an Overwrite column and a way to repaint one node.
	 */
	class TreeTableModelAdapter extends DefaultTreeTableModel
	{
		String columns[] = new String[] { "Name", "Overwrite" };
		
		TreeTableModelAdapter(TreeTableNode root)
			{ super(root); }
		
		// Repaint handler
		public void fireNodeChanged(TreeTableNode object)
		{	
			// Fires a change for the path from the root to this node so the table repaints that
			// row.
			modelSupport.firePathChanged(new TreePath(getPathToRoot(object)));
		}
	
		// Insure the correct column count
		public int getColumnCount() { return columns.length; }
	
		// Override to return correct column names
		public String getColumnName(int c) { return columns[c]; }	
	}


	/**
	 * Tree node over a target object, a Collection or an Object[] of Collections; children are
	 * built eagerly in the constructor.
	 */
	class TreeTableNodeAdapter extends AbstractMutableTreeTableNode
	{
		/**
		 * Sorts nodes case-insensitively by their column 0 text; a missing text sorts as "".
		 */
		Comparator c = new Comparator()
			{	
				private String toString(Object obj)
				{
					if (obj instanceof TreeTableNodeAdapter)
						obj = (String)((TreeTableNodeAdapter)obj).getValueAt(0);
					
					return obj != null ? String.valueOf(obj) : "";
				}
							
				public int compare(Object o1,Object o2)
					{ return String.CASE_INSENSITIVE_ORDER.compare(toString(o1),toString(o2)); }		
			};
				
		/**
		 * An Object[] gets one child per element and a Collection one child per value, so a whole
		 * subtree is built from the root array. Any other object, such as a DKeyed, stays a leaf.
		 */
		TreeTableNodeAdapter(Object userObject)
			{ 
				super(userObject);
				
 				if (userObject instanceof Object[])
				{
					Object[] values = (Object[])userObject;
					for (int i=0; i < values.length; i++)
					{
						TreeTableNodeAdapter node = new TreeTableNodeAdapter(values[i]);
						add(node);
					}	
					
					// Children are sorted after all are added, using the list inherited from
					// AbstractMutableTreeTableNode.
					Collections.sort(children,c);
				}
				else if (userObject instanceof Collection)
				{
					Collection collection = (Collection)userObject;
					
					Iterator it = collection.values.iterator();
					while (it.hasNext())
					{
						TreeTableNodeAdapter node = new TreeTableNodeAdapter(it.next());
						add(node);
					}
											
					Collections.sort(children,c);
				}
			}

		public boolean isEditable(int column)
			{ return column == 1; }
		
		public int getColumnCount()																						                                { return 2; }
				
		public Object getValueAt(int column)
		{
			Object obj = getUserObject();
			
			switch (column)
			{
			// Column 0 gives a display name for objects, the Collection label for groups, and a
			// definition count for the AT rows node; other user objects give null.
			case 0:
				if (obj instanceof DKeyed)
					return ImportUtility.getDisplayName((DKeyed)obj);
				else if (obj instanceof Collection)
					return obj.toString();
				else if (obj instanceof Object[])
					return "AT Rows (" + ((Object[])obj).length + ")";
				break;
				
			// Leaves return their stored choice, which may be null for Prompt. Group rows return
			// the node itself, which tells the editor and renderer to show the button card.
			case 1:
				if (obj instanceof DKeyed)
				    return settings.getValue((DKeyed)obj);
				else
					return this;
			}
						
			return null;
		}		
				  
		/**
		 * Only leaves store a value; edits on group rows are ignored here, as their buttons apply
		 * through doAll instead.
		 */
		public void setValueAt(Object value,int column)
		{
			Object obj = getUserObject();
			
			if ((obj instanceof DKeyed) && column == 1)
			{
				if (value instanceof Boolean)
					settings.setValue((DKeyed)obj,(Boolean)value);
				else if (value == null)
					settings.setValue((DKeyed)obj,null);
			}
		}	
	}
}
