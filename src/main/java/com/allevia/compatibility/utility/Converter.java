package com.allevia.compatibility.utility;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.net.URLConnection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.ClientUtility;
import com.allevia.compatibility.client.Lot;
import com.allevia.core.utility.Utility;
import com.allevia.manager.Cacheable;
import com.allevia.plantops.common.dataobjects.DEmailAttachment;
import com.allevia.plantops.common.dataobjects.DFlowLot;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLiteLot;
import com.allevia.plantops.common.dataobjects.DLot;

/**
 * Conversions between the client's objects and the server's data objects, key lists and bytes.
 */
@SuppressWarnings("unchecked")
public class Converter {

	private Converter() {
	}

	/** The keys of the keyed objects (client objects or data objects) of the collection. */
	public static long[] keyedVectorToLongArray(Collection objects) {
		// A null collection gives an empty array, not null. Keys follow the iteration order.
		if (objects == null)
			return new long[0];
		long[] keys = new long[objects.size()];
		int i = 0;
		for (Iterator it = objects.iterator(); it.hasNext();)
			keys[i++] = keyOf(it.next());
		return keys;
	}

	public static long[] getKeys(Object[] objects) {
		if (objects == null)
			return new long[0];
		long[] keys = new long[objects.length];
		for (int i = 0; i < objects.length; i++)
			keys[i] = keyOf(objects[i]);
		return keys;
	}

	private static long keyOf(Object o) {
		// Checked in this order, so an object that is both Cacheable and DKeyed gives its
		// Cacheable key. Boxed numbers are taken as keys directly. Null and anything else throw
		// IllegalArgumentException.
		if (o instanceof Cacheable)
			return ((Cacheable) o).getKey();
		if (o instanceof DKeyed)
			return ((DKeyed) o).getKey();
		if (o instanceof Number)
			return ((Number) o).longValue();
		throw new IllegalArgumentException("Not a keyed object: " + o);
	}

	public static Vector longArrayToLongVector(long[] keys) {
		// A null array gives an empty vector.
		Vector v = new Vector(keys != null ? keys.length : 0);
		for (int i = 0; keys != null && i < keys.length; i++)
			v.add(Long.valueOf(keys[i]));
		return v;
	}

	public static String[] stringVectorToStringArray(Collection strings) {
		if (strings == null)
			return new String[0];
		String[] result = new String[strings.size()];
		int i = 0;
		for (Iterator it = strings.iterator(); it.hasNext();) {
			Object o = it.next();
			// Null elements stay null instead of becoming "null".
			result[i++] = o != null ? o.toString() : null;
		}
		return result;
	}

	/** The light data object (key and name) that the server takes for a lot. */
	public static DLiteLot toDLiteLot(Lot lot) {
		if (lot == null)
			return null;
		DLiteLot d = new DLiteLot();
		d.setKey(lot.getKey());
		d.setName(lot.getName());
		return d;
	}

	public static DLiteLot[] toDLiteLotArray(Collection lots) {
		if (lots == null)
			return new DLiteLot[0];
		DLiteLot[] result = new DLiteLot[lots.size()];
		int i = 0;
		for (Iterator it = lots.iterator(); it.hasNext();)
			result[i++] = toDLiteLot((Lot) it.next());
		return result;
	}

	/** A lot data object with the values of the flow lot (all properties the two share). */
	public static DLot fromDFLowLotToDLot(DFlowLot flowLot) {
		if (flowLot == null)
			return null;
		DLot lot = new DLot();
		// Only properties with the same name and exactly the same type are copied; the rest keep
		// DLot defaults.
		copyProperties(flowLot, lot);
		return lot;
	}

	/**
	 * The data objects of the client objects of the given class in the vector, as an array of the
	 * data class. An inner data object of another class is copied into a new one of the data class.
	 */
	public static Object[] clientObjectVectorToDObjectArray(Collection objects, Class clientClass, Class dataClass) {
		Vector result = new Vector();
		for (Iterator it = objects != null ? objects.iterator() : new Vector().iterator(); it.hasNext();) {
			Object o = it.next();
			// Null elements and objects of other classes are skipped, so the array can be shorter
			// than the collection.
			if (o == null || !clientClass.isInstance(o))
				continue;
			Object data = innerData(o);
			// A null inner data object is added as a null entry. Copying needs a public
			// no-argument constructor of dataClass, and any failure becomes
			// IllegalArgumentException.
			if (data != null && !dataClass.isInstance(data)) {
				try {
					Object copy = dataClass.newInstance();
					copyProperties(data, copy);
					data = copy;
				} catch (Exception e) {
					throw new IllegalArgumentException("Can't convert " + data.getClass().getName() + " to "
							+ dataClass.getName() + ": " + e);
				}
			}
			result.add(data);
		}
		// The array's component type is dataClass, so callers can cast the result, for example to
		// DLot[].
		return result.toArray((Object[]) Array.newInstance(dataClass, result.size()));
	}

	public static Object[] clientObjectArrayToDObjectArray(Object[] objects, Class clientClass, Class dataClass) {
		return clientObjectVectorToDObjectArray(objects != null ? java.util.Arrays.asList(objects) : null, clientClass,
				dataClass);
	}

	/** The data object a client object wraps (its getInnerData()), or the object itself. */
	private static Object innerData(Object o) {
		if (o instanceof AbstractClient)
			return ClientUtility.getInnerData((AbstractClient) o);
		// Declared methods are searched up to Object, including non-public ones, hence
		// setAccessible. An object with no getInnerData is returned itself.
		for (Class c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod("getInnerData", new Class[0]);
				m.setAccessible(true);
				return m.invoke(o, new Object[0]);
			} catch (NoSuchMethodException e) {
				// look in the superclass
			} catch (Exception e) {
				throw new IllegalArgumentException("Can't get the data of " + o + ": " + e);
			}
		}
		return o;
	}

	/**
	 * An e-mail attachment from a file (a File or a file name); an attachment is returned as is.
	 * Anything else, or a file that can't be read, gives null.
	 */
	public static DEmailAttachment toEmailAttachment(Object attachment) {
		if (attachment instanceof DEmailAttachment)
			return (DEmailAttachment) attachment;
		File file = attachment instanceof File ? (File) attachment
				: attachment instanceof String ? new File((String) attachment) : null;
		// A directory, a missing file, or an argument of another type gives null.
		if (file == null || !file.isFile())
			return null;
		try {
			DEmailAttachment a = new DEmailAttachment();
			a.setFileName(file.getName());
			a.setContent(Utility.read(file.getPath()));
			// The guess comes from the file name's extension only. An unknown extension falls back
			// to application/octet-stream.
			String mime = URLConnection.guessContentTypeFromName(file.getName());
			a.setMimeType(mime != null ? mime : "application/octet-stream");
			return a;
		} catch (IOException e) {
			return null;
		}
	}

	public static byte[] toByteArray(Object object) throws IOException {
		return object != null ? Utility.toByteArray(object) : null;
	}

	public static Object fromByteArray(byte[] bytes) throws IOException, ClassNotFoundException {
		// Null or empty bytes give null without deserializing anything.
		return bytes != null && bytes.length > 0 ? Utility.fromByteArray(bytes) : null;
	}

	/** Copies every property the target can take from the source (same name and type). */
	public static void copyProperties(Object source, Object target) {
		try {
			// The source's read-only properties, such as "class", find no target setter and are
			// skipped.
			BeanInfo from = Introspector.getBeanInfo(source.getClass());
			BeanInfo to = Introspector.getBeanInfo(target.getClass());
			PropertyDescriptor[] sp = from.getPropertyDescriptors();
			PropertyDescriptor[] tp = to.getPropertyDescriptors();
			for (int i = 0; i < tp.length; i++) {
				Method write = tp[i].getWriteMethod();
				if (write == null)
					continue;
				for (int j = 0; j < sp.length; j++) {
					if (sp[j].getName().equals(tp[i].getName()) && sp[j].getReadMethod() != null
							&& tp[i].getPropertyType() == sp[j].getPropertyType()) {
						write.invoke(target, new Object[] { sp[j].getReadMethod().invoke(source, new Object[0]) });
						break;
					}
				}
			}
		} catch (Exception e) {
			// A getter or setter that throws ends the copy. Properties copied before it stay set
			// on the target.
			throw new IllegalArgumentException("Can't copy " + source.getClass().getName() + " to "
					+ target.getClass().getName() + ": " + e);
		}
	}
}
