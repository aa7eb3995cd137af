package com.allevia.compatibility.servlet;

import com.brunchboy.util.swing.relativelayout.AttributeType;
import com.allevia.compatibility.client.ServerInfo;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.manager.SiteCache;
import com.allevia.compatibility.pnuts.SessionEnvironment;
import com.allevia.compatibility.ui.File;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.web.FileManager;
import com.allevia.compatibility.web.FormHandler;
import com.allevia.compatibility.web.ImageManager;
import com.allevia.compatibility.web.MultipartParameterParser;
import com.allevia.core.eventlog.EventLog;
import com.oreilly.servlet.ServletUtils;
import com.talvaria.activity.ActivityList;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.ecs.Doctype;
import org.apache.ecs.html.Body;
import org.apache.ecs.html.H3;
import org.apache.ecs.html.Head;
import org.apache.ecs.html.Html;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Title;

/**
* This servlet is the main servlet for browser sessions.
*/

public class ShopOperationsServlet extends HttpServlet
{
    // Session Environment Attribute
    private static final String SESSION_NAME = "Session Environment";
    
    // The lifetime of cookies
    private static final int COOKIE_EXPIRATION = 60 * 60 * 24 * 10;
    
    // Cookie to retrieve/store the station
    private static final String DS_STATION_COOKIE = "dsstation";
	
	private static final String DS_DISABLE_TIMEOUT_COOKIE = "dsdisabletimeout";
	
    // Cookie to retrieve/store the form factor
    private static final String DS_FORM_FACTOR_COOKIE = "dsformfactor";

    // Cookie to retrieve/store the time zone
    private static final String DS_TIMEZONE_COOKIE = "dstimezone";

    // The action URL for all POSTS
    private static String action = null;
    
    // Server Information
    private static ServerInfo serverInfo = null;
    
    // Flag that signifies whether the servlet is running; busy waits stop
    // once it is cleared
    private static boolean running = false;
    
    // filename containing the CORBA configuration when using WebSphere
    private static final String SAS_CONFIG_FILE = "sas.client.props";

    // this turns on pretty printing for our HTML objects 
    private static final boolean PRETTY_PRINT = false;
    
    // Hidden frame used to initialise AWT
    private static Frame frame;
    
    // Get the static action belonging to this servlet
    public static String getAction()
    {
        return action;
    }

    /**
    * The init method for this servlet.  Initialize the servlet.
    */
    public void init() throws ServletException
    {
        try
        {
            running = true;
            frame = new Frame();
            frame.setVisible(true);
            frame.setVisible(false);
            
            AttributeType.initialize();                        

            // This forces the event queue to intialize
            Toolkit.getDefaultToolkit().getSystemEventQueue();            
            
            File.setWeb(true);                                            
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "init()");
        }

        // set the system property for the J2EE vendor
        String j2eevendor = getServletContext().getInitParameter("com.allevia.plantops.j2eevendor");
        if (j2eevendor != null) 
        {
            System.setProperty("com.allevia.plantops.j2eevendor", j2eevendor);
            
            // set the system property for the WebSphere config file if necessary
            try 
            {
                String configURL = System.getProperty( "com.ibm.CORBA.ConfigURL" );
                if (j2eevendor.equalsIgnoreCase("WebSphere") && configURL == null) 
                {
                    URL url = getServletContext().getResource("/" + SAS_CONFIG_FILE);
                    if (url != null) 
                    {
                        System.setProperty("com.ibm.CORBA.ConfigURL", url.toString());
                    }
                }   
            } 
            catch (MalformedURLException mue) 
            {
                EventLog.logException(mue, this, "init()");
            }
        }

        
        getServerInfo();
        loadActivity();
        
    }
    
    public void destroy()
    {
        running = false;
        serverInfo = null;
        FileManager.reset();
        ImageManager.reset();
        super.destroy();       
        frame.dispose();
    }
    
    /**
     * Sets the static ServerInfo from the given URLs.
     */
    public static void setServerInfo(String iiopUrl, String httpUrl)
    {
	    serverInfo = new ServerInfo(iiopUrl, httpUrl);
    }


    /**
    * Instantiate the static ServerInfo. If a default ServerImpl exists
    * its settings are used, else the init parameters.
    */
    protected void getServerInfo()
    {
        // only build the static server info once
	    try
        {
            if (serverInfo == null) 
            {
                ServerImpl server = ServerImpl.getDefaultServer();
                if (server != null)
                {
                    serverInfo = server.getServerInfo();
                }
                else
                {
                    String iiopUrl = getInitParameter("IIOP_URL");
                    String httpUrl = getInitParameter("HTTP_URL");
                    serverInfo = new ServerInfo(iiopUrl, httpUrl);
                }
            }
        } 
        catch (Exception e) 
        {
            EventLog.logException(e, this, "getServerInfo()");
        }
    }
	
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
    {
        doGet(request, response, getEnvironment(request), false);
    }
    
    private void doGet(HttpServletRequest request, HttpServletResponse response, SessionEnvironment env, boolean isPost) throws IOException, ServletException
    {
        try
        {
            if (env.isStopping())  // Framework is stopping
            {
                renderLogo(request, response);
            }
            else
            {              
                // Use UTF-8 so that non-ISO-8859-1 characters can be output
                response.setContentType("text/html; charset=utf-8");
                
                // Initialize the Image Manager
                ImageManager.getManager().setUrl(new URL(request.getScheme(), request.getServerName(), request.getServerPort(), 
                                                 request.getContextPath() + "/ImageServlet"));
                                         
                // Initialize the FileManager
                FileManager.getManager().setUrl(new URL(request.getScheme(), request.getServerName(), request.getServerPort(), 
                                                 request.getContextPath() + "/FileServlet"));                        
                                         
                // Set the action for the FORM tag: a path, posted to on the host the browser reached
                action = request.getContextPath() + "/ProductionCentre";
                                         
                if (env != null) 
                {
                    if( env.getState() == 0 && !isPost)
                    {
                        env.sessionStartup(request);                        
                    }
                    else if( env.getHtmlTimeout() > 0 && env.checkSessionTimeout())
                    {
                        env.sessionExpired(request);
                    }

                    // Update cookie with current station if required
                   	String stationName = env.getStationName();
                   	Cookie cookie = getCookie(request, DS_STATION_COOKIE);
                    if (cookie != null)
                    {
                       	
                        if (stationName == null)
                        {
                            stationName = "";
                        }
                        
                        // If the cookie already exists then just change value, and save
                        cookie.setValue(stationName);
                        if (stationName.length() == 0)
                        {
                            cookie.setMaxAge(0);
                        }
                        else
                        {    
                        	cookie.setMaxAge(COOKIE_EXPIRATION);
                        }
                        
                        response.addCookie(cookie);                       
                    }
                    else 
                    {
                    	// The cookie doesn't exist for this station so add it in
                    	// Only add cookie if station has a name in it
                    	if (stationName != null && stationName.trim().length() > 0)
                    	{
                    		cookie = new Cookie(DS_STATION_COOKIE, stationName);
                    		
                    		// Set the max age of the cookie to be 10 days
                    		cookie.setMaxAge(COOKIE_EXPIRATION);
                    		response.addCookie(cookie);                        
                    	}
                   	}
                                        
                    
                    // Update cookie with current formfactor
                    String formFactor = env.getFormFactor();
                    cookie = getCookie(request, DS_FORM_FACTOR_COOKIE);
                    if (cookie != null)
                    {
                        formFactor = (formFactor == null ? "" : formFactor);
                        // If the cookie already exists then just change value, and save
                        cookie.setValue(formFactor);
                        if (formFactor.length() == 0)
                        {
                            cookie.setMaxAge(0);
                        }
                        else
                        {    
                        	cookie.setMaxAge(COOKIE_EXPIRATION);
                        }
                        
                        response.addCookie(cookie);          
                    }
                    else 
                    {
                    	// The cookie doesn't exist for this formfactor so add it in
                    	// Only add cookie if formfactor has a name in it
                    	if (formFactor != null && formFactor.trim().length() > 0)
                    	{
                    		cookie = new Cookie(DS_FORM_FACTOR_COOKIE, formFactor);
                    		
                    		// Set the max age of the cookie to be 10 days
                    		cookie.setMaxAge(COOKIE_EXPIRATION);
                    		response.addCookie(cookie);                        
                    	}
                    }                    
					
					// Update disable auto timeout
					boolean disableAutoTimeout = env.getDisableAutoTimeout();
					cookie = getCookie(request, DS_DISABLE_TIMEOUT_COOKIE);
					if (cookie != null)
					{					
						// If the cookie already exists then just change value, and save					
						cookie.setValue(Boolean.toString(disableAutoTimeout));
						if (disableAutoTimeout)
						{
							cookie.setMaxAge(COOKIE_EXPIRATION);
						}
						else
						{
							cookie.setMaxAge(0);
						}
									
						response.addCookie(cookie);          
					}
					else if (disableAutoTimeout) 
					{
						cookie = new Cookie(DS_DISABLE_TIMEOUT_COOKIE, Boolean.toString(disableAutoTimeout));
									
						// Set the max age of the cookie to be 10 days
						cookie.setMaxAge(COOKIE_EXPIRATION);
						response.addCookie(cookie);                        
					}
                    
                    // Update cookie with current TimeZone
                    String timeZoneID = (env.getCurrentTimeZone() != null) ?
                        env.getCurrentTimeZone().getID() :
                        null;
                    cookie = getCookie(request, DS_TIMEZONE_COOKIE);
                    if (cookie != null)
                    {
                        timeZoneID = ((timeZoneID == null) ?  "" : timeZoneID);
                        // If the cookie already exists then just change value, and save
                        cookie.setValue(timeZoneID);
                        if (timeZoneID.length() == 0)
                        {
                            cookie.setMaxAge(0);
                        }
                        else
                        {    
                        	cookie.setMaxAge(COOKIE_EXPIRATION);
                        }
                        
                        response.addCookie(cookie);                       
                    }
                    else 
                    {
                    	// The cookie doesn't exist for this timeZone so add it in
                    	// Only add cookie if timeZoneID has a name in it
                    	if (timeZoneID != null && timeZoneID.trim().length() > 0)
                    	{
                    		cookie = new Cookie(DS_TIMEZONE_COOKIE, timeZoneID);
                    		
                    		// Set the max age of the cookie to be 10 days
                    		cookie.setMaxAge(COOKIE_EXPIRATION);
                    		response.addCookie(cookie);                        
                    	}
                   	}

                   	
                    // Update cookie with current locale
                    Locale locale = env.getCurrentLocale();                    
                    User u = env.getServer().getUserManager().getCurrentUser();
                    if (env.isPostFromDoLocale() && u != null && isPost) 
                    {
                        if (locale != null)
                        {                     
                            cookie = getCookie(request, "user." + u.getName());
                            if (cookie != null)
                            {
                                //Update the user cookie
                                cookie.setValue(locale.getLanguage() + "-" +
                                                locale.getCountry() + "-" +
                                                locale.getVariant());
                                cookie.setMaxAge(COOKIE_EXPIRATION);
                                response.addCookie(cookie);
                            }
                            else
                            {
                                //Create the user cookie
                                cookie = new Cookie("user." + u.getName(),
                                                    locale.getLanguage() + "-" +
                                                    locale.getCountry() + "-" +
                                                    locale.getVariant());
                                cookie.setMaxAge(COOKIE_EXPIRATION);
                                response.addCookie(cookie);
                            }
                        }
                        env.setPostFromDoLocale(false);
                    }
                    
                    render(response, env, Browser.getBrowser(request) == 0);
                }               
            }
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "doGet(request, response, fromPost)");
            response.sendError(500, e.toString());
        }
    }
    
    public void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException, ServletException
    {       
        try
        {
            resp.setContentType("text/html; charset=utf-8");
            SessionEnvironment env = getEnvironment(req);
            if (env != null)
            {
                // Wait for env to be free.
                // As long as we are not stopping
                while(env.isBusy() && running)
                {
                    try
                    {
                        Thread.sleep(50);
                    }    
                    catch (InterruptedException e) {}
                }
            
                env.processRequest(req); 
                
                // Wait for env to be free.
                // As long as we are not stopping
                while(env.isBusy() && running)
                {
                    try
                    {
                        Thread.sleep(50);
                    }    
                    catch (InterruptedException e) {}
                }                                
            }
            
            doGet(req, resp, env, true);   
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "doPost(request, response)");      
            if (e instanceof IOException)
            {
                throw (IOException)e;
            }
            else if (e instanceof ServletException)
            {
                throw (ServletException)e;
            }
        }
    }   

    /* Retrieve or create a new session environment for this Http session */
    private SessionEnvironment getEnvironment(HttpServletRequest req)
    {
        SessionEnvironment env = null;        
        
        try
        {
            // Check to see if we have a test SessionEnvironment
            env = SessionEnvironment.getTestEnvironment();
            
            // If not get session Environment.  Normal case.        
            if (env == null)
            {
                HttpSession httpSession = req.getSession(true);
    
                // Try and get the session environment from the HttpSession
                env = (SessionEnvironment)httpSession.getAttribute(SESSION_NAME);
                
                if (env == null)
                { 
                    // Session environment doesn't exist
                    // Create a new session environment
                    if (serverInfo == null)
                    {
                        return null;
                    }
                    ServerImpl server = new SessionServer(serverInfo);
                    env = new SessionEnvironment(server, null, null, null, false, null, null, null);
                    
                    httpSession.setAttribute(SESSION_NAME, env);
                }
            }
            
            if (env != null)
            {                      
                Cookie cookie = getCookie(req, DS_STATION_COOKIE);                
                String s = null;
                if (cookie != null)
                {
                    s = cookie.getValue();
                }
                
                env.setStation(s);
                cookie = getCookie(req, DS_FORM_FACTOR_COOKIE);
                if (cookie != null)
                {
                    s = cookie.getValue();
                    env.setFormFactor(s);
                }
				
				// Set disable auto timeout
				cookie = getCookie(req, DS_DISABLE_TIMEOUT_COOKIE);
				if (cookie != null)
				{
					env.setDisableAutoTimeout(Boolean.valueOf(cookie.getValue()));
				}
                
                // Set the server time zone
                cookie = getCookie(req, DS_TIMEZONE_COOKIE);
                if (cookie != null)
                {
                    s = cookie.getValue();
                    env.getServer().setTimeZone(s);
                }                

                // Set the environment request
                env.setEnvRequest(req);
                
                // Determine client's Locale
                Locale requestLocale = req.getLocale();
                Enumeration e = req.getLocales();
                if (e == null)
                {
                    // If no request locales are available, parse the accept language header
                    // and give that as an option to try as a Request Locale
                    e = ServletUtility.parseAcceptLanguage(req.getHeader("accept-language")).elements();
                }
                env.setRequestLocale(requestLocale, e);                                                
            }
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "getEnvironment(request)");
        }        
        return env;
    }    

    public static Cookie getCookie(HttpServletRequest req, String name)
    {
        Cookie[] cookies = req.getCookies();
        Cookie cookie = null;
        if (cookies != null)
        {          
            for (int i = 0; i < cookies.length; i++)
            {              
                if (name.equals(cookies[i].getName()))
                {
                    cookie = cookies[i];
                    break;
                }
            }
        }
        
        return cookie;
    }
    
    private void update(MultipartParameterParser parser, SessionEnvironment environment, boolean isPEC5Client)
    {      
        FormHandler.updateForm(environment.getCurrentForm(), environment, parser, isPEC5Client);        
    }
    
    /* Render the current environment to the http response */
    private void render(HttpServletResponse response, SessionEnvironment env, boolean isIe) throws Exception
    {            
        // Test for busy
        while(env.isBusy() && running)
        {
            try
            {
                Thread.sleep(50);
            }    
            catch (InterruptedException e) {}
        }   
        
         Form f = env.getCurrentForm();
        if (f != null)
        {
        	if (env.getHtmlTimeout() > 0)
        	{
        		response.addHeader("Refresh", Integer.toString(env.getHtmlTimeout() * 60));
        	}
        	if (f.isDialog())
        	{
				response.addHeader("pragma", "no-cache");
				response.addHeader("cache-control", "no-cache");
        		response.addDateHeader("Expires", 0);
        	}
            FormHandler.renderFormToPrintWriter(f, env, response.getWriter(), isIe , false);
        }
        else
        {
            throw new Exception("Cannot render form");
        }
        
    }   

    protected static void renderLogo(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
    {
        PrintWriter out = null;
        try
        {
            response.setContentType("text/html");
			out = response.getWriter();            			

            // build HTML document picture

            Title title = new Title("Plant Operations Browser Debug Session");
            title.setPrettyPrint(PRETTY_PRINT);
            title.setNeedClosingTag(true);
            
            Head head = new Head();
            head.setPrettyPrint(PRETTY_PRINT);
            head.setNeedClosingTag(true);
            head.addElement(title);
            
            Html html = new Html();
            html.setPrettyPrint(PRETTY_PRINT);
            html.setNeedClosingTag(true);
            html.addElement(head);
                        
            Body body = new Body(color2RGB(Color.white));
            body.setPrettyPrint(PRETTY_PRINT);
            body.setNeedClosingTag(true);
            
            H3 logoText = new H3();
                        
            IMG logoImage = new IMG();
            logoImage.setPrettyPrint(PRETTY_PRINT);
            logoImage.setNeedClosingTag(true);
            logoImage.setID("logoId");
            logoImage.setSrc(ImageManager.getManager().getHtmlImageSrc(ImageManager.LOGO));
            logoText.addElement(logoImage);
                                
            body.addElement(logoText);
			
			H3 goodbye = new H3();
			goodbye.addElement("Your debug session has completed.");
			
			body.addElement(goodbye);
            
			html.addElement(body);
            out.println(new Doctype.Html40Transitional().toString());
            out.println(html.toString());
            out.flush();
            if (out.checkError())
            {
                System.err.println("Write error occurred. ");
            }            
        }
        catch (Exception e)
        {  
            response.sendError(500, e.getMessage());   
        }
        finally           
        {                              
            if( out != null)
            {
                out.close();
            }            
        }
    }

	
	/**
	* Converts a java.awt.Color to an RGB value represented by a Java String.
	* @param c java.awt.Color to convert
	*/
	private static String color2RGB(Color c)
	{
		String red = Integer.toString(c.getRed(), 16); 
		String green = Integer.toString(c.getGreen(), 16);
		String blue = Integer.toString(c.getBlue(), 16);
		if(red.length() < 2) red = "0" + red;
		if(green.length() < 2) green = "0" + green;
		if(blue.length() < 2) blue = "0" + blue;
		return "#" + red + green + blue;
	}
	

    // Server implementation used by browser sessions
    class SessionServer extends ServerImpl
    {
        SessionServer(ServerInfo serverInfo) throws Exception
        {
            super(serverInfo);
            getProxyFactory().setClientType((short) 1);
            
            // create a SiteCache with the site number of the server
            int siteNo = getDBInfo().getSiteNumber();
            setSiteCache(new SiteCache(siteNo));            
        }
        
    	/**
    	 * Get the time zone for this server. If none has been set yet, the default time zone
    	 * is used when it matches the server's UTC offset, otherwise a GMT offset time zone.
    	 * @return The time zone
    	 */
		public TimeZone getTimeZone()
		{			
			if (timeZone == null)
			{
		        TimeZone tmzLocal = TimeZone.getDefault( );
                if ((tmzLocal.getRawOffset() + (tmzLocal.inDaylightTime(new Date()) ? 
                        tmzLocal.getDSTSavings() : 0)) == 
				    - utcOffset * 60000 )
		        {
		        	timeZone = tmzLocal;
		        }
				else
				{
					timeZone = TimeZone.getTimeZone( "GMT" + (utcOffset > 0 ? "-" : "+") + Math.abs(utcOffset) / 60
							+ ":" + (Math.abs(utcOffset) % 60 < 10 ? "0" : "") + Math.abs(utcOffset) % 60 );
				}
                
			}

			return timeZone;
		}    
    }
    
    static boolean activityLoaded = false;
    // Load the client activities once
    public void loadActivity()
    {
        try
        {
            if (serverInfo != null)
            {
                SessionServer server = new SessionServer(serverInfo);                
                    
                if(!ActivityList.getIsActivityLoaded())
                {
                    // Load the activities from the thin jar
                    ActivityList.setJarLocation(ActivityList.THINJAR);    
                    ActivityList.loadClientActivities(server);
                    activityLoaded = true;
                }               
            }
        }
        catch(Throwable e) {}
    }        
}
