/*
 * Draws a scrollable two-pane Gantt view of a Schedule: the left pane is a table of names and
 * times, and the right pane is a time axis with bars, or load histograms in the utilization
 * display. setSchedule and setDisplay pick the content; displaySchedule sizes the row grid;
 * setPrivateTimeScale builds the time axis from the start and end times, the scale and the zoom.
 * Each paint of the left data pane rebuilds m_displayedObjects in row order and then repaints the
 * right pane. The right pane, selection, expand toggling and task dragging all find their objects
 * by row index in that list. Scrolling moves the child panels inside null-layout base panels
 * instead of using viewports.
 */
package com.allevia.compatibility.ui.plantscheduler;

import com.allevia.compatibility.ui.DsGraphics;
import com.allevia.compatibility.ui.Cursor;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.TimeFormatter;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The inner panel classes are non-static, so they read and write this object's fields directly
 * while painting and handling mouse input.
 */
class GanttChart extends JPanel {
	/**
	 * Height of each header strip; the data panels sit this far below the top of their base panel,
	 * and it is subtracted from the base height when sizing the scroll bars.
	 */
	private static final int HEADER_HEIGHT = 30;
	private static final int DEFAULT_ROW_HEIGHT = 25;
	/**
	 * Vertical offset of a bar inside its row; bars are GANTT_HEIGHT tall, so with the default 25
	 * px row a bar spans y+5 to y+20.
	 */
	private static final int GANTT_TOP_Y = 5; // offset in row
	private static final int GANTT_HEIGHT = 15;
	/**
	 * Default top of the utilization graph, as a multiple of full capacity: 1.5 means a row's full
	 * height stands for 150% load.
	 */
	private static final float MAX_RESOURCE_UTILIZATION = 1.5f;
	/**
	 * Height of the actual-progress strip drawn along the bottom of a bar: 15 / 3 = 5 px.
	 */
	private static final int ACTUAL_HEIGHT = GANTT_HEIGHT / 3;

	// scales
	private static final int HOUR_SCALE = 0;
	public static final int DAY_SCALE = 1;
	public static final int WEEK_SCALE = 2;
	public static final int MONTH_SCALE = 3;
	public static final int QUARTER_SCALE = 4;
	/**
	 * One unit is 1/10,000,000 s, that is 100 ns. The durations below are compared with and added
	 * to differences of Time.toLong(), so they assume that scale.
	 */
	public static final long TIME_UNITS_PER_SECOND = 10000000L;
	public static final long TIME_UNITS_PER_HOUR = 3600L * TIME_UNITS_PER_SECOND;
	public static final long TIME_UNITS_PER_DAY = 24 * TIME_UNITS_PER_HOUR;
	/**
	 * A week is 7 * 24 * 3600 * 10,000,000 = 6,048,000,000,000 units.
	 */
	public static final long TIME_UNITS_PER_WEEK = 7 * TIME_UNITS_PER_DAY;

	// Constants for GanttType
	public static final int DISPLAY_JOB_SCHEDULE = 0;
	public static final int DISPLAY_RESOURCE_SCHEDULE = 1;
	public static final int DISPLAY_RESOURCE_UTILIZATION = 2;

	// tables for scale and bucket
	private static final long m_scaleDuration[] = { TIME_UNITS_PER_HOUR,
			TIME_UNITS_PER_DAY, TIME_UNITS_PER_WEEK, 30L * TIME_UNITS_PER_DAY,
			91L * TIME_UNITS_PER_DAY };

	/**
	 * Pixel width of one header block per scale at 100% zoom: 60, 72, 105, 100 and 120. Month
	 * blocks take their width from 3 px per calendar day in setPrivateTimeScale instead of this
	 * table.
	 */
	private static final int m_scaleWidth[] = { 5 * 12, 6 * 12, 7 * 15, 25 * 4,
			10 * 12 };
	/**
	 * Unit string, indexed by scale, passed with the adjusted predecessor duration when a
	 * constrained task is dragged.
	 */
	private static final String m_scaleDurationStrings[] = { "h", "h", "d", "w",
			"w" };
	/**
	 * TimeFormatter patterns for the header labels, indexed by scale. Quarter labels are built
	 * directly in setPrivateTimeScale, and setTimeFormat can replace entries.
	 */
	private String m_timeFormat[] = { "w m/d/y", "m/d/y", "m/d/y", "n Y",
			"n Y" };
	/**
	 * Spacing of the tick marks inside a header block, before zoom; 0 draws none. Day blocks are
	 * 72 px for 24 h, so 6 px is every 2 hours. Week blocks are 105 px, so 15 px is one day.
	 * Months use 3 px per day, so 6 px is every 2 days. Quarter blocks are 120 px, so 40 px splits
	 * them into three.
	 */
	private static final int[] m_tickSpacing = { 0, 3 * 2, 3 * 5, 2 * 3,
			2 * 20 };
	private String m_leftJobLabels[] = { "Description", "Start Time",
			"End Time", "Duration", "Type" };
	private String m_leftResourceLabels[] = { "Description", "Job Name",
			"Start Time", "End Time", "Duration", "Type" };
	private String m_leftUtilizationLabels[] = { "Name", "Category" };
	/**
	 * Points at one of the three label arrays above according to the display. setDisplay swaps it
	 * together with m_leftWidth, and both must have the same length.
	 */
	private String m_leftLabels[] = m_leftJobLabels;
	private int[] m_leftJobWidth = { 150, 150, 150, 80, 80 };
	private int[] m_leftResourceWidth = { 150, 150, 150, 150, 80, 80 };
	private int[] m_leftUtilizationWidth = { 150, 150 };
	/**
	 * Shares the array of the current display, so column resizing writes into that display's own
	 * width table and each display keeps its widths across switches.
	 */
	private int[] m_leftWidth = m_leftJobWidth;
	/**
	 * Month names and equal widths only fill the axis until setPrivateTimeScale, called from the
	 * constructor, replaces both arrays with one entry per time block.
	 */
	private String m_rightLabels[] = { "January", "February", "March", "April",
			"May", "June", "July", "August", "September", "October",
			"November", "December" };
	private int[] m_rightWidth = { 100, 100, 100, 100, 100, 100, 100, 100, 100,
			100, 100, 100 };

	private Font m_headerFont;
	private Font m_normalFont;
	private Font m_boldFont;
	/**
	 * Logical row count of the grid. It sets the data panels' height and the row limit for
	 * drawing, and displaySchedule keeps it at 50 or more (20 in utilization).
	 */
	private int m_numberOfRows = 100;
	/**
	 * Horizontal scale applied to every right-pane block width, in the header, grid, bars and
	 * scroll range.
	 */
	private double m_timeZoom = 1.0;
	/**
	 * Column-resize state: m_sizingCol is true between press and release, m_sizeStartX is the
	 * press x, m_sizeCol is the column being sized, m_sizeLastX is where the guide line is drawn,
	 * and m_columnEdge is the edge found under the cursor.
	 */
	private boolean m_sizingCol;
	private int m_sizeStartX;
	private int m_sizeCol;
	private int m_sizeLastX;
	private int m_columnEdge;
	private int m_rowHeight = DEFAULT_ROW_HEIGHT;
	/**
	 * Index into m_displayedObjects, or -1 for none. It is not clamped to the list, so it can
	 * point past the end, and then m_selectedObject is null.
	 */
	private int m_selectedRow = -1;
	private Object m_selectedObject = null;
	/**
	 * Requested axis range, by default a year from 2000-01-02. m_actualStartTime and
	 * m_actualEndTime are this range widened outward to block boundaries by
	 * setActualStartAndEndTime.
	 */
	private Time m_startTime = new Time(2000, 1, 2);
	private Time m_endTime = m_startTime.addYears(1);
	private Time m_actualStartTime = null;
	private Time m_actualEndTime = null;
	private int m_timeScale = WEEK_SCALE;
	private int m_timeWidth = 100;
	private int m_timeBlocks = 12;
	private Schedule m_schedule = null;
	private int m_display = DISPLAY_JOB_SCHEDULE;
	/**
	 * Objects shown on each row, in row order, rebuilt by LeftDataPanel.drawLeftText. Row i of
	 * both panes, m_selectedRow, and index i - m_topRow of the hit rectangles in m_displayRects
	 * all refer to element i.
	 */
	private Vector m_displayedObjects = null;
	private ResourceManager m_resourceManager = null;
	/**
	 * Top of the utilization graph; setMaxResourceUtilization keeps it at 1.0 or more.
	 */
	private float m_maxResourceUtilization = MAX_RESOURCE_UTILIZATION;
	private PlantScheduler m_plantScheduler = null;
	private String m_timeOfDayFormat = "M/D/Y Z:T";
	
	/**
	 * Drag state for moving a bar: m_moveTask and m_taskRectangle are picked by mouse hover,
	 * m_taskMoveStartX is the press x, and m_taskMoveLastX is the x of the outline drawn while
	 * dragging.
	 */
	private Task m_moveTask = null;
	private boolean m_movingTask = false;
	private int m_taskMoveStartX;
	private int m_taskMoveLastX;
	private Rectangle m_taskRectangle = null;
	/**
	 * Time units that one pixel of the right pane stands for, set by setTimePerPixel and used to
	 * turn a drag distance into a time shift.
	 */
	private long m_timePerPixel = 0;

	/**
	 * First row visible at the top of the data panes, from the vertical scroll value.
	 */
	private int m_topRow = 0;
	/**
	 * Rows that fit in the visible height, rounded up. The draw loops test row <= m_topRow +
	 * m_visibleRows, so one extra partly shown row is included.
	 */
	private int m_visibleRows;

	private Color m_normalColor = Color.BLUE;
	private Color m_lateColor = Color.RED;
	/**
	 * Bar color for a task whose causesOverload() is true; m_normalColor and m_lateColor cover the
	 * other cases.
	 */
	private Color m_overloadColor = new Color(0, 192, 0);
	private Color m_resourceNormal = new Color(0, 128, 0);
	private Color m_resourceOverload = Color.RED;
	private Color m_actualFinished = Color.BLACK;
	private Color m_actualInProgress = Color.LIGHT_GRAY;

	/**
	 * The checkbox item currently ticked in each menu group. The setZoom, setScale and
	 * setUtilization helpers untick it before ticking a new one, so each group acts like a radio
	 * group.
	 */
	private JMenuItem m_currentScale = null;
	private JMenuItem m_currentZoom = null;
	private JMenuItem m_currentPercent = null;

	// for caching item info
	private transient Vector m_displayRects = new Vector();

	JPopupMenu timeHeaderContextMenu = new JPopupMenu();

	JMenu menuZoom = new JMenu("Zoom");

	JMenuItem miZoom50 = new JCheckBoxMenuItem("50%");

	JMenuItem miZoom75 = new JCheckBoxMenuItem("75%");

	JMenuItem miZoom100 = new JCheckBoxMenuItem("100%");

	JMenuItem miZoom150 = new JCheckBoxMenuItem("150%");

	JMenuItem miZoom200 = new JCheckBoxMenuItem("200%");

	JMenuItem miZoom300 = new JCheckBoxMenuItem("300%");

	JMenu menuTimeScale = new JMenu("Time Scale");

	JMenuItem miScaleDays = new JCheckBoxMenuItem("Days");

	JMenuItem miScaleWeeks = new JCheckBoxMenuItem("Weeks");

	JMenuItem miScaleMonths = new JCheckBoxMenuItem("Months");

	JMenuItem miScaleQuarters = new JCheckBoxMenuItem("Quarters");

	JPopupMenu capacityPercentContextMenu = new JPopupMenu();

	JMenu menuMaxGraphPercent = new JMenu("Max Graph Percent");

	JMenuItem miUtilization100 = new JCheckBoxMenuItem("100%");

	JMenuItem miUtilization150 = new JCheckBoxMenuItem("150%");

	JMenuItem miUtilization200 = new JCheckBoxMenuItem("200%");

	JMenuItem miUtilization300 = new JCheckBoxMenuItem("300%");

	JMenuItem miUtilization500 = new JCheckBoxMenuItem("500%");

	JPopupMenu jobTaskContextMenu = new JPopupMenu();

	JMenuItem miMoveTop = new JMenuItem("Move to top");

	JMenuItem miMoveUp = new JMenuItem("Move up");

	JMenuItem miMoveDown = new JMenuItem("Move down");

	JMenuItem miMoveBottom = new JMenuItem("Move to bottom");

	JPopupMenu expandContextMenu = new JPopupMenu();

	JMenuItem miExpandAll = new JMenuItem("Expand All");

	JMenuItem miCollapseAll = new JMenuItem("Collapse All");

	HeaderPanel m_leftHeader = new LeftHeaderPanel();

	DataPanel m_leftData = new LeftDataPanel();

	JPanel m_leftBase = new BasePanel();

	JScrollBar hLeftScroll = new JScrollBar(JScrollBar.HORIZONTAL);

	HeaderPanel m_rightHeader = new RightHeaderPanel();

	DataPanel m_rightData = new RightDataPanel();

	JPanel m_rightBase = new BasePanel();

	JScrollBar hRightScroll = new JScrollBar(JScrollBar.HORIZONTAL);

	JScrollBar vScroll = new JScrollBar();

	/**
	 * initForm must run first because it builds the panels that the later calls size. The three
	 * click helpers tick their menu items as well as set values. Zoom 1.0 already equals
	 * m_timeZoom, so setTimeZoom changes nothing there and only the checkbox is ticked. The week
	 * call recomputes the axis a second time.
	 */
	public GanttChart() {
		initForm();
		m_normalFont = getFont();
		m_headerFont = new Font(m_normalFont.getFontName(), Font.BOLD, m_normalFont.getSize());
		m_boldFont = new Font(m_normalFont.getFontName(), Font.BOLD, m_normalFont.getSize());
		m_leftLabels = m_leftJobLabels;
		m_leftWidth = m_leftJobWidth;
		setPrivateTimeScale();
		m_displayedObjects = new Vector();
		miZoom100_click();
		miScaleWeeks_click();
		miUtilization150_click();
	}

	/**
	 * Empty hook; no shown code depends on it doing anything.
	 */
	public void activated() {;
	}
	
	/**
	 * Finds the last day of t's month as the first of the next month minus one day; for February
	 * 2000 that is 29.
	 */
	private int computeDaysInMonth(Time t) {
		Time start = new Time(t.getYear(), t.getMonth(), 1);
		int month = start.getMonth();
		Time end = start.addMonths(1).addDays(-1);
		return end.getDay();
	}
	
	/**
	 * Only sizes the grid and repaints; the row list itself is rebuilt when the left pane paints.
	 * Rows are counted without the filters used in drawLeftText, so the grid may be taller than
	 * the listed rows.
	 */
	protected void displaySchedule() {
		if (m_schedule == null) {
			return;
		}
		if (m_display == DISPLAY_JOB_SCHEDULE) {
			int count = 0;
			Vector jobs = m_schedule.getJobs();
			// One row per job, plus one per task of each expanded job: three jobs with the second
			// (4 tasks) expanded give 7, raised to the minimum of 50.
			for (int i = 0; i < jobs.size(); i++) {
				Job job = (Job)jobs.elementAt(i);
				count++;
				if (job.getExpand()) {
					count += job.getTasks().size();
				}
			}
			m_numberOfRows = count < 50 ? 50 : count;
			setPanelSize();
		}
		else if (m_display == DISPLAY_RESOURCE_SCHEDULE) {
			int count = 0;
			Vector resources = m_schedule.getResources();
			for (int i = 0; i < resources.size(); i++) {
				Resource resource = (Resource)resources.elementAt(i);
				count++;
				if (resource.getExpand()) {
					count += resource.getTasks().size();
				}
			}
			m_numberOfRows = count < 50 ? 50 : count;
			setPanelSize();
		}
		else if (m_display == DISPLAY_RESOURCE_UTILIZATION) {
			int count = 0;
			// Counts every resource and category whether or not the category is expanded, with a
			// minimum of 20 rows.
			int total = m_schedule.getResources().size() + m_schedule.getResourceCategories().size();
			m_numberOfRows = total < 20 ? 20 : total;
			setPanelSize();
		}
		m_leftData.repaint();
		m_rightData.repaint();
	}
	
	public void dispose() {
  }
	
	/**
	 * Left x of a column is the sum of the widths before it; column 2 with the job widths gives
	 * 150 + 150 = 300.
	 */
	private int getColX(int column, int widths[]) {
		int x = 0, i;
		for (i = 0; i < column; i++) {
			x += widths[i];
		}
		return x;
	}
	
	public Color getNormalColor() {
		return m_normalColor;
	}

	public Color getLateColor() {
		return m_lateColor;
	}

	public Color getOverloadColor() {
		return m_overloadColor;
	}

	public Color getResourceNormalColor() {
		return m_resourceNormal;
	}

	public Color getResourceOverloadColor() {
		return m_resourceOverload;
	}

	public Color getActualFinishedColor() {
		return m_actualFinished;
	}

	public Color getActualInProgressColor() {
		return m_actualInProgress;
	}

	public Object getSelectedObject() {
		return m_selectedObject;
	}

	public int getSelectedRow() {
		return m_selectedRow;
	}

	/**
	 * Returns null for an index outside the table instead of throwing.
	 */
	protected String getTimeFormat(int index) {
		java.lang.String return_val = null;
		if (index >= 0 && index < m_timeFormat.length) {
			return_val = m_timeFormat[index];
		}
		return return_val;
	}
	
	protected String getTimeOfDayFormat() {
		return m_timeOfDayFormat;
	}
	
	/**
	 * Starts a resize only when headerMouseMoved has already set the split cursor over a column
	 * edge. The guide line starts exactly on that edge.
	 */
	private void headerMouseDown(MouseEvent e) {
		int x = e.getX(), y = e.getY();
		if (getCursor() == Cursor.VSPLIT) {
			m_sizingCol = true;
			m_sizeStartX = x;
			m_sizeLastX = m_columnEdge;
			m_leftHeader.repaint();
			m_leftData.repaint();
		}
	}

	private void headerMouseDragged(MouseEvent e) {
		int x = e.getX(), y = e.getY();
		if (m_sizingCol) {
			// The guide line follows the mouse offset from the press point, added to the edge
			// position.
			m_sizeLastX = m_columnEdge + (x - m_sizeStartX);
			m_leftHeader.repaint();
			m_leftData.repaint();
		}
	}	
	
	/**
	 * Mouse x is relative to the header panel, which scrolling moves, so the cumulative edges need
	 * no scroll correction. With the job widths an x from 297 to 303 lands within 3 px of edge 300
	 * and selects column 1. After a match m_columnEdge stays at that edge for headerMouseDown;
	 * with no match it ends at the total width.
	 */
	private void headerMouseMoved(MouseEvent e) {
		int x = e.getX(), y = e.getY();
		m_columnEdge = 0;
		final int EDGE_SLOP = 3;
		for (int i = 0; i < m_leftWidth.length; i++) {
			m_columnEdge += m_leftWidth[i];
			if (x >= m_columnEdge - EDGE_SLOP && x <= m_columnEdge + EDGE_SLOP) {
				setCursor(Cursor.VSPLIT);
				m_sizeCol = i;
				break;
			}
			else {
				setCursor(Cursor.DEFAULT);
			}
		}
	}
	
	private void headerMouseUp(MouseEvent e) {
		if (m_sizingCol) {
			int x = e.getX(), y = e.getY();
			m_sizingCol = false;
			// The new width is the old width plus the drag distance: a 150 px column dragged from
			// x 300 to 340 becomes 190. setColumnWidth ignores a result of 0 or less.
			setColumnWidth(m_sizeCol, m_leftWidth[m_sizeCol] - m_sizeStartX + x);
			setCursor(Cursor.DEFAULT);
			setPanelSize();
		}
	}
	
	/**
	 * Relies on the mousePressed handler having already set m_selectedRow. Only an object type
	 * that matches the current display toggles; a task row or a mismatched type does nothing.
	 */
	private void leftDataDoubleClick(MouseEvent e) {
		if (m_selectedRow < m_displayedObjects.size()) {
			Object o = m_displayedObjects.elementAt(m_selectedRow);
			if (o instanceof Job && m_display == DISPLAY_JOB_SCHEDULE) {
				boolean b = ((Job)o).getExpand();
				((Job)o).setExpand(!b);
				displaySchedule();
			} 
			else if (o instanceof Resource && m_display == DISPLAY_RESOURCE_SCHEDULE) {
				boolean b = ((Resource)o).getExpand();
				((Resource)o).setExpand(!b);
				displaySchedule();
			} 
			else if (o instanceof ResourceCategory && m_display == DISPLAY_RESOURCE_UTILIZATION) {
				boolean b = ((ResourceCategory)o).getExpand();
				((ResourceCategory)o).setExpand(!b);
				displaySchedule();
			}
		}
	}	
	
	private void leftDataMouseDown(MouseEvent e) {
		int col = 0, row = 0;
		int x = e.getX(), y = e.getY();
		// y is relative to the data panel, which is shifted up by the vertical scroll, so dividing
		// by the row height gives the absolute row: y 60 with 25 px rows is row 2.
		if (y > 0 && y <= m_leftData.getHeight() && x > 0 && x <= m_leftData.getWidth()) {
			row = y / m_rowHeight;
			setSelectedRow(row);
			m_leftData.repaint();
 		}
	}	
	
	/**
	 * Moves the header and data together by the negative scroll value and keeps the data panel's
	 * y, which vScrollBar_scroll owns.
	 */
	private void leftScrollBar_scroll () {
		int x = -hLeftScroll.getValue();
		m_leftHeader.setLocation(x, 0);
		m_leftData.setLocation(x, m_leftData.getLocation().y);
	}
	
	/**
	 * Unticks the previous item before ticking the new one, then applies the zoom.
	 */
	private void setZoom(JMenuItem item, double zoom) {
		if (m_currentZoom != null) {
			m_currentZoom.setSelected(false);
		}
		m_currentZoom = item;
		m_currentZoom.setSelected(true);
		setTimeZoom(zoom);
	}

	private void miZoom50_click() {
		setZoom(miZoom50, 0.50);
	}

	private void miZoom75_click() {
		setZoom(miZoom75, 0.75);
	}

	private void miZoom100_click() {
		setZoom(miZoom100, 1);
	}

	private void miZoom150_click() {
		setZoom(miZoom150, 1.5);
	}

	private void miZoom200_click() {
		setZoom(miZoom200, 2.0);
	}

	private void miZoom300_click() {
		setZoom(miZoom300, 3.0);
	}	
	
	private void setScale(JMenuItem item, int scale) {
		if (m_currentScale != null) {
			m_currentScale.setSelected(false);
		}
		m_currentScale = item;
		m_currentScale.setSelected(true);
		setTimeScale(scale);		
	}  
	
	private void miScaleDays_click() {
		setScale(miScaleDays, DAY_SCALE);
	}

	private void miScaleWeeks_click() {
		setScale(miScaleWeeks, WEEK_SCALE);		
	}

	private void miScaleMonths_click() {
		setScale(miScaleMonths, MONTH_SCALE);
	}

	private void miScaleQuarters_click() {
		setScale(miScaleQuarters, QUARTER_SCALE);
	}
	
	private void setUtilization(JMenuItem item, float percent) {
		// The value is stored before the menu state changes, and setMaxResourceUtilization raises
		// anything below 1.0 to 1.0.
		setMaxResourceUtilization(percent);
		if (m_currentPercent != null) {
			m_currentPercent.setSelected(false);
		}
		m_currentPercent = item;
		m_currentPercent.setSelected(true);
	}	
	
	private void miUtilization100_click() {
		setUtilization(miUtilization100, 1.0f);
	}

	private void miUtilization150_click() {
		setUtilization(miUtilization150, 1.5f);
	}

	private void miUtilization200_click() {
		setUtilization(miUtilization200, 2.0f);
	}
	
	private void miUtilization300_click() {
		setUtilization(miUtilization300, 3.0f);
	}
	
	private void miUtilization500_click() {
		setUtilization(miUtilization500, 5.0f);
	}
	
  /**
   * Reorders either the schedule's job list or the owning job's task list, depending on the
   * selected row's type. A row of any other type leaves v null and nothing moves. The selected row
   * must be a valid list index; setSelectedRow enables this item only when the row is not already
   * first.
   */
  private void miMoveTop_click() {
		Object o = m_displayedObjects.elementAt(m_selectedRow);
		int index = -1;
		Vector v = null;
		
		if (o instanceof Job) {
			v = m_schedule.getJobs();
			index = m_schedule.findJobIndex((Job)o);
		}
		else if (o instanceof Task) {
			v = ((Task)o).getJob().getTasks();
			index = ((Task)o).getJob().findTaskIndex((Task)o);
		}

		if (v != null && index >= 0) {
			v.removeElementAt(index);
			v.insertElementAt(o, 0);
			displaySchedule();
			// Re-selection uses m_displayedObjects, which is rebuilt on a left-panel paint, so
			// that paint is done first.
			m_leftData.paintImmediately(m_leftData.getVisibleRect());
			setSelectedRow(m_displayedObjects.indexOf(o));
		}
  }

  private void miMoveUp_click() {
		Object o = m_displayedObjects.elementAt(m_selectedRow);
		int index = -1;
		Vector v = null;
		
		if (o instanceof Job) {
			v = m_schedule.getJobs();
			index = m_schedule.findJobIndex((Job)o);
		}
		else if (o instanceof Task) {
			v = ((Task)o).getJob().getTasks();
			index = ((Task)o).getJob().findTaskIndex((Task)o);
		}
		
		if (v != null && index >= 0) {
			v.removeElementAt(index);
			// setupJobTaskContextMenu disables Move up at index 0, which keeps index - 1 at 0 or
			// above.
			v.insertElementAt(o, index-1);
			displaySchedule();
			// The paint rebuilds m_displayedObjects so that indexOf finds the moved object's new
			// row.
			m_leftData.paintImmediately(m_leftData.getVisibleRect());
			setSelectedRow(m_displayedObjects.indexOf(o));
		}
	}

  private void miMoveDown_click() {
		Object o = m_displayedObjects.elementAt(m_selectedRow);
		int index = -1;
		Vector v = null;
		
		if (o instanceof Job) {
			v = m_schedule.getJobs();
			index = m_schedule.findJobIndex((Job)o);
		}
		else if (o instanceof Task) {
			v = ((Task)o).getJob().getTasks();
			index = ((Task)o).getJob().findTaskIndex((Task)o);
		}
		
		if (v != null && index >= 0) {
			// After the removal the old next element sits at index, so inserting at index + 1 puts
			// the object just after it: [A, B, C] moving A gives [B, A, C]. When index + 1 is the
			// end, the object is appended.
			v.removeElementAt(index);
			if (v.size() > index + 1) {
				v.insertElementAt(o, index+1);
			}
			else {
				v.addElement(o);
			}
			displaySchedule();
			m_leftData.paintImmediately(m_leftData.getVisibleRect());
			setSelectedRow(m_displayedObjects.indexOf(o));
		}
  }

	/**
	 * Removes the object and appends it, so it becomes the last job or the last task of its job.
	 */
	private void miMoveBottom_click() {
		Object o = m_displayedObjects.elementAt(m_selectedRow);
		int index = -1;
		Vector v = null;
		
		if (o instanceof Job) {
			v = m_schedule.getJobs();
			index = m_schedule.findJobIndex((Job)o);
		}
		else if (o instanceof Task) {
			v = ((Task)o).getJob().getTasks();
			index = ((Task)o).getJob().findTaskIndex((Task)o);
		}

		if (v != null && index >= 0) {
			v.removeElementAt(index);
			v.addElement(o);
			displaySchedule();
			m_leftData.paintImmediately(m_leftData.getVisibleRect());
			setSelectedRow(m_displayedObjects.indexOf(o));
		}
	}

	/**
	 * Delegates to the Schedule call that matches the current display, and does nothing without a
	 * schedule.
	 */
	private void miExpandAll_click() {
		if (m_schedule == null) {
			return;
		}
		if (m_display == DISPLAY_JOB_SCHEDULE) {
			m_schedule.expandAllJobs();
		}
		else if (m_display == DISPLAY_RESOURCE_SCHEDULE) {
			m_schedule.expandAllResources();
		}
		else if (m_display == DISPLAY_RESOURCE_UTILIZATION) {
			m_schedule.expandAllResourceCategories();
		}
	}

	private void miCollapseAll_click() {
		if (m_schedule == null) {
			return;
		}
		if (m_display == DISPLAY_JOB_SCHEDULE) {
			m_schedule.collapseAllJobs();
		}
		else if (m_display == DISPLAY_RESOURCE_SCHEDULE) {
			m_schedule.collapseAllResources();
		}		
		else if (m_display == DISPLAY_RESOURCE_UTILIZATION) {
			m_schedule.collapseAllResourceCategories();
		}		
	}
	
	/**
	 * Called from BasePanel.setBounds when a base panel changes size. A 260 px height with 25 px
	 * rows gives ceil(10.4) = 11 visible rows.
	 */
	private void panelResize (JPanel panel) {
		if (panel.getWidth() > 0 && panel.getHeight() > 0) {
			updateScrollBars();
		}
		if (panel.getHeight() > 0) {
			m_visibleRows = (int)Math.ceil((float)panel.getHeight() / (float)m_rowHeight);
		}
	}

	/**
	 * Escape cancels a drag in progress; the task is left unchanged because only mouse release
	 * applies the shift.
	 */
	private void rightDataKeyDown(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			if (m_movingTask) {
				m_movingTask = false;
				setCursor(Cursor.DEFAULT);
				m_rightData.repaint();
			}
		}
	}
	
	/**
	 * The utilization display has no movable bars. A drag starts only when rightDataMouseMoved has
	 * set the split cursor, and so has also set m_taskRectangle and m_moveTask.
	 */
	private void rightDataMouseDown(MouseEvent e) {
		if (m_display == DISPLAY_RESOURCE_UTILIZATION) {
			return;
		}
		int x = e.getX(), y = e.getY();
		if (getCursor() == Cursor.VSPLIT) {
			m_movingTask = true;
			m_rightData.requestFocus();
			m_taskMoveStartX = x;
			// The outline starts at the bar's own x and m_taskMoveStartX anchors the offset.
			m_taskMoveLastX = m_taskRectangle.x;
			m_rightData.repaint();
		}  
	}
	
	private void rightDataMouseDragged(MouseEvent e) {
		if (m_display == DISPLAY_RESOURCE_UTILIZATION) {
			return;
		}
		int x = e.getX(), y = e.getY();
		if (m_movingTask) {
			int dx = x - m_taskMoveStartX;
			// The outline follows the horizontal offset only; the row does not change.
			m_taskMoveLastX = m_taskRectangle.x + dx;
			m_rightData.repaint();
		}
	}
	
	/**
	 * Hit-tests the bar rectangles recorded by the last paint. Rectangle i belongs to row i +
	 * m_topRow, and the off-screen placeholders for empty or hidden rows never contain the mouse.
	 * Hovering a task bar arms it for dragging by saving the task and its rectangle.
	 */
	private void rightDataMouseMoved(MouseEvent e) {
		if (m_display == DISPLAY_RESOURCE_UTILIZATION) {
			return;
		}
		int x = e.getX(), y = e.getY();
		Object o;
		setCursor(Cursor.DEFAULT);
		for (int i = 0; i < m_displayRects.size(); i++) {
			Rectangle r = (Rectangle)m_displayRects.elementAt(i);
			if (r.contains(x, y)) {
				o = m_displayedObjects.elementAt(i + m_topRow);
				if (o instanceof Task) {
					setCursor(Cursor.VSPLIT);
					m_moveTask = (Task)o;
					m_taskRectangle = r;
				}
				else {
					setCursor(Cursor.DEFAULT);
				}
				break;
			}
			else {
				setCursor(Cursor.DEFAULT);
			}
		}
	}
		
	private void rightDataMouseUp(MouseEvent e) {
		if (m_display == DISPLAY_RESOURCE_UTILIZATION) {
			return;
		}
		long delta;
		if (m_movingTask) {
			// Converts the drag distance into time: at week scale and 100% zoom one pixel is
			// 6,048,000,000,000 / 105 = 57,600,000,000 units (1.6 h), so 10 px moves the task 16
			// hours.
			delta = (m_taskMoveLastX - m_taskRectangle.x) * m_timePerPixel;
			m_movingTask = false;
			setCursor(Cursor.DEFAULT);
				
			// An unconstrained task's start is shifted directly. Otherwise the shift is added to
			// every predecessor link's adjust duration, and the task's start is passed back to it
			// unchanged.
			if (m_moveTask.isUnconstrained()) {
				Time st = m_moveTask.getScheduledStartTime();
				m_moveTask.setScheduledStart(st.add(delta));
			}
			else {
				Vector v = m_moveTask.getPredecessorTasks();
				for (int i = 0; i < v.size(); i++) {
					PredecessorTask pt = (PredecessorTask)v.elementAt(i);
					pt.setLongAdjustConstraintDuration(pt.getLongAdjustConstraintDuration() + delta, m_scaleDurationStrings[m_timeScale]);
				}
				m_moveTask.setScheduledStart(m_moveTask.getScheduledStartTime());
			}
			// tell the PlantScheduler that we moved a task
			if (m_plantScheduler != null) {
				Job j = m_moveTask.getJob();
				ScheduleEvent evt = new ScheduleEvent(this, j);
				m_plantScheduler.onScheduleChanged(evt);
			}
			// Recomputes the row count and repaints so the bar appears at its new time.
			displaySchedule();
		}  
	}
	
	/**
	 * Keeps the time header and bars aligned by moving both to the same negative scroll offset.
	 */
	private void rightScrollBar_scroll() {
		int x = -hRightScroll.getValue();
		m_rightHeader.setLocation(x, 0);  
		m_rightData.setLocation(x, m_rightData.getLocation().y);  
	}	
	
	/**
	 * Widens the requested range outward to whole blocks of the current scale, so the first block
	 * starts on a boundary and the block count covers the end time.
	 */
	private void setActualStartAndEndTime() {
		int year =        m_startTime.getYear();
		int month =       m_startTime.getMonth();
		int day =         m_startTime.getDay();
		int day_of_week = m_startTime.getDayOfWeek();
		int end_year =        m_endTime.getYear();
		int end_month =       m_endTime.getMonth();
		int end_day =         m_endTime.getDay();
		int end_day_of_week = m_endTime.getDayOfWeek();
    
		switch (m_timeScale) {
			case HOUR_SCALE:
			case DAY_SCALE: // 1-Day
				// Day and hour scales run from the start date's midnight to the midnight after the
				// end date.
				m_actualStartTime = new Time(year, month, day);
				m_actualEndTime = new Time(end_year, end_month, end_day).addDays(1);
				break;
			case WEEK_SCALE: // 2-Week
				// Steps back by the day-of-week number and forward to the next week boundary after
				// the end, so the range covers whole weeks.
				m_actualStartTime = new Time(year, month, day).addDays(-day_of_week);
				m_actualEndTime = new Time(end_year, end_month, end_day).addDays(7 - end_day_of_week);
				break;
			case MONTH_SCALE: // 3-Month
				// Runs from the first of the start month to the last day of the end month. January
				// 1 to December 31, 2000 is 365 days, which gives 12 blocks of 30 days.
				m_actualStartTime = new Time(year, month, 1);
				m_actualEndTime = new Time(end_year, end_month, 1).addMonths(1).addDays(-1);
				break;
			case QUARTER_SCALE: // 4-Quarter
				// n becomes the first month of the start date's quarter.
				int n = 0;
				switch (month) {
				case 1: case 2: case 3:
					n = 1; break;
				case 4: case 5: case 6:
					n = 4; break;
				case 7: case 8: case 9:
					n = 7; break;
				default:
					n = 10; break;
				}
				m_actualStartTime = new Time(year, n, 1);
				// e1 is the first month of the quarter after the end date, and December rolls into
				// January of the next year. Subtracting a day gives that quarter's last day: an
				// end in May gives June 30, and an end in November gives December 31.
				int e1 = 0, e2 = end_year;
				switch(end_month) {
				case 1: case 2: case 3:
					e1 = 4; break;
				case 4: case 5: case 6:
					e1 = 7; break;
				case 7: case 8: case 9:
					e1 = 10; break;
				default:
					e1 = 1; e2++; break;
				}
				m_actualEndTime = new Time(e2, e1, 1).addDays(-1);
				break;
			default:
				// An out-of-range scale is reset to months and handled like the month case.
				m_timeScale = MONTH_SCALE;
				m_actualStartTime = new Time(year, month, 1);
				m_actualEndTime = new Time(end_year, end_month, 1).addMonths(1).addDays(-1);
				break;
		}
	}
	
	/**
	 * Writes into the width array of the current display, and ignores bad column indexes and
	 * widths of 0 or less.
	 */
	public void setColumnWidth(int col, int width) {
		if (col >= 0 && col < m_leftWidth.length && width > 0) {
			m_leftWidth[col] = width;
			m_leftHeader.invalidate();
			m_leftData.invalidate();
		}
	}	

	/**
	 * Swaps the left column set and the context menus to match the display, then registers this
	 * chart with the schedule under the matching role. Only the utilization display gets the
	 * graph-percent menu, and only the job display gets the reorder menu. The stored graph maximum
	 * is not changed here.
	 */
	public void setDisplay(int display) {
		if (display >= DISPLAY_JOB_SCHEDULE && display <= DISPLAY_RESOURCE_UTILIZATION) {
			m_display = display;
			if (m_display == DISPLAY_JOB_SCHEDULE) {
				m_leftLabels = m_leftJobLabels;
				m_leftWidth = m_leftJobWidth;
				m_rightData.setContextMenu(null);
				m_currentPercent = null;
				m_leftData.setContextMenu(jobTaskContextMenu);
			}
			else if (m_display == DISPLAY_RESOURCE_SCHEDULE) {
				m_leftLabels = m_leftResourceLabels;
				m_leftWidth = m_leftResourceWidth;
				m_rightData.setContextMenu(null);
				m_currentPercent = null;
				m_leftData.setContextMenu(null);
			}
			else {
				m_leftLabels = m_leftUtilizationLabels;
				m_leftWidth = m_leftUtilizationWidth;
				m_rightData.setContextMenu(capacityPercentContextMenu);
				m_currentPercent = miUtilization150;
				m_leftData.setContextMenu(null);
			}
			if (m_schedule != null) {
				if (m_display == DISPLAY_JOB_SCHEDULE) {
					m_schedule.setJobGantt(this);
				}
				else if (m_display == DISPLAY_RESOURCE_SCHEDULE) {
					m_schedule.setResourceGantt(this);
				}
				else if (m_display == DISPLAY_RESOURCE_UTILIZATION) {
					m_schedule.setUtilizationGantt(this);
				}
			}
			m_leftData.invalidate();
			m_rightData.invalidate();
		}
	}
	
	/**
	 * Stores the color and invalidates the left data panel; the bars pick it up on their next
	 * paint.
	 */
	public void setNormalColor (Color c) {
		m_normalColor = c;
		m_leftData.invalidate();
	}
	
	public void setLateColor (Color c) {
		m_lateColor = c;
		m_leftData.invalidate();
	}
	
	public void setOverloadColor (Color c) {
		m_overloadColor = c;
		m_leftData.invalidate();
	}
	
	
	public void setResourceNormalColor (Color c) {
		m_resourceNormal = c;
		m_leftData.invalidate();
	}
		
	public void setResourceOverloadColor (Color c) {
		m_resourceOverload = c;
		m_leftData.invalidate();
	}
	
	public void setActualFinishedColor (Color c) {
		m_actualFinished = c;
		m_leftData.invalidate();
	}
	
	public void setActualInProgressColor (Color c) {
		m_actualInProgress = c;
		m_leftData.invalidate();
	}
	
	/**
	 * Clamping to at least 100% keeps the dashed full-load line inside the row, because the line
	 * sits at (max - 1) / max of the row height from its top.
	 */
	public void setMaxResourceUtilization(float max_resource_utilization) {
		if (max_resource_utilization < 1.0f) { // 100%
			max_resource_utilization = 1.0f;
		}
		m_maxResourceUtilization = max_resource_utilization;
		if (m_display == DISPLAY_RESOURCE_UTILIZATION) {
			m_rightData.invalidate();
			m_rightData.repaint();
		}
	}
	
	/**
	 * The height is rows times row height, and the right width is the summed block widths times
	 * the zoom, rounded once on the total. 53 week blocks at 150% give 53 * 105 * 1.5 = 8347 px.
	 */
	private void setPanelSize() {
		int h = m_numberOfRows * m_rowHeight;
		int w1 = 0, w2 = 0;
		for (int i = 0; i < m_leftWidth.length; i++) {
			w1 += m_leftWidth[i];
		}
		for (int i = 0; i < m_rightWidth.length; i++) {
			w2 += m_rightWidth[i];
		}
		w2 = (int)(w2 * m_timeZoom);
		m_leftData.setSize(w1, h);
		m_leftHeader.setSize(w1, HEADER_HEIGHT);
		m_rightData.setSize(w2, h);
		m_rightHeader.setSize(w2, HEADER_HEIGHT);
    
		updateScrollBars();
		m_rightData.invalidate();
		m_rightHeader.invalidate();
		m_leftData.invalidate();
		m_leftHeader.invalidate();
	}
	
	/**
	 * Order matters: the aligned range gives the block count, the count sizes the label and width
	 * arrays, and the filled widths feed setPanelSize and setTimePerPixel.
	 */
	protected void setPrivateTimeScale() {
		setActualStartAndEndTime();
		setTimeBlocks();
		m_rightLabels = new String[m_timeBlocks];
		m_rightWidth = new int[m_timeBlocks];
		Time t = m_actualStartTime;
		int n = 0;
		for (int x = 0; x < m_timeBlocks; x++)
		{
			String tsf = m_timeFormat[m_timeScale];
			switch (m_timeScale) {
				case HOUR_SCALE:
					m_rightLabels[x] = TimeFormatter.format(t, tsf);
					m_rightWidth[x] = m_scaleWidth[m_timeScale];
					t = t.addHours(1);
					break;
				case DAY_SCALE:
					m_rightLabels[x] = TimeFormatter.format(t, tsf);
					m_rightWidth[x] = m_scaleWidth[m_timeScale];
					t = t.addDays(1);
					break;
				case WEEK_SCALE:
					m_rightLabels[x] = TimeFormatter.format(t, tsf);
					m_rightWidth[x] = m_scaleWidth[m_timeScale];
					t = t.addDays(7);
					break;
				case MONTH_SCALE:
					m_rightLabels[x] = TimeFormatter.format(t, tsf);
					// Month blocks are 3 px per calendar day, so February 2000 is 87 px and March
					// is 93 px.
					m_rightWidth[x] = 3 * computeDaysInMonth(t);
					t = t.addMonths(1);
					break;
				case QUARTER_SCALE:
					// Maps the block's month to its quarter number for a label such as QTR2 2000.
					n = t.getMonth();
					switch (n) {
		        case 1: case 2: case 3:
		        	n = 1; break;
		        case 4: case 5: case 6:
		        	n = 2; break;
		        case 7: case 8: case 9:
		        	n = 3; break;
		        default:
		        	n = 4; break; 
		        }
					m_rightLabels[x] = "QTR" + String.valueOf(n) + " " +String.valueOf(t.getYear());
					m_rightWidth[x] = m_scaleWidth[m_timeScale];
					t = t.addMonths(3);
					break;
			}
		}
		setPanelSize();
		setTimePerPixel();
  }  
	
	protected void setPlantScheduler(PlantScheduler p) {
		m_plantScheduler = p;
	}
	
	protected void setResourceManager(ResourceManager r) {
		m_resourceManager = r ;
	}
	
	/**
	 * Heights of 10 px or less are ignored.
	 */
	public void setRowHeight(int rowHeight) {
		if (rowHeight > 10) {
			m_rowHeight = rowHeight;
			setPanelSize();
			m_leftData.invalidate();
			m_rightData.invalidate();
		}
	}
	
	/**
	 * Registers this chart with the schedule under the role of the current display, then sizes and
	 * repaints. Passing null clears the schedule and leaves the panes unchanged.
	 */
	public void setSchedule(Schedule s) {
		m_schedule = s;
		if (m_schedule != null) {
			if (m_display == DISPLAY_JOB_SCHEDULE) {
				m_schedule.setJobGantt(this);
			}
			else if (m_display == DISPLAY_RESOURCE_SCHEDULE) {
				m_schedule.setResourceGantt(this);
			}
			else if (m_display == DISPLAY_RESOURCE_UTILIZATION) {
				m_schedule.setUtilizationGantt(this);
			}
		}
		displaySchedule();
	}
	
	/**
	 * Does nothing when the row is unchanged. The move menu items are enabled only while a
	 * resource manager is set; without one they keep their previous state. onItemSelected is sent
	 * only when the row resolves to an object.
	 */
	public void setSelectedRow(int selectedRow) {
		if (m_selectedRow != selectedRow) {
			m_selectedRow = selectedRow;
			// get the selected PlantObject and send to the resource manager
			m_selectedObject = null;
			if (m_selectedRow >= 0 && m_selectedRow < m_displayedObjects.size()) {
				m_selectedObject = m_displayedObjects.elementAt(m_selectedRow);
			}
			if (m_resourceManager != null) {
				if (m_selectedObject != null) {
					m_resourceManager.setCurrent(m_selectedObject);
					if (m_selectedObject instanceof Job) {
						// A job is placed within the schedule's job list, and a task within its
						// own job's task list.
						int size = m_schedule.getJobs().size();
						setupJobTaskContextMenu(m_schedule.findJobIndex((Job)m_selectedObject), size);
					}
					else if (m_selectedObject instanceof Task) {
						int size = ((Task)m_selectedObject).getJob().getTasks().size();
						setupJobTaskContextMenu(((Task)m_selectedObject).getJob().findTaskIndex((Task)m_selectedObject), size);
					}
					else {
						miMoveTop.setEnabled(false);
						miMoveUp.setEnabled(false);
						miMoveDown.setEnabled(false);
						miMoveBottom.setEnabled(false);
					}
				}
				else {
					m_resourceManager.setCurrent(null);
					miMoveTop.setEnabled(false);
					miMoveUp.setEnabled(false);
					miMoveDown.setEnabled(false);
					miMoveBottom.setEnabled(false);
				}
			}
			if (m_plantScheduler != null && m_selectedObject != null) {
				ScheduleEvent evt = new ScheduleEvent(this, m_selectedObject);
				m_plantScheduler.onItemSelected(evt);
			}
			// update left text
			m_leftData.invalidate();
		}
	}  
	
	/**
	 * Integer division truncates a partial block: 365 days at month scale gives 12 blocks of 30
	 * days. A range shorter than one block still gets 1.
	 */
	private void setTimeBlocks() {
		long start = m_actualStartTime.toLong();
		long end = m_actualEndTime.toLong();
		m_timeBlocks = (int)((end - start) / m_scaleDuration[m_timeScale]);
		m_timeBlocks = m_timeBlocks == 0 ? 1 : m_timeBlocks;
	}
		
	// public interfaces
	protected void setTimeFormat(int index, String s) {
		if (index >= 0 && index < m_timeFormat.length) {
			m_timeFormat[index] = s;
		}
	}
	
	protected void setTimeOfDayFormat(String timeOfDayFormat) {
		m_timeOfDayFormat = timeOfDayFormat;
	}
	
	/**
	 * A range whose end is not after its start is ignored, leaving the previous axis in place.
	 */
	public void setStartAndEndTime(Time startTime, Time endTime) {
		if (endTime.toLong() > startTime.toLong()) {
			m_startTime = startTime;
			m_endTime = endTime;
			setPrivateTimeScale();
		}
	}
	
	/**
	 * Uses the average zoomed, rounded block width, because month blocks differ in width. Week
	 * scale at 75% zoom rounds 78.75 up to 79 px, so a pixel is 6,048,000,000,000 / 79 units.
	 */
	private void setTimePerPixel() {
		double width = 0;
		for (int i = 0; i < m_rightWidth.length; i++) {
			width += Math.round(m_rightWidth[i] * m_timeZoom);
		}
		width /= m_rightWidth.length;
		m_timePerPixel = Math.round(m_scaleDuration[m_timeScale] / width);
	}		
	
	public void setTimeScale(int timeScale) {
		// Only the day to quarter scales are accepted here, so the hour scale cannot be chosen
		// through this method.
		if (timeScale >= DAY_SCALE && timeScale <= QUARTER_SCALE) {
			m_timeScale = timeScale;
			setPrivateTimeScale();
		}
	}
	
	public void setTimeZoom(double timeZoom) {
		// Setting the same zoom again does nothing; otherwise size, pixel time and rows are all
		// refreshed.
		if (m_timeZoom != timeZoom) {
			m_timeZoom = timeZoom;
			setPanelSize();
			setTimePerPixel();
			displaySchedule();
		}
	}	
	
	private void setupJobTaskContextMenu (int index, int size) {
		// With no index or a single-element list every move item is off. Top and up are off for
		// the first element, and down and bottom are off for the last.
		if (index == -1 || size <= 1) {
			miMoveTop.setEnabled(false);				
			miMoveUp.setEnabled(false);
			miMoveDown.setEnabled(false);
			miMoveBottom.setEnabled(false);
		}
		else {
			if (index == 0) {
				miMoveTop.setEnabled(false);				
				miMoveUp.setEnabled(false);
			}
			else {
				miMoveTop.setEnabled(true);				
				miMoveUp.setEnabled(true);
			}
			if (index == size - 1) {
				miMoveDown.setEnabled(false);
				miMoveBottom.setEnabled(false);
			}
			else {
				miMoveDown.setEnabled(true);
				miMoveBottom.setEnabled(true);
			}
		}		
	}
	
	/**
	 * The visible area is the base panel minus the header and the horizontal scroll bar, clipped
	 * to the content size. Visible amount and block increment are one view, and the unit step is
	 * one row vertically and one average column horizontally.
	 */
	protected void updateScrollBars() {
		// calculate maximums first
		Dimension d = m_rightBase.getSize();
		Dimension d2 = m_rightData.getSize();
		Dimension d3 = m_leftBase.getSize();
		Dimension d4 = m_leftData.getSize();
		int swidth = ((Integer)UIManager.get("ScrollBar.width")).intValue();
		//right
		d.height -= HEADER_HEIGHT + swidth;
		d.width = d.width > d2.width ? d2.width : d.width;
		d.height = d.height > d2.height ? d2.height : d.height;
		//left
		d3.height -= HEADER_HEIGHT + swidth;
		d3.width = d3.width > d4.width ? d4.width : d3.width;
		d3.height = d3.height > d4.height ? d4.height : d3.height;
		// vertical
		vScroll.setMaximum(m_rightData.getHeight());
		vScroll.setMinimum(0);
		vScroll.setVisibleAmount(d.height);
		vScroll.setBlockIncrement(d.height);
		vScroll.setUnitIncrement(m_rowHeight);
		// right
		int delta1 = hRightScroll.getMaximum();
		int delta2 = hRightScroll.getValue();
		int width = (int)Math.ceil(d2.width / ((float)m_rightWidth.length > 0 ? (float)m_rightWidth.length : 1.0f));    
		hRightScroll.setMaximum(d2.width);
		hRightScroll.setMinimum(0);
		hRightScroll.setVisibleAmount(d.width);
		hRightScroll.setBlockIncrement(d.width);
		hRightScroll.setUnitIncrement(Math.min(width, d.width));
		// Keeps the right pane at the same relative position when its width changes: maximum 5000
		// at value 1000 becoming 7500 gives 1500.
		hRightScroll.setValue(hRightScroll.getMaximum() * delta2 / delta1);
		rightScrollBar_scroll();
		// left
		width = (int)Math.ceil(d4.width / ((float)m_leftWidth.length > 0 ? (float)m_leftWidth.length : 1.0f));
		hLeftScroll.setMaximum(d4.width);
		hLeftScroll.setMinimum(0);
		hLeftScroll.setVisibleAmount(d3.width);
		hLeftScroll.setBlockIncrement(d3.width);
		hLeftScroll.setUnitIncrement(Math.min(width, d3.width));
	}	
	
	private void vScrollBar_scroll() {  
		// Integer division gives the first row partly or fully in view. Both data panels move up
		// by the scroll value but start below the header.
		m_topRow = vScroll.getValue() / m_rowHeight;
    int y = HEADER_HEIGHT - vScroll.getValue();
    m_leftData.setLocation(m_leftData.getLocation().x, y);
    m_rightData.setLocation(m_rightData.getLocation().x, y);
  }
	
	/**
	 * Wires each menu item to its click helper and builds the layout. Each side's header and data
	 * panel sit in a null-layout base panel with a horizontal scroll bar below, the two sides
	 * share a split pane, and one vertical scroll bar on the east drives both.
	 */
	private void initForm() {
		miZoom50.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miZoom50_click();
			}
		});
		miZoom75.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miZoom75_click();
			}
		});
		miZoom100.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miZoom100_click();
			}
		});
		miZoom150.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miZoom150_click();
			}
		});
		miZoom200.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miZoom200_click();
			}
		});
		miZoom300.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miZoom300_click();
			}
		});
		menuZoom.add(miZoom50);
		menuZoom.add(miZoom75);
		menuZoom.add(miZoom100);
		menuZoom.add(miZoom150);
		menuZoom.add(miZoom200);
		menuZoom.add(miZoom300);
		miScaleDays.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miScaleDays_click();
			}
		});
		miScaleWeeks.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miScaleWeeks_click();
			}
		});
		miScaleMonths.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miScaleMonths_click();
			}
		});
		miScaleQuarters.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miScaleQuarters_click();
			}
		});
		menuTimeScale.add(miScaleDays);
		menuTimeScale.add(miScaleWeeks);
		menuTimeScale.add(miScaleMonths);
		menuTimeScale.add(miScaleQuarters);
		timeHeaderContextMenu.add(menuZoom);
		timeHeaderContextMenu.add(menuTimeScale);
		miUtilization100.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miUtilization100_click();
			}
		});
		miUtilization150.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miUtilization150_click();
			}
		});
		miUtilization200.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miUtilization200_click();
			}
		});
		miUtilization300.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miUtilization300_click();
			}
		});
		miUtilization500.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miUtilization500_click();
			}
		});
		menuMaxGraphPercent.add(miUtilization100);
		menuMaxGraphPercent.add(miUtilization150);
		menuMaxGraphPercent.add(miUtilization200);
		menuMaxGraphPercent.add(miUtilization300);
		menuMaxGraphPercent.add(miUtilization500);
		capacityPercentContextMenu.add(menuMaxGraphPercent);
		miMoveTop.setEnabled(false);
		miMoveTop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miMoveTop_click();
			}
		});
		miMoveUp.setEnabled(false);
		miMoveUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miMoveUp_click();
				}
			});
		miMoveDown.setEnabled(false);
		miMoveDown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miMoveDown_click();
			}
		});
		miMoveBottom.setEnabled(false);
		miMoveBottom.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miMoveBottom_click();
			}
		});
		jobTaskContextMenu.add(miMoveTop);
		jobTaskContextMenu.add(miMoveUp);
		jobTaskContextMenu.add(miMoveDown);
		jobTaskContextMenu.add(miMoveBottom);
		miExpandAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miExpandAll_click();
			}
		});
		miCollapseAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miCollapseAll_click();
			}
		});
		expandContextMenu.add(miExpandAll);
		expandContextMenu.add(miCollapseAll);
			// left panel
		m_leftHeader.setSize(2000, HEADER_HEIGHT);
		// The header stays at y 0; only its x changes, when the left horizontal bar scrolls.
		m_leftHeader.setLocation(0, 0);
		m_leftHeader.setBackground(Color.LIGHT_GRAY);
		m_leftHeader.setContextMenu(expandContextMenu);
		m_leftHeader.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Only the left button starts a column resize; release is handled for any button,
				// but does nothing unless a resize is in progress.
				if (SwingUtilities.isLeftMouseButton(e)) {
					headerMouseDown(e);
				}
			}
			public void mouseReleased(MouseEvent e) {
				headerMouseUp(e);
			}
		});
		m_leftHeader.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				headerMouseDragged(e);
			}
			public void mouseMoved(MouseEvent e) {
				headerMouseMoved(e);
			}
		});
		m_leftData.setSize(2000, 2000);
		m_leftData.setLocation(0, HEADER_HEIGHT);
		m_leftData.setBackground(Color.WHITE);
		m_leftData.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The double click arrives after mousePressed has already selected the row.
				if (e.getClickCount() > 1) {
					leftDataDoubleClick(e);
				}
			}
			public void mousePressed(MouseEvent e) {
				leftDataMouseDown(e);
			}
		});
		// With no layout manager the base panels show whatever part of the larger child panels
		// falls inside them, which is how scrolling works here.
		m_leftBase.setLayout(null);
		m_leftBase.add(m_leftHeader);
		m_leftBase.add(m_leftData);
		hLeftScroll.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged (AdjustmentEvent e) {
				leftScrollBar_scroll();
			}
		});
		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BorderLayout());
		leftPanel.add(hLeftScroll, BorderLayout.SOUTH);
		leftPanel.add(m_leftBase, BorderLayout.CENTER);
		// Right chart
		m_rightHeader.setSize(2000, HEADER_HEIGHT);
		m_rightHeader.setLocation(0, 0);
		m_rightHeader.setBackground(Color.LIGHT_GRAY);
		m_rightHeader.setContextMenu(timeHeaderContextMenu);
		m_rightData.setSize(2000, 2000);
		m_rightData.setLocation(0, HEADER_HEIGHT);
		m_rightData.setBackground(Color.WHITE);
		m_rightData.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					rightDataMouseDown(e);
				}
			}
			public void mouseReleased(MouseEvent e) {
				rightDataMouseUp(e);
			}
		});
		m_rightData.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				rightDataMouseDragged(e);
			}
			public void mouseMoved(MouseEvent e) {
				rightDataMouseMoved(e);
			}
		});
		m_rightData.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				rightDataKeyDown(e);
			}
		});
		m_rightBase.setLayout(null);
		m_rightBase.add(m_rightHeader);
		m_rightBase.add(m_rightData);
		hRightScroll.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged (AdjustmentEvent e) {
				rightScrollBar_scroll();
			}
		});
		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BorderLayout());
		rightPanel.add(hRightScroll, BorderLayout.SOUTH);
		rightPanel.add(m_rightBase, BorderLayout.CENTER);
		// And split pane
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
		// The divider starts at 0.382 of the width, and the left side takes that share of later
		// resizing.
		splitPane.setDividerLocation(0.382);
		splitPane.setResizeWeight(0.382);
		splitPane.setDividerSize(6);
		vScroll.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged (AdjustmentEvent e) {
				vScrollBar_scroll();
			}
		});
		JPanel p4 = new JPanel();
		// This filler is one scroll bar tall, so the vertical bar stops level with the horizontal
		// bars below it.
		p4.setPreferredSize(new Dimension(0, ((Integer)UIManager.get("ScrollBar.width")).intValue()));
		JPanel vPanel = new JPanel();
		vPanel.setLayout(new BorderLayout());
		vPanel.add(vScroll, BorderLayout.CENTER);
		vPanel.add(p4, BorderLayout.SOUTH);
		// add to Form BorderLayout
		this.setLayout(new BorderLayout());
		this.add(vPanel, BorderLayout.EAST);
		this.add(splitPane, BorderLayout.CENTER);
  }
	  
	/**
	 * Double-buffered panel that calls panelResize only when a layout pass actually changes its
	 * width or height.
	 */
	class BasePanel extends JPanel {
		
		BasePanel() {
			super(true);
		}
		
		public void setBounds(int x, int y, int width, int height) {
			boolean diff = getWidth() != width || getHeight() != height;
			super.setBounds(x, y, width, height);
			if (diff) {
				panelResize(this);
			}
		}
	}
		
	class RightDataPanel extends DataPanel {

		RightDataPanel() {
			super();
		}
		
		/**
		 * Grid first, then bars. While dragging, a dark outline and a full-height line mark where
		 * the bar would land.
		 */
		public void paintComponent(Graphics g) {
			g.clearRect(0, 0, getWidth(), getHeight());
			drawLines(g, m_rightWidth, m_timeZoom, m_rightBase.getWidth(), false);
			drawRightChart((Graphics2D)g);
			if (m_movingTask) {
				g.setColor(Color.DARK_GRAY);
				g.drawRect(m_taskMoveLastX, m_taskRectangle.y, m_taskRectangle.width, m_taskRectangle.height);
				g.drawLine(m_taskMoveLastX, 1, m_taskMoveLastX, getHeight());
			}
		}
		
		/**
		 * Times before the range map to -1 and times after it to just past the panel width.
		 * Otherwise the block index comes from the fixed block duration and the remainder gives a
		 * fraction inside that block. At week scale and 100%, 2.5 weeks in gives 105 + 105 +
		 * round(52.5) = 263. Month and quarter blocks use fixed 30 and 91 day durations but
		 * calendar-based widths.
		 */
		private int computeXForLongTime(long timeToFind, long startTime, long endTime) {
			int return_val = 0;
			if (timeToFind < startTime) {
				return_val = -1;
			} else if (timeToFind > endTime) {
				return_val = m_rightData.getSize().width + 1;
			} else {
				int factor = (int)((timeToFind - startTime) / m_scaleDuration[m_timeScale]);
				double fraction = (double)(timeToFind - (startTime + (m_scaleDuration[m_timeScale] * factor))) / (double)m_scaleDuration[m_timeScale];
				int i = 0;
				if (factor >= m_rightWidth.length) {
					return_val = m_rightData.getSize().width + 1;
				} else {
					for (i = 0; i < factor; i++) {
						return_val += (int)Math.round(m_rightWidth[i] * m_timeZoom);
					}
					return_val += (int)Math.round(fraction * (double)m_rightWidth[factor] * m_timeZoom);
				}
			}
			return return_val;
		}
		
		private int computeXForTime(Time t) {
			int return_val = 0;
			// A null time maps to x 0.
			if (t != null) {
				return_val = computeXForLongTime(t.toLong(), m_actualStartTime.toLong(), m_actualEndTime.toLong());
			}
			return return_val;
		}
		
		private void drawRightChart(Graphics2D g2) {
			if (m_display == DISPLAY_JOB_SCHEDULE) {
				drawJobGantt(g2);
			}
			else if (m_display == DISPLAY_RESOURCE_SCHEDULE) {
				drawResourceGantt(g2);
			}
			else if (m_display == DISPLAY_RESOURCE_UTILIZATION) {
				drawUtilizationGantt(g2);
			}
		}
		
		/**
		*  This method draws the job gantt chart.
		**/
		private void drawJobGantt(Graphics2D g) {
			// Clears and refills the hit rectangles with one entry per visible row. x0 and xm
			// bound the visible part of the panel with 2 px spare on each side. y grows by a row
			// on every pass, hidden rows too, so row 3 draws at 5 + 3 * 25 = 80.
			Object o;
			Rectangle r;
			Time t, tl, tr, tl1, tr1;
			t = tl = tr = tl1 = tr1 = null;
			boolean f;
			int x, xo, xb, xh, xh2;
			boolean job_bar, do_band, do_high_light;
			int y = GANTT_TOP_Y;
			m_displayRects.removeAllElements(); // zero the rects the user can click on
			int x0 = Math.abs(m_rightData.getLocation().x) - 2;
			int xm = x0 + m_rightBase.getWidth() + 4;
			for (int row = 0; row < m_displayedObjects.size(); row++) {
				if (row >= m_topRow && row <= m_topRow + m_visibleRows && row < m_displayedObjects.size()) {
					o = m_displayedObjects.elementAt(row);
					f = false;
					job_bar = false;
					Color col_obj = null;
					// Jobs draw a hatched bar in the late or normal color; their finished flag
					// comes from isFinished.
					if (o instanceof Job) {
						tl = ((Job)o).getScheduledStart();
						tr = ((Job)o).getScheduledFinish();
						tl1 = ((Job)o).getActualStart();
						tr1 = ((Job)o).getCurrentFinish();
						f = ((Job)o).isFinished();
						col_obj = ((Job)o).isLate() ? m_lateColor : m_normalColor;
						job_bar = true;
					}
					else if (o instanceof Task) {
						tl = ((Task)o).getScheduledStartTime() ;
						tr = ((Task)o).getScheduledFinishTime() ;
						tl1 = ((Task)o).getActualStart();
						tr1 = ((Task)o).getActualFinish();
						if (tr1 != null) {
							f = true;
						}
						t = ((Task)o).getBaseStartTime() ;
						col_obj = (((Task)o).causesOverload()) ? m_overloadColor : m_normalColor;
					}
					x  = computeXForTime(tl);
					xo = computeXForTime(tr);
					xb = 0;
					xh = 0;
					xh2 = 0;
					do_band = true;
					do_high_light = false;
					// An actual strip needs an actual start. An unfinished one ends at new Time(),
					// and never before its own start.
					if (tl1 != null) {
						xh  = computeXForTime(tl1);
						if (tr1 == null) {
							tr1 = new Time();
							if (tr1.toLong() < tl1.toLong()) {
								tr1 = tl1;
							}
						}
						xh2 = computeXForTime(tr1);
						do_high_light = true;
					}
					if (o instanceof Task) {
						xb = computeXForTime(t);
					}
					// x0 is just left of the visible scroll area, xm just right of it;
					// bars are clipped to this range before drawing.
					if (xo >= x0 && x <= xm) {
						// something to display
						if ((x < x0) && (xo < xm))      x = x0; // beg off, end on
						else if ((x > x0) && (xo > xm)) xo = xm; // beg on, end off
						else if ((x < x0) && (xo > xm)) // beg off, end off
						{
							x = x0; xo = xm;
						}
					} else {
						do_band = false;
						// A bar outside the view still adds a placeholder so rectangle indexes
						// keep matching rows.
						m_displayRects.addElement(new Rectangle(-100, -100, 0, 0));
					}
					if (do_band) {
						r = new Rectangle(x, y, xo - x, GANTT_HEIGHT);
						if (job_bar) {
							g.setPaint(DsGraphics.getDiagonalPaint(col_obj));
						}
						else {
							g.setColor(Color.WHITE);
						}
						g.fillRect(r.x, r.y, r.width, r.height);
						g.setColor(col_obj) ;
						g.drawRect(r.x, r.y, r.width, r.height);
						// report bounds to allow for mouse clicks...
						m_displayRects.addElement(r);
					}
					// A 7 px triangle, 6 px wide, drawn near the bottom of the row at the base
					// start; x 0, which covers a null base start, draws none.
					if (xb > 0) {
						int yh = y + m_rowHeight - 5;
						int xp[] = { xb, xb - 3, xb + 3 };
						int yp[] = { yh - 7, yh, yh };
						g.setColor(Color.BLACK);
						g.fillPolygon(xp, yp,xp.length);
					}
					if (do_high_light) {
						if (xh2 >= x0 && xh <= xm) {
							// something to display
							if ((xh < x0) && (xh2 < xm)) { // beg off, end on
								xh = x0;
							}
							else if ((xh > x0) && (xh2 > xm)) { // beg on, end off
								xh2 = xm;
							}
							else if ((xh < x0) && (xh2 > xm)) { // beg off, end off
								xh = x0; xh2 = xm;
							}
						} else {
							do_high_light = false;
				 		}
						if (do_high_light) {
							// The strip fills the bottom ACTUAL_HEIGHT pixels of the bar, black
							// when finished and light gray while in progress.
							r = new Rectangle(xh, y + GANTT_HEIGHT - ACTUAL_HEIGHT, xh2 - xh, ACTUAL_HEIGHT);
							g.setColor((f ? m_actualFinished : m_actualInProgress));
							g.fillRect(r.x, r.y, r.width, r.height);
						}
					}
				}
				y += m_rowHeight;
			}
		}
		
		/**
		 * Resource rows show every one of their tasks as hatched bars on a single line, and a
		 * placeholder rectangle keeps them out of drag hit-testing. Task rows below an expanded
		 * resource draw like task rows in the job display.
		 */
		private void drawResourceGantt(Graphics2D g) {
			Object o;
			Rectangle r;
			Time tl = null, tr = null;
			int x, xo;
			int x0, xm;
			int y = GANTT_TOP_Y;
			m_displayRects.removeAllElements(); // zero the rects the user can click on
			x0 = Math.abs(m_rightData.getLocation().x) - 2;
			xm = x0 + m_rightBase.getWidth() + 4;
			for (int row = 0; row < m_displayedObjects.size(); row++) {
				if (row >= m_topRow && row <= m_topRow + m_visibleRows && row < m_displayedObjects.size()) {
					o = m_displayedObjects.elementAt(row);
					if (o instanceof Resource) {
						Vector v = ((Resource)o).getTasks();
						for (int i = 0; i < v.size(); i++) {
							Task t1 = (Task)v.elementAt(i);
							tl = t1.getScheduledStartTime();
							tr = t1.getScheduledFinishTime();
							x = computeXForTime(tl);
							xo = computeXForTime(tr);
							if (xo >= x0 && x <= xm) {
								// something to display
								if ((x < x0) && (xo < xm)) { // beg off, end on
									x = x0;
								}
								else if ((x > x0) && (xo > xm)) { // beg on, end off
									xo = xm;
								}
								else if ((x < x0) && (xo > xm)) { // beg off, end off
									x = x0; xo = xm;
								}
								r = new Rectangle(x, y, xo - x, GANTT_HEIGHT);	
								Color col_obj = (t1.causesOverload()) ? m_overloadColor : m_normalColor;
								g.setPaint(DsGraphics.getDiagonalPaint(col_obj));
								g.fillRect(r.x, r.y, r.width, r.height);
								g.setColor(col_obj);
								g.drawRect(r.x, r.y, r.width, r.height);
							}
						}
						// keep numbers in sync
						m_displayRects.addElement(new Rectangle(-100, -100, 0, 0));
					}
					else if (o instanceof Task) {
						tl = ((Task)o).getScheduledStartTime();
						tr = ((Task)o).getScheduledFinishTime();
						Time t1 = ((Task)o).getBaseStartTime();
						x = computeXForTime(tl);
						xo = computeXForTime(tr);
						int xb = computeXForTime(t1);
						if (xo < x0 || x > xm) {
							m_displayRects.addElement(new Rectangle(-100, -100, 0, 0));
							// y is advanced here because continue skips the increment at the
							// bottom of the loop.
							y += m_rowHeight;
							continue;
						}
						if ((x < x0) && (xo < xm)) { // beg off, end on
							x = x0;
						}
						else if ((x > x0) && (xo > xm)) { // beg on, end off
							xo = xm;
						}
						else if ((x < x0) && (xo > xm)) { // beg off, end off
							x = x0; xo = xm;
						}
						r = new Rectangle(x, y, xo - x, GANTT_HEIGHT);
						Color col_obj = ((Task)o).causesOverload() ? m_overloadColor : m_normalColor;
						g.setColor(Color.WHITE);
						g.fillRect(r.x, r.y, r.width, r.height);
						g.setColor(col_obj) ;
						g.drawRect(r.x, r.y, r.width, r.height);
						// save the task rect too
						m_displayRects.addElement(r);
						int yh = y + m_rowHeight - 5;
						int xp[] = { xb, xb - 3, xb + 3 };
						int yp[] = { yh - 7, yh, yh };
						g.setColor(Color.BLACK);
						g.fillPolygon(xp, yp, xp.length);
					}
				}
				y += m_rowHeight;
			}
		}
		
		/**
		 * Load buckets are one step finer than the axis: hours for days, days for weeks, weeks for
		 * months and 30 days for quarters. Bars grow upward from the bottom of each row, so y
		 * starts at the first row's bottom edge.
		 */
		private void drawUtilizationGantt(Graphics2D g) {
			long increment = m_scaleDuration[WEEK_SCALE];
			if (m_timeScale == HOUR_SCALE) {
				increment = m_scaleDuration[m_timeScale];
			}
			else if (m_timeScale > HOUR_SCALE && m_timeScale <= QUARTER_SCALE) {
				increment = m_scaleDuration[m_timeScale - 1];
			}
			Object o;
			int y = 0, h2 = 0;
			y += m_rowHeight;
			// h2 is the y of the 100% line, (max - 1) / max of the row below the row top: max 1.5
			// with 25 px rows gives round(8.33) = 8.
			h2 += Math.round((m_maxResourceUtilization - 1.0f) * m_rowHeight / m_maxResourceUtilization) ;
			for (int row = 0; row < m_displayedObjects.size(); row++) {
				if (row >= m_topRow && row <= m_topRow + m_visibleRows && row < m_displayedObjects.size()) {
					o = m_displayedObjects.elementAt(row);
					float[] load = null;
					if (o instanceof ResourceCategory) {
						load = ((ResourceCategory)o).computeLoad(m_actualStartTime, m_actualEndTime, increment);
						displayBucket(g, load, increment, y, h2);
					}
					else if (o instanceof Resource) {
						load = ((Resource)o).computeLoad(m_actualStartTime, m_actualEndTime, increment);
						displayBucket(g, load, increment, y, h2);
					}
				}
				y += m_rowHeight;
				h2 += m_rowHeight;
			}
		}
		
		/**
		 * One load value per bucket, starting at the aligned start. Buckets ending left of the
		 * view are skipped, and the loop stops at the first bucket starting right of it.
		 */
		private void displayBucket(Graphics2D g, float[] load, long increment, int y, int h2) {
			int x, xo;
			long t, t2, start_t, end_t;
			int x0, xm;
			start_t = m_actualStartTime.toLong();
			end_t = m_actualEndTime.toLong();
			t = t2 = start_t;
			x0 = Math.abs(m_rightData.getLocation().x) - 2;
			xm = x0 + m_rightBase.getWidth() + 4;
			x = computeXForLongTime(t, start_t, end_t);
			t2 = t + increment;
			for (int i = 0; i < load.length; i++) {
				xo = computeXForLongTime(t2, start_t, end_t);
				// Load is capped at the graph maximum and scaled to the row height: 1.2 with a 1.5
				// maximum in 25 px rows gives 20 px.
				int h = Math.round(((load[i] > m_maxResourceUtilization) ? m_maxResourceUtilization : load[i]) * m_rowHeight / m_maxResourceUtilization);
				int x1 = x, x2 = xo;
				if (xo < x0) {
					t2 += increment;
					continue;    // off on left
				} else if (x > xm) {
					break;
				}
				if ((x < x0) && (xo < xm)) { // beg off, end on
					x1 = x0;
				}
				else if ((x > x0) && (xo > xm)) { // beg on, end off
					x2 = xm;
				}
				else if ((x < x0) && (xo > xm)) { // beg off, end off
					x1 = x0; x2 = xm;
				}
				// Loads up to full capacity use the normal color, and anything above uses the
				// overload color.
				g.setColor(load[i] <= 1.0f ? m_resourceNormal : m_resourceOverload);
				g.fillRect(x1, y - h, x2 - x1, h);
				x = xo;
				t2 += increment;
			}

			// draw a dashed line at the 100% mark;
			g.setColor(Color.BLACK);
			// A 3 px on, 3 px off dash marks full load across the visible width.
			g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, new float[] { 3 }, 0));
			g.drawLine(x0, h2, xm, h2);
		}
	}
	
	class LeftDataPanel extends DataPanel {
		
		LeftDataPanel() {
			super();
		}
		
		/**
		 * The text pass rebuilds m_displayedObjects, so the right side is repainted afterwards to
		 * draw from the new list. Passing true draws the selected row highlight.
		 */
		public void paintComponent(Graphics g) {
			g.clearRect(0, 0, getWidth(), getHeight());
			drawLines(g, m_leftWidth, 1, m_leftBase.getWidth(), true);
			drawLeftText(g);
			m_rightBase.repaint();
			if (m_sizingCol) {
				g.setColor(Color.DARK_GRAY);
				g.drawLine(m_sizeLastX, 1, m_sizeLastX, getHeight());
			}
		}

		/**
		*  drawLeftText creates the strings to be displayed in the left
		*  pane of the gantt.  it will display text depending on what type
		*  of gantt is being shown.
		**/
		private void drawLeftText(Graphics g) {  
			// Rows are counted for every listed object, visible or not, and the per-row draw
			// methods skip rows out of view. A filter is applied only while it is turned on, and
			// resource categories are never filtered.
			if (m_schedule == null) {
				return;
			}
			int rows = 0;
			int old_num_rows = m_displayedObjects.size();
			m_displayedObjects.removeAllElements();
			boolean is_filtering = false;
			boolean is_res_filtering = false;
			if (m_plantScheduler != null) {
				is_filtering = m_plantScheduler.isFilteringEnabled();
				is_res_filtering = m_plantScheduler.isResourceFilteringEnabled();
			}
			if (m_display == DISPLAY_JOB_SCHEDULE) {
				Vector v = m_schedule.getJobs();
				for (int i = 0; i < v.size(); i++) {
					Job j = (Job)v.elementAt(i);
					if ((is_filtering && j.isFiltered()) || (!is_filtering)) {
						drawJobText(g, rows++, j);
						m_displayedObjects.addElement(j);
						if (j.getExpand()) {
							Vector tasks = j.getTasks();
							for (int t = 0; t < tasks.size(); t++) {
								Task dt = (Task)tasks.elementAt(t);
								drawJobTaskText(g, rows++, dt);
								m_displayedObjects.addElement(dt);
							}
						}
					}
				}
			} 
			else if (m_display == DISPLAY_RESOURCE_SCHEDULE) {
			  Vector v = m_schedule.getResources();
				for (int i = 0; i < v.size(); i++) {
					Resource r = (Resource)v.elementAt(i);
					if ((is_res_filtering && r.isFiltered()) || (!is_res_filtering)) {
						drawResourceText(g, rows++, r, false);
						m_displayedObjects.addElement(r);
						if (r.getExpand()) {
							Vector tasks = r.getTasks();
							for (int t = 0; t < tasks.size(); t++) {
								Task dt = (Task)tasks.elementAt(t);
								drawResourceTaskText(g, rows++, dt);
								m_displayedObjects.addElement(dt);
							}
						}
					}
				}
			} 
			else if (m_display == DISPLAY_RESOURCE_UTILIZATION) {
				Vector v = m_schedule.getResourceCategories();
				for (int i = 0; i < v.size(); i++) {
					ResourceCategory d = (ResourceCategory)v.elementAt(i);
					drawResourceCategoryText(g, rows++, d);
					m_displayedObjects.addElement(d);
					if (d.getExpand()) {
						Vector res = d.getResources();
						for (int r = 0; r < res.size(); r++) {
							Resource r1 = (Resource)res.elementAt(r);
							drawResourceText(g, rows++, r1, true);
							m_displayedObjects.addElement(r1);
						}
					}
				}
			}
			// Any change in the number of listed rows clears the selection, since row indexes may
			// now point at other objects.
			if (rows != old_num_rows) {
				setSelectedRow(-1);
			}
		}
		
		/**
		*  drawJobText creates the strings and formats them.
		**/
		private void drawJobText(Graphics g, int row, Job d) {
			// Rows outside the visible window are skipped; the list is still built by the caller.
			if (row < m_topRow || row > m_topRow + m_visibleRows) {
				return;
			}
			String s;
			// write description
			s = "  " + d.getName();
			// Job rows are bold with a short indent and leave the Type column empty; task rows use
			// a deeper indent in normal weight.
			writeDataCellText(g, row, 0, s, 0, true);
			// start time
			s = TimeFormatter.format(d.getScheduledStart(), m_timeOfDayFormat);
			writeDataCellText(g, row, 1, s, 1, true);
			// end time
			s = TimeFormatter.format(d.getScheduledFinish(), m_timeOfDayFormat);
			writeDataCellText(g, row, 2, s, 1, true);
			// duration
			s = d.getScheduledDuration();
			writeDataCellText(g, row, 3, s, 1, true);
		}
		
		/**
		*  drawJobTaskText creates the strings and formats them.
		**/
		private void drawJobTaskText(Graphics g, int row, Task d) {
			if (row < m_topRow || row > m_topRow + m_visibleRows) {
				return;
			}
			String s;
			// write description
			s = "          " + d.getName();
			writeDataCellText(g, row, 0, s, 0, false);
			// start time
			s = TimeFormatter.format(d.getScheduledStartTime(), m_timeOfDayFormat);
			writeDataCellText(g, row, 1, s, 1, false);
			// end time
			s = TimeFormatter.format(d.getScheduledFinishTime(), m_timeOfDayFormat);
			writeDataCellText(g, row, 2, s, 1, false);
			// duration
			s = d.getDurationString();
			writeDataCellText(g, row, 3, s, 1, false);
			// type
			s = d.getTypeString();
			writeDataCellText(g, row, 4, s, 1, false);
		}
		
		/**
		*  drawResourceCategoryText creates the strings and formats them for the
		*  utilization gantt.
		*
		**/
		private void drawResourceCategoryText(Graphics g, int row, ResourceCategory d) {
			// Category rows fill only the name column, in bold.
			if (row < m_topRow || row > m_topRow + m_visibleRows) {
				return;
			}
			String s;
			// write description
			s = "  " + d.getCategory() ;
			writeDataCellText(g, row, 0, s, 0, true);
		}
		
		/**
		*  drawResourceTaskText creates the strings and formats them.
		**/
		private void drawResourceTaskText(Graphics g, int row, Task d) {
			// Resource task rows fill all six resource columns, with the owning job's name in the
			// second.
			if (row < m_topRow || row > m_topRow + m_visibleRows) {
				return;
			}
			String s;
			// write description
			s = "          " + d.getName();
			writeDataCellText(g, row, 0, s, 0, false);
			// write job name
			s = "  " + d.getJob().getName() ;
			writeDataCellText(g, row, 1, s, 0, false);
			// start time
			s = TimeFormatter.format(d.getScheduledStartTime(), m_timeOfDayFormat);
			writeDataCellText(g, row, 2, s, 1, false);
			// end time
			s = TimeFormatter.format(d.getScheduledFinishTime(), m_timeOfDayFormat);
			writeDataCellText(g, row, 3, s, 1, false);
			// duration
			s = d.getDurationString();
			writeDataCellText(g, row, 4, s, 1, false);
			// type
			s = d.getTypeString();
			writeDataCellText(g, row, 5, s, 1, false);
		}
		
		/**
		*  drawResourceText creates the strings and formats them for the
		*  resource gantt.
		**/
		private void drawResourceText(Graphics g, int row, Resource d, boolean utilization) {
			// Resource rows are bold in the resource display. Under a category in the utilization
			// display they are indented, in normal weight, and also show their category.
			if (row < m_topRow || row > m_topRow + m_visibleRows) {
				return;
			}
			String s = "  ";
			if (utilization) {
				s = "          ";
			}
			// write description
			s += d.getName();
			writeDataCellText(g, row, 0, s, 0, !utilization);
			// write category
			if (utilization) {
				s = "  " + d.getCategory();
				writeDataCellText(g, row, 1, s, 0, false);
			}
		}
		
		/**
		*  writeDataCellText writes the string, s, into the location in the grid
		*  at row and column and formats it depending on the value of justify.
		**/
		private void writeDataCellText(Graphics g, int row, int col, String s, int justify, boolean is_bold) {
			// Drawing nothing for an out-of-range row or column or a null string lets callers
			// write a fixed set of columns whatever the display. The justify value goes straight
			// to DsGraphics.drawString: callers pass 0 for name columns and 1 for times, durations
			// and types.
			if (row < 0 || row >= m_numberOfRows || col < 0 || col >= m_leftWidth.length || s == null) {
				return;
			}
			g.setFont(is_bold ? m_boldFont : m_normalFont);
			g.setColor(Color.BLACK);
			int y = row * m_rowHeight;
			int x = getColX(col, m_leftWidth);
			DsGraphics.drawString((Graphics2D)g, s, x, y, m_leftWidth[col], m_rowHeight, justify, 1, false);
		}
	}
	
	/**
	 * Data pane base class: an optional right-click menu and the shared grid drawing.
	 */
	class DataPanel extends JPanel {
		
		JPopupMenu contextMenu = null;
		
		MouseListener listener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					contextMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		};
		
		DataPanel() {
			super(true);
		}
		
		/**
		 * The listener is removed before the menu changes and added back only for a non-null menu,
		 * so a right click does nothing without one and the listener is never registered twice.
		 */
		protected void setContextMenu(JPopupMenu ctm) {
			if (contextMenu != null) {
				this.removeMouseListener(listener);
			}
			contextMenu = ctm;
			if (contextMenu != null) {
				this.addMouseListener(listener);
			}
		}
		
		/**
		*  drawLines draws the alternating row bands, the selected row, the
		*  horizontal lines and the vertical bars separating the columns on the gantt chart.
		**/
		protected void drawLines(Graphics g, int widths[], double scale, int w, boolean blown_up) {
			// Banding starts at the even row at or above the top row, so stripes keep their rows
			// while scrolling: top row 7 starts the yellow fill at row 6. Fills and lines begin 2
			// px left of the visible area and span the view width plus 4.
			int x = 0;
			int h = getHeight();
			int x0 = Math.abs(getLocation().x) - 2;
			w += 4;
			// draw alternating rows
			int row;
			int row_y;
			int end_row;
			int x1, x2, y, y1, y2;
			g.setColor(new Color(255, 255, 192));
			x1 = x0;
			y = m_topRow / 2 * 2 * m_rowHeight;
			row = m_topRow / 2 * 2;
			end_row = row + m_visibleRows > m_numberOfRows ? m_numberOfRows : row + m_visibleRows;
			row_y = row * m_rowHeight;
			for (; row < end_row; row += 2) {
				if (row_y >= h) {
					break;
				}
				g.fillRect(x1, row_y, w, m_rowHeight);
				row_y += 2 * m_rowHeight;
			}
			if (blown_up) {
				// Only the left pane passes true, so the cyan selection band appears in the table
				// but not behind the bars.
				if (m_selectedRow >= 0 && m_selectedRow >= m_topRow / 2 * 2 && m_selectedRow < end_row) {
					int sel_y = m_selectedRow * m_rowHeight;
					g.setColor(Color.CYAN);
					g.fillRect(x1, sel_y, w, m_rowHeight);
				}
			}
			// draw horizontal lines - light gray
			y2 = y1 = y;
			g.setColor(Color.LIGHT_GRAY);
			g.drawLine(x1, y1, w + x1, y2);
			for (int i = m_topRow / 2 * 2 + 1; i <= end_row; i++) {
				y2 = y1 = y += m_rowHeight;
				if (y1 >= h) {
					break;
				}
				g.drawLine(x1, y1, w + x1, y2);
			}
			// Draw vertical lines - light gray
			for (int i = 0; i < widths.length; i++) {
				// Vertical lines fall 1 px inside each column's right edge after zoom. The loop
				// stops once an edge passes the visible width, and lines left of the view are
				// skipped.
				x = x2 = (int)Math.round(widths[i] * scale) + x;
				if (x2 >= w + x1) {
					break;
				}
				if ((x2 - 1) >= x1) {
					g.drawLine(x2 - 1, y1 = 0, x2 - 1, y2 = h - 1);
				}
			}
		}
	}
	
	class RightHeaderPanel extends HeaderPanel {
		
		RightHeaderPanel() {
			super();
		}
		
		public void paintComponent(Graphics g) {      
			// Right header: one label per time block, with zoomed widths and tick marks.
			drawHeader(g, m_rightLabels, m_rightWidth, false, m_timeZoom, m_tickSpacing[m_timeScale]);
		}
	}
	
	class LeftHeaderPanel extends HeaderPanel {
		
		LeftHeaderPanel() {
			super();
		}
		
		public void paintComponent (Graphics g) {
			// Left header at fixed scale without ticks, plus the column-resize guide line while
			// resizing.
			drawHeader(g, m_leftLabels, m_leftWidth, true, 1, 0);
			if (m_sizingCol) {
				g.setColor(Color.DARK_GRAY);
				g.drawLine(m_sizeLastX, 1, m_sizeLastX, getHeight());
			}
		}
	}
	
	/**
	 * Header base class using the same add-and-remove context-menu scheme as DataPanel.
	 */
	class HeaderPanel extends JPanel {
		
		JPopupMenu contextMenu = null;
		
		MouseListener listener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					contextMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		};
		
		HeaderPanel() {
			super(true);
		}
		
		protected void setContextMenu(JPopupMenu ctm) {
			if (contextMenu != null) {
				this.removeMouseListener(listener);
			}
			contextMenu = ctm;
			if (contextMenu != null) {
				this.addMouseListener(listener);
			}
		}
		
		/**
		*  drawHeader draws the header for either side of the gantt.
		**/
		protected void drawHeader(Graphics g, String labels[], int widths[], boolean justify, double scale, int tick_spacing) {
			// Fills the strip, draws a black bottom line, and then draws a raised cell per label.
			// The cell width is the rounded zoomed width, and x advances by it.
			int i, x = 0, dx;
			int x1 = 0, y1 = 0;
			g.setColor(Color.LIGHT_GRAY);
			g.fillRect(0, 0, getWidth(), HEADER_HEIGHT);
			g.setColor(Color.BLACK);
			g.drawLine(0, HEADER_HEIGHT - 1, getWidth(), HEADER_HEIGHT - 1);
			g.setColor(com.allevia.compatibility.ui.Color.CONTROLTEXT);
			x1 = 0;
			g.setFont(m_headerFont);
			for (i = 0; i < labels.length; i++) {
				// draw labels
				dx = (int)Math.round(widths[i] * scale);
				DsGraphics.Raised(g, dx, HEADER_HEIGHT, getBackground(), x1, y1);
				DsGraphics.drawString((Graphics2D)g, labels[i], x + 2, y1 + 1, dx - 4, HEADER_HEIGHT - 2, 1, justify ? 1 : 0, !justify);
				if (tick_spacing > 0) {
					// Ticks are scaled with the cell, run from y 18 to 28 in the lower part of the
					// header, and stop before the cell's right edge.
					int ds = (int)Math.round(tick_spacing * scale);
					int l = 10;
					int yt = y1 + l * 2 - 2;
					for (int xt = x + ds; xt < x + dx; xt += ds) {
						g.drawLine(xt, yt, xt, yt + l);
					}
				}
				x += dx;
				x1 += dx;
			}
		}
	}
}
