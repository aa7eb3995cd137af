/*
 * Builds a screen that charts the event history held by the EventManager environment, with one
 * toolbar button for each of three chart kinds and a refresh button. Every button and init() route
 * through show(int), which builds a JFreeChart from one of three dataset builders, places it in
 * the ChartDisplay and records the chosen view in the application so the same chart returns when
 * the screen is initialised again. The builders share one history list that is cached in the
 * histories field until refresh clears it. The bar and pie builders group their totals by a String
 * key and pass them through toSortedArray, which keeps the ten largest and folds the rest into one
 * extra slot.
 */
package com.talvaria.eventmanager.ui;

import com.talvaria.eventmanager.EventManager;
import com.talvaria.eventmanager.sheet.EMEvent;
import com.talvaria.eventmanager.sheet.EventContainer;
import com.talvaria.eventmanager.sheet.EventDefinition;
import com.talvaria.eventmanager.sheet.EventDefinitionContainer;

import java.awt.Color;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

import nextapp.echo2.app.Button;
import nextapp.echo2.app.ContentPane;
import nextapp.echo2.app.Row;
import nextapp.echo2.app.SplitPane;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;
import nextapp.echo2.chart.app.ChartDisplay;
import nextapp.echo2.extras.app.BorderPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.DefaultKeyedValues;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.xy.DefaultXYDataset;
import org.jfree.data.xy.XYDataset;

/**
 * Provides views of historical events retrieved from the EventEnvironment
 */
public class ViewEventChartScreen extends ContentPane {
	final static String STYLE_BORDER_PANE = "ViewEventChartScreen.BorderPane";
	final static String STYLE_BUTTON = "ViewEventChartScreen.Button";
	final static String STYLE_BUTTON_SELECTED = "ViewEventChartScreen.Button.Selected";
	final static String STYLE_ROW = "ViewEventChartScreen.Row";
	final static String STYLE_SPLIT_PANE = "ViewEventChartScreen.SplitPane";
	final static String STYLE_CHART = "ViewEventChartScreen.ChartDisplay";

	final static String SCREEN_NAME = "ViewEventChartScreen";
	final static int EVENT_SUMMARY = 0;
	final static int PROCESSING_TIME = 1;
	final static int COMPOSITE = 2;
	/**
	 * Largest groups kept by toSortedArray; if there are more groups, one extra slot holds the sum
	 * of the rest.
	 */
	final static int SHOW_TOP_VALUES = 10;

	ChartDisplay chart;
	Button btnEventSummary, btnProcessingTime, btnComposite;
	/**
	 * Cached result of getEventHistories; null means the next chart will fetch the list again from
	 * the environment.
	 */
	List histories = null;

	/**
	 * Lays out a SplitPane with the button row first and the chart pane second; no chart is built
	 * here, which waits for init().
	 */
	public ViewEventChartScreen() {
		super();
		chart = new ChartDisplay();
		chart.setStyleName(STYLE_CHART);

		BorderPane borderPane = new BorderPane();
		borderPane.setStyleName(STYLE_BORDER_PANE);
		borderPane.add(chart);

		btnEventSummary = new Button(Messages.getString("ViewEventChartScreen.EventSummary")); //$NON-NLS-1$
		btnEventSummary.setToolTipText(Messages
				.getString("ViewEventChartScreen.EventSummary.ToolTip")); //$NON-NLS-1$
		btnEventSummary.setStyleName(STYLE_BUTTON);
		btnEventSummary.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				show(EVENT_SUMMARY);
			}
		});

		btnProcessingTime = new Button(Messages.getString("ViewEventChartScreen.ProcessingTime")); //$NON-NLS-1$
		btnProcessingTime.setToolTipText(Messages
				.getString("ViewEventChartScreen.ProcessingTime.ToolTip")); //$NON-NLS-1$
		btnProcessingTime.setStyleName(STYLE_BUTTON);
		btnProcessingTime.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				show(PROCESSING_TIME);
			}
		});

		btnComposite = new Button(Messages.getString("ViewEventChartScreen.Composite")); //$NON-NLS-1$
		btnComposite.setToolTipText(Messages
				.getString("ViewEventChartScreen.Composite.ToolTip")); //$NON-NLS-1$
		btnComposite.setStyleName(STYLE_BUTTON);
		btnComposite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				show(COMPOSITE);
			}
		});

		Button refreshButton = new Button(Messages.getString("Button.Refresh")); //$NON-NLS-1$
		refreshButton.setToolTipText(Messages.getString("Button.Refresh.ToolTip")); //$NON-NLS-1$
		refreshButton.setStyleName(STYLE_BUTTON);
		refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clearing the cache forces getEventHistories to fetch fresh data, and then the
				// currently stored view is drawn again.
				histories = null;

				show(EventManagerGuiApp.getApp().getView(SCREEN_NAME));
			}
		});

		Row row = new Row();
		row.setStyleName(STYLE_ROW);
		row.add(btnEventSummary);
		row.add(btnProcessingTime);
		row.add(btnComposite);
		row.add(refreshButton);

		SplitPane splitPane = new SplitPane();
		splitPane.setStyleName(STYLE_SPLIT_PANE);
		splitPane.add(row);
		splitPane.add(borderPane);

		add(splitPane);
	} // end ViewEventChartScreen

	/**
	 * Populate the chart
	 */
	public void init() {
		super.init();

		// Draws whichever view was last stored under SCREEN_NAME, so returning to the screen shows
		// the chart the user last chose.
		show(EventManagerGuiApp.getApp().getView(SCREEN_NAME));

		// The chart is still drawn when queue history is off; the dialog only tells the user, and
		// the data may then be empty.
		if (!EventManager.getEventManager().getEnvironment()
			.isQueueHistoryEnabled()) {
			OptionDialog.showMessageDialog(
				this,
				Messages.getString("ViewEventChartScreen.QueueHistoryNotEnabled.Title"),
				Messages.getString("ViewEventChartScreen.QueueHistoryNotEnabled.Message"),
				2);
		}
	}

	/**
	 * Fetches once and caches the list; if the environment returns null, an empty Vector is
	 * returned and the cache stays null, so each later call asks the environment again.
	 */
	private List getEventHistories() {
		if (histories == null) {
			histories = EventManager.getEventManager().getEnvironment()
				.getEventHistories(false);
		}

		return histories != null ? histories : new Vector();
	}

	/**
	 * An int outside the three view constants leaves result null, so the chart, the stored view
	 * and the button styles all stay as they were.
	 */
	private void show(int view) {
		JFreeChart result = null;

		switch (view) {
			case EVENT_SUMMARY: {
				result = ChartFactory.createBarChart3D(Messages.getString("ViewEventChartScreen.EventSummary.Title"), //$NON-NLS-1$
						Messages.getString("ViewEventChartScreen.EventSummary.CAxisLabel"), //$NON-NLS-1$
						Messages.getString("ViewEventChartScreen.EventSummary.VAxisLabel"), //$NON-NLS-1$
						getEventSummary(), PlotOrientation.HORIZONTAL, true, true, true);

				// limit range axis to integers
				((CategoryPlot) result.getPlot()).getRangeAxis().setStandardTickUnits(
						NumberAxis.createIntegerTickUnits());
				break;
			}
			case PROCESSING_TIME: {
				result = ChartFactory.createPieChart3D(Messages.getString("ViewEventChartScreen.ProcessingTime.Title"), //$NON-NLS-1$
						getProcessingTime(), true, true, true);
				break;
			}
			case COMPOSITE: {
				result = ChartFactory.createXYLineChart(Messages.getString("ViewEventChartScreen.Composite.Title"), //$NON-NLS-1$
						Messages.getString("ViewEventChartScreen.Composite.XAxisLabel"), //$NON-NLS-1$
						Messages.getString("ViewEventChartScreen.Composite.YAxisLabel"), //$NON-NLS-1$
						getComposite(), PlotOrientation.VERTICAL, true, true, true);

				// limit x-axis to integers
				((XYPlot) result.getPlot()).getDomainAxis().setStandardTickUnits(
						NumberAxis.createIntegerTickUnits());
				break;
			}
		}

		// The subtitle reads the first and last history entries, so it is only added when the list
		// is non-empty.
		if (result != null) {
			if (getEventHistories().size() > 0) {
				result.addSubtitle(new TextTitle(getSubtitle()));
			}

			result.setBackgroundPaint(Color.WHITE);

			chart.setChart(result);

			// restore
			setButtonState(EventManagerGuiApp.getApp().getView(SCREEN_NAME), STYLE_BUTTON);

			// store
			EventManagerGuiApp.getApp().setView(SCREEN_NAME, view);

			// change button state for current view
			setButtonState(EventManagerGuiApp.getApp().getView(SCREEN_NAME), STYLE_BUTTON_SELECTED);
		}
	}

	/**
	 * Unknown view values match no case and change no button.
	 */
	private void setButtonState(int view, String styleName) {
		switch (view) {
			case EVENT_SUMMARY: {
				btnEventSummary.setStyleName(styleName);
				break;
			}
			case PROCESSING_TIME: {
				btnProcessingTime.setStyleName(styleName);
				break;
			}
			case COMPOSITE: {
				btnComposite.setStyleName(styleName);
				break;
			}
		}
	}

	/**
	 * Groups an event under its parent when that parent is an EventDefinitionContainer, otherwise
	 * under its event sheet.
	 */
	private EventContainer getEventContainer(EventDefinition ed) {
		return ed.getParent() instanceof EventDefinitionContainer
				? ed.getParent() : ed.getEventSheet();
	}


	/**
	 * Counts history entries per container, keyed by the container's toString(), for the
	 * horizontal bar chart.
	 */
	private CategoryDataset getEventSummary() {
		//Get count of event types
		Hashtable hashtable = new Hashtable();
		Iterator iEMEvents = getEventHistories().iterator();

		while (iEMEvents.hasNext()) {
			EventDefinition ed = ((EMEvent) iEMEvents.next()).getEventDefinition();
			EventContainer parent = getEventContainer(ed);
			Number count = (Number) hashtable.get(parent.toString());

			if (count != null) {
				hashtable.put(parent.toString(), new Long(count.longValue() + 1)); //increment
			} else {
				hashtable.put(parent.toString(), new Long(1)); //first instance
			}
		}

		DefaultCategoryDataset dataSet = new DefaultCategoryDataset();

		// The guard is required because toSortedArray reads the first entry and would fail on an
		// empty map.
		if (hashtable.size() != 0) {
			Object[] result = toSortedArray(hashtable);
			Object[] eventContainer = (Object[]) result[0];
			Object[] count = (Object[]) result[1];

			for (int i = 0; i < eventContainer.length; i++) {
				// Each container becomes its own series inside the single empty-named category, so
				// every bar gets its own legend entry and colour.
				dataSet.addValue((Long) count[i], (String) eventContainer[i], "");
			}
		}

		return dataSet;
	}

	/**
	 * Sums getProcessingTime per "container.definition" key into Long totals that become the pie
	 * slices.
	 */
	private PieDataset getProcessingTime() {
		Hashtable hashtable = new Hashtable();
		Iterator iEMEvents = getEventHistories().iterator();

		while (iEMEvents.hasNext()) {
			EMEvent event = (EMEvent) iEMEvents.next();
			EventDefinition ed = event.getEventDefinition();
			Number processingTime = (Number) hashtable.get(toString(ed));

			if (processingTime != null) {
				hashtable.put(toString(ed), new Long(processingTime.longValue()
						+ event.getProcessingTime())); //increment
			} else {
				hashtable.put(toString(ed), new Long(event.getProcessingTime())); //first instance
			}
		}

		DefaultKeyedValues values = new DefaultKeyedValues();

		if (hashtable.size() != 0) {
			Object[] result = toSortedArray(hashtable);
			Object[] eventDefinitionKeys = (Object[]) result[0];
			Object[] processingTimes = (Object[]) result[1];

			for (int i = 0; i < eventDefinitionKeys.length; i++) {
				values.addValue((String) eventDefinitionKeys[i],
						((Long) processingTimes[i]).doubleValue());
			}
		}

		return new DefaultPieDataset(values);
	}

	/**
	 * Point i of every series is the i-th history entry, so the x-axis is the position in the
	 * list, not a time. The first series plots queue time divided by 1000.0 for every entry, and
	 * each definition gets its own series of (index, processing time / 1000.0) points at just the
	 * indexes where it occurs.
	 */
	private XYDataset getComposite() {
		Hashtable hashtable = new Hashtable();
		double[] indexes = new double[getEventHistories().size()];
		double[] queueTimes = new double[indexes.length];

		for (int i = 0; i < indexes.length; i++) {
			// getEventHistories() is called on every pass; with a cached list this returns the
			// same list each time.
			EMEvent event = (EMEvent) getEventHistories().get(i);
			EventDefinition ed = event.getEventDefinition();
			List list = (List) hashtable.get(toString(ed));
			indexes[i] = i;
			queueTimes[i] = event.getQueueTime() / 1000.0;

			if (list == null) {
				list = new Vector();
				hashtable.put(toString(ed), list);
			}

			list.add(new double[] {
				i, event.getProcessingTime() / 1000.0
			});
		}

		DefaultXYDataset dataSet = new DefaultXYDataset();
		dataSet.addSeries(Messages.getString("ViewEventChartScreen.Composite.QueueTime"),
				new double[][] { //$NON-NLS-1$
					indexes, queueTimes
				});

		// Hashtable enumeration order is unspecified, so the order of the per-definition series
		// after the queue-time series is not fixed.
		Enumeration enumeration = hashtable.keys();

		while (enumeration.hasMoreElements()) {
			String name = (String) enumeration.nextElement();
			List values = (List) hashtable.get(name);
			double[] x = new double[values.size()];
			double[] y = new double[x.length];

			for (int i = 0; i < x.length; i++) {
				double[] point = (double[]) values.get(i);
				x[i] = point[0];
				y[i] = point[1];
			}

			dataSet.addSeries(name, new double[][] {
				x, y
			});
		}

		return dataSet;
	}

	/**
	 * Builds "[from - to]" from the event times of the first and last list entries; the caller
	 * makes sure the list is non-empty.
	 */
	private String getSubtitle() {
		List histories = getEventHistories();
		Date from = new Date(((EMEvent) histories.get(0)).getEventTime());
		Date to = new Date(((EMEvent) histories.get(histories.size() - 1)).getEventTime());
		return "["
				+ Messages.formatDateTimeShort(from)
				+ " - "
				+ Messages.formatDateTimeShort(to) + "]";
	}

	/**
	 * Key such as container name, a dot, then definition name, so definitions with the same name
	 * in different containers stay apart.
	 */
	private String toString(EventDefinition ed) {
		return getEventContainer(ed).getName() + "." + ed.getName();
	}

	/**
	 * Returns map entries in descending order based on their Long values
	 * 
	 * @param map
	 *            unsorted map
	 */

	public static Entry[] getSortedMap(Hashtable map) {
		// Every value must be a Long, or the comparator throws ClassCastException. Arguments are
		// swapped in compareTo to sort largest first, and because Arrays.sort on objects is
		// stable, equal values keep their entry-set order.
		Set set = map.entrySet();
		Entry[] entries = (Entry[]) set.toArray(new Entry[set.size()]);
		Arrays.sort(entries, new Comparator() {
			public int compare(Object e1, Object e2) {
				Long value1 = (Long) ((Entry) e1).getValue();
				Long value2 = (Long) ((Entry) e2).getValue();
				return value2.compareTo(value1);
			}
		});

		return entries;
	}

	/**
	 * Parses map entry into object array, top SHOW_TOP_VALUES and "others"
	 * 
	 * @param map
	 *            unsorted map
	 * @returns an Object[] (String[] eventDefinitions, Long[] values)
	 */

	private Object[] toSortedArray(Hashtable map) {
		//Get sorted list
		Entry[] sortedValues = getSortedMap(map);

		//Setup elements
		int size = sortedValues.length > SHOW_TOP_VALUES ? SHOW_TOP_VALUES + 1
				: sortedValues.length;
		String[] eventDefinitions = new String[size];
		Long[] values = new Long[size];
		Object[] result = new Object[] {
			eventDefinitions, values
		};

		int offset = sortedValues[0] != null && sortedValues[0].getKey() instanceof EventContainer
				? 1 : 0;

		//Get top elements
		for (int i = 0; i < sortedValues.length && i < SHOW_TOP_VALUES; i++) {
			// Keys are cast to String, so the map must be keyed by Strings, as both callers do.
			eventDefinitions[i] = (String) sortedValues[i].getKey();
			values[i] = (Long) sortedValues[i].getValue();
		}

		//Get others
		if (sortedValues.length > SHOW_TOP_VALUES) {
			long others = 0;

			// With 13 entries, the values at sorted positions 10, 11 and 12 are summed into the
			// "Others" slot at index 10.
			for (int i = SHOW_TOP_VALUES; i < sortedValues.length; i++) {
				others += (Long) sortedValues[i].getValue();
			}

			eventDefinitions[SHOW_TOP_VALUES] = Messages.getString("ViewEventChartScreen.Others");
			values[SHOW_TOP_VALUES] = new Long(others);
		}

		return result;
	}
} // end ViewEventChartScreen
