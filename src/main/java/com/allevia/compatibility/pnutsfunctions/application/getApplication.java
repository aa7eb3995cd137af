/*
 * Script function that takes one name and returns what the application manager's getApplication
 * finds for it.
 */
package com.allevia.compatibility.pnutsfunctions.application;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getApplication extends PnutsFunctionEx
{
  public getApplication()
  {
    super("getApplication", new int[]{1}, "getApplication(String name)");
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
      // A non-String argument fails this cast and surfaces to the script as a PnutsException.
      return getServer(ctx).getApplicationManager().getApplication((String)args[0]);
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
