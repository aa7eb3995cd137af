/*
 * Shows a versioning report in an internal frame that can be resized, closed, maximized and
 * iconified, using a read-only table where one row can be selected at a time. The caller passes a
 * Vector of VersioningViolation objects to updateContent, which empties the table and writes one
 * row for each ViolationDetail in each violation.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.VersioningViolation;
import com.allevia.compatibility.client.ViolationDetail;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * Versioning platform report viewer panel. 
 *
 */

public class VPReportViewer  extends JInternalFrame
{
	/**
	 * The column order must match the row indices filled in updateContent: index 0 is the class
	 * name and index 5 is the present value.
	 */
	private static final String[] COLUMN_NAMES = 
				{"Class", "Revision", "Extended Revision","Error", "Required Value", "Current Value"};

	private JTable table;

	public VPReportViewer() {
		super("Versioning Report", true, true, true, true);
		buildView();
	}

	private void buildView() 
	{
		JPanel mainPanel = new JPanel(new BorderLayout());
		// Overriding isCellEditable to return false makes every cell read-only, while rows can
		// still be selected.
		table = new JTable(new DefaultTableModel(COLUMN_NAMES, 0)) {
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};

		table.createDefaultColumnsFromModel();
		table.getTableHeader().setReorderingAllowed(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setRowSelectionAllowed(true);
		mainPanel.add(new JScrollPane(table), BorderLayout.CENTER);

		this.setSize(600,370);
		getContentPane().add(mainPanel);
		
		addInternalFrameListener(new InternalFrameAdapter()
		{
			public void internalFrameClosed(InternalFrameEvent e)
			{
			}
		});
		
	}

	/**
	 * Each call replaces the table's contents rather than appending to them. A violation whose
	 * detail Vector is null or empty adds no row, and every element of content must be a
	 * VersioningViolation or the cast throws ClassCastException.
	 */
	public void updateContent(Vector content)
	{
		DefaultTableModel model = (DefaultTableModel)table.getModel();
		for (int i = 0; i < model.getRowCount(); i++)
			model.removeRow(i);
		// setRowCount(0) leaves the model empty before the new rows are added.
		model.setRowCount(0);
		model.fireTableChanged(new TableModelEvent(model));

		for (int i = 0; i < content.size(); i++) 
		{
			VersioningViolation vv = (VersioningViolation)content.get(i);
			Vector detailObjects = vv.getRelativeErrors();
			if (detailObjects != null && detailObjects.size() > 0)
			{
				System.out.println("violationDetailObjects " + detailObjects.size());
				for (int k = 0; k < detailObjects.size(); k++) 
				{
					ViolationDetail vd = (ViolationDetail)detailObjects.get(k);
					Object[] rows = new Object[COLUMN_NAMES.length];
					rows[0] = vd.getName();
					rows[1] = vd.getRevision();
					rows[2] = vd.getExtenedRevision();
					// The Error column shows the detail's toString text, not a separate error
					// field.
					rows[3] = vd.toString();
					rows[4] = vd.getRequiredDataValue();
					rows[5] = vd.getPresentValue();
					model.addRow(rows);
				}
			}
		}
	}
}
