/*
 * Creates a bill of materials through ManagerSupport.createBom for the context's server and
 * returns it. It takes no script arguments.
 */
package com.allevia.compatibility.pnutsfunctions.bom;

import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a new, empty bill of materials.
 */
public class createBOM extends PnutsFunctionEx
{
  public createBOM()
  {
    super("createBOM", new int[]{0}, "createBOM()");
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
      // null is passed as the first argument and the server as the second; the result goes back to
      // the script unchanged.
      return ManagerSupport.createBom(null, getServer(ctx));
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
