package com.allevia.compatibility.ui.grid;

import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.CheckBox;
import com.allevia.compatibility.ui.ComboBox;
import com.allevia.compatibility.ui.DateTimePicker;
import com.allevia.compatibility.ui.Edit;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.IPoint;
import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.swing.ImageHolder;
import com.talvaria.smartedit.SmartEdit;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class DsGrid extends CControl 
{
	// ----------------------------------------------------------------------------
	// Member variables.
	// ----------------------------------------------------------------------------

	private boolean				        m_AllowCellSelection;
	private boolean				        m_AllowRowSelection;
	private boolean                     m_AllowRowsSelection;
	private ServerImpl                  m_server = null;
	private boolean			            m_PasteSpecial;
	private boolean				        m_allowSizing;
	private Vector				        m_Cols;
	private boolean				        m_ColumnAutoSort;
	private Font				        m_HeaderFont;
	private Color				        m_ColumnHeaderBackground;
	private int				            m_ColumnHeaderBorderEffect;
	private int				            m_HeaderHeight;
	private Color				        m_LineColor;
	private Font				        m_GridTextFont;
	private Color				        m_GridTextColor;
	private Color				        m_CellSelectionBackground;
	private Color				        m_CellSelectionForeground;
	private Color				        m_CellSelectionBorder;
	private Vector				        m_Rows;
	private Vector                      m_CellsWithControls;
	private int				            m_Repaint;
	private String				        m_boundClassType = "";
	private boolean                     m_useDataDictionary = false;	
	private boolean                     m_updating;
	private boolean                     m_showReadOnly = false;
	private boolean                     m_editingSupport = false;
	private String			            m_booleanTrueText;
	private String			            m_booleanFalseText;
	private int                         m_HeaderVerticalAlignment;
	private int				            m_ColumnWidth;
	private ImageIcon		            m_BackgroundImage;
	private int                         m_OldRowClicked;
	private int                         m_NewRowClicked;
	private int                         m_OldCellClicked;
	private int                         m_NewCellClicked;

	// cached UI components
	private JPanel                      m_panelMain = new JPanel();
	private JPanel                      m_panelGrid = new GridPanel();
	private JPanel                      m_panelHeader = new HeaderPanel();
	private JScrollBar                  m_vScrollBar = new JScrollBar(JScrollBar.VERTICAL);

	public void deleteGridRow(int row)
	{
		// Out-of-range row indexes are ignored rather than rejected.
		if (row < 0 || getNumberOfRows() <= row)
		{
			return;
		}

		for (int col = 0; col < getNumberOfColumns(); col++)
		{
			// Cell controls are released before the row leaves m_Rows, since setCellControl looks
			// the row up by index.
			setCellControl(row, col, null); // clear any cell controls of the row
		}

		synchronized (m_Rows)
		{
			// disconnect from the data binding
			(getRow(row)).setRowObject(null);
			m_Rows.removeElementAt(row); // and remove from grid
		}

		// hide the control of the current cell
		if (m_NewCellClicked != -1)
		{
			// The control is looked up before the selection indexes are adjusted, so it still
			// belongs to the cell that was current when the delete began.
			CControl edit = getCellControl(calRow(m_NewCellClicked), calCol(m_NewCellClicked));
			if (edit != null)
			{
				edit.setVisible(false);
			}
		}

		// Row now invalid 
		if (m_OldRowClicked == row) 
		{
			m_OldRowClicked = -1;
			m_OldCellClicked = -1;
		}

		if (m_NewRowClicked == row) 
		{
			m_NewRowClicked = -1;
			m_NewCellClicked = -1;
		}

		// Row index has just changed
		if (m_OldRowClicked > row) 
		{
			m_OldRowClicked--;
			// Selections are kept as flat cell indexes, row times column count plus column, so
			// removing an earlier row shifts them back by one full row of columns; with 4 columns,
			// index 13 (row 3, col 1) becomes 9 (row 2, col 1).
			m_OldCellClicked -= m_Cols.size();
		}

		if (m_NewRowClicked > row) 
		{
			m_NewRowClicked--;
			m_NewCellClicked -= m_Cols.size();
		}

		// The grid height depends on the row count and must be recomputed after every removal.
		setGridHeight();
	}

	protected void drawString(Graphics2D g, String s, int x, int y, int width, int height, int hAlignment, int vAlignment, boolean autoSizeHeight)
	{
		if (s == null || s.length() == 0)
		{
			return;
		}

		// Standard case - we use our own string bounding box to find screen
		// coordinates for drawing a string at it's centre 

		if (autoSizeHeight == false)
		{
			// create basic string bounding box
			TextLayout tl = new TextLayout(s, g.getFont(), g.getFontRenderContext());
			Rectangle2D bounds = tl.getBounds();

			double deltaCentreX = 0;
			double deltaCentreY = 0;

			// When the text is wider than the cell, alignment is not applied: the shortened text
			// is always drawn from the left edge.
			if (width < bounds.getWidth())
			{
				// let Swing lay out the label so that the text is shortened with an ellipsis,
				// therefore a new TextLayout is needed
				Rectangle viewR = new Rectangle(x, y, width, height);
				Rectangle iconR = new Rectangle(0,0,0,0);
				Rectangle textR = new Rectangle(0,0,0,0);
				// Only the returned string is used; the rectangles are filled by the call and then
				// discarded.
				s = SwingUtilities.layoutCompoundLabel(g.getFontMetrics(), s, null, 0, 0, 0, 0, viewR, iconR, textR, 0);
				tl = new TextLayout(s, g.getFont(), g.getFontRenderContext());
			}
			else if (hAlignment == 1) // centre
			{
				deltaCentreX = (width - bounds.getWidth()) / 2;
			}
			else if (hAlignment == 2) // right
			{
				deltaCentreX = width - bounds.getWidth();
			}

			int stringHeight = g.getFontMetrics().getAscent();

			// If the cell is shorter than the ascent, the baseline stays at the bottom edge
			// whatever the vertical alignment is.
			if (height >= stringHeight)
			{
				if (vAlignment == 1) // middle
				{
					// Example: height 20, ascent 12, descent 3 gives (20 - 12) / 2 + 3 = 7, so the
					// baseline sits 7 pixels above the bottom.
					deltaCentreY = (height - stringHeight) / 2 + g.getFontMetrics().getDescent();
				}
				else if (vAlignment == 0) // top
				{
					// Top alignment lifts the baseline so that the ascent touches the top of the
					// cell.
					deltaCentreY = height - stringHeight;
				}
			}

			// For some fonts getBounds().getX() is non-zero, the offset between layout position and 
			// the real position. Aligning by the bounding box instead of the layout keeps the text in 
			// place, especially text including spaces.

			float left = (float)(x + Math.max(deltaCentreX - bounds.getX(), 0));
			float bottom = (float) (y + height - deltaCentreY);

			tl.draw(g, left, bottom);
		}
		else
		{
			// Multi-line text: '\n' forces a new line, longer lines are word-wrapped.
			drawStringMultiline(g, s, x, y, width, height, hAlignment);
		}
	}
	
	// Draws text over several lines, breaking at '\n' and wrapping at the box width.

	private void drawStringMultiline(Graphics2D g, String paragraph, int xBB, int yBB, int widthBB, int heightBB, int hAlignment)
	{
		// remember the original clipping bounds
		Rectangle oldClip = g.getClipBounds();

		// set the new clipping region
		Rectangle newClip = new Rectangle(xBB, yBB, widthBB, heightBB);
		// The clip is narrowed to the cell so that wrapped lines running past the bottom are cut
		// off; this assumes a clip is already set, as getClipBounds returns null otherwise.
		g.setClip(oldClip.intersection(newClip));

		// split into lines; the height of the first non-empty line is used for empty lines
		String [] lines = paragraph.split("\n");
		int lineHeight = 0;

		// If every line is empty, lineHeight stays 0 and empty lines take no vertical space.
		for (int i=0;i<lines.length; i++)
		{
			if (lines[i].length() == 0)
			{
				continue;
			}

			AttributedString paragraph1 = new AttributedString(lines[i]);
			paragraph1.addAttribute(TextAttribute.FONT, g.getFont());
			AttributedCharacterIterator paragraph2 = paragraph1.getIterator();

			LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(paragraph2, g.getFontRenderContext());
			TextLayout layout = lineMeasurer.nextLayout(widthBB);
			lineHeight = (int) (layout.getAscent() + layout.getDescent() + layout.getLeading());
			break;
		}

		int y = yBB;

		// draw paragraph by lines
		for (int i=0;i<lines.length; i++)
		{
			if (lines[i].length() == 0)
			{
				y += lineHeight;
				continue;
			}

			AttributedString paragraph1 = new AttributedString(lines[i]);
			paragraph1.addAttribute(TextAttribute.FONT, g.getFont());
			AttributedCharacterIterator paragraph2 = paragraph1.getIterator();

			LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(paragraph2, g.getFontRenderContext());

			// Set break width used to create the next layout for the paragraph
			while (lineMeasurer.getPosition() < paragraph2.getEndIndex())
			{
				TextLayout layout = lineMeasurer.nextLayout(widthBB);

				Rectangle2D bounds = layout.getBounds();

				// horizontal alignment of the line within the box
				double deltaCentreX = 0;

				if (widthBB > bounds.getWidth())
				{
					if (hAlignment == 1) // centre
					{
						deltaCentreX = (widthBB - bounds.getWidth()) / 2;
					}
					else if (hAlignment == 2) // right
					{
						deltaCentreX = widthBB - bounds.getWidth();
					}
				}

				// y advances by ascent before drawing because layouts are drawn from their
				// baseline, then by descent and leading afterwards.
				y = (int)(y + layout.getAscent());
			
				float left = (float)(xBB + Math.max(deltaCentreX - bounds.getX(), 0));
				layout.draw(g, left, y);						
				y = (int)(y + (layout.getDescent() + layout.getLeading()));			
			}
		}
		// reset the original clipping region
		g.setClip(oldClip);
	}    

	public void endUpdate()
    {
        m_updating = false;
    }

	public int findRow(int colIndex, String aSearchFor)
	{
		int result = -1;
		if (0 <= colIndex && colIndex < getNumberOfColumns() && aSearchFor != null)
		{
			for (int i=0; i<getNumberOfRows(); ++i)
			{
				String column = getCellTextInternal(i, colIndex);
				if (column != null && column.equals(aSearchFor))
				{
					result = i;
					break;
				}
			}
		}
		return result;
	}

	public CComponent findNamedControl(String aControlName)
	{
		if (aControlName != null)
		{
			for (int c=0;c<getNumberOfColumns(); c++)
			{
				CControl control = getColumnControl(c);
				if (control != null && aControlName.equals(control.getName()))
				{
					return control;
				}
			}

			if (m_CellsWithControls != null)
			{
				for (Iterator<Cell> i = m_CellsWithControls.iterator(); i.hasNext();)
				{
					Cell cell = (Cell)(i.next());

					CControl control = cell.getCellControl();
					if (control != null && aControlName.equals(control.getName()))
					{
						return control;
					}
				}
			}
		}

		return null;
	}

	public boolean getPasteSpecial()
	{
		return m_PasteSpecial;
	}

	public boolean getAllowCellSelection()
	{
		return m_AllowCellSelection;
	}

	public boolean getAllowColumnSizing()
	{
		return m_allowSizing;
	}

	public boolean getAllowRowSelection()
	{
		return m_AllowRowSelection;
	}

	public boolean getAllowRowsSelection()
	{
		return m_AllowRowsSelection;
	}

	public ImageIcon getBackgroundImage()
	{
		return m_BackgroundImage;
	}

    private ImageHolder backgroundImageHolder;
	
    public ImageHolder getBackgroundImageHolder()
    {
        return backgroundImageHolder;
    }
    
    protected ImageIcon getImage()
    {
    	if (m_BackgroundImage != null)
    	{
    		return m_BackgroundImage;
    	}
    	if (backgroundImageHolder != null)
    	{
    		return backgroundImageHolder.getImageIcon();
    	}
    	return null;
    }
    
	public String getBooleanFalseText()
	{
		return m_booleanFalseText;
	}

    public String getBooleanText(boolean booleanValue)
    {
    	return booleanValue ? m_booleanTrueText : m_booleanFalseText;
    }

	public String getBooleanTrueText()
	{
		return m_booleanTrueText;
	}

	public String getBoundClassType()
	{
		return m_boundClassType;
	}

	public void setBoundClassType(String boundClassType)
	{
	    // if no class type is specified, disable object binding
	    if(boundClassType == null) 
	    {
	        boundClassType = "";
	    }
        // Clearing the class type also switches off data dictionary use, editing support and
        // read-only display, even when the type was already empty.
        if(boundClassType.equals(""))
        {
            m_useDataDictionary = false;
            m_editingSupport = false;
            m_showReadOnly = false;
        }
	    if(boundClassType.equals("") && m_boundClassType.equals(""))
	    {
	        // nothing to change
	        return;
	    }
        // class type changed: reset the column bindings and the grid content
	    if((boundClassType.equals("") && !m_boundClassType.equals(""))||
	       (!boundClassType.equals("") && m_boundClassType.equals(""))||
            !boundClassType.equals(m_boundClassType))
	    {            
            String oldValue = getBoundClassType();
	        m_boundClassType = boundClassType;            
	        for(int col=0; col< getNumberOfColumns(); col++)
	        {
	            Column grdColumn = ((Column) m_Cols.elementAt(col));
	            //clear the previous binding settings for this column
	            grdColumn.setBoundObjectPropName(null);
	            grdColumn.setBoundObjectArg(null);                
	        }
            clearGrid();
            // The event is fired only after the columns and rows have been reset.
            firePropertyChange("boundClassType", oldValue, boundClassType);    
	    }
	}

	protected Cell getCell(int index)
	{
		return getCell(calRow(index), calCol(index));
	}

	protected Cell getCell(int row, int column)
	{
		Cell cell = null;
		synchronized (m_Rows)
		{
			Row rowElem = getRow(row);
			if (rowElem != null)
			{
				cell = rowElem.getCell(column);
			}
		}
		return cell;
	}

	public Color getCellBackColor(int row, int col)
	{
		Cell cell = getCell(row, col);
		return cell != null ? cell.getBackColor() : null;
	}

	public CControl getCellControl(int row, int col)
	{
		Cell cell = getCell(row, col);
		CControl control = null;
		if (cell != null)
		{
			control = cell.getCellControl();
		}
		if (control == null)
		{
			// A cell without its own control falls back to the control of its column.
			control = getColumnControl(col);
		}
		return control;
	}

	public Color getCellForeColor(int row, int col)
	{
		Cell cell = getCell(row, col);
		return cell != null ? cell.getForeColor() : null;
	}

	public ImageIcon getCellImage(int row, int col)
	{
		Cell cell = getCell(row, col);
		return cell != null ? cell.getImage() : null;
	}

	public int getCellImageStretch(int row, int col)
	{
		Cell cell = getCell(row, col);
		// 2 is the stretch mode reported for cells that do not exist.
		return cell != null ? cell.getImageStretch() : 2;
	}

	public Object getCellObject(int row, int col)
	{
		Cell cell = getCell(row, col);
		return cell != null ? cell.getObject() : null;
	}

	public boolean getCellSelectable(int row, int col)
	{
		Cell cell = getCell(row, col);
		// A missing cell counts as not selectable.
		return cell != null ? cell.getAllowEdit() : false;
	}

	public Color getCellSelectionBackground()
	{
		return m_CellSelectionBackground;
	}

	public Color getCellSelectionBorder()
	{
		return m_CellSelectionBorder;
	}

	public Color getCellSelectionForeground()
	{
		return m_CellSelectionForeground;
	}

	public String getCellText()
	{
		IPoint point = getSelectedCell();
		return getCellText(point.x, point.y);
	}

	public String getCellText(int row, int col)
	{
		Cell cell = getCell(row, col);
		if (cell == null)
		{
			return null;
		}
		
		// When the asked cell is the current cell, the value held in its editing control is first
		// written back to the cell, so the text returned includes uncommitted edits.
		Cell currentCell = getCell(m_NewCellClicked);
		CControl cellControl = getCellControl(row, col);
		if(currentCell == cell && cellControl != null) 
		{
			if(cellControl instanceof DateTimePicker)
			{
				setCellTime(row, col, ((DateTimePicker) cellControl).getValue());
			}
			else if(cellControl instanceof SmartEdit)
			{
				setCellText(row, col, ((SmartEdit) cellControl).getValue());
			}
			else
			{
				setCellText(row, col, controlGetText(cellControl, currentCell.getCellText()));
			}
		}
		return cell.getCellText();
	}

	private String getCellTextInternal(int row, int col)
	{
		Cell cell = getCell(row, col);
		return cell != null ? cell.getCellText() : null;
	}

	public Time getCellTime(int row, int col)
	{
		Cell cell = getCell(row, col);
		if (cell == null)
		{
			return null;
		}
		
		// Same write-back as in getCellText; a SmartEdit only writes back when its value is a
		// Time.
		Cell currentCell = getCell(m_NewCellClicked);
		CControl cellControl = getCellControl(row, col);
		if(currentCell == cell && cellControl != null) 
		{
			if(cellControl instanceof DateTimePicker)
			{
				setCellTime(row, col, ((DateTimePicker) cellControl).getValue());
			}
			else if(cellControl instanceof SmartEdit)
			{
				SmartEdit smartEdit = (SmartEdit) cellControl;
				if(smartEdit.getValue() instanceof com.allevia.compatibility.ui.Time)
				{
					setCellText(row, col, (Time) smartEdit.getValue());
				}
			}
			else
			{
				setCellText(row, col, controlGetText(cellControl, currentCell.getCellText()));
			}
		}
		return cell.getCellTime();
	}

	private Time getCellTimeInternal(int row, int col)
	{
		Cell cell = getCell(row, col);
		return cell != null ? cell.getCellTime() : null;
	}

	public Column getColumn(int col)
	{
	    synchronized(m_Cols)
	    {
    		if (0 <= col && col < getNumberOfColumns())
    		{
    			return ((Column) m_Cols.elementAt(col));
    		}
    		else
    		{
    			return null;
    		}
	    }
	}

	public boolean getColumnAutoSort()
	{
		return m_ColumnAutoSort;
	}

	public CControl getColumnControl(int col)
	{
		Column column = getColumn(col);
		CControl control = (column != null) ? column.getControl() : null;

		// fill an empty combo box from its list before usage
		if (control instanceof ComboBox)
		{
			String listName = column.getListName();
			// The combo box is filled only once, when it is still empty; a list that is not yet
			// available is retried on the next call.
			if (listName != null && ((ComboBox)control).getItemCount() == 0)
			{
				DsList listObj = getList(listName);
				if (listObj != null) // list may have not been loaded yet
				{
					// The empty entry is inserted into the vector returned by the list.
					Vector items = listObj.getValues();
					// An empty first entry is added so that no value can be chosen.
					items.add(0, "");
					Object [] itemArray = new Object[items.size()];
					items.copyInto(itemArray);
					((ComboBox)control).setItems(itemArray);
				}
			}
		}
		return control;
	}

	public ColumnDefinition[] getColumnDefinitions()
	{
		// Entries stay null for columns that cannot be read.
		ColumnDefinition cols[] = new ColumnDefinition[getNumberOfColumns()];
		for (int i = 0;i < cols.length;i++)
		{
			Column grdColumn = getColumn(i);
			if (grdColumn != null)
			{
				cols[i] = new ColumnDefinition();
				cols[i].setHeading(grdColumn.getHeading());
				cols[i].setHeadingId(grdColumn.getHeadingId());
				cols[i].setWidth(grdColumn.getWidth());
				cols[i].setAlignment(grdColumn.getHorizontalAlign());
				cols[i].setSortType(grdColumn.getSortType());
				cols[i].setIsMultiline(grdColumn.getIsMultiline());
				cols[i].setBoundObjectPropName(grdColumn.getBoundObjectPropName());
				cols[i].setBoundObjectArg(grdColumn.getBoundObjectArg());
				cols[i].setListName(grdColumn.getListName());
				CControl gridControl = grdColumn.getControl();
                if(gridControl instanceof Edit)
                {
            		cols[i].setControlType("Edit");
                }
                else if(gridControl instanceof ComboBox)
                {
            		cols[i].setControlType("ComboBox");
                }
                else if(gridControl instanceof CheckBox)
                {
            		cols[i].setControlType("CheckBox");
                }
                else if(gridControl instanceof DateTimePicker)
                {
            		cols[i].setControlType("DateTimePicker");
                }
                else if(gridControl instanceof SmartEdit)
                {
            		cols[i].setControlType("SmartEdit");
                }
                else 
                {
            		cols[i].setControlType(null);
                }
			}
		}
		return cols;
	}

	public Color getColumnHeaderBackground()
	{
		return m_ColumnHeaderBackground;
	}

	public int getColumnHeaderBorderEffect()
	{
		return m_ColumnHeaderBorderEffect;
	}

	public String[] getColumnHeadings()
	{
		String headings[] = new String[getNumberOfColumns()];
		for (int col = 0; col < headings.length; col++)
		{
			// Assumes every index below the column count has a column.
			headings[col] = (getColumn(col)).getHeading();
		}
		return headings;
	}

	protected int getColumnSelected(int x) 
	{
		int xStart = 0;
		int col;
		// Hidden columns take no width and are skipped; a click exactly on a column's left edge
		// belongs to the column before it.
		for (col = 0; col != m_Cols.size(); col++) 
		{
			if (getColumn(col).getVisible())
			{
				int colWidth = getColumn(col).getWidth();
				int colSelected = xStart + colWidth;
				if (x > xStart && x <= colSelected )
				{
					break;
				}
				xStart = colSelected;
			}
		}
		// Returns -1 when x lies left of or beyond all visible columns.
		if (col == m_Cols.size())
		{
			col = -1;
		} 
		return col;
	}

	public String getColumnTimeMask(int index)
	{
		// Throws NullPointerException for an index outside the columns.
		return getColumn(index).getTimeMask();
	}

	public int getColumnWidth()
	{
		return m_ColumnWidth;
	}

	public int getColumnWidth(int col)
	{
		Column column =  getColumn(col);
		return column != null ? column.getWidth() : m_ColumnWidth;
	}

	public int getDisplayWidth()
	{
		if (isWeb())
		{
			return getBounds().width;
		}
		// The vertical scroll bar's width is subtracted only while it is shown.
		return m_panelMain.getWidth() - (m_vScrollBar.isVisible() ? m_vScrollBar.getWidth() : 0);
	}

	public Color getGridTextColor()
	{
		return m_GridTextColor;
	}

	public Font getGridTextFont()
	{
		return m_GridTextFont;
	}

	public Font getHeaderFont()
	{
		return m_HeaderFont;
	}

	public int getHeaderHeight()
	{
		return m_HeaderHeight;
	}

	public int getHeaderVerticalAlignment()
	{
		return m_HeaderVerticalAlignment;
	}

	public int[] getIdealColumnWidth()
	{
		int[] colWidths = new int[getNumberOfColumns()];

		if (colWidths.length > 0) 
		{
			// Get a general idea of an average character size for the header first
			FontMetrics fontMetrics = m_panelHeader.getFontMetrics(getHeaderFont());
			// The width of 'W' serves as padding; a column is at least one such character wide.
			int averageCharWidth = fontMetrics.charWidth('W');

			// Take into consideration header sizes
			for (int i = 0; i < colWidths.length; i++)
			{
				String headerText = getColumn(i).getLocalizedHeading();
				if (headerText != null) 
				{
					// Example: a heading 60 pixels wide with a 'W' of 10 pixels gives an ideal
					// width of 70.
					colWidths[i] = fontMetrics.stringWidth(headerText) + averageCharWidth;
				}
				else
				{
					colWidths[i] = averageCharWidth; // minimum
				}
			}

			if (getNumberOfRows() > 0) 
			{
				fontMetrics = m_panelGrid.getFontMetrics(getGridTextFont());
				averageCharWidth = fontMetrics.charWidth('W');

				// Take into consideration the data
				for (int i = 0; i < colWidths.length; i++)
				{
					for (int row = 0; row < getNumberOfRows(); row++) {
						// Uses getCellText, so the current cell's editor value is written back
						// while widths are measured.
						String cellText = getCellText(row, i);

						if (cellText != null && cellText.length() != 0) 
						{
							colWidths[i] = Math.max(colWidths[i], fontMetrics.stringWidth(cellText) + averageCharWidth);
						}
					}
				}
			}
		}

		return colWidths;
	}

	public Color getLineColor()
	{
		return m_LineColor;
	}

	private ServerImpl getServer()
	{
		Form parent = getTopParent();
		return parent != null ? parent.getServer() : null;
	}

	private DsList getList(String listName)
	{
		// An explicitly set server takes precedence over the form's server.
		ServerImpl server = m_server != null ? m_server : getServer();
		if (server != null && listName != null)
		{
			try
			{
				return (DsList)server.getListManager().getObject(listName);
			}
			catch(Exception localException)
			{
				return null;
			}
		}
    	
		return null;
	}

	protected Cell getNewCell(int row, int col)
	{
		// Asking for a cell beyond the last row grows the grid to include that row.
		if (row + 1 > getNumberOfRows())
		{
			// ensure that the row exists
			setNumberOfRows(row + 1);
		}

		Cell cell = null;
		synchronized(m_Rows)
		{
			Row rowElem = getRow(row);
			if (rowElem != null)
			{
				cell = rowElem.getNewCell(col);
			}
		}
		return cell;
	}

	public int getNumberOfColumns()
	{
		return (m_Cols != null) ? m_Cols.size() : 0;
	}

	public int getNumberOfVisibleColumns()
	{
		Vector list = getVisibleColumns();
		return list.size();
	}

	public int getNumberOfRows()
	{
		return (m_Rows != null) ? m_Rows.size() : 0;
	}

	public int getRepaint()
	{
		return m_Repaint;
	}

	private int getRowAtY(int y) 
	{	
		int row;
		for (row = 0; row < getNumberOfRows(); row++) 
		{
			int height = getRowHeight(row);
			// y is relative to the top of row 0 and is reduced by each row height; a y on a row's
			// bottom edge belongs to that row.
			if (y <= height) 
			{
				break; // break at (row)
			} 
			y -= height;
		}

		// Returns the row count when y lies below all rows.
		return row;
	}

}
