// Stand-in for the plant operations application server's API (host stand-in): what every proxy of the
// stand-in shares: the one in-memory store, result conversion to the type a call returns, and the plain
// working form of a handling step (the object named by its key gets the step, the state or the value the
// call names, and is stored again).
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DKeySet;
import com.allevia.plantops.common.dataobjects.DKeySetItem;
import com.allevia.plantops.common.dataobjects.DKeySetItemArray;
import com.allevia.plantops.common.dataobjects.DLongArray;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserGroup;
import com.allevia.plantops.common.dataobjects.DUserGroupUser;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class ProxySupport
{
	protected final ProxyFactory factory;

	protected ProxySupport(ProxyFactory factory)
	{
		this.factory = factory;
	}

	protected static ObjectStore store()
	{
		return ObjectStore.getStore();
	}

	// ---------------------------------------------------------- retrieval forms

	protected static DFilter filter(Object f)
	{
		return f instanceof DFilter ? (DFilter) f : null;
	}

	protected static Object first(Object array)
	{
		return array != null && array.getClass().isArray() && Array.getLength(array) > 0 ? Array.get(array, 0) : null;
	}

	/** The last element of an array (the latest stored), or null. */
	protected static Object last(Object array)
	{
		return array != null && array.getClass().isArray() && Array.getLength(array) > 0 ? Array.get(array, Array.getLength(array) - 1) : null;
	}

	/** An object type code given as a number, or as a (client or data) class named like an IObjectTypes constant. */
	protected static Short typeCode(Object type)
	{
		if (type instanceof Number)
		{
			return new Short(((Number) type).shortValue());
		}
		if (type instanceof Class)
		{
			String simple = ((Class) type).getName().substring(((Class) type).getName().lastIndexOf('.') + 1);
			try
			{
				java.lang.reflect.Field[] fs = Class.forName("com.allevia.plantops.common.constants.IObjectTypes").getFields();
				for (int i = 0; i < fs.length; i++)
				{
					String n = fs[i].getName().replaceFirst("^OBJECT_TYPE_", "").replaceAll("_", "");
					if (n.equalsIgnoreCase(simple) || ("D" + n).equalsIgnoreCase(simple))
					{
						return new Short(((Number) fs[i].get(null)).shortValue());
					}
				}
			}
			catch (Exception e)
			{
				// no type table
			}
		}
		return null;
	}

	protected static Object byKey(Class type, long key)
	{
		return store().get(type, key);
	}

	protected static Object byKeys(Class type, long[] keys)
	{
		List found = new ArrayList();
		for (int i = 0; keys != null && i < keys.length; i++)
		{
			Object o = store().get(type, keys[i]);
			if (o != null)
			{
				found.add(o);
			}
		}
		return ObjectStore.toArray(type == null ? DKeyed.class : type, found, false);
	}

	protected static Object byNames(Class type, String[] names)
	{
		List found = new ArrayList();
		for (int i = 0; names != null && i < names.length; i++)
		{
			Object o = store().getByName(type, names[i]);
			if (o != null)
			{
				found.add(o);
			}
		}
		return ObjectStore.toArray(type == null ? DKeyed.class : type, found, false);
	}

	protected static Object byName(Class type, Object name)
	{
		return name == null ? null : store().getByName(type, name.toString());
	}

	protected static Object find(Class type, Object filter)
	{
		return store().find(type == null ? typeOf(filter(filter)) : type, filter(filter));
	}

	protected static long count(Class type, Object filter)
	{
		return store().count(type == null ? typeOf(filter(filter)) : type, filter(filter));
	}

	/** The object type code (IObjectTypes) of a data class, 0 when it has none. */
	protected static short objectType(Class type)
	{
		String simple = type.getName().substring(type.getName().lastIndexOf('.') + 2);
		try
		{
			java.lang.reflect.Field[] fs = Class.forName("com.allevia.plantops.common.constants.IObjectTypes").getFields();
			for (int i = 0; i < fs.length; i++)
			{
				if (fs[i].getName().replaceFirst("^OBJECT_TYPE_", "").replaceAll("_", "").equalsIgnoreCase(simple))
				{
					return ((Number) fs[i].get(null)).shortValue();
				}
			}
		}
		catch (Exception e)
		{
			// no type table
		}
		return 0;
	}

	/** The stored data class a filter's object type code names (IObjectTypes OBJECT_TYPE_PART -> DPart); DKeyed when the filter names no type. */
	protected static Class typeOf(DFilter filter)
	{
		if (filter != null)
		{
			// the data class of the filter's object type (with its subclasses: type 163 finds all tasks)
			Class known = com.allevia.plantops.common.utility.DataTypeMapper.getDataObjectClassByType(filter.getObjectType());
			if (known != null)
			{
				return known;
			}
			try
			{
				java.lang.reflect.Field[] fs = Class.forName("com.allevia.plantops.common.constants.IObjectTypes").getFields();
				for (int i = 0; i < fs.length; i++)
				{
					Object v = fs[i].get(null);
					if (v instanceof Number && ((Number) v).shortValue() == filter.getObjectType())
					{
						String name = fs[i].getName().replaceFirst("^OBJECT_TYPE_", "").replaceAll("_", "");
						Class[] stored = store().storedClasses();
						for (int k = 0; k < stored.length; k++)
						{
							String simple = stored[k].getName().substring(stored[k].getName().lastIndexOf('.') + 2);
							if (simple.equalsIgnoreCase(name))
							{
								return stored[k];
							}
						}
						// a known type of which nothing is stored: the search finds nothing
						return Void.class;
					}
				}
			}
			catch (Exception e)
			{
				// no type table: any keyed object
			}
		}
		return DKeyed.class;
	}

	protected static Object where(Class type, String property, Object value)
	{
		return store().where(type == null ? DKeyed.class : type, property, value);
	}

	/** Whether a stored object of the type has the key or name given. */
	protected static boolean exists(Class type, Object keyOrName)
	{
		if (keyOrName instanceof Number)
		{
			return store().get(type, ((Number) keyOrName).longValue()) != null;
		}
		if (keyOrName != null && keyOrName.getClass().isArray())
		{
			return Array.getLength(keyOrName) > 0 && exists(type, Array.get(keyOrName, 0));
		}
		if (keyOrName != null)
		{
			return store().getByName(type, keyOrName.toString()) != null;
		}
		return Array.getLength(store().all(type == null ? DKeyed.class : type)) > 0;
	}

	/** The stored states of an object, newest first (the stand-in keeps the state of every save). */
	protected static Object revisions(Class type, long key, int max)
	{
		List list = store().history(key);
		if (max > 0 && list.size() > max)
		{
			list = list.subList(0, max);
		}
		return ObjectStore.toArray(type == null ? DKeyed.class : type, filterType(type, list), true);
	}

	private static List filterType(Class type, List list)
	{
		List result = new ArrayList();
		for (int i = 0; i < list.size(); i++)
		{
			if (type == null || type.isInstance(list.get(i)))
			{
				result.add(list.get(i));
			}
		}
		return result;
	}

	/** Blob data of the stored objects with the keys. */
	protected static Object blobs(Class blobType, long[] keys)
	{
		List result = new ArrayList();
		for (int i = 0; keys != null && i < keys.length; i++)
		{
			Object o = store().get(null, keys[i]);
			Object data = ObjectStore.property(o, "blobData");
			if (data == null)
			{
				data = store().getValue("blob:" + keys[i]);
			}
			if (data != null && blobType != null)
			{
				try
				{
					Object blob = blobType.newInstance();
					ObjectStore.setProperty(blob, "key", new Long(keys[i]));
					ObjectStore.setProperty(blob, "objectKey", new Long(keys[i]));
					if (!ObjectStore.setProperty(blob, "blobData", data))
					{
						ObjectStore.setProperty(blob, "data", data);
					}
					result.add(blob);
				}
				catch (Exception e)
				{
					// a blob type without a public constructor gives no entry
				}
			}
		}
		return ObjectStore.toArray(blobType == null ? Object.class : blobType, result, false);
	}

	// ------------------------------------------------------------ storage forms

	/**
	 * The key set a save answers with: the object's key, and per named array property (in that order) the
	 * keys of its elements, by position. For an array of saved objects the object key is the first one's
	 * and the item keys are those of all of them; AT rows also give the keys of their dependent rows
	 * (object type 169) or else of their detail rows.
	 */
	protected static DKeySet keySet(Object saved, String[] itemProperties)
	{
		DKeySet keySet = new DKeySet();
		if (saved != null && saved.getClass().isArray())
		{
			int n = Array.getLength(saved);
			long[] keys = new long[n];
			DKeySetItemArray[] itemArrays = new DKeySetItemArray[n];
			for (int i = 0; i < n; i++)
			{
				Object o = Array.get(saved, i);
				keys[i] = ObjectStore.keyOf(o);
				if (o instanceof DATRow)
				{
					DATRow row = (DATRow) o;
					boolean dependents = row.getDependentATRows() != null && row.getDependentATRows().length > 0;
					DATRow[] rows = dependents ? row.getDependentATRows() : row.getDetailRows();
					DKeySetItem[] items = new DKeySetItem[rows == null ? 0 : rows.length];
					for (int j = 0; j < items.length; j++)
					{
						items[j] = new DKeySetItem();
						items[j].setObjectKey(rows[j] == null ? 0 : rows[j].getKey());
					}
					itemArrays[i] = new DKeySetItemArray();
					itemArrays[i].setObjectType((short) (dependents ? 169 : 64));
					itemArrays[i].setKeySetItems(items);
				}
			}
			keySet.setObjectKey(n > 0 ? keys[0] : 0);
			DLongArray all = new DLongArray();
			all.setLongArray(keys);
			keySet.setItemKeys(new DLongArray[] {all});
			keySet.setKeySetItemArrays(itemArrays);
			return keySet;
		}
		keySet.setObjectKey(ObjectStore.keyOf(saved));
		DLongArray[] itemKeys = new DLongArray[itemProperties == null ? 0 : itemProperties.length];
		for (int i = 0; i < itemKeys.length; i++)
		{
			Object items = saved == null ? null : ObjectStore.property(saved, itemProperties[i]);
			if (items instanceof DKeyed)
			{
				// a single held object: its key
				items = new Object[] {items};
			}
			else if (items == null && saved != null && !ObjectStore.hasArrayProperty(saved, itemProperties[i]))
			{
				continue;
			}
			long[] keys = new long[items != null && items.getClass().isArray() ? Array.getLength(items) : 0];
			for (int j = 0; j < keys.length; j++)
			{
				keys[j] = ObjectStore.keyOf(Array.get(items, j));
			}
			itemKeys[i] = new DLongArray();
			itemKeys[i].setLongArray(keys);
		}
		keySet.setItemKeys(itemKeys);
		return keySet;
	}

	/**
	 * Stores a user (group false) or a user group (group true) and keeps the memberships one table, as the
	 * server does: memberships marked deleted are dropped, and every stored group (user) lists exactly the
	 * memberships that the saved user (group) has with it.
	 */
	protected static Object savedMembers(DKeyed owner, boolean group)
	{
		if (owner == null)
		{
			return saved(owner);
		}
		if (owner.getKey() <= 0)
		{
			// a new owner gets its key first, for the memberships that name it by its temporary one
			accessControlInfo(owner);
			owner.setKey(store().newKey());
		}
		List members = new ArrayList();
		Object[] given = (Object[]) ObjectStore.property(owner, "userGroupUsers");
		for (int i = 0; given != null && i < given.length; i++)
		{
			DUserGroupUser m = (DUserGroupUser) given[i];
			if (m != null && m.getModificationFlag() != 3)
			{
				if (group ? m.getGroupKey() <= 0 : m.getUserKey() <= 0)
				{
					ObjectStore.setProperty(m, group ? "groupKey" : "userKey", new Long(owner.getKey()));
				}
				members.add(m);
			}
		}
		ObjectStore.setProperty(owner, "userGroupUsers", members.toArray(new DUserGroupUser[members.size()]));
		Object saved = saved(owner);
		Object[] others = (Object[]) store().all(group ? (Class) DUser.class : DUserGroup.class);
		for (int i = 0; i < others.length; i++)
		{
			long otherKey = ObjectStore.keyOf(others[i]);
			DUserGroupUser[] had = (DUserGroupUser[]) ObjectStore.property(others[i], "userGroupUsers");
			List kept = new ArrayList();
			for (int j = 0; had != null && j < had.length; j++)
			{
				if ((group ? had[j].getGroupKey() : had[j].getUserKey()) != owner.getKey())
				{
					kept.add(had[j]);
				}
			}
			int keptWithoutOwner = kept.size();
			for (int j = 0; j < members.size(); j++)
			{
				DUserGroupUser m = (DUserGroupUser) members.get(j);
				if ((group ? m.getUserKey() : m.getGroupKey()) == otherKey)
				{
					kept.add(ObjectStore.copy(m));
				}
			}
			if (keptWithoutOwner != (had == null ? 0 : had.length) || kept.size() != keptWithoutOwner)
			{
				ObjectStore.setProperty(others[i], "userGroupUsers", kept.toArray(new DUserGroupUser[kept.size()]));
				store().save(others[i]);
			}
		}
		return saved;
	}

	/** The stored state proxy that holds the object (as owner or member), or null. */
	protected static com.allevia.plantops.common.dataobjects.DStateProxy stateProxyOf(long objectKey)
	{
		Object[] proxies = (Object[]) store().all(com.allevia.plantops.common.dataobjects.DStateProxy.class);
		for (int i = 0; proxies != null && i < proxies.length; i++)
		{
			com.allevia.plantops.common.dataobjects.DStateProxy proxy = (com.allevia.plantops.common.dataobjects.DStateProxy) proxies[i];
			if (proxy.getObjectKey() == objectKey || proxy.hasMember(objectKey))
			{
				return proxy;
			}
		}
		return null;
	}

	protected static Object saved(Object obj)
	{
		if (obj != null && obj.getClass().isArray())
		{
			List stored = new ArrayList();
			for (int i = 0; i < Array.getLength(obj); i++)
			{
				stored.add(store().saveAndGet(Array.get(obj, i)));
			}
			return ObjectStore.toArray(obj.getClass().getComponentType(), stored, false);
		}
		return store().saveAndGet(obj);
	}

	protected static Object removed(Class type, Object keyOrObject)
	{
		if (keyOrObject != null && keyOrObject.getClass().isArray())
		{
			for (int i = 0; i < Array.getLength(keyOrObject); i++)
			{
				removed(type, Array.get(keyOrObject, i));
			}
			return null;
		}
		long key = keyOrObject instanceof Number ? ((Number) keyOrObject).longValue() : ObjectStore.keyOf(keyOrObject);
		Object old = store().get(type, key);
		store().remove(type, key);
		return old;
	}

	// ------------------------------------------------------ access control forms

	/** The access control record of an object (check out user, access level, version); made when missing. */
	protected static Object accessControlInfo(Object o)
	{
		if (!ObjectStore.hasProperty(o, "accessControlInfo"))
		{
			return null;
		}
		Object info = ObjectStore.property(o, "accessControlInfo");
		if (info == null)
		{
			try
			{
				info = o.getClass().getMethod("getAccessControlInfo", new Class[0]).getReturnType().newInstance();
				ObjectStore.setProperty(info, "version", new Integer(1));
				ObjectStore.setProperty(o, "accessControlInfo", info);
			}
			catch (Exception e)
			{
				return null;
			}
		}
		return info;
	}

	/** Checks the object out to the current user: the store keeps the checked out copy apart until check in. */
	protected Object checkOut(long key)
	{
		Object o = store().get(null, key);
		if (o != null)
		{
			Object user = factory.getCurrentUser();
			ObjectStore.setProperty(accessControlInfo(o), "checkoutUserKey", new Long(user == null ? 0 : ObjectStore.keyOf(user)));
			store().save(o);
			store().checkOut(key, currentUserName());
		}
		return store().getCheckout(key);
	}

	/** Checks the object in: the checked out state becomes the stored one, with the next version. */
	protected static Object checkIn(long key)
	{
		Object o = store().getCheckout(key);
		if (o == null)
		{
			o = store().get(null, key);
		}
		store().undoCheckOut(key);
		if (o != null)
		{
			Object info = accessControlInfo(o);
			Object v = ObjectStore.property(info, "version");
			ObjectStore.setProperty(info, "version", new Integer(v instanceof Number ? ((Number) v).intValue() + 1 : 1));
			ObjectStore.setProperty(info, "checkoutUserKey", new Long(0));
			store().save(o);
		}
		return store().get(null, key);
	}

	protected static Object undoCheckOut(long key)
	{
		store().undoCheckOut(key);
		Object o = store().get(null, key);
		if (o != null && ObjectStore.setProperty(accessControlInfo(o), "checkoutUserKey", new Long(0)))
		{
			store().save(o);
		}
		return o;
	}

	/** Sets a property of the stored object (or of its access control record) and stores it again. */
	protected static Object setAndSave(long key, String property, Object value)
	{
		Object o = store().get(null, key);
		if (o != null)
		{
			if (!ObjectStore.setProperty(o, property, value))
			{
				ObjectStore.setProperty(accessControlInfo(o), property, value);
			}
			store().save(o);
		}
		return o;
	}

	/**
	 * Logs a user on: the stored DUser of that name must carry the password (given plain or in the form the
	 * client's EncryptionUtils gives). Returns a user ticket for the user; the factory that logs on keeps the user as its session user.
	 */
	static Object authenticate(String userName, String password)
	{
		return verify(userName, password);
	}

	/** Checks a user's signature (name and password) without changing the logged on user; returns a ticket for the signer. */
	static Object verify(String userName, String password)
	{
		Object user = userName == null ? null : store().getByName(Class0.USER, userName);
		if (user == null || !passwordMatches(ObjectStore.property(user, "password"), password))
		{
			throw new SecurityException("Invalid user name or password for user " + userName);
		}
		Object ticket = as(Class0.USER_TICKET, user);
		ObjectStore.setProperty(ticket, "userName", userName);
		ObjectStore.setProperty(ticket, "name", userName);
		ObjectStore.setProperty(ticket, "userKey", new Long(ObjectStore.keyOf(user)));
		return ticket;
	}

	/**
	 * Compares the stored and the given password, each taken as given and in plain text (as the client's
	 * EncryptionUtils decrypts it); a stored one-way hash (H1:salt:hash) is compared with the hash of the given
	 * password under the same salt.
	 */
	private static boolean passwordMatches(Object stored, String given)
	{
		String s = stored == null ? "" : stored.toString();
		String g = given == null ? "" : given;
		if (s.startsWith(com.allevia.plantops.common.utility.EncryptionUtils.HASH_PREFIX))
		{
			return com.allevia.plantops.common.utility.EncryptionUtils.isHashOf(s, g);
		}
		String[] ss = {s, plain(s)};
		String[] gs = {g, plain(g)};
		for (int i = 0; i < ss.length; i++)
		{
			for (int j = 0; j < gs.length; j++)
			{
				if (ss[i] != null && ss[i].equals(gs[j]))
				{
					return true;
				}
			}
		}
		return false;
	}

	private static String plain(String password)
	{
		try
		{
			Method m = Class.forName("com.allevia.plantops.common.utility.EncryptionUtils").getMethod("getPlainTextPassword", new Class[] {String.class});
			Object p = m.invoke(null, new Object[] {password});
			return p == null ? null : p.toString();
		}
		catch (Throwable e)
		{
			return null;
		}
	}

	private static class Class0
	{
		static final Class USER = com.allevia.plantops.common.dataobjects.DUser.class;
		static final Class USER_TICKET = com.allevia.plantops.common.dataobjects.DUserTicket.class;
	}

	protected String currentUserName()
	{
		Object user = factory.getCurrentUser();
		return user == null ? null : ObjectStore.nameOf(user);
	}

	// ------------------------------------------------------------ handling step

	/** handling step (name prefix) -> status, state it leaves the object in (null: unchanged). */
	private static final String[][] STATES = {
		{"undoClose", "Finished", null}, {"undoFinish", "InProcess", null}, {"undoScrap", "InProcess", null},
		{"undoShip", "Finished", null}, {"undoDestructiveSample", "InProcess", null}, {"undoRevive", "Scrap", null},
		{"undoConsume", "InProcess", null}, {"undoProduce", "InProcess", null},
		{"startRoute", "Queued", null}, {"start", "InProcess", null}, {"complete", "Queued", null},
		{"addToQueue", "Queued", null}, {"finish", "Finished", null}, {"close", "Closed", null}, {"open", "Created", null},
		{"ship", "Shipped", null}, {"scrap", "Scrap", null}, {"destructiveSample", "Scrap", null}, {"revive", "InProcess", null},
		{"consume", "Consumed", null}, {"create", "Created", null}, {"receive", "Created", null},
		{"hold", null, "Held"}, {"quarantine", null, "Held"}, {"release", null, "Normal"}, {"cancelHold", null, "Normal"},
		{"cancelAllHold", null, "Normal"}, {"pause", "Paused", null}, {"restart", "Running", null}};

	/** Sets a status/state word: as text where the object keeps text, else as the code TrackedObjectUtility names with it. */
	private static void setCode(Object o, String property, String word, String namer)
	{
		if (word == null || ObjectStore.setProperty(o, property, word))
		{
			return;
		}
		try
		{
			Method m = Class.forName("com.allevia.plantops.common.utility.TrackedObjectUtility").getMethod(namer, new Class[] {int.class});
			for (int code = 0; code < 64; code++)
			{
				if (word.equalsIgnoreCase(String.valueOf(m.invoke(null, new Object[] {new Integer(code)}))))
				{
					ObjectStore.setProperty(o, property, new Short((short) code));
					return;
				}
			}
		}
		catch (Exception e)
		{
			// no code table: the status stays as it is
		}
	}

	/**
	 * Does a handling call on the stored objects: the object(s) named by the first key argument (or given as
	 * data objects) take the state of the step, the names/values it passes, and are stored again. A create
	 * call stores a new object named by its first text argument. Returns the objects handled.
	 */
	protected static Object handle(Class type, String action, String[] names, Object[] args)
	{
		List targets = new ArrayList();
		int start = 0;
		if (args.length > 0)
		{
			Object a = args[0];
			if (a instanceof Number && !action.startsWith("create"))
			{
				add(targets, store().get(type, ((Number) a).longValue()));
				start = 1;
			}
			else if (a instanceof long[])
			{
				long[] keys = (long[]) a;
				for (int i = 0; i < keys.length; i++)
				{
					add(targets, store().get(type, keys[i]));
				}
				start = 1;
			}
			else if (a != null && a.getClass().getName().startsWith("com.allevia.plantops.common.dataobjects.")
				&& (type == null || type.isInstance(a) || a.getClass().isArray()))
			{
				if (a.getClass().isArray())
				{
					targets.addAll(Arrays.asList((Object[]) a));
				}
				else
				{
					targets.add(a);
				}
				start = 1;
			}
		}
		boolean creating = action.startsWith("create") || (action.startsWith("receive") && start == 0);
		if (targets.isEmpty() && creating && type != null)
		{
			int n = args.length > 0 && args[0] instanceof Integer && action.indexOf("Units") > 0 ? ((Integer) args[0]).intValue() : 1;
			for (int i = 0; i < n; i++)
			{
				try
				{
					Object o = type.newInstance();
					String name = firstText(args, 0);
					if (name != null)
					{
						ObjectStore.setProperty(o, "name", n > 1 ? name + "-" + (i + 1) : name);
					}
					for (int k = 0; k < args.length; k++)
					{
						if (args[k] instanceof java.math.BigDecimal)
						{
							ObjectStore.setProperty(o, "quantity", args[k]);
							break;
						}
					}
					targets.add(o);
				}
				catch (Exception e)
				{
					break;
				}
			}
		}
		boolean reading = action.startsWith("get") || action.startsWith("is") || action.startsWith("has") || action.startsWith("check");
		for (int i = 0; i < targets.size() && !reading; i++)
		{
			Object o = targets.get(i);
			apply(o, action, args, start);
			setNamed(o, action, names, args, start, creating);
			store().save(o);
			targets.set(i, store().get(null, ObjectStore.keyOf(o)));
		}
		if (targets.isEmpty())
		{
			return null;
		}
		return targets.size() == 1 ? targets.get(0) : ObjectStore.toArray(targets.get(0).getClass(), targets, false);
	}

	/** The values the call passes under the name of a property of the object (serialNumber, partNumber, priority, reason, ...) are set on it. */
	private static void setNamed(Object o, String action, String[] names, Object[] args, int start, boolean creating)
	{
		boolean routing = creating || action.indexOf("Route") >= 0 || action.indexOf("Step") >= 0 || action.indexOf("Operation") >= 0;
		for (int i = start; names != null && i < names.length && i < args.length; i++)
		{
			String n = names[i];
			if (args[i] == null || n.matches("a\\d+") || n.equals("key") || n.endsWith("trxInfo") || n.equals("comment") || n.startsWith("time"))
			{
				continue;
			}
			if (creating && (n.equals("targetObjectName") || n.equals("objectName")))
			{
				n = "name";
			}
			if (!routing && (n.startsWith("route") || n.startsWith("step") || n.startsWith("operation")))
			{
				continue;
			}
			if (!n.equals("name") || creating)
			{
				ObjectStore.setProperty(o, n, args[i]);
			}
		}
	}

	private static void add(List list, Object o)
	{
		if (o != null)
		{
			list.add(o);
		}
	}

	private static String firstText(Object[] args, int from)
	{
		for (int i = from; i < args.length; i++)
		{
			if (args[i] instanceof String)
			{
				return (String) args[i];
			}
		}
		return null;
	}

	private static void apply(Object o, String action, Object[] args, int start)
	{
		for (int i = 0; i < STATES.length; i++)
		{
			if (action.startsWith(STATES[i][0]))
			{
				setCode(o, "status", STATES[i][1], "getStatusString");
				setCode(o, "state", STATES[i][2], "getStateString");
				break;
			}
		}
		Object value = start < args.length ? args[start] : null;
		String text = firstText(args, start);
		Object now = timeArg(args);
		if (action.indexOf("Step") >= 0 || action.indexOf("Operation") >= 0)
		{
			setFirst(o, new String[] {"routeStepName", "stepName", "operationName", "currentStepName"}, text);
			if (action.startsWith("start"))
			{
				setFirst(o, new String[] {"stepStartTime", "startTime"}, now);
			}
			else if (action.startsWith("complete"))
			{
				setFirst(o, new String[] {"stepCompleteTime", "completeTime"}, now);
			}
		}
		if (action.indexOf("Queue") >= 0)
		{
			setFirst(o, new String[] {"queueName", "routeQueueName"}, text);
		}
		if (action.startsWith("startRoute") || action.startsWith("changeRoute"))
		{
			if (value instanceof Number)
			{
				setFirst(o, new String[] {"routeKey", "route"}, value);
			}
			else
			{
				setFirst(o, new String[] {"routeName", "route"}, text);
			}
		}
		if (action.startsWith("change") && !action.startsWith("changeRoute") && !action.startsWith("changeTo"))
		{
			String p = action.substring(6);
			p = p.replaceAll("WithRouteKey$", "");
			p = Character.toLowerCase(p.charAt(0)) + p.substring(1);
			if (!ObjectStore.setProperty(o, p, value))
			{
				String stem = p.endsWith("Name") ? p : p + (value instanceof Number ? "Key" : "Name");
				if (!ObjectStore.setProperty(o, stem, value) && p.endsWith("Name"))
				{
					ObjectStore.setProperty(o, "name", value);
				}
			}
		}
		if (action.startsWith("add") && action.indexOf("To") > 0 && value != null)
		{
			contain(value, o, true);
		}
		else if (action.startsWith("remove") && action.indexOf("From") > 0 && value != null)
		{
			contain(value, o, false);
		}
		if (action.startsWith("ship") || action.startsWith("finish") || action.startsWith("close"))
		{
			setFirst(o, new String[] {action.startsWith("ship") ? "shippedTime" : "finishedTime"}, now);
		}
	}

	/** Puts the object named by the key (or given) into the container, or takes it out. */
	private static void contain(Object child, Object container, boolean in)
	{
		Object c = child instanceof Number ? store().get(null, ((Number) child).longValue()) : child;
		if (c == null || c.getClass().isArray() || !c.getClass().getName().startsWith("com.allevia.plantops.common.dataobjects."))
		{
			return;
		}
		ObjectStore.setProperty(c, "containerKey", new Long(in ? ObjectStore.keyOf(container) : 0));
		ObjectStore.setProperty(c, "containerName", in ? ObjectStore.nameOf(container) : null);
		String kind = container.getClass().getName().substring(container.getClass().getName().lastIndexOf('.') + 2);
		setCode(c, "containerType", in ? kind : "None", "getContainerTypeString");
		if (ObjectStore.keyOf(c) > 0 && ObjectStore.keyOf(c) != ObjectStore.keyOf(container))
		{
			store().save(c);
		}
	}

	private static Object timeArg(Object[] args)
	{
		for (int i = 0; i < args.length; i++)
		{
			if (args[i] != null && args[i].getClass().getName().endsWith(".DTimestamp"))
			{
				return args[i];
			}
		}
		return null;
	}

	private static boolean setFirst(Object o, String[] properties, Object value)
	{
		if (value == null)
		{
			return false;
		}
		for (int i = 0; i < properties.length; i++)
		{
			if (ObjectStore.setProperty(o, properties[i], value))
			{
				return true;
			}
		}
		return false;
	}

	// --------------------------------------------------------------- conversion

	/** Converts a result of the store to the type a proxy method returns. */
	protected static Object as(Class type, Object value)
	{
		if (type == void.class)
		{
			return null;
		}
		if (type.isPrimitive())
		{
			return primitive(type, value);
		}
		if (value == null)
		{
			if (type.isArray())
			{
				return Array.newInstance(type.getComponentType(), 0);
			}
			if (List.class.isAssignableFrom(type) || type == List.class)
			{
				return new Vector();
			}
			return null;
		}
		if (type.isInstance(value))
		{
			return value;
		}
		if (type.isAssignableFrom(Vector.class))
		{
			Vector v = new Vector();
			if (value.getClass().isArray())
			{
				for (int i = 0; i < Array.getLength(value); i++)
				{
					v.add(Array.get(value, i));
				}
			}
			else
			{
				v.add(value);
			}
			return v;
		}
		if (type.isArray())
		{
			Class c = type.getComponentType();
			List list = new ArrayList();
			if (value.getClass().isArray())
			{
				for (int i = 0; i < Array.getLength(value); i++)
				{
					Object e = as(c.isPrimitive() ? wrapper(c) : c, Array.get(value, i));
					if (e != null)
					{
						list.add(e);
					}
				}
			}
			else
			{
				Object e = as(c.isPrimitive() ? wrapper(c) : c, value);
				if (e != null)
				{
					list.add(e);
				}
			}
			Object array = Array.newInstance(c, list.size());
			for (int i = 0; i < list.size(); i++)
			{
				Array.set(array, i, list.get(i));
			}
			return array;
		}
		if (type == String.class)
		{
			return value instanceof DKeyed ? ((DKeyed) value).getName() : value.toString();
		}
		if (Number.class.isAssignableFrom(type) || type == Boolean.class)
		{
			Class p = type == Long.class ? long.class : type == Integer.class ? int.class : type == Short.class ? short.class
				: type == Boolean.class ? boolean.class : type == Double.class ? double.class : long.class;
			return primitive(p, value);
		}
		if (value.getClass().isArray())
		{
			return Array.getLength(value) > 0 ? as(type, Array.get(value, 0)) : null;
		}
		if (type.getName().startsWith("com.allevia.plantops.common.dataobjects."))
		{
			return wrap(type, value);
		}
		return null;
	}

	/** A result object (key set, return data, ...) carrying the handled object: its key, and the object where it has a place for it. */
	private static Object wrap(Class type, Object value)
	{
		try
		{
			Object result = type.newInstance();
			long key = ObjectStore.keyOf(value);
			ObjectStore.setProperty(result, "objectKey", new Long(key));
			ObjectStore.setProperty(result, "key", new Long(key));
			Method[] ms = type.getMethods();
			for (int i = 0; i < ms.length; i++)
			{
				Class[] ps = ms[i].getParameterTypes();
				if (ms[i].getName().startsWith("set") && ps.length == 1)
				{
					try
					{
						String property = ms[i].getName().substring(3);
						Object same = property.length() > 0 && !property.equals("Key") && !property.equals("Name") && !property.equals("ModificationFlag")
							? ObjectStore.property(value, Character.toLowerCase(property.charAt(0)) + property.substring(1)) : null;
						if (same != null && ps[0].isInstance(same))
						{
							ms[i].invoke(result, new Object[] {same});
						}
						else if (ps[0].isInstance(value) && ps[0] != Object.class)
						{
							ms[i].invoke(result, new Object[] {value});
						}
						else if (ps[0].isArray() && ps[0].getComponentType().isInstance(value) && ps[0].getComponentType() != Object.class)
						{
							Object a = Array.newInstance(ps[0].getComponentType(), 1);
							Array.set(a, 0, value);
							ms[i].invoke(result, new Object[] {a});
						}
					}
					catch (Exception e)
					{
						// not a place for the object
					}
				}
			}
			return result;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private static Class wrapper(Class c)
	{
		return c == long.class ? Long.class : c == int.class ? Integer.class : c == short.class ? Short.class
			: c == boolean.class ? Boolean.class : c == double.class ? Double.class : c == float.class ? Float.class
			: c == byte.class ? Byte.class : Character.class;
	}

	private static Object primitive(Class type, Object value)
	{
		if (type == boolean.class)
		{
			if (value instanceof Boolean)
			{
				return value;
			}
			if (value != null && value.getClass().isArray())
			{
				return Boolean.valueOf(Array.getLength(value) > 0);
			}
			return Boolean.valueOf(value != null);
		}
		long n = 0;
		if (value instanceof Number)
		{
			n = ((Number) value).longValue();
		}
		else if (value instanceof DKeyed || (value != null && ObjectStore.hasProperty(value, "key")))
		{
			n = ObjectStore.keyOf(value);
		}
		else if (value != null && value.getClass().isArray())
		{
			n = Array.getLength(value) > 0 ? ObjectStore.keyOf(Array.get(value, 0)) : 0;
		}
		if (type == long.class) return new Long(n);
		if (type == int.class) return new Integer((int) n);
		if (type == short.class) return new Short((short) n);
		if (type == double.class) return new Double(n);
		if (type == float.class) return new Float(n);
		if (type == byte.class) return new Byte((byte) n);
		return new Character((char) n);
	}

	/** The current time as a DTimestamp (through the client's DataConverter), or as a Calendar. */
	protected static Object now()
	{
		Calendar now = Calendar.getInstance();
		try
		{
			Method m = Class.forName("com.allevia.plantops.common.utility.DataConverter").getMethod("toTimestamp", new Class[] {Calendar.class});
			return m.invoke(null, new Object[] {now});
		}
		catch (Throwable e)
		{
			return now;
		}
	}
}
