/*
 * Receives a lot through the lot manager, choosing by argument count between the lot-number form
 * with a route and the form that starts with the quantity.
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
 * Receives a new lot of a part into the plant (on a route and in a carrier when given).
 */
public class receiveLot extends PnutsFunctionEx
{
  public receiveLot()
  {
    super("receiveLot", new int[]{4, 6}, "receiveLot(int quantity, Part part, boolean b, Carrier carrier) || receiveLot(String lotNumber, int quantity, Part part, boolean b, Route route, Carrier carrier)");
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
      // The form is chosen by count alone, unlike receiveBulkLot, so six arguments are always read
      // as lot number, quantity, part, flag, route and carrier.
      if (args.length == 6)
      {
        // The receive time is always the moment of the call and the comment is always null; the
        // quantity goes through toBigDecimal, so 5 from the script arrives as a BigDecimal.
        return getServer(ctx).getLotManager().receiveLot(new Time(), (String)args[0], toBigDecimal(args[1]), (Part)args[2], toBool(args[3]), (Route)args[4], (Carrier)args[5], null);
      }
      // The four-argument form passes null for the lot number and for the route.
      return getServer(ctx).getLotManager().receiveLot(new Time(), null, toBigDecimal(args[0]), (Part)args[1], toBool(args[2]), null, (Carrier)args[3], null);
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
