/*
 * Base class for scriptable UI controls, wrapping a native component and adding a name, a parent
 * link, per-event script text, listener lists and save/load. Subclasses supply the native
 * component, base name and event names, and a start/stop lifecycle. Script evaluation goes through
 * fireEvaluateScript to a single ScriptListener, passing the topmost Form, and is suppressed while
 * the updating flag is set. Property, component and CComponent events share one lazily created
 * EventListenerList and are dispatched by walking its class/listener pairs from the end.
 * Serialisation goes through ComponentImporter and ComponentExporter, and failures are printed and
 * turned into null or false.
 */
package com.allevia.compatibility.ui;

import com.allevia.compatibility.ui.xml.ComponentExporter;
import com.allevia.compatibility.ui.xml.ComponentImporter;
import com.allevia.manager.Saveable;
import com.talvaria.activity.CComponentEvent;
import com.talvaria.activity.CComponentEventListener;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.event.EventListenerList;

public abstract class CComponent implements Saveable {
    
    /**
     * Script keys under which the two property-changed scripts are stored in the scripts map.
     */
    public static final String FORM_PROPERTY_CHANGED = "formPropertyChanged";
    public static final String GLOBAL_PROPERTY_CHANGED = "globalPropertyChanged";
    
    private String name;
    private boolean web;
    /**
     * Maps an event name to its script text; a key may map to null when a null script was put.
     */
    protected HashMap scripts;
    private String currentEvent;
    protected ScriptListener scriptListener;
    /**
     * Direct parent container; null for a root such as a top-level Form, which several walks up
     * the tree rely on to stop.
     */
    private CContainer m_parent;
    /**
     * Created on the first addEventListener, so every reader must handle null.
     */
    private EventListenerList m_listeners;

    // Set this flag to true to prevent script events from firing
    protected boolean updating = false;
    
    /**
     * Cached "script is non-blank" flags kept in step only by the two script setters; storing
     * through put() directly leaves them unchanged.
     */
    protected boolean hasFormPropertyChangedScript = false;
    protected boolean hasGlobalPropertyChangedScript = false;
    
    public abstract String getBaseName();

    public abstract Object getNativeComponent();

    public abstract String[] getEvents();
    
    protected abstract void start_(boolean shouldLoad) throws Exception;
    
    protected abstract void stop_();
    
    /**
     * getEvents() is called here, from the base constructor, before any subclass field
     * initialisers have run.
     */
    public CComponent() {
        scripts = new HashMap();

        // if there's no previous script, set default script on start
        if (currentEvent == null) {
            String[] events = getEvents();
            if (events != null && events.length > 0) {
                // The first declared event becomes the default one selected for script editing; an
                // empty or null events array leaves it null.
                currentEvent = events[0];
            }
        }
    }
    
    public String getFormPropertyChangedScript() {
        return retrieve(FORM_PROPERTY_CHANGED);
    }

    /**
     * The flag test skips building and evaluating a script event when the stored script is null or
     * whitespace.
     */
    protected void formPropertyChanged(ScriptArgument[] args) {
        if (hasFormPropertyChangedScript) fireEvaluateScript(FORM_PROPERTY_CHANGED,args);
    }
    
    public void setFormPropertyChangedScript(String script) {
        put(FORM_PROPERTY_CHANGED,script);
        // The script is stored even when blank, but only a non-blank script turns the flag on,
        // e.g. "  " stores the text and sets it false.
        if (script != null && script.trim().length() > 0) {
            hasFormPropertyChangedScript = true;
        } else {
            hasFormPropertyChangedScript = false;
        }
    }
    
    public String getGlobalPropertyChangedScript() {
        return retrieve(GLOBAL_PROPERTY_CHANGED);
    }

    protected void globalPropertyChanged(ScriptArgument[] args) {
        if (hasGlobalPropertyChangedScript) fireEvaluateScript(GLOBAL_PROPERTY_CHANGED,args);
    }
    
    public void setGlobalPropertyChangedScript(String script) {
        put(GLOBAL_PROPERTY_CHANGED,script);
        if (script != null && script.trim().length() > 0) {
            hasGlobalPropertyChangedScript = true;
        } else {
            hasGlobalPropertyChangedScript = false;
        }
    }
    
    /**
     * A single boolean, not a counter: a nested endUpdating clears the flag for the outer caller
     * too.
     */
    public final void beginUpdating() {
        updating = true;
    }
    
    public final void endUpdating() {
        updating = false;
    }
    
    /**
     * Returns null when the native component is not a Swing JComponent, which makes getName and
     * setName fall back to the local name field.
     */
    public JComponent getJComponent() {
        JComponent cc = null;
        if (getNativeComponent() instanceof JComponent) {
            cc = (JComponent) getNativeComponent();            
        }
        return cc;
    }

    /**
     * Any Throwable, including Errors, is printed and turned into a null result; use
     * fromByteArrayThrowsException to see the failure.
     */
    public static CComponent fromByteArray(byte[] data) {
        CComponent result = null;
        try {
            result = fromByteArrayThrowsException(data);
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
        return result;
    }
    
    public static CComponent fromByteArrayThrowsException(byte[] data) throws Exception {
        CComponent result = null;
        CComponent[] array = new ComponentImporter().fromByteArray(data);
        // Only a payload holding exactly one component yields a result; zero or several components
        // give null.
        if (array != null && array.length == 1) {
            result = array[0];
        }
        return result;
    }
    
    /**
     * Same single-component rule as fromByteArrayThrowsException, but an Exception from the
     * importer is printed and yields null.
     */
    public static CComponent open(InputStream stream) {
        CComponent result = null;
        try {
            CComponent[] array = new ComponentImporter().open(stream);
            if (array != null && array.length == 1) {
                result = array[0];
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }
    
    /**
     * Returns null if the exporter throws.
     */
    public byte[] toByteArray() {
        byte[] result = null;
        try {
            result = new ComponentExporter(this).toByteArray();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }
    
    protected void setWeb(boolean web) {
        this.web = web;
    }
    
    public boolean isWeb() {
        return web;
    }
    
    /**
     * Returns false both when the exporter reports failure and when it throws.
     */
    public boolean save(OutputStream stream) {
        boolean saved = false;
        try {
            saved = new ComponentExporter(this).save(stream);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return saved;
    }
    
    public String retrieve(String eventName) {
        return (String) scripts.get(eventName);
    }
    
    public void put(String eventName, String script) {
        scripts.put(eventName, script);
    }
    
    /**
     * A null event is ignored, so the current event can never be cleared through this setter.
     */
    public void setCurrentEvent(String event) {
        if (event != null) {
            currentEvent = event;
        }
    }
    
    public String getCurrentEvent() {
        return currentEvent;
    }
    
    public void dispose() {
        
    }

    /**
     * A component without a parent counts as enabled; otherwise the direct parent's getEnabled
     * result is returned as is.
     */
    protected boolean isParentEnabled() {
    
        boolean  result = true;
    
        // only do this if we have a parent, otherwise enabled
        if ( m_parent != null )
        {
            // ask parent for its enabled, return it
            result = m_parent.getEnabled();
        }
    
        return result;
    }

    public CComponent[] getControls() {
        return new CComponent[0];
    }
    
    public CContainer getContainer() {
        CContainer container = null;
        
        if (m_parent != null && m_parent instanceof CContainer) {
            container = m_parent;
        }
        
        return container;
    }

    /**
     * When a JComponent exists the Swing name is the single source of truth and the private field
     * is not consulted.
     */
    public String getName() {
        if (getJComponent() != null) {
            return getJComponent().getName();
        } else {
            return name;
        }
    }

    public CContainer getParent() {
        return m_parent;
    }                

    protected void setParent(CContainer parent) {
        m_parent = parent;
    }                

    /**
     * True only when the direct parent equals the given component; grandparents do not count.
     */
    public boolean getChildOf(CComponent parentToCheck) {
        
        boolean  result = false;
        
        if ( (m_parent != null) && (parentToCheck != null) )
        {
            result = m_parent.equals(parentToCheck);
        }
        
        return result;

    }

    /**
     * The old name is read before validation, and checkName throws before anything changes, so an
     * invalid name leaves the component untouched and fires nothing.
     */
    public void setName(String data) {
        
        String oldName = getName();
        String checkedName = checkName(data);

        if (getJComponent() != null) {
            getJComponent().setName(checkedName);
        } else {
            name = checkedName;
        }
        
        // Fires only when old and new differ by equals, so re-setting the same name notifies no
        // one.
        firePropertyChange( "name", oldName, checkedName );

    }

    /**
     * Null passes the first test and is still handed to recheckName.
     */
    protected String checkName(String newName) {
    
        // A non-null name must have at least one character (other than white space)
        // and must not contain a forward slash.
        if ( (newName != null) && ( ( newName.indexOf("/") >= 0 ) || ( newName.trim().equals("") ) ) )
            throw new IllegalArgumentException( "Invalid name" );
    
        // make sure that we revalidate the control name 
        if ( !(recheckName( newName ) ) )
        {
            throw new IllegalArgumentException( "Invalid name" );
        }
    
        return newName;
    
    }
    

    /**
     * Walks up past non-Form containers to the nearest Form and lets it veto the name, e.g. for a
     * clash with a sibling; with no Form ancestor any name is accepted.
     */
    protected boolean recheckName(String newName) {
    
        // find the parent form
        CContainer parent = getParent();
    
        // find the nearest parent that is a form
        while ( (!(parent instanceof Form)) && (parent != null) )
        {
            parent = parent.getParent();                        
        }
    
        // let the form check the control name
        if ( parent != null )
        {            
            if ( parent.checkControlName(parent, this, newName) == false)
            {
                return false;
            }
        }
    
        return true;
    }

    /**
     * Listeners are stored as class/listener pairs, so one list serves property, component and
     * CComponent listeners alike.
     */
    protected final void addEventListener( Class listenerClass, EventListener listener )
    {
        if (m_listeners == null)
        {
            m_listeners = new EventListenerList();
        }

        m_listeners.add( listenerClass, listener );
    }

    protected final void removeEventListener( Class listenerClass, EventListener listener ) {
        
        if (m_listeners != null)
        {
            m_listeners.remove( listenerClass, listener );
        }

    }

    /**
     * An empty array when nothing was ever registered lets the fire loops run zero times without
     * null checks.
     */
    protected final Object[] getListenerList() 
    {
        if (m_listeners == null) 
        {
            return new Object[0];
        }

        return m_listeners.getListenerList();
    }

    protected final EventListener[] getListeners( Class listenerClass )
    {
        if (m_listeners != null)
        {
            return m_listeners.getListeners( listenerClass );
        }
    
        // Builds a zero-length array of the requested listener type so the result can be cast to
        // that type's array by the caller.
        return (EventListener[])Array.newInstance( listenerClass, 0 );
    }

    /**
     * Pairs are read from the end in steps of two (class at i, listener at i+1), so the most
     * recently added listener is called first.
     */
    protected void fireComponentChangeEvent(ComponentEvent e) {

        Object[] listeners = getListenerList();
        for (int i=listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==ComponentListener.class) {
                processComponentEvent((ComponentListener)listeners[i+1],e);
            }
        }
    }

    /**
     * Event IDs other than moved, resized, shown and hidden are dropped silently.
     */
    protected void processComponentEvent(ComponentListener l, ComponentEvent e) {
        switch (e.getID()) {
        case ComponentEvent.COMPONENT_MOVED:
            l.componentMoved(e);
            break;
        case ComponentEvent.COMPONENT_RESIZED:
            l.componentResized(e);
            break;
        case ComponentEvent.COMPONENT_SHOWN:
            l.componentShown(e);
            break;
        case ComponentEvent.COMPONENT_HIDDEN:
            l.componentHidden(e);
            break;
        default:
            break;
        }
    }


    public void addPropertyChangeListener( PropertyChangeListener listener )
    {
        addEventListener( PropertyChangeListener.class, listener );
    }


    public void removePropertyChangeListener( PropertyChangeListener listener )
    {
        removeEventListener( PropertyChangeListener.class, listener );
    }


    /**
     * Vectors match when both are null, or both have the same size and each position holds
     * elements equal by the null-aware equals below.
     */
    private boolean equals( Vector vector1, Vector vector2 )
    {
        if ( vector1 == null && vector2 == null )
        {
            return true;
        }


        if ( vector1 == null || vector2 == null )
        {
            return false;
        }


        if ( vector1.size() != vector2.size() )
        {
            return false;
        }


        for( int index = 0; index < vector1.size(); ++index )
        {
            if ( equals( vector1.get( index ), vector2.get( index )) == false)
            {
                return false;
            }
        }


        return true;

    }


    /**
     * Two nulls count as equal; a null and a non-null do not.
     */
    private boolean equals( Object object1, Object object2 )
    {
        if ( object1 == null )
        {
            return( object2 == null );
        }


        return object1.equals( object2 );
    }


    /**
     * The primitive overloads compare before boxing so no wrapper objects are made when nothing
     * changed; for float and double a NaN old and new value still compare unequal and fire.
     */
    protected void firePropertyChange( String name, byte old, byte value )
    {
        if ( old != value )
        {
            firePropertyChangeEvent( name, new Byte( old ), new Byte( value ));
        }
    }


    protected void firePropertyChange( String name, char old, char value )
    {
        if ( old != value )
        {
            firePropertyChangeEvent( name, new Character( old ), new Character( value ));
        }
    }


    protected void firePropertyChange( String name, short old, short value )
    {
        if ( old != value )
        {
            firePropertyChangeEvent( name, new Short( old ), new Short( value ));
        }
    }


    protected void firePropertyChange( String name, int old, int value ) 
    {
        if ( old != value )
        {
            firePropertyChangeEvent( name, new Integer( old ), new Integer( value ));
        }
    }


    protected void firePropertyChange( String name, long old, long value )
    {
        if ( old != value )
        {
            firePropertyChangeEvent( name, new Long( old ), new Long( value ));
        }
    }


    protected void firePropertyChange( String name, float old, float value )
    {
        if ( old != value )
        {
            firePropertyChangeEvent( name, new Float( old ), new Float( value ));
        }
    }


    protected void firePropertyChange( String name, double old, double value )
    {
        if ( old != value )
        {
            firePropertyChangeEvent( name, new Double( old ), new Double( value ));
        }
    }


    protected void firePropertyChange( String name, boolean old, boolean value )
    {
        if ( old != value )
        {
            firePropertyChangeEvent( name, new Boolean( old ), new Boolean( value ));
        }
    }


    /**
     * Vectors are compared element by element rather than by reference.
     */
    protected void firePropertyChange( String name, Vector old, Vector value )
    {
        if ( equals( old, value ) == false)
        {
            firePropertyChangeEvent( name, old, value );
        }
    }


    protected final void firePropertyChange( String name, Object old, Object value )
    {    
    
        if ( equals( old, value ) == false)
        {
            firePropertyChangeEvent( name, old, value );
        }

    }

    // Fires the PropertyChangeEvent to all registered listeners
    private final void firePropertyChangeEvent( String name, Object old, Object value )
    {        
        // This routine does not check for equality; the firePropertyChange
        // routines do that before calling it.

        PropertyChangeEvent event =null;
        // The event object is built only once a matching listener is found, so firing with no
        // property listeners allocates nothing.
        Object[] listeners = getListenerList();
        for (int i=listeners.length-2; i>=0; i-=2) {
            if (listeners[i]== PropertyChangeListener.class) {
                if (event == null) {
                    event = new PropertyChangeEvent(this,name,old,value);
                }
                ((PropertyChangeListener)listeners[i+1]).propertyChange(event);
            }
        }
    }

    /**
     * Only the first listener is kept; clearScriptListener must be called before a different one
     * can be set.
     */
    public void setScriptListener(ScriptListener listener) {
        if (scriptListener == null) {
            scriptListener = listener;
        }
    }
    
    public void clearScriptListener() {
        scriptListener = null;
    }
        
    /**
     * Returns null when no listener is set or updating is on; otherwise the listener's result,
     * evaluated against the top Form, which may itself be null if the root is not a Form.
     */
    protected final Object fireEvaluateScript(String eventName, ScriptArgument[] args) {
        
        Object result = null;
        
        if (scriptListener != null && !updating) {
            ScriptEvent event = new ScriptEvent(this,eventName,args);
            Form startForm = getTopParent();
            result = scriptListener.evaluateScript(startForm,event,null);
        }
        
        return result;
        
    }
    
    protected final void fireInitializeForm(Form form) throws Exception {
        
        if (scriptListener != null) {
            scriptListener.initializeForm(form);
        }
        
    }
    
    /**
     * Recurses to the root; the result is that root only if it is a Form, otherwise null even when
     * a Form sits lower in the chain.
     */
    public Form getTopParent() {
        if (this.getParent() == null) {
            if (this instanceof Form) {
                return (Form) this;
            } else {
                return null;
            }
        } else {
            return this.getParent().getTopParent();
        }
    }


    /**
     * Searches ancestors for an ActivityControl but stops at the first Form, so an ActivityControl
     * above the enclosing Form is not seen.
     */
    public boolean isInActivity() {

        boolean result=false;
        
        CContainer parent = this.getParent();
        while ((parent != null) && (!(parent instanceof Form)))  {
            if (parent instanceof ActivityControl) {
                result = true;
                break;
            }
            else {
                parent = parent.getParent();
            }
        }
        
        return result;
    }

    /**
     * A control index of -1 (not found) and the last index both give false, e.g. with 3 controls
     * only indices 0 and 1 can move down.
     */
    public boolean canMoveDown() {
        
        boolean            result = false;
        CContainer        container;
        int                controlCount;
        int                controlIndex;
        
        container = getParent();
        
        if ( container != null )
        {
            controlCount = container.getControlCount();
            controlIndex = container.getControlIndex( this );
           
            if ( (controlIndex >= 0) && (controlIndex < (controlCount - 1)) )
            {
                result = true;
            }
        }
        
        return result;
        
    }

    /**
     * Despite the variable name, the control returned is the next sibling, the one this control
     * swaps with; null when it cannot move. With A, B, C and A at index 0, B is returned and A is
     * removed, then added back at index 1.
     */
    public CComponent moveDown() {
        
        CContainer            container;
        CComponent            previousSibling = null;
        int                index;
        
        if ( canMoveDown() == true )
        {
            // get the container
            container = getParent();
            
            // get the control's current index
            index = container.getControlIndex( this );
            
            // get the next sibling
            previousSibling = container.getControl( (index + 1) );
            
            // remove the control from the container
            container.remove( this );
            
            // re-insert it one position later
            container.add( this,  index + 1);
            
            // re-layout the container
            container.validate();
                        
        }
        
        return previousSibling;
        
    }

    /**
     * Index 0 and the not-found index -1 both give false.
     */
    public boolean canMoveUp() {
        
        boolean            result = false;;
        CContainer        container;
        
        container = getParent();
        
        
        if ( container != null )
        {
            if ( container.getControlIndex( this ) > 0 )
            {
                result = true;
            }
        }
        
        return result;

    }

    /**
     * Returns the sibling just before this control, which it swaps with; with A, B, C and C at
     * index 2, B is returned and C is re-added at index 1.
     */
    public CComponent moveUp() {

    
        CComponent        previousSibling = null;
        CContainer        container;
        int                index;
    
        
        if ( canMoveUp() == true )
        {
            // get the container
            container = getParent();
            
            // get the control's current index
            index = container.getControlIndex( this );
                                
            // get the previous sibling
            previousSibling = container.getControl( (index - 1) );
                                                            
            // remove the control from the container
             container.remove( this );
            
            // re-insert it one position earlier
            container.add( this,  index - 1);
        
            // re-layout the container
            container.validate();
            
        }
        
        return previousSibling;
        
    }

    public String toString() { return getBaseName() + " [" + getName() + "]"; }

    private String activityName;
    public String getActivityName() { return activityName; }
    public void setActivityName(final String s) { this.activityName = s; }

    public ScriptListener getScriptListener() { return scriptListener; }

    public void addCComponentEventListener( CComponentEventListener listener ) {
        addEventListener( CComponentEventListener.class, listener );
    }

    public void removeCComponentEventListener( CComponentEventListener listener ) {
        removeEventListener(CComponentEventListener.class, listener );
    }

    /**
     * Every CComponentEventListener is called, latest registered first, with one shared event; the
     * value returned is the one from the last listener called, i.e. the earliest registered.
     */
    public Object fireCComponentEvent( ScriptEvent event ) {

        CComponentEvent e = null;
        Object retval = null;

        Object[] listeners = getListenerList();
        for (int i=listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==CComponentEventListener.class) {
                if (e == null) {
                    e = new CComponentEvent( event );
                }
                retval = ((CComponentEventListener)listeners[i+1]).ccomponentEventFired(e);
            }
        }

        return retval;

    }

    /**
     * True as soon as any CComponentEventListener is registered, regardless of event name.
     */
    public boolean hasCComponentEvent() {

        Object[] listeners = getListenerList();

        for (int i=listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==CComponentEventListener.class) {
                return true;
            }
        }

        return false;

    }

	/**
	 * Unlike hasCComponentEvent this ignores registered listeners and always answers true.
	 */
	public boolean hasCComponentEventByName(String eventName) {
		// by default, return true always
		return true;
	}
}
