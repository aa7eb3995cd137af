/*
 * Script function that returns the users currently cached by the user manager.
 */
package com.allevia.compatibility.pnutsfunctions.user;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedUsers extends PnutsFunctionEx
{
  public getLoadedUsers()
  {
    super("getLoadedUsers", new int[]{0}, "getLoadedUsers()");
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
      // A new Vector copies the cached objects, so the script's list does not change when the
      // cache does.
      return new Vector(getServer(ctx).getUserManager().getCachedObjects());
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
