/*
 * A modal dialog edits a ViewFilter in place through three parts: a name field, a table of
 * property constraints (column, relation, value) and a checkbox list of the filter's TYPES. The
 * table models read and write the filter directly, so each edit reaches the object at once. OK and
 * Cancel only set the boolean that showDialog returns once the modal show() ends. Each
 * constraint's type code picks its allowed relations from mapDataTypes. Operator codes are turned
 * into names by reading PropertyConstraint's public fields. ViewTable gives value cells of type 6
 * a calendar editor and renderer, and it reloads the operator combo box for each row before
 * editing.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.utility.DataConverter;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.JDateChooser;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractCellEditor;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class DlgViewEditor extends JBaseDialog
{
	/**
	 * Keys are Short type codes as returned by PropertyConstraint.getType, and values are int
	 * arrays of operator codes. The table is shared by every dialog. A type with no entry is
	 * offered only the empty relation.
	 */
	static final Hashtable	mapDataTypes = new Hashtable();

	// property type -> operator values offered for it
	static{
		mapDataTypes.put( new Short( (short)4 ), new int[]{1, 2, 3, -2, -3, -4} );
		mapDataTypes.put( new Short( (short)6 ), new int[]{6, 7} );
	}

	/**
	 * Result of showDialog. Only close writes it; the window-closing listener hides the dialog
	 * without touching it.
	 */
	boolean rc = false;
	// remember constant values into hashtable
	Hashtable mapOperator = getEnumConstants( PropertyConstraint.class );
	ViewFilter object = null;
	Callback callback = null;

	/**
	 * One combo box serves every Relation cell. ViewTable.getCellEditor swaps its model for each
	 * row before editing starts.
	 */
	JComboBox cbOperator = new JComboBox();
	JTextField edName = new JTextField();
	/**
	 * ViewTable is an inner class, so it can reach this dialog's cbOperator and getValidRelation.
	 */
	JTable tConstraints  =  new ViewTable();
	JTable tTypes  = new JTable();
	JButton btnSelectAll = new JButton();
	JButton btnInvertSelection = new JButton();
	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();

	/**
	 * Lets the caller veto OK. Returning false keeps the dialog open and shows an error.
	 */
	interface Callback
	{
		boolean isValidName( ViewFilter filter );
	}

	/**
	 * object must not be null, because its TYPES, name and filter are read here.
	 */
	DlgViewEditor( Component owner, ViewFilter object, Callback callback )
	{
		// When owner is not itself a Frame, its nearest Frame ancestor is used as the owner, and
		// that ancestor may be null.
		this( (Frame)( owner instanceof Frame ? owner : SwingUtilities.getAncestorOfClass( Frame.class, owner ) ), true );
		setLocationRelativeTo( owner );

		this.object = object;
		this.callback = callback;

		tTypes.setModel( new CheckedListModelAdapter( object.TYPES ) );
		UIUtilities.resizeColumnsToFit( tTypes, 4 );
		// Keeps the checkbox column between one and two row heights wide.
		tTypes.getColumnModel().getColumn( 0 ).setMinWidth( tTypes.getRowHeight() );
		tTypes.getColumnModel().getColumn( 0 ).setMaxWidth( tTypes.getRowHeight() * 2 );

		edName.setText( object.getName() );
		tConstraints.setModel( new TableModelAdapter( object ) );
		// Must follow setModel, because setting the model rebuilds the columns and would drop an
		// editor set earlier.
		tConstraints.getColumnModel().getColumn( 1 ).setCellEditor( new DefaultCellEditor( cbOperator ) );
	}

	/**
	 * Builds the components and layout only. The public constructor fills in the data afterwards.
	 */
	private DlgViewEditor( Frame owner, boolean modal )
	{
		super( owner, modal );
		initForm();

		// make all the buttons the same size
		UIUtilities.setMaximumWidthToMaximumPreferredWidth(
			new JComponent[]
			{
				btnOK,
				btnCancel,
				btnSelectAll,
				btnInvertSelection
			}
		);
	}

	public boolean showDialog()
	{
		// show() blocks until the modal dialog is hidden, so rc then holds the outcome, which is
		// false unless OK succeeded.
		show();
		return rc;
	}

	/**
	 * Each field is read with a null instance. If any read throws, the error is logged and an
	 * empty table is returned. After that, every operator name lookup gives null and setValueAt
	 * stores 0.
	 */
	private Hashtable getEnumConstants( Class clazz )
	{
		try{
			Field[] fields = clazz.getFields();
			Hashtable map = new Hashtable();
			for ( int i=0; i<fields.length; i++ )
			{
				Field f = fields[i];
				Object value = f.get( null );
				map.put( f.getName(), value );
			}
			return map;
		} catch ( Exception ex ){
			EventLog.dispatchException( ex, this, "getEnumConstants("+clazz.getName()+")" );
			return new Hashtable();
		}
	}

	/**
	 * Reverse lookup: returns the first key, in the table's enumeration order, whose value is a
	 * Number equal to value, and null if none matches. When two names share a value, the code does
	 * not fix which one is returned.
	 */
	private String getKey( Hashtable map, int value )
	{
		for ( Enumeration en=map.keys(); en.hasMoreElements(); )
		{
			Object key = en.nextElement();
			Object o = map.get( key );
			if ( (o instanceof Number) && value==((Number)o).intValue() )
				return (String)key;
		}

		return null;
	}

	/**
	 * Index 0 is always null, which gives the combo an empty choice that setValueAt turns into
	 * operator 0. For type 4 the result has 7 entries: null, then the names for operators 1, 2, 3,
	 * -2, -3 and -4. A type with no entry gets just {null}.
	 */
	private String[] getValidRelation( short type )
	{
		int[] operators = (int[])mapDataTypes.get( new Short( type ) );
		String[] relations = new String[ (operators != null) ? operators.length+1 : 1 ];
		relations[0] = null;
		for ( int i=1; i<relations.length; i++ )
			relations[i] = getKey( mapOperator, operators[i-1] );

		return relations;
	}

/**
 * Inner class. The enabled flags live in the dialog's ViewFilter and are read and written through
 * object.isEnabled and setEnabled, with each row being a Class.
 */
class CheckedListModelAdapter extends AbstractTableModel implements TableModel
{
	String[] columns = { "Enable", "Name" };

	Object[] objects = null;

	CheckedListModelAdapter( Object[] objects )
	{
		this.objects = objects;
	}

	private String toString( Object o )
	{
		// Each row element is cast to Class, so any other element fails here.
		return ClassUtility.getDisplayName( (Class)o );
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return (columnIndex==0);	// Yes No column
	}

	public Class getColumnClass( int columnIndex )
	{
		switch ( columnIndex )
		{
			case 0: return Boolean.class;

			default: return String.class;
		}
	}

	public int getColumnCount()
	{
		return columns.length;
	}

	public String getColumnName(int columnIndex)
	{
		return columns[ columnIndex ];
	}

	public int getRowCount()
	{
		return objects.length;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		switch ( columnIndex )
		{
			case 0: return new Boolean( object.isEnabled( (Class)objects[rowIndex] ) );

			case 1: return toString( objects[rowIndex] );
		}

		return null;
	}

	public void setValueAt(Object Value, int rowIndex, int columnIndex)
	{
		if ( columnIndex==0 )
		{
			// Only the checkbox column is written. The row update repaints it after the filter has
			// changed.
			object.setEnabled( (Class)objects[rowIndex], ((Boolean)Value).booleanValue() );
			fireTableRowsUpdated( rowIndex, rowIndex );
		}
	}
}

/**
 * Rows are the filter's PropertyConstraint array, fetched again on every call, so the row count
 * follows the filter. Its own object field shadows the dialog's field.
 */
class TableModelAdapter extends AbstractTableModel implements TableModel
{
	String[] columns = { "Column", "Relation", "Value" };

	ViewFilter object = null;

	TableModelAdapter( ViewFilter object )
	{
		this.object = object;
	}

	private PropertyConstraint getObject( int row )
	{
		return object.getFilter()[ row ];
	}

	/**
	 * ViewTable uses this to choose an editor and renderer for each row.
	 */
	public short getType( int row )
	{
		return getObject( row ).getType();
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// The property column is read-only.
		return (columnIndex!=0);
	}

	public int getColumnCount()
	{
		return columns.length;
	}

	public String getColumnName(int columnIndex)
	{
		return columns[ columnIndex ];
	}

	public int getRowCount()
	{
		return object.getFilter().length;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		PropertyConstraint o = getObject( rowIndex );
		switch ( columnIndex )
		{
			case 0: return o.getProperty();

			// Operator 0 shows as an empty relation, and the value cell is hidden as well.
			case 1: return (o.getOperator()!= 0) ? getKey( mapOperator, o.getOperator() ) : null;

			case 2: return (o.getOperator()!= 0) ? o.getValue() : null;
		}

		return null;
	}

	public void setValueAt(Object Value, int rowIndex, int columnIndex)
	{
		PropertyConstraint o = getObject( rowIndex );
		switch ( columnIndex )
		{
			case 1:
				// Value is an operator name from the combo box. A null or unknown name stores 0;
				// for example, picking the name mapped to 2 stores 2.
				Number n = (Value!=null) ? (Number)mapOperator.get( Value ) : null;
				o.setOperator( (n!=null) ? n.intValue() : 0 );
				break;

			case 2:
				// Stored exactly as given, including whatever CalendarCellEditor returns.
				o.setValue( Value );
				break;
		}
	}
}

/**
 * A Date is turned into a Calendar, and a Calendar is wrapped in Time, before the default renderer
 * shows its text. Other values pass through unchanged.
 */
class CalendarCellRenderer extends DefaultTableCellRenderer  {
	public Component getTableCellRendererComponent(JTable table, java.lang.Object value,
						boolean isSelected, boolean hasFocus, int row, int column)  {
		Object retVal = value;
		if(value instanceof java.util.Date)  {
			Calendar cal = Calendar.getInstance();
			cal.setTime((java.util.Date)value);
			retVal = cal;
		}
		if(retVal instanceof Calendar)  {
			retVal = new com.allevia.compatibility.ui.Time((Calendar)retVal);
		}
		return super.getTableCellRendererComponent(table, retVal, isSelected, hasFocus, row, column);
	}
};

class CalendarCellEditor extends AbstractCellEditor implements TableCellEditor {
	/**
	 * This one chooser is reused for every edit made with this editor.
	 */
	private JDateChooser dateChooser = new JDateChooser();

	public CalendarCellEditor()  {
		dateChooser.setShowNone(true);
		dateChooser.setStyle(1);
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column)  {
		// A non-empty String is parsed. On a parse failure the error is logged and the
		// chooser keeps its previous value. A Calendar or Date is shown as is. Any other value
		// clears the chooser.
		if(value instanceof java.lang.String && ((java.lang.String)value).length()>0)
			try{
				dateChooser.setValue(DataConverter.toCalendar((String)value));
			}  catch(Exception e)  {
				EventLog.logException( e, this, "getTableCellEditorComponent(..., " + value + ", ...)" );
			}
		else if(value instanceof Calendar)
			dateChooser.setValue((Calendar)value);
		else if(value instanceof java.util.Date)  {
			Calendar cal = Calendar.getInstance();
			cal.setTime((java.util.Date)value);
			dateChooser.setValue(cal);
		}
		else
			dateChooser.setValue(null);
		return dateChooser;
	}

	public Object getCellEditorValue()  {
		// Returns whatever the chooser holds, and TableModelAdapter stores it unchanged in column
		// 2.
		return dateChooser.getValue();
	}
}

class ViewTable extends JTable  {
	/**
	 * The editor and renderer are created on first use and then shared by all rows.
	 */
	CalendarCellEditor editor;
	TableCellEditor getCalendarEditor()  {
		if(editor==null)
			editor = new CalendarCellEditor();
		return editor;
	}

	CalendarCellRenderer renderer;
	TableCellRenderer getCalendarRenderer()  {
		if(renderer==null)
			renderer = new CalendarCellRenderer();
		return renderer;
	}

	public TableCellEditor getCellEditor(int row, int column)  {
		TableModel model = getModel();
		if(model instanceof TableModelAdapter)  {
			short type = ((TableModelAdapter)model).getType(row);
			if(column==2)  {
				switch(type)  {
					// Value cells of type 6 get the calendar editor. Every other cell falls back
					// to the column or class default.
					case 6:
						return getCalendarEditor();
				}
			}  else if (column ==1)  {
				// Column 1 still uses the DefaultCellEditor set in the constructor. Rebuilding its
				// model here offers only the relations valid for this row's type.
				cbOperator.setModel( new DefaultComboBoxModel( getValidRelation( type ) ) );
			}
		}
		return super.getCellEditor(row, column);
	}

	public TableCellRenderer getCellRenderer(int row, int column)  {
		TableModel model = getModel();
		// Mirrors getCellEditor, so type 6 values are shown the same way they are edited.
		if(column==2 && model instanceof TableModelAdapter)
			switch(((TableModelAdapter)model).getType(row))  {
				case 6:
					return getCalendarRenderer();
			}
		return super.getCellRenderer(row, column);
	}

};

	//~***************************************************************
	//*     Event handlers
	//****************************************************************
	private void btnSelectAll_actionPerformed()
	{
		// Each setValueAt goes through the model into the filter and fires a row update.
		Boolean value = new Boolean( true );
		for ( int i=0; i<tTypes.getModel().getRowCount(); i++ )
			tTypes.getModel().setValueAt( value, i, 0 );
	}

	private void btnInvertSelection_actionPerformed()
	{
		for ( int i=0; i<tTypes.getModel().getRowCount(); i++ )
		{
			// Relies on column 0 always returning a Boolean.
			boolean value = ((Boolean)tTypes.getModel().getValueAt( i, 0 )).booleanValue();
			tTypes.getModel().setValueAt( new Boolean( !value ), i, 0 );
		}
	}

	private void btnOK_actionPerformed()
	{
		// A null callback skips the check. Edits are already in object, so the check sees the
		// current name.
		if ( callback!= null && !callback.isValidName( object ) )
		{
			JOptionPane.showMessageDialog( this,
				"A view with the name you specified already exists.\nPlease specify a different name.",
				"Error",
				JOptionPane.ERROR_MESSAGE );
			return;
		}

		close( true );
	}

	//~***************************************************************
	//*     Dialog implementation
	//****************************************************************
	private void close( boolean rc )
	{
		// Cancel and closeDialog pass false, and OK passes true only after the name check. Neither
		// path undoes edits already written to object. Hiding the dialog ends the modal show() in
		// showDialog.
		this.rc = rc;
		DlgViewEditor_windowClosing();
	}

	private void DlgViewEditor_windowClosing()
	{
		setVisible( false );
	}

	//~***************************************************************
	//*     Form
	//****************************************************************
	private void initForm()
	{
		// Every change to the text writes the name into the filter right away.
		edName.getDocument().addDocumentListener( new javax.swing.event.DocumentListener()
		{
			public void insertUpdate(javax.swing.event.DocumentEvent e) { object.setName( edName.getText() ); }
			public void removeUpdate(javax.swing.event.DocumentEvent e) { object.setName( edName.getText() ); }
			public void changedUpdate(javax.swing.event.DocumentEvent e) { object.setName( edName.getText() ); }
		});
		edName.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e) { object.setName( edName.getText() ); }
		});

		tConstraints.setRowHeight( 22 );
		tConstraints.setColumnSelectionAllowed( false );
		// Commits a pending cell edit when focus leaves the table, for example when OK is clicked.
		tConstraints.putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE );

		tTypes.setShowGrid( false );
		// Without a header, the types table reads as a plain checkbox list.
		tTypes.setTableHeader( null );

		btnSelectAll.setText( "Select All" );
		btnSelectAll.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e) { btnSelectAll_actionPerformed(); }
		});
		btnInvertSelection.setText( "Invert Selection" );
		btnInvertSelection.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e) { btnInvertSelection_actionPerformed(); }
		});
		btnOK.setText( UIConstants.okButtonText );
		btnOK.setMnemonic( UIConstants.okButtonMnemonic );
		btnOK.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e) { btnOK_actionPerformed(); }
		});
		btnCancel.setText( UIConstants.cancelButtonText );
		btnCancel.setMnemonic( UIConstants.cancelButtonMnemonic );
		btnCancel.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e) { close( false ); }
		});

		//~*******************************************
		//* Layout
		//**********************************************
		JPanel pnlEditFields = new JPanel();
		pnlEditFields.setLayout( new BoxLayout( pnlEditFields, BoxLayout.X_AXIS ) );
		pnlEditFields.add( new JLabel( "View:" ) );
		pnlEditFields.add( Box.createRigidArea( new Dimension( 8, 0 ) ) );
		pnlEditFields.add( edName );

		JPanel pnlBtn = new JPanel();
		pnlBtn.setLayout( new BoxLayout( pnlBtn, BoxLayout.Y_AXIS ) );
		pnlBtn.add( btnOK );
		pnlBtn.add( Box.createRigidArea( new Dimension(0, 8) ) );
		pnlBtn.add( btnCancel );
		pnlBtn.add( Box.createVerticalGlue() );
		pnlBtn.add( btnSelectAll );
		pnlBtn.add( Box.createRigidArea( new Dimension(0, 8) ) );
		pnlBtn.add( btnInvertSelection );
		pnlBtn.add( Box.createVerticalGlue() );

		JPanel pnlMain = new JPanel();
		pnlMain.setLayout( new BoxLayout( pnlMain, BoxLayout.Y_AXIS ) );

		pnlMain.add( pnlEditFields );
		pnlMain.add( Box.createRigidArea( new Dimension(0, 11) ) );
		pnlMain.add( new JScrollPane( tConstraints ) );
		pnlMain.add( Box.createRigidArea( new Dimension(0, 11) ) );
		pnlMain.add( new JScrollPane( tTypes ) );

		JPanel pnlContent = new JPanel();
		pnlContent.setLayout( new BorderLayout( 11, 0 ) );
		pnlContent.add( pnlMain, BorderLayout.CENTER );
		pnlContent.add( pnlBtn, BorderLayout.EAST );
		pnlContent.setBorder( UIConstants.dialogBorder );

		getContentPane().setLayout( new BorderLayout() );
		getContentPane().add( pnlContent, BorderLayout.CENTER );
		// Pressing Enter triggers OK, including the name check.
		getRootPane().setDefaultButton( btnOK );

		setTitle( "View Editor" );
		setVisible( false );
		setSize( 570, 315 );
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			// Hides the dialog without calling close, so rc keeps its current value.
			public void windowClosing(WindowEvent e) { DlgViewEditor_windowClosing(); }
		});
	}

	protected void closeDialog()
	{
		// Closing through the base dialog's own path counts as Cancel.
		close( false );
	}
};
