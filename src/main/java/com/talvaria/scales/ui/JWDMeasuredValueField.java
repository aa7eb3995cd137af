package com.talvaria.scales.ui;

import com.allevia.compatibility.client.MeasuredValueFormat;
import com.allevia.plantops.common.measuredvalue.IMeasuredValue;
import com.talvaria.scales.Range;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Entry of a weight: a text field for the number (a unit may be typed after it, else the default
 * unit is taken) and a label with the default unit. Fires "PROPERTY_VALID_VALUE" (Boolean) when
 * the entry becomes valid or invalid: valid means it parses and lies within one of the ranges.
 */
public class JWDMeasuredValueField extends JPanel implements DocumentListener
{
	public static final String PROPERTY_VALID_VALUE = "PROPERTY_VALID_VALUE";

	JTextField textField;
	private Range[] ranges;
	private int maxLength;
	private String defaultUOM;
	private MeasuredValueFormat format;
	private IMeasuredValue value;
	private boolean valid;

	public JWDMeasuredValueField(Range[] ranges, int maxLength, String defaultUOM, String message, MeasuredValueFormat format)
	{
		super(new BorderLayout(4, 4));
		this.ranges = ranges;
		this.maxLength = maxLength;
		this.defaultUOM = defaultUOM == null ? "" : defaultUOM;
		this.format = format;
		// The visible width is maxLength columns, capped at 20.
		textField = new JTextField(Math.min(maxLength, 20));
		if (message != null)
			add(new JLabel(message), BorderLayout.NORTH);
		add(textField, BorderLayout.CENTER);
		add(new JLabel(this.defaultUOM), BorderLayout.EAST);
		textField.getDocument().addDocumentListener(this);
	}

	private void check()
	{
		// Surrounding spaces are ignored. Empty text, or trimmed text longer than maxLength, gives
		// no value and counts as invalid.
		String text = textField.getText().trim();
		IMeasuredValue mv = null;
		if (text.length() > 0 && text.length() <= maxLength)
		{
			// Only the last character decides whether a unit was typed: "12.5 kg" is parsed as
			// typed, while "12.5" gets a space and the default unit appended.
			boolean hasUnit = Character.isLetter(text.charAt(text.length() - 1));
			try
			{
				mv = format.parse(hasUnit ? text : text + " " + defaultUOM);
				// A null or empty ranges array accepts any value that parses.
				if (ranges != null && ranges.length > 0 && Range.getRange(ranges, mv) == null)
					mv = null;
			} catch (Exception e)
			{
				// Any parse or range failure, runtime exceptions included, only makes the entry
				// invalid.
				mv = null;
			}
		}
		value = mv;
		boolean old = valid;
		valid = mv != null;
		// Component drops a boolean property change whose old and new values are equal, so
		// listeners hear only changes of validity, not every keystroke.
		firePropertyChange(PROPERTY_VALID_VALUE, old, valid);
	}

	/** The valid value entered, or null. */
	public IMeasuredValue getValue()
	{
		return value;
	}

	public void insertUpdate(DocumentEvent e)
	{
		check();
	}

	public void removeUpdate(DocumentEvent e)
	{
		check();
	}

	public void changedUpdate(DocumentEvent e)
	{
		check();
	}
}
