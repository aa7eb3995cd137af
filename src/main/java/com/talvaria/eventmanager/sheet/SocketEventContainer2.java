package com.talvaria.eventmanager.sheet;

/**
 * The second form of the socket event container: the same socket settings and behaviour, with
 * its own definition class (Socket2EventDefinition) and base name.
 */
public class SocketEventContainer2 extends SocketEventContainer {
	public SocketEventContainer2() {
		super();
		// Runs after super() returns, so it overrides whatever child class the superclass
		// constructor set.
		setChildClassString(Socket2EventDefinition.class.getName());
	}

	public String getBaseName() {
		return "esSocket2";
	}
}
