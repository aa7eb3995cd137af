/*
 * A one-row Swing editor that shows a unit conversion as text fields for source unit, target unit,
 * factor and offset, and builds a new conversion from them on request.
 */
package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;

import java.awt.GridLayout;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits a unit conversion in a table cell: source unit, target unit, factor and offset.
 */
public class UoMConversionControl extends JPanel {

	private final Server server;
	private final JTextField source = new JTextField();
	private final JTextField target = new JTextField();
	private final JTextField factor = new JTextField();
	private final JTextField offset = new JTextField();

	public UoMConversionControl(Server server) {
		// Seven cells in one row with a 2-pixel horizontal gap: source, arrow, target, times sign,
		// factor, plus sign, offset.
		super(new GridLayout(1, 7, 2, 0));
		this.server = server;
		add(source);
		add(new JLabel("\u2192", JLabel.CENTER));
		add(target);
		add(new JLabel("\u00d7", JLabel.CENTER));
		add(factor);
		add(new JLabel("+", JLabel.CENTER));
		add(offset);
	}

	public void setValue(UoMConversion value) {
		// A null conversion, or a missing part of one, leaves the matching field empty.
		source.setText(value != null && value.getSourceUnitOfMeasure() != null ? value.getSourceUnitOfMeasure().getSymbol() : "");
		target.setText(value != null && value.getTargetUnitOfMeasure() != null ? value.getTargetUnitOfMeasure().getSymbol() : "");
		factor.setText(value != null && value.getFactor() != null ? value.getFactor().toPlainString() : "");
		offset.setText(value != null && value.getOffset() != null ? value.getOffset().toPlainString() : "");
	}

	/**
	 * The conversion entered, null when the fields are empty or don't make one.
	 */
	public UoMConversion getValue() {
		String s = source.getText().trim();
		String t = target.getText().trim();
		// Source, target and factor are required; a blank offset becomes zero, so "kg", "g",
		// "1000" and "" give a factor of 1000 and an offset of 0.
		if (s.length() == 0 || t.length() == 0 || factor.getText().trim().length() == 0)
			return null;
		try {
			String o = offset.getText().trim();
			return new UoMConversion(s, t, new BigDecimal(factor.getText().trim()),
					o.length() > 0 ? new BigDecimal(o) : BigDecimal.ZERO, server);
		} catch (Exception e) {
			// Anything thrown while parsing or building the conversion, such as a factor of "1,5"
			// that BigDecimal rejects, is logged, and null is returned.
			EventLog.logException(e, this, "getValue()");
			return null;
		}
	}
}
