/*
 * Holds one client session with the plant operations host. The proxy factory is chosen at
 * construction from the plantops.host system property or the server info's IIOP URL, and it
 * carries the host calls. login and logout switch the logged-on user, the ticket and the shared
 * transaction information, and logout also empties the site cache. Managers for the client object
 * kinds are created lazily by synchronized getters, each with this server as its argument.
 * getObjectManagers gathers them, and the getObjectManager overloads pick one by class, by source
 * object or by type number.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRowBase;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DBInfo;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Server;
import com.allevia.compatibility.client.ServerInfo;
import com.allevia.compatibility.client.User;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DDBInfo;
import com.allevia.plantops.common.dataobjects.DTrxInfo;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserTicket;
import com.allevia.plantops.proxies.ProxyFactory;
import com.talvaria.datadictionary.ExtendedBeanInfoFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * One connection of the client to the plant operations host: it logs a user on through the
 * host's security proxy, holds the transaction information sent with each call, the site cache
 * and one manager per kind of client object, created on first use.
 */
public class ServerImpl implements Server {

	/** The system property naming the host to reach. */
	public static final String HOST_PROPERTY = "plantops.host";

	/**
	 * This is the process-wide server set by setDefaultServer. All three static accessors lock on
	 * the class, so a reader sees the latest assignment.
	 */
	private static ServerImpl defaultServer;

	/**
	 * This may be null. hostAddress then uses the system property or localhost.
	 */
	private ServerInfo serverInfo;
	/**
	 * The semantic property managers reach the host through this factory via getServer(). A
	 * connection made with the sharing constructor uses another connection's instance.
	 */
	private ProxyFactory proxyFactory;
	/**
	 * This is true only after a successful login, or when the sharing constructor found a current
	 * user at the host. logout resets it.
	 */
	private boolean loggedIn;
	/** Key of the user logged on, 0 when nobody is. */
	public long loggedInUser;
	/**
	 * This is the ticket returned by the host's logon. It stays null for a connection built as
	 * already logged on, because that constructor fetches only the user.
	 */
	private DUserTicket userTicket;
	/**
	 * The cache is created on the first getSiteCache call and can be replaced by setSiteCache.
	 * logout clears its contents but keeps the instance.
	 */
	private SiteCache siteCache;
	/**
	 * This is kept after the first non-null read. A failed or empty read leaves it null, so the
	 * next getDBInfo asks the host again.
	 */
	private DBInfo dbInfo;
	/**
	 * One TrxInfo serves the whole connection. login and logout clear it, and getCurrentTrxInfo
	 * copies from it on each call.
	 */
	private final TrxInfo trxInfo = new TrxInfo();
	/**
	 * Null means the JVM default time zone, looked up on each getTimeZone call.
	 */
	protected TimeZone timeZone;
	/**
	 * The offset is in minutes and stays 0 until setUTCOffset is called.
	 */
	protected int utcOffset;

	/**
	 * Application table managers are keyed by the Long key of their ATDefinition. getATManager
	 * fills the map, and getObjectManagers appends its values after all other managers.
	 */
	private final Map atManagers = new HashMap();
	/**
	 * Each manager field stays null until its synchronized getter first creates it, and that
	 * getter is the only place that assigns it. Calling getObjectManagers requests every listed
	 * one.
	 */
	private ShiftManager mShiftManager;
	private PalletManager mPalletManager;
	private StorageUnitClassManager mStorageUnitClassManager;
	private StorageZoneManager mStorageZoneManager;
	private ConnectionManager mConnectionManager;
	private WorkScheduleManager mWorkScheduleManager;
	private StorageUnitManager mStorageUnitManager;
	private PersistentObjectManager mPersistentObjectManager;
	private TemplateRecipeManager mTemplateRecipeManager;
	private LabelDataDefinitionManager mLabelDataDefinitionManager;
	private SemanticPropertyManager mSemanticPropertyManager;
	private SemanticPropertySetManager mSemanticPropertySetManager;
	private FSMConfigurationManager mFSMConfigurationManager;
	private LDTemplateManager mLDTemplateManager;
	private FormTaskManager mFormTaskManager;
	private EditorTaskManager mEditorTaskManager;
	private ActivitySetTaskManager mActivitySetTaskManager;
	private TaskGroupManager mTaskGroupManager;
	private TaskManager mTaskManager;
	private VPVersionConfigurationManager mVPVersionConfigurationManager;
	private LabelManager mLabelManager;
	private LibraryHolderManager mLibraryHolderManager;
	private GlobalPropertyConfigManager mGlobalPropertyConfigManager;
	private CUDSupportManager mCUDSupportManager;
	private InventoryBatchManager mInventoryBatchManager;
	private ATDefinitionManager mATDefinitionManager;
	private AccessPrivilegeManager mAccessPrivilegeManager;
	private AccountManager mAccountManager;
	private ActivitySetManager mActivitySetManager;
	private AddOnManager mAddOnManager;
	private ApplicationManager mApplicationManager;
	private AreaManager mAreaManager;
	private BatchManager mBatchManager;
	private BomManager mBomManager;
	private BoxManager mBoxManager;
	private CarrierClassManager mCarrierClassManager;
	private CarrierManager mCarrierManager;
	private ChecklistInstanceManager mChecklistInstanceManager;
	private ChecklistManager mChecklistManager;
	private ControlRecipeManager mControlRecipeManager;
	private DataDictionaryClassManager mDataDictionaryClassManager;
	private DataDictionaryManager mDataDictionaryManager;
	private DcsManager mDcsManager;
	private EquipmentClassManager mEquipmentClassManager;
	private EquipmentManager mEquipmentManager;
	private EventSheetManager mEventSheetManager;
	private FlexibleStateModelManager mFlexibleStateModelManager;
	private FormManager mFormManager;
	private HierarchyManager mHierarchyManager;
	private ImageManager mImageManager;
	private LDTagSetDefinitionManager mLDTagSetDefinitionManager;
	private LabelDesignManager mLabelDesignManager;
	private LabelHistoryManager mLabelHistoryManager;
	private ListManager mListManager;
	private LocaleManager mLocaleManager;
	private LocationManager mLocationManager;
	private LotManager mLotManager;
	private MasterRecipeManager mMasterRecipeManager;
	private MessagesManager mMessagesManager;
	private NamedFilterManager mNamedFilterManager;
	private NamedPathManager mNamedPathManager;
	private VPVersionReportManager mVPVersionReportManager;
	/**
	 * This is built like the managers, but it is not an ObjectManager and getObjectManagers does
	 * not list it.
	 */
	private ExtendedBeanInfoFactory mExtendedBeanInfoFactory;
	private ObjectStateHistoryManager mObjectStateHistoryManager;
	private OperationManager mOperationManager;
	private OrderManager mOrderManager;
	private OrderStepManager mOrderStepManager;
	private ParameterManager mParameterManager;
	private PartClassManager mPartClassManager;
	private PartManager mPartManager;
	private ProcessBomManager mProcessBomManager;
	private ProcessOrderManager mProcessOrderManager;
	private ProcessStepControlRecipeManager mProcessStepControlRecipeManager;
	private ProcessStepManager mProcessStepManager;
	private ProductionLineManager mProductionLineManager;
	private ProductionQueueManager mProductionQueueManager;
	private QueryManager mQueryManager;
	private ReportDataDefinitionManager mReportDataDefinitionManager;
	private ReportDesignManager mReportDesignManager;
	private ReportManager mReportManager;
	private ResourceConditionManager mResourceConditionManager;
	private ResourceRouteManager mResourceRouteManager;
	private RouteManager mRouteManager;
	private RuntimeActivitySetManager mRuntimeActivitySetManager;
	private SiteManager mSiteManager;
	private StationManager mStationManager;
	private SublotManager mSublotManager;
	private SubroutineManager mSubroutineManager;
	private TBomManager mTBomManager;
	private TestDefinitionManager mTestDefinitionManager;
	private UDAManager mUDAManager;
	private UnitManager mUnitManager;
	private UnitOfMeasureManager mUnitOfMeasureManager;
	private UoMConversionManager mUoMConversionManager;
	private UserGroupManager mUserGroupManager;
	private UserManager mUserManager;
	private UserSequenceManager mUserSequenceManager;
	private UtilityManager mUtilityManager;
	private WorkCenterClassManager mWorkCenterClassManager;
	private WorkCenterManager mWorkCenterManager;
	private WorkFlowManager mWorkFlowManager;
	private WorkInstructionManager mWorkInstructionManager;

	/**
	 * A connection to the host named by the system property plantops.host (default localhost).
	 */
	public ServerImpl() throws Exception {
		// With no server info, the address comes only from the system property or the localhost
		// default.
		this(null);
	}

	public ServerImpl(ServerInfo serverInfo) throws Exception {
		// A fresh proxy factory is built for each connection made this way. The false flag skips
		// the current-user lookup, so the connection starts logged out.
		this(serverInfo, new ProxyFactory(hostAddress(serverInfo)), false);
	}

	/**
	 * A connection that shares the proxy factory (and so the host session) of another one.
	 */
	public ServerImpl(ServerInfo serverInfo, ProxyFactory proxyFactory, boolean loggedIn) throws Exception {
		// This check comes before anything is stored, because every host call of the connection
		// goes through the factory.
		if (proxyFactory == null)
			throw new IllegalArgumentException("Null ProxyFactory is not allowed");
		this.serverInfo = serverInfo;
		this.proxyFactory = proxyFactory;
		// The host is asked only when the caller says the shared session is logged on. A null
		// current user leaves this connection logged out without an exception, and userTicket
		// stays null either way.
		if (loggedIn) {
			DUser user = proxyFactory.getSecurityProxy().getCurrentUser(null);
			if (user != null) {
				this.loggedIn = true;
				this.loggedInUser = user.getKey();
			}
		}
	}

	/**
	 * The system property always wins; a non-empty IIOP URL only replaces the localhost default.
	 * Example: with the property unset, URL U gives U and an empty URL gives localhost. With the
	 * property set to h2, the result is h2 whatever the URL.
	 */
	private static String hostAddress(ServerInfo serverInfo) {
		String fallback = "localhost";
		if (serverInfo != null && serverInfo.getIiopURL() != null && serverInfo.getIiopURL().length() > 0)
			fallback = serverInfo.getIiopURL();
		return System.getProperty(HOST_PROPERTY, fallback);
	}

	// ---------------------------------------------------------------- default server

	public static synchronized ServerImpl getDefaultServer() {
		// This is null until setDefaultServer is called, and again after clear.
		return defaultServer;
	}

	public static synchronized void setDefaultServer(ServerImpl server) {
		// An earlier default is just replaced, not logged out.
		defaultServer = server;
	}

	/**
	 * Forgets the default server.
	 */
	public static synchronized void clear() {
		// Only the static reference is dropped. The server itself keeps its session state and
		// caches.
		defaultServer = null;
	}

	// ---------------------------------------------------------------- connection

	public ServerInfo getServerInfo() {
		return serverInfo;
	}

	public ProxyFactory getProxyFactory() {
		return proxyFactory;
	}

	/**
	 * The host address this connection uses.
	 */
	public String getHostAddress() {
		// The address is recomputed on every call, so it follows later changes of the
		// plantops.host property.
		return hostAddress(serverInfo);
	}

	/**
	 * The protocol of the host address ("iiop", "http" ...), "direct" when the address names
	 * just a host.
	 */
	public String getActiveProtocol() {
		String address = getHostAddress();
		int i = address.indexOf("://");
		return i > 0 ? address.substring(0, i) : "direct";
	}

	/**
	 * The application server product the host runs on, as set by the system property
	 * plantops.host.vendor; null when not known.
	 */
	public String getJ2EEVendor() {
		return System.getProperty("plantops.host.vendor");
	}

	/**
	 * The host's database information, fetched once; null when the host can't give it.
	 */
	public synchronized DBInfo getDBInfo() {
		// Failures are logged and swallowed, so callers must handle null, and each later call
		// retries the host.
		if (dbInfo == null) {
			try {
				DDBInfo data = getProxyFactory().getSystemProxy().getDBInfo(null);
				if (data != null)
					dbInfo = new DBInfo(data);
			} catch (Exception e) {
				EventLog.logException(e, this, "getDBInfo");
			}
		}
		return dbInfo;
	}

	public synchronized SiteCache getSiteCache() {
		if (siteCache == null) {
			DBInfo info = getDBInfo();
			// Site number 0 is used when the host gave no database information. The cache keeps
			// that number until setSiteCache replaces it.
			siteCache = new SiteCache(info != null ? info.getSiteNumber() : 0);
		}
		return siteCache;
	}

	public synchronized void setSiteCache(SiteCache siteCache) {
		// Replacing the cache does not touch managers already built. The semantic property
		// managers, for example, were handed their cache from the old site cache in their
		// constructors.
		this.siteCache = siteCache;
	}

	/**
	 * Objects are checked out before editing only in the designer.
	 */
	public boolean isAccessControlEnabled() {
		// This is a constant false in this class.
		return false;
	}

	// ---------------------------------------------------------------- log on

	/**
	 * Logs the user on at the host. The host checks the name and password; a wrong one is
	 * answered with an AlleviaException.
	 * @return the user now logged on.
	 */
	public User login(String userName, String password) throws AlleviaException {
		// An existing session is ended first, so its cache and transaction information are gone
		// even if the new logon then fails.
		if (loggedIn)
			logout();
		try {
			// Both the ticket and the current user must come back. A null one raises
			// IllegalStateException inside the try, and the catch turns it into an
			// AlleviaException like any host failure.
			DUserTicket ticket = getProxyFactory().getSecurityProxy().logon(userName, password);
			DUser user = getProxyFactory().getSecurityProxy().getCurrentUser(null);
			if (ticket == null || user == null)
				throw new IllegalStateException("Logon of " + userName + " failed");
			// State changes only after both host calls succeeded, so a failed login leaves the
			// connection logged out.
			userTicket = ticket;
			loggedInUser = user.getKey();
			loggedIn = true;
			// The information is cleared so the new session does not start with transaction
			// information left from the previous one.
			trxInfo.clear();
		} catch (Exception e) {
			throw ExceptionHandling.toAlleviaException(e, this);
		}
		// The user is resolved through the UserManager, which this call may create.
		return getLoggedUser();
	}

	/**
	 * Ends the session at the host and forgets the user, the transaction information and the
	 * cached objects of the session.
	 */
	public void logout() {
		// Calling logout while logged out does nothing, not even clearing the cache.
		if (!loggedIn)
			return;
		try {
			// A failed logoff is only logged, and the local state below is reset regardless.
			getProxyFactory().getSecurityProxy().logoff();
		} catch (Exception e) {
			EventLog.logException(e, this, "logout");
		}
		loggedIn = false;
		loggedInUser = 0;
		userTicket = null;
		trxInfo.clear();
		// Only the contents are cleared; the SiteCache instance itself stays.
		if (siteCache != null)
			siteCache.clearAllCaches();
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public DUserTicket getUserTicket() {
		// This is null while logged out and for connections built by the sharing constructor.
		return userTicket;
	}

	/**
	 * The user logged on, null when nobody is.
	 */
	public User getLoggedUser() throws AlleviaException {
		// The user is looked up by key through the UserManager.
		return loggedIn ? (User) getUserManager().getObject(loggedInUser) : null;
	}

	/**
	 * Changes the password of a user at the host.
	 */
	public void changePassword(String userName, String oldPassword, String newPassword,
			String remarks, AccessPrivilege accessPrivilege) throws AlleviaException {
		try {
			// The privilege only sets the access-privilege key of the copied transaction
			// information sent with the request.
			getProxyFactory().getSecurityProxy().changePassword(userName, oldPassword, newPassword,
					getCurrentTrxInfo(accessPrivilege));
		} catch (Exception e) {
			throw ExceptionHandling.toAlleviaException(e, this);
		}
	}

	// ---------------------------------------------------------------- transaction information

	public TrxInfo getTrxInfo() {
		// This returns the shared object itself, not a copy, so changes made through it reach
		// every later getCurrentTrxInfo call.
		return trxInfo;
	}

	/**
	 * A copy of the transaction information of this connection with the key of the given
	 * privilege (-1 for none).
	 */
	public DTrxInfo getCurrentTrxInfo(AccessPrivilege accessPrivilege) {
		// A new DTrxInfo is built on each call, carrying the shared signature, approving and crew
		// tickets. Setting fields on the result leaves the shared one unchanged, though the ticket
		// objects are the same references. Example: a null privilege gives key -1, and a privilege
		// with key 42 gives 42.
		DTrxInfo shared = trxInfo.getCurrentTrxInfo();
		DTrxInfo result = new DTrxInfo();
		result.setSignatureUserTicket(shared.getSignatureUserTicket());
		result.setApprovingUserTicket(shared.getApprovingUserTicket());
		result.setCrewTicket(shared.getCrewTicket());
		result.setAccessPrivilegeKey(accessPrivilege == null ? -1L : accessPrivilege.getKey());
		return result;
	}

	// ---------------------------------------------------------------- time zone

	public TimeZone getTimeZone() {
		// The default is looked up on each call, so a change of the JVM default is followed while
		// no zone is set.
		return timeZone != null ? timeZone : TimeZone.getDefault();
	}

	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
	}

	public void setTimeZone(String timeZoneId) {
		// Unknown IDs give GMT, as TimeZone.getTimeZone does, rather than an error. A null ID
		// resets to the JVM default.
		this.timeZone = timeZoneId != null ? TimeZone.getTimeZone(timeZoneId) : null;
	}

	/**
	 * The offset of the user's clock from UTC in minutes, as a browser reports it.
	 */
	public int getUTCOffset() {
		return utcOffset;
	}

	public void setUTCOffset(int utcOffset) {
		// There is no range check; the value is stored as given.
		this.utcOffset = utcOffset;
	}

	// ---------------------------------------------------------------- managers

	public synchronized InventoryBatchManager getInventoryBatchManager() {
		// This is the pattern of every getter below. It is synchronized on this server, so
		// concurrent callers get the same instance, created once with this server as its argument.
		if (mInventoryBatchManager == null)
			mInventoryBatchManager = new InventoryBatchManager(this);
		return mInventoryBatchManager;
	}

	public synchronized ATDefinitionManager getATDefinitionManager() {
		if (mATDefinitionManager == null)
			mATDefinitionManager = new ATDefinitionManager(this);
		return mATDefinitionManager;
	}

	public synchronized AccessPrivilegeManager getAccessPrivilegeManager() {
		if (mAccessPrivilegeManager == null)
			mAccessPrivilegeManager = new AccessPrivilegeManager(this);
		return mAccessPrivilegeManager;
	}

	public synchronized AccountManager getAccountManager() {
		if (mAccountManager == null)
			mAccountManager = new AccountManager(this);
		return mAccountManager;
	}

	public synchronized ActivitySetManager getActivitySetManager() {
		if (mActivitySetManager == null)
			mActivitySetManager = new ActivitySetManager(this);
		return mActivitySetManager;
	}

	public synchronized AddOnManager getAddOnManager() {
		if (mAddOnManager == null)
			mAddOnManager = new AddOnManager(this);
		return mAddOnManager;
	}

	public synchronized ApplicationManager getApplicationManager() {
		if (mApplicationManager == null)
			mApplicationManager = new ApplicationManager(this);
		return mApplicationManager;
	}

	public synchronized AreaManager getAreaManager() {
		if (mAreaManager == null)
			mAreaManager = new AreaManager(this);
		return mAreaManager;
	}

	public synchronized BatchManager getBatchManager() {
		if (mBatchManager == null)
			mBatchManager = new BatchManager(this);
		return mBatchManager;
	}

	public synchronized BomManager getBomManager() {
		if (mBomManager == null)
			mBomManager = new BomManager(this);
		return mBomManager;
	}

	public synchronized BoxManager getBoxManager() {
		if (mBoxManager == null)
			mBoxManager = new BoxManager(this);
		return mBoxManager;
	}

	public synchronized CarrierClassManager getCarrierClassManager() {
		if (mCarrierClassManager == null)
			mCarrierClassManager = new CarrierClassManager(this);
		return mCarrierClassManager;
	}

	public synchronized CarrierManager getCarrierManager() {
		if (mCarrierManager == null)
			mCarrierManager = new CarrierManager(this);
		return mCarrierManager;
	}

	public synchronized ChecklistInstanceManager getChecklistInstanceManager() {
		if (mChecklistInstanceManager == null)
			mChecklistInstanceManager = new ChecklistInstanceManager(this);
		return mChecklistInstanceManager;
	}

	public synchronized ChecklistManager getChecklistManager() {
		if (mChecklistManager == null)
			mChecklistManager = new ChecklistManager(this);
		return mChecklistManager;
	}

	public synchronized ControlRecipeManager getControlRecipeManager() {
		if (mControlRecipeManager == null)
			mControlRecipeManager = new ControlRecipeManager(this);
		return mControlRecipeManager;
	}

	public synchronized DataDictionaryClassManager getDataDictionaryClassManager() {
		if (mDataDictionaryClassManager == null)
			mDataDictionaryClassManager = new DataDictionaryClassManager(this);
		return mDataDictionaryClassManager;
	}

	public synchronized DataDictionaryManager getDataDictionaryManager() {
		if (mDataDictionaryManager == null)
			mDataDictionaryManager = new DataDictionaryManager(this);
		return mDataDictionaryManager;
	}

	public synchronized DcsManager getDcsManager() {
		if (mDcsManager == null)
			mDcsManager = new DcsManager(this);
		return mDcsManager;
	}

	public synchronized EquipmentClassManager getEquipmentClassManager() {
		if (mEquipmentClassManager == null)
			mEquipmentClassManager = new EquipmentClassManager(this);
		return mEquipmentClassManager;
	}

	public synchronized EquipmentManager getEquipmentManager() {
		if (mEquipmentManager == null)
			mEquipmentManager = new EquipmentManager(this);
		return mEquipmentManager;
	}

	public synchronized EventSheetManager getEventSheetManager() {
		if (mEventSheetManager == null)
			mEventSheetManager = new EventSheetManager(this);
		return mEventSheetManager;
	}

	public synchronized FlexibleStateModelManager getFlexibleStateModelManager() {
		if (mFlexibleStateModelManager == null)
			mFlexibleStateModelManager = new FlexibleStateModelManager(this);
		return mFlexibleStateModelManager;
	}

	public synchronized FormManager getFormManager() {
		if (mFormManager == null)
			mFormManager = new FormManager(this);
		return mFormManager;
	}

	public synchronized HierarchyManager getHierarchyManager() {
		if (mHierarchyManager == null)
			mHierarchyManager = new HierarchyManager(this);
		return mHierarchyManager;
	}

	public synchronized ImageManager getImageManager() {
		if (mImageManager == null)
			mImageManager = new ImageManager(this);
		return mImageManager;
	}

	public synchronized LDTagSetDefinitionManager getLDTagSetDefinitionManager() {
		if (mLDTagSetDefinitionManager == null)
			mLDTagSetDefinitionManager = new LDTagSetDefinitionManager(this);
		return mLDTagSetDefinitionManager;
	}

	public synchronized LabelDesignManager getLabelDesignManager() {
		if (mLabelDesignManager == null)
			mLabelDesignManager = new LabelDesignManager(this);
		return mLabelDesignManager;
	}

	public synchronized LabelHistoryManager getLabelHistoryManager() {
		if (mLabelHistoryManager == null)
			mLabelHistoryManager = new LabelHistoryManager(this);
		return mLabelHistoryManager;
	}

	public synchronized ListManager getListManager() {
		if (mListManager == null)
			mListManager = new ListManager(this);
		return mListManager;
	}

	public synchronized LocaleManager getLocaleManager() {
		if (mLocaleManager == null)
			mLocaleManager = new LocaleManager(this);
		return mLocaleManager;
	}

	public synchronized LocationManager getLocationManager() {
		if (mLocationManager == null)
			mLocationManager = new LocationManager(this);
		return mLocationManager;
	}

	public synchronized LotManager getLotManager() {
		if (mLotManager == null)
			mLotManager = new LotManager(this);
		return mLotManager;
	}

	public synchronized MasterRecipeManager getMasterRecipeManager() {
		if (mMasterRecipeManager == null)
			mMasterRecipeManager = new MasterRecipeManager(this);
		return mMasterRecipeManager;
	}

	public synchronized MessagesManager getMessagesManager() {
		if (mMessagesManager == null)
			mMessagesManager = new MessagesManager(this);
		return mMessagesManager;
	}

	public synchronized VPVersionReportManager getVPVersionReportManager() {
		if (mVPVersionReportManager == null)
			mVPVersionReportManager = new VPVersionReportManager(this);
		return mVPVersionReportManager;
	}

	/**
	 * The factory of this server's extended bean infos; it lives as long as the server.
	 */
	public synchronized ExtendedBeanInfoFactory getExtendedBeanInfoFactory() {
		if (mExtendedBeanInfoFactory == null)
			mExtendedBeanInfoFactory = new ExtendedBeanInfoFactory(this);
		// Like the managers, the factory is created once with this server, but it does not appear
		// in getObjectManagers and cannot be found by getObjectManager.
		return mExtendedBeanInfoFactory;
	}

	public synchronized NamedPathManager getNamedPathManager() {
		if (mNamedPathManager == null)
			mNamedPathManager = new NamedPathManager(this);
		return mNamedPathManager;
	}

	public synchronized NamedFilterManager getNamedFilterManager() {
		if (mNamedFilterManager == null)
			mNamedFilterManager = new NamedFilterManager(this);
		return mNamedFilterManager;
	}

	public synchronized ObjectStateHistoryManager getObjectStateHistoryManager() {
		if (mObjectStateHistoryManager == null)
			mObjectStateHistoryManager = new ObjectStateHistoryManager(this);
		return mObjectStateHistoryManager;
	}

	public synchronized OperationManager getOperationManager() {
		if (mOperationManager == null)
			mOperationManager = new OperationManager(this);
		return mOperationManager;
	}

	public synchronized OrderManager getOrderManager() {
		if (mOrderManager == null)
			mOrderManager = new OrderManager(this);
		return mOrderManager;
	}

	public synchronized OrderStepManager getOrderStepManager() {
		if (mOrderStepManager == null)
			mOrderStepManager = new OrderStepManager(this);
		return mOrderStepManager;
	}

	public synchronized ParameterManager getParameterManager() {
		if (mParameterManager == null)
			mParameterManager = new ParameterManager(this);
		return mParameterManager;
	}

	public synchronized PartClassManager getPartClassManager() {
		if (mPartClassManager == null)
			mPartClassManager = new PartClassManager(this);
		return mPartClassManager;
	}

	public synchronized PartManager getPartManager() {
		if (mPartManager == null)
			mPartManager = new PartManager(this);
		return mPartManager;
	}

	public synchronized ProcessBomManager getProcessBomManager() {
		if (mProcessBomManager == null)
			mProcessBomManager = new ProcessBomManager(this);
		return mProcessBomManager;
	}

	public synchronized ProcessOrderManager getProcessOrderManager() {
		if (mProcessOrderManager == null)
			mProcessOrderManager = new ProcessOrderManager(this);
		return mProcessOrderManager;
	}

	public synchronized ProcessStepControlRecipeManager getProcessStepControlRecipeManager() {
		if (mProcessStepControlRecipeManager == null)
			mProcessStepControlRecipeManager = new ProcessStepControlRecipeManager(this);
		return mProcessStepControlRecipeManager;
	}

	public synchronized ProcessStepManager getProcessStepManager() {
		if (mProcessStepManager == null)
			mProcessStepManager = new ProcessStepManager(this);
		return mProcessStepManager;
	}

	public synchronized ProductionLineManager getProductionLineManager() {
		if (mProductionLineManager == null)
			mProductionLineManager = new ProductionLineManager(this);
		return mProductionLineManager;
	}

	public synchronized ProductionQueueManager getProductionQueueManager() {
		if (mProductionQueueManager == null)
			mProductionQueueManager = new ProductionQueueManager(this);
		return mProductionQueueManager;
	}

	public synchronized QueryManager getQueryManager() {
		if (mQueryManager == null)
			mQueryManager = new QueryManager(this);
		return mQueryManager;
	}

	public synchronized ReportDataDefinitionManager getReportDataDefinitionManager() {
		if (mReportDataDefinitionManager == null)
			mReportDataDefinitionManager = new ReportDataDefinitionManager(this);
		return mReportDataDefinitionManager;
	}

	public synchronized ReportDesignManager getReportDesignManager() {
		if (mReportDesignManager == null)
			mReportDesignManager = new ReportDesignManager(this);
		return mReportDesignManager;
	}

	public synchronized ReportManager getReportManager() {
		if (mReportManager == null)
			mReportManager = new ReportManager(this);
		return mReportManager;
	}

	public synchronized ResourceConditionManager getResourceConditionManager() {
		if (mResourceConditionManager == null)
			mResourceConditionManager = new ResourceConditionManager(this);
		return mResourceConditionManager;
	}

	public synchronized ResourceRouteManager getResourceRouteManager() {
		if (mResourceRouteManager == null)
			mResourceRouteManager = new ResourceRouteManager(this);
		return mResourceRouteManager;
	}

	public synchronized RouteManager getRouteManager() {
		if (mRouteManager == null)
			mRouteManager = new RouteManager(this);
		return mRouteManager;
	}

	public synchronized RuntimeActivitySetManager getRuntimeActivitySetManager() {
		if (mRuntimeActivitySetManager == null)
			mRuntimeActivitySetManager = new RuntimeActivitySetManager(this);
		return mRuntimeActivitySetManager;
	}

	public synchronized SiteManager getSiteManager() {
		if (mSiteManager == null)
			mSiteManager = new SiteManager(this);
		return mSiteManager;
	}

	public synchronized StationManager getStationManager() {
		if (mStationManager == null)
			mStationManager = new StationManager(this);
		return mStationManager;
	}

	public synchronized SublotManager getSublotManager() {
		if (mSublotManager == null)
			mSublotManager = new SublotManager(this);
		return mSublotManager;
	}

	public synchronized SubroutineManager getSubroutineManager() {
		if (mSubroutineManager == null)
			mSubroutineManager = new SubroutineManager(this);
		return mSubroutineManager;
	}

	public synchronized TBomManager getTBomManager() {
		if (mTBomManager == null)
			mTBomManager = new TBomManager(this);
		return mTBomManager;
	}

	public synchronized TestDefinitionManager getTestDefinitionManager() {
		if (mTestDefinitionManager == null)
			mTestDefinitionManager = new TestDefinitionManager(this);
		return mTestDefinitionManager;
	}

	public synchronized UDAManager getUDAManager() {
		if (mUDAManager == null)
			mUDAManager = new UDAManager(this);
		return mUDAManager;
	}

	public synchronized UnitManager getUnitManager() {
		if (mUnitManager == null)
			mUnitManager = new UnitManager(this);
		return mUnitManager;
	}

	public synchronized UnitOfMeasureManager getUnitOfMeasureManager() {
		if (mUnitOfMeasureManager == null)
			mUnitOfMeasureManager = new UnitOfMeasureManager(this);
		return mUnitOfMeasureManager;
	}

	public synchronized UoMConversionManager getUoMConversionManager() {
		if (mUoMConversionManager == null)
			mUoMConversionManager = new UoMConversionManager(this);
		return mUoMConversionManager;
	}

	public synchronized UserGroupManager getUserGroupManager() {
		if (mUserGroupManager == null)
			mUserGroupManager = new UserGroupManager(this);
		return mUserGroupManager;
	}

	public synchronized UserManager getUserManager() {
		// getLoggedUser uses this getter, so a successful login also creates the user manager.
		if (mUserManager == null)
			mUserManager = new UserManager(this);
		return mUserManager;
	}

	public synchronized UserSequenceManager getUserSequenceManager() {
		if (mUserSequenceManager == null)
			mUserSequenceManager = new UserSequenceManager(this);
		return mUserSequenceManager;
	}

	public synchronized UtilityManager getUtilityManager() {
		if (mUtilityManager == null)
			mUtilityManager = new UtilityManager(this);
		return mUtilityManager;
	}

	public synchronized WorkCenterClassManager getWorkCenterClassManager() {
		if (mWorkCenterClassManager == null)
			mWorkCenterClassManager = new WorkCenterClassManager(this);
		return mWorkCenterClassManager;
	}

	public synchronized WorkCenterManager getWorkCenterManager() {
		if (mWorkCenterManager == null)
			mWorkCenterManager = new WorkCenterManager(this);
		return mWorkCenterManager;
	}

	public synchronized WorkFlowManager getWorkFlowManager() {
		if (mWorkFlowManager == null)
			mWorkFlowManager = new WorkFlowManager(this);
		return mWorkFlowManager;
	}

	public synchronized WorkInstructionManager getWorkInstructionManager() {
		if (mWorkInstructionManager == null)
			mWorkInstructionManager = new WorkInstructionManager(this);
		return mWorkInstructionManager;
	}

	public synchronized TemplateRecipeManager getTemplateRecipeManager() {
		if (mTemplateRecipeManager == null)
			mTemplateRecipeManager = new TemplateRecipeManager(this);
		return mTemplateRecipeManager;
	}

	public synchronized LabelDataDefinitionManager getLabelDataDefinitionManager() {
		if (mLabelDataDefinitionManager == null)
			mLabelDataDefinitionManager = new LabelDataDefinitionManager(this);
		return mLabelDataDefinitionManager;
	}

	public synchronized SemanticPropertyManager getSemanticPropertyManager() {
		// The constructor asks for the site cache. The first call may therefore also create it and
		// fetch database information from the host, all under this server's lock.
		if (mSemanticPropertyManager == null)
			mSemanticPropertyManager = new SemanticPropertyManager(this);
		return mSemanticPropertyManager;
	}

	public synchronized SemanticPropertySetManager getSemanticPropertySetManager() {
		// As with the semantic property manager, building this one goes through getSiteCache.
		if (mSemanticPropertySetManager == null)
			mSemanticPropertySetManager = new SemanticPropertySetManager(this);
		return mSemanticPropertySetManager;
	}

	public synchronized FSMConfigurationManager getFSMConfigurationManager() {
		if (mFSMConfigurationManager == null)
			mFSMConfigurationManager = new FSMConfigurationManager(this);
		return mFSMConfigurationManager;
	}

	public synchronized LDTemplateManager getLDTemplateManager() {
		if (mLDTemplateManager == null)
			mLDTemplateManager = new LDTemplateManager(this);
		return mLDTemplateManager;
	}

	public synchronized FormTaskManager getFormTaskManager() {
		if (mFormTaskManager == null)
			mFormTaskManager = new FormTaskManager(this);
		return mFormTaskManager;
	}

	public synchronized EditorTaskManager getEditorTaskManager() {
		if (mEditorTaskManager == null)
			mEditorTaskManager = new EditorTaskManager(this);
		return mEditorTaskManager;
	}

	public synchronized ActivitySetTaskManager getActivitySetTaskManager() {
		if (mActivitySetTaskManager == null)
			mActivitySetTaskManager = new ActivitySetTaskManager(this);
		return mActivitySetTaskManager;
	}

	public synchronized TaskGroupManager getTaskGroupManager() {
		if (mTaskGroupManager == null)
			mTaskGroupManager = new TaskGroupManager(this);
		return mTaskGroupManager;
	}

	public synchronized TaskManager getTaskManager() {
		if (mTaskManager == null)
			mTaskManager = new TaskManager(this);
		return mTaskManager;
	}

	public synchronized VPVersionConfigurationManager getVPVersionConfigurationManager() {
		if (mVPVersionConfigurationManager == null)
			mVPVersionConfigurationManager = new VPVersionConfigurationManager(this);
		return mVPVersionConfigurationManager;
	}

	public synchronized LabelManager getLabelManager() {
		if (mLabelManager == null)
			mLabelManager = new LabelManager(this);
		return mLabelManager;
	}

	public synchronized LibraryHolderManager getLibraryHolderManager() {
		if (mLibraryHolderManager == null)
			mLibraryHolderManager = new LibraryHolderManager(this);
		return mLibraryHolderManager;
	}

	public synchronized GlobalPropertyConfigManager getGlobalPropertyConfigManager() {
		if (mGlobalPropertyConfigManager == null)
			mGlobalPropertyConfigManager = new GlobalPropertyConfigManager(this);
		return mGlobalPropertyConfigManager;
	}

	public synchronized CUDSupportManager getCUDSupportManager() {
		if (mCUDSupportManager == null)
			mCUDSupportManager = new CUDSupportManager(this);
		return mCUDSupportManager;
	}

	public synchronized PersistentObjectManager getPersistentObjectManager() {
		if (mPersistentObjectManager == null)
			mPersistentObjectManager = new PersistentObjectManager(this);
		return mPersistentObjectManager;
	}

	public synchronized StorageUnitManager getStorageUnitManager() {
		if (mStorageUnitManager == null)
			mStorageUnitManager = new StorageUnitManager(this);
		return mStorageUnitManager;
	}

	public synchronized WorkScheduleManager getWorkScheduleManager() {
		if (mWorkScheduleManager == null)
			mWorkScheduleManager = new WorkScheduleManager(this);
		return mWorkScheduleManager;
	}

	public synchronized ConnectionManager getConnectionManager() {
		if (mConnectionManager == null)
			mConnectionManager = new ConnectionManager(this);
		return mConnectionManager;
	}

	public synchronized StorageZoneManager getStorageZoneManager() {
		if (mStorageZoneManager == null)
			mStorageZoneManager = new StorageZoneManager(this);
		return mStorageZoneManager;
	}

	public synchronized StorageUnitClassManager getStorageUnitClassManager() {
		if (mStorageUnitClassManager == null)
			mStorageUnitClassManager = new StorageUnitClassManager(this);
		return mStorageUnitClassManager;
	}

	public synchronized PalletManager getPalletManager() {
		if (mPalletManager == null)
			mPalletManager = new PalletManager(this);
		return mPalletManager;
	}

	public synchronized ShiftManager getShiftManager() {
		if (mShiftManager == null)
			mShiftManager = new ShiftManager(this);
		return mShiftManager;
	}

	/**
	 * The manager of the rows of one application table.
	 */
	public synchronized ATManager getATManager(ATDefinition atDefinition) {
		// Managers are keyed by the definition's key. Two ATDefinition objects with the same key
		// share one manager, built with whichever definition asked first.
		Long key = Long.valueOf(atDefinition.getKey());
		ATManager manager = (ATManager) atManagers.get(key);
		if (manager == null) {
			// The map is touched only under this server's lock, here and in getObjectManagers.
			manager = new ATManager(this, atDefinition);
			atManagers.put(key, manager);
		}
		return manager;
	}

	/**
	 * Every object manager of this connection (application table managers made so far included).
	 */
	public synchronized List getObjectManagers() {
		// Calling this creates every listed manager not yet made. Only the managers added here,
		// plus the table managers made so far, can be found by getObjectManager. For a class
		// matched only through a supertype, the order of this list decides which manager wins, so
		// a new manager must be added here to be found by type.
		List list = new ArrayList();
		list.add(getInventoryBatchManager());
		list.add(getATDefinitionManager());
		list.add(getAccessPrivilegeManager());
		list.add(getAccountManager());
		list.add(getActivitySetManager());
		list.add(getAddOnManager());
		list.add(getApplicationManager());
		list.add(getAreaManager());
		list.add(getBatchManager());
		list.add(getBomManager());
		list.add(getBoxManager());
		list.add(getCarrierClassManager());
		list.add(getCarrierManager());
		list.add(getChecklistInstanceManager());
		list.add(getChecklistManager());
		list.add(getControlRecipeManager());
		list.add(getDataDictionaryClassManager());
		list.add(getDataDictionaryManager());
		list.add(getDcsManager());
		list.add(getEquipmentClassManager());
		list.add(getEquipmentManager());
		list.add(getEventSheetManager());
		list.add(getFlexibleStateModelManager());
		list.add(getFormManager());
		list.add(getHierarchyManager());
		list.add(getImageManager());
		list.add(getLDTagSetDefinitionManager());
		list.add(getLabelDesignManager());
		list.add(getLabelHistoryManager());
		list.add(getListManager());
		list.add(getLocaleManager());
		list.add(getLocationManager());
		list.add(getLotManager());
		list.add(getMasterRecipeManager());
		list.add(getMessagesManager());
		list.add(getNamedFilterManager());
		list.add(getNamedPathManager());
		list.add(getObjectStateHistoryManager());
		list.add(getOperationManager());
		list.add(getOrderManager());
		list.add(getOrderStepManager());
		list.add(getPartClassManager());
		list.add(getPartManager());
		list.add(getProcessBomManager());
		list.add(getProcessOrderManager());
		list.add(getProcessStepControlRecipeManager());
		list.add(getProcessStepManager());
		list.add(getProductionLineManager());
		list.add(getProductionQueueManager());
		list.add(getQueryManager());
		list.add(getReportDataDefinitionManager());
		list.add(getReportDesignManager());
		list.add(getReportManager());
		list.add(getResourceConditionManager());
		list.add(getResourceRouteManager());
		list.add(getRouteManager());
		list.add(getRuntimeActivitySetManager());
		list.add(getSiteManager());
		list.add(getStationManager());
		list.add(getSublotManager());
		list.add(getSubroutineManager());
		list.add(getTBomManager());
		list.add(getTestDefinitionManager());
		list.add(getUDAManager());
		list.add(getUnitManager());
		list.add(getUnitOfMeasureManager());
		list.add(getUoMConversionManager());
		list.add(getUserGroupManager());
		list.add(getUserManager());
		list.add(getUserSequenceManager());
		list.add(getWorkCenterClassManager());
		list.add(getWorkCenterManager());
		list.add(getWorkFlowManager());
		list.add(getWorkInstructionManager());
		list.add(getTemplateRecipeManager());
		list.add(getLabelDataDefinitionManager());
		list.add(getSemanticPropertyManager());
		list.add(getSemanticPropertySetManager());
		list.add(getFSMConfigurationManager());
		list.add(getLDTemplateManager());
		list.add(getFormTaskManager());
		list.add(getEditorTaskManager());
		list.add(getActivitySetTaskManager());
		list.add(getTaskGroupManager());
		list.add(getTaskManager());
		list.add(getVPVersionConfigurationManager());
		list.add(getLabelManager());
		list.add(getLibraryHolderManager());
		list.add(getPersistentObjectManager());
		list.add(getStorageUnitManager());
		list.add(getWorkScheduleManager());
		list.add(getConnectionManager());
		list.add(getStorageZoneManager());
		list.add(getStorageUnitClassManager());
		list.add(getPalletManager());
		list.add(getShiftManager());
		// Table managers come last, so for a supertype match a listed manager is preferred to a
		// table manager.
		list.addAll(atManagers.values());
		return list;
	}

	/**
	 * The manager of the given client class, null when no manager keeps that class.
	 */
	public ObjectManager getObjectManager(Class type) {
		// A null class, such as one from a type number with no client class, gives null.
		if (type == null)
			return null;
		ObjectManager assignable = null;
		for (Iterator it = getObjectManagers().iterator(); it.hasNext();) {
			ObjectManager manager = (ObjectManager) it.next();
			Class managed = manager.getType();
			// An exact class match ends the search at once.
			if (managed == type)
				return manager;
			// Otherwise the first manager, in list order, whose type is a supertype of the class
			// is remembered. A manager declaring Keyed is skipped, because it would match any
			// Keyed class.
			if (assignable == null && managed != Keyed.class && managed != null && managed.isAssignableFrom(type))
				assignable = manager;
		}
		if (assignable == null) {
			// Managers that do not name their type are found by name: a Lot is managed by the LotManager.
			String name = type.getName().substring(type.getName().lastIndexOf('.') + 1) + "Manager";
			// The list is built a second time here, but the getters return the same instances.
			for (Iterator it = getObjectManagers().iterator(); it.hasNext();) {
				ObjectManager manager = (ObjectManager) it.next();
				if (manager.getClass().getName().endsWith("." + name))
					return manager;
			}
		}
		// The result is null when neither a supertype nor a class name matched.
		return assignable;
	}

	/**
	 * The manager of the given client class; rows of an application table are kept by the
	 * manager of the table the source object belongs to.
	 */
	public ObjectManager getObjectManager(Class type, Keyed source) {
		// An ATDefinition is handled by its own table's manager, whatever class was asked for.
		if (source instanceof ATDefinition)
			return getATManager((ATDefinition) source);
		// A row without a definition falls through to the lookup by class.
		if (source instanceof ATRowBase && ((ATRowBase) source).getATDefinition() != null)
			return getATManager(((ATRowBase) source).getATDefinition());
		return getObjectManager(type);
	}

	/**
	 * The manager of the given object type number.
	 */
	public ObjectManager getObjectManager(short type) {
		// When the class lookup gives null, the result is null.
		return getObjectManager(AbstractClient.getClientClass(type));
	}

	public ObjectManager getObjectManager(int type) {
		// The cast keeps only the low 16 bits. For example, 65537 becomes 1, and values from 32768
		// to 65535 turn negative.
		return getObjectManager((short) type);
	}

	public String toString() {
		// The system property is shown only when there is no server info, so this text can differ
		// from getHostAddress, where the property always wins.
		return "ServerImpl[" + (serverInfo != null ? serverInfo.getIiopURL() : System.getProperty(HOST_PROPERTY, "localhost"))
				+ (loggedIn ? ", user " + loggedInUser : "") + "]";
	}
}
