package com.allevia.compatibility.controls;

import com.allevia.plantops.common.dataobjects.DDBInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * The about dialog: the application name, a table of the program and database information, and
 * the copyright lines.
 */
public class DlgAbout extends JDialog
{
	private JLabel logo = new JLabel();
	private JTable table;
	private JLabel[] copyrights;

	public DlgAbout(Component parent, String app, DDBInfo dbInfo, String connectionInfo)
	{
		// The owner is the parent when it is a Frame, otherwise its nearest Frame ancestor; the
		// dialog is modal.
		super((Frame) (parent instanceof Frame ? parent : SwingUtilities.getAncestorOfClass(Frame.class, parent)), "About " + app, true);
		DefaultTableModel model = new DefaultTableModel(new Object[] { "Item", "Value" }, 0)
		{
			public boolean isCellEditable(int row, int column)
			{
				// Every cell is read-only.
				return false;
			}
		};
		model.addRow(new Object[] { "Application", app });
		model.addRow(new Object[] { "Connection", connectionInfo });
		model.addRow(new Object[] { "Java", System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")" });
		model.addRow(new Object[] { "Operating system", System.getProperty("os.name") + " " + System.getProperty("os.version") });
		if (dbInfo != null)
		{
			// the database information as its data object carries it
			try
			{
				// Introspection stops at Object, so getClass is not listed; each property with a
				// getter becomes one row named by its display name.
				PropertyDescriptor[] pds = Introspector.getBeanInfo(dbInfo.getClass(), Object.class).getPropertyDescriptors();
				for (int i = 0; i < pds.length; i++)
					if (pds[i].getReadMethod() != null)
						model.addRow(new Object[] { pds[i].getDisplayName(), pds[i].getReadMethod().invoke(dbInfo, new Object[0]) });
			}
			catch (Exception e)
			{
				// If introspection or any getter throws, a single Database row with the object's
				// text is added; rows added before the failure stay in the table.
				model.addRow(new Object[] { "Database", dbInfo.toString() });
			}
		}
		table = new JTable(model);

		// The year is read from the system calendar when the dialog is built.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		copyrights = new JLabel[] {
				new JLabel("Copyright (c) " + year + ". All rights reserved."),
				new JLabel(app),
				new JLabel(connectionInfo != null ? connectionInfo : "") };
		// Only the first line is visible at first; a caller can show the application and
		// connection lines through getCopyrights.
		copyrights[1].setVisible(false);
		copyrights[2].setVisible(false);
		JPanel lines = new JPanel(new GridLayout(copyrights.length, 1));
		for (int i = 0; i < copyrights.length; i++)
			lines.add(copyrights[i]);

		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The dialog is only hidden, not disposed, so it can be shown again.
				setVisible(false);
			}
		});
		JPanel south = new JPanel(new BorderLayout());
		south.add(lines, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		south.add(buttons, BorderLayout.SOUTH);

		JPanel content = new JPanel(new BorderLayout(8, 8));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		logo.setText(app);
		logo.setFont(logo.getFont().deriveFont(18f));
		content.add(logo, BorderLayout.NORTH);
		content.add(new JScrollPane(table), BorderLayout.CENTER);
		content.add(south, BorderLayout.SOUTH);
		setContentPane(content);
		// The size is fixed at 420 by 360 pixels, and the dialog is placed relative to the parent.
		setSize(420, 360);
		setLocationRelativeTo(parent);
	}

	public void setLogoVisible(boolean visible)
	{
		logo.setVisible(visible);
	}

	public JTable getTable()
	{
		return table;
	}

	/** The copyright lines; the first is shown, the others (application, connection) on request. */
	public JLabel[] getCopyrights()
	{
		return copyrights;
	}
}
