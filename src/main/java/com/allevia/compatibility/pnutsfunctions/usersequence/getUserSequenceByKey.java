/*
 * Script function that fetches a user sequence by key through the server's query manager.
 */
package com.allevia.compatibility.pnutsfunctions.usersequence;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getUserSequenceByKey extends PnutsFunctionEx
{
  public getUserSequenceByKey()
  {
    super("getUserSequenceByKey", new int[]{1}, "getUserSequenceByKey(long key)");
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
      // The key argument is converted with toInt before the lookup, so the query manager receives
      // an int.
      return getServer(ctx).getQueryManager().getUserSequenceByKey(toInt(args[0]));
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
