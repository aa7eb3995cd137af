/*
 * Script function that creates equipment of the given name through the server's equipment manager
 * and returns what the manager gives back.
 */
package com.allevia.compatibility.pnutsfunctions.equipment;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createEquipment extends PnutsFunctionEx
{
  public createEquipment()
  {
    super("createEquipment", new int[]{1}, "createEquipment(String name)");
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
      // A non-String name fails the cast and reaches the script as a PnutsException.
      return getServer(ctx).getEquipmentManager().createEquipment((String)args[0]);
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
