/*
 * Shows a server log file in a paged table. A LogMessageReader held by the screen is opened on the
 * current log file in init and placed at the end of the file. Each navigation button then rebuilds
 * the table with a new ErrorLogTableModel, which reads up to MESSAGES_PER_TABLE messages from the
 * reader in the direction chosen by the button's code. After each read, the progress bar and
 * button states are recomputed from the reader's new position. ColumnCellRenderer turns each cell
 * into a column of labels and cuts long messages to LINE_PER_CELL lines; an EllipsisButton expands
 * or collapses a row by toggling its selection and re-rendering that cell. The reader must be
 * opened before any page is read, and dispose closes it.
 */
package com.talvaria.eventmanager.ui;

import com.allevia.common.logging.LogMessage;
import com.allevia.common.logging.LogMessageReader;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.eventlog.ShopOpsServerLog;
import com.allevia.core.utility.Utility;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.logging.Level;

import nextapp.echo2.app.Button;
import nextapp.echo2.app.Color;
import nextapp.echo2.app.Column;
import nextapp.echo2.app.Component;
import nextapp.echo2.app.ContentPane;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.Row;
import nextapp.echo2.app.SplitPane;
import nextapp.echo2.app.Table;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;
import nextapp.echo2.app.list.ListSelectionModel;
import nextapp.echo2.app.table.AbstractTableModel;
import nextapp.echo2.app.table.TableCellRenderer;
import nextapp.echo2.extras.app.BorderPane;

/**
 * {@link ViewErrorLogScreen} shows the server log file page by page in a
 * table, with buttons to navigate through the file.
 */
public class ViewErrorLogScreen extends ContentPane {
	/**
	 * StyleName: {@value}
	 */
	static final String STYLE_BORDER_PANE = "ViewErrorLogScreen.BorderPane";

	/**
	 * StyleName: {@value}
	 */
	static final String STYLE_BUTTON = "ViewErrorLogScreen.Button";

	/**
	 * StyleName: {@value}
	 */
	static final String STYLE_BUTTON_ELLIPSIS = "ViewErrorLogScreen.Ellipsis.Button";

	/**
	 * StyleName: {@value}
	 */
	static final String STYLE_ROW = "ViewErrorLogScreen.Row";

	/**
	 * StyleName for {@value}
	 */
	static final String STYLE_TABLE = "ViewErrorLogScreen.Table";

	/**
	 * StyleName for {@value}
	 */
	static final String STYLE_TABLE_HEADER = "ViewErrorLogScreen.Table.Header.Label";

	/**
	 * StyleName for {@value}
	 */
	static final String STYLE_TABLE_COLUMN = "ViewErrorLogScreen.Table.Column.Column";

	/**
	 * StyleName for {@value}
	 */
	static final String STYLE_SPLIT_PANE = "ViewErrorLogScreen.SplitPane";

	/**
	 * Left arrow button
	 */
	static final int BUTTON_LEFT_ARROW = 1;

	/**
	 * Left Most arrow button
	 */
	static final int BUTTON_LEFT_MOST_ARROW = 2;

	/**
	 * Right arrow button
	 */
	static final int BUTTON_RIGHT_ARROW = 3;

	/**
	 * Right Most arrow button
	 */
	static final int BUTTON_RIGHT_MOST_ARROW = 4;

	/**
	 * Refresh button index
	 */
	static final int BUTTON_REFRESH = 5;

	/**
	 * Maximum number of records retrieved from log file per table.
	 */
	static final int MESSAGES_PER_TABLE = 10;

	/**
	 * Number of visible line per cell.
	 */
	static final int LINE_PER_CELL = 7;

	/**
	 * Line feed character
	 */
	static final String NEW_LINE = "\r\n";

	/**
	 * The four navigation buttons are kept as fields so that refreshProgressBar can enable or
	 * disable them after every page change.
	 */
	private Button buttonLeftMost;
	private Button buttonLeft;
	private Button buttonRight;
	private Button buttonRightMost;

	// The LogMessageReader is stateful. The instance is held at the screen
	// level, so each client has its own copy.
	LogMessageReader reader = new LogMessageReader();
	/**
	 * The table is replaced on every refreshTable call with a fresh model built from the shared
	 * reader.
	 */
	Table table;
	ProgressBar progressBar;

	/**
	 * Default Constructor
	 */
	public ViewErrorLogScreen() {
		super();

		// Each navigation listener checks the reader's boundary before reading, so clicking toward
		// a side that is already reached leaves the current page and reader position unchanged.
		buttonLeftMost = new Button();
		buttonLeftMost.setText(Messages
				.getString("ViewErrorLogScreen.Oldest"));
		buttonLeftMost.setStyleName(STYLE_BUTTON);
		buttonLeftMost.addActionListener(new ActionListener() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see nextapp.echo2.app.event.ActionListener#actionPerformed(nextapp.echo2.app.event.ActionEvent)
			 */
			public void actionPerformed(ActionEvent e) {
				if (!reader.isBeginOfFile()) {
					refreshTable(BUTTON_LEFT_MOST_ARROW);
				}
			}
		});

		buttonLeft = new Button();
		buttonLeft.setText(Messages
				.getString("ViewErrorLogScreen.Older"));
		buttonLeft.setStyleName(STYLE_BUTTON);
		buttonLeft.addActionListener(new ActionListener() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see nextapp.echo2.app.event.ActionListener#actionPerformed(nextapp.echo2.app.event.ActionEvent)
			 */
			public void actionPerformed(ActionEvent e) {
				if (!reader.isBeginOfFile()) {
					refreshTable(BUTTON_LEFT_ARROW);
				}
			}
		});
		progressBar = new ProgressBar();

		buttonRight = new Button();
		buttonRight.setText(Messages
				.getString("ViewErrorLogScreen.Newer"));
		buttonRight.setStyleName(STYLE_BUTTON);
		buttonRight.addActionListener(new ActionListener() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see nextapp.echo2.app.event.ActionListener#actionPerformed(nextapp.echo2.app.event.ActionEvent)
			 */
			public void actionPerformed(ActionEvent e) {
				if (!reader.isEndOfFile()) {
					refreshTable(BUTTON_RIGHT_ARROW);
				}
			}
		});

		buttonRightMost = new Button();
		buttonRightMost.setText(Messages
				.getString("ViewErrorLogScreen.Newest"));
		buttonRightMost.setStyleName(STYLE_BUTTON);
		buttonRightMost.addActionListener(new ActionListener() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see nextapp.echo2.app.event.ActionListener#actionPerformed(nextapp.echo2.app.event.ActionEvent)
			 */
			public void actionPerformed(ActionEvent e) {
				if (!reader.isEndOfFile()) {
					refreshTable(BUTTON_RIGHT_MOST_ARROW);
				}
			}
		});

		Button button = new Button();
		button.setText(Messages.getString("Button.Refresh"));
		button.setStyleName(STYLE_BUTTON);
		button.addActionListener(new ActionListener() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see nextapp.echo2.app.event.ActionListener#actionPerformed(nextapp.echo2.app.event.ActionEvent)
			 */
			public void actionPerformed(ActionEvent e) {
				// The reader is closed and reopened on ShopOpsServerLog.getCurrentLogFileName(),
				// which resolves the file name again on every refresh. Like init, it then moves to
				// the end of the file and reads with the BUTTON_LEFT_ARROW branch (readLast).
				// Failures here are only logged, whereas init also shows a dialog.
				try {
					reader.close();
					reader.open(ShopOpsServerLog.getCurrentLogFileName());
					reader.setEndOfFile();
					refreshTable(BUTTON_LEFT_ARROW);
				} catch (Exception ee) {
					EventLog.logException(ee, this, "ViewErrorLogScreen.Button.Refresh");
				}
			}
			
		});

		// Creates the top row.
		Row row = new Row();
		row.setStyleName(STYLE_ROW);
		row.add(buttonLeftMost);
		row.add(buttonLeft);
		row.add(progressBar);
		row.add(buttonRight);
		row.add(buttonRightMost);
		row.add(button);
		
		// Creates the table
		table = new Table();
		table.setStyleName(STYLE_TABLE);
		table.setDefaultHeaderRenderer(new HeaderCellRenderer());
		table.setDefaultRenderer(Object.class, new ColumnCellRenderer());
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Creates the Panel
		BorderPane borderPane = new BorderPane();
		borderPane.setStyleName(STYLE_BORDER_PANE);
		borderPane.add(table);
		
		// Construct the Split Pane
		SplitPane splitPane = new SplitPane();
		splitPane.setStyleName(STYLE_SPLIT_PANE);
		splitPane.add(row);
		splitPane.add(borderPane);
		
		// Assemble all components
		add(splitPane);
	}

	/**
	 * Overrides the super.init. Initialize the content.
	 * 
	 * @see ContentPane#init
	 */
	public void init() {
		// Same sequence as Refresh: open, move to end of file, then read a page with readLast. If
		// anything fails, the exception is logged and its short class name and message are shown
		// in a message dialog. In that case the table has no model from this screen.
		super.init();
		try {
			this.reader.open(ShopOpsServerLog.getCurrentLogFileName());
			this.reader.setEndOfFile();
			refreshTable(BUTTON_LEFT_ARROW);
		} catch (Exception e) {
			EventLog.logException(e, this, "init");
			OptionDialog.showMessageDialog(this, Utility.stripClassName(e
					.getClass().getName()), e.getMessage(), 0);
		}
	}

	/**
	 * overrides the super.dispose(). Closes the underlying log file.
	 * 
	 * @see ContentPane#dispose()
	 */
	public void dispose() {
		// Closing the reader here releases the open log file when the screen leaves the component
		// hierarchy.
		super.dispose();
		this.reader.close();
	}

	/**
	 * Calculates the reasonable progress bar value.
	 */
	private void refreshProgressBar() {
		// The position is the midpoint of the current page's begin and end offsets, as a
		// percentage of file length, rounded to two decimals half-up. For example, begin 2000, end
		// 4000 and length 10000 give a midpoint of 3000, shown as 30.00. A zero-length file gives
		// 0 instead of dividing by zero.
		long cursorPosition = (reader.getCurrentBeginPosition() + reader.getCurrentEndPosition()) / 2;
		long cursorMax = reader.getFileLength();
		double cursorPercentage = cursorMax > 0 ? (double) cursorPosition / cursorMax * 100 : 0;

		BigDecimal value = new BigDecimal(cursorPercentage).setScale(2, BigDecimal.ROUND_HALF_UP);

		// All four buttons are first re-enabled so that a button disabled on an earlier page
		// becomes usable again once the reader moves off the boundary.
		setButtonEnable(this.buttonLeft);
		setButtonEnable(this.buttonLeftMost);
		setButtonEnable(this.buttonRight);
		setButtonEnable(this.buttonRightMost);

		// End of file takes precedence: the value becomes 100 and only the newer-side buttons are
		// disabled. If the reader reports both end and beginning, as can happen when one page
		// holds the whole file, the older-side buttons stay enabled.
		if (reader.isEndOfFile()) {
			value = new BigDecimal(100).setScale(2, BigDecimal.ROUND_HALF_UP);
			setButtonDisable(this.buttonRight);
			setButtonDisable(this.buttonRightMost);
		} else if (reader.isBeginOfFile()) {
			value = new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP);
			setButtonDisable(this.buttonLeft);
			setButtonDisable(this.buttonLeftMost);
		}

		progressBar.setValue(value);
	}
	
	/**
	 * Foreground colour is set along with the enabled flag so that disabled buttons also look
	 * greyed.
	 */
	private void setButtonEnable(Button button) {
		button.setEnabled(true);
		button.setForeground(Color.BLACK);
	}
	
	private void setButtonDisable(Button button) {
		button.setEnabled(false);
		button.setForeground(Color.DARKGRAY);		
	}

	/**
	 * refresh the table content based on the specified direction.
	 * 
	 * @param direction
	 *            cursor direction, forth or back.
	 */
	private void refreshTable(int direction) {

		// Clearing the selection drops any expanded row, because row indexes refer to the previous
		// page.
		table.removeAll();
		table.getSelectionModel().clearSelection();
		// Building the model performs the read, which moves the reader. That is why
		// refreshProgressBar must run afterwards, so it reflects the new page.
		table.setModel(new ErrorLogTableModel(reader, direction));
		// The last (message) column is given 100 percent width so it takes the space left over by
		// the icon and time columns.
		table.getColumnModel().getColumn(table.getColumnModel().getColumnCount()-1).setWidth(new Extent(100, Extent.PERCENT));
		
		refreshProgressBar();
	}

	/**
	 * Table model holding one page of log messages read from the reader.
	 */
	class ErrorLogTableModel extends AbstractTableModel {
		/**
		 * Labels are built once per model from Messages; each ends in ": " so the value can be
		 * appended directly.
		 */
		final static String TAB = "-   ";
		final String LEVEL = Messages.getString("ViewErrorLogScreen.Level") + ": ";
		final String USER = Messages.getString("ViewErrorLogScreen.User") + ": ";
		final String SITE = Messages.getString("ViewErrorLogScreen.Site") + ": ";
		final String TRANSACTION_ID = Messages.getString("ViewErrorLogScreen.TransactionID") + ": ";
		final String STACK_TRACE = Messages.getString("ViewErrorLogScreen.StackTrace") + ": ";

		final String[] columns = { "", Messages.getString("ViewErrorLogScreen.Time"),
				Messages.getString("ViewErrorLogScreen.Message") };
		/**
		 * This stays null if reading throws or if the direction has no case below, such as
		 * BUTTON_REFRESH. getRowCount then reports zero rows.
		 */
		LogMessage[] logMessages = null;

		/**
		 * Constructs an instance of {@link ErrorLogTableModel}
		 */
		public ErrorLogTableModel(LogMessageReader reader, int direction) {
			super();
			try {
				switch (direction) {
				// Oldest and Newest first move the reader to the start or end and then read. Older
				// and Newer read from wherever the previous page left the reader.
				case BUTTON_LEFT_MOST_ARROW:
					reader.setBeginOfFile();
					logMessages = reader.readNext(MESSAGES_PER_TABLE);
					break;

				case BUTTON_LEFT_ARROW:
					logMessages = reader.readLast(MESSAGES_PER_TABLE);
					break;

				case BUTTON_RIGHT_ARROW:
					logMessages = reader.readNext(MESSAGES_PER_TABLE);
					break;

				case BUTTON_RIGHT_MOST_ARROW:
					reader.setEndOfFile();
					logMessages = reader.readLast(MESSAGES_PER_TABLE);
					break;
				}
			} catch (Exception e) {
				EventLog.logException(e, this, "ErrorLogTableModel(reader, direction)");
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see nextapp.echo2.app.table.AbstractTableModel#getColumnName(int)
		 */
		public String getColumnName(int column) {
			return this.columns[column];
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see nextapp.echo2.app.table.TableModel#getColumnCount()
		 */
		public int getColumnCount() {
			return this.columns.length;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see nextapp.echo2.app.table.TableModel#getRowCount()
		 */
		public int getRowCount() {
			// Because zero rows are reported when nothing was read, getValueAt is not asked for
			// rows while logMessages is null.
			return logMessages == null ? 0 : logMessages.length;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see nextapp.echo2.app.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int columnIndex, int rowIndex) {
			Object value = "";
			if (rowIndex < logMessages.length) {
				switch (columnIndex) {
				case 0:
					// The level is compared by name. Every level other than SEVERE, including
					// WARNING, is shown with the information icon.
					if (Level.SEVERE.getName().equals(logMessages[rowIndex].getLogLevel())) {
						value = Level.SEVERE;
					} else {
						value = Level.INFO;
					}
					break;

				case 1:
					value = logMessages[rowIndex].getLogTime();
					break;

				case 2:
					// The message cell is a single string of lines separated by NEW_LINE;
					// ColumnCellRenderer splits it on the same separator. Order:
					// "Class.method(...)", the message, an optional stack-trace heading with
					// trimmed frames each prefixed by TAB, then transaction, user and site. The
					// NEW_LINE before each trailing field adds a blank line after the stack trace.
					// For example, 3 frames plus a transaction id give 8 lines, which exceeds
					// LINE_PER_CELL.
					StringBuffer buffer = new StringBuffer();

					buffer.append(logMessages[rowIndex].getSourceClassName()).append(".").append(
							logMessages[rowIndex].getSourceMethodName()).append("(...)").append(
							NEW_LINE).append(logMessages[rowIndex].getMessage()).append(NEW_LINE);

					String[] lines = logMessages[rowIndex].getStackTrace();
					if (lines != null && lines.length > 0) {
						buffer.append(STACK_TRACE).append(NEW_LINE);
					}
					for (int j = 0; lines != null && j < lines.length; j++) {
						buffer.append(TAB).append(lines[j].trim()).append(NEW_LINE);
					}

					// A transaction id is skipped both when it is null and when it is the text
					// "null" in any letter case.
					if (logMessages[rowIndex].getTransactionId() != null
							&& !logMessages[rowIndex].getTransactionId()
									.equalsIgnoreCase("null")) {
						buffer.append(NEW_LINE).append(TRANSACTION_ID).append(
								logMessages[rowIndex].getTransactionId());
					}
					if (logMessages[rowIndex].getUserName() != null) {
						buffer.append(NEW_LINE).append(USER).append(
								logMessages[rowIndex].getUserName());
					}
					// The site number is shown only when it is positive.
					if (logMessages[rowIndex].getSiteNumber() > 0) {
						buffer.append(NEW_LINE).append(SITE).append(
								logMessages[rowIndex].getSiteNumber());
					}
					value = buffer.toString();
					break;
				}
			}
			return value;
		}
	}

	/**
	 * Button that toggles a table row between its collapsed and expanded view.
	 */
	class EllipsisButton extends Button {
		/**
		 * These store the cell this button belongs to, so the listener can toggle and redraw that
		 * exact cell.
		 */
		int col;
		int row;

		/**
		 * @param text
		 *            button label
		 */
		EllipsisButton(String text, int col, int row) {
			super(text);
			setStyleName(STYLE_BUTTON_ELLIPSIS);

			this.col = col;
			this.row = row;

			addActionListener(new ActionListener() {
				/*
				 * (non-Javadoc)
				 * 
				 * @see nextapp.echo2.app.event.ActionListener#actionPerformed(nextapp.echo2.app.event.ActionEvent)
				 */
				public void actionPerformed(ActionEvent e) {
					int col = ((EllipsisButton) e.getSource()).col;
					int row = ((EllipsisButton) e.getSource()).row;

					// Set selected row
					Table table = ViewErrorLogScreen.this.table;
					// Clicking flips the row's selection. The cell renderer shows a selected row
					// in full and an unselected one cut down, so this toggles expand and collapse.
					table.getSelectionModel().setSelectedIndex(row,
							!table.getSelectionModel().isSelectedIndex(row));

					// Notify the table update with this cell.
					((AbstractTableModel) table.getModel()).fireTableCellUpdated(col, row);
				}
			});
		}
	}

	/**
	 * Renders level icons, timestamps and multi-line messages; selected rows
	 * show all lines, others at most {@link #LINE_PER_CELL}.
	 */
	class ColumnCellRenderer implements TableCellRenderer {

		/*
		 * (non-Javadoc)
		 * 
		 * @see nextapp.echo2.app.table.TableCellRenderer#getTableCellRendererComponent(nextapp.echo2.app.Table,
		 *      java.lang.Object, int, int)
		 */
		public Component getTableCellRendererComponent(Table table, Object value, int column,
				int row) {
			Column col = new Column();
			col.setStyleName(STYLE_TABLE_COLUMN);

			if (value instanceof Level) {
				Label lblStatus = new Label(
						Level.SEVERE.equals(value) ? Styles.ICON_ERROR : Styles.ICON_INFORMATION);
				col.add(lblStatus);
			} else if (value instanceof Calendar) {
				col.add(new Label(Messages.formatDateTimeShort(((Calendar) value).getTime())));
			} else {
				// Every value that is neither a Level nor a Calendar, including message text, is
				// rendered here as one label per NEW_LINE-separated line.
				String[] lines = value.toString().split(NEW_LINE);
				if (lines != null) {
					// With single selection, the min..max range covers at most the one selected
					// row, so only that row counts as selected.
					boolean selected = table.getSelectionModel().getMinSelectedIndex() <= row
							&& row <= table.getSelectionModel().getMaxSelectedIndex();
					// Selected rows have no line limit; other rows show at most LINE_PER_CELL
					// lines.
					int linesPerCell = selected ? Integer.MAX_VALUE : LINE_PER_CELL;

					for (int i = 0; i < Math.min(lines.length, linesPerCell); i++) {
						col.add(new Label(lines[i]));
					}

					// For a 12-line message, an unselected row shows 7 lines and a "more" button,
					// and a selected row shows all 12 and a "less" button. Messages of 7 lines or
					// fewer never get a button.
					if (lines.length > linesPerCell) {
						col.add(new EllipsisButton(Messages
								.getString("ViewErrorLogScreen.more"), column, row));
					} else if (lines.length > LINE_PER_CELL) {
						col.add(new EllipsisButton(Messages
								.getString("ViewErrorLogScreen.less"), column, row));
					}
				}
			}

			return col;
		}

	}

	/**
	 * Renders column headers as labels.
	 */
	class HeaderCellRenderer implements TableCellRenderer {

		/*
		 * (non-Javadoc)
		 * 
		 * @see nextapp.echo2.app.table.TableCellRenderer#getTableCellRendererComponent(nextapp.echo2.app.Table,
		 *      java.lang.Object, int, int)
		 */
		public Component getTableCellRendererComponent(Table table, Object value, int column,
				int row) {
			// The first column's name is the empty string, so its header is an empty label.
			Label lbl = new Label(value.toString());
			lbl.setStyleName(STYLE_TABLE_HEADER);
			return lbl;
		}
	}

}
