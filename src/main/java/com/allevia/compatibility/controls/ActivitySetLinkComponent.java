package com.allevia.compatibility.controls;

import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetElement;
import com.allevia.compatibility.client.ActivitySetLink;
import com.allevia.compatibility.client.ActivitySetStep;
import com.allevia.compatibility.client.ActivitySetTransition;
import com.allevia.compatibility.client.Dependent;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;
import java.util.Vector;

/**
 * Component for ActivitySetLink object.
 */
public class ActivitySetLinkComponent implements IGraphComponent
{

    //----------------------------------------------------------------------
    // Constants
    //----------------------------------------------------------------------
    static final int SIMPLE_LINK = 0;                                // Simple link
    static final int BEGIN_SELECTION_LINK = 1;                // Begin selection link
    static final int END_SELECTION_LINK = 2;                // End selection link

    static final int BEGIN_SIMULTANEOUS_LINK = 3;        // Begin simultaneous link
    static final int END_SIMULTANEOUS_LINK = 4;                // End simultaneous link

    //----------------------------------------------------------------------
    // Constructors
    //----------------------------------------------------------------------
    /**
     * Creates and initializes a new instance of ActivitySetLinkComponent class.
     *
     * @param obj ActivitySetLink object.
     */
    public ActivitySetLinkComponent(ActivitySetLink obj)
    {
        m_object = obj;
    }

    //----------------------------------------------------------------------
    // IGraphComponent implementation
    //----------------------------------------------------------------------
    /**
     * Gets the object represented by this graph component.
     *
     * @return Object ActivitySetLink.
     */
    public Object getObject()
    {
        return m_object;
    }


    /**
     * Determines if the point specified is contained within this graph component.
     *
     * @param x Abscissa of the point to test.
     * @param y Ordinate of the point to test.
     *
     * @return true if this component contains (x, y) or false otherwise.
     */
    public boolean contains(int x, int y)
    {
        // Hit tolerance in pixels on each side of a segment; the same value is passed to every
        // segment test.
        final int dx = 3;

        // Test against each portion of the line
        if (m_lines != null)
            for (int i = 0; i < m_lines.size(); i++)
            {
                Point[] points = (Point[])m_lines.get(i);
                // Each polyline of n points yields n-1 segments; walking j down to 1 pairs
                // points[j-1] with points[j], so a one-point array tests nothing.
                for (int j = points.length - 1; j > 0; j--)
                {
                    Point from = points[j - 1];
                    Point to = points[j];
                    if (contains(x, y, from, to, dx))
                        return true;
                }
            }

        return false;
    }


    /**
     * Determines if the point specified lies within dx of the segment (from, to).
     *
     * @param x Abscissa of the point to test.
     * @param y Ordinate of the point to test.
     * @param from Start point of the segment.
     * @param to End point of the segment.
     * @param dx Tolerance.
     *
     * @return true if the point is close enough to the segment or false otherwise.
     */
    private boolean contains(int x, int y, Point from, Point to, int dx)
    {
        // Vertical segment
        if (from.x == to.x)
        {
            // Axis-aligned segments are tested directly; the endpoints may come in either order,
            // hence min and max.
            if (y >= Math.min(from.y, to.y) && Math.max(from.y, to.y) >= y)
                return Math.abs(from.x - x) <= dx;
            return false;
        }

        // Horizontal segment
        if (from.y == to.y)
        {
            if (x >= Math.min(from.x, to.x) && Math.max(from.x, to.x) >= x)
                return Math.abs(from.y - y) <= dx;
            return false;
        }

        // Oblique segment: compare the squared distance to the line using the cross product
        if (x >= Math.min(from.x, to.x) && Math.max(from.x, to.x) >= x &&
                y >= Math.min(from.y, to.y) && Math.max(from.y, to.y) >= y)
        {
            // The products are evaluated in int and only then widened to long, so coordinate
            // differences beyond about 46340 overflow before the assignment.
            long length = (to.x - from.x) * (to.x - from.x) + (to.y - from.y) * (to.y - from.y);
            // Cross product of (to - from) with (from - point); its absolute value is the segment
            // length times the point's distance from the infinite line.
            long cross = (from.y - y) * (to.x - from.x) - (from.x - x) * (to.y - from.y);
            // Comparing squares avoids a square root: distance <= dx exactly when cross^2 <= dx^2
            // * length^2. For from (0,0), to (4,4) and point (3,1), cross is -8, 64 <= 9 * 32, so
            // the point is a hit.
            return cross * cross <= dx * dx * length;
        }

        return false;
    }


    /**
     * Gets the bounding rectangle of this graph component.
     *
     * @return Rectangle bounding parts of this graph component.
     */
    public Rectangle getBounds()
    {
        // Bounds start from the first point rather than an empty Rectangle, so the origin is not
        // pulled into the union.
        Rectangle bounds = null;
        if (m_lines != null)
            for (int i = 0; i < m_lines.size(); i++)
            {
                Point[] points = (Point[])m_lines.get(i);
                for (int j = 0; j < points.length; j++)
                    if (bounds == null)
                        bounds = new Rectangle(points[j]);
                    else
                        bounds.add(points[j]);
            }

        // With no lines calculated yet, or only empty point arrays, an empty rectangle at the
        // origin is returned.
        if (bounds != null)
            return bounds;
        else
            return new Rectangle();
    }

    //----------------------------------------------------------------------
    // Link component interface
    //----------------------------------------------------------------------
    /**
     * Tests if this component is still valid.
     *
     * @return boolean
     */
    public boolean isValid()
    {
        // Compares the node bounds cached by calculate() with the current ones; any move or resize
        // of either end makes the component stale. Before calculate() runs, the cached bounds are
        // null, so equals returns false.
        return getBounds(m_object.getFrom()).equals(m_from) &&
                getBounds(m_object.getTo()).equals(m_to);
    }


    /**
     * Gets bounding rectangle of the specified dependent.
     *
     * @param obj Dependent object.
     *
     * @return Rectangle bounding dependent.
     */
    private Rectangle getBounds(Dependent obj)
    {
        // Only steps and transitions carry bounds; any other dependent yields null, and the
        // calculate methods below would then fail when they read its fields.
        if (obj instanceof ActivitySetStep)
            return ((ActivitySetStep)obj).getBounds();

        else if (obj instanceof ActivitySetTransition)
            return ((ActivitySetTransition)obj).getBounds();

        else
            return null;
    }


    /**
     * Recalculates internal data for this component.
     */
    public void calculate()
    {
        // The cached bounds must be stored here, because isValid() compares against exactly these
        // values.
        m_from = getBounds(m_object.getFrom());
        m_to = getBounds(m_object.getTo());

        switch (getLinkType())
        {
            case BEGIN_SELECTION_LINK:
                m_lines = calculateBeginSelectionLink(m_from, m_to);
                break;

            case BEGIN_SIMULTANEOUS_LINK:
                m_lines = calculateBeginSimultaneousLink(m_from, m_to);
                break;

            case END_SELECTION_LINK:
                m_lines = calculateEndSelectionLink(m_from, m_to);
                break;

            case END_SIMULTANEOUS_LINK:
                m_lines = calculateEndSimultaneousLink(m_from, m_to);
                break;

            default:
                m_lines = calculateSimpleLink(m_from, m_to);
                break;
        }
    }


    /// <summary>Gets a collection of lines comprising this link component.</summary>
    /// <returns>The collection of lines comprising this link component.</returns>
    public Point[][] getLines()
    {
        // Requires calculate() to have run; m_lines is null until then.
        Point[][] lines = new Point[m_lines.size()][];
        for (int i = 0; i < lines.length; i++)
            lines[i] = (Point[])m_lines.get(i);

        return lines;
    }


    /// <summary>Calculates points for the link between nodes.</summary>
    /// <param name="from">The bounds of the node the link starts from.</param>
    /// <param name="to">The bounds of the node the link goes to.</param>
    /// <returns>The list of points for the specified link.</returns>
    private List calculateSimpleLink(Rectangle from, Rectangle to)
    {
        // Calculate internal points
        Point exit = getExitPoint(from);
        Point entry = getEntryPoint(to);

        List points = new Vector();
        points.add(new Point[] { exit, entry });

        // A single straight segment is enough only when the exit point is directly above the entry
        // point. Otherwise stubs of one grid height are added below the exit point and above the
        // entry point.
        if (exit.x != entry.x || exit.y > entry.y)
        {
            ActivitySet startSet = (ActivitySet)m_object.getParent();
            Dimension grid = startSet.getGridSize();

            exit = new Point(exit.x, exit.y + grid.height);
            // Clamped at 0 so the routed line never goes above the top edge of the canvas.
            entry = new Point(entry.x, Math.max(entry.y - grid.height, 0));

            points.add(new Point[] { exit, entry });

            // When the target lies below the source, one horizontal run at exit.y reaches the
            // entry column.
            if (exit.y < entry.y)
            {
                Point p1 = new Point(entry.x, exit.y);
                Point p2 = new Point(entry.x, entry.y);

                points.add(new Point[] { p1, p2 });
            }

            else if (exit.y > entry.y)
            {
                // When the target lies above the source, the route goes up through the horizontal
                // gap between the two nodes. Here the target is entirely to the left; dx is
                // negative half the gap, so p1.x sits midway in the gap.
                if (to.x + to.width < from.x)
                {
                    int dx = to.x + to.width - from.x >> 1;
                    Point p1 = new Point(from.x + dx, exit.y);
                    Point p2 = new Point(p1.x, entry.y);
                    points.add(new Point[] { p1, p2 });
                }

                else if (from.x + from.width < to.x)
                {
                    int dx = to.x - (from.x + from.width) >> 1;
                    Point p1 = new Point(from.x + from.width + dx, exit.y);
                    Point p2 = new Point(p1.x, entry.y);
                    points.add(new Point[] { p1, p2 });
                }

                else
                {
                    // The nodes overlap horizontally, so the vertical run is placed halfway
                    // between the two x positions.
                    int dx = entry.x - exit.x >> 1;
                    Point p1 = new Point(exit.x + dx, exit.y);
                    Point p2 = new Point(p1.x, entry.y);
                    points.add(new Point[] { p1, p2 });
                }
            }
        }

        // Join segment ends into a single polyline
        Point[] temp1 = new Point[points.size() << 1];
        for (int i = 0; i < points.size(); i++)
        {
            Point[] link = (Point[])points.get(i);
            temp1[i] = link[0];
            temp1[temp1.length - i - 1] = link[1];
        }

        List lines = new Vector();
        lines.add(temp1);

        return lines;
    }


    /// <summary>Calculates points for the begin-selection link between nodes.</summary>
    /// <param name="from">The bounds of the node the link starts from.</param>
    /// <param name="to">The bounds of the node the link goes to.</param>
    /// <returns>The list of points for the specified link.</returns>
    private List calculateBeginSelectionLink(Rectangle from, Rectangle to)
    {
        ActivitySet startSet = (ActivitySet)m_object.getParent();
        Dimension grid = startSet.getGridSize();

        // Calculate begin-selection points
        Point fromPoint = getExitPoint(from);
        Point fromLine = new Point(fromPoint.x, fromPoint.y + grid.height);
        Point toPoint = getEntryPoint(to);

        // Calculate line boundaries
        int start = Math.max(Math.min(toPoint.x, fromLine.x) - (grid.width >> 1), 0);
        int end = Math.max(toPoint.x, fromLine.x) + (grid.width >> 1);

        List lines = new Vector();
        lines.add(new Point[] { fromPoint, fromLine });
        lines.add(new Point[] { new Point(start, fromLine.y), new Point(end, fromLine.y) });

        Point[] line = calculateLine(fromLine, to, grid.width);
        lines.add(line);

        return lines;
    }


    /// <summary>Calculates points for the begin-simultaneous link between nodes.</summary>
    /// <param name="from">The bounds of the node the link starts from.</param>
    /// <param name="to">The bounds of the node the link goes to.</param>
    /// <returns>The list of points for the specified link.</returns>
    private List calculateBeginSimultaneousLink(Rectangle from, Rectangle to)
    {
        ActivitySet startSet = (ActivitySet)m_object.getParent();
        Dimension grid = startSet.getGridSize();

        // Calculate begin-simultaneous points
        Point fromPoint = getExitPoint(from);
        Point fromLine = new Point(fromPoint.x, fromPoint.y + grid.height);
        // The second bar is a quarter grid height above the first, giving the doubled bar drawn
        // for simultaneous links.
        Point fromLine2 = new Point(fromPoint.x, Math.max(fromLine.y - (grid.height >> 2), 0));
        Point toPoint = getEntryPoint(to);

        // Calculate line boundaries
        int start = Math.max(Math.min(toPoint.x, fromLine.x) - (grid.width >> 1), 0);
        int end = Math.max(toPoint.x, fromLine.x) + (grid.width >> 1);

        List lines = new Vector();
        lines.add(new Point[] { fromPoint, fromLine2 });
        lines.add(new Point[] { new Point(start, fromLine2.y), new Point(end, fromLine2.y) });
        lines.add(new Point[] { new Point(start, fromLine.y), new Point(end, fromLine.y) });

        Point[] line = calculateLine(fromLine, to, grid.width);
        lines.add(line);

        return lines;
    }


    /// <summary>Calculates points for the end-selection link between nodes.</summary>
    /// <param name="from">The bounds of the node the link starts from.</param>
    /// <param name="to">The bounds of the node the link goes to.</param>
    /// <returns>The list of points for the specified link.</returns>
    private List calculateEndSelectionLink(Rectangle from, Rectangle to)
    {
        ActivitySet startSet = (ActivitySet)m_object.getParent();
        Dimension grid = startSet.getGridSize();

        // Calculate end-selection points
        Point fromPoint = getExitPoint(from);
        Point toPoint = getEntryPoint(to);
        Point toLine = new Point(toPoint.x, Math.max(toPoint.y - grid.height, 0));

        // Calculate line boundaries
        int start = Math.max(Math.min(fromPoint.x, toLine.x) - (grid.width >> 1), 0);
        int end = Math.max(fromPoint.x, toLine.x) + (grid.width >> 1);

        List lines = new Vector();
        lines.add(new Point[] { toPoint, toLine });
        lines.add(new Point[] { new Point(start, toLine.y), new Point(end, toLine.y) });

        // This variant passes three grid widths as the sideways detour, unlike the others, which
        // pass one.
        Point[] line = calculateLine(from, toLine, grid.width * 3);
        lines.add(line);

        return lines;
    }


    /// <summary>Calculates points for the end-simultaneous link between nodes.</summary>
    /// <param name="from">The bounds of the node the link starts from.</param>
    /// <param name="to">The bounds of the node the link goes to.</param>
    /// <returns>The list of points for the specified link.</returns>
    private List calculateEndSimultaneousLink(Rectangle from, Rectangle to)
    {
        ActivitySet startSet = (ActivitySet)m_object.getParent();
        Dimension grid = startSet.getGridSize();

        // Calculate end-simultaneous points
        Point fromPoint = getExitPoint(from);
        Point toPoint = getEntryPoint(to);
        Point toLine = new Point(toPoint.x, Math.max(toPoint.y - grid.height, 0));
        // The second bar lies a quarter grid height below toLine, between the bar and the target
        // node.
        Point toLine2 = new Point(toPoint.x, Math.max(toLine.y + (grid.height >> 2), 0));

        // Calculate line boundaries
        int start = Math.max(Math.min(fromPoint.x, toLine.x) - (grid.width >> 1), 0);
        int end = Math.max(fromPoint.x, toLine.x) + (grid.width >> 1);

        List lines = new Vector();
        lines.add(new Point[] { toPoint, toLine2 });
        lines.add(new Point[] { new Point(start, toLine2.y), new Point(end, toLine2.y) });
        lines.add(new Point[] { new Point(start, toLine.y), new Point(end, toLine.y) });

        Point[] line = calculateLine(from, toLine, grid.width);
        lines.add(line);

        return lines;
    }


    /// <summary>Calculates points for the internal line.</summary>
    /// <param name="from">The start point of the line.</param>
    /// <param name="to">The bounds of the node the line goes to.</param>
    /// <param name="dx">Horizontal offset for intermediate line segments.</param>
    /// <returns>The array of points for the internal line.</returns>
    private Point[] calculateLine(Point from, Rectangle to, int dx)
    {
        Point[] line;

        Point toPoint = getEntryPoint(to);

        // Does the target lay above start point?
        if (toPoint.y < from.y)
        {
            ActivitySet startSet = (ActivitySet)m_object.getParent();
            Dimension grid = startSet.getGridSize();

            // The detour column is placed on the side of the target facing away from the start;
            // the left column is clamped at 0.
            int direction = (toPoint.x > from.x) ? to.x + to.width + dx : Math.max(to.x - dx, 0);

            line = new Point[]
            {
                new Point(toPoint.x, from.y),
                        new Point(toPoint.x, from.y + grid.height),
                        new Point(direction, from.y + grid.height),
                        new Point(direction, Math.max(toPoint.y - grid.height, 0)),
                        new Point(toPoint.x, Math.max(toPoint.y - grid.height, 0)),
                        toPoint
            };
        }

        else
        {
            line = new Point[]
            {
                new Point(toPoint.x, from.y),
                        toPoint
            };
        }

        return line;
    }

    /// <summary>Calculates points for the internal line.</summary>
    /// <param name="from">The bounds of the node the line starts from.</param>
    /// <param name="to">The end point of the line.</param>
    /// <param name="dx">Horizontal offset for intermediate line segments.</param>
    /// <returns>The array of points for the internal line.</returns>
    private Point[] calculateLine(Rectangle from, Point to, int dx)
    {
        Point[] line;

        Point fromPoint = getExitPoint(from);

        // Does the start lay below target point?
        if (fromPoint.y > to.y)
        {
            ActivitySet startSet = (ActivitySet)m_object.getParent();
            Dimension grid = startSet.getGridSize();

            int direction = (fromPoint.x > to.x) ? from.x + from.width + dx : Math.max(from.x - dx, 0);

            line = new Point[]
            {
                fromPoint,
                        new Point(fromPoint.x, fromPoint.y + grid.height),
                        new Point(direction, fromPoint.y + grid.height),
                        new Point(direction, Math.max(to.y - grid.height, 0)),
                        new Point(fromPoint.x, Math.max(to.y - grid.height, 0)),
                        new Point(fromPoint.x, to.y)
            };
        }

        else
        {
            line = new Point[]
            {
                fromPoint,
                        new Point(fromPoint.x, to.y),
            };
        }

        return line;
    }

    /// <summary>Gets selection/simultaneous type for this link.</summary>
    /// <returns>The type of this link.</returns>
    private int getLinkType()
    {
        ActivitySetElement fromElement = m_object.getFrom();
        ActivitySetElement toElement = m_object.getTo();
        ActivitySet startSet = (ActivitySet)m_object.getParent();

        // A fan-out from 'From' makes this a begin link, and a fan-in to 'To' makes it an end
        // link. When both hold, a transition source prefers the begin type and a step source
        // prefers the end type.
        boolean isBeginLink = startSet.getOutgoingLinks(fromElement).size() > 1; // More than one link going out from 'From'
        boolean isEndLink = startSet.getIncomingLinks(toElement).size() > 1;     // More than one link going into 'To'

        int type = SIMPLE_LINK;

        if (fromElement instanceof ActivitySetTransition)
        {
            if (isBeginLink)
                type = BEGIN_SIMULTANEOUS_LINK;

            else
                if (isEndLink)
                    type = END_SELECTION_LINK;
        }

        else
            if (fromElement instanceof ActivitySetStep)
            {
                if (isEndLink)
                    type = END_SIMULTANEOUS_LINK;

                else
                    if (isBeginLink)
                        type = BEGIN_SELECTION_LINK;
            }

        // Links from any other element type, and links with no fan-out or fan-in, stay simple.
        return type;
    }

    /// <summary>Gets the exit point (bottom middle) of object's bounds.</summary>
    /// <param name="bounds">The bounds to calculate exit point.</param>
    /// <returns>The exit point of the specified rectangle.</returns>
    private Point getExitPoint(Rectangle bounds)
    {
        // The width is halved by shifting, so odd widths round down. A width of 5 at x = 10 gives
        // x = 12.
        return new Point(bounds.x + (bounds.width >> 1), bounds.y + bounds.height);
    }

    /// <summary>Gets the entry point (top middle) of object's bounds.</summary>
    /// <param name="bounds">The bounds to calculate entry point.</param>
    /// <returns>The ENTRY point of the specified rectangle.</returns>
    private Point getEntryPoint(Rectangle bounds)
    {
        return new Point(bounds.x + (bounds.width >> 1), bounds.y);
    }

    //----------------------------------------------------------------------
    // Internal data
    //----------------------------------------------------------------------
    private ActivitySetLink m_object = null;        // The ActivitySetLink object.

    private Rectangle m_from = null;                // From rectangle
    private Rectangle m_to = null;                  // To rectangle
    private List m_lines = null;
}
