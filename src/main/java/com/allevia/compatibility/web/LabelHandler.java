/*
 * Renders a FlatLabel as an HTML div and turns its click and double-click events into
 * submitTrigger script calls. render builds the div's styles through applyProperties, adds the
 * label image as a CSS background, and places the escaped text in one of two ways: as a single
 * no-wrap element, or with line separators turned into <br> tags for multiline labels. isMultiline
 * allows the multiline layout only in dialog forms whose name begins with "WEB_". A label posts no
 * value, so update reads nothing from the request.
 */
package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.FlatLabel;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.ScriptArgument;

import java.awt.FontMetrics;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.NOBR;

public class LabelHandler extends ControlHandler {
    /**
     * Labels have no form field, so nothing from the request is copied back into the control.
     */
    @Override
    public void update(CComponent control, MultipartParameterParser request, boolean externalRequest) {
    }

    @Override
    public ElementAttributes render(CComponent control, boolean standalone, boolean design) {
        FlatLabel label = (FlatLabel) control;
        // The generated name serves as the element id and as the first argument of submitTrigger,
        // which ties posted events back to this label.
        String ID = createName(label);
        Div div = new Div();
        div.setPrettyPrint(design);
        div.setNeedClosingTag(true);
        div.setID(ID);
        div.setClass("vmid");
        StyleAttribute divAttributes = new StyleAttribute();
        applyProperties(label, div, divAttributes);
        // The cast requires the label image to be null or an ImageIcon; any other Icon type throws
        // ClassCastException here.
        ImageIcon ii = (ImageIcon) label.getImage();
        if (ii != null) {
            String imageURL = getImageURL(label, ii.getImage());
            // The image alignment styles go into the same style set as the background image, and
            // both are written out together further down.
            setFlatBaseImageAlignment(label, divAttributes);
            divAttributes.addElement("background-image", imageURL);
        }
        String text = getText(label);
        // Null and empty text are both treated as having no text.
        boolean hasText = text != null && text.length() > 0;
        if (hasText) {
            if (isMultiline(label)) {
                divAttributes.addElement("overflow", "auto");
                // The text is escaped before the replacement so the inserted <br> tags stay
                // markup. The platform line separator acts as a regular expression here, so on
                // Windows "\r\n" is matched as a pair.
                div.addElement(escapeHtml(text).replaceAll(System.getProperty("line.separator"), "<br>"));
            } else {
                NOBR textElement = new NOBR();
                textElement.addElement(escapeHtml(text));
                textElement.setPrettyPrint(design);
                textElement.setNeedClosingTag(true);
                StyleAttribute ss = new StyleAttribute();
                // Single-line text is clipped at the label edge instead of widening it.
                ss.addElement("overflow", "hidden");
                setFlatBaseTextAlignment(label, ss);
                if (ss.hasStyles()) {
                    textElement.setStyle(ss.getValue());
                }
                div.addElement(textElement);
            }
        }
        // The div style is set only after the image and multiline entries have been added, because
        // they share divAttributes.
        if (divAttributes.hasStyles()) {
            div.setStyle(divAttributes.getValue());
        }
        // With neither an image nor text, the div gets a non-breaking space so it is not left
        // empty.
        if (ii == null && !hasText) {
            div.addElement("&nbsp;");
        }
        // A trigger is attached only when the label has a handler for the event and is enabled, so
        // disabled labels render without onclick.
        if (hasEvent(label, "click") && isEnabled(label)) {
            div.setOnClick("submitTrigger('" + ID + "', '" + "click" + "');");
        }
        if (hasEvent(label, "doubleClick") && isEnabled(label)) {
            div.setOnDblClick("submitTrigger('" + ID + "', '" + "doubleClick" + "');");
        }
        return div;
    }

    /**
     * Escapes the five HTML-significant characters; for example a<b becomes a&lt;b.
     */
    private static String escapeHtml(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Returns true only inside a dialog Form named with the "WEB_" prefix, and only when the label
     * text is wider in pixels than the label or contains a line separator. Every other label
     * renders single-line.
     */
    private boolean isMultiline(FlatLabel label) {
        CControl c = label.getTopLevelControl();
        if ((c instanceof Form) && ((Form) c).isDialog()) {
            String formName = ((Form) c).getName();
            if (formName != null && formName.startsWith("WEB_")) {
                String labelText = getText(label);
                // Text width is measured with AWT font metrics for the label's own font and
                // compared to the label width in pixels.
                FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(label.getFont());
                if (fm.stringWidth(label.getText()) > label.getWidth()) {
                    return true;
                }
                if (labelText != null && labelText.indexOf(System.getProperty("line.separator")) != -1) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * After the shared properties, a disabled label gets a text colour one shade darker than its
     * back colour.
     */
    public void applyProperties(FlatLabel control, ElementAttributes prevElem, StyleAttribute attributes) {
        super.applyProperties(control, prevElem, attributes);
        if (!isEnabled(control)) {
            attributes.addElement("color", color2RGB(control.getBackColor().darker()));
        }
    }

    /**
     * Label events carry no script arguments.
     */
    @Override
    public ScriptArgument[] createEventArguments(CComponent control, String eventName, String[] parameters) {
        return null;
    }
}
