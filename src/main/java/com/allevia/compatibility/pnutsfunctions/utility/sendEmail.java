/*
 * Script function that sends mail through the server's utility manager. The sender comes from the
 * context value stored under EmailFromAddress, the key setEmailFromAddress writes, so scripts set
 * the sender before sending. Three arguments select the short form and seven select the full one.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Sends an e-mail through the server from the address set with setEmailFromAddress.
 */
public class sendEmail extends PnutsFunctionEx
{
  public sendEmail()
  {
    super("sendEmail", new int[]{3, 7}, "sendEmail(String to, String subject, String body) || sendEmail(String to, String cc, String bcc, String subject, String body, boolean html, Vector attachments)");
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
      String from = (String)getCurrentObject(ctx, "EmailFromAddress");
      if (args.length == 3)
      {
        // In the short form the arguments are to, subject and body. Cc and bcc pass as null, the
        // body goes as plain text (html false) and no attachments are sent.
        return getServer(ctx).getUtilityManager().sendEmail(from, (String)args[0], null, null, (String)args[1], (String)args[2], false, null, null);
      }
      return getServer(ctx).getUtilityManager().sendEmail(from, (String)args[0], (String)args[1], (String)args[2], (String)args[3], (String)args[4], toBool(args[5]), (Vector)args[6], null);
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
