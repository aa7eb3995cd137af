package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import java.awt.Point;
import java.util.Vector;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DConnection;
import com.allevia.plantops.common.dataobjects.DConnectionDirection;
import com.allevia.plantops.common.dataobjects.DGraphInfo;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.IDConnectable;
import com.allevia.plantops.common.utility.DataTypeMapper;
import com.allevia.plantops.common.dataobjects.DPort;

/**
 * References of a client object to other objects held as keys in its data object (a reference
 * list or a single reference), and the ports and connections of a connectable resource: read
 * them as client objects, add and remove them (marking the owner changed and firing the client
 * object added/removed events).
 */
final class KeyedReferences {

	/**
	 * Static helpers only; never instantiated.
	 */
	private KeyedReferences() {
	}

	/** The referenced object, null for no reference (key 0) or when it can't be read. */
	static Keyed get(AbstractClient owner, Class type, long key) {
		// Keys of 0 or below mean no reference (0 is none, and designer keys are negative), so no
		// lookup is made.
		if (key <= 0)
			return null;
		// A failed read is logged and reported as no reference rather than thrown.
		try {
			return (Keyed) owner._getObject(type, key);
		} catch (Exception e) {
			EventLog.logException(e, owner, "get" + com.allevia.core.utility.Utility.stripClassName(type) + "(" + key + ")");
			return null;
		}
	}

	/** The referenced objects, in key order; keys that can't be read are left out. */
	static Vector getAll(AbstractClient owner, Class type, long[] keys) {
		Vector result = new Vector();
		// A null key array gives an empty Vector. Unreadable keys are skipped, so the result can
		// be shorter than keys.
		for (int i = 0; keys != null && i < keys.length; i++) {
			Keyed obj = get(owner, type, keys[i]);
			if (obj != null)
				result.add(obj);
		}
		return result;
	}

	/** Sets a single reference: the new key (0 for none), after firing the events. */
	static long set(AbstractClient owner, long oldKey, Keyed obj) {
		long key = obj != null ? obj.getKey() : 0;
		// The same key means no change and no event. Clearing a reference marks the owner changed
		// but fires no event, since there is no object to pass.
		if (key == oldKey)
			return oldKey;
		owner.markChanged();
		if (obj != null)
			owner.fireClientObjectEvent(ClientObjectEvent.CHILD_ADDED, obj);
		return key;
	}

	/** The keys with the object's added (a saved object is required; one already there stays once). */
	static long[] add(AbstractClient owner, long[] keys, Keyed obj) {
		// Unsaved objects (key 0 or negative) are refused with IllegalArgumentException.
		if (obj == null || obj.getKey() <= 0)
			throw new IllegalArgumentException("A saved object is required");
		// An object already listed returns the same array, with no change mark and no event.
		for (int i = 0; keys != null && i < keys.length; i++)
			if (keys[i] == obj.getKey())
				return keys;
		// Appends at the end: {4, 7} plus key 9 gives {4, 7, 9}, and a null array gives {9}.
		long[] result = new long[keys != null ? keys.length + 1 : 1];
		if (keys != null)
			System.arraycopy(keys, 0, result, 0, keys.length);
		result[result.length - 1] = obj.getKey();
		owner.markChanged();
		owner.fireClientObjectEvent(ClientObjectEvent.CHILD_ADDED, obj);
		return result;
	}

	/** The keys without the object's. */
	static long[] remove(AbstractClient owner, long[] keys, Keyed obj) {
		if (obj == null || keys == null)
			return keys;
		long[] result = com.allevia.core.utility.Utility.remove(keys, obj.getKey());
		// A shorter result is the only sign something was removed. Otherwise the owner is left
		// unmarked and no event fires.
		if (result.length != keys.length) {
			owner.markChanged();
			owner.fireClientObjectEvent(ClientObjectEvent.CHILD_REMOVED, obj);
		}
		return result;
	}

	/** The ports of a connectable resource as client objects. */
	static Vector ports(IConnectable owner, DPort[] ports) {
		Vector result = new Vector();
		for (int i = 0; ports != null && i < ports.length; i++)
			result.add(new Port(ports[i], owner));
		return result;
	}

	/** Connections read on their own (no owning resource at hand) as client objects. */
	static Vector connections(Server server, DConnection[] connections) {
		Vector result = new Vector();
		// A connection that fails to build is logged and skipped, so the Vector may be shorter
		// than the array.
		for (int i = 0; connections != null && i < connections.length; i++) {
			try {
				result.add(new Connection(connections[i], server));
			} catch (AlleviaException e) {
				EventLog.logException(e, KeyedReferences.class, "connections()");
			}
		}
		return result;
	}

	/** The connections of a connectable resource as client objects. */
	static Vector connections(IConnectable owner, DConnection[] connections) {
		Vector result = new Vector();
		for (int i = 0; connections != null && i < connections.length; i++) {
			try {
				result.add(new Connection(connections[i], owner));
			} catch (AlleviaException e) {
				EventLog.logException(e, owner, "connections()");
			}
		}
		return result;
	}

	/**
	 * The data objects without the one of the client object (the same data object, or the same
	 * key); the owner is marked changed when it was there.
	 */
	static Object[] removeData(AbstractClient owner, Object[] items, Object object) {
		if (items == null || object == null)
			return items;
		// A client object is matched by the identity of its data object and, when saved (key above
		// 0), also by key. An unsaved one matches only by identity.
		Object data = object instanceof AbstractClient ? ((AbstractClient) object).getInnerData() : object;
		long key = object instanceof Keyed ? ((Keyed) object).getKey() : 0;
		java.util.List kept = new java.util.ArrayList();
		for (int i = 0; i < items.length; i++)
			if (items[i] != data && (key <= 0 || ((DKeyed) items[i]).getKey() != key))
				kept.add(items[i]);
		if (kept.size() == items.length)
			return items;
		owner.markChanged();
		owner.fireClientObjectEvent(ClientObjectEvent.CHILD_REMOVED, object);
		// The copy keeps the array's runtime element type, so callers can cast it back, for
		// example to DConnection[].
		return kept.toArray((Object[]) java.lang.reflect.Array.newInstance(items.getClass().getComponentType(), kept.size()));
	}

	/** Whether the connection runs from or to the port. */
	static boolean links(DConnection connection, long portKey) {
		DConnectionDirection[] directions = connection.getDirections();
		for (int i = 0; directions != null && i < directions.length; i++)
			if (directions[i].getSourcePortKey() == portKey || directions[i].getDestinationPortKey() == portKey)
				return true;
		return false;
	}

	/** Keys for ports and connections made in the designer, until the host gives them theirs. */
	private static long nextNewKey = -1;

	/**
	 * Synchronized so two callers never get the same key. Hands out -1, -2, -3 ..., which get()
	 * and add() treat as unsaved.
	 */
	private static synchronized long nextNewKey() {
		return nextNewKey--;
	}

	/** Adds a new port of the type (IPort types: 1 input ... 5 internal bidirectional) to the resource. */
	static Port addPort(IConnectable owner, IDConnectable data, String name, short type) {
		DPort port = new DPort();
		// A negative key from nextNewKey marks the port as not yet saved.
		port.setKey(nextNewKey());
		port.setName(name);
		port.setType(type);
		port.setOwnerKey(owner.getKey());
		port.setOwnerType(DataTypeMapper.getObjectTypeByClassName(((AbstractClient) owner).getClassType()));
		data.setPorts((DPort[]) append(data.getPorts(), port, DPort.class));
		((AbstractClient) owner).markChanged();
		Port result = new Port(port, owner);
		((AbstractClient) owner).fireClientObjectEvent(ClientObjectEvent.CHILD_ADDED, result);
		return result;
	}

	/** Adds a new connection from one port to another to the resource. */
	static Connection addConnection(IConnectable owner, IDConnectable data, String name, Port from, Port to) throws AlleviaException {
		if (from == null || to == null)
			throw new IllegalArgumentException("Both ports of a connection are required");
		DConnection connection = new DConnection();
		connection.setKey(nextNewKey());
		connection.setName(name);
		connection.setOwnerKey(owner.getKey());
		connection.setOwnerType(DataTypeMapper.getObjectTypeByClassName(((AbstractClient) owner).getClassType()));
		DConnectionDirection direction = new DConnectionDirection();
		direction.setConnectionKey(connection.getKey());
		direction.setSourcePortKey(from.getKey());
		direction.setDestinationPortKey(to.getKey());
		connection.setDirections(new DConnectionDirection[] { direction });
		// The connection is recorded in three places: the resource's connections, the source
		// port's outgoing list and the destination port's incoming list.
		data.setConnections((DConnection[]) append(data.getConnections(), connection, DConnection.class));
		DPort source = (DPort) from.getInnerData();
		source.setOutGoingConnections((DConnection[]) append(source.getOutGoingConnections(), connection, DConnection.class));
		DPort destination = (DPort) to.getInnerData();
		destination.setInComingConnections((DConnection[]) append(destination.getInComingConnections(), connection, DConnection.class));
		((AbstractClient) owner).markChanged();
		// The event fires only after the Connection is built, since its constructor can throw
		// AlleviaException.
		Connection result = new Connection(connection, owner);
		((AbstractClient) owner).fireClientObjectEvent(ClientObjectEvent.CHILD_ADDED, result);
		return result;
	}

	/** Where the object (a port, a connection bend ...) is drawn in the resource; null if not placed. */
	static Point getCoordinate(IDConnectable data, Keyed object) {
		DGraphInfo info = findGraphInfo(data, object);
		// Returns a new Point on each call, so moving it doesn't change the data.
		return info != null ? new Point(info.getX(), info.getY()) : null;
	}

	static void setCoordinate(AbstractClient owner, IDConnectable data, Keyed object, Point point) {
		DGraphInfo info = findGraphInfo(data, object);
		// The first placement adds a graph info entry, and later ones move the existing entry.
		// point must not be null.
		if (info == null) {
			info = new DGraphInfo();
			info.setObjectKey(object.getKey());
			info.setObjectType(DataTypeMapper.getObjectTypeByClassName(object.getClassType()));
			data.setGraphInfos((DGraphInfo[]) append(data.getGraphInfos(), info, DGraphInfo.class));
		}
		info.setX(point.x);
		info.setY(point.y);
		data.setGraphInfosChanged(true);
		owner.markChanged();
	}

	private static DGraphInfo findGraphInfo(IDConnectable data, Keyed object) {
		DGraphInfo[] infos = data.getGraphInfos();
		// Both key and object type must match, so objects of different kinds that share a key keep
		// separate entries.
		short type = DataTypeMapper.getObjectTypeByClassName(object.getClassType());
		for (int i = 0; infos != null && i < infos.length; i++)
			if (infos[i].getObjectKey() == object.getKey() && infos[i].getObjectType() == type)
				return infos[i];
		return null;
	}

	private static Object[] append(Object[] items, Object item, Class type) {
		// Built with the given element type rather than Object, so the caller's cast to DPort[]
		// and the like succeeds. A null array gives a one-element result.
		Object[] result = (Object[]) java.lang.reflect.Array.newInstance(type, items != null ? items.length + 1 : 1);
		if (items != null)
			System.arraycopy(items, 0, result, 0, items.length);
		result[result.length - 1] = item;
		return result;
	}
}
