/*
 * Script function that creates an editor task of the given name through the server's editor task
 * manager and returns the result.
 */
package com.allevia.compatibility.pnutsfunctions.editortask;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createEditorTask extends PnutsFunctionEx
{
  public createEditorTask()
  {
    super("createEditorTask", new int[]{1}, "createEditorTask(String name)");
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
      return getServer(ctx).getEditorTaskManager().createEditorTask((String)args[0]);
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
