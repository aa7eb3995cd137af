/*
 * Runs one process-wide server instance that reads its XML configuration, connects to the
 * application server, checks the database schema, starts an embedded HTTP server and installs the
 * configured event sheet. main reads or creates the configuration file, pushes logging and queue
 * sizes into static holders, copies the settings into the public static org_ fields, then creates
 * the singleton and calls start. start gets the environment through getEnvironment, which calls
 * connect when no server connection exists; connect polls the server, logs on, fetches database
 * info and sets schemaValid, which decides whether startEventSheet runs. A JVM shutdown hook
 * registered in the constructor calls endEventManager, which shuts the environment and HTTP server
 * down.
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
import com.allevia.plantops.proxies.ProxyFactoryAbstract;
import com.talvaria.activity.ActivityList;
import com.talvaria.eventmanager.sheet.EventComponent;
import com.talvaria.eventmanager.sheet.EventSheet;
import com.talvaria.eventmanager.sheet.FailoverConfig;
import com.talvaria.eventmanager.sheet.UserWebServiceEventContainer;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

public class EventManager  
{
    /**
     * Only an exact match of the configured client type with the thick value selects proxy client
     * type 2 in FactoryOwner; null or any other string selects 1.
     */
    public static final String CLIENT_TYPE_THICK = "ThickClient";
    public static final String CLIENT_TYPE_THIN = "ThinClient"; 

    /**
     * System property that main sets to the directory holding the configuration file.
     */
    public static final String SOS_HOME_BIN = "rockwell.sos.home.bin";
    public static final int PING_SERVER_DURATION = 10;
    public static final int PING_SERVER_MAX_TIME = 900;

    /**
     * Singleton set by createEventManager and dropped by clearEventManager.
     */
    private static EventManager eventManager = null;
    public static final String FILENAME = "ShopOperationsServer.xml";

    private ShopOperationsServerConfiguration configuration = null;
    private DBInfo dbInfo = null;
    private EventSheetEnvironment environment = null;
    private FactoryOwner factoryOwner = null;
    private JettyRunner serveRunner = null;
    /**
     * Captured from an injected environment at construction; stop logs off only when this is
     * false, so a session the caller opened before handing the environment over is left logged in.
     */
    private boolean wasLoggedIn = false;
    /**
     * True between backDoorLogin and backDoorLogoff; while set, start does not install the event
     * sheet.
     */
    private boolean backDoorLogin = false;
    /**
     * True from construction when an environment is injected, otherwise decided by connect; start
     * installs the event sheet only when it is true.
     */
    private boolean schemaValid = false;
    private boolean testMode = false;
    private Thread shutdownHook = null;

    /**
     * Snapshot of the configuration copied in main; they keep Java defaults (null, false, 0) when
     * the instance is created without main. Of these, only the client type and the two ping values
     * are read in this file.
     */
    public static String org_clientTypeStr;
    public static String org_eventSheetNameStr;
    public static boolean org_isFailoverEnabled;
    public static int org_failoverPortNum;
    public static String org_masterHostStr;
    public static int org_pingServerDuration;
    public static int org_pingServerMaxTime;
    public static String org_slaveHostStr;
    public static String org_stationNameStr;

    public static String org_User;
    public static String org_Password;

    public static int org_jettyPortNum;
    public static String org_httpUrlStr;
    public static String org_iiopUrlStr;
    public static boolean org_isStatisticsEnabled;
    public static boolean org_isHistoryQueueEnabled;

    public static int org_logFileSize;
    public static int org_logFileCount;
    public static String org_configLevel;
    public static String org_logFolderStr;

    /**
     * The first successful call builds the instance; later calls ignore both arguments and return
     * the existing one. If the constructor throws, the exception is logged, null is returned and
     * the next call tries again.
     */
    public static EventManager createEventManager(
        EventSheetEnvironment environment,
        ShopOperationsServerConfiguration configuration)
    {
        if (eventManager == null)
        {
            try
            {
                eventManager = new EventManager(environment, configuration);
            }
            catch (Exception ex)
            {
                EventLog.logException(ex, EventManager.class, "createEventManager");
            }
        }
        return eventManager;
    }

    /**
     * Drops the reference only; the instance's shutdown hook stays registered and its server keeps
     * running.
     */
    public static void clearEventManager() 
    {
        eventManager = null;
    }

    public static EventManager getEventManager()
    {
        return eventManager;
    }

    public static void main(String[] argv)
    {
        try
        {
            // A relative name, so the file is looked up in the process working directory.
            File serverFile = new File(FILENAME);
            System.out.println("ShopOperationsServer.xml at: " + serverFile.getAbsolutePath());

            ShopOperationsServerConfiguration config = null;
            // When no file exists, defaults are written out so the next run reads the same values.
            if (serverFile.exists())
            {
                config = ShopOperationsServerConfiguration.read(FILENAME);
            }
            else
            {
                config = new ShopOperationsServerConfiguration();
                config.write(FILENAME);
            }
            
            // getAbsoluteFile is needed because the relative File has no parent of its own.
            System.setProperty(SOS_HOME_BIN, serverFile.getAbsoluteFile().getParent());
            
            EventLog.setApplicationType(2);
            ShopOpsServerLog.setLogConfigProperties(
                    config.getLogLevel(), 
                    config.getLogFileSize(), 
                    config.getLogFileCount());
            
            ShopOpsServerLog.setLogFolder(config.getLogFolder());
            EventLog.setLogLevel(config.getLogLevel());
            // Queue and pool sizes are set here, before the singleton is created below.
            EventSheetEnvironment.setEventQueueSize(config.getMainProcessingQueue());
            EventSheetEnvironment.setHistoryQueueSize(config.getStatisticsHistoryQueue());
            EventSheetEnvironment.setDefaultPoolSize(config.getFunctionThreadPoolSize());
            FunctionThreadPool.setAssignmentQueueSize(config.getFunctionThreadProcessingQueue());

            org_clientTypeStr = config.getClientType();          
            org_eventSheetNameStr = config.getEventSheetName();  
            org_isFailoverEnabled = config.isFailoverEnabled(); 
            org_masterHostStr = config.getMasterHost();         
            org_slaveHostStr = config.getSlaveHost();           
            org_stationNameStr = config.getStation();             
            org_failoverPortNum = config.getFailoverPort();
            org_iiopUrlStr = config.getIiopURL();
            org_httpUrlStr = config.getHttpURL();
            org_jettyPortNum = config.getJettyPort();
            org_isHistoryQueueEnabled = config.isHistoryQueueEnabled();
            org_isStatisticsEnabled = config.isStatisticsEnabled();

            org_User = config.getUsername();
            org_Password = config.decryptPassword();
            org_logFileSize = config.getLogFileSize();
            org_logFileCount = config.getLogFileCount();
            org_configLevel = config.getLogLevel();
            org_logFolderStr = config.getLogFolder();
            org_pingServerDuration = config.getPingServerDuration();
            org_pingServerMaxTime = config.getPingServerMaxTime();

            EventLog.Write("Starting ShopOperationsServer", EventManager.class, "main");
            EventLog.Write("userName: " + System.getProperty("user.name"), EventManager.class, "main");
            EventLog.Write("userDir:  " + System.getProperty("user.dir"), EventManager.class, "main");
            EventLog.Write("userHome: " + System.getProperty("user.home"), EventManager.class, "main");
            EventLog.Write("Configuration file location: " + serverFile.getPath(), EventManager.class, "main");

            // A null environment sends the constructor down the non-test path; the connection
            // itself is made inside start through getEnvironment.
            EventManager manager = createEventManager(null, config);
            manager.start();
        }
        catch (Exception ex)
        {
               // The application type is set again so the error is logged the same way even when
               // the failure came before it was first set; throwing Error ends main abnormally.
               EventLog.setApplicationType(2);
            EventLog.writeError("ShopsOpsServer failed.");
               EventLog.logException(ex, EventManager.class, "main");
            throw new Error();
        }
    }

    /**
     * An injected environment with a server is wrapped in a FactoryOwner that reuses its proxy
     * factory and login state. The HTTP port comes from the configuration, or the JettyRunner
     * default of 8084 when none is given.
     */
    private EventManager(EventSheetEnvironment environment, ShopOperationsServerConfiguration configuration)
              throws Exception
    {
        if ((environment != null) && (environment.getServer() != null))
        {
            this.factoryOwner = new FactoryOwner(environment.getServer());
        }
        this.configuration = configuration;


        if (this.configuration != null)
        {
            this.serveRunner = new JettyRunner(configuration.getJettyPort());
        }
        else
        {
            this.serveRunner = new JettyRunner();
        }

        this.environment = environment;
        if (this.environment != null)
        {
            // An injected environment counts as already connected and schema-checked, and marks
            // the instance as being in test mode.
            this.wasLoggedIn = this.environment.isLoggedIn();
            this.schemaValid = true;
            this.testMode = true;
        }
        else
        { this.wasLoggedIn = false; }

        //set the shutdown hook.
        Runtime.getRuntime().addShutdownHook(shutdownHook = new Thread()
        {
            // The thread is kept in shutdownHook so unRegisterShutdownHook can remove it later.
            public void run()
            { endEventManager(); }
        });
    } 
    
    /** Removes the shutdown hook, for when the service wrapper runs the shutdown itself. */
    public void unRegisterShutdownHook()
    {
        if (shutdownHook != null)
        {
            // removeShutdownHook throws IllegalStateException once the JVM is already shutting
            // down; it is ignored and the field is cleared so further calls do nothing.
            try { Runtime.getRuntime().removeShutdownHook(shutdownHook); } catch (IllegalStateException ex) { }
            shutdownHook = null;
        }
    }

    public ShopOperationsServerConfiguration getShopOperationsServerConfiguration()
    {
        return configuration;
    }
    
    public boolean isTestMode()
    {
        return this.testMode;
    }
    
    /**
     * Reauthenticates first only when the proxy factory reports that particular application server
     * type, ignoring any failure there; exceptions from stop are logged, and the completion
     * message is written either way.
     */
    public void endEventManager()
    {
        try
        {
            ProxyFactoryAbstract proxyFactory = factoryOwner.getProxyFactory();
            if (proxyFactory.isJ2EEServerJBoss())
            {
                try
                { proxyFactory.reauthenticateOnShutdown(configuration.getUsername(), configuration.decryptPassword()); }
                catch (Throwable ee)
                { }
            }
            EventLog.Write("ShopsOpsServer shutdown", this, "endEventManager");
            this.stop();
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "endEventManager");
        }
        EventLog.Write("ShopsOpsServer shutdown complete.", this, "endEventManager");
    }

    /**
     * A station that is empty or only whitespace is passed on as null; e.g. "  " becomes null,
     * while " A " is passed as is, untrimmed.
     */
    protected void configureEnvironment(EventSheetEnvironment environment)
    {
        if ((environment != null) && (this.configuration != null))
        {
            environment.setQueueHistoryEnabled(this.configuration.isHistoryQueueEnabled());
            environment.setStatisticsEnabled(this.configuration.isStatisticsEnabled());
            String station = this.configuration.getStation();
            environment.setStation((station != null && station.trim().equals("") ? null : station));
        }
    }

    /**
     * Polls the application server every org_pingServerDuration seconds until it answers or
     * org_pingServerMaxTime seconds have passed. A max time of zero or less waits up to a year.
     * Exceptions from the probe count as "not up yet", and the deadline holds for them too.
     */
    private boolean waitForServerToComeUp()
    {
        boolean serverUp = false;

        // The deadline is fixed once before polling; with the default maximum of 900 it lies
        // fifteen minutes ahead.
        Calendar endTime = Calendar.getInstance();
        if (org_pingServerMaxTime > 0)
        { endTime.add(Calendar.SECOND, org_pingServerMaxTime); }
        else
        { endTime.add(Calendar.YEAR, 1); }

        EventLog.Write("Waiting for Application Server to come up...");
        while (true)
        {
            try
            {
                System.out.print(".");
                serverUp = factoryOwner.getProxyFactory().isServerRunning(configuration.getUsername(), configuration.decryptPassword());
                Calendar now = Calendar.getInstance();
                // The deadline is tested only after a probe, so at least one probe always runs and
                // one more may run after the deadline passes during a sleep.
                if (serverUp || endTime.before(now))
                { break; }
            }
            catch (Throwable ee)
            {
                if (endTime.before(Calendar.getInstance()))
                { break; }
            }
            try
            {
                // Seconds to milliseconds, e.g. a duration of 10 sleeps 10000 ms; an interrupt
                // only shortens that pause and polling goes on.
                Thread.sleep(org_pingServerDuration*1000);
            }
            catch (InterruptedException ee)
            {
            }
        }

        if (serverUp)
        { EventLog.Write("Application Server is up and running."); }
        return serverUp;
    }

    /**
     * Builds a new FactoryOwner from the two URLs and makes it the default server, then keeps the
     * local environment only when database info was fetched and both schema checks pass.
     */
    protected void connect(String iiopUrl, String httpUrl)
    {
        try
        {
            this.factoryOwner = new FactoryOwner(new ServerInfo(iiopUrl, httpUrl));
            ServerImpl.setDefaultServer(factoryOwner);
            EventSheetEnvironment environment = new EventSheetEnvironment(ServerImpl.getDefaultServer(), null, false, null, null, null);

            this.dbInfo = null;

            // SOAP authentication is not required here.
            factoryOwner.getProxyFactory().setSOAPAuthenticationRequired(false);

            if (waitForServerToComeUp())
            {
                //logon and fetch the database information.
                this.getEnvironment().logon(this.configuration.getUsername(), this.configuration.decryptPassword());
                this.dbInfo = factoryOwner.getDBInfo();
            }

            // Without database info the connection is dropped: factoryOwner becomes null, so
            // isConnected is false and the next getEnvironment calls connect again. The two schema
            // failures keep the connection but leave schemaValid false, so start runs without an
            // event sheet.
            if (this.dbInfo == null)
            {
                EventLog.writeError("Cannot fetch information from the database.  Please make sure the database is properly initialized.");
                this.schemaValid = false;
                this.factoryOwner = null;
                ServerImpl.clear();
            }
            else if (!this.dbInfo.isValidSchema())
            {
                // Element 0 holds the expected major version and element 1 the minor.
                int[] version = this.dbInfo.getExpectedDBSchemaVersion();
                EventLog.writeError("This ShopOperationsServer build requires schema " + version[0] + "." + version[1] + ", you have " 
                                    + this.dbInfo.getActiveDBSchemaMajorVersion() + "." + this.dbInfo.getActiveDBSchemaMinorVersion() + "." +
                                    "  Please contact your system administrator to migrate the database.");
                this.schemaValid = false;
            }
            else if (!isClientVersionValid())
            {
                this.dbInfo.getExpectedDBSchemaVersion();
                EventLog.writeError("This ShopOperationsServer build requires ProductionCentre server to be at schema " 
                                    + ExpectedDBSchemaVersion.getPlantOpsSchemaMajorVersion() + '.'
                    + ExpectedDBSchemaVersion.getPlantOpsSchemaMinorVersion() 
                    + ", your server is at: " + this.dbInfo.getActiveDBSchemaMajorVersion() + '.'
                                    + this.dbInfo.getActiveDBSchemaMinorVersion() + " and database is at: " + this.dbInfo.getActiveDBSchemaMajorVersion() + '.' 
                                    + this.dbInfo.getActiveDBSchemaMinorVersion() + "." +
                                    "  Please contact your system administrator.");
                this.schemaValid = false;
            }
            else
            {
                this.schemaValid = true;
                this.environment = environment;
            } 

            // Consolidated logging follows the database setting whenever info was fetched, even if
            // a schema check failed.
            if (this.dbInfo != null)
            {
                EventLog.setConsolidatedLogEnabled(dbInfo.isEnableConsolidatedLogging());
            }
        }
        catch (Throwable ex)
        {
               EventLog.writeError("ShopsOpsServer failed to connect.");
               EventLog.logException(ex, this, "main");
            // Error is not an Exception, so it passes through the catch blocks in start and
            // getEnvironment's callers.
            throw new Error();
        }
    }

    /**
     * Fetches database info when none is cached, then requires both numbers to match exactly; e.g.
     * expected 5.2 against active 5.3 returns false.
     */
    public boolean isClientVersionValid()
    {
        int expectedMajor = ExpectedDBSchemaVersion.getPlantOpsSchemaMajorVersion();
        int expectedMinor = ExpectedDBSchemaVersion.getPlantOpsSchemaMinorVersion();
        if (dbInfo == null)
        { dbInfo = factoryOwner.getDBInfo(); }
        if ((expectedMajor == dbInfo.getActiveDBSchemaMajorVersion())
            && (expectedMinor == dbInfo.getActiveDBSchemaMinorVersion()))
        { return true; }
        return false;
    }

    /**
     * True whenever a FactoryOwner exists, whether or not the server can still be reached.
     */
    public boolean isConnected()
    { return (this.factoryOwner != null); }

    public ServerImpl getFactoryOwner() throws NotConnectedException
    {
        if (this.factoryOwner == null)
        { throw new NotConnectedException(); }

        return this.factoryOwner;
    }

    /**
     * Unlike getEnvironment, this never triggers a connection; it answers false when no
     * environment exists.
     */
    public boolean isLoggedIn()
    {
        boolean rValue = false;
        if (this.environment != null)
        { rValue = this.environment.isLoggedIn(); }
        return rValue;
    }

    /**
     * Built on first use: without a connection it runs connect, which may leave environment null
     * so callers can receive null; with a connection it creates an environment on factoryOwner.
     * Each call made while environment is null repeats this.
     */
    public EventSheetEnvironment getEnvironment()
    {
        if (this.environment == null)
        {
            if (!isConnected())
            { connect(this.configuration.getIiopURL(), this.configuration.getHttpURL()); }
            else
            { this.environment = new EventSheetEnvironment(this.factoryOwner, null, false, null, null, null); }
        }
        return this.environment;
    }

    public boolean isRunning()
    {
        return ((this.serveRunner != null) && this.serveRunner.isStarted());
    }

    /**
     * This and the other two web service entry points reach getEnvironment first, so the first
     * request may trigger a connection.
     */
    public boolean processWebServiceEvent(String controlName,String[] attributes)
    {
        return this.getEnvironment().processWebServiceEvent(controlName, attributes);
    }
    
    public Object processWebServiceEvent2(String controlName,String[] attributes)
    {
        return this.getEnvironment().processWebServiceEvent2(controlName, attributes);
    }

    public Object processUserWebServiceEvent(Class clazz, String op, HashMap argMap)
    {
        return this.getEnvironment().processUserWebServiceEvent(clazz, op, argMap);
    }

    /**
     * Installs the configured sheet only when its name is non-blank and differs from the current
     * sheet, so calling this again with an unchanged configuration does nothing. Failures are
     * logged, not thrown.
     */
    public void startEventSheet() 
    {
        try
        {
            if ((configuration.getEventSheetName() != null) &&
                (configuration.getEventSheetName().trim().length() > 0))
            {
                String currentEventSheetName = getEnvironment().getCurrentEventSheetName();
                String eventSheetName = configuration.getEventSheetName();
                if (!eventSheetName.equals(currentEventSheetName))
                {
                    // On Linux a sheet containing live data only produces a logged error;
                    // installation still goes ahead.
                    if(System.getProperty("os.name").equalsIgnoreCase("Linux"))
                    {
                        try
                        {
                            if(getEnvironment().isContainLiveData(eventSheetName))
                                EventLog.writeError("The " + eventSheetName + " event sheet contains LiveData can not be run on Linux completely.");
                        }
                        catch(Exception e)
                        {
                            EventLog.logException(e, this, "isContainLiveData");
                        }
                    }
                    FailoverConfig failoverConfig = null;
                    // Failover settings are passed only when failover is enabled; otherwise the
                    // sheet is installed with a null failover configuration.
                    if (configuration.isFailoverEnabled())
                    {
                        failoverConfig = new FailoverConfig(
                            configuration.getMasterHost(),
                            configuration.getSlaveHost(),
                            configuration.getFailoverPort());
                        failoverConfig.setIiopURL(configuration.getIiopURL());
                        failoverConfig.setHttpURL(configuration.getHttpURL());
                    }
                    EventSheet eventSheet = getEnvironment().getEventSheet(eventSheetName);
                    getEnvironment().installEventSheet(eventSheet, failoverConfig);
                    // User web services are taken from the environment's current sheet after
                    // installation, not from the sheet object fetched above.
                    installUserWebServices(getEnvironment().getCurrentEventSheet());
                }
            }
        }
        catch (Exception ex)
        {
            EventLog.writeError("startEventSheet");
            EventLog.logException(ex, this, "startEventSheet");
        }
    }

    /**
     * Stops every previously installed user service first, so a sheet change leaves no old
     * endpoints running; a null sheet only clears them.
     */
    protected void installUserWebServices(EventSheet eventSheet)
                throws Exception
    {
        //clear our previous handlers...then add ours.
        this.serveRunner.stopUserWebServices();
        if (eventSheet != null)
        {
            EventComponent[] children = eventSheet.getContainerForClass(UserWebServiceEventContainer.class).getChildren();
            for (int i = 0; i < children.length; i++)
            {
                // The slot number is the child's position plus one, so a child of another type
                // leaves a gap: for children A, X, B where X is not a container, A gets slot 1 and
                // B slot 3. JettyRunner accepts slots 1 to 9 only.
                if (children[i] instanceof UserWebServiceEventContainer)
                {
                    UserWebServiceEventContainer container = (UserWebServiceEventContainer) children[i];
                    this.serveRunner.installUserWebService(
                                    i + 1,
                                    container.getName(),
                                    container.getInterfaceClass(),
                                    container.getImplementationClass());
                }
            } 
        } 
    } 

    /**
     * Returns two strings: element 0 is "true" when starting failed and "false" otherwise, and
     * element 1 holds the exception text or is empty.
     */
    public String[] start()
    {
        String result[] = new String[2];
        result[0] = "false";
        result[1] = "";

        try
        {
            EventSheetEnvironment envTextX = getEnvironment();
            if (envTextX == null)
            { throw new Exception("Error initializing the EventSheet environement.  It's possible that the Application Server is not running."); }

            configureEnvironment(envTextX);
            // The HTTP server is started before the event sheet, so user web services installed
            // afterwards are started as they are added.
            this.serveRunner.start();

            if (this.getEnvironment() != null)
            {
                // get system error messages
                factoryOwner.getMessagesManager().getSystemErrorMessages();

                // The flag is raised only for the duration of loadClientActivities.
                ActivityList.flag = true;
                ActivityList.setJarLocation(ActivityList.SOSJAR);
                ActivityList.loadClientActivities(factoryOwner);
                ActivityList.flag = false; 

                // After a back-door login, or when the schema check failed, the server runs with
                // no event sheet.
                if (!isBackDoorLogin() && isSchemaValid())
                { startEventSheet(); }
            }
        }
        catch (Exception ex)
        {
            // Clearing serveRunner makes isRunning report false and stop skip the HTTP server.
            this.serveRunner = null;
            EventLog.writeError("start");
            EventLog.logException(ex, this, "start");
            result[0] = "true";
            result[1] = ex.toString();
        }
        return result;
    }

    /**
     * Shuts the environment down, then the HTTP server, and logs off only a session this instance
     * opened itself. getEnvironment here may try to connect when no environment exists.
     */
    public void stop()
    {
        try
        {
            getEnvironment().shutdown();
            if (this.serveRunner != null) { this.serveRunner.stop(); }

            if (!this.wasLoggedIn && getEnvironment().isLoggedIn()) { getEnvironment().logoff(); }
        }
        catch (Exception ex)
        {
            this.serveRunner = null;
            EventLog.writeError("stop");
            EventLog.logException(ex, this, "stop");
        }
    }

    public void backDoorLogin(String username, String password)
                throws Exception
    {
        // If the logon throws, the flag stays false.
        getEnvironment().logon(username, password);

        this.backDoorLogin = true;
    }

    public void backDoorLogoff()
    {
        if (this.backDoorLogin)
        {
            getEnvironment().logoff();
            this.backDoorLogin = false;
        }
    }

    private boolean isSchemaValid()
    { return this.schemaValid; }

    private boolean isBackDoorLogin()
    { return this.backDoorLogin; }

    /**
     * ServerImpl subclass whose constructors set the proxy client type from org_clientTypeStr
     * right after the superclass is built; one connects from server info, the other wraps an
     * existing server, reusing its proxy factory and login state.
     */
    class FactoryOwner extends ServerImpl
    {
        FactoryOwner(ServerInfo connectionInfo) throws Exception
        {
            super(connectionInfo);
            setClientType();
        }
        
        FactoryOwner(ServerImpl server) throws Exception
        {
            super(server.getServerInfo(), server.getProxyFactory(), server.isLoggedIn());
            setClientType();
        }

        private void setClientType()
        {
            String clientType = EventManager.org_clientTypeStr;
            // The comparison is case-sensitive, so "thickclient" selects client type 1.
            if ((clientType != null) && clientType.equals(CLIENT_TYPE_THICK))
            {
                System.out.println("FactoryOwner - Setting ClientType to THICK");
                super.getProxyFactory().setClientType((short) 2);
            }
            else
            {
                System.out.println("FactoryOwner - Setting ClientType to THIN");
                super.getProxyFactory().setClientType((short) 1);
            }
        }
    } 

    /**
     * Thrown by getFactoryOwner when no connection exists.
     */
    public class NotConnectedException extends Exception
    {}

}
