/*
 * Script function that takes no arguments and returns a new BomItemFilter tied to the server of
 * the script context, so a script can set it up before running a bom item query.
 */
package com.allevia.compatibility.pnutsfunctions.bom;

import com.allevia.compatibility.client.BomItemFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createBomItemFilter extends PnutsFunctionEx
{
  public createBomItemFilter()
  {
    super("createBomItemFilter", new int[]{0}, "createBomItemFilter()");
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
      return new BomItemFilter(getServer(ctx));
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
