/*
 * Builds and shows a modal preview window for a filled JasperReports printout, parented to the
 * caller's window, and can end the whole JVM once the user closes it. The title label comes from
 * the server's UI labels, with "Report preview" as the fallback, and the printout's name is
 * appended to it.
 */
package com.talvaria.operationalreporting;

import com.allevia.compatibility.manager.ServerImpl;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * The report preview window: a modal dialog over the given window showing a filled report.
 */
class ReportToolViewer
{
	static void viewReport(ServerImpl server, Window owner, JasperPrint print, boolean exitOnClose, Locale locale)
	{
		JDialog dialog;
		// JDialog only takes a Frame or a Dialog as owner, so the owner is narrowed by its type;
		// any other window, or null, gives an ownerless dialog that is still modal.
		if (owner instanceof Frame)
			dialog = new JDialog((Frame) owner, true);
		else if (owner instanceof Dialog)
			dialog = new JDialog((Dialog) owner, true);
		else
			dialog = new JDialog((Frame) null, true);
		String title = I18NUtility.getUILabel(server, "REPORT_PREVIEW", "Report preview");
		// With a named printout the title becomes, for example, label + " - Orders"; with no print
		// or no name it is the label alone.
		dialog.setTitle(print != null && print.getName() != null ? title + " - " + print.getName() : title);
		JasperReportViewerPanel panel = new JasperReportViewerPanel(print);
		if (locale != null)
			panel.setLocale(locale);
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(panel, BorderLayout.CENTER);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.setSize(800, 600);
		dialog.setLocationRelativeTo(owner);
		// The dialog is modal, so this call blocks until the dialog is closed; the exit below
		// therefore runs only after the preview is gone.
		dialog.setVisible(true);
		if (exitOnClose)
			System.exit(0);
	}
}
