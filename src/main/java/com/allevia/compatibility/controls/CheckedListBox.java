package com.allevia.compatibility.controls;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * This class represents check list box
 */
public class CheckedListBox extends JTable
{
    /* Local data */
    CellRenderer renderer = new CellRenderer();
    CellEditor editor = new CellEditor();
    /**
     * Keeps one JCheckBox per row number for both rendering and editing. It is cleared by
     * setData, so entries from earlier data are not reused.
     */
    Hashtable map = new Hashtable();

    /**
     * Construct empty check list box
     */
    public CheckedListBox()
    {
        setShowGrid( false );
        setTableHeader( null );
    }

    /**
     * Set check list box data
     */
    public void setData( Object[] objects )
    {
        // Every row starts checked, as TableModelAdapter sets each flag to true.
        map.clear();
        setModel( new TableModelAdapter( objects ));
    }

    /**
     * Get list of selected objects in check list box
     */
    public List getSelected()
    {
        return ((TableModelAdapter)getModel()).getSelected();
    }

    /*
     * Returns table cell editor
     */
    public TableCellEditor getCellEditor( int row, int col )
    {
        if ( col == 0 )
            return editor;
        return super.getCellEditor( row, col );
    }

    /*
     * Returns table cell renderer
     */
    public TableCellRenderer getCellRenderer( int row, int col )
    {
        if ( col == 0 )
            return renderer;
        return super.getCellRenderer( row, col );
    }

    /*
     * Get check box component for the specified row
     */
    public Component getCellComponent( int row )
    {
        // The renderer and the editor both share this cached component, so the checkbox the user
        // clicks is the one that gets painted.
        Component component = (Component)map.get( new Integer( row ));
        if ( component == null )
        {
             // Any column other than 0 returns the object itself, so -1 fetches the row's object
             // for the label.
             Object object = getModel().getValueAt( row, -1 );
             component = new JCheckBox( object.toString());
             component.setBackground( Color.white );
             map.put( new Integer( row ), component );
        }
        ((JCheckBox)component).setSelected( ((Boolean)getModel().getValueAt( row, 0 )).booleanValue());
        return component;
    }

    /**
     * Table cell renderer
     */
    class CellRenderer implements TableCellRenderer
    {
        public Component getTableCellRendererComponent( JTable table, Object value,
                                                        boolean isSelected, boolean hasFocus, int row, int column )
        {
            return getCellComponent( row );
        }
    }

    /**
     * Table cell editor
     */
    class CellEditor extends DefaultCellEditor implements TableCellEditor
    {
        CellEditor()
        {
            super( new JCheckBox());
        }

        public Component getTableCellEditorComponent( JTable table, Object value,
                                                      boolean isSelected, int row, int column )
        {
            return getCellComponent( row );
        }

        public Object getCellEditorValue()
        {
            return new Boolean( ((JCheckBox)map.get( new Integer( getEditingRow() ))).isSelected());
        }
    }

    /**
     * Table model holding objects and their selection flags
     */
    class TableModelAdapter extends AbstractTableModel implements TableModel
    {
        /* Local data */
        String[] columns = { "Type" };
        /**
         * The model has one column holding the Boolean flag. The objects themselves are seen only
         * through getValueAt with a column other than 0.
         */
        Object[] objects;
        boolean[] selected;

        /**
         * Construct table model with specified data
         */
        TableModelAdapter( Object[] objects )
        {
            this.objects = objects;
            // A null array gives an empty model with no rows.
            selected = new boolean[objects != null ? objects.length : 0];
            for ( int i = 0; i < selected.length; i++ )
                selected[i] = true;
        }

        /**
         * Get list of selected model objects
         */
        List getSelected()
        {
            Vector vector = new Vector();
            for ( int i = 0; i < selected.length; i++ )
                if ( selected[i] )
                    vector.addElement( objects[i] );
            return vector;
        }

        /*
         * Is cell editable
         */
        public boolean isCellEditable ( int row, int col )
        {
            return col == 0;
        }

        /**
         * Get column class
         */
        public Class getColumnClass( int col )
        {
            return col == 0 ? Boolean.class : String.class;
        }

        /**
         * Get column count
         */
        public int getColumnCount()
        {
            return columns.length;
        }

        /**
         * Get column name
         */
        public String getColumnName( int col )
        {
            return columns[col];
        }

        /**
         * Get row count
         */
        public int getRowCount()
        {
            return objects != null ? objects.length : 0;
        }

        /**
         * Get value at the specified position
         */
        public Object getValueAt( int row, int col )
        {
            return col == 0 ? new Boolean( selected[row] ) : objects[row];
        }

        /**
         * Set selection flag of the specified row
         */
        public void setValueAt( Object value, int row, int col )
        {
            if ( col == 0 )
                selected[row] = ((Boolean)value).booleanValue();
        }
    }
}
