/*
 * Script function that creates a user sequence from one name argument through the server's user
 * sequence manager and returns the manager's result.
 */
package com.allevia.compatibility.pnutsfunctions.usersequence;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createUserSequence extends PnutsFunctionEx
{
  public createUserSequence()
  {
    super("createUserSequence", new int[]{1}, "createUserSequence(String name)");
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
      return getServer(ctx).getUserSequenceManager().createUserSequence((String)args[0]);
    }
    catch (PnutsException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // Checked and runtime exceptions from the manager are both wrapped with the context, so the
      // script sees a PnutsException.
      throw new PnutsException(e, ctx);
    }
  }
}
