/*
 * Script function that returns what the work center manager's getObject gives for the String name
 * passed in.
 */
package com.allevia.compatibility.pnutsfunctions.workcenter;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getWorkCenterByName extends PnutsFunctionEx
{
  public getWorkCenterByName()
  {
    super("getWorkCenterByName", new int[]{1}, "getWorkCenterByName(String name)");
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
      // The cast picks the String form of getObject; a non-String argument fails the cast and is
      // wrapped in a PnutsException below.
      return getServer(ctx).getWorkCenterManager().getObject((String)args[0]);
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
