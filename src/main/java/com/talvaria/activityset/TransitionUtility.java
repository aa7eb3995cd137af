package com.talvaria.activityset;

import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetStep;
import com.allevia.compatibility.client.ActivitySetTransition;
import com.allevia.compatibility.client.RuntimeActivitySet;
import com.allevia.compatibility.client.RuntimeActivitySetStep;

import java.util.Iterator;

/**
 * Utility object for ActivitySet groovy transitions. Improper use in the codeString
 * will cause PNUTS error.
 * 
 * <p>
 * <b>Usage Example:</b><br>
 * 
 * <pre><code>
 * 
 *                     When developing an ActivitySet and coding the transition logic
 *                     "codeString" you can use an existing reference to the utility
 *                     class or use an instance. Utility requires activitySet,
 *                     runtimeActivitySet, & transition to be initialized.
 * 
 *                     Instance
 *                     The codeString can contain custom logic and then call directly
 *                     to the util object instance and call the inbound condition
 * 
 *                     def transitionUtil = TransitionUtility.newInstance()
 * 
 *                     // initialize state
 *                     transitionUtil.setActivitySet( activitySet )
 *                     transitionUtil.setRuntimeActivitySet( runtimeActivitySet )
 *                     transitionUtil.setTransition( transition )
 * 
 *                     // any custom logic
 * 
 *                     // call to inbound conditional for return value
 *                     return transitionUtil.inStepsFinished()
 * 
 * </code></pre>
 * 
 * </p>
 */
public class TransitionUtility
{
    private ActivitySet activitySet;
    private ActivitySetTransition transition;
    private RuntimeActivitySet runtimeActivitySet;

    /**
     * Static and shared by all callers; setTransitionUtilityClass changes what every later
     * newInstance() returns.
     */
    private static Class transitionUtilityClass = TransitionUtility.class;

    public static final String PNUTS_NAME = "transitionUtil";

    /**
     * This can be modified as a place holder class so a different subclass can be
     * instantiated.
     * 
     * @return a new TransitionUtility instance.
     */
    public static TransitionUtility newInstance()
    {
        try
        {
            // Needs a public no-argument constructor; if it cannot be created, a plain
            // TransitionUtility is used instead.
            return (TransitionUtility)transitionUtilityClass.newInstance();
        }
        catch (InstantiationException ie)
        {
            return new TransitionUtility();
        }
        catch (IllegalAccessException iae)
        {
            return new TransitionUtility();
        }
    }

    public String getDefaultCondition()
    {
        // Must match PNUTS_NAME, the name under which the instance is bound in transition code.
        return PNUTS_NAME + ".inStepsFinished()";
    }

    /**
     * Returns true if all steps inbound to the transition are in a terminal state.
     * 
     * @return true if in steps all done.
     */
    public boolean inStepsFinished()
    {
        if (!isInitialized())
        {
            return false;
        }
        ActivitySetStep istep;
        RuntimeActivitySetStep irstep;
        for (Iterator i = activitySet.getIncomingSteps(transition).iterator(); i.hasNext();)
        {
            istep = (ActivitySetStep)i.next();
            irstep = runtimeActivitySet.getActiveRuntimeStep(istep);
            if (null == irstep)
            {
                return false;
            }
            if (!irstep.isTerminalState())
            {
                return false;
            }
            // state 2: completed
            if (2 == irstep.getState())
            {
                if (!irstep.isDataContextUpdated())
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns true if all steps inbound to the transition completed.
     * 
     * @return true if all steps completed.
     */
    public boolean inStepsCompleted()
    {
        if (!isInitialized())
        {
            return false;
        }
        ActivitySetStep istep;
        RuntimeActivitySetStep irstep;
        for (Iterator i = activitySet.getIncomingSteps(transition).iterator(); i.hasNext();)
        {
            istep = (ActivitySetStep)i.next();
            irstep = runtimeActivitySet.getActiveRuntimeStep(istep);
            if (null == irstep)
            {
                return false;
            }
            // state 2: completed
            if (2 == irstep.getState())
            {
                if (irstep.isDataContextUpdated())
                {
                    continue;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Returns true if one of the inStep is in given state.
     * 
     * @return boolean if given state found in inStep
     */
    public boolean oneInStepState(int state)
    {
        if (!isInitialized())
        {
            return false;
        }
        ActivitySetStep istep;
        RuntimeActivitySetStep irstep;
        for (Iterator i = activitySet.getIncomingSteps(transition).iterator(); i.hasNext();)
        {
            istep = (ActivitySetStep)i.next();
            irstep = runtimeActivitySet.getActiveRuntimeStep(istep);
            if (null == irstep)
            {
                return false;
            }
            if (state == irstep.getState())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if one of the inStep is in ERROR state.
     * 
     * @return boolean if state found in inStep
     */
    public boolean inStepsError()
    {
        // state 10: error
        return oneInStepState(10);
    }

    /**
     * Returns true if ALL the inSteps are done AND one or all inSteps are in an ERROR
     * state
     * 
     * @return boolean if there are error in the inSteps
     */
    public boolean inStepsFinishedWithError()
    {
        // Both checks walk the inbound steps separately; with no inbound steps inStepsFinished is
        // true but inStepsError is false.
        return this.inStepsFinished() && inStepsError();
    }

    protected boolean isInitialized()
    {
        // All three setters must be called first; otherwise every condition method returns false.
        return ((null != activitySet) && (null != transition) && null != runtimeActivitySet);
    }

    /**
     * @return Returns the activitySet.
     */
    public ActivitySet getActivitySet()
    {
        return activitySet;
    }

    /**
     * @param activitySet The activitySet to set.
     */
    public void setActivitySet(ActivitySet activitySet)
    {
        this.activitySet = activitySet;
    }

    /**
     * @return Returns the runtimeActivitySet.
     */
    public RuntimeActivitySet getRuntimeActivitySet()
    {
        return runtimeActivitySet;
    }

    /**
     * @param runtimeActivitySet The runtimeActivitySet to set.
     */
    public void setRuntimeActivitySet(RuntimeActivitySet runtimeActivitySet)
    {
        this.runtimeActivitySet = runtimeActivitySet;
    }

    /**
     * @return Returns the transition.
     */
    public ActivitySetTransition getTransition()
    {
        return transition;
    }

    /**
     * @param transition The transition to set.
     */
    public void setTransition(ActivitySetTransition transition)
    {
        this.transition = transition;
    }

    /**
     * @return the class that is used to instantiate a new TransitionUtility
     */
    public static Class getTransitionUtilityClass()
    {
        return TransitionUtility.transitionUtilityClass;
    }

    /**
     * To be used by a server so an extended version can be instantiated and the methods
     * be used in transitions.
     * 
     * @param transUtilClass Provide a class reference that can be instantiated with a
     *            empty constructor.
     */
    public static void setTransitionUtilityClass(Class transUtilClass)
    {
        // Takes effect for every later newInstance() in the same class loader.
        TransitionUtility.transitionUtilityClass = transUtilClass;
    }
}
