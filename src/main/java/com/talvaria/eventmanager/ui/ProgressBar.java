package com.talvaria.eventmanager.ui;

import java.math.BigDecimal;

import nextapp.echo2.app.Label;

/**
 * Progress bar created using only text component.
 * 
 */

class ProgressBar extends Label {

	final static String STYLE_LABEL = "ViewErrorLogScreen.ProgressBar.Label";
	
	ProgressBar() {
		super();
		this.setStyleName(STYLE_LABEL);
	}
	
	/**
	 * Draws 10 slots of 10 percent each and writes the value in the slot holding it, for example
	 * 35 gives "___35%______".
	 */
	public void setValue(BigDecimal value) {
		StringBuffer sb = new StringBuffer(""); // clear content
		
		for (int i = 0; i < 10; i++) {
			// 100 matches no half-open slot, so it is put in the last slot on its own.
			if (((i * 10) <= value.doubleValue() &&
				value.doubleValue() < ((i + 1) * 10)) ||
				(((i + 1) * 10) == value.doubleValue() && 
			     value.doubleValue() == 100)) { 
				sb.append(value).append("%");
				// Padding keeps the text about the same width for one-digit and two-digit values.
				if (9 < value.doubleValue() && value.doubleValue() < 100) { // values above 9 and below 100
					sb.append("_"); // pad two-digit values
				} else if (value.doubleValue() < 10) { // value between 0 and 10
					sb.append("__"); // pad one-digit values
				}
			} else {
				sb.append("_"); // keep adding tokens to fill 10 digits
			}
		}
		
		this.setText(sb.toString());
	}
}
