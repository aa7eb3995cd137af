/*
 * Script function that takes no arguments and returns a new BomFilter built on the server held by
 * the script context. Scripts can then pass it on to the filtered bom functions.
 */
package com.allevia.compatibility.pnutsfunctions.bom;

import com.allevia.compatibility.client.BomFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createBomFilter extends PnutsFunctionEx
{
  public createBomFilter()
  {
    super("createBomFilter", new int[]{0}, "createBomFilter()");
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
      return new BomFilter(getServer(ctx));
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
