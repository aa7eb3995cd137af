/*
 * Displays a Route as an editable graph of steps, queues and arcs, and lets the user select, move
 * and connect them with the mouse. A GraphModel wraps each route member in a component and caches
 * that list. paintComponent walks the list and hands each component to the renderer registered for
 * its class, passing a non-null state only for selected components. A mouse press records the
 * anchor; the first drag event picks MOVE, DRAG or SELECT; the release applies that mode and
 * returns to NORMAL. Each selection change clears the highlighted path and notifies
 * ISelectEventListeners.
 */
package com.allevia.compatibility.controls;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.Arc;
import com.allevia.compatibility.client.Categorical;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.EmbeddedStep;
import com.allevia.compatibility.client.Operation;
import com.allevia.compatibility.client.Queue;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.Step;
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

/**
 * Listens to the edited route for property and structural changes, so its preferred size and
 * drawing follow the model.
 */
public class RouteControl extends JPanel implements IEditor, IControlEvent, ISelectEvent, PropertyChangeListener, ClientObjectListener
{
    /**
     * Draws an arc as a polyline with a filled arrowhead. Colour precedence is: selected is red;
     * when a path is set, arcs outside it are light gray; otherwise arcs with rules are blue and
     * arcs without rules are gray.
     */
    class ArcRenderer implements IGraphRenderer
    {
        public void paint(Graphics2D g2, IGraphComponent component, Object state)
        {
            Arc arc = (Arc)component.getObject();
            Color oldColor = g2.getColor();
            Stroke oldStroke = g2.getStroke();
            
            // The state is non-null only for selected components, as produced by getState.
            if (state != null)
            {
                g2.setColor(Color.red); // red, selected
            }
            else if (m_path != null && !m_path.contains(arc))
            {
                g2.setColor(Color.lightGray); // gray, not part of path
            }
            else
            {
                g2.setColor(arc.getRules().isEmpty() ? Color.gray : Color.blue); // single blue if conditional rule presents, gray - otherwise
            }
            
            // Main-path arcs get a solid 2-pixel stroke; all other arcs get a 1-pixel dashed
            // stroke with 3-pixel dashes and gaps.
            if (arc.isMainPath()) g2.setStroke(new BasicStroke(2));
            else g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, new float[] { 3.0f }, 0.0f));
            
            // Geometry is recalculated lazily here, so getLine and getArrow below return points
            // that match the current layout.
            if (!((RouteArcComponent)component).isValid()) ((RouteArcComponent)component).calculate();

            Point[] line = ((RouteArcComponent)component).getLine();
            // Each pass joins point i-1 to point i, so n points give n-1 segments, and a single
            // point draws nothing.
            for(int i = line.length - 1; i > 0; i--)
            {
                g2.drawLine(line[i - 1].x, line[i - 1].y, line[i].x, line[i].y); // line(s)
            }

            Point[] arrow = ((RouteArcComponent)component).getArrow();
            int[] xPoints = new int[arrow.length];
            int[] yPoints = new int[arrow.length];
            for(int i = 0; i < arrow.length; i++)
            {
                xPoints[i] = arrow[i].x;
                yPoints[i] = arrow[i].y;
            }
            g2.fillPolygon(xPoints, yPoints, arrow.length); // arrow
            
            // Restoring the stroke and colour keeps the next renderer in the same paint pass from
            // inheriting this arc's settings.
            g2.setStroke(oldStroke);
            g2.setColor(oldColor);
        }
    }

    /**
     * Treats the bounds' x and y as the queue's centre and width and height as radii. For example,
     * bounds (100,100,10,10) gives an oval at (91,91) of size 18x18, centred on (100,100).
     */
    class QueueRenderer implements IShapeRenderer
    {
        public void paint(Graphics2D g2, IGraphComponent component, Object state)
        {
            Queue queue = (Queue)component.getObject();
            Color oldColor = g2.getColor();
            Stroke oldStroke = g2.getStroke();
            
            // Unlike steps, queues show selection by recolouring the outline rather than by adding
            // a rectangle.
            if (state != null)
            {
                g2.setColor(Color.red); // red, selected
            }
            else if (queue.getOutgoingArcs().isEmpty() && queue.getIncomingArcs().isEmpty())
            {
                g2.setColor(Color.black); // black, unconnected
            }
            else
            {
                g2.setColor(Color.blue); // blue, otherwise
            }
            
            g2.setStroke(new BasicStroke(2));
            
            Rectangle bounds = component.getBounds();
            g2.drawOval(bounds.x - (bounds.width - 1), bounds.y - (bounds.height - 1), (bounds.width - 1) << 1, (bounds.height - 1) << 1); // oval

            // Type 1 adds a filled triangle, type 2 a filled square, and any other type leaves the
            // circle empty.
            int type = queue.getType(); // type
            if (type == 1) // triangle marker
            {
                // For width and height 10, radius is 4 and length is round(8*0.866)=7, giving
                // vertices (107,100), (96,93) and (96,107): the tip points right from a vertical
                // base left of the centre.
                int radius = (bounds.width - 2) >> 1;
                int length = (int)Math.round((bounds.height - 2) * 0.8660254); // cos(30 degrees)

                Point[] points = new Point[3];
                points[0] = new Point(bounds.x + bounds.width - 3, bounds.y);
                points[1] = new Point(bounds.x - radius, bounds.y - length);
                points[2] = new Point(bounds.x - radius, bounds.y + length);

                int[] xPoints = new int[points.length];
                int[] yPoints = new int[points.length];
                for(int i = 0; i < points.length; i++)
                {
                    xPoints[i] = points[i].x;
                    yPoints[i] = points[i].y;
                }
                g2.fillPolygon(xPoints, yPoints, points.length);
            }
            else if (type == 2) // square marker
            {
                // Half side is the inner radius divided by sqrt(2), so the square fits inside the
                // circle. For width 10, length is round(6/1.414)=4, and the fill covers (96,96)
                // with size 9x9, centred on (100,100).
                int length = (int)Math.round((bounds.width - 4) / 1.414213562373); // sqrt(2)
                g2.fillRect(bounds.x - length, bounds.y - length, (length << 1) + 1, (length << 1) + 1);
            }
            
            g2.setStroke(oldStroke);
            g2.setColor(oldColor);
        }

        /**
         * Draws the same oval shifted by the drag offsets, in black. drawTrackMove uses it as the
         * ghost outline while shapes are being moved.
         */
        public void paintBorder(Graphics2D g2, IShapeComponent component, int xOffset, int yOffset)
        {
            Color oldColor = g2.getColor();
            Stroke oldStroke = g2.getStroke();
            
            g2.setColor(Color.black); // black shadow
            g2.setStroke(new BasicStroke(2));

            Rectangle bounds = component.getBounds();
            g2.drawOval(bounds.x - (bounds.width - 1) + xOffset, bounds.y - (bounds.height - 1) + yOffset, (bounds.width - 1) << 1, (bounds.height - 1) << 1);

            g2.setStroke(oldStroke);
            g2.setColor(oldColor);
        }
    }

    /**
     * Draws a step as an icon centred in its bounds, an optional frame, and a bold
     * "<step>:<object>" label under the bounds.
     */
    class StepRenderer implements IShapeRenderer
    {
        /**
         * Maps a Categorical class to a fallback icon; the constructor registers Operation and
         * Route entries.
         */
        Hashtable m_map = new Hashtable();

        public void paint(Graphics2D g2, IGraphComponent component, Object state)
        {
            Step step = (Step)component.getObject();
            Color oldColor = g2.getColor();
            Stroke oldStroke = g2.getStroke();
            Font oldFont = g2.getFont();

            Rectangle rect = component.getBounds();
            // The icon size comes from the step's parent cast to Route. With a width of 40 and an
            // icon size of 32, the icon starts 4 pixels in from the left edge.
            int iconSize = ((Route)step.getParent()).getIconSize();
            g2.drawImage(getImage(step), rect.x + ((rect.width - iconSize) >> 1), rect.y + ((rect.height - iconSize) >> 1), iconSize, iconSize, null); // icon
            // Selection takes precedence over the step's border flag. Without either, no frame is
            // drawn.
            if (state != null)
            {
                g2.setColor(Color.red);
                g2.setStroke(new BasicStroke(2));
                g2.drawRect(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2); // rect, red, selected
            }
            else if (step.getBorder())
            {
                g2.setColor(step.getIncomingArcs().isEmpty() && step.getOutgoingArcs().isEmpty() ? Color.black : Color.blue);
                g2.setStroke(new BasicStroke(2));
                g2.drawRect(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2); // rect, depends on number of connections, when border is on
            }

            g2.setColor(step instanceof EmbeddedStep ? Color.blue : Color.black);
            g2.setFont(new Font(oldFont.getFamily(), Font.BOLD, oldFont.getSize())); // bold font

            Categorical object = getStepObject(step);
            // "???" is shown when the step has no operation or embedded route.
            String text = step.toString() + ":" + (object != null ? object.toString() : "???"); // <step>:<operation> information

            FontMetrics metrics = g2.getFontMetrics();
            int labelWidth = step.getLabelWidth();
            // The label box has the step's label width and one font line of height. It is centred
            // horizontally on the step, and its top sits at the step's bottom edge.
            drawString(g2, text, rect.x + (rect.width >> 1) - (labelWidth >> 1), rect.y + rect.height, labelWidth, metrics.getHeight()); // text

            g2.setFont(oldFont);
            g2.setStroke(oldStroke);
            g2.setColor(oldColor);
        }

        public void paintBorder(Graphics2D g2, IShapeComponent component, int xOffset, int yOffset)
        {
            Color oldColor = g2.getColor();
            Stroke oldStroke = g2.getStroke();

            Rectangle rect = component.getBounds();

            g2.setColor(Color.black);
            g2.setStroke(new BasicStroke(2));
            g2.drawRect(rect.x + xOffset + 1, rect.y + yOffset + 1, rect.width - 2, rect.height - 2);

            g2.setStroke(oldStroke);
            g2.setColor(oldColor);
        }

        /**
         * Fits text into a width-by-height box. Text wider than the box is shortened through
         * layoutCompoundLabel; narrower text is centred horizontally. The baseline is lifted by
         * the descent plus half the leftover height. For height 15, ascent 12 and descent 3,
         * integer division gives dy = 3 + 1 = 4, so the baseline sits at y + 11.
         */
        private void drawString(Graphics2D g2, String text, int x, int y, int width, int height)
        {
            if (text == null || text.length() == 0) return;

            Rectangle2D rect;
            TextLayout layout = new TextLayout(text, g2.getFont(), g2.getFontRenderContext());

            double dx = 0, dy = 0;

            rect = layout.getBounds();
            if (width < rect.getWidth())
            {
                Rectangle r1 = new Rectangle(x, y, width, height);
                Rectangle r2 = new Rectangle(0, 0, 0, 0);
                Rectangle r3 = new Rectangle(0, 0, 0, 0);
                
                // Uses r1 as the view rectangle, with no icon, zero alignment constants and zero
                // gap, so Swing returns the text clipped to the box width.
                text = SwingUtilities.layoutCompoundLabel(g2.getFontMetrics(), text, null, 0, 0, 0, 0, r1, r2, r3, 0);

                layout = new TextLayout(text, g2.getFont(), g2.getFontRenderContext());
            }
            else
            {
                dx = (width - rect.getWidth()) / 2;
            }
                
            int ascent = g2.getFontMetrics().getAscent();
            if (height >= ascent) dy = g2.getFontMetrics().getDescent() + ((height - ascent) / 2);
            
            // Subtracting the measured bounds' x offset lines the visible glyphs up with the
            // computed left edge rather than with the layout origin.
            layout.draw(g2, (float)(x + dx - rect.getX()), (float)(y + height - dy));
        }
    
        /**
         * Null arguments are ignored, so a failed lookup leaves any earlier entry for that class
         * in place.
         */
        private void setDefaultImage(Class objectClass, Image image)
        {
            if (image == null || objectClass == null) return;
            
            m_map.put(objectClass, image);
        }

        /**
         * Prefers the operation's own image when every link of the DsImage chain is present.
         * Otherwise it falls back to the default registered for the object's exact class, or null
         * when the step has no object.
         */
        private Image getImage(Step step)
        {
            Categorical object = getStepObject(step);
            DsImage dsImage = object instanceof Operation ? ((Operation)object).getImage() : null;
            if (dsImage != null && dsImage.getImage() != null && dsImage.getImage().getImage() != null)
            {
                return dsImage.getImage().getImage();
            }
            
            // Hashtable lookup uses the exact runtime class, so a subclass of a registered class
            // does not match its entry.
            return object != null ? (Image)m_map.get(object.getClass()) : null;
        }
        
        private Categorical getStepObject(Step step)
        {
            // An embedded step is represented by the first entry of its route list, both for its
            // label and for its icon.
            if (step instanceof EmbeddedStep)
            {
                return ((Categorical)((EmbeddedStep)step).getRoutes().get(0));
            }
            else
            {
                return step.getOperation();
            }
        }
    }

    /**
     * Caches the component list built for one route. Any client-object event from that route, or a
     * route switch, drops the cache, and the next getGraphComponents call rebuilds it.
     */
    class GraphModel implements ClientObjectListener
    {
        Route m_object = null;
        Vector m_graph = null;
        
        GraphModel(Route object)
        {
            setObject(object);
        }

        private void setObject(Route object)
        {
            // Detaching from the previous route first stops its events from clearing a cache that
            // now belongs to another route.
            if (m_object != null) m_object.removeClientObjectListener(this);
            m_object = object;
            m_graph = null;
            if (m_object != null) m_object.addClientObjectListener(this);
        }
        
        public void dispatch(ClientObjectEvent event)
        {
            // Components are rebuilt from scratch on the next request, so any route change yields
            // new component instances.
            m_graph = null;
        }

        /**
         * The order of steps, then queues, then arcs matters in two ways: arcs are painted last,
         * over the shapes, and hit testing returns the earliest matching shape, so a step wins
         * over a queue at the same point.
         */
        private Vector getGraphComponents(Route object)
        {
            Vector result = new Vector();
            if (object == null) return result;
            
            for (ListIterator i = object.getSteps().listIterator(); i.hasNext();)
            {
                result.addElement(new RouteStepComponent((Step)i.next()));
            }
            
            for (ListIterator i = object.getQueues().listIterator(); i.hasNext();)
            {
                result.addElement(new RouteQueueComponent((Queue)i.next()));
            }
            
            for (ListIterator i = object.getArcs().listIterator(); i.hasNext();)
            {
                result.addElement(new RouteArcComponent((Arc)i.next()));
            }

            return result;
        }
           
        Vector getGraphComponents()
        {
            if (m_graph == null) m_graph = getGraphComponents(m_object);
            return m_graph;
        }
    }
    
    // state constants
    final static int NORMAL = 1;
    final static int MOVE   = 2;
    final static int DRAG   = 3;
    final static int SELECT = 4;
    final static int INSERT = 5;

    /**
     * A DRAG release within 2 pixels of the press point in both axes creates no connection.
     */
    final static Dimension DRAGSIZE = new Dimension(2, 2); // mouse drag threshold
    
    Route m_object = null; // edited object

    EventListenerList m_listeners = new EventListenerList();

    /**
     * Leaves NORMAL only on the first drag event after a press, and returns to NORMAL on every
     * release.
     */
    int m_state = NORMAL; // control state
    Vector m_selected = null; // selection list
    /**
     * The component under the press point, or null when the press was on empty space.
     */
    IGraphComponent m_anchor = null; // anchor object
    Point m_mouseDown = null; // mouse down location, in graphics coordinates system
    Point m_mouseLocation = null; // current mouse location, in graphics coordinates system
    /**
     * When non-null, ArcRenderer grays out arcs not in this list. Every selection change resets it
     * to null.
     */
    List m_path = null; // path
    /**
     * Starts with no route, so painting before setObject finds an empty component list.
     */
    GraphModel m_model = new GraphModel(null); // graph model
    /**
     * Keyed by component class; the renderer helpers look renderers up by the exact runtime class.
     */
    Hashtable m_renderer = new Hashtable(); // component renderer map

    /**
     * Forwards mouse events to the handlers below, then registers the renderers, loading the
     * default step icons from the "images/" resource folder next to this class.
     */
    public RouteControl()
    {
        this.addMouseListener(new MouseAdapter()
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
        
        this.addMouseMotionListener(new MouseMotionAdapter()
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

        // A single StepRenderer instance is shared by every step component.
        StepRenderer renderer = new StepRenderer();
        renderer.setDefaultImage(Operation.class, load("operation.gif"));
        renderer.setDefaultImage(Route.class, load("route.gif"));
        
        m_renderer.put(RouteStepComponent.class, renderer);
        m_renderer.put(RouteQueueComponent.class, new QueueRenderer());
        m_renderer.put(RouteArcComponent.class, new ArcRenderer());
    }
    
    // IEditor implementation
    public Object getObject()
    {
        return m_object;
    }

    /**
     * Sets the preferred size to the route bounds' right and bottom edges plus two icon sizes of
     * margin. For bounds (10,20,300,200) and an icon size of 32, that gives 374x284. It then
     * revalidates the grandparent, cast to JScrollPane, so the scrollbars follow.
     */
    private void resize()
    {
        Rectangle rect = m_object.getBounds();
        setPreferredSize(new Dimension(rect.x + rect.width + (m_object.getIconSize() << 1), rect.y + rect.height + (m_object.getIconSize() << 1)));
        ((JScrollPane)getParent().getParent()).revalidate();
    }
    
    /**
     * Unhooks from the old route, points the model at the new one, and resizes before hooking the
     * listeners. It then resets all mouse state and the selection and repaints.
     */
    public void setObject(Object object)
    {
        // The instanceof test is false while m_object is null, so the first call skips the
        // removal.
        if (m_object instanceof AbstractClient)
        {
            ((AbstractClient)m_object).removePropertyChangeListener(this);
            ((AbstractClient)m_object).removeClientObjectListener(this);
        }
            
        m_object = (Route)object;

        if (m_model != null)
        {
            m_model.setObject(m_object);
        }
        else
        {
            m_model = new GraphModel(m_object);
        }
        
        if (m_object != null)
        {
            resize();
            ((AbstractClient)m_object).addClientObjectListener(this);
            ((AbstractClient)m_object).addPropertyChangeListener(this);
        }

        m_mouseLocation = null;
        m_mouseDown = null;
            
        m_anchor = null;
        m_state = NORMAL;
        
        // Fires a SelectEvent with an empty list even when nothing was selected before.
        setSelection(null); // clear selection
        
        repaint();
    }

    // PropertyChangeListener implementation
    public void propertyChange(PropertyChangeEvent event)
    {
        // Only the "bounds" property changes the preferred size; every property change repaints.
        if ("bounds".equals(event.getPropertyName())) resize();
        repaint();
    }

    // ClientObjectListener implementation
    public void dispatch(ClientObjectEvent event)
    {
        // Structural changes can move the route bounds, so the size is recomputed. The model's own
        // listener separately discards the cached components.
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
     * The EventListenerList array holds class/listener pairs. Walking it backwards from length-2
     * in steps of 2 notifies the most recently added control listener first and skips select
     * listeners.
     */
    private void invoke(ControlEvent event)
    {
        Object[] listeners = m_listeners.getListenerList();
        // event object list is ordered by class; method can only be invoked for IControlEventListener objects
        for(int i = listeners.length - 2; i >= 0; i -= 2 )
        {
            if( listeners[i] == IControlEventListener.class )
            {
                ((IControlEventListener)listeners[i + 1]).onControlEvent(event);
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
     * Uses the same pair walk as the control-event dispatcher, but matches only
     * ISelectEventListener entries.
     */
    private void invoke(SelectEvent event)
    {
        Object[] listeners = m_listeners.getListenerList();
        // event object list is ordered by class; method can only be invoked for ISelectEventListener objects
        for(int i = listeners.length - 2; i >= 0; i -= 2 )
        {
            if(listeners[i] == ISelectEventListener.class)
            {
                ((ISelectEventListener)listeners[i + 1]).onSelectEvent(event);
            }
        }
    }

    // graphical resource loader
    private Image load(String name)
    {
        // Resolves the name relative to this class's package. The MediaTracker wait blocks until
        // the image finishes loading, so it has its dimensions before the first paint; an
        // interrupt ends the wait early and the image is returned as it is.
        Image image = Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/" + name));
      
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
     * Returns null when no renderer is registered for the exact class, or when the registered
     * renderer does not implement IGraphRenderer.
     */
    private IGraphRenderer getGraphRenderer(Object component)
    {
        Object renderer = m_renderer.get(component.getClass());
        return renderer instanceof IGraphRenderer ? (IGraphRenderer)renderer : null;
    }
    
    /**
     * Uses the same exact-class lookup, but filters for IShapeRenderer.
     */
    private IShapeRenderer getShapeRenderer(Object component)
    {
        Object renderer = m_renderer.get(component.getClass());
        return renderer instanceof IShapeRenderer ? (IShapeRenderer)renderer : null;
    }

    private void drawTrackLine(Graphics2D g2, Point p1, Point p2)
    {
        Color oldColor = g2.getColor();
        Stroke oldStroke = g2.getStroke();
        
        g2.setColor(Color.black); // black, drag track
        g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, new float[] { 3.0f }, 0.0f));
        g2.drawLine(p1.x, p1.y, p2.x, p2.y);
        
        g2.setStroke(oldStroke);
        g2.setColor(oldColor);
    }
    
    /**
     * Draws ghost outlines only for shape components, offset by the current drag delta; arcs in
     * the selection are skipped.
     */
    private void drawTrackMove(Graphics2D g2, Vector components, int xOffset, int yOffset)
    {
        for(Enumeration i = components.elements(); i.hasMoreElements();)
        {
            Object component = i.nextElement();
            if (component instanceof IShapeComponent) // apply only to IShapeComponent objects
            {
                IShapeRenderer renderer = getShapeRenderer(component);
                renderer.paintBorder(g2, (IShapeComponent)component, xOffset, yOffset); // shape border drag feedback
            }
        }
    }
    
    /**
     * paintComponent passes true when the rectangle encloses no component, so the outline is black
     * while empty and turns red once it would select something.
     */
    private void drawTrackRect(Graphics2D g2, Rectangle rect, boolean isValid)
    {
        Color oldColor = g2.getColor();
        Stroke oldStroke = g2.getStroke();
        
        g2.setColor(isValid ? Color.black : Color.red); // black or red, select rect
        g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, new float[] { 3.0f }, 0.0f));
        g2.drawRect(rect.x, rect.y, rect.width, rect.height);
        
        g2.setStroke(oldStroke);
        g2.setColor(oldColor);
    }
    
    /**
     * Normalises two corners into a top-left point and a non-negative size. For example, (50,10)
     * and (20,40) give (20,10,30,30).
     */
    private Rectangle getRect(Point p1, Point p2)
    {
        return new Rectangle(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y), Math.abs(p1.x - p2.x), Math.abs(p1.y - p2.y));
    }
    
    /**
     * Returns the first shape containing the point, in model order. If no shape matches, it
     * returns the first arc that does, and null when nothing is hit.
     */
    private IGraphComponent getSelectedComponent(int x, int y)
    {
        Vector selection = new Vector();
        
        for(Enumeration i = m_model.getGraphComponents().elements(); i.hasMoreElements();)
        {
            IGraphComponent component = (IGraphComponent)i.nextElement();
            if (component.contains(x, y))
            {
                if (component instanceof IShapeComponent) return component; // shape component has the highest priority
                selection.addElement(component); // line components
            }
        }
        
        return selection.size() > 0 ? (IGraphComponent)selection.firstElement() : null;
    }
    
    /**
     * Rectangle.contains excludes the right and bottom edges, so a component whose far corner lies
     * exactly on those edges is not selected.
     */
    private Vector getSelectedComponents(Rectangle rect)
    {
        // only entirely contained components are selected
        Vector selection = new Vector();
        
        for(Enumeration i = m_model.getGraphComponents().elements(); i.hasMoreElements();)
        {
            IGraphComponent component = (IGraphComponent)i.nextElement();
            Rectangle rc = component.getBounds();
            if (rect.contains(rc.x, rc.y) && rect.contains(rc.x + rc.width, rc.y + rc.height)) selection.addElement(component);
        }
        
        return selection;
    }
    
    private Object getState(IGraphComponent component)
    {
        // Renderers only test this value for null, so any non-null object marks a component as
        // selected.
        return m_selected != null && m_selected.contains(component) ? new Boolean(true) : null;
    }

    /**
     * Without Ctrl, a click replaces the selection, and a click on empty space clears it. With
     * Ctrl, the component under the cursor toggles.
     */
    private void onMouseClicked(MouseEvent event)
    {
        IGraphComponent component = getSelectedComponent(event.getX(), event.getY()); // event is in graphics coordinate system
        if ((event.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) == MouseEvent.CTRL_DOWN_MASK)
        {
            toggleSelection(component);
        }
        else
        {
            setSelection(component);
        }
    }
    
    /**
     * The mouse location is updated on every drag event, but a mode is chosen only while still
     * NORMAL, that is, on the first drag after a press.
     */
    private void onMouseDragged(MouseEvent event)
    {
        m_mouseLocation = new Point(event.getX(), event.getY()); // event is in graphics coordinate system
        
        switch (m_state)
        {
        case NORMAL:
            // A press in a shape's move zone starts a move; elsewhere on a shape it starts a
            // connection drag. A press on an arc or on empty space starts rectangle selection.
            if (m_anchor instanceof IShapeComponent)
            {
                if (((IShapeComponent)m_anchor).isMove(m_mouseDown.x, m_mouseDown.y))
                {
                    // Pressing an unselected shape makes it the only selection. Pressing a shape
                    // that is already selected keeps the whole selection, so all of it moves
                    // together.
                    if (m_selected == null || !m_selected.contains(m_anchor)) setSelection(m_anchor); // select anchor object
                    m_state = MOVE; // move shape(s)
                }
                else
                {
                    m_state = DRAG; // drag line(s)
                }
            }
                else
            {
                m_state = SELECT; // multi select
            }
            break;
        }

        repaint();
    }
    
    /**
     * Gives cursor feedback only while NORMAL: a move cursor over a shape's move zone, a crosshair
     * over the rest of a shape or over an arc, and the default cursor elsewhere.
     */
    private void onMouseMove(MouseEvent event)
    {
        switch (m_state)
        {
        case NORMAL:
            IGraphComponent component = getSelectedComponent(event.getX(), event.getY()); // event is in graphics coordinate system
            if (component == null)
            {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            else if (component instanceof IShapeComponent && ((IShapeComponent)component).isMove(event.getX(), event.getY()))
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

    /**
     * Only records the press point and anchor; the mode is decided later, in onMouseDragged.
     */
    private void onMousePressed(MouseEvent event)
    {
        m_mouseDown = new Point(event.getX(), event.getY()); // event is in graphics coordinate system
        m_anchor = getSelectedComponent(m_mouseDown.x, m_mouseDown.y);
    }

    /**
     * Applies the mode chosen during the drag, then resets everything. A release without a drag
     * stays NORMAL and changes nothing here, since clicks go to onMouseClicked.
     */
    private void onMouseReleased(MouseEvent event)
    {
        switch (m_state)
        {
        case MOVE:
            // The delta runs from the press point to the last dragged location. Arcs are not moved
            // directly.
            int dx = m_mouseLocation.x - m_mouseDown.x;
            int dy = m_mouseLocation.y - m_mouseDown.y;
            
            for(Enumeration i = m_selected.elements(); i.hasMoreElements();)
            {
                Object component = i.nextElement();
                if (component instanceof IShapeComponent) // apply only to shape components
                {
                    ((IShapeComponent)component).move(dx, dy); // change object coordinates
                }
            }
            break;
    
        case DRAG: // establish new connection
            // The target is whatever is hit at the last drag location: an arc, another shape, or
            // the anchor itself. The ControlEvent carries code 1 and the pair of model objects.
            if (Math.abs(m_mouseLocation.x - m_mouseDown.x) <= DRAGSIZE.width && Math.abs(m_mouseLocation.y - m_mouseDown.y) <= DRAGSIZE.height) break; // ignore small movement
            IGraphComponent p1 = m_anchor;
            IGraphComponent p2 = getSelectedComponent(m_mouseLocation.x, m_mouseLocation.y);
            if (p1 != null && p2 != null) invoke(new ControlEvent(getObject(), 1, new Object[] { p1.getObject(), p2.getObject() }));
            break;
            
        case SELECT: // rectangle select
            // Uses the release point rather than m_mouseLocation. With Ctrl, each enclosed
            // component's membership flips; without Ctrl, the enclosed set replaces the selection.
            Vector selection = getSelectedComponents(getRect(m_mouseDown, event.getPoint()));
            if ((event.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) == MouseEvent.CTRL_DOWN_MASK)
            {
                toggleSelection(selection);
            }
            else
            {
                setSelection(selection);
            }
            break;
        }
            
        m_mouseLocation = null;
        m_mouseDown = null;
        
        m_anchor = null;
        m_state = NORMAL;
            
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        
        repaint();
    }
    
    /**
     * The drag feedback is drawn after the background but before the components, so components
     * paint over it. Every component is then painted in model order.
     */
    public void paintComponent(Graphics g)
    {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());

        switch (m_state)
        {
        case MOVE:
            drawTrackMove((Graphics2D)g, m_selected, m_mouseLocation.x - m_mouseDown.x, m_mouseLocation.y - m_mouseDown.y); // shape(s) border(s) to visualize movement
            break;
            
        case DRAG:
            drawTrackLine((Graphics2D)g, m_mouseDown, m_mouseLocation); // line to visualize drag
            break;
            
        case SELECT:
            Rectangle rect = getRect(m_mouseDown, m_mouseLocation);
            drawTrackRect((Graphics2D)g, rect, getSelectedComponents(rect).isEmpty()); // rect to visualize multiselection
            break;
        }

        for(Enumeration i = m_model.getGraphComponents().elements(); i.hasMoreElements();)
        {
            IGraphComponent component = (IGraphComponent)i.nextElement();
            getGraphRenderer(component).paint((Graphics2D)g, component, getState(component));
        }
    }
    
    public List getSelection()
    {
        // Returns the selected components' model objects in a new list, which is empty but never
        // null when nothing is selected.
        List selection = new Vector(m_selected != null ? m_selected.size() : 0);
        if (m_selected == null) return selection;
        
        for(int i = 0; i < m_selected.size(); i++)
        {
            selection.add(((IGraphComponent)m_selected.elementAt(i)).getObject()); // add object entries
        }
        
        return selection;
    }
    
    public void setPath(List objects)
    {
        // The comparison is by identity, so passing the same list instance again after changing
        // its contents does not repaint.
        if (m_path != objects)
        {
            m_path = objects;
            repaint();
        }
    }
    
    /**
     * Accepts null, a Vector of components, or a single component. A Vector is stored as given, so
     * later toggles modify that same instance. The path is always cleared and listeners are always
     * notified.
     */
    private void setSelection(Object object)
    {
        if (object == null)
        {
            m_selected = null;
        }
        else if (object instanceof Vector)
        {
            m_selected = (Vector)object;
        }
        else
        {
            m_selected = new Vector();
            m_selected.addElement(object);
        }
        
        setPath(null); // clear selection path

        invoke(new SelectEvent(getSelection()));
    }

    /**
     * With no current selection this acts like setSelection. A null argument with an existing
     * selection does nothing and fires nothing. A Vector flips membership for each element, so an
     * element listed twice ends up unchanged.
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
                for(ListIterator i = ((Vector)object).listIterator(); i.hasNext();)
                {
                    Object selection = i.next();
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
            else if (m_selected.contains(object))
            {
                m_selected.remove(object);
            }
            else
            {
                m_selected.add(object);
            }

            setPath(null); // clear selection path
            
            invoke(new SelectEvent(getSelection()));
        }
    }
}
