/*
 * Runs the scripts of one event sheet inside a Pnuts scripting environment, on a worker thread or
 * on the caller's thread. initialize builds a base and a root context once, and installEventSheet
 * layers a per-sheet context over the root, may write a JGroups TCP_NIO file and wait for
 * failover, then starts an "Event Process Thread". That thread drains the bounded queue that
 * processEvent fills. Web-service events skip the queue and run at once through
 * handleWebServiceEvent. Every processed event is sampled into Statistics and kept in a fixed-size
 * history, and println output is kept in a second one. stopCurrentEventSheet clears the processing
 * flag, and the worker loop ends on that.
 */
package com.allevia.compatibility.pnuts;

import EDU.oswego.cs.dl.util.concurrent.BoundedLinkedQueue;
import EDU.oswego.cs.dl.util.concurrent.LinkedNode;

import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Server;
import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.manager.EventSheetManager;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.compatibility.ui.ThreadStop;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.talvaria.eventmanager.sheet.EMEvent;
import com.talvaria.eventmanager.sheet.EventComponent;
import com.talvaria.eventmanager.sheet.EventContainer;
import com.talvaria.eventmanager.sheet.EventDefinition;
import com.talvaria.eventmanager.sheet.EventDefinitionContainer;
import com.talvaria.eventmanager.sheet.EventSheet;
import com.talvaria.eventmanager.sheet.EventSheetListener;
import com.talvaria.eventmanager.sheet.LiveDataEventDefinition;
import com.talvaria.eventmanager.sheet.UserWebServiceEventContainer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.jgroups.JChannel;
import org.jgroups.Version;

import pnuts.ext.CompositePackage;
import pnuts.ext.PublicMemberAccessor;
import pnuts.lang.Context;
import pnuts.lang.Pnuts;
import pnuts.lang.PnutsImpl;
import pnuts.tools.CommandListener;

/**
 * Fields are shared between callers and the worker thread. installEventSheet registers this object
 * as the sheet's listener through setScriptListener, and stopCurrentEventSheet removes it again.
 */
public class EventSheetEnvironment extends Environment implements EventSheetListener {
	/**
	 * These static sizes are read only when the constructor builds the three queues, so changing
	 * them affects environments created afterwards, not existing ones.
	 */
	private static int MAX_OLD_EVENTS = 1000;
	private static int MAX_QUEUED_EVENTS = 1000;
	/**
	 * Poll timeout in milliseconds for the worker thread. It limits how long the thread takes to
	 * notice that processing became false or that it was replaced.
	 */
	private static int QUEUE_WAIT_TIME = 100;
	private static int MAX_PRINTLN_EVENTS = 500;
	private EventSheet currentEventSheet;
	/**
	 * Set true on entry to processEvents and false once its loop ends.
	 */
	private boolean eventThreadRunning = false;
	private HistoryBoundedLinkedQueue historyQueue = null;
	private boolean queueHistoryEnabled = true;
	/**
	 * Gates both the worker loop and processEvent's offer retries. installEventSheet sets it true
	 * when it starts a thread, and stopCurrentEventSheet sets it false on the non-failover path.
	 */
	private boolean processing = false;
	private BoundedLinkedQueue queue = null;
	private boolean statisticsEnabled = true;
	/**
	 * Created lazily by getStatistics and reset to null by setStatisticsEnabled when the flag
	 * changes.
	 */
	private Statistics stat = null;
	/**
	 * Non-null only while handleEvent or handleWebServiceEvent is evaluating a script, so scripts
	 * can read it through getCurrentEvent.
	 */
	private EMEvent currentEvent = null;
	private HistoryBoundedLinkedQueue printlnQueue = null;
	/**
	 * Volatile so the worker sees a reassignment at once. processEvents keeps looping only while
	 * this still names its own thread.
	 */
	private volatile Thread eventThread = null;

	/**
	 * Per-definition counters are keyed by EventDefinition and hold long[3]: index 0 counts
	 * events, index 1 sums processing milliseconds, and index 2 holds the largest single
	 * processing time. The remaining fields aggregate queue time and queue depth over all sampled
	 * events.
	 */
	public class Statistics {
		private Hashtable map = new Hashtable();
		private long totalQueueTime = 0;
		private long maxQueueTime = 0;
		private long maxNumberOfEventsQueued = 0;

		/**
		 * Pre-seeds zero counters for every definition with a non-blank script, so they are
		 * reported even before they run. A null sheet leaves the map empty.
		 */
		protected Statistics(EventSheet sheet) {
			if (sheet != null) {
				List list = new Vector();
				getEventDefinitions(sheet, list);
				for (int i = 0; i < list.size(); i++) {
					String script = ((EventDefinition) list.get(i)).getScript();
					if (script != null && script.trim().length() != 0) {
						map.put(list.get(i), new long[]{0, 0, 0});
					}
				}
			}
		}

		/**
		 * Depth-first walk: containers are recursed child by child, definitions are appended, and
		 * any other component is ignored. Unlike the outer method of the same name, it never
		 * changes a definition's enabled flag.
		 */
		public void getEventDefinitions(EventComponent components, List list) {
			if (components instanceof EventContainer) {
				for (int i = 0; i < ((EventContainer) components).getChildCount(); i++) {
					getEventDefinitions(((EventContainer) components).getChild(i), list);
				}
			} else if (components instanceof EventDefinition) {
				list.add(components);
			}
		}

		/**
		 * Returns the live map, so later calls to sample show up in it.
		 */
		public Hashtable getProcessedTimeStatistics() {
			return map;
		}

		/**
		 * Sums index 0 of every entry. Seeded entries that never ran add zero.
		 */
		public long getNumberOfEventsProcessed() {
			long sum = 0L;
			Enumeration keys = map.keys();
			while (keys.hasMoreElements()) {
				long[] numbers = (long[]) map.get(keys.nextElement());
				sum += numbers[0];
			}
			return sum;
		}

		public long getTotalQueueTime() {
			return totalQueueTime;
		}

		public long getMaxQueueTime() {
			return maxQueueTime;
		}

		public long getMaxNumberOfEventsQueued() {
			return maxNumberOfEventsQueued;
		}

		/**
		 * Definitions that were not pre-seeded, such as those of a sheet installed after this
		 * instance was built, get an entry on their first sample. For example, processing times of
		 * 5 then 12 ms leave {2, 17, 12}.
		 */
		protected void sample(EMEvent event) {
			EventDefinition def = event.getEventDefinition();
			long[] numbers = (long[]) map.get(def);
			if (numbers == null) {
				numbers = new long[]{0L, 0L, 0L};
				map.put(def, numbers);
			}
			numbers[0] = numbers[0] + 1;
			numbers[1] = numbers[1] + event.getProcessingTime();
			numbers[2] = Math.max(numbers[2], event.getProcessingTime());
			// Queue time and size come from the event. Web-service events set both to 0, so they
			// lower no maximum but still count.
			totalQueueTime = totalQueueTime + event.getQueueTime();
			maxQueueTime = Math.max(maxQueueTime, event.getQueueTime());
			maxNumberOfEventsQueued = Math.max(maxNumberOfEventsQueued, event.getQueueSize());
		}
	}

	/**
	 * Bounded queue used as a ring buffer: callers evict with poll when offer fails. It adds a
	 * snapshot and a bulk clear by reaching the protected node chain of BoundedLinkedQueue.
	 */
	class HistoryBoundedLinkedQueue extends BoundedLinkedQueue {
		HistoryBoundedLinkedQueue(int i) {
			super(i);
		}

		/**
		 * Walks from head_.next, because head_ itself is a sentinel, while holding the head_
		 * monitor. With flag true each value is inserted at index 0, giving newest first; with
		 * flag false the list is oldest first.
		 */
		List getAll(boolean flag) {
			List list = new Vector(capacity());
			synchronized (head_) {
				if (flag) {
					for (LinkedNode linkedNode = head_.next; linkedNode != null; linkedNode = linkedNode.next) {
						list.add(0, linkedNode.value);
					}
				} else {
					for (LinkedNode linkedNode = head_.next; linkedNode != null; linkedNode = linkedNode.next) {
						list.add(linkedNode.value);
					}
				}
			}
			return list;
		}

		/**
		 * Polls capacity() times with a zero timeout. Polls on an already empty queue just return
		 * null, so at most the current contents are removed.
		 */
		void removeAll() throws Exception {
			synchronized (head_) {
				for (int i = 0; i < capacity(); i++) {
					poll(0);
				}
			}
		}
	}


	/**
	 * initialize runs before the queues exist, so it must not touch them. Queue capacities come
	 * from the static sizes in effect at this moment.
	 */
	public EventSheetEnvironment(Server server, CommandListener commandListener, boolean testMode, IDebugSupport debugSupport, Object outputStream, Object errorStream) {
		super(server, commandListener, testMode, debugSupport, outputStream, errorStream);
		initialize();
		historyQueue = new HistoryBoundedLinkedQueue(MAX_OLD_EVENTS);
		queue = new BoundedLinkedQueue(MAX_QUEUED_EVENTS);
		printlnQueue = new HistoryBoundedLinkedQueue(MAX_PRINTLN_EVENTS);
	}

	/**
	 * Static and global: it changes the history capacity used by every environment constructed
	 * later.
	 */
	public static void setHistoryQueueSize(int size) {
		MAX_OLD_EVENTS = size;
	}

	public static int getHistoryQueueSize() {
		return MAX_OLD_EVENTS;
	}

	public static void setEventQueueSize(int size) {
		MAX_QUEUED_EVENTS = size;
	}

	public static int getEventQueueSize() {
		return MAX_QUEUED_EVENTS;
	}

	public static void setPrintlnSize(int size) {
		MAX_PRINTLN_EVENTS = size;
	}

	public static int getPrinltnQueueSize() {
		return MAX_PRINTLN_EVENTS;
	}

	/**
	 * Writes the pool size field inherited from Environment, shared by every instance.
	 */
	public static void setDefaultPoolSize(int size) {
		DEFAULT_POOL_SIZE = size;
	}

	public static int getDefaultPoolSize() {
		return DEFAULT_POOL_SIZE;
	}

	/**
	 * Keeps only the newest events. A full queue rejects offer at once because the timeout is 0,
	 * so the oldest entry is polled and the offer retried. With capacity 1000 and 1000 stored, the
	 * 1001st event evicts the first. Nothing is stored while history is disabled.
	 */
	private void addToOldEvents(EMEvent event) {
		if (queueHistoryEnabled) {
			try {
				while (!historyQueue.offer(event, 0)) {
					historyQueue.poll(0);
				}
			} catch (Exception e) {
				logException(e, "addToOldEvents");
			}
		}
	}

	/**
	 * Runs one definition's script in a fresh child context and package, so per-event names are
	 * set on a new CompositePackage over the sheet package. It returns the script's value, or null
	 * when the script is blank or evaluation fails.
	 */
	public Object evaluateScript(EMEvent event, Context context) {
		EventDefinition eventDef = event.getEventDefinition();
		ScriptArgument args[] = event.getArgs();
		String script = eventDef.getScript();
		Object result = null;
		EventSheet eventSheet = eventDef.getEventSheet();
		if (script != null && script.trim().length() > 0) {
			pnuts.lang.Package pkg = null;
			Context context2 = null;
			pkg = new CompositePackage(eventSheet.getPackage());
			// In debug mode a debug context passed in is reused with the true flag; otherwise a
			// new debug context wraps the sheet context. Either way the command listener is
			// attached.
			if (isDebugging()) {
				if (context instanceof DsDebugContext) {
					context2 = new DsDebugContext(context, true);
				} else {
					context2 = new DsDebugContext(eventSheet.getContext());
				}
				((DsDebugContext) context2).addCommandListener(commandListener);
			} else {
				context2 = new Context(eventSheet.getContext());
			}
			context2.setCurrentPackage(pkg);
			context2.setClassLoader(Environment.getCustomClassLoader());
			if (args != null) {
				for (int i = 0; i < args.length; i++) {
					// Names are interned because Pnuts symbol lookup in packages relies on
					// interned strings. Each ScriptArgument becomes a variable visible to the
					// script.
					pkg.set(args[i].getName().intern(), args[i].getArgument(), context2);
				}
			}
			// The event timestamp in milliseconds is converted to a Calendar and exposed as a Time
			// under the name tmeOfEvent.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(event.getEventTime());
			Time time = new Time(cal);
			pkg.set("tmeOfEvent".intern(), time, context2);
			// This name is both the Pnuts load key and the timing key. Sheet "L1", containers A
			// and B, definition "onScan" and session "s1" give "eventsheet/L1/A/B/onScan/s1".
			String protocol = toEventSheetURL(eventSheet, eventDef, sessionIdStr);
			try {
				try {
					long start = 0;
					// Timing is collected only when collectTiming is set. The first run of a key
					// creates its TimingData, and later runs add their duration to it.
					if (collectTiming) {
						start = System.currentTimeMillis();
					}
					result = Pnuts.load(protocol, context2);
					if (collectTiming) {
						long duration = System.currentTimeMillis() - start;
						logScriptTime(protocol, duration);
						TimingData timing = (TimingData)timingData.get(protocol);
						if (timing == null) {
							timing = new TimingData(sessionIdStr, eventSheet.getName(), eventDef.getName(), "", duration);
							timingData.put(protocol, timing);
						} else {
							timing.addDuration(duration);
						}
					}
				} catch (DebugExit ex) {
				} catch (ThreadStop ex) {
				} catch (Exception e2) {
					handleExceptionDisplay(e2);
				}
			} finally {
			}
		}
		return result;
	}

	/**
	 * Same setup as evaluateScript, but it never records timing data. handleWebServiceEvent uses
	 * it for calls answered synchronously.
	 */
	public Object evaluateWebServiceScript(EMEvent event, Context context) {
		EventDefinition eventDef = event.getEventDefinition();
		ScriptArgument args[] = event.getArgs();
		String script = eventDef.getScript();
		Object result = null;
		EventSheet eventSheet = eventDef.getEventSheet();
		if (script != null && script.trim().length() > 0) {
			pnuts.lang.Package pkg = null;
			Context context2 = null;
			pkg = new CompositePackage(eventSheet.getPackage());
			if (isDebugging()) {
				if (context instanceof DsDebugContext) {
					context2 = new DsDebugContext(context, true);
				} else {
					context2 = new DsDebugContext(eventSheet.getContext());
				}
				((DsDebugContext) context2).addCommandListener(commandListener);
			} else {
				context2 = new Context(eventSheet.getContext());
			}
			context2.setCurrentPackage(pkg);
			context2.setClassLoader(Environment.getCustomClassLoader());
			if (args != null) {
				for (int i = 0; i < args.length; i++) {
					pkg.set(args[i].getName().intern(), args[i].getArgument(), context2);
				}
			}
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(event.getEventTime());
			Time time = new Time(cal);
			pkg.set("tmeOfEvent".intern(), time, context2);
			String protocol = toEventSheetURL(eventSheet, eventDef, sessionIdStr);
			try {
				try {
					result = Pnuts.load(protocol, context2);
				} catch (DebugExit ex) {
				} catch (ThreadStop ex) {
				} catch (Exception e2) {
					handleExceptionDisplay(e2);
				}
			} finally {
			}
		}
		return result;
	}

	private String toEventSheetURL(EventSheet eventSheet, EventDefinition event, String sessionId) {
		// The container names in the middle come from getParentContainerNames, outermost first.
		return "eventsheet/" + eventSheet.getName() + "/" + Utility.concat(getParentContainerNames(event), "/") + "/" + event.getName() + "/" + sessionId;
	}

	/**
	 * Climbs parents while they are EventContainers, inserting each name at the front so the order
	 * is outermost first. The EventSheet at the top is skipped. Sheet > A > B > definition yields
	 * ["A", "B"].
	 */
	private String[] getParentContainerNames(EventDefinition event) {
		EventComponent parent = event;
		List list = new Vector();
		while ((parent.getParent() instanceof EventContainer)) {
			parent = parent.getParent();
			if (!(parent instanceof EventSheet)) {
				list.add(0, parent.getName());
			}
		}
		return (String[]) Utility.toArray(String.class, list);
	}

	/**
	 * Deserializes the sheet from the byte array the holder stores.
	 */
	protected EventSheet eventSheetHolderToEventSheet(EventSheetHolder holder) {
		return EventSheet.fromByteArray(holder.getEventSheet());
	}

	/**
	 * Deliberately empty override; global property changes produce no notification here.
	 */
	protected void fireGlobalPropertyChange(String propName, Object oldVal, Object newVal) {
	}

	public EMEvent getCurrentEvent() {
		return currentEvent;
	}

	public EventSheet getCurrentEventSheet() {
		return currentEventSheet;
	}

	public String getCurrentEventSheetName() {
		String name = null;
		if (currentEventSheet != null) {
			name = currentEventSheet.getName();
		}
		return name;
	}

	/**
	 * Refreshes the holder before converting it, so the sheet reflects its current stored bytes.
	 * An unknown name raises IllegalArgumentException instead of returning null.
	 */
	public EventSheet getEventSheet(String name) throws Exception {
		EventSheetHolder eventSheetHolder = (EventSheetHolder) getEventSheetManager().getObject(name);
		if (eventSheetHolder != null) {
			eventSheetHolder.refresh();
			return eventSheetHolderToEventSheet(eventSheetHolder);
		} else {
			throw new IllegalArgumentException("Can't find a eventsheet named '" + name + "'");
		}
	}

	public EventSheetHolder getEventSheetHolder(String keyStr) throws Exception {
		return (EventSheetHolder) getEventSheetManager().getObject(keyStr);
	}

	protected EventSheetManager getEventSheetManager() {
		return getServer().getEventSheetManager();
	}

	/**
	 * The inherited station field holds the configured station key. Returns null when the key is
	 * unset, not found (logged as an error) or the lookup throws (logged).
	 */
	public Station getStation() {
		Station result = null;
		if (station != null) {
			try {
				result = (Station) getStationManager().getObject(station);
				if (result == null) {
					EventLog.writeError("Configured Station: " + station + " not found.", EventSheetEnvironment.class, "getStation");
				}
			} catch (Exception e) {
				logException(e, "getStation failed");
				result = null;
			}
		}
		return result;
	}

	public boolean isContainLiveData(String name) throws Exception {
		return isContainLiveData(getEventSheet(name).getChildren());
	}

	/**
	 * Searches the whole tree recursively and returns true at the first LiveDataEventDefinition. A
	 * null or empty array counts as no live data.
	 */
	private boolean isContainLiveData(EventComponent[] components) {
		if (components == null || components.length == 0) {
			return false;
		}
		for (int i = 0, size = components.length; i < size; i++) {
			if (components[i] instanceof EventContainer) {
				if (isContainLiveData(((EventContainer) components[i]).getChildren())) {
					return true;
				}
			} else if (components[i] instanceof LiveDataEventDefinition) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns a new list rather than the queue, so later events do not change it.
	 */
	public List getEventHistories(boolean reverse) {
		return historyQueue.getAll(reverse);
	}

	public void clearHistories() {
		try {
			historyQueue.removeAll();
		} catch (Exception e) {
			logException(e, "clearHistories failed");
		}
	}

	/**
	 * Built once for whichever sheet is current at the first call. The instance survives later
	 * installs until setStatisticsEnabled changes the flag, and sample adds entries for new
	 * definitions as they appear.
	 */
	public Statistics getStatistics() {
		if (stat == null) {
			stat = new Statistics(currentEventSheet);
		}
		return stat;
	}

	/**
	 * The debug support shows the exception when present; without it the exception is only logged,
	 * under the method name "evaluateScript".
	 */
	public void handleExceptionDisplay(Exception exception_) {
		if (debugSupport != null) {
			debugSupport.showException(exception_);
		} else {
			logException(exception_, "evaluateScript");
		}
	}

	/**
	 * Worker-thread path. currentEvent is visible to scripts during evaluation and is cleared in
	 * finally even if evaluation throws. Without a sheet or its context, an error is logged and
	 * the event is dropped.
	 */
	protected void handleEvent(EMEvent event) {
		if (currentEventSheet != null && currentEventSheet.getContext() != null) {
			currentEvent = event;
			try {
				evaluateScript(event, currentEventSheet.getContext());
			} finally {
				currentEvent = null;
			}
		} else {
			logException(new RuntimeException("The current event sheet is not defined."), "handleEvent");
		}
	}

	/**
	 * Null arguments are stored as "<null>". Eviction works like addToOldEvents: the oldest
	 * message is dropped when the queue is full.
	 */
	private void addToPrintlnQueue_(Object arg) {
		try {
			String msg = arg != null ? arg.toString() : "<null>";
			while (!printlnQueue.offer(msg, 0)) {
				printlnQueue.poll(0);
			}
		} catch (Exception e) {
			logException(e, "addToPrintlnQueue_");
		}
	}

	/**
	 * Each argument is stored as a separate history entry, not joined into one line.
	 */
	private void addToPrintlnQueue(Object[] args) {
		for (int i = 0; i < args.length; i++) {
			addToPrintlnQueue_(args[i]);
		}
	}

	public List getPrintlnHistories(boolean reverse) {
		return printlnQueue.getAll(reverse);
	}

	public void clearPrintlnHistories() {
		try {
			printlnQueue.removeAll();
		} catch (Exception e) {
			logException(e, "clearPrintlnHistories failed");
		}
	}

	/**
	 * Builds a two-level chain: baseContext over basePackage holds the environment binding,
	 * streams and the library packages, and rootContext over rootPackage sits above it.
	 * installEventSheet hangs each per-sheet context off rootContext. In test mode the session's
	 * form, subroutine and event-sheet protocol maps are cleared first.
	 */
	protected void initialize() {
		properties = new Hashtable();
		globalFunctions = null;
		disableCaching = true;
		if (testMode) {
			Hashtable formMap = getFormProtocolMap(sessionIdStr);
			Hashtable subroutinesMap = getSubroutineProtocolMap(sessionIdStr);
			Hashtable eventSheetMap = getEventSheetProtocolMap(sessionIdStr);
			formMap.clear();
			subroutinesMap.clear();
			eventSheetMap.clear();
		}
		// The debug context choice repeats at every level, so debugging must already be decided
		// before initialize runs.
		basePackage = new pnuts.lang.Package("basePackage", null);
		if (isDebugging()) {
			baseContext = new DsDebugContext(basePackage);
			((DsDebugContext) baseContext).addCommandListener(commandListener);
		} else {
			baseContext = new Context(basePackage);
		}

		baseContext.setClassLoader(Environment.getCustomClassLoader());

		if (errorStream != null) {
			baseContext.setErrorStream(errorStream);
		}
		if (outputStream != null) {
			baseContext.setOutputStream(outputStream);
		}
		// Scripts reach this object under the name environment.
		basePackage.set("environment".intern(), this, baseContext);
		baseContext.usePackage("pnuts.lib");
		baseContext.usePackage("pnuts.multithread");
		baseContext.usePackage("pnuts.io");
		baseContext.usePackage("pnuts.regex.jsr51");
		baseContext.usePackage("pnuts.beans");
		baseContext.usePackage("pnuts.xml");
		baseContext.usePackage("pnuts.util");
		baseContext.usePackage("pnuts.math");
		baseContext.usePackage("pnuts.text");
		baseContext.usePackage("colors");
		baseContext.usePackage("metaobject");
		baseContext.usePackage("unitsys");
		baseContext.usePackage("vbscript");
		baseContext.usePackage("win32com.jacob");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.accessprivilege");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.account");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.activityset");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.application");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.area");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.at");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.batch");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.bom");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.box");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.carrier");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.carrierclass");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.controlrecipe");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.datacollection");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.datadictionary");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.site");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.equipment");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.equipmentclass");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.filter");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.gui");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.hierarchy");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.image");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.label");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.labeldesign");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.labeldatadefinition");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.labelvariable");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.list");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.livedata");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.location");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.lot");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.masterrecipe");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.messages");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.orderstep");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.orderstepinput");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.orderstepoutput");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.operation");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.parameter");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.part");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.partclass");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.persistentobject");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.processbom");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.productionline");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.productionqueue");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.report");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.resourcecondition");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.resourceroute");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.route");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.station");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.sublot");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.test");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.unit");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.user");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.usergroup");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.usersequence");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.usertransaction");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.utility");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.workcenter");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.workcenterclass");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.workflow");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.workinstruction");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.workorder");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.measuredvalue");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.processorder");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.processorderitem");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.semanticproperty");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.semanticpropertyset");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.flexiblestatemodel");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.fsmconfiguration");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.objectstatehistory");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.vpversionconfig");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.activity");
		baseContext.usePackage("com.allevia.compatibility.pnutsfunctions.library");
		
		// PublicMemberAccessor is configured after all the usePackage calls.
		baseContext.setConfiguration(new PublicMemberAccessor());
		// rootPackage wraps basePackage, so each sheet layer added later sits above the shared
		// base bindings.
		rootPackage = new CompositePackage(basePackage);
		rootContext = null;
		if (isDebugging()) {
			rootContext = new DsDebugContext(baseContext);
			((DsDebugContext) rootContext).addCommandListener(commandListener);
		} else {
			rootContext = new Context(baseContext);
		}
		rootContext.setCurrentPackage(rootPackage);
		// Both branches install a new PnutsImpl, so debugging does not change the implementation.
		if (isDebugging()) {
			rootContext.setPnutsImpl(new PnutsImpl());
		} else {
			rootContext.setPnutsImpl(new PnutsImpl());
		}
		rootContext.setClassLoader(Environment.getCustomClassLoader());
	}

	/**
	 * Reads the whole stream into a String using the platform default charset, 4096 chars at a
	 * time. A null stream yields null rather than an exception.
	 */
	private String toString(InputStream fin) throws IOException {
		if (fin == null) {
			return null;
		}
		InputStreamReader in = new InputStreamReader(fin);
		StringWriter out = new StringWriter();

		char[] buf = new char[0x1000];
		int count = 0;

		while ((count = in.read(buf)) != -1) {
			out.write(buf, 0, count);
		}
		return out.toString();
	}
	
	/**
	 * Replaces the text between the first start marker and the next end marker after it. With data
	 * `x start_port="7800" y`, start `start_port="`, end `"` and value 9000, the result is `x
	 * start_port="9000" y`. Returns null when data is null or either marker is missing.
	 */
	private String setValue(String data, String start, String end, String value) {
		int pos = (data != null) ? data.indexOf(start) : -1;
		if (pos != -1) {
			pos += start.length();
			int count = data.indexOf(end, pos);
			if (count != -1) {
				data = data.substring(0, pos) + value + data.substring(count);
				return data;
			}
		}
		return null;
	}
	
	/**
	 * Loads tcp-nio.xml from the classpath root that JChannel's class loader sees and patches only
	 * the first start_port and port_range values.
	 */
	private String createTcpNioProperties(String start_port, int port_range) throws IOException {
		InputStream fin = JChannel.class.getResourceAsStream("/tcp-nio.xml");
		String data = toString(fin);
		
		// Because setValue returns null for null input, a missing template or a failed first
		// substitution makes the second call null too, and null tells the caller to use the
		// fallback.
		data = setValue(data, "start_port=\"", "\"", start_port);
		data = setValue(data, "port_range=\"", "\"", Integer.toString(port_range));
		if (data != null) {
			StringBuffer buffer = new StringBuffer();
			String lineSeparator = System.getProperty("line.separator");
			URL url = JChannel.class.getResource("/tcp-nio.xml");
			// The result starts with an XML comment holding the JGroups version description and,
			// when resolvable, the template's path.
			buffer.append("<!--").append(lineSeparator);
			buffer.append("    ").append(Version.printDescription()).append(lineSeparator);
			if (url != null) {
				buffer.append("    template from ").append(url.getPath()).append(lineSeparator);
			}
			buffer.append("-->").append(lineSeparator);
			buffer.append(data);
			return buffer.toString();
		}
		return null;
	}
	
	/**
	 * Inline fallback configuration. The initial_hosts default lists localhost at start_port and
	 * start_port+1, for example 7800 and 7801, and the system property
	 * jgroups.tcpping.initial_hosts can override it through JGroups' ${name:default} substitution.
	 * start_port must parse as an int, or NumberFormatException is thrown.
	 */
	private String createDefaultTcpNioProperties(String start_port, int port_range) {
		String start_host_1 = start_port;
		String start_host_2 = Integer.toString(Integer.parseInt(start_host_1) + 1);
		String lineSeparator = System.getProperty("line.separator");
		StringBuffer buffer = new StringBuffer();
		buffer.append("<config>").append(lineSeparator);
		buffer.append("    <TCP_NIO").append(lineSeparator);
		buffer.append("            start_port=\"").append(start_port).append("\"").append(lineSeparator);
		buffer.append("            loopback=\"true\"").append(lineSeparator);
		buffer.append("            recv_buf_size=\"20000000\"").append(lineSeparator);
		buffer.append("            send_buf_size=\"640000\"").append(lineSeparator);
		buffer.append("            discard_incompatible_packets=\"true\"").append(lineSeparator);
		buffer.append("            max_bundle_size=\"64000\"").append(lineSeparator);
		buffer.append("            max_bundle_timeout=\"30\"").append(lineSeparator);
		buffer.append("            use_incoming_packet_handler=\"true\"").append(lineSeparator);
		buffer.append("            enable_bundling=\"true\"").append(lineSeparator);
		buffer.append("            use_send_queues=\"false\"").append(lineSeparator);
		buffer.append("            sock_conn_timeout=\"300\"").append(lineSeparator);
		buffer.append("            skip_suspected_members=\"true\"").append(lineSeparator);
		buffer.append("         ").append(lineSeparator);
		buffer.append("            use_concurrent_stack=\"true\"").append(lineSeparator);
		buffer.append("").append(lineSeparator);
		buffer.append("            thread_pool.enabled=\"true\"").append(lineSeparator);
		buffer.append("            thread_pool.min_threads=\"1\"").append(lineSeparator);
		buffer.append("            thread_pool.max_threads=\"25\"").append(lineSeparator);
		buffer.append("            thread_pool.keep_alive_time=\"5000\"").append(lineSeparator);
		buffer.append("            thread_pool.queue_enabled=\"false\"").append(lineSeparator);
		buffer.append("            thread_pool.queue_max_size=\"100\"").append(lineSeparator);
		buffer.append("            thread_pool.rejection_policy=\"Run\"").append(lineSeparator);
		buffer.append("").append(lineSeparator);
		buffer.append("            oob_thread_pool.enabled=\"true\"").append(lineSeparator);
		buffer.append("            oob_thread_pool.min_threads=\"1\"").append(lineSeparator);
		buffer.append("            oob_thread_pool.max_threads=\"8\"").append(lineSeparator);
		buffer.append("            oob_thread_pool.keep_alive_time=\"5000\"").append(lineSeparator);
		buffer.append("            oob_thread_pool.queue_enabled=\"false\"").append(lineSeparator);
		buffer.append("            oob_thread_pool.queue_max_size=\"100\"").append(lineSeparator);
		buffer.append("            oob_thread_pool.rejection_policy=\"Run\"").append(lineSeparator);
		buffer.append("").append(lineSeparator);
		buffer.append("            reader_threads=\"3\"").append(lineSeparator);
		buffer.append("            writer_threads=\"3\"").append(lineSeparator);
		buffer.append("            processor_threads=\"0\"").append(lineSeparator);
		buffer.append("            processor_minThreads=\"0\"").append(lineSeparator);
		buffer.append("            processor_maxThreads=\"0\"").append(lineSeparator);
		buffer.append("            processor_queueSize=\"100\"/>").append(lineSeparator);
		buffer.append("    <TCPPING timeout=\"3000\"").append(lineSeparator);
		buffer.append("             initial_hosts=\"${jgroups.tcpping.initial_hosts:localhost[").append(start_host_1).append("],localhost[").append(start_host_2).append("]}\"").append(lineSeparator);
		buffer.append("             port_range=\"").append(port_range).append("\"").append(lineSeparator);
		buffer.append("             num_initial_members=\"3\"/>").append(lineSeparator);
		buffer.append("    <MERGE2 max_interval=\"100000\"").append(lineSeparator);
		buffer.append("              min_interval=\"20000\"/>").append(lineSeparator);
		buffer.append("    <FD_SOCK/>").append(lineSeparator);
		buffer.append("    <FD timeout=\"10000\" max_tries=\"5\"   shun=\"true\"/>").append(lineSeparator);
		buffer.append("    <VERIFY_SUSPECT timeout=\"1500\"  />").append(lineSeparator);
		buffer.append("    <pbcast.NAKACK").append(lineSeparator);
		buffer.append("                   use_mcast_xmit=\"false\" gc_lag=\"0\"").append(lineSeparator);
		buffer.append("                   retransmit_timeout=\"300,600,1200,2400,4800\"").append(lineSeparator);
		buffer.append("                   discard_delivered_msgs=\"true\"/>").append(lineSeparator);
		buffer.append("    <pbcast.STABLE stability_delay=\"1000\" desired_avg_gossip=\"50000\"").append(lineSeparator);
		buffer.append("                   max_bytes=\"400000\"/>").append(lineSeparator);
		buffer.append("    <VIEW_SYNC avg_send_interval=\"60000\"/>").append(lineSeparator);
		buffer.append("    <pbcast.GMS print_local_addr=\"true\" join_timeout=\"3000\"").append(lineSeparator);
		buffer.append("                shun=\"true\"").append(lineSeparator);
		buffer.append("                view_bundling=\"true\"/>").append(lineSeparator);
		buffer.append("    <FC max_credits=\"2000000\"").append(lineSeparator);
		buffer.append("        min_threshold=\"0.10\"/>").append(lineSeparator);
		buffer.append("    <FRAG2 frag_size=\"60000\"  />").append(lineSeparator);
		buffer.append("    <pbcast.STREAMING_STATE_TRANSFER/>").append(lineSeparator);
		buffer.append("    <!-- pbcast.STATE_TRANSFER/> -->").append(lineSeparator);
		buffer.append("</config>").append(lineSeparator);
		return buffer.toString();
	}
	
	/**
	 * Tries the classpath template first. Any Throwable from it is logged and treated like a null
	 * result, which selects the inline default. The chosen text then overwrites the file in the
	 * platform default encoding.
	 */
	private void createTcpNioProperties(File file, String start_port, int port_range) throws Exception {
		String data = null;
		try {
			data = createTcpNioProperties(start_port, port_range);
		} catch (Throwable t) {
			EventLog.logException(t, this, "createTcpNioProperties(" + file.getAbsolutePath() + ", " + start_port + ", " + port_range + ")");
		}
		if (data == null) {
			data = createDefaultTcpNioProperties(start_port, port_range);
		}
		FileWriter writer = new FileWriter(file);
		writer.write(data);
		writer.flush();
		writer.close();
	}
	
	/**
	 * Registers the sheet by name in this session's event-sheet protocol map, replacing any
	 * earlier entry. It builds a per-sheet context and package over rootContext, binds the sheet
	 * as eventsheet and hands both to the sheet through setScriptState. Then it handles failover,
	 * binds containers and runs the functions script.
	 */
	public void initializeEventSheet(EventSheet eventSheet) throws Exception {
		Hashtable map = getEventSheetProtocolMap(sessionIdStr);
		map.remove(eventSheet.getName());
		map.put(eventSheet.getName(), eventSheet);
		pnuts.lang.Package pkg = new CompositePackage(rootPackage);
		Context context2 = null;
		if (isDebugging()) {
			context2 = new DsDebugContext(rootContext);
			((DsDebugContext) context2).addCommandListener(commandListener);
		} else {
			context2 = new Context(rootContext);
		}
		context2.setCurrentPackage(pkg);
		if (isDebugging()) {
			context2.setPnutsImpl(new PnutsImpl());
		} else {
			context2.setPnutsImpl(new PnutsImpl());
		}
		context2.setClassLoader(Environment.getCustomClassLoader());
		pkg.set("eventsheet".intern(), eventSheet, context2);
		eventSheet.setScriptState(context2, pkg);
		// Failover setup runs only for sheets with failover on, and every failure inside it is
		// caught, so waitFailover below is still reached.
		if (eventSheet.getFailover()) {
			// By default the failover name is the sheet name and the config file is tcp-nio.xml.
			// When the manager holds the sheet they become "name<key>" and tcp-nio-<key>.xml, so
			// different sheets write different files.
			String sprop = eventSheet.getName();
			String jgprop = "tcp-nio.xml";
			try {
				Keyed holder = getServer().getEventSheetManager().getObject(eventSheet.getName());
				if (holder != null) {
					sprop = eventSheet.getName() + "<" + holder.getKey() + ">";
					jgprop = "tcp-nio-" + holder.getKey() + ".xml";
				}
				// Collects every local interface address only so it can be logged. Errors in this
				// block are ignored.
				Vector ifs = new Vector();
				for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface networkInterface = (NetworkInterface) en.nextElement();
					for (Enumeration it = networkInterface.getInetAddresses(); it.hasMoreElements();) {
						InetAddress i = (InetAddress) it.nextElement();
						ifs.add(i.getHostAddress());
					}
				}
				if (!ifs.isEmpty()) {
					EventLog.Write("IP Addresses available on " + InetAddress.getLocalHost().getHostName() + ": " + Arrays.toString(Utility.toArray(ifs)), this, "initializeEventSheet");
				}
			} catch (Throwable t) {
				// ignore
			}
			try {
				String[] hosts = eventSheet.getFailoverHosts();
				String sstart_port = (eventSheet.getStartPort() != null) ? eventSheet.getStartPort().trim() : null;
				// The JGroups file and system properties are written only when failover hosts are
				// configured. A missing or blank start port defaults to "7800".
				if (hosts != null) {
					if ((sstart_port == null) || (sstart_port.length() == 0)) {
						sstart_port = "7800";
					}   
					Hashtable groups = new Hashtable();
					StringBuffer buffer = new StringBuffer();
					// A host listed several times gets consecutive ports. Hosts [a, b, a] with
					// start 7800 give "a[7800],b[7800],a[7801]".
					for (int i = 0; i < hosts.length; i += 1) {
						String host = hosts[i];
						int port = (groups.get(host) instanceof Number) ? ((Number) groups.get(host)).intValue() : 0;
						groups.put(host, new Integer(port + 1));
						buffer.append(host).append("[").append(Integer.parseInt(sstart_port) + port).append("]").append(",");
					}
					File file = new File(jgprop);
					// The generated file always gets port_range 1 and the sheet's start port.
					createTcpNioProperties(file, sstart_port, 1);
					String jgini = "jgroups.tcpping.initial_hosts";
					// The last character, a trailing comma, is cut before the list becomes the
					// initial_hosts system property, which is process-wide.
					System.setProperty(jgini, buffer.substring(0, buffer.length() - 1));
					EventLog.Write(jgini + "=" + System.getProperty(jgini), this, "initializeEventSheet");
					// FailoverMonitor.PROPERTIES points at the absolute path only if the file
					// really exists after writing.
					if (file.exists()) {
						String jgprf = "FailoverMonitor.PROPERTIES";
						System.setProperty(jgprf, file.getAbsolutePath());
						EventLog.Write(jgprf + "=" + System.getProperty(jgprf), this, "initializeEventSheet");
					}
				}
			} catch (Throwable t) {
				EventLog.logException(t, this, "initializeEventSheet(" + eventSheet.getName() + ")");
			}
			// Uses the name chosen above, which includes the holder key when one was found.
			eventSheet.waitFailover(sprop);
		}
		// Binds container names into pkg before the functions script runs, so that script can
		// refer to them.
		initializeEventContainer(eventSheet, context2, pkg);
		// evaluate script for function container
		EventDefinition eventDef = eventSheet.getEventDefinition(new String[]{"EventSheetDefinitions", "functions"});
		if (eventDef != null && eventDef.isEnabled()) {
			String script = eventDef.getScript();
			if (script != null && script.trim().length() > 0) {
				String protocol = toEventSheetURL(eventSheet, eventDef, sessionIdStr);
				EMEvent event = new EMEvent(eventDef, null);
				long now = System.currentTimeMillis();
				event.setProcessedTime(now);
				Pnuts.load(protocol, context2); // for functions
				event.setProcessingTime(System.currentTimeMillis() - now);
				// Sampled whether or not statistics are enabled, with no queue time set.
				getStatistics().sample(event);
			}
		}
	}

	/**
	 * Binds every EventDefinitionContainer under its own name into one flat package and recurses
	 * only into other containers. When two branches use the same name, the one bound last wins.
	 */
	private void initializeEventContainer(EventContainer eventContainer,
											  Context context,
											  pnuts.lang.Package pkg)
	{
		EventComponent[] components = eventContainer.getChildren();
		if (components != null) {
			for (int i = 0; i < components.length; i++) {
				if (components[i] instanceof EventDefinitionContainer) {
					pkg.set(components[i].getName().intern(), components[i], context);
				} else if (components[i] instanceof EventContainer) {
					initializeEventContainer((EventContainer) components[i], context, pkg);
				}
			}
		}
	}

	public void installEventSheet(String nameStr) throws Exception {
		// Resolves the stored sheet by name, which fails with IllegalArgumentException when the
		// name is unknown.
		installEventSheet(getEventSheet(nameStr));
	}

	/**
	 * Set by the failover overload and stopped by shutdown. Only the most recent controller is
	 * kept.
	 */
	private com.talvaria.eventmanager.sheet.FailoverController failoverController;

	/** Installs the sheet once this server is the active one of its failover group, if one is configured. */
	public void installEventSheet(EventSheet eventSheet, com.talvaria.eventmanager.sheet.FailoverConfig failoverConfig) throws Exception {
		// Blocks until the controller reports this server active, and only then installs.
		if (failoverConfig != null) {
			failoverController = new com.talvaria.eventmanager.sheet.FailoverController(failoverConfig);
			failoverController.waitUntilActive();
		}
		installEventSheet(eventSheet);
	}

	/**
	 * Order matters: stop the previous sheet, become its listener, build its script state, run
	 * beforeStart, start the worker if none is running, start the sheet, then run afterStart.
	 * Starting the worker before the sheet gives the events the sheet produces a consumer.
	 */
	public void installEventSheet(EventSheet eventSheet) throws Exception {
		stopCurrentEventSheet();
		if (eventSheet != null) {
			this.currentEventSheet = eventSheet;
			currentEventSheet.setScriptListener(this);
			initializeEventSheet(eventSheet);
			// Returns early if the current sheet was cleared during initialization, skipping the
			// start scripts and the thread.
			if (currentEventSheet == null) {
				return;
			}
			Context context = currentEventSheet.getContext();
			runEventDefinitionScript(context, "EventSheetDefinitions", "beforeStart");
			// processing can still be true when the previous sheet was stopped on the
			// failover-wait path, which leaves the flag alone. In that case the existing worker
			// thread keeps serving the new sheet.
			if (!processing) {
				try {
					// Drops events left over from an earlier sheet before a new worker starts
					// reading.
					while (!queue.isEmpty()) {
						queue.poll(0);
					}
					processing = true;
					// Assigning eventThread makes any older worker exit at its next loop check,
					// because it no longer matches.
					eventThread = new Thread(new Runnable() {
									   public void run() {
										   processEvents();
									   }
								   }, "Event Process Thread");
					eventThread.start();
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println(e);
				}
			}
			currentEventSheet.start();
			runEventDefinitionScript(context, "EventSheetDefinitions", "afterStart");
		}
	}

	public boolean isQueueHistoryEnabled() {
		return queueHistoryEnabled;
	}

	public boolean isStatisticsEnabled() {
		return statisticsEnabled;
	}

	protected void logException(Exception e, String method) {
		EventLog.logException(e, EventSheetEnvironment.class, method);
	}

	/**
	 * The sheet is stopped before logout, and a GC is requested even when either step fails.
	 */
	public void logoff() {
		try {
			stopCurrentEventSheet();
			getServer().logout();
		} catch (Exception e) {
			logException(e, "logoff)");
		} finally {
			System.gc();
		}
	}

	/**
	 * Returns true only when login completes without throwing; the failure itself is logged, not
	 * rethrown.
	 */
	public boolean logon(String userId, String password) {
		boolean result = false;
		try {
			getServer().login(userId, password);
			result = true;
		} catch (Exception e) {
			logException(e, "logon");
		}
		return result;
	}

	/**
	 * Always throws.
	 */
	public boolean logon(String userId, String password, boolean validate) throws NotImplementedException {
		throw new NotImplementedException();
	}

	/**
	 * Adds a line break only when the output stream is a PrintStream. Every argument is still
	 * recorded in the println history.
	 */
	public void println(Object[] args) {
		print(args);
		if (outputStream != null && outputStream instanceof PrintStream) {
			((PrintStream) outputStream).println();
		}
		addToPrintlnQueue(args);
	}

	/**
	 * Blocks the caller while the queue is full, retrying offer in 100 ms slices for as long as
	 * processing stays true. Interrupts are swallowed and the loop retries. Only the first wait in
	 * each call is logged. If processing is already false, the event is dropped without any
	 * message.
	 */
	public void processEvent(EMEvent event) {
		boolean problem = true;
		boolean waiting = true;
		while (waiting && processing) {
			try {
				waiting = !queue.offer(event, 100);
			} catch (InterruptedException ie) {
			}
			if (problem && waiting) {
				logException(new RuntimeException("A wait was required in order to insert into the queue."), "processEvent");
				problem = false;
			}
		}
	}

	/**
	 * Runs the script synchronously on the caller's thread, bypassing the queue, and returns the
	 * script's value. Queue size and queue time are recorded as 0, and the event still enters
	 * history. Without a sheet or context it logs an error and returns null.
	 */
	protected Object handleWebServiceEvent(EMEvent event) {
		if (currentEventSheet != null && currentEventSheet.getContext() != null) {
			long start = System.currentTimeMillis();
			long stop = 0;
			currentEvent = event;
			if (statisticsEnabled) {
				event.setQueueSize(0);
			}
			event.setProcessedTime(start);
			Object result = evaluateWebServiceScript(event, currentEventSheet.getContext());
			currentEvent = null;
			if (statisticsEnabled) {
				stop = System.currentTimeMillis();
				event.setQueueTime(0);
				event.setProcessingTime(stop - start);
				getStatistics().sample(event);
			}
			addToOldEvents(event);
			return result;
		} else {
			logException(new RuntimeException("The current event sheet is not defined."), "handleEvent");
		}
		return null;
	}

	/**
	 * Synchronous form of processWebServiceEvent. It finds
	 * WebServiceEvents/<eventName>/webServiceEvent and requires the parent container to be
	 * enabled. wsData is passed to the script as the variable wsData. A current sheet must be
	 * installed, because its lookup is called unconditionally.
	 */
	public Object processWebServiceEvent2(String eventName, String[] wsData) {
		EventDefinition eventDef = currentEventSheet.getEventDefinition(new String[]{"WebServiceEvents", eventName, "webServiceEvent"});
		if (eventDef != null && ((EventDefinitionContainer) eventDef.getParent()).isEnabled()) {
			ScriptArgument args[] = null;
			if (wsData != null) {
				args = new ScriptArgument[1];
				args[0] = new ScriptArgument("wsData", wsData);
			}
			EMEvent event = new EMEvent(eventDef, args);
			return handleWebServiceEvent(event);
		} else {
			// Undefined or disabled events are only logged, and the caller receives null.
			String reason = "";
			if (eventDef == null) {
				reason = eventName+" is not defined.";
			} else {
				reason = eventName+" is not enabled.";
			}
			EventLog.Write(reason, this, "processWebServiceEvent2");
		}
		return null;
	}
	
	/**
	 * Finds the first UserWebServiceEventContainer whose configured interface class name equals
	 * serviceInterface's name and uses that container's first child as the definition. Every
	 * failure, including no installed sheet, is caught and logged, and null is returned.
	 */
	public Object processUserWebServiceEvent(Class<?> serviceInterface, String methodName, HashMap parameters) {
		try {
			EventContainer ec = currentEventSheet.getContainerForClass(UserWebServiceEventContainer.class);
			EventComponent eComponent[] = ec.getChildren();
			EventDefinition eventDef = null;
			for (int i=0; i<eComponent.length; i++) {
				if (eComponent[i] instanceof UserWebServiceEventContainer) {
					UserWebServiceEventContainer wsc = (UserWebServiceEventContainer)eComponent[i];
					if (serviceInterface.getName().equals(wsc.getInterfaceClass())) {
						// interface match
						eventDef = (EventDefinition)((UserWebServiceEventContainer)eComponent[i]).getChild(0);
						break;
					}
				}
			}
			if (eventDef != null && ((EventDefinitionContainer) eventDef.getParent()).isEnabled()) {
				ScriptArgument args[] = null;
				if (parameters != null) {
					Set s = parameters.keySet();
					if (s != null) {
						Object[] keys = s.toArray();
						// The script always receives method first, then one variable per parameter
						// key. Keys must be Strings because of the cast.
						args = new ScriptArgument[keys.length+1];
						args[0] = new ScriptArgument("method", methodName);
						for (int i=0; i<keys.length; i++) {
							args[i+1] = new ScriptArgument((String)keys[i], parameters.get(keys[i]));
						}
					}
				} else {
					args = new ScriptArgument[1];
					args[0] = new ScriptArgument("method", methodName);
				}
				EMEvent event = new EMEvent(eventDef, args);	
				return handleWebServiceEvent(event);
			} else {
				// A disabled matching container returns null without logging; only a missing match
				// is logged.
				if (eventDef == null) {
					EventLog.writeError("EventSheetEnvironment - processUserWebServiceEvent: can't find match for interface: "+serviceInterface.getName());
				}
			}
		} catch (Exception e) {
			logException(e, "processUserWebServiceEvent");
		}
		return null;
	}
	
	/**
	 * Queued form: the event is handed to processEvent and runs later on the worker thread. The
	 * result is the processing flag afterwards, so true means the queue was accepting events, not
	 * that the script ran.
	 */
	public boolean processWebServiceEvent(String eventName, String[] wsData) {
		boolean result = false;
		EventDefinition eventDef = currentEventSheet.getEventDefinition(new String[]{"WebServiceEvents", eventName, "webServiceEvent"});
		if (eventDef != null && ((EventDefinitionContainer) eventDef.getParent()).isEnabled()) {
			ScriptArgument args[] = null;
			if (wsData != null) {
				args = new ScriptArgument[1];
				args[0] = new ScriptArgument("wsData", wsData);
			}
			EMEvent event = new EMEvent(eventDef, args);	
			processEvent(event);
			result = processing;
		} else {
			String reason = "";
			if (eventDef == null) {
				reason = eventName+" is not defined.";
			} else {
				reason = eventName+" is not enabled.";
			}
			EventLog.Write(reason, this, "processWebServiceEvent");
		}
		return result;
	}

	/**
	 * Worker loop: poll returns null after QUEUE_WAIT_TIME ms with nothing queued, so the flags
	 * are rechecked regularly. Disabled definitions are dropped without stats or history. An event
	 * stamped at 1000 that is taken at 1250 and finishes at 1300 gets queue time 250 and
	 * processing time 50.
	 */
	protected void processEvents() {
		eventThreadRunning = true;
		while (processing && eventThread == Thread.currentThread()) {
			try {
				EMEvent event = (EMEvent) queue.poll(QUEUE_WAIT_TIME);
				if (event != null) {
					EventDefinition eventDef = event.getEventDefinition();
					if (eventDef != null && eventDef.isEnabled()) {
						long start = System.currentTimeMillis();
						long stop = 0;
						if (statisticsEnabled) {
							// Records how many events are still waiting after this one was taken.
							event.setQueueSize(queue.size());
						}
						event.setProcessedTime(start);
						handleEvent(event);
						if (statisticsEnabled) {
							stop = System.currentTimeMillis();
							event.setQueueTime(start - event.getEventTime());
							event.setProcessingTime(stop - start);
							getStatistics().sample(event);
						}
						addToOldEvents(event);
					}
				}
			} catch (Exception e) {
				logException(e, "processEvents");
			}
		}
		eventThreadRunning = false;
		System.out.println("Finished event processing");
	}

	/**
	 * Runs a lifecycle script located at parentName/eventDefName, such as
	 * EventSheetDefinitions/beforeStart. The script sees no arguments. Returns null when no sheet
	 * is installed or the definition is missing or disabled.
	 */
	public Object runEventDefinitionScript(Context context, String parentName, String eventDefName) throws Exception {
		Object result = null;
		if (currentEventSheet != null) {
			EventDefinition eventDef = currentEventSheet.getEventDefinition(new String[]{parentName, eventDefName});
			if (eventDef != null && eventDef.isEnabled()) {
				EMEvent event = new EMEvent(eventDef, null);
				long now = System.currentTimeMillis();
				event.setProcessedTime(now);
				result = evaluateScript(event, context);
				event.setProcessingTime(System.currentTimeMillis() - now);
				String script = eventDef.getScript();
				// Only non-blank scripts are sampled, matching the definitions the Statistics
				// constructor seeds.
				if (script != null && script.trim().length() > 0) {
					getStatistics().sample(event);
				}
			}
		}
		return result;
	}

	/**
	 * Any change of the flag, on or off, discards the events already stored.
	 */
	public void setQueueHistoryEnabled(boolean flag) {
		if (queueHistoryEnabled != flag) {
			queueHistoryEnabled = flag;
			try {
				while (!historyQueue.isEmpty()) {
					historyQueue.poll(0);
				}
			} catch (Exception e) {
				logException(e, "setQueueHistorEnabled");
			}
		}
	}

	/**
	 * Changing the flag discards all counters gathered so far. The function-level setting is
	 * passed on even when the flag is unchanged.
	 */
	public void setStatisticsEnabled(boolean flag) {
		if (statisticsEnabled != flag) {
			statisticsEnabled = flag;
			stat = null;
		}
		setFunctionStatisticsEnabled(flag);
	}

	/**
	 * Stops the sheet before the failover controller and thread pool, then removes this session's
	 * entries from the shared protocol maps.
	 */
	public void shutdown() {
		stopCurrentEventSheet();
		if (failoverController != null) failoverController.stop();
		threadPool.stop();
		protocolForms.remove(sessionIdStr);
		protocolSubroutines.remove(sessionIdStr);
		protocolEventSheets.remove(sessionIdStr);
	}

	/**
	 * On the failover-wait path the sheet is stopped and the queue drained, but no stop scripts
	 * run and processing keeps its value. Otherwise beforeStop runs, processing goes false so the
	 * worker exits within one poll interval, the sheet stops, the queue is drained and afterStop
	 * runs. If any step throws, the error is logged and currentEventSheet stays set.
	 */
	protected void stopCurrentEventSheet() {
		if (currentEventSheet == null) {
			return;
		}
		Context context = null;
		try {
			if (currentEventSheet.isWaitFailover()) {
				currentEventSheet.stop();
				while (!queue.isEmpty()) {
					queue.poll(0);
				}
			} else {
				context = currentEventSheet.getContext();
				runEventDefinitionScript(context, "EventSheetDefinitions", "beforeStop");
				// Cleared before stopping the sheet, so events arriving from then on are not
				// queued by processEvent.
				processing = false;
				currentEventSheet.stop();
				while (!queue.isEmpty()) {
					queue.poll(0);
				}
				runEventDefinitionScript(context, "EventSheetDefinitions", "afterStop");
			}
			currentEventSheet.clearScriptListener();
			currentEventSheet = null;
		} catch (Exception e) {
			logException(e, "stopCurrentEventSheet");
		}
	}


	/**
	 * Collects definitions depth-first, like Statistics.getEventDefinitions. As a side effect,
	 * every definition under a disabled EventDefinitionContainer is set disabled; this walk never
	 * re-enables a definition.
	 */
	public void getEventDefinitions(EventComponent components, List list) {
		if (components instanceof EventContainer) {
			for (int i = 0; i < ((EventContainer) components).getChildCount(); i++) {
				getEventDefinitions(((EventContainer) components).getChild(i), list);
			}
		} else if (components instanceof EventDefinition) {
			EventContainer parent = components.getParent();
			if (parent != null && parent instanceof EventDefinitionContainer)
			{
				boolean enabled = ((EventDefinitionContainer)parent).isEnabled();
				if (!enabled)
				{
					((EventDefinition)components).setEnabled(enabled);
				}
			}

			list.add(components);
		}
	}

	/**
	 * Maps each definition with a non-blank script to its enabled flag, read after
	 * getEventDefinitions has pushed disabled container states down. With no sheet installed the
	 * walk finds nothing and the map is empty.
	 */
	public Hashtable getMapEnable() {
		Hashtable map = new Hashtable();
		List list = new Vector();
		getEventDefinitions(currentEventSheet, list);
		for (int i = 0; i < list.size(); i++) {
			String script = ((EventDefinition) list.get(i)).getScript();
			if (script != null && script.trim().length() != 0) {
				boolean updateDefinition = ((EventDefinition) list.get(i)).isEnabled();
				map.put(list.get(i), updateDefinition);
			}
		}

		return map;
	}

}
