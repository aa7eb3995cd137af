/*
 * Asks the script's Environment to import the named subroutine into the calling context. When no
 * environment exists, it fails with a FunctionNotSupportedException wrapped in a PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Loads a subroutine's functions into the calling script.
 */
public class importSubroutine extends PnutsFunctionEx
{
  public importSubroutine()
  {
    super("importSubroutine", new int[]{1}, "importSubroutine(String subroutine)");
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
      Environment env = getEnvironment(ctx);
      if (env == null)
      {
        throw new PnutsException(new FunctionNotSupportedException("importSubroutine"), ctx);
      }
      // The caller's Context goes to importSubroutine together with the name, so the import is
      // tied to this call's context, and the script always gets null back.
      env.importSubroutine((String)args[0], ctx);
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
