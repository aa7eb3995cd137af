/*
 * Script function that creates an unserialized stand-alone lot through the lot manager, taking
 * nine arguments, or ten when an access privilege is added. The script arguments are passed on in
 * order, after a new Time and before a null that follows the print date.
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createStandAloneUnserializedLot extends PnutsFunctionEx
{
  public createStandAloneUnserializedLot()
  {
    super("createStandAloneUnserializedLot", new int[]{9, 10}, "createStandAloneUnserializedLot(String lotNumber, int quantity, String partNumber, String orderNumber, BillOfMaterials additionalBOM, boolean printLabel, String printerLocation, int labelCount, Time printDate) || createStandAloneUnserializedLot(String first, int count, String second, String third, BillOfMaterials materials, boolean flag, String fourth, int number, Time time, AccessPrivilege privilege)");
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
      // With nine arguments, args[1] and args[7] go through toInt and args[5] through toBool.
      // args[4] must be a BillOfMaterials or null and args[8] a Time or null; any other type fails
      // with a ClassCastException that is wrapped as a PnutsException.
      if (args.length == 9)
      {
        return getServer(ctx).getLotManager().createStandAloneUnserializedLot(new Time(), (String)args[0], toInt(args[1]), (String)args[2], (String)args[3], (BillOfMaterials)args[4], toBool(args[5]), (String)args[6], toInt(args[7]), (Time)args[8], null);
      }
      else if (args.length == 10)
      {
        // With ten arguments the same conversions apply, and the last argument is cast to
        // AccessPrivilege and passed after the null, selecting the manager's privilege overload.
        return getServer(ctx).getLotManager().createStandAloneUnserializedLot(new Time(), (String)args[0], toInt(args[1]), (String)args[2], (String)args[3], (BillOfMaterials)args[4], toBool(args[5]), (String)args[6], toInt(args[7]), (Time)args[8], null, (AccessPrivilege)args[9]);
      }
      // This is reached only when the argument count is neither nine nor ten.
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
