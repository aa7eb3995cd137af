/*
 * Builds a creation sublot info through the batch manager from a sublot name and a MeasuredValue,
 * and returns it to the script.
 */
package com.allevia.compatibility.pnutsfunctions.batch;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createCreationSublotInfo extends PnutsFunctionEx
{
  public createCreationSublotInfo()
  {
    super("createCreationSublotInfo", new int[]{2}, "createCreationSublotInfo(String name, MeasuredValue measuredValue)");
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
      // The name is cast to String and the value to MeasuredValue; a mismatch becomes a
      // PnutsException through the catch below.
      return getServer(ctx).getBatchManager().createCreationSublotInfo((String)args[0], (com.allevia.compatibility.client.MeasuredValue)args[1]);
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
