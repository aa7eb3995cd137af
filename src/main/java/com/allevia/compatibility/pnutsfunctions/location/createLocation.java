/*
 * Script function that asks the server's location manager to create a location from the single
 * String argument and returns the result.
 */
package com.allevia.compatibility.pnutsfunctions.location;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createLocation extends PnutsFunctionEx
{
  public createLocation()
  {
    super("createLocation", new int[]{1}, "createLocation(String thisObject)");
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
      // This code adds no checks of its own; whatever createLocation returns or throws reaches the
      // script, with non-script exceptions wrapped.
      return getServer(ctx).getLocationManager().createLocation((String)args[0]);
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
