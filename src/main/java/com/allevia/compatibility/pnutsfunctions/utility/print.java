/*
 * Writes all its arguments back to back, with no separator and no line end. It uses the
 * Environment's print when there is an environment, and otherwise prints each value to the
 * context's writer.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Prints the values to the environment's output, without a line end.
 */
public class print extends PnutsFunctionEx
{
  public print()
  {
    super("print", new int[]{ANY}, "print(Object... values)");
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
      if (env != null)
      {
        // The environment receives the whole argument array in one call.
        env.print(args);
      }
      else
      {
        for (int i = 0; i < args.length; i++)
        {
          ctx.getWriter().print(args[i]);
        }

        // The flush after the loop makes the text appear at once, even though no line end is
        // written.
        ctx.getWriter().flush();
      }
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
