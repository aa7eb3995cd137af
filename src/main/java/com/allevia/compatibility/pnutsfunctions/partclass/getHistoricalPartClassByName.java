/*
 * Loads part classes through a source-restricted filter and passes the whole list to the inherited
 * historical helper together with the requested name and site id, returning what that helper
 * produces.
 */
package com.allevia.compatibility.pnutsfunctions.partclass;

import com.allevia.compatibility.client.PartClassFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the historical PartClass of the given name at the given site, or null.
 */
public class getHistoricalPartClassByName extends PnutsFunctionEx
{
  public getHistoricalPartClassByName()
  {
    super("getHistoricalPartClassByName", new int[]{2}, "getHistoricalPartClassByName(String name, String siteId)");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      PartClassFilter filter = new PartClassFilter(getServer(ctx));
      // Only this source setting narrows the fetch; no name condition is put on the filter, so
      // matching by name happens in historical.
      filter.setObjectSource((short) 3);
      List found = getServer(ctx).getPartClassManager().getObjects(filter);
      // The key slot gets 0 because lookup is by name; the trailing true matches the by-key
      // lookup, whereas the plural variant passes false and a null site.
      return historical(found, (String)args[0], 0, (String)args[1], true);
    }
    catch (PnutsException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
