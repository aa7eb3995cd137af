/*
 * Script function that fetches one label design from the server's manager, by key when given one
 * argument or by name and detail when given two.
 */
package com.allevia.compatibility.pnutsfunctions.labeldesign;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLabelDesign extends PnutsFunctionEx
{
  public getLabelDesign()
  {
    super("getLabelDesign", new int[]{1, 2}, "getLabelDesign(long key) || getLabelDesign(String name, String detail)");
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
      // The branch follows the argument count, not the types, so a lone argument of any type is
      // passed to toLong.
      if (args.length == 1)
      {
        return getServer(ctx).getLabelDesignManager().getLabelDesign(toLong(args[0]));
      }
      else if (args.length == 2)
      {
        return getServer(ctx).getLabelDesignManager().getLabelDesign((String)args[0], (String)args[1]);
      }
      // Reached only for an argument count other than one or two.
      return null;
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
