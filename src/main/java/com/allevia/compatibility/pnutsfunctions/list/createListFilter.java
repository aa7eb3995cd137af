/*
 * Script function with no arguments that returns a new ListFilter bound to the caller's server,
 * for the filter functions whose signatures take a ListFilter.
 */
package com.allevia.compatibility.pnutsfunctions.list;

import com.allevia.compatibility.client.ListFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createListFilter extends PnutsFunctionEx
{
  public createListFilter()
  {
    super("createListFilter", new int[]{0}, "createListFilter()");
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
      // Each call builds a fresh filter, so criteria set on one filter do not carry over to the
      // next.
      return new ListFilter(getServer(ctx));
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
