/*
 * Script function that returns the flexible state model manager's lookup result for the given
 * String name.
 */
package com.allevia.compatibility.pnutsfunctions.flexiblestatemodel;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFlexibleStateModelByName extends PnutsFunctionEx
{
  public getFlexibleStateModelByName()
  {
    super("getFlexibleStateModelByName", new int[]{1}, "getFlexibleStateModelByName(String name)");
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
      // The cast selects the name-based getObject; any failure other than a script error is
      // wrapped with the context.
      return getServer(ctx).getFlexibleStateModelManager().getObject((String)args[0]);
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
