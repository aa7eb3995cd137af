/*
 * Converts objects and strings to and from byte arrays: objects go through Java serialization, and
 * strings go into a gzip stream as a 4-byte length followed by UTF-8 bytes. byteArray2String reads
 * exactly the layout that string2ByteArray writes. Null input gives null or "" instead of an
 * exception.
 */
package com.talvaria.operationalreporting;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ByteArrayUtility {
	/**
	 * Serializes an object into an array of bytes.
	 */
	public static byte[] objectToByteArray(Object o) throws Exception {
		// Stays null when o is null, so null in gives null out.
		byte[] array = null;
		if (o != null) {
			ByteArrayOutputStream bos = null;
			ObjectOutputStream os = null;
			try {
				bos = new ByteArrayOutputStream();
				os = new ObjectOutputStream(bos);
				os.writeObject(o);
				os.flush();
				// The flush pushes buffered serialization data into bos before its bytes are
				// copied.
				array = bos.toByteArray();
			} catch (Exception e) {
				System.out.println("objectToByteArray: " + e.getMessage());
				// Failures are logged and rethrown, unlike in the string methods, which swallow
				// them.
				throw e;
			} finally {
				if (bos != null)
					bos.close();
				if (os != null)
					os.close();
			}
		}
		return array;
	}

	/**
	 * Deserializes an object from an array of bytes.
	 */
	public static Object byteArrayToObject(byte[] array) throws Exception {
		Object o = null;
		if (array != null) {
			ByteArrayInputStream bis = null;
			ObjectInputStream is = null;
			try {
				bis = new ByteArrayInputStream(array);
				is = new ObjectInputStream(bis);
				// The caller must cast the result, and a class missing from the classpath makes
				// readObject fail, which is rethrown.
				o = is.readObject();
			} catch (Exception e) {
				System.out.println("byteArrayToObject: " + e.getMessage());
				throw e;
			} finally {
				if (is != null)
					is.close();
				if (bis != null)
					bis.close();
			}
		}
		return o;
	}

	/**
	 * Converts a gzipped Array of Bytes into a string
	 */
	public static String byteArray2String(byte[] chars) {
		// Returned for null input and for any failure, so callers cannot tell an empty string from
		// an error.
		String result = "";
		if (chars != null) {
			try {
				ByteArrayInputStream bis = new ByteArrayInputStream(chars);
				GZIPInputStream gzip = new GZIPInputStream(bis);
				BufferedInputStream bufStream = new BufferedInputStream(gzip);
				DataInputStream dataStream = new DataInputStream(bufStream);

				// Size of the byte array
				int size = dataStream.readInt();
				// size is the big-endian int prefix; for "abc" it is 3.
				byte[] bytes = new byte[size];
				dataStream.read(bytes, 0, size);
				String text = new String(bytes, "UTF-8");
				dataStream.close();
				result = text;
			} catch (Exception e) {
				System.out.println("byteArrayToString: " + e.getMessage());
			}
		}
		return result;
	}

	/**
	 * Converts a string into a gzipped Array of Bytes
	 */
	public static byte[] string2ByteArray(String chars) {
		byte[] result = null;
		if (chars != null) {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GZIPOutputStream gzip = new GZIPOutputStream(bos);
				BufferedOutputStream bufStream = new BufferedOutputStream(gzip);
				DataOutputStream dataStream = new DataOutputStream(bufStream);

				// Put the byte array into the stream
				byte[] bytes = chars.getBytes("UTF-8");
				// The length counts UTF-8 bytes, not chars; "é" gives 2.
				dataStream.writeInt(bytes.length);
				dataStream.write(bytes);

				// Clean up
				dataStream.flush();
				// Closing writes the gzip trailer, so the bytes are read from bos only after
				// close.
				dataStream.close();
				result = bos.toByteArray();
			} catch (Exception e) {
				System.out.println("string2ByteArray: " + e.getMessage());
			}
		}
		return result;
	}

}
