/*
 * Script function that looks up a message id in the server's UI messages and returns the text
 * found, or the argument unchanged when there is none.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the localized user interface text of a message id (the text itself when there is none).
 */
public class formatText extends PnutsFunctionEx
{
  public formatText()
  {
    super("formatText", new int[]{1}, "formatText(String text)");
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
      // Unlike createMessage, no placeholders are filled, so braces in the text found come back as
      // written.
      String text = (messages == null) ? null : messages.getValue((String)args[0]);
      // When no messages are loaded, args[0] is returned as given, whatever its type.
      return (text == null) ? args[0] : text;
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
