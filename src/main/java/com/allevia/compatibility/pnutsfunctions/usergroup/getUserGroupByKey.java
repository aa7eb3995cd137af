/*
 * Script function that fetches one user group by its key from the server's user group manager.
 */
package com.allevia.compatibility.pnutsfunctions.usergroup;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getUserGroupByKey extends PnutsFunctionEx
{
  public getUserGroupByKey()
  {
    super("getUserGroupByKey", new int[]{1}, "getUserGroupByKey(long userGroupKey)");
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
      // toLong converts the script value before the lookup. Whatever getObject returns for an
      // unknown key goes straight back to the script.
      return getServer(ctx).getUserGroupManager().getObject(toLong(args[0]));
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
