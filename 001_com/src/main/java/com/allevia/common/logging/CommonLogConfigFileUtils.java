/*
 * Reads the log level, file count and file size for one of two known groups from a log.config file
 * in a "logs" folder under a settings directory, and returns them under the generic keys LogLevel,
 * LogFileCount and LogFileSize. If the file is missing it is created with defaults, and if none of
 * the group's keys remain it gets defaults appended. A second reader returns the file's other
 * entries with the system-prefixed keys removed, and creates nothing. Both public readers are
 * static synchronized on the class, so their file checks, reads and default writes run one caller
 * at a time.
 */
package com.allevia.common.logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This is the utility class for reading/creating new log.config file.
 *
 */
public class CommonLogConfigFileUtils {
    /**
     * Line ending written after each name=value pair when storeProperties appends to a file that
     * already exists.
     */
    private static final String NEW_LINE = "\r\n";

    private static final String PROP_NAME_PLANT_OPS_SERVER_LOG_LEVEL = "PlantOpsServerLogLevel";
    private static final String PROP_NAME_PLANT_OPS_SERVER_LOG_FILE_COUNT = "PlantOpsServerLogFileCount";
    private static final String PROP_NAME_PLANT_OPS_SERVER_LOG_FILE_SIZE = "PlantOpsServerLogFileSize";

    private static final String PROP_NAME_PLANT_OPS_CLIENT_LOG_LEVEL = "PlantOpsClientLogLevel";
    private static final String PROP_NAME_PLANT_OPS_CLIENT_LOG_FILE_COUNT = "PlantOpsClientLogFileCount";
    private static final String PROP_NAME_PLANT_OPS_CLIENT_LOG_FILE_SIZE = "PlantOpsClientLogFileSize";

    public static final String PROP_NAME_LOG_LEVEL = "LogLevel";
    public static final String PROP_NAME_LOG_FILE_COUNT = "LogFileCount";
    public static final String PROP_NAME_LOG_FILE_SIZE = "LogFileSize";

    public static final String LOG_CONFIG_FILE_NAME = "log.config";

    /**
     * The third-party reader removes keys that start with any of these prefixes; "PlantOps"
     * matches all six group-specific key names above.
     */
    public static final String[] SYSTEM_PROP_PREFIXES = {"PlantOps"};

    public static synchronized Properties readLogConfigProperties(String settingsPath, String groupName) throws Exception {
        // Defaults are level SEVERE, 4 files and size 2000000, the same values copyProperties
        // falls back to.
        return readLogConfigProperties(settingsPath, groupName, "SEVERE", 4, 2000000);
    }

    /**
     * Read log parameters from log.config (LogLevel,LogFileCount,LogFileSize)
     *
     * @param settingsPath if null, the default home folder is used
     */
    public static synchronized Properties readLogConfigProperties(String settingsPath, String groupName, String defaultLevel, int defaultFileCount, int defaultFileSize) throws Exception {
        // A null group, or any group other than the two names checked below, returns null rather
        // than an empty Properties, so callers must handle null.
        if (null == groupName) {
            return null;
        }

        String logLevelPropName = null;
        String logFileCountPropName = null;
        String logFileSizePropName = null;
        if (groupName.equals("allevia.plantops.client")) {
            logLevelPropName = PROP_NAME_PLANT_OPS_CLIENT_LOG_LEVEL;
            logFileCountPropName = PROP_NAME_PLANT_OPS_CLIENT_LOG_FILE_COUNT;
            logFileSizePropName = PROP_NAME_PLANT_OPS_CLIENT_LOG_FILE_SIZE;
        } else if (groupName.equals("allevia.plantops.server")) {
            logLevelPropName = PROP_NAME_PLANT_OPS_SERVER_LOG_LEVEL;
            logFileCountPropName = PROP_NAME_PLANT_OPS_SERVER_LOG_FILE_COUNT;
            logFileSizePropName = PROP_NAME_PLANT_OPS_SERVER_LOG_FILE_SIZE;
        } else {
            return null;
        }

        if (null == settingsPath) {
            settingsPath = CommonLogManager.DEFAULT_ADVANTAGE_HOME;
        }

        // For example, settingsPath "/opt/app" on a Unix system gives "/opt/app/logs/log.config".
        String fullConfigPath = settingsPath
                + File.separatorChar
                + "logs"
                + File.separatorChar + LOG_CONFIG_FILE_NAME;
        Properties fileProperties = new Properties();
        Properties resultProperties = new Properties();


        File logConfigFile = new File(fullConfigPath);

        // Create log.config file if it doesn't exist
        if (!logConfigFile.exists()) {
            // The logs folder may not exist yet, and the write below needs it in place.
            logConfigFile.getParentFile().mkdirs();
            setDefaultValues(fileProperties, logLevelPropName, defaultLevel, logFileCountPropName, defaultFileCount, logFileSizePropName, defaultFileSize);
            // The file is still absent here, so storeProperties writes it whole with
            // Properties.store.
            storeProperties(fileProperties, logConfigFile);
        } else {
            //File exists.
            //Read the properties and clean up unwanted properties.
            //If the properties are empty, set the default values.
            FileInputStream in = new FileInputStream(logConfigFile);
            try {
                fileProperties.load(in);
            } finally {
                in.close();
            }

            // This drops the other group's keys and every unrelated entry, but only from the
            // in-memory copy; the file on disk keeps them.
            cleanupUnwantedProperties(fileProperties, logLevelPropName, logFileCountPropName, logFileSizePropName);
            // Defaults are written only when none of the three keys were found, and they are
            // appended to the existing file. If only some keys are present, the missing ones come
            // from the fixed fallbacks in copyProperties, not from the defaults passed in. For
            // example, a file holding just the level gets count 4 even when defaultFileCount is
            // 10.
            if (fileProperties.isEmpty()) {
                setDefaultValues(fileProperties, logLevelPropName, defaultLevel, logFileCountPropName, defaultFileCount, logFileSizePropName, defaultFileSize);
                storeProperties(fileProperties, logConfigFile);
            }
        }

        //Only log parameters we need are level, file count, file size.
        copyProperties(fileProperties, resultProperties, logLevelPropName, logFileCountPropName, logFileSizePropName);

        //Return the log parameters.
        return resultProperties;
    }

    /**
     * Read the log parameters for third party components
     *
     * @param settingsPath if null, the default home folder is used
     */
    public static synchronized Properties readLogConfigPropertiesForThirdPartyComponents(String settingsPath) throws Exception {
        if (null == settingsPath) {
            settingsPath = CommonLogManager.DEFAULT_ADVANTAGE_HOME;
        }

        String fullConfigPath = settingsPath
                + File.separatorChar
                + "logs"
                + File.separatorChar + LOG_CONFIG_FILE_NAME;
        Properties fileProperties = new Properties();

        File logConfigFile = new File(fullConfigPath);

        // A missing file gives an empty Properties, and no file is created, unlike the group
        // reader.
        if (logConfigFile.exists()) {
            //Read the properties
            FileInputStream in = new FileInputStream(logConfigFile);
            try {
                fileProperties.load(in);
            } finally {
                in.close();
            }

            //Drop the system log properties, keep the others
            cleanupUnwantedProperties(fileProperties, SYSTEM_PROP_PREFIXES);
        }

        return fileProperties;
    }

    /**
     * Make sure there are only three properties in the properties
     */
    private static void cleanupUnwantedProperties(Properties properties,
                                                  String logLevelPropName,
                                                  String logFileCountPropName,
                                                  String logFileSizePropName) {

        // Clean up unwanted properties.
        Enumeration names = properties.keys();
        while (names.hasMoreElements()) {
            Object name = names.nextElement();
            // A key survives only when it exactly equals one of the three names; for the client
            // group, "PlantOpsServerLogLevel" is removed.
            if (!name.toString().equals(logLevelPropName)
                    && !name.toString().equals(logFileCountPropName)
                    && !name.toString().equals(logFileSizePropName)) {
                properties.remove(name);
            }
        }
    }

    /**
     * Remove properties start with given prefixes, keep others.  This is used for third party components
     */
    private static void cleanupUnwantedProperties(Properties properties, String[] prefixes) {
        // A null or empty prefix array leaves the properties unchanged.
        if (null == prefixes || prefixes.length == 0) {
            return;
        }

        Enumeration names = properties.keys();
        while (names.hasMoreElements()) {
            Object name = names.nextElement();
            for (String prefix : prefixes) {
                // The match is a case-sensitive prefix test, so "PlantOpsClientLogSize" is dropped
                // while "plantopsX" and "OtherLibLevel" stay. The break stops checking further
                // prefixes once the key is removed.
                if (name.toString().startsWith(prefix)) {
                    properties.remove(name);
                    break;
                }
            }
        }
    }

    private static void copyProperties(Properties source, Properties target,
                                       String logLevelPropName,
                                       String logFileCountPropName,
                                       String logFileSizePropName) {
        // The fallbacks here are fixed and ignore the defaults given to readLogConfigProperties.
        // Values are cast to String because load and setDefaultValues store them as strings.
        String logLevelStringValue = source.get(logLevelPropName) == null ?
                "SEVERE" : (String) source.get(logLevelPropName);
        String logFileCountStringValue = source.get(logFileCountPropName) == null ? String.valueOf(4) : (String) source.get(logFileCountPropName);
        String logFileSizeStringValue = source.get(logFileSizePropName) == null ? String.valueOf(2000000) : (String) source.get(logFileSizePropName);
        target.put(PROP_NAME_LOG_LEVEL, logLevelStringValue);
        target.put(PROP_NAME_LOG_FILE_COUNT, logFileCountStringValue);
        target.put(PROP_NAME_LOG_FILE_SIZE, logFileSizeStringValue);
    }

    public static void setDefaultValues(Properties properties,
                                        String logLevelPropName, String logLevelPropValue,
                                        String logFileCountPropName, int logFileCountPropValue,
                                        String logFileSizePropName, int logFileSizePropValue) {

        // Count and size are stored as strings, so the String casts in copyProperties and
        // storeProperties work on them.
        properties.put(logLevelPropName, logLevelPropValue);
        properties.put(logFileCountPropName, String.valueOf(logFileCountPropValue));
        properties.put(logFileSizePropName, String.valueOf(logFileSizePropValue));
    }

    /**
     * Store the properties value into given file.
     */
    private static void storeProperties(Properties properties, File file) throws Exception {
        // A new file is written in full by Properties.store. An existing file is opened in append
        // mode, and each entry is added as a name=value line, so the earlier content stays in
        // place.
        if (!file.exists()) {
            properties.store(new FileOutputStream(file), null);
        } else {
            FileWriter fileWriter = new FileWriter(file, true);
            try {
                Enumeration names = properties.keys();
                while (names.hasMoreElements()) {
                    String name = (String) names.nextElement();
                    String value = (String) properties.get(name);
                    fileWriter.write(name + "=" + value + NEW_LINE);
                }
            } finally {
                fileWriter.close();
            }
        }
    }
}
