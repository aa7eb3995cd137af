package com.talvaria.livedata;

import java.io.Serializable;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A Live Data path in the Factory Direct Service.
 */
public class FTLDPath
        implements Serializable {
	static {
		// The native library has to load before the COM setup or any native method call, and this
		// runs once per class load.
		System.loadLibrary("ftld_java");
		initCOM();
	}

	static native void initCOM();

    static native FTLDPath nativeCreate(
            FTSecurityContext parent, String rnaPath)
            throws FTException;

    native String nativeGetPath()
            throws FTException;

    native void nativeCleanup()
            throws FTException;

    native String[] nativeGetSubKeys()
            throws FTException;

    native FTLDPath nativeGetSubKey(String subKeyPath)
            throws FTException;

    native FTLDPath nativeGetParent()
            throws FTException;

    native boolean nativeHasSubKey(String dataGuid);

    /**
     * A path counts as live data when either of these child keys exists under it.
     */
    static String[] DATA_GUID = new String[] {
        "{C52BB58F-53AA-11D2-9046-00C04FA363C1}",
        "$DataItems"
    };

    long nativeObject = 0;
    private FTSecurityContext context;

    /**
     * Prevent this object from being constructed externally.
     */
    private FTLDPath() {
    }

    /**
     * Returns a reference to the given security context's Factory Direct Live Data root.
     *
     * @param context The associated security context.
     * @return A live data path referencing the root.
     */
    public static FTLDPath getRoot(FTSecurityContext context)
            throws FTException {
        // The native create is given the context, and then the context is also stored on the Java
        // side so child paths inherit it.
        FTLDPath path = nativeCreate(context, "RNA://");
        path.context = context;
        return path;
    }

    /**
     * Returns a reference to the context-less Factory Direct Live Data root.
     *
     * @return A live data path referencing the root.
     */
    public static FTLDPath getRoot()
            throws FTException {
        return FTLDPath.getRoot(null);
    }

    /**
     * Returns a live data path from the given RNA path and security context.
     *
     * @param context The security context to use or <CODE>null</CODE> for context-less.
     * @param rnaPath The RNA path.  Must begin with:<BR/><B>RNA://</B>
     * @return The path object.
     * @throws FTException If any trouble is encountered.
     */
    public static FTLDPath getFromPath(FTSecurityContext context, String rnaPath) throws FTException {
        if (!rnaPath.startsWith("RNA://"))
            throw new FTException(16);

        FTLDPath path = FTLDPath.getRoot(context);
        String subPath = rnaPath.substring("RNA://".length());
        String sub;
        int i;

        // Each segment up to a '/' is resolved in turn. An empty segment, as in "a//b", is passed
        // to getSubKey as an empty name.
        while (true) {
            i = subPath.indexOf('/');
            if (i == -1)
                break;

            sub = subPath.substring(0, i);
            subPath = subPath.substring(i + 1);

            path = path.getSubKey(sub);
        }

        if (subPath.length() == 0)
            return path;

        return path.getSubKey(subPath);
    }

    /**
     * Returns a live data path from the given RNA path and a context-less security context.
     *
     * @param rnaPath The RNA path.  Must begin with:<BR/><B>RNA://</B>
     * @return The path object.
     * @throws FTException If any trouble is encountered.
     */
    public static FTLDPath getFromPath(String rnaPath) throws FTException {
        return FTLDPath.getFromPath(null, rnaPath);
    }

    /**
     * Returns the native RNA path string.
     *
     * @return The path as a string.
     */
    public String getPath() throws FTException {
        String rna = nativeGetPath();

        if ("RNA:".equalsIgnoreCase(rna))
            return "RNA://";

        if (!rna.startsWith("RNA://"))
            throw new FTException(4);

        return rna;
    }

    /**
     * Returns the names of child buckets.
     *
     * @return An array of strings representing the child buckets associated with this path.
     * @throws FTException If any problem is encountered.
     */
    public String[] getSubKeyNames() throws FTException {
        return nativeGetSubKeys();
    }

    /**
     * Returns a reference to the named child.
     *
     * @param name The name of the child bucket.
     * @return A new reference to the child.
     * @throws FTException If any problem is encountered.
     */
    public FTLDPath getSubKey(String name) throws FTException {
        FTLDPath obj = nativeGetSubKey(name);
        // A null from the native lookup is turned into an exception, so callers never get a null
        // child.
        if (obj == null)
            throw new FTException(15);

        // The child inherits this path's security context.
        obj.context = context;
        return obj;
    }

    /**
     * Returns an iterator to the child buckets.
     *
     * @return An iterator to the child buckets.
     * @throws FTException If any problem is encountered.
     */
    public Iterator getSubKeys() throws FTException {
        return new FTLDPathIterator(this);
    }

    /**
     * Returns <CODE>true</CODE> if this path represents Factory Direct Live Data.
     *
     * @return <CODE>true</CODE> if this path represents Factory Direct Live Data, and
     *  <CODE>false</CODE> if otherwise.
     */
    public boolean hasLiveData() {
        for (int i = 0; i < DATA_GUID.length; i++)
            if (nativeHasSubKey(DATA_GUID[i]))
                return true;

        return false;
    }

    /**
     * Returns the parent path or <CODE>null</CODE> if at the root.
     *
     * @return The parent path.
     */
    public FTLDPath getParent() throws FTException {
        // The root has no parent, so null is returned without calling native code.
        if ("RNA://".equalsIgnoreCase(getPath())) {
            return null;
        }

        FTLDPath obj = nativeGetParent();
        obj.context = context;
        return obj;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            nativeCleanup();
        } finally {
            super.finalize();
        }
    }

    /**
     * Returns a new path object referencing the same location.
     *
     * @return A clone of this object.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        try {
            // The clone is resolved again from the path string with no context, so it does not
            // carry this path's security context.
            return getFromPath(getPath());
        } catch (FTException e) {
            throw new CloneNotSupportedException(e.getMessage());
        }
    }

    /**
     * Returns <CODE>true</CODE> if the two paths represent a common location.
     *
     * @param keyObj The path to compare.
     * @return <CODE>true</CODE> if <I>keyObj</I> is equivalent to this path.
     */
    @Override
    public boolean equals(Object keyObj) {
        if (!(keyObj instanceof FTLDPath))
            return false;

        FTLDPath obj = (FTLDPath) keyObj;

        try {
            // Equality uses the path strings, ignoring case, and any native error is reported as
            // unequal. hashCode folds case the same way.
            return (getPath().equalsIgnoreCase(obj.getPath()));
        } catch (FTException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        try {
            String path = getPath();
            int h = 0;
            for (int i = 0; i < path.length(); i++)
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(path.charAt(i)));
            return h;
        } catch (FTException e) {
            return 0;
        }
    }

    /**
     * Returns the path.
     *
     * @return The path string.
     */
    @Override
    public String toString() {
        try {
            return getPath();
        } catch (FTException e) {
            return null;
        }
    }

    class FTLDPathIterator
            implements Iterator {
        int index;
        String[] names;

        public boolean hasNext() {
            // The names are taken once, when the iterator is built, so children added or removed
            // later are not seen.
            return (index < names.length);
        }

        public Object next() {
            if (!hasNext())
                throw new NoSuchElementException();

            try {
                FTLDPath path = getSubKey(names[index]);
                // The index moves on only after a successful lookup, so a failed next() throws and
                // leaves the position unchanged.
                index++;
                return path;
            } catch (FTException e) {
                throw new NoSuchElementException(e.getMessage());
            }
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }

        FTLDPathIterator(FTLDPath path)
                throws FTException {
            this.index = 0;
            this.names = path.getSubKeyNames();
        }
    }
}
