package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetVariable;
import com.allevia.compatibility.client.ClassUtility;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.LDTagDefinition;
import com.allevia.compatibility.client.LDTagSetDefinition;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.IObjectTypes;
import com.allevia.plantops.common.utility.DataObjectUtility;
import com.allevia.plantops.property.PropertyPane;
import com.allevia.plantops.property.editor.ASVariableLDTagEditor;
import com.allevia.plantops.swing.AbstractTreeTableModel;
import com.allevia.plantops.swing.JTreeTable;
import com.allevia.plantops.swing.TreeTableModel;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * Activity Set Variable Control
 */
class ActivitySetVariableControl extends JPanel implements IEditor, ISelectEvent, ClientObjectListener, KeyedStatusListener
{
	/**
	 * Each entry is a short object-type code; the static block below turns each one into a class
	 * keyed by its display name.
	 */
	static final short[] validVariableObjectTypes = DataObjectUtility.getValidActivitySetVariableObjectTypes();
	/**
	 * Maps a display name to its client class. The "Object" choice in the New Variable dialog
	 * lists these keys and reads the class back from here.
	 */
	static Hashtable map = new Hashtable();

// member variables

	private ActivitySet m_object = null;
	private EventListenerList m_listeners = new EventListenerList();

	VariableTreeTable treeTable = null;
	JScrollPane pane = new JScrollPane();

// static initialization

	static
	{
		// Each type is resolved on its own, so one that fails is logged and left out of the map
		// without stopping the rest. If two types share a display name, the later one replaces the
		// earlier.
		for (int itr = 0; itr < validVariableObjectTypes.length; itr++)
		{
			try
			{
				Class type = ClassUtility.toClass(validVariableObjectTypes[itr]);
				map.put(ClassUtility.getDisplayName(type), type);
			}
			catch (Exception e)
			{
				EventLog.dispatchException(e, ActivitySetVariableControl.class, "static(" + Utility.getEnum(IObjectTypes.class, validVariableObjectTypes[itr]) + ")");
			}
		}
	}
		
// constructors

	ActivitySetVariableControl()
	{
		initForm();
	}

// implementation

	/**
	 * Dispatched when the object has changed.  
	 * Updates the user interface to reflect current object state.
	 */
	public void dispatch(ClientObjectEvent event)
	{
		// Any change to the activity set rebuilds the whole tree table from the current object
		// instead of updating single rows.
		setObject(getObject());		// refresh
	}
	
	/**
	 * The 'keyable' object was saved.
	 */
	public void objectSaved(KeyedStatusEvent event)
	{
		setObject(getObject());		// refresh
	}

	/**
	 * The 'keyable' object was refreshed.
	 */
	public void objectRefreshed(KeyedStatusEvent event)
	{
		setObject(getObject());		// refresh
	}

	/**
	 * The 'keyable' object was deleted; clears the control.
	 */
	public void objectDeleted(KeyedStatusEvent event)
	{
		// Clearing with null also unregisters this control from the deleted object.
		setObject(null);			// refresh
	}

	/**
	 * Adds an ISelectEventListener to this control.
	 */
	public void addEventListener(ISelectEventListener listener)
	{
		m_listeners.add(ISelectEventListener.class, listener);
	}
	
	/**
	 * Removes an ISelectEventListener from this control.
	 */
	public void removeEventListener(ISelectEventListener listener)
	{
		m_listeners.remove(ISelectEventListener.class, listener);
	}

	/**
	 * Notifies all select listeners, last registered first.  When a listener is an
	 * EditFrame, its property sheet is set up for the selected variable so that the
	 * 'tag' editor offers the tag definitions of the parent activity set.
	 */
	private void invoke(SelectEvent event)
	{
		EventListener[] listeners = m_listeners.getListeners(ISelectEventListener.class);
		for (int i = listeners.length-1; i >= 0; --i)
		{
			((ISelectEventListener) listeners[i]).onSelectEvent(event);
			if (listeners[i] instanceof EditFrame)
				setupVariablePropertyEditor((EditFrame) listeners[i], event.getSource());
		}
	}
	
	/**
	 * IEditor returns specified object.
	 */
	public Object getObject()
	{
		return m_object;
	}
	
	/**
	 * Specify the object to edit
	 */
	public void setObject(Object object)
	{
		// handle before unloading...
		if (m_object instanceof Keyed)
		{
			m_object.removeClientObjectListener(this);	// stop listening for changes to the old object
            m_object.removeKeyedStatusListener(this);	// stop listening for status events of the old object
		}

		if (treeTable != null)
		{
			Object root = treeTable.getTreeTableModel().getRoot();
			if (root instanceof TreeNodeAdapter)
				((TreeNodeAdapter) root).release();	// detach the old nodes from their objects
		}

		// Throws ClassCastException for anything that is not an ActivitySet. With null, the tree
		// has a root with no user object and no rows.
		m_object = (ActivitySet) object;

		// A new table, model and node tree are built on every call, and the selection listener
		// below is attached to that new table. Nothing is carried over from the previous table.
		treeTable = new VariableTreeTable(new VariableTreeTableModelAdapter(new TreeNodeAdapter(m_object)));
		treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		ListSelectionModel model = treeTable.getSelectionModel();
		model.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent event)
			{
				// Only the final selection event is handled, so a drag across rows sends one
				// SelectEvent rather than one per row.
				if (event.getValueIsAdjusting() == false)
					rowSelected(treeTable.getSelectedRow());
			}
		});

		pane.setViewportView(treeTable);

		// handle after loading...
		if (m_object instanceof Keyed)
		{	
			m_object.addKeyedStatusListener(this);
			m_object.addClientObjectListener(this);	// sign up for changes to this object
		}
	}

	/**
	 * Add a new variable of the appropriate type.
	 */
	private void doNew()
	{
		if (m_object == null)
			return;

		VariableType variableType = new VariableType();
		Class type = null;
		// The dialog has no options of its own, so DEFAULT_OPTION shows a single OK button. OK
		// returns 0, which equals YES_OPTION. Closing the dialog leaves type null, and nothing is
		// added.
		if (JOptionPane.showOptionDialog(this,
			new Object[] { variableType }, "New Variable",
			JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,
			null, null, null) == JOptionPane.YES_OPTION)
			type = variableType.getSelected();

		// type is also null when "Other" names no loadable class, or when "Object" is chosen and
		// no display name is selected. In those cases the dialog closes without adding anything.
		if (type != null)
		{
			m_object.addVariable(type);

			// The new variable is expected at the row numbered by the new variable count. The
			// bound check skips the selection when the table does not have that many rows.
			int count = m_object.getVariables().size();
			// select the newly added variable..
			if (0 <= count && count < treeTable.getModel().getRowCount())
				treeTable.getSelectionModel().setSelectionInterval(count, count);
		}
	}

	/**
	 * Delete a variable.
	 */
	private void doDelete()
	{
		if (m_object == null)
			return;

		Object selected = getSelected();
		if (selected instanceof ActivitySetVariable) {
			m_object.remove((ActivitySetVariable) selected);
			// After a delete, listeners get the activity set itself as the selection, so they no
			// longer hold the removed variable.
			invoke(new SelectEvent(m_object));
		}
	}

	/**
	 * Extracts the selected object.
	 */
	private Object getSelected()
	{
		Object object = null;

		int row = treeTable.getSelectedRow();
		if (row != -1)
			object = treeTable.getModel().getValueAt(row, -1);	// the actual object

		return object;
	}

	/**
	 * The variable selection has changed.
	 */
	private void rowSelected(int row)
	{
		// A cleared selection (row -1) reports the activity set itself to listeners. Nothing is
		// sent if no set is loaded.
		if (row != -1)
		{
			Object object = treeTable.getModel().getValueAt(row, -1);	// the actual object
			invoke(new SelectEvent(object));
		}
		else if (m_object != null)
			invoke(new SelectEvent(m_object));
	}

// tool bar

	JToolBar toolBar = new JToolBar();
	JButton tbNew = new ToolBarButton("New Variable", "images/new.gif");
	JButton tbDelete = new ToolBarButton("Delete Variable", "images/delete.gif");

	/**
	 * Initialize the dialog.
	 */
	private void initForm()
	{
		tbNew.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				doNew();
			}
		});

		tbDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				doDelete();
			}
		});

		toolBar.setFloatable(false);
		toolBar.add(tbNew);
		toolBar.add(tbDelete);

		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);
		add(pane, BorderLayout.CENTER);
	}

	/**
	 * Extracts the tag definitions from the tag set definition targeting the 
	 * variable's supported data type as infered from the variable's data type class name.
	 */
	private Vector extractTagDefinition(LDTagSetDefinition tagSetDefinition, ActivitySetVariable variable)
	{
		String className = variable.getDataTypeClassName();
		Vector tagSubsetDefinitions = new Vector();

		Vector tagDefinitions = tagSetDefinition.getTagDefinitions();
		for (int i = 0; i < tagDefinitions.size(); ++i)
		{
			LDTagDefinition tagDefinition = (LDTagDefinition) tagDefinitions.get(i);
			if (tagDefinition.getDataTypeString().equalsIgnoreCase(className))
				tagSubsetDefinitions.add(tagDefinition);
		}

		return tagSubsetDefinitions;
	}

	/**
	 * Inject the correct LDTagDefinitions for the 'tag' property if and only if both a 
	 * tag definition and currently selected variable of the right type is available.
	 */
	private void setupVariablePropertyEditor(EditFrame frame, Object selected)
	{
		if (m_object == null || selected == null)
			return;

		LDTagSetDefinition tagSetDefinition = m_object.getTagSetDefinition();
		if (tagSetDefinition == null || !(selected instanceof ActivitySetVariable))
			return;

		Component control = frame.hSplitPane.getRightComponent();
		if (!(control instanceof PropertyPane))
			return;

		PropertySheetPanel sheet = ((PropertyPane) control).getPropertySheetPanel();
		Property[] property = sheet.getProperties();
		for (int itr = 0; itr < property.length; itr++)
		{
			if (property[itr].getName().equals("tag"))
			{
				PropertyEditor editor = sheet.getEditorFactory().createPropertyEditor(property[itr]);
				if (editor instanceof ASVariableLDTagEditor)
				{
					Vector tagSubsetDefinitions = extractTagDefinition(tagSetDefinition, (ActivitySetVariable) selected);
					((ASVariableLDTagEditor) editor).setTagDefinitions(tagSubsetDefinitions);
				}
				break;
			}
		}
	}

/* Tree Table Specialization */

	/**
	 * Specialization for Tree Table Model
	 */
	class VariableTreeTableModelAdapter extends AbstractTreeTableModel
	{
		String[] columns = new String[] {"Name", "Type", "Description"};

		VariableTreeTableModelAdapter(Object root)
		{
			super(root);
		}

		/**
		 * Returns the child of 'parent' at index index in the parent's child
		 *  array.
		 * @param parent is the Object representing the parent of the node.
		 */
		public Object getChild(Object parent, int index)
		{
			// Only TreeNodeAdapter nodes have children. Any other node reports none.
			return parent instanceof TreeNodeAdapter 
				? (Object) ((TreeNodeAdapter) parent).getChildAt(index) 
				: (Object) null;
		}

		/**
		 * Returns the number of children in 'parent'.
		 * @param parent is the Object representing the parent of the node.
		 */
		public int getChildCount(Object parent)
		{
			return parent instanceof TreeNodeAdapter
				? ((TreeNodeAdapter) parent).getChildCount() 
				: 0;
		}

		/**
		 * Returns the class attribute of the specified column.
		 */
		public Class getColumnClass(int column)
		{
			return (column == 0) ? TreeTableModel.class : String.class;
		}

		/**
		 * Returns the number of columns in this model.
		 */
		public int getColumnCount()
		{
			return columns.length;
		}

		/**
		 * Returns the name of the specified column.
		 */
		public String getColumnName(int column)
		{
			return columns[column];
		}

		/**
		 * Returns the value to be displayed for node 'node' at column 'column'.
		 */
		public Object getValueAt(Object node, int column)
		{
			// Column 0, or any negative column, returns the raw user object for the tree column.
			// Columns 1 and 2 return text only for variables. The root and unknown columns give
			// null.
			String value = null;

			Object object = (node instanceof TreeNodeAdapter) ? 
				((TreeNodeAdapter) node).getUserObject() : (Object) null;
			
			// return actual object for tree meta-type
			if (column <= 0)
				return object;

			if (object instanceof ActivitySetVariable)
			{
				switch (column)
				{
				case 1:
					value = ((ActivitySetVariable) object).getDataTypeClassName();
					// Only the stripped class name is shown in the Type column.
					value = (value != null) ? Utility.stripClassName(value) : null;
					break;
				case 2:
					value = ((ActivitySetVariable) object).getDescription();
					break;
				}
			}

			return (value != null) ? (Object) value : null;
		}

		/**
		 * Invoked when this node changes in some way.
		 */
		void nodeChanged(Object source, DefaultMutableTreeNode node)
		{
			nodeChanged(source, (DefaultMutableTreeNode) node.getParent(), new DefaultMutableTreeNode[] {node});			
		}

		/**
		 * Invoked when this node changes in some way.
		 */
		void nodeChanged(Object source, DefaultMutableTreeNode parent, DefaultMutableTreeNode[] list)
		{
			// Each changed node is turned into its index under the parent for the change event. No
			// event is fired when the parent is null, such as for the root.
			int[] childIndices = new int[(list != null) ? list.length : 0];
			for (int i = 0; i < childIndices.length; ++i)
				childIndices[i] = getIndexOfChild(parent, list[i]);

			if (parent != null)
				super.fireTreeNodesChanged(source, parent.getPath(), childIndices, list);
		}
	}

	/**
	 * Specialization for Tree Table
	 */
	class VariableTreeTable extends JTreeTable
	{
		TreeTableModel model;

		/**
		 * Creates JTreeTable
		 */
		VariableTreeTable(TreeTableModel model)
		{
			super(model);

			this.model = model;

			setIntercellSpacing(new Dimension(1, 1));
			setShowGrid(true);
			setRowHeight(22);

			JTree tree = getTree();
			if (tree != null)
			{
				tree.setRowHeight(22);
				// The table and tree rows are set to the same height (22), so tree rows line up
				// with table rows.
				tree.setCellRenderer(new TreeCellRenderer());
			}
		}

		/**
		 * Returns the tree table model for this control.
		 */
		public TreeTableModel getTreeTableModel()
		{
			return model;
		}
	}

	/**
	 * Specialization for Cell Renderer
	 */
	class TreeCellRenderer extends DefaultTreeCellRenderer
	{
		/**
		 * Sets the value of the current tree cell to value.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
		    boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			// The default icon set by super stays unless the node holds a client object or a
			// variable whose data type is a client class.
			Component component = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

			if (value instanceof TreeNodeAdapter)
				value = ((TreeNodeAdapter) value).getUserObject();

			Icon icon = null;
			if (value instanceof ActivitySetVariable)
			{
				Class type = ((ActivitySetVariable) value).getDataType();

				if (type != null && AbstractClient.class.isAssignableFrom(type))
					icon = IconFactory.getDefaultImage(type);

			}
			else if (value instanceof AbstractClient)
				icon = IconFactory.getDefaultImage(value.getClass());

			if (icon != null)
				setIcon(icon);

			return component;
		}
	}

	/**
	 * Specialization for Tree Node
	 */
	class TreeNodeAdapter extends DefaultMutableTreeNode implements PropertyChangeListener
	{
		TreeNodeAdapter(Object object)
		{
			setUserObject(object);
		}

		/** 
		 * This sets the user object of the TreeNodeAdapter to be object.
		 */
		public void setUserObject(Object object)
		{
			Object prev = getUserObject();

			// unregister listener for old object
			if (prev instanceof AbstractClient)
				((AbstractClient) prev).removePropertyChangeListener(this);

			super.setUserObject(object);

			Object curr = getUserObject();

			// register listener for new object
			if (curr instanceof AbstractClient)
				((AbstractClient) curr).addPropertyChangeListener(this);
		}

		/**
		 * Unregisters this node and its built children from their user objects.
		 */
		private void release()
		{
			if (children != null)
				for (int i = 0; i < children.size(); ++i)
					((TreeNodeAdapter) children.get(i)).release();
			setUserObject(null);
		}

		/** 
		 * Invoked when a property of the node's user object has changed.
		 */
		public void propertyChange(PropertyChangeEvent event)
		{
			// Only a "name" change causes the row to repaint. Other properties shown in the table
			// are not refreshed here.
			String name = event.getPropertyName();
			if ("name".equals(name))
			{
				// treeTable is read when the event arrives. This means the currently shown table
				// gets the event, which may be newer than the one that built this node.
				VariableTreeTableModelAdapter model = (VariableTreeTableModelAdapter) treeTable.getTreeTableModel();
				if (model != null)
					model.nodeChanged(event.getSource(), this);
			}
		}

		/**
		 * Initialize the object.
		 */
		private void init(Object object)
		{
			// Children are built lazily, the first time the child count or a child is asked for.
			// Only an activity set has children: one leaf per variable, in list order. Any other
			// user object gets an empty list.
			if (children == null)
			{
				List list = new Vector();

				if (object instanceof ActivitySet)
				list = ((ActivitySet) object).getVariables();

				children = new Vector(list.size());
				for (ListIterator itr = list.listIterator(); itr.hasNext();)
				{
					TreeNodeAdapter leaf = new TreeNodeAdapter(itr.next());
					// The parent is linked directly so getParent and getPath work for change
					// events without going through insert.
					leaf.setParent(this);
					children.addElement(leaf);
				}
			}
		}

		/** 
		 * Returns the number of children TreeNode's receiver contains.
		 */
		public int getChildCount()
		{
			if (children == null)
				init(getUserObject());

			return super.getChildCount();
		}

		/** 
		 * Returns the child TreeNode at index childIndex.
		 */
		public TreeNode getChildAt(int index)
		{
			if (children == null)
				init(getUserObject());

			return super.getChildAt(index);
		}
	}

	/**
	 * Panel shown in the New Variable dialog. It lets the user choose a built-in value type, a
	 * client object type taken from the map, or any class entered by name.
	 */
	class VariableType extends JPanel
	{
		JRadioButton rbString = new JRadioButton("String");
		JRadioButton rbInteger = new JRadioButton("Integer");
		JRadioButton rbLong = new JRadioButton("Long");
		JRadioButton rbFloat = new JRadioButton("Float");
		JRadioButton rbDouble = new JRadioButton("Double");
		JRadioButton rbBigDecimal = new JRadioButton("BigDecimal");
		JRadioButton rbDateTime = new JRadioButton("DateTime");
		JRadioButton rbBoolean = new JRadioButton("Boolean");
		JRadioButton rbMeasuredValue = new JRadioButton("MeasuredValue");
		JRadioButton rbObject = new JRadioButton("Object");
		JRadioButton rbOther = new JRadioButton("Other");

		JComboBox cbTypes;

		JTextField edType = new JTextField(Object.class.getName());

		VariableType()
		{
			initForm();
		}

		/**
		 * Returns Class type depending on selection
		 */
		public Class getSelected()
		{
			Class type = null;

			// The buttons share a ButtonGroup, so at most one branch applies. "String" is selected
			// at start, so this returns String.class unless the user picks something else.
			if (rbString.isSelected())
				type = java.lang.String.class;
			else if (rbInteger.isSelected())
				type = java.lang.Integer.class;
			else if (rbLong.isSelected())
				type = java.lang.Long.class;
			else if (rbFloat.isSelected())
				type = java.lang.Float.class;
			else if (rbDouble.isSelected())
				type = java.lang.Double.class;
			else if (rbBigDecimal.isSelected())
				type = BigDecimal.class;
			else if (rbDateTime.isSelected())
				type = Time.class;
			else if (rbBoolean.isSelected())
				type = java.lang.Boolean.class;
			else if (rbMeasuredValue.isSelected())
				type = MeasuredValue.class;
			else if (rbObject.isSelected())
				type = (Class) map.get( cbTypes.getSelectedItem());
			else if (rbOther.isSelected())
			{
				// Blank or whitespace-only text gives null. A name that cannot be loaded is
				// logged, and null is returned.
				String name = edType.getText();
				name = (name != null) ? name.trim() : null;

				// try getting class associated with object name...				
				if (name != null && name.length() > 0)
				{
					try
					{
						type = Class.forName(name);
					}
					catch (Exception e)
					{
						EventLog.dispatchException(e, this, "getSelected(" + name + ")");
					}
				}
			}
			return type;
		}

		/**
		 * Initialization
		 */
		private void initForm()
		{
			Object[] names = map.keySet().toArray();
			// The display names are sorted so the combo box lists them alphabetically, not in hash
			// order.
			Arrays.sort(names);

			cbTypes = new JComboBox(names);
			// The combo box and the text field start disabled. Each is enabled only while its
			// radio button is selected, which is handled by the change listeners below.
			cbTypes.setEnabled(false);

			edType.setEnabled(false);

			rbString.setSelected(true);
			rbString.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			rbInteger.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			rbLong.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			rbFloat.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			rbDouble.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			rbBigDecimal.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			rbDateTime.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			rbBoolean.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			rbMeasuredValue.setAlignmentX(JComponent.LEFT_ALIGNMENT);

			rbObject.addChangeListener(new ChangeListener()
			{
				public void stateChanged(ChangeEvent event)
				{
					cbTypes.setEnabled(rbObject.isSelected());
				}
			});
			rbOther.addChangeListener(new ChangeListener()
			{
				public void stateChanged(ChangeEvent event)
				{
					edType.setEnabled(rbOther.isSelected());
				}
			});

			JPanel typeFields = new JPanel();
			// The 3 x 3 grid holds exactly the nine simple type buttons added below.
			typeFields.setLayout(new GridLayout(3, 3, 8, 11));
			typeFields.add(rbString);
			typeFields.add(rbInteger);
			typeFields.add(rbLong);
			typeFields.add(rbFloat);
			typeFields.add(rbDouble);
			typeFields.add(rbBigDecimal);
			typeFields.add(rbDateTime);
			typeFields.add(rbBoolean);
			typeFields.add(rbMeasuredValue);

			JPanel objectFields = new JPanel();
			objectFields.setLayout(new BorderLayout(8, 0));
			objectFields.add(rbObject, BorderLayout.WEST);
			objectFields.add(cbTypes, BorderLayout.CENTER);

			JPanel otherFields = new JPanel();
			otherFields.setLayout(new BorderLayout(8, 0));
			otherFields.add(rbOther, BorderLayout.WEST);
			otherFields.add(edType, BorderLayout.CENTER);

			ButtonGroup group = new ButtonGroup();
			group.add(rbString);
			group.add(rbInteger);
			group.add(rbLong);
			group.add(rbFloat);
			group.add(rbDouble);
			group.add(rbBigDecimal);
			group.add(rbDateTime);
			group.add(rbBoolean);
			group.add(rbMeasuredValue);
			group.add(rbObject);
			group.add(rbOther);

			JPanel label = new JPanel();
			label.setLayout(new BorderLayout());
			label.add(new JLabel("Variable Type:"), BorderLayout.WEST);

			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			add(label);
			add(Box.createRigidArea(new Dimension(0, 11)));
			add(typeFields);
			add(Box.createRigidArea(new Dimension(0, 11)));
			add(objectFields);
			add(Box.createRigidArea(new Dimension(0, 11)));
			add(otherFields);
		}
	}
}
