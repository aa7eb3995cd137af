/*
 * Script function with no arguments that returns a new part made by ManagerSupport.createPart for
 * the calling context's server.
 */
package com.allevia.compatibility.pnutsfunctions.part;

import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createPart extends PnutsFunctionEx
{
  public createPart()
  {
    super("createPart", new int[]{0}, "createPart()");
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
      // The first argument is passed as null, and the created part is returned exactly as
      // createPart gives it.
      return ManagerSupport.createPart(null, getServer(ctx));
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
