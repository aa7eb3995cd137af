/*
 * A modal dual-list picker that moves items between an "Available" and a "Selected" list model and
 * reports the final selected list. The public constructor fills both models from a List or array,
 * sorted, and drops every selected item from the available side. The four move buttons shift items
 * between the models. When the edited object is a ProductionLine, a ProductionQueue or WorkCenter
 * still referenced by a Route cannot be moved back, and an error message is shown instead.
 * showDialog blocks until OK, Cancel or window close; rc records whether OK was used, and
 * getResult copies the selected model.
 */
package com.allevia.compatibility.client;

import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

class DlgListSelector extends JBaseDialog
{
	/**
	 * Set only through close: true for OK, false for Cancel or closeDialog; closing from the title
	 * bar leaves it unchanged.
	 */
	boolean		rc = false;
	JLabel		lAvailable	= new JLabel();
	JLabel		lSelected	= new JLabel();
	DefaultListModel dlmAvailable = new DefaultListModel();
	DefaultListModel dlmSelected = new DefaultListModel();
	JList		available = new JList(dlmAvailable);
	JList		selected = new JList(dlmSelected);
	JButton		btnAdd = new JButton();
	JButton		btnRemove = new JButton();
	JButton		btnAddAll = new JButton();
	JButton		btnRemoveAll = new JButton();
	JButton		btnOK = new JButton();
	JButton		btnCancel = new JButton();
	JPanel		pLeft = new JPanel();
	JPanel		pRight = new JPanel();
	/**
	 * Only tested with instanceof ProductionLine to switch on the route-reference checks; assigned
	 * after the lists are filled.
	 */
	private Keyed obj;

	/**
	 * Standard constructor for the dialog.  Accepts the parent owner of
	 * the dialog, the selected items, and the available items as
	 * <code>Object</code>s.
	 * @param owner a <code>Component</code> that should own the dialog
	 * @param selectedItems an <code>Object</code> that should be a
	 *		<code>List</code> or an array of
	 *		<code>Object</code>s
	 * @param availableItems an <code>Object</code> that should be a
	 *		<code>List</code> or an array of
	 *		<code>Object</code>s
	 * @param o the object the items are selected for
	 */
	DlgListSelector(Component owner, Object selectedItems, Object availableItems,Keyed o)
	{
		// Uses the owner itself if it is a Frame, otherwise its nearest Frame ancestor (null when
		// there is none); the private constructor builds the layout before the models are filled.
		this( (Frame)( ( owner instanceof Frame ) ?
			owner : SwingUtilities.getAncestorOfClass( Frame.class,
			owner ) ), true );
		setData( dlmSelected, selectedItems );
		setData( dlmAvailable, availableItems );
		// Keeps an item from appearing on both sides; removeElement matches with equals, e.g.
		// available [A,B,C] and selected [B] leave available [A,C].
		for( int i = dlmSelected.size() - 1; i >= 0; i-- )
			dlmAvailable.removeElement( dlmSelected.get( i ) );
		setLocationRelativeTo( owner );
		obj=o;
	}

	/**
	 * Private constructor for the dialog.
	 * @param owner a <code>Frame</code> that will own the dialog
	 * @param modal a <code>boolean</code> specifying if the dialog should be
	 *		modal
	 */
	private DlgListSelector(Frame owner, boolean modal)
	{
		super(owner, modal);
		initForm();
		// Runs after initForm so the button texts and panel contents that size these components
		// are already set.
		UIUtilities.setMaximumWidthToMaximumPreferredWidth( new
			JComponent[]{ btnAdd, btnRemove, btnAddAll, btnRemoveAll } );
		UIUtilities.setPreferredWidthToMaximumPreferredWidth( new
			JComponent[]{ btnOK, btnCancel } );
		UIUtilities.setPreferredSizeToAveragePreferredSize( new
			JComponent[]{ pLeft, pRight } );
	}

	/**
	 * Get the user selection.
	 * @return a <code>List</code> of the selected items
	 * (in <code>Object</code> form)
	 */
	public List getResult()
	{
		// A fresh Vector in display order, so callers do not hold the live model; an empty
		// selection gives an empty list.
		List result = new Vector( dlmSelected.getSize() );
		for( int i = 0; i < dlmSelected.getSize(); i++ )
			result.add( dlmSelected.get( i ) );
		return result;
	}

	/**
	 * Show the dialog.
	 * @return a <code>boolean</code> indicating if the user confirmed with OK
	 */
	public boolean showDialog()
	{
		// The dialog is modal, so show() returns only after it is hidden; close stores rc before
		// hiding, so the value read here is final.
		show();
		return rc;
	}
	private void setData( DefaultListModel dlm, Object data )
	{
		// A List is first turned into an array; any other type, null included, leaves the model
		// untouched.
		if( data instanceof List )
			data = Utility.toArray( ( List )data );
		if( data instanceof Object[] )
		{
			Object[] result = Utility.sort( ( Object[] )data );
			for( int i = 0; i < result.length; i++ )
				dlm.addElement( result[i] );
		}
	}
	private void btnAdd_actionPerformed()
	{
		// Moved items are appended to the end of the selected list and are not re-sorted.
		Object[] result = available.getSelectedValues();
		if( result != null )
			for( int i = 0; i < result.length; i++ )
			{
				dlmAvailable.removeElement( result[i] );
				dlmSelected.addElement( result[i] );
			}
	}
	private void btnRemove_actionPerformed()
	{
		Object[] result = selected.getSelectedValues();
		// Items move one at a time and a failed check returns at once, so with [Q1, Q2, Q3] where
		// Q2 is referenced, Q1 moves back while Q2 and Q3 stay selected.
		if( result != null )
			for( int i = 0; i < result.length; i++ )
			{
				// To validate whether the item can be removed from the Production Lines
				if(obj instanceof ProductionLine){
					if(result[i] instanceof ProductionQueue){
						if(!canRemoveProductionQueue((ProductionQueue)result[i]))
							return ;
					}
					else if(result[i] instanceof WorkCenter){
						if(!canRemoveWorkCenter((WorkCenter)result[i]))
							return ;
					}
				}
				dlmSelected.removeElement( result[i] );
				dlmAvailable.addElement( result[i] );
			}
	}
	private void btnAddAll_actionPerformed()
	{
		// Walks from last to first, so available [A,B] arrives on the selected side as B, A.
		for( int i = dlmAvailable.size() - 1; i >= 0; i-- )
			dlmSelected.addElement( dlmAvailable.get( i ) );
		dlmAvailable.removeAllElements();
	}

	private void btnRemoveAll_actionPerformed()
	{
		// To validate whether the items can be removed from the Production Lines
		if(obj instanceof ProductionLine){
			// Every selected item is checked before anything moves, so one referenced item cancels
			// the whole Remove All, unlike Remove.
			for( int i = dlmSelected.size() - 1; i >= 0; i-- ){
				if(dlmSelected.get( i ) instanceof ProductionQueue){
					if(!canRemoveProductionQueue((ProductionQueue)dlmSelected.get( i )))
						return ;
				}
				else if(dlmSelected.get( i ) instanceof WorkCenter){
					if(!canRemoveWorkCenter((WorkCenter)dlmSelected.get( i )))
						return ;
				}				
			}	
		}
		// Moved back in reverse order, appended after whatever is already available.
		for( int i = dlmSelected.size() - 1; i >= 0; i-- )
			dlmAvailable.addElement( dlmSelected.get( i ) );
		dlmSelected.removeAllElements();
	}

	private void close( boolean rc )
	{
		// Stored before hiding because showDialog reads it as soon as show() returns.
		this.rc = rc;
		DlgListSelector_windowClosing();
	}
	private void DlgListSelector_windowClosing()
	{
		setVisible( false );
	}
	/**
	 * Refuses removal when the work center's cross-reference reports any Route reference; if that
	 * lookup throws AlleviaException, the trace is printed and removal is allowed.
	 */
	private boolean canRemoveWorkCenter(WorkCenter wc){
		try{
			if(wc.xref_().hasReferences(Route.class)){
				JOptionPane.showMessageDialog(this, "Cannot remove " + wc.toString(),
											  "IllegalArgumentException", JOptionPane.ERROR_MESSAGE);
				return false; 
			} else return true;
		}
		catch(AlleviaException de){
			de.printStackTrace();
			return true;
		} 
	}
	/**
	 * Same rule as canRemoveWorkCenter: a Route reference blocks removal with an error dialog, and
	 * a lookup exception is printed and lets removal go ahead.
	 */
	private boolean canRemoveProductionQueue(ProductionQueue wc){
		try{
		if(wc.xref_().hasReferences(Route.class)){
			JOptionPane.showMessageDialog(this, "Cannot remove " + wc.toString(),
										  "IllegalArgumentException", JOptionPane.ERROR_MESSAGE);
			return false; 
		} else return true;
		}
		catch(AlleviaException de){
			de.printStackTrace();
			return true;
		}
	}
	/**
	 * Lays out the Available list, a column of move buttons with 8-pixel gaps, and the Selected
	 * list, with OK and Cancel below; OK is the default button, so Enter confirms.
	 */
	private void initForm()
	{
		lAvailable.setText( "Available:" );
		lSelected.setText( "Selected:" );
		btnAdd.setText( "Add ->" );
		btnAdd.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent evt )
			{
				btnAdd_actionPerformed();
			}
		} );
		btnRemove.setText( "<- Remove" );
		btnRemove.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent evt )
			{
				btnRemove_actionPerformed();
			}
		} );
		btnAddAll.setText( "Add All ->" );
		btnAddAll.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent evt )
			{
				btnAddAll_actionPerformed();
			}
		} );
		btnRemoveAll.setText( "<- Remove All" );
		btnRemoveAll.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				btnRemoveAll_actionPerformed();
			}
		} );
		btnOK.setText( UIConstants.okButtonText );
		btnOK.setMnemonic( UIConstants.okButtonMnemonic );
		btnOK.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent evt )
			{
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
		JPanel center = new JPanel();
		center.setLayout( new BoxLayout( center, BoxLayout.Y_AXIS ) );
		center.add( btnAdd );
		center.add( javax.swing.Box.createRigidArea( new Dimension( 0, 8 ) ) );
		center.add( btnRemove );
		center.add( javax.swing.Box.createRigidArea( new Dimension( 0, 8 ) ) );
		center.add( btnAddAll );
		center.add( javax.swing.Box.createRigidArea( new Dimension( 0, 8 ) ) );
		center.add( btnRemoveAll );
		pLeft.setLayout( new BorderLayout( 0, 2 ) );
		pLeft.add( lAvailable, BorderLayout.NORTH );
		pLeft.add( new JScrollPane( available ), BorderLayout.CENTER );
		pRight.setLayout( new BorderLayout( 0, 2 ) );
		pRight.add( lSelected, BorderLayout.NORTH );
		pRight.add( new JScrollPane( selected ), BorderLayout.CENTER );
		JPanel lists = new JPanel();
		lists.setLayout( new BoxLayout( lists, BoxLayout.X_AXIS ) );
		lists.add( pLeft );
		lists.add( javax.swing.Box.createRigidArea( new Dimension( 11, 0 ) ) );
		lists.add( center );
		lists.add( javax.swing.Box.createRigidArea( new Dimension( 11, 0 ) ) );
		lists.add( pRight );
		JPanel buttons = new JPanel();
		buttons.setLayout( new FlowLayout( FlowLayout.CENTER, 4, 0 ) );
		buttons.add( btnOK );
		buttons.add( btnCancel );
		JPanel content = new JPanel();
		content.setLayout( new BorderLayout( 0, 11 ) );
		content.add( lists, BorderLayout.CENTER );
		content.add( buttons, BorderLayout.SOUTH );
		content.setBorder( UIConstants.dialogBorder );
		getContentPane().setLayout( new BorderLayout() );
		getContentPane().add( content, BorderLayout.CENTER );
		getRootPane().setDefaultButton( btnOK );
		setTitle( "List Selector" );
		setVisible( false );
		setSize( 485, 300 );
		// Only hides the dialog; rc keeps its current value, which is false unless OK was used
		// earlier.
		addWindowListener( new WindowAdapter()
		{
			public void windowClosing( WindowEvent e )
			{
				DlgListSelector_windowClosing();
			}
		} );
	}
	/**
	 * Treated as Cancel: rc becomes false before hiding.
	 */
	protected void closeDialog()
	{
		close( false );
	}
}
