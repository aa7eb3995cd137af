/*
 * Script function that runs the same object-source-3 query as the by-key lookup. It then passes
 * the matches to historical with the name from the first argument, a key of 0 and the site from
 * the second argument.
 */
package com.allevia.compatibility.pnutsfunctions.workcenterclass;

import com.allevia.compatibility.client.WorkCenterClassFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the historical WorkCenterClass of the given name at the given site, or null.
 */
public class getHistoricalWorkCenterClassByName extends PnutsFunctionEx
{
  public getHistoricalWorkCenterClassByName()
  {
    super("getHistoricalWorkCenterClassByName", new int[]{2}, "getHistoricalWorkCenterClassByName(String name, String siteId)");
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
      WorkCenterClassFilter filter = new WorkCenterClassFilter(getServer(ctx));
      filter.setObjectSource((short) 3);
      List found = getServer(ctx).getWorkCenterClassManager().getObjects(filter);
      // The key is 0 because this lookup goes by name. The final true matches the by-key form,
      // while the plural by-name function passes false and no site.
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
