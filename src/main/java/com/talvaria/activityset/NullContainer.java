/*
 * An IActivity that performs no work: executing returns a new Response, the item accessors do
 * nothing or return null, and only its state changes. Each lifecycle call names a target state,
 * and changeState looks that state up in getStateTransitionMatrix. It moves first to the requested
 * state and then, if the row names a different one, to a follow-on state. Every move goes through
 * stateChanged, which records the response, notifies state-change listeners and wakes threads
 * waiting on the object's monitor. activityRecover reads the same table to carry an activity found
 * in a requested state on to that row's follow-on state.
 */
package com.talvaria.activityset;

import com.allevia.compatibility.client.ActivitySetStep;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.ui.ScriptArgument;
import com.talvaria.activity.ActivityStateChangeEvent;
import com.talvaria.activity.ActivityStateChangeEventListener;
import com.talvaria.activity.ConfigurationItem;
import com.talvaria.activity.IActivity;
import com.talvaria.activity.IActivityRecover;
import com.talvaria.activity.ItemDescriptor;
import com.talvaria.transactiongrouping.UserTransaction;

import java.lang.reflect.Array;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

public class NullContainer implements IActivity, IActivityRecover
{
    /**
     * Volatile so getState reads it without the lock; state-machine writes happen inside
     * stateChanged under this object's monitor.
     */
    protected volatile int currentState = 0;

    public boolean activityAbort()
    {
        return changeState(8);
    }

    public Response activityExecute()
    {
        return (new Response());
    }

    public boolean activityHold()
    {
        return changeState(3);
    }

    public boolean activityReset()
    {
        return changeState(0);
    }

    public boolean activityRestart()
    {
        return changeState(5);
    }

    public boolean activityStart()
    {
        return activityStart(null);
    }

    public boolean activityStart(UserTransaction userTrans)
    {
        return changeState(1);
    }

    public boolean activityStop()
    {
        return changeState(6);
    }

    public void setConfiguration(ConfigurationItem[] config)
    {
    }

    public ConfigurationItem[] getConfiguration()
    {
        return (new ConfigurationItem[] {});
    }

    public ItemDescriptor[] configurationDescriptors()
    {
        return null;
    }

    public int getState()
    {
        return currentState;
    }

    public Object getConfigurationItem(String item)
    {
        return null;
    }

    public Object getInputItem(String item)
    {
        return null;
    }

    public Response getLastError()
    {
        return (lastResponse);
    }

    public Object getOutputItem(String item)
    {
        return null;
    }

    public ItemDescriptor[] inputDescriptors()
    {
        return null;
    }

    public ItemDescriptor[] outputDescriptors()
    {
        return null;
    }

    public void setConfigurationItem(String item, Object value)
    {
    }

    public void setInputItem(final String item, final Object value)
    {
    }

    /**
     * Built fresh on each call; changeState and activityRecover both read the table through this
     * method, so overriding it changes the whole state machine.
     */
    public int[][] getStateTransitionMatrix()
    {
        // each row consists of:
        // first element = user requested state
        // second element = what the machine move to after the user request.
        // remaining elements = a list of valid "from" states for the requested
        // transition.
        // each row must contain at least three elements.
        final int[][] stateTransitionMatrix =
        { { 1, 2, 0 },
                { 0, 0, 2, 7, 9, 10 },
                { 6, 7, 1, 3, 4, 5 },
                { 3, 4, 1, 5 },
                { 5, 1, 4 },
                { 8, 9, 1, 3, 4, 5, 6, 7 }

        };

        return stateTransitionMatrix;
    }

    public NullContainer(int initState)
    {
        currentState = initState;
    }

    public NullContainer()
    {
        currentState = 0;
    }

    public void stateChanged(final int state, final Response response)
    {
        synchronized (this)
        {
            lastResponse = response;
            currentState = state;
            fireActivityStateChangeEvent(state, response);
            // Listeners run while this object's monitor is held, and notifyAll then wakes any
            // thread waiting on this object so it can recheck the state.
            notifyAll();
        }
    }

    /**
     * Null until the first state change; returned by getLastError.
     */
    private transient Response lastResponse;// keep last response received

    public String getActivityDescription()
    {
        return "Null Step";
    }

    public Object fireActivityEvaluateScript(String scriptName, ScriptArgument[] arguments)
    {
        return null;
    }

    protected boolean changeState(final int targetState)
    {
        return changeState(targetState, true);
    }

    protected boolean changeState(final int targetState, final boolean doNotify)
    {
        int[][] stateTransitionMatrix = getStateTransitionMatrix();

        synchronized (this)
        {
            for (int i = 0; i < stateTransitionMatrix.length; i++)
            {
                int[] rule = stateTransitionMatrix[i];
                int requestedState = rule[0];
                if (requestedState != targetState)
                    continue;

                int postState = rule[1];

                // For example, in state 0 a request for 1 matches row {1, 2, 0}: the state becomes
                // 1 and then 2, or stays at 1 when doNotify is false; the same request in state 3
                // finds no match and returns false.
                for (int j = 2; j < rule.length; j++)
                {
                    if (currentState == rule[j])
                    {
                        stateChanged(requestedState, new Response());
                        if (doNotify && (requestedState != postState))
                        {
                            stateChanged(postState, new Response());
                        }
                        return true;
                    }
                }
                // only the first rule for the requested state is considered
                return false;
            }
        }
        // A target that no row requests, such as 2, is refused with false and the state is left
        // unchanged.
        return false;
    }

    public boolean isTerminalState()
    {
        return ActivitySetUtility.isTerminalState(getState());
    }

    private transient EventListenerList listeners = null;

    protected final synchronized void addEventListener(final Class clas, final EventListener eventListener)
    {
        if (listeners == null)
        {
            listeners = new EventListenerList();
        }
        listeners.add(clas, eventListener);
    }

    protected final synchronized void removeEventListener(final Class clas, final EventListener eventListener)
    {
        if (listeners != null)
        {
            listeners.remove(clas, eventListener);
        }
    }

    protected final synchronized Object[] getListenerList()
    {
        if (listeners == null)
        {
            return new Object[] {};
        }
        return listeners.getListenerList();
    }

    protected final <T extends EventListener> T[] getListeners(final Class<T> clazz)
    {
        if (listeners != null)
        {
            return listeners.getListeners(clazz);
        }
        // With no listeners registered, an empty array of the requested type is returned so
        // callers can loop without a null check.
        return (T[])Array.newInstance(clazz, 0);
    }

    public final void addActivityStateChangeEventListener(final ActivityStateChangeEventListener activitystatechangeeventlistener)
    {
        addEventListener(ActivityStateChangeEventListener.class, activitystatechangeeventlistener);

    }

    public final void removeActivityStateChangeEventListener(final ActivityStateChangeEventListener activitystatechangeeventlistener)
    {
        removeEventListener(ActivityStateChangeEventListener.class, activitystatechangeeventlistener);
    }

    protected void fireActivityStateChangeEvent(final int state, final Response response)
    {
        ActivityStateChangeEvent activitystatechangeevent = new ActivityStateChangeEvent(this, state, response);
        // The listeners come back as an array, so the loop below works on that array even if
        // listeners are added or removed while events are delivered.
        ActivityStateChangeEventListener[] alistener = getListeners(ActivityStateChangeEventListener.class);

        for (int i = 0; i < alistener.length; i++)
        {
            alistener[i].stateChanged(activitystatechangeevent);
        }
    }

    protected Environment environment = null;

    public Environment getEnvironment()
    {
        return environment;
    }

    public Environment getEnvironmentGeneral()
    {
        return getEnvironment();
    }

    public void setEnvironment(final Environment env)
    {
        environment = env;
    }

    protected ActivitySetStep activitySetStep;

    public ActivitySetStep getActivitySetStep()
    {
        return activitySetStep;
    }

    public void setActivitySetStep(ActivitySetStep activitySetStep)
    {
        this.activitySetStep = activitySetStep;
    }
    
    public int getActivityType()
    {
        return 2;
    }

    // implementation of IActivityRecover
    public boolean activityRecover(Environment env, int recoveringState)
    {
        // Recovery proceeds only when the given state equals the current one; a mismatch returns
        // false with no change.
        if (recoveringState != currentState )
        {
            return false;
        }

        final int[][] stateTransitionMatrix = getStateTransitionMatrix();

        // This code duplicates code from changeState().
        synchronized (this)
        {
            for (int i = 0; i < stateTransitionMatrix.length; i++)
            {
                // first element in matrix is the requested state
                int requestedState = stateTransitionMatrix[i][0];
                // second element in matrix is the post state
                int postState = stateTransitionMatrix[i][1];
                // Only the first row for this state whose follow-on state differs is used;
                // recovering from 1 moves to 2, while recovering from 0, whose row maps 0 to 0,
                // makes no move yet still returns true.
                if (recoveringState == requestedState && requestedState != postState)
                {
                    stateChanged(postState, new Response());
                    break;
                }
            }
            
        }
        
        return true;
    }
}
