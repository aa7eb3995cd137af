/*
 * Static helpers shared by the activity-set code: they build the activity object for a step, load
 * activity classes, prepare the shared and per-transition Pnuts script contexts, and convert
 * variable values to and from their persistent form. Two static tables are filled when the class
 * loads. The first holds the state constants read by reflection from IActivity, which become Pnuts
 * constants. The second maps value types to PersistentValue classes, and lookups extend it for
 * Keyed types. The string and map conversions create a PersistentValue from the mapped class, give
 * it the ServerImpl and let it do the work, while persistence strategies and the base Pnuts
 * context are created once and reused.
 */
package com.talvaria.activityset;

import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetStep;
import com.allevia.compatibility.client.ActivitySetVariable;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.RuntimeActivitySet;
import com.allevia.compatibility.client.RuntimeActivitySetStep;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.measuredvalue.IMeasuredValue;
import com.talvaria.activity.Activity;
import com.talvaria.activity.ActivityList;
import com.talvaria.activity.IActivity;
import com.talvaria.activity.ItemDescriptor;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import pnuts.ext.CompositePackage;
import pnuts.lang.Context;

/**
 * Static methods used by the ActivitySet framework.
 * 
 */
public class ActivitySetUtility
{
    /**
     * Maps each STATE_ constant of IActivity to its value, keyed by the name with the first STATE_
     * removed and interned, so a field STATE_FOO would be stored under FOO; getPnutsContext turns
     * every entry into a Pnuts constant.
     */
    private static final Map stateMap;
    static
    {
        stateMap = new HashMap();
        // getFields returns only public fields, and fields declared in an interface are static,
        // which is why f.get(null) works without an instance.
        Field[] fields = IActivity.class.getFields();
        for (int i = 0; i < fields.length; i++)
        {
            Field f = fields[i];
            String name = f.getName();
            if (name.startsWith("STATE_"))
            {
                try
                {
                    stateMap.put(name.replaceFirst("STATE_", "").intern(), f.get(null));
                }
                catch (IllegalArgumentException e)
                {
                    // A field that cannot be read is logged and left out of the map, while the
                    // remaining constants are still collected.
                    EventLog.logException(e, ActivitySetUtility.class, "static()");
                }
                catch (IllegalAccessException e)
                {
                    EventLog.logException(e, ActivitySetUtility.class, "static()");
                }
            }
        }
    }

    private static Persistence stepPersistence = null;
    private static Persistence setPersistence = null;
    private static Persistence nullPersistence = null;
    private static Persistence savepointPersistence = null;

    /**
     * Lookup table from an exact value type to the PersistentValue class that stores it;
     * getVariablePersistentClass adds entries for Keyed subtypes on first use.
     */
    private static Map converterMap;

    // Static initializer to register the default converters

    static
    {
        // The map must exist before the registrations below put into it; static blocks run in text
        // order, so this also runs after the state map is built.
        converterMap = new HashMap();
        registerVariablePersistentConverter(MeasuredValue.class, PersistentMeasuredValue.class);
        registerVariablePersistentConverter(IMeasuredValue.class, PersistentMeasuredValue.class);
        registerVariablePersistentConverter(String.class, PersistentSimpleType.class);
        registerVariablePersistentConverter(Long.class, PersistentSimpleType.class);
        registerVariablePersistentConverter(Integer.class, PersistentSimpleType.class);
        registerVariablePersistentConverter(Short.class, PersistentSimpleType.class);
        registerVariablePersistentConverter(Byte.class, PersistentSimpleType.class);
        registerVariablePersistentConverter(Float.class, PersistentSimpleType.class);
        registerVariablePersistentConverter(Double.class, PersistentSimpleType.class);
        registerVariablePersistentConverter(Character.class, PersistentSimpleType.class);
        registerVariablePersistentConverter(Boolean.class, PersistentSimpleType.class);
        registerVariablePersistentConverter(BigDecimal.class, PersistentSimpleType.class);
        registerVariablePersistentConverter(Time.class, PersistentTime.class);
        registerVariablePersistentConverter(Keyed.class, PersistentKeyed.class);
    }

    /**
     * Returns <code>true</code> if the specified state is a terminal state.
     * 
     * @param state
     *            An activity state.
     * 
     * @return <code>true</code> if the specified state is a terminal state.
     */
    public static boolean isTerminalState(int state)
    {
        // Only 2, 7, 9 and 10 count as terminal; every other value, including unknown ones, gives
        // false.
        switch (state)
        {
        case 2:
        case 7:
        case 9:
        case 10:
            return true;

        default:
            return false;
        }
    }

    /**
     * Creates an IActivity implementation appropriate for the step type.
     * 
     * @param step
     *            The activity set step definition.
     * @param initialize
     *            <code>true</code> if the new IActivity should be initialized
     *            with the specified step, or
     *            <code>false</code> if it should not.
     * @param state
     *            The state to initialize the activity in.
     * 
     * @return A new IActivity instance compatible with the specified step type.
     * 
     * @throws ClassNotFoundException
     *             If instantiating or casting the activity fails.
     */
    public static IActivity createContainer(ActivitySetStep step, boolean initialize, int state)
            throws ClassNotFoundException
    {
        IActivity activity = null;
        String activityClassName = step.getActivityClassName();
        // Types 3 and 4 build real containers, 1 and 2 an inert NullContainer, and any other type
        // yields null, in which case no step is attached.
        switch (step.getType())
        {
        case 3:
            // An empty or missing class name skips the class lookup and gives a NullContainer in
            // the requested state.
            if (null == activityClassName || "".equals(activityClassName))
            {
                activity = new NullContainer(state);
                break;
            }
            Class clazz = getActivityClass(activityClassName);
            // The Activity check comes first, so a class that is an Activity is wrapped in an
            // ActivityContainer even if it also implements IActivity; only other IActivity classes
            // are instantiated directly.
            if (Activity.class.isAssignableFrom(clazz))
            {
                activity = new ActivityContainer(activityClassName, step, state);
            }
            else if (IActivity.class.isAssignableFrom(clazz))
            {
                if (initialize)
                {
                    // If the step returns null here, the code below still falls back to the
                    // no-argument constructor, and on that path the state argument is not applied.
                    activity = step.getNewInitializedActivity(state);
                }
                try
                {
                    if (null == activity)
                    {
                        activity = (IActivity)clazz.newInstance();
                    }
                }
                catch (InstantiationException e)
                {
                    // Construction failures are rethrown as ClassNotFoundException with the cause
                    // attached, so callers handle one checked exception for every way the class
                    // can't be used.
                    throw new ClassNotFoundException(e.toString(), e);
                }
                catch (IllegalAccessException e)
                {
                    throw new ClassNotFoundException(e.toString(), e);
                }
            }
            else
            {
                throw new ClassNotFoundException(activityClassName + " is of the invalid type " + clazz.getName());
            }
            break;
        case 4:
            activity = new ActivitySetContainer(step.getActivitySet());
            break;
        case 1:
        case 2:
            activity = new NullContainer(state);
            break;
        default:
            activity = null;
        }
        
        // Every non-null result is bound to its step, including containers that already received
        // it in their constructor.
        if (null != activity)
            activity.setActivitySetStep(step);
        return activity;
    }

    public static Class getActivityClass(String activityClassName) throws ClassNotFoundException
    {
        // get the add-on classloader, a child of the one that located Activity,
        // since that should be the correct one for everything that's part of
        // installations of apps, plugins, and services.
        ClassLoader loader = ActivityList.getAddOnClassLoader();
        // if we couldn't load it, then it's properly part of the platform,
        // so doesn't matter which classloader we use.
        Class clazz;
        if (loader == null)
        {
            clazz = Class.forName(activityClassName);
        }
        else
        {
            clazz = loader.loadClass(activityClassName);
        }
        return clazz;
    }

    /**
     * Base context shared by all callers; volatile so the double-checked locking below publishes
     * it only once fully configured.
     */
    private static volatile Context staticContext = null;

    public static Context getPnutsContext()
    {
        if (ActivitySetUtility.staticContext == null)
        {
            synchronized (ActivitySetUtility.class)
            {
                if (ActivitySetUtility.staticContext == null)
                {
                    pnuts.lang.Package pkg = new pnuts.lang.Package();
                    Context context = new Context();
                    context.setClassLoader(Environment.getCustomClassLoader());
                    context.setCurrentPackage(pkg);

                    TransitionFunctions.register(null, context, pkg);

                    // make PNuts constants for all activity states
                    for (Iterator it = ActivitySetUtility.stateMap.entrySet().iterator(); it.hasNext();)
                    {
                        Map.Entry e = (Map.Entry)it.next();
                        pkg.setConstant((String)e.getKey(), e.getValue());
                    }

                    context.setConfiguration(new ActivitySetPnutsConfiguration());
                    // Assigned last, after constants and configuration are in place, so a thread
                    // passing the unsynchronized first check never gets a half-built context.
                    ActivitySetUtility.staticContext = context;
                }
            }
        }
        return ActivitySetUtility.staticContext;
    }
    
    /**
     * Gets the pnuts context with named propeties, but does not try to cache
     * it!
     */
    public static Context getPnutsContext(final TransitionUtility transitionUtil) throws ClassNotFoundException
    {
        // A new Context is built on the shared one for every call, and the shared package is
        // wrapped in a CompositePackage made current, so the names set below go through the
        // wrapper rather than straight into the cached package.
        Context context = new Context(getPnutsContext());

        pnuts.lang.Package pkg = new CompositePackage(context.getCurrentPackage());
        context.setCurrentPackage(pkg);

        final ActivitySet set = transitionUtil.getActivitySet();
        final RuntimeActivitySet runtimeSet = transitionUtil.getRuntimeActivitySet();
        
        // make top level variable for get/set access to transition utils!
        pkg.set("transitionUtil", transitionUtil);

        // create symbol table entries in pnuts for steps, set variables and parameters
        for (Iterator it = set.getSteps().iterator(); it.hasNext();)
        {
            ActivitySetStep step = (ActivitySetStep)it.next();
            // Each step name is bound to a StepDelegator over the runtime set, so scripts refer to
            // steps by name.
            pkg.set(step.getName().intern(), new StepDelegator(step, runtimeSet));
        }
        for (Iterator it = set.getVariables().iterator(); it.hasNext();)
        {
            ActivitySetVariable var = (ActivitySetVariable)it.next();

            Object value = null;
            // With a running set, scripts see the variable's current value; without one they see
            // its default parsed from string, which is null when the string is empty or conversion
            // fails.
            if (null != runtimeSet)
            {
                value = runtimeSet.getValue(var.getName());
            }
            else
            {
                value = getValueByString(set.getServerImpl(),
                        var.getDataType(),
                        var.getDefaultValue(),
                        var.getPersistenceClass());
            }
            pkg.set(var.getName().intern(), value);
        }

        return context;
    }

    public static Object getValueByStringThrow(ServerImpl serverImpl, Class type, String strValue, Class persClass) throws Exception
    {
        // Null or empty input returns null before persClass is checked, so an empty default never
        // raises the exception below.
        if (null == strValue || strValue.length() == 0)
        {
            return null;
        }

        if (persClass == null) throw new IllegalArgumentException("persClass must not be null.");

        PersistentValue pers = createVariablePersistentInstance(serverImpl, persClass);

        // A failed instantiation was already logged by createVariablePersistentInstance, so null
        // is returned without throwing.
        if (pers == null)
        {
            return null;
        }
        return pers.fromString(type, strValue);
    }
    
    public static Object getValueByString(ServerImpl serverImpl, Class type, String strValue, Class persClass)
    {
        try
        {
            // Any exception, including the one for a null persClass, is logged and becomes null,
            // so callers cannot tell a failed conversion from an empty string.
            return getValueByStringThrow(serverImpl, type, strValue, persClass);
        }
        catch (Exception e)
        {
            EventLog.logException(e,  ActivitySetUtility.class, "getValueByString()");
        }
        return null;
    }

    public static String getStringByValue(ServerImpl serverImpl, Object value, Class persClass)
    {
        // Null value or null persClass gives null, matching getValueByString, where null and empty
        // strings read back as null.
        if (null == value)
        {
            return null;
        }

        if (null == persClass)
        {
            return null;
        }

        PersistentValue pers = createVariablePersistentInstance(serverImpl, persClass);

        if (pers != null)
        {
            pers.setValue(value);
            return pers.toString();
        }

        return null;
    }

    public static int getDefaultVariablePersistenceType(ServerImpl serverImpl, Class type)
    {
        // Returns 2 when a converter exists and 1 otherwise; getAvailableVariablePersistenceTypes
        // lists both cases for the same type, so the default is always allowed.
        if (null != ActivitySetUtility.getVariablePersistentClass(serverImpl, type))
            return 2;
        else
            return 1;
    }
    
    public static boolean isVariablePersistenceAllowed(ServerImpl serverImpl, Class type, int persistenceType)
    {
        // Linear search of the allowed list; for a type with no converter, 2 is rejected while 1
        // and 3 are accepted.
        int[] persistenceList = getAvailableVariablePersistenceTypes(serverImpl, type);
        for (int index = 0; index < persistenceList.length; index++)
        {
            if (persistenceList[index] == persistenceType)
            {
                return true;
            }
        }

        return false;
    }

    public static int[] getAvailableVariablePersistenceTypes(ServerImpl serverImpl, Class type)
    {
        // Type 2 is offered only when a converter is found, and this lookup may register a Keyed
        // subtype as a side effect.
        if (getVariablePersistentClass(serverImpl, type) != null)
        {
            return (new int[] { 1, 2, 3 });
        }
        else
        {
            return (new int[] { 1, 3 });
        }
    }

    public static synchronized Class getVariablePersistentClass(ServerImpl serverImpl, Class type)
    {
        // Lookup is by exact class, so a subtype of a registered type misses unless it is Keyed
        // and handled below; a null type also ends with null.
        Class persClass = (Class)converterMap.get(type);
        if (persClass != null) return persClass;

        if (type != null && Keyed.class.isAssignableFrom(type))
        {
            persClass = PersistentKeyed.class;
            PersistentValue pers = createVariablePersistentInstance(serverImpl, persClass);
            if (pers == null)
            {
                return null;
            }
            // The Keyed converter is asked whether it handles this concrete type; only then is the
            // pairing cached, and a rejected type is checked again on every call.
            if (!pers.supportsClass(type)) return null;

            registerVariablePersistentConverter(type, persClass);
        }
        return persClass;
    }

    /**
     * A later registration for the same type replaces the earlier one.
     */
    public static synchronized void registerVariablePersistentConverter(Class typeClass, Class persClass)
    {
        converterMap.put(typeClass, persClass);
    }

    public static PersistentValue createVariablePersistentInstance(ServerImpl serverImpl, Class persClass)
    {
        if (persClass == null) return null;

        PersistentValue pers = null;

        try
        {
            // The class needs an accessible no-argument constructor; instantiation errors are
            // logged and give null, while a class that isn't a PersistentValue raises
            // ClassCastException.
            pers = (PersistentValue)persClass.newInstance();
            pers.setServerImpl(serverImpl);
        }
        catch (InstantiationException e)
        {
            EventLog.logException(e, ActivitySetUtility.class, "Error when creating a persistent value");
        }
        catch (IllegalAccessException e)
        {
            EventLog.logException(e, ActivitySetUtility.class, "Error when creating a persistent value");
        }

        return pers;
    }
    
    public static Map toPersistentValues(ServerImpl serverImpl, Map valueMap, Map persClassMap)
    {
        // Every key of valueMap appears in the result, and a null value, a key missing from
        // persClassMap or a failed instantiation gives a null entry; for example {a=5, b=null}
        // with only a mapped yields a PersistentValue for a and null for b.
        Map persValueMap = new HashMap();

        for (Iterator it = valueMap.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry)it.next();

            Object value = entry.getValue();

            PersistentValue pers = null;

            if (value != null)
            {
                pers = createVariablePersistentInstance(serverImpl, (Class)persClassMap.get(entry.getKey()));

                if (pers != null)
                {
                    pers.setValue(value);
                }
            }
            persValueMap.put(entry.getKey(), pers);
        }

        return persValueMap;
    }

    public static Map toTransientValues(ServerImpl serverImpl, ItemDescriptor[] descs, Map persValueMap)
    {
        Map transientValues = new HashMap();

        // Missing descriptors or values give an empty map, not null.
        if (null == descs || persValueMap == null) return transientValues;

        for (int index = 0; index < descs.length; index++)
        {
            ItemDescriptor desc = descs[index];
            // Only descriptor names that are keys of the stored map are copied, so a name with no
            // entry is absent, while a key stored with null stays present as null.
            if (persValueMap.containsKey(desc.getName()))
            {
                Object persValue = persValueMap.get(desc.getName());
                Object value = null;
                if (persValue instanceof PersistentValue)
                {
                    PersistentValue pers = (PersistentValue)persValue;
                    // The current ServerImpl is handed to each stored value before it is read, and
                    // a failed load is logged and stored as null.
                    pers.setServerImpl(serverImpl);
                    try
                    {
                        value = pers.getValue();
                    }
                    catch (Exception e)
                    {
                        EventLog.logException(e, ActivitySetUtility.class, "Error during loading an object");
                    }
                }
                else
                {
                    // Entries that are not PersistentValue objects, null included, pass through
                    // unchanged.
                    value = persValue;
                }
                transientValues.put(desc.getName(), value);
            }
        }

        return transientValues;
    }

    public static ItemDescriptor[] getDescriptor(ActivitySet set, boolean addAll, boolean addInput, boolean addOutput)
    {
        Iterator it = set.getVariables().iterator();
        Vector vector = new Vector();
        while (it.hasNext())
        {
            ActivitySetVariable variable = (ActivitySetVariable)it.next();

            // A variable is kept if addAll is set, or it is an output and addOutput is set, or an
            // input and addInput is set; with addAll false and addInput true, an input-only
            // variable is kept and an output-only one dropped.
            boolean isIO = addAll;
            if (addOutput && variable.isOutputVariable())
            {
                isIO = true;
            }
            if (addInput && variable.isInputVariable())
            {
                isIO = true;
            }
            if (isIO)
            {
                vector.add(new ItemDescriptor(variable.getName(), ActivitySetContainer.class, variable.getDataType()));
            }
        }
        if (0 == vector.size())
        {
            return new ItemDescriptor[] {};
        }
        ItemDescriptor ids[] = new ItemDescriptor[vector.size()];
        System.arraycopy(vector.toArray(), 0, ids, 0, vector.size());
        return ids;
    }

    public static Persistence getPersistence(int persistenceType)
    {
        // Each strategy is created on first request and reused afterwards; 3, 2 and 4 each have
        // their own, and every other value, including 1, shares the NullPersistence instance.
        switch (persistenceType)
        {
        case 3:
            if (null == stepPersistence)
            {
                stepPersistence = new StepPersistence();
            }
            return stepPersistence;

        case 2:
            if (null == setPersistence)
            {
                setPersistence = new SetPersistence();
            }
            return setPersistence;
            
        case 4:
            if (null == savepointPersistence)
            {
                savepointPersistence = new SavepointPersistence();
            }
            return savepointPersistence;

        default:
            if (null == nullPersistence)
            {
                nullPersistence = new NullPersistence();
            }
            return nullPersistence;
        }
    }

    public static Object lookupStaticPNutsName(String pnutsName)
    {
        // Only the shared base context is searched, so names added by the per-transition overload
        // are not found here.
        Context context = ActivitySetUtility.getPnutsContext();
        // in order to lookup static functions (such as "getByKey"), we should
        // get the currentPackage, instead of
        // registeredPackage.
        return context.getCurrentPackage().get(pnutsName.intern());
    }

    public static ActivitySetContainer getActivitySetContainer(RuntimeActivitySet authRunSet)
    {
        if (null == authRunSet)
        {
            return null;
        }
        else
        {
            return authRunSet.getParentContainer();
        }
    }
    
    public static ActivitySetContainer getActivitySetContainer(RuntimeActivitySetStep runtimeStep)
    {
        if (null == runtimeStep)
        {
            return null;
        }
        else
        {
            // Both overloads return null for null input instead of throwing, so a step with no
            // runtime set yields no container.
            return ActivitySetUtility.getActivitySetContainer(runtimeStep.getRuntimeActivitySet());
        }
    }
}
