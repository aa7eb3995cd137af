/*
 * Script function, called with no arguments, that builds a ProcessStepFilter bound to the calling
 * context's server, ready to be handed to getFilteredProcessSteps.
 */
package com.allevia.compatibility.pnutsfunctions.orderstep;

import com.allevia.compatibility.client.ProcessStepFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createProcessStepFilter extends PnutsFunctionEx
{
  public createProcessStepFilter()
  {
    super("createProcessStepFilter", new int[]{0}, "createProcessStepFilter()");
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
      return new ProcessStepFilter(getServer(ctx));
    }
    catch (PnutsException e)
    {
      // A PnutsException passes through as is, while any other exception is wrapped below together
      // with the context.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
