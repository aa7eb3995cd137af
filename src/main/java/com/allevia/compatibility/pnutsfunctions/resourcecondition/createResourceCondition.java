/*
 * Script function that has the server's resource condition manager create a resource condition
 * from a name, returning the manager's result.
 */
package com.allevia.compatibility.pnutsfunctions.resourcecondition;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createResourceCondition extends PnutsFunctionEx
{
  public createResourceCondition()
  {
    super("createResourceCondition", new int[]{1}, "createResourceCondition(String name)");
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
      // The single argument is cast to String; a failed cast or manager error surfaces as a
      // PnutsException.
      return getServer(ctx).getResourceConditionManager().createResourceCondition((String)args[0]);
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
