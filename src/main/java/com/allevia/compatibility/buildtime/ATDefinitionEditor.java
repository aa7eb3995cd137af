/*
 * Provides a Swing editor panel for one application-table definition: a tree of the definition and
 * its dependents at the top, a columns table with a data-type toolbar in the middle, and index and
 * index-column tables in a tab at the bottom. setObject is the hub: it moves object listeners from
 * the old definition (and its parent) to the new one, rebuilds the tree when asked to, and
 * replaces all three table models, which read the shared fields m_object, m_currIndexDef and
 * m_hasData live instead of caching rows. Toolbar actions and drops on the columns table change
 * the definition through these models and then reselect a row, whose selection listener enables or
 * disables the matching buttons. Tree selection and Close are reported to registered listeners as
 * select and edit events, while save, refresh, delete and access-change notifications from the
 * definition call setObject again to redraw.
 */
package com.allevia.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.allevia.client.event.AccessControlEvent;
import com.allevia.client.event.AccessControlListener;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.ATColumnDefinition;
import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATDefinitionFilter;
import com.allevia.compatibility.client.ATIndexColumnInfo;
import com.allevia.compatibility.client.ATIndexDefinition;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.MeasuredValueControl;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.common.utility.ATRowTypeHelper;
import com.allevia.plantops.property.PropertyTableModel;
import com.allevia.plantops.property.util.DescriptorComparator;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Holds one definition at a time in m_object; every table model and handler reads that field
 * directly, so it should be replaced only through setObject, which also keeps the listener
 * registrations on the definition and its parent balanced.
 */
class ATDefinitionEditor extends JPanel implements IEditor, IEditEvent, ISelectEvent, ClientObjectListener, KeyedStatusListener, AccessControlListener { 
	  
	/**
	 * Maps each supported object type's display name to its type code as a Short; filled once by
	 * the static block and read by the Object-column dialog, canDrop and toObjectTypeString, and
	 * cloned rather than changed when application tables are added to a dialog.
	 */
	private static Hashtable objectTypeMap = new Hashtable();
	
	static{
		//build up the objectTypeMap lookup table: ClassDisplayName -> type
		short[] pObjectTypes =	com.allevia.compatibility.client.ATColumnDefinition.SUPPORTED_TYPES;
		
		// If two supported types share a display name, the later one overwrites the earlier entry,
		// so the map can hold fewer entries than SUPPORTED_TYPES.
		for (int i=0; i<pObjectTypes.length; i++) 
			objectTypeMap.put(ClassUtility.getDisplayName(ClassUtility.toClass(pObjectTypes[i])), new Short(pObjectTypes[i]));
	}
			
	/**
	 * The prefixes keep stand-alone and parent definitions apart in the Object-column dialog, so
	 * the same definition name can appear under both without the keys clashing in appTableMap.
	 */
	private final String 	ATROW_PREFIX = "ATRow-StandAlone: ";
	private final String 	PARENTATROW_PREFIX = "ATRow-Parent: ";
	private 				ATDefinition m_object = null;
	private 				ATIndexDefinition m_currIndexDef;
	/**
	 * Name-to-key map of candidate application tables; rebuilt by populateAppTableMap only for
	 * non-master definitions and replaced by addATRow while the Object dialog runs, so its
	 * contents depend on which of the two ran last.
	 */
	private 				Hashtable appTableMap = null;
	/**
	 * Starts true and keeps its last value whenever populateAppTableMap runs with no object
	 * loaded.
	 */
	private 				boolean isMaster = true;
	private 				EventListenerList m_listeners = new EventListenerList();	
	/**
	 * True when the loaded definition is saved and already holds data; existing columns and
	 * indexes then cannot be deleted, and column cells other than description become read-only.
	 */
	private 				boolean m_hasData = false;
	/**
	 * One-shot flag: when true, the next setObject builds a fresh tree model rooted at the object
	 * it receives and then clears the flag; objectRefreshed and doClose set it again.
	 */
	private 				boolean isUpdateTree = true;
	
	//BEGIN UI ==================================================================================================
	
    JToolBar 				toolBar = new JToolBar();
	JButton 				tbString = new ToolBarButton("images/btnString.gif");
	JButton 				tbLong = new ToolBarButton("images/btnInteger.gif");
	JButton 				tbFloat = new ToolBarButton("images/btnFloat.gif");
	JButton 				tbDateTime = new ToolBarButton("images/btnDateTime.gif");
	JButton 				tbBinary = new ToolBarButton("images/btnBinary.gif");
	JButton 				tbBoolean = new ToolBarButton("images/btnBoolean.gif");
	JButton 				tbBigDecimal = new ToolBarButton("images/btnDecimal.gif");
	JButton 				tbObject = new ToolBarButton("images/btnObject.gif");
	JButton 				tbMeasuredValue = new ToolBarButton("images/btnMeasuredValue.gif");
	JButton 				tbDelete = new ToolBarButton("images/btnDelete.gif");
	JButton 				tbClose = new ToolBarButton("images/btnClose.gif");
	
	/**
	 * Column rows are the definition's ATColumnDefinitions and the table's columns are their bean
	 * properties, supplied by ColumnsTableModelAdapter.
	 */
	JTable 					columnsTable = new MixTypePropertyTable();
	JTable 					indexesTable = new PropertyTable();
	JTable 					indexColumnInfoTable = new PropertyTable();
	JToolBar 				indexToolBar = new JToolBar();
	JButton 				itbAdd = new ToolBarButton("images/btnNewIndex.gif");	
    JButton 				itbDelete = new ToolBarButton("images/btnDelete.gif");
    JToolBar 				indexColToolBar = new JToolBar();
	JButton 				ictbAdd = new ToolBarButton("images/btnNewIndexColumn.gif");
	JButton 				ictbMoveUp = new ToolBarButton("images/btnUp.gif");
	JButton 				ictbMoveDown = new ToolBarButton("images/btnDown.gif");
	JButton 				ictbDelete = new ToolBarButton("images/btnDelete.gif");

	JScrollPane 			leftPane = new JScrollPane(indexesTable);
	JPanel 					leftPanel = new JPanel();
	JPanel 					rightPanel = new JPanel();
	JTabbedPane  			tpIndexes = new JTabbedPane();
	JScrollPane 			rightPane = new JScrollPane(indexColumnInfoTable);
	JSplitPane 				hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT); 
	JPanel 					topPane = new JPanel();
	JSplitPane 				vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    JToolBar 				atDefinitionToolbar = new JToolBar();	
	JButton 				tbNewDependentATDefinition = new ToolBarButton("Icons/appTable.gif");
	JButton 				tbDeleteDepedentATDefinition = new ToolBarButton("images/btnDelete.gif");	
    JPanel 					atDefinitionPanel = new JPanel();	
	JSplitPane 				bmvSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	JTree 					tree = new JTree();
	JScrollPane 			atDefinitionPane = new JScrollPane(tree);

    //END UI ====================================================================================================

	//BEGIN Initialize Buttons
	public static final int BUTTCON_WIDTH = 28;
	public static final int BUTTCON_HEIGHT = 28;
	public static Dimension buttconPrefSize = new Dimension(BUTTCON_WIDTH,BUTTCON_HEIGHT);
	/**
	 * Copied from the shared preferred size when the editor is built, so configureButton applies
	 * the same fixed size to every button.
	 */
	private Dimension buttonSize = new Dimension(buttconPrefSize);
	private Insets buttonInsets = new Insets(0,0,0,0);
	//END Initialize Buttons

public ATDefinitionEditor() {
	super();
	
	// Builds and wires the whole UI with no object loaded; the tables get their model adapters
	// only on the first setObject call.
	initForm();
}

/**
 * Refreshes isMaster from the current definition and, for a non-master one, rebuilds appTableMap
 * from the server's cached definitions; a master definition leaves appTableMap as it was.
 */
private void populateAppTableMap() {
	if (m_object != null)
		try {
			// A failure here is only logged, and isMaster keeps its previous value.
			isMaster = m_object.isMaster(); 
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "populateAppTableMap()");
		}
	if (!isMaster) {
		appTableMap = new Hashtable();
		ATDefinitionFilter filter = new ATDefinitionFilter(getServer());
		try {
			List objects = getServer().getATDefinitionManager().getCachedObjects();
			Iterator iter = objects.iterator();
			while (iter.hasNext()) {
				ATDefinition def = (ATDefinition) iter.next();
				// Excludes the definition being edited, details definitions and unsaved ones, so a
				// column can only reference another stored table.
				if ((def != m_object) && (!def.isDetails()) && (!def.isNew()))
					appTableMap.put(def.getName(), new Long(def.getKey()));
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "populateAppTableMap()");
		}
	}
}

private ServerImpl getServer() {	
	return ServerImpl.getDefaultServer();
}

public void dispatch(ClientObjectEvent event) {
    // Any change event on the definition or its parent re-runs setObject on the same object, which
    // rebuilds the table models so added or removed columns and indexes appear.
    setObject(getObject());//refresh
}

public void objectSaved(KeyedStatusEvent e) {
    setObject(getObject());//refresh
}

public void objectRefreshed(KeyedStatusEvent e) {
	// Setting the flag first makes setObject rebuild the tree; a dependent definition is swapped
	// for its parent so the new tree is rooted at the parent with the dependents beneath it.
	isUpdateTree = true;
	setObject(m_object != null && m_object.isDependent() ?
					m_object.getParentATDefinition() :
						m_object);
}

public void objectDeleted(KeyedStatusEvent e) {
    // The deleted definition is dropped; with isUpdateTree false the tree keeps its model while
    // the tables become empty.
    setObject(null);
}

public void accessChanged(AccessControlEvent e) {
	// Actions 2 and 4 redisplay only when the event asks for a refresh, by falling through into
	// case 8; action 8 always redisplays, and any other action is ignored.
	switch (e.getAction()) {
			case 2:
			case 4:
				if (!e.getRefresh())
					return;
			case 8:
				setObject(getObject());
	}
}

public void addEventListener(IEditEventListener listener) {
	m_listeners.add(IEditEventListener.class, listener);
}

public void removeEventListener(IEditEventListener listener) {
	m_listeners.remove(IEditEventListener.class, listener);
}

/**
 * Listeners are called from the last registered to the first; only listeners added under
 * IEditEventListener receive edit events.
 */
private void invoke(EditEvent e) {
	EventListener l[] = m_listeners.getListeners(IEditEventListener.class);
	for (int i=l.length-1; i>=0; i--)
		((IEditEventListener) l[i]).onEditEvent(e);
}
public Object getObject() {
	return m_object;
}

/**
 * Precondition: object is null or an ATDefinition, otherwise the cast below throws
 * ClassCastException; with null the tables show no rows and the tree shows nothing when a rebuild
 * is due.
 */
public void setObject(Object object) {

	// Listeners are removed from the outgoing definition and, when it is dependent, from its
	// parent as well, mirroring the registrations made at the end of this method so no stale
	// events reach the editor.
	if (m_object instanceof ATDefinition) {
		m_object.removeClientObjectListener(this);
		m_object.removeKeyedStatusListener(this);
		m_object.removeAccessControlListener(this);
		if (m_object.isDependent()) {
			m_object.getParentATDefinition().removeClientObjectListener(this);
			m_object.getParentATDefinition().removeKeyedStatusListener(this);
			m_object.getParentATDefinition().removeAccessControlListener(this);
		}
	    // The selected index belongs to the outgoing definition, so its column-info selection and
	    // m_currIndexDef are dropped before the switch.
	    indexColumnInfoTable.clearSelection();

		m_currIndexDef = null;
	}
	m_object = (ATDefinition) object;
	if (isUpdateTree) {
		Object root = tree.getModel() != null ? 
				          tree.getModel().getRoot() :
						  	  null;
		// Clearing the old root recursively detaches every old tree node from its client object
		// before the model is replaced.
		if (root instanceof TreeNodeAdapter)
			((TreeNodeAdapter) root).clear();
		tree.setModel(m_object != null ? 
						  new TreeModelAdapter(new TreeNodeAdapter(m_object)) :
							  null);	
		isUpdateTree = false;
	}

	// Selecting the object's path fires _valueChanged, but that handler's check against m_object
	// stops it from re-entering setObject because m_object already holds the new object.
	TreePath treePath = tree.getModel() instanceof TreeModelAdapter ?
			((TreeModelAdapter) tree.getModel()).getTreePath(m_object) :
				null;
	if (treePath != null)
		tree.setSelectionPath(treePath);

	// New models are created instead of refreshed so every table rereads m_object and the now-null
	// m_currIndexDef, which also empties the index-column table.
	populateAppTableMap();
	columnsTable.setModel(new ColumnsTableModelAdapter());
	indexesTable.setModel(new IndexesTableModelAdapter());
	indexColumnInfoTable.setModel(new IndexColumnInfoTableModelAdapter());	
	
    UIUtilities.resizeColumnsToFit(columnsTable, 4);
    UIUtilities.resizeColumnsToFit(indexesTable, 4);
    UIUtilities.resizeColumnsToFit(indexColumnInfoTable, 4);
	
	// Listeners are attached after the models exist so a change event arriving now redraws the new
	// state; the parent of a dependent is watched too because dependents are shown and refreshed
	// through it.
	if (m_object instanceof ATDefinition) {
		m_object.addAccessControlListener(this);
		m_object.addKeyedStatusListener(this);
		m_object.addClientObjectListener(this);
		if (m_object.isDependent()) {
			m_object.getParentATDefinition().addClientObjectListener(this);
			m_object.getParentATDefinition().addKeyedStatusListener(this);
			m_object.getParentATDefinition().addAccessControlListener(this);
		}
	  
		try	{
			// A new definition is never treated as holding data; otherwise the server is asked,
			// and if that call fails the exception is logged and m_hasData keeps its previous
			// value.
			m_hasData = m_object.isNew() ? false : m_object._hasData();
		} catch	(Exception e) {
			EventLog.logException(e, this, "setObject(" + m_object.toString() + ")");
		}
	}
}
/**
 * Enables Delete only for a selected column that is new or belongs to a definition without data;
 * column index -1 on the model returns the row's ATColumnDefinition instead of a cell value.
 */
private void rowSelectedForATColumn(int index) {
	boolean delFlg = false;
	if (index != -1)
		delFlg = (((ATColumnDefinition)columnsTable.getModel().getValueAt(index, -1)).isNew() || (!m_hasData));	
	tbDelete.setEnabled(delFlg);
}

/**
 * Adds a column of the given data type; type 8 first asks which object type the column refers to,
 * and any other type is added directly through addDataType. Either way the last row is then
 * selected.
 */
private void doNewColumn(short dataType) {
	int rowCount = 0;
	long appTableKey = -1;
	// Works on a copy so the application-table entries added by addATRow never reach the shared
	// static map.
	Hashtable tmpObjectTypeMap = (Hashtable) objectTypeMap.clone();
	
	if (m_object == null)
		return;
	ColumnsTableModelAdapter model = (ColumnsTableModelAdapter) columnsTable.getModel();
	if (dataType == 8) { // object column
		//get Object Type from user
		addATRow(tmpObjectTypeMap);
		// The dialog lists supported object type names plus one prefixed entry per stand-alone or
		// parent definition fetched by addATRow.
		Object[] objectTypes = Utility.sort(tmpObjectTypeMap.keySet().toArray());
		Arrays.sort(objectTypes);
		JComboBox objectTypeCombo = new JComboBox(objectTypes);
				
		int result = JOptionPane.showOptionDialog(
			this,								// the parent that the dialog blocks
			new Object[] {"Type: ", objectTypeCombo},	// the dialog message array
			"Add Column",						// the title of the dialog window
			JOptionPane.OK_CANCEL_OPTION,		// option type
			JOptionPane.QUESTION_MESSAGE,		//message icon, could use question mark
			null,		// the icon to display in the dialog
			null,		// options
			null							// initial value of input
		);
		if (result != JOptionPane.OK_OPTION)
			return;
		short objectType;
		// Entries added by addATRow are found in the temporary map, which holds the type short
		// stored for their prefix; any other name is a plain object type looked up in the static
		// map.
		if (appTableMap.containsKey(objectTypeCombo.getSelectedItem())) //application table entries were added to the temporary map
			objectType = ((Short) tmpObjectTypeMap.get(objectTypeCombo.getSelectedItem())).shortValue();
		else	
			objectType = ((Number) objectTypeMap.get(objectTypeCombo.getSelectedItem())).shortValue();
		// Only application-row types carry a table key; for every other object type appTableKey
		// stays at -1.
		if (ATRowTypeHelper.isAnyATRowObjectType(objectType))
			appTableKey = ((Long) appTableMap.get(objectTypeCombo.getSelectedItem())).longValue();
		model.addObject(objectType, appTableKey);
	} else {
		model.addDataType(dataType);
	}
	rowCount = model.getRowCount();
	// The new column is assumed to be appended, so selecting the last row selects it and updates
	// the Delete button.
	if (rowCount > 0) {
		columnsTable.setRowSelectionInterval(rowCount - 1, rowCount - 1);
	}
}

/**
 * Adds a column that references another application table chosen from appTableMap; an information
 * message is shown and nothing changes when no candidate tables exist.
 */
private void doNewColumnApplicationTable() {

	if (m_object == null) return;
	populateAppTableMap();
	if (appTableMap.size() == 0) {
		JOptionPane.showMessageDialog(
			this,
			"There are no master application tables available.",
			"No master application tables.",
			JOptionPane.INFORMATION_MESSAGE);
		return;
	}
	// Table names are sorted so the dialog lists them alphabetically.
	Object[] appTables = appTableMap.keySet().toArray();
	Arrays.sort(appTables);
	JComboBox appTableCombo = new JComboBox(appTables);
			
	
	int result = JOptionPane.showOptionDialog(
		this,								// the parent that the dialog blocks
		new Object[] {"Application Table: ", appTableCombo},	// the dialog message array
		"Add Column",						// the title of the dialog window
		JOptionPane.OK_CANCEL_OPTION,		// option type
		JOptionPane.QUESTION_MESSAGE,		//message icon, could use question mark
		null,		// the icon to display in the dialog
		null,		// options
		null							// initial value of input
	);
	if (result != JOptionPane.OK_OPTION)
		return;
	long appTableKey = ((Number) appTableMap.get(appTableCombo.getSelectedItem())).longValue();
	 ((ColumnsTableModelAdapter)columnsTable.getModel()).addAppTable(appTableKey);
	
	int rowCount = ((ColumnsTableModelAdapter)columnsTable.getModel()).getRowCount();
	if (rowCount > 0)
		columnsTable.setRowSelectionInterval(rowCount-1, rowCount-1);	
}

/**
 * Deletes the selected column under the same rule that enables the Delete button: the column must
 * be new or the definition must hold no data; otherwise the action does nothing.
 */
private void doDeleteColumn() {
	
	if (m_object == null)
		return;
	int index = columnsTable.getSelectedRow();
	if (index != -1) {
		ATColumnDefinition column = (ATColumnDefinition) columnsTable.getModel().getValueAt(index, -1);
		    
		    if (column.isNew() || (!m_hasData)) {
			    
			    
			    // When the column is part of any index the user must confirm, because removing it
			    // also removes it from the indexes.
			    if (m_object.isATColumnDefinitionIndexed(column)) {
				    int result = JOptionPane.showOptionDialog(
					    this,
					    "Deleting this column will also delete it from the indexes.  Do you still want to continue?",
					    "Delete Column",
					    JOptionPane.OK_CANCEL_OPTION,		// option type
					    JOptionPane.QUESTION_MESSAGE,		//message icon, could use question mark
					    null,									// the icon to display in the dialog
					    null,									// options
					    null							// initial value of input
				    );
				    if (result != JOptionPane.OK_OPTION)
					    return;
			    }
			    
			    // Only the index currently shown in the index-column table is updated here, so its
			    // rows stay in step with the removed column.
			    if (m_currIndexDef != null) {
				    int indexColIndex = m_currIndexDef.getIndexForATColumnDefinition(column);
				    if (indexColIndex != -1)
					    removeIndexCol(indexColIndex);
			    }

			    ((ColumnsTableModelAdapter)columnsTable.getModel()).removeColumn(index);
			    // Reselects the row that took the deleted one's place, or the new last row:
			    // deleting row 2 of 3 leaves 2 rows, 2 > 2 is false, so row 1 is selected;
			    // deleting row 0 of 3 selects row 0.
			    int rowCount = ((ColumnsTableModelAdapter)columnsTable.getModel()).getRowCount();
			    if (rowCount > 0)
				    if (rowCount > index)
					    columnsTable.setRowSelectionInterval(index, index);
				    else
					    columnsTable.setRowSelectionInterval(index-1, index-1);	
		    }
	}
}

/**
 * Sends edit event 16 for the parent when a dependent is open, else for the definition itself, and
 * marks the tree for rebuilding on the next setObject.
 */
private void doClose() {
	ATDefinition defToSelect = m_object;
	if (m_object != null && m_object.isDependent()) {
		defToSelect = m_object.getParentATDefinition();
	}
	invoke(new EditEvent(defToSelect, 16));	
	isUpdateTree = true;
}

/**
 * Makes the selected index current and rebuilds the index-column model for it; a cleared selection
 * (-1) disables Delete but leaves m_currIndexDef unchanged.
 */
private void rowSelectedForATIndex(int index) {
	boolean itbDeleteState = false;
	if (index != -1) {
		m_currIndexDef = (ATIndexDefinition) indexesTable.getModel().getValueAt(index, -1);
		indexColumnInfoTable.setModel(new IndexColumnInfoTableModelAdapter());
		itbDeleteState = true;
	}
	itbDelete.setEnabled(itbDeleteState);
	enableAddColumnInfo();
}

/**
 * Enables New Index Column only while the current index has fewer columns than the definition and
 * fewer than 5: with 3 definition columns and 3 indexed, 3 < 3 fails and the button is disabled.
 */
private void enableAddColumnInfo() {
	int numCols = 0;
	if (m_object != null)
		numCols = m_object.getATColumnDefinitions().size();
	int numOfSelected = 0;
	if (m_currIndexDef != null)
		numOfSelected = m_currIndexDef.getNumIndexedColumns();
	if (numOfSelected < numCols && numOfSelected < 5)
		ictbAdd.setEnabled(true);
	else
		ictbAdd.setEnabled(false);
}

/**
 * Appends an index and selects its row, which through the selection listener makes it the current
 * index.
 */
private void doNewIndex() {
	if (m_object == null)
		return;
	((IndexesTableModelAdapter) indexesTable.getModel()).addIndex();
	int rowCount = ((IndexesTableModelAdapter)indexesTable.getModel()).getRowCount();
	if (rowCount > 0) {
		indexesTable.setRowSelectionInterval(rowCount-1, rowCount-1);
	}
}

/**
 * Enables Delete for any selected row and sets Move Up/Down from its position: with 3 indexed
 * columns, row 0 can only move down, row 2 only up, and row 1 both ways.
 */
private void rowSelectedForATIndexColumnInfo(int index) {
	boolean itbDeleteState = false;
	if (index != -1)
		itbDeleteState = true;
	
	ictbDelete.setEnabled(itbDeleteState);
	if (m_currIndexDef == null) {
		ictbMoveUp.setEnabled(false);
		ictbMoveDown.setEnabled(false);
	}
	else {
		int numIndexedCols = m_currIndexDef.getNumIndexedColumns();
		boolean canMoveUp = true;
		boolean canMoveDown = true;
		if (index == 0)//first element, so can not move up
			canMoveUp = false;
		if (index == numIndexedCols-1)//last element
			canMoveDown = false;
		//there is at most one element
		if (index == 0 && numIndexedCols <= 1)
			canMoveDown = false;
		ictbMoveUp.setEnabled(canMoveUp);
		ictbMoveDown.setEnabled(canMoveDown);	
	}
}

/**
 * Removes the selected index, clears the current index and its column table, then reselects the
 * row that took its place or the new last row.
 */
private void doDeleteIndex() {
	if (m_object == null)
		return;
	int index = indexesTable.getSelectedRow();
	((IndexesTableModelAdapter) indexesTable.getModel()).removeIndex(index);
	m_currIndexDef = null;
	
	indexColumnInfoTable.setModel(new IndexColumnInfoTableModelAdapter());
	int rowCount = ((IndexesTableModelAdapter)indexesTable.getModel()).getRowCount();
	if (rowCount > 0)
		if (rowCount > index)
			indexesTable.setRowSelectionInterval(index, index);
		else
			indexesTable.setRowSelectionInterval(index-1, index-1);	
}

/**
 * Adds a column to the current index after the user picks one from the indexable columns not yet
 * in it; an index already holding 5 columns is refused with a message.
 */
private void doIndexColNew() {
	if (m_object == null)
		return;
	int numCols = m_object.getATColumnDefinitions().size();

	if (m_currIndexDef == null)
		return;
	if (m_currIndexDef.getNumIndexedColumns() == 5) {
		JOptionPane.showMessageDialog(
			this,
			"The maximum number of columns in an index is 5.  You must delete a column from the index before adding another column.",
			"Maximum number of columns in index exceeded",
			JOptionPane.INFORMATION_MESSAGE);
		return;
	}
			
	// Keys are column names, so the dialog offers names sorted alphabetically.
	Object[] cols = getIndexableColumnsNotInIndex().keySet().toArray();
	Arrays.sort(cols);
	JComboBox colCombo = new JComboBox(cols);
				
	int result = JOptionPane.showOptionDialog(
		this,								// the parent that the dialog blocks
		new Object[] {"Column:", colCombo},	// the dialog message array
		"Input",						// the title of the dialog window
		JOptionPane.OK_CANCEL_OPTION,		// option type
		JOptionPane.QUESTION_MESSAGE,		//message icon, could use question mark
		null,							// the icon to display in the dialog
		null,							// options
		null							// initial value of input
	);
	if (result != JOptionPane.OK_OPTION)
		return;
	// The index resolves the chosen name back to a column inside addColumnInfo.
	String colName = (String) colCombo.getSelectedItem();
	
	((IndexColumnInfoTableModelAdapter) indexColumnInfoTable.getModel()).addIndexCol(colName);
	int rowCount = ((IndexColumnInfoTableModelAdapter)indexColumnInfoTable.getModel()).getRowCount();
	if (rowCount > 0)
		indexColumnInfoTable.setRowSelectionInterval(rowCount-1, rowCount-1);
	// Re-evaluates the limit so New Index Column turns off once the index is full.
	enableAddColumnInfo();		
}

/**
 * Precondition: m_currIndexDef is not null. Returns name-to-column for every column except binary
 * ones (type 7) and those already in the current index; columns sharing a name collapse to one
 * entry.
 */
private Hashtable getIndexableColumnsNotInIndex() {
	Hashtable result = new Hashtable();
	
	Iterator iter = m_object.getATColumnDefinitions().iterator();
	while (iter.hasNext()) {
		ATColumnDefinition col = (ATColumnDefinition) iter.next();
		//binary columns are not indexable; skip columns already in the index
		if ((col.getDataType() != 7) && (!m_currIndexDef.contains(col)))
			result.put(col.getName(), col);
	}
	return result;
}
/**
 * Moves the selected index column up one place; the selection follows only when the index reports
 * that the move happened.
 */
private void doMoveUpIndexCol() {
	if (m_object == null)
		return;
	
	if (m_currIndexDef == null)
		return;
	int index = indexColumnInfoTable.getSelectedRow();
	if (index != -1) {
		if (((IndexColumnInfoTableModelAdapter) indexColumnInfoTable.getModel()).moveUpIndexCol(index))
			indexColumnInfoTable.setRowSelectionInterval(index-1, index-1);
	}
}

/**
 * Moves the selected index column down one place; the selection follows only when the index
 * reports that the move happened.
 */
private void doMoveDownIndexCol() {
	if (m_object == null)
		return;
	
	if (m_currIndexDef == null)
		return;
	int index = indexColumnInfoTable.getSelectedRow();
	if (index != -1) {
		if (((IndexColumnInfoTableModelAdapter) indexColumnInfoTable.getModel()).moveDownIndexCol(index))
			indexColumnInfoTable.setRowSelectionInterval(index+1, index+1);
	}
}

/**
 * Removes the selected column from the current index through the shared helper below.
 */
private void doRemoveIndexCol() {
	
	if (m_object == null)
		return;
	int index = indexColumnInfoTable.getSelectedRow();
	removeIndexCol(index);
	
}

/**
 * Shared by the index-column Delete button and doDeleteColumn; -1 is ignored, and afterwards the
 * row that took the removed one's place, or the new last row, is selected.
 */
private void removeIndexCol(int index) {
	if (index != -1) {
		((IndexColumnInfoTableModelAdapter) indexColumnInfoTable.getModel()).removeIndexCol(index);
		int rowCount = ((IndexColumnInfoTableModelAdapter)indexColumnInfoTable.getModel()).getRowCount();
		if (rowCount > 0)
			if (rowCount > index)
				indexColumnInfoTable.setRowSelectionInterval(index, index);
			else
				indexColumnInfoTable.setRowSelectionInterval(index-1, index-1);	
	}	
}

//BEGIN Initialize Form ====================================================================================================
 private void configureButton(JButton button, String tooltip) {
	
		// Icon buttons get no text, no margin and the fixed button size; the tooltip is the only
		// label unless a caller sets text afterwards.
		button.setText("");
		button.setAlignmentY(0.5F);
		button.setMargin(buttonInsets);//no padding
		button.setSize(buttonSize);//constant size
		button.setToolTipText(tooltip);
	}

	
/**
 * Configures all buttons, wires their actions and the selection listeners, and nests the panels:
 * the tree pane above, then the columns pane above the indexes tab, which splits indexes on the
 * left from index columns on the right.
 */
private void initForm()	{
	configureButton(tbString, "String");
	configureButton(tbLong, "Long");
	configureButton(tbFloat, "Float");
	configureButton(tbDateTime, "DateTime");
	configureButton(tbBinary, "Binary");
	configureButton(tbBoolean, "Boolean");
	configureButton(tbBigDecimal, "Decimal");
	configureButton(tbObject, "Object");
	configureButton(tbMeasuredValue, "MeasuredValue");
	configureButton(tbDelete, "Delete");
	configureButton(tbClose, "Close");
				
	configureButton(itbAdd, "New Index");
    configureButton(itbDelete, "Delete");
	configureButton(ictbAdd, "New Index Column");
	configureButton(ictbMoveUp, "Move Up");
	configureButton(ictbMoveDown, "Move Down");
	configureButton(ictbDelete, "Delete");

	configureButton(tbNewDependentATDefinition, "Add Dependent");
	configureButton(tbDeleteDepedentATDefinition, "Delete Dependent");
	// These three buttons show text in addition to their icon, so setText is called after
	// configureButton has cleared it.
	tbNewDependentATDefinition.setText("Add");
	tbDeleteDepedentATDefinition.setText("Delete");
	tbClose.setText("Close");
	
	// Buttons that need a selection start disabled; the row-selection handlers enable them as rows
	// are chosen.
	tbDeleteDepedentATDefinition.setEnabled(false);
	tbDelete.setEnabled(false);
	
	itbDelete.setEnabled(false);
	ictbAdd.setEnabled(false);
	ictbDelete.setEnabled(false);
	ictbMoveUp.setEnabled(false);
	ictbMoveDown.setEnabled(false);

	
	tbString.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// The String, Binary and Boolean buttons pass codes 4, 7 and 9, which toTypeString
			// maps to the same names.
			doNewColumn((short) 4);
		}
	});
	tbLong.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			doNewColumn(IDataTypes.TYPE_LONG);
		}
	});
	tbFloat.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			doNewColumn(IDataTypes.TYPE_FLOAT);
		}
	});
	tbDateTime.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			doNewColumn(IDataTypes.TYPE_DATETIME);
		}
	});
	tbBinary.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			doNewColumn((short) 7);
		}
	});
	tbBoolean.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			doNewColumn((short) 9);
		}
	});
	tbBigDecimal.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			doNewColumn(IDataTypes.TYPE_DECIMAL);
		}
	});
	tbObject.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			doNewColumn(IDataTypes.TYPE_OBJECT);
		}
	});
	tbMeasuredValue.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			doNewColumn(IDataTypes.TYPE_MEASUREDVALUE);
		}
	});
    
    tbDelete.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			doDeleteColumn();
		}
	});
	tbClose.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			doClose();
		}
	});
	
	toolBar.setFloatable(false);
    // Toolbar order differs from declaration order: Decimal is placed right after Float.
    toolBar.add(tbString);
	toolBar.add(tbLong);
	toolBar.add(tbFloat);
	toolBar.add(tbBigDecimal);
	toolBar.add(tbDateTime);
	toolBar.add(tbBinary);
	toolBar.add(tbBoolean);
	toolBar.add(tbObject);
    toolBar.add(tbMeasuredValue);
    toolBar.addSeparator();
	toolBar.add(tbDelete);
	toolBar.addSeparator();
	
	columnsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	// Reacting only once adjusting stops means each selection change updates the button states a
	// single time.
	columnsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!(e.getValueIsAdjusting())) { 
					int index = columnsTable.getSelectedRow();
					rowSelectedForATColumn(index);
				}
			}
		});
	//columnsTable - > topPane
	//toolBar	-> others
	
	topPane.setPreferredSize(new Dimension(0,0));
	topPane.setLayout(new BorderLayout());
	topPane.add(toolBar, BorderLayout.NORTH);
	topPane.add(new JScrollPane(columnsTable), BorderLayout.CENTER);
	// Drops on the columns table area are forwarded to the editor's own drop method, which decides
	// what to accept.
	topPane.setDropTarget(new java.awt.dnd.DropTarget(columnsTable, new DropTargetAdapter() {
	
		public void drop(java.awt.dnd.DropTargetDropEvent e)	{
			ATDefinitionEditor.this.drop(e);
		}
	}));
	vSplitPane.setTopComponent(atDefinitionPanel);
	    
	indexesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	// Selecting an index row makes it the current index and swaps in a fresh index-column model.
	indexesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!(e.getValueIsAdjusting())) { 
					int index = indexesTable.getSelectedRow();
					rowSelectedForATIndex(index);
				}
			}
		});

	itbAdd.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			doNewIndex();
		}
	});
	
	indexColumnInfoTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	indexColumnInfoTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!(e.getValueIsAdjusting())) { 
					int index = indexColumnInfoTable.getSelectedRow();
					rowSelectedForATIndexColumnInfo(index);
				}
			}
		});

	itbDelete.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			doDeleteIndex();
		}
	});
	    
	ictbAdd.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			doIndexColNew();
		}
	});
	
	ictbMoveUp.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			doMoveUpIndexCol();
		}
	});
			
	ictbMoveDown.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			doMoveDownIndexCol();
		}
	});
	    
	ictbDelete.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			doRemoveIndexCol();
		}
	});

	tbNewDependentATDefinition.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			doNewDependentATDefinition();		
		}
	});
	
	tbDeleteDepedentATDefinition.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			doDeleteDependentATDefinition();
		}
	});
	
	tpIndexes.setTabPlacement(JTabbedPane.TOP);
	tpIndexes.addTab("Indexes", hSplitPane);
	indexToolBar.setFloatable(false);
    indexToolBar.add(itbAdd);

	indexToolBar.addSeparator();
	indexToolBar.add(itbDelete);
	
	indexColToolBar.setFloatable(false);
	indexColToolBar.add(ictbAdd);
	indexColToolBar.addSeparator();
	indexColToolBar.add(ictbMoveUp);
	indexColToolBar.add(ictbMoveDown);
	indexColToolBar.addSeparator();
	indexColToolBar.add(ictbDelete);

	//indexToolBar -> leftPane
	//indexColToolBar -> rightPane
	
	leftPanel.setLayout(new BorderLayout());
	leftPanel.add(indexToolBar, BorderLayout.NORTH);
	leftPanel.add(leftPane, BorderLayout.CENTER);

	rightPanel.setLayout(new BorderLayout());
	rightPanel.add(indexColToolBar, BorderLayout.NORTH);
	rightPanel.add(rightPane, BorderLayout.CENTER);
	
	//put the left and right side together
	hSplitPane.setTopComponent(leftPanel);
	hSplitPane.setBottomComponent(rightPanel);
	// The halves start equal and share any extra space equally when the panel is resized.
	hSplitPane.setDividerLocation(.5);
	hSplitPane.setResizeWeight(.5);
	hSplitPane.setOneTouchExpandable(true);
	hSplitPane.setPreferredSize(new Dimension(0,0));
	
	//atDefinitionPanel -> tree
	//atDefinitionToolbar -> others
			
	atDefinitionToolbar.setFloatable(false);
	atDefinitionToolbar.add(tbNewDependentATDefinition);
	atDefinitionToolbar.addSeparator();
	atDefinitionToolbar.add(tbDeleteDepedentATDefinition);		
    atDefinitionToolbar.addSeparator();
    atDefinitionToolbar.add(tbClose);


	atDefinitionPanel.setLayout(new BorderLayout());
	
	atDefinitionPanel.add(atDefinitionToolbar, BorderLayout.NORTH);
	atDefinitionPanel.add(atDefinitionPane, BorderLayout.CENTER);
	atDefinitionPanel.setPreferredSize(new Dimension(0,0));
	
	//put the top and bottom together
    bmvSplitPane.setTopComponent(topPane);
    bmvSplitPane.setBottomComponent(tpIndexes);
    bmvSplitPane.setDividerLocation(.5);
    bmvSplitPane.setResizeWeight(.5);
    bmvSplitPane.setOneTouchExpandable(true);
	bmvSplitPane.setPreferredSize(new Dimension(0,0));
    
    // Single selection matches the editor's model of one definition open at a time.
    tree.setCellRenderer(new TreeCellRenderer());
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	tree.setShowsRootHandles(true);
	// Tree selection changes go through _valueChanged, which opens the chosen definition in the
	// tables.
	tree.addTreeSelectionListener(new TreeSelectionListener() {
		public void valueChanged(TreeSelectionEvent  e)  {
			_valueChanged(e);
		}
	});
        
	vSplitPane.setBottomComponent(bmvSplitPane);
	// The tree pane gets a third of the height and the columns and indexes area the remaining two
	// thirds.
	vSplitPane.setDividerLocation(.333);
	vSplitPane.setResizeWeight(.333);
	vSplitPane.setOneTouchExpandable(true);
	
    setLayout(new BorderLayout());
	add(vSplitPane, BorderLayout.CENTER);
}
//END Initialize Form ====================================================================================================
//BEGIN Drop ==================================================================================================================


public void drop(java.awt.dnd.DropTargetDropEvent e) {
	// Accepted drops are copied or moved and completed; rejected ones are refused, and any
	// exception is handed to the event log instead of propagating.
	try	{	
		java.awt.datatransfer.Transferable t = e.getTransferable();
		Object o = TransferableAdapter.toObject(t);
		if (canDrop(o)) {
			e.acceptDrop(java.awt.dnd.DnDConstants.ACTION_COPY_OR_MOVE);
			doDrop(o);
			e.dropComplete(true);
		}	else
			e.rejectDrop();
	} catch	(Exception ex) {
		EventLog.dispatchException(ex, this, "drop(...)");
	}
}	

/**
 * Accepts nothing without a loaded definition; a Vector is judged by its first element, a keyed
 * object must have a positive key and a supported object type, and any non-keyed object is
 * accepted.
 */
protected boolean canDrop(Object o) {
	if (m_object == null)
		return false;
		
	if (o instanceof Vector && !((Vector) o).isEmpty())
		o = ((Vector) o).firstElement();
	if (o instanceof Keyed) {
		if (((Keyed)o).getKey() <=0)
			return false;
		if (objectTypeMap.containsValue(new Short(ClassUtility.toObjectType((Keyed) o)))) {
			return true;
		}
		return false; 
	}
	return true;
}

/**
 * Adds a column for the dropped object, using the first element of a Vector; non-keyed objects
 * leave objectType at -1, so nothing is added for them.
 */
protected void doDrop(Object o) {
	short objectType = -1;
	if (o instanceof Vector && !((Vector) o).isEmpty())
		o = ((Vector) o).firstElement();
	if (o instanceof Keyed)
		objectType = ClassUtility.toObjectType((Keyed) o);
	if (objectType != -1) {
		if (ATRowTypeHelper.isAnyATRowObjectType(objectType)) {

		    // Application-row types are handled as definitions and added only when the drop is not
		    // this definition, is not a details definition, and this definition is not a master.
		    ATDefinition ad = (ATDefinition)o;
		        if ((ad != m_object) && (!ad.isDetails()) && !isMaster) {
				    m_object.addATColumnDefinitionAppTable((ATDefinition)o);
				    int rowCount = m_object.getATColumnDefinitions().size();
					((AbstractTableModel) columnsTable.getModel()).fireTableRowsInserted(rowCount, rowCount);
		        }
        }
		else    {	
			// Every other supported object type becomes an object column through
			// addATColumnDefinitionObject.
			m_object.addATColumnDefinitionObject(objectType, 1);
			int rowCount = m_object.getATColumnDefinitions().size();
			((AbstractTableModel) columnsTable.getModel()).fireTableRowsInserted(rowCount, rowCount);
		}
	}
}
//END Drop =====================================================================================================
//BEGIN loading ATDefinition
private void addATRow(Hashtable table)    {
	// Replaces appTableMap and adds one prefixed entry per fetched definition to both the given
	// table and appTableMap; definitions that are neither stand-alone nor parent are skipped.
	appTableMap = new Hashtable();
	List list = fetchFromDB(ATDefinition.class);
    for (int i=0; i<list.size(); i++)    {
    	ATDefinition def = (ATDefinition)list.get(i);
    	if (def.isStandAlone()) {
    		table.put(ATROW_PREFIX + def.getName(), new Short((short) 64));
    		appTableMap.put(ATROW_PREFIX + def.getName(), new Long(def.getKey()));
    	} else if (def.isParent())    {
    		table.put(PARENTATROW_PREFIX + def.getName(), new Short((short) 168));
    		appTableMap.put(PARENTATROW_PREFIX + def.getName(), new Long(def.getKey()));
    	}
    }
}

	 /**
	  * Loads at most 100 objects of the class from the database using the given search filter; a
	  * failure is logged and an empty Vector is returned so callers simply see no entries.
	  */
	 private List fetchFromDB(Class objectClass) {
		try {
			Filter filter = FilterSupport.createFilter(objectClass, getServer());
			filter.setMaxRows(100);
           filter.addSearchBy((short) 9, (short) 3, 1);
			return getServer().getObjectManager(objectClass).getObjectsFromDB(filter);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "fetch(" + objectClass.getName() + ")");
			return new Vector();
		}
	}

private void doNewDependentATDefinition() {
	if (m_object == null) return;

	ATDefinition newATDefinition = null;
	// Dependents are always added to the top-level definition, so adding while a dependent is open
	// creates a sibling, not a deeper level.
	if (m_object.isDependent()) {
		newATDefinition = m_object.getParentATDefinition().addDependentATDefinition();
	}
	else {
		newATDefinition = m_object.addDependentATDefinition();
	}

	// The new definition is selected only if the tree already holds a node for it; otherwise the
	// selection stays as it was.
	TreePath treePath = ((TreeModelAdapter) tree.getModel()).getTreePath(newATDefinition);
	if (treePath != null)
		tree.setSelectionPath(treePath);
}

/**
 * Removes the selected dependent from the open definition's parent and selects that parent; when
 * the selection is not a dependent, the open definition is simply reselected.
 */
private void doDeleteDependentATDefinition() {
	if (m_object == null) return;
	Object newSelection = null;
	Object o = getSelected();
	newSelection = m_object;
	if (o instanceof ATDefinition) {
		ATDefinition delATDefinition = (ATDefinition) o;
		if (delATDefinition.isDependent()) {
			m_object.getParentATDefinition().removeDependentATDefinition(delATDefinition);
			newSelection = m_object.getParentATDefinition();
		}
	}

	
	TreePath treePath = ((TreeModelAdapter) tree.getModel()).getTreePath(newSelection);
	if (treePath != null)
		tree.setSelectionPath(treePath);
}

/**
 * Returns the client object of the last selected tree node, or the raw selected node if it is not
 * a TreeNodeAdapter, or null when nothing is selected.
 */
private Object getSelected() {
	Object selected = null;
	selected = tree.getLastSelectedPathComponent();
	if (selected instanceof TreeNodeAdapter)
		selected = ((TreeNodeAdapter) selected).getUserObject();
	return selected;
}

/**
 * Opens a newly selected definition: listeners get a select event, setObject loads the tables,
 * then edit event 17 is sent, and Delete Dependent is enabled only for dependents.
 */
private void _valueChanged(TreeSelectionEvent e) {
	Object selected = null;
	selected = tree.getLastSelectedPathComponent();
	if (selected instanceof DefaultMutableTreeNode)
		selected = ((DefaultMutableTreeNode) selected).getUserObject();
	else 
		selected = null;
	if (selected instanceof ATDefinition) {
		ATDefinition ad = (ATDefinition) selected;
		// Reselecting the definition already open does nothing, which also stops the recursion
		// from setObject selecting its own tree path.
		if (ad != m_object) {
			invoke(new SelectEvent(selected));
			setObject(selected);	
			invoke(new EditEvent(ad, 17));
			tbDeleteDepedentATDefinition.setEnabled(m_object.isDependent());
			// New Index Column stays off until an index is selected in the freshly loaded tables.
			ictbAdd.setEnabled(false);
		}
	}
}

/**
 * Select events go only to listeners registered under ISelectEventListener, from the last
 * registered to the first.
 */
private void invoke(SelectEvent e) {
	EventListener l[] = m_listeners.getListeners(ISelectEventListener.class);
	for (int i=l.length-1; i>=0; i--)
		((ISelectEventListener) l[i]).onSelectEvent(e);
}

public void addEventListener(ISelectEventListener listener) {
	m_listeners.add(ISelectEventListener.class, listener);
}

public void removeEventListener(ISelectEventListener listener) {
	m_listeners.remove(ISelectEventListener.class, listener);
}

//BEGIN inner class ========================================================================================================
class TreeCellRenderer extends DefaultTreeCellRenderer {
	
	public TreeCellRenderer() {
		super();
	}
    
    /**
     * Keeps the default label and look, and replaces the icon with the class's default image when
     * the node holds a client object and IconFactory returns one.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean isExpanded, boolean isLeaf, int row, boolean hasFocus) {
        
    	Component c = super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, isLeaf, row, hasFocus);
    	
    	Object object = value instanceof TreeNodeAdapter ? ((TreeNodeAdapter) value).getUserObject() : value;
    	Icon icon = object instanceof AbstractClient ? IconFactory.getDefaultImage(object.getClass()) : null;
    	
    	if (icon != null) {
    		setIcon(icon);
    	}
    	
    	return c;
    }
}
/**
 * Tree node that loads its children lazily from the user object's dependent definitions and
 * listens to that object, so renames repaint the node and change events reload its children.
 */
class TreeNodeAdapter extends DefaultMutableTreeNode implements ClientObjectListener, PropertyChangeListener {

	TreeNodeAdapter(Object userObject) {
		super();
		setUserObject(userObject);
	}

	/**
	 * Moves both listeners from the previous client object to the new one, so a node never listens
	 * to an object it no longer shows; setting null only detaches.
	 */
	public void setUserObject(Object userObject) {
		Object obj = getUserObject();
		if (obj instanceof AbstractClient) {
			((AbstractClient) obj).removeClientObjectListener(this);
			((AbstractClient) obj).removePropertyChangeListener(this);
		}
		
		super.setUserObject(userObject);
		
		obj = getUserObject();
		if (obj instanceof AbstractClient) {
			((AbstractClient) obj).addClientObjectListener(this);
			((AbstractClient) obj).addPropertyChangeListener(this);
		}
	}

	/**
	 * Only a name change affects how the node is drawn, so only that property triggers a repaint.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		if ("name".equals(e.getPropertyName())) {

			((TreeModelAdapter) tree.getModel()).nodeChanged(this);
		}
	}

	/**
	 * Dropping the children and reporting a structure change makes the tree reread them, which
	 * runs init again with the current dependents.
	 */
	public void dispatch(ClientObjectEvent e) {
		clearAllChildren();
		((TreeModelAdapter) tree.getModel()).nodeStructureChanged(this);
	}
	
	/**
	 * A null children field means not yet loaded; a definition yields one node per dependent and
	 * any other object yields no children.
	 */
	private void init(Object o) {
		
		if (children == null) {
			List list = new Vector();
			if (o instanceof ATDefinition)
				list = ((ATDefinition) o).getDependentATDefinitions();
			children = new Vector(list.size());
			Object obj = null;
			TreeNodeAdapter node = null;
			ListIterator listIterator = list.listIterator();
			while (listIterator.hasNext()) {
				obj = listIterator.next();
				node = new TreeNodeAdapter(obj);
				node.setParent(this);
				children.addElement(node);
			}
		}
	}

	/**
	 * Each child is cleared recursively before removal so it detaches from its client object;
	 * resetting children to null lets the next access load them again.
	 */
	protected void clearAllChildren() {
		
		if (children == null) return;

		ListIterator listIterator = children.listIterator();
		while (listIterator.hasNext()) 
			((TreeNodeAdapter) listIterator.next()).clear();
		
		removeAllChildren();
		
		children = null;
	}

	/**
	 * Used when the tree model is replaced: detaches this node and its whole subtree from their
	 * client objects.
	 */
	protected void clear() {
		clearAllChildren();
		setUserObject(null);
	}
	
	/**
	 * Loads the children on first access, so counting them is what populates the node.
	 */
	public int getChildCount() {
		
		if (children == null) init(getUserObject());
		return super.getChildCount();
	}
	
	public TreeNode getChildAt(int index) {
		
		if (children == null) init(getUserObject());
		return super.getChildAt(index);
	}
	
	/**
	 * The inherited check counts children, so asking whether a node is a leaf also loads its
	 * dependents.
	 */
	public boolean isLeaf() {
		
		return super.isLeaf();
	}

	public String toString() {
		return super.toString();
	}
}

	/**
	 * Tree model rooted at a TreeNodeAdapter, adding a lookup from a client object to its path for
	 * programmatic selection.
	 */
	class TreeModelAdapter extends DefaultTreeModel {
	
	TreeModelAdapter(TreeNodeAdapter node) {
		
		super(node);
	}

	/**
	 * Depth-first search matching by identity, visiting children from last to first; because child
	 * counts load nodes lazily, a search can populate the whole tree.
	 */
	Object find(Object obj, Object userObject) {

		if ((obj instanceof DefaultMutableTreeNode) && (((DefaultMutableTreeNode) obj).getUserObject() == userObject))
			return obj;

		int count = getChildCount(obj);
		Object object = null;
		for (int i=count-1; i>=0; i--) {
			object = find(getChild(obj, i), userObject);
			if (object != null) 
				return object;
		}
		return null;
	}
	
	TreePath getTreePath(Object object) {
		
		TreeNode node = (TreeNode) find(getRoot(), object);
		// Returns null when no node holds the object, which callers check before selecting.
		return node != null ? new TreePath(getPathToRoot(node)) : null;
	}
}

//BEGIN inner class ========================================================================================================
class ColumnsTableModelAdapter extends PropertyTableModel {

	/**
	 * Columns are the bean properties of ATColumnDefinition left after filtering, sorted by
	 * DescriptorComparator; rows are read from m_object on every call.
	 */
	ColumnsTableModelAdapter()
	{

		super();
		init(ATColumnDefinition.class);	
		filter(true, true, true);
		if (descriptors != null)		
			Arrays.sort(descriptors, new DescriptorComparator());
		
	}
	/**
	 * Finds a row by identity with the column definition; returns -1 when absent.
	 */
	int getRowIndex(Object obj) {
		
		for (int row=getRowCount()-1; row>=0; row--)
			if (getValueAt(row, -1) == obj)
				return row;
		return -1;
	}

		protected Object getObject(int rowIndex, int columnIndex) {
		// The column index is ignored: each row maps to one ATColumnDefinition, or null when no
		// definition is loaded.
		return m_object != null ? (ATColumnDefinition) m_object.getATColumnDefinitions().get(rowIndex) : null;	
	}
	protected PropertyDescriptor getPropertyDescriptor(int rowIndex, int columnIndex) {
		return descriptors[columnIndex];
	}	
	public Object getValueAt(int rowIndex, int columnIndex){
		Object client = getObject(rowIndex, columnIndex);

		// Column -1 is the convention used across the editor for fetching the row's definition
		// itself.
		if (columnIndex < 0)
			return client;
		PropertyDescriptor descriptor = getPropertyDescriptor(rowIndex, columnIndex);
		Object value = super.getValueAt(rowIndex, columnIndex);
		
		// Properties that do not apply to the row's data type show blank: text length only for
		// strings (type 4), default value only for defaultable types; type codes and object types
		// show as names, the application table as text.
		if (isTextProperty(descriptor) && !isTextType((ATColumnDefinition) client)) return null;
		if (isNumberProperty(descriptor) && !isNumberType((ATColumnDefinition) client)) return null;
		if (isTypeProperty(descriptor) && (value instanceof Number))
			value = toTypeString(((Number) value).shortValue());
		else if (isDefaultProperty(descriptor) && !isDefaultableType((ATColumnDefinition) client)) return null;
		else if (isApplicationTableProperty(descriptor)) 
			value = (value != null) ? value.toString() : value;
		else if (isObjectTypeProperty(descriptor) && (value instanceof Number))
			value = toObjectTypeString(((Number) value).shortValue());
		
		return value;
	}
	
	
	public int getColumnCount() { return descriptors.length;}
	public Class getColumnClass(int columnIndex){
	    PropertyDescriptor descriptor = descriptors[columnIndex];
	    // The application-table column reports String because getValueAt converts its value to
	    // text.
	    return isApplicationTableProperty(descriptor) ? String.class : descriptor.getPropertyType() ;
    }
	public String getColumnName(int columnIndex){
		return descriptors[columnIndex].getDisplayName();
	}
	
	public int getRowCount() {
		
		return m_object != null ? m_object.getATColumnDefinitions().size() : 0;
	}
	/**
	 * Type, object type and application table are never editable; when the definition holds data,
	 * an existing column allows only its description to change, and otherwise default values stay
	 * locked for types that cannot take one.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		
		Object client = getObject(rowIndex, columnIndex);
		PropertyDescriptor descriptor = getPropertyDescriptor(rowIndex, columnIndex);
		if ((client == null) || (descriptor == null)) return false;
		if (isNumberProperty(descriptor) && !isNumberType((ATColumnDefinition) client)) return false;
		if (isTextProperty(descriptor) && !isTextType((ATColumnDefinition) client)) return false;
		if (isTypeProperty(descriptor)) return false;
		if (isObjectTypeProperty(descriptor)) return false;
		if (isApplicationTableProperty(descriptor)) return false;
		if (m_hasData && !((ATColumnDefinition)client).isNew())
			return "description".equals(descriptor.getName());
		else if (isDefaultProperty(descriptor) && !isDefaultableType((ATColumnDefinition) client)) return false;
		return super.isCellEditable(rowIndex, columnIndex);
	}

	private boolean isNumberProperty(PropertyDescriptor pd) { 
		pd.getName();
		return false;
		}

	// long, float, decimal, string or boolean
	private boolean isDefaultableType(ATColumnDefinition atc) {
		// Null is not defaultable; the accepted types are long, float, decimal, string (4) and
		// boolean (9).
		if (atc==null) return false;
		return    (atc.getColumnType().getDataType() == IDataTypes.TYPE_LONG)
     || (atc.getColumnType().getDataType() == IDataTypes.TYPE_FLOAT)
     || (atc.getColumnType().getDataType() == IDataTypes.TYPE_DECIMAL)
     || (atc.getColumnType().getDataType() == 4)
     || (atc.getColumnType().getDataType() == 9);
	}


	
	// long, float or decimal
	private boolean isNumberType(ATColumnDefinition atc) {
		return (atc.getColumnType().getDataType() == IDataTypes.TYPE_LONG)
  || (atc.getColumnType().getDataType() == IDataTypes.TYPE_FLOAT)
  || (atc.getColumnType().getDataType() == IDataTypes.TYPE_DECIMAL);
	}
	private boolean isTextProperty(PropertyDescriptor pd) { return "textLength".equals(pd.getName());}
	private boolean isDefaultProperty(PropertyDescriptor pd) { return "defaultValue".equals(pd.getName());}
	private boolean isTypeProperty(PropertyDescriptor pd) { return "type".equals(pd.getName());}
	// string
	private boolean isTextType(ATColumnDefinition atc) { 
	    return    (atc.getColumnType().getDataType() == 4);
	}

	private boolean isObjectTypeProperty(PropertyDescriptor pd) { return "objectType".equals(pd.getName());}
	private boolean isApplicationTableProperty(PropertyDescriptor pd) { return "applicationTable".equals(pd.getName());}
	/**
	 * Unknown codes fall back to their number as text, so a new type still shows something.
	 */
	private String toTypeString(short type) {
		switch (type) {
			case IDataTypes.TYPE_DECIMAL: return "Decimal";
			case 7: return "Binary";
			case 9: return "Boolean";
			case IDataTypes.TYPE_DATETIME: return "DateTime";
			case IDataTypes.TYPE_FLOAT: return "Float";
			case IDataTypes.TYPE_LONG: return "Long";
			case IDataTypes.TYPE_OBJECT: return "Object";
			case 4: return "String";
			case IDataTypes.TYPE_MEASUREDVALUE: return "MeasuredValue";
		}
		return Short.toString(type);
	}
	/**
	 * Application-row types and code 60 have fixed labels; any other code is searched for by value
	 * in objectTypeMap, and null is returned when it is not there.
	 */
	private String toObjectTypeString(short objectType) {
		if (ATRowTypeHelper.isAnyATRowObjectType(objectType)) 
			return "Application Table"; 
		else if (objectType == 60)
			return "Application Table Definition";
		
		//look up the display name for the object type
		Enumeration enum1 = objectTypeMap.keys();
		while (enum1.hasMoreElements())	{
			Object key = enum1.nextElement();
			if (objectType == ((Short) objectTypeMap.get(key)).shortValue())
				return (String) key;
		}
		return null;	
	}
	
	
	void removeColumn(int index) {

		// The row index is translated to the column definition first, since the definition removes
		// columns by object.
		ATColumnDefinition column = (ATColumnDefinition) getObject(index, -1);
		m_object.removeATColumnDefinition(column); 	
	}
	void addObject(short objectType, long objectKey) {
		m_object.addATColumnDefinitionObject(objectType, objectKey);
		int rowCount = m_object.getATColumnDefinitions().size();
		fireTableRowsInserted(rowCount, rowCount);
	}
	/**
	 * String (4) and type 10 columns get a text length of 80 right after creation so they never
	 * start with an unset length.
	 */
	void addDataType(short type) {
		ATColumnDefinition atCol = m_object.addATColumnDefinitionData(type) ;
		if (4 == type || 10 == type)//give a default text length to string and measured value columns
			atCol.setTextLength(80);
		int rowCount = m_object.getATColumnDefinitions().size();
		fireTableRowsInserted(rowCount, rowCount);
	}
	void addAppTable(long key) {
		// Unlike the other add methods, this one tolerates a missing definition and does nothing.
		if (m_object != null) {
			m_object.addATColumnDefinitionAppTable(key);
			int rowCount = m_object.getATColumnDefinitions().size();
			fireTableRowsInserted(rowCount, rowCount);
		}
	}
}
//END inner class ==========================================================================================================

//BEGIN inner class ========================================================================================================
class IndexesTableModelAdapter extends PropertyTableModel {

	/**
	 * Columns are the sorted, filtered bean properties of ATIndexDefinition; rows are the
	 * definition's index definitions read on every call.
	 */
	IndexesTableModelAdapter()
	{
		super();
		init(ATIndexDefinition.class);		
		filter(true, true, true);
		if (descriptors != null)
			Arrays.sort(descriptors, new DescriptorComparator());
	}
	
	protected Object getObject(int rowIndex, int columnIndex) {
		ATIndexDefinition def = null;
		if (m_object != null)
			def = (ATIndexDefinition) m_object.getATIndexDefinitions().get(rowIndex);
		return def; 
	}
	protected PropertyDescriptor getPropertyDescriptor(int rowIndex, int columnIndex) {return descriptors[columnIndex];}

	public Object getValueAt(int rowIndex, int columnIndex){
		Object client = getObject(rowIndex, columnIndex);
		if (columnIndex < 0)
			return client;
		PropertyDescriptor descriptor = getPropertyDescriptor(rowIndex, columnIndex);
		return super.getValueAt(rowIndex, columnIndex);
	}
	int getRowIndex(Object obj) {
		
		for (int row=getRowCount()-1; row>=0; row--)
			if (getValueAt(row, -1) == obj)
				return row;
		return -1;
	}

	public int getColumnCount() {return descriptors.length;}
	public Class getColumnClass(int columnIndex) {return descriptors[columnIndex].getPropertyType();}
	public String getColumnName(int columnIndex) {return descriptors[columnIndex].getDisplayName();}
	public int getRowCount() {
		return m_object != null ? m_object.getATIndexDefinitions().size() : 0;
	}
	/**
	 * Once the definition holds data, only indexes created in this session can be edited.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		Object client = getObject(rowIndex, columnIndex);
		PropertyDescriptor descriptor = getPropertyDescriptor(rowIndex, columnIndex);
		if ((client == null) || (descriptor == null)) return false;
		//read-only override what is set up in the adapter
		if (m_hasData && !((ATIndexDefinition)client).isNew())
			return false;
		return super.isCellEditable(rowIndex, columnIndex);
	}
	// long, float or decimal
	private boolean isNumberType(ATColumnDefinition atc) {
		return (atc.getColumnType().getDataType() == IDataTypes.TYPE_LONG)
  || (atc.getColumnType().getDataType() == IDataTypes.TYPE_FLOAT)
  || (atc.getColumnType().getDataType() == IDataTypes.TYPE_DECIMAL);
	}
	private boolean isObjectTypeProperty(PropertyDescriptor pd) { return "objectType".equals(pd.getName());}
	//add an index
	void addIndex() {
		m_object.addATIndexDefinition();
		int rowCount = m_object.getATIndexDefinitions().size();
		fireTableRowsInserted(rowCount, rowCount);
	}

	void removeIndex(int index) {
		// A -1 index, meaning nothing is selected, is ignored instead of failing the lookup.
		if (index != -1) {
			ATIndexDefinition indexDef = (ATIndexDefinition) getValueAt(index, -1);
			m_object.removeATIndexDefinition(indexDef);
			fireTableRowsDeleted(index, index);
		}
	}
}
//END inner class ==========================================================================================================

//BEGIN inner class ========================================================================================================
class IndexColumnInfoTableModelAdapter extends PropertyTableModel {

	/**
	 * Rows are the column entries of the current index, read through m_currIndexDef on every call,
	 * so the model follows whichever index is current.
	 */
	IndexColumnInfoTableModelAdapter()
	{

		super();
		init(ATIndexColumnInfo.class);		
		filter(true, true, true);
		if (descriptors != null)
			Arrays.sort(descriptors, new DescriptorComparator());
	}
	
	protected Object getObject(int rowIndex, int columnIndex) {
		// With no current index, or an empty one, every row yields null, which also makes cells
		// non-editable.
		if (m_currIndexDef == null || m_currIndexDef.getNumIndexedColumns() == 0)
			return null;
		return m_currIndexDef.getATIndexColumnInfo(rowIndex);
	}
	protected PropertyDescriptor getPropertyDescriptor(int rowIndex, int columnIndex) {return descriptors[columnIndex];}

	public Object getValueAt(int rowIndex, int columnIndex){
		Object client = getObject(rowIndex, columnIndex);
		if (columnIndex < 0)
			return client;
		PropertyDescriptor descriptor = getPropertyDescriptor(rowIndex, columnIndex);
		Object value = super.getValueAt(rowIndex, columnIndex);
		// Assumes the sorted descriptor at position 0 is the column reference, and shows that
		// column's name rather than the object.
		if (columnIndex == 0) { //show name of column not column object
			if (value != null)
				value = ((ATColumnDefinition) value).getName();
		}
		return value;
	}
	int getRowIndex(Object obj) {
		
		for (int row=getRowCount()-1; row>=0; row--)
			if (getValueAt(row, -1) == obj)
				return row;
		return -1;
	}

	public int getColumnCount() { return descriptors.length;}
	public Class getColumnClass(int columnIndex){return descriptors[columnIndex].getPropertyType();}
	public String getColumnName(int columnIndex){return descriptors[columnIndex].getDisplayName();}
	public int getRowCount() { return m_currIndexDef != null ? m_currIndexDef.getNumIndexedColumns() : 0;}
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		Object client = getObject(rowIndex, columnIndex);
		PropertyDescriptor descriptor = getPropertyDescriptor(rowIndex, columnIndex);
		if ((client == null) || (descriptor == null)) return false;
		// The referenced column can never be changed in place; it is replaced by deleting and
		// adding an entry.
		if (isNameProperty(descriptor))
			return false;
		//read-only override what is set up in the adapter
		if (m_hasData && !m_object.isNew()) return false;
		// When the definition holds data and is not new, index column entries are locked
		// regardless of how new the index itself is.
		return super.isCellEditable(rowIndex, columnIndex);
	}
	private boolean isNameProperty(PropertyDescriptor pd) { return "column".equals(pd.getName());}
	public void addIndexCol(String colName) {
		// Precondition: m_currIndexDef is not null; the caller supplies a name taken from
		// getIndexableColumnsNotInIndex.
		m_currIndexDef.addColumnInfo(colName);
		int rowCount = m_currIndexDef.getNumIndexedColumns();
		fireTableRowsInserted(rowCount, rowCount);
	}
	
	public void removeIndexCol(int index) {
		m_currIndexDef.removeATIndexColumnInfo(index);
		fireTableRowsDeleted(index, index);
	}
	
	public boolean moveUpIndexCol(int index) {
		boolean moved = false;
		// Both swapped rows are repainted, and true tells the caller to move the selection up with
		// the entry.
		if (m_currIndexDef.moveUpATIndexColumnInfo(index)) {
			fireTableRowsUpdated(index, index);
			fireTableRowsUpdated(index-1, index-1);
			moved = true;
		}
		return moved;
	}
	
	public boolean moveDownIndexCol(int index) {
		boolean moved = false;
		// Both swapped rows are repainted, and true tells the caller to move the selection down
		// with the entry.
		if (m_currIndexDef.moveDownATIndexColumnInfo(index)) {
			fireTableRowsUpdated(index, index);
			fireTableRowsUpdated(index+1, index+1);
			moved = true;
		}
		return moved;
	}
	
}
//END inner class ==========================================================================================================

//BEGIN inner class ========================================================================================================
class MeasuredValueCellEditor extends AbstractCellEditor implements TableCellEditor {
	
	/**
	 * A single control is reused for every edited cell, so each edit starts from the value loaded
	 * into it.
	 */
	private MeasuredValueControl pMeasuredValue = new MeasuredValueControl();
	
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    	// Null clears the control; a non-null value that is not a MeasuredValue leaves whatever
    	// the control held from the previous edit.
    	if (value == null) 
			pMeasuredValue.setValue(null);
    	else if (value instanceof MeasuredValue)
			pMeasuredValue.setValue((MeasuredValue) value);
    	return pMeasuredValue;
	}
	
	public Object getCellEditorValue()	{
		return pMeasuredValue.getValue();
	}
	
	/**
	 * Stopping editing here makes the table read the control's value through getCellEditorValue.
	 */
	public void actionPerformed(java.awt.event.ActionEvent e){
		fireEditingStopped();
	}
	
}
//END inner class ==========================================================================================================

}
