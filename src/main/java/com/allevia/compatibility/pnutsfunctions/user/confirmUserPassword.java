/*
 * Script function that shows a password dialog for the current user and checks the typed password
 * through the user manager, optionally against an access privilege. The answer is always a Boolean
 * when the check itself fails, and never a thrown error.
 */
package com.allevia.compatibility.pnutsfunctions.user;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Asks the logged on user for the password again; true when it is right.
 */
public class confirmUserPassword extends PnutsFunctionEx
{
  public confirmUserPassword()
  {
    super("confirmUserPassword", new int[]{0, 1}, "confirmUserPassword() || confirmUserPassword(AccessPrivilege privilege)");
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
      User user = getServer(ctx).getUserManager().getCurrentUser();
      Environment env = getEnvironment(ctx);
      // No current user, or an environment that is not a form environment (null included), gives
      // false without showing any dialog.
      if (user == null || !(env instanceof FormEnvironment))
      {
        return Boolean.FALSE;
      }
      String[] answer = ((FormEnvironment)env).dialogTextEntry("Password for user: " + user.getNameIgnoreCrew(), "", new String[] { "" }, new String[] { "" }, new boolean[] { true });
      // A null answer or a null first entry gives false.
      if (answer == null || answer[0] == null)
      {
        return Boolean.FALSE;
      }
      try
      {
        // validateUser gets the privilege only in the one-argument form, otherwise null. A
        // non-null result counts as success.
        return Boolean.valueOf(getServer(ctx).getUserManager().validateUser(user, answer[0], (args.length == 1) ? (AccessPrivilege)args[0] : null) != null);
      }
      catch (Exception e)
      {
        // Any exception from validateUser, such as a wrong password that throws, is turned into
        // false here. Exceptions from the dialog still reach the outer catches.
        return Boolean.FALSE;
      }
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
