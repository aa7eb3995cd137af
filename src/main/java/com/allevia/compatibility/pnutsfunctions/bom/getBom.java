/*
 * Script function that fetches a bill of materials through the server's bom manager. It takes
 * either a name alone or a name and a revision.
 */
package com.allevia.compatibility.pnutsfunctions.bom;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns a bill of materials by name (current revision) or by name and revision.
 */
public class getBom extends PnutsFunctionEx
{
  public getBom()
  {
    super("getBom", new int[]{1, 2}, "getBom(String bomName) || getBom(String bomName, String revision)");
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
      // The argument count picks the lookup. Two arguments ask for that exact revision, and one
      // argument falls through to the plain lookup by name. A non-String argument fails its cast
      // and reaches the script as a PnutsException.
      if (args.length == 2)
      {
        return getServer(ctx).getBomManager().getBillOfMaterials((String)args[0], (String)args[1]);
      }
      return getServer(ctx).getBomManager().getObject((String)args[0]);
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
