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

//This is the main servlet class for the Thin Client. It handles all user form interaction, renders forms,
//and passes user input off the forms to the session environment.
public class ShopOperationsServlet extends HttpServlet {
    private static final String SESSION_NAME = "Session Environment";

    private static final String DS_STATION_COOKIE = "dsstation";
    private static final String DS_DISABLE_TIMEOUT_COOKIE = "dsdisabletimeout";
    private static final String DS_FORM_FACTOR_COOKIE = "dsformfactor";
    private static final String DS_TIMEZONE_COOKIE = "dstimezone";

    // cookies will last 10 days if supported
    private static final int COOKIE_EXPIRATION = 10 * 24 * 60 * 60; // 864000
    /**
     * The form action is static: the servlet's path under the context path, which each browser posts
     * to on the host it reached.
     */
    private static String action = null;
    private static ServerInfo serverInfo = null;
    private static boolean running = false;

    private static final String SAS_CONFIG_FILE = "sas.client.props";
    private static final boolean PRETTY_PRINT = false;

    private static Frame frame;//this is hack because the toolkit can't be initialized without some reference to a frame.

    /**
     * This is set to true only by loadActivity, after a successful load.
     */
    static boolean activityLoaded = false;
    private SessionServer sessionServer = null;

    //the form is submitted to this URL
    public static String getAction() {
        return action;
    }

    //servlet init method
    public void init() throws ServletException {
        try {
            running = true;

            //Hack to get the Toolkit to init (i.e. create the AWT thread group)
            frame = new Frame();
            // Showing and then hiding a frame makes AWT start its event thread group before any
            // form code runs.
            frame.setVisible(true);
            frame.setVisible(false);

            AttributeType.initialize();

            // now intialize toolkit
            Toolkit.getDefaultToolkit().getSystemEventQueue();

            File.setWeb(true);

        } catch (Exception e) {
            // A failure here is only logged, and the vendor settings and server info below are
            // still applied.
            EventLog.logException(e, this, "init()");
        }

        //there needs to be a global variable "com.allevia.plantops.j2eevendor" set in web.xml.
        //depending on what value is set, some vendor specific JVM settings are applied
        String j2eevendor = getServletContext().getInitParameter("com.allevia.plantops.j2eevendor");

        if (j2eevendor != null) {

            // JBossAS is the only value that is renamed. Any other vendor string is copied to the
            // system property unchanged.
            if (j2eevendor.equalsIgnoreCase("JBossAS")) {
                //JBossAS is mapped to the JBoss community edition
                System.setProperty("com.allevia.plantops.j2eevendor", "JBoss");
                System.setProperty("com.allevia.plantops.jbossverions", "Community");
            } else {
                System.setProperty("com.allevia.plantops.j2eevendor", j2eevendor);
            }

            try {
                String iiopCorbaConfig = System.getProperty("com.ibm.CORBA.ConfigURL");
                // An existing com.ibm.CORBA.ConfigURL is never overwritten. The bundled file is
                // used only when the property is unset and the resource exists.
                if (j2eevendor.equalsIgnoreCase("WebSphere") && (iiopCorbaConfig == null)) {
                    //search for the bundled sas.client.props, if you find it then associate it with the
                    //com.ibm.CORBA.ConfigURL system property
                    URL corbaPropsUrl = getServletContext().getResource("/" + SAS_CONFIG_FILE);
                    if (corbaPropsUrl != null)
                        System.setProperty("com.ibm.CORBA.ConfigURL", corbaPropsUrl.toString());
                }

            } catch (MalformedURLException e) {
                EventLog.logException(e, this, "init()");
            }
        }

        getServerInfo();
    }

    //servlet destroy method, stops the waiting loops and releases the cached resources
    @Override
    public void destroy() {
        // Clearing running ends every busy-wait loop, and the server info is cleared so a new init
        // fetches it again.
        running = false;
        serverInfo = null;

        FileManager.reset();
        ImageManager.reset();

        super.destroy();

        // The frame created in init is released last, after the managers are reset.
        frame.dispose();
    }

    //notifies app about the server info, both IIOP and HTTP.
    public static void setServerInfo(String iiopUrl, String httpUrl) {
        // This replaces any server info already held, and it does not check whether init already
        // fetched one.
        serverInfo = new ServerInfo(iiopUrl, httpUrl);
    }

    //fetch server info (IIOP and HTTP)
    protected void getServerInfo() {
        try {
            // A default server takes precedence. Only when there is none are the IIOP_URL and
            // HTTP_URL init parameters used.
            if (serverInfo == null) {
                ServerImpl server = ServerImpl.getDefaultServer();
                if (server != null) {
                    serverInfo = server.getServerInfo();
                } else {
                    String iiopUrl = getInitParameter("IIOP_URL");
                    String httpUrl = getInitParameter("HTTP_URL");

                    serverInfo = new ServerInfo(iiopUrl, httpUrl);
                }
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "getServerInfo()");
        }
    }

    //GET method, defers execution to the overloaded doGet method.
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        doGet(request, response, getEnvironment(request), false);
    }

    //doGet method. Handles all form interaction with the browser.
    private void doGet(HttpServletRequest request, HttpServletResponse response, SessionEnvironment env, boolean fromPost)
            throws IOException, ServletException {
        try {
            //if there is a shutdown, handle it accordingly
            if (env.isStopping()) {
                renderLogo(request, response);
            } else {
                Cookie cookiePreviousLocale = null;

                //set the content type of the response
                response.setContentType("text/html; charset=utf-8");

                //set image and file servlet URLs
                ImageManager.getManager().setUrl(
                        new URL(request.getScheme(), request.getServerName(), request.getServerPort(),
                                request.getContextPath() + "/ImageServlet"));
                FileManager.getManager().setUrl(
                        new URL(request.getScheme(), request.getServerName(), request.getServerPort(),
                                request.getContextPath() + "/FileServlet"));
                // Forms post to this path, on the host the browser reached. It is rebuilt from each
                // request's context path, and all sessions share it through a static field.
                action = request.getContextPath() + "/ProductionCentre";

                //if a valid environment is defined for the given session
                if (env != null) {
                    // Startup runs only on a GET while the environment is in state 0, never on a
                    // post. Otherwise, when an HTML timeout is set and has run out, the session is
                    // expired.
                    if (env.getState() == 0 && !fromPost) {
                        //Make call to the startup function in the SessionEnvironment
                        env.sessionStartup(request, this);
                    } else {
                        if (env.getHtmlTimeout() > 0 && env.checkSessionTimeout()) {
                            //Make call to timeout in the session environment
                            env.sessionExpired(request);
                        }
                    }

                    String currentStation = env.getStationName();
                    // The cookie is kept in step with the environment. An existing cookie is
                    // overwritten, and when the value is null or empty it is removed with max age
                    // 0. A new cookie is sent only when the value is not blank after trimming.
                    Cookie cookie = getCookie(request, DS_STATION_COOKIE);
                    if (cookie != null) {
                        if (currentStation == null) {
                            currentStation = "";
                        }
                        cookie.setValue(currentStation);
                        if (currentStation.length() == 0) {
                            cookie.setMaxAge(0); // remove it
                        } else {
                            cookie.setMaxAge(COOKIE_EXPIRATION);
                        }
                        response.addCookie(cookie);
                    } else {
                        if (currentStation != null && currentStation.trim().length() > 0) {
                            cookie = new Cookie(DS_STATION_COOKIE, currentStation);
                            cookie.setMaxAge(COOKIE_EXPIRATION);
                            response.addCookie(cookie);
                        }
                    }

                    String currentFormFactor = env.getFormFactor();
                    cookie = getCookie(request, DS_FORM_FACTOR_COOKIE);
                    if (cookie != null) {
                        if (currentFormFactor == null) {
                            currentFormFactor = "";
                        }
                        cookie.setValue(currentFormFactor);
                        if (currentFormFactor.length() == 0) {
                            cookie.setMaxAge(0); // remove it
                        } else {
                            cookie.setMaxAge(COOKIE_EXPIRATION);
                        }
                        response.addCookie(cookie);
                    } else {
                        if (currentFormFactor != null && currentFormFactor.trim().length() > 0) {
                            cookie = new Cookie(DS_FORM_FACTOR_COOKIE, currentFormFactor);
                            cookie.setMaxAge(COOKIE_EXPIRATION);
                            response.addCookie(cookie);
                        }
                    }

                    // This cookie is kept only while the auto timeout is disabled. A value of
                    // false removes an existing cookie and never creates a new one.
                    boolean currentDisableAutoTimeout = env.getDisableAutoTimeout();
                    Cookie cookie1 = getCookie(request, DS_DISABLE_TIMEOUT_COOKIE);
                    if (cookie1 != null) {
                        cookie1.setValue(Boolean.toString(currentDisableAutoTimeout));
                        cookie1.setMaxAge(currentDisableAutoTimeout ? COOKIE_EXPIRATION : 0);
                        response.addCookie(cookie1);
                    } else {
                        if (currentDisableAutoTimeout) {
                            cookie1 = new Cookie(DS_DISABLE_TIMEOUT_COOKIE, Boolean.toString(currentDisableAutoTimeout));
                            cookie1.setMaxAge(COOKIE_EXPIRATION);
                            response.addCookie(cookie1);
                        }
                    }

                    // The zone ID is stored, and getEnvironment later passes it back to
                    // setTimeZone on the next request.
                    String currentTimeZone = (env.getCurrentTimeZone() == null ? null : env.getCurrentTimeZone().getID());

                    cookie = getCookie(request, DS_TIMEZONE_COOKIE);
                    if (cookie != null) {
                        if (currentTimeZone == null) {
                            currentTimeZone = "";
                        }
                        cookie.setValue(currentTimeZone);
                        if (currentTimeZone.length() == 0) {
                            cookie.setMaxAge(0); // remove it
                        } else {
                            cookie.setMaxAge(COOKIE_EXPIRATION);
                        }
                        response.addCookie(cookie);
                    } else {
                        if (currentTimeZone != null && currentTimeZone.trim().length() > 0) {
                            cookie = new Cookie(DS_TIMEZONE_COOKIE, currentTimeZone);
                            cookie.setMaxAge(COOKIE_EXPIRATION);
                            response.addCookie(cookie);
                        }
                    }

                    // The locale cookie is written only while a session thread exists and is in
                    // logon.
                    if (env.getSessionThread() != null) {
                        if (env.isSessionThreadLogon()) {
                            setLocalCookie(env, fromPost, cookie, request, response);
                        }
                    }
                    // pretty printing is enabled only for browser type 0
                    render(response, env, ServletUtils.getBrowser(request) == 0);
                }
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "doGet(request, response, fromPost)");
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.toString());
        }
    }

    //handles posted information into this servlet.
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        try {
            response.setContentType("text/html; charset=utf-8");

            SessionEnvironment env = getEnvironment(request);

            if (env != null) {
                // A posted request waits until the environment is no longer busy, so it is not
                // handed over while earlier work is still in progress. Setting running to false in
                // destroy ends this wait.
                while (env.isBusy() && running) {
                    try {
                        Thread.currentThread().sleep(50L);
                    } catch (InterruptedException ie) {
                    }
                }
                //process the request
                env.processRequest(request);

                // This waits again so that the following doGet renders the form only after
                // processRequest has finished. The InterruptedException is swallowed, so an
                // interrupt does not stop the wait.
                while (env.isBusy() && running) {
                    try {
                        Thread.currentThread().sleep(50L);
                    } catch (InterruptedException ie) {
                    }
                }
            }

            // Every post ends in a render with fromPost true. That skips sessionStartup and lets
            // setLocalCookie store a locale change.
            doGet(request, response, env, true);
        } catch (Exception e) {
            // Only IOException and ServletException reach the container. Any other exception is
            // logged here and the response is left as it stands.
            EventLog.logException(e, this, "doPost(request, response)");
            if (e instanceof IOException)
                throw (IOException) e;
            if (e instanceof ServletException)
                throw (ServletException) e;
        }
    }

    //gets the environment for a particular session, creating it on first use.
    private SessionEnvironment getEnvironment(HttpServletRequest request) {
        SessionEnvironment env = null;

        try {
            //get test environment
            env = SessionEnvironment.getTestEnvironment();
            if (env == null) {
                HttpSession session = request.getSession(true);
                env = (SessionEnvironment) session.getAttribute(SESSION_NAME);

                if (env == null) {
                    // Without server info no environment can be built. Callers then get null, and
                    // doPost skips processing.
                    if (serverInfo == null) {
                        return null;
                    }

                    // Each new HTTP session replaces this servlet-wide sessionServer. loadActivity()
                    // uses whichever one was created last; initializationAfterLogon uses the
                    // server of the environment it is given.
                    sessionServer = new SessionServer(serverInfo);

                    env = new SessionEnvironment(sessionServer, null, null, null, false, null, null, null);
                    session.setAttribute(SESSION_NAME, env);
                }
            }

            if (env != null) {
                // Cookies written by doGet are read back into the environment on every request, so
                // station, form factor, timeout setting and time zone survive from one session to
                // the next for up to 10 days.
                Cookie cookie = getCookie(request, DS_STATION_COOKIE);
                String station = null;
                if (cookie != null) {
                    station = cookie.getValue();
                }

                // even station is null, still continue,
                // because it might be set here again
                env.setStation(station);

                cookie = getCookie(request, DS_FORM_FACTOR_COOKIE);
                if (cookie != null) {
                    env.setFormFactor(cookie.getValue());
                }

                Cookie cookie1 = getCookie(request, DS_DISABLE_TIMEOUT_COOKIE);
                if (cookie1 != null) {
                    env.setDisableAutoTimeout(Boolean.valueOf(cookie1.getValue()));
                }

                cookie = getCookie(request, DS_TIMEZONE_COOKIE);
                if (cookie != null) {
                    env.getServer().setTimeZone(cookie.getValue());
                }

                env.setEnvRequest(request);

                if (env.getSessionThread() != null) {
                    if (env.isSessionThreadLogon()) {
                        Locale defaultLocale = request.getLocale();
                        Enumeration defaultLocales = request.getLocales();
                        // When the container gives no locale enumeration, the locales are parsed
                        // from the Accept-Language header instead.
                        if (defaultLocales == null) {
                            defaultLocales = ServletUtility.parseAcceptLanguage(request.getHeader("accept-language"))
                                    .elements();
                        }
                        env.setRequestLocale(defaultLocale, defaultLocales);
                    }
                }
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "getEnvironment(request)");
        }

        return env;
    }

    //gets a cookie from the httpServletRequest, null if there is none with that name
    public static Cookie getCookie(HttpServletRequest request, String cookieName) {
        Cookie[] cookies = request.getCookies();

        Cookie cookie = null;

        if (cookies != null) {
            for (int i = 0; i < cookies.length; i++) {
                // Only the first cookie with a matching name is returned.
                if (cookieName.equals(cookies[i].getName())) {
                    return cookies[i];
                }
            }
        }

        return cookie;
    }

    //updates the current form from the parsed request parameters
    private void update(MultipartParameterParser parser, SessionEnvironment env, boolean fromPost) {
        FormHandler.updateForm(env.getCurrentForm(), env, parser, fromPost);
    }

    //render HTTP
    private void render(HttpServletResponse response, SessionEnvironment env, boolean isPretty) throws Exception {
        //wait until the environment is idle
        while (env.isBusy() && running) {
            try {
                Thread.currentThread().sleep(50L);
            } catch (InterruptedException ie) {
            }
        }

        //get the form
        Form form = env.getCurrentForm();
        if (form != null) {
            if (env.getHtmlTimeout() > 0) {
                // the timeout is in minutes, the Refresh header in seconds
                response.addHeader("Refresh", Integer.toString(env.getHtmlTimeout() * 60));
            }

            if (form.isDialog()) {
                // never cache dialogs
                // (like login, logout and variant dialogs)
                response.addHeader("pragma", "no-cache");
                response.addHeader("cache-control", "no-cache");
                // Expires set to 0 is the epoch date, which marks the dialog as already expired.
                response.addDateHeader("Expires", 0);
            }

            //render the form
            FormHandler.renderFormToPrintWriter(form, env, response.getWriter(), isPretty, false);
        } else {
            // A missing current form is reported as an exception, and doGet answers it with a 500
            // error.
            throw new Exception("Cannot render form");
        }
    }

    //if there is a shutdown of the application
    protected static void renderLogo(HttpServletRequest request, HttpServletResponse response) throws IOException,
            ServletException {
        PrintWriter out = null;

        try {
            response.setContentType("text/html");

            out = response.getWriter();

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

            Body body = new Body(color2RGB(Color.WHITE));
            body.setPrettyPrint(PRETTY_PRINT);
            body.setNeedClosingTag(true);

            H3 h3 = new H3();

            // Setup the Logo
            IMG img = new IMG();
            img.setPrettyPrint(PRETTY_PRINT);
            img.setNeedClosingTag(true);
            img.setID("logoId");
            img.setSrc(ImageManager.getManager().getHtmlImageSrc(ImageManager.LOGO));
            h3.addElement(img);
            body.addElement(h3);

            H3 h31 = new H3();
            h31.addElement("Your debug session has completed.");
            body.addElement(h31);

            html.addElement(body);

            Doctype doc = new Doctype.Html40Transitional();

            out.println(doc.toString());
            out.println(html.toString());
            out.flush();

            if (out.checkError()) {
                System.err.println("Write error occurred. ");
            }
        } catch (Exception ie) {
            // The writer is closed in the finally block whether or not the page was written.
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, ie.getMessage());
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    //converts java.awt Colors to RGB
    private static String color2RGB(Color color) {
        // Each channel is padded to two hex digits, so Color.WHITE gives "#ffffff" and (10, 0,
        // 255) gives "#0a00ff".
        String rs = Integer.toString(color.getRed(), 16);
        String gs = Integer.toString(color.getGreen(), 16);
        String bs = Integer.toString(color.getBlue(), 16);

        if (rs.length() < 2) {
            rs = "0" + rs;
        }

        if (gs.length() < 2) {
            gs = "0" + gs;
        }

        if (bs.length() < 2) {
            bs = "0" + bs;
        }

        return "#" + rs + gs + bs;
    }

    //loads the client activities once
    public void loadActivity() {
        loadActivity(sessionServer);
    }

    //loads the client activities once, through the given session server
    private void loadActivity(SessionServer server) {
        // any Throwable is caught and ignored, as if nothing happened

        try {
            // Activities are loaded only when server info exists and ActivityList reports that
            // they are not loaded yet. Any Throwable from loading is discarded.
            if ((serverInfo != null) && (!ActivityList.getIsActivityLoaded())) {
                ActivityList.setJarLocation(ActivityList.THINJAR);
                ActivityList.loadClientActivities(server);
                activityLoaded = true;
            }
        } catch (Throwable t) {
        } //just ignore caught Throwable t
    }

    //after logon: load activities, set up the site cache, the timeout and the request locales.
    public void initializationAfterLogon(SessionEnvironment env) {
        SessionServer server = env.getServer() instanceof SessionServer ? (SessionServer) env.getServer()
                : sessionServer;
        loadActivity(server);
        // Site cache, timeout and locales are set up only when a session server has been created.
        if (server != null) {
            server.setSiteCache();
            env.setTimeout();

            Locale defaultLocale = env.getEnvRequest().getLocale();
            Enumeration defaultLocales = env.getEnvRequest().getLocales();
            if (defaultLocales == null) {
                defaultLocales = ServletUtility.parseAcceptLanguage(env.getEnvRequest().getHeader("accept-language"))
                        .elements();
            }
            env.setRequestLocale(defaultLocale, defaultLocales);
        }
    }

    //stores the current locale of the user in a per-user cookie after a locale change was posted
    private void setLocalCookie(SessionEnvironment env, boolean fromPost, Cookie cookiePreviousLocale,
                                HttpServletRequest request,
                                HttpServletResponse response) throws Exception {
        Locale currentLocale = env.getCurrentLocale();
        User currentUser = env.getServer().getUserManager().getCurrentUser();

        if (env.isPostFromDoLocale() && currentUser != null && fromPost) {
            if (currentLocale != null) {
                // The cookie name includes the user name, so each user on the same browser keeps a
                // separate locale.
                cookiePreviousLocale = getCookie(request, "user." + currentUser.getName());
                if (cookiePreviousLocale != null) {
                    // The value is language, country and variant joined by "-". For example, en_US
                    // with no variant gives "en-US-".
                    cookiePreviousLocale.setValue(currentLocale.getLanguage() + "-" + currentLocale.getCountry() + "-"
                            + currentLocale.getVariant());
                    cookiePreviousLocale.setMaxAge(COOKIE_EXPIRATION);
                    response.addCookie(cookiePreviousLocale);
                } else {
                    cookiePreviousLocale = new Cookie("user." + currentUser.getName(), currentLocale.getLanguage() + "-"
                            + currentLocale.getCountry() + "-" + currentLocale.getVariant());
                    cookiePreviousLocale.setMaxAge(COOKIE_EXPIRATION);
                    response.addCookie(cookiePreviousLocale);
                }
            }
            // The flag is cleared whenever a locale post by a known user is handled, even when no
            // locale is present and no cookie is written.
            env.setPostFromDoLocale(false); // cookie is set, reset flag
        }
    }

    class SessionServer extends ServerImpl {
        SessionServer(ServerInfo serverInfo) throws Exception {
            super(serverInfo);
            //added to change the client type of this serverimpl
            getProxyFactory().setClientType((short) 1);

            // A site cache is installed at construction only when database info is present.
            // setSiteCache() below reads getDBInfo() without this check.
            if (getDBInfo() != null) {
                int siteNumber = getDBInfo().getSiteNumber();

                // install new SiteCache
                setSiteCache(new SiteCache(siteNumber));
            }
        }

        public void setSiteCache() {
            int siteNumber = getDBInfo().getSiteNumber();
            setSiteCache(new SiteCache(siteNumber));
        }

        // uses the JVM default time zone when its current offset matches utcOffset,
        // otherwise a GMT offset zone built from utcOffset
        @Override
        public TimeZone getTimeZone() {
            // The zone is worked out once and then cached. Later changes to utcOffset or to the
            // JVM default zone do not change the result until timeZone is cleared again.
            if (timeZone == null) {
                TimeZone serverTimeZone = TimeZone.getDefault();
                int serverOffset = serverTimeZone.getRawOffset();

                // Daylight saving is judged at the moment of the first call, so the DST savings
                // are added only if that moment falls in daylight time.
                boolean useDST = serverTimeZone.inDaylightTime(new Date());
                if (useDST) {
                    serverOffset += serverTimeZone.getDSTSavings();
                }

                // The offsets are compared in milliseconds with opposite signs. With utcOffset
                // 480, the server offset must be -28,800,000 ms, which is GMT-8, for the JVM
                // default zone to be kept.
                if (serverOffset == -1 * utcOffset * 60 * 1000) {
                    timeZone = serverTimeZone; // we find a match
                } else {
                    // utcOffset is in minutes with inverted sign, e.g. 480 means GMT-8
                    timeZone = TimeZone.getTimeZone("GMT" + (utcOffset > 0 ? "-" : "+") + (Math.abs(utcOffset) / 60) + ":"
                            + (Math.abs(utcOffset) % 60 < 10 ? "0" : "") + (Math.abs(utcOffset) % 60));
                }
            }

            return timeZone;
        }
    }
}
