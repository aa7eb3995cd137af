/*
 * A table cell editor that shows the cell text in a label next to a "..." button. Pressing the
 * button opens an FSMRelationshipNameSelectorDlg over the items of the FSMConfiguration found in
 * column 0 of the edited row, and the chosen name becomes the editor value.
 * getTableCellEditorComponent must run before the button is pressed, because it records both the
 * cell text and that column-0 value. Every press ends editing through stopCellEditing.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.FSMConfiguration;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public class FSMRelationshipNameCellEditor
	extends AbstractCellEditor
	implements TableCellEditor, ActionListener {

	private JButton dotBt;
	private JLabel label;
	private JPanel panel;
/**
 * Used only to find the enclosing Frame that owns the dialogs.
 */
private Component parent;
	private String cellValue = ""; //Relationship Name
	/**
	 * Column 0 of the row being edited; only an FSMConfiguration there enables the selector.
	 */
	private Object objectTypeCellValue; //FSMConfiguration
	
	public FSMRelationshipNameCellEditor(Component parent) {
		
		this.parent=parent;
		
		// Construct the editor component
		dotBt = new JButton("...");
		dotBt.addActionListener(this);
		dotBt.setMargin(new Insets(0, 0, 0, 0));

		label = new JLabel();
		label.setText(cellValue);

		panel = new JPanel(new BorderLayout());
		panel.add(label, BorderLayout.CENTER);
		panel.add(dotBt, BorderLayout.EAST);
	}

	public Component getTableCellEditorComponent(
		JTable table,
		Object value,
		boolean isSelected,
		int row,
		int column) {

		// Configure the editor
		cellValue = value == null ? "" : value.toString();
		label.setText(cellValue == null ? "" : cellValue);
		
		//get fsmConfiguration record
		objectTypeCellValue = table.getValueAt(row, 0);
		
		return panel;
	}

	public Object getCellEditorValue() {
		return cellValue;
	}

	public void actionPerformed(ActionEvent e) {
		Frame mainFrame = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent);
		String oldValue = cellValue;
		
		// There are three outcomes. With no FSMConfiguration the value is cleared to empty. With
		// an empty item list the old value stays after a message. Otherwise the chosen name
		// replaces the value, and Cancel keeps the old one.
		if (objectTypeCellValue != null
		&& objectTypeCellValue instanceof FSMConfiguration) { //get relationshipNames for this objectType
			Vector items=((FSMConfiguration)objectTypeCellValue).getConfigurationItems();
			if (items == null  || items.size()==0) {	
				JOptionPane.showMessageDialog(mainFrame, "Please Configure Flexible State Model for "+objectTypeCellValue.toString()+" first.");
				cellValue=oldValue;
			}
			else {
				FSMRelationshipNameSelectorDlg dlg=new FSMRelationshipNameSelectorDlg(mainFrame, items);
				String selectedValue=dlg.showDialog();
				if (selectedValue != null) {
					cellValue=selectedValue;
				}
				else {
					cellValue=oldValue;
				}
				// Disposed after its result is read, so each press builds a fresh dialog.
				dlg.dispose();
			}
			
		}
		else {
			JOptionPane.showMessageDialog(mainFrame, "Please Configure Object Type first.");
			cellValue="";
		}
		
		// Commits cellValue to the table even when the user chose nothing.
		stopCellEditing();
	}
}
