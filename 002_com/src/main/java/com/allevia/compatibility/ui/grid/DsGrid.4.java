package com.allevia.compatibility.ui.grid;

import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.ComboBox;
import com.allevia.compatibility.ui.Cursor;
import com.allevia.compatibility.ui.EventHandler;
import com.allevia.compatibility.ui.IPoint;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.event.EventListenerList;

/**
 * Grid control built from separate header and body panels with scroll bars. A cell index packs a
 * row and column as row * column count + col, and -1 means nothing is selected.
 */
public class DsGrid
extends CControl {
    private boolean m_isCtrlDown = false;
    private boolean m_isShiftDown = false;
    private JPanel m_panelGrid = new GridPanel();
    private JPanel m_panelHeader = new HeaderPanel();
    private JPanel m_panelHeaderGrid = new HeaderGridPanel();
    private JScrollBar m_vScrollBar = new JScrollBar(1);
    private JScrollBar m_hScrollBar = new JScrollBar(0);
    private boolean m_RowMouseMove;
    private boolean m_AllowRowsSelection;
    private boolean m_AllowCellSelection;
    private boolean m_AllowRowSelection;
    private int m_NewCellClicked;
    private int m_OldCellClicked;
    private int m_NewRowClicked;
    private int m_OldRowClicked;
    private Font m_GridTextFont;
    private Color m_RowSelectBackgroundColor;
    private Color m_RowSelectColor;
    private Font m_RowSelectFont;
    private boolean m_RowSelectBorder;
    private Color m_RowSelectBorderColor;
    private boolean m_ShowHeader;
    private boolean m_ShowHorizontalLines;
    private boolean m_ShowVerticalLines;
    private int m_RowHeight;
    private Vector m_Cols;
    private Vector m_Rows;
    private Vector m_CellsWithControls;
    private boolean m_allowSizing;
    private boolean m_sizingCol;
    private int m_sizeCol;
    private int m_sizeLastX;
    private int m_columnEdge;
    private boolean m_sizingRow;
    private int m_sizeRow;
    private int m_sizeLastY;
    private int m_rowEdge;
    private double m_vScrollFactor;
    private CControl m_controlWithFocus;

    public Row getRow(int row) {
        Row result = null;
        if (0 <= row && row < this.getNumberOfRows()) {
            result = (Row)this.m_Rows.elementAt(row);
        }
        return result;
    }

    public int getRowHeight() {
        return this.m_RowHeight;
    }

    public int getRowHeight(int row) {
        Row r = this.getRow(row);
        return  r != null ? r.getHeight() : this.m_RowHeight;
    }

    public boolean getRowMouseMove() {
        return this.m_RowMouseMove;
    }

    public Object getRowObject(int index) {
        Row row = this.getRow(index);
        return row != null ? row.getRowObject() : null;
    }

    public Color getRowSelectBackgroundColor() {
        return this.m_RowSelectBackgroundColor;
    }

    public boolean getRowSelectBorder() {
        return this.m_RowSelectBorder;
    }

    public Color getRowSelectBorderColor() {
        return this.m_RowSelectBorderColor;
    }

    public Color getRowSelectColor() {
        return this.m_RowSelectColor;
    }

    public Font getRowSelectFont() {
        return this.m_RowSelectFont;
    }

    public IPoint getSelectedCell() {
        int r = this.calRow(this.m_NewCellClicked);
        int c = this.calCol(this.m_NewCellClicked);
        return new IPoint(r, c);
    }

    public IPoint getLastSelectedCell() {
        int r = this.calRow(this.m_OldCellClicked);
        int c = this.calCol(this.m_OldCellClicked);
        return new IPoint(r, c);
    }

    /**
     * In single-row mode this returns the last clicked row. In multi-row mode it returns the
     * lowest selected index, or -1 when no row is selected.
     */
    public int getSelectedRow() {
        if (!this.m_AllowRowsSelection) {
            return this.m_NewRowClicked;
        }
        if (this.getSelectedRowCount() > 0) {
            int[] rows = this.getSelectedRows();
            int result = rows[0];
            for (int i = 1; i < rows.length; ++i) {
                if (result <= rows[i]) continue;
                result = rows[i];
            }
            return result;
        }
        return -1;
    }

    /**
     * Walks every row in order, so each call costs O(rows). The callers that call it repeatedly
     * pay that cost each time.
     */
    private Vector<Row> _getSelectedRows() {
        Vector<Row> result = new Vector<Row>();
        for (int i = 0; i < this.getNumberOfRows(); ++i) {
            Row row = this.getRow(i);
            if (!row.isSelected()) continue;
            result.add(row);
        }
        return result;
    }

    public int getSelectedRowCount() {
        return this._getSelectedRows().size();
    }

    /**
     * The size comes from a first pass and the indices from a second pass. Both passes must test
     * isSelected the same way, or k overruns the array.
     */
    public int[] getSelectedRows() {
        int[] result = new int[this._getSelectedRows().size()];
        int k = 0;
        for (int i = 0; i < this.getNumberOfRows(); ++i) {
            if (!this.getRow(i).isSelected()) continue;
            result[k] = i;
            ++k;
        }
        return result;
    }

    public int getLastSelectedRow() {
        return this.m_OldRowClicked;
    }

    public Object getSelectedRowObject() {
        int row = this.getSelectedRow();
        return this.getRowObject(row);
    }

    public Vector getSelectedRowsObject() {
        Vector<Object> result = new Vector<Object>();
        Vector selectedRows = this._getSelectedRows();
        for (int i = 0; i < selectedRows.size(); ++i) {
            Row selectedRow = (Row)selectedRows.elementAt(i);
            if (selectedRow == null) continue;
            result.add(selectedRow.getRowObject());
        }
        return result;
    }

    /**
     * Does nothing when selection is disabled, the vector is null or empty, or several objects are
     * given while multi-select is off. Elements must be non-null, because equals is called on
     * them.
     */
    public void setSelectedRowsObject(Vector rows) {
        if (!this.m_AllowRowSelection) {
            return;
        }
        if (rows == null || rows.size() == 0) {
            return;
        }
        if (rows.size() > 1 && !this.m_AllowRowsSelection) {
            return;
        }
        // A vector holding more objects than there are rows cannot all match, so it is rejected
        // before the search starts.
        if (rows.size() > this.getNumberOfRows()) {
            throw new IllegalArgumentException("The input vector contains some illegal objects.");
        }
        Set<Integer> set = new HashSet<Integer>();
        for (int i = 0; i < rows.size(); ++i) {
            Object rowObj = rows.elementAt(i);
            int count = 0;
            // Every row whose object is equal gets selected, not just the first one. The set
            // removes repeated indices, so the same object listed twice selects its row once.
            for (int j = 0; j < this.getNumberOfRows(); ++j) {
                if (!rowObj.equals(this.getRow(j).getRowObject())) continue;
                set.add(j);
                ++count;
            }
            // Any object that matches no row aborts the whole call before any selection changes.
            if (count != 0) continue;
            throw new IllegalArgumentException("The input vector contains an illegal object " + rowObj.toString());
        }
        // HashSet order is not defined, so the indices reach setSelectedRows in no particular
        // order.
        int[] result = new int[set.size()];
        Integer[] temp = new Integer[set.size()];
        set.toArray(temp);
        for (int i = 0; i < result.length; ++i) {
            result[i] = temp[i];
        }
        this.setSelectedRows(result);
    }

    /**
     * Nothing is fired when no row is selected. One row raises rowSelected and several raise
     * rowsSelected.
     */
    private void fireRowSelectedEvent() {
        int rowCount = this.getSelectedRowCount();
        if (rowCount == 0) {
            return;
        }
        if (rowCount == 1) {
            this.rowSelected(this.m_OldRowClicked, this.m_NewRowClicked);
        } else if (rowCount > 1) {
            this.rowsSelected(this.m_OldRowClicked, this.m_NewRowClicked);
        }
        this.refresh();
    }

    public boolean getShowHeader() {
        return this.m_ShowHeader;
    }

    public boolean getShowHorizontalLines() {
        return this.m_ShowHorizontalLines;
    }

    /**
     * Steps from currentCell by increment until it reaches an editable cell in an allowed row. It
     * returns currentCell when it leaves the grid, wraps left into the previous row's last column,
     * or moves right into another row.
     */
    protected int getValidCell(int currentCell, int increment) {
        int result = currentCell + increment;
        // With a single column, an in-range target cell is taken as is.
        while (this.m_Cols.size() != 1 || result < 0 || result >= this.m_Rows.size()) {
            if (result < 0) {
                return currentCell;
            }
            if (increment == -1 && this.calCol(result) == this.m_Cols.size() - 1) {
                return currentCell;
            }
            if (increment == 1 && this.calRow(currentCell) != this.calRow(result)) {
                return currentCell;
            }
            Cell cell = this.getCell(result);
            // A missing cell inside the row range is created empty and accepted at once, without
            // checking whether it can be edited.
            if (cell == null) {
                if (this.calRow(result) < this.getNumberOfRows()) {
                    this.setCellText(this.calRow(result), this.calCol(result), null);
                    return result;
                }
                return currentCell;
            }
            if (cell.getAllowEdit() && this.allowRow(this.calRow(result))) {
                return result;
            }
            result += increment;
        }
        return result;
    }

    public String[] getVisibleColumnHeadings() {
        Vector columns = this.getVisibleColumns();
        String[] headings = new String[columns.size()];
        for (int i = 0; i < headings.length; ++i) {
            Column col = (Column)columns.elementAt(i);
            headings[i] = col.getLocalizedHeading();
        }
        return headings;
    }

    private Vector getVisibleColumns() {
        Vector<Column> result = new Vector<Column>();
        for (int i = 0; i < this.getNumberOfColumns(); ++i) {
            Column col = (Column)this.m_Cols.elementAt(i);
            if (!col.getVisible()) continue;
            result.addElement(col);
        }
        return result;
    }

    public boolean getVerticalLines() {
        return this.m_ShowVerticalLines;
    }

    private void gridMouseDoubleClicked(MouseEvent e) {
        if (this.m_AllowRowSelection) {
            this.onRowDoubleClicked(new RowEvent(this, this.m_OldRowClicked, this.m_NewRowClicked));
        }
        if (this.m_AllowCellSelection) {
            int oldRow = this.calRow(this.m_OldCellClicked);
            int oldCol = this.calCol(this.m_OldCellClicked);
            int newRow = this.calRow(this.m_NewCellClicked);
            int newCol = this.calCol(this.m_NewCellClicked);
            this.onCellDoubleClicked(new CellEvent(this, oldRow, oldCol, newRow, newCol));
        }
    }

    protected void gridMouseDown(MouseEvent e) {
        int mouseX = e.getX();
        int mouseY = e.getY();
        // Clicks on or outside the panel edges are ignored. The test uses <= 0, so a click at x or
        // y of 0 is dropped as well.
        if (mouseY <= 0 || this.m_panelGrid.getHeight() < mouseY || mouseX <= 0 || this.m_panelGrid.getWidth() < mouseX) {
            return;
        }
        // The HSPLIT cursor was set by gridMouseMoved near a row border, so a press here starts a
        // row resize instead of a selection.
        if (this.m_panelGrid.getCursor() == Cursor.HSPLIT) {
            this.m_sizingRow = true;
            this.m_sizeLastY = mouseY;
            return;
        }
        int col = 0;
        // Without cell selection, col stays 0, so the cell index points at the row's first column.
        if (this.m_AllowCellSelection) {
            col = this.getColumnSelected(mouseX);
            if (col < 0) {
                return;
            }
        }
        // Adds the scroll offset to turn a panel y into a content y. For example, a factor of 2.0
        // and a scroll value of 30 shifts y by 60.
        int newRow = this.getRowAtY(mouseY + (this.m_vScrollBar.isVisible() ? (int)(this.m_vScrollFactor * (double)this.m_vScrollBar.getValue()) : 0));
        boolean refresh = false;
        if (0 <= newRow && newRow < this.getNumberOfRows() && this.allowRow(newRow)) {
            int newCell = newRow * this.m_Cols.size() + col;
            this.setSelectedCell(this.calRow(newCell), this.calCol(newCell), false);
            refresh = true;
        }
        // A click on the row that is already current only refreshes it, and in multi-select with
        // Ctrl or Shift it updates the row set. A click on a new allowed row, or on the same row
        // when m_RowMouseMove is on, changes the row.
        if (newRow == this.m_NewRowClicked && !this.m_RowMouseMove || 0 > newRow || newRow >= this.getNumberOfRows() || !this.allowRow(newRow)) {
            if (newRow == this.m_NewRowClicked && this.m_AllowRowsSelection && 0 <= newRow && newRow < this.getNumberOfRows() && this.allowRow(newRow)) {
                refresh = true;
                if (this.m_isCtrlDown || this.m_isShiftDown) {
                    this.rowsSelected();
                }
            }
        } else {
            refresh = true;
            this.changeRow(newRow, true);
        }
        if (!refresh) {
            return;
        }
        this.refresh();
        // Focus goes back to the embedded control when there is one, so typing keeps going to the
        // cell editor.
        if (this.m_controlWithFocus != null) {
            this.m_controlWithFocus.focus();
        } else {
            this.m_panelHeaderGrid.requestFocus();
        }
    }

    protected void gridMouseDragged(MouseEvent e) {
        if (this.m_sizingRow) {
            this.m_sizeLastY = e.getY();
            this.refresh();
        }
    }

    protected void gridMouseMoved(MouseEvent e) {
        int mouseX = e.getX();
        int mouseY = e.getY();
        if (mouseY < 0 || this.m_panelGrid.getHeight() < mouseY || mouseX <= 0 || this.m_panelGrid.getWidth() < mouseX) {
            return;
        }
        if (this.getNumberOfRows() == 0) {
            return;
        }
        int yOffset = this.m_vScrollBar.isVisible() ? (int)(this.m_vScrollFactor * (double)this.m_vScrollBar.getValue()) : 0;
        int newRow = this.getRowAtY(mouseY + yOffset);
        // Within 2 pixels of a row's bottom edge the resize cursor is shown. m_rowEdge is stored
        // in panel coordinates so gridMouseUp can compare it with the event y.
        if (this.m_allowSizing) {
            int rowEdge = this.calRowY(newRow) + this.getRowHeight(newRow);
            if (Math.abs(mouseY + yOffset - rowEdge) <= 2) {
                this.m_panelGrid.setCursor(Cursor.HSPLIT);
                this.m_sizeRow = newRow;
                this.m_rowEdge = rowEdge - yOffset;
                return;
            }
        }
        this.m_panelGrid.setCursor(null);
        // In cell-selection mode, hovering never changes the row.
        if (this.m_AllowCellSelection) {
            return;
        }
        if (newRow != this.getSelectedRow() && 0 <= newRow && newRow < this.getNumberOfRows() && this.allowRow(newRow) && this.m_RowMouseMove) {
            // Clears the cell selection (new cell -1) before hover moves the row, so no stale cell
            // stays highlighted.
            if (this.m_NewCellClicked >= 0) {
                this.moveCell(this.m_NewCellClicked, -1);
            }
            this.changeRow(newRow, false);
            this.refresh();
        }
        if (this.m_controlWithFocus != null) {
            this.m_controlWithFocus.focus();
        } else {
            this.m_panelHeaderGrid.requestFocus();
        }
    }

    protected void gridMouseUp(MouseEvent e) {
        FontMetrics fm;
        if (this.m_sizingRow) {
            this.m_sizingRow = false;
            this.m_panelGrid.setCursor(null);
            // The minimum height is 4 plus the taller of the two fonts. For example, fonts 12 and
            // 15 pixels high give 19. A drag upward can never shrink the row below this.
            int newHeight = 4;
            fm = this.m_panelGrid.getFontMetrics(this.m_GridTextFont);
            newHeight += Math.max(fm.getHeight(), this.m_panelGrid.getFontMetrics(this.m_RowSelectFont).getHeight());
            Row row = this.getRow(this.m_sizeRow);
            if (row != null) {
                // The new height is the old height shifted by the release y minus the edge y. For
                // example, height 20, edge 100 and release 110 give 30.
                row.setHeight(Math.max(this.getRowHeight(this.m_sizeRow) - (this.m_rowEdge - e.getY()), newHeight));
                this.setGridHeight();
            }
        }
    }

    public boolean hasCellControls() {
        return this.m_CellsWithControls.size() > 0;
    }

    protected void headerMouseDown(MouseEvent e) {
        int mouseX = e.getX();
        int mouseY = e.getY();
        // The resize cursor is checked before the bounds test, so a resize can start even on the
        // panel edge.
        if (this.m_panelHeader.getCursor() == Cursor.VSPLIT) {
            this.m_sizingCol = true;
            this.m_sizeLastX = mouseX;
            return;
        }
        if (mouseY <= 0 || mouseY > this.m_panelHeader.getHeight() || mouseX <= 0 || mouseX > this.m_panelHeader.getWidth()) {
            return;
        }
        int col = this.getColumnSelected(mouseX);
        if (col >= 0) {
            this.onColumnSelected(new ColumnEvent(this, col));
        }
    }

    protected void headerMouseDragged(MouseEvent e) {
        if (this.m_sizingCol) {
            this.m_sizeLastX = e.getX();
            this.refresh();
        }
    }

    protected void headerMouseMoved(MouseEvent e) {
        if (!this.m_allowSizing) {
            return;
        }
        // Sums the widths of visible columns to find each right edge. A match within 3 pixels
        // leaves m_columnEdge at that edge, and headerMouseUp relies on that value.
        this.m_columnEdge = 0;
        int mouseX = e.getX();
        int margin = 3;
        for (int i = 0; i < this.getNumberOfColumns(); ++i) {
            if (!this.getColumn(i).getVisible()) continue;
            this.m_columnEdge += this.getColumn(i).getWidth();
            if (mouseX >= this.m_columnEdge - margin && mouseX <= this.m_columnEdge + margin) {
                this.m_panelHeader.setCursor(Cursor.VSPLIT);
                this.m_sizeCol = i;
                return;
            }
            // The cursor is reset only inside the loop, so with no visible columns the previous
            // cursor stays.
            this.m_panelHeader.setCursor(null);
        }
    }

    protected void headerMouseUp(MouseEvent e) {
        if (this.m_sizingCol) {
            this.m_sizingCol = false;
            // The new width is the old width plus the distance from the edge to the release point.
            // For example, width 80, edge 200 and release 230 give 110. A negative result is
            // passed on unchanged.
            int newWidth = this.getColumnWidth(this.m_sizeCol) - this.m_columnEdge + e.getX();
            this.setColumnWidth(this.m_sizeCol, newWidth);
            this.m_panelHeader.setCursor(null);
        }
    }

    /**
     * EventListenerList stores type and listener pairs. Stepping by 2 from the end reads each
     * listener at i + 1 and notifies the last added one first. The same pattern holds for every
     * invoke overload.
     */
    private void invoke(EventListenerList l, CellEvent ev) {
        Object[] ll = l.getListenerList();
        for (int i = ll.length - 2; i >= 0; i -= 2) {
            ((CellEventHandler)ll[i + 1]).dispatch(ev);
        }
    }

    private void invoke(EventListenerList l, ColumnEvent ev) {
        Object[] ll = l.getListenerList();
        for (int i = ll.length - 2; i >= 0; i -= 2) {
            ((ColumnEventHandler)ll[i + 1]).dispatch(ev);
        }
    }

    private void invoke(EventListenerList l, EventObject ev) {
        Object[] ll = l.getListenerList();
        for (int i = ll.length - 2; i >= 0; i -= 2) {
            ((EventHandler)ll[i + 1]).dispatch(this, ev);
        }
    }

    private void invoke(EventListenerList l, GridEvent ev) {
        Object[] ll = l.getListenerList();
        for (int i = ll.length - 2; i >= 0; i -= 2) {
            ((GridEventHandler)ll[i + 1]).dispatch(ev);
        }
    }

    private void invoke(EventListenerList l, RowEvent ev) {
        Object[] ll = l.getListenerList();
        for (int i = ll.length - 2; i >= 0; i -= 2) {
            ((RowEventHandler)ll[i + 1]).dispatch(ev);
        }
    }

    /**
     * Tab or right moves one cell right, Enter or down moves one row down (a full column count),
     * left moves one cell left, and up moves one row up.
     */
    protected void keyCell(KeyEvent e) {
        int newCell = this.m_NewCellClicked;
        switch (e.getKeyCode()) {
            case 9: 
            case 39: {
                newCell = this.getValidCell(this.m_NewCellClicked, 1);
                break;
            }
            case 10: 
            case 40: {
                newCell = this.getValidCell(this.m_NewCellClicked, this.m_Cols.size());
                break;
            }
            case 25: 
            case 37: {
                newCell = this.getValidCell(this.m_NewCellClicked, -1);
                break;
            }
            case 38: {
                newCell = this.getValidCell(this.m_NewCellClicked, -this.m_Cols.size());
                break;
            }
        }
        // An unchanged cell means getValidCell found no target, so nothing is fired or refreshed.
        if (newCell == this.m_NewCellClicked) {
            return;
        }
        int newRow = this.calRow(newCell);
        this.moveCell(this.m_NewCellClicked, newCell);
        if (newRow != this.getSelectedRow()) {
            this.changeRow(newRow, true);
        }
        // With one column, the cell and row selections are kept in step after the row changes.
        if (this.m_Cols.size() == 1) {
            this.setSelectedCell(this.getSelectedRow(), this.calCol(this.m_NewCellClicked));
        }
        this.refresh();
    }

    /**
     * Up and down skip rows that allowRow rejects and stop at the ends. With Ctrl held, the key is
     * left for multi-select handling.
     */
    protected void keyRow(KeyEvent e) {
        int newRow = this.m_NewRowClicked;
        int incr = 0;
        switch (e.getKeyCode()) {
            case 38: {
                if (this.m_isCtrlDown) {
                    return;
                }
                incr = -1;
                break;
            }
            case 40: {
                if (this.m_isCtrlDown) {
                    return;
                }
                incr = 1;
                break;
            }
            default: {
                return;
            }
        }
        for (int i = newRow + incr; i >= 0 && i < this.getNumberOfRows(); i += incr) {
            if (!this.allowRow(i)) continue;
            newRow = i;
            break;
        }
        if (newRow != this.m_NewRowClicked) {
            this.changeRow(newRow, true);
            this.refresh();
        }
    }

    protected void keyTyped(Object eventSrc, KeyEvent e) {
        // Cell navigation comes first, then row navigation. Plain scrolling happens only when
        // neither a cell nor a row is selected.
        if (this.m_NewCellClicked != -1) {
            if (this.m_NewCellClicked != -1) {
                boolean done = false;
                // For a style 2 combo, up and down belong to the open list, and Alt+down opens it,
                // so they must not move the cell.
                if (eventSrc instanceof ComboBox && ((ComboBox)eventSrc).getStyle() == 2) {
                    switch (e.getKeyCode()) {
                        case 38: {
                            if (((ComboBox)eventSrc).getDroppedDown()) {
                                done = true;
                                break;
                            }
                            break;
                        }
                        case 40: {
                            done = ((ComboBox)eventSrc).getDroppedDown() || e.isAltDown();
                            break;
                        }
                    }
                }
                if (!done) {
                    this.keyCell(e);
                }
            }
        } else if (this.m_NewRowClicked != -1) {
            this.keyRow(e);
        } else if (this.m_vScrollBar.isVisible()) {
            int newValue = this.m_vScrollBar.getValue();
            // The highest value that still shows a full page. For example, a maximum of 100 and a
            // block of 20 give 81. Home, End, paging and arrows are all clamped to 0 through this
            // value.
            int pageAdj = this.m_vScrollBar.getMaximum() - this.m_vScrollBar.getBlockIncrement() + 1;
            switch (e.getKeyCode()) {
                case 33: {
                    newValue -= this.m_vScrollBar.getBlockIncrement();
                    break;
                }
                case 34: {
                    newValue += this.m_vScrollBar.getBlockIncrement();
                    break;
                }
                case 35: {
                    newValue = pageAdj;
                    break;
                }
                case 36: {
                    newValue = 0;
                    break;
                }
                case 38: {
                    --newValue;
                    break;
                }
                case 40: {
                    ++newValue;
                }
            }
            if (newValue < 0) {
                newValue = 0;
            } else if (newValue > pageAdj) {
                newValue = pageAdj;
            }
            if (newValue != this.m_vScrollBar.getValue()) {
                this.m_vScrollBar.setValue(newValue);
            } else {
                // Beeps when the key could not move the scroll bar, meaning it is already at the
                // limit.
                Toolkit.getDefaultToolkit().beep();
            }
        }
        // Delete clears a combo: style 2 drops its selected item, and style 1 also clears its
        // typed text. The delete event fires for every source.
        if (e.getKeyCode() == 127) {
            if (eventSrc instanceof ComboBox) {
                ComboBox combo = (ComboBox)eventSrc;
                if (combo.getStyle() == 2) {
                    combo.setSelectedItem(null);
                } else if (combo.getStyle() == 1) {
                    combo.setSelectedIndex(-1);
                    combo.setText(null);
                }
            }
            this.onDeletePressed(new EventObject(this));
        } else if (e.isControlDown() && e.getKeyCode() == 67) {
            this.copy();
        } else if (e.isControlDown() && e.getKeyCode() == 86) {
            this.paste();
        } else if (e.isControlDown() && e.getKeyCode() == 88) {
            this.cut();
        } else if (this.m_hScrollBar.isVisible()) {
            switch (e.getKeyCode()) {
                case 37: {
                    // Left and right scroll by one block, clamped to the scroll bar range.
                    // valueChanged is then called directly to redraw.
                    this.m_hScrollBar.setValue(Math.max(this.m_hScrollBar.getValue() - this.m_hScrollBar.getBlockIncrement(), 0));
                    this.valueChanged();
                    break;
                }
                case 39: {
                    this.m_hScrollBar.setValue(Math.min(this.m_hScrollBar.getValue() + this.m_hScrollBar.getBlockIncrement(), this.m_hScrollBar.getMaximum()));
                    this.valueChanged();
                }
            }
        }
    }

    /**
     * Records both cells before firing cellSelected, so listeners see the new state, and then
     * scrolls the new cell into view. A value of -1 is passed on to calRow and calCol as is.
     */
    protected void moveCell(int oldCellClicked, int newCellClicked) {
        this.m_OldCellClicked = oldCellClicked;
        this.m_NewCellClicked = newCellClicked;
        this.cellSelected(this.calRow(oldCellClicked), this.calCol(oldCellClicked), this.calRow(newCellClicked), this.calCol(newCellClicked));
        this.showRow(this.calRow(newCellClicked));
        this.showColumn(this.calCol(newCellClicked));
    }
}
