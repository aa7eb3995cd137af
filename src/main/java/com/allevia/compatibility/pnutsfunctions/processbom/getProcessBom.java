/*
 * Passes the name and revision straight to the process BOM manager's getProcessBOM and returns its
 * result without checks of its own.
 */
package com.allevia.compatibility.pnutsfunctions.processbom;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the process bill of materials of the given name and revision.
 */
public class getProcessBom extends PnutsFunctionEx
{
  public getProcessBom()
  {
    super("getProcessBom", new int[]{2}, "getProcessBom(String name, String revision)");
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
      // Both arguments are cast to String; a non-String value fails with ClassCastException, which
      // the generic catch wraps with the script context.
      return getServer(ctx).getProcessBomManager().getProcessBOM((String)args[0], (String)args[1]);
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
