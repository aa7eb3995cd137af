/*
 * Shows an error dialog whose text comes from a message id, filled in with the script's values.
 * The id is looked up in a named messages object from the server's messages manager, and the text
 * is built by createMessageFromID.format. That text goes to the form environment's dialogError,
 * and other environments get FunctionNotSupportedException.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnutsfunctions.messages.createMessageFromID;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Shows an error dialog with a localized message taken from a messages object by id.
 */
public class dialogErrorFromId extends PnutsFunctionEx
{
  public dialogErrorFromId()
  {
    super("dialogErrorFromId", new int[]{3}, "dialogErrorFromId(String messagesName, String messageId, Object args)");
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
      Environment env = getEnvironment(ctx);
      if (!(env instanceof FormEnvironment))
      {
        throw new PnutsException(new FunctionNotSupportedException("dialogErrorFromId"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // The third argument may be an array of values or a single value. A single value is wrapped
      // in a one-element array, so "x" becomes {"x"}.
      Object[] values = (args[2] instanceof Object[]) ? (Object[])args[2] : new Object[] { args[2] };
      String[] texts = new String[values.length];
      for (int i = 0; i < values.length; i++)
      {
        texts[i] = String.valueOf(values[i]);
      }
      // The first argument names the messages object and the second gives the id. The object
      // returned by getObject is cast to DsMessages before formatting.
      String text = createMessageFromID.format((DsMessages)getServer(ctx).getMessagesManager().getObject((String)args[0]), (String)args[1], values);
      fenv.dialogError(text);
      return null;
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
