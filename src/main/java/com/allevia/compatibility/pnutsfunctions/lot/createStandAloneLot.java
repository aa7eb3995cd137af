/*
 * Script function that creates a lot through the lot manager's createStandAloneLot, taking ten
 * arguments, or eleven when an access privilege is added. The script arguments are passed on in
 * order, after a new Time and before a trailing null, with the optional privilege last.
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createStandAloneLot extends PnutsFunctionEx
{
  public createStandAloneLot()
  {
    super("createStandAloneLot", new int[]{10, 11}, "createStandAloneLot(String lotNumber, int quantity, String partNumber, String orderNumber, String classID, String routeID, String operationID, boolean addLabel, int numCopies, Time printDate) || createStandAloneLot(String first, int count, String second, String third, String fourth, String fifth, String sixth, boolean flag, int number, Time time, AccessPrivilege privilege)");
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
      // In both forms args[1] and args[8] go through toInt and args[7] through toBool. args[9] is
      // cast to Time, so it must be a Time or null.
      if (args.length == 10)
      {
        return getServer(ctx).getLotManager().createStandAloneLot(new Time(), (String)args[0], toInt(args[1]), (String)args[2], (String)args[3], (String)args[4], (String)args[5], (String)args[6], toBool(args[7]), toInt(args[8]), (Time)args[9], null);
      }
      else if (args.length == 11)
      {
        // The eleventh argument is cast to AccessPrivilege and passed after the trailing null,
        // selecting the manager's privilege overload.
        return getServer(ctx).getLotManager().createStandAloneLot(new Time(), (String)args[0], toInt(args[1]), (String)args[2], (String)args[3], (String)args[4], (String)args[5], (String)args[6], toBool(args[7]), toInt(args[8]), (Time)args[9], null, (AccessPrivilege)args[10]);
      }
      // This is reached only for an argument count other than ten or eleven.
      return null;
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
