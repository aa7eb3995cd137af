/*
 * Asks the current user to re-enter their password and reports whether it validates, optionally
 * against a given AccessPrivilege. It reads the user from the server's user manager, prompts
 * through the session's text entry dialog, and passes user and password to validateUser. The
 * result is always a Boolean; only a non-null validateUser result yields true.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnuts.SessionEnvironment;

import pnuts.lang.Context;

public class confirmUserPassword extends PnutsFunctionEx {

	public confirmUserPassword()
	{
		super("confirmUserPassword", new int[] { 0, 1 }, "confirmUserPassword()" + " || confirmUserPassword(AccessPrivilege accessPrivilege)");
	}

	protected Object exec(Object[] x, Context ctx)
	{
		if (defined(x.length))
		{
			User user = null;
			String pwd;
			
			try {
				user = getServer(ctx).getUserManager().getCurrentUser();
			
				if (user != null)
				{
					pwd	= null;
					Environment env = getEnvironment(ctx);
					// Outside a SessionEnvironment no prompt is shown, pwd stays null and the
					// result is false.
					if (env instanceof SessionEnvironment)
					{
						String msg = "Password for user: " + user.getNameIgnoreCrew();
						pwd	= ((SessionEnvironment)env).getTextEntryDialog(msg, null, true);
					}
					
					// A null password, such as from a dismissed prompt, skips validation and
					// returns false.
					if (pwd != null)
					{
						// With one argument it is cast to AccessPrivilege and checked too; with
						// none, null is passed as the privilege.
						if (x.length == 1)
						{
							if (getServer(ctx).getUserManager().validateUser(user, pwd, (AccessPrivilege)x[0]) != null)
							{
								return new Boolean(true);
							}
						} else 
						{
							if (getServer(ctx).getUserManager().validateUser(user, pwd, null) != null)
							{
								return new Boolean(true);
							}
						}
					}
				}
			} catch (Exception e) {
				// Any failure means the password is not confirmed
			}
			
			// Reached when there is no current user, no password, validation returns null, or any
			// exception was swallowed above.
			return new Boolean(false);

		} else
		{
			undefined(x, ctx);
			return null;
		}
	}
}
