/*
 * Script function that looks up an editor task by name through the server's editor task manager
 * and returns what getObject yields.
 */
package com.allevia.compatibility.pnutsfunctions.editortask;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getEditorTaskByName extends PnutsFunctionEx
{
  public getEditorTaskByName()
  {
    super("getEditorTaskByName", new int[]{1}, "getEditorTaskByName(String name)");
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
      // A non-String argument fails the cast, and that failure is wrapped into a PnutsException.
      return getServer(ctx).getEditorTaskManager().getObject((String)args[0]);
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
