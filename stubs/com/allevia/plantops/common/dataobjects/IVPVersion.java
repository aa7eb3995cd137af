// Stand-in for the plant operations application server's API (host stand-in): data object interface IVPVersion.

package com.allevia.plantops.common.dataobjects;

public interface IVPVersion {
	String getRevision();
	String getExtendedRevision();
	DTimestamp getEffectivityStart();
	DTimestamp getEffectivityEnd();
}
