/*
 * Script function with no arguments that returns, as a String array, the names of the locations
 * found by a LocationFilter with no criteria set here.
 */
package com.allevia.compatibility.pnutsfunctions.location;

import com.allevia.compatibility.client.LocationFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllLocationNames extends PnutsFunctionEx
{
  public getAllLocationNames()
  {
    super("getAllLocationNames", new int[]{0}, "getAllLocationNames()");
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
      // The filter is run first, the inherited names helper reduces the result to names, and
      // toStringArray converts them. getLoadedLocationNames skips that last step and reads only
      // cached objects.
      return toStringArray(names(new LocationFilter(getServer(ctx)).exec()));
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
