/*
 * Converts report layouts between XML text and JasperReports objects, fills and caches reports,
 * and sends filled reports to preview, printers and PDF. A layout is stored as XML in
 * ReportLayoutInfo. It is parsed into a JasperDesign, compiled once and cached as the layout's
 * internal representation, then filled with parameters and a data source into a JasperPrint.
 * ReportInfo keeps that JasperPrint both as an object and as XML. Design import, export and reset
 * keep the design's parameters and fields in line with a ReportVariablesDescription and report
 * mismatches. Output methods first call updateReportInfo so the XML and page count match the
 * in-memory printout, while the directories, media-size counter and compiler setting are static
 * and shared by every instance.
 */
package com.talvaria.operationalreporting;

import com.allevia.compatibility.manager.ServerImpl;

import it.businesslogic.ireport.util.PageSize;
import it.businesslogic.ireport.util.Unit;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PrinterName;
import javax.swing.filechooser.FileSystemView;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRPdfExporterParameter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;
import net.sf.jasperreports.engine.xml.JRPrintXmlLoader;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

class JasperReportToolManager {
    
    /**
     * Read once when the class loads; the design extension, description and designer path each
     * fall back to the given default when their system property is absent.
     */
    protected static final String reportDesignExtension = System.getProperty("reporting.jasper.designExtension", ".jrxml");
    protected static final String reportDesignDescription = System.getProperty
    		("reporting.jasper.designDescrition", "JasperDesigns XML *.jrxml");
    /**
     * Static and filled lazily by the getters below, so the first resolved directory is kept for
     * every instance and later changes to the property are ignored.
     */
    protected static String initialReportDesignImportDirectory = null;
    protected static String defaultReportDesignExportDirectory = null;
    protected static final String reportDesignerPath = System.getProperty
    		("reporting.jasper.designerPath", 
    		"C:\\Program Files\\JasperSoft\\iReport-1.3.3\\bin\\startup.bat");
    /**
     * Created on demand by getReprintRenderer unless a renderer was set first.
     */
    protected IReprintRenderer reprintRenderer;

    static {
        // The JDT compiler that comes with JasperReports 3.1 cannot read the class files of current JDKs;
        // report expressions are compiled with the JDK's own compiler unless a compiler is configured.
        if (net.sf.jasperreports.engine.util.JRProperties.getProperty(net.sf.jasperreports.engine.util.JRProperties.COMPILER_CLASS) == null)
            net.sf.jasperreports.engine.util.JRProperties.setProperty(net.sf.jasperreports.engine.util.JRProperties.COMPILER_CLASS, "net.sf.jasperreports.engine.design.JRJdk13Compiler");
    }
    
    
    /* server implementation class */
    private ServerImpl serverImpl = null;

    /**
     * Compared against the format that PageSize deduces; the int-based getPageFormat swaps it for
     * a localized label.
     */
    protected static final String CUSTOM_FORMAT = "Custom";
    /**
     * Static counter that gives each CustomMediaSizeName its own value; it starts at 300, grows by
     * one per registered custom size and is shared by all instances.
     */
    private static int mediaSizeCounter = 300;

    /**
     * Constructs a new <code>JasperReportToolManager</code> instance.
     *
     */
    protected JasperReportToolManager() {
    }
    
    private ServerImpl getServerImpl() {
    	return serverImpl;
    }
    
    /**
     * The value set here is passed to every message lookup, the data reader, the viewer and the
     * default reprint renderer; a renderer created before a later call keeps the earlier value.
     */
    protected void setServerImpl(ServerImpl serverImpl) {
    	this.serverImpl = serverImpl;
    }
    
    /**
     * Returns the property value when it is set and non-empty; a missing or empty property falls
     * back to the platform's default directory from FileSystemView.
     */
    private String getDirectoryFromProperty(String property) { 
        String directory = System.getProperty(property);
        if (null == directory || directory.equals("")){
            FileSystemView fsv = FileSystemView.getFileSystemView();
            File def = fsv.getDefaultDirectory();
            directory = def.getAbsolutePath();
        }
        return directory;
    }
    
    // note the export directory is for storing the repiort design
    public String getDefaultReportDesignExportDirectory() {
        // Resolved only on the first call; the export and import directories come from separate
        // properties and are cached independently.
        if (null == defaultReportDesignExportDirectory) {
            defaultReportDesignExportDirectory = getDirectoryFromProperty
                ("reporting.jasper.designExportDirectory");
        }
        return defaultReportDesignExportDirectory;
    }
    
    
    // note the import directory is for locating and reading the report design
    public String getInitialReportDesignImportDirectory() {
        if (null == initialReportDesignImportDirectory) {
            initialReportDesignImportDirectory = getDirectoryFromProperty
            	("reporting.jasper.designImportDirectory");
        }
        return initialReportDesignImportDirectory;
    }
    
    public String getReportDesignDescription() {
        return reportDesignDescription;
    }

    public String getReportDesignerPath() {
        return reportDesignerPath;
    }

    public String getReportDesignExtension() {
        return reportDesignExtension;
    }

	//Expected load factor is .75
    public static final int calcCapacity(int request) {
        return (request * 4 + 3) / 3;
    }

    /**
     * Copies m1 and then m2 into a new map, so on a duplicate key the value from m2 wins. Neither
     * input is changed, and both must be non-null because their sizes are read first.
     */
    public static HashMap mergeMap(Map m1, Map m2) {
        HashMap hNew = new HashMap(calcCapacity(m1.size() + m2.size()));
        hNew.putAll(m1);
        hNew.putAll(m2);
        return hNew;
    }

    /**
     * A null or empty string yields the default empty design. Otherwise the XML is parsed from its
     * UTF-8 bytes and the design is renamed to rptName, overriding whatever name the XML holds.
     */
    protected JasperDesign convertStringToDesign(String s, String rptName) throws Exception{
        JasperDesign jDesign;
        if(null == s || s.equals("")){
            jDesign = emptyJasperDesign(rptName);
        } else {
            ByteArrayInputStream in = new ByteArrayInputStream(s.getBytes("UTF-8"));
            jDesign = JRXmlLoader.load(in);
            jDesign.setName(rptName);
        }
        return jDesign;
    }
    
    /**
     * Inverse of convertStringToDesign; hasLayoutChanged compares this text with the stored XML.
     */
    protected String convertDesignToString(JasperDesign jDesign) throws JRException {
        return JasperCompileManager.writeReportToXml(jDesign);
    }
    
    /**
     * Used when recording a layout's format for display: a size that matches no named page format
     * comes back as the localized USER_DEFINED label instead of the Custom marker.
     */
    protected String getPageFormat(int pageWidth, int pageHeight) {
        String pageFormat = PageSize.deductPageFormat(pageWidth, pageHeight);
        if (pageFormat == CUSTOM_FORMAT) {
            pageFormat = I18NUtility.getUILabel(serverImpl, "USER_DEFINED");
        }
        return pageFormat;
    }
    
    /**
     * Returns the raw deduced format with no localization, which getMediaSizeName relies on so
     * that its comparison with CUSTOM_FORMAT does not depend on the UI language.
     */
    protected String getPageFormat(JasperPrint jPrint) {
        return PageSize.deductPageFormat(jPrint.getPageWidth(), jPrint.getPageHeight());
    }
    
    private float convertPixelsToMillimeters(int pixels){
        return new Float(Unit.convertPixelsToMillimeters(pixels)).floatValue();
    }
    
    /**
     * Maps a filled report's page size to a print media name. The smaller side is taken as width
     * so landscape pages match portrait media: an 842x595 page is looked up as 595x842. Sizes are
     * converted to millimetres and the closest registered media is found. For a custom page
     * format, a new MediaSize is registered under a CustomMediaSizeName and the lookup is repeated
     * so that it returns that entry. This is skipped when the first lookup already returned a
     * custom entry with exactly these dimensions.
     */
    protected MediaSizeName getMediaSizeName(JasperPrint jPrint) {
        // use portrait orientation for the media lookup
        int pageWidth = jPrint.getPageWidth();
        int pageHeight = jPrint.getPageHeight();
        if (pageWidth > pageHeight) {
            int swap = pageWidth;
            pageWidth = pageHeight;
            pageHeight = swap;
        }
        
        float widthMM = convertPixelsToMillimeters(pageWidth);
        float heightMM = convertPixelsToMillimeters(pageHeight);
        MediaSizeName mediaSizeName = MediaSize.findMedia(widthMM, heightMM, MediaSize.MM); 

        if (getPageFormat(jPrint) == CUSTOM_FORMAT) {
            boolean searched = false;
            // Lines below register a user-defined MediaSize under a new CustomMediaSizeName; if
            // the first lookup already returned one of the same size, that size is known and is
            // not registered twice.
            if (mediaSizeName instanceof CustomMediaSizeName
                    && ((CustomMediaSizeName) mediaSizeName).width == widthMM
                    && ((CustomMediaSizeName) mediaSizeName).height == heightMM) {
                // The user-defined media sizes have already been searched. 
                searched = true;
            }
            if (!searched) {
                // Add the user-defined media size 
                CustomMediaSizeName myMedia = new CustomMediaSizeName(widthMM, heightMM);
                // The MediaSize constructor adds the new size to the JDK's media table, so the
                // object needs no variable; each registration uses up one counter value.
                new MediaSize(widthMM, heightMM, MediaSize.MM, myMedia);
                // Look for the user defined media size
                mediaSizeName = MediaSize.findMedia(widthMM, heightMM, MediaSize.MM);
            }
        }
        return mediaSizeName;
    }

    /**
     * Updates curLayoutInfo instead of returning a result. When the serialized design differs, it
     * stores the new XML, the page width, height and localized format, and sets the changed flag.
     * When the text is identical nothing is touched, and the flag is never cleared here.
     */
    protected void hasLayoutChanged(ReportLayoutInfo curLayoutInfo, JasperDesign jDesign) throws JRException {
        // note we are marking the layout changed if the new report is differrent from the original one..
        String curAsXml = curLayoutInfo.getReportAsXml();
        String newAsXml = convertDesignToString(jDesign);
        // The comparison is exact, and a null stored XML counts as empty, so any non-empty new
        // design marks the layout as changed. The page format is only recomputed when a change is
        // detected.
        if (!newAsXml.equals(curAsXml==null?"":curAsXml)) {
            curLayoutInfo.setReportAsXml(newAsXml);
            int pageWidth = jDesign.getPageWidth();
            int pageHeight = jDesign.getPageHeight();
            curLayoutInfo.setPageFormat(pageWidth, pageHeight, getPageFormat(pageWidth, pageHeight));
            curLayoutInfo.setChanged(true);
        }
    }

    
    /**
     * Serializes the filled print to XML through an in-memory stream; convertStringToPrintout
     * reads this text back.
     */
    protected String convertPrintoutToString(JasperPrint jPrint) throws JRException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JasperExportManager.exportReportToXmlStream(jPrint, out);
        // The bytes are decoded as UTF-8, matching the encoding used when parsing the XML back.
        try {
            return out.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new JRException(e);
        }
    }

    /**
     * Parses printout XML as produced by convertPrintoutToString; a null string throws
     * NullPointerException from getBytes.
     */
    protected JasperPrint convertStringToPrintout(String str) throws JRException {
        ByteArrayInputStream in;
        try {
            in = new ByteArrayInputStream(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new JRException(e);
        }
        return JRPrintXmlLoader.load(in);
    }

    /**
     * Builds the default blank layout. The column width of 535 is the page width 595 minus left
     * and right margins of 30 each. In no-pages mode, an empty data source produces a printout
     * without pages.
     */
    protected JasperDesign emptyJasperDesign(String rptName) {
        JasperDesign jDesign = new JasperDesign();
        jDesign.setName(rptName);
        jDesign.setColumnCount(1);
        jDesign.setPrintOrder(JRReport.PRINT_ORDER_VERTICAL);
        jDesign.setOrientation(JRReport.ORIENTATION_PORTRAIT);
        jDesign.setPageWidth(595);
        jDesign.setPageHeight(842);
        jDesign.setColumnWidth(535);
        jDesign.setColumnSpacing(0);
        jDesign.setLeftMargin(30);
        jDesign.setRightMargin(30);
        jDesign.setTopMargin(20);
        jDesign.setBottomMargin(20);
        jDesign.setWhenNoDataType(JRReport.WHEN_NO_DATA_TYPE_NO_PAGES);
        jDesign.setTitleNewPage(false);
        jDesign.setSummaryNewPage(false);
    
        // The background band has height 0 so it takes no vertical space; every other band gets a
        // fixed height.
        JRDesignBand jdBand = new JRDesignBand();
        jdBand.setSplitAllowed(true);
        jdBand.setHeight(0);     
        jDesign.setBackground(jdBand);
        
        jdBand = new JRDesignBand();
        jdBand.setHeight(50);     
        jDesign.setTitle(jdBand);

        jdBand = new JRDesignBand();
        jdBand.setHeight(50);     
        jDesign.setPageHeader(jdBand);

        jdBand = new JRDesignBand();
        jdBand.setHeight(30);     
        jDesign.setColumnHeader(jdBand);

        jdBand = new JRDesignBand();
        jdBand.setHeight(100);     
        jDesign.setDetail(jdBand);
        
        jdBand = new JRDesignBand();
        jdBand.setHeight(30);     
        jDesign.setColumnFooter(jdBand);
        
        jdBand = new JRDesignBand();
        jdBand.setHeight(50);     
        jDesign.setPageFooter(jdBand);

        jdBand = new JRDesignBand();
        jdBand.setHeight(50);     
        jDesign.setLastPageFooter(jdBand);

        jdBand = new JRDesignBand();
        jdBand.setHeight(50);     
        jDesign.setSummary(jdBand);

        jDesign.setProperty("ireport.scriptlethandling", "0");
        jDesign.setProperty("ireport.encoding", "UTF-8");
        // These imports let expressions in the design use classes from the listed packages without
        // full names.
        jDesign.addImport("java.util.*");
        jDesign.addImport("net.sf.jasperreports.engine.*");
        jDesign.addImport("net.sf.jasperreports.engine.data.*");
    
        return jDesign;
    }
    
    /**
     * Adds a parameter named varName, or updates the existing one in place, taking its class and
     * description from rvD. A field of the same name is removed afterwards, so the name ends up as
     * a parameter and not as a field; fillField does the opposite.
     */
    protected void fillParameter(JasperDesign jDesign, String varName,  ReportVariableDescriptor rvD) throws JRException {
        JRDesignParameter p;
        Map map = jDesign.getParametersMap();
        boolean isUpdate =  map.containsKey(varName);
        if (isUpdate) {
            p = (JRDesignParameter) map.get(varName);
        } else {
            p = new JRDesignParameter();
            p.setName(varName);
        }
        p.setValueClassName(rvD.getDataType());
        p.setDescription(rvD.getDescription());
        p.setForPrompting(false);
        
        // An existing parameter is already in the design and was changed in place, so only a new
        // one is added.
        if (!isUpdate){
            jDesign.addParameter(p);
        }
        
        map = jDesign.getFieldsMap();
        if (map.containsKey(varName)) {
            jDesign.removeField((JRDesignField)map.get(varName));
        }

    }

    /**
     * Mirror of fillParameter for dynamic variables: adds or updates a field of that name, then
     * removes any parameter with the same name.
     */
    protected void fillField(JasperDesign jDesign, String varName, ReportVariableDescriptor rvD) throws JRException {
        JRDesignField f;
        Map map = jDesign.getFieldsMap();
        boolean isUpdate =  map.containsKey(varName);
        if (isUpdate) {
            f = (JRDesignField) map.get(varName);
        } else {
            f = new JRDesignField();
            f.setName(varName);
        }
        f.setValueClassName(rvD.getDataType());
        f.setDescription(rvD.getDescription());
        
        if (!isUpdate){
            jDesign.addField(f);
        }
        
        map = jDesign.getParametersMap();
        if (map.containsKey(varName)) {
            jDesign.removeParameter((JRDesignParameter)map.get(varName));
        }

    }

    /**
     * Global variables become parameters first, and dynamic variables become fields second.
     * Because fillField removes a same-named parameter, a name listed as both global and dynamic
     * ends up only as a field. Parameters and fields already in the design but not named in rvD
     * are left in place.
     */
    protected void fillInJasperVariables(JasperDesign jDesign, ReportVariablesDescription rvD) throws JRException {
        HashMap map = (HashMap) jDesign.getParametersMap();
        Iterator variables = rvD.getGlobalVariableNames().iterator();
        while(variables.hasNext()){
            String varName = (String) variables.next();
            fillParameter(jDesign, varName, rvD.getGlobalVariable(varName));
        }
        map = (HashMap) jDesign.getFieldsMap();
        variables = rvD.getDynamicVariableNames().iterator();
        while (variables.hasNext()){
            String varName = (String) variables.next();
            fillField(jDesign, varName, rvD.getDynamicVariable(varName));
        }
      
    }


    /**
     * Rebuilds the layout's dangling list from scratch. Every parameter that is not system-defined
     * and has no global variable in rvD, and every field with no dynamic variable, is recorded
     * with its name, description and class. Callers run it after fillInJasperVariables, so the
     * list holds only what the design has beyond rvD.
     */
    protected void findDanglingJasperVariables(JasperDesign jDesign, ReportVariablesDescription rvD, ReportLayoutInfo rlI) {
        JRDesignParameter jP;
        JRDesignField jF;
        rlI.resetDanglingVariables();
        
        Object[] collection = jDesign.getParametersMap().values().toArray();
        for (int i=0; i<collection.length;i++) {
            jP = (JRDesignParameter) collection[i];
            // System-defined parameters are built into JasperReports and are never counted as
            // dangling.
            if (!jP.isSystemDefined()) {
                if (null == rvD.getGlobalVariable(jP.getName()))
                    rlI.addDanglingVariable(jP.getName(), jP.getDescription(), jP.getValueClassName());
            }
        }

        collection = jDesign.getFieldsMap().values().toArray();
        for (int i=0; i<collection.length;i++) {
            jF = (JRDesignField) collection[i];
            if (null == rvD.getDynamicVariable(jF.getName()))
                rlI.addDanglingVariable(jF.getName(), jF.getDescription(), jF.getValueClassName());
        }
    }

    /**
     * Checks a design against rvD without changing either. Each non-system parameter needs a
     * global variable (code 8101 when missing) whose data type equals its class name exactly (8102
     * otherwise). Each field likewise needs a dynamic variable (8103) of the same type (8104). All
     * mismatches are gathered into one message, one localized line each, and a single
     * RuntimeException is thrown at the end. For example, a java.lang.Integer parameter described
     * as java.lang.String in rvD gives one 8102 line.
     */
    protected void validateJasperVariables(JasperDesign jDesign, ReportVariablesDescription rvD) throws Exception {
        JRParameter jP;
        JRField[] jF;
        String errMsg = "";
        String[] errParams;
        
        
        JRParameter[] collection = jDesign.getParameters();
        for (int i=0; i<collection.length;i++) {
            jP = collection[i];
            if (!jP.isSystemDefined()) {
                ReportVariableDescriptor rvD2 = rvD.getGlobalVariable(jP.getName());
                String errCode = null;
                if (null == rvD2)
                    errCode = "8101";
                else if (!rvD2.getDataType().equals(jP.getValueClassName())) {
                	errCode = "8102";
                }    
                if (null != errCode) {
                	errParams = new String[] {jP.getName(), rvD.getName()};
                	errMsg += "\n" + I18NUtility.getErrMsg(serverImpl, errCode, errParams);
                } 
            }
        }
        

        jF = jDesign.getFields();
        for (int i=0;i<jF.length;i++){
            JRField jField = jF[i];
            ReportVariableDescriptor rvD2 = rvD.getDynamicVariable(jField.getName());
        	String errCode = null;
            if (null == rvD2)
                errCode = "8103";
            else if (!rvD2.getDataType().equals(jField.getValueClassName())) {
            	errCode = "8104";
            }    
            if (null != errCode) {
            	errParams = new String[] {jField.getName(), rvD.getName()};
            	errMsg += "\n" + I18NUtility.getErrMsg(serverImpl, errCode, errParams);
            } 
        }
        
        // An empty message means every check passed, so the method returns normally.
        if (!errMsg.equals(""))
        	throw new RuntimeException(errMsg);
    }
    
    
    /**
     * Compiles the layout only when no compiled report is cached or the layout is flagged changed,
     * storing the result back in the layout so later calls reuse it. The report is then filled
     * with the parameter map and data source and kept in a new ReportInfo both as a JasperPrint
     * and as XML, together with its page count. JasperReports errors are wrapped in a plain
     * Exception.
     */
    protected ReportInfo generateReport(ReportLayoutInfo rLayoutI, HashMap globalVariableValues, JRDataSource dS) throws Exception {
        String rptName = rLayoutI.getReportDescription();
        
        try {
            //Retrieve print layout
            JasperReport report = (JasperReport) rLayoutI.getInternalRepresentation();
            
            if (null == report || rLayoutI.hasChanged()) { //No existing design...needs conversion to internal representation
                // convertStringToDesign turns null or empty stored XML into the default empty
                // design, so a layout without saved XML still compiles.
                report = JasperCompileManager.compileReport(convertStringToDesign(rLayoutI.getReportAsXml(), rptName));
                rLayoutI.setInternalRepresentation(report);
            }
            
            //Fill reports
            JasperPrint newJPrint = JasperFillManager.fillReport(report, globalVariableValues,  dS);
            
            //Convert to string
            String newJPrintAsXml = convertPrintoutToString(newJPrint);
            //Create return report info
            ReportInfo rInfo = new ReportInfo(rptName, newJPrintAsXml);
            // Keeping the JasperPrint lets preview, print and append use it without parsing the
            // XML again.
            rInfo.setInternalRepresentation(newJPrint);
            rInfo.setNoOfPages(newJPrint.getPages().size());
            
            //Return it
            return rInfo;
        } catch (JRException JRe) {
            throw new Exception(JRe);
        }  
    }
    
    
    /**
     * Brings a ReportInfo's two forms into step. When no JasperPrint is held, one is parsed from
     * the XML and cached. The page count and XML are then rewritten from the JasperPrint, so
     * changes made directly to it, such as appended or re-rendered pages, reach the XML.
     */
    protected void updateReportInfo(ReportInfo rInfo) throws Exception {
        try {
                JasperPrint jPrint = (JasperPrint)rInfo.getInternalRepresentation();
                if (null==jPrint) {	
                    jPrint = convertStringToPrintout(rInfo.getReportAsXml());
                    rInfo.setInternalRepresentation(jPrint);
                }	
                //Update nb of pages
                rInfo.setNoOfPages(jPrint.getPages().size());
                rInfo.setReportAsXml(convertPrintoutToString(jPrint));
        } catch (JRException jrE) {
            throw new Exception(jrE);
        }
    }
    
    
   
    
    /**
     * The design comes from the stored XML, or is the empty design when that XML is empty. When
     * rVD is given, its variables are merged into the design and dangling variables are recorded
     * on the layout. The file is written before hasLayoutChanged, so if writing fails the layout
     * keeps its old XML and changed flag.
     */
    public void exportReportDesign(String filename, ReportLayoutInfo rLayoutI, ReportVariablesDescription rVD) throws Exception {
        String rptName = rLayoutI.getReportDescription();
        JasperDesign jDesign;
        String reportAsXml = rLayoutI.getReportAsXml();
        if (reportAsXml.equals("")) {	
            jDesign = emptyJasperDesign(rptName);
        } else {
            jDesign = convertStringToDesign(reportAsXml, rptName);
        }
    
        try {
            if (null != rVD) {
                fillInJasperVariables(jDesign, rVD);
                findDanglingJasperVariables(jDesign, rVD, rLayoutI);
            }
            
            JasperCompileManager.writeReportToXmlFile(jDesign, filename);
            hasLayoutChanged(rLayoutI, jDesign);
        } catch (JRException jrE) {
            throw new Exception(jrE);
        }
    }
    
    
    /**
     * Loads a design from a file and, when rVD is given, validates it before anything is stored; a
     * failed validation throws and leaves the layout's XML as it was. A null design and a parser
     * error both produce the localized 8105 message naming the file, with the parser's message
     * appended for a JRException.
     */
    public void importReportDesign(String fileName, ReportLayoutInfo rLayoutI, ReportVariablesDescription rVD) throws Exception {
        JasperDesign jDesign;
        
        try {
            jDesign = JRXmlLoader.load(fileName);
            if(null == jDesign) {
            	String[] errParams = new String[] {fileName};
            	String errMsg = I18NUtility.getErrMsg(getServerImpl(), "8105", errParams);
                throw new RuntimeException(errMsg);
            }
            if (null != rVD) {
                validateJasperVariables(jDesign, rVD);
            }
    
            hasLayoutChanged(rLayoutI, jDesign);
        } catch (JRException jre) {
        	String[] errParams = new String[] {fileName};
        	String errMsg = I18NUtility.getErrMsg(getServerImpl(), "8105", errParams);
            throw new RuntimeException(errMsg + "\n" + jre.getMessage());
        }
    }
    
    
    /**
     * Replaces the layout with the default empty design plus the variables in rVD, recomputing
     * dangling variables against that fresh design. The layout is marked changed whenever its
     * stored XML differs.
     */
    public void resetReportDesign(ReportLayoutInfo rLayoutI, ReportVariablesDescription rVD) throws Exception {
        JasperDesign jDesign;
        try {
            jDesign = emptyJasperDesign(rLayoutI.getReportDescription());
            if (null != rVD) {
                fillInJasperVariables(jDesign, rVD);
                findDanglingJasperVariables(jDesign, rVD, rLayoutI);
            }
            hasLayoutChanged(rLayoutI, jDesign);
        } catch (JRException jre) {
            throw new Exception(jre);
        }
    }
    
    /**
     * Builds the fill parameters and data source, then delegates to the protected generateReport.
     * Parameters are merged in order: rVD's global variable list, then REPORT_RESOURCE_BUNDLE,
     * then the data set's values, then the locale. Since mergeMap lets later entries win, a
     * data-set value overrides an rVD value with the same key. When either input is present, rows
     * come from a JasperReportDataReader built from both, one of which may be null; with neither,
     * JREmptyDataSource gives a static report.
     */
    public ReportInfo generateReport(ReportLayoutInfo rLayoutI, ReportDataSet globalVariableValues, ReportVariablesDescription rVD, Locale locale) throws Exception {
        HashMap globalVariableList = new HashMap();
        JRDataSource jrDS;
        //Report Resource Bundle and Global Variable Values
        if(null != rVD || null != globalVariableValues) {
            //Report Global Variable
            if(null != rVD) {
                globalVariableList = mergeMap(globalVariableList, rVD.getGlobalVariableList());
                // note we put the report resource bundle to the generated report
                globalVariableList.put("REPORT_RESOURCE_BUNDLE", rVD.getResourceBundle());
            }
            //Report Global VariableValues
            if (null != globalVariableValues) {
                globalVariableList = mergeMap(globalVariableList, globalVariableValues.getGlobalVariableValues());
            }
            jrDS = new JasperReportDataReader(globalVariableValues, rVD, getServerImpl());
        } else {
            //No Report Variables and Values - print only static report
            jrDS = new JREmptyDataSource();
        }    
        
        // note the Locale is only passed to the report when set
        if (null != locale) {
            // Stored under JasperReports' built-in locale parameter; without a locale the key is
            // simply absent.
            globalVariableList.put(JRParameter.REPORT_LOCALE, locale);
        }
        return generateReport(rLayoutI, globalVariableList, jrDS);
    }
    
    
    /**
     * Appends every page of rptInfoToAppend to rptInfo. Both reports are synchronised first, so
     * each has a JasperPrint even if only XML was held, and the second report is not modified. The
     * final updateReportInfo rewrites the first report's page count and XML; for example, 3 pages
     * plus 2 gives 5.
     */
    public void appendReport(ReportInfo rptInfo, ReportInfo rptInfoToAppend) throws Exception {
        JasperPrint jPrint1, jPrint2;
        
        updateReportInfo(rptInfo);
        updateReportInfo(rptInfoToAppend);
        
        jPrint1 = (JasperPrint) rptInfo.getInternalRepresentation();
        jPrint2 = (JasperPrint) rptInfoToAppend.getInternalRepresentation();
        
        List pages = jPrint2.getPages();
        for (int i=0; i<pages.size(); i++) {
            jPrint1.addPage((JRPrintPage) pages.get(i));
        }
        
        rptInfo.setInternalRepresentation(jPrint1);
        updateReportInfo(rptInfo);
        
    }
    
    /**
     * Synchronises the report, then shows its JasperPrint in ReportToolViewer for the given
     * window.
     */
    public void previewReport(ReportInfo rInfo, Window window) throws Exception {
        updateReportInfo(rInfo);
        JasperPrint jPrint = (JasperPrint) rInfo.getInternalRepresentation();
        ReportToolViewer.viewReport(getServerImpl(), window, jPrint, false, null);
    }
    
    
    /**
     * With withPageDialog set, printing goes straight to JasperPrintManager, which shows the print
     * dialog only when withPrinterDialog is true; printerName and copies are not used. Otherwise
     * the job targets the named printer with the page's media size and the given copy count.
     */
    public void printReport(ReportInfo rInfo, String printerName, boolean withPrinterDialog, int copies,
                                    boolean withPageDialog) throws Exception {
        try {
            updateReportInfo(rInfo);
            JasperPrint jPrint = (JasperPrint) rInfo.getInternalRepresentation();
                                        
            if (withPageDialog) {
                JasperPrintManager.printReport(jPrint, withPrinterDialog);
            } else {
                PrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();
                printRequestAttributeSet.add(getMediaSizeName(jPrint));
                printRequestAttributeSet.add(new Copies(copies));
                            
                PrintServiceAttributeSet printServiceAttributeSet = new HashPrintServiceAttributeSet();
                printServiceAttributeSet.add(new PrinterName(printerName, null));
            
                //Check for printerName
                PrintService[] ps = PrintServiceLookup.lookupPrintServices(null, printServiceAttributeSet);
            
                // No matching service gives the localized 8106 error naming the printer before any
                // export starts.
                if (ps.length == 0) {
                	String[] errParams = new String[] {printerName};
                	String errMsg = I18NUtility.getErrMsg(getServerImpl(), "8106", errParams);
                    throw new RuntimeException(errMsg);
                } 
            
                JRPrintServiceExporter exporter = new JRPrintServiceExporter();
                exporter.setParameter(JRExporterParameter.JASPER_PRINT, jPrint);
                exporter.setParameter(JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, printRequestAttributeSet);
                exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET, printServiceAttributeSet);
                
                //Printer Attributes
                exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PAGE_DIALOG, Boolean.FALSE);
                // The page dialog is always suppressed on this path; only the print dialog follows
                // withPrinterDialog.
                exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, new Boolean(withPrinterDialog));
                
                //Print Report
                exporter.exportReport();
            }
        } catch (JRException jrE) {
            throw new Exception(jrE);
        }    
    }

    /**
     * Exports the synchronised report to PDF on the caller's stream. Encryption, key length, both
     * passwords and permissions are set only when both passwords are non-null. If either password
     * is null, isEncrypted, is128Bit and permissions have no effect.
     */
    public void exportReportToPDF(ReportInfo rInfo, OutputStream os, boolean isEncrypted, boolean is128Bit, String userPassword, String ownerPassword, int permissions) throws Exception {
        try {
            updateReportInfo(rInfo);
            JasperPrint jPrint = (JasperPrint) rInfo.getInternalRepresentation();
            
            //PDF Exporter
            JRPdfExporter pdfExporter = new JRPdfExporter();
            pdfExporter.setParameter(JRExporterParameter.JASPER_PRINT, jPrint);
            pdfExporter.setParameter(JRExporterParameter.OUTPUT_STREAM, os);
            
            //User or Owner Password Access?
            if (null != userPassword && null != ownerPassword) {
                pdfExporter.setParameter(JRPdfExporterParameter.IS_ENCRYPTED, new Boolean(isEncrypted));
                pdfExporter.setParameter(JRPdfExporterParameter.IS_128_BIT_KEY, new Boolean(is128Bit));
                pdfExporter.setParameter(JRPdfExporterParameter.USER_PASSWORD, userPassword);
                pdfExporter.setParameter(JRPdfExporterParameter.OWNER_PASSWORD, ownerPassword);
                pdfExporter.setParameter(JRPdfExporterParameter.PERMISSIONS, new Integer(permissions));
            }
            pdfExporter.exportReport();
        } catch (JRException jre) {
            throw new Exception(jre);
        }
    }


    /**
     * Re-renders every page of the report's existing JasperPrint after handing the parameters to
     * the reprint renderer, then synchronises the XML and page count. The report must already hold
     * a JasperPrint, because the internal representation is read here without the XML parsing that
     * updateReportInfo does.
     */
    public void generateReprint(ReportInfo rI, HashMap parameters) throws Exception {
        IReprintRenderer renderer = getReprintRenderer();
        renderer.setParameters(parameters);
        JasperPrint jasperPrint = (JasperPrint) rI.getInternalRepresentation();
        
        for (Iterator pages = jasperPrint.getPages().iterator(); pages.hasNext();) {
            JRPrintPage page = (JRPrintPage) pages.next();
            renderer.render(jasperPrint, page);
        }
        
        rI.setInternalRepresentation(jasperPrint);
        updateReportInfo(rI);
    }

    /**
     * Creates the default renderer on first use, with the server implementation current at that
     * moment, and returns that same instance afterwards; setting null makes the next call build a
     * new default.
     */
    public IReprintRenderer getReprintRenderer() {
        if (reprintRenderer == null) {
            reprintRenderer = new ReprintDefaultRenderer(getServerImpl()); 
        }
        return reprintRenderer;
    }
    
    public void setReprintRenderer(IReprintRenderer renderer) {
        this.reprintRenderer = renderer;
    }

    
    /**
     * Media name for page sizes that match no standard one. Each instance takes the next value of
     * the shared counter and keeps its width and height in millimetres. getMediaSizeName compares
     * these exactly to avoid registering the same size twice.
     */
    class CustomMediaSizeName extends MediaSizeName {
        private float width;
        private float height;
        private CustomMediaSizeName(float width, float height) {
            super(mediaSizeCounter++);
            this.width = width;
            this.height = height;
        }
        
        @Override
        public String toString() {
            // Float concatenation keeps the decimals, so a 200 by 300 mm page appears as
            // 200.0x300.0 in the label.
            return "User defined '" + width + "x" + height + "' (Production Centre)";
        }
    }
}
