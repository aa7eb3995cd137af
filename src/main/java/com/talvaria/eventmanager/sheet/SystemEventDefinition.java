package com.talvaria.eventmanager.sheet;

/** An event of the sheet itself: its functions script and the scripts run around start and stop. */
public class SystemEventDefinition extends EventDefinition {
	/**
	 * Five names: the functions script, then one name before and after each of start and stop.
	 */
	public static final String[] systemEvents = {"functions", "beforeStart", "afterStart", "beforeStop", "afterStop"};

	public SystemEventDefinition() {
	}

	public SystemEventDefinition(String name) {
		super(name);
	}
}
