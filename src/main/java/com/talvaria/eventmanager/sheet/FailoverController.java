package com.talvaria.eventmanager.sheet;

import com.allevia.core.eventlog.EventLog;

import java.util.Calendar;

/**
 * Decides over the failover channel whether this server runs the event sheet (is the active
 * master) or stands by. On start both nodes listen for one connection timeout: a node that hears
 * an active master in that time stands by; otherwise it takes over. A standby node takes over as
 * soon as no master message has arrived for one connection timeout. The active node announces
 * itself with its promotion time; the standby node answers with the slave message. Of two active
 * masters that hear each other, the one promoted later steps down and sends the slave message.
 */
public class FailoverController implements IFCCListener {
	private final FailoverConfig config;
	private final FailoverCommunicationChannel channel;
	private volatile boolean active = false;
	private volatile boolean stopped = false;
	private volatile long lastMasterMessage = 0;
	private Thread announcer;

	public FailoverController(FailoverConfig config) {
		this.config = config;
		this.channel = new FailoverCommunicationChannel(config);
		channel.setListener(this);
	}

	public FailoverCommunicationChannel getChannel() {
		return channel;
	}

	public boolean isActive() {
		return active;
	}

	public void receive(String message) {
		try {
			if (channel.isMasterMessage(message)) {
				lastMasterMessage = System.currentTimeMillis();
				Calendar other = channel.getMasterPromotionTimeFromMessage(message);
				Calendar mine = channel.getMasterPromotionTime();
				if (active && other != null && mine != null && other.before(mine)) {
					EventLog.writeError("Failover: the other node " + message + " has been master longer than this node; this node stands by.");
					active = false;
				}
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "receive");
		}
	}

	/** Starts the channel and blocks until this node is the active master (or stop is called). */
	public void waitUntilActive() throws InterruptedException {
		if (config == null || !config.isFullyConfig()) {
			active = true;
			return;
		}
		channel.start();
		long startedAt = System.currentTimeMillis();
		announcer = new Thread("Failover announcer") {
			public void run() {
				while (!stopped) {
					channel.sendMessage(active ? channel.getMasterMessage() : channel.getSlaveMessage());
					try {
						Thread.sleep(config.getPingPeriod());
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		announcer.setDaemon(true);
		announcer.start();
		while (!stopped && !active) {
			Thread.sleep(config.getPingPeriod());
			long now = System.currentTimeMillis();
			boolean graceOver = now - startedAt >= config.getConnectionTimeout();
			boolean masterSilent = now - lastMasterMessage > config.getConnectionTimeout();
			if (graceOver && masterSilent) {
				channel.setMasterPromotionTime(Calendar.getInstance());
				active = true;
				EventLog.Write("Failover: this node (" + channel.getLocalHostName() + ") is now the active master.");
			}
		}
	}

	/** Stops the announcements and the channel. */
	public void stop() {
		stopped = true;
		if (announcer != null) {
			announcer.interrupt();
		}
		channel.stopRunning();
		channel.close();
	}
}
