package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

public class AbstractCustomizer extends JPanel implements Customizer
{
	
	Keyed object;
	JTabbedPane tabPane = new JTabbedPane();
	ParameterControl parameterControl;
	
	
	/**
	 * Constructor for an AbstractCustomizer that initializes the form.
	 */
	public AbstractCustomizer()
	{
		initForm();
	}

	/**
	 * Sets the object to customize; adds a parameter control if the object has parameter support.
	 * @see java.beans.Customizer#setObject(Object)
	 */
	public void setObject(Object value)
	{
		if (value instanceof Keyed)
		{
			object = (Keyed) value;
			// The parameter tab is created once and then reused; an object without parameter
			// support leaves any existing tab in place.
			if(object.isParameterSupported()) {
				if (parameterControl == null)
				{
					parameterControl = new ParameterControl();
					parameterControl.setName("Parameters");
					tabPane.add(parameterControl);
				}
				parameterControl.setObject((Object)value);
				
			}
		}
	}

	private List fetch(Class clazz)
	{
		try
		{
			ObjectManager objectManager = object.getServerImpl().getObjectManager(clazz);
			List result = objectManager.getCachedObjects();
      // For user groups the cache is used only when its size matches the server count; otherwise
      // the full list is reloaded.
      if (clazz == UserGroup.class)
      {
        UserGroupFilter ugFilter = new UserGroupFilter(object.getServerImpl());
        if (result.size() != object.getServerImpl().getObjectManager(clazz).getCount(ugFilter))
        {
          result = object.getServerImpl().getObjectManager(clazz).getObjects(ugFilter);
        }
      }
      else if (result.isEmpty())
      {
        Filter filter = FilterSupport.createFilter(clazz, object.getServerImpl());
        filter.setMaxRows(100);
        result = objectManager.getObjects(filter);
      }
			return result;
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "fetch(" + clazz.getName() + ")");
		}
		// Any failure is logged and gives an empty list, so getAvailable never returns null.
		return new Vector();
	}

	private List filter(List list)
	{
		List result = new Vector();
		if (list != null)
		{
			ListIterator iter = list.listIterator();
			while (iter.hasNext())
			{
				Object obj = iter.next();
				if (isValid(obj))
				{
					result.add(obj);
				}
			}
		}
		return result;
	}

	/**
	 * Returns whether an object is valid to be added to a list.
	 * The default implementation excludes new objects.
	 * @param obj		The object to be validated.
	 * @return boolean	Returns true if the object is valid; returns false otherwise.
	 */
	protected boolean isValid(Object obj) {
		if (obj instanceof AbstractClient) {
			// Objects not yet saved are excluded, because they have no server identity to
			// reference.
			return !((AbstractClient) obj).isNew();
		}
		return true;
	}

	/**
	 * Returns a list of available objects given the class of the objects desired.
	 * The list is fetched from the server and filtered according
	 * to the implementation of isValid. Object of a type other than
	 * AbstractClient will be returned without modification.
	 * @param clazz		The class of the objects to get from the server.
	 * @return List		A list of available objects; an empty list (non-null) is returned if no objects are available.
	 */
	protected List getAvailable(Class clazz) {
		return filter(fetch(clazz));
	}

	private void initForm()
	{
		tabPane.setTabPlacement(SwingConstants.BOTTOM);
		setLayout(new java.awt.BorderLayout());
		add(tabPane, BorderLayout.CENTER);
		setPreferredSize(new java.awt.Dimension(792, 432));
	}

	/**
	 * Table model implementation for reference table editors.  Column 1 will contain
	 * the key of the object, while column 2 will contain the value of the object.
	 */
	abstract class ReferenceTableModel extends AbstractTableModel {

		String[] keys;

		ReferenceTableModel(String[] keys) {
			this.keys = keys;
		}

		public boolean isCellEditable(int row, int col) {
			// Column 0 holds the key and is read-only.
			return col != 0;
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int col) {
			return col == 0 ? "Key" : "Value";
		}

		public int getRowCount() {
			return keys.length;
		}

		public abstract Object getValueAt(int row, int col);

		public abstract void setValueAt(Object obj, int row, int col);
	}

	/**
	 * Generic interface for editor support, allows customization
	 * of editors for each property according to the data type
	 * of the property itself.
	 */
	interface EditorSupport {
		public void init(Object data);
		public Component getComponent();
		public Object getValue();
		public void setValue(Object object);
	}

	/**
	 * Reference list editor, provides button for displaying a reference
	 * list dialog from which multiple objects may be selected.
	 */
	class ReferenceListEditor implements EditorSupport, ActionListener {

		private JPanel panel = new JPanel();
		private JLabel label = new JLabel();
		private JButton button = new JButton();
		private Object available;
		private Object selected;

		ReferenceListEditor() {
			label.setPreferredSize(new Dimension(20, 0));
			button.setMargin(new Insets(0, 0, 0, 0));
			button.setText("...");
			button.addActionListener(this);
			panel.setLayout(new BorderLayout());
			panel.add(label, BorderLayout.CENTER);
			panel.add(button, BorderLayout.EAST);
		}

		/**
		 * Initializes the editor by setting the list of objects from
		 * which the user may select at runtime.  The type of the object
		 * should be List.
		 * @param data		The list of objects from which the user may choose.
		 */
		public void init(Object data) {
			available = data;
		}

		public Component getComponent() {
			return panel;
		}

		public Object getValue() {
			return selected;
		}

		/**
		 * Sets the selected value and displays its string form.
		 * @param value		The new value of the object.
		 */
		public void setValue(Object value) {
			selected = value;
			label.setText(value != null ? value.toString() : "");
		}

		public void actionPerformed(ActionEvent evt) {
			if (evt.getSource() instanceof JButton) {
				// The dialog receives the customized object, so setObject must have run before the
				// button is used.
				DlgListSelector dlg = new DlgListSelector(button, selected, available, object);
				if (dlg.showDialog()) {
					setValue(dlg.getResult());
				}
				dlg.dispose();
			}
		}
	}

	/**
	 * Reference step editor, provides button for displaying a step
	 * selection dialog from which a specific step may be chosen.
	 */
	class ReferenceStepEditor implements EditorSupport, ActionListener {

		private JPanel panel = new JPanel();
		private JLabel label = new JLabel();
		private JButton button = new JButton();
		private Step selected;

		ReferenceStepEditor() {
			label.setPreferredSize(new Dimension(20, 0));
			button.setMargin(new Insets(0, 0, 0, 0));
			button.setText("...");
			button.addActionListener(this);
			panel.setLayout(new BorderLayout());
			panel.add(label, BorderLayout.CENTER);
			panel.add(button, BorderLayout.EAST);
		}

		public void init(Object data) {}

		public Component getComponent() {
			return panel;
		}

		public Object getValue() {
			return selected;
		}

		public void setValue(Object value) {
			selected = (Step)value;
			label.setText(value != null ? value.toString() : "");
		}

		public void actionPerformed(ActionEvent evt) {
			if (evt.getSource() instanceof JButton) {
				DlgStepSelector dlg = new DlgStepSelector(button, selected);
				if (dlg.showDialog()) {
					setValue(dlg.getResult());
				}
				dlg.dispose();
			}
		}
	}

	/**
	 * Reference object editor, provides combo box for simple editing
	 * of reference objects in property sheets.
	 */
	class ReferenceObjectEditor implements EditorSupport {

		private JComboBox cbAvailable = new JComboBox();

		/**
		 * Initializes the editor by setting the list of objects from
		 * which the user may select at runtime.  The type of the object
		 * should be Object[] or List.
		 * @param data		The list of objects from which the user may choose.
		 */
		public void init(Object data) {
			init(data, true);
		}

		/**
		 * Initializes the editor by setting the list of objects from
		 * which the user may select at runtime.  The type of the object
		 * should be Object[] or List.
		 * @param data		The list of objects from which the user may choose.
		 * @param allowNull	True if a null item should be available, false if not.
		 */
		public void init(Object data, boolean allowNull) {
			if (data instanceof List) {
				// The List is turned into an array so that one sorting path serves both accepted
				// types.
				data = Utility.toArray((List)data);
			}
			if (data instanceof Object[]) {
				// The null choice is put in front after sorting, so it always appears first; input
				// of any other type leaves the model unchanged.
				Object array[] = allowNull ? Utility.add(new Object[]{ null }, Utility.sort((Object[])data)) : Utility.sort((Object[])data);
				cbAvailable.setModel(new DefaultComboBoxModel(array));
			}
		}

		public Component getComponent() {
			return cbAvailable;
		}

		public Object getValue() {
			return cbAvailable.getSelectedItem();
		}

		public void setValue(Object value) {
			cbAvailable.setSelectedItem(value);
		}
	}
}
