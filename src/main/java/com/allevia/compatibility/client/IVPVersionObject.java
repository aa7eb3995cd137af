/*
 * Declares what a versioned object exposes: its revision labels, unique name, rank, current
 * versioning state, hierarchy info, effectivity window, and transitions between versioning states
 * that return the host's response.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;

/**
 * An object kept in versions: its revision, extended revision, rank and versioning state.
 */
public interface IVPVersionObject {

	String getRevision();

	void setRevision(String revision);

	String getExtendedRevision();

	void setExtendedRevision(String extendedRevision);

	String getUniqueName();

	int getVPVersionRank();

	ObjectState getCurrentVersioningState();

	VersionHierarchyRoot getVPHierarchyTreeInfo() throws AlleviaException;

	Time getEffectivityStart();

	void setEffectivityStart(Time start);

	Time getEffectivityEnd();

	void setEffectivityEnd(Time end);

	StateChangeResponse applyVersioningTransition(Time transitionTime, String name, String transition,
			String reason, AccessPrivilege privilege) throws AlleviaException;

	/**
	 * This overload also takes a state model instance for the transition; both overloads take a
	 * privilege and declare AlleviaException.
	 */
	StateChangeResponse applyVersioningTransition(Time transitionTime, String name, STAInstance instance,
			String transition, String reason, AccessPrivilege privilege) throws AlleviaException;
}
