package com.allevia.compatibility.scripteditor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainView;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;

import org.syntax.jedit.SyntaxDocument;
import org.syntax.jedit.tokenmarker.Token;
import org.syntax.jedit.tokenmarker.TokenMarker;

/**
 * The class implements a very basic view that
 * does simple syntax highlighting based on a
 * token marker.
 * <br>
 * It also paints the line numbers and a breakpoint
 * indicator to the left of the text display.
 */
public class ScriptSyntaxView extends PlainView
{

    /**
     * Constructor
     *
     * @param elem The view element
     */
    public ScriptSyntaxView(Element elem)
    {
        // One Segment is reused for every drawLine call, so its offset and count are only valid
        // until the next line is painted.
        super(elem);
        line = new Segment();
    }


    /**
     * Draws a colored line.
     *
     * @param lineIdx The line number for which to draw
     * @param g       The graphics context
     * @param x       The x position to draw at
     * @param y       The y position to draw at
     */
    public void drawLine(int lineIdx, Graphics g, int x, int y)
    {
        // Fonts and metrics are built from the first Graphics that paints, because the editor font
        // is only known at paint time. drawLineMarker and drawLineNumber need lineNumberMetrics to
        // be set first.
        if (!initialized) {
            initialize(g);
        }

        SyntaxDocument doc = (SyntaxDocument) getDocument();
        TokenMarker tm = doc.getTokenMarker();
        Color defaultColor = getDefaultColor();

        try {
            // get line text
            Element map = getElement();
            Element lineElement = map.getElement(lineIdx);
            int start = lineElement.getStartOffset();
            int end = lineElement.getEndOffset();
            // The length leaves out the line's trailing newline. A line "ab\n" at offset 10 has
            // start 10 and end 13, so 2 characters are read.
            doc.getText(start, end - (start + 1), line);

            // Break and step together draw BREAK_STEP, either one alone draws its own marker, and
            // neither draws nothing.
            if (Boolean.TRUE.equals(lineElement.getAttributes().getAttribute("break"))) {
                if (Boolean.TRUE.equals(lineElement.getAttributes().getAttribute("step"))) {
                    drawLineMarker(g, BREAK_STEP, x, y);
                } else {
                    drawLineMarker(g, BREAK, x, y);
                }
            } else if (Boolean.TRUE.equals(lineElement.getAttributes().getAttribute("step"))) {
                drawLineMarker(g, STEP, x, y);
            }
            // The marker painting changes the colour, so it is reset before the number and text
            // are drawn.
            g.setColor(defaultColor);

            if (lineNumbers) {
                drawLineNumber(g, lineIdx + 1, x, y);
            }

            // if no token marker, paint whole line
            if (tm == null) {
                // Text starts BREAKPOINT_OFFSET pixels to the right, leaving a gutter for the line
                // number and marker.
                Utilities.drawTabbedText(line, x + BREAKPOINT_OFFSET, y, g, this, 0);
            } else {
                // paint syntax colorer
                paintSyntaxLine(line, lineIdx, start, end, x + BREAKPOINT_OFFSET, y, g, doc, tm, defaultColor);
            }

        } catch (BadLocationException ble) {
            // A bad offset is only printed, and the rest of this line is left unpainted.
            ble.printStackTrace();
        }
    }

    private void drawLineMarker(Graphics g, int breakType, int x, int y)
    {
        // The marker diameter is at most MARKER_REGION_SIZE (8). It is smaller when the line
        // number font is shorter than that.
        int w = Math.min(lineNumberMetrics.getHeight(), MARKER_REGION_SIZE);
        // Nothing is drawn while the view has no host component.
        if (getContainer() != null) {
            Color backColor = Color.white;
            Color borderColor = Color.white;
            switch (breakType) {
                case BREAK:
                    backColor = breakBackColor;
                    borderColor = breakBorderColor;
                    g.setColor(backColor);
                    // The oval's left edge is x + 34 - 8 - 2 = x + 24, which is left of the gutter
                    // divider at x + 32. Its top is 8 pixels above the baseline.
                    g.fillOval(x + BREAKPOINT_OFFSET - MARKER_REGION_SIZE - 2, y - MARKER_REGION_SIZE, w, w);
                    g.setColor(borderColor);
                    g.drawOval(x + BREAKPOINT_OFFSET - MARKER_REGION_SIZE - 2, y - MARKER_REGION_SIZE, w, w);
                    break;
                case STEP:
                    backColor = stepBackColor;
                    borderColor = stepBorderColor;
                    drawArrow(g, x + BREAKPOINT_OFFSET - MARKER_REGION_SIZE - 2, y - MARKER_REGION_SIZE - 1, backColor, borderColor);
                    break;
                case BREAK_STEP:
                    backColor = breakStepBackColor;
                    borderColor = breakStepBorderColor;
                    drawArrow(g, x + BREAKPOINT_OFFSET - MARKER_REGION_SIZE - 2, y - MARKER_REGION_SIZE - 1, backColor, borderColor);
                    break;
            }
        }
    }

    private void drawArrow(Graphics g, int x, int y, Color backColor, Color borderColor)
    {
        // Seven points trace a right-pointing arrow: a shaft 3 pixels wide and a head reaching x +
        // 8, spanning y to y + 10.
        int[] xPoints = new int[7];
        int[] yPoints = new int[7];

        xPoints[0] = x + 0;
        yPoints[0] = y + 3;
        xPoints[1] = x + 0;
        yPoints[1] = y + 7;
        xPoints[2] = x + 3; // top of arrow
        yPoints[2] = y + 7;
        xPoints[3] = x + 3;
        yPoints[3] = y + 10;
        xPoints[4] = x + 8; // arrow point
        yPoints[4] = y + 5;
        xPoints[5] = x + 3;
        yPoints[5] = y + 0;
        xPoints[6] = x + 3;
        yPoints[6] = y + 3;

        g.setColor(backColor);
        g.fillPolygon(xPoints, yPoints, 7);
        g.setColor(borderColor);
        g.drawPolygon(xPoints, yPoints, 7);
    }


    private void drawLineNumber(Graphics g, int num, int x, int y)
    {
        String lineNo = Integer.toString(num);
        // The number is right-aligned to end at x + 22, before the marker at x + 24. This value is
        // 22 minus the text width.
        int widthToStartNo = BREAKPOINT_OFFSET - lineNumberMetrics.stringWidth(lineNo) - 4 - MARKER_REGION_SIZE;

        // This allows one pixel of overhang, so a width of 25 (value -3) still uses the regular
        // font.
        if (widthToStartNo < -2) {
            widthToStartNo++;
        }

        // Wider numbers switch to the smaller font and start 3 pixels left of the line origin.
        if (widthToStartNo < -2) // number does not fit
        {
            g.setFont(smallLineNumberFont);
            g.drawString(lineNo, x - 3, y);
        } else {  // fits, so draw regular font
            g.setFont(lineNumberFont);
            g.drawString(lineNo, x + widthToStartNo, y);
        }
        // The default font is restored so the line text is not drawn in the line number font.
        g.setFont(defaultFont);
    }

    private void initialize(Graphics g)
    {
        defaultFont = g.getFont();
        lineNumberFont = defaultFont.deriveFont((float) LINE_NUMBER_FONT_SIZE);
        smallLineNumberFont = defaultFont.deriveFont((float) SMALL_LINE_NUMBER_FONT_SIZE);
        // This needs a host component, and it is only called from drawLine during painting.
        lineNumberMetrics = getContainer().getFontMetrics(lineNumberFont);
        initialized = true;
    }

    /**
     * Returns the default color for a line of text.
     */
    protected Color getDefaultColor()
    {
        return getContainer().getForeground();
    }

    /**
     * Print a line with syntax highlighting.
     */
    private void paintSyntaxLine(Segment line, int lineIndex, int start, int end, int x, int y,
                                 Graphics g, SyntaxDocument doc, TokenMarker tokenMarker, Color defaultColor)
    {
        // This assumes the host is a JTextComponent and the document is a ScriptSyntaxDocument.
        JTextComponent textComponent = (JTextComponent) getContainer();
        int selectionStart = textComponent.getSelectionStart();
        int selectionEnd = textComponent.getSelectionEnd();

        ScriptSyntaxDocument sDoc = (ScriptSyntaxDocument) doc;
        // Token ids other than NULL index this array, so it needs an entry for every id the marker
        // produces.
        Color[] tokenColors = sDoc.getColors();

        // The token list ends with a Token.END entry, which stops the loop below. start tracks
        // each token's document offset, and newStart is where the token ends.
        Token tokens = tokenMarker.markTokens(line, lineIndex);
        int offset = 0;

        // When the marker asks for the next line, a repaint is requested below this line so that
        // following lines are redrawn with the new tokens.
        if (tokenMarker.isNextLineRequested()) {
            int h = y + metrics.getDescent();
            textComponent.repaint(x, h, textComponent.getWidth(), textComponent.getHeight() - h);
        }

        while (true) {
            byte id = tokens.id;
            if (id == Token.END) {
                break;
            }

            int length = tokens.length;
            int newStart = start + length;

            Color color = defaultColor;
            if (id != Token.NULL) {
                color = tokenColors[id];
            }

            // With an empty selection every token is drawn in its own colour.
            if (selectionStart == selectionEnd) { // nothing selected
                g.setColor(color);
                // Setting count and advancing line.offset lets each drawTabbedText call draw only
                // the current piece of the segment.
                line.count = length;
                x = Utilities.drawTabbedText(line, x, y, g, this, offset);
                line.offset += length; // shift offset for next part of line
                offset += length;
            } else if ((start >= selectionStart) && (start <= selectionEnd) &&
                    (newStart >= selectionStart) && (newStart <= selectionEnd)) { // token is selected
                g.setColor(selectedTextColor);
                line.count = length;
                x = Utilities.drawTabbedText(line, x, y, g, this, offset);
                line.offset += length; // shift offset for next part of line
                offset += length;
            } else if ((selectionStart >= start) && (selectionStart <= newStart)) { // selection starts inside token
                if ((selectionEnd >= start) && (selectionEnd <= newStart)) {  // selection ends inside token
                    // Example: token 10..15 with selection 12..14 draws 2 characters in the token
                    // colour, 2 selected, then 1 in the token colour.
                    int l = selectionStart - start;
                    g.setColor(color);
                    line.count = l;
                    x = Utilities.drawTabbedText(line, x, y, g, this, offset);
                    line.offset += l; // shift offset for next part of line
                    offset += l;
                    l = selectionEnd - selectionStart;
                    g.setColor(selectedTextColor);
                    line.count = l;
                    x = Utilities.drawTabbedText(line, x, y, g, this, offset);
                    line.offset += l; // shift offset for next part of line
                    offset += l;
                    l = newStart - selectionEnd;
                    g.setColor(color);
                    line.count = l;
                    x = Utilities.drawTabbedText(line, x, y, g, this, offset);
                    line.offset += l; // shift offset for next part of line
                    offset += l;
                } else { // selection ends outside token
                    int l = selectionStart - start;
                    g.setColor(color);
                    line.count = l;
                    x = Utilities.drawTabbedText(line, x, y, g, this, offset);
                    line.offset += l; // shift offset for next part of line
                    offset += l;
                    l = newStart - selectionStart;
                    g.setColor(selectedTextColor);
                    line.count = l;
                    x = Utilities.drawTabbedText(line, x, y, g, this, offset);
                    line.offset += l; // shift offset for next part of line
                    offset += l;
                }
            } else if ((selectionEnd >= start) && (selectionEnd <= newStart)) { // selection ends inside token
                int l = selectionEnd - start;
                g.setColor(selectedTextColor);
                line.count = l;
                x = Utilities.drawTabbedText(line, x, y, g, this, offset);
                line.offset += l; // shift offset for next part of line
                offset += l;
                l = newStart - selectionEnd;
                g.setColor(color);
                line.count = l;
                x = Utilities.drawTabbedText(line, x, y, g, this, offset);
                line.offset += l; // shift offset for next part of line
                offset += l;
            } else {  // token is outside of selection
                g.setColor(color);
                line.count = length;
                x = Utilities.drawTabbedText(line, x, y, g, this, offset);
                line.offset += length; // shift offset for next part of line
                offset += length;
            }

            // The next token starts where this one ended.
            tokens = tokens.next;
            start = newStart;
        }
    }

    public void paint(Graphics g, Shape a)
    {
        Rectangle alloc = a.getBounds();
        super.paint(g, a);
        g.setColor(Color.black);
        // This draws the black gutter divider 2 pixels left of where text begins, from the top
        // down to the bottom of the allocation.
        g.drawLine(alloc.x + BREAKPOINT_OFFSET - 2, 0, alloc.x + BREAKPOINT_OFFSET - 2, alloc.y + alloc.height);
    }


    /**
     * Provides a mapping from the document model coordinate space
     * to the coordinate space of the view mapped to it.
     *
     * @param pos The position to convert >= 0
     * @param a   the allocated region to render into
     * @return the bounding box of the given position
     * @exception BadLocationException  if the given position does not
     *   represent a valid location in the associated document
     */
    public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException
    {
        Document doc = getDocument();

        Element lineElement = getElement();
        int lineIndex = lineElement.getElementIndex(pos);
        Rectangle rect = lineToRect(a, lineIndex);

        // The text width is measured from BREAKPOINT_OFFSET, and the same offset is added to the
        // caret x.
        int base = rect.x + BREAKPOINT_OFFSET;
        int startOfLine = lineElement.getElement(lineIndex).getStartOffset();

        Segment line = getLineBuffer();
        doc.getText(startOfLine, pos - startOfLine, line);
        int width = Utilities.getTabbedTextWidth(line, metrics, base, this, startOfLine);
        rect.x += width + BREAKPOINT_OFFSET;
        // The result is a 1-pixel-wide caret rectangle, one text line high.
        rect.width = 1;
        rect.height = metrics.getHeight();

        return rect;
    }

    /**
     * Provides a mapping from the view coordinate space to the logical
     * coordinate space of the model.
     *
     * @param a the area to allocate for rendering
     * @param x the X coordinate >= 0
     * @param y the Y coordinate >= 0
     * @return the location within the model that best represents the
     *  given point of view.
     */
    public int viewToModel(float x, float y, Shape a, Position.Bias[] bias)
    {
        bias[0] = Position.Bias.Forward;
        Rectangle alloc = a.getBounds();
        Document doc = getDocument();
        int fx = (int) x;
        int fy = (int) y;

        /* As long is we can assume that there is the same
        amount of space above the text as below it, this
        computation for line number mapping is correct. */
        if (fy < alloc.y) {
            // Points above the view map to its first offset, and points below map to the last
            // position before the final newline.
            return getStartOffset();
        } else if (fy > alloc.y + alloc.height) {
            return getEndOffset() - 1;
        } else {
            Element map = doc.getDefaultRootElement();
            // Each line is metrics.getHeight() pixels tall, so this integer division gives the
            // line under the point.
            int lineIndex = Math.abs((fy - alloc.y) / metrics.getHeight());

            // Points past the last line map to the end of the document.
            if (lineIndex >= map.getElementCount()) {
                return getEndOffset() - 1;
            }
            Element lineElement = map.getElement(lineIndex);


            if (fx < alloc.x)  /* left of line */ {
                return lineElement.getStartOffset();
            } else if (fx > alloc.x + alloc.width) /* right of line */ {
                return lineElement.getEndOffset() - 1;
            } else {  /* inside line */

                try {
                    Segment s = getLineBuffer();
                    int startOfLine = lineElement.getStartOffset();
                    // The trailing newline is excluded, matching how drawLine measures the text.
                    doc.getText(startOfLine, (lineElement.getEndOffset() - 1) - startOfLine, s);
                    int base = alloc.x + BREAKPOINT_OFFSET;
                    return startOfLine + Utilities.getTabbedTextOffset(s, metrics, base, fx, this, startOfLine);
                } catch (BadLocationException ble) {
                    // -1 is returned when the line text cannot be read.
                    return -1;
                }
            }
        }
    }

    /**
     * Aligns tab stops to multiples of the tab size, measured in widths
     * of 'm', counted from the start of the text area.
     */
    public float nextTabStop(float x, int tabOffset)
    {
        // The tab width in pixels is the tab size times the width of 'm'. A zero width means tabs
        // do not advance.
        int tabSize = getTabSize() * metrics.charWidth('m');
        if (tabSize == 0) {
            return x;
        }

        // Tab stops are counted from the gutter edge, and tabOffset is ignored. Example: a tab
        // size of 4 with an 8-pixel 'm' gives 32. Then x = 70 gives (70 - 34) / 32 = 1, and the
        // next stop is 2 * 32 + 34 + 2 = 100.
        int tabBase = (int) ((x - BREAKPOINT_OFFSET) / tabSize); // casting truncates
        float nx = (tabBase + 1) * tabSize + BREAKPOINT_OFFSET + 2;
        return nx;
    }

    /**
     * Converts a line index to a rectangle representing the
     * line's location, i.e. the smallest rectangle enclosing
     * the text on that line.
     *
     * @param a the allocated region for the view
     * @param line the line number to convert >= 0
     * @return the bounding box of the line
     */
    public Rectangle lineToRect(Shape a, int line)
    {
        // This returns null until metrics has been set. After that, every line has the same
        // height, stacked from alloc.y.
        Rectangle r = null;

        if (metrics != null) {
            Rectangle alloc = a.getBounds();
            r = new Rectangle(alloc.x, alloc.y + line * metrics.getHeight(), alloc.width, metrics.getHeight());
        }

        return r;
    }

    // private members
    private Segment line;
    private Font defaultFont, lineNumberFont, smallLineNumberFont;
    FontMetrics lineNumberMetrics;
    private boolean initialized = false;
    private boolean lineNumbers = true;
    /**
     * This is the gutter width, in pixels, for line numbers and markers.
     */
    static final int BREAKPOINT_OFFSET = 34;
    static final int MARKER_REGION_SIZE = 8;
    private static final int LINE_NUMBER_FONT_SIZE = 10;
    private static final int SMALL_LINE_NUMBER_FONT_SIZE = 8;
    private static final Color breakBackColor = new Color(0xffcccc);
    private static final Color breakStepBackColor = new Color(0xccffff);
    private static final Color stepBackColor = new Color(0xccffcc);
    private static final Color breakBorderColor = Color.red;
    private static final Color breakStepBorderColor = Color.red;
    private static final Color stepBorderColor = Color.green;
    private static final Color selectedTextColor = new Color(0xffffff);
    private static final int BREAK = 1;
    private static final int STEP = 2;
    private static final int BREAK_STEP = 3;
}
