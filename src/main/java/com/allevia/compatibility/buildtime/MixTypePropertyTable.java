/*
 * Picks the editor for a "defaultValue" cell from the same row's "type" column, so each default
 * value is typed as Long, Float, Decimal or Boolean text. Each typed editor turns its input into a
 * normalised string, for example "1,234" into "1234" for Long, and gives "" when the input cannot
 * be parsed, after logging the error. Any other type, any other column, any error while choosing,
 * or a model that is not an AbstractTableModel falls back to the default editor for the column
 * class. Grouping is switched off on the formatter inherited from PropertyTable.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.core.eventlog.EventLog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * MixTypePropertyTable edits default values as long, float, decimal or boolean based on the row's type
 * 
 */
public class MixTypePropertyTable extends PropertyTable 
{	
	protected LongCellEditor_A intCellEditor;
	protected FloatCellEditor_A floatCellEditor;
	protected BigDecimalCellEditor_A bigDecimalCellEditor;
    /**
     * Refers to the same object as the inherited formatter, so any setting made through it also
     * changes how the parent table formats numbers.
     */
    protected NumberFormat numericFormatter;
    protected BooleanCellEditor_A booleanCellEditor;
    
  	public MixTypePropertyTable()
	{
        super();
        
    	// Long data
		intCellEditor = new LongCellEditor_A();
		
		// Float or double data
		floatCellEditor = new FloatCellEditor_A();
		
		// BigDecimal data
		bigDecimalCellEditor = new BigDecimalCellEditor_A();
				
		// redefine the formatter in the property table
		// remove grouping because the format is used to pass data 
		numericFormatter = formatter;
		// Turns grouping off on the shared inherited formatter itself, since numericFormatter is
		// only a second reference to it.
		numericFormatter.setGroupingUsed(false);
		
		// Boolean data
		booleanCellEditor = new BooleanCellEditor_A();
	}
	
    public MixTypePropertyTable(TableModel tm)
	{
		// Same setup as the no-argument constructor, but using the supplied model.
		super(tm);		
		
    	// Long data
		intCellEditor = new LongCellEditor_A();
		
		// Float or double data
		floatCellEditor = new FloatCellEditor_A();
		
		// BigDecimal data
		bigDecimalCellEditor = new BigDecimalCellEditor_A();
		
        // redefine the formatter in the property table
        // remove grouping because the format is used to pass data 
		numericFormatter = formatter;
		numericFormatter.setGroupingUsed(false);
		
		// Boolean data
		booleanCellEditor = new BooleanCellEditor_A();
	}
   	
	/**
     * Return the correct cell editor for the cell being displayed
     * based on the property meta data 
     */
    public TableCellEditor getCellEditor(int row, int column)
    {
    	// findColumn is defined on AbstractTableModel, so type lookup is only attempted for such
    	// models. The type name is matched ignoring case, so a row whose type is "decimal" gets
    	// bigDecimalCellEditor. A missing "type" column (findColumn returns -1) or a null type
    	// throws and falls into the catch, which returns the default editor.
    	if (getModel() instanceof AbstractTableModel) {
    		try
    		{
    			if ("defaultValue".equals(getColumnName(column))) {
    				Object type = getValueAt(row, ((AbstractTableModel)getModel()).findColumn("type"));
    				String typeStr = type.toString();
					if (typeStr.equalsIgnoreCase("Long")) {	
						return intCellEditor;
					} else if (typeStr.equalsIgnoreCase("Float")) {	
						return floatCellEditor;
					} else if (typeStr.equalsIgnoreCase("Decimal")) {
						return bigDecimalCellEditor;
					} else if (typeStr.equalsIgnoreCase("Boolean")) {
						return booleanCellEditor;
					}
					else {
	    				return super.getDefaultEditor(getColumnClass(column));
    				}
				}
				else {
    				return super.getDefaultEditor(getColumnClass(column));
				}
			}
			catch(Exception e)
			{
				return super.getDefaultEditor(getColumnClass(column));
			}
		}
		else {
    		return super.getDefaultEditor(getColumnClass(column));
		}
	}
	
	/**
	 * Long values: commas are removed, the text is parsed with the inherited formatter and
	 * truncated to a whole number, so a text that parses to 12.7 is stored as "12".
	 * NumberFormat.parse stops at the first character it cannot use, so "12abc" becomes "12"; text
	 * with no leading number is logged and becomes "". Blank input gives "", and a null value is
	 * passed through.
	 */
	class LongCellEditor_A extends NumbericCellEditor_A
    {
        LongCellEditor_A()
        {
            super();
        }
        
        public Object getCellEditorValue()
        {
            Object ret = super.getCellEditorValue();
            if (ret != null)
            {
                String stringValue = ret.toString().trim();
                if (stringValue.length() > 0)
                {
                    try
                    {
                        // remove any grouping character
                        stringValue = stringValue.replaceAll(",","");
                    	ret = (new Long(formatter.parse(stringValue).longValue())).toString();
                    }
                    catch (Exception e)
                    {
                        EventLog.dispatchException(e, this, "LongCellEditor");
                        ret = "";
                    }
                }
                else
                    ret = "";
            }
            return ret;
        }
    }
	
	class FloatCellEditor_A extends NumbericCellEditor_A
    {
        FloatCellEditor_A()
        {
            super();
        }
        
        public Object getCellEditorValue()
        {
            Object ret = super.getCellEditorValue();
            if (ret != null)
            {
                String stringValue = ret.toString().trim();
                if (stringValue.length() > 0)
                {
                    try
                    {
                        // Values are stored as Float.toString, so "3" becomes "3.0" and precision
                        // is limited to float.
                        // remove any grouping character; in a comma-decimal locale the comma
                        // is the decimal separator and stays, and a '.' grouping character stays
                        // too, since it is the decimal point of a stored value
                        char grouping = new DecimalFormatSymbols().getGroupingSeparator();
                        if (grouping != '.')
                            stringValue = stringValue.replace(String.valueOf(grouping), "");
                        // A text that parses to 3 is stored as "3.0"; text that cannot be parsed
                        // is logged and becomes "".
                        ret = (new Float(formatter.parse(stringValue).floatValue())).toString();
                    }
                    catch (Exception e)
                    {
                        EventLog.dispatchException(e, this, "FloatCellEditor");
                        ret = "";				
                    }
                }
                else
                    ret = "";
            }
            return ret;
        }
    }
	
	/**
	 * Shared base of the numeric editors; Enter calls stopCellEditing, so the converted value from
	 * getCellEditorValue is committed to the table.
	 */
	class NumbericCellEditor_A extends DefaultCellEditor
    {
        NumbericCellEditor_A()
        {
            super(new JFormattedTextField(numericFormatter));
            ((JFormattedTextField)getComponent()).addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent e)
                {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER)
                        stopCellEditing();
                }
            });
        }
    }
	
	/**
	 * Decimal values: only commas are removed and the text goes to the BigDecimal constructor,
	 * which accepts no other stray characters. "1,000.50" becomes "1000.50" with its scale kept,
	 * "1E3" becomes "1E+3", and text that cannot be parsed is logged and becomes "".
	 */
	class BigDecimalCellEditor_A extends NumbericCellEditor_A
    {
        BigDecimalCellEditor_A()
        {
            super();
        }
        
        public Object getCellEditorValue()
        {
            Object ret = super.getCellEditorValue();
            if (ret != null)
            {
                String stringValue = ret.toString().trim();
                if (stringValue.length() > 0)
                {
                    try
                    {
                        // remove any grouping character
  						stringValue = stringValue.replaceAll(",","");
                        ret = (new BigDecimal(stringValue)).toString();
                    }
                    catch (Exception e)
                    {
                        EventLog.dispatchException(e, this, "BigDecimalCellEditor");
                        ret = "";				
                    }
                }
                else
                    ret = "";
            }
            return ret;
        }
    }
        
    /**
     * Boolean values use a plain formatted field with no formatter, and Enter commits them as in
     * the numeric editors.
     */
    class BooleanCellEditor_A extends DefaultCellEditor
    {
        BooleanCellEditor_A()
        {
            super(new JFormattedTextField());
            ((JFormattedTextField)getComponent()).addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent e)
                {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER)
                        stopCellEditing();
                }
            });
        }
        
        public Object getCellEditorValue()
        {
            Object ret = super.getCellEditorValue();
            if (ret != null)
            {
                String stringValue = ret.toString().trim();
                if (stringValue.length() > 0)
                {
                    try
                    {
                        stringValue = stringValue.replaceAll(",","");
                    	// Boolean.valueOf is true only for "true" in any letter case, so "yes" or
                    	// "1" is stored as "false"; because commas are removed first, "tr,ue" is
                    	// stored as "true".
                    	Boolean b = Boolean.valueOf(stringValue);
                    	ret = b.toString();
                    }
                    catch (Exception e)
                    {
                        EventLog.dispatchException(e, this, "BooleanCellEditor");
                        ret = "";
                    }
                }
                else
                    ret = "";
            }
            return ret;
        }
    }
    
}
