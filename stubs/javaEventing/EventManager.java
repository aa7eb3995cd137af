// Stand-in for the JavaEventing library (not served by any registry): a process-wide event bus that
// delivers triggered events to the listeners registered for their event class, through an optional
// extension that may carry them elsewhere first (e.g. to other processes).
package javaEventing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventManager {

	/** An event; its class selects the listeners that receive it. */
	public static abstract class Event implements Serializable {
		private Object payload;

		protected Event() {
		}

		protected Event(Object payload) {
			this.payload = payload;
		}

		public Object getPayload() {
			return payload;
		}
	}

	public interface GenericEventListener {
		void eventTriggered(Object source, Event event);
	}

	/**
	 * Sees each triggered event first. Returns true when it has taken over the delivery (it then
	 * hands the event to {@link EventManager#deliverEvent} itself, e.g. after a round trip).
	 */
	public interface EventManagerExtension {
		boolean eventTriggered(Object source, Event event);
	}

	private static final List registrations = new ArrayList();
	private static EventManagerExtension extension;

	private EventManager() {
	}

	public static synchronized void setEventManagerExtension(EventManagerExtension ext) {
		extension = ext;
	}

	public static synchronized EventManagerExtension getEventManagerExtension() {
		return extension;
	}

	/** Registers the listener for events of the class of the template event. */
	public static void registerEventListener(GenericEventListener listener, Event template) {
		registerEventListener(listener, template.getClass());
	}

	public static void registerEventListener(GenericEventListener listener, Class eventClass) {
		synchronized (registrations) {
			registrations.add(new Object[] { listener, eventClass });
		}
	}

	public static void unregisterEventListener(GenericEventListener listener) {
		synchronized (registrations) {
			for (int i = registrations.size() - 1; i >= 0; i--)
				if (((Object[]) registrations.get(i))[0] == listener)
					registrations.remove(i);
		}
	}

	/** Triggers the event: the extension may take it over, else the local listeners get it now. */
	public static void triggerEvent(Object source, Event event) {
		EventManagerExtension ext = getEventManagerExtension();
		if (ext != null && ext.eventTriggered(source, event))
			return;
		deliverEvent(source, event);
	}

	/** Hands the event to the local listeners registered for its class (or a superclass of it). */
	public static void deliverEvent(Object source, Event event) {
		Object[] regs;
		synchronized (registrations) {
			regs = registrations.toArray();
		}
		for (int i = 0; i < regs.length; i++) {
			Object[] r = (Object[]) regs[i];
			if (((Class) r[1]).isInstance(event))
				((GenericEventListener) r[0]).eventTriggered(source, event);
		}
	}
}
