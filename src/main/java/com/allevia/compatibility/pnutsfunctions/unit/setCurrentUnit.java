/*
 * Script function that stores its one argument in the script context as the current object under
 * the key "Unit", and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentUnit extends PnutsFunctionEx
{
  public setCurrentUnit()
  {
    super("setCurrentUnit", new int[]{1}, "setCurrentUnit(Unit u)");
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
      // This function casts nothing, so whatever the script passes, including null, reaches
      // setCurrentObject unchanged.
      setCurrentObject(ctx, "Unit", args[0]);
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
