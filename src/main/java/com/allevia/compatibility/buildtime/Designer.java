package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.controls.DlgLogon;
import com.talvaria.activity.ActivityList;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The designer (build time): connects to the host named by the system property plantops.host, asks
 * the user to log on (or uses the user and password given on the command line), then shows the
 * object tree; a double click on an object opens its editor, the tree's pop-up menu and the window's
 * menus create, save, copy, delete and version objects.
 * Usage: Designer [user password]
 */
public class Designer
{
	public static void main(String[] args)
	{
		final ObjectFactory factory;
		try
		{
			factory = new ObjectFactory(null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Cannot connect to the host: " + e.getMessage(), "Designer",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
			// This return is never reached after System.exit, but the compiler needs it to treat
			// the final factory as definitely assigned below.
			return;
		}
		// With two or more arguments, the first two are the user and password and no dialog is
		// shown; a rejected pair exits with code 1 instead of prompting.
		if (args.length >= 2)
		{
			if (!logon(factory, args[0], args[1]))
			{
				System.err.println("The user name or password is not valid.");
				System.exit(1);
			}
		}
		else if (!logonInteractive(factory))
		{
			System.exit(1);
		}
		// the add-ons' jars (ProcessDesigner jar directory) go on the add-on class loader
		ActivityList.loadClientActivities(factory);
		// The window is built on the event dispatch thread, only after logon and add-on loading
		// have finished.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				show(factory);
			}
		});
	}

	/** Opens the designer window on a logged on connection. */
	public static JFrame show(ObjectFactory factory)
	{
		JFrame frame = new JFrame("Designer");
		final Buildtime buildtime = new Buildtime(factory);
		frame.getContentPane().add(buildtime);
		frame.setJMenuBar(buildtime.createMenuBar());
		frame.setSize(new Dimension(1024, 768));
		frame.setLocationRelativeTo(null);
		// closing the window asks to save the changed objects, as File > Exit does
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				buildtime.exit();
			}
		});
		frame.setVisible(true);
		return frame;
	}

	/** Asks for user name and password until the logon succeeds; false when the user cancels. */
	static boolean logonInteractive(ObjectFactory factory)
	{
		while (true)
		{
			// A new dialog is made on each attempt, so a rejected logon starts from a fresh
			// dialog.
			DlgLogon dlg = new DlgLogon(null);
			if (!dlg.showDialog())
				return false;
			if (logon(factory, dlg.getUserName(), dlg.getPassword()))
				return true;
			JOptionPane.showMessageDialog(null, "The user name or password is not valid.", "Logon",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	static boolean logon(ObjectFactory factory, String user, String password)
	{
		try
		{
			// An exception from login counts as a failed logon, the same as a null result.
			return factory.login(user, password) != null;
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
