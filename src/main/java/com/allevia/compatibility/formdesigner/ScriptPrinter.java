/*
 * Lays out the script text of one form, subroutine or event sheet as print pages through the
 * AbstractPrinter base. Each constructor stores one source, deserializing forms and event sheets
 * from their byte arrays, and addPrintPages prints the first non-null one in the order form,
 * subroutine, event sheet. Every section header and script line is its own PrintParagraph placed
 * just below lastLine, and a paragraph that would pass the bottom of the printable area is moved
 * to a new page. Tabs are expanded to spaces before layout.
 */
package com.allevia.compatibility.formdesigner;

import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.Form;
import com.allevia.plantops.print.AbstractPrinter;
import com.allevia.plantops.print.InchUnit;
import com.allevia.plantops.print.PrintParagraph;
import com.allevia.plantops.print.PrintPoint;
import com.allevia.plantops.print.PrintUnit;
import com.talvaria.eventmanager.sheet.EventComponent;
import com.talvaria.eventmanager.sheet.EventContainer;
import com.talvaria.eventmanager.sheet.EventDefinition;
import com.talvaria.eventmanager.sheet.EventSheet;

import java.awt.Font;
import java.awt.print.PageFormat;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Class for printing the scripts of forms, subroutines and event sheets.
 */
public class ScriptPrinter extends AbstractPrinter {

    // Width in inches of the line number margin
    private static double lineNoMar = .3d;

    // The maximum number of spaces to be substituted for a tab
    private static final String spaces = "                                        ";

    //The number of columns to assign between tabbed positions
    private static final int tabSize = 4;

    private DeAnzaForm compatibilityForm = null;

    private Form form = null;
    /**
     * The paragraph placed most recently; every new paragraph takes its y position from it. It is
     * reset to null at the start of each addPrintPages so the first paragraph starts at the top
     * margin.
     */
    private PrintParagraph lastLine = null;
    /**
     * Left column reserved for line numbers: script text starts at this x offset, and the numbers
     * sit in the 0.3 inch to its left.
     */
    private PrintUnit lineNoSpace = new InchUnit(lineNoMar);
    public Font lineNumberFont = new Font("Monospaced", Font.PLAIN, 9);
    public Font printFont = new Font("Monospaced", Font.PLAIN, 10);
    private Font sectionFont = new Font("SansSerif", Font.BOLD, 12);
    private Font smallTitleFont = new Font("SansSerif", Font.BOLD, 10);
    private Subroutine subroutine = null;
    private PrintUnit zeroSpace = new InchUnit(0.0);

    private boolean useDefaultPrinter = false;

    private EventSheetHolder eventSheetHolder = null;
    private EventSheet eventSheet = null;

    public ScriptPrinter(DeAnzaForm form) {
        this(form, null);
    }

    public ScriptPrinter(DeAnzaForm form, PageFormat pageFormat) {
        super(pageFormat);
        compatibilityForm = form;
        if (compatibilityForm != null) {
            // The form's stored bytes are rebuilt into a CComponent and cast to Form; a null
            // DeAnzaForm leaves form null, so nothing from it is printed.
            this.form = (Form) CComponent.fromByteArray(form.getForm());
        }
    }

    public ScriptPrinter(Subroutine subroutine) {
        this(subroutine, null);
    }

    public ScriptPrinter(Subroutine subroutine, PageFormat pageFormat) {
        super(pageFormat);
        this.subroutine = subroutine;
    }

    public ScriptPrinter(EventSheetHolder eventSheetHolder) {
        this(eventSheetHolder, null);
    }

    public ScriptPrinter(EventSheetHolder eventSheetHolder, PageFormat pageFormat) {
        super(pageFormat);
        this.eventSheetHolder = eventSheetHolder;
        if (eventSheetHolder != null) {
            // Deserialized once here; a null holder leaves eventSheet null.
            this.eventSheet = EventSheet.fromByteArray(eventSheetHolder.getEventSheet());
        }
    }

    /**
     * Replaces each tab in a line with spaces up to the
     * next tab stop, to avoid printing problems.
     */
    private String convertTabsToSpaces(String line) {

        // Rescans from the start after each expansion, because inserting spaces shifts every later
        // index.
        int i = line.indexOf('\t');
        while (i != -1) {
            line = expandTab(line, i);
            i = line.indexOf('\t');
        }
        return line;
    }

    /**
     * Expand a tab in a line.
     */
    private String expandTab(String line, int i) {

        // Pads to the next multiple of tabSize. A tab at index 5 gets 4 - 5 % 4 = 3 spaces, so the
        // next character lands at column 8, and a tab at index 0 gets 4. At most tabSize spaces
        // are taken, well within the 40-space string.
        int nSpaces = tabSize - i % tabSize;
        return line.substring(0, i) + spaces.substring(0, nSpaces) + line.substring(i + 1);
    }

    /**
     * This converts a script into a set of lines. If a line
     * has tabs, they are converted to spaces to avoid
     * printing problems.
     */
    private ArrayList getLines(String script) {

        BufferedReader reader;
        String line;
        ArrayList list = new ArrayList();

        try {
            reader = new BufferedReader(new StringReader(script));

            // A StringReader stays ready while open, so the loop really ends when readLine returns
            // null at the end of the text. An empty script yields an empty list, and on any
            // exception the lines read so far are returned.
            while (reader.ready()) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                list.add(convertTabsToSpaces(line));
            }
        } catch (Exception e) {
        }

        return list;
    }

    /**
     * Print the event scripts of a component
     *
     */
    private void printComponent(CComponent component) {

        String[] eventNames = component.getEvents();
        String eventName;
        String eventText;
        for (int i = 0; i < eventNames.length; i++) {
            eventName = eventNames[i];
            eventText = component.retrieve(eventName);
            // Events with no text, or only whitespace, are skipped and get no header either.
            if ((eventText == null) || (eventText.trim().length() <= 0)) {
                continue;
            } else {
                printSectionHeader(component.getName(), eventName);
                printScript(eventText, true);
            }
        }
    }

    /**
     * Print the event scripts of an event container and its children
     *
     */
    private void printEventContainer(EventContainer container) {

        EventComponent[] eventComponents = container.getChildren();
        String containerName;
        String scriptName;
        for (int i = 0; i < eventComponents.length; i++) {
            // Nested containers are printed depth-first at their place among the siblings, and
            // their definitions are headed with their own container's name.
            if (eventComponents[i] instanceof EventContainer) {
                printEventContainer((EventContainer) eventComponents[i]);
            } else if (eventComponents[i] instanceof EventDefinition) {
                containerName = container.getName();
                scriptName = eventComponents[i].getName();
                String scriptText = ((EventDefinition) eventComponents[i]).getScript();
                if ((scriptText == null) || (scriptText.trim().length() <= 0)) {
                    continue;
                } else {
                    printSectionHeader(containerName, scriptName);
                    printScript(scriptText, true);
                }
            }
        }
    }

    /**
     * Print an event sheet
     *
     */
    private void printEventSheet() {

        EventComponent[] eventComponents = eventSheet.getChildren();
        for (int i = 0; i < eventComponents.length; i++) {
            // Only containers at the top of the sheet are walked; any other top-level component is
            // not printed.
            if (eventComponents[i] instanceof EventContainer) {
                printEventContainer((EventContainer) eventComponents[i]);
            }
        }
    }

    /**
     * Print a form or ACE script
     *
     */
    private void printForm() {

        List controls = form.getAllControls();
        for (int i = 0; i < controls.size(); i++) {
            // Prints every control's events first, then the form's notes last.
            printComponent((CComponent) controls.get(i));
        }
        printNotes(form.getName(), form.getNotes());
    }

    /**
     * Print notes
     *
     */
    private void printNotes(String className, String notes) {

        // Notes are printed without line numbers, and only when they contain non-whitespace text.
        if ((notes != null) && (notes.trim().length() > 0)) {
            printSectionHeader(className, "Notes");
            printScript(notes, false);
        }
    }

    /**
     * Print a script line by line, optionally with line numbers.
     */
    private void printScript(String script, boolean addLineNumbers) {

        PrintParagraph paragraph;
        PrintParagraph lineNumber = null;
        ArrayList lines;
        String line;

        lines = getLines(script);
        for (int i = 0; i < lines.size(); i++) {
            line = (String) lines.get(i);
            paragraph = new PrintParagraph();
            this.getPage().add(paragraph);
            if (lastLine == null) {
                // The first paragraph of a print run starts at the top margin; later ones go where
                // the previous paragraph ends.
                paragraph.setPosition(new PrintPoint(lineNoSpace, this.getMarginSpace()));
            } else {
                PrintUnit y = lastLine.getNextParagraphPosition().getY();
                paragraph.setPosition(new PrintPoint(lineNoSpace, y));
            }
            paragraph.setFont(printFont);
            paragraph.setText(line);
            paragraph.setHorizontalAlignment(0);
            paragraph.setAutoAdjustHeight(true);
            // Text width is the printable width minus the line-number column, so wrapped lines
            // stay to the right of the numbers.
            paragraph.setWidth(this.getPage().getPrintableAreaSize().getWidth().subtract(lineNoSpace));

            if (lastLine != null) {
                PrintUnit textHeight = paragraph.getTextHeight();
                PrintUnit y = lastLine.getNextParagraphPosition().getY();
                // Height is measured only after the font, text, width and auto-height are set. If
                // the paragraph's bottom would pass the printable height, it moves to the top
                // margin of a new page; the very first paragraph of a run is never checked.
                if (getPage().getPrintableAreaSize().getHeight().getPoints() < textHeight.add(y).getPoints()) {

                    // move line to next page
                    getPage().remove(paragraph);
                    this.getNewPrintPage();
                    paragraph.setPosition(new PrintPoint(lineNoSpace, this.getMarginSpace()));
                    getPage().add(paragraph);
                }
            }

            if (addLineNumbers) {
                lineNumber = new PrintParagraph();
                lineNumber.setFont(lineNumberFont);
                // Numbers restart at 1 for each script and are placed after any page break, at x
                // zero and at the same y as the line they belong to.
                lineNumber.setText(String.valueOf((i + 1)));
                lineNumber.setHorizontalAlignment(0);
                lineNumber.setAutoAdjustHeight(true);
                lineNumber.setWidth(lineNoSpace);
                PrintPoint position = paragraph.getPosition();
                lineNumber.setPosition(new PrintPoint(position.getX().subtract(lineNoSpace), position.getY()));
                getPage().add(lineNumber);
            }
            // Only the script line, not its number, becomes lastLine, so the next paragraph is
            // placed below the text.
            lastLine = paragraph;
        }
    }

    /**
     * Print a section header
     *
     */
    private void printSectionHeader(String className, String scriptName) {

        // Headers read owner.section, such as a control name followed by an event name, or by
        // "Notes".
        String title = className + "." + scriptName;
        PrintParagraph lineText = null;
        lineText = new PrintParagraph();
        this.getPage().add(lineText);
        if (lastLine == null) {
            // Headers span the full width from x zero, with no line-number column.
            lineText.setPosition(new PrintPoint(zeroSpace, this.getMarginSpace()));
        } else {
            PrintUnit y = lastLine.getNextParagraphPosition().getY();
            lineText.setPosition(new PrintPoint(zeroSpace, y));
        }
        lineText.setFont(sectionFont);
        lineText.setText(title);
        lineText.setHorizontalAlignment(0);
        lineText.setAutoAdjustHeight(true);
        lineText.setWidth(this.getPage().getPrintableAreaSize().getWidth());
        if (lastLine != null) {
            PrintUnit textHeight = lineText.getTextHeight();
            PrintUnit y = lastLine.getNextParagraphPosition().getY();
            // The same overflow rule as in printScript applies: a header that would not fit moves
            // to the top of a new page.
            if (getPage().getPrintableAreaSize().getHeight().getPoints() < textHeight.add(y).getPoints()) {

                // move line to next page
                getPage().remove(lineText);
                this.getNewPrintPage();
                lineText.setPosition(new PrintPoint(zeroSpace, this.getMarginSpace()));
                getPage().add(lineText);
            }
        }

        lastLine = lineText;
    }

    //=====================================================================================================================
    //                 Form and Sub Script Printing

    private void printSubroutine() {

        // A subroutine prints as one numbered script under its name, followed by its notes.
        printSectionHeader(subroutine.getName(), "Script");
        printScript(subroutine.getSubroutine(), true);
        printNotes(subroutine.getName(), subroutine.getNotes());
    }

    /**
     * Return true if this document has headers
     */
    protected boolean isPrintHeader() {

        return true;
    }

    /**
     * Return true if this document has footers
     */
    protected boolean isPrintFooter() {

        return true;
    }

    /**
     * Return true if this document should
     * use the default printing device
     */
    protected boolean isUseDefaultPrinter() {

        return useDefaultPrinter;
    }

    /**
     * Get document title for the application
     */
    protected String getTitle() {

        // Checked in the same order as addPrintPages, so the title names the source being printed;
        // returns null when no source was given.
        if (form != null) {
            return form.getName();
        } else if (subroutine != null) {
            return subroutine.getName();
        } else if (eventSheet != null) {
            return eventSheet.getName();
        }
        return null;

    }

    /**
     * Get document title for the application
     */
    protected String getPageTitle() {

        if (form != null) {
            return form.getName();
        } else if (subroutine != null) {
            return subroutine.getName();
        } else if (eventSheet != null) {
            return eventSheet.getName();
        }
        return null;
    }

    // ----------------------------------------------------------------------------------------
    //          Implementations of the AbstractPrinter abstract methods.

    /**
     * Create the pages to print.
     */
    protected void addPrintPages() {

        // Cleared so a repeated page build starts at the margin instead of continuing below the
        // previous run's last paragraph.
        lastLine = null;
        if (form != null) {
            printForm();
        } else if (subroutine != null) {
            printSubroutine();
        } else if (eventSheet != null) {
            printEventSheet();
        }
    }

}
