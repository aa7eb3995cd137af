/*
 * Elects one running member per JGroups group. connect() joins the channel in STANDBY, and each
 * new view reaches viewAccepted. A monitor alone in the view starts at once; otherwise it records
 * the other members, arms a Swing timer and broadcasts an ack from a separate thread. receive()
 * checks peers' acks against the recorded members: a running ack or a greater guid sends this
 * monitor to HIBERNATE, while acks from every other member with no greater guid make it RUNNING.
 * If the timer fires first, the monitor disconnects and reconnects to force a new view and a fresh
 * round, and status changes reach registered PropertyChangeListeners as "status" events.
 */
package com.talvaria.eventmanager.sheet;

import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.utility.GUID;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.EventListenerList;

import org.jgroups.Address;
import org.jgroups.Channel;
import org.jgroups.JChannel;
import org.jgroups.Message;
import org.jgroups.Receiver;
import org.jgroups.View;
import org.jgroups.stack.IpAddress;

/**
 * Monitor for one failover group: the member with no rival in the view, or whose own guid is not
 * beaten by any peer's, ends up RUNNING; a member that sees a running peer or a greater guid goes
 * to HIBERNATE. Of two running members that meet in one view (a healed split), the one with the
 * lesser address goes to HIBERNATE.
 */
class FailoverMonitor implements Receiver, ActionListener {
	/**
	 * Status is assigned only inside setStatus, so listeners see every transition between these
	 * values.
	 */
	public static final int STATUS_HIBERNATE = 1;
    public static final int STATUS_STANDBY = 2;
	public static final int STATUS_RUNNING = 3;

	/**
	 * Milliseconds to wait for acks from all peers before reconnecting; defaults to 30000 and is
	 * read from a system property named by Utility.stripClassName of the class name plus
	 * ".TIMEOUT".
	 */
	final int TIMEOUT = Integer.parseInt(System.getProperty(Utility.stripClassName(getClass().getName()) + ".TIMEOUT", "30000"));
    /**
     * Optional JGroups protocol configuration passed to JChannel; when the property is unset the
     * default stack is used.
     */
    final String PROPERTIES = System.getProperty(Utility.stripClassName(getClass().getName()) + ".PROPERTIES");
	private String groupName;
	private String guid;
	private Channel channel;
	private int status;
    transient EventListenerList listeners;
	/**
	 * Peers whose acks are still awaited in the current round; null means no round is in progress.
	 */
	transient Vector<Address> member;
	transient Timer timer = null;

    FailoverMonitor(String groupName) throws Exception {
		this.groupName = groupName;
        // Random per-instance guid; comparing guids as strings decides which standby member wins.
        guid = new GUID().toString();
		channel = PROPERTIES != null ? new JChannel(PROPERTIES) : new JChannel(); 
		channel.setOpt(5, Boolean.TRUE);
		// Registered before connect() so the first view is delivered to viewAccepted.
		channel.setReceiver(this);
	}

	public void connect() throws Exception {
		// STANDBY is set before connecting because the first viewAccepted may run during connect()
		// and move the status on.
		setStatus(STATUS_STANDBY);
		channel.connect(groupName);
	}

	public void disconnect() {
		disable();
		channel.disconnect();
		channel.close();
	}

	private boolean isRunning() {
		return status == STATUS_RUNNING;
	}

	private void ackReceived(Address address, String ackText) {
		// Removing the sender both marks it as answered and turns duplicate acks from the same
		// address into no-ops.
		if (member != null && member.remove(address)) {
			verbose(address, "ack received from " + ackText);
		}
	}

    private void setStatus(int status) {
		int save = this.status;
        this.status = status;
		// Fired after the field is updated, and suppressed when the value is unchanged.
		firePropertyChangeEvent("status", save, this.status);
    }

    private void start() {
        // The guard keeps a repeated start from firing again; disable() stops any pending timer
        // and ends the round.
        if (isRunning()) return;
		disable();
		setStatus(STATUS_RUNNING);
    }

	private void ack() throws Throwable {
		// Polls every 500 ms until connected, and gives up without sending once the channel is
		// closed, as after disconnect().
		while (!channel.isConnected()) {  // to avoid channel.send() failing before connect()
			if (!channel.isOpen()) return;
			Thread.sleep(500);
		}
		// A null destination sends to the whole group. An empty string marks a running sender;
		// otherwise the guid is the vote.
		channel.send(new Message(null, null, isRunning() ? "" : guid));
	}

	private synchronized void enable(Vector<Address> member) {
		// Copied so that removing answered peers leaves the view's list untouched; the local
		// address is dropped because only other peers are awaited.
		this.member = new Vector<Address>(member);
		if (channel.getLocalAddress() != null) this.member.remove(channel.getLocalAddress());
		// The timer calls actionPerformed after TIMEOUT and keeps running until disable() stops
		// it.
		timer = new Timer(TIMEOUT, this);
		timer.start();
		verbose("ping " + Arrays.deepToString(this.member.toArray()));
    }

  	private synchronized void disable() {
		if (timer != null) {
			timer.stop();
			timer = null;
		}
        if (member != null) member = null;
		
	}

	private void verbose(Object source, Object object) {
		StringBuffer sb = new StringBuffer();
		// Falls back to the guid when no source address is known, as before the channel is
		// connected.
		sb.append(source != null ? source.toString() : guid);
		if (object != null) sb.append(" ").append(object.toString());
		EventLog.Write(sb.toString(), this, "verbose");
	}
	private void verbose(Object object) {
		if (object != null) verbose(channel.getLocalAddress(), object);
	}


	public String toString() {
		return guid;
	}

	private final void firePropertyChangeEvent(String propertyName, int oldValue, int newValue) {
		if (oldValue == newValue) return;
		firePropertyChangeEvent(propertyName, new Integer(oldValue), new Integer(newValue));
	}
	private final void firePropertyChangeEvent(String propertyName, Object oldValue, Object newValue) {
		EventListener[] a = getListeners(PropertyChangeListener.class);
		if (a.length > 0) {
			PropertyChangeEvent e = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
			// Listeners are called in reverse order of registration.
			for (int i = a.length - 1; i >= 0; i--) {
				((PropertyChangeListener) a[i]).propertyChange(e);
			}
		}
	}

	protected final EventListener[] getListeners(Class listenerType) {
		if (listeners != null) {
			return listeners.getListeners(listenerType);
		} else {
			// An empty array typed to the requested listener class, so callers' casts succeed
			// before any listener is added.
			return (EventListener[]) Array.newInstance(listenerType, 0);
		}
	}
	public final void addEventListener(PropertyChangeListener listener) {
		if (listeners == null) {
			listeners = new EventListenerList();
		}
		listeners.add(PropertyChangeListener.class, listener);
	}
	public final void removeEventListener(PropertyChangeListener listener) {
		if (listeners != null) {
			listeners.remove(PropertyChangeListener.class, listener);
		}
	}

	public void actionPerformed(ActionEvent event) {
		// Logs only when a round was pending; a null message makes verbose() skip logging.
		verbose(member != null ? ("no ack from " + Arrays.deepToString(member.toArray()) + " after " + TIMEOUT + "ms") : null);
		disable();
		// Reconnecting produces a new view, so the election restarts among the members still
		// present.
		channel.disconnect();
		try {
			this.connect();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

    //
    // org.jgroups.Receiver Interface
    //
	public void block() {
    }

	public void suspect(Address suspected) {
    }

	public synchronized void viewAccepted(View view) {
		if (view == null) return;
		verbose("viewAccepted " + view);
		disable();
		// A one-member view means there is no rival, so the monitor runs at once.
		if (view.size() == 1) {
			start();
		} else {
			// A running monitor keeps its status and waits for no acks; it still broadcasts ""
			// below so that standby peers hibernate.
			if (!isRunning()) {
				enable(view.getMembers());
	            setStatus(STATUS_STANDBY);
			}
			// ack is sent later, after this callback has returned
			new Thread(new Runnable() {
				public void run() {
					try {
						ack();
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			}).start();
		}
	}

	public byte[] getState() {
        return null;
	}

	public synchronized void receive(Message msg) {
		// Once running, this monitor ignores all acks but a running ack from a greater address,
		// which makes it hibernate. When member is null, no election is in progress.
		if (isRunning()) {
			// For example, when two running halves rejoin, A hears "" from B; if B's address
			// compares greater, A hibernates, while B ignores A's ack.
			if ("".equals(msg.getObject()) && msg.getSrc().compareTo(channel.getLocalAddress()) > 0) setStatus(STATUS_HIBERNATE);
			return;
		}
		if (member == null) return;
		Address address = msg.getSrc();
		String ackText = (String) msg.getObject();
		if (ackText != null) {
			if (ackText.length() == 0) {
				try {
					int pos = groupName.lastIndexOf('<');
		 			String address2 = (pos != -1 ? groupName.substring(0, pos) : groupName );
            		// Used for the log text only: groupName is cut at its last '<'. Any failure
            		// here, such as a non-IP address, is swallowed so that hibernation still
            		// happens.
            		verbose(address, address2 + " running on " + ((IpAddress) address).getIpAddress().getHostName());
				} catch (Throwable t) {
				}
                setStatus(STATUS_HIBERNATE);
                disable();
			} else {
				ackReceived(address, ackText);
				if (ackText.compareTo(guid) > 0) {  // the sender's guid is greater, so this monitor hibernates
                	setStatus(STATUS_HIBERNATE);
					disable();
			 	} else if (member.isEmpty()) {
					start();
				}
			}
		}
	}

 	public void setState(byte[] state) {
    }
	
}
