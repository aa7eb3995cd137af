/*
 * Runs a server process: main reads the XML configuration or writes a default one, sets up logging
 * and the static queue sizes, copies configuration values into static fields, then builds one
 * shared EventManager and starts it. The manager connects to the database server lazily through a
 * FactoryOwner and checks schema versions. It then creates an EventSheetEnvironment, starts a
 * JettyRunner web server, logs on, loads activities and installs the configured event sheet, whose
 * user web services are published through Jetty. Web service calls are forwarded to the
 * environment, and a JVM shutdown hook runs endEventManager to stop everything.
 */
package com.talvaria.eventmanager;

import com.allevia.compatibility.client.DBInfo;
import com.allevia.compatibility.client.ServerInfo;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.pnuts.EventSheetEnvironment;
import com.allevia.compatibility.pnuts.FunctionThreadPool;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.eventlog.ShopOpsServerLog;
import com.allevia.plantops.coreserver.version.ExpectedDBSchemaVersion;
import com.talvaria.activity.ActivityList;
import com.talvaria.eventmanager.sheet.EventComponent;
import com.talvaria.eventmanager.sheet.EventSheet;
import com.talvaria.eventmanager.sheet.UserWebServiceEventContainer;

import java.io.File;
import java.util.HashMap;

/**
 * The EventManager manages the EventSheet, the connection to the server and
 * the web server of the ShopOperationsServer.
 */
public class EventManager {


	/**
	 * Thrown by getFactoryOwner when no server connection has been made.
	 */
	public class NotConnectedException extends Exception {
	}

	/**
	 * This class ensures a formal reference back to server
	 */
	class FactoryOwner extends ServerImpl {

		FactoryOwner(ServerInfo serverInfo) throws Exception {
			super(serverInfo);
		}

		/**
		 * Copies server info, proxy factory and login state from an existing server, so the
		 * manager shares the connection of an environment it was given.
		 */
		FactoryOwner(ServerImpl source) throws Exception {
			super(source.getServerInfo(), source.getProxyFactory(), source.isLoggedIn());
		}

	}


	/**
	 * Set only by createEventManager and reset only by clearEventManager.
	 */
	private static EventManager eventManager = null;

	/**
	 * A relative name, so it is resolved against the process working directory.
	 */
	public final static String FILENAME = "ShopOperationsServer.xml";

	/**
	 * Construct an EventManager from the environment.
	 */
	public static EventManager createEventManager(EventSheetEnvironment environment, ShopOperationsServerConfiguration configuration) {

		// Creation happens once; later calls return the existing instance and ignore their
		// arguments. If the constructor throws, the exception is logged, null is returned and the
		// next call tries again.
		if (eventManager == null) {
			try {
				eventManager = new EventManager(environment, configuration);
			} catch (Exception e) {
				EventLog.logException(e, EventManager.class, "createEventManager");
			}
		}

		return (eventManager);
	}

	/**
	 * Discard the current EventManager.
	 */
	public static void clearEventManager() {
		// Only drops the reference; the old instance is not stopped and its shutdown hook stays
		// registered.
		eventManager = null;
	}

	/**
	 * Get the EventManager.
	 * @return <code>EventManager</code> or <code>null</code> if it has not been constructed via
	 * <code>createEventManager</code>.
	 */
	public static EventManager getEventManager() {
		return (eventManager);
	}

	private ShopOperationsServerConfiguration configuration = null;
	private DBInfo dbInfo = null;
	private EventSheetEnvironment environment = null;
	private FactoryOwner factoryOwner = null;
	private JettyRunner serveRunner = null;
	private boolean wasLoggedIn = false;
	private boolean backDoorLogin = false;
	private boolean schemaValid = false;
	private boolean testMode = false;
	
	/**
	 * Static copies of configuration values; in this class only main assigns them.
	 */
	public static String org_eventSheetNameStr;
	public static String org_stationNameStr;
	public static String org_User;
	public static String org_Password;
	public static int    org_jettyPortNum;
	public static String org_httpUrlStr;
	public static String org_iiopUrlStr;
	public static boolean org_isStatisticsEnabled;
	public static boolean org_isHistoryQueueEnabled;
	public static int        org_logFileSize;
	public static int        org_logFileCount;
	public static String   org_configLevel;
	public static String   org_logFolderStr;
	
	/**
	 * Start the ShopOperationsServer.
	 * @param args the command line arguments
	 */
	public static void main(String[] args) {

		try {
			File configurationFile = new File(FILENAME);

			System.out.println("ShopOperationsServer.xml at: " + configurationFile.getAbsolutePath());
			ShopOperationsServerConfiguration configuration = null;

			// When the file is missing, the defaults are written out so the next start reads them.
			if (configurationFile.exists()) {
				configuration = ShopOperationsServerConfiguration.read(FILENAME);
			} else {
				configuration = new ShopOperationsServerConfiguration();
				configuration.write(FILENAME);
			}

			// The application type is set before the log properties, folder and level are applied.
			EventLog.setApplicationType(2);
			
			ShopOpsServerLog.setLogConfigProperties(configuration.getLogLevel(), configuration.getLogFileSize(), 
					configuration.getLogFileCount());
			
			ShopOpsServerLog.setLogFolder(configuration.getLogFolder());
			
			EventLog.setLogLevel(configuration.getLogLevel());

			// setup any static properties

			// queue sizes and function thread pool size
			EventSheetEnvironment.setEventQueueSize(configuration.getMainProcessingQueue());
			// These sizes are static, so they must be set before getEnvironment creates the first
			// EventSheetEnvironment during start.
			EventSheetEnvironment.setHistoryQueueSize(configuration.getStatisticsHistoryQueue());
			EventSheetEnvironment.setDefaultPoolSize(configuration.getFunctionThreadPoolSize());
			FunctionThreadPool.setAssignmentQueueSize(configuration.getFunctionThreadProcessingQueue());
			
			// keep the configuration values in static fields
			org_eventSheetNameStr = configuration.getEventSheetName();
			org_stationNameStr = configuration.getStation();
			org_iiopUrlStr = configuration.getIiopURL();
			org_httpUrlStr = configuration.getHttpURL();
			org_jettyPortNum  = configuration.getJettyPort();
			org_isHistoryQueueEnabled = configuration.isHistoryQueueEnabled();
			org_isStatisticsEnabled = configuration.isStatisticsEnabled();
			org_User = configuration.getUsername();
			// Holds the decrypted password, not the stored form.
			org_Password  =  configuration.decryptPassword();
			
			org_logFileSize = configuration.getLogFileSize();
			org_logFileCount = configuration.getLogFileCount();
			org_configLevel = configuration.getLogLevel();
			org_logFolderStr = configuration.getLogFolder();
			
			EventLog.Write("Starting ShopOperationsServer", EventManager.class, "main");
			EventLog.Write("userName: " + System.getProperty("user.name"), EventManager.class, "main");
			EventLog.Write("userDir:  " + System.getProperty("user.dir"), EventManager.class, "main");
			EventLog.Write("userHome: " + System.getProperty("user.home"), EventManager.class, "main");
			EventLog.Write("Configuration file location: " + configurationFile.getPath(), EventManager.class, "main");
			
			// create the EventManager
			createEventManager(null, configuration);
			// With a null environment the constructor has no server, so start makes the connection
			// through getEnvironment. If creation failed, getEventManager returns null and this
			// call throws, which lands in the catch below.
			getEventManager().start();
		}
		catch (Exception e) {
			
			EventLog.setApplicationType(2);
			EventLog.writeError("ShopsOpsServer failed.");
			EventLog.logException(e, EventManager.class, "main");
			// An Error ends main after logging, since the process cannot run without a started
			// manager.
			throw new Error();	// no amount of recovery here
			
		} 
		
	}

	/**
	 * Construct an EventManager from the environment.
	 * @exception Exception thrown if an exception occurs
	 */
	private EventManager(EventSheetEnvironment environment, ShopOperationsServerConfiguration configuration) throws Exception {
		super();

		// When an environment with a server is supplied, its connection is reused and connect is
		// never needed.
		if (environment != null && environment.getServer() != null) {
			this.factoryOwner = new FactoryOwner(environment.getServer());
		}

		this.configuration = configuration;

		if (this.configuration != null) {
			// Uses the configured Jetty port, or the JettyRunner default when there is no
			// configuration.
			this.serveRunner = new JettyRunner(configuration.getJettyPort());
		} else {
			this.serveRunner = new JettyRunner();
		}

		this.environment = environment;

		// A supplied environment means the schema is taken as valid and test mode is on.
		// wasLoggedIn records whether a session already existed, so stop logs off only a session
		// this manager opened.
		if (this.environment != null) {
			this.wasLoggedIn = this.environment.isLoggedIn();
			this.schemaValid = true;
			this.testMode = true;
		} else {
			this.wasLoggedIn = false;
		}

		// Each construction registers its own hook, so endEventManager runs when the JVM exits.
		Runtime.getRuntime().addShutdownHook(
			new Thread() {
				public void run() {
					endEventManager();
				}
			}
		);

	}

	public ShopOperationsServerConfiguration getShopOperationsServerConfiguration() {
		return this.configuration;
	}

	public boolean isTestMode() {
		return testMode;
	}
	
	/**
	 * On shutdown we need to do some cleanup.
	 */
	public void endEventManager() {
		try {
			EventLog.Write("ShopsOpsServer shutdown", this, "endEventManager");

			// Failures inside stop are logged there; the catch here covers anything else, so the
			// completion message is always written.
			stop();
		} catch (Exception e) {
			EventLog.logException(e, this, "endEventManager");
		}

		EventLog.Write("ShopsOpsServer shutdown complete.", this, "endEventManager");

	}


	/**
	 * Setup the EventManager for use by a given environment.
	 */
	protected void configureEnvironment(EventSheetEnvironment environment) {

		// Does nothing when the connection failed and no environment exists, or when there is no
		// configuration.
		if (environment != null && configuration != null) {
			environment.setQueueHistoryEnabled(configuration.isHistoryQueueEnabled());
			environment.setStatisticsEnabled(configuration.isStatisticsEnabled());
			environment.setStation(configuration.getStation());
		}

	}

	/**
	 * Connect to the ProductionCentre database server.
	 */
	protected void connect(String iiopUrlStr, String httpUrlStr) {

		try {

			// Replaces any earlier FactoryOwner and makes it the process-wide default server,
			// which getEnvironment then reads through getDefaultServer.
			factoryOwner = new FactoryOwner(new ServerInfo(iiopUrlStr, httpUrlStr));
			ServerImpl.setDefaultServer(factoryOwner);

			dbInfo = factoryOwner.getDBInfo();
			
			// Without database info the connection is dropped, so isConnected is false and the
			// next getEnvironment call attempts connect again.
			if ( dbInfo == null ) {
					EventLog.writeError("Cannot fetch information from the database.  Please make sure the database is properly initialized.");
					schemaValid = false;
					factoryOwner = null;
					ServerImpl.clear();
			} else if ( !dbInfo.isValidSchema()) {
					// Index 0 is the major and index 1 the minor version; for example, expected
					// {5,2} with an active 5.1 logs "requires schema 5.2, you have 5.1."
					int[] expectedVersions = dbInfo.getExpectedDBSchemaVersion();
				
					EventLog.writeError("This ShopOperationsServer build requires schema " + expectedVersions[0] + "." + expectedVersions[1] 
							+ ", you have " + dbInfo.getActiveDBSchemaMajorVersion() + "." + dbInfo.getActiveDBSchemaMinorVersion() + "."
							+ "  Please contact your system administrator to migrate the database.");
					schemaValid = false;
			} else if (! isClientVersionValid()) {
					dbInfo.getExpectedDBSchemaVersion();
					
					EventLog.writeError("This ShopOperationsServer build requires ProductionCentre server to be at schema "
							+ ExpectedDBSchemaVersion.getPlantOpsSchemaMajorVersion() + "." + ExpectedDBSchemaVersion.getPlantOpsSchemaMinorVersion()
							+ ", your server is at: " + dbInfo.getActiveDBSchemaMajorVersion() + "." + dbInfo.getActiveDBSchemaMinorVersion()
							+ " and database is at: " + dbInfo.getActiveDBSchemaMajorVersion() + "." + dbInfo.getActiveDBSchemaMinorVersion() 
							+ "." + "  Please contact your system administrator.");
					schemaValid = false;
			} else {
				schemaValid = true;
			}
			

		} catch(Throwable e) {
			EventLog.writeError("ShopsOpsServer failed to connect.");
			EventLog.logException(e, this, "main");
			// Any Throwable becomes an Error, which is not caught by the Exception handlers in
			// start or main, so it leaves the calling thread.
			throw new Error();  // no amount of recovery here
		}
		
	}


	/**
	 * Both the major and the minor version expected by this build must equal the database's active
	 * versions; for example, expected 5.2 against active 5.3 returns false. dbInfo is fetched
	 * first if connect has not stored it.
	 */
	public boolean isClientVersionValid() {
		
		int productionCentreMajorVersion = ExpectedDBSchemaVersion.getPlantOpsSchemaMajorVersion();
		int productionCentreMinorVersion = ExpectedDBSchemaVersion.getPlantOpsSchemaMinorVersion();

		if (dbInfo == null) {
			dbInfo = factoryOwner.getDBInfo();
		} 
		
		if (productionCentreMajorVersion == dbInfo.getActiveDBSchemaMajorVersion()
			&& productionCentreMinorVersion == dbInfo.getActiveDBSchemaMinorVersion()) {
				return true;
		} else {
			return false;
		}
		
	}

	/**
	 * Is the EventManager connected to the server?
	 * @return boolean
	 */
	public boolean isConnected() {
		// Connected means a FactoryOwner exists; it says nothing about login or schema validity.
		return (factoryOwner != null);
	}

	/**
	 * Get the server.
	 * @return <code>ServerImpl</code>
	 */
	public ServerImpl getFactoryOwner() throws NotConnectedException {

		if (factoryOwner == null) {
			throw new NotConnectedException();
		}

		return (factoryOwner);
	}

	/**
	 * Is the EventManager logged into the server?
	 * @return boolean
	 */
	public boolean isLoggedIn() {
		// Without an environment this reports false, even if the server itself holds a session.
		boolean isLoggedIn = false;

		if (environment != null) {
			isLoggedIn = environment.isLoggedIn();
		}

		return (isLoggedIn);
	}

	/**
	 * Get the EventSheetEnvironment, connecting and creating it if needed.
	 * @return <code>EventSheetEnvironment</code> or <code>null</code> if it could not be
	 * constructed.
	 */
	public EventSheetEnvironment getEnvironment() {

		// Three outcomes: an existing environment is returned, a fresh connection yields an
		// environment only if the schema is valid, and an existing connection always yields one.
		if (environment == null) {
			if (!isConnected()) {
				connect(configuration.getIiopURL(), configuration.getHttpURL());
				
				if (isConnected() && isSchemaValid()) {
					environment = new EventSheetEnvironment(ServerImpl.getDefaultServer(), null, false, null, null, null);
				}
			} else {
				environment = new EventSheetEnvironment(factoryOwner, null, false, null, null, null);
			}
		}
		
		return (environment);
	}

	/**
	 * Is the web server running?
	 * @return boolean
	 */
	public boolean isRunning() {
		return ((serveRunner != null) && serveRunner.isStarted());
	}

	/**
	 * Process an event.
	 * @param dataName Name of class for the event
	 * @param eventArgs Array of String arguments for the event
	 * @return true if the event was handled successfully.
	 */
	public boolean processWebServiceEvent(String dataName, String[] eventArgs) {
		// These forwarders rely on getEnvironment returning an environment, which may first
		// trigger a connection.
		return (getEnvironment().processWebServiceEvent(dataName, eventArgs));
	}

	public Object processWebServiceEvent2(String dataName, String[] eventArgs) {
		return (getEnvironment().processWebServiceEvent2(dataName, eventArgs));
	}

	public Object processUserWebServiceEvent(Class intfClass, String methodName, HashMap args) {
		return (getEnvironment().processUserWebServiceEvent(intfClass, methodName, args));
	}

	/**
	 * Installs the EventSheet named in ShopOperationsServer.xml if it differs
	 * from the currently installed one.
	 */
	public void startEventSheet() {
		try {
			// only install an EventSheet if one is specified in the configuration
			if (configuration.getEventSheetName() != null
				&& configuration.getEventSheetName().trim().length() > 0) {
				// Comparing names keeps an already installed sheet from being installed again.
				String previousEventSheet = getEnvironment().getCurrentEventSheetName();
				String currentEventSheet = configuration.getEventSheetName();

				// install the EventSheet from the configuration setting IF IT IS DIFFERENT
				if (!currentEventSheet.equals(previousEventSheet)) {
					
					// On Linux, a sheet containing LiveData only produces a logged error;
					// installation still goes ahead.
					if (System.getProperty("os.name").equalsIgnoreCase("Linux")) {
						try {
							if(getEnvironment().isContainLiveData(currentEventSheet)) {
								String errorMsg = "The " + currentEventSheet + " event sheet contains LiveData can not be run on Linux completely.";
								EventLog.writeError(errorMsg);
							}
						} catch (Exception e) {
							EventLog.logException(e, this, "isContainLiveData");
						}
					}

					getEnvironment().installEventSheet(currentEventSheet);
					// The user web services are rebuilt from the newly installed sheet.
					installUserWebServices(getEnvironment().getCurrentEventSheet());
					
				}
			}
		} catch (Exception e) {
			EventLog.writeError("startEventSheet");
			EventLog.logException(e, this, "startEventSheet");
		}
	}

	/**
	 * Install the User Web Services into the JettyRunner.
	 */
	protected void installUserWebServices(EventSheet currentEventSheet) throws Exception {
		// Services of the previous sheet are stopped first, so none remain after the sheet changes
		// or when there is no sheet.
		this.serveRunner.stopUserWebServices();
		if (currentEventSheet != null) {
			EventComponent[] kids = currentEventSheet.getContainerForClass(UserWebServiceEventContainer.class).getChildren();
			for (int i = 0; i < kids.length; i++) {
				if (kids[i] instanceof UserWebServiceEventContainer) {
					UserWebServiceEventContainer eventContainer = (UserWebServiceEventContainer)kids[i];
					// i + 1 is the 1-based position among all children, including non-container
					// ones, so the numbers can have gaps.
					this.serveRunner.installUserWebService(i + 1, eventContainer.getName(), eventContainer.getInterfaceClass(), eventContainer.getImplementationClass());
				}
			}
		}
	}

	/**
	 * Start the web server.
	 */
    public String[] start() {
    	
		// result[0] is "true" when start failed and result[1] then holds the exception text; on
		// success the result is {"false", ""}.
		String[] result = new String[2];
    	result[0] = "false";
    	result[1] = "";
    	
		try {
            // setup the environment 
			configureEnvironment(getEnvironment());
			// The web server starts even when no environment could be created.
			serveRunner.start();

            if (getEnvironment() != null) {
                if (!getEnvironment().isLoggedIn()) {
                    // Logs on with the configured credentials only when no session exists yet.
                    getEnvironment().logon(configuration.getUsername(), configuration.decryptPassword());
                }

				// access messages manager to init the error codes via system error messages
				factoryOwner.getMessagesManager().getSystemErrorMessages();
								
				// flag is set only while the client activities load from the configured jar and
				// cleared afterwards; if loading throws, it stays set.
				ActivityList.flag = true;
				ActivityList.setJarLocation(ActivityList.SOSJAR);				
				ActivityList.loadClientActivities(factoryOwner);
				ActivityList.flag = false;			
			
					
                // The event sheet is installed only when the schema is valid and no back-door
                // login is active.
                if (!isBackDoorLogin() && isSchemaValid()) {
                    startEventSheet();
                }
            }
        } catch (Exception e) {
        	
			// Dropping the runner makes isRunning false and makes stop skip serveRunner.stop.
			serveRunner = null;
			EventLog.writeError("start");
			EventLog.logException(e, this, "start");
			result[0] = "true";
			result[1] = e.toString();
			
        }
        
        return result;
    }

	/**
	 * Stop the web server.
	 */
	public void stop() {
		try {
			// If no environment exists, this call may first try to connect.
			getEnvironment().shutdown();

			if (serveRunner != null) {
				serveRunner.stop();
			}

			// Logs off only when the environment was not already logged in at construction.
			if (!wasLoggedIn && getEnvironment().isLoggedIn()) {
				getEnvironment().logoff();
			}

		} catch (Exception e) {
			serveRunner = null;
			EventLog.writeError("stop");
			EventLog.logException(e, this, "stop");
		}
	}

	/**
	 * This is a backdoor logon that bypasses the web server; while it is active
	 * start() does not install the event sheet.
	 */
	public void backDoorLogin(String userName, String password) throws Exception {
		// The flag is set only after the logon succeeds, so a failed logon leaves start able to
		// install the event sheet.
		getEnvironment().logon(userName, password);
		backDoorLogin = true;
	}

	/**
	 * Only a session opened through backDoorLogin is logged off here; otherwise the call does
	 * nothing.
	 */
	public void backDoorLogoff() {
		if (backDoorLogin) {
			getEnvironment().logoff();
			backDoorLogin = false;
		}
	}

	private boolean isSchemaValid() {
		return schemaValid;
	}

	private boolean isBackDoorLogin() {
		return backDoorLogin;
	}

}
