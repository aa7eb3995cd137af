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
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.ImageHolder;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.event.EventListenerList;

public class DsGrid extends CControl {
    private JPanel m_panelMain = new JPanel();
    private JPanel m_panelGrid = new GridPanel();
    private JPanel m_panelHeader = new HeaderPanel();
    private JScrollBar m_vScrollBar = new JScrollBar(JScrollBar.VERTICAL);
    private JPanel m_hScrollBarPanel = new JPanel();

    private boolean m_allowSizing;

    private boolean m_ColumnAutoSort;
    private int m_HeaderHeight;
    private boolean m_PasteSpecial;
    private boolean m_ShowHeader;
    private boolean m_AllowCellSelection;
    private boolean m_AllowRowSelection;
    private boolean m_AllowRowsSelection;
    private ImageIcon m_BackgroundImage;
    private ImageHolder backgroundImageHolder;
    private Color m_AlternateColor = new Color(242, 242, 242);
    private boolean m_AlternateRowBackground = false;
    private String m_booleanTrueText;
    private String m_booleanFalseText;
    private boolean m_sorting;

    private EventListenerList m_AllowRow = new EventListenerList();
    private EventListenerList m_CellChanged = new EventListenerList();
    private EventListenerList m_CellDoubleClicked = new EventListenerList();
    private EventListenerList m_CellSelected = new EventListenerList();
    private EventListenerList m_ColumnSelected = new EventListenerList();
    private EventListenerList m_DeletePressed = new EventListenerList();
    private EventListenerList m_PaintCell = new EventListenerList();
    private EventListenerList m_RowDoubleClicked = new EventListenerList();
    private EventListenerList m_RowSelected = new EventListenerList();
    private EventListenerList m_RowsSelected = new EventListenerList();
    private EventListenerList m_TotalRows = new EventListenerList();

    private boolean m_SendingEvent;
    private boolean m_updating;

    private Vector m_Rows;

    private int m_OldRowClicked;
    private int m_NewRowClicked;
    private int m_OldCellClicked;
    private int m_NewCellClicked;
    private int m_CompCell;

    private ControlEventHandler m_changedHandler;

    private int m_Repaint;

    private static String m_exepath = null;



    /**
     * Records the move and fires the selection event without opening an editor; a newcell of -1
     * means the selection is cleared, so there is nothing to scroll into view.
     */
    private void moveCellForNonEditCell(int oldcell, int newcell)
    {
        m_OldCellClicked = oldcell;
        m_NewCellClicked = newcell;

        cellSelected(calRow(oldcell), calCol(oldcell), calRow(newcell), calCol(newcell));

        if (newcell != -1)
        {
            showRow(calRow(newcell));
            showColumn(calCol(newcell));
        }
    }



    protected void onAllowRow(GridEvent e)
    {
        // m_SendingEvent is shared by all guarded events, so while one listener list runs, any
        // guarded event it triggers (of any kind) is dropped rather than delivered re-entrantly.
        if (!m_SendingEvent)
        {
            m_SendingEvent = true;
            invoke(m_AllowRow, e);
            m_SendingEvent = false;
        }
    }

    protected void onCellChanged(CellEvent e)
    {
        // Edits made while m_updating is set are programmatic and do not reach cell-changed
        // listeners.
        if (!m_SendingEvent && !m_updating)
        {
            m_SendingEvent = true;
            invoke(m_CellChanged, e);
            m_SendingEvent = false;
        }
    }

    /**
     * Double-click and delete events are not guarded, so they fire even while another event is
     * being delivered.
     */
    protected void onCellDoubleClicked(CellEvent e)
    {
        invoke(m_CellDoubleClicked, e);
    }

    protected void onCellSelected(CellEvent e)
    {
        // Selection events raised as a side effect of sorting are suppressed so listeners only see
        // user-driven selection.
        if (!m_SendingEvent && !m_sorting)
        {
            m_SendingEvent = true;
            invoke(m_CellSelected, e);
            m_SendingEvent = false;
        }
    }

    protected void onColumnSelected(ColumnEvent e)
    {
        // Sorting runs before listeners are notified and is not blocked by m_SendingEvent, so
        // listeners always see the already re-sorted grid. Each header click flips the column's
        // sort direction.
        if (m_ColumnAutoSort)
        {
            int column = e.getColumn();
            Column col = getColumn(column);
            // Columns that disallow sorting still fire the column-selected event below.
            if (col.getAllowColumnSort())
                sort(column, col.getSortType(), col.toggleSortDirection());
        }

        if (!m_SendingEvent)
        {
            m_SendingEvent = true;
            invoke(m_ColumnSelected, e);
            m_SendingEvent = false;
        }
    }

    protected void onDeletePressed(EventObject e)
    {
        invoke(m_DeletePressed, e);
    }

    protected void onPaintCell(GridEvent e)
    {
        if (!m_SendingEvent)
        {
            m_SendingEvent = true;
            invoke(m_PaintCell, e);
            m_SendingEvent = false;
        }
    }

    protected void onRowDoubleClicked(RowEvent e)
    {
        invoke(m_RowDoubleClicked, e);
    }

    protected void onRowSelected(RowEvent e)
    {
        if (!m_SendingEvent && !m_sorting)
        {
            m_SendingEvent = true;
            invoke(m_RowSelected, e);
            m_SendingEvent = false;
        }
    }

    protected void onRowsSelected(RowEvent e)
    {
        if (!m_SendingEvent && !m_sorting)
        {
            m_SendingEvent = true;
            invoke(m_RowsSelected, e);
            m_SendingEvent = false;
        }
    }

    protected void onTotalRows(RowEvent e)
    {
        if (!m_SendingEvent)
        {
            m_SendingEvent = true;
            invoke(m_TotalRows, e);
            m_SendingEvent = false;
        }
    }

    /**
     * Listeners may replace the text through the event; the returned content is what gets drawn,
     * which may differ from value.
     */
    protected String paintCell(int row, int col, String value)
    {
        GridEvent e = new GridEvent(this, row, col, value);

        onPaintCell(e);

        return e.getContent();
    }

    public void paste()
    {
        // Clipboard paste is not done for web-hosted grids.
        if (isWeb())
            return;
        IPoint p = this.getSelectedCell();
        paste(p.x, p.y, 2);
    }

    /**
     * Invoke the BitmapConverter.exe program.
     */
    private void doSpecialPaste()
    {
        String title = "Image Paste Error";
        String extra = "  Please contact your supervisor for assistance.";

        // The path is static, so the search runs once per JVM and the result is shared by every
        // grid; later calls reuse it without checking that the file still exists.
        if (m_exepath == null)
        {
            // Extension directories are searched before the native library path, and the first
            // match wins.
            String path = System.getProperty("java.ext.dirs") + File.pathSeparator + System.getProperty("java.library.path");
            String[] paths = path.split(File.pathSeparator);
            for (int i = 0; i < paths.length; i++)
            {
                String fullname;
                // Avoids a doubled separator when a path entry already ends in one.
                if (paths[i].endsWith(File.separator) || paths[i].endsWith("\\") || paths[i].endsWith("/"))
                    fullname = paths[i] + "BitmapConverter.exe";
                else
                    fullname = paths[i] + File.separator + "BitmapConverter.exe";

                try
                {
                    File file = new File(fullname);
                    if (file.exists())
                    {
                        m_exepath = fullname;
                        break;
                    }
                }
                catch (Throwable t)
                {
                }
            }
        }

        if (m_exepath == null)
        {
            String msg = "Program 'BitmapConverter.exe' not found.";
            EventLog.logException(new Exception(msg), this, "doSpecialPaste()");
            JOptionPane.showMessageDialog(null, msg + extra, title, JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The converter's exit code indexes this table; 0 is success and produces no message.
        String errors[] = new String[] {
                "No error.",
                "Unable to open clipboard.",
                "Unable to obtain a handle to the clipboard data.",
                "Unable to clear the clipboard.",
                "Unable to copy data to the clipboard.",
                "Unable to unlock clipboard.",
                "Unable to close clipboard."
        };

        try
        {
            Runtime rt = Runtime.getRuntime();
            Process proc = rt.exec(m_exepath);
            // Blocks the calling thread, normally the UI thread, until the converter exits.
            int exitVal = proc.waitFor();
            if (exitVal == 0)
                ;
            else if (exitVal < 0 || exitVal > errors.length - 1)
            {
                String msg = "Invalid error code index of " + exitVal;
                EventLog.logException(new Exception(msg), this, "doSpecialPaste()");
                JOptionPane.showMessageDialog(null, msg + extra, title, JOptionPane.ERROR_MESSAGE);
            }
            else
            {
                String msg = errors[exitVal];
                EventLog.logException(new Exception(msg), this, "doSpecialPaste()");
                JOptionPane.showMessageDialog(null, msg + extra, title, JOptionPane.ERROR_MESSAGE);
            }
        }
        catch (Exception e)
        {
            String msg = e.getMessage();
            EventLog.logException(e, this, "doSpecialPaste()");
            JOptionPane.showMessageDialog(null, msg + extra, title, JOptionPane.ERROR_MESSAGE);
        }
    }

    protected void paste(int row, int col, int align)
    {
        // After the special paste has run, the code still falls through and pastes whatever image
        // is then on the clipboard.
        if (getPasteSpecial())
        {
            m_panelGrid.setCursor(Cursor.WAIT);
            doSpecialPaste();
            m_panelGrid.setCursor(null);
        }

        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        Transferable tr = cb.getContents(null);
        // Cells that host an embedded control, empty clipboards and non-image content are left
        // untouched.
        if (getCellControl(row, col) != null || tr == null || !tr.isDataFlavorSupported(DataFlavor.imageFlavor))
            return;

        try
        {
            m_panelGrid.setCursor(Cursor.WAIT);

            Object o = tr.getTransferData(DataFlavor.imageFlavor);
            // Image content of any other type is ignored without an error.
            if (o instanceof Image)
            {
                setCellImage(row, col, new ImageIcon((Image)o), align);
                refresh();
            }
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "paste(" + row + "," + col + "," + align + ")");
        }
        finally
        {
            // The wait cursor is always restored, even when reading the clipboard fails.
            m_panelGrid.setCursor(null);
        }
    }

    protected void pause(int ms)
    {
        try { Thread.sleep(ms); } catch (InterruptedException e) {}
    }

    public void refresh()
    {
        // A non-zero m_Repaint suppresses repainting, so batched updates redraw only once the
        // counter returns to zero.
        if (m_Repaint == 0)
            repaint();
    }

    private void removeChangedHandler(CControl control)
    {
        // Only these control types carry the change listener; any other control is ignored.
        if (control instanceof ComboBox)
            ((ComboBox)control).removeEventListener(m_changedHandler);
        else if (control instanceof CheckBox)
            ((CheckBox)control).removeEventListener(m_changedHandler);
        else if (control instanceof RadioButton)
            ((RadioButton)control).removeEventListener(m_changedHandler);
        else if (control instanceof DateTimePicker)
            ((DateTimePicker)control).removeEventListener(m_changedHandler);
        else if (control instanceof Edit)
            ((Edit)control).removeEventListener(m_changedHandler);
    }

    public void removeOnAllowRow(GridEventHandler handler)
    {
        m_AllowRow.remove(GridEventHandler.class, handler);
    }

    public void removeOnCellChanged(CellEventHandler handler)
    {
        m_CellChanged.remove(CellEventHandler.class, handler);
    }

    public void removeOnCellDoubleClicked(CellEventHandler handler)
    {
        m_CellDoubleClicked.remove(CellEventHandler.class, handler);
    }

    public void removeOnCellSelected(CellEventHandler handler)
    {
        m_CellSelected.remove(CellEventHandler.class, handler);
    }

    public void removeOnColumnSelected(ColumnEventHandler handler)
    {
        m_ColumnSelected.remove(ColumnEventHandler.class, handler);
    }

    public void removeOnDeletePressed(EventHandler handler)
    {
        m_DeletePressed.remove(EventHandler.class, handler);
    }

    public void removeOnPaintCell(GridEventHandler handler)
    {
        m_PaintCell.remove(GridEventHandler.class, handler);
    }

    public void removeOnRowDoubleClicked(RowEventHandler handler)
    {
        m_RowDoubleClicked.remove(RowEventHandler.class, handler);
    }

    public void removeOnRowSelected(RowEventHandler handler)
    {
        m_RowSelected.remove(RowEventHandler.class, handler);
    }

    public void removeOnRowsSelected(RowEventHandler handler)
    {
        m_RowsSelected.remove(RowEventHandler.class, handler);
    }

    public void removeOnTotalRows(RowEventHandler handler)
    {
        m_TotalRows.remove(RowEventHandler.class, handler);
    }

    /**
     * Clear the text of every cell and reset the selection state.
     */
    public void resetGrid()
    {
        // Row and column counts are re-read on each pass; only cell text is cleared, not colors or
        // images.
        for (int row = 0; row < getNumberOfRows(); row++)
            for (int col = 0; col < getNumberOfColumns(); col++)
                setCellText(row, col, null);

        // -1 is the "nothing selected" value for all click-tracking fields.
        m_OldRowClicked = -1;
        m_NewRowClicked = -1;
        m_OldCellClicked = -1;
        m_NewCellClicked = -1;
        m_CompCell = -1;

        clearAllSelections();
        invalidate();
    }

    public void resizeColumnsToFit()
    {
        resizeColumnsToFit(0);
    }

    public void resizeColumnsToFit(int extra)
    {
        // Widths are fitted into the visible width: each column is capped by the space left,
        // columns are equalized when none exceeds an even share, and leftover pixels are spread
        // out.
        int[] colWidths = getIdealColumnWidth(); // Gets ideal widths for all columns.

        int totalWidth = getDisplayWidth(); // Gets current width of grid.
        int avail = totalWidth; // Current amount of available width.
        int maxColWidth = 0; // Contains the actual max column width.

        for (int col = 0; col < colWidths.length; col++)
        {
            colWidths[col] += extra;

            // Once avail reaches 0, later columns are clamped to width 0.
            if (colWidths[col] > avail)
                colWidths[col] = avail;

            if (colWidths[col] > maxColWidth)
                maxColWidth = colWidths[col];

            avail -= colWidths[col];
        }

        int numColumns = colWidths.length;
        if (numColumns > 0) // If there is at least one column.
        {
            // Example: width 300 with ideal widths 50, 60, 70 leaves avail 120; the widest (70) is
            // within the goal of 100, so all become 100 and avail drops to 0.
            int colWidthGoal = totalWidth / numColumns;
            if (maxColWidth <= colWidthGoal) // If no single column is wider than the even width for the total number of columns.
            {
                // Set all columns to an even width of totalWidth / numColumns.
                for (int col = 0; col < colWidths.length; col++)
                {
                    // Subtracts the extra each column gains from the even width, keeping avail
                    // equal to the space still unused.
                    avail -= colWidthGoal - colWidths[col];
                    colWidths[col] = colWidthGoal;
                }
            }

            // Example: width 300 with ideal widths 150, 60, 40 leaves avail 50; 150 exceeds 100,
            // so no equalizing, and 50 / 3 = 16 remainder 2 gives 167, 77, 56, summing to 300.
            if (avail > 0)
            {
                // Disperse remaining available width evenly (+/- 1px) among all columns.
                int addColWidth = avail / numColumns;
                int remWidth = avail % numColumns;
                for (int col = 0; col < colWidths.length; col++)
                {
                    colWidths[col] += addColWidth + (col < remWidth ? 1 : 0);
                }
            }
        }

        setColumnWidth(colWidths); // Applies the computed widths to the columns.
    }

    protected void resized()
    {
        Dimension d = m_panelMain.getSize();
        // The header sits above the grid area, so its height is not available to rows.
        d.height -= m_ShowHeader ? m_HeaderHeight : 0;
        int minWidth = calGridWidth();
        int minHeight = calGridHeight();
        boolean hasVScroll = false;
        boolean hasHScroll = false;

        if (d.width < minWidth && d.height < minHeight)
        {
            hasVScroll = true;
            hasHScroll = true;
        }
        else if (d.width < minWidth)
        {
            hasHScroll = true;
            // A horizontal bar takes height, so a vertical bar is also needed unless the spare
            // height covers it. Example: 20 spare pixels with a 16-pixel bar needs none; 10 spare
            // pixels needs one.
            hasVScroll = d.height - minHeight < m_hScrollBarPanel.getHeight();
        }
        else if (d.height < minHeight)
        {
            hasVScroll = true;
            // Likewise a vertical bar takes width, which may force a horizontal bar too.
            hasHScroll = d.width - minWidth < m_vScrollBar.getWidth();
        }

        int v = hasVScroll ? m_vScrollBar.getWidth() : 0;
        int h = hasHScroll ? m_hScrollBarPanel.getHeight() : 0;

        // The grid panel fills the space left by the scroll bars but never shrinks below the size
        // its content needs.
        int w = minWidth < d.width - v ? d.width - v : minWidth;
        int hh = minHeight < d.height - h ? d.height - h : minHeight;

        m_panelGrid.setSize(w, hh);
        // Header width follows the grid width so columns stay aligned when scrolled horizontally.
        m_panelHeader.setSize(w, m_HeaderHeight);
        updateScrollBars(hasVScroll, hasHScroll);
        refresh();
    }

    protected void rowSelected(int row, int col)
    {
        onRowSelected(new RowEvent(this, row, col));
    }

    protected void rowsSelected(int start, int end)
    {
        onRowsSelected(new RowEvent(this, start, end));
    }

    public void setPasteSpecial(boolean value)
    {
        boolean oldValue = getPasteSpecial();
        m_PasteSpecial = value;
        firePropertyChange("pasteSpecial", oldValue, value);
    }

    public void setAllowCellSelection(boolean value)
    {
        boolean oldValue = getAllowCellSelection();
        m_AllowCellSelection = value;

        // Cell selection and multi-row selection are exclusive; turning cell selection on turns
        // multi-row selection off.
        if (m_AllowCellSelection)
            this.m_AllowRowsSelection = false;

        // Turning cell selection off clears the current cell.
        if (!m_AllowCellSelection && m_NewCellClicked != -1)
        {
            moveCell(m_NewCellClicked, -1);
            refresh();
        }

        firePropertyChange("allowCellSelection", oldValue, value);
    }

    public void setAllowRowSelection(boolean value)
    {
        boolean oldValue = getAllowRowSelection();
        m_AllowRowSelection = value;

        if (!m_AllowRowSelection)
        {
            // Multi-row selection depends on row selection, so it is turned off too; the last row
            // is kept as the old row before the current one is cleared.
            m_AllowRowsSelection = false;

            if (m_NewRowClicked != -1)
            {
                m_OldRowClicked = m_NewRowClicked;
                m_NewRowClicked = -1;
                refresh();
            }

            if (m_NewCellClicked != -1)
            {
                moveCell(m_NewCellClicked, -1);
                refresh();
            }
        }

        firePropertyChange("allowRowSelection", oldValue, value);
    }

    public void setAllowRowsSelection(boolean value)
    {
        // The request is silently ignored unless row selection is on and cell selection is off.
        if (canSetAllowRowsSelection())
        {
            boolean oldValue = getAllowRowsSelection();
            m_AllowRowsSelection = value;
            firePropertyChange("allowRowsSelection", oldValue, value);
        }
    }

    public boolean canSetAllowRowsSelection()
    {
        if (m_AllowRowSelection && !m_AllowCellSelection)
            return true;
        else
            return false;
    }

    public void setAlternateColor(Color value)
    {
        Color oldValue = getAlternateColor();
        m_AlternateColor = value;

        repaint();

        firePropertyChange("alternateColor", oldValue, value);
    }

    public void setAlternateRowColors(boolean value)
    {
        boolean oldValue = getAlternateRowColors();
        m_AlternateRowBackground = value;

        repaint();

        firePropertyChange("alternateRowColors", oldValue, value);
    }

    public Color getAlternateColor()
    {
        return m_AlternateColor;
    }

    public boolean getAlternateRowColors()
    {
        return m_AlternateRowBackground;
    }

    public void setBackgroundImage(ImageIcon value)
    {
        ImageIcon oldValue = getBackgroundImage();
        m_BackgroundImage = value;
        refresh();
        firePropertyChange("backgroundImage", oldValue, value);

        // The icon and the image holder are exclusive sources; setting either one clears the other
        // and fires a change for both properties.
        ImageHolder oldValue2 = getBackgroundImageHolder();
        backgroundImageHolder = null;
        firePropertyChange("backgroundImageHolder", oldValue2, null);
    }

    public void setBackgroundImageHolder(ImageHolder value)
    {
        ImageHolder oldValue = getBackgroundImageHolder();
        backgroundImageHolder = value;
        refresh();
        firePropertyChange("backgroundImageHolder", oldValue, value);

        ImageIcon oldValue2 = getBackgroundImage();
        m_BackgroundImage = null;
        firePropertyChange("backgroundImage", oldValue2, null);
    }

    public void setBooleanFalseText(String value)
    {
        String oldValue = getBooleanFalseText();
        m_booleanFalseText = value;
        firePropertyChange("booleanFalseText", oldValue, value);
    }

    public void setBooleanTrueText(String value)
    {
        String oldValue = getBooleanTrueText();
        m_booleanTrueText = value;
        firePropertyChange("booleanTrueText", oldValue, value);
    }

    public void setAllowColumnSizing(boolean value)
    {
        boolean oldValue = getAllowColumnSizing();
        m_allowSizing = value;
        firePropertyChange("allowColumnSizing", oldValue, value);
    }

    protected void setCell(Cell cell, int row, int col)
    {
        // Out-of-range rows are ignored; the column index is not checked here.
        if (row < 0 || getNumberOfRows() <= row)
            return;

        // Rows are read under the m_Rows lock so the row vector is not changed concurrently.
        synchronized(m_Rows)
        {
            Row r = (Row)m_Rows.elementAt(row);
            r.setCell(cell, col);
        }
    }

    public void setCellBackColor(int row, int col, Color value)
    {
        Cell cell = getNewCell(row, col);

        // getNewCell can return null, and then the call has no effect.
        if (cell != null)
            cell.setBackColor(value);
    }

    public void setCellForeColor(int row, int col, Color value)
    {
        Cell cell = getNewCell(row, col);

        if (cell != null)
            cell.setForeColor(value);
    }
}
