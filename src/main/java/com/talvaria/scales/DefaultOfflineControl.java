/*
 * Offline value prompt: it shows a dialog over the form's component and turns the measured value
 * the operator enters into text, using the scales' own formatter.
 */
package com.talvaria.scales;

import com.allevia.compatibility.ui.Form;
import com.allevia.plantops.common.measuredvalue.IMeasuredValue;
import com.talvaria.scales.ui.ScalesOfflineDialog;


/**
 * Asks the operator with a modal ScalesOfflineDialog over the form; the value must lie in one of
 * the scales' ranges.
 */
public class DefaultOfflineControl implements IOfflineScalesControl
{
	private Form form;
	private AbstractScalesDescriptor descriptor;

	public DefaultOfflineControl(Form form, AbstractScalesDescriptor descriptor)
	{
		this.form = form;
		this.descriptor = descriptor;
	}

	public String askValue(String message, AbstractScalesDescriptor descriptor)
	{
		// A descriptor passed with the call takes precedence over the one given at construction.
		AbstractScalesDescriptor d = descriptor != null ? descriptor : this.descriptor;
		Range[] ranges = d.getRanges();
		// The default unit is the first range's unit symbol; it is empty when there are no ranges.
		String defaultUOM = ranges != null && ranges.length > 0 ? ranges[0].getUnitOfMeasure().getSymbol() : "";
		try
		{
			ScalesOfflineDialog dialog = new ScalesOfflineDialog(form != null ? form.getJComponent() : null,
					message, ranges, defaultUOM, d.getMvFormatter());
			IMeasuredValue mv = dialog.getResult();
			return mv == null ? null : d.getMvFormatter().format(mv);
		} catch (Exception e)
		{
			return null;
		}
	}
}
