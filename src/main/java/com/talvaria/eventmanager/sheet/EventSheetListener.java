package com.talvaria.eventmanager.sheet;

/** Receives the events of a running sheet, to run their scripts. */
public interface EventSheetListener extends java.util.EventListener {
	/**
	 * The sheet calls this only for enabled definitions in enabled containers.
	 */
	void processEvent(EMEvent event);
}
