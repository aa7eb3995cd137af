/*
 * Receives a bulk lot through the lot manager, choosing between two call forms by the type of the
 * first argument and taking the receive time and comment from optional trailing arguments.
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.client.Carrier;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Receives a new bulk lot of a part into the plant.
 */
public class receiveBulkLot extends PnutsFunctionEx
{
  public receiveBulkLot()
  {
    super("receiveBulkLot", new int[]{4, 6, 8}, "receiveBulkLot(BigDecimal quantity, Part part, boolean b, Carrier carrier [, Time time, String comment]) || receiveBulkLot(String lotNumber, BigDecimal quantity, Part part, boolean b, Route route, Carrier carrier [, Time time, String comment])");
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
      // A String first argument selects the lot-number form with six or eight arguments:
      // receiveBulkLot("L1", 5, p, true, r, c) uses the current time and no comment, while eight
      // arguments give the time at index 6 and the comment at index 7.
      if (args[0] instanceof String)
      {
        // A null time argument falls back to a new Time instead of passing null to the lot
        // manager.
        Time time = (args.length == 8 && args[6] != null) ? (Time)args[6] : new Time();
        String comment = (args.length == 8) ? (String)args[7] : null;
        return getServer(ctx).getLotManager().receiveBulkLot(time, (String)args[0], toBigDecimal(args[1]), (Part)args[2], toBool(args[3]), (Route)args[4], (Carrier)args[5], comment);
      }
      // Eight arguments belong only to the lot-number form, so the quantity form rejects them with
      // the usage message; that PnutsException passes unchanged through the first catch.
      if (args.length == 8)
      {
        throw new PnutsException(getUsageMessage(args.length), ctx);
      }
      // In the quantity form the optional time and comment sit at indexes 4 and 5, so
      // receiveBulkLot(5, p, true, c, t, "x") uses t and "x".
      Time time = (args.length == 6 && args[4] != null) ? (Time)args[4] : new Time();
      String comment = (args.length == 6) ? (String)args[5] : null;
      // The quantity form passes null for both the lot number and the route.
      return getServer(ctx).getLotManager().receiveBulkLot(time, null, toBigDecimal(args[0]), (Part)args[1], toBool(args[2]), null, (Carrier)args[3], comment);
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
