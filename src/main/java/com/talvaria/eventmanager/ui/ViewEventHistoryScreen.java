/*
 * Shows the event sheet environment's event history as a table paged 20 rows at a time, with
 * buttons to move between pages, reload the list and clear it. Each load wraps the environment's
 * list in a fresh TableModelAdapter, which keeps the current page as a start and end index. The
 * navigation methods move that anchor and then call refresh, which recomputes the progress bar
 * value and which paging buttons are enabled. The two renderers turn the model's cell values
 * (numbers, dates, icons, containers, definitions) into styled labels. The table's model must be a
 * TableModelAdapter, because every paging method casts to it.
 */
package com.talvaria.eventmanager.ui;

import com.allevia.compatibility.pnuts.EventSheetEnvironment;
import com.talvaria.eventmanager.EventManager;
import com.talvaria.eventmanager.sheet.CalendarEventContainer;
import com.talvaria.eventmanager.sheet.EMEvent;
import com.talvaria.eventmanager.sheet.EventContainer;
import com.talvaria.eventmanager.sheet.EventDefinition;
import com.talvaria.eventmanager.sheet.EventDefinitionContainer;
import com.talvaria.eventmanager.sheet.JMSMessageEventContainer;
import com.talvaria.eventmanager.sheet.LiveDataEventContainer;
import com.talvaria.eventmanager.sheet.MessageGroupEventContainer;
import com.talvaria.eventmanager.sheet.SerialEventContainer;
import com.talvaria.eventmanager.sheet.SocketEventContainer;
import com.talvaria.eventmanager.sheet.TimerEventContainer;
import com.talvaria.eventmanager.sheet.WebServiceEventContainer;
import com.talvaria.eventmanager.sheet.WorkScheduleEventContainer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nextapp.echo2.app.Alignment;
import nextapp.echo2.app.Button;
import nextapp.echo2.app.Color;
import nextapp.echo2.app.Component;
import nextapp.echo2.app.ContentPane;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.ImageReference;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.Row;
import nextapp.echo2.app.SplitPane;
import nextapp.echo2.app.Table;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;
import nextapp.echo2.app.layout.TableLayoutData;
import nextapp.echo2.app.table.AbstractTableModel;
import nextapp.echo2.app.table.TableCellRenderer;
import nextapp.echo2.extras.app.BorderPane;

/**
 * Event history screen.
 * 
 */
public class ViewEventHistoryScreen extends ContentPane {

	static final String STYLE_TABLE = "ViewEventHistoryScreen.Table";
	static final String STYLE_TABLE_HEADER = "ViewEventHistoryScreen.Table.Header.Label";
	static final String STYLE_TABLE_COLUMN = "ViewEventHistoryScreen.Table.Column.Label";
	static final String STYLE_BORDER_PANE = "ViewEventHistoryScreen.BorderPane";
	static final String STYLE_BUTTON = "ViewEventHistoryScreen.Button";
	static final String STYLE_ROW = "ViewEventHistoryScreen.Row";
	static final String STYLE_SPLIT_PANE = "ViewEventHistoryScreen.SplitPane";

	/**
	 * Page size shared by the model's anchor arithmetic and the paging buttons; anchors move in
	 * steps of this value, so page n starts at index (n-1)*20.
	 */
	static final int ROWS_PER_PAGE = 20;

	Table table = new Table();
	/**
	 * Shows where the current page sits between the first and last page: 100 on the first page and
	 * 0 on the last. It is set only in refresh().
	 */
	ProgressBar progressBar;

	private Button btnOldest;
	private Button btnOlder;
	private Button btnNewer;
	private Button btnNewest;

	/**
	 * One shared layout that centers cells in columns 5 and 7; it is built once here and reused
	 * for every rendered label.
	 */
	private TableLayoutData centerLayout;

	/**
	 * Constructs a new event history screen.
	 */
	public ViewEventHistoryScreen() {

		table.setStyleName(STYLE_TABLE);
		// An empty model is installed up front so that the casts in the paging methods and in
		// refresh() work before init() loads real data.
		table.setModel(new TableModelAdapter(new ArrayList()));

		table.setDefaultHeaderRenderer(new HeaderCellRenderer());
		table.setDefaultRenderer(Object.class, new ColumnCellRenderer());

		centerLayout = new TableLayoutData();
		centerLayout.setAlignment(new Alignment(Alignment.CENTER, Alignment.CENTER));

		BorderPane borderPane = new BorderPane();
		borderPane.setStyleName(STYLE_BORDER_PANE);
		borderPane.add(table);

		// oldest button
		btnOldest = new Button(Messages.getString("ViewEventHistoryScreen.Oldest"));
		btnOldest.setToolTipText(Messages.getString("ViewEventHistoryScreen.Oldest.ToolTip")); //$NON-NLS-1$
		btnOldest.setStyleName(STYLE_BUTTON);
		// Oldest and Older move toward the end of the list (higher anchors), while Newer and
		// Newest below move back toward index 0.
		btnOldest.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doLast();
			}
		});
		// Older button
		btnOlder = new Button(Messages.getString("ViewEventHistoryScreen.Older"));
		btnOlder.setToolTipText(Messages.getString("ViewEventHistoryScreen.Older.ToolTip")); //$NON-NLS-1$
		btnOlder.setStyleName(STYLE_BUTTON);
		btnOlder.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doNext();
			}
		});

		// progress bar
		progressBar = new ProgressBar();

		// Newer button
		btnNewer = new Button(Messages.getString("ViewEventHistoryScreen.Newer"));
		btnNewer.setToolTipText(Messages.getString("ViewEventHistoryScreen.Newer.ToolTip")); //$NON-NLS-1$
		btnNewer.setStyleName(STYLE_BUTTON);
		btnNewer.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doPrev();
			}
		});

		// "Newest" button
		btnNewest = new Button(Messages.getString("ViewEventHistoryScreen.Newest"));
		btnNewest.setToolTipText(Messages.getString("ViewEventHistoryScreen.Newest.ToolTip")); //$NON-NLS-1$
		btnNewest.setStyleName(STYLE_BUTTON);
		btnNewest.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doFirst();
			}
		});

		// Refresh button
		Button btnRefresh = new Button(Messages.getString("Button.Refresh"));
		btnRefresh.setToolTipText(Messages.getString("Button.Refresh.ToolTip")); //$NON-NLS-1$
		btnRefresh.setStyleName(STYLE_BUTTON);
		// Refresh reloads the whole list from the environment and returns to the first page,
		// because setValue builds a new model anchored at 0.
		btnRefresh.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setValue();
			}
		});

		// Reset button
		Button btnReset = new Button(Messages.getString("ViewEventHistoryScreen.Reset"));
		btnReset.setToolTipText(Messages.getString("ViewEventHistoryScreen.Reset.ToolTip")); //$NON-NLS-1$
		btnReset.setStyleName(STYLE_BUTTON);
		// Reset clears the environment's histories and then reloads, so the table restarts on the
		// first page of whatever list remains.
		btnReset.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				reset();
			}
		});

		// The progress bar sits between the older pair and the newer pair of buttons.
		Row buttonRow = new Row();
		buttonRow.setStyleName(STYLE_ROW);
		buttonRow.add(btnOldest);
		buttonRow.add(btnOlder);
		buttonRow.add(progressBar);
		buttonRow.add(btnNewer);
		buttonRow.add(btnNewest);
		buttonRow.add(btnRefresh);
		buttonRow.add(btnReset);

		SplitPane splitPane = new SplitPane();
		splitPane.setStyleName(STYLE_SPLIT_PANE);
		splitPane.add(buttonRow);
		splitPane.add(borderPane);
		add(splitPane);
	}

	/**
	 * @see nextapp.echo2.app.ContentPane#init()
	 */
	public void init() {
		super.init();
		// Data is loaded each time the pane is initialised rather than in the constructor, so the
		// screen opens on page 1 of the current history.
		setValue();

		EventSheetEnvironment env = EventManager.getEventManager().getEnvironment();
		// The warning is shown after loading when the environment reports that queue history is
		// disabled. With no environment, neither the load nor the warning happens and the table
		// stays empty.
		if (env != null && !env.isQueueHistoryEnabled()) {
			OptionDialog.showMessageDialog(
					this,
					Messages.getString("ViewEventHistoryScreen.QueueHistoryNotEnabled.Title"), //$NON-NLS-1$
					Messages.getString("ViewEventHistoryScreen.QueueHistoryNotEnabled.Message"), //$NON-NLS-1$
					2);
		}
	}

	private void setValue() {
		EventSheetEnvironment env = EventManager.getEventManager().getEnvironment();

		if (env != null) {
			// A new model is built for every load, which resets the anchor to 0 and drops the
			// previous page position.
			table.setModel(new TableModelAdapter(env.getEventHistories(true)));

			// The row-number and icon columns are set to 1% width so the remaining columns take
			// the space; reset() repeats this after installing its own model.
			table.getColumnModel().getColumn(0).setWidth(new Extent(1, Extent.PERCENT));
			table.getColumnModel().getColumn(1).setWidth(new Extent(1, Extent.PERCENT));

			// refresh must follow the model swap so the buttons and the progress bar match the new
			// list's page count.
			refresh();
		}
	}

	private void doFirst() {
		((TableModelAdapter) table.getModel()).setAnchor(0);
		refresh();
	}

	private void doPrev() {
		TableModelAdapter model = (TableModelAdapter) table.getModel();
		// Steps one page toward index 0 and clamps at 0: anchor 20 gives 0, and anchor 0 stays at
		// 0.
		model.setAnchor(Math.max(model.getAnchor() - ROWS_PER_PAGE, 0));
		refresh();
	}

	private void doNext() {
		TableModelAdapter model = ((TableModelAdapter) table.getModel());

		// Moves only if another page exists. With 45 rows, anchor 20 goes to 40 (40 < 45), but
		// anchor 40 stays put because 60 is not below 45; refresh is skipped when nothing changes.
		if (model.getAnchor() + ROWS_PER_PAGE < model.getTotalRows()) {
			model.setAnchor(model.getAnchor() + ROWS_PER_PAGE);
			refresh();
		}
	}

	private void doLast() {
		TableModelAdapter model = ((TableModelAdapter) table.getModel());

		// Finds the anchor of the last page. A count that is a multiple of 20, such as 40, gives
		// 40-20=20, and an empty list gives max(0,-20)=0. Otherwise, for example with 45, integer
		// division gives 2*20=40, a partial page of 5 rows.
		if (model.getTotalRows() % ROWS_PER_PAGE == 0) {
			model.setAnchor(Math.max(0, model.getTotalRows() - ROWS_PER_PAGE));
		} else {
			model.setAnchor((model.getTotalRows() / ROWS_PER_PAGE) * ROWS_PER_PAGE);
		}

		refresh();
	}

	private void refresh() {
		TableModelAdapter model = (TableModelAdapter) table.getModel();
		BigDecimal newValue = null;

		// The first-page case is tested first, so a single-page list, or an empty list whose page
		// count is 0, gets progress 100 with Newer/Newest disabled and Older/Oldest enabled;
		// doNext's bounds check then keeps the anchor where it is.
		if (model.getCurrentPage() == 1) {
			newValue = new BigDecimal(100).setScale(2, BigDecimal.ROUND_HALF_UP);
			setButtonDisable(btnNewer);
			setButtonDisable(btnNewest);
			setButtonEnable(btnOlder);
			setButtonEnable(btnOldest);
		} else if (model.getCurrentPage() == model.getTotalPage()) {
			newValue = new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP);
			setButtonDisable(btnOlder);
			setButtonDisable(btnOldest);
			setButtonEnable(btnNewer);
			setButtonEnable(btnNewest);
		} else {
			// Middle pages scale linearly from 100 down to 0: with 5 pages, page 3 gives 100 -
			// (2/4)*100 = 50.00 after rounding half up to two decimals.
			double percentage = ((100) - (((double) (model.getCurrentPage() - 1) / (double) (model.getTotalPage() - 1)) * 100));
			newValue = new BigDecimal(percentage).setScale(2, BigDecimal.ROUND_HALF_UP);
			setButtonEnable(btnNewer);
			setButtonEnable(btnOlder);
			setButtonEnable(btnNewest);
			setButtonEnable(btnOldest);
		}
		progressBar.setValue(newValue);
	}

	private void setButtonEnable(Button btn) {
		btn.setEnabled(true);
		btn.setForeground(Color.BLACK);
	}

	/**
	 * A disabled button is also greyed through its foreground colour, so each state change sets
	 * both the enabled flag and the colour.
	 */
	private void setButtonDisable(Button btn) {
		btn.setEnabled(false);
		btn.setForeground(Color.DARKGRAY);
	}

	private void reset() {
		EventSheetEnvironment env = EventManager.getEventManager().getEnvironment();

		if (env != null) {
			// Histories are cleared before the model is rebuilt, so the new model wraps whatever
			// list the environment returns after the clear.
			env.clearHistories();
			table.setModel(new TableModelAdapter(env.getEventHistories(true)));
			table.getColumnModel().getColumn(0).setWidth(new Extent(1, Extent.PERCENT));
			table.getColumnModel().getColumn(1).setWidth(new Extent(1, Extent.PERCENT));

			refresh();
		}
	}

	class TableModelAdapter extends AbstractTableModel {

		/**
		 * Eight headers matching the cases in getValueAt; the first two are blank because those
		 * columns hold the row number and the type icon.
		 */
		String[] columns = {
				"", //$NON-NLS-1$
				"", //$NON-NLS-1$
				Messages.getString("ViewEventHistoryScreen.Table.Col1"), //$NON-NLS-1$
				Messages.getString("ViewEventHistoryScreen.Table.Col2"), //$NON-NLS-1$
				Messages.getString("ViewEventHistoryScreen.Table.Col3"), //$NON-NLS-1$
				Messages.getString("ViewEventHistoryScreen.Table.Col4"), //$NON-NLS-1$
				Messages.getString("ViewEventHistoryScreen.Table.Col5"), //$NON-NLS-1$
				Messages.getString("ViewEventHistoryScreen.Table.Col6") //$NON-NLS-1$
		};

		/**
		 * The full history list; only the slice from startIndex to endIndex is exposed as table
		 * rows.
		 */
		List objects;

		int startIndex;
		/**
		 * Inclusive bounds of the visible page. For an empty list endIndex is -1 while startIndex
		 * is 0, which gives zero rows.
		 */
		int endIndex;

		/**
		 * Constructs a new table model.
		 */
		TableModelAdapter(List objects) {
			this.objects = objects;
			// Every new model starts on the first page.
			setAnchor(0);
		}

		private int getAnchor() {
			return startIndex;
		}

		private void setAnchor(int anchor) {
			this.startIndex = anchor;
			// The end is clamped to the list size: anchor 40 with 45 items gives min(60,45)-1=44,
			// so the page holds entries 40 through 44.
			this.endIndex = Math.min(startIndex + ROWS_PER_PAGE, objects.size()) - 1;
			// Makes the table re-read the row count and the cell values for the new slice.
			fireTableDataChanged();
		}

		private int getTotalRows() {
			return objects.size();
		}

		private int getTotalPage() {
			// Rounds up: 45 items give 2 + 1 = 3 pages, 40 items give exactly 2, and an empty list
			// gives 0.
			return (objects.size() / ROWS_PER_PAGE) + ((objects.size() % ROWS_PER_PAGE) == 0 ? 0 : 1);
		}

		private int getCurrentPage() {
			// The 1-based page number comes from the anchor, so anchor 40 gives page 3.
			return (startIndex / ROWS_PER_PAGE) + 1;
		}

		/**
		 * @see nextapp.echo2.app.table.TableModel#getColumnCount()
		 */
		public int getColumnCount() {
			return columns.length;
		}

		/**
		 * @see nextapp.echo2.app.table.TableModel#getColumnName(int)
		 */
		public String getColumnName(int column) {
			return columns[column];
		}

		/**
		 * @see nextapp.echo2.app.table.TableModel#getRowCount()
		 */
		public int getRowCount() {
			// The row count is the size of the current page, not of the list; with start 40 and
			// end 44 it is 5.
			return objects != null ? (endIndex - startIndex) + 1 : 0;
		}

		/**
		 * @see nextapp.echo2.app.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int column, int row) {
			// Echo2 passes the column before the row. The row is relative to the page, so the
			// anchor is added to index the full list, and each element is cast to EMEvent.
			EMEvent emEvent = (EMEvent) objects.get(row + startIndex);

			switch (column) {
			case 0: // row number
				// Shows the 1-based position in the whole list: row 3 on the page that starts at
				// 20 shows "24".
				return Integer.toString(row + startIndex + 1);
			case 1: // event type
				// The icon depends on which kind of container holds the event's definition. The
				// instanceof chain is checked in order, and anything unmatched gets the event
				// sheet icon.
				if (emEvent.getEventDefinition().getParent() instanceof CalendarEventContainer)
					return Styles.ICON_CALENDAR_EVENT;
				else if (emEvent.getEventDefinition().getParent() instanceof MessageGroupEventContainer)
					return Styles.ICON_MESSAGE_GROUP_EVENT;
				else if (emEvent.getEventDefinition().getParent() instanceof LiveDataEventContainer)
					return Styles.ICON_LIVE_DATA_EVENT;
				else if (emEvent.getEventDefinition().getParent() instanceof SerialEventContainer)
					return Styles.ICON_SERIAL_EVENT;
				else if (emEvent.getEventDefinition().getParent() instanceof SocketEventContainer)
					return Styles.ICON_SOCKET_EVENT;
				else if (emEvent.getEventDefinition().getParent() instanceof TimerEventContainer)
					return Styles.ICON_TIMER_EVENT;
				else if (emEvent.getEventDefinition().getParent() instanceof WebServiceEventContainer)
					return Styles.ICON_WEB_SERVICE_EVENT;
				else if (emEvent.getEventDefinition().getParent() instanceof JMSMessageEventContainer)
					return Styles.ICON_JMS_MESSAGE_EVENT;
				else if (emEvent.getEventDefinition().getParent() instanceof WorkScheduleEventContainer)
					return Styles.ICON_WORK_SCHEDULE_EVENT;
				else
					return Styles.ICON_EVENT_SHEET;
			case 2: // event sheet name
				// When the definition sits in an EventDefinitionContainer, that container is
				// returned; otherwise the event sheet is returned. The renderer shows
				// EventContainer values by name and other values with toString().
				if (emEvent.getEventDefinition().getParent() instanceof EventDefinitionContainer)
					return emEvent.getEventDefinition().getParent();
				else
					return emEvent.getEventDefinition().getEventSheet();
			case 3: // event definition name
				return emEvent.getEventDefinition();
			case 4: // event time
				return new Date(emEvent.getEventTime());
			case 5: // time to process (queue)
				// Queue and processing times are divided by 1000.0 into a Double, so a raw 1500
				// shows as 1.5 through the number formatter.
				return new Double(emEvent.getQueueTime() / 1000.0);
			case 6: // call time
				return new Date(emEvent.getProcessedTime());
			case 7: // processing time
				return new Double(emEvent.getProcessingTime() / 1000.0);
			default:
				return null;
			}
		}
	}

	class HeaderCellRenderer implements TableCellRenderer {
		/**
		 * @see nextapp.echo2.app.table.TableCellRenderer#getTableCellRendererComponent(nextapp.echo2.app.Table, java.lang.Object, int, int)
		 */
		public Component getTableCellRendererComponent(Table table, Object value, int column, int row) {

			// Header values come from getColumnName, so the cast to String holds.
			Label buttonLabel = new Label((String) value);
			buttonLabel.setStyleName(STYLE_TABLE_HEADER);

			return buttonLabel;
		}
	}

	class ColumnCellRenderer implements TableCellRenderer {
		/**
		 * @see nextapp.echo2.app.table.TableCellRenderer#getTableCellRendererComponent(nextapp.echo2.app.Table, java.lang.Object, int, int)
		 */
		public Component getTableCellRendererComponent(Table table, Object value, int column, int row) {

			Label buttonLabel;

			String strLabel = null;
			ImageReference imgIcon = null;

			// The checks run in order. Containers and definitions show their names, icons become
			// image labels, and dates and numbers use the shared formatters. Any other non-null
			// value uses toString, and null leaves the label text null.
			if (value instanceof EventContainer) {
				strLabel = ((EventContainer) value).getName();
			} else if (value instanceof EventDefinition) {
				strLabel = ((EventDefinition) value).getName();
			} else if (value instanceof ImageReference) {
				imgIcon = (ImageReference) value;
			} else if (value instanceof Date) {
				strLabel = Messages.formatDateTimeShort((Date) value);
			} else if (value instanceof Number) {
				strLabel = Messages.format((Number) value);
			} else if (value != null) {
				strLabel = value.toString();
			}

			if (imgIcon != null) {
				buttonLabel = new Label(imgIcon);
			} else {
				buttonLabel = new Label(strLabel);
			}

			buttonLabel.setStyleName(STYLE_TABLE_COLUMN);

			// Only the two duration columns are centered.
			if (column == 5 || column == 7) {
				buttonLabel.setLayoutData(centerLayout);
			}

			return buttonLabel;
		}
	}
}
