/*
 * Runs one live instance of an activity-set design. The design is a graph of steps linked to
 * transitions, and this instance tracks which steps are active, how many incoming steps of each
 * transition are active, and which steps are blocked by a prepared transition. Control starts with
 * start(), which activates the initial step, and then advances through repeated
 * evaluateTransitions() calls: a transition's Pnuts condition is evaluated, prepareTransition
 * blocks its incoming steps, and executeTransition deactivates them and activates the outgoing
 * steps once all of them reach a terminal state. Step state changes can be queued from any thread
 * and are applied only in processStepStateChanges, which copies step outputs into the shared data
 * context and reports to persistence. The data context, UDAs and state are written into the
 * DRuntimeActivitySet in getInnerData and rebuilt from it in initialize.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DRuntimeActivitySet;
import com.talvaria.activity.IActivity;
import com.talvaria.activity.IActivitySet;
import com.talvaria.activityset.ActivitySetContainer;
import com.talvaria.activityset.ActivitySetUtility;
import com.talvaria.activityset.IParentRuntimeStep;
import com.talvaria.activityset.Persistence;
import com.talvaria.activityset.RuntimeStepEvent;
import com.talvaria.activityset.RuntimeStepEventListener;
import com.talvaria.activityset.TransitionEvent;
import com.talvaria.activityset.TransitionEventListener;
import com.talvaria.activityset.TransitionFunctions;
import com.talvaria.activityset.TransitionUtility;
import com.talvaria.operationalreporting.ByteArrayUtility;
import com.talvaria.transactiongrouping.UserTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

import pnuts.lang.Context;
import pnuts.lang.Pnuts;

/**
 * Keyed wrapper around a DRuntimeActivitySet data object. Most methods that change the step graph
 * are synchronized on this instance, while getActivityContainer locks activityContainerMap
 * instead.
 */
public class RuntimeActivitySet extends Keyed implements INamedUDA {
    /**
     * Step event codes 1 to 5; fireRuntimeStepEvent maps each code to one listener method.
     */
    public static final int ON_BEFORE_STEP_ACTIVATE = 1;
    public static final int ON_BEFORE_STEP_DEACTIVATE = 2;
    public static final int ON_AFTER_STEP_ACTIVATE = 3;
    public static final int ON_AFTER_STEP_DEACTIVATE = 4;
    public static final int ON_STEP_STATE_CHANGED = 5;

    /**
     * Transition event codes 11 to 18, dispatched by fireTransitionEvent; a code outside these
     * matches no switch case and reaches no listener.
     */
    public static final int ON_TRANSITION_BEGIN_EVALUATION = 11;
    public static final int ON_TRANSITION_END_EVALUATION = 12;
    public static final int ON_TRANSITION_BEGIN_PREPARATION = 13;
    public static final int ON_TRANSITION_END_PREPARATION = 14;
    public static final int ON_TRANSITION_BEGIN_EXECUTE = 15;
    public static final int ON_TRANSITION_END_EXECUTE = 16;
    public static final int ON_TRANSITION_ACTIVATE = 17;
    public static final int ON_TRANSITION_DEACTIVATE = 18;

    /**
     * Set by beginUpdate and cleared by endUpdate. While it is set, evaluateTransitions returns
     * true without evaluating anything.
     */
    private boolean isDataContextUpdating = false;

    /**
     * Immutable pair of counts for one transition: the number of incoming steps and how many of
     * them are active now. changeActiveSteps returns a new object, so the caller must put the
     * result back into transInstanceMap, as changeActiveStepCount does.
     */
    public final class TransitionInstance {

        final int maxActiveStepCount;
        final int activeStepCount;

        public TransitionInstance(int mac) {
            maxActiveStepCount = mac;
            activeStepCount = 0;
        }

        public TransitionInstance(int mac, int ac) {
            maxActiveStepCount = mac;
            activeStepCount = ac;
        }

        public int getActiveStepCount() {
            return activeStepCount;
        }

        public int getMaxActiveStepCount() {
            return maxActiveStepCount;
        }

        /**
         * Active only when every incoming step is active. For example, 2 incoming links with 1
         * active step gives 1 == 2, which is false. A transition with no incoming links is 0 == 0,
         * which is active.
         */
        public boolean isActive() {
            return activeStepCount == maxActiveStepCount;
        }

        /**
         * byAmount is negative on deactivation. The sum is not checked against 0 or
         * maxActiveStepCount.
         */
        public TransitionInstance changeActiveSteps(int byAmount) {
            return new TransitionInstance(maxActiveStepCount, activeStepCount + byAmount);
        }

    }

    private UDAInstance udaSupport;
    private DRuntimeActivitySet dRuntimeActivitySet;

    /**
     * Membership in this map is what isStarted, isFinished, isStepActive and getStepState test.
     */
    private transient Map activeSteps; // ActivitySetStep -> RuntimeActivitySetStep
    /**
     * A transition counts as prepared exactly when it appears as a value here; several steps can
     * map to the same transition.
     */
    private transient Map blockedSteps; // ActivitySetStep -> ActivitySetTransition
    /**
     * Null until initializeTransitionInstances builds it. initialize sets it back to null so the
     * counts are rebuilt on next use.
     */
    private transient Map transInstanceMap; // ActivitySetTransition -> TransitionInstance
    /**
     * One container per design step. Once created, a container is reused every time that step is
     * activated again.
     */
    private transient Map activityContainerMap; // ActivitySetStep -> IActivity

    private transient ActivitySet activitySet; // ActivitySet - cache only
    private Map dataContext; // String -> Object
    /**
     * Raised on every data-context write and on a forced preparation. It is volatile so a thread
     * polling isWakeup sees the change without taking the lock.
     */
    private transient volatile boolean wakeup = false;
    private Environment environment = null;

    /**
     * Filled by queueRuntimeStepChangedEvent, possibly from other threads, and drained in FIFO
     * order by processStepStateChanges; the concurrent queue lets producers add without the
     * instance lock.
     */
    private transient java.util.Queue<RuntimeStepEvent> stepStateChangeQueue = new ConcurrentLinkedQueue<RuntimeStepEvent>();
    private transient TransitionUtility transitionUtility = TransitionUtility.newInstance();

    /**
     * Copied into the data object by getInnerData and read back from it in initialize.
     */
    private volatile int persistentState = 0;

    /**
     * Can be set once to a non-null container; setParentContainer rejects a different one
     * afterwards.
     */
    private transient ActivitySetContainer parentContainer = null;
    private AccessPrivilege executeAccessPrivilege;
    private Map persistenceTypeMap;
    private transient Map properties;

    /**
     * Creates a new runtime instance from a design. Key, persistence type and name are copied into
     * a fresh data object, and each declared variable is then seeded with its default value
     * converted from its string form. initialize must run before the loop because setValue writes
     * into dataContext. Each seeded value fires a property change and sets wakeup. markNew keeps
     * setPersistenceType allowed until the first save.
     */
    protected RuntimeActivitySet(ActivitySet activitySet) {
        super(new DRuntimeActivitySet(), activitySet.getServer());
        // dRuntimeActivitySet is still null here, so the overridden getInnerData takes its early
        // return and hands back the object passed to super.
        dRuntimeActivitySet = (DRuntimeActivitySet) getInnerData();
        dRuntimeActivitySet.setActivitySetKey(activitySet.getKey());
        dRuntimeActivitySet.setPersistenceType(activitySet.getPersistenceType());
        this.activitySet = activitySet;
        setName(activitySet.getName());
        initialize(dRuntimeActivitySet);
        for (ActivitySetVariable var : (Vector<ActivitySetVariable>) activitySet.getVariables()) {
            Object value = ActivitySetUtility.getValueByString(getServerImpl(), var.getDataType(), var.getDefaultValue(),
                    var.getPersistenceClass());
            setValue(var.getName(), value);
        }
        markNew();
    }

    /**
     * Rebuilds an instance from stored data. No variable defaults are applied, because the data
     * context comes from the stored blob in initialize. The design set is loaded lazily by
     * getActivitySet.
     */
    protected RuntimeActivitySet(DRuntimeActivitySet dRuntimeActivitySet, Server s) {
        super(dRuntimeActivitySet, s);
        this.dRuntimeActivitySet = dRuntimeActivitySet;
        initialize(this.dRuntimeActivitySet);
    }

    /**
     * Returns a copy, so callers can iterate it without holding this object's lock.
     */
    public synchronized Vector getActiveSteps() {
        return new Vector<RuntimeActivitySetStep>(activeSteps.values());
    }

    /**
     * Resets all runtime bookkeeping from the data object. Active and blocked steps start empty,
     * and transition counts are left to be rebuilt lazily. Any queued step events are discarded.
     */
    private void initialize(DRuntimeActivitySet idans) {
        udaSupport = new UDAInstance(this, idans.getUserDefinedAttributes());
        activeSteps = new HashMap();
        transInstanceMap = null;
        activityContainerMap = new HashMap();
        persistentState = idans.getState();
        properties = new HashMap();

        dataContext = null;

        try {
            // A missing blob leaves the context empty rather than failing.
            if (idans.getBlobDataContext() != null) {
                Map persistentMap = (Map) ByteArrayUtility.byteArrayToObject(idans.getBlobDataContext());
                // Stored values are converted back to runtime objects using a descriptor of the
                // design set; getActivitySet may have to load the design from the manager first.
                dataContext = ActivitySetUtility.toTransientValues(getServerImpl(),
                        ActivitySetUtility.getDescriptor(getActivitySet(), true, false, false), persistentMap);
            }
        } catch (Exception e) {
            // Any failure while reading or converting is logged and the context falls back to an
            // empty map.
            EventLog.logException(e, ActivitySetUtility.class, "Serializing data context failed");
        } finally {
            // The finally block guarantees a non-null dataContext after initialize, so getValue
            // and setValue can use it directly.
            dataContext = ((dataContext == null) ? new HashMap() : dataContext);
        }

        blockedSteps = new HashMap();
        stepStateChangeQueue.clear();
    }

    /**
     * Counts, for each transition, its incoming steps and how many of them are active now. For
     * example, a transition fed by steps A and B with only A active gets TransitionInstance(2, 1),
     * which is inactive. The map is built once per reset; after that changeActiveStepCount keeps
     * the counts current.
     */
    protected void initializeTransitionInstances() {

        if (null != transInstanceMap) return;

        transInstanceMap = new HashMap();

        for (ActivitySetTransition t : (Vector<ActivitySetTransition>) getActivitySet().getTransitions()) {
            int countTotal = 0;
            int countActive = 0;
            for (ActivitySetLink lnk : (Vector<ActivitySetLink>) getActivitySet().getIncomingLinks(t)) {
                ActivitySetStep aStp = (ActivitySetStep) lnk.getFrom();
                ++countTotal;
                // restoreSteps calls this while no step is active, so every count starts at zero.
                // Each restored step is then counted once through changeActiveStepCount, which
                // avoids counting it twice.
                if (activeSteps.containsKey(aStp))++countActive;
            }
            TransitionInstance ti = new TransitionInstance(countTotal, countActive);
            transInstanceMap.put(t, ti);
        }
    }

    public synchronized Object getUDA(String udaName) throws AlleviaException {
        return udaSupport.getUDA(udaName);
    }

    public synchronized void setUDA(Object uda, String udaName) throws AlleviaException {
        udaSupport.setUDA(uda, udaName);
    }

    public String getClassType() {
        return "RuntimeActivitySet";
    }

    /**
     * Loads the design lazily and caches it. On a lookup failure the error is logged and null is
     * returned.
     */
    public synchronized ActivitySet getActivitySet() {
        if (null == activitySet) {
            try {
                activitySet = (ActivitySet) getServerImpl().getActivitySetManager()
                        .getObject(dRuntimeActivitySet.getActivitySetKey());
            } catch (AlleviaException e) {
                EventLog.logException(e, this, "getActivitySet()");
            }
        }
        return activitySet;
    }

    /**
     * Before handing the data object out, copies into it the current state, the UDAs, the
     * serialized data context and the station key, so a save stores the live values.
     */
    protected Object getInnerData() {
        // Null only while the constructors are still running.
        if (null == dRuntimeActivitySet)
            return super.getInnerData();

        super.getInnerData();

        dRuntimeActivitySet.setState(getPersistentState());
        dRuntimeActivitySet.setUserDefinedAttributes(udaSupport.getInnerData());

        // first convert the dataContext to a persistable form
        Map persistentValues = ActivitySetUtility.toPersistentValues(getServerImpl(), dataContext, getActivitySet()
                .getPersistenceClassMap());
        byte[] blobDataContext = null;
        try {
            blobDataContext = ByteArrayUtility.objectToByteArray(persistentValues);
        } catch (Exception e) {
            EventLog.logException(e, this, "Error during serialization of the data context.");
        }
        // If serialization fails, the previously stored blob is kept and the error is logged.
        if (null != blobDataContext) dRuntimeActivitySet.setBlobDataContext(blobDataContext);

        if (environment != null) {
            // The station key is updated only when both an environment and a station exist;
            // otherwise the stored key stays as it was.
            if (environment.getStation() != null) dRuntimeActivitySet.setStationKey(environment.getStation().getKey());
        }

        // Rows that already have a key, that is, ones stored before, get modification flag 2; a
        // new row with key 0 keeps its flag.
        if (dRuntimeActivitySet.getKey() != 0L) dRuntimeActivitySet.setModificationFlag((short) 2);

        return dRuntimeActivitySet;
    }

    /**
     * Swaps in a new data object and rebuilds every derived runtime field from it, throwing away
     * the old data context, properties and UDA support.
     */
    protected void setInnerData(DRuntimeActivitySet idans) {
        super.setInnerData(idans);

        // Forget about dataContext, properties and UDAInstance!
        if (dRuntimeActivitySet != null) {
            // The old state is torn down only if a previous data object existed; UDA support is
            // cleaned up before its reference is dropped.
            udaSupport.cleanup();

            dataContext.clear();

            properties.clear();

            udaSupport = null;
            dataContext = null;
            properties = null;
        }

        this.dRuntimeActivitySet = idans;

        // Rebuild the dataContext and the udaSupport;
        if (this.dRuntimeActivitySet != null) {
            initialize(this.dRuntimeActivitySet);

            // Fired after initialize, so listeners see the rebuilt context.
            fireRefreshed();
        }
    }

    /**
     * True while any step is active. In executeTransition the set becomes empty for a moment when
     * the incoming steps are deactivated and before the outgoing ones are activated.
     */
    public synchronized boolean isStarted() {
        return
        // indicates startActivitySet has been called
                null != activeSteps &&
                        // there is at least one active step
                        activeSteps.size() > 0;
    }

    /**
     * Returns true when only the terminal step is active
     */
    public synchronized boolean isFinished() {
        // For example, the terminal step plus one other still-active parallel step gives a size of
        // 2, so the set is not finished.
        return
        // indicates startActivitySet has been called
        null != activeSteps &&
                // only the terminal step is active
                1 == activeSteps.size() &&
                // terminal step is active
                activeSteps.containsKey(getActivitySet().getTerminalStep());
    }

    /**
     * Starts the set by activating its initial step. It cannot be started if it is already started or if the
     * ActivitySet is invalid.
     */
    public synchronized boolean start(UserTransaction transaction) {
        // can't be started if already started
        if (isStarted()) {
            EventLog.Write("Cannot start already started runtime activity set " + getName());
            return false;
        }

        // Refuses when a step is already active or the design is invalid, and logs the reason.
        // start(null) uses no user transaction.
        ActivitySet set = getActivitySet();

        // can't be started if the set is not valid
        if (!set.isValid()) {
            EventLog.Write("Cannot start invalid runtime activity set " + getName());
            return false;
        }

        // activate init step
        ActivitySetStep initialStep = set.getInitialStep();

        // The start time and the persistence notice are recorded only after the initial step
        // activated successfully. The queue is then drained so state changes produced while the
        // step was starting are applied before returning.
        if (activateStep(initialStep, transaction)) {
            // Register the starting time in the internal state
            dRuntimeActivitySet.setStartTime(toTimestamp(new Time()));

            // notify persistence
            getPersistence().startActivitySet(this, getActiveRuntimeStep(initialStep), getExecuteAccessPrivilege());

            processStepStateChanges();
            return true;
        }

        EventLog.writeError("Cannot activate initial step of runtime activity set " + getName());
        return false;
    }

    public synchronized boolean start() {
        return start(null);
    }

    public AccessPrivilege getExecuteAccessPrivilege() {
        return executeAccessPrivilege;
    }

    public void setExecuteAccessPrivilege(AccessPrivilege executeAccessPrivilege) {
        this.executeAccessPrivilege = executeAccessPrivilege;
    }

    /**
     * Rebuilds the in-memory state from stored runtime steps instead of calling start. It returns
     * false when any step is already active. Steps are not started again and no activation events
     * fire; only input items, the parent link, the state listener, blocking and transition counts
     * are restored before persistence is told.
     */
    public synchronized boolean restoreSteps(List runtimeSteps) {
        // If already started nothing gets restored, only
        // when not started then the non-active steps will be restored.
        if (isStarted()) return false;

        initializeTransitionInstances();

        // do the runtime steps
        for (RuntimeActivitySetStep runtimeStep : (List<RuntimeActivitySetStep>) runtimeSteps) {
            ActivitySetStep activitySetStep = runtimeStep.getActivitySetStep();

            // Make sure a step does not get restored twice
            if (activeSteps.containsKey(activitySetStep)) continue;

            runtimeStep.setInputItems();

            IActivity activity = runtimeStep.getActivityContainer();

            if (activity instanceof IParentRuntimeStep) ((IParentRuntimeStep) activity).setParentRuntimeStep(runtimeStep);

            // listen for activity state change events
            runtimeStep.registerActivityStateChangeEventListener();

            // register step as active.
            activeSteps.put(activitySetStep, runtimeStep);

            // Some steps may be blocking for transitions, so restore the
            // blocking transitions as well
            if (null != runtimeStep.getBlockingTransition()) {
                // Restoring the blocking transition makes isTransitionPrepared report the
                // transition as prepared again, so evaluateTransitions retries its execution.
                blockedSteps.put(activitySetStep, runtimeStep.getBlockingTransition());
            }

            // Increase active step count for transitions
            changeActiveStepCount(activitySetStep, 1);
        }

        getPersistence().restore(this);

        return true;
    }

    /**
     * Runs through all active transitions of the ActivitySet and asks them to prepare/execute.
     */
    public synchronized boolean evaluateTransitions(UserTransaction ut) throws Exception {
        // Returns true after executing one transition, or immediately while an update is in
        // progress; false means no transition executed. Because it returns after the first
        // executed transition, one call advances the graph by at most one transition. isUpdating
        // is checked again inside the loop because beginUpdate is not synchronized and can run on
        // another thread meanwhile.
        if (isUpdating()) return true;

        initializeTransitionInstances();

        if (isUpdating()) return true;

        // Drains step events first so terminal states reached since the last call are visible to
        // the conditions and to executeTransition.
        processStepStateChanges();

        for (Iterator transIt = getActivitySet().getTransitions().iterator(); transIt.hasNext();) {
            if (isUpdating()) return true;

            ActivitySetTransition t = (ActivitySetTransition) transIt.next();
            TransitionInstance ti = (TransitionInstance) transInstanceMap.get(t);
            // Only transitions whose incoming steps are all active are considered.
            if (!ti.isActive()) continue;

            // prepare the transition
            if (!isTransitionPrepared(t) && evaluateTransitionCondition(t)) {
                prepareTransition(t);
            }

            // execute the transition if allowed
            if (isTransitionPrepared(t) && executeTransition(t, ut)) return true;
        }
        return false;
    }

    public synchronized boolean evaluateTransitions() throws Exception {
        return evaluateTransitions(null);
    }

    /**
     * Prepares a transition without evaluating its condition. Returns false when the transition is
     * inactive, already prepared, or one of its incoming steps is blocked by another transition.
     */
    public synchronized boolean forcePreparation(ActivitySetTransition transition) {
        if (!isTransitionActive(transition)) return false;
        if (isTransitionPrepared(transition)) return false;

        if (prepareTransition(transition)) {
            // Raising wakeup tells anything polling isWakeup to run evaluation again.
            setWakeup(true);
            return true;
        }

        return false;
    }

    /**
     * Not synchronized, so each poll takes the lock separately and other threads can queue events
     * or change values in between. With a timeout of 100 ms it polls about ten times at 10 ms
     * sleeps, plus the evaluation time. An interrupt only ends the current sleep; the loop keeps
     * going until the timeout.
     */
    public boolean evaluateTransitions(long timeoutMilliseconds) throws Exception {
        long start = System.currentTimeMillis();

        while (System.currentTimeMillis() - start < timeoutMilliseconds) {
            if (evaluateTransitions()) return true;
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
            }
        }

        return false;
    }

    public synchronized boolean isTransitionPrepared(ActivitySetTransition t) {
        // Prepared means at least one step is blocked by this transition.
        if (blockedSteps.containsValue(t)) return true;
        else return false;
    }

    public synchronized boolean isTransitionActive(ActivitySetTransition t) {
        // t must be a transition of this set's design; otherwise the lookup yields null and
        // isActive cannot be called.
        initializeTransitionInstances();
        TransitionInstance ti = (TransitionInstance) transInstanceMap.get(t);
        return ti.isActive();
    }

    public synchronized boolean isAnyTransitionPrepared() {
        if (blockedSteps.size() > 0) return true;
        else return false;
    }

    /**
     * This step is called to prepare a transition, which will block all its incoming steps and transfer them to
     * persistence.
     */
    protected boolean prepareTransition(ActivitySetTransition t) {

        // Preparation is all-or-nothing. If any incoming step is already blocked, nothing is
        // registered and the end event fires with false. Otherwise every incoming step is mapped
        // to t, stopped, and reported to persistence. The method has no lock of its own;
        // evaluateTransitions and forcePreparation call it while holding this object's lock, after
        // checking that t is active.
        fireTransitionEvent(ON_TRANSITION_BEGIN_PREPARATION, t, null, true);

        // step 1: determine blocking steps and determine if they were all unblocked
        Iterator lnkIt = getActivitySet().getIncomingLinks(t).iterator();
        // Steps are collected first so the check covers every incoming step before blockedSteps
        // changes.
        Map stepsMap = new HashMap();
        while (lnkIt.hasNext()) {
            ActivitySetStep stp = (ActivitySetStep) ((ActivitySetLink) lnkIt.next()).getFrom();
            // if one of the steps is already blocked then we cannot continue
            if (blockedSteps.containsKey(stp)) {
                fireTransitionEvent(ON_TRANSITION_END_PREPARATION, t, null, false);
                return false;
            }
            stepsMap.put(stp, t);
        }

        // step 2: register all the blocked steps
        blockedSteps.putAll(stepsMap);

        // step 3: retrieve which runtime steps are blocking and stop them from executing further
        List runtimeSteps = new ArrayList();
        for (Iterator stepIt = stepsMap.keySet().iterator(); stepIt.hasNext();) {
            // Every incoming step is active here, because both callers require the transition to
            // be active.
            RuntimeActivitySetStep rstp = getActiveRuntimeStep((ActivitySetStep) stepIt.next());
            runtimeSteps.add(rstp);
            // stop the runtime step from further execution
            rstp.stop();
        }

        // step 4: notify of prepared transition
        getPersistence().prepareTransition(this, t, runtimeSteps, getExecuteAccessPrivilege());

        fireTransitionEvent(ON_TRANSITION_END_PREPARATION, t, null, true);

        return true;
    }

    /**
     * Evaluates the transition's Pnuts condition. Only a Boolean result counts; null or any other
     * type gives false. The end-evaluation event always fires from the finally block with the raw
     * result and the boolean outcome. A script error reaches the caller after that event.
     */
    protected boolean evaluateTransitionCondition(ActivitySetTransition t) throws Exception {
        fireTransitionEvent(ON_TRANSITION_BEGIN_EVALUATION, t, null, true);

        boolean conditionResult = false;
        Object result = null;
        try {
            String condition = t.getCondition();

            Context ctx;
            try {
                // The same transitionUtility serves every transition, so it is reconfigured before
                // each evaluation.
                transitionUtility.setActivitySet(getActivitySet());
                transitionUtility.setTransition(t);
                transitionUtility.setRuntimeActivitySet(this);
                ctx = ActivitySetUtility.getPnutsContext(transitionUtility);
                TransitionFunctions.register(getEnvironment(), ctx, ctx.getCurrentPackage());
            } catch (ClassNotFoundException e) {
                EventLog.logException(e, this, "evaluateTransitionCondition()");
                // A missing class while building the context is logged and treated as a false
                // condition.
                return false;
            }
            try {
                result = Pnuts.eval(condition, ctx);
            } catch (Exception e) {
                throw e;
            }

            if (result instanceof Boolean) conditionResult = ((Boolean) result).booleanValue();

            return conditionResult;
        } finally {
            fireTransitionEvent(ON_TRANSITION_END_EVALUATION, t, result, conditionResult);
        }
    }

    /**
     * Runs in two phases. First it checks that every incoming step is in a terminal state, and
     * returns false if not, leaving the transition prepared. Then it deactivates the incoming
     * steps, activates the outgoing ones, records the end time if the set is now finished, and
     * reports to persistence.
     */
    protected boolean executeTransition(ActivitySetTransition t, UserTransaction ut) throws Exception {
        fireTransitionEvent(ON_TRANSITION_BEGIN_EXECUTE, t, null, true);

        // step 0: process step state changes that happened to set the terminal state flag.
        processStepStateChanges();

        // firstly, determine if all blocking steps are in terminal state.
        Vector lnks = getActivitySet().getIncomingLinks(t);
        for (Iterator lnkIt = lnks.iterator(); lnkIt.hasNext();) {
            ActivitySetStep stp = (ActivitySetStep) ((ActivitySetLink) lnkIt.next()).getFrom();
            RuntimeActivitySetStep blkStp = getActiveRuntimeStep(stp);
            if (!ActivitySetUtility.isTerminalState(blkStp.getPersistentState())) {
                fireTransitionEvent(ON_TRANSITION_END_EXECUTE, t, null, false);
                return false;
            }
        }

        // step 1: determine blocking steps and push them into a list.
        List blocking = new ArrayList();
        List activating = new ArrayList();
        Iterator inliter = getActivitySet().getIncomingLinks(t).iterator();
        while (inliter.hasNext()) {
            ActivitySetStep stp = (ActivitySetStep) ((ActivitySetLink) inliter.next()).getFrom();
            RuntimeActivitySetStep blkStp = getActiveRuntimeStep(stp);
            blocking.add(blkStp);
            // Deactivation also removes the step from blockedSteps and lowers the counts. For
            // example, a transition with two incoming steps drops from 2 to 1 active and fires
            // ON_TRANSITION_DEACTIVATE.
            if (!deactivateStep(stp)) throw new Exception("Deactivation of a step failed");
        }

        // step 2: determine the steps going to activate
        Iterator outiter = getActivitySet().getOutgoingLinks(t).iterator();
        while (outiter.hasNext()) {
            ActivitySetStep stp = (ActivitySetStep) ((ActivitySetLink) outiter.next()).getTo();
            // Activation maps the current data context into each new step, so outputs copied by
            // the earlier drain are available as inputs.
            if (!activateStep(stp, ut)) throw new Exception("Activation of a step failed");
            activating.add(getActiveRuntimeStep(stp));
        }

        // register the end time of the set if we are going to finish it
        if (isFinished()) dRuntimeActivitySet.setEndTime(toTimestamp(new Time()));

        // notify of executed transition
        getPersistence().executeTransition(this, t, blocking, activating, getExecuteAccessPrivilege());

        // Applies state changes produced while the new steps were starting.
        processStepStateChanges();

        fireTransitionEvent(ON_TRANSITION_END_EXECUTE, t, null, true);

        return true;
    }

    protected boolean executeTransition(ActivitySetTransition t) throws Exception {
        return executeTransition(t, null);
    }

    /**
     * Returns false when the step is already active, no container can be obtained, a class is
     * missing, or the runtime step fails to start. The step is registered and counted only after a
     * successful start.
     */
    protected boolean activateStep(ActivitySetStep stp, UserTransaction ut) {
        if (activeSteps.containsKey(stp)) return false;

        initializeTransitionInstances();

        RuntimeActivitySetStep runtimeStep = null;
        IActivity activityContainer = null;
        try {
            activityContainer = getActivityContainer(stp);
            if (null == activityContainer) return false;
            // Drained before the input context is built, so outputs of steps that just finished
            // are already in dataContext.
            processStepStateChanges();
            runtimeStep = new RuntimeActivitySetStep(this, stp, activityContainer, getInputContext(stp));

            if (activityContainer instanceof IParentRuntimeStep) ((IParentRuntimeStep) activityContainer).setParentRuntimeStep(runtimeStep);

            fireRuntimeStepEvent(ON_BEFORE_STEP_ACTIVATE, runtimeStep);

        } catch (ClassNotFoundException e) {
            return false;
        }

        runtimeStep.activate();

        runtimeStep.setInputItems();

        // Additional set-ups for ActivitySetContainers
        if (runtimeStep.getActivityContainer() instanceof ActivitySetContainer) {
            ActivitySetContainer asc = (ActivitySetContainer) runtimeStep.getActivityContainer();
            // Nested activity-set containers inherit this set's persistence type and execute
            // privilege.
            asc.setPersistenceType(getPersistenceType());
            asc.setExecuteAccessPrivilege(getExecuteAccessPrivilege());
        }

        // On failure the step is not registered and the counts do not change, although
        // ON_BEFORE_STEP_ACTIVATE has already fired.
        if (!runtimeStep.start(ut)) return false;

        activeSteps.put(stp, runtimeStep);

        // Can fire ON_TRANSITION_ACTIVATE for outgoing transitions whose inputs are now all
        // active.
        changeActiveStepCount(stp, 1);

        fireRuntimeStepEvent(ON_AFTER_STEP_ACTIVATE, runtimeStep);

        return true;
    }

    protected boolean activateStep(ActivitySetStep stp) {
        return activateStep(stp, null);
    }

    protected boolean deactivateStep(ActivitySetStep stp) {
        // Returns false when the step is not active or its reset fails; in the second case
        // ON_AFTER_STEP_DEACTIVATE is not fired.
        if (!activeSteps.containsKey(stp)) return false;

        initializeTransitionInstances();

        RuntimeActivitySetStep rts = getActiveRuntimeStep(stp);

        fireRuntimeStepEvent(ON_BEFORE_STEP_DEACTIVATE, rts);

        // deactivate the runtime step
        rts.deactivate();

        activeSteps.remove(stp);
        // Removing the step from blockedSteps releases it from whichever transition had prepared
        // it.
        blockedSteps.remove(stp);

        if (!rts.reset()) return false;

        // Runs only after a successful reset.
        changeActiveStepCount(stp, -1);

        fireRuntimeStepEvent(ON_AFTER_STEP_DEACTIVATE, rts);

        return true;
    }

    public synchronized RuntimeActivitySetStep getActiveRuntimeStep(ActivitySetStep activitySetStep) {
        return (RuntimeActivitySetStep) activeSteps.get(activitySetStep);
    }

    /**
     * Builds the input values of the supplied step from the data context, using the step's input mapping.
     */
    protected Map getInputContext(ActivitySetStep stp) {
        // The input mapping goes from a step-local name to a data-context key. For example, {"qty"
        // -> "orderQty"} with orderQty = 5 gives {"qty" = 5}. A key missing from the context maps
        // to null.
        HashMap inputDataContext = new HashMap();
        Map aMap = stp.getInputMapping();
        // map the datacontext to local values
        Iterator iter = aMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object dataContextValue = getValue((String) entry.getValue());
            inputDataContext.put(entry.getKey(), dataContextValue);
        }
        return inputDataContext;
    }

    /**
     * Called from processStepStateChanges for terminal states only. State 2 always copies outputs;
     * state 7 copies them only if the container's last response exists and is OK. The output
     * mapping goes from a data-context key to a step output name, the opposite of the input
     * mapping. For example, {"result" -> "out"} stores output "out" under "result". Each copy goes
     * through setValue, which fires a change and raises wakeup, and then the whole set is saved.
     */
    protected void updateDataContext(RuntimeActivitySetStep step, int state) {
        Response response = step.getActivityContainer().getLastError();

        // Check if the activity is a container, which is ok to map the context
        boolean updateContext = false;

        // In state 2 the step can immediately update its context
        if (2 == state) updateContext = true;

        if (7 == state) {
            // Update the context only if the step is successful
            if (null != response && response.isOk()) updateContext = true;
        }

        if (!updateContext) return;

        Map outputContext = step.getOutputItemsMap();
        Map aMap = step.getActivitySetStep().getOutputMapping();
        Iterator iter = aMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object value = outputContext.get(entry.getValue());
            setValue((String) entry.getKey(), value);
        }

        // mark that we've updated the data context.
        step.setDataContextUpdated();

        // notify the storage protocol that we changed
        getPersistence().saveRuntimeSet(this, getExecuteAccessPrivilege());
    }

    /**
     * Uses activity code 0.
     */
    public IActivity getActivityContainer(ActivitySetStep activitySetStep) throws ClassNotFoundException {
        return getActivityContainer(activitySetStep, 0);
    }

    /**
     * Containers are cached per step, so reactivating the same step reuses the same container. On
     * a failure, null is returned.
     */
    public IActivity getActivityContainer(ActivitySetStep activitySetStep, int activityCode)
            throws ClassNotFoundException {
        // Locks the cache map rather than this object, because the method is public and not
        // synchronized. activityCode matters only when a container is first created. Any exception
        // is logged and null is returned without caching, so the next call tries to create the
        // container again.
        synchronized (activityContainerMap) {
            IActivity ret = (IActivity) activityContainerMap.get(activitySetStep);

            try {
                if (null == ret) {
                    ret = ActivitySetUtility.createContainer(activitySetStep, true, activityCode);

                    if (null != environment) ret.setEnvironment(environment);

                    // The container takes its configuration from the activity the design step
                    // refers to.
                    ret.setConfiguration(activitySetStep.getRefActivity().getConfiguration());

                    // add the event listeners
                    if (ret instanceof ActivitySetContainer) {
                        // Listeners are copied into nested containers only at creation; listeners
                        // added later are not passed on.
                        RuntimeStepEventListener[] stepListeners = (RuntimeStepEventListener[]) getListeners(RuntimeStepEventListener.class);
                        for (int i = 0; i < stepListeners.length; ++i)
                            ((ActivitySetContainer) ret).addRuntimeStepEventListener(stepListeners[i]);

                        TransitionEventListener[] transitionListeners = (TransitionEventListener[]) getListeners(TransitionEventListener.class);
                        for (int i = 0; i < transitionListeners.length; ++i)
                            ((ActivitySetContainer) ret).addTransitionEventListener(transitionListeners[i]);
                    }

                    // if an activity is created, then call the activitySetStart_ method on it
                    if (null != environment && null != ret.getEnvironmentGeneral() && ret instanceof IActivitySet) {
                        ((IActivitySet) ret).activitySetStart_();
                    }

                    // Cached only after the whole setup has succeeded.
                    activityContainerMap.put(activitySetStep, ret);
                }

                // set the general set of environment variables if not set
                if (null != environment && null == ret.getEnvironmentGeneral()) {
                    ret.setEnvironment(environment);
                    // if the environment was not set previously, then call the activitySetStart_ now
                    if (ret instanceof IActivitySet) ((IActivitySet) ret).activitySetStart_();
                }
            } catch (Exception e) {
                EventLog.logException(e, this, "getActivityContainer()");
                ret = null;
            }

            return ret;
        }
    }

    /**
     * For each outgoing transition of the step, applies the change to that transition's count and
     * fires ON_TRANSITION_ACTIVATE or ON_TRANSITION_DEACTIVATE only when isActive flips. For
     * example, 1 of 2 active plus 1 gives 2 of 2, which fires activate. transInstanceMap must
     * already be built; each caller runs initializeTransitionInstances first.
     */
    protected void changeActiveStepCount(ActivitySetStep stp, int amount) {
        Iterator olit = getActivitySet().getOutgoingLinks(stp).iterator();
        while (olit.hasNext()) {
            // A step's outgoing links lead to transitions, so the link target is cast to a
            // transition.
            ActivitySetTransition t = (ActivitySetTransition) ((ActivitySetLink) olit.next()).getTo();
            TransitionInstance ti = (TransitionInstance) transInstanceMap.get(t);
            boolean wasActive = ti.isActive();
            ti = ti.changeActiveSteps(amount);
            transInstanceMap.put(t, ti);
            if (wasActive != ti.isActive()) {
                if (ti.isActive()) fireTransitionEvent(ON_TRANSITION_ACTIVATE, t, null, true);
                else fireTransitionEvent(ON_TRANSITION_DEACTIVATE, t, null, true);
            }
        }
    }

    /**
     * Not synchronized. Every write fires a change named "dataContext." plus the key, and raises
     * wakeup, even when the value is unchanged.
     */
    public void setValue(String key, Object value) {

        Object oldValue = dataContext.get(key);

        dataContext.put(key, value);

        firePropertyChange("dataContext." + key, oldValue, value);

        setWakeup(true);
    }

    public Object getValue(String key) {
        return dataContext.get(key);
    }

    public void addRuntimeStepEventListener(RuntimeStepEventListener listener) {
        addEventListener(RuntimeStepEventListener.class, listener);
    }

    public void removeRuntimeStepEventListener(RuntimeStepEventListener listener) {
        removeEventListener(RuntimeStepEventListener.class, listener);
    }

    public void addTransitionEventListener(TransitionEventListener listener) {
        addEventListener(TransitionEventListener.class, listener);
    }

    public void removeTransitionEventListener(TransitionEventListener listener) {
        removeEventListener(TransitionEventListener.class, listener);
    }

    public synchronized boolean isStepActive(ActivitySetStep stp) {
        return activeSteps.containsKey(stp);
    }

    /**
     * Drains the queue in FIFO order, including events queued while draining. For a terminal state
     * the data context is updated before the step's persistent state is set, so by the time
     * executeTransition sees a terminal state, that step's outputs are already in the context.
     */
    public synchronized void processStepStateChanges() {

        initializeTransitionInstances();

        RuntimeStepEvent stateEvent = pollRuntimeStepChangedEvent();
        while (null != stateEvent) {
            RuntimeActivitySetStep stp = stateEvent.getRuntimeStep();
            int state = stateEvent.getState();

            if (ActivitySetUtility.isTerminalState(state)) {
                updateDataContext(stp, state);
            }

            stp.setPersistentState(state);

            // notify persistence
            getPersistence().setStepState(this, stp, state, getExecuteAccessPrivilege());
            // Listeners receive the queued state, not whatever state the step reports now.
            fireRuntimeStepEvent(ON_STEP_STATE_CHANGED, stateEvent.getRuntimeStep(), stateEvent.getState());

            stateEvent = pollRuntimeStepChangedEvent();
        }
    }

    public synchronized int getStepState(ActivitySetStep stp) {
        // Returns 0 for an inactive step; otherwise the step's live state, which can be ahead of
        // its persistent state until the queue is drained.
        if (!activeSteps.containsKey(stp)) return 0;
        else return ((RuntimeActivitySetStep) activeSteps.get(stp)).getState();
    }

    protected void fireRuntimeStepEvent(int type, RuntimeActivitySetStep stp) {
        fireRuntimeStepEvent(type, stp, stp.getState());
    }

    protected void fireRuntimeStepEvent(int type, RuntimeActivitySetStep stp, int state) {
        RuntimeStepEventListener[] listeners = (RuntimeStepEventListener[]) getListeners(RuntimeStepEventListener.class);
        // No event object is built when nobody listens.
        if (0 == listeners.length) return;
        RuntimeStepEvent event = new RuntimeStepEvent(this, stp, state);

        for (int i = 0; i < listeners.length; ++i) {
            RuntimeStepEventListener listener = listeners[i];
            switch (type) {
            case ON_BEFORE_STEP_ACTIVATE:
                listener.onBeforeStepActivated(event);
                break;
            case ON_BEFORE_STEP_DEACTIVATE:
                listener.onBeforeStepDeactivated(event);
                break;
            case ON_AFTER_STEP_ACTIVATE:
                listener.onAfterStepActivated(event);
                break;
            case ON_AFTER_STEP_DEACTIVATE:
                listener.onAfterStepDeactivated(event);
                break;
            case ON_STEP_STATE_CHANGED:
                listener.onStepStateChanged(event);
                break;
            }
        }
    }

    protected void fireTransitionEvent(int type, ActivitySetTransition t, Object qualifier, boolean evaluationResult) {
        TransitionEventListener[] listeners = (TransitionEventListener[]) getListeners(TransitionEventListener.class);
        // Same early exit as for step events. The qualifier carries the condition result for
        // end-evaluation events and is null otherwise.
        if (0 == listeners.length) return;
        TransitionEvent event = new TransitionEvent(this, t, qualifier, evaluationResult);

        for (int i = 0; i < listeners.length; ++i) {
            TransitionEventListener listener = listeners[i];
            switch (type) {
            case ON_TRANSITION_BEGIN_EVALUATION:
                listener.onBeginEvaluation(event);
                break;
            case ON_TRANSITION_END_EVALUATION:
                listener.onEndEvaluation(event);
                break;
            case ON_TRANSITION_BEGIN_PREPARATION:
                listener.onBeginPreparation(event);
                break;
            case ON_TRANSITION_END_PREPARATION:
                listener.onEndPreparation(event);
                break;
            case ON_TRANSITION_BEGIN_EXECUTE:
                listener.onBeginExecute(event);
                break;
            case ON_TRANSITION_END_EXECUTE:
                listener.onEndExecute(event);
                break;
            case ON_TRANSITION_ACTIVATE:
                listener.onActivate(event);
                break;
            case ON_TRANSITION_DEACTIVATE:
                listener.onDeactivate(event);
                break;
            }
        }
    }

    public boolean isWakeup() {
        return wakeup;
    }

    public void setWakeup(boolean b) {
        boolean old = isWakeup();
        wakeup = b;
        firePropertyChange("wakeup", old, isWakeup());
    }

    public String toString() {
        return getName();
    }

    public Environment getEnvironment() {
        return environment;
    }

    public void setEnvironment(Environment environment) {
        Environment oldEnvironment = getEnvironment();
        this.environment = environment;

        firePropertyChange("environment", oldEnvironment, getEnvironment());
    }

    public Persistence getPersistence() {
        // The persistence strategy is looked up from the type on every call.
        return ActivitySetUtility.getPersistence(getPersistenceType());
    }

    public void setPersistenceType(int persistenceType) {
        // The type can change only while the set is new, so everything saved for one set uses a
        // single strategy.
        if (!isNew()) throw new IllegalStateException("Cannot change persistence type, when it was saved once.");

        int oldPersistenceType = getPersistenceType();
        dRuntimeActivitySet.setPersistenceType(persistenceType);
        firePropertyChange("persistenceType", oldPersistenceType, getPersistenceType());
    }

    public int getPersistenceType() {
        return dRuntimeActivitySet.getPersistenceType();
    }

    public TransitionUtility getTransitionUtility() {
        return transitionUtility;
    }

    public void setTransitionUtility(TransitionUtility transitionUtility) {
        this.transitionUtility = transitionUtility;
    }

    /**
     * Safe to call from another thread; nothing changes until processStepStateChanges drains the
     * queue.
     */
    public void queueRuntimeStepChangedEvent(RuntimeActivitySetStep step, int state) {
        stepStateChangeQueue.add(new RuntimeStepEvent(this, step, state));
    }

    protected RuntimeStepEvent pollRuntimeStepChangedEvent() {
        return stepStateChangeQueue.poll();
    }

    public void save(Time saveAt, String reason, AccessPrivilege accessPriv) {
        // The time, reason and privilege arguments are not used; both save variants save with the
        // execute privilege.
        getPersistence().saveRuntimeSet(this, getExecuteAccessPrivilege());
    }

    public void save() {
        getPersistence().saveRuntimeSet(this, getExecuteAccessPrivilege());
    }

    /**
     * Turns any exception from save into an error in the returned Response instead of throwing it.
     */
    public Response saveWithResponse() {
        Response response = new Response();

        try {
            save();
        } catch (Exception e) {
            response.addError(new Error(e, getServerImpl()));
        }

        return response;
    }

    public int getPersistentState() {
        return persistentState;
    }

    public void setPersistentState(int persistentState) {
        int old = getPersistentState();
        this.persistentState = persistentState;
        firePersistentStateChanged("persistentState", old, getPersistentState());
    }

    /**
     * Saves and notifies only when the value really changed, so setting the same state twice does
     * nothing.
     */
    protected void firePersistentStateChanged(String aPropertyName, int aOldValue, int aNewValue) {
        if (aOldValue != aNewValue) {
            save();
            firePropertyChange(aPropertyName, new Integer(aOldValue), new Integer(aNewValue));
        }
    }

    /**
     * Same change check as firePersistentStateChanged, but without saving.
     */
    protected void firePersistenceChanged(String aPropertyName, int aOldValue, int aNewValue) {
        if (aOldValue != aNewValue) {
            firePropertyChange(aPropertyName, new Integer(aOldValue), new Integer(aNewValue));
        }
    }

    /**
     * Call the activitySetStop_ on all Activities, which are IActivitySets.
     */
    public void shutdown() {
        // Calls the stop hook on each cached container that is an IActivitySet. The cache itself
        // is kept.
        for (Iterator contIter = activityContainerMap.entrySet().iterator(); contIter.hasNext();) {
            Map.Entry pair = (Map.Entry) contIter.next();
            if (pair.getValue() instanceof IActivitySet) ((IActivitySet) pair.getValue()).activitySetStop_();
        }
    }

    public void setParentContainer(ActivitySetContainer p) {
        // The same container may be set again; only a different one is rejected.
        if (null != parentContainer && parentContainer != p) {
            throw new IllegalArgumentException("Cannot change the hosting container");
        }

        parentContainer = p;
    }

    public ActivitySetContainer getParentContainer() {
        return parentContainer;
    }

    public Time getEndTime() {
        return toTime(dRuntimeActivitySet.getEndTime());
    }

    public Time getStartTime() {
        return toTime(dRuntimeActivitySet.getStartTime());
    }

    public Object getProperty(String key) {
        // properties is transient and is emptied whenever setInnerData replaces the data object.
        return properties.get(key);
    }

    public void setProperty(String key, Object value) {
        properties.put(key, value);
    }

    public void Delete(Time at, String reason, AccessPrivilege ap) throws AlleviaException {
        // The throwing variant; delete wraps the same call and returns the exception's Response
        // instead.
        delete_(at, reason, ap);
    }

    protected void delete_(Time at, String reason, AccessPrivilege ap) throws AlleviaException {
        getServerImpl().getRuntimeActivitySetManager().delete(this, at, reason, ap);
    }

    public Response delete(Time at, String reason, AccessPrivilege ap) {
        Response response = new Response();
        try {
            Delete(at, reason, ap);
        } catch (AlleviaException ce) {
            response = ce.getResponse();
        }
        return response;
    }

    public boolean isUpdating() {
        // While set, evaluateTransitions returns true at once, so evaluateTransitions(long) also
        // returns true on its first poll.
        return isDataContextUpdating;
    }

    public void beginUpdate() {
        isDataContextUpdating = true;
    }

    public void endUpdate() {
        isDataContextUpdating = false;
    }

}
