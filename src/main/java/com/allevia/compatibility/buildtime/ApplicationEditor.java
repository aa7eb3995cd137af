package com.allevia.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.Application;
import com.allevia.compatibility.client.ApplicationItem;
import com.allevia.compatibility.client.ConfigurationProperty;
import com.allevia.compatibility.client.DataDictionary;
import com.allevia.compatibility.client.DlgKeyedSelector;
import com.allevia.compatibility.client.Keyed;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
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
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * ApplicationEditor is a panel for editing the objects within an application.
 */

class ApplicationEditor
    extends JPanel
    implements IEditor, IEditEvent, PropertyChangeListener, ClientObjectListener, KeyedStatusListener
{

    /**  static HashMap functions as a dictionary for all possible classes
      * that can be put into an application
      */
    static HashMap classToObjectMap;
    static
    {
        short[]           shortArray;
        // Each entry is an object type code; the map key is the display name of the class for that
        // code, so the class choice dialog shows names and returns the code.
        shortArray        = new short[] {98, 1, 123, 158, 96, 93, 171, 60, 2, 5, 67, 6, 141, 8, 159, 170, 12, 68, 87, 66, 128, 13, 160, 15, 14, 100, 101, 172, 173, 147, 17, 88, 18, 107, 20, 21, 69, 109, 23, 24, 115, 117, 26, 28, 30, 32, 129, 130, 38, 16, 161, 41, 46, 48, 49, 51, 166, 53};
        // Filled once when the class loads and only read afterwards; two codes with the same
        // display name would keep only the later one.
        classToObjectMap  = new HashMap();
        for (int i = 0; i < shortArray.length; i++)
            classToObjectMap.put(
                ClassUtility.getDisplayName( ClassUtility.toClass( shortArray[i] )),
                new Short(shortArray[i]) );
    }

    // member variables
    private Application         application     = null;

    private EventListenerList   m_listeners     = new javax.swing.event.EventListenerList();

    // UI member variables
    JToolBar        toolBar             = new JToolBar();
    JButton         tbDelete            = new ToolBarButton( "Delete Item", "images/btnDelete.gif" );
    JButton         tbClose             = new ToolBarButton( "Close", "images/btnClose.gif" );

    JButton         tbNewClassItem      = new ToolBarButton( "Add Class", "images/btnNewClass.gif" );
    JButton         tbNewInstanceItem   = new ToolBarButton( "Add Object", "images/btnNewInstance.gif" );
    JButton         tbSaveAs            = new ToolBarButton( "Copy Properties", "images/btnSaveAs.gif" );

    JTree           tree                = new JTree();
    JScrollPane     treePane            = new JScrollPane( tree );

    JSplitPane      vSplitPane          = new JSplitPane( JSplitPane.VERTICAL_SPLIT );
    ConfigurationPanel  configurationPanel  = new ConfigurationPanel();




    /** Class constructor.
      */
    public
    ApplicationEditor()
    {
        initForm();
    }


    //
    // PropertyChangeListener Methods...
    //


    /** Called when a property is changed.  Currently does nothing.
      */
    public
    void
    propertyChange( PropertyChangeEvent propertyChangeEvent )
    {
    }




    //
    // ClientObjectListener methods...
    //


    public
    void
    dispatch( ClientObjectEvent clientObjectEvent )
    {
        // set the object because the tree needs to refresh
        setObject( getObject() );
    }




    //
    // methods for processing edit events
    //

    // private method to dispatch editor's events
    private
    void
    invoke( SelectEvent selectEvent )
    {
        // Listeners are called from last registered to first; EventListenerList hands back a copy,
        // so a listener may unregister itself during the call.
        Object  listeners[] = m_listeners.getListeners( ISelectEventListener.class );

        for (int i = listeners.length-1; i>=0; i--)
            // invoke the onEvent method
            ((ISelectEventListener) listeners[i]).onSelectEvent( selectEvent );
    }




    /** Dispatches edit events to registered IEditEventListeners
      */
    private
    void
    invoke( EditEvent editEvent )
    {
        Object  listeners[] = m_listeners.getListeners( IEditEventListener.class );

        for (int i = listeners.length-1; i>=0; i--)
            // invoke the onEvent method
            ((IEditEventListener) listeners[i]).onEditEvent( editEvent );
    }




    //
    // KeyedStatusListener methods...
    //

    public
    void
    objectSaved( KeyedStatusEvent keyedStatusEvent )
    {
    }




    public
    void
    objectRefreshed( KeyedStatusEvent keyedStatusEvent )
    {
        // Resetting the same object rebuilds the tree from freshly loaded data; the configuration
        // panel is cleared because its item may no longer match.
        setObject( getObject() );
        clearConfiguredItems();
    }




    /** Catches the object deleted event when the Application has been removed.
      */
    public
    void
    objectDeleted( KeyedStatusEvent keyedStatusEvent )
    {
        // set the object to null
        setObject(null);
        // After deletion the tree is emptied and the editor holds no application, so later
        // actions that check for null do nothing.
        clearConfiguredItems();
    }




    //
    // methods for adding and removing edit event listeners
    //

    /** Registers an interface that will receive edit events
      *
      * @param listener the interface IEditEvents dispatches
      */
    public
    void
    addEventListener( IEditEventListener listener )
    {
        m_listeners.add( IEditEventListener.class, listener );
    }




    /** Registers an interface that will receive select events
      *
      * @param listener the interface IEditEvents dispatches
      */
    public
    void
    addEventListener( ISelectEventListener listener )
    {
        m_listeners.add( ISelectEventListener.class, listener );
    }




    /** Remove a IEditEventListener from the list of listeners.
      * It is safe to call this method inside a dispatcher.
      */
    public
    void
    removeEventListener( IEditEventListener listener )
    {
        m_listeners.remove( IEditEventListener.class, listener );
    }




    /** Remove an ISelectEventListener from the list of listeners.
      * It is safe to call this method inside a dispatcher.
      */
    public
    void
    removeEventListener( ISelectEventListener listener )
    {
        m_listeners.remove( ISelectEventListener.class, listener );
    }




    /** Handle mouse clicked event from the JTree component.
      * Double-clicks on an instance level item raise an edit event.
      */
    private
    void
    _mouseClicked( MouseEvent mouseEvent )
    {
        Object      selectedNode = null;
        Object      selectedObject = null;

        // Only double clicks raise an edit, and only for instance level items; class level nodes
        // and the application root are ignored.
        if (mouseEvent.getClickCount() > 1)
        {
            selectedNode = tree.getLastSelectedPathComponent();

            if (selectedNode instanceof DefaultMutableTreeNode)
                selectedObject = ((DefaultMutableTreeNode)selectedNode).getUserObject();

            // you can only edit ApplicationItems that aren't classlevel
            if ( (selectedObject instanceof ApplicationItem) && !((ApplicationItem)selectedObject).isClassLevel() )
                invoke( new EditEvent( selectedObject, 0 ) );
        }
    }




    /** Handle selection events from the tree.
      */
    private
    void
    _nodeSelected( TreeSelectionEvent treeSelectionEvent )
    {
        Object      selectedNode = null;
        Object      selectedObject = null;

        // get last selected component
        selectedNode = tree.getLastSelectedPathComponent();

        // get the tree node
        if (selectedNode instanceof DefaultMutableTreeNode)
            selectedObject = ((DefaultMutableTreeNode)selectedNode).getUserObject();

        // now invoke the SelectEvent
        if ( (selectedObject instanceof ApplicationItem) || (selectedObject instanceof Application) )
        {
            // Listeners hear of the selection before the configuration panel changes, and the
            // buttons are updated for every selection, including a cleared one.
            invoke( new SelectEvent( selectedObject ) );
            // update the current configuration panel
            configurationPanel.setConfiguredItem(   (Keyed) selectedObject );
        }

        // change the state of the buttons the user can press.
        manageToolBarButtons( (Keyed) selectedObject );
    }




    /** Clears the current Configured Items from the Configuration panel.
      */
    private
    void
    clearConfiguredItems()
    {
        configurationPanel.setConfiguredItem( null );
    }




    /** Takes the object that is currently selected in the tree and
      * sets the enabled state of the toolbar buttons accordingly.
      */
    private
    void
    manageToolBarButtons( Keyed selectedObject )
    {
        // if nothing is selected then disable all of the buttons
        if (selectedObject == null)
        {
            // The Add Class button is never changed here, so a class can always be added.
            tbSaveAs.setEnabled( false );
            tbDelete.setEnabled( false );
            tbNewInstanceItem.setEnabled( false );
            return;
        }

        boolean     deleteEnabled   = false;
        boolean     saveAsEnabled   = false;
        boolean     newEnabled      = false;


        // is the selectedObject an ApplicationItem or an Application?
        if (selectedObject instanceof ApplicationItem)
        {
            deleteEnabled = true;

            // is this a classlevel or an instance level?
            if ( ((ApplicationItem)selectedObject).isClassLevel() )
            {
                // On a class level item new objects can be added but properties cannot be copied;
                // on an instance level item it is the reverse.
                newEnabled      = true;
                saveAsEnabled   = false;
            }
            else
            {
                saveAsEnabled   = true;
                newEnabled      = false;
            }
        }
        else
        {
            // The application root itself can never be deleted from this editor.
            deleteEnabled = false;
        }

        tbSaveAs.setEnabled( saveAsEnabled );
        tbDelete.setEnabled( deleteEnabled );
        tbNewInstanceItem.setEnabled( newEnabled );
    }




    // methods for getting and setting data for the IEditor object
    //
    public
    Object
    getObject()
    {
        return application;
    }




    public
    void
    setObject( Object object )
    {
        // unhook the events for the old one
        if (application instanceof Application)
        {
            // Listeners are taken off the previous application before the field changes, so events
            // from it no longer reach this editor.
            application.removePropertyChangeListener( this );
            application.removeClientObjectListener( this );
            application.removeKeyedStatusListener( this );
        }

        // The argument must be an Application or null, or this cast throws before the new object
        // is hooked.
        this.application = (Application)object;

        // note any existing hook in the tree will be replaced when the
        // new TreeNodeAdapter hooks the object
        Object      rootTreeNode = (tree.getModel() != null ? tree.getModel().getRoot() : null);

        // update / clear the tree
        if (rootTreeNode instanceof TreeNodeAdapter)
            ((TreeNodeAdapter)rootTreeNode).clear();

        // update the tree control; without an application it shows an empty root
        tree.setModel( new TreeModelAdapter( new TreeNodeAdapter(application) ) );

        if (application != null)
        {
            // If there is an application, then they can delete it.
            tbDelete.setVisible(true);
        }

        // hook the events for the new one
        if (application instanceof Application)
        {
            // Hooked after the tree is built, so a refresh or delete of the new application
            // reaches this editor.
            application.addKeyedStatusListener( this );
            application.addClientObjectListener( this );
            application.addPropertyChangeListener( this );
        }
    }


    // prompts the user for the type of class to add to the Application
    private
    short
    getClassSelection()
    {
        short       classSelection = -1;

        // The combo box lists display names in sorted order; the chosen name is mapped back to its
        // code.
        Object[]    list = classToObjectMap.keySet().toArray();
        list = Utility.sort( list );

        // raise a dialog saying what class you want to add
        JComboBox classComboBox = new JComboBox( list );
        classComboBox.setMaximumRowCount( 16 );

        if ( JOptionPane.showOptionDialog( this,
             new Object[] { "Type: ", classComboBox },
             "New Class", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
             null, null, null ) == JOptionPane.OK_OPTION )
        {
            classSelection = ((Short)classToObjectMap.get( classComboBox.getSelectedItem() )).shortValue();
        }

        // A cancelled dialog returns -1, which callers treat as no selection.
        return classSelection;  // will be -1 if the user pressed cancel
    }


    /** Adds a new class to the application.
      * This is done by first telling the application to add the object
      * and then sorting the list in the tree.
      */
    private
    void
    doNewClass()
    {
        if (application == null)
            return;

        short classSelection = getClassSelection();
        // Only positive codes are added, so both cancel and any code of zero are skipped.
        if (classSelection > 0)
        {
            application.addClass( classSelection );

            // clear any configured item
            clearConfiguredItems();

            // update the tree
            sortTree(  (DefaultMutableTreeNode)tree.getModel().getRoot() );
        }
    }


    /** Adds a new instance of whatever class they have selected.
      */
    private
    void
    doNewInstance( JButton parentComponent )
    {
        DefaultMutableTreeNode  treeNode;

        // get the class that will be used
        short       objectType;         // the type of object being added that will be used
        Object      userObject;         // get what is currently selected
        treeNode = null;

        // With no item selected, or with the root selected, the user is asked for a class;
        // otherwise the selected item's type is reused.
        userObject = tree.getLastSelectedPathComponent();
        if (userObject instanceof DefaultMutableTreeNode)
        {
            treeNode = (DefaultMutableTreeNode)userObject;
            userObject = treeNode.getUserObject();
        }

        // store the user object type
        if ( !(userObject instanceof ApplicationItem) )
        {
            // if they haven't selected a class, ask them for one.
            objectType = getClassSelection();
            if (objectType < 0)
                return;
        }
        else
        {
            // else they can add a new instance to the currently selected type
            objectType = ((ApplicationItem)userObject).getObjectType();
        }

        // get the class that goes along with this objectType
        Class       objectClass = ClassUtility.toClass( objectType );

        // then prompt the user to choose from one or more instances of that type
        Keyed       keyed = null;
        Keyed       keydArray[] = null;

        DlgKeyedSelector dlg = new DlgKeyedSelector( parentComponent, objectClass, null );
        dlg.setMultiSelect( true );
        if ( dlg.showDialog() )
        {
            keydArray = dlg.getResults(); // get the array of keyedObjects from the last one
            // In multi select mode an empty result falls back to the single result, so one chosen
            // object still works.
            if (keydArray == null || keydArray.length == 0)
            {
                keyed = dlg.getResult();
                if (keyed != null)
                {
                    keydArray = new Keyed[1];
                    keydArray[0] = keyed;
                }
            }
        }
        dlg.dispose();

        // hook the new object to the application.
        if(keydArray != null)
            for(int i = 0 ; i <  keydArray.length ; i++){
        	// Unsaved objects stop the loop with an exception; objects before it in the array have
        	// already been added.
        	if(keydArray[i].isNew()){
        	    throw new IllegalArgumentException(
        		    keydArray[i].getName() + " must be saved before it can be added.");
        	}
        	application.addObject( keydArray[i] ) ;
            }

        // sort all of the instances in the class.
        if (treeNode == null)
            treeNode = (DefaultMutableTreeNode)tree.getModel().getRoot();

        sortTree( treeNode );
    }


    /** Copies the owned properties from the current node to a newly selected instance.
      * This is done by first getting the owned properties and then copying them
      * from that object to the new object.
      */
    private
    void
    doSaveAs(JButton parentComponent)
    {
        ApplicationItem     itemToCopyTo = null;

        Object userObject = tree.getLastSelectedPathComponent();
        if (userObject instanceof DefaultMutableTreeNode)
            userObject = ((DefaultMutableTreeNode)userObject).getUserObject();

        // It is impossible to copy to / from a classlevel object
        if ( !(userObject instanceof ApplicationItem) ||
             ((ApplicationItem)userObject).isClassLevel() )
            return;

        // Get the selected treepath.
        TreePath selectedPath = tree.getSelectionPath();

        // Save the CopyFrom object and Get the CopyTo Object
        ApplicationItem copyFrom = (ApplicationItem)userObject;
        Class objectClass = ClassUtility.toClass( ((ApplicationItem)userObject).getObjectType() );

        // then prompt the user to choose one and only one instance of that type
        Keyed       keyed = null;
        DlgKeyedSelector dlg = new DlgKeyedSelector( parentComponent, objectClass, null );

        if ( dlg.showDialog() )
            keyed = dlg.getResult(); // get the last keyedObjects from the dialog

        dlg.dispose();

        if (keyed == null)
            return; // no object selected, so do nothing

        // Keys are compared as values; choosing the source object itself ends without copying
        // anything.
        if (copyFrom.getObjectKey() == keyed.getKey())
        {
            return; // the from and to object is the same, so do nothing
        }
        else
        {
            // Look at the owner of the copyFrom item and see if there are any instances
            // of keyed exist within the owner.  If they DO, make sure they should be replaced.

            boolean foundInstance = false;
            // Only siblings within the same owner are searched for the target, so the copy stays
            // inside one class group.
            ApplicationItem     owner = (ApplicationItem)copyFrom.getOwner();     // get the instance that owns the copyFrom item
            Vector      ownerApplicationItems = owner.getApplicationItems();

            for (int i = 0; i < ownerApplicationItems.size(); i++)
            {
                itemToCopyTo = (ApplicationItem)ownerApplicationItems.get( i );
                if ( itemToCopyTo.getObjectKey() == keyed.getKey() )
                {
                    foundInstance = true;

                    // check the instances current configured items.
                    // if they already have some configured items, then
                    // check to make sure that they REALLY want to copy over those values.

                    Vector      ownedConfiguredItems =    itemToCopyTo.getOwnedConfigurationProperties();

                    // if they already have configured items, then confirm the copy.
                    if (ownedConfiguredItems.size() > 0)
                    {
                        String      message;
                        message =  "Copying will replace " + keyed.getName();

                        // Existing properties are replaced only after the user agrees; any other
                        // answer leaves the target untouched.
                        if ( JOptionPane.showOptionDialog( this,
                                                           message + " properties. Do you want to continue?",
                                                           "Copy Properties", JOptionPane.YES_NO_OPTION,
                                                           JOptionPane.QUESTION_MESSAGE,
                                                           null, null, null)
                             != JOptionPane.YES_OPTION)
                        {
                            return;
                        }
                        else
                            // delete the instance's owned configuredItems
                            for (int j = 0; j < ownedConfiguredItems.size(); j++)
                                itemToCopyTo.removeConfigurationProperty(
                                    (ConfigurationProperty)ownedConfiguredItems.get( j ) );
                    }

                    break;
                }
            }

            // A target not yet in the owner is added first; a null result means it could not be
            // added and the copy stops with an exception.
            if (!foundInstance)
                itemToCopyTo = owner.addObject( keyed );

            if (itemToCopyTo == null)
                throw new IllegalArgumentException(keyed.getName() + " is not valid for this copy.");
        }

        /** Simply copy each of the configured items from the one object to the other.
          */
        Vector      ownedConfiguredItems = copyFrom.getOwnedConfigurationProperties();
        ConfigurationProperty       configuredItem = null;

        for (int i = 0; i < ownedConfiguredItems.size();i++)
        {
            configuredItem = (ConfigurationProperty)ownedConfiguredItems.get( i );
            // Each property is copied for the target item rather than shared, so the source keeps
            // its own properties.
            itemToCopyTo.addConfigurationProperty( configuredItem.copy( itemToCopyTo ) );
        }

        // sort the tree.
        if (selectedPath != null)
            sortTree( (TreeNodeAdapter)selectedPath.getPath()[1] );
    }




    /**
    * Raises the edit event to close this editor
    */
    private
    void
    doClose()
    {
        invoke( new EditEvent( getObject(), 16 ) );
    }




    /** Handles the delete action for the selected row.
      * An instance level item is removed from its owner; for a class level item
      * its child items are removed first and then the item itself.
      */
    private
    void
    doDelete()
    {
        if (application == null)
            return;

        // get the last selected component
        Object      userObject = null;

        userObject = tree.getLastSelectedPathComponent();
        if (userObject instanceof DefaultMutableTreeNode)
        {
            userObject = ((DefaultMutableTreeNode)userObject).getUserObject();
        }

        if (userObject instanceof ApplicationItem)
        {
            ApplicationItem applicationItem = (ApplicationItem)userObject;

            // An instance level item is removed from its owner only; a class level item loses its
            // children first and then is removed from the application.
            if ( applicationItem.isInstanceLevel() )
            {
                ApplicationItem     owner = (ApplicationItem)applicationItem.getOwner();
                owner.removeApplicationItem( applicationItem );

                // sort the tree.
                TreePath selectedPath = tree.getSelectionPath();
                // Sorting the class node under the root refreshes the view after the removal.
                if (selectedPath != null)
                    sortTree( (TreeNodeAdapter)selectedPath.getPath()[1] );
            }
            else // it must be a classlevel item that they are deleting
            {
                Vector  applicationItems = applicationItem.getApplicationItems();

                // go through the list and delete each one
                for ( int i = 0; i < applicationItems.size(); i++)
                {
                    ApplicationItem deletedApplicationItem = (ApplicationItem)applicationItems.get( i );
                    applicationItem.removeApplicationItem( deletedApplicationItem );
                }

                // now that everything for the class has been deleted, delete itself from its owner
                application.removeApplicationItem( applicationItem );

                // sort the tree.
                sortTree( (DefaultMutableTreeNode)tree.getModel().getRoot() );
            }
        }

        // clear any current configured items
        clearConfiguredItems();

        // change the state of the buttons the user can press.
        manageToolBarButtons( null );
    }




    // <editor-fold defaultstate="collapsed" desc=" UI Code ">
    private void initForm() {

        tbNewClassItem.setToolTipText( "Add a new class to the application." );
        tbNewClassItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e)
            {
                ApplicationEditor.this.doNewClass();
            }
        });

        tbNewInstanceItem.setToolTipText( "Add a new object to a class in the application." );
        tbNewInstanceItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e)
            {
                // any exception is reported through the event log
                Object source = e.getSource();
		// The action source must be a JButton because it becomes the parent of the selection
		// dialog; exceptions go to the event log instead of escaping the event thread.
		if ( source instanceof JButton )
                {
		    try
                    {
			ApplicationEditor.this.doNewInstance( (JButton)source );
		    }
                    catch (Exception ex)
                    {
			EventLog.dispatchException( ex, this, "actionPerformed()" );
		    }
		}
            }
        });
        // The item buttons start disabled until a tree selection enables them.
        tbNewInstanceItem.setEnabled( false );

        tbSaveAs.setToolTipText( "Save the object's properties to another object." );

        tbSaveAs.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e)
            {
                // any exception is reported through the event log
                Object source = e.getSource();
		if ( source instanceof JButton )
                {
		    try
                    {
			doSaveAs( (JButton)source );
		    }
                    catch (Exception ex)
                    {
			EventLog.dispatchException( ex, this, "actionPerformed()" );
		    }
		}
            }
        });
        tbSaveAs.setEnabled( false );

        tbDelete.setToolTipText( "Delete class or instance" );
        tbDelete.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e)
            {
                ApplicationEditor.this.doDelete();
            }
        });
        tbDelete.setEnabled( false );

        tbClose.setToolTipText( "Close editor" );
        tbClose.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e)
            {
                ApplicationEditor.this.doClose();
            }
        });



        // set up the toolbar
        toolBar.setFloatable( false );
        toolBar.add( tbNewClassItem );
        toolBar.add( tbNewInstanceItem );
        toolBar.add( tbSaveAs );
        toolBar.addSeparator();
        toolBar.add( tbDelete );
        toolBar.addSeparator();
        toolBar.add( tbClose );

        // custom renderer for the Tree
        tree.setCellRenderer( new TreeCellRenderer() );

        // The drop target on the tree and the one on the scroll pane both send drops to the same
        // handler, so drops on the empty area below the nodes also work.
        tree.setDropTarget(
            new DropTarget( tree, new DropTargetAdapter() {
                public
                void
                drop( DropTargetDropEvent event )
                {
                    ApplicationEditor.this.drop( event );
                }
	}) );

        // register the mouse events and selection events
        tree.getSelectionModel().setSelectionMode( javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION );
        tree.setShowsRootHandles( true );

        tree.addMouseListener( new java.awt.event.MouseAdapter()
        {
            public void mouseClicked( java.awt.event.MouseEvent e)
            {
                ApplicationEditor.this._mouseClicked( e);
            }
        });

        tree.addTreeSelectionListener( new javax.swing.event.TreeSelectionListener()
        {
            public void valueChanged( javax.swing.event.TreeSelectionEvent e)
            {
                ApplicationEditor.this._nodeSelected( e);
            }
        });

        // now add the scrollpane into a split pane at the top
        treePane.setDropTarget(
            new DropTarget( tree, new DropTargetAdapter() {
                public
                void
                drop( DropTargetDropEvent event )
                {
                    ApplicationEditor.this.drop( event );
                }
	}) );

        vSplitPane.setTopComponent( treePane );
        vSplitPane.setBottomComponent( configurationPanel );
        // The divider is placed at half height and extra space is shared evenly between tree and
        // configuration panel.
        vSplitPane.setDividerLocation( 0.5 );
        vSplitPane.setResizeWeight( 0.5 );
        vSplitPane.setOneTouchExpandable( true );


        this.setLayout( new BorderLayout() );
        this.add( toolBar, BorderLayout.NORTH );
        this.add( vSplitPane, BorderLayout.CENTER );
    }// </editor-fold>




    /**************************************************************************
      *
      * Methods for handling when something is dropped into the treeview
      *
    **************************************************************************/

    /** Adds the dropped objects to the application if all of them can be dropped,
      * then sorts the affected part of the tree.
      */
    public
    void
    drop( DropTargetDropEvent event )
    {
        try
        {
            Transferable object = event.getTransferable();
            Object       transferObject = TransferableAdapter.toObject( object );

            TreePath             dropPath   = null;
            DefaultMutableTreeNode parentNode = null;

            dropPath = tree.getPathForLocation( event.getLocation().x, event.getLocation().y );
            // the node below the root holds the class the drop belongs to
            if (dropPath instanceof TreePath && dropPath.getPathCount() > 1)
                parentNode = (TreeNodeAdapter) dropPath.getPath()[1];


            // The whole transfer is checked before anything is added, so a partly invalid drop
            // adds nothing.
            if ( canDrop( transferObject ) )
            {
                event.acceptDrop( DnDConstants.ACTION_COPY_OR_MOVE );
                doDrop( transferObject );
                event.dropComplete( true );
            }
            else
            {
                event.rejectDrop();
            }


            // sort the tree
            if (parentNode != null)
                sortTree( parentNode );
            else
                sortTree( (DefaultMutableTreeNode)tree.getModel().getRoot() );
        }
        catch (Exception e)
        {
            EventLog.dispatchException( e, this, "drop(...)" );
        }
    }




    /** Returns true if the we can drop this object into the application
      */
    private
    boolean
    canDrop( Object transferObject )
    {
        boolean allowDrop = true;

        if (application == null)
            return false;

        // every item of a list must be drop capable
        if ( transferObject instanceof List )
        {
            // Checking stops at the first item that cannot be dropped; an empty list is accepted.
            for (ListIterator iter = ((List)transferObject).listIterator(); iter.hasNext() && allowDrop;)
                allowDrop &= canDrop( iter.next() );
        }
        else if ( transferObject instanceof DataDictionary )
            allowDrop &= canDrop( ((DataDictionary) transferObject).getChildren() );
        else if ( transferObject instanceof Keyed )
            allowDrop &= ((Keyed)transferObject).getKey() > 0;
        else
            // as a default case we fail all others
            allowDrop = false;

        return allowDrop;
    }



    /** Processes drops for items that can be dropped into the tree
      */
    private
    void
    doDrop( Object transferObject ) throws Exception
    {
        // attempt to save each listitem
        if ( transferObject instanceof DataDictionary )
        {
            DataDictionary datadictionary = (DataDictionary) transferObject;
            doDrop( datadictionary.getChildren() );
        }
        else if ( transferObject instanceof Keyed )
        {
            Keyed keydObject = (Keyed) transferObject;
            application.addObject( keydObject );
        }
        else if (transferObject instanceof List)
        {
            for (ListIterator iter = ((List)transferObject).listIterator(); iter.hasNext(); )
                doDrop( iter.next() );
        }
    }




    // <editor-fold defaultstate="collapsed" desc=" Virtual Tree code ">
    /**************************************************************************
      *
      * Virtual Tree implementation that builds the child items
      * only when they are first requested
      *
    **************************************************************************/



    //
    // TreeModelAdapter: just adds a find method to the DefaultTreeModel.
    //
    class TreeModelAdapter extends DefaultTreeModel
    {
        TreeModelAdapter( TreeNodeAdapter adapter )
        {
            super( adapter );
        }


        // Search the tree for userObject returning a TreeNode if found.
        Object          find( Object node, Object userObject)
        {
            Object      nodeFound;

            // Matches by identity, not equals, so only the very object held by a node is found;
            // children are walked from last to first, so when two nodes hold the same object the
            // later one in child order is returned.
            if ( (node instanceof DefaultMutableTreeNode)  && (((DefaultMutableTreeNode)node).getUserObject() == userObject) )
                return node;
            else
                for (int i = getChildCount( node) - 1; i >= 0; i--)
                    if ( (nodeFound = find( getChild( node, i), userObject)) != null)
                        return nodeFound;

            return null;
        }




        // Path (ie: TreePath) from tree root to given user object
        TreePath        getTreePath( Object userObject)
        {
            TreeNode    node;

            node = (TreeNode)find( getRoot(), userObject);
            return node != null ? new TreePath( getPathToRoot( node)) : null;
        }


    } // end of TreeModelAdapter class




    /**
      * TreeNodeAdapter:  Tree node that lazily creates its children
      * the first time they're requested.
      */
    class TreeNodeAdapter extends DefaultMutableTreeNode implements ClientObjectListener, PropertyChangeListener
    {
        //
        // constructor for the treeNodeAdapter
        //
        TreeNodeAdapter( Object userObj)
        {
            setUserObject( userObj );
        }



        // set the userObject for this node
        public
        void
        setUserObject( Object userObject )
        {
            // unhook the old object if you can
            Object oldUserObject = getUserObject();

            // Instance level items are hooked through their referenced object, so name or
            // description changes on that object refresh this node; the same test must be used
            // when hooking and unhooking or listeners are left behind.
            if ( (oldUserObject instanceof ApplicationItem) &&
                 (((ApplicationItem)oldUserObject).isClassLevel() == false) )
            {
                Keyed keydObject = ((ApplicationItem)oldUserObject).getReferencedObject();

                if (keydObject != null)
                {
                    keydObject.removeClientObjectListener( this );
                    keydObject.removePropertyChangeListener( this );
                }
            }
            else if (oldUserObject instanceof AbstractClient)
            {
                ((AbstractClient)oldUserObject).removeClientObjectListener( this );
                ((AbstractClient)oldUserObject).removePropertyChangeListener( this );
            }

            // now chain down to the DefaultMutableTreeNode
            super.setUserObject( userObject );


            // now hook the new user object.
            Object newUserObject = getUserObject();

            if ( (newUserObject instanceof ApplicationItem) &&
                 (((ApplicationItem)newUserObject).isClassLevel() == false) )
            {
                Keyed keydObject = ((ApplicationItem)newUserObject).getReferencedObject();

                if (keydObject != null)
                {
                    keydObject.addClientObjectListener( this );
                    keydObject.addPropertyChangeListener( this );
                }
            }
            else if (newUserObject instanceof AbstractClient)
            {
                ((AbstractClient)newUserObject).addClientObjectListener( this );
                ((AbstractClient)newUserObject).addPropertyChangeListener( this );
            }
        }




        /** PropertyChangeListener:
          * Fires the nodeChanged method of TreeModelAdapter when the
          * name or description changes.
          */
        public
        void
        propertyChange( PropertyChangeEvent event )
        {
            // Only name and description reach the tree, since those are what the node text and
            // sort order are built from; other property changes are ignored.
            if ( "name".equals( event.getPropertyName() ) || "description".equals( event.getPropertyName() ) )
                ((TreeModelAdapter)tree.getModel()).nodeChanged( this );
        }




        /** ClientObjectListener:
          * For client object events, all we do is clear all children
          * and than call a node structure changed on this node.
          */
        public
        void
        dispatch( ClientObjectEvent clientObjectEvent )
        {
            // Rebuilding is lazy: dropping the children and reporting a structure change makes the
            // tree ask again, and getChildCount then runs init with fresh data.
            clearAllChildren();
            ((TreeModelAdapter)tree.getModel()).nodeStructureChanged( this );
        }




        /**  Initializes all of the subitems for this grouping.
          */
        private
        void
        init( Object userObject )
        {
            // Children are built only once, on first request; a null children vector marks the
            // node as not yet expanded, which is why clearAllChildren sets it back to null rather
            // than leaving it empty.
            if (children == null)
            {
                List list = new Vector();
                if (userObject instanceof Application)
                    list = ((Application)userObject).getApplicationItems();
                else if (userObject instanceof ApplicationItem)
                    list = ((ApplicationItem)userObject).getApplicationItems();
                else if (userObject instanceof Object[])
                {
                    Object[] objectArray = (Object[])userObject;
                    for (int i = 0; i < objectArray.length; i++)
                        list.add( objectArray[i] );
                }

                // Sized to the source list so the vector is not grown while nodes are added; an
                // unrecognized user object yields an empty list and therefore a leaf.
                children = new Vector( list.size() );

                for (ListIterator iter = list.listIterator(); iter.hasNext();)
                {
                    // create the new treeNode and store the appropriate object
                    TreeNodeAdapter newTreeNode = new TreeNodeAdapter( iter.next() );
                    // Only the parent link is set here, not insert(), because the children vector
                    // is filled directly; each child gets its own lazy init later.
                    newTreeNode.setParent(this);
                    children.addElement( newTreeNode );
                }
            }
        }




        /** Clear all children
          */
        protected
        void
        clearAllChildren()
        {
            if (children == null)
                return;

            // calls clear on all children of this node
            // note: the removeAllChildren in the DefaultMutableTreeNode only removes
            // the parent/child links.  It's still up to us to go carefully untangle all
            // of the interwoven references.
            for (ListIterator iter = children.listIterator(); iter.hasNext(); )
                ((TreeNodeAdapter)iter.next()).clear();

            // Now clear own children
            removeAllChildren();
            children = null;
        }




        /** Completely clears this node so that it can be garbage collected.
          * Note: This does not actually remove it from the parent.
          */
        protected
        void
        clear()
        {
            clearAllChildren();
            // Setting the user object to null goes through the overridden setUserObject, which is
            // what unhooks this node's listeners.
            setUserObject( null );
        }




        /**
          * getChildCount
          */
        public
        int
        getChildCount()
        {
            // Any count or child access triggers the lazy build, so callers never see the empty
            // pre-init state.
            if (children == null)
                init( getUserObject() );

            return super.getChildCount();
        }




        /**
          * getChildAt
          */
        public
        TreeNode
        getChildAt( int searchIndex)
        {
            if (children == null)
                init( getUserObject() );

            return super.getChildAt( searchIndex);
        }



        /** toString method for the node
          */
        public String toString()
        {
            String      value = super.toString();
            Object      userObject = getUserObject();

            if ( (userObject != null) && (userObject.getClass().isArray()) )
            {
                Object[]    array = (Object[])userObject;
                // Array user objects are shown as the collection name of their element type
                // followed by the element count, for example a three element array as "name (3)".
                value = ClassUtility.getCollectionString( userObject.getClass().getComponentType() ) + " (" + array.length + ")";
            }
            else if (userObject instanceof ApplicationItem)
            {
                ApplicationItem item = (ApplicationItem)userObject;

                if ( item.isClassLevel() )
                {
                    // Class level items show the collection name of their type with the item
                    // count; instance level items fall back to the default text of the user
                    // object.
                    Class           value_class = ClassUtility.toClass( item.getObjectType() );
                    value = ClassUtility.getCollectionString( value_class ) + " (" + item.getItemCount() + ")";
                }
            }

            return value;
        }

    } // end of treeNodeAdapter class






    /** Sorts a given tree node.  This is done by taking all of the child
      * tree nodes into an ArrayList, sorting them and
      * then hanging the sorted TreeNodes back in.
      */
    private
    void
    sortTree( DefaultMutableTreeNode treeNode )
    {
        if (treeNode == null)
            return;

        // sort the children recursive style
        sortChildNodes( treeNode );

        // inform the tree that everything changed in this node
        ((TreeModelAdapter)tree.getModel()).nodeStructureChanged( treeNode );
    }





    /** Places all of the children of the parent into a list, sorts them
      * and adds them back, recursing into each child.
      */
    private
    void
    sortChildNodes( DefaultMutableTreeNode treeNode )
    {
        if (treeNode == null)
            return;

        // place all of the child nodes into a list
        ArrayList list = Collections.list( treeNode.children() );
        // Sorting expects every child to hold an ApplicationItem and siblings to share the same
        // level, since the comparator decides by the first item's level only.
        Collections.sort( list, new TreeNodeComparator() );

        // add all the child nodes back to the tree
        treeNode.removeAllChildren();

        for ( int i = 0; i < list.size(); i++)
        {
            DefaultMutableTreeNode      treeNode1 = (DefaultMutableTreeNode)list.get( i );

            // now add back the node node...
            treeNode.add( treeNode1 );

            // recursively call the function
            sortChildNodes( treeNode1 );
        }
    }




    /**
      * TreeNodeComparator provides the default comparison function for our tree
      */
    class TreeNodeComparator
        implements java.util.Comparator
    {
        public
        int
        compare( Object o1, Object o2 )
        {
            DefaultMutableTreeNode a1 = (DefaultMutableTreeNode) o1;
            DefaultMutableTreeNode a2 = (DefaultMutableTreeNode) o2;

            ApplicationItem item1 = (ApplicationItem)a1.getUserObject();
            ApplicationItem item2 = (ApplicationItem)a2.getUserObject();

            String      str1 = "";
            String      str2 = "";

            Class       class1 = null;
            Class       class2 = null;

            // Class level siblings sort by their collection name, instance level ones by the text
            // of their referenced object; comparison ignores case, so "abc" and "ABC" compare
            // equal.
            if ( item1.isClassLevel() )
            {
                class1 = ClassUtility.toClass( item1.getObjectType() );
                class2 = ClassUtility.toClass( item2.getObjectType() );

                str1 = ClassUtility.getCollectionString( class1 );
                str2 = ClassUtility.getCollectionString( class2 );
            }
            else
            {
                str1 = item1.getReferencedObject().toString();
                str2 = item2.getReferencedObject().toString();
            }

            return String.CASE_INSENSITIVE_ORDER.compare( str1, str2 );
        }
    }




    /*******************************************
      * TreeCellRenderer class
      * put in the logic for how to render
      * each cell here
      *******************************************/
    class TreeCellRenderer
        extends DefaultTreeCellRenderer
    {
        public
        java.awt.Component
        getTreeCellRendererComponent (JTree tree,
                            Object value,
                            boolean selected,
                            boolean expanded,
                            boolean leaf,
                            int row,
                            boolean hasFocus)
        {
            Component     component = super.getTreeCellRendererComponent (tree, value, selected, expanded, leaf, row, hasFocus);

            if (value instanceof TreeNodeAdapter)
                value = ((TreeNodeAdapter) value).getUserObject();

            Icon      icon=null;

            if (value instanceof Application)
            {
                icon = IconFactory.getDefaultImage( com.allevia.compatibility.client.Application.class );
            }
            else if (value instanceof ApplicationItem)
            {
                ApplicationItem     item = (ApplicationItem)value;

                short       type = item.getObjectType();
                Class       value_class = ClassUtility.toClass( type );

                if (item.isClassLevel())
                {
                    icon = IconFactory.getFolderImage( value_class );
                }
                else
                    icon = IconFactory.getDefaultImage( value_class );
            }

            // override the setIcon() settings in the DefaultTreeCellRenderer field if we have something
            // to display.
            if (icon != null)
                this.setIcon( icon );

            return component;
        }
    } // end of TreeCellRenderer class
    // </editor-fold>
}
