package com.allevia.core.eventlog;

import com.allevia.common.logging.HtmlFormatter;

import java.io.File;
import java.io.FileFilter;

public class PlantOpsClientLog 
{
	// the file name prefix of a plant ops client log file
	private final static String FILE_NAME_PREFIX = "plantOpsClientLog";

	// the file extension of a plant ops client log file
	private final static String FILE_EXT = "html";
		
	// the file name of a plant ops client log file
	private final static String FILE_NAME = FILE_NAME_PREFIX + "%u.%g." + FILE_EXT;

    /**
     *  the advantage home directory
     */
    public static final String advantageHome = com.allevia.common.logging.CommonLogManager.DEFAULT_ADVANTAGE_HOME;
 
    /**
     * sub-directory that contains the log files
     */
    public static final String logSubDir = com.allevia.common.logging.CommonLogManager.DEFAULT_LOG_SUBDIR_FOR_PLANT_OPS_CLIENT;

    /**
     * Every call builds a new formatter and asks the common log manager for the logger; EventLog
     * caches the result, so this normally runs once per application type.
     */
    public static java.util.logging.Logger getLogger() throws Exception 
    {	
    	// construct the fully qualified log file name
    	String dirPathPrefix = System.getProperty("file.separator");
        
		StringBuffer fileNameBuffer = new StringBuffer();
		fileNameBuffer.append(advantageHome).append(dirPathPrefix).
			append(logSubDir).append(dirPathPrefix).append(FILE_NAME);
		
		HtmlFormatter formatter = new HtmlFormatter();
		return com.allevia.common.logging.CommonLogManager.
							   getDSTopInstance("allevia.plantops.client", 
												fileNameBuffer.toString(),
							   					com.allevia.common.logging.CommonLogConfigFileUtils.
							   											readLogConfigProperties(
							   											advantageHome,
							   											"allevia.plantops.client"),
							   					formatter);
    }    
    
    /**
     * @return the current log file. If there is no log file, return null.
     */
    public static File getLogFile()
    {
    	// the full path name of log folder
    	String dirPathPrefix = System.getProperty("file.separator");
        
		String logFilePath = advantageHome + dirPathPrefix + logSubDir;
				
		File logFolder = new File(logFilePath);
		
		FileFilter logFileFilter = new FileFilter() 
		{
			public boolean accept(File f) {
				// Only files that start with the prefix and end in ".html", in any letter case,
				// count as client log files.
				return (f.getName().startsWith(FILE_NAME_PREFIX) && FILE_EXT.equalsIgnoreCase(getExtension(f)));
			}

			private String getExtension(File f) {
				String fileName = f.getName();
				String fileExt = null;
				int dotPosition = fileName.lastIndexOf('.');

				// A dot at the start or at the very end gives no extension, so names like ".html"
				// or "plantOpsClientLog." are rejected.
				if ((dotPosition > 0) && (dotPosition < (fileName.length() - 1)))
					fileExt = fileName.substring(dotPosition + 1);

				return fileExt;
			}
		};

		// listFiles returns null when the folder does not exist or cannot be read.
		File[] logFiles = logFolder.listFiles(logFileFilter);
		
		File logFile = null;
		
		if ((logFiles != null) && (logFiles.length > 0))
		{
			logFile = logFiles[0];
					
			// Keeps the most recently modified file; on equal times the one listed first wins.
			for (int i = 1; i < logFiles.length; i++)
			{
				if (logFile.lastModified() < logFiles[i].lastModified())
					logFile = logFiles[i];
			}
		}
		
		return logFile;
    }
    
    public static String getLogFolder()
    {
    	return advantageHome + File.separatorChar + logSubDir;
    }
}
