/*
 * A modal dialog for editing a list of values of one element type in a two-column table of type
 * label and value, seeded from a default List or comma-separated String. The constructors store
 * the type and default, build the numeric text fields and then the form. initForm picks a
 * type-specific editor for the value column and fills the rows. OK copies the non-empty values
 * into result before hiding, and showDialog reports whether OK was used. The inner editors convert
 * cell contents to Time, Float, Long, MeasuredValue or UoMConversion objects.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.property.editor.NumberDocument;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.JDateChooser;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

public class DlgArrayInput extends JBaseDialog implements TableModelListener {

	/**
	 * Filled only by setObject when OK is pressed; callers read it through getResultList or
	 * getResultStr after showDialog returns.
	 */
	List result = new ArrayList();
	Object defValue = null;
	String names;
	Class type;
	/**
	 * Set only by close: true from OK, false from Cancel or closeDialog.
	 */
	boolean confirmed = false;
	/**
	 * The cell editors are created lazily by the get...Editor methods, and only the one matching
	 * type is ever installed.
	 */
	CalendarCellEditor edCalendar;
	MeasuredValueCellEditor edMeasuredValue;
	UoMConversionCellEditor edUoMConversion;
	FloatCellEditor edFloatValue;
	LongCellEditor edLongValue;
	
	JButton btnAdd = new JButton();	
	JButton btnRemove = new JButton();
	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();
	JTable table;
	/**
	 * Default-locale number parser shared by the Float and Long editors, so "1.5" or "1,5" is read
	 * according to that locale.
	 */
	NumberFormat format = NumberFormat.getNumberInstance();

	/**
	 * Both fields must exist before the Long and Float editors are built, because
	 * DefaultCellEditor receives its text field in its constructor.
	 */
	JTextField longTextField;	
	JTextField floatTextField;
	ServerImpl server;

	/**
	 * If owner is not a Frame, the nearest Frame ancestor becomes the parent. setType and
	 * initTextField must run before initForm, which picks and builds the editor from them. server
	 * stays null here.
	 */
	public DlgArrayInput(Component owner, Class type, Object defValue) {
		this(owner instanceof Frame ? (Frame) owner : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, owner), true);
		setType(type);		
		setDefValue(defValue);
		initTextField();
		initForm();
		setLocationRelativeTo(owner);
		
	}
	
	public DlgArrayInput(Component owner, Class type, Object defValue, ServerImpl server) {
		this(owner instanceof Frame ? (Frame) owner : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, owner), true);
		// Stored before initForm so a UoMConversion editor receives it when it is created.
		this.server = server;		
		setType(type);		
		setDefValue(defValue);
		initTextField();
		initForm();
		setLocationRelativeTo(owner);
	}	
	
	private DlgArrayInput(Frame frame, boolean modal) {
		super(frame, modal);
	}
	
	private void initForm() {

		JPanel pnlCenter = new JPanel();
		JPanel pnlSouth = new JPanel();
		
		table = new JTable(new ArrayTableModel());
		
		pnlCenter.add(new JScrollPane(table));
		pnlSouth.add(btnAdd);
		pnlSouth.add(btnRemove);
		pnlSouth.add(btnOK);
		pnlSouth.add(btnCancel);
		
		btnAdd.setText("Add");
		btnAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAdd_actionPerformed();
			}
		});
		btnRemove.setText("Remove");
		btnRemove.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRemove_actionPerformed();
			}
		});
		btnOK.setText("OK");
		btnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnOK_actionPerformed();
			}
		});
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(false);
			}
		});
		
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				DlgArrayInput_windowClosing();
			}
		});
		
		// terminateEditOnFocusLost makes the table stop an edit in progress when focus leaves, so
		// a value still being typed is committed when a button is clicked.
		table.setRowHeight(22);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		table.setColumnSelectionAllowed(false);
		
		// Only column 1 gets a type-specific editor; String and other types keep JTable's default
		// editor, and column 0 is read-only in the model.
		if(type == Calendar.class) {
			table.getColumnModel().getColumn(1).setCellEditor(getCalendarEditor());
		}
		if(type == MeasuredValue.class) {
			table.getColumnModel().getColumn(1).setCellEditor(getMeasuredValueEditor());			
		}
		if(type == Long.class) {
			table.getColumnModel().getColumn(1).setCellEditor(getLongCellEditor());			
		}
		if(type == Float.class) {
			table.getColumnModel().getColumn(1).setCellEditor(getFloatCellEditor());			
		}
		
		if(type == UoMConversion.class) {
			table.getColumnModel().getColumn(1).setCellEditor(getUoMConversionEditor());
		}
		
		this.getContentPane().add(pnlCenter, "Center");
		this.getContentPane().add(pnlSouth, "South");
		setTitle("Array Value Input");
		setSize(500, 300);
		// Runs after the model is set on the table, since initTable adds rows through
		// table.getModel().
		initTable();
		
		// The dialog is built hidden and shown only by showDialog.
		this.setVisible(false);

	}

	private void initTable() {
		if (defValue == null)
			return;
		
		if (defValue instanceof List) {
			List l = (List) defValue;
			if (l.size() == 0)
				return;
			// Each list element becomes one row as is, with no conversion to type.
			for (int i = 0; i < l.size(); i++)
				((ArrayTableModel)table.getModel()).addRow(l.get(i));
		}
		if (defValue instanceof String) {

			if (((String) defValue).equals(""))
				return;
			// Pieces are stored as raw Strings and are not trimmed or parsed; "1,2, 3" gives rows
			// "1", "2" and " 3".
			String commaSeparated = (String) defValue;

			// comma separated list of values
			String v[] = commaSeparated.split(",");
			
			for (int i = 0; i < v.length; i++)
				((ArrayTableModel)table.getModel()).addRow(v[i]);
		}

	}

	public void setDefValue(Object defValue) {
		this.defValue = defValue;
	}

	public void tableChanged(TableModelEvent e) {
		table.repaint();
	}

	private void DlgArrayInput_windowClosing() {
		setVisible(false);
	}

	public List getResultList() {
		return result;
	}

	/**
	 * Strips the brackets from List.toString. For example, [1.5, 2.0] becomes "1.5, 2.0", and an
	 * empty list becomes "". Fed back as a default, that text splits into "1.5" and " 2.0".
	 */
	public String getResultStr() {

		if (result != null)
			return result.toString().substring(1, result.toString().length() - 1);
		return null;
	}


	/**
	 * Returns after the modal show ends, which happens when close or the window-closing handler
	 * hides the dialog.
	 */
	public boolean showDialog() {
		this.show();
		return this.confirmed;
	}
	
    private void setType(Class type) {
    	this.type = type;
    }
    
	/**
	 * With zero rows it returns at once and result is left unchanged. Otherwise result is rebuilt
	 * from column 1, and null or empty-string cells are dropped, so blank rows added with Add
	 * never reach the caller.
	 */
	private void setObject() {
		int rows = table.getModel().getRowCount();
		if (rows == 0)
			return;
		if (result.size() > 0)
			result.clear();
		for(int i= 0; i < rows; i ++) {
			Object o = table.getValueAt(i, 1);
			if(o == null || o.equals(""))
				continue;
			result.add(o);
		}

	}

	private void btnOK_actionPerformed() {
		
		setObject();
		close(true);
	}

	/**
	 * The (Object) cast selects the single-value addRow below. A bare null would match both
	 * DefaultTableModel's Object[] and Vector overloads.
	 */
	private void btnAdd_actionPerformed() {
		((ArrayTableModel)table.getModel()).addRow((Object) null);
	}

	private void btnRemove_actionPerformed() {
		// getSelectedRow gives the lowest selected index, so only one row is removed even when
		// several are selected.
		int row = table.getSelectedRow();
		if(row == -1) return;
		((ArrayTableModel)table.getModel()).deleteRow(row);
	}
	
	/**
	 * Records the outcome before hiding, so showDialog sees the right value once the modal show
	 * returns.
	 */
	private void close(boolean modalResult){
		confirmed = modalResult;
		DlgFilterEditor_windowClosing();
	}
	
	private void DlgFilterEditor_windowClosing() {
		this.setVisible(false);
	}

    private TableCellEditor getCalendarEditor() {
    	if(edCalendar == null)
    		edCalendar = new CalendarCellEditor();
    	return edCalendar;
    }    
    
    private TableCellEditor getMeasuredValueEditor() {
    	if(edMeasuredValue == null) 
    		edMeasuredValue = new MeasuredValueCellEditor();
    	return edMeasuredValue;
    }
    
    private TableCellEditor getUoMConversionEditor() {
    	if(edUoMConversion == null) {
    		// The server captured here is whatever the constructor set, which is null for the
    		// three-argument constructor.
    		edUoMConversion = new UoMConversionCellEditor(server);
    	}
    	return edUoMConversion;
    }
    
    private TableCellEditor getFloatCellEditor() {
    	if(edFloatValue == null) {
    		edFloatValue = new FloatCellEditor();
    	}
    	return edFloatValue;
    }
    
    private TableCellEditor getLongCellEditor() {
    	if(edLongValue == null) {
    		edLongValue = new LongCellEditor();
    	}
    	return edLongValue;
    }	
    
	/**
	 * Column 0 holds a read-only label for the element type, and column 1 holds the editable
	 * value. The column count is fixed at two by the columns array.
	 */
	class ArrayTableModel extends DefaultTableModel {

		String columns[] = { "Type", "Value" };

		public boolean isCellEditable(int row, int col) {
			return (col != 0) ? true : false;
		}
		
		public int getColumnCount() {
			return columns.length;
		}

		public String getColumnName(int column) {
			return columns[column];
		}
		
		/**
		 * The label follows the dialog's type; for example, Calendar gives "DateTime" and an
		 * unlisted type gives a null label. Passing an Object[] calls DefaultTableModel's own
		 * addRow rather than this method again.
		 */
		public void addRow(Object o) {
			
			if (type == String.class)
				addRow(new Object[] { "String", o });				
			else if (type == Float.class)
				addRow(new Object[] { "Float", o });
			else if (type == Long.class)
				addRow(new Object[] { "Long", o });
			else if (type == Calendar.class)
				addRow(new Object[] { "DateTime", o });
			else if (type == MeasuredValue.class)
				addRow(new Object[] { "MeasuredValue", o });
			else if (type == UoMConversion.class)
				addRow(new Object[] { "UoMConversion", o });
			else
				addRow(new Object[] { null, o });

		}
		
		public void deleteRow(int row) {
			this.removeRow(row);
		}
	}
	
    /**
     * Any close request routed here counts as Cancel.
     */
    @Override
	protected void closeDialog() {
		close(false); 				
	}

    /**
     * Edits cells through a JDateChooser with a "none" option, so a date can be cleared back to
     * null.
     */
    class CalendarCellEditor extends AbstractCellEditor implements TableCellEditor {

        private JDateChooser dateChooser = new JDateChooser();

        CalendarCellEditor() {
		  dateChooser.setShowNone(true);
		  dateChooser.setStyle(1);
		  
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                                                     boolean isSelected, int rowIndex, int vColIndex) {

            // Handles null, Time and Date values. Any other value leaves the chooser showing what
            // it held from the previous edit.
            if (value == null) {
            	    dateChooser.setValue(null);
            } else if (value instanceof Time) {
                dateChooser.setValue(((Time) value).getCalendar());
            } else if (value instanceof Date) {
                dateChooser.setDate((Date) value);
            }
            
            return dateChooser;
        	
        }

        /**
         * Each commit wraps the chooser's value in a new Time, or yields null when "none" is
         * chosen.
         */
        public Object getCellEditorValue() {
            if (dateChooser.getValue() != null) {
                return new Time(dateChooser.getValue());
            } else {
                return null;
            }
        }
    }
       
    class MeasuredValueCellEditor extends AbstractCellEditor implements TableCellEditor {

    	private MeasuredValueControl pMeasuredValue = new MeasuredValueControl();

        /**
         * A value that is neither null nor a MeasuredValue leaves the control with its previous
         * contents.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex) {
        	
            if (value == null) {
            	pMeasuredValue.setValue(null);
            } else if (value instanceof MeasuredValue) {
            	pMeasuredValue.setValue((MeasuredValue)value);
            }
            
            return pMeasuredValue;
        }

        public Object getCellEditorValue() {
        	return pMeasuredValue.getValue();
        }

        /**
         * Calling this ends the edit, and JTable then stores getCellEditorValue in the cell.
         */
        public void actionPerformed(ActionEvent e) {
        	fireEditingStopped();
        }

    }

    class UoMConversionCellEditor extends AbstractCellEditor implements TableCellEditor {

    	private UoMConversionControl pUoMConversion;
    	
    	UoMConversionCellEditor(ServerImpl server) {
    		pUoMConversion = new UoMConversionControl(server);
    	}
    	
        /**
         * A value that is neither null nor a UoMConversion leaves the control with its previous
         * contents.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex) {
        	
            if (value == null) {
            	pUoMConversion.setValue(null);
            } else if (value instanceof UoMConversion) {
            	pUoMConversion.setValue((UoMConversion)value);
            }

            return pUoMConversion;
        }

        public Object getCellEditorValue() {
        	return pUoMConversion.getValue();
        }

        public void actionPerformed(ActionEvent e) {
        	fireEditingStopped();
        }

    }
    
    /**
     * Parses the shared floatTextField with format. Text that is empty becomes null, which
     * setObject skips.
     */
    class FloatCellEditor extends DefaultCellEditor {
	
	private static final long serialVersionUID = 8888179237736718264L;
    
	Object oldValue;
	
	FloatCellEditor() {
	    super(floatTextField);
	}
    
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            
            Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
            
            // Selecting all lets typing replace the old number. oldValue keeps the text as it was
            // when editing began.
            if (c instanceof JTextField) {
                ((JTextField)c).selectAll();
                oldValue = ((JTextField)c).getText();
            }
            
            return c;
        }
        
        public Object getCellEditorValue() {
        	
            Object value = super.getCellEditorValue();
            if (value instanceof String) {
                String s = (String) value;
                if (s.length() > 0) {
                    try {
                        // In a locale using '.', "2.5" gives 2.5f. If the text cannot be parsed,
                        // for example "-" alone, the cell reverts to oldValue, which is the
                        // earlier text rather than a Float.
                        value = (Object)new Float(format.parse(s).floatValue());
                    } catch (Exception e) {
                    	value = oldValue;
                    }
                } else {
                	value = null;
                }
            }
            
            return value;
        }
        
    }    
    
    /**
     * The same scheme as the Float editor, but it yields a Long and uses the shared longTextField.
     */
    class LongCellEditor extends DefaultCellEditor {
    	
	private static final long serialVersionUID = 2066630848125378571L;
	
	Object oldValue;
       
        LongCellEditor() {
            super(longTextField);
        }
        
        public Component getTableCellEditorComponent(JTable table, Object value,
        					     boolean isSelected,
        					     int row, int column) {
            
            Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
            
            if (c instanceof JTextField) {
                ((JTextField)c).selectAll();
                oldValue = ((JTextField)c).getText();
            }
            return c;
        }
        
        public Object getCellEditorValue() {
        	
            Object value = super.getCellEditorValue();
            if (value instanceof String) {
                String s = (String) value;
                if (value.equals("")) {
                	value = null;
                } else {
                    try {
                        // longValue drops any fraction, and "-7" gives -7L. A failed parse, for
                        // example "-" alone, restores the text held when editing began.
                        value = new Long(format.parse(s).longValue());
                    } catch (Exception e) {
                        value = oldValue;
                    }
                }
            }
            return value;
        }
        
    }
    
    /**
     * Must run before initForm creates the Long and Float editors, which wrap these fields.
     */
    private void initTextField() {
        longTextField = new JTextField();
        longTextField.setDocument(new MyNumberDocument(Long.class));
        longTextField.getDocument().addDocumentListener(new DocumentListener() {
            public void removeUpdate(DocumentEvent e) {
            }
            public void insertUpdate(DocumentEvent e) {
            }
            public void changedUpdate(DocumentEvent e) {	
            }
        });
        
        floatTextField = new JTextField();
        floatTextField.setDocument(new MyNumberDocument(Float.class));
        floatTextField.getDocument().addDocumentListener(new DocumentListener() {
        	
        	public void removeUpdate(DocumentEvent e) {
        	}
        	
        	public void insertUpdate(DocumentEvent e) {
        	}        	
        	
        	public void changedUpdate(DocumentEvent e) {
        	}
        		

        });
     }
        
    /**
     * Limits which characters a field's document accepts, according to the numeric type passed in.
     */
    class MyNumberDocument extends NumberDocument {

		private static final long serialVersionUID = 527097792936009327L;
		Class type;
		
		MyNumberDocument(Class type) {
			this.type = type;
		}
		
		/**
		 * Long fields accept digits, '-' and 'E'. Float fields also accept the default locale's
		 * decimal separator, which is read on each call.
		 */
		protected boolean isValid(char c) {
		    DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		    char decPoint = dfs.getDecimalSeparator();
		    
		    if (type == Long.class) 
		    	return  Character.isDigit(c) || c == '-' || c == 'E';
		    
		    return Character.isDigit(c) || c == decPoint || c == '-' || c == 'E'; //scientific notation
		}
    	
    }

}
