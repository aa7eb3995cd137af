package com.allevia.compatibility.servlet;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

class ServletUtility
{
	// Cache of parsed accept-language headers
	static Hashtable map = new Hashtable();	
	
	/**
	 * Returns Locales in header order with q weights dropped. A null header gives an empty Vector.
	 * For example, "en-US;q=0.8,fr" gives [en_US, fr].
	 */
	static Vector parseAcceptLanguage(String acceptLanguage)
	{
		Vector v = null;
		if (acceptLanguage != null && map.containsKey(acceptLanguage))
		{
			v = (Vector)map.get(acceptLanguage);
		}
		else
		{
			v = new Vector();
			String[] a = null;
			if (acceptLanguage != null)
			{
				a = acceptLanguage.split(",");
			}
			
			if (a != null)
			{
				for (int i = 0; i < a.length; i++)
				{
					//Strip out the q stuff. We don't need to worry about the relative
					//value of the q
					int index = a[i].indexOf(";");
					if (index >= 0)
					{
						a[i] = a[i].substring(0,index);
					}
					
					Locale l = parseLocale(a[i]);
					if (l != null)
					{
						v.add(l);				
					}
				}
			}
		}
		
		return v;
	}
	
	static Locale parseLocale(String localeString)
	{
		Locale l = null;
		String[] ls = null;
		if (localeString != null)
		{
			// Both _ and - are allowed as delimiters
			ls = localeString.split("[-_]");
		}
		
		if (ls != null)
		{
			// Strings with more than three parts give null, and the caller skips them.
			switch (ls.length)
			{
				case 1:
					l = new Locale(ls[0]);
					break;
				case 2:
					l = new Locale(ls[0], ls[1]);
					break;
				case 3:
					l = new Locale(ls[0], ls[1], ls[2]);
					break;
			}
		}
		
		return l;
	}
}
