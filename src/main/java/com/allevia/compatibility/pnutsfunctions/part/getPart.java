package com.allevia.compatibility.pnutsfunctions.part;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns a part by key, by part number (current revision) or by part number and revision, or
 * null when there is none.
 */
public class getPart extends PnutsFunctionEx
{
  public getPart()
  {
    super("getPart", new int[]{1, 2}, "getPart(long key) || getPart(String partNumber) || getPart(String partNumber, String revision)");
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
      // Checked first, so in a two-argument call a number is cast to String and fails rather than
      // being read as a key.
      if (args.length == 2)
      {
        return getServer(ctx).getPartManager().getPart((String)args[0], (String)args[1]);
      }
      // A numeric single argument is a key; anything else must be a String part number.
      if (args[0] instanceof Number)
      {
        return getServer(ctx).getPartManager().getObject(toLong(args[0]));
      }
      // A part number alone names the current revision.
      return getServer(ctx).getPartManager().getObject((String)args[0]);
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
