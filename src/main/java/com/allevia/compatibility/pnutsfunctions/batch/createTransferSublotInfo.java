/*
 * Builds a transfer sublot info through the batch manager. It takes either a Sublot object or a
 * batch name and a sublot name, and in both cases a MeasuredValue. It picks the manager overload
 * purely by the number of arguments.
 */
package com.allevia.compatibility.pnutsfunctions.batch;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createTransferSublotInfo extends PnutsFunctionEx
{
  public createTransferSublotInfo()
  {
    super("createTransferSublotInfo", new int[]{2, 3}, "createTransferSublotInfo(Sublot sublot, MeasuredValue measuredValue) || createTransferSublotInfo(String batchName, String sublotName, MeasuredValue measuredValue)");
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
      // For two arguments the first is cast to Sublot. For three, as in ("B1", "S1", value), both
      // names are cast to String and passed on.
      if (args.length == 2)
      {
        return getServer(ctx).getBatchManager().createTransferSublotInfo((com.allevia.compatibility.client.Sublot)args[0], (com.allevia.compatibility.client.MeasuredValue)args[1]);
      }
      else if (args.length == 3)
      {
        return getServer(ctx).getBatchManager().createTransferSublotInfo((String)args[0], (String)args[1], (com.allevia.compatibility.client.MeasuredValue)args[2]);
      }
      // Returned only for an argument count other than 2 or 3 that got past defined; no manager
      // call is made in that case.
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
