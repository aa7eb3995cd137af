/*
 * Zero-argument script function that returns a new NamedFilterFilter bound to the context's
 * server.
 */
package com.allevia.compatibility.pnutsfunctions.filter;

import com.allevia.compatibility.client.NamedFilterFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createNamedFilterFilter extends PnutsFunctionEx
{
  public createNamedFilterFilter()
  {
    super("createNamedFilterFilter", new int[]{0}, "createNamedFilterFilter()");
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
      // A new instance is built per call; construction errors other than script errors are wrapped
      // with the context.
      return new NamedFilterFilter(getServer(ctx));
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
