/*
 * Accepts zero or one argument, as the arity array {0, 1} allows, and the argument count alone
 * picks the path; the one-argument path sends the name to the station manager of the context's
 * server.
 */
package com.allevia.compatibility.pnutsfunctions.station;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the station of the given name, or the environment's station.
 */
public class getStation extends PnutsFunctionEx
{
  public getStation()
  {
    super("getStation", new int[]{0, 1}, "getStation() || getStation(String name)");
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
      if (args.length == 1)
      {
        // A non-String argument, such as a number, fails the cast and is wrapped as a
        // PnutsException.
        return getServer(ctx).getStationManager().getObject((String)args[0]);
      }
      Environment env = getEnvironment(ctx);
      // If getEnvironment gives null, the result is null rather than an exception.
      return (env == null) ? null : env.getStation();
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
