package com.allevia.compatibility.pnuts;

import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.Server;
import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.manager.SiteCache;
import com.allevia.compatibility.manager.StationManager;
import com.allevia.compatibility.manager.SubroutineManager;
import com.allevia.compatibility.manager.UserManager;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.talvaria.activity.ActivityList;
import com.talvaria.eventmanager.sheet.EventDefinition;
import com.talvaria.eventmanager.sheet.EventSheet;
import com.talvaria.stylesheet.productioncentresupport.ProductionCentreStyleUtility;

import java.io.PrintStream;
import java.lang.reflect.Array;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.swing.JComponent;
import javax.swing.event.EventListenerList;

import pnuts.ext.CompositePackage;
import pnuts.lang.Context;
import pnuts.lang.Pnuts;
import pnuts.lang.PnutsException;
import pnuts.tools.CommandListener;

/**
 * The base class that holds the scripting functionality shared by the
 * application access modes (e.g., com.allevia.compatibility.pnuts.Terminal.java).
 */
public class Environment
{
    protected static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    // Per-session caches, keyed by session id
    protected static Hashtable protocolEventSheets = new Hashtable();
    /**
     * Pool size given to the FunctionThreadPool built by each new Environment; changing it affects
     * only environments constructed afterwards.
     */
    protected static int DEFAULT_POOL_SIZE = 25;
    protected static Hashtable protocolForms = new Hashtable();
    protected static Hashtable protocolSubroutines = new Hashtable();
    /**
     * Shared by every Environment in the process; it only ever grows, so no two sessions get the
     * same cache key.
     */
    protected static long sessionId = 0;
    protected Context baseContext = null;
    protected pnuts.lang.Package basePackage = null;
    protected boolean collectTiming = false;
    protected CommandListener commandListener;
    protected IDebugSupport debugSupport;
    /**
     * Defaults to true, yet nothing in this class reads it.
     */
    protected boolean disableCaching = true;
    protected Object errorStream;
    protected ArrayList globalFunctions = null;
    protected EventListenerList listeners;
    protected Object outputStream;
    protected Hashtable properties;
    protected Response response;
    protected Context rootContext = null; // The root context (needed to restart debugging)
    protected pnuts.lang.Package rootPackage = null;
    protected ServerImpl server;
    protected String sessionIdStr = null;
    protected String station;
    protected boolean testMode;
    protected FunctionThreadPool threadPool;
    protected Hashtable timingData = new Hashtable();



    /*
     * Confuigure styling on the component passed in using the current MES DS styling engine
     */
    protected void setStyle(CComponent c)
    {
        // Styling is applied only when the style utility is set to propagate to popups; otherwise
        // the component is left as it is.
        if(ProductionCentreStyleUtility.getPropagateToPopups())
        {
            ProductionCentreStyleUtility.style(c);
        }
    }

    /*
     * Confuigure styling on the swing component passed in using the current MES DS styling engine
     */
    protected void setStyle(JComponent c)
    {
        if(ProductionCentreStyleUtility.getPropagateToPopups())
        {
            ProductionCentreStyleUtility.style(c);
        }
    }

    /**
     * Splits up a string into components that can be referenced by index.
     *
     * @param theString the string to split up
     * @return the components parsed from the input string
     */
    private static String[] split(String theString)
    {
        // Slashes are delimiters and empty tokens are dropped, so "form//x" gives two parts, not
        // three, and every later index moves down.
        StringTokenizer toker = new StringTokenizer(theString, "/");
        String[] result = new String[toker.countTokens()];
        int idx = 0;

        while(toker.hasMoreTokens())
        {
            result[idx++] = toker.nextToken();
        }

        return result;
    }

    /**
     * Strips out .pnut if necessary
     *
     * @param theString the string to strip
     * @return the string without the .pnut suffix
     */
    private static String stripSuffix(String theString)
    {
        // The first ".pnut" found anywhere in the name is cut along with everything after it, so
        // "a.pnuts/b" becomes "a".
        int pos = theString.indexOf(".pnut");
        return pos < 0 ? theString : theString.substring(0, pos);
    }


    /**
     * Decodes "%20" to a space and "%25" to "%" in a filename string,
     * so that names with spaces can be loaded by Pnuts
     *
     * @param url the string (url) to examine and convert
     * @return the converted string (url)
     */
    public static String changeStringFormate(String url)
    {
        String newString = null;
        if (url != null)
        {
            // The input is returned unchanged when neither escape appears. Only these two escapes
            // are decoded, and a null input returns null.
            if ((url.indexOf("%20") == -1) && (url.indexOf("%25") == -1))
            {
                newString = url;
            }
            else
            {
                // "%20" is replaced before "%25", so "%2520" becomes "%20" and is not decoded a
                // second time.
                newString = url.replace("%20", " ").replace("%25", "%");;
            }
        }
        return newString;
    }


    /**
     * Retrieve the UI control from the url name.
     *
     * @param objectName the url name to check
     * @return the ui control reference
     */
    public static CComponent getComponentFromURLFile(String objectName)
    {
        CComponent comp = null;
        // Expects "/form/<form>/<control>/<event>/<session>", for example
        // "/form/F1/Btn/click/3.pnut", which gives path ["form","F1","Btn","click","3"].
        if(objectName.startsWith("/form"))
        {
            objectName = changeStringFormate(objectName);
            String[] path = split(stripSuffix(objectName.substring(1)));

            // The prefix test also matches names such as "/formula", so the first part is checked
            // again here.
            if(path[0].equals("form"))
            {
                // Throws NullPointerException if the session id in path[4] has no map or the form
                // is not cached. Fewer than five parts throws ArrayIndexOutOfBoundsException.
                Form f = (Form)getFormProtocolMap(path[4]).get(path[1]);

                // A control path that names the form itself resolves to the form; any other name
                // is looked up among the form's controls and may come back null.
                if(f.getName().equals(path[2]))
                {
                    comp = f;
                }
                else
                {
                    comp = f.findNamedControl(path[2]);
                }
            }
        }
        return comp;
    }


    /**
     * Retrieve the UI control name from the url name.
     *
     * @param objectName the url name to check
     * @return the ui control name
     */
    public static String getComponentNameFromURLFile(String objectName)
    {
        String name = null;
        if(objectName.startsWith("/form"))
        {
            // Unlike the event-name lookup, this decodes "%20" and "%25" before splitting, so a
            // control name with spaces comes back decoded.
            String[] path = split(stripSuffix(changeStringFormate(objectName).substring(1)));
            if(path[0].equals("form"))
            {
                name = path[2];
            }
        }
        return name;
    }


    /*
     * Retrieve the custom classloader for the Pnuts engine
     * with this classloader, any automatic Pnuts Subroutine loading will work over the dscp protocol
     */
    public static ClassLoader getCustomClassLoader()
    {
        ClassLoader originalClassLoader = ActivityList.getAddOnClassLoader();
        ClassLoader customClassLoader = null;

        try 
        {
            // The handler is loaded by name through the reflection API, so a missing class falls
            // into the catch below.
            Class handlerClass = originalClassLoader.loadClass("sun.net.www.protocol.dscp.Handler");
            // A null context URL makes "dscp:/" the base URL of the new loader, and every script
            // lookup goes through this handler.
            URL url = new URL(null, "dscp:/",(URLStreamHandler)handlerClass.newInstance());
           
           // Create a new hierarchical classloader with the original classloader as the parent.
           // that way, a missing class will first be requested from the original classloader
           // and only as a last resort will the new dscp: urls be polled
            customClassLoader = new URLClassLoader(new URL[] { url }, originalClassLoader);
         }
         catch (Exception ex) 
         {
             // Fall back to the original classloader to prevent null pointers
            EventLog.logException(ex, Environment.class, "getCustomClassLoader()");
            // Any failure is logged and also printed, then the caller gets the plain loader, so
            // "dscp:" resources cannot be found.
            System.err.println(ex);
            customClassLoader = originalClassLoader;
         }
        return customClassLoader;
    }


    /**
     * Returns the event definition path from the URL file entry, so event
     * definitions can be reconstructed.
     */
    public static String[] getEventDefinitionPathFromURLFile(String objectName)
    {
        if(objectName.startsWith("/eventsheet"))
        {
           // No "%" decoding here. "/eventsheet/S/a/b/evt/3" gives
           // ["eventsheet","S","a","b","evt","3"], and the sub-array from index 2 is
           // ["a","b","evt"] if subArray takes (start, length).
           String[] path = split(stripSuffix(objectName.substring(1)));
           if(path[0].equals("eventsheet"))
              return Utility.subArray(path, 2, path.length - 1 );
        }
          
        return null;
    }

    /**
     * Return event sheet framework instance.
     *
     * @param objectName
     * @return
     */
    public static EventDefinition getEventDefinitionFromURLFile(String objectName)
    {
        EventDefinition ed = null;

        if(objectName.startsWith("/eventsheet"))
        {
            objectName = changeStringFormate(objectName);
            String[] path = split(stripSuffix(objectName.substring(1)));

            if(path[0].equals("eventsheet"))
            {
                // The session id is always the last part, unlike forms, because the definition
                // path in between has variable depth.
                EventSheet es = (EventSheet)getEventSheetProtocolMap(path[path.length - 1]).get(path[1]);

                // The length here is two less than in getEventDefinitionPathFromURLFile, leaving
                // out both the event name and the session id.
                ed = es.getEventDefinition(Utility.subArray(path, 2, path.length - 2));
            }
        }
        return ed;
    }


    /**
     * Retrieve the name of the event from the given url filename
     *
     * @param objectName the url name to check
     * @return the name of the event
     */
    public static String getEventNameFromURLFile(String objectName)
    {
        String result = null;
        if(objectName.startsWith("/form") || objectName.startsWith("/eventsheet"))
        {
            // The name is not decoded, so an event name containing "%20" comes back still encoded.
            String[] path = split(stripSuffix(objectName.substring(1)));
            if(path[0].equals("form"))
            {
                result = path[3];
            }
            else if(path[0].equals("eventsheet"))
            {
                // For event sheets the event name is the second-to-last part, just before the
                // session id.
                result = path[path.length -2];
            }
        }
        return result;
    }


    /*
     * Lookup the current session specific event sheet map from the global table
     * we use sessionIDs to scope all caches that are in the static scope currently
     */
    protected static Hashtable getEventSheetProtocolMap(String sessIdStr)
    {
        // Returns null for a session id with no registered map, and callers dereference the result
        // without checking.
        return (Hashtable)protocolEventSheets.get(sessIdStr);
    }


    /*
     * Lookup the current session specific form map from the global table
     * we use sessionIDs to scope all caches that are in the static scope currently
     */
    protected static Hashtable getFormProtocolMap(String sessIdStr)
    {
        return (Hashtable)protocolForms.get(sessIdStr);
    }



    public FunctionThreadStatistics[] getFunctionStatistics()
    {
        return threadPool.getStatistics();
    }



    /**
     * Synchronized so that environments built on different threads never get the same id. The
     * first id returned is 1.
     */
    protected static synchronized long getNextSessionId()
    {
        return ++sessionId;
    }


    /**
     * Retrieve the name of the parent of the given url filename
     *
     * @param objectName the url name to check
     * @return the name of the parent
     */
    public static String getOwnerNameFromURLFile(String objectName)
    {
        String result = null;
        if( objectName.startsWith("/form") ||
            objectName.startsWith("/subroutine") ||
            objectName.startsWith("/eventsheet"))
        {
            // All three kinds keep the owner name at index 1.
            objectName = changeStringFormate(objectName);
            String[] path = split(stripSuffix(objectName.substring(1)));
            if(path[0].equals("form"))
            {
                result = path[1];
            }
            else if(path[0].equals("subroutine"))
            {
                result = path[1];
            }
            else if(path[0].equals("eventsheet"))
            {
                result = path[1];
            }
        }
        return result;
    }


    /**
     * Retrieve the script text associated with the given url filename
     *
     * @param objectName the url name to check
     * @return the script text
     */
    public static String getScriptFromURLFile(String objectName)
    {
        String result = null;
        if(objectName.startsWith("/form") || objectName.startsWith("/subroutine") || objectName.startsWith("/eventsheet"))
        {
            objectName = changeStringFormate(objectName);
            String[] path = split(stripSuffix(objectName.substring(1)));
            if(path[0].equals("form"))
            {
                // Same layout as getComponentFromURLFile; the control must be in the session's
                // form cache or this throws.
                Form f = (Form)getFormProtocolMap(path[4]).get(path[1]);
                CComponent comp = null;

                if(f.getName().equals(path[2]))
                {
                    comp = f;
                }
                else
                {
                    comp = f.findNamedControl(path[2]);
                }
                if(comp != null)
                {
                    // The event name in path[3] selects which script the component returns.
                    result = comp.retrieve(path[3]);
                }
            }
            else if(path[0].equals("subroutine"))
            {
                // Subroutine layout is "/subroutine/<name>/<session>", so the session id is at
                // index 2. This throws if the name was never cached by checkSubroutine.
                result = ((Subroutine)getSubroutineProtocolMap(path[2]).get(path[1])).getSubroutine();
            }
            else if(path[0].equals("eventsheet"))
            {
                EventSheet es = (EventSheet)getEventSheetProtocolMap(path[path.length - 1]).get(path[1]);
                EventDefinition ed = es.getEventDefinition(Utility.subArray(path, 2, path.length - 2));

                result = ed.getScript();
            }
        }
        return result;
    }




    /**
     * Return subroutine framework instance.
     *
     * @param objectName
     * @return
     */
    public static Subroutine getSubroutineFromURLFile(String objectName)
    {
        Subroutine sub = null;

        if(objectName.startsWith("/subroutine"))
        {
            objectName = changeStringFormate(objectName);
            String[] path = split(stripSuffix(objectName.substring(1)));

            if(path[0].equals("subroutine"))
            {
                // Returns null when the subroutine is not cached for that session; throws if the
                // session id is unknown.
                sub = (Subroutine)getSubroutineProtocolMap(path[2]).get(path[1]);
            }
        }
        return sub;
    }


    /**
     * Lookup the current session specific subroutine map from the global table
     * we use sessionIDs to scope all caches that are in the static scope currently
     *
     * @param sessIdStr
     * @return
     */
    protected static Hashtable getSubroutineProtocolMap(String sessIdStr)
    {
        return (Hashtable)protocolSubroutines.get(sessIdStr);
    }


    /**
     * Retrieve the name of the event from the given url filename
     *
     * @param objectName the url name to check
     * @return the name of the event
     */
    public static String getURLFileEvent(String objectName)
    {
        String result = null;
        if(objectName.startsWith("/form"))
        {
            String[] path = split(stripSuffix(objectName.substring(1)));
            // Unlike getEventNameFromURLFile, this does not check path[0], so a name like
            // "/formula" is also accepted.
            result = path[3];
        }
        else if(objectName.startsWith("/eventsheet"))
        {
            String[] path = split(stripSuffix(objectName.substring(1)));
            // For event sheets the event name is the second-to-last part, just before the
            // session id.
            result = path[path.length - 2];
        }

        return result;
    }


    /**
     * Retrieve the name of the script from the given url filename
     *
     * @param objectName the url name to check
     * @return the name of the script
     */
    public static String getURLFileSubroutineName(String objectName)
    {
        String result = null;
        if(objectName.startsWith("/subroutine"))
        {
            objectName = changeStringFormate(objectName);
            String[] path = split(stripSuffix(objectName.substring(1)));
            if(path[0].equals("subroutine"))
            {
                result = path[1];
            }
        }
        return result;
    }



    /**
     * Return true if the given urlFileName starts with a DSCP supported protocol designator
     *
     * @param objectName the url filename to examine for dscp protocol usage
     * @return true if the filename references a dscp protocol entry
     */
    public static boolean isDscpProtocol(String objectName)
    {
        // A prefix test only; names such as "/formula" also match.
        return(objectName.startsWith("/form") ||objectName.startsWith("/subroutine") || objectName.startsWith("/eventsheet"));
    }


    /**
     * @param urlFileName
     * @return true if the given urlFilename references an event sheet
     */
    public static boolean URLFileReferencesEventSheet(String urlFileName)
    {
        return(urlFileName.startsWith("/eventsheet"));
    }


    /**
     * @param urlFileName
     * @return true if the given urlFilename references a form
     */
    public static boolean URLFileReferencesForm(String urlFileName)
    {
        return(urlFileName.startsWith("/form"));
    }


    /**
     * Contructor
     *
     * @param server
     * @param commandListener
     * @param testMode
     * @param debugSupport
     * @param outputStream
     * @param errorStream
     */
    public Environment(Server server, CommandListener commandListener, boolean testMode, IDebugSupport debugSupport,
                       Object outputStream, Object errorStream)
    {
        super();

        // The cast requires a ServerImpl; any other Server implementation throws
        // ClassCastException.
        this.server = (ServerImpl)server;
        this.commandListener = commandListener;
        this.testMode = testMode;
        this.debugSupport = debugSupport;
        this.outputStream = outputStream;
        this.errorStream = errorStream;

        // Each environment gets its own pool; the pool size is read when the constructor runs.
        threadPool = new FunctionThreadPool(DEFAULT_POOL_SIZE);

        // We need a unique identifier that remains the same for an entire application session
        sessionIdStr = String.valueOf(getNextSessionId());

          // Ensure that we scope the caches to the application runtime, not across them.
        protocolForms.put(sessionIdStr, new Hashtable());
        // All three maps must exist before any lookup by this session id, because the getters
        // return null for unknown ids and callers do not check. Nothing in this class removes them
        // again.
        protocolSubroutines.put(sessionIdStr, new Hashtable());
        protocolEventSheets.put(sessionIdStr, new Hashtable());
    }



    /**
     * @param listener
     */
    public final void addCurrentObjectListener(CurrentObjectListener listener)
    {
        addEventListener(CurrentObjectListener.class, listener);
    }


    /**
     * Add an event listener of the given type.
     *
     * @param type
     * @param listener
     */
    protected final void addEventListener(Class type, EventListener listener)
    {
        if (listener == null)
            throw new IllegalArgumentException("null parameter not allowed");

        // The list is created on first add; the getters below treat a null list as empty.
        if (listeners == null)
            listeners = new EventListenerList();

        listeners.add(type, listener);
    }

    public void assign(FunctionThread thread)
    {
        threadPool.assign(thread);
    }

    /**
     * Check that the named subroutine exists and has a script, caching it for this session
     *
     * @param script
     */
    protected boolean checkSubroutine(String script)
    {
        // Cache first. Only subroutines whose script has text are cached, so an empty one is
        // fetched from the manager again on every call.
        Hashtable subroutines = getSubroutineProtocolMap(sessionIdStr);
        Subroutine s = (Subroutine)subroutines.get(script);

        if(s == null)
        {
            try
            {
                s = (Subroutine)getSubroutineManager().getObject(script);

                // An unknown name is rethrown to the caller. Any other failure is logged and
                // reported as false.
                if(s == null)
                    throw new IllegalArgumentException("No subroutine named: " + script);

                String sub = s.getSubroutine();

                // A subroutine whose script is null or blank is not cached and yields false.
                if(sub != null && sub.trim().length() > 0)
                {
                    // Easy way to prevent reload
                    subroutines.put(script, s);

                    return true;
                }
            }
            catch(Exception ex)
            {
                if(ex instanceof IllegalArgumentException)
                    throw (IllegalArgumentException)ex;

                EventLog.logException(ex, Environment.class, "checkSubroutine(): SessionId: " + sessionIdStr);
            }

            return false;
        }

        return true;
    }

    public void createGlobalFunctions(String name, Context context) throws Exception
    {
        if(checkSubroutine(name))
        {
            // Each name is loaded into the root context at most once. A failing load throws before
            // the name is added, so the next call retries it.
            if(globalFunctions == null)
                globalFunctions = new ArrayList();
            else
                if(globalFunctions.contains(name))
                {
                    return;
                }

            // Loaded into rootContext, not the context passed in; rootContext must be set through
            // setRootContext first.
            Pnuts.load("subroutine/" + name + "/" + sessionIdStr, rootContext);

            globalFunctions.add(name);
        }
    }

    public void deleteProperty(String name)
    {
        // Throws NullPointerException while properties is null; nothing in this class assigns it.
        Object oldValue = properties.get(name);

        properties.remove(name);

        fireGlobalPropertyChange(name, null, oldValue);
    }

    /**
     * Evaluate the subroutine with given arguments
     *
     * @param context
     * @param script
     * @param args
     * @return
     * @throws Exception
     */
    protected Object evaluateSubroutine(Context context, String script, ScriptArgument[] args)
            throws Exception
    {
      // Is the Subroutine we are looking for is valid?
      if(checkSubroutine(script))
      {
        // protect our ability to nest Subroutine calls
        Object toReturn = null;
        // The composite keeps the caller's package visible while the argument names are set only
        // on the wrapper, so they do not leak into the caller's scope.
        pnuts.lang.Package currentPackage = context.getCurrentPackage();

        // Wrap the current package in a compositePackage so we can put variables
        // in the current scope without losing the outer scope.
        pnuts.lang.Package pack = new CompositePackage(currentPackage);

        // this will be the context used for individual Pnuts compiled routines
        Context newContext = null;

        // Ensure we are attaching to the DsDebugContext if there is a chance of
        // using the debug service, otherwise create a new context based on the
        // parent context, but set the local package to the package defined for this
        // client
        if (isDebugging())
        {
            // A non-null command listener means debugging, so the subroutine runs in a debug
            // context that reports to it.
            newContext = new DsDebugContext(context, true);
            ((DsDebugContext)newContext).addCommandListener(commandListener);
        }
        else
            newContext = new Context(context);

        // Set the currentPackage to the composite we just created.
        newContext.setCurrentPackage(pack);

        // Set the custom classloader.
        newContext.setClassLoader(getCustomClassLoader());


        // Set the variables to be used in the subroutine
        if(args != null)
        {
          for(int x = 0; x < args.length; x++)
          {
            // Names are interned because Pnuts looks up symbols by interned strings. The plain
            // overloads use "arg1".."arg4".
            pack.set(args[x].getName().intern(), args[x].getArgument(), newContext);
          }
        }

          // Key under which the subroutine is loaded and timed
          String key = "subroutine/" + script + "/" + sessionIdStr;
          // If necessary, start timing
          long startTime = 0;
          // Time is measured only around the load, and only when timing is on. A load that throws
          // records nothing.
          if (collectTiming == true)
              startTime = System.currentTimeMillis();

          // Evaluate the file in the Pnuts engine
          toReturn = Pnuts.load(key, newContext);

          // If we're collecting then update our timing data with
          // this last run of the script.
          if (collectTiming == true)
          {
              long totalTime = System.currentTimeMillis() - startTime;

              // This goes out through EventLog.writeError on every timed run, not only on
              // failures.
              logScriptTime(key, totalTime);

              // Get timing data for evented
              TimingData data = (TimingData)timingData.get(key);

              // If it's the first time we ran and there's not
              // timing data then create some otherwise simply add
              // time to the total run time.
              if (data == null)
              {
                  // One TimingData per subroutine key; later runs add to its duration.
                  data = new TimingData(sessionIdStr, script, totalTime);
                  timingData.put(key, data);
              }
              else
                  data.addDuration(totalTime);
          }

          return toReturn;
      }

      return null;
  }

    public final void fireCurrentObjectEvent(String type, Object value) {
        // Listeners are called in reverse order of registration. The event is built only if at
        // least one listener exists.
        EventListener[] listeners = getListeners(CurrentObjectListener.class);
                    CurrentObjectEvent event = null;
        if (listeners.length > 0)
            event = new CurrentObjectEvent(this, type, value);
                    for (int i = listeners.length-1; i>=0; i--)
            ((CurrentObjectListener)listeners[i]).currentObjectChanged(event);
	}

    public final void fireEvaluateScriptEvent(Object source, String script) {
        // The event is built only when listeners exist, and they are notified from the last added
        // to the first.
        EventListener[] listeners = getListeners(EvaluateScriptEventListener.class);
                    EvaluateScriptEvent event = null;
        if (listeners.length > 0)
            event = new EvaluateScriptEvent(source, script);
                    for (int i = listeners.length-1; i>=0; i--)
            ((EvaluateScriptEventListener)listeners[i]).onEvaluateScript(event);
	}

    /**
     * Left empty here so that subclasses can react to property changes.
     */
    protected void fireGlobalPropertyChange(String name, Object newValue, Object oldValue)
    {
    }


    /**
     * Build a pretty string displaying a allevia exception
     *
     * @param dse
     * @return
     */
    protected String format(AlleviaException dse)
    {
        // One localized message per error, each followed by the platform line separator.
        com.allevia.compatibility.client.Error[]  errors = dse.getResponse().getErrors();
        StringBuffer                                buff = new StringBuffer();

        for(int i = 0; i < errors.length; i++)
            buff.append(errors[i].getLocalizedErrorMessage() + System.getProperty("line.separator"));

        return buff.toString();
    }


    /**
     * Build a pretty string displaying a pnuts exception
     *
     * @param pe
     * @return
     */
    protected String format(PnutsException pe)
    {
        String msg = pe.getMessage();

        // A non-empty message is returned as it is, so the server errors are shown only when there
        // is no message.
        if(msg != null && msg.length() > 0)
            return msg;

        msg = pe.toString();

        if(pe.getThrowable() instanceof AlleviaException)
        {
            // Keeps the text before the first ":\n" and replaces the rest with the formatted
            // server errors. This is skipped when the marker is at index 0 or missing.
            int pos = msg.indexOf(":\n");

            if(pos > 0)
                return msg.substring(0, pos) + ":" + System.getProperty("line.separator") +
                       format((AlleviaException)pe.getThrowable());
        }

        return msg;
    }


    /**
     * This method gets the timing flag that determines whether or not timing
     * data is collected for scripts as they're run by Event Star.
     *
     * @return true if timing data is collected, false otherwise
     */
    public boolean getCollectTiming()
    {
        return collectTiming;
    }

    public Locale getCurrentLocale()
    {
        Locale testLocale = getServer().getMessagesManager().getTestLocale();
        Locale browserLocale = getServer().getMessagesManager().getBrowserLocale();

        // Order of preference: the test locale, then the browser locale, then the JVM default.
        return (testLocale != null) ? testLocale :
               ((browserLocale != null) ? browserLocale : Locale.getDefault());
    }

    public TimeZone getCurrentTimeZone()
    {
        return getServer().getTimeZone();
    }

    /**
     * Get the last response
     *
     * @return the last response
     */
    public Response getLastResponse()
    {
        return response;
    }

    /**
     * Returns the number of listeners for a particular type.
     */
    protected final int getListenerCount(Class type)
    {
        return listeners != null ? listeners.getListenerCount(type) : 0;
    }

    /**
     * Returns the list of listeners.
     */
    protected final Object[] getListenerList()
    {
        return listeners != null ? listeners.getListenerList() : EMPTY_OBJECT_ARRAY;
    }

    /**
     * Returns the list of listeners of a particular type.
     */
    protected final EventListener[] getListeners(Class type)
    {
        // With no listeners, an empty array of the requested type is returned, so callers can cast
        // the elements without a null check.
        return listeners != null ? listeners.getListeners(type) : (EventListener[])Array.newInstance(type, 0);
    }

    public Object getProperty(String name)
    {
        return properties.get(name);
    }


    /**
     * Get the server this environment works with.
     *
     * @return the server
     */
    public ServerImpl getServer()
    {
        return server;
    }


    /*
     * A convenience method to get the SiteCache from the current Server
     */
    protected SiteCache getSiteCache()
    {
        return getServer().getSiteCache();
    }

    /**
     * This method gets the station associated with this environment.
     *
     * @return returns a Station object, or null if there is none.
     */
    public Station getStation()
    {
        Station station = null;

        if(this.station != null)
        {
            try
            {
                // Any lookup failure is swallowed, and the caller gets null just as if no station
                // were set.
                station = (Station)getStationManager().getObject(this.station);
            }
            catch(Exception ex)
            {
                station = null;
            }
        }

        return station;
    }

    /*
     * A convenience method to get the station manager
     */
    protected StationManager getStationManager()
    {
        return getServer().getStationManager();
    }

    /**
     * This method simply returns the name of the station associated with
     * this environment.  This method is useful if only the station name
     * is needed.
     *
     * @return returns a <code>String</code> containing the station name
     */
    public String getStationName()
    {
        return station;
    }


    /*
     * A convenience method to get the subroutine manager
     */
    protected SubroutineManager getSubroutineManager()
    {
        return getServer().getSubroutineManager();
    }

    public boolean getTestMode()
    {
        return testMode;
    }

    public ArrayList getTimingData()
    {
        ArrayList  result = new ArrayList();
        // Returns a snapshot copy, so changes to the list do not affect the stored timing data.
        Enumeration dataEnum = timingData.elements();

        while(dataEnum.hasMoreElements())
            result.add(dataEnum.nextElement());

        return result;
    }


    /*
     * A convenience method to get the user manager
     */
    protected UserManager getUserManager()
    {
        return getServer().getUserManager();
    }

    /**
     * Load a subroutine into the given Pnuts context
     *
     * @param script
     * @param context - the Pnuts context to load into
     */
    public void importSubroutine(String script, Context context) throws Exception
    {
        if(checkSubroutine(script))
        {
            // Unlike createGlobalFunctions, this loads into the given context every time it is
            // called.
            Pnuts.load("subroutine/" + script + "/" + sessionIdStr, context);
        }
    }

    /**
     * Handle an exception.
     *
     * @param ex
     */
    public void handleExceptionDisplay(Exception ex)
    {
    }

    public boolean isDebugging()
    {
        // Debugging is on exactly when a command listener was supplied.
        return (commandListener != null);
    }

    public boolean isFunctionStatisticsEnabled()
    {
        return threadPool.isStatisticsEnabled();
    }


    /**
     * An interface method to determine if the end user is logged into Event Star or not.
     * A convenience method to call the base server implementation.
     *
     * @return return a boolean indicating whether or not the user is logged in.
     */
    public boolean isLoggedIn()
    {
        boolean isLoggedIn = false;

        try
        {
            // Any failure from the server counts as not logged in.
            isLoggedIn = getServer().isLoggedIn();
        }
        catch(Exception ex)
        {
            // Treated as not logged in
        }

        return isLoggedIn;
    }

    /**
     * This method simply wraps a subroutine lookup so that external
     * entities can detect refernces to subroutines that don't exist.
     *
     * @param in The name of the subroutine to check for validity
     */
    public boolean isValidSubroutine(String in)
    {
        // Unlike checkSubroutine, a subroutine with an empty script still counts as valid, and a
        // found subroutine is not cached.
        Hashtable subroutines = getSubroutineProtocolMap(sessionIdStr);
        Subroutine s = (Subroutine)subroutines.get(in);
        boolean valid = true;

        if(s == null)
        {
            try
            {
                s = (Subroutine)getSubroutineManager().getObject(in);

                if(s == null)
                {
                    valid = false;
                }
            }
            catch(Exception ex)
            {
                EventLog.logException(ex, Environment.class, "isValidSubroutine(): SessionId: " + sessionIdStr);
                valid = false;
            }
        }

        return valid;
    }

    /**
     * The base no-op implementation of log off
     *
     */
    public void logoff()
    {
    }

    /**
     * The base no-op implementation of log on
     * @param username - the username of the user logging on
     * @param password - the password of the user logging on
     * @return boolean - true if the logon is successful
     */
    public boolean logon(String username, String password)
    {
        return false;
    }

    /**
     * The base no-op implementation of log on
     *
     * @param username   - the username of the user logging on
     * @param password   - the password of the user logging on
     * @param autoCommit - controls auto committing on the transaction.
     * @return boolean - true if the logon is successful
     */
    public boolean logon(String username, String password, boolean autoCommit) throws com.allevia.compatibility.pnuts.NotImplementedException
    {
        return false;
    }

    protected void logScriptTime(String scriptName, long time)
    {
        EventLog.writeError("Script " + scriptName + " ran for " + time + " milliseconds");
    }


    /**
     * Prints each of the given objects to the output stream
     *
     * @param args
     */
    public void print(Object[] args)
    {
        for (int i = 0; i < args.length; i++)
            print_(args[i]);
    }

    private void print_(Object o)
    {
        // Output is written only when the stream is a PrintStream; any other object set as the
        // output stream drops the text without notice.
        if(outputStream != null && outputStream instanceof PrintStream)
        {
            // Null arguments print as "<null>".
            String text = (o == null) ? "<null>" : o.toString();
            ((PrintStream)outputStream).print(text);
        }
    }


    /**
     * Prints each of the given objects to the output stream, followed by a line end
     *
     * @param args
     */
    public void println(Object[] args)
    {
        print(args);
        if(outputStream != null && outputStream instanceof PrintStream)
            ((PrintStream)outputStream).println();
    }


    /**
     * @param listener
     */
    public final void removeCurrentObjectListener(CurrentObjectListener listener)
    {
        removeEventListener(CurrentObjectListener.class, listener);
    }


    protected final void removeEventListener(Class type, EventListener listener) {
	if (listener == null)
	    throw new IllegalArgumentException("null parameter not allowed");

        // Removing a listener before any has been added does nothing.
        if (listeners != null)
            listeners.remove(type, listener);
    }

    /**
     * Reset the events
     *
     * @param objectName the filename used to cache the script
     */
    protected void resetProtocolEvent(String objectName)
    {
        Hashtable eventsheets = getEventSheetProtocolMap(sessionIdStr);

        // The key must match what was stored: form, subroutine or event sheet name, not the full
        // URL.
        eventsheets.remove(objectName);
    }


    /**
     * Reset the forms
     *
     * @param objectName the filename used to cache the script
     */
    protected void resetProtocolForm(String objectName)
    {
        Hashtable forms = getFormProtocolMap(sessionIdStr);

        forms.remove(objectName);
    }


    /**
     * Reset the subroutines
     *
     * @param objectName the filename used to cache the script
     */
    protected void resetProtocolSubroutine(String objectName)
    {
        Hashtable subroutines = getSubroutineProtocolMap(sessionIdStr);

        subroutines.remove(objectName);
    }


    /**
     * This method sets a boolean that determines whether or not timing
     * data is collected for scripts that Event Star runs.  If true, then
     * all previously collected data will be cleared.
     *
     * @param collect flag to choose whether data is collected
     */
    public void setCollectTiming(boolean collect)
    {
        collectTiming = collect;

        // Turning timing on clears earlier data; turning it off keeps it.
        if(collectTiming)
        {
            timingData.clear();
        }
    }

    public void setErrorStream(Object os)
    {
        this.errorStream = os;
    }

    public void setFunctionStatisticsEnabled(boolean value)
    {
        threadPool.setStatisticsEnabled(value);
    }

    public void setOutputStream(Object os)
    {
        this.outputStream = os;
    }

    public void setProperty(String name, Object value)
    {
        // Setting a null value deletes the property, so null is never stored.
        if(value != null)
        {
            Object oldValue = properties.get(name);

            properties.put(name, value);

            fireGlobalPropertyChange(name, value, oldValue);
        }
        else
            deleteProperty(name);
    }

    /**
     * This method determines whether or not runtime caching for OrderManagement, LotManagement,
     * UnitManagement and BoxManagement is enabled.  True enables caching while
     * false disables it.
     *
     * @param isCachingEnabled the state of runtime caching
     */
    protected void setRuntimeCaching(boolean isCachingEnabled)
    {
        // The same flag is applied to all four caches.
        getSiteCache().getLotCache().setCacheEnabled(isCachingEnabled);
        getSiteCache().getUnitCache().setCacheEnabled(isCachingEnabled);
        getSiteCache().getOrderCache().setCacheEnabled(isCachingEnabled);
        getSiteCache().getBoxCache().setCacheEnabled(isCachingEnabled);
    }


    /**
     * Set the Station Manager Station.
     *
     * @param station
     */
    public void setStation(String station)
    {
        this.station = station;
    }




    /**
     * The base implemenatation of the DSCP subroutine method ()
     * @param context
     * @param name
     * @return
     * @throws Exception
     */
    public Object subroutine(Context context, String name)
            throws Exception
    {
        // Passes an empty array, so no argument variables are set.
        return evaluateSubroutine(context, name, new ScriptArgument[]{});
    }

    /**
     *
     * @param context
     * @param name
     * @param arg1
     * @return
     * @throws Exception
     */
    public Object subroutine(Context context, String name, Object arg1)
            throws Exception
    {
        ScriptArgument[] args = { new ScriptArgument("arg1", arg1)};

        return evaluateSubroutine(context, name, args);
    }

    /**
     * Call subroutines using fixed-arity methods like this so that Pnuts
     * does not have to resolve them through reflection.
     *
     * @param context
     * @param name
     * @return
     * @throws Exception
     */
    public Object subroutine(Context context, String name, Object arg1, Object arg2)
            throws Exception
    {
        ScriptArgument[] args = { new ScriptArgument("arg1", arg1),
                                  new ScriptArgument("arg2", arg2)};

        return evaluateSubroutine(context, name, args);
    }

    /**
     *
     * @param context
     * @param name
     * @return
     * @throws Exception
     */
    public Object subroutine(Context context, String name, Object arg1, Object arg2, Object arg3)
            throws Exception
    {
        ScriptArgument[] args = { new ScriptArgument("arg1", arg1),
                                  new ScriptArgument("arg2", arg2),
                                  new ScriptArgument("arg3", arg3)};

        return evaluateSubroutine(context, name, args);
    }

    /**
     *
     * @param context
     * @param name
     * @return
     * @throws Exception
     */
    public Object subroutine(Context context, String name, Object arg1, Object arg2, Object arg3, Object arg4)
            throws Exception
    {
        ScriptArgument[] args = { new ScriptArgument("arg1", arg1),
                                  new ScriptArgument("arg2", arg2),
                                  new ScriptArgument("arg3", arg3),
                                  new ScriptArgument("arg4", arg4)};

        return evaluateSubroutine(context, name, args);
    }


    /**
     * Get the root context.
     *
     * @return
     */
    public Context getRootContext()
    {
        return(rootContext);
    }


    /**
     * Set the root context.
     *
     * @param ctx
     */
    public void setRootContext(Context ctx)
    {
        rootContext = ctx;
    }

}
