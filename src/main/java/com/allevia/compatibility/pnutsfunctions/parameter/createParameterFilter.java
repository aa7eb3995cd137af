/*
 * Script function, called with no arguments, that builds a ParameterFilter bound to the calling
 * context's server, for use with getFilteredParameters and getFilteredParameterCount.
 */
package com.allevia.compatibility.pnutsfunctions.parameter;

import com.allevia.compatibility.client.ParameterFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createParameterFilter extends PnutsFunctionEx
{
  public createParameterFilter()
  {
    super("createParameterFilter", new int[]{0}, "createParameterFilter()");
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
      return new ParameterFilter(getServer(ctx));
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
