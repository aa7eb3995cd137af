package com.allevia.compatibility.runtime;

import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.StationFilter;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.controls.DlgAbout;
import com.allevia.compatibility.controls.DlgLogon;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DDBInfo;
import com.allevia.plantops.controls.DlgLocale;
import com.allevia.plantops.swing.UIConstants;
import com.talvaria.mes.commons.base.ifc.services.PCContext;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The Shop Operations runtime (desktop client): connects to the host named by the system property
 * plantops.host, asks the user to log on (in normal, touch or mobile mode), then shows the user's
 * form (or the form named on the command line) in the main window. Its menu opens and closes forms
 * and shows the locale, options and about dialogs; closing the main window ends the program.
 * Usage: Runtime [-normal|-touch|-mobile] [form]
 */
public class Runtime
{
	/** The main window of the client. */
	protected JFrame frame;
	protected FormEnvironment environment;
	/**
	 * Form factor code. This class compares it with "M" for mobile and "T" for touch, and any
	 * other value gives the normal window and dialogs.
	 */
	protected String mode = "N";
	JMenu fileMenu, viewMenu, helpMenu;
	JMenuItem openItem, closeItem, exitItem, localeItem, optionsItem, aboutItem;
	/** The disable checkbox of the options dialog, kept with its choice; this client has no timeout. */
	JCheckBox chkDisable = new JCheckBox();

	/**
	 * java.lang.Runtime of this program; this class shares its simple name, so the classes of this
	 * package that start processes reach it here.
	 */
	public static java.lang.Runtime getRuntime()
	{
		return java.lang.Runtime.getRuntime();
	}

	/** The mode an option names (-normal, -touch, -mobile); null for any other argument. */
	static String modeOf(String arg)
	{
		if ("-normal".equals(arg))
			return FormEnvironment.MODE_NORMAL;
		if ("-touch".equals(arg))
			return FormEnvironment.MODE_TOUCH;
		if ("-mobile".equals(arg))
			return FormEnvironment.MODE_MOBILE;
		return null;
	}

	public static void main(String[] args)
	{
		// The last mode option wins, and the last other argument becomes the form name. For
		// example, "-touch A B" shows form B in touch mode.
		String form = null;
		String mode = null;
		for (int i = 0; i < args.length; i++)
		{
			if (modeOf(args[i]) != null)
				mode = modeOf(args[i]);
			else
				form = args[i];
		}
		Runtime runtime = new Runtime();
		// The mode is settled before start, because start sizes the window by it and
		// logonInteractive picks its dialog by it.
		if (mode == null)
			mode = new DlgSelectMode(null).showDialog();
		runtime.mode = mode;
		// A failed connection or a cancelled logon ends the program with status 1. exit shuts the
		// environment down only if start got as far as creating it.
		if (!runtime.start() || !runtime.logonInteractive())
			runtime.exit(1);
		// Called after logon, so a named form replaces the form the logon showed.
		runtime.showForm(form);
	}

	/** Connects to the host and opens the main window; false when the host cannot be reached. */
	protected boolean start()
	{
		try
		{
			// Every failure from here on, an unreachable host included, lands in the catch below
			// and makes start return false.
			ServerImpl server = new ServerImpl();
			ServerImpl.setDefaultServer(server);
			frame = new JFrame("Shop Operations");
			// Mobile mode gets a 240 by 320 window, and every other mode gets 1024 by 768.
			if ("M".equals(mode))
				frame.setSize(new Dimension(240, 320));
			else
				frame.setSize(new Dimension(1024, 768));
			frame.setLocationRelativeTo(null);
			// Closing is left to the window listeners, so neither the close box nor the Exit item
			// disposes the window or ends the program on its own.
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			environment = new FormEnvironment(server, frame, null, false, null, null, null);
			environment.setFormFactor(mode);
			// business code (AppRuntimeEx) reads the logged-on user and password from here
			PCContext.setEnvironment(environment);
			createMenuBar();
			// the environment's close handler runs first and shuts down, unless the form keeps its
			// close box off
			frame.addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					// The program exits only when the window is already hidden by the time this
					// listener runs. While it is still visible, the close request is ignored here.
					if (!frame.isVisible())
						System.exit(0);
				}
			});
			// The window is shown only after the menu bar and the close listener are in place.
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

	protected void createMenuBar()
	{
		openItem = new JMenuItem("Open");
		openItem.setMnemonic(KeyEvent.VK_O);
		openItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				handleOpenAction();
			}
		});

		closeItem = new JMenuItem("Close");
		closeItem.setMnemonic(KeyEvent.VK_C);
		closeItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				handleCloseAction();
			}
		});

		exitItem = new JMenuItem("Exit");
		exitItem.setMnemonic(KeyEvent.VK_X);
		exitItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// the same way as the window's close box
				frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			}
		});

		localeItem = new JMenuItem("Locale");
		localeItem.setMnemonic(KeyEvent.VK_L);
		localeItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				handleLocaleAction();
			}
		});

		optionsItem = new JMenuItem("Options");
		optionsItem.setMnemonic(KeyEvent.VK_P);
		optionsItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				handleOptionsAction();
			}
		});

		aboutItem = new JMenuItem("About");
		aboutItem.setMnemonic(KeyEvent.VK_A);
		aboutItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				handleAboutAction();
			}
		});

		fileMenu = new JMenu("File");
		fileMenu.setMnemonic(KeyEvent.VK_F);
		fileMenu.add(openItem);
		fileMenu.add(closeItem);
		fileMenu.addSeparator();
		fileMenu.add(exitItem);

		viewMenu = new JMenu("View");
		viewMenu.setMnemonic(KeyEvent.VK_V);
		viewMenu.add(localeItem);
		viewMenu.add(optionsItem);

		helpMenu = new JMenu("Help");
		helpMenu.setMnemonic(KeyEvent.VK_H);
		helpMenu.add(aboutItem);

		JMenuBar mb = new JMenuBar();
		mb.add(fileMenu);
		mb.add(viewMenu);
		mb.add(helpMenu);
		frame.setJMenuBar(mb);
	}

	/**
	 * The menu captions from the host's UI messages; they stay as they are without them. Open and Close
	 * stay enabled only for a user with the privilege OpenCloseForm, Options only with RuntimeOptions.
	 */
	protected void setupMenuItems()
	{
		User user = null;
		try
		{
			// A failure to read the user is logged. The user then stays null, and Open, Close and
			// Options are disabled.
			user = environment.getServer().getLoggedUser();
		}
		catch (AlleviaException e)
		{
			EventLog.dispatchException(e, this, "setupMenuItems");
		}
		boolean openClose = user != null && user.hasPrivilege("OpenCloseForm");
		// Each item stays enabled only if it already was and the user has the privilege. This
		// method never enables an item again, so an item turned off at one logon stays off.
		openItem.setEnabled(openItem.isEnabled() && openClose);
		closeItem.setEnabled(closeItem.isEnabled() && openClose);
		optionsItem.setEnabled(optionsItem.isEnabled() && user != null && user.hasPrivilege("RuntimeOptions"));
		DsMessages messages = null;
		try
		{
			// Any failure, a cast failure included, is ignored and leaves messages null, so the
			// captions keep the text given in createMenuBar.
			messages = (DsMessages) environment.getServer().getMessagesManager().getUIMessages();
		}
		catch (Throwable t)
		{
		}
		if (messages != null)
		{
			FormEnvironment.setupMenuItem(fileMenu, messages, "FILE");
			FormEnvironment.setupMenuItem(openItem, messages, "OPEN");
			FormEnvironment.setupMenuItem(closeItem, messages, "CLOSE");
			FormEnvironment.setupMenuItem(exitItem, messages, "EXIT");
			FormEnvironment.setupMenuItem(viewMenu, messages, "VIEW");
			FormEnvironment.setupMenuItem(localeItem, messages, "LOCALE");
			FormEnvironment.setupMenuItem(optionsItem, messages, "OPTIONS");
			FormEnvironment.setupMenuItem(helpMenu, messages, "HELP");
			FormEnvironment.setupMenuItem(aboutItem, messages, "ABOUT");
		}
	}

	protected void handleOpenAction()
	{
		// Nothing happens when the open dialog is cancelled.
		String name = chooseForm();
		if (name != null)
			showForm(name);
	}

	/** Asks for a form in the open dialog; null when the user cancels. */
	protected String chooseForm()
	{
		DlgOpen dlg = new DlgOpen(frame, environment.getServer().getFormManager(), mode);
		return dlg.showDialog() ? dlg.getResult() : null;
	}

	protected void handleCloseAction()
	{
		try
		{
			// A failure is only logged; no message is shown to the user.
			environment.closeForm();
		}
		catch (Exception e)
		{
			EventLog.dispatchException(e, this, "handleCloseAction");
		}
	}

	protected void handleLocaleAction()
	{
		Vector locales = null;
		try
		{
			// If the locales cannot be read they stay null, and the dialog is still shown.
			locales = environment.getServer().getLocaleManager().getJavaLocales();
		}
		catch (AlleviaException e)
		{
			EventLog.dispatchException(e, this, "handleLocaleAction");
		}
		// The dialog starts at the test locale of the messages manager, or at the default locale
		// when there is none.
		Locale l = environment.getServer().getMessagesManager().getTestLocale();
		if (l == null)
			l = Locale.getDefault();
		DlgLocale dlg = "M".equals(mode) ? new DlgMobileLocale(frame, l, locales) : new DlgLocale(frame, l, locales);
		// A cancelled dialog or a null result changes nothing.
		if (dlg.showDialog() && dlg.getResult() != null)
		{
			l = dlg.getResult();
			environment.switchLocale(l);
			environment.propagateLocale(l);
			environment.addLocale(l);
			// This runs after the locale is switched, so the captions and the enabled states are
			// read again.
			setupMenuItems();
		}
	}

	/** The station of this client (and the disable checkbox) in the options dialog. */
	protected void handleOptionsAction()
	{
		// The empty first entry means no station; choosing it clears the station.
		Vector stations = new Vector();
		stations.add("");
		try
		{
			StationFilter filter = new StationFilter(environment.getServer());
			// Each station name is listed once and sorted. The empty entry stays first because the
			// sorted names are appended after it.
			filter.setDistinctOnly(true);
			List names = environment.getServer().getStationManager().getObjectAttributes(new String[] { "STATION.station" }, filter);
			stations.addAll(Utility.sort(names));
		}
		catch (Exception e)
		{
			// On failure only the empty entry is offered, but the dialog still opens.
			EventLog.dispatchException(e, this, "handleOptionsAction");
		}
		JComboBox cmbStation = new JComboBox(stations);
		cmbStation.setSelectedItem(environment.getStation() != null ? environment.getStation().getName() : "");
		chkDisable.setText(UIConstants.disableAutoTimeoutText);
		Object[] params = { UIConstants.stationText, cmbStation, chkDisable, optionsItem.getText() };
		// Only a result of 0 stores the station; any other result leaves it unchanged. The
		// checkbox keeps its state in the field between openings.
		if (new DlgMobileOptions(frame, params).showDialog() == 0)
		{
			String station = (String) cmbStation.getSelectedItem();
			environment.setStation(station == null || station.length() == 0 ? null : station);
		}
	}

	protected void handleAboutAction()
	{
		ServerImpl server = environment.getServer();
		// Without database info, the about dialog gets null.
		DDBInfo info = server.getDBInfo() != null ? server.getDBInfo().getDDBInfo() : null;
		DlgAbout dlg = "M".equals(mode) ? new DlgMobileAbout(frame, "Shop Operations", info, server.getActiveProtocol())
				: new DlgAbout(frame, "Shop Operations", info, server.getActiveProtocol());
		dlg.setVisible(true);
	}

	/** Asks for user name and password until the logon succeeds; false when the user cancels. */
	protected boolean logonInteractive()
	{
		// Repeats until a logon succeeds or the dialog is cancelled; there is no limit on the
		// number of tries.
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
		// RuntimeEx calls environment.logon with false instead, since there the named form is
		// shown in place of the user's own form.
		boolean ok = environment.logon(user, password, true);
		// Menu items are set up only after a successful logon, because the privileges and captions
		// come from the logged-on user and the host.
		if (ok)
			setupMenuItems();
		return ok;
	}

	/** Shows the named form in the main window; with no name the user's form stays. */
	protected void showForm(final String name)
	{
		if (name == null || name.length() == 0)
			return;
		// The form is shown later on the event dispatch thread, so main returns first. A failure
		// is printed and reported in a dialog, and the program keeps running.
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
		// environment is null when start failed before creating it. The process exits with the
		// given status either way.
		if (environment != null)
			environment.shutdown();
		System.exit(status);
	}
}
