/*
 * Shows a Dependent's arc rules in a one-column table whose reason cell is edited with a combo
 * box, next to a tree of checkboxes for the arcs. Subclasses supply the rules, reasons, arc
 * children, node labels and the New and Delete actions. Selecting a rule row marks that rule's
 * path as checked in the tree when the tree has a TreeModelAdapter, and sends a SelectEvent with
 * the path. Checking or unchecking a tree node rewrites the selected rule's path from the root
 * down to that node. Any client-object event re-runs setObject, which rebuilds the table model and
 * the reason list.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.compatibility.client.ArcRule;
import com.allevia.compatibility.client.Categorical;
import com.allevia.compatibility.client.Dependent;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Listens to its own table selection, to the item events of its tree cell editor and, while an
 * object is set, to that object's client-object events.
 */
abstract class ArcControl
    extends JPanel
    implements
        IEditor,
        ClientObjectListener,
        ListSelectionListener,
        ItemListener
{
    /** Member variables */
    Dependent m_object = null;
    /**
     * Holds the ISelectEventListeners that receive the path of the rule being shown.
     */
    EventListenerList m_listeners = new EventListenerList();

    /************************************************************************
    * Constructor
    */
    public ArcControl()
    {
        initForm();
    }

    /************************************************************************
    * Overrides
    */
    public Object getObject()
    {
        return ( m_object );
    }

    /**
     * Installs a new table model and reason list for the object; it never sets a tree model, so
     * the right-hand tree keeps whatever model it had.
     */
    public void setObject( Object obj )
    {
        if ( m_object instanceof Dependent )
        {
            m_object.removeClientObjectListener( this );
        }

        m_object = (Dependent)obj;
        // The cell editor is installed after setModel because a new model can rebuild the table's
        // columns, which would drop an editor set earlier.
        left .setModel    ( new TableModelAdapter()                     );
        left .getColumnModel().getColumn(0).setCellEditor( new DefaultCellEditor(cbReasons) );
        // The combo box is refilled from getReasons each time, so reason choices follow the
        // current object.
        cbReasons.setModel( new DefaultComboBoxModel( getReasons() ) );

        if ( m_object instanceof Dependent )
        {
            m_object.addClientObjectListener( this );
        }
    }

    /**
     * Any event from the object rebuilds the table rather than patching one row.
     */
    public void dispatch( ClientObjectEvent e )
    {
        setObject( getObject() );
    }

    public void addEventListener( ISelectEventListener l )
    {
        m_listeners.add( ISelectEventListener.class, l );
    }

    public void removeEventListener( ISelectEventListener l )
    {
        m_listeners.remove( ISelectEventListener.class, l );
    }

    private void invoke( SelectEvent e )
    {
        EventListener[] l = m_listeners.getListeners( ISelectEventListener.class );


        // Walks the array from the end, so the most recently added listener is called first.
        for ( int i = l.length - 1; i >= 0; i-- )
        {
            ( (ISelectEventListener)l[ i ] ).onSelectEvent( e );
        }
    }

    public void valueChanged( ListSelectionEvent e )
    {
        // Ignores the intermediate events of a selection that is still changing, so listeners get
        // one event per final selection.
        if ( e.getValueIsAdjusting() )
        {
            return;
        }

        int row = left.getSelectedRow();

        if ( row != -1 )
        {
            // Column -1 is this table model's way of returning the ArcRule itself instead of its
            // reason text.
            ArcRule arc = (ArcRule)left.getModel().getValueAt( row, -1 );

            // Subclasses leave the tree without a TreeModelAdapter when the object has no arc
            // tree (e.g. an arc that does not start at a Step); the rule is then still selected.
            if ( right.getModel() instanceof TreeModelAdapter )
            {
                ( (TreeModelAdapter)right.getModel() ).setSelected( arc.getPath() );
                ( (TreeModelAdapter)right.getModel() ).nodeChanged( (ArcTreeNode)right.getModel().getRoot() );
                right.setVisible( true );
            }
            // Sent whether or not the tree was updated, so listeners always learn the selected
            // rule's path.
            invoke( new SelectEvent( arc.getPath() ) );
        }
    }

    /**
     * Turns a checkbox click in the tree into the selected rule's new path; with no rule selected,
     * or no tree path under the checkbox, nothing changes.
     */
    public void itemStateChanged( ItemEvent e )
    {
        // The item is the editor checkbox itself; its location finds the tree row that was
        // clicked.
        Point p = ( (ArcTreeNodeRenderer)e.getItem() ).getLocation();
        TreePath path = right.getClosestPathForLocation( p.x, p.y );
        Object[] paths = ( path != null ? path.getPath() : null );
        int      row   = left.getSelectedRow();

        if ( row != -1 && paths != null )
        {
            ArcRule      arc = (ArcRule)left.getModel().getValueAt( row, -1 );
            // For root, a, b, c, checking c keeps n = 4 and yields [a, b, c]; unchecking c gives n
            // = 3 and yields [a, b].
            int            n = ( e.getStateChange() == ItemEvent.DESELECTED ? paths.length - 1 : paths.length );
            List selections = new Vector( n );

            // Starts at 1 because element 0 is the hidden root node.
            for ( int i = 1; i < n; i++ )
            {
                selections.add( ( (ArcTreeNode)paths[ i ] ).getUserObject() );
            }

            // Unlike valueChanged, the lines below cast the tree model without checking it, so
            // they need a TreeModelAdapter to be installed.
            arc.setPath( selections );
            ( (TreeModelAdapter)right.getModel() ).setSelected( arc.getPath() );
            ( (TreeModelAdapter)right.getModel() ).nodeChanged( (ArcTreeNode)right.getModel().getRoot() );
            invoke( new SelectEvent( arc.getPath() ) );
        }
    }

    /**
     * Sends the selected rule's path again through the Show Rule button; with nothing selected it
     * does nothing.
     */
    protected void doShow()
    {
        ListSelectionModel col = left.getSelectionModel();
        if ( !col.isSelectionEmpty() )
        {
            int row = col.getMinSelectionIndex();
            ArcRule arc = ( (ArcRule)left.getModel().getValueAt( row, -1 ) );
            invoke( new SelectEvent( arc.getPath() ) );
        }
    }

    /**
     * The toolbar's New and Delete buttons call doNew and doDelete; toNodeString labels nodes,
     * getArcs lists children, getReasons fills the combo box and getRules gives the table rows.
     */
    protected abstract void   doNew();
    protected abstract void   doDelete();
    protected abstract String toNodeString( Object obj );
    protected abstract Vector getArcs( Object obj );
    protected abstract Vector getReasons();
    protected abstract List   getRules();
    protected abstract Categorical  getStepObject( Dependent obj );

    /************************************************************************
    * User interface
    */
    JToolBar toolBar = new JToolBar();
    JButton  tbNew = new ToolBarButton( "New Rule",  "images/new.gif"    );
    JButton  tbDelete = new ToolBarButton( "Delete Rule", "images/delete.gif" );
    JButton  tbShow = new ToolBarButton( "Show Rule",    "images/open.gif"   );
    /**
     * Left side: one row per rule from getRules, with no header, and only one row can be selected
     * at a time.
     */
    JTable   left = new JTable();
    /**
     * Right side: the arc tree, with a hidden root and a checkbox for each node.
     */
    JTree    right = new JTree();
    JSplitPane splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT );
    JComboBox cbReasons = new JComboBox();
    /**
     * The one checkbox that edits tree cells; its item events drive itemStateChanged.
     */
    ArcTreeNodeRenderer editor = new ArcTreeNodeRenderer();

    private void initForm()
    {
        tbNew.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    doNew();
                }
            } );

        tbDelete.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    doDelete();
                }
            } );

        tbShow.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    doShow();
                }
            } );

        toolBar.setFloatable( false );
        toolBar.add         ( tbNew );
        toolBar.add         ( tbDelete );
        toolBar.add         ( tbShow );

        left.setRowHeight            ( 22 );
        left.setTableHeader          ( null );
        left.setSelectionMode        ( ListSelectionModel.SINGLE_SELECTION );
        left.getSelectionModel().addListSelectionListener( this );

        editor.addItemListener( this );

        right.setEditable   ( true );
        right.setRootVisible( false );
        right.setShowsRootHandles( true );
        // Painting uses a separate instance with no item listener, so only clicks handled by
        // editor change a rule's path.
        right.setCellRenderer( new ArcTreeNodeRenderer() );
        right.setCellEditor ( editor );

        splitPane.setLeftComponent ( new JScrollPane( left  ) );
        splitPane.setRightComponent( new JScrollPane( right ) );
        // Starts the divider in the middle, and the resize weight shares extra width equally
        // between the two sides.
        splitPane.setDividerLocation( .5 );
        splitPane.setResizeWeight( .5 );
        splitPane.setOneTouchExpandable( true );

        setLayout   ( new BorderLayout() );
        add         ( toolBar          , BorderLayout.NORTH  );
        add         ( splitPane        , BorderLayout.CENTER );
    }

    /************************************************************************
    * Inner classes
    */
    class ArcTreeNode
        extends DefaultMutableTreeNode
    {
        /**
         * Wraps a Dependent and builds its children only when the tree first asks for them.
         */
        ArcTreeNode( Dependent obj )
        {
            super( obj );
        }

        /**
         * Runs once per node: after this, children is non-null even when getArcs returns nothing,
         * so the node counts as a leaf from then on.
         */
        private void init()
        {
            if ( children == null )
            {
                // Each arc returned by getArcs becomes a child node and must be a Dependent, or
                // the cast below throws.
                Vector nodes = new Vector( getArcs( getUserObject() ) );
                children = new Vector( nodes.size() );

                for ( Enumeration it = nodes.elements(); it.hasMoreElements(); )
                {
                    children.addElement( new ArcTreeNode( (Dependent)it.nextElement() ) );
                }
            }
        }

        /**
         * Both child accessors build the children on first use, so a node's arcs are never loaded
         * until it is shown or expanded.
         */
        public int getChildCount()
        {
            if ( children == null )
            {
                init();
            }

            return ( super.getChildCount() );
        }

        public TreeNode getChildAt( int index )
        {
            if ( children == null )
            {
                init();
            }

            return ( super.getChildAt( index ) );
        }

        /**
         * The node text comes from the subclass, and the checkbox shows it as its label.
         */
        public String toString()
        {
            return ( toNodeString( getUserObject() ) );
        }
    }

    /**
     * A single checkbox serves as both renderer and editor; it is checked when the node's user
     * object is in the model's selected list.
     */
    class ArcTreeNodeRenderer
        extends JCheckBox
        implements TreeCellRenderer, TreeCellEditor
    {
        ArcTreeNodeRenderer()
        {
            setBackground( UIManager.getColor( "Tree.textBackground" ) );
        }

        /**
         * Anything other than a TreeModelAdapter model with DefaultMutableTreeNode nodes shows
         * unchecked.
         */
        private boolean isSelected( TreeModel model, Object tree )
        {
            if ( model instanceof TreeModelAdapter
                 &&
                 tree  instanceof DefaultMutableTreeNode )
            {
                List selected = ( (TreeModelAdapter)model ).getSelected();
                Object   user = ( (DefaultMutableTreeNode)tree ).getUserObject();

                // Membership uses List.contains, so user objects are matched with equals.
                return ( selected != null && selected.contains( user ) );
            }

            return ( false );
        }

        public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean sel,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus )
        {
            setText    ( value.toString() );
            setSelected( isSelected( tree.getModel(), value ) );
            setIcon    ( null );

            return ( this );
        }

        public Component getTreeCellEditorComponent(
            JTree tree,
            Object value,
            boolean isSelected,
            boolean expanded,
            boolean leaf,
            int row )
        {
            setText    ( value.toString() );
            setSelected( isSelected( tree.getModel(), value ) );
            return ( this );
        }

        /**
         * The editor stores nothing; paths change only in itemStateChanged, through the item
         * listener.
         */
        public void   cancelCellEditing   (                             )
        {
        };
        public Object getCellEditorValue  (                             )
        {
            return ( new Boolean( isSelected() ) );
        };
        public boolean isCellEditable       ( EventObject anEvent               )
        {
            return ( true  );
        };
        /**
         * Returning false keeps a checkbox click from also changing the tree's row selection.
         */
        public boolean shouldSelectCell     ( EventObject anEvent               )
        {
            return ( false );
        };
        public boolean stopCellEditing    (                             )
        {
            return ( true  );
        };
        /**
         * Editor listeners are not kept, so the tree is not told when editing stops or is
         * cancelled.
         */
        public void addCellEditorListener   ( CellEditorListener     l)
        {
        };
        public void removeCellEditorListener( CellEditorListener     l)
        {
        };
    }

    /**
     * A tree model that also carries the path of the rule being shown; the renderer reads it to
     * decide which checkboxes are checked.
     */
    class TreeModelAdapter
        extends DefaultTreeModel
    {
        List m_selected = null;

        TreeModelAdapter( ArcTreeNode root )
        {
            super( root );
        }

        public List getSelected()
        {
            return ( m_selected );
        }

        /**
         * Keeps the list it is given; later changes to that list show up at the next repaint.
         */
        public void setSelected( List selected )
        {
            m_selected = selected;
        }
    }

    /**
     * Rows are the current rules, read again from getRules on every call rather than copied.
     */
    class TableModelAdapter
        extends AbstractTableModel
        implements TableModel
    {
        public TableModelAdapter()
        {
        }

        /**
         * Compares by identity and searches from the last row, returning -1 when the rule is not
         * listed.
         */
        int getRowIndex( Object obj )
        {
            for ( int i = getRowCount() - 1; i >= 0; i-- )
            {
                if (    getValueAt( i, -1 ) == obj )
                {
                    return ( i );
                }
            }

            return ( -1 );
        }

        public boolean isCellEditable( int row, int col )
        {
            return ( true );
        }

        /**
         * Column 0 gives the reason and any other column gives the ArcRule; with no rule list,
         * both give null.
         */
        public Object getValueAt( int row, int col )
        {
            List ary = getRules();
            ArcRule    arc = ( ary != null ? (ArcRule)ary.get( row ) : null );
            return ( col != 0 ? (Object)arc :
                              ( arc != null ? (Object)arc.getReason() : (Object)null ) );
        }

        public int getColumnCount ()
        {
            return ( 1 );
        }

        /**
         * A null rule list shows as an empty table.
         */
        public int getRowCount    ()
        {
            List ary = getRules();
            return ( ( ary != null ? ary.size() : 0 ) );
        }

        /**
         * Only the reason can be edited; it takes the String chosen in the combo box and skips a
         * row with no rule.
         */
        public void setValueAt( Object value, int row, int col )
        {
            ArcRule arc = (ArcRule)getValueAt( row, -1 );
            if ( arc != null )
            {
                arc.setReason( (String)value );
            }
        }
    }
}
