package com.allevia.compatibility.controls;

import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetStep;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Component for a ActivitySetStep object.
 */
public class ActivitySetStepComponent implements IShapeComponent
{

    //----------------------------------------------------------------------
    // Constructors
    //----------------------------------------------------------------------
    /**
     * Creates and initializes a new instance of ActivitySetStepComponent class.
     *
     * @param obj ActivitySetStep object.
     */
    public ActivitySetStepComponent(ActivitySetStep obj)
    {
        m_object = obj;
    }


    //----------------------------------------------------------------------
    // IGraphComponent implementation
    //----------------------------------------------------------------------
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
     * @return Object ActivitySetStep.
     */
    public Object getObject()
    {
        return m_object;
    }


    //----------------------------------------------------------------------
    // State step component interface
    //----------------------------------------------------------------------
    /**
     * Determines if the point specified lies within the "sensitive" part of the component.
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

        int dx = grid.width;
        int dy = grid.height;

        // The inner rectangle is inset by half a grid cell on each side. Only the border band of
        // that thickness counts as the movable region, and the interior is excluded.
        Rectangle fixedRect = new Rectangle(rect.x + (dx >> 1), rect.y + (dy >> 1),
                rect.width - dx, rect.height - dy);
        // If the step is narrower or shorter than a grid cell, the inset rectangle has a negative
        // size and contains nothing, so the whole step counts as movable.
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
        // Moves by changing the stored location directly; any link components attached to this
        // step become stale, which their isValid() detects.
        Point point = m_object.getLocation();
        m_object.setLocation(point.x + dx, point.y + dy);
    }


    //----------------------------------------------------------------------
    // Internal data
    //----------------------------------------------------------------------
    protected ActivitySetStep m_object = null;
}
