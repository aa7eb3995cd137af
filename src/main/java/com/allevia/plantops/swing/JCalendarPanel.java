package com.allevia.plantops.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;

/**
 * A month view to pick a day: buttons to go to the previous/next month and year, a grid of the
 * days. Clicking a day sets the calendar and fires an ActionEvent.
 */
public class JCalendarPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/** Fields whose tooltip can be set with setToolTip. */
	public static final int NEXT_MONTH = 0;
	public static final int PREVIOUS_MONTH = 1;
	public static final int NEXT_YEAR = 2;
	public static final int PREVIOUS_YEAR = 3;

	private final EventListenerList listeners = new EventListenerList();
	private Calendar calendar = Calendar.getInstance();
	private final JButton[] navigation = new JButton[4];
	private final JLabel title = new JLabel("", SwingConstants.CENTER);
	/**
	 * Seven columns with as many rows as needed. The first row holds the weekday names.
	 */
	private final JPanel days = new JPanel(new GridLayout(0, 7, 1, 1));

	public JCalendarPanel() {
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		String[] texts = { ">", "<", ">>", "<<" };
		// Index 0 adds 1 month, 1 subtracts 1 month, 2 adds 1 year, 3 subtracts 1 year.
		// Calendar.add keeps the day valid, e.g. Jan 31 plus one month gives the last day of
		// February.
		final int[] fields = { Calendar.MONTH, Calendar.MONTH, Calendar.YEAR, Calendar.YEAR };
		final int[] steps = { 1, -1, 1, -1 };
		for (int i = 0; i < 4; i++) {
			final int n = i;
			navigation[i] = new JButton(texts[i]);
			navigation[i].setMargin(new Insets(0, 2, 0, 2));
			// Not focusable, so clicking does not take focus from the day grid.
			navigation[i].setFocusable(false);
			navigation[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Navigation only redraws. Listeners are told only when a day is clicked.
					calendar.add(fields[n], steps[n]);
					rebuild();
				}
			});
		}
		JPanel west = new JPanel(new GridLayout(1, 2));
		west.add(navigation[PREVIOUS_YEAR]);
		west.add(navigation[PREVIOUS_MONTH]);
		JPanel east = new JPanel(new GridLayout(1, 2));
		east.add(navigation[NEXT_MONTH]);
		east.add(navigation[NEXT_YEAR]);
		JPanel header = new JPanel(new BorderLayout());
		header.add(west, BorderLayout.WEST);
		header.add(title, BorderLayout.CENTER);
		header.add(east, BorderLayout.EAST);
		add(header, BorderLayout.NORTH);
		add(days, BorderLayout.CENTER);
		rebuild();
	}

	/** A copy of the chosen day (the time of day of the calendar given last is kept). */
	public Calendar getCalendar() {
		// A clone, so callers cannot change the panel's calendar.
		return (Calendar) calendar.clone();
	}

	/** Shows the month of the date; null shows today. */
	public void setCalendar(Calendar c) {
		// The given calendar is cloned, so later changes by the caller do not reach the panel.
		calendar = c != null ? (Calendar) c.clone() : Calendar.getInstance(getLocale());
		rebuild();
	}

	public void setLocale(Locale l) {
		super.setLocale(l);
		rebuild();
	}

	/**
	 * Indexes outside 0..3 are ignored.
	 */
	public void setToolTip(int field, String toolTip) {
		if (field >= 0 && field < navigation.length)
			navigation[field].setToolTipText(toolTip);
	}

	public void addActionListener(ActionListener l) {
		listeners.add(ActionListener.class, l);
	}

	public void removeActionListener(ActionListener l) {
		listeners.remove(ActionListener.class, l);
	}

	protected void fireActionPerformed() {
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "dateSelected");
		ActionListener[] l = listeners.getListeners(ActionListener.class);
		// Listeners are notified from the last added to the first.
		for (int i = l.length - 1; i >= 0; i--)
			l[i].actionPerformed(e);
	}

	private void rebuild() {
		// Returns early while days or calendar is still null, so rebuild can be called before the
		// fields are set.
		if (days == null || calendar == null)
			return;
		Locale locale = getLocale();
		title.setText(new SimpleDateFormat("MMMM yyyy", locale).format(calendar.getTime()));
		days.removeAll();
		// getShortWeekdays is indexed 1..7 with an unused slot 0. (first - 1 + i) % 7 + 1 walks
		// 1..7 starting at the first weekday. Example: first = MONDAY (2) gives 2 for i = 0 and (1
		// + 6) % 7 + 1 = 1 (Sunday) for i = 6.
		String[] names = new DateFormatSymbols(locale).getShortWeekdays();
		// The first day of the week comes from the calendar, not from the panel's locale.
		int first = calendar.getFirstDayOfWeek();
		for (int i = 0; i < 7; i++) {
			JLabel l = new JLabel(names[(first - 1 + i) % 7 + 1], SwingConstants.CENTER);
			l.setForeground(Color.gray);
			days.add(l);
		}
		Calendar c = (Calendar) calendar.clone();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Counts the blank cells before day 1. Example: when the 1st is a SUNDAY (1) and first =
		// MONDAY (2), (1 - 2 + 7) % 7 = 6 blanks.
		int offset = (c.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
		for (int i = 0; i < offset; i++)
			days.add(new JLabel());
		// The real length of the shown month, 28..31.
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		int selected = calendar.get(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= max; d++) {
			final int day = d;
			JButton b = new JButton(String.valueOf(d));
			b.setMargin(new Insets(0, 0, 0, 0));
			b.setFocusable(false);
			if (d == selected)
				b.setForeground(Color.red);
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The day is set and the grid rebuilt before listeners run, so getCalendar
					// already returns the clicked day.
					calendar.set(Calendar.DAY_OF_MONTH, day);
					rebuild();
					fireActionPerformed();
				}
			});
			days.add(b);
		}
		days.revalidate();
		days.repaint();
	}
}
