/*
 * Looks up a historical part class by numeric key and site. It builds a part class filter with its
 * object source set, fetches the matching objects from the server's part class manager, and lets
 * the inherited historical helper pick the result from that list.
 */
package com.allevia.compatibility.pnutsfunctions.partclass;

import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.PartClass;
import com.allevia.compatibility.client.PartClassFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalPartClassByKey extends PnutsFunctionEx
{
  public getHistoricalPartClassByKey()
  {
    super("getHistoricalPartClassByKey", new int[]{2}, "getHistoricalPartClassByKey(long key, String siteId)");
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
      // The filter carries no name or key condition; only this source setting narrows the fetch,
      // so matching on the key is left to historical.
      filter.setObjectSource((short) 3);
      List found = getServer(ctx).getPartClassManager().getObjects(filter);
      // The name slot is null and the key comes from toLong on the first argument, with the site
      // id cast from the second; the by-name variant does the reverse, passing a name with key 0.
      return historical(found, null, toLong(args[0]), (String)args[1], true);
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
