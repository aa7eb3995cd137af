/*
 * Fetches a form object by name from the server's form manager and hands it to the calling script.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the stored form definition of the given name.
 */
public class getDeAnzaForm extends PnutsFunctionEx
{
  public getDeAnzaForm()
  {
    super("getDeAnzaForm", new int[]{1}, "getDeAnzaForm(String name)");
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
      // A non-string argument fails the String cast, and the second catch wraps that in a
      // PnutsException tied to the script context.
      return getServer(ctx).getFormManager().getObject((String)args[0]);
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
