package com.talvaria.distributedevent.jgroupsinvoker;

import java.io.Serializable;

import org.jgroups.JChannel;
import org.jgroups.Message;
import org.jgroups.ReceiverAdapter;

/**
 * The JGroups channel the clients share for distributed events. The group name is the system
 * property "distributedevent.group" (default "DistributedEvents"); the channel is opened by
 * {@link #connect} and messages sent to the group (the sender too) go to the handler.
 */
public class JGroupsInvoker {

	public interface Handler {
		void received(Object object);
	}

	private static JChannel channel;
	private static Handler handler;

	private JGroupsInvoker() {
	}

	public static synchronized void setHandler(Handler h) {
		handler = h;
	}

	public static synchronized boolean isConnected() {
		return channel != null && channel.isConnected();
	}

	public static synchronized void connect() throws Exception {
		// Calling this again while connected does nothing. The channel is stored only after the
		// join succeeds, so a failed join leaves isConnected() false.
		if (isConnected())
			return;
		JChannel ch = new JChannel();
		ch.setReceiver(new ReceiverAdapter() {
			public void receive(Message msg) {
				Handler h;
				// The handler is read under the class lock but called outside it, so a slow
				// handler does not hold up connect, send or setHandler.
				synchronized (JGroupsInvoker.class) {
					h = handler;
				}
				if (h != null)
					h.received(msg.getObject());
			}
		});
		ch.connect(System.getProperty("distributedevent.group", "DistributedEvents"));
		channel = ch;
	}

	public static synchronized void disconnect() {
		if (channel != null) {
			channel.close();
			channel = null;
		}
	}

	public static void send(Serializable object) throws Exception {
		JChannel ch;
		// The channel is copied under the lock and used outside it, so a concurrent disconnect can
		// close it first. A null destination addresses the whole group.
		synchronized (JGroupsInvoker.class) {
			ch = channel;
		}
		if (ch == null)
			throw new IllegalStateException("Not connected to the distributed event group");
		ch.send(new Message(null, null, object));
	}
}
