package com.talvaria.eventmanager.xml;

import com.allevia.compatibility.ui.xml.MappingSource;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.talvaria.activity.ActivityList;

import java.io.StringReader;
import java.net.URL;

import org.exolab.castor.mapping.Mapping;
import org.xml.sax.InputSource;

/**
 * Provides the Castor mapping for EventSheet activity controls and allows
 * mappings for new activity controls to be loaded dynamically.
 */
public class EventSheetMappingSource {
	private final static String header = "<?xml version=\"1.0\"?><mapping>";

	private final static String footer = "</mapping>";

	/** inner, static mapping instance */
	private static Mapping mapping = null;

	/**
	 * Lazily loads the shared mapping from eventsheet-mapping.xml beside this class. On any
	 * failure it stays null, so the next call tries again and callers must handle a null return.
	 */
	protected Mapping getMapping() {
		try {
			if (mapping == null) {
				mapping = new Mapping();
				URL mappingUrl = this.getClass().getResource("eventsheet-mapping.xml");
				mapping.loadMapping(mappingUrl);
			}
		}
		catch (Exception e) {
			mapping = null;
		}
		return mapping;
	}

	private String buildActivityMapping() {
		String[] activityControlList = ActivityList.getActivityControlList();

		// With no activity controls, null is returned rather than an empty mapping document.
		if (activityControlList.length == 0) {
			return null;
		}

		StringBuffer mapping = new StringBuffer();

		mapping.append(header);
		for (int i = 0; i < activityControlList.length; i++) {
			mapping.append(buildControlMapping(activityControlList[i]));
		}
		mapping.append(footer);

		return mapping.toString();
	}

	/**
	 * This procedure is generating control mapping block.
	 * @param className - activity control class name
	 * @return mapping definition, or an empty string if the class could not be loaded.
	 */
	private String buildControlMapping(String className) {
		// An empty string is returned when the class cannot be loaded, so callers can append the
		// result without checking it.
		String mappingDefinition = "";

		try {
			// Check existence of the class.
			Class.forName(className, true, ActivityList.getAddOnClassLoader());
			System.out.println("Add class mapping: " + className);

			StringBuffer mapping = new StringBuffer();

			mapping.append("<class name=\"");
			mapping.append(className);
			mapping.append("\" extends=\"");
			mapping.append("com.allevia.compatibility.ui.ActivityControl");
			mapping.append("\"><map-to xml=\"");
			// The XML element name is the stripped class name in lower case. For example, a
			// stripped name of MyControl maps to the element mycontrol.
			mapping.append(Utility.stripClassName(className).toLowerCase());
			mapping.append("\"/></class>");
			mappingDefinition = mapping.toString();
		}
		catch (Throwable t) {
			EventLog.logException(
					t,
					MappingSource.class,
					"Ignore class mapping, because class could not be constructed: " + className);
			mappingDefinition = "";
		}

		return mappingDefinition;
	}

	public void loadNewActivityMapping(String className) {
		// sync internal mapping definition by loading new activity dynamically

		if (mapping != null) {
			try {
				// build mapping definition for new activity
				StringBuffer mapping = new StringBuffer();

				mapping.append(header);
				mapping.append(buildControlMapping(className));
				mapping.append(footer);

				// This test is always true, because the buffer is non-null and already holds the
				// header and footer. An unloadable class is therefore still loaded as an empty
				// mapping.
				if (mapping != null && mapping.length() > 0) {
					StringReader reader = new StringReader(mapping.toString());
					InputSource inputSource = new InputSource(reader);
					EventSheetMappingSource.mapping.loadMapping(inputSource);
				}
			}
			catch (Exception e) {
				// ignore any exceptions
			}
		}
	}

	public void rebuildMapping() {
		// Only clears the cached mapping, so the next getMapping call reloads it from the resource
		// file.
		mapping = null;
	}
}
