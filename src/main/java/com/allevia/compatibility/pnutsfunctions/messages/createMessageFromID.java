package com.allevia.compatibility.pnutsfunctions.messages;

import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.text.MessageFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns a message of a messages object, in the current locale, with the arguments filled in.
 */
public class createMessageFromID extends PnutsFunctionEx
{
  public createMessageFromID()
  {
    super("createMessageFromID", new int[]{3}, "createMessageFromID(DsMessages messages, String messageId, String[] arguments) || createMessageFromID(String messagesName, String messageId, String[] arguments)");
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
      // A first argument that is neither DsMessages nor String fails its cast and is wrapped
      // below.
      DsMessages messages = (args[0] instanceof DsMessages) ? (DsMessages)args[0] : (DsMessages)getServer(ctx).getMessagesManager().getObject((String)args[0]);
      return format(messages, (String)args[1], (Object[])args[2]);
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

  /**
   * The message messageId of messages with the arguments filled in; the id itself when the
   * messages object or the message is missing.
   */
  public static String format(DsMessages messages, String messageId, Object[] arguments)
  {
    String text = (messages == null) ? null : messages.getValue(messageId);
    if (text == null)
    {
      // With no text found the id is the pattern: format(null, "size {0}", {"5"}) gives "size 5".
      text = messageId;
    }
    // Null arguments return the text unparsed; any array goes through MessageFormat, so "it''s"
    // with no arguments becomes "it's".
    return (arguments == null) ? text : MessageFormat.format(text, arguments);
  }
}
