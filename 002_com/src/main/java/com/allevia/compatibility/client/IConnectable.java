package com.allevia.compatibility.client;

import java.util.List;

/**
 * An object (storage unit, equipment ...) that has ports and the connections between them.
 */
public interface IConnectable {

	long getKey();

	Server getServer();

	List getPorts();

	List getConnections();
}
