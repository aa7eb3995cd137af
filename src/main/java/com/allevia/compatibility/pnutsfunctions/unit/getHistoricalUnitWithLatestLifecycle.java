/*
 * Script function that looks up a unit by serial number and site id and returns what the unit
 * manager's retrieveHdbUnitWithLatestLifecycle finds. Both arguments are cast to String, so a
 * value of another type fails with a ClassCastException.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the historical unit of the serial number with the latest lifecycle.
 */
public class getHistoricalUnitWithLatestLifecycle extends PnutsFunctionEx
{
  public getHistoricalUnitWithLatestLifecycle()
  {
    super("getHistoricalUnitWithLatestLifecycle", new int[]{2}, "getHistoricalUnitWithLatestLifecycle(String serialNumber, String siteId)");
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
      // A ClassCastException or any other non-Pnuts exception raised here reaches the second catch
      // and is wrapped in a PnutsException carrying the script context.
      return getServer(ctx).getUnitManager().retrieveHdbUnitWithLatestLifecycle((String)args[0], (String)args[1]);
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
