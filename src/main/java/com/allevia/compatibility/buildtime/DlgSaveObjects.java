/*
 * Modal prompt that lists objects in a table, with a checkbox per row, and asks whether to save
 * them. The constructor wraps the list in TableModelAdapter, which starts with every row checked
 * and updates a row's flag when its checkbox is edited. showDialog blocks until a button or a
 * window close hides the dialog, then returns the JOptionPane constant stored by close. getResult
 * then returns only the checked objects, in list order.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.Categorical;
import com.allevia.compatibility.client.Hierarchy;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/*
 * Class: DlgSaveObjects
 */

class DlgSaveObjects extends JBaseDialog {
	/**
	 * Starts as CANCEL_OPTION, so closing the window without pressing a button reads as a cancel.
	 */
	int rc = JOptionPane.CANCEL_OPTION;
	JLabel label1 = new JLabel();
	JTable table = new JTable();
	JButton btnYes = new JButton();
	JButton btnNo = new JButton();
	JButton btnCancel = new JButton();

	/*
	 * COM source methods
	 */

	DlgSaveObjects(Component owner, java.util.List objects) {
		this((owner instanceof Frame ? (Frame)owner : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, owner)), true);
		setLocationRelativeTo(owner);
		// The model keeps the caller's list itself and sizes its flag array from the list's size
		// at this point.
		table.setModel(new TableModelAdapter(objects));
		UIUtilities.resizeColumnsToFit(table, 4);
		// Caps the checkbox column at three row heights so that it stays narrow.
		table.getColumnModel().getColumn(0).setMaxWidth(table.getRowHeight() * 3);
	}
		
	private DlgSaveObjects(Frame parent, boolean modal) {
		super(parent, modal);
		initForm();
		// Gives the three stacked buttons the same maximum width so that they line up.
		UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[]{btnYes, btnNo, btnCancel});
	}

	public List getResult() {
		// The cast holds because the constructor installs a TableModelAdapter.
		return ((TableModelAdapter)table.getModel()).getSelected();
	}

	public int showDialog() {
		// Blocks until close or a window close hides the modal dialog.
		show();
		return rc;
	}

	private void close(int rc) {
		// rc is stored before hiding so that showDialog returns the right answer.
		this.rc = rc;
		DlgSaveObjects_windowClosing();
	}

	/** Closes the dialog */
	private void DlgSaveObjects_windowClosing() {
		setVisible(false);
	}

	protected void closeDialog(){
		close(JOptionPane.CANCEL_OPTION);
	}

	/*
	 * COM private methods
	 */

	private void initForm() {
		label1.setText("Save changes to the following objects?");

		btnYes.setText(UIConstants.yesButtonText);
		btnYes.setMnemonic(UIConstants.yesButtonMnemonic);
		btnYes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				close(JOptionPane.YES_OPTION);
			}
		});

		btnNo.setText(UIConstants.noButtonText);
		btnNo.setMnemonic(UIConstants.noButtonMnemonic);
		btnNo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				close(JOptionPane.NO_OPTION);
			}
		});

		btnCancel.setText(UIConstants.cancelButtonText);
		btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				close(JOptionPane.CANCEL_OPTION);
			}
		});

		// Arrange buttons
		JPanel pButtons = new JPanel();
		pButtons.setLayout(new BoxLayout(pButtons, BoxLayout.Y_AXIS));
		pButtons.add(btnYes);
		pButtons.add(Box.createRigidArea(new Dimension(0, 8)));
		pButtons.add(btnNo);
		pButtons.add(Box.createRigidArea(new Dimension(0, 8)));
		pButtons.add(btnCancel);

		// Layout components
		JPanel pContent = new JPanel();
		pContent.setLayout(new BorderLayout(11, 2));
		pContent.add(label1, BorderLayout.NORTH);
		pContent.add(new JScrollPane(table), BorderLayout.CENTER);
		pContent.add(pButtons, BorderLayout.EAST);
		pContent.setBorder(UIConstants.dialogBorder);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(pContent, BorderLayout.CENTER);
		// Pressing Enter answers Yes.
		getRootPane().setDefaultButton(btnYes);

		// Init frame
		setTitle("Save Objects");
		setVisible(false);
		setSize(517, 320);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				DlgSaveObjects_windowClosing();
			}
		});
	}

	class TableModelAdapter extends AbstractTableModel implements TableModel {
		/**
		 * Fixed column order of 0 checkbox, 1 name, 2 type and 3 description, which getValueAt and
		 * getColumnClass index by position.
		 */
		String[] columns = { "Save", "Name", "Type", "Description" };

		List objects;

		/**
		 * One flag per row, matched to objects by index.
		 */
		boolean[] selected;

		TableModelAdapter(List objects) {
			this.objects = objects;
			// A null list yields zero flags, and every row starts checked.
			this.selected = new boolean[objects != null ? objects.size() : 0];
			for (int i = 0; i < selected.length; i++)
				selected[i] = true;
		}

		List getSelected() {
			Vector selection = new Vector();
			// For example, objects [A, B, C] with B unchecked gives [A, C].
			for (int i = 0; i < selected.length; i++)
				if (selected[i])
					selection.addElement(objects.get(i));
			return selection;
		}

		// TableModel methods
		public boolean isCellEditable(int row, int column) {
			// Only the checkbox column can be edited.
			return column == 0;
		}

		public Class getColumnClass(int column) {
			// Reporting Boolean for column 0 makes JTable draw and edit that column as a checkbox,
			// so setValueAt receives a Boolean.
			return column == 0 ? Boolean.class : String.class;
		}

		public int getColumnCount() {
			return columns.length;
		}

		public String getColumnName(int column) {
			return columns[column];
		}

		public int getRowCount() {
			return objects.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			Object object = objects.get(rowIndex);
			switch (columnIndex) {
			case 0:
				return new Boolean(selected[rowIndex]);
			case 1:
				return object.toString();
			case 2:
				return ClassUtility.getDisplayName(object.getClass());
			case 3:
				// Only Categorical and Hierarchy objects supply a description; other types fall
				// through to null, which shows as an empty cell.
				if (object instanceof Categorical)
					return ((Categorical)object).getDescription();
				else if (object instanceof Hierarchy)
					return ((Hierarchy)object).getDescription();
			}
			return null;
		}

		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			// Edits to the other columns are ignored, since only column 0 is editable.
			if (columnIndex == 0)
				selected[rowIndex] = ((Boolean)value).booleanValue();
		}

	}

}
