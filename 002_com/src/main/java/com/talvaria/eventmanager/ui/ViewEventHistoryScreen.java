/*
 * Shows the event histories held by the event manager's environment as a paged table of 20 rows
 * per page, with buttons to move between pages, reload the list or clear it. init fills the screen
 * through setValue, which wraps the history list in a TableModelAdapter. The model keeps a start
 * anchor and derives the visible row window and the page numbers from it. Each navigation handler
 * moves the anchor and then calls refresh, which sets which buttons are enabled and a progress
 * value from the current page. Two renderers turn header names and cell values into styled labels.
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

public class ViewEventHistoryScreen extends ContentPane {
	static final String STYLE_TABLE = "ViewEventHistoryScreen.Table";
	static final String STYLE_TABLE_HEADER = "ViewEventHistoryScreen.Table.Header.Label";
	static final String STYLE_TABLE_COLUMN = "ViewEventHistoryScreen.Table.Column.Label";

	static final String STYLE_BORDER_PANE = "ViewEventHistoryScreen.BorderPane";
	static final String STYLE_BUTTON = "ViewEventHistoryScreen.Button";
	static final String STYLE_ROW = "ViewEventHistoryScreen.Row";
	static final String STYLE_SPLIT_PANE = "ViewEventHistoryScreen.SplitPane";

	/**
	 * Page size used by the model's row window, by the page arithmetic and by every navigation
	 * step.
	 */
	static final int ROWS_PER_PAGE = 20;

	Table table;
	ProgressBar progressBar;

	private Button btnOldest;
	private Button btnOlder;
	private Button btnNewer;
	private Button btnNewest;
	/**
	 * One layout object shared by every label in the two seconds columns, so those cells are
	 * centered.
	 */
	private TableLayoutData centerLayout;

	public ViewEventHistoryScreen() {
		super();

		table = new Table();
		table.setStyleName(STYLE_TABLE);
		// Starts with an empty model so the table has its columns before init loads data; button
		// states are not set until refresh runs.
		table.setModel(new TableModelAdapter(new ArrayList()));
		table.setDefaultHeaderRenderer(new HeaderCellRenderer());
		table.setDefaultRenderer(Object.class, new ColumnCellRenderer());

		centerLayout = new TableLayoutData();
		centerLayout.setAlignment(new Alignment(Alignment.CENTER, Alignment.CENTER));

		BorderPane contentBorderPane = new BorderPane();
		contentBorderPane.setStyleName(STYLE_BORDER_PANE);
		contentBorderPane.add(table);

        // Oldest is wired to doLast and Newest to doFirst, so the buttons treat anchor 0, the
        // start of the history list, as the newest end.
        btnOldest = new Button(Messages.getString("ViewEventHistoryScreen.Oldest"));
        btnOldest.setToolTipText(Messages.getString("ViewEventHistoryScreen.Oldest.ToolTip"));
        btnOldest.setStyleName(STYLE_BUTTON);
        btnOldest.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doLast();
            }
        });

        btnOlder = new Button(Messages.getString("ViewEventHistoryScreen.Older"));
        btnOlder.setToolTipText(Messages.getString("ViewEventHistoryScreen.Older.ToolTip"));
        btnOlder.setStyleName(STYLE_BUTTON);
        btnOlder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doNext();
            }
        });

		progressBar = new ProgressBar();

        btnNewer = new Button(Messages.getString("ViewEventHistoryScreen.Newer"));
        btnNewer.setToolTipText(Messages.getString("ViewEventHistoryScreen.Newer.ToolTip"));
        btnNewer.setStyleName(STYLE_BUTTON);
        btnNewer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doPrev();
            }
        });

        btnNewest = new Button(Messages.getString("ViewEventHistoryScreen.Newest"));
        btnNewest.setToolTipText(Messages.getString("ViewEventHistoryScreen.Newest.ToolTip"));
        btnNewest.setStyleName(STYLE_BUTTON);
        btnNewest.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doFirst();
            }
        });

		Button btnRefresh = new Button(Messages.getString("Button.Refresh"));
		btnRefresh.setToolTipText(Messages.getString("Button.Refresh.ToolTip"));
		btnRefresh.setStyleName(STYLE_BUTTON);
		btnRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setValue();
			}
		});

		Button btnReset = new Button(Messages.getString("ViewEventHistoryScreen.Reset"));
		btnReset.setToolTipText(Messages.getString("ViewEventHistoryScreen.Reset.ToolTip"));
		btnReset.setStyleName(STYLE_BUTTON);
		btnReset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reset();
			}
		});

		Row topRow = new Row();
		topRow.setStyleName(STYLE_ROW);
		topRow.add(btnOldest);
		topRow.add(btnOlder);
		topRow.add(progressBar);
		topRow.add(btnNewer);
		topRow.add(btnNewest);
		topRow.add(btnRefresh);
		topRow.add(btnReset);

		SplitPane splitPane = new SplitPane();
		splitPane.setStyleName(STYLE_SPLIT_PANE);
		splitPane.add(topRow);
		splitPane.add(contentBorderPane);

		add(splitPane);
	}

	public void init() {
		super.init();
		// setValue runs before the check, so the table is filled even when the dialog then warns
		// that queue history is off.
		setValue();
		
		// Event History must be enabled
		EventSheetEnvironment environment = EventManager.getEventManager().getEnvironment();
		// A null environment skips the warning, just as it skips loading in setValue.
		if ( environment != null && !environment.isQueueHistoryEnabled() ) {
			OptionDialog.showMessageDialog(
				this, 
				Messages.getString("ViewEventHistoryScreen.QueueHistoryNotEnabled.Title"), 
				Messages.getString("ViewEventHistoryScreen.QueueHistoryNotEnabled.Message"), 
				2
			);
		}
	}

	/**
	 * Replaces the model with one built from a fresh history list, which puts the view back on
	 * page 1. If the environment is null, nothing changes and the table keeps its current model.
	 */
	private void setValue() {
		EventManager em = EventManager.getEventManager();
		EventSheetEnvironment environment = em.getEnvironment();

		if (environment != null) {
			List histories = environment.getEventHistories(true);
			table.setModel(new TableModelAdapter(histories));
			// Columns 0 and 1 hold the row number and the icon, and a 1 percent width keeps them
			// narrow so the other columns get the space.
			table.getColumnModel().getColumn(0).setWidth(new Extent(1, Extent.PERCENT));
			table.getColumnModel().getColumn(1).setWidth(new Extent(1, Extent.PERCENT));
			refresh();
		}
	}

	private void doFirst() {
		((TableModelAdapter) table.getModel()).setAnchor(0);
		refresh();
	}

	private void doPrev() {
		TableModelAdapter model = (TableModelAdapter) table.getModel();
		// Clamped at 0, so from anchor 20 Newer goes to 0, and from anchor 0 it stays at 0.
		model.setAnchor(Math.max(model.getAnchor() - ROWS_PER_PAGE, 0));
		refresh();
	}

	private void doNext() {
		TableModelAdapter model = (TableModelAdapter) table.getModel();
		// Moves only when a row exists past the current page. With 45 rows at anchor 40, 60 < 45
		// is false, so the anchor stays and refresh is skipped.
		if (model.getAnchor() + ROWS_PER_PAGE < model.getTotalRows()) {
			model.setAnchor(model.getAnchor() + ROWS_PER_PAGE);
			refresh();
		}
	}

	private void doLast() {
		TableModelAdapter model = (TableModelAdapter) table.getModel();
		// Jumps to the first row of the last page. With 40 rows the total divides evenly and the
		// anchor is max(0, 20) = 20; with 45 rows it is 45 / 20 * 20 = 40; with 0 rows it is
		// max(0, -20) = 0.
		if (model.getTotalRows() % ROWS_PER_PAGE == 0) {
			model.setAnchor(Math.max(0, model.getTotalRows() - ROWS_PER_PAGE));
		} else {
			model.setAnchor(model.getTotalRows() / ROWS_PER_PAGE * ROWS_PER_PAGE);
		}
		refresh();
	}

	/**
	 * Derives the button states and the progress value from the model's page numbers; every
	 * navigation and reload step ends here.
	 */
	private void refresh() {
		TableModelAdapter model = (TableModelAdapter) table.getModel();
		BigDecimal value = null;

		// Page 1 is tested first, so a single-page or empty list lands here with Older and Oldest
		// enabled; doNext's guard then keeps them from moving.
		if (model.getCurrentPage() == 1) {
			value = new BigDecimal(100).setScale(2, BigDecimal.ROUND_HALF_UP);
			setButtonDisable(btnNewer);
			setButtonDisable(btnNewest);
			setButtonEnable(btnOlder);
			setButtonEnable(btnOldest);
		} else if (model.getCurrentPage() == model.getTotalPage()) {
			value = new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP);
			setButtonDisable(btnOlder);
			setButtonDisable(btnOldest);
			setButtonEnable(btnNewer);
			setButtonEnable(btnNewest);
		} else {
			// Scales the page linearly from 100 on page 1 down to 0 on the last page. For page 2
			// of 4: 100 - 1/3 * 100 = 66.666..., which setScale rounds to 66.67.
			double d = 100 - (double) (model.getCurrentPage() - 1) / (double) (model.getTotalPage() - 1) * 100;
			value = new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP);
			setButtonEnable(btnNewer);
			setButtonEnable(btnOlder);
			setButtonEnable(btnNewest);
			setButtonEnable(btnOldest);
		}

		progressBar.setValue(value);
	}

	private void setButtonEnable(Button btn) {
		btn.setEnabled(true);
		// The foreground color changes along with the enabled flag, so disabled buttons are shown
		// dimmed in dark gray.
		btn.setForeground(Color.BLACK);
	}

	private void setButtonDisable(Button btn) {
		btn.setEnabled(false);
		btn.setForeground(Color.DARKGRAY);
	}

	/**
	 * Clears the environment's stored histories and then reloads the same way setValue does,
	 * showing page 1 of whatever the environment now reports.
	 */
	private void reset() {
		EventManager em = EventManager.getEventManager();
		EventSheetEnvironment environment = em.getEnvironment();

		if (environment != null) {
			environment.clearHistories();

			List histories = environment.getEventHistories(true);
			table.setModel(new TableModelAdapter(histories));
			table.getColumnModel().getColumn(0).setWidth(new Extent(1, Extent.PERCENT));
			table.getColumnModel().getColumn(1).setWidth(new Extent(1, Extent.PERCENT));
			refresh();
		}
	}

	/**
	 * Exposes one page of the history list to the table. The row count and each value lookup are
	 * offset by the anchor, and the page helpers give the navigation code its arithmetic.
	 */
	class TableModelAdapter extends AbstractTableModel {
		String[] columns = new String[] {
			"", //$NON-NLS-1$ //$NON-NLS-2$ // Row num
			"", //$NON-NLS-1$ //$NON-NLS-2$ // Icon
			Messages.getString("ViewEventHistoryScreen.Table.Col1"), // Event Container Name
			Messages.getString("ViewEventHistoryScreen.Table.Col2"), // Event Name
			Messages.getString("ViewEventHistoryScreen.Table.Col3"), // Event Time
			Messages.getString("ViewEventHistoryScreen.Table.Col4"), // Queue Time (Seconds)
			Messages.getString("ViewEventHistoryScreen.Table.Col5"), // Process Start Time
			Messages.getString("ViewEventHistoryScreen.Table.Col6") // Run Time (Seconds)
        };

		/**
		 * startIndex and endIndex are the inclusive bounds of the visible window within objects;
		 * endIndex is -1 when the list is empty.
		 */
		int startIndex;
		int endIndex;
		List objects;

		TableModelAdapter(List objects) {
			this.objects = objects;
			setAnchor(0);
		}

		private int getAnchor() {
			return this.startIndex;
		}

		private void setAnchor(int newStart) {
			this.startIndex = newStart;
			// With 45 entries and a start of 40, endIndex is min(60, 45) - 1 = 44. With an empty
			// list it is -1.
			this.endIndex = Math.min((startIndex + ROWS_PER_PAGE), objects.size()) - 1;
			// Tells the table to re-read its rows for the new window.
			fireTableDataChanged();
		}

		private int getTotalRows() {
			return objects.size();
		}

		private int getTotalPage() {
			// Rounds the page count up: 45 rows give 2 + 1 = 3 pages, 40 rows give 2 pages, and 0
			// rows give 0 pages.
			return objects.size() / ROWS_PER_PAGE + ((objects.size() % ROWS_PER_PAGE == 0) ? 0 : 1);
		}

		private int getCurrentPage() {
			// Page numbers are 1-based: anchor 0 is page 1 and anchor 40 is page 3.
			return startIndex / ROWS_PER_PAGE + 1;
		}

		public int getColumnCount() {
			return columns.length;
		}

		public String getColumnName(int column) {
			return columns[column];
		}

		public int getRowCount() {
			// For 45 rows at anchor 40 this gives 44 - 40 + 1 = 5 rows, and for an empty list -1 -
			// 0 + 1 = 0.
			return objects != null ? endIndex - startIndex + 1 : 0;
		}

		public Object getValueAt(int column, int row) {
			// row is counted from the top of the page; adding startIndex maps it into the full
			// list, and each entry is cast to EMEvent.
			EMEvent eventHistory = (EMEvent) objects.get(row + startIndex);

			switch (column) {
				case 0 :
					// Shows the 1-based position in the full list, so row 0 at anchor 20 is
					// displayed as 21.
					return Integer.toString(row + startIndex + 1);
				case 1 :
					// The checks run in order, so the first matching container type picks the
					// icon; any other parent gets the event sheet icon.
					if ( eventHistory.getEventDefinition().getParent() instanceof CalendarEventContainer ) 
						// Calendar Event
						return Styles.ICON_CALENDAR_EVENT;
					else if ( eventHistory.getEventDefinition().getParent() instanceof MessageGroupEventContainer )
						// Message Group Event
						return Styles.ICON_MESSAGE_GROUP_EVENT;
					else if ( eventHistory.getEventDefinition().getParent() instanceof LiveDataEventContainer ) 
						// Live Data Event
						return Styles.ICON_LIVE_DATA_EVENT;
					else if ( eventHistory.getEventDefinition().getParent() instanceof SerialEventContainer )
						// Serial Event
						return Styles.ICON_SERIAL_EVENT;
					else if ( eventHistory.getEventDefinition().getParent() instanceof SocketEventContainer )
						// Socket Event
						return Styles.ICON_SOCKET_EVENT;
					else if ( eventHistory.getEventDefinition().getParent() instanceof TimerEventContainer ) 
						// Timer Event
						return Styles.ICON_TIMER_EVENT;
					else if ( eventHistory.getEventDefinition().getParent() instanceof WebServiceEventContainer ) 
						// Web Service Event
						return Styles.ICON_WEB_SERVICE_EVENT;
					else if ( eventHistory.getEventDefinition().getParent() instanceof JMSMessageEventContainer )
						// JMS Message Event
						return Styles.ICON_JMS_MESSAGE_EVENT;
					else
						// None
						return Styles.ICON_EVENT_SHEET;
				case 2 :
					// Shows the parent container when the definition has one, and otherwise the
					// definition's event sheet; the renderer shows the container's name but uses
					// toString for anything else.
					if ( eventHistory.getEventDefinition().getParent() instanceof EventDefinitionContainer )
						return eventHistory.getEventDefinition().getParent();
					else
						return eventHistory.getEventDefinition().getEventSheet();
				case 3 :
					return eventHistory.getEventDefinition();
				case 4 :
					// Event and processed times become Date values, which the renderer prints in
					// the short date-time format.
					return new Date(eventHistory.getEventTime());
				case 5:
					// Dividing by 1000.0 gives a fractional value, so 1500 becomes 1.5 in the
					// seconds column.
					return new Double(eventHistory.getQueueTime() / 1000.0);
				case 6 :
					return new Date(eventHistory.getProcessedTime());
				case 7 :
					return new Double(eventHistory.getProcessingTime() / 1000.0);
			}

			// Reached only for a column index outside 0 to 7.
			return null;
		}
	}

	class HeaderCellRenderer implements TableCellRenderer {
		public Component getTableCellRendererComponent(Table table, Object value, int column, int row) {
			// Header values are the column names from the model, so the cast to String holds.
			Label label = new Label((String) value);
			label.setStyleName(STYLE_TABLE_HEADER);
			return label;
		}
	}

	class ColumnCellRenderer implements TableCellRenderer {
		public Component getTableCellRendererComponent(Table table, Object value, int column, int row) {
			String text = null;
			ImageReference image = null;
			// Order matters: containers and definitions show their names, images become icon
			// labels, dates and numbers go through Messages formatting, and anything else uses
			// toString. A null value leaves the text null.
			if (value instanceof EventContainer)
				text = ((EventContainer) value).getName();
			else if (value instanceof EventDefinition)
				text = ((EventDefinition) value).getName();
			else if (value instanceof ImageReference) {
				image = (ImageReference) value;
			} else if (value instanceof Date) {
				text = Messages.formatDateTimeShort((Date) value);
			} else if (value instanceof Number) {
				text = Messages.format((Number) value);
			} else if (value != null) {
				text = value.toString();
			}

			Label label = image != null ? new Label(image) : new Label(text);
			label.setStyleName(STYLE_TABLE_COLUMN);
			// Columns 5 and 7 hold the seconds values, and they share the centering layout.
			if (column == 5 || column == 7)
			{
				label.setLayoutData(centerLayout);
			}
			return label;
		}
	}
}
