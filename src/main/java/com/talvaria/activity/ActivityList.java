/*
 * Keeps process-wide registries of add-on class names, one list for GUI activity controls and one
 * for non-GUI activities, plus a single class loader that add-on jars are attached to. Jar bytes
 * delivered by the server are written into a jar directory chosen by JARLOCATION. Each jar's URL
 * is then appended to the shared loader by reflection, so Class.forName here and
 * Activity.makeInstance can resolve add-on classes. An AddOnCache, stored with Castor as
 * AddOnInfo.xml in that directory, records what was written, so jars are rewritten only when the
 * cache reports a change or the file is missing, and unkept jars are deleted. loadClientActivities
 * rebuilds everything at startup, and add, update and remove apply single changes afterwards.
 */
package com.talvaria.activity;

import com.allevia.common.logging.CommonLogManager;
import com.allevia.compatibility.client.AddOn;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.ActivityControl;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.ui.xml.MappingSource;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.eventlog.ShopOpsServerLog;
import com.allevia.plantops.property.util.BeanInfoFactory;

import java.beans.BeanInfo;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

public class ActivityList {
	/**
	 * Location codes for the jar directory. JARLOCATION must be set through setJarLocation before
	 * the first getJarDirectory call, because the directory is computed once and then kept.
	 */
	public static int PDJAR = 1;
	public static int SOJAR = 2;
	public static int SOSJAR = 3;
	public static int THINJAR = 4;
	public static int JARLOCATION = PDJAR;

	private static Vector activityControlList;
	private static Vector activityList;
	private static String jarDirectory;
	/**
	 * The in-memory add-on metadata. loadClientActivities may replace it with the instance read
	 * from the meta file, and every change is written back through createNewMetaFile.
	 */
	private static AddOnCache cache = new AddOnCache();
	private static final String DEFAULT_ADVANTAGE_HOME = System
			.getProperty("user.home")
			+ System.getProperty("file.separator")
			+ "Rockwell Software"
			+ System.getProperty("file.separator")
			+ "FactoryTalk ProductionCentre";

	/**
	 * Base folder for the SOSJAR and THINJAR locations; the other two locations use the shared
	 * home from CommonLogManager.
	 */
	private static final String DEFAULT_SOSLOG_HOME = ShopOpsServerLog
			.getLogFolder();
	private static final String PD_JAR_DIR = "jars"
			+ System.getProperty("file.separator") + "ProcessDesigner";
	private static final String SO_JAR_DIR = "jars"
			+ System.getProperty("file.separator") + "ShopOps";
	private static final String SOS_JAR_DIR = "jars"
			+ System.getProperty("file.separator") + "ShopOpsServer";
	private static final String THIN_JAR_DIR = "jars"
			+ System.getProperty("file.separator") + "ThinClientServer";
	/**
	 * Version stored in each cache entry written by add and update; loadClientActivities writes
	 * the literal -1 for the same field.
	 */
	private static final int ADDON_VERSION = -1;
	private static String JAR_DIR;

	public static boolean isActivityLoaded = false;
	private static final String META_FILE_NAME = "AddOnInfo.xml";
	private static final String DEBUG_META_FILE_NAME = "ActivityDebugInfo.xml";

	/**
	 * When true, setBi leaves beanInfo as it is, so addActivityControl substitutes whatever it
	 * holds, which is null until a load has happened.
	 */
	public static boolean flag = false;
	private static BeanInfo beanInfo = null;
	/**
	 * Starts with no URLs and delegates to the loader of this class. Jars are appended to it over
	 * time, and nothing here assigns a new loader, so classes already loaded from it stay
	 * resolvable.
	 */
	private static URLClassLoader addOnClassLoader = new URLClassLoader(
			new URL[0], ActivityList.class.getClassLoader());

	/**
	 * Loads the shared ActivityControl bean info unless flag is set.
	 */
	private static void setBi() {
		if (!flag) {
			beanInfo = BeanInfoFactory.getBeanInfo(ActivityControl.class);
		}
	}

	/**
	 * The class loader of the add-on jars; its parent is the loader of this class.
	 */
	public static ClassLoader getAddOnClassLoader() {
		return addOnClassLoader;
	}

	public static String getJarDirectory() {
		// The directory is computed lazily on first use and cached in jarDirectory.
		if (jarDirectory == null) {
			setJarDirectory();
		}
		return jarDirectory;
	}

	private static void setJarDirectory() {
		if (jarDirectory == null) {
			String tmpStr = System.getProperty("file.separator");
			// For example, with JARLOCATION equal to SOJAR and "/" as separator, the result is the
			// shared home followed by "/jars/ShopOps".
			if (JARLOCATION == ActivityList.PDJAR) {
				jarDirectory = CommonLogManager.DEFAULT_ADVANTAGE_HOME
						+ tmpStr + PD_JAR_DIR;
			} else if (JARLOCATION == ActivityList.SOJAR) {
				jarDirectory = CommonLogManager.DEFAULT_ADVANTAGE_HOME
						+ tmpStr + SO_JAR_DIR;
			} else if (JARLOCATION == ActivityList.SOSJAR) {
				jarDirectory = DEFAULT_SOSLOG_HOME + tmpStr
						 + SOS_JAR_DIR;
			} else if (JARLOCATION == ActivityList.THINJAR) {
				jarDirectory = DEFAULT_SOSLOG_HOME + tmpStr
						+ THIN_JAR_DIR;
			}

			File f = new File(jarDirectory);
			try {
				// A directory that is missing is created. A failure is only reported, and
				// jarDirectory keeps the computed path, so later writes into it fail and are
				// logged by their own callers.
				if (!f.exists() && !f.mkdirs()) {
					System.out
							.println("ActivityList.setJarDirectory Failed to create directory: "
									+ f.getPath());
					f = null;
				}
			} catch (Exception ex) {
				EventLog.writeError("ActivityList attempt to create the JarDirectory failed. Exception ignore: "+ex.getMessage());
				f=null;
			} 
		}
	}

	/**
	 * Adds the Activity Class Name to the list of Activity Controls.
	 * 
	 * @param className
	 *            java.lang.String
	 */
	public static void addActivityControl(String className) {
		if (activityControlList == null) {
			activityControlList = new Vector();
		}
		if ((className != null) && (className.trim().length() > 0)) {
			// A name already in the list is skipped, so the bean info is substituted once per
			// control.
			if (!activityControlList.contains(className)) {
				activityControlList.add(className.trim());

				try {
					// The class is loaded and initialized through the add-on loader so that
					// classes in add-on jars resolve, and its bean info is replaced with the
					// shared ActivityControl bean info. Any Throwable, linkage errors included, is
					// logged, and the name stays listed.
					Class serverActivityControlType = Class.forName(className,
							true, addOnClassLoader);
					setBi();
					BeanInfoFactory.substitute(serverActivityControlType, beanInfo);
				} catch (Throwable e) {
					EventLog.writeError("ActivityList.addActivityControl "
							+ className + " failed. Exception ignore:"
							+ e.getMessage());
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same rules as addActivityControl, but only the name is recorded and no class is loaded.
	 */
	public static void addActivity(String className) {
		if (activityList == null) {
			activityList = new Vector();
		}
		if ((className != null) && (className.trim().length() > 0)) {
			if (!activityList.contains(className))
				activityList.add(className.trim());
		}
	}

	/**
	 * Installs one add-on at run time and does nothing when the cache says it need not be written.
	 * The order matters: the jar is written before its URL is added, and the URL is added before
	 * Class.forName, so the class can be found. The cache entry and meta file come last, so a
	 * failure earlier leaves the add-on unrecorded.
	 */
	public static void add(AddOn addOn, ServerImpl serverImpl) {
		try {
			String jarDirectory = getJarDirectory();
			if (cache.shouldWrite(addOn)) {
				// add the add-on JAR URL to the class loader
				String jarFile = jarDirectory
						+ System.getProperty("file.separator")
						+ addOn.getName() + ".jar";
				createJarFile(jarFile, addOn);
				// URLClassLoader.addURL is protected, so it is reached by reflection.
				Method method = URLClassLoader.class.getDeclaredMethod(
						"addURL", new Class[] { URL.class });
				method.setAccessible(true);
				ClassLoader loader = addOnClassLoader;
				URL url = new File(jarFile).toURL();
				method.invoke(loader, new Object[] { url });

				// type 1: activity control, type 2: activity
				if (addOn.getType() <= 0) {
					if ((addOn.getClassName() != null)
							&& (addOn.getClassName().length() > 0)) {
						Class clazz = Class.forName(addOn.getClassName(),
								true, addOnClassLoader);

						if (Activity.class.isAssignableFrom(clazz))
							addOn.setType(AddOn.ADDON_TYPE_NON_GUI_ACTIVITY);
						else if (IActivity.class.isAssignableFrom(clazz))
							addOn.setType(AddOn.ADDON_TYPE_GUI_ACTIVITY);
					}
				}

				// GUI add-ons also get their UI mapping loaded by class name.
				if (addOn.getType() == AddOn.ADDON_TYPE_GUI_ACTIVITY) {
					addActivityControl(addOn.getClassName());
					MappingSource mapSource = new MappingSource();
					mapSource.loadNewActivityMapping(addOn.getClassName());
				} else if (addOn.getType() == AddOn.ADDON_TYPE_NON_GUI_ACTIVITY)
					addActivity(addOn.getClassName());

				// When the add-on has no last-modified time, the current time is stored. A null
				// class name is stored as an empty string.
				cache.addInfo(new AddOnCacheInfo(addOn.getName(), addOn
						.getGuid(), ADDON_VERSION,
						(addOn.getLastModifiedTime() != null) ? addOn
								.getLastModifiedTime().toLong() : new Time()
								.toLong(),
						(addOn.getClassName() != null) ? addOn.getClassName()
								: "", addOn.getType(), addOn.getKey()));
				createNewMetaFile();
			}
		} catch (Throwable e) {
			EventLog.writeError("ActivityList.add failed. Exception ignore:"
					+ e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Replaces an add-on already known to the cache, matched by GUID. Its jar is rewritten without
	 * asking shouldWrite.
	 */
	public static void update(AddOn addOn, ServerImpl serverImpl) {
		// try to add this Jar file to the classpath.
		try {
			String jarDirectory = getJarDirectory();
			String jarFile = jarDirectory
					+ System.getProperty("file.separator") + addOn.getName()
					+ ".jar";
			createJarFile(jarFile, addOn);

			// The old name, class name and type are read before updateInfo overwrites the entry,
			// because the list changes below need them.
			String oldAddOnName = cache.getAddOnNamebyGUID(addOn.getGuid());
			String oldAddOnClassName = cache.getAddOnClassNamebyGUID(addOn
					.getGuid());
			int oldAddOnType = cache.getAddOnTypebyGUID(addOn.getGuid());

			// A renamed add-on gets a new jar path and so needs its URL added. With the same name,
			// the path is already on the loader.
			if (!oldAddOnName.equals(addOn.getName())) {
				Method method = URLClassLoader.class.getDeclaredMethod(
						"addURL", new Class[] { java.net.URL.class });
				method.setAccessible(true);
				ClassLoader loader = addOnClassLoader;
				URL url = new File(jarFile).toURL();
				method.invoke(loader, new Object[] { url });
			}

			// type 1: activity control, type 2: activity
			if ((addOn.getClassName() != null)
					&& (addOn.getClassName().length() > 0)) {
				Class clazz = Class.forName(addOn.getClassName(), true,
						addOnClassLoader);

				if (Activity.class.isAssignableFrom(clazz)) {
					addOn.setType(AddOn.ADDON_TYPE_NON_GUI_ACTIVITY);
				} else if (IActivity.class.isAssignableFrom(clazz)) {
					addOn.setType(AddOn.ADDON_TYPE_GUI_ACTIVITY);
				}

			}

			cache.updateInfo(new AddOnCacheInfo(addOn.getName(),
					addOn.getGuid(), ADDON_VERSION,
					(addOn.getLastModifiedTime() != null) ? addOn
							.getLastModifiedTime().toLong() : new Time()
							.toLong(), (addOn.getClassName() != null) ? addOn
							.getClassName() : "", addOn.getType(), addOn
							.getKey()));

			createNewMetaFile();

			// When the type changed, the old class name leaves the list it was registered in. For
			// example, a GUI add-on "a.B" updated to a non-GUI "a.C" is removed as a control here,
			// the mapping is rebuilt, and then the branch below adds "a.C" to the activities.
			if (oldAddOnType != addOn.getType()) {
				if (oldAddOnType == AddOn.ADDON_TYPE_GUI_ACTIVITY) {
					removeActivityControl(oldAddOnClassName);
					MappingSource mapSource = new MappingSource();
					mapSource.rebuildMapping();
				} else if (oldAddOnType == AddOn.ADDON_TYPE_NON_GUI_ACTIVITY) {
					removeActivity(oldAddOnClassName);
				}
			}

			// The old class name is removed before the new one is added, so a renamed class
			// replaces its predecessor instead of sitting beside it.
			if (addOn.getType() == AddOn.ADDON_TYPE_GUI_ACTIVITY) {
				removeActivityControl(oldAddOnClassName);
				addActivityControl(addOn.getClassName());

				MappingSource mapSource = new MappingSource();
				mapSource.rebuildMapping();
			} else if (addOn.getType() == AddOn.ADDON_TYPE_NON_GUI_ACTIVITY) {
				removeActivity(oldAddOnClassName);
				addActivity(addOn.getClassName());
			}

		} catch (Throwable e) {
			EventLog.writeError("ActivityList.update failed. Exception ignore:"
					+ e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * The cache entry is deleted and the meta file rewritten before the name is dropped from its
	 * list. The jar file itself is not deleted here.
	 */
	public static void remove(AddOn addOn, ServerImpl serverImpl) {
		try {
			cache.deleteInfo(addOn.getGuid());
			createNewMetaFile();

			if (addOn.getType() == AddOn.ADDON_TYPE_GUI_ACTIVITY) {
				removeActivityControl(addOn.getClassName());
				MappingSource mapSource = new MappingSource();
				mapSource.rebuildMapping();
			} else if (addOn.getType() == AddOn.ADDON_TYPE_NON_GUI_ACTIVITY) {
				removeActivity(addOn.getClassName());
			}

		} catch (Exception e) {
			EventLog.writeError("ActivityList.remove failed. Exception ignore:"
					+ e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Return - the ActivityControl class name list.
	 * 
	 * @return java.lang.String[]
	 */
	public static String[] getActivityControlList() {
		if (activityControlList == null) {
			activityControlList = new Vector();
		}
		// Returns a copy as an array, so callers cannot change the registry through it.
		String[] activityControls = new String[activityControlList.size()];
		activityControlList.toArray(activityControls);
		return activityControls;
	}

	public static String[] getActivityList() {
		if (activityList == null) {
			activityList = new Vector();
		}
		String[] activities = new String[activityList.size()];
		activityList.toArray(activities);
		return activities;
	}

	/**
	 * Full rebuild from the server's add-on list. The steps run in order: read or reset the cache,
	 * write the needed jars, clear both lists, add every jar URL to the loader, register each
	 * class by type, rewrite the meta file, delete jars the cache no longer keeps, and mark
	 * loading done.
	 */
	public static void loadClientActivities(ServerImpl serverImpl) {
		try {
			Vector addOns = serverImpl.getAddOnManager().getAllAddOns();

			String jarDirectory = getJarDirectory();

			try {
				String cacheFile = jarDirectory
						+ System.getProperty("file.separator")
						+ META_FILE_NAME;
				File f = new File(cacheFile);
				if (f.exists()) {
					FileReader reader = new FileReader(cacheFile);
					cache = (AddOnCache) Unmarshaller.unmarshal(
							AddOnCache.class, reader);
					boolean isSame = false;

					// The stored cache is kept only when it was written for the active database
					// URL. Otherwise each jar it names is deleted, but only if its canonical path
					// lies inside the jar directory, and an empty cache takes its place.
					if (serverImpl.getDBInfo().getActiveDBDatabaseURL().equals(
							cache.getDbUrl())) {
						isSame = true;
					}
					if (!isSame) {
						AddOnCacheInfo[] cacheinfos = cache.getCacheInfo();
						// different database: delete all cached JAR files
						for (int i = 0; i < cacheinfos.length; i++) {
							File addOnFile = new File(jarDirectory
									+ System.getProperty("file.separator")
									+ cacheinfos[i].getAddOnName() + ".jar");
							if (isInJarDirectory(addOnFile.getPath()))
								addOnFile.delete();
						}
						cache = new AddOnCache();
					}
				} else {
					cache = new AddOnCache();
				}
			} catch (Exception e) {
				EventLog.writeError("ActivityList.loadClientActivities error:"
						+ e.getMessage());
			}

			// The active database URL is recorded so the next start can compare against it.
			cache.setDbUrl(serverImpl.getDBInfo().getActiveDBDatabaseURL());

			AddOn addOn;
			String jarFile;
			for (int i = 0; i < addOns.size(); i++) {
				addOn = (AddOn) addOns.get(i);
				boolean write = false;
				jarFile = jarDirectory
						+ System.getProperty("file.separator")
						+ addOn.getName() + ".jar";

				// A jar is written when the cache reports a change or the file is missing.
				// createJarFile writes nothing for an add-on without bytes.
				if (cache.shouldWrite(addOn)) {
					write = true;
				} else {
					File jar = new File(jarFile);
					if (!jar.exists())
						write = true;
				}
				if (write)
					createJarFile(jarFile, addOn);
			}

			if (activityControlList == null) {
				activityControlList = new Vector();
			}

			if (activityList == null) {
				activityList = new Vector();
			}

			// Both lists are cleared so the registry holds exactly the server's current add-ons.
			activityControlList.clear();
			activityList.clear();

			Method method = URLClassLoader.class.getDeclaredMethod("addURL",
					new Class[] { java.net.URL.class });
			method.setAccessible(true);
			ClassLoader loader = addOnClassLoader;
			// Every URL is added before any class is loaded in the next loop, since
			// addActivityControl initializes classes that may refer to classes in another add-on's
			// jar.
			for (int i = 0; i < addOns.size(); i++) {
				addOn = (AddOn) addOns.get(i);
				jarFile = jarDirectory + System.getProperty("file.separator")
						+ addOn.getName() + ".jar";
				// create a file object for the jar file

				URL url = new File(jarFile).toURI().toURL();

				method.invoke(loader, new Object[] { url });
			}

			// type 1: activity control, type 2: activity
			for (int i = 0; i < addOns.size(); i++) {
				addOn = (AddOn) addOns.get(i);
				if (addOn.getType() == AddOn.ADDON_TYPE_GUI_ACTIVITY) {
					addActivityControl(addOn.getClassName());
				} else if (addOn.getType() == AddOn.ADDON_TYPE_NON_GUI_ACTIVITY)
					addActivity(addOn.getClassName());

			}

			// The cache is cleared and refilled from the server list. Entries for add-ons no
			// longer on the server are dropped before the clean-up below asks shouldDelete about
			// each jar.
			cache.reset();
			// Always rewrite meta
			for (int i = 0; i < addOns.size(); i++) {
				addOn = (AddOn) addOns.get(i);
				cache.addInfo(new AddOnCacheInfo(addOn.getName(), addOn
						.getGuid(), -1, (addOn.getLastModifiedTime() != null) ? addOn
						.getLastModifiedTime().toLong() : new Time().toLong(),
						(addOn.getClassName() != null) ? addOn.getClassName()
								: "", addOn.getType(), addOn.getKey()));
			}
			createNewMetaFile();

			// clean up: delete JAR files the cache no longer keeps
			File jarDir = new File(jarDirectory);

			File[] files = jarDir.listFiles();
			// Only plain files whose names end in ".jar" are candidates. Meta files and
			// subdirectories are left alone.
			for (int i = 0; (files != null) && (i < files.length); i++) {
				if (!files[i].isDirectory()) {
					if (isJarFile(files[i].getName())) {
						if (cache.shouldDelete(files[i].getName()))
							files[i].delete();
					}
				}
			}
			// Set only after the whole pass completes; a Throwable before this point leaves the
			// flag unchanged.
			setIsActivityLoaded(true);
			System.out.println("finished loading Client Activities");
		} catch (Throwable e) {
			EventLog.writeError("ActivityList.loadClientActivities error:"
					+ e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Registers class names listed in ActivityDebugInfo.xml, without writing jars or adding loader
	 * URLs. When the file is absent, an empty DebugActivityCache is used. The lists are not
	 * cleared, so these names add to what is already registered.
	 */
	public static void loadClientActivitiesForDebug(ServerImpl serverImpl) {
		System.out.println("loading Client Activities For Debug...");
		String jarDirectory = getJarDirectory();

		DebugActivityCache cache1 = new DebugActivityCache();
		try {
			try {
				String cacheFile = jarDirectory
						+ System.getProperty("file.separator")
						+ DEBUG_META_FILE_NAME;
				File f = new File(cacheFile);
				if (f.exists()) {
					FileReader reader = new FileReader(cacheFile);
					cache1 = (DebugActivityCache) Unmarshaller.unmarshal(
							DebugActivityCache.class, reader);
				}
			} catch (Exception e1) {
				EventLog
						.writeError("ActivityList.loadClientActivitiesForDebug failed. Exception ignore:"
								+ e1.getMessage());
				e1.printStackTrace();
			}

			if (activityControlList == null) {
				activityControlList = new Vector();
			}

			if (activityList == null) {
				activityList = new Vector();
			}

			// type 1: activity control, type 2: activity
			DebugActivityInfo[] activityInfos = cache1.getActivityInfo();
			// Only these two types are registered; any other type in the debug file is ignored.
			for (int i = 0; i < activityInfos.length; i++) {
				DebugActivityInfo info = activityInfos[i];
				if (info.getActivityType() == AddOn.ADDON_TYPE_GUI_ACTIVITY)
					addActivityControl(info.getActivityClassName());
				else if (info.getActivityType() == AddOn.ADDON_TYPE_NON_GUI_ACTIVITY)
					addActivity(info.getActivityClassName());

			}

			setIsActivityLoaded(true);
		} catch (Exception e) {
			EventLog
					.writeError("ActivityList.loadClientActivitiesForDebug failed. Exception ignore:"
							+ e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Writes the whole cache to AddOnInfo.xml with Castor after deleting the old file, and the
	 * writer is closed in finally. Errors are logged rather than thrown, so callers carry on even
	 * if disk and memory now differ.
	 */
	private static void createNewMetaFile() {
		try {
			String jarDirectory = getJarDirectory();
			String metaFileName = jarDirectory
					+ System.getProperty("file.separator") + META_FILE_NAME;

			File oldCache = new File(metaFileName);
			if (oldCache.exists())
				oldCache.delete();
			FileWriter writer = new FileWriter(metaFileName);
			try {
				Marshaller.marshal(cache, writer);
			} finally {
				writer.close();
			}
		} catch (Exception e) {
			EventLog
					.writeError("ActivityList.createNewMetaFile failed. Exception ignore:"
							+ e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Debug counterpart of createNewMetaFile; it writes the given cache to ActivityDebugInfo.xml.
	 */
	private static void createNewDebugMetaFile(DebugActivityCache debugCache) {
		try {
			String jarDirectory = getJarDirectory();
			String metaFileName = jarDirectory
					+ System.getProperty("file.separator")
					+ DEBUG_META_FILE_NAME;

			File oldDebugCache = new File(metaFileName);
			if (oldDebugCache.exists())
				oldDebugCache.delete();

			FileWriter writer = new FileWriter(metaFileName);
			try {
				Marshaller.marshal(debugCache, writer);
			} finally {
				writer.close();
			}
		} catch (Exception e) {
			EventLog
					.writeError("ActivityList.createNewDebugMetaFile failed. Exception ignore:"
							+ e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Canonical paths resolve ".." and links, and the trailing separator stops a sibling directory
	 * sharing the prefix from matching. For example, with base "/h/jars/ShopOps/", the path
	 * "/h/jars/ShopOps/../x.jar" becomes "/h/jars/x.jar" and is rejected, and
	 * "/h/jars/ShopOps2/x.jar" is rejected too.
	 */
	private static boolean isInJarDirectory(String fileName) throws IOException {
		String base = new File(String.valueOf(getJarDirectory()))
				.getCanonicalPath() + File.separator;
		return new File(fileName).getCanonicalPath().startsWith(base);
	}

	/**
	 * The suffix check is case-sensitive, so "A.JAR" does not count.
	 */
	private static boolean isJarFile(String name) {
		if ((name != null) && name.endsWith(".jar"))
			return true;

		return false;
	}

	/**
	 * Removes the Activity Class Name from the ActivityControlList.
	 * 
	 * @param className
	 *            java.lang.String
	 */
	public static void removeActivityControl(String className) {
		if (activityControlList == null) {
			activityControlList = new Vector();
		}
		if ((className != null) && (className.trim().length() > 0)) {
			if (activityControlList.contains(className))
				activityControlList.remove(className.trim());
		}
	}

	public static void removeActivity(String className) {
		if (activityList == null) {
			activityList = new Vector();
		}
		if ((className != null) && (className.trim().length() > 0)) {
			if (activityList.contains(className))
				activityList.remove(className.trim());
		}
	}

	/**
	 * Writes the add-on's bytes to the given path and overwrites any existing file. Nothing
	 * happens when the add-on has no bytes, and a path outside the jar directory is logged and
	 * skipped.
	 */
	public static void createJarFile(String jarFileName, AddOn addOn) {
		try {
			FileOutputStream fos = null;
			if (addOn.getJarBytes() != null) {
				if (!isInJarDirectory(jarFileName)) {
					EventLog.writeError("ActivityList.createJarFile failed. File outside jar directory: " + jarFileName);
					return;
				}
				fos = new FileOutputStream(jarFileName);
				fos.write(addOn.getJarBytes());
				fos.flush();
				fos.close();
			}
		} catch (Exception e) {
			EventLog.writeError("ActivityList.createJarFile failed. Exception ignore:"+ e.getMessage());
			e.printStackTrace();
		}
	}

	public static int getJarLocation() {
		return JARLOCATION;
	}

	/**
	 * Takes effect only before the jar directory is first computed.
	 */
	public static void setJarLocation(int i) {
		JARLOCATION = i;
	}

	/**
	 * Returns the live instance, not a copy. loadClientActivities may assign a new one, so a
	 * reference kept across that call points at the discarded cache.
	 */
	public static AddOnCache getCache() {
		return cache;
	}

	public static boolean getIsActivityLoaded() {

		return isActivityLoaded;
	}

	private static void setIsActivityLoaded(boolean isLoaded) {
		isActivityLoaded = isLoaded;
	}

}
