/*
 * Script function that asks the server's box manager to create a box with the given id string and
 * returns what the manager gives back.
 */
package com.allevia.compatibility.pnutsfunctions.box;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createBox extends PnutsFunctionEx
{
  public createBox()
  {
    super("createBox", new int[]{1}, "createBox(String boxId)");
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
      // A non-String id fails its cast, which is wrapped as a PnutsException.
      return getServer(ctx).getBoxManager().createBox((String)args[0]);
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
