package com.allevia.compatibility.controls;

import com.allevia.compatibility.client.ResourceRoute;
import com.allevia.compatibility.client.ResourceStep;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * The <code>ResourceStepComponent</code> class.
 */
public class ResourceStepComponent implements IShapeComponent
    {
    protected ResourceStep m_object = null;

    public ResourceStepComponent(ResourceStep step)
        {
        m_object = step;
        }

    /**
     * Returns <code>true</code> if this <code>Component</code> contains the specified (x,y) location,<br>
     * <code>false</code> otherwise.
     *
     * @param  x  x axis of the location in question
     * @param  y  y axis of the location in question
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
     * @param  x  x axis of the location in question
     * @param  y  y axis of the location in question
     * @return <code>true</code> if the location will produce a valid move, <code>false</code> otherwise
     */
    public boolean isMove(int x, int y)
        {
        Rectangle bounds = getBounds();
        Rectangle inner;
        int offset1;
        int offset2;
        // The parent is cast to ResourceRoute without a check, so a step whose parent is anything
        // else throws ClassCastException here.
        int iconSize = ( (ResourceRoute) m_object.getParent()).getIconSize();

        offset1 = bounds.width - iconSize;
        offset2 = bounds.height - iconSize;
        // Inner is the icon-sized square centred in the bounds; e.g. bounds 0,0,40x30 with icon 20
        // give offsets 20 and 10, so inner is 10,5,20x20.
        inner = new Rectangle(bounds.x + (offset1 >> 1), bounds.y + (offset2 >> 1), bounds.width - offset1, bounds.height - offset2);

        // A move hit is the ring inside the bounds but outside the centred icon, so a press on the
        // icon itself is not a move.
        return bounds.contains(x, y) && !inner.contains(x, y);
        }

    /**
     * Gets the bounds of this <code>Component</code>.
     *
     * @return this <code>Component's</code> bounds
     */
    public Rectangle getBounds()
        {
        return m_object.getBounds();
        }

    /**
     * Gets the <code>ResourceStep</code> whose <code>Bounds</code> define the physical appearance of this object.
     *
     * @return  this object's owning <code>ResourceStep</code>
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
