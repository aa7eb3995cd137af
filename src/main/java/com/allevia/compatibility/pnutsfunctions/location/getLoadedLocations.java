/*
 * Script function with no arguments that returns the location manager's cached objects in a new
 * Vector.
 */
package com.allevia.compatibility.pnutsfunctions.location;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedLocations extends PnutsFunctionEx
{
  public getLoadedLocations()
  {
    super("getLoadedLocations", new int[]{0}, "getLoadedLocations()");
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
      // Copying into a new Vector gives the script its own collection, so adding or removing
      // elements there leaves the manager's collection unchanged.
      return new Vector(getServer(ctx).getLocationManager().getCachedObjects());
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
