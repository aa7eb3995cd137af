/*
 * Shows the event sheet environment's println output as a one-column table of text lines, with
 * buttons to reload the list and to clear it. Each load or reset wraps the environment's list in a
 * new TableModelAdapter anchored at index 0, whose visible slice holds at most 500 entries. The
 * renderer turns each line into a styled label. The constructor installs no model of its own, so
 * data first arrives when init() calls setValue().
 */
package com.talvaria.eventmanager.ui;

import com.allevia.compatibility.pnuts.EventSheetEnvironment;
import com.talvaria.eventmanager.EventManager;

import java.util.List;

import nextapp.echo2.app.Alignment;
import nextapp.echo2.app.Button;
import nextapp.echo2.app.Component;
import nextapp.echo2.app.ContentPane;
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
 * Println history screen.
 * 
 */
public class ViewPrintlnOutputScreen extends ContentPane {

	static final String STYLE_TABLE = "ViewPrintlnOutputScreen.Table";
	static final String STYLE_TABLE_HEADER = "ViewPrintlnOutputScreen.Table.Header.Label";
	static final String STYLE_TABLE_COLUMN = "ViewPrintlnOutputScreen.Table.Column.Label";
	static final String STYLE_BORDER_PANE = "ViewPrintlnOutputScreen.BorderPane";
	static final String STYLE_BUTTON = "ViewPrintlnOutputScreen.Button";
	static final String STYLE_ROW = "ViewPrintlnOutputScreen.Row";
	static final String STYLE_SPLIT_PANE = "ViewPrintlnOutputScreen.SplitPane";

	/**
	 * Upper bound on the rows shown. setAnchor is only called with 0 here, so at most the first
	 * 500 entries of the list are displayed.
	 */
	static final int ROWS_PER_PAGE = 500;

	Table table = new Table();

	private TableLayoutData centerLayout;

	/**
	 * Constructs a new println history screen.
	 */
	public ViewPrintlnOutputScreen() {
		table.setStyleName(STYLE_TABLE);

		// Only a body renderer is set; the header uses the table's default renderer with the
		// single blank column name.
		table.setDefaultRenderer(Object.class, new ColumnCellRenderer());

		centerLayout = new TableLayoutData();
		centerLayout.setAlignment(new Alignment(Alignment.CENTER, Alignment.CENTER));

		BorderPane borderPane = new BorderPane();
		borderPane.setStyleName(STYLE_BORDER_PANE);
		borderPane.add(table);

		// Refresh button
		Button btnRefresh = new Button(Messages.getString("Button.Refresh"));
		btnRefresh.setToolTipText(Messages.getString("Button.Refresh.ToolTip")); //$NON-NLS-1$
		btnRefresh.setStyleName(STYLE_BUTTON);
		btnRefresh.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setValue();
			}
		});

		// Reset button
		Button btnReset = new Button(Messages.getString("ViewPrintlnOutputScreen.Reset"));
		btnReset.setToolTipText(Messages.getString("ViewPrintlnOutputScreen.Reset.ToolTip")); //$NON-NLS-1$
		btnReset.setStyleName(STYLE_BUTTON);
		btnReset.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				reset();
			}
		});

		Row buttonRow = new Row();
		buttonRow.setStyleName(STYLE_ROW);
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
		// Loads the output each time the pane is initialised; if the environment is null, the
		// table gets no data.
		setValue();

	}

	private void setValue() {
		EventSheetEnvironment env = EventManager.getEventManager().getEnvironment();

		if (env != null) {
			// Each load builds a new model, which replaces the previous one and starts again at
			// index 0.
			table.setModel(new TableModelAdapter(env.getPrintlnHistories(false)));

			refresh();
		}
	}

	private void refresh() {
		TableModelAdapter model = (TableModelAdapter) table.getModel();
	}

	private void reset() {
		EventSheetEnvironment env = EventManager.getEventManager().getEnvironment();

		if (env != null) {
			// The println histories are cleared first, so the new model wraps the list the
			// environment returns afterwards.
			env.clearPrintlnHistories();
			table.setModel(new TableModelAdapter(env.getPrintlnHistories(false)));

			refresh();
		}
	}

	class TableModelAdapter extends AbstractTableModel {

		String[] columns = {
			"" //$NON-NLS-1$
		};

		/**
		 * The environment's list of output lines; each element is cast to String in getValueAt.
		 */
		List objects;

		int startIndex;
		int endIndex;

		/**
		 * Constructs a new table model.
		 */
		TableModelAdapter(List objects) {
			this.objects = objects;
			setAnchor(0);
		}

		private int getAnchor() {
			return startIndex;
		}

		private void setAnchor(int anchor) {
			this.startIndex = anchor;
			// The end is clamped to the list size: 120 lines give min(500,120)-1=119, and an empty
			// list gives -1, which means zero rows.
			this.endIndex = Math.min(startIndex + ROWS_PER_PAGE, objects.size()) - 1;
			fireTableDataChanged();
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
			// Counts the rows in the current slice: 120 for 120 lines, and never more than 500.
			return objects != null ? (endIndex - startIndex) + 1 : 0;
		}

		/**
		 * @see nextapp.echo2.app.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int column, int row) {
			// Echo2 passes the column first. The row is offset by the anchor, and each element
			// must be a String or the cast throws.
			String line = (String) objects.get(row + startIndex);

			switch (column) {
			case 0: // line
				return line;
			default:
				return null;
			}
		}
	}

	class ColumnCellRenderer implements TableCellRenderer {
		/**
		 * @see nextapp.echo2.app.table.TableCellRenderer#getTableCellRendererComponent(nextapp.echo2.app.Table, java.lang.Object, int, int)
		 */
		public Component getTableCellRendererComponent(Table table, Object value, int column, int row) {

			String strLine = null;

			// A null value leaves the label text null instead of producing the text "null".
			if (value != null) {
				strLine = value.toString();
			}

			Label buttonLabel = new Label(strLine);
			buttonLabel.setStyleName(STYLE_TABLE_COLUMN);

			return buttonLabel;
		}
	}
}
