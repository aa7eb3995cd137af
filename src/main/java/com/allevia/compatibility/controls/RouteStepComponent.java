package com.allevia.compatibility.controls;

import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.Step;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * The <code>RouteStepComponent</code> class.
 */
public class RouteStepComponent implements IShapeComponent
    {
    protected Step m_object = null;

    public RouteStepComponent(Step step)
        {
        m_object = step;
        }

    /**
     * Returns <code>true</code> if this <code>Component</code> contains the specified (x, y) location,<br>
     * <code>false</code> otherwise.
     *
     * @param  x	x axis of the location in question
     * @param  y	y axis of the location in question
     * @return	<code>true</code> if this <code>Component</code> contains the specified(x,y) location,<br>
     * <code>false</code> otherwise.
     */
    public boolean contains(int x, int y)
        {
        return getBounds().contains(x, y);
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
        Rectangle bounds  = getBounds();
        int       offset1;
        int       offset2;
        Rectangle inner;
        // The parent is cast to Route without a check; another parent type throws
        // ClassCastException.
        int       iconSize = ( (Route) m_object.getParent()).getIconSize();

        // Offsets are the slack around the icon; a shift right by one halves them so the icon sits
        // centred, with odd slack rounding toward the top left.
        offset1 = bounds.width - iconSize;
        offset2 = bounds.height - iconSize;
        inner   = new Rectangle(bounds.x + (offset1 >> 1), bounds.y + (offset2 >> 1), bounds.width - offset1, bounds.height - offset2);

        // check if the location is within the bounds but outside the centered icon-sized area
        return bounds.contains(x, y) && !inner.contains(x, y);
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
     * Gets the <code>Step</code> whose <code>Bounds</code> define the physical appearance of this object.
     *
     * @return   this object's owning <code>Step</code>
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

        // dx and dy are offsets added to the current location, not an absolute position.
        m_object.setLocation(new Point(pnt.x + dx, pnt.y + dy));
        }
    }
