/*
 * Builds and caches file-backed java.util.logging loggers, one per component logger name. Callers
 * go through getDSTopInstance, which works out the level, file size and file count, either from a
 * Properties map or from direct arguments, and hands off to getDSTopLogger. getDSTopLogger runs
 * initLogFile the first time it sees a name and then returns the logger registered in the global
 * LogManager. initLogFile works out which application server hosts the JVM, may reset the
 * LogManager configuration, attaches a rotating FileHandler and records the name in a shared list.
 * When the formatter is this package's XMLFormatter, the closing tag of the existing log file is
 * trimmed so that appended records stay inside one root element.
 */
package com.allevia.common.logging;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

public class CommonLogManager {

	public static final String COMP_ENT_ADMIN_SERVER = "allevia.admin.server";
	public static final String COMP_ENT_ADMIN_CLIENT = "allevia.admin.client";
	public static final String COMP_ENT_ADMINTOOL_SERVER = "allevia.admintool.server";
	public static final String COMP_PLANT_OPS_ADMIN_SERVER = "allevia.plantops.admin.server";
	public static final String COMP_PLANT_OPS_CLIENT = "allevia.plantops.client";
	public static final String COMP_PLANT_OPS_SERVER = "allevia.plantops.server";
	public static final String COMP_PLANT_OPS_XFR = "allevia.plantops.xfr";
	public static final String COMP_SHOP_OPS_SERVER = "rockwell.shopops.server";

	public static final String HPUX_OS_NAME = "HP-UX";
	public static final String LINUX_OS_NAME = "Linux";
	public static final String SOLARIS_OS_NAME = "Solaris";
	public static final String SUNOS_OS_NAME = "SunOS";
	public static final String WINDOWS_OS_NAME = "Windows";
	  
	/**
	 * Per-file byte limit handed to FileHandler; with DEFAULT_FILE_COUNT of 4 the rotated set
	 * holds at most about 8,000,000 bytes.
	 */
	public static final int DEFAULT_FILE_SIZE = 2000000; // 2 MB
	public static final int DEFAULT_FILE_COUNT = 4;
	public static final boolean DEFAULT_FILE_APPEND_MODE = true;
	public static final String DEFAULT_LOG_LEVEL = "SEVERE";
	/**
	 * Appends two fixed vendor folder names to getDefaultDir() using the platform file separator;
	 * this is evaluated once, when the class is initialized.
	 */
	public static final String DEFAULT_ADVANTAGE_HOME = CommonLogManager.getDefaultDir() 
		+ System.getProperty("file.separator") + "Rockwell Automation" + System.getProperty("file.separator") 
		+ "FactoryTalk ProductionCentre";
    public static final String LOGS = "logs";
	/**
	 * These are relative paths under LOGS; on a platform whose separator is '/' this one is
	 * logs/PlantOpsServer.
	 */
	public static final String DEFAULT_LOG_SUBDIR_FOR_PLANT_OPS_SERVER = LOGS + System.getProperty("file.separator") + "PlantOpsServer";
	public static final String DEFAULT_LOG_SUBDIR_FOR_PLANT_OPS_CLIENT = LOGS + System.getProperty("file.separator") + "PlantOpsClient";
	public static final String DEFAULT_LOG_SUBDIR_FOR_SHOP_OPS_SERVER = LOGS + System.getProperty("file.separator") + "ShopOpsServer";
	public static final String DEFAULT_LOG_SUBDIR_FOR_PLANT_OPS_XFR = LOGS + System.getProperty("file.separator") + "DataManagement";
	public static final String DEFAULT_LOG_SUBDIR_FOR_ENT_ADMIN_SERVER = LOGS + System.getProperty("file.separator") + "EnterpriseAdminServer";
	public static final String DEFAULT_LOG_SUBDIR_FOR_ENT_ADMIN_CLIENT = LOGS + System.getProperty("file.separator") + "EnterpriseAdminClient";	
	public static final String DEFAULT_LOG_SUBDIR_FOR_PLANT_OPS_ADMIN_SERVER = LOGS + System.getProperty("file.separator") + "PlantOpsAdminServer";	
	public static final String DEFAULT_LOG_SUBDIR_FOR_DATA_MANAGEMENT_ADMIN_SERVER = LOGS + System.getProperty("file.separator") + "DataManagementAdminServer";	
	
	/**
	 * Logger names whose handler set-up has finished. getDSTopLogger skips initLogFile for names
	 * found here, and initLogFile adds a name only as its last step, so a set-up that throws
	 * leaves the name absent and is tried again on the next call. While the list is empty,
	 * initLogFile may reset the LogManager.
	 */
	private static List m_initializedComponents = new Vector();
	
	/**
	 * Reads the optional string entries LogLevel, LogFileCount and LogFileSize, and each missing
	 * key falls back to its DEFAULT_ constant. Level.parse accepts names such as FINE or integer
	 * values. A non-numeric count or size throws NumberFormatException to the caller, and a null
	 * Properties throws NullPointerException.
	 */
	public static Logger getDSTopInstance(
		String loggerName,
		String logFileName,
		Properties logProperties,
		Formatter formatter) {

		String logLevel = (String) logProperties.get("LogLevel");
		String logFileCount = (String) logProperties.get("LogFileCount");
		String logFileSize = (String) logProperties.get("LogFileSize");

		Level level = Level.parse((logLevel == null) ? DEFAULT_LOG_LEVEL : logLevel);
		int fileCount = (logFileCount == null) ? DEFAULT_FILE_COUNT : Integer.parseInt(logFileCount);
		int fileSize = (logFileSize == null) ? DEFAULT_FILE_SIZE : Integer.parseInt(logFileSize);

		return getDSTopInstance(loggerName, logFileName, fileSize, fileCount, level, formatter);
	}

	/**
	 * Returns null without touching any logging state when either name is null. The level given
	 * here is set on the file handler, not on the logger itself.
	 */
	public static Logger getDSTopInstance(
		String loggerName,
		String logFileName,
		int fileSize,
		int fileCount,
		Level level,
		Formatter formatter) {

		// validate parameters
		if (loggerName == null || logFileName == null)
			return null;

		return getDSTopLogger(loggerName, logFileName, fileSize, fileCount, level, formatter);
	}

	/**
	 * The arguments after the name matter only on the first call for a given name; later calls
	 * return the logger already configured and ignore them. Any failure, including an exception
	 * from initLogFile, is printed and yields null.
	 */
	private static Logger getDSTopLogger(
		String loggerName,
		String logFileName,
		int fileSize,
		int fileCount,
		Level level,
		Formatter formatter) {

		Logger topLogger = null;

		try {
			if (!m_initializedComponents.contains(loggerName))
				initLogFile(loggerName, logFileName, fileSize, fileCount, level, formatter);

			// This lookup finds the logger that Logger.getLogger created in initLogFile.
			topLogger = LogManager.getLogManager().getLogger(loggerName);
		} catch (Throwable t) {
			System.out.println("Could not get top logger: " + t.getMessage());
			t.printStackTrace();
		}

		return topLogger;
	}

	// synchronize multiple calls to initialize Logger properties
	private synchronized static void initLogFile(
		String loggerName,
		String fileName,
		int fileSize,
		int fileCount,
		Level level,
		Formatter formatter)
		throws Exception {

		boolean isWebsphere = false;
		boolean isWeblogic = false;
		// When this system property has a value other than notWeblogic, the class probes below are
		// skipped. Only the values weblogic and websphere (any case) then select server handling.
		String j2eeVendor = System.getProperty("com.allevia.plantops.j2eevendor");

		if (j2eeVendor == null) {
			try {
				// Probes for a server-specific class. A failure of any kind marks the vendor as
				// not this server and lets the second probe run.
				Class.forName("weblogic.utils.StringUtils");
				isWeblogic = true;
				j2eeVendor = "weblogic";
			} catch (Throwable t) {
				j2eeVendor = "notWeblogic";
			}
		}

		if (j2eeVendor == null || j2eeVendor.equalsIgnoreCase("notWeblogic")) {
			try {
				// BigDecimal class from IBM JRE represent  WebSphere
				Class.forName("com.ibm.math.BigDecimal");
				isWebsphere = true;
				j2eeVendor = "websphere";
			} catch (Throwable t) {
				if (j2eeVendor == null) {
					j2eeVendor = "notWebsphere";
				} else if (j2eeVendor.equalsIgnoreCase("notWeblogic")) {
					j2eeVendor = "notWeblogicNotWebsphere";
				}
			}
		}

		// readConfiguration resets the whole LogManager, dropping handlers on every logger already
		// configured in this JVM, so it runs only outside the two detected servers and only before
		// the first component is set up.
		if (!j2eeVendor.equalsIgnoreCase("weblogic") && !j2eeVendor.equalsIgnoreCase("websphere")) {
			// Outside the two servers the root level becomes ALL and the console handler passes
			// SEVERE records only, so finer filtering per component is left to each FileHandler.
			LogManager m = LogManager.getLogManager();
			String properties =
				".level=ALL"
					+ System.getProperty("line.separator")
					+ "handlers = java.util.logging.ConsoleHandler"
					+ System.getProperty("line.separator")
					+ "java.util.logging.ConsoleHandler.level = SEVERE";

			if (m_initializedComponents.isEmpty())
				m.readConfiguration(new ByteArrayInputStream(properties.getBytes()));
		} else if (j2eeVendor.equalsIgnoreCase("weblogic")) {
			System.out.println(
				"CommonLogManager: Weblogic detected; readConfiguration() on a Stream is not used");
		} else if (j2eeVendor.equalsIgnoreCase("websphere")) {
			System.out.println(
				"CommonLogManager: WebSphere detected; java.util.logging.ConsoleHandler is not used");
		}

		Logger logger = Logger.getLogger(loggerName);

		File logFile = new File(fileName);
		// getParentFile is null for a bare file name, which needs no directory to be made.
		if (!logFile.exists() && logFile.getParentFile() != null)
			logFile.getParentFile().mkdirs();

		// fileName is a FileHandler pattern, so tokens such as %g and %u are expanded. With a
		// count above 1 the handler rotates through count files of up to fileSize bytes each, and
		// append mode keeps earlier records in the current file.
		FileHandler fh = new FileHandler(fileName, fileSize, fileCount, DEFAULT_FILE_APPEND_MODE);
		fh.setLevel(level);

		if(formatter != null) {
		    // XMLFormatter here resolves to this package's class, not
		    // java.util.logging.XMLFormatter. Only that formatter gets its tail trimmed, because
		    // records appended to a file that already ends in the closing tag would fall outside
		    // the root element. The IBM-JRE path runs only when the vendor resolved to websphere.
		    if(formatter instanceof XMLFormatter) {
                if(j2eeVendor != null && "websphere".equalsIgnoreCase(j2eeVendor)) {
                    removeXMLHeaderForIBMJRE(fh);
                }else {
                    removeXMLHeaderForSUNJRE(fh);
                }
		    }
		    fh.setFormatter(formatter);
		}
		logger.addHandler(fh);

		// isWeblogic is set only by the class probe, so a vendor named weblogic through the system
		// property gets no console handler here. When it is set, the console shows SEVERE records
		// while the logger passes everything to its handlers.
		if (isWeblogic) {
			java.util.logging.ConsoleHandler ch = new java.util.logging.ConsoleHandler();
			ch.setLevel(Level.SEVERE);
			logger.addHandler(ch);
			logger.setLevel(Level.ALL);
		}

		m_initializedComponents.add(loggerName);
	}

	/**
	 * This method removes xml header for IBM  JRE XMLFormatter
	 * @param fh
	 * @throws Exception
	 */
	private static void removeXMLHeaderForIBMJRE(FileHandler fh) throws Exception {
        // Reads the private fileName field of the handler by reflection. If that field is absent,
        // NoSuchFieldException propagates through initLogFile to getDSTopLogger.
        Field field = fh.getClass().getDeclaredField("fileName");
        field.setAccessible(true);
        String fileName = (String)field.get(fh);
        // An empty or absent file is left untouched, and the handler keeps its normal behavior of
        // writing the head.
        if(new File(fileName).length() > 0) {
            RandomAccessFile raf=new RandomAccessFile(fileName,"rw");
            String tailer = "</log>";
            int tailerLen = tailer.getBytes().length;
            // Reads the last 6 bytes and truncates only if they equal the closing tag; for
            // example, a 1000-byte file ending in the tag becomes 994 bytes. The newline before
            // the tag from XMLFormatter.TAILER stays in the file.
            raf.seek(raf.length()-tailerLen);
            byte contentBytes[] = new byte[tailerLen];
            raf.read(contentBytes);
            if(new String(contentBytes).equals(tailer)){
                raf.setLength(raf.length()-tailerLen);
            }
            raf.close();
            // Wraps the handler's open output stream in a new writer, using the handler's encoding
            // when one is set. It stores that writer directly in StreamHandler's writer field and
            // clears the writerNotInitialized flag.
            field = StreamHandler.class.getDeclaredField("os");
            field.setAccessible(true);
            OutputStream os = null;
            OutputStreamWriter osw = null;
            if (null==fh.getEncoding() ) {
                osw=new OutputStreamWriter(((OutputStream)field.get(fh)));
            }else{
                osw=new OutputStreamWriter(((OutputStream)field.get(fh)),fh.getEncoding());
            }
            field = StreamHandler.class.getDeclaredField("writer");
            field.setAccessible(true);
            field.set(fh,osw);
            
            field = StreamHandler.class.getDeclaredField("writerNotInitialized");
            field.setAccessible(true);
            field.setBoolean(fh,false);
        }
		
	}

	/**
	 * This method removes xml header for SUN JRE XMLFormatter
	 * @param fh
	 * @throws Exception
	 */
	private static void removeXMLHeaderForSUNJRE(FileHandler fh) throws Exception {
        // Derives the open log file's name from the private lockFileName field by dropping the
        // 4-character ".lck" suffix; a lock named app.log.lck gives app.log.
        Field field = fh.getClass().getDeclaredField("lockFileName");
        field.setAccessible(true);
        String fileName = (String)field.get(fh);
        fileName = fileName.substring(0,fileName.length()-".lck".length());
        if(new File(fileName).length() > 0) {
            RandomAccessFile raf=new RandomAccessFile(fileName,"rw");
            String tailer = "</log>";
            int tailerLen = tailer.getBytes().length;
            raf.seek(raf.length()-tailerLen);
            byte contentBytes[] = new byte[tailerLen];
            raf.read(contentBytes);
            if(new String(contentBytes).equals(tailer)){
                raf.setLength(raf.length()-tailerLen);
            }
            raf.close();
            // Setting StreamHandler's doneHeader flag makes the handler skip writing the formatter
            // head. Records are then appended to the trimmed file without a second XML declaration
            // and opening tag.
            field = StreamHandler.class.getDeclaredField("doneHeader");
            field.setAccessible(true);
            field.setBoolean(fh,true);
        }
        
	}

	/**
	 * On systems whose os.name starts with "Windows" this returns the APPDATA environment
	 * variable, falling back to ALLUSERSPROFILE plus "Application Data". On other systems it
	 * returns user.home, and a missing os.name is treated as non-Windows through the default
	 * value.
	 */
	public static String getDefaultDir() {
		String result = null;
		Properties props = System.getProperties();
		String osName = props.getProperty("os.name", "unknown_os_name");
		if(osName != null && osName.startsWith(WINDOWS_OS_NAME)) {
			result = System.getenv("APPDATA");
			if(result == null) {
				result = System.getenv("ALLUSERSPROFILE") + System.getProperty("file.separator") + "Application Data";
			}
		} else {
			result = System.getProperty("user.home");
		}
		return result;
	}
	
}
