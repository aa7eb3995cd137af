/*
 * Keyed wraps a keyed data object (key, name, parameters, current states) for a client and sends
 * its state-model operations to the server's flexible state model manager. Each of those
 * operations catches AlleviaException and returns the exception's Response instead of throwing.
 * Current states and runtime data collection sets are looked up lazily and cached. Parameters are
 * held by the inner ParameterListSupport, which listens to each Parameter and relays its changes
 * as property changes on the owner; getInnerData writes that list back into the data object.
 * Transition listeners receive a pre-event whose error response stops the transition, and a
 * post-event after the transition succeeds.
 */
package com.allevia.compatibility.client;

import com.allevia.client.event.AccessControlEvent;
import com.allevia.client.event.AccessControlListener;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.event.PostTransitionEvent;
import com.allevia.compatibility.event.PreTransitionEvent;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.manager.Cacheable;
import com.allevia.plantops.common.dataobjects.DCUDSupport;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DObjectState;
import com.allevia.plantops.common.dataobjects.DParameter;
import com.allevia.plantops.common.dataobjects.DSTAInstance;
import com.allevia.plantops.common.dataobjects.DStateChangeRequest;
import com.allevia.plantops.common.dataobjects.DStateChangeResponse;
import com.allevia.plantops.common.dataobjects.DTransitionReturnData;
import com.allevia.plantops.common.dataobjects.IStateful;
import com.allevia.plantops.common.utility.DataObjectCopier;
import com.allevia.plantops.common.utility.ParameterUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Array;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Abstract base for clients that carry a DKeyed; its create, update and delete privilege helpers
 * do work only for subclasses that implement IUpdateDeleteAccessControlled.
 */
public abstract class Keyed extends AbstractClient implements Cacheable {

	// //////////////////////////////////////////////////////////////////////////
	//
	// PROPERTIES
	//
	private DKeyed dkeyed;
	/**
	 * Set by fireAccessPrivilegeChanged once a real privilege change is fired; only
	 * setInstanceLevelPrivilegeChanged clears it.
	 */
	private boolean instanceLevelPrivilegeChanged = false;

	/**
	 * Runtime DCS objects cached by DCS name; created on the first getDCS call and dropped by
	 * clearRuntimeDCSCache.
	 */
	private transient HashMap m_runtimeHash = null;
	/**
	 * Null until parameters are loaded, either from the data object at construction or lazily
	 * through getParametersSupport.
	 */
	private transient ParameterListSupport parameterListSupport = null;

	// //////////////////////////////////////////////////////////////////////////
	//
	// CONSTRUCTORS
	//
	protected Keyed(DKeyed d, Server server) {
		super(d, server);

		// A parameter array holding only one null entry is treated as not loaded, so initialize
		// builds no support and the parameters are fetched from the server on first use.
		if (d.getParameters() != null && d.getParameters().length == 1
				&& d.getParameters()[0] == null) {
			d.setParameters(null);
		}

		this.dkeyed = d;

		// Runs after dkeyed is assigned because initialize builds the parameter support from this
		// same object.
		initialize(this.dkeyed);
	}

	// //////////////////////////////////////////////////////////////////////////
	//
	// STATE MODEL METHODS
	//
	protected Response changeState(Time transOn, String state,
			String transitionName, STAInstance sta, String notes,
			AccessPrivilege privilege) {

		Response r = new Response();
		try {
			// On success the manager's return value becomes the response result; on failure the
			// exception's own response replaces the empty one.
			r.setResult(getServerImpl()
					.getFlexibleStateModelManager().changeState(transOn, this,
					state, transitionName, sta, notes, privilege));
		} catch (AlleviaException e) {
			r = e.getResponse();
		}
		return r;
	}
	protected Response changeVersioningState(Time transOn,
			String transitionName, String versionResult,
			AccessPrivilege privilege) {
		Response r = new Response();
		try {
			r.setResult(getServerImpl()
					.getFlexibleStateModelManager().changeVersioningState(
					transOn, this, transitionName, versionResult, privilege));
		} catch (AlleviaException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Runs pre-transition listeners first; an error response from any of them is returned and the
	 * manager is never called. If the manager throws, its response is returned and post-transition
	 * listeners are not notified.
	 */
	protected Response applyTransition(Time transitionOn, String transitionName, String resultState, STAInstance triggeringSTA, String notes, AccessPrivilege privilege) {
		Response r = new Response();

		// Both loops below run from the end of this array, so the most recently registered
		// listener is notified first.
		EventListener[] listeners = transition_listeners.getListeners(ITransitionEventListener.class);
		r = processPreTransitionEventListeners(listeners, transitionName, resultState, triggeringSTA);
		if (r == null || !r.isError()) {
			// processPreTransitionEventListeners may return the last listener's null response; a
			// fresh one is made so a result can be set on it.
			if (r == null) {
				r = new Response();
			}
			TransitionReturnData result = null;
			try {
				DTransitionReturnData rd = getServerImpl().getFlexibleStateModelManager().applyTransition(
						transitionOn,
						this,
						transitionName,
						resultState,
						triggeringSTA,
						notes,
						privilege);

				result = new TransitionReturnData(rd, getServerImpl());
				r.setResult(result);

			} catch (AlleviaException e) {
				return e.getResponse();
			}

			// Reached only when the manager call succeeded, so result is not null here.
			PostTransitionEvent pte = new PostTransitionEvent(
					this,
					result.getTransitionInfoItems(),
					transitionName,
					resultState);
			for (int ii = listeners.length - 1; ii >= 0; --ii) {
				((ITransitionEventListener) listeners[ii]).onPostTransitionEvent(pte);
			}
		}

		return r;
	}

	/**
	 * Wraps a single state change request (key, transition name and type, notes, triggering STA
	 * data) and returns a StateChangeResponse in both outcomes: manager errors go into its
	 * response instead of being thrown.
	 */
	protected StateChangeResponse applyVersioningTransition(Time transitionOn,
			String transitionName, STAInstance triggeringSTA,
			String versioningState, String notes, AccessPrivilege privilege,
			short transitionType) throws AlleviaException {
		// A null triggering STA is passed on as null, not unwrapped.
		final DSTAInstance sta = triggeringSTA == null ? null
				: (DSTAInstance) triggeringSTA.getInnerData();
		DStateChangeRequest[] changes;
		DStateChangeResponse stateChangeResponse;

		changes = new DStateChangeRequest[1];
		changes[0] = new DStateChangeRequest();
		changes[0].setExtendedRevision(notes);
		changes[0].setTransactionName(transitionName);
		changes[0].setKey(getKey());
		changes[0].setType(transitionType);
		changes[0].setSTAInstance(sta);
		stateChangeResponse = new DStateChangeResponse();
		// Built before the call so the error path has an object to carry the exception's response.
		StateChangeResponse ret=ManagerSupport.createStateChangeResponse(stateChangeResponse,	getServer());
		try {
			ret.setInnerData(getServerImpl().getFlexibleStateModelManager().applyVersioningTransition(changes,
							transitionOn,
							notes,
							privilege));
			return ret;
		} catch (AlleviaException e) {
			Response r=new Response();
			r=e.getResponse();
			ret.setResponse(r);
			return ret;
		}
	}

	/**
	 * On success the returned Response has no result set; only failures fill it, from the
	 * exception.
	 */
	protected Response changeFSM(Time transOn, String notes,
			FlexibleStateModel fsm, String role, AccessPrivilege privilege) {
		Response r = new Response();

		try {
			getServerImpl()
					.getFlexibleStateModelManager().changeFSM(transOn, this,
					notes, fsm, role, privilege);

		} catch (AlleviaException e) {
			r = e.getResponse();
		}

		return r;

	}

	/**
	 * Like changeFSM: an empty Response means success.
	 */
	protected Response removeFromVersioningFSM(Time transOn,
			FlexibleStateModel fsm, String role, AccessPrivilege privilege) {
		Response r = new Response();
		try {
			getServerImpl().getFlexibleStateModelManager()
					.removeFromVersioningFSM(transOn, this, fsm, role, privilege);
		} catch (AlleviaException e) {
			r = e.getResponse();
		}

		return r;
	}

	protected Response addToVersioningFSM(String fsmRevision, String status,
			Time effectiveDate, Time activation, Time expiration,
			FlexibleStateModel fsm, String role, AccessPrivilege privilege) {
		Response r = new Response();
		try {
			getServerImpl().getFlexibleStateModelManager()
					.addToVersioningFSM(fsmRevision, status, effectiveDate,
							activation, expiration, this, fsm, role, privilege);
		} catch (AlleviaException e) {
			r = e.getResponse();
		}
		return r;
	}

	// on first access, build the current states from the data object and cache them
	private Vector cachedStates;

	/**
	 * Built once from the data object's states and reused until setInnerData clears cachedStates.
	 * If the data object has no states, the empty vector is still cached and returned. The data
	 * object must implement IStateful for the cast to work.
	 */
	protected Vector getCurrentStates() {
		if (cachedStates == null) {

			cachedStates = new Vector();
			DObjectState[] states = ((IStateful) dkeyed).getCurrentStates();
			if (states == null) {
				return cachedStates;
			}
			for (int ii = 0; ii < states.length; ++ii) {
				cachedStates.add(new ObjectState(states[ii], getServerImpl()));
			}
		}
		return cachedStates;

	}

	/**
	 * Linear scan that returns the first current state whose relationship name equals the role, or
	 * null when none matches.
	 */
	protected ObjectState getCurrentState(String sm_role) {
		ObjectState os = null;
		Iterator it = getCurrentStates().iterator();
		while (it.hasNext()) {
			os = (ObjectState) it.next();
			if (os.getRelationshipName().equals(sm_role)) {
				return os;
			}
		}

		return null;
	}

	/**
	 * The name of the state the object is in for the state model of the given role; null when it
	 * has none.
	 */
	protected String getCurrentStateName(String sm_role) {
		ObjectState os = getCurrentState(sm_role);
		State state = os != null ? os.getState() : null;
		return state != null ? state.getName() : null;
	}

	protected String getCurrentLocalizedStateName(String sm_role) {
		ObjectState os = getCurrentState(sm_role);
		State state = os != null ? os.getState() : null;
		return state != null ? state.getLocalizedName() : null;
	}

	/**
	 * Null when the object has no current state for the role.
	 */
	protected FlexibleStateModel getFlexibleStateModel(String sm_role) {
		ObjectState os = getCurrentState(sm_role);
		return os != null ? os.getFlexibleStateModel() : null;
	}

	/**
	 * True when the current state for the role carries the semantic property.
	 */
	protected boolean isSemanticPropertyDefinedForCurrentState(String sm_role, SemanticProperty semanticProperty) {
		// False when there is no state for the role or the property is null; otherwise the match
		// is made on the property's key, not on the object.
		ObjectState os = getCurrentState(sm_role);
		State state = os != null ? os.getState() : null;
		return state != null && semanticProperty != null
				&& state.findSemanticPropertyByKey(semanticProperty.getKey()) != null;
	}

	protected void addTransitionEventListener(ITransitionEventListener lstr) {
		transition_listeners.add(ITransitionEventListener.class, lstr);
	}

	protected void removeTransitionEventListener(ITransitionEventListener lstr) {
		transition_listeners.remove(ITransitionEventListener.class, lstr);
	}

	/**
	 * With no listeners the fresh empty Response is returned. Otherwise the result is the last
	 * listener's response, which may be null, unless an earlier listener returned an error.
	 */
	private Response processPreTransitionEventListeners(EventListener[] listeners, String transitionName, String resultState, STAInstance triggeringSTA) {
		Response r = new Response();

		// notify every registered listener, stopping at the first error
		PreTransitionEvent pte = new PreTransitionEvent(this, transitionName, resultState, triggeringSTA);
		for (int ii = listeners.length - 1; ii >= 0; --ii) {
			r = ((ITransitionEventListener) listeners[ii]).onPreTransitionEvent(pte);
			if (r != null && r.isError()) {
				return r;
			}
		}

		return r;
	}

	/**
	 * Runs the same veto check as applyTransition without applying anything, so a caller can see
	 * in advance whether a listener would block the transition.
	 */
	protected Response testPreTransitionEventListeners(String transitionName, String resultState, STAInstance triggeringSTA) {
		return processPreTransitionEventListeners(transition_listeners.getListeners(ITransitionEventListener.class), transitionName, resultState, triggeringSTA);
	}

	/**
	 * Transition listeners are kept apart from the listeners registered through addEventListener.
	 */
	private EventListenerList transition_listeners = new EventListenerList();

	// //////////////////////////////////////////////////////////////////////////
	//
	// PROTECTED METHODS
	//

	protected boolean isInstanceLevelPrivilegeChanged() {
		return instanceLevelPrivilegeChanged;
	}

	protected void setInstanceLevelPrivilegeChanged(
			boolean instanceLevelPrivilegeChanged) {
		this.instanceLevelPrivilegeChanged = instanceLevelPrivilegeChanged;
	}

	/**
	 * Fires only for IUpdateDeleteAccessControlled objects and only when the values differ; for
	 * example old 3 and new 3 fires nothing and leaves the flag unchanged.
	 */
	protected void fireAccessPrivilegeChanged(String propertyName,
			long oldPrivilege, long newPrivilege) {
		if (this instanceof IUpdateDeleteAccessControlled
				&& oldPrivilege != newPrivilege) {
			setInstanceLevelPrivilegeChanged(true);
			firePropertyChange(propertyName, oldPrivilege, newPrivilege);
		}
	}

	/**
	 * Returns a deep copy, so callers cannot change this object's data through it. getInnerData
	 * first writes the current parameter list into the data object. If copying throws, the
	 * exception is discarded and null is returned.
	 */
	public DKeyed getDataTransferObject() {
		DKeyed dko=null;
		if (dkeyed!=null) {
			try {
				Object dtoClone = DataObjectCopier.deepCopy(getInnerData());
				dko=(DKeyed)dtoClone;
			} catch (Exception e){}
		}
		return dko;
	}

	/**
	 * Has a side effect: the data object's parameters are overwritten with the removed plus
	 * current parameters, or with null when no support is loaded, so loaded-but-unsaved edits are
	 * always what gets sent.
	 */
	protected Object getInnerData() {
		if (parameterListSupport != null) {
			dkeyed.setParameters((DParameter[]) getParametersSupport()
					.getInnerData());
		}else {
			dkeyed.setParameters(null);
		}
		return dkeyed;
	}

	/**
	 * Before the reference is replaced, the old parameter support detaches its listeners from the
	 * old parameters and the state cache is dropped, so neither keeps pointing at the previous
	 * data object.
	 */
	protected void setInnerData(DKeyed data) {

		super.setInnerData(data);

		if (this.dkeyed != null) {
			if (parameterListSupport != null) {
				parameterListSupport.cleanup();
				parameterListSupport = null;
			}
			cachedStates = null; // if the data object changes, the cache must be built again
		}

		this.dkeyed = data;

		if (this.dkeyed != null) {
			initialize(this.dkeyed);
		}
	}

	/**
	 * Builds support only when the data object already carries parameters; otherwise
	 * getParametersSupport loads them later.
	 */
	private void initialize(DKeyed data) {

		if (data.getParameters() != null) {
			parameterListSupport = new ParameterListSupport(this, data
					.getParameters());
		}
	}

	// //////////////////////////////////////////////////////////////////////////
	//
	// EVENT HANDLING METHODS
	//

	public final void addKeyedStatusListener(KeyedStatusListener l) {
		addEventListener(KeyedStatusListener.class, l);
	}

	public final void removeKeyedStatusListener(KeyedStatusListener l) {
		removeEventListener(KeyedStatusListener.class, l);
	}

	public final void addAccessControlListener(AccessControlListener l) {
		addEventListener(AccessControlListener.class, l);
	}

	public final void removeAccessControlListener(AccessControlListener l) {
		removeEventListener(AccessControlListener.class, l);
	}

	/**
	 * Parameter support is cleared before the event goes out, so the next access reloads
	 * parameters from the server. Saved, refreshed and deleted each pass their own id to
	 * KeyedStatusEvent.
	 */
	protected void fireSaved() {
		clearParametersSupport();
		EventListener[] listeners = getListeners(KeyedStatusListener.class);

		if (listeners == null || listeners.length == 0) {
			return;
		}

		KeyedStatusEvent event = new KeyedStatusEvent(this, 1);

		for (int i = 0; i < listeners.length; i++) {
			((KeyedStatusListener) listeners[i]).objectSaved(event);
		}
	}

	protected void fireRefreshed() {
		EventListener[] listeners = getListeners(KeyedStatusListener.class);

		if (listeners == null || listeners.length == 0) {
			return;
		}

		KeyedStatusEvent event = new KeyedStatusEvent(this, 2);

		for (int i = 0; i < listeners.length; i++) {
			((KeyedStatusListener) listeners[i]).objectRefreshed(event);
		}
	}

	protected void fireDeleted() {
		EventListener[] listeners = getListeners(KeyedStatusListener.class);

		if (listeners == null || listeners.length == 0) {
			return;
		}

		KeyedStatusEvent event = new KeyedStatusEvent(this, 3);

		for (int i = 0; i < listeners.length; i++) {
			((KeyedStatusListener) listeners[i]).objectDeleted(event);
		}
	}

	/**
	 * Does nothing when no AccessControlListener is registered; each listener receives the same
	 * event.
	 */
	protected void fireAccessChanged(int id, boolean checkedOut) {
		EventListener[] listeners = getListeners(AccessControlListener.class);

		if (listeners == null || listeners.length == 0) {
			return;
		}

		AccessControlEvent event = new AccessControlEvent(this, id, checkedOut);

		for (int i = 0; i < listeners.length; i++) {
			((AccessControlListener) listeners[i]).accessChanged(event);
		}
	}

	/**
	 * Same as the two-argument form with checkedOut false.
	 */
	protected void fireAccessChanged(int id) {
		fireAccessChanged(id, false);
	}

	// //////////////////////////////////////////////////////////////////////////
	//
	// COMMON METHODS
	//
	public void clearRuntimeDCSCache() {
		// The next getDCS call starts a new map and looks every DCS up again.
		m_runtimeHash = null;
	}

	/**
	 * Returns a cached RuntimeDCS by name when one exists. Otherwise historical objects search by
	 * site number and DCS name with a historical filter, and other objects ask the DCS manager by
	 * name. Lookup errors are logged and give null. Only found sets are cached, so a name that is
	 * not found is looked up again on every call.
	 */
	public RuntimeDCS getDCS(String dcsName) {
		RuntimeDCS rtDCS = null;

		if (m_runtimeHash != null) {
			rtDCS = (RuntimeDCS) m_runtimeHash.get(dcsName);
		} else {
			m_runtimeHash = new HashMap();
		}

		if (rtDCS == null) {
			DataCollectionSet dcs = null;

			try {
				if (isHistorical()) {
					DataCollectionSetFilter dcsFilter = new DataCollectionSetFilter(
							getServer());
					dcsFilter.setHistorical(true);
					dcsFilter.forSiteNumberEqualTo(getSiteNumber());
					dcsFilter.forDataCollectionSetNameEqualTo(dcsName);

					List dcsList = getServerImpl().getDcsManager()
							.getObjects(dcsFilter);
					if (dcsList != null && !dcsList.isEmpty()) {
						// Only the first match of a non-null result is used. An empty list gives
						// no match.
						dcs = (DataCollectionSet) dcsList.get(0);
					}
				} else {
					dcs = (DataCollectionSet) getServerImpl().getDcsManager()
							.getObject(dcsName);
				}
			} catch (AlleviaException e) {
				EventLog.logException(e, this, "getDCS(" + dcsName + ")");
				dcs = null;
			}

			if (dcs != null) {
				rtDCS = new RuntimeDCS(dcs, this);
				m_runtimeHash.put(dcsName, rtDCS);
			}
		}

		return rtDCS;
	}

	public final long getKey() {
		return dkeyed.getKey();
	}

	public String getName() {
		return dkeyed.getName();
	}

	// //////////////////////////////////////////////////////////////////////////
	//
	// PARAMETER METHODS
	//
	private void clearParametersSupport(Object object) {
		if (object instanceof List) {
			List list = (List) object;
			ListIterator li = list.listIterator();
			while (li.hasNext()) {
				clearParametersSupport(li.next());
			}
		} else if (object instanceof Object[]) {
			Object[] objects = (Object[]) object;
			for (int i = 0; i < objects.length; i++) {
				clearParametersSupport(objects[i]);
			}
		} else if (object instanceof Keyed) {
			Keyed ko = (Keyed) object;
			ko.clearParametersSupport();
		}
	}

	/**
	 * Skipped while the object is checked out, so pending parameter edits survive. Children are
	 * cleared before this object's own support is cleaned up and dropped.
	 */
	protected void clearParametersSupport() {
		if (this instanceof IAccessControl && ((IAccessControl) this).isCheckedOut()) {
			return;
		}

		if (this instanceof IChildren) {
			clearParametersSupport(((IChildren) this).getChildren());
		}
		if (parameterListSupport != null) {
			parameterListSupport.cleanup();
			parameterListSupport = null;
		}
	}

	/**
	 * On first use, fetches this object's parameters from the parameter manager, stores them in
	 * the data object and wraps them. If that throws, the error is dispatched and null is
	 * returned, and the next call tries again.
	 */
	protected ParameterListSupport getParametersSupport() {
		if (parameterListSupport == null) {
			try {
				dkeyed.setParameters(getServerImpl()
						.getParameterManager().getParametersForParent(this));
				parameterListSupport = new ParameterListSupport(this, dkeyed
						.getParameters());
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "getParametersSupport()");
			}
		}
		return parameterListSupport;
	}

	/**
	 * Throws NotSupportedException when this object type cannot own parameters. Returns every
	 * current parameter; removed ones are not included.
	 */
	public Parameter[] getParameters() throws Exception {
		if (!isParameterSupported()) {
			throw new NotSupportedException(this, "getParameters()");
		}

		List list = getParametersSupport().getAllObjects();
		Parameter parameters[] = (Parameter[]) Utility.toArray(Parameter.class, list);
		
		return parameters; 
	}

	/**
	 * A null name gives an empty array without loading the parameters.
	 */
	public Parameter[] getParameters(String name) throws Exception {
		if (!isParameterSupported()) {
			throw new NotSupportedException(this, "getParameters(String)");
		}

		List list = new Vector();
		if (name != null) {
			List objects = getParametersSupport().getAllObjects();
			ListIterator li = objects.listIterator();
			Parameter parameter;
			while (li.hasNext()) {
				parameter = (Parameter) li.next();
				if (name.equals(parameter.getName())) {
					list.add(parameter);
				}
			}
		}

		Parameter parameters[] = (Parameter[]) Utility.toArray(Parameter.class, list);
		
		return parameters;
	}

	/**
	 * A null step gives an empty array; otherwise every parameter that contains the step is kept.
	 */
	public Parameter[] getParameters(Step step) throws Exception {
		if (!isParameterSupported()) {
			throw new NotSupportedException(this, "getParameters(Step)");
		}

		List list = new Vector();
		if (step != null) {
			List objects = getParametersSupport().getAllObjects();
			ListIterator li = objects.listIterator();
			Parameter parameter;
			while (li.hasNext()) {
				parameter = (Parameter) li.next();
				if (parameter.contains(step)) {
					list.add(parameter);
				}
			}
		}

		Parameter parameters[] = (Parameter[]) Utility.toArray(Parameter.class, list);

		return parameters;
	}

	/**
	 * Both name and step must be non-null and both must match; if either is null the result is
	 * empty.
	 */
	public Parameter[] getParameters(String name, Step step) throws Exception {
		if (!isParameterSupported()) {
			throw new NotSupportedException(this, "getParameters(String, Step)");
		}

		List list = new Vector();
		if (name != null && step != null) {
			List objects = getParametersSupport().getAllObjects();
			ListIterator li = objects.listIterator();
			Parameter parameter;
			while (li.hasNext()) {
				parameter = (Parameter) li.next();
				if (name.equals(parameter.getName()) && parameter.contains(step)) {
					list.add(parameter);
				}
			}

		}

		Parameter parameters[] = (Parameter[]) Utility.toArray(Parameter.class, list);

		return parameters;
	}

	/**
	 * The new parameter is added through the support, which marks this object changed, fires
	 * CHILD_ADDED and starts listening to the parameter.
	 */
	public Parameter addParameter(String name) throws Exception {
		if (!isParameterSupported()) {
			throw new NotSupportedException(this, "addParameter(String)");
		}

		Parameter parameter = new Parameter(this);
		parameter.setName(name);
		getParametersSupport().addObject(parameter);
		return parameter;
	}

	public Parameter addParameter(String name, Step step) throws Exception {
		// The step is added only after the parameter is in the list, so the support's property
		// listener sees the route step change.
		Parameter parameter = addParameter(name);
		parameter.addRouteStep(step);
		return parameter;
	}

	public void removeParameter(Parameter parameter) throws Exception {
		if (!isParameterSupported()) {
			throw new NotSupportedException(this, "removeParameter(Parameter)");
		}
		// Works through removeObject, which keeps stored parameters as deleted entries so they are
		// still sent on save.
		getParametersSupport().removeObject(parameter);
	}

	// //////////////////////////////////////////////////////////////////////////
	//
	// SETTER METHODS
	//
	public void setName(String name) {
		// The new value is read back through getName, so the event carries what the data object
		// actually holds.
		String oldName = getName();
		dkeyed.setName(name);
		firePropertyChange("name", oldName, getName());
	}

	// //////////////////////////////////////////////////////////////////////////
	//
	// STORE TYPE METHODS
	//
	/**
	 * Method isActive
	 *
	 * @return boolean true/false if active mode
	 *
	 */
	public final boolean isActive() {
		// Active is object source 1; the audit check accepts 2 or 4 and the historical check
		// accepts 3.
		return dkeyed.getObjectSource() == 1;
	}

	/**
	 * Method isAudit
	 *
	 * @return boolean true/false if audit mode
	 *
	 */
	public final boolean isAudit() {
		return dkeyed.getObjectSource() == 2
				|| dkeyed.getObjectSource() == 4;
	}

	/**
	 * Method isHistorical
	 *
	 * @return boolean true/false if historical mode
	 *
	 */
	public final boolean isHistorical() {
		return dkeyed.getObjectSource() == 3;
	}

	/**
	 * Decided by the object type of the runtime class; any exception is logged and treated as not
	 * supported.
	 */
	public final boolean isParameterSupported() {
		try {
			return ParameterUtils
					.isValidParameterOwnerObjectType(ClassUtility.toObjectType(getClass()));
		} catch (Exception e) {
			EventLog.logException(e, this, "isParameterSupported("
					+ Utility.stripClassName(getClass().getName()) + ")");
		}

		return false;
	}

	/**
	 * This check and the next one throw the same error code; the argument names the mode in which
	 * the operation is refused.
	 */
	protected final void disallowTransactionIfHistorical()
			throws AlleviaException {
		if (isHistorical()) {
			// operation not allowed in ODS mode
			throw ErrorHandling.createAlleviaException(this, "0320",
					new String[] { "ODS" });
		}
	}

	protected final void disallowTransactionIfNotHistorical()
			throws AlleviaException {
		if (!isHistorical()) {
			// operation not allowed in active mode
			throw ErrorHandling.createAlleviaException(this, "0320",
					new String[] { "Active" });
		}
	}

	/**
	 * Copies key and name and uses the runtime class name without its package as the object type.
	 */
	protected void setupDCInstance(DCInstance instance) {
		instance.setObjectKey(getKey());
		instance.setObjectName(getName());
		instance.setObjectType(Utility.stripClassName(getClass().getName()));
	}

	// //////////////////////////////////////////////////////////
	public String toString() {
		return getName();
	}

	/**
	 * To support CUDAccessControl feature.
	 *
	 * @return AccessPrivilege
	 */
	public AccessPrivilege getDeletePrivilegeWithCUDSupport() throws AlleviaException {

		// Order of lookup: a delete privilege on the instance-level record wins; otherwise the
		// delete privilege key of the type's CUD support is read from the database. Null when the
		// object is not access controlled or no support exists for its type.
		if (!(this instanceof IUpdateDeleteAccessControlled)) {
			return null;
		}

		IUpdateDeleteAccessControlled instanceAccess = getUpdateDeleteAccessControlled();

		if (instanceAccess != null && instanceAccess.getDeletePrivilege() != null) {
			return instanceAccess.getDeletePrivilege();
		}

		DCUDSupport support = getDCUDSupport();
		if (support == null) {
			return null;
		}

		return getServerImpl().getAccessPrivilegeManager()
				.getAccessPrivilegeFromDB(support.getDeletePrivilegeKey());
	}

	/**
	 * To support CUDAccessControl feature.
	 *
	 * @return AccessPrivilege
	 */
	public AccessPrivilege getUpdatePrivilegeWithCUDSupport() throws AlleviaException {

		if (!(this instanceof IUpdateDeleteAccessControlled)) {
			return null;
		}

		// Same order as the delete variant, but using the update privilege and the update
		// privilege key.
		IUpdateDeleteAccessControlled instanceAccess = getUpdateDeleteAccessControlled();

		if (instanceAccess != null && instanceAccess.getUpdatePrivilege() != null) {
			return instanceAccess.getUpdatePrivilege();

		}
		if (getDCUDSupport() == null) {
			return null;
		}

		return getServerImpl().getAccessPrivilegeManager()
				.getAccessPrivilegeFromDB(getDCUDSupport().getUpdatePrivilegeKey());
	}

	/**
	 * New objects use the type support's create privilege and never consult an instance record.
	 * Changed objects prefer the instance record's update privilege, then the type's update key.
	 * Objects that are neither new nor changed get null.
	 */
	public AccessPrivilege getCreateOrUpdatePrivilegeWithCUDSupport() throws AlleviaException{

		if (!(this instanceof IUpdateDeleteAccessControlled)) {
			return null;
		}


		DCUDSupport s=getDCUDSupport();

		if (isNew() ) {

				if (s == null) {
					return null;
				}

				return getServerImpl().getAccessPrivilegeManager()
						.getAccessPrivilegeFromDB(s.getCreatePrivilegeKey());

		}
		else if(isChanged()) {

			IUpdateDeleteAccessControlled instanceAccess = getUpdateDeleteAccessControlled();

			if (instanceAccess != null && instanceAccess.getUpdatePrivilege() != null) {
				return instanceAccess.getUpdatePrivilege();
			}

		if (s == null) {
				return null;
			}

		return getServerImpl().getAccessPrivilegeManager()
				.getAccessPrivilegeFromDB(s.getUpdatePrivilegeKey());

		}

		return null;
	}


	/**
	 * The CUD support is looked up by object type; DsImage objects use a fixed type instead of
	 * their own.
	 */
	private DCUDSupport getDCUDSupport() throws AlleviaException {

		short type = ClassUtility.toObjectType(this);

		if (this instanceof DsImage) {
			type = 104;
		}

		DCUDSupport support = getServerImpl().getCUDSupportManager()
				.getCUDSupportByType(type);

		return support;
	}

	/**
	 *
	 * Method getUpdateDeleteAccessControlled
	 *
	 * @return IUpdateDeleteAccessControlled
	 *
	 * @throws AlleviaException
	 *
	 */
	private IUpdateDeleteAccessControlled getUpdateDeleteAccessControlled()
			throws AlleviaException {
		// Queries the database for this object's key under its object type (a fixed type for
		// DsImage and NamedFilter) and returns the first row found, or null when there is none.
		if (!(this instanceof IUpdateDeleteAccessControlled)) {
			return null;
		}

		short type = ClassUtility.toObjectType(this);
		if (this instanceof DsImage || this instanceof NamedFilter) {
			type = 14;
		}

		IUpdateDeleteAccessControlled result = null;

		Filter filter = new Filter(getServerImpl());

		filter.setObjectType(type);
		filter.addSearchBy((short) 2, (short) 1, getKey());

		List objs = getServerImpl().getObjectManager(getClass()).getObjectsFromDB(filter);

		if (objs != null && objs.size() > 0) {
			result = (IUpdateDeleteAccessControlled) objs.get(0);
		}

		return result;
	}

	/**
	 * Same as the name; getName reads it from the data object.
	 */
	public String getUniqueName() {

		return getName();
	}

	// //////////////////////////////////////////////////////////////////////////
	//
	// INNER CLASS
	//
	class ParameterListSupport implements ClientObjectListener,
			PropertyChangeListener {

		/**
		 * Current parameters. Stays null when built from null data, until the first addObject
		 * call.
		 */
		protected List objects;

		/**
		 * Stored parameters that were deleted but must still be sent so the server removes them;
		 * created on first use through getRemoved.
		 */
		protected List removed = null;

		private List getRemoved() {

			if (removed == null) {
				removed = new Vector();
			}
			return removed;
		}

		protected Keyed owner;

		protected boolean changed = false;

		/**
		 * Only current parameters get listeners; entries routed to removed by setInnerData are not
		 * watched.
		 */
		protected ParameterListSupport(Keyed client, Object[] objects) {
			owner = client;
			setInnerData(objects);
			if (this.objects != null) {
				ListIterator li = this.objects.listIterator();
				Parameter parameter;
				while (li.hasNext()) {
					parameter = (Parameter) li.next();
					parameter.addPropertyChangeListener(this);
					parameter.addClientObjectListener(this);
				}
			}
		}

		/**
		 * Empties the removed list and detaches from every current parameter; the objects list
		 * itself is kept.
		 */
		protected void cleanup() {
			getRemoved().clear();
			if (objects != null) {
				ListIterator li = objects.listIterator();
				Parameter parameter;
				while (li.hasNext()) {
					parameter = (Parameter) li.next();
					parameter.removeClientObjectListener(this);
					parameter.removePropertyChangeListener(this);
				}
			}
		}

		//****************************
		// ClientObjectListener
		//****************************
		public void dispatch(ClientObjectEvent event) {
			// Any child event marks the list changed and is relayed on the owner under a name
			// built from the parent and child class names without packages. Added children appear
			// as the new value and removed children as the old value.
			setChanged(true);
			String propertyName = Utility.stripClassName(event.getParent()
					.getClass().getName())
					+ "."
					+ Utility.stripClassName(event.getChild().getClass()
							.getName());
			switch (event.getID()) {

			case ClientObjectEvent.CHILD_ADDED: // object added
				owner.firePropertyChange(propertyName, null, event.getChild());
				break;

			case ClientObjectEvent.CHILD_REMOVED: // object removed
				owner.firePropertyChange(propertyName, event.getChild(), null);
				break;

			default:
				owner.firePropertyChange(propertyName, null, event.toString());

			}
		}

		//****************************
		// PropertyChangeListener
		//****************************

		public void propertyChange(PropertyChangeEvent event) {
			// Relays the parameter's change on the owner with the source class name prefixed to
			// the property name.
			setChanged(true);
			String propertyName = Utility.stripClassName(event.getSource()
					.getClass().getName())
					+ "." + event.getPropertyName();
			owner.firePropertyChange(propertyName, event.getOldValue(), event
					.getNewValue());
		}

		/*************************************************************************
		 * PROPERTIES
		 *************************************************************************/

		protected boolean isChanged() {
			return changed;
		}

		protected void setChanged(boolean changed) {
			if (this.changed != changed) {
				this.changed = changed;
			}
		}

		protected boolean contains(Object obj) {
			if (objects != null) {
				return objects.contains(obj);
			}
			return false;
		}

		/**
		 * Returns the live list, so callers iterate the support's own contents. When objects is
		 * null a new empty Vector is returned; it is not stored, so anything added to it is lost.
		 */
		protected List getAllObjects() {
			if (objects != null) {
				return objects;
			}
			return new Vector();
		}

		/**
		 * Non-Parameter objects and duplicates are rejected with false. The owner is marked
		 * changed and notified before this support starts listening to the new parameter.
		 */
		protected boolean addObject(Object object) {
			if (object instanceof Parameter) {
				if (objects == null) {
					objects = new Vector();
				}
				if (!contains(object)) {
					objects.add(object);
					owner.markChanged();
					owner.fireClientObjectEvent(ClientObjectEvent.CHILD_ADDED, object);
					setChanged(true);
					((Parameter) object).addPropertyChangeListener(this);
					((Parameter) object).addClientObjectListener(this);
					return true;
				}
			}
			return false;
		}

		/**
		 * A parameter never stored (isNew) is simply dropped. A stored one is marked deleted and
		 * kept in removed, so getInnerData still sends it.
		 */
		protected boolean removeObject(Object object) {
			if (contains(object)) {

				objects.remove(object);

				owner.markChanged();
				owner.fireClientObjectEvent(ClientObjectEvent.CHILD_REMOVED, object);
				setChanged(true);
				((Parameter) object).removeClientObjectListener(this);
				((Parameter) object).removePropertyChangeListener(this);

				if (!((Parameter) object).isNew()) {
					((Parameter) object).markDeleted();
					getRemoved().add(object);
				}
				return true;
			}
			return false;
		}

		protected Object toInnerData(Object object) {
			return ((Parameter) object).getInnerData();
		}

		protected Object fromInnerData(Object key) {
			return new Parameter((DParameter) key, owner);
		}

		/**
		 * The array is sized from the list, so a null list yields a zero-length array rather than
		 * an error.
		 */
		protected Object[] getInnerData(List list) {
			DParameter[] paramterKeys = (DParameter[]) Array.newInstance(
					DParameter.class, list != null ? list.size() : 0);
			for (int ii = 0; ii < paramterKeys.length; ++ii) {
				paramterKeys[ii] = (DParameter) toInnerData(list.get(ii));
			}
			return paramterKeys;
		}

		/**
		 * Removed parameters' data comes first, then current ones; for example one removed and two
		 * current are passed to Utility.add as arrays of one and two entries.
		 */
		protected Object[] getInnerData() {
			return Utility.add(getInnerData(getRemoved()),
					getInnerData(objects));
		}

		/**
		 * Null input leaves objects untouched, null entries are skipped, and data already marked
		 * deleted goes to removed instead of the current list.
		 */
		private void setInnerData(Object[] keys) {
			if (keys == null) {
				return;
			}

			objects = new Vector(keys.length);

			Parameter parameter;

			for (int ii = 0; ii < keys.length; ++ii) {
				if (keys[ii] != null) {
					parameter = (Parameter) fromInnerData(keys[ii]);
					if (!parameter.isDeleted()) {
						objects.add(parameter);
					} else {
						getRemoved().add(parameter);
					}
				}
			}

		}

	}; // ParameterListSupport

}
