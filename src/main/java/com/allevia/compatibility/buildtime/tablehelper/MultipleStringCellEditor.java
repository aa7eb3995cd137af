package com.allevia.compatibility.buildtime.tablehelper;

import java.awt.Component;
import java.awt.Frame;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * Combo box cell editor for string values, optionally allowing new values.
 */
public class MultipleStringCellEditor extends AbstractCellEditor
  implements TableCellEditor, IMultipleStringCellEditorChangeListener {

  private final boolean
  	allowNewValues;

  /**
   * Sentinel entry at the end of the list that opens the new-value dialog, e.g. "<new Value>".
   */
  protected final Object
  	ADD_VALUE_STRING;

  private JComboBox
  	cbxSelectValue = new JComboBox();

  protected final String
  	COLUMN_NAME;

  protected final MultipleStringActionListener
  	listener;

  /**
   * Listeners stored here are never notified by this class.
   */
  private List
  	listeners = new LinkedList();



	public MultipleStringCellEditor(Component parent) {
    this(parent, "Value", new String[0], true);
	}



	public MultipleStringCellEditor(Component parent, String column_name) {
    this(parent, column_name, new String[0], true);
	}



	public MultipleStringCellEditor(Component parent, String column_name, String[] strings) {
    this(parent, column_name, strings, true);
	}



	public MultipleStringCellEditor(Component parent, String column_name, String[] strings, boolean allowNewMember) {
    // The dialog's owner Frame; it is null if the parent is not yet inside a Frame.
    Frame parentFrame = (Frame)SwingUtilities.getAncestorOfClass(
      Frame.class,parent);

    // The sentinel entry depends on the column name, so a column whose real value equals "<new
    // column>" would open the dialog instead.
    ADD_VALUE_STRING = "<new " + column_name + ">";
    COLUMN_NAME = column_name;
    allowNewValues = allowNewMember;

    for (int i=0; i<strings.length; i++)
    {
      cbxSelectValue.addItem(strings[i]);
    }

    // Without new values the sentinel is left out, so the dialog can never be reached.
    if (allowNewValues)
      cbxSelectValue.addItem(ADD_VALUE_STRING);

    // The listener is created after the items are added, so filling the list does not open the
    // dialog.
    listener =
      new MultipleStringActionListener(this, parentFrame);
    cbxSelectValue.addActionListener(listener);
	}



	//==================================================================
	// CellEditor methods
  //==================================================================

	public Component getTableCellEditorComponent(
		JTable table, Object value, boolean isSelected, int row, int column){
      // A value not in the list is still shown as selected; the combo box is not editable, so it
      // is not added as an item.
      cbxSelectValue.getModel().setSelectedItem(value);

    return cbxSelectValue;
	}



	public Object getCellEditorValue() {

		return cbxSelectValue.getSelectedItem();

	} // getCellEditorValue



  /**
 * Method newValueAdded.
 * @param newValue The new selected value
 * 
 * reacts to a new selected value: selects it, adding it to the
 * list first if it is not there yet.
 */
public void newValueAdded(String newValue) {
    boolean found = false;
    // An existing name is just selected; nothing is added twice.
    for (int i=0; i<cbxSelectValue.getItemCount(); i++)
    {
      if (cbxSelectValue.getItemAt(i).equals(newValue))
      {
        found = true;
        cbxSelectValue.setSelectedIndex(i);
        break;
      }
    }

    if (!found)
    {
      // The sentinel is removed and added again after the new value, so it always stays the last
      // entry.
      cbxSelectValue.removeItem(ADD_VALUE_STRING);
      cbxSelectValue.addItem(newValue);
      // Selecting the new item fires an action event again, but it is not the sentinel, so the
      // dialog is not reopened.
      cbxSelectValue.setSelectedItem(newValue);
      cbxSelectValue.addItem(ADD_VALUE_STRING);
    }
  }

  /*
   * @see IMultipleStringCellEditorChangeListener#newValueCanceled()
   */
  public void newValueCanceled() {
    if (cbxSelectValue == null)
      return;
    // Cancelling with an empty list except the sentinel selects the sentinel again.
    cbxSelectValue.setSelectedIndex(0);
  }

  /**
 * Method addNewValueListener.
 * @param listener The new listener to add
 * 
 * adds a new listener at the end of the listener list
 */
public void addNewValueListener(IMultipleStringCellEditorChangeListener listener) {
    if (listeners == null)
      listeners = new LinkedList();

    listeners.add(listener);
  }

  /**
 * Method removeNewValueListener.
 * @param listener The listener to remove
 * 
 * removes a listener
 */
public void removeNewValueListener(IMultipleStringCellEditorChangeListener listener) {
    if (listeners == null)
      listeners = new LinkedList();

    listeners.remove(listener);
  }

} // MultipleStringCellEditor
