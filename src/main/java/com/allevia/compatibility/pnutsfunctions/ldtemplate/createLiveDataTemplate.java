/*
 * Script function that creates a live data template of the given name through the server's
 * template manager and returns the manager's result.
 */
package com.allevia.compatibility.pnutsfunctions.ldtemplate;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createLiveDataTemplate extends PnutsFunctionEx
{
  public createLiveDataTemplate()
  {
    super("createLiveDataTemplate", new int[]{1}, "createLiveDataTemplate(String name)");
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
      // A non-String argument fails the cast and surfaces as a wrapped PnutsException.
      return getServer(ctx).getLDTemplateManager().createLDTemplate((String)args[0]);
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
