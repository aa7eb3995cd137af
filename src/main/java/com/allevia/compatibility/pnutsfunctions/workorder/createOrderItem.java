/*
 * Script function with no arguments that hands item creation to ManagerSupport.createOrderItem,
 * passing the server of the calling script's context, and returns the item it gets back.
 */
package com.allevia.compatibility.pnutsfunctions.workorder;

import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a new work order item.
 */
public class createOrderItem extends PnutsFunctionEx
{
  public createOrderItem()
  {
    super("createOrderItem", new int[]{0}, "createOrderItem()");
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
      return ManagerSupport.createOrderItem(getServer(ctx));
    }
    catch (PnutsException e)
    {
      // A PnutsException is rethrown unchanged so the generic catch below does not wrap it a
      // second time.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
