// Stand-in for the plant operations application server's API (host stand-in): data object interface IExtendable.

package com.allevia.plantops.common.dataobjects;

public interface IExtendable {
	DUDAInstance getUserDefinedAttributes();
	void setUserDefinedAttributes(DUDAInstance value);
}
