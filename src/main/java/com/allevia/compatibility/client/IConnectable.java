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

	void removePort(Port port);

	void removeConnection(Connection connection);

	/**
	 * addPort_ and addConnection_ may throw AlleviaException. The matching remove methods declare
	 * no exception.
	 */
	Port addPort_(String name, short type) throws AlleviaException;

	Connection addConnection_(String name, Port from, Port to) throws AlleviaException;

	java.awt.Point getCoordinate(Port port);

	void setCoordinate(Keyed object, java.awt.Point point);
}
