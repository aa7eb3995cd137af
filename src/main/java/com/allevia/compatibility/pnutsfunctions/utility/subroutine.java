/*
 * Script function that forwards a subroutine name and up to four extra arguments to the current
 * context's environment. It returns whatever the environment's subroutine call returns. It fails
 * with FunctionNotSupportedException when the context has no environment.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Runs a subroutine with up to four arguments (arg1..arg4) and returns its result.
 */
public class subroutine extends PnutsFunctionEx
{
  public subroutine()
  {
    super("subroutine", new int[]{1, 2, 3, 4, 5}, "subroutine(String name [, Object arg1 [, Object arg2 [, Object arg3 [, Object arg4]]]])");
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
        throw new PnutsException(new FunctionNotSupportedException("subroutine"), ctx);
      }
      String name = (String)args[0];
      // Each argument count maps to the matching subroutine overload. For example, a name plus two
      // values gives args.length 3, which passes args[1] and args[2]. The default branch serves
      // the five-argument count, the largest the constructor declares.
      switch (args.length)
      {
        case 1: return env.subroutine(ctx, name);
        case 2: return env.subroutine(ctx, name, args[1]);
        case 3: return env.subroutine(ctx, name, args[1], args[2]);
        case 4: return env.subroutine(ctx, name, args[1], args[2], args[3]);
        default: return env.subroutine(ctx, name, args[1], args[2], args[3], args[4]);
      }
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
