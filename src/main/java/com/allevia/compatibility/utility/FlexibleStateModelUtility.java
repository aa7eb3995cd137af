package com.allevia.compatibility.utility;

import java.util.Vector;

import com.allevia.compatibility.client.FlexibleStateModel;
import com.allevia.compatibility.client.SemanticProperty;
import com.allevia.compatibility.client.State;
import com.allevia.compatibility.client.Transition;
import com.allevia.compatibility.client.TransitionInstance;

/**
 * Walks the transitions of a flexible state model from a state: where a transition leads, which
 * transitions lead to states with (or without) a semantic property.
 */
@SuppressWarnings("unchecked")
public class FlexibleStateModelUtility {

	public FlexibleStateModelUtility() {
	}

	/** The transition instances of the state's model that start at the state. */
	private Vector getOutgoing(State state) {
		Vector result = new Vector();
		// A null state, or one whose parent is not a FlexibleStateModel, has no outgoing
		// transitions.
		if (state == null || !(state.getParent() instanceof FlexibleStateModel))
			return result;
		Vector all = ((FlexibleStateModel) state.getParent()).getTransitionInstances();
		for (int i = 0; all != null && i < all.size(); i++) {
			TransitionInstance ti = (TransitionInstance) all.get(i);
			if (ti.getCurrentState() != null && state.equals(ti.getCurrentState()))
				result.add(ti);
		}
		return result;
	}

	/** The state the named transition leads to from the state, or null if it has none. */
	public State getNextStateForTransition(State state, String transitionName) {
		Vector out = getOutgoing(state);
		for (int i = 0; i < out.size(); i++) {
			TransitionInstance ti = (TransitionInstance) out.get(i);
			Transition t = ti.getCurrentTransition();
			// Names are compared ignoring case, and the first match in model order wins. A null
			// name never matches.
			if (t != null && t.getName() != null && t.getName().equalsIgnoreCase(transitionName))
				return ti.getNextState();
		}
		return null;
	}

	/**
	 * The transitions from the state to states that have the semantic property with the value (an
	 * empty or null value: any value); null if there are none.
	 */
	public Vector findTransitionToState(State state, String propertyName, String value) {
		Vector result = new Vector();
		Vector out = getOutgoing(state);
		for (int i = 0; i < out.size(); i++) {
			TransitionInstance ti = (TransitionInstance) out.get(i);
			State next = ti.getNextState();
			// Instances with no target state or no transition are skipped.
			if (next == null || ti.getCurrentTransition() == null)
				continue;
			SemanticProperty sp = next.getSemanticPropertyByName(propertyName);
			if (sp == null)
				continue;
			// The state's value is compared as text via String.valueOf. For example, "5" matches a
			// value of 5, and a null value matches only "null".
			if (value == null || value.length() == 0 || value.equals(String.valueOf(next.getValue(sp))))
				result.add(ti.getCurrentTransition());
		}
		// The result is null rather than an empty vector, so callers must check for null. A
		// transition can appear more than once when several instances share it.
		return result.isEmpty() ? null : result;
	}

	/** The transitions from the state to states without the semantic property; null if none. */
	public Vector findTransitionToStateWithoutProperty(State state, String propertyName) {
		Vector result = new Vector();
		Vector out = getOutgoing(state);
		for (int i = 0; i < out.size(); i++) {
			TransitionInstance ti = (TransitionInstance) out.get(i);
			State next = ti.getNextState();
			if (next != null && ti.getCurrentTransition() != null && next.getSemanticPropertyByName(propertyName) == null)
				result.add(ti.getCurrentTransition());
		}
		// Like findTransitionToState, an empty result is returned as null.
		return result.isEmpty() ? null : result;
	}
}
