/*
 * Script function that looks up a resource condition either by numeric key or by name.
 */
package com.allevia.compatibility.pnutsfunctions.resourcecondition;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getResourceCondition extends PnutsFunctionEx
{
  public getResourceCondition()
  {
    super("getResourceCondition", new int[]{1}, "getResourceCondition(String name)");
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
      // A Number argument is converted with toLong and looked up by key; anything else is cast to
      // String for a name lookup, so other types fail the cast and become a PnutsException.
      if (args[0] instanceof Number)
      {
        return getServer(ctx).getResourceConditionManager().getObject(toLong(args[0]));
      }
      return getServer(ctx).getResourceConditionManager().getObject((String)args[0]);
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
