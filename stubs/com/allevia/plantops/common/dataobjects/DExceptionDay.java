// Stand-in for the plant operations application server's API (host stand-in): data object DExceptionDay (a work day with its own date that overrides the regular schedule).

package com.allevia.plantops.common.dataobjects;

public class DExceptionDay extends DWorkDay {
	private DTimestamp exceptionDate;

	public DTimestamp getExceptionDate() { return exceptionDate; }
	public void setExceptionDate(DTimestamp exceptionDate) { this.exceptionDate = exceptionDate; }
}
