/*
 * Supplies the JavaBeans metadata for ReportDesign: one bean descriptor that names
 * ReportDesignCustomizer as its customizer, and fourteen property descriptors whose descriptions
 * and display names come from the string constants below. Both public methods pass key and value
 * option arrays to the createBeanDescriptor and createPropertyDescriptor helpers, and getType ties
 * both descriptors to ReportDesign. The constants are only text; the class reads no data and
 * enforces no limits itself.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ReportDesignBeanInfo extends CategoricalBeanInfo {

    /*
     * Bean Descriptions
     */
    private static final String REPORT_DESIGN_SHORT_DESC = "ReportDesign.";
    /**
     * The 64-character limits in these texts are description only; nothing in this class checks
     * lengths.
     */
    private static final String REPORT_DESIGN_NAME_DESC = "Name of the report design. Maximum 64 characters.";
    /**
     * Revision text goes with reportDesignRevision, which, like reportDesignName, is created with
     * isEditable set to insertMode.
     */
    private static final String REPORT_DESIGN_REVISION_DESC = "Revision of the report design. Maximum 64 characters.";
    private static final String REPORT_DESIGN_LOCALE_DESC = "Locale of the report design";
    private static final String REPORT_DESIGN_SHOW_PREVIEW_DESC = "Show report preview?";
    private static final String REPORT_DESIGN_LOG_PREVIEW_DESC = "Log preview to report repository?";
    private static final String REPORT_DESIGN_LOG_PRINTOUT_DESC = "Log printout to report repository?";
    private static final String REPORT_DESIGN_LOG_EXPORT_DESC = "Log export of report to report repository?";
    /**
     * This text describes the reprintPossible property, whose display name is the capture report
     * label rather than a reprint label.
     */
    private static final String REPORT_DESIGN_REPRINT_DESC = "Capture report for reprint support?";
    private static final String REPORT_DESIGN_MARK_REPRINT_DESC = "Add a marker to report reprints?";
    /**
     * The four page texts belong to the page width, height, format and orientation descriptors,
     * each created with isEditable set to isFalse.
     */
    private static final String REPORT_DESIGN_PAGE_WIDTH_DESC = "Page width";
    private static final String REPORT_DESIGN_PAGE_HEIGHT_DESC = "Page height";
    private static final String REPORT_DESIGN_PAGE_FORMAT_DESC = "Page format";
    private static final String REPORT_DESIGN_PAGE_ORIENTATION_DESC = "Page orientation";

    /**
     * Display Names
     */
    private static final String REPORT_DESIGN_NAME_LABEL = "name";
    /**
     * Each label becomes a displayName entry; the hidden name property gets none.
     */
    private static final String REPORT_DESIGN_REVISION_LABEL = "revision";
    private static final String REPORT_DESIGN_LOCALE_LABEL = "locale";
    private static final String REPORT_DESIGN_SHOW_PREVIEW_LABEL = "show preview";
    private static final String REPORT_DESIGN_LOG_PREVIEW_LABEL = "log preview";
    private static final String REPORT_DESIGN_LOG_PRINTOUT_LABEL = "log printout";
    private static final String REPORT_DESIGN_LOG_EXPORT_LABEL = "log export";
    /**
     * REPORT_DESIGN_REPRINTALBLE_LABEL labels the reprintPossible property.
     */
    private static final String REPORT_DESIGN_REPRINTALBLE_LABEL = "capture report";
    private static final String REPORT_DESIGN_MARK_REPRINT_LABEL = "add reprint marker";
    private static final String REPORT_DESIGN_PAGE_WIDTH_LABEL = "page width";
    private static final String REPORT_DESIGN_PAGE_HEIGHT_LABEL = "page height";
    private static final String REPORT_DESIGN_PAGE_FORMAT_LABEL = "page format";
    /**
     * REPORT_DESIGN_PAGE_RIENTATION_LABEL labels pageOrientation.
     */
    private static final String REPORT_DESIGN_PAGE_RIENTATION_LABEL = "page orientation";

    /**
     * overwritten abstract method
     */
    protected Class getType() {
        // The returned class is the one getBeanDescriptor hands to createBeanDescriptor.
        return ReportDesign.class;
    }

    /**
     * get BeanDescriptor
     * 
     * @return BeanDescriptor object
     */
    public BeanDescriptor getBeanDescriptor() {
        /*
         * Bean fields
         */
        Object options[] = new Object[] { "customizerClass", ReportDesignCustomizer.class,
                "shortDescription", REPORT_DESIGN_SHORT_DESC, "preferred", Boolean.TRUE,
                "isContainer", Boolean.FALSE };

        // The customizerClass entry links the bean to ReportDesignCustomizer, which edits the
        // design's data definition reference and UDAs; preferred is true and isContainer false, as
        // for the variable bean.
        return createBeanDescriptor(getType(), options);
    }

    /**
     * getPropertyDescriptors
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // The name property is marked hidden, while reportDesignName carries the display label
        // "name", so the visible name label belongs to reportDesignName. The isEditable entry
        // takes two values here: insertMode for the design name and revision, isFalse for the four
        // page fields. The remaining seven descriptors give only a short description and a display
        // name. Each option array alternates a key and its value.
        PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[] {
                /*
                 * name
                 */
                createPropertyDescriptor("name", new Object[] { "hidden", Boolean.TRUE }),

                /*
                 * report design name
                 */
                createPropertyDescriptor("reportDesignName", new Object[] { "shortDescription",
                        REPORT_DESIGN_NAME_DESC, "displayName", REPORT_DESIGN_NAME_LABEL,
                        "isEditable", "insertMode" }),

                /*
                 * report design revision
                 */
                createPropertyDescriptor("reportDesignRevision", new Object[] { "shortDescription",
                        REPORT_DESIGN_REVISION_DESC, "displayName", REPORT_DESIGN_REVISION_LABEL,
                        "isEditable", "insertMode" }),

                /*
                 * locale
                 */
                createPropertyDescriptor("locale", new Object[] { "shortDescription",
                        REPORT_DESIGN_LOCALE_DESC, "displayName", REPORT_DESIGN_LOCALE_LABEL }),

                /*
                 * show preview flag
                 */
                createPropertyDescriptor("showPreview", new Object[] { "shortDescription",
                        REPORT_DESIGN_SHOW_PREVIEW_DESC, "displayName", REPORT_DESIGN_SHOW_PREVIEW_LABEL }),

                /*
                 * log preview flag
                 */
                createPropertyDescriptor("logPreview", new Object[] { "shortDescription",
                        REPORT_DESIGN_LOG_PREVIEW_DESC, "displayName", REPORT_DESIGN_LOG_PREVIEW_LABEL }),

                /*
                 * log printout flag
                 */
                createPropertyDescriptor("logPrintout", new Object[] { "shortDescription",
                        REPORT_DESIGN_LOG_PRINTOUT_DESC, "displayName", REPORT_DESIGN_LOG_PRINTOUT_LABEL }),

                /*
                 * log export flag
                 */
                createPropertyDescriptor("logExport", new Object[] { "shortDescription",
                        REPORT_DESIGN_LOG_EXPORT_DESC, "displayName", REPORT_DESIGN_LOG_EXPORT_LABEL }),

                /*
                 * capture report flag
                 */
                createPropertyDescriptor("reprintPossible", new Object[] { "shortDescription",
                        REPORT_DESIGN_REPRINT_DESC, "displayName", REPORT_DESIGN_REPRINTALBLE_LABEL }),

                /*
                 * mark reprint flag
                 */
                createPropertyDescriptor("markAsReprint", new Object[] { "shortDescription",
                        REPORT_DESIGN_MARK_REPRINT_DESC, "displayName", REPORT_DESIGN_MARK_REPRINT_LABEL }),

                /*
                 * design page width
                 */
                createPropertyDescriptor("pageWidth", new Object[] { "shortDescription",
                        REPORT_DESIGN_PAGE_WIDTH_DESC, "displayName", REPORT_DESIGN_PAGE_WIDTH_LABEL,
                        "isEditable", "isFalse" }),

                /*
                 * design page height
                 */
                createPropertyDescriptor("pageHeight", new Object[] { "shortDescription",
                        REPORT_DESIGN_PAGE_HEIGHT_DESC, "displayName", REPORT_DESIGN_PAGE_HEIGHT_LABEL,
                        "isEditable", "isFalse" }),

                /*
                 * design page format
                 */
                createPropertyDescriptor("pageFormat", new Object[] { "shortDescription",
                        REPORT_DESIGN_PAGE_FORMAT_DESC, "displayName", REPORT_DESIGN_PAGE_FORMAT_LABEL,
                        "isEditable", "isFalse" }),

                /*
                 * design page orientation
                 */
                createPropertyDescriptor("pageOrientation",
                        new Object[] { "shortDescription", REPORT_DESIGN_PAGE_ORIENTATION_DESC,
                                "displayName", REPORT_DESIGN_PAGE_RIENTATION_LABEL,
                                "isEditable", "isFalse" }) };

        // The array holds fourteen descriptors: the hidden name, two insertMode fields, seven
        // described settings and four isFalse page fields.
        return propertyDescriptors;
    }
}
