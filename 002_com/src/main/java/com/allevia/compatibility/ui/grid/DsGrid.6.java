package com.allevia.compatibility.ui.grid;

import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.CheckBox;
import com.allevia.compatibility.ui.ComboBox;
import com.allevia.compatibility.ui.DateTimePicker;
import com.allevia.compatibility.ui.Edit;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.talvaria.datadictionary.ExtendedPropertyDescriptor;
import com.talvaria.smartedit.SmartEdit;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class DsGrid extends CControl
{
	private boolean m_ColumnAutoSort;
	private int m_ColumnWidth;
	private Color m_LineColor;
	private int m_HeaderHeight;
	private Font m_HeaderFont;
	private int m_HeaderVerticalAlignment;
	private Color m_ColumnHeaderBackground;
	private Font m_GridTextFont;
	private Color m_GridTextColor;
	private Color m_CellSelectionBackground;
	private Color m_CellSelectionBorder;
	private Color m_CellSelectionForeground;
	private Font m_RowSelectFont;
	private int m_ColumnHeaderBorderEffect;

	private int		  m_NewCellClicked;
	private boolean   m_ShowHorizontalLines;
	private boolean   m_ShowVerticalLines;
	private Vector	  m_Cols;
	private Vector 	  m_Rows;
	private Vector 	  m_CellsWithControls;

	private KeyAdapter    				   m_keyEventHandler;
	
	private String      				   m_boundClassType = "";
	private int         				   m_MinColumnWidth = 5;

	private JPanel m_panelGrid = new GridPanel();
	private JPanel							m_panelHeader = new HeaderPanel();
	
	//maps a bound class name to its custom smartedit editor class name
	private static HashMap mapClassNameToEditor = new HashMap();

	
	/**
	 * Sets a custom control for a cell.
		<br><b>Parameters:</b><br>
		<i>row:</i>Row index of the cell<br>
		<i>field:</i>Column index of the cell<br>
		<i>Control:</i>Custom Control to use for the cell.<br>
	*/
	public void setCellControl(int row, int field, CControl Control) 
	{
		Cell c = getCell(row, field);
		if (c != null) 
		{
			// Before the old control is replaced, its key listener, changed handler and component
			// are detached from the grid panel. Otherwise events from the old control would still
			// reach the grid.
			CControl cur = c.getCellControl();
			if (cur != null) 
			{
				// The removal through the SmartEdit type runs in addition to the general
				// removeKeyListener below, so the handler is removed through both paths.
				if (cur instanceof SmartEdit) 
				{
					((SmartEdit) cur).removeKeyListener(m_keyEventHandler);
				}
				cur.removeKeyListener(m_keyEventHandler);
				removeChangedHandler(cur);
				m_panelGrid.remove(cur.getJComponent());
			}
		} 
		else {
			c = getNewCell(row, field);
		}
		if (c != null) 
		{
			c.setCellControl(Control);

			int newcellr = -1;
			int newcellc = -1;
			boolean added = false;
			// A newly attached control is shown only if its cell is the one currently being
			// edited, identified by m_NewCellClicked. A negative m_NewCellClicked means no cell is
			// being edited, so the control stays hidden.
			if (m_NewCellClicked >= 0) 
			{
				newcellr = calRow(m_NewCellClicked);
				newcellc = calCol(m_NewCellClicked);
				if (row == newcellr && field == newcellc) 
				{
					added = true;
				}
			}
			if (Control != null) 
			{
				Control.setVisible(added);
				if (Control instanceof ComboBox) 
				{
					ComboBox ccmb = (ComboBox) Control;
					// A combo box left at style 0 is switched to style 1 before it is used in a
					// cell.
					if (ccmb.getStyle() == 0) 
					{
						ccmb.setStyle(1);
					}
				} 
				else if (Control instanceof Edit) 
				{
					((Edit) Control).setAutoSize(false);
					Edit ecmb = (Edit) Control;
					ecmb.setBorderStyle(0);
				}

				// The control's current value is copied into the cell, so the cell shows what the
				// control holds.
				if (Control instanceof DateTimePicker) 
				{
					Time d = ((DateTimePicker) Control).getValue();
					setCellTime(row, field, d);
				} 
				else if (Control instanceof SmartEdit) 
				{
					SmartEdit se = (SmartEdit) Control;
					se.setLabelVisible(false);
					// The key handler goes on the SmartEdit's inner focus component, because that
					// component is the one that receives keystrokes.
					se.getInitialFocusComponent().addKeyListener(m_keyEventHandler);
				} 
				else 
				{
					String s = controlGetText(Control, c.getCellText());
					setCellText(row, field, s);
				}

				Control.setFont(m_RowSelectFont);
				Control.setForeColor(m_CellSelectionForeground);
				Control.setBackColor(m_CellSelectionBackground);
				Control.addKeyListener(m_keyEventHandler);
				addChangedHandler(Control);
				// In web mode the control is first detached from any previous parent, because a
				// component can have only one parent before it is added to m_panelGrid.
				if(Control.getParent() != null && this.isWeb()){
					Control.getParent().remove(Control);
				}
				m_panelGrid.add(Control.getJComponent());
				// The contains check keeps m_CellsWithControls free of duplicates when a cell's
				// control is replaced.
				if (!m_CellsWithControls.contains(c)) 
				{
					m_CellsWithControls.add(c);
				}
			} 
			else 
			{
				// Passing a null control removes the cell from m_CellsWithControls.
				m_CellsWithControls.remove(c);
			}
			invalidate();
		}
	}

	
	/**
	 * Sets an image to a cell, using image stretch style 2.
		<br><b>Parameters</b><br>
		<i>row:</i>Row index for the cell.<br>
		<i>field:</i>Column index for the cell.<br>
		<i>icon:</i>Image of the cell.<br>
	*/
	public void setCellImage(int row, int field, ImageIcon icon) 
	{
		setCellImage(row, field, icon, 2);
	}

	
	/**
	 * Sets an image to a cell.
		<br><b>Parameters</b><br>
		<b>row:</b>Row index for the cell.<br>
		<b>field:</b>Column index for the cell.<br>
		<b>icon: </b>Image of the cell.<br>
		<b>style:</b>Stretch style of the image
	*/
	public void setCellImage(int row, int field, ImageIcon icon, int style) 
	{
		Cell c = getCell(row, field);
		if (c == null) 
		{
			c = getNewCell(row, field);
		}
		if (c != null) 
		{
			c.setImageStretch(style);
			c.setImage(icon);
		}
	}

	
	/**
	 * Sets a custom user object to a cell.
		<br><b>Parameters:</b><br>
		<i>row:</i>Row index for the cell.<br>
		<i>field:</i>Column index for the cell.<br>
		<i>Obj:</i>Reference to object.<br>
	*/
	public void setCellObject(int row, int field, Object Obj) 
	{
		setCellObject(row, field, Obj, true);
	}

	public void setCellObject(int row, int field, Object Obj, boolean setToControl) {
		Cell c = getCell(row, field);
		if (c == null) {
			c = getNewCell(row, field);
		}
		if (c != null){
			c.setObject(Obj);
		}
	}
	
	/**
	 * Enables a cell to be selectable.
		<br><b>Parameters:</b><br>
		<i>row:</i> row of the cell.<br>
		<i>field:</i> column of the cell.<br>
		<i>sel:</i> True if the cell can be selected.<br>
	*/
	public void setCellSelectable(int row, int field, boolean sel) {
		Cell c = getCell(row, field);
		// cellindex is computed as row * field + field, which is then compared with
		// m_NewCellClicked. The grid is refreshed only when that index matches.
		int cellindex = row * field + field;
		// When the requested value equals the current one, nothing changes and no refresh happens.
		if (c != null && c.getAllowEdit() != sel) {
			c.setAllowEdit(sel);
			if (cellindex == m_NewCellClicked) {
				refresh();
			}
		}
	}
	
	/**
	 * Sets the Cell selection background color.
		<br><b>Parameters</b><br>
		<i>color:</i>Color to be set.<br>
	*/
	public void setCellSelectionBackground(Color color)
	{
		Color oldCellSelectionBackground = getCellSelectionBackground();
		m_CellSelectionBackground = color;
		firePropertyChange("cellSelectionBackground", oldCellSelectionBackground, color);
	}
	
	/**
	 * Sets the cell selection border.
		<br><b>Paramters:</b><br>
		<i>color:</i>Color to be set the border display.<br>
	*/
	public void setCellSelectionBorder(Color color)
	{
		Color oldCellSelectionBorder = getCellSelectionBorder(); 
		m_CellSelectionBorder = color;
		firePropertyChange("cellSelectionBorder", oldCellSelectionBorder, color);
	}
	
	/**
	 * Sets the Cell selection foreground color.
		<br><b>Parameters:</b><br>
		<i>color:</i>Color to set the text and drawing display.<br>
	*/
	public void setCellSelectionForeground(Color color)
	{
		Color oldCellSelectionForeground = getCellSelectionForeground();
		m_CellSelectionForeground = color;
		firePropertyChange("cellSelectionForeground", oldCellSelectionForeground, color);
	}
	
	/**
	 * Sets cell string value.
		<br><b>Parameters:</b><br>
		<i>row:</i>Row index for the cell.<br>
		<i>field:</i>Column index for the cell.<br>
		<i>Text:</i>Number to use for the value.<br>
	*/
	public void setCellText(int row, int field, int Text) {
		setCellText(row, field, String.valueOf(Text), true);
	}

	/**
	 * Sets cell object.
		<br><b>Parameters:</b><br>
		<i>row:</i>Row index for the cell.<br>
		<i>col:</i>Column index for the cell.<br>
		<i>value:</i>Value of the cell.<br>
	*/
	public void setCellText(int row, int col, Object value) 
	{
		CControl cellControl = getCellControl(row, col);
		// A SmartEdit column stores the raw value and keeps a per-cell SmartEdit in sync with it.
		// All other columns store text.
		if(cellControl instanceof SmartEdit)
		{
			Cell c = getCell(row, col);
			if (c == null) 
			{
				c = getNewCell(row, col);
			}
			if (c != null) {
				CControl ctrl = c.getCellControl();
				Column cl = getColumn(col);
				if (ctrl == null) {
					// The first time, a per-cell SmartEdit is made that inherits the editor
					// support class of the existing control. That control comes from
					// getCellControl for the position.
					SmartEdit se = new SmartEdit();
					SmartEdit currentseControl = (SmartEdit) cellControl;

					se.setEditorSupportClass(currentseControl.getEditorSupportClass());
					setSmartEditValue(cl, se, value);
					setCellControl(row, col, se);
				} 
				else {
					setSmartEditValue(cl, (SmartEdit)ctrl, value);
				}
				String oldText = null;
				Object ov = c.getValue();
				if (ov != null) {
					oldText = ov.toString();
				}
				c.setValue(value);
				String newText = null;
				if (value != null) {
					newText = value.toString(); 
				}
				cellChanged(row, col, oldText, newText);
				refresh();
			}
		}
		else if (value instanceof String)
		{
			setCellText(row, col, (String) value, true);
		}
		else if (value instanceof Boolean)
		{
			setCellText(row, col, getBooleanText(((Boolean) value).booleanValue()), true);
		}
		else if (value != null)
		{
			setCellText(row, col, value.toString(), true);
		}
		else
		{
			setCellText(row, col, null, true);
		}
	}

	public void setCellText(int row, int col, String value, boolean setToControl) {
		// Silently ignores an out-of-range column. It creates the cell on demand and reports the
		// old and new text through cellChanged.
		if (this.getColumn(col) == null)
        {
            return;
        }
		Cell c = getCell(row, col);   
		if (c == null) 
		{
			c = getNewCell(row, col); 
		} 
		String oldText = c.getCellText();
		c.setCellText(value);
		cellChanged(row, col, oldText, value);
		refresh();
	}
	
	/**
	 * Sets a cell to a time value.
		<br><b>Parameters:</b><br>
		<i>row:</i>Row index for the cell.<br>
		<i>field:</i>Column index for the cell.<br>
		<i>d:</i>Time value.<br>
	*/
	public void setCellTime(int row, int field, Time d) {
		setCellTime(row, field, d, null);
	}

	
	/**
	 * Sets a cell to a time value.
		<br><b>Parameters:</b><br>
		<i>row:</i>Row index for the cell.<br>
		<i>col:</i>Column index for the cell.<br>
		<i>d:</i>Time value.<br>
		<i>mask:</i>Custom mask defined string
	*/
	public void setCellTime(int row, int col, Time d, String mask) {
		Cell c = getCell(row, col);
		if (c == null) {
			c = getNewCell(row, col);
		}
		if (c != null) {
			Time tm = c.getCellTime();
			c.setCellTime(d, mask);
			String newText = null;
			String oldText = null;
			if (d != null) {
				newText = d.toString();
			}
			if (tm != null) {
				oldText = tm.toString();
			}
			cellChanged(row, col, oldText, newText);
			refresh();
		}
	}

	/**
	 * Sets a Column to a column position
		<br><b>Parameters:</b><br>
		<i>col:</i> Column to set.<br>
		<i>pos:</i> Column position index to set column to.<br>
		
		<p><b>Remarks:</b><br>
		The number of columns grows if needed to include the position.
		</p>
	*/
	public void setColumn(Column col, int pos) {
		// Grows the column count to pos + 1 so the slot exists. This can also shrink the column
		// count when pos is below the current count.
		setTotalColumns(pos + 1);
		m_Cols.setElementAt(col, pos);
		col.setParent(this);
		setGridWidth();
	}

	/**
	 * Enables automatic sorting when column heading is pressed.
		<br><b>Parameters:</b><br>
		<i>autosort:</i> True to automatically sort the grid items.<br>
	*/
	public void setColumnAutoSort(boolean autosort) {
		boolean oldval = getColumnAutoSort();
		m_ColumnAutoSort = autosort;
		firePropertyChange("columnAutoSort", oldval, autosort);
	}

	/**
	 * Sets column definitions for dynamic column definition creation.
		<br><b>Parameters</b><br>
		<i>colDefs:</i>Reference to array of Column Definitions Class
	*/
	public void setColumnDefinitions(ColumnDefinition[] colDefs) {
		// In bound mode the row objects are collected before clearGrid, and setItems puts them
		// back after the columns are rebuilt. Null row objects are skipped, so those rows are not
		// restored.
		ColumnDefinition[] oldvalue = getColumnDefinitions();
		Vector rowObjects = null;
		if (!m_boundClassType.equals("")) {
			rowObjects = new Vector();
			int rowCount = this.getNumberOfRows();
			for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
				if (getRowObject(rowIndex) != null) {
					rowObjects.addElement(getRowObject(rowIndex));
				}
			}
		}
		
		clearGrid();
		
		int numCols = colDefs.length;
		if (numCols != getNumberOfColumns()) {
			setNumberOfColumns(numCols);
		}
		
		for (int i = 0; i < numCols; i++) {
			String controlType = colDefs[i].getControlType();
			String listName = colDefs[i].getListName();
			Column currentColumn = getColumn(i);
			currentColumn.setHeading(colDefs[i].getHeading());
			currentColumn.setHeadingId(colDefs[i].getHeadingId());
			// Column widths from the definitions are raised to m_MinColumnWidth. With the default
			// of 5, a width of 2 becomes 5.
			currentColumn.setWidth(Math.max(m_MinColumnWidth, colDefs[i].getWidth()));
			currentColumn.setHorizontalAlign(colDefs[i].getAlignment());
			currentColumn.setSortType(colDefs[i].getSortType());
			currentColumn.setIsMultiline(colDefs[i].getIsMultiline());
			currentColumn.setBoundObjectPropName(colDefs[i].getBoundObjectPropName());
			currentColumn.setBoundObjectArg(colDefs[i].getBoundObjectArg());
			currentColumn.setListName(listName);
			
			// A null control type clears the column control. An unrecognised type name matches no
			// branch and leaves the previous column control as it was.
			if (controlType == null) {
				setColumnControl(i, null);
			} 
			else if (controlType.equals("Edit")) {
				Edit colControl = new Edit();
				setColumnControl(i, colControl);
			} 
			else if (controlType.equals("ComboBox")) {
				ComboBox colControl = new ComboBox();
				setColumnControl(i, colControl);
				// The combo items come from the list named in the definition. If no such list is
				// found, the combo box is left with no items.
				DsList ds = getList(listName);
				if (ds != null) {
					Vector items = ds.getValues();
					Object objs[] = new Object[items.size()];
					items.copyInto(objs);
					colControl.setItems(objs);
				}
			} 
			else if (controlType.equals("CheckBox")) {
				CheckBox colControl = new CheckBox();
				setColumnControl(i, colControl);
			} 
			else if (controlType.equals("DateTimePicker")) {
				DateTimePicker colControl = new DateTimePicker();
				colControl.setFormat(1);
				setColumnControl(i, colControl);
			} 
			else if (controlType.equals("SmartEdit")) 
			{
				SmartEdit colControl = new SmartEdit();
				String property = colDefs[i].getBoundObjectPropName();
				String propArg = colDefs[i].getBoundObjectArg();
				// Editor lookup failures are logged and otherwise ignored. The SmartEdit is still
				// installed, keeping its default editor.
				try
				{
					if (getBoundClass() != null && property != null && !property.equals(""))
					{
						Class cls = null;
						ExtendedPropertyDescriptor descriptor = getExtendedPropertyDescriptor(property, propArg);
						// The data dictionary editor is used first. The static
						// class-name-to-editor map is consulted only when that gives no class.
						if (this.isUseDataDictionary() && descriptor != null)
						{
							cls = getCustomEditorClass(descriptor);
						}
						if (this.isUseDataDictionary() && cls != null)
						{
							colControl.setEditorSupportClass(cls.getName());
							colControl.getEditorSupportControl().getEditorSupport().init(descriptor);
						} 
						else 
						{
							Class returnType = getCellObjectClass(property, propArg);
							// mapClassNameToEditor is shared by every grid instance, since it is
							// static. It is keyed by the fully qualified name of the property's
							// return type.
							if (returnType != null && mapClassNameToEditor.containsKey(returnType.getName())) 
							{
								colControl.setEditorSupportClass((String)
									mapClassNameToEditor.get(returnType.getName()));
							}
						}
					}
				} 
				catch (Exception e) 
				{
					EventLog.logException(e, this, "setColumnDefinitions");
				}
				setColumnControl(i, colControl);
			}
		}
		
		if (rowObjects != null && rowObjects.size() > 0) {
			setItems(rowObjects);
		}
		
		resized();
		firePropertyChange("columnDefinitions", oldvalue, colDefs);
	}

	/**
	 * Sets column heading background color.
	 <br><b>Parameters</b><br>
	 <i>color:</i> The color to set the background when drawing.<br>
	 */
	public void setColumnHeaderBackground(Color color) {
		Color oldColumnHeaderBackground = getColumnHeaderBackground();
		this.m_ColumnHeaderBackground = color;
		this.refresh();
		firePropertyChange("columnHeaderBackground", oldColumnHeaderBackground, color);
	}

	/**
	 * Sets the border style for the column header
	 */
    public void setColumnHeaderBorderEffect(int value){
	        if (BorderEffect.valid(value)){
	            int oldValue = getColumnHeaderBorderEffect();
	            this.m_ColumnHeaderBorderEffect = value;
	            this.refresh(); 
	            firePropertyChange("columnHeaderBorderEffect", oldValue, value);   
	        }
    }

	
	/**
	 * Sets custom control for a column.
		The control is visible when the cell in the column is clicked for editing.
		<br><b>Parameters</b><br>
		<i>field:</i>Column index for the control
		<i>Control:</i> Custom Control for the column or null to clear.<br>
	*/
	public void setColumnControl(int field, CControl Control) {
		Column c = getColumn(field);
		if (c != null) {
			CControl cur = c.getControl();
			if (cur != null) {
				if (cur instanceof SmartEdit)
				{
					((SmartEdit) cur).removeKeyListener(m_keyEventHandler);
				}
				cur.removeKeyListener(m_keyEventHandler);
				removeChangedHandler(cur);
				m_panelGrid.remove(cur.getJComponent());
			}
			c.setControl(Control);

			int newcellc = -1;
			boolean added = false;
			if (m_NewCellClicked >= 0) {
				newcellc = calCol(m_NewCellClicked);
				if (field == newcellc) {
					added = true;
				}
			}

			if (Control != null) {
				Control.setVisible(added);
				if (Control instanceof ComboBox) {
					ComboBox ccmb = (ComboBox) Control;
					if (ccmb.getStyle() == 0) {
						ccmb.setStyle(1);
					}
				} 
				else if (Control instanceof Edit) {
					((Edit) Control).setAutoSize(false);
					Edit ecmb = (Edit) Control;
					ecmb.setBorderStyle(0);
				}

				if (Control instanceof DateTimePicker) {
					Time d = ((DateTimePicker) Control).getValue();
					// A DateTimePicker column control pushes its current value into every row of
					// the column.
					for (int r = 0; r < getNumberOfRows(); r++) {
						setCellTime(r, field, d);
					}
				} else if (Control instanceof SmartEdit) {
					SmartEdit se = (SmartEdit) Control;
					se.setLabelVisible(false);
					se.getInitialFocusComponent().addKeyListener(m_keyEventHandler);
					Object ComboValue = se.getValue();
					// A SmartEdit column control writes its single value into every row of the
					// column.
					for (int r = 0; r < getNumberOfRows(); r++) {
						this.setCellText(r, field, ComboValue);
					}
				} 
				else {
					String s =  null;
					Object userObj = null;
					for (int r = 0; r < getNumberOfRows(); r++) {
						s = null;
						Cell cl = getCell(r, field);
						if (cl != null) {
							s = cl.getCellText();
						}
						// For other controls, each row's existing text is passed through
						// controlGetText together with the control before it is stored back.
						s = controlGetText(Control, s);
						this.setCellText(r, field, s);
					}
				}

				Control.setFont(m_RowSelectFont);
				Control.setForeColor(m_CellSelectionForeground);
				Control.setBackColor(m_CellSelectionBackground); 
				Control.addKeyListener(m_keyEventHandler);
				addChangedHandler(Control);
				if(Control.getParent() != null && this.isWeb()){
					Control.getParent().remove(Control);
				}
				m_panelGrid.add(Control.getJComponent());
			}
			invalidate();
		}
	}

	/**
	 * Gets the column heading Ids as strings.
		<br><b>Returns:</b><br>
		string array of column heading ids.
	*/

	public String[] getColumnHeadingIdAsStrings() {
		String[] heads = new String[m_Cols.size()];
		for (int c = 0; c < heads.length; c++) {
			heads[c] = getColumn(c).getHeadingMessageId();
		}
		return heads;
	}

	
	/**
	 * Sets column heading Ids as strings.
	 <br><b>Parameters:</b><br>
	 <i>heads:</i>Array of ids to use.<br>
	 */
	public void setColumnHeadingIds(String[] heads) {
		if (heads != null) {
			for (int c = 0; c < heads.length; c++) {
				// There is no bounds check here, so there must be no more ids than columns.
				getColumn(c).setHeadingMessageId(heads[c]);
			}
			setupMessages();
		}
	}

	/**
	 * Sets the column headings as strings.
		<br><b>Parameters:</b><br>
		<i>heads:</i>Array of headings.<br>
	*/
	public void setColumnHeadings(String[] heads) {
		int thisnumColumns = getNumberOfColumns();
		// The column count is reset to match the headings array, so a shorter array drops the
		// extra columns.
		if (heads.length != thisnumColumns) {
			setNumberOfColumns(heads.length);
		}
		for (int c = 0; c < heads.length; c++) {
			getColumn(c).setHeading(heads[c]);
		}
	}
		
	public void setColumnTimeMask(int field, String mask) {
		Column c = getColumn(field);
		c.setTimeMask(mask);
	}

	/**
	 * Sets width for all columns.
		<br><b>Parameters:</b><br>
		<i>width:</i>Set column width. Anything below allowable minimum set to minimum.
	*/
	public void setColumnWidth(int width) {
		int oldwidth = getColumnWidth();
		// Widths below m_MinColumnWidth are raised to it before being stored and reported.
		width = (width < m_MinColumnWidth) ? m_MinColumnWidth : width;
		m_ColumnWidth = width;
		setGridWidth();
		firePropertyChange("columnWidth", oldwidth, width);
	}

	/**
	 * Sets Width of a column.
		Anything below allowable minimum set to minimum.
		<br><b>Parameters:</b><br>
		<i>field:</i> Column index of column to be set.<br>
		<i>width:</i> Width to set column to.
	*/
	public void setColumnWidth(int field, int width) {
		Column c = getColumn(field);
		if (c != null) {
			c.setWidth(Math.max(m_MinColumnWidth, width));
			setGridWidth();
		}
	}

	/**
	 * Sets the individual columns widths
	 * @param widths The int array of widths
	 */
	public void setColumnWidth(int[] widths){
	    // An array longer than the number of columns is ignored entirely. A shorter array sets
	    // only the leading columns.
	    if (widths == null || widths.length > this.getNumberOfColumns()){
	        return;
	    }
	    Column col = null;
	    for (int i = 0; i < widths.length; i++){
	        col = getColumn(i);
	        col.setWidth(Math.max(m_MinColumnWidth, widths[i]));
	    }
	    setGridWidth();
	}

	protected void setGridHeight() {
	    resized();
	}

	
	/**
	 * Sets the forecolor display text used in each row and column Cell.
	 <br><b>Parameters:</b><br>
	 <i>color:</i>Color to use for text display.<br>
	 */
	public void setGridTextColor(Color color) {
		Color oldGridTextColor = getGridTextColor();
		this.m_GridTextColor = color;
		this.refresh();
		firePropertyChange("gridTextColor", oldGridTextColor, color);
	}

	/**
	 * Sets the text font display for rows and column cells.
		<br><b>Parameters:</b><br>
		<i>iFont:</i>Reference to Font Object.<br>
	*/
	public void setGridTextFont(Font iFont) 
	{
		Font oldGridTextFont = getGridTextFont();
		this.m_GridTextFont = iFont;
		// Row height depends on the text font, so it is recalculated before repainting.
		calRowHeight();
		this.refresh();
		firePropertyChange("gridTextFont", oldGridTextFont, iFont);
	}

	protected void setGridWidth() {
		resized();
	}

	/**
	 * Sets the Font to use for the headings display.
		<br><b>Parameters:</b><br>
		<i>iFont:</i> The Font to use for the header text display.<br>
	*/
	public void setHeaderFont(Font iFont)
	{
		Font oldHeaderFont = getHeaderFont();
		this.m_HeaderFont = iFont;
		this.refresh();
		firePropertyChange("headerFont", oldHeaderFont, iFont);
	}

	/**
	 * Sets the height the header display region.
		<br><b>Parameters:</b><br>
		<i>height:</i>Height for the header control.
	*/
	public void setHeaderHeight(int height)
	{
		int oldHeaderHeight = getHeaderHeight();
		this.m_HeaderHeight = height;
		// The grid panel sits just below the header when the header is visible, and at the top
		// otherwise.
		this.m_panelGrid.setLocation(this.m_panelGrid.getLocation().x, this.m_panelHeader.isVisible() ? this.m_HeaderHeight : 0);
		setGridHeight();
		// The property change event fires only while the header is visible, although the height is
		// stored either way.
		if(this.m_panelHeader.isVisible()){
			firePropertyChange("headerHeight", oldHeaderHeight, height);
		}
	}

	/**
	 * Sets the vertical alignment for the header text display.
	 <br><b>Parameters:</b><br>
	 <i>position:</i>VerticalAlign position.<br>
	 */
	public void setHeaderVerticalAlignment(int position) 
	{
		int oldHeaderVAlign = getHeaderVerticalAlignment();
		this.m_HeaderVerticalAlignment = position;
		this.refresh();
		firePropertyChange("headerVerticalAlignment", oldHeaderVAlign, position);
	}

	/**
	 * Shows the items in the grid.
	 * <br><b>Parameters:</b><br>
	 * <i>items:</i>Items to set. All items must be of the grid's bound class type.
	 * <br>
	 * @return true if items loaded, false if no bound class type is set, items is null
	 * or an item is of another class type
	 */
	public boolean setItems(Object[] items) 
	{
		// Loads nothing when no bound class type is set or items is null. An empty array passes
		// and clears the grid down to zero rows.
		if (!m_boundClassType.equals("") && items != null)
		{
			for (int i = 0; i < items.length; i++)
			{
				if (!m_boundClassType.equals(items[i].getClass().getName()))
				{
					// Rejects the whole batch on the first item whose runtime class name differs
					// from the bound class name; subclasses do not match. The grid is left
					// untouched in that case.
					return false;
				}
			}
			// Repainting is switched off while the grid is cleared and refilled, so each
			// setRowObject does not redraw a half-built grid. It is switched back on before the
			// final refresh.
			setRepaint(false);
			clearGrid();
			setNumberOfRows(items.length);
			// Rows are filled under the same lock that setNumberOfRows uses to resize m_Rows, so
			// the row vector cannot be resized while objects are being assigned.
			synchronized (m_Rows)
			{
				for (int i = 0; i < items.length; i++)
				{
					setRowObject(i, items[i]);
				}
			}
			resizeColumnsToFit();
			setRepaint(true);
			refresh();
			return true;
		}
		return false;
	}
	
	public void setItems(Vector vect)
	{
		if (vect != null)
		{
			Object[] objs = new Object[vect.size()];
			vect.copyInto(objs);
			setItems(objs);
		}
	}
	
	/**
	 * Sets viewable line color display for default draw routine.
	 <br><b>Parameters:</b><br>
	 <i>color:</i>Color to set line display.<br>
	 */
	public void setLineColor(Color color) 
	{
		Color oldLineColor = getLineColor();
		this.m_LineColor = color;
		// Only a grid that draws lines needs a repaint when the line color changes.
		if (this.m_ShowHorizontalLines || this.m_ShowVerticalLines) 
		{
			this.refresh();
		}
		firePropertyChange("lineColor", oldLineColor, color);
	}

	/**
	 * Sets number of columns.
		<br><b>Parameters:</b><br>
		<i>nc:</i>Number of columns.<br>
	*/
	public void setNumberOfColumns(int nc) {
		int old = getNumberOfColumns();
		setTotalColumns(nc);
		setGridWidth();
		firePropertyChange("numberOfColumns", old, nc);
	}

	/**
	 * Sets the number of rows.
		<br><b>Parameters:</b><br>
		<i>nr:</i>Number of rows.<br>
	*/
	public void setNumberOfRows(int nr) {
		int old = getNumberOfRows();
		// Returns early when the count is unchanged, so no property change event is fired for a
		// no-op.
		if (nr == old) {
			return;
		}
		synchronized (m_Rows) {
			if (nr > getNumberOfRows()) {
				// Each new row is sized to the current column count, so the new rows match the
				// existing ones.
				for (int r = getNumberOfRows(); r < nr; r++) {
					Row row = new Row(this);
					m_Rows.addElement(row);
					row.setTotalColumns(getNumberOfColumns());
				}
			} else {
				// Row objects are released before the vector is truncated. Shrinking from 5 to 3
				// rows, for example, clears rows 3 and 4 and then cuts the size to 3.
				for (int r = nr; r < getNumberOfRows(); r++) {
					getRow(r).setRowObject(null);
				}
				m_Rows.setSize(nr);
			}
		}
		setGridHeight();
		firePropertyChange("numberOfRows", old, nr);
	}

}
