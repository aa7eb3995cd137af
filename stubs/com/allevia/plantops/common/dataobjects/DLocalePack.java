// Stand-in for the plant operations application server's API (host stand-in): data object DLocalePack.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DLocalePack extends DKeyed implements Serializable {
	private boolean systemDefined;
	private long localeKey;
	private DLocaleMessage[] messages;
	private String displayFontName;
	private int displayFontSize;
	private String localeVariantCode;
	private String localeLanguageCode;
	private String localeCountryCode;

	public boolean isSystemDefined() {
		return systemDefined;
	}
	public void setSystemDefined(boolean systemDefined) {
		this.systemDefined = systemDefined;
	}
	public long getLocaleKey() {
		return localeKey;
	}
	public void setLocaleKey(long localeKey) {
		this.localeKey = localeKey;
	}
	public DLocaleMessage[] getMessages() {
		return messages;
	}
	public void setMessages(DLocaleMessage[] messages) {
		this.messages = messages;
	}
	public String getDisplayFontName() {
		return displayFontName;
	}
	public void setDisplayFontName(String displayFontName) {
		this.displayFontName = displayFontName;
	}
	public int getDisplayFontSize() {
		return displayFontSize;
	}
	public void setDisplayFontSize(int displayFontSize) {
		this.displayFontSize = displayFontSize;
	}
	public String getLocaleVariantCode() {
		return localeVariantCode;
	}
	public void setLocaleVariantCode(String localeVariantCode) {
		this.localeVariantCode = localeVariantCode;
	}
	public String getLocaleLanguageCode() {
		return localeLanguageCode;
	}
	public void setLocaleLanguageCode(String localeLanguageCode) {
		this.localeLanguageCode = localeLanguageCode;
	}
	public String getLocaleCountryCode() {
		return localeCountryCode;
	}
	public void setLocaleCountryCode(String localeCountryCode) {
		this.localeCountryCode = localeCountryCode;
	}
}
