package com.allevia.compatibility.ui.controls;

import com.allevia.compatibility.controls.*;
import com.allevia.compatibility.client.ResourceRoute;
import com.allevia.compatibility.client.ResourceStep;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.ScriptArgument;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.JScrollPane;

/** Represents a graphical user interface for viewing/editing a resource route. */
public class ResourceRouteEditor extends CControl {
    /**
     * Key under which the selection script is stored and fired; it is also listed in EVENTS, so
     * the stored script and the advertised event must keep using the same string.
     */
    public static final String RESOURCE_STEP_SELECTED = "resourceStepSelected";

    /**
     * Event names returned by getEvents(). The same array instance is returned each time, so
     * callers that change it change what every later caller sees.
     */
    private static final String[] EVENTS = new String[]
            {
                "formPropertyChanged",
                "globalPropertyChanged",
                RESOURCE_STEP_SELECTED
            };

    /**
     * Remembers the requested enabled state even when a disabled parent forces the scroll pane
     * off, so getEnabled_() reports what was asked for, not what is shown.
     */
    private boolean enabled = true;
    ResourceRouteControl m_control;
    JScrollPane m_this;

    /** Constructor for GUI editor. */
    public ResourceRouteEditor() {
        m_control = new ResourceRouteControl();
        // The scroll pane is the native component, and it wraps the graph control so a large route
        // can scroll.
        m_this = new JScrollPane(m_control);
        // Called after both components exist, because setBackColor_ paints both the scroll pane
        // and the control.
        setBackColor_(Color.white);
        // Built-in handler that turns a selection on the graph into a call to the stored
        // RESOURCE_STEP_SELECTED script.
        addOnResourceStepSelected(new SelectEventHandler() {
                                 @Override
                                  public void dispatch(SelectEvent e) {
                                      Object obj = e.getSource();
                                      // A multi-selection arrives as a List. Only its first
                                      // element is used, and an empty list is left as is, so it
                                      // fails the ResourceStep check below and fires nothing.
                                      if (obj instanceof List) {
                                          List<?> list = (List<?>)obj;
                                          if (!list.isEmpty()) {
                                              obj = list.get(0);
                                          }
                                      }
                                      if (obj instanceof com.allevia.compatibility.client.ResourceStep) {
                                          ScriptArgument[] params = new ScriptArgument[]
                                          {
                                              new ScriptArgument("ResourceStep", obj)
                                          };
                                          // Scripts are evaluated only when not started in web
                                          // mode. The flag is set in start_().
                                          if (!isWeb()) {
                                              fireEvaluateScript(RESOURCE_STEP_SELECTED, params);
                                          }
                                      }
                                  }
                              });

    }

    protected boolean getEnabled_() {
        return enabled;
    }

    protected boolean focus_() {
        m_control.requestFocus();
        // Focus may not be granted at once, so the result reflects whether the control already
        // holds focus after the request.
        return m_control.hasFocus();
    }

    protected String getText_() {
        // This control has no text, and setText_ below is a no-op to match.
        return null;
    }

    protected boolean getFocused_() {
        return m_control.hasFocus();
    }

    protected void repaint_() {
        m_control.repaint();
    }

    protected void select_() {
        m_control.requestFocus();
    }

    protected void setBackColor_(Color c) {
        m_this.setBackground(c);
        m_control.setBackground(c);
    }

    protected void setEnabled_(boolean b) {
        enabled = b;
        // A disabled parent always wins: both components stay disabled, while the wanted state is
        // kept in the enabled field.
        if (isParentEnabled()) {
            m_this.setEnabled(b);
            m_control.setEnabled(b);
        } else {
            m_this.setEnabled(false);
            m_control.setEnabled(false);
        }
    }

    /**
     * Unlike setEnabled_, this enables both components and does not update the enabled field or
     * check the parent.
     */
    protected void enable() {
        m_control.setEnabled(true);
        m_this.setEnabled(true);
    }

    protected void disable() {
        m_control.setEnabled(false);
        m_this.setEnabled(false);
    }

    protected void setFont_(Font f) {
        m_control.setFont(f);
        m_this.setFont(f);
    }

    protected void setForeColor_(Color c) {
        m_this.setForeground(c);
        m_control.setForeground(c);
    }

    protected void setText_(String text) {
    }

    protected void setVisible_(boolean b) {
        m_this.setVisible(b);
    }

    protected void setToolTipText_(String s) {
        m_this.setToolTipText(s);
    }

    /** Returns name used to reference control in scripts. */
    public String getBaseName() {
        // The script name must stay stable, because scripts refer to the control by it.
        return "controlResource";
    }


    /**
     * This function simulates how the UI interprets a mouse click
     * on the graph of this control.  It will return a Resource
     * Step. It should be used if the user wants to implement their own
     * mouse listener instead of defaults.
     *
     * @param  x where the mouse click or event occurred
     * @param  y where the mouse click or event occurred
     * @return the resource step object that is at the given x, y
     *         location on the graph. If there is no object at x, y.
     *         null is returned.
     */
    public ResourceStep selectResourceStepAt(int x, int y) {
        ResourceStep result = null;
        // Hit-testing is delegated to the graph control. Coordinates are in the control's space,
        // not the scroll pane's.
        IGraphComponent selected = m_control.getSelectedComponent(x, y);
        if (selected != null && selected instanceof ResourceStepComponent) {
            // A step that is found also becomes the control's selection. Any other component at x,
            // y, or none at all, leaves the selection alone and returns null.
            m_control.setSelection(selected);
            result = (ResourceStep)((ResourceStepComponent)selected).getObject();
        }
        return result;
    }


    /** Returns native Swing/AWT container underlying this AlleVia
        component.  A resource route editor's native component is a javax.swing.JScrollPane. */
    public Object getNativeComponent() {
        return m_this;
    }

    /** Returns names of the events this control supports. */
    public String[] getEvents() {
        return EVENTS;
    }


    /** Returns script called when a user selects a
     * {@link com.allevia.compatibility.client.ResourceStep} in the editor. The
     * selected ResourceStep is passed as the parameter "ResourceStep". If multiple ResourceSteps are selected,
     * only the first one is passed.
     *
     * @see #setResourceStepSelectedScript
     */
    public String getResourceStepSelectedScript() {
        return retrieve(RESOURCE_STEP_SELECTED);
    }

    /**
     * Sets script called when a user selects a ResourceStep.
     *
     * @see #getResourceStepSelectedScript
     */
    public void setResourceStepSelectedScript(String script) {
        put(RESOURCE_STEP_SELECTED, script);
    }


    protected void start_(boolean asWeb) {
        // Stores the web flag that decides whether the selection handler runs scripts.
        setWeb(asWeb);
    }

    protected void stop_() {
    }


    /**
     * Adds given <code>KeyListener</code> to receive events from component.
     * @param  listener  a new <code>KeyListener</code>.
     * @return  None.
     */
    public void addKeyListener(KeyListener listener) {
        // Registered on both this control and the inner graph control, because key events go to
        // whichever of them has focus.
        super.addKeyListener(listener);
        m_control.addKeyListener(listener);
    }

    /**
     * Removes given <code>KeyListener</code> from component's key-listener list.
     * @param  listener  a <code>KeyListener</code> to be removed.
     * @return  None.
     */
    public void removeKeyListener(KeyListener listener) {
        // Removal must mirror addKeyListener on both components, or the inner control keeps the
        // listener.
        super.removeKeyListener(listener);
        m_control.removeKeyListener(listener);
    }

    /**
     * Adds method to be called when a ResourceStep is selected.
     * @param  handler  a SelectEventHandler.
     * @return  None.
     */
    public void addOnResourceStepSelected(SelectEventHandler handler) {
        // Handlers live on the inner control, including the one the constructor adds.
        m_control.addOnResourceStepSelected(handler);
    }

    /**
     * Removes given method from those called when a ResourceStep is selected.
     * @param  handler  a SelectEventHandler.
     * @return  None.
     */
    public void removeOnResourceStepSelected(SelectEventHandler handler) {
        m_control.removeOnResourceStepSelected(handler);
    }

    /** Returns resource route whose steps are displayed graphically. */
    public ResourceRoute getObject() {
        // The cast assumes only setObject(ResourceRoute) stores objects in the control.
        return (ResourceRoute)m_control.getObject();
    }

    /** Sets resource route whose steps to display graphically. */
    public void setObject(ResourceRoute route) {
        m_control.setObject(route);
    }

    /**
     * Sets text placed at a resource step on the graph.
     * @param  resourceStep the resource step to place the text at
     * @param  location the location on the graph to place the text
     * @param  text the text to place at the given location.
     * @return  None.
     */
    public void setTextAt(Object resourceStep, int location, Object text) {
        m_control.setTextAt(resourceStep, location, text);
    }

    /**
     * Returns a screen capture image of the ResourceRouteEditor component.
     * @return  An image of the ResourceRouteEditor is returned.
     */
    public javax.swing.ImageIcon createResourceRouteImage() {
       java.awt.image.BufferedImage buffIm = null;
       // The preferred size covers the whole graph, so the image is not cut to the visible scroll
       // area. A zero width or height makes BufferedImage throw.
       Dimension size = m_control.getPreferredSize();
       buffIm = new java.awt.image.BufferedImage(size.width, size.height, java.awt.image.BufferedImage.TYPE_INT_RGB);
       java.awt.Graphics2D g2d = buffIm.createGraphics();
       Dimension initSize = m_control.getSize();
       // Resized temporarily so the paint lays out at full size. The original size is restored
       // after painting.
       m_control.setSize(size);
       m_control.paintComponent(g2d);
       javax.swing.ImageIcon returnImage = new javax.swing.ImageIcon(buffIm);
       // The graphics context is released before the control is restored to its earlier size.
       g2d.dispose();
       m_control.setSize(initSize);
       return returnImage;
    }
}
