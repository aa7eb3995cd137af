/*
 * Renders a DsChart as a div whose background is the chart image, centered and not repeated, and
 * turns a click position into a hit event. When the chart is enabled and has an itemSelected
 * handler, render wires submitXYTrigger so the click coordinates come back with the submit.
 * createEventArguments then parses those coordinates and wraps the hit objects in a HitEvent
 * argument. update is empty; render creates no form input for it to read.
 */
package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.compatibility.ui.chart.DsChart;
import com.allevia.compatibility.ui.chart.HitEvent;

import java.awt.Image;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

/**
* This class generates the server side rendering of a specified DsChart.
*/
public class ChartHandler extends ControlHandler {
    public void applyProperties(DsChart chart, Div div, StyleAttribute styleAttribute) {
        super.applyProperties(chart, div, styleAttribute);
        styleAttribute.addElement("background-position", "center center");
        styleAttribute.addElement("background-repeat", "no-repeat");
    }

    @Override
    public ScriptArgument[] createEventArguments(CComponent control, String event, String[] allArguments) {
        try {
            DsChart chart = (DsChart) control;
            // The first two arguments are the x and y coordinates. A non-numeric value, fewer than
            // two arguments, or a control that is not a DsChart throws, and the catch returns
            // null.
            int x = Integer.parseInt(allArguments[0]);
            int y = Integer.parseInt(allArguments[1]);
            Vector hitObjects = chart.getHitObjectsAt(x, y);

            // A click at "120", "45" yields HitEvent(chart, hits, 120, 45) only when
            // getHitObjectsAt returns a vector; a null vector produces no argument.
            if (hitObjects == null) {
                return null;
            }

            HitEvent hitEvent = new HitEvent(chart, hitObjects, x, y);
            ScriptArgument[] scriptArguments = new ScriptArgument[1];
            scriptArguments[0] = new ScriptArgument("HitEvent", hitEvent);

            return scriptArguments;
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
    * Render the control
    */
    @Override
    public ElementAttributes render(CComponent component, boolean isSubmitMethodGet, boolean prettyPrintOutput) {
        DsChart chart = (DsChart) component;
        Div div = new Div();
        String controlName = createName(component);
        div.setPrettyPrint(prettyPrintOutput);
        div.setNeedClosingTag(true);
        div.setID(controlName);
        StyleAttribute attribute = new StyleAttribute();
        ImageIcon chartImage = chart.createChartImage();
        Image image = (chartImage != null) ? chartImage.getImage() : null;

        // Without an image, the div gets a non-breaking space as content instead of a background.
        if (image != null) {
            attribute.addElement("background-image", getImageURL(chart, image));
        } else {
            div.addElement("&nbsp;");
        }

        applyProperties(chart, div, attribute);

        if (attribute.hasStyles()) {
            div.setStyle(attribute.getValue());
        }

        if (hasEvent(chart, "itemSelected") && isEnabled(chart)) {
            // The GET form of submitXYTrigger takes no event object, while the other form passes
            // the browser click event first.
            if (isSubmitMethodGet) {
                div.setOnClick("submitXYTrigger('"
                    + controlName
                    + "', '"
                    + "itemSelected"
                    + "');"
                    );
            } else {
                div.setOnClick("submitXYTrigger(event, '"
                    + controlName
                    + "', '"
                    + "itemSelected"
                    + "');"
                    );
            }
                    
        }

        return div;
    }

    @Override
    public void update(CComponent component, MultipartParameterParser parameterParser, boolean isSubmitMethodGet) {
    }
}
