/*
 * Takes no arguments and stores null under the OverrideSemanticPropertyAccessPrivilege key through
 * the inherited setCurrentObject helper, returning null.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Clears the overriding semantic property access privilege.
 */
public class clearOverrideSemanticPropertyAccessPrivilege extends PnutsFunctionEx
{
  public clearOverrideSemanticPropertyAccessPrivilege()
  {
    super("clearOverrideSemanticPropertyAccessPrivilege", new int[]{0}, "clearOverrideSemanticPropertyAccessPrivilege()");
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
      // No new privilege is set; the slot is simply given null. Calling this when nothing was set
      // performs the same store.
      setCurrentObject(ctx, "OverrideSemanticPropertyAccessPrivilege", null);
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
