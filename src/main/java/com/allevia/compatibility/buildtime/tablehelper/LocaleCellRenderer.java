package com.allevia.compatibility.buildtime.tablehelper;

import com.allevia.plantops.controls.LocaleSupport;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class LocaleCellRenderer extends DefaultTableCellRenderer {

	/**
	 * If the value is a Locale object, return a string
	 * representation using LocaleSupport.  Otherwise, let
	 * DefaultTableCellRenderer handle it.
	 *
	 * @see TableCellRenderer#getTableCellRendererComponent
	 */
	public Component getTableCellRendererComponent(
		JTable table, Object obj, boolean selected,
		boolean focused, int row, int column){

		if (null == obj) {
			return new JLabel("<none>");
		} // if

		if (obj instanceof Locale) {
			// Locales also get a fresh plain label, so selected rows do not highlight this cell.
			return new JLabel(LocaleSupport.toString((Locale)obj));
		} // if

		// Otherwise, let Swing Figure it out
		//
		return super.getTableCellRendererComponent(
			table, obj, selected,
			focused, row, column);

	}
}
