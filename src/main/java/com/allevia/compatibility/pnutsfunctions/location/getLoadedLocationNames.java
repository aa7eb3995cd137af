/*
 * Script function with no arguments that returns the names of the locations the server's location
 * manager currently holds as cached objects.
 */
package com.allevia.compatibility.pnutsfunctions.location;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedLocationNames extends PnutsFunctionEx
{
  public getLoadedLocationNames()
  {
    super("getLoadedLocationNames", new int[]{0}, "getLoadedLocationNames()");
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
      // No filter query runs here. The names helper result is returned directly, without the
      // String array conversion that getAllLocationNames applies.
      return names(getServer(ctx).getLocationManager().getCachedObjects());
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
