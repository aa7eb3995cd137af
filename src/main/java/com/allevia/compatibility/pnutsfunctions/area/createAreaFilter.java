/*
 * Script function that takes no arguments and returns a new AreaFilter bound to the current
 * server.
 */
package com.allevia.compatibility.pnutsfunctions.area;

import com.allevia.compatibility.client.AreaFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createAreaFilter extends PnutsFunctionEx
{
  public createAreaFilter()
  {
    super("createAreaFilter", new int[]{0}, "createAreaFilter()");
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
      // The filter is returned unexecuted; getFilteredAreas or getFilteredAreaCount runs it later.
      return new AreaFilter(getServer(ctx));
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
