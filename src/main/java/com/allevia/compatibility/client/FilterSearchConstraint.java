package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.dataobjects.DFilterSearchConstraint;
import com.allevia.plantops.common.dataobjects.DSubFilter;
import com.allevia.plantops.common.utility.DataConverter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.EventListener;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * 
 * This class implements a constraint that can be placed on a Filter object to manipulate the data returned when the
 * Filter is executed.
 */
public class FilterSearchConstraint extends Object implements ClientObjectListener, PropertyChangeListener,
        Serializable
{


    /**
     * The wrapped data object holds the stored state; every getter reads it and every setter
     * writes it, so this wrapper keeps almost no copy of its own.
     */
    private DFilterSearchConstraint dFilterSearchConstraint;
    /**
     * Wraps the OR list of the data object; getInnerData writes it back, so OR constraints reach
     * the data object only when getInnerData is called.
     */
    private Filter.SearchListSupport searchSupport; // or constraints
    private SubFilter subFilter;
    
    /** tracks EventListeners present */
    transient EventListenerList listeners;    

    /**
     * Creates a constraint comparing the attribute with a value or a SubFilter.
     */
    public FilterSearchConstraint(short attribute, short relation, Object value)
    {
        // Starts from an empty data object and goes through the setters, so the property events
        // fire, though only for listeners added before this point.
        this(new DFilterSearchConstraint());
        
        setAttribute(attribute);
        setRelation(relation);
        
        // A SubFilter value is stored as a nested filter, not turned into strings; any other value
        // goes through setValue and toArray.
        if (value instanceof SubFilter)
        {
            setSubFilter((SubFilter)value);
        }
        else
        {
            setValue(value);
        }
    }    
    

    /**
     * Creates a constraint comparing the identified attribute with a value or a SubFilter.
     */
    public FilterSearchConstraint(String attributeIdentifier, short attribute, short relation, Object value)
    {
        // The identifier is set after the chained constructor, so it is also set after the value.
        this(attribute, relation, value);
        
        setAttributeIdentifier(attributeIdentifier);
    }    
    

    /**
     * Creates a constraint comparing the attribute with another attribute.
     */
    public FilterSearchConstraint(short attribute, short relation, short otherAttribute)
    {
        this(new DFilterSearchConstraint());
        
        setAttribute(attribute);
        setRelation(relation);
        setOtherAttribute(otherAttribute);
    }   
    
    
    /**
     * Wraps an existing data object without copying it, so changes made through this object show
     * up in the data object passed in.
     */
    public FilterSearchConstraint(DFilterSearchConstraint constraint)
    {
        setInnerData(constraint);
    }    
    
    
    protected Object getInnerData()
    {
        // The OR constraints are written back on every call, because adding or removing them only
        // changes searchSupport.
        dFilterSearchConstraint.setOrSearchConstraints(
            (DFilterSearchConstraint[])searchSupport.getInnerData());
            
        // A sub filter that was never read or set is left as it is in the data object; a wrapper
        // that exists overwrites it.
        if (subFilter != null)
        {
            dFilterSearchConstraint.setSubFilter((DSubFilter)subFilter.getInnerData());
        }
        
        return dFilterSearchConstraint;
    }    
    
    
    private void setInnerData(DFilterSearchConstraint dFilterSearchConstraint)
    {
        this.dFilterSearchConstraint = dFilterSearchConstraint;
        
        // The OR list is built from the constraints already in the data object.
        searchSupport = new Filter.SearchListSupport(null, dFilterSearchConstraint.getOrSearchConstraints());
    }     
    
    
    /**
     * Events from the sub filter are passed on to this constraint's own listeners.
     */
    public void dispatch(ClientObjectEvent clientObjectEvent)
    {
        fireClientObjectEvent(clientObjectEvent);
    }     
    
    /**
     * Re-fires the sub filter's change with this constraint as the source, keeping the property
     * name and the old and new values.
     */
    public void propertyChange(PropertyChangeEvent changeEvent)
    {
        firePropertyChangeEvent(changeEvent.getPropertyName(),
            changeEvent.getOldValue(), changeEvent.getNewValue());
    }        
    
    
    /**
     * Get the attribute for this constraint.  It does this by accessing the database level constraint object that it
     * is wrapping.
     */
    public short getAttribute()
    {
        return dFilterSearchConstraint.getAttribute();
    }

    
    /**
     * Set the attribute for this constraint.  It does this by accessing the database level constraint object that it
     * is wrapping.
     * 
     * @param attribute IAttributes
     */
    protected void setAttribute(short attribute)
    {
        short oldAttribute = getAttribute();
        
        dFilterSearchConstraint.setAttribute(attribute);
        
        firePropertyChange("attribute", oldAttribute, getAttribute());
    }


    /**
     * Get the relation for this constraint.  It does this by accessing the database level constraint object that it
     * is wrapping.
     */
    public short getRelation()
    {
        return dFilterSearchConstraint.getComparisonOperator();
    }

    
    /**
     * Set the relation for this constraint.  It does this by accessing the database level constraint object that it
     * is wrapping.
     * 
     * @param relation IOperators
     */
    public void setRelation(short relation)
    {
        short oldRelation = getRelation();
        
        dFilterSearchConstraint.setComparisonOperator(relation);
        
        firePropertyChange("relation", oldRelation, getRelation());
        
        // Relation 2 is the only one whose getValue returns the whole array. Leaving it sets the
        // value again from getValue, which now returns only the first element, so the stored array
        // shrinks to one entry.
        if ((oldRelation == 2) && 
            (getRelation() != 2))
        {
            // keep only the first value
            setValue(getValue());
        }        
    }

 
    public short getType()
    {
        // Always 4; setType below ignores its argument, so the type cannot be changed.
        return 4;
    }

    
    protected void setType(short type)
    {
    }


    /**
     * Get the attributeIdentifier for this constraint.  It does this by accessing the database level constraint object 
     * that it is wrapping.
     */
    public String getAttributeIdentifier()
    {
        return dFilterSearchConstraint.getAttributeIdentifier();
    }

    
    /**
     * Set the attributeIdentifier for this constraint.  It does this by accessing the database level constraint object that it
     * is wrapping.
     * 
     * @param attributeIdentifier String
     */
    protected void setAttributeIdentifier(String attributeIdentifier)
    {
        String oldAttributeIdentifier = getAttributeIdentifier();
        
        dFilterSearchConstraint.setAttributeIdentifier(attributeIdentifier);
        
        firePropertyChange("attributeIdentifier", oldAttributeIdentifier, 
            getAttributeIdentifier());
    }


    public SubFilter getSubFilter()
    {
        // Built lazily from the data object's sub filter and then cached. This constraint
        // registers as a listener once, when the wrapper is first made.
        if (subFilter == null)
        {
            DSubFilter dSubFilter = dFilterSearchConstraint.getSubFilter();
            
            if (dSubFilter != null)
            {
                subFilter = new SubFilter(dSubFilter, ServerImpl.getDefaultServer());
            
                subFilter.addPropertyChangeListener(this);
                subFilter.addClientObjectListener(this);
            }
        }
        
        return subFilter;
    }
    

    protected void setSubFilter(SubFilter newSubFilter)
    {
        // Detaches from the old sub filter before the swap, so it stops forwarding events here.
        if (subFilter != null)
        {
            subFilter.removePropertyChangeListener(this);
            subFilter.removeClientObjectListener(this);
        }
            
        // getSubFilter may build the wrapper here when none exists yet. That newly built wrapper
        // gets listeners attached but is never detached, because the detach step above has already
        // run.
        SubFilter oldSubFilter = getSubFilter();
        
        subFilter = newSubFilter;
        
        dFilterSearchConstraint.setSubFilter((newSubFilter != null) ?
            (DSubFilter)newSubFilter.getInnerData() : null);
        
        // Uses the Object overload, so the event fires even when the old and new sub filters are
        // the same.
        firePropertyChange("subFilter", oldSubFilter, getSubFilter());
        
        if (subFilter != null)
        {
            subFilter.addPropertyChangeListener(this);
            subFilter.addClientObjectListener(this);
        }
    }
    

    public Object getValue()
    {
        String[] values = dFilterSearchConstraint.getValues();
        
        // With relation 2 the whole array is returned, possibly null. Otherwise only the first
        // element is returned, or null when the array is null or empty.
        if (dFilterSearchConstraint.getComparisonOperator() == 2)
        {
            return values;
        }
        else
        {
            return (((values != null) && 
                    (values.length > 0)) ? 
                        (Object)values[0] : null);
        }
    }
    
    
    protected void setOtherAttribute(short otherAttribute)
    {
        dFilterSearchConstraint.setOtherAttribute(otherAttribute);
    }    
    
    
    protected void addOrConstraint(FilterSearchConstraint orConstraint)
    {
        searchSupport.add(orConstraint);
    }
    

    protected void removeOrConstraint(FilterSearchConstraint orConstraint)
    {
        searchSupport.remove(orConstraint);
    }
    
    
    /**
     * Set the values for this constraint.  It can contain one or more values, and so it takes objects as
     * its parameter.  The method turns them into a string array if they are not in that form already.
     * It does this by accessing the database level constraint object that it
     * is wrapping.
     * 
     * @param newValue Object
     */
     public void setValue(Object newValue)
    {
        // Captured before the recursive call below, which fires its own event. A non-array value
        // therefore produces two "value" events: one from the inner call and one from this outer
        // call.
        Object oldValue = getValue();
        
        if (newValue instanceof String[])
        {
            dFilterSearchConstraint.setValues((String[]) newValue);
        }
        else
        {
            // The value is turned into a String array and stored by the recursive call.
            setValue(toArray(newValue));
        }
        
        firePropertyChange("value", oldValue, getValue());
    }
     
     

    /**
     * Turns each supported type into strings. For example, a List of 3 and 7 becomes {"3","7"},
     * and a long array {1,2} becomes {"1","2"}. null becomes a one-element array holding null, not
     * an empty array. Any other type throws IllegalArgumentException with the class name as the
     * message.
     */
    private String[] toArray(Object value)
    {
        if (value instanceof String)
        {
            return new String[] {(String)value};
        }
        else if (value instanceof Calendar)
        {
            return new String[] {DataConverter.fromCalendar((Calendar)value)};
        }
        else if (value instanceof Time)
        {
            return new String[] {DataConverter.fromCalendar(
                ((Time)value).getCalendar())};
        }
        else if (value instanceof Date)
        {
            return new String[] {DataConverter.fromDate((Date)value)};
        }
        else if (value instanceof Number)
        {
            return new String[] {value.toString()};
        }
        else if (value instanceof Boolean)
        {
            return new String[] {value.toString()};
        }
        else if (value instanceof List)
        {
            // Each List element is converted with toString, so a null element throws
            // NullPointerException.
            String[] result = new String[((List)value).size()];
            
            for (int i = 0; i < result.length; ++i)
            {
                result[i] = ((List)value).get(i).toString();
            }
            
            return result;
        }     
        else if (value instanceof long[])
        {
            long[] a = (long[])value;
            
            String[] result = new String[a.length];
            
            for (int i = 0; i < result.length; ++i)
            {
                result[i] = Long.toString(a[i]);
            }
            
            return result;
        }
        else if (value instanceof short[])
        {
            short[] a = (short[])value;
            
            String[] result = new String[a.length];
            
            for (int i = 0; i < result.length; ++i)
            {
                result[i] = Short.toString(a[i]);
            }
            
            return result;
        }
        else if (value == null)
        {
            return new String[] {null};
        }
        else
        {
            throw new IllegalArgumentException(value.getClass().getName());
        }
    }    
    
    
    private void firePropertyChange(String name, short oldValue, short newValue)
    {
        // Short values fire only when the value really changes.
        if (oldValue != newValue)
        {
            firePropertyChangeEvent(name, new Short(oldValue), new  Short(newValue));
        }
    }    
    
    
    private void firePropertyChange(String name, String oldValue, String newValue)
    {
        // String values fire only when they differ; null and null never fire, while null against a
        // non-null value always fires.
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
    
    
    private void firePropertyChange(String name, Object oldValue, Object newValue)
    {
        // Objects are not compared, so this overload always fires.
        firePropertyChangeEvent(name, oldValue, newValue);
    }    

// EVENT HANDLING

    /**
     * Fires a PropertyChangeEvent to each listener.
     */ 
    private void firePropertyChangeEvent(String propertyName,
        Object oldValue, Object newValue)
    {
        // The listener list is transient and created only when the first listener is added, so it
        // is null after deserialization until a listener is added again.
        if (listeners == null) return;
        
        Object[] list = listeners.getListeners(PropertyChangeListener.class);
        
        if (list.length > 0)
        {
            PropertyChangeEvent event = new PropertyChangeEvent(
                this, propertyName, oldValue, newValue);
            
            // Listeners are notified from the last added to the first.
            for (int i = list.length - 1; i >= 0; --i)
            {
                ((PropertyChangeListener)list[i]).propertyChange(event);
            }
        }
    }
    
    
    /**
     * Dispatches notification of an object event to the listeners.
     */ 
    private void fireClientObjectEvent(ClientObjectEvent clientObjectEvent)
    {
        if (listeners == null) return;
        
        Object[] list = listeners.getListeners(ClientObjectListener.class);
        
        if (list.length > 0)
        {
            for (int i = list.length - 1; i >= 0; --i)
            {
                ((ClientObjectListener)list[i]).dispatch(clientObjectEvent);
            }
        }
    } 
    
    
    /**
     * 
     * @param listener java.util.EventListener
     */
    private final void addEventListener(Class listenerType, EventListener listener)
    {
        // Null is rejected here, for both add and remove, before the list is created lazily.
        if (listener == null)
        {
            throw new IllegalArgumentException("null parameter not allowed");
        }
        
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
        if (listener == null)
        {
            throw new IllegalArgumentException("null parameter not allowed");
        }
        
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
        addEventListener(PropertyChangeListener.class, listener);
    }
    
    
    /**
     * Remove the given PropertyChangeListener
     */
    protected final void removePropertyChangeListener(
        PropertyChangeListener listener)
    {
        removeEventListener(PropertyChangeListener.class, listener);
    }    


    /**
     * Add ClientObjectListener
     */
    protected final void addClientObjectListener(
        ClientObjectListener listener)
    {
        addEventListener(ClientObjectListener.class, listener);
    }
    
    
    /**
     * Remove the given ClientObjectListener
     */
    protected final void removeClientObjectListener(
        ClientObjectListener listener)
    {
        removeEventListener(ClientObjectListener.class, listener);
    }
    
} //end FilterSearchConstraint
