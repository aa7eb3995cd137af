package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.compatibility.ui.Wafermap;
import com.allevia.plantops.swing.DieEvent;

import java.awt.Image;
import java.awt.Point;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

/**
 * The <code>WafermapHandler</code> handles a {@link Wafermap Wafermap's} HTML
 * representation. Here a Wafermap is translated into a div showing the
 * wafermap image as background. The handler may process Wafermap specific
 * events.
 */
public class WafermapHandler extends ControlHandler {
    /*
     * Apply the <code>Wafermap's</code> properties to the
     * <code>Wafermap</code> object and the associated style.
     */
    public void applyProperties(Wafermap wafermap, Div div,
                                   StyleAttribute style) {
        super.applyProperties(wafermap, div, style);
        
        // Position the mapimage in the center, no repeating of the image, and
        // no stretching of the image.
        style.addElement("background-position", "center center");
        style.addElement("background-repeat", "no-repeat");
    }
    
    /**
     * Create the arguments for the specified event. When a user interacts with
     * a Wafermap an event is triggered.
     * 
     * @param component the component for which the HTML representation needs to
     *            be created.
     * @param event the event the wafermap was clicked on.
     * @param information the clicked x and y coordinates.
     * @return an array of arguments to apply to the event's handler.
     */
    public ScriptArgument[] createEventArguments(CComponent component,
                                                 String event,
                                                 String[] information) {
        
        try {
            // create the point to contain the selected item
            Point selectedDie = ((Wafermap) component).getRowColumnAt(
                        Integer.parseInt(information[0]),
                        Integer.parseInt(information[1]));
            
            // if the selected die is not null then create the event and add
            // it as an argument
            if (null != selectedDie) {
                // create the action and add the target to the parameters
                DieEvent action = new DieEvent(
                        component.getJComponent(),
                        selectedDie.x, selectedDie.y);
            
                // assign the action as first argument
                ScriptArgument[] arguments = new ScriptArgument[1];
                arguments[0] = new ScriptArgument(
                        "DieEvent", action);
                
                return arguments;
            }
        } catch (Exception exc) {
            // the coordinates could not be used, so there are no arguments
            return null;
        }
        // A click that falls on no die also gives no arguments.
        return null;
    }
    
    /**
     * Create the HTML representation.
     * 
     * @param component The component for which the HTML representation needs to
     *            be created.
     * @param full selects the form of the click handler script.
     * @param pretty whether the output HTML should be indented and formatted.
     * @return the ElementAttribute object (must be rendered)
     */
    public ElementAttributes render(CComponent component,
                                    boolean full,
                                    boolean pretty) {
        Wafermap wafermap = (Wafermap) component;
        Div div = new Div();
        
        // create the name
        String name = createName(component);
        
        // determine pretty
        div.setPrettyPrint(pretty);
               
        div.setNeedClosingTag(true);
        div.setID(name);
        
        // add the style
        StyleAttribute style = new StyleAttribute();
        
        // add the image
        Image image = wafermap.createWafermapImage().getImage();
        if (image != null) {
            style.addElement("background-image",
                    getImageURL(wafermap, image));
        } else {
        	// An empty Div element is not rendered as a box,
        	// therefore we need to set some nbsp.
        	div.addElement("&nbsp;");
        }
        
        // apply all other properties
        applyProperties(wafermap, div, style);
        
        // add the style to the div
        if (style.hasStyles()) {
            div.setStyle(style.getValue());
        }
        
        // If the wafermap is enabled and has a die selected event, clicking
        // it has to fire the event.
        if (hasEvent(wafermap, "dieSelected") &&
                isEnabled(wafermap)) {
            // The two script forms differ only in whether the browser event object is passed
            // along, which submitXYTrigger uses to get the click position.
            if (full) {
                // the event object is not passed to the script
                div.setOnClick("submitXYTrigger('" + name + "', '" +
                        "dieSelected" + "');");
            } else {
                // the event object is passed to the script
                div.setOnClick("submitXYTrigger(event, '" + name + "', '" +
                        "dieSelected" + "');");
            }
        }
        return div;
    }
    
    /**
     * Update the Wafermap component with the information send by client.
     * Nothing is updated.
     */
    public void update(CComponent component,
                       MultipartParameterParser parser, boolean full) {
    }
    
}
