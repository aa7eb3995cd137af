/*
 * Script function with no arguments that returns a fresh bill of materials item for the server
 * found in the script context.
 */
package com.allevia.compatibility.pnutsfunctions.bom;

import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a new bill of materials item.
 */
public class createBomItem extends PnutsFunctionEx
{
  public createBomItem()
  {
    super("createBomItem", new int[]{0}, "createBomItem()");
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
      // Creation is delegated to ManagerSupport with the context's server, not done by a
      // constructor here. Its result goes back to the script unchanged.
      return ManagerSupport.createBomItem(getServer(ctx));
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
