/*
 * Shows one Application for editing as a toolbar, a lazily built tree and a configuration panel
 * for the selected item. The tree root is the application, its children are class-level items and
 * log items, and class-level items hold instance items. Toolbar and drop actions change the
 * application, then resort and re-expand the tree. Tree selection feeds the configuration panel
 * and sends SelectEvents. Double-click and Close send EditEvents to listeners kept in one
 * EventListenerList. The editor registers itself on the current application and rebuilds the whole
 * tree through setObject when that application reports a change.
 */
package com.allevia.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.Application;
import com.allevia.compatibility.client.ApplicationItem;
import com.allevia.compatibility.client.ApplicationLogItem;
import com.allevia.compatibility.client.ConfigurationProperty;
import com.allevia.compatibility.client.DataDictionary;
import com.allevia.compatibility.client.DlgKeyedSelector;
import com.allevia.compatibility.client.Keyed;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The listener interfaces let setObject register this panel on the current application and remove
 * it again on the next call.
 */
class ApplicationEditor extends JPanel implements IEditor, IEditEvent, PropertyChangeListener, ClientObjectListener, KeyedStatusListener,
		ISelectEvent {

	/**
	 * Maps a display name to an object type code: the runtime map's entries plus every build-time
	 * type. It feeds the "Add Class" list and turns any chosen name back into a code.
	 */
	static HashMap<String,Short> classToObjectMap;
	/**
	 * Holds only the build-time types; offered when an object is added while no ApplicationItem is
	 * selected.
	 */
	static HashMap<String,Short> buildTimeClassToObjectMap;

	/**
	 * The application being edited, or null when nothing is shown; getObject returns it.
	 */
	private Application				application	= null;
	/**
	 * Holds both IEditEventListener and ISelectEventListener entries, each looked up by its
	 * listener class.
	 */
	private EventListenerList		m_listeners	= new EventListenerList();

	JToolBar							toolBar;
	JButton							tbDelete;
	JButton							tbClose;
	JButton							tbNewClassItem;
	JButton							tbNewInstanceItem;
	JButton							tbNewLogItem;
	JButton							tbSaveAs;
	JTree								tree;
	JScrollPane						treePane;
	JSplitPane						vSplitPane;
	ConfigurationPanel			configurationPanel;

	static
	{
		// Each code is turned into a class by ClassUtility, and that class's display name becomes
		// the map key.
		short[] types = new short[] {
				98, 1, 123, 158, 96, 93, 171, 60, 2, 5, 67, 6, 141, 8, 159, 12, 68, 87, 66, 128, 13, 160, 15, 14,
				100, 101, 172, 173, 147, 17, 88, 18, 107, 20, 234, 207, 21, 69, 109, 23, 24, 115, 117, 26, 28, 30, 32,
				129, 130, 198, 170, 38, 208, 209, 211, 16, 161, 91, 221, 41, 46, 48, 49, 51, 166, 53, 199, 131, 152 };

		// The runtime map is copied, so the puts below leave ApplicationItem's map unchanged. A
		// build-time display name equal to a runtime one replaces the runtime code here.
		classToObjectMap = new HashMap<String,Short>( ApplicationItem.runTimeClassToObjectMap );
		buildTimeClassToObjectMap = new HashMap<String,Short>();
		for ( short type : types )
		{
			// Both maps are keyed by display name, so two codes with the same display name keep
			// only the later code from the array.
			classToObjectMap.put( ClassUtility.getDisplayName( ClassUtility.toClass( type ) ), type );
			buildTimeClassToObjectMap.put( ClassUtility.getDisplayName( ClassUtility.toClass( type ) ), type );
		}
	}

	public ApplicationEditor()
	{
		// initForm must run before any setObject call, because setObject reads the tree and its
		// model.
		initForm();
	}

	public void propertyChange( PropertyChangeEvent arg0 )
	{
		// Resetting the same application rebuilds the tree. setObject removes this listener before
		// adding it again, so repeated refreshes do not stack registrations.
		setObject( getObject() );
	}

	public void dispatch( ClientObjectEvent arg0 )
	{
		// A client object event from the application also rebuilds the whole tree.
		setObject( getObject() );
	}

	private void invoke( SelectEvent event )
	{
		// getListeners returns a fresh array, so a listener that removes itself during the loop
		// does not disturb the iteration.
		ISelectEventListener[] listeners = m_listeners.getListeners( ISelectEventListener.class );
		for ( ISelectEventListener listener: listeners )
			listener.onSelectEvent( event );
	}

	private void invoke( EditEvent event )
	{
		// Edit events go only to the IEditEventListener entries of the shared list.
		IEditEventListener[] listeners = m_listeners.getListeners( IEditEventListener.class );
		for ( IEditEventListener listener: listeners )
			listener.onEditEvent( event );
	}

	public void objectSaved( KeyedStatusEvent arg0 )
	{
	}

	public void objectRefreshed( KeyedStatusEvent arg0 )
	{
		// The configured item is cleared after the rebuild because the panel may still hold an
		// item from the replaced tree.
		setObject( getObject() );
		expandTree( true );
		clearConfiguredItems();
	}

	public void objectDeleted( KeyedStatusEvent arg0 )
	{
		// setObject(null) removes the listeners from the old application and shows a root with a
		// null user object.
		setObject( null );
		clearConfiguredItems();
	}

	public void addEventListener( IEditEventListener listener )
	{
		m_listeners.add( IEditEventListener.class, listener );
	}

	public void addEventListener( ISelectEventListener listener )
	{
		m_listeners.add( ISelectEventListener.class, listener );
	}

	public void removeEventListener( IEditEventListener listener )
	{
		m_listeners.remove( IEditEventListener.class, listener );
	}

	public void removeEventListener( ISelectEventListener listener )
	{
		m_listeners.remove( ISelectEventListener.class, listener );
	}

	/**
	 * Recomputes the buttons on every click. A double-click on an instance-level ApplicationItem
	 * sends an EditEvent with code 0; the application, class-level items and log items are not
	 * opened this way.
	 */
	private void _mouseClicked( MouseEvent event )
	{
		// This runs before the selection check, so a click with nothing selected disables every
		// button except Close.
		manageToolBarButtons();

		if ( tree.getSelectionCount() == 0 )
			return;

		if ( event.getClickCount() > 1 )
		{
			Object selected = tree.getLastSelectedPathComponent();
			Object obj = ( selected instanceof DefaultMutableTreeNode ) ? ( (DefaultMutableTreeNode)selected ).getUserObject() : null;
			if ( obj instanceof ApplicationItem )
				if ( ! ( (ApplicationItem)obj).isClassLevel() )
					invoke( new EditEvent( obj, 0 ) );
		}
	}

	/**
	 * For a log item the panel is cleared and the SelectEvent carries the log item. For any other
	 * node, or for no selection, the panel shows that node's object and the SelectEvent carries
	 * the application instead. The buttons are then set for that log item or for the application.
	 */
	private void _nodeSelected()
	{
		Object selected = tree.getLastSelectedPathComponent();
		Object obj = ( selected instanceof DefaultMutableTreeNode ) ? ( (DefaultMutableTreeNode)selected ).getUserObject() : null;

		if ( obj instanceof ApplicationLogItem )
			configurationPanel.setConfiguredItem(null);
		else {
			// The cast assumes every non-log user object is Keyed; with no selection obj is null
			// and the panel is cleared.
			configurationPanel.setConfiguredItem((Keyed) obj);
			obj = application;
		}
		// No SelectEvent is sent when no application is loaded.
		if ( obj != null )
			invoke( new SelectEvent( obj ) );
		// For non-log nodes this sets the buttons as for the application; a mouse click that
		// follows recomputes them from the selected node.
		manageToolBarButtons((Keyed)obj);
	}

	private void clearConfiguredItems()
	{
			configurationPanel.setConfiguredItem(null);
	}

	private void manageToolBarButtons()
	{
		// The selected node's user object is cast to Keyed without a check.
		Object selected = tree.getLastSelectedPathComponent();
		if ( selected != null && selected instanceof DefaultMutableTreeNode )
			manageToolBarButtons( (Keyed)( (DefaultMutableTreeNode)selected ).getUserObject() );
		else
			manageToolBarButtons(null);
	}

	/**
	 * Sets the enabled state of the toolbar buttons. Null disables all five. The application
	 * enables the three Add buttons and Copy but not Delete. A log item enables Add Log Item, Copy
	 * and Delete. A class-level item enables Add Object, Add Log Item and Delete. An instance item
	 * enables Add Log Item, Copy and Delete. Close is never changed here.
	 */
	private void manageToolBarButtons(Keyed item)
	{
		boolean enable_off = false;
		boolean enable_on = true;
		if (item == null)
		{
			tbNewClassItem.setEnabled( enable_off );
			tbNewInstanceItem.setEnabled( enable_off );
			tbNewLogItem.setEnabled( enable_off );
			tbSaveAs.setEnabled( enable_off );
			tbDelete.setEnabled( enable_off );
			return;
		}

		if ( item instanceof Application )
		{
			tbNewClassItem.setEnabled( enable_on );
			tbNewInstanceItem.setEnabled( enable_on );
			tbNewLogItem.setEnabled( enable_on );
			tbSaveAs.setEnabled( enable_on );
			tbDelete.setEnabled( enable_off );
		}
		else if ( item instanceof ApplicationLogItem )
		{
			tbNewClassItem.setEnabled( enable_off );
			tbNewInstanceItem.setEnabled( enable_off );
			tbNewLogItem.setEnabled( enable_on );
			tbSaveAs.setEnabled( enable_on );
			tbDelete.setEnabled( enable_on );
		}
		else
		{
			// Anything that is neither an Application nor an ApplicationLogItem is cast to
			// ApplicationItem.
			ApplicationItem application_item = (ApplicationItem)item;

			if ( application_item.isClassLevel() )
			{
				tbNewClassItem.setEnabled( enable_off );
				tbNewInstanceItem.setEnabled( enable_on );
				tbNewLogItem.setEnabled( enable_on );
				tbSaveAs.setEnabled( enable_off );
				tbDelete.setEnabled( enable_on );

				// classes that have a runtime object
				// do not take new instances here
				//
				if ( ApplicationItem.runTimeClassToObjectMap.containsValue( application_item.getObjectType() ) )
				{
					tbNewInstanceItem.setEnabled( enable_off );
				}
			}
			else
			{
				tbNewClassItem.setEnabled( enable_off );
				tbNewInstanceItem.setEnabled( enable_off );
				tbNewLogItem.setEnabled( enable_on );
				tbSaveAs.setEnabled( enable_on );
				tbDelete.setEnabled( enable_on );
			}
		}
	}

	public Object getObject()
	{
		return application;
	}

	public void setObject( Object obj )
	{
		// The instanceof test also works as a null check, so the first call, with no application
		// yet, skips the removal.
		if ( application instanceof Application )
		{
			application.removePropertyChangeListener( this );
			application.removeClientObjectListener( this );
			application.removeKeyedStatusListener( this );
		}

		// A non-null argument that is not an Application throws ClassCastException here, after the
		// old listeners have already been removed.
		application = (Application)obj;
		Object root = ( tree.getModel() != null ) ? tree.getModel().getRoot() : null;
		// clear() walks the old nodes and removes each one's listeners from the objects it shows;
		// without it the replaced nodes would keep receiving events.
		if ( root instanceof TreeNodeAdapter )
			( (TreeNodeAdapter)root ).clear();

		// A null application still gets a root node with a null user object, so getRoot() never
		// returns null for the expand and sort calls that follow.
		tree.setModel( ( application != null ) ? new TreeModelAdapter( new TreeNodeAdapter( application ) ) : new TreeModelAdapter( new TreeNodeAdapter( null ) ) );
		if ( application != null )
		{
			// Sorting happens before the listeners are added again and before the tree is
			// expanded.
			sortTree( (DefaultMutableTreeNode)tree.getModel().getRoot() );
		}

		if ( application instanceof Application )
		{
			application.addKeyedStatusListener( this );
			application.addClientObjectListener( this );
			application.addPropertyChangeListener( this );
		}

		// Expanding walks the model, which creates every node of the new tree.
		expandTree( true );
		// Selecting the root row fires the selection listener, which updates the panel and sends a
		// SelectEvent.
		tree.setSelectionRow( 0 );
	}

	/**
	 * Asks the user for a type name and returns its code, or -1 on cancel. Mode 0 offers every
	 * name; any other mode offers only build-time names. Both lookups use classToObjectMap, which
	 * contains every build-time key as well.
	 */
	private short getClassSelection(int mode)
	{
		short obj = -1;

		// The key arrays are passed through Utility.sort before they fill the combo box.
		Object[] objs = ( mode == 0 ) ? Utility.sort( classToObjectMap.keySet().toArray() ) : Utility.sort( buildTimeClassToObjectMap.keySet().toArray() );
		JComboBox classSelector = new JComboBox( objs );
		classSelector.setMaximumRowCount( 16 );
		Object[] message = { "Type: ", classSelector };
		int result = JOptionPane.showOptionDialog( this, message, "New Class", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, null, null );
		// Only OK reads the combo box; Cancel or closing the dialog keeps -1.
		if ( result == JOptionPane.OK_OPTION )
			obj = classToObjectMap.get( classSelector.getSelectedItem() ).shortValue();
		return obj;
	}

	/**
	 * Expands or collapses every path from the root down.
	 */
	private void expandTree( boolean expand )
	{
		Object root = tree.getModel().getRoot();
		expandTree( tree, new TreePath( root ), expand );
	}

	/**
	 * Recurses through the model, so nodes that are not yet built are created along the way.
	 */
	private void expandTree( JTree tree, TreePath parent, boolean expand )
	{
		// Traverse children
		Object node = parent.getLastPathComponent();
		for ( int i = 0; i < tree.getModel().getChildCount( node ); ++i )
		{
			Object n = tree.getModel().getChild( node, i );
			TreePath path = parent.pathByAddingChild( n );
			expandTree( tree, path, expand );
		}

		// Expansion or collapse must be done bottom-up
		if ( expand )
			tree.expandPath( parent );
		else
			tree.collapsePath( parent );
	}

	/**
	 * Adds a class-level item of the chosen type to the application, then clears the panel and
	 * resorts and expands the tree.
	 */
	private void doNewClass()
	{
		short type = getClassSelection(0);
		// Codes must be positive: cancel gives -1 and is ignored, and a code of 0 would be ignored
		// too.
		if ( type > 0 )
		{
			application.addClass( type );
			clearConfiguredItems();
			sortTree( (DefaultMutableTreeNode)tree.getModel().getRoot() );
			expandTree( true );
		}
	}

	/**
	 * Adds existing objects to the application. The type comes from the selected ApplicationItem,
	 * class or instance level; otherwise the user picks a build-time type. The dialog allows
	 * several picks and falls back to the single result when the multi-select result is empty.
	 */
	private void doNewInstance( JButton target )
	{
		short type;

		Object selected = tree.getLastSelectedPathComponent();
		Object obj = ( selected instanceof DefaultMutableTreeNode ) ? ( (DefaultMutableTreeNode)selected ).getUserObject() : null;
		if ( !( obj instanceof ApplicationItem ) )
		{
			type = getClassSelection(1);
			// Only a cancel (-1) stops here; a code of 0 would go on to the dialog.
			if ( type < 0 )
				return;
		}
		else
		{
			type = ( (ApplicationItem)obj ).getObjectType();
		}

		Class<?> structType = ClassUtility.toClass( type );
		Keyed result = null;
		Keyed[] results = null;

		// Starts with no preselected object, since result is still null.
		DlgKeyedSelector selector = new DlgKeyedSelector( target, structType, result );
		selector.setMultiSelect(true);
		if ( selector.showDialog() )
		{
			results = selector.getResults();
			// A null or empty multi-select result falls back to getResult, wrapped into a
			// one-element array.
			if ( results == null || results.length == 0 )
			{
				result = selector.getResult();
				if ( result != null )
				{
					results = new Keyed[1];
					results[0] = result;
				}
			}
		}
		selector.dispose();

		if ( results != null )
		{
			for ( Keyed r : results)
			{
				// An unsaved object throws; objects earlier in the array have already been added.
				// The button listener catches and logs the exception.
				if ( r.isNew() )
					throw new IllegalArgumentException(
							r.getName() + " must be saved before it can be added." );

				application.addObject(r );
			}
		}

		// Runs even when the dialog was cancelled, so the tree is resorted either way.
		sortTree( (DefaultMutableTreeNode)tree.getModel().getRoot() );
		expandTree( true );
	}

	/**
	 * Adds a log item under the selected node: the application, a class-level item, an instance
	 * item or another log item. The title depends on the kind of node, for example "App level log
	 * item - 42". With nothing selected no item is added, but the view is still rebuilt.
	 */
	private void doNewLogItem()
	{
		String title = null;

		Object selected = tree.getLastSelectedPathComponent();
		Object obj = ( selected instanceof DefaultMutableTreeNode ) ? ( (DefaultMutableTreeNode)selected ).getUserObject() : null;
		// nextInt(1000) gives 0 to 999 and is appended to the title after " - ".
		int random = new Random().nextInt(1000);
		if ( obj instanceof Application )
		{
			title = "App level log item";
			application.addApplicationLogItem(title + " - " + random);
		}
		else if ( obj instanceof ApplicationItem )
		{
			ApplicationItem parentItem = (ApplicationItem)obj;
			if ( parentItem.isClassLevel() )
			{
				title = parentItem.getObjectTypeName() + " Class log item";
				parentItem.addApplicationLogItem(title + " - " + random);
			}
			else
			{
				title = parentItem.getName() + "'s log item";
				parentItem.addApplicationLogItem(title + " - " + random);
			}
		}
		else if ( obj instanceof ApplicationLogItem )
		{
			ApplicationLogItem logItem = (ApplicationLogItem)obj;
			title = "Log item's log item";
			logItem.addApplicationLogItem(title + " - " + random);
		}

		// Rebuilds the tree so the new log item gets a node; this also selects the root row.
		setObject(application);	// refresh the view
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();
		( (TreeModelAdapter)tree.getModel() ).nodeStructureChanged( root );
		sortTree( root );
		expandTree( true );
		tree.setSelectionRow( 0 );
	}

	/**
	 * Copies the configuration properties of the selected instance item to another object of the
	 * same type. The target is looked for among the siblings under the same class-level item. If
	 * the target already owns properties, the user must confirm, and they are removed before the
	 * copy. If no sibling matches, the target is added to the class first.
	 */
	private void doSaveAs( JButton target )
	{
		Object selected = tree.getLastSelectedPathComponent();
		Object obj = ( selected instanceof DefaultMutableTreeNode ) ? ( (DefaultMutableTreeNode)selected ).getUserObject() : null;
		// Only instance-level ApplicationItems can be a source; the application, log items and
		// class-level items return at once.
		if ( !( obj instanceof ApplicationItem ) )
			return;

		ApplicationItem from = (ApplicationItem)obj;
		if ( from.isClassLevel() )
			return;

		// Captured before any change. Index 1 of the path is the class-level node just under the
		// root, used for the resort at the end.
		TreePath selectedPath = tree.getSelectionPath();

		Class<?> structType = ClassUtility.toClass( from.getObjectType() );
		Keyed to = null;

		DlgKeyedSelector selector = new DlgKeyedSelector( target, structType, to );
		if ( selector.showDialog() )
			to = selector.getResult();
		selector.dispose();

		if ( to == null )
			return;

		// Picking the source object itself as the target does nothing.
		if ( from.getObjectKey() == to.getKey() )	// cannot copy to self
			return;

		// The owner of an instance item is taken to be its class-level ApplicationItem.
		ApplicationItem parent = (ApplicationItem)from.getOwner();
		Vector<?> similar = parent.getApplicationItems();

		ApplicationItem toItem = null;
		for ( int i = 0; i < similar.size(); ++i )
		{
			// Only the sibling whose object key equals the target's key is used; the loop stops
			// after it.
			ApplicationItem application_item = (ApplicationItem)similar.get(i);
			if ( !( application_item.getObjectKey() == to.getKey() ) )
				continue;

			// we have the item to copy to
			//
			Vector<?> properties = application_item.getOwnedConfigurationProperties();
			// The question is only asked when the target has properties to lose.
			if ( properties.size() > 0 )
			{
				String replace = "Copying will replace " + to.getName()
						+ " properties.";
				replace += " Do you want to continue?";
				int result = JOptionPane.showOptionDialog( this, replace, "Copy Properties",
				        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null );
				// Anything but Yes returns before any property has been removed.
				if ( result != JOptionPane.YES_OPTION )
					return;
			}

			// remove all the existing properties
			//
			for ( int pi = 0; pi < properties.size(); ++pi )
				application_item.removeConfigurationProperty( (ConfigurationProperty)properties.get(pi) );

			toItem = application_item;
			break;
		}

		// No sibling matched, so the target is added under the same class-level item.
		if ( toItem == null )
			toItem = parent.addObject( to );
		// addObject returned null, so the copy is refused with an exception that the button
		// listener logs.
		if ( toItem == null )
			throw new IllegalArgumentException( to.getName() + " is not valid for this copy." );

		// finally, do the copying
		//
		Vector<?> properties = from.getOwnedConfigurationProperties();
		// Each property is copied with the target passed to copy, so the new copies belong to
		// toItem.
		for ( int i = 0; i < properties.size(); ++i )
			toItem.addConfigurationProperty( ( (ConfigurationProperty)properties.get(i) ).copy( toItem ) );

		// Only the class-level branch of the source is resorted.
		if ( selectedPath != null )
			sortTree( (TreeNodeAdapter)selectedPath.getPath()[ 1 ] );	// use class level
	}

	/**
	 * Sends an EditEvent with code 16 for the current object; the listeners decide what happens
	 * next.
	 */
	private void doClose()
	{
		invoke( new EditEvent( getObject(), 16 ) );
	}

	/**
	 * Deletes the selected node's item. An instance item is removed from its class-level owner. A
	 * class-level item first loses each of its items and is then removed from the application. A
	 * log item is removed from whichever owner holds it. Afterwards the tree is resorted, expanded
	 * and reset to the root, and the panel and buttons are cleared.
	 */
	private void doDelete()
	{
		if ( this.application == null )
			return;

		Object selected = tree.getLastSelectedPathComponent();
		Object obj = ( selected instanceof DefaultMutableTreeNode ) ? ( (DefaultMutableTreeNode)selected ).getUserObject() : null;

		if ( obj instanceof ApplicationItem )
		{
			ApplicationItem application_item = (ApplicationItem)obj;
			// Any ApplicationItem that is not instance-level goes to the class-level branch below.
			if ( application_item.isInstanceLevel() )
			{
				ApplicationItem applicationClass = (ApplicationItem)application_item.getOwner();
				applicationClass.removeApplicationItem( application_item );

				// Only that class-level branch is resorted here; the full resort below follows
				// anyway.
				TreePath path = tree.getSelectionPath();
				if ( path != null )
					sortTree( (TreeNodeAdapter)path.getPath()[ 1 ] );	// use class level
			}
			else
			{
				// delete application items from the class level
				//
				Vector<?> application_items = application_item.getApplicationItems();
				for ( int i = 0; i < application_items.size(); ++i )
					application_item.removeApplicationItem( (ApplicationItem)application_items.get(i) );

				this.application.removeApplicationItem( application_item );
			}
		}
		else if ( obj instanceof ApplicationLogItem )
		{
			// The owner kind decides which remove method is called; an owner of any other kind
			// leaves the item in place.
			Keyed owner = ( (ApplicationLogItem)obj ).getOwner();
			if ( owner instanceof Application )
				this.application.removeApplicationLogItem( (ApplicationLogItem)obj );
			else if ( owner instanceof ApplicationItem )
				( (ApplicationItem)owner ).removeApplicationLogItem( (ApplicationLogItem)obj );
			else if ( owner instanceof ApplicationLogItem )
				( (ApplicationLogItem)owner ).removeApplicationLogItem( (ApplicationLogItem)obj );

			// Log item nodes are rebuilt only through this full refresh.
			setObject(this.application);	// refresh the view
		}

		sortTree( (DefaultMutableTreeNode)tree.getModel().getRoot() );
		expandTree( true );
		tree.setSelectionRow( 0 );

		// Buttons stay disabled even though the root row is now selected, until the next click or
		// selection change.
		clearConfiguredItems();
		manageToolBarButtons(null);
	}

	/** Builds the toolbar, the tree and the configuration panel. */
	private void initForm()
	{
		// Create toolbar and buttons
		//
		toolBar = new JToolBar();
		// ToolBarButton takes the button text and an image path.
		tbDelete = new ToolBarButton("Delete Item", "images/btnDelete.gif");
		tbClose = new ToolBarButton("Close", "images/btnClose.gif");
		tbNewClassItem = new ToolBarButton("Add Class", "images/btnNewClass.gif");
		tbNewInstanceItem = new ToolBarButton("Add Object", "images/btnNewInstance.gif");
		tbNewLogItem = new ToolBarButton("Add Log Item", "images/btnNewLogItem.gif");
		tbSaveAs = new ToolBarButton("Copy Properties", "images/btnSaveAs.gif");
		// The tree is created and assigned inside the scroll pane constructor.
		treePane = new JScrollPane( tree = new JTree() );
		vSplitPane= new JSplitPane(JSplitPane.VERTICAL_SPLIT );
		configurationPanel = new ConfigurationPanel();

		tbNewClassItem.setToolTipText( "Add a new class to the application." );
		tbNewClassItem.addActionListener( new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					doNewClass();
				}
			} );

		tbNewInstanceItem.setToolTipText( "Add a new object to a class in the application." );
		tbNewInstanceItem.addActionListener( new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Only button sources are handled. Exceptions are logged instead of reaching
					// Swing; "this" here is the anonymous listener, not the editor.
					Object obj = e.getSource();
					if ( obj instanceof JButton )
						try
						{ doNewInstance( (JButton)obj ); }
						catch ( Exception ex )
						{ EventLog.dispatchException( ex, this, "actionPerformed()" ); }
				}
			} );

		tbNewLogItem.setToolTipText( "Add a new log item to the selected item." );
		tbNewLogItem.addActionListener( new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Null events and null sources are ignored before the log item is added.
					if ( e == null )
						return;
					Object obj = e.getSource();
					if ( obj == null )
						return;
					else if ( obj instanceof JButton )
						try
						{ doNewLogItem(); }
						catch ( Exception ex )
						{ EventLog.dispatchException( ex, this, "actionPerformed()" ); }
				}
			} );

		tbSaveAs.setToolTipText( "Save the object's properties to another object." );
		tbSaveAs.addActionListener( new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					Object obj = e.getSource();
					if ( obj instanceof JButton )
						try
						{ doSaveAs( (JButton)obj ); }
						catch ( Exception ex )
						{ EventLog.dispatchException( ex, this, "actionPerformed()" ); }
				}
			} );

		tbDelete.setToolTipText( "Delete class or instance" );
		tbDelete.addActionListener( new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Delete and Close are called without a try block, unlike the three handlers
					// above.
					doDelete();
				}
			} );

		tbClose.setToolTipText( "Close editor" );
		tbClose.addActionListener( new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					doClose();
				}
			} );

		// Initialize toolbar
		//
		toolBar.setFloatable( false );
		toolBar.add( tbNewClassItem );
		toolBar.add( tbNewInstanceItem );
		toolBar.add( tbNewLogItem );
		toolBar.add( tbSaveAs );
		toolBar.add( tbDelete );
		toolBar.add( tbClose );


		// Initialize Tree Panel
		//
		tree.setCellRenderer( new ApplicationEditor.TreeCellRenderer() );
		// Drops on the tree are forwarded to the editor's drop method.
		tree.setDropTarget( new DropTarget( tree, new DropTargetAdapter(){
			public void drop( DropTargetDropEvent dtde )
			{
				ApplicationEditor.this.drop( dtde );
			}
		} ) );
		// Single selection: every action reads only getLastSelectedPathComponent or
		// getSelectionPath.
		tree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
		tree.setShowsRootHandles( true );
		tree.addMouseListener( new MouseAdapter()
		{

			public void mouseClicked(MouseEvent e)
			{
				ApplicationEditor.this._mouseClicked( e );
			}
		} );
		tree.addTreeSelectionListener( new TreeSelectionListener()
		{
			public void valueChanged( TreeSelectionEvent e )
			{
				ApplicationEditor.this._nodeSelected();
			}
		} );

		// A second DropTarget on the scroll pane also forwards to drop.
		treePane.setDropTarget( new DropTarget( tree, new DropTargetAdapter()
		{
			public void drop( DropTargetDropEvent dtde )
			{
				ApplicationEditor.this.drop( dtde );
			}
		} ) );
		vSplitPane.setTopComponent(treePane);
		vSplitPane.setBottomComponent(configurationPanel);
		vSplitPane.setDividerLocation(.5);
		vSplitPane.setResizeWeight(.5);  // Putting 50% of resizing on the tree panel
		vSplitPane.setOneTouchExpandable(true);




		// Initialize Main Panel layout
		//
		setLayout( new BorderLayout() );
		add( toolBar, BorderLayout.NORTH );
		add(vSplitPane , BorderLayout.CENTER );

		// The editor starts with every button except Close disabled.
		manageToolBarButtons(null);
	}

	/**
	 * Converts the transfer data with TransferableAdapter and adds it to the application if
	 * canDrop allows it. It then resorts the class-level branch under the drop point, or the whole
	 * tree. Exceptions are logged; the buttons are disabled and the tree is expanded in every
	 * case.
	 */
	public void drop( DropTargetDropEvent dtde )
	{
		try
		{
			Object obj = TransferableAdapter.toObject( dtde.getTransferable() );
			TreePath path = tree.getPathForLocation( dtde.getLocation().x, dtde.getLocation().y );
			TreeNodeAdapter nodeFromDrop = null;
			// A drop on a row picks its class-level branch for resorting; a drop on the root path
			// alone resorts the whole tree.
			if ( path instanceof TreePath && path.getPathCount() > 1 )
				nodeFromDrop = (TreeNodeAdapter)( (TreePath)path ).getPath()[ 1 ];	// use class level
			// A rejected drop still resorts the tree.
			if ( canDrop( obj ) )
			{
				dtde.acceptDrop( DnDConstants.ACTION_COPY_OR_MOVE );
				doDrop(obj);
				dtde.dropComplete( true );
			}
			else
				dtde.rejectDrop();

			if ( nodeFromDrop != null )
				sortTree( nodeFromDrop );
			else
				sortTree( (DefaultMutableTreeNode)tree.getModel().getRoot() );
		}
		catch ( Exception ex )
		{
			EventLog.dispatchException( ex, this, "drop(...)" );
		}

		manageToolBarButtons(null);
		expandTree( true );
	}

	/**
	 * Decides whether an object can be dropped. A List needs every element droppable, and an empty
	 * list counts as droppable. A DataDictionary is judged by its children. A Keyed object needs a
	 * positive key. Anything else, or no loaded application, gives false. For example, a list with
	 * keys 5 and 0 gives false at its second element.
	 */
	private boolean canDrop(Object obj)
	{
		if ( this.application == null )
			return false;

		if ( obj instanceof List )
		{
			boolean result = true;
			ListIterator<?> lit = ( (List<?>)obj ).listIterator();
			// The loop stops at the first element that cannot be dropped.
			while ( lit.hasNext() && result)
				result &= canDrop( lit.next() );
			return result;
		}

		if (obj instanceof DataDictionary)
			return canDrop(((DataDictionary)obj).getChildren());

		if ( obj instanceof Keyed )
			return ( (Keyed)obj).getKey() > 0;

		return false;
	}

	/**
	 * Follows canDrop's shape: DataDictionary is tested before Keyed, so a dictionary that is also
	 * Keyed adds its children, not itself.
	 */
	private void doDrop( Object obj )
		throws Exception
	{
		if (obj instanceof DataDictionary)
			doDrop(((DataDictionary)obj).getChildren());

		else if ( obj instanceof Keyed )
			application.addObject((Keyed)obj );

		else if ( obj instanceof List )
		{
			ListIterator<?> lit = ( (List<?>)obj ).listIterator();
			while ( lit.hasNext() )
				doDrop( lit.next() );
		}
	}

	/**
	 * Null is ignored. After sorting, the model is told the structure changed so the JTree reads
	 * the new order.
	 */
	private void sortTree( DefaultMutableTreeNode node )
	{
		if ( node == null )
			return;

		sortChildNodes( node );
		( (TreeModelAdapter)tree.getModel() ).nodeStructureChanged( node );
	}

	@SuppressWarnings( { "unchecked" } )
	private void sortChildNodes( DefaultMutableTreeNode parentNode )
	{
		if ( parentNode == null )
			return;

		// children() does not go through the lazy init, so a node whose children were never built
		// sorts nothing.
		ArrayList li = Collections.list( parentNode.children() );
		Collections.sort( li, new TreeNodeComparator() );

		for ( int i = 0; i < li.size(); ++i )
		{
			DefaultMutableTreeNode n = (DefaultMutableTreeNode)li.get(i);
			// add() moves a node that is already a child to the end, so adding the children back
			// in sorted order rebuilds their order.
			parentNode.add( n );

			sortChildNodes( n );
		}
	}

	/**
	 * Orders sibling nodes. Class-level items compare by their collection string and instance
	 * items by their referenced object. Log items get a "ZZZZZZZZZZ" prefix, which in most cases
	 * puts them after the items. Any user object that is not a log item is cast to
	 * ApplicationItem.
	 */
	class TreeNodeComparator implements Comparator
	{
		private String toString( ApplicationItem parentItem )
		{
			if ( parentItem.isClassLevel() )
				return ClassUtility.getCollectionString( ClassUtility.toClass( parentItem.getObjectType() ) );
			else
				return String.valueOf( parentItem.getReferencedObject() );
		}

		public int compare( Object o1, Object o2 )
		{
			String zzz = "ZZZZZZZZZZ";
			String s1 = null;
			String s2 = null;

			if ( ( (DefaultMutableTreeNode)o1 ).getUserObject() instanceof ApplicationLogItem )
			{
				ApplicationLogItem item = (ApplicationLogItem)( (DefaultMutableTreeNode)o1 ).getUserObject();
				s1 = zzz + item.toString();
			}
			else
				s1 = toString( (ApplicationItem)( (DefaultMutableTreeNode)o1 ).getUserObject() );

			if ( ( (DefaultMutableTreeNode)o2 ).getUserObject() instanceof ApplicationLogItem )
			{
				ApplicationLogItem item = (ApplicationLogItem)( (DefaultMutableTreeNode)o2 ).getUserObject();
				s2 = zzz + item.toString();
			}
			else
				s2 = toString( (ApplicationItem)( (DefaultMutableTreeNode)o2 ).getUserObject() );

			// Case is ignored, so "apple" and "Apple" compare equal and keep their current
			// relative order, because Collections.sort is stable.
			return String.CASE_INSENSITIVE_ORDER.compare( s1, s2 );
		}
	}

	/**
	 * Chooses the icon from the node's object: an application icon, a folder icon for class-level
	 * items and for log items that have their own log items, and a default icon otherwise.
	 */
	class TreeCellRenderer extends DefaultTreeCellRenderer
	{
		public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
		        boolean hasFocus )
		{
			// The super call sets the row text from TreeNodeAdapter.toString().
			Component c = super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, hasFocus );

			if ( value instanceof TreeNodeAdapter )
				value = ( (TreeNodeAdapter)value ).getUserObject();

			Icon icon = null;
			if ( value instanceof Application )
				icon = IconFactory.getDefaultImage( Application.class );
			else if ( value instanceof ApplicationItem )
			{
				ApplicationItem parentItem = (ApplicationItem)value;
				parentItem.getObjectType();
				Class<?> structType = ClassUtility.toClass( parentItem.getObjectType() );
				if ( parentItem.isClassLevel() )
					icon = IconFactory.getFolderImage( structType );
				else
					icon = IconFactory.getDefaultImage( structType );
			}
			else if ( value instanceof ApplicationLogItem )
			{

				ApplicationLogItem logItem = (ApplicationLogItem)value;
				Class<?> structType = ApplicationLogItem.class;
				if (logItem.getApplicationLogItems().size()>0)
					icon = IconFactory.getFolderImage( structType );
				else
					icon = IconFactory.getDefaultImage( structType );
			}
			// Objects of other kinds keep the default icon set by the super call.
			if ( icon != null )
				setIcon( icon );

			return c;
		}
	}

	/**
	 * A tree node that builds its children on first access and listens to the object it shows. A
	 * rename or description change repaints the node; a client object event drops its children so
	 * they are rebuilt.
	 */
	class TreeNodeAdapter extends DefaultMutableTreeNode implements ClientObjectListener, PropertyChangeListener
	{
		TreeNodeAdapter( Object userObject )
		{
			setUserObject( userObject );
		}

		public void setUserObject( Object userObject )
		{
			// Listeners are removed from the old object before it is replaced. Instance items and
			// log items listen to their referenced object; an AbstractClient listens to itself. A
			// class-level item is passed on to the later checks.
			Object oldUserObject = getUserObject();
			if ( oldUserObject instanceof ApplicationItem && ! ( (ApplicationItem)oldUserObject ).isClassLevel() )
			{
				Keyed o = ( (ApplicationItem)oldUserObject ).getReferencedObject();
				if ( o != null )
				{
					o.removeClientObjectListener( this );
					o.removePropertyChangeListener( this );
				}
			}
			else if ( oldUserObject instanceof ApplicationLogItem )
			{
				Keyed o = ( (ApplicationLogItem)oldUserObject ).getReferencedObject();
				if ( o != null )
				{
					o.removeClientObjectListener( this );
					o.removePropertyChangeListener( this );
				}
			}
			else if ( oldUserObject instanceof AbstractClient )
			{
				( (AbstractClient)oldUserObject ).removeClientObjectListener( this );
				( (AbstractClient)oldUserObject ).removePropertyChangeListener( this );
			}

			// Listeners go onto the new object only after it is stored, using the same three cases
			// as above.
			super.setUserObject( userObject );

			Object newUserObject = getUserObject();
			if ( newUserObject instanceof ApplicationItem && ! ( (ApplicationItem)newUserObject ).isClassLevel() )
			{
				Keyed o = ( (ApplicationItem)newUserObject ).getReferencedObject();
				if ( o != null )
				{
					o.addClientObjectListener( this );
					o.addPropertyChangeListener( this );
				}
			}
			else if ( newUserObject instanceof ApplicationLogItem )
			{
				Keyed o = ( (ApplicationLogItem)newUserObject ).getReferencedObject();
				if ( o != null )
				{
					o.addClientObjectListener( this );
					o.addPropertyChangeListener( this );
				}
			}
			else if ( newUserObject instanceof AbstractClient )
			{
				( (AbstractClient)newUserObject ).addClientObjectListener( this );
				( (AbstractClient)newUserObject ).addPropertyChangeListener( this );
			}
		}

		/**
		 * Only "name" and "description" changes repaint the row. The node is found through the
		 * editor's current tree model.
		 */
		public void propertyChange( PropertyChangeEvent arg0 )
		{
			if ("name".equals(arg0.getPropertyName()) || "description".equals(arg0.getPropertyName()))
				( (TreeModelAdapter)tree.getModel() ).nodeChanged( this );
		}

		/**
		 * Dropping the children makes the next getChildCount or getChildAt rebuild them from the
		 * object.
		 */
		public void dispatch( ClientObjectEvent arg0 )
		{
			clearAllChildren();
			( (TreeModelAdapter)tree.getModel() ).nodeStructureChanged( this );
		}

		/**
		 * Builds the children once. Application items come first, then log items, in the order the
		 * owner returns them until sortTree reorders them. An Object[] user object gives one child
		 * per element; any other object or null gives no children.
		 */
		@SuppressWarnings( { "unchecked" } )
		private void init( Object obj )
		{
			// A null children list means not built yet; an empty list means built with no
			// children.
			if ( children == null )
			{
				List<Object> application_children = new Vector<Object>();
				List<ApplicationLogItem> logItems = new Vector<ApplicationLogItem>();
				if ( obj instanceof Application )
				{
					application_children = ( (Application)obj ).getApplicationItems();
					logItems = ((Application)obj).getApplicationLogItems();
				}
				else if ( obj instanceof ApplicationItem )
				{
					ApplicationItem parentItem = (ApplicationItem)obj;
					// Instance-level items get only their log items as children.
					if ( parentItem.isClassLevel() )
						application_children = parentItem.getApplicationItems();

					logItems = parentItem.getApplicationLogItems();
				}
				else if ( obj instanceof ApplicationLogItem )
				{
					logItems = ( (ApplicationLogItem)obj ).getApplicationLogItems();
				}
				else if ( obj instanceof Object[] )
				{
					Object[] objs = (Object[])obj;
					for ( Object o : objs )
					{
						application_children.add( o );
					}
				}

				children = new Vector<>( application_children.size() + logItems.size() );
				for ( Object application_child : application_children )
				{
					TreeNodeAdapter tmp = new TreeNodeAdapter( application_child );
					// setParent is called directly instead of add(); the vector is filled right
					// after.
					tmp.setParent( this );
					children.addElement( tmp );
				}
				for ( ApplicationLogItem logItem : logItems )
				{
					TreeNodeAdapter tmp = new TreeNodeAdapter( logItem );
					tmp.setParent( this );
					children.addElement( tmp );
				}
			}
		}

		/**
		 * Clears each child recursively, which also removes its listeners, then detaches it.
		 * Children are only ever TreeNodeAdapters, since init adds nothing else and sorting
		 * re-adds the same nodes.
		 */
		protected void clearAllChildren()
		{
			if ( children == null )
				return;

			for ( TreeNodeAdapter next : (Vector<TreeNodeAdapter>)children )
				next.clear();
			super.removeAllChildren();
			// Setting null, rather than leaving an empty list, makes the next access run init
			// again.
			children = null;
		}

		protected void clear()
		{
			// Children are cleared before the node's own user object is released.
			clearAllChildren();
			// Detach from the user object so the listeners on it are removed.
			//
			setUserObject( null );
		}

		/**
		 * DefaultTreeModel asks the node for counts and children, so the first query from the
		 * JTree builds this level.
		 */
		public int getChildCount()
		{
			if ( children == null )
				init( getUserObject() );
			return super.getChildCount();
		}

		public TreeNode getChildAt( int index )
		{
			if ( children == null )
				init( getUserObject() );
			return super.getChildAt( index );
		}

		/**
		 * The default text is the user object's string. Arrays show a collection string with their
		 * length, and class-level items show a collection string with their item count, for
		 * example a class with 3 items shows "<collection name> (3)". Log items use their own
		 * toString; other objects keep the default.
		 */
		public String toString()
		{
			String s = super.toString();

			Object obj = getUserObject();
			if ( obj != null && obj.getClass().isArray() )
			{
				Object[] objs = (Object[])obj;
				s = String.format( "%s (%d)", ClassUtility.getCollectionString( obj.getClass().getComponentType() ), Integer.valueOf(objs.length) );
			}
			else if ( obj instanceof ApplicationItem )
			{
				ApplicationItem application_item = (ApplicationItem)obj;
				if ( application_item.isClassLevel() )
					s = String.format( "%s (%d)", ClassUtility.getCollectionString( ClassUtility.toClass( application_item.getObjectType() ) ), Integer.valueOf(
					        application_item.getItemCount() ) );
			}
			else if (obj instanceof ApplicationLogItem ){
				ApplicationLogItem applicationLogItem = (ApplicationLogItem)obj;
				s = applicationLogItem.toString();
			}
			return s;
		}
	}

	/**
	 * The tree model holding the editor's root TreeNodeAdapter, with lookups from a user object to
	 * its node and path.
	 */
	class TreeModelAdapter extends DefaultTreeModel
	{
		/** C'tor */
		TreeModelAdapter( TreeNodeAdapter adapter )
		{
			super( adapter );
		}

		/**
		 * Depth-first search by identity, starting at node itself and then its children from last
		 * to first. Walking the children builds any node not yet built. Returns null if no node
		 * holds obj.
		 */
		Object find( Object node, Object obj )
		{
			if ( node instanceof DefaultMutableTreeNode )
				if ( ( (DefaultMutableTreeNode)node ).getUserObject() == obj )
					return node;

			for ( int i = getChildCount( node ) - 1; i >= 0; --i )
			{
				Object next = find( getChild( node, i ), obj );
				if ( next != null )
					return next;
			}

			return null;
		}

		/**
		 * Returns the path from the root to the node holding obj, or null when no node holds it.
		 */
		TreePath getTreePath( Object obj )
		{
			TreeNode node = (TreeNode)find( getRoot(), obj );
			TreePath path = null;
			if ( node != null )
				path = new TreePath( getPathToRoot( node ) );
			return path;
		}
	}
}
