package com.allevia.compatibility.web;

import com.allevia.compatibility.pnuts.SessionEnvironment;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.ScriptArgument;

import java.awt.Color;
import java.util.Vector;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Body;
import org.apache.ecs.html.Form;

/**
 * Base for the handlers that turn a CComponent into ECS HTML and write request values back to it.
 * It holds per-page rendering state: session, selected id, tab list, body and form.
 */
public abstract class ComponentHandler {
    protected static final int DEFAULT_INSET = 0;
    protected static final int DEFAULT_OFFSET = 0;
    protected SessionEnvironment sessionEnvironment = null;
    protected String selectedId = null;
    protected Vector tabList = null;
    protected Body body = null;
    protected Form form = null;

    /**
     * Convert an AWT color to an RGB formatted string.
     * 
     * @param color
     * @return String representation of the RGB value of this AWT color.
     */
    public static String color2RGB(Color color) {
        String rhex, ghex, bhex;
        // Each channel is written in lowercase hex and padded to two digits, so RGB (10, 0, 255)
        // becomes "#0a00ff".
        rhex = Integer.toString(color.getRed(), 16);
        ghex = Integer.toString(color.getGreen(), 16);
        bhex = Integer.toString(color.getBlue(), 16);

        if (rhex.length() < 2) {
            rhex = "0" + rhex;
        }

        if (ghex.length() < 2) {
            ghex = "0" + ghex;
        }

        if (bhex.length() < 2) {
            bhex = "0" + bhex;
        }

        return "#" + rhex + ghex + bhex;
    }

    /**
     * Create unique control name on the page. 
     * This name is the concatenation of the parent form name and
     * child control name. The separator is a colon ":".
     * 
     * @param component
     * @return String control name.
     */
    public static String createName(CComponent component) {
        String name = component.getName();
        com.allevia.compatibility.ui.Form form = component.getTopParent();

        // A component with no top parent keeps its bare name, and that name can then clash with
        // one on another form.
        if (form != null) {
            name = form.getName() + ":" + name;
        }

        return name;
    }

    public void applyProperties(CComponent control, ElementAttributes elem,
        StyleAttribute attr) {
    }

    protected void displayParameters(CComponent component,
            MultipartParameterParser parameterParser) {
        String controlName = createName(component);
        // This writes to standard output and is meant only for debugging request contents.
        System.out.println("Request Parameters for control: " + controlName);

        String[] parameterNames = parameterParser.getParameterNames(component);

        for (int i = 0; i < parameterNames.length; i++) {
            System.out.println("    Parameter name: " + parameterNames[i]);

            String[] values = parameterParser.getRequest().getParameterValues(
                    parameterNames[i]);

            if (values != null) {
                for (int j = 0; j < values.length; j++) {
                    System.out.println("        value[" + j + "]: " + values[j]);
                }
            }
        }
    }

    /**
     * @return Body of the HTML page that is currently being rendered.
     */
    public Body getBody() {
        return body;
    }

    public Form getForm() {
        return form;
    }

    protected int getOffset(CComponent control) {
        return DEFAULT_OFFSET;
    }

    protected int getInset(CComponent control) {
        return DEFAULT_INSET;
    }

    public abstract ScriptArgument[] createEventArguments(CComponent component,
        String event, String[] allArguments);

    /**
     * @return ID of the selected control prepended with form name, if available.
     */
    public String getSelectedId() {
        return selectedId;
    }

    /**
     * @return SessionEnvironment this corresponds to.
     */
    public SessionEnvironment getSessionEnvironment() {
        return sessionEnvironment;
    }

    /**
     * @return the tab list for the current form.
     */
    public Vector getTabList() {
        return tabList;
    }

    protected boolean hasEvent(CComponent component, String event) {
        boolean hasEvent = false;

        // Check to determine if the control is an auto-generated control.
        if (component.hasCComponentEvent()) {
            if (component.hasCComponentEventByName(event)) {
                return true;
            } else {
                return false;
            }
        } else {
            String code = component.retrieve(event);

            if ((code != null) && (code.trim().length() > 0)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public int parse(String s) {
        int n;

        try {
            n = Integer.parseInt(s);
        } catch (Exception ex) {
            // Any unparsable value, null included, becomes -1, the same value used for "no
            // selection".
            n = -1;
        }

        return n;
    }

    public abstract ElementAttributes render(CComponent component,
        boolean isSubmitMethodGet, boolean prettyPrintOutput);

    /**
     * @param body Body of the HTML page that is currently being rendered.
     */
    public void setBody(Body body) {
        this.body = body;
    }

    /**
     * @param form Form of the HTML page that is currently being rendered.
     */
    public void setForm(Form form) {
        this.form = form;
    }

    /**
     * @param id ID of the selected control prepended with form name, if available.
     */
    public void setSelectedId(String id) {
        this.selectedId = id;
    }

    /**
     * @param se is the SessionEnvironment this corresponds to.
     */
    public void setSessionEnvironment(SessionEnvironment se) {
        sessionEnvironment = se;
    }

    /**
     * @param tl is the tab list for the current form.
     */
    public void setTabList(Vector tl) {
        tabList = tl;
    }

    /**
     * Update the specified component with new properties based on the 
     * values in the request parameter parser argument.
     * 
     * @param component this component is to be updated.
     * @param paramParser values by which to update this component.
     * @param isSubmitMehtodGet submit mode method is check by this parameter.
     */
    public abstract void update(CComponent component,
        MultipartParameterParser paramParser, boolean isSubmitMehtodGet);
}
