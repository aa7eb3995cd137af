// Stand-in for the plant operations application server's API (host stand-in): the one store of the machine,
// shared by all proxies of a program and by all programs. It keeps copies of the data objects the client saves,
// gives new ones a key, and finds them again by key, by name and through a DFilter. It lives in one file (system
// property plantops.store.file, default ~/.plantops/<plantops.host>.store), written after each change and read
// again before an operation when another program has written it since; a lock on <file>.lock keeps the programs
// from writing at the same time. A new store is seeded as a new site: the administrator in the administrators'
// user group, which holds the access privileges the client checks by name, the default locale and the texts of
// the errors it raises.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DAuditInfo;
import com.allevia.plantops.common.dataobjects.DDataObject;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DFilterSearchConstraint;
import com.allevia.plantops.common.dataobjects.DFilterSortConstraint;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLocale;
import com.allevia.plantops.common.dataobjects.DLocaleMessage;
import com.allevia.plantops.common.dataobjects.DLocalePack;
import com.allevia.plantops.common.dataobjects.DMessageID;
import com.allevia.plantops.common.dataobjects.DMessagePack;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserGroup;
import com.allevia.plantops.common.dataobjects.DUserGroupUser;
import com.allevia.plantops.common.utility.DataConverter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ObjectStore
{
	private static ObjectStore store;

	/** The access privileges the client checks by name, and those the server defines itself. */
	static final String[] PRIVILEGES = {"OpenCloseForm", "RuntimeOptions", "ProcessDesigner", "ProcessModeler",
		"ProductionCentreAdmin", "PlantOpsAdmin", "DesignerPrivilege", "SupervisorPrivilege", "OperatorPrivilege",
		"GuestPrivilege", "UserAuthentication", "VersioningPlatformDesigner", "PDUDADesigner", "FSMConfigurationDesigner",
		"Administrator", "Designer", "Supervisor", "Operator", "Guest"};
	/** The administrators' user group (its 7.x name gives the administrator level). */
	static final String ADMINISTRATORS = "PlantOpsAdmin";

	/** table class -> (key -> stored copy) */
	private final Map tables = new HashMap();
	/** key -> checked out copy (access control) */
	private final Map checkouts = new HashMap();
	/** key -> user holding the check out */
	private final Map checkoutUsers = new HashMap();
	/** named values kept by the system/utility proxies (sequences, settings) */
	private final Map values = new HashMap();
	/** key -> stored states, newest first */
	private final Map history = new HashMap();
	private long nextKey = 1000;
	/** The user logged on in this program, kept as the last modifier of what is saved (0: none). */
	static long modifierKey;

	/** The store file, the generation of it that this program holds (0: none read), and the lock file's channel. */
	private final File file;
	private long generation;
	private FileChannel lockChannel;
	private FileLock lock;
	/** Depth of the store calls under way, whether one of them changed the store. */
	private int depth;
	private boolean dirty;

	public static synchronized ObjectStore getStore()
	{
		if (store == null)
		{
			store = new ObjectStore(storeFile());
		}
		return store;
	}

	/** The store file: plantops.store.file, else .plantops/<plantops.host>.store under the user's home. */
	public static File storeFile()
	{
		String name = System.getProperty("plantops.store.file");
		if (name == null || name.length() == 0)
		{
			name = System.getProperty("user.home") + File.separator + ".plantops" + File.separator + System.getProperty("plantops.host", "localhost") + ".store";
		}
		return new File(name).getAbsoluteFile();
	}

	/** Opens the store kept in the file; a new file gets the store of a new site. */
	public ObjectStore(File file)
	{
		this.file = file;
		begin();
		try
		{
			if (generation == 0)
			{
				addAdministrator();
				addDefaultLocale();
				addErrorMessages();
				dirty = true;
			}
		}
		finally
		{
			end();
		}
	}

	/** Starts a store call: the outermost one takes the file lock and reads the file when another program wrote it. */
	private void begin()
	{
		if (depth++ > 0)
		{
			return;
		}
		try
		{
			if (lockChannel == null)
			{
				file.getParentFile().mkdirs();
				lockChannel = new RandomAccessFile(new File(file.getPath() + ".lock"), "rw").getChannel();
			}
			lock = lockChannel.lock();
			if (file.exists() && generationOnFile() != generation)
			{
				read();
			}
		}
		catch (Exception e)
		{
			depth--;
			release();
			throw new IllegalStateException("cannot read the store " + file + ": " + e);
		}
	}

	/** Ends a store call: the outermost one writes the store when it changed, and lets the lock go. */
	private void end()
	{
		if (--depth > 0)
		{
			return;
		}
		try
		{
			if (dirty)
			{
				write();
			}
		}
		catch (IOException e)
		{
			throw new IllegalStateException("cannot write the store " + file + ": " + e);
		}
		finally
		{
			dirty = false;
			release();
		}
	}

	private void release()
	{
		try
		{
			if (lock != null)
			{
				lock.release();
			}
		}
		catch (IOException e)
		{
			// the lock goes with the channel
		}
		lock = null;
	}

	private long generationOnFile() throws IOException
	{
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try
		{
			return in.readLong();
		}
		finally
		{
			in.close();
		}
	}

	private void read() throws IOException, ClassNotFoundException
	{
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
		try
		{
			long fileGeneration = in.readLong();
			Object[] state = (Object[]) new ObjectInputStream(in).readObject();
			setState(state);
			generation = fileGeneration;
		}
		finally
		{
			in.close();
		}
	}

	/** Writes the store to a new file that then takes the place of the old one, under a new generation. */
	private void write() throws IOException
	{
		long newGeneration;
		do
		{
			newGeneration = new Random().nextLong();
		}
		while (newGeneration == 0 || newGeneration == generation);
		File temp = new File(file.getPath() + ".new");
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(temp)));
		try
		{
			out.writeLong(newGeneration);
			ObjectOutputStream objects = new ObjectOutputStream(out);
			objects.writeObject(new Object[] {tables, checkouts, checkoutUsers, values, history, new Long(nextKey)});
			objects.flush();
		}
		finally
		{
			out.close();
		}
		Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		generation = newGeneration;
	}

	private void setState(Object[] state)
	{
		tables.clear();
		tables.putAll((Map) state[0]);
		checkouts.clear();
		checkouts.putAll((Map) state[1]);
		checkoutUsers.clear();
		checkoutUsers.putAll((Map) state[2]);
		values.clear();
		values.putAll((Map) state[3]);
		history.clear();
		history.putAll((Map) state[4]);
		nextKey = ((Long) state[5]).longValue();
	}

	/**
	 * A new store holds the system's default locale, US English, named like every locale: display name
	 * and code ("English (United States) [en_US]").
	 */
	private void addDefaultLocale()
	{
		try
		{
			Object locale = Class.forName("com.allevia.plantops.common.dataobjects.DLocale").newInstance();
			setProperty(locale, "name", java.util.Locale.US.getDisplayName(java.util.Locale.US) + " [" + java.util.Locale.US + "]");
			setProperty(locale, "localeLanguageCode", java.util.Locale.US.getLanguage());
			setProperty(locale, "localeCountryCode", java.util.Locale.US.getCountry());
			setProperty(locale, "systemDefined", Boolean.TRUE);
			save(locale);
		}
		catch (Exception e)
		{
			throw new IllegalStateException("cannot create the default locale: " + e);
		}
	}

	/**
	 * The texts of the errors the stand-in raises, by the message id the client gives them: its refusals
	 * (IllegalArgumentException 0010, IllegalStateException 0012, other runtime errors 0022, SecurityException
	 * 0023, server errors 0050) and a blank name (9104); {0} is the stand-in's own message.
	 */
	static final String[][] ERROR_TEXTS = {
		{"0010", "The request was refused: {0}"},
		{"0012", "The request does not fit the state of the object: {0}"},
		{"0022", "The request failed: {0}"},
		{"0023", "Access denied: {0}"},
		{"0050", "The server could not do the request: {0}"},
		{"9104", "The name must not be blank."}};

	/** A new store holds the system error message pack the client reads, with the ERROR_TEXTS in US English. */
	private void addErrorMessages()
	{
		DMessagePack pack = new DMessagePack();
		pack.setName("PlantOperationsErrorMessage");
		pack.setSystemDefined(true);
		DMessageID[] ids = new DMessageID[ERROR_TEXTS.length];
		DLocaleMessage[] texts = new DLocaleMessage[ERROR_TEXTS.length];
		for (int i = 0; i < ERROR_TEXTS.length; i++)
		{
			ids[i] = new DMessageID();
			ids[i].setMessageId(ERROR_TEXTS[i][0]);
			texts[i] = new DLocaleMessage();
			texts[i].setMessageId(ERROR_TEXTS[i][0]);
			texts[i].setMessage(ERROR_TEXTS[i][1]);
		}
		DLocalePack english = new DLocalePack();
		english.setLocaleKey(keyOf(ProxySupport.first(all(DLocale.class))));
		english.setLocaleLanguageCode(java.util.Locale.US.getLanguage());
		english.setLocaleCountryCode(java.util.Locale.US.getCountry());
		english.setSystemDefined(true);
		english.setMessages(texts);
		pack.setMessageIds(ids);
		pack.setLocalePacks(new DLocalePack[] {english});
		save(pack);
	}

	/**
	 * A new store holds one administrator user, named by the system properties plantops.admin.user/.password,
	 * member of the administrators' user group, which performs every access privilege the client checks by name.
	 */
	private void addAdministrator()
	{
		DUser user = new DUser();
		user.setName(System.getProperty("plantops.admin.user", "admin"));
		user.setPassword(com.allevia.plantops.common.utility.EncryptionUtils.getEncryptedPassword(System.getProperty("plantops.admin.password", "admin"), false));
		user.setDescription("Administrator");
		user.setPasswordModifiable(true);
		save(user);
		DUserGroup group = new DUserGroup();
		group.setName(ADMINISTRATORS);
		group.setDescription("Administrators");
		save(group);
		DUserGroupUser member = new DUserGroupUser();
		member.setUserKey(user.getKey());
		member.setGroupKey(group.getKey());
		member.setRole("Administrator");
		group.setUserGroupUsers(new DUserGroupUser[] {member});
		save(group);
		user.setUserGroupUsers(new DUserGroupUser[] {(DUserGroupUser) copy(member)});
		save(user);
		for (int i = 0; i < PRIVILEGES.length; i++)
		{
			DAccessPrivilege privilege = new DAccessPrivilege();
			privilege.setName(PRIVILEGES[i]);
			privilege.setPerformerKeys(new long[] {group.getKey()});
			save(privilege);
		}
	}

	/** The one instance of a type the store keeps (system information objects). */
	public synchronized Object singleton(Class type)
	{
		begin();
		try
		{
			Object o = values.get("singleton:" + type.getName());
			if (o == null)
			{
				try
				{
					o = type.newInstance();
					values.put("singleton:" + type.getName(), o);
					dirty = true;
				}
				catch (Exception e)
				{
					return null;
				}
			}
			return o;
		}
		finally
		{
			end();
		}
	}

	public synchronized long newKey()
	{
		begin();
		try
		{
			dirty = true;
			return nextKey++;
		}
		finally
		{
			end();
		}
	}

	// ------------------------------------------------------------------ storing

	/** Stores a copy of the object; a new object (key <= 0) and new contained objects get keys. */
	public synchronized long save(Object obj)
	{
		begin();
		try
		{
			if (obj == null)
			{
				return 0;
			}
			if (keyOf(obj) <= 0)
			{
				ProxySupport.accessControlInfo(obj);
				if (hasProperty(obj, "creationTime") && property(obj, "creationTime") == null)
				{
					// the host stamps a new object with the time it was created
					setProperty(obj, "creationTime", DataConverter.toTimestamp(Calendar.getInstance()));
				}
			}
			newKeys.clear();
			walk(obj, assignKeys, new IdentityHashMap(), 0);
			if (!newKeys.isEmpty())
			{
				walk(obj, remapKeys, new IdentityHashMap(), 0);
			}
			bumpUpdateCount(obj);
			long key = keyOf(obj);
			if (key == 0)
			{
				key = newKey();
			}
			dirty = true;
			if (modifierKey != 0)
			{
				setProperty(obj, "lastModifierKey", new Long(modifierKey));
			}
			Object stored = copy(obj);
			walk(stored, UNCHANGED, new IdentityHashMap(), 0);
			table(obj.getClass()).put(new Long(key), stored);
			if (checkouts.containsKey(new Long(key)))
			{
				checkouts.put(new Long(key), copy(stored));
			}
			List revisions = (List) history.get(new Long(key));
			if (revisions == null)
			{
				revisions = new ArrayList();
				history.put(new Long(key), revisions);
			}
			Object audit = copy(stored);
			setProperty(audit, "objectSource", new Short((short) 2));
			DAuditInfo auditInfo = new DAuditInfo();
			auditInfo.setAuditTime(DataConverter.toTimestamp(Calendar.getInstance()));
			setProperty(audit, "auditInfo", auditInfo);
			revisions.add(0, audit);
			return key;
		}
		finally
		{
			end();
		}
	}

	/** Stores each object; returns the keys in order. */
	public synchronized long[] saveAll(Object objs)
	{
		begin();
		try
		{
			int n = objs == null ? 0 : Array.getLength(objs);
			long[] keys = new long[n];
			for (int i = 0; i < n; i++)
			{
				keys[i] = save(Array.get(objs, i));
			}
			return keys;
		}
		finally
		{
			end();
		}
	}

	/** Stores the object and returns the stored state (a copy), as a server answers a save. */
	public synchronized Object saveAndGet(Object obj)
	{
		begin();
		try
		{
			if (obj == null)
			{
				return null;
			}
			return get(obj.getClass(), save(obj));
		}
		finally
		{
			end();
		}
	}

	public synchronized boolean remove(Class type, long key)
	{
		begin();
		try
		{
			boolean removed = false;
			for (Iterator i = tables.entrySet().iterator(); i.hasNext();)
			{
				Map.Entry e = (Map.Entry) i.next();
				if (type == null || type.isAssignableFrom((Class) e.getKey()))
				{
					removed |= ((Map) e.getValue()).remove(new Long(key)) != null;
				}
			}
			checkouts.remove(new Long(key));
			checkoutUsers.remove(new Long(key));
			dirty = true;
			return removed;
		}
		finally
		{
			end();
		}
	}

	public synchronized boolean remove(long key)
	{
		begin();
		try
		{
			return remove(null, key);
		}
		finally
		{
			end();
		}
	}

	// ---------------------------------------------------------------- retrieval

	public synchronized Object get(Class type, long key)
	{
		begin();
		try
		{
			for (Iterator i = tables.entrySet().iterator(); i.hasNext();)
			{
				Map.Entry e = (Map.Entry) i.next();
				if (type == null || type.isAssignableFrom((Class) e.getKey()))
				{
					Object o = ((Map) e.getValue()).get(new Long(key));
					if (o != null)
					{
						return copy(o);
					}
				}
			}
			return null;
		}
		finally
		{
			end();
		}
	}

	public synchronized Object getByName(Class type, String name)
	{
		begin();
		try
		{
			if (name == null)
			{
				return null;
			}
			List all = list(type);
			for (int i = 0; i < all.size(); i++)
			{
				Object o = all.get(i);
				if (name.equals(nameOf(o)))
				{
					return copy(o);
				}
			}
			return null;
		}
		finally
		{
			end();
		}
	}

	/** The stored objects of the type (and its subtypes), in key order, not copied. */
	private List list(Class type)
	{
		List result = new ArrayList();
		for (Iterator i = tables.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry e = (Map.Entry) i.next();
			if (type == null || type.isAssignableFrom((Class) e.getKey()))
			{
				result.addAll(((Map) e.getValue()).values());
			}
		}
		Collections.sort(result, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				long x = keyOf(a), y = keyOf(b);
				return x < y ? -1 : (x > y ? 1 : 0);
			}
		});
		return result;
	}

	/** Copies of the stored objects of the type that pass the filter (null filter: all), as an array of the type. */
	public synchronized Object find(Class type, DFilter filter)
	{
		begin();
		try
		{
			List found = new ArrayList();
			List all = list(type);
			for (int i = 0; i < all.size(); i++)
			{
				if (matches(all.get(i), filter))
				{
					found.add(all.get(i));
				}
			}
			if (filter != null)
			{
				sort(found, filter.getSortConstraints());
				if (filter.getMaxResultCount() > 0 && found.size() > filter.getMaxResultCount())
				{
					found = new ArrayList(found.subList(0, filter.getMaxResultCount()));
				}
			}
			return toArray(type, found, true);
		}
		finally
		{
			end();
		}
	}

	public synchronized int count(Class type, DFilter filter)
	{
		begin();
		try
		{
			return Array.getLength(find(type, filter));
		}
		finally
		{
			end();
		}
	}

	/** Copies of the stored objects of the type whose property equals the value (e.g. "partClassKey", 12). */
	public synchronized Object where(Class type, String property, Object value)
	{
		begin();
		try
		{
			List found = new ArrayList();
			List all = list(type);
			for (int i = 0; i < all.size(); i++)
			{
				Object v = property(all.get(i), property);
				if (v instanceof DKeyed && value instanceof Number)
				{
					v = new Long(((DKeyed) v).getKey());
				}
				if (v != null && value != null && compare(v, value.toString()) == 0)
				{
					found.add(all.get(i));
				}
			}
			return toArray(type, found, true);
		}
		finally
		{
			end();
		}
	}

	/** Copies of the stored objects of the type held in the container (by container key, or by container name). */
	public synchronized Object contained(Class type, long containerKey, String containerName)
	{
		begin();
		try
		{
			List found = new ArrayList();
			List all = list(type);
			for (int i = 0; i < all.size(); i++)
			{
				Object o = all.get(i);
				if (keyOf(o) == containerKey)
				{
					continue;
				}
				Object k = property(o, "containerKey");
				Object n = property(o, "containerName");
				if ((k instanceof Number && ((Number) k).longValue() == containerKey)
					|| (!(k instanceof Number) && containerName != null && containerName.equals(n)))
				{
					found.add(o);
				}
			}
			return toArray(type, found, true);
		}
		finally
		{
			end();
		}
	}

	/** The stored objects (not copied) that refer to the key through a ...Key property or a keyed property. */
	public synchronized List referring(long key)
	{
		begin();
		try
		{
			List result = new ArrayList();
			List all = list(null);
			for (int i = 0; i < all.size(); i++)
			{
				Object o = all.get(i);
				if (keyOf(o) == key)
				{
					continue;
				}
				Method[] ms = o.getClass().getMethods();
				for (int k = 0; k < ms.length; k++)
				{
					Method m = ms[k];
					if (m.getParameterTypes().length != 0 || !m.getName().startsWith("get") || m.getName().equals("getKey"))
					{
						continue;
					}
					try
					{
						boolean keyProperty = m.getName().endsWith("Key") && (m.getReturnType() == long.class || m.getReturnType() == Long.class);
						boolean keyed = DKeyed.class.isAssignableFrom(m.getReturnType());
						if (keyProperty || keyed)
						{
							Object v = m.invoke(o, new Object[0]);
							if ((keyProperty && v != null && ((Number) v).longValue() == key) || (keyed && v != null && ((DKeyed) v).getKey() == key))
							{
								result.add(copy(o));
								break;
							}
						}
					}
					catch (Exception e)
					{
						// a getter that fails refers to nothing
					}
				}
			}
			return result;
		}
		finally
		{
			end();
		}
	}

	/** The data classes of which objects are stored. */
	public synchronized Class[] storedClasses()
	{
		begin();
		try
		{
			return (Class[]) tables.keySet().toArray(new Class[tables.size()]);
		}
		finally
		{
			end();
		}
	}

	public synchronized Object all(Class type)
	{
		begin();
		try
		{
			return toArray(type, list(type), true);
		}
		finally
		{
			end();
		}
	}

	/** Copies of the states the object with the key was saved in, newest first. */
	public synchronized List history(long key)
	{
		begin();
		try
		{
			List revisions = (List) history.get(new Long(key));
			List result = new ArrayList();
			for (int i = 0; revisions != null && i < revisions.size(); i++)
			{
				result.add(copy(revisions.get(i)));
			}
			return result;
		}
		finally
		{
			end();
		}
	}

	// ------------------------------------------------------------ check in/out

	public synchronized Object checkOut(long key, String user)
	{
		begin();
		try
		{
			Object o = get(null, key);
			if (o != null)
			{
				checkouts.put(new Long(key), copy(o));
				checkoutUsers.put(new Long(key), user);
				dirty = true;
			}
			return o;
		}
		finally
		{
			end();
		}
	}

	public synchronized Object getCheckout(long key)
	{
		begin();
		try
		{
			Object o = checkouts.get(new Long(key));
			return o == null ? null : copy(o);
		}
		finally
		{
			end();
		}
	}

	public synchronized String getCheckoutUser(long key)
	{
		begin();
		try
		{
			return (String) checkoutUsers.get(new Long(key));
		}
		finally
		{
			end();
		}
	}

	public synchronized void undoCheckOut(long key)
	{
		begin();
		try
		{
			checkouts.remove(new Long(key));
			checkoutUsers.remove(new Long(key));
			dirty = true;
		}
		finally
		{
			end();
		}
	}

	public synchronized boolean isCheckedOut(long key)
	{
		begin();
		try
		{
			return checkouts.containsKey(new Long(key));
		}
		finally
		{
			end();
		}
	}

	/** A copy of the whole store, for a transaction to roll back to. */
	public synchronized Object snapshot()
	{
		begin();
		try
		{
			return copy(new Object[] {new HashMap(tables), new HashMap(checkouts), new HashMap(checkoutUsers), new HashMap(values), new HashMap(history), new Long(nextKey)});
		}
		finally
		{
			end();
		}
	}

	public synchronized void restore(Object snapshot)
	{
		begin();
		try
		{
			setState((Object[]) snapshot);
			dirty = true;
		}
		finally
		{
			end();
		}
	}

	// ------------------------------------------------------------ named values

	public synchronized Object getValue(String name)
	{
		begin();
		try
		{
			return values.get(name);
		}
		finally
		{
			end();
		}
	}

	public synchronized void setValue(String name, Object value)
	{
		begin();
		try
		{
			if (value == null)
			{
				values.remove(name);
			}
			else
			{
				values.put(name, value);
			}
			dirty = true;
		}
		finally
		{
			end();
		}
	}

	/** The next values of a named counter (user sequences, serial numbers). */
	public synchronized long[] nextValues(String counter, int count)
	{
		begin();
		try
		{
			Long last = (Long) values.get("counter:" + counter);
			long v = last == null ? 0 : last.longValue();
			long[] result = new long[Math.max(count, 0)];
			for (int i = 0; i < result.length; i++)
			{
				result[i] = ++v;
			}
			values.put("counter:" + counter, new Long(v));
			dirty = true;
			return result;
		}
		finally
		{
			end();
		}
	}

	// ------------------------------------------------------------------ helpers

	private Map table(Class type)
	{
		Map t = (Map) tables.get(type);
		if (t == null)
		{
			t = new LinkedHashMap();
			tables.put(type, t);
		}
		return t;
	}

	public static Object toArray(Class type, List list, boolean copy)
	{
		Class component = type == null ? Object.class : type;
		Object array = Array.newInstance(component, list.size());
		for (int i = 0; i < list.size(); i++)
		{
			Array.set(array, i, copy ? copy(list.get(i)) : list.get(i));
		}
		return array;
	}

	public static long keyOf(Object o)
	{
		if (o instanceof DKeyed)
		{
			return ((DKeyed) o).getKey();
		}
		Object k = property(o, "key");
		return k instanceof Number ? ((Number) k).longValue() : 0;
	}

	public static String nameOf(Object o)
	{
		if (o instanceof DKeyed && ((DKeyed) o).getName() != null)
		{
			return ((DKeyed) o).getName();
		}
		Object n = property(o, "name");
		return n == null ? null : n.toString();
	}

	/** The keys given in this save to contained objects that came with a temporary (negative) key. */
	private final Map newKeys = new HashMap();

	/** A step done at each data object of a walk (see walk). */
	private interface Step
	{
		void at(Object o, int depth);
	}

	/**
	 * Points the references of connection directions (their connection and ports) and graph infos
	 * (their object) to contained objects with a temporary key at the key they got.
	 */
	private final Step remapKeys = new Step()
	{
		public void at(Object o, int depth)
		{
			if (!(o instanceof com.allevia.plantops.common.dataobjects.DConnectionDirection || o instanceof com.allevia.plantops.common.dataobjects.DGraphInfo))
			{
				return;
			}
			Method[] ms = o.getClass().getMethods();
			for (int i = 0; i < ms.length; i++)
			{
				Method m = ms[i];
				if (m.getParameterTypes().length != 0 || !m.getName().startsWith("get") || Modifier.isStatic(m.getModifiers()))
				{
					continue;
				}
				try
				{
					if (m.getReturnType() == long.class && m.getName().endsWith("Key") && !m.getName().equals("getKey"))
					{
						Object to = newKeys.get(m.invoke(o, new Object[0]));
						if (to != null)
						{
							o.getClass().getMethod("set" + m.getName().substring(3), new Class[] {long.class}).invoke(o, new Object[] {to});
						}
					}
				}
				catch (Exception e)
				{
					// a reference without a setter stays as it is
				}
			}
		}
	};

	/** Gives a new object and the new objects it holds keys, noting the key each contained one with a temporary key got. */
	private final Step assignKeys = new Step()
	{
		public void at(Object o, int depth)
		{
			if (o instanceof DKeyed && ((DKeyed) o).getKey() <= 0)
			{
				long old = ((DKeyed) o).getKey();
				((DKeyed) o).setKey(newKey());
				if (old < 0 && depth > 0)
				{
					newKeys.put(new Long(old), new Long(((DKeyed) o).getKey()));
				}
			}
		}
	};

	/** Marks a stored data object and the ones it holds unchanged (modification flag 1), as the server reads them back; deleted ones stay marked. */
	private static final Step UNCHANGED = new Step()
	{
		public void at(Object o, int depth)
		{
			if (o instanceof DDataObject && ((DDataObject) o).getModificationFlag() != 3)
			{
				((DDataObject) o).setModificationFlag((short) 1);
			}
		}
	};

	/**
	 * Does the step at a data object and at the data objects it holds, through its arrays and the
	 * getters that return data objects, each object once and six levels deep at most.
	 */
	private static void walk(Object o, Step step, IdentityHashMap seen, int depth)
	{
		if (o == null || depth > 6 || seen.containsKey(o))
		{
			return;
		}
		seen.put(o, o);
		if (o.getClass().isArray())
		{
			if (!o.getClass().getComponentType().isPrimitive())
			{
				for (int i = 0; i < Array.getLength(o); i++)
				{
					walk(Array.get(o, i), step, seen, depth + 1);
				}
			}
			return;
		}
		if (!o.getClass().getName().startsWith("com.allevia.plantops.common.dataobjects."))
		{
			return;
		}
		step.at(o, depth);
		Method[] ms = o.getClass().getMethods();
		for (int i = 0; i < ms.length; i++)
		{
			Method m = ms[i];
			Class r = m.getReturnType();
			Class c = r.isArray() ? r.getComponentType() : r;
			if (m.getParameterTypes().length == 0 && m.getName().startsWith("get") && !Modifier.isStatic(m.getModifiers())
				&& c.getName().startsWith("com.allevia.plantops.common.dataobjects."))
			{
				try
				{
					walk(m.invoke(o, new Object[0]), step, seen, depth + 1);
				}
				catch (Exception e)
				{
					// a getter that fails holds nothing to walk
				}
			}
		}
	}

	private static void bumpUpdateCount(Object o)
	{
		Object c = property(o, "updateCount");
		if (c instanceof Number)
		{
			setProperty(o, "updateCount", new Integer(((Number) c).intValue() + 1));
		}
	}

	/** A deep copy through serialization; an object that cannot be serialized is returned as it is. */
	public static Object copy(Object o)
	{
		if (o == null)
		{
			return null;
		}
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(o);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			return in.readObject();
		}
		catch (Exception e)
		{
			return o;
		}
	}

	private static Method getter(Class c, String property)
	{
		if (property == null || property.length() == 0)
		{
			return null;
		}
		String p = Character.toUpperCase(property.charAt(0)) + property.substring(1);
		String[] names = {"get" + p, "is" + p};
		for (int i = 0; i < names.length; i++)
		{
			try
			{
				Method m = c.getMethod(names[i], new Class[0]);
				if (m.getReturnType() != void.class)
				{
					return m;
				}
			}
			catch (NoSuchMethodException e)
			{
				// try the next form
			}
		}
		return null;
	}

	/** Whether the object has a property of an array type. */
	public static boolean hasArrayProperty(Object o, String property)
	{
		Method m = o == null ? null : getter(o.getClass(), property);
		return m != null && m.getReturnType().isArray();
	}

	public static boolean hasProperty(Object o, String property)
	{
		return o != null && getter(o.getClass(), property) != null;
	}

	/** The value of a bean property of the object, or null when it has none. */
	public static Object property(Object o, String property)
	{
		if (o == null)
		{
			return null;
		}
		Method m = getter(o.getClass(), property);
		try
		{
			return m == null ? null : m.invoke(o, new Object[0]);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** Sets a bean property when the object has a setter taking the value; returns whether it did. */
	public static boolean setProperty(Object o, String property, Object value)
	{
		if (o == null || property == null || property.length() == 0)
		{
			return false;
		}
		String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
		Method[] ms = o.getClass().getMethods();
		for (int i = 0; i < ms.length; i++)
		{
			if (ms[i].getName().equals(name) && ms[i].getParameterTypes().length == 1)
			{
				Object v = convert(value, ms[i].getParameterTypes()[0]);
				if (v != null || !ms[i].getParameterTypes()[0].isPrimitive())
				{
					try
					{
						ms[i].invoke(o, new Object[] {v});
						return true;
					}
					catch (Exception e)
					{
						// try another overload
					}
				}
			}
		}
		return false;
	}

	private static Object convert(Object v, Class t)
	{
		if (v == null || t.isInstance(v))
		{
			return v;
		}
		if (t.isPrimitive() && v instanceof Number)
		{
			Number n = (Number) v;
			if (t == long.class) return new Long(n.longValue());
			if (t == int.class) return new Integer(n.intValue());
			if (t == short.class) return new Short(n.shortValue());
			if (t == double.class) return new Double(n.doubleValue());
			if (t == float.class) return new Float(n.floatValue());
			if (t == byte.class) return new Byte(n.byteValue());
		}
		if (t == boolean.class && v instanceof Boolean)
		{
			return v;
		}
		if (t == String.class)
		{
			return v.toString();
		}
		if ((t == long.class || t == Long.class) && v instanceof DKeyed)
		{
			return new Long(((DKeyed) v).getKey());
		}
		return null;
	}

	// ---------------------------------------------------------------- filtering

	/** The value of a filter attribute on an object, null when the object has no such attribute. */
	static Object attribute(Object o, short attribute, String identifier)
	{
		Object v = attributeValue(o, attribute, identifier);
		return v == NO_VALUE ? null : v;
	}

	/** The filter attribute name (constant name) of the code for the data class, or null. */
	static String attributeName(Class type, short attribute)
	{
		return (String) attributeNames(type).get(new Short(attribute));
	}

	/** attribute code -> constant name, read from the I<Type>FilterAttributes interface of the data class. */
	private static final Map attributeNames = new HashMap();

	private static Map attributeNames(Class type)
	{
		synchronized (attributeNames)
		{
			Map names = (Map) attributeNames.get(type);
			if (names == null)
			{
				names = new HashMap();
				for (Class c = type; c != null && c != Object.class; c = c.getSuperclass())
				{
					String simple = c.getName().substring(c.getName().lastIndexOf('.') + 1);
					if (simple.startsWith("D"))
					{
						simple = simple.substring(1);
					}
					String[] candidates = {simple, simple.toUpperCase(), simple.equals("Trackable") ? "Trackable" : simple + "Object"};
					for (int k = 0; k < candidates.length; k++)
					{
						try
						{
							Class attrs = Class.forName("com.allevia.plantops.common.constants.filtering.I" + candidates[k] + "FilterAttributes");
							Field[] fs = attrs.getFields();
							for (int i = 0; i < fs.length; i++)
							{
								Object v = fs[i].get(null);
								if (v instanceof Number && !names.containsKey(new Short(((Number) v).shortValue())))
								{
									names.put(new Short(((Number) v).shortValue()), fs[i].getName());
								}
							}
							break;
						}
						catch (Exception e)
						{
							// no attribute interface under this name
						}
					}
				}
				if (!names.containsKey(new Short((short) 1)))
				{
					names.put(new Short((short) 1), "KEY");
				}
				if (!names.containsKey(new Short((short) 2)))
				{
					names.put(new Short((short) 2), "NAME");
				}
				attributeNames.put(type, names);
			}
			return names;
		}
	}

	private static String camel(String constant)
	{
		StringBuffer sb = new StringBuffer();
		String[] parts = constant.toLowerCase().split("_");
		for (int i = 0; i < parts.length; i++)
		{
			if (parts[i].length() == 0 || parts[i].matches("\\d+"))
			{
				continue;
			}
			sb.append(sb.length() == 0 ? parts[i] : Character.toUpperCase(parts[i].charAt(0)) + parts[i].substring(1));
		}
		return sb.toString();
	}

	/** The value of a filter attribute on an object, found through the getter its constant name names. */
	static Object attributeValue(Object o, short attribute, String identifier)
	{
		if (identifier != null && identifier.length() > 0 && hasProperty(o, identifier))
		{
			return property(o, identifier);
		}
		String constant = (String) attributeNames(o.getClass()).get(new Short(attribute));
		if (constant == null)
		{
			return NO_VALUE;
		}
		String prop = camel(constant);
		if (hasProperty(o, prop))
		{
			return property(o, prop);
		}
		// UNIT_NAME on a DUnit is its name, PART_KEY on a DPart its key.
		String simple = o.getClass().getName().substring(o.getClass().getName().lastIndexOf('.') + 2);
		String prefix = camel(simple.replaceAll("([a-z])([A-Z])", "$1_$2"));
		if (prop.startsWith(prefix) && prop.length() > prefix.length())
		{
			String rest = prop.substring(prefix.length());
			rest = Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
			if (hasProperty(o, rest))
			{
				return property(o, rest);
			}
		}
		if (prop.endsWith("Key") && hasProperty(o, prop.substring(0, prop.length() - 3)))
		{
			Object v = property(o, prop.substring(0, prop.length() - 3));
			return v instanceof DKeyed ? new Long(((DKeyed) v).getKey()) : v;
		}
		if (prop.endsWith("Name") && hasProperty(o, prop.substring(0, prop.length() - 4)))
		{
			Object v = property(o, prop.substring(0, prop.length() - 4));
			return v instanceof DKeyed ? ((DKeyed) v).getName() : v;
		}
		if (hasProperty(o, prop + "Key"))
		{
			return property(o, prop + "Key");
		}
		if (hasProperty(o, prop + "Name"))
		{
			return property(o, prop + "Name");
		}
		return NO_VALUE;
	}

	private static final Object NO_VALUE = new Object();

	public static boolean matches(Object o, DFilter filter)
	{
		if (filter == null)
		{
			return true;
		}
		boolean ok = true;
		DFilterSearchConstraint[] cs = filter.getSearchConstraints();
		for (int i = 0; ok && cs != null && i < cs.length; i++)
		{
			ok = matches(o, cs[i]);
		}
		if (!ok && filter.getOrFilters() != null)
		{
			for (int i = 0; i < filter.getOrFilters().length; i++)
			{
				if (matches(o, filter.getOrFilters()[i]))
				{
					return true;
				}
			}
		}
		return ok;
	}

	private static boolean matches(Object o, DFilterSearchConstraint c)
	{
		if (c == null)
		{
			return true;
		}
		boolean ok = test(o, c);
		DFilterSearchConstraint[] ors = c.getOrSearchConstraints();
		for (int i = 0; !ok && ors != null && i < ors.length; i++)
		{
			ok = matches(o, ors[i]);
		}
		return ok;
	}

	private static boolean test(Object o, DFilterSearchConstraint c)
	{
		Object value = attributeValue(o, c.getAttribute(), c.getAttributeIdentifier());
		if (value == NO_VALUE || (c.getSubFilter() != null && c.getValues() == null))
		{
			// an attribute the stand-in cannot read, or a sub filter over other objects: not restricting
			return true;
		}
		if (value instanceof DKeyed)
		{
			value = new Long(((DKeyed) value).getKey());
		}
		String[] vs = c.getValues();
		String v = vs != null && vs.length > 0 ? vs[0] : null;
		switch (c.getComparisonOperator())
		{
			case 2:
			case 11:
			{
				boolean in = false;
				for (int i = 0; vs != null && i < vs.length; i++)
				{
					in |= compare(value, vs[i]) == 0;
				}
				return c.getComparisonOperator() == 2 ? in : !in;
			}
			case 3: return compare(value, v) != 0;
			case 4: return compare(value, v) > 0;
			case 5:
			case 14: return value != null && compare(value, v) < 0;
			case 6:
			case 15: return compare(value, v) >= 0;
			case 7:
			case 16: return value != null && compare(value, v) <= 0;
			case 8: return value != null && v != null && text(value).startsWith(v);
			case 9: return value != null && v != null && text(value).endsWith(v);
			case 10: return value != null && v != null && text(value).indexOf(v) >= 0;
			case 12: return value == null || v == null || text(value).indexOf(v) < 0;
			case 17: return value != null && v != null && text(value).matches(v.replaceAll("([\\\\.\\[\\]{}()*+?^$|])", "\\\\$1").replace('%', '\u0001').replace('_', '.').replaceAll("\u0001", ".*"));
			default: return compare(value, v) == 0;
		}
	}

	static String text(Object value)
	{
		if (value instanceof Calendar)
		{
			return Long.toString(((Calendar) value).getTimeInMillis());
		}
		if (value instanceof Date)
		{
			return Long.toString(((Date) value).getTime());
		}
		if (value != null && value.getClass().getName().endsWith(".DTimestamp"))
		{
			return String.valueOf(property(value, "timestamp"));
		}
		if (value instanceof DKeyed)
		{
			return ((DKeyed) value).getName();
		}
		return String.valueOf(value);
	}

	/** Compares a stored value with a constraint value given as a string: numbers as numbers, else as text. */
	static int compare(Object value, String v)
	{
		if (value == null || v == null)
		{
			return value == null && v == null ? 0 : (value == null ? -1 : 1);
		}
		if (value instanceof Boolean)
		{
			boolean b = "1".equals(v) || "true".equalsIgnoreCase(v) || "y".equalsIgnoreCase(v);
			return ((Boolean) value).booleanValue() == b ? 0 : 1;
		}
		Long t = millis(value);
		if (t != null)
		{
			Long u = millis(v);
			if (u != null)
			{
				return t.longValue() < u.longValue() ? -1 : (t.longValue() > u.longValue() ? 1 : 0);
			}
		}
		String valueText = text(value);
		try
		{
			double a = Double.parseDouble(valueText);
			double b = Double.parseDouble(v);
			return a < b ? -1 : (a > b ? 1 : 0);
		}
		catch (NumberFormatException e)
		{
			return valueText.compareTo(v);
		}
	}

	/** The time of a date value (Calendar, Date, DTimestamp, or ISO 8601 text as the client's DataConverter writes it), else null. */
	static Long millis(Object value)
	{
		if (value instanceof Calendar)
		{
			return new Long(((Calendar) value).getTimeInMillis());
		}
		if (value instanceof Date)
		{
			return new Long(((Date) value).getTime());
		}
		Object text = value instanceof String ? value : (value != null && value.getClass().getName().endsWith(".DTimestamp") ? property(value, "timestamp") : null);
		if (!(text instanceof String) || ((String) text).length() < 8 || !Character.isDigit(((String) text).charAt(0)) || ((String) text).indexOf('-') < 0)
		{
			return null;
		}
		try
		{
			Method m = Class.forName("com.allevia.plantops.common.utility.DataConverter").getMethod("toCalendar", new Class[] {String.class});
			Object c = m.invoke(null, new Object[] {text});
			return c instanceof Calendar ? new Long(((Calendar) c).getTimeInMillis()) : null;
		}
		catch (Throwable e)
		{
			return null;
		}
	}

	private static void sort(List list, final DFilterSortConstraint[] sorts)
	{
		if (sorts == null || sorts.length == 0)
		{
			return;
		}
		Collections.sort(list, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				for (int i = 0; i < sorts.length; i++)
				{
					Object x = attributeValue(a, sorts[i].getAttribute(), sorts[i].getAttributeIdentifier());
					Object y = attributeValue(b, sorts[i].getAttribute(), sorts[i].getAttributeIdentifier());
					if (x == NO_VALUE || y == NO_VALUE)
					{
						continue;
					}
					int r = ObjectStore.compare(x, y == null ? null : text(y));
					if (r != 0)
					{
						return sorts[i].getSortOrder() == 2 ? -r : r;
					}
				}
				return 0;
			}
		});
	}
}
