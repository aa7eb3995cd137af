package com.allevia.compatibility.ui;

import com.allevia.compatibility.client.ActivitySetStep;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.RuntimeActivitySetStep;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.Functions;
import com.allevia.compatibility.pnuts.FunctionsImpl;
import com.allevia.plantops.property.util.BeanInfoFactory;
import com.talvaria.activity.ActivityStateChangeEvent;
import com.talvaria.activity.ActivityStateChangeEventListener;
import com.talvaria.activity.ActivityThread;
import com.talvaria.activity.ActivityUtility;
import com.talvaria.activity.ConfigurationItem;
import com.talvaria.activity.IActivity;
import com.talvaria.activity.IActivityRecover;
import com.talvaria.activity.IActivitySet;
import com.talvaria.activity.ItemDescriptor;
import com.talvaria.activity.ScriptItem;
import com.talvaria.activityset.ActivitySetUtility;
import com.talvaria.activityset.IParentRuntimeStep;
import com.talvaria.transactiongrouping.UserTransaction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import pnuts.lang.Context;

public abstract class ActivityControl extends Panel implements IActivity, IActivitySet, IActivityRecover, IParentRuntimeStep {
/**
 * Static eventlist with predefined activity events
 */
private static final String[] events = { 
    "formPropertyChanged",
    "globalPropertyChanged",
    // The following correspond to the activity states
    "onIdle", 
    "onRunning", 
    "onComplete", 
    "onHolding",
    "onHeld", 
    "onRestarting", 
    "onStopping",
    "onStopped",
    "onAborting",
    "onAborted",
    "onError",
};


/**
 * The ActivityThread object owned by the Base activity
 */
protected ActivityThread activityThread = null;


/**
 * The ConfigurationItems for this Activity
 */
protected Hashtable configurationItems = new Hashtable();


/**
 * The InputItems for this Activity
 */
protected Hashtable inputItems = new Hashtable();


/**
 * The last Response from the activityExecute method
 */
protected Response lastResponse = null;


/**
 * The OutputItems for this Activity
 */
protected Hashtable outputItems = new Hashtable();



private Functions functions = null;   
private Environment environment = null;
protected ActivitySetStep activitySetStep;



private RuntimeActivitySetStep parentRuntimeStep;

/**
 * Construct an ActivityControl,
 */
public ActivityControl()
{
    setBorderStyle(0);
}


private CComponent _findActivityControl(CContainer container, String activityName)
{
    CComponent control = null;
    if (activityName != null) {
        CComponent[] controls = container.getControls();
        for (int index = 0; index < controls.length; index++) {
            control = controls[index];
            // The first child with the matching activity name wins; a null name never matches.
            if (control.getActivityName() != null && control.getActivityName().equals(activityName)) {
                return control;
            }
        }
        control = null;
    }

    return control;
}


/**
 * Abort the activity thread
 */
public boolean activityAbort()
{
    // return false if disabled
    if (!getEnabled() || activityThread == null)
        return false;

    // return status of activity thread
    return activityThread.abort();
}


/**
 * This actually does the behaviour and must be overridden
 */
public abstract Response activityExecute();


/**
 * Hold the activity thread
 */
public boolean activityHold()
{
    // return false if disabled
    if (!getEnabled() || activityThread == null)
        return false;

    // return status of activity thread
    return activityThread.hold();
}


/**
 * Hold the activity only while it is waiting for user input.
 */
public final boolean activityHoldWhenWaitingForInput()
{
    // return false if disabled
    if (!getEnabled() || activityThread == null)
        return false;

    // Locking the thread object keeps the GUI-sign check and the hold together, provided the
    // thread changes the sign under the same lock; sign 1 is the only value that allows a hold
    // here.
    synchronized (activityThread) {
        // return false unless waiting for user input
        if (activityThread.getActivitySetGUISign() != 1)
            return false;
        else
            return activityHold();
    }
}


/**
 * Reset the activity thread and clear the items on success
 */
public boolean activityReset()
{
    // return false if disabled
    if (!getEnabled() || activityThread == null)
        return false;

    // return status of activity thread
    boolean reset = activityThread.reset();

    // Items and lastResponse are cleared only when the thread accepted the reset, so a refused
    // reset leaves the control state intact.
    if (reset)
    {
        // Clear input and ouput items
        inputItems.clear();
        outputItems.clear();
        lastResponse = null;
    }

    return reset;
}


/**
 * Restart the activity thread
 */
public boolean activityRestart()
{
    // return false if disabled
    if (!getEnabled() || activityThread == null)
        return false;

    // return status of activity thread
    return activityThread.restart();
}


/**
 * Start the activity thread, creating it if needed
 */
public boolean activityStart() {
    // Creating the thread only when enabled means a disabled control never gets a thread from this
    // call and returns false.
    if (activityThread == null && getEnabled()) {
        createActivityThread();
    }
    if (activityThread == null || !getEnabled()) {
        // return false if disabled
        return false;
    }
    // return status of activity thread
    return activityThread.start();
}


/**
 * Start the activity thread with the given transaction, creating the thread if needed
 */
public boolean activityStart(UserTransaction p_ut) {
    if (activityThread == null && getEnabled()) {
        createActivityThread();
    }
	if (activityThread == null || !getEnabled()) {
		// return false if disabled
		return false;
	}

	// A null transaction leaves any transaction already on the thread unchanged.
	if (p_ut != null)
	{
		activityThread.setUserTransaction(p_ut);
	}

    // return status of activity thread
	return activityThread.start();
}



/**
 * Stop the activity thread
 */
public boolean activityStop()
{
    // return false if disabled
    if (!getEnabled() || activityThread == null)
        return false;

    // return status of activity thread
    return activityThread.stop();
}


/**
 * Notification that a configuration item has been set
 */
protected abstract void configurationItemSet(String name, Object object);


/**
 * Notification that a configuration set by SetConfiguration() has loaded
 */
protected abstract void configurationLoaded();


private void copyProperties(CComponent destination, CComponent source)
{
    // If source and destination aren't same kind of control,
    // don't bother
    if (destination.getClass() != source.getClass())
        return;

    PropertyDescriptor[] descriptors = getPropertyDescriptors(destination.getClass());
    if (descriptors == null) {
        return;
    }
    for (int index = 0; index < descriptors.length; index++)
    {
        Object value = getProperty(source, descriptors[index]);
        setProperty(destination, descriptors[index], value);
    }
}


/**
 * Force the control to redo its layout
 */
protected void forceLayout()
{
    // Sizes the panel to its preferred size, then lays out children depth-first before their
    // parent.
    JPanel base = (JPanel)getJComponent();
    base.setSize(base.getPreferredSize());
    layoutContainer(base);
}


/**
 * Override this method to return an array of strings
 * containing custom event handler names.
 * e.g. myCustomEvent1, myCustomEvent2...
 */
protected abstract String[] getActivityEvents();


/**
 * Return the name of the archetypical instance of this control.
 */
public String getBaseName()
{
    return "activityControl";
}


/**
 * Return the configuration items for this activity as an array.
 */
public ConfigurationItem[] getConfiguration()
{
    // Items come out in Hashtable enumeration order, not insertion order.
    ConfigurationItem[] result = new ConfigurationItem[configurationItems.size()];
    Enumeration names = configurationItems.keys();

    int itemIndex = 0;
    while (names.hasMoreElements())
    {
        String name = (String)names.nextElement();
        Object value = configurationItems.get(name);

        result[itemIndex] = new ConfigurationItem();
        result[itemIndex].setName(name);
        result[itemIndex].setDataObject(value);

        // Update configurationItems with possibly modified items
        ActivityUtility.putItem(configurationItems, result[itemIndex].getName(), result[itemIndex].getDataObject());

        itemIndex++;
    }

    // Returned list is a copy
    return result;
}


/**
 * Return the ConfigurationItem specified by name, 
 * or null if that ConfigurationItem is not present
 * @param name the name of the desired item
 */
public Object getConfigurationItem(String name)
{
    return configurationItems.get(name);
}


/**
 * Get the list of events for the specified control.
 */
public String[] getEvents()
{
// Call abstract method to find out if there are any
// Activity-specific events
    String[] activityEvents = getActivityEvents();

// By default, there are no activity-specific events
    String[] totalEvents = events;

// If there are custom events,
    if (activityEvents != null && activityEvents.length > 0)
    {
        // Cons up a list of standard events and Activity events
        totalEvents = new String[events.length + activityEvents.length];
        System.arraycopy(events, 0, totalEvents, 0, events.length);
        System.arraycopy(activityEvents, 0, totalEvents, events.length, activityEvents.length);
    }

// Return the resulting array
    return totalEvents;
}


/**
* Get Functions object
* 
* @return
* The Functions object for use in scripts.
*/
protected Functions getFunctions() {
        // Functions are built once and cached; a later form or environment change does not replace
        // them unless setFunctions is called.
        if (functions == null)
        {
                // Prefer the context of the top most Form container,
                // then the function context of the form environment,
                // then the root context of the environment.
                
                Form form = getTopParent();
                if (form != null && form.getContext() != null)
                {
                        Context context = form.getContext();
                        functions = new FunctionsImpl(context);
                }
                else if (getEnvironmentGeneral() != null && environment instanceof FormEnvironment 
                                && ((FormEnvironment) environment).getFunctionContext() != null)
                {
                        Context context = ((FormEnvironment) environment).getFunctionContext();
                        functions = new FunctionsImpl(context);
                }
                else if (getEnvironmentGeneral() != null)
                {
                        Context rootContext = environment.getRootContext();
                        functions = new FunctionsImpl(rootContext);
                }
        }
        return functions;
}


/**
 * Return the InputItem specified by name, or null if that InputItem is not present
 */
public Object getInputItem(String name)
{
    return inputItems.get(name);
}


/**
 * Get the last response
 */
public Response getLastError()
{
    return lastResponse;
}


/**
 * Return the script for the OnAborted event or null if not present
 */
public String getOnAbortedScript()
{
// Call utility method to retrieve script
    return retrieve("onAborted");
}


/**
 * Return the script for the OnAborting event or null if not present
 */
public String getOnAbortingScript()
{
// Call utility method to retrieve script
    return retrieve("onAborting");
}


/**
 * Return the script for the OnComplete event or null if not present
 */
public String getOnCompleteScript()
{
// Call utility method to retrieve script
    return retrieve("onComplete");
}


/**
 * Return the script for the OnError event or null if not present
 */
public String getOnErrorScript()
{
// Call utility method to retrieve script
    return retrieve("onError");
}


/**
 * Return the script for the OnHeld event or null if not present
 */
public String getOnHeldScript()
{
// Call utility method to retrieve script
    return retrieve("onHeld");
}


/**
 * Return the script for the OnHolding event or null if not present
 */
public String getOnHoldingScript()
{
// Call utility method to retrieve script
    return retrieve("onHolding");
}


/**
 * Return the script for the OnIdle event or null if not present
 */
public String getOnIdleScript()
{
// Call utility method to retrieve script
    return retrieve("onIdle");
}


/**
 * Return the script for the OnRestarting event or null if not present
 */
public String getOnRestartingScript()
{
// Call utility method to retrieve script
    return retrieve("onRestarting");
}


/**
 * Return the script for the OnRunning event or null if not present
 */
public String getOnRunningScript()
{
// Call utility method to retrieve script
    return retrieve("onRunning");
}


/**
 * Return the script for the OnStopped event or null if not present
 */
public String getOnStoppedScript()
{
// Call utility method to retrieve script
    return retrieve("onStopped");
}


/**
 * Return the script for the OnStopping event or null if not present
 */
public String getOnStoppingScript()
{
// Call utility method to retrieve script
    return retrieve("onStopping");
}


/**
 * Return the OutputItem specified by name, or null if that OutputItem is not present
 */
public Object getOutputItem(String name)
{
    return outputItems.get(name);
}


/**
 * Get a single property value from a control
 */
protected Object getProperty(Object control, PropertyDescriptor descriptor)
{
// Start result at null
    Object result = null;

// Get a java.lang.reflect.Method for the descriptor's read method
    Method method = descriptor.getReadMethod();
    if (method != null)
    {
    // Try to properly initialize argument list
        Class[] parms = method.getParameterTypes();
        // Arguments are built with no-arg constructors for read methods that take parameters; if
        // construction fails the remaining arguments stay null.
        Object[] args = new Object[parms.length];
        try
        {
            for (int i = 0; i < parms.length; i++)
            {
                args[i] = parms[i].newInstance();
            }
        }
        catch(Exception e)
        {
        }

    // Invoke the method and return the result
        try
        {
            // Any failure while reading yields null, the same as a property whose value is null.
            result = method.invoke(control, args);
                }
        catch(Exception e)
        {
                }
    }

// Return the result
    return result;
}


private PropertyDescriptor[] getPropertyDescriptors(Class beanClass)
{
    PropertyDescriptor[] result = null;
    PropertyDescriptor[] descriptors = BeanInfoFactory.getBeanInfo(beanClass).getPropertyDescriptors();
    
    if (descriptors != null)
    {
        ArrayList list = new ArrayList(descriptors.length);
        for (int index = 0; index < descriptors.length; index++)
        {
            // A property is copied when it is writable, not hidden and not flagged activityHidden
            // or debugExtra; "configuration" is always included regardless of those flags.
            if ((!isTrue(descriptors[index], "activityHidden") && descriptors[index].getWriteMethod() != null &&
                    !descriptors[index].isHidden() && !isTrue(descriptors[index], "debugExtra")) ||
                descriptors[index].getName().equals("configuration"))
            {
                list.add(descriptors[index]);
            }
            else if (beanClass.getName().equals("com.allevia.compatibility.ui.grid.DsGrid") &&  descriptors[index].getName().equals("columnDefinitions") )
            {
                list.add(descriptors[index]);
            }
        }
        PropertyDescriptor[] finalDescriptors = new PropertyDescriptor[list.size()];
        result = (PropertyDescriptor[]) list.toArray(finalDescriptors);
    }
    else
    {
        result = descriptors;
    }
    
    return result;
}


/**
 * Return the ScriptItems for the activity-specific events
 */
public ScriptItem[] getScriptItems()
{
// Return all script
    String[] activityEvents = getActivityEvents();
    // A null list of activity events gives an empty array, not null.
    ScriptItem[] result = new ScriptItem[activityEvents != null ? activityEvents.length : 0];
    for ( int i = 0 ; i < result.length ; ++i )
    {
                String eventName = activityEvents[i];
                result[i] = new ScriptItem();
                result[i].setName( activityEvents[i] );
                result[i].setText( retrieve(eventName) );
    }

    return result;
}


/**
 * Get the server associated with this activity
 */
public ServerImpl getServer()
{
    ServerImpl server = null;

    // In design time the default server is used; at run time the top form's server wins, falling
    // back to the default.
    if (isInDesignTime())
        server = ServerImpl.getDefaultServer();
    else
    {
        // Get the toplevel form
        Form topForm = getTopParent();
        if (topForm != null)
            server = topForm.getServer();
        if (server == null)
            server = ServerImpl.getDefaultServer();
    }

    return server;
} 


/**
 * Notification that an inputItem has been set
 */
protected abstract void inputItemSet(String name, Object object);


public boolean isInActivity()
{
    return false;
}


protected boolean isInDesignTime()
{
    boolean result = false;

    Form topForm = getTopParent();
    if (topForm != null)
        result = topForm.getDesignHosted();

    return result;
}


private boolean isTrue(PropertyDescriptor descriptor, String attributeName)
{
    boolean result = false;

    Object object = descriptor.getValue(attributeName);
    if (object instanceof Boolean)
        result = ((Boolean)object).booleanValue();

    return result;
}


private void layoutContainer(Container container)
{
    Component[] components = container.getComponents();
    if (components != null)
    {
        for (int index = 0; index < components.length; index++)
        {
            if (components[index] instanceof Container)
                layoutContainer((Container)components[index]);
        }
    }
    if (container.getLayout() != null)
        container.getLayout().layoutContainer(container);
}


/**
 * Set the configuration items for this activity.
 */
public void setConfiguration(ConfigurationItem[] newConfigurationItems)
{
    // Clear configuration items list
    configurationItems.clear();

    // If there are some new items
    if (newConfigurationItems != null)
    {
        // Copy them to the member list
        for (int index = 0; index < newConfigurationItems.length; index++)
        {
            ActivityUtility.putItem(configurationItems, newConfigurationItems[index].getName(), newConfigurationItems[index].getDataObject());
        }
    }

    // Notify control that configuration has been loaded
    configurationLoaded();
}


/**
 * Set the ConfigurationItem item specified by name, overwriting any item that already exists with the same name
 * @param name the name of the desired item
 */
public void setConfigurationItem(String name, Object value)
{
    // Get the old value (or null)
    Object oldValue = getConfigurationItem(name);

    // Store the item
    ActivityUtility.putItem(configurationItems, name, value);

    // Allow the activity control to process the item, if desired
    configurationItemSet(name, value);

    // Notify any listeners
    firePropertyChange(name, oldValue, value);
}


/**
 * Set the properties for a control
 */
protected void setControlProperties(CContainer source, CComponent destination)
{
    CComponent control = _findActivityControl(source, destination.getActivityName());
    if (control != null)
    {
        copyProperties(control, destination);

        // Recursion follows children only when both the matched control and the given control
        // are containers.
        if (control instanceof CContainer && destination instanceof CContainer)
        {
            CComponent[] controls = ((CContainer)destination).getControls();
            for (int index = 0; index < controls.length; index++)
            {
                setControlProperties((CContainer)control, controls[index]);
            }
        }
    }
}


/**
 * Copy the properties of the given controls onto the child controls
 * with the same activity names.
 */
public void setControls(CComponent[] source)
{
// Add each element
    for (int i = 0; i < source.length; i++)
    {
        setControlProperties(this, source[i]);
    }    
}


/**
 * Set the size of a child control
 */
protected void setControlSize(CControl control, int width, int height)
{
        Rectangle r = control.getBounds();
        Rectangle newRect = new Rectangle(r.x, r.y, width, height);
        control.setBounds(newRect);
        control.setPreferredSize(new Dimension(width, height));
}


/**
 * Set the InputItem item specified by name, overwriting any item that already exists with the same name
 * @param name the name of the desired item
 */
public void setInputItem(String name, Object value)
{
    // Store the item
    ActivityUtility.putItem(inputItems, name, value);

    // Allow the activity control to process the item, if desired
    inputItemSet(name, value);
}


/**
 * Set the script for the OnAborted event
 */
public void setOnAbortedScript(String script)
{
// Call utility method to store script
    put("onAborted", script);
}


/**
 * Set the script for the OnAborting event
 */
public void setOnAbortingScript(String script)
{
// Call utility method to store script
    put("onAborting", script);
}


/**
 * Set the script for the OnRunning event
 */
public void setOnRunningScript(String script)
{
// Call utility method to store script
    put("onRunning", script);
}


/**
 * Set the script for the OnComplete event
 */
public void setOnCompleteScript(String script)
{
// Call utility method to store script
    put("onComplete", script);
}


/**
 * Set the script for the OnError event
 */
public void setOnErrorScript(String script)
{
// Call utility method to store script
    put("onError", script);
}


/**
 * Set the script for the OnHeld event
 */
public void setOnHeldScript(String script)
{
// Call utility method to store script
    put("onHeld", script);
}


/**
 * Set the script for the OnHolding event
 */
public void setOnHoldingScript(String script)
{
// Call utility method to store script
    put("onHolding", script);
}


/**
 * Set the script for the OnIdle event
 */
public void setOnIdleScript(String script)
{
// Call utility method to store script
    put("onIdle", script);
}


/**
 * Set the script for the OnRestarting event
 */
public void setOnRestartingScript(String script)
{
// Call utility method to store script
    put("onRestarting", script);
}


/**
 * Set the script for the OnRunning event
 */
public void admin(String script)
{
// Call utility method to store script
    put("onRunning", script);
}


/**
 * Set the script for the OnStopped event
 */
public void setOnStoppedScript(String script)
{
// Call utility method to store script
    put("onStopped", script);
}


/**
 * Set the script for the OnStopping event
 */
public void setOnStoppingScript(String script)
{
// Call utility method to store script
    put("onStopping", script);
}


/**
 * Set the OutputItem item specified by name, overwriting any item that already exists with the same name
 * @param name the name of the desired item
 */
protected void setOutputItem(String name, Object value)
{
    // Store the item
    ActivityUtility.putItem(outputItems, name, value);
}


/**
 * Set a single property value on a control
 */
private boolean setProperty(Object control, PropertyDescriptor descriptor, Object value)
{
// Start result at false
    boolean result = false;

// Get a java.lang.reflect.Method for the descriptor's write method
    Method method = descriptor.getWriteMethod();

// If the method exists,
    if (method != null)
    {
    // Try to invoke the method
        try
        {
            // A failed write is ignored; the result only reports whether the write call returned
            // normally.
            method.invoke(control, value);
            result = true;
        }
        catch(Exception e)
        {
        }
    }

// Return the result
    return result;
}


/**
 * Replace all scripts with the given ScriptItems
 */
public void setScriptItems(ScriptItem[] items)
{
    // Clear existing script list
    scripts.clear();

    // A null array leaves all scripts cleared.
    if(items == null)
            return;
    
    for ( int i = 0 ; i < items.length ; ++i )
    {
        put(items[i].getName(), items[i].getText());
    }
}


/**
 * Notification that the activity is starting up (for descendants)
 */
protected abstract void startup();
/**
 * Notification that the activity is shutting down (for descendants)
 */
protected abstract void shutdown();


protected void start_(boolean web)
{
    // Set the web mode.
    setWeb(web);
   
    // Initialize the base activity thread
    if (activityThread == null) {
    	createActivityThread();
    }
    
    // Initialize descendant
    if( null == getActivitySetStep() )
    {
        startup();
    }
}


/*
 * Notification that the state of the activity has changed.
 * Outside web mode the update after execute and the event scripts
 * run in the swing thread, the update before the onComplete or
 * onError script.
 *
 * @param newState the new state
 * @param response the last response received or null
 */
public void stateChanged(final int newState, final Response response)
{
    // Inform registererd ActivityStateChangeEventListener's
    fireActivityStateChangeEvent(newState, response);

    // Only the terminal error state (10) with a non-null response replaces lastResponse; other
    // states leave the result of the last execute or complete() in place.
    if ((newState == 10) && (response != null)) {
        lastResponse = response;
    }

    if ( isWeb() )
    {
        switch (newState) {
        case 0:
            fireEvaluateScript( "onIdle", null );
            break;
        case 1:
            fireEvaluateScript( "onRunning", null );
            break;
        case 2:
            // In web mode the update and the script run synchronously on the calling thread,
            // update first.
            updateAfterExecute();
            fireEvaluateScript( "onComplete", null );
            break;
        case 3:
            fireEvaluateScript( "onHolding", null );
            break;
        case 4:
            fireEvaluateScript( "onHeld", null );
            break;
        case 5:
            fireEvaluateScript( "onRestarting", null );
            break;
        case 6:
            fireEvaluateScript( "onStopping", null );
            break;
        case 7:
            fireEvaluateScript( "onStopped", null );
            break;
        case 8:
            fireEvaluateScript( "onAborting", null );
            break;
        case 9:
            fireEvaluateScript( "onAborted", null );
            break;
        case 10:
            updateAfterExecute();
            // Only onError receives an argument, the response under the name "Response", which may
            // be null.
            ScriptArgument[] arg = {new ScriptArgument("Response", response)};
            fireEvaluateScript( "onError", arg );
            break;
        }
    }
    else
    {
        // Update and fire onComplete and onError
        if (newState == 2 || newState == 10) {
        	// Outside web mode both runnables are queued on the Swing event thread in this order,
        	// so updateAfterExecute runs before the onComplete or onError script of the same
        	// change.
        	SwingUtilities.invokeLater(
        		new Runnable()
        		{
	                public void run()
	                {
	                    updateAfterExecute();
	                }
	            });
        }
        // newState and response are final so the runnable can capture them; the script runs later
        // on the event thread, not on the thread that reported the change.
        SwingUtilities.invokeLater(
            new Runnable()
            {
                public void run()
                {
                    switch (newState) {
                    case 0:
                        fireEvaluateScript( "onIdle", null );
                        break;
                    case 1:
                        fireEvaluateScript( "onRunning", null );
                        break;
                    case 2:
                        fireEvaluateScript( "onComplete", null );
                        break;
                    case 3:
                        fireEvaluateScript( "onHolding", null );
                        break;
                    case 4:
                        fireEvaluateScript( "onHeld", null );
                        break;
                    case 5:
                        fireEvaluateScript( "onRestarting", null );
                        break;
                    case 6:
                        fireEvaluateScript( "onStopping", null );
                        break;
                    case 7:
                        fireEvaluateScript( "onStopped", null );
                        break;
                    case 8:
                        fireEvaluateScript( "onAborting", null );
                        break;
                    case 9:
                        fireEvaluateScript( "onAborted", null );
                        break;
                    case 10:
                        ScriptArgument[] arg = {new ScriptArgument("Response", response)};
                        fireEvaluateScript( "onError", arg );
                        break;
                    }
                }
            });
    }
}


protected void stop_()
{
    // Shutdown descendant
    if( null == getActivitySetStep() )
    {
        shutdown();

        // Shutdown the base activity thread
        if (activityThread != null) {
            activityThread.shutdown();
            // Dropping the reference lets a later start create a new thread.
            activityThread = null;
        }
    }
}



/**
 * Update the control with valid output from the most recent execute
 */
protected abstract void updateAfterExecute();


/**
 * Return the state of the activity
 */
public int getState()
{
    if(null == activityThread)
    {
        // With no thread the state reads as 0, the same value stateChanged treats as idle.
        return 0;
    }
    else
    {
        return activityThread.getState();
    }
}


public abstract ItemDescriptor[] inputDescriptors();


public abstract ItemDescriptor[] outputDescriptors();



public Response createErrorResponse(Throwable t)
{
    Response response = new Response();
    response.addError(new com.allevia.compatibility.client.Error(t, getServer()));
    return response;
}

public abstract String getActivityDescription();




/**

* Evaluate the script for the given event.

* @param event
* @param arguments

* @return the result of the script

*/

public Object fireActivityEvaluateScript(String event, final ScriptArgument[] arguments) {

   return fireEvaluateScript(event, arguments);

}



public Response getLastResponse() {

return lastResponse;

}



public void setLastResponse(Response p_lastResponse) {

lastResponse = p_lastResponse;

}



    /**

    * Adds new listener for activity state change events.

    *

    * @param l Listener.

    */

    public void addActivityStateChangeEventListener(ActivityStateChangeEventListener l)

    {

        addEventListener(ActivityStateChangeEventListener.class, l);

    }



    /**

    * Removes listener for activity state change events.

    *

    * @param l Listener.

    */

    public void removeActivityStateChangeEventListener(ActivityStateChangeEventListener l)

    {

        removeEventListener(ActivityStateChangeEventListener.class, l);

    }



    /**

    * Fires activity state change event.

    *

    * @param state State value.

    * @param lastResponse the last response received or null

    */

    protected void fireActivityStateChangeEvent(int state, Response lastResponse)

    {

        ActivityStateChangeEvent event = new ActivityStateChangeEvent(this, state, lastResponse);

        ActivityStateChangeEventListener[] l = (ActivityStateChangeEventListener[])getListeners(ActivityStateChangeEventListener.class);



        for (int i = 0; i < l.length; i++) {

                l[i].stateChanged(event);

        }

    }



/**

 * set Functions object

 */

public void setFunctions(Functions functions) {

    this.functions = functions;

}



/*

 * Get the environment, taking it from the script listener if not set.

 */

public Environment getEnvironmentGeneral() {

    // A listener that is a FormEnvironment is cached as the environment the first time it is
    // needed.
    if (environment == null && scriptListener != null && scriptListener instanceof FormEnvironment)

        environment = (FormEnvironment)scriptListener;

    if( environment == null )

        throw new IllegalStateException( "Form environment not set." );

    

    return environment;

}



/*

 * Set the environment.

 */

public void setEnvironment(Environment environment) {

    this.environment = environment;

}



private void createActivityThread()
{
	createActivityThread(0, false);
}


private void createActivityThread(int initialState, boolean recovering)
{
	// At most one thread exists per control; a second call leaves the current thread untouched.
	if (activityThread == null) {
		String name = getBaseName();
		// A null or blank base name falls back to "ActivityThread"; otherwise "Thread" is
		// appended, so the default name becomes "activityControlThread".
		if (name == null || (name != null && name.trim().length() == 0)) {
			name = "ActivityThread";
		} else {
			name += "Thread";
		}
		activityThread = new ActivityThread(this, name, initialState, recovering);
	}
}


public void complete() {
    if( null == activityThread )
    {
        return;
    }

    if( null != getActivitySetStep() )
    {
        // Inside an activity set, complete only sets GUI sign 2 on the thread and does not call
        // activityExecute directly.
        activityThread.setActivitySetGUISign(2);
    }
    else
    {
        // Standalone, completion calls activityExecute synchronously and keeps its response as
        // lastResponse.
        lastResponse = activityExecute();
    }
}


public void cancel() {
    if( null == activityThread )
    {
        return;
    }

    if( null != getActivitySetStep() )
    {
        // Cancel has an effect only inside an activity set, where it sets GUI sign 3; standalone
        // it does nothing.
        activityThread.setActivitySetGUISign(3);
    }
}

/**
 * Get the ActivitySetStep object this Activity runs for.
 *
 * @return ActivitySetStep object this Activity runs for
 */
public ActivitySetStep getActivitySetStep() {
	return activitySetStep;
}

/**
 * Return the type of this Activity.<br>
 *
 * @see com.talvaria.activityset.IActivitySet
 * @return the type of this Activity
 */
public int getActivityType() {
	return 1;
}

public void setActivitySetStep(ActivitySetStep activitySetStep) {
	this.activitySetStep = activitySetStep;

	CComponent[] controls = getControls();
	// Null entries and children that are not activities are skipped; the step is propagated down
	// the tree.
	for( int i = 0 ; i < controls.length ; ++i )
	{
		if( null != controls[i] && controls[i] instanceof IActivity )
		{
			IActivity activity = (IActivity)controls[i];
			activity.setActivitySetStep(activitySetStep);
		}
	}
}

/**
 * Start up this activity and its child activities (for ActivitySet)
 */
public void activitySetStart_()
{
	// Setting the listener can fail when no environment is available; the failure is ignored and
	// startup still runs.
	try {
        setScriptListener((ScriptListener)getEnvironmentGeneral());
    } catch (Exception e) {
    }

    startup();

	CComponent[] controls = getControls();
	for( int i = 0 ; i < controls.length ; ++i )
	{
		if( null != controls[i] && controls[i] instanceof IActivitySet )
		{
            IActivitySet activity = (IActivitySet)controls[i];
			activity.activitySetStart_();
		}
	}
}

public void setScriptListener(ScriptListener listener) {
    super.setScriptListener(listener);

	CComponent[] controls = getControls();
	for( int i = 0 ; i < controls.length ; ++i )
	{
        // Every child gets the general environment as listener, not the listener passed in; this
        // throws IllegalStateException if no environment can be found.
        controls[i].setScriptListener((ScriptListener)getEnvironmentGeneral());
	}
}


/**
 * Shut down the child activities and this activity (for ActivitySet)
 */
public void activitySetStop_()
{
	// Children are stopped before this control shuts down, the reverse of the start order in
	// activitySetStart_.
	CComponent[] controls = getControls();
	for( int i = 0 ; i < controls.length ; ++i )
	{
		if( null != controls[i] && controls[i] instanceof IActivitySet )
		{
            IActivitySet activity = (IActivitySet)controls[i];
			activity.activitySetStop_();
		}
	}

    shutdown();

    // Shutdown the base activity thread
    if (activityThread != null) {
        activityThread.shutdown();
        activityThread = null;
    }
}


public boolean activityRecover(Environment environment, int persistentState) {
    // Start the activity-set machinery only on the first recovery; a later call keeps the existing
    // environment and does not start again.
    if (this.environment == null) {
        this.environment = environment;
        activitySetStart_();
    }
	// The thread is created in recovering mode with the persisted state only if none exists yet;
	// an existing thread is reused as is.
	createActivityThread(persistentState, true);
	return activityThread.recover(environment, persistentState);
}


protected FormEnvironment getEnvironment() {
        FormEnvironment env = null;
        if (scriptListener != null && scriptListener instanceof FormEnvironment)
                env = (FormEnvironment)scriptListener;
    // Unlike getEnvironmentGeneral, this reads only the script listener and never falls back to an
    // explicit environment.
    if( env == null )
        throw new IllegalStateException( "FormEnviroment not set." );
        
    return env;
}


public RuntimeActivitySetStep getParentRuntimeStep() {
    return parentRuntimeStep;
}


/**
 * Set the parent's runtime step. If it is in a terminal state,
 * its output items are copied to this activity's output items.
 * 
 * @param runtimeStep the parent's runtime step
 */
public void setParentRuntimeStep(RuntimeActivitySetStep runtimeStep) {
    RuntimeActivitySetStep oldStep = getParentRuntimeStep();
    parentRuntimeStep = runtimeStep;

    // Output items are copied only when the parent step is already terminal; a null step or a
    // running step copies nothing.
    if ( (parentRuntimeStep != null) && ActivitySetUtility.isTerminalState(parentRuntimeStep.getPersistentState()) ) {
		Set entrySet = parentRuntimeStep.getOutputItemsMap().entrySet();
        for (  Iterator i = entrySet.iterator() ; i.hasNext() ; ) {
			Map.Entry entry = (Map.Entry)i.next();
            setOutputItem((String)entry.getKey(), entry.getValue());
        }
    }

    // Listeners are notified even when no output items were copied.
    firePropertyChange("parentRuntimeStep", oldStep, getParentRuntimeStep());
}
}
