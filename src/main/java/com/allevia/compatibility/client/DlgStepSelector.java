/*
 * A modal dialog for choosing one Step: the left table lists route names from the default server
 * under a RouteFilter, and the right RouteControl draws the chosen route and reports step picks
 * back through dispatch. Selecting a table row passes the route name to doSelect, which loads the
 * Route into the control and re-applies the current step. Picking a Step replaces the shared
 * result field, and the "# of Steps Selected" cells of the old and new routes are repainted from
 * it. Search edits the same filter and reloads the names, and OK closes only once result is set.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.controls.RouteControl;
import com.allevia.compatibility.ui.controls.SelectEvent;
import com.allevia.compatibility.ui.controls.SelectEventHandler;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Dialog window for Step selection.
 */
public class DlgStepSelector extends JBaseDialog implements SelectEventHandler
{
	/**
	 * Passed to the filter editor and then reused for the reload, so search criteria carry over
	 * between searches.
	 */
	Filter filter;
	/**
	 * The current step: initially the constructor argument, replaced whenever a Step is picked;
	 * while it is null, OK does nothing.
	 */
	Step result;
	boolean rc = false;
	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();
	JButton btnShow = new JButton();
	JButton btnSearch = new JButton();
	JTable tRoutes = new JTable( new RoutesTableModel() );
	RouteControl routeControl = new RouteControl();

	/**
	 * Standard constructor for the dialog.  Accepts the parent owner of
	 * the dialog and the default Step as a <code>Step</code>.
	 * @param owner a <code>Component</code> that should own the dialog
	 * @param initial a <code>Step</code> that should be the default selection
	 */
	public DlgStepSelector(Component owner, Step initial)
	{
		this( (Frame)( ( owner instanceof Frame ) ?
			owner : SwingUtilities.getAncestorOfClass( Frame.class,
			owner ) ), true );
		// Set before the first refresh so the table can select the row of the initial step's
		// route.
		setObject( initial );
		filter = new RouteFilter( ServerImpl.getDefaultServer() );
		filter.setMaxRows( 100 );
		filter.addOrderBy( ( short )3, ( short )1 );
		// A non-null initial step lists only its own route; otherwise the filtered route query
		// fills the table.
		if( result instanceof Step )
			doShow();
		else
			refresh( getRouteNames( filter ) );
		setLocationRelativeTo( owner );
	}

	/**
	 * Private constructor for the dialog.
	 * @param owner a <code>Frame</code> that will own the dialog
	 * @param modal a <code>boolean</code> specifying if the dialog should be
	 *		modal
	 */
	private DlgStepSelector(Frame owner, boolean modal)
	{
		super(owner, modal);
		initForm();
	}

	/**
	 * Closes the dialog and frees up any resources used by the dialog.
	 */
	public void dispose()
	{
		// Clears the control's route before releasing the dialog's resources.
		routeControl.setObject( null );
		super.dispose();
	}

	private void setObject(Step step)
	{
		result = step;
	}
	/**
	 * Fetches the route_name attribute of each route matching the filter; a failure is logged
	 * through EventLog and the sort and array conversion then run on the still-null result.
	 */
	protected String[] getRouteNames( Filter filter )
	{
		Vector result = null;
		try
		{
			result = ServerImpl.getDefaultServer().
				getRouteManager().getObjectAttributes(new String[]
				{ "ROUTE.route_name" }, filter );
		}
		catch (Exception e)
		{
			EventLog.dispatchException(e, this, "getRouteNames()");
		}
		return( ( String[] )Utility.toArray( String.class,
			Utility.sort( result ) ) );
	}
	/**
	 * Get the user selection.
	 * @return the selected Step
	 */
	public Step getResult()
	{
		return result;
	}
	/**
	 * Show the dialog.
	 * @return a <code>boolean</code> indicating if the user confirmed with OK
	 */
	public boolean showDialog()
	{
		// Blocks until close or the window handler hides the modal dialog; rc is set before
		// hiding.
		show();
		return rc;
	}

	private void close( boolean rc )
	{
		this.rc = rc;
		DlgStepSelector_windowClosing();
	}
	private void DlgStepSelector_windowClosing()
	{
		setVisible( false );
	}

	/**
	 * True only for the name of the current step's parent, so at most one row shows 1 in column 1.
	 */
	private boolean hasSelection(String string)
	{
		return (result!=null && string.equals( result.getParent().toString() ));
	}
	/**
	 * Locates the route's row by name and repaints only its count cell; a route not in the table
	 * is ignored.
	 */
	private void refresh( Keyed route )
	{
		if( route instanceof Route )
		{
			RoutesTableModel model = ( RoutesTableModel )tRoutes.getModel();
			int row = -1;
			for( int i = 0; i < model.objects.length; i++ )
				if( model.objects[ i ].equals( route.toString() ) )
				{
					row = i;
					break;
				}
			if( row != -1 )
				model.fireTableCellUpdated( row, 1 );
		}
	}
	/**
	 * Replacing the rows fires a full data change, so the row of the current step's route is
	 * reselected, or row 0 if not found; the selection listener then loads that route. Null or
	 * empty input clears the control.
	 */
	private void refresh(String[] strings)
	{
		((RoutesTableModel)tRoutes.getModel()).setObjects( strings );
		if( strings != null && strings.length != 0 )
		{
			int row = 0;
			if( result != null )
				for( int i = 0; i < strings.length; i++ )
				{
					if( strings[ i ].equals( result.getParent().toString() ) )
					{
						row = i;
						break;
					}
				}
			tRoutes.setRowSelectionInterval( row, row );
		}
		else
			routeControl.setObject( null );
	}
	/**
	 * Detaches this handler around setSelection, so any event the control raises for the
	 * programmatic change cannot re-enter doSelect.
	 */
	private void refresh(Step step)
	{
		routeControl.removeOnRouteStepSelected( this );
		routeControl.setSelection( step );
		routeControl.addOnRouteStepSelected( this );
	}
	/**
	 * Narrows the table to the single route that holds the current step; Search restores a
	 * filtered list.
	 */
	private void doShow()
	{
		if( result != null )
			refresh( new String[]{ result.getParent().toString() } );
	}
	private void doSearch()
	{
		// Reloads only when the editor was confirmed; the editor is disposed either way.
		DlgFilterEditor dlg = new DlgFilterEditor( this, filter );
		if( dlg.showDialog() )
			refresh( getRouteNames( filter ) );
		dlg.dispose();
	}
	/**
	 * Routes by type: a Route loads into the control; embedded steps, arcs and queues re-apply the
	 * current step; a Step becomes the new result; a String is resolved as a route name and
	 * handled again as a Route.
	 */
	private void doSelect(Object object)
	{
		if( object instanceof Route )
		{
			routeControl.setObject( ( Route )object );
			refresh( result );
		}
		else if( object instanceof EmbeddedStep ||
			object instanceof Arc ||
			object instanceof Queue )
			refresh( result );
		else if( object instanceof Step )
		{
			// Both rows are repainted: moving from a step in R1 to one in R2 turns R1's count to 0
			// and R2's to 1.
			Step last = result;
			result = ( Step )object;
			if( last != null )
				refresh( last.getParent() );
			refresh( result.getParent() );
		}
		else if( object instanceof String )
			try
			{
				doSelect( ServerImpl.getDefaultServer().
					getRouteManager().getObject( ( String )object ) );
			}
			catch( Exception e )
			{
				EventLog.dispatchException( e, this, "doSelect(" + object +
					")" );
			}
	}
	/**
	 * Only a single-item selection is acted on; empty or multiple selections are ignored.
	 */
	public void dispatch(SelectEvent event)
	{
		if( event.getSource() instanceof List )
		{
			List list = ( List )event.getSource();
			if( list.size() == 1 )
				doSelect( list.get( 0 ) );
		}
	}

	private void initForm()
	{
		btnOK.setText( UIConstants.okButtonText );
		btnOK.setMnemonic( UIConstants.okButtonMnemonic );
		btnOK.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent evt )
			{
				// OK stays inert until a step is chosen.
				if( result != null )
					close( true );
			}
		} );
		btnCancel.setText( UIConstants.cancelButtonText );
		btnCancel.setMnemonic( UIConstants.cancelButtonMnemonic );
		btnCancel.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent evt )
			{
				close( false );
			}
		} );
		btnShow.setText( "Show Selection" );
		btnShow.setToolTipText( "Show Selection" );
		btnShow.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent evt )
			{
				doShow();
			}
		} );
		btnSearch.setText( "Search..." );
		btnSearch.setToolTipText( "Search..." );
		btnSearch.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent evt )
			{
				doSearch();
			}
		} );
		tRoutes.setColumnSelectionAllowed( false );
		tRoutes.setRowHeight( 22 );
		tRoutes.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		tRoutes.getSelectionModel().addListSelectionListener( new
			ListSelectionListener()
		{
			public void valueChanged( ListSelectionEvent e )
			{
				// Skips intermediate events while the user is still dragging the selection.
				if( e.getValueIsAdjusting() )
					return;
				ListSelectionModel lsm = ( ListSelectionModel )e.getSource();
				if( !lsm.isSelectionEmpty() )
				{
					int selectedRow = lsm.getMinSelectionIndex();
					// Column -1 falls to the default case and returns the route name, which
					// doSelect resolves as a String.
					doSelect( tRoutes.getModel().getValueAt( selectedRow, -1 ) );
				}
			}
		} );
		routeControl.setBackground( Color.WHITE );
		routeControl.addOnRouteStepSelected( this );
		JPanel topLeft = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
		topLeft.add( btnShow );
		topLeft.add( btnSearch );
		JPanel left = new JPanel( new BorderLayout() );
		left.add( new JScrollPane( tRoutes ), BorderLayout.CENTER );
		left.add( topLeft, BorderLayout.SOUTH );
		JSplitPane split = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT );
		split.setLeftComponent( left );
		split.setRightComponent( new JScrollPane( routeControl ) );
		// setDividerLocation with a proportion only works once the pane has a size, so the
		// listener applies 0.382 at the first divider change and then removes itself.
		split.setResizeWeight( 0.382 );
		split.setOneTouchExpandable( true );
		split.addPropertyChangeListener( "dividerLocation", new
			PropertyChangeListener()
		{
			public void propertyChange( PropertyChangeEvent pce )
			{
				( ( JSplitPane )pce.getSource() )
					.removePropertyChangeListener( "dividerLocation", this );
				( ( JSplitPane )pce.getSource() ).setDividerLocation( 0.382 );				
			}
		} );
		JPanel bottom = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		bottom.add( btnOK );
		bottom.add( btnCancel );
		JPanel content = new JPanel();
		content.setLayout( new BorderLayout( 0, 11 ) );
		content.add( split, BorderLayout.CENTER );
		content.add( bottom, BorderLayout.SOUTH );
		content.setBorder( UIConstants.dialogBorder );
		getContentPane().setLayout( new BorderLayout() );
		getContentPane().add( content, BorderLayout.CENTER );
		getRootPane().setDefaultButton( btnOK );
		setTitle( "Step Selector" );
		setVisible( false );
		setSize( 800, 495 );
		addWindowListener( new WindowAdapter()
		{
			public void windowClosing( WindowEvent e )
			{
				DlgStepSelector_windowClosing();
			}
		} );
	}
	protected void closeDialog()
	{
		close( false );
	}
	/**
	 * Rows are route names: column 0 shows the name, and column 1 shows 1 or 0 from hasSelection
	 * against the current step.
	 */
	class RoutesTableModel extends AbstractTableModel
	{
		String[] columns = new String[]
		{
			"Route",
			"# of Steps Selected"
		};
		/**
		 * Null until the first setObjects; getRowCount reports zero rows then.
		 */
		String[] objects = null;
		void setObjects( String[] objects )
		{
			this.objects = objects;
			// A full data change makes the JTable drop its current row selection, which
			// refresh(String[]) restores afterwards.
			fireTableDataChanged();
		}
		public int getColumnCount()
		{
			return columns.length;
		}
		public String getColumnName( int column )
		{
			return columns[ column ];
		}
		public int getRowCount()
		{
			return objects != null ? objects.length : 0;
		}
		public Object getValueAt(int row, int column)
		{
			String object = objects[ row ];
			switch( column )
			{
			case 0:
				return object;
			case 1:
				return new Integer( hasSelection( object ) ? 1 : 0 );
			default:
				return object;
			}
		}
	}
}
