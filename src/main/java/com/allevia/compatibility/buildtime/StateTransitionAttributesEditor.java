/*
 * Builds a Swing editor for a state transition attribute definition. A top table lists the
 * definition's attribute columns, with a toolbar that adds columns of fixed data types or of
 * object types. A lower Indexes tab lists the definition's indexes beside the columns of the
 * selected index. Three property-table models read straight from the installed definition
 * (m_object) and the selected index (m_currIndexDef), so adds and removes go into those objects
 * and the models only fire change events. setObject installs a definition, moves the client
 * listeners onto it and records whether it already holds data, which then locks stored columns and
 * indexes against editing or deletion.
 */
package com.allevia.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.DlgArrayInput;
import com.allevia.compatibility.client.DlgKeyedSelector;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.MeasuredValueControl;
import com.allevia.compatibility.client.STADefinition;
import com.allevia.compatibility.client.STADefinitionIndex;
import com.allevia.compatibility.client.TestInstance;
import com.allevia.compatibility.client.UnitOfMeasure;
import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.manager.TestDefinitionManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.IObjectTypes;
import com.allevia.plantops.common.utility.ATRowTypeHelper;
import com.allevia.plantops.common.utility.DataObjectUtility;
import com.allevia.plantops.swing.JDateChooser;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * Reacts to change, save, refresh and delete notices from the installed definition by reinstalling
 * or clearing it. It keeps IEditEventListener and ISelectEventListener subscribers in one listener
 * list, but only the edit listeners are notified here, by invoke.
 */
class StateTransitionAttributesEditor extends JPanel implements IEditor, IEditEvent, ISelectEvent, ClientObjectListener, KeyedStatusListener
{
	/**
	 * Maps the display name of each object type a definition item may hold to its object-type
	 * code. It is filled once in the static block and read by the Object column dialog and by
	 * canDrop. doNewItem clones it before adding AT rows, so those entries never reach this shared
	 * map.
	 */
	private static Hashtable<Object, Short> objectTypeMap						= new Hashtable<Object, Short>();

	/**
	 * Source of definitions: doNewItem reads its current definition and asks it to create one when
	 * none is usable; set through setFSM.
	 */
	private com.allevia.compatibility.client.FlexibleStateModel flexibleStateModel 	= null;
	/**
	 * Definition being edited; when it is null the index and column models show no rows and the
	 * toolbar actions return early.
	 */
	private STADefinition	m_object;
	/**
	 * Index selected in the indexes table; the index-column model reads its columns, and it is
	 * reset to null when the definition changes or an index is deleted.
	 */
	private STADefinitionIndex m_currIndexDef;
	/**
	 * Holds both edit and select subscribers, each registered under its own interface class so
	 * getListeners can separate them.
	 */
	private EventListenerList	m_listeners		= new EventListenerList();
	/**
	 * True when the saved definition already has stored data; new definitions count as empty.
	 * While true, existing columns and indexes cannot be edited or deleted, only ones added since.
	 */
	private boolean			m_hasData		= false;

	/**
	 * Prefixes keep stand-alone and parent AT-definition names apart from plain object-type
	 * display names in the Object dialog's list and in m_atRowMap.
	 */
	private final String ATROW_PREFIX = "ATRow-StandAlone: ";
	private final String PARENTATROW_PREFIX = "ATRow-Parent: ";
	/**
	 * Maps a prefixed AT-definition name shown in the Object dialog to that definition's key, so
	 * doNewItem can store the key with the new column; addATRow adds entries each time it runs.
	 */
	private final HashMap<Object,Long> m_atRowMap = new HashMap<Object,Long>();

        // Current object as a Keyed, used to reach its server
        Keyed object = null;

	/**
	 * The index table and the index-column table sit side by side in the Indexes tab; their
	 * toolbars are laid out in initForm.
	 */
	JTable indexesTable = new PropertyTable();
	JTable indexColumnTable = new PropertyTable();
	JToolBar indexToolBar = new javax.swing.JToolBar();
	JButton itbAdd = new ToolBarButton("images/btnNewIndex.gif");
	JButton itbDelete = new ToolBarButton("images/btnDelete.gif");
	JToolBar indexColToolBar = new javax.swing.JToolBar();
	JButton ictbAdd = new ToolBarButton("images/btnNewIndexColumn.gif");
	JButton ictbMoveUp = new ToolBarButton("images/btnUp.gif");
	JButton ictbMoveDown = new ToolBarButton("images/btnDown.gif");
	JButton ictbDelete = new ToolBarButton("images/btnDelete.gif");
	JScrollPane leftPane = new JScrollPane(indexesTable);
	JPanel leftPanel = new JPanel();
	JPanel rightPanel = new JPanel();
	JTabbedPane tpIndexes = new JTabbedPane();
	JScrollPane rightPane = new JScrollPane(indexColumnTable);
	JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

	JPanel topPane = new JPanel();
	JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	JToolBar toolBar = new JToolBar();
	JButton tbString = new ToolBarButton("images/btnString.gif");
	JButton tbLong = new ToolBarButton("images/btnInteger.gif");
	JButton tbFloat = new ToolBarButton("images/btnFloat.gif");
	JButton tbDateTime = new ToolBarButton("images/btnDateTime.gif");
	JButton tbMeasuredValue = new ToolBarButton("images/btnMeasuredValue.gif");
	JButton tbObject = new ToolBarButton("images/btnObject.gif");
	JButton tbDelete = new ToolBarButton("images/btnDelete.gif");
	JButton tbClose = new ToolBarButton("images/btnClose.gif");
	JLabel tableName = new JLabel();
	/**
	 * Attribute columns of the definition, edited through the lazily built editors of
	 * STAEditorTable.
	 */
	JTable table = new STAEditorTable();

	/**
	 * Runs once when the class loads. A type whose class lookup or display name fails is logged
	 * and left out, so it can neither be chosen in the Object dialog nor dropped. AT-row types are
	 * left out here; addATRow supplies them by name from the database when a column is added.
	 */
	static
	{
		//Initialize the objectTypeMap with the set of valid STADefinitionItem's.
		short[] validSTADefinitionItemObjectTypes = DataObjectUtility.getValidSTADefinitionItemObjectTypes();

		for(int i = 0; i < validSTADefinitionItemObjectTypes.length; i++)
		{
			try
			{
				if(!ATRowTypeHelper.isAnyATRowObjectType(validSTADefinitionItemObjectTypes[i]))
				{
					Class c = ClassUtility.toClass(validSTADefinitionItemObjectTypes[i]);
					objectTypeMap.put(ClassUtility.getDisplayName(c), new Short(validSTADefinitionItemObjectTypes[i]));
				}
			}
			catch(Exception exception)
			{
				EventLog.dispatchException(exception, StateTransitionAttributesEditor.class, "static(" + Utility.getEnum(IObjectTypes.class, validSTADefinitionItemObjectTypes[i]) + ")");
			}
		}
	}

	/**
	 * Constructor
	 */
	public StateTransitionAttributesEditor()
	{
		initForm();
	}

	/**
	 * Copies the list, keeping only the objects isValid accepts; a null list gives an empty
	 * Vector, never null.
	 */
	private List filter(List list)
	{
		List filtered = new Vector();

		if(list != null)
		{
			for(ListIterator i = list.listIterator(); i.hasNext(); )
			{
				Object object = i.next();

				if(isValid(object))
					filtered.add(object);
			}
		}

		return filtered;
	}

	/**
	 * Rejects client objects that are still new and unsaved; any other object, including
	 * non-client ones and null, passes.
	 */
	private boolean isValid(Object object)
	{
		if((object instanceof AbstractClient) && ((AbstractClient)object).isNew())
			return false;

		return true;
	}

	/**
	 * Fetches objects of the class, drops unsaved ones, passes the rest through Utility.sort and
	 * puts null first, so a combo built from the result lets the user choose no object. For
	 * example, three fetched objects with one unsaved give null followed by the two saved ones.
	 */
	protected Object[] getAvailable(Class valueClass)
	{
		Object[] available = Utility.toArray(filter(fetch(valueClass)));

		return Utility.add(new Object[] {null}, Utility.sort(available));
	}

	protected void setFSM(com.allevia.compatibility.client.FlexibleStateModel fsModel2)
	{
		flexibleStateModel = fsModel2;
	}
	protected com.allevia.compatibility.client.FlexibleStateModel getFSM()
	{
		return flexibleStateModel;
	}

	/**
	 * Reads through the installed object's server, so an object must be installed first.
	 * TestInstance is always queried with a filter capped at 100 rows. Other classes use the
	 * manager's cache, falling back to a 100-row query when the cache is empty, and UnitOfMeasure
	 * is always queried. Any exception is logged and yields an empty Vector.
	 */
	private List fetch(Class cls)
	{
		try
		{
            ObjectManager objectManager = object.getServerImpl().getObjectManager(cls);
			if(cls == TestInstance.class)
			{
				com.allevia.compatibility.client.Filter filter = com.allevia.compatibility.client.FilterSupport.createFilter(cls, object.getServerImpl());

				filter.setMaxRows(100);

				return ((TestDefinitionManager)objectManager).getTestInstances(filter);
			}
			else
			{
				List objects = objectManager.getCachedObjects();

				if(objects.isEmpty() || (cls == UnitOfMeasure.class))
				{
					com.allevia.compatibility.client.Filter filter = com.allevia.compatibility.client.FilterSupport.createFilter(cls, object.getServerImpl());

					filter.setMaxRows(100);

					objects = objectManager.getObjects(filter);
				}

				return objects;
			}
		}
		catch(Exception exception)
		{
			EventLog.logException(exception, this, "fetch(" + cls.getName() + ")");
		}

		return new Vector();
	}

	/**
	 * Unlike fetch, goes through the default server and reads from the database rather than the
	 * cache, capped at 100 rows; failures are logged and give an empty Vector.
	 */
	private List fetchFromDB(Class cls)
	{
		try
		{
			com.allevia.compatibility.client.Filter filter = com.allevia.compatibility.client.FilterSupport.createFilter(cls, getServer());

			filter.setMaxRows(100);

			return getServer().getObjectManager(cls).getObjectsFromDB(filter);
		}
		catch(Exception exception)
		{
			EventLog.logException(exception, this, "fetch(" + cls.getName() + ")");
		}

		return new Vector();
	}

	/**
	 * Default server used by fetchFromDB, whichever object is installed.
	 */
	private ServerImpl getServer()
	{
		return ServerImpl.getDefaultServer();
	}

	/**
	 * This method dispatches changes to the receiver by calling the
	 * <code>setObject</code> method.
	 */
	public void dispatch(ClientObjectEvent event)
	{
		// Reinstalling the same object keeps the selected index, since setObject resets index
		// state only when the object changes, but it re-reads m_hasData and the table name.
		setObject(getObject());
	}

	/**
	 * This method dispatches saved client objects to the receiver by calling
	 * the <code>setObject</code> method.
	 */
	public void objectSaved(KeyedStatusEvent event)
	{
		setObject(getObject());
	}

	/**
	 * This method dispatches refreshed client objects to the receiver by
	 * calling the <code>setObject</code> method.
	 */
	public void objectRefreshed(KeyedStatusEvent event)
	{
		setObject(getObject());
	}

	/**
	 * This method dispatches deleted client objects to the receiver by setting
	 * the receiver's current object to null.
	 */
	public void objectDeleted(KeyedStatusEvent event)
	{
		// Installing null also detaches this editor's listeners from the deleted definition.
		setObject(null);
	}

	/**
	 * This method adds the specified <code>IEditEventListener</code> the
	 * receiver subscribes to.
	 */
	public void addEventListener(IEditEventListener listener)
	{
		m_listeners.add(IEditEventListener.class, listener);
	}

	/**
	 * This method removes the specified <code>IEditEventListener</code> from
	 * the collection of receiver's subscribers.
	 */
	public void removeEventListener(IEditEventListener listener)
	{
		m_listeners.remove(IEditEventListener.class, listener);
	}

	/**
	 * This method delivers the specified <code>EditEvent</code> to all
	 * subscribers interested in it. The delivery is performed in reverse order
	 * to subscription.
	 */
	private void invoke(EditEvent event)
	{
		// Only listeners added under IEditEventListener are returned; ISelectEventListener entries
		// in the same list are skipped.
		EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);

		for(int index = listeners.length - 1; index >= 0; index--)
			((IEditEventListener)listeners[index]).onEditEvent(event);
	}

	/**
	 * This method returns the current object installed in the receiver.
	 */
	public Object getObject()
	{
		return m_object;
	}

	/**
	 * This method installs the specified object in the receiver as the current
	 * object, storing it, updating state dependent variables and user
	 * interface.
	 */
	public void setObject(Object object)
	{

                // The cast runs before anything else, so a non-null argument that is not Keyed
                // throws here and leaves the editor unchanged.
                this.object = (com.allevia.compatibility.client.Keyed)object;
		// Listeners come off the old definition before the new one gets them, so one definition
		// never holds this editor twice, even when the same object is reinstalled.
		if(m_object instanceof STADefinition)
		{
			m_object.removeClientObjectListener(this);
			m_object.removeKeyedStatusListener(this);
		}

		// The index selection and the index-column model are reset only for a different object;
		// refresh notices reinstall the same one and keep them.
		if(m_object != object)
		{
			m_currIndexDef = null;
			indexColumnTable.setModel(new IndexColumnTableModelAdapter());
			indexesTable.clearSelection();
			enableAddColumn();
		}

		m_object = (STADefinition)object;

		UIUtilities.resizeColumnsToFit(table, 5);
		UIUtilities.resizeColumnsToFit(indexesTable, 5);
		UIUtilities.resizeColumnsToFit(indexColumnTable, 5);

		if(m_object instanceof STADefinition)
		{
			m_object.addKeyedStatusListener(this);
			m_object.addClientObjectListener(this);
			try
			{
				// A new definition is treated as empty without asking it. If hasData throws, the
				// error is logged and m_hasData keeps its previous value.
				m_hasData = (m_object.isNew()) ? false : m_object.hasData();
			}
			catch(Exception exception)
			{
				EventLog.logException(exception, this, "setObject(" + m_object.toString() + ")");
			}

			// The label is reached through the toolbar but is the tableName field itself. It shows
			// only the prefix when the definition has no instance table name yet.
			String staInstTableName = m_object.getSTAInstanceTableName();
			if(staInstTableName == null)
				((JLabel)toolBar.getComponentAtIndex(toolBar.getComponentIndex(tableName))).setText("Table Name: ");
			else
				((JLabel)toolBar.getComponentAtIndex(toolBar.getComponentIndex(tableName))).setText("Table Name: " + staInstTableName);
		}
		table.revalidate();
		indexesTable.revalidate();
	}

	/**
	 * Reads all AT definitions from the database and adds each stand-alone or parent one to the
	 * given map under its prefixed name with a fixed type code. It also records each one's key in
	 * m_atRowMap. Definitions that are neither stand-alone nor parent are left out. doNewItem
	 * passes a clone of objectTypeMap, so the shared map stays unchanged.
	 */
	private void addATRow(Hashtable objectTypes)
	{
	    List atrows = fetchFromDB(com.allevia.compatibility.client.ATDefinition.class);

	    for(int i = 0; i < atrows.size(); i++)
	    {
	        com.allevia.compatibility.client.ATDefinition atdef = (com.allevia.compatibility.client.ATDefinition)atrows.get(i);
	        if (atdef.isStandAlone())
	        {
	            objectTypes.put(ATROW_PREFIX + atdef.getName(),
	                    new Short((short) 64));
	            m_atRowMap.put(ATROW_PREFIX + atdef.getName(), new Long(atdef.getKey()));
	        }
	        else if (atdef.isParent())
	        {
	            objectTypes.put(PARENTATROW_PREFIX + atdef.getName(),
	                    new Short((short) 168));
	            m_atRowMap.put(PARENTATROW_PREFIX + atdef.getName(), new Long(atdef.getKey()));
	        }
	    }
	}

	/**
	 * Enables column deletion only for a selected item that is unsaved, or when the definition
	 * holds no data; row -1 (no selection) disables it. Column -1 is the models' convention for
	 * fetching the row's item itself.
	 */
	private void rowSelected(int row)
	{
		boolean enable = false;

		if(row != -1)
		{
			enable = ((com.allevia.compatibility.client.STADefinitionItem)table.getModel().getValueAt(row, -1)).isNew() || !m_hasData;
		}

		tbDelete.setEnabled(enable);
	}

	/**
	 * dataType is the code of the toolbar button pressed: 4 String, 2 Long, 3 Float, 6 DateTime, 8
	 * Object, 10 MeasuredValue, as toTypeString names them. The AT-row map is built before any
	 * check, so each press queries the database.
	 */
	private void doNewItem(short dataType)
	{
		// Object-type code for the Object path; for the other buttons it stays 0 and is passed as
		// the listSupport argument of addDataType.
		short datatype = 0;
		// Key of the AT definition behind an AT-row column; -1 for every other column.
		long objectKey = -1;

		Hashtable clonedTypes = (Hashtable)objectTypeMap.clone();
		addATRow(clonedTypes);

        // Without a state model nothing is added. If its definition is missing or deleted, the
        // installed one is dropped, so a fresh definition is created and installed below; a
        // creation failure is logged and null is installed.
        if (flexibleStateModel == null)
            return;
        if (flexibleStateModel.getSTADefinition() == null)
            m_object = null;
        else if (flexibleStateModel.getSTADefinition().isDeleted())
            m_object = null;

		if (m_object == null)
		{
		    com.allevia.compatibility.client.STADefinition sta = null;
		    try
            {
                sta = flexibleStateModel.createSTADefinition_();
            }
            catch (com.allevia.compatibility.client.AlleviaException e)
            {
                EventLog.logException(e, this, "doNewItem");
            }
		    setObject(sta);
		}

		// 8 is the Object data type
		if(dataType == 8)
		{
			// Names are passed through Utility.sort and then Arrays.sort, which leaves them in
			// natural order for the combo.
			Object[] objects = Utility.sort(clonedTypes.keySet().toArray());
			Arrays.sort(objects);
			javax.swing.JComboBox objectTypes = new javax.swing.JComboBox(objects);


			// OK_OPTION is OK; Cancel or closing the dialog adds no column, although a new
			// definition may already have been created above.
			if(JOptionPane.showOptionDialog(this, new Object[]{"Type: ", objectTypes}, "Add Column", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null) != JOptionPane.OK_OPTION)
				return;

			// AT-row names exist only in the clone, so their code comes from it; other names are
			// looked up in the static map, which holds the same codes for them.
			if ( m_atRowMap.containsKey(objectTypes.getSelectedItem()) )
				datatype = ((Short)clonedTypes.get(objectTypes.getSelectedItem())).shortValue();
			else
				datatype = ((Number)objectTypeMap.get(objectTypes.getSelectedItem())).shortValue();

			// Only AT-row types carry a definition key; other object columns keep -1.
			if ( ATRowTypeHelper.isAnyATRowObjectType(datatype) )
				objectKey = m_atRowMap.get(objectTypes.getSelectedItem()).longValue();
			((TableModelAdapter)table.getModel()).addObject(datatype, objectKey);
		}
		else
			((TableModelAdapter)table.getModel()).addDataType(dataType, datatype);

		// Selecting the new last row fires the selection listener, which updates the Delete button
		// through rowSelected.
		int rowCount = ((TableModelAdapter)table.getModel()).getRowCount();

		if(rowCount > 0)
			table.setRowSelectionInterval(rowCount - 1, rowCount - 1);
	}

	/**
	 * Deletes the selected column only when it is unsaved or the definition holds no data, the
	 * same rule rowSelected applies to the button. A column used by any index needs the user's OK
	 * first.
	 */
	private void doDelete()
	{
		if(m_object == null)
			return;

		int row = table.getSelectedRow();

		if(row != -1)
		{
			com.allevia.compatibility.client.STADefinitionItem sta = (com.allevia.compatibility.client.STADefinitionItem)table.getModel().getValueAt(row, -1);

			if(sta.isNew() || !m_hasData)
			{
				if(m_object.isSTADefinitionItemIndexed(sta))
				{
					if(JOptionPane.showOptionDialog(this, "Deleting this column will also delete it from the indexes.  Do you still want to continue?", "Delete Column", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null) != JOptionPane.OK_OPTION)
						return;
				}

				//
				// If we are editing an index and the STADefinitionItem we are about
				// to delete is part of the index we are editing then we must
				// delete it also.
				//
				if(m_currIndexDef != null)
				{
					// The open index loses the column here, without a further prompt, before the
					// item itself is removed from the definition.
					int idx = m_currIndexDef.getIndexForSTADefinitionItem(sta);
					if(idx != -1)
					{
						//
						// Remove it without prompting the user if
						// it is to be deleted.
						//
						removeIndexCol(idx);
					}
				}

				((TableModelAdapter)table.getModel()).removeColumn(row);

				// Keeps a row selected after deletion: the same index if rows remain at or past
				// it, else the one before. Example: with 3 rows, deleting row 2 leaves 2; 2 is not
				// greater than 2, so row 1 is selected.
				int rowCount = ((TableModelAdapter)table.getModel()).getRowCount();

				if(rowCount > 0)
				{
					if(rowCount > row)
						table.setRowSelectionInterval(row, row);
					else
						table.setRowSelectionInterval(row - 1, row - 1);
				}
			}
		}

		// With no columns left, the table name label goes back to its prefix.
		if(table.getRowCount() <= 0)
			((JLabel)toolBar.getComponentAtIndex(toolBar.getComponentIndex(tableName))).setText("Table Name: ");
	}

	/**
	 * Closing only notifies edit listeners, newest first, with an EditEvent carrying the current
	 * object and code 16; nothing in this editor is reset.
	 */
	private void doClose()
	{
		invoke(new EditEvent(getObject(), 16));
	}

	/**
	 * Wires each button to its action and builds the layout: the column table with its toolbar
	 * above, and below it an Indexes tab that splits the index list from the selected index's
	 * columns. Delete and every index-column button start disabled; the selection listeners and
	 * enableAddColumn enable them.
	 */
	private void initForm()
	{
		tbString.setToolTipText("String");
		tbString.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				// Each type button passes its data-type code to doNewItem; toTypeString names the
				// same codes.
				doNewItem((short) 4);
			}
		});
		tbLong.setToolTipText("Long");
		tbLong.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				doNewItem((short) 2);
			}
		});
		tbFloat.setToolTipText("Float");
		tbFloat.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				doNewItem((short) 3);
			}
		});
		tbDateTime.setToolTipText("DateTime");
		tbDateTime.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				doNewItem((short) 6);
			}
		});
		tbMeasuredValue.setToolTipText("MeasuredValue");
		tbMeasuredValue.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				doNewItem((short) 10);
			}
		});
		tbObject.setToolTipText("Object");
		tbObject.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				doNewItem((short) 8);
			}
		});
		tbDelete.setToolTipText("Delete");
		tbDelete.setEnabled(false);
		tbDelete.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				doDelete();
			}
		});
		tbClose.setToolTipText("Close");
		tbClose.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				doClose();
			}
		});

		tableName.setText("Table Name: ");
		tableName.setToolTipText("STAInstance Table Name");

		toolBar.setFloatable(false);
		toolBar.add(tbString);
		toolBar.addSeparator();
		toolBar.add(tbLong);
		toolBar.addSeparator();
		toolBar.add(tbFloat);
		toolBar.addSeparator();
		toolBar.add(tbDateTime);
		toolBar.addSeparator();
		toolBar.add(tbMeasuredValue);
		toolBar.addSeparator();
		toolBar.add(tbObject);
		toolBar.addSeparator();
		toolBar.addSeparator();
		toolBar.add(tbDelete);
		toolBar.addSeparator();
		toolBar.addSeparator();
		toolBar.add(tableName);

		table.setModel(new TableModelAdapter());
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Selection events are handled only once adjusting ends, so dragging across rows
				// updates the buttons a single time.
				if(!e.getValueIsAdjusting())
					rowSelected(table.getSelectedRow());
			}
		});

		topPane.setPreferredSize(new Dimension(0, 0));
		topPane.setLayout(new BorderLayout());
		topPane.add(toolBar, BorderLayout.NORTH);
		topPane.add(new JScrollPane(table), BorderLayout.CENTER);
		// Drops on the column table are routed to drop, which checks canDrop before adding an
		// object column.
		topPane.setDropTarget(new DropTarget(table, new DropTargetAdapter()
		{
			public void drop(DropTargetDropEvent event)
			{
				StateTransitionAttributesEditor.this.drop(event);
			}
		}));

		indexesTable.setModel(new IndexesTableModelAdapter());
		indexesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		indexesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				if(!e.getValueIsAdjusting())
					rowSelectedForSTADefinitionIndex(indexesTable.getSelectedRow());
			}
		});

		itbAdd.setToolTipText("Add Index");
		itbAdd.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				doNewIndex();
			}
		});

		itbDelete.setToolTipText("Delete");
		itbDelete.setEnabled(false);
		itbDelete.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				doDeleteIndex();
			}
		});

		indexColumnTable.setModel(new IndexColumnTableModelAdapter());
		indexColumnTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		indexColumnTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				if(!e.getValueIsAdjusting())
					rowSelectedForSTADefinitionIndexItem(indexColumnTable.getSelectedRow());
			}
		});

		ictbAdd.setToolTipText("New Index Column");
		ictbAdd.setEnabled(false);
		ictbAdd.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				doIndexColNew();
			}
		});

		ictbMoveUp.setToolTipText("Move Up");
		ictbMoveUp.setEnabled(false);
		ictbMoveUp.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				doMoveUpIndexCol();
			}
		});

		ictbMoveDown.setToolTipText("Move Down");
		ictbMoveDown.setEnabled(false);
		ictbMoveDown.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				doMoveDownIndexCol();
			}
		});

		ictbDelete.setToolTipText("Delete");
		ictbDelete.setEnabled(false);
		ictbDelete.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				doRemoveIndexCol();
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

		leftPanel.setLayout(new BorderLayout());
		leftPanel.add(indexToolBar, BorderLayout.NORTH);
		leftPanel.add(leftPane, BorderLayout.CENTER);

		rightPanel.setLayout(new BorderLayout());
		rightPanel.add(indexColToolBar, BorderLayout.NORTH);
		rightPanel.add(rightPane, BorderLayout.CENTER);

		hSplitPane.setTopComponent(leftPanel);
		hSplitPane.setBottomComponent(rightPanel);

		// The index split starts at half and shares extra space evenly. The vertical split starts
		// at 40 percent for the column area but gives it 60 percent of any extra space.
		hSplitPane.setDividerLocation(0.5);
		hSplitPane.setResizeWeight(0.5);
		hSplitPane.setOneTouchExpandable(true);
		hSplitPane.setPreferredSize(new Dimension(0, 0));

		vSplitPane.setTopComponent(topPane);
		vSplitPane.setBottomComponent(tpIndexes);
		vSplitPane.setDividerLocation(0.4);
		vSplitPane.setResizeWeight(0.6);
		vSplitPane.setOneTouchExpandable(true);
		vSplitPane.setPreferredSize(new Dimension(0, 0));

		setLayout(new BorderLayout());
		add(vSplitPane, BorderLayout.CENTER);
	}

	/**
	 * Makes the selected index current and rebuilds the index-column model so it reads that index.
	 * Clearing the selection (row -1) only disables Delete and leaves the previous index current.
	 */
	private void rowSelectedForSTADefinitionIndex(int row)
	{
		boolean enable = false;

		if(row != -1)
		{
			m_currIndexDef = (com.allevia.compatibility.client.STADefinitionIndex)indexesTable.getModel().getValueAt(row, -1);
			indexColumnTable.setModel(new IndexColumnTableModelAdapter());
			UIUtilities.resizeColumnsToFit(indexColumnTable, 5);

			enable = true;
		}

		itbDelete.setEnabled(enable);
		enableAddColumn();
	}

	/**
	 * Adds an index to the definition and selects it as the last row; the selection listener then
	 * makes it current.
	 */
	private void doNewIndex()
	{
		if(m_object == null)
			return;

		((IndexesTableModelAdapter)indexesTable.getModel()).addIndex();
		int rowCount = ((IndexesTableModelAdapter)indexesTable.getModel()).getRowCount();

		if(rowCount > 0)
			indexesTable.setRowSelectionInterval(rowCount - 1, rowCount - 1);
	}

	/**
	 * With no selection, row is -1 and removeIndex does nothing, but the current index is still
	 * cleared. After a delete the neighbouring row is reselected, which makes it current again
	 * through the selection listener.
	 */
	private void doDeleteIndex()
	{
		if(m_object == null)
			return;

		int row = indexesTable.getSelectedRow();

		((IndexesTableModelAdapter)indexesTable.getModel()).removeIndex(row);

		m_currIndexDef = null;
		indexColumnTable.setModel(new IndexColumnTableModelAdapter());
		enableAddColumn();

		int rowCount = ((IndexesTableModelAdapter)indexesTable.getModel()).getRowCount();

		if(rowCount > 0)
		{
			if(rowCount > row)
				indexesTable.setRowSelectionInterval(row, row);
			else
				indexesTable.setRowSelectionInterval(row - 1, row - 1);
		}
	}

	/**
	 * Reached only with an index current, since enableAddColumn keeps the button disabled
	 * otherwise. Refuses a sixth column with a message, then offers by name every item not yet in
	 * the index and appends the chosen one.
	 */
	private void doIndexColNew()
	{
		if(m_object == null)
			return;

		m_object.getSTADefinitionItems().size();
		int numIndexed = m_currIndexDef.getNumIndexedColumns();

		// 5 is the same per-index limit that enableAddColumn checks.
		if(numIndexed == 5)
		{
			JOptionPane.showMessageDialog(
				this,
				"The maximum number of columns in an index is 5.  You must delete a column from the index before adding another column.",
				"Maximum number of columns in index exceeded",
				JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		Hashtable ht = getIndexableColumnsNotInIndex();
		Object[] objects = ht.keySet().toArray();
		Arrays.sort(objects);

		javax.swing.JComboBox objectTypes = new javax.swing.JComboBox(objects);

		String colName;

		// OK_OPTION is OK; anything else adds nothing. Columns are offered by name, so items with
		// equal names collapse into one entry.
		if(JOptionPane.showOptionDialog(this, new Object[]{"Column:", objectTypes}, "Input", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null) == JOptionPane.OK_OPTION)
		{
			colName = (String)objectTypes.getSelectedItem();
		}
		else
			return;

		((IndexColumnTableModelAdapter)indexColumnTable.getModel()).addIndexCol(colName);

		int rowCount = ((IndexColumnTableModelAdapter)indexColumnTable.getModel()).getRowCount();

		if(rowCount > 0)
			indexColumnTable.setRowSelectionInterval(rowCount - 1, rowCount - 1);

		enableAddColumn();
	}

	/*
	* We use the STADefinitionItem.getName as the key and the STADefinitionItem
	* as the value.
	*/
	private Hashtable getIndexableColumnsNotInIndex()
	{
		Hashtable ht = new Hashtable();

		List items = m_object.getSTADefinitionItems();
		for(Iterator i = items.iterator(); i.hasNext();)
		{
			com.allevia.compatibility.client.STADefinitionItem item = (com.allevia.compatibility.client.STADefinitionItem)i.next();

			if(!m_currIndexDef.contains(item))
				ht.put(item.getName(), item);
		}
		return ht;
	}

	/**
	 * Add Column is on only when an index is current and still has room: fewer indexed columns
	 * than items, and fewer than 5. Example: 6 items and 4 indexed turns it on; 6 items and 5
	 * indexed, or 3 items and 3 indexed, turns it off.
	 */
	private void enableAddColumn()
	{
		int numItems = 0;
		int numIndexed = 0;

		if(m_object != null)
			numItems = m_object.getSTADefinitionItems().size();

		if(m_currIndexDef != null)
			numIndexed = m_currIndexDef.getNumIndexedColumns();

		// An index holds at most 5 columns
		if((m_currIndexDef != null) && (numIndexed < numItems) && (numIndexed < 5))
			ictbAdd.setEnabled(true);
		else
			ictbAdd.setEnabled(false);
	}

	/**
	 * The model reports whether the move happened, and only then does the selection follow the
	 * column up one row, so a top row that cannot move stays selected.
	 */
	private void doMoveUpIndexCol()
	{
		if(m_object == null)
			return;

		if(m_currIndexDef == null)
			return;

		int row = indexColumnTable.getSelectedRow();

		if(row != -1)
		{
			if(((IndexColumnTableModelAdapter)indexColumnTable.getModel()).moveUpIndexCol(row))
				indexColumnTable.setRowSelectionInterval(row - 1, row - 1);
		}
	}

	/**
	 * Mirror of doMoveUpIndexCol: the selection follows the column down only when the index
	 * reports a successful move.
	 */
	private void doMoveDownIndexCol()
	{
		if(m_object == null)
			return;

		if(m_currIndexDef == null)
			return;

		int row = indexColumnTable.getSelectedRow();

		if(row != -1)
		{
			if(((IndexColumnTableModelAdapter)indexColumnTable.getModel()).moveDownIndexCol(row))
				indexColumnTable.setRowSelectionInterval(row + 1, row + 1);
		}
	}

	/**
	 * Row -1 (no selection) is passed through; removeIndexCol ignores it.
	 */
	private void doRemoveIndexCol()
	{
		if(m_object == null)
			return;

		int row = indexColumnTable.getSelectedRow();

		removeIndexCol(row);
	}

	/**
	 * Removes the column at row from the current index and reselects the same row, or the one
	 * before when the last row went. doDelete also calls it when a deleted item belongs to the
	 * open index.
	 */
	private void removeIndexCol(int row)
	{
		if(row != -1)
		{
			((IndexColumnTableModelAdapter)indexColumnTable.getModel()).removeIndexCol(row);

			int rowCount = ((IndexColumnTableModelAdapter)indexColumnTable.getModel()).getRowCount();

			if(rowCount > 0)
			{
				if(rowCount > row)
					indexColumnTable.setRowSelectionInterval(row, row);
				else
					indexColumnTable.setRowSelectionInterval(row - 1, row - 1);
			}

		}
	}

	/**
	 * Move Up is off for the first row and Move Down is off for the last. Example with 3 indexed
	 * columns: row 0 gets down only, row 2 gets up only, and row 1 gets both. With 1 column, row 0
	 * gets neither.
	 */
	private void rowSelectedForSTADefinitionIndexItem(int row)
	{
		if(row != -1)
			ictbDelete.setEnabled(true);
		else
			ictbDelete.setEnabled(false);

		//
		// Handle the enabling/disabling of the MoveUp/MoveDown toolbar buttons
		//
		if(m_currIndexDef == null)
		{
			ictbMoveUp.setEnabled(false);
			ictbMoveDown.setEnabled(false);
		}
		else
		{
			int numIndexed = m_currIndexDef.getNumIndexedColumns();
			if(row == -1)
			{
				ictbMoveUp.setEnabled(false);
				ictbMoveDown.setEnabled(false);
			}
			else if(row == 0)
			{
				ictbMoveUp.setEnabled(false);
				if(numIndexed > 1)
					ictbMoveDown.setEnabled(true);
				else
					ictbMoveDown.setEnabled(false);
			}
			else if(row == numIndexed - 1)
			{
				ictbMoveUp.setEnabled(true);
				ictbMoveDown.setEnabled(false);
			}
			else
			{
				ictbMoveUp.setEnabled(true);
				ictbMoveDown.setEnabled(true);
			}
		}
	}

	/**
	 * This method handles the drop.
	 */
	public void drop(DropTargetDropEvent event)
	{
		// Accepts with action code 3, copy or move in DnDConstants, then adds the column and
		// reports the drop complete. Failures while converting or adding are dispatched to the
		// event log.
		try
		{
			Object object = TransferableAdapter.toObject(event.getTransferable());

			if(canDrop(object))
			{
				event.acceptDrop(3);
				doDrop(object);
				event.dropComplete(true);
			}
			else
				event.rejectDrop();
		}
		catch(Exception exception)
		{
			EventLog.dispatchException(exception, this, "drop(...)");
		}
	}

	/**
	 * This method checks whether the specified client object can be dropped
	 * inside the receiver.
	 */
	protected boolean canDrop(Object object)
	{
		// Nothing can be dropped without a definition. A non-empty Vector is judged by its first
		// element. A Keyed object must be saved (key above 0) and of a type in objectTypeMap, so
		// AT-row types are refused. Anything that is not Keyed passes.
		if(m_object == null)
			return false;

		if((object instanceof Vector) && !((Vector)object).isEmpty())
			object = ((Vector)object).firstElement();

		if(object instanceof com.allevia.compatibility.client.Keyed)
		{
			if(((com.allevia.compatibility.client.Keyed)object).getKey() <= 0)
				return false;
			if(!objectTypeMap.containsValue(new Short(ClassUtility.toObjectType((com.allevia.compatibility.client.Keyed)object))))
			return false;
		}

		return true;
	}

	/**
	 * This method performs the drop.
	 */
	protected void doDrop(Object object)
	{
		// Applies the same first-element rule as canDrop; objects that are not Keyed leave
		// dataType at -1 and add nothing.
		short dataType = -1;

		if((object instanceof Vector) && !((Vector)object).isEmpty())
			object = ((Vector)object).firstElement();

		if(object instanceof com.allevia.compatibility.client.Keyed)
			dataType = ClassUtility.toObjectType((com.allevia.compatibility.client.Keyed)object);

		if(dataType != -1)
		{
			// Dropped objects become object columns with no object definition key (-1), like the
			// toolbar path for non-AT-row types; that key names an AT definition, which a dropped
			// object never is.
			m_object.addSTADefinitionItemObject(dataType, -1);

			int row = m_object.getSTADefinitionItems().size();

			((AbstractTableModel)table.getModel()).fireTableRowsInserted(row, row);
		}
	}

	/**
	 * This method adds the specified <code>ISelectEventListener</code> the
	 * receiver subscribes to.
	 */
	public void addEventListener(ISelectEventListener listener)
	{
		m_listeners.add(com.allevia.core.ISelectEventListener.class, listener);
	}

	/**
	 * This method removes the specified <code>ISelectEventListener</code> from
	 * the collection of receiver's subscribers.
	 */
	public void removeEventListener(ISelectEventListener listener)
	{
		m_listeners.remove(com.allevia.core.ISelectEventListener.class, listener);
	}

	/**
	 * Rows are the columns of m_currIndexDef, and the model keeps no rows of its own, so a new
	 * instance is set whenever the current index changes to make the table rebuild.
	 */
	class IndexColumnTableModelAdapter extends com.allevia.plantops.property.PropertyTableModel
	{

		/**
		 * Columns come from the bean properties of STADefinitionIndexColumn, narrowed by
		 * filter(true, true, true) and ordered by DescriptorComparator; the other two models are
		 * built the same way from their own classes.
		 */
		IndexColumnTableModelAdapter()
		{
			init(com.allevia.compatibility.client.STADefinitionIndexColumn.class);
			filter(true, true, true);

			if(descriptors != null)
				Arrays.sort(descriptors, new com.allevia.plantops.property.util.DescriptorComparator());
		}

		/**
		 * Returns null when no index is current or it has no columns; otherwise the row goes to
		 * the index as given.
		 */
		protected Object getObject(int row, int column)
		{
			if((m_currIndexDef == null) || (m_currIndexDef.getNumIndexedColumns() == 0))
				return null;

			return m_currIndexDef.getSTADefinitionItemIndexInfo(row);
		}

		protected PropertyDescriptor getPropertyDescriptor(int row, int column)
		{
			return descriptors[column];
		}

		/**
		 * Column -1 returns the row's index-column object itself, as in the other models. Column 0
		 * holds an STADefinitionItem, which is shown by its name.
		 */
		public Object getValueAt(int row, int column)
		{
			com.allevia.compatibility.client.STADefinitionIndexColumn sdi = null;
			sdi = (com.allevia.compatibility.client.STADefinitionIndexColumn)getObject(row, column);

			if(column < 0)
				return sdi;

			getPropertyDescriptor(row, column);

			Object value = super.getValueAt(row, column);

			if((column == 0) && (value != null))
				value = ((com.allevia.compatibility.client.STADefinitionItem)value).getName();

			return value;
		}

		/**
		 * Matches by identity, scanning from the last row, and gives -1 when the object is absent.
		 */
		int getRowIndex(Object object)
		{
			for(int row = getRowCount() - 1; row >= 0; row--)
			{
				if(getValueAt(row, -1) == object)
				{
					return row;
				}
			}

			return -1;
		}

		public int getColumnCount()
		{
			return descriptors.length;
		}

		public Class getColumnClass(int column)
		{
			return descriptors[column].getPropertyType();
		}

		public String getColumnName(int column)
		{
			return descriptors[column].getDisplayName();
		}

		/**
		 * No current index gives zero rows, so the table empties when the index is cleared.
		 */
		public int getRowCount()
		{
			return (m_currIndexDef != null ? m_currIndexDef.getNumIndexedColumns() : 0);
		}

		/**
		 * The column property is never editable. Once the definition is saved and has stored data,
		 * no index column is editable; otherwise the base model decides.
		 */
		public boolean isCellEditable(int row, int column)
		{
			com.allevia.compatibility.client.STADefinitionIndexColumn sdi = (com.allevia.compatibility.client.STADefinitionIndexColumn)getObject(row, column);
			PropertyDescriptor descriptor = getPropertyDescriptor(row, column);

			if((sdi == null) || (descriptor == null))
				return false;
			if(isNameProperty(descriptor))
				return false;
			else if(m_hasData && !m_object.isNew())
				return false;

			return super.isCellEditable(row, column);
		}

		private boolean isNameProperty(PropertyDescriptor descriptor)
		{
			return "column".equals(descriptor.getName());
		}

		/**
		 * The index resolves the column by name; the insert event uses the new column count as its
		 * row.
		 */
		public void addIndexCol(String colName)
		{
			m_currIndexDef.addColumnInfo(colName);
			int row = m_currIndexDef.getNumIndexedColumns();

			fireTableRowsInserted(row, row);
		}

		public void removeIndexCol(int row)
		{
			m_currIndexDef.removeSTADefinitionItemIndexInfo(row);
			fireTableRowsDeleted(row, row);
		}

		/**
		 * The two swapped rows are repainted only when the index reports the move succeeded.
		 */
		public boolean moveUpIndexCol(int row)
		{
			boolean test = false;
			if(m_currIndexDef.moveUpSTADefinitionItemIndexInfo(row))
			{
				fireTableRowsUpdated(row, row);
				fireTableRowsUpdated(row - 1, row - 1);
				test = true;
			}
			return test;
		}

		  public boolean moveDownIndexCol(int row)
		  {
		      boolean test = false;
		      if(m_currIndexDef.moveDownSTADefinitionItemIndexInfo(row))
		      {
		            fireTableRowsUpdated(row, row);
		            fireTableRowsUpdated(row + 1, row + 1);
		            test = true;
		      }
		      return test;
		  }
	}

	/**
	 * Rows are the indexes of m_object in list order; with no definition there are zero rows.
	 */
	class IndexesTableModelAdapter extends com.allevia.plantops.property.PropertyTableModel
	{

		IndexesTableModelAdapter()
		{
			init(com.allevia.compatibility.client.STADefinitionIndex.class);
			filter(true, true, true);

			if(descriptors != null)
				Arrays.sort(descriptors, new com.allevia.plantops.property.util.DescriptorComparator());
		}

		void addIndex()
		{
			m_object.addSTADefinitionIndex();
			int row = m_object.getSTADefinitionIndexs().size();
			fireTableRowsInserted(row, row);
		}

		/**
		 * Row -1 is ignored; otherwise the index object at that row is removed from the
		 * definition.
		 */
		void removeIndex(int row)
		{
			if(row != -1)
			{
				com.allevia.compatibility.client.STADefinitionIndex sdi = (com.allevia.compatibility.client.STADefinitionIndex)getValueAt(row, -1);
				m_object.removeSTADefinitionIndex(sdi);
				fireTableRowsDeleted(row, row);
			}
		}
		protected Object getObject(int row, int column)
		{
			com.allevia.compatibility.client.STADefinitionIndex indexDef = null;

			if(m_object != null)
			{
				indexDef = (com.allevia.compatibility.client.STADefinitionIndex)m_object.getSTADefinitionIndexs().get(row);
			}

			return indexDef;
		}

		protected PropertyDescriptor getPropertyDescriptor(int row, int column)
		{
			return descriptors[column];
		}

		public Object getValueAt(int row, int column)
		{
			com.allevia.compatibility.client.STADefinitionIndex sdi = (com.allevia.compatibility.client.STADefinitionIndex)getObject(row, column);

			if(column < 0)
				return sdi;

			PropertyDescriptor descriptor = getPropertyDescriptor(row, column);

			return super.getValueAt(row, column);
		}

		int getRowIndex(Object object)
		{
			for(int row = getRowCount() - 1; row >= 0; row--)
			{
				if(getValueAt(row, -1) == object)
				{
					return row;
				}
			}
			return -1;
		}

		public int getColumnCount()
		{
			return descriptors.length;
		}

		public Class getColumnClass(int column)
		{
			return descriptors[column].getPropertyType();
		}

		public String getColumnName(int column)
		{
			return descriptors[column].getDisplayName();
		}

		public int getRowCount()
		{
			return (m_object != null ? m_object.getSTADefinitionIndexs().size() : 0);
		}

		/**
		 * Names are read only. With stored data, saved indexes are locked, but indexes added since
		 * can still be edited.
		 */
		public boolean isCellEditable(int row, int column)
		{
			com.allevia.compatibility.client.STADefinitionIndex sdi = (com.allevia.compatibility.client.STADefinitionIndex)getObject(row, column);
			PropertyDescriptor descriptor = getPropertyDescriptor(row, column);

			if((sdi == null) || (descriptor == null))
				return false;
			if(isNameProperty(descriptor))
				return false;
			else if(m_hasData && !sdi.isNew())
				return false;
			return super.isCellEditable(row, column);
		}

		private boolean isNameProperty(PropertyDescriptor descriptor)
		{
			return "name".equals(descriptor.getName());
		}
	}

	/**
	 * Rows are the items of m_object, one per attribute column; with no definition an empty list
	 * gives zero rows.
	 */
	class TableModelAdapter extends com.allevia.plantops.property.PropertyTableModel
	{
		TableModelAdapter()
		{
			init(com.allevia.compatibility.client.STADefinitionItem.class);
			filter(true, true, true);

			if(descriptors != null)
				Arrays.sort(descriptors, new com.allevia.plantops.property.util.DescriptorComparator());
		}
		/*
		* CallerInfo: m_object set
		*/
		private List getItems()
		{
			return (m_object != null ? m_object.getSTADefinitionItems() : new Vector());
		}

		/**
		 * Rows past the end give null, which isCellEditable treats as not editable.
		 */
		protected Object getObject(int row, int column)
		{
			return (row < getRowCount() ? getItems().get(row) : null);
		}

		protected PropertyDescriptor getPropertyDescriptor(int row, int column)
		{
			return descriptors[column];
		}

		/**
		 * Strips the first and last characters of the list's text, turning the bracketed form such
		 * as [a, b] into a, b; gives null for a null list.
		 */
		private String toString(List objects)
		{
			if(objects != null)
				return objects.toString().substring(1, objects.toString().length() - 1);

			return null;
		}

		/**
		 * Codes are shown as names: dataType through toTypeString and objectType through
		 * toObjectTypeString. textLength is blanked for items that are not String, so it shows
		 * only where it applies.
		 */
		public Object getValueAt(int row, int column)
		{
			Object object = getObject(row, column);

			if(column < 0)
				return object;

			PropertyDescriptor descriptor = getPropertyDescriptor(row, column);

			Object value = super.getValueAt(row, column);

			if(isTypeProperty(descriptor))
			{
				if(value instanceof Number)
					value = toTypeString(((Number)value).shortValue());
			}
			else if(isObjectTypeProperty(descriptor))
			{
				if(value instanceof Number)
				    value = toObjectTypeString(((Number)value).shortValue());
			}
			else if(isTextProperty(descriptor))
			{
				if(!isTextType((com.allevia.compatibility.client.STADefinitionItem)object))
					value = null;
			}
			else if(isObjectTypeProperty(descriptor))
			{
				if(value instanceof Number)
				    value = toObjectTypeString(((Number)value).shortValue());
			}

			return value;
		}

		public int getColumnCount()
		{
			return descriptors.length;
		}

		public Class getColumnClass(int column)
		{
			return descriptors[column].getPropertyType();
		}

		/**
		 * The class is looked up from the row item's own data type, so cells in one column can
		 * differ in class from row to row.
		 */
		public Class getCellClass(int row, int column)
		{
			com.allevia.compatibility.client.STADefinitionItem item = (com.allevia.compatibility.client.STADefinitionItem)getObject(row, column);

			return com.allevia.core.utility.Utility.getClass(item.getDataType());
		}

		public String getColumnName(int column)
		{
			return descriptors[column].getDisplayName();
		}

		public int getRowCount()
		{
			return getItems().size();
		}

		/**
		 * dataType and objectType are read only, and textLength is editable only for String items.
		 * With stored data, only unsaved items can be edited; after these checks the base model
		 * decides.
		 */
		public boolean isCellEditable(int row, int column)
		{
			Object object = getObject(row, column);
			PropertyDescriptor descriptor = getPropertyDescriptor(row, column);

			if((object != null) && (descriptor != null))
			{
				if(isTextProperty(descriptor))
				{
					if(!isTextType((com.allevia.compatibility.client.STADefinitionItem)object))
						return false;
				}
				if(isTypeProperty(descriptor))
					return false;
				if(isObjectTypeProperty(descriptor))
					return false;
				if(m_hasData && !((com.allevia.compatibility.client.STADefinitionItem)object).isNew())
					return false;

				return super.isCellEditable(row, column);
			}

			return false;
		}

		private boolean isTextType(com.allevia.compatibility.client.STADefinitionItem item)
		{
			// 4 is the String data type
			return (item.getDataType() == 4);
		}

		private boolean isTextProperty(PropertyDescriptor descriptor)
		{
			return "textLength".equals(descriptor.getName());
		}

		private boolean isTypeProperty(PropertyDescriptor descriptor)
		{
			return "dataType".equals(descriptor.getName());
		}

		private boolean isListSupportProperty(PropertyDescriptor descriptor)
		{
			return "listSupport".equals(descriptor.getName());
		}

		private boolean isObjectTypeProperty(PropertyDescriptor descriptor)
		{
			return "objectType".equals(descriptor.getName());
		}

		/**
		 * Unknown codes fall back to their number, for example 7 gives "7".
		 */
		private String toTypeString(short dataType)
		{
			switch(dataType)
			{
				case 4: return "String";
				case 2: return "Long";
				case 3: return "Float";
				case 6: return "DateTime";
				case 8: return "Object";
				case 10: return "MeasuredValue";
			}

			return Short.toString(dataType);
		}

		/*
		* CallerInfo: m_object set properly
		*/
		void removeColumn(int row)
		{
			com.allevia.compatibility.client.STADefinitionItem item = (com.allevia.compatibility.client.STADefinitionItem)getObject(row, -1);

			m_object.removeSTADefinitionItem(item);
			fireTableRowsDeleted(row, row);
		}

		/*
		* CallerInfo: m_object set properly
		*/
		void addDataType(short dataType, short listSupport)
		{
			com.allevia.compatibility.client.STADefinitionItem item = m_object.addSTADefinitionItem(dataType, listSupport);

			// String and MeasuredValue columns get a default text length
			if((dataType == 4) || (dataType == 10))
				item.setTextLength(80);

			int row = m_object.getSTADefinitionItems().size();

			fireTableRowsInserted(row, row);
		}

		/*
		* CallerInfo: m_object set properly
		*/
		void addObject(short objectType, long defaultKey)
		{
			m_object.addSTADefinitionItemObject(objectType, defaultKey);

			int row = m_object.getSTADefinitionItems().size();

			fireTableRowsInserted(row, row);
		}

		/**
		 * Known types show their display name. A type with no class shows its number when positive
		 * and otherwise nothing, so 0 or -1 gives null.
		 */
		private String toObjectTypeString(short objectType)
		{
			Class cls = ClassUtility.toClass(objectType);

			return (cls != null ? ClassUtility.getDisplayName(cls) : (objectType > 0 ? Short.toString(objectType) : null));
		}

		public void setValueAt(Object value, int row, int column)
		{
			super.setValueAt(value, row, column);
		}
	}

	/**
	 * Holds lazily built editors, each created on first request and reused for every later cell.
	 */
	class STAEditorTable extends PropertyTable
	{

		CalendarCellEditor edCalendar;
		javax.swing.DefaultCellEditor edObject;
        javax.swing.JComboBox cbObjects;
		MeasuredValueCellEditor edMeasuredValue;

		ArrayValueCellEditor edArrayValue;

		private TableCellEditor getCalendarEditor()
		{
			if(edCalendar == null)
				edCalendar = new CalendarCellEditor();

			return edCalendar;
		}

		private MeasuredValueCellEditor getMeasuredValueCellEditor()
		{
			if(edMeasuredValue == null)
				edMeasuredValue = new MeasuredValueCellEditor();

			return edMeasuredValue;
		}

		/**
		 * One shared array editor is reconfigured with the type and default value on every call,
		 * so only one cell can use it at a time.
		 */
		private ArrayValueCellEditor getArrayValueCellEditor(Class type, Object defValue)
		{
			if(edArrayValue == null)
				edArrayValue = new ArrayValueCellEditor();

			edArrayValue.setType(type);
			edArrayValue.setDefValue(defValue);

			return edArrayValue;
		}

		/**
		 * Editor choice is left to PropertyTable for every cell.
		 */
		public TableCellEditor getCellEditor(int row, int column)
		{
			TableModel model = getModel();
			PropertyDescriptor descriptor;

			if (model instanceof TableModelAdapter)
			{
				descriptor = ((TableModelAdapter)model).getPropertyDescriptor(row, column);
			}

			return super.getCellEditor(row, column);
		}

		/**
		 * The combo is reloaded from getAvailable on each call, so it reflects current data and
		 * offers null first to clear the value.
		 */
		private TableCellEditor getObjectEditor(Class cls)
		{
			if(edObject == null)
			{
				cbObjects = new javax.swing.JComboBox();
				edObject = new javax.swing.DefaultCellEditor(cbObjects);
			}

			javax.swing.JComboBox cb = (JComboBox)edObject.getComponent();
			cb.setModel(new javax.swing.DefaultComboBoxModel(getAvailable(cls)));

			return edObject;
		}
	}

	/**
	 * Shows the current value as text with a ... button that opens a dialog. Confirming stores the
	 * dialog's list and ends editing, while cancelling keeps the old value.
	 */
	class ArrayValueCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener
	{
		Object value = null;
		private Class type = null;
		private Object defValue = null;
		private JPanel panel;
		private JLabel label;
		private JButton button;

		ArrayValueCellEditor()
		{
			initForm();
		}

		public void setDefValue(Object defVal)
		{
			defValue = defVal;
		}

		private void setType(Class classValue)
		{
			type = classValue;
		}

		private void setValue(Object value)
		{
			this.value = value;

			label.setText(value != null ? value.toString() : "");
		}

		public Object getValue()
		{
			return value;
		}

		private void initForm()
		{
			label = new JLabel();
			button = new JButton("...");
			button.setMargin(new Insets(0, 0, 0, 0));
			button.addActionListener(this);

			panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.add(label, BorderLayout.CENTER);
			panel.add(button, BorderLayout.EAST);
		}

		public java.awt.Component getTableCellEditorComponent(JTable table, Object obj, boolean isSelected, int row, int column)
		{
			// The instanceof test is false only for null, so null stays null and every other value
			// passes unchanged.
			setValue(obj instanceof Object ? obj : null);

			return panel;
		}

		public Object getCellEditorValue()
		{
			return value;
		}

		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();

			if(object instanceof JButton)
			{
				// String, Float, Long, Calendar and MeasuredValue values are typed in through
				// DlgArrayInput; any other type is picked from keyed objects with multi-select on.
				if((type == java.lang.String.class) ||
					(type == java.lang.Float.class) ||
					(type == java.lang.Long.class) ||
					(type == java.util.Calendar.class) ||
					(type == com.allevia.compatibility.client.MeasuredValue.class))
				{
					DlgArrayInput dlg = new DlgArrayInput((JButton)object, type, defValue);

					if(dlg.showDialog())
					{
						setValue(dlg.getResultList());
						// Ending the edit hands the new list to the table through
						// getCellEditorValue.
						stopCellEditing();
					}

					// The dialog is disposed whether or not it was confirmed.
					dlg.dispose();
				}
				else
				{
					DlgKeyedSelector dlg = new DlgKeyedSelector((JButton)object, type, defValue);

					dlg.setMultiSelect(true);

					if(dlg.showDialog())
					{
						setValue(com.allevia.core.utility.Utility.toList(dlg.getResults()));
						stopCellEditing();
					}

					dlg.dispose();
				}
			}
		}
	}
	/**
	 * Edits in a single MeasuredValueControl; a value that is neither null nor a MeasuredValue
	 * leaves the control showing its previous value.
	 */
	class MeasuredValueCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		private MeasuredValueControl pMeasuredValue = new MeasuredValueControl();

		public java.awt.Component getTableCellEditorComponent(JTable table,
											  Object obj,
											  boolean isSelected,
											  int row, int column)
		{
			if(obj == null)
				pMeasuredValue.setValue(null);
			else if(obj instanceof com.allevia.compatibility.client.MeasuredValue)
				pMeasuredValue.setValue((com.allevia.compatibility.client.MeasuredValue)obj);

			return pMeasuredValue;
		}
		public Object getCellEditorValue()
		{
			return pMeasuredValue.getValue();
		}

		public void actionPerformed(ActionEvent event)
		{
			fireEditingStopped();
		}
	}

	/**
	 * Accepts a Date, or a Time converted through its Calendar. Any other non-null value leaves
	 * the chooser showing its previous date.
	 */
	class CalendarCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		private JDateChooser dateChooser = new JDateChooser();

		CalendarCellEditor()
		{
			super();
			dateChooser.setShowNone(true);
			dateChooser.setStyle(1);
		}

		public java.awt.Component getTableCellEditorComponent(JTable table,
											  Object obj,
											  boolean isSelected,
											  int row,
											   int column)
		{
			if(obj == null)
				dateChooser.setDate((Date)null);
			else if(obj instanceof Date)
				dateChooser.setDate((Date)obj);
			else if(obj instanceof Time)
			{
				Calendar calendar = ((Time)obj).getCalendar();
				Date time = calendar.getTime();

				dateChooser.setDate(time);
			}

			return dateChooser;
		}

		public Object getCellEditorValue()
		{
			return dateChooser.getDate();
		}
	}
}
