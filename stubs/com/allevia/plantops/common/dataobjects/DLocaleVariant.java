// Stand-in for the plant operations application server's API (host stand-in): data object DLocaleVariant.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DLocaleVariant extends DKeyed implements Serializable {
	private boolean systemDefined;
	private String localeVariant;

	public boolean isSystemDefined() {
		return systemDefined;
	}
	public void setSystemDefined(boolean systemDefined) {
		this.systemDefined = systemDefined;
	}
	public String getLocaleVariant() {
		return localeVariant;
	}
	public void setLocaleVariant(String localeVariant) {
		this.localeVariant = localeVariant;
	}
}
