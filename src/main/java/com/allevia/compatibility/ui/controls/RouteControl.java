/*
 * Draws a Route as a graph of steps, queues and arcs on a Swing panel and turns mouse input into a
 * selection. A GraphModel wraps each step, queue and arc of the current route in a graph component
 * and caches that list until the route fires an event. paintComponent passes each component to a
 * renderer looked up by the component's class, with a non-null state for selected components.
 * Changing the selection clears the highlighted path and notifies the registered
 * SelectEventHandler listeners. setObject installs the route, moves the listeners to it and resets
 * mouse state, selection and the extra text lines set through setTextAt.
 */
package com.allevia.compatibility.ui.controls;

import com.allevia.compatibility.controls.*;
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

public class RouteControl extends JPanel implements PropertyChangeListener, ClientObjectListener
{
    /**
     * Paints an arc as a polyline with a filled arrowhead; the colour reflects selection, the
     * highlighted path and whether the arc carries rules.
     */
    class ArcRenderer
        implements IGraphRenderer
    {

        public void paint(Graphics2D graphics2d, IGraphComponent igraphcomponent, Object obj)
        {
            Arc arc = (Arc)igraphcomponent.getObject();
            Color color = graphics2d.getColor();
            Stroke stroke = graphics2d.getStroke();
            // Colours are checked in order: red when selected; light grey when a path is
            // highlighted and this arc is not on it; otherwise gray for an arc with no rules and
            // blue for one with rules.
            if(obj != null)
                graphics2d.setColor(Color.red);
            else
            if(m_path != null && !m_path.contains(arc))
                graphics2d.setColor(Color.lightGray);
            else
                graphics2d.setColor(arc.getRules().isEmpty() ? Color.gray : Color.blue);
            // Main-path arcs are solid and 2 pixels wide; other arcs are 1 pixel wide and dashed,
            // with the single 3 in the dash array giving 3 pixels on and 3 off.
            if(arc.isMainPath())
                graphics2d.setStroke(new BasicStroke(2F));
            else
                graphics2d.setStroke(new BasicStroke(1.0F, 0, 0, 1.0F, new float[] {
                    3F
                }, 0.0F));
            // Geometry is recalculated only when the component reports itself invalid, so getLine
            // and getArrow return points for the current layout.
            if(!((RouteArcComponent)igraphcomponent).isValid())
                ((RouteArcComponent)igraphcomponent).calculate();
            Point points[] = ((RouteArcComponent)igraphcomponent).getLine();
            // Draws the segments from the last point back to the first; a line with fewer than two
            // points draws nothing.
            for(int i = points.length - 1; i > 0; i--)
                graphics2d.drawLine(points[i - 1].x, points[i - 1].y, points[i].x, points[i].y);

            points = ((RouteArcComponent)igraphcomponent).getArrow();
            int xs[] = new int[points.length];
            int ys[] = new int[points.length];
            for(int j = 0; j < points.length; j++)
            {
                xs[j] = points[j].x;
                ys[j] = points[j].y;
            }

            graphics2d.fillPolygon(xs, ys, points.length);
            // Restores the caller's stroke and colour so the next renderer starts from the same
            // graphics state.
            graphics2d.setStroke(stroke);
            graphics2d.setColor(color);
        }

        public ArcRenderer()
        {
        }
    }

    /**
     * Paints a queue as a circle centred on the origin of its bounds, with a filled triangle for
     * type 1 or a filled square for type 2.
     */
    class QueueRenderer
        implements IShapeRenderer
    {

        public void paint(Graphics2D g, IGraphComponent component, Object o)
        {
            Queue q = (Queue)component.getObject();
            Color color = g.getColor();
            Stroke stroke = g.getStroke();
            // Red when selected, black when the queue has neither incoming nor outgoing arcs, blue
            // otherwise.
            if(o != null)
                g.setColor(Color.red);
            else
            if(q.getOutgoingArcs().isEmpty() && q.getIncomingArcs().isEmpty())
                g.setColor(Color.black);
            else
                g.setColor(Color.blue);
            g.setStroke(new BasicStroke(2.0F));
            Rectangle r1 = component.getBounds();
            int type = q.getType();
            // Subtraction binds tighter than the shift, so the diameter is (width - 1) * 2 around
            // centre (x, y); width 11 gives an oval from x - 10 that is 20 wide.
            g.drawOval(r1.x - (r1.width - 1), r1.y - (r1.height - 1), r1.width - 1 << 1, r1.height - 1 << 1);
            if(type == 1)
            {
                // For width and height 11, halfWidth is 9 >> 1 = 4 and halfHeight is round(9 *
                // 0.866) = 8, so the tip lies at x + 8 and the back edge at x - 4 spans y - 8 to y
                // + 8.
                int halfWidth = r1.width - 2 >> 1;
                int halfHeight = (int)Math.round((double)(r1.height - 2) * 0.8660254D);
                Point points[] = {
                    new Point(r1.x + r1.width - 3, r1.y), new Point(r1.x - halfWidth, r1.y - halfHeight), new Point(r1.x - halfWidth, r1.y + halfHeight)
                };
                int xs[] = new int[points.length];
                int ys[] = new int[points.length];
                for(int j1 = 0; j1 < points.length; j1++)
                {
                    xs[j1] = points[j1].x;
                    ys[j1] = points[j1].y;
                }

                g.fillPolygon(xs, ys, points.length);
            } else
            if(type == 2)
            {
                // Half side of the square is (width - 4) / √2; width 11 gives round(4.95) = 5, so
                // an 11-pixel square is filled from (x - 5, y - 5).
                int inset = (int)Math.round((double)(r1.width - 4) / 1.414213562373D);
                g.fillRect(r1.x - inset, r1.y - inset, 1 + (inset << 1), 1 + (inset << 1));
            }
            g.setStroke(stroke);
            g.setColor(color);
        }

        /**
         * Draws the same black circle shifted by (x, y); drawTrackMove uses it to preview where a
         * dragged shape would land.
         */
        public void paintBorder(Graphics2D g, IShapeComponent component, int x, int y)
        {
            Color color = g.getColor();
            Stroke stroke = g.getStroke();
            g.setColor(Color.black);
            g.setStroke(new BasicStroke(2.0F));
            Rectangle r = component.getBounds();
            g.drawOval((r.x - (r.width - 1)) + x, (r.y - (r.height - 1)) + y, r.width - 1 << 1, r.height - 1 << 1);
            g.setStroke(stroke);
            g.setColor(color);
        }

        public QueueRenderer()
        {
        }
    }

    /**
     * Paints a step as its icon, an optional frame, a bold "step:object" label under the bounds,
     * and any extra text lines stored for the step's object.
     */
    class StepRenderer
        implements IShapeRenderer
    {

        public void paint(Graphics2D g, IGraphComponent component, Object o)
        {
            Step step = (Step)component.getObject();
            // Text lines are keyed by the step's object (its operation, or the first route of an
            // embedded step), not by the step, so setTextAt has to be given that object.
            Vector vec = (Vector)m_textTable.get(getStepObject(step));
            Color color = g.getColor();
            Stroke stroke = g.getStroke();
            Font font = g.getFont();
            Rectangle r = component.getBounds();
            int iconSize = ((Route)step.getParent()).getIconSize();
            // Centres the icon at the route's icon size; for a 40-pixel-wide box and icon size 32
            // the icon starts 4 pixels in.
            g.drawImage(getImage(step), r.x + (r.width - iconSize >> 1), r.y + (r.height - iconSize >> 1), iconSize, iconSize, null);
            // A selected step gets a red frame; otherwise a frame is drawn only when the step's
            // border flag is set, black if it has no arcs and blue if it has some.
            if(o != null)
            {
                g.setColor(Color.red);
                g.setStroke(new BasicStroke(2.0F));
                g.drawRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
            } else
            if(step.getBorder())
            {
                g.setColor(step.getIncomingArcs().isEmpty() && step.getOutgoingArcs().isEmpty() ? Color.black : Color.blue);
                g.setStroke(new BasicStroke(2.0F));
                g.drawRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
            }
            g.setColor(step instanceof EmbeddedStep ? Color.blue : Color.black);
            g.setFont(new Font(font.getFamily(), Font.BOLD, font.getSize()));
            Object stepObject = getStepObject(step);
            // Shows "???" after the step name when the step has no object.
            String s = step.toString() + ":" + (stepObject != null ? stepObject.toString() : "???");
            FontMetrics fontmetrics = g.getFontMetrics();
            int labelWidth = step.getLabelWidth();
            // The label box is labelWidth wide, centred horizontally on the step, and starts at
            // the step's bottom edge.
            drawString(g, s, (r.x + (r.width >> 1)) - (labelWidth >> 1), r.y + r.height, labelWidth, fontmetrics.getHeight());
            if(vec != null)
            {
                int height = fontmetrics.getHeight();
                // Line spacing adds one eighth of the font height: height 16 gives 18, so text
                // line k is drawn 18 * (k + 1) pixels below the label. Null entries, such as
                // padding left by setTextAt, are skipped but still take their slot.
                int lineHeight = height + (height >> 3);
                for(int index = 0; index < vec.size(); index++)
                {
                    Object text = vec.elementAt(index);
                    if(text != null)
                        drawString(g, (text instanceof String) ? (String)text : text.toString(), (r.x + (r.width >> 1)) - (labelWidth >> 1), r.y + r.height + lineHeight * (index + 1), labelWidth, lineHeight);
                }

            }
            g.setFont(font);
            g.setStroke(stroke);
            g.setColor(color);
        }

        public void paintBorder(Graphics2D g, IShapeComponent component, int x, int y)
        {
            Color color = g.getColor();
            Stroke stroke = g.getStroke();
            Rectangle r = component.getBounds();
            g.setColor(Color.black);
            g.setStroke(new BasicStroke(2.0F));
            g.drawRect(r.x + x + 1, r.y + y + 1, r.width - 2, r.height - 2);
            g.setStroke(stroke);
            g.setColor(color);
        }

        // Centers the text in the given box, clipping it when it is wider than the box.
        private void drawString(Graphics2D g, String s, int x, int y, int width, int height)
        {
            // TextLayout does not accept an empty string, so null and empty text return before the
            // layout is built.
            if(s == null || s.length() == 0)
                return;
            TextLayout textlayout = new TextLayout(s, g.getFont(), g.getFontRenderContext());
            Rectangle2D rectangle2d = textlayout.getBounds();
            double d = 0.0D;
            double d1 = 0.0D;
            // Text wider than the box is clipped by layoutCompoundLabel, which shortens it with an
            // ellipsis; the horizontal offset stays 0, so clipped text starts at the box's left
            // edge.
            if((double)width < rectangle2d.getWidth())
            {
                Rectangle rectangle = new Rectangle(x, y, width, height);
                Rectangle rectangle1 = new Rectangle(0, 0, 0, 0);
                Rectangle rectangle2 = new Rectangle(0, 0, 0, 0);
                s = SwingUtilities.layoutCompoundLabel(g.getFontMetrics(), s, null, 0, 0, 0, 0, rectangle, rectangle1, rectangle2, 0);
                textlayout = new TextLayout(s, g.getFont(), g.getFontRenderContext());
            } else
            {
                // Text that fits is centred: width 100 and text width 60 give an offset of 20.
                d = ((double)width - rectangle2d.getWidth()) / 2D;
            }
            int ascent = g.getFontMetrics().getAscent();
            // The baseline sits at y + height - d1. With height 18, ascent 13 and descent 3, d1 =
            // 3 + 2 = 5, so the baseline is at y + 13.
            if(height >= ascent)
                d1 = g.getFontMetrics().getDescent() + (height - ascent) / 2;
            // Subtracting the original bounds' x offset cancels the text's left bearing, so the
            // ink starts at the computed offset.
            textlayout.draw(g, (float)((double)x + d - rectangle2d.getX()), (float)((double)(y + height) - d1));
        }

        /**
         * Default icons are keyed by the exact class of the step's object; a null class or image
         * is ignored.
         */
        private void setDefaultImage(Class class1, Image image)
        {
            if(image != null && class1 != null)
                m_map.put(class1, image);
        }

        /**
         * An operation's own image comes first; otherwise the class default is used. The lookup is
         * by exact class, so a subclass gets no default icon and the result is null.
         */
        private Image getImage(Step step)
        {
            Object obj = getStepObject(step);
            DsImage dsimage = obj instanceof Operation ? ((Operation)obj).getImage() : null;
            if(dsimage != null && dsimage.getImage() != null)
                return dsimage.getImage().getImage();
            else
                return obj != null ? (Image)m_map.get(obj.getClass()) : null;
        }

        /**
         * An embedded step is represented by its first route, so the step must have at least one
         * route.
         */
        private Categorical getStepObject(Step step)
        {
            return step instanceof EmbeddedStep ? (Categorical)((EmbeddedStep)step).getRoutes().get(0) : step.getOperation();
        }

        Hashtable m_map;

        public StepRenderer()
        {
            m_map = new Hashtable();
        }
    }

    /**
     * Caches the graph components of one route and drops the cache whenever that route fires a
     * client-object event, so the next read rebuilds it.
     */
    class GraphModel
        implements ClientObjectListener
    {

        /**
         * Stops listening to the old route before attaching to the new one, so events from the old
         * route no longer clear this cache. Clearing m_graph forces a rebuild for the new route.
         */
        private void setObject(Route route)
        {
            if(m_object != null)
                m_object.removeClientObjectListener(this);
            m_object = route;
            m_graph = null;
            if(m_object != null)
                m_object.addClientObjectListener(this);
        }

        public void dispatch(ClientObjectEvent clientobjectevent)
        {
            m_graph = null;
        }

        /**
         * Builds components in the order steps, queues, arcs; paintComponent draws in this order,
         * so arcs are painted over shapes. A null route gives an empty list.
         */
        private Vector getGraphComponents(Route route)
        {
            Vector vector = new Vector();
            if(route != null)
            {
                ListIterator listiterator = route.getSteps().listIterator();
                do
                {
                    if(!listiterator.hasNext())
                        break;
                    vector.addElement(new RouteStepComponent((Step)listiterator.next()));
                } while(true);
                listiterator = route.getQueues().listIterator();
                do
                {
                    if(!listiterator.hasNext())
                        break;
                    vector.addElement(new RouteQueueComponent((Queue)listiterator.next()));
                } while(true);
                listiterator = route.getArcs().listIterator();
                do
                {
                    if(!listiterator.hasNext())
                        break;
                    vector.addElement(new RouteArcComponent((Arc)listiterator.next()));
                } while(true);
            }
            return vector;
        }

        /**
         * Rebuilds lazily on the first read after construction, a route change or a route event;
         * each rebuild creates new component objects.
         */
        Vector getGraphComponents()
        {
            if(m_graph == null)
                m_graph = getGraphComponents(m_object);
            return m_graph;
        }

        Route m_object;
        Vector m_graph;

        GraphModel(Route route)
        {
            m_object = null;
            m_graph = null;
            setObject(route);
        }
    }


    /**
     * Creates empty state, forwards mouse events to the on... handlers and registers one renderer
     * per component class. The step renderer's default icons are loaded synchronously here.
     */
    public RouteControl()
    {
        m_object = null;
        m_listeners = new EventListenerList();
        m_state = NORMAL;
        m_selected = null;
        m_anchor = null;
        m_mouseDown = null;
        m_mouseLocation = null;
        m_path = null;
        m_model = new GraphModel(null);
        m_renderer = new Hashtable();
        m_textTable = new Hashtable();
        addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent mouseevent)
            {
                onMouseClicked(mouseevent);
            }

            public void mousePressed(MouseEvent mouseevent)
            {
                onMousePressed(mouseevent);
            }

            public void mouseReleased(MouseEvent mouseevent)
            {
                onMouseReleased(mouseevent);
            }
        }
);
        addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseDragged(MouseEvent mouseevent)
            {
                onMouseDragged(mouseevent);
            }

            public void mouseMoved(MouseEvent mouseevent)
            {
                onMouseMove(mouseevent);
            }
        }
);
        StepRenderer stepRenderer = new StepRenderer();
        stepRenderer.setDefaultImage(com.allevia.compatibility.client.Operation.class, load("operation.gif"));
        stepRenderer.setDefaultImage(com.allevia.compatibility.client.Route.class, load("route.gif"));
        m_renderer.put(com.allevia.compatibility.controls.RouteStepComponent.class, stepRenderer);
        m_renderer.put(com.allevia.compatibility.controls.RouteQueueComponent.class, new QueueRenderer());
        m_renderer.put(com.allevia.compatibility.controls.RouteArcComponent.class, new ArcRenderer());
    }

    public Object getObject()
    {
        return m_object;
    }

    /**
     * The preferred size reaches the right and bottom edge of the route's bounds plus twice the
     * icon size: x 10, width 300 and icon 32 give 374. The panel's grandparent must be a
     * JScrollPane, which is revalidated so its scrollbars match.
     */
    private void resize()
    {
        Rectangle rectangle = m_object.getBounds();
        setPreferredSize(new Dimension(rectangle.x + rectangle.width + m_object.getIconSize() * 2, rectangle.y + rectangle.height + m_object.getIconSize() * 2));
        ((JScrollPane)getParent().getParent()).revalidate();
    }

    /**
     * obj must be a Route or null because of the cast. Listeners are removed from the previous
     * route before the field is replaced.
     */
    public void setObject(Object obj)
    {
        if(m_object instanceof AbstractClient)
        {
            ((AbstractClient)m_object).removePropertyChangeListener(this);
            ((AbstractClient)m_object).removeClientObjectListener(this);
        }
        m_object = (Route)obj;
        if(m_model != null)
            m_model.setObject(m_object);
        else
            m_model = new GraphModel(m_object);
        // Text lines are keyed by objects of the previous route, so they are discarded.
        m_textTable.clear();
        if(m_object != null)
        {
            resize();
            ((AbstractClient)m_object).addClientObjectListener(this);
            ((AbstractClient)m_object).addPropertyChangeListener(this);
        }
        m_mouseLocation = null;
        m_mouseDown = null;
        m_anchor = null;
        m_state = NORMAL;
        // Clearing the selection also clears the path and sends listeners a SelectEvent with an
        // empty list.
        setSelection((Object)null);
        repaint();
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        // Only a "bounds" change can alter the preferred size; every other property change just
        // repaints.
        if("bounds".equals(propertychangeevent.getPropertyName()))
            resize();
        repaint();
    }

    /**
     * A structural change to the route may move its bounds, so the panel is resized; the
     * GraphModel, which listens to the same route, drops its cached components at the same time.
     */
    public void dispatch(ClientObjectEvent clientobjectevent)
    {
        resize();
        repaint();
    }

    public void addOnRouteStepSelected(SelectEventHandler selecteventhandler)
    {
        m_listeners.add(com.allevia.compatibility.ui.controls.SelectEventHandler.class, selecteventhandler);
    }

    public void removeOnRouteStepSelected(SelectEventHandler selecteventhandler)
    {
        m_listeners.remove(com.allevia.compatibility.ui.controls.SelectEventHandler.class, selecteventhandler);
    }

    /**
     * EventListenerList stores class/listener pairs in one array; walking it backwards from the
     * last pair notifies the handler added last first.
     */
    private void invoke(SelectEvent selectevent)
    {
        Object listeners[] = m_listeners.getListenerList();
        for(int i = listeners.length - 2; i >= 0; i -= 2)
            if(listeners[i] == com.allevia.compatibility.ui.controls.SelectEventHandler.class)
                ((SelectEventHandler)listeners[i + 1]).dispatch(selectevent);

    }

    /**
     * Resolves the name under "images/" relative to this class and blocks until the image is
     * loaded. An interrupt ends the wait and the image is returned as it is.
     */
    private Image load(String s)
    {
        Image image = Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/" + s));
        MediaTracker mediatracker = new MediaTracker(this);
        mediatracker.addImage(image, 1);
        try
        {
            mediatracker.waitForID(1);
        }
        catch(InterruptedException interruptedexception) { }
        return image;
    }

    /**
     * Linear search comparing each component's wrapped object with equals; returns null when
     * nothing wraps obj.
     */
    private IGraphComponent getGraphComponent(Object obj)
    {
        for(Enumeration enumeration = m_model.getGraphComponents().elements(); enumeration.hasMoreElements();)
        {
            IGraphComponent igraphcomponent = (IGraphComponent)enumeration.nextElement();
            if(igraphcomponent.getObject().equals(obj))
                return igraphcomponent;
        }

        return null;
    }

    /**
     * Looks up by the exact runtime class of the component and returns null if there is no entry
     * or the entry does not implement the interface.
     */
    private IGraphRenderer getGraphRenderer(Object obj)
    {
        Object obj1 = m_renderer.get(obj.getClass());
        return obj1 instanceof IGraphRenderer ? (IGraphRenderer)obj1 : null;
    }

    private IShapeRenderer getShapeRenderer(Object obj)
    {
        Object obj1 = m_renderer.get(obj.getClass());
        return obj1 instanceof IShapeRenderer ? (IShapeRenderer)obj1 : null;
    }

    private void drawTrackLine(Graphics2D graphics2d, Point point, Point point1)
    {
        Color color = graphics2d.getColor();
        Stroke stroke = graphics2d.getStroke();
        graphics2d.setColor(Color.black);
        graphics2d.setStroke(new BasicStroke(1.0F, 0, 0, 1.0F, new float[] {
            3F
        }, 0.0F));
        graphics2d.drawLine(point.x, point.y, point1.x, point1.y);
        graphics2d.setStroke(stroke);
        graphics2d.setColor(color);
    }

    /**
     * Draws the border of every shape in the vector shifted by (i, j); arcs are skipped.
     */
    private void drawTrackMove(Graphics2D graphics2d, Vector vector, int i, int j)
    {
        for(Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();)
        {
            Object obj = enumeration.nextElement();
            if(obj instanceof IShapeComponent)
                getShapeRenderer(obj).paintBorder(graphics2d, (IShapeComponent)obj, i, j);
        }

    }

    /**
     * The dashed rectangle is black while it encloses no component and red once releasing would
     * select something.
     */
    private void drawTrackRect(Graphics2D graphics2d, Rectangle rectangle, boolean flag)
    {
        Color color = graphics2d.getColor();
        Stroke stroke = graphics2d.getStroke();
        graphics2d.setColor(flag ? Color.black : Color.red);
        graphics2d.setStroke(new BasicStroke(1.0F, 0, 0, 1.0F, new float[] {
            3F
        }, 0.0F));
        graphics2d.drawRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
        graphics2d.setStroke(stroke);
        graphics2d.setColor(color);
    }

    /**
     * Normalises two corners into a rectangle, so dragging in any direction gives a non-negative
     * width and height.
     */
    private Rectangle getRect(Point point, Point point1)
    {
        return new Rectangle(Math.min(point.x, point1.x), Math.min(point.y, point1.y), Math.abs(point.x - point1.x), Math.abs(point.y - point1.y));
    }

    // Shapes under the point win over arcs; otherwise the first matching arc is returned.
    protected IGraphComponent getSelectedComponent(int i, int j)
    {
        Vector vector = new Vector();
        for(Enumeration enumeration = m_model.getGraphComponents().elements(); enumeration.hasMoreElements();)
        {
            IGraphComponent igraphcomponent = (IGraphComponent)enumeration.nextElement();
            if(igraphcomponent.contains(i, j))
            {
                if(igraphcomponent instanceof IShapeComponent)
                    return igraphcomponent;
                vector.addElement(igraphcomponent);
            }
        }

        // With no shape under the point, the first arc in model order wins; an empty hit list
        // gives null.
        return vector.size() > 0 ? (IGraphComponent)vector.firstElement() : null;
    }

    /**
     * A component is chosen only when both its top-left and bottom-right corners lie in the
     * rectangle, so partly covered components are left out.
     */
    private Vector getSelectedComponents(Rectangle rectangle)
    {
        Vector vector = new Vector();
        Enumeration enumeration = m_model.getGraphComponents().elements();
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            IGraphComponent igraphcomponent = (IGraphComponent)enumeration.nextElement();
            Rectangle rectangle1 = igraphcomponent.getBounds();
            if(rectangle.contains(rectangle1.x, rectangle1.y) && rectangle.contains(rectangle1.x + rectangle1.width, rectangle1.y + rectangle1.height))
                vector.addElement(igraphcomponent);
        } while(true);
        return vector;
    }

    /**
     * Renderers only test this value against null, so any non-null object marks the component as
     * selected.
     */
    private Object getState(IGraphComponent igraphcomponent)
    {
        if(m_selected != null && m_selected.contains(igraphcomponent))
            return new Boolean(true);
        else
            return null;
    }

    private void onMouseClicked(MouseEvent mouseevent)
    {
        // A click replaces the selection with the single component under the pointer, or clears it
        // when the pointer is over empty space.
        setSelection(getSelectedComponent(mouseevent.getX(), mouseevent.getY()));
    }

    private void onMouseDragged(MouseEvent mouseevent)
    {
        m_mouseLocation = new Point(mouseevent.getX(), mouseevent.getY());
        repaint();
    }

    /**
     * The cursor changes only in the NORMAL state: a crosshair over a component and the default
     * cursor elsewhere.
     */
    private void onMouseMove(MouseEvent mouseevent)
    {
        switch(m_state)
        {
        default:
            break;

        case NORMAL:
            IGraphComponent igraphcomponent = getSelectedComponent(mouseevent.getX(), mouseevent.getY());
            if(igraphcomponent == null)
            {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                break;
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            break;
        }
    }

    /**
     * Records the press point and the component under it; onMouseReleased clears both.
     */
    private void onMousePressed(MouseEvent mouseevent)
    {
        m_mouseDown = new Point(mouseevent.getX(), mouseevent.getY());
        m_anchor = getSelectedComponent(m_mouseDown.x, m_mouseDown.y);
    }

    private void onMouseReleased(MouseEvent mouseevent)
    {
        // Only the SELECT state turns the drag rectangle into a selection; every release then
        // resets the mouse fields and returns to NORMAL.
        switch(m_state)
        {
        case SELECT:
            setSelection(getSelectedComponents(getRect(m_mouseDown, mouseevent.getPoint())));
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
     * Fills the background, draws any drag feedback, then paints every component on top of that
     * feedback.
     */
    public void paintComponent(Graphics g)
    {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        switch(m_state)
        {
        case MOVE:
            // The offset is the distance dragged since the press.
            drawTrackMove((Graphics2D)g, m_selected, m_mouseLocation.x - m_mouseDown.x, m_mouseLocation.y - m_mouseDown.y);
            break;

        case DRAG:
            drawTrackLine((Graphics2D)g, m_mouseDown, m_mouseLocation);
            break;

        case SELECT:
            Rectangle r = getRect(m_mouseDown, m_mouseLocation);
            drawTrackRect((Graphics2D)g, r, getSelectedComponents(r).isEmpty());
            break;
        }
        for(Enumeration enumeration = m_model.getGraphComponents().elements(); enumeration.hasMoreElements();)
        {
            IGraphComponent igraphcomponent = (IGraphComponent)enumeration.nextElement();
            getGraphRenderer(igraphcomponent).paint((Graphics2D)g, igraphcomponent, getState(igraphcomponent));
        }
    }

    /**
     * Returns a new list of the wrapped route objects rather than the components; it is empty when
     * nothing is selected.
     */
    public List getSelection()
    {
        List list = new Vector(m_selected != null ? m_selected.size() : 0);
        if(m_selected != null)
        {
            for(int i = 0; i < m_selected.size(); i++)
                list.add(((IGraphComponent)m_selected.elementAt(i)).getObject());

        }
        return list;
    }

    /**
     * Compares references, so only a different list object triggers a repaint; arcs not in the
     * list are painted light grey.
     */
    public void setPath(List list)
    {
        if(m_path != list)
        {
            m_path = list;
            repaint();
        }
    }

    public final void setSelection(Step step)
    {
        setSelection(getGraphComponent(step));
    }

    /**
     * A step with no matching component adds a null entry to the selection.
     */
    public final void setSelection(Step steps[])
    {
        Vector vector = new Vector(steps.length);
        for(int i = 0; i < steps.length; i++)
            vector.add(getGraphComponent(steps[i]));

        setSelection(vector);
    }

    /**
     * A Vector becomes the selection itself; any other non-null object is wrapped in a new
     * one-element Vector.
     */
    protected void setSelection(Object obj)
    {
        if(obj == null)
            m_selected = null;
        else
        if(obj instanceof Vector)
        {
            m_selected = (Vector)obj;
        } else
        {
            m_selected = new Vector();
            m_selected.addElement(obj);
        }
        setPath(null);
        invoke(new SelectEvent(getSelection()));
    }

    /**
     * Grows the object's line list with null padding as needed: index 2 on an empty list gives
     * size 3, with slots 0 and 1 null. A negative index still registers an empty list but sets
     * nothing and does not repaint.
     */
    public void setTextAt(Object obj, int i, Object obj1)
    {
        Vector vector = (Vector)m_textTable.get(obj);
        if(vector == null)
        {
            vector = new Vector();
            m_textTable.put(obj, vector);
        }
        if(i >= 0)
        {
            if(i >= vector.size())
                vector.setSize(i + 1);
            vector.setElementAt(obj1, i);
            repaint();
        }
    }

    /**
     * Interaction states held in m_state; NORMAL is the resting state that every release returns
     * to.
     */
    static final int NORMAL = 1;
    static final int MOVE = 2;
    static final int DRAG = 3;
    static final int SELECT = 4;
    static final int INSERT = 5;
    static final Dimension DRAGSIZE = new Dimension(2, 2);
    Route m_object;
    EventListenerList m_listeners;
    int m_state;
    Vector m_selected;
    IGraphComponent m_anchor;
    Point m_mouseDown;
    Point m_mouseLocation;
    /**
     * Arcs of the highlighted path; null means no highlight, and every selection change resets it.
     */
    List m_path;
    GraphModel m_model;
    /**
     * Maps component class to renderer; an entry may be an IGraphRenderer, an IShapeRenderer or
     * both.
     */
    Hashtable m_renderer;
    /**
     * Maps a step's object to a Vector of extra text lines drawn under that step's label.
     */
    Hashtable m_textTable;

}
