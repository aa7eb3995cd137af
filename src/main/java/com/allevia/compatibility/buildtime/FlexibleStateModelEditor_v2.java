/*
 * Swing editor for one FlexibleStateModel: a tree of its semantic property sets, states and
 * transitions, beside a grid whose rows are states and whose columns are transitions, each inner
 * cell holding the transition instance for that state and transition. Add actions only call the
 * model; the tree and grid gain the new child when dispatch receives the model's child-added
 * event, while removals update the grid directly and the tree through dispatch. setObject rebuilds
 * the tree, and the grid too for a new or refreshed model. Cells swap their property tree for
 * override, propagation or exit-expression panels, with the toolbar disabled until they close.
 * Selecting a state in the tree activates its grid cell, and activating a grid cell or column
 * selects its state or transition in the tree.
 */
package com.allevia.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.Dependent;
import com.allevia.compatibility.client.DlgKeyedSelector;
import com.allevia.compatibility.client.FSMConfiguration;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.FlexibleStateModel;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.MeasuredValueControl;
import com.allevia.compatibility.client.PropagationDefinition;
import com.allevia.compatibility.client.STADefinition;
import com.allevia.compatibility.client.SemanticProperty;
import com.allevia.compatibility.client.SemanticPropertyOverride;
import com.allevia.compatibility.client.SemanticPropertyOverrideOwner;
import com.allevia.compatibility.client.SemanticPropertySet;
import com.allevia.compatibility.client.State;
import com.allevia.compatibility.client.Transition;
import com.allevia.compatibility.client.TransitionInstance;
import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.common.dataobjects.DState;
import com.allevia.plantops.common.dataobjects.DStateExitExpression;
import com.allevia.plantops.property.PropertyPane;
import com.allevia.plantops.property.editor.FSMMessageIDEditor;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.JDateChooser;
import com.allevia.plantops.swing.PositiveIntegerTextField;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.CommonUI;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.l2fprod.common.propertysheet.PropertySheetTableModel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Implements the editor contracts and listens to its own model (client object, keyed status and
 * property events), to its buttons and menu items, and to the FSM tree's selection.
 */
public class FlexibleStateModelEditor_v2 extends JPanel implements IEditor, IEditEvent, ISelectEvent, ClientObjectListener, KeyedStatusListener, PropertyChangeListener, ActionListener, TreeSelectionListener {
	private final static int MAX_W = 500;
	private final static int MAX_H = 500;
	/**
	 * Cell size is static and mutable: setCellDimension rewrites it and the dimensions below for
	 * every editor at once, and puts it back to 140 by 100 on rejected input.
	 */
	private static int CELL_W = 140;
	private static int CELL_H = 100;
	/**
	 * The editing size is three times the normal cell, e.g. 140 by 100 gives 420 by 300; a cell
	 * takes it while one of its editing panels is shown.
	 */
	private static int EDITING_CELL_W = 3 * CELL_W;
	private static int EDITING_CELL_H = 3 * CELL_H;
	private final static int HEADER_H = 20;
	private static Dimension HEADER_DIMENSION = new Dimension(CELL_W, HEADER_H);
	private static Dimension NORMAL_DIMENSION = new Dimension(CELL_W, CELL_H);
	private static Dimension EDITING_DIMENSION = new Dimension(EDITING_CELL_W, EDITING_CELL_H);
	public static final Color RGB_0_128_255 = new Color(0, 128, 255);
	public static final Color RGB_150_250_255 = new Color(150, 250, 255);
	public static final Color RGB_190_220_240 = new Color(190, 220, 240);
	public static final Color RGB_220_230_255 = new Color(220, 230, 255);
	public static final Color RGB_220_240_255 = new Color(220, 240, 255);
	public static final Color RGB_255_255_128 = new Color(255, 255, 128);
	public static final Color BG_255_255_240 = new Color(255, 255, 240);
	public static final Color BG_125_125_255 = new Color(125, 125, 255);
	public static final Color ACTIVE_BG_COLOR = RGB_220_230_255;
	public static final Color INACTIVE_BG_COLOR = Color.WHITE;
	/**
	 * Cell kinds: a state cell is column 0 of a grid row, a transition-instance cell is any later
	 * column of that row.
	 */
	private static final int STATE_CELL = 1;
	private static final int TRANSITION_INSTANCE_CELL = 2;
	/**
	 * Child positions of the three category nodes under the FSM tree root; populateNode creates
	 * them at these indexes, and dispatch, selectFSMTreeNode and the renderer look them up by
	 * index.
	 */
	private static final int SEMANTIC_PROPERTY_SET_INDEX = 0;
	private static final int STATE_INDEX = 1;
	private static final int TRANSITION_INDEX = 2;
	public static final String NEXT_STATE = "Next State: ";
	public static final String OVERRIDE_PROPERTY_OF = "Override Property Of ";
	public static final String SEMANTIC_PROPERTY_SETS = ClassUtility.getCollectionString(SemanticPropertySet.class);
	public static final String STATES = "States";
	public static final String TRANSITIONS = "Transitions";
	public static final String SEMANTIC_PROPERTY = "Semantic Property";
	public static final String DATA_TYPE = "Data Type";
	public static final String DEFAULT_VALUE = "Default Value";
	public static final String OVERRIDE_VALUE = "Override Value";
	/**
	 * The fourth column, index 3, is the only editable one in the override table; isCellEditable
	 * and getCellEditor test against this array's length minus one.
	 */
	private static final String[] EDITING_TB_COLUMNS = {SEMANTIC_PROPERTY, DATA_TYPE,DEFAULT_VALUE, OVERRIDE_VALUE};
	private static final String[] PROPAGATION_TB_COLUMNS = {"Object Type", "Ignore Flag", "Expression", "Relationship Name","Transition Name"};
	private static final String[] EXIT_EXPRESSION_TB_COLUMNS = {"Exit Expression", "True Transition Name", "False Transition Name"};
	private FlexibleStateModel flexibleStateModel;
	private EventListenerList m_listeners = new EventListenerList();
	private JToolBar toolBar;
	private JButton tbClose, setCellDimensionBt;
	JButton addStateBt, addTransitionBt, addPropToStateOrTranInsBt,addPropSetToFSMBt,editOverridePropBt,editPropagationBt,editExpressionBt,removeBt;
	private JTree fsmTree;
	private JPanel treePanel;
	private JScrollPane treeScrollPane;
	private JTabbedPane tabbedPane;
	private JPanel staPanel;
	private JScrollPane staScrollPane;
	private StateTransitionAttributesEditor STAEditor;
	private JPopupMenu treePopupMenu;
	private JMenuItem fsmTreeAddPropertyItem,removePropSetItem;

	private EditingPanel editingPn;
	private EditFrame editFrame;
	/**
	 * Shared by all editor instances: one card per model name, each holding that editor's tree
	 * panel, shown above the frame's property pane.
	 */
	private static StackPanel stackPanel = new StackPanel();
	/**
	 * Taken from the edit frame's right side the first time initForm finds a PropertyPane there;
	 * later instances keep using this static reference.
	 */
	private static PropertyPane propertyPane;
	/**
	 * Sorted FSMConfiguration objects loaded once by initializeStatefulObjects; they fill the
	 * object-type combo of the propagation table.
	 */
	private Vector statefulObjects;
	/**
	 * Maps an object type, boxed as Integer, to its FSMConfiguration; addPropagationDefinition
	 * uses it to show a stored definition's type. Where two configurations share a type, the later
	 * one in the list wins.
	 */
	private HashMap objectType_FSMConfigMap;
	/**
	 * Last value passed to controlButtons, reapplied on every repaint so the enabled state
	 * survives repaints.
	 */
	private boolean buttonState;
	/**
	 * True only while objectRefreshed runs setObject, which makes a reload of the same model
	 * rebuild the grid.
	 */
	private boolean refreshing;
	
	/**
	 * One lazily made editor reused for every object-typed override cell; getObjectEditor sets its
	 * class before each use.
	 */
	KeyedCellEditor objectEditor;

	/**
	* Class Constructor.
	*/
	public FlexibleStateModelEditor_v2(EditFrame editFrame) {
		super();
		this.editFrame=editFrame;
		initForm();
	}

	/**
	 * Builds the toolbar, the FSM tree with drop targets on both the tree and its scroll pane, and
	 * two tabs: the grid editor and the STA editor. If the frame's right side is still a
	 * PropertyPane, it is wrapped together with the shared stack panel in a vertical split.
	 */
	private void initForm() {
		toolBar = new JToolBar();
		tbClose = new ToolBarButton("images/btnClose.gif");
		tbClose.setToolTipText("Close");
		tbClose.addActionListener(this);
		
		addStateBt = new ToolBarButton("images/btnAddState.gif");
		addStateBt.setToolTipText("Add New State");
		addStateBt.addActionListener(this);
		
		addTransitionBt = new ToolBarButton("images/btnAddTransition.gif");
		addTransitionBt.setToolTipText("Add New Transition");
		addTransitionBt.addActionListener(this);
		
		addPropToStateOrTranInsBt = new ToolBarButton("images/btnNewProperty.gif");
		addPropToStateOrTranInsBt.setToolTipText("Add Semantic Property to State or Transition Instance");
		addPropToStateOrTranInsBt.addActionListener(this);
	
		addPropSetToFSMBt = new ToolBarButton("images/addSemanticPropertySet.gif");
		addPropSetToFSMBt.setToolTipText("Add Semantic Property Set to FSM");
		addPropSetToFSMBt.addActionListener(this);
		
		editExpressionBt = new ToolBarButton("images/btnSmartEdit.gif");
		editExpressionBt.setToolTipText("Edit State Exit Expression");
		editExpressionBt.addActionListener(this);
		
		setCellDimensionBt = new ToolBarButton("images/btnDimensionConfiguration.gif");
		setCellDimensionBt.setToolTipText("Configure Cell Dimension");
		setCellDimensionBt.addActionListener(this);
	
		editOverridePropBt = new ToolBarButton("images/btnEditFilter.gif");
		editOverridePropBt.setToolTipText("Edit Override Properties");
		editOverridePropBt.addActionListener(this);
		
		editPropagationBt = new ToolBarButton("images/btnValidate.gif");
		editPropagationBt.setToolTipText("Configure Transition Propagation");
		editPropagationBt.addActionListener(this);
		
		removeBt = new ToolBarButton("images/btnDelete.gif");
		removeBt.setToolTipText("Remove Selected Object");
		removeBt.addActionListener(this);
				
		toolBar.setFloatable(false);
		toolBar.add(addPropSetToFSMBt);
		toolBar.addSeparator();
		toolBar.add(addStateBt);
		toolBar.addSeparator();
		toolBar.add(addTransitionBt);
		toolBar.addSeparator();
		toolBar.add(addPropToStateOrTranInsBt);
		toolBar.addSeparator();
		toolBar.addSeparator();
		toolBar.add(editOverridePropBt);
		toolBar.addSeparator();
		toolBar.add(editPropagationBt);
		toolBar.addSeparator();
		toolBar.add(editExpressionBt);
		toolBar.addSeparator();
		toolBar.addSeparator();
		toolBar.add(removeBt);
		toolBar.addSeparator();
		toolBar.add(setCellDimensionBt);
		toolBar.addSeparator();
		toolBar.add(tbClose);
		
		//create tree
		fsmTree = new JTree();
		fsmTree.setShowsRootHandles(true);
		// Single selection keeps one tree object at a time for the select events and the grid's
		// active cell.
		fsmTree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
		fsmTree.addMouseListener(new TreeMouseAdapter());
		fsmTree.setCellRenderer(new FSMTreeCellRenderer());
		// Drops on the tree itself and on the scroll pane's empty area both go to drop, so a set
		// can be dropped anywhere in the tree view.
		DropTarget target = new DropTarget(fsmTree, new DropTargetAdapter() {
			public void drop(DropTargetDropEvent event){
				FlexibleStateModelEditor_v2.this.drop(event);
			}
		});
		fsmTree.setDropTarget(target);
		fsmTree.addTreeSelectionListener(this);
		
		treeScrollPane = new JScrollPane(fsmTree);
		DropTarget treeTarget = new DropTarget(treeScrollPane, new DropTargetAdapter() {
			public void drop(DropTargetDropEvent event){
				FlexibleStateModelEditor_v2.this.drop(event);
			}
		});
		treeScrollPane.setDropTarget(treeTarget);

		treePanel = new JPanel(new BorderLayout());
		treePanel.add(treeScrollPane);
		
		editingPn = new EditingPanel();
		
		setLayout(new BorderLayout());
		JPanel panel1 = new JPanel();
		panel1.setLayout(new BorderLayout());
		panel1.add(toolBar, BorderLayout.NORTH);
		panel1.add(new JScrollPane(editingPn), BorderLayout.CENTER);
		
		tabbedPane = new JTabbedPane();
		// Switching tabs shows or hides the frame's right side through repaintEditFrame.
		tabbedPane.addChangeListener( new ChangeListener(){
			public void stateChanged(ChangeEvent ce) {
				repaintEditFrame();
			}
		});
		tabbedPane.addTab("FSM Editor", panel1);
		
		staPanel = new JPanel(new BorderLayout());
		STAEditor = new StateTransitionAttributesEditor();
		staScrollPane = new JScrollPane(STAEditor);
		staPanel.add(staScrollPane);
		
		tabbedPane.addTab("STA Editor", staPanel);
		
		add(tabbedPane, BorderLayout.CENTER);
		
		// Items for the tree popup; the menu itself starts empty and is filled on each right-click
		// by TreeMouseAdapter.
		fsmTreeAddPropertyItem = new JMenuItem("Add To");
		fsmTreeAddPropertyItem.addActionListener(this);
		
		removePropSetItem = new JMenuItem("Remove");
		removePropSetItem.addActionListener(this);
		
		treePopupMenu = new JPopupMenu();

		// The split is made once per frame: after the first editor replaces the right component
		// with a split pane, the instanceof test fails for later editors, which reuse the static
		// pane and stack panel.
		Component right = editFrame.hSplitPane.getRightComponent();
		if(right instanceof PropertyPane){
			propertyPane = (PropertyPane)editFrame.hSplitPane.getRightComponent();
			JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			vSplitPane.setTopComponent(stackPanel);
			vSplitPane.setBottomComponent(propertyPane);
			vSplitPane.setDividerLocation(0.5d);
			vSplitPane.setResizeWeight(0.5d);
			vSplitPane.setOneTouchExpandable(true);
			editFrame.hSplitPane.setRightComponent(vSplitPane);
			editFrame.hSplitPane.setDividerLocation(0.9d);
			editFrame.hSplitPane.setResizeWeight(0.9d);
			
			//listener for EditorTabbedPane
			editFrame.editorPane.addChangeListener(stackPanel);
		}
	}

	/**
	 * Re-applies the stored button state before each repaint; any exception, such as one thrown
	 * while the buttons are still null, is ignored.
	 */
	public void repaint(){
		try{
			controlButtons(buttonState);
		}catch(Exception e){}
		super.repaint();
	}
	
	/**
	 * Tab 0 is the grid editor, which works with the property pane; tab 1 hides the frame's right
	 * side so the STA editor gets the room.
	 */
	private void repaintEditFrame(){
		Component right = editFrame.hSplitPane.getRightComponent();
		int idx = tabbedPane.getSelectedIndex();
		if(idx == 0){
			right.setVisible(true);
			editFrame.hSplitPane.setRightComponent(right);
		}else if(idx == 1){
			right.setVisible(false);
		}	
	}
	
	/**
	 * Repaints the frame's top-level tree when the first content-pane component is a Buildtime
	 * view, so changes made here show there; any failure is ignored.
	 */
	private void repaintTopLevelTree(){
		try{
			Component component = CommonUI.getParentFrame(this).getContentPane().getComponent(0);
			if(component instanceof Buildtime){
				((Buildtime)component).tView.repaint();
			}
		}catch(Exception e){}
	} 
	
	/**
	* Method drop.
	* @param event
	*/
	public void drop(DropTargetDropEvent event) {
		// Reads the dragged object, accepts it only when canDrop allows, then adds it to the
		// model; any failure, including a transfer that cannot be read, is logged.
		try {
			Object draggedObj = TransferableAdapter.toObject(event.getTransferable());
			if (canDrop(draggedObj)) {
				event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				doDrop(draggedObj);
				event.dropComplete(true);
			} else {
				event.rejectDrop();
			}
		} catch (Exception ex) {
			EventLog.dispatchException(ex, this, "drop(...)");
		}
	}

	/**
	* Method canDrop.
	* @param Object obj
	*/
	private boolean canDrop(Object obj) {
		// Only a SemanticPropertySet is accepted, and only while a model is loaded.
		if (flexibleStateModel == null) return false;
		if (obj instanceof SemanticPropertySet) {
			return true;
		} else {
			return false;
		}
	}

	/**
	* Method doDrop.
	* @param Object obj
	* @exception Exception
	*/
	private void doDrop(Object obj) throws Exception {
		if (obj instanceof SemanticPropertySet) {
			// The tree node is not added here; dispatch adds it when a CHILD_ADDED event carrying
			// the set arrives from the model.
			flexibleStateModel.addSemanticPropertySet((SemanticPropertySet) obj);
		}
	}

	/**
	* This method is called when the selection of the tree changes.
	*/
	public void valueChanged(TreeSelectionEvent event){
		// Fires the select event and updates the message-id editor, then mirrors a State selection
		// onto the grid; any other selection clears the active cell.
		Object obj = onFSMTreeSelectionChanged();
		if(obj!=null){
			updateEditingPnOnFSMTreeSelectionChanged(obj);
		}	
	}

	public void propertyChange(java.beans.PropertyChangeEvent event){
	}

	private void invoke(EditEvent evt) {
		// EventListenerList keeps one array for both listener kinds; getListeners filters to edit
		// listeners, which are called last-added first.
		EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
		for (int i = listeners.length - 1; i >= 0; i--)
			((IEditEventListener) listeners[i]).onEditEvent(evt);
			
		//update stackPanel
		if(evt.getType() == EditEvent.CLOSE){
			String currentModel = null;
			PropertySheetTableModel propTableModel = propertyPane.getPropertySheetPanel().getTable().getSheetModel();
			for(int i =0; i<propTableModel.getRowCount(); i++){
				if(propTableModel.getPropertySheetElement(i).getName().equals("name")){
					currentModel = propTableModel.getPropertySheetElement(i).getProperty().getValue().toString();
					break;
				}
			}
			if(currentModel!=null){
				CardLayout cl = (CardLayout)stackPanel.getLayout();
				cl.show(stackPanel, currentModel);
			}
		}
	}

	/**
	 * Select listeners are likewise called last-added first.
	 */
	private void invoke(SelectEvent evt) {
		EventListener[] listeners = m_listeners.getListeners(ISelectEventListener.class);
		for (int i = listeners.length - 1; i >= 0; i--)
			((ISelectEventListener) listeners[i]).onSelectEvent(evt);
	}

	/**
	 * Takes this editor's tree card out of the shared stack panel before announcing the close.
	 */
	private void doClose() {
		stackPanel.remove(treePanel);
		invoke(new EditEvent(getObject(), 16));
	}

	/**
	 * Returns the selected node's user object, or null when nothing is selected.
	 */
	private Object onFSMTreeSelectionChanged() {
		TreePath path = fsmTree.getSelectionPath();
		if (path == null) return null;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		Object obj = node.getUserObject();
		// Each of the five handled types fires the same SelectEvent; other nodes, such as the
		// category strings, fire none.
		if (obj instanceof FlexibleStateModel) {
			//-- invoke Select Event
			invoke(new SelectEvent(obj));
		}else if (obj instanceof SemanticProperty) {
			invoke(new SelectEvent(obj));
		}else if (obj instanceof SemanticPropertySet) {
			invoke(new SelectEvent(obj));
		}else if (obj instanceof State) {
			invoke(new SelectEvent(obj));
		}else if (obj instanceof Transition) {
			invoke(new SelectEvent(obj));
		} 
		
		// For a State or Transition, hands the property sheet's messageId editor the model's
		// message pack key and the object's current message id.
		if(obj instanceof State || obj instanceof Transition){
			PropertySheetPanel propertySheetPanel =  propertyPane.getPropertySheetPanel();
			Property[] ps = propertySheetPanel.getProperties();
			String currentMsgID = null;
			if(obj instanceof State){
				currentMsgID = ((State)obj).getMessageId();
			}
			if(obj instanceof Transition){
				currentMsgID = ((Transition)obj).getMessageId();
			}
			for(int i =0; i<ps.length; i++){
				if(ps[i].getName().equals("messageId")){
					PropertyEditor editor = propertySheetPanel.getEditorFactory().createPropertyEditor(ps[i]);
					if(editor instanceof FSMMessageIDEditor){
						((FSMMessageIDEditor)editor).setMessagePackKey(flexibleStateModel.getMessagePackKey(), currentMsgID);
					}
				}
			}
		}
		
		return obj;
	}

	/**
	 * Only a State selection moves the grid's active cell, to the row-head cell holding that
	 * state; a state with no cell is only logged.
	 */
	private void updateEditingPnOnFSMTreeSelectionChanged(Object obj) {
		if (obj instanceof State) {
			Cell stateCell = editingPn.findStateCellByState((State) obj);
			if (stateCell != null) {
				editingPn.setActiveCell(stateCell.getName());
			} else {
				EventLog.Write("===== No State Cell contains State " + ((State) obj).getName());
			}
		} else {
			editingPn.clearActiveCell();
		}
	}

	/**
	 * Called before the model deletes an object: if the selected node shows the same text,
	 * selection moves to the root. The listener is removed meanwhile so this move does not run
	 * valueChanged.
	 */
	private void unSelectNodeForDeletion(Object objUnderDeletion) {
		fsmTree.removeTreeSelectionListener(this);
		TreePath path = fsmTree.getSelectionPath();
		if (path != null) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			Object obj = node.getUserObject();
			// Objects are matched by their text, not identity, so any object with the same name
			// counts.
			if (obj.toString().equals(objUnderDeletion.toString())) {
				FSMTreeNode root = (FSMTreeNode) fsmTree.getModel().getRoot();
				fsmTree.setSelectionPath(new TreePath(root));
			}
		}
		fsmTree.addTreeSelectionListener(this);
	}
	
	/**
	 * Selects the node under the States or Transitions category that shows the same text as obj,
	 * then runs onFSMTreeSelectionChanged directly. The tree listener is removed first so
	 * valueChanged does not call back into the grid, where these calls come from (setActiveCell
	 * and Column.setSelected).
	 */
	private void selectFSMTreeNode(Object obj){
		fsmTree.removeTreeSelectionListener(this);
		
		FSMTreeNode root = (FSMTreeNode) fsmTree.getModel().getRoot();
		FSMTreeNode parentNode = null;
		int objCount = 0;
		if(obj instanceof State){
			parentNode = (FSMTreeNode)root.getChildAt(STATE_INDEX);
			objCount = parentNode.getChildCount();
		}else if(obj instanceof Transition){
			parentNode = (FSMTreeNode)root.getChildAt(TRANSITION_INDEX);
			objCount = parentNode.getChildCount();
		}	
		
		// For objects other than State and Transition, objCount stays 0 and nothing is selected.
		for(int i=0; i<objCount; i++){
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) parentNode.getChildAt(i);
			Object childObj = child.getUserObject();
			if(childObj.toString().equals(obj.toString())){
				TreePath path = new TreePath(new Object[] {root, parentNode, child});
				fsmTree.setSelectionPath(path);
				onFSMTreeSelectionChanged();
				break;
			}
		}
		fsmTree.addTreeSelectionListener(this);
	}

	/**
	 * Adds every SemanticPropertySet among the given paths to the model, showing each failure's
	 * message and going on with the rest.
	 */
	void addSemPropSets(TreePath[] paths) {
		for (int i = 0; i < paths.length; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
			Object obj = node.getUserObject();
			if (obj instanceof SemanticPropertySet) {
				try {
					flexibleStateModel.addSemanticPropertySet((SemanticPropertySet) obj);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(this, e.getMessage());
				}
			}
		}
	}

	/**
	 * Handles toolbar buttons and tree popup items, told apart by source. Add State and Add
	 * Transition only call the model; the tree node and grid row or column appear when dispatch
	 * receives the model's child event.
	 */
	public void actionPerformed(ActionEvent ev) {
		Object src = ev.getSource();
		if (src.equals(addStateBt)) {
			flexibleStateModel.addNewState();
		} else if (src.equals(addTransitionBt)) {
			flexibleStateModel.addNewTransition();
		} else if (src.equals(addPropToStateOrTranInsBt)) {
			if (editingPn.activeCell == null) {
				JOptionPane.showMessageDialog(this, "Please select a cell");
			}else{
				//find root FSM node
				FSMTreeNode root = (FSMTreeNode) fsmTree.getModel().getRoot();
				// Property choices come from the first category node, the property sets shown in
				// the tree; the selector gets type 1 for a state cell and 2 for a
				// transition-instance cell.
				FSMTreeNode propSetNode = (FSMTreeNode)root.getChildAt(0);
				Vector nodeObjects = new Vector();
				for(int i=0; i<propSetNode.getChildCount(); i++){
					DefaultMutableTreeNode child = (DefaultMutableTreeNode)propSetNode.getChildAt(i);
					nodeObjects.add(child.getUserObject());
				}
				short type = editingPn.activeCell.cellType == STATE_CELL ? (short) 1 : (short) 2;
				SemanticPropertySelector selector = new SemanticPropertySelector(editingPn.activeCell, nodeObjects, "Select Semantic Property", true, type);
				selector.setVisible(true);
			}
		} else if(src.equals(addPropSetToFSMBt)){
			// Offers the sets already saved on the server; when there are none, only a message is
			// shown.
			Vector propertySets = flexibleStateModel.getServerImpl().getSemanticPropertySetManager().getSavedSemPropSets(); 
			if(propertySets!=null && propertySets.size()>0){
				SemanticPropertySelector selector = new SemanticPropertySelector(this, propertySets, "Select Semantic Property Set", false, (short) 0);
				selector.setVisible(true);
			}else {
				JOptionPane.showMessageDialog(this, "No Semantic Property Set loaded yet");
			}
		}else if (src.equals(fsmTreeAddPropertyItem)) {
			TreePath path = fsmTree.getSelectionPath();
			if(path!=null){
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				// The selected node is taken to hold a SemanticProperty; it goes to the grid's
				// active cell, if any.
				SemanticProperty prop = (SemanticProperty)node.getUserObject();
				editingPn.addSemanticPropertyToCell(prop);
			}
		} else if (src.equals(removePropSetItem)) {
			TreePath path = fsmTree.getSelectionPath();
			if (path != null) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				Object obj = node.getUserObject();
				// A set whose property keys appear on any state or transition instance in the grid
				// is refused; otherwise the tree selection is moved off it first and then the
				// model removes it.
				if (editingPn.isPropertySetInUsed((SemanticPropertySet) obj)) {
					JOptionPane.showMessageDialog(this, "SemanticPropertySet has properties used by State or \nTransitionInstance cannot be removed from FlexibleStateModel");
				} else {
					unSelectNodeForDeletion((SemanticPropertySet) obj);
					flexibleStateModel.removeSemanticPropertySet((SemanticPropertySet) obj);
				}
			}
		} else if (src.equals(tbClose)) {
			invoke(new EditEvent(getObject(), 16));
		} else if (src.equals(setCellDimensionBt)) {
			CellDimensionDialog dialog = new CellDimensionDialog(this);
			dialog.setVisible(true);
		} else if (src.equals(editOverridePropBt)) {
			// Override editing needs an active cell that already has a property tree; a
			// transition-instance cell also needs its instance.
			if (editingPn.activeCell != null && editingPn.activeCell.cellPropertyTree != null) {
				if (editingPn.activeCell.cellType == STATE_CELL) {
					editingPn.activeCell.editOverrideProperty(editingPn.activeCell.cellState);
				} else if (editingPn.activeCell.cellType == TRANSITION_INSTANCE_CELL) {
					if (editingPn.activeCell.cellTransInstance != null) {
						editingPn.activeCell.editOverrideProperty(editingPn.activeCell.cellTransInstance);
					}
				}
			}
		} else if (src.equals(editPropagationBt)) {
			if (editingPn.activeCell != null) {
				if (editingPn.activeCell.cellTransInstance != null) {
					editingPn.activeCell.editPropagationDefinition();
				}
			}
		} else if (src.equals(removeBt)) {
			// The active cell takes priority over a selected column; see getSelectedTarget.
			Object target = editingPn.getSelectedTarget();
			if (target != null) {
				if (target instanceof Column) {
					Transition trans = ((Column) target).colObject;
					if (trans != null) {
						unSelectNodeForDeletion(trans);
						// The model refuses a transition still referenced by a transition
						// instance; the grid column goes only when it returns true, and the tree
						// node is handled by dispatch on CHILD_REMOVED.
						boolean b = flexibleStateModel.removeTransition(trans);
						if (b) {
							editingPn.removeTransition();
						} else {
							JOptionPane.showMessageDialog(this, "Transition " + trans.getName() + " cannot be removed (referenced by TransitionInstance.)");
						}
					} else {
						JOptionPane.showMessageDialog(this, "Select a Transition to remove");
					}
				} else if (target instanceof Cell) {
					Cell cell = (Cell) target;
					if (cell.cellType == TRANSITION_INSTANCE_CELL && cell.cellTransInstance != null) {
						// Deletes the instance from the model and empties the cell, leaving the
						// transition column in place.
						editingPn.activeCell.removeTransitionInstance();	
					} else if (cell.cellType == STATE_CELL) {	
						State state = editingPn.activeCell.cellState;
						unSelectNodeForDeletion(state);
						// When the removed state leaves the model with no default state, the
						// property pane is refreshed to show that.
						boolean b = flexibleStateModel.removeState(state);
						if (b) {
							//update editing panel
							if(flexibleStateModel.getDefaultState() == null){
								//repaint semantic properties 
								propertyPane.refresh();
							}
							editingPn.removeState(state);
						} else {
							JOptionPane.showMessageDialog(this, "State " + state.getName() + " cannot be removed (referenced by TransitionInstance.)");
						}
					}
				}
			}
		} else if (src.equals(editExpressionBt)) {
			// Exit expressions belong to states, so only a state cell opens that editor.
			if (editingPn.activeCell != null && editingPn.activeCell.cellType == STATE_CELL) {
				editingPn.activeCell.editExitExpression();
			}
		}
	}

	public Object getObject() {
		return flexibleStateModel;
	}

	/**
	 * Switches the editor to a model, or clears it with null. Listeners move from the old model to
	 * the new one, the tree is always rebuilt, and the grid is rebuilt only for a different model
	 * or a refresh.
	 */
	public void setObject(Object object) {
		boolean newObject = true;
		if (flexibleStateModel instanceof FlexibleStateModel) {
			flexibleStateModel.removePropertyChangeListener(this);
			flexibleStateModel.removeClientObjectListener(this);
			flexibleStateModel.removeKeyedStatusListener(this);
			// Same model again: the grid is kept unless objectRefreshed set refreshing, so
			// objectSaved leaves cells as they are while objectRefreshed rebuilds them.
			if (flexibleStateModel != null && object != null && object instanceof FlexibleStateModel && ((FlexibleStateModel)object).equals(flexibleStateModel)){
				newObject = refreshing;
			}
		}
		
		flexibleStateModel = (FlexibleStateModel) object;
		
		if (flexibleStateModel != null) {
			
			// Registers the tree panel in the shared stack under the model's name and shows that
			// card.
			stackPanel.add(treePanel, flexibleStateModel.getName());
			CardLayout cl = (CardLayout)stackPanel.getLayout();
			cl.show(stackPanel, flexibleStateModel.getName());
			
			// Tree layout: the root holds the model, with category nodes for property sets, states
			// and transitions at the fixed indexes.
			FSMTreeNode root = new FSMTreeNode(flexibleStateModel);
			fsmTree.setModel(new DefaultTreeModel(root));
			root.populateNode(flexibleStateModel);
			// Only the root is expanded, so the three categories are visible.
			fsmTree.expandPath(new TreePath(root));

			if (newObject) {
				// cleanup empties the grid down to its header before states, then transitions,
				// then stored instances are added back; instances come last because each is placed
				// by the cell name of its state and transition.
				editingPn.cleanup();
				
				//re-enable buttons
				controlButtons(true);
				
				//force State and Transition to update
				
				Vector states = flexibleStateModel.getStates();
				if (states != null) {
					for(int i=0; i<states.size(); i++){
						editingPn.addState((State)states.get(i));
					}
				}
				Vector transitions = flexibleStateModel.getTransitions();
				if (transitions != null) {
					for(int i=0; i<transitions.size(); i++){
						editingPn.addTransition((Transition)transitions.get(i));
					}
				}
				Vector transitionInstances = flexibleStateModel.getTransitionInstances();
				if (transitionInstances != null) {
					editingPn.populateTransitionInstanceCells(transitionInstances);
				}
			}
			// The STA editor always gets the model, and also its definition when one exists.
			STADefinition staDef = flexibleStateModel.getSTADefinition();
			if(staDef == null){
				STAEditor.setFSM(flexibleStateModel);
			}else if(staDef != null){
				STAEditor.setFSM(flexibleStateModel);
				STAEditor.setObject(staDef);
			}
		}else
			fsmTree.setModel(null);
		// Listeners are attached after the rebuild and removed at the top, so the same model never
		// has this editor registered twice.
		if(flexibleStateModel instanceof FlexibleStateModel){
			 flexibleStateModel.addKeyedStatusListener(this); 
			 flexibleStateModel.addClientObjectListener(this);
			 flexibleStateModel.addPropertyChangeListener(this);
		}
	}

	/**
	 * Enables or disables the editing buttons together; the close and add-set buttons stay
	 * enabled. Cells turn them off while an editing panel is open.
	 */
	private void controlButtons(boolean b) {
		buttonState = b;
		addStateBt.setEnabled(buttonState);
		addTransitionBt.setEnabled(buttonState);
		addPropToStateOrTranInsBt.setEnabled(buttonState);
		setCellDimensionBt.setEnabled(buttonState);
		removeBt.setEnabled(buttonState);
		editPropagationBt.setEnabled(buttonState);
		editOverridePropBt.setEnabled(buttonState);
		editExpressionBt.setEnabled(buttonState);
	}

	/**
	* ClientObjectEvent handler; 11000 is a child added, 11001 a child removed.
	* @param event com.allevia.client.event.ClientObjectEvent
	*/
	public void dispatch(ClientObjectEvent event){
		// Buttons are off while the tree and grid are updated and back on at the end.
		controlButtons(false);
		// A new property set gets a node, with one child per property, under the first category
		// node.
		if (event.getID() == ClientObjectEvent.CHILD_ADDED && event.getChild() instanceof SemanticPropertySet) {
			SemanticPropertySet set = (SemanticPropertySet) event.getChild();
			FSMTreeNode propSetsNode = (FSMTreeNode)((FSMTreeNode)fsmTree.getModel().getRoot()).getChildAt(SEMANTIC_PROPERTY_SET_INDEX);
			FSMTreeNode node = propSetsNode.addChildNode(set);
			node.setAllowsChildren(true);
			Vector children = set.getSemanticProperties();
			for (int i = 0; i < children.size(); i++) {
				SemanticProperty prop = (SemanticProperty) children.get(i);
				node.addChildNode(prop);
			}
		} else if (event.getID() == ClientObjectEvent.CHILD_REMOVED && event.getChild() instanceof SemanticPropertySet) {
			SemanticPropertySet set = (SemanticPropertySet) event.getChild();
			if (set != null) {
				FSMTreeNode root = (FSMTreeNode) fsmTree.getModel().getRoot();
				FSMTreeNode propSetsNode = (FSMTreeNode)root.getChildAt(SEMANTIC_PROPERTY_SET_INDEX);
				TreePath path = new TreePath(new Object[] { root, propSetsNode });
				// Each removal collapses the category, removes the node, and expands the category
				// again.
				fsmTree.collapsePath(path);
				propSetsNode.removeChildNode(set);
				fsmTree.expandPath(path);
			}
		} else if (event.getID() == ClientObjectEvent.CHILD_ADDED && event.getChild() instanceof State) {
			State state = (State) event.getChild();
			if (state != null) {
				FSMTreeNode root = (FSMTreeNode) fsmTree.getModel().getRoot();
				FSMTreeNode statesNode = (FSMTreeNode)root.getChildAt(STATE_INDEX);
				statesNode.addChildNode(state);
				// A new state gets both a tree node and a grid row; a new transition below gets a
				// node and a grid column.
				editingPn.addState(state);
			}
		} else if (event.getID() == ClientObjectEvent.CHILD_ADDED && event.getChild() instanceof Transition) {
			Transition trans = (Transition) event.getChild();
			if (trans != null) {
				FSMTreeNode root = (FSMTreeNode) fsmTree.getModel().getRoot();
				FSMTreeNode transitionsNode = (FSMTreeNode)root.getChildAt(TRANSITION_INDEX);
				transitionsNode.addChildNode(trans);
				editingPn.addTransition(trans);
			}
		} else if (event.getID() == ClientObjectEvent.CHILD_REMOVED && event.getChild() instanceof State) {
			State state = (State) event.getChild();
			if (state != null) {
				// Only the tree changes here; the grid row is removed by the remove-button handler
				// once the model accepts the removal.
				FSMTreeNode root = (FSMTreeNode) fsmTree.getModel().getRoot();
				FSMTreeNode statesNode = (FSMTreeNode)root.getChildAt(STATE_INDEX);
				TreePath path = new TreePath(new Object[] { root, statesNode });
				fsmTree.collapsePath(path);
				statesNode.removeChildNode(state);
				fsmTree.expandPath(path);
			}
		} else if (event.getID() == ClientObjectEvent.CHILD_REMOVED && event.getChild() instanceof Transition) {
			Transition trans = (Transition) event.getChild();
			if (trans != null) {
				FSMTreeNode root = (FSMTreeNode) fsmTree.getModel().getRoot();
				FSMTreeNode transitionsNode = (FSMTreeNode)root.getChildAt(TRANSITION_INDEX);
				TreePath path = new TreePath(new Object[] { root, transitionsNode });
				fsmTree.collapsePath(path);
				transitionsNode.removeChildNode(trans);
				fsmTree.expandPath(path);
			}
		} else if (event.getID() == ClientObjectEvent.CHILD_ADDED && event.getChild() instanceof TransitionInstance) {
		} else if (event.getID() == ClientObjectEvent.CHILD_REMOVED && event.getChild() instanceof TransitionInstance) {
		} else {
			// Any other event, including other child types, reloads the whole model through
			// setObject.
			setObject(getObject());
		}
		controlButtons(true);
	}

	/**
	* KeyedStatusEventHandler.
	* @param event com.allevia.client.event.KeyedStatusEvent
	*/
	public void objectSaved(KeyedStatusEvent event){
		// After a save the same model is set again; refreshing is false, so only the tree and STA
		// editor are rebuilt.
		setObject(getObject());
	}
	/**
	* KeyedStatusEventHandler.
	* @param event com.allevia.client.event.KeyedStatusEvent
	*/
	public void objectRefreshed(KeyedStatusEvent event){
		// The flag makes setObject treat the same model as new, rebuilding the grid from the
		// refreshed data, and is cleared afterwards.
		refreshing = true;
		setObject(getObject());
		refreshing = false;
	}
	/**
	* KeyedStatusEventHandler.
	* @param event com.allevia.client.event.KeyedStatusEvent
	*/
	public void objectDeleted(KeyedStatusEvent event){
		// Clearing the model empties the tree; the grid is left as it was.
		setObject(null);
	}

	/**
	* Method addEventListener.
	* @param listener
	*/
	public void addEventListener(IEditEventListener listener) {
		m_listeners.add(IEditEventListener.class, listener);
	}

	/**
	* Method removeEventListener.
	* @param listener
	*/
	public void removeEventListener(IEditEventListener listener) {
		m_listeners.remove(IEditEventListener.class, listener);
	}
	
	public void addEventListener(ISelectEventListener listener) {
		m_listeners.add(ISelectEventListener.class, listener);
	}

	public void removeEventListener(ISelectEventListener listener) {
		m_listeners.remove(ISelectEventListener.class, listener);
	}
	
	/**
	 * Returns objects of a class from its manager's cache or, when the cache is empty, fetches at
	 * most 100 through a default filter. Any exception is logged and an empty Vector returned, so
	 * callers treat failure like having no objects.
	 */
	private Vector getAvailableObjectsOfType(Class clazz) {
		try {
			ObjectManager mgr = flexibleStateModel.getServerImpl().getObjectManager(clazz);
			Vector v = (Vector) mgr.getCachedObjects();
			//data already down load, return it;
			if (!v.isEmpty()) {
				return v;
			}
			Filter filter = FilterSupport.createFilter(clazz, flexibleStateModel.getServerImpl());
			filter.setMaxRows(100);
			v = (Vector) mgr.getObjects(filter);
			return v;
		} catch(Exception ex) {
			EventLog.logException(ex, this, "getAvailableObjectsOfType("+clazz.getName()+")");
		}
		return new Vector();
	}

	private void initializeStatefulObjects() {
		// Loads only once: a non-empty list is kept, while an empty result is tried again on the
		// next call.
		if (statefulObjects != null && statefulObjects.size() > 0) return;

		Vector all = getAvailableObjectsOfType(FSMConfiguration.class);
		objectType_FSMConfigMap = new HashMap();
		for (int i = 0; i < all.size(); i++) {
			Object obj = all.get(i);
			if (obj instanceof FSMConfiguration) {
				FSMConfiguration config = (FSMConfiguration) obj;
				// A later configuration with the same object type replaces the earlier one in the
				// map.
				objectType_FSMConfigMap.put(new Integer(config.getObjectType()), config);
			}
		} 
		// A null from Utility.sort becomes an empty list, so callers can test the size.
		statefulObjects = Utility.sort(all);
		if (statefulObjects == null) statefulObjects = new Vector();
	}
	
	/**
	 * Shares one KeyedCellEditor across tables and rows, retyped to the class of the row being
	 * edited.
	 */
	private TableCellEditor getObjectEditor(Class clazz) {
		if (objectEditor == null) {
			objectEditor = new KeyedCellEditor();
		}
		objectEditor.setType(clazz);
		return objectEditor;
	}
	
	/**
	 * Edits an object-typed cell as a label plus a '...' button; the button opens a keyed selector
	 * for the current type and value.
	 */
	class KeyedCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
		Keyed object = null;
		Class type = null;
		private JPanel panel;
		private JLabel label;
		private JButton button;

		KeyedCellEditor() {
			initForm();
		}

		private void setType(Class attributeClass) {
			type = attributeClass;
		}

		private void setObject(Keyed object) {
			this.object = object;
			label.setText((object != null ? object.toString() : ""));
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			setObject((value instanceof Keyed ? (Keyed) value : null));
			return panel;
		}

		public Object getCellEditorValue() {
			return object;
		}

		public void actionPerformed(ActionEvent ev) {
			Object src = ev.getSource();
			if (src instanceof JButton) {
				DlgKeyedSelector dlg = new DlgKeyedSelector((JButton) src, type, object);
				// Only a confirmed choice replaces the value and ends editing; on cancel the cell
				// stays in edit mode.
				if (dlg.showDialog()) {
					setObject(dlg.getResult());
					stopCellEditing();
				}
				dlg.dispose();
				dlg = null;
			}
		}

		private void initForm() {
			label = new JLabel();

			button = new JButton("...");
			button.setMargin(new java.awt.Insets(0, 0, 0, 0));
			button.addActionListener(this);

			panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.add(label, BorderLayout.CENTER);
			panel.add(button, BorderLayout.EAST);
		}

	}
	
	/**
	 * Edits an expression string through a modal FSMExpressionEditor opened from the cell's '...'
	 * button.
	 */
	class ExpressionCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
	    
		private JButton dotBt;
		private JLabel label;
		private JPanel panel;
		private final Frame ancestor;
		private String expressionStr = "";
		
	    ExpressionCellEditor(Component ancestorComponent) {
	    	this.ancestor = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, ancestorComponent);
	     	
	    	dotBt = new JButton("...");
	    	dotBt.addActionListener(this);
			dotBt.setMargin(new Insets(0, 0, 0, 0));
			
			label = new JLabel();
			label.setText(expressionStr);
			
			panel = new JPanel(new BorderLayout());
			panel.add(label, BorderLayout.CENTER);
			panel.add(dotBt, BorderLayout.EAST);
	    }

	    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			expressionStr = (value == null ? "" : value.toString());
			label.setText((expressionStr == null ? "" : expressionStr));
			return panel;
	    }
	    
	    public Object getCellEditorValue() {
	    	return expressionStr;
	    }

		public void actionPerformed(ActionEvent ev) {
			String currentExpressionStr = expressionStr;
			if(currentExpressionStr == null){currentExpressionStr="";}
			FSMExpressionEditor editor = new FSMExpressionEditor(ancestor, currentExpressionStr, true);
			String str = editor.showDialog();
			// A null or blank result keeps the previous string, e.g. reducing the text to spaces
			// leaves the old expression; editing stops either way.
			if(str!=null && str.trim().length()>0){
				expressionStr = str;
			}else{
				expressionStr = currentExpressionStr;
			}
			stopCellEditing();
		}
	}
	
	/**
	 * One-row table for a state's exit expression: the expression and the transitions taken when
	 * it is true and when it is false.
	 */
	class StateExitExpressionTable extends JTable {
		private JComboBox transitionNameCombo;

		StateExitExpressionTable() {
			// Created with exactly one row, which every method reads and writes at row 0.
			super(new DefaultTableModel(EXIT_EXPRESSION_TB_COLUMNS,1));
			createDefaultColumnsFromModel();
			getTableHeader().setReorderingAllowed(false);
			setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
			setRowHeight(22);
			setRowSelectionAllowed(true);
			putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		}

		void setEditingTarget(State state) {
			DefaultTableModel model = (DefaultTableModel) getModel();
			DState data = (DState)ManagerSupport.getData(state);
			DStateExitExpression stateExitExp = data.getStateExitExpression();
			// The row is cleared when the state's data has no exit expression or its modification
			// flag is 3; otherwise the three values are shown, the transitions as name strings.
			if(stateExitExp == null || stateExitExp.getModificationFlag() == 3){
				//clean up previous data
				model.setValueAt(null, 0, 0);
				model.setValueAt(null, 0, 1);
				model.setValueAt(null, 0, 2);
			}else{
				model.setValueAt(state.getExitExpression(), 0, 0);
				model.setValueAt(state.getTrueTransitionName(), 0, 1);
				model.setValueAt(state.getFalseTransitionName(), 0, 2);
			}
			model.fireTableChanged(new TableModelEvent(model));
		}
		
		void save(State state){
			DefaultTableModel model = (DefaultTableModel) getModel();
			Object str1 = model.getValueAt(0, 0);
			Object str2 = model.getValueAt(0, 1);
			Object str3 = model.getValueAt(0, 2);
			// All three cells empty on a state that has an expression means delete it. Otherwise
			// each part is written only if set: blank expression text stays unwritten, and
			// transition cells still holding the loaded name strings are left, since only a
			// Transition picked in the combo is written.
			if(state.getExitExpression()!=null && str1==null && str2==null && str3==null){
				state.cleanExitExpression();
			}else{
				if(str1 != null && str1.toString().trim().length()>0){
					state.setExitExpression(str1.toString());
				}
				if(str2 != null && str2 instanceof Transition){
					state.setTrueTransitionName(((Transition)str2).getName());
				}
				if(str3 != null  && str3 instanceof Transition){
					state.setFalseTransitionName(((Transition)str3).getName());
				}
			}
		}
		
		/**
		 * Clears the table only; the state changes when save later sees the three empty cells.
		 */
		void clean(State state){
			DefaultTableModel model = (DefaultTableModel) getModel();
			model.setValueAt(null, 0, 0);
			model.setValueAt(null, 0, 1);
			model.setValueAt(null, 0, 2);
		}
		
		/**
		 * Each call wraps the shared combo in a new editor, with the model's current transitions
		 * as choices.
		 */
		private TableCellEditor getComboCellEditor(){
			if(transitionNameCombo == null){
				transitionNameCombo = new JComboBox();
			}
			Vector transitions = flexibleStateModel.getTransitions();
			transitionNameCombo.setModel(new DefaultComboBoxModel(transitions));
	    	return new DefaultCellEditor(transitionNameCombo);
		}
		
	    /**
	     * Column 0 gets a new expression editor per call, columns 1 and 2 the transition combo.
	     */
	    public TableCellEditor getCellEditor(int row, int column) {
	    	switch(column) {
	    		case 0 : return new ExpressionCellEditor(FlexibleStateModelEditor_v2.this);
	    		case 1 : return getComboCellEditor();
	    		case 2 : return getComboCellEditor();
	    	}
	    	return super.getCellEditor(row, column);
	   	}
	}
	
	/**
	 * Table of a transition instance's propagation definitions; row i belongs to entry i of the
	 * definitions vector, and saving writes each row into that entry by index.
	 */
	class PropagationDefinitionTable extends JTable {
		private TransitionInstance transitionInstance;
		private JComboBox statefullObjectCombo;
		private JComboBox booleanCombo;
		private DefaultCellEditor booleanCellEditor;
		private DefaultCellEditor objectTypeCellEditor;
		private Vector propagationDefinitions;
		
		PropagationDefinitionTable() {
			// Starts empty; rows come from setEditingTarget and the add button.
			super(new DefaultTableModel(PROPAGATION_TB_COLUMNS,0));
			createDefaultColumnsFromModel();
			getTableHeader().setReorderingAllowed(false);
			setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
			setRowHeight(22);
			setRowSelectionAllowed(true);
			putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		}

		/**
		 * Empties the table, ending with setRowCount(0) so no old row survives, then adds one row
		 * per stored definition; a failure on one definition is logged and the rest are still
		 * added.
		 */
		void setEditingTarget(TransitionInstance ti) {
			transitionInstance = ti;
			DefaultTableModel model = (DefaultTableModel) getModel();
			for (int i = 0; i < model.getRowCount(); i++) {
				model.removeRow(i);
			}
			model.setRowCount(0);
			model.fireTableChanged(new TableModelEvent(model));

			propagationDefinitions = ti.getPropagationDefinitions();
			if (propagationDefinitions != null && propagationDefinitions.size() > 0) {
				for (int i = 0; i < propagationDefinitions.size(); i++) {
					try{
						PropagationDefinition pd = (PropagationDefinition)propagationDefinitions.get(i);
						addPropagationDefinition(pd);
					}catch(Exception e){
						EventLog.dispatchException(e, this, "setEditingTarget()");
					}
				}
			}
		}

		private TableCellEditor getBooleanCellEditor() {
			if(booleanCellEditor == null){
				booleanCombo = new JComboBox();
				// Offers Boolean objects false and true, matching the Boolean in column 1 that
				// saving casts back.
				booleanCombo.setModel(new DefaultComboBoxModel(new Boolean[]{Boolean.FALSE, Boolean.TRUE}));
				booleanCellEditor = new DefaultCellEditor(booleanCombo);
			}
			return booleanCellEditor;
		}

		private TableCellEditor getObjectTypeCellEditor() {
			if(objectTypeCellEditor == null){
				statefullObjectCombo = new JComboBox();
				// The combo model is built once from statefulObjects as it then stands, so
				// initializeStatefulObjects must have run before the first edit.
				statefullObjectCombo.setModel(new DefaultComboBoxModel(statefulObjects));
				objectTypeCellEditor = new DefaultCellEditor(statefullObjectCombo);
			}
			return objectTypeCellEditor;
		}
		
		private void addPropagationDefinition(PropagationDefinition propagationDefinition) {
			// The object type is shown as its FSMConfiguration from the map; with no configuration
			// for that type the cell holds null, which saving rejects.
			FSMConfiguration config = (FSMConfiguration)objectType_FSMConfigMap.get(new Integer(propagationDefinition.getPropagatedObjectType()));
			Object[] data = {
				config, new Boolean(propagationDefinition.isIgnoreIfTransitionNameDoesNotExist()), 
				propagationDefinition.getExpression(), 
				propagationDefinition.getFSMRelationshipName(), 
				propagationDefinition.getTransitionName()
			};
			((DefaultTableModel) getModel()).addRow(data);
		}

		/**
		 * Creates a definition on the instance, appends it to the vector and adds a matching row
		 * with an empty type, ignore flag true and empty texts; the type must be chosen before
		 * saving accepts the row.
		 */
		private void addPropagationDefinition() {
			PropagationDefinition propagationDefinition = transitionInstance.createPropagationDefinition();
			propagationDefinitions.add(propagationDefinition);
			Object data[] = {"", Boolean.TRUE, "", "", ""};
			((DefaultTableModel) getModel()).addRow(data);
			repaint();
		}
		
		PropagationDefinition getPropagationDefinitionAt(int row){
			return (PropagationDefinition)propagationDefinitions.get(row);
		}

		/**
		 * Removes the selected row only when the instance agrees to drop the matching definition;
		 * with no selection nothing happens.
		 */
		private void removePropagationDefinition() {
			int idx = getSelectedRow();
			if (idx >= 0) {
				PropagationDefinition pd = (PropagationDefinition)propagationDefinitions.get(idx);
				boolean b = transitionInstance.removePropagationDefinition(pd);
				if (b) {
					System.out.println("removePropagationDefinition "+transitionInstance.getPropagationDefinitions().size());
					DefaultTableModel tbModel = (DefaultTableModel) getModel();
					tbModel.removeRow(idx);
					tbModel.fireTableRowsDeleted(idx, idx);
				}
			}
		}

		/**
		 * Column 4, the transition name, uses the default text editor.
		 */
		public TableCellEditor getCellEditor(int row, int col) {
			switch (col) {
				case 0 : return getObjectTypeCellEditor();
				case 1 : return getBooleanCellEditor();
				case 2 : return new ExpressionCellEditor(FlexibleStateModelEditor_v2.this);
				case 3 : return new FSMRelationshipNameCellEditor(FlexibleStateModelEditor_v2.this);
			}
			return super.getCellEditor(row, col);
		}
	}
	
	/**
	 * Label whose text is computed on each getText from the prefix and the object's current name,
	 * so a rename shows on the next paint without setText; empty when either part is missing.
	 */
	class ObjectNameLabel extends JLabel {
		private Dependent hasNameObj;
		private String prefix;

		ObjectNameLabel(boolean opaque) {
			this.setHorizontalAlignment(JLabel.LEADING);
			this.setOpaque(opaque);
		}

		ObjectNameLabel(String prefix, Dependent hasNameObj, boolean opaque) {
			this(opaque);
			this.prefix = prefix;
			this.hasNameObj = hasNameObj;
		}

		public String getText() {
			String text = "";
			if (prefix != null && hasNameObj != null) {
				text = prefix + hasNameObj.getName();
			}
			return text;
		}

		void setData(String prefix, Dependent hasNameObj) {
			this.prefix = prefix;
			this.hasNameObj = hasNameObj;
		}
	}
	
	/**
	 * Dialog for the grid's cell size, filled in with the current normal size.
	 */
	class CellDimensionDialog extends JBaseDialog implements ActionListener {
		private PositiveIntegerTextField widthTf;
		private PositiveIntegerTextField heightTf;
		private JButton okBt, cancelBt;

		CellDimensionDialog(JComponent ancestor) {
			super((Frame) SwingUtilities.getAncestorOfClass(Frame.class, ancestor), "Set Cell Minimum Dimension", true);
			JPanel topPn = new JPanel(new GridLayout(2, 2, 5, 5)) {
				public Insets getInsets() {
					return new Insets(6, 6, 6, 6);
				}
			};
			topPn.add(new JLabel("Width (max 500)", JLabel.LEFT));
			widthTf = new PositiveIntegerTextField(NORMAL_DIMENSION.width);
			widthTf.setMargin(new Insets(1, 2, 1, 2));
			topPn.add(widthTf);
			topPn.add(new JLabel("Height (max 500)", JLabel.LEFT));
			heightTf = new PositiveIntegerTextField(NORMAL_DIMENSION.height);
			heightTf.setMargin(new Insets(1, 2, 1, 2));
			topPn.add(heightTf);

			okBt = CommonUI.createButton(UIConstants.okButtonText, this, UIConstants.okButtonMnemonic);
			cancelBt = CommonUI.createButton(UIConstants.cancelButtonText, this, UIConstants.cancelButtonMnemonic);

			JPanel botPn = new JPanel(new FlowLayout(FlowLayout.CENTER));
			botPn.add(okBt);
			botPn.add(cancelBt);

			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(topPn, BorderLayout.NORTH);
			getContentPane().add(botPn, BorderLayout.SOUTH);
			pack();
			setLocationRelativeTo(CommonUI.getParentFrame(ancestor));
		}

		public void actionPerformed(ActionEvent ev) {
			if (ev.getSource().equals(okBt)) {
				// The dialog closes only when setCellDimension accepts the values; on rejection it
				// stays open after the message.
				boolean b = editingPn.setCellDimension(widthTf.getText(), heightTf.getText());
				if (b) dispose();
			} else if (ev.getSource().equals(cancelBt)) {
				dispose();
			}
		}

		protected void closeDialog() {
			this.dispose();
		}
	}
	
	/**
	 * Tree label object for a transition instance's definitions, shown as e.g. 'Propagation
	 * Definitions (2)'; any error reading the list shows 0.
	 */
	class PropagationDefinitionGroup {
		private TransitionInstance ti;

		PropagationDefinitionGroup(TransitionInstance ti) {
			this.ti = ti;
		}

		public String toString() {
			try {
				return ("Propagation Definitions (" + ti.getPropagationDefinitions().size() + ")");
			} catch (Exception e) {
			}
			return ("Propagation Definitions (0)");
		}

		private int getPropagationDefinitionCount() {
			return ti.getPropagationDefinitions().size();
		}

		/**
		 * Removes children last to first so indexes stay valid, then inserts one node per current
		 * definition through the model so the tree is notified.
		 */
		private void rebuildGroupNode(DefaultTreeModel model, DefaultMutableTreeNode groupNode) {
			for (int i = groupNode.getChildCount() - 1; i >= 0; i--) {
				model.removeNodeFromParent((DefaultMutableTreeNode) groupNode.getChildAt(i));
			}
			Vector definitions = ti.getPropagationDefinitions();
			if (definitions != null) {
				for (int i = 0; i < definitions.size(); i++) {
					PropagationDefinition pd = (PropagationDefinition) definitions.get(i);
					model.insertNodeInto(new DefaultMutableTreeNode(pd), groupNode, i);
				}
			}
		}
	}
	
	/**
	 * Tree label object for a transition instance's properties, e.g. 'Semantic Properties (3)'.
	 */
	class SemanticPropertyGroup {
		private TransitionInstance ti;

		SemanticPropertyGroup(TransitionInstance ti) {
			this.ti = ti;
		}

		public String toString() {
			try {
				return ("Semantic Properties (" + ti.getSemanticProperties().size() + ")");
			} catch (Exception e) {
			}
			return ("Semantic Properties (0)");
		}

	}
	
	/**
	 * Property tree shown in a grid cell: rooted at the state, with the root visible, or at the
	 * transition instance, with the root hidden and its two group nodes first.
	 */
	class CellPropertyTree extends JTree {
		private Cell ownerCell;

		CellPropertyTree(Cell ownerCell) {
			this.ownerCell = ownerCell;
			setShowsRootHandles(true);
			setRootVisible((this.ownerCell.cellType == STATE_CELL ? true : false));
			getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
			setBackground(INACTIVE_BG_COLOR);
			setCellRenderer(new CellTreeCellRenderer());
		}

		/**
		 * Rebuilds the definitions group only when its child count differs from the instance's
		 * definition count, e.g. after the propagation panel added one; state trees are left as
		 * they are.
		 */
		private void refresh() {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
			if (root.getUserObject() instanceof TransitionInstance) {
				for (int i = 0; i < root.getChildCount(); i++) {
					DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt(i);
					Object obj = child.getUserObject();
					if (obj instanceof PropagationDefinitionGroup) {
						PropagationDefinitionGroup pdg = (PropagationDefinitionGroup) obj;
						if (pdg.getPropagationDefinitionCount() != child.getChildCount()) {
							TreePath path = new TreePath(child.getPath());
							collapsePath(path);
							pdg.rebuildGroupNode((DefaultTreeModel) getModel(), child);
						}
					}
				}
			}
		}
	}

	/**
	 * Renders cell trees without icons, selected rows white on blue. A state root shows its name,
	 * an asterisk when it is the model's default state, and its property count, e.g. 'Idle* (3)'.
	 */
	class CellTreeCellRenderer extends DefaultTreeCellRenderer {

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			Component comp = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			setIcon(null);
			if (selected) {
				setBackground(Color.BLUE);
				setForeground(Color.WHITE);
			} else {
				setBackground(tree.getBackground());
				setForeground(tree.getForeground());
			}
			setOpaque(true);
			setToolTipText(value.toString());
			if (value instanceof DefaultMutableTreeNode) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
				if (node.isRoot()) {
					Object obj = node.getUserObject();
					if (obj instanceof State) {
						State state = (State) obj;
						State dfltState =  flexibleStateModel.getDefaultState();
						if(dfltState!=null && dfltState.equals(state)){
							setText(state.getName() + "* (" + state.getSemanticProperties().size() + ")");
						}
						else{
							setText(state.getName() + " (" + state.getSemanticProperties().size() + ")");
						}
					}
				}
			}
			return comp;
		}
	}

	class SemanticPropertyOverrideTableModel extends DefaultTableModel {
		private SemanticPropertyOverrideTableModel(String[] tableCols){
			super(tableCols,0);
		}
		
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			super.setValueAt(value, rowIndex, columnIndex);
		}
	}
	
	/**
	 * Measured value control whose text field cannot be typed into.
	 */
	class CustomMeasuredValueControl extends MeasuredValueControl {
		CustomMeasuredValueControl(){
			tfMeasuredValue.setEditable(false);
		}
	}
	
	/**
	 * Shows and returns a MeasuredValue through the custom control; a value of another type leaves
	 * the control's previous value.
	 */
	class MeasuredValueCellEditor extends AbstractCellEditor implements TableCellEditor {
		private MeasuredValueControl pMeasuredValue;
		
		MeasuredValueCellEditor(){
			pMeasuredValue = new CustomMeasuredValueControl();
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			if(value == null){
				pMeasuredValue.setValue(null);
			}else if(value instanceof MeasuredValue){
				pMeasuredValue.setValue((MeasuredValue)value);
			}
			return pMeasuredValue;
		}

		public Object getCellEditorValue() {
			return pMeasuredValue.getValue();
		}

		public void actionPerformed(ActionEvent e) {
			fireEditingStopped();
		}
	}
	
	/**
	 * Date editor for override cells: a Time is shown through its calendar, and the value is
	 * handed back as text in the default date-time format, or null when no date is chosen.
	 */
	class CalendarCellEditor extends AbstractCellEditor implements TableCellEditor {
		private JDateChooser dateChooser;
		private DateFormat dateFormat;
		
		CalendarCellEditor(){
			dateFormat = DateFormat.getDateTimeInstance();
			dateChooser = new JDateChooser();
			dateChooser.setShowNone(true);
			dateChooser.setStyle(1);
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			if(value == null){
				dateChooser.setDate((Date) null);
			}else if(value instanceof Date){
				dateChooser.setDate((Date)value);
			}else if(value instanceof Time){
				Date date = ((Time)value).getCalendar().getTime();
				dateChooser.setDate(date);
			}
			return dateChooser;
		}

		public Object getCellEditorValue() {
			Date date = dateChooser.getDate();
			return (date == null ? null : dateFormat.format(date));
		}
	}

	/**
	 * Override table for one owner: column 0 holds the SemanticProperty itself, then its data type
	 * label, default value and override value; only the last column is editable.
	 */
	class SemanticPropertyOverrideTable extends JTable {
		private SemanticPropertyOverrideOwner editingTarget;
		private CalendarCellEditor calendarCellEditor;
		private DefaultCellEditor defaultCellEditor, booleanCellEditor, objectCellEditor;
		private MeasuredValueCellEditor measuredValueCellEditor;
		
		private JComboBox objectCombo;
		private JComboBox booleanCombo;
		private JTextField textField;

		private SemanticPropertyOverrideTable(DefaultTableModel tableModel) {
			super(tableModel);
			createDefaultColumnsFromModel();
			getTableHeader().setReorderingAllowed(false);
			setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
			setRowHeight(22);
			setRowSelectionAllowed(true);
			putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		}

		/**
		 * Rebuilds the rows for the owner, skipping properties with data type 0 and those not
		 * editable; a failing property is logged and the rest still added.
		 */
		void setEditingTarget(SemanticPropertyOverrideOwner target) {
			DefaultTableModel tableModel = (DefaultTableModel) getModel();
			for (int i = 0; i < tableModel.getRowCount(); i++) {
				tableModel.removeRow(i);
			}

			tableModel.setRowCount(0);
			tableModel.fireTableChanged(new TableModelEvent(tableModel));
			this.editingTarget = target;

			Vector allSemanticProperties = target.getSemanticProperties();
			if (allSemanticProperties != null && allSemanticProperties.size() > 0) {
				for (int i = 0; i < allSemanticProperties.size(); i++) {
					try{
						SemanticProperty prop = (SemanticProperty) allSemanticProperties.get(i);
						short dataType = prop.getDataType();
						boolean editable = prop.isEditable();
						if(dataType != 0 && editable){
							addNewRow(prop);
						}
					}catch(Exception e){
						EventLog.dispatchException(e, this, "setEditingTarget()");
					}
				}
			}
		}

		private void addNewRow(Object value) {
			// Adds one row per property name, compared without case, so 'Speed' and 'speed' give
			// one row. The override cell is filled only when the owner has an override with the
			// property's key; otherwise it starts null.
			if (value instanceof SemanticProperty && editingTarget instanceof SemanticPropertyOverrideOwner) {
				
				String propName = ((SemanticProperty)value).getName();
				boolean exists = false;
				DefaultTableModel tableModel = (DefaultTableModel) getModel();
				if(tableModel.getRowCount() > 0){
					for (int i = 0; i < tableModel.getRowCount(); i++) {
						String name = tableModel.getValueAt(i, 0).toString();
						if(propName.equalsIgnoreCase(name)){
							exists = true;
							break;
						}
					}
				}
				if(!exists){
					Object defaultValue = ((SemanticProperty)value).getValue();
					String defaultStr = (defaultValue != null ? defaultValue.toString() : "");
					if(defaultStr == null){defaultStr = "";}
		
					Object overrideValue = null;
					Vector overrides = editingTarget.getSemanticPropertyOverrides();
					for(int i=0; i<overrides.size(); i++){
						SemanticPropertyOverride override = (SemanticPropertyOverride)overrides.get(i);
						if(override.getSemanticPropertyKey() == ((SemanticProperty)value).getKey()){
							overrideValue = editingTarget.getValue((SemanticProperty)value);	
							break;
						}
					}
		
					Object[] data = {((SemanticProperty)value), SemanticPropertyEditor.getDisplayStringForDataType(((SemanticProperty)value).getDataType()), defaultStr, overrideValue,};
					tableModel.addRow(data);
				}
			}
		}

		public boolean isCellEditable(int row, int column) {
			return (column == (EDITING_TB_COLUMNS.length - 1));
		}

		/**
		 * Picks the override editor by the row's data type: 6 gets the calendar editor, 8 the
		 * keyed object selector, 9 the true/false combo, 10 the measured value editor; any other
		 * type uses the table's default editor.
		 */
		public TableCellEditor getCellEditor(int row, int column) {
			if (column == (EDITING_TB_COLUMNS.length - 1)) {
				Object obj = ((DefaultTableModel) getModel()).getValueAt(row, 0);
				short dataType = ((SemanticProperty) obj).getDataType();
				Object currValue = ((SemanticProperty) obj).getValue();
				switch (dataType) {
					case 6	:
						return getCalendarEditor();
					case 8		:
						// The selector class is taken from the property's current value, or from
						// its object type when no default value is set.
						return getObjectEditor(currValue != null ? currValue.getClass() : com.allevia.compatibility.client.ClassUtility.toClass(((SemanticProperty) obj).getObjectType()));
					case 9	: 
						return getBooleanCellEditor();
					case 10 : 
						return getMeasuredValueCellEditor();
					default	:
						// return default cell editor
						break;
				}
			}
			return super.getCellEditor(row, column);
		}

		private TableCellEditor getCalendarEditor() {
			if (calendarCellEditor == null) {
				calendarCellEditor = new CalendarCellEditor();
			}
			return calendarCellEditor;
		}
		
		private MeasuredValueCellEditor getMeasuredValueCellEditor(){
			if(measuredValueCellEditor == null){
				measuredValueCellEditor = new MeasuredValueCellEditor();
			}
			return measuredValueCellEditor;
		}

		private TableCellEditor getBooleanCellEditor() {
			if (booleanCellEditor == null) {
				booleanCombo = new JComboBox();
				// The choices are the strings 'false' and 'true', so the saved override is text
				// either way.
				booleanCombo.setModel(new DefaultComboBoxModel(new String[]{Boolean.FALSE.toString(), Boolean.TRUE.toString()}));
				booleanCellEditor = new DefaultCellEditor(booleanCombo);
			}
			return booleanCellEditor;
		}

		private TableCellEditor getObjectCellEditor(short objectType) {
			if(objectCellEditor == null){
				objectCombo = new JComboBox();
				objectCellEditor = new DefaultCellEditor(objectCombo);
			}

			Class clazz = com.allevia.compatibility.client.ClassUtility.toClass(objectType);
			Vector availables = getAvailableObjectsOfType(clazz);
			availables.add(0, "");

			objectCombo.setModel(new DefaultComboBoxModel(availables));

			return objectCellEditor;
		}

		private TableCellEditor getDefaultCellEditor() {
			if (defaultCellEditor == null) {
				textField = new JTextField();
				defaultCellEditor = new DefaultCellEditor(textField);
			}
			return defaultCellEditor;
		}
	}

	/**
	 * One grid square: a state cell in column 0, or the transition-instance cell for its row's
	 * state and its column's transition. Its holder panel shows the property tree normally and
	 * swaps in the override table, propagation table or exit-expression table while editing,
	 * growing to the editing size. The listener is the EditingPanel, used as both mouse and
	 * property-change listener.
	 */
	class Cell extends JPanel implements ActionListener, MouseListener {
		private int cellType;
		private State cellState;
		private Transition cellTransition;
		private TransitionInstance cellTransInstance;
		private CellPropertyTree cellPropertyTree;
		private SemanticPropertyOverrideTable propertyOverrideTb;
		private JButton saveBt, cancelBt;
		private ObjectNameLabel nextStateLabel, overridePropOfLabel;
		private EventListener listener;
		private JPanel holderPn, treePn, tablePn,propagationPn, exitExpressionPn;
		private JPopupMenu cellPropertyTreePopupMenu;
		private JMenuItem remPropertytPopupItem, setDefaultStateItem;
		private PropagationDefinitionTable propagationDefinitionTable;
		private JButton addDefinitionBt, remDefinitionBt, saveDefinitionBt, cancelDefinitionBt;
		private StateExitExpressionTable exitExpressionTable;
		private JButton saveExitExpBt, cancelExitExpBt, cleanExitExpBt;
		

		Cell(int cellType, State cellState, Transition cellTransition, TransitionInstance cellTransInstance, EventListener listener) {
			super(new BorderLayout());
			setPreferredSize(NORMAL_DIMENSION);
			setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1));

			this.cellType = cellType;
			this.listener = listener;
			this.cellState = cellState;
			this.cellTransition = cellTransition;
			this.cellTransInstance = cellTransInstance;

			nextStateLabel = new ObjectNameLabel(true);
			overridePropOfLabel = new ObjectNameLabel(false);
			// The override panel's heading follows the state for a state cell, and the instance,
			// which may still be null, for a transition-instance cell.
			if (cellType == STATE_CELL) {
				overridePropOfLabel.setData(OVERRIDE_PROPERTY_OF, this.cellState);
			} else {
				overridePropOfLabel.setData(OVERRIDE_PROPERTY_OF, this.cellTransInstance);
			}

			// These OK and Cancel buttons belong to the override panel; the propagation and
			// exit-expression panels get their own below.
			saveBt = new ToolBarButton("OK", "images/save.gif");
			saveBt.setToolTipText("Apply Changes and Close");
			saveBt.addActionListener(this);
			cancelBt = new ToolBarButton("Cancel", "images/btnCancel.gif");
			cancelBt.setToolTipText("Cancel Changes and Close");
			cancelBt.addActionListener(this);
			JPanel buttonPn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPn.add(saveBt);
			buttonPn.add(cancelBt);
			JPanel labelButtonPn = new JPanel(new BorderLayout(5, 0));
			labelButtonPn.add(overridePropOfLabel, BorderLayout.WEST);
			labelButtonPn.add(buttonPn, BorderLayout.EAST);

			SemanticPropertyOverrideTableModel overrideTbModel = new SemanticPropertyOverrideTableModel(EDITING_TB_COLUMNS);
			propertyOverrideTb = new SemanticPropertyOverrideTable(overrideTbModel);

			tablePn = new JPanel(new BorderLayout());
			tablePn.add(labelButtonPn, BorderLayout.NORTH);
			JScrollPane scrollPane = new JScrollPane(propertyOverrideTb);
			scrollPane.getViewport().setBackground(Color.WHITE);
			tablePn.add(scrollPane, BorderLayout.CENTER);

			treePn = new JPanel(new BorderLayout());
			// An empty transition-instance cell has no tree; its blank panel forwards clicks to
			// the editing panel so it can still be made active and offer Create Instance.
			if (this.cellState == null && this.cellTransInstance == null) {
			} else {
				if (this.cellType == STATE_CELL) {
					cellPropertyTree = buildTree(this.cellState);
				} else {
					cellPropertyTree = buildTree(this.cellTransInstance);
				}
			}
			if (cellPropertyTree != null) {
				cellPropertyTree.addMouseListener(this);
				cellPropertyTree.addMouseListener((MouseListener) listener);
				JScrollPane scrPn = new JScrollPane(cellPropertyTree);
				scrPn.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				treePn.add(scrPn, BorderLayout.CENTER);
			} else {
				treePn.setBackground(INACTIVE_BG_COLOR);
				treePn.addMouseListener((MouseListener) listener);
			}

			holderPn = new JPanel(new BorderLayout());
			holderPn.setOpaque(false);
			holderPn.add(treePn, BorderLayout.CENTER);

			add(holderPn, BorderLayout.CENTER);

			// The popup is refilled on each right-click by mouseClicked, so Remove is only its
			// starting content.
			remPropertytPopupItem = new JMenuItem("Remove");
			remPropertytPopupItem.addActionListener(this);

			setDefaultStateItem = new JMenuItem("Set Default State");
			setDefaultStateItem.addActionListener(this);
			
			cellPropertyTreePopupMenu = new JPopupMenu();
			cellPropertyTreePopupMenu.add(remPropertytPopupItem);
			
			
			//propagation Definition Panel
			propagationDefinitionTable = new PropagationDefinitionTable();
			addDefinitionBt = new ToolBarButton("Add Definition", "images/btnNewClass.gif");
			addDefinitionBt.setToolTipText("Add A Propagation Definition");
			addDefinitionBt.addActionListener(this);
			remDefinitionBt = new ToolBarButton("Rem Definition", "images/btnDelete.gif");
			remDefinitionBt.setToolTipText("Remove Propagation Definition");
			remDefinitionBt.addActionListener(this);
			saveDefinitionBt = new ToolBarButton("OK", "images/save.gif");
			saveDefinitionBt.setToolTipText("Apply Changes and Close");
			saveDefinitionBt.addActionListener(this);
			cancelDefinitionBt = new ToolBarButton("Cancel", "images/btnCancel.gif");
			cancelDefinitionBt.setToolTipText("Cancel Changes and Close");
			cancelDefinitionBt.addActionListener(this);
			
			buttonPn = new JPanel(new FlowLayout(FlowLayout.LEFT));
			buttonPn.add(addDefinitionBt);
			buttonPn.add(remDefinitionBt);
			buttonPn.add(saveDefinitionBt);
			buttonPn.add(cancelDefinitionBt);
			
			propagationPn = new JPanel(new BorderLayout());
			propagationPn.add(buttonPn, BorderLayout.NORTH);
			scrollPane = new JScrollPane(propagationDefinitionTable);
			scrollPane.getViewport().setBackground(Color.WHITE);
			propagationPn.add(scrollPane, BorderLayout.CENTER);
			
			//StateExitExpression Panel
			exitExpressionTable = new StateExitExpressionTable();
			saveExitExpBt = new ToolBarButton("OK", "images/save.gif");
			saveExitExpBt.setToolTipText("Apply Changes and Close");
			saveExitExpBt.addActionListener(this);
			cancelExitExpBt = new ToolBarButton("Cancel", "images/btnCancel.gif");
			cancelExitExpBt.setToolTipText("Cancel Changes and Close");
			cancelExitExpBt.addActionListener(this);
			cleanExitExpBt = new ToolBarButton("Clear", "images/btnDelete.gif");
			cleanExitExpBt.setToolTipText("Delete Exit Expression");
			cleanExitExpBt.addActionListener(this);
			
			buttonPn = new JPanel(new FlowLayout(FlowLayout.LEFT));
			buttonPn.add(saveExitExpBt);
			buttonPn.add(cancelExitExpBt);
			buttonPn.add(cleanExitExpBt);
			
			exitExpressionPn = new JPanel(new BorderLayout());
			exitExpressionPn.add(buttonPn, BorderLayout.NORTH);
			scrollPane = new JScrollPane(exitExpressionTable);
			scrollPane.getViewport().setBackground(Color.WHITE);
			exitExpressionPn.add(scrollPane, BorderLayout.CENTER);
		}

		/**
		 * Cell key used to find cells: the state name plus '-' for a state cell, with the
		 * transition name added for a transition-instance cell, e.g. 'Idle-' and 'Idle-Start'.
		 */
		public String getName() {
			if (cellType == STATE_CELL) {
				return cellState.getName() + "-";
			} else {
				return cellState.getName() + "-" + cellTransition.getName();
			}
		}

		SemanticPropertyOverrideOwner getSemPropOverrideOwner() {
			if (cellType == STATE_CELL) {
				return cellState;
			} else {
				return cellTransInstance;
			}
		}

		/**
		 * Builds the cell's tree model: a state root with one node per property, or an instance
		 * root with a properties group and a definitions group. Each property gets the editing
		 * panel as change listener so renames refresh the cells.
		 */
		private CellPropertyTree buildTree(Dependent dependent) {
			if (dependent == null) return null;
			CellPropertyTree tree = new CellPropertyTree(this);
			DefaultMutableTreeNode root = new DefaultMutableTreeNode(dependent);
			TreePath rootPath = new TreePath(root);
			DefaultTreeModel model = new DefaultTreeModel(root);
			tree.setModel(model);

			Object obj = null;
			if (dependent instanceof State) {
				obj = (SemanticPropertyOverrideOwner) dependent;
				Vector allSemPropertys = ((SemanticPropertyOverrideOwner) obj).getSemanticProperties();
				if (allSemPropertys != null) {
					for (int i = 0; i < allSemPropertys.size(); i++) {
						SemanticProperty prop = (SemanticProperty) allSemPropertys.get(i);
						//add propertyChangeListener for semantic property
						prop.addPropertyChangeListener((PropertyChangeListener) listener);
						model.insertNodeInto(new DefaultMutableTreeNode(prop), root, i);
					}
				}
			} else if (dependent instanceof TransitionInstance) {
				TransitionInstance ti = (TransitionInstance) dependent;
				DefaultMutableTreeNode propertyGroupNode = new DefaultMutableTreeNode(new SemanticPropertyGroup(ti), true);
				DefaultMutableTreeNode definitionGroupNode = new DefaultMutableTreeNode(new PropagationDefinitionGroup(ti), true);

				model.insertNodeInto(propertyGroupNode, root, 0);
				model.insertNodeInto(definitionGroupNode, root, 1);
				model.nodeChanged(root);

				obj = (SemanticPropertyOverrideOwner) dependent;
				Vector allSemPropertys = ((SemanticPropertyOverrideOwner) obj).getSemanticProperties();
				if (allSemPropertys != null) {
					for (int i = 0; i < allSemPropertys.size(); i++) {
						SemanticProperty prop = (SemanticProperty) allSemPropertys.get(i);
						//add propertyChangeListener for semantic property
						prop.addPropertyChangeListener((PropertyChangeListener) listener);
						model.insertNodeInto(new DefaultMutableTreeNode(prop), propertyGroupNode, i);
					}
				}

				Vector definitions = ti.getPropagationDefinitions();
				if (definitions != null) {
					for (int i = 0; i < definitions.size(); i++) {
						PropagationDefinition pd = (PropagationDefinition) definitions.get(i);
						model.insertNodeInto(new DefaultMutableTreeNode(pd), definitionGroupNode, i);
					}
				}
			}
			tree.expandPath(rootPath);
			return tree;
		}

		/**
		 * Tells a transition-instance cell whose instance starts in the renamed state, then
		 * refreshes the root label and the heading.
		 */
		void stateNameChanged(String oldName, String newName) {
			if (this.cellType == TRANSITION_INSTANCE_CELL && this.cellTransInstance != null) {
				if(cellTransInstance.getCurrentState().getName().equals(newName)){
					this.cellTransInstance.startStateNameChanged(newName);
				}
			}
			if (this.cellPropertyTree != null) {
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.cellPropertyTree.getModel().getRoot();
				TreePath rootPath = new TreePath(root);
				((DefaultTreeModel) this.cellPropertyTree.getModel()).nodeChanged(root);
			}
			if (this.cellType == STATE_CELL) {
				overridePropOfLabel.setData(OVERRIDE_PROPERTY_OF, this.cellState);
			} else {
				overridePropOfLabel.setData(OVERRIDE_PROPERTY_OF, this.cellTransInstance);
			}
			this.repaint();
		}

		/**
		 * Called for the transition-instance cells on a transition rename; a cell that has an
		 * instance passes the new name to it, then the root label and heading refresh.
		 */
		void transitionNameChanged(String oldName, String newName) {
			if (this.cellType == TRANSITION_INSTANCE_CELL && this.cellTransInstance != null) {
				this.cellTransInstance.currentTransitionNameChanged(newName);
			}
			if (this.cellPropertyTree != null) {
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) cellPropertyTree.getModel().getRoot();
				TreePath rootPath = new TreePath(root);
				((DefaultTreeModel) this.cellPropertyTree.getModel()).nodeChanged(root);
			}
			if (this.cellType == STATE_CELL) {
				overridePropOfLabel.setData(OVERRIDE_PROPERTY_OF, this.cellState);
			} else {
				overridePropOfLabel.setData(OVERRIDE_PROPERTY_OF, this.cellTransInstance);
			}
			this.repaint();
		}

		/**
		 * Refreshes the first direct child of the root whose text now equals the new name.
		 */
		void semanticPropertyNameChanged(String oldName, String newName) {
			if (this.cellPropertyTree != null) {
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.cellPropertyTree.getModel().getRoot();
				for (int i = 0; i < root.getChildCount(); i++) {
					DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt(i);
					Object obj = child.getUserObject();
					if (obj.toString().equals(newName)) {
						((DefaultTreeModel) this.cellPropertyTree.getModel()).nodeChanged(child);
						break;
					}
				}
			}
		}

		/**
		 * OK on the override panel saves and then closes, Cancel just closes; the definitions OK
		 * closes only after every row validates, and then marks the instance changed.
		 */
		public void actionPerformed(ActionEvent ev) {
			Object src = ev.getSource();
			if (src.equals(saveBt)) {
				doSave();
				doClose();
			} else if (src.equals(cancelBt)) {
				doClose();
			}else if (src.equals(remPropertytPopupItem)) {
				TreePath path = this.cellPropertyTree.getSelectionPath();
				if (path != null) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
					Object obj = node.getUserObject();
					if (obj instanceof SemanticProperty) {
						// The node goes only if the owner accepts removing the property.
						boolean b = getSemPropOverrideOwner().removeSemanticProperty((SemanticProperty) obj);
						if (b) {
							removeSemanticPropertyNode(node);
						}
					}
				}
			} else if (src.equals(setDefaultStateItem)) {
				if(cellType == STATE_CELL){
					flexibleStateModel.setDefaultState(cellState);
				}
			} else if(src.equals(addDefinitionBt)){
				propagationDefinitionTable.addPropagationDefinition();
			} else if(src.equals(remDefinitionBt)){
				propagationDefinitionTable.removePropagationDefinition();
			} else if(src.equals(saveDefinitionBt)){
				boolean b = doSaveDefinitionTable();
				if(b){
					cellTransInstance.markChanged();
					repaintTopLevelTree();
					cellPropertyTree.repaint();
					doClose();
				}
			} else if(src.equals(cancelDefinitionBt)){
				doClose();
			}else if(src.equals(cancelExitExpBt)){
				doClose();
			} else if(src.equals(saveExitExpBt)){
				doSaveExitExpression();
				doClose();
			}else if(src.equals(cleanExitExpBt)){
				doCleanExitExpression();
			}
		}

		
		public void mousePressed(MouseEvent e) {
		}

		
		public void mouseReleased(MouseEvent e) {
		}

		
		public void mouseEntered(MouseEvent e) {
		}

		
		public void mouseExited(MouseEvent e) {
		}

		
		/**
		 * Right-click in the cell tree: a property node offers Remove, the state root offers Set
		 * Default State, and so does empty space in a state cell. The menu is emptied each time so
		 * only the fitting item appears.
		 */
		public void mouseClicked(MouseEvent evt) {
			if(evt.getSource().equals(cellPropertyTree)){
				if(SwingUtilities.isRightMouseButton(evt)){
					TreePath path = cellPropertyTree.getPathForLocation(evt.getX(), evt.getY());
					if (path != null) {
						cellPropertyTree.setSelectionPath(path);
						cellPropertyTreePopupMenu.removeAll();
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
						if(node.getUserObject() instanceof SemanticProperty){
							cellPropertyTreePopupMenu.add(remPropertytPopupItem);
							cellPropertyTreePopupMenu.show(cellPropertyTree, evt.getX(), evt.getY());
						}else if(node.getUserObject() instanceof State){
							cellPropertyTreePopupMenu.add(setDefaultStateItem);
							cellPropertyTreePopupMenu.show(cellPropertyTree, evt.getX(), evt.getY());
						}
					}else if(cellType == STATE_CELL){
						cellPropertyTreePopupMenu.removeAll();
						cellPropertyTreePopupMenu.add(setDefaultStateItem);
						cellPropertyTreePopupMenu.show(cellPropertyTree, evt.getX(), evt.getY());
					}
				}
			}
		}

		/**
		 * Colours the tree, or the blank panel when there is none, to mark the active cell.
		 */
		void setStatus(boolean active) {
			if (this.cellPropertyTree != null) {
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) cellPropertyTree.getModel().getRoot();
				TreePath path = new TreePath(root);
				if (active == true) {
					cellPropertyTree.setBackground(ACTIVE_BG_COLOR);
				} else {
					cellPropertyTree.setBackground(INACTIVE_BG_COLOR);
				}
			} else {
				if (active == true) {
					treePn.setBackground(ACTIVE_BG_COLOR);
				} else {
					treePn.setBackground(INACTIVE_BG_COLOR);
				}
			}
		}

		/**
		 * Loads the owner's overrides into the table, swaps the table in and enlarges the cell;
		 * toolbar buttons stay off until doClose.
		 */
		void editOverrideProperty(Object target) {
			if (target instanceof SemanticPropertyOverrideOwner) {
				propertyOverrideTb.setEditingTarget((SemanticPropertyOverrideOwner) target);
				holderPn.removeAll();
				holderPn.add(tablePn);
				setPreferredSize(EDITING_DIMENSION);
				revalidate();
				repaint();
				controlButtons(false);
			}
		}
	
		/**
		 * The object-type column needs stateful object configurations; with none available the
		 * user is told to save and configure first, and nothing opens.
		 */
		void editPropagationDefinition() {
			initializeStatefulObjects();
			if(statefulObjects == null || statefulObjects.size()==0){
				JOptionPane.showMessageDialog(FlexibleStateModelEditor_v2.this, "Please save the editing FSM, configure Stateful Object, then continue");
				return;
			}
			if (cellTransInstance != null) {
				propagationDefinitionTable.setEditingTarget(cellTransInstance);
				holderPn.removeAll();
				holderPn.add(propagationPn);
				setPreferredSize(EDITING_DIMENSION);
				revalidate();
				repaint();
				controlButtons(false);
			}
		}
		
		void editExitExpression(){
			exitExpressionTable.setEditingTarget(cellState);
			holderPn.removeAll();
			holderPn.add(exitExpressionPn);
			setPreferredSize(EDITING_DIMENSION);
			revalidate();
			repaint();
			controlButtons(false);
		}

		/**
		 * Returns from any editing panel to the property tree at normal size, rebuilding the
		 * definitions group if needed and re-enabling the toolbar.
		 */
		void doClose() {
			cellPropertyTree.refresh();
			holderPn.removeAll();
			holderPn.add(treePn);
			setPreferredSize(NORMAL_DIMENSION);
			revalidate();
			repaint();
			controlButtons(true);
		}

		/**
		 * Writes each override row back: a null or blank value removes the override, e.g. '  '
		 * clears it; an object-typed value is stored as its key in text, anything else as its
		 * text.
		 */
		void doSave() {
			DefaultTableModel tbModel = (DefaultTableModel) propertyOverrideTb.getModel();
			Vector v = tbModel.getDataVector();
			if (v != null && v.size() > 0) {
				for (int i = 0; i < v.size(); i++) {
					Vector vi = (Vector) v.get(i);
					SemanticProperty prop = (SemanticProperty) vi.get(0);
					Object overrideValue = vi.get(3);
					if (overrideValue != null && overrideValue.toString().trim().length() == 0) {
						boolean b = getSemPropOverrideOwner().removeOverrideProperty(prop);
						EventLog.Write("Remove Override Property for " + prop.getName() + " " + b);
					} else if (overrideValue == null) {
						boolean b = getSemPropOverrideOwner().removeOverrideProperty(prop);
						EventLog.Write("Remove Override Property for " + prop.getName() + " " + b);
					} else {
						if (prop.getDataType() == IDataTypes.TYPE_OBJECT) {
							getSemPropOverrideOwner().setOverrideValue(prop, new Long(((Keyed) overrideValue).getKey()).toString());
						} else {
							getSemPropOverrideOwner().setOverrideValue(prop, overrideValue.toString());
						}
					}
				}
			}
		}
		
		/**
		 * Validates rows in order and writes each valid one into its definition straight away; at
		 * the first bad row, reported 1-based, it stops and returns false, so the rows before it
		 * are already written.
		 */
		boolean doSaveDefinitionTable(){
			boolean b = true;
			DefaultTableModel tbModel = (DefaultTableModel) propagationDefinitionTable.getModel();
			Vector data = tbModel.getDataVector();
			if(data != null && data.size()>0){
				for(int i=0; i<data.size(); i++){
					Vector row = (Vector) data.get(i);
					Object config = row.get(0);
					if(!(config instanceof FSMConfiguration)){
						JOptionPane.showMessageDialog(FlexibleStateModelEditor_v2.this, "Invalid Object Type on row "+(i+1), "Propagation Definition Error", JOptionPane.ERROR_MESSAGE);
						return false;
					}
					short objectType = ((FSMConfiguration)config).getObjectType();
					boolean ignoreFlag = ((Boolean)row.get(1)).booleanValue();
					String expression = (String)row.get(2);
					String relationshipName = (String)row.get(3);
					String transitionName = (String)row.get(4);
					// Rejects a non-positive object type and any empty expression, relationship
					// name or transition name.
					if(objectType<=0 || expression==null || expression.length()<=0 || relationshipName==null || relationshipName.length()<=0 || transitionName==null || transitionName.length()<=0){
						JOptionPane.showMessageDialog(FlexibleStateModelEditor_v2.this, "Invalid data on row "+(i+1), "Propagation Definition Error",JOptionPane.ERROR_MESSAGE);
						return false;
					}else{
						PropagationDefinition pd = propagationDefinitionTable.getPropagationDefinitionAt(i);
						pd.setData(objectType, ignoreFlag, expression, relationshipName, transitionName);
					}
				}
			}
			return b;
		}
		
		void doSaveExitExpression(){
			exitExpressionTable.save(cellState);
		}
		
		void doCleanExitExpression(){
			exitExpressionTable.clean(cellState);
		}

		/**
		 * Adds a property to the cell's owner and, if accepted, to the tree: directly under a
		 * state root, or under the properties group of a transition instance. A
		 * transition-instance cell with no instance yet is refused with a message.
		 */
		void addSemanticPropertyNode(Object value) {
			if (this.cellType == TRANSITION_INSTANCE_CELL && this.cellPropertyTree == null) {
				JOptionPane.showMessageDialog(this, "Please Create Transition Instance first", "Info", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			DefaultTreeModel model = (DefaultTreeModel) cellPropertyTree.getModel();
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
			Object obj = root.getUserObject();
			if (obj instanceof SemanticPropertyOverrideOwner) {
				boolean b = ((SemanticPropertyOverrideOwner) obj).addSemanticProperty((SemanticProperty) value, null);
				if (b) {
					//add listener for SemanticProperty
					((SemanticProperty) value).addPropertyChangeListener((PropertyChangeListener) listener);
					if (obj instanceof State) {
						TreePath rootPath = new TreePath(root);
						cellPropertyTree.collapsePath(rootPath);
						// A state root is collapsed first and the new node goes at the end.
						model.insertNodeInto(new DefaultMutableTreeNode(value), root, root.getChildCount());
						model.nodeChanged(root);
					} else if (obj instanceof TransitionInstance) {
						// Child 0 of an instance root is the properties group made by buildTree.
						DefaultMutableTreeNode currentChild = (DefaultMutableTreeNode) root.getChildAt(0);
						model.insertNodeInto(new DefaultMutableTreeNode(value), currentChild, currentChild.getChildCount());
						model.nodeChanged(currentChild);
					}
				}
			}
		}

		void addSemanticProperties(TreePath[] paths) {
			for (int i = 0; i < paths.length; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
				Object obj = node.getUserObject();
				if (obj instanceof SemanticProperty) {
					addSemanticPropertyNode(obj);
				}
			}
		}

		/**
		 * Detaches the editing panel from the property and removes its node; any failure, such as
		 * a node that holds no property, is ignored.
		 */
		void removeSemanticPropertyNode(DefaultMutableTreeNode node) {
			try {
				SemanticProperty prop = (SemanticProperty) node.getUserObject();
				prop.removePropertyChangeListener((PropertyChangeListener) listener);
				((DefaultTreeModel) cellPropertyTree.getModel()).removeNodeFromParent(node);
			} catch (Exception e) {
			}
		}

		/**
		 * Creates the instance in the model from the cell's name, state and transition and the
		 * chosen next state, then replaces the blank panel with a label naming the next state over
		 * the new tree. Does nothing if the cell already has a tree.
		 */
		private void createTransitionInstance(State nextState) {
			if (cellPropertyTree == null) {
				TransitionInstance instance = flexibleStateModel.addTransitionInstance(getName(), cellState, nextState, cellTransition);
				cellPropertyTree = buildTree(instance);
				JScrollPane scrPn = new JScrollPane(cellPropertyTree);
				scrPn.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				cellPropertyTree.addMouseListener((MouseListener) listener);

				nextStateLabel.setData(NEXT_STATE, nextState);
				overridePropOfLabel.setData(OVERRIDE_PROPERTY_OF, instance);

				treePn.removeMouseListener((MouseListener) listener);
				treePn.add(nextStateLabel, BorderLayout.NORTH);
				treePn.add(scrPn, BorderLayout.CENTER);
				treePn.revalidate();
				treePn.repaint();

				cellTransInstance = instance;

				// The cell stays highlighted as the active one.
				setStatus(true);
			}
		}

		/**
		 * Fills the cell for an instance loaded with the model, wiring the same pieces as
		 * createTransitionInstance without asking the model to create anything.
		 */
		private void contructTransitionInstance(TransitionInstance ti) {
			cellPropertyTree = buildTree(ti);
			JScrollPane scrPn = new JScrollPane(cellPropertyTree);
			scrPn.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			cellPropertyTree.addMouseListener(this);
			cellPropertyTree.addMouseListener((MouseListener) listener);

			nextStateLabel.setData(NEXT_STATE, ti.getNextState());
			overridePropOfLabel.setData(OVERRIDE_PROPERTY_OF, ti);

			treePn.removeMouseListener((MouseListener) listener);
			treePn.add(nextStateLabel, BorderLayout.NORTH);
			treePn.add(scrPn, BorderLayout.CENTER);
			treePn.revalidate();
			treePn.repaint();

			cellTransInstance = ti;
		}

		/**
		 * Removes the instance from the model and returns the cell to its blank, clickable form,
		 * still highlighted.
		 */
		private void removeTransitionInstance() {
			if (cellTransInstance != null) {
				flexibleStateModel.removeTransitionInstance(cellTransInstance);
				cleanupCellPropertyTree();
				treePn.removeAll();
				treePn.repaint();
				treePn.addMouseListener((MouseListener) listener);
				cellPropertyTree = null;
				cellTransInstance = null;
				setStatus(true);
			}
		}

		/**
		 * Unhooks the cell's tree before the cell is dropped or emptied: property listeners on
		 * root children, then the model and both mouse listeners.
		 */
		void cleanupCellPropertyTree() {
			if (cellPropertyTree != null) {
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) cellPropertyTree.getModel().getRoot();
				for (int i = 0; i < root.getChildCount(); i++) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
					removeSemanticPropertyNode(node);
				}
				cellPropertyTree.setModel(null);
				cellPropertyTree.removeMouseListener((MouseListener) listener);
				cellPropertyTree.removeMouseListener(this);
			}
		}
	}

	/**
	 * Header square for one transition; selecting it highlights it and selects the transition in
	 * the FSM tree.
	 */
	class Column extends JPanel {
		private Transition colObject;
		private JLabel label;
		private boolean selected;

		Column(Transition colObject) {
			super(new BorderLayout());
			this.colObject = colObject;
			setMinimumSize(HEADER_DIMENSION);
			setPreferredSize(HEADER_DIMENSION);

			label = new JLabel(this.colObject.getName());
			label.setHorizontalAlignment(JLabel.CENTER);
			label.setBackground(Color.BLUE);
			add(label, BorderLayout.CENTER);
			setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1));
			setOpaque(true);
		}

		void transitionNameChanged() {
			label.setText(colObject.getName());
			repaint();
		}

		boolean isColumnSelected() {
			return selected;
		}

		void setSelected(boolean b) {
			selected = b;
			if (selected) {
				setBackground(ACTIVE_BG_COLOR);
				selectFSMTreeNode(colObject);
			} else {
				setBackground(getParent().getBackground());
			}
		}

		/**
		 * Columns are matched by transition name, not identity.
		 */
		boolean isSameName(Column other) {
			return getName().equals(other.getName());
		}

		public String getName() {
			return colObject.getName();
		}
	}

	/**
	 * The grid: rows is a Vector of rows, each a Vector of panels. Row 0 is the header, with the
	 * 'States' label at index 0 and one Column per transition after it; each later row holds the
	 * state Cell at index 0 and one transition-instance Cell per column. A panel's grid-bag
	 * position is its column and row index here, and activeCell is the one highlighted cell.
	 */
	class EditingPanel extends JPanel implements MouseListener, PropertyChangeListener {
		private JMenu createInstanceMenu;
		private JMenuItem selectStateItem;
		private JPopupMenu cellPopupMenu;
		private JPanel innerPn;
		private GridBagLayout gbl;
		private GridBagConstraints constraint;
		//rows contains EditingPanel's cell instances
		private Vector rows;
		private Cell activeCell;
		private Insets cellSpaces = new Insets(2, 2, 0, 0);

		EditingPanel() {
			super(new BorderLayout());
			setBackground(Color.WHITE);

			innerPn = new JPanel();

			rows = new Vector();
			JLabel colLabel = new JLabel("States");
			colLabel.setOpaque(true);
			colLabel.setHorizontalAlignment(JLabel.CENTER);
			JPanel rowLabelPn = new JPanel(new BorderLayout());
			rowLabelPn.setOpaque(true);
			rowLabelPn.setMinimumSize(HEADER_DIMENSION);
			rowLabelPn.setPreferredSize(HEADER_DIMENSION);
			rowLabelPn.add(colLabel, BorderLayout.CENTER);
			rowLabelPn.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1));

			gbl = new GridBagLayout();
			innerPn.setLayout(gbl);

			constraint = new GridBagConstraints();
			constraint.anchor = GridBagConstraints.NORTHWEST;
			constraint.fill = GridBagConstraints.HORIZONTAL;
			constraint.insets = cellSpaces;
			//rowLabel
			makeConst(constraint, 0, rows.size(), 1, 1, 1d, 1d, 0, 0);
			gbl.setConstraints(rowLabelPn, constraint);
			innerPn.add(rowLabelPn);
			add(innerPn, BorderLayout.NORTH);
			//create mapping
			Vector rowLabels = new Vector();
			rowLabels.add(0, rowLabelPn);
			rows.add(0, rowLabels);
			// for populate pop-up menu for creating transition-instance
			selectStateItem = new JMenuItem("Select Next State");
			createInstanceMenu = new JMenu("Create Instance");
			createInstanceMenu.add(selectStateItem);
			// cellPopupMenu
			cellPopupMenu = new JPopupMenu();
			cellPopupMenu.add(createInstanceMenu);
		}

		private void makeConst(GridBagConstraints constraint, int gx, int gy, int gw, int gh, double wx, double wy, int ix, int iy) {
			constraint.gridx = gx;
			constraint.gridy = gy;
			constraint.gridwidth = gw;
			constraint.gridheight = gh;
			constraint.weightx = wx;
			constraint.weighty = wy;
			constraint.ipadx = ix;
			constraint.ipady = iy;
		}

		/**
		 * Re-applies grid positions from the rows structure so each panel's constraints match its
		 * indexes, e.g. after a row or column was removed.
		 */
		private void reLayoutInnerPn() {
			int rowCount = rows.size();
			int colCount = ((Vector) rows.get(0)).size();
			constraint.anchor = GridBagConstraints.NORTH;
			constraint.fill = GridBagConstraints.BOTH;
			constraint.insets = cellSpaces;
			//rebuild innerPn
			for (int row = 0; row < rowCount; row++) {
				Vector cols = (Vector) rows.get(row);
				for (int col = 0; col < colCount; col++) {
					JPanel cell = (JPanel) cols.get(col);
					makeConst(constraint,col, row, 1, 1, 1.0d, 1.0d, 0, 0);
					gbl.setConstraints(cell, constraint);
				}
			}
		}

		/**
		 * Empties the grid to its header: each column from the right is selected and removed, then
		 * each state row from the bottom, then the Create Instance menu is reset.
		 */
		void cleanup() {
			//clean up columns 
			Vector cols = (Vector) rows.get(0);
			int colCount = cols.size();
			if (colCount > 1) {
				for (int col = colCount - 1; col > 0; col--) {
					((Column) cols.get(col)).setSelected(true);
					removeTransition();
				}
			}
			//clean up rows
			int rowCount = rows.size();
			if (rowCount > 1) {
				for (int row = rowCount - 1; row > 0; row--) {
					Vector items = (Vector) rows.get(row);
					Cell stateCell = (Cell) items.get(0);
					removeState(stateCell.cellState);
				}
			}
			createInstanceMenu.removeAll();
			createInstanceMenu.add(selectStateItem);
		}

		/**
		 * Rebuilds the Create Instance menu with one item per state row; choosing one makes a
		 * transition instance in the active cell with that state as next state.
		 */
		void constructCreateInstanceMenu() {
			createInstanceMenu.removeAll();
			createInstanceMenu.add(selectStateItem);
			for (int row = 1; row < rows.size(); row++) {
				Vector cols = (Vector) rows.get(row);
				Cell stateCell = (Cell) cols.get(0);
				final State stateObject = stateCell.cellState;
				JMenuItem item = new JMenuItem(stateObject.toString());
				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ev) {
						if (activeCell != null) {
							activeCell.createTransitionInstance(stateObject);
						} else {
							JOptionPane.showMessageDialog(FlexibleStateModelEditor_v2.this, "activeCell is null");
						}
					}
				});
				createInstanceMenu.add(item);
			}
		}

		/**
		 * Appends a row: the state cell in column 0 plus one empty transition-instance cell per
		 * existing column. With two transition columns and two state rows, the new state becomes
		 * row 3 with cells at columns 0, 1 and 2.
		 */
		void addState(State stateObject) {
			stateObject.addPropertyChangeListener(this);
			reLayoutInnerPn();
			//first column
			int row = rows.size();
			int col = ((Vector) rows.get(0)).size();
			Cell stateCell = new Cell(STATE_CELL, stateObject, null, null, this);
			constraint.anchor = GridBagConstraints.NORTH;
			constraint.fill = GridBagConstraints.BOTH;
			constraint.insets = cellSpaces;
			makeConst(constraint, 0, row, 1, 1, 1d, 1d, 0, 0);
			gbl.setConstraints(stateCell, constraint);
			innerPn.add(stateCell);
			//create mapping
			Vector cols = new Vector();
			cols.add(0, stateCell);
			for (int i = 1; i < col; i++) {
				Transition trans = getTransitionAt(i);
				Cell transCell = new Cell(TRANSITION_INSTANCE_CELL, stateObject, trans, null, this);
				makeConst(constraint, i, row, 1, 1, 1d, 1d, 0, 0);
				gbl.setConstraints(transCell, constraint);
				innerPn.add(transCell);
				cols.add(i, transCell);
			}
			rows.add(row, cols);

			innerPn.invalidate();
			revalidate();
			repaint();
		}
		
		/**
		 * Finds the row by state name, cleans up and removes each of its cells, then drops the row
		 * and clears the active cell; an unknown state changes nothing.
		 */
		void removeState(State state) {
			state.removePropertyChangeListener(this);
			int row = -1;
			for (int i = 1; i < rows.size(); i++) {
				Vector cols = (Vector) rows.get(i);
				Cell cell = (Cell) cols.get(0);
				//find the row of the state
				if (cell.cellState.getName().equals(state.getName())) {
					row = i;
					break;
				}
			}
			//remove the row now
			if (row > 0) {
				Vector cols = (Vector) rows.get(row);
				for (int i = 0; i < cols.size(); i++) {
					//cleanup subcomponents of the row
					Cell cell = (Cell) cols.get(i);
					cell.cleanupCellPropertyTree();
					//remove the cell from gridbag layout
					innerPn.remove(cell);
				}

				//update rows, rebuild the innerPn
				rows.remove(row);
				activeCell = null;
				innerPn.invalidate();
				invalidate();
				revalidate();
				repaint();
			}
		}

		/**
		 * Appends a header Column at the next index and an empty transition-instance cell for that
		 * column in every state row, then listens for the transition's renames.
		 */
		void addTransition(Transition trans) {
			reLayoutInnerPn();
			//first row
			Vector cols = (Vector) rows.get(0);
			int col = cols.size();
			Column tColumn = new Column(trans);
			tColumn.addMouseListener(this);
			constraint.fill = GridBagConstraints.HORIZONTAL;
			makeConst(constraint, col, 0, 1, 1, 1.0d, 1.0d, 0, 0);
			gbl.setConstraints(tColumn, constraint);
			innerPn.add(tColumn);
			cols.add(col, tColumn);

			for (int row = 1; row < rows.size(); row++) {
				cols = (Vector) rows.get(row);
				State state = ((Cell) cols.get(0)).cellState;
				Cell trCell = new Cell(TRANSITION_INSTANCE_CELL, state, trans, null, this);
				makeConst(constraint, col, row, 1, 1, 1.0d, 1.0d, 0, 0);
				gbl.setConstraints(trCell, constraint);
				innerPn.add(trCell);
				cols.add(col, trCell);
			}
			trans.addPropertyChangeListener(this);
			innerPn.invalidate();
			revalidate();
			repaint();
		}

		Transition getFirstSelectedTransition() {
			Transition selectedTransition = null;
			Vector cols = (Vector) rows.get(0);
			for (int i = 1; i < cols.size(); i++) {
				Column column = (Column) cols.get(i);
				if (column.isColumnSelected()) {
					selectedTransition = column.colObject;
					break;
				}
			}
			return selectedTransition;
		}

		/**
		 * Removes the first selected column from every row, cleaning up its cells; a column must
		 * be selected first, as cleanup and the remove button arrange.
		 */
		void removeTransition() {
			int col = -1;
			Vector cols = (Vector) rows.get(0);
			for (int i = 1; i < cols.size(); i++) {
				Column column = (Column) cols.get(i);
				if (column.isColumnSelected()) {
					col = i;
					column.colObject.removePropertyChangeListener(this);
					break;
				}
			}
			// Panels leave the container from the bottom row up, then the column index is removed
			// from every row so later columns shift left by one.
			for (int i = rows.size() - 1; i >= 0; i--) {
				Vector cells = (Vector) rows.get(i);
				JPanel cell = (JPanel) cells.get(col);
				if (cell instanceof Cell) {
					((Cell) cell).cleanupCellPropertyTree();
				}
				innerPn.remove(cell);
			}
			for (int i = 0; i < rows.size(); i++) {
				Vector cells = (Vector) rows.get(i);
				cells.remove(col);
			}
			innerPn.invalidate();
			invalidate();
			revalidate();
			repaint();
		}

		void addSemanticPropertyToCell(SemanticProperty prop) {
			if (activeCell != null) {
				activeCell.addSemanticPropertyNode(prop);
			}
		}

		private Transition getTransitionAt(int col) {
			Vector cols = (Vector) rows.get(0);
			Column colPn = (Column) cols.get(col);
			return colPn.colObject;
		}

		private State getStateForRowContainingCell(Cell cell) {
			return cell.cellState;
		}

		/**
		 * Searches the state rows, row 0 skipped, for the first cell with the given name key.
		 */
		private Cell findCellByCellName(String name) {
			Cell foundCell = null;
			for (int i = 1; i < rows.size(); i++) {
				Vector cols = (Vector) rows.get(i);
				for (int j = 0; j < cols.size(); j++) {
					Cell cell = (Cell) cols.get(j);
					if (cell.getName().equals(name)) {
						foundCell = cell;
						break;
					}
				}
				if (foundCell != null) {
					break;
				}
			}
			return foundCell;
		}

		private Cell findStateCellByState(State state) {
			Cell stateCell = null;
			for (int i = 1; i < rows.size(); i++) {
				Vector cols = (Vector) rows.get(i);
				Cell firstCell = (Cell) cols.get(0);
				if (firstCell.cellState.equals(state)) {
					stateCell = firstCell;
					break;
				}
			}
			return stateCell;
		}

		/**
		 * Highlights the cell with that name and dims every other cell, selects the matching state
		 * or transition in the FSM tree, and clears any selected column. A name with no cell
		 * leaves no active cell and is logged.
		 */
		private void setActiveCell(String cellName) {
			activeCell = null;
			for (int i = 1; i < rows.size(); i++) {
				Vector cols = (Vector) rows.get(i);
				for (int j = 0; j < cols.size(); j++) {
					Cell cell = (Cell) cols.get(j);
					if (cell.getName().equals(cellName)) {
						activeCell = cell;
						activeCell.setStatus(true);
					} else {
						cell.setStatus(false);
					}
				}
			}
			repaint();
			if (activeCell != null) {
				if (activeCell.cellType == STATE_CELL) {
					selectFSMTreeNode(activeCell.cellState);
				} else if (activeCell.cellType == TRANSITION_INSTANCE_CELL && activeCell.cellTransition != null) {
					selectFSMTreeNode(activeCell.cellTransition);
				}
			} else {
				EventLog.Write("EditingPanel setActiveCell PROBLEM WITH " + cellName);
			}
			clearActiveColumn();
		}

		private void clearActiveCell() {
			if (activeCell != null) {
				activeCell.setStatus(false);
				activeCell = null;
			}
		}

		/**
		 * Selects the column with the same transition name, deselects the others and clears the
		 * active cell, so choosing a column drops the cell selection.
		 */
		private void setActiveColumn(Column column) {
			Vector cols = (Vector) rows.get(0);
			for (int i = 1; i < cols.size(); i++) {
				Column txColumn = (Column) cols.get(i);
				txColumn.setSelected((txColumn.isSameName(column) ? true : false));
			}
			clearActiveCell();
		}

		private void clearActiveColumn() {
			Vector cols = (Vector) rows.get(0);
			for (int i = 1; i < cols.size(); i++) {
				Column txColumn = (Column) cols.get(i);
				txColumn.setSelected(false);
			}
		}

		/**
		 * Returns the active cell if there is one, else the first selected column, else null.
		 */
		Object getSelectedTarget() {
			JPanel selectedCell = null;
			if (activeCell == null) {
				Vector cols = (Vector) rows.get(0);
				for (int i = 1; i < cols.size(); i++) {
					Column txColumn = (Column) cols.get(i);
					if (txColumn.selected == true) {
						selectedCell = txColumn;
						return txColumn;
					}
				}
			} else {
				selectedCell = activeCell;
			}
			return selectedCell;
		}

		public void mousePressed(MouseEvent evt) {
			if (evt.getSource().equals(innerPn)) {
			}
		}

		public void mouseReleased(MouseEvent evt) {
			if (evt.getSource().equals(innerPn)) {
			}
		}

		public void mouseEntered(MouseEvent evt) {
			if (evt.getSource().equals(innerPn)) {
			}
		}

		public void mouseExited(MouseEvent evt) {
			if (evt.getSource().equals(innerPn)) {
			}
		}

		/**
		 * A Column click selects it; a cell tree click activates its owner cell; a click on a
		 * blank cell panel activates the cell two parents up and, on right-click, shows Create
		 * Instance.
		 */
		public void mouseClicked(MouseEvent evt) {
			Object src = evt.getSource();
			if (src instanceof Column) {
				setActiveColumn((Column) src);
			} else if (src instanceof CellPropertyTree) {
				setActiveCell(((CellPropertyTree) src).ownerCell.getName());
			} else if (src instanceof JPanel) {
				if (!src.equals(innerPn)) {
					// The blank tree panel sits in holderPn inside the Cell, hence the two
					// getParent calls.
					Container cell = ((JPanel) src).getParent().getParent();
					if (cell instanceof Cell) {
						setActiveCell(((Cell) cell).getName());
					}
					if (SwingUtilities.isRightMouseButton(evt)) {
						constructCreateInstanceMenu();
						cellPopupMenu.show((JPanel) src, evt.getX(), evt.getY());
					}
				}
			}
		}

		public void treeCollapsed(TreeExpansionEvent evt) {
			Object obj = evt.getSource();
			TreePath path = evt.getPath();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			if (path != null && path.getPathCount() == 1) {
			}
		}

		public void treeExpanded(TreeExpansionEvent evt) {
			Object obj = evt.getSource();
			TreePath path = evt.getPath();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			if (path != null && path.getPathCount() == 1) {
			}
		}

		/**
		 * Reports whether any transition name repeats among the header columns.
		 */
		private boolean hasDuplicatedTransitionName() {
			boolean b = false;
			ArrayList aryList = new ArrayList();
			Vector cols = (Vector) rows.get(0);
			for (int i = 1; i < cols.size(); i++) {
				Column column = (Column) cols.get(i);
				if (aryList.contains(column.colObject.getName())) {
					b = true;
					break;
				} else {
					aryList.add(column.colObject.getName());
				}
			}
			return b;
		}

		private boolean hasDuplicatedStateName() {
			boolean b = false;
			ArrayList aryList = new ArrayList();
			for (int i = 1; i < rows.size(); i++) {
				Vector cols = (Vector) rows.get(i);
				Cell cell = (Cell) cols.get(0);
				if (aryList.contains(cell.cellState.getName())) {
					b = true;
					break;
				} else {
					aryList.add(cell.cellState.getName());
				}
			}
			return b;
		}

		/**
		 * Handles name changes of states, transitions and properties. A rename that duplicates
		 * another state or transition name is rejected and set back, with this listener removed
		 * meanwhile so restoring the old name does not run the check again. Otherwise the affected
		 * cells and column header refresh.
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			if ("name".equals(evt.getPropertyName())) {
				if (evt.getSource() instanceof State) {
					State state = (State) evt.getSource();
					if(hasDuplicatedStateName()){
						JOptionPane.showMessageDialog(this, "Duplicated State Names: "+evt.getNewValue(), "State Name Changed", JOptionPane.ERROR_MESSAGE);
						state.removePropertyChangeListener(this);
						state.setName(evt.getOldValue().toString());
						state.addPropertyChangeListener(this);
						return;
					}
					for (int i = 1; i < rows.size(); i++) {
						Vector cols = (Vector) rows.get(i);
						for (int j = 0; j < cols.size(); j++) {
							Cell cell = (Cell) cols.get(j);
							cell.stateNameChanged(evt.getOldValue().toString(), evt.getNewValue().toString());
						}
					}
				} else if (evt.getSource() instanceof Transition) {
					Transition trans = (Transition) evt.getSource();
					if(hasDuplicatedTransitionName()){
						JOptionPane.showMessageDialog(this, "Duplicated Transition Names: "+evt.getNewValue(), "Transition Name Changed", JOptionPane.ERROR_MESSAGE);
						trans.removePropertyChangeListener(this);
						trans.setName(evt.getOldValue().toString());
						trans.addPropertyChangeListener(this);
						return;
					}
					Vector cols = (Vector) rows.get(0);
					for (int i = 1; i < cols.size(); i++) {
						Column column = (Column) cols.get(i);
						if (trans.equals(column.colObject)) {
							column.transitionNameChanged();
							break;
						}
					}
					for (int i = 1; i < rows.size(); i++) {
						cols = (Vector) rows.get(i);
						//skip first column
						for (int j = 1; j < cols.size(); j++) {
							Cell cell = (Cell) cols.get(j);
							cell.transitionNameChanged(evt.getOldValue().toString(), evt.getNewValue().toString());
						}
					}
				} else if (evt.getSource() instanceof SemanticProperty) {
					for (int i = 1; i < rows.size(); i++) {
						Vector cols = (Vector) rows.get(i);
						for (int j = 0; j < cols.size(); j++) {
							Cell cell = (Cell) cols.get(j);
							cell.semanticPropertyNameChanged(evt.getOldValue().toString(), evt.getNewValue().toString());
						}
					}
				}
			}
		}

		/**
		 * Places each stored instance in the cell named by its current state and transition; an
		 * instance whose cell cannot be found or built is logged and the rest still placed.
		 */
		private void populateTransitionInstanceCells(Vector transitionInstances) {
			for (int i = 0; i < transitionInstances.size(); i++) {
				try {
					TransitionInstance ti = (TransitionInstance) transitionInstances.get(i);
					State currentState = ti.getCurrentState();
					State nextState = ti.getNextState();
					Transition currentTransition = ti.getCurrentTransition();
					// Builds the same 'state-transition' key that Cell.getName returns.
					Cell transCell = findCellByCellName(currentState.toString() + "-" + currentTransition.getName());
					transCell.contructTransitionInstance(ti);
				} catch (Exception e) {
					EventLog.dispatchException(e, this, "populateTransitionInstanceCells()");
				}
			}
		}

		/**
		 * True when any grid owner has a property whose key is among the set's property keys.
		 */
		private boolean isPropertySetInUsed(SemanticPropertySet ps) {
			boolean b = false;
			long[] keys = ps.getSemanticPropertyKeys();
			for (int i = 1; i < rows.size(); i++) {
				Vector cols = (Vector) rows.get(i);
				for (int j = 0; j < cols.size(); j++) {
					Cell cell = (Cell) cols.get(j);
					if (cell.getSemPropOverrideOwner() != null) {
						for (int k = 0; k < keys.length; k++) {
							if (cell.getSemPropOverrideOwner().findSemanticPropertyByKey(keys[k]) != null) {
								b = true;
								break;
							}
						}
					}
				}
				if (b == true) {
					break;
				}
			}
			return b;
		}
		
		/**
		 * Parses and checks the new size: a parse failure or a value above 500 resets to 140 by
		 * 100, shows a message and returns false. Otherwise the shared dimensions are rebuilt,
		 * e.g. 200 and 150 give a 200x20 header, 200x150 cells and 600x450 editing cells, and
		 * every panel gets them.
		 */
		private boolean setCellDimension(String widthStr, String heightStr){
			try{
				CELL_W = Integer.parseInt(widthStr);
				CELL_H = Integer.parseInt(heightStr);
			}catch(Exception e){
				CELL_W = 140;
				CELL_H = 100;
				JOptionPane.showMessageDialog(this, "Invalid values ("+widthStr+", "+heightStr+".)");
				return false;
			}
			if(CELL_W>MAX_W || CELL_H>MAX_H){
				CELL_W = 140;
				CELL_H = 100;
				JOptionPane.showMessageDialog(this, "Values exceed limits ("+widthStr+", "+heightStr+".)");
				return false;
			}
			HEADER_DIMENSION = new Dimension(CELL_W, HEADER_H);
			NORMAL_DIMENSION = new Dimension(CELL_W, CELL_H);
			EDITING_DIMENSION = new Dimension(3*CELL_W, 3*CELL_H);
			// Row 0 panels take the header size, all others the normal size.
			for(int i=0; i<rows.size(); i++){
				Vector row = (Vector)rows.get(i);
				for(int j=0; j<row.size(); j++){
					JPanel cell = (JPanel)row.get(j);
					if(i == 0){
						cell.setPreferredSize(HEADER_DIMENSION);
						cell.setMinimumSize(HEADER_DIMENSION);
					}else{
						cell.setPreferredSize(NORMAL_DIMENSION);
						cell.setMinimumSize(NORMAL_DIMENSION);
					}
				}
			}
			innerPn.invalidate();
			editingPn.invalidate();
			invalidate();
			editFrame.repaint();
			
			return true;
		}
	}

	/**
	 * Right-click on the FSM tree selects the node; only a SemanticPropertySet node gets a menu,
	 * offering Remove, and an empty menu is not shown.
	 */
	class TreeMouseAdapter extends MouseAdapter {
		public void mouseClicked(MouseEvent event) {
			if (SwingUtilities.isRightMouseButton(event)) {
				TreePath path = fsmTree.getPathForLocation(event.getX(), event.getY());
				if (path != null) {
					fsmTree.setSelectionPath(path);
					treePopupMenu.removeAll();
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
					if (!(node.getUserObject() instanceof SemanticProperty)) {
						if (node.getUserObject() instanceof SemanticPropertySet) {
							treePopupMenu.add(removePropSetItem);
						}
					}
					if (treePopupMenu.getComponentCount() > 0) {
						treePopupMenu.show(fsmTree, event.getX(), event.getY());
					}
				}
			}
		}
	}

	/**
	 * FSM tree node that listens to its user object's property changes, when that object is an
	 * AbstractClient, and refreshes its own label on a name change.
	 */
	class FSMTreeNode extends DefaultMutableTreeNode implements PropertyChangeListener {
		FSMTreeNode(Object obj) {
			super();
			setUserObject(obj);
		}

		public void propertyChange(PropertyChangeEvent evt) {
			String prop = evt.getPropertyName();
			if ("name".equals(prop)) {
				try {
					if (fsmTree.getModel() != null) {
						((DefaultTreeModel) fsmTree.getModel()).nodeChanged(this);
					}
				} catch (Exception e) {
					EventLog.dispatchException(e, this, "propertyChange()");
				}
			}
		}

		/**
		 * Inserts through the tree model between a collapse and an expand of this node, so the
		 * tree shows the new child, and returns the new node.
		 */
		public FSMTreeNode addChildNode(Object obj) {
			fsmTree.collapsePath(new TreePath(this));
			int childCount = super.getChildCount();
			FSMTreeNode child = new FSMTreeNode(obj);
			((DefaultTreeModel) fsmTree.getModel()).insertNodeInto(child, this, childCount);
			//fires event TreeModelEvent.treeNodesChanged
			((DefaultTreeModel) fsmTree.getModel()).nodeChanged(this);
			fsmTree.expandPath(new TreePath(this));
			return child;
		}

		/**
		 * Removes the first child whose State, Transition or SemanticPropertySet equals obj; other
		 * child kinds never match.
		 */
		public void removeChildNode(Object obj) {
			int childCount = getChildCount();
			FSMTreeNode parent = this;
			for (int i = 0; i < childCount; i++) {
				FSMTreeNode child = (FSMTreeNode) parent.getChildAt(i);
				boolean b = false;
				Object childObj = child.getUserObject();
				if (childObj instanceof State) {
					b = ((State)childObj).equals(obj);
				} else if (childObj instanceof Transition) {
					b = ((Transition)childObj).equals(obj);
				} else if (childObj instanceof SemanticPropertySet) {
					b = ((SemanticPropertySet)childObj).equals(obj);
				}
				if (b) {
					Object child_obj = child.getUserObject();
					if (child_obj instanceof AbstractClient) {
						AbstractClient client = (AbstractClient) child_obj;
						if (client != null) {
							client.removePropertyChangeListener(parent);
						}
					}
					((DefaultTreeModel) fsmTree.getModel()).removeNodeFromParent(child);
					break;
				}
			}
		}

		/**
		 * Moves the change listener from the old user object to the new one, so a node follows
		 * only its current client.
		 */
		public void setUserObject(Object obj) {
			Object preObj = getUserObject();
			if (preObj instanceof AbstractClient) {
				AbstractClient client = (AbstractClient) preObj;
				if (client != null) {
					client.removePropertyChangeListener(this);
				}
			}
			super.setUserObject(obj);
			Object aftObj = getUserObject();
			if (aftObj instanceof AbstractClient) {
				AbstractClient client = (AbstractClient) aftObj;
				if (client != null) {
					client.addPropertyChangeListener(this);
				}
			}
		}

		/**
		 * For the model root, inserts the three category nodes at their fixed indexes and fills
		 * each; for a category name string, fills that category from the model held by the root:
		 * sets with their properties, states, or transitions.
		 */
		private void populateNode(Object obj) {
			if (obj instanceof FlexibleStateModel) {
				FSMTreeNode semanticPropertySets = new FSMTreeNode(SEMANTIC_PROPERTY_SETS);
				FSMTreeNode states = new FSMTreeNode(STATES);
				FSMTreeNode transitions = new FSMTreeNode(TRANSITIONS);
				((DefaultTreeModel) fsmTree.getModel()).insertNodeInto(semanticPropertySets, this, SEMANTIC_PROPERTY_SET_INDEX);
				((DefaultTreeModel) fsmTree.getModel()).insertNodeInto(states, this, STATE_INDEX);
				((DefaultTreeModel) fsmTree.getModel()).insertNodeInto(transitions, this, TRANSITION_INDEX);
				((DefaultTreeModel) fsmTree.getModel()).nodeChanged(this);
				populateNode(SEMANTIC_PROPERTY_SETS);
				populateNode(STATES);
				populateNode(TRANSITIONS);
			} else if (obj instanceof String) {
				// The model is read from the root, so the root must already hold it, as the model
				// case of populateNode ensures.
				FSMTreeNode root = (FSMTreeNode) ((DefaultTreeModel) fsmTree.getModel()).getRoot();
				FlexibleStateModel flexibleStateModel = (FlexibleStateModel) root.getUserObject();
				if (obj.toString().equals(SEMANTIC_PROPERTY_SETS)) {
					FSMTreeNode node = (FSMTreeNode)root.getChildAt(0);
					Vector allSemPropertySets = flexibleStateModel.getSemanticPropertySets();
					if (allSemPropertySets.size() > 0) {
						for (int i = 0; i < allSemPropertySets.size(); i++) {
							SemanticPropertySet ps = (SemanticPropertySet) allSemPropertySets.get(i);
							FSMTreeNode psnode = new FSMTreeNode(ps);
							psnode.setAllowsChildren(true);
							((DefaultTreeModel) fsmTree.getModel()).insertNodeInto(psnode, node, i);
							Vector allSemProperties = ps.getSemanticProperties();
							for (int j = 0; j < allSemProperties.size(); j++) {
								SemanticProperty prop = (SemanticProperty) allSemProperties.get(j);
								FSMTreeNode propnode = new FSMTreeNode(prop);
								((DefaultTreeModel) fsmTree.getModel()).insertNodeInto(propnode, psnode, j);
							}
						}
						((DefaultTreeModel) fsmTree.getModel()).nodeChanged(node);
					}
				} else if (obj.toString().equals(STATES)) {
					FSMTreeNode node = (FSMTreeNode)root.getChildAt(1);
					node.setAllowsChildren(true);
					Vector states = flexibleStateModel.getStates();
					if (states != null) {
						for(int i=0; i<states.size(); i++){
							FSMTreeNode childNode = new FSMTreeNode(states.get(i));
							((DefaultTreeModel) fsmTree.getModel()).insertNodeInto(childNode, node, i);
						}
						((DefaultTreeModel) fsmTree.getModel()).nodeChanged(node);
					}
				} else if (obj.toString().equals(TRANSITIONS)) {
					FSMTreeNode node = (FSMTreeNode)root.getChildAt(2);
					node.setAllowsChildren(true);
					Vector transitions = flexibleStateModel.getTransitions();
					if (transitions != null) {
						for(int i=0; i<transitions.size(); i++){
							FSMTreeNode childNode = new FSMTreeNode(transitions.get(i));
							((DefaultTreeModel) fsmTree.getModel()).insertNodeInto(childNode, node, i);
						}
						((DefaultTreeModel) fsmTree.getModel()).nodeChanged(node);
					}
				}
			}
		}

		/**
		 * Shows the name of a model, set, state or transition; other objects use the default node
		 * text.
		 */
		public String toString() {
			String str = super.toString();
			Object obj = getUserObject();
			if (obj == null) {
				return "Null User Object";
			}
			if (obj instanceof FlexibleStateModel) {
				str = ((FlexibleStateModel) obj).getName();
			} else if (obj instanceof SemanticPropertySet) {
				str = ((SemanticPropertySet) obj).getName();
			} else if (obj instanceof State) {
				str = ((State) obj).getName();
			} else if (obj instanceof Transition) {
				str = ((Transition) obj).getName();
			}
			return str;
		}
	}

	/**
	 * Picks icons by user object type and adds child counts to the category labels, e.g. 'States
	 * (4)'.
	 */
	class FSMTreeCellRenderer extends DefaultTreeCellRenderer {

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			Component comp = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			Object obj = null;
			if (value instanceof FSMTreeNode) {
				obj = ((FSMTreeNode) value).getUserObject();
			}
			Icon icon = null;
			if (obj instanceof FlexibleStateModel) {
				icon = IconFactory.getDefaultImage(FlexibleStateModel.class);
			} else if (obj instanceof SemanticPropertySet) {
				icon = IconFactory.getDefaultImage(SemanticPropertySet.class);
			} else if (obj instanceof SemanticProperty) {
				icon = IconFactory.getDefaultImage(SemanticProperty.class);
			} else if (obj instanceof State) {
				icon = IconFactory.getDefaultImage(State.class);
			} else if (obj instanceof Transition) {
				icon = IconFactory.getDefaultImage(Transition.class);
			} else if (obj instanceof String) {
				// Category nodes hold plain strings; the count shown is that category node's child
				// count.
				String text = getText();
				FSMTreeNode root = (FSMTreeNode) tree.getModel().getRoot();
				if(obj.toString().equals(STATES)){
					FSMTreeNode node = (FSMTreeNode)root.getChildAt(STATE_INDEX);
					setText(text+" ("+node.getChildCount()+")");
				}else if(obj.toString().equals(TRANSITIONS)){
					FSMTreeNode node = (FSMTreeNode)root.getChildAt(TRANSITION_INDEX);
					setText(text+" ("+node.getChildCount()+")");
				}else if (obj.toString().equals(SEMANTIC_PROPERTY_SETS)) {
					icon = IconFactory.getFolderImage(SemanticPropertySet.class);
					FSMTreeNode node = (FSMTreeNode)root.getChildAt(SEMANTIC_PROPERTY_SET_INDEX);
					setText(text+" ("+node.getChildCount()+")");
				}
			}
			if (icon != null) {
				setIcon(icon);
			}
			return comp;
		}
	}
	/**
	 * Card panel holding one tree panel per open model, keyed by model name. When the frame's
	 * editor tabs switch to a FlexibleStateModelEditor_v2, it shows that editor's card.
	 */
	static class StackPanel extends javax.swing.JPanel implements javax.swing.event.ChangeListener{
		StackPanel(){
			super(new CardLayout());
		}
		
		public void stateChanged(javax.swing.event.ChangeEvent evt){
			Object obj = evt.getSource();
			if(obj instanceof JTabbedPane){
				JTabbedPane editorTabbedPane = (JTabbedPane)obj;
				Component selected = editorTabbedPane.getSelectedComponent();
				if(selected != null && selected instanceof FlexibleStateModelEditor_v2){
					FlexibleStateModelEditor_v2 editor = (FlexibleStateModelEditor_v2)selected;
					if(editor != null && editor.flexibleStateModel != null){
						CardLayout cl = (CardLayout)stackPanel.getLayout();
						cl.show(stackPanel, editor.flexibleStateModel.getName());
					}
					// Also shows or hides the frame's right side to match the editor's selected
					// tab.
					editor.repaintEditFrame();
				}
			}	
		}
	}
}
