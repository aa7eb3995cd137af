/*
 * Script function that returns a new SublotFilter bound to the context's server and runs no query.
 * Scripts set conditions on it and pass it to getFilteredSublotCount, which calls getCount on it.
 */
package com.allevia.compatibility.pnutsfunctions.sublot;

import com.allevia.compatibility.client.SublotFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createSublotFilter extends PnutsFunctionEx
{
  public createSublotFilter()
  {
    super("createSublotFilter", new int[]{0}, "createSublotFilter()");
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
      return new SublotFilter(getServer(ctx));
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
