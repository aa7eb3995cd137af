/*
 * Carries one fired event from its definition to whoever runs its script. The constructor stamps
 * eventTime. The queue, processed and processing times and the queue size stay zero until
 * something calls their setters while queueing and running the event.
 */
package com.talvaria.eventmanager.sheet;

import com.allevia.compatibility.ui.ScriptArgument;

/**
 * One occurrence of an event: the definition whose script is to run, its script arguments and
 * the timings the event status screens show (event, queue, processed and processing time).
 */
public class EMEvent implements java.io.Serializable {
	private EventDefinition eventDefinition;
	private ScriptArgument[] args;
	/**
	 * Taken once when the object is built, so it records creation, not queueing or running.
	 */
	private long eventTime = System.currentTimeMillis();
	private long queueTime;
	private long processedTime;
	private long processingTime;
	private int queueSize;

	public EMEvent(EventDefinition eventDefinition, ScriptArgument[] args) {
		this.eventDefinition = eventDefinition;
		this.args = args;
	}

	public EventDefinition getEventDefinition() { return eventDefinition; }
	public ScriptArgument[] getArgs() { return args; }
	/**
	 * Null when the event was built without a definition, so callers must allow a null name.
	 */
	public String getName() { return (eventDefinition != null) ? eventDefinition.getName() : null; }
	public long getEventTime() { return eventTime; }
	public long getQueueTime() { return queueTime; }
	public void setQueueTime(long t) { queueTime = t; }
	public long getProcessedTime() { return processedTime; }
	public void setProcessedTime(long t) { processedTime = t; }
	public long getProcessingTime() { return processingTime; }
	public void setProcessingTime(long t) { processingTime = t; }
	public int getQueueSize() { return queueSize; }
	public void setQueueSize(int n) { queueSize = n; }

	/**
	 * Gives parent and event name joined by a dot, e.g. esTimer1.timer, or just the name when
	 * there is no parent. Without a definition it gives an empty string.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if (eventDefinition != null) {
			EventComponent p = eventDefinition.getParent();
			if (p != null) {
				sb.append(p.getName()).append('.');
			}
			sb.append(eventDefinition.getName());
		}
		return sb.toString();
	}
}
