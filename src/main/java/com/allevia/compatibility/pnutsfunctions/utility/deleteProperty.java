/*
 * Script function that removes a named property from the script's Environment and returns null;
 * without an Environment it fails with FunctionNotSupportedException wrapped in a PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class deleteProperty extends PnutsFunctionEx
{
  public deleteProperty()
  {
    super("deleteProperty", new int[]{1}, "deleteProperty(String name)");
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
      // instanceof is false for null, so a context without an Environment falls through to the
      // unsupported case.
      if (env instanceof Environment)
      {
        env.deleteProperty((String)args[0]);
        return null;
      }
      throw new PnutsException(new FunctionNotSupportedException("deleteProperty"), ctx);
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
