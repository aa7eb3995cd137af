package com.allevia.core.xmlpersistence;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a bean (with the beans it holds) as XML and reads it back: the Java beans XML format,
 * one property element per property. The streams are left open for the caller (e.g. a zip
 * entry).
 */
public class XMLPersistence {

	private XMLPersistence() {
	}

	public static void writeObject(Object object, OutputStream out) throws IOException {
		final IOException[] failure = new IOException[1];
		// close() only flushes, so encoder.close() can write the closing tags while leaving the
		// caller's stream open.
		XMLEncoder encoder = new XMLEncoder(new FilterOutputStream(out) {
			public void close() throws IOException {
				flush();
			}
		});
		// The encoder reports errors to this listener instead of throwing. Only the first error is
		// kept, and it is thrown after close so the XML is still finished.
		encoder.setExceptionListener(new ExceptionListener() {
			public void exceptionThrown(Exception e) {
				if (failure[0] == null)
					failure[0] = new IOException("Can't write " + e);
			}
		});
		encoder.writeObject(object);
		encoder.close();
		if (failure[0] != null)
			throw failure[0];
	}

	/** Reads the object written by writeObject; it must be of the given class. */
	public static Object readObject(Class type, InputStream in) throws IOException {
		final IOException[] failure = new IOException[1];
		// close() does nothing, so decoder.close() leaves the caller's stream open.
		XMLDecoder decoder = new XMLDecoder(new FilterInputStream(in) {
			public void close() {
			}
		}, null, new ExceptionListener() {
			// Only the first error is kept. It is thrown after close, so the decoder is always
			// closed.
			public void exceptionThrown(Exception e) {
				if (failure[0] == null)
					failure[0] = new IOException("Can't read " + e);
			}
		}, XMLPersistence.class.getClassLoader());
		Object result;
		try {
			result = decoder.readObject();
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IOException("No object in the XML");
		} finally {
			decoder.close();
		}
		if (failure[0] != null)
			throw failure[0];
		// A null type or a null result skips the class check.
		if (type != null && result != null && !type.isInstance(result))
			throw new IOException("Expected " + type.getName() + " but read " + result.getClass().getName());
		return result;
	}
}
