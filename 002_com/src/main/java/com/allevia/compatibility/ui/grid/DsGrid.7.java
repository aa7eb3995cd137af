package com.allevia.compatibility.ui.grid;

import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.DateTimePicker;
import com.allevia.compatibility.ui.IPoint;
import com.allevia.compatibility.ui.Time;
import com.talvaria.smartedit.SmartEdit;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

public class DsGrid extends CControl {
	private boolean m_AllowCellSelection;
	private boolean m_AllowRowSelection;
	private boolean m_AllowRowsSelection;
	private int m_HeaderHeight;
	private int m_RowHeight;
	private boolean m_RowMouseMove;
	private Color m_RowSelectBackgroundColor;
	private boolean m_RowSelectBorder;
	private Color m_RowSelectBorderColor;
	private Color m_RowSelectColor;
	private Font m_RowSelectFont;
	private boolean m_ShowHeader;
	private boolean m_ShowHorizontalLines;
	private boolean m_ShowVerticalLines;
	private int m_NewRowClicked;
	private int m_NewCellClicked;
	private int m_Repaint;
	private Vector m_Cols;
	private Vector m_Rows;
	private double m_vScrollFactor;
	private boolean m_sorting;
	private CControl m_controlWithFocus;

	/**
	 * Set repaint manager to start/stop refresh activity
	 *
	 * @param b
	 *            boolean to turn on or off repainting
	 *
	 */
	public void setRepaint(boolean b) {
		// Calls nest. Each setRepaint(false) adds one to a suspend count, and each
		// setRepaint(true) removes one. The grid refreshes only when the count returns to zero, so
		// false, false, true leaves painting suspended.
		if (!b) {
			m_Repaint++;
		} else {
			// Extra setRepaint(true) calls never push the count below zero. Because of this, an
			// unmatched true still refreshes.
			if (m_Repaint > 0) {
				m_Repaint--;
			}

			if (m_Repaint == 0) {
				refresh();
			}
		}
	}

	/**
	 * the geometry manager for this class.
	 */
	private JPanel m_panelMain = new JPanel();
	private JPanel m_panelGrid = new GridPanel();
	private JPanel m_panelHeader = new HeaderPanel();
	private JPanel m_panelHeaderGrid = new HeaderGridPanel();
	private JScrollBar m_vScrollBar = new JScrollBar(JScrollBar.VERTICAL);
	private JPanel m_hScrollBarPanel = new JPanel();
	private JPanel m_spacerPanel = new JPanel();
	private JScrollBar m_hScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);

	/**
	 * Set Row Height
	 *
	 * @param i
	 *            int Row Height
	 */
	public void setRowHeight(int i) {
		int oldVal = getRowHeight();
		m_RowHeight = i;
		// The effective row height is recalculated before the grid height that depends on it.
		calRowHeight();
		setGridHeight();
		firePropertyChange("rowHeight", oldVal, i);
	}

	/**
	 * Set the row mouse move setting.
	 *
	 * @param rowMouseMove
	 *            boolean setting
	 *
	 */
	public void setRowMouseMove(boolean rowMouseMove) {
		boolean oldVal = getRowMouseMove();
		if (m_RowMouseMove != rowMouseMove) {
			m_RowMouseMove = rowMouseMove;
		}
		firePropertyChange("rowMouseMove", oldVal, rowMouseMove);
	}

	/**
	 * Associate an object with a row.
	 *
	 * @param i
	 *            the row index
	 * @param value
	 *            Set the value.
	 *
	 */
	public void setRowObject(int i, Object value) {
		Row row = getRow(i);
		if (row != null) {
			row.setRowObject(value);
		}
	}

	/**
	 * Sets the row selection color
	 *
	 * @param color
	 *            the <code>Color</code> to use for the background of
	 *            selected cells
	 */
	public void setRowSelectBackgroundColor(Color color) {
		Color oldVal = getRowSelectBackgroundColor();
		m_RowSelectBackgroundColor = color;
		refresh();
		firePropertyChange("rowSelectBackgroundColor", oldVal, color);
	}

	/**
	 * Sets the row select border.
	 *
	 * @param show
	 *            sets if the border shows
	 */
	public void setRowSelectBorder(boolean show) {
		boolean oldVal = getRowSelectBorder();
		m_RowSelectBorder = show;
		refresh();
		firePropertyChange("rowSelectBorder", oldVal, show);
	}

	/**
	 * Sets the row select border color.
	 *
	 * @param color
	 *            set the border color for row selection
	 */
	public void setRowSelectBorderColor(Color color) {
		Color oldVal = getRowSelectBorderColor();
		m_RowSelectBorderColor = color;
		refresh();
		firePropertyChange("rowSelectBorderColor", oldVal, color);
	}

	/**
	 * Sets the row select color
	 *
	 * @param color
	 *            the <code>Color</code> to use for the foreground of selected
	 *            cells
	 */
	public void setRowSelectColor(Color color) {
		Color oldVal = getRowSelectColor();
		m_RowSelectColor = color;
		refresh();
		firePropertyChange("rowSelectColor", oldVal, color);
	}

	/**
	 * Sets the row select font
	 *
	 * @param font
	 *            Set the default text font for cell selection.
	 */
	public void setRowSelectFont(Font font) {
		Font oldVal = getRowSelectFont();
		m_RowSelectFont = font;
		// The row height is recalculated because the selection font can change the height a row
		// needs.
		calRowHeight();
		refresh();
		firePropertyChange("rowSelectFont", oldVal, font);
	}

	/**
	 * Change the the cell that is currently selected in the table.
	 *
	 * @param row
	 *            - row index of the new selected cell; -1 will make no cell
	 *            selected
	 * @param col
	 *            - column index of the new selected cell; -1 will make no cell
	 *            selected
	 */
	public void setSelectedCell(int row, int col) {
		setSelectedCell(row, col, true);
	}

	/**
	 * select a row.
	 *
	 * @param row
	 *            the selected row.
	 */
	public void setSelectedRow(int row) {
		// -1 is accepted here and clears the row selection. The selected cell is always cleared
		// first.
		if (getNumberOfRows() > 0 && -1 <= row && row < getNumberOfRows()
				&& allowRow(row)) {
			moveCell(m_NewCellClicked, -1);
			changeRow(row, true);
			refresh();
		}
	}

	/**
	 * Sets the selected value for the specified rows to <code>true</code>. Only
	 * allows indexes that are valid and the <code>rowSelection</code> property
	 * is set accordingly.
	 *
	 * @param rows
	 *            the indexes of the rows to select
	 */
	public void setSelectedRows(int[] rows) {
		if (!m_AllowRowSelection) {
			return;
		}
		if (rows == null || rows.length == 0) {
			return;
		}
		if (rows.length > 1 && !m_AllowRowsSelection) {
			return;
		}
		// Every index is checked before any row changes. A bad index throws and leaves the current
		// selection as it was.
		for (int i = 0; i < rows.length; i++) {
			if (rows[i] < 0 || rows[i] >= getNumberOfRows()) {
				throw new IllegalArgumentException(
						"Row index out of the range of row numbers");
			}
		}
		for (int i = 0; i < getNumberOfRows(); i++) {
			Row row = getRow(i);
			int j;
			for (j = 0; j < rows.length; j++) {
				if (i == rows[j]) {
					row.setSelected(true);
					break;
				}
			}
			// j reaches rows.length only when the row was not found in the list, so that row is
			// deselected.
			if (j == rows.length) {
				row.setSelected(false);
			}
		}
		fireRowSelectedEvent();
	}

	/**
	 * Sets the selected value for the rows in the specified interval to
	 * <code>true</code>. The <i>anchor</i> and <i>lead</i> of this interval are
	 * marked as selected. Only allows indexes that are valid and the
	 * <code>rowSelection</code> property is set accordingly.
	 *
	 * @param row1
	 *            the index of one end of the row interval to select
	 * @param row2
	 *            the index of the other end of the interval to select
	 */
	public void setRowSelectionInterval(int row1, int row2) {
		if (!m_AllowRowSelection) {
			return;
		}
		if (row1 < 0 || row2 < 0 || row1 >= getNumberOfRows()
				|| row2 >= getNumberOfRows()) {
			throw new IllegalArgumentException(
					"Row index out of the range of row numbers");
		}
		if (!m_AllowRowsSelection) {
			// In single-row mode only row2 is selected, and row1 is ignored.
			row1 = row2;
		}
		int min = Math.min(row1, row2);
		int max = Math.max(row1, row2);
		if (max > min && !m_AllowRowsSelection) {
			return;
		}
		for (int i = min; i <= max; i++) {
			getRow(i).setSelected(true);
		}
		// Rows outside the interval are deselected, so the interval replaces the old selection
		// instead of adding to it.
		for (int i = 0; i < min; i++) {
			getRow(i).setSelected(false);
		}
		for (int i = max + 1; i < getNumberOfRows(); i++) {
			getRow(i).setSelected(false);
		}
		fireRowSelectedEvent();
	}

	/**
	 * Deselects all selected cells in the table
	 */
	private void clearAllSelections() {
		for (int i = 0; i < getNumberOfRows(); i++) {
			Row row = getRow(i);
			if (row != null) {
				row.setSelected(false);
			}
		}
	}

	/**
	 * Toggle the Show Header flag.
	 *
	 * @param showHeader
	 *            Set to true to show column headers, false to hide.
	 *
	 */
	public void setShowHeader(boolean showHeader) {
		if (m_ShowHeader != showHeader) {
			boolean oldVal = getShowHeader();
			m_ShowHeader = showHeader;
			m_panelHeader.setVisible(showHeader);
			// The grid sits directly under the header, or at the top when the header is hidden.
			m_panelGrid.setLocation(m_panelGrid.getLocation().x,
					m_ShowHeader ? m_HeaderHeight : 0);
			setGridHeight();
			firePropertyChange("showHeader", oldVal, showHeader);
		}
	}

	/**
	 * Set Show Horizontal Lines. Turn on or off horizontal lines.
	 *
	 * @param showHorizontalLines
	 *            boolean
	 *
	 */
	public void setShowHorizontalLines(boolean showHorizontalLines) {
		if (m_ShowHorizontalLines != showHorizontalLines) {
			boolean oldVal = getShowHorizontalLines();
			m_ShowHorizontalLines = showHorizontalLines;
			refresh();
			firePropertyChange("showHorizontalLines", oldVal,
					showHorizontalLines);
		}
	}

	/**
	 * Set the total number of columns in the grid.
	 *
	 * @param i
	 *            Number of Column
	 */
	protected void setTotalColumns(int i) {
		if (i == getNumberOfColumns()) {
			return;
		} else if (i > getNumberOfColumns()) {
			for (int colIndex = getNumberOfColumns(); colIndex < i; colIndex++) {
				Column col = new Column();
				col.setParent(this);
				// New column headings are numbered from 1, such as "Col1" and "Col2".
				col.setHeading("Col" + (colIndex + 1));
				m_Cols.addElement(col);
			}
		} else {
			// Shrinking drops the trailing columns. Every row is then trimmed or extended to the
			// same column count below.
			m_Cols.setSize(i);
		}

		for (int rowIndex = 0; rowIndex < getNumberOfRows(); rowIndex++) {
			((Row) m_Rows.elementAt(rowIndex)).setTotalColumns(i);
		}
	}

	/**
	 * Change the the cell that is currently selected in the table.
	 *
	 * @param row
	 *            - row index of the new selected cell; -1 will make no cell
	 *            selected
	 * @param col
	 *            - column index of the new selected cell; -1 will make no cell
	 *            selected
	 * @param refresh
	 *            whether or not to refresh the display
	 */
	protected void setSelectedCell(int row, int col, boolean refresh) {
		// Selecting a cell needs both cell selection and row selection to be allowed.
		if (!(m_AllowCellSelection && m_AllowRowSelection)) {
			return;
		}
		// A negative row or column clears both the row and cell selection.
		if (row < 0 || col < 0) {
			setSelectedRow(-1);
			m_NewCellClicked = -1;
		} else {
			// if cell does not exist create it in default state
			int nCellClicked = cellIndex(row, col);
			Cell cell = this.getCell(nCellClicked);
			// A missing cell is created with default settings by setting null text. The local cell
			// variable still holds the value from before that call.
			if (cell == null && calRow(nCellClicked) <= getNumberOfRows()) {
				// setting the text creates a default cell
				setCellText(calRow(nCellClicked), calCol(nCellClicked), null);
			}

			// A cell that does not allow editing clears the current cell instead of moving to it.
			if (cell != null && !cell.getAllowEdit()) {
				// the new cell does not allow editing
				if (!cell.getAllowEdit()) {
					moveCellForNonEditCell(m_NewCellClicked, -1);
				}
			} else {
				// if we are selecting a new row also update
				if (calRow(nCellClicked) != m_NewRowClicked) {
					changeRow(calRow(nCellClicked), true);
				}
				// change the cell
				moveCell(m_NewCellClicked, nCellClicked);
				if (refresh) {
					refresh();
				}
			}
		}
	}

	/**
	 * Set Show Vertical Lines. Turn on or off vertical lines.
	 *
	 * @param showVerticalLines
	 *            boolean
	 *
	 */
	public void setVerticalLines(boolean showVerticalLines) {
		if (m_ShowVerticalLines != showVerticalLines) {
			boolean oldVal = getVerticalLines();
			m_ShowVerticalLines = showVerticalLines;
			refresh();
			firePropertyChange("verticalLines", oldVal, showVerticalLines);
		}
	}

	/**
	 * notify grid that the culture has changed.
	 */
	@Override
	protected void setupMessages() {
		super.setupMessages();
		if (getMessages() != null) {
			DsMessages msgs = getMessages().getDsMessages();
			if (msgs != null) {
				Font f = msgs.getLocaleFont(getGridTextFont());
				if (f != null) {
					setGridTextFont(f);
				}
				f = msgs.getLocaleFont(getHeaderFont());
				if (f != null) {
					setHeaderFont(f);
				}
				f = msgs.getLocaleFont(getRowSelectFont());
				if (f != null) {
					setRowSelectFont(f);
				}

				// refresh any headings that were set by a heading identifier
				for (int i = 0; i < getNumberOfColumns(); i++) {
					Column col = getColumn(i);
					// Setting the heading id again reloads the heading text for the new locale.
					col.setHeadingId(col.getHeadingId());
				}
			}
		}

		if (isUseDataDictionary())
		{
			for (int i = 0; i < getNumberOfColumns(); i++) {
				Column col = getColumn(i);
				// The heading comes from the data dictionary name first, then the heading id's
				// message, and finally the current heading when both are blank.
				String displayName = getPropertyDisplayName(
						col.getBoundObjectPropName(), col.getBoundObjectArg());
				if ((displayName == null || displayName.trim().length() == 0)
						&& getMessages() != null) {
					DsMessages msgs = getMessages()
							.getDsMessages();
					if (msgs != null && col.getHeadingId() != null) {
						displayName = msgs.getValue(col.getHeadingId()
								.getMessageId());
					}
				}
				if (displayName == null || displayName.trim().length() == 0) {
					displayName = col.getHeading();
				}
				col.setHeading(displayName);
			}
		}

	}

	/**
	 * Set the sort formatter for the specified column.
	 *
	 * @param column
	 *            - the column (0 based) of the formatter
	 * @param sortFormatter
	 *            - the formatter to use
	 */
	public void setColumnSortFormatter(int column, Format sortFormatter) {
		(getColumn(column)).setSortFormatter(sortFormatter);
	}

	/**
	 * Get the sort formatter for the specified column.
	 *
	 * @param column
	 *            - the column (0 based) of the formatter
	 * @return the formatter
	 */
	public Format getColumnSortFormatter(int column) {
		return (getColumn(column)).getSortFormatter();
	}

	/**
	 * Show Column. Show the specified column on the screen.
	 *
	 * @param lCol
	 *            int
	 *
	 */
	public void showColumn(int lCol) {
		if (!m_hScrollBar.isVisible()) {
			return;
		}
		if (lCol >= getNumberOfColumns()) {
			lCol = getNumberOfColumns() - 1;
		}
		if (lCol < 0) {
			lCol = 0;
		}
		Column col = getColumn(lCol);
		if (col != null && col.getVisible()) {
			int nX = calColX(lCol);
			int nLoc = Math.abs(m_panelGrid.getLocation().x);
			int nWidth = getDisplayWidth();

			if (nX < nLoc) {
				m_hScrollBar.setValue(nX);
			} else if (nX + col.getWidth() > nLoc + nWidth) {
				// nDif is negative here, so subtracting it scrolls right. For example, with the
				// view at 100, a width of 300, and a column at 350 with width 100, nDif is 400 -
				// 450 = -50 and the value grows by 50.
				int nDif = (nLoc + nWidth) - (nX + col.getWidth());
				int nVal = m_hScrollBar.getValue() - nDif;
				// The value is capped at the bar's maximum.
				nVal = (nVal > m_hScrollBar.getMaximum()) ? m_hScrollBar.getMaximum()
						: nVal;

				m_hScrollBar.setValue(nVal);
			}
		}
	}

	/**
	 * Show Row. Shows the specified row on the screen.
	 *
	 * @param lRow
	 *            int
	 *
	 */
	public void showRow(int lRow) {
		if (!m_vScrollBar.isVisible()) {
			return;
		}
		if (lRow >= getNumberOfRows()) {
			lRow = getNumberOfRows() - 1;
		}
		if (lRow < 0) {
			lRow = 0;
		}
		final int height = m_panelMain.getHeight();
		final int hBarHeight = m_hScrollBarPanel.isVisible() ? m_hScrollBarPanel
				.getHeight() : 0;
		final int headerHeight = m_panelHeader.isVisible() ? m_panelHeader
				.getHeight() : 0;
		int displayHeight = height - hBarHeight - headerHeight;

		// Scroll bar units are turned into pixels with m_vScrollFactor. updateScrollBars sets this
		// to 1, so both units are pixels.
		int nWindowTop = (int) (m_vScrollFactor * m_vScrollBar.getValue());
		int nWindowBot = nWindowTop + displayHeight;
		int nY = calRowY(lRow);
		int nYBot = nY + getRowHeight(lRow);

		if (nY < nWindowTop) {
			m_vScrollBar.setValue((int) (nY / m_vScrollFactor));
		} else if (nYBot > nWindowBot) {
			// The bottom of the row is aligned with the bottom of the view.
			m_vScrollBar.setValue((int) ((nYBot - displayHeight) / m_vScrollFactor));
		}
	}

	/**
	 * Sort the grid rows by the given column. Columns with a sort formatter
	 * are compared through the formatter, date columns by their time value,
	 * string columns as text and other columns numerically.
	 *
	 * @param nSortCol
	 *            int
	 * @param nDataType
	 *            int
	 * @param sortAscending
	 *            boolean
	 *
	 */
	public void sort(int nSortCol, int nDataType, boolean sortAscending) {
		// Other code can read m_sorting to tell that the row order is changing. It is cleared only
		// after the rows are reordered and the selection is restored.
		m_sorting = true;
		// before we sort, store the value of the current cell editor
		// so no data in the grid is lost
		IPoint ip = getSelectedCell();
		// The cell editor's value is written back into the cell before the rows are reordered.
		// Otherwise any text still being edited would be lost or left on the wrong row.
		CControl ctrl = getCellControl(ip.x, ip.y);
		Cell c = getCell(ip.x, ip.y);
		if (ctrl != null && c != null) {
			ctrl.setVisible(false);
			if (ctrl instanceof DateTimePicker) {
				DateTimePicker dtp = (DateTimePicker) ctrl;
				Time t = dtp.getValue();
				setCellTime(ip.x, ip.y, t);
			} else if (ctrl instanceof SmartEdit) {
				SmartEdit se = (SmartEdit) ctrl;
				setCellText(ip.x, ip.y, se.getValue());
			} else {
				String sCellText = controlGetText(ctrl, c.getCellText());
				setCellText(ip.x, ip.y, sCellText);
			}
		}

		ArrayList al = new ArrayList();

		// synchronized so the rows vector is not changed while sorting
		synchronized (m_Rows) {
			for (int rowIndex = 0; rowIndex < getNumberOfRows(); rowIndex++) {
				// Create the container
				SortContainer sc = new SortContainer();
				String key = null;

				// Add the row
				sc.setRow((Row) m_Rows.elementAt(rowIndex));

				// Add the key
				Cell cell = getCell(rowIndex, nSortCol);

				// remember the selected row when only one row can be selected
				if (!m_AllowRowsSelection && rowIndex == getSelectedRow()) {
					sc.setSelected(true);
				}

				// When the column has a sort formatter, the raw cell text is used as the key and
				// the formatter does the comparing.
				if (getColumnSortFormatter(nSortCol) != null) {
					if (cell != null) {
						key = cell.getCellText();
					}
				} else if (nDataType == 2) {
					// date and time data sorts by its time value
					Object unusedValue = null;
					if (cell != null) {
						Time time = null;

						time = cell.getCellTime();

						// A cell with no time sorts as 1900-01-01. Unset dates therefore come
						// first in ascending order rather than failing the comparison.
						if (time == null) {
							// use 1900 as bottom date
							time = new Time(1900, 1, 1);
						}
						// A cell that does not exist leaves the key null. The comparator receives
						// null keys for those rows.
						key = String.valueOf(time.toLong());
					}
				} else if (cell != null) {
					String sCellText = cell.getCellText();
					key = sCellText;
				}
				sc.setKey(key);

				// Add the container
				al.add(sc);
			}

			Object objs[] = al.toArray();
			if (getColumnSortFormatter(nSortCol) != null) {
				Arrays.sort(objs, new FormatComparator(
						getColumnSortFormatter(nSortCol), sortAscending));
			} else if (nDataType != 0) {
				Arrays.sort(objs, new NumericComparator(getServer(),
						sortAscending));
			} else if (sortAscending) {
				Arrays.sort(objs, new StringComparer());
			} else {
				Arrays.sort(objs, new StringComparerDescending());
			}

			// This stays -1 if no row was selected. Passing -1 below clears the selection instead
			// of picking a row.
			int nSelection = -1;
			for (int rowIndex = 0; rowIndex < objs.length; rowIndex++) {
				SortContainer sc = (SortContainer) objs[rowIndex];
				Row row = sc.getRow();

				// The same Row objects are put back in their new order. No row is copied or
				// rebuilt.
				m_Rows.setElementAt(row, rowIndex);

				// get and update selection
				if (!m_AllowRowsSelection && sc.getSelected()) {
					nSelection = rowIndex;
				}
			}
			// restore the selected cell or row
			// if cell selection is allowed we were in a cell on the row
			if (m_AllowCellSelection) {
				// The selected column is kept and the cell is placed on the row's new index.
				setSelectedCell(nSelection, ip.y);
			} else if (!m_AllowRowsSelection) {
				setSelectedRow(nSelection);
			}
		}
		m_sorting = false;
		refresh();
	}

	/**
	 * Swap Row. Swaps the row indicated by the first number with the second
	 * number.
	 *
	 * @param nIndex1
	 *            int
	 * @param nIndex2
	 *            int
	 *
	 */
	public void swapRows(int nIndex1, int nIndex2) {
		// No swapping if the indexes are out of range or if the indexes are the
		// same
		if (nIndex1 < 0 || getNumberOfRows() <= nIndex1 || nIndex2 < 0
				|| getNumberOfRows() <= nIndex2 || nIndex1 == nIndex2) {
			return;
		}

		// A value of -1 means there is nothing to restore after the swap.
		int nNewCellRow = -1;
		int nNewCellCol = -1;
		int nNewRowClicked = -1;

		// get the current cell row and col
		if (m_NewCellClicked != -1) {
			nNewCellRow = calRow(m_NewCellClicked);
			nNewCellCol = calCol(m_NewCellClicked);
		}

		// if selected cell is one of the swap indexes need to setSelectedCell
		// to something else and swap
		// will need to set the cell selection again after swapping
		if (nNewCellRow == nIndex1) {
			// The selection is cleared before the swap and set again afterwards on the row's new
			// index. This way the selected cell follows its row.
			setSelectedCell(-1, -1);
			nNewCellRow = nIndex2;
		} else if (nNewCellRow == nIndex2) {
			setSelectedCell(-1, -1);
			nNewCellRow = nIndex1;
		} else {
			nNewCellRow = -1;
			nNewCellCol = -1;
		}

		// check that we are not swapping a selected row
		if (m_NewRowClicked == nIndex1) {
			nNewRowClicked = nIndex2;
		} else if (m_NewRowClicked == nIndex2) {
			nNewRowClicked = nIndex1;
		}

		// synchronized so the rows vector is not changed while swapping
		synchronized (m_Rows) {
			// Swap the rows.
			Row rOld = (Row) m_Rows.elementAt(nIndex1);
			Row rNew = (Row) m_Rows.elementAt(nIndex2);

			m_Rows.setElementAt(rNew, nIndex1);
			m_Rows.setElementAt(rOld, nIndex2);
		}

		// reset the cell selection
		if (nNewCellRow != -1)
			setSelectedCell(nNewCellRow, nNewCellCol, false);

		// When cell selection is allowed, restoring the cell above already moved the row
		// selection.
		if (nNewRowClicked != -1 && !m_AllowCellSelection)
			this.setSelectedRow(nNewRowClicked);

		// Refresh the display.
		refresh();
	}

	/**
	 * totalRows. The total number of rows in the grid.
	 *
	 * @param lRows
	 *            int
	 *
	 */
	protected void totalRows(int lRows) {
		onTotalRows(new RowEvent(this, lRows));
	}

	/**
	 * updateScrollBars
	 *
	 * @param showVertical
	 *            boolean
	 * @param snowHorizontal
	 *            boolean
	 */
	protected void updateScrollBars(boolean showVertical, boolean snowHorizontal) {
		Dimension grid = m_panelMain.getSize();
		Dimension virtual = m_panelGrid.getSize();
		final int headerHeight = (m_ShowHeader ? m_HeaderHeight : 0);
		// The visible grid area excludes the header and any shown scroll bars. It is then limited
		// to the virtual size, so the visible amount never exceeds the scroll range.
		grid.setSize(grid.getWidth(), grid.getHeight() - headerHeight);
		if (showVertical) {
			grid.setSize(grid.getWidth() - m_vScrollBar.getWidth(), grid
					.getHeight());
		}
		if (snowHorizontal) {
			grid.setSize(grid.getWidth(), grid.getHeight()
					- m_hScrollBarPanel.getHeight());
		}

		grid.setSize(Math.min(grid.getWidth(), virtual.getWidth()),
				Math.min(grid.getHeight(), virtual.getHeight()));

		if (showVertical) {
			// show vertical
			int height = calGridHeight();
			m_vScrollFactor = 1;

			m_vScrollBar.setMaximum(height);
			m_vScrollBar.setVisibleAmount((int) grid.getHeight());
			m_vScrollBar.setBlockIncrement((int) (grid.getHeight()));
			m_vScrollBar.setUnitIncrement(m_RowHeight);
			m_vScrollBar.setMinimum(0);
		}

		if (snowHorizontal) {
			// show horizontal
			final float floatFactor = (m_Cols.size() > 0) ? m_Cols.size()
					: (float) 1;
			// The horizontal unit step is the average column width, capped at the visible width.
			// For example, a virtual width of 1000 with 4 columns gives 250; with a visible width
			// of 200 the step is 200. With no columns the divisor is 1.
			int nColWidth = (int) Math
					.ceil((virtual.getWidth() / floatFactor));

			m_hScrollBar
					.setMaximum((int) (virtual.getWidth() + (showVertical ? 1
							: 0)));
			m_hScrollBar.setMinimum(0);
			m_hScrollBar.setVisibleAmount((int) grid.getWidth());
			m_hScrollBar.setBlockIncrement((int) (grid.getWidth()));
			m_hScrollBar.setUnitIncrement(Math.min(nColWidth, (int) grid
					.getWidth()));

			// pull the scroll value back when it lies beyond the new maximum
			int maxValue = (int) virtual.getWidth() - (int) grid.getWidth() + 1;
			if (maxValue < m_hScrollBar.getValue()
					&& m_hScrollBar.getMinimum() <= maxValue
					&& maxValue < m_hScrollBar.getMaximum()) {
				m_hScrollBar.setValue(maxValue);
				valueChanged();
			}
		} else if (m_hScrollBar.getValue() > 0) {
			m_hScrollBar.setValue(0);
			valueChanged();
		}

		boolean bValidate = false;
		if (m_vScrollBar.isVisible() != showVertical) {
			m_vScrollBar.setVisible(showVertical);
			m_panelMain.invalidate();
			bValidate = true;
		}
		if (m_hScrollBarPanel.isVisible() != snowHorizontal) {
			m_hScrollBarPanel.setVisible(snowHorizontal);
			m_panelMain.invalidate();
			bValidate = true;
		}
		// The spacer fills the corner under the vertical bar so both bars line up. It is shown
		// only while both bars are shown.
		if (m_hScrollBarPanel.isVisible()
				&& m_spacerPanel.isVisible() != m_vScrollBar.isVisible()) {
			m_spacerPanel.setVisible(m_vScrollBar.isVisible());
			m_hScrollBarPanel.invalidate();
			bValidate = true;
		}
		if (m_spacerPanel.isVisible()
				&& m_spacerPanel.getWidth() < m_vScrollBar.getWidth()) {
			m_spacerPanel.setPreferredSize(new Dimension(m_vScrollBar
					.getWidth(), m_hScrollBar.getHeight()));
		}
		// Layout is validated once, and only if the visibility of a bar or the spacer changed.
		if (bValidate) {
			m_panelMain.validate();
		}

	}

	/**
	 * update location of header and grid and repaint.
	 */
	protected void valueChanged() {
		// The scroll value becomes a negative x offset. The header and grid move left together, so
		// the columns stay aligned.
		int nBarHorz = -m_hScrollBar.getValue();
		m_panelHeader.setLocation(nBarHorz, 0);
		m_panelGrid
				.setLocation(nBarHorz, m_panelHeader
						.isVisible() ? m_panelHeader.getHeight()
						: 0);
		// give the focus back to the editing control, or else to the grid
		if (m_controlWithFocus != null) {
			m_controlWithFocus.focus();
		} else {
			m_panelHeaderGrid.requestFocus();
		}
		refresh();
	}
}
