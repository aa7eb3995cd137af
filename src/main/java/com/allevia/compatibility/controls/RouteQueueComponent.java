package com.allevia.compatibility.controls;

import com.allevia.compatibility.client.Queue;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * The <code>RouteQueueComponent</code> class.
 */
public class RouteQueueComponent implements IShapeComponent
    {
    private Queue m_object = null;

    public RouteQueueComponent(Queue queue)
        {
        m_object = queue;
        }

    /**
     * Returns <code>true</code> if this <code>Component</code> contains the specified (x, y) location,<br>
     * <code>false</code> otherwise.
     *
     * @param  x	x axis of the location in question
     * @param  y	y axis of the location in question
     * @return  <code>true</code> if this <code>Component</code> contains the specified (x, y) location,<br>
     * <code>false</code> otherwise.
     */
    public boolean contains(int x, int y)
        {
        Rectangle bounds    = getBounds();
        // Distance is squared distance from the bounds corner, compared to width*height; e.g.
        // 10x10 bounds hit within radius 10.
        double    distance  = (x - bounds.x) * (x - bounds.x) + (y - bounds.y) * (y - bounds.y);
        double    areaCrest = bounds.width * bounds.height;

        return distance <= areaCrest;
        }

    /**
     * Checks whether the specified (x, y) location will produce a valid move.
     *
     * @param  x	x axis of the location in question
     * @param  y	y axis of the location in question
     * @return	<code>true</code> if the location will produce a valid move, <code>false</code> otherwise
     */
    public boolean isMove(int x, int y)
        {
        Rectangle bounds    = getBounds();
        double    distance  = (x - bounds.x) * (x - bounds.x) + (y - bounds.y) * (y - bounds.y);
        // The inner limit uses halved sides, so with 10x10 bounds a move needs squared distance
        // above 25 and at most 100, a ring between radius 5 and 10.
        double    areaTrough = (bounds.width >> 1) * (bounds.height >> 1);
        double    areaCrest = bounds.width * bounds.height;

        // Points in the inner circle are a hit but not a move.
        return (areaTrough < distance) && (distance <= areaCrest);
        }

    /**
     * Gets the bounds of this <code>Component</code>.
     *
     * @return  this <code>Component's</code> bounds
     */
    public Rectangle getBounds()
        {
        return m_object.getBounds();
        }

    /**
     * Gets the <code>Queue</code> whose <code>Bounds</code> define the physical appearance of this object.
     *
     * @return  this object's owning <code>Queue</code>
     */
    public Object getObject()
        {
        return m_object;
        }

    /**
     * Moves this <code>Component</code> to the location (dx,dy).
     *
     * @param  dx	specifies the x axis
     * @param  dy	specifies the y axis
     */
    public void move(int dx, int dy)
        {
        Point pnt = m_object.getLocation();

        m_object.setLocation(new Point(pnt.x + dx, pnt.y + dy));
        }
    }
