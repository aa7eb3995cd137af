/*
 * Adapts a ResourceArc to the graph control, caching the bounds of its two end steps so that the
 * inherited line and arrow geometry is recomputed only after an endpoint's bounds change.
 */
package com.allevia.compatibility.controls;

import com.allevia.compatibility.client.ResourceArc;

import java.awt.Dimension;
import java.awt.Rectangle;

public class ResourceArcComponent extends ArcComponent implements IGraphComponent
{
    private ResourceArc m_object = null;
    private Rectangle m_from = null;
    private Rectangle m_to = null;
    
    public ResourceArcComponent(ResourceArc object)
    {
        m_object = object;
    }

    public Object getObject()
    {
        return m_object;
    }
    
    /**
     * False before the first calculate, because the cached bounds are still null and
     * Rectangle.equals(null) is false, and false again once either endpoint's bounds differ from
     * the cached ones.
     */
    public boolean isValid()
    {
        return (m_object.getFrom().getBounds().equals(m_from) &&
                m_object.getTo().getBounds().equals(m_to));
    }    

    public void calculate()
    {
        m_from = m_object.getFrom().getBounds();    
        m_to = m_object.getTo().getBounds();
        calculateLine(m_from, m_to);
        calculateArrowPoints(m_from, m_to);
    }    
    
    protected Dimension getArrowDimension()
    {
        return new Dimension(13, 8);
    }
}
