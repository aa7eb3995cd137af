/*
 * Draws a Gantt chart inside a scroll pane. A Body component paints one row per task, with the
 * column texts and a bar, and a Header component, set as the scroll pane's column header, paints
 * the column headings and a time axis. Both parts share the same geometry: getRange pads the span
 * of all tasks, getScale fits that span into the width left after the columns, and toX maps a time
 * to a pixel, so the ticks line up with the bars. Changes to tasks, columns or appearance go
 * through refresh, which revalidates and repaints both parts; a Task refreshes its owning chart
 * only while it is attached. Selecting a row scrolls it into view and, outside web mode, evaluates
 * the itemSelected script with the task.
 */
package com.allevia.compatibility.ui.ganttchart;

import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.ui.plantscheduler.Job;
import com.allevia.compatibility.ui.plantscheduler.PredecessorTask;
import com.allevia.compatibility.ui.plantscheduler.Schedule;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * Form control that shows tasks as rows: text columns on the left (see GanttChartColumn) and, on
 * a time axis to their right, a bar from each task's start to its end, with arrows from its
 * predecessors. Clicking a row selects the task and runs the itemSelected script.
 */
public class GanttChart extends CControl
{
	/**
	 * Name of the script property that setSelectedTask evaluates, with a single "task" argument.
	 */
	public static final String ITEM_SELECTED = "itemSelected";
	private static final String[] EVENTS = { ITEM_SELECTED, "formPropertyChanged", "globalPropertyChanged" };

	private static final long MINUTE = 60000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;
	/** Tick intervals of the time axis, the first one at least MIN_TICK pixels wide is used. */
	private static final long[] TICKS = { MINUTE, 5 * MINUTE, 15 * MINUTE, 30 * MINUTE, HOUR, 2 * HOUR,
		3 * HOUR, 6 * HOUR, 12 * HOUR, DAY, 2 * DAY, 7 * DAY, 14 * DAY, 30 * DAY, 91 * DAY, 365 * DAY };
	/**
	 * Smallest tick spacing in pixels; paintHeader raises it to the width of a "00/00 00:00" label
	 * plus 12 pixels when that is wider.
	 */
	private static final int MIN_TICK = 40;
	/**
	 * The time axis always gets at least this many pixels, even when the columns fill the
	 * viewport, so the preferred width is the table width plus 200.
	 */
	private static final int MIN_CHART_WIDTH = 200;

	/**
	 * A row of the chart.
	 */
	public static class Task
	{
		private String name;
		private long start;
		private long end;
		/**
		 * Tasks that must finish before this one; paintBody draws an arrow from each of them that
		 * is still in the chart.
		 */
		private Vector predecessors = new Vector();
		/**
		 * Values shown by "#index" columns; the list is padded with nulls up to the highest index
		 * set.
		 */
		private Vector values = new Vector();
		private Object userObject;
		/**
		 * The chart that is refreshed on every change. It is null once the task is removed or the
		 * chart is cleared, and from then on edits no longer repaint anything.
		 */
		private GanttChart owner;

		Task(GanttChart owner, String name, long start, long end)
		{
			this.owner = owner;
			this.name = name;
			this.start = start;
			// A task never ends before it starts: an end earlier than the start is clamped to the
			// start, so the duration is never negative.
			this.end = Math.max(start, end);
		}

		public String getName()                 { return name; }
		public void setName(String name)        { this.name = name; changed(); }
		public Time getStart()                  { return new Time(new Date(start)); }
		/**
		 * Moving the start past the end pushes the end along, so a start of 10:00 with an end of
		 * 09:00 makes a zero-length task at 10:00.
		 */
		public void setStart(Object start)      { this.start = toMillis(start); if (end < this.start) end = this.start; changed(); }
		public Time getEnd()                    { return new Time(new Date(end)); }
		public void setEnd(Object end)          { this.end = Math.max(start, toMillis(end)); changed(); }
		/** Duration in milliseconds. */
		public long getDuration()               { return end - start; }
		public Vector getPredecessors()         { return predecessors; }
		public Object getUserObject()           { return userObject; }
		public void setUserObject(Object o)     { userObject = o; changed(); }

		public void addPredecessor(Task task)
		{
			// Null, the task itself and a predecessor that is already listed are ignored, and in
			// those cases there is no refresh.
			if (task != null && task != this && !predecessors.contains(task))
			{
				predecessors.add(task);
				changed();
			}
		}

		public void removePredecessor(Task task)
		{
			if (predecessors.remove(task))
				changed();
		}

		/** The tasks of the same chart that have this task as a predecessor. */
		public Vector getSuccessors()
		{
			// Scans every task of the owning chart, so the result follows the chart's row order.
			// The result is empty when the task is detached.
			Vector result = new Vector();
			if (owner != null)
				for (Iterator it = owner.m_tasks.iterator(); it.hasNext(); )
				{
					Task t = (Task)it.next();
					if (t.predecessors.contains(this))
						result.add(t);
				}
			return result;
		}

		/** The value shown by a "#index" column. */
		public Object getValue(int index)
		{
			return index >= 0 && index < values.size() ? values.get(index) : null;
		}

		public void setValue(int index, Object value)
		{
			// Pads with nulls up to the index, so setValue(3, x) on an empty list leaves four
			// entries, with x last.
			while (values.size() <= index)
				values.add(null);
			values.set(index, value);
			changed();
		}

		public String toString()
		{
			return name;
		}

		private void changed()
		{
			if (owner != null)
				owner.refresh();
		}
	}

	/**
	 * The rows; the header is a separate component, the column header of the scroll pane.
	 */
	class Body extends JComponent implements Scrollable
	{
		Body()
		{
			setOpaque(true);
			addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e)
				{
					// The row is the y position divided by the row height, so y = 45 with 20-pixel
					// rows gives row 2. A click below the last row clears the selection.
					int row = e.getY() / Math.max(1, m_rowHeight);
					setSelectedTask(row < m_tasks.size() ? (Task)m_tasks.get(row) : null);
					// Focus goes to the body so that the key listeners forwarded by addKeyListener
					// receive keys after a click.
					requestFocus();
				}
			});
		}

		public Dimension getPreferredSize()
		{
			// The height is exactly one row height per task, which is what the click and scroll
			// arithmetic rely on.
			return new Dimension(getTableWidth() + MIN_CHART_WIDTH, m_tasks.size() * m_rowHeight);
		}

		protected void paintComponent(Graphics g)
		{
			paintBody((Graphics2D)g, getWidth(), getHeight());
		}

		public Dimension getPreferredScrollableViewportSize()
		{
			return getPreferredSize();
		}

		public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction)
		{
			// Vertical scrolling moves one row per unit; horizontal scrolling uses a fixed 20
			// pixels.
			return orientation == SwingConstants.VERTICAL ? m_rowHeight : 20;
		}

		public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction)
		{
			return orientation == SwingConstants.VERTICAL ? visible.height : visible.width;
		}

		// the chart stretches over a wider viewport, and scrolls when the viewport is narrower
		public boolean getScrollableTracksViewportWidth()
		{
			return getParent() != null && getParent().getWidth() > getPreferredSize().width;
		}

		public boolean getScrollableTracksViewportHeight()
		{
			// When the viewport is taller than the rows, the body stretches so its background
			// fills the empty space below the last row.
			return getParent() != null && getParent().getHeight() > getPreferredSize().height;
		}
	}

	class Header extends JComponent
	{
		Header()
		{
			setOpaque(true);
		}

		/**
		 * Takes the larger of the body's actual width and its preferred width, so the header keeps
		 * pace when the body is stretched to the viewport.
		 */
		public Dimension getPreferredSize()
		{
			// as wide as the rows below, so the time axis lines up with the bars
			return new Dimension(Math.max(m_body.getWidth(), getTableWidth() + MIN_CHART_WIDTH), m_headerHeight);
		}

		protected void paintComponent(Graphics g)
		{
			// Paints at the header's own width, which matches the body's width, so getScale gives
			// the same scale in both parts.
			paintHeader((Graphics2D)g, getWidth());
		}
	}

	//----------------------------------------------------------------------------------------------
	public GanttChart()
	{
		super();
		// The field initializers have already created the body, the header and the scroll pane, so
		// they can be wired together here. The header scrolls horizontally with the body.
		m_this.setColumnHeaderView(m_header);
		m_this.getViewport().setBackground(m_body.getBackground());
		// The header's preferred width follows the body's width, so each resize of the body must
		// lay out and repaint the header again.
		m_body.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e)
			{
				m_header.revalidate();
				m_header.repaint();
			}
		});
		setBackColor_(Color.white);
		setForeColor_(Color.black);
		setFont_(new Font("Dialog", Font.PLAIN, 12));
	}

	//----------------------------------------------------------------------------------------------
	//	CComponent
	//----------------------------------------------------------------------------------------------
	public String getBaseName()
	{
		return "ganttChart";
	}

	public Object getNativeComponent()
	{
		// The scroll pane is the Swing component that is placed on the form.
		return m_this;
	}

	public String[] getEvents()
	{
		return EVENTS;
	}

	protected void start_(boolean web)
	{
		this.setWeb(web);
	}

	protected void stop_()
	{
	}

	protected boolean getEnabled_()
	{
		return m_enabled;
	}

	protected boolean focus_()
	{
		m_body.requestFocus();
		// Focus lives in the body, not in the scroll pane, so both focus queries look at the body.
		return m_body.hasFocus();
	}

	protected String getText_()
	{
		return null;
	}

	protected boolean getFocused_()
	{
		return m_body.hasFocus();
	}

	protected void repaint_()
	{
		m_header.repaint();
		m_body.repaint();
	}

	protected void select_()
	{
		m_body.requestFocus();
	}

	protected void setBackColor_(Color color)
	{
		// The body, the viewport and the scroll pane all get the color, so no other color shows
		// around a short or narrow chart.
		m_body.setBackground(color);
		m_this.getViewport().setBackground(color);
		m_this.setBackground(color);
	}

	protected void setEnabled_(boolean enabled)
	{
		m_enabled = enabled;
		// a disabled parent keeps the control off, the requested state is remembered
		boolean on = enabled && isParentEnabled();
		m_this.setEnabled(on);
		m_body.setEnabled(on);
	}

	/**
	 * Enables the Swing components directly, without touching m_enabled, so getEnabled_ still
	 * reports the state that was requested.
	 */
	protected void enable()
	{
		m_this.setEnabled(true);
		m_body.setEnabled(true);
	}

	protected void disable()
	{
		m_this.setEnabled(false);
		m_body.setEnabled(false);
	}

	protected void setFont_(Font font)
	{
		m_this.setFont(font);
		m_body.setFont(font);
		refresh();
	}

	protected void setForeColor_(Color color)
	{
		m_this.setForeground(color);
		m_body.setForeground(color);
		refresh();
	}

	protected void setText_(String text)
	{
	}

	protected void setVisible_(boolean visible)
	{
		m_this.setVisible(visible);
	}

	protected void setToolTipText_(String value)
	{
		m_body.setToolTipText(value);
	}

	public void addKeyListener(KeyListener l)
	{
		super.addKeyListener(l);
		// Keys reach the body, which is the part that takes focus, so listeners are registered
		// there as well as on the control.
		m_body.addKeyListener(l);
	}

	public void removeKeyListener(KeyListener l)
	{
		super.removeKeyListener(l);
		m_body.removeKeyListener(l);
	}

	protected void setupMessages()
	{
		super.setupMessages();
		// If the messages supply a font for the current locale, it replaces the header font;
		// otherwise the current header font stays.
		DsMessages msgs = getMessages() != null ? getMessages().getDsMessages() : null;
		if (msgs != null)
		{
			Font f = msgs.getLocaleFont(m_headerFont);
			if (f != null)
				m_headerFont = f;
		}
		refresh();
	}

	//----------------------------------------------------------------------------------------------
	//	Properties
	//----------------------------------------------------------------------------------------------
	public String getItemSelectedScript()
	{
		return this.retrieve(ITEM_SELECTED);
	}

	public void setItemSelectedScript(String script)
	{
		this.put(ITEM_SELECTED, script);
	}

	public GanttChartColumn[] getColumns()
	{
		// A copy is returned, so changing the array does not change the chart without a refresh.
		return m_columns.clone();
	}

	public void setColumns(GanttChartColumn[] columns)
	{
		GanttChartColumn[] old = m_columns;
		// A null array becomes an empty one, which leaves only the time axis with no text columns.
		m_columns = columns != null ? columns.clone() : new GanttChartColumn[0];
		refresh();
		firePropertyChange("columns", old, m_columns);
	}

	public Color getAlternateRowColor()             { return m_alternateRowColor; }
	public void setAlternateRowColor(Color c)       { Color o = m_alternateRowColor; m_alternateRowColor = c; changed("alternateRowColor", o, c); }
	public Color getLineColor()                     { return m_lineColor; }
	public void setLineColor(Color c)               { Color o = m_lineColor; m_lineColor = c; changed("lineColor", o, c); }
	public Color getHeaderBackColor()               { return m_headerBackColor; }
	public void setHeaderBackColor(Color c)         { Color o = m_headerBackColor; m_headerBackColor = c; changed("headerBackColor", o, c); }
	public Color getHeaderForeColor()               { return m_headerForeColor; }
	public void setHeaderForeColor(Color c)         { Color o = m_headerForeColor; m_headerForeColor = c; changed("headerForeColor", o, c); }
	public Font getHeaderFont()                     { return m_headerFont; }
	public void setHeaderFont(Font f)               { Font o = m_headerFont; m_headerFont = f; changed("headerFont", o, f); }
	public Color getSelectedTaskColor()             { return m_selectedTaskColor; }
	public void setSelectedTaskColor(Color c)       { Color o = m_selectedTaskColor; m_selectedTaskColor = c; changed("selectedTaskColor", o, c); }
	public Color getSelectionBackColor()            { return m_selectionBackColor; }
	public void setSelectionBackColor(Color c)      { Color o = m_selectionBackColor; m_selectionBackColor = c; changed("selectionBackColor", o, c); }
	public Color getSelectionForeColor()            { return m_selectionForeColor; }
	public void setSelectionForeColor(Color c)      { Color o = m_selectionForeColor; m_selectionForeColor = c; changed("selectionForeColor", o, c); }
	public Color getTaskColor()                     { return m_taskColor; }
	public void setTaskColor(Color c)               { Color o = m_taskColor; m_taskColor = c; changed("taskColor", o, c); }

	public int getHeaderHeight()
	{
		return m_headerHeight;
	}

	public void setHeaderHeight(int height)
	{
		int old = m_headerHeight;
		// Clamped to at least 1 pixel; the header keeps a positive height even for zero or
		// negative input.
		m_headerHeight = Math.max(1, height);
		changed("headerHeight", new Integer(old), new Integer(m_headerHeight));
	}

	public int getRowHeight()
	{
		return m_rowHeight;
	}

	public void setRowHeight(int height)
	{
		int old = m_rowHeight;
		// Clamped to at least 1 pixel, because row positions are computed as row times height and
		// clicks divide by it.
		m_rowHeight = Math.max(1, height);
		changed("rowHeight", new Integer(old), new Integer(m_rowHeight));
	}

	//----------------------------------------------------------------------------------------------
	//	Tasks
	//----------------------------------------------------------------------------------------------
	/**
	 * Adds a row; start and end may be a Time, a Date, a Calendar or milliseconds.
	 */
	public Task addTask(String name, Object start, Object end)
	{
		// toMillis throws IllegalArgumentException for null or for a type it does not know. The
		// task is appended as the last row.
		Task task = new Task(this, name, toMillis(start), toMillis(end));
		m_tasks.add(task);
		refresh();
		return task;
	}

	/**
	 * Shows the tasks of a plant scheduler schedule, job by job, with their scheduled times and
	 * predecessors; each row's user object is the scheduler task, so its bean properties can be
	 * shown in columns.
	 */
	public void showSchedule(Schedule schedule)
	{
		// The chart is emptied first, so a null schedule leaves it empty.
		clearTasks();
		if (schedule == null)
			return;
		Hashtable rows = new Hashtable();
		for (Iterator jobs = schedule.getJobs().iterator(); jobs.hasNext(); )
			for (Iterator it = ((Job)jobs.next()).getTasks().iterator(); it.hasNext(); )
			{
				com.allevia.compatibility.ui.plantscheduler.Task task = (com.allevia.compatibility.ui.plantscheduler.Task)it.next();
				Time start = task.getScheduledStartTime();
				// Tasks without a scheduled start get no row. A task without a finish becomes a
				// zero-length row at its start.
				if (start == null)
					continue;
				Time finish = task.getScheduledFinishTime();
				Task row = new Task(this, task.getName(), toMillis(start), toMillis(finish != null ? finish : start));
				row.userObject = task;
				m_tasks.add(row);
				// Maps each scheduler task to its row, so predecessors can be resolved after every
				// row exists.
				rows.put(task, row);
			}
		for (Iterator it = m_tasks.iterator(); it.hasNext(); )
		{
			Task row = (Task)it.next();
			com.allevia.compatibility.ui.plantscheduler.Task task = (com.allevia.compatibility.ui.plantscheduler.Task)row.userObject;
			for (Iterator p = task.getPredecessorTasks().iterator(); p.hasNext(); )
			{
				// A predecessor without a row (for example, one with no scheduled start) gives
				// null and draws no link.
				Object pred = rows.get(((PredecessorTask)p.next()).getTask());
				if (pred != null)
					row.predecessors.add(pred);
			}
		}
		refresh();
	}

	public void removeTask(Task task)
	{
		if (m_tasks.remove(task))
		{
			// Removes the task from every other task's predecessors, so no arrow points to a row
			// that is gone.
			for (Iterator it = m_tasks.iterator(); it.hasNext(); )
				((Task)it.next()).predecessors.remove(task);
			task.owner = null;
			// Removing the selected task clears the selection without evaluating the script.
			if (m_selected == task)
				m_selected = null;
			refresh();
		}
	}

	public void clearTasks()
	{
		// Each task is detached first, so later edits through leftover references do not refresh
		// this chart.
		for (Iterator it = m_tasks.iterator(); it.hasNext(); )
			((Task)it.next()).owner = null;
		m_tasks.clear();
		m_selected = null;
		refresh();
	}

	public Vector getTasks()
	{
		// Returns a copy of the row list; use addTask and removeTask to change the rows.
		return new Vector(m_tasks);
	}

	public int getTaskCount()
	{
		return m_tasks.size();
	}

	public Task getTask(int index)
	{
		return (Task)m_tasks.get(index);
	}

	public Task findTask(String name)
	{
		for (Iterator it = m_tasks.iterator(); it.hasNext(); )
		{
			Task t = (Task)it.next();
			// Returns the first task with an equal name in row order; a null name never matches.
			if (name != null && name.equals(t.getName()))
				return t;
		}
		return null;
	}

	public Task getSelectedTask()
	{
		return m_selected;
	}

	public void setSelectedTask(Task task)
	{
		// A task from another chart, or one that has been removed, is ignored.
		if (task != null && !m_tasks.contains(task))
			return;
		// Selecting the task that is already selected does nothing, so the script runs only when
		// the selection changes.
		if (task == m_selected)
			return;
		m_selected = task;
		if (task != null)
		{
			int row = m_tasks.indexOf(task);
			// Scrolls so the selected row's strip at the left edge is visible; row 3 with 20-pixel
			// rows gives y = 60.
			m_body.scrollRectToVisible(new Rectangle(0, row * m_rowHeight, 1, m_rowHeight));
		}
		repaint_();
		// Clearing the selection runs no script, and in web mode the script is never run from
		// here.
		if (task != null && !this.isWeb())
			this.fireEvaluateScript(ITEM_SELECTED, new ScriptArgument[] { new ScriptArgument("task", task) });
	}

	/**
	 * The text a column shows for a task.
	 */
	public String getText(Task task, GanttChartColumn column)
	{
		Object value = getPropertyValue(task, column.getProperty());
		if (value == null)
			return "";
		if (value instanceof Date)
			return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format((Date)value);
		if (value instanceof Time)
			return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(((Time)value).getCalendar().getTime());
		return value.toString();
	}

	//----------------------------------------------------------------------------------------------
	//	Implementation
	//----------------------------------------------------------------------------------------------
	static long toMillis(Object value)
	{
		if (value instanceof Time)
			return ((Time)value).getCalendar().getTimeInMillis();
		if (value instanceof Date)
			return ((Date)value).getTime();
		if (value instanceof Calendar)
			return ((Calendar)value).getTimeInMillis();
		if (value instanceof Number)
			return ((Number)value).longValue();
		// Strings are parsed by the Time constructor; any other type, including null, is rejected.
		if (value instanceof String)
			return new Time((String)value).getCalendar().getTimeInMillis();
		throw new IllegalArgumentException("Not a time: " + value);
	}

	private Object getPropertyValue(Task task, String property)
	{
		// Built-in names come first, so a user object property called "name", "start" and so on is
		// never shown.
		if (property == null || property.length() == 0)
			return null;
		if (property.equals("name"))
			return task.getName();
		if (property.equals("start"))
			return new Date(task.start);
		if (property.equals("end"))
			return new Date(task.end);
		if (property.equals("duration"))
			return formatDuration(task.getDuration());
		if (property.equals("predecessors"))
			return join(task.getPredecessors());
		if (property.equals("successors"))
			return join(task.getSuccessors());
		if (property.startsWith("#"))
		{
			try
			{
				// "#2" reads value 2; "# 2" also works because of the trim, while "#x" gives an
				// empty cell.
				return task.getValue(Integer.parseInt(property.substring(1).trim()));
			}
			catch (NumberFormatException e)
			{
				return null;
			}
		}
		// any other name is a bean property of the task's user object
		Object user = task.getUserObject();
		if (user != null)
		{
			try
			{
				// Any failure during introspection or during the getter call shows an empty cell
				// instead of stopping the paint.
				PropertyDescriptor[] pds = Introspector.getBeanInfo(user.getClass()).getPropertyDescriptors();
				for (int i = 0; i < pds.length; i++)
					if (pds[i].getName().equals(property) && pds[i].getReadMethod() != null)
						return pds[i].getReadMethod().invoke(user, new Object[0]);
			}
			catch (Exception e)
			{
				return null;
			}
		}
		return null;
	}

	private static String join(Vector tasks)
	{
		StringBuffer sb = new StringBuffer();
		for (Iterator it = tasks.iterator(); it.hasNext(); )
		{
			if (sb.length() > 0)
				sb.append(", ");
			// Each task is written with toString, which is its name, so two predecessors A and B
			// show as "A, B".
			sb.append(it.next());
		}
		return sb.toString();
	}

	private static String formatDuration(long millis)
	{
		// Truncates to whole minutes: 90,061,000 ms is 1501 minutes, so 1 day, (1501 / 60) % 24 =
		// 1 hour and 1501 % 60 = 1 minute, which gives "1d 1:01".
		long minutes = millis / MINUTE;
		long days = minutes / (24 * 60);
		long hours = (minutes / 60) % 24;
		long mins = minutes % 60;
		String hm = hours + ":" + (mins < 10 ? "0" : "") + mins;
		return days > 0 ? days + "d " + hm : hm;
	}

	private void changed(String property, Object oldValue, Object newValue)
	{
		// The chart is refreshed before listeners are told, so they already see the new look.
		refresh();
		firePropertyChange(property, oldValue, newValue);
	}

	void refresh()
	{
		// The preferred sizes depend on the tasks, columns and row height, so both parts are laid
		// out again before they are repainted.
		m_body.revalidate();
		m_header.revalidate();
		m_this.revalidate();
		repaint_();
	}

	private int getTableWidth()
	{
		int w = 0;
		for (int i = 0; i < m_columns.length; i++)
			w += m_columns[i].getWidth();
		return w;
	}

	private String getHeading(GanttChartColumn column)
	{
		// Message text wins when the column has a text id and the messages resolve it; otherwise
		// the column name is used, or an empty heading.
		if (column.getTextId() != null && getMessages() != null)
		{
			DsMessages msgs = getMessages().getDsMessages();
			String text = msgs != null ? msgs.getValue(column.getTextId().getMessageId()) : null;
			if (text != null)
				return text;
		}
		return column.getName() != null ? column.getName() : "";
	}

	/** The time range shown, padded so bars do not touch the edges: { first, last }. */
	private long[] getRange()
	{
		long min = Long.MAX_VALUE, max = Long.MIN_VALUE;
		for (Iterator it = m_tasks.iterator(); it.hasNext(); )
		{
			Task t = (Task)it.next();
			min = Math.min(min, t.start);
			max = Math.max(max, t.end);
		}
		if (min == Long.MAX_VALUE)
		{
			// no tasks: show today
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			min = c.getTimeInMillis();
			max = min + DAY;
		}
		// The padding is half an hour or one fiftieth of the span, whichever is larger: a 10-hour
		// span gets 30 minutes on each side, and a 100-hour span gets 2 hours.
		long pad = Math.max(HOUR / 2, (max - min) / 50);
		return new long[] { min - pad, max + pad };
	}

	private double getScale(long[] range, int width)
	{
		// Pixels per millisecond. With a width of 800 and 120 pixels of columns, 680 pixels cover
		// the range; an 11-hour range gives about 0.0000172.
		int chart = Math.max(MIN_CHART_WIDTH, width - getTableWidth());
		return chart / (double)(range[1] - range[0]);
	}

	private int toX(long time, long[] range, double scale)
	{
		// Times before the range start would map into the column area, but getRange pads the range
		// so that no task does.
		return getTableWidth() + (int)Math.round((time - range[0]) * scale);
	}

	private long getTick(double scale, int minWidth)
	{
		// The first interval that is wide enough wins. At 0.0000172 pixels per ms, one hour is
		// about 62 pixels, so with a 40-pixel minimum the ticks are hourly.
		for (int i = 0; i < TICKS.length; i++)
			if (TICKS[i] * scale >= minWidth)
				return TICKS[i];
		// When even a year is narrower than the minimum, yearly ticks are used anyway, and their
		// labels may overlap.
		return TICKS[TICKS.length - 1];
	}

	private long firstTick(long from, long tick)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(from);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if (tick >= HOUR)
			c.set(Calendar.MINUTE, 0);
		if (tick >= DAY)
			c.set(Calendar.HOUR_OF_DAY, 0);
		long t = c.getTimeInMillis();
		// ticks below a day are aligned on the local hour, longer ones on local midnight
		while (t < from)
			t += tick;
		return t;
	}

	private void paintHeader(Graphics2D g, int width)
	{
		int h = m_headerHeight;
		g.setColor(m_headerBackColor);
		g.fillRect(0, 0, width, h);
		g.setFont(m_headerFont);
		FontMetrics fm = g.getFontMetrics();
		int x = 0;
		for (int i = 0; i < m_columns.length; i++)
		{
			int w = m_columns[i].getWidth();
			g.setColor(m_headerForeColor);
			drawText(g, fm, getHeading(m_columns[i]), x, 0, w, h, m_columns[i].getHorizontalAlignment());
			g.setColor(m_lineColor);
			// Each column's separator is drawn on its last pixel, matching the column lines in
			// paintBody.
			g.drawLine(x + w - 1, 0, x + w - 1, h);
			x += w;
		}
		long[] range = getRange();
		double scale = getScale(range, width);
		// a tick is at least as wide as a label of the finer format
		long tick = getTick(scale, Math.max(MIN_TICK, fm.stringWidth("00/00 00:00") + 12));
		// When ticks are a day or longer, the labels drop the time of day.
		SimpleDateFormat fmt = new SimpleDateFormat(tick >= DAY ? "MM/dd" : "MM/dd HH:mm");
		for (long t = firstTick(range[0], tick); t <= range[1]; t += tick)
		{
			int tx = toX(t, range, scale);
			g.setColor(m_lineColor);
			// Tick marks fill only the lower half of the header; the labels sit just above the
			// bottom line.
			g.drawLine(tx, h / 2, tx, h);
			g.setColor(m_headerForeColor);
			g.drawString(fmt.format(new Date(t)), tx + 3, h - fm.getDescent() - 2);
		}
		g.setColor(m_lineColor);
		g.drawLine(0, h - 1, width, h - 1);
	}

	private void paintBody(Graphics2D g, int width, int height)
	{
		g.setColor(m_body.getBackground());
		g.fillRect(0, 0, width, height);
		g.setFont(m_body.getFont());
		FontMetrics fm = g.getFontMetrics();
		long[] range = getRange();
		double scale = getScale(range, width);
		int tableWidth = getTableWidth();
		int rh = m_rowHeight;
		for (int row = 0; row < m_tasks.size(); row++)
		{
			Task task = (Task)m_tasks.get(row);
			int y = row * rh;
			boolean selected = task == m_selected;
			// The selection color overrides the stripes; odd rows use the alternate color only
			// when it is not null.
			Color back = selected ? m_selectionBackColor : (row % 2 == 1 && m_alternateRowColor != null ? m_alternateRowColor : m_body.getBackground());
			g.setColor(back);
			g.fillRect(0, y, width, rh);
			int x = 0;
			for (int i = 0; i < m_columns.length; i++)
			{
				int w = m_columns[i].getWidth();
				g.setColor(selected ? m_selectionForeColor : m_body.getForeground());
				// Column text uses the selection foreground on the selected row and the body's
				// foreground elsewhere.
				drawText(g, fm, getText(task, m_columns[i]), x, y, w, rh, m_columns[i].getHorizontalAlignment());
				x += w;
			}
			// the bar
			int x1 = toX(task.start, range, scale);
			// A bar is at least 2 pixels wide, so zero-length tasks still show.
			int x2 = Math.max(x1 + 2, toX(task.end, range, scale));
			// The bar is inset vertically by at least 2 pixels; 20-pixel rows give an inset of 4
			// and a 12-pixel bar.
			int inset = Math.max(2, rh / 5);
			g.setColor(selected ? m_selectedTaskColor : m_taskColor);
			g.fillRect(x1, y + inset, x2 - x1, rh - 2 * inset);
			g.setColor(m_lineColor);
			g.drawRect(x1, y + inset, x2 - x1, rh - 2 * inset);
			g.drawLine(0, y + rh - 1, width, y + rh - 1);
		}
		// column lines and the table edge
		g.setColor(m_lineColor);
		int x = 0;
		for (int i = 0; i < m_columns.length; i++)
		{
			x += m_columns[i].getWidth();
			// Column lines are drawn after the rows, so the row backgrounds do not cover them.
			g.drawLine(x - 1, 0, x - 1, height);
		}
		// predecessor links: from the end of the predecessor to the start of the task
		for (int row = 0; row < m_tasks.size(); row++)
		{
			Task task = (Task)m_tasks.get(row);
			int ty = row * rh + rh / 2;
			int tx = toX(task.start, range, scale);
			for (Iterator it = task.predecessors.iterator(); it.hasNext(); )
			{
				Task p = (Task)it.next();
				int prow = m_tasks.indexOf(p);
				// A predecessor that is not in this chart has no row and is skipped.
				if (prow < 0)
					continue;
				int py = prow * rh + rh / 2;
				int px = toX(p.end, range, scale);
				// The vertical segment stands at least 5 pixels right of the predecessor's end and
				// never inside the text columns.
				int mx = Math.max(px + 5, tableWidth);
				g.drawLine(px, py, mx, py);
				g.drawLine(mx, py, mx, ty);
				g.drawLine(mx, ty, tx, ty);
				// The arrowhead points left when the task starts left of the elbow: px = 300 and
				// tx = 250 give mx = 305, so the tip is at 250 and the base at 255.
				int dir = tx >= mx ? 1 : -1;
				g.fillPolygon(new int[] { tx, tx - 5 * dir, tx - 5 * dir }, new int[] { ty, ty - 4, ty + 4 }, 3);
			}
		}
	}

	private static void drawText(Graphics2D g, FontMetrics fm, String text, int x, int y, int w, int h, int alignment)
	{
		if (text == null || w <= 4)
			return;
		// The clip is set on a copy, so the caller's Graphics keeps its clip after dispose.
		Graphics2D g2 = (Graphics2D)g.create();
		try
		{
			// Text is cut 2 pixels inside each column edge, so long texts never run over the next
			// column.
			g2.clipRect(x + 2, y, w - 4, h);
			int tw = fm.stringWidth(text);
			int tx;
			if (alignment == SwingConstants.CENTER)
				tx = x + (w - tw) / 2;
			else if (alignment == SwingConstants.RIGHT)
				tx = x + w - tw - 3;
			else
				tx = x + 3;
			// Centers the text vertically: with a row height of 20, a font height of 15 and an
			// ascent of 12, the baseline is y + 2 + 12.
			g2.drawString(text, tx, y + (h - fm.getHeight()) / 2 + fm.getAscent());
		}
		finally
		{
			g2.dispose();
		}
	}

	//----------------------------------------------------------------------------------------------
	private GanttChartColumn[] m_columns = { new GanttChartColumn("Name", "name", 120) };
	/**
	 * The row order is the display order; row i is drawn at i times the row height.
	 */
	private Vector m_tasks = new Vector();
	private Task m_selected;
	/**
	 * The enabled state that was requested; setEnabled_ stores it even while a disabled parent
	 * keeps the components off.
	 */
	private boolean m_enabled = true;
	private Color m_alternateRowColor = new Color(240, 240, 250);
	private Color m_lineColor = Color.lightGray;
	private Color m_headerBackColor = new Color(224, 224, 224);
	private Color m_headerForeColor = Color.black;
	private Font m_headerFont = new Font("Dialog", Font.BOLD, 12);
	private Color m_selectedTaskColor = Color.red;
	private Color m_selectionBackColor = new Color(49, 106, 197);
	private Color m_selectionForeColor = Color.white;
	private Color m_taskColor = new Color(70, 130, 180);
	private int m_headerHeight = 24;
	private int m_rowHeight = 20;
	private Body m_body = new Body();
	private Header m_header = new Header();
	/**
	 * Initialized after the body, which it wraps; the constructor adds the header.
	 */
	private JScrollPane m_this = new JScrollPane(m_body);
}
