/*
 * Provides a JTable for editing property values, with per-type editors and renderers registered in
 * initialize. Number editors take the typed text as a String. Each subclass converts it to its own
 * boxed type with the table's NumberFormat; BigDecimal uses its own constructor instead. Empty
 * text becomes null. Text that does not parse is logged and stays a String, and
 * NumberCellEditor.stopCellEditing then keeps the edit open. Booleans are shown and edited as
 * check boxes labelled with the value.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.buildtime.tablehelper.LocaleCellEditor;
import com.allevia.core.eventlog.EventLog;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/* package */ class PropertyTable extends JTable
 {

	BigDecimalCellEditor bigDecimalCellEditor;
	DoubleCellEditor doubleCellEditor;
	FloatCellEditor floatCellEditor;
	IntegerCellEditor intCellEditor;
	ShortCellEditor shortCellEditor;
	LocaleCellEditor localeCellEditor;
	BooleanCellEditor booleanCellEditor;

	BooleanCellRenderer booleanCellRender;
	DefaultTableCellRenderer defaultCellRenderer;
	/**
	 * Used by the number editors at parse time; it follows the default locale, so under an English
	 * locale 1,234 parses as 1234.
	 */
	NumberFormat formatter;

	public PropertyTable()
	{
		bigDecimalCellEditor = new BigDecimalCellEditor();
		doubleCellEditor = new DoubleCellEditor();
		floatCellEditor = new FloatCellEditor();
		intCellEditor = new IntegerCellEditor();
		shortCellEditor = new ShortCellEditor();
		localeCellEditor = new LocaleCellEditor(this, java.util.Locale.
			 getDefault());
		booleanCellEditor = new BooleanCellEditor();

		booleanCellRender = new BooleanCellRenderer();
		defaultCellRenderer = new DefaultTableCellRenderer();

		formatter = NumberFormat.getNumberInstance();

		initialize();
	}

	public PropertyTable(TableModel tm)
	{
		super(tm);

		bigDecimalCellEditor = new BigDecimalCellEditor();
		doubleCellEditor = new DoubleCellEditor();
		floatCellEditor = new FloatCellEditor();
		intCellEditor = new IntegerCellEditor();
		shortCellEditor = new ShortCellEditor();
		localeCellEditor = new LocaleCellEditor(this, java.util.Locale.
			 getDefault());
		booleanCellEditor = new BooleanCellEditor();

		booleanCellRender = new BooleanCellRenderer();
		defaultCellRenderer = new DefaultTableCellRenderer();

		formatter = NumberFormat.getNumberInstance();

		initialize();
	}

	private void initialize()
	{
		// Columns keep their widths instead of being squeezed to fit the viewport.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setRowHeight (22);

		// When focus leaves the table, Swing stops the edit, and cancels it if stopCellEditing
		// refuses, so unparseable text is dropped there.
		putClientProperty ("terminateEditOnFocusLost", Boolean.TRUE);
		//for JTable certain cell values can be edited in given types
		setDefaultEditor(Boolean.TYPE,this.booleanCellEditor);
		setDefaultRenderer (Boolean.TYPE, this.booleanCellRender);

		setDefaultEditor(Double.TYPE,this.doubleCellEditor);
		setDefaultRenderer (Double.TYPE, this.defaultCellRenderer);

		setDefaultEditor (Float.TYPE, this.floatCellEditor);
		setDefaultRenderer (Float.TYPE, this.defaultCellRenderer);

		setDefaultEditor(Integer.TYPE,this.intCellEditor);
		setDefaultRenderer (Integer.TYPE, this.defaultCellRenderer);

		setDefaultEditor (Short.TYPE, this.shortCellEditor);
		setDefaultRenderer (Short.TYPE, this.defaultCellRenderer);

		setDefaultEditor (BigDecimal.class, new BigDecimalCellEditor());
		setDefaultRenderer (BigDecimal.class, this.defaultCellRenderer);

		setDefaultEditor (Locale.class, localeCellEditor);
		setDefaultRenderer (Locale.class, this.defaultCellRenderer);
	}

	class BooleanCellRenderer extends JCheckBox implements TableCellRenderer
	{

		public BooleanCellRenderer()
		{
			setBorderPainted(true);
		}

		public Component getTableCellRendererComponent(  JTable table, Object value,
																										boolean isSelected, boolean hasFocus, int row, int column)
		{
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			}
			else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			// The instance is reused for every cell, so a null value keeps the label from the last
			// cell painted and shows unchecked.
			if (value instanceof Boolean) setText(value.toString());
			setSelected((value != null && ((Boolean) value).booleanValue()));

			return this;
		}
	}

	class BooleanCellEditor extends DefaultCellEditor
	{
		BooleanCellEditor()
		{
			super(new JCheckBox());
		}

		public Component getTableCellEditorComponent(   JTable table, Object value,
																										boolean isSelected, int row, int column)
		{
			// The DefaultCellEditor delegate sets the check box selection from the value.
			delegate.setValue(value);
			if (value instanceof Boolean)((JCheckBox)editorComponent).setText(value.toString());
			return editorComponent;
		}
	}

	class BigDecimalCellEditor extends NumberCellEditor
	{
		public Object getCellEditorValue()
		{
			// Unlike the other editors, this one skips the locale formatter, so 1.5 parses, while
			// 1,5 or 1,000 fail and stay a String.
			Object ret = super.getCellEditorValue();

			// An empty field yields null. Text that BigDecimal cannot parse is logged and returned
			// unchanged as a String, which stopCellEditing refuses.
			if (ret instanceof String) {
				String s = (String) ret;
				if (s.length() > 0) {
					try
					{
						ret = new BigDecimal(s);
					}
					catch(Exception e)
					{
						EventLog.logException(e, this, "getCellEditorValue(" + s + ")");
					}
				}
				else ret = null;
			}

			return ret;
		}
	}

	class ShortCellEditor extends NumberCellEditor
	{
		public Object getCellEditorValue()
		{
			Object s = super.getCellEditorValue();
			if (s instanceof String) {
				String temp = (String) s;
				if (temp.length() > 0) {
					try
					{
						// shortValue truncates and wraps: 12.7 becomes 12 and 70000 becomes 4464.
						s = new Short(formatter.parse( (String) s).shortValue());
					}
					catch(Exception e)
					{
						EventLog.logException(e, this, "getCellEditorValue(" + temp + ")");
					}
				}
				else s = null;
			}

			return s;
		}
	}

	class IntegerCellEditor extends NumberCellEditor
	{
		public Object getCellEditorValue()
		{
			Object s = super.getCellEditorValue();
			if (s instanceof String) {
				String temp = (String) s;
				if (temp.length() > 0) {
					try
					{
						// intValue drops the fraction, so 12.7 is stored as 12.
						s = new Integer(formatter.parse( (String) s).intValue());
					}
					catch(Exception e)
					{
						EventLog.logException(e, this, "getCellEditorValue(" + temp + ")");
					}
				}
				else s = null;
			}

			return s;
		}
	}

	class FloatCellEditor extends NumberCellEditor
	{
		public Object getCellEditorValue()
		{
			Object s = super.getCellEditorValue();
			if (s instanceof String) {
				String temp = (String) s;
				if (temp.length() > 0) {
					try
					{
						// The locale formatter is used, so under a comma locale 2,5 becomes 2.5.
						s = new Float(formatter.parse( (String) s).floatValue());
					}
					catch(Exception e)
					{
						EventLog.logException(e, this, "getCellEditorValue(" + temp + ")");
					}
				}
				else s = null;
			}

			return s;
		}

	}

	class DoubleCellEditor extends NumberCellEditor
	{
		public Object getCellEditorValue()
		{
			Object s = super.getCellEditorValue();
			if (s instanceof String) {
				String temp = (String) s;
				if (temp.length() > 0) {
					try
					{
						// Like the float editor, this parses locale text; a value above the double
						// range gives Infinity rather than an error.
						s = new Double(formatter.parse( (String) s).doubleValue());
					}
					catch(Exception e)
					{
						EventLog.logException(e, this, "getCellEditorValue(" + temp + ")");
					}
				}
				else s = null;
			}

			return s;
		}
	}

	class NumberCellEditor extends DefaultCellEditor
	{
		NumberCellEditor()
		{
			super(new JFormattedTextField(formatter));
		}

		public Component getTableCellEditorComponent(   JTable table, Object value,
			 boolean isSelected, int row, int column)
		{
			Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
			// Double and Float toString always use a dot, so the locale separator is swapped in
			// for the parse at commit; under a comma locale 2.5 appears as 2,5.
			if ((value instanceof Double || value instanceof Float) && c instanceof JTextField)
				((JTextField)c).setText(value.toString().replace('.', new DecimalFormatSymbols().getDecimalSeparator()));
			// Selecting all the text makes typing replace the old value rather than add to it.
			if (c instanceof JTextField) ((JTextField)c).selectAll();
			return c;
		}

		// Text that did not parse comes back as a String; the edit then stays open instead of
		// handing the String to the model.
		public boolean stopCellEditing()
		{
			if (getCellEditorValue() instanceof String) return false;
			return super.stopCellEditing();
		}
	}
}
