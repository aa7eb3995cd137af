/*
 * Connects a LiveData instance to the event sheet. Server and group callbacks from LiveData are
 * mapped to their LiveDataServer or LiveDataGroup wrappers. Each is either passed to a script
 * function running on a FunctionThread or fired as a named event to the sheet's matching
 * LiveDataEventDefinition child. Data, read and write callbacks are then auto-acknowledged, after
 * the script finishes when one is used. Server list and credentials are delegated to the lazily
 * created LiveData object, whose property changes are re-published with a class-name prefix, and
 * createLdGroup builds and activates a new group from a stored tag set, filling tokens in the tag
 * paths.
 */
package com.talvaria.eventmanager.sheet;

import com.allevia.compatibility.client.LDTag;
import com.allevia.compatibility.client.LDTagSet;
import com.allevia.compatibility.client.LDTagSetDefinition;
import com.allevia.compatibility.client.LDTemplate;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.pnuts.FunctionInfo;
import com.allevia.compatibility.pnuts.FunctionThread;
import com.allevia.compatibility.pnuts.FunctionThreadEvent;
import com.allevia.compatibility.pnuts.FunctionThreadEventListener;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.talvaria.livedata.FTException;
import com.talvaria.livedata.FTLDGroup;
import com.talvaria.livedata.FTLDGroupCancelEvent;
import com.talvaria.livedata.FTLDGroupDataEvent;
import com.talvaria.livedata.FTLDGroupListener;
import com.talvaria.livedata.FTLDGroupWriteEvent;
import com.talvaria.livedata.FTLDServer;
import com.talvaria.livedata.FTLDServerListener;
import com.talvaria.livedata.FTLDShutdownEvent;
import com.talvaria.livedata.FTSecurityContext;
import com.talvaria.livedata.GroupCancelEvent;
import com.talvaria.livedata.GroupDataEvent;
import com.talvaria.livedata.GroupWriteEvent;
import com.talvaria.livedata.LiveData;
import com.talvaria.livedata.LiveDataGroup;
import com.talvaria.livedata.LiveDataGroups;
import com.talvaria.livedata.LiveDataItems;
import com.talvaria.livedata.LiveDataServer;
import com.talvaria.livedata.ServerShutdownEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

public class LiveDataEventContainer extends EventDefinitionContainer
	implements FTLDServerListener, FTLDGroupListener {

	/**
	 * Created on first use by getLiveData() and assigned only through setLiveData, so the property
	 * listener follows it.
	 */
	private LiveData liveData;

	public LiveDataEventContainer() {
		// Child definitions are LiveDataEventDefinition, which fireEvent requires before
		// dispatching.
		super(LiveDataEventDefinition.class);
		return;
	}

	/**
	 * @return com.talvaria.livedata.LiveDataServer
	 * @param $serverPath java.lang.String
	 * @throws com.talvaria.livedata.FTException
	 */
	public LiveDataServer addServer(String $serverPath) throws FTException {
		return getLiveData().addServer($serverPath);
	}

	/**
	 * @param $newEvent com.talvaria.livedata.FTLDGroupCancelEvent
	 */
	public void cancelComplete(FTLDGroupCancelEvent $newEvent) {
		try {
			// Cancel events go to the sheet only; no acknowledgement is sent for them, and
			// failures are logged.
			LiveDataGroup $newGroup = getGroup((FTLDGroup) $newEvent.getSource());
			ScriptArgument $scriptArgument1 = new ScriptArgument("GroupCancelEvent",
				new GroupCancelEvent($newGroup, $newEvent));
			fireEvent("cancelComplete", new ScriptArgument[] { $scriptArgument1 });
		} catch (Exception $e) {
			logException($e, this, "cancelComplete");
		}
		return;
	}

	/**
	 * @param $newEvent com.talvaria.livedata.FTLDGroupDataEvent
	 */
	public void dataChange(FTLDGroupDataEvent $newEvent) {
		LiveDataGroup $newGroup = null;
		boolean $performAutoAcknowledge = true;
		try {
			$newGroup = getGroup((FTLDGroup) $newEvent.getSource());
			// When the group is flagged for full-group changes, it processes the event before the
			// script or the sheet sees it.
			if ($newGroup.isFullGroupDataChange()) {
				$newGroup.performFullGroupDataChange($newEvent);
			}
			FunctionInfo $functionInfo = $newGroup.getDataChangeFunction();
			GroupDataEvent $newGroupDataEvent = new GroupDataEvent($newGroup, $newEvent);
			// A group script takes precedence over the sheet event. It runs on a FunctionThread
			// handed to the script environment, and the adapter sends the acknowledgement when
			// that thread completes.
			if ($functionInfo != null && $functionInfo.getPnutsFunction() != null) {
				$performAutoAcknowledge = false; // EventListener will acknowledge
				FunctionThread $functionThread = new FunctionThread($functionInfo,
					new Object[] { $newGroupDataEvent });
				$functionThread.addEventListener(new FunctionThreadEventAdapter($newGroup, "dataChange"));
				$functionInfo.getEnvironment().assign($functionThread);
			} else {
				ScriptArgument $scriptArgument1 = new ScriptArgument("GroupDataEvent", $newGroupDataEvent);
				fireEvent("dataChange", new ScriptArgument[] { $scriptArgument1 });
			}
		} catch (Exception $e) {
			logException($e, this, "dataChange");
		}
		// If getGroup failed, $newGroup is still null and doAutoAcknowledge does nothing.
		if ($performAutoAcknowledge) doAutoAcknowledge($newGroup, "dataChange");
		return;
	}

	/**
	 * @param $eventName java.lang.String
	 * @param $scriptArguments com.allevia.compatibility.ui.ScriptArgument[]
	 */
	protected void fireEvent(String $eventName, ScriptArgument[] $scriptArguments) {
		// Event names double as child names, so "dataChange" looks up the child called dataChange.
		// Nothing happens when the child is missing or of another type, or when no sheet is
		// attached.
		EventComponent $eventDefinition = getChild($eventName);
		EventSheet $eventSheet = getEventSheet();
		if ($eventDefinition instanceof LiveDataEventDefinition && $eventSheet != null) {
			$eventSheet.processEvent((LiveDataEventDefinition) $eventDefinition, $scriptArguments);
		}
	}

	/**
	 * @return java.lang.String
	 */
	public String getBaseName() {
		return "esLiveData";
	}

	/**
	 * @return com.talvaria.livedata.FTSecurityContext
	 * @throws com.talvaria.livedata.FTException
	 */
	protected FTSecurityContext getFTSecurityContext() throws FTException {
		return getLiveData().getFTSecurityContext();
	}

	/**
	 * @return com.talvaria.livedata.LiveDataGroup
	 * @param $ftldGroup com.talvaria.livedata.FTLDGroup
	 * @throws com.talvaria.livedata.FTException
	 */
	private LiveDataGroup getGroup(FTLDGroup $ftldGroup) throws FTException {
		return getLiveData().getGroup($ftldGroup);
	}

	/**
	 * @return com.talvaria.livedata.LiveData
	 */
	public LiveData getLiveData() {
		if (liveData == null) {
			// Goes through setLiveData so that the new instance gets this container as its
			// PropertyChangeListener.
			setLiveData(new LiveData());
		}
		return liveData;
	}

	/**
	 * @return java.lang.String
	 */
	public String getPassword() {
		return getLiveData().getPassword();
	}

	/**
	 * @return com.talvaria.livedata.LiveDataServer
	 * @param $ftldServer com.talvaria.livedata.FTLDServer
	 * @throws com.talvaria.livedata.FTException
	 */
	private LiveDataServer getServer(FTLDServer $ftldServer) throws FTException {
		return getLiveData().getServer($ftldServer);
	}

	/**
	 * @return com.talvaria.livedata.LiveDataServer
	 * @param $serverPath java.lang.String
	 */
	public LiveDataServer getServer(String $serverPath) {
		return getLiveData().getServer($serverPath);
	}

	/**
	 * @return com.talvaria.livedata.LiveDataServer[]
	 */
	public LiveDataServer[] getServers() {
		return getLiveData().getServers();
	}

	/**
	 * @return java.lang.String
	 */
	public String getUserName() {
		return getLiveData().getUserName();
	}

	/**
	 * @return boolean
	 */
	boolean isStarted() {
		return getLiveData().isStarted();
	}

	/**
	 * @param $event java.beans.PropertyChangeEvent
	 */
	public void propertyChange(PropertyChangeEvent $event) {
		super.propertyChange($event);
		// Only changes from the current LiveData are re-published, named by the source class as
		// Utility.stripClassName returns it, a dot and the original property name, which keeps
		// them apart from this container's own properties.
		if ($event.getSource() == liveData) {
			changes.firePropertyChange(
				Utility.stripClassName($event.getSource().getClass().getName())
				+ "." + $event.getPropertyName(),
				$event.getOldValue(),
				$event.getNewValue());
		}
		return;
	}

	/**
	 * @param $newEvent com.talvaria.livedata.FTLDGroupDataEvent
	 */
	public void readComplete(FTLDGroupDataEvent $newEvent) {
		LiveDataGroup $newGroup = null;
		boolean $performAutoAcknowledge = true;
		try {
			$newGroup = getGroup((FTLDGroup) $newEvent.getSource());
			// Same flow as dataChange, but with the group's asynchronous read function and no
			// full-group step.
			FunctionInfo $functionInfo = $newGroup.getAsynchReadFunction();
			GroupDataEvent $newGroupDataEvent = new GroupDataEvent($newGroup, $newEvent);
			if ($functionInfo != null && $functionInfo.getPnutsFunction() != null) {
				$performAutoAcknowledge = false; // EventListener will acknowledge
				FunctionThread $functionThread = new FunctionThread($functionInfo,
					new Object[] { $newGroupDataEvent });
				$functionThread.addEventListener(new FunctionThreadEventAdapter($newGroup, "readComplete"));
				$functionInfo.getEnvironment().assign($functionThread);
			} else {
				ScriptArgument $scriptArgument1 = new ScriptArgument("GroupDataEvent", $newGroupDataEvent);
				fireEvent("readComplete", new ScriptArgument[] { $scriptArgument1 });
			}
		} catch (Exception $e) {
			logException($e, this, "readComplete");
		}
		if ($performAutoAcknowledge) doAutoAcknowledge($newGroup, "readComplete");
		return;
	}

	/**
	 * @return void
	 * @param $ftldServer com.talvaria.livedata.LiveDataServer
	 * @throws com.talvaria.livedata.FTException
	 */
	public void removeServer(LiveDataServer $ftldServer) throws FTException {
		getLiveData().removeServer($ftldServer);
	}

	/**
	 * @param $enabled boolean
	 * @param $notify boolean
	 */
	protected void setEnabledImpl(boolean $enabled, boolean $notify) {
	}

	/**
	 * @param $liveData com.talvaria.livedata.LiveData
	 */
	public void setLiveData(LiveData $liveData) {
		// Moves the property listener from the old instance to the new one. Passing null detaches
		// it, and the next getLiveData() call then creates a fresh instance.
		if (liveData != null) {
			liveData.removeEventListener(PropertyChangeListener.class, this);
		}
		liveData = $liveData;
		if (liveData != null) {
			liveData.addEventListener(PropertyChangeListener.class, this);
		}
		return;
	}

	/**
	 * @param $password java.lang.String
	 */
	public void setPassword(String $password) {
		getLiveData().setPassword($password);
		return;
	}

	/**
	 * @param $servers com.talvaria.livedata.LiveDataServer[]
	 */
	public void setServers(LiveDataServer[] $servers) {
		getLiveData().setServers($servers);
		return;
	}

	/**
	 * @param $userName java.lang.String
	 */
	public void setUserName(String $userName) {
		getLiveData().setUserName($userName);
		return;
	}

	/**
	 * @param $newEvent com.talvaria.livedata.FTLDShutdownEvent
	 */
	public void shutdownRequest(FTLDShutdownEvent $newEvent) {
		try {
			LiveDataServer $newServer = getServer((FTLDServer) $newEvent.getSource());
			ScriptArgument $scriptArgument1 = new ScriptArgument("ServerShutdownEvent",
				new ServerShutdownEvent($newServer, $newEvent));
			fireEvent("shutdownRequest", new ScriptArgument[] { $scriptArgument1 });
		} catch (Exception $e) {
			logException($e, this, "shutdownRequest");
		}
		return;
	}

	/**
	 * @return void
	 */
	protected void start_() {
		try {
			// Listeners are added only after start() succeeds; a failed start leaves this
			// container unsubscribed, and the exception is only logged.
			getLiveData().start();
			liveData.addEventListener(FTLDServerListener.class, this);
			liveData.addEventListener(FTLDGroupListener.class, this);
		} catch (Exception $e) {
			logException($e, this, "start_");
		}
		return;
	}

	/**
	 * @return void
	 */
	protected void stop_() {
		try {
			// Unsubscribing before stop() keeps callbacks from reaching the container while
			// LiveData shuts down.
			liveData.removeEventListener(FTLDGroupListener.class, this);
			liveData.removeEventListener(FTLDServerListener.class, this);
			getLiveData().stop();
		} catch (Exception $e) {
			logException($e, this, "stop_");
		}
		return;
	}

	/**
	 * @param $newEvent com.talvaria.livedata.FTLDGroupWriteEvent
	 */
	public void writeComplete(FTLDGroupWriteEvent $newEvent) {
		LiveDataGroup $newGroup = null;
		boolean $performAutoAcknowledge = true;
		try {
			$newGroup = getGroup((FTLDGroup) $newEvent.getSource());
			// Same flow as readComplete, using the asynchronous write function and a
			// GroupWriteEvent.
			FunctionInfo $functionInfo = $newGroup.getAsynchWriteFunction();
			GroupWriteEvent $newGroupWriteEvent = new GroupWriteEvent($newGroup, $newEvent);
			if ($functionInfo != null && $functionInfo.getPnutsFunction() != null) {
				$performAutoAcknowledge = false; // EventListener will acknowledge
				FunctionThread $functionThread = new FunctionThread($functionInfo,
					new Object[] { $newGroupWriteEvent });
				$functionThread.addEventListener(new FunctionThreadEventAdapter($newGroup, "writeComplete"));
				$functionInfo.getEnvironment().assign($functionThread);
			} else {
				ScriptArgument $scriptArgument1 = new ScriptArgument("GroupWriteEvent", $newGroupWriteEvent);
				fireEvent("writeComplete", new ScriptArgument[] { $scriptArgument1 });
			}
		} catch (Exception $e) {
			logException($e, this, "writeComplete");
		}
		if ($performAutoAcknowledge) doAutoAcknowledge($newGroup, "writeComplete");
		return;
	}

	/**
	 * @param $group com.talvaria.livedata.LiveDataGroup
	 * @param $event java.lang.String
	 */
	private void doAutoAcknowledge(LiveDataGroup $group, String $event) {
		// Null when the group lookup failed before a handler ran.
		if ($group == null) {
			return;
		}
		// Only the three data-bearing events have acknowledgements; any other name, such as
		// cancelComplete, is ignored.
		if ("dataChange".equals($event)) {
			$group.sendAutoAcknowledgeDataChange();
		} else if ("readComplete".equals($event)) {
			$group.sendAutoAcknowledgeReadComplete();
		} else if ("writeComplete".equals($event)) {
			$group.sendAutoAcknowledgeWriteComplete();
		}
	}

	/**
	 * One adapter per FunctionThread, holding the group and the event to acknowledge when the
	 * script ends.
	 */
	class FunctionThreadEventAdapter implements FunctionThreadEventListener {

		LiveDataGroup source;
		String type;

		/**
		 * @param $source com.talvaria.livedata.LiveDataGroup
		 * @param $type java.lang.String
		 */
		FunctionThreadEventAdapter(LiveDataGroup $source, String $type) {
			source = $source;
			type = $type;
		}

		/**
		 * @param $event com.allevia.compatibility.pnuts.FunctionThreadEvent
		 */
		public void onCompletion(FunctionThreadEvent $event) {
			// Detaches itself so the finished thread holds no reference to it; the acknowledgement
			// follows whether or not the source is a FunctionThread.
			if ($event.getSource() instanceof FunctionThread) {
				((FunctionThread) $event.getSource()).removeEventListener(this);
			}
			doAutoAcknowledge(source, type);
		}
	}

	/**
	 * Builds a group on server $server from tag set $ldTagSet of definition $ldTagSetDefinition. A
	 * failed check, a missing definition or tag set, a server that cannot be added, a name clash
	 * or a failed addGroup returns the Response with one error and no result. Otherwise the
	 * Response carries the new group as its result, with an error as well if activating it failed.
	 */
	public com.allevia.compatibility.client.Response createLdGroup(String $server,
			String $group, String $ldTagSetDefinition, String $ldTagSet,
			String $ldTemplate, String $plc, String $productionLine) {
		System.out.println("LiveDataControl::createLdGroup (\r\n" + $server
				+ ", " + $group + ", " + $ldTagSetDefinition + ", " + $ldTagSet
				+ ", " + $ldTemplate + ", " + $plc + ", " + $productionLine);
		EventLog.Write("LiveDataControl::createLdGroup (\r\n" + $server + ", "
				+ $group + ", " + $ldTagSetDefinition + ", " + $ldTagSet + ", "
				+ $ldTemplate + ", " + $plc + ", " + $productionLine);

		com.allevia.compatibility.client.Response response = new com.allevia.compatibility.client.Response();
		// Error entries are attributed to the default server manager.
		ServerImpl ds1Manager = ServerImpl.getDefaultServer();

		if ($server == null || $server.trim().length() == 0) {
			response.addError(new com.allevia.compatibility.client.Error(
					new Exception(
							"serverPath must not null or empty string"),
					ds1Manager));
			return response;
		}
		if ($group == null || $group.trim().length() == 0) {
			response.addError(new com.allevia.compatibility.client.Error(
					new Exception(
							"groupName must not null or empty string"),
					ds1Manager));
			return response;
		}
		// $ldTemplate, $plc and $productionLine may be null; the tag set definition and tag set
		// names may not.
		if ($ldTagSetDefinition == null || $ldTagSet == null) {
			response.addError(new com.allevia.compatibility.client.Error(
					new Exception(
							"ldTagSetDefName and ldTagSetName must not null"),
					ds1Manager));
			return response;
		}

		LDTemplate ldTemplateImpl = null;
		if ($ldTemplate != null) {
			// A template that cannot be loaded is logged and treated as absent, so tags without
			// their own path are then skipped.
			try {
				ldTemplateImpl = (LDTemplate) ds1Manager.getLDTemplateManager()
						.getObject($ldTemplate);
			} catch (Exception e) {
				EventLog.logException(e, this, "createLdGroup()");
				e.printStackTrace();
			}
		}

		LDTagSetDefinition ldTagSetDefinitionImpl = null;
		try {
			ldTagSetDefinitionImpl = (LDTagSetDefinition) ds1Manager
					.getLDTagSetDefinitionManager()
					.getObject($ldTagSetDefinition);

		} catch (Exception e) {
			EventLog.logException(e, this, "createLdGroup()");
			e.printStackTrace();
		}

		// A lookup that threw was logged above and is reported here as a missing definition.
		if (ldTagSetDefinitionImpl == null) {
			response.addError(new com.allevia.compatibility.client.Error(
					new Exception("Cannot retrieve TagSetDefinition "
							+ $ldTagSetDefinition), ds1Manager));
			return response;
		}

		LDTagSet ldTagSetImpl = ldTagSetDefinitionImpl
				.getTagSetByName($ldTagSet);

		if (ldTagSetImpl == null) {
			response.addError(new com.allevia.compatibility.client.Error(
					new Exception("TagSet " + $ldTagSet + " does not exist"),
					ds1Manager));
			return response;
		}

		// OK now we create the tags - replace the tokens
		String templateDef = "";
		if (ldTemplateImpl != null) {
			templateDef = ldTemplateImpl.getDefinition();
			System.out
					.println("LiveDataControl::createLdGroup templateDefinition "
							+ templateDef);
		}

		Vector tagPaths = new Vector();

		Vector tags = ldTagSetImpl.getTags();
		for (int i = 0; i < tags.size(); i++) {
			LDTag t = (LDTag) tags.get(i);
			String tagPath = t.getTagPath();

			// A tag's own path wins, and a blank path falls back to the template text; with no
			// template, the tag adds no item. For example, template "<PLC>.<ITEM>" with $plc "P1"
			// and tag "Speed" yields "P1.Speed".
			if (tagPath == null || tagPath.trim().length() <= 0) {
				// no tag path - add tag from template
				if (templateDef.length() > 0) {
					tagPaths.add(replaceTokens(templateDef, $plc,
							$productionLine, this.getName(), t.getName()));
				}
			} else {
				tagPaths.add(replaceTokens(tagPath, $plc, $productionLine, this
						.getName(), t.getName()));
			}
		}

		// An unknown server path is first added to LiveData, so the group can be created on a new
		// server.
		LiveDataServer server = getServer($server);
		if (server == null) {
			try {
				server = addServer($server);
			} catch (Exception e) {
				EventLog.logException(e, this, "createLdGroup()");
				response.addError(new com.allevia.compatibility.client.Error(
						e, ds1Manager));
				return response;
			}
		}

		LiveDataGroups ldGroups = server.getGroups();
		LiveDataGroup[] ldGroupsArr = ldGroups.getGroups();
		// Group names are compared ignoring case, so "Line1" clashes with an existing "LINE1".
		for (int i = 0; i < ldGroupsArr.length; i++) {
			if (ldGroupsArr[i].getName().equalsIgnoreCase($group)) {
				response.addError(new com.allevia.compatibility.client.Error(
						new Exception("Group " + $group + " already exists in "
								+ $server), ds1Manager));
				return response;
			}
		}
		LiveDataGroup ldGroup = null;

		// add a new group
		try {
			ldGroup = ldGroups.addGroup($group);
		} catch (Exception ex) {
			String errMsg = ex.getMessage();
			response.addError(new com.allevia.compatibility.client.Error(
					new Exception("Cannot add group " + $group + " to "
							+ $server + " (" + errMsg + ")"), ds1Manager));

			ex.printStackTrace();

			return response;
		}

		if (ldGroup != null) {
			// Get the items collection
			LiveDataItems ldItems = ldGroup.getItems();

			// Items are added one at a time; an item that fails is logged and skipped, so the
			// group may end up with fewer items than tag paths, with no error in the response.
			for (int z = 0; z < tagPaths.size(); z++) {
				// Add tags to the items
				try {
					ldItems.addItem((String) tagPaths.get(z)).setActive(true);
				} catch (Exception e) {
					EventLog.writeError("Cannot add " + "Item "
							+ (String) tagPaths.get(z) + " to " + "Group "
							+ $group);
					e.printStackTrace();
				}
			}

			try {
				// Activation comes after all items are added; if it fails, an error is recorded
				// but the group is still returned as the result.
				ldGroup.setActive(true);
			} catch (Exception e) {
				response
						.addError(new com.allevia.compatibility.client.Error(
								new Exception("Error setting "
										+ "group " + $group + " active "),
								ds1Manager));
				e.printStackTrace();
			}
			response.setResult(ldGroup);
			return response;
		}
		// Reached only if addGroup returned null without throwing; the response then holds neither
		// an error nor a result.
		return response;
	}

	/**
	 * Replacing tokens
	 * */
	private String replaceTokens(String orig, String particularToken,
			String lineToken, String objectToken, String itemToken) {
		// Tokens are regex patterns and the values are regex replacement strings, so a '$' or '\'
		// in a value is interpreted by Matcher rather than copied. A null $plc or $productionLine
		// leaves "<PLC>" or "<PRODUCTION_LINE>" in place, and every occurrence of each token is
		// replaced.
		String result = orig;
		if (particularToken != null) {
			result = result.replaceAll("<PLC>", particularToken);
		}
		if (lineToken != null) {
			result = result.replaceAll("<PRODUCTION_LINE>", lineToken);
		}
		// "<OBJECT>" takes this container's name and "<ITEM>" takes the tag's name.
		result = result.replaceAll("<OBJECT>", objectToken);
		result = result.replaceAll("<ITEM>", itemToken);
		return result;
	}

}
