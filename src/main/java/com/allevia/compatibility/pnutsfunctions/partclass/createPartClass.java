/*
 * Script function that creates a part class with the given name through the server's part class
 * manager and returns it.
 */
package com.allevia.compatibility.pnutsfunctions.partclass;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createPartClass extends PnutsFunctionEx
{
  public createPartClass()
  {
    super("createPartClass", new int[]{1}, "createPartClass(String name)");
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
      // A non-String name fails this cast and ends as a PnutsException; the result is whatever
      // createPartClass returns.
      return getServer(ctx).getPartClassManager().createPartClass((String)args[0]);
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
