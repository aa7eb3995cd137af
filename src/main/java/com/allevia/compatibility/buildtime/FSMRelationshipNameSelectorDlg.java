/*
 * A modal dialog listing configuration items as read-only rows of relationship name and FSM name.
 * showDialog blocks until OK or Cancel hides it, then returns the column-0 name of the row
 * selected at OK, or null.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.FSMConfigurationItem;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class FSMRelationshipNameSelectorDlg
	extends JBaseDialog
	implements ActionListener {

	private JButton okBt;
	private JButton cancelBt;
	private JTable table;
	/**
	 * Stays null after Cancel, after OK with no row selected, or after closeDialog.
	 */
	private String selectedValue;
	/**
	 * Construct an FSMRelationshipNameSelectorDlg.
	 *
	 * @param parent -- the Frame from which the dialog is displayed.
	 */
	public FSMRelationshipNameSelectorDlg(Frame parent, Vector items) {
		super(parent, "Select Relationship Name", true);

		// Two columns per item. Each item needs a FlexibleStateModel, because its name is read
		// directly.
		String tableData[][] = new String[items.size()][2];
		for (int i = 0; i < items.size(); i++){
			FSMConfigurationItem item=(FSMConfigurationItem)items.get(i);
			tableData[i][0] = item.getFSMRelationshipName();
			tableData[i][1] = item.getFlexibleStateModel().getName();
		}
			
		final String[] columnNames = { "Relationship Name", "FSM"};

		// Every cell reports non-editable, so rows can only be selected.
		table = new JTable(tableData, columnNames) {
			public boolean isCellEditable(int rowIndex, int colIndex) {
				return false; //Disallow the editing of any cell
			}
		};

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setRowSelectionAllowed(true);
		
		//OK-Cancel buttons
		okBt = new JButton();
		okBt.setText(UIConstants.okButtonText);
		okBt.setMnemonic(UIConstants.okButtonMnemonic);
		okBt.addActionListener(this);
		cancelBt = new JButton();
		cancelBt.setText(UIConstants.cancelButtonText);
		cancelBt.setMnemonic(UIConstants.cancelButtonMnemonic);
		cancelBt.addActionListener(this);
		JPanel btBox = new JPanel(new FlowLayout(FlowLayout.CENTER));

		btBox.add(okBt);
		btBox.add(cancelBt);

		setSize(200, 300);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);

		getContentPane().add(btBox, BorderLayout.SOUTH);
		setLocationRelativeTo(parent);
		// pack resizes the dialog to its preferred size, replacing the 200 x 300 set above.
		pack();

	}

	/** Invoked when OK/Cancel button is selected */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(okBt)) {

			int row = table.getSelectedRow();
			// getSelectedRow returns -1 with no selection, which leaves selectedValue unchanged.
			if (row >= 0) {
				selectedValue = table.getValueAt(row, 0).toString();
				

			}
		}
		setVisible(false);
	}

	/**
	 * Show the dialog and return the selected relationship name, or null if none.
	 */
	public String showDialog() {
		setVisible(true);
		return selectedValue;
	}

	protected void closeDialog() {
		setVisible(false);
	}



}
