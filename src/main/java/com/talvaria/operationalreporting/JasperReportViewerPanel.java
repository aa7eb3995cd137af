package com.talvaria.operationalreporting;

import javax.swing.JPanel;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JRViewer;

/**
 * The report viewer used in forms and in the preview window: the JasperReports viewer with its
 * report loading, page refresh, tool bar and fit-to-page made available to the report viewer
 * control.
 */
public class JasperReportViewerPanel extends JRViewer
{
	/**
	 * The print may be null, and the panel is then built with no report loaded.
	 */
	public JasperReportViewerPanel(JasperPrint print)
	{
		super(print);
	}

	public void loadReport(JasperPrint print)
	{
		super.loadReport(print);
	}

	public void refreshPage()
	{
		super.refreshPage();
	}

	public JPanel getToolbar()
	{
		return tlbToolBar;
	}

	public void fitPage()
	{
		// The fit-page button is selected before the zoom is applied, so the tool bar shows
		// fit-to-page as active.
		btnFitPage.setSelected(true);
		setFitPageZoomRatio();
	}

	public void cancelFitPage()
	{
		// Only the button is deselected. The current zoom stays as it is.
		btnFitPage.setSelected(false);
	}
}
