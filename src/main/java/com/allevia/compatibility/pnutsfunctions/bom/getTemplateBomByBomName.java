/*
 * Script function that passes a bom name and a revision to the server's query manager and returns
 * its template bill of materials. Both arguments are required.
 */
package com.allevia.compatibility.pnutsfunctions.bom;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns (in the response) the template bill of materials of the given name and revision.
 */
public class getTemplateBomByBomName extends PnutsFunctionEx
{
  public getTemplateBomByBomName()
  {
    super("getTemplateBomByBomName", new int[]{2}, "getTemplateBomByBomName(String bomName, String revision)");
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
      // Both arguments are cast to String. A value of another type fails the cast and reaches the
      // script as a PnutsException.
      return getServer(ctx).getQueryManager().getTemplateBomByBomName((String)args[0], (String)args[1]);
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
