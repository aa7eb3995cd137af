/*
 * Stores a script-supplied box as the context's current object under the key "Box" and returns
 * null.
 */
package com.allevia.compatibility.pnutsfunctions.box;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentBox extends PnutsFunctionEx
{
  public setCurrentBox()
  {
    super("setCurrentBox", new int[]{1}, "setCurrentBox(Box b)");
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
      // No type check is made here, so whatever the script passes is stored under that key, as
      // setCurrentCarrier does for "Carrier".
      setCurrentObject(ctx, "Box", args[0]);
      return null;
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
