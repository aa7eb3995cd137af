/*
 * Returns what the inherited getCurrentObject yields for this context under the key
 * "OverrideSemanticPropertyAccessPrivilege", taking no arguments.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the access privilege set to override semantic property privileges, or null.
 */
public class getOverrideSemanticPropertyAccessPrivilege extends PnutsFunctionEx
{
  public getOverrideSemanticPropertyAccessPrivilege()
  {
    super("getOverrideSemanticPropertyAccessPrivilege", new int[]{0}, "getOverrideSemanticPropertyAccessPrivilege()");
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
      // The lookup uses only the script context and a fixed key, so the result depends on the
      // running script's context and not on any argument.
      return getCurrentObject(ctx, "OverrideSemanticPropertyAccessPrivilege");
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
