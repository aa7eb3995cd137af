package com.allevia.core.eventlog;

import com.allevia.common.logging.CommonLogConfigFileUtils;
import com.allevia.common.logging.CommonLogManager;
import com.allevia.common.logging.XMLFormatter;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Properties;

/**
 * By default the ShopOps Server log resides in the logs folder next to the
 * ShopOps server home (home/../logs).
 * 
 * If that folder lies inside the subfolder PlantOperations/bldPlantOperations/code,
 * the log defaults to the ShopOps server log subfolder of the advantage home instead.
 * 
 */
public class ShopOpsServerLog {
    // the file name prefix of a shopops server log file
    private final static String FILE_NAME_PREFIX = "ShopOpsServerLog";
    
    // the file extension of a shopops server log file
    private final static String FILE_EXT = "xml";
        
    // the file name of a shopops server log file
    private final static String FILE_NAME = FILE_NAME_PREFIX + "%u.%g." + FILE_EXT;

    /**
     * Built with the platform separator, so the check below only matches paths in this platform's
     * form.
     */
    private static final String DEV_PLANTOPS_SUBFOLDER = "PlantOperations"+ File.separatorChar + "bldPlantOperations"+ File.separatorChar + "code";

    private static Properties logProps;

    private static String shopOpsServerHome = System.getProperty("user.dir");
    
    // set to shopops-server-home/../logs
    private static String defaultLogFolder = shopOpsServerHome + File.separator + ".." + File.separatorChar + "logs";

    static {
    	try {
    		// Resolving ".." makes the path comparable with the development subfolder; if
    		// resolving fails the unresolved path is kept.
    		defaultLogFolder = new File(defaultLogFolder).getCanonicalPath();
    	}catch(IOException ex) {}
    	
    	// Greater than zero, not -1, so a match at the very start of the path does not switch
    	// folders.
    	if(defaultLogFolder.indexOf(DEV_PLANTOPS_SUBFOLDER) > 0) {
    		defaultLogFolder = CommonLogManager.DEFAULT_ADVANTAGE_HOME + File.separatorChar + CommonLogManager.DEFAULT_LOG_SUBDIR_FOR_SHOP_OPS_SERVER;
    	}
    }
    
    private static String logFolder = defaultLogFolder;
    

    
   public static java.util.logging.Logger getLogger() throws Exception {
    	
    	// %u and %g are FileHandler placeholders, e.g. ShopOpsServerLog0.0.xml for the first file
    	// of the first generation.
    	String fullLogName = logFolder + File.separator + FILE_NAME;
    	XMLFormatter formatter = new XMLFormatter();
        // The folder in use at the time of the call is read; EventLog caches the resulting logger,
        // so setLogFolder after the first log call does not move it.
        return com.allevia.common.logging.CommonLogManager.getDSTopInstance("rockwell.shopops.server", fullLogName, 
					getLogConfigProperties(), formatter);
    }

    /**
     * @return the current log file. If there is no log file, return null.
     */
    public static File getLogFile()
    {
		File logFolder = new File(ShopOpsServerLog.logFolder);
		File logFile = null;
		
		FileFilter logFileFilter = new FileFilter() 
		{
			public boolean accept(File f) 
			{
				// Only files with the prefix and an "xml" extension, in any letter case, are
				// candidates.
				return (f.getName().startsWith(FILE_NAME_PREFIX) && FILE_EXT.equalsIgnoreCase(getExtension(f)));
			}

			private String getExtension(File f) 
			{
				String fileName = f.getName();
				String fileExt = null;
				int dotPosition = fileName.lastIndexOf('.');

				if ((dotPosition > 0) && (dotPosition < (fileName.length() - 1)))
					fileExt = fileName.substring(dotPosition + 1);

				return fileExt;
			}
		};
		// Null when the folder is missing or unreadable, in which case null is returned.
		File[] logFiles = logFolder.listFiles(logFileFilter);
			
		if ((logFiles != null) && (logFiles.length > 0))
		{
			logFile = logFiles[0];
					
			// Keeps the newest file by modification time; ties keep the earlier listed one.
			for (int i = 1; i < logFiles.length; i++)
			{
				if (logFile.lastModified() < logFiles[i].lastModified())
					logFile = logFiles[i];
			}
		}
		
		return logFile;
    }
    
     /**
     * Name of the log file that is currently being written to.
     */
     public static String getCurrentLogFileName() {

       StringBuffer fileNameBuffer = new StringBuffer();
       // Always names unique number 0 and generation 0, the file FileHandler writes to first.
       fileNameBuffer.append(getLogFolder()).append(File.separator).append(FILE_NAME_PREFIX)
       				 .append("0.0.")
       				 .append(FILE_EXT);
       return fileNameBuffer.toString();
    }
    
    public static String getDefaultLogFolder(){
    	return defaultLogFolder;
    }
    
    public static String getLogFolder(){
    	return logFolder;    
    }

    public static Properties getLogConfigProperties() throws Exception{
 
    	// Defaults are created once on first request: SEVERE level, 4 files of 2000000 bytes each.
    	if(logProps == null) {
	    	logProps = new Properties();
	    	
			CommonLogConfigFileUtils.setDefaultValues(logProps, 
														"LogLevel", "SEVERE",
														"LogFileCount", 4,
														"LogFileSize", 2000000);		
		}
		
		return logProps;    
    }
    
    
    public static void setLogConfigProperties(String logLevel, int logSize, int logCount){
    	// Replaces any earlier properties; a logger already obtained is not reconfigured by this.
    	logProps = new Properties();
    	
		CommonLogConfigFileUtils.setDefaultValues(logProps, 
													"LogLevel", logLevel,
													"LogFileCount", logCount,
													"LogFileSize", logSize);		
		
    	
    }

    public static void setLogFolder(String logFolderName){

    	// A null name is ignored and keeps the current folder.
    	if(logFolderName != null) logFolder = logFolderName;
    }
    


}
