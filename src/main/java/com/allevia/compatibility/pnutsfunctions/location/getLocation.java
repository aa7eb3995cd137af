/*
 * Script function that fetches a location from the server's location manager, either by number or
 * by name.
 */
package com.allevia.compatibility.pnutsfunctions.location;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLocation extends PnutsFunctionEx
{
  public getLocation()
  {
    super("getLocation", new int[]{1}, "getLocation(String location_name)");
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
      // A Number such as 42 goes through toLong and is looked up by that value. Anything else is
      // cast to String and looked up by name, so other types end in a wrapped ClassCastException.
      if (args[0] instanceof Number)
      {
        return getServer(ctx).getLocationManager().getObject(toLong(args[0]));
      }
      return getServer(ctx).getLocationManager().getObject((String)args[0]);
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
