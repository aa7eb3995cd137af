package com.talvaria.eventmanager.sheet;

/** Told of each message the failover channel receives from the other node. */
public interface IFCCListener {
	/**
	 * Called with the raw message text as received from the peer.
	 */
	void receive(String message);
}
