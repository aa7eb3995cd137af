/*
 * Script function accepting one or two string arguments, where the argument count decides which
 * lookup on the activity set manager runs.
 */
package com.allevia.compatibility.pnutsfunctions.activityset;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the activity set of the given name (and revision), or null.
 */
public class getActivitySetByName extends PnutsFunctionEx
{
  public getActivitySetByName()
  {
    super("getActivitySetByName", new int[]{1, 2}, "getActivitySetByName(String name) || getActivitySetByName(String name, String revision)");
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
      // With two arguments the second is the revision, so ("Intake", "2") goes to
      // getActivitySetWithRevision; with one argument getObject looks the set up by name alone.
      if (args.length == 2)
      {
        return getServer(ctx).getActivitySetManager().getActivitySetWithRevision((String)args[0], (String)args[1]);
      }
      return getServer(ctx).getActivitySetManager().getObject((String)args[0]);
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
