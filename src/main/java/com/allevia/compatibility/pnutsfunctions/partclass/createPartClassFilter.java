/*
 * Script function, called with no arguments, that builds a PartClassFilter bound to the calling
 * context's server, for the filtered part class functions.
 */
package com.allevia.compatibility.pnutsfunctions.partclass;

import com.allevia.compatibility.client.PartClassFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createPartClassFilter extends PnutsFunctionEx
{
  public createPartClassFilter()
  {
    super("createPartClassFilter", new int[]{0}, "createPartClassFilter()");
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
      return new PartClassFilter(getServer(ctx));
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
