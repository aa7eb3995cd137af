/*
 * Script function that receives a unit of a part through the unit manager, stamped with a new Time
 * and with the user the user manager reports as current. It takes four arguments, or five when a
 * route is given.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.client.Carrier;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Receives a new unit of a part into the plant.
 */
public class receiveUnit extends PnutsFunctionEx
{
  public receiveUnit()
  {
    super("receiveUnit", new int[]{4, 5}, "receiveUnit(String serialNumber, Part part, boolean b, Carrier carrier) || receiveUnit(String serialNumber, Part part, boolean b, Route route, Carrier carrier)");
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
      User user = getServer(ctx).getUserManager().getCurrentUser();
      // Argument positions differ by form. With five arguments the route is at index 3 and the
      // carrier at index 4; with four, the carrier is at index 3.
      if (args.length == 5)
      {
        // The final argument to receiveUnit is null in both call forms.
        return getServer(ctx).getUnitManager().receiveUnit(new Time(), user, (String)args[0], (Part)args[1], toBool(args[2]), (Route)args[3], (Carrier)args[4], null);
      }
      // The four-argument form passes null for the route.
      return getServer(ctx).getUnitManager().receiveUnit(new Time(), user, (String)args[0], (Part)args[1], toBool(args[2]), null, (Carrier)args[3], null);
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
