/*
 * Installs and checks a client's download folders from a server base URL. initDownLoadJars fetches
 * webstart.properties and, if the server publishes one, custom.properties into temporary "new_"
 * files. It loads them, expanding a leading "~" in folder values and turning backslashes into
 * slashes, and fills the static jar lists and zip name. setPath then turns the loaded properties
 * into the static target paths. The check_ and download methods use those paths to create folders,
 * fetch jars and zips, and unpack them. The isDirty methods compare checksums, required file names
 * and a completion marker file to decide whether a download is needed.
 */
package com.allevia.compatibility.runtime;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * All state is static and shared, so calls must follow an order: initDownLoadJars loads
 * newWebstartProps and the jar lists, setPath derives the paths from them, and only then can the
 * check_, download and isDirty methods use those values.
 */
public class FileLoader {
	/**
	 * Chunk size in bytes for both the HTTP copy in download and the entry copy in extractZip.
	 */
	public final static int BUFFER = 2048;
	
	/**
	 * Keys read from the downloaded webstart.properties; the TARGET_* folder keys are also looked
	 * up in FOLDER_PROPERTIES when the file is loaded.
	 */
	public final static String WEBSTART_PROP_TARGET_PC_FOLDER = "TARGET_PC_FOLDER"; 
    public final static String WEBSTART_PROP_TARGET_HOME_FOLDER = "TARGET_HOME_FOLDER";
    public final static String WEBSTART_PROP_TARGET_SERVER_INSTANCE_FOLDER = "TARGET_SERVER_INSTANCE_FOLDER";
    public final static String WEBSTART_PROP_TARGET_JRE_FOLDER = "TARGET_JRE_FOLDER";
    public final static String WEBSTART_PROP_TARGET_CLIENT_FOLDER = "TARGET_CLIENT_FOLDER";
    public final static String WEBSTART_PROP_TARGET_IBM_CLIENT_FOLDER = "TARGET_IBM_CLIENT_FOLDER";
    public final static String WEBSTART_PROP_TARGET_LOG_FOLDER = "TARGET_LOG_FOLDER";
    public final static String WEBSTART_PROP_TARGET_CUSTOM_FOLDER = "TARGET_CUSTOM_FOLDER";
    public final static String WEBSTART_PROP_J2EE_VENDOR = "J2EE_VENDOR";
    public final static String WEBSTART_PROP_CLIENT_FILES = "CLIENT_FILES"; //comma separated list of Client folder jars to download
    public final static String WEBSTART_PROP_JRE_ZIP_FILE = "JRE_ZIP_FILE";
    public final static String WEBSTART_PROP_IBM_CLIENT_ZIP_FILE = "IBM_CLIENT_ZIP_FILE";
    public final static String WEBSTART_PROP_URL_BASE = "URL_BASE";
    public final static String WEBSTART_PROP_DOWNLOAD_URL = "DOWNLOAD_URL";
    public final static String WEBSTART_PROP_PD_LAUNCH_CMD = "PD_LAUNCH_CMD";
    public final static String WEBSTART_PROP_SO_LAUNCH_CMD = "SO_LAUNCH_CMD";
    public final static String WEBSTART_PROP_BASE_LAUNCH_CMD = "BASE_LAUNCH_CMD";
    public final static String WEBSTART_PROP_BUILD_INFO = "BUILD_INFO";
    /**
     * Key in custom.properties whose comma-separated value lists the custom jars; spaces are
     * stripped before splitting.
     */
    public final static String CUSTOM_PROP_FILE_LIST = "FILE_LIST";
    
  //these properties will be converted so that windows os can be used.
    public final static String[] FOLDER_PROPERTIES = { WEBSTART_PROP_TARGET_HOME_FOLDER
    , WEBSTART_PROP_TARGET_SERVER_INSTANCE_FOLDER, WEBSTART_PROP_TARGET_PC_FOLDER, WEBSTART_PROP_TARGET_JRE_FOLDER,
    WEBSTART_PROP_TARGET_CLIENT_FOLDER, WEBSTART_PROP_TARGET_IBM_CLIENT_FOLDER, WEBSTART_PROP_TARGET_LOG_FOLDER,
    WEBSTART_PROP_TARGET_CUSTOM_FOLDER, WEBSTART_PROP_BASE_LAUNCH_CMD, WEBSTART_PROP_PD_LAUNCH_CMD,
    WEBSTART_PROP_SO_LAUNCH_CMD};
    
	public final static String JRE = "jre";
	public final static String LIB = "lib";
	public final static String WEBSTART = "webStart";
	public final static String VERSION_PROP_NAME = "Version";
	
	public final static String IBM_APPCLIENT_NAME = "IBMAppClient";
	public final static String PLANT_OPERATIONS = "PlantOperations";
	public final static String PLANT_OPERATIONS_CORE = "PlantOperationsCore";
	
	/**
	 * Target paths, all null until setPath fills them from newWebstartProps; the check_ methods
	 * pass them to new File, which throws NullPointerException on null.
	 */
	public static String ROCKWELL_SOFTWARE_PATH;
	public static String PRODUCTION_CENTRE_PATH;
	public static String IBM_APPCLIENT_HOME;
	public static String PRODUCTION_CENTRE_CLIENT_PATH;
	public static String JRE_DIR_PATH;
	public static String CUSTOM_PATH;
	public static String VERSION_FILE_PATH;
	public static String JAVA_EXE;
	public static String IBM_JRE_Home;
	public static String IBM_JAVA_EXE;
	
	// Property file name and key of each temp. client jars
	public final static String WEBSTART_PROPERTIES_FILE_NAME = "webstart.properties";
	public final static String WEBSTART_PROPERTIES_NEW_FILE_NAME = "new_webstart.properties";
	public final static String CUSTOM_PROPERTIES_FILE_NAME = "custom.properties";
	public final static String CUSTOM_PROPERTIES_NEW_FILE_NAME = "new_custom.properties";
	public static final String PRODUCTION_CENTRE = "ProductionCentre";
	public static final String CLIENT_DIR_NAME = "Client";
	public static final String JRE_DIR_NAME = "jre";
    public static final String LIVA_DATA_DIR_NAME = "RNNativeLibsWin32.jar";
    public static final String LIVE_DATA_NAME = "NativeLibsWin32.jar";
    
    /**
     * Bare zip file name, with any one-level folder prefix removed by initDownLoadJars; used both
     * in the JRE download URL and as the file name checked by isJreFolderDirty.
     */
    public static String JRE_ZIP_FILE_NAME = null;
    
    /**
     * Empty until initDownLoadJars runs, so the presence loops in the isDirty methods run zero
     * times before then.
     */
    public static String[] CLIENT_JAR_FILES = {};
    public static String[] CUSTOM_JAR_FILES = {};
    
    /**
     * Set only by initDownloadCustomProperties: true once custom.properties downloads without an
     * exception; every custom-related method is a no-op or returns early while it is false.
     */
    public static boolean hasCustomProperites = false;
    
    /**
     * Marker file name: deleted at the start of each download method and created again only after
     * all its steps finish, so a download that throws part way leaves no marker and the folder
     * reads as dirty.
     */
    public static final String DOWNLOAD_STATE_COMPLETED = "_DownloadStateCompleted.do_not_delete";
    
    /**
     * Version text stored by setVersion and written to the version file by downloadClientJars
     * through setFileVersion.
     */
    public static String version = "";
    
    /**
     * Does nothing when no custom properties were downloaded; otherwise it makes sure CUSTOM_PATH
     * exists, creating any missing parents.
     */
    public static void check_CUSTOM() throws Exception 
    {
        if (hasCustomProperites){
            //Check or create the Custom dir 
            File customDir = new File(CUSTOM_PATH);
            // An existing directory is left alone; if the path names a regular file, isDirectory
            // is false and mkdirs fails, so the method throws.
            if (!customDir.isDirectory()) {
                if (!customDir.mkdirs()) 
                {
                    throw new Exception("Cannot create directory " + CUSTOM_PATH);
                }
            }
        }
    }
    
    /**
     * Same create-if-missing rule as check_CUSTOM, applied to the app client home folder.
     */
    public static void check_IBM_JRE() throws Exception {
        //Check or create the IBM AppClient dir
        File ibmAppClientHome = new File(IBM_APPCLIENT_HOME);
        if (!ibmAppClientHome.isDirectory()) {
            if (!ibmAppClientHome.mkdirs()) 
            {
                throw new Exception("Cannot create directory " + IBM_APPCLIENT_HOME);
            }
        }
    }
    
    public static void check_JRE() throws Exception 
    {
        //Check or create the jre dir (e.g. Production Centre/jre/)
        File jreDir = new File(JRE_DIR_PATH);
        if (!jreDir.isDirectory()) 
        {
            if (!jreDir.mkdirs()) 
            {
                throw new Exception("Cannot create directory " + JRE_DIR_PATH);
            }
        }
    }
    
    public static void check_PRODUCTION_CENTRE() throws Exception {
        //Check or create the ProductionCentre dir
        File pcDir = new File(PRODUCTION_CENTRE_PATH);
        if (!pcDir.isDirectory()) 
        {
            if (!pcDir.mkdirs()) 
            {
                throw new Exception("Cannot create directory " + PRODUCTION_CENTRE_PATH);
            }
        }
    }
    
    public static void check_PRODUCTION_CENTRE_CLIENT() throws Exception 
    {
        //Check or create the Client to download the new client jars
        File clientDir = new File(PRODUCTION_CENTRE_CLIENT_PATH);
        if (!clientDir.isDirectory()) 
        {
            if (!clientDir.mkdirs()) 
            {
                throw new Exception("Cannot create directory " + PRODUCTION_CENTRE_CLIENT_PATH);
            }
        }
    }

    /**
     * Creates the home folder and any missing parents; throws only when mkdirs reports failure for
     * a path that is not already a directory.
     */
    public static void check_ROCKWELL_SOFTWARE() throws Exception {
      
        // Check or create the Rockwell Software/ dir
        File rockwellDir = new File(ROCKWELL_SOFTWARE_PATH);
        if (!rockwellDir.isDirectory()) 
        {
            if (!rockwellDir.mkdirs()) 
            {
                throw new Exception("Cannot create directory " + ROCKWELL_SOFTWARE_PATH);
            }
        }
    }
    
    
    /**
     * Replaces custom.properties with the freshly downloaded new_custom.properties so that a later
     * checksum comparison matches; nothing is copied when the new file is absent.
     */
    private static void copyNewCustomPropertiesFile() throws IOException{
        if (hasCustomProperites){
            File source = new File(newCustomPropFullPath);
            File dest = new File(customPropFullPath);
            if (source.exists()) {
                FileChannel inChannel = new FileInputStream(source).getChannel();
                FileChannel outChannel = new FileOutputStream(dest).getChannel();
                // Opening the FileOutputStream has already truncated the destination, and
                // transferTo then copies the whole source from offset 0.
                inChannel.transferTo(0, inChannel.size(), outChannel);
            }
        }
    }
    
    /**
     * Overwrites webstart.properties at webstartPropFullPath with the downloaded copy; this is
     * what makes isWebStartPropsChecksumMatched true on the next run.
     */
    private static void copyNewWebStartPropertiesFile() throws IOException{
        File source = new File(newWebstartPropFullPath);
        File dest = new File(webstartPropFullPath);
        if (source.exists()) {
            FileChannel inChannel = new FileInputStream(source).getChannel();
            FileChannel outChannel = new FileOutputStream(dest).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
            inChannel.close();
            inChannel = null;
            System.gc();
        }
    }
    /**
     * Writes the empty completion marker; a failure to create it is only printed, so the caller
     * still returns normally.
     */
    private static void createDownloadState(String dir)
    {
    	File state = new File(dir + File.separator + DOWNLOAD_STATE_COMPLETED);
    	if(!state.exists())
    	{
    		try {
				state.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Removes the marker so that an interrupted download is not mistaken for a finished one by
     * isDownloadStateCompleted.
     */
    private static void deleteDownloadState(String dir)
    {
    	File state = new File(dir + File.separator + DOWNLOAD_STATE_COMPLETED);
    	if(state.exists())
    	{
    		state.delete();
    	}
    }
    
    /**
     * Removes the temporary "new_" copies of both properties files; the custom one is touched only
     * when custom properties were fetched.
     */
    protected static void deleteNewProperties(){
    	 if (hasCustomProperites){
	        File dest = new File(newCustomPropFullPath);
	        if (dest.exists()) dest.delete(); // No need for this file in  the future.
    	 }
        // Delete the temporarily used webstart.properties
        deleteNewWebStartProperties();
    }
    
    protected static void deleteNewWebStartProperties(){
        File dest = new File(newWebstartPropFullPath);
        if (dest.exists()) dest.delete(); // No need for this file in  the future.
    }
    
    /**
     * Streams the URL's content into the destination file and prints the byte count; any exception
     * is printed and rethrown, while close failures in the finally block are swallowed.
     */
    public static void download(URL url, String destination) throws Exception
	{
		BufferedOutputStream out = null;
		URLConnection conn = null;
		InputStream in = null;

		try
		{
			// The output file is created or truncated before the connection opens, so a failed
			// request can still leave an empty or partial file behind;
			// initDownloadCustomProperties deletes it for that reason.
			out = new BufferedOutputStream(
					new FileOutputStream(destination));
			conn = url.openConnection();
			in = conn.getInputStream();
			byte[] buffer = new byte[BUFFER];
			int numRead;
			long numWritten = 0;
			while ((numRead = in.read(buffer)) != -1) 
			{
				out.write(buffer, 0, numRead);
				numWritten += numRead;
				// Flushing after every chunk pushes each block to the file as soon as it is read
				// instead of holding it in the buffer.
				out.flush();
			}

			System.out.println(destination + " downloaded size " + numWritten);

			out.flush();
		}catch(Exception ex)
		{
			System.out.println(ex.getMessage());
			// Rethrowing means callers never reach their createDownloadState call after a failed
			// file.
			throw ex;
		}finally
		{
			try {
				conn = null;
				if (in != null) {
					in.close();
					in =null;
				}
				if (out != null) {
					out.close();
					out = null;
				}
			} catch (IOException ioe) {
			}
		}
	}
    
    /**
     * Creates the client folder, downloads every listed client jar into the folder named by
     * TARGET_CLIENT_FOLDER, and unpacks the native library jar once. It then writes the version
     * file, copies the new webstart.properties over the current one, and finally writes the
     * completion marker.
     */
    public static void downloadClientJars(URL baseURL) throws Exception
	{
		FileLoader.check_PRODUCTION_CENTRE_CLIENT();
		
        String url = baseURL.toString();
        System.out.println("Download Client jars from: " + url);
        
        // The first "PlantOperations" in the base URL is rewritten, e.g. ".../PlantOperations"
        // becomes ".../PlantOperationsCore/webStart/", and each jar name is appended to that.
        url = url.replaceFirst(PLANT_OPERATIONS, PLANT_OPERATIONS_CORE  + "/" + WEBSTART + "/");
        
        int fileCount = 0;
        
        URL fullURL = null;
        String destination = null;
        // Taken straight from the loaded properties rather than from
        // PRODUCTION_CENTRE_CLIENT_PATH, so it can differ from the folder that
        // check_PRODUCTION_CENTRE_CLIENT created when the property is unset.
        String targetClientFolder = newWebstartProps.getProperty(FileLoader.WEBSTART_PROP_TARGET_CLIENT_FOLDER);
        
        // Delete the DOWNLOAD_STATE_COMPLETED file to start clean
        deleteDownloadState(targetClientFolder);
        
        for(int i = 0; i < CLIENT_JAR_FILES.length; i++)
        {
        	// Names were already split on commas with spaces removed; trim also drops tabs or
        	// other edge whitespace.
        	String fileName = CLIENT_JAR_FILES[i].trim();
        	fullURL = new URL(url + fileName);
        	destination = targetClientFolder + File.separator + fileName;
    		download(fullURL, destination);
        }
        
        // Equals the number of listed jars, since download throws instead of skipping a file.
        fileCount += CLIENT_JAR_FILES.length;
        
        String nativeLibWin32 = targetClientFolder + File.separator + 
									FileLoader.LIVE_DATA_NAME;
        File f =new File(nativeLibWin32);
        if(f.exists())
        {
            File rnDir = new File(targetClientFolder + File.separator + FileLoader.LIVA_DATA_DIR_NAME);
	        // mkdir returns true only when it creates the folder, so the native jar is extracted
	        // just once; an existing folder from an earlier run is left as it is.
	        if (rnDir.mkdir())
	        {
	        	FileLoader.extractZip(nativeLibWin32, rnDir);	
	        }
        }
        
        // Writes the version from setVersion into the version file before the marker is created.
        FileLoader.setFileVersion(FileLoader.version);
        
        // Need to update the current webstart.properties in case the current webstart.properties has the different set of jars
		copyNewWebStartPropertiesFile();
		
		// Create the DOWNLOAD_STATE_COMPLETED file to see if the download was successful.
		createDownloadState(targetClientFolder);
        
        System.out.println("Downloaded " + fileCount + " files.");
	}
    
    /**
     * Custom counterpart of downloadClientJars; it does nothing unless custom properties were
     * downloaded, and it fetches from ".../PlantOperations/Custom/" instead.
     */
    public static void downloadCustomJars(URL baseURL) throws Exception
	{
    	if (hasCustomProperites){
	    	FileLoader.check_CUSTOM();
			
	        String url = baseURL.toString();
	        System.out.println("Download Custom jars from: " + url);
	        
	        // For example ".../PlantOperations" becomes ".../PlantOperations/Custom/"; each custom
	        // jar name is then appended.
	        url = url.replaceFirst(PLANT_OPERATIONS, PLANT_OPERATIONS + "/" + "Custom/");
	        
	        int fileCount = 0;
	        
	        URL fullURL = null;
	        String destination = null;
	        String targetCustomFolder = newWebstartProps.getProperty(FileLoader.WEBSTART_PROP_TARGET_CUSTOM_FOLDER);
	        // Delete the DOWNLOAD_STATE_COMPLETED file to start clean
	        deleteDownloadState(targetCustomFolder);
	        
	        for(int i = 0; i < CUSTOM_JAR_FILES.length; i++)
	        {
	        	String fileName = CUSTOM_JAR_FILES[i].trim();
	        	fullURL = new URL(url + fileName);
	        	destination = targetCustomFolder + File.separator + fileName;
	    		download(fullURL, destination);
	        }
	        
	        fileCount += CUSTOM_JAR_FILES.length;
	        
	        // Copied before the marker is written, so checksum and marker together show the set of
	        // custom jars that was actually fetched.
	        copyNewCustomPropertiesFile();
	        
	        // Create the DOWNLOAD_STATE_COMPLETED file to see if the download was successful.
			createDownloadState(targetCustomFolder);
	        
	        System.out.println("Downloaded " + fileCount + " files.");
    	}    
	}
    
    /**
     * Downloads the app client zip into its home folder and extracts it there, keeping the zip,
     * whose presence isIBMClientFolderDirty later checks.
     */
    public static void downloadIBMJRE(URL baseURL) throws Exception
	{
    	FileLoader.check_IBM_JRE();
    	
    	System.out.println("Download IBM JRE from :" + baseURL);
    	
    	// Delete the DOWNLOAD_STATE_COMPLETED file to start clean
        deleteDownloadState(IBM_APPCLIENT_HOME);
        
        // The zip name comes from IBM_CLIENT_ZIP_FILE, with "AppClient.zip" used when the key is
        // absent.
        String file = FileLoader.getProperty(FileLoader.WEBSTART_PROP_IBM_CLIENT_ZIP_FILE, "AppClient.zip");
        
        String url = baseURL.toString();
        
        // ".../PlantOperations" becomes ".../PlantOperationsCore/webStart", and "/" plus the zip
        // name is added next.
        url = url.replaceFirst(PLANT_OPERATIONS, PLANT_OPERATIONS_CORE + "/" + WEBSTART);
        
        URL fullURL = new URL(url + "/" + file);
        
        String fileLocation = IBM_APPCLIENT_HOME + File.separator + file;  
        
        download(fullURL, fileLocation);
        
        extractZip(fileLocation, new File(IBM_APPCLIENT_HOME));
        
        // Create the DOWNLOAD_STATE_COMPLETED file to see if the download was successful.
        createDownloadState(IBM_APPCLIENT_HOME);
	}
    
    /**
     * Downloads JRE_ZIP_FILE_NAME into JRE_DIR_PATH and unpacks it in place; the zip stays in the
     * folder, which isJreFolderDirty relies on.
     */
    public static void downloadJRE(URL baseURL) throws Exception
	{
		System.out.println("Download JRE from :" + baseURL);
		
		FileLoader.check_JRE();
		
		// Delete the DOWNLOAD_STATE_COMPLETED file to start clean
        deleteDownloadState(JRE_DIR_PATH);
		
		String url = baseURL.toString();
        
        // For example ".../PlantOperations" with a zip name of "x.zip" gives
        // ".../PlantOperationsCore/webStart/jre/x.zip".
        url = url.replaceFirst(PLANT_OPERATIONS, PLANT_OPERATIONS_CORE + "/" + WEBSTART + "/" + JRE);
        
    	URL fullURL = new URL(url + "/" + JRE_ZIP_FILE_NAME);
    	
		String jreDownloadPathAndName = JRE_DIR_PATH + "/" + JRE_ZIP_FILE_NAME;

    	download(fullURL, jreDownloadPathAndName);
    	
    	// Entries are written relative to JRE_DIR_PATH, so an archive whose entries start with
    	// "bin/" produces JRE_DIR_PATH/bin.
    	extractZip(jreDownloadPathAndName, new File(JRE_DIR_PATH));
    	
    	// Create the DOWNLOAD_STATE_COMPLETED file to see if the download was successful.
		createDownloadState(JRE_DIR_PATH);
	}
    
    /**
     * Extract zipped contents to destinatinDir 
     * @param filePath
     * @param destinationDir
     * @throws Exception
     */
    public static void extractZip(String filePath, File destinationDir) throws Exception
	{
    	System.out.println("Extracting file " + filePath + " into " + destinationDir.getPath());
    	System.out.println("Please wait...");
    	// Entries are processed in archive order; every entry is checked against the canonical
    	// destination root before anything is written for it.
    	ZipFile zipFile = new ZipFile(filePath);
    	// Resolved once so that every entry is compared against the same canonical root.
    	String destinationRoot = destinationDir.getCanonicalPath();
    	Enumeration entries = zipFile.entries();
    	while(entries.hasMoreElements())
    	{
    		ZipEntry entry = (ZipEntry)entries.nextElement();
    		String name = entry.getName();
    		// Entry names keep their "/" separators; only the join to the destination uses
    		// File.separator.
    		String destination = destinationDir.getPath() + File.separator + name;
    		// Any entry whose canonical path leaves the destination, such as one with "../", stops
    		// the whole extraction with an exception after the archive is closed.
    		if (!isInsideDirectory(destinationRoot, new File(destination))) {
    			zipFile.close();
    			throw new Exception("Zip entry " + name + " is outside of " + destinationDir.getPath());
    		}
    		InputStream inputStream = zipFile.getInputStream(entry);
    		try{
    			// For an entry such as "bin/java.exe" the text before the last "/" ("<dest>/bin")
    			// is created first; a directory entry such as "bin/" ends in "/", so its whole
    			// path is created and the isDirectory test below skips it.
    			if (entry.getName().indexOf('/') != -1) {
    				String dirName = destination.substring(0, destination.lastIndexOf('/'));
    				File newDir = new File(dirName);
    				if (!newDir.exists() && !newDir.mkdirs()) {
    					System.out.println("Failed to create " + newDir.getName());
    				}
    				File newFile = new File(destination);
    				// The continue still runs the outer finally block, so the entry's input stream
    				// is closed.
    				if (newFile.isDirectory()) {
    					continue;
    				}
    			}
    			
    			// Top-level entries such as "readme.txt" skip the folder step and are written
    			// directly into the destination.
    			FileOutputStream outputStream = new FileOutputStream(new File(destination));
    			try {
    				
    				byte[] buffer = new byte[BUFFER];
    				int len = 0;			
    				while ((len = inputStream.read(buffer)) != -1) {
    					outputStream.write(buffer,0,len);
    				}
    			} finally {
    				outputStream.close();
    			}			
    		} finally {
    			inputStream.close();
    		}
    	}
    	
    	zipFile.close();
	}
    
    /**
     * The separator is appended before the prefix test so that a sibling like "/opt/jre2" is not
     * accepted under the root "/opt/jre", while the root itself still matches through equals.
     */
    private static boolean isInsideDirectory(String canonicalRoot, File file) throws IOException
    {
    	String path = file.getCanonicalPath();
    	String root = canonicalRoot.endsWith(File.separator) ? canonicalRoot : canonicalRoot + File.separator;
    	return path.equals(canonicalRoot) || path.startsWith(root);
    }
    
    private static List folderProperties = null;
    /**
     * Builds a list of FOLDER_PROPERTIES on first use and reuses it for the contains lookups in
     * loadProperties.
     */
    private static List getFolderProperties() {
    	
    	if(folderProperties == null) {
    		folderProperties = new ArrayList();
    		for (String next:FOLDER_PROPERTIES) {
    			folderProperties.add(next);
            }
    	}
    	return folderProperties; 
    }
    
    /**
     * Reads from the most recently loaded webstart properties, so before initDownLoadJars every
     * call returns defaultValue.
     */
    public static String getProperty(String key, String defaultValue) {
		return newWebstartProps.getProperty(key, defaultValue);
	}
    
    /**
     * Returns "" when the version file does not exist, "NOTSET" when it has no Version key, and
     * the trimmed value otherwise; read errors are printed and the value found so far is returned.
     */
    public static String getVersion() 
	{
    	String versionStr = "";
    	
    	File file = new File(VERSION_FILE_PATH);
		if (!file.exists()) {
		    return versionStr;
		}

		Properties version = new Properties();
		FileInputStream fis = null;
		try {
		    fis = new FileInputStream(file);
		    version.load(fis);
		    versionStr = version.getProperty("Version");
		    if (versionStr == null) {
		    	versionStr = "NOTSET";
		    } else {
		    	versionStr = versionStr.trim(); //trim white spaces around
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		} finally {
		    try {
		         fis.close();
		    } catch (IOException e) {
		         e.printStackTrace();
		    }
		}
		return versionStr;
	}
    /**
     * Locations of the current and downloaded custom.properties, set by
     * initDownloadCustomProperties; both sit in the folder passed in as RSWelStartPath.
     */
    private static String customPropFullPath = null;

    private static String newCustomPropFullPath = null;
    private static Properties newCustomProps = new Properties();
    /**
     * Tries to fetch custom.properties from baseURL + "/Custom/". Any failure is treated as "no
     * custom content": the flag stays false and the list stays empty.
     */
    private static void initDownloadCustomProperties(URL baseURL, String RSWelStartPath) throws Exception {
        // Reset first so that a failed fetch cannot leave jar names from an earlier call.
        CUSTOM_JAR_FILES = new String[0];
        customPropFullPath = RSWelStartPath + File.separator + CUSTOM_PROPERTIES_FILE_NAME;
        newCustomPropFullPath = RSWelStartPath + File.separator + CUSTOM_PROPERTIES_NEW_FILE_NAME;
        
        
        hasCustomProperites = false;
        
        try {
            
            // For example a base URL ending in "/PlantOperations" gives
            // ".../PlantOperations/Custom/custom.properties".
            String customPropURL = baseURL.toString() + "/" + "Custom/" + CUSTOM_PROPERTIES_FILE_NAME;
            
            URL fullURL = new URL(customPropURL);
            download(fullURL, newCustomPropFullPath);
            hasCustomProperites = true;
        } catch(Exception e){
        	// download may have created an empty or partial file before failing, so it is removed
        	// so that no stale copy is later loaded or compared.
        	File newProp = new File(newCustomPropFullPath);
            if (newProp.exists())newProp.delete();
        }
        
        if (hasCustomProperites){
            newCustomProps = loadProperties(newCustomPropFullPath);
            String customJarFileNames = newCustomProps.getProperty(CUSTOM_PROP_FILE_LIST);
            if (customJarFileNames != null && customJarFileNames.length() > 0) {
            	// For example "a.jar, b.jar" becomes "a.jar,b.jar" and then {"a.jar", "b.jar"}; an
            	// empty or missing FILE_LIST leaves the list empty.
            	customJarFileNames = customJarFileNames.replaceAll(" ", ""); //remove white spaces 
                CUSTOM_JAR_FILES = customJarFileNames.split(",");  
            }
        }
    }
    
    /**
     * Location of the downloaded webstart.properties and its loaded, already converted contents;
     * both are read by getProperty, setPath and the isDirty checks.
     */
    private static String newWebstartPropFullPath = null;
    private static Properties newWebstartProps = new Properties();
    public static boolean isReset = false;
    /**
     * Fetches and loads webstart.properties, moves the checksum pair to the server instance folder
     * when that differs from the home path, validates and splits the client jar list and JRE zip
     * name, then loads the custom properties. It must run before setPath and any download or
     * isDirty call.
     */
    public static void initDownLoadJars(URL baseURL, String rockwellSoftWarePath) throws Exception {
        webstartPropFullPath = rockwellSoftWarePath + File.separator + WEBSTART_PROPERTIES_FILE_NAME;
        newWebstartPropFullPath = rockwellSoftWarePath + File.separator + WEBSTART_PROPERTIES_NEW_FILE_NAME;
        
        // Get the webstart.properties
        String webstartPropURL = baseURL.toString() + "/" + WEBSTART_PROPERTIES_FILE_NAME;
        URL webstartPropFullURL = new URL(webstartPropURL);
        // Written to the "new_" name so that the existing webstart.properties is still there for
        // the checksum comparison.
        download(webstartPropFullURL, newWebstartPropFullPath);
        newWebstartProps = loadProperties(newWebstartPropFullPath);
        
        // When the key is absent the home path is used, and the folders then compare equal so the
        // relocation branch below is skipped.
        String serverInstanceFolder = newWebstartProps.getProperty(WEBSTART_PROP_TARGET_SERVER_INSTANCE_FOLDER, rockwellSoftWarePath);
        
        File serverInstanceFolderFile = new File(serverInstanceFolder);
        File rsFolderFile = new File(rockwellSoftWarePath);
        if(!serverInstanceFolderFile.equals(rsFolderFile)){
            //if the server folder properties is not the one downloaded
            //from the server (if it is empty), then copy the 
            //new webstart properties onto the server instance
            //folder, else leave the webstart.properties
            //on the server instance. The one that is on the server instance
            //directory will be used to determine if the client jars are up
            //to date. 
            
            //load up the new propertis & copy into the right location before we bother getting 
            //anything else. 
            copyNewWebStartPropertiesFile();
            // After the copy the home path holds the downloaded version, so the temporary copy
            // there is no longer needed.
            deleteNewWebStartProperties();
            
            webstartPropFullPath = serverInstanceFolder;
            File serverInstanceFolderLoc = new File(serverInstanceFolder);
            if(!serverInstanceFolderLoc.exists()){
                serverInstanceFolderLoc.mkdirs(); //make sure the directory exists. 
            }
            
            // From here both checksum files live in the server instance folder, and the fresh
            // download below goes to its "new_" name there.
            webstartPropFullPath = serverInstanceFolder + File.separator + WEBSTART_PROPERTIES_FILE_NAME;
            newWebstartPropFullPath = serverInstanceFolder + File.separator + WEBSTART_PROPERTIES_NEW_FILE_NAME;
            
         // Get the webstart.properties
            webstartPropURL = baseURL.toString() + "/" + WEBSTART_PROPERTIES_FILE_NAME;
            webstartPropFullURL = new URL(webstartPropURL);
            
            // newWebstartProps is not reloaded; it keeps the contents loaded from the first
            // download.
            download(webstartPropFullURL, newWebstartPropFullPath);
        }
        
        String clientFileNames = newWebstartProps.getProperty(WEBSTART_PROP_CLIENT_FILES);
        String jreZipFileName = newWebstartProps.getProperty(WEBSTART_PROP_JRE_ZIP_FILE);
        // Both keys must be present and non-empty, otherwise initialization stops before any jar
        // or zip name is set.
        if (clientFileNames == null || clientFileNames.length() <= 0
                || jreZipFileName == null || jreZipFileName.length() <= 0){
        	throw new Exception("The downloaded " + baseURL.toString() + WEBSTART_PROPERTIES_FILE_NAME +  " doesn't have a valid " + WEBSTART_PROP_CLIENT_FILES + " property value.");
        }
        //remove white spaces 
        clientFileNames = clientFileNames.replaceAll(" ", "");
        // For example "a.jar, b.jar" becomes "a.jar,b.jar" and then {"a.jar", "b.jar"}.
        CLIENT_JAR_FILES = clientFileNames.split(","); // Client files are file names separated by the comma
        
        // The prefix test needs the separator after index 0: "jre/x.zip" gives "x.zip", while
        // "x.zip" with no separator is kept whole.
        if (jreZipFileName.indexOf("/") > 0){ // in case passed with a folder prefix, e.g. jre/ZIP_FILE_NAME 
            JRE_ZIP_FILE_NAME = jreZipFileName.split("/")[1];
        } 
        else if (jreZipFileName.indexOf("\\") > 0){ // in case passed with a folder prefix, e.g. jre\ZIP_FILE_NAME 
            JRE_ZIP_FILE_NAME = jreZipFileName.split("\\\\")[1];
        } else {
            JRE_ZIP_FILE_NAME = jreZipFileName;
        }
        
        // Runs last, with the original home path, so the custom files are stored beside the first
        // webstart.properties download even when the relocation branch ran.
        initDownloadCustomProperties(baseURL, rockwellSoftWarePath);
    }
    
    /**
     * Reports dirty (true) unless TARGET_CLIENT_FOLDER is set, holds the completion marker, is an
     * existing directory, and contains every listed client jar.
     */
    private static boolean isClientFolderDirty()
    {
        boolean status = true;
        
        String clientFolder = newWebstartProps.getProperty(FileLoader.WEBSTART_PROP_TARGET_CLIENT_FOLDER);
        
        // Return true if client folder doesn't contain the _DownloadCompleted file
    	if(clientFolder == null || !isDownloadStateCompleted(clientFolder))
    	{
    		return status;
    	}
    	
        File theClientFolder = new File(clientFolder); 
        if(!theClientFolder.exists() || !theClientFolder.isDirectory())
        {
        	return status;
        }
        
        // Check if all the required client jars are present in the client folder.
        boolean allFilesPresent = true;
        // Only a flat listing is searched; a jar counts as present when any entry's name matches
        // it.
        File[] downloadedFiles = theClientFolder.listFiles();
        for(int i = 0; i < CLIENT_JAR_FILES.length; i++)
        {
        	String fileName = CLIENT_JAR_FILES[i];
        	boolean found = false;
        	for(int j = 0; j < downloadedFiles.length; j++)
        	{
        		File file = downloadedFiles[j];
        		// Matching ignores case, so "A.JAR" on disk satisfies "a.jar" in the list.
        		if(file.getName().equalsIgnoreCase(fileName))
        		{
        			found = true;
        			break;
        		}
        	}
        	if(!found)
        	{
        		allFilesPresent = false;
        		break;
        	}
        }
        
        status = !allFilesPresent;
        return status;
    }
    
    /**
     * With no custom properties the result is false. Otherwise it is false only when the checksums
     * match and isCustomFolderDirty returns true; any exception leaves it true.
     */
    public static boolean isCustomDownloadFolderDirty()
    {
        boolean status = true;
                
        try {
        	if(hasCustomProperites){
        		// isCustomFolderDirty returns true when the listed custom jars are all present, so
        		// here true means the custom folder contents are in place.
        		if (isCustomPropsChecksumMatched() && isCustomFolderDirty()){
        			status = false;
        		}
        	} else {
        		status = false; //no custom folder or jars. 
        	}
        	
        } catch(Exception e){
            e.printStackTrace();
        }
        return status;
    }
    
    /**
     * Returns true when custom properties exist and either no TARGET_CUSTOM_FOLDER is set, or the
     * folder has the marker, exists, and holds every listed custom jar. It returns false when
     * there are no custom properties, the marker is missing, or the folder is absent.
     */
    private static boolean isCustomFolderDirty()
    {
        boolean status = false;
        
        if(hasCustomProperites){
            String customFolder = newWebstartProps.getProperty(FileLoader.WEBSTART_PROP_TARGET_CUSTOM_FOLDER);
            if (customFolder != null){
            	// With the marker missing, the early return gives false.
            	if(!isDownloadStateCompleted(customFolder))
        		{
        			return status;
        		}
            	
            	File theCustomFolder = new File(customFolder);
                if (theCustomFolder.exists() && theCustomFolder.isDirectory()){
                    boolean allFilesPresent = true;
                    File[] downloadedFiles = theCustomFolder.listFiles();
                    
                    for(int i = 0; i < CUSTOM_JAR_FILES.length; i++){
                        String file = CUSTOM_JAR_FILES[i];
                        boolean found = false;
                        for (int j = 0; j < downloadedFiles.length; j++){
                            File f = downloadedFiles[j];
                            if (f.getName().equalsIgnoreCase(file)){
                                found = true;
                                break;
                            }
                        }
                        if (!found){
                            allFilesPresent = false;
                            break;
                        }
                    }
                            
                    // True only when every name in CUSTOM_JAR_FILES matched a folder entry,
                    // ignoring case.
                    status = allFilesPresent;
                }
            } else { //this user does not have custom folder. 
                status = true;
            }
        } 
        
        return status;
    }

    /**
     * True only when both custom.properties files exist and FileChecksum.getChecksum returns equal
     * values for them; a missing file gives false.
     */
    private static boolean isCustomPropsChecksumMatched() throws Exception
	{
		boolean status = false;
		
		File customProp = new File(customPropFullPath);
	    File newCustomProp = new File(newCustomPropFullPath);
	    if (customProp.exists() && newCustomProp.exists()) { 
	    	String checksum = FileChecksum.getChecksum(customPropFullPath);
	        String checksum2 = FileChecksum.getChecksum(newCustomPropFullPath);
	        if (checksum.equals(checksum2)) {
	            status = true;
	        }
	    } 
	    		
		return status;
	}

	/**
	 * Starts as dirty; it becomes false only when the webstart checksums match and the client and
	 * JRE folders are complete. Any exception in the checks leaves it dirty.
	 */
	public static boolean isDownloadFolderDirty() 
	{
		boolean status = true;
		
		try {
			// Evaluated left to right with short-circuit, so folder listings are only read once
			// the properties are unchanged.
			if (isWebStartPropsChecksumMatched() && !isClientFolderDirty() && !isJreFolderDirty()) {
				//The jres & client folders checks out, so now test to see if we need to test the 
				//ibm client folder. 
				String j2eeVendor = getProperty(WEBSTART_PROP_J2EE_VENDOR, "JBoss");
				// The vendor property falls back to its built-in default when unset; only when it
				// equals, ignoring case, the one vendor string compared here must the app client
				// folder also be complete, and every other value skips that check.
				if(j2eeVendor.equalsIgnoreCase("WebSphere")){
					if(!isIBMClientFolderDirty()){
						status = false;
					}
				} else {
					status = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return status;
	}
	
	/**
	 * A folder counts as completely downloaded when the marker file exists directly inside it.
	 */
	private static boolean isDownloadStateCompleted(String directory)
	{
		boolean status = false;
		
		File state = new File(directory + File.separator + DOWNLOAD_STATE_COMPLETED);
		if(state.exists())
		{
			status = true;
		}
		
		return status;
	}

    /**
     * Clean (false) only when the app client home has the marker, the client zip under its
     * configured name, and the java executable below java/jre/bin; exceptions leave it dirty.
     */
    public static boolean isIBMClientFolderDirty() 
	{
		boolean status = true;
		
		try {
			if(isDownloadStateCompleted(IBM_APPCLIENT_HOME))
			{
				final String APPCLIENT_ZIP_FILE_NAME = getProperty(WEBSTART_PROP_IBM_CLIENT_ZIP_FILE,"AppClient.zip");
				File appClientZipFile = new File(IBM_APPCLIENT_HOME + File.separator + APPCLIENT_ZIP_FILE_NAME); 
				// IBM_JAVA_EXE is derived in setPath, so that call must come first or new File
				// receives null.
				File javaExe = new File(IBM_JAVA_EXE);
				
				if (appClientZipFile.exists() && javaExe.exists()) {
					status = false;
				}		
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return status;
	}
	
	/**
	 * Dirty unless TARGET_JRE_FOLDER names an existing directory that contains a file matching
	 * JRE_ZIP_FILE_NAME, ignoring case; the zip that downloadJRE leaves behind serves as the proof
	 * of an earlier download.
	 */
	private static boolean isJreFolderDirty() 
	{
		boolean status = true;

		boolean found = false;
		
		String jreFolder = newWebstartProps.getProperty(FileLoader.WEBSTART_PROP_TARGET_JRE_FOLDER);
		
		if(jreFolder != null)
		{
			File theJreFolder = new File(jreFolder); 
	        if(theJreFolder.exists() && theJreFolder.isDirectory())
	        {
	        	// Check if the JRE_ZIP_FILE_NAME is already downloaded and located under the target jre folder.
	            File[] downloadedFiles = theJreFolder.listFiles();
	            // The loop stops at the first match, and a null listing simply leaves found false.
	            for(int j = 0; (found == false && downloadedFiles != null && j < downloadedFiles.length); j++)
	        	{
	        		File file = downloadedFiles[j];
	        		
	        		if(file.getName().equalsIgnoreCase(JRE_ZIP_FILE_NAME))
	        		{
	        			found = true;
	        		}
	        	}
	        }
		}
		
		status = !found;
		
		return status;
	}
	
	/**
	 * Path of the current webstart.properties; initDownLoadJars points it at either the home
	 * folder or the server instance folder.
	 */
	private static String webstartPropFullPath = null;
	/**
	 * Compares the current and newly downloaded webstart.properties by FileChecksum.getChecksum;
	 * if either file is missing the result is false, which makes isDownloadFolderDirty report
	 * dirty.
	 */
	private static boolean isWebStartPropsChecksumMatched() throws Exception
	{
		boolean status = false;
		
		File customProp = new File(webstartPropFullPath);
	    File newCustomProp = new File(newWebstartPropFullPath);
	    if (customProp.exists() && newCustomProp.exists()) { 
	    	String checksum = FileChecksum.getChecksum(webstartPropFullPath);
	        String checksum2 = FileChecksum.getChecksum(newWebstartPropFullPath);
	        if (checksum.equals(checksum2)) {
	            status = true;
	        }
	    } 
	    		
		return status;
	}

	/**
	 * Loads a properties file and rewrites every value whose key is in FOLDER_PROPERTIES through
	 * fixClientHome.
	 */
	private static Properties loadProperties(String propertiesFileFullName) throws Exception {
		Properties prop = new Properties();
		File propertiesFile = new File(propertiesFileFullName);
		// A missing file is not an error; the method then returns empty properties, and every
		// later getProperty yields its default.
		if (propertiesFile.exists()) {
		    FileInputStream fis = new FileInputStream(propertiesFile);
		    prop.load(fis);
		    fis.close();
		}
		
		//Go through the properties for any folder names and convert them to
		//be windows os compatible
		Enumeration keys = prop.keys();
		while(keys.hasMoreElements()) {
			String next = (String) keys.nextElement();
			// Only the folder and launch command keys listed in FOLDER_PROPERTIES are rewritten;
			// other values keep their text.
			if(getFolderProperties().contains(next)) {
				String value = prop.getProperty(next);
				//fix the folder properties
				boolean replaceSlashes = true;
				
				//except for these fields
				if(next.equals(WEBSTART_PROP_BASE_LAUNCH_CMD) || next.equals(WEBSTART_PROP_PD_LAUNCH_CMD)
						|| next.equals(WEBSTART_PROP_SO_LAUNCH_CMD)){
					// The three launch commands keep their backslashes and only get "~" expansion.
					replaceSlashes = false;
				}
				value = fixClientHome(value, replaceSlashes);
		 		prop.setProperty(next, value);
			}
        }				
		return prop;
	}
	
	/**
	 * Derives each target path from the loaded properties, with defaults built from the home path.
	 * For a home path H and "/" as File.separator: the server instance defaults to H/AppServer and
	 * the production path to H/AppServer/ProductionCentre. Client, jre and custom then default to
	 * subfolders of that, and java.exe sits at jre/bin.
	 */
	protected static void setPath() {
		ROCKWELL_SOFTWARE_PATH = FileLoader.getProperty(WEBSTART_PROP_TARGET_HOME_FOLDER, "");
		
		// An unset home path gives "" here, so the defaults become paths that start with the
		// separator.
		String serverInstancePath = FileLoader.getProperty(WEBSTART_PROP_TARGET_SERVER_INSTANCE_FOLDER, ROCKWELL_SOFTWARE_PATH + File.separator + "AppServer");
        
		IBM_APPCLIENT_HOME = FileLoader.getProperty(WEBSTART_PROP_TARGET_IBM_CLIENT_FOLDER, 
                  serverInstancePath + File.separator + IBM_APPCLIENT_NAME);
		
		PRODUCTION_CENTRE_PATH = FileLoader.getProperty(WEBSTART_PROP_TARGET_PC_FOLDER, 
                                         serverInstancePath + File.separator + PRODUCTION_CENTRE);
        
		PRODUCTION_CENTRE_CLIENT_PATH = FileLoader.getProperty(WEBSTART_PROP_TARGET_CLIENT_FOLDER, 
                                         PRODUCTION_CENTRE_PATH + File.separator + CLIENT_DIR_NAME);
        
		JRE_DIR_PATH = FileLoader.getProperty(WEBSTART_PROP_TARGET_JRE_FOLDER, 
                                       PRODUCTION_CENTRE_PATH + File.separator + JRE_DIR_NAME);
        
		CUSTOM_PATH = FileLoader.getProperty(WEBSTART_PROP_TARGET_CUSTOM_FOLDER, 
                                      PRODUCTION_CENTRE_PATH + File.separator + "custom");
        
		// Derived from PRODUCTION_CENTRE_PATH only, with no property to override it.
		VERSION_FILE_PATH = PRODUCTION_CENTRE_PATH + File.separator + "Version.properties";
		
		JAVA_EXE = JRE_DIR_PATH + File.separator + "bin" + File.separator + "java.exe";
		
		IBM_JRE_Home = IBM_APPCLIENT_HOME + File.separator + "java" + File.separator + JRE;
		
		IBM_JAVA_EXE = IBM_JRE_Home + File.separator + "bin" + File.separator + "java.exe";
	}
	
	/**
	 * Only stores the value; it reaches disk when downloadClientJars calls setFileVersion.
	 */
	public static void setVersion(String ver) {
		version = ver;
	}
	
	/**
	 * Sets the Version key in the version file while keeping any other keys, creating an empty
	 * file first when needed; load or store errors are rethrown.
	 */
	public static void setFileVersion(String ver) throws Exception
	{
		File f = new File(VERSION_FILE_PATH);
		if(!f.exists())
		{
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
			
		Properties version = new Properties();
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
		     // The file is read fully before the output stream is opened, because opening it
		     // truncates the file and would wipe the keys that must be kept.
		     fis = new FileInputStream(f);
		     version.load(fis);
		     version.setProperty("Version", ver);
		     // store rewrites the whole file, including a comment header and timestamp line.
		     fos = new FileOutputStream(f);
		     version.store(fos, "update version");
		     fos.flush();
		} catch(Exception e) {
			throw e;
		}finally
		{
			try {
				fis.close();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Replaces each "~" that is directly followed by "/" or "\" with the user.home system
	 * property. For example "~/Apps" with home "/home/u" gives "/home/u/Apps", while a trailing
	 * "~" or "~x" stays as it is. Backslashes are then optionally turned into slashes.
	 */
	protected static String fixClientHome(String clientHome, boolean replaceWindowSeperator) 
    throws Exception {
        //fix ~
        String fixed = "";
        if(clientHome.indexOf("~") >= 0){
            String homeDir = System.getProperty("user.home");
            char[] array = clientHome.toCharArray();
            for(int i = 0; i < array.length; i ++){
                char toWriteToFixedStr = array[i];
                String toReplace = null;
                // The i + 1 bound keeps a "~" in the last position from reading past the array.
                if(toWriteToFixedStr == '~'
                	&& i + 1 < array.length
                	&& (
                    array[i + 1] == '/'
                    || array[i + 1] == '\\'
                )){
                    toReplace = homeDir;
                } else {
                    toReplace = String.valueOf(toWriteToFixedStr);
                }
                fixed += toReplace;
            }
        }
       
       
        // fixed is still empty when the value had no "~" at all, so the original text is used as
        // is.
        if(fixed == null|| fixed.length() == 0){
            fixed = clientHome; //occurance of ~ did not happen. 
        }
        
        //replace windows
        if(replaceWindowSeperator){
        	fixed = replaceWindowsSeparator(fixed);
        }
        
        return fixed;
       
    }
	
	/**
     * Replaces occurances of windows separator(e.g. \) with
     * java compatible separator (e.g. /)
     * @param originalPropertyValue the value to convert
     * @return the value with every \ replaced by /
     */
    protected static String replaceWindowsSeparator(String originalPropertyValue) {
        
        String fixed = "";
        // For example "C:\Apps\PC" becomes "C:/Apps/PC"; text with no backslash is returned
        // unchanged.
        if(originalPropertyValue.indexOf('\\')  >= 0){
            //only try to do conversion if there is a place where this should happen
            
            char[] array = originalPropertyValue.toCharArray();
            char toWriteToFixedStr;
            // Each character is copied in order, with only backslashes swapped, so the length
            // never changes.
            for(char c:array) {
                toWriteToFixedStr = c;
                if(toWriteToFixedStr == '\\'){
                    toWriteToFixedStr = '/';
                }
                fixed += toWriteToFixedStr;
            }
          
        } else {
            fixed = originalPropertyValue;
        }
        return fixed;
    }
}
