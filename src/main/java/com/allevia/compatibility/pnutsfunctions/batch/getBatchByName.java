/*
 * Returns the batch the batch manager finds under the given name. Unlike createATHandler, it does
 * not turn a missing result into a script error.
 */
package com.allevia.compatibility.pnutsfunctions.batch;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getBatchByName extends PnutsFunctionEx
{
  public getBatchByName()
  {
    super("getBatchByName", new int[]{1}, "getBatchByName(String batchName)");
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
      // A non-String argument fails the cast and becomes a PnutsException.
      return getServer(ctx).getBatchManager().getObject((String)args[0]);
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
