/*
 * Returns historical boxes matching a name, using the same filtered box fetch as the single-box
 * lookups but passing no site.
 */
package com.allevia.compatibility.pnutsfunctions.box;

import com.allevia.compatibility.client.Box;
import com.allevia.compatibility.client.BoxFilter;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalBoxesByName extends PnutsFunctionEx
{
  public getHistoricalBoxesByName()
  {
    // Takes one argument, where the single-box lookups take two.
    super("getHistoricalBoxesByName", new int[]{1}, "getHistoricalBoxesByName(String name)");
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
      BoxFilter filter = new BoxFilter(getServer(ctx));
      filter.setObjectSource((short) 3);
      List found = getServer(ctx).getBoxManager().getObjects(filter);
      // Differs from getHistoricalBoxByName only in a null site and a false final flag; the key
      // slot stays 0.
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
