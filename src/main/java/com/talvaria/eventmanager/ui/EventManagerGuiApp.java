package com.talvaria.eventmanager.ui;

import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.manager.UserManager;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.VersionInformation;
import com.allevia.core.eventlog.EventLog;
import com.talvaria.eventmanager.EventManager;

import java.util.HashMap;
import java.util.Map;

import nextapp.echo2.app.ApplicationInstance;
import nextapp.echo2.app.Window;
import nextapp.echo2.webcontainer.ContainerContext;

public class EventManagerGuiApp extends ApplicationInstance 
{
	private User user;
	private boolean isBackDoorLogin = false;
	private HashMap viewMap = null;
	
	/**
	 * Returns active EventManagerGuiApp application object instance.
	 * 
	 * @return An EventManagerGuiApp application object reference.
	 */
	public static EventManagerGuiApp getApp()
	{
		return (EventManagerGuiApp) ApplicationInstance.getActive();
	}

	/**
	 * This method initializes the ApplicationInstance and creates and returns a
	 * default Window object that is displayed to the client.
	 */
	public Window init() {
		setStyleSheet(Styles.DEFAULT_STYLE_SHEET);
		Window window = new Window();
		window.setTitle(Messages.getString("Application.Title.Window") + " " + VersionInformation.VERSION
				+ "." + VersionInformation.BUILD);
		// only the user name is taken from the URL; the password is typed
		window.setContent(new LoginScreen(getParameter("userName"), null));
		return window;
	}
	
	/**
	 * validate user.
	 * @param eventManager factory owner server used for validation.
	 * @param userName user name
	 * @param password password
	 * @return if user is valid.
	 * @throws Exception problems
	 */
	private boolean doValidateUser(ServerImpl eventManager, String userName, String password) throws Exception
	{
		boolean retVal = false;
		try
		{

			UserManager userManager = eventManager.getUserManager();		
			userManager.validateUser(userName, password, userManager.getAuthenticationPrivilege());
			if(user == null)
				user = (User)userManager.getObjectFromDB(userName);
			retVal = true;
		}
		catch(AlleviaException de)
		{
			EventLog.logException(de, this, "doValidateUser(" + this.toString() +")");
		}
		catch (Exception e)
		{
			AlleviaException de = ErrorHandling.createAlleviaException("0276",new String[]{userName},eventManager);
			EventLog.logException(
				de,
				this,
				"doValidateUser(" + this.toString() + ")");
		}
		return retVal;
	}
	/**
	 * Validate user.
	 * @param userName user name
	 * @param password password
	 * @return if user is valid.
	 * @throws Exception problems
	 */
	public boolean validateUser(String userName, String password) throws Exception
	{
		boolean retVal = false;
		
		try {
			EventManager.getEventManager().getFactoryOwner();
		}
		catch(EventManager.NotConnectedException nce)
		{
			EventLog.writeError("Shop Operations Server is not connected to the ProductionCentre server.");
			throw nce;
		}
		retVal = doValidateUser(EventManager.getEventManager().getFactoryOwner(), userName, password);
			
		return retVal;
	}

	public boolean doLogon(String userName, String password) throws EventManager.NotConnectedException, Exception
	{
		boolean retVal = false;
		ServerImpl eventManager=null;
		try {
			eventManager = EventManager.getEventManager().getFactoryOwner();
		}
		catch(EventManager.NotConnectedException nce)
		{
			EventLog.writeError("Shop Operations Server is not connected to the ProductionCentre server.");
			throw nce;
		}
		try{
			if(!eventManager.isLoggedIn() && !EventManager.getEventManager().getEnvironment().isLoggedIn())
			{
				EventManager.getEventManager().backDoorLogin(userName, password);
				isBackDoorLogin = true;
			}
		}catch(Exception e)
		{
			EventLog.logException(e, this, "doLogon(" + this.toString() +")");
		}
		
		retVal = doValidateUser(eventManager,userName,password);
				
		return retVal;
	}

	public boolean isBackDoorLogin()
	{
		return isBackDoorLogin;
	}
	
	/**
	 * Create EventManagerScreen with given user name and password.
	 * @param userName user name
	 * @param password password
	 * @return return false if username and password are bad, meaning
	 * 		returning to login screen. otherwise return true.
	 * @throws EventManager.NotConnectedException if not connected to factory owner
	 */
	public boolean login(String userName, String password) throws EventManager.NotConnectedException
	{
		boolean retVal = false;

		try {
			EventManager.getEventManager().getShopOperationsServerConfiguration();
			retVal = doLogon(userName, password);
			EventManager.getEventManager().getFactoryOwner().getUserManager().getCurrentUser();
			if(retVal)
			{
				String role = null;
				if(user.hasPrivilege("ProductionCentreAdmin"))
					role="ADMINISTRATOR";
				else if(user.hasPrivilege("ProcessDesigner"))
					role="DESIGNER";
				else if(user.hasPrivilege("OperatorPrivilege"))
					role="OPERATOR";
				else if(user.hasPrivilege("SupervisorPrivilege"))
					role="SUPERVISOR";
				else if(user.hasPrivilege("GuestPrivilege"))
					role="GUEST";
				EventLog.Write(user.getName() + " logged into EventManager Gui with role of " + role);
				EventManagerScreen ems = new EventManagerScreen();
				this.getDefaultWindow().setContent(ems);
				if(!EventManager.getEventManager().isClientVersionValid())
				{
					OptionDialog.showMessageDialog(ems,
							Messages.getString("LoginScreen.ClientVersionInValid.Title"),
							Messages.getString("LoginScreen.ClientVersionInValid.Message"),
							0);
				}
			}
				
		}
		catch(EventManager.NotConnectedException nce)
		{
			throw nce;
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "login");
			retVal = false;
		}
		
		return retVal;
	}

	/**
	 * Logoff, pop up LoginScreen again.
	 */
	public void logoff()
	{
		if (isBackDoorLogin)
		{
			EventManager.getEventManager().backDoorLogoff();
		}
		if (viewMap != null) viewMap = null;
		user = null;
		getApp().getDefaultWindow().setContent(new LoginScreen());
	}
	
	/**
	 * Gets the current user.
	 * @return a user instance.
	 */
	public User getUser()
	{
		return this.user;
	}
	
	/**
	 * Get the privilege of current logon user.
	 * @return 4 administrator, 3 designer, 2 supervisor, 1 operator,
	 *         0 guest, -1 if the user has none of these privileges.
	 */
	public int getUserPrivilege()
	{
		if(user.hasPrivilege("ProductionCentreAdmin"))
			return 4;
		else if(user.hasPrivilege("ProcessDesigner"))
			return 3;
		else if(user.hasPrivilege("SupervisorPrivilege"))
			return 2;
		else if(user.hasPrivilege("OperatorPrivilege"))
			return 1;
		else if(user.hasPrivilege("GuestPrivilege"))
			return 0;

		return -1; 
	}

	/**
	 * Test if two string equals, null consideration included.
	 * @param o the base to equal to o1.
	 * @param o1
	 * @return if two string equals, null consideration included.
	 */
    private boolean equals(String o, String o1) {
    	
        return (o == null) ? (o1 == null) : o.equals(o1);
    }
    
    /**
     * Gets parameter.
     * @param name parameter name
     * @return the value of a name/value parameter pair. Useful for auto login.
     */
	private String getParameter(String name)
	{
		ContainerContext cc = (ContainerContext)getContextProperty(ContainerContext.CONTEXT_PROPERTY_NAME);
        Map properties = cc.getInitialRequestParameterMap();
        Object obj = properties.get(name);
        
        if(obj instanceof String[] && ((String[])obj).length > 0)
        	return ((String[])obj)[0]; 
        else
        	return null;
	}
	
	/**
	 * Get key of current view.
	 * @param key view name
	 * @return the stored view value for the given key.
	 */
	public int getView(String key)
	{
		if(viewMap == null)
			populateViewMap();		
		return ((Integer)viewMap.get(key)).intValue();
	}
	
	/**
	 * Set view.
	 * @param key
	 * @param value
	 */
	public void setView(String key, int value)
	{
		if(viewMap == null)
			populateViewMap();
		viewMap.put(key, new Integer(value));
	}
	
	/**
	 * Populate view table. 
	 */
	private void populateViewMap()
	{
		viewMap = new HashMap();
		viewMap.put("ViewEventStatusScreen", 
			new Integer(0));
		viewMap.put("ViewEventChartScreen", 
			new Integer(0));
	}
}
