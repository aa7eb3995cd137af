/*
 * Binds a Keyed property object to form controls: each ObjectBinding pairs a control with a getter
 * name and an optional argument. refresh reads every getter by reflection and pushes the value
 * into its control when it differs from the last value pushed. setPropertyObject accepts only
 * objects whose class name matches boundClassType or a listed exception, and subscribes to their
 * property-change and keyed-status events, so later changes trigger a refresh followed by the
 * MODIFIED event, while swapping the object fires CHANGED. start_ resolves controls of bindings
 * that carry only a name and resets the remembered values; refresh work runs on the Swing event
 * thread unless the form is in web mode.
 */
package com.allevia.compatibility.ui;

import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.EmbeddedStep;
import com.allevia.compatibility.client.IBoundObject;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.ui.grid.DsGrid;
import com.allevia.core.eventlog.EventLog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class ObjectBinder extends CComponent
        implements INonVisualComponent, PropertyChangeListener, KeyedStatusListener
{
    public final static String CHANGED = "changed";
    public final static String MODIFIED = "modified";
    /**
     * Script event names offered by getEvents; changed and modified are also the keys used by the
     * script getters and setters below.
     */
    private final static String[] events = { CHANGED, "formPropertyChanged", "globalPropertyChanged", MODIFIED};
    /**
     * Starts empty rather than null, because setPropertyObject refuses every object while this is
     * null.
     */
    private String boundClassType = "";
    private Vector controlInfo = new Vector();
    private boolean enabled = true;
    /**
     * Set during refresh_ so that property events raised while values are read or pushed do not
     * start another refresh.
     */
    private boolean inRefresh = false;
    private Keyed propertyObject;

    public ObjectBinder()
    {
    }

    /**
     * Appends without a duplicate check and records the control's name and base name, so the
     * binding can be re-resolved by name in start_.
     */
    public void addControl( CComponent c, String propertyName, String propArgument )
    {
        ObjectBinding oi = new ObjectBinding();
        oi.setComponent(c);
        oi.setControlName(c.getName());
        oi.setControlType(c.getBaseName());
        oi.setPropertyName(propertyName);
        oi.setPropertyArgument( propArgument );
        controlInfo.addElement(oi);
        refresh();
    }

    /**
     * Ignored when an equal binding is already present, so no refresh runs for a repeat.
     */
    public void addObjectBinding( ObjectBinding objectBinding)
    {
        if( ! controlInfo.contains(objectBinding) )
        {
            controlInfo.addElement(objectBinding);
            refresh();
        }
    }

    public void removeObjectBinding( ObjectBinding objectBinding)
    {
        if( controlInfo.contains(objectBinding) )
        {
            controlInfo.remove(objectBinding);
            refresh();
        }
    }

    /**
     * Order-insensitive identity comparison: the arrays differ if their lengths differ or if some
     * element of the first is not the same reference as any element of the second. For example,
     * [a, b] against [b, a] does not differ, and [a, a] against [a, b] does not differ either,
     * because only the first array's elements are looked up.
     */
    private boolean arraysDiffer(Object array1[], Object array2[] )
    {
        boolean rc = false;
        if( array1.length != array2.length )
        {
            rc = true;
        }
        else
        {
            for( int i = 0; i < array1.length; i++ )
            {
                boolean matched = false;
                for( int j = 0; j < array2.length; j++ )
                {
                    if( array1[i] == array2[j] )
                    {
                        matched = true;
                        break;
                    }
                }
                if(!matched)
                {
                    rc = true;
                    break;
                }
            }
        }
        return rc;
    }

    /**
     * Pushes a value into the control according to the control's type; control types not listed
     * here are left untouched.
     */
    private void assignValue(CComponent control, Object value)
    {
        if(control instanceof ComboBox)
        {
            ComboBox c = (ComboBox)control;
            // The list is emptied first, so a value that is neither a Vector nor an array leaves
            // it empty.
            c.removeAll();
            if (value != null)
            {
                if (value instanceof Vector)
                {
                    Object vectorValues[] = new Object[((Vector)value).size()];
                    ((Vector)value).copyInto(vectorValues);
                    c.setItems(vectorValues);
                }
                else if (value.getClass().isArray())
                {
                    c.setItems((Object[])value);
                }
            }
        }
        else if(control instanceof DateTimePicker)
        {
            DateTimePicker dtp = (DateTimePicker)control;
            if (value instanceof Time)
            {
                dtp.setValue((Time)value);
            }
            else if (value instanceof String)
            {
                // A string is parsed as a Time; if parsing fails, the picker keeps its previous
                // value.
                try
                {
                    Time time = new Time((String)value);
                    dtp.setValue(time);
                }
    			catch (Exception e)
    			{
                }
            }
            else
            {
                // null and any other type clear the picker.
                dtp.setValue(null);
            }
        }
        else if(control instanceof Edit)
        {
            Edit edit = (Edit)control;
            if ( value != null)
            {
                edit.setText(value.toString());
            }
            else
            {
                edit.setText("");
            }
        }
        else if(control instanceof DsGrid)
        {
            DsGrid grid = (DsGrid)control;
            if( value instanceof Vector )
            {
                grid.setItems((Vector)value);
            }
            else if ( value != null && value.getClass().isArray() )
            {
                grid.setItems((Object[])value);
            }
            else if ( value == null)
            {
                // Only null clears the grid; a value of any other type leaves its rows as they
                // were.
                grid.clearGrid();
            }
        }
        else if(control instanceof HTMLControl)
        {
            HTMLControl html = (HTMLControl)control;
            if( value != null )
            {
                html.setURL(value.toString());
            }
            else
            {
                html.setURL(null);
            }
        }
        else if(control instanceof FlatLabel)
        {
            FlatLabel fl = (FlatLabel)control;
            if( value != null )
            {
                fl.setText(value.toString());
            }
            else
            {
                fl.setText("");
            }
        }
        else if(control instanceof ListBox)
        {
            ListBox c = (ListBox)control;
            c.removeAll();
            if (value != null)
            {
                if (value instanceof Vector)
                {
                    Object vectorValues[] = new Object[((Vector)value).size()];
                    ((Vector)value).copyInto(vectorValues);
                    c.setItems(vectorValues);
                }
                else if (value.getClass().isArray())
                {
                    c.setItems((Object[])value);
                }
            }
        }
        else if(control instanceof ObjectBinder)
        {
            // A nested binder takes a Keyed value as its own property object, so one binder can
            // drive another; any other value unbinds it.
            ObjectBinder ob = (ObjectBinder) control;
            if( value instanceof Keyed )
            {
                ob.setPropertyObject( (Keyed)value );
            }
            else {
                ob.setPropertyObject( null );
            }
        }
    }

    public void clearControlInfo()
    {
        controlInfo.removeAllElements();
    }

    /**
     * Converts the binding's text argument to a getter's parameter type, so "12" becomes Integer
     * 12 for an int parameter. Unlisted types give null, malformed numbers throw
     * NumberFormatException, which getPropertyValue logs, and any text other than true (ignoring
     * case) becomes false.
     */
    private  Object convertParameterType(Class propertyType, String param)
    {
        Object dataVal = null;
        if (propertyType == String.class)
            dataVal = param;
        else if (propertyType == Integer.class || propertyType == Integer.TYPE)
            dataVal = new Integer(param);
        else if (propertyType == Long.class || propertyType == Long.TYPE)
            dataVal = new Long(param);
        else if (propertyType == Float.class || propertyType == Float.TYPE)
            dataVal = new Float(param);
        else if (propertyType == Double.class || propertyType == Double.TYPE)
            dataVal = new Double(param);
        else if (propertyType == Boolean.class || propertyType == Boolean.TYPE)
             dataVal = new Boolean(param);
        return dataVal;
    }

    public String getBaseName()
    {
        return "objectBinder";
    }

    /**
     * Returns a copy, unlike getControlInfo, which exposes the live vector.
     */
    public ObjectBinding [] getObjectBindings()
    {
      ObjectBinding [] objectBindings = new ObjectBinding[ controlInfo.size() ];
      controlInfo.copyInto(objectBindings);
      return objectBindings;
    }

    public String getBoundClassType()
    {
        return boundClassType;
    }

    public String getChangedScript(){
        return retrieve("changed");
    }

    /**
     * Searches every control of the top form and returns the first with that name, or null for a
     * null or unknown name.
     */
    private CComponent getComponent( String componentName )
    {
      CComponent rc = null;
      if( componentName != null )
      {
        List components = getTopParent().getAllControls();
        for(int i = 0; i < components.size(); i++)
        {
          CComponent c = (CComponent)components.get(i);
          if( componentName.equals( c.getName() ))
          {
            rc = c;
            break;
          }
        }
      }
      return rc;
    }

    public Vector getControlInfo()
    {
        return controlInfo;
    }

    public boolean getEnabled()
    {
        return enabled;
    }

    public String[] getEvents()
    {
        return events;
    }

    public String getModifiedScript(){
        return retrieve("modified");
    }

    public Object getNativeComponent()
    {
        return null;
    }

    /**
     * Vectors are cloned shallowly so that a later in-place change to the property's Vector still
     * shows up as a difference; other values are stored as the same reference.
     */
    private Object getObjectCopy(Object obj)
    {
        Object newObj = obj;
        if( obj instanceof Vector )
        {
            newObj = ((Vector)obj).clone();
        }
        return newObj;
    }

    public Keyed getPropertyObject()
    {
        return propertyObject;
    }

    /**
     * A binding with an argument looks for one-parameter getters, and one without looks for
     * no-parameter getters. Any failure, including an empty property name or a failed conversion,
     * is logged and yields null, which refresh_ then pushes like any other null.
     */
    private Object getPropertyValue(String propertyName, String propArgument )
    {
        try
        {
            int numParams = (propArgument == null) ? 0 : 1;
            return getValue(methodExists(propertyObject.getClass(), propertyName, numParams ),
                                 propArgument );
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "getPropertyValue");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries each matching overload in order and keeps the first non-null result; the result is
     * null if all return null or none were found. The argument list is built once and, for
     * one-parameter methods, refilled with a conversion to each overload's own parameter type.
     */
    private Object getValue(Method methods[], String propArgument ) throws IllegalAccessException, InvocationTargetException
    {

        Object value = null;

        if (propertyObject != null && methods != null)
        {
            Object [] paramList = null;
            if (propArgument == null) {
                paramList = new Object[0];
            }
            else {
                paramList = new Object[1];
            }
            for (int i = 0; i < methods.length; i++)
            {
                Class [] parameterClass = methods[i].getParameterTypes();

                if (propArgument != null && parameterClass.length == 1) {
                    paramList[0] = convertParameterType( parameterClass[0],  propArgument );
                }

                value = methods[i].invoke(propertyObject, paramList);
                if (value != null) {
                    break;
                }
            }
        }
        return value;
    }

    private Method[] methodExists(Class objClass, String propertyName, int numParams)
    {
        Method m[] = null;
        // Builds the JavaBeans getter name, so "status" becomes "getStatus"; only public methods,
        // inherited ones included, are considered.
        propertyName = propertyName.substring(0,1).toUpperCase() + propertyName.substring(1);
        String methodName = "get" + propertyName;

        Vector methods = new Vector();

        try {
            Method [] objMethods = objClass.getMethods();
            for (int i = 0; i < objMethods.length; i ++)
            {
                if (objMethods[i].getName().equals(methodName) && objMethods[i].getParameterTypes().length == numParams)
                {
                    methods.addElement(objMethods[i]);
                }
            }
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "methodExists");
            methods.removeAllElements();
        }

        // Returns null rather than an empty array when nothing matches, which getValue treats as
        // no value.
        if (methods.size() > 0)
        {
            m = new Method[methods.size()];
            methods.copyInto(m);
        }

        return m;
    }

    public void objectDeleted(KeyedStatusEvent event)
    {
    }

    /**
     * Refresh events from the bound object update the controls and then fire MODIFIED; they are
     * ignored while the binder is disabled or a refresh is running.
     */
    public void objectRefreshed(KeyedStatusEvent event)
    {
        if( enabled && ! inRefresh )
        {
            refresh();
            fireEvaluateScript(MODIFIED, null);
        }
    }

    public void objectSaved(KeyedStatusEvent event)
    {
    }

    /**
     * Identity only: an equal but distinct object, such as a new String with the same text, counts
     * as a change and is pushed again.
     */
    private boolean objectsDiffer(Object obj1, Object obj2)
    {
        return ( obj1 != obj2 );
    }

    public void propertyChange(PropertyChangeEvent ev)
    {
        if( enabled && ! inRefresh )
        {
            refresh();
            fireEvaluateScript(MODIFIED, null);
        }
    }

    /**
     * In desktop mode, a call from another thread is queued on the event thread. It returns before
     * the controls change, so a MODIFIED event fired right after may run first.
     */
    public void refresh()
    {
        if( isWeb() )
        {
            refresh_();
        }
        else
        {
            if( SwingUtilities.isEventDispatchThread() )
            {
                refresh_();
            }
            else
            {
                SwingUtilities.invokeLater(
                    new Runnable() {
                        public void run()
                        {
                            refresh_();
                        }
			        }
	            );
	        }
        }
    }

    private void refresh_()
    {
        // With no bound object, the controls keep whatever they last showed.
        if( propertyObject == null ) return;
        inRefresh = true;
        try
        {
        for( int i = 0; i < controlInfo.size(); i++ )
        {
            ObjectBinding oi = (ObjectBinding)controlInfo.elementAt(i);
            CComponent control = oi.getComponent();
            String propertyName = oi.getPropertyName();
            String propArgument = oi.getPropertyArgument();
            Object lastValue = oi.getLastValue();
            Object value = getPropertyValue(propertyName, propArgument );

            // A null last value means nothing was pushed yet, or start_ reset it, so the value is
            // pushed unconditionally, even when it is null too.
            if( lastValue == null )
            {
                assignValue(control, value );
                oi.setLastValue(getObjectCopy(value));
            }
            else if (value == null) {
                // Going from a value to null always clears the control.
                assignValue(control, value);
                oi.setLastValue(getObjectCopy(value));
            }
            else if( value instanceof Vector )
            {
                // Vectors and arrays are compared by membership rather than by reference, so a
                // getter that returns a fresh collection with the same elements does not repaint
                // the control.
                if( vectorsDiffer((Vector)lastValue, (Vector)value ))
                {
                    assignValue(control, value );
                    oi.setLastValue(getObjectCopy(value));
                }
            }
            else if( value instanceof Object[] )
            {
                if( arraysDiffer( (Object[])lastValue, (Object[])value ))
                {
                    assignValue(control, value );
                    oi.setLastValue(getObjectCopy(value));
                }
            }
            else if( objectsDiffer(lastValue, value) )
            {
                assignValue(control, value );
                oi.setLastValue(getObjectCopy(value));
            }
        }
        }
        finally
        {
            // Reset in a finally block, so an exception from a control setter cannot leave
            // refreshes suppressed.
            inRefresh = false;
        }
    }

    public void setObjectBindings( ObjectBinding [] bindings )
    {
      // The snapshot is taken before clearing so the change event carries the previous bindings; a
      // null argument just removes all bindings.
      ObjectBinding [] oldBindings = getObjectBindings();
      controlInfo.removeAllElements();
      if( bindings != null )
      {
        for( int i = 0; i < bindings.length; i++ )
        {
          controlInfo.add(bindings[i]);
        }
      }
      refresh();
      firePropertyChange("objectBinding", oldBindings, bindings);
    }
    
    public void setBoundClassType(String className)
    {
        
        String oldValue = getBoundClassType();
        
        // Every branch clears the bindings except when the new name equals the current non-null
        // one, so setting the same class again keeps them.
        if( className == null && boundClassType == null )
        {
            controlInfo.removeAllElements();
        }
        else if( className == null && boundClassType != null)
        {
            controlInfo.removeAllElements();
        }
        else if(className != null && boundClassType == null ) // first time boundclasstype assigned
        {
            controlInfo.removeAllElements();
        }
        else if(!className.equals(boundClassType)) // assigning another boundclasstype. Clear out.
        {
            controlInfo.removeAllElements();
        }
        
        boundClassType = className;
        firePropertyChange("boundClassType", oldValue, className);
    }

    public void setChangedScript(String script){
        put("changed", script);
    }

    public void setEnabled(boolean b)
    {
        enabled = b;
    }

    public void setModifiedScript(String script){
        put("modified", script);
    }

    public void setPropertyObject(Keyed what)
    {

        // A null class type rejects every object without detaching listeners from the current one
        // or refreshing.
        if (boundClassType == null)
        {
            return;
        }

        if (propertyObject != null )
        {
            propertyObject.removePropertyChangeListener(this);
            propertyObject.removeKeyedStatusListener(this);
        }

        if( what != null )
        {
            // Compared by exact runtime class name, so a subclass of the bound class is refused
            // unless isExceptionBinding lists it, and a refused object unbinds the binder.
            if ( boundClassType.equals(what.getClass().getName()) ||
                 isExceptionBinding( boundClassType, what) )
            {
                propertyObject = what;
                propertyObject.addPropertyChangeListener(this);
                propertyObject.addKeyedStatusListener(this);
            }
            else {
                propertyObject = null;
            }
        }
        else {
            propertyObject = what;
        }
        // refresh_ returns at once for a null object, so unbinding leaves the controls as they
        // were while the CHANGED event still fires.
        refresh();
        fireEvaluateScript(CHANGED, null);
    }

    /**
     * Bindings restored with only a control name get their component here, and clearing every last
     * value makes the next refresh push all values afresh.
     */
    protected void start_(boolean isWeb)
    {
        setWeb( isWeb );
        for( int i = 0; i < controlInfo.size(); i++ )
        {
            ObjectBinding oi = (ObjectBinding)controlInfo.get(i);
            if( oi.getComponent() == null )
            {
              oi.setComponent(getComponent(oi.getControlName()));
            }
            oi.setLastValue(null);
        }
    }

    /**
     * Detaches the listeners but keeps the reference, so a later setPropertyObject removes them
     * again before binding anew.
     */
    protected void stop_()
    {
        if (propertyObject != null)
        {
            propertyObject.removePropertyChangeListener(this);
            propertyObject.removeKeyedStatusListener(this);
        }
    }

    /**
     * Identity lookup, matching the rule used by arraysDiffer.
     */
    private boolean vectorContains(Vector v, Object obj)
    {
        boolean rc = false;
        for(int i = 0; i < v.size(); i++)
        {
            if( v.elementAt(i) == obj )
            {
                rc = true;
                break;
            }
        }
        return rc;
    }

    /**
     * Same rule as arraysDiffer, applied to Vectors: a size change, or an element of v1 absent
     * from v2 by reference.
     */
    private boolean vectorsDiffer(Vector v1, Vector v2)
    {
        boolean rc = false;
        if( v1.size() == v2.size())
        {
            for(int i = 0; i < v1.size(); i++)
            {
                if( ! vectorContains(v2, v1.elementAt(i)) )
                {
                    rc = true;
                    break;
                }
            }
        }
        else
        {
            rc = true;
        }
        return rc;
    }

    /**
     * The table maps a bound class name to other class names it also accepts, and it is rebuilt on
     * each call. Its one entry lets a binder bound to IBoundObject.STEP_CLASS take an
     * EmbeddedStep.
     */
    private boolean isExceptionBinding( String boundClassType, Keyed what)
    {
        boolean rc = false;
        String [] exceptionClassNames = null;
        Hashtable exceptionsTable = new Hashtable();
        exceptionsTable.put(new String(IBoundObject.STEP_CLASS), new String[] { EmbeddedStep.class.getName() } );

        exceptionClassNames = (String[])exceptionsTable.get(boundClassType);
        if (exceptionClassNames != null)
        {
            for (int i = 0; i < exceptionClassNames.length; i++)
            {
                if (!exceptionClassNames[i].equals(what.getClass().getName())) {
                    continue;
                }
                rc = true;
                break;
            }
        }

        return rc;
    }
}
