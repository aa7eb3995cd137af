/*
 * Exposes one shared facade over a JasperReportToolManager that handles report designs, report
 * generation, preview, printing, reprint rendering and PDF export. Callers get the instance
 * through getReportToolManager, which creates the delegate on first use and then rebinds it to the
 * given server on every call. The last server passed is therefore the one all later delegated
 * calls use, for every holder of the instance. Most public methods forward straight to the
 * delegate. This class adds the designer launch, export path building, Swing file choosers
 * filtered by the design extension, and printer resolution.
 */
package com.talvaria.operationalreporting;

import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.manager.ServerImpl;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class ReportToolManager 
{
	/**
	 * Static and shared. It is assigned only in the private constructor, which runs once, so there
	 * is a single delegate that each lookup reconfigures.
	 */
	protected static JasperReportToolManager reportToolImpl;
	private static ReportToolManager instance = null;
	
	private ReportToolManager()
	{
		reportToolImpl = new JasperReportToolManager();		
	}
	/**
	 * Synchronized so two first callers cannot both construct the instance. The server is set
	 * again on repeat calls too, so a later call with a different server replaces it for everyone.
	 */
	public static synchronized ReportToolManager getReportToolManager(ServerImpl server) {		
		if (instance == null) {
			instance = new ReportToolManager();
		}
		reportToolImpl.setServerImpl(server);
		return instance;
	}
	
	/**
	 * Starts the designer as a separate process and does not wait for it. If the configured
	 * designer path is not an existing file, a bare batch script name is used and left for the
	 * platform to locate. An IOException from exec is wrapped in a plain Exception.
	 */
	public void openReportDesigner(String designName) throws Exception {
		File f = new File(reportToolImpl.getReportDesignerPath());
		String designEditorExecFile = "";
		if(f.exists())
			designEditorExecFile = f.getPath();
		else
			designEditorExecFile = "startReportDesignEditor.bat";
		// Passing an array keeps a design name that contains spaces as one argument.
		String[] arguments = {designEditorExecFile, designName};
		try {
			Runtime.getRuntime().exec(arguments);
		} catch (IOException e) {			
			throw new Exception(e);
		}
	}
	
	protected String buildImportPath()
	{
		String importDirectory = reportToolImpl.getInitialReportDesignImportDirectory();
		return importDirectory;
	}
	
	/**
	 * Joins the export directory, the platform separator, the name and the design extension.
	 * Example: directory /data/reports, name Sales and an extension of .jrxml give
	 * /data/reports/Sales.jrxml on Unix.
	 */
	protected String buildExportPath(String name)
	{
		String importDirectory = reportToolImpl.getDefaultReportDesignExportDirectory();
		String importPath = importDirectory 
			+ System.getProperty("file.separator"); // current system specific file separator e.g. Windows '\' or Unix '/'
		importPath += name + reportToolImpl.getReportDesignExtension();
		return importPath;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	public void exportReportDesign
		(ReportLayoutInfo reportInfo, ReportVariablesDescription variablesDescription, String filePath)
			throws Exception
	{
		// The path is stored on the layout only after the export returns. If the export throws,
		// the layout keeps its previous path.
		reportToolImpl.exportReportDesign(filePath, reportInfo, variablesDescription); // export file
		reportInfo.setFilePath (filePath); // set new file path
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	public void resetReportDesign(ReportLayoutInfo reportInfo,  ReportVariablesDescription varDescription)
		throws Exception
	{	
		reportToolImpl.resetReportDesign(reportInfo, varDescription); // finish reset
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	public void importReportDesign(String importFileName, ReportLayoutInfo reportInfo, ReportVariablesDescription varDescription)
		throws Exception
	{	
		// As with export, the layout's path changes only if the import completed without throwing.
		reportToolImpl.importReportDesign(importFileName, reportInfo, varDescription);
		reportInfo.setFilePath(importFileName); // set new file path
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	public ReportInfo generateReport(ReportLayoutInfo layout, ReportDataSet set, ReportVariablesDescription varDescription, Locale reportLocale)
		throws Exception {
		return reportToolImpl.generateReport(layout, set, varDescription, reportLocale);
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	private void setFilterOfFileChooser(JFileChooser fileChooser) {
	    
	    // Directories are accepted so the user can navigate. Files pass only when their name ends
	    // with the delegate's design extension, and endsWith compares case by case.
	    fileChooser.setFileFilter(new FileFilter() {

			public boolean accept(File file) {
				return file.getName().endsWith(reportToolImpl.getReportDesignExtension())
				    || file.isDirectory();
			}

			public String getDescription() {
			    return reportToolImpl.getReportDesignDescription();
			}
		});
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	public JFileChooser createImportFileChooser(File defaultFile) 
	{
		// Choosing a file that does not exist makes approve do nothing, so the dialog stays open
		// rather than returning a missing file.
		JFileChooser importFileChooser = new JFileChooser() {
		    public void approveSelection() {
		        // 1. File exist
		        if (getSelectedFile().exists()) 
		        {
		           super.approveSelection();
		        }
		     }
		};
		
		// Without a default file, the chooser opens in the configured import directory. With one,
		// that file is preselected instead.
		if(null == defaultFile) 
		{		
			String importPath = buildImportPath();
			importFileChooser.setCurrentDirectory(new File(importPath));
		}
		else
		{
			importFileChooser.setSelectedFile(defaultFile);
		}
		
		setFilterOfFileChooser(importFileChooser);
		return importFileChooser;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	public JFileChooser createExportFileChooser(File defaultFile, String name) 
	{ 		
		JFileChooser exportFileChooser = new JFileChooser();
		// With no default, the proposed file is built by buildExportPath, so the save dialog opens
		// with a ready file name in the export directory.
		if(null == defaultFile)
		{
			String exportPath = buildExportPath(name);
			defaultFile = new File(exportPath);
		}
		
		exportFileChooser.setSelectedFile(defaultFile);
		setFilterOfFileChooser(exportFileChooser);
		return exportFileChooser;
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	public String getPrinter(Station station, String defaultPrinter) 
	{
		// Resolution order is: a non-empty defaultPrinter is returned unchanged; otherwise the
		// station's "defaultPrinter" attribute; otherwise the system default print service name;
		// otherwise null. Example: "" with a station lacking the attribute yields the system
		// default printer's name.
		String printer = defaultPrinter;
		if (null == defaultPrinter || defaultPrinter.equals("") )
		{
			printer = null;
			if(null != station)
			{
				try 
				{
					Object uda = station.getUDA("defaultPrinter");
					if(uda != null)
					{
						printer = (String) uda;
					}
				} 
				catch (AlleviaException e1) 
				{					
					// A station lookup failure is only printed, and resolution goes on to the
					// system default.
					e1.printStackTrace();
				}
			}
			
			// if no station DEFAULT printer is configured
			if(null == printer)
			{
				// lookupDefaultPrintService returns null when the system has no default printer,
				// and then no printer is returned.
				PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService();
				if(null != defaultService)
					printer = defaultService.getName();
			}
		}
		return printer;
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	/**
	 * Appends 2nd Report to the end of 1st Report
	 * @param target - a ReportInfo, a target for concatenation
	 * @param source - a ReportInfo, a source for concatenation
	 * @throws Exception
	 */
	public void appendReport(ReportInfo target, ReportInfo source)
		throws Exception 
	{
		reportToolImpl.appendReport(target, source);
	}

	///////////////////////////////////////////////////////////////////////////////////
	/**
	 * Updates content of reportInfo.
	 * @param reportInfo - a specific report
	 * @throws Exception
	 */
	public void updateReportInfo(ReportInfo reportInfo)
		throws Exception {
		reportToolImpl.updateReportInfo(reportInfo);
	}

	///////////////////////////////////////////////////////////////////////////////////
	/**
	 * Previews specific report
	 * @param reportInfo - a specific report
	 * @param window - parent window for preview window	
	 * @throws Exception
	 */
	public void previewReport(ReportInfo reportInfo, Window window)
			throws Exception {
		
		reportToolImpl.previewReport(reportInfo, window);
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	/**
	 * Prints reportInfo to the printer p in specified orientation.
	 * 
	 * @param reportInfo - a specific report
	 * @param printerName - name of the printer
	 * @param landscape - true represents landscape orientation
	 * @param quality - quality of printing
	 * @throws Exception
	 */
	public void printReport(ReportInfo reportInfo, String printerName, boolean landscape,
	    int quality, boolean useToolProperties) throws Exception {
		
		reportToolImpl.printReport(reportInfo, printerName, landscape, quality, useToolProperties);
	}
	///////////////////////////////////////////////////////////////////////////////////
	/**
	 * Generates reprint 
	 * @param reportInfo - a specific report
	 * @param parameterMap - reprint parameters
	 * @throws Exception
	 */
	public void generateReprint(ReportInfo reportInfo, HashMap parameterMap)
		throws Exception	{
		reportToolImpl.generateReprint(reportInfo, parameterMap);
	}
	/////////////////////////////////////////////////////////////////////////////
	public IReprintRenderer getReprintRenderer() 
	{
		return reportToolImpl.getReprintRenderer();
	}
	public void setReprintRenderer(IReprintRenderer reprintRenderer) 
	{
		// Replaces the renderer on the shared delegate, so the change reaches every holder of this
		// manager.
		reportToolImpl.setReprintRenderer(reprintRenderer);
	}	
	/////////////////////////////////////////////////////////////////////////////
	///EXPORT REPORT TO PDF
	/////////////////////////////////////////////////////////////////////////////
	public void exportReportToPDF
		(ReportInfo reportInfo, OutputStream outputStream, boolean encrypt128, boolean isRemovePrintRestriction, 
			String password, String ownerPassword, int listOfPermissions)
			throws Exception
	{
		reportToolImpl.exportReportToPDF(reportInfo, outputStream, encrypt128, isRemovePrintRestriction, password, ownerPassword, listOfPermissions);
	}
	/////////////////////////////////////////////////////////////////////////////
	public void exportReportToPDF
		(ReportInfo reportInfo, OutputStream outputStream)
			throws Exception
	{
		// Exports with no 128-bit encryption, no restriction removal, null user and owner
		// passwords and zero permissions, all passed to the full overload.
		exportReportToPDF(reportInfo, outputStream, false, false, null, null, 0);
	}
	/////////////////////////////////////////////////////////////////////////////	
}
