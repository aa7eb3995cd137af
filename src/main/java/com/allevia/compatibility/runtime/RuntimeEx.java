package com.allevia.compatibility.runtime;

import javax.swing.JOptionPane;

/**
 * The runtime started for one form by another client (AppRuntimeEx.runAppForm): logs on with the
 * user name and password it is given and shows the form. The mode options of Runtime may come
 * first, as the launch command of the runtime names them. Forms are opened with DlgOpenEx.
 * Usage: RuntimeEx [-normal|-touch|-mobile] user password form, or RuntimeEx [-normal|-touch|-mobile]
 * user form with the password in the environment variable RUNTIMEEX_PASSWORD (as runAppForm starts it,
 * so that the password is not on the command line).
 */
public class RuntimeEx extends Runtime
{
	/** The environment variable that hands the password to a runtime started with user and form only. */
	public static final String PASSWORD_VARIABLE = "RUNTIMEEX_PASSWORD";

	public static void main(String[] args)
	{
		RuntimeEx runtime = new RuntimeEx();
		int first = 0;
		while (first < args.length && modeOf(args[first]) != null)
			runtime.mode = modeOf(args[first++]);
		int form = args.length - first < 3 ? first + 1 : first + 2;
		String password = args.length - first < 3 ? System.getenv(PASSWORD_VARIABLE) : args[first + 1];
		if (args.length - first < 2 || password == null)
		{
			System.err.println("Usage: RuntimeEx [-normal|-touch|-mobile] <user> <password> <form>");
			System.exit(2);
		}
		if (!runtime.start())
			runtime.exit(1);
		// the form is shown instead of the user's own form
		if (!runtime.environment.logon(args[first], password, false))
		{
			JOptionPane.showMessageDialog(runtime.frame, "Logon of " + args[first] + " failed.", "Shop Operations",
					JOptionPane.ERROR_MESSAGE);
			runtime.exit(1);
		}
		runtime.setupMenuItems();
		runtime.showForm(args[form]);
	}

	protected String chooseForm()
	{
		DlgOpenEx dlg = new DlgOpenEx(frame, environment.getServer().getFormManager(), mode);
		return dlg.showDialog() ? dlg.getResult() : null;
	}
}
