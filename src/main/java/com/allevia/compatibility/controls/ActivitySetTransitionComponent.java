package com.allevia.compatibility.controls;

import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetTransition;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Component for ActivitySetTransition object.
 */
public class ActivitySetTransitionComponent implements IShapeComponent
{

    //----------------------------------------------------------------------
    // Constructors
    //----------------------------------------------------------------------
    /**
     * Creates and initializes a new instance of ActivitySetTransitionComponent class.
     *
     * @param obj ActivitySetTransition object.
     */
    public ActivitySetTransitionComponent(ActivitySetTransition obj)
    {
        m_object = obj;
    }


    //----------------------------------------------------------------------
    // IGraphComponent implementation
    //----------------------------------------------------------------------
    /**
     * Determines if the point specified is contained within this component.
     *
     * @param x Abscissa of the point to test.
     * @param y Ordinate of the point to test.
     *
     * @return true if this component contains (x, y) or false otherwise.
     */
    public boolean contains(int x, int y)
    {
        return getBounds().contains(x, y);
    }


    /**
     * Gets the bounding rectangle of this component.
     *
     * @return The rectangle bounding this component.
     */
    public Rectangle getBounds()
    {
        return m_object.getBounds();
    }


    /**
     * Gets the object represented by this component.
     *
     * @return Object ActivitySetTransition.
     */
    public Object getObject()
    {
        return m_object;
    }


    //----------------------------------------------------------------------
    // State transition component interface
    //----------------------------------------------------------------------
    /**
     * Determines if the specified point lies within the "sensitive" part of the component.
     * This method can be used to determine if a click on the component
     * is claimed to activate a location (i.e. the "sensitive" part).
     *
     * @param x Abscissa of the point to test.
     * @param y Ordinate of the point to test.
     *
     * @return true if this component is movable or false otherwise.
     */
    public boolean isMove(int x, int y)
    {
        Rectangle rect = getBounds();
        Dimension grid = ((ActivitySet)m_object.getParent()).getGridSize();

        // A transition uses half the grid size as its inset, so its movable border is a quarter
        // grid cell thick. That is half of what a step uses.
        int dx = grid.width >> 1;
        int dy = grid.height >> 1;

        Rectangle fixedRect = new Rectangle(rect.x + (dx >> 1), rect.y + (dy >> 1),
                rect.width - dx, rect.height - dy);
        // A transition smaller than half a grid cell in either dimension gives a negative-sized
        // inner rectangle, so the whole transition counts as movable.
        return rect.contains(x, y) && !fixedRect.contains(x, y);
    }


    /**
     * Moves this component by (dx, dy).
     *
     * @param dx Horizontal movement.
     * @param dy Vertical movement.
     */
    public void move(int dx, int dy)
    {
        // Changing the location alters the bounds read by ActivitySetLinkComponent.isValid(),
        // which is how attached links notice they need recalculating.
        Point point = m_object.getLocation();
        m_object.setLocation(point.x + dx, point.y + dy);
    }


    //----------------------------------------------------------------------
    // Internal data
    //----------------------------------------------------------------------
    protected ActivitySetTransition m_object = null;
}
