/*
 * Script function that asks the label manager for the label with the given name and returns the
 * result as it is.
 */
package com.allevia.compatibility.pnutsfunctions.label;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLabelByName extends PnutsFunctionEx
{
  public getLabelByName()
  {
    super("getLabelByName", new int[]{1}, "getLabelByName(String labelName)");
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
      // Unlike getLabelByKey, there is no numeric branch; a non-String argument fails the cast and
      // is wrapped.
      return getServer(ctx).getLabelManager().getObject((String)args[0]);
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
