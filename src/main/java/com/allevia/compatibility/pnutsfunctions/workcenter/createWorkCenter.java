/*
 * Script function that has the server's work center manager create a work center with the given
 * name and returns whatever the manager returns.
 */
package com.allevia.compatibility.pnutsfunctions.workcenter;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createWorkCenter extends PnutsFunctionEx
{
  public createWorkCenter()
  {
    super("createWorkCenter", new int[]{1}, "createWorkCenter(String name)");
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
      // A first argument that is not a String fails this cast, and the ClassCastException reaches
      // the script as a PnutsException from the catch below.
      return getServer(ctx).getWorkCenterManager().createWorkCenter((String)args[0]);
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
