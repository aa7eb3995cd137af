/*
 * Returns a new MessagesFilter tied to the context's server, the argument type that
 * getFilteredMessages and getFilteredMessagesCount declare.
 */
package com.allevia.compatibility.pnutsfunctions.messages;

import com.allevia.compatibility.client.MessagesFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createMessagesFilter extends PnutsFunctionEx
{
  public createMessagesFilter()
  {
    super("createMessagesFilter", new int[]{0}, "createMessagesFilter()");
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
      return new MessagesFilter(getServer(ctx));
    }
    catch (PnutsException e)
    {
      // A PnutsException is rethrown as is; any other exception raised while building the filter
      // is wrapped with ctx.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
