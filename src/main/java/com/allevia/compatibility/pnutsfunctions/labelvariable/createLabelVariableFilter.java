/*
 * Script function that returns a new, unexecuted label variable filter bound to the current
 * server, for the filtered lookup and count functions in this package.
 */
package com.allevia.compatibility.pnutsfunctions.labelvariable;

import com.allevia.compatibility.client.LabelVariableFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createLabelVariableFilter extends PnutsFunctionEx
{
  public createLabelVariableFilter()
  {
    super("createLabelVariableFilter", new int[]{0}, "createLabelVariableFilter()");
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
      // A separate filter object is built on each call that passes the argument check.
      return new LabelVariableFilter(getServer(ctx));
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
