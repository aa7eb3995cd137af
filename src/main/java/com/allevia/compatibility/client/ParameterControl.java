/*
 * Shows the parameters of one object in an editable table, with buttons to add and remove them.
 * setObject stores the object and installs a new TableModelAdapter. That model re-reads the
 * parameter list from the object on every call and lays out three column groups: Parameter bean
 * properties, three "#uda" columns, then Specification properties. Add opens a dialog built from
 * ParameterType, creates a parameter with a generated name and type code, and fires a row insert.
 * Remove reads the selected row's Parameter through column -1 and fires a row delete.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.common.constants.IObjectTypes;
import com.allevia.plantops.common.utility.DataObjectUtility;
import com.allevia.plantops.property.PropertyTableModel;
import com.allevia.plantops.property.util.BeanInfoFactory;
import com.allevia.plantops.property.util.DescriptorComparator;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ParameterControl extends JPanel {

	/**
	 * Object type codes allowed for parameters. They are read once, used to build the static map,
	 * and scanned again by toObjectType for the reverse lookup.
	 */
	static final short[] validParameterObjectTypes = DataObjectUtility.getValidParameterObjectTypes();
	
	/**
	 * Maps each type's display name to its class, filled by the static block below. ParameterType
	 * shows the sorted keys in its combo box and maps the chosen key back to a class. If two types
	 * share a display name, only the one put last stays.
	 */
	static Hashtable map = new Hashtable();
	static {
		for (int i=0; i<validParameterObjectTypes.length; i++) {
			// A type whose class lookup fails is logged and left out, so it is missing from the
			// combo box.
			try {
				Class clazz = ClassUtility.toClass(validParameterObjectTypes[i]);
				map.put(ClassUtility.getDisplayName(clazz), clazz);
			}
			catch (Exception e) {
				EventLog.dispatchException(e, ParameterControl.class,
						"static(" + Utility.getEnum(IObjectTypes.class, validParameterObjectTypes[i]) + ")");
			}
		}
	}
	
   /**
    * Dialog body for choosing the type of a new parameter. All radio buttons share one
    * ButtonGroup, so only one is selected, and the combo box is enabled only while rbObject is
    * selected.
    */
   class ParameterType extends JPanel {
   	JRadioButton rbString         = new JRadioButton("String");
   	JRadioButton rbLong           = new JRadioButton("Long");
   	JRadioButton rbDecimal        = new JRadioButton("Decimal");
   	JRadioButton rbDateTime       = new JRadioButton("DateTime");
   	JRadioButton rbBoolean        = new JRadioButton("Boolean");
   	JRadioButton rbMeasuredValue  = new JRadioButton("MeasuredValue");
   	JRadioButton rbObject         = new JRadioButton("Object");
   	JComboBox    cbTypes;
      
      ParameterType() {
      	initForm();
      }
      
      /**
       * Turns the selected radio button into the class that btnAdd_actionPerformed uses to pick a
       * type code. For rbObject the class comes from map, keyed by the combo box item, which is
       * null if the combo box has no items.
       */
      public Class getSelected() {
      	if (rbString.isSelected()) {
      		return String.class;
      	}
      	else if (rbLong.isSelected()) {
      		return Long.class;
      	}
      	else if (rbDecimal.isSelected()) {
      		return BigDecimal.class;
      	}
      	else if (rbDateTime.isSelected()) {
      		return Time.class;
      	}
      	else if (rbBoolean.isSelected()) {
      		return Boolean.class;
      	}
      	else if (rbMeasuredValue.isSelected()) {
      		return MeasuredValue.class;
      	}
      	else if (rbObject.isSelected()) {
      		return (Class)map.get(cbTypes.getSelectedItem());
      	}
      	return null;
      }
      
      private void initForm() {
      	// Keys are sorted with natural ordering, so the combo box lists type names in order.
      	Object[] items = map.keySet().toArray();
      	Arrays.sort(items);
      	cbTypes = new JComboBox(items);
      	// Starts disabled because rbString is preselected; the change listener below keeps the
      	// enabled state in step with rbObject.
      	cbTypes.setEnabled(false);
      	
      	rbString.setSelected(true);

         // Left alignment (0.0f) on every child of the Y_AXIS BoxLayout, including the row panel,
         // keeps them lined up on one edge; mixed alignments would offset them.
         rbString.setAlignmentX(0.0f);
         rbLong.setAlignmentX(0.0f);
         rbDecimal.setAlignmentX(0.0f);
         rbDateTime.setAlignmentX(0.0f);
         rbBoolean.setAlignmentX(0.0f);
         rbMeasuredValue.setAlignmentX(0.0f);
         
         rbObject.addChangeListener(new ChangeListener() {
         	public void stateChanged(ChangeEvent e) {
         		cbTypes.setEnabled(rbObject.isSelected());
         	}
         });
         
         // Puts rbObject and its combo box on one row with a 16-pixel gap.
         JPanel panel = new JPanel();
         panel.setAlignmentX(0.0f);
         panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
         panel.add(rbObject);
         panel.add(Box.createRigidArea(new Dimension(16, 0)));
         panel.add(cbTypes);
         
         ButtonGroup group = new ButtonGroup();
         group.add(rbString);
         group.add(rbLong);
         group.add(rbDecimal);
         group.add(rbDateTime);
         group.add(rbBoolean);
         group.add(rbMeasuredValue);
         group.add(rbObject);

         setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
         add(new JLabel("Parameter Type:"));
         add(Box.createRigidArea(new Dimension(0, 2)));
         add(rbString);
         add(rbLong);
         add(rbDecimal);
         add(rbDateTime);
         add(rbBoolean);
         add(rbMeasuredValue);
         add(panel);
      }
   }

	JTable       table = new ParameterTable();
	JButton      btnAdd = new JButton();
	JButton      btnRemove = new JButton();
	/**
	 * Object whose parameters are shown; null until setObject, and getItems then returns no rows.
	 * btnAdd_actionPerformed uses it directly, so setObject must be called before Add is used.
	 */
	Keyed        object = null;

	/**
	 * Columns [0, d) are Parameter descriptors, [d, d+3) are uda columns, and the rest are
	 * Specification descriptors. Example: with 6 descriptors and 4 spec descriptors there are 13
	 * columns; column 7 is udas[1], and column 10 is specdescriptors[10-6-3] = specdescriptors[1].
	 */
	class TableModelAdapter extends PropertyTableModel {
		
		String[]             udas;
		PropertyDescriptor[] specdescriptors;
		
		TableModelAdapter() {
			init(Parameter.class);
			filter(true, true, true);
			if (descriptors != null) {
				// Puts name, value, type, objectType and steps first, in that order, and sorts the
				// rest case-insensitively. Example: name (-5) against a weight-0 label gives -5,
				// so name sorts first. Two weight-0 labels fall through to the name comparison.
				Arrays.sort(descriptors, new Comparator() {
					public int compare(Object o1, Object o2) {
						FeatureDescriptor pd1 = (FeatureDescriptor)o1;
						FeatureDescriptor pd2 = (FeatureDescriptor)o2;
						int weight1 = getWeight(pd1.getDisplayName());
						int weight2 = getWeight(pd2.getDisplayName());
						if (weight1 < 0 || weight2 < 0) {
							return weight1 - weight2;
						}
						return String.CASE_INSENSITIVE_ORDER.compare(pd1.getDisplayName(), pd2.getDisplayName());
					}
					private int getWeight(String label) {
						if ("name".equals(label)) {
							return -5;
						}
						if ("value".equals(label)) {
							return -4;
						}
						if ("type".equals(label)) {
							return -3;
						}
						if ("objectType".equals(label)) {
							return -2;
						}
						if ("steps".equals(label)) {
							return -1;
						}
						return 0;
					}
				});
			}
			// The generated names "#uda0" to "#uda2" serve as column headers, and each index is
			// the one passed to getUDA and setUDA.
			udas = new String[3];
			for (int i=0; i<udas.length; i++) {
				udas[i] = "#uda" + i;
			}
			BeanInfo info = BeanInfoFactory.getBeanInfo(Specification.class);
			if (info != null) {
				specdescriptors = filter(info.getPropertyDescriptors(), true, true, true, true, false);
				if (specdescriptors != null) {
					Arrays.sort(specdescriptors, new DescriptorComparator());
				}
			}
		}
		
		/**
		 * Not cached: getRowCount and getObject call this each time, so the table follows the
		 * object's current parameters. A failure is logged and gives zero rows.
		 */
		private Object[] getItems() {
			if (object != null && object.isParameterSupported()) {
				try {
					return object.getParameters();
				}
				catch (Exception e) {
					EventLog.dispatchException(e, this, "getItems()");
				}
			}
			return new Object[0];
		}
		
		protected Object getObject(int row, int column) {
			return (row < getRowCount()) ? getItems()[row] : null;
		}
		
		/**
		 * Uda columns have no descriptor and return null. A negative column also returns null
		 * here, because column minus descriptors.length is then below udas.length.
		 */
		protected PropertyDescriptor getPropertyDescriptor(int row, int column) {
			if (0 <= column && column < descriptors.length) {
				return descriptors[column];
			}
			if (column - descriptors.length < udas.length) {
				return null;
			}
			if (column - descriptors.length - udas.length < specdescriptors.length) {
				return specdescriptors[column - descriptors.length - udas.length];
			}
			return null;
		}
		
		public Object getValueAt(int row, int column) {
			Object result = getObject(row, column);
			// Column -1 returns the Parameter itself; btnRemove_actionPerformed relies on this.
			if (column < 0) {
				return result;
			}
			if (0 <= column && column < descriptors.length) {
				PropertyDescriptor descriptor = getPropertyDescriptor(row, column);
				result = super.getValueAt(row, column);
				// Type and objectType are stored as numbers and shown as text through toTypeString
				// and toObjectTypeString.
				if (isTypeProperty(descriptor)) {
					if (result instanceof Number) {
						result = toTypeString(((Number)result).shortValue());
					}
				}
				else if (isObjectTypeProperty(descriptor) && result instanceof Number) {
					result = toObjectTypeString(((Number)result).shortValue());
				}
				return result;
			}
			if (column - descriptors.length < udas.length) {
				return ((Parameter)result).getUDA(column - descriptors.length);
			}
			// Spec columns read from the Parameter's Specification; a parameter without one shows
			// null in these cells.
			if (column - descriptors.length - udas.length < specdescriptors.length) {
				PropertyDescriptor descriptor = getPropertyDescriptor(row, column);
				Specification spec = ((Parameter)result).getSpecification();
				if (spec != null) {
					return getProperty(spec, descriptor);
				}
			}
			return null;
		}
		
		public int getColumnCount() {
			return descriptors.length + udas.length + specdescriptors.length;
		}
		
		public Class getColumnClass(int column) {
			if (0 <= column && column < descriptors.length) {
				return descriptors[column].getPropertyType();
			}
			if (column - descriptors.length < udas.length) {
				return String.class;
			}
			if (column - descriptors.length - udas.length < specdescriptors.length) {
				return specdescriptors[column - descriptors.length - udas.length].getPropertyType();
			}
			return null;
		}
		
		public String getColumnName(int column) {
			if (0 <= column && column < descriptors.length) {
				return descriptors[column].getDisplayName();
			}
			if (column - descriptors.length < udas.length) {
				return udas[column - descriptors.length];
			}
			if (column - descriptors.length - udas.length < specdescriptors.length) {
				return specdescriptors[column - descriptors.length - udas.length].getDisplayName();
			}
			return null;
		}
		
		public int getRowCount() {
			return getItems().length;
		}
		
		public boolean isCellEditable(int row, int column) {
			// The result is not used; only the checks on column below decide editability.
			getObject(row, column);
			if (column < 0) {
				return false;
			}
			else if (0 <= column && column < descriptors.length) {
				PropertyDescriptor descriptor = getPropertyDescriptor(row, column);
				if (descriptor == null) {
					return false;
				}
				// Type and objectType are read-only, since the cell shows converted text rather
				// than the stored number.
				if (isTypeProperty(descriptor)) {
					return false;
				}
				else if (isObjectTypeProperty(descriptor)) {
					return false;
				}
			}
			else if (column - descriptors.length < udas.length) {
				return true;
			}
			else if (column - descriptors.length - udas.length < specdescriptors.length) {
				// Uda cells are always editable, spec cells whenever a descriptor exists, and
				// other bean columns follow the superclass rule.
				return (getPropertyDescriptor(row, column) != null);
			}
			return super.isCellEditable(row, column);
		}
		
		private boolean isTypeProperty(PropertyDescriptor descriptor) {
			return "type".equals(descriptor.getName());
		}
		
		private boolean isObjectTypeProperty(PropertyDescriptor descriptor) {
			return "objectType".equals(descriptor.getName());
		}
		
		public void setValueAt(Object value, int row, int column) {
			if (0 <= column && column < descriptors.length) {
				super.setValueAt(value, row, column);
			}
			else if (column - descriptors.length < udas.length) {
				((Parameter)getObject(row, column)).setUDA((String)value, column - descriptors.length);
			}
			else if (column - descriptors.length - udas.length < specdescriptors.length) {
				if (isCellEditable(row, column)) {
					Parameter object = (Parameter)getObject(row, column);
					PropertyDescriptor descriptor = getPropertyDescriptor(row, column);
					// Writing null to a parameter that has no specification does nothing, so
					// clearing an empty cell creates no Specification. Otherwise the value is set
					// on the object that createSpecification returns.
					if (value != null || object.getSpecification() != null) {
						setProperty(object.createSpecification(), descriptor, value);
					}
				}
			}
		}
		
		/**
		 * Codes 4 and 9 are literals that match what btnAdd_actionPerformed stores for String and
		 * Boolean. An unknown code is shown as its number, for example 42 becomes "42".
		 */
		private String toTypeString(short type) {
			switch (type) {
				case 4:
					return "String";
				case IDataTypes.TYPE_LONG:
					return "Long";
				case IDataTypes.TYPE_DECIMAL:
					return "BigDecimal";
				case IDataTypes.TYPE_DATETIME:
					return "DateTime";
				case 9:
					return "Boolean";
				case IDataTypes.TYPE_MEASUREDVALUE:
					return "MeasuredValue";
				case IDataTypes.TYPE_OBJECT:
					return "Object";
			}
			return Short.toString(type);
		}
		
		/**
		 * A known class shows its display name. An unknown positive code shows as its number, and
		 * zero or a negative code such as the -1 from toObjectType gives null.
		 */
		private String toObjectTypeString(short objectType) {
			Class clazz = ClassUtility.toClass(objectType);
			if (clazz != null) {
				return ClassUtility.getDisplayName(clazz);
			}
			return (objectType > 0) 
				? Short.toString(objectType) 
				: null;
		}
	}
   
   public ParameterControl() {
      super();
      initForm();
      // Gives both buttons the same width, the larger of their preferred widths.
      UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] { btnAdd, btnRemove });
   }
   
	public void setObject(Object value) {
		object = (Keyed)value;
      // Each call builds a fresh model, so descriptors are re-read and the columns rebuilt for the
      // new object.
      table.setModel(new TableModelAdapter());
      UIUtilities.resizeColumnsToFit(table, 4);
   }
   
	/**
	 * GenerateName creates a name for a new parameter.
	 * The prefix itself is tried first, then prefix1, prefix2, ...
	 */
	private String generateName(String prefix) throws Exception {
		// Each candidate is checked with object.getParameters(name), and the first with no match
		// is returned. Example: with prefix "p", if "p" and "p1" exist, the result is "p2".
		String name = prefix;
		for (int i=1; object.getParameters(name).length > 0; i++) {
			name = prefix + i;
		}
		return name;
	}
   
   /**
    * Reverse of ClassUtility.toClass over the valid codes; returns the first code whose class is
    * the same instance, or -1 if none matches.
    */
   private short toObjectType(Class clazz) {
      for (int i=0; i<validParameterObjectTypes.length; i++) {
         if (ClassUtility.toClass(validParameterObjectTypes[i]) == clazz) {
            return validParameterObjectTypes[i];
         }
      }
      return -1;
   }
   
   private void btnAdd_actionPerformed() throws Exception {
   	ParameterType panel = new ParameterType();	
   	// Passing no options gives the default button set; closing the dialog returns a value other
   	// than OK_OPTION, so nothing is added.
   	int ret = JOptionPane.showOptionDialog(this, new Object[]{panel}, "New Parameter", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);	
   	Class clazz = (ret == JOptionPane.OK_OPTION) ? panel.getSelected() : null; 

      if (clazz != null) {  			   
	   	// The row count is taken before addParameter, so it is the index reported in the insert
	   	// event for the new row.
	   	int rowIndex = table.getModel().getRowCount();
	   	String name = generateName(ClassUtility.getPrefix(clazz));
	   	Parameter parameter = object.addParameter(name);
	   	// Each built-in class gets its own type code. Any other class gets code 8 plus an object
	   	// type code from toObjectType.
	   	if (clazz == String.class) {
	   		parameter.setType((short) 4);
	   	}
	   	else if (clazz == Long.class) {
	   		parameter.setType((short) 2);
	   	}
	   	else if (clazz == BigDecimal.class) {
	   		parameter.setType((short) 5);
	   	}
	   	else if (clazz == Time.class) {
	   		parameter.setType((short) 6);
	   	}
	   	else if (clazz == Boolean.class) {
	   		parameter.setType((short) 9);
	   	}
	   	else if (clazz == MeasuredValue.class) {
	   		parameter.setType((short) 10);
	   	}
	   	else {
	   		parameter.setType((short) 8);		   		
	   		parameter.setObjectType(toObjectType(clazz));
	   	}
	   	((TableModelAdapter)table.getModel()).fireTableRowsInserted(rowIndex, rowIndex); 
      }
   }
   
   private void btnRemove_actionPerformed() throws Exception {
   	if (object == null) {
   		return;
   	}
   	// getSelectedRow returns -1 when nothing is selected, and then nothing is removed.
   	int rowIndex = table.getSelectedRow();
		if (rowIndex != -1) {
			Parameter value = (Parameter)table.getModel().getValueAt(rowIndex, -1);
   		object.removeParameter(value);
			((TableModelAdapter)table.getModel()).fireTableRowsDeleted(rowIndex, rowIndex);
		}
   }
   
   /**
    * InitForm initializes the form.
    */
   private void initForm() {
      // Single selection matches Remove, which acts on one row. terminateEditOnFocusLost makes the
      // table end any open cell edit when focus moves away, such as to the Add or Remove button.
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
   
      btnAdd.setText("Add...");
      btnAdd.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            try {
               btnAdd_actionPerformed();
            }
            catch (Exception x) {
            }
         }
      });
      
      btnRemove.setText("Remove");
      btnRemove.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            try {
               btnRemove_actionPerformed();
            }
            catch (Exception x) {
            }
         }
      });
      
      // Stacks the buttons with an 8-pixel gap on the east side; the BorderLayout leaves an
      // 11-pixel horizontal gap between the table and the buttons.
      JPanel panel= new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      panel.add(btnAdd);
      panel.add(Box.createRigidArea(new Dimension(0, 8)));
      panel.add(btnRemove);
   
      setLayout(new BorderLayout(11, 0));
      add(new JScrollPane(table), "Center");
      add(panel, "East");
   
      setBorder(UIConstants.dialogBorder);
   }
}
