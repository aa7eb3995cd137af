/*
 * Asks the server's DCS manager to create a definition under the given name and returns whatever
 * create produces.
 */
package com.allevia.compatibility.pnutsfunctions.datacollection;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a new data collection set definition.
 */
public class createDCSDefinition extends PnutsFunctionEx
{
  public createDCSDefinition()
  {
    super("createDCSDefinition", new int[]{1}, "createDCSDefinition(String name)");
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
      // The name is cast to String, so a non-String argument becomes a wrapped ClassCastException
      // before the manager is called.
      return getServer(ctx).getDcsManager().create((String)args[0]);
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
