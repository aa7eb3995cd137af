/*
 * Script function that takes no arguments and returns a new BoxFilter bound to the server of the
 * script context, ready to be set up and passed to the filtered box functions.
 */
package com.allevia.compatibility.pnutsfunctions.box;

import com.allevia.compatibility.client.BoxFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createBoxFilter extends PnutsFunctionEx
{
  public createBoxFilter()
  {
    super("createBoxFilter", new int[]{0}, "createBoxFilter()");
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
      return new BoxFilter(getServer(ctx));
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
