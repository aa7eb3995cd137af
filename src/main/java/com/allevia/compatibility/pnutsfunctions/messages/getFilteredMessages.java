/*
 * Runs the given filter's exec() and returns its result unchanged to the script.
 */
package com.allevia.compatibility.pnutsfunctions.messages;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredMessages extends PnutsFunctionEx
{
  public getFilteredMessages()
  {
    super("getFilteredMessages", new int[]{1}, "getFilteredMessages(MessagesFilter filter)");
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
      // The cast checks only for the Filter type, so a filter of another kind is also run here.
      return ((Filter)args[0]).exec();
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
