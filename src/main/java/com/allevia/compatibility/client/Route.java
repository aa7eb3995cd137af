/*
 * Models a production route on the client as a graph of steps, queues and arcs, kept in a DRoute
 * data object. Linked production lines, work instructions, an initial form, UDAs and
 * access-control info sit in separate support helpers. The constructors and setInnerData build
 * those helpers from the DRoute through initialize, and getInnerData writes their current content
 * back before the server's route manager saves the object. The editing methods keep the graph
 * consistent: arcs are only made where canLink allows, removing a node removes its arcs, and
 * removing an arc promotes another outgoing arc of its source to main path. Save, delete, refresh,
 * xref, check-in/out and access-level calls go to the route manager first, then update local state
 * and fire events. State-model and versioning calls are passed to the superclass, and the
 * versioning ones pass the constant 30.
 */
package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IRouteEnforcementTypes;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DRouteArc;
import com.allevia.plantops.common.dataobjects.DRouteQueue;
import com.allevia.plantops.common.dataobjects.DRouteStep;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.common.utility.VersioningRulesCheckingUtil;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class Route extends com.allevia.compatibility.client.Categorical
        implements IAccessControl, IBoundObject, IChildren, ILinkObject, INamedUDA,
                IRouteEnforcementTypes, IWorkInstruction, IUpdateDeleteAccessControlled,
                IStatefulObject, IVPVersionObject {
    /**
     * Number of UDA slots this route exposes; getUDA(int) and setUDA(String, int) pass it to
     * UDADefinition.getUDAKeyFromIndex to turn a slot index into a key, and getUDACount reports
     * it.
     */
    protected static final int TOTAL_UDA_COLUMN = 5;

    /**
     * Backing data object, the same instance handed to the superclass constructor; every plain
     * property getter and setter below reads or writes it directly.
     */
    private DRoute dRoute;
    /**
     * The step, queue and arc helpers are built once and then refreshed in place when new data
     * arrives, whereas the other helpers are discarded and rebuilt by initialize.
     */
    private RouteStepSupport stepSupport;
    private RouteQueueSupport queueSupport;
    private RouteArcSupport arcSupport;
    private AccessControlSupport accessCtrlSupport;
    private UDAInstance udaSupport;
    private FormSupport formSupport;
    private ProductionLineListSupport prodlineSupport;
    private WorkInstructionListSupport wiSupport;

    /**
     * Builds a route over an empty DRoute and marks it new, so the next save creates it rather
     * than updating it.
     */
    protected Route(Server svr) {
        this(new DRoute(), svr);
        markNew();
    }

    /**
     * Wraps existing data; initialize must run here because every helper-backed method
     * dereferences the support fields it creates.
     */
    protected Route(DRoute entity, Server svr) {
        super(entity, svr);

        dRoute = entity;
        initialize(entity);
    }

    /**
     * Shortcut that applies the transition without a specific STAInstance by passing null to the
     * full overload.
     */
    @Override
    public Response applyTransition(com.allevia.compatibility.ui.Time transitionTime,
            String name, String transition, String reason, AccessPrivilege privilege) {
        return applyTransition(transitionTime, name, transition, null, reason, privilege);
    }

    @Override
    public Response applyTransition(com.allevia.compatibility.ui.Time transitionTime,
            String name, String transition, STAInstance instance, String reason,
            AccessPrivilege privilege) {
        return super.applyTransition(transitionTime, name, transition, instance, reason, privilege);
    }

    /**
     * Same null-instance shortcut as applyTransition, for a direct state change.
     */
    @Override
    public Response changeState(com.allevia.compatibility.ui.Time transitionTime, String name,
            String state, String reason, AccessPrivilege privilege) {
        return changeState(transitionTime, name, state, null, reason, privilege);
    }

    @Override
    public Response changeState(com.allevia.compatibility.ui.Time transitionTime, String name,
            String state, STAInstance instance, String reason, AccessPrivilege privilege) {
        return super.changeState(transitionTime, name, state, instance, reason, privilege);
    }

    @Override
    public Response changeFSM(com.allevia.compatibility.ui.Time transitionTime,
            String fsmRelationship, FlexibleStateModel newFSM, String reason,
            AccessPrivilege privilege) {
        return super.changeFSM(transitionTime, fsmRelationship, newFSM, reason, privilege);
    }

    @Override
    public Vector getCurrentStates() {
        return super.getCurrentStates();
    }

    @Override
    public ObjectState getCurrentState(String s) {
        return super.getCurrentState(s);
    }

    @Override
    public void addTransitionEventListener(ITransitionEventListener tel) {
        super.addTransitionEventListener(tel);
    }

    @Override
    public void removeTransitionEventListener(ITransitionEventListener tel) {
        super.removeTransitionEventListener(tel);
    }

    /**
     * Passes a null STAInstance so the listeners are tested without a specific instance.
     */
    @Override
    public Response testPreTransitionEventListeners(String relationshipName,
            String transitionName) {
        return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
    }

    @Override
    public Response testPreTransitionEventListeners(String relationshipName,
            String transitionName, STAInstance staInstance) {
        return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
    }

    /**
     * Fixed type tag for this class.
     */
    @Override
    public String getClassType() {
        return "Route";
    }

    /**
     * Flushes every helper into dRoute before returning it, so the result always reflects unsaved
     * edits to steps, queues, arcs, links, UDAs and access data; makeCopy and the privilege
     * accessors rely on this by calling it. The superclass result is not used; its call is kept
     * for whatever it writes into the shared data object.
     */
    @Override
    protected Object getInnerData() {
        super.getInnerData();

        dRoute.setRouteSteps((DRouteStep[])stepSupport.getInnerData());
        dRoute.setRouteQueues((DRouteQueue[])queueSupport.getInnerData());
        dRoute.setRouteArcs((DRouteArc[])arcSupport.getInnerData());
        dRoute.setAccessControlInfo(accessCtrlSupport.getInnerData());
        dRoute.setUserDefinedAttributes(udaSupport.getInnerData());
        dRoute.setInitialFormKey(formSupport.getInnerData());
        dRoute.setProductionLineKeys(prodlineSupport.getInnerData());
        dRoute.setDefaultProductionLineKey(prodlineSupport.getDefaultKey());
        dRoute.setWorkInstructionKeys(wiSupport.getInnerData());
        dRoute.setWorkInstructionKeysChanged(wiSupport.isChanged());
        return dRoute;
    }

    /**
     * Swaps in a new data object. The UDA, production-line and work-instruction helpers get
     * cleanup before all five per-data helpers are dropped, and then initialize rebuilds them from
     * obj and listeners are told of the refresh. With a null argument those helpers stay null and
     * no refresh event fires.
     */
    protected void setInnerData(DRoute obj) {
        super.setInnerData(obj);

        if (dRoute != null) {
            udaSupport.cleanup();
            prodlineSupport.cleanup();
            wiSupport.cleanup();
            accessCtrlSupport = null;
            udaSupport = null;
            formSupport = null;
            prodlineSupport = null;
            wiSupport = null;
        }
        dRoute = obj;
        if (dRoute != null) {
            initialize(dRoute);
            fireRefreshed();
        }
    }

    /**
     * Order matters only at the end: arc rules are initialised after steps, queues and arcs all
     * hold obj's content.
     */
    private void initialize(DRoute obj) {
        accessCtrlSupport = new AccessControlSupport(this, obj.getAccessControlInfo());
        udaSupport = new UDAInstance(this, obj.getUserDefinedAttributes());
        formSupport = new FormSupport(this, obj.getInitialFormKey());
        prodlineSupport = new ProductionLineListSupport(this, obj.getProductionLineKeys(),
                obj.getDefaultProductionLineKey());
        wiSupport = new WorkInstructionListSupport(this, obj.getWorkInstructionKeys());

        // On a reload the existing step, queue and arc helpers are refreshed rather than replaced,
        // so the helper objects themselves stay the same across reloads.
        if (stepSupport == null) {
            stepSupport = new RouteStepSupport(this, obj.getRouteSteps());
        } else {
            stepSupport.refresh(obj.getRouteSteps());
        }
        if (queueSupport == null) {
            queueSupport = new RouteQueueSupport(this, obj.getRouteQueues());
        } else {
            queueSupport.refresh(obj.getRouteQueues());
        }
        if (arcSupport == null) {
            arcSupport = new RouteArcSupport(this, obj.getRouteArcs());
        } else {
            arcSupport.refresh(obj.getRouteArcs());
        }
        // Walks each arc rule and calls getPath once all three graph collections are current.
        arcSupport.initRules();
    }

    /**
     * A new, unsaved route with the given name holding copies of the source route's steps, queues
     * and arcs (the arcs link them by name; embedded steps keep referring to their routes). The copy
     * is put into the map under its name.
     */
    public static Route makeCopy(Route source, String name, java.util.HashMap<String, Route> copies) throws Exception {
        // A null source yields null without touching the map.
        if (source == null)
            return null;
        // Works on a copy of the flushed data so the source route's own DRoute is left unchanged
        // by the key and name changes below.
        DRoute data = (DRoute) com.allevia.core.utility.Utility.copy((DRoute) source.getInnerData());
        // Zeroing the keys of the route and of every step, queue and arc makes all of them
        // unsaved; it also means equals compares the copy by identity until it is saved.
        data.setKey(0);
        data.setName(name);
        for (int i = 0; data.getRouteSteps() != null && i < data.getRouteSteps().length; i++)
            data.getRouteSteps()[i].setKey(0);
        for (int i = 0; data.getRouteQueues() != null && i < data.getRouteQueues().length; i++)
            data.getRouteQueues()[i].setKey(0);
        for (int i = 0; data.getRouteArcs() != null && i < data.getRouteArcs().length; i++)
            data.getRouteArcs()[i].setKey(0);
        Route copy = new Route(data, source.getServer());
        copy.markNew();
        // The map is optional; an existing entry under the same name is replaced by this copy.
        if (copies != null)
            copies.put(name, copy);
        return copy;
    }

    /**
     * Convenience form without a privilege.
     */
    public Response delete(com.allevia.compatibility.ui.Time time,
            String reason) {
        return delete(time, reason, null);
    }

    /**
     * Returns an empty Response on success; an AlleviaException is turned into its own Response
     * instead of propagating.
     */
    public Response delete(com.allevia.compatibility.ui.Time time,
            String reason, AccessPrivilege privilege) {
        Response response = new Response();

        try {
            Delete(time, reason, privilege);
        } catch (AlleviaException dse) {
            response = dse.getResponse();
        }
        return (response);
    }

    /**
     * Exception-throwing variant without a privilege.
     */
    public void Delete(com.allevia.compatibility.ui.Time time, String reason)
            throws AlleviaException {
        Delete(time, reason, (AccessPrivilege)null);
    }

    /**
     * Delete the object using the delete privilege provided by CUD support.
     * @param time
     * @param reason
     * @throws AlleviaException
     */
    public void DeleteWithCUDSupport(com.allevia.compatibility.ui.Time time, String reason)
            throws AlleviaException {
        Delete(time, reason, getDeletePrivilegeWithCUDSupport());
    }

    /**
     * fireDeleted runs only after the manager call returns, so a failed delete throws before any
     * deleted event reaches listeners.
     */
    public void Delete(com.allevia.compatibility.ui.Time time, String reason,
            AccessPrivilege privilege)
                    throws AlleviaException {
        delete_(time, reason, privilege);
        fireDeleted();
    }

    protected void delete_(com.allevia.compatibility.ui.Time time, String reason,
            AccessPrivilege privilege)
                    throws AlleviaException {
        getServerImpl().getRouteManager().delete(this, time, reason, privilege);
    }

    /**
     * Reloads this route through the route manager.
     */
    @Override
    protected void refresh_() throws AlleviaException {
        getServerImpl().getRouteManager().refresh(this);
    }

    /**
     * Saves with no time, reason or privilege through the inherited save.
     */
    public Response save() {
        return (save(null, null, null));
    }

    /**
     * The historical check runs first, so when it throws the save is never sent to the route
     * manager.
     */
    @Override
    protected void save_(com.allevia.compatibility.ui.Time time, String reason,
            AccessPrivilege privilege)
                    throws AlleviaException {
        disallowTransactionIfHistorical();
        getServerImpl().getRouteManager().save(this, time, reason, privilege);
    }

    /**
     * Wraps the cross-reference lookup: on success the XRefResults are the Response result, on
     * failure the exception's Response is returned.
     */
    public Response xref() {
        Response response = new Response();

        try {
            response.setResult(xref_());
        } catch (AlleviaException dse) {
            response = dse.getResponse();
        }
        return (response);
    }

    protected XRefResults xref_() throws AlleviaException {
        return (getServerImpl().getRouteManager().xref(this));
    }

    // UDA Support
    protected UDAInstance getUDA() {
        return this.udaSupport;
    }

    @Override
    public Object getUDA(String name) throws AlleviaException {
        return udaSupport.getUDA(name);
    }

    @Override
    public void setUDA(Object value, String name) throws AlleviaException {
        udaSupport.setUDA(value, name);
    }

    /**
     * Reads a UDA by slot index (0 to TOTAL_UDA_COLUMN range as mapped by UDADefinition) as a
     * string.
     */
    public String getUDA(int index) {
        return udaSupport
                .getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
    }

    public void setUDA(String value, int index) {
        udaSupport
                .setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
    }

    public int getUDACount() {
        return TOTAL_UDA_COLUMN;
    }

    // IChildren
    @Override
    public List getChildren() {
        List list = new Vector();

        list.add(getSteps());
        list.add(getQueues());
        list.add(getArcs());
        return (list);
    }

    // ILinkObject
    @Override
    public void getLinkedObject(List list) {
        appendLinks(list, getForm());
        appendLinks(list, getProductionLines());
        appendLinks(list, getWorkInstructions());
        appendLinks(list, getSteps());
        appendLinks(list, getQueues());
        appendLinks(list, getArcs());
        appendLinks(list, getCurrentStates());
    }

    /**
     * Unsaved routes (key 0 or less) are equal only to themselves; saved routes compare by key.
     * For example two separately loaded Route objects with key 42 are equal, while two new routes
     * never are.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;

        if (obj instanceof Route) {
            if (getKey() <= 0) {
                isEqual = (this == (Route)obj);
            } else {
                isEqual = (getKey() == ((Route)obj).getKey());
            }
        }
        return (isEqual);
    }

    @Override
    public void checkIn(boolean cascade) throws Exception {
        checkIn(cascade, null);
    }

    /**
     * The server check-in happens first; only if it returns is the local checked-out user cleared
     * (key 0) and an access-changed event fired with code 2 and the cascade flag.
     */
    @Override
    public void checkIn(boolean cascade, AccessPrivilege privilege) throws Exception {
        getServerImpl().getRouteManager().checkIn(this, cascade, privilege);
        accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged(2, cascade);
    }

    @Override
    public void checkOut(boolean cascade) throws Exception {
        checkOut(cascade, null);
    }

    /**
     * After the server check-out succeeds the logged-in user's key is recorded as the checked-out
     * user and an access-changed event with code 4 is fired.
     */
    @Override
    public void checkOut(boolean cascade, AccessPrivilege privilege) throws Exception {
        getServerImpl().getRouteManager().checkOut(this, cascade, privilege);
        accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
        fireAccessChanged(4, cascade);
    }

    @Override
    public short getAccessLevel() {
        return accessCtrlSupport.getAccessLevel();
    }

    @Override
    public User getCheckedOutBy() {
        return accessCtrlSupport.getCheckedOutUser();
    }

    @Override
    public int getVersion() {
        return accessCtrlSupport.getVersion();
    }

    @Override
    public boolean isCheckedOut() {
        return accessCtrlSupport.isCheckedOut();
    }

    @Override
    public void setAccessLevel(short level) throws Exception {
        setAccessLevel(level, null);
    }

    /**
     * The server call comes first, so when it throws the local access level and listeners are left
     * unchanged.
     */
    @Override
    public void setAccessLevel(short level, AccessPrivilege privilege) throws Exception {
        getServerImpl().getRouteManager().changeAccessLevel(this, level, privilege);
        accessCtrlSupport.setAccessLevel(level);
        fireAccessChanged(level);
    }

    @Override
    public void setVersion(int version) {
        accessCtrlSupport.setVersion(version);
    }

    @Override
    public void undoCheckOut() throws Exception {
        undoCheckOut(null);
    }

    /**
     * Clears the checked-out user locally only after the server accepts the undo, then fires
     * access-changed with code 8.
     */
    @Override
    public void undoCheckOut(AccessPrivilege privilege) throws Exception {
        getServerImpl().getRouteManager().undoCheckOut(this, privilege);
        accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged(8);
    }

    /**
     * Union of the production queues of all linked production lines, without duplicates (by
     * equals) and in first-seen order; validateQueueProductionQueues uses it as the allowed set.
     */
    protected List getValidProductionQueues() {
        List productionQueues = new Vector();
        ListIterator iter = getProductionLines().listIterator();

        while (iter.hasNext()) {
            ListIterator iter1 = ((ProductionLine)iter.next()).getProductionQueues().listIterator();

            while (iter1.hasNext()) {
                Object obj = iter1.next();

                if (!productionQueues.contains(obj)) {
                    productionQueues.add(obj);
                }
            }
        }
        return productionQueues;
    }

    /**
     * Same union as getValidProductionQueues, for work centers; validateStepWorkCenters uses it as
     * the allowed set.
     */
    protected List getValidWorkCenters() {
        List workCenters = new Vector();
        ListIterator iter = getProductionLines().listIterator();

        while (iter.hasNext()) {
            ListIterator iter1 = ((ProductionLine)iter.next()).getWorkCenters().listIterator();

            while (iter1.hasNext()) {
                Object obj = iter1.next();

                if (!workCenters.contains(obj)) {
                    workCenters.add(obj);
                }
            }
        }
        return workCenters;
    }

    /**
     * An existing arc between the same two objects (compared by identity) is returned unchanged,
     * so duplicates are never created; otherwise canLink decides, and null means the link is not
     * allowed. Arcs out of a step are named after it, for example "A010" for step "010".
     */
    private Arc addArc(Dependent from, Dependent to, boolean isMainPath) {
        Arc arc = getArc(from, to);

        if (arc != null) {
            return arc;
        }
        if (!canLink(from, to)) {
            return null;
        }
        arc = new Arc(from, to, isMainPath);
        arc.setName((from instanceof Step) ? generateName(Arc.class, "A", from)
                : generateName(Arc.class, "A"));

        arcSupport.addObject(arc);
        return arc;
    }

    /**
     * The new arc becomes the main path only when its source has none yet: the first arc out of a
     * step or queue is main path, and later ones are side paths.
     */
    public Arc addArc(Dependent from, Dependent to) {
        boolean isMainPath = false;

        if (from instanceof Step) {
            isMainPath = ((Step)from).getMainPath() == null;
        } else if (from instanceof Queue) {
            isMainPath = ((Queue)from).getMainPath() == null;
        }
        return addArc(from, to, isMainPath);
    }

    /**
     * Rejects a null route, an unsaved one (key 0 or less) and this route itself. The label width
     * is twice the step width minus a quarter of it: with icon size 32 the step is 38 wide, so 76
     * - 9 = 67.
     */
    public EmbeddedStep addEmbeddedStep(Point location, Route embeddedRoute) {
        if ((embeddedRoute == null) || (embeddedRoute.getKey() <= 0)
                || (embeddedRoute.getKey() == getKey())) {
            return null;
        }

        EmbeddedStep step = new EmbeddedStep(this, embeddedRoute);
        step.setName(generateName(Step.class));
        step.setLocation(location);
        step.setLabelWidth((getStepSize().width << 1) - (getStepSize().width >> 2));

        stepSupport.addObject(step);
        return step;
    }

    /**
     * Places the embedded step at the next free spot to the right of the existing steps.
     */
    public EmbeddedStep addEmbeddedStep(Route embeddedRoute) {
        return addEmbeddedStep(generateLocation(), embeddedRoute);
    }

    /**
     * Adding a line only widens the allowed work centers and production queues, so no pruning is
     * needed here.
     */
    public void addProductionLine(ProductionLine line) {
        prodlineSupport.addObject(line);
    }

    /**
     * After removing a line, steps and queues drop any work centers or production queues that the
     * remaining lines no longer offer.
     */
    public void removeProductionLine(ProductionLine line) {
        prodlineSupport.removeObject(line);

        validateStepWorkCenters();
        validateQueueProductionQueues();
    }

    private Queue addQueue() {
        return addQueue(this);
    }

    /**
     * A step that does not belong to this route is refused with null. A queue for a step is named
     * after it ("Q010" for step "010") and, when canLink allows, is joined to that step by an arc
     * from the queue.
     */
    public Queue addQueue(Keyed ref) {
        if (ref instanceof Step && (!getSteps().contains(ref))) {
            return (null);
        }

        Queue queue = new Queue(this);
        queue.setName((ref instanceof Step) ? generateName(Queue.class, "Q", ref)
                : generateName(Queue.class, "Q"));
        // A null ref gets the next free spot; a step ref puts the queue 15 pixels left of the
        // step, level with its middle. For step bounds (100, 50, 38, 38) that is (85, 69); any
        // other ref leaves the location unset.
        if (ref == null) {
            queue.setLocation(generateLocation());
        } else if (ref instanceof Step) {
            // attach the queue to the left of step
            Rectangle bounds = ((Step)ref).getBounds();
            queue.setLocation(
                    new Point(bounds.x - 14 - 1, bounds.y + (bounds.height / 2)));
        }

        queueSupport.addObject(queue);

        if (canLink(queue, ref)) {
            addArc(queue, (Dependent)ref);
        }
        return queue;
    }

    /**
     * Rejects a null or unsaved operation; the new step starts with the route's current
     * enforcement, which setEnforcement later uses to decide whether the step follows route
     * changes.
     */
    public Step addStep(Point location, Operation operation) {
        if ((operation == null) || (operation.getKey() <= 0)) {
            return null;
        }

        Step step = new Step(this, operation);
        step.setName(generateName(Step.class));
        step.setLocation(location);
        step.setEnforcement(getEnforcement());
        step.setLabelWidth((getStepSize().width << 1) - (getStepSize().width >> 2));

        stepSupport.addObject(step);
        return step;
    }

    /**
     * Places the step at the next free spot to the right of the existing steps.
     */
    public Step addStep(Operation operation) {
        return addStep(generateLocation(), operation);
    }

    @Override
    public void addWorkInstruction(WorkInstruction wi) {
        wiSupport.addObject(wi);
    }

    @Override
    public void removeWorkInstruction(WorkInstruction wi) {
        wiSupport.removeObject(wi);
    }

    /**
     * Replaces the whole work-instruction list in one call.
     */
    protected void setWorkInstructions(List list) {
        wiSupport.setObjects(list);
    }

    /**
     * Estimates, for each queue feeding a step, the time left to finish the route: its queue
     * duration plus the step's cycle duration (the operation's when the step's is 0) plus the
     * estimate of the queue that the step's main-path arc leads to. For Q1 -> S1 -> Q2 -> S2 ->
     * end, with Q2 duration 5 and S2 cycle 10, Q2 gets 15; with Q1 duration 3 and S1 cycle 4, Q1
     * gets 3 + 4 + 15 = 22.
     */
    private void calcEstDurationToCompletion() {
        Hashtable stepToQueueRelationships = new Hashtable();

        Vector queues = getQueues();
        Enumeration queuesE = queues.elements();

        while (queuesE.hasMoreElements()) {
            Queue queue = (Queue)queuesE.nextElement();
            // -1 marks "not yet known"; queues without a step, and queues on a cycle that never
            // resolves, keep it.
            queue.setEstDurationToCompletion(-1);
        }

        Enumeration stepsE = getSteps().elements();
        while (stepsE.hasMoreElements()) {
            Step step = (Step)stepsE.nextElement();
            Arc mainPathArc = step.getMainPath();

            if ((mainPathArc != null) && (mainPathArc.getTo() instanceof Queue)) {
                Queue nextQueue = (Queue)mainPathArc.getTo();
                stepToQueueRelationships.put(step, nextQueue);
            }
        }

        Vector queuesToConsider = queues;
        int size;
        int cycleDuration;

        // Each pass defers queues whose downstream estimate is still -1. The loop stops when
        // nothing is deferred or when a pass resolves no queue, which stops it from spinning on a
        // cycle of main paths.
        do {
            Vector deferred = new Vector();

            size = queuesToConsider.size();
            for (int i = size - 1; i >= 0; i--) {
                Queue queue = (Queue)queuesToConsider.elementAt(i);
                Step step = queue.getStep();

                if (step == null) {
                    continue;
                }

                Queue nextQueue = (Queue)stepToQueueRelationships.get(step);

                cycleDuration = step.getCycleDuration();
                if ((cycleDuration == 0) && (step.getOperation() != null)) {
                    cycleDuration = step.getOperation().getCycleDuration();
                }

                if (nextQueue == null) {
                    queue.setEstDurationToCompletion(queue.getQueueDuration() + cycleDuration);
                } else {
                    if (nextQueue.getEstDurationToCompletion() != -1) {
                        queue.setEstDurationToCompletion(queue.getQueueDuration() + cycleDuration
                                + nextQueue.getEstDurationToCompletion());
                    } else {
                        deferred.addElement(queue);
                        continue;
                    }
                }
            }
            queuesToConsider = deferred;
        } while ((!queuesToConsider.isEmpty()) && (size != queuesToConsider.size()));
    }

    /**
     * Both endpoints must already belong to this route. Only step-to-queue and queue-to-step links
     * are allowed: an embedded step may have at most one outgoing arc, and an auto-start queue may
     * link only while it has no outgoing arc. Anything else, including a null endpoint, returns
     * false.
     */
    private boolean canLink(Object from, Object to) {
        if (((from != null) && (!getGraph(from.getClass()).contains(from)))
                || ((to != null) && (!getGraph(to.getClass()).contains(to)))) {
            return false;
        }

        if (from instanceof Step) {
            if ((from instanceof EmbeddedStep)
                    && (((EmbeddedStep)from).getOutgoingArcs().size() > 0))
                return false;
            else if (to instanceof Queue)
                return true;
        } else if (from instanceof Queue && to instanceof Step) {
            if (((Queue)from).getAutoStart()) {
                return (((Queue)from).getOutgoingArcs().isEmpty());
            }
            return true;
        }
        return false;
    }

    /**
     * One step width to the right of the steps' bounding box, vertically centred on it. With no
     * steps the box is empty, which gives (width, height) of one step; for steps spanning (10, 20,
     * 200, 38) and step size 38 it gives (248, 20).
     */
    private Point generateLocation() {
        Rectangle bounds = getBounds(getSteps());
        Dimension d = getStepSize();
        return (new Point(bounds.x + bounds.width + d.width,
                (bounds.height == 0) ? d.height : bounds.y + ((bounds.height - d.height) >> 1)));
    }

    /**
     * Produces step names 010, 020, ... 090, 100, 110, with a leading zero below 100, and returns
     * the first whose text is not already the toString of a step in the graph. If 010 and 020
     * exist, the result is 030.
     */
    private String generateName(Class objectClass) {
        Vector graph = getGraph(objectClass);
        int i = 1;
        boolean exists;

        do {
            String key = ((i < 10) ? "0" : "") + Integer.toString(i++ * 10);

            exists = false;
            for (int j = 0; j < graph.size(); j++) {
                if (key.equals(graph.elementAt(j).toString())) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                continue;
            }
            return (key);
        } while (exists);
        return (null);
    }

    /**
     * Appends 1, 2, 3 and so on to the pattern and returns the first result not already used in
     * the graph, for example "A1", then "A2".
     */
    private String generateName(Class objectClass, String pattern) {
        Vector graph = getGraph(objectClass);
        int i = 1;
        boolean exists;

        do {
            String key = pattern + (i++);

            exists = false;
            for (Enumeration enume = graph.elements(); enume.hasMoreElements();) {
                if (key.equals(enume.nextElement().toString())) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                continue;
            }
            return (key);
        } while (exists);
        return (null);
    }

    /**
     * For an AbstractClient parent it first tries pattern plus the parent's text ("Q010"); if that
     * is taken it numbers under a dotted prefix ("Q010.1", "Q010.2"). Any other parent falls back
     * to plain numbering of the pattern.
     */
    private String generateName(Class objectClass, String pattern, Object parent) {
        String name = null;

        if (parent instanceof AbstractClient) {
            boolean exists = false;

            name = pattern + parent.toString();
            for (Enumeration enume = getGraph(objectClass).elements(); enume.hasMoreElements();) {
                if (name.equals(enume.nextElement().toString())) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                return (name);
            }
            name = pattern + parent.toString() + ".";
        } else {
            name = pattern;
        }
        return (generateName(objectClass, name));
    }

    /**
     * Matches endpoints by identity and returns the first such arc, or null.
     */
    public Arc getArc(AbstractClient from, AbstractClient to) {
        for (Enumeration enume = getArcs().elements(); enume.hasMoreElements();) {
            Arc arc = (Arc)enume.nextElement();

            if ((arc.getFrom() == from) && (arc.getTo() == to)) {
                return (arc);
            }
        }
        return (null);
    }

    public Arc getArc(String name) {
        return (Arc)(arcSupport.getObject(name));
    }

    public Vector getArcs() {
        return (Vector)(arcSupport.getAllObjects());
    }

    /**
     * Union of the step and queue bounding boxes; steps or queues alone give just their own box.
     */
    public Rectangle getBounds() {
        Rectangle bounds = getBounds(getSteps());
        bounds.add(getBounds(getQueues()));

        return (bounds);
    }

    /**
     * Non-step, non-queue entries are ignored, and an empty or non-matching list yields an empty
     * Rectangle at the origin.
     */
    public Rectangle getBounds(List objects) {
        Rectangle bounds = null;
        ListIterator iter = objects.listIterator();
        Rectangle eb;

        while (iter.hasNext()) {
            Object obj = iter.next();

            eb = null;
            if (obj instanceof Step) {
                eb = ((Step)obj).getBounds();
            } else if (obj instanceof Queue) {
                eb = ((Queue)obj).getBounds();
            }
            if (eb != null) {
                if (bounds == null) {
                    bounds = eb;
                } else {
                    bounds.add(eb);
                }
            }
        }
        return ((bounds != null) ? bounds : new Rectangle());
    }

    /**
     * Asks the box manager for boxes whose route name equals this route's name. Any failure is
     * logged and turns into an empty vector, so callers cannot tell an error from no boxes.
     */
    public Vector getBoxes() {
        try {
            BoxFilter filter = new BoxFilter(getServer());
            filter.forRouteNameEqualTo(getName());

            return (Vector)(getServerImpl().getBoxManager().getObjects(filter));
        } catch (Exception exception) {
            EventLog.logException(exception, this, "getBoxes()");
            return (new Vector());
        }
    }

    public ProductionLine getDefaultProductionLine() {
        return ((ProductionLine)prodlineSupport.getDefault());
    }

    private long getDefaultProductionLineKey() {
        return (prodlineSupport.getDefaultKey());
    }

    public int getEnforcement() {
        return (dRoute.getEnforcement());
    }

    /**
     * First queue whose type is 1, or null when there is none.
     */
    public Queue getEntryQueue() {
        Enumeration queues = getQueues().elements();

        while (queues.hasMoreElements()) {
            Queue queue = (Queue)queues.nextElement();
            if (queue.getType() == 1) {
                return queue;
            }
        }
        return (null);
    }

    /**
     * First queue whose type is 2, or null when there is none.
     */
    public Queue getExitQueue() {
        Enumeration queues = getQueues().elements();

        while (queues.hasMoreElements()) {
            Queue queue = (Queue)queues.nextElement();
            if (queue.getType() == 2) {
                return queue;
            }
        }
        return (null);
    }

    public DeAnzaForm getForm() {
        return ((DeAnzaForm)(formSupport.getObject()));
    }

    /**
     * EmbeddedStep shares the steps collection with Step; any class other than Step, EmbeddedStep,
     * Queue or Arc yields null.
     */
    private Vector getGraph(Class objectClass) {
        if ((objectClass == Step.class) || (objectClass == EmbeddedStep.class)) {
            return getSteps();
        } else if (objectClass == Queue.class) {
            return getQueues();
        } else if (objectClass == Arc.class) {
            return getArcs();
        }
        return (null);
    }

    public int getIconSize() {
        return (dRoute.getIconSize());
    }

    /**
     * Arcs ending at target, matched by identity.
     */
    protected List getIncomingArcs(AbstractClient target) {
        Vector v = new Vector();
        ListIterator iter = getArcs().listIterator();

        while (iter.hasNext()) {
            Arc arc = (Arc)iter.next();

            if (arc.getTo() == target) {
                v.addElement(arc);
            }
        }
        return (v);
    }

    /**
     * Arcs starting at source, matched by identity.
     */
    protected List getOutgoingArcs(AbstractClient source) {
        Vector v = new Vector();
        ListIterator iter = getArcs().listIterator();

        while (iter.hasNext()) {
            Arc arc = (Arc)iter.next();

            if (arc.getFrom() == source) {
                v.addElement(arc);
            }
        }
        return (v);
    }

    /**
     * Same route-name query and empty-on-failure handling as getBoxes, for lots.
     */
    public Vector getLots() {
        try {
            LotFilter filter = new LotFilter(getServer());
            filter.forRouteNameEqualTo(getName());
            return (Vector)(getServerImpl().getLotManager().getObjects(filter));
        } catch (Exception exception) {
            EventLog.logException(exception, this, "getLots()");
            return (new Vector());
        }
    }

    /**
     * Operations of all steps in step order; steps without one are skipped, and an operation used
     * by several steps appears once per step.
     */
    public Vector getOperations() {
        Vector operations = new Vector();
        Enumeration steps = getSteps().elements();

        while (steps.hasMoreElements()) {
            Operation operation = ((Step)steps.nextElement()).getOperation();
            if (operation != null) {
                operations.addElement(operation);
            }
        }
        return (operations);
    }

    /**
     * Post-process mode is held only on this object: neither initialize nor getInnerData moves it
     * to or from dRoute.
     */
    protected static final int NONE = 0, ALLOW_FINISH = 1, ALLOW_SHIP = 2, ALLOW_CLOSE = 3;
    private int m_postProcess = NONE; // Default to None if not set.

    public int getPostProcess() {
        return (m_postProcess);
    }

    public Queue getQueue(String name) {
        return ((Queue)queueSupport.getObject(name));
    }

    public Queue getQueue(long key) {
        return ((Queue)queueSupport.getObject(key));
    }

    public Vector getQueues() {
        return (Vector)(queueSupport.getAllObjects());
    }

    /**
     * Names in the same order as getQueues.
     */
    public String[] getQueueNames() {
        Vector queues = getQueues();
        String[] names = new String[queues.size()];

        for (int i = 0; i < queues.size(); i++) {
            names[i] = ((Queue)queues.elementAt(i)).getName();
        }
        return names;
    }

    public Vector getReasons() {
        return (AbstractClient.Utility.toVector(dRoute.getReasons()));
    }

    /**
     * Narrows the long key to int.
     */
    public int getRouteKey() {
        return ((int)(dRoute.getKey()));
    }

    public String getRouteName() {
        return getName();
    }

    public String getRouteState() {
        return (dRoute.getState());
    }

    /**
     * Entries read "step (operation)", for example "010 (Drill)"; a step without an operation
     * gives "010 ()".
     */
    public String[] getRouteStepAndOperationNames() {
        Vector steps = getSteps();
        String names[] = new String[steps.size()];

        for (int j = 0; j < steps.size(); j++) {
            Step step = (Step)steps.elementAt(j);
            String stepName = step.getName();
            Operation op = step.getOperation();
            String opName = op == null ? "" : op.getName();

            names[j] = stepName + " (" + opName + ")";
        }
        return names;
    }

    public String[] getRouteStepNames() {
        Vector steps = getSteps();
        String names[] = new String[steps.size()];

        for (int j = 0; j < steps.size(); j++) {
            names[j] = ((Step)steps.elementAt(j)).getName();
        }
        return names;
    }

    public Step getStep(String name) {
        return (Step)(stepSupport.getObject(name));
    }

    public Step getStep(long key) {
        return (Step)(stepSupport.getObject(key));
    }

    public Vector getSteps() {
        return (Vector)stepSupport.getAllObjects();
    }

    /**
     * Step icons are drawn with 6 pixels added to the icon size in each direction, so icon size 32
     * gives a 38 by 38 step.
     */
    public Dimension getStepSize() {
        return new Dimension(getIconSize() + 6, getIconSize() + 6);
    }

    /**
     * Same route-name query and empty-on-failure handling as getBoxes, for units.
     */
    public Vector getUnits() {
        try {
            UnitFilter filter = new UnitFilter(getServer());
            filter.forRouteNameEqualTo(getName());

            return (Vector)(getServerImpl().getUnitManager().getObjects(filter));
        } catch (Exception exception) {
            EventLog.logException(exception, this, "getUnits()");
            return (new Vector());
        }
    }

    public Vector getProductionLines() {
        return ((Vector)(prodlineSupport.getAllObjects()));
    }

    @Override
    public Vector getWorkInstructions() {
        return (Vector)(wiSupport.getAllObjects());
    }

    /**
     * After the arc goes, its source is checked so that it keeps a main path if it still has an
     * outgoing arc.
     */
    private void remove(Arc arc) {
        arcSupport.removeObject(arc);
        updateMainPath(arc.getFrom());
    }

    /**
     * Only queues of type 0 can be removed; others are silently kept. Incoming and outgoing arcs
     * are removed before the queue so no arc is left pointing at it.
     */
    private void remove(Queue queue) {
        if (queue.getType() != 0) {
            return;
        }

        remove(getIncomingArcs(queue));
        remove(getOutgoingArcs(queue));

        queueSupport.removeObject(queue);
    }

    /**
     * Removes the step's arcs first, each going through remove(Arc) so the main path of their
     * sources is repaired.
     */
    protected void remove(Step step) {
        remove(getIncomingArcs(step));
        remove(getOutgoingArcs(step));

        stepSupport.removeObject(step);
    }

    /**
     * Dispatches each entry by type; entries that are not steps, arcs or queues are ignored.
     */
    public void remove(List objects) {
        for (int i = 0; i < objects.size(); i++) {
            Object obj = objects.get(i);

            if (obj instanceof Step) {
                remove((Step)obj);
            } else if (obj instanceof Arc) {
                remove((Arc)obj);
            } else if (obj instanceof Queue) {
                remove((Queue)obj);
            }
        }
    }

    /**
     * A Vector argument is copied element by element into a new list first, so removal walks a
     * list that the removals themselves do not change, even if the argument is one of this route's
     * own collections.
     */
    public void removeObject(Object obj) {
        List objects = new Vector();

        if (obj instanceof Vector) {
            for (Enumeration enume = ((Vector)obj).elements(); enume.hasMoreElements();) {
                objects.add(enume.nextElement());
            }
        } else {
            objects.add(obj);
        }
        remove(objects);
    }

    protected void setDefaultProductionLine(ProductionLine line) {
        prodlineSupport.setDefault(line);
    }

    /**
     * Steps whose enforcement still equals the route's old value follow the new one, while steps
     * set to a different value keep it. With route enforcement 1 and steps at 1, 1 and 3, setting
     * 2 gives 2, 2 and 3. Steps are left alone when there is no server implementation.
     */
    public void setEnforcement(int enforcement) {
        if (getServerImpl() != null) {
            Enumeration steps = getSteps().elements();

            while (steps.hasMoreElements()) {
                Step step = (Step)steps.nextElement();
                if (step.getEnforcement() == getEnforcement()) {
                    step.setEnforcement(enforcement);
                }
            }
        }

        // dRoute still holds the old value through the loop above, which is why the comparison
        // there works; it changes only here.
        int oldValue = getEnforcement();
        dRoute.setEnforcement(enforcement);
        firePropertyChange("enforcement", oldValue, getEnforcement());
    }

    public void setForm(DeAnzaForm form) {
        formSupport.setObject(form);
    }

    public void setIconSize(int size) {
        int oldValue = getIconSize();
        dRoute.setIconSize(size);
        firePropertyChange("iconSize", oldValue, getIconSize());
    }

    /**
     * Marks the route changed so the edit is noticed, though the value itself lives only in
     * m_postProcess.
     */
    protected void setPostProcess(int postProcess) {
        m_postProcess = postProcess;
        markChanged();
    }

    /**
     * Replacing the line list prunes step work centers and queue production queues against the new
     * lines.
     */
    protected void setProductionLines(List objects) {
        prodlineSupport.setObjects(objects);
        validateStepWorkCenters();
        validateQueueProductionQueues();
    }

    /**
     * Stores the reasons as a String array and fires the change with both lists as vectors.
     */
    public void setReasons(Vector reasons) {
        Vector oldReasons = getReasons();
        String[] reasons_ = (String[])(AbstractClient.Utility.toArray(String.class, reasons));
        dRoute.setReasons(reasons_);
        firePropertyChange("reasons", oldReasons, getReasons());

    }

    public void setRouteName(String name) {
        setName(name);
    }

    public void setRouteState(String state) {
        String oldValue = getRouteState();
        dRoute.setState(state);
        firePropertyChange("routeState", oldValue, getRouteState());
    }

    /**
     * Fills route-level fields and clears the step, operation and location fields, since the data
     * is collected against the route as a whole.
     */
    @Override
    protected void setupDCInstance(DCInstance instance) {
        super.setupDCInstance(instance);

        instance.setRouteName(getName());
        instance.setRouteKey(getKey());
        instance.setRouteStepName(null);
        instance.setOperationName(null);
        instance.setLocation(null);
    }

    /**
     * Does nothing if some outgoing arc of from is already main path or there are none; otherwise
     * the first outgoing arc becomes main path and the route is marked changed.
     */
    private void updateMainPath(AbstractClient from) {
        Arc path = null;
        ListIterator iter = getOutgoingArcs(from).listIterator();

        while (iter.hasNext()) {
            Arc arc = (Arc)iter.next();

            if (arc.isMainPath()) {
                return;
            }
            if (path == null) {
                path = arc;
            }
        }
        if (path != null) {
            path.setMainPath(true);
            markChanged();
        }
    }

    /**
     * For each step, removes work centers not offered by any linked production line, walking
     * backwards so removal by index does not skip entries; setWorkCenters is called only for steps
     * that actually lost one.
     */
    private void validateStepWorkCenters() {
        List wcs = getValidWorkCenters();
        ListIterator iter = getSteps().listIterator();

        while (iter.hasNext()) {
            Step step = (Step)iter.next();
            List wcs1 = new Vector(step.getWorkCenters());
            boolean changed = false;

            for (int i = wcs1.size() - 1; i >= 0; i--) {
                if (!wcs.contains(wcs1.get(i))) {
                    wcs1.remove(i);
                    changed = true;
                }
            }
            if (changed) {
                step.setWorkCenters(wcs1);
            }
        }
    }

    /**
     * Same pruning as validateStepWorkCenters, applied to each queue's production queues.
     */
    private void validateQueueProductionQueues() {
        List pqs = getValidProductionQueues();
        ListIterator iter = getQueues().listIterator();

        while (iter.hasNext()) {
            Queue queue = (Queue)iter.next();
            List pqs1 = new Vector(queue.getProductionQueues());
            boolean changed = false;

            for (int i = pqs1.size() - 1; i >= 0; i--) {
                if (!pqs.contains(pqs1.get(i))) {
                    pqs1.remove(i);
                    changed = true;
                }
            }
            if (changed) {
                queue.setProductionQueues(pqs1);
            }
        }
    }

    /**
     * A null privilege is stored as key -1. getInnerData is used to reach the key, which also
     * flushes all helpers into dRoute.
     */
    @Override
    public void setUpdatePrivilege(AccessPrivilege priv) {
        long oldValue = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
        long newValue = (priv == null) ? -1 : priv.getKey();

        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(newValue);
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldValue, newValue);
    }

    @Override
    public void setDeletePrivilege(AccessPrivilege priv) {
        long oldValue = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
        long newValue = (priv == null) ? -1 : priv.getKey();

        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(newValue);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldValue, newValue);
    }

    /**
     * Looks the stored key up through the access-privilege manager; a lookup failure is logged and
     * yields null.
     */
    @Override
    public AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege priv = null;

        try {
            priv = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager()
                    .getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
        } catch (AlleviaException dse) {
            EventLog.logException(dse, this, "getUpdatePrivilege()");
        }
        return priv;
    }

    @Override
    public AccessPrivilege getDeletePrivilege() {
        AccessPrivilege priv = null;

        try {
            priv = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager()
                    .getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
        } catch (AlleviaException dse) {
            EventLog.logException(dse, this, "getDeletePrivilege()");
        }
        return priv;
    }

    @Override
    public void setEffectivityStart(com.allevia.compatibility.ui.Time start) {
        com.allevia.compatibility.ui.Time oldValue = toTime(dRoute.getEffectivityStart());
        dRoute.setEffectivityStart(toTimestamp(start));
        firePropertyChange("effectivityStart", oldValue, dRoute.getEffectivityStart());
    }

    /**
     * When no start is stored, a default-constructed Time is returned instead of null.
     */
    @Override
    public com.allevia.compatibility.ui.Time getEffectivityStart() {
        com.allevia.compatibility.ui.Time start = toTime(dRoute.getEffectivityStart());
        return ((start != null) ? start : new com.allevia.compatibility.ui.Time());
    }

    @Override
    public void setEffectivityEnd(com.allevia.compatibility.ui.Time end) {
        com.allevia.compatibility.ui.Time oldValue = toTime(dRoute.getEffectivityEnd());
        dRoute.setEffectivityEnd(toTimestamp(end));
        firePropertyChange("effectivityEndTime", oldValue, dRoute.getEffectivityEnd());
    }

    /**
     * When no end is stored, a fixed far-future Time is returned, so callers always get a value.
     */
    @Override
    public com.allevia.compatibility.ui.Time getEffectivityEnd() {
        com.allevia.compatibility.ui.Time end = toTime(dRoute.getEffectivityEnd());
        return ((end != null) ? end : new com.allevia.compatibility.ui.Time(9999, 12, 31));
    }

    /**
     * The "NOT_VERSIONED" marker is shown as an empty string; any other value, including null,
     * passes through.
     */
    @Override
    public String getRevision() {
        String revision = dRoute.getRevision();
        if ("NOT_VERSIONED".equals(revision)) {
            return "";
        } else
            return revision;
    }

    @Override
    public void setRevision(String revision) {
        String oldValue = dRoute.getRevision();
        dRoute.setRevision(revision);
        firePropertyChange("revision", oldValue, revision);
    }

    @Override
    public void setExtendedRevision(String extendedRevision) {
        String oldValue = dRoute.getExtendedRevision();
        dRoute.setExtendedRevision(extendedRevision);
        firePropertyChange("firstLevel", oldValue, extendedRevision);
    }

    /**
     * The marker becomes an empty string, and a missing extended revision falls back to the plain
     * revision.
     */
    @Override
    public String getExtendedRevision() {
        String extendedRevision = dRoute.getExtendedRevision();
        if ("NOT_VERSIONED".equals(extendedRevision)) {
            return "";
        } else if (extendedRevision == null) {
            return dRoute.getRevision();
        }
        return extendedRevision;
    }

    @Override
    public String toString() {
        if ("NOT_VERSIONED".equals(getRevision())) {
            return super.toString();
        }
        return AbstractClient.Utility.format(getRouteName(), getRevision());
    }

    // VP Related methods
    @Override
    public ObjectState getCurrentVersioningState() {
        return getCurrentState(VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME);
    }

    @Override
    public int getVPVersionRank() {
        return 0;
    }

    @Override
    public Response changeVersioningState(com.allevia.compatibility.ui.Time transitionTime,
            String versioningFSM, String newState, AccessPrivilege privilege) {
        return super.changeVersioningState(transitionTime, versioningFSM, newState, privilege);
    }

    @Override
    public Response removeFromVersioningFSM(com.allevia.compatibility.ui.Time transitionTime,
            FlexibleStateModel fsm, String reason, AccessPrivilege privilege) {
        return super.removeFromVersioningFSM(transitionTime, fsm, reason, privilege);
    }

    @Override
    public Response addToVersioningFSM(String versioningFSM, String state,
            com.allevia.compatibility.ui.Time stateBeganTime,
            com.allevia.compatibility.ui.Time transitionTime,
            com.allevia.compatibility.ui.Time effectiveTime, FlexibleStateModel fsm,
            String reason, AccessPrivilege privilege) {
        return super.addToVersioningFSM(versioningFSM, state, stateBeganTime, transitionTime,
                effectiveTime, fsm, reason, privilege);

    }

    @Override
    public StateChangeResponse applyVersioningTransition(
            com.allevia.compatibility.ui.Time transitionTime, String name, String transition,
            String reason, AccessPrivilege privilege) throws AlleviaException {
        return super.applyVersioningTransition(transitionTime, name, null, transition, reason,
                privilege, (short) 30);
    }

    @Override
    public StateChangeResponse applyVersioningTransition(
            com.allevia.compatibility.ui.Time transitionTime, String name, STAInstance instance,
            String transition, String reason, AccessPrivilege privilege) throws AlleviaException {
        return super.applyVersioningTransition(transitionTime, name, instance, transition, reason,
                privilege, (short) 30);
    }

    @Override
    public VersionHierarchyRoot getVPHierarchyTreeInfo() throws AlleviaException {
        return getServerImpl().getProcessBomManager().getVPHierarchy(getKey(),
                (short) 30);
    }

    /**
     * Combines the stored name with the displayed revision, so a route that is not versioned uses
     * an empty revision.
     */
    @Override
    public String getUniqueName() {
        return AbstractClient.Utility.concat(dRoute.getName(), getRevision());
    }

    /**
     * Maps DRouteArc data to Arc objects owned by this route and back.
     */
    class RouteArcSupport extends DependentListSupport {
        RouteArcSupport(Route route, DRouteArc arcs[]) {
            super(route, arcs);
        }

        protected void initRules() {
            ListIterator iter = getAllObjects().listIterator();

            while (iter.hasNext()) {
                Arc arc = (Arc)iter.next();
                ListIterator iter1 = arc.getRules().listIterator();

                while (iter1.hasNext()) {
                    ArcRule rule = (ArcRule)iter1.next();
                    rule.getPath();
                }
            }
        }

        /**
         * After removing an object from the arc list, the remaining arcs are swept and rules are
         * dropped whose path contains the removed object or which report themselves invalid; rules
         * are walked from the end so removal does not shift unvisited ones.
         */
        @Override
        protected boolean removeObject(Object object) {
            boolean result = super.removeObject(object);
            ListIterator iter = getAllObjects().listIterator();

            while (iter.hasNext()) {
                Arc arc = (Arc)iter.next();
                List rules = arc.getRules();

                for (int i = rules.size() - 1; i > 0; i--) {
                    ArcRule rule = (ArcRule)rules.get(i);

                    if (rule.getPath().contains(object)) {
                        arc.removeRule(rule);
                    } else {
                        if (!rule.isValid()) {
                            arc.removeRule(rule);
                        }
                    }
                }
            }
            return (result);
        }

        @Override
        protected Class getInnerType() {
            return (DRouteArc.class);
        }

        @Override
        protected Object toInnerData(Object object) {
            return (((Arc)object).getInnerData());
        }

        @Override
        protected Object fromInnerData(Object object) {
            return (new Arc((DRouteArc)object, (Route)owner));
        }
    }

    class RouteQueueSupport extends DependentListSupport {
        RouteQueueSupport(Route route, DRouteQueue queues[]) {
            super(route, queues);
        }

        /**
         * A location change of any queue is re-fired as a route "bounds" change carrying the
         * queue's old and new location values.
         */
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            super.propertyChange(event);

            if ("location".equals(event.getPropertyName())) {
                Route.this.firePropertyChange("bounds", event.getOldValue(), event.getNewValue());
            }
        }

        @Override
        protected Class getInnerType() {
            return (DRouteQueue.class);
        }

        @Override
        protected Object toInnerData(Object object) {
            return (((Queue)object).getInnerData());
        }

        @Override
        protected Object fromInnerData(Object object) {
            return (new Queue((DRouteQueue)object, (Route)owner));
        }
    }

    class RouteStepSupport extends DependentListSupport {
        RouteStepSupport(Route route, DRouteStep steps[]) {
            super(route, steps);
        }

        /**
         * Same as the queue helper: a step's location change is re-fired as a route "bounds"
         * change.
         */
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            super.propertyChange(event);
            if ("location".equals(event.getPropertyName())) {
                Route.this.firePropertyChange("bounds", event.getOldValue(), event.getNewValue());
            }
        }

        @Override
        protected Class getInnerType() {
            return (DRouteStep.class);
        }

        @Override
        protected Object toInnerData(Object object) {
            return (((Step)object).getInnerData());
        }

        /**
         * Data with type 2 becomes an EmbeddedStep, and any other type a plain Step.
         */
        @Override
        protected Object fromInnerData(Object object) {
            if (((DRouteStep)object).getType() == 2) {
                return (new EmbeddedStep((DRouteStep)object, (Route)owner));
            }
            return (new Step((DRouteStep)object, (Route)owner));
        }
    }

    /**
     * Tracks a default production line by key, where 0 means there is no default.
     */
    class ProductionLineListSupport extends ReferenceListSupport {
        long defaultKey;

        ProductionLineListSupport(AbstractClient owner, long keys[], long defaultKey) {
            super(ProductionLine.class, owner, keys);
            this.defaultKey = defaultKey;
        }

        /**
         * The first line added while no default is set becomes the default.
         */
        public void addObject(ProductionLine object) {
            super.addObject(object);

            if (defaultKey == 0) {
                setDefault(object);
            }
        }

        /**
         * If the default line was removed, the first remaining line becomes the default, or 0 when
         * none remain. This reassignment sets the key directly and fires no event.
         */
        public void removeObject(ProductionLine object) {
            super.removeObject(object);

            if (getDefault() == null) {
                if ((objects != null) && (objects.size() != 0)) {
                    defaultKey = ((Keyed)objects.get(0)).getKey();
                } else {
                    defaultKey = 0;
                }
            }
        }

        long getDefaultKey() {
            return (defaultKey);
        }

        AbstractClient getDefault() {
            return (getObject(defaultKey));
        }

        void setDefault(ProductionLine object) {
            long oldValue = getDefaultKey();
            long newValue = (object != null) ? object.getKey() : 0;

            if ((!getAllObjects().contains(object)) || (oldValue == newValue)) {
                return;
            }

            // The old default is cleared and announced (event CHILD_REMOVED) before the new one is set and
            // announced (event CHILD_ADDED).
            if (oldValue != 0) {
                defaultKey = 0;
                owner.markChanged();
                owner.fireClientObjectEvent(ClientObjectEvent.CHILD_REMOVED, getObject(oldValue));
            }

            defaultKey = newValue;
            if (newValue != 0) {
                owner.markChanged();
                owner.fireClientObjectEvent(ClientObjectEvent.CHILD_ADDED, getObject(newValue));
            }
        }
    }
}
