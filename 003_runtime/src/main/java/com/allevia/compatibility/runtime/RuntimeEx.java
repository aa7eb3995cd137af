package com.allevia.compatibility.runtime;

import javax.swing.JOptionPane;

/**
 * The runtime started for one form by another client (AppRuntimeEx.runAppForm): logs on with the
 * user name and password it is given and shows the form.
 * Usage: RuntimeEx user password form
 */
public class RuntimeEx extends Runtime
{
	public static void main(String[] args)
	{
		if (args.length < 3)
		{
			System.err.println("Usage: RuntimeEx <user> <password> <form>");
			System.exit(2);
		}
		RuntimeEx runtime = new RuntimeEx();
		if (!runtime.start())
			runtime.exit(1);
		// the form is shown instead of the user's own form
		if (!runtime.environment.logon(args[0], args[1], false))
		{
			JOptionPane.showMessageDialog(runtime.frame, "Logon of " + args[0] + " failed.", "Shop Operations",
					JOptionPane.ERROR_MESSAGE);
			runtime.exit(1);
		}
		runtime.showForm(args[2]);
	}
}
