/*
 * Script function getAllStations(), taking no arguments: it builds a new StationFilter on the
 * context's server and executes it at once, with no setters called, and returns whatever that run
 * yields.
 */
package com.allevia.compatibility.pnutsfunctions.station;

import com.allevia.compatibility.client.StationFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllStations extends PnutsFunctionEx
{
  public getAllStations()
  {
    super("getAllStations", new int[]{0}, "getAllStations()");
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
      return new StationFilter(getServer(ctx)).exec();
    }
    catch (PnutsException e)
    {
      // A PnutsException passes through unchanged so it is not wrapped twice; any other exception
      // is wrapped with the context below.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
