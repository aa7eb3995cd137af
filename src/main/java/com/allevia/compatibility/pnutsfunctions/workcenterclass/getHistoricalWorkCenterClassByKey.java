/*
 * Script function that looks up a historical work center class by key and site. It builds a new
 * filter with object source 3 and fetches the matches through the work center class manager. It
 * then passes that list to the inherited historical helper with no name and the key from the first
 * argument.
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

public class getHistoricalWorkCenterClassByKey extends PnutsFunctionEx
{
  public getHistoricalWorkCenterClassByKey()
  {
    super("getHistoricalWorkCenterClassByKey", new int[]{2}, "getHistoricalWorkCenterClassByKey(long key, String siteId)");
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
      // toLong converts the script's first argument into the key. The final true is the same flag
      // the single by-name lookup passes, while the list-returning variant passes false.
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
