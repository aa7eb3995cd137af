/*
 * Event definition of a live data container, naming five events: cancelComplete, dataChange,
 * readComplete, shutdownRequest and writeComplete.
 */
package com.talvaria.eventmanager.sheet;

/** An event of a LiveDataEventContainer. */
public class LiveDataEventDefinition extends EventDefinition {
	public static final String[] liveDataEvents = {"cancelComplete", "dataChange", "readComplete", "shutdownRequest", "writeComplete"};

	public LiveDataEventDefinition() {
	}

	public LiveDataEventDefinition(String name) {
		super(name);
	}
}
