/*
 * Creates a batch through the batch manager from a name, a Part and a Time, and returns whatever
 * the manager's createBatch returns.
 */
package com.allevia.compatibility.pnutsfunctions.batch;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createBatch extends PnutsFunctionEx
{
  public createBatch()
  {
    super("createBatch", new int[]{3}, "createBatch(String name, Part part, Time time)");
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
      // Each argument is cast to its declared type. A wrong type raises a ClassCastException,
      // which the catch below rethrows as a PnutsException.
      return getServer(ctx).getBatchManager().createBatch((String)args[0], (com.allevia.compatibility.client.Part)args[1], (com.allevia.compatibility.ui.Time)args[2]);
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
