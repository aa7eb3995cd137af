package com.allevia.core.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.allevia.compatibility.client.UoMConversion;
import com.allevia.compatibility.client.MeasuredValue;

/**
 * General helpers of the client: arrays and collections (add, remove, sort, convert), class names,
 * constant names, copies through serialization and files.
 */
@SuppressWarnings("unchecked")
public class Utility {

	/** Natural order for comparable values of one class, else by their text; nulls first. */
	public static final Comparator COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			// Same reference, including both null, is equal without calling compareTo.
			if (o1 == o2)
				return 0;
			if (o1 == null)
				return -1;
			if (o2 == null)
				return 1;
			// Comparable is used only for the same class, so Integer 10 and Long 9 are ordered by
			// text: "10" before "9".
			if (o1 instanceof Comparable && o1.getClass() == o2.getClass()) {
				try {
					return ((Comparable) o1).compareTo(o2);
				} catch (ClassCastException e) {
					// falls through to the text order
				}
			}
			int c = o1.toString().compareToIgnoreCase(o2.toString());
			// Case-insensitive first, then case-sensitive, so "a" and "A" get a fixed order
			// instead of 0.
			return c != 0 ? c : o1.toString().compareTo(o2.toString());
		}
	};

	protected Utility() {
	}

	// ---------------------------------------------------------------- arrays

	/** A new array of the first one's component type holding the elements of all, in order. */
	public static Object[] add(Object[] first, Object[] second, Object[]... more) {
		Object[] result = add(first, second);
		for (int i = 0; i < more.length; i++)
			result = add(result, more[i]);
		return result;
	}

	/** A new array of the first one's component type holding the elements of both. */
	public static Object[] add(Object[] first, Object[] second) {
		// One null side returns the other array itself, not a copy.
		if (first == null)
			return second;
		if (second == null)
			return first;
		// The component type is the first array's. Elements of the second that don't fit it make
		// arraycopy throw ArrayStoreException, e.g. String[] plus Integer[].
		Object[] result = (Object[]) Array.newInstance(first.getClass().getComponentType(), first.length + second.length);
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	/** A new array with the element appended. */
	public static Object[] add(Object[] array, Object element) {
		if (array == null) {
			// A null array takes the element's own class, so add(null, "x") gives a String[]. A
			// later Integer added to it throws ArrayStoreException.
			Object[] result = (Object[]) Array.newInstance(element != null ? element.getClass() : Object.class, 1);
			result[0] = element;
			return result;
		}
		Object[] result = (Object[]) Array.newInstance(array.getClass().getComponentType(), array.length + 1);
		System.arraycopy(array, 0, result, 0, array.length);
		result[array.length] = element;
		return result;
	}

	/** A new list with the elements of both collections. */
	public static List add(Collection first, Collection second) {
		List result = new Vector();
		if (first != null)
			result.addAll(first);
		if (second != null)
			result.addAll(second);
		return result;
	}

	public static Vector add(Vector first, Vector second) {
		return (Vector) add((Collection) first, (Collection) second);
	}

	/** A new, shorter array without the element at the index. */
	public static Object[] remove(Object[] array, int index) {
		// An index out of range returns the same array, not a copy.
		if (array == null || index < 0 || index >= array.length)
			return array;
		Object[] result = (Object[]) Array.newInstance(array.getClass().getComponentType(), array.length - 1);
		System.arraycopy(array, 0, result, 0, index);
		System.arraycopy(array, index + 1, result, index, array.length - index - 1);
		return result;
	}

	/** A new array without the elements equal to the given one. */
	public static Object[] remove(Object[] array, Object element) {
		if (array == null)
			return null;
		List kept = new ArrayList();
		for (int i = 0; i < array.length; i++)
			if (!equals(array[i], element))
				kept.add(array[i]);
		return kept.toArray((Object[]) Array.newInstance(array.getClass().getComponentType(), kept.size()));
	}

	/** A new array without the values equal to the given one. */
	public static long[] remove(long[] array, long value) {
		if (array == null)
			return null;
		int n = 0;
		// Sized for the worst case, then trimmed: {1, 2, 1} without 1 gives n = 1 and {2}.
		long[] kept = new long[array.length];
		for (int i = 0; i < array.length; i++)
			if (array[i] != value)
				kept[n++] = array[i];
		long[] result = new long[n];
		System.arraycopy(kept, 0, result, 0, n);
		return result;
	}

	/** The elements from index start, count of them. */
	public static String[] subArray(String[] array, int start, int count) {
		return (String[]) subArray((Object[]) array, start, count);
	}

	public static Object[] subArray(Object[] array, int start, int count) {
		if (array == null)
			return null;
		if (count < 0)
			count = 0;
		// Count is cut to what remains: length 5, start 3, count 10 gives 2 elements.
		if (start + count > array.length)
			count = Math.max(0, array.length - start);
		Object[] result = (Object[]) Array.newInstance(array.getClass().getComponentType(), count);
		System.arraycopy(array, start, result, 0, count);
		return result;
	}

	/** The list as an array of the given component type; null gives an empty array. */
	public static Object[] toArray(Class type, Collection source) {
		Object[] result = (Object[]) Array.newInstance(type, source != null ? source.size() : 0);
		// The array is sized exactly, so toArray fills and returns it rather than allocating
		// another.
		return source != null ? source.toArray(result) : result;
	}

	public static Object[] toArray(Class type, Object[] source) {
		Object[] result = (Object[]) Array.newInstance(type, source != null ? source.length : 0);
		if (source != null)
			System.arraycopy(source, 0, result, 0, source.length);
		return result;
	}

	public static Object[] toArray(Class type, Enumeration source) {
		return toArray(type, toList(source));
	}

	public static Object[] toArray(Collection source) {
		return source != null ? source.toArray() : new Object[0];
	}

	public static Object[] toArray(Enumeration source) {
		return toList(source).toArray();
	}

	public static List toList(Enumeration source) {
		List result = new Vector();
		while (source != null && source.hasMoreElements())
			result.add(source.nextElement());
		return result;
	}

	public static List toList(Iterator source) {
		List result = new Vector();
		while (source != null && source.hasNext())
			result.add(source.next());
		return result;
	}

	/** The entries of the map as two-element arrays [key, value]. */
	public static List toList(Map source) {
		List result = new Vector();
		if (source != null)
			for (Iterator it = source.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				result.add(new Object[] { e.getKey(), e.getValue() });
			}
		return result;
	}

	public static List toList(Object[] source) {
		return toVector(source);
	}

	public static List toList(Collection source) {
		return toVector(source);
	}

	/** An array, collection, enumeration or iterator as a list; another value as a one-element list; null as an empty one. */
	public static List toList(Object source) {
		if (source instanceof Object[])
			return toList((Object[]) source);
		if (source instanceof Collection)
			return toList((Collection) source);
		if (source instanceof Enumeration)
			return toList((Enumeration) source);
		if (source instanceof Iterator)
			return toList((Iterator) source);
		List result = new Vector();
		if (source != null)
			result.add(source);
		return result;
	}

	public static Vector toVector(Object[] source) {
		Vector result = new Vector(source != null ? source.length : 0);
		if (source != null)
			result.addAll(Arrays.asList(source));
		return result;
	}

	public static Vector toVector(Collection source) {
		return source != null ? new Vector(source) : new Vector();
	}

	public static Vector toVector(Enumeration source) {
		// toList always builds a Vector, which makes this cast hold.
		return (Vector) toList(source);
	}

	public static Vector toVector(Iterator source) {
		return (Vector) toList(source);
	}

	// ---------------------------------------------------------------- sorting

	/** Sorts the array in place (natural order, else by text) and returns it; null stays null. */
	public static Object[] sort(Object[] array) {
		if (array != null)
			Arrays.sort(array, COMPARATOR);
		return array;
	}

	public static Object[] sort(Object[] array, Comparator comparator) {
		if (array != null)
			Arrays.sort(array, comparator);
		return array;
	}

	/** Sorts the list in place and returns it; null stays null. */
	public static List sort(List list) {
		if (list != null)
			Collections.sort(list, COMPARATOR);
		return list;
	}

	public static Vector sort(Vector list) {
		if (list != null)
			Collections.sort(list, COMPARATOR);
		return list;
	}

	public static List sort(List list, Comparator comparator) {
		if (list != null)
			Collections.sort(list, comparator);
		return list;
	}

	/** A new sorted list with the elements of the collection. */
	public static List sort(Collection collection) {
		// Unlike toList, a null collection gives null, not an empty list.
		return collection != null ? sort(new Vector(collection)) : null;
	}

	public static List sort(Enumeration source) {
		return sort(toList(source));
	}

	// ---------------------------------------------------------------- names and types

	/** The class name without its package (and outer classes): "a.b.C$D" gives "D". */
	public static String stripClassName(String className) {
		if (className == null)
			return null;
		// The later of '.' and '$' wins. A name with neither stays whole.
		int i = Math.max(className.lastIndexOf('.'), className.lastIndexOf('$'));
		return i >= 0 ? className.substring(i + 1) : className;
	}

	public static String stripClassName(Class type) {
		return type != null ? stripClassName(type.getName()) : null;
	}

	/** The name of the constant of the class (or interface) that holds the value; else the value. */
	public static String getEnum(Class holder, long value) {
		if (holder != null) {
			Field[] fields = holder.getFields();
			for (int i = 0; i < fields.length; i++) {
				Field f = fields[i];
				// Only public static fields of integral type are checked. When two constants share
				// a value, the first in getFields order wins.
				if (!Modifier.isStatic(f.getModifiers()))
					continue;
				Class t = f.getType();
				if (t != short.class && t != int.class && t != long.class && t != byte.class)
					continue;
				try {
					if (((Number) f.get(null)).longValue() == value)
						return f.getName();
				} catch (Exception e) {
					// not readable: skip
				}
			}
		}
		return String.valueOf(value);
	}

	/** The value class of a data type code (IDataTypes). */
	public static Class getClass(short dataType) {
		// Codes not listed, including 11 and 12, give null.
		switch (dataType) {
		case 1:
			return Integer.class;
		case 2:
			return Long.class;
		case 3:
			return Float.class;
		case 4:
			return String.class;
		case 5:
			return BigDecimal.class;
		case 6:
			return Calendar.class;
		case 7:
			return byte[].class;
		case 8:
			return Object.class;
		case 9:
			return Boolean.class;
		case 10:
			return MeasuredValue.class;
		case 13:
			return UoMConversion.class;
		default:
			return null;
		}
	}

	/** The display name of a revisioned object: "name.revision", or the name without a revision. */
	public static String format(String name, String revision) {
		if (revision != null && revision.length() != 0)
			return name + "." + revision;
		return name != null ? name : "";
	}

	/** The strings joined by the separator. */
	public static String concat(Object[] items, String separator) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; items != null && i < items.length; i++) {
			if (i > 0)
				buf.append(separator);
			// StringBuffer writes a null item as "null".
			buf.append(items[i]);
		}
		return buf.toString();
	}

	public static String concat(Collection items, String separator) {
		return concat(items != null ? items.toArray() : null, separator);
	}

	public static boolean equals(Object o1, Object o2) {
		return o1 == null ? o2 == null : o1.equals(o2);
	}

	/**
	 * The first element whose getter (e.g. "getKey") gives the value; values are compared as text,
	 * so a key may be given as a number or as a string.
	 */
	public static Object findObject(Object collection, String getter, Object value) {
		Object[] items = collection instanceof Collection ? ((Collection) collection).toArray()
				: collection instanceof Object[] ? (Object[]) collection : new Object[0];
		String text = value != null ? value.toString() : null;
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null)
				continue;
			try {
				// getMethod finds only public methods. Elements lacking the getter, or whose
				// getter throws, are skipped.
				Method m = items[i].getClass().getMethod(getter, new Class[0]);
				Object v = m.invoke(items[i], new Object[0]);
				// A null getter result matches only a null value.
				if (v == null ? text == null : v.toString().equals(text))
					return items[i];
			} catch (Exception e) {
				// no such getter on this element
			}
		}
		return null;
	}

	public static Object findObject(Object collection, String getter, long value) {
		return findObject(collection, getter, String.valueOf(value));
	}

	// ---------------------------------------------------------------- copies and files

	public static byte[] toByteArray(Object object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		// Closing flushes the object stream's buffer into bytes; reading bytes before it could
		// miss the tail.
		out.close();
		return bytes.toByteArray();
	}

	public static Object fromByteArray(byte[] bytes) throws IOException, ClassNotFoundException {
		if (bytes == null)
			return null;
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes)) {
			protected Class resolveClass(java.io.ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				try {
					// The context class loader comes first, so classes it can see but this class's
					// loader cannot are found. The default lookup follows.
					return Class.forName(desc.getName(), false, Thread.currentThread().getContextClassLoader());
				} catch (ClassNotFoundException e) {
					return super.resolveClass(desc);
				}
			}
		};
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	/** A deep copy through serialization. */
	public static Object copy(Serializable object) throws IOException, ClassNotFoundException {
		return fromByteArray(toByteArray(object));
	}

	/** The bytes of a file (or of a resource on the class path); null when there is no path. */
	public static byte[] read(String path) throws IOException {
		if (path == null)
			return null;
		File file = new File(path);
		// An existing file wins over a class path resource. A resource path without a leading "/"
		// is relative to this class's package.
		InputStream in = file.exists() ? new FileInputStream(file) : Utility.class.getResourceAsStream(path);
		if (in == null)
			throw new IOException("File not found: " + path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Ends when read returns -1 at end of stream.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Writes the bytes to a local temporary file named like the given path and returns its path.
	 */
	public static String write(byte[] data, String path) throws IOException {
		// Backslashes become slashes first, so "C:\dir\a.txt" gives "a.txt" on any platform.
		String name = path != null ? new File(path.replace('\\', '/')).getName() : "data";
		File dir = new File(System.getProperty("java.io.tmpdir"), "plantops");
		dir.mkdirs();
		// A path ending in a separator has an empty name and gets "data". Equal names overwrite
		// the earlier temporary file.
		File file = new File(dir, name.length() > 0 ? name : "data");
		FileOutputStream out = new FileOutputStream(file);
		try {
			if (data != null)
				out.write(data);
		} finally {
			out.close();
		}
		// Removed only when the JVM exits normally.
		file.deleteOnExit();
		return file.getAbsolutePath();
	}
}
