// Stand-in for the plant operations application server's API (host stand-in): data object DLocale.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DLocale extends DCategorical implements Serializable, IUDAccessControlled {
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public long getUpdatePrivilegeKey() { return updatePrivilegeKey; }
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) { this.updatePrivilegeKey = updatePrivilegeKey; }
	public long getDeletePrivilegeKey() { return deletePrivilegeKey; }
	public void setDeletePrivilegeKey(long deletePrivilegeKey) { this.deletePrivilegeKey = deletePrivilegeKey; }

	private boolean systemDefined;
	private String localeCountryCode;
	private String localeLanguageCode;
	private String localeVariant;

	public boolean isSystemDefined() {
		return systemDefined;
	}
	public void setSystemDefined(boolean systemDefined) {
		this.systemDefined = systemDefined;
	}
	public String getLocaleCountryCode() {
		return localeCountryCode;
	}
	public void setLocaleCountryCode(String localeCountryCode) {
		this.localeCountryCode = localeCountryCode;
	}
	public String getLocaleLanguageCode() {
		return localeLanguageCode;
	}
	public void setLocaleLanguageCode(String localeLanguageCode) {
		this.localeLanguageCode = localeLanguageCode;
	}
	public String getLocaleVariant() {
		return localeVariant;
	}
	public void setLocaleVariant(String localeVariant) {
		this.localeVariant = localeVariant;
	}
}
