/*
 * Script function that removes a user sequence by key through the user sequence manager. An access
 * privilege may be given as an optional second argument.
 */
package com.allevia.compatibility.pnutsfunctions.usersequence;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class removeUserSequenceByKey extends PnutsFunctionEx
{
  public removeUserSequenceByKey()
  {
    super("removeUserSequenceByKey", new int[]{1, 2}, "removeUserSequenceByKey(int i) || removeUserSequenceByKey(int key, AccessPrivilege privilege)");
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
      // The argument count picks the manager overload. The key goes through toLong in both
      // branches.
      if (args.length == 1)
      {
        return getServer(ctx).getUserSequenceManager().removeUserSequenceByKey(toLong(args[0]));
      }
      else if (args.length == 2)
      {
        return getServer(ctx).getUserSequenceManager().removeUserSequenceByKey(toLong(args[0]), (AccessPrivilege)args[1]);
      }
      // This is reached only when the count is neither 1 nor 2; nothing is removed and null is
      // returned.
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
