package com.allevia.core.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import com.allevia.core.eventlog.EventLog;

/**
 * A named, serialized setting kept for the user: a file in the folder ".plantops" of the user's
 * home. A name beginning with "~" is the same as the name without it.
 */
public class Preference {
	private final String name;

	public Preference(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public File getFile() {
		String n = name.startsWith("~") ? name.substring(1) : name;
		// Each of \ / : * ? " < > | becomes "_", so "a/b" and "a:b" share the file a_b.pref.
		n = n.replaceAll("[\\\\/:*?\"<>|]", "_");
		File dir = new File(System.getProperty("user.home"), ".plantops");
		return new File(dir, n + ".pref");
	}

	/** The stored value, or null if none was saved or it can't be read. */
	public Object load() {
		File file = getFile();
		if (!file.exists())
			return null;
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// A read failure is logged and then reported the same as no saved value.
			EventLog.logException(e, this, "load(" + name + ")");
			return null;
		}
	}

	/** Stores the value (it must be serializable); a failure is logged. */
	public void save(Object value) {
		File file = getFile();
		// Creates .plantops on the first save. load needs no folder, since a missing file means
		// null.
		file.getParentFile().mkdirs();
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(value);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "save(" + name + ")");
		}
	}
}
