/*
 * Shows a list of client objects in a scrolling Swing table whose columns are worked out from the
 * element class. init wraps the class and list in a TableModelAdapter, which puts the filtered and
 * sorted bean properties first and then extra named columns taken from the first DCInstance's
 * collection set, the first ATRow's definition, the first STAInstance's names, or the class's UDA
 * definition. Cell reads go through getValue, which calls the property's read method, a per-type
 * getValue(name), or getUDA by reflection. Calendar values are turned into date-time text.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.ATColumnDefinition;
import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRow;
import com.allevia.compatibility.client.AddOn;
import com.allevia.compatibility.client.ClientUtility;
import com.allevia.compatibility.client.DCInstance;
import com.allevia.compatibility.client.DataCollectionItem;
import com.allevia.compatibility.client.DataCollectionSet;
import com.allevia.compatibility.client.STADefinition;
import com.allevia.compatibility.client.STAInstance;
import com.allevia.compatibility.client.UDADefinition;
import com.allevia.compatibility.client.UDADefinitionItem;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.property.util.BeanInfoFactory;
import com.allevia.plantops.property.util.DescriptorComparator;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

class FilterResultView extends JPanel
{

	/**
	 * A single default-locale date-time format shared by every view; getValueAt uses it to turn
	 * Calendar cells into text.
	 */
	static DateFormat FORMATTER = DateFormat.getDateTimeInstance();
	JTable table = new JTable();

	/**
	 * Constructs the UI for this instance.
	 */
	FilterResultView()
	{
		super();
		initForm();
	}

	void init( Class type, List list )
	{
		// Setting a new model makes the table rebuild its columns from the adapter, so the resize
		// has to come after it to measure the new columns.
		table.setModel( new TableModelAdapter( type, list ) );
		UIUtilities.resizeColumnsToFit( table, JTable.AUTO_RESIZE_ALL_COLUMNS );
	}

	private void initForm()
	{
		// With auto-resize off, columns keep their own widths and the scroll pane scrolls sideways
		// when a type has many properties.
		table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		table.setRowHeight( 22 );
		setLayout( new BorderLayout() );

		add( new JScrollPane( table ), BorderLayout.CENTER );
	}

	/**
	 * The column order is columns.length bean-property columns, then items.length named columns.
	 * map holds a value class only for named columns whose type Utility.getClass could resolve.
	 * With a null type, columns stays null and the model reports no columns.
	 */
	class TableModelAdapter extends AbstractTableModel
			implements TableModel
	{

		PropertyDescriptor[] columns;
		List objects;
		String[] items = new String[0];
		Hashtable map = new Hashtable();

		TableModelAdapter( Class type, List list )
		{
			objects = list;
			if ( type != null )
			{
				PropertyDescriptor[] pd =
					BeanInfoFactory.getBeanInfo( type ).getPropertyDescriptors();
				if ( pd != null )
				{
					// Writable properties are not required; hidden and expert ones are dropped,
					// along with the fixed blocklist inside filter.
					columns = filter( pd, false, true, true );
					Arrays.sort( columns, new DescriptorComparator() );
				}
				else
				{
					columns = new PropertyDescriptor[0];
				}
				if ( type == DCInstance.class )
				{
					// Only the first element is read, so every row is taken to share its data
					// collection set. An empty list adds no extra columns.
					DataCollectionSet dcs = list.isEmpty() ? null : ( (DCInstance)list.get( 0 ) ).getDCS();
					if ( dcs != null )
					{
						Vector names = new Vector();
						for ( ListIterator listiterator = dcs.getDataCollectionItems().listIterator(); listiterator.hasNext();)
						{
							DataCollectionItem dataCollectionItem = (DataCollectionItem)listiterator.next();
							// A name is added even when its type doesn't resolve; that column then
							// has no map entry and getColumnType returns null for it.
							Class classType = Utility.getClass( dataCollectionItem._getType() );
							names.add( ( dataCollectionItem ).getName() );

							if ( classType != null )
							{
								map.put( dataCollectionItem.getName(), classType );
							}
						}
						items = (String[])Utility.toArray( java.lang.String.class, names );

					}
				}
				else if ( type == ATRow.class )
				{
					ATDefinition def = list.isEmpty() ? null : ( (ATRow)list.get( 0 ) ).getATDefinition();
					if ( def != null )
					{
						Vector names = new Vector();
						for ( ListIterator listiterator = def.getATColumnDefinitions().listIterator(); listiterator.hasNext();)
						{
							ATColumnDefinition atColumnDefinition = (ATColumnDefinition)listiterator.next();
							Class classType = Utility.getClass( atColumnDefinition.getType() );
							names.add( ( atColumnDefinition ).getName() );
							if ( classType != null )
							{
								map.put( atColumnDefinition.getName(), classType );
							}
						}
						items = (String[])Utility.toArray( java.lang.String.class, names );
					}
				}
				else if ( type == STAInstance.class )
				{
					// These columns also come from the first instance only. Each name's class is
					// looked up through the matching STADefinition item's data type.
					STAInstance instance = list.isEmpty() ? null : (STAInstance)list.get( 0 );
					STADefinition definition = instance == null ? null : instance.getSTADefinition();
					String[] names = instance == null ? null : instance.getNames();
					if ( names != null && names.length > 0 )
					{
						for ( int i = 0; i < names.length; i++ )
						{
							Class classType = Utility.getClass( definition.getSTADefinitionItem( names[i] ).getDataType() );
							if ( classType != null )
							{
								map.put( names[i], classType );
							}
						}
					}
					items = names != null ? names : new String[0];
				}
				else
				{
					// For any other type the UDA definition supplies the columns. item.toString()
					// serves both as the column name and as the key that getValue later passes to
					// getUDA.
					UDADefinition uda = ClientUtility.getUDADefinition( type );
					if ( uda != null )
					{
						Vector values = new Vector();
						for ( ListIterator listiterator1 = uda.getItems().listIterator(); listiterator1.hasNext();)
						{
							UDADefinitionItem item = (UDADefinitionItem)listiterator1.next();
							Class cls = Utility.getClass( item.getType() );
							values.add( item.toString() );

							if ( cls != null )
							{
								map.put( item.toString(), cls );
							}
						}

						items = (String[])Utility.toArray( java.lang.String.class, values );
					}
				}
			}
		}

		private PropertyDescriptor[] filter( PropertyDescriptor[] pds, boolean includeWriteable,
			boolean includeDstv, boolean includeExpert )
		{
			// A descriptor is kept only if it passes every enabled flag check and its name is not
			// in the fixed set below. For example, with includeWriteable false a read-only
			// property is still kept.
			ArrayList list = new ArrayList( pds.length );
			String[] names =
			{"class", "audit", "changed", "classType", "DBInfo", "deleted", "historical",
				"new", "server", "serverInfo", "parameters", "password"
			};

			Hashtable table = new Hashtable();
			for ( int i = 0; i < names.length; i++ )
				table.put( names[i], names[i] );

			for ( int i = 0; i < pds.length; i++ )
			{
				// copy only read-able / write-able pds...
				//
				if ( ( includeWriteable ? pds[i].getWriteMethod() != null : true ) &&
					( includeDstv ? !pds[i].isHidden() : true ) &&
					( includeExpert ? !pds[i].isExpert() : true ) &&
					!table.containsKey( pds[i].getName() ) )
					list.add( pds[i] );
			}

			// Passing a correctly sized typed array makes toArray return a PropertyDescriptor[]
			// instead of an Object[].
			pds = new PropertyDescriptor[list.size()];
			return (PropertyDescriptor[])list.toArray( pds );
		}

		public Object getValueAt( int row, int col )
		{
			// A negative column returns the row object itself, which gives callers access to the
			// object behind a row.
			Object target = objects.get( row );
			if ( col < 0 )
				return target;

			Object value = getValue( target, col );
			if ( value instanceof Calendar )
			{
				Calendar calendar = (Calendar)value;
				value = FilterResultView.FORMATTER.format( calendar.getTime() );
			}
			return value;
		}

		public int getColumnCount()
		{
			return columns != null ? columns.length + items.length : 0;
		}

		public String getColumnName( int col )
		{
			// Example: with 5 property columns and items {"A","B"}, col 6 gives items[6-5] = "B".
			return columns == null ? null :
				col < columns.length ? columns[col].getDisplayName() :
				items[col - columns.length];
		}

		public int getRowCount()
		{
			return objects != null ? objects.size() : 0;
		}

		/**
		 * Returns the property's declared type or the class mapped for a named column, and null
		 * when no class was resolved.
		 */
		protected Class getColumnType( int column )
		{
			return column < columns.length ? columns[column].getPropertyType() :
				(Class)map.get( items[column - columns.length] );
		}

		protected Object getValue( Object target, int column )
		{
			if ( column < columns.length )
				return getProperty( target, columns[column] );

			String prop = items[column - columns.length];
			Object value = null;
			try
			{
				// The instanceof order picks the per-type accessor. If a read fails, it is logged
				// and the cell shows null.
				if ( target instanceof DCInstance )
					value = ( (DCInstance)target ).getValue( prop );
				else if ( target instanceof ATRow )
					value = ( (ATRow)target ).getValue( prop );
				else if ( target instanceof STAInstance )
					value = ( (STAInstance)target ).getValue( prop );
				else
					// this code is invoked when the properties of an UDA are shown.
					value = getUDA( target, prop );
			}
			catch ( Exception e )
			{
				EventLog.dispatchException( e, this, "getValue(" + prop + ")" );
			}
			return value;
		}

		private Object getProperty( Object target, PropertyDescriptor pd )
		{
			// A property without a read method shows an empty cell.
			Method method = pd.getReadMethod();
			if ( method != null )
			{
				try
				{
					// AddOn objects show "Add-On" as their type string
					if ( target instanceof AddOn && pd.getName().equals( "typeString" ) )
						return "Add-On";
					else
						return method.invoke( target, new Object[method.getParameterTypes().length] );
				}
				catch ( Exception e )
				{
					EventLog.dispatchException( e, this, "getProperty(" + target.toString() + ", " + pd.getDisplayName() + ")" );
					// When the read fails, the cell shows the exception text instead of a value.
					return e.toString();
				}
			}
			return null;
		}

		/**
		 * Reads the named UDA of the target by reflection.
		 *
		 * @param target the object holding the UDA
		 * @param name the UDA name
		 * @return the UDA value, or null if it could not be read
		 */
		private Object getUDA( Object target, String name )
		{
			try
			{
				// always invoke getUDA
				Method getMethod = target.getClass().getMethod( "getUDA", new Class[]
					{String.class} );
				return getMethod.invoke( target, new Object[]
					{name} );
			}
			catch ( Exception ex )
			{
				EventLog.logException( ex, this, target.toString() + ".getUDA(" + name + ")" );
				return null;
			}
		}

	}
}
