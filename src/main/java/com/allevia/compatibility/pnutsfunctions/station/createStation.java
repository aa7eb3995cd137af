/*
 * Creates a station with the given name via the server's station manager and returns the new
 * station to the script; cast and manager failures come back as PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.station;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createStation extends PnutsFunctionEx
{
  public createStation()
  {
    super("createStation", new int[]{1}, "createStation(String name)");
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
      return getServer(ctx).getStationManager().createStation((String)args[0]);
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
