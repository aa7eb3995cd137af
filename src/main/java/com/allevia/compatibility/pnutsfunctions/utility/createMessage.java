/*
 * Script function that looks up a message id in the server's UI messages and fills the
 * placeholders of the text found from the argument array with MessageFormat.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.text.MessageFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the localized user interface message of the id, with the arguments filled in.
 */
public class createMessage extends PnutsFunctionEx
{
  public createMessage()
  {
    super("createMessage", new int[]{2}, "createMessage(String messageId, String[] arguments)");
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
      DsMessages messages = (DsMessages)getServer(ctx).getMessagesManager().getUIMessages();
      String text = (messages == null) ? null : messages.getValue((String)args[0]);
      // When no messages are loaded or the id has no entry, the id itself serves as the pattern,
      // so createMessage("Row {0}", ["5"]) gives "Row 5".
      if (text == null)
      {
        text = (String)args[0];
      }
      // args[1] must be an Object array; in the text, single quotes act as MessageFormat quoting.
      return MessageFormat.format(text, (Object[])args[1]);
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
