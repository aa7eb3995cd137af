package com.talvaria.distributedevent;

import com.talvaria.distributedevent.jgroupsinvoker.JGroupsInvoker;

import javaEventing.EventManager;

/**
 * Carries distributed events to every client of the group (this one included) over JGroups; each
 * client delivers the events it receives to its local listeners. It joins the group when made;
 * without a group connection the events stay local.
 */
public class DistributedEventManagerExtension implements EventManager.EventManagerExtension, JGroupsInvoker.Handler {

	public DistributedEventManagerExtension() {
		// The handler is set before joining, so messages that arrive right after the join are not
		// dropped.
		JGroupsInvoker.setHandler(this);
		try {
			JGroupsInvoker.connect();
		} catch (Exception e) {
			// no group here: the events stay local
		}
	}

	public boolean eventTriggered(Object source, EventManager.Event event) {
		// Returning false leaves the event to local delivery. Returning true means it went to the
		// group, and the local copy comes back through received().
		if (!(event instanceof DistributedEventObject) || !JGroupsInvoker.isConnected())
			return false;
		try {
			JGroupsInvoker.send(event);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void received(Object object) {
		if (object instanceof EventManager.Event)
			EventManager.deliverEvent(null, (EventManager.Event) object);
	}
}
