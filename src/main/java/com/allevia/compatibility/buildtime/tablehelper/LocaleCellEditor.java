/*
 * Edits Locale cells through a button that opens a DlgLocaleSelector listing the Java locales from
 * the default server's locale manager. Starting an edit loads the cell's locale, captions the
 * button and clicks it at once, so the dialog appears on the first click into the cell. The
 * dialog's outcome becomes both the button caption and the value returned when editing stops, and
 * noneEnable is passed to each new dialog.
 */
package com.allevia.compatibility.buildtime.tablehelper;

import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.controls.DlgLocaleSelector;
import com.allevia.plantops.controls.LocaleSupport;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public class LocaleCellEditor extends AbstractCellEditor
	implements TableCellEditor, ActionListener {

	private boolean noneEnable = false;
	private JButton btnSelectLocale = new JButton("Choose language");
	private Locale locale = null;
	private final Frame ancestor;



	public LocaleCellEditor(Component parent, Locale locale) {
		this.locale = locale;
		// ancestor is the nearest Frame containing parent and owns the dialog; it is null when
		// parent sits in no Frame.
		ancestor = (Frame)SwingUtilities.getAncestorOfClass(
			Frame.class,parent);
	}



	public LocaleCellEditor(Component parent) {
		this(parent, null);
	}



	public LocaleCellEditor(Component parent, Locale l, boolean noneEnable) {

		this(parent, l);
		this.noneEnable = noneEnable;
	}



	//==================================================================
	// CellEditor methods
	//==================================================================


	/**
	 * Action listener for showing the Locale Selection Dialog
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {

		Locale oldValue = locale;

		// The field is overwritten before the caption update so that getCellEditorValue reports
		// the dialog result.
		locale = showLocaleDialog();

		if (null != btnSelectLocale)
			if (null == locale)
				btnSelectLocale.setText("<none>");
			else {
				String caption = LocaleSupport.toString(locale);
				btnSelectLocale.setText(caption);
			}

	} // actionPerformed



	/**
	 * @return JButton
	 */
	public Component getTableCellEditorComponent(
		JTable table, Object value, boolean isSelected, int row, int column){

		String caption = null;

		// A value of any other type leaves locale at whatever the previous edit set.
		if (null == value || value instanceof Locale)
			locale = (Locale) value;

		if (null != locale)
			caption = LocaleSupport.toString(locale);

		btnSelectLocale.setText(caption);
		// Removing before adding keeps exactly one registration, so repeated edits do not open the
		// dialog several times per click.
		btnSelectLocale.removeActionListener(this);
		btnSelectLocale.addActionListener(this);

		// Automatically show the first click
		btnSelectLocale.doClick();
		return btnSelectLocale;

	}



	public Object getCellEditorValue() {

		return locale;

	} // getCellEditorValue



	/**
	 * show a Locale selection dialog
 	 * @return Locale
	 */
	private Locale showLocaleDialog() {

		Vector locales = null;

		// Get list of locales from database configuration
		//
		try {

			locales = ServerImpl.getDefaultServer().
				getLocaleManager().getJavaLocales();

		} //try
		catch (AlleviaException e2) {

			// On failure locales stays null and is still handed to the dialog.
			EventLog.dispatchException(e2, this,"getJavaLocalesFromDB");
			e2.printStackTrace();
		} // catch

		DlgLocaleSelector dlg = new DlgLocaleSelector(
									ancestor,
									locale,
									locales,
									noneEnable);

		dlg.setEnableDoubleClick(true);
		dlg.setVisible(true);

		// Action code 2 yields null, code 1 keeps the locale the dialog started with, and any
		// other code returns the dialog's selection.
		if (dlg.getUserAction() == 2)
			return null;
		else if (dlg.getUserAction() == 1)
			return locale;

		return dlg.getSelectedLocale();
	}

	public boolean isNoneEnable() {
		return noneEnable;
	}

	public void setNoneEnable(boolean b) {
		noneEnable = b;
	}

} // LocaleCellEditor
