package com.allevia.core.eventlog;

import com.allevia.core.ExceptionEvent;
import com.allevia.core.IExceptionEventListener;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DLoggingProperties;

import java.util.Hashtable;
import java.util.logging.Level;

import javax.swing.event.EventListenerList;

@SuppressWarnings("unchecked")
public class EventLog {
	
    /**
     * Values accepted by setApplicationType; any other value behaves like PLANT_OPS_CLIENT.
     */
    public static final int PLANT_OPS_CLIENT = 1;
    public static final int SHOP_OPS_SERVER = 2;

	private static EventListenerList m_listeners = new EventListenerList();
	private static Hashtable map = new Hashtable();	
	private static int applicationType = PLANT_OPS_CLIENT;

	private static int getApplicationType() {
		return (applicationType);
	}

	/**
	 * Set the type of application using this Event Log.
	 * 
	 * @param atype int A type of application.
	 * {PLANT_OPS_CLIENT, SHOP_OPS_SERVER}
	 */
	public static void setApplicationType(int atype) {
		applicationType = atype;
	}

    /**
     * Kept so callers compile; the properties passed in are ignored.
     */
    public static void initLoggingProperties(DLoggingProperties[] props) {
    	// No-op: logging is configured by the common logging mechanism.
        return;
    }

	/**
	 * Returns the logger for the current application type, creating it on first use.
	 * 
	 * @return Logger The logger, or null if it could not be initialized
	 */
	private static java.util.logging.Logger getLogger() {
		// Loggers are cached per application type, so changing the type later picks or builds a
		// separate logger instead of reusing the old one.
		java.util.logging.Logger logger = (java.util.logging.Logger) (map
				.get(new Integer(getApplicationType())));
		if (logger == null) {
			try {
				switch (getApplicationType()) {
				case PLANT_OPS_CLIENT:
					logger = com.allevia.core.eventlog.PlantOpsClientLog
							.getLogger();
					break;
				case SHOP_OPS_SERVER:
					logger = com.allevia.core.eventlog.ShopOpsServerLog
							.getLogger();
					break;
				// Any unknown application type falls back to the plant ops client log.
				default:
					logger = com.allevia.core.eventlog.PlantOpsClientLog
							.getLogger();
					break;
				}
			} catch (Throwable ex) {
				System.err.println("Could not initialize Logger : "
						+ ex.getMessage());
				ex.printStackTrace();
			}
			// Only a non-null logger is stored, so a failed initialization is never remembered.
			if (logger != null)
				map.put(new Integer(getApplicationType()), logger);
		}
		return logger;
	}

	private static java.util.logging.Handler consolidatedHandler;

	/**
	 * Turns the consolidated log on or off: when on, the entries of this application are also
	 * written to the log that all applications of the installation share (ConsolidatedLog*.xml in
	 * the common logs folder).
	 */
	public static synchronized void setConsolidatedLogEnabled(boolean enabled) {
		java.util.logging.Logger logger = getLogger();
		if (logger == null)
			return;
		if (enabled && consolidatedHandler == null) {
			try {
				java.io.File dir = new java.io.File(com.allevia.common.logging.CommonLogManager.DEFAULT_ADVANTAGE_HOME,
						com.allevia.common.logging.CommonLogManager.LOGS);
				dir.mkdirs();
				java.util.logging.FileHandler handler = new java.util.logging.FileHandler(
						new java.io.File(dir, "ConsolidatedLog%u.%g.xml").getPath(),
						com.allevia.common.logging.CommonLogManager.DEFAULT_FILE_SIZE,
						com.allevia.common.logging.CommonLogManager.DEFAULT_FILE_COUNT, true);
				handler.setFormatter(new com.allevia.common.logging.XMLFormatter());
				logger.addHandler(handler);
				consolidatedHandler = handler;
			} catch (java.io.IOException e) {
				logException(e, EventLog.class, "setConsolidatedLogEnabled(true)");
			}
		} else if (!enabled && consolidatedHandler != null) {
			logger.removeHandler(consolidatedHandler);
			consolidatedHandler.close();
			consolidatedHandler = null;
		}
	}

	/**
     * Returns the LogFile object used by the EventLog class to output logged event entries.
     * @return <I>LogFile</I> Returns the File object used for output by this event log
	 */
	public static java.io.File getLogFile(){
		switch (getApplicationType()) {
		case PLANT_OPS_CLIENT:
			return com.allevia.core.eventlog.PlantOpsClientLog.getLogFile();
		case SHOP_OPS_SERVER:
			return com.allevia.core.eventlog.ShopOpsServerLog.getLogFile();
		default:
			return com.allevia.core.eventlog.PlantOpsClientLog.getLogFile();
		}
	}

    /**
     * Returns the LogFile directory where the current log file resides 
     * @return <I>LogFolder</I> Returns the directory containing the current log file
     */
    public static String getLogFolder(){
		switch (getApplicationType()) {
		case PLANT_OPS_CLIENT:
			return com.allevia.core.eventlog.PlantOpsClientLog.getLogFolder();
		case SHOP_OPS_SERVER:
			return com.allevia.core.eventlog.ShopOpsServerLog.getLogFolder();
		default:
			return com.allevia.core.eventlog.PlantOpsClientLog.getLogFolder();
		}
    }
    
     /**
     * Sets the new log level.
     * Every log level of higher priority than the selected one will also be logged.
     * The log level priority is ranked as follows SEVERE is the highest and 
     * FINEST is the lowest, FINEST also includes every level of logging.
     * So if log level is set to FINE then SEVERE, WARNING, INFO and CONFIG will also get logged.
     * 
     * @param level String representing one of the log levels "SEVERE" "WARNING" "INFO" "CONFIG" "FINE" "FINER" "FINEST" 
     */
	public static void setLogLevel(String level) {
		if (level == null)
			return;

		// The result of getLevel is discarded; the call throws NullPointerException here if the
		// logger could not be created.
		getLogger().getLevel();
		Level newLevel;
		try {
			// The name is upper-cased first, so "fine" and "FINE" both parse; an unknown name
			// makes Level.parse throw, which leaves the level as it was.
			newLevel = Level.parse(level.toUpperCase());
			getLogger().setLevel(newLevel);
		} catch (Exception e) {
			// invalid level name: keep the current level
		}
	}

    /**
     * Writes an Exception to the global log file 
     * @param t Throwable The throwable object containing the error to be written
     * @param sender Object Pass in the class that generated the error as the caller, this parameter is optional.
     * @param eventString String Pass in the name of the method that generated the error, this parameter is optional.
     *
     */
    public static void logException(Throwable t, Object sender, String eventString) {
        java.util.logging.Logger logger = getLogger();
        if (logger != null) { 
        	String className = "N/A";

            // A String sender is used as the class name as given, a Class or any other object is
            // reduced to its stripped class name, and a null sender gives "N/A".
            if (sender instanceof String)
                className = (String) sender;
            else if (sender instanceof Class)
                className = Utility.stripClassName(((Class) sender).getName());
            else if(sender != null)
                className = Utility.stripClassName(sender.getClass().getName());

            // A null throwable is still logged at SEVERE, with an empty message.
            if (t != null)
                logger.logp(Level.SEVERE, className, eventString, t.getMessage(), t);
            else
                logger.logp(Level.SEVERE, className, eventString, "", t);
        } 
    }
    
    /**
     * Writes an exception to the log file and dispatches an ExceptionEvent that will be handled
     * by all registered listeners for the EventLog using the addEventListener() method of EventLog.
     * @param t Throwable The throwable object containing the error to be written 
     * @param sender Object Pass in the class that generated the error as the caller, this parameter is optional.
     * @param eventString String Pass in the name of the method that generated the error, this parameter is optional.
     */
    public static void dispatchException(Throwable t,Object sender, String eventString) {
            // The exception is written to the log before listeners are told, so the entry exists
            // even if a listener throws.
            logException(t,sender,eventString);
            invoke(new ExceptionEvent(t,sender,eventString));
    }
    
    private static void Write(Level lvl, String msg) {
        java.util.logging.Logger logger = getLogger();
        if (logger != null) {
            logger.log(lvl, msg);
        }
    }

    private static void Write(Level lvl, String msg, Object[] params) {
        java.util.logging.Logger logger = getLogger();
        if (logger != null) { 
            // The message is kept as a pattern with parameters, so a formatter can substitute
            // them, e.g. "{0}" with param.
            java.util.logging.LogRecord lr = new java.util.logging.LogRecord(lvl, msg);
            lr.setParameters(params);
            logger.log(lr);
        }
    }

    private static void Write(Level lvl, String msg, Object className, String methodName) {
        java.util.logging.Logger logger = getLogger();
        if (logger != null) { 
            // A Class argument names itself; any other object names its runtime class. A null
            // argument throws NullPointerException here.
            String cname = (className instanceof Class) ? ((Class) 
                    className).getName() : className.getClass().getName();
            logger.logp(lvl, Utility.stripClassName(cname), methodName, msg);
        }
    }
    /**
     * Write a message to the log file with the default level of INFO
     * @param msg String an the informational message to be logged to the file
     */
    public static void Write(String msg) {
        Write(Level.INFO, msg);
    }
    /**
     * Write a caller info and message to the log file with a level of INFO
     * @param msg String an the informational message to be logged to the file
     * @param className Object the class that generated the message
     * @param methodName String the name of the method that generated the logged message
     */
    public static void Write(String msg, Object className, String methodName) {
        Write(Level.INFO, msg, className, methodName);
    }
    /**
     * Write a message with a simple string parameter to the log file with a level of INFO
     * @param msg String an the informational message to be logged to the file
     * @param param String A simple string parameter that provide more detail to the log message
     */
    public static void Write(String msg, String param) {
        Write(Level.INFO, msg, new Object[] { param });
    }

    /**
     * Write an error message to the log file with the SEVERE log level
     * @param msg String an the informational message to be logged to the file
     */
    public static void writeError(String msg) {
        Write(Level.SEVERE, msg);
    }

    /**
     * Write an error message with caller info to the log file
     * @param msg String an the informational message to be logged to the file
     * @param className Object the class that generated the message
     * @param methodName String the name of the method that generated the logged message
     */
    public static void writeError(String msg, Object className, String methodName) {
        Write(Level.SEVERE, msg, className, methodName);
    }

    /**
     * Write an error message with a simple parameter to the log file
     * @param msg String an the informational message to be logged to the file
     * @param param String A simple string parameter that provide more detail to the log message
     */
    public static void writeError(String msg, String param) {
        Write(Level.SEVERE, msg, new Object[] { param });
    }
/**
 * Add the listener as a listener of changes in the log
 * @param listener IExceptionEventListener The listener
 */
	public static void addEventListener(IExceptionEventListener listener) {
		m_listeners.add(IExceptionEventListener.class, listener);
	}
	/**
	 * Remove the listener as a listener of changes in the log
	 * @param listener IExceptionEventListener The listener
	 */
	public static void removeEventListener(IExceptionEventListener listener) {
		m_listeners.remove(IExceptionEventListener.class, listener);
	}
	/**
	 * Invoke the listener
	 * @param event ExceptionEvent The event to signal to the listener 
	 */
	private static void invoke(ExceptionEvent event) {
		Object[] listeners = m_listeners.getListenerList();
		// Walks the listener list back to front in (class, listener) pairs, so the listener added
		// last is notified first; each entry at i is a type key and i+1 its listener.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == IExceptionEventListener.class) {
				((IExceptionEventListener) listeners[i + 1])
						.onExceptionEvent(event);
			}
		}
	}
}
