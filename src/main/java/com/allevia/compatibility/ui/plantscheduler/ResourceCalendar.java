/*
 * Edits the calendars of a schedule: the standard calendar, or a resource's own calendar, as
 * chosen in cbResource. Each selection loads a duplicate as the working calendar and keeps a
 * second duplicate for Reset. All edits go to the working copy: a click on the month grid toggles
 * a holiday, a work schedule dragged from the tree is assigned to a day, and the work week table
 * and work schedule tree change it too. Apply stores the working copy into the schedule or
 * resource and takes fresh duplicates, and Revert drops a resource's own calendar. While a
 * resource still shares the standard calendar, checkResourceCalendar runs before each edit so the
 * change lands on the resource's own copy, and dispatch refreshes the views whenever the working
 * calendar reports a modification.
 */
package com.allevia.compatibility.ui.plantscheduler;

import com.allevia.compatibility.ui.DsGraphics;
import com.allevia.compatibility.ui.EventHandler;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.TimeFormatter;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.JDateChooser;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Serves as the EventHandler registered on the working calendar, and as the drag gesture listener
 * on the tree, so work schedules can be dragged onto days of the month grid.
 */
class ResourceCalendar extends JPanel implements EventHandler, DragGestureListener
{
    /**
     * Height in pixels of the weekday name band painted above the grid; getDayOfMonth subtracts it
     * before dividing by CELL_HEIGHT.
     */
    private static final int HEADER_HEIGHT = 15;
    /**
     * Day cell size in pixels: seven columns make 245 and the header plus six rows make 225, which
     * fit inside the fixed 249 by 229 box built in initForm.
     */
    private static final int CELL_WIDTH = 35;
    private static final int CELL_HEIGHT = 35;
    /**
     * Short weekday names from the shared date format symbols; drawHeader starts at index 1
     * because these arrays leave index 0 empty.
     */
    private static final String[] DAYS =
                                       UIConstants.dateFormatSymbols
                                           .getShortWeekdays();
    /**
     * Full weekday names for the first column of the work week table, where row r shows entry r +
     * 1.
     */
    private static final String[] WEEKDAYS =
                                       UIConstants.dateFormatSymbols.getWeekdays();

    // instance variables
    private Schedule m_schedule;
    /**
     * Month shown by the grid; only its year and month are read when painting and editing days.
     */
    private Time m_currentMonth;
    /**
     * Duplicate that receives every edit until Apply copies it out; it is replaced only through
     * setWorkingCalendar so the modification listener follows it.
     */
    private Calendar m_currentWorkingCalendar;
    /**
     * Second duplicate taken alongside the working one; Reset duplicates from it, so it is never
     * edited directly.
     */
    private Calendar m_currentSavedCalendar;
    private Font m_headerFont;
    /**
     * True when the working calendar is a copy of the standard calendar, because either the
     * standard entry or a resource without its own calendar is selected.
     */
    private boolean m_usingStandard;
    /**
     * True only while a resource entry is selected; together with m_usingStandard it marks a
     * resource still sharing the standard calendar, which checkResourceCalendar splits off on the
     * first edit.
     */
    private boolean m_editingResource;
    /**
     * Grid cell indexes (row * 7 + column) of the month's first and last day, written by
     * drawCalendar on each paint; while both are -1, before the first paint, getDayOfMonth rejects
     * every point.
     */
    private int m_firstDayCell = -1;
    private int m_lastDayCell = -1;
    /**
     * Resource chosen in cbResource; null when the standard entry or nothing is selected.
     */
    private Resource m_currentResource;
    /**
     * Start and end choosers for four work blocks, one row per block, filled in the constructor
     * from the dtp fields.
     */
    private JDateChooser[][] m_dtp;
    /**
     * Icons loaded in the constructor; getColor picks one by a schedule's position in the working
     * calendar.
     */
    private java.util.Vector m_icons = new java.util.Vector();

    /**
     * One shared listener instance, so setWorkBlock can remove and re-add exactly this object
     * around its programmatic updates.
     */
    private ActionListener m_workBlockChanged = new ActionListener()
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            workBlockChanged();
        }
    };

    JDateChooser dtp1s = new JDateChooser();
    JDateChooser dtp2s = new JDateChooser();
    JDateChooser dtp3s = new JDateChooser();
    JDateChooser dtp4s = new JDateChooser();
    JDateChooser dtp1e = new JDateChooser();
    JDateChooser dtp2e = new JDateChooser();
    JDateChooser dtp3e = new JDateChooser();
    JDateChooser dtp4e = new JDateChooser();
    JComboBox cbWorkSchedule = new JComboBox();
    JTabbedPane tabbedPane = new JTabbedPane();
    JTable tWorkWeek = new JTable();
    JTree tree = new JTree();
    JButton btnNew = new JButton("New");
    JButton btnDelete = new JButton("Delete");
    JButton btnApply = new JButton("Apply");
    JButton btnReset = new JButton("Reset");
    JButton btnRevert = new JButton("<< Revert");
    JButton btnNextMonth = new BasicArrowButton(SwingConstants.EAST);
    JButton btnPrevMonth = new BasicArrowButton(SwingConstants.WEST);
    JLabel lCalendar = new JLabel("Month Year", SwingConstants.CENTER);
    CalendarControl cCalendar = new CalendarControl();
    JLabel lbUses = new JLabel(" ");
    JComboBox cbResource = new JComboBox();
    JPanel pWorkBlocks = new JPanel();

    /**
     * Builds the form, then attaches the work week model, drag support and icons, and ends by
     * drawing the current month; no calendar is loaded until setSchedule fills cbResource.
     */
    public ResourceCalendar()
    {
        initForm();
        UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] { btnNew,
                                                                              btnDelete });
        UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] { btnRevert,
                                                                              btnApply,
                                                                              btnReset });

        // Cells in the Schedule column are edited with cbWorkSchedule, whose model
        // setWorkSchedules refills with the working calendar's schedules.
        tWorkWeek.setModel(new WorkWeekTableModelAdapter());
        tWorkWeek.getColumnModel().getColumn(2)
                 .setCellEditor(new DefaultCellEditor(cbWorkSchedule));

        // Only drags that start on the tree are recognised; dragGestureRecognized then decides
        // whether the node under the pointer may be dragged.
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(tree,
                                                                             DnDConstants.ACTION_COPY_OR_MOVE,
                                                                             this);
        m_currentMonth = new Time();
        Font font = getFont();
        m_headerFont = new Font(font.getFontName(), Font.BOLD, font.getSize());

        m_dtp = new JDateChooser[][]{ { dtp1s, dtp1e }, { dtp2s, dtp2e },
                                      { dtp3s, dtp3e }, { dtp4s, dtp4e } };

        // Clears all eight choosers so that no work block shows until a schedule is selected in
        // the tree.
        for (int i = 0; i < m_dtp.length; i++)
        {
            for (int j = 0; j < m_dtp[i].length; j++)
            {
                m_dtp[i][j].setDate((Date) null);
            }
        }

        // load up the icons
        for (int i = 1; i <= 12; i++)
        {
            try
            {
                // Loads images/1.gif to images/12.gif relative to this class; a load that throws
                // is logged and skipped, so m_icons can end up shorter, and getColor cycles over
                // whatever loaded.
                ImageIcon img =
                              new ImageIcon(ResourceCalendar.class.getResource("images/"
                                                                               + i
                                                                               + ".gif"));
                m_icons.add(img);
            }
            catch (Exception e)
            {
                EventLog.logException(e,
                                      this,
                                      "ResourceCalendar(" + i + ")");
            }
        }

        // Sets the month label and paints the grid for the current month, with no working calendar
        // yet, so nothing is shaded.
        displayCurrent();
    }

    /**
     * Starts a copy drag only when the pointer is on a node that wraps a WorkSchedule; other nodes
     * and empty space start nothing. The transferable hands the schedule object itself to
     * cCalendar_drop.
     */
    @Override
    public void dragGestureRecognized(DragGestureEvent e)
    {
        TreePath tp =
                    tree.getPathForLocation(e.getDragOrigin().x,
                                            e.getDragOrigin().y);
        Object o = (tp != null) ? tp.getLastPathComponent() : null;
        Object userObject =
                            (o instanceof TreeNodeAdapter) ? ((TreeNodeAdapter) o).getUserObject()
                                                           : null;

        if (userObject instanceof WorkSchedule)
        {
            // Drag happened on a WorkSchedule - so initiate the dragging
            e.startDrag(DragSource.DefaultCopyDrop,
                        new TransferableAdapter(userObject),
                        new DragSourceAdapter());
        }
    }

    /**
     * Handler the working calendar receives through addOnObjectModified in setWorkingCalendar. It
     * repaints the grid, reloads the table, tree and combo from the calendar, and marks the panel
     * modified, which enables Apply and Reset and locks cbResource.
     */
    @Override
    public void dispatch(Object sender, EventObject e)
    {
        cCalendar.repaint();
        setWeekdaySchedule(m_currentWorkingCalendar);
        setWorkSchedules(m_currentWorkingCalendar.getWorkSchedules());
        setModifiedState(true);
    }

    /**
     * Moves the modification registration from the old working calendar to the new one, so edits
     * on a discarded copy stop reaching dispatch and edits on the new copy do; null clears it.
     */
    private void setWorkingCalendar(Calendar cal)
    {
        if (m_currentWorkingCalendar != null)
        {
            m_currentWorkingCalendar.removeOnObjectModified(this);
        }

        m_currentWorkingCalendar = cal;

        if (m_currentWorkingCalendar != null)
        {
            m_currentWorkingCalendar.addOnObjectModified(this);
        }
    }

    /**
     * Writes the chooser times into the selected work schedule, then stores the working calendar
     * in the standard slot or in the current resource. Example: rows 08:00-12:00 and 13:00-17:00
     * form two blocks; if the second row were 11:00-13:00 and isAfter reported false, an error is
     * shown and nothing is stored.
     */
    private void btnApply_click()
    {
        Object o = tree.getLastSelectedPathComponent();
        Object userObject =
                            (o instanceof TreeNodeAdapter) ? ((TreeNodeAdapter) o).getUserObject()
                                                           : null;

        if (userObject instanceof WorkSchedule)
        {
            java.util.Vector vShifts = new java.util.Vector();

            // A row with either time empty is skipped, so gaps between filled rows are allowed;
            // each kept block is checked only against the block kept just before it.
            for (int i = 0; i < m_dtp.length; i++)
            {
                Date s = m_dtp[i][0].getDate();
                Date e = m_dtp[i][1].getDate();

                if (s != null && e != null)
                {
                    WorkBlock block =
                                      new WorkBlock(s.getHours(),
                                                    s.getMinutes(),
                                                    e.getHours(),
                                                    e.getMinutes());

                    if (vShifts.size() > 0
                        && !block.isAfter((WorkBlock) vShifts.lastElement()))
                    {
                        javax.swing.JOptionPane.showMessageDialog(this,
                                                                  "Work times cannot overlap and must be in time order",
                                                                  "Work Block Error",
                                                                  javax.swing.JOptionPane.ERROR_MESSAGE);
                        // Returning here leaves the calendar unstored and Apply still enabled.
                        return;
                    }

                    vShifts.addElement(block);
                }
            }

            ((WorkSchedule) userObject).setShifts(vShifts);
        }

        // This must run before the store: a resource still sharing the standard gets its own
        // calendar and m_usingStandard turns false, so the else branch below stores it in the
        // resource.
        checkResourceCalendar(); // in case you are trying to edit the standard but treat like a resource

        if (m_usingStandard)
        {
            m_schedule.setStandardCalendar(m_currentWorkingCalendar);
        }
        else
        {
            m_currentResource.setCalendar(m_currentWorkingCalendar);
        }

        // After storing, the panel moves to fresh duplicates, so further edits do not touch the
        // calendar just handed to the schedule or the resource.
        if (m_currentWorkingCalendar != null)
        {
            setWorkingCalendar(m_currentWorkingCalendar.duplicate());
            m_currentSavedCalendar = m_currentWorkingCalendar.duplicate();
        }

        setModifiedState(false);
        displayCurrent();
        setDayTimeInfo();
    }

    private void btnNextMonth_click()
    {
        m_currentMonth = m_currentMonth.addMonths(1);
        displayCurrent();
    }

    private void btnPrevMonth_click()
    {
        m_currentMonth = m_currentMonth.addMonths(-1);
        displayCurrent();
    }

    /**
     * Discards edits by taking a new duplicate of the saved copy; the saved copy stays untouched,
     * so Reset can be used again.
     */
    private void btnReset_click()
    {
        if (m_currentSavedCalendar != null)
        {
            setWorkingCalendar(m_currentSavedCalendar.duplicate());
        }

        setModifiedState(false);
        displayCurrent();
        setDayTimeInfo();
    }

    /**
     * Clears the resource's own calendar at once, without Apply, so it falls back to the standard.
     * Editing then continues on a duplicate of the standard with m_editingResource still true, so
     * the next edit splits the resource off again.
     */
    private void btnRevert_click()
    {
        if (m_currentResource != null)
        {
            m_currentResource.setCalendar(null);

            setWorkingCalendar(m_schedule.getStandardCalendar().duplicate());

            if (m_currentWorkingCalendar != null)
            {
                m_currentSavedCalendar =
                                         m_currentWorkingCalendar.duplicate();
            }

            m_usingStandard = true;
            displayCurrent();
            setDayTimeInfo();
            setModifiedState(false);
            btnRevert.setEnabled(false);
        }
    }

    /**
     * Resets the mode flags, then loads by position: index 0 is the standard calendar entry and
     * index i above it is resource i - 1 of the schedule's list. Example: with two resources,
     * index 2 loads the second one; an index past the list leaves no calendar loaded.
     */
    private void cbResource_selectedIndexChanged()
    {
        int i = cbResource.getSelectedIndex();

        m_usingStandard = false;
        m_editingResource = false;
        m_currentResource = null;
        btnRevert.setEnabled(false); // assume not using standard, can't
                                     // revert

        if (i == -1)
        {
            // nothing selected from the list yet
            setWorkingCalendar(null);
            m_currentSavedCalendar = null;
        }
        else
        {
            if (i == 0)
            {
                //selected the standard calendar

                // make a copy of the standard calendar and work with that
                // (this will be
                //  saved only if the user selects Apply)
                // also save another instance
                setWorkingCalendar((m_schedule.getStandardCalendar().duplicate()));
                m_currentSavedCalendar =
                                         m_currentWorkingCalendar.duplicate();
                m_usingStandard = true;
            }
            else
            {
                // selected a specific resource

                java.util.Vector v = m_schedule.getResources();

                if (i - 1 < v.size())
                {
                    Resource r = (Resource) v.elementAt((i - 1));

                    // A resource without a calendar of its own gets a duplicate of the standard;
                    // m_editingResource, set below, makes its first edit give it its own copy.
                    if (r.getCalendar() == null)
                    {
                        // resource is using standard calendar

                        // make a copy of the standard calendar and work with that
                        // (this will be
                        //  saved only if the user selects Apply)
                        setWorkingCalendar(m_schedule.getStandardCalendar()
                                                     .duplicate());
                        m_usingStandard = true;
                    }
                    else
                    {
                        // make a copy of the resource calendar and work with that
                        // (this will be
                        //  saved only if the user selects Apply)
                        setWorkingCalendar(r.getCalendar().duplicate());
                        // Revert is enabled here for a resource that already has its own calendar.
                        btnRevert.setEnabled(true);

                        // show that this is not using the standard calendar
                        lbUses.setText(" ");
                    }

                    // also save another copy
                    m_currentSavedCalendar =
                                             m_currentWorkingCalendar.duplicate();
                    m_editingResource = true;
                    m_currentResource = r;
                }
                else
                {
                    setWorkingCalendar(null);
                    m_currentSavedCalendar = null;
                }
            }
        }

        // Clears the label; setDayTimeInfo below sets the notice again when a resource shares the
        // standard calendar.
        lbUses.setText(" ");

        if (m_currentWorkingCalendar != null)
        {
            setDayTimeInfo();
        }

        // With no calendar loaded, the tabs are disabled so the table and tree cannot be edited
        // against null.
        tabbedPane.setEnabled(m_currentWorkingCalendar != null);
        cCalendar.repaint();
        setModifiedState(false);
    }

    /**
     * Splits a resource off the standard calendar on its first edit: the resource receives a
     * duplicate of the working calendar, editing continues on another duplicate, and a third is
     * kept for Reset. The working calendar object changes, so callers holding its work schedules
     * must look them up again by position, as doDrop, btnDelete_click and the table model do.
     * Nothing happens for the standard entry or for a resource that has its own calendar.
     */
    private void checkResourceCalendar()
    {
        if (m_usingStandard && m_editingResource)
        {
            if (m_currentWorkingCalendar != null)
            {
                // copy the new calendar in memory to the resource and quit using standard
                m_currentResource.setCalendar(m_currentWorkingCalendar.duplicate());
                setWorkingCalendar(m_currentResource.getCalendar()
                                                    .duplicate());
                m_currentSavedCalendar =
                                         m_currentWorkingCalendar.duplicate();
            }

            m_usingStandard = false;
            lbUses.setText(" ");
            btnRevert.setEnabled(true);
        }
    }

    /**
     * Updates the month label from m_currentMonth and repaints the grid, and the repaint also
     * recomputes the day cell range.
     */
    private void displayCurrent()
    {
        String m = TimeFormatter.format(m_currentMonth, "N Y");
        lCalendar.setText(m);
        cCalendar.repaint();
    }

    public void dispose()
    {
    }

    /**
     * Picks the icon by the schedule's index in the working calendar's list and wraps past the
     * icon count. Example: with 12 icons, index 13 gives icon 1 and a schedule not in the list
     * gives icon 0; with no icons loaded it returns null, and the renderer keeps its default icon.
     */
    private Icon getColor(WorkSchedule ws)
    {
        int index = 0;

        if (ws != null
            && m_currentWorkingCalendar.getWorkSchedules() != null)
        {
            index =
                    m_currentWorkingCalendar.getWorkSchedules().indexOf(ws);
        }

        if (m_icons.size() == 0)
        {
            index = -1;
        }
        else if (index < 0)
        {
            index = 0;
        }
        else if (index >= m_icons.size())
        {
            // if we run out of colors, then just repeat the list
            index %= m_icons.size();
        }

        return (index < 0) ? null : (Icon) m_icons.get(index);
    }

    public Schedule getSchedule()
    {
        return m_schedule;
    }

    /**
     * Replaces the month with a newly built Time, the same starting value the constructor uses,
     * and redraws.
     */
    private void lbMonth_doubleClick()
    {
        m_currentMonth = new Time();
        displayCurrent();
    }

    /**
     * Maps a point in the grid to a day of the shown month, or -1. Example: (80, 60) loses the
     * 15-pixel header to become y 45, giving row 1, column 2 and cell 9; if the first day sits in
     * cell 3, the result is day 7. Points on the header, outside the control, or on cells before
     * the first day or after the last day give -1.
     */
    private int getDayOfMonth(int ex, int ey)
    {
        if (ey <= HEADER_HEIGHT || cCalendar.getHeight() < ey || ex <= 0
            || cCalendar.getWidth() < ex)
        {
            return -1;
        }

        ey -= HEADER_HEIGHT;

        // figure out the row and column
        int row = ey / CELL_HEIGHT; // integer division
        int col = ex / CELL_WIDTH; // integer division

        // figure out the day if any
        int date = row * 7 + col;

        if (date < m_firstDayCell || date > m_lastDayCell)
        {
            // invalid date
            return -1;
        }

        // determine the day
        date = date - m_firstDayCell + 1;
        return date;
    }

    /**
     * A drop is accepted only on a real day that is not already a holiday, and only while a
     * working calendar exists.
     */
    private boolean canDrop(int date, WorkSchedule ws)
    {
        if (date == -1 || ws == null || m_currentWorkingCalendar == null
            || m_currentWorkingCalendar.isHoliday(m_currentMonth.getYear(),
                                                  m_currentMonth.getMonth(),
                                                  date))
        {
            // Not dropping on a day of the month or on an existing holiday
            return false;
        }

        return true;
    }

    /**
     * The schedule's index is taken from the current working calendar before checkResourceCalendar
     * may replace it. Afterwards the schedule at that index in the new calendar is used, so the
     * day refers to a schedule the new calendar owns. A schedule missing from the list is assigned
     * as given.
     */
    private void doDrop(int d, WorkSchedule ws)
    {
        int index = m_currentWorkingCalendar == null ? -1 : m_currentWorkingCalendar.getWorkSchedules().indexOf(ws);

        checkResourceCalendar(); // in case you are trying to edit the standard but treat like a resource

        if (m_currentWorkingCalendar != null)
        {
            if (index >= 0)
            {
                ws = (WorkSchedule) m_currentWorkingCalendar.getWorkSchedules().elementAt(index);
            }
            m_currentWorkingCalendar.addDaySchedule(m_currentMonth.getYear(),
                                                    m_currentMonth.getMonth(),
                                                    d,
                                                    ws);
        }
    }

    /**
     * Reads the dragged WorkSchedule back from the transferable, maps the drop point to a day, and
     * accepts the drop only when canDrop allows it. Any exception, including a failed cast, goes
     * to EventLog instead of reaching the drag system.
     */
    private void cCalendar_drop(DropTargetDropEvent e)
    {
        try
        {
            WorkSchedule ws =
                              (WorkSchedule) e.getTransferable()
                                              .getTransferData(DataFlavor.stringFlavor);
            Point p = e.getLocation();
            int d = getDayOfMonth(p.x, p.y);

            if (canDrop(d, ws))
            {
                e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                doDrop(d, ws);
                e.dropComplete(true);
            }
            else
            {
                e.rejectDrop();
            }
        }
        catch (Exception ex)
        {
            EventLog.dispatchException(ex,
                                       this,
                                       "cCalendar_drop(...)");
        }
    }

    /**
     * Wired to mouseClicked in initForm: a click on a day toggles that date's holiday status in
     * the working calendar, and clicks on the header or on empty cells do nothing.
     */
    private void cCalendar_mouseDown(MouseEvent e)
    {
        int d = getDayOfMonth(e.getX(), e.getY());

        if (d == -1)
        {
            // Not within a day of the month
            return;
        }

        checkResourceCalendar(); // in case you are trying to edit the standard but treat like a resource

        if (m_currentWorkingCalendar != null)
        {
            m_currentWorkingCalendar.toggleHoliday(m_currentMonth.getYear(),
                                                   m_currentMonth.getMonth(),
                                                   d);
        }
    }

    /**
     * Reloads the work week table and the schedule tree and combo from the working calendar, and
     * shows the shared-calendar notice while a resource still uses the standard.
     */
    private void setDayTimeInfo()
    {
        if (m_currentWorkingCalendar == null)
        {
            return;
        }

        // set the weekday
        setWeekdaySchedule(m_currentWorkingCalendar);
        setWorkSchedules(m_currentWorkingCalendar.getWorkSchedules());

        if (m_usingStandard && m_editingResource)
        {
            lbUses.setText("using standard calendar");
        }
    }

    /**
     * While edits are unapplied, Apply and Reset are enabled and the resource combo is locked, so
     * choosing another calendar cannot overwrite the working copy and lose those edits.
     */
    private void setModifiedState(boolean modified)
    {
        btnApply.setEnabled(modified);
        btnReset.setEnabled(modified);
        cbResource.setEnabled(!modified);
    }

    /**
     * Stores the schedule and rebuilds the calendar list at once, so the schedule passed in must
     * not be null.
     */
    public void setSchedule(Schedule s)
    {
        m_schedule = s;
        setupCalendarSelections();
    }

    /**
     * Lists the "Standard Calendar" text first when the schedule has one, then the resource
     * objects in schedule order, and selects the first entry. cbResource_selectedIndexChanged
     * relies on this order when it maps index i to resource i - 1.
     */
    protected void setupCalendarSelections()
    {
        Calendar c = m_schedule.getStandardCalendar();
        Vector v = m_schedule.getResources();

        Vector lst = new Vector();

        if (c != null)
        {
            lst.add("Standard Calendar");
        }

        if (v != null)
        {
            for (int i = 0; i < v.size(); i++)
            {
                lst.add(v.elementAt(i));
            }
        }

        cbResource.setModel(new DefaultComboBoxModel(lst));

        if (lst.size() > 0)
        {
            cbResource.setSelectedIndex(0);
        }
    }

    /**
     * The model fires a full data change, so all seven weekday rows redraw from the new calendar.
     */
    private void setWeekdaySchedule(Calendar calendar)
    {
        ((WorkWeekTableModelAdapter) tWorkWeek.getModel()).setObject(calendar);
    }

    /**
     * The tree gets a fresh model whose hidden root wraps the schedule list, with one child per
     * schedule. The combo gets a copy of the list because DefaultComboBoxModel keeps the vector it
     * is given, and addItem in btnNew_click would otherwise also append to the calendar's own
     * list.
     */
    private void setWorkSchedules(Vector workSchedules)
    {
        tree.setModel(new TreeModelAdapter(new TreeNodeAdapter(workSchedules)));
        cbWorkSchedule.setModel(new DefaultComboBoxModel(new Vector(workSchedules)));
    }

    /**
     * Shows up to four blocks in the chooser rows and clears the rest, so a schedule with more
     * than four blocks shows only the first four. The listener is detached around each setDate so
     * that any action event it raises does not reach workBlockChanged.
     */
    private void setWorkBlock(Vector blocks)
    {
        for (int i = 0; i < m_dtp.length; i++)
        {
            m_dtp[i][0].removeActionListener(m_workBlockChanged);
            m_dtp[i][1].removeActionListener(m_workBlockChanged);

            if (i < blocks.size())
            {
                WorkBlock b = (WorkBlock) blocks.elementAt(i);
                m_dtp[i][0].setDate(b.getStartTime().getCalendar());
                m_dtp[i][1].setDate(b.getEndTime().getCalendar());
            }
            else
            {
                m_dtp[i][0].setDate((Date) null);
                m_dtp[i][1].setDate((Date) null);
            }

            m_dtp[i][0].addActionListener(m_workBlockChanged);
            m_dtp[i][1].addActionListener(m_workBlockChanged);
        }
    }

    /**
     * A chooser edit only marks the panel modified; the times reach the schedule only when Apply
     * runs.
     */
    private void workBlockChanged()
    {
        setModifiedState(true);
    }

    /**
     * Loads the selected schedule's blocks into the choosers and enables the block panel; a
     * cleared selection leaves the choosers as they were.
     */
    private void tree_afterSelect(javax.swing.event.TreeSelectionEvent e)
    {
        Object o = tree.getLastSelectedPathComponent();
        Object userObject =
                            (o instanceof TreeNodeAdapter) ? ((TreeNodeAdapter) o).getUserObject()
                                                           : null;

        if (userObject instanceof WorkSchedule)
        {
            setWorkBlock(((WorkSchedule) userObject).getShifts());
            pWorkBlocks.setEnabled(true);
        }
    }

    /**
     * Adds a copy of the first schedule in the tree, treated as the regular one, named "WS" plus
     * the number of schedules before it (with three schedules it is "WS3"). The copy goes into the
     * working calendar's list, the tree and the combo, and is then selected so its blocks load
     * into the choosers. The tree must hold at least one schedule.
     */
    private void btnNew_click()
    {
        checkResourceCalendar(); // in case you are trying to edit the standard but treat like a resource

        TreeNodeAdapter root = (TreeNodeAdapter) tree.getModel().getRoot();

        // create a new work schedule and add it to the work schedule
        // use the regular as a model
        WorkSchedule reg =
                           (WorkSchedule) ((TreeNodeAdapter) tree.getModel()
                                                                 .getChild(root,
                                                                           0)).getUserObject();
        WorkSchedule ws = reg.duplicate();
        ws.setName("WS" + tree.getModel().getChildCount(root));
        m_currentWorkingCalendar.getWorkSchedules().addElement(ws);

        TreeNodeAdapter child = new TreeNodeAdapter(ws);
        root.add(child);
        ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(root);
        TreePath route = new TreePath(new Object[] { root, child });
        tree.setSelectionPath(route);
        cbWorkSchedule.addItem(ws);
        setModifiedState(true);
    }

    /**
     * The first schedule is protected and answers with a beep. Any other selected schedule is
     * looked up by index before checkResourceCalendar and removed from whichever calendar is
     * current afterwards. The tree is not changed here; it is rebuilt when dispatch runs.
     */
    private void btnDelete_click()
    {
        Object o = tree.getLastSelectedPathComponent();

        if (o == tree.getModel().getChild(tree.getModel().getRoot(), 0))
        {
            // user selected the "regular" work schedule
            // do not allow deleting of this work schedule
            Toolkit.getDefaultToolkit().beep();
        }
        else if (o instanceof TreeNodeAdapter)
        {
            Object userObject = ((TreeNodeAdapter) o).getUserObject();

            // delete the work schedule
            WorkSchedule ws = (WorkSchedule) userObject;
            int index = m_currentWorkingCalendar.getWorkSchedules().indexOf(ws);

            checkResourceCalendar(); // in case you are trying to edit the standard but treat like a resource

            ws = (WorkSchedule) m_currentWorkingCalendar.getWorkSchedules().elementAt(index);
            m_currentWorkingCalendar.removeWorkSchedule(ws);
        }
    }

    /**
     * Turns a Vector into one child node per element, recursively, while any other object becomes
     * a leaf that holds it; setWorkSchedules builds the root from the schedule list.
     */
    class TreeNodeAdapter extends DefaultMutableTreeNode
    {
        TreeNodeAdapter(Object userObject)
        {
            super(userObject);

            if (userObject instanceof Vector)
            {
                Vector children = (Vector) userObject;

                // Presizes the inherited children vector before add appends each node.
                this.children = new Vector(children.size());

                for (int i = 0; i < children.size(); i++)
                {
                    add(new TreeNodeAdapter(children.get(i)));
                }
            }
        }
    }

    /**
     * Ignores every drag source notification; the outcome of a drag is handled entirely in
     * cCalendar_drop.
     */
    class DragSourceAdapter implements DragSourceListener
    {
        @Override
        public void dragEnter(DragSourceDragEvent dsde)
        {
        }

        @Override
        public void dragOver(DragSourceDragEvent dsde)
        {
        }

        @Override
        public void dropActionChanged(DragSourceDragEvent dsde)
        {
        }

        @Override
        public void dragExit(DragSourceEvent dse)
        {
        }

        @Override
        public void dragDropEnd(DragSourceDropEvent dsde)
        {
        }
    }

    /**
     * Carries one object through drag and drop: it offers only the string flavor, but hands back
     * the wrapped object itself, which cCalendar_drop casts to WorkSchedule.
     */
    class TransferableAdapter implements Transferable
    {
        private Object data = null;

        public TransferableAdapter(Object data)
        {
            this.data = data;
        }

        @Override
        public DataFlavor[] getTransferDataFlavors()
        {
            return new DataFlavor[] { DataFlavor.stringFlavor };
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor)
        {
            return (flavor == DataFlavor.stringFlavor);
        }

        @Override
        public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException
        {
            // Flavors are compared by identity with the shared DataFlavor.stringFlavor constant,
            // and any other flavor object is refused.
            if (flavor != DataFlavor.stringFlavor)
            {
                throw new UnsupportedFlavorException(flavor);
            }

            return data;
        }
    }

    /**
     * Empty listener; initForm subclasses it and overrides only drop.
     */
    class DropTargetAdapter implements DropTargetListener
    {
        @Override
        public void dragEnter(DropTargetDragEvent dtde)
        {
        }

        @Override
        public void dragOver(DropTargetDragEvent dtde)
        {
        }

        @Override
        public void dropActionChanged(DropTargetDragEvent dtde)
        {
        }

        @Override
        public void dragExit(DropTargetEvent dte)
        {
        }

        @Override
        public void drop(DropTargetDropEvent dtde)
        {
        }
    }

    /**
     * Tree model installed by setWorkSchedules; its only change to the default model is how
     * in-place edits are applied.
     */
    class TreeModelAdapter extends DefaultTreeModel
    {
        TreeModelAdapter(TreeNodeAdapter root)
        {
            super(root);
        }

        /**
         * Messaged when the user has altered the value for the item
         * identified by path to newValue.
         * 
         */
        @Override
        public void valueForPathChanged(TreePath path, Object newValue)
        {
            // The edited text becomes the schedule's name, and super is not called, so the node
            // keeps the WorkSchedule as its user object instead of the string; edits on anything
            // else are ignored.
            Object o = (path != null) ? path.getLastPathComponent() : null;
            Object userObject =
                                (o instanceof TreeNodeAdapter) ? ((TreeNodeAdapter) o).getUserObject()
                                                               : o;

            if (userObject instanceof WorkSchedule)
            {
                ((WorkSchedule) userObject).setName((String) newValue);
                setModifiedState(true);
            }
        }
    }

    /**
     * Uses the default look, but swaps in the schedule's icon from getColor; non-schedule nodes,
     * and schedules for which getColor returns null, keep the default icon.
     */
    class TreeCellRenderer extends DefaultTreeCellRenderer
    {
        /**
         * Configures the renderer based on the passed in components.
         * 
         */
        @Override
        public Component getTreeCellRendererComponent(JTree tree,
                                                      Object value,
                                                      boolean sel,
                                                      boolean expanded,
                                                      boolean leaf,
                                                      int row,
                                                      boolean hasFocus)
        {
            Component c =
                          super.getTreeCellRendererComponent(tree,
                                                             value,
                                                             sel,
                                                             expanded,
                                                             leaf,
                                                             row,
                                                             hasFocus);

            if (value instanceof TreeNodeAdapter)
            {
                value = ((TreeNodeAdapter) value).getUserObject();
            }

            Icon icon =
                        (value instanceof WorkSchedule) ? getColor((WorkSchedule) value)
                                                        : null;

            if (icon != null)
            {
                setIcon(icon);
            }

            return c;
        }
    }

    /**
     * One row per weekday, showing its name, whether it is worked, and its daily schedule in the
     * calendar set through setObject. Column 0 is read-only, and with no calendar columns 1 and 2
     * are empty.
     */
    class WorkWeekTableModelAdapter extends AbstractTableModel
        implements TableModel
    {
        String[] columns =
                         { "Weekday", "Workday", "Schedule" };
        Calendar object;

        protected void setObject(Calendar object)
        {
            this.object = object;
            fireTableDataChanged();
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            return (columnIndex != 0);
        }

        @Override
        public Class getColumnClass(int columnIndex)
        {
            // Boolean lets JTable render and edit column 1 as a check box; column 2 holds
            // WorkSchedule objects but is declared String, so the default renderer shows their
            // toString.
            return (columnIndex == 1) ? Boolean.class : String.class;
        }

        @Override
        public int getColumnCount()
        {
            return columns.length;
        }

        @Override
        public String getColumnName(int columnIndex)
        {
            return columns[columnIndex];
        }

        @Override
        public int getRowCount()
        {
            // the first value in WEEKDAYS is empty, so leave that out
            return WEEKDAYS.length - 1;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            if (columnIndex == 0)
            {
                // weekdays begin at index 1
                return WEEKDAYS[rowIndex + 1];
            }

            if (object != null)
            {
                // Row r goes straight to worksOnDayOfWeek and getDailySchedule, the same 0-based
                // day index that drawLines uses for grid column r.
                if (columnIndex == 1)
                {
                    return new Boolean(object.worksOnDayOfWeek(rowIndex));
                }

                if (columnIndex == 2)
                {
                    return object.getDailySchedule(rowIndex);
                }
            }

            return null;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex)
        {
            if (object != null)
            {
                // Runs before the edit so that changing the standard calendar while a resource is
                // selected moves the edit onto the resource's own copy. A chosen work schedule is
                // taken by its position, as the copy holds copies of the schedules.
                int index = object.getWorkSchedules().indexOf(aValue);
                checkResourceCalendar(); // in case you are trying to edit the standard but treat like a resource
                // From here the model reads the current working calendar, which after a split is
                // the resource's new copy.
                object = m_currentWorkingCalendar;
                if (index >= 0)
                {
                    aValue = object.getWorkSchedules().elementAt(index);
                }

                // Column 1 values come from the check box editor as Boolean; column 2 values come
                // from the cbWorkSchedule editor and were remapped above to the current calendar's
                // schedule.
                if (columnIndex == 1)
                {
                    object.setWorkDay(rowIndex, (Boolean) aValue);
                }
                else if (columnIndex == 2)
                {
                    object.setDailySchedule(rowIndex, (WorkSchedule) aValue);
                }
            }
        }
    }

    /**
     * Month grid drawn directly with Graphics; each paint also records the day cell range used for
     * hit testing.
     */
    class CalendarControl extends JPanel
    {
        @Override
        public void paintComponent(Graphics g)
        {
            // drawLines clears the day area and shades unworked weekday columns, and drawCalendar
            // then paints each day cell over that shading. drawHeader paints the weekday band
            // last. Because drawCalendar updates m_firstDayCell and m_lastDayCell, clicks and
            // drops use the layout of the latest paint.
            drawLines(g);
            drawCalendar(g);
            drawHeader(g, DAYS);
        }

        /**
         * Paints one raised 35-pixel box per name, skipping index 0, with each name drawn inset 2
         * pixels inside its box.
         */
        private void drawHeader(Graphics g, String[] day_names)
        {
            int x = 0;
            int y = 0;
            int ox = 0;

            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), HEADER_HEIGHT);

            g.setColor(Color.BLACK);
            g.drawLine(0, HEADER_HEIGHT, getWidth(), HEADER_HEIGHT);

            g.setColor(com.allevia.compatibility.ui.Color.CONTROLTEXT);
            g.setFont(m_headerFont);

            for (int i = 1; i < day_names.length; i++)
            {
                DsGraphics.Raised(g,
                                  CELL_WIDTH,
                                  HEADER_HEIGHT,
                                  getBackground(),
                                  ox,
                                  y);
                DsGraphics.drawString((Graphics2D) g,
                                      day_names[i],
                                      x + 2,
                                      y + 1,
                                      CELL_WIDTH - 4,
                                      HEADER_HEIGHT - 2,
                                      1,
                                      1,
                                      false);

                x += CELL_WIDTH;
                ox += CELL_WIDTH;
            }
        }

        /**
         * Shades whole columns for weekdays the calendar does not work, then draws up to seven
         * horizontal and seven vertical grid lines, stopping at the control's edge. Example: if
         * day index 6 is not worked, x reaches 210 and a 35-pixel strip is filled there.
         * drawCalendar later repaints cells that hold a day, so the shading stays visible only
         * where no day is drawn.
         */
        private void drawLines(Graphics g)
        {
            int y = HEADER_HEIGHT;
            int w = getWidth();
            int h = getHeight();
            int x = 0;

            g.clearRect(0, HEADER_HEIGHT, w, h - HEADER_HEIGHT);

            g.setColor(Color.LIGHT_GRAY);

            // shade the days of the week that are not worked
            for (int col = 0; col < 7; col++)
            {
                if (m_currentWorkingCalendar == null
                    || m_currentWorkingCalendar.worksOnDayOfWeek(col))
                {
                    x += CELL_WIDTH;
                    continue;
                }

                if (x >= w)
                {
                    break;
                }

                // shade in the whole area
                g.fillRect(x, HEADER_HEIGHT, CELL_WIDTH, h - 1);
                x += CELL_WIDTH;
            }

            x = 0;
            g.setColor(Color.DARK_GRAY);

            // draw the horizontal lines
            g.drawLine(0, y, w, y);

            for (int row = 1; row <= 6; row++)
            {
                y += CELL_HEIGHT;

                if (y >= h)
                {
                    break;
                }

                g.drawLine(0, y, w, y);
            }

            // draw the vertical lines
            for (int col = 0; col < 7; col++)
            {
                x += CELL_WIDTH;

                if (x >= w)
                {
                    break;
                }

                g.drawLine(x - 1, HEADER_HEIGHT, x - 1, h - 1);
            }
        }

        /**
         * Finds where the month starts and how many days it has, then fills each day cell white,
         * or light gray for a holiday, and writes its number. Example: a 30-day month whose first
         * day has day-of-week 5 uses cells 5 to 34, so day 30 sits in cell 34, row 4, column 6.
         * Each fill is one pixel smaller than the cell and starts one pixel below the header line,
         * so the grid lines stay visible.
         */
        private void drawCalendar(Graphics g)
        {
            Time t =
                     new Time(m_currentMonth.getYear(),
                              m_currentMonth.getMonth(),
                              1);
            int firstDay = t.getDayOfWeek();
            int lastDay = t.addMonths(1).addDays(-1).getDay(); // get last day of month
            m_firstDayCell = firstDay;
            m_lastDayCell = firstDay + lastDay - 1;

            int year = m_currentMonth.getYear();
            int month = m_currentMonth.getMonth();

            // draw calendar days
            for (int day = 1; day <= lastDay; day++)
            {
                int y = 0;
                int x = 0;
                y = (firstDay + day - 1) / 7;
                x = (firstDay + day - 1) % 7;

                boolean isHoliday =
                                    (m_currentWorkingCalendar != null)
                                    && m_currentWorkingCalendar.isHoliday(year,
                                                                          month,
                                                                          day);
                g.setColor((isHoliday) ? Color.LIGHT_GRAY : Color.WHITE);
                g.fillRect(x * CELL_WIDTH,
                           y * CELL_HEIGHT + HEADER_HEIGHT + 1,
                           CELL_WIDTH - 1,
                           CELL_HEIGHT - 1);

                // x,y should be the current day
                writeDay(g, y, x, day);
            }
        }

        /**
         * Converts the row and column back to pixels and draws the number in a band starting 3
         * pixels below the cell top and 6 pixels shorter than the cell.
         */
        private void writeDay(Graphics g, int y, int x, int day)
        {
            y = y * CELL_HEIGHT + HEADER_HEIGHT + 3;
            x = x * CELL_WIDTH;

            g.setColor(Color.BLACK);
            DsGraphics.drawString((Graphics2D) g,
                                  String.valueOf(day),
                                  x,
                                  y,
                                  CELL_WIDTH,
                                  CELL_HEIGHT - 6,
                                  1,
                                  0,
                                  false);
        }
    }

    /**
     * Builds the whole form and wires each control to its handler; the table model, drag
     * recognizer and icons are added afterwards in the constructor.
     */
    private void initForm()
    {
        // some events handled by the "dispatch(...)" method

        btnNew.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                btnNew_click();
            }
        });
        btnDelete.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                btnDelete_click();
            }
        });
        JPanel pBtnsWorkSchedules = new JPanel();
        pBtnsWorkSchedules.setLayout(new BoxLayout(pBtnsWorkSchedules,
                                                   BoxLayout.Y_AXIS));
        pBtnsWorkSchedules.add(btnNew);
        pBtnsWorkSchedules.add(Box.createRigidArea(new Dimension(0, 8)));
        pBtnsWorkSchedules.add(btnDelete);
        // The tree is editable so schedules can be renamed in place through TreeModelAdapter, and
        // it has no model until setWorkSchedules installs one.
        tree.setEditable(true);
        tree.setModel(null);
        // A hidden root makes the schedules appear as top-level entries.
        tree.setRootVisible(false);
        tree.setCellRenderer(new TreeCellRenderer());
        tree.getSelectionModel()
            .setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addTreeSelectionListener(new TreeSelectionListener()
        {
            @Override
            public void valueChanged(TreeSelectionEvent e)
            {
                tree_afterSelect(e);
            }
        });
        JPanel pWorkSchedules = new JPanel();
        pWorkSchedules.setLayout(new BorderLayout(11, 0));
        pWorkSchedules.add(new JScrollPane(tree), BorderLayout.CENTER);
        pWorkSchedules.add(pBtnsWorkSchedules, BorderLayout.EAST);
        // Each chooser shows only hours and minutes, allows an empty value, and reports edits to
        // m_workBlockChanged; Apply ignores a row with either side empty.
        dtp1s.setShowNone(true);
        dtp1s.setShowUpDown(true);
        dtp1s.setFormatter(new SimpleDateFormat("HH:mm"));
        dtp1s.addActionListener(m_workBlockChanged);
        dtp2s.setShowNone(true);
        dtp2s.setShowUpDown(true);
        dtp2s.setFormatter(new SimpleDateFormat("HH:mm"));
        dtp2s.addActionListener(m_workBlockChanged);
        dtp3s.setShowNone(true);
        dtp3s.setShowUpDown(true);
        dtp3s.setFormatter(new SimpleDateFormat("HH:mm"));
        dtp3s.addActionListener(m_workBlockChanged);
        dtp4s.setShowNone(true);
        dtp4s.setShowUpDown(true);
        dtp4s.setFormatter(new SimpleDateFormat("HH:mm"));
        dtp4s.addActionListener(m_workBlockChanged);
        dtp1e.setShowNone(true);
        dtp1e.setShowUpDown(true);
        dtp1e.setFormatter(new SimpleDateFormat("HH:mm"));
        dtp1e.addActionListener(m_workBlockChanged);
        dtp2e.setShowNone(true);
        dtp2e.setShowUpDown(true);
        dtp2e.setFormatter(new SimpleDateFormat("HH:mm"));
        dtp2e.addActionListener(m_workBlockChanged);
        dtp3e.setShowNone(true);
        dtp3e.setShowUpDown(true);
        dtp3e.setFormatter(new SimpleDateFormat("HH:mm"));
        dtp3e.addActionListener(m_workBlockChanged);
        dtp4e.setShowNone(true);
        dtp4e.setShowUpDown(true);
        dtp4e.setFormatter(new SimpleDateFormat("HH:mm"));
        dtp4e.addActionListener(m_workBlockChanged);
        JPanel pStart = new JPanel();
        pStart.setLayout(new BoxLayout(pStart, BoxLayout.Y_AXIS));
        pStart.add(new JLabel("From"));
        pStart.add(dtp1s);
        pStart.add(dtp2s);
        pStart.add(dtp3s);
        pStart.add(dtp4s);
        JPanel pEnd = new JPanel();
        pEnd.setLayout(new BoxLayout(pEnd, BoxLayout.Y_AXIS));
        pEnd.add(new JLabel("To"));
        pEnd.add(dtp1e);
        pEnd.add(dtp2e);
        pEnd.add(dtp3e);
        pEnd.add(dtp4e);
        // Stays disabled until a schedule is selected in the tree.
        pWorkBlocks.setEnabled(false);
        pWorkBlocks.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                                                                                 "Daily Schedule"),
                                                                 BorderFactory.createEmptyBorder(0,
                                                                                                 8,
                                                                                                 0,
                                                                                                 8)));
        pWorkBlocks.setLayout(new BoxLayout(pWorkBlocks, BoxLayout.X_AXIS));
        pWorkBlocks.add(pStart);
        pWorkBlocks.add(Box.createRigidArea(new Dimension(8, 0)));
        pWorkBlocks.add(pEnd);
        JPanel pSchedule = new JPanel();
        pSchedule.setLayout(new BoxLayout(pSchedule, BoxLayout.Y_AXIS));
        pSchedule.add(pWorkSchedules);
        pSchedule.add(Box.createRigidArea(new Dimension(0, 11)));
        pSchedule.add(pWorkBlocks);
        pSchedule.setBorder(UIConstants.dialogBorder);
        btnRevert.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                btnRevert_click();
            }
        });
        btnApply.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                btnApply_click();
            }
        });
        btnReset.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                btnReset_click();
            }
        });
        JPanel pRight = new JPanel();
        pRight.setLayout(new BoxLayout(pRight, BoxLayout.Y_AXIS));
        pRight.add(btnRevert);
        pRight.add(Box.createVerticalGlue());
        pRight.add(btnApply);
        pRight.add(Box.createRigidArea(new Dimension(0, 8)));
        pRight.add(btnReset);
        cbResource.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                cbResource_selectedIndexChanged();
            }
        });
        JPanel pResources = new JPanel();
        pResources.setLayout(new BoxLayout(pResources, BoxLayout.X_AXIS));
        pResources.add(new JLabel("For:"));
        pResources.add(Box.createRigidArea(new Dimension(8, 0)));
        pResources.add(cbResource);
        btnPrevMonth.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                btnPrevMonth_click();
            }
        });
        btnNextMonth.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                btnNextMonth_click();
            }
        });
        JPanel pMonth = new JPanel();
        // The fixed width of 249 matches the calendar box below, so the month bar spans the grid.
        pMonth.setMinimumSize(new Dimension(249, 20));
        pMonth.setPreferredSize(new Dimension(249, 20));
        pMonth.setMaximumSize(new Dimension(249, 20));
        pMonth.setLayout(new BorderLayout());
        pMonth.add(btnPrevMonth, BorderLayout.WEST);
        pMonth.add(lCalendar, BorderLayout.CENTER);
        pMonth.add(btnNextMonth, BorderLayout.EAST);
        // mouseClicked follows a press and release with no movement between them, so dragging
        // across the grid toggles no holiday.
        cCalendar.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                cCalendar_mouseDown(e);
            }
        });
        cCalendar.setDropTarget(new DropTarget(cCalendar,
                                               new DropTargetAdapter()
                                               {
                                                   @Override
                                                   public void drop(DropTargetDropEvent dtde)
                                                   {
                                                       cCalendar_drop(dtde);
                                                   }
                                               }));
        JPanel pCalendar = new JPanel();
        pCalendar.setBorder(BorderFactory.createLoweredBevelBorder());
        pCalendar.setMinimumSize(new Dimension(249, 229));
        pCalendar.setPreferredSize(new Dimension(249, 229));
        pCalendar.setMaximumSize(new Dimension(249, 229));
        pCalendar.setLayout(new BoxLayout(pCalendar, BoxLayout.X_AXIS));
        // BoxLayout ignores the constraint argument given here.
        pCalendar.add(cCalendar, BorderLayout.CENTER);
        JPanel pCalendars = new JPanel();
        pCalendars.setLayout(new BoxLayout(pCalendars, BoxLayout.Y_AXIS));
        pCalendars.add(pResources);
        pCalendars.add(Box.createRigidArea(new Dimension(0, 11)));
        pCalendars.add(pMonth);
        pCalendars.add(Box.createRigidArea(new Dimension(0, 2)));
        pCalendars.add(pCalendar);
        tWorkWeek.setRowHeight(22);
        // With this client property, JTable stops and commits an edit when the table loses focus,
        // so a pending edit reaches setValueAt before another control is used.
        tWorkWeek.putClientProperty("terminateEditOnFocusLost",
                                    java.lang.Boolean.TRUE);
        tabbedPane.setTabPlacement(SwingConstants.TOP);
        tabbedPane.addTab("Work Week", new JScrollPane(tWorkWeek));
        tabbedPane.addTab("Schedule", pSchedule);
        tabbedPane.setAlignmentX(LEFT_ALIGNMENT);
        lbUses.setAlignmentX(LEFT_ALIGNMENT);
        JPanel pRightForm = new JPanel();
        pRightForm.setLayout(new BoxLayout(pRightForm, BoxLayout.Y_AXIS));
        pRightForm.add(lbUses);
        pRightForm.add(Box.createRigidArea(new Dimension(0, 11)));
        pRightForm.add(tabbedPane);
        JPanel pMain = new JPanel();
        pMain.setLayout(new BoxLayout(pMain, BoxLayout.X_AXIS));
        pMain.add(pCalendars);
        pMain.add(Box.createRigidArea(new Dimension(11, 0)));
        pMain.add(pRightForm);
        pMain.add(Box.createRigidArea(new Dimension(11, 0)));
        pMain.add(pRight);
        pMain.setBorder(UIConstants.dialogBorder);
        // The panel uses no layout manager, so pMain keeps this explicit 610 by 313 size at the
        // origin and does not follow the panel's size.
        pMain.setSize(new Dimension(610, 313));
        setLayout(null);
        add(pMain);
    }
}
