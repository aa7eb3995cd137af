package com.allevia.compatibility.runtime;

import com.allevia.compatibility.controls.DlgLogon;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.pnuts.FormEnvironment;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The Shop Operations runtime (desktop client): connects to the host named by the system property
 * plantops.host, asks the user to log on (in normal, touch or mobile mode), then shows the user's
 * form (or the form named on the command line) in the main window.
 * Usage: Runtime [-normal|-touch|-mobile] [form]
 */
public class Runtime
{
	/** The main window of the client. */
	protected JFrame frame;
	protected FormEnvironment environment;
	protected String mode = "N";

	/**
	 * java.lang.Runtime of this program; this class shares its simple name, so the classes of this
	 * package that start processes reach it here.
	 */
	public static java.lang.Runtime getRuntime()
	{
		return java.lang.Runtime.getRuntime();
	}

	public static void main(String[] args)
	{
		String form = null;
		String mode = null;
		for (int i = 0; i < args.length; i++)
		{
			if ("-normal".equals(args[i]))
				mode = "N";
			else if ("-touch".equals(args[i]))
				mode = "T";
			else if ("-mobile".equals(args[i]))
				mode = "M";
			else
				form = args[i];
		}
		Runtime runtime = new Runtime();
		if (mode == null)
			mode = new DlgSelectMode(null).showDialog();
		runtime.mode = mode;
		if (!runtime.start() || !runtime.logonInteractive())
			runtime.exit(1);
		runtime.showForm(form);
	}

	/** Connects to the host and opens the main window; false when the host cannot be reached. */
	protected boolean start()
	{
		try
		{
			ServerImpl server = new ServerImpl();
			ServerImpl.setDefaultServer(server);
			frame = new JFrame("Shop Operations");
			if ("M".equals(mode))
				frame.setSize(new Dimension(240, 320));
			else
				frame.setSize(new Dimension(1024, 768));
			frame.setLocationRelativeTo(null);
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			environment = new FormEnvironment(server, frame, null, false, null, null, null);
			frame.setVisible(true);
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Cannot connect to the host: " + e.getMessage(), "Shop Operations",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/** Asks for user name and password until the logon succeeds; false when the user cancels. */
	protected boolean logonInteractive()
	{
		while (true)
		{
			DlgLogon dlg;
			if ("T".equals(mode))
				dlg = new DlgTouchLogon(frame);
			else if ("M".equals(mode))
				dlg = new DlgMobileLogon(frame);
			else
				dlg = new DlgLogon(frame);
			if (!dlg.showDialog())
				return false;
			if (logon(dlg.getUserName(), dlg.getPassword()))
				return true;
			JOptionPane.showMessageDialog(frame, "The user name or password is not valid.", "Logon",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Logs on; the user's own form is shown unless a form is named. */
	protected boolean logon(String user, String password)
	{
		return environment.logon(user, password, true);
	}

	/** Shows the named form in the main window; with no name the user's form stays. */
	protected void showForm(final String name)
	{
		if (name == null || name.length() == 0)
			return;
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					environment.showAsForm(name);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					JOptionPane.showMessageDialog(frame, "Form '" + name + "' cannot be shown: " + e.getMessage(),
							"Shop Operations", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	}

	protected void exit(int status)
	{
		if (environment != null)
			environment.shutdown();
		System.exit(status);
	}
}
