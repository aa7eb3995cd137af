/*
 * Presents configuration properties in a JTable and chooses an editor and renderer for each cell
 * from the property it shows. When the model is a
 * ConfigurationPanel.ConfigurationTableModelAdapter, getCellEditor and getCellRenderer ask it for
 * the cell's PropertyDescriptor. A "value" cell is routed by its ConfigurationProperty type code,
 * and the decimalScale, messagePack, helpId and displayNameId cells get combo-box editors. helpId
 * and displayNameId editors are filled with message IDs from the pack named in the same row's
 * messagePack column. Editor instances are shared by all cells: some are built with the table, the
 * rest on first request, and each is reconfigured before it is returned.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.ConfigurationProperty;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DlgKeyedSelector;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.MeasuredValueControl;
import com.allevia.compatibility.client.MessagesFilter;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.swing.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

class ConfigurationTable extends JTable {
	/**
	 * Property names are matched against PropertyDescriptor.getName() by isProperty; VALUE cells
	 * get an editor by data type, the other names get fixed editors.
	 */
	static final String VALUE = "value";

	/**
	 * Also compared with column names in getMessagePackColumn, so the messagePack column header
	 * must equal this string exactly.
	 */
	static final String MESSAGE_PACK = "messagePack";
	static final String HELP_ID = "helpId";
	static final String DISPLAY_NAME_ID = "displayNameId";
	static final String DECIMAL_SCALE = "decimalScale";

	/**
	 * Choices offered by the shared enum combo editor for decimalScale cells, 0 through 9.
	 */
	static final Integer[] DECIMAL_SCALE_VALUES = { new Integer(0),
											 		new Integer(1),
											 		new Integer(2),
											 		new Integer(3),
											 		new Integer(4),
											 		new Integer(5),
											 		new Integer(6),
											 		new Integer(7),
											 		new Integer(8),
											 		new Integer(9) };

	/**
	 * Built with the table and reused for every matching cell; the number editors are also
	 * registered as class defaults in the constructor.
	 */
	BigDecimalCellEditor bigDecimalCellEditor = new BigDecimalCellEditor();
	ShortCellEditor shortCellEditor = new ShortCellEditor();
	IntCellEditor intCellEditor = new IntCellEditor();
	LongCellEditor longCellEditor = new LongCellEditor();
	MessagesCellEditor messagesCellEditor = new MessagesCellEditor();
	MessageIdCellEditor messageIdCellEditor = new MessageIdCellEditor();
	/**
	 * Null until the first request through the lazy getters below.
	 */
	CalendarCellEditor calendarCellEditor;
	KeyedCellEditor objectCellEditor;
	DefaultCellEditor enumCellEditor;
	MeasuredValueCellEditor measuredValueCellEditor;

	DefaultTableCellRenderer defaultCellRenderer = new DefaultTableCellRenderer();

	/**
	 * Shared default-locale format behind every NumberCellEditor text field and the int and short
	 * parsing, so grouping separators the locale uses are accepted there.
	 */
	NumberFormat formatter = NumberFormat.getNumberInstance();

	/**
	 * Backs enumCellEditor; created with it on first use and given a new model on every
	 * getEnumEditor call.
	 */
	JComboBox cbEnumValues;

	private int lastRow = -1;
	/**
	 * Index of the messagePack column, or -1 while not yet found; the search is repeated on each
	 * call until it succeeds.
	 */
	private int messagePackColumn = -1;

	/**
	 * Only the short, int, long and BigDecimal defaults are replaced here; the other editors are
	 * handed out per cell by getCellEditor.
	 */
	public ConfigurationTable() {
		super();

		// turn off autoresizemode
		setAutoResizeMode(AUTO_RESIZE_OFF);

		// set desired row height
		setRowHeight(22);
		// Makes the table end an edit in progress when focus moves outside it, instead of leaving
		// the editor open.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		// Registered by primitive class so columns reporting short, int or long get these parsers;
		// getCellEditor also reuses the long and BigDecimal defaults for value cells.
		setDefaultEditor(short.class, shortCellEditor);
		setDefaultRenderer(short.class, defaultCellRenderer);

		setDefaultEditor(int.class, intCellEditor);
		setDefaultRenderer(int.class, defaultCellRenderer);

		setDefaultEditor(long.class, longCellEditor);
		setDefaultRenderer(long.class, defaultCellRenderer);

		setDefaultEditor(BigDecimal.class, bigDecimalCellEditor);
		setDefaultRenderer(BigDecimal.class, defaultCellRenderer);
	}

	/**
	 * Exact, case-sensitive comparison of the descriptor's name.
	 */
	private boolean isProperty(PropertyDescriptor pd, String pdName) {
		return pdName.equals(pd.getName());
	}

	private CalendarCellEditor getCalendarEditor() {
		if (calendarCellEditor == null) {
			calendarCellEditor = new CalendarCellEditor();
		}

		return calendarCellEditor;
	}

	/**
	 * One combo and editor pair serves every caller; the model is replaced on each call, so the
	 * list always reflects the latest values passed.
	 */
	private DefaultCellEditor getEnumEditor(Object[] values) {
		if (enumCellEditor == null) {
			cbEnumValues = new JComboBox();
			enumCellEditor = new DefaultCellEditor(cbEnumValues);
		}

		cbEnumValues.setModel(new DefaultComboBoxModel(values));

		return enumCellEditor;
	}

	private MessagesCellEditor getMessagesCellEditor() {
		return messagesCellEditor;
	}

	/**
	 * Reloads the shared editor for the given pack before returning it; initialize skips the
	 * reload when the pack name is unchanged.
	 */
	public MessageIdCellEditor getMessageIdCellEditor(String s) {
		messageIdCellEditor.initialize(s);
		return messageIdCellEditor;
	}

	private TableCellEditor getMeasuredValueEditor() {
		if (measuredValueCellEditor == null) {
			measuredValueCellEditor = new MeasuredValueCellEditor();
		}

		return measuredValueCellEditor;
	}

	/**
	 * The class is stored on the shared editor and stays until the next call; it is what the
	 * selector dialog offers.
	 */
	private KeyedCellEditor getObjectEditor(Class cls) {
		if (objectCellEditor == null) {
			objectCellEditor = new KeyedCellEditor();
		}

		objectCellEditor.setType(cls);
		return objectCellEditor;
	}

	/**
	 * @see javax.swing.JTable#getCellRenderer(int, int)
	 */
	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		// Only this model adapter can describe cells; with any other model JTable's class-based
		// lookup applies.
		if (getModel() instanceof ConfigurationPanel.ConfigurationTableModelAdapter) {
			ConfigurationPanel.ConfigurationTableModelAdapter m = (ConfigurationPanel.ConfigurationTableModelAdapter) getModel();
			PropertyDescriptor pd = m.getPropertyDescriptor(row, column);

			if (pd != null) {
				// get the correct cell renderer for the object under the cursor
				if (isProperty(pd, VALUE)) {
					// The cast assumes a value cell holds a ConfigurationProperty; any other
					// object throws ClassCastException.
					ConfigurationProperty cp = (ConfigurationProperty) m
							.getObject(row, column);

					// Type code 9 cells use the table's Boolean renderer (a check box); every
					// other code falls through to the class-based renderer.
					switch (cp.getType()) {
					case 9:
						return getDefaultRenderer(Boolean.class);
					}
				}
			}
		}

		return super.getCellRenderer(row, column);
	}

	/**
	 * Scans column names once and caches the first match; if none matches, -1 is returned.
	 */
	private int getMessagePackColumn() {
		if (messagePackColumn == -1) {
			for (int i = 0; i < getColumnCount(); i++) {
				if (getColumnName(i).equals(MESSAGE_PACK)) {
					messagePackColumn = i;
					break;
				}
			}
		}

		return messagePackColumn;
	}

	/**
	 * @see javax.swing.JTable#getCellEditor(int, int)
	 */
	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		if (getModel() instanceof ConfigurationPanel.ConfigurationTableModelAdapter) {
			ConfigurationPanel.ConfigurationTableModelAdapter m = (ConfigurationPanel.ConfigurationTableModelAdapter) getModel();
			PropertyDescriptor pd = m.getPropertyDescriptor(row, column);

			if (pd != null) {
				// get the correct cell editor for the object under the cursor
				if (isProperty(pd, VALUE)) {
					ConfigurationProperty cp = (ConfigurationProperty) m
							.getObject(row, column);

					// Code 9 gets the Boolean editor, decimal and long get the number editors
					// registered in the constructor, object, measured-value and date-time codes
					// get the specialised editors, and any other code falls through to super.
					switch (cp.getType()) {
					case 9:
						return getDefaultEditor(Boolean.class);

					case IDataTypes.TYPE_DECIMAL:
						return getDefaultEditor(BigDecimal.class);

					case IDataTypes.TYPE_LONG:
						return getDefaultEditor(long.class);

					case IDataTypes.TYPE_OBJECT:
						// return the object editor
						return getObjectEditor(ClassUtility.toClass(cp
								.getObjectType()));

					case IDataTypes.TYPE_MEASUREDVALUE:
						return getMeasuredValueEditor();

					case IDataTypes.TYPE_DATETIME:
						return getCalendarEditor();
					}
				} else {
					// decimalScale gets the 0–9 combo, messagePack the list of user packs, and
					// helpId and displayNameId a message-ID combo.
					if (isProperty(pd, DECIMAL_SCALE)) {
						return getEnumEditor(DECIMAL_SCALE_VALUES);
					} else if (isProperty(pd, MESSAGE_PACK)) {
						return getMessagesCellEditor();
					} else if (isProperty(pd, HELP_ID)) {
						// The pack name comes from the same row so the offered IDs belong to that
						// row's pack; the cast assumes that column holds a String.
						return getMessageIdCellEditor((String) m.getValueAt(
								row, getMessagePackColumn()));
					} else if (isProperty(pd, DISPLAY_NAME_ID)) {
						return getMessageIdCellEditor((String) m.getValueAt(
								row, getMessagePackColumn()));
					}
				}
			}
		}

		return super.getCellEditor(row, column);
	}

	/**
	 * Hands values to a MeasuredValueControl and returns whatever the control holds when editing
	 * stops.
	 */
	class MeasuredValueCellEditor extends AbstractCellEditor implements
			TableCellEditor {
		private MeasuredValueControl pMeasuredValue = new MeasuredValueControl();

		/**
		 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable,
		 *      java.lang.Object, boolean, int, int)
		 */
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int col) {
			// A value that is neither null nor a MeasuredValue leaves the control showing its
			// previous value.
			if (value == null) {
				pMeasuredValue.setValue(null);
			} else if (value instanceof MeasuredValue) {
				pMeasuredValue.setValue((MeasuredValue) value);
			}
			return pMeasuredValue;
		}

		/**
		 * @see javax.swing.CellEditor#getCellEditorValue()
		 */
		public Object getCellEditorValue() {
			return pMeasuredValue.getValue();
		}

		public void actionPerformed(ActionEvent e) {
			fireEditingStopped();
		}
	}

	/**
	 * Shows the current Keyed object's text beside a "..." button; the button opens a
	 * DlgKeyedSelector for the class set by setType, and a confirmed choice ends the edit.
	 */
	class KeyedCellEditor extends AbstractCellEditor implements
			TableCellEditor, ActionListener {
		/** The current object */
		Keyed object = null;

		/** The desired class of the current object */
		Class type = null;

		private JPanel panel;
		private JLabel label;
		private JButton button;

		KeyedCellEditor() {
			initForm();
		}

		/**
		 * Sets the desired class type
		 *
		 * @param type
		 */
		private void setType(Class type) {
			this.type = type;
		}

		/**
		 * Sets the object reference
		 *
		 * @param object
		 */
		private void setObject(Keyed object) {
			this.object = object;
			label.setText((object != null) ? object.toString() : "");
		}

		/**
		 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable,
		 *      java.lang.Object, boolean, int, int)
		 */
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int col) {
			// Non-Keyed values, including null, show an empty label, and the editor returns null
			// unless the dialog picks an object.
			setObject((value instanceof Keyed) ? (Keyed) value : null);

			return panel;
		}

		/**
		 * @see javax.swing.CellEditor#getCellEditorValue()
		 */
		public Object getCellEditorValue() {
			return object;
		}

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent evt) {
			Object o = evt.getSource();

			// The dialog is anchored on the button and starts at the current object; on cancel the
			// object is kept and editing continues, and the dialog is disposed either way.
			if (o instanceof JButton) {
				DlgKeyedSelector dlg = new DlgKeyedSelector((JButton) o, type,
						object);

				if (dlg.showDialog()) {
					setObject(dlg.getResult());
					stopCellEditing();
				}

				dlg.dispose();
			}
		}

		/**
		 * The label fills the centre, and the margin-free button sits east at its preferred width
		 * so it fits the 22-pixel rows.
		 */
		private void initForm() {
			label = new JLabel();

			button = new JButton("...");
			button.setMargin(new Insets(0, 0, 0, 0));
			button.addActionListener(this);

			panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.add(label, BorderLayout.CENTER);
			panel.add(button, BorderLayout.EAST);
		}
	}

	/**
	 * new BigDecimal accepts plain decimal text, so "12.50" gives 12.50 with scale 2, empty text
	 * gives null, and rejected text is logged and gives null.
	 */
	class BigDecimalCellEditor extends NumberCellEditor {
		/**
		 * @see javax.swing.DefaultCellEditor#getCellEditorValue()
		 */
		@Override
		public Object getCellEditorValue() {
			Object obj = super.getCellEditorValue();

			if (obj instanceof String) {
				if (obj.equals("")) {
					obj = null;
				} else {
					try {
						obj = new BigDecimal((String) obj);
					} catch (Exception e) {
						EventLog.dispatchException(e, this,
								"getCellEditorValue(" + ((String) obj) + ")");
						obj = null;
					}
				}
			}

			return obj;
		}
	}

	/**
	 * "42" gives 42L and empty text gives null; text such as "4.2" makes new Long throw, which is
	 * logged and gives null.
	 */
	class LongCellEditor extends NumberCellEditor {
		/**
		 * @see javax.swing.DefaultCellEditor#getCellEditorValue()
		 */
		@Override
		public Object getCellEditorValue() {
			Object obj = super.getCellEditorValue();

			if (obj instanceof String) {
				if (obj.equals("")) {
					obj = null;
				} else {
					try {
						obj = new Long((String) obj);
					} catch (Exception e) {
						EventLog.dispatchException(e, this,
								"getCellEditorValue(" + ((String) obj) + ")");
						obj = null;
					}
				}
			}

			return obj;
		}
	}

	/**
	 * Parsing goes through the shared formatter and intValue truncates, so "3.9" gives 3 and
	 * "3000000000" gives -1294967296; empty or unparsable text throws ParseException and gives
	 * null without logging.
	 */
	class IntCellEditor extends NumberCellEditor {
		/**
		 * @see javax.swing.DefaultCellEditor#getCellEditorValue()
		 */
		@Override
		public Object getCellEditorValue() {
			Object obj = super.getCellEditorValue();

			if (obj instanceof String) {
				try {
					Number nbr = formatter.parse((String) obj);
					obj = new Integer(nbr.intValue());
				} catch (Exception e) {
					obj = null;
				}
			}

			return obj;
		}
	}

	/**
	 * As for int, but shortValue narrows to 16 bits: "40000" gives -25536; parse failures give
	 * null.
	 */
	class ShortCellEditor extends NumberCellEditor {
		/**
		 * @see javax.swing.DefaultCellEditor#getCellEditorValue()
		 */
		@Override
		public Object getCellEditorValue() {
			Object obj = super.getCellEditorValue();

			if (obj instanceof String) {
				try {
					Number nbr = formatter.parse((String) obj);
					obj = new Short(nbr.shortValue());
				} catch (Exception e) {
					obj = null;
				}
			}

			return obj;
		}
	}

	/**
	 * Wraps a JFormattedTextField on the shared formatter; DefaultCellEditor returns its text,
	 * which the subclasses convert.
	 */
	class NumberCellEditor extends DefaultCellEditor {
		NumberCellEditor() {
			super(new JFormattedTextField(formatter));
		}

		/**
		 * @see javax.swing.DefaultCellEditor#getTableCellEditorComponent(javax.swing.JTable,
		 *      java.lang.Object, boolean, int, int)
		 */
		@Override
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int r, int c) {
			Component component = super.getTableCellEditorComponent(table,
					value, isSelected, r, c);

			// Selecting all text lets typing replace the old number instead of appending to it.
			if (component instanceof JTextField) {
				((JTextField) component).selectAll();
			}

			return component;
		}
	}

	/**
	 * Wraps a JDateChooser whose action event stops editing, so picking a date commits it at once.
	 */
	class CalendarCellEditor extends AbstractCellEditor implements
			TableCellEditor, ActionListener {
		private JDateChooser dateChooser = new JDateChooser();

		CalendarCellEditor() {
			dateChooser.setShowNone(true);
			dateChooser.setStyle(1);
			dateChooser.addActionListener(this);
		}

		/**
		 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable,
		 *      java.lang.Object, boolean, int, int)
		 */
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int col) {
			// Time values are converted through getCalendar; any other type leaves the chooser's
			// previous date.
			if (value == null) {
				dateChooser.setDate((Date) null);
			} else if (value instanceof Date) {
				dateChooser.setDate((Date) value);
			} else if (value instanceof Time) {
				dateChooser.setDate(((Time) value).getCalendar());
			}

			return dateChooser;
		}

		/**
		 * @see javax.swing.CellEditor#getCellEditorValue()
		 */
		public Object getCellEditorValue() {
			return dateChooser.getDate();
		}

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			fireEditingStopped();
		}
	}

	/**
	 * A combo of one pack's message IDs; choosing an item fires an action that stops editing.
	 */
	class MessageIdCellEditor extends AbstractCellEditor implements
			TableCellEditor, ActionListener {
		private JComboBox combobox;
		String messagePackName = null;

		MessageIdCellEditor() {
			super();

			combobox = new JComboBox();
			combobox.addActionListener(this);
		}

		public void initialize(String messagePackName) {

			// A null or empty name clears the list and forgets the pack, so the next non-empty
			// name always reloads.
			if (messagePackName == null || messagePackName.length() == 0) {
				combobox.removeAllItems();
				this.messagePackName = null;
			} else if (this.messagePackName != null
					&& this.messagePackName.equals(messagePackName)) {
				// already loaded for this message pack
				return;
			} else {
				DsMessages dsMessages = null;
				// If the pack cannot be fetched, the method returns with the previous items and
				// pack name in place.
				try {

					dsMessages = (DsMessages) ServerImpl
							.getDefaultServer()
							.getMessagesManager()
							.getObject(messagePackName);
				} catch (Exception e) {
					// couldn't access the message pack, so just return
					return;
				}

				// A blank ID is added before sorting; since "" orders before any other string,
				// ["b","A",""] sorts to ["","A","b"].
				List messageIDs = dsMessages.getMessageIDs();

				// need to add a blank selection
				messageIDs.add("");

				// sort alphabetically
				Collections.sort(messageIDs, new Comparator() {
					/**
					 * @see java.util.Comparator#compare(java.lang.Object,
					 *      java.lang.Object)
					 */
					public int compare(Object o1, Object o2) {
						return String.CASE_INSENSITIVE_ORDER.compare(o1
								.toString(), o2.toString());
					}
				});

				combobox.setModel(new DefaultComboBoxModel(messageIDs.toArray()));
				// The name is recorded only after a successful load, so the early return above
				// only skips a pack already loaded.
				this.messagePackName = messagePackName;
			}
		}

		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			combobox.setSelectedItem(value);
			return combobox;
		}

		public Object getCellEditorValue() {
			// The items are Strings, and so is the value the caller passed in.
			return (String) combobox.getSelectedItem();
		}

		public void actionPerformed(ActionEvent e) {
			fireEditingStopped();
		}
	}

	/**
	 * Lists the user-defined message packs, queried once when the table creates this editor.
	 */
	class MessagesCellEditor extends AbstractCellEditor implements
			TableCellEditor, ActionListener {
		private JComboBox combobox = new JComboBox();

		MessagesCellEditor() {
			super();

			Vector v = getMessages();
			combobox.setModel(new DefaultComboBoxModel(v));
			combobox.addActionListener(this);
		}

		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			combobox.setSelectedItem(value);
			return combobox;
		}

		public Object getCellEditorValue() {
			return combobox.getSelectedItem();
		}

		/**
		 * Each attribute row is [name, system_defined], and rows flagged "0" are kept; e.g.
		 * [Beta,0], [Core,1], [alpha,0] become alpha, Beta, then a trailing blank choice. On
		 * AlleviaException the error is logged and the vector comes back empty.
		 */
		private Vector getMessages() {
			Vector v = new Vector();

			try {
				Vector attributes = ServerImpl.getDefaultServer()
						.getMessagesManager()
						.getObjectAttributes(
								new String[] { "MESSAGE_PACK.message_pack_name",
										"MESSAGE_PACK.system_defined" },
								new MessagesFilter(ServerImpl.getDefaultServer()));

				// keep only the message packs that are not system defined
				for (int i = 0; i < attributes.size(); i++) {
					String[] part = (String[]) attributes.get(i);

					if (part[1].equals("0")) {
						v.add(part[0]);
					}
				}

				// sort the vector alphabetically
				Collections.sort(v, new Comparator() {
					public int compare(Object o1, Object o2) {
						return String.CASE_INSENSITIVE_ORDER.compare(o1
								.toString(), o2.toString());
					}
				});

				v.add("");
			} catch (AlleviaException e) {
				EventLog.logException(e, this, "getMessages()");
			}

			return v;
		}

		public void actionPerformed(ActionEvent e) {
			fireEditingStopped();
		}
	}
}
