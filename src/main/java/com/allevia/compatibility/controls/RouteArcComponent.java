/*
 * Keeps a drawn arc in step with the two diagram elements it joins. calculate() looks up the
 * current bounds of each end and caches them. It then hands them to the inherited line and arrow
 * routines in a form chosen by element type: a step end as its whole rectangle, a queue end as its
 * location point with its height as a width. isValid() later compares fresh bounds with the cached
 * pair, so a caller can tell when an end has moved or resized and calculate() must run again.
 */
package com.allevia.compatibility.controls;

import com.allevia.compatibility.client.Arc;
import com.allevia.compatibility.client.Dependent;
import com.allevia.compatibility.client.Queue;
import com.allevia.compatibility.client.Step;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * The <code>RouteArcComponent</code> class.
 */
public class RouteArcComponent extends ArcComponent implements IGraphComponent
    {
    private Arc       m_object = null;
    /**
     * Cached endpoint bounds from the last calculate(); they are null until then, which makes
     * isValid() return false.
     */
    private Rectangle m_from   = null;
    private Rectangle m_to     = null;

    public RouteArcComponent(Arc arc)
        {
        m_object = arc;
        }

    /**
     * Gets the <code>Arc</code> object whose <code>Bounds</code> define the physical
     * appearance of this <code>Component</code>.
     *
     * @return  this <code>Component's</code> owning <code>Arc</code>
     */
    public Object getObject()
        {
        return m_object;
        }

    /**
     * Checks if the <code>Component</code> is valid.
     *
     * @return	<code>true</code> if the <code>Component</code> is valid, <code>false</code> otherwise
     */
    public boolean isValid()
        {
        // A dependent that is neither a Step nor a Queue gives null here, so such an arc never
        // counts as valid.
        Rectangle from = getBounds(m_object.getFrom());
        Rectangle to   = getBounds(m_object.getTo());
        return from != null && to != null && from.equals(m_from) && to.equals(m_to);
        }

    /**
     * Resolves the bounds of an end by its runtime type, Step or Queue, and returns null for
     * anything else.
     */
    private Rectangle getBounds(Dependent dependent)
        {
        if (dependent instanceof Step)
            return ( (Step) dependent).getBounds();
        if (dependent instanceof Queue)
            return ( (Queue) dependent).getBounds();
        return null;
        }

    /**
     * Calculates the bounds of the <code>Component</code> based on the <code>Step</code>/<code>Queue</code> objects
     * that define them.
     */
    public void calculate()
        {
        Object from  = null;
        Object to    = null;
        // Stays -1 unless a queue end is found, so the rectangle-to-rectangle case gets no width.
        int    width = -1;

        m_from = getBounds(m_object.getFrom());
        m_to   = getBounds(m_object.getTo());

        // The end types pick which overload below runs: a Point marks a queue end, a Rectangle a
        // step end.
        if (m_object.getFrom() instanceof Step)
            from = m_from;
        else if (m_object.getFrom() instanceof Queue)
            {
            from  = m_from.getLocation();
            // For a queue the height of its bounds is passed on as the width argument; e.g. a
            // queue 20 high at (50, 80) yields the point (50, 80) and a width of 20.
            width = m_from.getSize().height;
            }

        if (m_object.getTo() instanceof Queue)
            {
            to    = m_to.getLocation();
            width = m_to.getSize().height;
            }
        else if (m_object.getTo() instanceof Step)
            to = m_to;

        // A queue-to-step arc passes the queue's point and width first; the next branch handles
        // the step-to-queue direction with the arguments reversed.
        if ( (from instanceof Point) && (to instanceof Rectangle))
            {
            calculateLine( (Point) from, (Rectangle) to, width);
            calculateArrowPoints( (Point) from, (Rectangle) to, width);
            }
        else if ( (from instanceof Rectangle) && (to instanceof Point))
            {
            calculateLine( (Rectangle) from, (Point) to, width);
            calculateArrowPoints( (Rectangle) from, (Point) to, width);
            }
        else if ( (from instanceof Rectangle) && (to instanceof Rectangle))
            {
            // Two step ends need no width, so the rectangle-only overloads are used.
            calculateLine( (Rectangle) from, (Rectangle) to);
            calculateArrowPoints( (Rectangle) from, (Rectangle) to);
            }
        }
    }
