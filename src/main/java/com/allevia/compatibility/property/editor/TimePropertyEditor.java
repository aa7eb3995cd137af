/*
 * Edits a Time value through a calendar text field that uses a month/day/four-digit-year pattern.
 * An action in the field turns its calendar into a Time and stores it through setValue. setValue
 * pushes a Time's calendar back into the field. getValue rebuilds the Time from the field on every
 * call, so what is returned follows the field's contents.
 */
package com.allevia.compatibility.property.editor;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.property.editor.EditorSupport;
import com.allevia.plantops.swing.JCalendarTextField;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Class to handle object Time values.
 * 
 * 
 */
public class TimePropertyEditor extends EditorSupport {

	private JCalendarTextField dateTextField;

	/**
	 * This pattern both formats the field and is quoted in every error dialog.
	 */
	private final String dateFormat = "MM/dd/yyyy";

	public TimePropertyEditor() {
		super();
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		dateTextField = new JCalendarTextField(sdf, true);
		dateTextField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// An empty field leaves time null. setValue then stores null and clears the field.
				Time time = null;
				try {
					Calendar calendar = dateTextField.getCalendar();
					if (calendar != null) {
						time = new Time(calendar);
					}
				} catch (Exception ex) {
					// If conversion fails, the dialog names the expected pattern, and null is
					// still stored afterwards.
					JOptionPane.showMessageDialog(panel.getParent(),
							"Date format is '" + dateFormat + "'."
									+ ex.toString());
				}
				setValue(time);
			}
		});
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(dateTextField);
	}

	/**
	 * Set the font on all panels and components.
	 * 
	 * @param font
	 */
	public void setFont(Font font) {
		dateTextField.setFont(font);
		panel.setFont(font);
	}

	public void setValue(Object value) {
		super.setValue(value);
		// A null value clears the field.
		if (value == null) {
			dateTextField.setCalendar(null);
		} else {
			try {
				// A value that is not a Time throws a ClassCastException, which is caught and
				// shown as the same format dialog. The field keeps its previous contents.
				Time time = (Time) value;
				Calendar calendar = time.getCalendar();
				dateTextField.setCalendar(calendar);
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(panel.getParent(),
						"Date format is '" + dateFormat + "'." + ex.toString());
			}
		}

	}

	public Object getValue() {
		// A new Time is built on each call. An empty field or a failed conversion returns null,
		// and a failure also shows the format dialog.
		Object obj = null;
		Time time = null;
		try {
			Calendar calendar = dateTextField.getCalendar();
			if (calendar != null) {
				time = new Time(calendar);
				obj = time;
			}
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(panel.getParent(),
					"Date format is '" + dateFormat + "'." + ex.toString());
		}
		return obj;
	}
}
