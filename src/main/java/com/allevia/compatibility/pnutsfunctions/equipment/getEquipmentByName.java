/*
 * Script function that fetches equipment by name through the server's equipment manager and
 * returns what getObject yields.
 */
package com.allevia.compatibility.pnutsfunctions.equipment;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getEquipmentByName extends PnutsFunctionEx
{
  public getEquipmentByName()
  {
    super("getEquipmentByName", new int[]{1}, "getEquipmentByName(String name)");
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
      // A non-String argument fails the cast and reaches the script wrapped in a PnutsException.
      return getServer(ctx).getEquipmentManager().getObject((String)args[0]);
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
