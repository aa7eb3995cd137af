package com.allevia.compatibility.client;

import java.util.Vector;

/**
 * A resource of the plant model that has ports and connections between them (area, site,
 * production line, work center, equipment, carrier, storage zone, storage unit), as the designer
 * copies and edits it.
 */
public interface Connectable extends IConnectable {

	/**
	 * The ports of this resource, which its connections join; this Vector is raw.
	 */
	Vector getPorts();

	/**
	 * Connections between ports of this resource; elements of this raw Vector need casts.
	 */
	Vector getConnections();
}
