// Stand-in for the plant operations application server's API (host stand-in): data object interface IStateful.

package com.allevia.plantops.common.dataobjects;

public interface IStateful {
	DObjectState[] getCurrentStates();
	void setCurrentStates(DObjectState[] value);
}
