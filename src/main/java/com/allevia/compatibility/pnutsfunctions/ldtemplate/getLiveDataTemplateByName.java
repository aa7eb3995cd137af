/*
 * Passes the sole argument, cast to String, to the template manager's name lookup and returns the
 * manager's result.
 */
package com.allevia.compatibility.pnutsfunctions.ldtemplate;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the live data template of the given name, or null.
 */
public class getLiveDataTemplateByName extends PnutsFunctionEx
{
  public getLiveDataTemplateByName()
  {
    super("getLiveDataTemplateByName", new int[]{1}, "getLiveDataTemplateByName(String name)");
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
      // A numeric argument is not converted and fails this cast; getLiveDataTemplateByKey handles
      // keys.
      return getServer(ctx).getLDTemplateManager().getObject((String)args[0]);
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
