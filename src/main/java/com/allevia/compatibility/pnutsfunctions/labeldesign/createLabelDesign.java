/*
 * Script function that asks the server's label design manager to create a design from a name and a
 * detail string, and returns the manager's result.
 */
package com.allevia.compatibility.pnutsfunctions.labeldesign;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createLabelDesign extends PnutsFunctionEx
{
  public createLabelDesign()
  {
    super("createLabelDesign", new int[]{2}, "createLabelDesign(String name, String detail)");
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
      // Both arguments are cast to String; any other type fails here and is wrapped in a
      // PnutsException below.
      return getServer(ctx).getLabelDesignManager().createLabelDesign((String)args[0], (String)args[1]);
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
