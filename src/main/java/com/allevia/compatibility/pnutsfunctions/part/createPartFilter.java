/*
 * Script function, called with no arguments, that builds a PartFilter bound to the calling
 * context's server, for the filtered part functions.
 */
package com.allevia.compatibility.pnutsfunctions.part;

import com.allevia.compatibility.client.PartFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createPartFilter extends PnutsFunctionEx
{
  public createPartFilter()
  {
    super("createPartFilter", new int[]{0}, "createPartFilter()");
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
      return new PartFilter(getServer(ctx));
    }
    catch (PnutsException e)
    {
      // A PnutsException is rethrown unchanged; any other exception is wrapped below with the
      // context.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
