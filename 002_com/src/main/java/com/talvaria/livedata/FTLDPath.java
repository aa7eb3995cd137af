package com.talvaria.livedata;

import java.io.Serializable;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class FTLDPath implements Serializable
{
	private FTSecurityContext context;

	/**
	 * Runs when the class loads, so the library is loaded and initCOM has run before any
	 * instance's native method is called.
	 */
	static
	{
		System.loadLibrary("ftld_java");
		initCOM();
	}
	static native void initCOM();

	static native FTLDPath nativeCreate(FTSecurityContext context, String path) throws FTException;
	native String nativeGetPath() throws FTException;
	native void nativeCleanup() throws FTException;
	native String[] nativeGetSubKeys() throws FTException;
	native FTLDPath nativeGetSubKey(String name) throws FTException;
	native FTLDPath nativeGetParent() throws FTException;
	native boolean nativeHasSubKey(String name);

	long nativeObject = 0;

	static String DATA_GUID[] = {"{C52BB58F-53AA-11D2-9046-00C04FA363C1}", "$DataItems"}; 

	private FTLDPath()
	{
	}

	public static FTLDPath getRoot(FTSecurityContext context) throws FTException 
	{
		FTLDPath path = nativeCreate(context, "RNA://");
		path.context = context;
		return path;
	}

	public static FTLDPath getRoot() throws FTException 
	{
		return getRoot(null);
	}

	/**
	 * The prefix check is case-sensitive, unlike getPath and equals. A null path throws
	 * NullPointerException from startsWith.
	 */
	public static FTLDPath getFromPath(FTSecurityContext context, String path) throws FTException 
	{
		if (!path.startsWith("RNA://"))
			throw new FTException(16);
		FTLDPath cur = getRoot(context);
		path = path.substring(6);
		while(true)
		{
			int pos = path.indexOf('/');
			if (pos == -1)
				break;
			String name = path.substring(0, pos);
			path = path.substring(pos+1);
			cur = cur.getSubKey(name);
		};
		if (path.length() == 0) return cur;
		return cur.getSubKey(path);
	}

	public static FTLDPath getFromPath(String path) throws FTException 
	{
		return getFromPath(null, path);
	}

	public String getPath() throws FTException
	{
		String path = nativeGetPath();
		// Native code may report the root as "RNA:" in any case. It is normalised here, and any
		// other path without the prefix is rejected.
		if ("RNA:".equalsIgnoreCase(path)) return "RNA://";
		if (!path.startsWith("RNA://")) throw new FTException(4);
		return path;
	}

	public String[] getSubKeyNames() throws FTException
	{
		return nativeGetSubKeys();
	}

	public FTLDPath getSubKey(String name) throws FTException
	{
		FTLDPath sub = nativeGetSubKey(name);
		sub.context = this.context;
		return sub;
	}

	public Iterator getSubKeys() throws FTException { return new FTLDPathIterator(this); }

	/**
	 * Stops at the first DATA_GUID entry that exists as a sub-key.
	 */
	public boolean hasLiveData()
	{
		for(int i=0; i<DATA_GUID.length; i++)
		{
			if (nativeHasSubKey(DATA_GUID[i]))
				return true;
		}
		return false;
	}

	public FTLDPath getParent() throws FTException 
	{
		// The root yields null, and the check ignores case, so the native parent call is never
		// made for the root.
		if ("RNA://".equalsIgnoreCase(getPath()))
			return null;
		FTLDPath parent = nativeGetParent();
		parent.context = this.context;
		return parent;
	}


	protected void finalize() throws Throwable
	{
		try
		{
			nativeCleanup();
		}
		finally
		{
			super.finalize();
		}
	}

	protected Object clone() throws CloneNotSupportedException 
	{
		try 
		{
			// Re-resolves the path string from the root, so the copy is a separate native object.
			// A lookup failure surfaces as CloneNotSupportedException.
			return getFromPath(getPath());
		}
		catch(FTException e) 
		{
			throw new CloneNotSupportedException(e.getMessage());
		}
	}

	public boolean equals(Object o) 
	{
		if (!(o instanceof FTLDPath)) return false;
		FTLDPath path = (FTLDPath)o;
		try 
		{
			return getPath().equalsIgnoreCase(path.getPath());
		}
		catch(FTException e) 
		{
			return false;
		}
	}

	public int hashCode()
	{
		try
		{
			// Case is folded as equalsIgnoreCase does, so equal paths hash alike.
			String p = getPath();
			// On FTException the hash is 0, just as equals returns false in that case.
			int h = 0;
			for (int i = 0; i < p.length(); i++)
				h = 31 * h + Character.toLowerCase(Character.toUpperCase(p.charAt(i)));
			return h;
		}
		catch(FTException e)
		{
			return 0;
		}
	}

	public String toString()
	{
		try
		{
			return getPath();
		}
		catch(FTException e)
		{
			return null;
		}
	}

	/**
	 * Takes a snapshot of the sub-key names once, in the constructor. Each next() resolves one
	 * name at that point. If resolving fails, index is not advanced, so the same name is tried
	 * again on the next call.
	 */
	class FTLDPathIterator implements Iterator {

		int index = 0;
		String[] names;

		public boolean hasNext() 
		{
			return index < this.names.length;
		}

		public Object next() 
		{
			if (!hasNext())
				throw new NoSuchElementException();
			FTLDPath path = null;
			try 
			{
				path = getSubKey(names[index]);
			}
			catch(FTException e)
			{
				throw new NoSuchElementException(e.getMessage());
			}
			index++;
			return path;
		}

		public void remove()
		{
			throw new UnsupportedOperationException();
		}

		FTLDPathIterator(FTLDPath parent) throws FTException 
		{
			names = parent.getSubKeyNames();
		}
	}
}
