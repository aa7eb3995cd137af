/*
 * Builds search criteria for OrderStepInput objects through chained calls. The constructor hands
 * Filter the same object type code that OrderStepInput.initialize sets, and each for method passes
 * one criterion to a Filter helper and returns this filter.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IOrderStepInputFilterAttributes;

public class OrderStepInputFilter extends Filter implements IOrderStepInputFilterAttributes {

public OrderStepInputFilter(Server server) {
	// call: Filter Constructor
	super((short) 119, server);
}

/**
 * @param orderStepKey is the key of the parent OrderStep to filter on.
 */
public OrderStepInputFilter forOrderStepKeyEqualTo(long orderStepKey) {
	// Matches on the parent OrderStep key, so a call like new
	// OrderStepInputFilter(server).forOrderStepKeyEqualTo(k).forCurrentStateEqualTo(s) narrows by
	// both criteria.
	super.addSearchBy((short) 5, (short) 1, orderStepKey);
	return this;
}
/**
 * The overloads that take fsmName name the state model to test against.
 */
public OrderStepInputFilter forCurrentStateStartingWith(String fsmName, String stateName) {
	super._forCurrentStateStartingWith((short) 2, fsmName, stateName, (short) 119);
	return this;
}
public OrderStepInputFilter forCurrentStateEqualTo(String fsmName, String stateName) {
	super._forCurrentStateEqualTo((short) 2, fsmName, stateName, (short) 119 );
	return this;
}
public OrderStepInputFilter forCurrentStateContaining(String fsmName, String stateName) {
	super._forCurrentStateContaining((short) 2, fsmName, stateName, (short) 119);
	return this;
}
public OrderStepInputFilter forCurrentStateNotEqualTo(String fsmName, String stateName) {
	super._forCurrentStateNotEqualTo((short) 2, fsmName, stateName, (short) 119);
	return this;
}
public OrderStepInputFilter forCurrentStateIn(String fsmName, String[] states) {
	super._forCurrentStateIn((short) 2, fsmName, states, (short) 119);
	return this;
}
/**
 * The single-argument overloads pass no model name, only the state text or states.
 */
public OrderStepInputFilter forCurrentStateNotEqualTo(String stateName) {
	super._forCurrentStateNotEqualTo((short) 2, stateName, (short) 119);
	return this;
}
public OrderStepInputFilter forCurrentStateIn(String[] state) {
	super._forCurrentStateIn((short) 2, state, (short) 119);
	return this;
}
public OrderStepInputFilter forCurrentStateStartingWith(String stateName) {
	super._forCurrentStateStartingWith((short) 2, stateName, (short) 119);
	return this;
}
public OrderStepInputFilter forCurrentStateEqualTo(String stateName) {
	super._forCurrentStateEqualTo((short) 2, stateName, (short) 119);
	return this;
}
public OrderStepInputFilter forCurrentStateContaining(String stateName) {
	super._forCurrentStateContaining((short) 2, stateName, (short) 119);
	return this;
}
}
