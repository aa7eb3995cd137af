/*
 * Script function with no arguments that returns a new LocationFilter bound to the caller's
 * server, for use with getFilteredLocations and getFilteredLocationCount.
 */
package com.allevia.compatibility.pnutsfunctions.location;

import com.allevia.compatibility.client.LocationFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createLocationFilter extends PnutsFunctionEx
{
  public createLocationFilter()
  {
    super("createLocationFilter", new int[]{0}, "createLocationFilter()");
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
      // A new filter is built on each call, so criteria set on one filter never reach another.
      return new LocationFilter(getServer(ctx));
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
