/*
 * Script function with no arguments that returns a new VPVersionConfigFilter bound to the current
 * context's server, so a script can hold and pass on a filter. A PnutsException passes through,
 * and any other failure is wrapped with the context.
 */
package com.allevia.compatibility.pnutsfunctions.vpversionconfig;

import com.allevia.compatibility.client.VPVersionConfigFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createVPVersionConfigFilter extends PnutsFunctionEx
{
  public createVPVersionConfigFilter()
  {
    super("createVPVersionConfigFilter", new int[]{0}, "createVPVersionConfigFilter()");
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
      return new VPVersionConfigFilter(getServer(ctx));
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
