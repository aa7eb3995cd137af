package com.talvaria.operationalreporting;

import java.util.HashMap;

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Marks the pages of a filled report as a reprint (for example with a stamp naming the user,
 * station and time given in the parameters).
 */
public interface IReprintRenderer
{
	public void setParameters(HashMap parameters);

	/**
	 * generateReprint calls this once for each page of the print, always after setParameters.
	 */
	public void render(JasperPrint jasperPrint, JRPrintPage page);
}
