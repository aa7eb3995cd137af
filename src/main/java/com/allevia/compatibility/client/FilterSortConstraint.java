package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DFilterSortConstraint;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

/**
 * 
 * This class implements a constraint that can be placed on a Filter object to manipulate the data returned when
 * the Filter is executed.
 */
public class FilterSortConstraint extends Object implements Serializable
{


    /**
     * All state is held in this data object; the wrapper only adds change events.
     */
    private DFilterSortConstraint dFilterSortConstraint;
    
    /** tracks EventListeners present */
    transient EventListenerList listeners;      

    /**
     * Creates a constraint sorting by the attribute.
     */
    public FilterSortConstraint(short attribute, short sortOrder)
    {
        // Like the search constraint, this builds an empty data object and fills it through the
        // setters that fire events.
        this(new DFilterSortConstraint());
        
        setAttribute(attribute);
        setSortOrder(sortOrder);
    }    
    
    
    /**
     * Creates a constraint sorting by the identified attribute.
     */
    public FilterSortConstraint(String attributeIdentifier, short attribute, 
        short sortOrder)
    {
        this(attribute, sortOrder);
        
        setAttributeIdentifier(attributeIdentifier);
    }
    

    /**
     * Wraps the given object without copying it; getInnerData returns that same object.
     */
    public FilterSortConstraint(DFilterSortConstraint constraint)
    {
        setInnerData(constraint);
    }    
    
    
    protected Object getInnerData()
    {
        return dFilterSortConstraint;
    }    
    
    
    private void setInnerData(DFilterSortConstraint dFilterSortConstraint)
    {
        this.dFilterSortConstraint = dFilterSortConstraint;
    }    
    
    
    /**
     * Get the attribute for this constraint.  It does this by accessing the database level constraint object that it
     * is wrapping.
     */
    public short getAttribute()
    {
        return dFilterSortConstraint.getAttribute();
    }

    
    /**
     * Set the attribute for this constraint.  It does this by accessing the database level constraint object that it
     * is wrapping.
     * 
     * @param attribute IAttributes
     */
    public void setAttribute(short attribute)
    {
        short oldAttribute = getAttribute();
        
        dFilterSortConstraint.setAttribute(attribute);
        
        firePropertyChange("attribute", oldAttribute, getAttribute());
    }


    /**
     * Get the sortOrder for this constraint.  It does this by accessing the database level constraint object that it
     * is wrapping.
     */
    public short getSortOrder()
    {
        return dFilterSortConstraint.getSortOrder();
    }

    
    /**
     * Set the sortOrder for this constraint.  It does this by accessing the database level constraint object that it
     * is wrapping.
     * 
     * @param sortOrder short
     */
    public void setSortOrder(short sortOrder)
    {
        short oldSortOrder = getSortOrder();
        
        dFilterSortConstraint.setSortOrder(sortOrder);
        
        firePropertyChange("sortOrder", oldSortOrder, getSortOrder());
    }


    /**
     * Get the attributeIdentifier for this constraint.  It does this by accessing the database level constraint object 
     * that it is wrapping.
     */
    public String getAttributeIdentifier()
    {
        return dFilterSortConstraint.getAttributeIdentifier();
    }

    
    /**
     * Set the attributeIdentifier for this constraint.  It does this by accessing the database level constraint object that it
     * is wrapping.
     * 
     * @param attributeIdentifier String
     */
    public void setAttributeIdentifier(String attributeIdentifier)
    {
        String oldAttributeIdentifier = getAttributeIdentifier();
        
        dFilterSortConstraint.setAttributeIdentifier(attributeIdentifier);
        
        firePropertyChange("attributeIdentifier", oldAttributeIdentifier, 
            getAttributeIdentifier());
    }

    
    private void firePropertyChange(String name, short oldValue, short newValue)
    {
        // Fires only when the short value changes.
        if (oldValue != newValue)
        {
            firePropertyChangeEvent(name, new Short(oldValue), new  Short(newValue));
        }
    }    
    
    
    private void firePropertyChange(String name, String oldValue, String newValue)
    {
        // Null-safe comparison: no event when both values are null or when they are equal strings.
        if ((oldValue != null) || (newValue != null))
        {
            if ((oldValue == null) || (newValue == null))
            {
                firePropertyChangeEvent(name, oldValue, newValue);
            }
            else if (!oldValue.equals(newValue))
            {
                firePropertyChangeEvent(name, oldValue, newValue);
            }
        }
    }  
    
// EVENT HANDLING

    /**
     * Fires a PropertyChangeEvent to each listener.
     */ 
    private void firePropertyChangeEvent(String propertyName,
        Object oldValue, Object newValue)
    {
        // No listeners means nothing to do; the list is transient and created only when a listener
        // is added.
        if (listeners == null) return;
        
        Object[] list = listeners.getListeners(PropertyChangeListener.class);
        
        if (list.length > 0)
        {
            PropertyChangeEvent event = new PropertyChangeEvent(
                this, propertyName, oldValue, newValue);
            
            // Notifies listeners in reverse order of adding.
            for (int i = list.length - 1; i >= 0; --i)
            {
                ((PropertyChangeListener)list[i]).propertyChange(event);
            }
        }
    }    
    
    
    /**
     * 
     * @param listener java.util.EventListener
     */
    private final void addEventListener(Class listenerType, EventListener listener)
    {
        // Null checks are done by the public add and remove methods, not here.
        if (listeners == null)
        {
            listeners = new EventListenerList();
        }
        
        listeners.add(listenerType, listener);
    }
    

    /**
     * Remove the given listener for a particular listener type.
     * @param listener java.util.EventListener
     */
    private final void removeEventListener(Class listenerType, EventListener listener)
    {
        if (listeners != null)
        {
            listeners.remove(listenerType, listener);
        }
    }

     
    /**
     * Add an PropertyChangeListener
     */
    protected final void addPropertyChangeListener(PropertyChangeListener listener)
    {
        if (listener == null)
        {
            throw new IllegalArgumentException("null parameter not allowed");
        }
        
        addEventListener(PropertyChangeListener.class, listener);
    }
    
    
    /**
     * Remove the given PropertyChangeListener
     */
    protected final void removePropertyChangeListener(
        PropertyChangeListener listener)
    {
        if (listener == null)
        {
            throw new IllegalArgumentException("null parameter not allowed");
        }
        
        removeEventListener(PropertyChangeListener.class, listener);
    }
    
} //end FilterSortConstraint
