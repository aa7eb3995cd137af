/*
 * Returns the messages manager's getObject result for the given name, with no cast applied to the
 * result.
 */
package com.allevia.compatibility.pnutsfunctions.messages;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the messages object of the given name, or null.
 */
public class getMessages extends PnutsFunctionEx
{
  public getMessages()
  {
    super("getMessages", new int[]{1}, "getMessages(String name)");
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
      // A name that is not a String fails the cast with ClassCastException, which the catch below
      // wraps as a PnutsException with the context.
      return getServer(ctx).getMessagesManager().getObject((String)args[0]);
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
