/*
 * Shows a resource route as an editable graph of step shapes joined by arc lines, and turns mouse
 * gestures into moves, selections and connection requests. A GraphModel lazily builds
 * ResourceStepComponent and ResourceArcComponent wrappers for the route and drops them whenever
 * the route reports a change; paintComponent draws them through renderers looked up by component
 * class. A press records the anchor component, the first drag picks MOVE, DRAG or SELECT,
 * paintComponent draws that mode's feedback, and the release applies it and returns to NORMAL.
 * Selection changes go to ISelectEventListeners, and a finished connection drag goes to
 * IControlEventListeners.
 */
package com.allevia.compatibility.controls;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.Categorical;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.ResourceArc;
import com.allevia.compatibility.client.ResourceCondition;
import com.allevia.compatibility.client.ResourceRoute;
import com.allevia.compatibility.client.ResourceStep;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

public class ResourceRouteControl extends JPanel implements IEditor, IControlEvent, ISelectEvent, PropertyChangeListener, ClientObjectListener
{
    /**
     * The route being edited, or null; setObject replaces it and also moves this control's
     * listeners to the new route.
     */
    ResourceRoute m_object = null;
    /**
     * Holds both IControlEventListener and ISelectEventListener entries; each invoke overload
     * filters by the class the entry was added under.
     */
    EventListenerList m_listeners = new EventListenerList();
    
    // internal states
    int m_state = NORMAL;
    /**
     * Gesture states: NORMAL between gestures, and MOVE, DRAG or SELECT from the first drag event
     * until the release.
     */
    static final int NORMAL = 1;
    static final int MOVE = 2;
    static final int DRAG = 3;
    static final int SELECT = 4;
    static final int INSERT = 5;
    
    // minimum drag size to start dragging
    static final Dimension DRAGSIZE = new Dimension(2, 2);
    
    // currently selected graph components
    Vector m_selected = null;
    
    /**
     * Component under the pointer at press time, or null when the press lands on empty space; its
     * type decides the drag mode.
     */
    IGraphComponent m_anchor = null;
    /**
     * Press point, null between gestures; it is the origin for move deltas, the track line and the
     * rubber band.
     */
    Point m_mouseDown = null;
    /**
     * Latest drag point; it stays null until the first drag event, which is also what moves the
     * state out of NORMAL.
     */
    Point m_mouseLocation = null;
    /**
     * ResourceArc objects to emphasise; when non-null, arcs not in it are painted light gray.
     * Every selection change clears it.
     */
    List m_path = null;
    
    /**
     * Starts with no route; setObject later points it at the edited route.
     */
    GraphModel m_model = new GraphModel(null);
    /**
     * Maps a component class to its renderer; lookups use the exact runtime class, so a subclass
     * needs its own entry.
     */
    Hashtable m_renderer = new Hashtable();
    
    /**
     * Draws an arc as a polyline with a filled arrowhead. Colour shows selection, path membership
     * and whether the arc has rules; the stroke shows whether it is on the main path.
     */
    class ArcRenderer implements IGraphRenderer
    {
        public void paint(Graphics2D g, IGraphComponent component, Object state)
        {            
            ResourceArc object = (ResourceArc) component.getObject();
            Color color = g.getColor();
            Stroke stroke = g.getStroke();
                        
            // Colour precedence: a selected arc (any non-null state) is red; otherwise, with a
            // path set, an arc outside it is light gray; otherwise the arc is gray when it has no
            // rules and blue when it has some.
            if (state != null)
            {
                g.setColor(Color.red);
            }
            else if ((m_path != null) && (m_path.contains(object) == false))
            {
                g.setColor(Color.lightGray);
            }            
            else
            {
                g.setColor(object.getRules().isEmpty() ? Color.gray : Color.blue);                                                
            }
        
            // Main-path arcs get a solid 2-pixel stroke; all others get a 1-pixel dashed stroke
            // with 3-unit dashes and gaps.
            if (object.isMainPath())
            {
                g.setStroke(new BasicStroke(2));
            }
            else
            {
                g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] { 3 }, 0));                
            }
            
            // draw the line connecting the steps
            if (((ResourceArcComponent) component).isValid() == false)
            {
                ((ResourceArcComponent) component).calculate();
            }
            
            // The line and arrow come from the last calculate, which is refreshed just above when
            // either endpoint's bounds no longer match the cached ones.
            Point[] line = ((ResourceArcComponent) component).getLine();
            
            // Connects consecutive points from the end back to the start, so a line of N points
            // draws N-1 segments and a single point draws none.
            for (int i = line.length - 1; i > 0; i--)
            {
                g.drawLine(line[i - 1].x, line[i - 1].y, line[i].x, line[i].y);
            }
            
            // draw the arrow
            Point[] arrow = ((ResourceArcComponent) component).getArrow();
            
            int[] xPoints = new int[arrow.length];
            int[] yPoints = new int[arrow.length];
            
            for (int i = 0; i < arrow.length; i++)
            {
                xPoints[i] = arrow[i].x;
                yPoints[i] = arrow[i].y;                                
            }
            
            g.fillPolygon(xPoints, yPoints, arrow.length);
            
            // Restores the caller's colour and stroke so that the next component's renderer starts
            // from the same Graphics state.
            g.setStroke(stroke);
            g.setColor(color);
        }
    }
    
    /**
     * Draws a step as its condition's icon centered in its bounds, with an optional border and a
     * bold step:condition label below. m_map holds fallback icons keyed by condition class.
     */
    class StepRenderer implements IShapeRenderer
    {
        Hashtable m_map = new Hashtable();
               
        public void paint(Graphics2D g, IGraphComponent component, Object state)
        {            
            ResourceStep object = (ResourceStep) component.getObject();   
            
            Color color = g.getColor();
            Stroke stroke = g.getStroke();
            Font font = g.getFont();
            
            Rectangle bounds = component.getBounds();
            int size = ((ResourceRoute) object.getParent()).getIconSize();                        
            // Centres the icon, whose size comes from the parent route: with a box 48 pixels wide
            // and a 32-pixel icon, x is bounds.x + ((48 - 32) >> 1) = bounds.x + 8.
            g.drawImage(getImage(object), bounds.x + ((bounds.width - size) >> 1), bounds.y + ((bounds.height - size) >> 1), size, size, null);
                                    
            // Border precedence: a selected step gets a red border. An unselected step gets one
            // only when its border flag is set, black when it has no incoming or outgoing arcs and
            // blue otherwise.
            if (state != null)
            {
                g.setColor(Color.red);
                g.setStroke(new BasicStroke(2));
                // Drawn one pixel inside the bounds, with width and height reduced by two, so that
                // the 2-pixel stroke centered on this path stays within the component box.
                g.drawRect(bounds.x + 1, bounds.y + 1, bounds.width - 2, bounds.height - 2);
            }
            else if (object.getBorder())
            {
                g.setColor(object.getIncomingArcs().isEmpty() && object.getOutgoingArcs().isEmpty() ? Color.black : Color.blue);
                g.setStroke(new BasicStroke(2));            
                g.drawRect(bounds.x + 1, bounds.y + 1, bounds.width - 2, bounds.height - 2);
            }
                    
            Categorical categorical = getStepObject(object);                
            // The label is the step's text, a colon and the condition's text, with ??? when the
            // step has no condition.
            String string = object.toString() + ":" + ((categorical != null) ? categorical.toString() : "???");            
            
            // paint the step object's name under the icon
            g.setColor(Color.black);
            g.setFont(new Font(font.getFamily(), Font.BOLD, font.getSize()));
            
            FontMetrics fontMetrics = g.getFontMetrics();
            // The label uses the step's own label width, is centered under the box, and its band
            // starts at the bottom of the bounds with the font's line height.
            int width = object.getLabelWidth();

            // paint the string
            drawString(g, string, bounds.x + (bounds.width >> 1) - (width >> 1), bounds.y + bounds.height, width, fontMetrics.getHeight());                                    
            
            g.setFont(font);            
            g.setStroke(stroke);
            g.setColor(color);
        }
        
        /**
         * Outlines the bounds shifted by the pending move delta, so during a drag the user sees
         * where the step will land before move is applied.
         */
        public void paintBorder(Graphics2D g, IShapeComponent component, int deltaX, int deltaY)
        {
            Color color = g.getColor();
            Stroke stroke = g.getStroke();
            
            Rectangle bounds = component.getBounds();
            g.setColor(Color.black);
            g.setStroke(new BasicStroke(2));            
            g.drawRect(bounds.x + deltaX + 1, bounds.y + deltaY + 1, bounds.width - 2, bounds.height - 2);
            
            g.setStroke(stroke);
            g.setColor(color);
        }
                
        /**
         * Draws the string in a width by height box. It is centered horizontally when it fits and
         * otherwise shortened by Swing's label layout; vertically it is centred on the ascent. A
         * null or empty string draws nothing.
         */
        private void drawString(Graphics2D g, String string, int x, int y, int width, int height)
        {            
            if ((string == null) || (string.length() == 0))
            {
                return;
            }
            		
            double deltaX = 0;
            double deltaY = 0;
            
            TextLayout text = new TextLayout(string, g.getFont(), g.getFontRenderContext());
    		Rectangle2D bounds = text.getBounds();
    		
    		// Too wide: layoutCompoundLabel returns the text clipped with an ellipsis to fit
    		// viewRect, and deltaX stays 0 so the text starts at the left edge.
    		if (width < bounds.getWidth())
    		{
    		    Rectangle viewRect = new Rectangle(x, y, width, height);
    		    Rectangle iconRect = new Rectangle(0, 0, 0, 0);
    		    Rectangle textRect = new Rectangle(0, 0, 0, 0);    		    
    		    
                string = SwingUtilities.layoutCompoundLabel(g.getFontMetrics(), string, null, SwingUtilities.CENTER, SwingUtilities.CENTER, SwingUtilities.CENTER, 0, viewRect, iconRect, textRect, 0);    		    
                text = new TextLayout(string, g.getFont(), g.getFontRenderContext());
    		}
    		else
    		{
    		    // It fits, so it is centred: for example, a width of 80 and text 60 wide give a
    		    // deltaX of 10.
    		    deltaX = (width - bounds.getWidth()) / 2;
    		}
    		
    		int ascent = g.getFontMetrics().getAscent();
    		// When height is below the ascent, deltaY stays 0 and the baseline sits on the bottom
    		// of the box.
    		if (height >= ascent)
    		{
    		    // For example, height 16, ascent 12 and descent 4 give deltaY = 4 + 2 = 6, so the
    		    // baseline is 10 pixels below y.
    		    deltaY = g.getFontMetrics().getDescent() + (height - ascent) / 2;
    		}
    		    		
            // Subtracting bounds.getX() removes the text's left-side bearing, so the visible ink,
            // not the layout origin, starts at x + deltaX.
            text.draw(g, (float) ((double) x + deltaX - bounds.getX()), (float)((double) y + (double) height - deltaY));            
        }

        /**
         * Registers a fallback icon for a condition class. A null argument is ignored, and a
         * second call for the same class replaces the earlier image.
         */
        private void setDefaultImage(Class classType, Image image)
        {
            if ((image == null) || (classType == null))
            {
                return;
            }
            
            m_map.put(classType, image);            
        }
        
        /**
         * Prefers the condition's own DsImage when it holds an image, then the fallback for the
         * condition's exact class. It yields null when the step has no condition or no fallback
         * matches.
         */
        private Image getImage(ResourceStep step)
        {
            Categorical categorical = getStepObject(step);
            
            DsImage dsImage = (categorical instanceof ResourceCondition) ? ((ResourceCondition) categorical).getImage() : null;            
            
            if ((dsImage != null) && (dsImage.getImage() != null))
            {
                return dsImage.getImage().getImage();
            }
            
            return (categorical != null) ? (Image) m_map.get(categorical.getClass()) : null;
        }
        
        private Categorical getStepObject(ResourceStep step)
        {
            return step.getResourceCondition();
        }
    }
    
    /**
     * Mouse callbacks are forwarded to the onMouse handlers that drive the gesture state machine.
     */
    public ResourceRouteControl()
    {
        // add event listeners
        addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent event)
            {
                onMouseClicked(event);
            }

            public void mousePressed(MouseEvent event)
            {
                onMousePressed(event);
            }

            public void mouseReleased(MouseEvent event)
            {
                onMouseReleased(event);
            }
        });

        addMouseMotionListener(new MouseMotionAdapter()
        {
            public void mouseDragged(MouseEvent event)
            {
                onMouseDragged(event);
            }

            public void mouseMoved(MouseEvent event)
            {
                onMouseMove(event);
            }
        });
                
        // The step renderer gets the bundled ResourceCondition icon as its fallback; load blocks
        // until that image has loaded.
        StepRenderer shapeRenderer = new StepRenderer();
        shapeRenderer.setDefaultImage(ResourceCondition.class, load("resourceCondition.gif"));
        
        // These keys match the only classes GraphModel creates, so every built component finds a
        // renderer in paintComponent.
        m_renderer.put(ResourceStepComponent.class, shapeRenderer);        
        m_renderer.put(ResourceArcComponent.class, new ArcRenderer());
    }
    
    public Object getObject()
    {
        return m_object;
    }
    
    /**
     * The preferred size reaches the route's right and bottom edges plus a margin of two icon
     * sizes: bounds (10,10,300,200) with a 32-pixel icon give 374 by 274. The cast expects this
     * panel to sit in a JScrollPane's viewport, so that the scroll pane picks up the new size.
     */
    private void resize()
    {
        Rectangle bounds = m_object.getBounds();
        setPreferredSize(new Dimension(bounds.x + bounds.width + m_object.getIconSize() * 2, bounds.y + bounds.height + m_object.getIconSize() * 2));                                        
        ((JScrollPane) getParent().getParent()).revalidate();
    }
    
    // IEditor override
    public void setObject(Object object)
    {
        // Detaches this control from the previous route before switching, so that route's events
        // stop arriving here.
        if (m_object instanceof AbstractClient)
        {
            ((AbstractClient) m_object).removePropertyChangeListener(this);
            ((AbstractClient) m_object).removeClientObjectListener(this);
        }
        
        // Any argument that is not a ResourceRoute fails this cast; null empties the control.
        m_object = (ResourceRoute) object;
        
        // The model moves its own listener to the new route and drops its cached components.
        if (m_model != null)
        {
            m_model.setObject(m_object);
        }
        else
        {
            m_model = new GraphModel(m_object);
        }        
                
        // Only a non-null route is sized and listened to; the cast assumes the ResourceRoute is an
        // AbstractClient.
        if (m_object != null)
        {
            resize();
            ((AbstractClient) m_object).addClientObjectListener(this);
            ((AbstractClient) m_object).addPropertyChangeListener(this);
        }

        // Abandons any gesture in progress. setSelection then clears the selection and the path
        // and sends select listeners an empty list.
        m_mouseLocation = null;
        m_mouseDown = null;
        m_anchor = null;
        m_state = NORMAL;
        setSelection(null);
        
        repaint();
    }
    
    // PropertyChangeListener override
    public void propertyChange(PropertyChangeEvent event)
    {
        // Only a bounds change can alter the preferred size; any other property just needs a
        // repaint.
        if ("bounds".equals(event.getPropertyName()))
        {
            resize();
        }
        
        repaint();
    }
     
    // ClientObjectListener override
    public void dispatch(ClientObjectEvent event)
    {
        // Any route event may change its bounds, so size and picture are refreshed; the model
        // drops its cache through its own listener.
        resize();
        repaint();
    }
             
    // IControlEvent implementation
    public void addEventListener(IControlEventListener listener)
    {
        m_listeners.add(IControlEventListener.class, listener);
    }

    public void removeEventListener(IControlEventListener listener)
    {
        m_listeners.remove(IControlEventListener.class, listener);
    }

    /**
     * getListenerList stores class/listener pairs in a flat array. Stepping by two from the end
     * visits each pair, newest first, and the class test skips select listeners.
     */
    private void invoke(ControlEvent event)
    {
        Object[] listener = m_listeners.getListenerList();

        for (int i = listener.length - 2; i >= 0; i -= 2)
        {
            if (listener[i] == IControlEventListener.class)
            {
                ((IControlEventListener) listener[i + 1]).onControlEvent(event);
            }
        }
    }    
    
    // ISelectEvent implementation
    public void addEventListener(ISelectEventListener listener)
    {
        m_listeners.add(ISelectEventListener.class, listener);
    }

    public void removeEventListener(ISelectEventListener listener)
    {
        m_listeners.remove(ISelectEventListener.class, listener);
    }

    /**
     * Same walk as the ControlEvent overload, keeping only ISelectEventListener entries.
     */
    private void invoke(SelectEvent event)
    {
        Object[] listener = m_listeners.getListenerList();

        for (int i = listener.length - 2; i >= 0; i -= 2)
        {
            if (listener[i] == ISelectEventListener.class)
            {
                ((ISelectEventListener) listener[i + 1]).onSelectEvent(event);
            }
        }
    }
        
    /**
     * Loads the image from images/ beside this class and waits on a MediaTracker so it is ready
     * for the first paint; if the wait is interrupted, the image is returned as it is.
     */
    private Image load(String resource)
    {
        Image image = Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/" + resource));
        
        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(image, 1);
        
        try
        {
            tracker.waitForID(1);
        }
        catch (InterruptedException e)
        {            
        }
        
        return image;
    }
    
    /**
     * Both lookups return null when no renderer is registered for the exact class or the
     * registered one lacks the requested interface.
     */
    private IGraphRenderer getGraphRenderer(Object component)
    {
        Object renderer = m_renderer.get(component.getClass());
        return (renderer instanceof IGraphRenderer) ? (IGraphRenderer) renderer : null;
    }
    
    private IShapeRenderer getShapeRenderer(Object component)
    {
        Object renderer = m_renderer.get(component.getClass());
        return (renderer instanceof IShapeRenderer) ? (IShapeRenderer) renderer : null;
    }
    
    private void drawTrackLine(Graphics2D g, Point origin, Point current)
    {
        Color color = g.getColor();
        Stroke stroke = g.getStroke();        
        
        g.setColor(Color.black);
        g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] { 3 }, 0));
        
        g.drawLine(origin.x, origin.y, current.x, current.y);
        
        g.setStroke(stroke);
        g.setColor(color);
    }

    /**
     * Only shape components get a shifted outline; arcs in the selection are skipped.
     */
    private void drawTrackMove(Graphics2D g, Vector selected, int deltaX, int deltaY)
    {
        Enumeration enumeration = selected.elements();
        
        while (enumeration.hasMoreElements())
        {
            Object component = enumeration.nextElement();           
            if (component instanceof IShapeComponent)
            {
                getShapeRenderer(component).paintBorder(g, (IShapeComponent) component, deltaX, deltaY);
            }
        }
    }
    
    /**
     * Dashed rubber band, drawn black while it fully encloses nothing and red once at least one
     * component would be selected.
     */
    private void drawTrackRect(Graphics2D g, Rectangle rectangle, boolean empty)
    {
        Color color = g.getColor();
        Stroke stroke = g.getStroke();        
        
        g.setColor(empty ? Color.black : Color.red);
        g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] { 3 }, 0));
        
        g.drawRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
        
        g.setStroke(stroke);
        g.setColor(color);
    }
    
    /**
     * Normalises two corners into a rectangle: (50,40) and (20,70) give x 20, y 40, width 30 and
     * height 30.
     */
    private Rectangle getRect(Point origin, Point current)
    {
        return new Rectangle(Math.min(origin.x, current.x), Math.min(origin.y, current.y), Math.abs(origin.x - current.x), Math.abs(origin.y - current.y));
    }
    
    /**
     * Hit test: the first shape containing the point wins at once. Arcs count only when no shape
     * contains the point, and then the earliest in model order is returned; null when nothing is
     * hit.
     */
    private IGraphComponent getSelectedComponent(int x, int y)
    {
        Vector arcs = new Vector();
        Enumeration enumeration = m_model.getGraphComponents().elements();
        
        while (enumeration.hasMoreElements())
        {
            IGraphComponent component = (IGraphComponent) enumeration.nextElement();
            if (component.contains(x, y))
            {
                if (component instanceof IShapeComponent)
                {
                    return component;
                }
                else
                {
                    arcs.addElement(component);
                }
            }
        }
        
        return (arcs.size() > 0) ? (IGraphComponent) arcs.firstElement() : null;
    }
    
    /**
     * A component is taken only if both its top-left and bottom-right corners lie in the
     * rectangle. Rectangle.contains excludes the right and bottom edges, so with a rectangle
     * (0,0,100,100) a component at (10,10,90,50) is left out because its corner x of 100 is not
     * below 100.
     */
    private Vector getSelectedComponents(Rectangle rectangle)
    {
        Vector selected = new Vector();        
        Enumeration enumeration = m_model.getGraphComponents().elements();
                        
        while (enumeration.hasMoreElements())
        {
            IGraphComponent component = (IGraphComponent) enumeration.nextElement();
            Rectangle bounds = component.getBounds();
            if (rectangle.contains(bounds.x, bounds.y) && rectangle.contains(bounds.x + bounds.width, bounds.y + bounds.height))
            {
                selected.addElement(component);
            }
        }
        
        return selected;
    }
    
    /**
     * A non-null state marks a selected component; both renderers only test it for null.
     */
    private Object getState(IGraphComponent component)
    {        
        return ((m_selected != null) && (m_selected.contains(component))) ? new Boolean(true) : null;
    }
    
    /**
     * A plain click replaces the selection, and clears it on empty space. A Ctrl-click toggles the
     * hit component; on empty space with a selection present it changes nothing.
     */
    private void onMouseClicked(MouseEvent event)
    {
        IGraphComponent selected = getSelectedComponent(event.getX(), event.getY());        
        if ((event.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) == MouseEvent.CTRL_DOWN_MASK)
        {
            toggleSelection(selected);
        }
        else
        {
            setSelection(selected);
        }
    }
        
    /**
     * Only the first drag event after a press decides the mode; later events just update the
     * pointer location for the feedback drawn by paintComponent.
     */
    private void onMouseDragged(MouseEvent event)
    {
        m_mouseLocation = new Point(event.getX(), event.getY());
        switch (m_state)
        {
            // determine mode
            case NORMAL:
                if (m_anchor instanceof IShapeComponent)
                {
                    // Pressing a shape outside its move area starts a connection drag; pressing
                    // inside its move area moves it.
                    if (((IShapeComponent) m_anchor).isMove(m_mouseDown.x, m_mouseDown.y) == false)
                    {
                        m_state = DRAG;                                                
                    }
                    else
                    {
                        // select the dragged item
                        if ((m_selected == null) || (m_selected.contains(m_anchor) == false))
                        {
                            // An anchor already in the selection keeps the whole selection, so the
                            // group moves together; otherwise the selection becomes just the
                            // anchor.
                            setSelection(m_anchor);                            
                        }
                        m_state = MOVE;
                    }
                }
                else 
                {
                    // Pressing an arc or empty space starts a rubber-band selection.
                    m_state = SELECT;
                }    
                break;
        }
        
        repaint();
    }
    
    /**
     * Cursor hints appear only while idle: the default cursor over nothing, the move cursor over a
     * shape's move area, and a crosshair over other parts of a shape or over an arc.
     */
    private void onMouseMove(MouseEvent event)
    {
        switch (m_state)
        {
            case NORMAL:
            {
                IGraphComponent selected = getSelectedComponent(event.getX(), event.getY());
                if (selected == null)
                {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));                                        
                }
                else if ((selected instanceof IShapeComponent) && ((IShapeComponent) selected).isMove(event.getX(), event.getY()))
                {                                   
                    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));                    
                }
                else
                {
                    setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));                    
                }                
                break;
            }
        }
    }
    
    /**
     * Only records the start of a gesture; the first drag chooses the mode later.
     */
    private void onMousePressed(MouseEvent event)
    {
        m_mouseDown = new Point(event.getX(), event.getY());
        m_anchor = getSelectedComponent(m_mouseDown.x, m_mouseDown.y);                
    }
    
    private void onMouseReleased(MouseEvent event)
    {
        switch (m_state)
        {
            // finish move
            case MOVE:
                // update selected items
                int deltaX = m_mouseLocation.x - m_mouseDown.x;
                int deltaY = m_mouseLocation.y - m_mouseDown.y;
                
                // Each selected shape is shifted by the offset from the press to the last drag
                // point. Arcs are not moved; ArcRenderer recomputes them once their endpoints'
                // bounds differ from the cached ones.
                Enumeration enumeration = m_selected.elements();                
                while (enumeration.hasMoreElements())
                {
                    Object component = enumeration.nextElement();
                    if (component instanceof IShapeComponent)
                    {
                        ((IShapeComponent) component).move(deltaX, deltaY);
                    }
                }
                break;
                
            // finish drag
            case DRAG:
            {
                // Drags of 2 pixels or less on both axes are ignored: a 3 by 0 pixel drag exceeds
                // the 2-pixel width and fires, while a 2 by 2 drag does not.
                if ((Math.abs(m_mouseLocation.x - m_mouseDown.x) > DRAGSIZE.width) || (Math.abs(m_mouseLocation.y - m_mouseDown.y) > DRAGSIZE.height))
                {
                    IGraphComponent origin = m_anchor;
                    // The destination is whatever lies under the last drag point, and it may be an
                    // arc or the anchor itself.
                    IGraphComponent destination = getSelectedComponent(m_mouseLocation.x, m_mouseLocation.y);
                    if ((origin != null) && (destination != null))
                    {
                        // ControlEvent id 1 carries the route as its source and the domain objects
                        // of the origin and the destination.
                        invoke(new ControlEvent(getObject(), 1, new Object[] { origin.getObject(), destination.getObject() }));
                    }
                }
                break;
            }
            
            case SELECT:
                // Uses the release point rather than the last drag point; with Ctrl held, each
                // enclosed component is toggled instead of replacing the selection.
                Vector selected = getSelectedComponents(getRect(m_mouseDown, event.getPoint()));
                if ((event.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) == MouseEvent.CTRL_DOWN_MASK)
                {
                    toggleSelection(selected);
                }
                else
                {
                    setSelection(selected);                    
                }                
                break;
        }
                
        // Every release, including a plain click in NORMAL, ends the gesture and resets the state.
        m_mouseLocation = null;
        m_mouseDown = null;
        m_anchor = null;
        m_state = NORMAL;
        
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));                          
        repaint();
    }
                
    /**
     * Clears the background, then draws the gesture feedback and after it all components, so the
     * feedback lies beneath the graph.
     */
    public void paintComponent(Graphics graphics)
    {        
        graphics.setColor(getBackground());
        graphics.fillRect(0, 0, getWidth(), getHeight());
                                
        switch (m_state)
        {
            case MOVE:
                // MOVE and DRAG read m_mouseLocation, which onMouseDragged sets before switching
                // to these states.
                drawTrackMove((Graphics2D) graphics, m_selected, m_mouseLocation.x - m_mouseDown.x, m_mouseLocation.y - m_mouseDown.y);
                break;
            case DRAG:
                drawTrackLine((Graphics2D) graphics, m_mouseDown, m_mouseLocation);
                break;
            case SELECT:
            {
                Rectangle rectangle = getRect(m_mouseDown, m_mouseLocation);
                drawTrackRect((Graphics2D) graphics, rectangle, getSelectedComponents(rectangle).isEmpty());
                break;
            }                
        }
        
        // Components come from the model's cache, which is rebuilt here if the route changed since
        // the last paint.
        Enumeration enumeration = m_model.getGraphComponents().elements();
        while (enumeration.hasMoreElements())
        {
            IGraphComponent component = (IGraphComponent) enumeration.nextElement();                     
            getGraphRenderer(component).paint((Graphics2D) graphics, component, getState(component));
        }
    }
    
    /**
     * Returns a new list of the domain objects of the selected components, empty when nothing is
     * selected; changing the list does not affect the control.
     */
    public List getSelection()
    {
        List selection = new Vector((m_selected != null) ? m_selected.size() : 0);
        if (m_selected != null)
        {
            for (int i = 0; i < m_selected.size(); i++)
            {
                selection.add(((IGraphComponent) m_selected.elementAt(i)).getObject());
            }
        }
        
        return selection;
    }
    
    /**
     * Repaints only when a different list instance is passed; changes made inside the same list
     * are not noticed here.
     */
    public void setPath(List path)
    {
        if (m_path != path)
        {
            m_path = path;
            repaint();
        }
    }
    
    /**
     * A Vector becomes the selection itself rather than a copy, so later toggles modify it; any
     * other non-null object becomes a one-element selection. Each call clears the path and
     * notifies select listeners.
     */
    private void setSelection(Object selection)
    {
        if (null == selection)
        {
            m_selected = null;
        }
        else if (selection instanceof Vector)
        {
            m_selected = (Vector) selection;
        }
        else
        {
            m_selected = new Vector();
            m_selected.addElement(selection);
        }
        
        setPath(null);        
        invoke(new SelectEvent(getSelection()));
    }

    /**
     * With no selection this acts as setSelection; a null object with a selection present changes
     * nothing and fires no event. A Vector toggles each element in turn, so an element listed
     * twice ends as it was.
     */
    private void toggleSelection(Object object)
    {
        if (m_selected == null)
        {
            setSelection(object);
        }
        else if (object != null)
        {
            if (object instanceof Vector)
            {
                ListIterator iterator = ((Vector) object).listIterator();
                while (iterator.hasNext())
                {
                    Object selection = iterator.next();
                    if (m_selected.contains(selection))
                    {                        
                        m_selected.remove(selection);
                    }
                    else
                    {
                        m_selected.add(selection);
                    }
                }
            }
            else
            {
                if (m_selected.contains(object))
                {
                    m_selected.remove(object);                    
                }
                else
                {
                    m_selected.add(object);
                }
            }
            
            setPath(null);            
            invoke(new SelectEvent(getSelection()));
        }
    }
    
    // builds and caches the graph components of a resource route
    class GraphModel implements ClientObjectListener
    {
        /**
         * Route whose components are cached; this model listens to it, so any change invalidates
         * the cache.
         */
        ResourceRoute m_object = null;

        // a buffer of the graphical objects associated with the ResourceRoute
        Vector m_graph = null;
        
        GraphModel(ResourceRoute object)
        {            
            setObject(object);
        }

        /**
         * Moves the listener from the old route to the new one and drops the cache, so the next
         * getGraphComponents builds from the new route.
         */
        private void setObject(ResourceRoute object)
        {
            if (m_object != null)
            {
                m_object.removeClientObjectListener(this);                
            }
            
            m_object = object;
            m_graph = null;
            
            if (m_object != null)
            {
                m_object.addClientObjectListener(this);                                
            }
        }
               
        /**
         * Only invalidates; rebuilding waits for the next getGraphComponents call.
         */
        public void dispatch(ClientObjectEvent event)
        {
            m_graph = null;            
        }
        
        /**
         * Wraps every step and then every arc in a new component; because steps come first,
         * paintComponent draws arcs over the step icons. A null route yields an empty list.
         */
        private Vector getGraphComponents(ResourceRoute object)
        {
            Vector components = new Vector();
            
            if (object != null)
            {
                // add the ResourceStepComponents
                ListIterator iterator = object.getResourceSteps().listIterator();
                
                while (iterator.hasNext())
                {
                    components.addElement(new ResourceStepComponent((ResourceStep) iterator.next()));
                }
                
                // add the ResourceArcComponent
                iterator = object.getArcs().listIterator();
                
                while (iterator.hasNext())
                {
                    components.addElement(new ResourceArcComponent((ResourceArc) iterator.next()));
                }
            }
            
            return components;
        }

        
        /**
         * Builds once per invalidation, so paints and hit tests share the same component instances
         * until the route changes.
         */
        Vector getGraphComponents()
        {
            if (m_graph == null)
            {
                // create the buffer
                m_graph = getGraphComponents(m_object);
            }
            
            return m_graph;
        }        
    }
}
