/*
 * Fetches the named messages object from the server's messages manager and reads one message value
 * from it.
 */
package com.allevia.compatibility.pnutsfunctions.messages;

import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns one message of a messages object in the current locale.
 */
public class getMessage extends PnutsFunctionEx
{
  public getMessage()
  {
    super("getMessage", new int[]{2}, "getMessage(String messagesName, String messageId)");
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
      DsMessages messages = (DsMessages)getServer(ctx).getMessagesManager().getObject((String)args[0]);
      // When no messages object is found, this returns null instead of throwing a
      // NullPointerException. A missing message id is left to getValue to handle.
      return (messages == null) ? null : messages.getValue((String)args[1]);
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
