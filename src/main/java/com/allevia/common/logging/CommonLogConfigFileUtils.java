package com.allevia.common.logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The following class handles reading and writing Property files which contain 
 * the logging configuration properties...
 * 
 * 
 */
public class CommonLogConfigFileUtils
{
//
// PRIVATE STATIC STRING
//
    /**
     * This is the new line break...
     */
    private static final String NEW_LINE = "\r\n";
//
// PRIVATE STATIC CONSTANT PROPERTY NAMES
//    
    /**
     * These are the specific log file properties for plantops server...
     */
    private static final String PROP_NAME_PLANT_OPS_SERVER_LOG_LEVEL = "PlantOpsServerLogLevel";
    /**
     * Server and client each keep their own keys, so one log.config file can hold the settings for
     * both loggers.
     */
    private static final String PROP_NAME_PLANT_OPS_SERVER_LOG_FILE_COUNT = "PlantOpsServerLogFileCount";
    private static final String PROP_NAME_PLANT_OPS_SERVER_LOG_FILE_SIZE = "PlantOpsServerLogFileSize";
        
    /**
     * These are the specific log file properties for plantops client...
     */
    private static final String PROP_NAME_PLANT_OPS_CLIENT_LOG_LEVEL = "PlantOpsClientLogLevel";
    private static final String PROP_NAME_PLANT_OPS_CLIENT_LOG_FILE_COUNT = "PlantOpsClientLogFileCount";
    private static final String PROP_NAME_PLANT_OPS_CLIENT_LOG_FILE_SIZE = "PlantOpsClientLogFileSize";
    
//
// PUBLIC STATIC CONSTANT PROPERTY NAMES    
//
    public static final String PROP_NAME_LOG_LEVEL = "LogLevel";
    public static final String PROP_NAME_LOG_FILE_COUNT = "LogFileCount";
    public static final String PROP_NAME_LOG_FILE_SIZE = "LogFileSize";
    public static final String LOG_CONFIG_FILE_NAME = "log.config";
    
    /**
     * Simple constructor....
     *
     */
    public CommonLogConfigFileUtils()
    {
        super();
    }
    
    /**
     * Read's the log config file.  If the log config file does not exist...creates
     * it with default values.
     * 
     * @param advantageHome String...indicating the base directory of the Allevia Advantage home directory...
     * @param loggerName String indicating the name of the logger that we're interested in modifying/reading
     * @return Properties file
     */
    public static synchronized Properties readLogConfigProperties(String advantageHome,
                                                                  String loggerName)
        throws Exception
    {
        // The defaults here (SEVERE, 4 files, 2000000 bytes) must match the fallbacks in
        // copyProperties, or a missing key reads differently from a freshly created file.
        return readLogConfigProperties(advantageHome,
                                       loggerName,
                                       "SEVERE",
                                       4,  // default 4
                                       2000000 // default 2 MB
        );
    }
    
    /**
     * Read's the log config file.  If the log config file does not exist...creates
     * it with default values.
     * 
     * @param advantageHome String...indicating the base directory of the Allevia Advantage home directory...
     * @param loggerName String indicating the name of the logger that we're interested in modifying/reading
     * @param defaultLevel String, if the property is null this is the default value to place into the properties file
     * @param defaultFileCount int, if the property is not set, this is the value to place in the property file
     * @param defaultFileSize int, if the property is not set, this is the value to place in the property file
     * @return Properties file
     */
    public static synchronized Properties readLogConfigProperties(String advantageHome,
                                                                  String loggerName,
                                                                  String defaultLevel,
                                                                  int defaultFileCount,
                                                                  int defaultFileSize)
        throws Exception
    {
//
// validate input first
//
        if(loggerName == null)
        {
            // A null or unrecognized logger name gives null rather than an empty Properties
            // object; callers must check for it.
            return null;
        }
        
        String levelProperty;
        String countProperty;
        String sizeProperty;
        if(loggerName.equals("allevia.plantops.client"))
        {
            levelProperty = PROP_NAME_PLANT_OPS_CLIENT_LOG_LEVEL;
            countProperty = PROP_NAME_PLANT_OPS_CLIENT_LOG_FILE_COUNT;
            sizeProperty = PROP_NAME_PLANT_OPS_CLIENT_LOG_FILE_SIZE;
        }
        else if(loggerName.equals("allevia.plantops.server"))
        {
            levelProperty = PROP_NAME_PLANT_OPS_SERVER_LOG_LEVEL;
            countProperty = PROP_NAME_PLANT_OPS_SERVER_LOG_FILE_COUNT;
            sizeProperty = PROP_NAME_PLANT_OPS_SERVER_LOG_FILE_SIZE;
        }
        else
        {
            return null;
        }
//
//
// determine the correct file directory.... 
//
//
        if(advantageHome == null)
        {
            // A null home directory falls back to CommonLogManager's default, so the file path can
            // always be built.
            advantageHome = CommonLogManager.DEFAULT_ADVANTAGE_HOME;
        }
        String fileName =
            advantageHome + File.separatorChar + "logs" + File.separatorChar + LOG_CONFIG_FILE_NAME;
//
//
// open up the file...
//
//        
        Properties logFileProperties = new Properties();
        Properties returnProperties = new Properties();
        File logFile = new File(fileName);
        if(logFile.exists() == false)
        {
            // The parent logs directory must exist before storeProperties can create the file.
            logFile.getParentFile().mkdirs();
            setDefaultValues(logFileProperties, levelProperty, defaultLevel, countProperty, defaultFileCount, sizeProperty, defaultFileSize);
            storeProperties(logFileProperties, logFile);
        }
        else
        {
            // The input stream opened here is closed once the properties are loaded.
            FileInputStream inputStream = new FileInputStream(logFile);
            try
            {
                logFileProperties.load(inputStream);
            }
            finally
            {
                inputStream.close();
            }
            // remove any irrelevant properties
            cleanupUnwantedProperties(logFileProperties, levelProperty, countProperty, sizeProperty);
            
            // The file is rewritten only if none of this logger's three keys were found; if just
            // one or two are present, the rest come from copyProperties' fallbacks and are not
            // saved.
            if(logFileProperties.isEmpty())
            {
                setDefaultValues(logFileProperties, levelProperty, defaultLevel, countProperty, defaultFileCount, sizeProperty, defaultFileSize);
                // The file already exists at this point, so storeProperties appends the defaults
                // instead of replacing the other logger's entries.
                storeProperties(logFileProperties, logFile);
            }
        }
//
//
// copy the values over
//
// 
        copyProperties(logFileProperties, returnProperties, levelProperty, countProperty, sizeProperty);
        
        return returnProperties;
    }
    
    /**
     * Removes any properties from the loaded property list which doesn't match the values requested...
     * 
     * @param properties Properties
     * @param levelProperty String
     * @param countProperty String
     * @param sizeProperty String
     */
    private static void 
    cleanupUnwantedProperties(Properties properties,
                              String levelProperty,
                              String countProperty,
                              String sizeProperty)
    {
        // Removing entries while enumerating keys works here because Hashtable's key enumeration
        // is not fail-fast; an Iterator would throw.
        Enumeration keys = properties.keys();
        while(keys.hasMoreElements())
        {
            Object key = keys.nextElement();
            if(key.toString().equals(levelProperty) == false &&
               key.toString().equals(countProperty) == false &&
               key.toString().equals(sizeProperty) == false)
            {
                properties.remove(key);
            }
        }
    }
    
    /**
     * This function copies values...
     * 
     * @param source Properties
     * @param destination Properties
     * @param levelProperty String
     * @param countProperty String
     * @param sizeProperty String
     */
    private static void 
    copyProperties(Properties source, 
                   Properties destination,
                   String levelProperty,
                   String countProperty,
                   String sizeProperty)
    {
        // set to defaults if null
        String level = (source.get(levelProperty) == null) ? "SEVERE" : (String)source.get(levelProperty);        
        String fileCount = (source.get(countProperty) == null) ? String.valueOf(4) :  (String)source.get(countProperty);
        String fileSize = (source.get(sizeProperty) == null) ? String.valueOf(2000000) : (String)source.get(sizeProperty);
        
        // copy the values over
        destination.put(PROP_NAME_LOG_LEVEL,  level);
        destination.put(PROP_NAME_LOG_FILE_COUNT,  fileCount);
        destination.put(PROP_NAME_LOG_FILE_SIZE, fileSize);
    }
    
    /**
     * sets the default values...
     * 
     * @param properties Properties object to add defaults to
     * @param levelProperty String name
     * @param defaultLevel String
     * @param countProperty String name
     * @param defaultFileCount int
     * @param sizeProperty String name
     * @param defaultFileSize int
     */
    public static void setDefaultValues(Properties properties,
                                        String levelProperty,
                                        String defaultLevel,
                                        String countProperty,
                                        int defaultFileCount,
                                        String sizeProperty,
                                        int defaultFileSize)
    {
        properties.put(levelProperty,  defaultLevel);
        properties.put(countProperty,  String.valueOf(defaultFileCount));
        properties.put(sizeProperty,  String.valueOf(defaultFileSize));    	
    }
    
    /**
     * Writes properties to file while preserving the old file content...
     * 
     * @param properties Properties
     * @param file File to write to...
     * @throws Exception
     */
    private static void
    storeProperties(Properties properties,
                    File file)
        throws Exception
    {
        if(file.exists() == false)
        {
            // Properties.store writes a timestamp comment line before the entries, and this stream
            // is not closed.
            properties.store(new FileOutputStream(file), null);
        }
        else
        {
            // Appending keeps the other logger's lines; entries are written as raw key=value
            // without Properties escaping, so values containing "=", ":" or backslashes may read
            // back differently.
            FileWriter appendFile = new FileWriter(file, true);
            try
            {
                Enumeration enumeration = properties.keys();
                while(enumeration.hasMoreElements())
                {
                    String key = (String)enumeration.nextElement();
                    String value = (String)properties.get(key);
                    appendFile.write(key + "=" + value + NEW_LINE);
                }            
            }
            finally
            {
                appendFile.close();
            }
        }        
    }

}
