/*
 * Does the same source-restricted fetch as the single-name lookup, but takes only a name and calls
 * the historical helper with no site id and false as its last argument, returning whatever that
 * helper produces for those arguments.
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

public class getHistoricalPartClassesByName extends PnutsFunctionEx
{
  public getHistoricalPartClassesByName()
  {
    super("getHistoricalPartClassesByName", new int[]{1}, "getHistoricalPartClassesByName(String name)");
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
      // The filter is configured only with this object source before the manager is asked for
      // matching objects.
      filter.setObjectSource((short) 3);
      List found = getServer(ctx).getPartClassManager().getObjects(filter);
      // Key 0, a null site and false as the final flag separate this call from the single-result
      // lookups, which pass a site id and true.
      return historical(found, (String)args[0], 0, null, false);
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
