/*
 * Script function that stores its single argument in the context under the key
 * OverrideSemanticPropertyAccessPrivilege and returns null. The value is not cast here, so any
 * object is stored as given. A PnutsException passes through unchanged, and any other exception is
 * wrapped with the context.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Sets the access privilege used instead of the semantic property's own.
 */
public class setOverrideSemanticPropertyAccessPrivilege extends PnutsFunctionEx
{
  public setOverrideSemanticPropertyAccessPrivilege()
  {
    super("setOverrideSemanticPropertyAccessPrivilege", new int[]{1}, "setOverrideSemanticPropertyAccessPrivilege(AccessPrivilege privilege)");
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
      setCurrentObject(ctx, "OverrideSemanticPropertyAccessPrivilege", args[0]);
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
