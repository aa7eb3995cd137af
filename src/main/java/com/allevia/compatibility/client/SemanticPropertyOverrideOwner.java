/*
 * Declares what an owner of semantic properties offers: its properties, their overrides and their
 * keys, lookup by key or by name, adding and removing a property or an override, reading a value,
 * setting an override value, and markChanged.
 */
package com.allevia.compatibility.client;

import java.util.Vector;

/**
 * An object (state, transition) that overrides values of semantic properties.
 */
public interface SemanticPropertyOverrideOwner {

	Vector getSemanticProperties();

	Vector getSemanticPropertyOverrides();

	long[] getSemanticPropertyKeys();

	SemanticProperty findSemanticPropertyByKey(long key);

	SemanticProperty getSemanticPropertyByName(String name);

	boolean addSemanticProperty(SemanticProperty property, Object value);

	boolean removeSemanticProperty(SemanticProperty property);

	boolean removeOverrideProperty(SemanticProperty property);

	Object getValue(SemanticProperty property);

	void setOverrideValue(SemanticProperty property, Object value);

	void markChanged();
}
