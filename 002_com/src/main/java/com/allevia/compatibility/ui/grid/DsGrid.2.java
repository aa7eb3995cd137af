package com.allevia.compatibility.ui.grid;

import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.CheckBox;
import com.allevia.compatibility.ui.ComboBox;
import com.allevia.compatibility.ui.Cursor;
import com.allevia.compatibility.ui.DateTimePicker;
import com.allevia.compatibility.ui.Edit;
import com.allevia.compatibility.ui.EventHandler;
import com.allevia.compatibility.ui.IPoint;
import com.allevia.compatibility.ui.RadioButton;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.talvaria.smartedit.SmartEdit;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyAdapter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.event.EventListenerList;

/**
 * @brief Class of DSGrid.
 *
 * This is the main class which mimic DS grid behaviour. It extends from CControl.
 * In this class it defines the class used to show the grid.
 */
public class DsGrid extends CControl {
    private boolean m_AllowRowSelection ;
    private boolean m_AllowRowsSelection ;
    private EventListenerList m_AllowRow = new EventListenerList();
    private EventListenerList m_CellDoubleClicked = new EventListenerList();
    private EventListenerList m_DeletePressed = new EventListenerList();
    private EventListenerList m_RowDoubleClicked = new EventListenerList();
    private String m_booleanTrueText;
    private EventListenerList m_CellChanged = new EventListenerList();
    private EventListenerList m_CellSelected = new EventListenerList();
    private EventListenerList m_ColumnSelected = new EventListenerList();
    private Font m_GridTextFont  ;
    private EventListenerList m_PaintCell = new EventListenerList();
    private int m_RowHeight;
    private Font m_RowSelectFont;
    private EventListenerList m_RowSelected = new EventListenerList();
    private EventListenerList m_RowsSelected = new EventListenerList();
    private EventListenerList m_TotalRows = new EventListenerList();
    private String m_boundClassType = "";
    private boolean m_updating;
    private int m_OldRowClicked     ;
    private int m_NewRowClicked     ;
    private int m_OldCellClicked    ;
    private int m_NewCellClicked ;
    private Vector m_Cols ;
    private Vector m_Rows ;
    private double  m_vScrollFactor;
    private ControlEventHandler m_changedHandler;
    private boolean m_internalChange;
    private boolean m_sorting ;
    private KeyAdapter m_keyEventHandler;
    private CControl m_controlWithFocus ;
    private boolean m_isCtrlDown = false;
    private boolean m_isShiftDown = false;
    private int m_middleClicked = -1;

    private JPanel m_this = new JGrid();
    private JPanel m_panelGrid= new GridPanel();
    private JPanel m_panelHeaderGrid= new HeaderGridPanel();
    private JScrollBar m_vScrollBar = new JScrollBar( JScrollBar.VERTICAL );

    /**
     * @brief Class to put a cell image on the system clipboard
     */
    public class ImageTransferable implements Transferable {

        Image image;
        ImageTransferable( ImageIcon in_icon )
        {
            try {
                image = in_icon.getImage();
            }
            catch (Exception e ) {
                EventLog.logException(e, this, "ImageTransferable()");
            }
        }

        @Override
        public boolean isDataFlavorSupported( DataFlavor flavor )
        {
            // Only the image flavor is supported. Any other requested flavor raises
            // UnsupportedFlavorException.
            return DataFlavor.imageFlavor == flavor;
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] { DataFlavor.imageFlavor };
        }

        @Override
        public Object getTransferData( DataFlavor flavor ) throws UnsupportedFlavorException, IOException {
            if ( !isDataFlavorSupported( flavor ) )
                throw new UnsupportedFlavorException( flavor );
            return image;
        }
    }

    /**
     * @brief Attach script to row selected
     */
    public void setRowSelectedScript( String in_script )
    {
        put("rowSelected", in_script );
    }

    /**
     * @brief Return script attached to rows selected
     */
    public String getRowsSelectedScript()
    {
        return retrieve("rowsSelected");
    }

    /**
     * @brief Attach script to rows selected
     */
    public void setRowsSelectedScript( String in_script )
    {
        put("rowsSelected", in_script );
    }


    /**
     * @brief Method to listen to modification on class associated to a cell
     *
     * Method used to add listeners for Combobox, checkbox, radiobutton, date picker and edit box
     */
    private void addChangedHandler( CControl in_control )
    {
        if( in_control instanceof ComboBox )
        {
            ((ComboBox)in_control).addEventListener(m_changedHandler);
        }
        else if( in_control instanceof CheckBox )
        {
            ((CheckBox)in_control).addEventListener(m_changedHandler);
        }
        else if( in_control instanceof RadioButton )
        {
            ((RadioButton)in_control).addEventListener(m_changedHandler);
        }
        else if( in_control instanceof DateTimePicker )
        {
            ((DateTimePicker)in_control).addEventListener(m_changedHandler);
        }
        else if( in_control instanceof Edit )
        {
            ((Edit)in_control).addEventListener(m_changedHandler);
        }
    }

    /**
     * @brief Add item based on boundclass
     *
     * Method to add row of grid with the boundClass type
     */
    public boolean addItem( Object in_object )
    {
        // Items are accepted only when a bound class is set and the object's class name matches it
        // exactly, so subclasses are rejected. Null is rejected.
        if (m_boundClassType.equals(""))
        {
            return false;
        }

        if (in_object == null)
        {
            return false;
        }

        if (!m_boundClassType.equals(in_object.getClass().getName()))
        {
            return false;
        }

        // get current number of rows
        int iRowCount = getNumberOfRows();

        // set one more row
        setNumberOfRows(iRowCount + 1);

        // add item to the new created row
        setRowObject(iRowCount, in_object);

        // resize column based on data been inputted
        resizeColumnsToFit();

        return true;
    }

    /**
     * @brief Method to add OnAllowrow
     */
    public void addOnAllowRow(GridEventHandler handler) { m_AllowRow.add(GridEventHandler.class, handler); }
    /**
     * @brief Method to add OnCellChanged
     */
    public void addOnCellChanged(CellEventHandler handler) {
        m_CellChanged.add(CellEventHandler.class, handler);
    }
    /**
     * @brief Method to add ONCellDoubleClicked
     */
    public void addOnCellDoubleClicked(CellEventHandler handler) { m_CellDoubleClicked.add(CellEventHandler.class, handler); }
    /**
     * @brief Method to add ONCellSelected
     */
    public void addOnCellSelected(CellEventHandler handler) {
        m_CellSelected.add(CellEventHandler.class, handler);
    }
    /**
     * @brief Method to add ONColumnSelected
     */
    public void addOnColumnSelected(ColumnEventHandler handler) { m_ColumnSelected.add(ColumnEventHandler.class, handler); }
    /**
     * @brief Method to add OnDeletePressed
     */
    public void addOnDeletePressed(EventHandler handler) { m_DeletePressed.add(EventHandler.class, handler); }
    /**
     * @brief Method to add ONPaintCell
     */
    public void addOnPaintCell(GridEventHandler handler) {
        m_PaintCell.add(GridEventHandler.class, handler);
    }
    /**
     * @brief Method to add ONRowDoubleClicked
     */
    public void addOnRowDoubleClicked(RowEventHandler handler) { m_RowDoubleClicked.add(RowEventHandler.class, handler); }
    /**
     * @brief Method to add ONRowSelected
     */
    public void addOnRowSelected(RowEventHandler handler) {
        m_RowSelected.add(RowEventHandler.class, handler);
    }
    /**
     * @brief Method to add ONRowsSelected
     */
    public void addOnRowsSelected(RowEventHandler handler) {
        m_RowsSelected.add(RowEventHandler.class, handler);
    }
    /**
     * @brief Method to add ONTotalRows
     */
    public void addOnTotalRows(RowEventHandler handler) {
        m_TotalRows.add(RowEventHandler.class, handler);
    }

    /**
     * @brief Method to test if row is allowed to be modified
     */
    protected boolean allowRow(int in_row )
    {
        // Row -1 means no row and is always allowed without asking the handlers.
        if (in_row == -1)
            return true;

        // create data grid event
        GridEvent event = new GridEvent( this, in_row );

        // run OnAllowRow if defined
        onAllowRow(event);

        // get if the grid allow row or not
        return event.getAllow();
    }

    /**
     * @brief Mark the grid as being updated.
     */
    public void beginUpdate()
    {
        m_updating = true;
    }

    /**
     * @brief Return column from row/cell index
     */
    protected int calCol( int in_nCell ) {
        // A cell index is row-major: index = row * columnCount + column. With 4 columns, cell 9 is
        // column 9 % 4 = 1; -1 or an empty column list gives -1.
        if (in_nCell != -1 && m_Cols.size() != 0)
            return in_nCell % m_Cols.size();
        else
            return -1;
    }

    /**
     * @brief Return X position based on column
     */
    protected int calColX(int column) {
        int rtn = 0;

        int numCol = getNumberOfColumns();
        // Columns past the end are clamped to the last column. Hidden or null columns add no
        // width, so a column's X is the sum of the visible widths to its left.
        column = Math.min(numCol - 1, column);

        for(int i = 0; i < column; i++)
        {
            Column c =getColumn(i);
            if (c != null)
                if (c.getVisible())
                    rtn += c.getWidth();
        }
        return rtn;
    }

    /**
     * @brief Return grid height based on number of rows and their height
     */
    protected int calGridHeight()
    {
        int rtn = 0;
        for (int i = 0; i < getNumberOfRows(); i++)
        {
            rtn += getRowHeight(i);
        }
        return rtn;
    }

    /**
     * @brief Return grid width based on column width
     */
    protected int calGridWidth()
    {
        int rtn = 0;
        for (int i = 0; i < getNumberOfColumns(); i++)
        {
            Column col = getColumn(i);
            if (col != null)
                if (col.getVisible())
                    rtn += col.getWidth();
        }
        return rtn;
    }

    /**
     * @brief Return row from row/cell index
     */
    protected int calRow( int in_nCell ) {
        // Row half of the row-major cell index: with 4 columns, cell 9 is row 9 / 4 = 2. Returns
        // -1 for no cell or when there are no columns, which also avoids a division by zero.
        if (in_nCell != -1 && m_Cols.size() != 0)
            return in_nCell / m_Cols.size();
        else
            return -1;
    }

    /**
     * @brief Return Y position based on row
     */
    protected int calRowY( int in_nRow )
    {
        // Out-of-range rows are clamped into [0, rowCount - 1], so a row past the end returns the
        // top of the last row. With no rows it clamps to 0 and returns 0.
        if (in_nRow >= getNumberOfRows())
            in_nRow = getNumberOfRows() - 1;
        if (in_nRow < 0 )
            in_nRow = 0;

        int rtn = 0;

        for (int i = 0; i < in_nRow; i++)
        {
            rtn += getRowHeight(i);
        }
        return rtn;
    }
    /**
     * @brief Return Y position on screen based on row
     */
    private int calRowTop( int in_nRow )
    {
        // Converts the content offset into a panel offset by subtracting the scrolled distance.
        // The scroll bar value is scaled by m_vScrollFactor, and no scrolling is applied while the
        // bar is hidden.
        return calRowY( in_nRow ) -( m_vScrollBar.isVisible()?(int)(m_vScrollFactor * m_vScrollBar.getValue()) : 0);
    }

    /**
     * @brief Adjust row height based on text font size
     */
    protected void calRowHeight() {
        int hCaption = 0;
        int hSelection = 0;
        int newHeight = 0;
        Graphics grap = m_this.getGraphics();
        if (grap != null) {
            hCaption = grap.getFontMetrics(m_GridTextFont).getHeight();
            hSelection = grap.getFontMetrics(m_RowSelectFont).getHeight();

            // The row height fits the taller of the grid text font and the row-selection font plus
            // 4 pixels of padding. It only ever grows, so a smaller font leaves the larger height
            // in place. Nothing is computed until the panel has a Graphics.
            newHeight = 4 + Math.max(hCaption, hSelection);

            if (newHeight > m_RowHeight) {
                m_RowHeight = newHeight;
                setGridHeight();
            }
        }
    }

    /**
     * @brief Called when a cell for which there is a combo box is selected from the pop up list, or user has changed the text for a text cell
     */
    protected void cellChanged(int in_rowIndex, int in_colIndex, String in_oldValue, String in_newValue) {
        // no event when the value did not change
        if ((in_oldValue == null && in_newValue == null) || (in_oldValue != null && in_newValue != null && in_oldValue.equals(in_newValue))) {
            return;
        }

        CellEvent event = new CellEvent(this, in_rowIndex, in_colIndex, in_oldValue, in_newValue);
        // The current updating flag is saved and cleared so that change listeners run even during
        // a batch update, then restored afterwards so a nested cellChanged does not end the
        // caller's update.
        boolean saved = updating;
        updating = false;
        onCellChanged(event);
        updating = saved;

    }

    /**
     * @brief Return gridcell based on row and column
     */
    protected int cellIndex( int in_nRow, int in_nCol ) {
        int nRtn;

        // Any negative row or column yields -1, the "no cell" value that calRow and calCol pass
        // through. Example with 4 columns: row 2, column 1 gives 2 * 4 + 1 = 9.
        if ( in_nRow >= 0 && in_nCol >= 0 )
            nRtn = in_nRow * m_Cols.size() + in_nCol;
        else
            nRtn = -1;

        return nRtn;
    }

    /**
     * @brief Delegate called when cell need to change selection
     */
    protected void cellSelected(int in_oldRow, int in_oldCol, int in_newRow, int in_newColum)
    {
        if (in_oldRow == in_newRow && in_oldCol == in_newColum)
            return;

        // store the value of the previously selected cell's control back into the cell
        CControl cntr = getCellControl(in_oldRow, in_oldCol);
        // The old cell's editor value is written back to the cell before the new cell is shown.
        // This is skipped while sorting, because the old indexes may then refer to a different
        // row.
        if (cntr != null && !m_sorting) {

            // do hide the cell
            cntr.setVisible(false);

            // DateTimePicker and SmartEdit keep typed values (Time or raw Object). Every other
            // control goes through text, with the cell's current text as the default.
            if (cntr instanceof DateTimePicker) {
                Time oldTime = ((DateTimePicker) cntr).getValue();
                setCellTime(in_oldRow, in_oldCol, oldTime);
                assignValueOnCellChanged(in_oldRow, in_oldCol, oldTime);
            } else if (cntr instanceof SmartEdit) {
                Object rawValue = ((SmartEdit) cntr).getValue();
                getCell(in_oldRow, in_oldCol).setValue(rawValue);
                assignValueOnCellChanged(in_oldRow, in_oldCol, rawValue);
            } else {
                Cell cell = getCell(in_oldRow, in_oldCol);
                String defText = null;

                if (cell != null) {
                    defText = cell.getCellText();
                }
                String textStr = controlGetText(cntr, defText);
                setCellText(in_oldRow, in_oldCol, textStr);
                assignValueOnCellChanged(in_oldRow, in_oldCol, textStr);
            }
        }

        // The new cell's control is loaded from the cell value before it becomes visible and takes
        // focus. Without a control, focus moves to the header panel so that key events still reach
        // the grid.
        cntr = getCellControl(in_newRow, in_newColum);

        if (cntr != null) {
            Cell cell = getCell(in_newRow, in_newColum);
            if (cntr instanceof DateTimePicker) {
                Time dateTime = getCellTimeInternal(in_newRow, in_newColum);
                ((DateTimePicker) cntr).setValue(dateTime);
            } else if (cntr instanceof SmartEdit) {
                Object rawValue = cell.getValue();
                setSmartEditValue(getColumn(in_newColum), (SmartEdit) cntr, rawValue);
            } else {
                String txt = getCellTextInternal(in_newRow, in_newColum);
                controlSetText(cntr, txt);
            }
            cntr.setVisible(true);

            // The SmartEdit label visibility is assigned to itself after the control is shown,
            // which reapplies the label state once the control is visible.
            if (cntr instanceof SmartEdit) {
                ((SmartEdit) cntr).setLabelVisible(((SmartEdit) cntr).getLabelVisible());
            }

            cntr.focus();
            m_controlWithFocus = cntr;

        } else {
            m_panelHeaderGrid.requestFocus();
            m_controlWithFocus = null;
        }

        // run only when a cell is selected
        boolean testRun= ((in_newRow != -1) & (in_newColum != -1));
        if (testRun)
        {
            // fire event oncellselected
            onCellSelected( new CellEvent( this, in_oldRow, in_oldCol, in_newRow, in_newColum ) );
        }
    }

    /**
     * @brief Delegate when row need to be changed
     */
    protected void changeRow(int row, boolean shouldRun) {
        // When row selection is disabled, the click is ignored entirely and the old and new row
        // tracking is not updated.
        if (!m_AllowRowSelection) {
            return;
        }
        m_OldRowClicked = m_NewRowClicked;
        m_NewRowClicked = row;

        if (shouldRun) {
            // Ctrl or Shift adds to a multi-selection only when multi-row selection is allowed.
            // Otherwise a single row is selected and all others are cleared, and the shift anchor
            // m_middleClicked is reset.
            if (m_AllowRowsSelection && (m_isCtrlDown || m_isShiftDown)) {
                rowsSelected();
            } else {
                m_middleClicked = -1;
                for (int i = 0; i < getNumberOfRows(); i++) {
                    Row r = getRow(i);
                    if (r != null) {
                        if (i == m_NewRowClicked) {
                            r.setSelected(true);
                        } else {
                            r.setSelected(false);
                        }
                    }
                }
                rowSelected(m_OldRowClicked, m_NewRowClicked);
            }
            showRow(m_NewRowClicked);
        }
    }

    /**
     * @brief Method to select several rows
     */
    protected void rowsSelected() {

        Row aRow = getRow(m_NewRowClicked);

        // getRow is dereferenced directly here, so m_NewRowClicked must be a valid row index.
        if (m_isCtrlDown) {
            aRow.setSelected(!aRow.isSelected());
        } else if (m_isShiftDown) {
            int iStart = -1;
            int iStop = -1;

            // m_middleClicked is the shift anchor, set on the first shift-click to the previously
            // clicked row. Later shift-clicks select from that anchor to the new row, whichever is
            // lower. Example: anchor 3, click 7 selects 3 to 7; click 1 selects 1 to 3.
            if (m_NewRowClicked > m_OldRowClicked) {
                if (m_middleClicked != -1) {
                    iStart = m_middleClicked < m_NewRowClicked ? m_middleClicked : m_NewRowClicked;
                    iStop = m_middleClicked < m_NewRowClicked ? m_NewRowClicked : m_middleClicked;
                } else {
                    iStart = m_OldRowClicked;
                    iStop = m_NewRowClicked;
                    m_middleClicked = m_OldRowClicked;
                }
            } else {
                if (m_middleClicked != -1) {
                    iStart = m_middleClicked < m_NewRowClicked ? m_middleClicked : m_NewRowClicked;
                    iStop = m_middleClicked < m_NewRowClicked ? m_NewRowClicked : m_middleClicked;
                } else {
                    iStart = m_NewRowClicked;
                    iStop = m_OldRowClicked;
                    m_middleClicked = m_OldRowClicked;
                }
            }

            for (int i = iStart; i <= iStop; i++) {
                Row row = getRow(i);
                if (row != null) {
                    row.setSelected(true);
                }
            }
            // Rows outside the shift range are deselected, so the shift range replaces any earlier
            // selection.
            for (int i = 0; i < iStart; i++) {
                Row row = getRow(i);
                if (row != null) {
                    row.setSelected(false);
                }
            }
            for (int i = iStop + 1; i < getNumberOfRows(); i++) {
                Row row = getRow(i);
                if (row != null) {
                    row.setSelected(false);
                }
            }
        }

        // The event depends on the resulting count. No rows fires nothing, one row fires the
        // single-row event, and two or more fire the multi-row event.
        int nbRows = getSelectedRowCount();

        if (nbRows == 0) {
            return;
        }
        else if (nbRows == 1) {
            rowSelected(m_OldRowClicked, m_NewRowClicked);
        }
        else if (nbRows > 1) {
            rowsSelected(m_OldRowClicked, m_NewRowClicked);
        }
    }

    /**
     * @brief Method to test if X and Y are inside the visible Rectangle
     */
    protected boolean checkXY(int x, int y, int width, int height) {
        boolean rtn = false;
        // The checks are strict, so a rectangle touching any edge of the grid panel counts as not
        // visible.
        if ((x + width) < m_panelGrid.getWidth() && x > 0 && (y + height) < m_panelGrid.getHeight() && y > 0) {
            rtn = true;
        }

        return rtn;
    }
    /**
     * @brief Remove all information from grid
     */
    public void clearGrid() {
        // The rows are locked while cell objects are cleared and their editor controls are hidden.
        // The key and change listeners are removed so that later edits no longer reach this grid.
        synchronized (m_Rows) {
            for (int i = 0; i < getNumberOfRows(); i++) {
                Row row = (Row) m_Rows.elementAt(i);
                for (int j = 0; j < getNumberOfColumns(); j++) {
                    Cell cell = row.getCell(j);
                    if (cell != null) {
                        cell.setObject(null);
                        CControl cntr = cell.getCellControl();
                        if (cntr != null) {
                            cntr.setVisible(false);
                            cntr.removeKeyListener(m_keyEventHandler);
                            removeChangedHandler(cntr);
                        }
                    }
                }
                row.clearCells();
                row.setRowObject(null);
            }
        }
        synchronized (m_Cols) {
            for (int i = 0; i < getNumberOfColumns(); i++) {
                Column col = (Column) m_Cols.elementAt(i);
                if (col != null) {
                    CControl cntr = col.getControl();
                    if (cntr != null) {
                        cntr.setVisible(false);
                    }
                }
            }
        }
        // The selection tracking goes back to -1, the "none" value checked by controlChanged and
        // the index helpers.
        m_OldRowClicked = -1;
        m_NewRowClicked = -1;
        m_OldCellClicked = -1;
        m_NewCellClicked = -1;
        clearAllSelections();
        refresh();
    }


    /**
     * @brief Delegate called when control used to display value based on rows and column has changed
     */
    private void controlChanged(Object source, Object action) {
        // if no cell selected
        if (m_NewCellClicked == -1)
        {
            return;
        }

        // ignore changes made by controlSetText
        if (m_internalChange)
        {
            return;
        }

        // get row and column for the cells
        int row = calRow(m_NewCellClicked);
        int column = calCol(m_NewCellClicked);

        // get the current cell values
        String oldText = getCell(m_NewCellClicked).getCellText();
        CControl cntr = getCellControl(row, column);
        // Only events from the selected cell's own control are written back. An event from a stale
        // or other control is dropped.
        if (cntr == source) {
            if (cntr instanceof DateTimePicker) {
                // get the new time value
                Time newTime = ((DateTimePicker) cntr).getValue();
                setCellTime(row, column, newTime);
                oldText = newTime == null ? null : newTime.toString();
            } else {
                String newText = controlGetText(cntr, oldText);
                setCellText(row, column, newText);
            }
        }
    }

    /**
     * @brief return text based on control
     */
    protected String controlGetText(CControl in_control, String in_currentText) {
        String rtn = null;

        if (in_control instanceof ComboBox) {
            ComboBox combo = ((ComboBox) in_control);
            // ComboBox style 2 reads only the selected item. Style 1 also accepts typed text when
            // nothing is selected.
            if (combo.getStyle() == 2) {
                Object selection = combo.getSelectedItem();
                if (selection instanceof String) {
                    rtn = (String) selection;
                } else if (selection != null) {
                    rtn = selection.toString();
                }
            } else if (combo.getStyle() == 1) {
                if( combo.getSelectedIndex() == -1 ) {
                    rtn = combo.getText();
                }
                else {
                    Object item = combo.getSelectedItem();
                    if (item instanceof String)
                        rtn = (String) item;
                    else if (item != null)
                        rtn = item.toString();

                    // An empty string becomes null when the cell was previously null, so an
                    // untouched empty cell stays null rather than becoming "".
                    if (in_currentText == null && rtn != null && rtn.length() == 0) {
                        rtn = null;
                    }
                }
            }
        } else if (in_control instanceof CheckBox) {
            boolean logicalValue = ((CheckBox) in_control).getChecked();
            rtn = getBooleanText(logicalValue);
        } else if (in_control instanceof RadioButton) {
            boolean logicalValue = ((RadioButton) in_control).getChecked();
            rtn = getBooleanText(logicalValue);
        } else if (in_control != null) {
            rtn = in_control.getText();
            if (in_currentText == null && rtn != null && rtn.length() == 0) {
                rtn = null;
            }
        }
        return rtn;
    }

    /**
     * @brief Set text value of control based on control type
     */
    protected void controlSetText(CControl in_control, String in_text) {
        // m_internalChange suppresses controlChanged while values are set programmatically. Null
        // text is treated as "".
        m_internalChange = true;
        String textStr = in_text;
        if (textStr == null) {
            textStr = "";
        }

        if (in_control instanceof ComboBox) {
            ComboBox combo = (ComboBox) in_control;
            if (combo.getStyle() == 2) {
                combo.setSelectedItem(textStr);
            } else if(combo.getStyle() == 1){
                // In style 1, text that matches no item clears the selection and is shown as free
                // text.
                if( combo.setSelectedItem(textStr) == -1 ) {
                    combo.setSelectedIndex( -1 );
                    combo.setText(textStr);
                }
            }
        }
        else if (in_control instanceof CheckBox) {
            // Check state comes from a case-insensitive match against m_booleanTrueText, so any
            // other text means unchecked.
            boolean value = textStr.equalsIgnoreCase(m_booleanTrueText);
            ((CheckBox) in_control).setChecked(value);
        } else if (in_control instanceof RadioButton) {
            boolean value = textStr.equalsIgnoreCase(m_booleanTrueText);
            ((RadioButton) in_control).setChecked(value);
        } else if (in_control instanceof DateTimePicker) {
            DateTimePicker dtp = ((DateTimePicker) in_control);
            try {
                // Text that cannot be parsed, or an empty string, leaves the picker with no value
                // instead of throwing.
                dtp.setValue(textStr.length() > 0 ? new Time(textStr) : null);
            } catch (Exception e) {
                dtp.setValue(null);
            }
        } else {
            in_control.setText(textStr);
        }
        m_internalChange = false;
    }

    /**
     * @brief Copy selected cell in clipboard
     */
    public void copy() {

        // Clipboard copy is not available when isWeb() is true.
        if (isWeb()) {
            return;
        }
        IPoint selectedCell = getSelectedCell();
        copy(selectedCell.x, selectedCell.y);
    }

    /**
     * \brief Copy cell image of grid into clipboard
     * \param in_row, int representing row
     * \param in_col, int representing column
     */
    protected void copy(int in_row, int in_col) {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

        ImageIcon theImage = getCellImage(in_row, in_col);
        boolean isImage = theImage != null;

        // if there is a control, it is not an image object
        CControl cntr = getCellControl(in_row, in_col);
        // Only a plain image cell can be copied. A cell that has an editor control is skipped even
        // if it has an image.
        if (cntr != null) {
            isImage = false;
        }

        if (!isImage) {
            return;
        }


        try {

            m_panelGrid.setCursor(Cursor.WAIT);

            ImageTransferable transferable = new ImageTransferable(theImage);

            clipboard.setContents(transferable, null);
        } catch (Exception e) {
            EventLog.logException(e, this, "copy(" + in_row + "," + in_col + ")");
        } finally {
            m_panelGrid.setCursor(null);
        }

    }

    /**
     * \brief Cut selected cell in clipboard
     */
    public void cut() {
        if (isWeb()) {
            return;
        }
        IPoint selectedCell = getSelectedCell();
        cut(selectedCell.x, selectedCell.y);
    }
    /**
     * \brief Cut cell image of grid into clipboard
     * \param in_row, int representing row
     * \param in_col, int representing column
     */
    protected void cut(int in_row, int in_col) {

        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

        ImageIcon theImage = getCellImage(in_row, in_col);
        boolean isImage = theImage != null;

        // if there is a control, it is not an image object
        CControl cntr = getCellControl(in_row, in_col);
        if (cntr != null) {
            isImage = false;
        }

        if (!isImage) {
            return;
        }


        try {

            m_panelGrid.setCursor(Cursor.WAIT);

            ImageTransferable transferable = new ImageTransferable(theImage);

            clipboard.setContents(transferable, null);
            // The image is cleared only after setContents succeeds. If an exception occurs, the
            // cell is left unchanged.
            setCellImage(in_row, in_col, null);
            refresh();
        } catch (Exception e) {
            EventLog.logException(e, this, "cut(" + in_row + "," + in_col + ")");
        } finally {
            m_panelGrid.setCursor(null);
        }
    }
}
