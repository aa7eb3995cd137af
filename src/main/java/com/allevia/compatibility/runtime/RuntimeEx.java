package com.allevia.compatibility.runtime;

import javax.swing.JOptionPane;

/**
 * The runtime started for one form by another client (AppRuntimeEx.runAppForm): logs on with the
 * user name and password it is given and shows the form. The mode options of Runtime may come
 * first, as the launch command of the runtime names them. Forms are opened with DlgOpenEx.
 * Usage: RuntimeEx [-normal|-touch|-mobile] user password form
 */
public class RuntimeEx extends Runtime
{
	public static void main(String[] args)
	{
		RuntimeEx runtime = new RuntimeEx();
		int first = 0;
		// Leading mode options are consumed and the last one wins. Without one the mode stays "N",
		// since no mode dialog is shown here.
		while (first < args.length && modeOf(args[first]) != null)
			runtime.mode = modeOf(args[first++]);
		// User, password and form must follow; arguments after the form are ignored.
		if (args.length - first < 3)
		{
			System.err.println("Usage: RuntimeEx [-normal|-touch|-mobile] <user> <password> <form>");
			System.exit(2);
		}
		if (!runtime.start())
			runtime.exit(1);
		// the form is shown instead of the user's own form
		if (!runtime.environment.logon(args[first], args[first + 1], false))
		{
			JOptionPane.showMessageDialog(runtime.frame, "Logon of " + args[first] + " failed.", "Shop Operations",
					JOptionPane.ERROR_MESSAGE);
			runtime.exit(1);
		}
		// Called by hand, since environment.logon is used directly instead of logon.
		runtime.setupMenuItems();
		runtime.showForm(args[first + 2]);
	}

	protected String chooseForm()
	{
		DlgOpenEx dlg = new DlgOpenEx(frame, environment.getServer().getFormManager(), mode);
		return dlg.showDialog() ? dlg.getResult() : null;
	}
}
