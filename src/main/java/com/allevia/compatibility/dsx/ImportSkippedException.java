package com.allevia.compatibility.dsx;

import java.util.ArrayList;

/** 
 * 
 * This exception class represents the exception thrown when an import is skipped
 * 
 */
class ImportSkippedException extends Exception {
	// skippedList = contains all the classes that are refered/depends on the
	// deleted Base class
	ArrayList skippedList;

	ImportSkippedException(ArrayList value) {
		// The empty list is replaced at once by the given value, which may be null.
		skippedList = new ArrayList();

		setSkippedList(value);
	}

	public ArrayList getSkippedList() {
		return skippedList;
	}

	public void setSkippedList(ArrayList skippedList) {
		this.skippedList = skippedList;
	}

}
