/*
 * Script function that takes no arguments and returns a new UserSequenceFilter for the server in
 * the script context. The filtered count and list functions of this package take this filter.
 */
package com.allevia.compatibility.pnutsfunctions.usersequence;

import com.allevia.compatibility.client.UserSequenceFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createUserSequenceFilter extends PnutsFunctionEx
{
  public createUserSequenceFilter()
  {
    super("createUserSequenceFilter", new int[]{0}, "createUserSequenceFilter()");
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
      return new UserSequenceFilter(getServer(ctx));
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
