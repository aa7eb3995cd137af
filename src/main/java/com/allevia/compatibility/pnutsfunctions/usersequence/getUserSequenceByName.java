/*
 * Script function that fetches a user sequence by name through the server's query manager and
 * returns its result unchanged.
 */
package com.allevia.compatibility.pnutsfunctions.usersequence;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getUserSequenceByName extends PnutsFunctionEx
{
  public getUserSequenceByName()
  {
    super("getUserSequenceByName", new int[]{1}, "getUserSequenceByName(String name)");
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
      // The name is passed cast to String. Exceptions from the query manager reach the script as a
      // PnutsException.
      return getServer(ctx).getQueryManager().getUserSequenceByName((String)args[0]);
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
