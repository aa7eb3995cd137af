/*
 * Script function that takes only a name. It queries work center classes with object source 3
 * through the manager, then hands the list to historical to narrow by that name.
 */
package com.allevia.compatibility.pnutsfunctions.workcenterclass;

import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.WorkCenterClass;
import com.allevia.compatibility.client.WorkCenterClassFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalWorkCenterClassesByName extends PnutsFunctionEx
{
  public getHistoricalWorkCenterClassesByName()
  {
    super("getHistoricalWorkCenterClassesByName", new int[]{1}, "getHistoricalWorkCenterClassesByName(String name)");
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
      // Unlike the single-result lookups, this call passes no site and sets the last flag to
      // false. Key 0 leaves the matching to the name, and what is returned for these inputs is
      // decided inside historical.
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
