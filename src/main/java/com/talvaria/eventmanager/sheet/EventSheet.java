/*
 * Roots an event tree: a container whose children are per-type EventContainers, built by the
 * constructor, loaded from imported XML, or completed by addContainersIfNonExist. Because it is
 * its own getEventSheet(), it receives fireEventSheetEvent calls from its descendants and relays
 * them to registered EventContainerListeners. Script integration runs through processEvent, which
 * hands events to a single EventSheetListener, while setScriptState supplies the pnuts context and
 * package. waitFailover blocks the caller on a FailoverThread until the monitor reports RUNNING or
 * the thread ends, and stop interrupts that thread before stopping children.
 */
package com.talvaria.eventmanager.sheet;

import EDU.oswego.cs.dl.util.concurrent.Semaphore;

import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.manager.Saveable;
import com.allevia.plantops.utility.IFormCategorical;
import com.talvaria.eventmanager.xml.EventSheetExporter;
import com.talvaria.eventmanager.xml.EventSheetImporter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import pnuts.lang.Context;

public class EventSheet extends EventContainer
implements Saveable, Serializable {
	public static final String SYSTEM_EVENT_CONTAINER = "EventSheetDefinitions";
	public static final String CALENDAR_EVENT_CONTAINER = "CalendarEvents";
	public static final String LIVE_DATA_EVENT_CONTAINER = "LiveDataEvents";
	public static final String MESSAGE_GROUP_EVENT_CONTAINER = "MessageGroupEvents";
	public static final String SERIAL_EVENT_CONTAINER = "SerialEvents";
	public static final String SOCKET_EVENT_CONTAINER = "SocketEvents";
	public static final String TIMER_EVENT_CONTAINER = "TimerEvents";
	public static final String WEB_SERVICE_EVENT_CONTAINER = "WebServiceEvents";
	public static final String JMS_MESSAGE_EVENT_CONTAINER = "JMSMessageEvents";
	public static final String ACTIVITY_EVENT_CONTAINER = "ActivityEvents";
	public static final String ACTIVITY_SET_EVENT_CONTAINER = "ActivitySetEvents";
	public static final String USER_WEB_SERVICE_EVENT_CONTAINER = "UserWebServiceEvents";

	private IFormCategorical eventSheetCategorical = null;
	private boolean failover = false;
	private String initialHosts = null;
	private String startPort = null;
	
	private Context eventSheetContext = null; 
	private pnuts.lang.Package eventSheetPackage = null;
	
	protected EventSheetListener scriptListener;
	
	/**
	 * Returns null unless the importer yields exactly one sheet, and any exception is printed and
	 * also yields null. The loaded sheet gets missing containers appended, then its children are
	 * sorted by name ignoring case, with the system container keyed as "" so it sorts first.
	 */
	public static EventSheet fromByteArray(byte[] data) {
		EventSheet theSheet = null;
		
		try {
			EventSheetImporter importer = new EventSheetImporter();
			
			EventSheet[] eventSheets = importer.fromByteArray(data);
			
			if ((eventSheets != null) && (eventSheets.length == 1)) {
				theSheet = eventSheets[0];
				theSheet.addContainersIfNonExist();
				Collections.sort(theSheet.children, new java.util.Comparator() {
					private String toString(Object o) {
						String s;
						if (o instanceof EventContainer) {
							s = ((EventContainer)o).getName();
							if (SYSTEM_EVENT_CONTAINER.equals(s)) {
								s = "";
							}
						}
						else {
							s = String.valueOf(o);
						}
						return s;
					}

					public int compare(Object o1, Object o2) {
						return String.CASE_INSENSITIVE_ORDER.compare(toString(o1), toString(o2));
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return theSheet;
	}

	/**
	 * Same steps and sort as fromByteArray, but reading from a stream.
	 */
	public static EventSheet open(InputStream is) {
		EventSheet theSheet = null;
		
		try {
			EventSheetImporter importer = new EventSheetImporter();
			
			EventSheet[] eventSheets = importer.open(is);
			
			if ((eventSheets != null) && (eventSheets.length == 1)) {
				theSheet = eventSheets[0];
				theSheet.addContainersIfNonExist();
				Collections.sort(theSheet.children, new java.util.Comparator() {
					private String toString(Object o) {
						String s;
						if (o instanceof EventContainer) {
							s = ((EventContainer)o).getName();
							if (SYSTEM_EVENT_CONTAINER.equals(s)) {
								s = "";
							}
						}
						else {
							s = String.valueOf(o);
						}
						return s;
					}

					public int compare(Object o1, Object o2) {
						return String.CASE_INSENSITIVE_ORDER.compare(toString(o1), toString(o2));
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return theSheet;
	}
	
	public EventSheet() {}
	
	/**
	 * The child class is plain EventContainer and isValidChild matches class names exactly, so
	 * addChild here accepts only plain EventContainer instances. The system container is added
	 * first and filled with one SystemEventDefinition per entry of
	 * SystemEventDefinition.systemEvents; each other container takes one container type.
	 */
	public EventSheet(String sheetName) {
		setChildClassString(EventContainer.class.getName());
		setName(sheetName);

		EventContainer systemEventDefinitions = new EventContainer(SystemEventDefinition.class, SYSTEM_EVENT_CONTAINER) ;
		addChild(systemEventDefinitions);

		for (int i = 0; i < SystemEventDefinition.systemEvents.length; ++i) {
			systemEventDefinitions.addChild(new SystemEventDefinition(SystemEventDefinition.systemEvents[i]));
		}
		
		addChild(new EventContainer(ActivityEventContainer.class, ACTIVITY_EVENT_CONTAINER));
		addChild(new EventContainer(ActivitySetEventContainer.class, ACTIVITY_SET_EVENT_CONTAINER));
		addChild(new EventContainer(CalendarEventContainer.class, CALENDAR_EVENT_CONTAINER));
		addChild(new EventContainer(JMSMessageEventContainer.class, JMS_MESSAGE_EVENT_CONTAINER));
		addChild(new EventContainer(LiveDataEventContainer.class, LIVE_DATA_EVENT_CONTAINER));
		addChild(new EventContainer(MessageGroupEventContainer.class, MESSAGE_GROUP_EVENT_CONTAINER));
		addChild(new EventContainer(SerialEventContainer.class, SERIAL_EVENT_CONTAINER));
		addChild(new EventContainer(SocketEventContainer.class, SOCKET_EVENT_CONTAINER));
		addChild(new EventContainer(TimerEventContainer.class, TIMER_EVENT_CONTAINER));
		addChild(new EventContainer(UserWebServiceEventContainer.class, USER_WEB_SERVICE_EVENT_CONTAINER));
		addChild(new EventContainer(WebServiceEventContainer.class, WEB_SERVICE_EVENT_CONTAINER));

	}
	
	public void addEventContainerListener(EventContainerListener listener) {
		if (listener != null) {
			addEventListener(EventContainerListener.class, listener);
		}
	}
	
	/**
	 * Walks names from this sheet via getChild(String). A missing name leaves null, so the result
	 * is null. Once a non-container is reached the remaining names are skipped, so {"A", "d",
	 * "extra"} still returns d if d is an EventDefinition in A.
	 */
	public EventDefinition getEventDefinition(String[] path) {
		EventDefinition definition = null;
		
		if (path != null) {
			EventComponent component = this;
			
			for (int i = 0; i < path.length; ++i) {
				if (component instanceof EventContainer) {
					component = ((EventContainer)component).getChild(path[i]);
				}
			}
			
			if (component instanceof EventDefinition) {
				definition = (EventDefinition)component;
			}
		}
		
		return definition;
	}

	public void clearScriptListener() {
		scriptListener = null;
	}
	
	public String getCategory() {
		String category = null;
		
		if(eventSheetCategorical != null) {
			category = eventSheetCategorical.getCategory();
		}
		
		return category;
	}

	public Context getContext() {
		return eventSheetContext;
	}
	
	public String getDescription() {
		String description = null;
		
		if (eventSheetCategorical != null) {
			description = eventSheetCategorical.getDescription();
		}
		
		return description;
	}
	
	public EventSheet getEventSheet() {
		return this;
	}
	
	/**
	 * Looks up "environment" in the script package with the script context; null when
	 * setScriptState supplied no package or the value is not an Environment.
	 */
	public Environment getEnvironment() {
		Object value = null;
		
		if (eventSheetPackage != null) {
			final String s = "environment".intern();
			value = eventSheetPackage.get(s, getContext());
		}
		
		return (value instanceof Environment) ? (Environment)value : null;
	}
	
	public pnuts.lang.Package getPackage() {
		return eventSheetPackage;
	}
	
	public boolean getFailover() {
		return failover;
	}	

	public String getInitialHosts() {
		return initialHosts;
	}

	public String getStartPort() {
		return startPort;
	}
	
	/**
	 * Example: " h1, ,h2 " gives {"h1", "h2"}; null, blank or all-comma input gives null.
	 */
	public String[] getFailoverHosts() {
		return split(getInitialHosts(), ",");
	}
	
	/**
	 * del is a regular expression for String.split. Pieces are trimmed and blank ones dropped, and
	 * an empty result comes back as null rather than an empty array.
	 */
	private String[] split(final String str, final String del) {
		Vector vect = new Vector();
		String[] tempArr = str != null ? str.trim().split(del) : null;
		
		if(tempArr != null) {
			for(int idx = 0; idx < tempArr.length; ++idx) {
				if(tempArr[idx] != null && tempArr[idx].trim().length() > 0) {
					vect.add(tempArr[idx].trim());
				}
			}
		}
		
		return !vect.isEmpty()
		? (String[]) Utility.toArray(String.class, vect)
		: null;
		
	}
	
	public ServerImpl getServer() {
		return ServerImpl.getDefaultServer();
	}
	
	/**
	 * Does nothing without a script listener or when the definition's container is disabled; the
	 * cast requires the source's parent to be an EventDefinitionContainer.
	 */
	protected final void processEvent(EventDefinition source, com.allevia.compatibility.ui.ScriptArgument[] args) {
		if (scriptListener != null) {
			EventDefinitionContainer container = (EventDefinitionContainer)source.getParent();
			
			if (container.isEnabled()) {
				logMessage(format(source, args), this, "processEvent");
				
				EMEvent event = new EMEvent(source, args);
				scriptListener.processEvent(event);
			}
		}
	}
	
	/**
	 * Builds "Container.definition(arg1, arg2)", where substring(2) strips the leading ", ". For
	 * parent "Timers", definition "tick" and argument names x and y, the result is "Timers.tick(x,
	 * y)". Without arguments there are no parentheses, and a parent of another type is replaced by
	 * the sheet name.
	 */
	private String format(EventDefinition def, com.allevia.compatibility.ui.ScriptArgument[] args) {
		StringBuffer sb = new StringBuffer();
		if(def.getParent() instanceof EventDefinitionContainer) {
			sb.append(def.getParent().getName() + ".");
		}
		else {
			sb.append(getName() + ".");
		}
		sb.append(def.getName());
		
		if(args != null && args.length > 0) {
			StringBuffer argList = new StringBuffer();
			for(int idx = 0; idx < args.length; ++idx) {
				argList.append(", " + args[idx].getName());
			}
			sb.append("(" + argList.substring(2) + ")");
		}
		
		return sb.toString();
	}

	public void removeEventContainerListener(EventContainerListener listener) {
		if (listener != null) {
			removeEventListener(EventContainerListener.class, listener);
		}
	}

	/**
	 * Without a categorical, the category and description setters store nothing and fire no
	 * property change.
	 */
	public void setCategory(String category) {
		if (eventSheetCategorical != null) {
			// remember old value
			String oldVal = getCategory();
			
			eventSheetCategorical.setCategory(category);
			
			changes.firePropertyChange("category", oldVal, category);
		}
	}
	
	public void setDescription(String description) {
		if (eventSheetCategorical != null) {
			// remember old value
			String oldVal = getDescription();
			
			eventSheetCategorical.setDescription(description);
			
			changes.firePropertyChange("description", oldVal, description);
		}
	}
	
	public void setEventSheetCategorical(IFormCategorical categorical) {
		eventSheetCategorical = categorical;
	}
	
	/**
	 * A name equal to the current one ignoring case changes nothing, not even letter case. When a
	 * non-blank name is replaced, each EventSheetHolder in the site's event sheet cache is
	 * checked, and a clash ignoring case throws before anything changes. A null or blank old name
	 * skips that check.
	 */
	public void setName(String name) {
		String oldVal = getName();
		
		if(oldVal != null && oldVal.equalsIgnoreCase(name)) {
		}
		else if(oldVal != null && oldVal.trim().length() > 0) {
			ServerImpl server = getServer();
			java.util.Map eshCache = server.getSiteCache().getEventSheetCache();
	    
			EventSheetHolder h;
			String hname;
	    
	    	for(java.util.Iterator iter = eshCache.values().iterator(); iter.hasNext();) {
				Object obj = iter.next();
				if(obj instanceof EventSheetHolder) {
		    		h = (EventSheetHolder) obj;
		    		hname = h.getName();
		    		if(hname.equalsIgnoreCase(name) && hname != name) {
		    	  		throw new IllegalArgumentException("An object named " + name +
		    													 " already exists.");
		    		}
				}
			}
			
			super.setName(name);
			
			if(eventSheetCategorical != null) {
				eventSheetCategorical.setName(name);
			}
		}
		else {
			super.setName(name);
			
			if(eventSheetCategorical != null) {
				eventSheetCategorical.setName(name);
			}
		}
	}
	
	public void setFailover(boolean failover) {
		boolean oldFailover = getFailover();
		this.failover = failover;
		
		changes.firePropertyChange("failover", oldFailover, this.failover);
	}	
	
	public void setInitialHosts(String hosts) {
		String oldInitialHosts = getInitialHosts();
		this.initialHosts = hosts;
		
		changes.firePropertyChange("initialHosts", oldInitialHosts, this.initialHosts);
	}

	/**
	 * A non-blank port must parse as an int after trimming, so "7800" passes and "78a" throws
	 * IllegalArgumentException; null or blank is stored as given.
	 */
	public void setStartPort(String port) {
		if(port != null && port.trim().length() > 0) {
			try {
				Integer.parseInt(port.trim());
			}
			catch(Throwable ex) {
				throw new IllegalArgumentException("setStartPort(" + port + ")");
			}
		}
		String oldStartPort = getStartPort();
		this.startPort = port;
		
		changes.firePropertyChange("startPort", oldStartPort, this.startPort);
	}
	
	/**
	 * Registering an equal listener again is allowed, but a different one, including null, throws
	 * until clearScriptListener is called.
	 */
	public void setScriptListener(EventSheetListener listener) {
		if (scriptListener == null) {
			scriptListener = listener;
		} else if (!scriptListener.equals(listener)) {
			throw new RuntimeException("Only one script listener allowed at a time.");
		}
	}
	
	public void setScriptState(Context context, pnuts.lang.Package pkg) {
		eventSheetContext = context;
		eventSheetPackage = pkg;
	}
	
	public void start() {
		for (int i = 0; i < children.size(); ++i) {
			getChild(i).start_();
		}

	}
	
	/**
	 * Interrupting the failover thread ends its sleep loop, so it disconnects and releases any
	 * caller blocked in waitFailover. TimerEventContainer.clearTimer is a static call, not tied to
	 * this sheet.
	 */
	public void stop() {
		if(monitor != null) {
			monitor.interrupt();
		}
		
		for (int i = 0; i < children.size(); ++i) {
			getChild(i).stop_();
		}
		
		TimerEventContainer.clearTimer();
	}
	
	public byte[] toByteArray() {
		byte[] data = null;
		
		try {
			EventSheetExporter exporter = new EventSheetExporter(this);
			data = exporter.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return data;
	}
	
	public void addContainersIfNonExist()
	{
		addContainerIfNonExist(ACTIVITY_SET_EVENT_CONTAINER, ActivitySetEventContainer.class);
		addContainerIfNonExist(ACTIVITY_EVENT_CONTAINER, ActivityEventContainer.class);
		addContainerIfNonExist(USER_WEB_SERVICE_EVENT_CONTAINER, UserWebServiceEventContainer.class);
		addContainerIfNonExist(JMS_MESSAGE_EVENT_CONTAINER, JMSMessageEventContainer.class);
	}
	
	/**
	 * Matches by exact container name. The new container is appended straight to children,
	 * bypassing addChild's type and duplicate checks, and its added event fires before it is in
	 * the list.
	 */
	private void addContainerIfNonExist (String containerStr, Class _class)
	{
		boolean isFoundChild = false;
		for (int i=0; i<children.size(); ++i)
		{
			if (containerStr.equals( ((EventComponent)children.get(i)).getName()) )
			{
				isFoundChild = true;
				break;
			}
		}
		if (! isFoundChild)
		{
			EventContainer eventContainer = new EventContainer(_class, containerStr);
			
			eventContainer.setParent(this);
			eventContainer.addPropertyChangeListener(this);
			
			if (getEventSheet() != null) {
				getEventSheet().fireEventSheetEvent(this, 900, eventContainer);
			}
			
			children.add(eventContainer);
		}
	}

	// failover --- 
	transient FailoverThread monitor;
	/**
	 * Blocks the calling thread: the semaphore starts with zero permits, so acquire waits until
	 * release runs on a RUNNING status or when the thread's run ends. Failures while creating,
	 * starting or waiting are logged, not thrown.
	 */
	public void waitFailover(String url) {
		try {
			monitor = new FailoverThread(url);
			monitor.start();
			monitor.acquire();
		}
		catch(Throwable ex) {
			EventLog.logException(ex, this, "waitFailover(" + url + ")");
		}
	}
	
	/**
	 * True from waitFailover until the first release, which nulls the semaphore.
	 */
	public boolean isWaitFailover() {
		return monitor != null && monitor.semaphore != null;
	}
	
	/**
	 * Its monitor field holds the FailoverMonitor and is separate from the sheet's monitor field,
	 * which holds this thread.
	 */
	class FailoverThread extends Thread implements PropertyChangeListener {
		FailoverMonitor monitor;
		Semaphore semaphore = new Semaphore(0);
		
		FailoverThread(String url) throws Throwable {
			monitor = new FailoverMonitor(url);
			monitor.addEventListener(this);
		}
		
		/**
		 * Statuses 1 and 2 are only logged, while 3 also releases the waiter; other values and
		 * other property names are ignored.
		 */
		public void propertyChange(PropertyChangeEvent pce) {
			if("status".equals(pce.getPropertyName())) {
				switch(((Number)pce.getNewValue()).intValue()) {
					case 1:
						logMessage("status HIBERNATE", this, "propertyChange");
					break;
					case 2:
						logMessage("status STANDBY", this, "propertyChange");
					break;
					case 3:
						logMessage("status RUNNING", this, "propertyChange");
						release();
					break;
					default:
					break;
				}
			}
		}
		
		public void acquire() throws Exception {
			if(semaphore != null) {
				semaphore.acquire();
			}
		}
		
		/**
		 * Nulling the semaphore makes further release calls do nothing and makes later acquire
		 * calls return at once.
		 */
		public void release() {
			if(semaphore != null) {
				semaphore.release();
				semaphore = null;
			}
		}
		
		/**
		 * After connecting, the loop only keeps the thread alive. Interruption from stop is the
		 * normal way out, and the finally block disconnects and releases on every exit path.
		 */
		public void run() {
			try {
				monitor.connect();
				while(true) {
					Thread.sleep(1000);
				}
			}
			catch(InterruptedException ex) {
			}
			catch(Throwable ex) {
				ex.printStackTrace();
			}
			finally {
				monitor.disconnect();
				release();
			}
		}
	}
	// --- failover
}
